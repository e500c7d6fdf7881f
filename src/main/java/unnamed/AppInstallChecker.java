package unnamed;

import android.content.Context;

/** Whether an installed package must be installed again (it is on the device but not usable). */
public final class AppInstallChecker {

    private AppInstallChecker() {
    }

    /** True when the package is installed but disabled. */
    public static boolean needsReinstall(Context context, String packageName) {
        try {
            return !context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (Exception e) {
            return false;
        }
    }
}
