/*
 * Sets up auto-sizing in the constructor, so views inflated from layout XML get it. Sizes run from
 * 2 dp to 50 dp in 1 dp steps, a higher limit than the 30 dp of the board tiles.
 */
package com.pelrivex.crossword;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * Text view whose text size is fitted uniformly to its bounds.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final int textSize = 50;
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // This call replaces the default size range set by the line above.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 2,  textSize, 1, TypedValue.COMPLEX_UNIT_DIP);
    }
}
