/*
 * Compresses and decompresses whole byte arrays in memory with GZIP, and decompress reverses
 * compress. Neither method throws: each prints any failure and returns null. A null or empty array
 * passes through compress unchanged.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP压缩工具类
 */
public class GzipUtil {

    /**
     * 压缩
     */
    public static byte[] compress(byte[] data) {
        byte[] result = null;
        // Returning early also keeps data.length above zero for the buffer size below, which
        // GZIPOutputStream requires to be positive.
        if (data == null || data.length == 0) {
            result = data;
            return result;
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            // The second argument only sets the internal buffer size to the input length; it does
            // not limit the output.
            gzip = new GZIPOutputStream(out, data.length);
            gzip.write(data);
            // finish writes the remaining deflated data and the GZIP trailer; reading the buffer
            // before it would give a truncated stream.
            gzip.finish();
            result = out.toByteArray();
        } catch (Exception e) {
            // Any failure leaves result null, so callers must check for null.
            e.printStackTrace();
        } finally {
            if (gzip != null)
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    /**
     * 解压缩
     */
    public static byte[] decompress(byte[] data) {
        byte[] result = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream out = null;
        ByteArrayInputStream bin = null;
        try {
            // A null argument makes this constructor throw, so decompress(null) returns null; an
            // empty or non-GZIP array fails in the GZIPInputStream constructor with the same
            // outcome.
            bin = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(bin);
            byte[] buf = new byte[1024];
            out = new ByteArrayOutputStream();
            int num = -1;
            // Reads up to 1024 bytes at a time until end of data, so output of any size is
            // collected.
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, num);
            }
            out.flush();
            result = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (gzip != null)
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (bin != null)
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

}
