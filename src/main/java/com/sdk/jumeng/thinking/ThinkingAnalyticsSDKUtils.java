/*
 * Wraps one ThinkingAnalyticsSDK instance behind a singleton. initThinkingDataSDK must run before
 * any event, because track logs and drops every event while the instance is null. Every public
 * event method ends in track, which parses the property text into a JSONObject. Text that is not a
 * JSON object is logged and that event is dropped.
 */
package com.sdk.jumeng.thinking;

import android.content.Context;

import com.sdk.jumeng.utils.log.JMLog;

import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

// 数数科技事件上报
public class ThinkingAnalyticsSDKUtils {
    private static ThinkingAnalyticsSDKUtils instance;
    private ThinkingAnalyticsSDK sdk;

    public static synchronized ThinkingAnalyticsSDKUtils getInstance() {
        if (instance == null) {
            instance = new ThinkingAnalyticsSDKUtils();
        }
        return instance;
    }

    public void initThinkingDataSDK(Context context, String appId, String reportUrl) {
        sdk = ThinkingAnalyticsSDK.sharedInstance(context.getApplicationContext(), appId, reportUrl);
    }

    // code 1 为注册成功，其他为失败的服务端错误码
    public void register_success(int code) {
        // The number is spliced into the text, so code 1 yields {"code":1}.
        track("register_success", "{\"code\":" + code + "}");
    }

    public void setTrack(String eventName, String propertyJson) {
        track(eventName, propertyJson);
    }

    public void withdrawal_result(String orderId, String json) {
        try {
            // put replaces any order_id already present in json; json that fails to parse is
            // logged here and nothing is sent.
            track("withdrawal_result", new JSONObject(json).put("order_id", orderId).toString());
        } catch (JSONException e) {
            JMLog.e("withdrawal_result: " + e);
        }
    }

    private void track(String eventName, String propertyJson) {
        if (sdk == null) {
            JMLog.e("ThinkingData 未初始化，丢弃事件 " + eventName);
            return;
        }
        try {
            sdk.track(eventName, new JSONObject(propertyJson));
        } catch (JSONException e) {
            JMLog.e("事件属性不是 JSON：" + eventName + " " + e);
        }
    }
}
