package com.anythink.publish.core.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Stand-in for the ad-aggregation SDK: events of the ad sources tried for a load. */
public interface APAdSourceStatusListener {
    default void onAdSourceBiddingAttempt(ATAdInfo adInfo) { }
    default void onAdSourceBiddingFilled(ATAdInfo adInfo) { }
    default void onAdSourceBiddingFail(ATAdInfo adInfo, AdError error) { }
    default void onAdSourceAttempt(ATAdInfo adInfo) { }
    default void onAdSourceLoadFilled(ATAdInfo adInfo) { }
    default void onAdSourceLoadFail(ATAdInfo adInfo, AdError error) { }
}
