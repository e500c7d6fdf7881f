// Stand-in for the MDM library that Lenovo devices carry in their system image. It is not on this machine:
// init binds nothing and the MDM reads as not enabled, so the EMM takes the device for one without it.
package unnamed;

import android.content.Context;

public final class VendorMdm {
    private VendorMdm() {
    }

    public static void init(Context context) {
    }

    public static boolean isEnabled() {
        return false;
    }
}
