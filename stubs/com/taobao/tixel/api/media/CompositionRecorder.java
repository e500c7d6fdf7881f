// Stand-in for the media engine's recorder (com.taobao.tixel.api.media.CompositionRecorder), which
// encodes the composed camera picture and the microphone into one clip file. There is no encoder
// here: stop() writes the clip file of start()'s path holding its name, its length in milliseconds
// and its size, so a recorded clip can be followed through the merge and the project.
package com.taobao.tixel.api.media;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CompositionRecorder implements MediaRecorder2 {

    private int state;
    private Object audioSource;
    private Object videoSource;
    private OnStateChangedCallback onStateChanged;
    private RecorderCreateInfo recording;
    private long startedAt;

    public void setAudioSource(Object source) {
        this.audioSource = source;
    }

    public void setVideoSource(Object source) {
        this.videoSource = source;
    }

    public void setOnStateChangedCallback(OnStateChangedCallback callback) {
        this.onStateChanged = callback;
    }

    @Override
    public int getState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
        if (onStateChanged != null) {
            onStateChanged.onStateChanged(this, null);
        }
    }

    public void start(RecorderCreateInfo info) throws IOException {
        if (state != 0) {
            throw new IllegalStateException("recorder busy: " + state);
        }
        File file = new File(info.path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        recording = info;
        startedAt = SystemClock.uptimeMillis();
        setState(1);
    }

    public void stop() {
        if (state != 1) {
            return;
        }
        setState(2);
        long length = SystemClock.uptimeMillis() - startedAt;
        File file = new File(recording.path);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((file.getName() + " " + length + " " + recording.videoWidth + "x"
                    + recording.videoHeight + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            android.util.Log.e("CompositionRecorder", "clip not written", e);
        }
        recording = null;
        setState(0);
    }

    public void close() {
        stop();
    }
}
