package com.taobao.taopai.media.task;

/** The media jobs the recording flow runs. */
public final class MediaTasks {

    private MediaTasks() {
    }

    /** Joins segments, in the order appended, into the file at output. */
    public static SequenceBuilder newJoinTask(String output) {
        return new SequenceBuilder(output);
    }
}
