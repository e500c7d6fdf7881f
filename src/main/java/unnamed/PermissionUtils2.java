/*
 * Requests the runtime permissions recording needs and turns each denial into a toast.
 * requestRecordPermissions asks for RECORD_AUDIO and WRITE_EXTERNAL_STORAGE under request code
 * 124. The activity is expected to forward its permission results to handlePermissionResult, which
 * matches on that code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

public class PermissionUtils2 {

    /**
     * Below API 23 permissions are granted at install time, so nothing is requested. Only
     * permissions not yet granted are asked for, and no request is made when both are already
     * held.
     */
    public static void requestRecordPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missing = new ArrayList<String>();
            int recordPermission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (recordPermission != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.RECORD_AUDIO);
            }
            int writeSDPermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeSDPermission != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), 124);
            }
        }
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        // For code 123 only the first result is checked, and a denial shows the storage message.
        case 123: {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission Denied
                Toast.makeText(activity, activity.getString(R.string.taorecorder_write_sdcard_permission_deny), Toast.LENGTH_LONG).show();
            }
        }
            break;
        case 124: {
            // The loop is bounded by both array lengths, so a shorter array can't cause an
            // out-of-range read. Each denied entry shows its own toast: storage maps to the sdcard
            // message, and any other permission maps to the audio message.
            for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    int msg = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                            ? R.string.taorecorder_write_sdcard_permission_deny : R.string.taorecorder_audio_permission_deny;
                    Toast.makeText(activity, activity.getString(msg), Toast.LENGTH_LONG).show();
                }
            }
        }
            break;
        }
    }
}
