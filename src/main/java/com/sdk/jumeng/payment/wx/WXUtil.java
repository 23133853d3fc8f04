/*
 * Runs an authorization with the app id from SDKKey.WX_AppId, hands the resulting code to
 * ApiRequest.bindWx, and turns both steps into one WXCallBack outcome. A refusal at authorization
 * ends in onFail with the authorization's error code, and a failed bind ends in onFail with the
 * request's code. Only a successful bind reaches onSuccess, and its reply text is not parsed, so
 * BindWxJM's openId is not read here.
 */
package com.sdk.jumeng.payment.wx;

import android.content.Context;

import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.payment.wx.ben.BindWxJM;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.sdk.jumeng.utils.SDKKey;
import com.tencent.mm.opensdk.WXAPI;

// 微信授权登录：授权得到 code 后绑定到当前账户
public class WXUtil {
    private static WXUtil instance;

    public static synchronized WXUtil getInstance() {
        if (instance == null) {
            instance = new WXUtil();
        }
        return instance;
    }

    public void setWXLogin(Context context, final WXCallBack callBack) {
        WXAPI.sendAuth(SDKKey.WX_AppId.getParams(), new WXAPI.AuthListener() {
            @Override
            public void onCode(String code) {
                ApiRequest.getInstance().bindWx(code, new RequestCallback<BindWxJM>() {
                    @Override
                    public void onResponse(String result) {
                        callBack.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // This int code is the bind request's error code; it shadows the
                        // authorization code string received by onCode.
                        callBack.onFail(code, message);
                    }
                });
            }

            @Override
            public void onRefused(int errCode) {
                callBack.onFail(errCode, "微信授权被拒绝");
            }
        });
    }
}
