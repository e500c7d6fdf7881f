package com.taobao.taopai.business.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecorderModelTest {

    /** A clip recorded through the model lands in the project's directory and in the clip list. */
    @Test
    public void recordsAClipIntoTheProject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Project project = new Project(0, 0);
        project.setDirectory(new File(app.getCacheDir(), "project"));
        TaopaiParams params = TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=10"));
        AudioCaptureDevice audio = new AudioCaptureDevice(new Handler(Looper.getMainLooper()));
        TPClipManager clips = new TPClipManager(project);
        DataService dataService = new DataService(app);
        DownloadableContentCatalog catalog = new DownloadableContentCatalog(app, dataService,
                BusinessModule.getDownloadableContentCache(app), 0);
        CompositionRecorder recorder = new CompositionRecorder();
        Compositor compositor = new Compositor(project);
        RecorderModel model = new RecorderModel(params, audio, clips, project, new int[3], catalog, recorder);
        model.setCompositor(compositor.getComposition());
        model.setVideoSource(compositor.getExtension(VideoOutputExtension.class));
        model.setMaxDurationMillis((int) (params.getMaxDurationS() * 1000));
        model.setMinDurationMillis(1000);
        model.commit();
        model.setInputVideo(1280, 720, 90, new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});

        assertTrue(model.beforeStartRecord());
        assertTrue(model.startRecording());
        assertTrue(model.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(clips.isLastClipMinTime());
        clips.onRecordPaused();
        model.stopRecording();

        assertFalse(model.isRecording());
        assertEquals(1, clips.getClipCount());
        TPVideoBean clip = clips.getClipList().get(0);
        assertEquals(1500_000, clip.getDurationMicros());
        File file = new File(clip.videoFile);
        assertEquals(project.getDirectory(), file.getParentFile());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith(file.getName() + " 1500 "));
        assertEquals(1500, clips.getDuration());
        assertFalse(clips.isMaxDurationReached());
    }
}
