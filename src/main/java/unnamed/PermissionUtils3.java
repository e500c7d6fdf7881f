/*
 * Static helpers around Android runtime permissions. They check granted state, interpret request
 * results, decide whether to show a rationale, and route to rationale, never-ask or denied dialogs
 * by SDK level. Special permissions are checked directly: overlays, write settings and package
 * installs. hasPermissions is the shared check; checkPermissionResults builds on it for apps
 * targeting below API 23.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;

/**
 * 申请权限管理类
 */
public class PermissionUtils3 {

    /**
     * Private constructor; the class only holds static methods.
     */
    private PermissionUtils3() {
    }

    /**
     * requestPermission
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param callback
     */
    public static void requestPermissionsWithCallback(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull PermissionCallback3 callback) {
        // Delegates to PermissionRequester, which receives the request code and callback
        // unchanged.
        PermissionRequester.requestPermissions(activity, requestCode, permissions, callback);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // 如果context为null或permissions为null或长度为0,返回true
        if (context == null || permissions == null || permissions.length <= 0) {
            // Nothing to check counts as granted.
            return true;
        }
        for (String permission : permissions) {
            // 当前SDK不支持的权限跳过
            if (!PermissionChecker.isSupportedOnCurrentSdk(permission)) {
                // Permissions unknown to the running SDK are skipped, so an array holding only
                // such permissions returns true.
                continue;
            }
            if (!PermissionChecker.hasSelfPermission(context, permission)) {
                PermissionLogger.logError("Has not permission=" + permission);
                // Stops at the first missing permission and logs it. In that case no statistics
                // entry is recorded.
                return false;
            }
        }
        Statistics.logContextPermission(context, permissions, Statistics.Type.hasSelfPermissions);
        return true;
    }

    public static boolean checkPermissionResults(Context context, String[] permissions, int[] grantResults) {
        // For apps targeting below API 23, a failing live check returns false regardless of
        // grantResults. Otherwise the result depends only on grantResults.
        if (getTargetSdkVersion(context) < Build.VERSION_CODES.M && !hasPermissions(context, permissions)) {
            return false;
        }
        return allGranted(grantResults);
    }

    /**
     * 授权结果是否全部允许
     *
     * @param grantResults
     * @return false 任意一个禁止或结果为空
     *         true 全部允许
     */
    public static boolean allGranted(int... grantResults) {
        // Example: {0, 0} gives true, {0, -1} gives false, and an empty or null array gives false.
        if (grantResults != null && grantResults.length != 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 判断权限是否需要展现一个弹窗界面
     * 敏感权限总是返回true, 其余由系统的 shouldShowRequestPermissionRationale 决定
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        if (activity != null && permissions != null) {
            int length = permissions.length;
            if (length > 0) {
                for (String permission : permissions) {
                    // A permission in the sensitive set returns true before the system is asked,
                    // and the first match ends the loop.
                    if(SensitivePermissions.sensitivePermissions.contains(permission))
                        return true;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取targetSdkVersion
     *
     * @param ctx
     * @return
     */
    public static int getTargetSdkVersion(@NonNull Context ctx) {
        // Delegates to PermissionUtils4 for the target SDK read.
        return PermissionUtils4.getTargetSdkVersion(ctx);
    }

    /**
     * @param fragment
     * @param permissions
     * @param request
     */
    public static void requestPermissionsFromFragment(@NonNull Fragment fragment, @NonNull String[] permissions, @NonNull PermissionGrantCallback request) {
        RationaleDialogUtils.showRationaleDialog(fragment, permissions, request);
    }

    /**
     * @param activity
     * @param permissions
     * @param request
     */
    public static void requestPermissionsFromActivity(@NonNull Activity activity, @NonNull String[] permissions, @NonNull PermissionGrantCallback request) {
        RationaleDialogUtils.showRationaleDialog(activity, permissions, request);
    }

    /**
     * @param fragment
     * @param permissions
     */
    public static void requestPermissionsFromFragmentAuto(@NonNull Fragment fragment, @NonNull String[] permissions) {
        // 如果系统低于6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NeverAskDialogUtils.showNeverAskDialog(fragment, permissions);
        } else {
            PermissionDeniedNotifier.showPermissionDeniedMessage(fragment.getActivity(), permissions);
        }
    }

    /**
     * @param activity
     * @param permissions
     */
    public static void requestPermissionsFromActivityAuto(@NonNull Activity activity, @NonNull String[] permissions) {
        // 如果系统低于6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NeverAskDialogUtils.showNeverAskDialog(activity, permissions);
        } else {
            PermissionDeniedNotifier.showPermissionDeniedMessage(activity, permissions);
        }
    }

    /**
     * @param fragment
     * @param permissions
     */
    public static void requestPermissionsLegacyFragment(@NonNull Fragment fragment, @NonNull String[] permissions) {
        // Always shows the never-ask dialog, whatever the SDK level.
        NeverAskDialogUtils.showNeverAskDialog(fragment, permissions);
    }

    /**
     * @param activity
     * @param permissions
     */
    public static void requestPermissionsDirect(@NonNull Activity activity, @NonNull String[] permissions) {
        NeverAskDialogUtils.showNeverAskDialog(activity, permissions);
    }

    /**
     * 不指定具体权限进行检查
     *
     * @param context
     * @return
     */
    public static boolean hasBasePermission(@NonNull Context context) {
        // Passes a null permission, so the result depends only on how gotoPermissionPage handles
        // null.
        return hasPermission(context, null);
    }

    /**
     * true: 有权限
     * false：无权限
     *
     * @param context
     * @param permission 权限名称
     * @return
     */
    public static boolean hasPermission(@NonNull Context context, @Nullable String permission) {
        // The boolean answer is whatever gotoPermissionPage returns for this permission.
        return PermissionSettingsUtils.gotoPermissionPage(context, permission);
    }

    /**
     * 如果有返回true, 无返回false
     * @param context
     * @return
     */
    public static boolean canDrawOverlays(@NonNull Context context) {
        if (context == null)
            return false;
        // Before API 23 the overlay permission is granted at install, so true is returned without
        // a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return Settings.canDrawOverlays(context);
    }

    /**
     * 如果有返回true, 无返回false
     * @param context
     * @return
     */
    public static boolean canWriteSettings(@NonNull Context context) {
        if (context == null)
            return false;
        // Same pre-23 rule as overlays, followed by the system write-settings check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return Settings.System.canWrite(context);
    }

    /**
     * 判断安装非市场应用的权限
     *
     * @param context
     * @return
     */
    public static boolean canInstallPackages(@NonNull Context context) {
        if(context == null)
            return false;

        // Before API 26 there is no per-app install permission to check, so true is returned. From
        // API 26 on, a null package manager counts as not allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return true;
        PackageManager packageManager = context.getPackageManager();
        return packageManager != null && packageManager.canRequestPackageInstalls();
    }

    /**
     * Opens this app's page in the system settings, where the user can grant what was refused.
     */
    public static void openAppSettings(@NonNull Activity activity) {
        // Builds a package: URI from the app's own package name, the form the application details
        // screen expects.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
