package com.bravabex.remindauto.utils;

import android.app.Activity;
import android.widget.Toast;

import com.bravabex.remindauto.bean.PayBean;
import com.bravabex.standin.PayChannel;

/**
 * Hands a VIP order to the pay channel ("ALI" or "WX").
 */
public class PayUtils {
    private static final String PAID = "9000";

    /**
     * The VIP state itself comes from the account server at the next login.
     */
    public static void payByWXOrALI(Activity activity, PayBean bean, String type) {
        String status = PayChannel.channel.pay(activity, type, bean.getCode(), bean.getPrice(), bean.getSubject());
        if (!PAID.equals(status)) {
            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }
}
