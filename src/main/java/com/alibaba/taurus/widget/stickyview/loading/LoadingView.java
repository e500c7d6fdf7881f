package com.alibaba.taurus.widget.stickyview.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A spinner of the given size and colour: a three-quarter ring that turns while loading.
 */
public class LoadingView extends View {

    private static final long FRAME_DELAY_MS = 16;
    private static final int DEGREES_PER_FRAME = 6;

    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int angle;
    private boolean loading;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            angle = (angle + DEGREES_PER_FRAME) % 360;
            invalidate();
            if (loading) {
                postDelayed(this, FRAME_DELAY_MS);
            }
        }
    };

    public LoadingView(Context context, int size, int color) {
        super(context);
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(1, size / 10f));
    }

    public void startLoading() {
        if (!loading) {
            loading = true;
            post(turn);
        }
    }

    public void stopLoading() {
        loading = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
    }
}
