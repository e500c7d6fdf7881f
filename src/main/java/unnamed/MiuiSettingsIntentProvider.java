/*
 * Chooses a vendor permission editor by reading the vendor UI version from a system property.
 * Below 6, including an unreadable -1, there is no intent; 6 and 7 get the older app-permissions
 * editor; later versions get the action-based permissions editor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class MiuiSettingsIntentProvider implements IntentFactory {

    /**
     * Drops the first character of the property value and parses the rest, so a value whose tail
     * is "9" gives 9; an empty, missing or unparsable value leaves -1.
     */
    private static int getMiuiVersion() {
        int version = -1;
        try {
            String versionCode = SystemProperties.get("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(versionCode)) {
                version = Integer.parseInt(versionCode.substring(1));
            }
        } catch (Throwable e) {
        }
        return version;
    }

    @Override
    public Intent buildIntent(@NonNull Context context) {
        int miuiVersion = getMiuiVersion();
        if (miuiVersion < 6) {
            // Null makes PermissionSettingsUtils skip straight to the default settings intent.
            return null;
        }
        Intent intent;
        switch (miuiVersion) {

            case 6:
            case 7:
                intent = getAppPermissionsIntent(context);
                break;
            default:
                intent = getPermissionsEditorIntent(context);
                break;
        }
        return intent;
    }

    private Intent getAppPermissionsIntent(Context context) {
        return new Intent()
            .setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
            .putExtra("extra_pkgname", context.getPackageName());
    }

    private Intent getPermissionsEditorIntent(Context context) {
        return new Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", context.getPackageName());
    }
}
