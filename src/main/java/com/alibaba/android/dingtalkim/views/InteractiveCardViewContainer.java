/*
 * A linear layout that detects long presses itself. dispatchTouchEvent schedules a 500 ms timer on
 * ACTION_DOWN and cancels it on ACTION_UP or ACTION_CANCEL. If the timer fires, performLongClick
 * runs and longPressed marks the rest of the gesture as consumed, so children get no more events.
 * onTouchEvent turns an UP with no long press into performClick. The flag is reset on every DOWN.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InteractiveCardViewContainer extends LinearLayout {
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            performLongClick();
            // Set after performLongClick, so from here until the next DOWN every event is
            // swallowed in dispatchTouchEvent.
            longPressed = true;
        }
    };

    /**
     * Bound to the main looper so the runnable runs on the UI thread, as view calls require.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean longPressed = false;

    public InteractiveCardViewContainer(Context context) {
        super(context);
    }

    public InteractiveCardViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractiveCardViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            longPressed = false;
            handler.postDelayed(longPressRunnable, 500);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPressRunnable);
        }

        // Once longPressed is true, events skip the children and onTouchEvent. The UP that ends a
        // long press still cancels the timer above first.
        return longPressed ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            if (ev.getAction() == MotionEvent.ACTION_UP && !longPressed) {
                performClick();
            } else if (longPressed) {
                return true;
            } else {
                return super.onTouchEvent(ev);
            }
        }
        // Returning true for DOWN claims the gesture, so later events reach this view when no
        // child took it.
        return true;
    }
}
