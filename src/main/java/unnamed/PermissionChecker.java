/*
 * Answers whether the app holds a permission, combining a minimum-SDK table, config switches and
 * app-ops checks. When checking is switched off for the permission, or the context or name is
 * missing, hasSelfPermission reports granted. Otherwise, on API 23+ it delegates the three special
 * settings permissions to PermissionUtils3. It uses a runtime-grant plus app-ops check on one
 * manufacturer and falls back to AppOpsHelper for everything else.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

public class PermissionChecker {

    /**
     * Maps permission names to the lowest SDK level on which isSupportedOnCurrentSdk accepts them;
     * names absent from the map have no minimum.
     */
    private static final SimpleArrayMap<String, Integer> MIN_VERSIONS = new SimpleArrayMap<>();

    static {
        MIN_VERSIONS.put("android.permission.USE_SIP", 9);
        MIN_VERSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);

        MIN_VERSIONS.put("android.permission.READ_CALL_LOG", 16);
        MIN_VERSIONS.put("android.permission.WRITE_CALL_LOG", 16);
        MIN_VERSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16);

        MIN_VERSIONS.put("android.permission.BODY_SENSORS", 20);
    }

    /**
     * 判断当前系统版本是否达到权限所要求的最低SDK，未配置最低SDK的权限视为支持，参考{@link #MIN_VERSIONS}
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public static boolean isSupportedOnCurrentSdk(@NonNull String permission) {
        Integer minVersion = MIN_VERSIONS.get(permission);
        // Example: READ_CALL_LOG on SDK 15 gives 15 < 16, so false; on SDK 16, or for an unlisted
        // permission, true.
        return !(minVersion != null && Build.VERSION.SDK_INT < minVersion.intValue());
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static boolean hasSelfPermission(Context context, @NonNull String permission) {
        // Defaults to granted, so every path that skips a check reports the permission as held.
        boolean result = true;
        if (context != null && !TextUtils.isEmpty(permission)) {
            if(PermissionCheckConfig.isPermissionCheckEnabledFor(context, permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    switch (permission) {
                        case "android.permission.SYSTEM_ALERT_WINDOW":
                            return PermissionUtils3.canDrawOverlays(context);
                        case "android.permission.WRITE_SETTINGS":
                            return PermissionUtils3.canWriteSettings(context);
                        case "android.permission.REQUEST_INSTALL_PACKAGES":
                            return PermissionUtils3.canInstallPackages(context);
                        default:
                            break;
                    }
                }
                // String.valueOf turns a null manufacturer into "null", since switching on a null
                // String throws NullPointerException.
                switch (String.valueOf(Build.MANUFACTURER)) {
                    case "Xiaomi":
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return checkAppOpsPermission(context,permission);
                        }
                        // On that manufacturer below API 23, control falls through to the
                        // AppOpsHelper check.
                        break;
                    default:
                        break;
                }
                try {
                    int op = AppOpsHelper.getPermissionOp(context, permission);
                    // Only MODE_ALLOWED counts as granted; any other mode means denied, as does a
                    // RuntimeException from the lookup.
                    if (op != AppOpsManager.MODE_ALLOWED) {
                        result = false;
                    }
                } catch (RuntimeException e) {
                    PermissionLogger.logError("hasSelfPermission, error=" + e.getMessage());
                    result = false;
                }
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkAppOpsPermission(Context context, String permission) {
        boolean result = false;
        // Requires the runtime permission first; with it granted, the matching app op must also
        // allow the app, so a grant revoked through app ops still reads as denied.
        int authResult = ActivityCompat.checkSelfPermission(context, permission);
        if (authResult == PackageManager.PERMISSION_GRANTED) {
            AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (mAppOpsManager != null) {
                String op = AppOpsManager.permissionToOp(permission);
                // Permissions with no matching app op give an empty name and stay denied.
                if (!TextUtils.isEmpty(op)) {
                    int mode = mAppOpsManager.checkOp(op, Process.myUid(), context.getPackageName());
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        result = true;
                    } else if (mode == AppOpsManager.MODE_FOREGROUND) {
                        // Foreground-only mode counts as granted only for apps targeting below API
                        // 23.
                        if (PermissionUtils4.getTargetSdkVersion(context) < Build.VERSION_CODES.M) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }
}
