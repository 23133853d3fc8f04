/*
 * Shares one Gson instance for both directions. jsonToObj logs any runtime exception from Gson, so
 * callers need only a null check, while objToJson lets its exceptions through.
 */
package com.sdk.jumeng.utils.gson;

import com.google.gson.Gson;
import com.sdk.jumeng.utils.log.JMLog;

import java.lang.reflect.Type;

public class GsonUtil {
    public static final Gson gson = new Gson();

    // 解析失败返回 null
    public static <T> T jsonToObj(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            JMLog.e("jsonToObj: " + e);
            return null;
        }
    }

    public static String objToJson(Object obj) {
        return gson.toJson(obj);
    }
}
