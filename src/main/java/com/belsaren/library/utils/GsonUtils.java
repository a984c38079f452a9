package com.belsaren.library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON with Gson.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String getJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The JSON read as the given type (e.g. from a TypeToken); null for null, empty or bad input.
     */
    public static <T> T getResultObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
