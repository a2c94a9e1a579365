/*
 * Callbacks ad loaders use to report shows, clicks, empty fills, closes and failures.
 */
package com.bravabex.remindauto.ads;

interface AdReportListener {
    /**
     * 广告展示
     */
    void onShowAD(String  adType,String page,String clickContent);

    /**
     * 广告被点击
     */
    void onClickAD(String  adType,String page,String clickContent);

    /**
     * Unlike the two methods above, page comes before adType here.
     */
    void onNoAD(String page,String adType,String clickContent);


    /**
     * 广告关闭
     */
    void onClosedAD();

    /**
     * 广告获取失败
     */
    void onFailedAD(int status, AD.AdOrigin origin);
}
