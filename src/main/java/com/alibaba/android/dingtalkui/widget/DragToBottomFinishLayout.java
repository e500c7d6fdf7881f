/*
 * Lets the user drag downward to push the parent view's content down and, past a threshold, slide
 * it out and report finishing. Positions are raw screen Y values: ACTION_DOWN in
 * onInterceptTouchEvent records the start, each move scrolls the parent by that step's delta, and
 * ACTION_UP starts either a scroll-out or a scroll back on the shared Scroller. computeScroll
 * applies that animation to the parent frame by frame and, when a pending scroll-out ends, calls
 * the finish listener. The parent and the height are captured in onLayout, so a layout pass must
 * come before touch handling.
 */
package com.alibaba.android.dingtalkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class DragToBottomFinishLayout extends RelativeLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Raw Y of the last ACTION_DOWN; the content is scrolled only while the finger stays at or
     * below it.
     */
    private int startY;

    /**
     * How far a downward move must go before the drag is taken from the children, when
     * interception is enabled.
     */
    private long touchSlop;

    //记录上次ACTION_MOVE的Y位置
    private int lastY;

    //当前布局的区域高度
    private int layoutHeight;

    private Scroller scroller;

    //end事件时如果符合finish条件则finish
    private boolean finishPending;

    //当返回时监听，如果符合finish条件则进行自定义的finish事件
    private OnFinishListener finishListener;

    /**
     * When true, a downward move of more than touchSlop is intercepted from the children.
     */
    private boolean wantInterceptEvent;

    /**
     * The parent, scrolled directly; a negative scrollY means its content has moved down.
     */
    private ViewGroup contentView;

    public DragToBottomFinishLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public DragToBottomFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DragToBottomFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    public void setIsWantInterceptEvent(boolean mIsWantInterceptEvent) {
        this.wantInterceptEvent = mIsWantInterceptEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                if (wantInterceptEvent && moveY - startY > touchSlop) {//如果继承的Layout需要先于子类处理拖动事件，那么这里就return true
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // A downward step gives a negative delta, e.g. 500 to 520 gives -20, and
                // scrollBy(0, -20) moves the content down by 20; lastY is updated even when no
                // scroll happens.
                int delta = lastY - moveY;
                lastY = moveY;
                //限制只有向底部移动时才scrollBy
                if (moveY - startY >= 0) {
                    contentView.scrollBy(0, delta);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The threshold is a twelfth of the height: with layoutHeight 1200, a scrollY of
                // -100 or lower finishes, while -99 springs back.
                if (contentView.getScrollY() <= -layoutHeight / 12) {
                    finishPending = true;
                    scrollOutAndFinish();
                } else {
                    scrollBack();
                    finishPending = false;
                }

                break;
        }

        // Consumes every event so the whole gesture stays with this view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Refreshed only when the layout bounds change.
            contentView = (ViewGroup) getParent();
            layoutHeight = getHeight();
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    private void scrollOutAndFinish() {
        // dy is the distance still to travel, e.g. height 1200 and scrollY -200 give 1000; the
        // scroll ends at -1199, one pixel short of fully out, and lasts 1000 ms.
        int dy = layoutHeight + contentView.getScrollY();
        scroller.startScroll(0, contentView.getScrollY(), 0, -dy + 1, Math.abs(dy));
        postInvalidate();
    }

    private void scrollBack() {
        int dy = contentView.getScrollY();
        // Returns scrollY to 0, taking as many milliseconds as pixels to travel.
        scroller.startScroll(0, contentView.getScrollY(), 0, -dy, Math.abs(dy));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw requested by postInvalidate and moves the parent to the Scroller's
        // current position.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            // When the scroll-out ends, onFinish runs once with a listener. Without one, the
            // content scrolls back.
            if (finishPending && scroller.isFinished()) {
                if (finishListener != null)
                    finishListener.onFinish();
                else {
                    scrollBack();
                    finishPending = false;
                }
            }
        }
    }

}
