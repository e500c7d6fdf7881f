/*
 * Decides when a floating window may appear over the app's activities and hands it to
 * FloatWindowShowManager. showFloatWindow records the latest request and, through the main
 * handler, schedules checkRunnable one second later; an activity resume reschedules it while that
 * request is not on screen. checkRunnable acts only when the foreground activity is an
 * AppCompatActivity that is not in landscape, AuthService's openId is positive, the activity's
 * meta-data allows it and the holder's delegate agrees. If
 * FloatWindowUtil.isFloatWindowSupported() is true, it offers a permission dialog at most once a
 * day instead of showing the window. Going to the background, or calling dismissFloatWindow, hides
 * the shown window.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.auth.AuthService;

/**
 * 悬浮框窗口显示控制器
 *
 */
public class FloatWindowController {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile FloatWindowController instance;

    /**
     * 最后一次显示悬浮窗请求
     */
    private FloatWindowHolder currentShowObject;

    /**
     * The request last handed to FloatWindowShowManager.show. Comparing it with currentShowObject
     * tells onActivityResumed whether a check is still needed.
     */
    private FloatWindowHolder shownObject;

    /**
     * Set on resume and cleared on pause, so checkRunnable does nothing while no activity is
     * resumed.
     */
    private Activity foregroundActivity;

    /**
     * Reused while the same activity is in front, so that isDialogShowing can block a second
     * dialog.
     */
    private DDAppCompatAlertDialog.Builder alertDialogBuilder;

    /**
     * The activity the builder was made with; it is cleared together with the builder when that
     * activity is destroyed.
     */
    private Activity alertDialogActivity;

    /**
     * Volatile because showFloatWindow writes it on the caller's thread while the posted task
     * reads it on the main handler. Only the task for the latest request goes ahead.
     */
    private volatile FloatWindowHolder pendingShowObject;

    /**
     * Preference holding the time the permission dialog was last offered; showSystemAlertConfirm
     * uses it to limit the dialog to once per day.
     */
    private final String lastShowTimeKey = "pref_last_time_show_apply_system_alert_confirm";

    /**
     * Activity meta-data key; any value other than 1 stops the window while that activity is in
     * front.
     */
    private final String notificationEnabledKey = "com.alibaba-inc.ding.notification.enabled";

    private APPStateListener appStateListener = new APPStateListener() {
        @Override
        public void onEnterForeground() {
        }

        @Override
        public void onEnterBackground() {
            // Hides whatever is on screen but keeps currentShowObject, so the next resume
            // schedules a check and can show it again.
            FloatWindowShowManager.getInstance().hide();
            shownObject = null;
        }
    };

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            foregroundActivity = activity;
            if (foregroundActivity == null) {
                return;
            }

            // An activity that opts out hides a shown window and schedules nothing.
            if (!isNotificationEnabled(foregroundActivity)) {
                if (shownObject != null) {
                    FloatWindowShowManager.getInstance().hide();
                    shownObject = null;
                }

                return;
            }

            // Reschedules only when the latest request is not the one on screen. removeCallbacks
            // runs first so that at most one check is pending.
            if (currentShowObject != null && currentShowObject != shownObject) {
                MainHandler2.getInstance().removeCallbacks(checkRunnable);
                MainHandler2.getInstance().postDelayed(checkRunnable, 1000);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            foregroundActivity = null;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drops the builder so that no dialog is later shown through a destroyed activity.
            if (activity == alertDialogActivity) {
                alertDialogBuilder = null;
                alertDialogActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns when any gate fails: no request or view, no resumed AppCompatActivity,
            // landscape orientation, an openId that is not positive, a meta-data opt-out, or a
            // delegate whose canShow is false. Nothing retries from here; the next resume or show
            // request reschedules the check.
            if (currentShowObject == null || currentShowObject.getDisplayView() == null || foregroundActivity == null
                || !(foregroundActivity instanceof AppCompatActivity)
                || (foregroundActivity.getResources() != null
                && foregroundActivity.getResources().getConfiguration() != null
                && foregroundActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                || AuthService.getInstance().getOpenId() <= 0 || !isNotificationEnabled(foregroundActivity)
                || currentShowObject.getShowDelegate() != null && !currentShowObject.getShowDelegate().canShow()) {
                return;
            }

            // When isFloatWindowSupported() is true, the permission dialog is offered and the
            // window is not shown.
            if (FloatWindowUtil.isFloatWindowSupported()) {
                showSystemAlertConfirm(foregroundActivity);
            } else {
                StatisticsUtils.trackClickPage("floatwindow_real_show");
                FloatWindowShowManager.getInstance().show(currentShowObject);
                // Recording the shown request stops later resumes from showing the same request
                // again.
                shownObject = currentShowObject;
            }
        }
    };

    /**
     * Registers both lifecycle listeners and seeds foregroundActivity with the current top
     * activity, because that activity has already resumed and sends no resume callback.
     */
    private FloatWindowController() {
        DingtalkBase.getInstance().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).registerAppStateListener(appStateListener);
        Activity activity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();

        if (activity != null) {
            foregroundActivity = activity;
        }
    }

    /**
     * Reads the activity's own meta-data. Missing meta-data, a missing key or a lookup failure all
     * count as enabled. Example: a value of 0 returns false.
     */
    private boolean isNotificationEnabled(Activity activity) {
        int enabled = 1;
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                PackageManager.GET_META_DATA);

            if (info != null && info.metaData != null) {
                enabled = info.metaData.getInt(notificationEnabledKey, 1);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return enabled == 1;
    }

    public static FloatWindowController getInstance() {
        if (instance == null) {
            synchronized (FloatWindowController.class) {
                if (instance == null) {
                    instance = new FloatWindowController();
                }
            }
        }
        return instance;
    }

    /**
     * True only when isFloatWindowSupported() is false and FloatWindowShowManager has never stored
     * an add or remove failure in the shared preference.
     */
    public boolean canShowFloatWindow() {
        return !FloatWindowUtil.isFloatWindowSupported() && !PreferenceUtils2.getBoolean(
            DingtalkBase.getInstance().getApplication(), "pref_key_has_float_window_failed");
    }

    /**
     * Ignores a holder that has neither an async object nor a view. Quick repeated calls each post
     * a task, but only the task whose holder is still pendingShowObject takes effect, so the last
     * call wins.
     */
    public void showFloatWindow(final FloatWindowHolder floatWindowShowObject) {
        if (floatWindowShowObject == null
            || floatWindowShowObject.getDisplayAsyncObject() == null && floatWindowShowObject.getView() == null) {
            return;
        }

        StatisticsUtils.trackClickPage("floatwindow_called_show");
        pendingShowObject = floatWindowShowObject;
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (pendingShowObject != floatWindowShowObject) {
                    return;
                }
                currentShowObject = floatWindowShowObject;
                MainHandler2.getInstance().removeCallbacks(checkRunnable);
                MainHandler2.getInstance().postDelayed(checkRunnable, 1000);
            }
        });

    }

    /**
     * Clears the pending and current requests and cancels any scheduled check before hiding, so no
     * queued task or check can show the request again.
     */
    public void dismissFloatWindow() {
        pendingShowObject = null;
        if (currentShowObject != null) {
            MainHandler2.getInstance().removeCallbacks(checkRunnable);
            currentShowObject = null;
        }

        if (shownObject != null) {
            FloatWindowShowManager.getInstance().hide();
            shownObject = null;
        }
    }

    /**
     * Shows the dialog at most once per day. The current time is compared with the stored one;
     * once 24*60*60*1000 = 86,400,000 ms have passed, the new time is stored before the dialog
     * opens, so the day counts even if the user ignores the dialog.
     */
    private void showSystemAlertConfirm(final Activity activity) {
        if (activity == null || !ToastUtils5.isActivityValid(activity)) {
            return;
        }

        if (alertDialogBuilder != null && alertDialogBuilder.isDialogShowing()) {
            return;
        }

        long currentTime = ToastUtils5.getCurrentTime();
        long last = PreferenceUtils2.getLong(lastShowTimeKey, 0);
        if (currentTime - last < 24 * 60 * 60 * 1000) {
            return;
        }

        PreferenceUtils2.putLong(lastShowTimeKey, currentTime);

        // The builder is rebuilt whenever the activity changes. Its isDialogShowing()
        // stops a second dialog from stacking.
        if (alertDialogBuilder == null || alertDialogActivity != activity) {
            alertDialogActivity = activity;
            alertDialogBuilder = new DDAppCompatAlertDialog.Builder(activity);
            alertDialogBuilder.setCancelable(true).setTitle("")
                .setMessage(ResourceIds14.StringIds.dt_system_alert_permission_none_tip)
                .setPositiveButton(ResourceIds14.StringIds.dt_system_alert_permission_apply,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils3.shouldShowRationale(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
                        }
                    })
                .setNegativeButton(ResourceIds14.StringIds.dt_system_alert_permission_ignore, null);
        }

        alertDialogBuilder.show();
    }
}
