/*
 * Public entry point of the SDK: a lazily created singleton that game code calls to initialise,
 * log in, show the help, about-us, real-name, anti-addiction and account-cancel screens, open
 * agreement links, request WeChat withdrawals, configure ad preloading and report tracking events.
 * Initialisation is a chain of callbacks: initSdk restores saved ad counters and starts the crash
 * and log helpers, then waits for HZUtil.init. It copies the device ids that step produced into
 * JMConstant and starts analytics, and login then fetches a token, loads the user account and may
 * run a game login before reporting success. State is shared through the JMConstant singleton.
 * Most other public methods return early with only a log line until its getInitSdk flag is true,
 * so they must be called after initialisation completes.
 */
package com.sdk.jumeng;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.anythink.publish.core.api.APSDK;
import com.google.gson.reflect.TypeToken;
import com.talrevo.base.JLJZConstant;
import com.talrevo.base.YSky;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.mode.GamePass;
import com.talrevo.base.mode.UserCashOut;
import com.talrevo.base.yok.YOkCallBack;
import com.sdk.jumeng.aboutus.AboutUsCenter;
import com.sdk.jumeng.aboutus.callback.AboutUsCompleteCallBack;
import com.sdk.jumeng.antiaddiction.AntiAddictionCenter;
import com.sdk.jumeng.antiaddiction.callback.AntiAddictionCompleteCallBack;
import com.sdk.jumeng.bugly.BugLyUtils;
import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.callback.PayWxCallBack;
import com.sdk.jumeng.callback.PreLoadInsertCallBack;
import com.sdk.jumeng.callback.UserCallBack;
import com.sdk.jumeng.cancelaccount.CancelAccountCenter;
import com.sdk.jumeng.cancelaccount.callback.CancelAccountCompleteCallBack;
import com.sdk.jumeng.csj.AppLogHelper;
import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.entity.LoginDataJM;
import com.sdk.jumeng.feedback.HelpCenter;
import com.sdk.jumeng.feedback.callback.HelpCompleteCallBack;
import com.sdk.jumeng.hz.HZUtil;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.ResponseModel;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.notification.ben.ProtocolConfigDataJM;
import com.sdk.jumeng.notification.ben.ProtocolType;
import com.sdk.jumeng.payment.wx.WXUtil;
import com.sdk.jumeng.payment.wx.ben.BindWxJM;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.sdk.jumeng.realnameauthentication.AuthenticationCenter;
import com.sdk.jumeng.realnameauthentication.callback.AuthenticationCompleteCallBack;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.GDConfigDB;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.topon.ADPayUtils;
import com.sdk.jumeng.utils.JMDeviceUtils;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.error.ErrorCode;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.log.JMLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

// 常见SDK对外接口
public class JMSApi {

    /**
     * Public activity reference, read and written through the accessors below; no other method in
     * this class reads it.
     */
    public Activity currentActivity;

    private static JMSApi instance;

    /**
     * Lazily creates the single instance; the class lock is taken on every call, so the first
     * instance created is the one every later caller receives.
     */
    public static JMSApi getInstance() {
        synchronized (JMSApi.class) {
            if (instance == null) {
                instance = new JMSApi();
            }
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }


    /**
     * Convenience overload that passes beforeLoad = -1, so initialisation ends after the plain
     * login and reports onInitSuccess with an empty string.
     */
    public void initSdk(final Activity activity, final InitCallBack initCallBack) {
        initSdk(activity, -1, initCallBack);
    }


    /**
     * SDK 初始化
     */
    public void initSdk(final Activity activity, final int beforeLoad, final InitCallBack initCallBack) {
        // A null activity fails at once with ErrorCode.unknown; initCallBack is used here without
        // a null check, so callers must always pass one.
        if (activity == null) {
            JMLog.d(" 承载上下文不存在");
            initCallBack.onInitFail(ErrorCode.unknown.getCode());
            return;
        }

        // Once JMConstant reports the SDK initialised, repeat calls are answered with success and
        // an empty result, and none of the steps below run again.
        if (JMConstant.getInstance().getInitSdk()) {
            JMLog.d("请勿重复初始化 SDK");
            initCallBack.onInitSuccess("");
            return;
        }
        JMLog.d("initSdk  --------------------》");


        // Application setup comes first; exitApp later takes its context from
        // JuMengSDKAPP.getContext().
        JuMengSDKAPP.init(activity.getApplication());


        // 初始化设备ID
        JMConstant.getInstance().setAndroidId(JMDeviceUtils.getAndroidId(activity));
        // Restores saved ad counters and eCPM values from SQLite into JMConstant before the crash,
        // log and ad helpers start.
        upData();

        // BugLy 异常上报
        BugLyUtils.getInstance().initBugLy(activity, SDKKey.BugLy_AppId.getParams());
        // 穿山甲 AppLog 信息采集
        AppLogHelper.initAppLog(SDKKey.CSJ_AppLog_ID.getParams(), JMConstant.getInstance().getChannel(), activity);

        // 黑镇实例化
        HZUtil.getInstance().init(activity, new XCallback() {
            // This callback is the gate for login. Four checks run in order and the first that
            // fails ends initialisation with its own code: SM not initialised or an empty SM id
            // give SM_FAIL, TD not initialised gives TD_FAIL, and an empty OAID gives
            // msa_initialization_failed.
            @Override
            public void successful(JSONObject jsonObject) {
                JMLog.d("initSdk  --------------------》successful");
                if (!JLJZConstant.getInstance().isSm_init()) {
                    initCallBack.onInitFail(ErrorCode.SM_FAIL.getCode());
                    return;
                }
                JMLog.d("initSdk  ----------------2----》successful");
                if (TextUtils.isEmpty(YSky.getSMId())) {
                    initCallBack.onInitFail(ErrorCode.SM_FAIL.getCode());
                    return;
                }
                JMLog.d("initSdk  ----------------3----》successful");
                if (!JLJZConstant.getInstance().isTd_init()) {
                    initCallBack.onInitFail(ErrorCode.TD_FAIL.getCode());
                    return;
                }
                if (TextUtils.isEmpty(YSky.getOaid())) {
                    initCallBack.onInitFail(ErrorCode.msa_initialization_failed.getCode());
                    return;
                }
                JMLog.d("initSdk  ----------------4----》successful");
                // Only after every check passes are the ids copied into JMConstant and the sm and
                // msa flags set to true, which login checks next.
                JMConstant.getInstance().setSm_id(YSky.getSMId());
                JMConstant.getInstance().setMsa_id(YSky.getOaid());
                JMConstant.getInstance().setTdId(YSky.getTdId());
                JMConstant.getInstance().setZt_id(YSky.getRegisterId());
                JMConstant.getInstance().setSm_init(true);
                JMConstant.getInstance().setMsa_init(true);
                // The A/B values are optional. Both id_a and id_b must parse before either is
                // stored, so a missing id_b leaves both earlier values unchanged while
                // initialisation still continues.
                if (jsonObject != null) {
                    try {
                        int id_a = jsonObject.getInt("id_a");
                        int id_b = jsonObject.getInt("id_b");
                        JMConstant.getInstance().setAbtest_id(id_a);
                        JMConstant.getInstance().setAbtest_id2(id_b);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JMLog.d("initSdk  ----------------6----》successful");
                // Analytics is initialised here, before login, whose callbacks report
                // register_success and other events through ThinkingAnalyticsSDKUtils.
                ThinkingAnalyticsSDKUtils.getInstance().initThinkingDataSDK(activity, SDKKey.SS_AppId.getParams(), SDKKey.SS_ReportUrl.getParams());

                JMLog.d("inti -- SDK 完成执行登录");


                // Hands over to the static login chain; from here on, initialisation ends in
                // success or failure only through login's callbacks.
                JMSApi.login(beforeLoad, initCallBack);
            }

            @Override
            public void error(String error) {
                // Any failure reported by HZUtil.init becomes HZ_ZT_FAIL; the error text itself is
                // only logged.
                JMLog.e("inti HZUtil  init onInitFail --= " + error);
                initCallBack.onInitFail(ErrorCode.HZ_ZT_FAIL.getCode());
            }
        });


    }

    /**
     * 登录认证 获取token 操作
     *
     * @param beforeLoad      -1 只进行登录，其他值还会进行游戏登录
     * @param initCallBack
     */
    private static void login(final int beforeLoad, final InitCallBack initCallBack) {
        JMLog.d("initSdk  ----------------7----》login");
        // Login is refused only when both the msa and sm flags are false; on the initSdk path both
        // were just set to true, so the token request always goes ahead from there.
        if (!JMConstant.getInstance().isMsa_init() && !JMConstant.getInstance().isSm_init()) {
            initCallBack.onInitFail(ErrorCode.HZ_ZT_FAIL.getCode());
            return;
        }
        ApiRequest.getInstance().loginById(new RequestCallback<LoginDataJM>() {
            @Override
            public void onResponse(String result) {
                JMLog.d("initSdk  ----------------8----》login ：" + result);
                // Token, user id and creation time are stored only when the response parses;
                // login_init is set to true either way, so a null parse still moves on to the
                // account request.
                LoginDataJM loginDataJM = GsonUtil.jsonToObj(result, LoginDataJM.class);
                try {
                    if (loginDataJM != null) {
                        JMConstant.getInstance().setCreateTime(loginDataJM.getCreateTime());
                        JMConstant.getInstance().setToken(loginDataJM.getToken());
                        JMConstant.getInstance().setUserId(loginDataJM.getUserId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JMConstant.getInstance().setLogin_init(true);

                // Reports ad watch with -1 and "-1" right after login; setUpdateADList sends -2
                // with "-1" in the same way.
                ApiRequest.getInstance().update_user_ad_watch(-1, "-1");


                // Initialisation succeeds only if the account request succeeds too; when it fails,
                // the caller gets getUserAccount_failed rather than the server's code.
                JMSApi.getInstance().getUserAccount(new UserCallBack() {
                    @Override
                    public void onSuccess(JMUser data) {
                        JMLog.d("initSdk  ----------------9----》login ：" + result);

                        // register_success receives 1 when the account loads, and the error code
                        // on each failure path below.
                        ThinkingAnalyticsSDKUtils.getInstance().register_success(1);
                        // beforeLoad picks the ending: -1 reports success with an empty string,
                        // while any other value, for example 0, first runs jmGameUser_login and
                        // passes that response text to onInitSuccess.
                        if (beforeLoad == -1) {  // 只需要登录 不提前加载
                            // Success is delivered only while JMConstant reports the SDK
                            // initialised; otherwise the chain ends without calling initCallBack
                            // at all.
                            if (JMConstant.getInstance().getInitSdk() && initCallBack != null) {
                                initCallBack.onInitSuccess("");
                            }

                        } else {
                            /**
                             * 进行游戏登录  游戏登录成功  才视为初始化成功
                             */
                            ApiRequest.getInstance().jmGameUser_login(new RequestCallback<Object>() {
                                @Override
                                public void onResponse(String result) {
                                    if (JMConstant.getInstance().getInitSdk() && initCallBack != null) {
                                        initCallBack.onInitSuccess(result);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // A failed game login is reported to the caller as
                                    // C_getUserAccount_failed, while analytics receives the raw
                                    // error code.
                                    ThinkingAnalyticsSDKUtils.getInstance().register_success(code);

                                    if (initCallBack != null) {
                                        initCallBack.onInitFail(ErrorCode.C_getUserAccount_failed.getCode());
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onFail(int code) {
                        ThinkingAnalyticsSDKUtils.getInstance().register_success(code);

                        if (initCallBack != null) {
                            initCallBack.onInitFail(ErrorCode.getUserAccount_failed.getCode());
                        }
                    }
                });


            }

            @Override
            public void onError(int code, String message) {
                // A failed token request passes the server's code straight through to onInitFail
                // after reporting it to analytics.
                ThinkingAnalyticsSDKUtils.getInstance().register_success(code);
                if (initCallBack != null) {
                    initCallBack.onInitFail(code);
                }
            }
        });
    }


    /**
     * 获取用户账户信息
     */
    public void getUserAccount(final UserCallBack userCallBack) {

        // The response text is not read here; on success the callback receives the user object
        // JMConstant holds at that moment, and on error the code.
        ApiRequest.getInstance().getUserAccount(new RequestCallback<Object>() {
            @Override
            public void onResponse(String result) {
                if (userCallBack != null) {
                    userCallBack.onSuccess(JMConstant.getInstance().getUser());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (userCallBack != null) {
                    userCallBack.onFail(code);
                }
            }
        });
    }


    /**
     * 显示帮助反馈界面
     */
    public void feedbackViewShow(Context context) {
        // Like the other screen methods, this returns with only a log line before initialisation;
        // both help callbacks are empty, so the caller learns no outcome.
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        HelpCenter.getInstance().initHelp(context, new HelpCompleteCallBack() {
            @Override
            public void HelpFail() {

            }

            @Override
            public void HelpSuccess() {

            }
        });

    }


    /**
     * 显示关于我们界面
     */
    public void aboutUsViewShow(Context context) {

        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // Opens the about-us screen only after initialisation; its success and failure callbacks
        // do nothing.
        AboutUsCenter.getInstance().initAboutUs(context, new AboutUsCompleteCallBack() {
            @Override
            public void AboutUsFail() {

            }

            @Override
            public void AboutUsSuccess() {
            }
        });
    }


    public void setAuthenticationView(Activity activity, final AuthenticationCompleteCallBack authenticationCompleteCallBack) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }

        // A realName value of 0 skips the real-name screen and reports AuthenticationSuccess(1) at
        // once; any other value opens AuthenticationCenter, which reports through the caller's
        // callback.
        if (JMConstant.getInstance().getRealName() == 0) {
            authenticationCompleteCallBack.AuthenticationSuccess(1);
            return;
        }

        AuthenticationCenter.getInstance().initAuthentication(activity, authenticationCompleteCallBack);
    }

    /**
     * 显示防沉迷界面，被强制下线时退出进程
     */
    public void setAntiAddictionView(Context context) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }

        AntiAddictionCenter.getInstance().initAntiAddiction(context, new AntiAddictionCompleteCallBack() {
            @Override
            public void AntiAddictionInitSuccess() {

            }

            @Override
            public void AntiAddictionInitFail() {

            }

            @Override
            public void AntiAddictionForcedOffline() {
                // A forced offline from the anti-addiction screen ends the whole process with exit
                // status 0; the init callbacks above do nothing.
                System.exit(0);
            }
        });


    }


    public void setTrackSS(String eventName, String propertyJson) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        JMLog.d(String.format("setTrack ： %s  | %s", eventName, propertyJson));
        // The event name and JSON property string are forwarded unchanged; no check of the JSON
        // happens here.
        ThinkingAnalyticsSDKUtils.getInstance().setTrack(eventName, propertyJson);

    }


    /**
     * 微信授权登录
     *
     * @param activity
     */
    public void setWxLogin(Context activity, final WXCallBack callBack) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }

        // With the isDebug_BaiBao flag on, onSuccess fires immediately and no WeChat login is
        // started.
        if (JMConstant.getInstance().isDebug_BaiBao()) {
            // 过审直接通过
            callBack.onSuccess();
            return;
        }

        WXUtil.getInstance().setWXLogin(activity, callBack);

    }


    /**
     * 账户注销
     */
    public void cancelAccountShow(Context context, final CancelAccountCompleteCallBack callBack) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // After initialisation, the caller's callback is handed straight to CancelAccountCenter,
        // which reports the result.
        CancelAccountCenter.getInstance().initCancelAccount(context, callBack);
    }


    // 隐私协议跳转
    private void openAgreement(Context context, int type) {
        // The URL comes from JMConstant, where openPrivacyAgreement stores it; an unknown type or
        // a URL not yet stored leaves url empty, so a toast is shown and no activity starts.
        String url = "";
        if (type == ProtocolType.PRIVACY_AGREEMENT.getKey()) {
            url = JMConstant.getInstance().getPrivacy_policy_url();
        } else if (type == ProtocolType.USER_AGREEMENT.getKey()) {
            url = JMConstant.getInstance().getUser_agreement_url();
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "链接地址为空", Toast.LENGTH_SHORT).show();
            return;
        }


        Intent intent = new Intent();
        // A VIEW intent with the parsed URI hands the link to whichever installed app handles it.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }


    // 用户隐私协议 跳转
    public void openPrivacyAgreement(final Context context, final int type) {

        // Every call fetches the agreement list first, stores each URL by protocol type, then
        // opens the requested one; passing ProtocolType.DEF only refreshes the stored URLs and
        // also suppresses the error toast.
        ApiRequest.getInstance().getPrivacyAgreement(new RequestCallback<List<ProtocolConfigDataJM>>() {
            @Override
            public void onResponse(String result) {
                Type listType = new TypeToken<List<ProtocolConfigDataJM>>() {
                }.getType();
                List<ProtocolConfigDataJM> data = GsonUtil.gson.fromJson(result, listType);
                if (data == null) {
                    JMLog.d("协议 返回参数异常 为空data");
                    return;
                }
                JMLog.e("数据1：getPrivacyAgreement  = " + GsonUtil.objToJson(data));

                // Entries of other protocol types are ignored; if two entries share a type, the
                // later one overwrites the earlier URL.
                for (int i = 0; i < data.size(); i++) {
                    ProtocolConfigDataJM protocolConfigDataJM = data.get(i);
                    if (protocolConfigDataJM.getProtocolType() == ProtocolType.PRIVACY_AGREEMENT.getKey()) {
                        // 隐私协议
                        JMConstant.getInstance().setPrivacy_policy_url(protocolConfigDataJM.getProtocolUrl());

                    } else if (protocolConfigDataJM.getProtocolType() == ProtocolType.USER_AGREEMENT.getKey()) {
                        //用户使用协议
                        JMConstant.getInstance().setUser_agreement_url(protocolConfigDataJM.getProtocolUrl());
                    }
                }

                if (type != ProtocolType.DEF.getKey()) {
                    openAgreement(context, type);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (type != ProtocolType.DEF.getKey()) {
                    Toast.makeText(context, "请求失败  " + code, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    // 获取当前本地用户内容
    public String getUser() {
        // Returns the JMConstant user serialised to JSON, or an empty string before
        // initialisation.
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return "";
        }
        return GsonUtil.objToJson(JMConstant.getInstance().getUser());
    }


    /*
      ----------------提现相关----------------
     */

    /**
     * 微信提现
     *
     * @param context
     * @param type
     * @param callback
     */
    public void payWx(Context context, int type, String sceneId, final String md_json, final PayWxCallBack callback) {
        // Requests a withdrawal, reports the outcome to analytics using fields from md_json, and
        // then calls the caller's callback in every case, even when building the report throws.
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }


        ApiRequest.getInstance().wxPay(context, type, sceneId, new RequestCallback<ResponseModel<BindWxJM>>() {
            @Override
            public void onResponse(String result) {
                // Any parse failure, for example md_json lacking amount or the response lacking
                // orderId, skips the analytics report but still reaches callback.onSuccess with
                // the raw result.
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject mdJsonStr = new JSONObject(md_json);

                    // The server's status becomes the reported result, and the whole response text
                    // goes into result_msg.
                    int code = resultJson.getInt("status");
                    String jm_order_id = resultJson.getString("orderId");

                    JSONObject json = new JSONObject();
                    json.put("withdrawal_method", mdJsonStr.getString("withdrawMethod"));
                    json.put("scene_id", mdJsonStr.getString("sceneId"));
                    json.put("amount", mdJsonStr.getDouble("amount"));
                    json.put("total", mdJsonStr.getDouble("total"));
                    json.put("result", code);
                    json.put("jm_order_id", jm_order_id);
                    json.put("result_msg", result);
                    String report_order_id = "";
                    // A report order id is built only when status is 0 and orderId is non-empty,
                    // by joining the sm id, app_Source and orderId without separators: sm id "ab",
                    // source "3" and order "77" give "ab377". Otherwise an empty id is reported.
                    if (code == 0 && !TextUtils.isEmpty(jm_order_id)) {

                        report_order_id = String.format("%s%s%s", JMConstant.getInstance().getSm_id(), SDKKey.app_Source.getParams(), jm_order_id);
                    }
                    ThinkingAnalyticsSDKUtils.getInstance().withdrawal_result(report_order_id, json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {

                try {
                    // The failure report needs the same four md_json fields; if one is missing,
                    // the report is skipped, but onFail still runs.
                    JSONObject mdJsonStr = new JSONObject(md_json);
                    JSONObject json = new JSONObject();
                    json.put("withdrawal_method", mdJsonStr.getString("withdrawMethod"));
                    json.put("scene_id", mdJsonStr.getString("sceneId"));
                    json.put("amount", mdJsonStr.getDouble("amount"));
                    json.put("total", mdJsonStr.getDouble("total"));
                    // A failed request is reported with result 2, an empty order id and the error
                    // message, and carries no jm_order_id field.
                    json.put("result", 2);
                    json.put("result_msg", message);
                    ThinkingAnalyticsSDKUtils.getInstance().withdrawal_result("", json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onFail(code, message);

            }
        });
    }


    private void checkAdPlan() {
        // Calls YSky.isAdPlan with a callback that only logs finish, success and error and changes
        // no state.
        YSky.isAdPlan(new YOkCallBack() {
            @Override
            public void finish() {
                JMLog.e("YOkCallBack  -- finish");
            }

            @Override
            public void success() {
                super.success();
                JMLog.e("YOkCallBack  -- success");
            }

            @Override
            public void error() {
                super.error();
                JMLog.e("YOkCallBack  -- error");
            }
        });

    }

    /**
     * Log tag used by setUpdateADList for its message before initialisation.
     */
    String tag = "setUpdateADList:";

    /**
     * 对外提供广告列表 更新方法
     */
    public void setUpdateADList(Activity activity, String listJson, PreLoadInsertCallBack preLoadInsertCallBack) {
        // Parses the caller's ad list, stores it, tags and preloads the enabled preload
        // placements, and configures the splash request once. It stops quietly before
        // initialisation, when isDebug_BaiBao is on, on an empty string, or when the JSON does not
        // parse.
        if (!JMConstant.getInstance().getInitSdk()) {
            Log.e(tag, "SDK 初始化未完成 ");
            return;
        }

        if (JMConstant.getInstance().isDebug_BaiBao()) {
            // 是过审版本  不进行初始化请求
            return;
        }
        if (TextUtils.isEmpty(listJson)) {
            return;
        }

        // 数据解析
        JMLog.e("preLoadInsert  开始配置预加载  数据组装");
        Type listType = new TypeToken<ArrayList<JMAdItem>>() {
        }.getType();
        ArrayList<JMAdItem> data = GsonUtil.jsonToObj(listJson, listType);
        if (data == null) {
            return;
        }
        Map<String, Object> localExtra = new HashMap<>();
        // The full parsed list is stored, including items that are switched off or not preloaded;
        // only the loop below filters them.
        JMConstant.getInstance().setListAd(data);

        ArrayList<String> placementIDList = new ArrayList<>();

        boolean isOnce = true;

        for (int i = 0; i < data.size(); i++) {
            JMAdItem adItem = data.get(i);
            // Only items with on_off == 1 and preload == 1 are used; any other value, including 0,
            // skips the item completely, local extras included.
            if (adItem.getOn_off() != 1) {
                continue;
            }
            if (adItem.getPreload() != 1) {
                continue;
            }

            placementIDList.add(adItem.getmPlacementId());

            Map<String, Object> setLocalExtraForPlacementId = new HashMap<>();
            // Each used placement gets its own random session id, plus the channel and abtest_id2,
            // as local extras.
            setLocalExtraForPlacementId.put("ad_req_session_id", UUID.randomUUID().toString());
            setLocalExtraForPlacementId.put("channel", JMConstant.getInstance().getChannel());
            setLocalExtraForPlacementId.put("user_number", JMConstant.getInstance().abtest_id2);
            APSDK.setLocalExtraForPlacementId(adItem.getmPlacementId(), setLocalExtraForPlacementId);


            // Only the first used item with ad_type 0 configures the splash extras; later ones
            // still join the preload list but leave those settings as they are.
            if (adItem.getAd_type() == 0) {//开屏广告的网络参数配置
                if (isOnce) {
                    isOnce = false;
                    // fetch_timeout is request_timeout multiplied by 1000, so a request_timeout of
                    // 5 becomes 5000.
                    JMLog.e("preLoadInsert  配置开屏相关配置" + adItem.getmPlacementId());
                    // 开屏网络请求超时配置

                    localExtra.put("fetch_timeout", adItem.getRequest_timeout() * 1000);
                    // default_config is added only when SDKKey supplies a non-empty value.
                    if (!TextUtils.isEmpty(SDKKey.Topon_DEFAULT_CONFIG.getParams())) {
                        localExtra.put("default_config", SDKKey.Topon_DEFAULT_CONFIG.getParams());
                    }

                    // The splash size is the full display size in pixels, read from the activity's
                    // resources, so activity must be non-null whenever such an item exists.
                    int deviceWidth = activity.getResources().getDisplayMetrics().widthPixels;// 屏幕宽（像素）
                    int deviceHeight = activity.getResources().getDisplayMetrics().heightPixels;// 屏幕高（像素，如：800p）
                    localExtra.put("key_width", deviceWidth);//展示开屏的界面真实宽度 单位为px(像素)
                    localExtra.put("key_height", deviceHeight);//展示开屏的界面真实高度 单位为px(像素)


                    APSDK.setLocalExtraForSplash(localExtra);
                }
            }
        }
        JMLog.e("preLoadInsert  开始配置预加载" + placementIDList.size());

        // Reports ad watch with -2 and "-1" before preloading starts.
        ApiRequest.getInstance().update_user_ad_watch(-2, "-1");

        // The same filtered placement list drives both ADPayUtils preloading and
        // HZUtil.setLuckHelper; an empty list is still passed to both.
        ADPayUtils.getInstance().preLoadInsert(placementIDList, preLoadInsertCallBack);
        HZUtil.getInstance().setLuckHelper(activity, placementIDList);


    }

    public void smRiskAudit(Context context) {
        // Forwards to ApiRequest without the initialisation check the other public methods use.
        ApiRequest.getInstance().smRiskAudit(context);
    }

    /**
     * 数据回填
     */
    private void upData() {
        // Each counter and eCPM value is read from the GDConfig table by its key with 0L as the
        // default, overwriting whatever JMConstant held before.
        JMConstant.getInstance().ad_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.ad_total.getKey(), 0L);
        JMConstant.getInstance().splash_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.splash_total.getKey(), 0L);
        JMConstant.getInstance().rewardedvideo_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.rewardedvideo_total.getKey(), 0L);
        JMConstant.getInstance().interstitial_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.interstitial_total.getKey(), 0L);
        JMConstant.getInstance().native_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.native_total.getKey(), 0L);

        JMConstant.getInstance().avg_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_RewardVideo_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_RewardVideo_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_Native_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_Native_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_Splash_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_Splash_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_Interstitial_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_Interstitial_ecpm.getKey(), 0L);

        JMConstant.getInstance().first_splash_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_splash_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_native_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_native_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_Interstitial_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_Interstitial_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_rewardVideo_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_rewardVideo_ecpm.getKey(), 0L);

        JMConstant.getInstance().first_ad = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_ad.getKey(), 0L);
        JMConstant.getInstance().last_ad = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.last_ad.getKey(), 0L);

    }

    /**
     * 定时打印
     */
    @Deprecated
    private void regularUpdateTrackTags() {

        // Schedules a log line at once and then every 600000 ms (1000 * 60 * 10, ten minutes) on a
        // new Timer; the timer reference is not kept.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                JMLog.e("regularUpdateTrackTags ---->");

            }
        }, 0, 1000 * 60 * 10); // 10分钟一次
    }


    // 获取渠道号
    public String getChannel() {
        return JMConstant.getInstance().getChannel();
    }

    // 获取预加载完成回调
    public double getPreloadFinished() {
        double eCpm = -1;
        // Returns -1 until JMConstant reports preloading finished, then whatever
        // YSky.getFirstEcpm() returns.
        if (JMConstant.getInstance().isPreloadFinished()) {
            eCpm = YSky.getFirstEcpm();
        }
        return eCpm;

    }

    // 黑镇主动进行上报接口对接
    public void setHZTrackGamePass(int type, String data) {
        // type picks the report. 1 parses data as GamePass and 2 as UserCashOut, and each is sent
        // only if the JSON parses; 3 ignores data and reports usage duration, and any other type
        // does nothing.
        switch (type) {
            //上报 游戏关卡事件
            case 1:
                GamePass gamePass = GsonUtil.jsonToObj(data, GamePass.class);
                if (gamePass != null) {
                    YSky.trackGamePass(gamePass);
                    JMLog.e("setHZTrackGamePass:trackGamePass");
                }
                break;
            //上报 用户提现事件
            case 2:
                UserCashOut userCashOut = GsonUtil.jsonToObj(data, UserCashOut.class);
                if (userCashOut != null) {
                    YSky.trackUserCashOut(userCashOut);
                }
                break;
            // 进行用户使用时长上报
            case 3:
                YSky.trackUsageDuration();
                break;

            default:
                break;
        }
    }

    //  用于退出游戏时操作
    public void exitApp() { // 移除所有正在运行的 Task
        // Uses the application context from JuMengSDKAPP to list this app's tasks, then finishes
        // and removes each one.
        ActivityManager activityManager = (ActivityManager) JuMengSDKAPP.getContext().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : appTaskList) {
            appTask.finishAndRemoveTask();// 移除
        }
    }


}
