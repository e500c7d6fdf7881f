/*
 * Image view that clips its picture to a rectangle with separately rounded corners and can stroke
 * a border along the same outline. Radii and border come from XML attributes in the constructors,
 * or later from setCornerRadii and setBorder. onDraw rebuilds the outline at the current size on
 * every draw, clips to it, lets ImageView draw, then strokes the border.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.R;

public class RoundedImageView extends ImageView {
    /**
     * Two values (x and y radius) per corner, in the order top-left, top-right, bottom-right,
     * bottom-left that Path.addRoundRect expects.
     */
    private float[] cornerRadii = new float[8];
    /**
     * Path and rectangle are kept and reset on each draw instead of being allocated per frame.
     */
    private Path clipPath;
    private RectF bounds;
    private Paint borderPaint;
    /**
     * Changed only by a positive setBorder width, so a later zero width leaves the old value while
     * borderPaint becomes null.
     */
    private float borderWidth = 0;
    private int borderColor = Color.TRANSPARENT;

    public RoundedImageView(Context context) {
        super(context);
        clipPath = new Path();
        bounds = new RectF();
        readAttributes(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        bounds = new RectF();
        readAttributes(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipPath = new Path();
        bounds = new RectF();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        float topLeft = 0;
        float topRight = 0;
        float bottomLeft = 0;
        float bottomRight = 0;
        float borderWidth = 0;
        // Defaults: square corners and no border, because a zero width makes setBorder drop the
        // paint.
        int borderColor = Color.WHITE;

        if (attrs != null) {
            TypedArray roundedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            // Both styleables are read from the same attrs, so one XML tag sets both corners and
            // border.
            TypedArray avatarArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);
            try {
                topLeft = roundedArray.getDimension(R.styleable.RoundedImageView_topLeft, 0);
                topRight = roundedArray.getDimension(R.styleable.RoundedImageView_topRight, 0);
                bottomLeft = roundedArray.getDimension(R.styleable.RoundedImageView_bottomLeft, 0);
                bottomRight = roundedArray.getDimension(R.styleable.RoundedImageView_bottomRight, 0);

                borderWidth = avatarArray.getDimension(R.styleable.AvatarImageView_borderWidth, 0);
                borderColor = avatarArray.getColor(R.styleable.AvatarImageView_borderColor, Color.WHITE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            roundedArray.recycle();
            avatarArray.recycle();
        }
        fillCornerRadii(topLeft, topRight, bottomLeft, bottomRight);
        setBorder(borderWidth, borderColor);
        invalidate();
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.fillCornerRadii(topLeft, topRight, bottomLeft, bottomRight);
        invalidate();
    }

    /**
     * Example: fillCornerRadii(10, 10, 0, 0) gives {10, 10, 10, 10, 0, 0, 0, 0}; note bottomRight
     * is stored before bottomLeft.
     */
    private void fillCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
    }

    public void setBorder(float borderWidth, int borderColor) {
        // A zero or negative width removes the border, since onDraw strokes only with a non-null
        // paint.
        if (borderWidth <= 0) {
            borderPaint = null;
        } else {
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
            borderPaint = new Paint();
            borderPaint.setStyle(Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(this.borderWidth);
            borderPaint.setColor(this.borderColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        int w = getWidth();
        int h = getHeight();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, cornerRadii, Direction.CW);
        // Clip drawing to the rounded outline
        try {
            // If clipping throws, the exception is printed and the image is drawn unclipped.
            canvas.clipPath(clipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);

        try {
            if (borderWidth > 0 && borderPaint != null) {
                // The clip is still active and the stroke is centered on the outline, so only its
                // inner half shows; a 4px border looks about 2px wide.
                canvas.drawPath(clipPath, borderPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
