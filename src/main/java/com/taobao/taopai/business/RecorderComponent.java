/*
 * Declares the dependency graph for the recording screen. The Builder takes the activity, project,
 * audio device, camera client, compositor, recorder and an int array as bound instances. The
 * listed modules supply the other objects, such as the filter manager, the project directory and
 * the topic action factory. Callers set the instances on the Builder, call get(), and then read
 * objects through the getters.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.paster.ArPasterManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.BindsInstance;
import dagger.Component;

import java.io.File;

@Component(modules = {
    RecorderModule.class,
    BaseActivityModule.class,
    ActivityModule.class,
    BusinessModule.class,
},
    dependencies = {
})
public interface RecorderComponent {
    public Project getProject();

    // Resolved through RecorderModule.getProjectDir, which creates the directory if it does not
    // exist.
    public File getProjectDir();

    public RecorderModel getModel();

    public TaopaiParams getParams();

    public CameraClient getCameraClient();

    public TPClipManager getClipManager();

    public FilterManager getFilterManager();

    @Deprecated
    public ArPasterManager getMusicManager();

    // Each call of the returned function builds a new TopicMediaAction for the given callback.
    public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory();

    @Component.Builder
    public interface Builder {
        @BindsInstance
        public Builder setActivity(BaseActivity activity);

        @BindsInstance
        public Builder setProject(Project project);

        @BindsInstance
        public Builder setAudioCaptureDevice(AudioCaptureDevice d);

        @BindsInstance
        public Builder setCameraClient(CameraClient cameraClient);

        @BindsInstance
        public Builder setCompositor(Compositor compositor);

        @BindsInstance
        public Builder setMediaRecorder(CompositionRecorder recorder);

        /**
         * Bound by type, so any int[] requested inside this graph receives this same array.
         */
        @BindsInstance
        public Builder setViewfinderMarginTop(int[] positionXY);

        /**
         * Builds the component; in Dagger, every non-nullable bound instance must be set before
         * this call, otherwise it throws IllegalStateException.
         */
        public RecorderComponent get();
    }
}
