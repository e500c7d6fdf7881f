/*
 * Runs a lock-task kiosk launcher: it reads the allowed package set from the kiosk_preference_file
 * preferences, shows the installed ones in a grid, and starts an app when its tile is tapped.
 * onStart enters lock task mode. Each onResume rebuilds the grid and reapplies device policies
 * through DevicePolicyManager. A broadcast receiver rebuilds the grid on package or config
 * changes, and leaves kiosk mode on the exit action. Enabling the policies first saves the current
 * values of five user restrictions so that leaving can restore them. Kiosk mode is also left
 * whenever one or fewer apps would be shown.
 */
package com.obvivex.emmsdk.cosu.locktask;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvivex.emmsdk.base.model.LauncherAppInfo;
import com.nq.mdm.receiver.DeviceManagerReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.KioskAppAdapter;
import unnamed.Logger8;
import unnamed.ResourceIds13;
import unnamed.SystemAppsUtils;

@TargetApi(Build.VERSION_CODES.M)
public class KioskModeActivity
		extends Activity {
	private static final String TAG = "KioskModeActivity";
	private DevicePolicyManager devicePolicyManager;
	private PackageManager packageManager;
	private ComponentName adminComponent;
	private static GridView gridView;
	/**
	 * Same list object the adapter holds and the click listener indexes by position, so it must
	 * match what the grid shows.
	 */
	private static List<LauncherAppInfo> appList;
	/**
	 * Package names handed to setLockTaskPackages on enable; loadLockedApps refills it so that
	 * this app's own package is always its last entry.
	 */
	private ArrayList<String> lockedPackages;
	private static KioskAppAdapter appAdapter;

	/**
	 * Restrictions whose prior values are saved before kiosk mode and restored on exit;
	 * applyKioskPolicy also sets these same five one by one when enabling.
	 */
	private static final String[] USER_RESTRICTIONS = {
			UserManager.DISALLOW_SAFE_BOOT,
			UserManager.DISALLOW_FACTORY_RESET,
			UserManager.DISALLOW_ADD_USER,
			UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA,
			UserManager.DISALLOW_ADJUST_VOLUME,
	};

	/**
	 * The exit action leaves kiosk mode; every other action it is registered for (package added,
	 * changed or removed, and the config change action) reloads the app list.
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger8.log(TAG, "数据变化  onReceive   action  :" + action);
			if ("com.nq.mdm.kiosk.exit".equals(action)) {
				KioskModeActivity.this.exitKioskMode();
			}
			else {
				Logger8.log(TAG, "数据变更，更新数据");
				KioskModeActivity.this.refreshKioskApps();
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(ResourceIds13.layout.obvivex_activity_kiosk_mode);

		gridView = (GridView) findViewById(ResourceIds13.id.gridview);
		appList = new ArrayList<LauncherAppInfo>();
		lockedPackages = new ArrayList<String>();

		// Package broadcasts only match a filter that has the package data scheme, so they get
		// their own filter; the custom actions go in a second filter with no scheme.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("action.app.config.change.for.dedicate");
		filter1.addAction("com.nq.mdm.kiosk.exit");
		registerReceiver(exitReceiver, filter);
		// On API 33+ a dynamic registration must state whether it is exported; not exported keeps
		// other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(exitReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(exitReceiver, filter1);
		}

		// Admin component used by every DevicePolicyManager call below; those calls throw
		// SecurityException unless this admin holds the needed owner rights.
		adminComponent = new ComponentName(getApplicationContext(), DeviceManagerReceiver.class);
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		packageManager = getPackageManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger8.log(TAG, "++  onResume  ++");
		// Rebuilding on each resume picks up preference changes made while the activity was in the
		// background.
		refreshKioskApps();
	}

	/**
	 * Reloads the allowed apps; with zero or one entry kiosk mode is left, otherwise the policies
	 * are reapplied and a fresh adapter and click listener are set.
	 */
	private void refreshKioskApps() {

		appList = loadLockedApps();
		Logger8.log(TAG, "Kiosk app show  list size :" + appList.size());
		// For example, if the stored set names one app that is not installed, only this app
		// remains, so the size is 1 and the activity exits kiosk mode.
		if (appList.size() <= 1) {
			exitKioskMode();
		}
		else {
			applyKioskPolicy(true);
			appAdapter = new KioskAppAdapter(this, appList);
			gridView.setAdapter(appAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				//item 点击事件
				@Override
				public final void onItemClick(AdapterView<?> parent, View view,
				                              int position, long id) {
					// Position indexes appList, the same list object given to the adapter, so tile
					// and package stay in step.
					String pkg = appList.get(position).packageName;
					PackageManager pm = KioskModeActivity.this.getPackageManager();
					Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
					if (launchIntent != null) {
						KioskModeActivity.this.startActivity(launchIntent);
					}
				}
			});
		}
	}

	/**
	 * Builds label and icon entries for the stored packages plus this app, keeping only names that
	 * appear in SystemAppsUtils.getInstalledPackages.
	 */
	private List<LauncherAppInfo> loadLockedApps() {

		SharedPreferences sp = getSharedPreferences("kiosk_preference_file", MODE_PRIVATE);
		Set<String> LOCKED_APP_PACKAGE_LIST = sp
				.getStringSet("kiosk_apps", new HashSet<String>());
		// Copied into a new list because the set returned by getStringSet must not be modified.
		lockedPackages = new ArrayList<String>(LOCKED_APP_PACKAGE_LIST);
		Logger8.log(TAG, "LOCKED_APP_PACKAGE_LIST FROM SP  size :" + lockedPackages.size());
		Logger8.log(TAG, "LOCKED_APP_PACKAGE_LIST FROM SP   :" + lockedPackages.toString());
		// Remove then add leaves exactly one entry for this app, placed last: {a, self} becomes
		// [a, self].
		lockedPackages.remove(getPackageName());
		lockedPackages.add(getPackageName());
		// appList is cleared and refilled in place, and this same object is returned.
		appList.clear();
		List<String> systemApps = SystemAppsUtils.getInstalledPackages(KioskModeActivity.this);
		for (int i = 0; i < lockedPackages.size(); i++) {//将配置文件中的应用添加到展示队列中
			try {
				String pkgName = lockedPackages.get(i);
				if (systemApps.contains(pkgName)) {
					String appName = packageManager.getApplicationLabel(
							packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)).toString();
					Logger8.log(TAG, "Kiosk app show   list  name :" + appName + " pkgName   ：" + pkgName);
					LauncherAppInfo app = new LauncherAppInfo(appName, pkgName, 0, packageManager
							.getApplicationIcon(pkgName));
					appList.add(app);
				}
				else {
					Logger8.log(TAG, "推下来的应用，系统没有安装 ：" + pkgName);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appList;
	}


	/**
	 * 开启锁定模式
	 */
	@Override
	protected void onStart() {
		// Lock task is started only when not already active: before M the boolean check is used,
		// from M on the mode state.
		super.onStart();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (!am.isInLockTaskMode()) {
				startLockTask();
			}
		}
		else {
			if (am.getLockTaskModeState()
					== ActivityManager.LOCK_TASK_MODE_NONE) {
				startLockTask();
			}
		}

	}

	/**
	 * 退出锁定模式
	 */
	public final void exitKioskMode() {
		// Lock task is stopped first, then the policies are lifted, the component is reset to its
		// manifest default state, and the activity finishes.
		stopLockTask();
		applyKioskPolicy(false);
		ComponentName kioskComponent = new ComponentName(getPackageName(), getClass().getName());
		// DONT_KILL_APP keeps the running process alive while the component state changes.
		packageManager.setComponentEnabledSetting(kioskComponent, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
		finish();
	}

	/**
	 * @param enable if true, apply the restrictions, else restore the saved ones
	 */
	@SuppressLint("ApplySharedPref") private void applyKioskPolicy(boolean enable) {
		// On API 24+ each restriction's current value is saved only when no saved value exists
		// yet, so the calls made on every resume keep the pre-kiosk values rather than overwriting
		// them with kiosk values.
		if (enable) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				Bundle currentRestrictions = devicePolicyManager.getUserRestrictions(adminComponent);
				SharedPreferences savedSp = getSharedPreferences("kiosk_preference_file", MODE_PRIVATE);
				SharedPreferences.Editor saveEditor = savedSp.edit();
				for (String restriction : USER_RESTRICTIONS) {
					if (!savedSp.contains(restriction)) {
						saveEditor.putBoolean(restriction, currentRestrictions.getBoolean(restriction));
					}
				}
				saveEditor.commit();
			}
			// Below API 24 the restrictions are added without saving, and the disable branch does
			// nothing for them there.
			setRestriction(UserManager.DISALLOW_SAFE_BOOT, enable);
			setRestriction(UserManager.DISALLOW_FACTORY_RESET, enable);
			setRestriction(UserManager.DISALLOW_ADD_USER, enable);
			setRestriction(UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA, enable);
			setRestriction(UserManager.DISALLOW_ADJUST_VOLUME, enable);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			SharedPreferences sp = getSharedPreferences("kiosk_preference_file", MODE_PRIVATE);
			SharedPreferences.Editor restoreEditor = sp.edit();
			for (String restriction : USER_RESTRICTIONS) {
				// A missing saved value reads as false and clears that restriction; keys are
				// removed so the next enable saves fresh values.
				setRestriction(restriction, sp.getBoolean(restriction, false));
				restoreEditor.remove(restriction);
			}
			restoreEditor.commit();
		}

		// Keyguard and status bar follow the flag directly, with no saved state to restore.
		devicePolicyManager.setKeyguardDisabled(adminComponent, enable);
		devicePolicyManager.setStatusBarDisabled(adminComponent, enable);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The allowed lock-task packages are the loaded list on enable and an empty array on exit.
		devicePolicyManager.setLockTaskPackages(adminComponent,
				enable ? this.lockedPackages.toArray(new String[0]) : new String[0]);

		// Enabling makes this activity the persistent HOME handler; exit clears every persistent
		// preferred activity of this package.
		if (enable) {
			devicePolicyManager.addPersistentPreferredActivity(adminComponent, filter,
					new ComponentName(getPackageName(), KioskModeActivity.class.getName()));
		}
		else {
			devicePolicyManager.clearPackagePersistentPreferredActivities(adminComponent, getPackageName());
		}
	}

	private void setRestriction(String restriction, boolean enabled) {
		if (enabled) {
			devicePolicyManager.addUserRestriction(adminComponent, restriction);
		}
		else {
			devicePolicyManager.clearUserRestriction(adminComponent, restriction);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger8.log(TAG, "++  onStop  ++");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One unregister call removes the receiver for both filters it was registered with in
		// onCreate.
		unregisterReceiver(exitReceiver);
		Logger8.log(TAG, "++  onDestroy  ++");
	}
}
