package com.anythink.publish.nativead.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

/** Stand-in for the ad-aggregation SDK: events of a shown native ad. */
public abstract class APNativeEventListener {
    public abstract void onAdImpressed(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    public abstract void onAdClicked(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    public abstract void onAdClose(String placementId, ATAdInfo adInfo, APExtraInfo extraInfo);

    /**
     * APNativeAd here never calls these, unlike video ads in the real SDK.
     */
    public abstract void onAdVideoStart(String placementId);

    public abstract void onAdVideoEnd(String placementId);

    public abstract void onAdVideoProgress(String placementId, int progress);
}
