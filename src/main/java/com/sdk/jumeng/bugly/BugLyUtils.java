/*
 * Lazily created singleton whose initBugLy starts CrashReport with the given context's application
 * context and the app id, with debug mode taken from YSky.isLogDebug().
 */
package com.sdk.jumeng.bugly;

import android.content.Context;

import com.talrevo.base.YSky;
import com.tencent.bugly.crashreport.CrashReport;

// Bugly 异常上报
public class BugLyUtils {
    private static BugLyUtils instance;

    public static synchronized BugLyUtils getInstance() {
        if (instance == null) {
            instance = new BugLyUtils();
        }
        return instance;
    }

    public void initBugLy(Context context, String appId) {
        CrashReport.initCrashReport(context.getApplicationContext(), appId, YSky.isLogDebug());
    }
}
