// Stand-in for the Xiaomi push SDK's check (kept under this short name) whether the system push
// service of MIUI can be used: its service package must be installed.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class MiuiPushSupport {

    public static boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
