/*
 * Detects sandbox container apps, by a declared permission or a manifest meta-data key, and drives
 * config delivery and the app install flow for them. initSandboxAppsConfig broadcasts the
 * container's JSON config when its meta-data marks it as a sandbox app. promptInstall and
 * handleInstallStatus compute a status from the installed version and signature info, then either
 * call AppUninstallLauncher.initialize or record the package in pendingInstalls and notify the
 * container.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class SandboxUtil {
  private static final String TAG = "SandBoxUtil";

  /**
   * Filled by handleInstallStatus with package name to sign flag for packages whose status was
   * 101.
   */
  public static HashMap<String, Integer> pendingInstalls = new HashMap<>();
  private static final String AUDIT_EXPORT_DIR = StoragePaths.basePath + "audit_export/";
  private static final String AUDIT_ZIP_DIR = StoragePaths.basePath + "audit_zip/";

  /**
   * True only if the package itself defines the named permission (packageInfo.permissions lists
   * defined, not requested, permissions); an unknown package is logged and gives false.
   */
  static boolean hasSandboxPermission(Context context, String packageName) {
    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
      PermissionInfo[] permissions = packageInfo.permissions;
      if (permissions != null) {
        for (PermissionInfo permissionInfo : permissions) {
          if ("com.nq.enterprise.sdk.permission" .equals(permissionInfo.name)) {
            return true;
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger8.error(TAG, "exception:" + e);
    }
    return false;
  }

  /**
   * True when the manifest meta-data holds a string under the key; a missing package, no meta-data
   * or any exception gives false.
   */
  public static boolean isSandboxApp(String safeContainerPackName) {
    try {
      Context mContext = AppContextHolder.getContext();
      PackageManager packageManager = mContext.getPackageManager();
      ApplicationInfo info = packageManager.getApplicationInfo(safeContainerPackName,
          PackageManager.GET_META_DATA);
      if (info != null && info.metaData != null) {
        if (info.metaData.getString("cs_app") != null) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (Exception e) {
      Logger8.info(TAG, "isSandboxApp exception:" + e);
    }
    return false;
  }

  public static void reset() {
  }

  public static void initSandboxAppsConfig(Context context, String safeContainerPackName) {
    try {
      boolean isSandboxApp = isSandboxApp(safeContainerPackName);
      Logger8.info(TAG, "==initSandboxAppsConfig==" + isSandboxApp);
      if (isSandboxApp) {
        // Broadcast only when the config is non-empty; the intent targets the container, and
        // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach a stopped container.
        String configext =
            AppConfigUtil.getAppConfigJson(context, safeContainerPackName);

        if (TextUtils.isEmpty(configext)) {
          Logger8.info(TAG, "[initSandboxAppsConfig] config is null");
        } else {
          Logger8.info(TAG, "com.nq.sandbox.config:" + configext);
          Intent intent = new Intent("com.nq.sandbox.config");
          intent.setPackage(safeContainerPackName);
          intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
          intent.putExtra("KEY_SANDBOX_CONFIG", configext);
          context.sendBroadcast(intent);
        }
      }
    } catch (Exception e) {
      Logger8.info(TAG, "processSafeContainerConfig exception:" + e);
    }
  }

  public static void onSandboxRemoved(String safeContainerPackName) {

  }

  public static boolean isSandboxSupported(String safeContainerPackName) {
    return false;
  }

  public static boolean isSupportedStatus(int status) {
    //不做处理
    return true;
  }

  /**
   * Stays 100 when the package is not installed (version code 0 or below), is this app's own
   * package, or any step throws; otherwise SignatureChecker derives it from the fetched sign info.
   */
  public static int getApkStatusBySignInfo(Context context, String safeContainerPackName,
      String pkgName, int signFlag) {
    int status = 100;
    try {
      int installVers = AppUtil.getInstalledVersionCode(context, pkgName);
      if (installVers > 0) {
        if (!context.getPackageName().equals(pkgName)) {
          String signInfo = ServiceLocator4.getAppManager().getSignInfo(safeContainerPackName,pkgName,signFlag);
          status = SignatureChecker.getApkSignStatus(context, signInfo, pkgName);
        }
      }
    } catch (Exception e) {
      Log.d(TAG, "getApkStatusBySignInfo exception:" + e);
    }
    return status;
  }

  public static void handleInstallStatus(Context context, String safeContainerPackName,
      String pkgName, int signFlag) {
    int status = getApkStatusBySignInfo(context, safeContainerPackName, pkgName, signFlag);
    Logger8.info(TAG, "install application,pop install activity,appId:" + safeContainerPackName
        + "  status:" + status);
    // Only 100 and 101 act; for 101 the sign flag is stored before the container is notified with
    // should_uninstall set.
    switch (status) {
      case 100:
        AppUninstallLauncher.initialize();
        break;
      case 101:
        pendingInstalls.put(pkgName, signFlag);
        Bundle extra = new Bundle();
        extra.putBoolean("should_uninstall",true);
        AppUtil.notifyAppEvent(context, safeContainerPackName, pkgName,extra);
        break;
      default:
        break;
    }
  }

  /** Asks the user, through the install screen of the container, to install the app inside the container. */
  public static void promptInstall(Context context, String appId, String pkgName, Integer signFlag) {
    // A null signFlag becomes 0, avoiding an unboxing NullPointerException.
    handleInstallStatus(context, appId, pkgName, signFlag == null ? 0 : signFlag);
  }
}
