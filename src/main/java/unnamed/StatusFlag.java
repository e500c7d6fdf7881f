package unnamed;

import java.io.File;

/**
 * Whether the device is rooted: an su binary or a superuser app in one of the usual places, found
 * by the last refresh.
 */
public final class StatusFlag {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk"};
    private static volatile boolean rooted;

    private StatusFlag() {
    }

    public static void refresh() {
        boolean found = false;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                found = true;
                break;
            }
        }
        rooted = found;
    }

    /** True when the last refresh found the device rooted. */
    public static boolean isSet() {
        return rooted;
    }
}
