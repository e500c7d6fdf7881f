/*
 * Builds and holds the object graph for a recording screen. A Builder collects eight required
 * inputs, and get() checks them and constructs the component. initialize then wires one Provider
 * per dependency, handing each provider the providers it depends on. Accessor methods and inject
 * take their objects from those providers. Many are wrapped in DoubleCheck, so the first get()
 * creates the object and later calls return the same one. Required inputs become InstanceFactory
 * providers, while derived objects such as params, project directory, filter manager, recorder
 * model and the two bindings are only created when first requested.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.paster.ArPasterManager;
import com.taobao.taopai.business.paster.ArPasterManager_Factory;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.social.viewbinding.RecordBinding;
import com.taobao.taopai.social.viewbinding.RecordBinding_Factory;
import com.taobao.taopai.social.viewbinding.RecordBusinessBinding;
import com.taobao.taopai.social.viewbinding.RecordBusinessBinding_Factory;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;

import javax.inject.Provider;

public final class DaggerRecorderComponent2 implements RecorderComponent2 {
	private Provider<BaseActivity> setActivityProvider;

	private Provider<TaopaiParams> getParamsProvider;

	private Provider<Project> setProjectProvider;

	private Provider<File> getProjectDirProvider;

	private Provider<TPClipManager> tPClipManagerProvider;

	private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

	private Provider<DataService> dataServiceProvider;

	private Provider<FilterManager> newFilterManagerProvider;

	private Provider<AudioCaptureDevice> setAudioCaptureDeviceProvider;

	private Provider<int[]> setViewfinderMarginTopProvider;

	private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

	private Provider<CompositionRecorder> setMediaRecorderProvider;

	private Provider<Compositor> setCompositorProvider;

	private Provider<Composition0> getCompositionProvider;

	private Provider<VideoOutputExtension> getVideoSourceProvider;

	private Provider<RecorderModel> recorderModelProvider;

	private Provider<ArPasterManager> arPasterManagerProvider;

	private Provider<RecordTemplateParser> recordTemplateParserProvider;

	private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;

	private Provider<View> getContentViewProvider;

	private Provider<CameraClient> setCameraClientProvider;

	private Provider<RecordActionCallback> setRecordActionCallbackProvider;

	private Provider<FaceTemplateManager> faceTemplateManagerProvider;

	private Provider<View> getFilterPanelProvider;

	private Provider<BeautyFilterManager> beautyFilterManagerProvider;

	private Provider<RecordBusinessBinding> recordBusinessBindingProvider;

	private Provider<RecordBinding> recordBindingProvider;

	/**
	 * Kept as plain fields alongside their providers so getCameraClient and getProject can return
	 * the builder's instances directly without going through a provider.
	 */
	private final CameraClient setCameraClient;
	private final Project setProject;

	/**
	 * Only these two inputs are copied into fields before initialize; every other input is read
	 * straight from the builder inside initialize.
	 */
	private DaggerRecorderComponent2(Builder builder) {
		this.setCameraClient = builder.setCameraClient;
		this.setProject = builder.setProject;
		initialize(builder);
	}

	public static RecorderComponent2.Builder builder() {
		return new Builder();
	}

	/**
	 * Fields are assigned in dependency order. Each create call stores the provider references it
	 * is given at that moment. Moving a line above a provider it receives would therefore capture
	 * a null field, and the failure would only surface later, when get() is called on the
	 * dependent provider.
	 */
	private void initialize(final Builder builder) {
		// InstanceFactory wraps the already-built activity; every get() returns that same
		// instance, with no caching wrapper needed.
		this.setActivityProvider = InstanceFactory.create(builder.setActivity);
		this.getParamsProvider =
				DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
		this.setProjectProvider = InstanceFactory.create(builder.setProject);
		// The raw (Provider) cast lets the BaseActivity provider be passed where a
		// Provider<Context> is expected, since Provider types are not covariant; the same cast is
		// used below for each Context or Activity argument.
		this.getProjectDirProvider =
				DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create(
						((Provider<Context>) (Provider) setActivityProvider), setProjectProvider));
		this.tPClipManagerProvider =
				DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
		// Not wrapped in DoubleCheck or SingleCheck, so every get() on this provider runs the
		// factory again; the filter manager and catalog each request it when they are first built.
		this.getDownloadableContentCacheProvider =
				BusinessModule_GetDownloadableContentCacheFactory
						.create(((Provider<Context>) (Provider) setActivityProvider));
		// SingleCheck caches the first result but, unlike DoubleCheck, takes no lock, so
		// concurrent first calls from several threads may each run the factory.
		this.dataServiceProvider =
				SingleCheck.provider(
						DataService_Factory.create(((Provider<Context>) (Provider) setActivityProvider)));
		this.newFilterManagerProvider =
				DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create(
						((Provider<Context>) (Provider) setActivityProvider),
						getParamsProvider,
						getDownloadableContentCacheProvider,
						dataServiceProvider));
		this.setAudioCaptureDeviceProvider = InstanceFactory.create(builder.setAudioCaptureDevice);
		this.setViewfinderMarginTopProvider =
				InstanceFactory.create(builder.setViewfinderMarginTop);
		this.getDownloadableContentCatalogProvider =
				DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create(
						((Provider<Context>) (Provider) setActivityProvider),
						dataServiceProvider,
						getDownloadableContentCacheProvider,
						getParamsProvider));
		this.setMediaRecorderProvider = InstanceFactory.create(builder.setMediaRecorder);
		this.setCompositorProvider = InstanceFactory.create(builder.setCompositor);
		// Composition and video source are both derived from the compositor given to the builder
		// and are not cached; each request goes back through its factory.
		this.getCompositionProvider =
				RecorderModule_GetCompositionFactory.create(setCompositorProvider);
		this.getVideoSourceProvider =
				RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
		// The recorder model is shared by most later objects: face templates, beauty filters and
		// both bindings receive this provider, so they all get one cached RecorderModel.
		this.recorderModelProvider =
				DoubleCheck.provider(
						RecorderModel_Factory
								.create(
										getParamsProvider,
										setAudioCaptureDeviceProvider,
										tPClipManagerProvider,
										setProjectProvider,
										setViewfinderMarginTopProvider,
										getDownloadableContentCatalogProvider,
										setMediaRecorderProvider,
										getCompositionProvider,
										getVideoSourceProvider));
		this.arPasterManagerProvider =
				DoubleCheck.provider(ArPasterManager_Factory.create(setProjectProvider));
		// Unscoped, so each call produces a fresh result from the factory; only the topic action
		// creator that consumes it is cached, by SingleCheck.
		this.recordTemplateParserProvider =
				RecordTemplateParser_Factory
						.create(
								((Provider<Context>) (Provider) setActivityProvider),
								getDownloadableContentCatalogProvider);
		this.getTopicMediaActionCreatorProvider =
				SingleCheck.provider(RecorderModule_GetTopicMediaActionCreatorFactory
						.create(recordTemplateParserProvider, dataServiceProvider, getDownloadableContentCatalogProvider));
		this.getContentViewProvider =
				DoubleCheck.provider(ActivityModule_GetContentViewFactory
						.create(((Provider<Activity>) (Provider) setActivityProvider)));
		this.setCameraClientProvider = InstanceFactory.create(builder.setCameraClient);
		this.setRecordActionCallbackProvider =
				InstanceFactory.create(builder.setRecordActionCallback);
		this.faceTemplateManagerProvider =
				DoubleCheck.provider(FaceTemplateManager_Factory.create(
						((Provider<Context>) (Provider) setActivityProvider),
						recorderModelProvider));
		// The filter panel is derived from the cached content view, so it comes from the same view
		// the bindings receive.
		this.getFilterPanelProvider =
				DoubleCheck.provider(RecorderModule_GetFilterPanelFactory.create(getContentViewProvider));
		this.beautyFilterManagerProvider =
				DoubleCheck.provider(BeautyFilterManager_Factory.create(
						getFilterPanelProvider,
						getParamsProvider,
						recorderModelProvider,
						faceTemplateManagerProvider,
						newFilterManagerProvider));
		this.recordBusinessBindingProvider =
				DoubleCheck.provider(RecordBusinessBinding_Factory.create(
						getContentViewProvider,
						getParamsProvider,
						setProjectProvider,
						recorderModelProvider,
						setCameraClientProvider,
						setRecordActionCallbackProvider,
						newFilterManagerProvider,
						faceTemplateManagerProvider,
						beautyFilterManagerProvider));
		// Assigned last because it takes recordBusinessBindingProvider. Requesting it the first
		// time forces creation of any of the content view, params, recorder model, clip manager
		// and business binding not yet cached.
		this.recordBindingProvider =
				DoubleCheck.provider(RecordBinding_Factory.create(
						getContentViewProvider,
						getParamsProvider,
						recorderModelProvider,
						tPClipManagerProvider,
						setCameraClientProvider,
						setRecordActionCallbackProvider,
						recordBusinessBindingProvider));
	}

	@Override
	public TaopaiParams getParams() {
		return getParamsProvider.get();
	}

	@Override
	public CameraClient getCameraClient() {
		// Returned from the field rather than setCameraClientProvider; both hold the same builder
		// instance.
		return setCameraClient;
	}

	@Override
	public Project getProject() {
		return setProject;
	}

	@Override
	public File getProjectDir() {
		return getProjectDirProvider.get();
	}

	@Override
	public TPClipManager getClipManager() {
		return tPClipManagerProvider.get();
	}

	@Override
	public FilterManager getFilterManager() {
		return newFilterManagerProvider.get();
	}

	@Override
	public RecorderModel getModel() {
		return recorderModelProvider.get();
	}

	/**
	 * Returns the cached ArPasterManager, the same instance inject stores through
	 * injectMMusicManager.
	 */
	@Override
	public ArPasterManager getMusicManager() {
		return arPasterManagerProvider.get();
	}

	@Override
	public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
		return getTopicMediaActionCreatorProvider.get();
	}

	@Override
	public void inject(SocialRecordVideoActivityV2 activity) {
		injectSocialRecordVideoActivityV2(activity);
	}

	/**
	 * Sets the activity's four injected fields from DoubleCheck providers, so repeated injection
	 * and later accessor calls yield the same clip manager, ArPasterManager, recorder model and
	 * binding. The record binding is fetched last and may build much of the remaining graph on its
	 * first use.
	 */
	private SocialRecordVideoActivityV2 injectSocialRecordVideoActivityV2(
			SocialRecordVideoActivityV2 instance) {
		SocialRecordVideoActivityV2_MembersInjector.injectMClipManager(instance,
				tPClipManagerProvider.get());
		SocialRecordVideoActivityV2_MembersInjector.injectMMusicManager(instance,
				arPasterManagerProvider.get());
		SocialRecordVideoActivityV2_MembersInjector.injectModelRecorder(instance,
				recorderModelProvider.get());
		SocialRecordVideoActivityV2_MembersInjector.injectMRecordBinding(instance,
				recordBindingProvider.get());
		return instance;
	}

	/**
	 * Each setter rejects null immediately through Preconditions.checkNotNull, which throws
	 * NullPointerException, and returns this for chaining; calling a setter twice keeps the last
	 * value.
	 */
	static final class Builder implements RecorderComponent2.Builder {
		private BaseActivity setActivity;

		private CameraClient setCameraClient;

		private AudioCaptureDevice setAudioCaptureDevice;

		private Project setProject;

		private int[] setViewfinderMarginTop;

		private Compositor setCompositor;

		private CompositionRecorder setMediaRecorder;

		private RecordActionCallback setRecordActionCallback;

		private Builder() {}

		public Builder setActivity(BaseActivity activity) {
			this.setActivity = Preconditions.checkNotNull(activity);
			return this;
		}

		public Builder setCameraClient(CameraClient camera) {
			this.setCameraClient = Preconditions.checkNotNull(camera);
			return this;
		}

		public Builder setAudioCaptureDevice(AudioCaptureDevice audio) {
			this.setAudioCaptureDevice = Preconditions.checkNotNull(audio);
			return this;
		}

		public Builder setProject(Project project) {
			this.setProject = Preconditions.checkNotNull(project);
			return this;
		}

		/**
		 * Only null is rejected; the array's length and contents are not checked here.
		 */
		public Builder setViewfinderMarginTop(int[] value) {
			this.setViewfinderMarginTop = Preconditions.checkNotNull(value);
			return this;
		}

		public Builder setCompositor(Compositor compositor) {
			this.setCompositor = Preconditions.checkNotNull(compositor);
			return this;
		}

		public Builder setMediaRecorder(CompositionRecorder recorder) {
			this.setMediaRecorder = Preconditions.checkNotNull(recorder);
			return this;
		}

		public Builder setRecordActionCallback(RecordActionCallback callback) {
			this.setRecordActionCallback = Preconditions.checkNotNull(callback);
			return this;
		}

		/**
		 * Checks the inputs in declaration order and throws IllegalStateException for the first
		 * one missing. For example, with neither camera nor audio set, the message names only
		 * CameraClient's canonical name; for the int[] input it reads "int[] must be set".
		 */
		@Override
		public RecorderComponent2 get() {
			if (setActivity == null) {
				throw new IllegalStateException(BaseActivity.class.getCanonicalName()
						+ " must be set");
			}
			if (setCameraClient == null) {
				throw new IllegalStateException(CameraClient.class.getCanonicalName()
						+ " must be set");
			}
			if (setAudioCaptureDevice == null) {
				throw new IllegalStateException(AudioCaptureDevice.class.getCanonicalName()
						+ " must be set");
			}
			if (setProject == null) {
				throw new IllegalStateException(Project.class.getCanonicalName() + " must be set");
			}
			if (setViewfinderMarginTop == null) {
				throw new IllegalStateException(int[].class.getCanonicalName() + " must be set");
			}
			if (setCompositor == null) {
				throw new IllegalStateException(Compositor.class.getCanonicalName()
						+ " must be set");
			}
			if (setMediaRecorder == null) {
				throw new IllegalStateException(CompositionRecorder.class.getCanonicalName()
						+ " must be set");
			}
			if (setRecordActionCallback == null) {
				throw new IllegalStateException(RecordActionCallback.class.getCanonicalName()
						+ " must be set");
			}
			// Reached only when all eight inputs are set, so InstanceFactory.create in initialize
			// never receives null.
			return new DaggerRecorderComponent2(this);
		}
	}
}
