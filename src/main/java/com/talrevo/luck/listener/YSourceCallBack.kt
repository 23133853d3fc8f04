/*
 * Called by ParseAdSourceStatusListener once per source fill or failure, with its placement id or
 * the source's own.
 */
package com.talrevo.luck.listener

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

/** Result of one ad source: adError is null when it filled. */
interface YSourceCallBack {
    fun onResult(placementId: String, adInfo: ATAdInfo?, adError: AdError?)
}
