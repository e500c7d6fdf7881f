package com.alibaba.android.dingtalkui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;

/**
 * The arrow at the end of a select row: a chevron pointing right (direction 1, the default), down
 * (2), left (3) or up (4).
 */
public class DtArrowView extends AbstractImageView {

    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_UP = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int direction = DIRECTION_RIGHT;

    public DtArrowView(Context context) {
        super(context);
        init();
    }

    public DtArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DtArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setArrowDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 4f;
        canvas.save();
        canvas.rotate((direction - 1) * 90f, w / 2f, h / 2f);
        path.reset();
        path.moveTo(w / 2f - r / 2f, h / 2f - r);
        path.lineTo(w / 2f + r / 2f, h / 2f);
        path.lineTo(w / 2f - r / 2f, h / 2f + r);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
