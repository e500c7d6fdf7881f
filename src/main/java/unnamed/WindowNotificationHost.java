/*
 * Shows in-app notifications in a separate overlay window rather than inside an activity, attached
 * through the window manager with the application as context. The host is available only in app
 * state 1, the foreground state, and only when overlay drawing is permitted. Below API 23 the
 * permission check returns false, so the host is never available there. The application context
 * does not go away, so detachHost has nothing to undo.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;

import java.lang.ref.WeakReference;

public final class WindowNotificationHost extends NotificationHost {

    public WindowNotificationHost(NotificationController controller, HostListener listener) {
        super(controller, listener);
    }

    @Override
    public boolean isAvailable() {
        boolean foreground = (AppStateTracker.getInstance().getAppState() == 1);
        return foreground && canDrawOverlays(AppRuntime.getApplication());
    }

    @Override
    protected void attachHost() {
        // The application context replaces any earlier reference, so the base show has a live
        // context after this call.
        contextRef = new WeakReference<>(AppRuntime.getApplication());
    }

    @Override
    protected void detachHost() {

    }

    @Override
    protected void addContainerToHost(Context context, ViewGroup hostContainer) {
        super.addContainerToHost(context, hostContainer);

        WindowManager mWindowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        // Anchors the window at the top-left; with full width and wrap-content height, the
        // container spans the top of the screen.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        /**
         * 高版本使用TYPE_APPLICATION_OVERLAY
         * 低版本使用TYPE_PHONE或TYPE_TOAST
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        /**
         * FLAG_NOT_FOCUSABLE 不获取焦点
         * FLAG_NOT_TOUCH_MODAL 可以从边框外位置触摸
         */
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(hostContainer, mLayoutParams);
    }

    @Override
    protected void removeContainerFromHost(Context context, ViewGroup hostContainer) {
        // super runs first, so the listener call and field reset happen before the window is
        // removed. hostContainer is the parameter here, not the field super just set to null.
        super.removeContainerFromHost(context, hostContainer);
        WindowManager mWindowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.removeView(hostContainer);
    }

    @Override
    public int getHostType() {
        return 2;
    }

    private boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks the system whether this app may draw over other apps.
            return Settings.canDrawOverlays(context);
        }
        return false;
    }
}
