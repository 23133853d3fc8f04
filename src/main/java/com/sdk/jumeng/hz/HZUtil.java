/*
 * Starts SmAntiFraud, TalkingDataSDK and MdidSdkHelper in that order, marking the first two as
 * initialised in JLJZConstant right after each call returns. It then registers the device with the
 * server, sending the ids YSky holds at that moment. A successful answer stores register_id in
 * YSky and hands the whole JSON to the callback.
 */
package com.sdk.jumeng.hz;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.ishumei.smantifraud.SmAntiFraud;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.log.JMLog;
import com.talrevo.base.JLJZConstant;
import com.talrevo.base.YSky;
import com.talrevo.base.ext.XCallback;
import com.talrevo.luck.utils.LuckHelper;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// 黑镇：设备标识 SDK 初始化与注册
public class HZUtil {
    private static HZUtil instance;

    public static synchronized HZUtil getInstance() {
        if (instance == null) {
            instance = new HZUtil();
        }
        return instance;
    }

    /**
     * 初始化数美、TalkingData 与 OAID，再向服务端注册设备；成功时回调 register_id 与 A/B 分组 id_a、id_b。
     */
    public void init(Activity activity, final XCallback callback) {
        SmAntiFraud.create(activity, SDKKey.SM_Organization.getParams());
        JLJZConstant.getInstance().setSm_init(true);
        TalkingDataSDK.init(activity, SDKKey.TD_AppId.getParams(), JMConstant.getInstance().getChannel());
        JLJZConstant.getInstance().setTd_init(true);
        MdidSdkHelper.InitSdk(activity);

        ApiRequest.getInstance().hzRegister(YSky.getSMId(), YSky.getOaid(), YSky.getTdId(), new RequestCallback<Object>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when register_id is missing, so such an answer reaches
                    // callback.error and YSky is not updated.
                    YSky.setRegisterId(json.getString("register_id"));
                    callback.successful(json);
                } catch (JSONException e) {
                    callback.error("register: " + e);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Code and message are joined with a space, so a missing response gives "-1 "
                // followed by the exception text.
                callback.error(code + " " + message);
            }
        });
    }

    // 监听本轮广告位的广告源，最高 eCPM 由 LuckHelper 记录
    public void setLuckHelper(Activity activity, ArrayList<String> placementIds) {
        // Logs adInfo when adError is null, and adError otherwise.
        LuckHelper.setAdSourceStatusListenerForPlacementId(placementIds,
                (placementId, adInfo, adError) -> JMLog.d("广告源 " + placementId + " : " + (adError == null ? adInfo : adError)));
    }
}
