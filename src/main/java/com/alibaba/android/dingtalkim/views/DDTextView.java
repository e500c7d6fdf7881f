/*
 * Draws one line of text centered in the view with its own Paint, which sets both the measured
 * size and the drawn glyphs. Changes to text, size or bold style call requestLayout and then
 * invalidate, because they change the measured size. A color change only calls invalidate. The
 * two-argument constructor reads XML attributes after initPaint has set the defaults of 16dp,
 * black and centered alignment.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppResources11;

public class DDTextView extends View {
    /**
     * Never null, because setText maps null to "", so measureText and drawText always get a
     * string.
     */
    private String text = "";
    /**
     * Set on every measureHeight call from paint.ascent(), which is negative above the baseline;
     * this is why the height uses -ascent.
     */
    private int ascent;
    /**
     * Reused by each onDraw call to receive the canvas clip bounds.
     */
    private Rect clipRect = new Rect();
    private Paint paint;
    /**
     * A lower bound in pixels, applied only when the width mode is not EXACTLY; it stays 0 for the
     * one-argument constructor.
     */
    private int minWidth;

    public DDTextView(Context context) {
        super(context);
        initPaint();
    }

    public DDTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before the setters below, since they all write into paint.
        initPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources11.StyleableIds.DDTextView);
        CharSequence text = a.getString(AppResources11.StyleableIds.DDTextView_text);
        if (text != null) {
            setText(text.toString());
        }
        setTextColor(a.getColor(AppResources11.StyleableIds.DDTextView_textColor, Color.BLACK));
        // A value of 0 (attribute absent) keeps the 16dp default size.
        int textSize = a.getDimensionPixelOffset(AppResources11.StyleableIds.DDTextView_textSize, 0);
        if (textSize > 0) {
            setTextSize(textSize);
        }
        String textStyle = a.getString(AppResources11.StyleableIds.DDTextView_textStyle);
        // A null value or anything other than "bold" leaves the default typeface.
        setTextStyle(textStyle);
        minWidth = a.getDimensionPixelOffset(AppResources11.StyleableIds.DDTextView_minWidth, 0);

        a.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // For example, a density of 2.0 gives a text size of 32px.
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(android.R.color.black));
        // With CENTER alignment the x passed to drawText is the middle of the text, which onDraw
        // sets to the horizontal center of the clip.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // For example, text 100px wide with 8px padding on each side gives 116; AT_MOST 100
            // caps it to 100; a minWidth of 120 then raises it to 120, so minWidth wins over the
            // cap.
            result = (int) paint.measureText(text) + getPaddingLeft()
                    + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
            if (result < minWidth) {
                result = minWidth;
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;
        ascent = (int) paint.ascent();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // For example, an ascent of -30 and a descent of 8 give 38 plus the top and bottom
            // padding.
            result = (int) (-ascent + paint.descent()) + getPaddingTop()
                    + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTextColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextStyle(String textStyle) {
        if ("bold".equals(textStyle)) {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            requestLayout();
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(clipRect);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // top is negative and bottom positive, so this puts the middle of the font box on centerY;
        // for centerY 50, top -30 and bottom 10 the baseline is 50 + 15 - 5 = 60.
        final int baseLineY = (int) (clipRect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(text, clipRect.centerX(), baseLineY, paint);
    }
}
