/*
 * Runtime permission helpers. requestPermissions reports completion at once below Android 6.0 or
 * when every permission is already granted; otherwise it asks the system and does not call the
 * callback itself. The check methods test granted state either per permission or per result code.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Storage read and write plus phone state, a ready-made set that callers can pass in.
     */
    public static final String[] allPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 请求权限
     * @param activity 当前页面
     * @param permissions 权限列表
     * @param requestCode 请求码
     * @param callback 回调接口
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        // 小于Android6.0 , 不需要动态请求权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) callback.onComplete();
            return;
        }
        // Collects only the permissions not yet granted, and is used just to decide whether a
        // request is needed.
        final List<String> permissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {
            try {
                // Passes the full input array rather than permissionList, so the system returns a
                // result for each permission asked for, including ones already granted.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } catch (Throwable e) {
                // A failure is only printed, and the callback is then never called.
                e.printStackTrace();
            }
        } else {
            if (callback != null) callback.onComplete();
        }
    }



    /**
     * 所有权限都已拥有
     *
     * @param context 当前页面
     * @param perms   权限列表
     * @return true--已拥有   false--未拥有
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Stops at the first missing permission. An empty perms list returns true.
        for (String perm : perms) {
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查权限
     * @param context 当前页面
     * @param perm 权限
     * @return true--已拥有   false--未拥有
     */
    private static boolean hasPermission(Context context, String perm) {
        return ActivityCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否所有权限都拥有
     * @param datas 授权结果
     * @return true--已拥有   false--未拥有
     */
    public static boolean allGranted(int... datas) {
        // Unlike hasPermissions, an empty input counts as not granted. For example, allGranted()
        // gives false.
        if (datas.length == 0) return false;
        for (int data : datas) {
            if (data != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }


    public interface PermissionCallback {
        void onComplete();
    }

}
