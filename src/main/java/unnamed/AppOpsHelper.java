package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * The app-op mode of a permission for this app (MODE_ALLOWED when the permission has no app op).
 */
public class AppOpsHelper {

    public static int getPermissionOp(Context context, String permission) {
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return AppOpsManager.MODE_ALLOWED;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return manager.unsafeCheckOpNoThrow(op, Process.myUid(), context.getPackageName());
    }
}
