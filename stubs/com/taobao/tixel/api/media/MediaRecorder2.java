// Stand-in for the media engine's recorder type (com.taobao.tixel.api.media.MediaRecorder2).
// States: 0 ready, 1 recording, 2 stopping, 3 starting.
package com.taobao.tixel.api.media;

public interface MediaRecorder2 {

    interface OnStateChangedCallback {
        void onStateChanged(MediaRecorder2 source, Void payload);
    }

    int getState();
}
