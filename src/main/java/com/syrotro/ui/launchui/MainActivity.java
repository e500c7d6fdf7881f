package com.syrotro.ui.launchui;

import android.support.v4.app.FragmentActivity;

import unnamed.AppUtils2;

/**
 * The office launch screen that hosts the launch UI's fragments (AboutFragment shows its version).
 */
public class MainActivity extends FragmentActivity {

	/** The application's version name, or null when the package is unknown. */
	public String getVersion() {
		return AppUtils2.getVersionName(this);
	}
}
