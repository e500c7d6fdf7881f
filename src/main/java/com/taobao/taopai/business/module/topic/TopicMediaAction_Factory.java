/*
 * A Dagger factory that creates TopicMediaAction instances from providers of the action's four
 * dependencies.
 */
package com.taobao.taopai.business.module.topic;

import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicMediaAction_Factory implements Factory<TopicMediaAction> {
    private final Provider<TopicMediaAction.TopicCallback> callbackProvider;

    private final Provider<RecordTemplateParser> parserProvider;

    private final Provider<DataService> dataServiceProvider;

    private final Provider<DownloadableContentCatalog> catalogProvider;

    /**
     * The four providers are stored as given, and none of them is resolved here.
     */
    public TopicMediaAction_Factory(
            Provider<TopicMediaAction.TopicCallback> callbackProvider,
            Provider<RecordTemplateParser> parserProvider,
            Provider<DataService> dataServiceProvider,
            Provider<DownloadableContentCatalog> catalogProvider) {
        this.callbackProvider = callbackProvider;
        this.parserProvider = parserProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.catalogProvider = catalogProvider;
    }

    /**
     * Each call builds a new TopicMediaAction and resolves the callback, data service and catalog
     * providers at that moment. The parser provider itself is passed through unresolved, so the
     * action can obtain a parser later, when it needs one.
     */
    @Override
    public TopicMediaAction get() {
        return new TopicMediaAction(
                callbackProvider.get(), parserProvider, dataServiceProvider.get(), catalogProvider.get());
    }

    /**
     * Wraps the four providers without resolving any of them. Nothing is created until get() is
     * called on the returned factory.
     */
    public static TopicMediaAction_Factory create(
            Provider<TopicMediaAction.TopicCallback> callbackProvider,
            Provider<RecordTemplateParser> parserProvider,
            Provider<DataService> dataServiceProvider,
            Provider<DownloadableContentCatalog> catalogProvider) {
        return new TopicMediaAction_Factory(
                callbackProvider, parserProvider, dataServiceProvider, catalogProvider);
    }

    /**
     * Proxies {@link TopicMediaAction#TopicMediaAction(TopicMediaAction.TopicCallback, Provider, DataService,
     * DownloadableContentCatalog)}.
     */
    public static TopicMediaAction newInstance(
            TopicMediaAction.TopicCallback callback,
            Provider<RecordTemplateParser> parser,
            DataService dataService,
            DownloadableContentCatalog catalog) {
        return new TopicMediaAction(callback, parser, dataService, catalog);
    }
}
