package com.bravabex.remindauto.utils;

public class RegularUtils {

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean validatePhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
