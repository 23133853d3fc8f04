/*
 * Stores the Application given to init in a static field; getContext returns null until init runs.
 */
package com.sdk.jumeng;

import android.app.Application;
import android.content.Context;

// SDK 全局上下文
public class JuMengSDKAPP {
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }
}
