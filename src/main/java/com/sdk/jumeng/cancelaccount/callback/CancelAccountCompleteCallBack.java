package com.sdk.jumeng.cancelaccount.callback;

/**
 * Cancel result; failure carries the code from ApiRequest's onError.
 */
public interface CancelAccountCompleteCallBack {
    void CancelAccountSuccess();

    void CancelAccountFail(int code);
}
