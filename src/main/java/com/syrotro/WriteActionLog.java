package com.syrotro;

import android.app.Activity;
import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Loads an analytics agent class at run time from a dex file bundled in the assets and calls its
 * static pause and resume hooks by reflection. Failures are printed, and the calls then do
 * nothing.
 */
public class WriteActionLog {

	/**
	 * Shared, cached method handles; they stay null until initMethod finds all of them.
	 */
	private static Method onEventMethod = null;
	private static Method onResume = null;
	private static Method onPause = null;
	
	// 加载umeng动态dex包
	private static void initMethod(Activity activity) {
		// onEventMethod is set together with the other two handles, so once it is non-null all
		// three are ready.
		if(onEventMethod != null) return;
		FileOutputStream out = null;
		InputStream in = null;

		try {
			File dexDir = activity.getCacheDir();
			dexDir.mkdirs();

			// The asset is copied into the cache folder on every loading attempt, replacing any
			// earlier copy.
			File dexFile = new File(dexDir, "classes.dex");
			out = new FileOutputStream(dexFile);
			in = activity.getAssets().open("dex/classes.dex");
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len=in.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();

			File optimizeDexDir = activity.getCacheDir();
			// The cache folder also serves as the optimized-output folder; the app's class loader
			// is the parent.
			DexClassLoader loader = new DexClassLoader(dexFile.getAbsolutePath(),
					optimizeDexDir.getAbsolutePath(), null, activity.getClassLoader());
			Class<?> clazz = loader.loadClass("com.umeng.analytics.MobclickAgent");
			onEventMethod = clazz.getDeclaredMethod("onEvent", Context.class, String.class);
			onResume = clazz.getDeclaredMethod("onResume", Context.class);
			onPause = clazz.getDeclaredMethod("onPause", Context.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again after the normal closes is harmless, and errors from a stream that was
			// never opened are swallowed here.
			try {
				in.close();
			} catch (Exception e) {}
			try {
				out.close();
			} catch (Exception e) {}

		}
	}

	/**
	 * 通过反射调用MobclickAgent.onPause
	 */
	public static void onPause(Activity activity) {
		try {
			// While loading keeps failing, every call retries the whole copy and load.
			if(onPause == null) {
				initMethod(activity);
			}
			if (onPause != null) {
				// A null receiver is passed because the method is static; anything it throws is
				// caught and printed.
				onPause.invoke(null, activity);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	} 

	/**
	 * 通过反射调用MobclickAgent.onResume
	 */
	public static void onResume(Activity activity) {
		try {
			if(onResume == null) {
				initMethod(activity);
			}
			if (onResume != null) {
				onResume.invoke(null, activity);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
