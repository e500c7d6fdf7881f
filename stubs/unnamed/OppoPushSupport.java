// Stand-in for the OPPO push SDK's check (kept under this short name) whether the system push
// service can be used: its service package must be installed.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class OppoPushSupport {

    public static boolean isSupported(Context context) {
        for (String pkg : new String[]{"com.coloros.mcs", "com.heytap.mcs"}) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next
            }
        }
        return false;
    }
}
