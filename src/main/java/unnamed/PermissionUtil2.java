/*
 * Static entry points for runtime permissions: a check that a set of permissions is usable now,
 * and a factory for a PermissionRequest2 that launches through the given Context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.permission.launch.ContextLauncher;

/**
 * 权限申请工具类
 */
public final class PermissionUtil2 {

    /**
     * 判断权限是否已赋予
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Below Android M the method returns true without checking, and it also returns true for
        // an empty permission list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                String op = AppOpsManagerCompat.permissionToOp(permission);
                try {
                    // A permission that maps to an app-op is first checked through noteProxyOp; an
                    // ignored op fails the check even if the permission itself is granted.
                    if (!TextUtils.isEmpty(op)) {
                        int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                        if (result == AppOpsManagerCompat.MODE_IGNORED) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    // A failing app-op call is logged, and the ordinary permission check below
                    // still decides.
                    Log.e("RequestPermission", e.toString());
                }
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 创建一个权限申请请求
     */
    @NonNull
    public static PermissionBuilder newPermissionRequest(@NonNull Context context) {
        return new PermissionRequest2(new ContextLauncher(context));
    }
}
