/*
 * An AdController is built through Builder. show() reads the page's JSON ad config from SPUtil
 * under the page name and decides which ad types to request. Every request goes through one
 * GDT_AD, made on first use with the builder's views and a Umeng reporter. Each requested type is
 * recorded so that destroy() can release it. The video tag is checked first, then the start page,
 * which either shows a splash or calls goHome, and then the banner and native slots.
 */
package com.bravabex.remindauto.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravabex.audiorecorder.ads.KtStatusBean;
import com.bravabex.remindauto.acitivity.SplashActivity;
import com.bravabex.remindauto.utils.GetDataUtils;
import com.bravabex.remindauto.utils.GsonUtils;
import com.bravabex.remindauto.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page's ads as the ad config (stored by AdsManager under the page's name) sets them out:
 * none for a VIP user, for a slot that is off, or while the ad-free time of a rewarded video runs.
 */
public class AdController {
    private final Activity mActivity;
    private final String mPage;
    private final FrameLayout mContainer;
    private final FrameLayout mNativeAdLayout;
    private final TextView mSkipView;
    private final String mTagAd;
    /**
     * Types requested so far, in order, each passed to GDT_AD.destroy by destroy().
     */
    private final List<AD.AdType> mShown = new ArrayList<>();
    /**
     * Null until the first showAd call.
     */
    private GDT_AD mGdt;

    private AdController(Builder builder) {
        mActivity = builder.activity;
        mPage = builder.page;
        mContainer = builder.container;
        mNativeAdLayout = builder.nativeAdLayout;
        mSkipView = builder.skipView;
        mTagAd = builder.tagAd;
    }

    public void show() {
        // The config is stored as JSON text under the page name and parsed anew on every show()
        // call.
        TypeBean config = GsonUtils.parseObject(SPUtil.getInstance().getString(mPage), TypeBean.class);
        // A null config counts as no ads, and every later read of config sits behind a !noAds
        // check or the return at the noAds test, so it is never dereferenced when null.
        boolean noAds = config == null || GetDataUtils.isVip();
        // With the video tag set, only the rewarded-video slot is considered; the start-page,
        // banner and native paths never run.
        if (ADConstants.TAG_VIDEO.equals(mTagAd)) {
            // the video is what buys the ad-free time, so that time does not hold it back
            if (!noAds && isOn(config.getIncentive_video())) {
                showAd(AD.AdType.SETTING);
            }
            return;
        }
        // For example, 600000 ms granted and 180000 ms elapsed leaves 420000 > 0, so this page
        // shows no ads.
        noAds = noAds || adFreeTimeLeft() > 0;
        // On the start page mActivity must be a SplashActivity, or the cast in the else branch
        // throws ClassCastException; whenever no splash is requested, goHome is called straight
        // away.
        if (ADConstants.START_PAGE.equals(mPage)) {
            if (!noAds && isOn(config.getSpread_screen())) {
                showAd(AD.AdType.SPLASH);
            } else {
                ((SplashActivity) mActivity).goHome();
            }
            return;
        }
        if (noAds) {
            return;
        }
        // A slot needs both its view set on the builder and its switch on in the config.
        if (mContainer != null && isOn(config.getBanner_screen())) {
            showAd(AD.AdType.BANNER);
        }
        if (mNativeAdLayout != null && isOn(config.getNative_screen())) {
            // The banner and native checks are independent, so a page with both views can show
            // both; the exit page shows EXIT in the native layout, and every other page shows
            // NATIVE.
            showAd(ADConstants.EXIT_PAGE.equals(mPage) ? AD.AdType.EXIT : AD.AdType.NATIVE);
        }
    }

    /**
     * Releases every requested type through the same GDT_AD, and does nothing when no ad was ever
     * requested.
     */
    public void destroy() {
        if (mGdt != null) {
            for (AD.AdType type : mShown) {
                mGdt.destroy(type);
            }
        }
    }

    /**
     * Milliseconds of ad-free time left from rewarded videos.
     */
    static long adFreeTimeLeft() {
        // Stored ad-free length minus the time since the last video. For example, 600000 granted
        // with the last video 180000 ms ago gives 420000 left. With neither value stored it is 0
        // minus the current time, which is negative, so no ad-free time.
        return SPUtil.getInstance().getLong(ADConstants.AD_VIDEO_SHOW_TIMES, 0)
                - (System.currentTimeMillis() - SPUtil.getInstance().getLong(ADConstants.AD_VIDEO_LAST_SHOW, 0));
    }

    private static boolean isOn(KtStatusBean slot) {
        // A slot the config leaves out and one switched off both count as off.
        return slot != null && slot.getStatus();
    }

    private void showAd(AD.AdType type) {
        // Made on the first request and reused for each later one; builder views that were never
        // set are passed on as null.
        if (mGdt == null) {
            mGdt = new GDT_AD();
            mGdt.setActivity(mActivity);
            mGdt.setContainer(mContainer);
            mGdt.setNativeAdLayout(mNativeAdLayout);
            mGdt.setSkipVew(mSkipView);
            mGdt.setPage(mPage);
            mGdt.setListener(new UmengReport(mActivity));
        }
        // Recorded before the request is made, so destroy() also covers a type whose showing
        // failed.
        mShown.add(type);
        // GDT is the only network, so there is no other one to try after a failure
        mGdt.showAdView(type, null, true);
    }

    /**
     * Counts each ad event in Umeng.
     */
    private static class UmengReport implements AdReportListener {
        private final Activity activity;

        UmengReport(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onShowAD(String adType, String page, String clickContent) {
            // The event id is built from the ad type, for example "ad_show_" plus its text, and
            // the page is the event's value.
            MobclickAgent.onEvent(activity, "ad_show_" + adType, page);
        }

        @Override
        public void onClickAD(String adType, String page, String clickContent) {
            MobclickAgent.onEvent(activity, "ad_click_" + adType, page);
        }

        @Override
        public void onNoAD(String page, String adType, String clickContent) {
            // Here the page goes into the event id and the ad type is the value, the reverse of
            // the show and click events.
            MobclickAgent.onEvent(activity, "ad_none_" + page, adType);
        }

        @Override
        public void onClosedAD() {
            MobclickAgent.onEvent(activity, "ad_closed");
        }

        @Override
        public void onFailedAD(int status, AD.AdOrigin origin) {
            // The origin is joined to the id as its toString text, and the status code is sent as
            // the value.
            MobclickAgent.onEvent(activity, "ad_failed_" + origin, String.valueOf(status));
        }
    }

    /**
     * Each setter returns the builder for chaining; fields left unset stay null, which show()
     * reads as no such view or tag.
     */
    public static class Builder {
        private final Activity activity;
        private String page;
        private FrameLayout container;
        private FrameLayout nativeAdLayout;
        private TextView skipView;
        private String tagAd;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        public Builder setNativeAdLayout(FrameLayout nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public Builder setSkipView(TextView skipView) {
            this.skipView = skipView;
            return this;
        }

        public Builder setTag_ad(String tagAd) {
            this.tagAd = tagAd;
            return this;
        }

        public AdController create() {
            return new AdController(this);
        }
    }
}
