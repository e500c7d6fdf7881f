/*
 * A popup window that can be dismissed by dragging its content upward. Each showAtLocation clears
 * any earlier touch interceptor and translation, then installs an interceptor that follows the
 * finger vertically and moves the content up with it. On release, the window is either dismissed,
 * with dismissListener notified, or the content snaps back into place.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

/**
 * DragDismissPopupWindow
 */

public class DragDismissPopupWindow extends DDPopupWindow {

    /**
     * The drag distance, in dp, needed to dismiss; it is converted to pixels when the finger is
     * lifted.
     */
    private final int dragThreshold = 15;
    private DismissListener dismissListener;

    private boolean dragEnabled;
    public DragDismissPopupWindow() {
        dragEnabled = true;
    }

    /**
     * 关闭弹窗的监听
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 设置动画
     */
    @Override
    public void installDismissListener() {
        super.installDismissListener();
        // The animation style is applied after the parent has installed its dismiss listener.
        this.setAnimationStyle(R.style.ddPopWindow);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        this.setTouchInterceptor(null);
        if (getContentView() != null) {
            // Clears a translation left over from an earlier drag before the window is used again.
            getContentView().setTranslationY(0);
        }
        if (dragEnabled) {
            this.setTouchInterceptor(new View.OnTouchListener() {
                private int downY;
                private int dragDistance;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Raw screen Y is used so the distance does not shift as the content
                            // itself moves. Downward drags are clamped so the content is not
                            // translated at all.
                            dragDistance = (int) event.getRawY() - downY;
                            if (getContentView() != null) {
                                getContentView().setTranslationY(dragDistance < 0 ? dragDistance : 0);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Example: down at raw Y 800 and release at 760 gives -40. With 15dp
                            // equal to 30px the window dismisses, while a drag of -20 would snap
                            // back.
                            if (dragDistance < -ToastUtils5.dpToPx(null, dragThreshold)) {
                                dismiss();
                                if (dismissListener != null) {
                                    dismissListener.onDismiss();
                                }
                            } else {
                                if (getContentView() != null) {
                                    getContentView().setTranslationY(0);
                                }
                            }
                            break;
                        default:
                    }
                    // Returning false leaves every event to the window's normal handling.
                    return false;
                }
            });
        } else {
            this.setTouchInterceptor(null);
        }
    }

}
