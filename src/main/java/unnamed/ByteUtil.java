package unnamed;

/** Byte helpers of the EMM's binary packets: ints as 4 big-endian bytes, and joining arrays. */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The big-endian int held in bytes[from, to) (at most 4 bytes). */
    public static int bytesToIntRange(byte[] bytes, int from, int to) {
        int value = 0;
        for (int i = from; i < to; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /** The big-endian int held in the first 4 bytes. */
    public static int bytesToInt(byte[] bytes) {
        return bytesToIntRange(bytes, 0, 4);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
