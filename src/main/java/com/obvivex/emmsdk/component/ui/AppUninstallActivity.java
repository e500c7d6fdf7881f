/*
 * Uninstalls one package through the system delete screen. onCreate claims the package name in the
 * shared uninstall queue, returns early for packages that are not installed, and either starts the
 * uninstall directly or first shows an undismissable dialog whose OK button starts it.
 * onActivityResult rechecks the installed version: if the package remains, the app is hidden and a
 * pending-uninstall record is stored in preferences; otherwise the app is marked visible and the
 * flag is cleared. The queue entry is released after the result and again in onDestroy.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.obvivex.emmsdk.api.AppManager;

import java.util.List;

import unnamed.ResourceIds13;
import unnamed.EmmSdkManager;
import unnamed.ServiceLocator4;
import unnamed.SharedPreferenceManager;
import unnamed.AppUtil;
import unnamed.SandboxUtil;
import unnamed.Logger8;

/**
 * 程序卸载
 */
public class AppUninstallActivity extends Activity
{
	/**
	 * Shared list from EmmSdkManager keyed by package name; a second launch for the same package
	 * finishes without acting.
	 */
	private List<String> uninstallQueue;
	private String appId;
	private String packageName;
	private int versionCode;
	/**
	 * True when the intent asked for a confirmed uninstall or an earlier attempt left
	 * isNeedUnInstall set; it then selects the dialog and, after the result, allows the sandbox
	 * install prompt.
	 */
	private boolean shouldUninstall = false;
	/**
	 * Marks that this instance added the package, so onDestroy removes only its own entry.
	 */
	private boolean addedToQueue = false;
	private SharedPreferenceManager prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = getIntent().getStringExtra("id");
		packageName = getIntent().getStringExtra("packageName");
		versionCode = getIntent().getIntExtra("versionCode", 0);
		uninstallQueue = EmmSdkManager.getUninstallQueue();
		prefs = SharedPreferenceManager.getInstance();
		// 如果队列中存在重复packagename，直接finish，不进行卸载
		if (uninstallQueue.contains(packageName)) {
			finish();
		} else { 
			uninstallQueue.add(packageName);
			addedToQueue = true;
			Logger8.debug("AppUninstallActivity", "卸载程序,id:" + appId + ",packageName:" + packageName);
			// 如果程序本来不存在,直接返回
			int realVersionCode = AppUtil.getInstalledVersionCode(this, packageName);
			// A negative version code means the package is not installed; the app is marked
			// visible and nothing is uninstalled.
			if(realVersionCode<0){
				Logger8.debug("AppUninstallActivity", "此程序并不存在，直接返回。");
				notifyUninstallResult();
				finish();
			}else{
				shouldUninstall = getIntent().getBooleanExtra("should_uninstall", false);
				// Left true by an earlier result in which the package survived the delete screen.
				boolean isCanNotUninstall = prefs.getBoolean("isNeedUnInstall", false);
				//如果配置不能静默删除，就弹出删除框
				if (shouldUninstall || isCanNotUninstall) {
					shouldUninstall = true;
					showUninstallDialog(packageName);
				}else{
					startUninstall();
				}
			}
		}
	}

	/**
	 * Reached from onCreate or from the dialog's OK button; it stores whether the accessibility
	 * service is on so onActivityResult sends the matching disable broadcast.
	 */
	final void startUninstall() {
		autoUninstallEnabled = AppUtil.isAccessibilityServiceEnabled(this);
		if (autoUninstallEnabled) {
			AppUtil.broadcastAutoUninstallEnable(this);
		}
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		
		startActivityForResult(uninstallIntent, 1);
		Logger8.debug("AppUninstallActivity", "成功调用系统 卸载程序  卸载应用 packageName   :  " + packageName);
	}
	/**
	 * Set in startUninstall, before the request whose result reads it.
	 */
	private Boolean autoUninstallEnabled;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			Logger8.debug("AppUninstallActivity", "卸载程序  packageName:" + packageName+"  resultCode :  "+resultCode);
			try {
				switch (requestCode) {
					case 1:
						int realVersionCode = AppUtil.getInstalledVersionCode(this, packageName);
						
						removeFromQueue();
						// A positive version after the delete screen means the package is still
						// installed, e.g. the user backed out; the app is hidden and package plus
						// current version are stored under isNeedUnInstall, so the next launch
						// shows the dialog.
						if(realVersionCode > 0) {
							AppManager appManager = ServiceLocator4.getAppManager();
							if(null != appManager){
								appManager.setAppVisible(false,appId, packageName);
							}
							//设置需要卸载标志
							prefs.putBoolean("isNeedUnInstall", true);
							prefs.putString("id", appId);
							prefs.putString("packageName", packageName);
							prefs.putInt("versionCode",realVersionCode);
						}else{
							notifyUninstallResult();
							//设置不需要卸载标志
							prefs.putBoolean("isNeedUnInstall", false);
						}
						// Turns auto-uninstall off again only if startUninstall turned it on.
						if (autoUninstallEnabled) {
							Intent setAutoUninstallAppEnableIntent = new Intent("setAutoUninstallAppEnableAction");
							setAutoUninstallAppEnableIntent.putExtra("setAutoUninstallAppEnableResult", false);
							sendBroadcast(setAutoUninstallAppEnableIntent);
						}

						finish();
						break;
					default:
						break;
				}
				
				//如果当前为容器化，应用在容器外，则弹出框
				if (shouldUninstall && !AppUtil.isSandboxApp(getApplicationContext(), packageName) && prefs.getInt("domainType") == 2 && prefs.getInt("inUemContainer") != 1) {
					SandboxUtil.promptInstall(getApplicationContext(), appId, packageName, SandboxUtil.pendingInstalls.get(packageName));
					shouldUninstall = false;
				}
			} catch (Exception e) {
				// Any exception in result handling is logged and not rethrown.
				Logger8.error("AppUninstallActivity", "uninstall app exception:" + e);
			}
	}

	/**
	 * Removes by value, so the second call from onDestroy has no effect once the name is gone.
	 */
	private void removeFromQueue() {
		uninstallQueue.remove(packageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (addedToQueue) {
			removeFromQueue();
		}
	}

	private void showUninstallDialog(final String packageName) {
		Logger8.debug("AppUninstallActivity", "showUninstallDialog");
		DialogInterface.OnClickListener uninstallClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startUninstall();
			}
		};

		String appName = getAppLabel(this, packageName);
		// 弹出提示框，提示用户是否卸载该
		String dialogNotice = String.format(getResources().getString(ResourceIds13.StringRes2.obvivex_update_app_uninstall_dialog), appName, appName);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(ResourceIds13.StringRes2.obvivex_emm_admin_notify).setMessage(dialogNotice)
				.setPositiveButton(ResourceIds13.StringRes2.obvivex_btn_ok, uninstallClick).create();
		// With no cancel and no negative button, OK is the only way out, and it always starts the
		// uninstall.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();
	}

	/**
	 * Marks the app visible again in the app manager; used when the package is already gone.
	 */
	private void notifyUninstallResult() {
		AppManager appManager = ServiceLocator4.getAppManager();
		if(null != appManager){
			appManager.setAppVisible(true,appId, packageName);
		}
	}

	/**
	 * Returns null when the package is not found; the exception is only printed.
	 */
	private static String getAppLabel(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		String programName = null;
		try {
			programName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return programName;
	}

}
