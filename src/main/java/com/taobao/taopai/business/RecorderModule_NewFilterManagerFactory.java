/*
 * Builds a new FilterManager for the graph on every get(). It resolves the context, the Taopai
 * parameters, the downloadable-content cache and the data service from their providers and hands
 * them to RecorderModule.newFilterManager. That method passes on the params' content channel code
 * rather than the params object. Nothing here caches the result, so two gets yield two managers
 * unless the component scopes the binding.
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

public final class RecorderModule_NewFilterManagerFactory implements Factory<FilterManager> {
    private final Provider<Context> contextProvider;

    private final Provider<TaopaiParams> paramsProvider;

    private final Provider<DownloadableContentCache> cacheProvider;

    private final Provider<DataService> dataServiceProvider;

    /**
     * The provider order here is context, params, cache, data service, and create() and the static
     * method take the same order; the FilterManager constructor itself receives the data service
     * before the cache.
     */
    public RecorderModule_NewFilterManagerFactory(Provider<Context> contextProvider,
        Provider<TaopaiParams> paramsProvider, Provider<DownloadableContentCache> cacheProvider,
        Provider<DataService> dataServiceProvider) {
        this.contextProvider = contextProvider;
        this.paramsProvider = paramsProvider;
        this.cacheProvider = cacheProvider;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public FilterManager get() {
        // All four providers are resolved on each call.
        return newFilterManager(contextProvider.get(), paramsProvider.get(), cacheProvider.get(),
            dataServiceProvider.get());
    }

    public static RecorderModule_NewFilterManagerFactory create(Provider<Context> contextProvider,
        Provider<TaopaiParams> paramsProvider, Provider<DownloadableContentCache> cacheProvider,
        Provider<DataService> dataServiceProvider) {
        return new RecorderModule_NewFilterManagerFactory(contextProvider, paramsProvider, cacheProvider,
            dataServiceProvider);
    }

    public static FilterManager newFilterManager(Context context, TaopaiParams params,
        DownloadableContentCache cache, DataService dataService) {
        // A null from the module method throws NullPointerException with this message.
        return Preconditions.checkNotNull(RecorderModule.newFilterManager(context, params, cache, dataService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
