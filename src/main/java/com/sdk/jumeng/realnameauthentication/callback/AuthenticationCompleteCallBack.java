/*
 * Result of AuthenticationCenter's dialog: AuthenticationSuccess carries 1, AuthenticationFail
 * carries the request's error code.
 */
package com.sdk.jumeng.realnameauthentication.callback;

public interface AuthenticationCompleteCallBack {
    void AuthenticationSuccess(int code);

    void AuthenticationFail(int code);
}
