/*
 * Builds an ApkInfo record for an installed package from its PackageInfo: name, version, install
 * and update times, uid and requested permissions. Above API level N the size is the APK file
 * length; otherwise fetchPackageSize finds getPackageSizeInfo by reflection, passes it a
 * PackageSizeObserver, and blocks on doneFlags until the observer fills result.size and clears the
 * flag. buildAppInfo replaces the instance field result on each call, and fetchPackageSize reads
 * its packageName.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：从系统提取apk信息
 */
public class AppInfoLoader {

	private static final String TAG = AppInfoLoader.class.getSimpleName();
	/**
	 * Set to true before each size request and to false by the observer. The wait in
	 * fetchPackageSize blocks until the observer callback of that request.
	 */
	private Boolean[] doneFlags = { true };
	/**
	 * A new object is filled and returned by each buildAppInfo call.
	 */
	private ApkInfo result = new ApkInfo();
	
	/**
	 * Returns null when info is null; otherwise the returned object is the freshly created
	 * this.result.
	 */
	public final ApkInfo buildAppInfo(Context context, PackageInfo info) {
		ApkInfo result = null;
		if(info==null) {
			return result; 
		}
		this.result = new ApkInfo();
		PackageManager packageManager = context.getPackageManager();
		this.result.appName = AppUtil.getAppName(packageManager, info);
		this.result.packageName = info.packageName;
		this.result.versionName = info.versionName;
		this.result.versionCode = info.versionCode;
		this.result.firstInstallTime = info.firstInstallTime; // 应用安装时间
		this.result.lastUpdateTime = info.lastUpdateTime; // 最近更新时间
		this.result.uid = info.applicationInfo.uid;// package uid
		this.result.permissions = getRequestedPermissions(info);
		// The size source depends on the API level: the APK file length above N, the reflected
		// package-size request on N and below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			File apkFile = new File(info.applicationInfo.sourceDir);
			this.result.size = apkFile.length();// apk文件大小
		} else {
			this.fetchPackageSize(packageManager);
		}
		result = this.result;
		return result;
	}

	private void fetchPackageSize(PackageManager packageManager) {
		Method getPackageSizeInfo = null;
		try {
			// If the lookup fails, the error is logged and result.size keeps its default.
			getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
		} catch (Exception e) {
			Logger8.error(TAG, "exception:"+e);
		}
		if (getPackageSizeInfo != null) {
			try {
				// The flag is set before the request so that a callback arriving before the wait
				// clears it and the loop below exits at once.
				synchronized (this.doneFlags) {
					this.doneFlags[0] = true;
				}
				getPackageSizeInfo.invoke(packageManager, this.result.packageName, new PackageSizeObserver(this.result));
				synchronized (this.doneFlags) {
					// Looping on the flag keeps the thread waiting after an interrupt or a wakeup
					// that came before the callback cleared it.
					while (this.doneFlags[0]) {
						try {
							this.doneFlags.wait();
						} catch (InterruptedException e) {
							Logger8.error(TAG, "exception:"+e);
						}
					}
				}
			} catch (Exception e) {
				Logger8.error(TAG, "exception:"+e);
			}
		}
	}
	final class PackageSizeObserver extends IPackageStatsObserver.Stub {
		private ApkInfo result;

		public PackageSizeObserver(ApkInfo info) {
			result = info;
		}

		@Override
		public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			try {
				// 缓存大小
				long cacheSize = pStats.cacheSize;
				// 源码大小
				long codeSize = pStats.codeSize;
				// 数据大小
				long dataSize = pStats.dataSize;

				// For example, cache 10, code 200 and data 50 give a size of 260.
				result.size = cacheSize + codeSize + dataSize;
			} catch (Exception e) {
				Logger8.error(TAG, "exception:"+e);
			}
			// Reached even when reading the stats threw, so the waiting thread is released either
			// way.
			synchronized (doneFlags) {
				doneFlags[0] = false;
				doneFlags.notify();
			}
		}
	}
	/**
	 * Never returns null; a package that requests no permissions gives an empty list.
	 */
	private static List<String> getRequestedPermissions(PackageInfo packageInfo) {
		List<String> result = new ArrayList<String>();
		try {
			String requestedPrmissionArr[] = packageInfo.requestedPermissions;
			if(requestedPrmissionArr!=null ){
				Collections.addAll(result, requestedPrmissionArr);
			}
		} catch (Exception e) {
			Logger8.error(TAG, "exception:"+e);
		}
		return result;
	}
}
