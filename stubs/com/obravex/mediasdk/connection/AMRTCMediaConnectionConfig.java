// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): the settings a connection is made with.
package com.obravex.mediasdk.connection;

import android.content.Context;

import com.obravex.mediasdk.render.AMRTCEglBase;

import okhttp3.OkHttpClient;

public class AMRTCMediaConnectionConfig {
    public final AMRTCMediaConnectionMode mediaConnectionMode;
    public final boolean captureToTexture;
    public final Context context;
    public final OkHttpClient okHttpClient;
    public final AMRTCEglBase eglBase;
    public final String mediaConfigs;
    public final boolean dataChannelFlag;
    public final boolean enableVideoHwAcceleration;
    public final boolean useSimulcast;
    public final String clientType;
    public final boolean enableLogger;
    public final boolean enableBWE;
    public final boolean enableAudioProximity;
    public final boolean useSpeakerLouder;

    private AMRTCMediaConnectionConfig(Builder b) {
        mediaConnectionMode = b.mediaConnectionMode;
        captureToTexture = b.captureToTexture;
        context = b.context;
        okHttpClient = b.okHttpClient;
        eglBase = b.eglBase;
        mediaConfigs = b.mediaConfigs;
        dataChannelFlag = b.dataChannelFlag;
        enableVideoHwAcceleration = b.enableVideoHwAcceleration;
        useSimulcast = b.useSimulcast;
        clientType = b.clientType;
        enableLogger = b.enableLogger;
        enableBWE = b.enableBWE;
        enableAudioProximity = b.enableAudioProximity;
        useSpeakerLouder = b.useSpeakerLouder;
    }

    public Context getContext() { return context; }
    public AMRTCEglBase getEglBase() { return eglBase; }
    public boolean isCaptureToTexture() { return captureToTexture; }
    public boolean isEnableVideoHwAcceleration() { return enableVideoHwAcceleration; }
    public String getMediaConfigs() { return mediaConfigs; }
    public boolean isLoggerEnable() { return enableLogger; }
    public boolean isEnableBWE() { return enableBWE; }
    /** A meeting-room (congress) device: the meeting code never builds one. */
    public boolean isCongressMode() { return false; }
    /** The meeting always sends sound. */
    public boolean isAudioEnable() { return true; }

    public static class Builder {
        private AMRTCMediaConnectionMode mediaConnectionMode = AMRTCMediaConnectionMode.AMRTCMediaConnectionModeServer;
        private boolean captureToTexture;
        private Context context;
        private OkHttpClient okHttpClient;
        private AMRTCEglBase eglBase;
        private String mediaConfigs;
        private boolean dataChannelFlag;
        private boolean enableVideoHwAcceleration;
        private boolean useSimulcast;
        private String clientType;
        private boolean enableLogger;
        private boolean enableBWE;
        private boolean enableAudioProximity;
        private boolean useSpeakerLouder;

        public Builder mediaConnectionMode(AMRTCMediaConnectionMode mode) { mediaConnectionMode = mode; return this; }
        public Builder captureToTexture(boolean value) { captureToTexture = value; return this; }
        public Builder context(Context value) { context = value; return this; }
        public Builder okHttpClient(OkHttpClient value) { okHttpClient = value; return this; }
        public Builder eglBase(AMRTCEglBase value) { eglBase = value; return this; }
        public Builder mediaConfigs(String value) { mediaConfigs = value; return this; }
        public Builder dataChannelFlag(boolean value) { dataChannelFlag = value; return this; }
        public Builder enableVideoHwAcceleration(boolean value) { enableVideoHwAcceleration = value; return this; }
        public Builder useSimulcast(boolean value) { useSimulcast = value; return this; }
        public Builder clientType(String value) { clientType = value; return this; }
        public Builder enableLogger(boolean value) { enableLogger = value; return this; }
        public Builder enableBWE(boolean value) { enableBWE = value; return this; }
        public Builder enableAudioProximity(boolean value) { enableAudioProximity = value; return this; }
        public Builder useSpeakerLouder(boolean value) { useSpeakerLouder = value; return this; }

        public AMRTCMediaConnectionConfig build() {
            return new AMRTCMediaConnectionConfig(this);
        }
    }
}
