package com.alibaba.dinggov.debug.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The debug tools' small floating window (layout debug_window): shows the log lines that
 * DingDebuger's log receiver appends, and can be dragged within the window manager it is given.
 */
public class SmallWindowView extends FrameLayout {

    private final TextView logView;
    private final ScrollView scrollView;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private float lastX;
    private float lastY;

    public SmallWindowView(Context context) {
        this(context, null);
    }

    public SmallWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        logView = new TextView(context);
        logView.setTextSize(10f);
        scrollView.addView(logView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWm(WindowManager wm) {
        this.wm = wm;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        this.wmParams = wmParams;
    }

    public void appendLog(String text) {
        logView.append(text);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(FOCUS_DOWN);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        // A move drags the window instead of scrolling the log.
        return wm != null && wmParams != null && event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (wm == null || wmParams == null || getParent() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                wmParams.x += (int) (event.getRawX() - lastX);
                wmParams.y += (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                wm.updateViewLayout(this, wmParams);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
