// Stand-in for WebRTC (org.webrtc; the native engine is not available): a log written to rotating files in a directory (the engine writes none).
package org.webrtc;

public class CallSessionFileRotatingLogSink {
    public CallSessionFileRotatingLogSink(String dirPath, int maxFileSize, Logging.Severity severity, boolean enabled) {
    }

    public void dispose() {
    }
}
