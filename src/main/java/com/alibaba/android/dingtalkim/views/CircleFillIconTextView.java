/*
 * Hosts two icon-font children from the view_circle_fill_icon layout, a fill glyph and a text
 * glyph, each with its own color, text size and box size. The three-argument constructor reads all
 * values from the CircleFillIconTextView styled attributes, then inflates the children and applies
 * the values; the shorter constructors delegate to it, so every path keeps that order. Box sizes
 * become pixel layout params and text sizes are set in pixels.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import org.jetbrains.annotations.NotNull;

import unnamed.AppResources3;

public class CircleFillIconTextView extends FrameLayout {
    @ColorInt
    private int fillColor;
    @ColorInt
    private int textColor;
    /**
     * Dimension attributes default to 0 when absent, which yields a zero-pixel width or height for
     * that child.
     */
    private int fontWidth;
    private int fontHeight;
    private int fillWidth;
    private int fillHeight;
    private IconFontTextView fillIcon;
    private IconFontTextView textIcon;
    /**
     * Glyph text for the text icon; null when the attribute is missing, and passed to setText as
     * is.
     */
    private String iconText;
    private int textSize;
    private int fillTextSize;

    public CircleFillIconTextView(@NonNull Context context) {
        this(context, null);
    }

    public CircleFillIconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFillIconTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Theme colors are the fallback both for missing color attributes and for the case with no
        // TypedArray.
        int defaultFillColor = context.getResources().getColor(AppResources3.color.ui_common_theme_bg_color_alpha_28);
        int defaultTextColor = context.getResources().getColor(AppResources3.color.ui_common_theme_bg_color);

        // defStyleAttr is passed through so a theme attribute can supply a style; no default style
        // resource is used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources3.styleable.CircleFillIconTextView,
                defStyleAttr, 0);

        if (typedArray != null) {
            fillColor = typedArray.getColor(AppResources3.styleable.CircleFillIconTextView_iconFillColor, defaultFillColor);

            textColor = typedArray.getColor(AppResources3.styleable.CircleFillIconTextView_iconTextColor, defaultTextColor);

            fontWidth = typedArray.getDimensionPixelSize(AppResources3.styleable.CircleFillIconTextView_iconFontWidth, 0);
            fontHeight = typedArray.getDimensionPixelSize(AppResources3.styleable.CircleFillIconTextView_iconFontHeight, 0);
            fillWidth = typedArray.getDimensionPixelSize(AppResources3.styleable.CircleFillIconTextView_iconFillWidth, 0);
            fillHeight = typedArray.getDimensionPixelSize(AppResources3.styleable.CircleFillIconTextView_iconFillHeight, 0);

            iconText = typedArray.getString(AppResources3.styleable.CircleFillIconTextView_iconFontText);

            textSize = typedArray.getDimensionPixelSize(AppResources3.styleable.CircleFillIconTextView_iconTextSize, 0);
            fillTextSize = typedArray.getDimensionPixelSize(AppResources3.styleable.CircleFillIconTextView_iconFillTextSize, 0);

            // Recycled only after every read, since a recycled TypedArray must not be read again.
            typedArray.recycle();
        } else {
            // Without a TypedArray only the colors get defaults; sizes stay 0 and iconText stays
            // null.
            fillColor = defaultFillColor;
            textColor = defaultTextColor;
        }
        // Inflation must come before applyAttributes, which dereferences fillIcon and textIcon.
        initChildViews(context);
        applyAttributes();
    }

    private void initChildViews(@NotNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources3.layout.view_circle_fill_icon, this);
        fillIcon = (IconFontTextView) findViewById(AppResources3.id.icon_fill);
        textIcon = (IconFontTextView) findViewById(AppResources3.id.icon_view);
    }

    private void applyAttributes() {
        setViewSize(fillIcon, fillWidth, fillHeight);
        setViewSize(textIcon, fontWidth, fontHeight);

        fillIcon.setTextColor(fillColor);
        // Sizes were read as pixel dimensions, so COMPLEX_UNIT_PX keeps them from being scaled
        // again.
        fillIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, fillTextSize);

        textIcon.setTextColor(textColor);
        textIcon.setText(iconText);
        textIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * LayoutParams here resolves to FrameLayout.LayoutParams, the type children inflated into this
     * FrameLayout carry; existing params are resized in place, and missing ones are created at the
     * given size.
     */
    private void setViewSize(@NonNull View view, int width, int height) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(width, height);
        } else {
            layoutParams.height = height;
            layoutParams.width = width;
        }
        // Set again even when the object was edited in place, so the view schedules a new layout
        // with the new size.
        view.setLayoutParams(layoutParams);
    }
}
