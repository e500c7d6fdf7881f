/*
 * Opens a settings screen where the user can grant a permission, trying targets in order: the
 * system page for the three special permissions, a manufacturer-specific page, then a default
 * page, and finally a failure toast. The manufacturer provider is chosen once when the class loads
 * and is shared by all calls. Every launch goes through startActivityForIntent, which turns a
 * missing intent or a failed start into false so the next fallback runs.
 */
package unnamed;

import unnamed.ResourceConstants.StringConstants;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * API>=23 对 overlay/change_settings/unknown_apps 等权限提供了单独到设置页面的途径，进行了特殊处理
 * <p/>
 * 优先跳转权限对应的设置页面，失败后跳转厂商权限管理页面，再失败则跳转默认页面
 */
public class PermissionSettingsUtils {

    private static IntentFactory defaultProvider = new DefaultIntentFactory();
    private static IntentFactory vendorProvider = null;

    static {
        // Unmatched manufacturers leave vendorProvider null, which makes startSettingsIntent go
        // straight to the default provider.
        switch (String.valueOf(Build.MANUFACTURER)) {
            case "Xiaomi":
                vendorProvider = new MiuiSettingsIntentProvider();
                break;
            case "Meizu":
                vendorProvider = new MeizuSettingsIntentProvider();
                break;
            case "Huawei":
                vendorProvider = new HuaweiSettingsIntentProvider();
                break;
            case "OPPO":
                vendorProvider = new OppoSettingsIntentProvider();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转权限设置页面
     */
    public static boolean gotoPermissionPage(Context context, String permission) {
        boolean result = false;
        if (context != null) {
            result = gotoPermissionSettingsByType(context, permission);
            if (!result) {
                result = startSettingsIntent(context);
            }
            // Reached only when every intent, including the default one, failed to start.
            if (!result) {
                Toast.makeText(context, ResourceConstants.StringConstants.dt_permission_goto_settings_failed,
                    Toast.LENGTH_SHORT).show();
            }

            // Logged on every call with a context, whether or not a page opened.
            PermissionLogger.logError("gotoPermissionPage, result=" + result);
        }
        return result;
    }

    private static boolean gotoPermissionSettingsByType(Context context, String permission) {
        Intent intent = null;
        boolean result = false;
        // Null or empty names, and any permission other than the three below, return false so the
        // caller moves on to the vendor and default pages.
        if (TextUtils.isEmpty(permission)) {
            return result;
        }
        switch (permission) {
            case "android.permission.SYSTEM_ALERT_WINDOW": //API>=23
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                    result = startActivityForIntent(context, intent);
                }
                break;
            }
            case "android.permission.WRITE_SETTINGS"://API>=23
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                    result = startActivityForIntent(context, intent);
                }
                break;
            }
            case "android.permission.REQUEST_INSTALL_PACKAGES": //ANDROID_O
            {
                // This settings action exists only from API 26, so on API 23 to 25 the
                // unknown-sources case also returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName()));
                    result = startActivityForIntent(context, intent);
                }
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    private static boolean startSettingsIntent(Context context) {
        boolean result = false;
        Intent intent = null;
        if (vendorProvider != null) {
            intent = vendorProvider.buildIntent(context);
            result = startActivityForIntent(context, intent);
        }
        // Also covers a vendor provider that returned null, such as the version check yielding no
        // intent.
        if (!result) {
            intent = defaultProvider.buildIntent(context);
            result = startActivityForIntent(context, intent);
        }
        return result;
    }

    private static boolean startActivityForIntent(Context context, Intent intent) {
        boolean result = false;
        if (intent != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen; the flags
                // are added to the caller's intent object itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                result = true;
            } catch (Throwable throwable) {
                // Any failure, for example when the named activity is not installed, becomes false
                // instead of propagating.
                result = false;
            }
        }
        return result;
    }
}
