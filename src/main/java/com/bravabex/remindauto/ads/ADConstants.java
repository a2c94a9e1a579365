/*
 * Collects the ad unit IDs and the storage key names the ad code shares. The unit IDs are mutable
 * statics that begin with fixed defaults. AdsManager replaces them when it parses a fetched
 * config, so code that copies them before then keeps the defaults. The final strings name entries
 * written through SPUtil.
 */
package com.bravabex.remindauto.ads;

/**
 * 广告相关的常量
 **/
public  class ADConstants {
    /**
     * Not final: AdsManager.onSuccess assigns every one of these from the AdKeys it receives, and
     * a key missing from the JSON sets the field to null.
     */
    public static String TOUTIAO_ID = "YOUR_TOUTIAO_APP_ID";
    public static String TOUTIAO_SPLASH_ID = "YOUR_TOUTIAO_SPLASH_ID";
    public static String TOUTIAO_BANNER_ID = "YOUR_TOUTIAO_BANNER_ID";
    public static String TOUTIAO_INSERT_ID = "YOUR_TOUTIAO_INSERT_ID";
    public static String TOUTIAO_NATIVE = "YOUR_TOUTIAO_NATIVE_ID";
    public static String TOUTIAO_JILI = "YOUR_TOUTIAO_REWARD_VIDEO_ID";
    public static String GDT_APP_KEY = "YOUR_GDT_APP_KEY";
    public static String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public static String GDT_INSERT_ID = "YOUR_GDT_INSERT_ID";
    public static String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    public static String GDT_NATIVE_ID = "YOUR_GDT_NATIVE_ID";
    public static String GDT_JILI_ID = "YOUR_GDT_REWARD_VIDEO_ID";

    /**
     * Key names for stored ad state, passed to SPUtil put calls.
     */
    public static final String AD_APP_BACKGROUND_TIME = "ad_app_background_time";
    public static final String AD_BANNER_NEVER_SHOW = "ad_banner_never_show";
    public static final String AD_BANNER_IS_TIMER = "ad_banner_is_timer";
    public static final String AD_SPREAD_PERIOD = "ad_spread_period";
    public static final String AD_NATIVE_STATUS = "ad_native_status";
    public static final String AD_VIDEO_STATUS = "ad_video_status";
    public static final String AD_SPLASH_STATUS = "ad_splash_status";
    public static final String AD_INSERT_STATUS = "ad_insert_status";
    public static final String AD_VIDEO_SHOW_COUNT = "ad_video_count";
    public static final String AD_VIDEO_SHOW_TIMES = "ad_video_times";
    public static final String AD_NATIVE_SHOW_PERIOD = "ad_native_change_period";
    public static final String AD_INSERT_SHOW_PERIOD = "ad_insert_change_period";
    public static final String AD_VIDEO_LAST_SHOW = "ad_video_last_origin";
    public static final String AD_NATIVE_LAST_SHOW = "ad_native_last_origin";
    /**
     * Used as a suffix: saveInsertShowTime stores under mPage plus this string, so "home_page"
     * gives "home_pagead_insert_last_origin", one timestamp per page.
     */
    public static final String AD_INSERT_LAST_SHOW = "ad_insert_last_origin";
    public static final String AD_BANNER_LAST_CHANGE = "AD_BANNER_LAST_CHANGE";
    public static final String AD_VIP = "ad_vip";
    public static final String HAS_VIDEO = "has_video";
    public static final String AD_KEYS = "ad_keys";

    /**
     * Storage keys under which AdsManager saves each page's TypeBean as JSON; their text matches
     * the AdPage field names the values come from.
     */
    public static final String HOME_PAGE = "home_page";
    public static final String LISTENING_PAGE = "listening_page";
    public static final String START_PAGE = "start_page";
    public static final String SETTING_PAGE = "setting_page";
    public static final String EXIT_PAGE = "exit_page";

    /**
     * Plays the same role as the page keys above, despite the lowercase name.
     */
    public static final String release_event_page = "release_event_page";
    //视频广告配置名字
    public static final String TAG_VIDEO = "tag_video";

    /**
     * 获取广告配置信息地址
     */
    public static final String YTK_ADCONFIG = "http://203.0.113.10:8080/config/adconfig";
}
