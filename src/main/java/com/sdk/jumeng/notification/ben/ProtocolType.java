/*
 * Gives each protocol kind the fixed integer key (0, 1 or 2) that is matched against
 * ProtocolConfigDataJM's protocolType.
 */
package com.sdk.jumeng.notification.ben;

public enum ProtocolType {
    // 只刷新协议地址
    DEF(0),
    PRIVACY_AGREEMENT(1),
    USER_AGREEMENT(2);

    private final int key;

    ProtocolType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
