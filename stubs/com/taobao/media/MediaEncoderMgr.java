// Stand-in for the recording engine's muxer (com.taobao.media.MediaEncoderMgr). There is no muxer
// here: the segment files are written one after the other into the output file. There is no
// encoder either: a re-encode writes the input, unchanged, to the output file.
package com.taobao.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MediaEncoderMgr {

    private MediaEncoderMgr() {
    }

    /** 0 when the output was written, -1 otherwise. */
    public static int mergeMp4Files(String[] inputs, String output) {
        try (OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            for (String input : inputs) {
                if (!new File(input).isFile()) {
                    continue;
                }
                try (InputStream in = new FileInputStream(input)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /** Per handle: inputs, outputs, and the result once written (null before). */
    private static final Map<Long, Object[]> JOBS = new ConcurrentHashMap<>();

    /** A handle for re-encoding inputs[i] to outputs[i]; scale and quality are not used here. */
    public static long reEncodeMp4Files_createHandle(String[] inputs, String[] outputs, double scale, int quality) {
        long handle = NEXT_HANDLE.getAndIncrement();
        JOBS.put(handle, new Object[]{inputs, outputs, null});
        return handle;
    }

    /** Writes the outputs on a worker thread, then tells MediaEncoder's listener. -1 for an unknown handle. */
    public static int reEncodeMp4Files_start(final long handle) {
        final Object[] job = JOBS.get(handle);
        if (job == null) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] inputs = (String[]) job[0];
                String[] outputs = (String[]) job[1];
                int result = 0;
                for (int i = 0; i < inputs.length && i < outputs.length; i++) {
                    if (!new File(inputs[i]).isFile() || mergeMp4Files(new String[]{inputs[i]}, outputs[i]) < 0) {
                        result = -1;
                    }
                }
                job[2] = result;
                MediaEncoder.notifyFinish();
            }
        }, "MediaEncoderMgr").start();
        return 0;
    }

    public static void reEncodeMp4Files_cancel(long handle) {
        JOBS.remove(handle);
    }

    /** The result of the finished re-encode (0 written, -1 failed, cancelled or unknown); frees the handle. */
    public static int reEncodeMp4Files_finish(long handle) {
        Object[] job = JOBS.remove(handle);
        return job != null && job[2] != null ? (Integer) job[2] : -1;
    }
}
