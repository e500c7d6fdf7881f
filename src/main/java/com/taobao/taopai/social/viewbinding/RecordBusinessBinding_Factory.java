/*
 * Supplies RecordBusinessBinding instances for Dagger by holding one Provider for each constructor
 * argument. Each call to get pulls a fresh value from every provider and passes them, in
 * constructor order, to newInstance. The factory itself keeps no binding, so every call builds a
 * new one.
 */
package com.taobao.taopai.social.viewbinding;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so a component can use it wherever a Provider of
 * RecordBusinessBinding is expected.
 */
public final class RecordBusinessBinding_Factory implements Factory<RecordBusinessBinding> {
  /**
   * Providers are stored unresolved; nothing is fetched from them until get runs.
   */
  private final Provider<View> contentViewProvider;

  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<Project> projectProvider;

  private final Provider<RecorderModel> recorderModelProvider;

  private final Provider<CameraClient> cameraClientProvider;

  private final Provider<RecordActionCallback> recordActionCallbackProvider;

  private final Provider<FilterManager> filterManagerProvider;

  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private final Provider<BeautyFilterManager> beautyFilterManagerProvider;

  /**
   * Argument order mirrors RecordBusinessBinding's constructor; create and newInstance repeat the
   * same order, so adding a dependency means updating all of these in step.
   */
  public RecordBusinessBinding_Factory(
      Provider<View> contentViewProvider,
      Provider<TaopaiParams> paramsProvider,
      Provider<Project> projectProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<CameraClient> cameraClientProvider,
      Provider<RecordActionCallback> recordActionCallbackProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<BeautyFilterManager> beautyFilterManagerProvider) {
    this.contentViewProvider = contentViewProvider;
    this.paramsProvider = paramsProvider;
    this.projectProvider = projectProvider;
    this.recorderModelProvider = recorderModelProvider;
    this.cameraClientProvider = cameraClientProvider;
    this.recordActionCallbackProvider = recordActionCallbackProvider;
    this.filterManagerProvider = filterManagerProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.beautyFilterManagerProvider = beautyFilterManagerProvider;
  }

  @Override
  public RecordBusinessBinding get() {
    // Each provider is asked in argument order, and the binding's constructor then looks up its
    // entry views, so the View provider must yield a view that contains those ids.
    return newInstance(
        contentViewProvider.get(),
        paramsProvider.get(),
        projectProvider.get(),
        recorderModelProvider.get(),
        cameraClientProvider.get(),
        recordActionCallbackProvider.get(),
        filterManagerProvider.get(),
        faceTemplateManagerProvider.get(),
        beautyFilterManagerProvider.get());
  }

  /**
   * Static entry point for wiring the factory, equivalent to calling the constructor with the same
   * providers.
   */
  public static RecordBusinessBinding_Factory create(
      Provider<View> contentViewProvider,
      Provider<TaopaiParams> paramsProvider,
      Provider<Project> projectProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<CameraClient> cameraClientProvider,
      Provider<RecordActionCallback> recordActionCallbackProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<BeautyFilterManager> beautyFilterManagerProvider) {
    return new RecordBusinessBinding_Factory(contentViewProvider, paramsProvider, projectProvider, recorderModelProvider, cameraClientProvider, recordActionCallbackProvider, filterManagerProvider, faceTemplateManagerProvider, beautyFilterManagerProvider);
  }

  /**
   * Builds a binding directly from already resolved values, without going through any provider.
   */
  public static RecordBusinessBinding newInstance(
      View contentView,
      TaopaiParams params,
      Project project,
      RecorderModel recorderModel,
      CameraClient cameraClient,
      RecordActionCallback recordActionCallback,
      FilterManager filterManager,
      FaceTemplateManager faceTemplateManager,
      BeautyFilterManager beautyFilterManager) {
    return new RecordBusinessBinding(contentView, params, project, recorderModel, cameraClient, recordActionCallback, filterManager, faceTemplateManager, beautyFilterManager);
  }
}
