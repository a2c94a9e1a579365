/*
 * Wraps one ad SDK behind AbsADParent so pages can request splash, banner, interstitial, native
 * express and reward-video ads through one entry point. showAdView stores the page's error
 * callback and once-flag and then dispatches by type to a loader; each loader builds an SDK object
 * whose listener shows the ad in containers from the parent class and reports to `listener`. Most
 * callbacks also read a counter from SPUtil, add one, write it back and send the new count as a
 * MobclickAgent event. When mOnce is false, splash, native and video failures go to
 * mErrorCallback; when it is true, splash and video failures go to listener.onNoAD. A reward-video
 * reward hands a new freeze length to saveVideoShowTime, and the banner and native loaders hide
 * their container while a freeze read from the same preference keys is still running.
 */
package com.bravabex.remindauto.ads;

import android.app.Application;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bravabex.remindauto.acitivity.SplashActivity;
import com.bravabex.remindauto.base.RemindApplication;
import com.bravabex.remindauto.utils.SPUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GDT_AD extends AbsADParent {

    /**
     * Native loader built anew by each refreshAd call that is not frozen; destroy(NATIVE) drops
     * the reference.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The native view currently placed in nativeLayout; a reload or destroy(NATIVE) destroys it.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Interstitial built on the first showInsertView call and reused for every later load.
     */
    private UnifiedInterstitialAD insert_gdt;
    /**
     * Set by showSplashView and cleared by destroy(SPLASH); onADLoaded checks it before showing.
     */
    private SplashAD splashAD;
    private ViewGroup bannerContainer;
    /**
     * Banner cached by getBanner, so repeated BANNER requests reuse one view.
     */
    private UnifiedBannerView bv;

    /**
     * Replaced on every showAdView call, so callbacks of an earlier request that is still pending
     * report to the newest page callback.
     */
    ErrorCallback mErrorCallback;
    /**
     * Chooses where failures go: false sends them to mErrorCallback, true sends splash and video
     * failures to listener.onNoAD, and native failures are then only counted.
     */
    boolean mOnce;
    private Drawable night;

    /**
     * Set to true by the interstitial and reward-video callbacks when an ad shows, fails, is
     * clicked or closes.
     */
    private boolean status;
    /**
     * Set by the reward-video onADLoad just before that callback decides whether to show.
     */
    boolean adLoaded;
    /**
     * A new instance on each showVideoAd call; its listener reads this field, so it refers to the
     * latest request.
     */
    private RewardVideoAD rewardVideoAD;

    /**
     * Logs the video lifecycle of a native express view; init, start, pause and complete add the
     * player state from getVideoInfo, the other events log only their name, and onVideoCached does
     * nothing.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            StringBuilder sb = new StringBuilder();
            sb.append("onVideoInit: ");
            // getVideoInfo returns null when the ad has no video player, and StringBuilder then
            // appends the text "null".
            sb.append(getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            Log.i("llllllllllllllllll", sb.toString());
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("llllllllllllllllll", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            StringBuilder sb = new StringBuilder();
            sb.append("onVideoStart: ");
            sb.append(getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            Log.i("llllllllllllllllll", sb.toString());
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            StringBuilder sb = new StringBuilder();
            sb.append("onVideoPause: ");
            sb.append(getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            Log.i("llllllllllllllllll", sb.toString());
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            StringBuilder sb = new StringBuilder();
            sb.append("onVideoComplete: ");
            sb.append(getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            Log.i("llllllllllllllllll", sb.toString());
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("llllllllllllllllll", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }

    };

    /**
     * 初始化广告
     *
     * @param mApplication
     */
    public static void initAd(Application mApplication) {

        // Registers the app key with the SDK without starting it; it is static and takes the
        // Application, so it can run before any instance exists.
        GDTAdSdk.initWithoutStart(mApplication, ADConstants.GDT_APP_KEY);
    }

    /**
     * 显示对应类型的广告
     *
     * @param type     广告类型
     * @param callback 页面callback
     * @param once     只加载一次
     */
    @Override
    public void showAdView(AD.AdType type, ErrorCallback callback, boolean once) {

        // Both values are kept on this object and read later by the asynchronous listener
        // callbacks, not at the time of the call.
        mErrorCallback = callback;
        mOnce = once;
        switch (type) {
            case BANNER:
                showBannerView();
                break;
            case INSET:
                showInsertView();
                break;
            case SPLASH:
                showSplashView();
                break;
            // NATIVE and EXIT take the same native express path into nativeLayout.
            case NATIVE:
                refreshAd();
                break;
            case EXIT:
                refreshAd();
                break;
            // SETTING plays a reward video; any type not listed in this switch does nothing.
            case SETTING:
                showVideoAd();
                break;

        }
    }

    @Override
    public void destroy(AD.AdType type) {

        // EXIT and SETTING take no action here. SPLASH only drops its reference, NATIVE also
        // destroys its shown view. BANNER and INSET call destroy but keep the field set.
        switch (type) {
            case BANNER:
                if (bv != null)
                    bv.destroy();
                break;
            case INSET:
                if (insert_gdt != null)
                    insert_gdt.destroy();
                break;
            case SPLASH:
                if (splashAD != null) {
                    splashAD = null;
                }
                break;
            case NATIVE:
                if (nativeExpressAD != null) {
                    nativeExpressAD = null;
                }
                if (nativeExpressADView != null)
                    nativeExpressADView.destroy();
                break;
        }

    }

    /**
     * 开屏
     */
    private void showSplashView() {

        // 广告请求
        long l = SPUtil.getInstance().getLong("spreadRequest_gdt", 0) + 1;
        // Read, add one, write back: the first request stores 1 and sends "1" as the event value.
        SPUtil.getInstance().putLong("spreadRequest_gdt", l);
        MobclickAgent.onEvent(mActivity, "spreadRequest_gdt", l + "");

        /**
         * 拉取全屏开屏广告
         */
        splashAD = new SplashAD(mActivity, ADConstants.GDT_SPLASH_ID, new SplashADListener() {

            // Dismissal leaves the page in one of two ways: finish() when isLoading is set,
            // otherwise goHome(), which needs mActivity to be a SplashActivity.
            @Override
            public void onADDismissed() {
                LogUtils.i("llllllllllllllllll", "onADDismissed");
                RemindApplication.isHandle = true;
                if (null != mActivity) {
                    if (isLoading) {
                        mActivity.finish();
                    } else {
                        ((SplashActivity) mActivity).goHome();
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // 广告错误
                long l = SPUtil.getInstance().getLong("spreadRequestError_gdt", 0) + 1;
                SPUtil.getInstance().putLong("spreadRequestError_gdt", l);
                MobclickAgent.onEvent(mActivity, "spreadRequestError_gdt", l + "");

                //广告一直失败，页面回调出去
                if (!mOnce) {
                    if (mErrorCallback != null) {
                        mErrorCallback.onError("GDT", AD.AdType.SPLASH);
                    }
                } else {
                    // With the once-flag set, no fallback is tried: the logo is hidden, the
                    // failure is reported, and the page is left the same way as on dismissal.
                    if (null != mActivity) {
                        if (mLogo != null)
                            mLogo.setVisibility(View.GONE);
                        LogUtils.i("llllllllllllllllll", "onNoAD");
                        listener.onNoAD("splash", "GDT_AD", "开屏");

                        if (isLoading) {
                            mActivity.finish();
                        } else {
                            ((SplashActivity) mActivity).goHome();
                        }
                    }
                }
            }

            @Override
            public void onADPresent() {
                // 广告请求成功
                long l = SPUtil.getInstance().getLong("spreadRequestSuccess_gdt", 0) + 1;
                SPUtil.getInstance().putLong("spreadRequestSuccess_gdt", l);
                MobclickAgent.onEvent(mActivity, "spreadRequestSuccess_gdt", l + "");
                // isHandle is set on present, click and dismiss alike.
                RemindApplication.isHandle = true;
                if (null != mActivity) {
                    // The skip view becomes visible only once the ad is present, and onADTick
                    // keeps its countdown text up to date.
                    mSkipVew.setVisibility(View.VISIBLE);
                    if (mLogo != null)
                        mLogo.setVisibility(View.VISIBLE);
                    listener.onShowAD("splash", "GDT_AD", "开屏");
                    LogUtils.i("llllllllllllllllll", "onADPresent");

                }
            }

            @Override
            public void onADClicked() {
                RemindApplication.isHandle = true;
                if (null != mActivity) {
                    listener.onClickAD("splash", "GDT_AD", "开屏");
                    LogUtils.i("llllllllllllllllll", "onADClicked");

                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtils.i("llllllllllllllllll", "SplashADTick: " + millisUntilFinished + "ms");
                // Remaining milliseconds are rounded to whole seconds, e.g. 4400 ms gives 4.4 and
                // shows 4, while 4500 ms gives 4.5 and shows 5.
                mSkipVew.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {
                LogUtils.i("llllllllllllllllll", "onADExposure:");

                // 广告曝光
                long l = SPUtil.getInstance().getLong("spreadShow_gdt", 0) + 1;
                // Exposure has its own counter, separate from the success counter bumped in
                // onADPresent.
                SPUtil.getInstance().putLong("spreadShow_gdt", l);
                MobclickAgent.onEvent(mActivity, "spreadShow_gdt", l + "");
            }

            @Override
            public void onADLoaded(long l) {
                // Only a loaded ad can be shown; it goes into mContainer. The page may have
                // dropped the ad by then.
                if (splashAD != null)
                    splashAD.showFullScreenAd(mContainer);
            }
        },0);

        // This call only fetches the ad; it appears on screen when onADLoaded calls
        // showFullScreenAd.
        splashAD.fetchFullScreenAdOnly();
    }

    /**
     * banner
     */
    private void showBannerView() {

        // The remaining freeze is the stored freeze length minus the time since the stored origin,
        // e.g. 3600000 ms stored with an origin 1200000 ms ago leaves 2400000, which is positive,
        // so the banner is hidden.
        long freezing_time = SPUtil.getInstance().getLong("ad_video_times", 0) - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin"));
        if (freezing_time > 0 && mContainer != null) {

            // While frozen, no banner is requested. If mContainer is null, the else branch runs
            // and a banner loads even during a freeze.
            mContainer.setVisibility(View.GONE);

        } else {
            // Both calls go to the same cached view from getBanner, so the 30-second refresh and
            // the load act on one instance; destroy(BANNER) releases it with the page.
            getBanner().setRefresh(30);
            getBanner().loadAD();
        }

    }

    private UnifiedBannerView getBanner() {

        // Once created, the banner is returned as is, without being re-added to the container.
        if (this.bv != null) {
            return this.bv;
        }

        if (bv != null) {
            if (mContainer != null) {
                mContainer.removeView(bv);
            }
            bv.destroy();
        }

        /**
         * 创建BannerView
         */
        this.bv = new UnifiedBannerView(mActivity, ADConstants.GDT_BANNER_ID, new UnifiedBannerADListener() {
            // Of the banner callbacks, only onNoAD and onADExposure log; the rest do nothing.
            @Override
            public void onNoAD(AdError adError) {
                Log.e("lll", "banner-onNoAD");
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                Log.e("lll", "banner-onADExposure");
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });

        // On first creation, the container's other views are removed and the banner is put in.
        // Without a container the banner still loads, but it is never attached.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(this.bv, getUnifiedBannerLayoutParams());
            mContainer.setVisibility(View.VISIBLE);
        }

        return this.bv;

    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {

        // The banner fills the screen width, and its height is that width divided by 6.4, e.g.
        // 1080 px wide gives 168.75, rounded to 169 px.
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * 把秒数转换为“x小时x分”
     */
    public String getInterval1(long second) {

        // Whole days count as 24 hours each. For example, 90061 s is 1 day, 1 h, 1 min and 1 s and
        // returns "25小时1分". Seconds are worked out but never shown.
        long oneDay = second / (60 * 60 * 24); //天
        // The remainder after whole days, divided by 3600, gives the hours from 0 to 23.
        long oneHour = second % (60 * 60 * 24) / (60 * 60);//小时
        long oneMinute = second % (60 * 60 * 24) % (60 * 60) / 60;//分钟
        long oneSecond = second % (60 * 60 * 24) % (60 * 60) % 60;//秒
        // Only hours and minutes reach the text, so anything under a minute is dropped, e.g. 59 s
        // gives "0小时0分".
        return (oneDay * 24 + oneHour) + "小时" + oneMinute + "分";
    }

    /**
     * 激励视频
     */
    private void showVideoAd() {

        // Only loadAD at the end starts the request; onADLoad decides whether the video is shown.
        rewardVideoAD = new RewardVideoAD(mActivity,
                ADConstants.GDT_JILI_ID,
                new RewardVideoADListener() {

                    @Override
                    public void onADLoad() {
                        // The video is shown only if this instance has not been shown before and
                        // is still valid; otherwise a long toast asks the user to request again.
                        adLoaded = true;
                        if (adLoaded) {
                            if (!rewardVideoAD.hasShown()) {
                                if (rewardVideoAD.isValid()) {
                                    //判断视频文件是否有效
                                    rewardVideoAD.showAD();
                                } else {
                                    Toast.makeText(mActivity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(mActivity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mActivity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onADShow() {
                        // Showing marks status and records the show time, as the interstitial does
                        // when it opens.
                        status = true;
                        saveInsertShowTime();
                    }

                    @Override
                    public void onADExpose() {

                    }

                    @Override
                    public void onReward(Map<String, Object> info) {
                        // Reads the reward count, the origin time of the freeze and the stored
                        // freeze length in ms; each defaults to 0 when it was never written.
                        long frequency = SPUtil.getInstance().getLong("ad_video_count", 0); //获得上一次激励视频次数
                        long last_times = SPUtil.getInstance().getLong("ad_video_last_origin", 0); //获得上一次激励视频时间
                        long leftTime = SPUtil.getInstance().getLong("ad_video_times", 0);

                        frequency++;//频率+1
                        long freezingTime; //冻结时间
                        // An origin of 0 means no freeze has been recorded, so the freeze is the
                        // new count in hours, e.g. a first reward gives count 1, 3600000 ms and
                        // "1小时0分".
                        if (last_times == 0) {
                            freezingTime = frequency * 3600 * 1000; //冻结多少毫秒
                            //下部分是转化为小时
                            long second = freezingTime / 1000;
                            saveVideoShowTime(frequency, freezingTime);
                            String hour = getInterval1(second);
                            RemindApplication.leftVideoTimeStr = hour;
                        } else {
                            // On later rewards, one hour is added to what is left of the stored
                            // freeze, nothing once it has run out. For example, 3600000 +
                            // 3600000 - 1800000 elapsed gives 5400000 ms, shown as "1小时30分".
                            long freezeTimes = leftTime + 1000 * 3600;

                            // Math.max keeps at least one hour, e.g. 3600000 ms stored plus one
                            // hour, minus 10800000 ms elapsed, is negative, so the result is
                            // 3600000.
                            freezingTime = Math.max(freezeTimes - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin")), 1000 * 3600);
                            String hour = getInterval1(freezingTime / 1000);
                            RemindApplication.leftVideoTimeStr = hour;
                            saveVideoShowTime(frequency, freezingTime);
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onADClick() {

                    }

                    @Override
                    public void onADClose() {
                        // Closing reports onClosedAD to the page and records the show time again.
                        status = true;
                        listener.onClosedAD();

                        saveInsertShowTime();
                        LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClosed");
                    }

                    @Override
                    public void onError(AdError adError) {
                        // The SDK error code and message are logged with the default locale.
                        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg());
                        LogUtils.i("llllllllllllllllll", error);
                        // as the splash: the page hears of it, or else the report
                        if (!mOnce) {
                            if (mErrorCallback != null) {
                                mErrorCallback.onError("GDT", AD.AdType.SETTING);
                            }
                        } else {
                            // With the once-flag set, the page callback is skipped and the failure
                            // goes to the listener as a reward-video no-ad.
                            listener.onNoAD("video", "GDT_AD", "激励视频");
                        }
                    }
                });

        rewardVideoAD.loadAD();
    }

    /***
     *  插屏
     */
    private void showInsertView() {

        // Built once. Later calls only reload it, and its listener reads this object's current
        // fields such as mActivity and listener.
        if (insert_gdt == null) {
            insert_gdt = new UnifiedInterstitialAD(mActivity, ADConstants.GDT_INSERT_ID, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADReceive");
                    // A received ad is shown only while the activity exists and the application
                    // reports it is in the foreground; otherwise it is dropped without any report.
                    if (null != mActivity && RemindApplication.getInstance().isForeground) {
                        status = true;
                        insert_gdt.show();
                        saveInsertShowTime();
                        listener.onShowAD("interstitial", "GDT_AD", "插屏");
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    // Interstitial failures always go to listener.onNoAD, whatever mOnce is, and
                    // never to mErrorCallback.
                    LogUtils.i("llllllllllllllllll", "initGDT_Insert_onNoAD:" + adError.getErrorCode());
                    if (null != mActivity) {
                        listener.onNoAD("interstitial", "GDT_AD", "插屏");
                        status = true;
                    }
                }

                @Override
                public void onADOpened() {
                    // Receive, open, click and close all call saveInsertShowTime, so one shown
                    // interstitial can record its show time up to four times.
                    status = true;
                    saveInsertShowTime();
                    LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADOpened");
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {
                    LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClicked");
                    if (null != mActivity) {
                        status = true;
                        listener.onClickAD("interstitial", "GDT_AD", "插屏");
                        saveInsertShowTime();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    // Closing reports onClosedAD to the page, the same way the reward-video close
                    // does.
                    status = true;
                    listener.onClosedAD();
                    saveInsertShowTime();
                    LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClosed");
                }


                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }
            });
            LogUtils.i("llllllllllllllllll", "初始化广点通Insert广告");
        }
        // onADReceive shows the ad once it has loaded.
        insert_gdt.loadAD();
    }


    /**
     * 原生广告
     */
    private void refreshAd() {
        // 广告请求
        long l = SPUtil.getInstance().getLong("nativeRequest_gdt", 0) + 1;
        // This request counter is bumped before the freeze check, so frozen attempts are counted
        // too.
        SPUtil.getInstance().putLong("nativeRequest_gdt", l);
        MobclickAgent.onEvent(mActivity, "nativeRequest_gdt", l + "");

        // The same freeze check as the banner. While frozen, nativeLayout is hidden and nothing
        // loads; a null nativeLayout lets the load go ahead.
        long freezing_time = SPUtil.getInstance().getLong("ad_video_times", 0) - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin"));
        if (freezing_time > 0 && nativeLayout != null) {

            nativeLayout.setVisibility(View.GONE);

        } else {

            // Requests a template ad that takes the full width and sizes its own height.
            nativeExpressAD = new NativeExpressAD(
                    mActivity,
                    new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    ADConstants.GDT_NATIVE_ID,
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {

                            // 广告请求失败
                            long l = SPUtil.getInstance().getLong("nativeRequestError_gdt", 0) + 1;
                            SPUtil.getInstance().putLong("nativeRequestError_gdt", l);
                            MobclickAgent.onEvent(mActivity, "nativeRequestError_gdt", l + "");
                            Log.e("llllllllllllllllll", "initGDT_NativeExpressAD_onNoAD" + adError.getErrorMsg());
                            // With the once-flag set, a failure is only counted and logged, and
                            // neither the page nor the listener hears of it.
                            if (!mOnce && mErrorCallback != null) {
                                mErrorCallback.onError("GDT", AD.AdType.NATIVE);
                            }

                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {

                            // 广告请求成功
                            long l = SPUtil.getInstance().getLong("nativeRequestSuccess_gdt", 0) + 1;
                            SPUtil.getInstance().putLong("nativeRequestSuccess_gdt", l);
                            MobclickAgent.onEvent(mActivity, "nativeRequestSuccess_gdt", l + "");

                            // A null or empty list still bumps the success counter but shows
                            // nothing.
                            if (adList != null && adList.size() > 0) {

                                // a reload replaces the view shown before
                                if (nativeExpressADView != null)
                                    nativeExpressADView.destroy();
                                // Only the first view is used; loadAD(1) asks for a single ad.
                                nativeExpressADView = adList.get(0);
                                LogUtils.e("tencent", "GDT native onADLoaded----->" + nativeExpressADView);
                                if (nativeLayout != null) {
                                    nativeLayout.removeAllViews();
                                    nativeLayout.setVisibility(View.VISIBLE);
                                    nativeLayout.addView(nativeExpressADView);
                                    // The key carries the mPage prefix, so each page keeps its own
                                    // last-shown time, and it is written only when the view was
                                    // placed in a layout.
                                    SPUtil.getInstance().putLong(mPage + "ad_native_last_origin", System.currentTimeMillis());
                                }

                                // render runs even without a layout; its outcome arrives in
                                // onRenderSuccess or onRenderFail.
                                nativeExpressADView.render();
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            LogUtils.e("llllllllllllllllll", "initGDT_NativeExpressAD_onRenderFail");

                            // A render failure reaches the page callback just as a no-ad result
                            // does, and it is counted after that.
                            if (!mOnce && mErrorCallback != null) {
                                mErrorCallback.onError("GDT", AD.AdType.NATIVE);
                            }

                            //渲染失败
                            long l = SPUtil.getInstance().getLong("nativeonRenderFail_gdt", 0) + 1;
                            SPUtil.getInstance().putLong("nativeonRenderFail_gdt", l);
                            MobclickAgent.onEvent(mActivity, "nativeonRenderFail_gdt", l + "");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            LogUtils.e("llllllllllllllllll", "initGDT_NativeExpressAD_onRenderSuccess");

                            //广告展示
                            long l = SPUtil.getInstance().getLong("nativeShow_gdt", 0) + 1;
                            // The native show counter is bumped when rendering succeeds, not on
                            // exposure.
                            SPUtil.getInstance().putLong("nativeShow_gdt", l);
                            MobclickAgent.onEvent(mActivity, "nativeShow_gdt", l + "");

                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                            LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADExposure");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {
                            LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADClicked");
                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADClosed");
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {
                            LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADLeftApplication");
                        }
                    });

            // Asks for one ad; onADLoaded receives the list.
            nativeExpressAD.loadAD(1);
        }
    }

    /**
     * Builds a "title:…,desc:…,patternType:…" text from the bound data, appends the video player
     * state for pattern type 2, and returns null when no data is bound.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:");
            infoBuilder.append(adData.getTitle());
            infoBuilder.append(",");
            infoBuilder.append("desc:");
            infoBuilder.append(adData.getDesc());
            infoBuilder.append(",");
            infoBuilder.append("patternType:");
            infoBuilder.append(adData.getAdPatternType());
            // 视频类广告
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ");
                infoBuilder.append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }

        return null;
    }

    /**
     * Formats the player as "{state:…,duration:…,position:…}" from its current values, or returns
     * null when there is no player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{state:");
            sb.append(videoPlayer.getVideoState());
            sb.append(",duration:");
            sb.append(videoPlayer.getDuration());
            sb.append(",position:");
            sb.append(videoPlayer.getCurrentPosition());
            sb.append("}");
            return sb.toString();
        }
        return null;
    }

}
