// Stand-in for the media engine's exporter (com.taobao.tixel.api.media.CompositionExporter), which
// renders the project into one video file. There is no encoder here: start() reports the whole
// duration done and, on the main thread, completes with the output file holding the clips' files one
// after the other, as MediaEncoderMgr.mergeMp4Files joins them (an empty file when there is none).
package com.taobao.tixel.api.media;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.stage.ExternalRenderer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompositionExporter {

    public interface OnCompletionCallback {
        void onCompletion(CompositionExporter exporter, String path);
    }

    public interface OnErrorCallback {
        void onError(CompositionExporter exporter, Throwable error);
    }

    public interface OnProgressCallback {
        void onProgress(CompositionExporter exporter, int state, float progress);
    }

    private final Project project;
    private final ExternalRenderer renderer;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int shardMask = -1;
    private File outputPath;
    private boolean cancelled;
    private OnCompletionCallback onCompletion;
    private OnErrorCallback onError;
    private OnProgressCallback onProgress;

    public CompositionExporter(Project project, ExternalRenderer renderer) {
        this.project = project;
        this.renderer = renderer;
    }

    public void setShardMask(int shardMask) {
        this.shardMask = shardMask;
    }

    public void setOutputPath(File outputPath) {
        this.outputPath = outputPath;
    }

    public void setOnCompletionCallback(OnCompletionCallback callback) {
        this.onCompletion = callback;
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        this.onError = callback;
    }

    public void setOnProgressCallback(OnProgressCallback callback) {
        this.onProgress = callback;
    }

    /** Length of the export in seconds. */
    public float getDuration() {
        return ProjectCompat.getDurationMillis(project) / 1000f;
    }

    public void start() {
        main.post(() -> {
            if (cancelled) {
                return;
            }
            if (renderer != null) {
                renderer.onCreate(null);
            }
            try {
                write();
            } catch (IOException e) {
                if (onError != null) {
                    onError.onError(this, e);
                }
                return;
            } finally {
                if (renderer != null) {
                    renderer.onDestroy();
                }
            }
            if (onProgress != null) {
                onProgress.onProgress(this, 0, getDuration());
            }
            if (!cancelled && onCompletion != null) {
                onCompletion.onCompletion(this, outputPath.getAbsolutePath());
            }
        });
    }

    private void write() throws IOException {
        File dir = outputPath.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(outputPath)) {
            for (Node clip : ProjectCompat.getVideoTrackGroup(project).getChildNodes()) {
                String source = clip instanceof VideoTrack ? ((VideoTrack) clip).getPath() : null;
                if (source != null && new File(source).isFile()) {
                    try (InputStream in = new FileInputStream(source)) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
