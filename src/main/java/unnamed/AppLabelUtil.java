/*
 * Looks up the user-visible label of an installed package, returning null when the package is not
 * found.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppLabelUtil {
  private static String TAG = "SafeDeviceUtil";
  public static String getAppLabel(Context context,String packageName){
    PackageManager pm = context.getPackageManager();
    String label = null;
    try {
      ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
      // loadLabel falls back to the package name when the manifest sets no label.
      label = info.loadLabel(pm).toString();
    } catch (PackageManager.NameNotFoundException e) {
    }
    return label;
  }
}
