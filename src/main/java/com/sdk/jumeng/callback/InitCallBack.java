package com.sdk.jumeng.callback;

/**
 * Init result: a result string on success, an integer code on failure.
 */
public interface InitCallBack {
    void onInitSuccess(String result);

    void onInitFail(int code);
}
