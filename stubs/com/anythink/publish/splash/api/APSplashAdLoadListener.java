package com.anythink.publish.splash.api;

import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

/** Stand-in for the ad-aggregation SDK: the result of one splash load. */
public abstract class APSplashAdLoadListener {
    public abstract void onAdLoadTimeout(String placementId);

    public abstract void onAdLoadSuccess(String placementId, boolean isFilled, APExtraInfo extraInfo);

    public abstract void onAdLoadFail(String placementId, AdError error);
}
