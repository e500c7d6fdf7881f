/*
 * Provides a FilterManager by calling EditorModule.newFilterManager with a context, data service,
 * download cache and params, each pulled from its own Provider.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_NewFilterManagerFactory implements Factory<FilterManager> {
	private final Provider<Context> contextProvider;

	private final Provider<DataService> dataServiceProvider;

	private final Provider<DownloadableContentCache> cacheProvider;

	private final Provider<TaopaiParams> paramsProvider;

	public EditorModule_NewFilterManagerFactory(Provider<Context> contextProvider,
			Provider<DataService> dataServiceProvider,
			Provider<DownloadableContentCache> cacheProvider,
			Provider<TaopaiParams> paramsProvider) {
		this.contextProvider = contextProvider;
		this.dataServiceProvider = dataServiceProvider;
		this.cacheProvider = cacheProvider;
		this.paramsProvider = paramsProvider;
	}

	/**
	 * Nothing is cached here: every call re-reads all four providers and asks the module for a
	 * result again, so sharing one instance takes a wrapper such as DoubleCheck around this
	 * factory.
	 */
	@Override
	public FilterManager get() {
		return newFilterManager(contextProvider.get(),
				dataServiceProvider.get(),
				cacheProvider.get(),
				paramsProvider.get());
	}

	public static EditorModule_NewFilterManagerFactory create(Provider<Context> contextProvider,
			Provider<DataService> dataServiceProvider,
			Provider<DownloadableContentCache> cacheProvider,
			Provider<TaopaiParams> paramsProvider) {
		return new EditorModule_NewFilterManagerFactory(contextProvider,
				dataServiceProvider,
				cacheProvider,
				paramsProvider);
	}

	/**
	 * Static so the module method can be called without providers; a null result throws
	 * NullPointerException with the given message instead of being passed on.
	 */
	public static FilterManager newFilterManager(Context context,
			DataService dataService,
			DownloadableContentCache cache,
			TaopaiParams params) {
		return Preconditions
				.checkNotNull(EditorModule.newFilterManager(context, dataService, cache, params),
						"Cannot return null from a non-@Nullable @Provides method");
	}
}
