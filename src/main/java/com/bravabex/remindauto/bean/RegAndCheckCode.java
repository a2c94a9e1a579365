package com.bravabex.remindauto.bean;

/**
 * The account server's plain answer: "OK", or a message for the user.
 */
public class RegAndCheckCode {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
