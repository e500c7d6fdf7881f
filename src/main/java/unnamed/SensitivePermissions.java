/*
 * Names of permissions that PermissionRequester only accepts when they are the sole permission in
 * a request.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SensitivePermissions {

    public static Set<String> sensitivePermissions = new HashSet<String>();

    static {
        sensitivePermissions.add("android.permission.WRITE_SETTINGS");
        sensitivePermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        sensitivePermissions.add("android.permission.REQUEST_INSTALL_PACKAGES");
    }

}
