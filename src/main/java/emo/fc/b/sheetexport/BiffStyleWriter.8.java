package emo.fc.b.sheetexport;
import com.android.java.awt.Rectangle;

import emo.ss.border.AutoFill;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.ChartObject;
import emo.cell.attr.ObjectLinkAttr;
import emo.common.config.format.FormatTables;
import emo.draw.shape.ShapeObject;
import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.DirEntry;
import emo.fc.ole.VbaExtractor;
import emo.fc.ole.Workbook;
import emo.fc.b.biff.SheetBiffWriter;
import emo.fc.drawing.SheetDrawingWriter;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.drawing.SlideReadContext;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.storage.TypeRegistry;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.view.EmbedTable;
import emo.text.style2.DocumentModel;
import emo.text.font.FontFileParseKit;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import unnamed.IntIndexMap;

/**
 * BIFF (.xls) 写出器。
 *
 * 把内存中的{@link WorkBook}、选区或内嵌图表写成 .xls 复合文档
 * （{@code Root Entry} → {@code Workbook} 流、摘要信息流、可选的 VBA 工程）。
 */
public class BiffStyleWriter implements BiffElement {

    // 当前写出模式，写出结束后复位为 0
    private static byte writeState;
    /** 目标文件所在目录 */
    protected static String defaultFontName;
    /** 已生成的字体记录数据 */
    private Vector<Object> attrRecords;
    private int attrCount;  // attrRecords 中追加的记录数
    private Vector<String> numberFormats; // 自定义数字格式列表
    private IntList formatTable; // 自定义数字格式的索引表
    private Vector<int[]> xfRecords; // XF（Extended Format）记录集合
    private AttrSet styleTable; // 属性索引到 XF 数据的映射
    private AttrSet attrCache; // 属性索引到单元格属性的映射
    private int xfCount; // XF 记录数
    private Vector<ShapeObject> drawObjects;

    private SheetDrawingWriter chartWriter;
    private SheetDrawingWriter drawingWriter;

    private int[] colorMap;  // 选区范围：起始行、结束行、起始列、结束列
    private int activeSheet; // 选区所在工作表的 ID
    private StringBuffer textBuffer;

    private IntList stringTable2;

    /** 工作簿带有 VBA 工程时为 true */
    private boolean enabled;
    /** 实际写出的 WorkBook */
    private WorkBook workBook;
    private SheetData2 sharedAttrLib;

    private Sheet sheet; // 当前正在写出的 Sheet
    private AuxSheet cellData;

    private SheetRecordWriter recordWriter; // 工作表记录写出器
    private long[] sheetOffsets;
    private Vector<int[]> cellRecordRanges;
    private byte[] rawData;
    private CellAttrCache cache;
    private CompoundFileWriter cellStyleLib; // 复合文档写出器
    private AttrStyleManager styleManager;
    private DocumentModel docModel;
    private LibSet libSet;
    private DCellAttr defaultAttr;

    private int[] fontData = new int[7]; // 当前字体数据
    private IntIndexMap indexMap = new IntIndexMap();
    private int[] colWidths;

    private int[] defaultXfData = new int[9]; // 当前 XF 数据
    private int[][][] zoneTable = new int[][][]{{{0}}, {{1}}, {{5}}};

    /**
     * 把图表及其数据写成一个内嵌工作簿。
     * 出错时返回 null。
     */
    public Workbook writeSheetBody(ChartObject spcl, Object markData) {
        writeState = 12;
        Workbook result;
        try {
            DirEntry rootEntry = new DirEntry();
            rootEntry.setName("Root Entry");
            rootEntry.setType(5);
            rootEntry.setModifiedTime(0);
            result = new Workbook(rootEntry);
            this.cellData = spcl.getData();
            this.sheet = (Sheet) this.cellData.getMainSheet();
            this.workBook = this.sheet.getBook();
            libSet = this.workBook.getLibSet();
            sharedAttrLib = this.workBook.getSharedAttrLib();
            collectCellAttrs();
            int sheetIdx = spcl.getIndex();
            BufferedRandomFile bfr = new BufferedRandomFile(BiffUtil.newTempFile("sheet.txt"), "");
            ShapeObject[] tmpObjs = CellAttrUtil.getShapes(cellData, sheetIdx);
            SheetDrawingWriter objectWriter = null;
            BufferedRandomFile chartBfr = null;
            SlideReadContext context;
            if (tmpObjs != null) {
                this.styleManager = ComposeHelper.getStyleManager(this.sheet);
                this.docModel = new WPDocument(this.cellData, -1);
                context = new SlideReadContext();
                context.setForExport(true);
                objectWriter = new SheetDrawingWriter(null, context, this);
                objectWriter.setSheet(this.sheet);
                Rectangle r = spcl.getView().getBounds();
                chartBfr = objectWriter.writeShapes(tmpObjs, r.width, r.height, (byte) 2);
            } else {
                context = null;
            }
            SheetBiffWriter xlswriter = new SheetBiffWriter(bfr, this.cellData, sheetIdx, 2);
            xlswriter.drawing = chartBfr;
            xlswriter.setStyleWriter(this);
            xlswriter.setSource(markData);
            if (xlswriter.write()) {
                rootEntry.setClassId(FormatTables.CLASS_ID_CHART);
                writeChartParts(result, spcl, bfr, xlswriter, objectWriter);
                if (objectWriter != null) {
                    objectWriter.release();
                    context.clear();
                }
                bfr.flush();
                if (this.cellStyleLib == null) {
                    this.cellStyleLib = new CompoundFileWriter();
                }
                BufferedRandomFile brf = new BufferedRandomFile(BiffUtil.newNamedTempFile(".objInfo"), "", 6);
                brf.writeShort(512);
                brf.writeInt(851971);
                result.addChild(this.cellStyleLib.createEntry("", 2, brf, -1, 0), 0);
                BufferedRandomFile cl = new BufferedRandomFile(BiffUtil.newNamedTempFile(".compObj"), "", 100);
                cl.write(new byte[]{});
                result.addChild(this.cellStyleLib.createEntry("", 2, cl, -1, 0), 0);

                BufferedRandomFile secondOle = new BufferedRandomFile(BiffUtil.newTempFile(""), "", FormatTables.CHART_STREAM_DATA.length);
                secondOle.write(FormatTables.CHART_STREAM_DATA);
                result.addChild(this.cellStyleLib.createEntry("", 2, secondOle, -1, 0), 0);
                return result;
            }
            rootEntry.setClassId(FormatTables.CLASS_ID_SHEET);
            DCellAttr dca = this.workBook.getDefAttr();
            if (dca == null) {
                dca = new DCellAttr();
            }
            writeFont(1, null, dca);
            int[] fontArray = new int[7];
            System.arraycopy(this.fontData, 0, fontArray, 0, 7);
            int[] oldXf = new int[7];
            System.arraycopy(this.fontData, 0, oldXf, 0, 7);
            oldXf[0] = 180;
            oldXf[2] = 32767;
            int oldFmt = 0;
            // 读取默认格式
            int numberFormatCount = this.numberFormats.size();
            if (dca.hasNumber) {
                String numFmt = dca.numberFormat;
                if ((numFmt != null) && (!"General".equalsIgnoreCase(numFmt))) {
                    oldFmt = 176 + numberFormatCount;
                    this.numberFormats.addElement(numFmt);
                    this.formatTable.add(dca.numberIndex);
                }
            }

            int dcAttrIndex = libSet.getDCAttrIndex(dca);
            if (dcAttrIndex > -1) {
                this.attrCache.putAttr(dcAttrIndex, dca);
            }
            buildXf(dca, 0, oldFmt);
            int[] xfArray = new int[9];
            System.arraycopy(this.defaultXfData, 0, xfArray, 0, 9);

            this.styleTable.putXf(dcAttrIndex, xfArray);
            int[] boldXf = new int[9];
            System.arraycopy(xfArray, 0, boldXf, 0, 9);
            boldXf[2] = (0xFFF4 | boldXf[2]);

            writeFont(5, null, dca);
            this.attrRecords.addElement(this.fontData.clone());
            this.attrCount += 1;

            int sepIndex = this.attrCount + 7;
            writeFont(6, null, dca);
            this.attrRecords.addElement(this.fontData.clone());
            this.attrCount += 1;

            int styleFmt = numberFormatCount > 0 ? 176 + numberFormatCount : 0;
            int[] desc = new int[9];
            System.arraycopy(xfArray, 0, desc, 0, 9);
            desc[0] = 7;
            desc[1] = styleFmt;
            this.xfRecords.add(desc);
            this.xfCount += 1;

            int[] desc1 = new int[9];
            System.arraycopy(desc, 0, desc1, 0, 9);
            desc1[0] = sepIndex;
            this.xfRecords.add(desc1);
            this.xfCount += 1;
            // 写出数据表
            int[] rows = CellAttrUtil.getSeriesIds(this.cellData, sheetIdx, false);
            int rowCount = rows == null ? 0 : rows.length;
            byte[][] seriesRecords = null;
            BufferedRandomFile sheetBfr = new BufferedRandomFile(BiffUtil.newTempFile("sheet.txt"), "");
            this.recordWriter = new SheetRecordWriter(sheetBfr);

            this.recordWriter.writeBeginRecord();
            this.recordWriter.writeType((byte) 0);
            this.recordWriter.writeDefaults();
            this.recordWriter.writeSetting(SettingsAccessor.getDefault());
            this.recordWriter.writePrintHeaders();
            this.recordWriter.writeGridSettings();
            this.recordWriter.writeFlag(true);
            this.recordWriter.writeSheetSettings(sheet);
            this.recordWriter.writeRecord(21, this.cellData);
            this.recordWriter.writePair(1, 5);
            writeReportInfo(this.sheet.getReportInfo(), 1);
            this.recordWriter.writeLayout();

            this.recordWriter.writeRange(10, 13);

            if (rowCount > 0) {
                seriesRecords = new byte[rowCount * 4][];
                int[] strIndexes = new int[rowCount];
                for (int i = 0; i < rowCount; i++) {
                    strIndexes[i] = CellAttrUtil.getAttribute(this.cellData, sheetIdx, 655360, rows[i], 16244);
                }
                int row = 0;
                this.recordWriter.writeRow(0, 13, 19, 64, 0, 15);
                for (int i = 0; i < rowCount; i++) {
                    int inc = strIndexes[i] * 4;
                    String objName = null;
                    ObjectLinkAttr objAttr = CellAttrUtil.getSeries(this.cellData, sheetIdx, rows[i]);
                    String text = AutoFill.getText(this.cellData, objAttr);
                    if (text != null && text.length() != 0) {
                        objName = text;
                    } else if (AutoFill.findAttribute(objAttr, 16236, this.cellData, sheetIdx) != null) {
                        objName = CellValueUtil.getName(this.cellData, sheetIdx, rows[i]);
                    }
                    if ((objName != null) && (objName.length() != 0)) {
                        seriesRecords[inc] = new byte[]{};
                        seriesRecords[inc][15] = (byte) row;
                        seriesRecords[inc][16] = (byte) (row >>> 8);
                        this.recordWriter.writeLabel(row, 0, 15, objName);
                    } else {
                        seriesRecords[inc] = new byte[]{};
                    }
                    String[] texts = CellValueUtil.getTexts(this.cellData, sheetIdx, rows[i], -1, null);
                    int textCount;
                    if ((texts != null) && ((textCount = texts.length) != 0)) {
                        if (textCount == 1) {
                            seriesRecords[inc + 2] = new byte[]{};
                            seriesRecords[inc + 2][15] = (byte) row;
                            seriesRecords[inc + 2][16] = (byte) (row >>> 8);
                            this.recordWriter.writeLabel(row, 1, 15, texts[0]);
                            row++;
                            this.recordWriter.writeRow(row, 13, 19, 64, 0, 15);
                        } else {
                            seriesRecords[inc + 2] = new byte[]{};
                            seriesRecords[inc + 2][15] = seriesRecords[inc + 2][17] = (byte) row;
                            seriesRecords[inc + 2][16] = seriesRecords[inc + 2][18] = (byte) (row >>> 8);
                            seriesRecords[inc + 2][21] = (byte) textCount;
                            seriesRecords[inc + 2][22] = (byte) (textCount >>> 8);
                            for (int j = 1; j <= textCount; j++) {
                                this.recordWriter.writeLabel(row, j, 15, texts[j - 1]);
                            }
                            row++;
                            this.recordWriter.writeRow(row, 13, 19, 64, 0, 15);
                        }
                    } else {
                        seriesRecords[inc + 2] = new byte[]{};
                    }
                    double[] values = CellValueUtil.getNumbers(this.cellData, sheetIdx, rows[i], -1);
                    int valueCount;
                    if ((values != null) && ((valueCount = values.length) != 0)) {
                        if (valueCount == 1) {
                            seriesRecords[inc + 1] = new byte[]{};
                            seriesRecords[inc + 1][15] = (byte) row;
                            seriesRecords[inc + 1][16] = (byte) (row >>> 8);
                            if (!Double.isNaN(values[0])) {
                                this.recordWriter.writeNumber(row, 1, 15, Double.doubleToLongBits(values[0]));
                            }
                            row++;
                            this.recordWriter.writeRow(row, 13, 19, 64, 0, 15);
                        } else {
                            seriesRecords[inc + 1] = new byte[]{};
                            seriesRecords[inc + 1][15] = seriesRecords[inc + 1][17] = (byte) row;
                            seriesRecords[inc + 1][16] = seriesRecords[inc + 1][18] = (byte) (row >>> 8);
                            seriesRecords[inc + 1][21] = (byte) valueCount;
                            seriesRecords[inc + 1][22] = (byte) (valueCount >>> 8);
                            for (int j = 1; j <= valueCount; j++) {
                                if (!Double.isNaN(values[j - 1])) {
                                    this.recordWriter.writeNumber(row, j, 15, Double.doubleToLongBits(values[j - 1]));
                                }
                            }
                            row++;
                            this.recordWriter.writeRow(row, 13, 19, 64, 0, 15);
                        }
                    } else {
                        seriesRecords[inc + 1] = new byte[]{};
                    }
                    double[] arrayOfDouble = CellValueUtil.getSecondNumbers(this.cellData, sheetIdx, rows[i], -1);
                    int secondCount;
                    if ((arrayOfDouble != null) && ((secondCount = arrayOfDouble.length) != 0)) {
                        if (arrayOfDouble.length == 1) {
                            seriesRecords[inc + 3] = new byte[]{};
                            seriesRecords[inc + 3][14] = (byte) row;
                            seriesRecords[inc + 3][15] = (byte) (row >>> 8);
                            if (!Double.isNaN(arrayOfDouble[0])) {
                                this.recordWriter.writeNumber(row, 1, 15, Double.doubleToLongBits(arrayOfDouble[0]));
                            }
                            row++;
                            this.recordWriter.writeRow(row, 13, 19, 64, 0, 15);
                        } else {
                            seriesRecords[inc + 3] = new byte[]{};
                            seriesRecords[inc + 3][15] = seriesRecords[inc + 3][17] = (byte) row;
                            seriesRecords[inc + 3][16] = seriesRecords[inc + 3][18] = (byte) (row >>> 8);
                            seriesRecords[inc + 3][21] = (byte) arrayOfDouble.length;
                            seriesRecords[inc + 3][22] = (byte) (arrayOfDouble.length >>> 8);
                            for (int j = 1; j <= secondCount; j++) {
                                if (!Double.isNaN(arrayOfDouble[j - 1])) {
                                    this.recordWriter.writeNumber(row, j, 15, Double.doubleToLongBits(arrayOfDouble[j - 1]));
                                }
                            }
                            row++;
                            this.recordWriter.writeRow(row, 13, 19, 64, 0, 15);
                        }
                    } else {
                        seriesRecords[inc + 3] = new byte[]{};
                    }
                }
            }
            this.recordWriter.writeBytes(new byte[]{});

            this.recordWriter.writeEnd();
            xlswriter.setSeriesRecords(seriesRecords);
            xlswriter.writeShape((ShapeObject) null);
            sheetBfr.seek(0);
            sheetOffsets = new long[2];
            sheetOffsets[1] = bfr.length();
            BiffUtil.copy(sheetBfr, bfr, sheetBfr.length());
            sheetBfr.close();

            BufferedRandomFile bookBfr = new BufferedRandomFile(BiffUtil.newTempFile("workBook.txt"), "");
            WorkbookRecordWriter writer = new WorkbookRecordWriter(bookBfr, this);
            writer.writeBegin();
            writeWorkBook(writer, bookBfr, fontArray, oldXf, boldXf, xfArray, markData, objectWriter);
            if (objectWriter != null) {
                objectWriter.release();
                context.clear();
            }
            // 把数据表流接到工作簿流之后
            bfr.seek(0);
            BiffUtil.copy(bfr, bookBfr, bfr.length());
            bfr.close();
            result.addChild(new CompoundFileWriter().createEntry("Workbook", 2, bookBfr, -1, 0));
        } catch (Exception e) {
            SheetObjectUtil.handleException(e);
            return null;
        } finally {
            writeState = 0;
        }
        return result;
    }

    /**
     * 把选区或内嵌表格写成一个 Workbook 流。
     */
    public Workbook exportSelection(Object markDate, Workbook oleFile, CompoundFileWriter ole) throws IOException {
        if (markDate == null) {
            return null;
        }
        this.cellStyleLib = ole;
        this.sheet = null;
        if (markDate instanceof LinkRangeValue) { // 选区
            writeState = 2;
            LinkRangeValue markScope = (LinkRangeValue) markDate;
            this.sheet = markScope.getSheet();
            this.colorMap = new int[4];
            this.colorMap[0] = markScope.getStartRow();
            this.colorMap[1] = markScope.getEndRow();
            this.colorMap[2] = markScope.getStartColumn();
            this.colorMap[3] = markScope.getEndColumn();
            if ((this.sheet != null) && (isMergedRange(this.colorMap, this.sheet))) {
                Object pageObj = this.sheet.getCellValue(this.colorMap[0], this.colorMap[2]);
                if ((pageObj != null) && (65536 == TypeRegistry.codeOf(pageObj.getClass()))) {
                    ChartObject spcl = (ChartObject) pageObj;
                    Workbook chartBook = writeSheetBody(spcl, markScope);
                    ((DirEntry) oleFile.getEntry()).setClassId(((DirEntry) chartBook.getEntry()).getClassId());
                    return chartBook.getChild(chartBook.getChildCount() - 1);
                }
            }
        } else if (markDate instanceof EmbedTable) {
            writeState = 10;
            EmbedTable table = (EmbedTable) markDate;
            this.sheet = table.getSheet();
            if (this.sheet == null) {
                return null;
            }
            RegionViewModel rvm;
            int r;
            int c;
            if (this.sheet.getSheetViewModel(this.sheet.getID()) != null
                    && (rvm = this.sheet.getSheetViewModel(this.sheet.getID()).getRegionViewModel(0)) != null) {
                r = rvm.getStartRow();
                c = rvm.getStartColumn();
            } else {
                c = 0;
                r = 0;
            }
            this.colorMap = new int[] { r, r + table.getRowCount() - 1, c,
                    c + table.getColumnCount() - 1 };
        }
        if (this.sheet == null) {
            return null;
        }
        this.activeSheet = this.sheet.getID();
        this.workBook = this.sheet.getBook();
        BufferedRandomFile xlsStrm = buildWorkbook(oleFile, workBook, null, null);
        writeState = 0;
        return ole.createEntry("Workbook", 2, xlsStrm, -1, 0);
    }

    /**
     * 根据字体名构建一条 Font 记录
     * @param fontName 字体名
     * @return Font 记录数据
     */
    public byte[] buildFontRecord(String fontName) {
        int charset = 134;
        int style = 0;
        byte[] rc = null;
        if (FontFileParseKit.isEastAsianFont(fontName)) {
            if (("".equalsIgnoreCase(fontName)) || ("".equalsIgnoreCase(fontName)) || ("".equalsIgnoreCase(fontName)) || ("".equalsIgnoreCase(fontName))) {
                style = 3;
            } else if ("ＭＳ Ｐゴシック".equalsIgnoreCase(fontName)) {
                charset = 128;
            } else if ("".equalsIgnoreCase(fontName)) {
                charset = 136;
            }
        } else {
            if (("Arial".equalsIgnoreCase(fontName)) || ("Arial Black".equalsIgnoreCase(fontName)) ||
                    ("Arial Narrow".equalsIgnoreCase(fontName)) || ("Century Gothic".equalsIgnoreCase(fontName)) ||
                    ("Haettenschweiler".equalsIgnoreCase(fontName)) || ("Impact".equalsIgnoreCase(fontName)) ||
                    ("Lucida Sans Unicode".equalsIgnoreCase(fontName)) ||
                    ("Microsoft Sans Serif".equalsIgnoreCase(fontName)) ||
                    ("Tahoma".equalsIgnoreCase(fontName)) || ("Trebuchet MS".equalsIgnoreCase(fontName)) ||
                    ("Verdana".equalsIgnoreCase(fontName)) || ("Default".equalsIgnoreCase(fontName)) ||
                    ("Dialog".equalsIgnoreCase(fontName)) || ("Lucida Sans".equalsIgnoreCase(fontName)) ||
                    ("Sans Serif".equalsIgnoreCase(fontName))) {
                charset = 0;
                style = 2;
            } else if (("Courier New".equalsIgnoreCase(fontName)) || ("Lucida Console".equalsIgnoreCase(fontName)) ||
                    ("Dialog Input".equalsIgnoreCase(fontName))) {
                charset = 0;
                style = 3;
            } else if (("Comic Sans MS".equalsIgnoreCase(fontName)) || ("Monotype Corsiva".equalsIgnoreCase(fontName))) {
                charset = 0;
                style = 4;
            } else if ("MS Outlook".equalsIgnoreCase(fontName)) {
                charset = 2;
            } else if (!"Arial Unicode MS".equalsIgnoreCase(fontName)) {
                charset = 0;
                style = 1;
            }
        }
        int len = fontName.length();
        rc = encodeUtf16(fontName, len);
        rc[11] = (byte) style;
        rc[12] = (byte) charset;
        rc[14] = (byte) len; // 字体名长度
        rc[15] = (byte) 1;
        return rc;
    }

    @Override
    public void beginWriting() {
        BiffUtil.prepareTempDir();
    }

    @Override
    public void dispose() {
        workBook = null;
        recordWriter = null;
        sheetOffsets = null;

        colWidths = null;
        fontData = null;
        rawData = null;


        zoneTable = null;

        defaultAttr = null;
        attrCache = null;


        if (chartWriter != null) {
            chartWriter.release();
            chartWriter = null;
        }
        if (drawingWriter != null) {
            drawingWriter.release();
            drawingWriter = null;
        }
        drawObjects = null;

        cellRecordRanges = null;
        if (cache != null) {
            cache.clear();
            cache = null;
        }
        if (textBuffer != null) {
            textBuffer = null;
        }
        if (stringTable2 != null) {
            stringTable2.release();
            stringTable2 = null;
        }
    }

    @Override
    public void endWriting() {
    }

    @Override
    public boolean writeFile(Object workBook, File file, String name) {
        this.workBook = (WorkBook) workBook;
        boolean rc = true;
        writeState = 0;
        try {
            BiffStyleWriter.defaultFontName = file.getParent();
            // 创建根目录项，再由它创建复合文档
            DirEntry root = new DirEntry();
            root.setName("Root Entry");
            root.setType(5);
            root.setClassId(FormatTables.CLASS_ID_BOOK);
            root.setModifiedTime(0);
            Workbook stlRoot = new Workbook(root);
            this.cellStyleLib = new CompoundFileWriter();
            // 1. 获取 VBA 工程
            Workbook proj = VbaExtractor.extract(this.workBook
                    .getParent(), this.workBook.getBookID(),
                    "_VBA_PROJECT_CUR");
            if (proj != null) {
                this.enabled = true;
            }
            // 2. 建立 workBook 流
            Workbook book = this.cellStyleLib.createEntry("Workbook", 2, null, -1, 0);
            stlRoot.addChild(book);
            BufferedRandomFile xls = buildWorkbook(stlRoot, this.workBook,
                    this.workBook.getParent().getDocumentName(), this.workBook.getParent().getDocumentInfo());
            ((DirEntry) book.getEntry()).setData(xls);//设置book的data

            BufferedRandomFile pps = new BufferedRandomFile(BiffUtil.join(BiffUtil
                    .getTempDir(), "sumInfo.txt"), "");
            BufferedRandomFile doc = new BufferedRandomFile(BiffUtil.join(BiffUtil
                    .getTempDir(), "docSumInfo.txt"), "");

            writeSummaryInfo(this.workBook.getParent(), doc, pps);

            // 如果 VBA 工程存在，则加到根目录下
            if (proj != null) {
                DirEntry dest = (DirEntry) proj.getEntry();
                dest.setName("_VBA_PROJECT_CUR");
                dest.setType(1);
                stlRoot.addChild(proj);
            }
            // 3. 完成对目录项的生成,然后保存.
            stlRoot.addChild(this.cellStyleLib.createEntry("", 2, pps, -1, 0));
            stlRoot.addChild(this.cellStyleLib.createEntry("", 2, doc, -1, 0));
            this.cellStyleLib.prepare(stlRoot);
            rc = this.cellStyleLib.save(stlRoot, file);
        } catch (Exception e) {
            SheetObjectUtil.handleException(e);
            rc = false;
        }
        return rc;
    }
}
