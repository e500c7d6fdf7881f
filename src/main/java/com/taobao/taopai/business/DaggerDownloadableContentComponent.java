/*
 * Wires the music-selection screens to a shared DownloadableContentCatalog. A Builder collects a
 * non-null Context and TaopaiParams, and the constructor then builds a provider graph once.
 * Context and params are wrapped as constant providers, the data service is kept after first use,
 * the cache comes straight from BusinessModule on each request, and the catalog is memoized with
 * DoubleCheck. Both inject methods therefore write the same catalog into their targets.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectMusicFragment_MembersInjector;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity_MembersInjector;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerDownloadableContentComponent implements DownloadableContentComponent {
  private Provider<Context> setContextProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<TaopaiParams> setParamsProvider;

  /**
   * The first get builds the catalog and so calls the cache provider, which throws off the main
   * thread; later gets return the stored catalog without touching the cache provider again.
   */
  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private DaggerDownloadableContentComponent(Context setContextParam, TaopaiParams setParamsParam) {

    initialize(setContextParam, setParamsParam);
  }

  public static DownloadableContentComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each provider must be set before it is passed to a later create
   * call, because create stores the reference it receives, and a field still null at that point
   * would leave the catalog factory holding null.
   */
  private void initialize(final Context setContextParam, final TaopaiParams setParamsParam) {
    this.setContextProvider = InstanceFactory.create(setContextParam);
    // SingleCheck stores the first DataService it creates and returns it on later gets.
    this.dataServiceProvider =
        SingleCheck.provider(DataService_Factory.create(setContextProvider));
    this.getDownloadableContentCacheProvider =
        BusinessModule_GetDownloadableContentCacheFactory.create(setContextProvider);
    this.setParamsProvider = InstanceFactory.create(setParamsParam);
    this.getDownloadableContentCatalogProvider =
        DoubleCheck.provider(
            BusinessModule_GetDownloadableContentCatalogFactory.create(
                setContextProvider,
                dataServiceProvider,
                getDownloadableContentCacheProvider,
                setParamsProvider));
  }

  @Override
  public void inject(TPSelectOtherMusicActivity tpSelectOtherMusicActivity) {
    injectTPSelectOtherMusicActivity(tpSelectOtherMusicActivity);
  }

  @Override
  public void inject(TPSelectMusicFragment tpSelectMusicFragment) {
    injectTPSelectMusicFragment(tpSelectMusicFragment);
  }

  /**
   * Returns the instance only for chaining; the public inject discards it.
   */
  private TPSelectOtherMusicActivity injectTPSelectOtherMusicActivity(
      TPSelectOtherMusicActivity instance) {
    TPSelectOtherMusicActivity_MembersInjector.injectCatalog(
        instance, getDownloadableContentCatalogProvider.get());
    return instance;
  }

  private TPSelectMusicFragment injectTPSelectMusicFragment(TPSelectMusicFragment instance) {
    TPSelectMusicFragment_MembersInjector.injectCatalog(
        instance, getDownloadableContentCatalogProvider.get());
    return instance;
  }

  /**
   * setContext and setParams reject null at once, and get throws IllegalStateException if either
   * was never set.
   */
  static final class Builder implements DownloadableContentComponent.Builder {
    private Context setContext;

    private TaopaiParams setParams;

    private Builder() {}

    @Override
    public Builder setContext(Context context) {
      this.setContext = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder setParams(TaopaiParams params) {
      this.setParams = Preconditions.checkNotNull(params);
      return this;
    }

    @Override
    public DownloadableContentComponent get() {
      Preconditions.checkBuilderRequirement(setContext, Context.class);
      Preconditions.checkBuilderRequirement(setParams, TaopaiParams.class);
      return new DaggerDownloadableContentComponent(setContext, setParams);
    }
  }
}
