// Stand-in for the recording engine's native encoder callbacks (com.taobao.media.MediaEncoder):
// one listener at a time, told when a re-encode started through MediaEncoderMgr has ended.
package com.taobao.media;

public final class MediaEncoder {

    public interface OnReEncodeFinishListener {
        void notifyReEncodeFinish();
    }

    private static volatile OnReEncodeFinishListener listener;

    private MediaEncoder() {
    }

    public static void registerNativeListener(OnReEncodeFinishListener finishListener) {
        listener = finishListener;
    }

    public static void unRegisterNativeListener() {
        listener = null;
    }

    static void notifyFinish() {
        OnReEncodeFinishListener current = listener;
        if (current != null) {
            current.notifyReEncodeFinish();
        }
    }
}
