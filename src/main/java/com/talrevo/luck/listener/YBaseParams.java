/*
 * Base for one ad request. The caller fills the public fields, subclasses load in onLoad, and
 * onRecycle releases the view-bound references after use. The timing fields are plain longs that
 * stay 0 until code stores them.
 */
package com.talrevo.luck.listener;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.talrevo.base.mode.LuckTypeId;

import java.util.Map;

/** What the caller gives an ad (activity, container, placement, listener) and its timings. */
public abstract class YBaseParams {
    public Activity activity;
    /** The container the ad is shown in. */
    public ViewGroup viewGroup;
    public String luckId;
    public YPostListener yPostListener;
    /** The tracker's ad type. */
    public int luckTypeId = LuckTypeId.NATIVE.getTypeId();
    public int status;
    public int type;
    /** Page name sent with the events. */
    public String mFromPage;
    public ATAdInfo yatAdInfo;
    public Map<String, Object> mLocalCustomMap;
    public long reqLoadTime;
    public long fillDoneTime;
    public long showDoneTime;
    public long clickDoneTime;
    public long adFillTime;
    public long adShowTime;
    public long adClickTime;

    public abstract void onLoad();

    /** Drops the activity, container and custom map; luckId, listener and last ad info stay for reports. */
    public void onRecycle() {
        activity = null;
        viewGroup = null;
        mLocalCustomMap = null;
    }
}
