package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the outline of its bounds, from the top centre clockwise, as far as the progress (0 to 1)
 * has gone. The style gives the line colour (android:color) and width (android:strokeWidth).
 */
public class RectangleOutlineProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path done = new Path();
    private float progress;

    public RectangleOutlineProgressDrawable(Context context, int styleRes) {
        TypedArray a = context.obtainStyledAttributes(styleRes,
                new int[]{android.R.attr.color, android.R.attr.strokeWidth});
        paint.setColor(a.getColor(0, 0xffffffff));
        paint.setStrokeWidth(a.getDimension(1, 4f));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    public void updateProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        float half = paint.getStrokeWidth() / 2;
        float l = bounds.left + half, t = bounds.top + half, r = bounds.right - half, b = bounds.bottom - half;
        outline.reset();
        outline.moveTo((l + r) / 2, t);
        outline.lineTo(r, t);
        outline.lineTo(r, b);
        outline.lineTo(l, b);
        outline.lineTo(l, t);
        outline.close();
    }

    @Override
    public void draw(Canvas canvas) {
        PathMeasure measure = new PathMeasure(outline, false);
        done.reset();
        measure.getSegment(0, measure.getLength() * progress, done, true);
        canvas.drawPath(done, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
