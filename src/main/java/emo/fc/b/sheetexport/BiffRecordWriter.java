package emo.fc.b.sheetexport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.fc.BufferedRandomFile;
import emo.sheet.BasicRange;
import emo.ss.model.Sheet;
import emo.unit.UnitUtil;
import java.io.IOException;

/**
 * Writes the records of a worksheet's substream (BIFF8) for BiffStyleWriter: the cell records,
 * rows, columns, page breaks, header and footer, selection and merged ranges. Each method writes
 * one record, its type and length first.
 */
public class BiffRecordWriter {

    private final BufferedRandomFile out;
    /** Where the MULBLANK that appendBlank extends begins. */
    private int mulBlankStart = -1;

    public BiffRecordWriter(BufferedRandomFile out) {
        this.out = out;
    }

    public BufferedRandomFile getStream() {
        return out;
    }

    public int getPosition() {
        return out.position();
    }

    private void header(int type, int length) throws IOException {
        out.writeShortLE(type);
        out.writeShortLE(length);
    }

    /** Bytes that form whole records already (a prepared WINDOW2, for one). */
    public void writeRawBytes(byte[] data) throws IOException {
        out.writeBytes(data);
    }

    /**
     * A sheet's drawing as the drawing writer left it in its temporary stream (MSODRAWING and OBJ
     * records with their headers): copied whole into the sheet stream.
     */
    public void writeStreamCopy(BufferedRandomFile drawing) throws IOException {
        int length = drawing.dataLength();
        drawing.setPosition(0);
        if (length > 0) {
            drawing.copyTo(out, length);
        }
    }

    /**
     * HFPICTURE (0x0866): the pictures of the header and footer, the drawing (an OfficeArt
     * drawing container without record headers, as SheetDrawingWriter.writeDrawingObjects leaves
     * it for them) split over records of at most 8224 bytes: the future record header (type,
     * no flags, 8 reserved bytes), fIsDrawing and fContinue when the next record goes on with it.
     */
    public void writeDrawingRecord(BufferedRandomFile drawing) throws IOException {
        int length = drawing.dataLength();
        drawing.setPosition(0);
        byte[] chunk = new byte[8224 - 14];
        int done = 0;
        while (done < length) {
            int n = Math.min(chunk.length, length - done);
            drawing.readBytes(chunk, 0, n);
            header(0x0866, 14 + n);
            out.writeShortLE(0x0866);
            out.writeShortLE(0);
            out.writeZeros(8);
            out.writeByte(done + n < length ? 0x05 : 0x01);
            out.writeByte(0);
            out.writeBytes(chunk, 0, n);
            done += n;
        }
    }

    /**
     * BITMAP (0x00E9), the sheet's background picture: a BkHim (cf 9, a reserved word, the size
     * of the image) holding a BITMAPCOREHEADER (12, width, height, 1 plane, 24 bits) and the
     * pixels, rows from the bottom up in blue-green-red, each padded to 4 bytes; the record goes
     * on in CONTINUE (0x003C) records past 8224 bytes. Nothing is written when the file cannot
     * be decoded. The sheet is the one being written (the picture is read from the path alone).
     * Reading to review: 24 bits a pixel, as older writers of the format give it.
     */
    public void writeBitmapImage(String path, Sheet sheet) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int width = Math.min(bitmap.getWidth(), 0xFFFF);
        int height = Math.min(bitmap.getHeight(), 0xFFFF);
        int rowSize = (width * 3 + 3) & ~3;
        int imageSize = 12 + rowSize * height;
        byte[] data = new byte[8 + imageSize];
        putShort(data, 0, 9);
        putShort(data, 2, 1);
        putInt(data, 4, imageSize);
        putInt(data, 8, 12);
        putShort(data, 12, width);
        putShort(data, 14, height);
        putShort(data, 16, 1);
        putShort(data, 18, 24);
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, height - 1 - y, width, 1);
            int at = 20 + y * rowSize;
            for (int x = 0; x < width; x++) {
                int argb = pixels[x];
                data[at++] = (byte) argb;
                data[at++] = (byte) (argb >> 8);
                data[at++] = (byte) (argb >> 16);
            }
        }
        bitmap.recycle();
        int done = 0;
        int type = 0x00E9;
        while (done < data.length) {
            int n = Math.min(8224, data.length - done);
            header(type, n);
            out.writeBytes(data, done, n);
            done += n;
            type = 0x003C;
        }
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private static void putInt(byte[] b, int at, int v) {
        putShort(b, at, v);
        putShort(b, at + 2, v >> 16);
    }

    /** NUMBER: the double's bits at a cell. */
    public void writeNumber(int row, int col, int xf, long bits) throws IOException {
        header(0x0203, 14);
        out.writeShortLE(row);
        out.writeShortLE(col);
        out.writeShortLE(xf);
        out.writeLong(bits);
    }

    /** LABELSST: a cell string given by its index in the shared string table. */
    public void writeLabel(int row, int col, int xf, int sstIndex) throws IOException {
        header(0x00FD, 10);
        out.writeShortLE(row);
        out.writeShortLE(col);
        out.writeShortLE(xf);
        out.writeIntLE(sstIndex);
    }

    /** LABEL: a cell string written in the record itself. */
    public void writeLabel(int row, int col, int xf, String text) throws IOException {
        String s = text == null ? "" : text;
        header(0x0204, 9 + 2 * s.length());
        out.writeShortLE(row);
        out.writeShortLE(col);
        out.writeShortLE(xf);
        out.writeShortLE(s.length());
        out.writeByte(1);
        out.writeChars(s.toCharArray());
    }

    /** BLANK: a formatted empty cell. Returns where the record begins (writeMulBlank widens it). */
    public long writeBlank(int row, int col, int xf) throws IOException {
        int start = out.position();
        header(0x0201, 6);
        out.writeShortLE(row);
        out.writeShortLE(col);
        out.writeShortLE(xf);
        return start;
    }

    /**
     * Turns the BLANK just written at start (first column firstCol, format firstXf) into a
     * MULBLANK that also holds the next column. Returns the position of its last-column field,
     * where appendBlank adds further columns.
     */
    public long writeMulBlank(int start, int row, int firstCol, int col, int firstXf, int xf) throws IOException {
        out.seek(start);
        header(0x00BE, 10);
        out.writeShortLE(row);
        out.writeShortLE(firstCol);
        out.writeShortLE(firstXf);
        out.writeShortLE(xf);
        int end = out.position();
        out.writeShortLE(col);
        mulBlankStart = start;
        return end;
    }

    /** Adds a column to the MULBLANK whose last-column field is at end. */
    public void appendBlank(int end, int xf, int col) throws IOException {
        out.seek(end);
        out.writeShortLE(xf);
        out.writeShortLE(col);
        out.writeShortAt(mulBlankStart + 2, end - mulBlankStart);
    }

    /**
     * ROW: the row, the column after its last cell, the height (pixels, written in twips), the flags byte (outline
     * level, collapsed, hidden, forced height, row format), the byte after it (1) and the row's
     * format.
     */
    public void writeRowRecord(int row, int colEnd, int height, int flags, int reserved, int xf) throws IOException {
        header(0x0208, 16);
        out.writeShortLE(row);
        out.writeShortLE(0);
        out.writeShortLE(colEnd);
        out.writeShortLE(twips(height));
        out.writeShortLE(0);
        out.writeShortLE(0);
        out.writeShortLE((flags & 0xFF) | (reserved & 0xFF) << 8);
        out.writeShortLE(xf & 0x0FFF);
    }

    /** COLINFO: columns first..last, their width (1/256 character), format, hidden flag and outline level. */
    public void writeColInfo(int firstCol, int lastCol, int width, int xf, boolean hidden, byte level) throws IOException {
        header(0x007D, 12);
        out.writeShortLE(firstCol);
        out.writeShortLE(lastCol);
        out.writeShortLE(width);
        out.writeShortLE(xf);
        out.writeShortLE((hidden ? 1 : 0) | level << 8);
        out.writeShortLE(0);
    }

    /** DIMENSIONS: the used range, from row and column 0 to the row and column counts given. */
    public void writeDimensions(int rowCount, int colCount) throws IOException {
        header(0x0200, 14);
        out.writeIntLE(0);
        out.writeIntLE(rowCount);
        out.writeShortLE(0);
        out.writeShortLE(colCount);
        out.writeShortLE(0);
    }

    /** VERTICALPAGEBREAKS: a break before each column, over all rows. */
    public void writeColumnBreaks(int[] cols) throws IOException {
        header(0x001A, 2 + 6 * cols.length);
        out.writeShortLE(cols.length);
        for (int col : cols) {
            out.writeShortLE(col);
            out.writeShortLE(0);
            out.writeShortLE(0xFFFF);
        }
    }

    /** HORIZONTALPAGEBREAKS: a break before each row, over all columns. */
    public void writeRowBreaks(int[] rows) throws IOException {
        header(0x001B, 2 + 6 * rows.length);
        out.writeShortLE(rows.length);
        for (int row : rows) {
            out.writeShortLE(row);
            out.writeShortLE(0);
            out.writeShortLE(0xFF);
        }
    }

    /*
     * The sheet's header block, in the order BiffStyleWriter.writeSheet writes it (Excel's own
     * order): BOF, CALCMODE, CALCCOUNT, REFMODE, ITERATION, DELTA, SAVERECALC, PRINTHEADERS,
     * PRINTGRIDLINES, GRIDSET, [GUTS], DEFAULTROWHEIGHT, WSBOOL; after the header and footer
     * HCENTER, VCENTER and the four margins.
     */

    /** BOF of a worksheet substream, with the version values of the globals' BOF. */
    public void writeChartFormat() throws IOException {
        header(0x0809, 0x10);
        out.writeShortLE(0x0600);
        out.writeShortLE(0x10);
        out.writeShortLE(0x18D9);
        out.writeShortLE(0x07CD);
        out.writeShortLE(0xC0C1);
        out.writeShortLE(0x00);
        out.writeShortLE(0x0306);
        out.writeShortLE(0x00);
    }

    private void shortRecord(int type, int value) throws IOException {
        header(type, 2);
        out.writeShortLE(value);
    }

    private void doubleRecord(int type, long bits) throws IOException {
        header(type, 8);
        out.writeLong(bits);
    }

    /** CALCMODE: 1 automatic, 0 manual (BiffStyleWriter.resolveMacroFlag). */
    public void writeByteValue(byte mode) throws IOException {
        shortRecord(0x000D, mode);
    }

    /** CALCCOUNT: the iteration limit; the code keeps none of its own, so the format's default 100. */
    public void writeCalcCount() throws IOException {
        shortRecord(0x000C, 100);
    }

    /** REFMODE: 1 for A1 references, 0 for R1C1 (the R1C1 setting DataTable.setRC is also given). */
    public void writeBoolValue(boolean r1c1) throws IOException {
        shortRecord(0x000F, r1c1 ? 0 : 1);
    }

    /** ITERATION: iterative calculation off. */
    public void writeGridFlag() throws IOException {
        shortRecord(0x0011, 0);
    }

    /** DELTA: the largest change of an iteration, the format's default 0.001. */
    public void writeEmpty() throws IOException {
        doubleRecord(0x0010, Double.doubleToLongBits(0.001));
    }

    /** SAVERECALC: whether the book is recalculated before it is saved. */
    public void writeCalcMode(boolean recalc) throws IOException {
        shortRecord(0x005F, recalc ? 1 : 0);
    }

    /** PRINTHEADERS: print the row and column headings. */
    public void writeRecalcFlag(boolean value) throws IOException {
        shortRecord(0x002A, value ? 1 : 0);
    }

    /** PRINTGRIDLINES: print the grid lines. */
    public void writeBoolFlag(boolean value) throws IOException {
        shortRecord(0x002B, value ? 1 : 0);
    }

    /** GRIDSET: whether PRINTGRIDLINES was ever set. */
    public void writeWriteAccessFlag(boolean value) throws IOException {
        shortRecord(0x0082, value ? 1 : 0);
    }

    /**
     * GUTS: the outline levels of the sheet's rows and columns, from their group stores (SpanStore:
     * the level count is the largest level + 1, as GUTS' iLevelRwMac/iLevelColMac take it; 0 when
     * nothing is grouped). The widths of the outline areas are left 0: the code keeps none.
     */
    public void writeSheetProperties(emo.ss.model.Sheet sheet) throws IOException {
        emo.sheet.AuxSheet aux = sheet == null ? null : sheet.getAuxSheet();
        int rowLevels = aux == null ? 0 : new emo.ss.doors.SpanStore(aux, true).getCount();
        int colLevels = aux == null ? 0 : new emo.ss.doors.SpanStore(aux, false).getCount();
        header(0x0080, 8);
        out.writeShortLE(0);
        out.writeShortLE(0);
        out.writeShortLE(rowLevels > 1 ? rowLevels : 0);
        out.writeShortLE(colLevels > 1 ? colLevels : 0);
    }

    /**
     * DEFAULTROWHEIGHT: the default height (in pixels, written in twips as the ROW records) and the flags the
     * sheet reader keeps in the aux sheet: row 201 column 5 = 1 for a height not matching the
     * font (fUnsynced), bit 0 of column 4 for rows hidden by default (fDyZero). Returns fDyZero:
     * rows without a header cell are then written hidden.
     */
    public boolean writeCellFlags(int height, emo.sheet.AuxSheet aux) throws IOException {
        Object unsynced = aux == null ? null : aux.getCellObjectForFC(201, 5);
        Object empty = aux == null ? null : aux.getCellObjectForFC(201, 4);
        boolean zero = empty instanceof Integer && (((Integer) empty).intValue() & 1) == 1;
        int flags = (unsynced instanceof Integer && ((Integer) unsynced).intValue() == 1 ? 1 : 0) | (zero ? 2 : 0);
        header(0x0225, 4);
        out.writeShortLE(flags);
        out.writeShortLE(twips(height));
        return zero;
    }

    /** A row height in twips from the sheet's pixels (SheetRecordReader2 reads twips * pixelScale / 20). */
    private static int twips(int pixels) {
        return Math.round(pixels * 20 / UnitUtil.pixelScale);
    }

    /**
     * DEFCOLWIDTH (written where the substream takes it, before COLINFO and DIMENSIONS): the
     * default column width in characters. The callers pass no width, so the format's default 8.
     */
    public void writeDefaultRowFlag() throws IOException {
        shortRecord(0x0055, 8);
    }

    /** WSBOOL: the low byte of the options (flags) and the high byte (4, or 5 to fit to pages). */
    public void writeTwoShorts(int flags, int high) throws IOException {
        shortRecord(0x0081, (flags & 0xFF) | (high & 0xFF) << 8);
    }

    /** HCENTER: centre the sheet horizontally on the page. */
    public void writeShortValue(int value) throws IOException {
        shortRecord(0x0083, value);
    }

    /** VCENTER: centre the sheet vertically on the page. */
    public void writeIntValueRecord(int value) throws IOException {
        shortRecord(0x0084, value);
    }

    /** LEFTMARGIN, in inches (the double's bits). */
    public void writeRealValue(long bits) throws IOException {
        doubleRecord(0x0026, bits);
    }

    /** RIGHTMARGIN. */
    public void writeRealNumber(long bits) throws IOException {
        doubleRecord(0x0027, bits);
    }

    /** TOPMARGIN. */
    public void writeFloatValue(long bits) throws IOException {
        doubleRecord(0x0028, bits);
    }

    /** BOTTOMMARGIN. */
    public void writeLongValue(long bits) throws IOException {
        doubleRecord(0x0029, bits);
    }

    /*
     * Auto filter: FILTERMODE, AUTOFILTERINFO and an AUTOFILTER record a filtered column, laid
     * out as the sheet reader (WorkbookFileReader.readCellRecords) takes them back: the column and
     * its options, two conditions (DOPER: value type, comparison, eight bytes of value), then the
     * text of each condition given as a string.
     */

    /** The text of the conditions of the AUTOFILTER being written that are strings (null: none). */
    private final String[] criteria = new String[2];
    private int criterion;

    /** FILTERMODE: the sheet has rows hidden by a filter. */
    public void writeSeparator() throws IOException {
        header(0x009B, 0);
    }

    /** AUTOFILTERINFO: the number of columns in the filtered range. */
    public void writeDefaultColWidth(int count) throws IOException {
        shortRecord(0x009D, count);
    }

    /**
     * AUTOFILTER's start: the column and the options (join, simple, top 10: top, percent, count).
     * The length is written by writeLengthPatch once the record is complete.
     */
    public void writeCountPair(int column, int options) throws IOException {
        header(0x009E, 0);
        out.writeShortLE(column);
        out.writeShortLE(options);
        criteria[0] = criteria[1] = null;
        criterion = 0;
    }

    /**
     * The text of a condition with the wildcards of its match mode (BiffStyleWriter.toScriptCode:
     * 1 begins with, 2 ends with, 3 contains), as the reader strips them.
     */
    private static String withWildcards(String text, int mode) {
        switch (mode) {
            case 1:
                return text + "*";
            case 2:
                return "*" + text;
            case 3:
                return "*" + text + "*";
            default:
                return text;
        }
    }

    /**
     * One condition (DOPER): its value type (4 number, 6 string, 12 blanks, 14 non-blanks, 0
     * none), the comparison and the value; a string's text follows the two conditions
     * (writeAutoFilterCriteria).
     */
    public void writeCellValue(int type, int sign, Object value, byte mode) throws IOException {
        out.writeByte(type);
        out.writeByte(sign);
        int slot = criterion++;
        if (type == 4 && value instanceof Number) {
            out.writeLong(Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (type == 6 && value instanceof String) {
            String text = withWildcards((String) value, mode);
            if (text.length() > 255) {
                text = text.substring(0, 255);
            }
            if (slot < 2) {
                criteria[slot] = text;
            }
            out.writeIntLE(0);
            out.writeByte(text.length());
            out.writeByte(1);
            out.writeByte(0);
            out.writeByte(0);
        } else {
            out.writeLong(0L);
        }
    }

    /**
     * The texts of the string conditions just written (each as a string without its length:
     * the high-byte flag and UTF-16 characters). The texts passed in are those conditions' own;
     * what writeCellValue kept (with its wildcards) is written.
     */
    public void writeAutoFilterCriteria(String first, String second, byte mode1, byte mode2) throws IOException {
        for (String text : criteria) {
            if (text != null) {
                out.writeByte(1);
                out.writeChars(text.toCharArray());
            }
        }
        criteria[0] = criteria[1] = null;
    }

    /** The length of the record whose length field is at position. */
    public void writeLengthPatch(int position, int length) throws IOException {
        out.writeShortAt(position, length);
    }

    /**
     * DCON, the sheet's data consolidation settings: the function (iiftab, as
     * BiffStyleWriter.toBiffColorIndex maps it: 8 SUM, 0 AVERAGE ...), then the three options in the
     * order the writer passes them (the record's fLeftCat, fTopCat, fLinkConsol).
     */
    public void writeProtectionRecord(byte function, boolean first, boolean second, boolean third) throws IOException {
        header(0x0050, 8);
        out.writeShortLE(function);
        out.writeShortLE(first ? 1 : 0);
        out.writeShortLE(second ? 1 : 0);
        out.writeShortLE(third ? 1 : 0);
    }

    /**
     * PANE: the split position (twips for split panes, rows and columns for frozen ones), the
     * first row of the lower pane, the first column of the right pane and the active pane (0 lower
     * right, 1 upper right, 2 lower left, 3 upper left), as CellGrid.readColumnInfo reads it back.
     */
    public void writeFlagsRecord(int x, int y, int topRow, int leftColumn, byte activePane) throws IOException {
        header(0x0041, 10);
        out.writeShortLE(x);
        out.writeShortLE(y);
        out.writeShortLE(topRow);
        out.writeShortLE(leftColumn);
        out.writeShortLE(activePane);
    }

    /**
     * WINDOW2: the options' low byte (formulas, grid, headings, frozen, zeros, default heading
     * colour, right to left, outline symbols) and high byte (frozen without split, selected,
     * shown, page break preview), the first visible row and column, the heading colour and the
     * two zooms (page break preview, normal), as BiffStyleWriter.writeXf computes them.
     */
    public void writeViewRecord(int options, int state, int topRow, int leftCol, int headingColor, int previewZoom,
            int normalZoom) throws IOException {
        header(0x023E, 18);
        out.writeShortLE((options & 0xFF) | (state & 0xFF) << 8);
        out.writeShortLE(topRow);
        out.writeShortLE(leftCol);
        out.writeShortLE(headingColor);
        out.writeShortLE(0);
        out.writeShortLE(previewZoom);
        out.writeShortLE(normalZoom);
        out.writeShortLE(0);
        out.writeShortLE(0);
    }

    /**
     * SETUP: paper size, scale, first page number, fit to width and height (pages), the options
     * (low byte: left to right, portrait, black and white, notes, use the first page number;
     * high byte: notes at the end, how errors print) and the header and footer margins (inches,
     * the doubles' bits). The code keeps no printer resolution: 0; one copy.
     */
    public void writePageSetupRecord(int firstPage, int options, byte options2, long headerMargin, long footerMargin,
            int paperSize, int fitWidth, int fitHeight, int scale) throws IOException {
        header(0x00A1, 34);
        out.writeShortLE(paperSize);
        out.writeShortLE(scale);
        out.writeShortLE(firstPage);
        out.writeShortLE(fitWidth);
        out.writeShortLE(fitHeight);
        out.writeShortLE((options & 0xFF) | (options2 & 0xFF) << 8);
        out.writeShortLE(0);
        out.writeShortLE(0);
        out.writeLong(headerMargin);
        out.writeLong(footerMargin);
        out.writeShortLE(1);
    }

    /**
     * CODENAME of the sheet (its VBA module's name), from the bytes the sheet reader kept under
     * "VBA_XLS_NAME" (SheetRecordLoader: the record's length field and body).
     */
    public void writeStringTable(byte[] record) throws IOException {
        out.writeShortLE(0x01BA);
        out.writeBytes(record);
    }

    /** SCL: the sheet's zoom as a fraction (75 over 100). */
    public void writeBlankRecord(int numerator, int denominator) throws IOException {
        header(0x00A0, 4);
        out.writeShortLE(numerator);
        out.writeShortLE(denominator);
    }

    /** A record holding one 16-bit value (PROTECT 18, OBJPROTECT 99, SCENPROTECT 221 ...). */
    public void writeSheetRange(int type, int value) throws IOException {
        shortRecord(type, value);
    }

    /**
     * FEATHEADR of the sheet protection (isf 2): what users may still do on the protected sheet
     * (objects, scenarios, formatting, inserting, deleting, selecting locked cells, sorting,
     * filtering, pivot tables, selecting unlocked cells), as BiffStyleWriter.getSolverFlags folds
     * them.
     */
    public void writeSheetHeader(int allowed) throws IOException {
        header(0x0867, 23);
        out.writeShortLE(0x0867);
        out.writeShortLE(0);
        out.writeLong(0L);
        out.writeShortLE(2);
        out.writeByte(1);
        out.writeIntLE(-1);
        out.writeIntLE(allowed);
    }

    /**
     * FEAT of the sheet protection (isf 2): a range users may edit on the protected sheet, its
     * title and areas ({first row, last row, first column, last column} each, as
     * BiffStyleWriter.writeSolverRanges takes them from the range's name); no password, no
     * security descriptor.
     */
    public void writeObjectGroup(String title, int[] areas) throws IOException {
        String s = title == null ? "" : title;
        int count = areas.length / 4;
        header(0x0868, 12 + 2 + 1 + 4 + 2 + 4 + 2 + 8 * count + 4 + 4 + 3 + 2 * s.length());
        out.writeShortLE(0x0868);
        out.writeShortLE(0);
        out.writeLong(0L);
        out.writeShortLE(2);
        out.writeByte(0);
        out.writeIntLE(0);
        out.writeShortLE(count);
        out.writeIntLE(0);
        out.writeShortLE(0);
        for (int i = 0; i < count; i++) {
            out.writeShortLE(areas[4 * i]);
            out.writeShortLE(areas[4 * i + 1]);
            out.writeShortLE(areas[4 * i + 2]);
            out.writeShortLE(areas[4 * i + 3]);
        }
        out.writeIntLE(0);
        out.writeIntLE(0);
        out.writeShortLE(s.length());
        out.writeByte(1);
        out.writeChars(s.toCharArray());
    }

    /** SHEETEXT: the sheet tab's colour (a palette index). */
    public void writeDefaultSpan(int colorIndex) throws IOException {
        header(0x0862, 20);
        out.writeShortLE(0x0862);
        out.writeShortLE(0);
        out.writeLong(0L);
        out.writeIntLE(20);
        out.writeIntLE(colorIndex & 0x7F);
    }

    /** DVAL: the number of DV records that follow; no drop-down object. */
    public void writeFontCount(int count) throws IOException {
        header(0x01B2, 18);
        out.writeShortLE(0);
        out.writeIntLE(0);
        out.writeIntLE(0);
        out.writeIntLE(-1);
        out.writeIntLE(count);
    }

    /*
     * Data validation (DV) and conditional formats (CONDFMT, CF). Their formulas are parsed
     * formulas: a constant goes out as one token (ptgStr 0x17, ptgNum 0x1F, ptgBool 0x1D).
     */

    private void writeStrToken(String s, int wide) throws IOException {
        out.writeByte(0x17);
        out.writeByte(s.length());
        out.writeByte(wide);
        if (wide != 0) {
            out.writeChars(s.toCharArray());
        } else {
            for (int i = 0; i < s.length(); i++) {
                out.writeByte(s.charAt(i));
            }
        }
    }

    /** An XLUnicodeString of DV; an empty one is a single null character, as the format wants. */
    private void writeDvString(String s) throws IOException {
        String text = s == null || s.length() == 0 ? "\0" : s;
        out.writeShortLE(text.length());
        out.writeByte(1);
        out.writeChars(text.toCharArray());
    }

    /**
     * DV's start: the options (type, error style, explicit list, blanks allowed, no drop-down,
     * show input and error messages, operator) and its four texts (input title, error title,
     * input message, error message). The length is written by writeLengthPrefix.
     */
    public void writeHeaderFooterStrings(int options, String promptTitle, String errorTitle, String prompt,
            String error) throws IOException {
        header(0x01BE, 0);
        out.writeIntLE(options);
        writeDvString(promptTitle);
        writeDvString(errorTitle);
        writeDvString(prompt);
        writeDvString(error);
    }

    /** A DV formula given as its tokens (none: an empty formula). */
    public void writeOptionalBytes(int length, byte[] tokens) throws IOException {
        out.writeShortLE(tokens == null ? 0 : length);
        out.writeShortLE(0);
        if (tokens != null) {
            out.writeBytes(tokens, 0, length);
        }
    }

    /**
     * A DV formula that is a string constant (length: the token's size, 3 and the characters; wide:
     * two bytes a character). The kind of value (1, 3 list, 7, 0 a number as text) does not change
     * the token.
     */
    public void writeTextRecord(int kind, int length, int wide, String s) throws IOException {
        out.writeShortLE(length);
        out.writeShortLE(0);
        writeStrToken(s, wide);
    }

    /** A DV formula that is a number constant (length 9). */
    public void writeDoubleRecord(int length, long bits) throws IOException {
        out.writeShortLE(length);
        out.writeShortLE(0);
        out.writeByte(0x1F);
        out.writeLong(bits);
    }

    /** DV's range: one range, rows top..bottom, columns left..right. */
    public void writeIndexedRange(int top, int bottom, int left, int right) throws IOException {
        out.writeShortLE(1);
        out.writeShortLE(top);
        out.writeShortLE(bottom);
        out.writeShortLE(left);
        out.writeShortLE(right);
    }

    /** The length of the record whose length field is at position: all written after it. */
    public void writeLengthPrefix(int position) throws IOException {
        out.writeShortAt(position, out.position() - (position + 2));
    }

    /**
     * CONDFMT: the number of CF records that follow, the number of ranges (one) and the range
     * (rows top..bottom, columns left..right) as bounds and as the one range.
     */
    public void writeRangeHeader(int count, int ranges, int top, int bottom, int left, int right) throws IOException {
        header(0x01B0, 14 + 8 * ranges);
        out.writeShortLE(count);
        out.writeShortLE(0);
        out.writeShortLE(top);
        out.writeShortLE(bottom);
        out.writeShortLE(left);
        out.writeShortLE(right);
        out.writeShortLE(ranges);
        for (int i = 0; i < ranges; i++) {
            out.writeShortLE(top);
            out.writeShortLE(bottom);
            out.writeShortLE(left);
            out.writeShortLE(right);
        }
    }

    /*
     * A CF formula: its size goes to the record's cce field at position (record start + 6 for
     * the first formula, + 8 for the second), its tokens after what is written.
     */

    /** A string constant (length 3 and the characters; wide: two bytes a character). */
    public void writeNamedStringRecord(int position, int length, int wide, String s) throws IOException {
        out.writeShortAt(position, length);
        writeStrToken(s, wide);
    }

    /** Compiled tokens. */
    public void writeBytesRecord(int position, byte[] tokens) throws IOException {
        out.writeShortAt(position, tokens.length);
        out.writeBytes(tokens);
    }

    /** A number constant (length 9). */
    public void writeLongRecord(int position, int length, long bits) throws IOException {
        out.writeShortAt(position, length);
        out.writeByte(0x1F);
        out.writeLong(bits);
    }

    /** A boolean constant (length 2). */
    public void writeFlagRecord(int position, boolean value, int length) throws IOException {
        out.writeShortAt(position, length);
        out.writeByte(0x1D);
        out.writeByte(value ? 1 : 0);
    }

    /*
     * CF (0x01B1), a conditional format's rule, as BiffStyleWriter.writeFormulaCell writes it:
     * writeExtendedFormat gives the record header and the 12 fixed bytes, then come the DXFN's
     * blocks that are set (font, border, pattern: writeSheetViewRecord, writeBorderRecord,
     * writeAlignment, in this order), then the two formulas' tokens; writeObjectData patches the
     * length and the formulas' sizes at the end. Each block marks itself in the DXFN's flags
     * (its ibitAtr bit, and clears the "not changed" bits of what it specifies).
     */
    /** Where the DXFN flags of the CF record being written stand. */
    private int cfFlagsAt = -1;
    private int cfFlags;

    /**
     * The CF record's header and fixed part: ct (1 cell value, 2 formula), cp (the comparison),
     * cce1 and cce2 (0 until the formulas are written), the DXFN flags with every attribute "not
     * changed" (alignment, protection, borders, pattern, number format and font index bits 0-21)
     * and no block, and the DXFN's second flags word.
     */
    public void writeExtendedFormat(int ct, int cp) throws IOException {
        header(0x01B1, 12);
        out.writeByte(ct);
        out.writeByte(cp);
        out.writeShortLE(0);
        out.writeShortLE(0);
        cfFlagsAt = out.position();
        cfFlags = 0x003FFFFF;
        out.writeIntLE(cfFlags);
        out.writeShortLE(0);
    }

    private void setCfFlags(int set, int clear) throws IOException {
        cfFlags = (cfFlags | set) & ~clear;
        out.writeIntAt(cfFlagsAt, cfFlags);
    }

    /**
     * The CF's font block (DXFFntD, 118 bytes): no font name, the height unchanged (-1), ts
     * (italic 2, strike-out 128), bls (400 normal, 700 bold), uls (1 single, 2 double), icvFore
     * (-1 when not set) and the "not changed" words of the styles, underline and weight:
     * italic and weight are set when the cell style gives bold/italic (style), the strike-out
     * with delLine, the underline with uType. The CF range (row, col, rowEx, colEx) has no place
     * in the block; the caller passes it along.
     */
    public void writeSheetViewRecord(int ts, int bls, int uls, int icvFore, int row, int col, int rowEx,
            int colEx, boolean style, boolean uType, boolean delLine) throws IOException {
        out.writeByte(0);
        out.writeZeros(63);
        out.writeIntLE(-1);
        out.writeIntLE(ts);
        out.writeShortLE(bls);
        out.writeShortLE(0);
        out.writeByte(uls);
        out.writeByte(0);
        out.writeShortLE(0);
        out.writeIntLE(icvFore);
        out.writeIntLE(0);
        out.writeIntLE((style ? 0 : 2) | (delLine ? 0 : 0x80));
        out.writeIntLE(1);
        out.writeIntLE(uType ? 0 : 1);
        out.writeIntLE(style ? 0 : 1);
        out.writeIntLE(0);
        out.writeIntLE(-1);
        out.writeIntLE(-1);
        out.writeShortLE(1);
        setCfFlags(0x04000000, 0);
    }

    /**
     * The CF's border block (DXFBdr, 8 bytes): the four sides' line styles (4 bits each: left,
     * right, top, bottom) and colours (7 bits each), no diagonal; the four sides are then set.
     */
    public void writeBorderRecord(byte top, byte bottom, byte left, byte right, int colorTop, int colorBottom,
            int colorLeft, int colorRight) throws IOException {
        out.writeIntLE((left & 0xF) | (right & 0xF) << 4 | (top & 0xF) << 8 | (bottom & 0xF) << 12
                | (colorLeft & 0x7F) << 16 | (colorRight & 0x7F) << 23);
        out.writeIntLE((colorTop & 0x7F) | (colorBottom & 0x7F) << 7);
        setCfFlags(0x10000000, 0x3C00);
    }

    /**
     * The CF's pattern block (DXFPat, 4 bytes) of a solid fill: fls 1 and the colour as both the
     * foreground and the background colour index; the pattern and both colours are then set.
     */
    public void writeAlignment(int colorIndex) throws IOException {
        out.writeShortLE(1 << 10);
        out.writeShortLE((colorIndex & 0x7F) | (colorIndex & 0x7F) << 7);
        setCfFlags(0x20000000, 0x70000);
    }

    /** The CF record's length (at position) and its two formulas' sizes (at position + 4 and + 6). */
    public void writeObjectData(int position, int length, int length1, int length2) throws IOException {
        out.writeShortAt(position, length);
        out.writeShortAt(position + 4, length1);
        out.writeShortAt(position + 6, length2);
    }

    /** HEADER (true) or FOOTER: the header/footer text; an empty one writes an empty record. */
    public void writeHeaderFooter(String text, boolean header) throws IOException {
        int type = header ? 0x0014 : 0x0015;
        if (text == null || text.length() == 0) {
            header(type, 0);
            return;
        }
        header(type, 3 + 2 * text.length());
        out.writeShortLE(text.length());
        out.writeByte(1);
        out.writeChars(text.toCharArray());
    }

    /**
     * SELECTION of a pane: the active cell and the selected ranges (the active cell alone when
     * there are none).
     */
    public void writeMergeCells(int activeRow, int activeCol, int pane, BasicRange[] ranges) throws IOException {
        int n = ranges == null || ranges.length == 0 ? 1 : ranges.length;
        int active = 0;
        for (int i = 0; ranges != null && i < ranges.length; i++) {
            BasicRange r = ranges[i];
            if (r.getStartRow() <= activeRow && activeRow <= r.getEndRow()
                    && r.getStartColumn() <= activeCol && activeCol <= r.getEndColumn()) {
                active = i;
                break;
            }
        }
        header(0x001D, 9 + 6 * n);
        out.writeByte(pane);
        out.writeShortLE(activeRow);
        out.writeShortLE(activeCol);
        out.writeShortLE(active);
        out.writeShortLE(n);
        if (ranges == null || ranges.length == 0) {
            out.writeShortLE(activeRow);
            out.writeShortLE(activeRow);
            out.writeByte(activeCol);
            out.writeByte(activeCol);
            return;
        }
        for (BasicRange r : ranges) {
            out.writeShortLE(r.getStartRow());
            out.writeShortLE(r.getEndRow());
            out.writeByte(r.getStartColumn());
            out.writeByte(r.getEndColumn());
        }
    }

    /** MERGECELLS: the merged ranges, at most 1026 a record. */
    public void writeMergedRanges(BasicRange[] ranges) throws IOException {
        for (int start = 0; start < ranges.length; start += 1026) {
            int n = Math.min(1026, ranges.length - start);
            header(0x00E5, 2 + 8 * n);
            out.writeShortLE(n);
            for (int i = start; i < start + n; i++) {
                BasicRange r = ranges[i];
                out.writeShortLE(r.getStartRow());
                out.writeShortLE(r.getEndRow());
                out.writeShortLE(r.getStartColumn());
                out.writeShortLE(r.getEndColumn());
            }
        }
    }

    /** BOOLERR holding a boolean. */
    public void writeBoolErrRecord(int row, int col, int xf, boolean value) throws IOException {
        writeBoolErr(row, col, xf, value ? 1 : 0, 0);
    }

    /** BOOLERR holding an error code. */
    public void writeBoolErrValue(int row, int col, int xf, byte error) throws IOException {
        writeBoolErr(row, col, xf, error, 1);
    }

    private void writeBoolErr(int row, int col, int xf, int value, int isError) throws IOException {
        header(0x0205, 8);
        out.writeShortLE(row);
        out.writeShortLE(col);
        out.writeShortLE(xf);
        out.writeByte(value);
        out.writeByte(isError);
    }

    /**
     * FORMULA: the cell, its cached value (8 bytes as FormulaTokenWriter encodes it), the
     * recalculation flag and the parsed expression.
     */
    public void writeFormulaRecord(int row, int col, int xf, byte[] value, int calcFlag, byte[] expression)
            throws IOException {
        writeFormulaRecordExtended(row, col, xf, value, calcFlag, expression, null);
    }

    /** FORMULA whose expression is followed by its extra data (array constants and the like). */
    public void writeFormulaRecordExtended(int row, int col, int xf, byte[] value, int calcFlag,
            byte[] expression, byte[] extra) throws IOException {
        int extraLength = extra == null ? 0 : extra.length;
        header(0x0006, 22 + expression.length + extraLength);
        out.writeShortLE(row);
        out.writeShortLE(col);
        out.writeShortLE(xf);
        out.writeBytes(value, 0, 8);
        out.writeShortLE(calcFlag);
        out.writeIntLE(0);
        out.writeShortLE(expression.length);
        out.writeBytes(expression);
        if (extraLength > 0) {
            out.writeBytes(extra);
        }
    }

    /** ARRAY: the expression shared by the cells of an array formula's range. */
    public void writeArrayFormula(int firstRow, int lastRow, int firstCol, int lastCol, int calcFlag,
            byte[] expression) throws IOException {
        writeArrayFormulaPair(firstRow, lastRow, firstCol, lastCol, calcFlag, expression, null);
    }

    /** ARRAY whose expression is followed by its extra data. */
    public void writeArrayFormulaPair(int firstRow, int lastRow, int firstCol, int lastCol, int calcFlag,
            byte[] expression, byte[] extra) throws IOException {
        int extraLength = extra == null ? 0 : extra.length;
        header(0x0221, 14 + expression.length + extraLength);
        out.writeShortLE(firstRow);
        out.writeShortLE(lastRow);
        out.writeByte(firstCol);
        out.writeByte(lastCol);
        out.writeShortLE(calcFlag);
        out.writeIntLE(0);
        out.writeShortLE(expression.length);
        out.writeBytes(expression);
        if (extraLength > 0) {
            out.writeBytes(extra);
        }
    }

    /**
     * TABLE: a data table's range, its flags (4 row input, 8 two inputs) and the input cells
     * (the second row 16384 when there is one input only).
     */
    public void writeRangeRecord(int firstRow, int lastRow, int firstCol, int lastCol, int flags,
            int inputRow1, int inputCol1, int inputRow2, int inputCol2) throws IOException {
        header(0x0236, 16);
        out.writeShortLE(firstRow);
        out.writeShortLE(lastRow);
        out.writeByte(firstCol);
        out.writeByte(lastCol);
        out.writeShortLE(flags);
        out.writeShortLE(inputRow1);
        out.writeShortLE(inputCol1);
        out.writeShortLE(inputRow2);
        out.writeShortLE(inputCol2);
    }

    /** STRING: a formula's text result, in 16-bit (unicode 1) or 8-bit characters. */
    public void writeStringRecord(String text, int unicode) throws IOException {
        int n = text.length();
        header(0x0207, 3 + (unicode == 1 ? 2 * n : n));
        out.writeShortLE(n);
        out.writeByte(unicode);
        if (unicode == 1) {
            out.writeChars(text.toCharArray());
        } else {
            for (int i = 0; i < n; i++) {
                out.writeByte(text.charAt(i));
            }
        }
    }

    /** EOF of the sheet's substream. */
    public void writeEofMarker() throws IOException {
        header(0x000A, 0);
    }

    /** CLSID_StdHyperlink, the class of a HLINK's hyperlink object. */
    private static final byte[] STD_HYPERLINK = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9,
            (byte) 0xBA, (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    /** CLSID_URLMoniker. */
    private static final byte[] URL_MONIKER = {(byte) 0xE0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9,
            (byte) 0xBA, (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};

    /**
     * HLINK: the cells' hyperlink ([MS-XLS] HLink with an [MS-OSHARED] hyperlink object), the
     * inverse of SheetRecordReader2.readHyperlink: its shown text, target frame, target (a URL or
     * mail address as a URL moniker, any other address - a file path - as a moniker saved as a
     * string) and the place in the target.
     */
    public void writeHyperlinkText(emo.url.HyperLink link, int rwFirst, int rwLast, int colFirst, int colLast)
            throws IOException {
        String text = link.getText();
        String frame = link.getFrameName();
        String target = link.getUrl();
        String location = link.getLocation();
        boolean url = target != null && (target.indexOf("://") > 0 || target.startsWith("mailto:"));
        int flags = 0;
        int length = 8 + 16 + 8;
        if (text != null) {
            flags |= 0x14;
            length += 4 + (text.length() + 1) * 2;
        }
        if (frame != null) {
            flags |= 0x80;
            length += 4 + (frame.length() + 1) * 2;
        }
        if (target != null) {
            flags |= url ? 0x3 : 0x101;
            length += url ? 16 + 4 + (target.length() + 1) * 2 : 4 + (target.length() + 1) * 2;
        }
        if (location != null) {
            flags |= 0x8;
            length += 4 + (location.length() + 1) * 2;
        }
        header(0x01B8, length);
        out.writeShortLE(rwFirst);
        out.writeShortLE(rwLast);
        out.writeShortLE(colFirst);
        out.writeShortLE(colLast);
        out.writeBytes(STD_HYPERLINK, 0, 16);
        out.writeIntLE(2);
        out.writeIntLE(flags);
        if (text != null) {
            writeHyperlinkString(text);
        }
        if (frame != null) {
            writeHyperlinkString(frame);
        }
        if (target != null) {
            if (url) {
                out.writeBytes(URL_MONIKER, 0, 16);
                out.writeIntLE((target.length() + 1) * 2);
                writeUtf16(target);
            } else {
                writeHyperlinkString(target);
            }
        }
        if (location != null) {
            writeHyperlinkString(location);
        }
    }

    /** A hyperlink string: its length in characters with the closing null, then the characters. */
    private void writeHyperlinkString(String s) throws IOException {
        out.writeIntLE(s.length() + 1);
        writeUtf16(s);
    }

    private void writeUtf16(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.writeShortLE(s.charAt(i));
        }
        out.writeShortLE(0);
    }

    /*
     * Scenarios: SCENMAN, then a SCENARIO record a scenario (BiffStyleWriter.writeRowRecord: its
     * name, the changing cells as reference text, the author, locked and hidden).
     */

    /** SCENMAN: the number of scenarios that follow, the first current and shown, no result cells. */
    public void writeRecordPadding(int count) throws IOException {
        header(0x00AE, 8);
        out.writeShortLE(count);
        out.writeShortLE(0);
        out.writeShortLE(0);
        out.writeShortLE(0);
    }

    /**
     * SCENARIO: the changing cells' count, locked, hidden, the lengths of the name, comment (none)
     * and user name, the name and user name, the cells (row, column) and their values; a cell's
     * value is the text of the extra row object at its place (the first slot), empty without one.
     */
    public void writeNameDefinition(Object[] extraNames, String author, String name, String range, boolean locked,
            boolean hidden) throws IOException {
        java.util.List<int[]> cells = parseCells(range);
        String user = author == null ? "" : author;
        String[] values = new String[cells.size()];
        int length = 7 + 3 + 2 * name.length() + 3 + 2 * user.length() + 4 * cells.size();
        for (int i = 0; i < values.length; i++) {
            Object[] row = extraNames != null && i < extraNames.length ? (Object[]) extraNames[i] : null;
            values[i] = row != null && row.length > 0 && row[0] != null ? row[0].toString() : "";
            length += 3 + 2 * values[i].length();
        }
        header(0x00AF, length);
        out.writeShortLE(cells.size());
        out.writeByte(locked ? 1 : 0);
        out.writeByte(hidden ? 1 : 0);
        out.writeByte(name.length());
        out.writeByte(0);
        out.writeByte(user.length());
        writeUnicode(name);
        writeUnicode(user);
        for (int[] cell : cells) {
            out.writeShortLE(cell[0]);
            out.writeShortLE(cell[1]);
        }
        for (String value : values) {
            writeUnicode(value);
        }
    }

    /** LABELRANGES (the row and column header ranges of the sheet's tables): none. */
    public void writeTableHeader() throws IOException {
        header(0x015F, 4);
        out.writeShortLE(0);
        out.writeShortLE(0);
    }

    /*
     * Consolidation sources (the rows CRange reads: 0 own book, 1 book name, 2 book path, 3 sheet
     * id, 4 a name source; 5 the source itself, a name or reference text).
     */

    /** DCONNAME: the source's name and, for another book's name, its encoded file. */
    public void writeSheetName(Object[] source) throws IOException {
        String name = source.length > 5 && source[5] != null ? source[5].toString() : "";
        String file = Boolean.TRUE.equals(source[0]) ? "" : encodeBook(source, "");
        header(0x0052, 3 + 2 * name.length() + 2 + (file.length() > 0 ? 1 + 2 * file.length() : 0));
        writeUnicode(name);
        out.writeShortLE(file.length());
        if (file.length() > 0) {
            out.writeByte(1);
            out.writeChars(file.toCharArray());
        }
    }

    /** DCONREF: the source range and its encoded sheet (and book). */
    public void writeRefFormula(emo.ss.model.WorkBook book, Object[] source) throws IOException {
        java.util.List<int[]> cells = parseCells(source.length > 5 && source[5] != null ? source[5].toString() : "");
        int[] first = cells.isEmpty() ? new int[2] : cells.get(0);
        int[] last = cells.isEmpty() ? first : cells.get(cells.size() - 1);
        Sheet sheet = source[3] instanceof Integer ? book.getSheet(((Integer) source[3]).intValue()) : null;
        String sheetName = sheet == null ? "" : sheet.getName();
        String file = Boolean.TRUE.equals(source[0]) ? "\u0002" + sheetName : encodeBook(source, sheetName);
        header(0x0051, 6 + 2 + 1 + 2 * file.length());
        out.writeShortLE(first[0]);
        out.writeShortLE(last[0]);
        out.writeByte(first[1]);
        out.writeByte(last[1]);
        out.writeShortLE(file.length());
        out.writeByte(1);
        out.writeChars(file.toCharArray());
    }

    /** Another book's encoded path: 1, the directories (separator 3), the book in brackets, the sheet. */
    private static String encodeBook(Object[] source, String sheetName) {
        String path = source[2] == null ? "" : source[2].toString().replace('\\', '\u0003').replace('/', '\u0003');
        return "\u0001" + path + "[" + (source[1] == null ? "" : source[1]) + "]" + sheetName;
    }

    /** A string with its 16-bit length and the wide flag. */
    private void writeUnicode(String s) throws IOException {
        out.writeShortLE(s.length());
        out.writeByte(1);
        out.writeChars(s.toCharArray());
    }

    /**
     * The cells (row, column, 0-based) of reference text such as "A1", "$B$2:C3" or "A1,B2"
     * (a sheet part before '!' is skipped); a range gives its cells row by row.
     */
    private static java.util.List<int[]> parseCells(String text) {
        java.util.List<int[]> cells = new java.util.ArrayList<int[]>();
        if (text == null) {
            return cells;
        }
        for (String part : text.split("[,;]")) {
            String ref = part.substring(part.lastIndexOf('!') + 1).replace("$", "").trim().toUpperCase();
            String[] ends = ref.split(":");
            int[] a = parseCell(ends[0]);
            int[] b = ends.length > 1 ? parseCell(ends[1]) : a;
            if (a == null || b == null) {
                continue;
            }
            for (int r = Math.min(a[0], b[0]); r <= Math.max(a[0], b[0]); r++) {
                for (int c = Math.min(a[1], b[1]); c <= Math.max(a[1], b[1]); c++) {
                    cells.add(new int[]{r, c});
                }
            }
        }
        return cells;
    }

    private static int[] parseCell(String ref) {
        int i = 0;
        int column = 0;
        while (i < ref.length() && ref.charAt(i) >= 'A' && ref.charAt(i) <= 'Z') {
            column = column * 26 + ref.charAt(i++) - 'A' + 1;
        }
        if (i == 0 || i == ref.length()) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(ref.substring(i)) - 1, column - 1};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
