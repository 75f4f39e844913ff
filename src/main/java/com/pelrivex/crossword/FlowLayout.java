package com.pelrivex.crossword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout that places its children in rows, starting a new row when the width is used up.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Only FlowLayoutParams are accepted, because measure and layout cast every child's params
        // to it.
        return lp instanceof FlowLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default is 1 px of spacing after and below each child.
        return new FlowLayoutParams(1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML get the default spacing, since measure and layout cast to it.
        return generateDefaultLayoutParams();
    }

    /**
     * This is set in onMeasure and read in onLayout, so layout depends on a prior measure. Every
     * row uses this same step.
     */
    private int rowHeight;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int width = r - l - getPaddingRight();

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                // A child that does not fit in the remaining width starts a new row. A child wider
                // than the whole row is still placed and overflows.
                if (xpos + childWidth > width) {
                    xpos = getPaddingLeft();
                    ypos += rowHeight;
                }
                child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
                // Spacing is added after every child, including the last one in a row.
                xpos += childWidth + lp.horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = widthSize;
        int maxHeight = heightSize;
        int maxRowHeight = 0;

        int xpos = 0;
        int rowCount = 1;

        // The children partition the layout into a number of rows, positioned next to
        // each other by packing as many children until the width is consumed
        final int childHeightMeasureSpec =
                heightMode == MeasureSpec.AT_MOST ?
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) :
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // Measure the child
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // Each child may take up to the full inner width.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // Vertical spacing counts toward the row height.
            int childHeight = child.getMeasuredHeight() + lp.verticalSpacing;

            // This maximum is not reset per row, so the tallest child of all sets the step for
            // every row, as in onLayout. For example, with heights 20 then 40, every row is 40 high.
            maxRowHeight = Math.max(maxRowHeight, childHeight);

            // With width 250, no padding and spacing 1, three 100 px children sit at x 0 and 101,
            // and the third wraps because 202 + 100 > 250.
            if (xpos + childWidth > maxWidth) {
                xpos = 0;
                rowCount++;
            }

            xpos += childWidth + lp.horizontalSpacing;
        }
        rowHeight = maxRowHeight;

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The height is unlimited, so we can be any height we want. Base it on the
            // height of the rows
            heightSize = rowCount * maxRowHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // use the height of the rows, but no more than the available height
            int height = rowCount * maxRowHeight;
            if (height < heightSize) {
                heightSize = height;
            }
        }

        // In EXACTLY mode, the given height is kept unchanged. The padding is added back around
        // the rows.
        setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(),
                heightSize + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Custom per-child layout information
     */
    public static class FlowLayoutParams extends ViewGroup.LayoutParams {
        /**
         * The horizontal spacing after this widget
         */
        public final int horizontalSpacing;
        /**
         * The vertical spacing below this widget
         */
        public final int verticalSpacing;

        /**
         * Horizontal and vertical spacing only.
         */
        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
            // The base size is 0 by 0; this layout reads only the spacing fields.
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }
}
