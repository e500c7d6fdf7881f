/*
 * Reports the device as rooted when any of three checks passes. The checks run in order and stop
 * at the first hit: SuBinaryFinder run with SU_PATHS returning non-null, a Superuser.apk file
 * under /system/app, then build tags containing "test-keys". A check that passes writes a verbose
 * log line before returning true.
 */
package unnamed;

import android.os.Build;

import java.io.File;

public class RootDetector {
    /**
     * Passed whole to SuBinaryFinder.executeCommand; only whether the result is null is used.
     */
    private static final String[] SU_PATHS = {"/system/xbin/which", "su"};
    private static final String TAG = RootDetector.class.getSimpleName();

    public static boolean isRooted() {
        return hasSuBinary() || hasSuperuserApk() || hasTestKeys();
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            Logger9.logVerbose(TAG, "su tags found");
            return true;
        }

        return false;
    }

    private static boolean hasSuperuserApk() {
        File f = new File("/system/app/Superuser.apk");
        if (f.exists()) {
            Logger9.logVerbose(TAG,"superuser.apk found");
            return true;
        }

        return false;
    }

    private static boolean hasSuBinary() {
        if (new SuBinaryFinder().executeCommand(SU_PATHS) != null) {
            Logger9.logVerbose(TAG, "su binary found");
            return true;
        }

        return false;
    }
}
