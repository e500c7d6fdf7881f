package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether this app may use a permission, as an app-op mode: MODE_IGNORED while the runtime grant
 * is missing, else the mode of the permission's app op (MODE_ALLOWED when it has none).
 */
public class AppOpsHelper {

    public static int getPermissionOp(Context context, String permission) {
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return AppOpsManager.MODE_IGNORED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return AppOpsManager.MODE_ALLOWED;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return manager.unsafeCheckOpNoThrow(op, Process.myUid(), context.getPackageName());
    }
}
