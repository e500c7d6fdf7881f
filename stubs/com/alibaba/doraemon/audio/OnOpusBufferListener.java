// Stand-in for the Doraemon audio OnOpusBufferListener (not published): gets each buffer of recorded
// audio on the recording thread.
package com.alibaba.doraemon.audio;

public interface OnOpusBufferListener {
    void onBufferChangeInWorkerThread(int format, byte[] buffer);
}
