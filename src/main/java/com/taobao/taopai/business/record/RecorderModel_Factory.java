package com.taobao.taopai.business.record;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds the model by its constructor, then injects the composition and the recorder's video source. */
public final class RecorderModel_Factory implements Factory<RecorderModel> {
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<AudioCaptureDevice> audioCaptureDeviceProvider;
    private final Provider<TPClipManager> clipManagerProvider;
    private final Provider<Project> projectProvider;
    private final Provider<int[]> paddingProvider;
    private final Provider<DownloadableContentCatalog> catalogProvider;
    private final Provider<CompositionRecorder> recorderProvider;
    private final Provider<Composition0> compositionProvider;
    private final Provider<VideoOutputExtension> videoSourceProvider;

    public RecorderModel_Factory(Provider<TaopaiParams> paramsProvider,
                                 Provider<AudioCaptureDevice> audioCaptureDeviceProvider,
                                 Provider<TPClipManager> clipManagerProvider,
                                 Provider<Project> projectProvider,
                                 Provider<int[]> paddingProvider,
                                 Provider<DownloadableContentCatalog> catalogProvider,
                                 Provider<CompositionRecorder> recorderProvider,
                                 Provider<Composition0> compositionProvider,
                                 Provider<VideoOutputExtension> videoSourceProvider) {
        this.paramsProvider = paramsProvider;
        this.audioCaptureDeviceProvider = audioCaptureDeviceProvider;
        this.clipManagerProvider = clipManagerProvider;
        this.projectProvider = projectProvider;
        this.paddingProvider = paddingProvider;
        this.catalogProvider = catalogProvider;
        this.recorderProvider = recorderProvider;
        this.compositionProvider = compositionProvider;
        this.videoSourceProvider = videoSourceProvider;
    }

    @Override
    public RecorderModel get() {
        RecorderModel model = new RecorderModel(paramsProvider.get(), audioCaptureDeviceProvider.get(),
                clipManagerProvider.get(), projectProvider.get(), paddingProvider.get(), catalogProvider.get(),
                recorderProvider.get());
        model.setCompositor(compositionProvider.get());
        model.setVideoSource(videoSourceProvider.get());
        return model;
    }

    public static RecorderModel_Factory create(Provider<TaopaiParams> paramsProvider,
                                               Provider<AudioCaptureDevice> audioCaptureDeviceProvider,
                                               Provider<TPClipManager> clipManagerProvider,
                                               Provider<Project> projectProvider,
                                               Provider<int[]> paddingProvider,
                                               Provider<DownloadableContentCatalog> catalogProvider,
                                               Provider<CompositionRecorder> recorderProvider,
                                               Provider<Composition0> compositionProvider,
                                               Provider<VideoOutputExtension> videoSourceProvider) {
        return new RecorderModel_Factory(paramsProvider, audioCaptureDeviceProvider, clipManagerProvider,
                projectProvider, paddingProvider, catalogProvider, recorderProvider, compositionProvider,
                videoSourceProvider);
    }
}
