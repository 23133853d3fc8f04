/*
 * Sends debug and error lines to Android's Log under the fixed JMSDK tag, with no level filtering
 * of its own.
 */
package com.sdk.jumeng.utils.log;

import android.util.Log;

public class JMLog {
    private static final String TAG = "JMSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
