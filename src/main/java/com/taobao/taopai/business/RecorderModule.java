/*
 * Supplies the recorder graph with objects derived from other bindings: a working directory, a
 * FilterManager configured with the content channel code, the filter pane view, the compositor's
 * composition and video output extension, and a factory function for topic media actions. Every
 * method is static, so the graph calls them without an instance of the module.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.function.Function;

import dagger.Provides;
import dagger.Reusable;

import java.io.File;

import javax.inject.Provider;

@dagger.Module
public class RecorderModule {
    /**
     * Same string as the view id name that getFilterPanel looks up.
     */
    public static final String
        VIEW_NAME_FILTER_PANE = "pane_filter";

    @Provides
    static File getProjectDir(Context context, Project project) {
        // The path comes from the TPFileUtils default directory for the context; mkdirs creates
        // any missing parents and its result is not checked, so a directory that already exists is
        // returned the same way.
        File dir = new File(TPFileUtils.getDefaultFileDir(context));
        dir.mkdirs();
        return dir;
    }

    @Provides
    static FilterManager newFilterManager(
        Context context,
        TaopaiParams params,
        DownloadableContentCache cache,
        DataService dataService
    ) {
        return new FilterManager(context, dataService, cache, params.getContentChannelCode());
    }

    @Provides
    static View getFilterPanel(View content) {
        // Searches the injected content view for the filter pane; a missing id yields null, which
        // the factory wrapper rejects.
        return content.findViewById(R.id.pane_filter);
    }

    @Provides
    static Composition0 getComposition(Compositor compositor) {
        return compositor.getComposition();
    }

    @Provides
    static VideoOutputExtension getVideoSource(Compositor compositor) {
        return compositor.getExtension(VideoOutputExtension.class);
    }

    @Reusable
    @Provides
    static Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionCreator(
        Provider<RecordTemplateParser> parser, DataService dataService, DownloadableContentCatalog catalog) {
        // The parser stays a Provider and is handed to each action unresolved, while dataService
        // and catalog are captured once and shared by every action this function creates.
        return (callback) ->  new TopicMediaAction(
            callback,
            parser,
            dataService,
            catalog
            );
    }
}
