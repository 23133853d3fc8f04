/*
 * Gives every test the same starting point. reset() clears the SDK singletons and static settings.
 * start() points the SDK at an SdkServer and blocks on initSdk's callback. await() pumps the main
 * looper until a condition holds. The current server is kept in the static server field, so tests
 * can inspect its state and the next reset() can stop it. init() is reset() followed by start(),
 * and initSdk() adds a fresh activity and a new server and requires success.
 */
package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.utils.SDKKey;
import com.talrevo.base.JLJZConstant;
import com.talrevo.base.YSky;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Runs the SDK as a game does, against the server replacement on 127.0.0.1. */
public final class TestSupport {
    /**
     * Server of the current test; reset() stops it and sets this back to null.
     */
    public static SdkServer server;

    private TestSupport() {
    }

    /** Statics survive between tests in one Robolectric sandbox: start each test from a new SDK. */
    public static void reset() throws Exception {
        // Each of these classes must declare a static field named instance, since getDeclaredField
        // throws otherwise; nulling it drops the object that earlier tests configured.
        for (Class<?> type : new Class<?>[]{JMSApi.class, JMConstant.class, JLJZConstant.class, JMSQLiteUtils.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        YSky.setRegisterId("");
        YSky.setFirstEcpm(0);
        if (server != null) {
            server.stop();
            server = null;
        }
        // start() replaces this URL with the live server's port; with no server the SDK keeps this
        // address. The channel, analytics app id and app source set here are the values tests
        // compare against.
        SDKKey.Server_Url.setParams("http://127.0.0.1:1");
        SDKKey.Channel.setParams("test_channel");
        SDKKey.SS_AppId.setParams("ss_app");
        SDKKey.app_Source.setParams("S");
    }

    /** A fresh activity on a device that, unlike Robolectric's, has an ANDROID_ID. */
    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        return activity;
    }

    /** A new SDK pointed at the given server; returns "success:<result>" or "fail:<code>". */
    public static String init(SdkServer sdkServer, Activity activity, int beforeLoad) throws Exception {
        reset();
        return start(sdkServer, activity, beforeLoad);
    }

    /** initSdk as it stands, without a reset. */
    public static String start(SdkServer sdkServer, Activity activity, int beforeLoad) {
        // A null server leaves the URL from reset in place.
        server = sdkServer;
        if (server != null) {
            SDKKey.Server_Url.setParams("http://127.0.0.1:" + server.port());
        }
        final String[] result = {null};
        JMSApi.getInstance().initSdk(activity, beforeLoad, new InitCallBack() {
            @Override
            public void onInitSuccess(String body) {
                result[0] = "success:" + body;
            }

            @Override
            public void onInitFail(int code) {
                result[0] = "fail:" + code;
            }
        });
        // Blocks until one of the two callbacks writes a result.
        await(() -> result[0] != null);
        return result[0];
    }

    public static Activity initSdk() throws Exception {
        Activity activity = activity();
        assertEquals("success:", init(new SdkServer(0), activity, -1));
        return activity;
    }

    public static void await(BooleanSupplier done) {
        // Ten-second deadline; the condition is checked before each idle, so one that already
        // holds returns at once without pumping the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Idling runs pending main-thread work, and the short sleep gives background threads
            // time to respond before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
