/*
 * Robolectric tests of JMSApi.initSdk and related calls against an SdkServer through TestSupport.
 * They cover login and account fetch, the game-login body, each failure code, restoring ad
 * counters from gd_config, getUserAccount, game-pass reporting and exitApp. TestSupport.init
 * returns "success:" plus the result or "fail:" plus the code; as these tests use it, a last
 * argument of 1 selects game login.
 */
package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;

import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.callback.UserCallBack;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.utils.error.ErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Arrays;
import java.util.Map;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * Builds a server that answers the given call path with Fail 403 "refused" and handles every
     * other path as usual.
     */
    private static SdkServer refusing(final String path) throws Exception {
        return new SdkServer(0) {
            @Override
            protected Object handle(String call, Map<String, Object> body) {
                if (call.equals(path)) {
                    throw new Fail(403, "refused");
                }
                return super.handle(call, body);
            }
        };
    }

    @Test
    public void initLogsInAndFetchesTheAccountOnce() throws Exception {
        // Starts from a reset state, so getUser answers an empty string before any init.
        TestSupport.reset();
        assertEquals("", JMSApi.getInstance().getUser());
        TestSupport.initSdk();
        JMConstant constant = JMConstant.getInstance();
        SdkServer.Account account = TestSupport.server.accounts.get(constant.getUserId());
        assertEquals(account.token, constant.getToken());
        // zt_id is the id the server registered for this device's android id.
        assertEquals(TestSupport.server.registered.get(constant.getAndroidId()), constant.getZt_id());
        assertEquals(account.userId, new JSONObject(JMSApi.getInstance().getUser()).getString("userId"));
        // Looking up the ss_app instance shows register_success as the last event tracked.
        ThinkingAnalyticsSDK analytics = ThinkingAnalyticsSDK.sharedInstance(null, "ss_app", null);
        assertEquals("register_success", analytics.eventNames.get(analytics.eventNames.size() - 1));
        assertEquals("test_channel", JMSApi.getInstance().getChannel());

        // a second call answers at once; the same device keeps its user
        final String[] again = {null};
        JMSApi.getInstance().initSdk(TestSupport.activity(), new InitCallBack() {
            @Override
            public void onInitSuccess(String result) {
                again[0] = result;
            }

            @Override
            public void onInitFail(int code) {
                again[0] = "fail";
            }
        });
        // There is no await here: the repeat init answered on the calling thread with an empty
        // result, and the server still holds one account.
        assertEquals("", again[0]);
        assertEquals(1, TestSupport.server.accounts.size());
    }

    @Test
    public void initWithGameLoginPassesTheGameLoginBody() throws Exception {
        String result = TestSupport.init(new SdkServer(0), TestSupport.activity(), 1);
        assertTrue(result, result.startsWith("success:{"));
        // substring(8) drops the "success:" prefix; the game login answers gameUserId as G
        // followed by the user id.
        assertEquals("G" + JMConstant.getInstance().getUserId(), new JSONObject(result.substring(8)).getString("gameUserId"));
    }

    @Test
    public void eachInitFailureReportsItsCode() throws Exception {
        // A null activity gives unknown and a null server gives HZ_ZT_FAIL. A refused login passes
        // the server's 403 through, while refused account and game-login calls map to their own
        // SDK codes.
        assertEquals("fail:" + ErrorCode.unknown.getCode(), TestSupport.init(new SdkServer(0), null, -1));
        assertEquals("fail:" + ErrorCode.HZ_ZT_FAIL.getCode(), TestSupport.init(null, TestSupport.activity(), -1));
        assertEquals("fail:403", TestSupport.init(refusing("/user/login"), TestSupport.activity(), -1));
        assertEquals("fail:" + ErrorCode.getUserAccount_failed.getCode(),
                TestSupport.init(refusing("/user/account"), TestSupport.activity(), -1));
        assertEquals("fail:" + ErrorCode.C_getUserAccount_failed.getCode(),
                TestSupport.init(refusing("/game/login"), TestSupport.activity(), 1));
    }

    @Test
    public void initRestoresTheStoredAdCounters() throws Exception {
        TestSupport.reset();
        // JMSQLiteUtils builds from JuMengSDKAPP's context, so the app is initialized before the
        // rows are written.
        JuMengSDKAPP.init(TestSupport.activity().getApplication());
        ContentValues values = new ContentValues();
        values.put("config_key", "ad_total");
        values.put("config_value", 42L);
        JMSQLiteUtils.getInstance().getWritableDatabase().insert(JMSQLiteUtils.TABLE_GD_CONFIG, null, values);
        // Reusing values replaces its config_key and config_value, so this inserts a second row.
        values.put("config_key", "last_ad");
        values.put("config_value", 7L);
        JMSQLiteUtils.getInstance().getWritableDatabase().insert(JMSQLiteUtils.TABLE_GD_CONFIG, null, values);

        TestSupport.start(null, TestSupport.activity(), -1);
        assertEquals(42L, JMConstant.getInstance().ad_total);
        assertEquals(7L, JMConstant.getInstance().last_ad);
        // avg_ecpm had no row, so it restores as 0.
        assertEquals(0L, JMConstant.getInstance().avg_ecpm);
    }

    @Test
    public void getUserAccountAnswersWhatTheServerHolds() throws Exception {
        TestSupport.initSdk();
        // Sets realName 0 on the one server account, so the answer's value comes from the server.
        TestSupport.server.accounts.values().iterator().next().realName = 0;
        final Object[] answer = {null};
        UserCallBack callBack = new UserCallBack() {
            @Override
            public void onSuccess(JMUser data) {
                answer[0] = data;
            }

            @Override
            public void onFail(int code) {
                answer[0] = code;
            }
        };
        JMSApi.getInstance().getUserAccount(callBack);
        TestSupport.await(() -> answer[0] != null);
        assertEquals(0, ((JMUser) answer[0]).getRealName());
        assertEquals(0, JMConstant.getInstance().getRealName());

        // With no accounts left, onFail receives 401.
        TestSupport.server.accounts.clear();
        answer[0] = null;
        JMSApi.getInstance().getUserAccount(callBack);
        TestSupport.await(() -> answer[0] != null);
        assertEquals(401, answer[0]);
    }

    @Test
    public void hzTrackGamePassReportsEachTypeAndDropsBadData() throws Exception {
        TestSupport.initSdk();
        JMSApi api = JMSApi.getInstance();
        // Type 1 sends game_pass, 2 sends cash_out and 3 sends usage_duration whatever its text.
        // JSON that does not fit its type sends nothing, and neither does type 4.
        api.setHZTrackGamePass(1, "{\"level\":3}");
        api.setHZTrackGamePass(1, "{\"level\":\"three\"}");
        api.setHZTrackGamePass(2, "{\"amount\":0.3,\"orderId\":\"W1\"}");
        api.setHZTrackGamePass(2, "not json");
        api.setHZTrackGamePass(3, "");
        api.setHZTrackGamePass(4, "{}");
        TestSupport.await(() -> TestSupport.server.hzReports.size() >= 3);
        // Waits past the third report so that an unexpected fourth would have time to arrive.
        Thread.sleep(200);
        assertEquals(3, TestSupport.server.hzReports.size());
        assertEquals("game_pass", TestSupport.server.hzReports.get(0).get("event"));
        // The server's map holds JSON numbers as Double, so level 3 reads as 3.0.
        assertEquals(3.0, ((Map<?, ?>) TestSupport.server.hzReports.get(0).get("data")).get("level"));
        assertEquals("cash_out", TestSupport.server.hzReports.get(1).get("event"));
        assertEquals("usage_duration", TestSupport.server.hzReports.get(2).get("event"));
    }

    @Test
    public void exitAppFinishesEveryTask() throws Exception {
        TestSupport.initSdk();
        ActivityManager manager = (ActivityManager) JuMengSDKAPP.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.AppTask first = ShadowAppTask.newInstance();
        ActivityManager.AppTask second = ShadowAppTask.newInstance();
        shadowOf(manager).setAppTasks(Arrays.asList(first, second));
        // exitApp must finish and remove every app task, not only the first.
        JMSApi.getInstance().exitApp();
        assertTrue(shadowOf(first).isFinishedAndRemoved());
        assertTrue(shadowOf(second).isFinishedAndRemoved());
    }
}
