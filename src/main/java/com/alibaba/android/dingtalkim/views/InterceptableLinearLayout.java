/*
 * A linear layout whose touch interception can be switched at runtime. While intercepting is true,
 * onInterceptTouchEvent claims every event, so children get none. Otherwise it behaves like a
 * plain LinearLayout.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 一个可以让用户选择是否拦截事件的线性布局
 */
public class InterceptableLinearLayout extends LinearLayout {

    public InterceptableLinearLayout(Context context) {
        super(context);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Defaults to false, so a new layout passes events to its children as usual.
     */
    private boolean intercepting;

    /**
     * 设置是否拦截事件
     */
    public void setIntercepting(boolean isInterception) {
        this.intercepting = isInterception;
    }

    public boolean isIntercepting() {
        return this.intercepting;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepting) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
