package com.tencent.mm.opensdk;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for WeChat's sign-in (OpenSDK). WeChat is not rebuilt: an authorisation request is
 * answered on the main thread with a new one-time code, or refused when the user declines.
 */
public final class WXAPI {
    public static final int ERR_AUTH_DENIED = -4;
    /** The user's answer on the WeChat authorisation screen. */
    public static boolean userDeclines;

    public interface AuthListener {
        void onCode(String code);

        void onRefused(int errCode);
    }

    private WXAPI() {
    }

    /**
     * Ignores appId and shows no WeChat screen, unlike OpenSDK, which asks the WeChat app.
     */
    public static void sendAuth(String appId, final AuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userDeclines) {
                listener.onRefused(ERR_AUTH_DENIED);
            } else {
                listener.onCode(UUID.randomUUID().toString());
            }
        });
    }
}
