/*
 * Computes an SM3 digest incrementally. update fills a 64-byte buffer and compresses each full
 * block into state through Sm3Core, counting blocks. doFinal passes the leftover bytes and that
 * count to Sm3Core.padding and compresses the padded tail. reset restores the IV for reuse;
 * doFinal itself does not reset.
 */
package unnamed;

/*
 * 杂凑算法SM3
 */
public class Sm3Digest {
    private byte[] buffer;
    private int bufferPos;

    private byte[] state;
    private int blockCount;


    public Sm3Digest() {
        this.buffer = new byte[64];
        this.state = Sm3Core.IV.clone();
        this.blockCount = 0;
    }


    public int doFinal(final byte[] out, int outOffset) {
        byte[] result = padAndCompress();
        System.arraycopy(result, 0, out, outOffset, result.length);
        return Sm3Digest.DIGEST_LENGTH;
    }

    public void reset() {
        bufferPos = 0;
        blockCount = 0;
        state = Sm3Core.IV.clone();
    }

    public void update(byte[] in, int inOff, int len) {
        int buffSpace = 64 - bufferPos;
        int diff = buffSpace - len;
        int inputLen = len, dPos = inOff;

        if ((diff) < 0) { // diff < 0 表示输入数据长度超过buf可用空间，此时需要先填充buf，压缩该块，并复位指针到0
            System.arraycopy(in, dPos, buffer, bufferPos, buffSpace);
            inputLen -= buffSpace;
            dPos += buffSpace;
            flushBuffer();

            // The loop stops when exactly 64 bytes remain, without compressing them, so a full
            // block can stay buffered until the next update or doFinal flushes it.
            while (inputLen > 64) {
                System.arraycopy(in, dPos, buffer, 0, 64);
                inputLen -= 64;
                dPos += 64;
                flushBuffer();
            }
        }

        System.arraycopy(in, dPos, buffer, bufferPos, inputLen);
        bufferPos += inputLen;
    }

    private void flushBuffer() {
        byte[] tmp = new byte[64];

        // The loop body runs once, for i = 0, copying the whole 64-byte buffer.
        for (int i = 0; i < 64; i += 64) {
            System.arraycopy(buffer, i, tmp, 0, tmp.length);
            compressBlock(tmp);
        }
        bufferPos = 0;
    }


    private static final int DIGEST_LENGTH = 32;

    private void compressBlock(byte[] block) {
        byte[] tmp = Sm3Core.compress(this.state, block);
        System.arraycopy(tmp, 0, state, 0, state.length);
        blockCount++;
    }

    private byte[] padAndCompress() {
        byte[] block = new byte[64];
        byte[] remain = new byte[bufferPos];
        System.arraycopy(buffer, 0, remain, 0, remain.length);

        // The padded output is compressed 64 bytes at a time in the loop below.
        byte[] tmp = Sm3Core.padding(remain, blockCount);

        // 分组压缩
        for (int i = 0; i < tmp.length; i += 64) {
            System.arraycopy(tmp, i, block, 0, block.length);
            compressBlock(block);
        }

        // Returns the live state array; doFinal copies it into the caller's buffer.
        return state;
    }

}
