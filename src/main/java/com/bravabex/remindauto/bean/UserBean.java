/*
 * Holds the message and, under data, the user's id, VIP flag and VIP expiry time. There are no
 * setters, so these values are only read through the getters here.
 */
package com.bravabex.remindauto.bean;

/**
 * The account server's answer to a login.
 */
public class UserBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        /**
         * Without a value, vip keeps false and id keeps 0, the Java defaults for these primitive
         * fields.
         */
        private boolean vip;
        // "yyyy-MM-dd HH:mm:ss"
        private String vip_expire_time;

        public long getId() {
            return id;
        }

        public boolean isVip() {
            return vip;
        }

        /**
         * Returned as raw text and not parsed here; it is null when the answer carries none.
         */
        public String getVip_expire_time() {
            return vip_expire_time;
        }
    }
}
