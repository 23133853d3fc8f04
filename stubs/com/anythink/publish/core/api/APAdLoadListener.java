package com.anythink.publish.core.api;

import com.anythink.core.api.AdError;

/** Stand-in for the ad-aggregation SDK: the result of one load. */
public interface APAdLoadListener {
    void onAdLoadSuccess(String placementId, APExtraInfo extraInfo);

    void onAdLoadFail(String placementId, AdError error);
}
