/*
 * Extends Volley's NetworkImageView so that a bitmap supplied directly can replace the network
 * image. setLocalImageBitmap stores the bitmap and requests a layout, and onLayout applies the
 * bitmap after the parent's own layout work. A later setImageUrl clears the flag, so the network
 * image is shown again.
 */
package com.pelrivex.Extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class CustomNetworkImageView extends NetworkImageView {

    private Bitmap localBitmap;
    private boolean useLocalBitmap;

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        useLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs after super.onLayout, so the local bitmap is set last and replaces whatever the
        // parent set during layout.
        if (useLocalBitmap == true)
            setImageBitmap(localBitmap);
    }

    /**
     * Only a non-null bitmap turns on local mode; a null one leaves the current mode as it is.
     */
    public void setLocalImageBitmap(Bitmap bitmap) {
        // Use this bitmap to set the image directly
        if (bitmap != null)
            useLocalBitmap = true;

        localBitmap = bitmap;

        // requestLayout() leads to onLayout(), which shows the bitmap set here
        requestLayout();
    }
}
