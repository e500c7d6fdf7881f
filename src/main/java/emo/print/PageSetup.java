/*
 * Reads and writes a sheet's print page setup as numbered columns of one row in the aux sheet at
 * index 600006, whose row 1 holds shared defaults that each getter falls back to before a
 * hard-coded default. load resolves the row through a pointer cell kept in the caller's aux sheet
 * (modes 0 and 2), creating a new row when none is found and writing the pointer back; create
 * wraps a row already known. Most setters store null when the value equals its default, so rows
 * stay sparse, and in mode 1 the page size and most margins live only in instance fields. Boolean
 * options share one integer flag word, and findIndex maps a page width and height to a paper size
 * through the static cellPositions and cellRows tables.
 */
package emo.print;

import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.data.CellAddress;
import emo.ss.model.funcs.NamedRangeManager;
import emo.unit.UnitUtil;

public class PageSetup {

    /**
     * Page height written into row 1 by writeDefaults and the last fallback of getPageHeight;
     * setPageHeight stores null when given exactly this value.
     */
    public static double defaultHeight;

    /**
     * Page width written into row 1 by writeDefaults and the last fallback of getPageWidth;
     * setPageWidth stores null when given exactly this value.
     */
    public static double defaultWidth;

    /**
     * Last-resort result of getPaperSize when neither the record nor row 1 holds an Integer.
     */
    private static int fallbackPaperSize;

    /**
     * Paper size written into row 1 by writeDefaults.
     */
    public static int defaultPaperSize;

    /**
     * Paper size returned by findIndex for entry i; it is indexed with the same i as
     * cellPositions, so it needs at least as many entries.
     */
    public static int[] cellRows;

    /**
     * Entry i holds the shorter side at [i][0] and the longer side at [i][1], in the same units as
     * the page width and height.
     */
    public static double[][] cellPositions;

    /**
     * Column numbers within a setup row, each one more than the one before: keyVersion is 1,
     * keyPaperSize 4, keyCenterVertical 23 and keyHeadingMode 31. They are non-final statics
     * initialized in textual order, so the declarations must keep their order.
     */
    public static int keyVersion = 1;

    public static int keyReserved = keyVersion + 1;

    public static int keyUnitIndex = keyReserved + 1;

    /**
     * copyRow copies only columns from this one upward, so the version, reserved and unit-index
     * columns stay with each record.
     */
    public static int keyPaperSize = keyUnitIndex + 1;

    public static int keyPageHeight = keyPaperSize + 1;

    public static int keyPageWidth = keyPageHeight + 1;

    public static int keyOrientation = keyPageWidth + 1;

    public static int keyScale = keyOrientation + 1;

    public static int keyFitWidth = keyScale + 1;

    public static int keyFitHeight = keyFitWidth + 1;

    public static int keyHeaderMargin = keyFitHeight + 1;

    public static int keyLeftMargin = keyHeaderMargin + 1;

    public static int keyTopMargin = keyLeftMargin + 1;

    public static int keyBottomMargin = keyTopMargin + 1;

    public static int keyFooterMargin = keyBottomMargin + 1;

    public static int keyRightMargin = keyFooterMargin + 1;

    public static int keyMarginMisc = keyRightMargin + 1;

    public static int keyMarginA = keyMarginMisc + 1;

    public static int keyMarginB = keyMarginA + 1;

    public static int keyStartPage = keyMarginB + 1;

    public static int keyEndPage = keyStartPage + 1;

    public static int keyCenterHorizontal = keyEndPage + 1;

    /**
     * Column holding the integer flag word read by getFlags and written by setFlags; every mask
     * passed to hasFlag tests a bit of it.
     */
    public static int keyCenterVertical = keyCenterHorizontal + 1;

    public static int keyScaleValue = keyCenterVertical + 1;

    public static int keyPrintOrder = keyScaleValue + 1;

    public static int keyPageCount = keyPrintOrder + 1;

    public static int keyFirstPage = keyPageCount + 1;

    public static int keyPrintRowTitle = keyFirstPage + 1;

    public static int keyPrintColumnTitle = keyPrintRowTitle + 1;

    public static int keyGridlineMode = keyPrintColumnTitle + 1;

    public static int keyHeadingMode = keyGridlineMode + 1;

    /**
     * Margin defaults used when neither the record nor row 1 stores a value; the setters compare
     * against these exact doubles to decide whether to store null.
     */
    private static double defaultHeaderMargin = UnitUtil.toUnitOne(2.54f);

    private static double defaultTopMargin = defaultHeaderMargin;

    private static double defaultFooterMargin = UnitUtil.toUnitOne(3.17f);

    private static double defaultRightMargin = defaultFooterMargin;

    private static double defaultMarginMisc = UnitUtil.toUnitOne(0f);

    private static double defaultMarginA = UnitUtil.toUnitOne(1.27f);

    private static double defaultMarginB = defaultMarginA;

    /**
     * The left and bottom defaults add a raw 11.49 to the converted value; getLeftMargin and
     * getBottomMargin may clamp them down before use.
     */
    private static final double defaultLeftMargin = defaultMarginA + 11.49;

    private static final double defaultBottomMargin = defaultMarginB + 11.49;

    public static int defaultScaleValue = -100;

    /**
     * Initial values of the mode 1 cache fields below.
     */
    public static double defaultPageHeightValue = UnitUtil.toUnitOne(2.54f);

    public static double defaultTopMarginValue = defaultPageHeightValue;

    public static double defaultFooterValue = UnitUtil.toUnitOne(3.17f);

    public static double defaultRightMarginValue = defaultFooterValue;

    public static double defaultHeaderValue = UnitUtil.toUnitOne(1.27f);

    public static double defaultBottomMarginValue = defaultHeaderValue;

    /**
     * Print-enabled state used by setPrintEnabled and isPrintable in mode 1 only.
     */
    private boolean printEnabled;

    /**
     * In mode 1 these margins and the page size are kept here instead of in the sheet, starting
     * from the static defaults as they stand when the instance is built.
     */
    private double cachedHeaderMargin = defaultPageHeightValue;

    private double cachedTopMargin = defaultTopMarginValue;

    private double cachedFooterMargin = defaultFooterValue;

    private double cachedRightMargin = defaultRightMarginValue;

    private double cachedMarginMisc = defaultMarginMisc;

    private double cachedMarginA = defaultHeaderValue;

    private double cachedMarginB = defaultBottomMarginValue;

    private double cachedPageHeight = defaultHeight;

    private double cachedPageWidth = defaultWidth;

    /**
     * Holds the print-enabled state for mode 2 records whose version is not 1; starts true.
     */
    public boolean gridlinesFlag = true;

    /**
     * Row of this setup's record in sheetProperties; row 1 is the shared defaults row and new
     * records start at row 2.
     */
    public int row;

    /**
     * Selects where values live: modes 0 and 2 have pointer cells, mode 1 keeps page values in
     * fields, and each mode has its own default flag word.
     */
    private int mode;

    private SheetContext workbook;

    public AuxSheet sheetProperties;

    /**
     * Assigned only in mode 0; the print area and title methods pass it to NamedRangeManager as it
     * stands.
     */
    private Sheet sheet;

    /**
     * Wraps an existing row without resolving a pointer or initializing row 1.
     */
    private PageSetup(int row, int mode, SheetContext workbook, AuxSheet auxSheet) {
        this.row = row;
        this.mode = mode;
        this.workbook = workbook;
        this.sheetProperties = auxSheet;
    }

    /**
     * sheetProperties must be assigned before resolveRecord, which initializes its row 1 and may
     * allocate a row in it; the resolved row is then written back as the pointer so the next load
     * finds the same record.
     */
    private PageSetup(SheetContext workbook, AuxSheet auxSheet, int mode) {
        this.workbook = workbook;
        this.mode = mode;
        if (this.mode == 0) {
            this.sheet = (Sheet) auxSheet.getMainSheet();
        }
        this.sheetProperties = workbook.getSheetByIndex(600006);
        this.row = resolveRecord(workbook, auxSheet, mode);
        writeInteger(workbook, this.row, mode, auxSheet);
    }

    /**
     * Returns the stored flag word, or this mode's default when none is stored; mode 5 never reads
     * the record. Example: in mode 2 with nothing stored the word is 0x8849, so hasFlag(0x1) and
     * hasFlag(0x8) are true and hasFlag(0x4) is false.
     */
    private int getFlags() {
        if (mode != 5) {
            Object value = sheetProperties.getDoorsUnit(row, keyCenterVertical);
            if (value instanceof Integer) {
                return ((Integer) value).intValue();
            }
        }
        // default flags per mode
        switch (mode) {
            case 0:
                return 0;
            case 1:
                return 2048;
            case 2:
                return 0x8849;
            case 3:
            case 4:
            case 5:
            default:
                return 0;
        }
    }

    /**
     * Returns the cellRows entry of the first table entry whose sides both match the given pair
     * within UnitUtil.toUnitOne(0.5f), in either orientation; returns -1 when nothing matches or
     * the table is null or empty.
     */
    public static int findIndex(double x, double y) {
        int index = -1;
        double maxDistance = UnitUtil.toUnitOne(0.5f);
        // order so that x holds the larger value and y the smaller
        if (!(x > y)) {
            double tmp = y;
            y = x;
            x = tmp;
        }
        if (cellPositions != null) {
            int cellCount = cellPositions.length;
            if (cellCount > 0) {
                for (int i = 0; i < cellCount; i++) {
                    // Both differences must be strictly below the tolerance.
                    if (Math.abs(cellPositions[i][0] - y) < maxDistance && Math.abs(cellPositions[i][1] - x) < maxDistance) {
                        return cellRows[i];
                    }
                }
            }
        }
        return index;
    }

    /**
     * Allocates the first free row, marks it used by writing version 2, and stores unitIndex as a
     * byte; resolveRecord passes its mode here.
     */
    public static int createRecord(SheetContext workbook, int unitIndex) {
        AuxSheet sheetProperties = workbook.getSheetByIndex(600006);
        int newRow = findFreeRow(sheetProperties);
        // A non-null keyVersion cell is what findFreeRow treats as an occupied row.
        sheetProperties.setDoorsUnit(newRow, keyVersion, Byte.valueOf((byte) 2));
        sheetProperties.setDoorsUnit(newRow, keyUnitIndex, Byte.valueOf((byte) unitIndex));
        return newRow;
    }

    public static PageSetup create(SheetContext workbook, int row, int mode) {
        return new PageSetup(row, mode, workbook, workbook.getSheetByIndex(600006));
    }

    public static PageSetup load(SheetContext workbook, AuxSheet auxSheet, int mode) {
        return new PageSetup(workbook, auxSheet, mode);
    }

    /**
     * Example: in mode 1 with nothing stored, setFlag(0x1, true) gives 2048 | 1 = 2049, which is
     * stored; setFlag(0x1, false) then gives 2048, equal to the default, so the cell is cleared.
     */
    private void setFlag(int mask, boolean enabled) {
        setFlags(enabled ? getFlags() | mask : getFlags() & (~mask));
    }

    /**
     * Stores the record row as the pointer cell of the caller's aux sheet: cell (201, 42) in mode
     * 0 and (100, 12) in mode 2; other modes keep no pointer.
     */
    public static void writeInteger(SheetContext workbook, int row, int mode, AuxSheet auxSheet) {
        switch (mode) {
            case 0:
                auxSheet.setDoorsUnit(201, 42, ShareObject.getInteger(row));
                break;
            case 2:
                auxSheet.setDoorsUnit(100, 12, ShareObject.getInteger(row));
                break;
        }
    }

    /**
     * Writes the row 1 defaults only when isInitialized finds row 1 not in its expected shape.
     */
    public static void initialize(AuxSheet auxSheet) {
        if (!isInitialized(auxSheet)) writeDefaults(auxSheet);
    }

    /**
     * Copies columns from the highest used one down to keyPaperSize inclusive, taking row 1's
     * value where the source cell is null, so inherited defaults become explicit in the target.
     * Example: lengths 10, 7 and 8 copy columns 9 down to 4. A column null in both the source and
     * row 1 clears the target cell; columns 1 to 3 are never touched.
     */
    public static void copyRow(PageSetup source, PageSetup target) {
        int srcRow = source.row;
        int tgtRow = target.row;
        AuxSheet srcSheet = source.sheetProperties;
        AuxSheet tgtSheet = target.sheetProperties;
        int row = srcSheet.getRowDataLength(srcRow);
        row = Math.max(row, srcSheet.getRowDataLength(1));
        // The target's own length is included so its higher columns are overwritten or cleared as
        // well.
        row = Math.max(row, tgtSheet.getRowLength(tgtRow));
        while (row > keyPaperSize) {
            --row;
            Object value = srcSheet.getDoorsUnit(srcRow, row);
            if (value == null) value = srcSheet.getDoorsUnit(1, row);
            tgtSheet.setDoorsUnit(tgtRow, row, value);
        }
    }

    /**
     * Row 1 is skipped as the defaults row, and a row counts as free when its keyVersion cell is
     * null. Example: maxRow 5 with rows 2 to 5 in use returns 6; a null sheet gives -1.
     */
    public static int findFreeRow(AuxSheet auxSheet) {
        if (auxSheet != null) {
            int maxRow = auxSheet.getMaxDataRow();
            for (int i = 2; i <= maxRow; i++) if (auxSheet.getDoorsUnit(i, keyVersion) == null) return i;
            return maxRow + 1;
        } else {
            return -1;
        }
    }

    /**
     * Reads the pointer cell that writeInteger writes; other modes have none, so resolveRecord
     * always allocates a new row for them.
     */
    private static Object readUnit(SheetContext workbook, AuxSheet auxSheet, int mode) {
        switch (mode) {
            case 0:
                return auxSheet.getDoorsUnit(201, 42);
            case 2:
                return auxSheet.getDoorsUnit(100, 12);
        }
        return null;
    }

    /**
     * Stores null when the word equals the default getFlags returns for this mode, so an unchanged
     * record keeps no flag cell; mode 3 has no case here and always stores the Integer, even 0.
     */
    private void setFlags(int value) {
        boolean defaultValue = false;
        switch (mode) {
            case 0:
                defaultValue = value == 0;
                break;
            case 1:
                defaultValue = value == 2048;
                break;
            case 2:
                defaultValue = value == 0x8849;
                break;
            case 4:
                defaultValue = value == 0;
                break;
            case 5:
                defaultValue = value == 0;
                break;
        }
        // default flags are not stored
        sheetProperties.setDoorsUnit(row, keyCenterVertical,
                defaultValue ? null : ShareObject.getInteger(value));
    }

    /**
     * Row 1 counts as initialized when it has version, paper size, height and width and its
     * reserved and unit-index cells are empty, the shape writeDefaults leaves.
     */
    private static boolean isInitialized(AuxSheet sheetProperties) {
        return (sheetProperties.getDoorsUnit(1, keyVersion) != null)
                && (sheetProperties.getDoorsUnit(1, keyReserved) == null)
                && (sheetProperties.getDoorsUnit(1, keyUnitIndex) == null)
                && (sheetProperties.getDoorsUnit(1, keyPaperSize) != null)
                && (sheetProperties.getDoorsUnit(1, keyPageHeight) != null)
                && (sheetProperties.getDoorsUnit(1, keyPageWidth) != null);
    }

    // row 1 holds the defaults every other record falls back to
    private static void writeDefaults(AuxSheet auxSheet) {
        // Version 0 sets this row apart from records, which createRecord marks with 2.
        auxSheet.setDoorsUnit(1, keyVersion, Byte.valueOf((byte) 0));
        auxSheet.setDoorsUnit(1, keyPaperSize, ShareObject.getInteger(defaultPaperSize));
        auxSheet.setDoorsUnit(1, keyPageHeight, defaultHeight);
        auxSheet.setDoorsUnit(1, keyPageWidth, defaultWidth);
    }

    /**
     * Like the other margin getters: mode 1 cache, else the record's value, then row 1's, then the
     * static default; only a Double is accepted.
     */
    public double getMarginA() {
        if (mode == 1) return cachedMarginA;
        Object value = sheetProperties.getDoorsUnit(row, keyMarginA);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyMarginA);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultMarginA;
    }

    public double getMarginB() {
        if (mode == 1) return cachedMarginB;
        Object value = sheetProperties.getDoorsUnit(row, keyMarginB);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyMarginB);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultMarginB;
    }

    /**
     * Returns 1 when only bit 0x20 is set, 2 when only bit 0x40000 is set, and 0 when both or
     * neither are; for example the word 0x40020 has both bits and gives 0.
     */
    public int getCenterMode() {
        int value = 0;
        boolean horizontal = hasFlag(0x20);
        boolean vertical = hasFlag(0x40000);
        if (horizontal) { if (!vertical) value = 1; }
        else if (vertical) { value = 2; }
        return value;
    }

    /**
     * Answered by NamedRangeManager from the workbook and sheet, not from the setup row.
     */
    public String getPrintArea() {
        return NamedRangeManager.getPrintAreaString(workbook.getWorkBook(), sheet);
    }

    public CellAddress getPrintRowTitle() {
        return NamedRangeManager.getPrintRowTitleAddress(workbook.getWorkBook(), sheet);
    }

    public CellAddress getPrintColumnTitle() {
        return NamedRangeManager.getPrintColumnTitleAddress(workbook.getWorkBook(), sheet);
    }

    /**
     * Modes other than 0 report -1; otherwise the Byte in column keyPrintRowTitle of the record or
     * row 1, else 0.
     */
    public byte getGridlineMode() {
        if (mode != 0) return -1;
        Object value = sheetProperties.getDoorsUnit(row, keyPrintRowTitle);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyPrintRowTitle);
        return value instanceof Byte ? ((Byte) value).byteValue() : 0;
    }

    public byte getHeadingMode() {
        if (mode != 0) return -1;
        Object value = sheetProperties.getDoorsUnit(row, keyPrintColumnTitle);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyPrintColumnTitle);
        return value instanceof Byte ? ((Byte) value).byteValue() : 0;
    }

    /**
     * In mode 2 with no stored word, 0x8849 leaves bits 0x200, 0x80000 and 0x400 all clear.
     */
    public boolean isGridlines() { return hasFlag(0x200); }

    public boolean isBlackAndWhite() { return hasFlag(0x80000); }

    public boolean isDraft() { return hasFlag(0x400); }

    /**
     * Same pattern as getGridlineMode, over column keyGridlineMode.
     */
    public byte getCommentMode() {
        if (mode != 0) return -1;
        Object value = sheetProperties.getDoorsUnit(row, keyGridlineMode);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyGridlineMode);
        return value instanceof Byte ? ((Byte) value).byteValue() : 0;
    }

    public byte getErrorMode() {
        if (mode != 0) return -1;
        Object value = sheetProperties.getDoorsUnit(row, keyHeadingMode);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyHeadingMode);
        return value instanceof Byte ? ((Byte) value).byteValue() : 0;
    }

    /**
     * Reads only the record itself, with no row 1 fallback: 2 for rows from createRecord, 0 when
     * the cell is empty or not a Byte.
     */
    public byte getVersion() {
        Object value = sheetProperties.getDoorsUnit(row, keyVersion);
        return value instanceof Byte ? ((Byte) value).byteValue() : 0;
    }

    /**
     * Storing null for exactly defaultHeight makes getPageHeight look at row 1 first, so row 1's
     * height wins when it holds one.
     */
    public void setPageHeight(double height) {
        if (mode == 1) {
            cachedPageHeight = height;
        } else {
            sheetProperties.setDoorsUnit(row, keyPageHeight,
                    height == defaultHeight ? null : ShareObject.getDouble(height));
        }
    }

    /**
     * 100 is stored as null, so the scale then comes from row 1 when that row holds one, and is
     * 100 only when neither does.
     */
    public void setScale(int scale) {
        sheetProperties.setDoorsUnit(row, keyScaleValue,
                scale == 100 ? null : ShareObject.getInteger(scale));
    }

    public void setPrintArea(String range) {
        NamedRangeManager.setPrintArea(workbook.getWorkBook(), sheet, range, false);
    }

    /**
     * The branches match isPrintable: the mode 1 field, the gridlinesFlag field for mode 2 with
     * version not 1, else bit 0x1. Since createRecord writes version 2, a fresh mode 2 record uses
     * the field and leaves the flag word alone.
     */
    public void setPrintEnabled(boolean enabled) {
        if (mode == 1) {
            printEnabled = enabled;
        } else if (mode == 2 && getVersion() != 1) {
            gridlinesFlag = enabled;
        } else {
            setFlag(0x1, enabled);
        }
    }

    /**
     * Reuses the row named by a positive Integer in the pointer cell, otherwise allocates a new
     * record. The condition also assigns row as a side effect, which the constructor then
     * overwrites with the returned value.
     */
    public int resolveRecord(SheetContext workbook, AuxSheet auxSheet, int mode) {
        initialize(sheetProperties);
        Object value = readUnit(workbook, auxSheet, mode);
        if (value instanceof Integer && (row = ((Integer) value).intValue()) > 0)
            return row;
        return createRecord(workbook, mode);
    }

    public void setPageWidth(double width) {
        if (mode == 1) {
            cachedPageWidth = width;
        } else {
            sheetProperties.setDoorsUnit(row, keyPageWidth,
                    width == defaultWidth ? null : ShareObject.getDouble(width));
        }
    }

    public boolean isPrintable() {
        return mode == 1 ? printEnabled
                : (mode == 2 && getVersion() != 1) ? gridlinesFlag : hasFlag(0x1);
    }

    public boolean hasFlag(int mask) { return (getFlags() & mask) != 0; }

    /**
     * Compared with defaultHeaderMargin, the same value the mode 1 cache starts from.
     */
    public void setHeaderMargin(double margin) {
        if (mode == 1) {
            cachedHeaderMargin = margin;
        } else {
            sheetProperties.setDoorsUnit(row, keyHeaderMargin,
                    margin == defaultHeaderMargin ? null : ShareObject.getDouble(margin));
        }
    }

    public boolean isFitToPage() { return hasFlag(0x4); }

    /**
     * The print order "over, then down" (the SETUP record's fLeftToRight), from keyPrintOrder of
     * this record or the shared defaults of row 1: a stored non-zero number; false ("down, then
     * over", the default order) when none is stored. Reading to review: no reader stores the key
     * yet, so which value stands for which order is not settled by the code.
     */
    public boolean isLeftToRight() {
        Object value = sheetProperties.getDoorsUnit(row, keyPrintOrder);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyPrintOrder);
        // Any Number is accepted here, not only an Integer as in the fit and scale getters.
        return value instanceof Number && ((Number) value).intValue() != 0;
    }

    /**
     * The number of pages the sheet is fitted to across (the SETUP record's fit width), from this
     * record or the shared defaults of row 1; 0 when none is stored.
     */
    public int getFitWidth() {
        Object value = sheetProperties.getDoorsUnit(row, keyFitWidth);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyFitWidth);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    /** The number of pages the sheet is fitted to down (the fit height); 0 when none is stored. */
    public int getFitHeight() {
        Object value = sheetProperties.getDoorsUnit(row, keyFitHeight);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyFitHeight);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    public int getScale() {
        Object value = sheetProperties.getDoorsUnit(row, keyScaleValue);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyScaleValue);
        return value instanceof Integer ? ((Integer) value).intValue() : 100;
    }

    /**
     * In center mode 1 the misc margin is subtracted before storing and getLeftEdge adds it back;
     * for example margin 20 with misc 5 stores 15, and the edge uses max(15, header) + 5. There is
     * no mode 1 branch, so this always writes the sheet.
     */
    public void setLeftMargin(double margin) {
        if (getCenterMode() == 1) margin -= getMarginMisc();
        sheetProperties.setDoorsUnit(row, keyLeftMargin,
                margin == defaultLeftMargin ? null : ShareObject.getDouble(margin));
    }

    /**
     * Reads column keyFirstPage, giving 1 when neither the record nor row 1 holds an Integer.
     */
    public int getStartPage() {
        Object value = sheetProperties.getDoorsUnit(row, keyFirstPage);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyFirstPage);
        return value instanceof Integer ? ((Integer) value).intValue() : 1;
    }

    public void setTopMargin(double margin) {
        if (mode == 1) {
            cachedTopMargin = margin;
        } else {
            sheetProperties.setDoorsUnit(row, keyTopMargin,
                    margin == defaultTopMargin ? null : ShareObject.getDouble(margin));
        }
    }

    /**
     * Reads column keyPageCount, giving 1 when neither the record nor row 1 holds an Integer.
     */
    public int getPageCount() {
        Object value = sheetProperties.getDoorsUnit(row, keyPageCount);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyPageCount);
        return value instanceof Integer ? ((Integer) value).intValue() : 1;
    }

    /**
     * Has no mode 1 branch; the default test is against defaultBottomMargin.
     */
    public void setBottomMargin(double margin) {
        sheetProperties.setDoorsUnit(row, keyBottomMargin,
                margin == defaultBottomMargin ? null : ShareObject.getDouble(margin));
    }

    /**
     * In mode 1 the size is looked up from the cached page dimensions; findIndex orders the pair
     * itself, so the result depends only on the two sizes and is -1 with no match. Other modes
     * take the record's Integer, then row 1's, then fallbackPaperSize.
     */
    public int getPaperSize() {
        if (mode == 1) {
            return findIndex(isPrintable() ? getPageWidth() : getPageHeight(),
                    isPrintable() ? getPageHeight() : getPageWidth());
        }
        Object value = sheetProperties.getDoorsUnit(row, keyPaperSize);
        if (value instanceof Integer) return ((Integer) value).intValue();
        value = sheetProperties.getDoorsUnit(1, keyPaperSize);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyPaperSize);
        return value instanceof Integer ? ((Integer) value).intValue() : fallbackPaperSize;
    }

    public void setFooterMargin(double margin) {
        if (mode == 1) {
            cachedFooterMargin = margin;
        } else {
            sheetProperties.setDoorsUnit(row, keyFooterMargin,
                    margin == defaultFooterMargin ? null : ShareObject.getDouble(margin));
        }
    }

    /**
     * Converts through a float, so the double is rounded before UnitUtil.toIntPixels.
     */
    public int getHeightUnits() {
        return UnitUtil.toIntPixels((float) getPageHeight());
    }

    public void setRightMargin(double margin) {
        if (mode == 1) {
            cachedRightMargin = margin;
        } else {
            sheetProperties.setDoorsUnit(row, keyRightMargin,
                    margin == defaultRightMargin ? null : ShareObject.getDouble(margin));
        }
    }

    /**
     * Unlike the margins, the record's value is used only when it is a Double, and anything else
     * falls through to row 1.
     */
    public double getPageHeight() {
        if (mode == 1) return cachedPageHeight;
        Object value = sheetProperties.getDoorsUnit(row, keyPageHeight);
        if (value instanceof Double) return ((Double) value).doubleValue();
        value = sheetProperties.getDoorsUnit(1, keyPageHeight);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyPageHeight);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultHeight;
    }

    /**
     * Example: height 297, footer 20, right 25 and misc 5 give 297 - 20 - 25 - 5 = 247 in center
     * mode 0, and 252 in center mode 1, where the misc margin is not subtracted.
     */
    public double getPrintableHeight() {
        return getPageHeight() - getFooterMargin() - getRightMargin()
                - (getCenterMode() == 1 ? 0.0d : getMarginMisc());
    }

    public int getPrintableHeightUnits() {
        return UnitUtil.toIntPixels((float) getPrintableHeight());
    }

    public int getWidthUnits() {
        return UnitUtil.toIntPixels((float) getPageWidth());
    }

    public double getPageWidth() {
        if (mode == 1) return cachedPageWidth;
        Object value = sheetProperties.getDoorsUnit(row, keyPageWidth);
        if (value instanceof Double) return ((Double) value).doubleValue();
        value = sheetProperties.getDoorsUnit(1, keyPageWidth);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyPageWidth);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultWidth;
    }

    /**
     * Each side takes the larger of its two margins. Example: width 210, left 20, header 15,
     * bottom 18, top 25, misc 5 and center mode 0 give 210 - 20 - 25 - 5 = 160. getLeftMargin and
     * getBottomMargin may write the row while this runs.
     */
    public double getPrintableWidth() {
        return getPageWidth() - Math.max(getLeftMargin(), getHeaderMargin())
                - Math.max(getBottomMargin(), getTopMargin())
                - (getCenterMode() != 1 ? getMarginMisc() : 0.0d);
    }

    public int getPrintableWidthUnits() {
        return UnitUtil.toIntPixels((float) getPrintableWidth());
    }

    public boolean isCommentsPrinted() { return hasFlag(0x8); }

    public double getHeaderMargin() {
        if (mode == 1) return cachedHeaderMargin;
        Object value = sheetProperties.getDoorsUnit(row, keyHeaderMargin);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyHeaderMargin);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultHeaderMargin;
    }

    /**
     * This getter can write to the row when the cell is empty and aux sheet 265537 is absent.
     */
    public double getLeftMargin() {
        Object value = sheetProperties.getDoorsUnit(row, keyLeftMargin);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyLeftMargin);
        // defaultLeftMargin is defaultMarginA plus 11.49.
        double defaultVal = defaultLeftMargin;
        // without a stored value the default is clamped to the header margin and saved
        if (value == null && workbook.getSheetByIndex(265537) == null
                && defaultVal > getHeaderMargin()) {
            defaultVal = getHeaderMargin();
            // Later calls read this stored value; the current call still returns the clamped
            // defaultVal because value stays null.
            sheetProperties.setDoorsUnit(row, keyLeftMargin, ShareObject.getDouble(defaultVal));
        }
        return value instanceof Double ? ((Double) value).doubleValue() : defaultVal;
    }

    /**
     * Reverses the subtraction made by setLeftMargin by adding the misc margin back in center mode
     * 1, then converts through a float to pixels.
     */
    public int getLeftEdge() {
        double base = Math.max(getLeftMargin(), getHeaderMargin());
        return UnitUtil.toIntPixels((float) (base
                + (getCenterMode() == 1 ? getMarginMisc() : 0.0d)));
    }

    public double getTopMargin() {
        if (mode == 1) return cachedTopMargin;
        Object value = sheetProperties.getDoorsUnit(row, keyTopMargin);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyTopMargin);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultTopMargin;
    }

    public double getBottomMargin() {
        Object value = sheetProperties.getDoorsUnit(row, keyBottomMargin);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyBottomMargin);
        double defaultVal = defaultBottomMargin;
        // without a stored value the default is clamped to the top margin and saved
        if (value == null && workbook.getSheetByIndex(265537) == null
                && defaultVal > getTopMargin()) {
            defaultVal = getTopMargin();
            // The clamped value is below defaultBottomMargin, so setBottomMargin stores it rather
            // than null.
            setBottomMargin(defaultVal);
        }
        return value instanceof Double ? ((Double) value).doubleValue() : defaultVal;
    }

    public double getFooterMargin() {
        if (mode == 1) return cachedFooterMargin;
        Object value = sheetProperties.getDoorsUnit(row, keyFooterMargin);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyFooterMargin);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultFooterMargin;
    }

    /**
     * Adds the misc margin in center modes 1 and 2; for example footer 20 with misc 5 in mode 2
     * gives 25.
     */
    public double getFooterEdge() {
        double base = getFooterMargin();
        return base + (getCenterMode() == 0 ? 0.0d : getMarginMisc());
    }

    public int getFooterUnits() {
        return UnitUtil.toIntPixels((float) getFooterEdge());
    }

    public double getRightMargin() {
        if (mode == 1) return cachedRightMargin;
        Object value = sheetProperties.getDoorsUnit(row, keyRightMargin);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyRightMargin);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultRightMargin;
    }

    /**
     * Mode 1 returns the cache field; otherwise the record's value, then row 1's, then
     * defaultMarginMisc, which is UnitUtil.toUnitOne(0f).
     */
    public double getMarginMisc() {
        if (mode == 1) return cachedMarginMisc;
        Object value = sheetProperties.getDoorsUnit(row, keyMarginMisc);
        if (value == null) value = sheetProperties.getDoorsUnit(1, keyMarginMisc);
        return value instanceof Double ? ((Double) value).doubleValue() : defaultMarginMisc;
    }

    /** Whether the row and column headings are printed (BiffStyleWriter writes PRINTHEADERS then). */
    private boolean printHeadings;

    /**
     * Returns the printHeadings field, not a bit of the flag word.
     */
    public boolean hasRecalcFlag() {
        return printHeadings;
    }
}
