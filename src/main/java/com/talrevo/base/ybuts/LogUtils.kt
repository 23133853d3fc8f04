/*
 * Kotlin object that logs under the talrevo tag. A null msg is logged as the text null rather than
 * failing, and JvmStatic lets Java call LogUtils.d directly.
 */
package com.talrevo.base.ybuts

import android.util.Log

object LogUtils {
    private const val TAG = "talrevo"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }
}
