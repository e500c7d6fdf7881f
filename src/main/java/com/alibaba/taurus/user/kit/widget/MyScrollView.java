/*
 * Scroll view that reports raw scroll changes to one listener. After the finger lifts, it polls
 * every 100 ms to report to another listener whether scrolling continues or has stopped. It can
 * also animate to a position over 500 ms, and flings are damped while that animation runs.
 */
package com.alibaba.taurus.user.kit.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrolled(MyScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public interface OnScrollListener {
        void onScrollStopped();

        void onScrolling();
    }

    private ScrollViewListener scrollViewListener = null;
    /**
     * Divisor for fling velocity: 1 normally and 1000 once an animated scroll starts, so a fling
     * of 8000 px/s becomes 8.
     */
    private int flingDivisor = 1;
    private Runnable scrollChecker;
    private OnScrollListener scrollListener;
    private int lastScrollY;
    private Handler handler = new Handler();
    private boolean animating = false;
    private int targetScrollY;
    private View hiddenView;
    private Runnable scrollToTarget = new Runnable() {
        @Override
        public void run() {
            MyScrollView.this.animateScrollTo(0, MyScrollView.this.targetScrollY);
        }
    };

    public MyScrollView(Context c) {
        super(c);
        this.initListeners();
    }

    public MyScrollView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.initListeners();
    }

    public MyScrollView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        this.initListeners();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void fling(int velocity) {
        // Integer division, so with divisor 1000 any velocity below 1000 becomes 0.
        super.fling(velocity / this.flingDivisor);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollViewListener != null) {
            // Runs on every scroll change, including programmatic and animated ones, with the new
            // and old offsets.
            this.scrollViewListener.onScrolled(this, l, t, oldl, oldt);
        }

    }

    private void initListeners() {
        // Compares the current offset with the one saved 100 ms earlier. If they are equal, it
        // reports stopped and polling ends; otherwise it reports scrolling, saves the new offset
        // and schedules itself again. Example: 300 then 450 reports scrolling, then 450 and 450
        // reports stopped.
        this.scrollChecker = new Runnable() {
            @Override
            public void run() {
                int newScroll = MyScrollView.this.getScrollY();
                if (MyScrollView.this.lastScrollY == newScroll) {
                    if (MyScrollView.this.scrollListener != null) {
                        MyScrollView.this.scrollListener.onScrollStopped();
                    }
                } else {
                    if (MyScrollView.this.scrollListener != null) {
                        MyScrollView.this.scrollListener.onScrolling();
                    }

                    MyScrollView.this.lastScrollY = MyScrollView.this.getScrollY();
                    MyScrollView.this.postDelayed(MyScrollView.this.scrollChecker, 100L);
                }

            }
        };
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Saves the offset at finger lift so the first check 100 ms later can tell
                    // whether a fling is still moving.
                    MyScrollView.this.lastScrollY = MyScrollView.this.getScrollY();
                    MyScrollView.this.postDelayed(MyScrollView.this.scrollChecker, 100L);
                }

                // Returning false leaves scrolling and flinging to the scroll view itself.
                return false;
            }
        });
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void animateScrollTo(int x, int y) {
        // Each single-value animator starts from the view's current scroll offset and moves it to
        // the target through the scrollX and scrollY setters.
        ObjectAnimator xTranslate = ObjectAnimator.ofInt(this, "scrollX", new int[]{x});
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(this, "scrollY", new int[]{y});
        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(500L);
        animators.playTogether(new Animator[]{xTranslate, yTranslate});
        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The divisor changes when the animation actually starts, not when animateScrollTo
                // is called.
                MyScrollView.this.flingDivisor = 1000;
                MyScrollView.this.animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (MyScrollView.this.hiddenView != null) {
                    MyScrollView.this.hiddenView.setVisibility(GONE);
                }
                MyScrollView.this.scrollTo(0, 10);
                MyScrollView.this.animating = false;
                MyScrollView.this.flingDivisor = 1;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MyScrollView.this.animating = false;
            }
        });
        animators.start();
    }
}
