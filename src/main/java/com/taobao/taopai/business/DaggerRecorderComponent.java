/*
 * Assembles the object graph for a recording screen. A builder collects seven caller-supplied
 * objects, rejecting nulls as each is set and rejecting any left unset when get() is called. The
 * component then wires these inputs into providers once, in initialize. Accessor methods read from
 * those providers, so most services are created only on first request. Providers wrapped in
 * DoubleCheck or SingleCheck return one cached instance per component, while unwrapped ones run
 * their factory again on every call.
 */
package com.taobao.taopai.business;

import android.content.Context;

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
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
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

/**
 * Each instance is an independent graph: services cached here are never shared with another
 * component, even one built from the same inputs.
 */
public final class DaggerRecorderComponent implements RecorderComponent {
	/**
	 * Held as a plain field rather than a provider because it is only returned by getCameraClient
	 * and never fed into another factory.
	 */
	private final CameraClient setCameraClient;

	private final Project setProject;

	/**
	 * Every provider field is assigned only inside initialize, which the constructor calls once,
	 * so none is null after construction.
	 */
	private Provider<BaseActivity> setActivityProvider;

	private Provider<TaopaiParams> getParamsProvider;

	private Provider<Project> setProjectProvider;

	private Provider<File> getProjectDirProvider;

	private Provider<TPClipManager> tPClipManagerProvider;

	/**
	 * Unscoped, so each get() calls the module method again; the filter manager and the catalog
	 * each trigger their own call.
	 */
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

	/**
	 * Reachable only through Builder.get(), which has already rejected null or missing arguments.
	 */
	private DaggerRecorderComponent(
		BaseActivity setActivityParam,
		CameraClient setCameraClientParam,
		AudioCaptureDevice setAudioCaptureDeviceParam,
		Project setProjectParam,
		int[] setViewfinderMarginTopParam,
		Compositor setCompositorParam,
		CompositionRecorder setMediaRecorderParam) {

		this.setCameraClient = setCameraClientParam;
		this.setProject = setProjectParam;
		initialize(setActivityParam, setCameraClientParam, setAudioCaptureDeviceParam, setProjectParam, setViewfinderMarginTopParam, setCompositorParam, setMediaRecorderParam);
	}

	public static RecorderComponent.Builder builder() {
		return new Builder();
	}

	private void initialize(
		final BaseActivity setActivityParam,
		final CameraClient setCameraClientParam,
		final AudioCaptureDevice setAudioCaptureDeviceParam,
		final Project setProjectParam,
		final int[] setViewfinderMarginTopParam,
		final Compositor setCompositorParam,
		final CompositionRecorder setMediaRecorderParam) {

		// InstanceFactory wraps the supplied object, so get() always returns that same activity.
		this.setActivityProvider = InstanceFactory.create(setActivityParam);
		// Must be assigned before the filter manager, catalog and model factories below, which
		// capture this field's current value; assigning it later would hand them null.
		this.getParamsProvider = DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
		this.setProjectProvider = InstanceFactory.create(setProjectParam);
		// The double cast through the raw Provider type lets the activity provider be passed where
		// Provider<Context> is expected, since generic types are invariant; get() still returns
		// the same activity object.
		this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create(
			(Provider<Context>) (Provider) setActivityProvider,
			setProjectProvider));
		this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
		this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider<Context>) (Provider) setActivityProvider);
		// SingleCheck caches the result without locking, so racing first calls on different
		// threads may invoke the factory more than once, unlike DoubleCheck.
		this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create((Provider<Context>) (Provider) setActivityProvider));
		// Receives the unscoped cache provider, but being DoubleCheck it asks for a cache only
		// once, when the filter manager is first built.
		this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create((Provider<Context>) (Provider) setActivityProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
		this.setAudioCaptureDeviceProvider = InstanceFactory.create(setAudioCaptureDeviceParam);
		this.setViewfinderMarginTopProvider = InstanceFactory.create(setViewfinderMarginTopParam);
		this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create(
			(Provider<Context>) (Provider) setActivityProvider,
			dataServiceProvider,
			getDownloadableContentCacheProvider,
			getParamsProvider));
		this.setMediaRecorderProvider = InstanceFactory.create(setMediaRecorderParam);
		this.setCompositorProvider = InstanceFactory.create(setCompositorParam);
		// Both of these derive from the compositor on each get() because they are unscoped; the
		// model below is cached, so it reads them only once.
		this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
		this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
		// Every provider passed here is assigned above; moving this call earlier would capture
		// null fields and fail on the first getModel().
		this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(
			getParamsProvider,
			setAudioCaptureDeviceProvider,
			tPClipManagerProvider,
			setProjectProvider,
			setViewfinderMarginTopProvider,
			getDownloadableContentCatalogProvider,
			setMediaRecorderProvider,
			getCompositionProvider,
			getVideoSourceProvider));
		this.arPasterManagerProvider = DoubleCheck.provider(ArPasterManager_Factory.create(setProjectProvider));
		// Left unscoped; its only consumer here is the memoized creator on the next line, which
		// asks for it when that creator is built.
		this.recordTemplateParserProvider = RecordTemplateParser_Factory.create((Provider<Context>) (Provider) setActivityProvider, getDownloadableContentCatalogProvider);
		this.getTopicMediaActionCreatorProvider = SingleCheck.provider(RecorderModule_GetTopicMediaActionCreatorFactory.create(recordTemplateParserProvider, dataServiceProvider, getDownloadableContentCatalogProvider));
	}

	@Override
	public TaopaiParams getParams() {
		return getParamsProvider.get();
	}

	@Override
	public CameraClient getCameraClient() {
		// Returns the builder input directly, bypassing any provider.
		return setCameraClient;
	}

	@Override
	public Project getProject() {
		return setProject;
	}

	@Override
	public File getProjectDir() {
		// The directory is computed from the activity and project on first call, then reused for
		// the life of the component.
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

	@Override
	public ArPasterManager getMusicManager() {
		return arPasterManagerProvider.get();
	}

	@Override
	public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
		// The creator itself is cached; how many TopicMediaAction objects it makes depends on how
		// often callers apply it.
		return getTopicMediaActionCreatorProvider.get();
	}

	/**
	 * Each setter stores its argument and returns this for chaining; calling a setter again
	 * replaces the earlier value.
	 */
	static final class Builder implements RecorderComponent.Builder {
		private BaseActivity setActivity;

		private CameraClient setCameraClient;

		private AudioCaptureDevice setAudioCaptureDevice;

		private Project setProject;

		private int[] setViewfinderMarginTop;

		private Compositor setCompositor;

		private CompositionRecorder setMediaRecorder;

		private Builder() {
		}

		@Override
		public Builder setActivity(final BaseActivity activity) {
			// checkNotNull throws immediately on null, so a null never reaches the checks in
			// get().
			this.setActivity = Preconditions.checkNotNull(activity);
			return this;
		}

		@Override
		public Builder setCameraClient(final CameraClient camera) {
			this.setCameraClient = Preconditions.checkNotNull(camera);
			return this;
		}

		@Override
		public Builder setAudioCaptureDevice(final AudioCaptureDevice audio) {
			this.setAudioCaptureDevice = Preconditions.checkNotNull(audio);
			return this;
		}

		@Override
		public Builder setProject(final Project project) {
			this.setProject = Preconditions.checkNotNull(project);
			return this;
		}

		@Override
		public Builder setViewfinderMarginTop(final int[] values) {
			this.setViewfinderMarginTop = Preconditions.checkNotNull(values);
			return this;
		}

		@Override
		public Builder setCompositor(final Compositor compositor) {
			this.setCompositor = Preconditions.checkNotNull(compositor);
			return this;
		}

		@Override
		public Builder setMediaRecorder(final CompositionRecorder recorder) {
			this.setMediaRecorder = Preconditions.checkNotNull(recorder);
			return this;
		}

		@Override
		public RecorderComponent get() {
			// Each check throws IllegalStateException naming the missing type when its setter was
			// never called; the first unset input in this order is the one reported.
			Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
			Preconditions.checkBuilderRequirement(setCameraClient, CameraClient.class);
			Preconditions.checkBuilderRequirement(setAudioCaptureDevice, AudioCaptureDevice.class);
			Preconditions.checkBuilderRequirement(setProject, Project.class);
			Preconditions.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
			Preconditions.checkBuilderRequirement(setCompositor, Compositor.class);
			Preconditions.checkBuilderRequirement(setMediaRecorder, CompositionRecorder.class);
			// Every call creates a fresh component with its own cached services, even when the
			// builder inputs are unchanged.
			return new DaggerRecorderComponent(setActivity, setCameraClient, setAudioCaptureDevice, setProject, setViewfinderMarginTop, setCompositor, setMediaRecorder);
		}
	}
}
