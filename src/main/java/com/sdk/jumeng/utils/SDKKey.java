/*
 * Each constant holds one mutable text setting shared by the whole process; the last setParams
 * wins, and readers see it on their next getParams.
 */
package com.sdk.jumeng.utils;

/**
 * SDK 配置：宿主 App 在 initSdk 之前调用 setParams 设置，例如
 * SDKKey.Server_Url.setParams("http://127.0.0.1:8765")。
 */
public enum SDKKey {
    // 服务端地址
    Server_Url(""),
    // 渠道号
    Channel(""),
    BugLy_AppId(""),
    CSJ_AppLog_ID(""),
    // 数数科技
    SS_AppId(""),
    SS_ReportUrl(""),
    // 提现订单号来源标识
    app_Source(""),
    Topon_DEFAULT_CONFIG(""),
    SM_Organization(""),
    TD_AppId(""),
    WX_AppId(""),
    /**
     * YSky reads Log_Debug through Boolean.parseBoolean and Env through Integer.parseInt, so Env
     * must stay a plain integer.
     */
    Log_Debug("false"),
    // 1 为正式环境
    Env("1");

    private String params;

    SDKKey(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
