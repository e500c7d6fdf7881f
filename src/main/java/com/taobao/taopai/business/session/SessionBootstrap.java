package com.taobao.taopai.business.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.stage.ExternalRenderer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;

import io.reactivex.Single;

/** Makes the session of a page and the engine objects it works with. */
public class SessionBootstrap {

    private final Context context;

    public SessionBootstrap(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The session handed on in the extras, or a new one with an empty project. */
    public SessionClient createSessionClient(Bundle extras) {
        Project project = new Project(0, 0);
        if (context != null) {
            project.setDirectory(new File(TPFileUtils.getDefaultFileDir(context)));
        }
        SessionClient session = new SessionClient(this, project);
        if (extras != null) {
            session.restore(extras);
        }
        return session;
    }

    /**
     * The recording stage over the session's project. The face detector needs its licence code;
     * without one (null) the stage has no vision extension.
     */
    public Compositor createCameraCompositor(SessionClient session, String faceAuthCode) {
        return new Compositor(session.getProject());
    }

    /** The microphone; its callbacks come on the handler. */
    public AudioCaptureDevice createAudioCaptureDevice(SessionClient session, Handler handler) {
        return new AudioCaptureDevice(handler);
    }

    /** The recorder of the session's clips. */
    public CompositionRecorder createRecorder(SessionClient session) {
        return new CompositionRecorder();
    }

    /** A preview player of the session's project that shows into the surface. */
    public CompositingPlayer createPlayer(SessionClient session, SurfaceHolder holder) {
        CompositingPlayer player = new CompositingPlayer();
        player.setProject(session.getProject());
        return player;
    }

    public CompositionExporter createExporter(SessionClient session) {
        return new CompositionExporter(session.getProject(), null);
    }

    /** An exporter that lets the renderer draw over each frame. */
    public CompositionExporter createExporter(SessionClient session, ExternalRenderer renderer) {
        return new CompositionExporter(session.getProject(), renderer);
    }

    /** The first frame of the first clip, read off the main thread and delivered on it. */
    public Single<Bitmap> getPosterImage(SessionClient session) {
        final Node first = ProjectCompat.getVideoTrackGroup(session.getProject()).getFirstChild();
        final Handler main = new Handler(Looper.getMainLooper());
        return Single.create(emitter -> new Thread(() -> {
            Bitmap frame = first instanceof VideoTrack
                    ? MediaUtil.getKeyFrame(((VideoTrack) first).getPath(), 0, 720) : null;
            main.post(() -> {
                if (frame != null) {
                    emitter.onSuccess(frame);
                } else {
                    emitter.onError(new IllegalStateException("no frame for the poster"));
                }
            });
        }, "taopai-poster").start());
    }

    public Thumbnailer createThumbnailer(SessionClient session) {
        return new Thumbnailer();
    }

    public TimelineThumbnailer createTimelineThumbnailer(SessionClient session) {
        return new TimelineThumbnailer();
    }
}
