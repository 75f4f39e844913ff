/*
 * Builds a fixed-size circular image button and attaches it straight to the activity's content
 * frame. The Builder collects an icon, a fill colour, a gravity and margins in dp. build() turns
 * them into an oval GradientDrawable background, a padded centred icon and 56 dp square
 * FrameLayout params, then adds the view, so the activity must already have its content view set.
 * Each build() call creates and adds another badge.
 */
package com.pelrivex.crossword;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.puzzle.ViewUtils;

/**
 * A round floating button laid over the activity's content.
 */
public class HintBadge extends AppCompatImageView {

    public HintBadge(Context context) {
        super(context);
    }

    public static class Builder {

        private final Activity activity;
        private Drawable icon;
        /**
         * Left at 0 unless set, which as an ARGB colour is a fully transparent circle.
         */
        private int color;
        /**
         * Defaults to the bottom end corner; gravity takes effect because the content parent is a
         * FrameLayout.
         */
        private int gravity = Gravity.BOTTOM | Gravity.END;
        /**
         * Four zeros until setMargins replaces the array, always in left, top, right, bottom
         * order.
         */
        private int[] margins = new int[4];

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Margins in dp from the content's edges.
         */
        public Builder setMargins(int left, int top, int right, int bottom) {
            margins = new int[]{left, top, right, bottom};
            return this;
        }

        /**
         * Adds the badge to the activity's content and returns it.
         */
        public HintBadge build() {
            HintBadge badge = new HintBadge(activity);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            badge.setBackground(circle);
            badge.setImageDrawable(icon);
            badge.setScaleType(ScaleType.CENTER_INSIDE);
            // 12 dp of padding on each side leaves 32 dp of the 56 dp circle for the icon, which
            // CENTER_INSIDE shrinks to fit but never enlarges.
            int padding = ViewUtils.dp2Px(12);
            badge.setPadding(padding, padding, padding, padding);

            int size = ViewUtils.dp2Px(56);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
            // Each margin is converted from dp on its own; setMargins(0, 0, 16, 16) with the
            // default gravity puts the badge 16 dp from the right and bottom edges.
            params.setMargins(ViewUtils.dp2Px(margins[0]), ViewUtils.dp2Px(margins[1]),
                    ViewUtils.dp2Px(margins[2]), ViewUtils.dp2Px(margins[3]));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(badge, params);
            return badge;
        }
    }
}
