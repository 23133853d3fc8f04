/*
 * Exercises SDK calls that reach the network or third-party receivers: privacy links, WeChat
 * login, WeChat withdrawals, analytics tracking and the risk audit. Each test starts an SDK
 * against a local SdkServer through TestSupport. It then blocks with TestSupport.await until the
 * asynchronous callback or side effect shows up. Analytics events are read back from the
 * ThinkingAnalyticsSDK instance for the app id TestSupport configures. Server-side effects are
 * checked on the SdkServer's accounts, withdrawals and riskAudits. The WeChat helpers turn each
 * callback into one string: "ok", the success body, or "fail:" plus the code.
 */
package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sdk.jumeng.callback.PayWxCallBack;
import com.sdk.jumeng.notification.ben.ProtocolType;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.tencent.mm.opensdk.WXAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Withdrawal details handed to payWx; the total of 1.5 reappears in the withdrawal_result
     * event.
     */
    private static final String MD_JSON = "{\"withdrawMethod\":\"wx\",\"sceneId\":\"s1\",\"amount\":0.3,\"total\":1.5}";

    /**
     * eventNames and eventProperties run in parallel, so the last index of the name selects that
     * event's properties, and null means no such event was recorded; "ss_app" is the analytics app
     * id set by TestSupport.reset.
     */
    private static JSONObject lastEvent(String name) {
        ThinkingAnalyticsSDK analytics = ThinkingAnalyticsSDK.sharedInstance(null, "ss_app", null);
        int last = analytics.eventNames.lastIndexOf(name);
        return last < 0 ? null : analytics.eventProperties.get(last);
    }

    private static String wxLogin(Activity activity) {
        // A one-slot array lets the anonymous callback hand its outcome back to this method; await
        // idles the main looper until one of the callbacks writes it.
        final String[] result = {null};
        JMSApi.getInstance().setWxLogin(activity, new WXCallBack() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = "fail:" + code;
            }
        });
        TestSupport.await(() -> result[0] != null);
        return result[0];
    }

    private static String payWx(Activity activity) {
        final String[] result = {null};
        // Requests amount 1 in scene s1; on success the server's JSON body is returned unchanged,
        // so callers can parse it.
        JMSApi.getInstance().payWx(activity, 1, "s1", MD_JSON, new PayWxCallBack() {
            @Override
            public void onSuccess(String body) {
                result[0] = body;
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = "fail:" + code;
            }
        });
        TestSupport.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void privacyLinksOpenAsViewIntents() throws Exception {
        Activity activity = TestSupport.initSdk();
        JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.PRIVACY_AGREEMENT.getKey());
        // Opening a link is asynchronous, so the test waits until an activity start is queued
        // before taking it.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/privacy.html", intent.getDataString());

        JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.USER_AGREEMENT.getKey());
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://example.com/user-agreement.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // With the privacy URL cleared, DEF starts nothing and shows no toast; the wait only ends
        // once the SDK has filled the URL in again.
        JMConstant.getInstance().setPrivacy_policy_url(null);
        JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.DEF.getKey());
        TestSupport.await(() -> JMConstant.getInstance().getPrivacy_policy_url() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());

        // A key that matches no agreement shows the empty-link toast; toast counts accumulate
        // within this test, hence 1 here and 2 below.
        JMSApi.getInstance().openPrivacyAgreement(activity, 3);
        TestSupport.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("链接地址为空", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails and the toast carries code -1.
        TestSupport.server.stop();
        JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.PRIVACY_AGREEMENT.getKey());
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请求失败  -1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxLoginBindsTheAccountOrReportsTheRefusal() throws Exception {
        Activity activity = TestSupport.initSdk();
        // The account object is taken once; the asserts below read wxOpenId from that same object
        // after each login.
        SdkServer.Account account = TestSupport.server.accounts.get(JMConstant.getInstance().getUserId());
        // userDeclines is static, so the finally block restores it even if the assertion fails,
        // keeping later logins unaffected.
        WXAPI.userDeclines = true;
        try {
            assertEquals("fail:" + WXAPI.ERR_AUTH_DENIED, wxLogin(activity));
        } finally {
            WXAPI.userDeclines = false;
        }
        // A refused login binds no openId.
        assertNull(account.wxOpenId);
        assertEquals("ok", wxLogin(activity));
        assertNotNull(account.wxOpenId);
    }

    @Test
    public void reviewBuildSkipsWxLogin() throws Exception {
        SdkServer server = new SdkServer(0);
        // The review channel matches the channel TestSupport.reset sets, so login still reports ok
        // but binds no openId on the server.
        server.reviewChannels.add("test_channel");
        Activity activity = TestSupport.activity();
        // init succeeds with an empty body.
        assertEquals("success:", TestSupport.init(server, activity, -1));
        assertEquals("ok", wxLogin(activity));
        assertNull(server.accounts.get(JMConstant.getInstance().getUserId()).wxOpenId);
    }

    @Test
    public void payWxReportsEachWithdrawalResult() throws Exception {
        Activity activity = TestSupport.initSdk();
        // Before a WeChat login the withdrawal is refused with 403, and the event is still sent,
        // with result 2 and an empty order_id.
        assertEquals("fail:403", payWx(activity));
        assertEquals(2, lastEvent("withdrawal_result").getInt("result"));
        assertEquals("", lastEvent("withdrawal_result").getString("order_id"));

        wxLogin(activity);
        // After login the withdrawal is accepted with status 1; the event carries result 1 and the
        // server's orderId as jm_order_id, while order_id stays empty because nothing was paid.
        JSONObject body = new JSONObject(payWx(activity));
        assertEquals(1, body.getInt("status"));
        JSONObject event = lastEvent("withdrawal_result");
        assertEquals(1, event.getInt("result"));
        assertEquals(body.getString("orderId"), event.getString("jm_order_id"));
        assertEquals("", event.getString("order_id"));
        assertEquals(1.5, event.getDouble("total"), 0);
        // Only the accepted withdrawal is stored; the refused one left no record.
        assertEquals(1, TestSupport.server.withdrawals.size());
    }

    @Test
    public void paidWithdrawalReportsTheOrderId() throws Exception {
        // Server whose pays() returns true, so the withdrawal comes back with status 0.
        SdkServer paying = new SdkServer(0) {
            @Override
            protected boolean pays() {
                return true;
            }
        };
        Activity activity = TestSupport.activity();
        TestSupport.init(paying, activity, -1);
        wxLogin(activity);
        JSONObject body = new JSONObject(payWx(activity));
        assertEquals(0, body.getInt("status"));
        // order_id joins sm_id, the app source "S" set by TestSupport.reset and the server order
        // id: sm_id abc with orderId 42 gives abcS42.
        assertEquals(JMConstant.getInstance().getSm_id() + "S" + body.getString("orderId"),
                lastEvent("withdrawal_result").getString("order_id"));
    }

    @Test
    public void trackAndRiskAuditReachTheirReceivers() throws Exception {
        // Reset first so the event below meets an uninitialised SDK rather than one left over from
        // an earlier test.
        TestSupport.reset();
        JMSApi.getInstance().setTrackSS("before_init", "{}");
        Activity activity = TestSupport.initSdk();
        // The event sent before init never reaches analytics, while events sent after init do,
        // with their JSON properties.
        assertNull(lastEvent("before_init"));
        JMSApi.getInstance().setTrackSS("level_up", "{\"level\":2}");
        assertEquals(2, lastEvent("level_up").getInt("level"));

        JMSApi.getInstance().smRiskAudit(activity);
        // The audit is sent in the background, so the test waits for the server to record it, then
        // checks it carries the device's sm_id and android_id.
        TestSupport.await(() -> !TestSupport.server.riskAudits.isEmpty());
        Map<String, Object> audit = TestSupport.server.riskAudits.get(0);
        assertEquals(JMConstant.getInstance().getSm_id(), audit.get("sm_id"));
        assertEquals(JMConstant.getInstance().getAndroidId(), audit.get("android_id"));
        assertFalse(JMConstant.getInstance().getMsa_id().isEmpty());
    }
}
