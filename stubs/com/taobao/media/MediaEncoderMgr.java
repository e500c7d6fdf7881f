// Stand-in for the recording engine's muxer (com.taobao.media.MediaEncoderMgr). There is no muxer
// here: the segment files are written one after the other into the output file.
package com.taobao.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
}
