/*
 * Names the gd_config rows. getKey uses the constant's exact spelling, mixed case included, as the
 * stored key, so renaming a constant loses its saved value.
 */
package com.sdk.jumeng.sqlite.key;

// gd_config 表中保存的广告统计
public enum GDConfigDB {
    ad_total, splash_total, rewardedvideo_total, interstitial_total, native_total,
    avg_ecpm, avg_RewardVideo_ecpm, avg_Native_ecpm, avg_Splash_ecpm, avg_Interstitial_ecpm,
    first_splash_ecpm, first_native_ecpm, first_Interstitial_ecpm, first_rewardVideo_ecpm,
    first_ad, last_ad;

    public String getKey() {
        return name();
    }
}
