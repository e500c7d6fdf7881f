// Stand-in for the recording engine's recorder (com.taobao.av.logic.media.TaoMediaRecorder), which
// records the camera and microphone into numbered segment files. There is no encoder here: a
// recording writes a segment file of the given name holding only its name and length in
// milliseconds, so the segments and the files made from them can be followed through.
package com.taobao.av.logic.media;

import android.content.Context;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TaoMediaRecorder {

    private final File outputDir;
    private String outputFileName = "temp.mp4";
    private Camera camera;
    private boolean prepared;
    private long startedAt;
    private int videoWidth;
    private int videoHeight;

    public TaoMediaRecorder(Context context) {
        outputDir = new File(context.getCacheDir(), "taorecorder");
        outputDir.mkdirs();
    }

    public void setAudioSource(int source) {
    }

    public void setVideoSource(int source) {
    }

    public void setOutputFormat(int format) {
    }

    public void setAudioEncoder(int encoder) {
    }

    public void setVideoEncoder(int encoder) {
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setVideoQuality(int quality) {
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void configureCamera(Context context, Camera camera, int facing) {
        this.camera = camera;
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getOutputDir() {
        return outputDir.getAbsolutePath();
    }

    public void setOutputFileName(String name) {
        this.outputFileName = name;
    }

    /** 0 when recording started, -1 when the recorder was not prepared. */
    public int startRecord() {
        if (!prepared) {
            return -1;
        }
        startedAt = System.currentTimeMillis();
        return 0;
    }

    public boolean isRecordingStarted() {
        return startedAt != 0;
    }

    public void stopRecord() {
        if (startedAt == 0) {
            return;
        }
        long length = System.currentTimeMillis() - startedAt;
        startedAt = 0;
        try (OutputStream out = new FileOutputStream(new File(outputDir, outputFileName))) {
            out.write((outputFileName + " " + length + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            android.util.Log.e("TaoMediaRecorder", "segment not written", e);
        }
    }

    /** The cover picture of the output file: beside it, with a .jpg ending. */
    public String getCoverPath() {
        String name = outputFileName.endsWith(".mp4")
                ? outputFileName.substring(0, outputFileName.length() - 4) : outputFileName;
        return new File(outputDir, name + ".jpg").getAbsolutePath();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
