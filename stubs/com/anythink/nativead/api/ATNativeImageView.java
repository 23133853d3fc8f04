package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the ad-aggregation SDK's image view: keeps the url it is given, loads nothing. */
public class ATNativeImageView extends ImageView {
    public String imageUrl;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
}
