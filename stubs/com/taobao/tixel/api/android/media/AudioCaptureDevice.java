// Stand-in for the media engine's microphone device (com.taobao.tixel.api.android.media.AudioCaptureDevice).
// There is no microphone here: configure() takes the asked format as the active one and reports it
// configured (on the handler given) once the device is realized with the permission granted.
package com.taobao.tixel.api.android.media;

import android.media.MediaFormat;
import android.os.Handler;

public class AudioCaptureDevice {

    public interface OnConfigured {
        void onConfigured(AudioCaptureDevice device, MediaFormat format);
    }

    public interface OnConfigureFailed {
        void onConfigureFailed(AudioCaptureDevice device, MediaFormat format, Throwable error);
    }

    /** What the recorder reads the sound from. */
    public static final class AudioSource {
        public final AudioCaptureDevice device;

        AudioSource(AudioCaptureDevice device) {
            this.device = device;
        }
    }

    private final Handler handler;
    private final AudioSource source = new AudioSource(this);
    private OnConfigured onConfigured;
    private OnConfigureFailed onConfigureFailed;
    private MediaFormat requested;
    private MediaFormat active;
    private boolean permissionGranted;
    private boolean realized;
    private boolean closed;

    public AudioCaptureDevice(Handler handler) {
        this.handler = handler;
    }

    public void setOnConfigured(OnConfigured callback) {
        this.onConfigured = callback;
    }

    public void setOnConfigureFailed(OnConfigureFailed callback) {
        this.onConfigureFailed = callback;
    }

    public void setPermissionGranted(boolean granted) {
        this.permissionGranted = granted;
    }

    public AudioSource getAudioSource() {
        return source;
    }

    public void configure(int preset, MediaFormat format) {
        this.requested = format;
        this.active = null;
        apply();
    }

    public void realize() {
        realized = true;
        apply();
    }

    public void unrealize() {
        realized = false;
    }

    private void apply() {
        if (closed || !realized || requested == null || active != null) {
            return;
        }
        final MediaFormat format = requested;
        if (!permissionGranted) {
            if (onConfigureFailed != null) {
                handler.post(() -> onConfigureFailed.onConfigureFailed(this, format,
                        new SecurityException("record audio permission")));
            }
            return;
        }
        active = format;
        if (onConfigured != null) {
            handler.post(() -> onConfigured.onConfigured(this, format));
        }
    }

    public boolean isConfigured() {
        return active != null;
    }

    public MediaFormat getActiveFormat() {
        return active;
    }

    public void close() {
        closed = true;
        realized = false;
        active = null;
    }
}
