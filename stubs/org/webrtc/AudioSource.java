// Stand-in for WebRTC (org.webrtc; the native engine is not available): the microphone source.
package org.webrtc;

public class AudioSource extends MediaSource {
}
