package com.alibaba.android.dingtalkbase.widgets.views.label;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A coloured label: the text in its colour on a rounded background of the same colour, faint.
 */
public class ColorLabelTextView extends TextView {
    private static final int BACKGROUND_ALPHA = 0x1A;

    public ColorLabelTextView(Context context) {
        this(context, null);
    }

    public ColorLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        background.setColor((color & 0x00FFFFFF) | (BACKGROUND_ALPHA << 24));
        setBackground(background);
    }
}
