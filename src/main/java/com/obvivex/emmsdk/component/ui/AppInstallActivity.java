/*
 * Runs one APK install per app id. onCreate claims the id in the shared install queue from
 * EmmSdkManager, asks the app manager for the stored APK path, and hands that file to the system
 * installer with startActivityForResult. onActivityResult then compares the installed version code
 * with the requested one and records success or a pending retry. The queue entry is released after
 * the result or in onDestroy, and when the queue is empty a broadcast turns auto-install off. The
 * launching intent carries the "id", "packageName" and "versionCode" extras.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import unnamed.EmmSdkManager;
import unnamed.ServiceLocator4;
import unnamed.FileProviderUtil;
import unnamed.SharedPreferenceManager;
import unnamed.AppUtil;
import unnamed.Logger8;
import unnamed.ProviderUris;

public class AppInstallActivity extends Activity {

	private String appId;
	private String packageName;
	private int versionCode;
	private SharedPreferenceManager prefs;
	/**
	 * Set only after this instance has added its id to the queue, so onDestroy releases only an
	 * entry this instance added; a duplicate launch that finishes early leaves the other entry
	 * alone.
	 */
	private boolean installing = false;
	/**
	 * Shared list from EmmSdkManager; other instances of this activity add and remove ids in it
	 * too.
	 */
	private List<String> installQueue;
	private String apkPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = getIntent().getStringExtra("id");
		packageName = getIntent().getStringExtra("packageName");
		versionCode = getIntent().getIntExtra("versionCode", 0);
		Logger8.debug("AppInstallActivity", "onCreate .....  packageName=" + packageName + ", APP ID:" + appId);
		prefs = SharedPreferenceManager.getInstance();
		// 安装之前先查看安装队列中是否有相同的appid
		synchronized (this) {
			installQueue = EmmSdkManager.getInstallQueue();
			// A second launch for an id already being installed finishes at once, without touching
			// the queue or the installer.
			if (installQueue.contains(appId)) {
				Logger8.debug("AppInstallActivity", "INSTALL QUEUE CONTAIN APP ID:" + appId + ",return");
				finish();
			} else {
				Logger8.debug("AppInstallActivity", "INSTALL QUEUE NOT CONTAIN APP ID:" + appId + ",ADD TO QUEUE");
				installQueue.add(appId);
				installing = true;

				// Path of the stored APK for this id, package and version, as returned by the app
				// manager.
				apkPath = ServiceLocator4.getAppManager().queryAppField(appId, packageName, versionCode); //查询文件路径
				File qianrushi_file = new File(apkPath);
				// Both a non-empty id and an existing file are required; otherwise the activity
				// finishes, and onDestroy drops the id again because installing is already true.
				if (!TextUtils.isEmpty(appId) && qianrushi_file.exists()) {
					// With the accessibility service on, a true broadcast tells its listener to
					// auto-install; the matching false broadcast goes out from removeFromQueue
					// once the queue empties.
					if (AppUtil.isAccessibilityServiceEnabled(this)) {
						Intent setAutoInstallAppEnableIntent = new Intent("setAutoInstallAppEnableAction");
						setAutoInstallAppEnableIntent.putExtra("setAutoInstallAppEnableResult", true);
						sendBroadcast(setAutoInstallAppEnableIntent);
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// FileProviderUtil puts the file's URI and the APK MIME type on the VIEW
					// intent.
					FileProviderUtil.setDataAndType(this, intent, "application/vnd.android.package-archive", qianrushi_file);
					try {
						// 打开安装完成后需要执行一个动作,所以不能用startActivity
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						Logger8.error("AppInstallActivity", e.getMessage());
						Logger8.error("AppInstallActivity", "exception:" + e);
						// No installer could be started, so the app is marked failed with an empty
						// package name.
						reportInstallFailed(appId, "");
						finish();
					}
				} else {
					finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Id and version are read from the launching intent again; a missing version code reads as
		// -1 here, not 0 as in onCreate.
		String appIdTemp = getIntent().getStringExtra("id");
		int versionCodeTemp = getIntent().getIntExtra("versionCode", -1);
		if (ProviderUris.expectedVersionCodes== null) {
			ProviderUris.expectedVersionCodes = new HashMap<String,Integer>();
		}
		// Records the expected version under the package name joined with the version, e.g.
		// "com.a.b" and 12 give key "com.a.b12" mapped to 12, in a static map shared through
		// ProviderUris; an existing key is left unchanged.
		if (!ProviderUris.expectedVersionCodes.containsKey(packageName+versionCodeTemp)) {
			ProviderUris.expectedVersionCodes.put(packageName+versionCodeTemp,versionCodeTemp);
		}
		Logger8.debug("AppInstallActivity", "预期的程序版本为："+versionCodeTemp);
		//用户取消安装
		if(resultCode == RESULT_CANCELED && getPackageName().equals(packageName)) {
			Intent intent = new Intent();
			intent.setAction("com.obvivex.updatemdm.cancelled");//直接发一个action
			sendBroadcast(intent);
		}
		switch (requestCode){
			case 1:
				String packageName = getIntent().getStringExtra("packageName");
				Logger8.debug("AppInstallActivity","packageName:"+packageName);
				int realVersionCode = AppUtil.getInstalledVersionCode(this, packageName);
				Logger8.debug("AppInstallActivity", "安装后的程序版本为："+realVersionCode);
				// Success needs the installed version to equal the requested one, and -1 counts as
				// not installed. Example: requested 12, installed 11 gives failure, and
				// isNeedInstall true plus id, package and version are saved, which
				// AppUpdateInstallListener later reads.
				if(versionCodeTemp != realVersionCode || realVersionCode == -1){
					reportInstallFailed(appIdTemp, packageName);
					prefs.putBoolean("isNeedInstall", true);
					prefs.putString("id", appId);
					prefs.putString("packageName", packageName);
					prefs.putInt("versionCode",versionCodeTemp);
				}else{
					// Marks the app installed and clears the pending-install flag.
					ServiceLocator4.getAppManager().setAppState(true, appIdTemp, packageName);
					prefs.putBoolean("isNeedInstall", false);
					//如果包含下载对应的文件，就删除他
					File file = new File(apkPath+appIdTemp+".apk");
					if (file.exists()) {
						file.renameTo(file);
						file.delete();
					}
				}
				// Released here, so the call from onDestroy later finds the id already gone.
				removeFromQueue();
				break;
		}
		// Finishes for every request code, not only 1.
		finish();
	}

	/**
	 * Marks the app as not installed through the app manager.
	 */
	private static void reportInstallFailed(String appId, String packageName)
	{
		ServiceLocator4.getAppManager().setAppState(false, appId, packageName);
	}

	@Override
	protected void onDestroy() {
		if (installing) {
			removeFromQueue();
		}
		super.onDestroy();
	}

	private void removeFromQueue() {
		synchronized (this) {
			if (!TextUtils.isEmpty(appId) && installQueue.contains(appId)) {
				installQueue.remove(appId);
			}
		}

		// Checked after every call, even when this id was not in the queue, so an empty queue
		// always sends the false auto-install broadcast.
		if (installQueue.size() == 0) {
			Intent setAutoInstallAppEnableIntent = new Intent("setAutoInstallAppEnableAction");
			setAutoInstallAppEnableIntent.putExtra("setAutoInstallAppEnableResult", false);
			sendBroadcast(setAutoInstallAppEnableIntent);
		}
	}
}
