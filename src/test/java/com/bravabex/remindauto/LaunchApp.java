/*
 * Drives the app's cold start in Robolectric against a local HTTP server built from a stub ad
 * config, and system properties point the app's ad-config and passport addresses at that server.
 * The start test then walks the agreement dialog, the splash and the home screen, and saves each
 * screen's visible texts and a rendered PNG under target/start. The helpers run, runUntil and
 * runUntilToast advance the main looper in 100 ms steps while also sleeping real time, so network
 * threads can answer; other tests import them statically. The server must be up and the properties
 * set before the activity is built, and it is stopped in a finally block.
 */
package com.bravabex.remindauto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravabex.remindauto.acitivity.SplashActivity;
import com.bravabex.remindauto.ads.ADConstants;
import com.bravabex.remindauto.utils.SPUtil;
import com.bravabex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: SplashActivity launched as Android launches it, with the stand-in servers up.
 * What each screen shows goes to target/start/ (its visible texts, and a PNG of its window).
 * Run: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back.
        HttpServer server = StandInServer.start(0, "stubs/adconfig.json");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both addresses share the one server and are set before SplashActivity is built, so they
        // are already in place when setup runs.
        System.setProperty("remindauto.adconfig", base + "/config/adconfig");
        System.setProperty("remindauto.passport", base + "/passport");
        File out = new File("target/start");
        // The result of mkdirs is ignored, so an existing directory is fine.
        out.mkdirs();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.bravabex.remindauto", SplashActivity.class.getName());
            // setup() takes the activity through create, start and resume, so its window is
            // showing.
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
            // the agreement is read while the ad config arrives
            runUntil(() -> SPUtil.getInstance().getString(ADConstants.START_PAGE).contains("spread_screen"), 5000);
            // When no dialog has shown yet, passing null makes record capture the activity's own
            // window instead.
            record(splash.get(), ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView(), out, "1-agreement");
            // If no dialog appeared, getLatestDialog returns null here and the test fails with a
            // NullPointerException.
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            run(1500);
            record(splash.get(), null, out, "2-splash");
            // The splash gets 6 s of looper time to move on; getNextStartedActivity returns null
            // if it started nothing, which fails the next line.
            run(6000);
            Intent home = shadowOf(splash.get()).getNextStartedActivity();
            // The home class is only known from the intent, so it is loaded by name; asSubclass
            // throws ClassCastException if that class is not an Activity.
            Activity homeActivity = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
            // Robolectric only queues service starts, so any services the home screen asked for
            // are started here by hand.
            startServices();
            run(2500);
            record(homeActivity, null, out, "3-home");
        } finally {
            // Stopping with no delay in finally frees the port even when a step above throws.
            server.stop(0);
        }
    }

    /**
     * Starts the services the app asked for, as Android would.
     */
    public static void startServices() throws ClassNotFoundException {
        Intent intent;
        // Each loop pops one queued start until the queue is empty, so services queued while
        // earlier ones start are picked up too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Every service gets flags 0 and start id 1.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        }
    }

    /**
     * Lets the main looper and the network run for about ms milliseconds.
     */
    public static void run(long ms) throws InterruptedException {
        // For example, ms = 1500 gives 15 steps: 1500 ms of looper time and about 750 ms of real
        // time. A value that is not a multiple of 100 rounds up, so 250 gives 300.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The real sleep gives background threads time to post their responses to the looper
            // before the next step.
            Thread.sleep(50);
        }
    }

    /**
     * Runs as run() does until the condition holds (the network answered), for at most ms.
     */
    public static void runUntil(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        // The condition is checked before each step, so a condition that already holds returns at
        // once; on timeout the method returns quietly and the caller's asserts decide.
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) {
            run(100);
        }
    }

    /**
     * Does the action, then runs until one more toast shows, for at most ms.
     */
    public static void runUntilToast(Runnable action, long ms) throws InterruptedException {
        // The count is taken before the action runs, so a toast shown by the action itself counts
        // as the new one.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        action.run();
        runUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown, ms);
    }

    public static void record(Activity activity, View dialog, File dir, String name) throws Exception {
        View root = dialog != null ? dialog : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        Files.write(new File(dir, name + ".txt").toPath(), String.join("\n", texts).getBytes(StandardCharsets.UTF_8));
        // A window that was never laid out has zero size; it then falls back to 1080 by 1920.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        // An exact measure and layout before drawing gives the view tree that size, even if it was
        // never laid out on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("[start] " + name + ": " + texts);
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped together
     * with all its children, and empty texts are left out. Buttons are TextViews, so their labels
     * are collected too.
     */
    public static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
