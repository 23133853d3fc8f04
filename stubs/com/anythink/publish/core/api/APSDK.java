package com.anythink.publish.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad-aggregation SDK's entry point: keeps what it is given (init, debug flag,
 * custom and local-extra maps, the preload listener); APAdManager loads only after init.
 */
public final class APSDK {
    public static Context context;
    public static String appId;
    public static String appKey;
    public static boolean logDebug;
    public static Map<String, Object> customMap;
    public static Map<String, Object> localExtraForNative;
    public static Map<String, Object> localExtraForSplash;
    public static final Map<String, Map<String, Object>> localExtraForPlacement = new HashMap<>();
    public static APAdPreloadListener preloadListener;

    public static void setLogDebug(boolean debug) {
        logDebug = debug;
    }

    /**
     * This only stores the ids, unlike the real SDK's init, which starts the SDK. Here its only
     * effect is that APAdManager loads stop failing with 2001.
     */
    public static void init(Context context, String appId, String appKey) {
        APSDK.context = context.getApplicationContext();
        APSDK.appId = appId;
        APSDK.appKey = appKey;
    }

    public static void setPreloadListener(APAdPreloadListener listener) {
        preloadListener = listener;
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap = map;
    }

    public static void setLocalExtraForNative(Map<String, Object> map) {
        localExtraForNative = map;
    }

    public static void setLocalExtraForSplash(Map<String, Object> map) {
        localExtraForSplash = map;
    }

    public static void setLocalExtraForPlacementId(String placementId, Map<String, Object> map) {
        localExtraForPlacement.put(placementId, map);
    }
}
