/*
 * Draws a section header row: a horizontal bar with the ColorIds.color_alpha_bg background holding
 * one gray TextView inset 16dp on each side. It is always measured at exactly 40dp high, whatever
 * height the parent asks for.
 */
package com.alibaba.taurus.widget.stickyview.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtils;
import unnamed.ResourceIds.ColorIds;

public class AlphaHeaderView extends LinearLayout {

    /**
     * Calling getContext() works here because field initializers run after the super constructor
     * has stored the context.
     */
    private int headerHeight = DensityUtils.dpToPx(getContext(), 40);
    private TextView titleView;

    public AlphaHeaderView(Context context) {
        this(context, null);
    }

    public AlphaHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(context.getResources().getColor(ColorIds.color_alpha_bg));
        final int paddingHor = DensityUtils.dpToPx(context, 16);
        titleView = new TextView(getContext());
        titleView.setTextSize(15);
        titleView.setTextColor(Color.GRAY);
        titleView.setPadding(paddingHor, 0, paddingHor, 0);
        // A width of 0 with weight 1 lets the title take all the horizontal space left in the row.
        this.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
