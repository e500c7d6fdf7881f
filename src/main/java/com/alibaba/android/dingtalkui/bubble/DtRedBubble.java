/*
 * A view that draws a red badge: a filled circle when no text is set, or a pill with centred text
 * otherwise. measureBubble ignores the parent's specs and sets a fixed height with a width that
 * grows with the text; drawBubble reads the same bubbleWidth and bubbleHeight fields, so it relies
 * on a measure pass having run first. setText stores new text and requests both relayout and
 * redraw.
 */
package com.alibaba.android.dingtalkui.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R2;

public class DtRedBubble extends View {

    /**
     * 上下文信息
     */
    private Context context;

    /**
     * 气泡颜色画笔
     */
    private Paint bubblePaint;

    /**
     * 文字画笔
     */
    private Paint textPaint;

    /**
     * 文字区域矩形
     */
    private Rect textBounds;

    /**
     * 测量指定区域矩形
     */
    private RectF bubbleRect;

    /**
     * 气泡像素大小
     */
    private float bubbleSize;

    /**
     * 气泡像素半径
     */
    private final float radius = getResources().getDimension(R2.DimenRes._ui_private_reddot_radius);

    /**
     * 气泡像素高度
     */
    private final float heightWithText = getResources().getDimension(R2.DimenRes._ui_private_reddot_with_text_height);

    /**
     * 气泡像素内边距
     */
    private final float padding = getResources().getDimension(R2.DimenRes._ui_private_reddot_padding);
    /**
     * 气泡的文字
     */
    private String text;

    /**
     * 气泡的像素宽度
     */
    private int bubbleWidth;

    /**
     * 气泡的像素高度
     */
    private int bubbleHeight;

    public DtRedBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DtRedBubble(Context context) {
        this(context, null);
    }

    public DtRedBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        bubblePaint = new Paint();
        textPaint = new TextPaint();
        textBounds = new Rect();
        bubbleRect = new RectF();

        TypedArray a = this.context.obtainStyledAttributes(attrs, R2.styleable.DtRedBubble);
        // The badge colour comes from a fixed colour resource, not from an attribute, so layouts
        // cannot change it.
        int bubbleColor = a.getResources().getColor(R2.ColorResources._ui_private_reddot_color);

        // Without the attribute the dot size is twice the radius dimension.
        bubbleSize = a.getDimension(R2.styleable.DtRedBubble_bubble_size,
                radius * 2);

        // The default -1 is the ARGB int for opaque white.
        int textColor = a.getColor(R2.styleable.DtRedBubble_bubble_text_color, -1);
        text = a.getString(R2.styleable.DtRedBubble_bubble_text);
        a.recycle();

        bubblePaint.setColor(bubbleColor);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);

        textPaint.setColor(textColor);
        textPaint.setTextSize(
                getResources().getDimension(R2.DimenRes._ui_private_reddot_textsize));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored; measureBubble calls setMeasuredDimension itself, as onMeasure
        // requires.
        measureBubble();
    }

    private void measureBubble() {
        if (text != null && text.length() > 0) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            bubbleHeight = (int) heightWithText;
            // One character gives a square (width equals height), so the two end arcs meet as a
            // circle; longer text gives bounds width plus padding on each side, for example 20 + 2
            // * 4 = 28.
            bubbleWidth = text.length() == 1 ? bubbleHeight : textBounds.width() + 2 * (int) padding;

        } else {
            bubbleHeight = (int) bubbleSize;
            bubbleWidth = (int) bubbleSize;
        }
        setMeasuredDimension(bubbleWidth, bubbleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBubble(canvas);
    }

    private void drawBubble(Canvas canvas) {
        if (text != null && text.length() > 0) {
            Path path = new Path();
            // Builds a pill: a left half-circle from 90 degrees sweeping 180, a straight top edge,
            // a right half-circle from 270, then the bottom edge back.
            bubbleRect.set(0, 0, bubbleHeight, bubbleHeight);
            path.addArc(bubbleRect, 90, 180);
            path.lineTo(bubbleWidth - (bubbleHeight >> 1), 0);
            bubbleRect.set(bubbleWidth - bubbleHeight, 0, bubbleWidth, bubbleHeight);
            path.addArc(bubbleRect, 270, 180);
            path.lineTo(bubbleHeight >> 1, bubbleHeight);
            canvas.drawPath(path, bubblePaint);
            // x is the horizontal centre because textPaint aligns CENTER; the baseline sits
            // padding above the bottom edge.
            canvas.drawText(text, bubbleWidth >> 1, bubbleHeight - padding, textPaint);
        } else {
            // The dot is drawn with the radius dimension alone, independent of bubbleSize.
            canvas.drawCircle(radius, radius, radius, bubblePaint);
        }
    }

    /**
     * 设置气泡文字
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }
}
