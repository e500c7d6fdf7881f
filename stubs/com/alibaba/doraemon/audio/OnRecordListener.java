// Stand-in for the Doraemon audio OnRecordListener (not published): a recording's start, its growing
// duration and loudness samples, its end (file, samples, duration in ms) or its failure.
package com.alibaba.doraemon.audio;

import java.util.List;

public interface OnRecordListener {
    void onRecordStart(String filePath);

    void notifySampleResult(long duration, List<Integer> samples);

    void onRecordCompleted(String filePath, List<Integer> samples, long duration);

    void onRecordErrorListener(int errorCode, String reason);
}
