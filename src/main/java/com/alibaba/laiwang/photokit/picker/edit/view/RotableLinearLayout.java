package com.alibaba.laiwang.photokit.picker.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the camera's overlay that turns with the device, so its text stays upright.
 */
public class RotableLinearLayout extends LinearLayout {

    public RotableLinearLayout(Context context) {
        super(context);
    }

    public RotableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the layout by degree (clockwise) about its centre. */
    public void setChangDegree(int degree) {
        setRotation(degree);
    }
}
