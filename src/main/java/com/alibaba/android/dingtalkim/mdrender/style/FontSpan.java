package com.alibaba.android.dingtalkim.mdrender.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Text size (pixels), typeface style (Typeface.NORMAL/BOLD/ITALIC) and colour of a markdown run
 * (headings, emphasis, coloured text).
 */
public class FontSpan extends MetricAffectingSpan {

    private final float textSize;
    private final int style;
    private final int color;

    public FontSpan(float textSize, int style, int color) {
        this.textSize = textSize;
        this.style = style;
        this.color = color;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
        paint.setColor(color);
    }

    private void apply(TextPaint paint) {
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        Typeface old = paint.getTypeface();
        int oldStyle = old != null ? old.getStyle() : Typeface.NORMAL;
        int want = oldStyle | style;
        Typeface typeface = old != null ? Typeface.create(old, want) : Typeface.defaultFromStyle(want);
        int fake = want & ~typeface.getStyle();
        paint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }

    public float getTextSize() {
        return textSize;
    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }
}
