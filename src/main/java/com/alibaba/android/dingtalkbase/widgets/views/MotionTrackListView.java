/*
 * ListView that reports touches and gestures to optional callbacks. It keeps its own scroll
 * listener in the superclass slot and forwards events to the listener set through
 * setOnScrollListener. It also clears the scrolling flag when scrolling goes idle.
 * onInterceptTouchEvent reports each touch position in screen coordinates. onTouchEvent feeds
 * events to a GestureDetector whose listener reports the fling direction and sets scrolling on a
 * drag.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MotionTrackListView extends ListView {
    private AbsListView.OnScrollListener scrollListener;
    private TouchListener touchListener;
    private GestureDetector gestureDetector;
    private FlingListener flingListener;
    /**
     * Set by the gesture listener on a drag and cleared when the list reports SCROLL_STATE_IDLE.
     */
    private boolean scrolling;

    public MotionTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public MotionTrackListView(Context context) {
        super(context);
        initGesture(context);
    }

    public MotionTrackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture(context);
    }

    private void initGesture(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        // Calls super directly because this class's override only stores the listener. The
        // internal listener therefore stays installed and calls the user's listener from inside.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // getX and getY are relative to this view, so adding its screen position gives screen
            // coordinates: a view at (0, 200) touched at (50, 30) reports (50, 230). This runs for
            // events offered for interception, including touches that end up at child rows.
            touchListener.onTouchAt(location[0] + ev.getX(), location[1] + ev.getY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created here if it is still null, so gesture detection also works when initGesture has
        // not set it.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
        }
        // The detector only observes the event; the result from super decides whether the event is
        // consumed.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Stores the listener instead of passing it to super, so the wrapper installed in
        // initGesture keeps receiving events and forwards them here.
        this.scrollListener = onScrollListener;
    }

    public void setTouchCallBack(TouchListener touchCallBack) {
        this.touchListener = touchCallBack;
    }

    public void setFlingCallBack(FlingListener callBack) {
        this.flingListener = callBack;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int touchSlop;

        GestureListener() {
            touchSlop = 10;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (flingListener != null) {
                // A negative velocityY means the finger moved up the screen; zero counts as down.
                if (velocityY < 0) {
                    flingListener.onFlingUp();
                } else {
                    flingListener.onFlingDown();
                }
            }
            // SimpleOnGestureListener returns false here, so the fling is not marked as consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // Marks scrolling on any drag the detector sees.
            scrolling = true;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public interface TouchListener {
        public void onTouchAt(float x, float y);
    }

    public interface FlingListener {
        public void onFlingUp();

        public void onFlingDown();
    }
}
