package com.anythink.publish.core.api;

/** Stand-in for the ad-aggregation SDK: how a load was filled. */
public class APExtraInfo {
    /** Format code of the load ("0" native, "1" reward, "2" banner, "3" interstitial, "4" splash). */
    public final String format;
    /** 1 high-price cache, 2 normal placement cache. */
    public final int filledSource;
    /** Milliseconds from load call to fill. */
    public final long preloadTime;

    public APExtraInfo(String format, int filledSource, long preloadTime) {
        this.format = format;
        this.filledSource = filledSource;
        this.preloadTime = preloadTime;
    }
}
