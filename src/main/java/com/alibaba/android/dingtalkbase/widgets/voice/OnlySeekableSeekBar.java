/*
 * A seek bar that only lets a drag begin when the finger lands near the current thumb; other
 * presses are ignored and do not move the progress. On a press it stops the parent from
 * intercepting touches, and on release or cancel it lets the parent intercept again.
 */
package com.alibaba.android.dingtalkbase.widgets.voice;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.ToastUtils5;

public class OnlySeekableSeekBar extends AppCompatSeekBar {
    public OnlySeekableSeekBar(Context context) {
        super(context);
    }

    public OnlySeekableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlySeekableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchResult = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set first so a scrolling parent cannot take the gesture while the press is being
                // judged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Maps the touch x onto the track between the paddings as a fraction from 0 to 1.
                // Example: width 200, paddings 8, track 184, touchX 100 gives (100-8)/184 = 0.5,
                // which is progress 50 when max is 100.
                int width = getWidth();
                int trackWidth = width - getPaddingLeft() - getPaddingRight();
                int touchX = (int) event.getX();

                float scale;
                if (touchX < getPaddingLeft()) {
                    scale = 0.0F;
                } else if (touchX > width - getPaddingRight()) {
                    scale = 1.0F;
                } else {
                    scale = (float) (touchX - getPaddingLeft()) / (float) trackWidth;
                }

                float max = (float) getMax();
                float progress = 0;
                progress += scale * max;
                if (progress < 0) {
                    progress = 0;
                } else if (progress > max) {
                    progress = max;
                }

                // Only accept a touch that starts close to the current thumb position
                float offset = max > 0 ? Math.abs(progress - getProgress()) / max * trackWidth : 0;
                float maxOffset = ToastUtils5.dp2px(getContext(), 12);
                // A rejected press never reaches super and returns false, so Android sends this
                // view no further events from that gesture.
                if (offset < maxOffset) {
                    touchResult = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                touchResult = super.onTouchEvent(event);
                break;
            default:
                touchResult = super.onTouchEvent(event);
        }

        return touchResult;
    }
}
