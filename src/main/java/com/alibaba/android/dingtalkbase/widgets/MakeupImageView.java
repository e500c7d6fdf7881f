package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a make-up drawable drawn over it (the bubble shape of a chat picture) and a
 * loading drawable shown while it has no picture yet.
 */
public class MakeupImageView extends ImageView {
    private Drawable makeUpDrawable;

    public MakeupImageView(Context context) {
        super(context);
    }

    public MakeupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Null removes the overlay. */
    public void setForgroundDrawable(Drawable drawable) {
        makeUpDrawable = drawable;
        invalidate();
    }

    /** Shows the drawable (a resource id) until a picture is set. */
    public void setLoadingDrawable(int resId) {
        setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (makeUpDrawable != null) {
            makeUpDrawable.setBounds(0, 0, getWidth(), getHeight());
            makeUpDrawable.draw(canvas);
        }
    }
}
