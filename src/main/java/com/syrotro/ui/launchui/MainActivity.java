package com.syrotro.ui.launchui;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

/**
 * The office launch screen that hosts the launch UI's fragments (AboutFragment shows its version).
 */
public class MainActivity extends FragmentActivity {

	/** The application's version name, or null when the package is unknown. */
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
