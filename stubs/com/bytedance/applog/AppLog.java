package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLog analytics SDK (ad attribution and the ad events). It does not upload:
 * it keeps the settings it was started with and every event it is sent, in order.
 */
public final class AppLog {
    public static String appId;
    public static String channel;
    public static final List<String> eventNames = new ArrayList<>();
    public static final List<JSONObject> eventParams = new ArrayList<>();

    private AppLog() {
    }

    public static void init(Context context, String appId, String channel) {
        AppLog.appId = appId;
        AppLog.channel = channel;
    }

    public static void onEventV3(String event, JSONObject params) {
        eventNames.add(event);
        eventParams.add(params);
    }
}
