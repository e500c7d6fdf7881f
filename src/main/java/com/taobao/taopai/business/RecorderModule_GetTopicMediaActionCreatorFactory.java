/*
 * Supplies the function that builds TopicMediaAction objects. get() resolves the data service and
 * the catalog, then passes them together with the still-unresolved parser provider to
 * RecorderModule.getTopicMediaActionCreator, and rejects a null result. Each get() here builds a
 * new function; any sharing of one instance happens outside this class.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.function.Function;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetTopicMediaActionCreatorFactory implements Factory<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> {
    /**
     * Kept as a Provider and never resolved here, which leaves resolving a parser to the created
     * actions.
     */
    private final Provider<RecordTemplateParser> parserProvider;

    private final Provider<DataService> dataServiceProvider;

    private final Provider<DownloadableContentCatalog> catalogProvider;

    public RecorderModule_GetTopicMediaActionCreatorFactory(Provider<RecordTemplateParser> parserProvider,
        Provider<DataService> dataServiceProvider, Provider<DownloadableContentCatalog> catalogProvider) {
        this.parserProvider = parserProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.catalogProvider = catalogProvider;
    }

    @Override
    public Function<TopicMediaAction.TopicCallback, TopicMediaAction> get() {
        // Only dataService and catalog are resolved at this point; the parser provider passes
        // through unchanged.
        return getTopicMediaActionCreator(parserProvider, dataServiceProvider.get(), catalogProvider.get());
    }

    public static RecorderModule_GetTopicMediaActionCreatorFactory create(
        Provider<RecordTemplateParser> parserProvider, Provider<DataService> dataServiceProvider,
        Provider<DownloadableContentCatalog> catalogProvider) {
        return new RecorderModule_GetTopicMediaActionCreatorFactory(parserProvider, dataServiceProvider,
            catalogProvider);
    }

    public static Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionCreator(
        Provider<RecordTemplateParser> parser, DataService dataService, DownloadableContentCatalog catalog) {
        // A null function from the module method throws NullPointerException with this message.
        return Preconditions.checkNotNull(RecorderModule.getTopicMediaActionCreator(parser, dataService, catalog), "Cannot return null from a non-@Nullable @Provides method");
    }
}
