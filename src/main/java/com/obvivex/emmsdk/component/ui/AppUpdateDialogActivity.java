/*
 * Shows an undismissable prompt naming the app to update and leaves what happens on OK to
 * AppUpdateInstallListener. The app name is stored in preferences only when the launch comes from
 * pushExeUtil and is read back from there on every launch, so other callers show the last stored
 * name.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ResourceIds13;
import unnamed.SharedPreferenceManager;
import unnamed.Logger8;

/**
 * 用于为程序更新弹出提示框
 */
public class AppUpdateDialogActivity extends Activity {

	/**
	 * Package-visible so AppUpdateInstallListener can read preferences and the id, package and
	 * version.
	 */
	SharedPreferenceManager prefs;
	String appId;
	String packageName;
	int versionCode;
	private String appName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	  super.onCreate(savedInstanceState);
	  prefs = SharedPreferenceManager.getInstance();
	  Intent intent = getIntent();
	  appId = getIntent().getStringExtra("id");
	  packageName = intent.getStringExtra("packageName");
	  versionCode = getIntent().getIntExtra("versionCode", 0);
	  // The "where" extra has to be present; without it this call throws a NullPointerException.
	  if (intent.getStringExtra("where").equals("pushExeUtil")) {
		  appName = intent.getStringExtra("appName");
		  prefs.putString("appName", appName);
	  }
	  appName = prefs.getString("appName");
	  showInstallDialog();
	}
	private void showInstallDialog(){
		Logger8.debug("AppUpdateDialogActivity", "showInstallDialog");
		DialogInterface.OnClickListener downloadClick = new AppUpdateInstallListener(this);

		// The stored app name is passed as the format argument of the update message.
		String downLoadNotice = String.format(getResources().getString(ResourceIds13.StringRes2.obvivex_update_app_dialog), appName);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(ResourceIds13.StringRes2.obvivex_emm_admin_notify).setMessage(downLoadNotice)
				.setPositiveButton(ResourceIds13.StringRes2.obvivex_btn_ok, downloadClick).create();
		// Cannot be dismissed. The OK handler, AppUpdateInstallListener, is the only exit.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
}
