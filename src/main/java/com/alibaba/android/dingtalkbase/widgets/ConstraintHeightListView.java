/*
 * Caps the list's measured height and cuts rounded corners out of whatever it draws. onMeasure
 * swaps in an AT_MOST spec of maxHeight whenever the cap is below the size the parent offers.
 * dispatchDraw renders the children into an offscreen layer. It then erases each corner's area
 * outside a quarter circle with a DST_OUT paint before the layer is composited back.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ResourceIds14;

public class ConstraintHeightListView extends ListView {
    /**
     * In pixels; 100 when neither XML nor setMaxHeight sets it, and -1 or less turns the cap off.
     */
    private float maxHeight = 100f;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint maskPaint;
    private Paint clearPaint;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds14.StyleableIds.ConstraintHeightListView, 0, defStyle);

            int indexCount = typedArray.getIndexCount();

            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == ResourceIds14.StyleableIds.ConstraintHeightListView_maxHeight) {
                    maxHeight = typedArray.getDimension(attr, -1);
                }
            }

            //设置四个圆角以及默认的圆角
            float radius = typedArray.getDimension(ResourceIds14.StyleableIds.ConstraintHeightListView_cornerRadius, 0);
            topLeftRadius = typedArray.getDimension(ResourceIds14.StyleableIds.ConstraintHeightListView_topLeftRadius, radius);
            topRightRadius = typedArray.getDimension(ResourceIds14.StyleableIds.ConstraintHeightListView_topRightRadius, radius);
            bottomLeftRadius = typedArray.getDimension(ResourceIds14.StyleableIds.ConstraintHeightListView_bottomLeftRadius, radius);
            bottomRightRadius = typedArray.getDimension(ResourceIds14.StyleableIds.ConstraintHeightListView_bottomRightRadius, radius);
            typedArray.recycle();
        }

        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination alpha wherever this opaque paint covers, leaving those layer
        // pixels transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        // Layer paint without a transfer mode, so the layer is composited normally on restore.
        clearPaint.setXfermode(null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: the parent offers 500 and maxHeight is 300, so the list gets AT_MOST 300; with
        // maxHeight 600 the parent's spec passes through unchanged. The float cap is truncated, so
        // 300.7 becomes 300.
        int mh = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                (maxHeight > mh || maxHeight <= -1) ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(Float.valueOf(maxHeight).intValue(), MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(float maxHeight) {
        // No new layout is requested here; the value applies at the next measure.
        this.maxHeight = maxHeight;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer keeps the erasing confined to the list's own pixels; DST_OUT drawn straight
        // onto the canvas would also clear whatever lies beneath the list.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        //画左上圆角
        drawTopLeftCorner(canvas);
        //画右上圆角
        drawTopRightCorner(canvas);
        //画左下圆角
        drawBottomLeftCorner(canvas);
        //画右下圆角
        drawBottomRightCorner(canvas);

        canvas.restore();
    }

    /**
     * 画左上圆角
     *
     * @param canvas
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0.0f) {
            Path path = new Path();
            // Example with radius 20: lines run from (0,20) to the corner and on to (20,0). The
            // arc of the circle centered at (20,20) then runs counterclockwise from its top back
            // to (0,20), enclosing only the sliver outside the circle.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * 画右上圆角
     *
     * @param canvas
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0.0f) {
            // Corner positions come from the view's width and height, not the layer size used in
            // dispatchDraw.
            int widthSize = getWidth();

            Path path = new Path();

            path.moveTo(widthSize - topRightRadius, 0);
            path.lineTo(widthSize, 0);
            path.lineTo(widthSize, topRightRadius);
            // Arc from the circle's rightmost point, which is the path's current point, back to
            // its top at (width - r, 0).
            path.arcTo(new RectF(widthSize - topRightRadius * 2, 0, widthSize, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * 画左下圆角
     *
     * @param canvas
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0.0f) {
            int heightSize = getHeight();

            Path path = new Path();
            path.moveTo(0, heightSize - bottomLeftRadius);
            path.lineTo(0, heightSize);
            path.lineTo(bottomLeftRadius, heightSize);
            // Arc from the circle's bottom point at (r, height) clockwise to its leftmost point at
            // (0, height - r).
            path.arcTo(new RectF(0, heightSize - bottomLeftRadius * 2, bottomLeftRadius * 2, heightSize), 90, 90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * 画右下圆角
     *
     * @param canvas
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0.0f) {
            int heightSize = getHeight();
            int widthSize = getWidth();

            Path path = new Path();
            path.moveTo(widthSize - bottomRightRadius, heightSize);
            path.lineTo(widthSize, heightSize);
            path.lineTo(widthSize, heightSize - bottomRightRadius);
            // Arc from the rightmost point at (width, height - r) clockwise to the bottom point at
            // (width - r, height).
            path.arcTo(new RectF(widthSize - bottomRightRadius * 2, heightSize - bottomRightRadius * 2, widthSize, heightSize), 0, 90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }
}
