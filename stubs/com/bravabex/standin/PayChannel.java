/*
 * Stand-in for the pay channels (Alipay, WeChat Pay), which are not rebuilt: every order answers
 * unpaid. A test may put a channel of its own in its place.
 */
package com.bravabex.standin;

import android.app.Activity;

public class PayChannel {
    public static final String UNPAID = "6001";

    public interface Channel {
        /**
         * The channel's result status for the order: "9000" paid, anything else not.
         */
        String pay(Activity activity, String type, String code, double price, String subject);
    }

    public static Channel channel = (activity, type, code, price, subject) -> UNPAID;
}
