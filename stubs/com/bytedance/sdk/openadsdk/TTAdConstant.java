package com.bytedance.sdk.openadsdk;

/** Stand-in for the second ad SDK's constants used in its config. */
public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_4G = 5;
}
