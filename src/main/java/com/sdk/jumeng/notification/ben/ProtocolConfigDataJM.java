/*
 * Pairs a protocol's raw type number with its URL. Compare getProtocolType against
 * ProtocolType.getKey, because no enum conversion happens here.
 */
package com.sdk.jumeng.notification.ben;

public class ProtocolConfigDataJM {
    // 见 ProtocolType
    private int protocolType;
    private String protocolUrl;

    public int getProtocolType() {
        return protocolType;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
