/*
 * Supplies TaopaiParams taken from a BaseActivity. Each get asks the provider for the activity and
 * passes it to BaseActivityModule.getParams, keeping nothing between calls. The static create and
 * getParams let callers build the factory or run the lookup without holding an instance.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_GetParamsFactory implements Factory<TaopaiParams> {
  private final Provider<BaseActivity> activityProvider;

  public BaseActivityModule_GetParamsFactory(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public TaopaiParams get() {
    return getParams(activityProvider.get());
  }

  public static BaseActivityModule_GetParamsFactory create(Provider<BaseActivity> activityProvider) {
    return new BaseActivityModule_GetParamsFactory(activityProvider);
  }

  /**
   * Null params fail here with a NullPointerException instead of reaching an injected field.
   */
  public static TaopaiParams getParams(BaseActivity activity) {
    return Preconditions.checkNotNull(
        BaseActivityModule.getParams(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
