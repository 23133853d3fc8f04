package com.sdk.jumeng.csj;

import android.content.Context;

import com.bytedance.applog.AppLog;

// 穿山甲 AppLog 信息采集
public class AppLogHelper {
    /**
     * Starts AppLog with the given context's application context, the app id and the channel.
     */
    public static void initAppLog(String appId, String channel, Context context) {
        AppLog.init(context.getApplicationContext(), appId, channel);
    }
}
