package com.obbefen.pro3200.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the JSON of reports, device lists and server replies.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
