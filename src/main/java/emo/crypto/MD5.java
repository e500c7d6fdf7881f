/*
 * Implements MD5's block compression over a caller-held MD5Session, whose state holds four
 * chaining words, a 64-byte buffer and a bit count. update feeds bytes and runs processBlock on
 * each full 64-byte block. digest writes the four words little-endian and resets the state. digest
 * has no padding step of its own, so a caller wanting a finished hash feeds the padding and length
 * block itself, as OfficeRc4Cipher does.
 */
package emo.crypto;

public class MD5 {
    public static final byte[] PADDING = new byte[]{-128, 0, 0, 0};

    /**
     * Packs 64 bytes into 16 words, least significant byte first: bytes 01 02 03 04 give
     * 0x04030201. Any other length throws Error.
     */
    private int[] bytesToWords(byte[] bytes) {
        int wordIndex = 0;
        if (bytes.length != 64) {
            throw new Error("参数传入错误");
        }
        int[] words = new int[16];
        for (int i = 0; i < bytes.length; i += 4) {
            int low = bytes[i] & 255;
            int word = bytes[i + 1] & 255;
            word = (word << 8) + low;
            low = bytes[i + 2] & 255;
            low = (low << 16) + word;
            word = bytes[i + 3] & 255;
            word = (word << 24) + low;
            words[wordIndex] = word;
            ++wordIndex;
        }
        return words;
    }

    /**
     * Runs one compression of state.buffer: four rounds of 16 steps through roundF, roundG, roundH
     * and roundI, each with fixed shifts and constants. The results are then added into the
     * chaining words. The buffer must already hold a full 64 bytes.
     */
    private void processBlock(MD5State state) {
        int a = state.stateA;
        int b = state.stateB;
        int c = state.stateC;
        int d = state.stateD;
        int[] x = this.bytesToWords(state.buffer);
        a = this.roundF(a, b, c, d, x[0], 7, -680876936);
        d = this.roundF(d, a, b, c, x[1], 12, -389564586);
        c = this.roundF(c, d, a, b, x[2], 17, 606105819);
        b = this.roundF(b, c, d, a, x[3], 22, -1044525330);
        a = this.roundF(a, b, c, d, x[4], 7, -176418897);
        d = this.roundF(d, a, b, c, x[5], 12, 1200080426);
        c = this.roundF(c, d, a, b, x[6], 17, -1473231341);
        b = this.roundF(b, c, d, a, x[7], 22, -45705983);
        a = this.roundF(a, b, c, d, x[8], 7, 1770035416);
        d = this.roundF(d, a, b, c, x[9], 12, -1958414417);
        c = this.roundF(c, d, a, b, x[10], 17, -42063);
        b = this.roundF(b, c, d, a, x[11], 22, -1990404162);
        a = this.roundF(a, b, c, d, x[12], 7, 1804603682);
        d = this.roundF(d, a, b, c, x[13], 12, -40341101);
        c = this.roundF(c, d, a, b, x[14], 17, -1502002290);
        b = this.roundF(b, c, d, a, x[15], 22, 1236535329);
        a = this.roundG(a, b, c, d, x[1], 5, -165796510);
        d = this.roundG(d, a, b, c, x[6], 9, -1069501632);
        c = this.roundG(c, d, a, b, x[11], 14, 643717713);
        b = this.roundG(b, c, d, a, x[0], 20, -373897302);
        a = this.roundG(a, b, c, d, x[5], 5, -701558691);
        d = this.roundG(d, a, b, c, x[10], 9, 38016083);
        c = this.roundG(c, d, a, b, x[15], 14, -660478335);
        b = this.roundG(b, c, d, a, x[4], 20, -405537848);
        a = this.roundG(a, b, c, d, x[9], 5, 568446438);
        d = this.roundG(d, a, b, c, x[14], 9, -1019803690);
        c = this.roundG(c, d, a, b, x[3], 14, -187363961);
        b = this.roundG(b, c, d, a, x[8], 20, 1163531501);
        a = this.roundG(a, b, c, d, x[13], 5, -1444681467);
        d = this.roundG(d, a, b, c, x[2], 9, -51403784);
        c = this.roundG(c, d, a, b, x[7], 14, 1735328473);
        b = this.roundG(b, c, d, a, x[12], 20, -1926607734);
        a = this.roundH(a, b, c, d, x[5], 4, -378558);
        d = this.roundH(d, a, b, c, x[8], 11, -2022574463);
        c = this.roundH(c, d, a, b, x[11], 16, 1839030562);
        b = this.roundH(b, c, d, a, x[14], 23, -35309556);
        a = this.roundH(a, b, c, d, x[1], 4, -1530992060);
        d = this.roundH(d, a, b, c, x[4], 11, 1272893353);
        c = this.roundH(c, d, a, b, x[7], 16, -155497632);
        b = this.roundH(b, c, d, a, x[10], 23, -1094730640);
        a = this.roundH(a, b, c, d, x[13], 4, 681279174);
        d = this.roundH(d, a, b, c, x[0], 11, -358537222);
        c = this.roundH(c, d, a, b, x[3], 16, -722521979);
        b = this.roundH(b, c, d, a, x[6], 23, 76029189);
        a = this.roundH(a, b, c, d, x[9], 4, -640364487);
        d = this.roundH(d, a, b, c, x[12], 11, -421815835);
        c = this.roundH(c, d, a, b, x[15], 16, 530742520);
        b = this.roundH(b, c, d, a, x[2], 23, -995338651);
        a = this.roundI(a, b, c, d, x[0], 6, -198630844);
        d = this.roundI(d, a, b, c, x[7], 10, 1126891415);
        c = this.roundI(c, d, a, b, x[14], 15, -1416354905);
        b = this.roundI(b, c, d, a, x[5], 21, -57434055);
        a = this.roundI(a, b, c, d, x[12], 6, 1700485571);
        d = this.roundI(d, a, b, c, x[3], 10, -1894986606);
        c = this.roundI(c, d, a, b, x[10], 15, -1051523);
        b = this.roundI(b, c, d, a, x[1], 21, -2054922799);
        a = this.roundI(a, b, c, d, x[8], 6, 1873313359);
        d = this.roundI(d, a, b, c, x[15], 10, -30611744);
        c = this.roundI(c, d, a, b, x[6], 15, -1560198380);
        b = this.roundI(b, c, d, a, x[13], 21, 1309151649);
        a = this.roundI(a, b, c, d, x[4], 6, -145523070);
        d = this.roundI(d, a, b, c, x[11], 10, -1120210379);
        c = this.roundI(c, d, a, b, x[2], 15, 718787259);
        b = this.roundI(b, c, d, a, x[9], 21, -343485551);
        // Plain int addition wraps modulo 2^32, the same result addUnsigned gives.
        state.stateA += a;
        state.stateB += b;
        state.stateC += c;
        state.stateD += d;
    }

    /**
     * Valid for n in 1..31; >>> stops the sign bit from filling in. Example:
     * rotateLeft(0x80000001, 1) is 0x00000003.
     */
    public int rotateLeft(int x, int n) {
        return x << n | x >>> 32 - n;
    }

    /**
     * Adds in long arithmetic and keeps the low 32 bits, which equals wrapping int addition.
     */
    public int sumUnsigned(int x, int y, int z, int w) {
        return (int) ((x & 0xFFFFFFFFL) + (y & 0xFFFFFFFFL) + (z & 0xFFFFFFFFL) + (w & 0xFFFFFFFFL) & 0xFFFFFFFFL);
    }

    /**
     * One step: a plus F(b,c,d) plus message word x plus constant t, rotated left by s, plus b. F
     * takes c's bit where b's bit is set and d's bit where it is clear.
     */
    public int roundF(int a, int b, int c, int d, int x, int s, int t) {
        return this.addUnsigned(this.rotateLeft(this.sumUnsigned(a, b & c | ~b & d, x, t), s), b);
    }

    /**
     * Returns a code from MD5Constants. A null session or input gives NULL_INPUT, and zero length
     * succeeds without change. Input is always read from index 0.
     */
    public int update(MD5Session contextArg, byte[] input, int length) {
        byte b;
        if (contextArg == null || input == null) {
            b = MD5Constants.NULL_INPUT;
        } else if (length == 0) {
            b = MD5Constants.SUCCESS;
        } else {
            MD5State state = contextArg.state;
            int bitCount = state.bitCountLow + (length << 3);
            if (bitCount < state.bitCountLow) {
                ++state.bitCountHigh;
            }
            // length >> 29 adds the high bits of length that length << 3 pushes out of the low
            // word.
            state.bitCountHigh += length >> 29;
            state.bitCountLow = bitCount;
            int bufferIndex = 0;
            int inputIndex = 0;
            // A partly filled buffer is topped up first. Example: bufferLength 60 and length 10
            // copy 4 bytes and hash the block, leaving the other 6 at the buffer start with
            // bufferLength 6.
            if (state.bufferLength > 0) {
                bufferIndex = state.bufferLength;
                int space = 64 - state.bufferLength;
                if (length < space) {
                    System.arraycopy(input, inputIndex, state.buffer, bufferIndex, length);
                    state.bufferLength += length;
                    return MD5Constants.SUCCESS;
                }
                System.arraycopy(input, inputIndex, state.buffer, bufferIndex, space);
                inputIndex += space;
                length -= space;
                this.processBlock(state);
                state.bufferLength = 0;
            }
            // Whole blocks go through the buffer one at a time; the 0 to 63 leftover bytes stay
            // buffered for the next call.
            while (length >= 64) {
                System.arraycopy(input, inputIndex, state.buffer, 0, 64);
                inputIndex += 64;
                length -= 64;
                this.processBlock(state);
            }
            System.arraycopy(input, inputIndex, state.buffer, 0, length);
            state.bufferLength = length;
            b = MD5Constants.SUCCESS;
        }
        return b;
    }

    /**
     * Each session gets its own new state, so sessions from one MD5 share no buffered bytes.
     */
    public MD5Session createContext() {
        MD5Session session = new MD5Session(this);
        this.resetState(session.state);
        return session;
    }

    /**
     * Writes the word's bytes least significant first into output[offset..offset+3]: 0x04030201
     * becomes 01 02 03 04.
     */
    public void writeLittleEndian(int word, byte[] output, int offset) {
        int bufferOrder = offset;
        int next = bufferOrder + 1;
        output[bufferOrder] = (byte) (word & 255);
        output[next] = (byte) (word >> 8 & 255);
        output[next + 1] = (byte) (word >> 16 & 255);
        output[next + 1 + 1] = (byte) (word >> 24 & 255);
    }

    /**
     * clear already sets these same starting words and also empties the buffer, its length and the
     * bit count.
     */
    public void resetState(MD5State state) {
        state.clear();
        state.stateA = 1732584193;
        state.stateB = -271733879;
        state.stateC = -1732584194;
        state.stateD = 271733878;
    }

    public int addUnsigned(int x, int y) {
        return (int) ((x & 0xFFFFFFFFL) + (y & 0xFFFFFFFFL) & 0xFFFFFFFFL);
    }

    /**
     * G takes b's bit where d's bit is set and c's bit where it is clear.
     */
    public int roundG(int a, int b, int c, int d, int x, int s, int t) {
        return this.addUnsigned(this.rotateLeft(this.sumUnsigned(a, b & d | c & ~d, x, t), s), b);
    }

    /**
     * Writes 16 bytes, then resets state so the session can start over. outputSize below
     * digestLength (16) gives OUTPUT_TOO_SMALL and leaves output untouched. Bytes still buffered
     * are not hashed and are dropped by the reset.
     */
    public int digest(MD5Session contextArg, byte[] output, int outputSize) {
        byte b;
        if (contextArg == null || output == null) {
            b = MD5Constants.NULL_INPUT;
        } else if (contextArg.context.digestLength > outputSize) {
            b = MD5Constants.OUTPUT_TOO_SMALL;
        } else {
            MD5State state = contextArg.state;
            this.writeLittleEndian(state.stateA, output, 0);
            this.writeLittleEndian(state.stateB, output, 4);
            this.writeLittleEndian(state.stateC, output, 8);
            this.writeLittleEndian(state.stateD, output, 12);
            this.resetState(state);
            b = MD5Constants.SUCCESS;
        }
        return b;
    }

    /**
     * H is the bitwise XOR of b, c and d.
     */
    public int roundH(int a, int b, int c, int d, int x, int s, int t) {
        return this.addUnsigned(this.rotateLeft(this.sumUnsigned(a, b ^ c ^ d, x, t), s), b);
    }

    public int roundI(int a, int b, int c, int d, int x, int s, int t) {
        return this.addUnsigned(this.rotateLeft(this.sumUnsigned(a, (b | ~d) ^ c, x, t), s), b);
    }

    /**
     * Per-session state; bitCountLow and bitCountHigh together hold the bit count across two ints.
     */
    static class MD5State {
        public byte[] buffer = new byte[64];
        public int bufferLength;
        public int stateA;
        public int stateB;
        public int stateC;
        public int stateD;
        public int bitCountLow;
        public int bitCountHigh;

        private MD5State() {
        }

        public void clear() {
            this.buffer = new byte[64];
            this.bufferLength = 0;
            this.stateA = 1732584193;
            this.stateB = -271733879;
            this.stateC = -1732584194;
            this.stateD = 271733878;
            this.bitCountLow = 0;
            this.bitCountHigh = 0;
        }
    }

    /**
     * Codes are numbered in declaration order from 0, so SUCCESS is 0, NULL_INPUT 1 and
     * OUTPUT_TOO_SMALL 3. Inserting a constant renumbers every later one.
     */
    public static class MD5Constants {
        static byte nextCode;
        public static final byte SUCCESS = nextCode++;
        public static final byte NULL_INPUT = nextCode++;
        public static final byte RESERVED_2 = nextCode++;
        public static final byte OUTPUT_TOO_SMALL = nextCode++;
        public static final byte RESERVED_4 = nextCode++;
        public static final byte RESERVED_5 = nextCode++;
        public static final byte RESERVED_6 = nextCode++;
    }

    /**
     * digest reads digestLength from here as the minimum output size.
     */
    static class MD5Context {
        MD5 hasher = new MD5();
        int digestLength = 16;
        MD5 md5;

        public MD5Context(MD5 md5Arg) {
            this.md5 = md5Arg;
        }
    }

    public static class MD5Session {
        public MD5State state = new MD5State();
        public MD5 md5;
        public MD5Context context;

        public MD5Session(MD5 md5Arg) {
            this.md5 = md5Arg;
            this.context = new MD5Context(md5Arg);
        }
    }
}
