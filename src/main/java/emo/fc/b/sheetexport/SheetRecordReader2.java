package emo.fc.b.sheetexport;

import app.fc.RecordReader;
import emo.sheet.AuxSheet;

/**
 * Values of the cell records of a binary workbook that the readers share.
 */
public final class SheetRecordReader2 {

    private SheetRecordReader2() {
    }

    /**
     * SCL, after a sheet's WINDOW2: its zoom (numerator over denominator) into the sheet's row of
     * the aux sheet, column 10 when the sheet shows the page break preview (column 8 TRUE), column
     * 11 otherwise, as BiffStyleWriter writes it back.
     */
    public static void readRowScale(RecordReader stream, AuxSheet aux, int row) {
        int end = stream.readUShort() + stream.getPosition();
        int numerator = stream.readUShort();
        int denominator = stream.readUShort();
        if (numerator > 0 && denominator > 0) {
            int column = Boolean.TRUE.equals(aux.getCellObjectForFC(row, 8)) ? 10 : 11;
            aux.setCellObjectForFC(row, column, Float.valueOf(numerator / (float) denominator));
        }
        stream.seek(end);
    }

    /**
     * The auto filter's comparison (0 none, 1 equal, 2 not equal, 3 greater, 4 greater or equal,
     * 5 less, 6 less or equal, 7/8 begins or not with, 9/10 ends or not with, 11/12 contains or
     * not, as AutoFilterController.matchesCriterion tests them) of a condition read from an
     * AUTOFILTER record: its comparison sign (1 &lt;, 2 =, 3 &lt;=, 4 &gt;, 5 &lt;&gt;, 6 &gt;=) and the
     * match mode its text's wildcards gave (1 text*, 2 *text, 3 *text*). The inverse of
     * FormatUtils.mapFontFamilyCode and BiffStyleWriter.toScriptCode.
     */
    public static int toFilterOperator(int sign, int wildcard) {
        switch (sign) {
            case 2:
                return wildcard == 1 ? 7 : wildcard == 2 ? 9 : wildcard == 3 ? 11 : 1;
            case 5:
                return wildcard == 1 ? 8 : wildcard == 2 ? 10 : wildcard == 3 ? 12 : 2;
            case 4:
                return 3;
            case 6:
                return 4;
            case 1:
                return 5;
            case 3:
                return 6;
            default:
                return 0;
        }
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
