package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeautyFilterManager_Factory implements Factory<BeautyFilterManager> {
    private final Provider<View> panelProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<RecorderModel> modelProvider;
    private final Provider<FaceTemplateManager> faceTemplateManagerProvider;
    private final Provider<FilterManager> filterManagerProvider;

    public BeautyFilterManager_Factory(Provider<View> panelProvider, Provider<TaopaiParams> paramsProvider,
                                       Provider<RecorderModel> modelProvider,
                                       Provider<FaceTemplateManager> faceTemplateManagerProvider,
                                       Provider<FilterManager> filterManagerProvider) {
        this.panelProvider = panelProvider;
        this.paramsProvider = paramsProvider;
        this.modelProvider = modelProvider;
        this.faceTemplateManagerProvider = faceTemplateManagerProvider;
        this.filterManagerProvider = filterManagerProvider;
    }

    @Override
    public BeautyFilterManager get() {
        return new BeautyFilterManager(panelProvider.get(), paramsProvider.get(), modelProvider.get(),
                faceTemplateManagerProvider.get(), filterManagerProvider.get());
    }

    public static BeautyFilterManager_Factory create(Provider<View> panelProvider, Provider<TaopaiParams> paramsProvider,
                                                     Provider<RecorderModel> modelProvider,
                                                     Provider<FaceTemplateManager> faceTemplateManagerProvider,
                                                     Provider<FilterManager> filterManagerProvider) {
        return new BeautyFilterManager_Factory(panelProvider, paramsProvider, modelProvider,
                faceTemplateManagerProvider, filterManagerProvider);
    }
}
