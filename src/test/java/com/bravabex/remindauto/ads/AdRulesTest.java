/*
 * Checks when AdController puts a native ad into a layout on the home page, based on values kept
 * through SPUtil. Each test starts from the setup in page(): a fresh activity and layout, a
 * non-empty native slot id, and a home-page config with the native slot switched on. Each test
 * then changes one stored value and calls shown(). shown() builds and shows a controller, waits
 * 300 ms and counts the children added to the layout. A count of 1 means an ad view was added; 0
 * means it was not.
 */
package com.bravabex.remindauto.ads;

import static com.bravabex.remindauto.LaunchApp.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bravabex.remindauto.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private Activity activity;
    private FrameLayout nativeLayout;

    /**
     * A logged-in member until next year, as the account server would answer.
     */
    public static void makeVip() {
        // Stores an account JSON with vip true and an expiry far in the future, so the controller
        // should treat the user as a member. StartAndAdsTest also calls this.
        SPUtil.getInstance().putString("userbean",
                "{\"msg\":\"OK\",\"data\":{\"id\":7,\"vip\":true,\"vip_expire_time\":\"2099-01-01 00:00:00\"}}");
    }

    @Before
    public void page() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        nativeLayout = new FrameLayout(activity);
        ADConstants.GDT_NATIVE_ID = "standin-gdt-native";
        SPUtil.getInstance().putString(ADConstants.HOME_PAGE, "{\"native_screen\":{\"status\":true}}");
    }

    /**
     * Returns the layout's child count after 300 ms of run(), which gives the controller time to
     * add its view. The same layout is reused within a test, so a later call can only add to what
     * an earlier call left.
     */
    private int shown() throws InterruptedException {
        new AdController.Builder(activity).setPage(ADConstants.HOME_PAGE).setNativeAdLayout(nativeLayout).create().show();
        run(300);
        return nativeLayout.getChildCount();
    }

    @Test
    public void aSlotThatIsOnShowsItsAd() throws Exception {
        assertEquals(1, shown());
    }

    @Test
    public void aSlotThatIsOffOrMissingShowsNothing() throws Exception {
        SPUtil.getInstance().putString(ADConstants.HOME_PAGE, "{\"native_screen\":{\"status\":false}}");
        assertEquals(0, shown());
        // The literal string "null" is what gets stored here, and it must behave the same as a
        // missing slot.
        SPUtil.getInstance().putString(ADConstants.HOME_PAGE, "null");
        assertEquals(0, shown());
    }

    @Test
    public void aVipUserSeesNoAdsUntilTheMembershipEnds() throws Exception {
        makeVip();
        assertEquals(0, shown());
        // Replacing the account with one whose expiry has already passed must bring the ad back.
        SPUtil.getInstance().putString("userbean",
                "{\"msg\":\"OK\",\"data\":{\"id\":7,\"vip\":true,\"vip_expire_time\":\"2020-01-01 00:00:00\"}}");
        assertEquals(1, shown());
    }

    @Test
    public void noAdsDuringTheAdFreeTime() throws Exception {
        // The last video was shown 60,000 ms ago. With an ad-free window of 3,600,000 ms that is
        // still inside the window, so there is no ad. With a window of 30,000 ms it is outside the
        // window, so the ad shows.
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_LAST_SHOW, System.currentTimeMillis() - 60_000);
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_TIMES, 3_600_000);
        assertEquals(0, shown());
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_TIMES, 30_000);
        assertEquals(1, shown());
    }

    @Test
    public void aSlotWithoutAnIdGetsNoAd() throws Exception {
        ADConstants.GDT_NATIVE_ID = "";
        assertEquals(0, shown());
        // With an empty slot id no request is made. The time of the failure is recorded under this
        // key instead.
        assertTrue(SPUtil.getInstance().getLong("nativeRequestError_gdt") > 0);
    }
}
