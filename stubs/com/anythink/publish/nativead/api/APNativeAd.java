package com.anythink.publish.nativead.api;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.publish.core.api.APExtraInfo;

import java.util.Arrays;

/**
 * Stand-in for the ad-aggregation SDK's native ad. bindAd renders a template ad (close, title,
 * text, button) into the ATNativeAdView; a self-rendered ad uses the views the caller prepared.
 * Impression is reported on bind, click from the click views, close from the close view.
 */
public class APNativeAd {
    private final String placementId;
    private final ATAdInfo info;
    private final ATNativeMaterial material;
    private final APExtraInfo extraInfo;
    private APNativeEventListener listener;

    public APNativeAd(String placementId, ATAdInfo info, ATNativeMaterial material, APExtraInfo extraInfo) {
        this.placementId = placementId;
        this.info = info;
        this.material = material;
        this.extraInfo = extraInfo;
    }

    public ATNativeMaterial getAdMaterial() { return material; }

    public boolean isNativeExpress() { return material != null && material.nativeExpress; }

    public void setAdEventListener(APNativeEventListener listener) { this.listener = listener; }

    /** After destroy the ad reports no more events. */
    public void destroy() { listener = null; }

    public void bindAd(ATNativeAdView adView, View selfRenderView, ATNativePrepareInfo prepareInfo) {
        ATNativePrepareInfo p = isNativeExpress() ? renderTemplate(adView) : prepareInfo;
        if (p != null && p.clickViewList != null) {
            for (View v : p.clickViewList) {
                if (v != null) v.setOnClickListener(x -> {
                    if (listener != null) listener.onAdClicked(placementId, info, extraInfo);
                });
            }
        }
        if (p != null && p.closeView != null) p.closeView.setOnClickListener(x -> {
            if (listener != null) listener.onAdClose(placementId, info, extraInfo);
        });
        if (listener != null) listener.onAdImpressed(placementId, info, extraInfo);
    }

    /**
     * The real SDK fills a template ad with the ad network's own rendered view. This stub builds
     * only plain text views for the close mark, title, text and button, and shows no image or
     * media.
     */
    private ATNativePrepareInfo renderTemplate(ATNativeAdView adView) {
        LinearLayout box = new LinearLayout(adView.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        adView.addView(box);
        ATNativePrepareInfo p = new ATNativePrepareInfo();
        p.closeView = text(box, "×");
        p.titleView = text(box, material.title);
        p.descView = text(box, material.descriptionText);
        p.ctaView = text(box, material.callToActionText);
        p.clickViewList = Arrays.asList(p.titleView, p.descView, p.ctaView);
        return p;
    }

    private static TextView text(LinearLayout parent, String s) {
        TextView t = new TextView(parent.getContext());
        t.setText(s);
        parent.addView(t);
        return t;
    }
}
