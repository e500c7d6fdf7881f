package com.taobao.taopai.media.task;

import com.taobao.taopai.media.MediaSegment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A join of media segments into one file. The join copies the segments' files one after another
 * into the output (the container is not rewritten: the clips of this build are written by the
 * recorder stand-in, see CompositionRecorder) and answers the output's path on the main thread.
 */
public class SequenceBuilder {

    private final String output;
    private final List<MediaSegment> segments = new ArrayList<>();

    public SequenceBuilder(String output) {
        this.output = output;
    }

    /** The whole of the file, lasting durationUs. */
    public SequenceBuilder append(String path, long durationUs) {
        segments.add(new MediaSegment(path, 0, durationUs));
        return this;
    }

    public SequenceBuilder append(MediaSegment segment) {
        segments.add(segment);
        return this;
    }

    public MediaSegment[] getSegments() {
        return segments.toArray(new MediaSegment[0]);
    }

    public String getOutput() {
        return output;
    }

    public Single<String> toSingle() {
        final MediaSegment[] parts = getSegments();
        return Single.fromCallable(() -> {
            if (parts.length == 0) {
                throw new IOException("nothing to join");
            }
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (OutputStream o = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                for (MediaSegment part : parts) {
                    try (InputStream in = new FileInputStream(part.path)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            o.write(buffer, 0, n);
                        }
                    }
                }
            }
            return output;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
