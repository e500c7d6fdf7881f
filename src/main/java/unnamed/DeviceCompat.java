/*
 * True only when DeviceChecker reports support and Build.DEVICE matches one of two device names,
 * ignoring case.
 */
package unnamed;

import android.os.Build;

public class DeviceCompat {

    public static boolean isSpecialDevice() {
        return DeviceChecker.isDeviceSupported()
                && (
                        "unknownRLI".equalsIgnoreCase(Build.DEVICE)
                        || "HWTAH".equalsIgnoreCase(Build.DEVICE)
                    );
    }

}
