/*
 * RC4 keystream generator. initKey builds the 256-byte permutation from a key, and crypt XORs
 * bytes with the keystream while advancing the two indices kept in RC4State. State carries over
 * between calls, so consecutive crypt calls continue one keystream until initKey runs again.
 */
package emo.crypto;

public class RC4 {
    int boxSize = 256;
    private RC4State state = new RC4State();

    /**
     * Uses only key[0..15], so key must hold at least 16 bytes.
     */
    public void initKey(byte[] key) {
        int j;
        int i;
        byte t;
        byte[] keyArray;
        int keyPos;
        int keyLen;
        keyArray = new byte[this.boxSize];
        keyPos = 0;
        byte[] sBox = this.state.sBox;
        for (i = 0; i < this.boxSize; ++i) {
            sBox[i] = (byte) i;
        }
        // repeat the 16-byte key over the whole key array
        keyLen = this.boxSize;
        while (keyLen > 16) {
            for (j = 0; j < 16; ++j) {
                keyArray[j + keyPos] = key[j];
            }
            keyLen -= 16;
            keyPos += 16;
        }
        for (j = 0; j < keyLen; ++j) {
            keyArray[j + keyPos] = key[j];
        }
        i = 0;
        for (j = 0; j < this.boxSize; ++j) {
            // sBox and keyArray hold signed bytes, so the sum and the % result can be negative. &
            // 255 maps it into 0..255; for example, -3 & 255 is 253.
            i = (i + sBox[j] + keyArray[j]) % this.boxSize & 255;
            t = sBox[j];
            sBox[j] = sBox[i];
            sBox[i] = (byte) t;
        }
        this.state.indexI = 0;
        this.state.indexJ = 0;
    }

    public void crypt(byte[] input, int inputOffset, int n, byte[] output, int outputOffset) {
        if (input == null || output == null) {
            throw new IllegalArgumentException();
        }
        // n must be positive and fit in output after outputOffset; the input range is left to
        // array bounds checks.
        if (n <= 0 || n > output.length - outputOffset) {
            throw new IllegalArgumentException();
        }
        byte[] sBox = this.state.sBox;
        for (int k = 0; k < n; ++k) {
            int i = this.state.indexI;
            int j = this.state.indexJ;
            i = (i + 1) % this.boxSize & 255;
            j = (j + sBox[i]) % this.boxSize & 255;
            this.state.indexI = i;
            this.state.indexJ = j;
            byte t = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = t;
            int currentIndex = (sBox[i] + sBox[j]) % this.boxSize & 255;
            int currentValue = sBox[currentIndex] & 255;
            byte inputByte = input[k + inputOffset];
            output[k + outputOffset] = (byte) (inputByte ^ currentValue);
        }
    }

    /**
     * Always starts at offset 0 of both arrays, and length must not exceed outputLength.
     */
    public void cryptBlock(byte[] input, int length, byte[] output, int outputLength) {
        if (length <= 0 || length > outputLength) {
            throw new IllegalArgumentException();
        }
        this.crypt(input, 0, length, output, 0);
    }

    class RC4State {
        private int indexI;
        private int indexJ;
        private byte[] sBox = new byte[RC4.this.boxSize];

        private RC4State() {
        }
    }
}
