/*
 * Stand-in for the app's two servers, which can't be had here: the ad-config server (GET
 * /config/adconfig answers with the JSON file it is given) and the account server (POST /passport,
 * a form with the passport.* method and its params; accounts kept in memory, SMS codes handed out
 * and logged, never a VIP).
 * Run: java stubs/com/bravabex/standin/StandInServer.java [port] [adconfig.json]
 */
package com.bravabex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    // mobile, or "type:openId" for a third-party account -> {id, md5 of the password}
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static int lastId;

    /**
     * The SMS code last handed out for the mobile number, as a user reads it from the message.
     */
    public static String smsCode(String mobile) {
        return CODES.get(mobile);
    }

    /**
     * Starts on 127.0.0.1:port (0: any free port); stop it with stop(0).
     */
    public static HttpServer start(int port, String adConfigFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config/adconfig", exchange -> {
            log(exchange);
            answer(exchange, 200, new String(Files.readAllBytes(Paths.get(adConfigFile)), StandardCharsets.UTF_8));
        });
        server.createContext("/passport", exchange -> {
            log(exchange);
            Map<String, String> form = new HashMap<>();
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            answer(exchange, 200, passport(form));
        });
        server.start();
        return server;
    }

    static synchronized String passport(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "");
        String[] account = ACCOUNTS.get(mobile);
        switch (form.getOrDefault("method", "")) {
            case "passport.regcode":
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(mobile, code);
                System.out.println("[stand-in] SMS to " + mobile + ": code " + code);
                return ok();
            case "passport.checkcode":
                return code(mobile, form.get("key")) ? ok() : message("验证码错误");
            case "passport.registerByMobile":
                if (!code(mobile, form.get("code"))) {
                    return message("验证码错误");
                }
                if (account != null) {
                    return message("该手机号已注册");
                }
                // the app sends the new password in plain text here; it is kept as its md5,
                // which is what the login sends
                ACCOUNTS.put(mobile, new String[]{String.valueOf(++lastId), md5(form.get("password"))});
                CODES.remove(mobile);
                return ok();
            case "passport.setPassByFind":
                if (!code(mobile, form.get("code"))) {
                    return message("验证码错误");
                }
                if (account == null) {
                    return message("账号不存在");
                }
                account[1] = form.get("password");
                CODES.remove(mobile);
                return ok();
            case "passport.loginMobile":
                if (account == null) {
                    return message("账号不存在");
                }
                return account[1].equals(form.get("password")) ? user(account[0]) : message("密码错误");
            case "passport.loginThird":
                String key = form.get("type") + ":" + form.get("openId");
                ACCOUNTS.putIfAbsent(key, new String[]{String.valueOf(++lastId), ""});
                return user(ACCOUNTS.get(key)[0]);
            case "passport.unregister":
                return ACCOUNTS.values().removeIf(a -> a[0].equals(form.get("id"))) ? ok() : message("账号不存在");
            default:
                return message("未知方法");
        }
    }

    private static boolean code(String mobile, String code) {
        return code != null && code.equals(CODES.get(mobile));
    }

    private static String ok() {
        return message("OK");
    }

    private static String message(String msg) {
        return "{\"msg\":\"" + msg + "\"}";
    }

    private static String user(String id) {
        return "{\"msg\":\"OK\",\"data\":{\"id\":" + id + ",\"vip\":false,\"vip_expire_time\":\"\"}}";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
