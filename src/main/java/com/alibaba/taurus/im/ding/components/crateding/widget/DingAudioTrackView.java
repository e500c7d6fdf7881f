/*
 * Shades the part of an audio track that has not yet played. It does this by painting a
 * translucent white rectangle over the image, running from the progress point to the right edge.
 */
package com.alibaba.taurus.im.ding.components.crateding.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DingAudioTrackView extends AppCompatImageView {

    private Rect progressRect = new Rect();
    private int progress = 0;
    private Paint paint = new Paint();

    public DingAudioTrackView(Context context) {
        this(context, null);
    }

    public DingAudioTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DingAudioTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#66ffffff"));
        paint.setAntiAlias(true);
    }

    /**
     * Progress is a percentage from 0 to 100. Calling invalidate schedules onDraw, so the shaded
     * area moves as soon as the value changes.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The multiply comes before the divide so integer math keeps its precision. For example,
        // progress 25 on a 400 px view starts the shade at 25*400/100 = 100, leaving 100 px clear.
        // Progress 100 gives an empty rectangle.
        progressRect.set(progress * getWidth() / 100, 0, getWidth(), getHeight());
        canvas.drawRect(progressRect, paint);
    }
}
