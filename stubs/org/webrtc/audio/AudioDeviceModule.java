// Stand-in for WebRTC (org.webrtc; the native engine is not available): the microphone and speaker the engine uses.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void setSpeakerMute(boolean mute);
}
