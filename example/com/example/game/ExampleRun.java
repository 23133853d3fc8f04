/*
 * Runs GameActivity under Robolectric and waits until its pending counter reaches zero or twenty
 * seconds pass, idling the main looper so answers posted there get delivered. It then prints the
 * dialogs shown, the activity started by openPrivacyAgreement and the event names the analytics
 * classes recorded. Finally it calls exitApp and fails if any counted answer never arrived.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.bytedance.applog.AppLog;
import com.sdk.jumeng.JMSApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

/** Plays GameActivity under Robolectric (the Android host here) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void play() throws InterruptedException {
        // Robolectric's device has no ANDROID_ID; a phone has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example0device01");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20_000;
        while (game.pending > 0 && System.currentTimeMillis() < end) {
            // Server answers are posted to the main looper, so they run only when it is idled
            // here; the short sleep gives the background request thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            GameActivity.print("screen shown", shadowOf((AlertDialog) dialog).getTitle());
        }
        GameActivity.print("openPrivacyAgreement", shadowOf(game).getNextStartedActivity());
        GameActivity.print("setTrackSS and the SDK's events", ThinkingAnalyticsSDK.sharedInstance(game, "example_ss_app", null).eventNames);
        GameActivity.print("AdTracker events", AppLog.eventNames);
        JMSApi.getInstance().exitApp();
        GameActivity.print("exitApp", "tasks finished");
        // Checked last so that every print above still appears when the run fails.
        if (game.pending > 0) {
            throw new AssertionError(game.pending + " answers never came: is the server replacement running on 127.0.0.1:8765?");
        }
    }
}
