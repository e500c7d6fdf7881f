/*
 * Caps the size at which a HorizontalScrollView is measured. onMeasure shrinks the incoming width
 * and height specs to maxWidth and maxHeight when those limits are positive and smaller, keeps
 * each spec's mode, and then lets normal measuring run. The limits come from XML attributes or
 * from the two setters.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import unnamed.ResourceIds14.StyleableRes;

/**
 * 支持限制最大宽高的 HorizontalScrollView。
 */
public class LimitedSizeHorizontalScrollView extends HorizontalScrollView {
    /**
     * 0 means no limit; values are in pixels.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;

    public LimitedSizeHorizontalScrollView(Context context) {
        super(context);
    }

    public LimitedSizeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the max_width and max_height attributes. The other
        // constructors start with both limits at 0.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableRes.LimitedSizeHorizontalScrollView);
        maxWidth = ta.getDimensionPixelSize(StyleableRes.LimitedSizeHorizontalScrollView_max_width, 0);
        maxHeight = ta.getDimensionPixelSize(StyleableRes.LimitedSizeHorizontalScrollView_max_height, 0);
        ta.recycle();
    }

    public LimitedSizeHorizontalScrollView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes effect on the next measure pass; nothing here requests a new layout.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度模式为 UNSPECIFIED 时不做任何限制
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: if the parent offers AT_MOST 800 and maxWidth is 600, the spec becomes
            // AT_MOST 600. If maxWidth is 900, the 800 spec is kept.
            if (maxWidth > 0 && maxWidth < measuredWidth) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth,
                        View.MeasureSpec.getMode(widthMeasureSpec));
            }
            int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            if (maxHeight > 0 && maxHeight < measuredHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight,
                        View.MeasureSpec.getMode(heightMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
