package com.sdk.jumeng.callback;

import com.sdk.jumeng.entity.JMUser;

/**
 * Delivers the fetched account on success or an integer code otherwise.
 */
public interface UserCallBack {
    void onSuccess(JMUser data);

    void onFail(int code);
}
