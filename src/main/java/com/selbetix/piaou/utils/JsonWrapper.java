/*
 * Wraps Gson, creating a fresh instance on each call. The parse methods swallow any failure,
 * including malformed JSON, and return null. toJson returns an empty string for null input and
 * lets serialization errors propagate.
 */
package com.selbetix.piaou.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json解析封装类
 */
public class JsonWrapper {


    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, clazz);
        } catch (Throwable tt) {
        }
        return null;
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        } catch (Throwable tt) {
        }
        return null;
    }

    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
