/*
 * Infers soft keyboard show and hide from changes in the window's visible height, watched through
 * a global layout listener on the activity's decor view. The first layout sets a baseline. Later
 * drops or rises of more than 200 px fire the listener with the change and the new height, and
 * move the baseline. The static attach method builds the object and sets the listener; the layout
 * listener is never removed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Soft keyboard listener
 */
public class SoftKeyboardListener {
    public interface OnSoftKeyboardChangeListener {
        void onKeyboardShown(int keyboardHeight, int visibleHeight);

        void onKeyboardHidden(int keyboardHeight, int visibleHeight);
    }

    private OnSoftKeyboardChangeListener listener;
    private int lastVisibleHeight;
    private View decorView;

    public SoftKeyboardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            System.out.println("" + visibleHeight);

            // Changes of 200 px or less are ignored and do not move the baseline. For example,
            // from a baseline of 1920, a height of 1100 reports onKeyboardShown(820, 1100), and
            // returning to 1920 reports onKeyboardHidden(820, 1920).
            if (lastVisibleHeight == 0) {
                lastVisibleHeight = visibleHeight;
            } else if (lastVisibleHeight != visibleHeight) {
                if (lastVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight, visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                } else if (visibleHeight - lastVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight, visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setListener(OnSoftKeyboardChangeListener onSoftKeyBoardChangeListener) {
        listener = onSoftKeyBoardChangeListener;
    }

    public static void attach(Activity activity,OnSoftKeyboardChangeListener onSoftKeyBoardChangeListener){
        SoftKeyboardListener softKeyBoardListener = new SoftKeyboardListener(activity);
        softKeyBoardListener.setListener(onSoftKeyBoardChangeListener);
    }

}
