/*
 * Requests runtime permissions on Android 6.0 and later, calling onGranted directly when the
 * device predates runtime permissions or when every listed permission is already granted. When any
 * permission is missing, the system request is issued and the callback is not called here.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PermissionHelper {

    private static final String[] LEGACY_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Default permission set offered to callers.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
    };

    public static void requestPermissions(Activity context, String[] permissions, int requestCode, PermissionCallback callback) {
        // Before API 23, permissions are granted at install time, so they count as granted without
        // any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet granted; the list size decides between
            // requesting and reporting success.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (permissionList.size() > 0) {
            try {
                // Exceptions from the request are printed and swallowed, so the caller gets
                // neither an error nor a callback on this path.
                ActivityCompat.requestPermissions(context, permissions, requestCode);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
