/*
 * Reports whether the DeviceManagerReceiver component is an active device administrator. It does
 * this through one lazily created shared instance, which queries DevicePolicyManager with a
 * context captured when the class loads.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.nq.mdm.receiver.DeviceManagerReceiver;

public class DeviceAdminChecker {
    private static final String TAG = DeviceAdminChecker.class.getSimpleName();

    /**
     * Read once at class initialization, so AppContextHolder must already hold a context before
     * this class is first used.
     */
    private static Context context = AppContextHolder.getContext();
    private static DeviceAdminChecker instance = null;

    /**
     * Creates the instance on first use under the class lock; later calls return the same object.
     */
    public static DeviceAdminChecker getInstance() {
        if (instance == null) {
            synchronized (DeviceAdminChecker.class) {
                if (instance == null) {
                    instance = new DeviceAdminChecker();
                }
            }
        }

        return instance;
    }

    public boolean isAdminActive2() {
        DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // True only while the receiver component of this package is enabled as a device admin.
        return dpm.isAdminActive(new ComponentName(context, DeviceManagerReceiver.class));
    }
}
