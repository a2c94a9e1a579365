/*
 * Stand-in for the app's two servers, which can't be had here: the ad-config server (GET
 * /config/adconfig answers with the JSON file it is given) and, later, the account server.
 * Run: java stubs/com/bravabex/standin/StandInServer.java [port] [adconfig.json]
 */
package com.bravabex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StandInServer {

    /**
     * Starts on 127.0.0.1:port (0: any free port); stop it with stop(0).
     */
    public static HttpServer start(int port, String adConfigFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config/adconfig", exchange -> {
            log(exchange);
            answer(exchange, 200, new String(Files.readAllBytes(Paths.get(adConfigFile)), StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static void log(HttpExchange exchange) {
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, args.length > 1 ? args[1] : "stubs/adconfig.json");
        System.out.println("stand-in servers on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
