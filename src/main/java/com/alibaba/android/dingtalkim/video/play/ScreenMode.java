package com.alibaba.android.dingtalkim.video.play;

/**
 * How a video player is laid out: in its place, over the whole screen, or in a small window.
 */
public enum ScreenMode {
    NORMAL, FULL_SCREEN, TINY_WINDOW
}
