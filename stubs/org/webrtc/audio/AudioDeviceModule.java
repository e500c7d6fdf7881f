// Stand-in for WebRTC (org.webrtc; the native engine is not available): the microphone and speaker the engine uses.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void setSpeakerMute(boolean mute);

    /** Frees the module; the engine keeps its own hold while a factory uses it. */
    void release();
}
