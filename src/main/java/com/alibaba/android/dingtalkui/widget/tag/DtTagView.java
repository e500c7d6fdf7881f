/*
 * Shows a short label styled as a tag: two XML enum attributes pick a theme and a size, which
 * ThemeFactory and SizeConfigFactory2 turn into a ThemedButtonStyle2 that setStyle copies onto the
 * view. setTheme and setSize change the stored style in place, call its apply, and push it back
 * through setStyle.
 */
package com.alibaba.android.dingtalkui.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

import unnamed.AppContext2;
import unnamed.ButtonTheme;
import unnamed.PixelPadding;
import unnamed.R2;
import unnamed.SizeConfigFactory2;
import unnamed.ThemeFactory;
import unnamed.ThemedButtonStyle2;

public class DtTagView extends AbstractTextView {

    private static final int horizontalPadding = AppContext2.getDimensionOffset(R2.DimenRes.dp2);
    private ThemedButtonStyle2 style;

    public DtTagView(Context context) {
        super(context);
        initAttributes(null);
    }

    public DtTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public DtTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // tags ignore the enabled state
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.StyleRes.DtTagView);
        // Both default to 0 when attrs is null or lacks them; the text is set only if it is
        // non-empty, so an empty or missing attribute leaves the current text alone.
        int themeType = tArray.getInt(R2.StyleRes.DtTagView_tagTheme, 0);
        int sizeType = tArray.getInt(R2.StyleRes.DtTagView_tagSize, 0);
        String text = tArray.getString(R2.StyleRes.DtTagView_android_text);
        tArray.recycle();

        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }

        ButtonTheme theme = ThemeFactory.create(themeType);
        PixelPadding size = SizeConfigFactory2.create(sizeType);

        ThemedButtonStyle2 style = new ThemedButtonStyle2(theme, size);

        setStyle(style);
    }

    public void setStyle(ThemedButtonStyle2 style) {
        this.style = style;
        setBackgroundDrawable(style.getBackground());
        setTextColor(style.getTextColors());
        // Text size is taken in pixels from style.getPadding(); vertical padding is 0, and only
        // the style's height limits the view, through setMaxHeight.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getPadding());
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        int mHeight = style.getHeight();
        setMaxHeight(mHeight);
    }

    public ThemedButtonStyle2 getStyle() {
        return style;
    }

    public void setTheme(ButtonTheme theme) {
        // This relies on a style already being set, which every constructor does through
        // initAttributes; the stored object is mutated, so anyone holding it from getStyle sees
        // the change.
        ThemedButtonStyle2 style = getStyle();
        style.setTheme(theme);
        style.apply();
        setStyle(style);
    }

    public void setSize(PixelPadding size) {
        ThemedButtonStyle2 style = getStyle();
        style.setSizeConfig(size);
        style.apply();
        setStyle(style);
    }
}
