package com.sdk.jumeng.antiaddiction.callback;

/**
 * Init methods report the status request; ForcedOffline follows the limit dialog's OK.
 */
public interface AntiAddictionCompleteCallBack {
    void AntiAddictionInitSuccess();

    void AntiAddictionInitFail();

    void AntiAddictionForcedOffline();
}
