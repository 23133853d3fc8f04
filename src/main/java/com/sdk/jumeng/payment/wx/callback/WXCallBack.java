/*
 * Outcome of WXUtil.setWXLogin: onSuccess after a bind, or onFail with a refusal or request error
 * code.
 */
package com.sdk.jumeng.payment.wx.callback;

public interface WXCallBack {
    void onSuccess();

    void onFail(int code, String message);
}
