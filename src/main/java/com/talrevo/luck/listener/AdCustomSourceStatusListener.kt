/*
 * Listens to the sources of one shown ad. Every source attempt becomes one AdTracker.adLoad event
 * with luckId and the tracker type luckTypeId, under the activity's simple class name, or an empty
 * name when the activity is null. Fill and failure both reach the optional callBack, with adError
 * null meaning a fill. luckType only appears in the log line.
 */
package com.talrevo.luck.listener

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.luck.tracker.AdTracker

/**
 * Source listener of one shown ad: each source attempt is tracked as an ad load, and each source
 * result goes to callBack. yPostListener is taken for the callers' signature; source events are
 * not passed to the game.
 */
class AdCustomSourceStatusListener(
    private val activity: Activity?,
    private val luckTypeId: Int,
    yPostListener: YPostListener?,
    private val luckId: String,
    private val luckType: LuckTypeId,
    private val callBack: AdSourceCallBack?
) : APAdSourceStatusListener {

    interface AdSourceCallBack {
        fun onResult(adInfo: ATAdInfo?, adError: AdError?)
    }

    override fun onAdSourceAttempt(adInfo: ATAdInfo?) {
        LogUtils.d("onAdSourceAttempt $luckType $luckId")
        AdTracker.adLoad(activity?.javaClass?.simpleName ?: "", luckId, luckTypeId)
    }

    override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
        callBack?.onResult(adInfo, null)
    }

    override fun onAdSourceLoadFail(adInfo: ATAdInfo?, adError: AdError?) {
        callBack?.onResult(adInfo, adError)
    }
}
