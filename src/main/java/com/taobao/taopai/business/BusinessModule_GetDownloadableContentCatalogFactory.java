/*
 * Builds a DownloadableContentCatalog from four providers. Get reads the context, data service,
 * cache and params providers in that order and passes the values to
 * BusinessModule.getDownloadableContentCatalog. Each get yields a fresh catalog, so callers that
 * want one shared instance wrap this factory in a caching provider, as the component classes do
 * with DoubleCheck.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
  private final Provider<Context> contextProvider;

  private final Provider<DataService> dataServiceProvider;

  /**
   * Reading this provider runs the cache lookup, so when it is the BusinessModule cache factory, a
   * get on this factory off the main thread throws CalledFromWrongThreadException.
   */
  private final Provider<DownloadableContentCache> cacheProvider;

  private final Provider<TaopaiParams> paramsProvider;

  public BusinessModule_GetDownloadableContentCatalogFactory(
      Provider<Context> contextProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> cacheProvider,
      Provider<TaopaiParams> paramsProvider) {
    this.contextProvider = contextProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.cacheProvider = cacheProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public DownloadableContentCatalog get() {
    return getDownloadableContentCatalog(
        contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
  }

  public static BusinessModule_GetDownloadableContentCatalogFactory create(
      Provider<Context> contextProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> cacheProvider,
      Provider<TaopaiParams> paramsProvider) {
    return new BusinessModule_GetDownloadableContentCatalogFactory(
        contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
  }

  /**
   * Static entry point that bypasses the providers; a null catalog from the module throws
   * NullPointerException with the message below.
   */
  public static DownloadableContentCatalog getDownloadableContentCatalog(
      Context context, DataService dataService, DownloadableContentCache downloadableContentCache, TaopaiParams params) {
    return Preconditions.checkNotNull(
        BusinessModule.getDownloadableContentCatalog(
            context, dataService, downloadableContentCache, params),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
