/*
 * Shows in-app notifications inside the current foreground activity by adding the shared container
 * to that activity's content view. The base class calls attachHost when it has no live context.
 * attachHost registers for activity lifecycle events and takes the tracker's weak reference to the
 * current activity. When that same activity stops, the host clears its notifications and detaches,
 * dropping both the reference and the listener, so the next show reattaches to whichever activity
 * is current then. The container sits below the status bar when the content view has no top margin
 * of its own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;

public final class ActivityNotificationHost extends NotificationHost {

    public ActivityNotificationHost(NotificationController controller, HostListener listener) {
        super(controller, listener);
    }

    @Override
    public boolean isAvailable() {
        // App state 1 is treated as foreground. Any other value makes this host unavailable, so
        // the controller skips the show.
        boolean foreground = AppStateTracker.getInstance().getAppState() == 1;
        return foreground;
    }

    @Override
    protected void attachHost() {
        AppStateTracker.getInstance().addActivityLifecycleListener(activityCallback);
        // The base show reads this reference right after attachHost returns.
        contextRef = AppStateTracker.getInstance().getCurrentActivity();
    }


    @Override
    protected void detachHost() {
        // Guarded on the reference, so a second detach does not unregister the listener again.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
            AppStateTracker.getInstance().removeActivityLifecycleListener(activityCallback);
        }
    }

    private AppStateTracker.ActivityCallbackAdapter activityCallback =
            new AppStateTracker.ActivityCallbackAdapter() {

                @Override
                public void onActivityStopped(Activity activity) {
                    // Only the activity this host is attached to triggers teardown; stops of other
                    // activities are ignored.
                    if (contextRef != null && contextRef.get() != null && contextRef.get().equals(activity)) {
                        // clear runs before detachHost because removing the container needs the
                        // still-set context reference. In the reverse order the container would
                        // stay in the stopped activity.
                        clear();
                        detachHost();
                    }
                }
            };

    @Override
    protected void addContainerToHost(Context context, ViewGroup hostContainer) {
        super.addContainerToHost(context, hostContainer);


        // 1. resolve current context
        Activity activity = (Activity) context;
        // This is the android.R.id.content frame, so the context must be an Activity or the cast
        // fails.
        ViewGroup parentViewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        final ViewGroup.MarginLayoutParams contentLayoutParams =
                (ViewGroup.MarginLayoutParams) parentViewGroup.getLayoutParams();

        // 2. add container to decorview
        if (contentLayoutParams.topMargin == 0) {
            // With no top margin on the content view, the container gets a top margin equal to the
            // status bar height, so it sits below the bar. For example, a 72 px bar gives
            // topMargin 72.
            int statusBarHeight = DisplayUtils2.getStatusBarHeight(context);

            final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = statusBarHeight;
            parentViewGroup.addView(hostContainer, layoutParams);
        } else {
            // Otherwise the content view is already offset, and the container is added with
            // default layout params.
            parentViewGroup.addView(hostContainer);
        }
    }

    @Override
    protected void removeContainerFromHost(Context context, ViewGroup hostContainer) {
        super.removeContainerFromHost(context, hostContainer);

        // 1. resolve current context
        Activity activity = (Activity) context;
        ViewGroup parentViewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // 2. remove container from decorview
        parentViewGroup.removeView(hostContainer);
    }

    @Override
    public int getHostType() {
        // Matches host type 1 as used by InAppNotification and by the controller's host table.
        return 1;
    }
}
