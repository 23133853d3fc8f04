/*
 * Collects a name and an ID number in a dialog and sends them to ApiRequest.realName, turning the
 * reply into an AuthenticationCompleteCallBack result. Building the views and showing the dialog
 * need the activity's UI thread. Cancel only closes the dialog, so the caller hears nothing unless
 * the user submits.
 */
package com.sdk.jumeng.realnameauthentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.realnameauthentication.callback.AuthenticationCompleteCallBack;
import com.sdk.jumeng.utils.log.JMLog;
import com.talrevo.luck.R;

// 实名认证
public class AuthenticationCenter {

    private static AuthenticationCenter instance;

    public static synchronized AuthenticationCenter getInstance() {
        if (instance == null) {
            instance = new AuthenticationCenter();
        }
        return instance;
    }

    /**
     * Both fields are trimmed and sent even when empty. The dialog closes on submit, before the
     * reply arrives, so any retry means calling this method again.
     */
    public void initAuthentication(Activity activity, final AuthenticationCompleteCallBack callBack) {
        final EditText name = new EditText(activity);
        name.setHint(R.string.jm_auth_name);
        final EditText idNumber = new EditText(activity);
        idNumber.setHint(R.string.jm_auth_id);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(idNumber);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.jm_auth_title)
                .setView(layout)
                .setNegativeButton(R.string.jm_cancel, null)
                .setPositiveButton(R.string.jm_submit, (dialog, which) ->
                        // 姓名与身份证号由服务端校验
                        ApiRequest.getInstance().realName(name.getText().toString().trim(), idNumber.getText().toString().trim(), new RequestCallback<Object>() {
                            @Override
                            public void onResponse(String result) {
                                JMLog.d("realName ok " + result);
                                // On success the stored real-name state becomes 0 through
                                // JMConstant.setRealName and the caller gets 1; the reply text is
                                // only logged.
                                JMConstant.getInstance().setRealName(0);
                                callBack.AuthenticationSuccess(1);
                            }

                            @Override
                            public void onError(int code, String message) {
                                JMLog.e("realName fail " + code + " " + message);
                                // The request's failure code reaches the caller as the only
                                // detail; the message is only logged.
                                callBack.AuthenticationFail(code);
                            }
                        }))
                .show();
    }
}
