package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the ad-aggregation SDK: the content of one native ad, as its stocker sets it. */
public class ATNativeMaterial {
    /** true: a template ad, rendered by the SDK into the ATNativeAdView; false: self-rendered. */
    public boolean nativeExpress;
    public String title;
    public String descriptionText;
    public String callToActionText;
    public String iconImageUrl;
    public View adIconView;
    public String mainImageUrl;
    public int mainImageWidth;
    public int mainImageHeight;
    public View adMediaView;
    public View shakeView;

    public View getAdMediaView(ViewGroup container) {
        return adMediaView;
    }

    public View getShakeView(int width, int height, Runnable onDismiss) {
        return shakeView;
    }
}
