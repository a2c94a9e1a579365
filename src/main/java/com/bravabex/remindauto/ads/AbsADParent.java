/*
 * Base class for the ad loaders. Callers hand it the views, activity, page name and report
 * listener through setters, then call showAdView and destroy, which subclasses implement. It also
 * records through SPUtil when insert and video ads were last shown, and builds the night or day
 * background sized to the container. The setters only store references, so every field a subclass
 * uses must be set before showAdView.
 */
package com.bravabex.remindauto.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.utils.SPUtil;

abstract class AbsADParent {

    public static final String TAG = "llllllllllllllllll";

    /**
     * Lets showAdView report a failure message along with the placement it was for.
     */
    interface ErrorCallback{
        void onError(String errorMsg, AD.AdType adType);
    }
    protected ImageView mLogo;
    protected FrameLayout mContainer;
    protected FrameLayout nativeLayout;
    protected boolean isNight;
    protected boolean isLoading;
    protected AdReportListener listener;
    protected String mPage;
    protected TextView mSkipVew;
    protected Activity mActivity;
    protected View view;

    public abstract void destroy(AD.AdType adType);

    public abstract void showAdView(AD.AdType adType, ErrorCallback callback,boolean hasShowAd);

    public void setSkipVew(TextView mSkipVew) {
        this.mSkipVew = mSkipVew;
    }

    public void setLogo(ImageView mLogo) {
        this.mLogo = mLogo;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setContainer(FrameLayout mContainer) {
        this.mContainer = mContainer;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setPage(String mPage) {
        this.mPage = mPage;
    }

    public void setNativeAdLayout(FrameLayout nativeLayout) {
        this.nativeLayout = nativeLayout;
    }

    public void setListener(AdReportListener listener) {
        this.listener = listener;
    }

    /**
     *  保存插屏广告的显示时间
     */
    protected void saveInsertShowTime(){
        // The key is the page name plus AD_INSERT_LAST_SHOW, so each page keeps its own timestamp;
        // if setPage was never called the key begins with "null".
        SPUtil.getInstance().putLong(mPage + ADConstants.AD_INSERT_LAST_SHOW,System.currentTimeMillis());
        LogUtils.showLog("页面:"+mPage+",广告被点击,保存这次显示广告时间:"+System.currentTimeMillis());
    }

    /**
     * 保存视频广告的显示时间
     * @param showCount  已经看过视频广告的次数
     * @param showTimes 视频广告显示次数
     */
    protected void saveVideoShowTime(long showCount, long showTimes){
        // Video state is global rather than per page, and both counts are stored exactly as given,
        // replacing the saved values instead of adding to them.
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_LAST_SHOW,System.currentTimeMillis());
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_COUNT,showCount);
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_TIMES,showTimes);
        LogUtils.showLog("saveVideoShowTime:"+mPage+",广告被点击,保存这次显示广告时间:"+System.currentTimeMillis()+"|看过了多少次:"+showCount);
    }


    /**
     * 获取夜间背景
     */
    protected Drawable getNightDrawable() {
        // Needs setActivity and setContainer first; the bounds come from the container's current
        // size, which is 0 by 0 before it has been laid out.
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.background_rectangle);
        drawable.setBounds(0, 0, mContainer.getWidth(), mContainer.getHeight());
        return drawable;
    }

    protected Drawable getDayDrawable() {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.background_transparent);
        drawable.setBounds(0, 0, mContainer.getWidth(), mContainer.getHeight());
        return drawable;
    }

}
