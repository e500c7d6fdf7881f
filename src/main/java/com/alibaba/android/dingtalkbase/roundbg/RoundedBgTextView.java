/*
 * Text view that paints rounded backgrounds behind spans before the normal text pass. onDraw
 * shifts the canvas into the text area and hands the spanned text and its layout to a lazily
 * created drawer. It then restores the canvas and lets the superclass draw the glyphs over the
 * backgrounds.
 */
package com.alibaba.android.dingtalkbase.roundbg;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;

import unnamed.RoundedBackgroundDrawer;

/**
 * A {@link android.widget.TextView} supports rounded-corner background for text
 *
 */
public class RoundedBgTextView extends SelrovelSpanFixTextView {

    /**
     * Created on the first draw of spanned text and reused on every later draw.
     */
    private RoundedBackgroundDrawer backgroundDrawer;

    public RoundedBgTextView(Context context) {
        super(context);
    }

    public RoundedBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedBgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        CharSequence text = getText();
        Layout layout = getLayout();
        // Plain text, or a view that has no layout yet, skips straight to the normal draw.
        if (text instanceof Spanned && layout != null) {
            float dx = getTotalPaddingLeft();
            float dy = getTotalPaddingTop();
            // Translating by the total padding maps the layout's coordinates, which start at the
            // text area origin, onto the view. restoreToCount in finally undoes the translation
            // even if the drawer throws.
            int restoreCount = canvas.save();
            canvas.translate(dx, dy);
            try {
                Spanned spanned = (Spanned) text;
                if (backgroundDrawer == null) {
                    backgroundDrawer = new RoundedBackgroundDrawer();
                }
                backgroundDrawer.drawSpans(canvas, spanned, layout, getTextSize());
            } finally {
                canvas.restoreToCount(restoreCount);
            }
        }
        // Runs last, so the text lands on top of the backgrounds.
        super.onDraw(canvas);
    }
}
