package com.sdk.jumeng.aboutus.callback;

/**
 * AboutUsFail means no dialog was shown; AboutUsSuccess means it was.
 */
public interface AboutUsCompleteCallBack {
    void AboutUsFail();

    void AboutUsSuccess();
}
