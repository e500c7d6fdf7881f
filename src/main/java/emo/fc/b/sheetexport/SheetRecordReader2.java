package emo.fc.b.sheetexport;

/**
 * Values of the cell records of a binary workbook that the readers share.
 */
public final class SheetRecordReader2 {

    private SheetRecordReader2() {
    }

    /**
     * The number an RK value holds (the RK, MULRK and filter records): bit 1 set, the upper 30 bits
     * are a signed integer; clear, they are the upper 30 bits of a double whose other bits are zero.
     * Bit 0 set divides the number by 100.
     */
    public static double readBytes(int rk) {
        double value;
        if ((rk & 0x02) != 0) {
            value = rk >> 2;
        } else {
            value = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        }
        if ((rk & 0x01) != 0) {
            value /= 100;
        }
        return value;
    }
}
