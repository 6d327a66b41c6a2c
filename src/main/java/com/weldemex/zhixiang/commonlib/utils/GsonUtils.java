package com.weldemex.zhixiang.commonlib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson helpers. parseJson returns null for an empty or unreadable string, so stored values that
 * were never written read as null.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String parseString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return parseJson(json, (Type) clazz);
    }

    public static <T> T parseJson(String json, TypeToken<T> typeToken) {
        return parseJson(json, typeToken.getType());
    }

    public static <T> T parseJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
