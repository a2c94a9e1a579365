package com.bravabex.remindauto.ads;

/**
 * What every answer of the ad-config server carries beside its data.
 */
public class BaseNetBean {
    int code;
    String msg;
}
