package com.taobao.taopai.media;

/**
 * A player of the editing screens, seen through its state and its three kinds of notices.
 */
public interface MediaPlayer2 {

    boolean isPlaying();

    /** Length of what is played, in milliseconds. */
    int getDuration();

    interface OnStateChangedCallback {
        void onStateChanged(MediaPlayer2 player, int newState, int oldState);
    }

    interface OnCompletionCallback {
        void onCompletion(MediaPlayer2 player);
    }

    interface OnProgressCallback {
        void onProgress(MediaPlayer2 player, long timeMillis);
    }
}
