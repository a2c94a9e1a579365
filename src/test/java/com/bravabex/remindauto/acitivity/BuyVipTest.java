package com.bravabex.remindauto.acitivity;

import static com.bravabex.remindauto.LaunchApp.runUntilToast;
import static com.bravabex.remindauto.acitivity.EditorsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.ads.WebViewPayActivity;
import com.bravabex.remindauto.utils.GetDataUtils;
import com.bravabex.standin.PayChannel;
import com.bravabex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BuyVipTest {
    private HttpServer server;
    /**
     * JUnit builds a new instance for each test, so this holds the channel as it was before that
     * test changed anything; stop() puts it back.
     */
    private final PayChannel.Channel unpaid = PayChannel.channel;

    @Before
    public void loggedIn() throws Exception {
        server = StandInServer.start(0, "stubs/adconfig.json");
        System.setProperty("remindauto.passport", "http://127.0.0.1:" + server.getAddress().getPort() + "/passport");
        // Every test starts with this number registered and logged in.
        AccountTest.codeAndPassword("add", "13500009999", "abc123");
        AccountTest.login("13500009999", "abc123");
    }

    @After
    public void stop() {
        server.stop(0);
        PayChannel.channel = unpaid;
    }

    /**
     * A RecyclerView creates its item views only when measured and laid out, so an exact 800 by
     * 400 layout is forced before reading its children.
     */
    static RecyclerView plans(BuyVipActivity buy) {
        RecyclerView plans = buy.findViewById(R.id.recycler_view_vip);
        plans.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 800, 400);
        return plans;
    }

    /**
     * Ticks the agreement, buys, and comes back to the screen from the pay app.
     */
    static void buy(ActivityController<BuyVipActivity> controller) throws Exception {
        // The agreement tick comes first; without it the buy click is refused with a toast.
        click(controller.get().findViewById(R.id.payAgreement));
        click(controller.get().findViewById(R.id.tv_btn_buy));
        // the screen asks the account server again 3 s after it is back
        runUntilToast(() -> {
            // Pausing and resuming twice stands for leaving to the pay app and coming back. The 3
            // s real sleep runs inside the action, so the 5 s toast wait starts only after it.
            controller.pause().resume().pause().resume();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }, 5000);
    }

    @Test
    public void thePlansAndPayWaysAreEachChosenOneAtATime() throws Exception {
        BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        RecyclerView plans = plans(buy);
        // There are four plan rows, and the first is selected at start.
        assertEquals(4, plans.getChildCount());
        assertTrue(plans.getChildAt(0).isSelected());
        click(plans.getChildAt(2));
        // The list is laid out again after the click so the rows reflect the new selection; only
        // index 2 stays selected.
        plans = plans(buy);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, plans.getChildAt(i).isSelected());
        }
        LinearLayout ali = buy.findViewById(R.id.ck_ali_pay);
        LinearLayout weChat = buy.findViewById(R.id.ck_wechat_pay);
        // WeChat pay is selected by default, and clicking Ali moves the selection rather than
        // adding a second one.
        assertTrue(weChat.isSelected() && !ali.isSelected());
        click(ali);
        assertTrue(ali.isSelected() && !weChat.isSelected());
    }

    @Test
    public void withoutTheAgreementNoPurchaseAndAnUnpaidOrderLeavesTheUserAsBefore() throws Exception {
        ActivityController<BuyVipActivity> controller = Robolectric.buildActivity(BuyVipActivity.class).setup();
        click(controller.get().findViewById(R.id.tv_btn_buy));
        assertEquals("请先同意《会员服务协议》", ShadowToast.getTextOfLatestToast());

        // With the default channel the order goes unpaid: the user is not VIP, the screen stays
        // open, and settings still shows its tip and the banner ad.
        buy(controller);
        assertFalse(GetDataUtils.isVip());
        assertFalse(controller.get().isFinishing());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("开通VIP享受更多服务", ((TextView) settings.findViewById(R.id.tv_me_tip)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fl_ad_banner).getVisibility());
    }

    @Test
    public void aPaidOrderMakesTheUserVip() throws Exception {
        // here the pay channel answers paid, and the account server then has the membership
        PayChannel.channel = (activity, type, code, price, subject) -> "9000";
        // Port 0 picks a free port; every request under /passport gets the same JSON body with vip
        // set, sent with its exact byte length.
        HttpServer afterPayment = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        afterPayment.createContext("/passport", exchange -> {
            byte[] body = "{\"msg\":\"OK\",\"data\":{\"id\":1,\"vip\":true,\"vip_expire_time\":\"2099-12-17 20:00:00\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        afterPayment.start();
        // Passport requests go to this server only for this test; the next test's @Before sets the
        // property again.
        System.setProperty("remindauto.passport", "http://127.0.0.1:" + afterPayment.getAddress().getPort() + "/passport");
        try {
            ActivityController<BuyVipActivity> controller = Robolectric.buildActivity(BuyVipActivity.class).setup();
            buy(controller);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(controller.get().isFinishing());
        } finally {
            afterPayment.stop(0);
        }
        // VIP state outlasts the server: settings shows the expiry date and hides the banner ad.
        assertTrue(GetDataUtils.isVip());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("会员到期时间： 2099-12-17", ((TextView) settings.findViewById(R.id.tv_me_tip)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.fl_ad_banner).getVisibility());
    }

    @Test
    public void thePayPageLoadsItsAddress() {
        WebViewPayActivity page = Robolectric.buildActivity(WebViewPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewPayActivity.class)
                        .putExtra(WebViewPayActivity.URL_KEY, "https://pay.example/order/42")).setup().get();
        // The WebView is taken as the first child of the container view, and its shadow records
        // the last URL loaded.
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.view)).getChildAt(0);
        assertEquals("https://pay.example/order/42", shadowOf(web).getLastLoadedUrl());

        // a pay page stays while it shows and closes when the user comes back from paying
        ActivityController<WebViewPayActivity> pay = Robolectric.buildActivity(WebViewPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewPayActivity.class)
                        .putExtra(WebViewPayActivity.URL_KEY, "https://pay.example/order/43").putExtra("type", "pay")).setup();
        assertFalse(pay.get().isFinishing());
        // A pause followed by a resume stands for the user coming back from paying.
        pay.pause().resume();
        assertTrue(pay.get().isFinishing());
    }
}
