package com.bravabex.remindauto.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * The object in json; null for empty text or text that is no such object.
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
