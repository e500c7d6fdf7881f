/*
 * Provides the downloadable-content cache and catalog for injection. The cache is a single
 * process-wide instance kept in a static field and built on first request over a list of cache
 * directories. Each catalog call makes a new object that joins that cache with a data service and
 * the params' channel code.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.dlc.DefaultDownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.exception.CalledFromWrongThreadException;

import dagger.Provides;

import java.io.File;
import java.util.ArrayList;

@dagger.Module
public class BusinessModule {

	private static final String TAOPAI_DLC_SUFFIX = "taopai2/dlc";

	/**
	 * Shared by all callers in the process and touched only on the main thread, which keeps the
	 * lazy creation below free of races.
	 */
	private static DownloadableContentCache	sDownloadableContentCache;

	@Provides
	public static DownloadableContentCache getDownloadableContentCache(Context context) {
		// Checked on every call, even after the cache exists.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new CalledFromWrongThreadException();
		}

		if (sDownloadableContentCache == null) {
			final File[] cacheDirs = getCacheDirs(context, TAOPAI_DLC_SUFFIX);
			final DefaultCacheStorage storage = new DefaultCacheStorage(cacheDirs);
			sDownloadableContentCache = new DefaultDownloadableContentCache(storage);
		}

		return sDownloadableContentCache;
	}

	@Provides
	static DownloadableContentCatalog getDownloadableContentCatalog(Context context,
																	DataService dataService,
																	DownloadableContentCache downloadableContentCache,
																	TaopaiParams params) {
		return new DownloadableContentCatalog(context, dataService, downloadableContentCache,
				// 业务通道
				params.getContentChannelCode());
	}

	/**
	 * External volumes come first and the internal cache dir comes last, each with the suffix
	 * appended; e.g. one mounted and one unavailable external volume gives [ext0/taopai2/dlc,
	 * internal/taopai2/dlc]. The directories are not created here.
	 */
	@NonNull
	private static File[] getCacheDirs(@NonNull Context context,
									   String suffix) {
		// 返回所有的缓存目录
		ArrayList<File> collection = new ArrayList<File>();
		File[] extCacheDirs = context.getExternalCacheDirs();
		if (extCacheDirs != null) {
			for (File externalCacheDir : extCacheDirs) {
				if (externalCacheDir != null) {
					File cacheDir = new File(externalCacheDir, suffix);
					collection.add(cacheDir);
				}
			}
		}

		File cacheDir = new File(context.getCacheDir(), suffix);
		collection.add(cacheDir);

		return collection.toArray(new File[0]);
	}

}
