/*
 * Builds an about dialog from the package's label and version plus the current channel and user
 * id. It shows the dialog and reports the outcome through AboutUsCompleteCallBack.
 */
package com.sdk.jumeng.aboutus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.aboutus.callback.AboutUsCompleteCallBack;
import com.sdk.jumeng.utils.log.JMLog;
import com.talrevo.luck.R;

// 关于我们
public class AboutUsCenter {

    private static AboutUsCenter instance;

    public static synchronized AboutUsCenter getInstance() {
        if (instance == null) {
            instance = new AboutUsCenter();
        }
        return instance;
    }

    public void initAboutUs(Context context, AboutUsCompleteCallBack callBack) {
        String text;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // Any exception while reading package info or formatting, such as
            // NameNotFoundException, ends in AboutUsFail with no dialog; a null user id is passed
            // to the format as is.
            text = context.getString(R.string.jm_about_text,
                    pm.getApplicationLabel(info.applicationInfo), info.versionName,
                    JMConstant.getInstance().getChannel(), JMConstant.getInstance().getUserId());
        } catch (Exception e) {
            JMLog.e("aboutUs fail " + e);
            callBack.AboutUsFail();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.jm_about_title)
                .setMessage(text)
                .setPositiveButton(R.string.jm_ok, null)
                .show();
        // Success is reported as soon as the dialog is shown, not when the user closes it.
        callBack.AboutUsSuccess();
    }
}
