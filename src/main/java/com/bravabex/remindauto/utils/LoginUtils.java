/*
 * Sends stored credentials to the account server again, either openid and login type or mobile
 * number and stored password, through one shared login(). A reply whose msg is "OK" replaces
 * "userbean" in SPUtil. Other replies and network failures leave the stored user unchanged and are
 * only logged.
 */
package com.bravabex.remindauto.utils;

import com.bravabex.remindauto.bean.UserBean;

import java.util.TreeMap;

/**
 * The silent re-login at start, which refreshes the stored user ("userbean") and so the VIP state.
 */
public class LoginUtils {

    public static void otherLogin() {
        TreeMap<String, String> params = new TreeMap<>();
        // Values come straight from SPUtil; HttpUtils sends any null as an empty field.
        params.put("openId", SPUtil.getInstance().getString("openid"));
        params.put("type", SPUtil.getInstance().getString("logintype"));
        login(params, "passport.loginThird");
    }

    public static void loginByMobile() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", SPUtil.getInstance().getString("username"));
        // "userpwd" holds the password's MD5
        params.put("password", SPUtil.getInstance().getString("userpwd"));
        login(params, "passport.loginMobile");
    }

    /**
     * The callback uses method, so the log line names which login failed.
     */
    private static void login(TreeMap<String, String> params, String method) {
        HttpUtils.getData(params, method, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                UserBean bean = GsonUtils.parseObject(response, UserBean.class);
                // A refused login shows nothing to the user and keeps the old "userbean".
                if (bean != null && "OK".equals(bean.getMsg())) {
                    SPUtil.getInstance().putString("userbean", response);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e("LoginUtils", method + ": " + msg);
            }
        });
    }
}
