package com.taobao.taopai.social.viewbinding;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordBinding_Factory implements Factory<RecordBinding> {
    private final Provider<View> viewProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<RecorderModel> modelProvider;
    private final Provider<TPClipManager> clipManagerProvider;
    private final Provider<CameraClient> cameraClientProvider;
    private final Provider<RecordActionCallback> callbackProvider;
    private final Provider<RecordBusinessBinding> businessBindingProvider;

    public RecordBinding_Factory(Provider<View> viewProvider, Provider<TaopaiParams> paramsProvider,
                                 Provider<RecorderModel> modelProvider, Provider<TPClipManager> clipManagerProvider,
                                 Provider<CameraClient> cameraClientProvider,
                                 Provider<RecordActionCallback> callbackProvider,
                                 Provider<RecordBusinessBinding> businessBindingProvider) {
        this.viewProvider = viewProvider;
        this.paramsProvider = paramsProvider;
        this.modelProvider = modelProvider;
        this.clipManagerProvider = clipManagerProvider;
        this.cameraClientProvider = cameraClientProvider;
        this.callbackProvider = callbackProvider;
        this.businessBindingProvider = businessBindingProvider;
    }

    @Override
    public RecordBinding get() {
        return new RecordBinding(viewProvider.get(), paramsProvider.get(), modelProvider.get(),
                clipManagerProvider.get(), cameraClientProvider.get(), callbackProvider.get(),
                businessBindingProvider.get());
    }

    public static RecordBinding_Factory create(Provider<View> viewProvider, Provider<TaopaiParams> paramsProvider,
                                               Provider<RecorderModel> modelProvider,
                                               Provider<TPClipManager> clipManagerProvider,
                                               Provider<CameraClient> cameraClientProvider,
                                               Provider<RecordActionCallback> callbackProvider,
                                               Provider<RecordBusinessBinding> businessBindingProvider) {
        return new RecordBinding_Factory(viewProvider, paramsProvider, modelProvider, clipManagerProvider,
                cameraClientProvider, callbackProvider, businessBindingProvider);
    }
}
