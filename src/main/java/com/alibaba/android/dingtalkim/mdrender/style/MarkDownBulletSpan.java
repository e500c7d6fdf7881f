package com.alibaba.android.dingtalkim.mdrender.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.widget.TextView;

/**
 * Bullet of a markdown list item: a dot in the item's colour, drawn in the middle of the item's
 * first line (the TextView's line height, when there is one).
 */
public class MarkDownBulletSpan extends BulletSpan {

    private static final int BULLET_RADIUS = 4;

    private final int gapWidth;
    private final int color;
    private final int index;
    private final TextView textView;

    public MarkDownBulletSpan(int gapWidth, int color, int index, TextView textView) {
        super(gapWidth, color);
        this.gapWidth = gapWidth;
        this.color = color;
        this.index = index;
        this.textView = textView;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return 2 * BULLET_RADIUS + gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        Paint.Style style = p.getStyle();
        int oldColor = p.getColor();
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        float lineHeight = textView != null && textView.getLineHeight() > 0 ? textView.getLineHeight() : bottom - top;
        float cy = top + Math.min(lineHeight, bottom - top) / 2f;
        c.drawCircle(x + dir * BULLET_RADIUS, cy, BULLET_RADIUS, p);
        p.setColor(oldColor);
        p.setStyle(style);
    }
}
