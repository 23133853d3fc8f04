/*
 * Account as returned by the server; ApiRequest.getUserAccount fills it with Gson and copies
 * realName and debug_BaiBao from it into JMConstant.
 */
package com.sdk.jumeng.entity;

// 服务端保存的用户账户
public class JMUser {
    private String userId;
    private String nickname;
    // 0 已实名，其他值需要实名认证
    private int realName;
    // 过审版本标记
    private boolean debug_BaiBao;
    private boolean wxBound;

    public String getUserId() {
        return userId;
    }

    public int getRealName() {
        return realName;
    }

    public boolean isDebug_BaiBao() {
        return debug_BaiBao;
    }
}
