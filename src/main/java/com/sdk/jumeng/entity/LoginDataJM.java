package com.sdk.jumeng.entity;

/**
 * Read-only holder of a login's token, user id and creation time; it declares no setters.
 */
public class LoginDataJM {
    private String token;
    private String userId;
    private long createTime;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
