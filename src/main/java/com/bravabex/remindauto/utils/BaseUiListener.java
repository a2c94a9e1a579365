/*
 * Handles the QQ SDK's login results. On success it stores the openid, login type and nickname in
 * SPUtil, then sends openid and type to passport.loginThird through HttpUtils. A reply whose
 * parsed msg is "OK" is stored as "userbean" and the third-party flag is set. Any other reply, a
 * network failure, an SDK error or a cancel shows a toast through the given context.
 */
package com.bravabex.remindauto.utils;

import android.content.Context;

import com.bravabex.remindauto.bean.UserBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * QQ login: keeps the QQ account, then logs in with it on the account server (passport.loginThird).
 */
public class BaseUiListener implements IUiListener {
    private static final String LOGIN_TYPE = "qq";
    private final Context mContext;

    public BaseUiListener(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Object response) {
        // optString gives "" for a missing key, so a missing openid is still stored and sent, as
        // empty text.
        JSONObject json = (JSONObject) response;
        String openId = json.optString("openid");
        SPUtil.getInstance().putString("openid", openId);
        SPUtil.getInstance().putString("logintype", LOGIN_TYPE);
        SPUtil.getInstance().putString("othername", json.optString("nickname"));
        // A TreeMap keeps keys sorted, so the form carries "method" first, then openId, then type.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("openId", openId);
        params.put("type", LOGIN_TYPE);
        HttpUtils.getData(params, "passport.loginThird", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String answer) {
                // Runs on the main thread, since HttpUtils posts there; parseObject() returns null
                // for text that does not parse, and that counts as a failure.
                UserBean bean = GsonUtils.parseObject(answer, UserBean.class);
                if (bean != null && "OK".equals(bean.getMsg())) {
                    // The raw reply text is stored rather than the parsed bean; GetDataUtils
                    // parses it again when it reads it.
                    SPUtil.getInstance().putString("userbean", answer);
                    SPUtil.getInstance().putBoolean("isloginbythird", true);
                } else {
                    ToastUtils.getInstance(mContext).showShortToast("QQ登录失败");
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // msg is HttpUtils' own text for a network or HTTP-status failure.
                ToastUtils.getInstance(mContext).showShortToast(msg);
            }
        });
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.getInstance(mContext).showShortToast("QQ登录失败：" + error.errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.getInstance(mContext).showShortToast("已取消QQ登录");
    }

    @Override
    public void onWarning(int code) {
    }
}
