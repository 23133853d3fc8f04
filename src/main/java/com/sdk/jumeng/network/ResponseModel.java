/*
 * Server reply envelope with no setters, so its private fields are filled only by reflection-based
 * parsing such as Gson.
 */
package com.sdk.jumeng.network;

// 服务端统一返回：code 0 为成功
public class ResponseModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
