/*
 * Builds the editor's object graph from an Activity, TaopaiParams and SessionClient gathered by
 * its Builder. The Activity serves as the Context for the data service, the downloadable-content
 * cache and the FilterManager factory. The FilterManager is memoized with DoubleCheck, so every
 * getFilterManager call on one component returns the same instance. The SessionClient is kept as a
 * plain field and returned as given.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerEditorComponent implements EditorComponent {
  private Provider<Activity> setActivityProvider;

  private Provider<TaopaiParams> setParamsProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  /**
   * Held as a plain field: no provider in this graph consumes it, and getSessionClient returns it
   * unchanged.
   */
  private final SessionClient setSessionClient;

  private DaggerEditorComponent(
      Activity setActivityParam, TaopaiParams setParamsParam, SessionClient setSessionClientParam) {

    this.setSessionClient = setSessionClientParam;
    initialize(setActivityParam, setParamsParam, setSessionClientParam);
  }

  public static EditorComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(
      final Activity setActivityParam,
      final TaopaiParams setParamsParam,
      final SessionClient setSessionClientParam) {
    this.setActivityProvider = InstanceFactory.create(setActivityParam);
    // The raw-type double cast lets the Activity provider stand in for a Provider<Context>. This
    // holds because every Activity is a Context, and the unchecked cast adds no runtime check.
    this.dataServiceProvider =
        SingleCheck.provider(DataService_Factory.create((Provider<Context>) (Provider) setActivityProvider));
    this.getDownloadableContentCacheProvider =
        BusinessModule_GetDownloadableContentCacheFactory.create((Provider<Context>) (Provider) setActivityProvider);
    this.setParamsProvider = InstanceFactory.create(setParamsParam);
    // The first getFilterManager builds the manager and pulls the cache, which throws
    // CalledFromWrongThreadException off the main thread; after that, DoubleCheck returns the
    // stored manager.
    this.newFilterManagerProvider =
        DoubleCheck.provider(
            EditorModule_NewFilterManagerFactory.create(
                (Provider<Context>) (Provider) setActivityProvider,
                dataServiceProvider,
                getDownloadableContentCacheProvider,
                setParamsProvider));
  }

  @Override
  public FilterManager getFilterManager() {
    return newFilterManagerProvider.get();
  }

  @Override
  public SessionClient getSessionClient() {
    return setSessionClient;
  }

  /**
   * Each setter rejects null immediately. Get throws IllegalStateException naming whichever of the
   * three values was never set, checking the activity, then the params, then the session client.
   */
  static final class Builder implements EditorComponent.Builder {
    private Activity setActivity;

    private TaopaiParams setParams;

    private SessionClient setSessionClient;

    private Builder() {}

    @Override
    public Builder setActivity(Activity activity) {
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder setParams(TaopaiParams params) {
      this.setParams = Preconditions.checkNotNull(params);
      return this;
    }

    @Override
    public Builder setSessionClient(SessionClient sessionClient) {
      this.setSessionClient = Preconditions.checkNotNull(sessionClient);
      return this;
    }

    @Override
    public EditorComponent get() {
      Preconditions.checkBuilderRequirement(setActivity, Activity.class);
      Preconditions.checkBuilderRequirement(setParams, TaopaiParams.class);
      Preconditions.checkBuilderRequirement(setSessionClient, SessionClient.class);
      return new DaggerEditorComponent(setActivity, setParams, setSessionClient);
    }
  }
}
