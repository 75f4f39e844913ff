/*
 * Board tile that fits its text uniformly between 2 and 30 dp in 1 dp steps. It also holds two
 * values set by Crossword: a status string, which is "Start" on a word's first tile, and the
 * resource ids of the word that starts there.
 */
package com.pelrivex.crossword;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public class CustomGridTV extends AppCompatTextView {

    /**
     * Null until setStatus is called; Crossword calls equals on it, so clearBoard sets it to ""
     * first.
     */
    String status;
    /**
     * Set only on a word's first tile; other tiles return whatever was set last, or null.
     */
    int[] tileIds;


    public CustomGridTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final int textSize = 30;
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // This call replaces the default size range set by the line above with the 2 to 30 dp
        // range.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 2,  textSize, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    public int[] getTileIds() {
        return tileIds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTileIds(int[] tileIds) {
        this.tileIds = tileIds;
    }
}
