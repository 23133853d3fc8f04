/*
 * Every method has an empty default body, so a game overrides only the events it uses. The
 * callbacks name the ad differently: onRequest and onAdLoadSuccess take the caller's luckId, the
 * others a placement id.
 */
package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

/** What the game hears of one ad; implement only what is needed. */
public interface YPostListener {
    default void onRequest(String luckId) { }
    /** error and adInfo are JSON text from YATAdInfoFactory. */
    default void onFail(String error, String adInfo) { }
    default void onAdLoadSuccess(String luckId, APExtraInfo extraInfo) { }
    default void onAdLoadFail(String placementId, AdError error) { }
    default void onAdImpressed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) { }
    default void onAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) { }
    default void onAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo) { }
    default void onAdVideoStart(String placementId) { }
    default void onAdVideoEnd(String placementId) { }
    default void onAdVideoProgress(String placementId, int progress) { }
}
