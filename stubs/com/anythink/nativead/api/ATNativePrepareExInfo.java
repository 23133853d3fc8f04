package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/** Stand-in for the ad-aggregation SDK: prepare info with the ad creative's own click views. */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public List<View> creativeClickViewList;
}
