// Stand-in for the Doraemon audio OnPlayListener (not published). States given to onPlayStateListener:
// 1 started, 2 stopped, 3 paused, 5 resumed, 6 completed.
package com.alibaba.doraemon.audio;

public interface OnPlayListener {
    void onPlayStateListener(String url, int state);

    void onRequestStart(String url);

    void onRequestFinsh(String url, int size);

    void onProgressListener(String url, int progress, int total);

    void onPlayErrorListener(String url, int errorCode, String errorMessage);
}
