/*
 * Turns raw touch events on a view into a downward swipe reported to a callback, while taps and
 * long presses still go through a GestureDetector. onTouch records the down position and starts a
 * swipe once the finger moves down past the touch slop and more down than sideways. On release it
 * either springs the swipe back or ends it, depending on the distance travelled. The flags
 * isSwiping, longPressTriggered and gestureDisabled tie the two paths together: during a swipe the
 * detector gets a cancel event so no click fires, and a consumed long press blocks a later swipe.
 * Every ACTION_DOWN clears these flags.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Combined swipe, tap, and long-press handling for a view.
 */
public class SwipeGestureListener implements View.OnTouchListener {

    /**
     * When registerForwardReceiver returns false, onTouch passes each event through without
     * handling it.
     */
    public interface SwipeCallback {
        /**
         * Called with the horizontal and vertical offsets from the touch-down point, or with (0,
         * 0) to snap back.
         */
        void onSwipe(float distance, float total);

        void onSwipeEnd();

        boolean registerForwardReceiver();
    }

    private SwipeCallback callback;
    private GestureDetector gestureDetector;
    /**
     * A reusable ACTION_CANCEL event. It is fed to the detector in place of real events while
     * swiping, so the detector drops any pending tap or long press.
     */
    private MotionEvent cancelEvent;
    private float startX;
    private float startY;
    /**
     * The fraction of the view height that a swipe must cover at release to count as finished.
     */
    private float swipeThresholdRatio;
    private int touchSlop;
    private boolean isSwiping;
    private boolean longPressTriggered;
    private boolean gestureDisabled;
    private View view;

    /**
     * The threshold ratio is fixed at 0.1, and the slop is the platform's scaled touch slop for
     * this context.
     */
    public SwipeGestureListener(Context context, SwipeCallback callback) {
        if (context != null) {
            this.callback = callback;
            this.swipeThresholdRatio = 0.1f;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.touchSlop = configuration.getScaledTouchSlop();
            cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL,
                    0f, 0f, 0f, 0f, 0, 0f, 0f, 0, 0);
            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    handleSingleTap();
                    // Returning false leaves the tap unconsumed by the detector; only onTouch's
                    // own result reaches the view.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    handleLongPress();
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        view = v;
        boolean handled;

        // Multi-touch should be passed along.
        if (ev.getPointerCount() > 1 || (callback != null && !callback.registerForwardReceiver())) {
            gestureDisabled = true;
            handled = false;
        } else {
            handled = false;

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the deltas correct even if the view itself moves
                    // during the swipe.
                    startX = ev.getRawX();
                    startY = ev.getRawY();

                    // Reset all state.
                    resetState();

                    // We'll consume the down event until we know what's up.
                    handled = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (isSwiping) {
                        // If the user has swiped down far enough, end the swipe, else return to
                        // default state.
                        float currentY = ev.getRawY() - startY;
                        // ACTION_CANCEL is judged the same way as ACTION_UP. For example, a
                        // 1000px-tall view needs at least 100px of downward travel: at 60px
                        // onSwipe(0, 0) snaps it back, and at 150px onSwipeEnd is sent.
                        if (currentY < v.getHeight() * swipeThresholdRatio) {
                            // Reverse to 0.
                            dispatchSwipe(0, 0);
                        } else {
                            dispatchSwipeEnd();
                        }

                        handled = true;
                    }
                    resetState();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!gestureDisabled) {
                        float deltaX = ev.getRawX() - startX;
                        float deltaY = ev.getRawY() - startY;

                        // Should be a vertical swipe that doesn't follow a handled long press.
                        if (isSwiping || (deltaY > touchSlop && deltaY > Math.abs(deltaX) && !longPressTriggered)) {
                            dispatchSwipe(deltaX, deltaY);
                            handled = true;
                            isSwiping = true;
                        }
                    }
                    break;
            }

            // Once isSwiping is set, the detector sees only the cancel event for the rest of this
            // gesture.
            gestureDetector.onTouchEvent(isSwiping ? cancelEvent : ev);
        }


        return handled;
    }

    private void resetState() {
        gestureDisabled = false;
        isSwiping = false;
        longPressTriggered = false;
    }

    /**
     * Suppresses swipes, taps and long presses until the next ACTION_DOWN resets the flag.
     */
    public void disableGestures() {
        gestureDisabled = true;
    }

    private void handleSingleTap() {
        if (!gestureDisabled && !isSwiping && view != null && view.isClickable()) {
            view.performClick();
        }
    }

    private void handleLongPress() {
        if (!gestureDisabled && !isSwiping && view != null && view.isLongClickable()) {
            // A long press that the view consumed blocks any swipe for the rest of the gesture.
            longPressTriggered = view.performLongClick();
        }
    }

    private void dispatchSwipe(float x, float y) {
        if (callback != null) {
            callback.onSwipe(x, y);
        }
    }

    private void dispatchSwipeEnd() {
        if (callback != null) {
            callback.onSwipeEnd();
        }
    }

}
