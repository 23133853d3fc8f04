package com.anythink.publish.core.api;

import com.anythink.core.api.ATAdInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad-aggregation SDK: the ads cached for one placement, best eCPM first. */
public class APAdCacheInfo {
    public final List<ATAdInfo> cachesForPlacement = new ArrayList<>();
    public final List<ATAdInfo> cachesForHighPrice = new ArrayList<>();
}
