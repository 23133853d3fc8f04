/*
 * Wraps an optional listener and forwards each of the six source events to it unchanged. Load
 * fills and failures are then also reported once to ySourceCallBack, while bidding events go only
 * to the wrapped listener.
 */
package com.talrevo.luck.listener

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdSourceStatusListener

/**
 * Forwards every source event to listener and reports each load result to ySourceCallBack, under
 * placementId or, for a format-wide registration (""), under the source's own placement.
 * requestTime is taken for the callers' signature and not used.
 */
class ParseAdSourceStatusListener @JvmOverloads constructor(
    private val placementId: String,
    private val ySourceCallBack: YSourceCallBack?,
    private val listener: APAdSourceStatusListener?,
    requestTime: Long = 0L
) : APAdSourceStatusListener {

    override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) {
        listener?.onAdSourceBiddingAttempt(adInfo)
    }

    override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) {
        listener?.onAdSourceBiddingFilled(adInfo)
    }

    override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, error: AdError?) {
        listener?.onAdSourceBiddingFail(adInfo, error)
    }

    override fun onAdSourceAttempt(adInfo: ATAdInfo?) {
        listener?.onAdSourceAttempt(adInfo)
    }

    override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
        // The wrapped listener hears the event before the report is made.
        listener?.onAdSourceLoadFilled(adInfo)
        report(adInfo, null)
    }

    override fun onAdSourceLoadFail(adInfo: ATAdInfo?, error: AdError?) {
        listener?.onAdSourceLoadFail(adInfo, error)
        report(adInfo, error)
    }

    private fun report(adInfo: ATAdInfo?, error: AdError?) {
        // For example, placementId "" with a source on "p9" reports "p9", and with adInfo also
        // null it reports "". A non-empty placementId always wins.
        ySourceCallBack?.onResult(placementId.ifEmpty { adInfo?.topOnPlacementId ?: "" }, adInfo, error)
    }
}
