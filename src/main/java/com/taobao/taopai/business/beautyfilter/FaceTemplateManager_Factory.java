package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import com.taobao.taopai.business.record.RecorderModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceTemplateManager_Factory implements Factory<FaceTemplateManager> {
    private final Provider<Context> contextProvider;
    private final Provider<RecorderModel> modelProvider;

    public FaceTemplateManager_Factory(Provider<Context> contextProvider, Provider<RecorderModel> modelProvider) {
        this.contextProvider = contextProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public FaceTemplateManager get() {
        return new FaceTemplateManager(contextProvider.get(), modelProvider.get());
    }

    public static FaceTemplateManager_Factory create(Provider<Context> contextProvider, Provider<RecorderModel> modelProvider) {
        return new FaceTemplateManager_Factory(contextProvider, modelProvider);
    }
}
