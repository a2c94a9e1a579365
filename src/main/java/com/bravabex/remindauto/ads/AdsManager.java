/*
 * Fetches the ad config, then spreads it into storage and into ADConstants. getState hands the
 * params to BaseOkhttp.getAdConfig with this object as callback. onSuccess parses the body with
 * Gson into AdsConfig, saves the splash flag, five page configs, the incentive video flag and the
 * key set through SPUtil, then overwrites the ADConstants unit IDs. onFailure only logs, so
 * earlier stored values and constants stay in effect.
 */
package com.bravabex.remindauto.ads;

import android.util.Log;

import com.bravabex.remindauto.base.BaseOkhttp;
import com.bravabex.remindauto.utils.SPUtil;
import com.google.gson.Gson;

import java.util.Map;

public class AdsManager implements BaseOkhttp.RequestCallback {
    /**
     * Params are sent as given; the log reads name, channel and version, which print as null when
     * absent.
     */
    public void getState(Map<String, String> params) {
        BaseOkhttp.getInstance().getAdConfig(params, this);
        Log.e("广告请求参数",params.get("name")+"|"+params.get("channel")+"|"+params.get("version"));

    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        AdsConfig config;
        try {

            // Malformed JSON throws and returns early with nothing stored; an empty body makes
            // Gson return null, which the check below catches.
            config = gson.fromJson(result, AdsConfig.class);
            if(null == config){
                return;
            }
            LogUtils.e("AdsStatus请求成功" + result);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }


        // Writes run in order and a null section throws partway, leaving earlier writes stored;
        // e.g. with no setting_page, SETTING_PAGE gets the string "null", then the incentive video
        // read throws before HAS_VIDEO, AD_KEYS and the constants are set.
        try {
            //启动页相关配置
            SPUtil.getInstance().putBoolean(ADConstants.AD_SPLASH_STATUS, config.getData().getStart_page().getSpread_screen().getStatus());
            //启动页
            SPUtil.getInstance().putString(ADConstants.START_PAGE, gson.toJson(config.getData().getStart_page()));
            LogUtils.e("AdsManager----","getStart_page===" + gson.toJson(config.getData().getStart_page()));

            // Each page section is stored whole as JSON text; Gson writes a missing section as the
            // string "null" instead of throwing.
            SPUtil.getInstance().putString(ADConstants.HOME_PAGE, gson.toJson(config.getData().getHome_page()));
            LogUtils.e("AdsManager----","getHome_pagenew===" + gson.toJson(config.getData().getHome_page()));

            SPUtil.getInstance().putString(ADConstants.release_event_page, gson.toJson(config.getData().getRelease_event_page()));
            LogUtils.e("AdsManager----","getRelease_event_page===" + gson.toJson(config.getData().getRelease_event_page()));

            SPUtil.getInstance().putString(ADConstants.EXIT_PAGE, gson.toJson(config.getData().getExit_page()));
            LogUtils.e("AdsManager----","getExit_page===" + gson.toJson(config.getData().getExit_page()));

            SPUtil.getInstance().putString(ADConstants.SETTING_PAGE, gson.toJson(config.getData().getSetting_page()));
            LogUtils.e("AdsManager----","getSetting_page===" + gson.toJson(config.getData().getSetting_page()));


            //配置激励视频相关字段
            SPUtil.getInstance().putBoolean(ADConstants.HAS_VIDEO, config.getData().getSetting_page().getIncentive_video().getStatus());
            LogUtils.e("AdsManager----","getHas_Video===" + config.getData().getSetting_page().getIncentive_video().getStatus());
            // Hands the key set's JSON to putObject, apart from the in-memory constants assigned
            // below.
            SPUtil.getInstance().putObject(ADConstants.AD_KEYS, gson.toJson(config.getData().getAdvertisement()));

            /**
             * 加载第三方广告配置
             */
            AdKeys adKeys =   config.getData().getAdvertisement();


            // Overwrites the shared statics for the rest of the process; a null Advertisement
            // throws here, after "null" has already been written under AD_KEYS.
            ADConstants.TOUTIAO_ID = adKeys.kTouTiaoAppKey;
            //头条开屏
            ADConstants.TOUTIAO_SPLASH_ID = adKeys.kTouTiaoKaiPing;
            //头条Banner
            ADConstants.TOUTIAO_BANNER_ID = adKeys.kTouTiaoBannerKey;
            //头条插屏广告
            ADConstants.TOUTIAO_INSERT_ID = adKeys.kTouTiaoChaPingKey;

            //原生模板
            ADConstants.TOUTIAO_NATIVE = adKeys.kTouTiaoSeniorKey;

            ADConstants.TOUTIAO_JILI = adKeys.kTouTiaoJiLiKey;

            //广点通
            ADConstants.GDT_APP_KEY = adKeys.kGDTMobSDKAppKey;
            //插屏ID
            ADConstants.GDT_INSERT_ID = adKeys.kGDTMobSDKChaPingKey;
            //开屏ID
            ADConstants.GDT_SPLASH_ID = adKeys.kGDTMobSDKKaiPingKey;
            //Banner广告id
            ADConstants.GDT_BANNER_ID = adKeys.kGDTMobSDKBannerKey;
            //原生广告ID
            ADConstants.GDT_NATIVE_ID = adKeys.kGDTMobSDKNativeKey;
            //激励视频ID
            ADConstants.GDT_JILI_ID = adKeys.kGDTMobSDKJiLiKey;

            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkTouTiaoAppKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkTouTiaoKaiPing()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkTouTiaoBannerKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkTouTiaoChaPingKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkTouTiaoJiLiKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkTouTiaoSeniorKey()));

            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkGDTMobSDKAppKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkGDTMobSDKChaPingKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkGDTMobSDKKaiPingKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkGDTMobSDKBannerKey()));
            LogUtils.e("AdsManager----","AD_KEYS===" + gson.toJson(config.getData().getAdvertisement().getkGDTMobSDKNativeKey()));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String msg, Exception e) {
        // The exception is neither logged nor rethrown, and the stored config and constants are
        // left as they were.
        LogUtils.showLog("AdsManager 请求失败");
    }
}
