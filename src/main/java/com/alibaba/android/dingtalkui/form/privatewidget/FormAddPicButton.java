package com.alibaba.android.dingtalkui.form.privatewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;

/**
 * The "add a picture" tile of a photo row (DtPhotoFormView): a framed plus sign.
 */
public class FormAddPicButton extends AbstractImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FormAddPicButton(Context context) {
        super(context);
        init();
    }

    public FormAddPicButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormAddPicButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(1, 1, w - 1, h - 1, paint);
        float r = Math.min(w, h) / 5f;
        canvas.drawLine(w / 2f - r, h / 2f, w / 2f + r, h / 2f, paint);
        canvas.drawLine(w / 2f, h / 2f - r, w / 2f, h / 2f + r, paint);
    }
}
