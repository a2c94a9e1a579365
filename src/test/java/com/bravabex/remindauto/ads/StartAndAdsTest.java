/*
 * Drives the splash, home and settings screens with Robolectric while a local HttpServer serves
 * stubs/adconfig.json. The remindauto.adconfig system property points the app's config fetch at
 * that server. Most tests first launch the splash and wait for configFetched(), so that the slot
 * ids and page configs are in SPUtil before any ad is expected. They then move the main looper on
 * with run() and check, through the small helpers, which texts each ad container shows and which
 * activity starts next.
 */
package com.bravabex.remindauto.ads;

import static com.bravabex.remindauto.LaunchApp.run;
import static com.bravabex.remindauto.LaunchApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.LaunchApp;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.acitivity.SettingActivity;
import com.bravabex.remindauto.acitivity.SplashActivity;
import com.bravabex.remindauto.utils.SPUtil;
import com.bravabex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartAndAdsTest {
    private HttpServer server;

    @Before
    public void standInServers() throws Exception {
        // The URL below is built from the port the server actually bound, read back from its
        // address.
        server = StandInServer.start(0, "stubs/adconfig.json");
        System.setProperty("remindauto.adconfig", "http://127.0.0.1:" + server.getAddress().getPort() + "/config/adconfig");
    }

    @After
    public void stop() {
        // Stops the server with no delay, so one test's server cannot answer the next test's
        // fetch.
        server.stop(0);
    }

    /**
     * The start-page config contains the splash slot only after a fetch has stored it, so this is
     * the condition runUntil waits for.
     */
    static boolean configFetched() {
        return SPUtil.getInstance().getString(ADConstants.START_PAGE).contains("spread_screen");
    }

    static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Gathers the texts under root through LaunchApp.texts, so a test can check which ad label a
     * container holds.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        LaunchApp.texts(root, texts);
        return texts;
    }

    /**
     * The splash must have started exactly HomeActivity as its next screen. A null intent fails
     * with the message given here.
     */
    static void assertGoesHome(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("no screen after the splash", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartAsksAgreementThenShowsTheSplashAdThenHome() throws Exception {
        SplashActivity splash = launch();
        runUntil(StartAndAdsTest::configFetched, 5000);
        // the config is fetched from the stand-in while the agreement is read
        assertEquals("standin-gdt-splash", ADConstants.GDT_SPLASH_ID);
        assertTrue(SPUtil.getInstance().getString(ADConstants.HOME_PAGE).contains("native_screen"));
        // Agreeing in the first-start dialog is what lets the splash ad begin.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        run(1500);
        TextView skip = splash.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(skip.getText().toString().startsWith("点击跳过"));
        assertTrue(texts(splash.findViewById(R.id.splash_container)).contains("AD 开屏"));
        // While the ad is still running, no next screen may have started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        run(5000);
        assertGoesHome(splash);

        // second start: no dialog
        Object dialog = ShadowDialog.getLatestDialog();
        SplashActivity again = launch();
        run(1500);
        // The latest dialog is still the one from the first start, which shows that no new
        // agreement dialog was opened.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(texts(again.findViewById(R.id.splash_container)).contains("AD 开屏"));
    }

    @Test
    public void skipEndsTheSplashAtOnce() throws Exception {
        SplashActivity splash = launch();
        runUntil(StartAndAdsTest::configFetched, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        run(1200);
        // The first child of the splash container is the ad view, and its second child is the
        // control clicked here. Home must start at once, without the looper being run again.
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0);
        ad.getChildAt(1).performClick();
        assertGoesHome(splash);
    }

    @Test
    public void withTheConfigServerDownTheStartStillReachesHome() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so the config fetch
        // fails.
        System.setProperty("remindauto.adconfig", "http://127.0.0.1:1/config/adconfig");
        ADConstants.GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
        SplashActivity splash = launch();
        run(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        run(500);
        // Within about 1.5 s the start must still reach home, and the splash container must hold
        // no ad.
        assertGoesHome(splash);
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void homeAndSettingsShowTheirAdsButNotToAVipUser() throws Exception {
        launch();
        runUntil(StartAndAdsTest::configFetched, 5000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        run(500);
        assertTrue(texts(home.findViewById(R.id.ll_ad_native)).contains("AD 原生"));
        assertTrue(texts(settings.findViewById(R.id.ll_ad_native)).contains("AD 原生"));
        // The settings banner frame must hold exactly one ad view, carrying the banner label.
        assertEquals(1, ((FrameLayout) settings.findViewById(R.id.ll_ad_banner)).getChildCount());
        assertTrue(texts(settings.findViewById(R.id.ll_ad_banner)).contains("AD Banner"));

        AdRulesTest.makeVip();
        // New instances are built after makeVip(), so each one checks the membership when it is
        // created.
        HomeActivity vipHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingActivity vipSettings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        run(500);
        assertTrue(texts(vipHome.findViewById(R.id.ll_ad_native)).isEmpty());
        assertEquals(View.GONE, vipSettings.findViewById(R.id.fl_ad_banner).getVisibility());
        assertEquals(0, ((FrameLayout) vipSettings.findViewById(R.id.ll_ad_native)).getChildCount());
    }

    @Test
    public void aRewardedVideoWatchedToTheEndBuysAdFreeTime() throws Exception {
        launch();
        runUntil(StartAndAdsTest::configFetched, 5000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.constrant_video).getVisibility());
        // Clicking the video row plays the rewarded video. The 6 s run covers the whole video.
        settings.findViewById(R.id.constrant_video).performClick();
        run(6000);
        // The threshold is 59 minutes, 3,540,000 ms, which is just under an hour. This leaves room
        // for the seconds that pass while the test runs.
        assertTrue(AdController.adFreeTimeLeft() > 59 * 60 * 1000);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView left = again.findViewById(R.id.tv_left_video_time);
        assertEquals(View.VISIBLE, left.getVisibility());
        // The remaining ad-free time is written in minutes, so the text must contain 分.
        assertTrue(left.getText().toString(), left.getText().toString().contains("分"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        run(500);
        // While ad-free time is left, the home native slot stays empty.
        assertTrue(texts(home.findViewById(R.id.ll_ad_native)).isEmpty());

        // a video watched three hours after that one still buys its hour
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_LAST_SHOW, System.currentTimeMillis() - 3 * 3_600_000);
        again.findViewById(R.id.constrant_video).performClick();
        run(6000);
        assertTrue(AdController.adFreeTimeLeft() > 59 * 60 * 1000);
    }
}
