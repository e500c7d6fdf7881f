package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import unnamed.IconFontDrawable;

/**
 * Builds a drawable: an icon-font glyph (a string resource) in a colour and size, or a given
 * drawable; with a small red dot at its top right corner when asked.
 */
public class DrawableBuilder {
    private final Context context;
    private Drawable mainDrawable;
    private int iconRes;
    private int iconColor;
    private float iconSize = -1;
    private boolean withDot;

    public DrawableBuilder(Context context) {
        this.context = context;
    }

    public DrawableBuilder setIcon(int iconRes, int color) {
        this.iconRes = iconRes;
        this.iconColor = color;
        return this;
    }

    /** Size of the glyph in pixels. */
    public DrawableBuilder setIconSize(float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public DrawableBuilder setMainDrawable(Drawable drawable) {
        this.mainDrawable = drawable;
        return this;
    }

    public DrawableBuilder setWithDot(boolean withDot) {
        this.withDot = withDot;
        return this;
    }

    public Drawable build() {
        Drawable main = mainDrawable;
        if (main == null && iconRes != 0) {
            IconFontDrawable icon = new IconFontDrawable(context.getString(iconRes), iconColor);
            if (iconSize > 0) {
                icon.setIconWidth((int) iconSize);
                icon.setIconHeight((int) iconSize);
            }
            main = icon;
        }
        if (main == null || !withDot) {
            return main;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        int width = Math.max(main.getIntrinsicWidth(), 0);
        int dotSize = Math.max(width / 4, (int) (6 * context.getResources().getDisplayMetrics().density));
        LayerDrawable layers = new LayerDrawable(new Drawable[]{main, dot});
        layers.setLayerInset(1, Math.max(width - dotSize, 0), 0, 0, Math.max(main.getIntrinsicHeight() - dotSize, 0));
        return layers;
    }
}
