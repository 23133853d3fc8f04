package com.anythink.core.api;

/** Stand-in for the ad-aggregation SDK's core switches: keeps the network log flag. */
public final class ATSDK {
    public static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }
}
