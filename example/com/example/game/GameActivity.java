/*
 * Drives the SDK the way a game would. onCreate sets the SDKKey values and starts initSdk, and
 * only a successful init leads to play(), which calls every job once and ends with playAds(). A
 * successful wx login leads on to withdraw(). Jobs that answer through a callback are counted in
 * pending, which is raised before the call and lowered by answered(); other jobs go through
 * print() alone, and the run is finished when pending is zero.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.publish.core.api.APAdManager;
import com.anythink.publish.core.api.APExtraInfo;
import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.callback.PayWxCallBack;
import com.sdk.jumeng.callback.UserCallBack;
import com.sdk.jumeng.cancelaccount.callback.CancelAccountCompleteCallBack;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.notification.ben.ProtocolType;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.sdk.jumeng.realnameauthentication.callback.AuthenticationCompleteCallBack;
import com.sdk.jumeng.utils.SDKKey;
import com.talrevo.luck.listener.YPostListener;
import com.talrevo.luck.na_and_vi.YTOAPANative;
import com.talrevo.luck.utils.LuckHelper;

import java.util.Collections;

/** The game's side: sets the SDK's settings, starts it, then calls each job once and prints what it returns. */
public class GameActivity extends Activity {
    /**
     * Two placements, keyed like JMAdItem's fields. splash_1 has ad_type 0 and a 3-second
     * request_timeout. reward_1 has ad_type 1 and no timeout key. Both have on_off and preload set
     * to 1.
     */
    private static final String AD_LIST = "[{\"on_off\":1,\"preload\":1,\"placement_id\":\"splash_1\",\"ad_type\":0,\"request_timeout\":3},"
            + "{\"on_off\":1,\"preload\":1,\"placement_id\":\"reward_1\",\"ad_type\":1}]";
    /** Answers still awaited; the game is done when none is left. */
    public int pending = 1;
    private FrameLayout adContainer;

    static void print(String job, Object result) {
        System.out.println(job + " -> " + result);
    }

    /**
     * Used only for answers counted in pending; each counted call must reach exactly one
     * answered(), or the count never returns to zero.
     */
    private void answered(String job, Object result) {
        print(job, result);
        pending--;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
        // Set before initSdk because ApiRequest reads Server_Url, and the channel through
        // JMConstant, each time it sends a request.
        SDKKey.Server_Url.setParams("http://127.0.0.1:8765");
        SDKKey.Channel.setParams("example_channel");
        SDKKey.SS_AppId.setParams("example_ss_app");
        SDKKey.app_Source.setParams("EX");
        // Called before init to show what getUser returns at that point; the quotes make an empty
        // or null result visible in the output.
        print("getUser before init", "\"" + JMSApi.getInstance().getUser() + "\"");
        JMSApi.getInstance().initSdk(this, 1, new InitCallBack() {
            @Override
            public void onInitSuccess(String result) {
                // answered() brings pending to zero here, but play() raises it again within the
                // same main-thread callback, so the test loop, which checks only between looper
                // idles, never sees zero in between.
                answered("initSdk", "onInitSuccess(" + result + ")");
                play();
            }

            @Override
            public void onInitFail(int code) {
                answered("initSdk", "onInitFail(" + code + ")");
            }
        });
    }

    private void play() {
        final JMSApi api = JMSApi.getInstance();
        // A second init after success; its answer is only printed, not counted, so the run does
        // not wait for it.
        api.initSdk(this, new InitCallBack() {
            @Override
            public void onInitSuccess(String result) {
                print("initSdk again", "onInitSuccess(\"" + result + "\")");
            }

            @Override
            public void onInitFail(int code) {
                print("initSdk again", "onInitFail(" + code + ")");
            }
        });
        // Raised before each counted call, so the count stays right even if the answer were
        // delivered at once.
        pending++;
        api.getUserAccount(new UserCallBack() {
            @Override
            public void onSuccess(JMUser data) {
                answered("getUserAccount", "onSuccess(user " + data.getUserId() + ", realName " + data.getRealName() + ")");
            }

            @Override
            public void onFail(int code) {
                answered("getUserAccount", "onFail(" + code + ")");
            }
        });
        print("getUser", api.getUser());
        print("getChannel", api.getChannel());
        api.feedbackViewShow(this);
        api.aboutUsViewShow(this);
        api.setAuthenticationView(this, new AuthenticationCompleteCallBack() {
            @Override
            public void AuthenticationSuccess(int result) {
                print("setAuthenticationView", "AuthenticationSuccess(" + result + ")");
            }

            @Override
            public void AuthenticationFail(int code) {
                print("setAuthenticationView", "AuthenticationFail(" + code + ")");
            }
        });
        api.setAntiAddictionView(this);
        api.cancelAccountShow(this, new CancelAccountCompleteCallBack() {
            @Override
            public void CancelAccountSuccess() {
                print("cancelAccountShow", "CancelAccountSuccess()");
            }

            @Override
            public void CancelAccountFail(int code) {
                print("cancelAccountShow", "CancelAccountFail(" + code + ")");
            }
        });
        api.setTrackSS("example_level_start", "{\"level\":1}");
        pending++;
        api.setWxLogin(this, new WXCallBack() {
            @Override
            public void onSuccess() {
                answered("setWxLogin", "onSuccess()");
                // withdraw() is chained to login success, so payWx runs only after wx login; its
                // own pending++ follows the decrement inside the same callback.
                withdraw();
            }

            @Override
            public void onFail(int code, String message) {
                answered("setWxLogin", "onFail(" + code + ", " + message + ")");
            }
        });
        api.openPrivacyAgreement(this, ProtocolType.PRIVACY_AGREEMENT.getKey());
        api.smRiskAudit(this);
        // Types 1, 2 and 3, the last with an empty payload; none takes a callback, so they are
        // printed rather than counted.
        api.setHZTrackGamePass(1, "{\"level\":1,\"duration\":42}");
        api.setHZTrackGamePass(2, "{\"amount\":0.3}");
        api.setHZTrackGamePass(3, "");
        print("smRiskAudit, setHZTrackGamePass 1/2/3", "sent to the server");
        playAds(api);
    }

    private void withdraw() {
        pending++;
        // Withdraws 0.3 for scene_1 with type 1; the JSON repeats the scene id and amount.
        JMSApi.getInstance().payWx(this, 1, "scene_1", "{\"withdrawMethod\":\"wx\",\"sceneId\":\"scene_1\",\"amount\":0.3,\"total\":0.3}",
                new PayWxCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        answered("payWx", "onSuccess(" + result + ")");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        answered("payWx", "onFail(" + code + ", " + message + ")");
                    }
                });
    }

    private void playAds(final JMSApi api) {
        LuckHelper.init(this, "example_app", "example_key");
        LuckHelper.initCustomMap(Collections.singletonMap("user_level", 1));
        LuckHelper.INSTANCE.initTTSdk(this, "example_tt_app", "Example Game");
        // The ads the ad stand-in has on offer.
        APAdManager.getInstance().stockAd("splash_1", "4", 12.5, null);
        APAdManager.getInstance().stockAd("reward_1", "1", 30.0, null);
        // Each stockAd call pairs a placement id with a type string and an eCPM; only the native
        // placement gets an ATNativeMaterial, while the two above pass null.
        ATNativeMaterial material = new ATNativeMaterial();
        material.title = "Example ad";
        material.descriptionText = "An ad from the ad stand-in";
        material.callToActionText = "Open";
        APAdManager.getInstance().stockAd("native_1", "0", 5.0, material);

        // Printed before setUpdateADList so it can be compared with the value read again once
        // preload finishes.
        print("getPreloadFinished", api.getPreloadFinished());
        pending++;
        api.setUpdateADList(this, AD_LIST, () -> answered("setUpdateADList", "preload finished, getPreloadFinished = " + api.getPreloadFinished()));

        pending++;
        YTOAPANative nativeAd = new YTOAPANative();
        nativeAd.activity = this;
        nativeAd.viewGroup = adContainer;
        nativeAd.luckId = "native_1";
        nativeAd.mFromPage = "GameActivity";
        // Only onAdImpressed lowers pending, so a native ad that loads but is never impressed
        // keeps the run waiting until the test's deadline.
        nativeAd.yPostListener = new YPostListener() {
            @Override
            public void onAdImpressed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) {
                answered("YTOAPANative.onLoad", "onAdImpressed(" + placementId + ", eCPM " + adInfo.ecpm + ")");
            }
        };
        nativeAd.onLoad();
    }
}
