package emo.codec.util;

/**
 * The tables of the ink stream's Huffman coding (Ink Serialized Format, compression 0x80 | index,
 * TableCoder): per index, the bit lengths of the value ranges, and the first value of each range.
 * A value is coded as one 1 bit per range skipped, a 0 bit, then its offset in the range and its
 * sign in the range's bit length (length 0: the value 0 only).
 */
final class CodeTables {

    private CodeTables() {
    }

    /** The ISF default bit amounts, each row closed with -1 up to 11 entries. */
    static final int[][] codeLengths = {
            {0, 1, 2, 4, 6, 8, 12, 16, 24, 32, -1},
            {0, 1, 1, 2, 4, 8, 12, 16, 24, 32, -1},
            {0, 1, 1, 1, 2, 4, 8, 14, 22, 32, -1},
            {0, 2, 2, 3, 5, 8, 12, 16, 24, 32, -1},
            {0, 3, 4, 5, 8, 12, 16, 24, 32, -1, -1},
            {0, 4, 6, 8, 12, 16, 24, 32, -1, -1, -1},
            {0, 6, 8, 12, 16, 24, 32, -1, -1, -1, -1},
            {0, 7, 8, 12, 16, 24, 32, -1, -1, -1, -1}};

    /**
     * limits[index][i]: the first magnitude coded in range i (0 for the length-0 range; then each
     * range of length n holds 2^(n - 1) magnitudes, as TableCoder.readValues counts them).
     * Entries past the last range are Long.MAX_VALUE, so no value reaches them.
     */
    static final long[][] limits = new long[codeLengths.length][11];

    static {
        for (int t = 0; t < codeLengths.length; t++) {
            long start = 1;
            limits[t][0] = 0;
            for (int i = 1; i < 11; i++) {
                int n = codeLengths[t][i];
                if (n == -1) {
                    limits[t][i] = Long.MAX_VALUE;
                    continue;
                }
                limits[t][i] = start;
                start += 1L << (n - 1);
            }
        }
    }

    /**
     * Bit packing (compression 0x00 | n, WordPacking.readWords, n up to 24): row n holds the bit
     * width of each packed value, n itself, as BitPacking.readBlocks takes its block size.
     */
    static final byte[][] widths = new byte[25][1];

    static {
        for (int n = 0; n < widths.length; n++) {
            widths[n][0] = (byte) n;
        }
    }
}
