/*
 * Robolectric tests walk the settings screens SettingActivity and SettingActivity2 and the pages
 * they open. For each row they check what it leaves behind: toasts, started intents, clipboard
 * text, SPUtil flags and started services. Helpers build the settings screen, read a TextView,
 * name the next started activity, and find a DialogFragment by tag after idling the main looper.
 * Account steps go to a local HTTP server whose address is put in the remindauto.passport system
 * property, with AccountTest signing up and logging in.
 */
package com.bravabex.remindauto.acitivity;

import static com.bravabex.remindauto.LaunchApp.run;
import static com.bravabex.remindauto.LaunchApp.runUntilToast;
import static com.bravabex.remindauto.acitivity.EditorsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.WebViewActivity;
import com.bravabex.remindauto.service.CountDownService;
import com.bravabex.remindauto.utils.SPUtil;
import com.bravabex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Fragment commits run on the main looper, so without the idle a dialog shown by the last tap
     * would not yet be found by its tag.
     */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void clearingTheCacheShowsItsSizeDrop() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 300 KiB in the cache shows as 0.3MB: 307200 / 1048576 ≈ 0.29, shown to one decimal.
        try (FileOutputStream cache = new FileOutputStream(new File(app.getCacheDir(), "pictures.tmp"))) {
            cache.write(new byte[300 * 1024]);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.title_left_text));
        // Settings is built from the intent Home started, the same path a real tap takes.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("0.3MB", text(settings, R.id.tv_cache_size));
        click(settings.findViewById(R.id.rel_clear));
        assertEquals("确定清除缓存？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // run(300) gets its turn before the size and toast are read, since both are checked only
        // after it.
        run(300);
        assertEquals("0.0MB", text(settings, R.id.tv_cache_size));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesKeepTheirStateAndTheRowsDoTheirJobs() throws Exception {
        SettingActivity settings = settings();
        ((Switch) settings.findViewById(R.id.sw_notify)).setChecked(true);
        ((Switch) settings.findViewById(R.id.sw_recenttop)).setChecked(true);
        // A second instance reads both switches as on, so their state is kept outside the first
        // activity's views.
        SettingActivity again = settings();
        assertTrue(((Switch) again.findViewById(R.id.sw_notify)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.sw_recenttop)).isChecked());

        // rel_email copies the feedback address to the clipboard and toasts 复制成功.
        click(again.findViewById(R.id.rel_email));
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // feed_service opens an ACTION_VIEW intent whose data contains kefu.
        click(again.findViewById(R.id.feed_service));
        Intent service = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertTrue(service.getDataString().contains("kefu"));

        // sort: back on Home, which stops the countdown for sorting
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.title_left_text));
        Intent open = shadowOf(home).getNextStartedActivity();
        SettingActivity fromHome = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        click(fromHome.findViewById(R.id.fll_sort));
        assertTrue(fromHome.isFinishing());
        // Drains every service start Home queued, so the next one read is the one caused by
        // SORT_CODE.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services Home started
        }
        // Handing SettingActivity.SORT_CODE back to Home must start CountDownService with the
        // action STOP_COUNT_REMIND_SERVICE.
        shadowOf(home).receiveResult(open, SettingActivity.SORT_CODE, null);
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CountDownService.class.getName(), stop.getComponent().getClassName());
        assertEquals("STOP_COUNT_REMIND_SERVICE", stop.getAction());
    }

    @Test
    public void vipRowAndHeaderLeadToBuyingAndLoggingInAndOut() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.rel_vip));
        assertEquals(BuyVipActivity.class.getName(), started(settings));
        click(settings.findViewById(R.id.tv_main_login));
        assertEquals(LoginActivity.class.getName(), started(settings));

        // Login state is written straight into SPUtil, and a new settings screen reads it and
        // shows the user name.
        SPUtil.getInstance().putBoolean("islogin", true);
        SPUtil.getInstance().putString("username", "13800001234");
        SettingActivity loggedIn = settings();
        assertEquals("13800001234", text(loggedIn, R.id.tv_user_name));
        click(loggedIn.findViewById(R.id.rl_user));
        // When logged in, the user row asks in a DialogFragment tagged 退出登录. Its confirm clears
        // islogin and sets username to "".
        DialogFragment ask = dialog(loggedIn, "退出登录");
        click(ask.getView().findViewById(R.id.tv_sure));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtil.getInstance().getBoolean("islogin"));
        assertEquals("", SPUtil.getInstance().getString("username"));
    }

    @Test
    public void theSecondSettingsPageShowsAboutPagesLogoutAndDeregisters() throws Exception {
        SettingActivity2 page = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        click(page.findViewById(R.id.aboutUs));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("1.0", text(about, R.id.version));
        assertEquals("倒数提醒", text(about, R.id.appName));
        click(page.findViewById(R.id.yonghu));
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url_key").contains("content_type=ua"));
        click(page.findViewById(R.id.yinsi));
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(privacy.getStringExtra("url_key").contains("content_type=pp"));

        // The server is started with port 0 and its actual port read back into
        // remindauto.passport, so account calls reach it. The finally block stops it even when an
        // assertion fails.
        HttpServer server = StandInServer.start(0, "stubs/adconfig.json");
        System.setProperty("remindauto.passport", "http://127.0.0.1:" + server.getAddress().getPort() + "/passport");
        try {
            AccountTest.codeAndPassword("add", "13600001111", "abc123");
            AccountTest.login("13600001111", "abc123");
            assertTrue(SPUtil.getInstance().getBoolean("islogin"));
            click(page.findViewById(R.id.writeOff));
            View sure = dialog(page, "注销").getView().findViewById(R.id.tv_sure);
            // The confirm tap is handed to runUntilToast with a limit of 5000, since the server's
            // answer comes later. After 注销成功, logging in again gets 账号不存在.
            runUntilToast(() -> click(sure), 5000);
            assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(SPUtil.getInstance().getBoolean("islogin"));
            AccountTest.login("13600001111", "abc123");
            assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

            // the server refuses (no such account): the wait ends with a failure
            SPUtil.getInstance().putBoolean("islogin", true);
            click(page.findViewById(R.id.writeOff));
            View again = dialog(page, "注销").getView().findViewById(R.id.tv_sure);
            runUntilToast(() -> click(again), 5000);
            assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // logout needs no server: it toasts 已退出 and clears islogin.
            SPUtil.getInstance().putBoolean("islogin", true);
            click(page.findViewById(R.id.logout));
            assertEquals("已退出", ShadowToast.getTextOfLatestToast());
            assertFalse(SPUtil.getInstance().getBoolean("islogin"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theWebPageLoadsNoPlainHttpIntoHttpsAndOutlivesADownloadNoAppOpens() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), "https://policy.example/")).setup().get();
        // The WebView is read as the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // With checkActivities(true), starting an intent no activity can handle throws. A download
        // with an unknown MIME type must therefore be handled without that throw, and the page
        // must stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("https://policy.example/terms.xyz", "", "", "application/x-xyz", 1);
        assertFalse(page.isFinishing());
    }

    @Test
    public void feedbackGoesToTheMailAppAndAnEmptyOneIsRefused() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.rel_feedback));
        // An empty message toasts 请输入反馈内容 and starts nothing. With text, the started intent
        // carries the mail intent in EXTRA_INTENT, so the test unwraps it before checking
        // ACTION_SENDTO, the mailto data and the body.
        SendFeedbackActivity feedback = Robolectric.buildActivity(SendFeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        click(feedback.findViewById(R.id.tv_send));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加农历闰月提醒");
        click(feedback.findViewById(R.id.tv_send));
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("希望增加农历闰月提醒", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theDisclaimerShowsItsText() {
        // type "1" shows text starting with 免责声明 and type "2" text starting with 隐私政策.
        DeclaimActivity declaim = Robolectric.buildActivity(DeclaimActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeclaimActivity.class).putExtra("type", "1")).setup().get();
        assertTrue(text(declaim, R.id.tv_content).startsWith("免责声明"));
        DeclaimActivity privacy = Robolectric.buildActivity(DeclaimActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeclaimActivity.class).putExtra("type", "2")).setup().get();
        assertTrue(text(privacy, R.id.tv_content).startsWith("隐私政策"));
    }
}
