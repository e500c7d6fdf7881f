/*
 * Process-wide singleton that tracks whether the app holds its core storage and phone-state
 * permissions, and tells registered listeners when that becomes true. The cached granted flag only
 * becomes true through a re-check, a grant callback, a disabled config switch, or a dialog check
 * that finds nothing missing. Only request callbacks set it back to false.
 * requestNecessaryPermissions runs a request with code 1009. A denial opens a non-cancellable
 * dialog whose buttons finish the Activity and kill the process.
 */
package unnamed;

import unnamed.ResourceConstants.StringConstants;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import java.util.HashSet;

/**
 * 应用依赖的核心系统权限检测
 */
public class NecessaryPermissionsManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile NecessaryPermissionsManager instance = null;

    /**
     * Holds the application context when one exists, falling back to the given context only when
     * getApplicationContext returns null.
     */
    private static Context appContext;

    private final HashSet<NecessaryPermissionsListener> listeners;

    /**
     * Once true, checkNecessaryPermissions returns it without checking again.
     */
    private boolean granted;//申请到权限

    private static String[] necessaryPermissions;

    static {
        // Below Jelly Bean the set omits READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            necessaryPermissions = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
            };
        } else {
            necessaryPermissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
            };
        }
    }

    private NecessaryPermissionsManager(Context context) {
        if (context.getApplicationContext() == null) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
        listeners = new HashSet<>();

        // Runtime permissions exist only from Android M, so older devices count as granted without
        // a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            granted = true;
        } else {
            // The listener set is still empty here, so the notification this check may trigger
            // reaches nobody.
            granted = checkNecessaryPermissions();
        }
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used, later
     * ones are ignored.
     */
    public static NecessaryPermissionsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NecessaryPermissionsManager.class) {
                if (instance == null) {
                    instance = new NecessaryPermissionsManager(context);
                }
            }
        }
        return instance;
    }

    public void addListener(NecessaryPermissionsListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NecessaryPermissionsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the cached flag without re-checking; use checkNecessaryPermissions for a fresh
     * answer.
     */
    @Deprecated
    public boolean isGranted() {
        return granted;
    }

    public synchronized boolean checkNecessaryPermissions() {
        boolean checkState = granted;
        if (!checkState) {
            // A disabled config switch marks the permissions granted permanently, skipping the
            // real check and the listener notification.
            if (!PermissionCheckConfig.isNecessaryPermissionCheckEnabled(appContext)) {
                PermissionLogger.logError("NecessaryPermissionsManager disabled");
                granted = true;
                return true;
            }
            boolean notify = !granted;
            granted = PermissionUtils3.hasPermissions(appContext, necessaryPermissions);
            PermissionLogger.logError("NecessaryPermissionsManager.check=" + granted);
            checkState = granted;
            // Listeners hear only a false-to-true change found by this check, not repeated true
            // results.
            if (notify && granted) {
                notifyGranted();
            }
        }
        return checkState;
    }

    /**
     * 申请核心权限，被拒绝时弹窗提示
     *
     * @param activity the Activity requesting the permissions.
     */
    public synchronized void requestNecessaryPermissions(final Activity activity) {
        // Already granted, or granted while the switch is off: no request is made.
        if (granted) {
            return;
        }
        if (!PermissionCheckConfig.isNecessaryPermissionCheckEnabled(activity)) {
            PermissionLogger.logError("NecessaryPermissionsManager disabled");
            granted = true;
            return;
        }
        PermissionUtils3.requestPermissionsWithCallback(activity, 1009, necessaryPermissions, new PermissionCallback3() {
            @Override
            public void onGranted() {
                granted = true;
                notifyGranted();
                PermissionLogger.logError("NecessaryPermissionsManager.checkRequest, grant");
            }

            @Override
            public void onShowRationale() {
                granted = false;
                // The rationale step is skipped by requesting again directly, with this same
                // callback, so the next result lands back here.
                PermissionRequester.requestPermissionsDirect(activity, 1009, necessaryPermissions, this);
                PermissionLogger.logError("NecessaryPermissionsManager.checkRequest, showRation");
            }

            @Override
            public void onDenied() {
                granted = false;
                showDeniedDialog(activity);
                PermissionLogger.logError("NecessaryPermissionsManager.checkRequest, onDenied");
            }

            @Override
            public void onNeverAsk() {
                granted = false;
                showDeniedDialog(activity);
                PermissionLogger.logError("NecessaryPermissionsManager.checkRequest, onNeverAsk");
            }
        });
    }

    private void notifyGranted() {
        HashSet<NecessaryPermissionsListener> listenerSets;
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it, so a listener can add or
            // remove listeners while it is being notified.
            listenerSets = (HashSet<NecessaryPermissionsListener>) listeners.clone();
        }
        for (NecessaryPermissionsListener listener : listenerSets) {
            if (listener != null) {
                listener.onGranted();
            }
        }
        PermissionLogger.logError("NecessaryPermissionsManager, onGrant");
    }

    private void showDeniedDialog(final Activity activity) {
        if (!PermissionUtils4.isActivityAlive(activity)) {
            return;
        }

        // 0 means no missing permission was found; storage is checked first, so when both groups
        // are missing the storage message wins.
        int message = 0;

        if (!PermissionUtils3.hasPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            message = StringConstants.dt_permission_request_message_write_sd;
        } else if (!PermissionUtils3.hasPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"})) {
            message = StringConstants.dt_permission_request_message_read_phone_state;
        }
        // Both groups are held by now, so the flag is set without a dialog and without notifying
        // listeners.
        if (message <= 0) {
            granted = true;
            return;
        }

        PermissionLogger.logError("NecessaryPermissionsManager, showDeniedDialog");

        AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(StringConstants.dt_permission_request_title).setMessage(message).
                setNegativeButton(StringConstants.dt_common_cancel , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PermissionUtils4.isActivityAlive(activity)) {
                            activity.finish();
                            killProcess();
                        }
                    }
                }).setPositiveButton(StringConstants.dt_common_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PermissionUtils4.isActivityAlive(activity)) {
                            PermissionUtils3.openAppSettings(activity);
                            activity.finish();
                            killProcess();
                        }
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the back key, so the dialog can only be left through its two
                        // buttons.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                }).setCancelable(false).create();
        dlg.setCanceledOnTouchOutside(false);
        try {
            // show may throw, for example once the Activity's window is gone; the failure is only
            // logged.
            dlg.show();
        } catch (Throwable t) {
            PermissionLogger.logError("NecessaryPermissionsManager, showDeniedDialog failed, error=" + t.getMessage());
        }
    }

    /**
     * kills the current process; failures are only logged.
     */
    private void killProcess() {
        try {
            PermissionLogger.logError("NecessaryPermissionsManager, killProcess");
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable t) {
            PermissionLogger.logError("NecessaryPermissionsManager, killProcess failed, error=" + t.getMessage());
        }
    }
}
