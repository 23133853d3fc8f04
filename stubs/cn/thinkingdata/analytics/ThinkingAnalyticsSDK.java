package cn.thinkingdata.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ThinkingData analytics SDK. It does not upload: one instance per app id keeps
 * its report URL and every event tracked through it, in order.
 */
public final class ThinkingAnalyticsSDK {
    private static ThinkingAnalyticsSDK instance;
    public final String appId;
    public final String serverUrl;
    public final List<String> eventNames = new ArrayList<>();
    public final List<JSONObject> eventProperties = new ArrayList<>();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new ThinkingAnalyticsSDK(appId, serverUrl);
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        eventNames.add(eventName);
        eventProperties.add(properties);
    }
}
