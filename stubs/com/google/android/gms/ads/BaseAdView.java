package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's base banner view. No ad is fetched or shown: the view stays empty.
 */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where the SDK would load a banner for the request; the stand-in loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
