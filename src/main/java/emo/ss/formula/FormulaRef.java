/*
 * Decodes a reference from formula bytes into public static fields, and edits the flag bits and
 * fields of an encoded reference in place. parseRefAt must run first because the getters read what
 * it stored. When refIndex is not -1, the sheet-id and text getters replace the stored value from
 * the workbook's reference table. Because the state is static, each parse overwrites the previous
 * one.
 */
package emo.ss.formula;

import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;

public final class FormulaRef {
    static void parseRef(final byte[] array) {
        parseRefAt(array, 0);
    }
    
    public static void parseRefAt(final byte[] array, final int n) {
        // row and col take the first row and column, sheet and extra take the last row and column,
        // and each boolean takes the matching Abs flag of the token.
        final RefToken token = ReferenceParser.parseFromBytes(array, n, null);
        FormulaRef.row = token.firstRow;
        FormulaRef.rowRelative = token.firstRowAbs;
        FormulaRef.col = token.firstCol;
        FormulaRef.colRelative = token.firstColAbs;
        FormulaRef.sheet = token.lastRow;
        FormulaRef.sheetRelative = token.lastRowAbs;
        FormulaRef.extra = token.lastCol;
        FormulaRef.extraFlag = token.lastColAbs;
        FormulaRef.firstSheetId = token.getCurrentSheetId();
        FormulaRef.secondSheetId = token.getOtherSheetId();
        // Book path followed by book name; getRefText may replace it later.
        FormulaRef.refText = token.bookPath.concat(token.bookName);
        FormulaRef.refIndex = token.nameIndex;
    }
    
    static byte[] setSheetRelative(final boolean b, final byte[] array) {
        if (b) {
            array[2] |= 4;
        } else {
            // 进行与操作
            array[2] &= 0xB;
        }
        return array;
    }
    
    static byte[] setExtFlagBit8(final boolean b, final byte[] array) {
        if (b) {
            array[2] |= 8;
        } else {
            // 进行与操作
            array[2] &= 7;
        }
        return array;
    }
    
    static byte[] setColRelative(final boolean b, final byte[] array) {
        if (b) {
            array[2] |= 2;
        } else {
            // 进行与操作
            array[2] &= 0xD;
        }
        return array;
    }
    
    static byte[] setRowRelative(final boolean b, final byte[] array) {
        if (b) {
            array[2] |= 1;
        } else {
            // 进行与操作
            array[2] &= 0xE;
        }
        return array;
    }
    
    /**
     * Type 17 has the int written at offset 6 and type 18 at offset 9; any other type returns null
     * and leaves the array unchanged. The writer's buffer is returned, not the array passed in.
     */
    static byte[] encodeByType(final int n, final int n2, final byte[] array) {
        byte[] buffer = null;
        if (n2 == 17) {
            FormulaRefAdjuster.writer.writeInt(n, 6, array);
            buffer = FormulaRefAdjuster.writer.getBuffer();
        } else if (n2 == 18) {
            FormulaRefAdjuster.writer.writeInt(n, 9, array);
            buffer = FormulaRefAdjuster.writer.getBuffer();
        }
        return buffer;
    }
    
    /**
     * Writes n as a two-byte value at offset 3 through the shared writer.
     */
    public static byte[] encodeOperand(final int n, final byte[] array) {
        FormulaRefAdjuster.writer.writeShort(n, 3, array);
        return FormulaRefAdjuster.writer.getBuffer();
    }
    
    public static byte[] encodeType6(final int n, final byte[] array) {
        FormulaRefAdjuster.writer.writeShort(n, 6, array);
        return FormulaRefAdjuster.writer.getBuffer();
    }
    
    public static byte[] setByte5(final int n, final byte[] array) {
        array[5] = (byte) n;
        return array;
    }
    
    public static byte[] setByte8(final int n, final byte[] array) {
        array[8] = (byte) n;
        return array;
    }
    
    public static boolean isRowRelative() {
        return FormulaRef.rowRelative;
    }
    
    public static boolean isColRelative() {
        return FormulaRef.colRelative;
    }
    
    public static boolean isSheetRelative() {
        return FormulaRef.sheetRelative;
    }
    
    public static boolean isExtFlag() {
        return FormulaRef.extraFlag;
    }
    
    public static int getRow() {
        return FormulaRef.row;
    }
    
    public static int getCol() {
        return FormulaRef.col;
    }
    
    public static int getSheet() {
        return FormulaRef.sheet;
    }
    
    public static int getExtra() {
        return FormulaRef.extra;
    }
    
    public static int getRefIndex() {
        return FormulaRef.refIndex;
    }
    
    /**
     * When refIndex is -1 the parsed text is returned; otherwise the text is rebuilt from the
     * workbook's two strings and stored back.
     */
    public static String getRefText(final WorkBook workBook) {
        if (FormulaRef.refIndex != -1) {
            final String[] refText = workBook.getRefText(FormulaRef.refIndex);
            FormulaRef.refText = refText[0].concat(refText[1]);
        }
        return FormulaRef.refText;
    }
    
    /**
     * Treats reference[0] as a workbook and the first int of reference[1] as a sheet index in it,
     * then caches that sheet's id. A missing entry, workbook or sheet falls back to the stored id.
     */
    public static int getFirstSheetId(final WorkBook workBook) {
        if (FormulaRef.refIndex != -1) {
            final Object[] reference = workBook.getReference(FormulaRef.refIndex);
            if (reference == null || reference[0] == null) {
                return FormulaRef.firstSheetId;
            }
            final Sheet sheetFromIndex = ((WorkBook) reference[0]).getSheetFromIndex(((int[]) reference[1])[0]);
            if (sheetFromIndex == null) {
                return FormulaRef.firstSheetId;
            }
            FormulaRef.firstSheetId = sheetFromIndex.getID();
        }
        return FormulaRef.firstSheetId;
    }
    
    /**
     * Works like getFirstSheetId but uses the second int of reference[1].
     */
    public static int getSecondSheetId(final WorkBook workBook) {
        if (FormulaRef.refIndex != -1) {
            final Object[] reference = workBook.getReference(FormulaRef.refIndex);
            if (reference == null || reference[0] == null) {
                return FormulaRef.secondSheetId;
            }
            final Sheet sheetFromIndex = ((WorkBook) reference[0]).getSheetFromIndex(((int[]) reference[1])[1]);
            if (sheetFromIndex == null) {
                return FormulaRef.secondSheetId;
            }
            FormulaRef.secondSheetId = sheetFromIndex.getID();
        }
        return FormulaRef.secondSheetId;
    }
    
    static {
        FormulaRef.firstSheetId = -1;
        FormulaRef.secondSheetId = -1;
    }
    
    /**
     * -1 makes the sheet-id and text getters return the parsed values unchanged.
     */
    public static int refIndex;
    public static String refText;
    public static int row;
    public static boolean rowRelative;
    public static int col;
    public static boolean colRelative;
    public static int sheet;
    public static boolean sheetRelative;
    public static int extra;
    public static boolean extraFlag;
    public static int firstSheetId;
    public static int secondSheetId;
}
