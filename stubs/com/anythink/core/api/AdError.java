package com.anythink.core.api;

/** Stand-in for the ad-aggregation SDK's error: why a load or an ad source failed. */
public class AdError {
    public final String code;
    public final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ", desc:" + desc;
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
