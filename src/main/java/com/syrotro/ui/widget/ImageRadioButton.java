/*
 * Draws the radio button's drawable itself, sized by optional iconWidth/iconHeight attributes and
 * placed inside the padded area either by a FIT_CENTER matrix or by the view's gravity. init reads
 * the scale type and icon size from the image_compound_button attributes once, at construction.
 * setButtonDrawable keeps a reference to the drawable for onDraw. onDraw works out a final size
 * from the drawable's intrinsic size and the icon size, moves (and for FIT_CENTER scales) the
 * canvas, draws, then restores the canvas. super.onDraw is never called, so only this drawable is
 * painted.
 */
package com.syrotro.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.syrotro.office.R;

public class ImageRadioButton extends RadioButton {

    /**
     * Stays null until setButtonDrawable runs; while null, onDraw paints nothing.
     */
    private Drawable buttonDrawable;
    /**
     * Icon size in pixels; a value of 0 or below (including the negative layout constants
     * getLayoutDimension can return) counts as unset for that axis.
     */
    private int iconWidth;
    private int iconHeight;

    /**
     * Allocated once and reused by the FIT_CENTER path, so onDraw creates no objects on each
     * frame.
     */
    private RectF srcRect = new RectF();
    private RectF dstRect = new RectF();
    private Matrix matrix = new Matrix();

    /**
     * Only FIT_CENTER changes drawing; any other value, including null when the attribute is
     * absent, falls back to placement by gravity.
     */
    private ImageView.ScaleType scaleType;

    public ImageRadioButton(Context context) {
        this(context, null);
    }

    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only attributes actually set are visited, so an absent attribute leaves its field at the
        // default (null scale type, 0 size).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.image_compound_button);
        for (int i = 0, count = typedArray.getIndexCount(); i < count; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.image_compound_button_scaleType) {
                // The -1 default leaves scaleType unset; any other value is used as an index into
                // ImageCompoundButton.SCALE_TYPE_ARRAY.
                int values = typedArray.getInt(attr, -1);
                if (values >= 0) {
                    scaleType = ImageCompoundButton.SCALE_TYPE_ARRAY[values];
                }
            } else if (attr == R.styleable.image_compound_button_iconWidth) {
                iconWidth = typedArray.getLayoutDimension(attr, 0);
            } else if (attr == R.styleable.image_compound_button_iconHeight) {
                iconHeight = typedArray.getLayoutDimension(attr, 0);
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (buttonDrawable != null) {
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int h = getHeight() - paddingTop - paddingBottom;
            // A drawable with no intrinsic size on an axis takes the padded content size on that
            // axis instead.
            int drawableH = buttonDrawable.getIntrinsicHeight() > 0 ? buttonDrawable.getIntrinsicHeight(): h;

            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int w = getWidth() - paddingLeft - paddingRight;
            int drawableW = buttonDrawable.getIntrinsicWidth() > 0 ? buttonDrawable.getIntrinsicWidth() : w;

            // 最终绘制后的宽
            int finalW, finalH;

            // With both sizes set the drawable scales uniformly to fit inside the box: a 40x20
            // drawable with iconWidth 30 and iconHeight 30 gives scale min(0.75, 1.5) = 0.75 and a
            // 30x15 result.
            if (iconWidth > 0 && iconHeight > 0) {
                float scale = Math.min(iconWidth * 1.f / drawableW, iconHeight * 1.f / drawableH);
                finalW = (int) (drawableW * scale);
                finalH = (int) (drawableH * scale);
            } else if (iconWidth > 0) {
                float scale = iconWidth * 1.f / drawableW;
                finalW = iconWidth;
                finalH = (int) (drawableH * scale);
            } else if (iconHeight > 0) {
                float scale = iconHeight * 1.f / drawableH;
                finalW = (int) (drawableW * scale);
                finalH = iconHeight;
            } else {
                finalW = drawableW;
                finalH = drawableH;
            }

            // Bounds start at the origin; the position comes only from the canvas transform below,
            // and save/restore keeps that transform out of later drawing.
            buttonDrawable.setBounds(0, 0, finalW, finalH);
            canvas.save();

            if (ImageView.ScaleType.FIT_CENTER.equals(scaleType)) {
                srcRect.set(0, 0, finalW, finalH);
                dstRect.set(0, 0, w, h);

                // Scales uniformly and centers the icon box in the content area, so the icon can
                // grow past finalW x finalH: a 30x15 icon in a 120x30 area is scaled by 2 to 60x30
                // and shifted 30 px right.
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);

                // Translating first makes the matrix result relative to the padded origin.
                canvas.translate(paddingLeft, paddingTop);
                canvas.concat(matrix);
            } else {
                // Vertical gravities other than BOTTOM and CENTER_VERTICAL keep the icon at the
                // top padding; for example, h 50, finalH 20 and CENTER_VERTICAL give an offset of
                // 15 plus the top padding.
                switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        break;
                    case Gravity.BOTTOM:
                        paddingTop = h - finalH + paddingTop;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        paddingTop = (h - finalH) / 2 + paddingTop;
                        break;
                }

                switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        break;
                    case Gravity.RIGHT:
                        paddingLeft = w - finalW + paddingLeft;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        // An icon wider than the content area gives a negative offset here, so it
                        // overhangs both sides equally.
                        paddingLeft = (w - finalW) / 2 + paddingLeft;
                        break;
                }

                canvas.translate(paddingLeft, paddingTop);
            }
            buttonDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        this.buttonDrawable = drawable;
    }
}
