/*
 * Wraps a LinearLayout so touch delivery to its children can be switched off. When
 * setDispatchEnabled(false) is set, every touch is intercepted by the layout itself.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DispatchableLinearLayout extends LinearLayout {

    private boolean dispatchEnabled = true;

    public DispatchableLinearLayout(Context context) {
        super(context);
    }

    public DispatchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(dispatchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        else {
            // Returning true makes the layout take the gesture, so children receive no further
            // events from it.
            return true;
        }
    }

    public void setDispatchEnabled(boolean enable) {
        this.dispatchEnabled = enable;
    }
}
