package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the TalkingData SDK: after init() its device id is derived from this device's
 * ANDROID_ID; before init() it is empty.
 */
public final class TalkingDataSDK {
    private static String deviceId = "";

    private TalkingDataSDK() {
    }

    /**
     * Ignores channel, unlike TalkingData, which reports analytics data under that channel.
     */
    public static void init(Context context, String appId, String channel) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = "TD" + UUID.nameUUIDFromBytes((appId + androidId).getBytes(StandardCharsets.UTF_8));
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
