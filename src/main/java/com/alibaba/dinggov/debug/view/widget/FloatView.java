/*
 * Manages one overlay window that the system WindowManager draws above other apps, while
 * subclasses supply the layout resource and the window size. The constructor builds the window
 * parameters once and anchors them to the bottom-right corner. The first show() inflates the
 * content view, adds it to the window manager and fires onShown; later calls only make the view
 * visible again. The draggable flag is read only at inflation time, so setDraggable takes effect
 * only before the first show or from inside onViewInflated. The drag listener changes the shared
 * layoutParams and pushes them back through the same window manager.
 */
package com.alibaba.dinggov.debug.view.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public abstract class FloatView {

    private final WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private View contentView;

    private boolean attached = false;

    private boolean initialized = false;

    private boolean draggable = false;

    private Context context;

    public FloatView(@NonNull Context context) {
        // This must be assigned before getWindowWidth/getWindowHeight run below, because subclasses may call
        // getContext() from them.
        this.context = context;

        windowManager = (WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE);

        int LAYOUT_FLAG;
        // TYPE_APPLICATION_OVERLAY exists only from API 26 (O), so older releases use TYPE_PHONE
        // to place the window above apps.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The WRAP_CONTENT sizes are replaced just below by the subclass sizes. FLAG_NOT_TOUCHABLE
        // stops this window from receiving touch events, and the two layout flags let it extend
        // over screen decorations.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // These subclass overrides run during construction, before any subclass field initializers
        // have executed, so they can rely on getContext() but not on their own fields.
        layoutParams.width = getWindowWidth();
        layoutParams.height = getWindowHeight();

    }

    public void show() {
        // When the view is already attached, it is only made visible again: nothing is re-added
        // and onShown is not called a second time.
        if (attached) {
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (!initialized) {
                initIfNeeded();
            }
            // attached is set only after addView returns, so if addView throws, the next show()
            // tries the add again.
            windowManager.addView(contentView, layoutParams);
            attached = true;
            onShown();
        }
    }

    private void initIfNeeded() {
        if (!initialized) {
            inflateView();
            initialized = true;
        }
    }

    private void inflateView() {
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // The hook runs before the draggable check below, so a subclass may call setDraggable from
        // it and still get the drag listener installed.
        onViewInflated(contentView, layoutParams);

        if (draggable) {
            contentView.setOnTouchListener(new DragListener());
        }
    }

    protected void onViewInflated(View decor, WindowManager.LayoutParams layoutParams) {

    }

    protected void onShown() {

    }

    /**
     * Works only after inflation; before the first show() contentView is null and this lookup
     * throws.
     */
    protected final @Nullable
    <T extends View> T findView(@IdRes int id) {
        return contentView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract int getWindowHeight();

    protected abstract int getWindowWidth();


    protected final @NonNull
    Context getContext() {
        return context;
    }

    public void setDraggable(boolean isCan) {
        if (isCan) {
            draggable = true;
        } else {
            draggable = false;
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing window's layoutParams and
     * windowManager.
     */
    class DragListener implements View.OnTouchListener {

        private int lastX;
        private int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                // Deltas use raw screen coordinates, which stay stable while the window itself
                // moves. For example, a finger moving from 300 to 320 gives movedX 20 and changes
                // x from 0 to -20.
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - lastX;
                    int movedY = nowY - lastY;
                    lastX = nowX;
                    lastY = nowY;

                    // The window is anchored bottom-right, so offsets run opposite to the finger.
                    layoutParams.x -= movedX;
                    layoutParams.y -= movedY;

                    windowManager.updateViewLayout(v, layoutParams);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so other handlers on the view still
            // receive it.
            return false;
        }

    }
}
