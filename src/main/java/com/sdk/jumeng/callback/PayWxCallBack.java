package com.sdk.jumeng.callback;

/**
 * Withdrawal result: a result string on success, otherwise a code and message.
 */
public interface PayWxCallBack {
    void onSuccess(String result);

    void onFail(int code, String message);
}
