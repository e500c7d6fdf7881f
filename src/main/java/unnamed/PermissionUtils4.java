/*
 * Shared helpers for the permission code: a cached target SDK, activity liveness, main-thread
 * detection and permission array comparisons.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.Arrays;

public class PermissionUtils4 {

    /**
     * -1 means not yet read; the first successful read is kept for the process, so later contexts
     * are not consulted.
     */
    private static volatile int  cachedTargetSdk = -1;

    public static int getTargetSdkVersion(Context context) {
        if (cachedTargetSdk != -1) {
            return cachedTargetSdk;
        }
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo pkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if(pkgInfo != null && pkgInfo.applicationInfo != null) {
                        cachedTargetSdk = pkgInfo.applicationInfo.targetSdkVersion;
                    }
                }
            } catch (Throwable throwable) {
            }
        }
        // A failed lookup leaves -1, which is returned here and retried on the next call.
        return cachedTargetSdk;
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        // A null activity counts as alive; a non-null one is dead when finishing, or on API 17+
        // also when destroyed.
        boolean result = true;
        if(activity != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = activity.isDestroyed() || activity.isFinishing();
            } else {
                result = activity.isFinishing();
            }
        }
        return !result;
    }


    public static boolean isPermissionsNotEmpty(String[] permissions) {
        return permissions != null && permissions.length > 0;
    }

    /**
     * 判断request是否包含了所有的permissions
     */
    public static boolean containsAllPermissions(String[] request, String[] permissions) {
        if (request == null || permissions == null) {
            return false;
        }
        // Duplicates are ignored: request {A, B} contains permissions {A, A}, so true.
        return Arrays.asList(request).containsAll(Arrays.asList(permissions));
    }

    /**
     * 判断两个权限集合是否相同, 不用比较顺序
     */
    public static boolean isSamePermissionSet(String[] request, String[] permissions) {
        if (request == null || permissions == null) {
            return false;
        }
        if (permissions.length != request.length) {
            return false;
        }
        // Sorting copies leaves the callers' arrays in their original order.
        String[] cloneRequest = new String[request.length];
        String[] clonePermissions = new String[permissions.length];

        System.arraycopy(request, 0, cloneRequest, 0, request.length);
        System.arraycopy(permissions, 0, clonePermissions, 0, permissions.length);

        Arrays.sort(cloneRequest);
        Arrays.sort(clonePermissions);
        // Duplicates count: {A, A, B} and {A, B, B} sort differently and are not equal, while {B,
        // A} matches {A, B}.
        return Arrays.equals(cloneRequest, clonePermissions);
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null here and so is not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }


}
