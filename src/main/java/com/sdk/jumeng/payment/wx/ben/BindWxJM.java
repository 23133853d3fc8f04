/*
 * Bind reply model whose openId is filled by parsing; WXUtil reports success without reading it.
 */
package com.sdk.jumeng.payment.wx.ben;

// 微信绑定结果
public class BindWxJM {
    private String openId;

    public String getOpenId() {
        return openId;
    }
}
