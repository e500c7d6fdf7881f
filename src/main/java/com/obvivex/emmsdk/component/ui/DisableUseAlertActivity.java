/*
 * Shown when a blocked app is launched. It looks up the label for the packagename extra and shows
 * a full-screen, undismissable dialog offering to uninstall the app or cancel. Uninstall goes
 * through UninstallClickListener, which starts the system delete screen for a result. Any result,
 * the Cancel button, or an unknown package sends the user to the home screen and finishes.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ResourceIds13;
import unnamed.Logger8;

public class DisableUseAlertActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any content is set on the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String packageName = getIntent().getStringExtra("packagename");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String appName = getAppLabel(this, packageName);
		Logger8.debug("DisableUseAlertActivity", "packageName=" + packageName + "  appName=" + appName);
		// An empty label, from a package that is not found, skips the dialog and goes straight
		// home.
		if (!TextUtils.isEmpty(appName)) {
			DialogInterface.OnClickListener okClick = new UninstallClickListener(this, packageName);

			DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					goHome();
				}
			};
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(ResourceIds13.StringRes2.obvivex_emm_admin_notify).setMessage(getString(ResourceIds13.StringRes2.obvivex_disable_startup_app, appName)).setPositiveButton(ResourceIds13.StringRes2.obvivex_btn_uninstall, okClick).setNegativeButton(ResourceIds13.StringRes2.obvivex_btn_cancel, cancelClick).create();
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Consumes only the search key; other keys pass on, and back cannot cancel the
					// dialog because it is not cancelable.
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {

						return true;
					}
					return false;
				}

			});
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);

			alertDialog.show();
		} else {
			goHome();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		goHome();
	}

	/**
	 * Starts the home launcher, then finishes this activity.
	 */
	final void goHome()
	{
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
		finish();
	}

	/** 
	 * 通过包名获取程序名称 
	*/
	private static String getAppLabel(Context context, String packageName)
	{
		// Returns null, after logging, when the package is not found.
		PackageManager packageManager = context.getPackageManager();
		String programName = null;
		try {
			programName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			Logger8.error("DisableUseAlertActivity", "getProgramNameByPackageName e=" + e.getMessage());
			e.printStackTrace();
		}
		return programName;
	}
}
