/*
 * Supplies an Activity's content View for injection. Each get fetches the Activity from the
 * provider and passes it to ActivityModule.getContentView, and nothing is cached between calls.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_GetContentViewFactory implements Factory<View> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_GetContentViewFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public View get() {
    return getContentView(activityProvider.get());
  }

  public static ActivityModule_GetContentViewFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_GetContentViewFactory(activityProvider);
  }

  /**
   * A null from ActivityModule.getContentView becomes a NullPointerException carrying the message
   * below, so an injected View is never null.
   */
  public static View getContentView(Activity activity) {
    return Preconditions.checkNotNull(
        ActivityModule.getContentView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
