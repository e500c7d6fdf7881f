/*
 * Lists home-screen apps that can act as the launcher, leaving out a fixed set of packages, this
 * app itself and fallback home activities. It also keeps the user's chosen default launcher in
 * shared preferences. getDefaultLauncher clears the stored choice when that package is no longer
 * installed.
 */
package unnamed;

import unnamed.LauncherListAdapter.ListItem2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class LauncherUtil {

	private static boolean unused = false;

	/**
	 * Package names that getLauncherApps never offers as launchers.
	 */
	private static HashSet<String> excludedPackages = new HashSet<String>();

	static {
		excludedPackages.add("com.nq.safelauncher");
		excludedPackages.add("com.huawei.vdrive");
		excludedPackages.add("com.huawei.android.dsdscardmanager");
		excludedPackages.add("com.android.settings");
		excludedPackages.add("com.obvivex.emm.huaweiplugin");
	}

	private static String authority = "";
	private static Uri appConfigUri = Uri.parse("content://" + authority + "/appconfig");

	public static ArrayList<ListItem2> getLauncherApps(Context context) {
		ArrayList<ListItem2> apps = new ArrayList<ListItem2>();

		final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);

		final PackageManager mPackageManager = context.getApplicationContext().getPackageManager();
		// Resolves every activity that handles MAIN with the HOME category, so each installed home
		// screen appears once per matching activity.
		List<ResolveInfo> launcherList = mPackageManager.queryIntentActivities(mainIntent, 0);

		ListItem2 item = null;
		String label = null;
		Logger8.i("LauncherUtil", "launcher size:" + launcherList.size());
		
		for (ResolveInfo launcher : launcherList) {
			item = new ListItem2();
			String pkgName = launcher.activityInfo.packageName;
			// The label is loaded for every resolved entry, including entries that are skipped
			// below.
			label = launcher.loadLabel(context.getPackageManager()).toString();
			// Skips excluded packages, this app's own package, and any activity whose class name
			// contains FallbackHome.
			if (!excludedPackages.contains(pkgName) && !context.getPackageName().equals(pkgName)
					&& !launcher.activityInfo.name.contains("FallbackHome")) {
				item.key = pkgName;
				item.label = label.trim();
				apps.add(item);
			}
		}

		return apps;
	}

	public static String getDefaultLauncher(Context context) {
		String installedPackage = null;
		installedPackage = SharedPreferenceManager.getInstance().getString("select_default_launcher");
		// A stored package whose installed version code is 0 or below is treated as uninstalled.
		// The preference is overwritten with an empty string, so later calls return "" without
		// repeating the check.
		if(!TextUtils.isEmpty(installedPackage) && AppUtil.getInstalledVersionCode(context, installedPackage) <= 0) {// 未安装
			installedPackage = "";
			LauncherUtil.setDefaultLauncher(installedPackage);
		}
		return installedPackage;
	}

	public static void setDefaultLauncher(String packageName) {
		SharedPreferenceManager.getInstance().putString("select_default_launcher", packageName);
	}

}
