/*
 * Writes bytes to a wrapped output stream, either raw arrays or everything read from an input
 * stream, and rethrows any failure without wrapping it.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 此类的功能是将某输入流的数据复制到一个输出流
 *
 */
public final class StreamWriter {
    private OutputStream out;
    public static int BUFFER_SIZE = 4096;

    public StreamWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * 将输入流的数据复制到一个输出流
     */
    public final void copyFrom(InputStream is) {
        int amount;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
        	// Stops on the first read that returns 0 or -1 and flushes after each chunk. Neither
        	// stream is closed here.
        	while ((amount = is.read(buffer, 0, buffer.length)) > 0) {
        		out.write(buffer, 0, amount);
        		out.flush();
        	}
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 将数据复制到一个输出流
     *
     * @param data
     *            数据
     */
    public final void write(byte[] data) {
        try {
            out.write(data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked after erasure, so the original throwable,
        // checked or not, is thrown as is.
        throw (T) thrown;
    }
}
