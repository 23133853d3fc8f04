/*
 * Payload of cash_out reports from YSky.trackUserCashOut: an amount and its order id.
 */
package com.talrevo.base.mode;

// 用户提现事件
public class UserCashOut {
    public double amount;
    public String orderId;
}
