/*
 * Holds the enums naming ad placement kinds and the ad networks an ad can come from.
 */
package com.bravabex.remindauto.ads;

public abstract class AD {
    //广告类型
    public enum AdType{
        SPLASH,
        BANNER,
        INSET,
        NATIVE,
        EXIT,
        SETTING,
    }

    //广告来源
    public enum AdOrigin{
        //广点通
        gdt,
        //百度
        bd,
        //谷歌
        google,
        //头条
        toutiao
    }

}
