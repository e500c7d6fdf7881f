/*
 * Checks and requests external storage permission through the support library. Only
 * WRITE_EXTERNAL_STORAGE is tested; when it is missing, the request asks for both read and write
 * with request code 1.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class StoragePermissionHelper {

    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] allPermissions = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public static void requestStoragePermission(Context context) {
        // Callers must pass an Activity, because the permission request needs one.
        Activity activity = (Activity) context;
        if (activity != null) {
            try {
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives later in the Activity's onRequestPermissionsResult with
                    // request code 1; this method does not wait for it.
                    ActivityCompat.requestPermissions(activity, storagePermissions, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // Only the write permission is checked; read is not tested separately.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
