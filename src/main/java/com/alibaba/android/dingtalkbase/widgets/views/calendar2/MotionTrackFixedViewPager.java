/*
 * Extends the fixed ViewPager to record whether a touch gesture is being tracked: motionTracking
 * is set on every intercept check and cleared 50 ms after an up or cancel event through the
 * main-thread handler, while all touch handling still goes to the superclass.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.android.dingtalkbase.widgets.FixedViewPager;

import unnamed.MainThreadHandler2;

/**
 * 可以跟踪滑动的ViewPager
 * 
 */
public class MotionTrackFixedViewPager extends FixedViewPager {
	private boolean motionTracking;

	public MotionTrackFixedViewPager(Context context) {
		super(context);
	}

	public MotionTrackFixedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean result = false;
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// reset the tracking flag after a short delay
			MainThreadHandler2.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					motionTracking = false;
				}
			}, 50);
			result = super.onTouchEvent(ev);
			break;

		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		motionTracking = true;
		return super.onInterceptTouchEvent(ev);
	}
}
