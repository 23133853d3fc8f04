package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA device-id SDK (OAID): InitSdk reads this device's OAID, here derived from
 * its ANDROID_ID, and answers whether it is supported; before that the OAID is empty.
 */
public final class MdidSdkHelper {
    private static String oaid = "";

    private MdidSdkHelper() {
    }

    public static boolean InitSdk(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        oaid = androidId == null ? "" : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        return !oaid.isEmpty();
    }

    public static String getOAID() {
        return oaid;
    }
}
