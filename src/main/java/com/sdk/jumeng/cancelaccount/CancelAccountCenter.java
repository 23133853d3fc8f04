/*
 * Asks for confirmation in a dialog and sends the cancel-account request only when OK is pressed.
 * The negative button just closes the dialog and calls neither callback method, so callBack may
 * never hear back.
 */
package com.sdk.jumeng.cancelaccount;

import android.app.AlertDialog;
import android.content.Context;

import com.sdk.jumeng.cancelaccount.callback.CancelAccountCompleteCallBack;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.utils.log.JMLog;
import com.talrevo.luck.R;

// 账号注销
public class CancelAccountCenter {

    private static CancelAccountCenter instance;

    public static synchronized CancelAccountCenter getInstance() {
        if (instance == null) {
            instance = new CancelAccountCenter();
        }
        return instance;
    }

    public void initCancelAccount(Context context, final CancelAccountCompleteCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.jm_cancel_title)
                .setMessage(R.string.jm_cancel_text)
                .setNegativeButton(R.string.jm_cancel, null)
                .setPositiveButton(R.string.jm_ok, (dialog, which) ->
                        ApiRequest.getInstance().cancelAccount(new RequestCallback<Object>() {
                            @Override
                            public void onResponse(String result) {
                                // The response body is ignored; any answer with code 0 counts as
                                // success.
                                callBack.CancelAccountSuccess();
                            }

                            @Override
                            public void onError(int code, String message) {
                                JMLog.e("cancelAccount fail " + code + " " + message);
                                // code is the server's code, or -1 when ApiRequest got no parsed
                                // response.
                                callBack.CancelAccountFail(code);
                            }
                        }))
                .show();
    }
}
