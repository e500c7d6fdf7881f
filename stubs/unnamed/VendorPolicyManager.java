// Stand-in for the device-policy manager of a phone maker's enterprise SDK (shipped only on that maker's
// devices). The SDK is not on this machine: no device is activated through it, so the EMM takes the device
// for one without that vendor's policy API.
package unnamed;

import android.content.Context;

public final class VendorPolicyManager {
    private static VendorPolicyManager instance;

    private VendorPolicyManager() {
    }

    public static synchronized VendorPolicyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VendorPolicyManager();
        }
        return instance;
    }

    /** Whether the EMM is activated as the vendor's device administrator: never, without the SDK. */
    public boolean isActivated() {
        return false;
    }
}
