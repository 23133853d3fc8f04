package com.anythink.publish.core.api;

import com.anythink.core.api.AdError;

/** Stand-in for the ad-aggregation SDK: told of every load, and when a round of loads has ended. */
public interface APAdPreloadListener {
    default void onAdLoadSuccess(String placementId, APExtraInfo extraInfo) { }
    default void onAdLoadFail(String placementId, AdError error) { }
    default void onHighPriceAdLoadSuccess(String placementId, String highPricePlacementId, APExtraInfo extraInfo) { }
    default void onHighPriceAdLoadFail(String placementId, String highPricePlacementId, AdError error) { }
    default void onFinished() { }
}
