/*
 * Supplies the DownloadableContentCache by handing the provided Context to
 * BusinessModule.getDownloadableContentCache on every get. Nothing is memoized here; reuse comes
 * from the static field in BusinessModule, and each call must still run on the main thread or it
 * throws.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
  private final Provider<Context> contextProvider;

  public BusinessModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadableContentCache get() {
    return getDownloadableContentCache(contextProvider.get());
  }

  public static BusinessModule_GetDownloadableContentCacheFactory create(
      Provider<Context> contextProvider) {
    return new BusinessModule_GetDownloadableContentCacheFactory(contextProvider);
  }

  /**
   * A null cache becomes a NullPointerException with the message below.
   */
  public static DownloadableContentCache getDownloadableContentCache(Context context) {
    return Preconditions.checkNotNull(
        BusinessModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
