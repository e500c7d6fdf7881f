/*
 * Turns touch events into vertical scroll distances for a ScrollListener, and runs fling and
 * programmatic scrolls on a Scroller. Those scrolls are stepped through a Handler on the thread
 * that created this controller. A drag reports each move directly. A fling or startScroll posts
 * MSG_SCROLL, which re-posts itself until the Scroller finishes. finishScroll then posts
 * MSG_FINISH, which ends in onScrollStop. The scrolling flag makes onScrollStart and onScrollStop
 * fire once per scroll.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollController {

    private Context context;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private float lastTouchY;
    private int lastScrollY;
    private boolean scrolling;
    private ScrollListener listener;

    public ScrollController(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public void startScroll(int top, int delayTime) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // Scrolls from 0 to top over delayTime ms, or 400 ms when 0 is passed. lastScrollY is
        // reset so steps are measured from 0.
        scroller.startScroll(0, 0, 0, top, delayTime == 0
                ? 400 : delayTime);
        sendMessage(MSG_SCROLL);
        notifyScrollStart();
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch stops any fling and drops pending steps, so the finger takes over at
                // once.
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY moves only when a whole pixel is reported, so sub-pixel moves add up:
                // moves of 0.4 and then 0.7 report 1.
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    notifyScrollStart();
                    listener.onScrolled(distance);
                    lastTouchY = event.getY();
                }
                break;
        }

        // onFling returns true, so after a fling the finish phase starts from the MSG_SCROLL loop.
        // An UP the detector does not handle starts the finish phase here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return true;
    }

    private final int MSG_SCROLL = 0;
    private final int MSG_FINISH = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Delta is the previous position minus the current one. A startScroll with top 100
            // therefore reports steps summing to -100. A fling with positive velocityY moves the
            // Scroller negative and so reports positive distances, like a downward drag.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScrolled(delta);
            }

            // A position within one pixel of the target counts as done, which ends the loop.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                finishScroll();
            } else {
                notifyScrollStop();
            }
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The range is unbounded, so a fling stops only when its velocity runs out.
            final int maxY = Integer.MAX_VALUE;
            final int minY = -maxY;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY, maxY);
            sendMessage(MSG_SCROLL);
            return true;
        }
    };

    private void sendMessage(int message) {
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    private void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FINISH);
    }

    private void finishScroll() {
        listener.onScrollFinished();
        sendMessage(MSG_FINISH);
    }

    private void notifyScrollStart() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
    }

    void notifyScrollStop() {
        if (scrolling) {
            listener.onScrollStop();
            scrolling = false;
        }
    }

    public interface ScrollListener {
        void onScrollStart();

        void onScrolled(int distance);

        void onScrollStop();

        void onScrollFinished();
    }
}
