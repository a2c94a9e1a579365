package com.bravabex.remindauto.utils;

import com.bravabex.remindauto.bean.UserBean;

/**
 * The VIP state of the logged-in user, as the account server last answered it ("userbean").
 */
public class GetDataUtils {

    private static UserBean.DataBean user() {
        UserBean bean = GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class);
        return bean == null ? null : bean.getData();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the membership's end; "" without one.
     */
    public static String vipExpireTime() {
        UserBean.DataBean user = user();
        return user == null || user.getVip_expire_time() == null ? "" : user.getVip_expire_time();
    }

    /**
     * A member whose membership has not ended.
     */
    public static boolean isVip() {
        UserBean.DataBean user = user();
        if (user == null || !user.isVip()) {
            return false;
        }
        java.util.Date end = TimeUtils.StrToDate(vipExpireTime());
        return end != null && end.getTime() > System.currentTimeMillis();
    }
}
