/*
 * Growable byte buffer. Callers either reserve space with advance and then write straight into the
 * public data array, or copy bytes in with appendBytes. toByteArray returns a copy trimmed to
 * size.
 */
package emo.storage;

public class ByteBuilder {

    public byte[] data;

    /**
     * Count of bytes in use; anything in data past this index is spare capacity.
     */
    public int size;

    int identity;

    public ByteBuilder() {
        data = new byte[64];
        identity = System.identityHashCode(this);
    }

    ByteBuilder(int estimatedSize) {
        data = new byte[estimatedSize];
        identity = System.identityHashCode(this);
    }

    /**
     * Reserves len bytes without writing them. When full, capacity doubles, or grows to the exact
     * need if doubling is too small: 60 bytes held plus 10 more in a 64-byte array grows it to
     * 128.
     */
    public final void advance(int len) {
        int capacity = size + len;
        if (capacity > data.length) {
            capacity = data.length * 2 >= capacity ? data.length * 2
                    : capacity;
            byte[] newarr = new byte[capacity];
            System.arraycopy(data, 0, newarr, 0, size);
            data = newarr;
            size += len;
        } else {
            size = capacity;
        }
    }

    public final void appendAll(byte[] bytes) {
        appendBytes(bytes, bytes.length);
    }

    public final void appendBytes(byte[] bytes, int len) {
        int newSize = size + len;
        if (newSize > data.length) {
            int capacity = data.length * 2 >= newSize ? data.length * 2
                    : newSize;
            byte[] newarr = new byte[capacity];
            System.arraycopy(data, 0, newarr, 0, data.length);
            System.arraycopy(bytes, 0, newarr, size, len);
            data = newarr;
        } else {
            System.arraycopy(bytes, 0, data, size, len);
        }
        size = newSize;
    }

    public final byte[] toByteArray() {
        byte[] arr = new byte[size];
        System.arraycopy(data, 0, arr, 0, size);
        return arr;
    }
}
