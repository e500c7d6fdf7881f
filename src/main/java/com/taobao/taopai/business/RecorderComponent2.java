package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

/** The recording page's object graph (SocialRecordVideoActivityV2), with its action callback. */
public interface RecorderComponent2 extends RecorderComponent {

    void inject(SocialRecordVideoActivityV2 activity);

    interface Builder {
        Builder setActivity(BaseActivity activity);

        Builder setProject(Project project);

        Builder setAudioCaptureDevice(AudioCaptureDevice device);

        Builder setCameraClient(CameraClient cameraClient);

        Builder setCompositor(Compositor compositor);

        Builder setMediaRecorder(CompositionRecorder recorder);

        Builder setViewfinderMarginTop(int[] positionXY);

        Builder setRecordActionCallback(RecordActionCallback callback);

        RecorderComponent2 get();
    }
}
