package unnamed;

/**
 * Byte helpers of the cipher headers and hex texts: a 4-byte big-endian int (BaseAesCryptor writes
 * the algorithm code and key version with toBytes, CipherMessage reads them back with readInt) and
 * lower-case hex (CipherUtil.encryptToHex / decryptFromHex).
 */
public class ByteCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    public static char[] encodeHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return out;
    }

    public static byte[] decodeHex(char[] hex) {
        if (hex.length % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex[i * 2], 16);
            int lo = Character.digit(hex[i * 2 + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex at " + i * 2);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
