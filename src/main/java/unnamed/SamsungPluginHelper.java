/*
 * Works with a companion plugin app identified by a fixed package name. isSamsungPluginActive
 * reports whether that package is among the active device administrators, and
 * sendCancelAdminBroadcast sends that package the cancel-admin broadcast action.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SamsungPluginHelper {

    private static final String TAG = SamsungPluginHelper.class.getSimpleName();

    public static boolean isSamsungPluginActive(Context context) {
        boolean isActivied = false;
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // getActiveAdmins returns null when no administrator is active, hence the null check.
        List<ComponentName> components = devicePolicyManager.getActiveAdmins();
        if (null != components) {
            for (int i = 0; i < components.size(); i++) {
                String packageName = components.get(i).getPackageName();
                // The loop keeps scanning after a match; the result depends only on whether any
                // active admin belongs to the plugin package.
                if ("com.obvivex.emm.samsungplugin".equals(packageName)) {
                    isActivied = true;
                    Logger8.debug(TAG, "Samsung plugin status is active");
                }
            }
        }
        return isActivied;
    }

    public static void sendCancelAdminBroadcast(Context context) {
        Logger8.debug(TAG, "sendBroadcastToSamsungPlugin");
        Intent intent = new Intent();
        intent.setAction("com.nq.nqmdm.status.cancel_admin_before_uninstall");
        // setPackage limits delivery to the plugin, and FLAG_INCLUDE_STOPPED_PACKAGES lets it
        // receive the broadcast even while it is in the stopped state.
        intent.setPackage("com.obvivex.emm.samsungplugin");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

}
