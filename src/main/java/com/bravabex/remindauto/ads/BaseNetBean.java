package com.bravabex.remindauto.ads;

/**
 * What every answer of the ad-config server carries beside its data.
 */
public class BaseNetBean {
    int code;
    String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
