/*
 * A ViewPager whose page swiping can be switched off from XML or at runtime. One flag gates both
 * touch interception and touch handling.
 */
package com.alibaba.taurus.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.R;

public class TaurusViewPager extends ViewPager {

    private boolean swipePageable;

    public TaurusViewPager(Context context) {
        super(context);
        swipePageable = true;
    }

    public TaurusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TaurusViewPager);
        // Swiping is on unless the XML attribute turns it off. The one-argument constructor has no
        // attributes, so it turns swiping on directly.
        swipePageable = typedArray.getBoolean(R.styleable.TaurusViewPager_swipe_pageable, true);
        typedArray.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager never intercepts, so child views still receive the touches.
        return swipePageable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true with swiping off consumes the touch without paging, so it is not passed
        // up to the parent.
        return swipePageable ? super.onTouchEvent(ev) : true;
    }

    /**
     * The flag is read on every touch event, so a change applies from the next event received.
     */
    public void setSwipePageable(boolean swipePageable) {
        this.swipePageable = swipePageable;
    }
}
