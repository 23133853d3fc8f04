package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/** Stand-in for the second ad SDK's entry point: keeps the config it is started with. */
public final class TTAdSdk {
    public static TTAdConfig config;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        TTAdSdk.config = config;
        if (callback == null) return;
        if (config == null || TextUtils.isEmpty(config.appId)) callback.fail(4000, "appId is empty");
        else callback.success();
    }
}
