package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.Provides;

/** The editing pages' objects: their filter list, of the page's material channel. */
@dagger.Module
public class EditorModule {

    @Provides
    static FilterManager newFilterManager(Context context, DataService dataService,
                                          DownloadableContentCache cache, TaopaiParams params) {
        return new FilterManager(context, dataService, cache, params.getContentChannelCode());
    }
}
