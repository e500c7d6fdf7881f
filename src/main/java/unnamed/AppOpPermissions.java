/*
 * Checks whether a process holds a runtime permission and, when it does, whether the app op tied
 * to that permission also allows it. checkAppOpPermission drives the flow: getOpCodeForPermission
 * maps the permission to an op code by reflection on AppOpsManager, and invokeCheckOp asks
 * AppOpsManager for that op's mode. Below KitKat, or when reflection throws, both helpers fall
 * back to a permissive value: no op, or allowed.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppOpPermissions {
    /**
     * Returns PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when the permission is held but the op
     * mode is anything other than MODE_ALLOWED. A null packageName is replaced by the uid's first
     * package, and a uid with no packages gives PERMISSION_DENIED.
     */
    static int checkAppOpPermission(@NonNull Context context, @NonNull String permission, int pid, int uid, String packageName) {
        int result = PackageManager.PERMISSION_DENIED;
        if (context.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_DENIED) {
            int opCode = getOpCodeForPermission(permission);
            // -1: the permission has no app op
            if (opCode == -1) {
                result = PackageManager.PERMISSION_GRANTED;
            } else {
                if (packageName == null) {
                    String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                    if (packageNames == null || packageNames.length <= 0) {
                        return result;
                    }
                    // A uid can be shared by several packages; only the first listed package is
                    // checked against the op.
                    packageName = packageNames[0];
                }

                int appOpMode = invokeCheckOp(context, uid, opCode, packageName);
                // -2: denied by the app op
                result = appOpMode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : -2;
            }
        }
        return result;
    }

    private static int getOpCodeForPermission(@NonNull String permission) {
        int opCode = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Any reflection failure is swallowed and leaves opCode at -1, so the caller treats
            // the permission as having no app op and grants it.
            try {
                Field opPerms = AppOpsManager.class.getDeclaredField("sOpPerms");
                opPerms.setAccessible(true);
                // The static array is read with a null receiver. The index of the first entry
                // equal to the permission is used as the op code, so a match at index 3 gives op
                // code 3.
                String[] opPermissions = (String[]) opPerms.get(null);
                if (opPermissions == null) return opCode;

                for (int i = 0; i < opPermissions.length; i++) {
                    if (TextUtils.equals(opPermissions[i], permission)) {
                        opCode = i;
                        break;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return opCode;
    }

    private static int invokeCheckOp(@NonNull Context context, int uid, int opCode, @NonNull String proxiedPackageName) {
        int mode = AppOpsManager.MODE_ALLOWED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Failures inside this block, reflection errors included, are swallowed and leave mode
            // at MODE_ALLOWED, so the caller reports the permission as granted.
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method checkOpMethod = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                checkOpMethod.setAccessible(true);
                mode = (Integer) checkOpMethod.invoke(appOpsManager, opCode, uid, proxiedPackageName);
            } catch (Exception ignore) {
            }
        }
        return mode;
    }
}
