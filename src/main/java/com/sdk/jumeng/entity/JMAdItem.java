/*
 * Ad placement config read by Gson. Fields keep their JSON key names, except mPlacementId, which
 * is mapped from placement_id. It has no setters, and a key missing from the JSON leaves 0 or
 * null.
 */
package com.sdk.jumeng.entity;

import com.google.gson.annotations.SerializedName;

// 广告位配置
public class JMAdItem {
    // 1 开启
    private int on_off;
    // 1 预加载
    private int preload;
    @SerializedName("placement_id")
    private String mPlacementId;
    // 广告形式，按 AdTracker 的 ad_type 减一：0 开屏，1 激励视频，2 Banner，3 原生，4 插屏
    private int ad_type;
    // 秒
    private int request_timeout;

    public int getOn_off() {
        return on_off;
    }

    public int getPreload() {
        return preload;
    }

    public String getmPlacementId() {
        return mPlacementId;
    }

    public int getAd_type() {
        return ad_type;
    }

    public int getRequest_timeout() {
        return request_timeout;
    }
}
