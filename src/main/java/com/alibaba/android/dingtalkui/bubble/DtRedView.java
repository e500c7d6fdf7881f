/*
 * A badge view that draws either a filled, outlined dot (type 0) or a filled, outlined pill with
 * text (any other type), with the outline coloured from a content-background colour resource. The
 * type comes from the bubbleTextType attribute or setTextType. normalizeText turns type 3 text
 * into NEW and, for type 1, caps numbers above 99 as 99+; it runs after every text or type change.
 * measureBubble ignores parent specs and stores width and height fields that drawBubble reuses,
 * and getType reduces the type to point or text for DtAdsViewLayout's placement rules.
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
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R2;

public class DtRedView extends View {

    final static int TYPE_POINT = 0;

    final static int TYPE_TEXT = 1;

    /**
     * 上下文信息
     */
    private Context context;

    /**
     * 气泡颜色画笔
     */
    private Paint fillPaint;

    /**
     * 文字画笔
     */
    private Paint textPaint;

    private Paint strokePaint;

    /**
     * 文字区域矩形
     */
    private Rect textBounds;

    /**
     * 测量指定区域矩形
     */
    private RectF bubbleRect;

    private RectF strokeRect;

    /**
     * 气泡像素大小
     */
    private float bubbleSize;

    /**
     * 气泡像素半径
     */
    private float radius;

    /**
     * 气泡像素高度
     */
    private float textBubbleHeight;

    /**
     * 气泡像素内边距
     */
    private float padding;

    private float horizontalPadding;

    /**
     * 气泡的文字
     */
    private String text;

    /**
     * 气泡的像素宽度
     */
    private int width;

    /**
     * 气泡的像素高度
     */
    private int height;

    /**
     * 1dp，描边宽度
     */
    private float unit;

    private int color;

    private Path fillPath;

    private Path strokePath;

    /**
     * 0 means dot; 1, 3 and any other nonzero value all measure and draw as text.
     */
    private int textType = 0;

    public DtRedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DtRedView(Context context) {
        this(context, null);
    }

    public DtRedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {

        fillPaint = new Paint();
        strokePaint = new Paint();
        textPaint = new TextPaint();
        textBounds = new Rect();
        bubbleRect = new RectF();
        strokeRect = new RectF();
        fillPath = new Path();
        strokePath = new Path();


        this.context = context;
        radius = getResources().getDimension(R2.DimenRes._ui_private_reddot_radius);
        textBubbleHeight = getResources().getDimension(R2.DimenRes._ui_private_red_bubble_with_text_height);
        padding = getResources().getDimension(R2.DimenRes._ui_private_reddot_padding);
        horizontalPadding = getResources().getDimension(R2.DimenRes._ui_private_red_bubble_padding_horizontal);
        unit = getResources().getDimension(R2.DimenRes.dp1);

        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R2.styleable.DtRedView);
        color = typedArray.getResources().getColor(R2.ColorResources._ui_private_reddot_color);
        // One unit is added on each side for the stroke, so the default is radius * 2 + 2dp.
        bubbleSize = typedArray.getDimension(R2.styleable.DtRedView_bubbleSize,
                radius * 2) + 2 * unit;

        int textColor = typedArray.getColor(R2.styleable.DtRedView_bubbleTextColor, -1);
        text = typedArray.getString(R2.styleable.DtRedView_bubbleText);

        textType = typedArray.getInteger(R2.styleable.DtRedView_bubbleTextType, 0);

        // The default size depends on the type just read: type 1 uses the text-size dimension, and
        // every other type uses the num-size dimension.
        int textSize = typedArray.getDimensionPixelSize(R2.styleable.DtRedView_bubbleTextSize,
                (int) (textType == 1 ? getResources().getDimension(R2.DimenRes._ui_private_red_bubble_textsize) :
                        getResources().getDimension(R2.DimenRes._ui_private_red_bubble_numsize))
        );

        typedArray.recycle();

        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unit);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R2.ColorResources.ui_common_content_bg_color));
        // Runs after the attribute text and type are read, so values declared in XML are
        // normalised as well.
        normalizeText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureBubble();
    }

    private void measureBubble() {
        // A text type with null or empty text leaves width and height at their previous values,
        // which are zero if nothing was measured before.
        if (textType != 0) {
            if (text != null && text.length() > 0) {
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                height = (int) textBubbleHeight;
                // One character gives a square of textBubbleHeight; longer text gives bounds width
                // plus horizontalPadding on each side.
                width = text.length() == 1 ? height : textBounds.width() + 2 * (int) horizontalPadding;
            }
        } else {
            height = (int) bubbleSize;
            width = (int) bubbleSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBubble(canvas);
    }

    private void drawBubble(Canvas canvas) {
        if (textType != 0) {
            if (text != null && text.length() > 0) {
                // The pill is inset by unit on each side so the 1dp stroke drawn along it stays
                // inside the view bounds.
                bubbleRect.set(unit, unit, height - unit, height - unit);
                fillPath.reset();
                fillPath.addArc(bubbleRect, 90, 180);
                fillPath.lineTo(width - (height >> 1), unit);
                bubbleRect.set(width - height, unit, width - unit, height - unit);
                fillPath.addArc(bubbleRect, 270, 180);
                fillPath.lineTo(height >> 1, height - unit);
                canvas.drawPath(fillPath, fillPaint);
                // The text is drawn before the stroke path, so the outline is painted over the
                // fill edge.
                canvas.drawText(text, width >> 1, height - padding, textPaint);

                // The same geometry is rebuilt for the outline; both paths are reused fields,
                // hence the reset on every draw.
                strokePath.reset();
                strokeRect.set(unit, unit, height - unit, height - unit);
                strokePath.addArc(strokeRect, 90, 180);
                strokePath.lineTo(width - (height >> 1), unit);
                bubbleRect.set(width - height, unit, width - unit, height - unit);
                strokePath.addArc(bubbleRect, 270, 180);
                strokePath.lineTo(height >> 1, height - unit);
                canvas.drawPath(strokePath, strokePaint);
            }
        } else {
            // Centred in the bubbleSize square, which already includes 2 * unit, so with the
            // default size the circle and its stroke fit.
            canvas.drawCircle(bubbleSize / 2, bubbleSize / 2, radius, fillPaint);//画外圆
            canvas.drawCircle(bubbleSize / 2, bubbleSize / 2, radius, strokePaint);//画外圆
        }
    }

    /**
     * 设置气泡文字
     */
    public void setText(String text) {
        this.text = text;
        // For type 3, normalizeText replaces any text set here with NEW.
        normalizeText();
        requestLayout();
        invalidate();
    }

    /**
     * 设置文字类型
     */
    public void setTextType(int textType) {
        this.textType = textType;
        // Normalising here means switching to type 1 caps an existing numeric text, and switching
        // to type 3 replaces it.
        normalizeText();
        requestLayout();
    }

    /**
     * 规范text: 类型3显示NEW。 类型1(数字):超过99的都按99+算。
     */
    private String normalizeText() {
        if (3 == this.textType) {
            this.text = "NEW";
        } else if (1 == this.textType) {
            if (!TextUtils.isEmpty(this.text)) {
                try {
                    // Non-numeric text throws and stays unchanged; for example "120" becomes
                    // "99+", while "99" and "-5" stay as they are.
                    int number = Integer.parseInt(this.text);
                    if (number > 99) {
                        this.text = "99+";
                    }
                } catch (Exception e) {
                    return this.text;
                }
            }
        }
        return this.text;
    }

    public int getType() {
        // Any nonzero type maps to TYPE_POINT + 1, which equals TYPE_TEXT.
        return 0 == textType ? TYPE_POINT : TYPE_POINT + 1;
    }

}
