/*
 * Holds the app keys and per-placement unit IDs read from the Advertisement section of the fetched
 * config. Gson fills the package-private fields by name, so each field name is its JSON key and
 * renaming one stops it being filled; a key absent from the JSON leaves its field null. AdsManager
 * reads the fields directly, copies them into ADConstants and stores this object as JSON under
 * AD_KEYS.
 */
package com.bravabex.remindauto.ads;

public class AdKeys {
    /**
     * Field names double as JSON keys; AdsManager copies this one into ADConstants.TOUTIAO_ID.
     */
    String kTouTiaoAppKey;

    String kTouTiaoKaiPing;
    String kTouTiaoBannerKey;
    String kTouTiaoChaPingKey;
    String kTouTiaoJiLiKey;
    String kTouTiaoSeniorKey;//高级原生

    /**
     * This second group mirrors the first and is copied into the GDT_ fields of ADConstants.
     */
    String kGDTMobSDKAppKey;

    String kGDTMobSDKChaPingKey;
    String kGDTMobSDKKaiPingKey;
    String kGDTMobSDKBannerKey;
    String kGDTMobSDKNativeKey;
    /**
     * Has no accessor here; Gson still fills it by reflection, and AdsManager reads it directly
     * into ADConstants.GDT_JILI_ID.
     */
    String kGDTMobSDKJiLiKey;


    public String getkTouTiaoAppKey() {
        return kTouTiaoAppKey;
    }

    public void setkTouTiaoAppKey(String kTouTiaoAppKey) {
        this.kTouTiaoAppKey = kTouTiaoAppKey;
    }

    public String getkTouTiaoKaiPing() {
        return kTouTiaoKaiPing;
    }

    public void setkTouTiaoKaiPing(String kTouTiaoKaiPing) {
        this.kTouTiaoKaiPing = kTouTiaoKaiPing;
    }

    public String getkTouTiaoBannerKey() {
        return kTouTiaoBannerKey;
    }

    public void setkTouTiaoBannerKey(String kTouTiaoBannerKey) {
        this.kTouTiaoBannerKey = kTouTiaoBannerKey;
    }

    public String getkTouTiaoChaPingKey() {
        return kTouTiaoChaPingKey;
    }

    public void setkTouTiaoChaPingKey(String kTouTiaoChaPingKey) {
        this.kTouTiaoChaPingKey = kTouTiaoChaPingKey;
    }

    public String getkTouTiaoJiLiKey() {
        return kTouTiaoJiLiKey;
    }

    public void setkTouTiaoJiLiKey(String kTouTiaoJiLiKey) {
        this.kTouTiaoJiLiKey = kTouTiaoJiLiKey;
    }

    public String getkTouTiaoSeniorKey() {
        return kTouTiaoSeniorKey;
    }

    public void setkTouTiaoSeniorKey(String kTouTiaoSeniorKey) {
        this.kTouTiaoSeniorKey = kTouTiaoSeniorKey;
    }

    public String getkGDTMobSDKAppKey() {
        return kGDTMobSDKAppKey;
    }

    public void setkGDTMobSDKAppKey(String kGDTMobSDKAppKey) {
        this.kGDTMobSDKAppKey = kGDTMobSDKAppKey;
    }

    public String getkGDTMobSDKChaPingKey() {
        return kGDTMobSDKChaPingKey;
    }

    public void setkGDTMobSDKChaPingKey(String kGDTMobSDKChaPingKey) {
        this.kGDTMobSDKChaPingKey = kGDTMobSDKChaPingKey;
    }

    public String getkGDTMobSDKKaiPingKey() {
        return kGDTMobSDKKaiPingKey;
    }

    public void setkGDTMobSDKKaiPingKey(String kGDTMobSDKKaiPingKey) {
        this.kGDTMobSDKKaiPingKey = kGDTMobSDKKaiPingKey;
    }

    public String getkGDTMobSDKBannerKey() {
        return kGDTMobSDKBannerKey;
    }

    public void setkGDTMobSDKBannerKey(String kGDTMobSDKBannerKey) {
        this.kGDTMobSDKBannerKey = kGDTMobSDKBannerKey;
    }

    public String getkGDTMobSDKNativeKey() {
        return kGDTMobSDKNativeKey;
    }

    public void setkGDTMobSDKNativeKey(String kGDTMobSDKNativeKey) {
        this.kGDTMobSDKNativeKey = kGDTMobSDKNativeKey;
    }
}
