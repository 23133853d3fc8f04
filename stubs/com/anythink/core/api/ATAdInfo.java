package com.anythink.core.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Stand-in for the ad-aggregation SDK's ad info: what one ad source filled. toString() is its JSON. */
public class ATAdInfo {
    private static final String[] FORMATS = {"Native", "RewardedVideo", "Banner", "Interstitial", "Splash"};

    public String topOnPlacementId;
    public double ecpm;
    public String topOnAdFormat;
    public int networkFirmId;
    public String networkPlacementId;
    public String adsourceId;
    public int segmentId;
    public String scenarioId;
    public String subChannel;
    public String channel;
    public String aBTestId;
    public String scenarioRewardName;
    public int scenarioRewardNumber;
    @SerializedName("wf_id")
    public String wfId;

    /** format is the SDK's format code: "0" native, "1" reward, "2" banner, "3" interstitial, "4" splash. */
    public ATAdInfo(String placementId, String format, double ecpm) {
        topOnPlacementId = placementId;
        topOnAdFormat = FORMATS[Integer.parseInt(format)];
        this.ecpm = ecpm;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
