// Stand-in for WebRTC (org.webrtc; the native engine is not available): the GL context video is drawn in (a token: nothing is drawn).
package org.webrtc;

public class EglBase {
    /** The context shared by the video encoders, decoders and views. */
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public Context getEglBaseContext() {
        return context;
    }
}
