/*
 * Creates RecordTemplateParser instances for Dagger injection. get() takes a Context and a
 * DownloadableContentCatalog from the providers and builds a new parser on every call. create
 * wraps the two providers in a factory, and newInstance builds a parser directly from given values
 * without any providers.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordTemplateParser_Factory implements Factory<RecordTemplateParser> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  public RecordTemplateParser_Factory(
      Provider<Context> contextProvider, Provider<DownloadableContentCatalog> catalogProvider) {
    this.contextProvider = contextProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public RecordTemplateParser get() {
    // The providers are queried on every get(), so parsers are not shared between calls.
    return new RecordTemplateParser(contextProvider.get(), catalogProvider.get());
  }

  public static RecordTemplateParser_Factory create(
      Provider<Context> contextProvider, Provider<DownloadableContentCatalog> catalogProvider) {
    return new RecordTemplateParser_Factory(contextProvider, catalogProvider);
  }

  public static RecordTemplateParser newInstance(
      Context context, DownloadableContentCatalog catalog) {
    return new RecordTemplateParser(context, catalog);
  }
}
