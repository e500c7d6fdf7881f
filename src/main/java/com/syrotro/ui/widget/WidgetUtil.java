package com.syrotro.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.syrotro.office.R;

/** Reads the office theme's styled values (the custom_styles attributes, by their index). */
public class WidgetUtil {

    public static int getThemeStyledColor(Context context, int index) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.custom_styles);
        int color = a.getColor(index, 0);
        a.recycle();
        return color;
    }

    public static Drawable getThemeStyledDrawable(Context context, int index) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.custom_styles);
        Drawable d = a.getDrawable(index);
        a.recycle();
        return d;
    }
}
