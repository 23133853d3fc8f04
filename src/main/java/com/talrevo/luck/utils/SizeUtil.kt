/*
 * Returns the display width in pixels for the given context's current resources.
 */
package com.talrevo.luck.utils

import android.content.Context

object SizeUtil {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
