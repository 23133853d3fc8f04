package com.sdk.jumeng.callback;

/**
 * One method without arguments, so a lambda can implement it.
 */
public interface PreLoadInsertCallBack {
    // 预加载一轮结束
    void onPreloadFinished();
}
