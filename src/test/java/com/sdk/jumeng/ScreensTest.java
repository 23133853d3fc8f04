/*
 * Drives the SDK's dialog screens (feedback, about-us, real-name check, anti-addiction timer and
 * account cancellation) under Robolectric against the local SdkServer that TestSupport starts. One
 * Rec object receives every callback and appends a tag to the shared got list. next() hands those
 * tags back in arrival order, so each assertion consumes exactly one callback. Screens are read
 * and driven through ShadowAlertDialog's latest dialog, and every button click idles the main
 * looper so the work it posts runs before the next check. Each test except screensNeedInit begins
 * from TestSupport.initSdk, which resets the SDK singletons and starts a fresh server.
 */
package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.jumeng.aboutus.AboutUsCenter;
import com.sdk.jumeng.aboutus.callback.AboutUsCompleteCallBack;
import com.sdk.jumeng.antiaddiction.AntiAddictionCenter;
import com.sdk.jumeng.antiaddiction.callback.AntiAddictionCompleteCallBack;
import com.sdk.jumeng.cancelaccount.callback.CancelAccountCompleteCallBack;
import com.sdk.jumeng.feedback.HelpCenter;
import com.sdk.jumeng.feedback.callback.HelpCompleteCallBack;
import com.sdk.jumeng.realnameauthentication.callback.AuthenticationCompleteCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Callback tags in arrival order; next() removes from the front, so a tag that is not consumed
     * stays queued and is what the following assertion sees.
     */
    private final List<String> got = new ArrayList<>();
    private final Rec rec = new Rec();

    // 记录每个回调
    private class Rec implements HelpCompleteCallBack, AboutUsCompleteCallBack, AuthenticationCompleteCallBack,
            AntiAddictionCompleteCallBack, CancelAccountCompleteCallBack {
        public void HelpFail() { got.add("HelpFail"); }
        public void HelpSuccess() { got.add("HelpSuccess"); }
        public void AboutUsFail() { got.add("AboutUsFail"); }
        public void AboutUsSuccess() { got.add("AboutUsSuccess"); }
        /**
         * Codes are folded into the tag, so a test can match an exact code such as AuthSuccess:1
         * or CancelFail:401, or only the prefix.
         */
        public void AuthenticationSuccess(int code) { got.add("AuthSuccess:" + code); }
        public void AuthenticationFail(int code) { got.add("AuthFail:" + code); }
        public void AntiAddictionInitSuccess() { got.add("AntiInitSuccess"); }
        public void AntiAddictionInitFail() { got.add("AntiInitFail"); }
        public void AntiAddictionForcedOffline() { got.add("ForcedOffline"); }
        public void CancelAccountSuccess() { got.add("CancelSuccess"); }
        public void CancelAccountFail(int code) { got.add("CancelFail:" + code); }
    }

    /**
     * Waits, idling the main looper, until a callback has arrived, then takes the oldest one;
     * TestSupport.await fails the test after ten seconds if none comes.
     */
    private String next() {
        TestSupport.await(() -> !got.isEmpty());
        return got.remove(0);
    }

    /**
     * Latest AlertDialog shown so far; a screen that opens no dialog leaves it unchanged, which is
     * how several tests prove that no new dialog appeared.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        // Idling runs whatever the button handler posted to the main thread; without it a callback
        // or a follow-up dialog may not exist yet when the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 18 位身份证号，校验位按国标计算
    private static String idNumber(int birthYear) {
        // The birth year must have four digits so the prefix has exactly the 17 digits the loop
        // reads; a shorter year makes charAt(16) throw.
        String s = "110101" + birthYear + "0101123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        // Worked example for 1990: the 17 weighted digits sum to 126, 126 % 11 is 5, and character
        // 5 of the table is '7', giving 110101199001011237.
        return s + "10X98765432".charAt(sum % 11);
    }

    private void realName(Activity a, String name, int birthYear) {
        JMSApi.getInstance().setAuthenticationView(a, rec);
        // The form must be a LinearLayout whose first two children are the name field and the ID
        // field, in that order.
        LinearLayout form = (LinearLayout) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(idNumber(birthYear));
        click(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void screensNeedInit() throws Exception {
        // After a reset without initSdk, none of the screens opens a dialog or calls back.
        TestSupport.reset();
        Activity a = TestSupport.activity();
        JMSApi api = JMSApi.getInstance();
        api.feedbackViewShow(a);
        api.aboutUsViewShow(a);
        api.setAuthenticationView(a, rec);
        api.setAntiAddictionView(a);
        api.cancelAccountShow(a, rec);
        // Idling first lets any dialog that a call posted appear before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog());
        assertTrue(got.isEmpty());
    }

    @Test
    public void feedback() throws Exception {
        Activity a = TestSupport.initSdk();
        JMSApi.getInstance().feedbackViewShow(a);
        assertTrue(shadowOf(dialog()).getView() instanceof EditText);
        // The callback is registered after the screen is already showing, and again before the
        // second attempt; the empty field must fail and the filled one succeed.
        HelpCenter.getInstance().initHelp(a, rec);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("HelpFail", next());
        // The screen is not shown again, so the text goes into the dialog that is still the latest
        // after the failed submission.
        HelpCenter.getInstance().initHelp(a, rec);
        ((EditText) shadowOf(dialog()).getView()).setText("进不去关卡");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("HelpSuccess", next());
    }

    @Test
    public void aboutUs() throws Exception {
        Activity a = TestSupport.initSdk();
        JMSApi.getInstance().aboutUsViewShow(a);
        String text = shadowOf(dialog()).getMessage().toString();
        // The message must contain the channel set by TestSupport.reset and the current user id.
        assertTrue(text, text.contains("test_channel") && text.contains(JMConstant.getInstance().getUserId()));
        AboutUsCenter.getInstance().initAboutUs(a, rec);
        // initAboutUs reports success without any button being clicked.
        assertEquals("AboutUsSuccess", next());
    }

    @Test
    public void authentication() throws Exception {
        Activity a = TestSupport.initSdk();
        String userId = JMConstant.getInstance().getUserId();
        // An empty name is rejected; only the failure is checked, not its code, and the server
        // account keeps realName 1.
        realName(a, "", 1990);
        assertTrue(next().startsWith("AuthFail:"));
        assertEquals(1, TestSupport.server.accounts.get(userId).realName);
        realName(a, "张三", 1990);
        assertEquals("AuthSuccess:1", next());
        // After a successful check both the local constant and the server account read 0, although
        // the callback reports 1.
        assertEquals(0, JMConstant.getInstance().getRealName());
        assertEquals(0, TestSupport.server.accounts.get(userId).realName);
        AlertDialog shown = dialog();
        // Once verified, asking again calls back with success at once and opens no new dialog, so
        // the latest dialog is still the earlier one.
        JMSApi.getInstance().setAuthenticationView(a, rec);
        assertEquals("AuthSuccess:1", next());
        assertSame(shown, dialog());
    }

    @Test
    public void antiAddictionForcesMinorOffline() throws Exception {
        Activity a = TestSupport.initSdk();
        // A birth year ten years back makes the player a minor, which is what starts the time
        // limit below.
        realName(a, "小明", LocalDate.now().getYear() - 10);
        assertEquals("AuthSuccess:1", next());
        AntiAddictionCenter.getInstance().initAntiAddiction(a, rec);
        assertEquals("AntiInitSuccess", next());
        AlertDialog before = dialog();
        // Five seconds short of SdkServer.LIMITED_SECONDS nothing new appears; the next ten
        // seconds cross the limit by five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SdkServer.LIMITED_SECONDS - 5));
        assertSame(before, dialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Passes only if a new dialog replaced the earlier one and it cannot be cancelled;
        // ForcedOffline is not reported until its positive button is pressed.
        assertFalse(before == dialog() || shadowOf(dialog()).isCancelable());
        assertTrue(got.isEmpty());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("ForcedOffline", next());
    }

    @Test
    public void cancelAccount() throws Exception {
        Activity a = TestSupport.initSdk();
        String userId = JMConstant.getInstance().getUserId();
        JMSApi.getInstance().cancelAccountShow(a, rec);
        // Declining reports nothing and leaves the account on the server.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(got.isEmpty() && TestSupport.server.accounts.containsKey(userId));
        JMSApi.getInstance().cancelAccountShow(a, rec);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("CancelSuccess", next());
        assertFalse(TestSupport.server.accounts.containsKey(userId));
        // A second cancellation, after the account is gone, fails with code 401.
        JMSApi.getInstance().cancelAccountShow(a, rec);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("CancelFail:401", next());
    }
}
