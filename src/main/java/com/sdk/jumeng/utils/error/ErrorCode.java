/*
 * SDK-side failure codes from 10000 up, reported through getCode alongside server codes; InitTest
 * shows init failing with four of them.
 */
package com.sdk.jumeng.utils.error;

public enum ErrorCode {
    unknown(10000),
    SM_FAIL(10001),
    TD_FAIL(10002),
    msa_initialization_failed(10003),
    HZ_ZT_FAIL(10004),
    getUserAccount_failed(10005),
    C_getUserAccount_failed(10006);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
