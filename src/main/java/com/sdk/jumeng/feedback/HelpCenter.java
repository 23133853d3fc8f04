/*
 * Shows a feedback dialog with a text field. Submit sends the trimmed text to the server and
 * reports HelpSuccess or HelpFail. Cancel only closes the dialog and calls neither, so callBack
 * may never hear back.
 */
package com.sdk.jumeng.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.sdk.jumeng.feedback.callback.HelpCompleteCallBack;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.utils.log.JMLog;
import com.talrevo.luck.R;

// 帮助与反馈
public class HelpCenter {

    private static HelpCenter instance;

    public static synchronized HelpCenter getInstance() {
        if (instance == null) {
            instance = new HelpCenter();
        }
        return instance;
    }

    public void initHelp(Context context, final HelpCompleteCallBack callBack) {
        // Final so the Submit lambda can read it when clicked; the text is trimmed then, so "
        // slow load " is sent as "slow load".
        final EditText input = new EditText(context);
        input.setHint(R.string.jm_help_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.jm_help_title)
                .setMessage(R.string.jm_help_text)
                .setView(input)
                .setNegativeButton(R.string.jm_cancel, null)
                .setPositiveButton(R.string.jm_submit, (dialog, which) ->
                        // 空内容由服务端拒绝
                        ApiRequest.getInstance().feedback(input.getText().toString().trim(), new RequestCallback<Object>() {
                            @Override
                            public void onResponse(String result) {
                                callBack.HelpSuccess();
                            }

                            @Override
                            public void onError(int code, String message) {
                                JMLog.e("feedback fail " + code + " " + message);
                                // HelpFail carries no code; the code and message reach only the
                                // log.
                                callBack.HelpFail();
                            }
                        }))
                .show();
    }
}
