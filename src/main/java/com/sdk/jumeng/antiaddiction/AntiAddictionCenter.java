/*
 * Fetches the anti-addiction state from the server. When the answer says limited, it schedules a
 * non-cancelable dialog after remainSeconds, and that dialog's OK button calls
 * AntiAddictionForcedOffline. The handler is tied to the main looper, and the dialog lambda keeps
 * the passed context until it runs.
 */
package com.sdk.jumeng.antiaddiction;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.jumeng.antiaddiction.callback.AntiAddictionCompleteCallBack;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.utils.log.JMLog;
import com.talrevo.luck.R;

import org.json.JSONObject;

// 防沉迷
public class AntiAddictionCenter {

    private static AntiAddictionCenter instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AntiAddictionCenter getInstance() {
        if (instance == null) {
            instance = new AntiAddictionCenter();
        }
        return instance;
    }

    public void initAntiAddiction(final Context context, final AntiAddictionCompleteCallBack callBack) {
        ApiRequest.getInstance().antiAddiction(new RequestCallback<Object>() {
            @Override
            public void onResponse(String result) {
                boolean limited;
                long remainSeconds;
                try {
                    JSONObject data = new JSONObject(result);
                    limited = data.getBoolean("limited");
                    // limited is required: getBoolean throws if it is missing, which ends in
                    // AntiAddictionInitFail. remainSeconds is optional; optLong gives 0, so the
                    // dialog is posted with no delay. For example, 90 seconds becomes a 90000 ms
                    // delay.
                    remainSeconds = data.optLong("remainSeconds");
                } catch (Exception e) {
                    JMLog.e("antiAddiction bad data " + result);
                    callBack.AntiAddictionInitFail();
                    return;
                }
                // 只保留最新一次的计时
                handler.removeCallbacksAndMessages(null);
                if (limited) {
                    handler.postDelayed(() -> new AlertDialog.Builder(context)
                            .setTitle(R.string.jm_anti_title)
                            .setMessage(R.string.jm_anti_offline)
                            .setCancelable(false)
                            .setPositiveButton(R.string.jm_ok, (dialog, which) -> callBack.AntiAddictionForcedOffline())
                            .show(), remainSeconds * 1000);
                }
                // Called whether or not the user is limited, and before any scheduled dialog
                // appears.
                callBack.AntiAddictionInitSuccess();
            }

            @Override
            public void onError(int code, String message) {
                JMLog.e("antiAddiction fail " + code + " " + message);
                callBack.AntiAddictionInitFail();
            }
        });
    }
}
