/*
 * Two-way result of an ApiRequest call: callers parse the onResponse text themselves, while
 * failures arrive as a code and a message.
 */
package com.sdk.jumeng.network.callback;

// T 为 data 的类型，onResponse 收到的是 data 的 JSON 文本
public interface RequestCallback<T> {
    void onResponse(String result);

    void onError(int code, String message);
}
