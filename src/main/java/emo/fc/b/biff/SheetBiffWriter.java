package emo.fc.b.biff;

import com.android.java.awt.Color;

import app.fc.BufferedRandomFile;
import emo.cell.attr.CellAttrUtil;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.b.sheetexport.BiffStyleWriter;
import emo.print.PageSetup;
import emo.cell.attr.ObjectLinkAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.ss.border.AutoFill;
import emo.ss.model.data.LinkRangeValue;
import emo.unit.UnitUtil;

import java.io.IOException;

/**
 * Writes the BIFF substream of one chart: the reverse of SheetRecordLoader. Each record the loader
 * reads is written here from the model fields the loader fills, in the loader's order: the sheet
 * header (readSheetHeader: BOF, print records, palette, drawing, up to CHART 4098), then the chart
 * records (parseRecords: SCL 160, FRAME 4146, SERIES 4099, SHTPROPS 4164, TEXT 4133, AXISPARENT
 * 4161, DAT 4195, END 4148), then what readCellRecords reads after them (CODENAME 442) and EOF.
 * <p>
 * The mode is the loader's readMode: 0 a chart embedded in a drawing (ShapeWriter), 1 a chart
 * sheet of a workbook (print records are written), 2 a chart object with its own data sheet.
 * The record pieces are written by CellRecordWriter (series), CellPainter (texts),
 * ChartBiffWriter (axis groups) and the StyleReader of the chart (frames, ends).
 */
public class SheetBiffWriter {
    /** The chart's own drawing (MSODRAWING/OBJ records as SheetDrawingWriter left them), or null. */
    public BufferedRandomFile drawing;
    /** The drawing of an embedded chart's shapes (mode 0), or null. */
    public BufferedRandomFile shapeStream;

    private BufferedRandomFile out;
    private AuxSheet sheet;
    private int index;
    private int mode;
    private byte[] codeName;
    private ShapeObject owner;
    private Object source;
    private byte[][] seriesRecords;
    private StyleReader styleHelper;
    private int fixupPosition = -1;

    public SheetBiffWriter(BufferedRandomFile out, AuxSheet sheet, int index, int mode) {
        this(out, sheet, index, mode, null);
    }

    /**
     * @param codeName the sheet's CODENAME record (length and body) as the loader keeps it under
     *                 "VBA_XLS_NAME", or null
     */
    public SheetBiffWriter(BufferedRandomFile out, AuxSheet sheet, int index, int mode, byte[] codeName) {
        this.out = out;
        this.sheet = sheet;
        this.index = index;
        this.mode = mode;
        this.codeName = codeName;
        // The record pieces (CellRecordWriter, CellPainter, ChartBiffWriter, ChartWriter) take the
        // chart's StyleReader through StyleReader.getInstance(): it is made here for this chart,
        // as the loader makes it for the chart it reads. Nothing is read through it.
        this.styleHelper = StyleReader.create(null, sheet, index);
        // The chart's default font, which the texts of kind 1 and the font index records compare
        // with: key 10 of the chart's own attributes (0x30000), where CellFormatParser.parse(2)
        // stores the DEFAULTTEXT font (as parse(12) stores the data table's at 0x60000).
        this.styleHelper.defaultIndex = CellAttrUtil.lookupAttr(sheet, index, 196608, 10);
    }

    /** The book writer whose palette the colour indexes of the frames and texts refer to. */
    public void setPalette(BiffStyleWriter mapper) {
        styleHelper.setPalette(mapper);
    }

    /**
     * The book writer of the chart (its palette and fonts). Reading to review: the same role as
     * setPalette, taken by the callers of modes 0 and 2.
     */
    public void setStyleWriter(BiffStyleWriter mapper) {
        styleHelper.setPalette(mapper);
    }

    /** The chart's shape in the drawing it is embedded in (mode 0): its size is the CHART size. */
    public void setOwner(ShapeObject owner) {
        this.owner = owner;
    }

    /** What the chart object is written from: a cell range (LinkRangeValue) or a shape. */
    public void setSource(Object source) {
        this.source = source;
    }

    /**
     * The prebuilt linked-data records of the series, four per series (BiffStyleWriter builds
     * them pointing at the data sheet it wrote); CellRecordWriter writes them as they are.
     */
    public void setSeriesRecords(byte[][] records) {
        this.seriesRecords = records;
    }

    /**
     * The position in the stream of the PALETTE record's count field that writeSheet reserved:
     * the book writer patches the count and the 56 colours there after the sheet is written.
     */
    public int getFixupPosition() {
        return fixupPosition;
    }

    /**
     * Mode 2: whether the chart goes out as a chart object alone (true), or needs the data sheet
     * the caller writes before writeShape (false: the chart was made from a range of cells).
     * Nothing is written here; the chart object's records come from writeSheet.
     * Reading to review: the test on the source (a range selection) is taken from the caller's
     * two sources (BiffStyleWriter's LinkRangeValue, OleObjectBuilder's shape).
     */
    public boolean write() {
        return !(source instanceof LinkRangeValue);
    }

    /** An embedded chart (mode 0): its whole substream, the shapes' drawing from shapeStream. */
    public void write(ShapeObject shape) throws IOException {
        if (shape != null) {
            owner = shape;
        }
        writeBof();
        if (shapeStream != null) {
            copyStream(shapeStream);
        }
        writeChartRecords();
        writeValueCache();
        writeEof();
    }

    /**
     * A chart sheet or chart object (modes 1 and 2): the header records (page setup in mode 1),
     * the palette slot getFixupPosition answers (mode 2), the chart's drawing, the chart records,
     * the value cache (mode 1), the code name and EOF.
     */
    public void writeSheet(ShapeObject shape) throws IOException {
        if (shape != null) {
            owner = shape;
        }
        writeBof();
        if (mode == 1 || mode == 3) {
            writePrintRecords();
        }
        if (mode == 2) {
            // a chart object carries its own palette (the loader takes the default one when a
            // mode-2 stream has none); a chart sheet's is the book's, in the globals
            writePalette();
        }
        if (drawing != null) {
            copyStream(drawing);
        }
        writeChartRecords();
        if (mode != 2) {
            writeValueCache();
        }
        if (codeName != null) {
            out.writeShortLE(442);
            out.writeBytes(codeName);
        }
        writeEof();
    }

    /**
     * Mode 2 after the data sheet: the chart substream whose series point at that sheet through
     * the records given to setSeriesRecords.
     */
    public void writeShape(ShapeObject shape) throws IOException {
        if (shape != null) {
            owner = shape;
        }
        writeBof();
        // 4181 = 1: the series lie along rows, as BiffStyleWriter lays the data sheet out (a
        // series' name, categories and values each on a row); the loader reads the series'
        // references that way (ChartRecordReader axis type 1) and hides the rows past them.
        out.writeShortLE(4181);
        out.writeShortLE(2);
        out.writeShortLE(1);
        if (drawing != null) {
            copyStream(drawing);
        }
        writeChartRecords();
        writeEof();
    }

    // ---- header records (readSheetHeader) ----

    /** BOF of a chart substream (type 0x20), with the version values of the sheet BOFs. */
    private void writeBof() throws IOException {
        out.writeShortLE(2057);
        out.writeShortLE(16);
        out.writeShortLE(0x0600);
        out.writeShortLE(0x20);
        out.writeShortLE(0x18D9);
        out.writeShortLE(0x07CD);
        out.writeShortLE(0xC0C1);
        out.writeShortLE(0x00);
        out.writeShortLE(0x0306);
        out.writeShortLE(0x00);
    }

    private void writeEof() throws IOException {
        out.writeShortLE(10);
        out.writeShortLE(0);
    }

    /**
     * The margins (38-41) and SETUP (161) of the chart's page, from the page entry the loader
     * fills: row aux(201, 42) of the book's page sheet 600006.
     */
    private void writePrintRecords() throws IOException {
        Object page = sheet.getDoorsUnit(201, 42);
        AuxSheet pages = sheet.getParent().getSheetByIndex(600006);
        if (!(page instanceof Integer) || pages == null) {
            return;
        }
        int pageIndex = ((Integer) page).intValue();
        writeMargin(38, pages.getDoorsUnit(pageIndex, PageSetup.keyLeftMargin));
        writeMargin(39, pages.getDoorsUnit(pageIndex, PageSetup.keyRightMargin));
        writeMargin(40, pages.getDoorsUnit(pageIndex, PageSetup.keyTopMargin));
        writeMargin(41, pages.getDoorsUnit(pageIndex, PageSetup.keyBottomMargin));

        Object paper = pages.getDoorsUnit(pageIndex, PageSetup.keyPaperSize);
        Object flags = pages.getDoorsUnit(pageIndex, PageSetup.keyCenterVertical);
        boolean landscape = flags instanceof Integer && (((Integer) flags).intValue() & 1) == 1;
        out.writeShortLE(161);
        out.writeShortLE(34);
        out.writeShortLE(paper instanceof Integer ? ((Integer) paper).intValue() : 0);
        out.writeShortLE(100);
        out.writeShortLE(1);
        out.writeShortLE(1);
        out.writeShortLE(1);
        // the loader takes the page as landscape unless bit 1 (portrait) is set and bit 2 is not
        out.writeByte(landscape ? 0 : 2);
        out.writeByte(0);
        out.writeZeros(4);
        out.writeLong(Double.doubleToLongBits(toInches(pages.getDoorsUnit(pageIndex, PageSetup.keyHeaderMargin))));
        out.writeLong(Double.doubleToLongBits(toInches(pages.getDoorsUnit(pageIndex, PageSetup.keyFooterMargin))));
        out.writeShortLE(1);
    }

    private void writeMargin(int type, Object value) throws IOException {
        if (value instanceof Number) {
            out.writeShortLE(type);
            out.writeShortLE(8);
            out.writeLong(Double.doubleToLongBits(toInches(value)));
        }
    }

    /** The loader keeps margins as convertToTwentieths(inches, 0): its inverse. */
    private static double toInches(Object value) {
        return value instanceof Number ? UnitUtil.fromPixels(((Number) value).floatValue(), 0) : 0;
    }

    /**
     * PALETTE (146): 56 colours, the defaults here; the book writer patches its own palette over
     * them at getFixupPosition.
     */
    private void writePalette() throws IOException {
        out.writeShortLE(146);
        out.writeShortLE(2 + 56 * 4);
        fixupPosition = out.position();
        out.writeShortLE(56);
        for (int k = 0; k < 56; k++) {
            Color color = BiffUtil.DEFAULT_PALETTE[k + 8];
            out.writeByte(color.getRed());
            out.writeByte(color.getGreen());
            out.writeByte(color.getBlue());
            out.writeByte(0);
        }
    }

    private void copyStream(BufferedRandomFile stream) throws IOException {
        int length = stream.dataLength();
        stream.setPosition(0);
        if (length > 0) {
            stream.copyTo(out, length);
        }
    }

    /**
     * CHART (4098): 8 bytes of position, then the default column width and row height the loader
     * reads back (value * 0xffff): attributes 0x3f45/0x3f46 of the chart, or the owner's size.
     * Reading to review: the owner's size in mode 0, where the loader scales by these two.
     */
    private void writeChartSize() throws IOException {
        int width = CellAttrUtil.lookupAttrNoCreate(sheet, index, 196608, 0x3f45);
        int height = CellAttrUtil.lookupAttrNoCreate(sheet, index, 196608, 0x3f46);
        if ((width <= 0 || height <= 0) && owner != null) {
            width = (int) owner.getWidth();
            height = (int) owner.getHeight();
        }
        out.writeShortLE(4098);
        out.writeShortLE(16);
        out.writeZeros(8);
        out.writeIntLE(width > 0 ? (int) (width * 0xffffL) : 0);
        out.writeIntLE(height > 0 ? (int) (height * 0xffffL) : 0);
    }

    // ---- chart records (parseRecords) ----

    private void writeChartRecords() throws IOException {
        writeChartSize();
        styleHelper.writeEnd(out, true);
        // SCL: the loader applies the ratio to the stored sizes, so they are written at 1:1
        out.writeShortLE(160);
        out.writeShortLE(4);
        out.writeShortLE(1);
        out.writeShortLE(1);
        // PLOTGROWTH (4196), growth 1.0 each way (16.16 fixed). It must follow SCL: the loader
        // keeps SCL's length until the next record it skips, and an END met while it is kept
        // does not end the chart.
        out.writeShortLE(4196);
        out.writeShortLE(8);
        out.writeIntLE(0x10000);
        out.writeIntLE(0x10000);
        writeChartFrame();
        IntList cells = new IntList();
        writeSeries(cells);
        writeSheetProperties();
        writeDefaultText();
        writeAxisGroups();
        writeDataTable();
        styleHelper.writeEnd(out, false);
    }

    /**
     * FRAME (4146) of the chart area and its line and area formats: attributes 27 (line) and 19
     * (fill) of 0x30000, and the flags -199 the loader sets (1 auto line, 2 shadow, 4 auto fill).
     */
    private void writeChartFrame() throws IOException {
        int flags = CellAttrUtil.lookupAttr(sheet, index, 196608, -199);
        if (flags == -1) {
            flags = 0;
        }
        int line = CellAttrUtil.lookupAttr(sheet, index, 196608, 27);
        int fill = CellAttrUtil.lookupAttr(sheet, index, 196608, 19);
        out.writeShortLE(4146);
        out.writeShortLE(4);
        out.writeShortLE((flags & 2) == 2 ? 4 : 0);
        out.writeShortLE(3);
        styleHelper.writeEnd(out, true);
        out.writeBytes(styleHelper.buildBorderBytes(line, 0, -1, 0));
        out.writeBytes(styleHelper.buildFillBytes(fill, 0, false));
        if (styleHelper.hasPicture) {
            styleHelper.writeChunks(out, fill, false);
        }
        styleHelper.writeEnd(out, false);
    }

    /**
     * The SERIES records (4099, read by ChartRecordReader): one CellRecordWriter over the series
     * entries (655360) in their order, each with its data-sheet index (16244). cells holds the
     * (-series - 1, data-label flags) pairs writeRecords reads each series' ATTACHEDLABEL from
     * (the flags the loader stores at group 31, key -134).
     */
    private void writeSeries(IntList cells) throws IOException {
        int[] series = CellAttrUtil.getIndexesByType(sheet, index, false);
        if (series == null || series.length == 0) {
            return;
        }
        // the chart's data-label flags (group 31, key -134), which a series without its own (bit
        // 6, 0x40) takes as well, as ChartEditHelper.updateBorders inherits them
        int chartLabels = CellAttrUtil.findAttrIndex(sheet, index, 196608, 31, -134);
        if (chartLabels == -1 || chartLabels == Integer.MAX_VALUE) {
            chartLabels = 0;
        }
        for (int i = 0; i < series.length; i++) {
            int labels = CellAttrUtil.lookupAttrTwo(sheet, index, 655360, series[i], 31, -134);
            if (labels == -1 || labels == Integer.MAX_VALUE) {
                labels = 0;
            }
            if ((labels >> 6 & 1) == 0) {
                labels |= chartLabels;
            }
            cells.append(-series[i] - 1);
            cells.append(labels);
        }
        CellRecordWriter writer = null;
        for (int i = 0; i < series.length; i++) {
            int styleIndex = CellAttrUtil.lookupSubOtherOrDefault(sheet, index, 655360, series[i], 16244);
            if (writer == null) {
                // kind = the mode; kind 3 (fixed references, needing metrics) is no mode a caller
                // gives, the data sheet's references of mode 2 come as setSeriesRecords' records
                writer = new CellRecordWriter(out, sheet, index, series[i], styleIndex, 655360, mode, null);
                writer.setRawData(seriesRecords);
            } else {
                writer.setIndices(series[i], styleIndex, 655360);
            }
            writer.writeRecords(cells);
        }
    }

    /**
     * SHTPROPS (4164): the sheet flags -197 back into the record's options (bit 0 of the flags =
     * plot visible cells only (2), bit 1 = not sized with the window (4 clear)), and the blank
     * cell mode -196.
     */
    private void writeSheetProperties() throws IOException {
        int flags = CellAttrUtil.lookupAttr(sheet, index, 196608, -197);
        if (flags == -1) {
            flags = 1;
        }
        int options = 0;
        if ((flags & 1) == 1) {
            options |= 2;
        }
        if ((flags & 2) == 0) {
            options |= 4;
        }
        int blanks = CellAttrUtil.lookupAttr(sheet, index, 196608, -196);
        out.writeShortLE(4164);
        out.writeShortLE(4);
        out.writeShortLE(options);
        out.writeShortLE(blanks == -1 ? 0 : blanks);
    }

    /**
     * DEFAULTTEXT (4132) id 2 and its TEXT: the loader parses the text after id 2 (its font into
     * key 10 of 0x30000) and skips the others; CellPainter kind 1 writes that default font.
     */
    private void writeDefaultText() throws IOException {
        out.writeShortLE(4132);
        out.writeShortLE(2);
        out.writeShortLE(2);
        new CellPainter(out, sheet, index).writeCell(1, -1, 0);
    }

    /**
     * AXESUSED and the AXISPARENT groups (4161, read by RecordParser) with the title: written by
     * ChartBiffWriter from group 0 (it goes on to group 1 itself). The plot area is sized by the
     * chart's size (the owner's in mode 0).
     */
    private void writeAxisGroups() throws IOException {
        double[] size = null;
        if (owner != null) {
            size = new double[] {owner.getWidth(), owner.getHeight()};
        }
        new ChartBiffWriter(out, sheet, index).writeChart(0, size);
    }

    /**
     * DAT (4195) when the loader marked the chart as having one (bit 2 of -197): its options from
     * -192 of 0x60000 (the loader's 2/4/8/1 back into bits 1/2/4/8), then its LEGEND (its
     * position bytes are not kept by the loader: zeros) with the frame line 27 of 0x60000 and
     * its text (CellPainter kind 2: the font of 0x60000, the table's attributes).
     */
    private void writeDataTable() throws IOException {
        int flags = CellAttrUtil.lookupAttr(sheet, index, 196608, -197);
        if (flags == -1 || (flags & 4) != 4) {
            return;
        }
        int options = CellAttrUtil.lookupAttr(sheet, index, 0x60000, -192);
        if (options == -1) {
            options = 0;
        }
        int bits = 0;
        if ((options & 2) == 2) {
            bits |= 1;
        }
        if ((options & 4) == 4) {
            bits |= 2;
        }
        if ((options & 8) == 8) {
            bits |= 4;
        }
        if ((options & 1) == 1) {
            bits |= 8;
        }
        out.writeShortLE(4195);
        out.writeShortLE(2);
        out.writeShortLE(bits);
        styleHelper.writeEnd(out, true);
        out.writeShortLE(4117);
        out.writeShortLE(20);
        out.writeZeros(20);
        styleHelper.writeEnd(out, true);
        out.writeShortLE(4146);
        out.writeShortLE(4);
        out.writeShortLE(0);
        out.writeShortLE(3);
        styleHelper.writeEnd(out, true);
        out.writeBytes(styleHelper.buildBorderBytes(CellAttrUtil.lookupAttr(sheet, index, 0x60000, 27), 0, -1, 0));
        styleHelper.writeEnd(out, false);
        new CellPainter(out, sheet, index).writeCell(2, -1, 0);
        styleHelper.writeEnd(out, false);
        styleHelper.writeEnd(out, false);
    }

    // ---- the series' value cache after the chart (readCellRecords, modes 0 and 1) ----

    /**
     * For each cache kind the loader keeps (SIINDEX 4197: 2 categories, 1 values, 3 bubble
     * sizes), the cells of every series: column = the series' data index (16244, the index its
     * DATAFORMAT records carry), row = the point. Categories are the strings the loader stores
     * under 0x7ff7, values and sizes the numbers under 0x7ff8/0x7ff9; an empty value (NaN) is a
     * BLANK, as the loader marks it. The cell format index is 0 (the loader skips it).
     */
    private void writeValueCache() throws IOException {
        int[] series = CellAttrUtil.getIndexesByType(sheet, index, false);
        if (series == null || series.length == 0) {
            return;
        }
        int[] kinds = {2, 1, 3};
        for (int kind : kinds) {
            out.writeShortLE(4197);
            out.writeShortLE(2);
            out.writeShortLE(kind);
            for (int i = 0; i < series.length; i++) {
                ObjectLinkAttr link = CellAttrUtil.getLinkAttr(sheet, index, series[i]);
                if (link == null) {
                    continue;
                }
                int column = CellAttrUtil.lookupSubOtherOrDefault(sheet, index, 655360, series[i], 16244);
                if (kind == 2) {
                    int ref = CellOps.getEncodedCellRef(link.getOthers(), 0x7ff7);
                    Object labels = ref == Integer.MAX_VALUE ? null : sheet.getCellObject(45, ref);
                    if (labels instanceof String[]) {
                        String[] texts = (String[]) labels;
                        for (int row = 0; row < texts.length; row++) {
                            writeLabel(row, column, texts[row]);
                        }
                    }
                } else {
                    double[] values = AutoFill.getValues(sheet, link, kind == 1 ? 0x7ff8 : 0x7ff9);
                    if (values != null) {
                        for (int row = 0; row < values.length; row++) {
                            writeNumber(row, column, values[row]);
                        }
                    }
                }
            }
        }
    }

    private void writeNumber(int row, int column, double value) throws IOException {
        if (Double.isNaN(value)) {
            out.writeShortLE(513);
            out.writeShortLE(6);
            out.writeShortLE(row);
            out.writeShortLE(column);
            out.writeShortLE(0);
            return;
        }
        out.writeShortLE(515);
        out.writeShortLE(14);
        out.writeShortLE(row);
        out.writeShortLE(column);
        out.writeShortLE(0);
        out.writeLong(Double.doubleToLongBits(value));
    }

    /** LABEL (516) as BiffRecordWriter.writeLabel lays it out (16-bit characters). */
    private void writeLabel(int row, int column, String text) throws IOException {
        String s = text == null ? "" : text;
        out.writeShortLE(516);
        out.writeShortLE(9 + 2 * s.length());
        out.writeShortLE(row);
        out.writeShortLE(column);
        out.writeShortLE(0);
        out.writeShortLE(s.length());
        out.writeByte(1);
        if (s.length() > 0) {
            out.writeChars(s.toCharArray());
        }
    }
}
