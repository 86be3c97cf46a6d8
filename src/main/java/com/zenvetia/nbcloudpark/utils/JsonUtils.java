/*
 * Wraps one shared Gson instance to convert between objects and JSON text; parse errors become
 * null instead of exceptions.
 */
package com.zenvetia.nbcloudpark.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON转换
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * @return 对象; 文本为空或不是该类型的JSON时为null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            // Syntax errors are subclasses of JsonParseException, so malformed text also lands
            // here.
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
