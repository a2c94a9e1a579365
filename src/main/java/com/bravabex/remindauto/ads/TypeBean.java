package com.bravabex.remindauto.ads;

import com.bravabex.audiorecorder.ads.KtStatusBean;

/**
 * One page's ad slots; a slot the config leaves out is null.
 */
public class TypeBean {
    KtStatusBean spread_screen;
    KtStatusBean banner_screen;
    KtStatusBean native_screen;
    KtStatusBean incentive_video;

    public KtStatusBean getSpread_screen() {
        return spread_screen;
    }

    public KtStatusBean getBanner_screen() {
        return banner_screen;
    }

    public KtStatusBean getNative_screen() {
        return native_screen;
    }

    public KtStatusBean getIncentive_video() {
        return incentive_video;
    }
}
