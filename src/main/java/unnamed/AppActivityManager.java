/*
 * Tracks activities in a static stack and answers foreground and background questions.
 * ActivityLifecycleTracker pushes on create and pops on destroy, so stack order follows creation
 * order, and getTopActivity searches from the newest entry. isAppInBackground queries system
 * services directly, while isAppInForeground only reads the flag the tracker keeps.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;
import java.util.Stack;

/**
 * 管理当前应用程序的Activity
 */
public class AppActivityManager {
    /**
     * Holds strong references until popActivity removes each one. Entries stay in place while they
     * are finishing, which is why getTopActivity skips finishing ones.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Returns the topmost activity that is not finishing, or null if there is none.
     */
    public static Activity getTopActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void pushActivity(Activity activity) {
        // An activity that is already finishing is never pushed.
        if (activity != null && !activity.isFinishing()) {
            activityStack.push(activity);
        }
    }

    public static void popActivity(Activity activity) {
        if (activity != null) {
            // Removes the first equal entry; an activity that was never pushed leaves the stack
            // unchanged.
            activityStack.remove(activity);
        }
    }

    /**
     * Returns true when the keyguard is locked, when the top running task belongs to another
     * package, or when no task info can be read. Returns false when the top task is this package,
     * or when any step outside the inner catch throws.
     */
    public static boolean isAppInBackground(Context ctx) {
        try {
            KeyguardManager mKeyguardManager = (KeyguardManager) ctx
                    .getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                LogUtil.logDebug("HOME", "AppActivitiesManager",
                        "isAppBackRun: keyguard locked");
                return true;
            }

            ActivityManager activityManager = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
            try {
                // getRunningTasks may throw. The inner catch leaves the list null, which falls
                // through to returning true.
                runningTaskInfos = activityManager.getRunningTasks(1);
            } catch (Exception e) {
                LogUtil.logError("HOME", "AppActivitiesManager",
                        "isAppBackRun: keyguard locked");
            }
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ComponentName componentInfo = runningTaskInfos.get(0).topActivity;
                return !ctx.getPackageName().equals(componentInfo.getPackageName());
            }
            return true;
        } catch (Exception e) {
            LogUtil.logException("HOME", "AppActivitiesManager",
                    "isAppBackRun: ", e);
        }
        return false;
    }

    public static boolean isAppInForeground() {
        return ActivityLifecycleTracker.inForeground;
    }
}
