package unnamed;

import android.os.StrictMode;

/**
 * Lets the EMM hand file:// URIs of downloaded packages to the installer on Android 7 and later (the VM policy
 * that forbids them is relaxed).
 */
public final class PlatformCompat {

    private PlatformCompat() {
    }

    public static void apply() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
