/*
 * Gson target for the ad config response, wrapping the per-page settings.
 */
package com.bravabex.remindauto.ads;

public class AdsConfig  extends BaseNetBean {

    AdPage data;

    public AdPage getData() {
        return data;
    }

    public void setData(AdPage data) {
        this.data = data;
    }
}
