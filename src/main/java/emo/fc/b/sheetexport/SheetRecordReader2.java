package emo.fc.b.sheetexport;

import app.fc.RecordReader;
import emo.draw.shape.ShapeObject;
import emo.fc.drawing.DrawingWriter;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.ole.CompoundFile;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.model.Cell;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.unit.UnitUtil;
import emo.url.HyperLink;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The worksheet loader of a binary (BIFF8) workbook, one for the workbook (WorkBookReader makes it
 * at the first worksheet and resets it between sheets): it reads a worksheet's substream, from
 * after its BOF to its EOF, into the sheet's cells. It also holds the chart sheets' titles and
 * legend positions that WorkBookReader gathers for HeaderFooterComposer. Its statics are values of
 * the cell records that the other readers share.
 */
public final class SheetRecordReader2 {

    private final WorkBook workBook;
    private final RecordReader stream;
    private final CompoundFile compoundFile;
    /** The shared strings (SST) that LABELSST cells index. */
    private final Object[] sharedObjects;
    /** The font of each XF record, in record order (DoorsBiffParser.xfIndexes). */
    private final int[] styleIds;
    /** The height of the workbook's default font, in pixels. */
    public int fontHeight;
    /** The chart sheets' titles: [0] the subtitle, [1] the title, by sheet index. */
    public String[][] titles;
    public ShapeObject[][] titleShapes;
    /** The chart sheets' legend positions by sheet index (0: the default). */
    public int[] legendPositions;
    /** The reader of the pivot tables' caches, handed on from the globals. */
    private BiffSheetReader sheetReader;
    /** The solver's formulas by sheet name, as the globals gave them. */
    private Hashtable<String, Hashtable<Integer, Formula>> formulaCache;
    private final CellGrid cellTable;
    private Vector<BasicRange> merges;
    /** The sheet being read and its aux sheet. */
    private Sheet sheet;
    private AuxSheet auxSheet;
    /** The cell and cached result of the last FORMULA record, for a STRING record after it. */
    private int formulaRow = -1;
    private int formulaCol = -1;
    /** The workbook's formula parser, which reads a FORMULA record's tokens from the stream. */
    private FormulaParser parser;

    public SheetRecordReader2(WorkBook workBook, RecordReader stream, CompoundFile compoundFile,
            Object[] sharedObjects, int[] styleIds) {
        this.workBook = workBook;
        this.stream = stream;
        this.compoundFile = compoundFile;
        this.sharedObjects = sharedObjects;
        this.styleIds = styleIds;
        this.cellTable = new CellGrid(workBook.getLibSet());
        this.cellTable.reset();
    }

    public void setSheetReader(BiffSheetReader sheetReader) {
        this.sheetReader = sheetReader;
    }

    public void setFormulaCache(Hashtable<String, Hashtable<Integer, Formula>> formulaCache) {
        this.formulaCache = formulaCache;
    }

    /** Clears what the last sheet left, before the next one is read. */
    public void reset() {
        this.cellTable.reset();
        this.merges = null;
        this.formulaRow = -1;
        this.formulaCol = -1;
    }

    /** The formula of cce token bytes at the stream's position, null when the parser gives none. */
    private Formula readFormula(int cce) {
        try {
            return this.parser == null ? null : this.parser.parseFormula(cce);
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Lets go of what the reader holds when the workbook has been read (WorkBookReader.dispose). */
    public void release() {
        reset();
        this.titles = null;
        this.titleShapes = null;
        this.legendPositions = null;
        this.sheetReader = null;
        this.parser = null;
        this.formulaCache = null;
    }

    /**
     * Reads the worksheet whose BOF record the stream has just passed, up to its EOF, into sheet:
     * the values of its cells (shared strings, numbers, RK numbers, booleans and errors, blanks,
     * the cached results of formulas), its rows' and columns' sizes, hidden and outline states, the default row
     * height and column width, and its merged ranges; its drawing (MSODRAWING, OBJ and an embedded
     * chart's BOF..EOF) goes to DrawingWriter, which reads its shapes and charts. parser is the
     * workbook's formula parser (WorkBookReader sets it on the stream): a formula it reads keeps its cached result, one it does not (a
     * shared formula's reference) is read as its cached result.
     */
    public void loadSheet(Sheet sheet, AuxSheet auxSheet, FormulaParser parser) {
        reset();
        this.parser = parser;
        this.sheet = sheet;
        this.auxSheet = auxSheet;
        int depth = 0;
        while (true) {
            int id = this.stream.readUnsignedShort();
            int length = this.stream.readUnsignedShort();
            int end = this.stream.getPosition() + length;
            try {
                if (id == 0x809) {
                    depth++;
                } else if (id == 0x0A) {
                    if (depth == 0) {
                        this.stream.seek(end);
                        break;
                    }
                    depth--;
                } else if (depth == 0 && id == 0xEC) {
                    // the sheet's drawing: its shapes, and the OBJ records of its charts with their
                    // substreams (DrawingWriter reads them as it reads a chart sheet's drawing)
                    this.stream.seek(end - length - 2);
                    DrawingWriter drawing = new DrawingWriter();
                    drawing.setStreams(this.stream, new app.fc.BufferedRandomFile(
                            new java.io.File(emo.fc.attr.BiffUtil.getTempFilePath("xlsshape.data")), "rw"));
                    try {
                        drawing.readSheetDrawing(sheet, DoorsBiffParser.colorPalette, this.compoundFile, true, null);
                    } finally {
                        drawing.release();
                    }
                    // the stream stands at the record that ended the drawing
                    continue;
                } else if (depth == 0) {
                    readCellRecord(id, length);
                }
            } catch (RuntimeException e) {
                SheetObjectUtil.printError(e);
            }
            this.stream.seek(end);
            if (end >= this.stream.size()) {
                break;
            }
        }
        Cell[][] cells = this.cellTable.getTrimmedCells();
        if (cells != null) {
            sheet.getSheetData().setDataArray(cells);
        }
        if (this.merges != null) {
            sheet.setMergeVector(this.merges);
        }
    }

    private void readCellRecord(int id, int length) {
        switch (id) {
            case 0xFD: { // LABELSST
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                int attr = attrIndex(this.stream.readUnsignedShort());
                int index = this.stream.readInt();
                Object text = this.sharedObjects != null && index >= 0 && index < this.sharedObjects.length
                        ? this.sharedObjects[index] : null;
                this.cellTable.setCell(row, col, ShareObject.getCell(text, attr));
                break;
            }
            case 0x204: { // LABEL
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                int attr = attrIndex(this.stream.readUnsignedShort());
                int count = this.stream.readUnsignedShort();
                int option = this.stream.readUnsignedByte();
                this.cellTable.setCell(row, col, ShareObject.getCell(this.stream.readString(count, option & 1), attr));
                break;
            }
            case 0x203: { // NUMBER
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                int attr = attrIndex(this.stream.readUnsignedShort());
                this.cellTable.setCell(row, col, ShareObject.getCell(toNumber(this.stream.readDouble()), attr));
                break;
            }
            case 0x27E: { // RK
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                int attr = attrIndex(this.stream.readUnsignedShort());
                this.cellTable.setCell(row, col, ShareObject.getCell(toNumber(readBytes(this.stream.readInt())), attr));
                break;
            }
            case 0xBD: { // MULRK: row, first column, (XF, RK) pairs, last column
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                for (int n = (length - 6) / 6; n > 0; n--, col++) {
                    int attr = attrIndex(this.stream.readUnsignedShort());
                    this.cellTable.setCell(row, col, ShareObject.getCell(toNumber(readBytes(this.stream.readInt())), attr));
                }
                break;
            }
            case 0x201: { // BLANK
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                this.cellTable.setCell(row, col, ShareObject.getCell(null, attrIndex(this.stream.readUnsignedShort())));
                break;
            }
            case 0xBE: { // MULBLANK: row, first column, XFs, last column
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                for (int n = (length - 6) / 2; n > 0; n--, col++) {
                    this.cellTable.setCell(row, col, ShareObject.getCell(null, attrIndex(this.stream.readUnsignedShort())));
                }
                break;
            }
            case 0x205: { // BOOLERR
                int row = this.stream.readUnsignedShort();
                int col = this.stream.readUnsignedShort();
                int attr = attrIndex(this.stream.readUnsignedShort());
                int value = this.stream.readUnsignedByte();
                int isError = this.stream.readUnsignedByte();
                this.cellTable.setCell(row, col, ShareObject.getCell(isError == 1
                        ? (Object) FormulaParser.toCommonError(value) : Boolean.valueOf(value != 0), attr));
                break;
            }
            case 0x06: { // FORMULA: its cached result (a string result follows in a STRING record)
                this.formulaRow = this.stream.readUnsignedShort();
                this.formulaCol = this.stream.readUnsignedShort();
                int attr = attrIndex(this.stream.readUnsignedShort());
                Object value = this.cellTable.readCellValue(this.stream);
                this.stream.skip(6); // the flags and the chain cell
                Formula formula = readFormula(this.stream.readUnsignedShort());
                if (formula != null) {
                    formula.setValue(value);
                }
                this.cellTable.setCell(this.formulaRow, this.formulaCol, ShareObject.getCell(formula != null ? formula : value, attr));
                break;
            }
            case 0x207: { // STRING: the string result of the FORMULA before it
                if (this.formulaRow >= 0) {
                    int count = this.stream.readUnsignedShort();
                    int option = this.stream.readUnsignedByte();
                    Cell cell = this.cellTable.getCell(this.formulaRow, this.formulaCol);
                    String text = this.stream.readString(count, option & 1);
                    if (cell != null && cell.getCellValue() instanceof Formula) {
                        ((Formula) cell.getCellValue()).setValue(text);
                    } else {
                        this.cellTable.setCell(this.formulaRow, this.formulaCol, ShareObject.getCell(
                                text, cell != null ? cell.getAttrIndex() : -1));
                    }
                    this.formulaRow = -1;
                }
                break;
            }
            case 0x208: { // ROW: its height, hidden and outline state, as the BIFF5 reader keeps them
                int row = this.stream.readUnsignedShort();
                this.stream.skip(2);
                int lastCol = this.stream.readUnsignedShort();
                int height = (int) (this.stream.readUnsignedShort() * UnitUtil.pixelScale / 20.0F + .5);
                if (height >= 0x24C) {
                    height = this.sheet.getGlobalRowHeight();
                }
                this.stream.skip(4);
                int flags = this.stream.readUnsignedByte();
                int level = flags & 7;
                int options = (flags >> 5) & 3;
                if (height == 0) {
                    options |= 1;
                }
                this.cellTable.setBorderedCell(row, -1, options, height, level, lastCol, false);
                break;
            }
            case 0x7D: { // COLINFO: the columns' width (1/256 of a character), hidden state and level
                int firstCol = this.stream.readUnsignedShort();
                int lastCol = this.stream.readUnsignedShort();
                int width = this.stream.readUnsignedShort();
                this.stream.skip(2);
                int options = this.stream.readUnsignedByte();
                int level = this.stream.readUnsignedByte() & 7;
                if ((options & 1) == 1 && width == 0) {
                    width = -1;
                }
                Cell header = ShareObject.getCell(ShareObject.getHeaderItem(
                        (int) (width * this.fontHeight / 256.0F + 0.5), options & 3, level, 0xFF000000), -1);
                this.cellTable.fillColumnRange(firstCol, Math.min(lastCol, 255), header);
                break;
            }
            case 0x55: { // DEFCOLWIDTH: the default column width in characters, into the aux sheet
                int chars = this.stream.readUnsignedShort() + 1;
                this.auxSheet.setCellObjectForFC(201, 7,
                        Double.valueOf(UnitUtil.fromPixelsUnit((int) (chars * this.fontHeight + 0.5))));
                break;
            }
            case 0x225: { // DEFAULTROWHEIGHT: the default row height and its flags
                int option = this.stream.readUnsignedByte();
                this.stream.skip(1);
                if ((option & 1) == 1) {
                    this.auxSheet.setCellObjectForFC(201, 5, Integer.valueOf(1));
                }
                if ((option & 2) == 2) {
                    Integer keepEmpty = (Integer) this.auxSheet.getCellObjectForFC(201, 4);
                    this.auxSheet.setCellObjectForFC(201, 4, Integer.valueOf(keepEmpty != null ? keepEmpty.intValue() | 1 : 1));
                    this.cellTable.setKeepEmpty(true);
                }
                int height = (int) (this.stream.readUnsignedShort() * UnitUtil.pixelScale / 20f + 0.5);
                this.cellTable.setDefaultRowHeight(height);
                this.auxSheet.setCellObjectForFC(201, 6, Float.valueOf(UnitUtil.fromPixelsUnit(height)));
                break;
            }
            case 0xE5: { // MERGECELLS: a count of ranges (first row, last row, first column, last column)
                int count = this.stream.readUnsignedShort();
                if (this.merges == null) {
                    this.merges = new Vector<BasicRange>();
                }
                for (int i = 0; i < count; i++) {
                    int firstRow = this.stream.readUnsignedShort();
                    int lastRow = this.stream.readUnsignedShort();
                    int firstCol = this.stream.readUnsignedShort();
                    int lastCol = this.stream.readUnsignedShort();
                    this.merges.addElement(new BasicRange(firstRow, firstCol, lastRow, lastCol));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The attribute index of a cell's XF. The globals keep only each XF's font (styleIds), not
     * the cell format that XF stands for: cells take the default format (-1) until they do.
     */
    private int attrIndex(int xf) {
        return -1;
    }

    /** A whole number as a Long (the form the other readers give the sheet), else a Double. */
    private static Object toNumber(double value) {
        return value == (long) value ? (Object) ShareObject.getLong((long) value) : Double.valueOf(value);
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

    /** The class ids of the monikers a hyperlink object holds: URL moniker and file moniker. */
    private static final byte[] URL_MONIKER = {(byte) 0xE0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA,
            (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    private static final byte[] FILE_MONIKER = {0x03, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x46};

    /**
     * A hyperlink object ([MS-OSHARED] Hyperlink Object: the data of a word document's HYPERLINK
     * field, the body of a workbook's HLINK after its range and class id) that starts offset bytes
     * after the stream's position and takes at most length bytes: its target (a URL or a file
     * path, with "..\" for each level up), the place in the target, the shown text and the
     * target frame, put into link (a new one when null). Null when the data is no hyperlink object
     * or ends early.
     */
    public static HyperLink readHyperlink(int offset, int length, RecordReader stream, HyperLink link) {
        int start = stream.getPosition() + offset;
        int end = start + length;
        try {
            stream.seek(start);
            if (length < 8 || stream.readInt() != 2) {
                return null;
            }
            int flags = stream.readInt();
            HyperLink result = link != null ? link : new HyperLink();
            if ((flags & 0x10) != 0) {
                result.setName(readHyperlinkString(stream, end));
            }
            if ((flags & 0x80) != 0) {
                result.setTargetFrame(readHyperlinkString(stream, end));
            }
            if ((flags & 0x1) != 0) {
                String target;
                if ((flags & 0x100) != 0) {
                    target = readHyperlinkString(stream, end);
                } else {
                    target = readMoniker(stream, end);
                }
                if (target != null) {
                    result.setAddress(target);
                }
            }
            if ((flags & 0x8) != 0) {
                result.setLocation(readHyperlinkString(stream, end));
            }
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A length (characters, the closing null included) and that many UTF-16 characters. */
    private static String readHyperlinkString(RecordReader stream, int end) {
        int count = stream.readInt();
        if (count < 0 || stream.getPosition() + count * 2 > end) {
            throw new IllegalStateException("hyperlink string past its data");
        }
        return readChars(stream, count);
    }

    /** count UTF-16 characters, up to the first null. */
    private static String readChars(RecordReader stream, int count) {
        StringBuilder sb = new StringBuilder(count);
        boolean ended = false;
        for (int i = 0; i < count; i++) {
            char c = (char) stream.readUnsignedShort();
            if (c == 0) {
                ended = true;
            }
            if (!ended) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The target of a URL or file moniker (null for any other moniker). */
    private static String readMoniker(RecordReader stream, int end) {
        byte[] clsid = new byte[16];
        stream.read(clsid, 0, 16);
        if (java.util.Arrays.equals(clsid, URL_MONIKER)) {
            int size = stream.readInt();
            if (size < 0 || stream.getPosition() + size > end) {
                throw new IllegalStateException("URL past its data");
            }
            int dataEnd = stream.getPosition() + size;
            StringBuilder url = new StringBuilder();
            while (stream.getPosition() + 2 <= dataEnd) {
                char c = (char) stream.readUnsignedShort();
                if (c == 0) {
                    break;
                }
                url.append(c);
            }
            stream.seek(dataEnd);
            return url.toString();
        }
        if (java.util.Arrays.equals(clsid, FILE_MONIKER)) {
            int upLevels = stream.readUnsignedShort();
            int ansiLength = stream.readInt();
            if (ansiLength < 0 || stream.getPosition() + ansiLength > end) {
                throw new IllegalStateException("path past its data");
            }
            byte[] ansi = new byte[ansiLength];
            stream.read(ansi, 0, ansiLength);
            int n = 0;
            while (n < ansiLength && ansi[n] != 0) {
                n++;
            }
            String path = new String(ansi, 0, n);
            // endServer, version number, 16 + 4 reserved bytes
            stream.skip(2 + 2 + 16 + 4);
            int unicodeSize = stream.readInt();
            if (unicodeSize > 0) {
                int bytes = stream.readInt();
                stream.skip(2);
                path = readChars(stream, bytes / 2);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < upLevels; i++) {
                sb.append("..\\");
            }
            return sb.append(path).toString();
        }
        return null;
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
