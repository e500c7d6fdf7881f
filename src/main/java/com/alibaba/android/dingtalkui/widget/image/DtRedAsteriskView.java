package com.alibaba.android.dingtalkui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;

/**
 * The red asterisk beside a form row's label that marks the field as one that must be filled.
 */
public class DtRedAsteriskView extends AbstractImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DtRedAsteriskView(Context context) {
        super(context);
        init();
    }

    public DtRedAsteriskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DtRedAsteriskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.RED);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        paint.setTextSize(size * 1.6f);
        canvas.drawText("*", getWidth() / 2f, getHeight() / 2f + size * 0.6f, paint);
    }
}
