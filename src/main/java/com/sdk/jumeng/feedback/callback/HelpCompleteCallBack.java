package com.sdk.jumeng.feedback.callback;

/**
 * HelpSuccess after the server accepts feedback; HelpFail otherwise.
 */
public interface HelpCompleteCallBack {
    void HelpFail();

    void HelpSuccess();
}
