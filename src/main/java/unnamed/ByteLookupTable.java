package unnamed;

/**
 * A table of byte values for unnamed.LookupOp: a pixel component v (0 to 255) becomes
 * data[v - offset]; components below offset are left as they are.
 */
public class ByteLookupTable {

    private final int offset;
    private final byte[] data;

    public ByteLookupTable(int offset, byte[] data) {
        if (offset < 0 || data == null) {
            throw new IllegalArgumentException();
        }
        this.offset = offset;
        this.data = data;
    }

    /** The component v looked up (0 to 255). */
    int lookup(int v) {
        int i = v - offset;
        return i >= 0 && i < data.length ? data[i] & 0xff : v;
    }
}
