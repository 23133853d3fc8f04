/*
 * Static helpers for device ids, the register id, the first eCPM, and reports sent through
 * ApiRequest.hzReport as game_pass, cash_out and usage_duration. The register id and first eCPM
 * are plain static fields shared by all callers. isAdPlan answers error until setRegisterId stores
 * a non-empty value.
 */
package com.talrevo.base;

import android.os.SystemClock;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.ishumei.smantifraud.SmAntiFraud;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.utils.SDKKey;
import com.talrevo.base.mode.GamePass;
import com.talrevo.base.mode.UserCashOut;
import com.talrevo.base.yok.YOkCallBack;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Collections;

// 黑镇：设备标识、注册 ID、首个 eCPM 与上报
public class YSky {

    /**
     * Fixed when the class first loads, so usage time counts from first use of YSky;
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
     */
    private static final long START_TIME = SystemClock.elapsedRealtime();
    private static String registerId = "";
    private static double firstEcpm;

    public static String getSMId() {
        return SmAntiFraud.getDeviceId();
    }

    public static String getOaid() {
        return MdidSdkHelper.getOAID();
    }

    public static String getTdId() {
        return TalkingDataSDK.getDeviceId();
    }

    public static String getRegisterId() {
        return registerId;
    }

    public static void setRegisterId(String registerId) {
        YSky.registerId = registerId;
    }

    public static boolean isLogDebug() {
        return Boolean.parseBoolean(SDKKey.Log_Debug.getParams());
    }

    /**
     * Integer.parseInt throws NumberFormatException if SDKKey.Env was set to text that is not an
     * integer.
     */
    public static int getEnv() {
        return Integer.parseInt(SDKKey.Env.getParams());
    }

    public static double getFirstEcpm() {
        return firstEcpm;
    }

    public static void setFirstEcpm(double ecpm) {
        firstEcpm = ecpm;
    }

    public static void trackGamePass(GamePass gamePass) {
        ApiRequest.getInstance().hzReport("game_pass", gamePass);
    }

    public static void trackUserCashOut(UserCashOut userCashOut) {
        ApiRequest.getInstance().hzReport("cash_out", userCashOut);
    }

    // 上报自启动以来的使用时长（秒）
    public static void trackUsageDuration() {
        // Integer division drops the remainder: loaded at 5000 ms and called at 65900 ms, this
        // reports 60 seconds.
        long seconds = (SystemClock.elapsedRealtime() - START_TIME) / 1000;
        ApiRequest.getInstance().hzReport("usage_duration", Collections.singletonMap("seconds", seconds));
    }

    // 已在黑镇注册的设备视为投放计划用户
    public static void isAdPlan(YOkCallBack callBack) {
        // registerId must stay non-null for isEmpty; finish follows either branch.
        if (registerId.isEmpty()) {
            callBack.error();
        } else {
            callBack.success();
        }
        callBack.finish();
    }
}
