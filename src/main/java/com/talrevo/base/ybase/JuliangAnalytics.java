/*
 * Final class of static one-line forwarders, each passing params unchanged to AppLog.onEventV3.
 */
package com.talrevo.base.ybase;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

// 巨量引擎广告事件：每个事件以方法名为事件名交给 AppLog
public final class JuliangAnalytics {
    /**
     * Event names are string literals, so renaming a method leaves the reported name as it was;
     * keep the two in step.
     */
    public static void ad_onLoad(JSONObject params) { AppLog.onEventV3("ad_onLoad", params); }
    public static void ad_filled_success(JSONObject params) { AppLog.onEventV3("ad_filled_success", params); }
    public static void ad_show_failed(JSONObject params) { AppLog.onEventV3("ad_show_failed", params); }
    public static void ad_show_success(JSONObject params) { AppLog.onEventV3("ad_show_success", params); }
    public static void ad_click(JSONObject params) { AppLog.onEventV3("ad_click", params); }
    public static void ad_complete(JSONObject params) { AppLog.onEventV3("ad_complete", params); }
    public static void ad_preload(JSONObject params) { AppLog.onEventV3("ad_preload", params); }
}
