package com.bytedance.sdk.openadsdk;

/** Stand-in for the second ad SDK's start-up settings, built with Builder. */
public final class TTAdConfig {
    public String appId;
    public String appName;
    public boolean useTextureView;
    public int titleBarTheme;
    public boolean allowShowNotify;
    public boolean allowShowPageWhenScreenLock;
    public int[] directDownloadNetworkType;
    public boolean supportMultiProcess;
    public boolean asyncInit;

    public static final class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String v) { c.appId = v; return this; }

        public Builder appName(String v) { c.appName = v; return this; }

        public Builder useTextureView(boolean v) { c.useTextureView = v; return this; }

        public Builder titleBarTheme(int v) { c.titleBarTheme = v; return this; }

        public Builder allowShowNotify(boolean v) { c.allowShowNotify = v; return this; }

        public Builder allowShowPageWhenScreenLock(boolean v) { c.allowShowPageWhenScreenLock = v; return this; }

        public Builder directDownloadNetworkType(int... v) { c.directDownloadNetworkType = v; return this; }

        public Builder supportMultiProcess(boolean v) { c.supportMultiProcess = v; return this; }

        public Builder asyncInit(boolean v) { c.asyncInit = v; return this; }

        public TTAdConfig build() { return c; }
    }
}
