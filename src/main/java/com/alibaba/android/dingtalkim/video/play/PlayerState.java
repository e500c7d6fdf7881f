package com.alibaba.android.dingtalkim.video.play;

/**
 * The states a video player goes through, as its controller overlay shows them.
 */
public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, BUFFERING_PLAYING, BUFFERING_PAUSED, COMPLETED, ERROR
}
