package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the Shumei anti-fraud SDK: after create() its device id is derived from this
 * device's ANDROID_ID, the same on every start; before create() it is empty.
 */
public final class SmAntiFraud {
    private static String deviceId = "";

    private SmAntiFraud() {
    }

    public static void create(Context context, String organization) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = "SM" + UUID.nameUUIDFromBytes((organization + androidId).getBytes(StandardCharsets.UTF_8));
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
