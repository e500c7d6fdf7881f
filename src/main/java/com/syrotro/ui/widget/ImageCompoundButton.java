package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;

/**
 * A checkable image button of the tool panels (bold, italic ...). SCALE_TYPE_ARRAY: the image scale
 * types in the order of the scaleType attribute's values (ImageRadioButton reads it too).
 */
public class ImageCompoundButton extends CompoundButton {
    public static final ImageView.ScaleType[] SCALE_TYPE_ARRAY = {
            ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE
    };

    public ImageCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
