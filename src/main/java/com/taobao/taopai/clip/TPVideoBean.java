package com.taobao.taopai.clip;

/** One recorded clip: its file and how long it runs. */
public class TPVideoBean {

    public String videoFile;
    private long durationMicros;

    public TPVideoBean(String videoFile, long durationMicros) {
        this.videoFile = videoFile;
        this.durationMicros = durationMicros;
    }

    public long getDurationMicros() {
        return durationMicros;
    }
}
