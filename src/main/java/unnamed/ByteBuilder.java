/*
 * Growable byte buffer that collects chunks and decodes only the filled part into a String with
 * the given charset.
 */
package unnamed;

import java.nio.charset.Charset;

public class ByteBuilder {
    private byte[] data;
    private int length;

    public ByteBuilder(int capacity) {
        data = new byte[capacity];
    }

    public String toString(Charset charset) {
        return new String(data, 0, length, charset);
    }

    public void append(final byte[] buffer, final int offset, final int len) {
        // Grows to twice the needed length whenever the data would reach capacity, including
        // exactly reaching it: with capacity 10 and length 8, appending 4 bytes allocates 24.
        if (length + len >= data.length) {
            final byte[] tmp = new byte[(length + len) * 2];
            System.arraycopy(data, 0, tmp, 0, length);
            data = tmp;
        }
        System.arraycopy(buffer, offset, data, length, len);
        length += len;
    }
}
