package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The mosaic brush sizes of the photo editor: one circle a size, spread over the width, the picked
 * one filled. A tap picks the nearest circle and tells the listeners the size.
 */
public class MasicSizePickBox extends View {

    public interface SizePickListener {
        void onSizePicked(int size);
    }

    private final List<SizePickListener> listeners = new ArrayList<SizePickListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] sizes = new int[0];
    private int picked;

    public MasicSizePickBox(Context context) {
        super(context);
    }

    public MasicSizePickBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MasicSizePickBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The first size starts picked. */
    public void setSizes(int... sizes) {
        this.sizes = sizes;
        picked = 0;
        invalidate();
    }

    public void addSizePickListener(SizePickListener listener) {
        listeners.add(listener);
    }

    private float centerX(int index) {
        return getWidth() * (index + 0.5f) / sizes.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2.0f;
        float maxRadius = Math.min(cy, sizes.length == 0 ? 0 : getWidth() / (2.0f * sizes.length));
        for (int i = 0; i < sizes.length; i++) {
            float radius = Math.min(maxRadius, sizes[i] / 3.0f);
            paint.setColor(Color.WHITE);
            paint.setStyle(i == picked ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawCircle(centerX(i), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sizes.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * sizes.length / Math.max(1, getWidth()));
            pick(Math.max(0, Math.min(sizes.length - 1, index)));
        }
        return true;
    }

    private void pick(int index) {
        picked = index;
        invalidate();
        for (SizePickListener listener : listeners) {
            listener.onSizePicked(sizes[index]);
        }
    }
}
