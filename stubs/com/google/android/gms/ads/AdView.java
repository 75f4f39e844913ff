package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import e1.i_2;

/**
 * Stand-in for the ads SDK's banner view, as the layouts name it. No ad is fetched or shown.
 */
public class AdView extends i_2 {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
