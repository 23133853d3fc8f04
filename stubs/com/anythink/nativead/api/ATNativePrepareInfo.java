package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** Stand-in for the ad-aggregation SDK: the caller's views of a self-rendered ad. */
public class ATNativePrepareInfo {
    public View titleView;
    public View descView;
    public View iconView;
    public View ctaView;
    public View mainImageView;
    public View closeView;
    public FrameLayout.LayoutParams choiceViewLayoutParams;
    public List<View> clickViewList;
}
