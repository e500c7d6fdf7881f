package unnamed;

/*
 * 杂凑算法SM3 (GB/T 32905-2016): the initial value, the compression function and the message
 * padding that Sm3Digest runs block by block.
 */
public class Sm3Core {

    /** Initial value IV, eight 32-bit words big-endian. */
    public static final byte[] IV = toBytes(new int[]{
            0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600,
            0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e});

    private static final int T_0_15 = 0x79cc4519;
    private static final int T_16_63 = 0x7a879d8a;

    private Sm3Core() {
    }

    /**
     * Compression function CF: returns V(i+1) for the state V(i) (32 bytes) and one 64-byte block.
     */
    public static byte[] compress(byte[] state, byte[] block) {
        int[] w = new int[68];
        int[] w1 = new int[64];
        for (int j = 0; j < 16; j++) {
            w[j] = readInt(block, j * 4);
        }
        for (int j = 16; j < 68; j++) {
            w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
                    ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
        }
        for (int j = 0; j < 64; j++) {
            w1[j] = w[j] ^ w[j + 4];
        }

        int[] v = new int[8];
        for (int i = 0; i < 8; i++) {
            v[i] = readInt(state, i * 4);
        }
        int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
        for (int j = 0; j < 64; j++) {
            int t = j < 16 ? T_0_15 : T_16_63;
            int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
            int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
            int tt1 = (j < 16 ? (a ^ b ^ c) : ((a & b) | (a & c) | (b & c))) + d + ss2 + w1[j];
            int tt2 = (j < 16 ? (e ^ f ^ g) : ((e & f) | (~e & g))) + h + ss1 + w[j];
            d = c;
            c = Integer.rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = Integer.rotateLeft(f, 19);
            f = e;
            e = p0(tt2);
        }
        return toBytes(new int[]{a ^ v[0], b ^ v[1], c ^ v[2], d ^ v[3],
                e ^ v[4], f ^ v[5], g ^ v[6], h ^ v[7]});
    }

    /**
     * Pads the last, partial block: the message had blockCount full 64-byte blocks before these
     * bytes. Appends the bit 1, zeros and the message length in bits (64-bit big-endian), giving
     * one or two blocks.
     */
    public static byte[] padding(byte[] remain, int blockCount) {
        int len = remain.length;
        int total = (len + 1 + 8 <= 64) ? 64 : 128;
        byte[] out = new byte[total];
        System.arraycopy(remain, 0, out, 0, len);
        out[len] = (byte) 0x80;
        long bits = ((long) blockCount * 64 + len) * 8;
        for (int i = 0; i < 8; i++) {
            out[total - 1 - i] = (byte) (bits >>> (8 * i));
        }
        return out;
    }

    private static int p0(int x) {
        return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
    }

    private static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
                | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static byte[] toBytes(int[] words) {
        byte[] out = new byte[words.length * 4];
        for (int i = 0; i < words.length; i++) {
            out[i * 4] = (byte) (words[i] >>> 24);
            out[i * 4 + 1] = (byte) (words[i] >>> 16);
            out[i * 4 + 2] = (byte) (words[i] >>> 8);
            out[i * 4 + 3] = (byte) words[i];
        }
        return out;
    }
}
