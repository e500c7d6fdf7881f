package com.alibaba.laiwang.photokit.browser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.GestureImageView;

/**
 * The photo browser's pager. While the shown picture (setMainGestureImageView) is zoomed in, a
 * drag pans the picture instead of turning the page.
 */
public class PhotoViewPager extends ViewPager {

    /** Hears the browser's page changes as the pager reports them. */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private GestureImageView mainGestureImageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainGestureImageView(GestureImageView imageView) {
        this.mainGestureImageView = imageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mainGestureImageView != null && mainGestureImageView.isZoomed()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a second finger lifted while the pager dragged (pinch on a page)
            return false;
        }
    }
}
