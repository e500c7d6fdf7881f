package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the chat input panel above the soft keyboard where the window does not resize for it: it
 * watches the visible frame of the panel's window, and the panel's spacer view ("increased view"),
 * when shown, takes the keyboard's height.
 */
public class InputPanelCompatHelper {

    private View root;
    private View increasedView;
    private int keyboardHeight;
    private final Rect frame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (root == null) {
                return;
            }
            root.getWindowVisibleDisplayFrame(frame);
            int hidden = root.getRootView().getHeight() - frame.bottom;
            // Less than a sixth of the screen is a navigation bar, not a keyboard.
            if (hidden > root.getRootView().getHeight() / 6) {
                keyboardHeight = hidden;
            }
        }
    };

    public void registerObserver(View root, View increasedView) {
        unregisterObserver(root != null ? root.getContext() : null);
        this.root = root;
        this.increasedView = increasedView;
        if (root != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void unregisterObserver(Context context) {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        root = null;
        increasedView = null;
    }

    /** Shows the spacer at the last keyboard height seen, or hides it. */
    public void setIncreasedViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        if (visible && keyboardHeight > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height != keyboardHeight) {
                params.height = keyboardHeight;
                view.setLayoutParams(params);
            }
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
