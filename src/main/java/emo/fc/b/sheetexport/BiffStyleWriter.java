package emo.fc.b.sheetexport;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartObject;
import emo.core.common.data.FormatTables;
import emo.crypto.SegmentEncryptor;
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
import emo.fc.drawing.SlideReadContext;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.config.SheetUtils;
import emo.ss.formula.RecalcEngine;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Name;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.pivot.model.PivotSupport;
import emo.text.font.FontFallback;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPDocument;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.IntIndexMap;

/**
 * Writes a workbook as BIFF records.
 */
public class BiffStyleWriter implements BiffElement {

    private static byte version;

    protected static String defaultFontName;

    private byte[] rawData;

    private long bofOffset;

    private CompoundFileWriter cellStyleLib;

    private Hashtable<Integer, Vector<Name>> nameRecords;

    private Color[] palette;

    private PivotCacheWriter cache;

    private int customColorCount;

    private int[] colorMap;

    private int blockStart;

    private int blockEnd;

    private Vector<Object> attrRecords;

    private int attrCount;

    private int[] fontData = new int[7];

    private Vector<String> stringTable;

    private Vector<String> numberFormats;

    private IntList formatTable;

    private Vector<int[]> xfRecords;

    private AttrSet styleTable;

    private AttrSet attrCache;

    private int xfCount;

    private Sheet sheet;

    private Vector<Sheet> sheets;

    private AuxSheet cellData;

    private Hashtable<Object, Integer> indexMap;

    private BiffRecordWriter recordWriter;

    private long[] sheetOffsets;

    private Vector<int[]> cellRecordRanges;

    private FormulaTokenWriter formulaCompiler;

    private IntList solverSheetIds;

    private Vector<ShapeObject> drawObjects;

    private SheetDrawingWriter drawingWriter;

    private SheetDrawingWriter chartWriter;

    private SlideReadContext drawingContext;

    private SlideReadContext spareContext;

    private WorkBook workBook;

    private LibSet libSet;

    private SheetData2 sharedAttrLib;

    private DCellAttr cellAttr;

    private IntIndexMap intIndexMap = new IntIndexMap();

    private int pendingRow = -1;

    private int[] colWidths;

    private int lastRow;

    private int lastCol;

    private DCellAttr defaultAttr;

    private int stringCount;

    private Hashtable<ShapeObject, OtherApplication> otherAppCache;

    private int activeSheet;

    private DocumentModel docModel;

    private int[] windowRecord = new int[9];

    private boolean enabled;

    private IntList filterSheet;

    private AttrStyleManager styleManager;

    /** 无格式运行时复用的运行矩阵 */
    private int[][][] refMatrices = {{{0}}, {{1}}, {{5}}};

    private Vector<String> linkNames;

    private Vector<int[][]> formatTable2;

    private StringBuffer textBuffer;

    private IntList stringTable2;

    public BiffStyleWriter() {
        resetState();
    }

    private byte resolveMacroFlag(boolean applyRecalc) {
        byte flag = 1;
        if ((byte) SettingsAccessor.getRecalcType() == 1) {
            if (applyRecalc) {
                RecalcEngine.recalcFullBook(workBook);
            }
            flag = 0;
        }
        return flag;
    }

    private int indexRichText(ComposeElement element) {
        int[][] matrix;
        Integer cached = (Integer) indexMap.get(element);
        if (cached != null) {
            return cached.intValue();
        }
        if (textBuffer == null) {
            textBuffer = new StringBuffer();
        }
        String plain = ComposeHelper.getPlainText(element);
        if (plain.length() > 16448) {
            String clipped = plain.substring(0, 16448);
            matrix = refMatrices[(BiffUtil.isUnicode(clipped) ? 1 : 0)];
            textBuffer.setLength(0);
            textBuffer.append(clipped);
        } else {
            int startRow = element.getStartParaRow(null);
            int endRow = element.getEndParaRow(null);
            if (stringTable2 == null) {
                stringTable2 = new IntList();
            }
            int runIndex = 0;
            textBuffer.setLength(0);
            for (int row = startRow; row < endRow; row++) {
                int cols = cellData.getRowDataLength(row);
                for (int col = 1; col < cols; col++) {
                    DocElement cellElement = (DocElement) cellData.getCellObjectForFC(row, col);
                    int offset = textBuffer.length();
                    String text = cellElement.getText();
                    if (text == null || text.length() == 0) {
                        continue;
                    }
                    String mapped = mapSymbolChars(text);
                    textBuffer.append(mapped);
                    TextAttributes attr = cellElement.getAttributes();
                    if (attr == null || offset <= 0) {
                        continue;
                    }
                    int temp = attrCount + 7;
                    boolean skipCharset = (text.indexOf(32) != -1)
                            ? false : FontFallback.isHighPriorityLetter(text.charAt(0));
                    buildFont(attr, skipCharset);
                    int pos = findRecord(attrRecords, null, fontData);
                    if (pos == -1) {
                        attrRecords.addElement(fontData.clone());
                        attrCount++;
                        pos = temp;
                    }
                    // 字体索引与文本偏移合并存放：偏移 * 1000 + 字体索引
                    int combined = pos + offset * 1000;
                    stringTable2.add(combined);
                }
            }
            int runCount = stringTable2.size();
            int alignTag;
            if (runCount > 0) {
                matrix = new int[runCount + 1][2];
                if (BiffUtil.isUnicode(textBuffer.toString())) {
                    matrix[0][0] = 13;
                } else {
                    matrix[0][0] = 12;
                }
                for (alignTag = runCount; alignTag > 0; alignTag--) {
                    runIndex = stringTable2.get(alignTag - 1);
                    matrix[alignTag][0] = runIndex / 1000;
                    matrix[alignTag][1] = runIndex % 1000;
                }
                stringTable2.clear();
            } else {
                alignTag = BiffUtil.isUnicode(textBuffer.toString()) ? 1 : 0;
                matrix = refMatrices[alignTag];
            }
            int trimLen = textBuffer.length();
            if (trimLen > 0 && ('\r' == textBuffer.charAt(trimLen - 1)
                    || '\n' == textBuffer.charAt(trimLen - 1))) {
                textBuffer.delete(trimLen - 1, trimLen);
            }
        }
        linkNames.addElement(textBuffer.toString());
        formatTable2.addElement(matrix);
        indexMap.put((Object) element, Integer.valueOf(stringCount));
        return stringCount++;
    }

    private int indexCellString(String text, int i, boolean bl) {
        int[][] runs;
        Integer idx = (Integer) indexMap.get(text + i);
        if (idx != null) {
            return idx.intValue();
        }
        DCellAttr annoAttr = (DCellAttr) attrCache.get(i);
        if (annoAttr == null) {
            annoAttr = cellAttr;
            if (annoAttr == null) {
                annoAttr = workBook.getDefAttr();
            }
            if (annoAttr == null) {
                if (defaultAttr == null) {
                    defaultAttr = new DCellAttr();
                }
                annoAttr = defaultAttr;
            }
        }

        if (bl || !FormatUtils.hasMixedCharset(text)
                || annoAttr.enname.equals(annoAttr.asianame)) {
            runs = refMatrices[BiffUtil.isUnicode(text) ? 1 : 0];
        } else {
            int temp = attrCount + 7;
            writeFont(0, null, annoAttr);
            int enIdx = findRecord(attrRecords, null, fontData);
            if (enIdx == -1) {
                attrRecords.add(fontData.clone());
                attrCount++;
                enIdx = temp;
            }
            temp = attrCount + 7;
            writeFont(2, null, annoAttr);
            int asianIdx = findRecord(attrRecords, null, fontData);
            if (asianIdx == -1) {
                attrRecords.add(fontData.clone());
                attrCount++;
                asianIdx = temp;
            }
            runs = FormatUtils.splitByCharset(text, enIdx, asianIdx);
        }
        linkNames.addElement(text);
        formatTable2.addElement(runs);
        indexMap.put((Object) (text + i), Integer.valueOf(stringCount++));
        return stringCount - 1;
    }

    private final int findRecord(Vector vector, byte[] byArray, int[] nArray) {
        for (int i = 0; i < attrCount; ++i) {
            Object t = vector.elementAt(i);
            if (t instanceof int[]) {
                if (Arrays.equals((int[]) t, nArray)) {
                    return i + 7;
                }
                continue;
            }
            if (Arrays.equals((byte[]) t, byArray)) {
                return i + 7;
            }
        }
        return -1;
    }

    private final int findIntRecord(Vector vector, int[] nArray) {
        int n;
        int i = vector.size();
        for (n = 0; n < i; n++) {
            if (!Arrays.equals((int[]) vector.elementAt(n), nArray)) {
                continue;
            }
            n += 21;
            return n;
        }
        n = -1;
        return n;
    }

    /**
     * 写workbook流的全局记录，返回透视表存储（没有时为null）
     */
    private Workbook writeWorkbookStream(RecordWriter recordWriter,
                                         BufferedRandomFile dataRaf, int[] cellAttrIndex,
                                         int[] otherAttrIndex, int[] sheetAttrRecords,
                                         int[] defaultSheetAttrRecords, String title) throws IOException {
        recordWriter.writeInterfaceHeader();
        recordWriter.writeMms();
        recordWriter.writeInterfaceEnd();

        String userName = SettingsAccessor.getUserName();
        if (userName != null) {
            recordWriter.writeWriteAccess(userName);
        }
        boolean withProps = false;
        if (!(title != null && title.length() > 0)
                && !(withProps = workBook.getParent().getOptions().isReadOnlyRecommended())) {
            // do nothing
        } else {
            recordWriter.writeFileSharing(title,
                    SheetUtils.getSharingUser(workBook
                            .getParent()), withProps);
        }
        recordWriter.writeCodePage();
        recordWriter.writeDsf();
        recordWriter.writeExcel9File();

        int[] sheetIds;
        if (version > 9) {
            int sheetCount = sheets.size();
            sheetIds = new int[sheetCount];
            for (int i = sheetCount - 1; i >= 0; i--) {
                sheetIds[i] = ((Sheet) sheets.elementAt(i)).getID();
            }
        } else {
            sheetIds = workBook.getSheetIDArray();
        }
        recordWriter.writeTabId(sheetIds);
        if (enabled) {
            byte[] codeNameData = VbaExtractor.readVbaBytes(workBook.getParent(), workBook.getBookID(),
                    "VBA_XLS_NAME");
            if (codeNameData != null) {
                if (codeNameData.length == 1) {
                    if (codeNameData[0] == 1) {
                        recordWriter.writeVbaProject();
                    }
                } else if (codeNameData.length == 2) {
                    if (codeNameData[0] == 1) {
                        recordWriter.writeVbaProject();
                    }
                    if (codeNameData[1] == 1) {
                        recordWriter.writeNoMacros();
                    }
                } else {
                    if (codeNameData[0] == 1) {
                        recordWriter.writeVbaProject();
                    }
                    if (codeNameData[1] == 1) {
                        recordWriter.writeNoMacros();
                    }
                    recordWriter.writeCodeName(codeNameData);
                }
            }
        }
        recordWriter.writeFnGroupCount();
        if (version > 0 && colorMap != null) {
            recordWriter.writeColorMap(colorMap);
        }
        Object doorsUnit = workBook.getDoorsUnit(0, 1, 11);
        int doorsFlag;
        if (doorsUnit != null) {
            doorsFlag = ((int[]) doorsUnit)[0];
        } else {
            doorsFlag = 0;
        }
        recordWriter.writeWindowProtect(doorsFlag & 1);
        recordWriter.writeProtect((doorsFlag & 2) >> 1);
        recordWriter.writePassword();
        recordWriter.writeProt4Rev();
        recordWriter.writeProt4RevPass();
        writeSheetWindow(recordWriter, 500, 500);
        recordWriter.writeBackup();
        Object savefilteredv = workBook.getParent().getValue(600001,
                10, 5);
        recordWriter.writeHideObj(savefilteredv != null && (savefilteredv instanceof Boolean)
                && !((Boolean) savefilteredv).booleanValue() ? 2 : 0);
        recordWriter.writeShowAll(SettingsAccessor.isShowAll(workBook.getParent()));
        recordWriter.writeShowHidden(SettingsAccessor.isShowHidden(workBook.getParent()));
        recordWriter.writeRefreshAll();
        recordWriter.writeBookBool();
        recordWriter.writeDefaultFonts(cellAttrIndex,
                otherAttrIndex, stringTable);
        int count = attrRecords.size();
        attrCache.clear();
        for (int i = 0; i < count; i++) {
            Object record = attrRecords.elementAt(i);
            if (record instanceof int[]) {
                int[] entry = (int[]) record;
                recordWriter.writeFontRecord(entry, encodeFontName((String) stringTable.elementAt(entry[6])));
            } else {
                recordWriter.writeRawFontRecord((byte[]) record);
            }

        }
        attrRecords.clear();
        stringTable.clear();
        recordWriter.writeBuiltinFormats();
        int formatCount = numberFormats.size();
        for (int i = 0; i < formatCount; i++) {
            recordWriter.writeFormat(convertNumberFormat((String) numberFormats.elementAt(i),
                    formatTable.get(i), false, null), i + 176);
        }
        numberFormats.clear();
        formatTable.clear();
        recordWriter.writeDefaultXfs(sheetAttrRecords, defaultSheetAttrRecords);
        int itemSize = xfRecords.size();
        for (int i = 0; i < itemSize; i++) {
            recordWriter.writeXf((int[]) xfRecords.elementAt(i));
        }
        xfRecords.clear();
        xfRecords = null;
        styleTable.clear();
        styleTable = null;
        windowRecord = null;
        recordWriter.writeStyles();
        int[][] customColors = new int[56][4];
        for (int i = 0; i < 56; i++) {
            Color color = palette[i];
            if (color == null) {
                color = BiffUtil.DEFAULT_COLORS[i + 8];
            }
            customColors[i][0] = color.getRed();
            customColors[i][1] = color.getGreen();
            customColors[i][2] = color.getBlue();
            customColors[i][3] = 0;
        }
        palette = null;
        recordWriter.writePalette(customColors);
        Workbook pivotWorkBook = null;
        if (cache != null) {
            cache.write(dataRaf);
            pivotWorkBook = cache.getStorage();
        }
        recordWriter.writeUseSelfs();
        long[] mshxli = readSheetLongs(recordWriter, sheetIds);
        recordWriter.writeCountry();
        writeExternData(recordWriter);
        writeNameRecords(recordWriter);
        if (nameRecords != null) {
            writeNames(recordWriter);
        }
        formulaCompiler.release();
        FormatRefRegistry.reset();
        recordWriter.beginDrawingGroup();
        if (drawingWriter != null) {
            drawingWriter.writeDrawingGroup(dataRaf, true);
        }
        if (chartWriter != null) {
            chartWriter.writeDrawingGroup(dataRaf, false);
        }
        recordWriter.writeSst(linkNames, formatTable2);
        linkNames.clear();
        linkNames = null;
        indexMap.clear();
        indexMap = null;
        formatTable2.clear();
        formatTable2 = null;
        if (pivotWorkBook != null) {
            recordWriter.writeShowPivot(PivotSupport.isShowPivot());
        }
        recordWriter.writeEof();
        bofOffset = dataRaf.position();
        int count1 = mshxli.length;

        // 回填各工作表记录的流偏移
        for (int nIndex = 0; nIndex < count1; nIndex++) {
            dataRaf.setPosition((int) mshxli[nIndex]);
            dataRaf.writeIntLE((int) sheetOffsets[nIndex] + (int) bofOffset);
        }
        dataRaf.setPosition((int) bofOffset);
        return pivotWorkBook;
    }

    private BufferedRandomFile buildWorkbook(Workbook workbook, WorkBook workbook2, String password, String title)
            throws IOException {
        this.workBook = workbook2;
        libSet = workbook2.getLibSet();
        sharedAttrLib = workbook2.getSharedAttrLib();
        collectCellAttrs();
        SegmentEncryptor encryptor = null;
        if (password != null && password.length() > 0) {
            encryptor = new SegmentEncryptor(password);
        }

        DCellAttr defAttr = workbook2.getDefAttr();
        if (defAttr == null) {
            defAttr = new DCellAttr();
        }
        writeFont(1, null, defAttr);
        int[] defaultFontRecord = new int[7];
        System.arraycopy(fontData, 0, defaultFontRecord, 0, 7);
        int[] xfRec = new int[7];
        System.arraycopy(fontData, 0, xfRec, 0, 7);
        xfRec[0] = 180;
        xfRec[2] = 32767;

        int index = 0;
        int formatSize = numberFormats.size();
        boolean hasNumberFormat = false;
        if (defAttr.hasNumber && defAttr.numberFormat != null
                && false == "General".equalsIgnoreCase(defAttr.numberFormat)) {
            index = formatSize + 176;
            numberFormats.addElement(defAttr.numberFormat);
            formatTable.add(defAttr.numberIndex);
            hasNumberFormat = true;
        }
        int dcAttrIndex = libSet.getDCAttrIndex(defAttr);
        if (dcAttrIndex > -1 || dcAttrIndex == -2) {
            attrCache.put(dcAttrIndex, defAttr);
        }
        buildXf(defAttr, 0, index);

        int[] windowRec = new int[9];
        System.arraycopy(windowRecord, 0, windowRec, 0, 9);
        styleTable.put(dcAttrIndex, windowRec);
        int[] winRec2 = new int[9];
        System.arraycopy(windowRec, 0, winRec2, 0, 9);
        winRec2[2] = winRec2[2] | 0xFFF4;
        writeFont(5, null, defAttr);
        attrRecords.addElement(fontData.clone());
        attrCount++;
        int wingdingsIdx = attrCount + 7;
        writeFont(6, null, defAttr);
        attrRecords.addElement(fontData.clone());
        attrCount++;
        index = 0;
        if (formatSize > 0) {
            index = formatSize + 176;
        } else {
            if (hasNumberFormat) {
                index = 176;
            }
        }
        int[] xfRec1 = new int[9];
        System.arraycopy(windowRec, 0, xfRec1, 0, 9);
        xfRec1[0] = 7;
        xfRec1[1] = index;
        xfRecords.add(xfRec1);
        xfCount++;
        int[] xfRec2 = new int[9];
        System.arraycopy(xfRec1, 0, xfRec2, 0, 9);
        xfRec2[0] = wingdingsIdx;
        xfRecords.add(xfRec2);
        xfCount++;
        BufferedRandomFile sheetRaf = new BufferedRandomFile(
                BiffUtil.joinPath(BiffUtil.getTempDir(), "sheet.txt"), "rw");
        recordWriter = new BiffRecordWriter(sheetRaf);
        formulaCompiler = new FormulaTokenWriter(workbook2);
        if (version == 10) {
            sheets = new Vector<>();
            sheets.addElement(sheet);
        } else {
            sheets = workbook2.getSheetVector();
        }
        int sheetCount = sheets.size();
        sheetOffsets = new long[sheetCount];

        collectSolverNames(sheetCount);
        if (solverSheetIds != null) {
            writeSolverNames();
        }
        int fontHeight0;
        if (defAttr != null) {
            fontHeight0 = FormatUtils.getFontPixelHeight(resolveFontName(5, null, defAttr), (int) defAttr.size);
        } else {
            fontHeight0 = FormatUtils.getFontPixelHeight(BasicSup.defaultFontName, (int) BasicSup.defaultFontSize);
        }
        boolean appFlag = SettingsAccessor.isShowPageBreaks();
        byte macroHandlingFlag = resolveMacroFlag(appFlag);
        HeaderFooterFormatter hfFormatter = null;
        AuxSheet auxSheet = workbook2.getParent().getAuxSheet(265537);
        if (auxSheet != null && version == 0) {
            hfFormatter = new HeaderFooterFormatter(auxSheet);
            hfFormatter.setCellAttr(defAttr);
        }
        for (int i = 0; i < sheetCount; i++) {
            Object object = sheets.elementAt(i);
            if (object == null) {
                continue;
            }
            Sheet sheet = (Sheet) object;
            cellData = sheet.getAuxSheet();
            Number number = (Number) cellData.getCellObjectForFC(201, 3);
            int key = number != null ? number.intValue() : 0;
            sheetOffsets[i] = sheetRaf.position();
            if (otherAppCache != null) {
                otherAppCache.clear();
            }
            styleManager = ComposeHelper.getAttributeStyleManager2(sheet);
            docModel = new WPDocument(cellData, -1);
            if (key != 1) {
                writeSheet(workbook, sheet, fontHeight0, macroHandlingFlag, appFlag, hfFormatter, i, encryptor);
            } else {
                ChartObject chartObject = workbook2.getApplicationChart(sheet.getID());
                int n = chartObject.getCellIndex();
                ShapeObject[] shapes = CellAttrUtil.getCellHandlesFast(
                        chartObject.getSheet(), n);
                BufferedRandomFile chartDrawing = null;
                if (shapes != null) {
                    if (chartWriter == null) {
                        if (drawingContext == null) {
                            drawingContext = new SlideReadContext();
                        }
                        drawingContext.setFlagN(version > 0);
                        chartWriter = new SheetDrawingWriter(
                                workbook, drawingContext, this);
                    }
                    chartWriter.beginSheet(sheet);
                    float offsetX = CellAttrUtil
                            .lookupAttrNoCreate(cellData, n, 0x30000, 16197) * UnitUtil.pixelScale;
                    float offsetY = CellAttrUtil
                            .lookupAttrNoCreate(cellData, n, 0x30000, 16198) * UnitUtil.pixelScale;
                    chartDrawing = chartWriter.writeObjects(shapes, offsetX, offsetY, (byte) 1);
                }
                byte[] codeNameData = null;
                if (enabled) {
                    codeNameData = VbaExtractor.readVbaBytes(workbook2.getParent(),
                            cellData.getID(), "VBA_XLS_NAME");
                }
                SheetBiffWriter biffWriter = new SheetBiffWriter(sheetRaf, cellData, n, 1, codeNameData);
                biffWriter.setPalette(this);
                biffWriter.drawing = chartDrawing;
                biffWriter.writeSheet((ShapeObject) null);
            }
        }
        if (hfFormatter != null) {
            hfFormatter.release();
        }
        BufferedRandomFile wbRaf = new BufferedRandomFile(
                BiffUtil.joinPath(BiffUtil.getTempDir(), "workBook.txt"), "rw");
        RecordWriter writer = new RecordWriter(wbRaf, this);
        if (encryptor != null) {
            encryptor.beginSegment(wbRaf, 16);
        }
        writer.writeBof();
        if (title != null && title.length() > 0) {
            wbRaf.writeShortLE(134);
            wbRaf.writeShortLE(0);
        }
        if (encryptor != null) {
            encryptor.beginSegment(wbRaf, 54);
            encryptor.writeHeader(wbRaf);
            encryptor.beginSegment(wbRaf, 2);
        }
        int wbBeginOffset = wbRaf.position();
        Workbook pivotWorkBook = writeWorkbookStream(writer, wbRaf, defaultFontRecord, xfRec,
                winRec2, windowRec, title);
        if (pivotWorkBook != null) {
            Workbook oleObject;
            if (workbook.getChildCount() > 0) {
                oleObject = workbook.getChild(0);
            } else {
                oleObject = null;
            }
            if (oleObject == null
                    || false == "\u0001Ole"
                    .equalsIgnoreCase(((DirEntry) oleObject.getEntry()).name)) {
                BufferedRandomFile compObjRaf = new BufferedRandomFile(
                        BiffUtil.tempPath(".compObj"), "rw");
                compObjRaf.write(FormatTables.COMP_OBJ);
                workbook.insertChild(cellStyleLib.newEntry("\u0001CompObj", 2, compObjRaf, -1, 0), 0);
            }
            if (workbook.getChildCount() < 3) {
                workbook.addChild(pivotWorkBook);
            } else {
                workbook.insertChild(pivotWorkBook, 2);
            }
        }

        sheetRaf.setPosition(0);
        BiffUtil.copyBytes(sheetRaf, wbRaf, sheetRaf.size());
        sheetRaf.delete();
        return encryptor != null ? rewriteWithProtection(wbRaf, wbBeginOffset, encryptor) : wbRaf;
    }

    private BufferedRandomFile rewriteWithProtection(BufferedRandomFile src, int recordOffset, SegmentEncryptor encryptor)
            throws IOException {
        BufferedRandomFile dst = new BufferedRandomFile(BiffUtil.joinPath(
                BiffUtil.getTempDir(), "wb.txt"), "rw");
        src.setPosition(0);
        byte[] buf = new byte[8228];
        src.readBytes(buf, 0, recordOffset);
        dst.writeBytes(buf, 0, recordOffset);
        src.setPosition(recordOffset);
        long length = src.size();
        do {
            int opcode = src.readUnsignedShortLE();
            dst.writeShortLE(opcode);
            int recLen = src.readUnsignedShortLE();
            dst.writeShortLE(recLen);
            encryptor.beginSegment(dst, recLen);
            recordOffset += 4;
            switch (opcode) {
                case 0x85:
                    // 前4字节的工作表偏移不加密
                    int sheetOffset = src.readIntLE();
                    dst.writeIntLE(sheetOffset);
                    src.readBytes(buf, 0, recLen - 4);
                    encryptor.writeSegment(dst, buf, recLen - 4);
                    break;
                case 0x809:
                    src.readBytes(buf, 0, recLen);
                    dst.writeBytes(buf, 0, recLen);
                    break;
                default:
                    if (recLen > 0) {
                        src.readBytes(buf, 0, recLen);
                        encryptor.writeSegment(dst, buf, recLen);
                    }
                    break;
            }
            recordOffset += recLen;
        } while (recordOffset < length);

        src.delete();
        return dst;
    }

    private String replaceChar(String input, char target, String replacement) {
        int i = 0;
        if (textBuffer == null) {
            textBuffer = new StringBuffer();
        }
        textBuffer.setLength(0);
        for (int n = input.length(); i < n; ++i) {
            char ch = input.charAt(i);
            if (target == ch) {
                textBuffer.append(replacement);
                continue;
            }
            textBuffer.append(ch);
        }
        return textBuffer.toString();
    }

}
