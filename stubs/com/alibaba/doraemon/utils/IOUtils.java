// Stand-in for the Doraemon IOUtils (not published): quiet close, stream copy and reading a stream
// as UTF-8 text.
package com.alibaba.doraemon.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {
    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
                // closing is best effort
            }
        }
    }

    /** Copies everything from in to out; returns the number of bytes. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = ByteArrayPool.getBuf(8192);
        long total = 0;
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                total += n;
            }
        } finally {
            ByteArrayPool.returnBuf(buf);
        }
        return total;
    }

    /** The stream's text as UTF-8; a read that fails gives the text read up to the failure. */
    public static String inputStreamToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } catch (IOException ignored) {
            // the caller gets what was read
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
