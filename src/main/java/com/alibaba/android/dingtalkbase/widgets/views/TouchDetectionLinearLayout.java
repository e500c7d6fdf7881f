package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A linear layout that tells its touch callback where each touch inside it goes down, moves and
 * comes up (screen coordinates), before its children handle the touch as usual.
 */
public class TouchDetectionLinearLayout extends LinearLayout {

    public interface TouchCallBack {
        void onTouchDown(float x, float y);

        void onTouchMove(float x, float y);

        void onTouchUp(float x, float y);
    }

    private TouchCallBack touchCallBack;

    public TouchDetectionLinearLayout(Context context) {
        super(context);
    }

    public TouchDetectionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDetectionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchCallBack(TouchCallBack touchCallBack) {
        this.touchCallBack = touchCallBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchCallBack != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchCallBack.onTouchDown(ev.getRawX(), ev.getRawY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchCallBack.onTouchMove(ev.getRawX(), ev.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    touchCallBack.onTouchUp(ev.getRawX(), ev.getRawY());
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
