// Stand-in for WebRTC (org.webrtc; the native engine is not available): where the engine's own log lines go.
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
