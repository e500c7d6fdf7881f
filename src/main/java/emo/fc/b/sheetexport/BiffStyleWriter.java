package emo.fc.b.sheetexport;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartObject;
import emo.common.constants.tables.FormatTables;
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

import emo.fc.ole.SummaryWriter;
import emo.print.PageSetup;
import emo.sheet.SheetContext;
import emo.ss.model.Cell;
import emo.ss.model.ShareObject;
import emo.fc.attr.PictureFiles;
import emo.sheet.BasicRange;
import emo.sheet.PictureObject;
import emo.ss.model.data.HeaderItem;
import emo.ss.model.format.ExternDataManager;
import emo.ss.model.pivot.model.Pivot;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.doors.DoorsEditor;
import java.io.File;
import emo.fc.drawing.SheetObjectUtil;
import emo.storage.TypeRegistry;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.resource.insert.Strings;
import emo.i.effects.ShapeFillKit;
import emo.text.style2.AttrStyleHelper;
import emo.data.filter.range.RangeBounds;
import emo.ss.formula.FormulaText;
import emo.ss.formula2.FormulaContext;
import emo.ebeans.Theme;
import emo.unit.font.CellFont;
import java.util.ResourceBundle;
import com.android.java.awt.Rectangle;
import emo.ss.border.AutoFill;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.view.EmbedTable;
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
        String plain = ComposeHelper.getElementText(element);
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
        boolean withProps = workBook.getParent().getOptions().isReadOnlyRecommended();
        if (!(title != null && title.length() > 0)
                && !withProps) {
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
        Object savefilteredv = workBook.getParent().getCellData(600001,
                10, 5);
        recordWriter.writeHideObj(savefilteredv != null && (savefilteredv instanceof Boolean)
                && !((Boolean) savefilteredv).booleanValue() ? 2 : 0);
        recordWriter.writeShowAll(SettingsAccessor.isDocShowAllFlag(workBook.getParent()));
        recordWriter.writeShowHidden(SettingsAccessor.isDocHiddenShown(workBook.getParent()));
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
                recordWriter.writeFontRecord(entry, buildFontRecord((String) stringTable.elementAt(entry[6])));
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
                color = BiffUtil.DEFAULT_PALETTE[i + 8];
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
        AuxSheet auxSheet = workbook2.getParent().getSheetByIndex(265537);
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
            // the sheet writers read it as auxSheet
            this.auxSheet = cellData;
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
                ShapeObject[] shapes = CellAttrUtil.listShapes(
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

    private IntList indexList;
    private AuxSheet auxSheet;

    /**
     * Adjusts a number format string of the given category so that it can be
     * written to the file.
     */
    private String convertNumberFormat(String dateFormat, int itemLen, boolean java8Mode, String format) {
        // itemLen picks the format category; categories with no case here reach only the final
        // currency pass. dateFormat must not be null.
        switch (itemLen) {
            case 1:
                if (dateFormat.indexOf("0;[Red]-") != -1) {
                    // Both sections are rebuilt from the positive section, e.g.
                    // "#,##0;[Red]-#,##0" becomes "#,##0_ ;[Red]-#,##0 ", so any other text in the
                    // negative section is dropped.
                    dateFormat = dateFormat.substring(0, dateFormat.indexOf(";")) + "_ ;[Red]-" + dateFormat.substring(0, dateFormat.indexOf(";")) + " ";
                }
                if (!java8Mode) break;
                // Only the first occurrence of this marker is changed, and the second marker is
                // not checked when this one is present.
                if (dateFormat.indexOf(9650) != -1) {
                    if (textBuffer == null) {
                        textBuffer = new StringBuffer();
                    }
                    textBuffer.setLength(0);
                    textBuffer.append(dateFormat);
                    // The three inserts turn the marker c into "c " with quotes, i.e. quote, c,
                    // space, quote. Each later index is shifted to allow for the characters
                    // already inserted.
                    textBuffer.insert(dateFormat.indexOf(9650), '\"');
                    textBuffer.insert(dateFormat.indexOf(9650) + 2, ' ');
                    textBuffer.insert(dateFormat.indexOf(9650) + 3, '\"');
                    dateFormat = textBuffer.toString();
                    break;
                }
                // The second marker gets the same quoting, but only when the first marker is
                // absent.
                if (dateFormat.indexOf(9651) == -1) break;
                if (textBuffer == null) {
                    textBuffer = new StringBuffer();
                }
                textBuffer.setLength(0);
                textBuffer.append(dateFormat);
                textBuffer.insert(dateFormat.indexOf(9651), '\"');
                textBuffer.insert(dateFormat.indexOf(9651) + 2, ' ');
                textBuffer.insert(dateFormat.indexOf(9651) + 3, '\"');
                dateFormat = textBuffer.toString();
                break;
            case 3:
                // Formats containing ");" are left as they are. Any other category 3 format must
                // be at least five characters long, because characters 2 to 4 are read.
                if (dateFormat.indexOf(");") != -1) break;
                if ("US$".equals(dateFormat.substring(2, 5))) {
                    dateFormat = FormatUtils.buildAccountingFormat(dateFormat);
                }
                // The symbol is read at index 2 after any US$ conversion, so it reflects the
                // converted string.
                String symbol = dateFormat.substring(2, 3);
                if ("\uffe5".equals(symbol)) {
                    dateFormat = FormatUtils.buildSpacedAccountingFormat(dateFormat);
                    break;
                }
                if (!"$".equals(symbol)) break;
                dateFormat = FormatUtils.buildDashedAccountingFormat(dateFormat);
                break;
            case 5: {
                // A format without the ";@" suffix gets it here. Outside java8Mode, an AM/PM
                // format also gets the [$-409] prefix.
                if (!dateFormat.endsWith(";@")) {
                    if (!java8Mode && dateFormat.indexOf("AM/PM") != -1) {
                        dateFormat = "[$-409]" + dateFormat + ";@";
                        break;
                    }
                    dateFormat = dateFormat.concat(";@");
                    break;
                }
                // Formats that already end in ";@" are prefixed with [$-409] only outside
                // java8Mode, when they contain AM/PM and lack [$-411].
                if (java8Mode || dateFormat.indexOf("AM/PM") == -1 || dateFormat.indexOf("[$-411]") != -1) {
                    if ("[DBNum1]h\"时\"mm\"分\";@".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]h\"时\"mm\"分\";@";
                        break;
                    }
                    if ("[DBNum1]上午/下午h\"时\"mm\"分\";@".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]上午/下午h\"时\"mm\"分\";@";
                        break;
                    }
                    if (!java8Mode || !dateFormat.startsWith("[DBNum1]")) break;
                    // substring(8) removes the eight-character "[DBNum1]" tag, e.g.
                    // "[DBNum1]h:mm;@" becomes "[DBNum1][$-411]h:mm;@".
                    dateFormat = "[DBNum1][$-411]" + dateFormat.substring(8);
                    break;
                }
                dateFormat = "[$-409]" + dateFormat;
                break;
            }
            case 4:
                // Only formats that already carry the ";@" suffix are prefixed in this category.
                if (!dateFormat.endsWith(";@")) break;
                if (dateFormat.startsWith("aaa")) {
                    dateFormat = "[$-804]" + dateFormat;
                    break;
                }
                if (dateFormat.indexOf("AM/PM") != -1 || dateFormat.startsWith("d") || dateFormat.startsWith("mmm")) {
                    dateFormat = "[$-409]" + dateFormat;
                    break;
                }
                if ("[DBNum1]m\"月\"d\"日\";@".equals(dateFormat)) {
                    dateFormat = "[DBNum1][$-804]m\"月\"d\"日\";@";
                    break;
                }
                if ("[DBNum1]yyyy\"年\"m\"月\";@".equals(dateFormat)) {
                    dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\";@";
                    break;
                }
                if (!"[DBNum1]yyyy\"年\"m\"月\"d\"日\";@".equals(dateFormat)) break;
                dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\"d\"日\";@";
                break;
            case 10:
                if ("[DBNum5]General".equals(dateFormat)) {
                    dateFormat = "General";
                    break;
                }
                if ("[DBNum1]General".equals(dateFormat)) {
                    // java8Mode chooses [$-411] and otherwise [$-804]. The same choice is made for
                    // [DBNum2] below.
                    if (java8Mode) {
                        dateFormat = "[DBNum1][$-411]General";
                        break;
                    }
                    dateFormat = "[DBNum1][$-804]General";
                    break;
                }
                if (!"[DBNum2]General".equals(dateFormat)) break;
                if (java8Mode) {
                    dateFormat = "[DBNum2][$-411]General";
                    break;
                }
                dateFormat = "[DBNum2][$-804]General";
                break;
            case 11: {
                // The labelled block stops at the first match. The yen quoting after the block
                // still runs for every result, including unmatched formats.
                formats: {
                    if ("[DBNum1]yyyy\"年\"m\"月\"d\"日\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\"d\"日\"".concat(";@");
                        break formats;
                    }
                    if ("[DBNum1]yyyy\"年\"m\"月\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\"".concat(";@");
                        break formats;
                    }
                    if ("[DBNum1]m\"月\"d\"日\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]m\"月\"d\"日\"".concat(";@");
                        break formats;
                    }
                    if ("aaaa".equals(dateFormat)) {
                        dateFormat = "[$-804]aaaa".concat(";@");
                        break formats;
                    }
                    if ("aaa".equals(dateFormat)) {
                        dateFormat = "[$-804]aaa".concat(";@");
                        break formats;
                    }
                    if ("yyyy/m/d".equals(dateFormat)) {
                        dateFormat = "yyyy\\/m\\/d";
                        break formats;
                    }
                    if ("yyyy/m/d h:mm AM/PM".equals(dateFormat) || "yyyy-m-d h:mm AM/PM".equals(dateFormat) || "yyyy-m-d h:mm AM/PM;@".equals(dateFormat)) {
                        dateFormat = "[$-409]yyyy/m/d h:mm AM/PM;@";
                        break formats;
                    }
                    if ("yyyy/m/d h:mm".equals(dateFormat)) {
                        dateFormat = "yyyy/m/d h:mm".concat(";@");
                        break formats;
                    }
                    if ("yy/m/d".equals(dateFormat)) {
                        dateFormat = "yy/m/d".concat(";@");
                        break formats;
                    }
                    if ("m/d".equals(dateFormat)) {
                        dateFormat = "m/d".concat(";@");
                        break formats;
                    }
                    if ("m/d/yy".equals(dateFormat)) {
                        dateFormat = "m/d/yy".concat(";@");
                        break formats;
                    }
                    if ("mm/dd/yy".equals(dateFormat)) {
                        dateFormat = "mm/dd/yy".concat(";@");
                        break formats;
                    }
                    if ("d/mmm".equals(dateFormat)) {
                        dateFormat = "[$-409]d/mmm;@";
                        break formats;
                    }
                    if ("d/mmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]d/mmm/yy;@";
                        break formats;
                    }
                    if ("dd/mmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]dd/mmm/yy;@";
                        break formats;
                    }
                    if ("mmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]mmm/yy;@";
                        break formats;
                    }
                    if ("mmmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]mmmm/yy;@";
                        break formats;
                    }
                    if ("mmmmm".equals(dateFormat)) {
                        dateFormat = "[$-409]mmmmm;@";
                        break formats;
                    }
                    if ("mmmmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]mmmmm/yy;@";
                        break formats;
                    }
                    if ("h:mm AM/PM".equals(dateFormat)) {
                        dateFormat = "[$-409]h:mm AM/PM;@";
                        break formats;
                    }
                    if ("h:mm:ss".equals(dateFormat)) {
                        dateFormat = "h:mm:ss".concat(";@");
                        break formats;
                    }
                    if ("h:mm:ss AM/PM".equals(dateFormat)) {
                        dateFormat = "[$-409]h:mm:ss AM/PM;@";
                        break formats;
                    }
                    if ("h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("h\"时\"mm\"分\"ss\"秒\"".equals(dateFormat)) {
                        dateFormat = "h\"时\"mm\"分\"ss\"秒\";@";
                        break formats;
                    }
                    if ("上午/下午h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "上午/下午h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("上午/下午h\"时\"mm\"分\"ss\"秒\"".equals(dateFormat)) {
                        dateFormat = "上午/下午h\"时\"mm\"分\"ss\"秒\";@";
                        break formats;
                    }
                    if ("[DBNum1]h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("[DBNum1]上午/下午h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]上午/下午h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("[BNum2]eneral".equals(dateFormat)) {
                        dateFormat = "General";
                        break formats;
                    }
                    if ("yyyy-m-d h:mm".equals(dateFormat) || "yy-m-d".equals(dateFormat) || "m-d".equals(dateFormat) || "m-d-yy".equals(dateFormat) || "mm-dd-yy".equals(dateFormat) || "d-mmm".equals(dateFormat) || "d-mmm-yy".equals(dateFormat) || "d-mmm-yyyy".equals(dateFormat) || "dd-mmm-yy".equals(dateFormat) || "mmm-yy".equals(dateFormat) || "mmmm-yy".equals(dateFormat) || "mmmmm-yy".equals(dateFormat) || "mm-yy".equals(dateFormat) || "m-yy".equals(dateFormat)) {
                        // Only the listed exact formats are changed, e.g. "d-mmm-yy" becomes
                        // "d/mmm/yy".
                        dateFormat = dateFormat.replaceAll("-", "/");
                        break formats;
                    }
                    if (dateFormat.indexOf("US$") != -1 && dateFormat.indexOf("\"US$\"") == -1) {
                        if (textBuffer == null) {
                            textBuffer = new StringBuffer();
                        }
                        textBuffer.setLength(0);
                        int len = dateFormat.length();
                        int row = 0;
                        // quote the "US$" currency text
                        while (row < len) {
                            String sub = dateFormat.substring(row, row + 1);
                            if ("U".equals(sub)) {
                                sub = "\"U";
                            } else if ("$".equals(sub)) {
                                sub = "$\"";
                            }
                            textBuffer.append(sub);
                            ++row;
                        }
                        dateFormat = textBuffer.toString();
                        break formats;
                    }
                    if (java8Mode && "[$-411]aaa".equals(dateFormat)) {
                        dateFormat = "aaa";
                        break formats;
                    }
                    if ("0-a".equals(dateFormat) || "0-b".equals(dateFormat) || "0-c".equals(dateFormat)) {
                        // "0-a" becomes 0\-\a, escaping both the hyphen and the letter.
                        dateFormat = dateFormat.substring(0, 1) + "\\-\\" + dateFormat.substring(2, 3);
                        break formats;
                    }
                    // The [$-411] prefix is added only once, in java8Mode, and only to formats
                    // containing "ge" and both tested character codes.
                    if (!java8Mode || dateFormat.indexOf("ge") == -1 || dateFormat.indexOf(109) == -1 || dateFormat.indexOf(100) == -1 || dateFormat.startsWith("[$-411]")) break formats;
                    dateFormat = "[$-411]" + dateFormat;
                }
                // This runs only when the format starts with the yen sign and does not already
                // contain it in quotes, so repeated calls do not quote it twice.
                if (java8Mode && dateFormat.startsWith("\u00a5") && dateFormat.indexOf("\"\u00a5\"") == -1) {
                    dateFormat = replaceChar(dateFormat, '\u00a5', "\"\u00a5\"");
                }
                break;
            }
            case 7:
                if (!java8Mode || !"# ??/100".equals(dateFormat)) break;
                dateFormat = "# ?/100";
                break;
            case 2:
                // replaceAll swaps every occurrence of the localized colour name in the string,
                // not only the one inside the brackets.
                if (dateFormat.indexOf("[红色]") != -1) {
                    dateFormat = dateFormat.replaceAll("红色", "Red");
                }
                if (dateFormat.indexOf("[赤]") != -1) {
                    dateFormat = dateFormat.replaceAll("赤", "Red");
                }
                // Every category 2 format must be at least three characters long, because its
                // first three characters are compared.
                if ("US$".equals(dateFormat.substring(0, 3))) {
                    dateFormat = FormatUtils.buildCurrencyFormat(dateFormat);
                }
                if (!java8Mode || !dateFormat.startsWith("\u00a5") || dateFormat.indexOf("\"\u00a5\"") != -1) break;
                dateFormat = replaceChar(dateFormat, '\u00a5', "\"\u00a5\"");
                break;
        }
        // replace every full-width currency sign with the given symbol
        if (java8Mode && itemLen != 3) {
            int index = dateFormat.indexOf("\uffe5");
            while (index != -1) {
                String first = dateFormat.substring(0, index);
                dateFormat = first + format + dateFormat.substring(index + 1);
                index = dateFormat.indexOf("\uffe5");
            }
        }
        return dateFormat;
    }

    /**
     * Each auxSheet entry for sheetIndex is used only when it has the expected type; a missing or
     * differently typed entry keeps the default set above.
     */
    private void writeXf(int sheetIndex, int workbookId, AuxSheet format, int windowIndex) throws IOException {
        int locked = 0;
        int unlocked = 1;
        int left = 1;
        int merged = 0;
        Object willautofit = this.auxSheet.getCellObjectForFC(sheetIndex, 6);
        if (willautofit instanceof Boolean) {
            locked = ((Boolean)willautofit).booleanValue() ? 1 : 0;
        }
        Object willleft = this.auxSheet.getCellObjectForFC(sheetIndex, 3);
        if (willleft instanceof Boolean && !((Boolean)willleft).booleanValue()) {
            unlocked = 0;
        }
        Object willfacolor = this.auxSheet.getCellObjectForFC(sheetIndex, 5);
        if (willfacolor instanceof Boolean && !((Boolean)willfacolor).booleanValue()) {
            left = 0;
        }
        Object willfntcolor = this.auxSheet.getCellObjectForFC(sheetIndex, 7);
        if (willfntcolor instanceof Integer) {
            int textColor = (Integer)willfntcolor;
            if (textColor == 12 || textColor == 8 || textColor == 4) {
                merged = 1;
            }
        }
        Object willall = this.auxSheet.getCellObjectForFC(sheetIndex, 9);
        int showAll = willall instanceof Boolean && !((Boolean)willall).booleanValue() ? 0 : 1;
        int bgColor2 = ShareObject.GRAY.getRGB();
        Object data = this.auxSheet.getCellObjectForFC(sheetIndex, 4);
        if (data instanceof Integer) {
            bgColor2 = (Integer)data;
        }
        int textColor = findColorIndex(bgColor2);
        int defaultColor = bgColor2 == ShareObject.GRAY.getRGB() ? 1 : 0;
        // The autofit flag comes from fixed row 201, column 19, not from sheetIndex, so it is the
        // same for every sheet.
        Object colCount = this.auxSheet.getCellObjectForFC(201, 19);
        int autofit = colCount instanceof Boolean && ((Boolean)colCount).booleanValue() ? 1 : 0;
        // The bit layout is locked=bit0, unlocked=bit1, left=bit2, merged=bit3, showAll=bit4,
        // defaultColor=bit5 and autofit=bit6; bit7 is always set. With all defaults (gray colour)
        // the value is 2+4+16+32+128 = 182.
        int bgColor = autofit << 6 | (locked | unlocked << 1 | left << 2 | merged << 3 | showAll << 4 | defaultColor << 5) | 0x80;
        int textAlign = 100;
        Object willpos = this.auxSheet.getCellObjectForFC(sheetIndex, 10);
        if (willpos instanceof Float) {
            float xWeight = ((Float)willpos).floatValue();
            // The weight is scaled to a whole percent and truncated, e.g. 0.75 gives 75 and 0.333
            // gives 33.
            textAlign = (int)(xWeight * 100.0f);
        }
        int textAlignALL = 100;
        Object willend = this.auxSheet.getCellObjectForFC(sheetIndex, 11);
        if (willend instanceof Float) {
            float yWeight = ((Float)willend).floatValue();
            textAlignALL = (int)(yWeight * 100.0f);
        }
        int vCol = 1;
        if (version > 0) {
            vCol = this.activeSheet;
        } else if (windowIndex > 0) {
            // A non-null entry must be a Number, otherwise the cast throws.
            Object mescell = format.getCellObjectForFC(windowIndex, 0);
            if (mescell != null) {
                vCol = ((Number)mescell).intValue();
            }
        }
        int textDal = 0;
        if (version == 0) {
            int[] totalSel = (int[])format.getCellObjectForFC(windowIndex, 6);
            if (totalSel != null) {
                int bgProperty = this.workBook.getSheetIndex(workbookId);
                int l = totalSel.length;
                // The list is scanned from the end. l stays at or above zero only when the sheet
                // index is found, and an empty array leaves l at -1.
                do {
                    if (--l < 0) {
                        break;
                    }
                } while (bgProperty != totalSel[l]);
                if (l >= 0) {
                    textDal = 1;
                }
            }
        }
        boolean isSelected = false;
        // The sheet matching vCol is always marked both selected and flagged, whatever the search
        // above found.
        if (vCol == workbookId) {
            isSelected = true;
            textDal = 1;
        }
        Object defaultObj = this.auxSheet.getCellObjectForFC(sheetIndex, 8);
        int isDefault;
        int frozen;
        if (defaultObj instanceof Boolean && ((Boolean)defaultObj).booleanValue()) {
            isDefault = 1;
            frozen = 0;
        } else if (merged == 1) {
            frozen = 1;
            isDefault = 0;
        } else {
            isDefault = 0;
            frozen = 0;
        }
        // The bits are frozen=bit0, textDal=bit1, selected=bit2 and isDefault=bit3. frozen and
        // isDefault are never both set, e.g. selected with merged set gives 1|2|4 = 7.
        int activeFlag = (isSelected ? 1 : 0) << 2 | (textDal << 1 | frozen) | isDefault << 3;
        int topRow = 0;
        int leftCol = 0;
        Object viewObj = this.auxSheet.getCellObjectForFC(sheetIndex, 13);
        // Entry 13 holds the id of another auxSheet row; its columns 0 and 1 give the top row and
        // left column.
        if (viewObj instanceof Number) {
            int viewCellId = ((Number)viewObj).intValue();
            Object cellviewData = this.auxSheet.getCellObjectForFC(viewCellId, 0);
            if (cellviewData instanceof Integer) {
                topRow = (Integer)cellviewData;
            }
            if ((cellviewData = this.auxSheet.getCellObjectForFC(viewCellId, 1)) instanceof Integer) {
                leftCol = (Integer)cellviewData;
            }
        }
        this.recordWriter.writeViewRecord(bgColor, activeFlag, topRow, leftCol, textColor, textAlign, textAlignALL);
    }

    private void writeRow(int sheetIndex, Sheet aux, int lastColWidth, int start, int end) throws IOException {
        this.pendingRow = -1;
        int l = aux.getRowStart(sheetIndex);
        // The scan starts one column before the row start when the start is positive. Columns with
        // no cell are skipped.
        for (int col = l > 0 ? l - 1 : l; col <= end; ++col) {
            Cell cell = aux.getCell(sheetIndex, col);
            if (cell == null) {
                this.pendingRow = -1;
                continue;
            }
            // A lastColWidth of 21 means a column before start uses its own colWidths entry unless
            // that is also 21, so colWidths must cover every index below start.
            int iteWid = lastColWidth != 21 ? lastColWidth : (col < start && 21 != this.colWidths[col] ? this.colWidths[col] : 21);
            this.writeCell(aux, sheetIndex, col, iteWid, cell);
        }
    }

    private void writeFont(int sheetIndex, Object biffAux, DCellAttr format) {
        String fontName = this.resolveFontName(sheetIndex, biffAux, format);
        this.fontData[6] = this.indexOfString(fontName);
        float fontSize = format.size;
        // Sizes above 409 are capped at 409, and so is NaN, because the negated comparison is true
        // for NaN.
        if (!(fontSize <= 409.0f)) {
            fontSize = 409.0f;
        }
        // The size is stored in twentieths, e.g. 11pt gives 220.
        this.fontData[0] = (int)(fontSize * 20.0f);
        // Italic sets bit1 and any strike-through type sets bit3.
        this.fontData[1] = (format.isItalic ? 1 : 0) << 1 | (format.delLineType != 0 ? 1 : 0) << 3;
        Color textColor = format.fontColor;
        if (textColor == null) {
            this.fontData[2] = 32767;
        } else {
            this.fontData[2] = findColorIndex(textColor.getRGB());
        }
        this.fontData[3] = format.isBold ? 700 : 400;
        this.fontData[4] = format.supSub;
        this.fontData[5] = this.underlineCode(format.underLineType);
    }

    private void writeSelection(SheetContext si, BufferedRandomFile randomBuf, BufferedRandomFile randomSe) {
        SummaryWriter summary = new SummaryWriter();
        // The summary for si is written to randomBuf first and then to randomSe, each closed with
        // its own endRecord index.
        summary.writeRecordOf(randomBuf, si, false);
        summary.endRecord(0);
        summary.writeRecordOf(randomSe, si, false);
        summary.endRecord(1);
    }

    private void addFontRecord(PageSetup ps, int printArea) throws IOException {
        int paperSize = ps.getPaperSize();
        int scale = ps.getScale();
        int scalle = ps.isLeftToRight() ? 1 : 0;
        int autoSize = ps.isPrintable() ? 0 : 1;
        byte isRows = ps.getCommentMode();
        int notes = isRows == 0 ? 0 : 1;
        // A comments mode of 0 gives notes=0 and endNotes=0, mode 2 gives notes=1 and endNotes=0,
        // and any other mode gives notes=1 and endNotes=2.
        int endNotes = isRows != 2 && isRows != 0 ? 2 : 0;
        byte errorMode = ps.getErrorMode();
        // errorMode must be 0 to 3, otherwise the table lookup throws. For example, comments mode
        // 1 with errorMode 2 gives 2+8=10.
        byte isDown = (byte)(endNotes + (new byte[]{0, 4, 8, 12})[errorMode]);
        long rate = Double.doubleToLongBits(FormatUtils.convertMargin(ps.getHeaderMargin()));
        long footerRate = Double.doubleToLongBits(FormatUtils.convertMargin(ps.getFooterMargin()));
        int fitWidth = ps.getFitWidth();
        // Fit counts outside 1 to 32767 are written as 0, and so is the height below.
        int isOld = fitWidth < 1 || fitWidth > Short.MAX_VALUE ? 0 : fitWidth;
        int fitHeight = ps.getFitHeight();
        int isOldHeight = fitHeight < 1 || fitHeight > Short.MAX_VALUE ? 0 : fitHeight;
        // The bits are scalle=bit0, autoSize=bit1, bit2=0, black-and-white=bit3, notes=bit5, and
        // bit7 when printArea > 1. For example, left-to-right, portrait, with notes gives 1|2|32 =
        // 35.
        int mul = notes << 5 | (scalle | autoSize << 1 | 0 | (ps.isBlackAndWhite() ? 1 : 0) << 3) | (printArea > 1 ? 1 : 0) << 7;
        this.recordWriter.writePageSetupRecord(printArea, mul, isDown, rate, footerRate, paperSize, isOld, isOldHeight, scale);
    }

    private void writeWorkBook(Workbook dirNode, ChartObject picTables, BufferedRandomFile selection, SheetBiffWriter roleBuf, SheetDrawingWriter draw) throws IOException {
        DCellAttr attr = this.workBook.getDefAttr();
        if (attr == null) {
            attr = new DCellAttr();
        }
        if (attr.hasNumber) {
            String newFormat = attr.numberFormat;
            // The default number format is recorded only when it is non-null and not "General",
            // ignoring case.
            if (newFormat != null && !"General".equalsIgnoreCase(newFormat)) {
                this.numberFormats.addElement(newFormat);
                this.formatTable.add(attr.numberIndex);
            }
        }
        roleBuf.writeSheet((ShapeObject)null);
        // fontStart is read after writeSheet, so it points at the slot that the palette loop below
        // fills.
        int fontStart = roleBuf.getFixupPosition();
        BufferedRandomFile bf = new BufferedRandomFile(BiffUtil.getTempPath("workBook.txt"), "rw");
        this.writeFileHeader(bf);
        bf.writeShortLE(66);
        bf.writeShortLE(2);
        bf.writeShortLE(1200);
        bf.writeShortLE(34);
        bf.writeShortLE(2);
        bf.writeShortLE(0);
        this.writeDeferredNames(bf);
        this.writeFonts(bf, attr);
        bf.writeShortLE(61);
        bf.writeShortLE(18);
        bf.writeShortLE(1440);
        bf.writeShortLE(960);
        bf.writeShortLE(4500);
        bf.writeShortLE(3450);
        bf.writeShortLE(0);
        bf.writeShortLE(12323);
        bf.writeShortLE(12334);
        bf.writeShortLE(24368);
        bf.writeShortLE(15145);
        bf.writeShortLE(133);
        bf.writeShortLE(8);
        // The four bytes at drawStart are a placeholder. They are later overwritten with
        // bf.position(), an absolute offset rather than a length.
        int drawStart = bf.position();
        bf.writeIntLE(0);
        bf.writeShortLE(512);
        bf.writeShortLE(0);
        if (draw != null) {
            draw.writeDrawingGroup(bf, false);
        }
        bf.writeShortLE(10);
        bf.writeShortLE(0);
        bf.writeShortAt(drawStart, bf.position());
        // palette: 56 RGB entries, missing ones taken from the defaults
        selection.writeShortAt(fontStart, 56);
        fontStart += 2;
        int k = 0;
        while (k < 56) {
            Color col;
            if ((col = this.palette[k]) == null) {
                col = BiffUtil.DEFAULT_PALETTE[k + 8];
            }
            selection.writeByteAt(fontStart++, (byte)col.getRed());
            selection.writeByteAt(fontStart++, (byte)col.getGreen());
            selection.writeByteAt(fontStart++, (byte)col.getBlue());
            selection.writeByteAt(fontStart++, (byte)0);
            ++k;
        }
        // The palette is cleared after the patch, so it must be rebuilt before this method is
        // called again.
        this.palette = null;
        // Every write to selection above used absolute offsets, so its position is rewound to copy
        // the whole buffer after the workbook globals.
        selection.setPosition(0);
        BiffUtil.copy(selection, bf, selection.size());
        dirNode.addEntry(new CompoundFileWriter().newEntry("Workbook", 2, bf, -1, 0));
    }









	private SlideReadContext readContext;
	private SlideReadContext writeContext;









	private IntIndexMap columnStyles = new IntIndexMap();

    private void writeSheet(Workbook wb, Sheet sheet, int
            lastCol, byte visibility, boolean precisionAsShown, HeaderFooterFormatter headerFooter, int sheetIndex,
                            SegmentEncryptor supplement) throws IOException {
        int sheetId = sheet.getID();

        if (formulaCompiler != null) {
            // 将当前需处理的表提供给公式处理工具
            formulaCompiler.setSheet(sheet);
        }

        recordWriter.writeChartFormat();

        int lastRow = sheet.getMaxRow();

        // Rows at 65536 and beyond are never written; writeRows covers rows 0-65535. The column
        // count passed to writeDimensions is not clamped.
        if (lastRow > 65536) {    // 最后一行的行号最大为65536
            lastRow = 65536;
        }
        recordWriter.writeByteValue(visibility);
        recordWriter.writeCalcCount();

        recordWriter.writeBoolValue(SettingsAccessor.isDebugEnabled());
        recordWriter.writeGridFlag();

        recordWriter.writeEmpty();

        recordWriter.writeCalcMode(precisionAsShown);

        PageSetup reportInfo = sheet.getReportInfo();

        if (reportInfo.hasRecalcFlag()) {
            recordWriter.writeRecalcFlag(true);
        }
        // PRINTGRIDLINES: the page setup prints the grid lines.
        if (reportInfo.isGridlines()) {
            recordWriter.writeBoolFlag(true);
        }

        recordWriter.writeWriteAccessFlag(true);
        recordWriter.writeSheetProperties(sheet);    // 写入Sheet的相关属性

        int defaultRowHeight = sheet.getGlobalRowHeight();

        boolean hasHiddenRows = recordWriter.writeCellFlags(defaultRowHeight, auxSheet);

        boolean hasOutline = DoorsEditor.hasRowState(auxSheet);
        boolean hasRowStyles = DoorsEditor.hasRowFlags(auxSheet);
        // Bit 7 marks row styles, bit 6 outline data, and bit 0 is always set. Example: both
        // present gives 0xC1 (193), neither gives 1.
        int flags = ((hasRowStyles ? 1 : 0) << 7) | ((hasOutline ? 1 : 0) << 6) | 1;
        int reverse = 4;
        // WSBOOL's fFitToPage (bit 8): the page setup fits the sheet to pages.
        if (reportInfo.isFitToPage()) {
            reverse = 5;
        }
        recordWriter.writeTwoShorts(flags, reverse);

        int[] colBreaks = (int[]) auxSheet.getCellObjectForFC(201, 33);
        if (colBreaks != null && colBreaks.length > 0) {
            // 写入垂直分页符
            recordWriter.writeColumnBreaks(colBreaks);
        }

        int[] rowBreaks = (int[]) auxSheet.getCellObjectForFC(201, 32);
        if (rowBreaks != null && rowBreaks.length > 0) {
            // 写入水平分页符
            recordWriter.writeRowBreaks(rowBreaks);
        }

        int pageSetupType = 1;
        if (headerFooter != null) {

            // 处理页眉
            String text = headerFooter.buildHeader(sheetIndex);
            if (text.length() > 0) {
                // An empty header passes true to setEmpty and an empty footer passes false, so the
                // flag tells which part was empty.
                recordWriter.writeHeaderFooter(text, true);
            } else {
                headerFooter.clearDrawingsFor(true);
            }

            // 处理页脚
            text = headerFooter.buildFooter(sheetIndex);
            if (text.length() > 0) {
                recordWriter.writeHeaderFooter(text, false);
            } else {
                headerFooter.clearDrawingsFor(false);
            }

            pageSetupType = headerFooter.getPageNumber(sheetIndex);
        }

        // HCENTER and VCENTER: the page setup's horizontal (0x20) and vertical (0x40000) centring.
        if (reportInfo.hasFlag(0x20)) {
            recordWriter.writeShortValue(1);
        }
        if (reportInfo.hasFlag(0x40000)) {
            recordWriter.writeIntValueRecord(1);
        }

        // 写入页边距
        double dblMargin = reportInfo.getBottomMargin();
        // Top and bottom margins are always written, as the raw bit pattern of the converted
        // double.
        long lValue = Double.doubleToLongBits(FormatUtils.convertMargin(dblMargin));
        recordWriter.writeLongValue(lValue);

        dblMargin = reportInfo.getTopMargin();
        lValue = Double.doubleToLongBits(FormatUtils.convertMargin(dblMargin));
        recordWriter.writeFloatValue(lValue);

        dblMargin = reportInfo.getLeftMargin();
        double defInch = UnitUtil.toUnitOne(2.5F);
        // Left and right margins are written only when they differ exactly from the converted 2.5
        // default; a rounded value that is merely close is still written.
        if (dblMargin != defInch) {
            lValue = Double.doubleToLongBits(FormatUtils.convertMargin(dblMargin));
            recordWriter.writeRealValue(lValue);
        }

        dblMargin = reportInfo.getRightMargin();
        if (dblMargin != defInch) {
            lValue = Double.doubleToLongBits(FormatUtils.convertMargin(dblMargin));
            recordWriter.writeRealNumber(lValue);
        }

        addFontRecord(reportInfo, pageSetupType);

        // Read here but written near the end, and only when it is not -1.
        int header = getSolverFlags();
        Object bg = auxSheet.getCellObjectForFC(201, 26);
        // Only a picture whose resolved path exists on disk is written. A non-local path is
        // resolved first, and a null result skips the image.
        if (bg != null && bg instanceof PictureObject) {
            String path = ((PictureObject) bg).normalizePath();
            if (!PictureFiles.isLocalFile(path)) {
                path = PictureFiles.resolvePath(bg, 3);
            }
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    // 写入工作表背景图片
                    recordWriter.writeBitmapImage(path, sheet);
                }
            }
        }

        recordWriter.writeDefaultRowFlag();

        writeColumnInfo(sheet, lastCol);

        int[] rows = (int[]) auxSheet.getCellObjectForFC(210, 11);
        if (rows != null) {
            int rowNum = rows.length;
            recordWriter.writeRecordPadding(rowNum);
            for (int i = 0; i < rowNum; i++) {
                writeRowRecord(rows[i]);
            }
        }

        int[] array1 = (int[]) auxSheet.getCellObjectForFC(210, 9);

        if (array1 != null && null != auxSheet.getCellObjectForFC(array1[0], 0)) {
            writeRowData(array1);
            int index = workBook.getNamesIndex(workBook.getNamePath(), workBook.getOnlyName(), sheet.getName(), sheet.getName());
            FormatRefRegistry.indexOfFormat(index, workBook);
        }

        if (sheet.getAdvancedFilter() != null && sheet.getAdvancedFilter().getPasteRange() == null) {
            int index = workBook.getNamesIndex(workBook.getNamePath(), workBook.getOnlyName(), sheet.getName(), sheet.getName());
            FormatRefRegistry.indexOfFormat(index, workBook);
            recordWriter.writeSeparator();
        }

        recordWriter.writeDimensions(lastRow, sheet.getMaxColumn());
        formulaCompiler.readRangeRows(auxSheet);
        formulaCompiler.readMergedRanges(auxSheet);
        formulaCompiler.readSharedFormulas(auxSheet);
        writeRows(wb, sheet, lastRow, defaultRowHeight, hasHiddenRows);

        if (sheet.getAuxSheet().getColumnCount(49) > 0
                || (drawObjects != null && drawObjects.size() != 0)
                || sheet.getAutoFilterData() != null) {
            // The drawing writer and its context are created once and reused for later sheets; the
            // version flag is set only when the writer is created.
            if (chartWriter == null) {
                if (readContext == null) {
                    readContext = new SlideReadContext();
                }
                readContext.setFlagN(version > 0);
                chartWriter = new SheetDrawingWriter(wb, readContext, this);
            }
            chartWriter.beginSheet(sheet);

            // The temporary drawing stream is copied into the sheet stream and then deleted.
            // drawObjects is cleared so the next sheet starts with no shapes.
            BufferedRandomFile parasitic = chartWriter.writeDrawing(drawObjects, otherAppCache);
            if (parasitic != null) {
                recordWriter.writeStreamCopy(parasitic);
                parasitic.delete();
            }
            drawObjects.clear();
        }

        // 页眉页脚的图片数据
        if (headerFooter != null && headerFooter.hasDrawings()) {
            // Header and footer pictures use a writer and context of their own, separate from the
            // cell drawing writer.
            if (drawingWriter == null) {
                writeContext = new SlideReadContext();
                writeContext.setFlagN(version > 0);
                drawingWriter = new SheetDrawingWriter(wb, writeContext, this);
            }

            drawingWriter.beginSheet(sheet);
            BufferedRandomFile parasitic = drawingWriter.writeDrawingObjects(true, headerFooter.takeDrawings(), null);
            if (parasitic != null) {
                recordWriter.writeDrawingRecord(parasitic);
                parasitic.delete();
            }
        }

        Object arr = auxSheet.getCellObjectForFC(210, 13);
        if (arr != null) {
            writeCellRecords(arr);
            FormatRefRegistry.indexOfFormat(-1, workBook);
        }

        Pivot[] pivots = sheet.getPivot();
        if (pivots != null && pivots.length > 0) {
            if (cache == null) {
                cache = new PivotCacheWriter(workBook, cellStyleLib);
            }
            cache.writePivots(auxSheet, recordWriter.getStream(), this, supplement);
        }
        int[] labels = (int[]) auxSheet.getCellObjectForFC(210, 1);

        // Views stored for the sheet are written only below version 10; otherwise a single default
        // window record is written.
        if (labels != null && version < 10) {
            int len = labels.length;
            AuxSheet auxDoor = workBook.getDoorsSheet(0);
            int[] positions = (int[]) auxDoor.getCellObjectForFC(11, 1);
            AuxSheet sheetDoor = workBook.getDoorsSheet(600001);
            Object oMax = sheetDoor.getCellObjectForFC(5, 1);
            int max = 1;
            if (oMax instanceof Integer) {
                max = Math.max(1, ((Integer) oMax).intValue());
            }
            // max is decremented before the check, so at most max labels are written; with max 2,
            // labels 0 and 1 are written and the loop stops at label 2.
            for (int j = 0, k = 0; j < len; j++) {
                max--;
                if (max < 0) {
                    break;
                }

                int range = labels[j];
                int style = -1;
                // k is shared across labels, so each label takes the next window of app type 0. If
                // the positions run out first, style keeps the last position examined, which need
                // not be type 0, or -1 if none was examined.
                if (positions != null) {
                    // 取下一个应用类型为0的窗口
                    while (k < positions.length) {
                        style = positions[k];
                        Object[] border = auxDoor.getSingleRowObjectForFC(style);
                        k++;
                        int sheetAppType = BasicSup.getSheetAppType(((Integer) border[0]).intValue());
                        if (sheetAppType == 0) {
                            break;
                        }
                    }
                }
                writeXf(range, sheetId, auxDoor, style);

                Object shadowFlags = auxSheet.getCellObjectForFC(range, 8);
                // Column 10 is read when column 8 holds TRUE, otherwise column 11. A value of 0.75
                // is written as 75/100; the cast truncates, so 0.333 gives 33.
                if (shadowFlags != null && (shadowFlags instanceof Boolean) && (Boolean) shadowFlags == true) {
                    shadowFlags = auxSheet.getCellObjectForFC(range, 10);
                } else {
                    shadowFlags = auxSheet.getCellObjectForFC(range, 11);
                }

                if (shadowFlags != null) {
                    float width = ((Number) shadowFlags).floatValue();
                    if (width != 1.0F) {    // 默认是1
                        recordWriter.writeBlankRecord((int) (width * 100), 100);
                    }
                }

                int borderInfo = 0;
                shadowFlags = auxSheet.getCellObjectForFC(range, 7);
                if (shadowFlags != null) {
                    borderInfo = ((Integer) shadowFlags).intValue();
                    if (borderInfo > 0) {
                        writeCellRecord(range, borderInfo);
                    }
                }
                // Called even when no border info is stored, with borderInfo 0; writeCellRecord
                // runs only for a positive value.
                writeBorders(range, borderInfo);
            }
        } else {
            // 默认的窗口记录，版本为10时写入首行和首列
            byte select[] = {0x3E, 0x02, 0x12, 0x00, (byte) 0xB6, (byte) (sheetIndex == 0 ? 6 : 0x00), 0x00, 0x00, 0x00,
                             0x00, 0x40, 0x00, 0x00, 0x00,
                             0x00, 0x00, 0x00, 0x00, 0x00,
                             0x00, 0x00, 0x00};
            // Byte 5 is 6 for the first sheet and 0 otherwise. Version 10 sets it to 6 for every
            // sheet and stores the first view's start row and column as two-byte values at bytes 6
            // and 8.
            int offset = 5;
            if (version == 10) {
                select[offset] = 0x06;
                SheetViewModel smodel = sheet.getAllSheetViewModel()[0];
                FormatUtils.writeLongLE(select, smodel.getStartRow(0), offset + 1,
                        2);
                FormatUtils.writeLongLE(select, smodel.getStartColumn(0), offset + 3, 2);
            }

            recordWriter.writeRawBytes(select);

            Vector<BasicRange> ranges = sheet.getSelectVector();
            BasicRange[] erange = null;
            if (ranges != null) {
                erange = new BasicRange[ranges.size()];
                for (int i = ranges.size() - 1; i >= 0; i--) {
                    erange[i] = ranges.elementAt(i);
                }
            }
            recordWriter.writeMergeCells(sheet.getActiveRow(), sheet.getActiveColumn(), 3, erange);
        }

        Vector<BasicRange> mergeList = sheet.getMergeVector();
        if (mergeList != null && mergeList.size() > 0) {
            // 写合并单元格记录。
            Vector merge = new Vector(mergeList.size() * 4 / 3 + 1);
            // Backward iteration plus an index-preserving copy writes ranges in reverse: A, B, C
            // are written as C, B, A. Null and single-cell ranges are dropped.
            for (int i = mergeList.size() - 1; i >= 0; i--) {
                BasicRange range = mergeList.elementAt(i);
                if (range != null) {
                    if (range.getEndRow() != range.getStartRow() || range.getEndColumn() != range.getStartColumn()) {
                        merge.addElement(range);
                    }
                }
            }
            if (merge.size() > 0) {
                BasicRange[] ranges = new BasicRange[merge.size()];
                for (int i = merge.size() - 1; i >= 0; i--) {
                    ranges[i] = (BasicRange) merge.elementAt(i);
                }
                if (merge.size() > 0) {
                    recordWriter.writeMergedRanges(ranges);
                }
            }
        }

        recordWriter.writeTableHeader();

        Object tableRef = auxSheet.getCellObjectForFC(210, 7);
        if (tableRef != null) {
            writeRangeRecords(tableRef);
        }

        int[] fids = (int[]) auxSheet.getCellObjectForFC(210, 10);
        if (fids != null) {
            int len = fids.length;
            if (len > 0) {
                recordWriter.writeFontCount(len);
                writeFormulaRecords(fids);
            }
        }

        if (enabled) {
            byte[] buffer = VbaExtractor.readVbaBytes(workBook.getParent(), auxSheet.getID(), "VBA_XLS_NAME");
            if (buffer != null) {
                recordWriter.writeStringTable(buffer);
            }
        }

        writeDrawingRecords();

        // Cleared per sheet once drawing records are out, so ranges do not carry over to the next
        // sheet.
        cellRecordRanges.clear();

        Integer dspan = (Integer) auxSheet.getCellObjectForFC(201, 27);
        if (dspan != null) {
            int span = findColorIndex(dspan.intValue());
            recordWriter.writeDefaultSpan(span);
        }

        if (header != -1) {
            recordWriter.writeSheetHeader(header);
        }

        writeSolverRanges();
        recordWriter.writeEofMarker();
    }

    /**
     * Writes one row record plus its cells for each row below lastRow that has a header cell or
     * content. Outline row 217 supplies levels at index 4, and a non-null index 1 turns on
     * auto-hide.
     */
    private void writeRows(final Workbook wb, final Sheet sheet, final int lastRow, final int defaultRowHeight, final boolean hasDiffHeight) throws IOException {
        int height = 0;
        IntList hideRows = null;
        // 行的分级信息
        Object[] outline = auxSheet.getSingleRowObjectForFC(217);
        int[] levels = null;
        boolean autoHide = false;
        if (outline != null && outline.length > 5) {
            levels = (int[]) outline[4];    // 级别列表
            int ssLen = 0;
            if (outline[2] != null) {
                ssLen = ((Integer) outline[2]).intValue();
            }
            if (outline[1] != null) {
                autoHide = true;
            }
            for (int j = 0; j < ssLen; j++) {
                int[] rowArr = (int[]) outline[j + 5];
                // A group counts as collapsed when bit 1 (value 2) of the low byte of its fourth
                // entry is set. Group entries start at index 5, and index 2 holds how many there
                // are.
                if (rowArr != null && (((byte) rowArr[3]) & 2) == 2) {
                    if (hideRows == null) {
                        hideRows = new IntList();
                    }
                    // 起始行的前一行与结束行的后一行二者取其一放入list中
                    if (autoHide) {
                        hideRows.add(rowArr[0] - 1);
                    } else {
                        hideRows.add(rowArr[1] + 1);
                    }
                }
            }
            if (hideRows != null) {
                height = hideRows.size();    // 折叠列表个数
            }
        }

        int rl = levels != null ? levels.length : 0;
        int width = this.colWidths.length;
        int idx = 0;

        for (int nRow = 0; nRow < lastRow; nRow++) {

            boolean collapsed = false; //某一行是否需要折叠
            if (hideRows != null && hideRows.contains(nRow)) {
                collapsed = true;
                idx++;
                // idx counts matched rows; once every listed row is passed, the list is dropped so
                // later rows skip the lookup. If two groups name the same row, idx stays short and
                // the list is kept to the end.
                if (idx == height) {    //循环完所有折叠属性的行
                    hideRows.clear();
                    hideRows = null;
                }
            }

            Cell cell = sheet.getCell(nRow, -1);
            int rt = sheet.getRowEnd(nRow);
            if (cell != null || rt > 0) {
                byte level = 0;
                boolean hidden = false;
                boolean forceRecord = false;
                boolean hasStyle = false;
                int ixfe;
                if (nRow < rl) {
                    level = (byte) levels[nRow];
                    // Levels are capped at 8; rows past the level list get level 0.
                    if (level > 8) {
                        level = 8;
                    }
                }
                int rowHeight = defaultRowHeight;
                if (cell != null) {
                    HeaderItem item = (HeaderItem) cell.getCellValue();
                    if (item != null) {
                        int height1 = item.getRowHeight(true);
                        if (height1 > 0) {
                            rowHeight = height1;
                        }
                        // A stored height of 0 hides the row and keeps the default height; a
                        // negative height keeps the default and leaves the row visible.
                        hidden = item.isHide() || height1 == 0;
                        boolean isCustomHeight = item.isManualModify();

                        // 行高非默认行高或手动设定时需要强制写入记录
                        forceRecord = rowHeight != defaultRowHeight ||
                                isCustomHeight;
                    } else {
                        forceRecord = true;
                    }

                    int attrIndex = cell.getAttrIndex();
                    if (attrIndex < 0 && attrIndex != -2) {
                        ixfe = 0x15;    // 默认行样式
                    } else {
                        // 记录对应的样式的编号
                        ixfe = columnStyles.get(attrIndex * 10);
                        if (ixfe == 0) {
                            ixfe = getXfIndex(7, attrIndex);    // 增加这样的行样式
                        }
                        hasStyle = true;
                    }

                } else {
                    // A row with no header cell but with content is marked hidden when
                    // writeCellFlags reported hidden rows.
                    if (hasDiffHeight) {
                        hidden = true;
                    }
                    ixfe = 0x15;
                }

                if (hasCellValueInColumn(nRow, sheet, rt)) {
                    forceRecord = true;
                    // A drawing writer is made ready here as well, when the row has cell values in
                    // columns.
                    if (chartWriter == null) {
                        if (readContext == null) {
                            readContext = new SlideReadContext();
                        }
                        readContext.setFlagN(version > 0);
                        chartWriter = new SheetDrawingWriter(wb, readContext, this);
                    }
                }

                // Clamped only after hasCellValueInColumn has seen the full end column; 300
                // becomes 255.
                if (rt > 0xFF) {    // 列个数不能超过255
                    rt = 0xFF;
                }

                // Bits 0-3 hold the outline level (0-8), bit 4 collapsed, bit 5 hidden, bit 6
                // forced record, bit 7 row style. Example: level 2, hidden and forced gives
                // 2|32|64 = 98, and 114 when also collapsed.
                int flag = level | (hidden ? 1 : 0) << 5 |
                        (forceRecord ? 1 : 0) << 6;

                flag |= (hasStyle ? 1 : 0) << 7;

                int f = flag | (collapsed ? 1 : 0) << 4;

                // 写入行记录
                recordWriter.writeRowRecord(nRow, rt, rowHeight, f, 1, ixfe);
                writeRow(nRow, sheet, ixfe, width, rt);
            }
        }
    }

    /**
     * Writes one extern header per registered type: 14849 with names only, 1025 with the sheet
     * count, and any other type with names and extern entries. Name lists are cleared after
     * writing, so a second call writes no names.
     */
    private void writeExternData(RecordWriter rw) throws IOException {
        IntList types = FormatRefRegistry.refTable;
        if (types != null) {
            int size = types.size();
            Hashtable<Integer, Vector<String>> nameMap = formulaCompiler.getStringIndexMap();
            ExternDataManager edm = workBook.getExternDataManager();
            for (int i = 0; i < size; i++) {
                int type = types.get(i);

                if (type == 14849) {
                    rw.writeExternHeader(type, 0, true, null);
                    if (nameMap != null) {
                        Vector<String> names = nameMap.get(type);
                        int len = names == null ? 0 : names.size();
                        for (int j = 0; j < len; j++) {
                            rw.writeExternName(names.elementAt(j));
                        }
                        if (names != null) {
                            names.clear();
                        }
                    }
                } else if (type == 1025) {
                    rw.writeExternHeader(type, workBook.getSheetCount(), true, null);
                } else {
                    rw.writeExternHeader(type, 0, false, edm);
                    if (nameMap != null) {
                        Vector<String> names = nameMap.get(type);
                        int len = names == null ? 0 : names.size();
                        for (int j = 0; j < len; j++) {
                            rw.writeExternName(names.elementAt(j));
                        }
                        if (names != null) {
                            names.clear();
                        }
                    }
                    if (edm != null) {
                        writeExternData(rw, type, edm);
                    }
                }
            }

            // Extern items are written once, after all types, and only when a type list exists.
            if (FormatRefRegistry.formatList.size() > 0) {
                rw.writeExternItems(FormatRefRegistry.formatList);
            }
        }
    }

    /**
     * From version 10 on, a single window is written. Below that, one window is written per doors
     * window of app type 0, up to the stored maximum, which is at least 1.
     */
    private void writeSheetWindow(RecordWriter rw, int scrollY, int scrollX) throws IOException {
        int[] options = new int[13];

        if (version > 9) {
            options[2] = scrollY;
            options[3] = scrollX;
            options[6] = 1;
            options[7] = 1;
            options[8] = 1;
            // Version 10 clears the eighth option, which later versions set to 1.
            if (version == 10) {
                options[8] = 0;
            }

            int id = workBook.getSheetIndex(activeSheet);
            // The sheet index is stored only when it is in 0-254; otherwise it stays 0.
            if (id >= 0 && id < 255) {
                options[9] = id;
            }
            options[11] = 1;
            options[12] = 600;
            rw.writeWindowOptions(options);
        } else {
            AuxSheet doorsSheet = workBook.getDoorsSheet(600001);

            Object oMax = doorsSheet.getCellObjectForFC(5, 1);

            int max = 1;
            if (oMax instanceof Integer) {
                max = Math.max(1, ((Integer) oMax).intValue());
            }
            AuxSheet windowSheet = workBook.getDoorsSheet(0);
            int[] windows = (int[]) windowSheet.getCellObjectForFC(11, 1);

            if (windows != null) {
                int len = windows.length;
                for (int i = 0, j = 0; i < len; i++) {
                    Object[] wins = workBook.getDoorsRowObject(0, windows[i]);

                    if (wins != null) {
                        int type = BasicSup.getSheetAppType(((Integer) wins[0]).intValue());
                        if (type != 0) {
                            continue;
                        }

                        // 处理到最大窗口数量时应该停止
                        max--;
                        if (max < 0) {
                            break;
                        }
                        options[0] = 0;
                        options[1] = 0;
                        options[2] = scrollY;
                        options[3] = scrollX;
                        options[4] = 0;
                        options[5] = 0;

                        options[6] = 1;
                        options[7] = 1;
                        options[8] = 1;

                        options[9] = 0;
                        options[10] = 0;
                        options[11] = 1;
                        options[12] = 600;

                        // j advances only for accepted windows, so stored settings rows (j + 2)
                        // line up with type-0 windows, not with every entry.
                        int[] sValues = (int[]) doorsSheet.getCellObjectForFC(5, j + 2);
                        j++;
                        if (sValues != null) {    //窗口信息
                            // Stored sizes are scaled and truncated: 100 gives 1502 for the first
                            // entry and 1545 for the second.
                            options[0] = (int) (sValues[2] * 15.02);
                            options[1] = (int) (sValues[3] * 15.45);

                            options[2] = (int) (sValues[4] * 15.04);
                            options[3] = (int) (sValues[5] * 15.45);
                            options[4] = ((sValues[1] & 0x04) != 0) ? 1 : 0;

                            options[5] = ((sValues[1] & 0x02) != 0) ? 1 : 0;
                        }
                        if (wins[1] instanceof Boolean) {
                            if (!((Boolean) wins[1]).booleanValue()) {
                                options[6] = 0;
                            }
                        }

                        if (wins[2] instanceof Boolean) {
                            if (!((Boolean) wins[2]).booleanValue()) {
                                options[7] = 0;
                            }
                        }

                        if (wins[3] instanceof Boolean) {
                            if (!((Boolean) wins[3]).booleanValue()) {
                                options[8] = 0;
                            }
                        }

                        if (wins[0] instanceof Integer) {
                            int sheetindex = ((Integer) wins[0]).intValue();
                            // From version 1 on, the active sheet replaces the stored sheet.
                            if (version > 0) {
                                sheetindex = activeSheet;
                            }
                            options[9] = workBook.getSheetIndex(sheetindex);
                        }

                        if (wins[4] instanceof Integer) {
                            int active = ((Integer) wins[4]).intValue();
                            // Kept only within 0 to sheetCount - 1; otherwise it stays 0.
                            if (active >= 0 && active < workBook.getSheetCount()) {
                                options[10] = active;
                            }
                        }

                        if (wins[6] instanceof int[]) {
                            int slen = ((int[]) wins[6]).length;
                            // A selection count outside 1 to the sheet count leaves the default of
                            // 1.
                            if (slen > 0 && slen <= workBook.getSheetCount()) {
                                options[11] = slen;
                            }
                        }

                        //页面显示比例
                        double ratio = 0.0D;
                        if (wins[5] instanceof Double) {
                            ratio = ((Double) wins[5]).doubleValue();
                        }
                        // A missing or non-positive ratio becomes 0.5, written as 500.
                        if (ratio <= 0D) {
                            ratio = 0.5D;
                        }

                        options[12] = (int) (ratio * 1000.0);

                        rw.writeWindowOptions(options);
                    }
                }

                // 窗口数量未用完时再写入一个默认窗口
                if (max > 0) {
                    options[2] = scrollY;
                    options[3] = scrollX;
                    options[6] = 1;
                    options[7] = 1;
                    options[8] = 1;
                    int sheetindex = workBook.getSheetIndex(activeSheet);
                    if (sheetindex >= 0 && sheetindex < 255) {
                        options[9] = sheetindex;
                    }
                    options[11] = 1;
                    options[12] = 600;
                    rw.writeWindowOptions(options);
                }
            } else {
                options[2] = scrollY;
                options[3] = scrollX;
                options[6] = 1;
                options[7] = 1;
                options[8] = 1;

                int sheetindex = workBook.getSheetIndex(activeSheet);
                if (sheetindex >= 0 && sheetindex < 255) {
                    options[9] = sheetindex;
                }
                options[11] = 1;
                options[12] = 600;
                rw.writeWindowOptions(options);
            }
        }
    }

	
    /** 单元格属性表 */
    
    /** 数据源表 */
    
    private SlideReadContext slideContext;
    private boolean generateExternal;
	
	/** 空白单元格的类型码 */
	private static final int CELL_BLANK = 0;
    
    /** 单元格临时缓冲块 */
    private int lastXf;
	
	/**
	 * 写入行数据。
	 * @param rw
	 * @param row
	 * @param au
	 * @param rc
	 * @throws IOException
	 */
	private void writeRowRange(RecordWriter rw, int row, AuxSheet au, int rc) throws IOException {
        for(int r=0; r<rc; ++r, ++row) {
       		// 从[r,0]起：FIXED_COL 行号 FIXED_COL 列起始 FIXED_COL 列结束 coldata_start
        	int rown = (Integer)au.getCellObjectForFC(row, 0);
        	int scol = (Integer)au.getCellObjectForFC(row, 1);
        	int ecol = (Integer)au.getCellObjectForFC(row, 2);
        	int index = rw.startRow(ecol, scol,rown);
            for(int c=scol; c<=ecol; ++c) {
                // Columns 0 to 2 of each stored row hold the row number, the first column and the
                // last column, and the cell data starts at column 3. With scol = 5, column 5 is
                // read from stored column 3.
                Object o = au.getCellObjectForFC(row, c-scol+3);
                buildWorkbook(rw, o);
            }
            rw.endRow(index);
        }
    }
	
	/**
	 * 写入外部数据。
	 * 
	 * @param rw
	 * @param rc
	 * @param em
	 * @throws IOException
	 */
	private void writeExternData(RecordWriter rw, int rc, ExternDataManager em) throws IOException {
		AuxSheet a = em.getDataSys();
		int row = em.getRow(rc);
        int cn = ExternDataManager.getMaxDataCol(a, row);
        // Data rows start below the header row, with one more row skipped when EXTERNNAME_COL
        // holds true.
        int dataRow = row + 1;
        Object o = a.getCellObjectForFC(row, ExternDataManager.EXTERNNAME_COL);
        if(o instanceof Boolean && ((Boolean)o).booleanValue()) {
            ++dataRow;
        }
        // Each sheet entry takes three columns: the sheet index, the count, and a third column not
        // read here. The count is also the number of data rows that follow for that entry, so
        // dataRow moves past them even when the count is zero.
        for (int c=ExternDataManager.STARTSHEET_COL; c<cn; c+=3) {
        	o = a.getCellObjectForFC(row, c);
        	int sheetIndex = (Integer)o;      // FIXED_COL sheet索引
        	o = a.getCellObjectForFC(row, c+1);
            int colCount = (Integer)o;   	// FIXED_COL 有效列数
            rw.writeEntry(colCount, sheetIndex);
            if(colCount > 0) {
            	writeRowRange(rw, dataRow, a, colCount);
            }
            dataRow += colCount;
        }
	}
	
	/**
     * 写入Sheet BIFF数据。
     * 
     * @param rw 记录写入器
     * @param out 目标输出流
     * @param selrx 决定窗口宽高的对象
     * @param sw 图形写入器，可为null
     * @throws IOException
     */
    private void writeSheetBody(RecordWriter rw, BufferedRandomFile out, int[] rowNum, int[] rowIndex, 
    		int[] rowTable, int[] rowCount, Object selrx, SheetDrawingWriter sw) throws IOException {
    	
    	// 写入BOF
    	rw.writeBof();
    	
    	// 写入界面模式
    	// INTERFACEHDR, MMS and INTERFACEEND, as writeWorkbookStream opens its globals.
    	rw.writeInterfaceHeader();
    	// 版本号
    	rw.writeMms();
    	rw.writeInterfaceEnd();
    	String cc = SettingsAccessor.getUserName();
    	if (cc != null) {
			rw.writeWriteAccess(cc);
		}
    	// 写入TABID
    	// The records between WRITEACCESS and WINDOWPROTECT follow writeWorkbookStream's order:
    	// CODEPAGE, DSF, EXCEL9FILE, TABID (the ids 1 and 2 of the two sheets, Chart and Sheet),
    	// FNGROUPCOUNT.
    	rw.writeCodePage();
    	
    	// 写入Flex Ver
    	rw.writeDsf();
    	// 写入WorkBook Record
    	rw.writeExcel9File();
    	int[] parms = new int[2];
    	parms[0] = 1;
    	parms[1] = 2;
		rw.writeTabId(parms);
		// 写入Session Offset
		rw.writeFnGroupCount();
    	// DOORSUNIT DATA页签
		Object dd = workBook.getDoorsUnit(0, 1, 11);
		int xx = 0;
		if(dd != null) xx = ((int[])dd)[0];
		// Bit 0 of the stored value locks the windows and bit 1 protects the structure, as
		// writeWorkbookStream reads the same value, so 3 yields 1 and 1. A missing value yields 0
		// for both.
		rw.writeWindowProtect(xx&1);
		rw.writeProtect(((xx&2)>>1));
    	// The calculation settings: DATEMODE and PRECISION from the document, as
    	// writeWorkbookStream writes them.
    	rw.writeShowAll(SettingsAccessor.isDocShowAllFlag(workBook.getParent()));
    	rw.writeShowHidden(SettingsAccessor.isDocHiddenShown(workBook.getParent()));
    	// 写入COUNTRY Record
    	rw.writeCountry();
    	// 写入密码信息
    	rw.writePassword();
    	// 求窗口宽高信息
    	int w = 0, h = 0;
		if(selrx instanceof ShapeObject){			
			ShapeObject shape =(ShapeObject) selrx;
			// The size is converted from pixels and padded, then scaled by 20. A converted width
			// of 100 gives (100 + 9) * 20 = 2180, and a height of 100 gives 20 * 134.5 = 2690. Any
			// other selrx leaves both at 0.
			w = (int)((UnitUtil.fromPixelsUnit(shape.getWidth())+9)*20);
			h = (int)(20*(UnitUtil.fromPixelsUnit(shape.getHeight())+34.5f));
		}else if(selrx instanceof LinkRangeValue){
			LinkRangeValue shape = (LinkRangeValue) selrx;
			w = (int)((UnitUtil.fromPixelsUnit(shape.getWidth())+9)*20);
			h = (int)(20*(UnitUtil.fromPixelsUnit(shape.getHeight())+34.5f));				
		}
    	// 写入Window Info
    	writeSheetWindow(rw, w, h);
    	rw.writeDefaultFonts(rowNum, rowIndex, stringTable);
	    
    	// 写入Font
    	int count = attrRecords.size();
    	attrCache.clear();
    	for(int n=0; n<count; ++n) {
    		Object o = attrRecords.elementAt(n);
        	if (o instanceof int[]) {
        		int[] temp = (int[])o;
        		// Entry 6 of a font record indexes stringTable, so the font name must be read
        		// before stringTable is cleared below.
        		rw.writeFontRecord(temp, buildFontRecord(stringTable.elementAt(temp[6])));
			} else {
				byte[] prop = (byte[])o;
				rw.writeRawFontRecord(prop);
			}
    	}
    	attrRecords.clear();
    	stringTable.clear();
    	
    	// 写入Format
    	rw.writeBuiltinFormats();
    	count = numberFormats.size();
        for(int i = 0; i < count; i++){
            String nf = (String)numberFormats.elementAt(i);
            // numberFormats and formatTable run in parallel by index, and format i gets number 176
            // + i, so the third format is written as 178.
            int type=formatTable.get(i);
			String biff=convertNumberFormat(nf,type,false,null);
			rw.writeFormat(biff, 176+i);		
        }
        numberFormats.clear();
    	formatTable.clear();
    	
    	// 写入COL INFO
    	rw.writeDefaultXfs(rowTable, rowCount);
    	
    	// 写入XF
    	count = xfRecords.size();
        for(int i=0; i<count; ++i) {
        	rw.writeXf((int[])xfRecords.elementAt(i));
        }
        // These fields are set to null, so this method can run only once per instance.
        xfRecords.clear();
        xfRecords = null;
        styleTable.clear();
        styleTable = null;
        
        // 写入Style
        rw.writeStyles();
        // 写入Palette
        
        int[][] colors = new int[56][4];
        // palette needs at least 56 entries. An empty slot takes defaultColors[i + 8], so slot 0
        // uses entry 8.
        for (int i = 0; i < 56; i++) {
	        Color c = palette[i];
        	if (c == null) {
        		c = BiffUtil.DEFAULT_PALETTE[i + 8];
			}
        	colors[i][0] = c.getRed();
        	colors[i][1] = c.getGreen();
        	colors[i][2] = c.getBlue();
        	colors[i][3] = 0;
		}
        palette = null;
        rw.writePalette(colors);
        
        // 写入BoundSheet，获取bofposition
        long[] bofposition = new long[2];
        for (int i = 0; i < 2; i++) {
        	// Bound sheet 0 is "Chart" with type 2 and bound sheet 1 is "Sheet" with type 0. The
        	// returned positions are kept for patching after EOF.
        	bofposition[i] = rw.writeSheetEntry(i==0?2
					: 0, null, i == 0 ? "Chart"
					: "Sheet");
		}
        
    	// 写入Extern SHEET
        rw.writeExternHeader(0x401, 2, true, workBook.getExternDataManager());
        
        // 写入NAME RECORD
        Vector df =new Vector(5);
        df.addElement(new int[]{0, 1, 1});
        // {SUPBOOK 0 (this workbook), first sheet 1, last sheet 1}: an EXTERNSHEET entry, as
        // writeExternItems takes FormatRefRegistry's.
        rw.writeExternItems(df);
              
        rw.writeBookExtras();
        
        // 写入DRAW
        if(sw != null){
        	sw.writeDrawingGroup(out, false);
        }        
        
        // 写入EXLINK RECORD
        rw.writeSst(linkNames, formatTable2);
        // 写入EOF
        rw.writeEof(); 
        
        // 回填BoundSheet中的BOF位置
        bofOffset=out.getPosition();
        for (int i=0; i<2; ++i) {
			out.writeIntAt((int)bofposition[i], (int)sheetOffsets[i]+(int)bofOffset);
		}
        out.seek((int)bofOffset);
    }
    
    /**
     * 写入给定对象。
     * 
     * @param rw 记录写入器
     * @param o 给定对象
     * @throws IOException
     */
    private void buildWorkbook(RecordWriter rw, Object o) throws IOException {
		// A null cell is written as the number 0, the same as an unknown type.
		if(o == null) {
			rw.writeNumber(0L);
			return;
		}
		int type = TypeRegistry.codeOf(o.getClass());
		switch(type) {
		case -1879048210:
		case -1879048209:
		case -1879048208:
		case -1879048207:
			long l = Double.doubleToLongBits(((Number)o).doubleValue());
			rw.writeNumber(l);
			break;
		case -1879048203:
			if((Boolean)o) {
				rw.writeBoolValue(4, 1);
			}else{
				rw.writeBoolValue(4, 0);
			}
			break;
		case -1879048201:
			rw.writeString((String)o);
			break;
		// This type writes nothing.
		case 983040:
			break;
		default:
			rw.writeNumber(0L);
		}
    }
	
    /**
     * 写入文件头。
     * @throws IOException
     */
    private void writeFileHeader(BufferedRandomFile out) throws IOException {
		out.writeShort(0x0809);
		// 0x10 is the length of the payload that follows, which is the eight 16-bit values after
		// it.
		out.writeShort(0x10);
		out.writeShort(0x0600); // BIFF8, the version the readers take (WorkBookReader, SheetRecordReader)
		out.writeShort(0x05);
		out.writeShort(0x18D9);
		out.writeShort(0x07CD);
		out.writeShort(0xC0C1);
		out.writeShort(0x00);
		out.writeShort(0x0306);
		out.writeShort(0x00);
		
	}
    
    /**定义字体簇的名称*/
    /** font信息存放用的缓存 */
    /** 字符串存放用的缓存 */
  
	
	/**
	 * 
	 * 写入font表。
	 * 
	 * @param out 输出流
	 * @param a 默认属性对象
	 * @throws IOException
	 */
	private void writeFonts(BufferedRandomFile out, DCellAttr a) throws IOException {
		String fontName;
		fontName= BasicSup.defaultFont.getFamily();
		float temp;
		temp = a.size;
		// The size is capped at 409 and scaled by 20, so 12 becomes 240.
		temp = temp>409?409:temp;
		temp *= 20;
		int optionflag=0;
		optionflag|=(a.isItalic?1:0)<<1;
		optionflag|=(a.delLineType!=0?1:0)<<3;
		Color c=a.fontColor;
		int colorIndex=0x7FFF;
		if (c!=null) {
			colorIndex=findColorIndex(c.getRGB());
		}
		int cardinalWeight = a.isBold ? 700 : 400;
		int breakFlag=a.supSub;
		byte underLine=underlineCode(a.underLineType);
		int nameLen=fontName.length();
		// The fixed fields take 16 bytes and the name is written as UTF-16, so a 5-character name
		// gives 0x10 + 10 = 26 bytes. The flag byte 1 before the name matches the two-byte
		// characters written by writeChars.
		int recordLength=0x10+2*nameLen;
		// Six identical default font records always come before the buffered fonts.
		for(int i=6;i>0;--i) {
			out.writeShort(0x31);
			out.writeShort(recordLength);
			out.writeShort((int)temp);
			out.writeShort(optionflag);
			out.writeShort(colorIndex);
			out.writeShort(cardinalWeight);
			out.writeShort(breakFlag);
			out.writeByte(underLine);
			out.writeByte(0x00);
			out.writeShort(0x886);
			out.writeByte(nameLen);
			out.writeByte(1);
			out.writeUnicode(fontName);  
		}
		RecordWriter rw=new RecordWriter(out, this);
		int count =attrRecords.size();
		for(int n=0; n<count; ++n) {
    		Object o = attrRecords.elementAt(n);
        	if (o instanceof int[]) {
        		int[] fontRec = (int[])o;
				fontName=stringTable.elementAt(fontRec[6]);
				rw.writeFontRecord(fontRec,buildFontRecord(fontName));
			}else{
				rw.writeRawFontRecord((byte[])o);
			}
    	}
    	attrRecords.clear();
    	stringTable.clear();
	}
	/**
	 * 每一列写入列信息时使用的XF索引。
	 */

	/**
	 * 写入ColumnInfoRecord
	 * @param sheetData
	 * @param scale 列宽换算的比例因子
	 * @throws IOException 
	 */
	private void writeColumnInfo(Sheet sheetData, int scale) throws IOException 
	{
		// 表格设置的默认列宽
		int dgcw = sheetData.getGlobalColumnWidth();
		int dcw = 21;
		int si = sheetData.getAttrIndex();
		// An attribute index of -2 counts as set, like any index of 0 or above. The same test
		// recurs for the cells below.
		if(si >= 0 || si == -2) {
			cellAttr = (DCellAttr)attrCache.get(si);
			dcw = getXfIndex(7, si);
		} else {
			cellAttr = null;
		}
		// 添加隐藏行列支持
		boolean isHide = false; 
		Object oo = cellData.getCellObjectForFC(201, 4);
		if(oo != null) {
			isHide = (((Number)oo).intValue() & 2) == 2;
		}
		int columnCount = 256;
		/* 默认列宽、默认样式且未隐藏时，只写到最大列 */
		if(dgcw == 72&&dcw==21&& !isHide) 
			columnCount = sheetData.getMaxColumn() ;
		
		if(columnCount > 256) {
			columnCount = 256;
		}
		colWidths = new int[columnCount];
		Cell[][] cellsArray = sheetData.getSheetData().getCellArray();
		Cell[] row;
		// SheetData.getCellArray gives no rows (not null) for a sheet without cells
		if(cellsArray != null && cellsArray.length > 0) {
			// Row 0 holds the column header cells, and column i reads row[i + 1].
			row = cellsArray[0];
		} else {
			row = new Cell[1];
		}
		
		int tpCount = row.length;
		Object[] colHidden = cellData.getSingleRowObjectForFC(218);
		int[] startAttr = null;
		IntList list = null;
		int hc = 0;
			// Slot 2 holds the entry count, slot 4 the per-column values, and the entries start at
			// slot 5. Bit 1 of entry[3] selects a column, taken as entry[0] - 1 when slot 0 is set
			// and as entry[1] + 1 otherwise.
			if(colHidden != null && colHidden.length > 5) {
				startAttr = (int[])colHidden[4];
				int hhCount = 0;
				if(colHidden[2] != null) {
					hhCount = (Integer)colHidden[2];
				}
				boolean hasExtra = colHidden[0] != null;
				for(int n=0; n<hhCount; ++n) {
					int[] temp =(int[]) colHidden[n+5];
					if(temp != null) {
						if((temp[3] & 2) == 2 ) {
							if(list == null) {
								list = new IntList();
							}
							if(hasExtra) {
								list.add(temp[0] - 1);
							} else {
								list.add(temp[1] + 1);
							}
						}
					}
				}
				if(list != null) hc= list.size();
		}
		
		int tt = startAttr != null ? startAttr.length : 0;
		int presult = 0;
		for(int i=0; i<columnCount;) {
			byte hid = 0;
			Cell nhct = null;
			if(i + 1< tpCount)
				nhct = row[i + 1];
			if(i < tt ) {
				hid = (byte)startAttr[i];
				// Values above 8 are clamped to 8.
				if(hid > 8)	hid =  8;
			}
			// Listed columns get bit 0x10, and the list is dropped once all hc of them have been
			// matched.
			if(list != null && list.removeValue(i)) {
				hid |= 0x10;
				++presult;
				if(presult == hc) {
					list.clear();
					list = null;
				}
			}
			int xfIndex=-1;
			boolean hidflag=isHide;
			int cs =dgcw;
			if(nhct != null) {
				HeaderItem ch=(HeaderItem) nhct.getCellValue();
				if(ch!=null){	
					cs = ch.getColumnWidth(true);
					if(cs < 0) {
						cs = dgcw;
					}
					hidflag=ch.isHide();
				}
				int si2 = nhct.getAttrIndex();
				if(si2 >= 0 || si2 == -2) {
					xfIndex = getXfIndex(7, si2);
				} else {
					xfIndex = dcw;
				}
			} else {
				xfIndex = dcw;
			}

			colWidths[i] = xfIndex;
			int firstCol = i;
			int startIndex = i;
			int np = startIndex+1;
			// Following columns join this record while they share the same header cell object and
			// the same startAttr value.
			for(; np<columnCount; ++np) {
				if(!(nhct == (np + 1< tpCount ? row[np + 1] : null))) {
					break;// 列不同
				}
				if(!(startAttr == null || np >= startAttr.length) 
						&& startAttr[np - 1] != startAttr[np]) {
					break;// 隐藏不同
				}
				colWidths[np] = xfIndex;
				startIndex = np;// 标记最后一个列
			}
			i = startIndex + 1;// 移动到下一个新的列
			// With cs = 72 and scale = 9, this gives 2048.
			int tc = (int)(cs * 256 / scale + 0.5);  
			int endCol = startIndex;
			// A record that ends at column 255 is written as ending at 256.
			if(endCol == 255)
				endCol = 256;// 最大列数 256
			recordWriter.writeColInfo(firstCol, endCol, tc, xfIndex, hidflag, hid);
		}
	}
	/**
	 * 带超链接，其他特殊对象的单元格
	 */
	
	private void writeCell(Sheet sheetData, int i, int j, int dxfIndex, Cell nct) throws IOException {
			int cp = CELL_BLANK;
			Object tempValue = nct.getCellValue();
			if(tempValue != null) {
				// a typed text cell's compose element goes by its own type, as LibSet tells it
				cp = tempValue instanceof ComposeElement ? ((ComposeElement) tempValue).getDoorsObjectType() : TypeRegistry.codeOf(tempValue.getClass());
			}
			int attrIndex= nct.getAttrIndex();
			int extractAttrValue=0;
			boolean showAll=false;
			// A range {i, i, j, j, value} is recorded only for this object type when the extended
			// attribute is not Integer.MAX_VALUE. The same condition sets showAll for the string
			// index.
			if(nct.getDoorsObjectType()==2822400) {
				extractAttrValue=nct.getExtAttrValue(32715);
				if(extractAttrValue!=Integer.MAX_VALUE) {
					showAll=true;
					int tempinfo[]={i,i,j,j,extractAttrValue};
					cellRecordRanges.addElement(tempinfo);
				}
			}
			switch(cp) {
			case -1879048210:
			case -1879048209:
			case -1879048208:
			case -1879048207:
				if(attrIndex >= 0 || attrIndex == -2) {
					dxfIndex = getXfIndex(2, attrIndex);					
				}
				long tvalue = Double.doubleToLongBits(((Number)tempValue).doubleValue());
				recordWriter.writeNumber(i, j, dxfIndex, tvalue);
				pendingRow = -1;
				break;				
			case -1879048203: {
				int boolXf = attrIndex < 0 && attrIndex != -2 ? dxfIndex : getXfIndex(0, attrIndex);
				formulaCompiler.writeBoolean(recordWriter, i, j, boolXf, (Boolean)tempValue);
				pendingRow = -1;
				break;
			}
			case -1879048201:
				String text = tempValue.toString();
				if(attrIndex < 0 && attrIndex != -2) {
					// With no attribute of its own and the default XF 21, text whose first
					// character is below 127 uses XF 22 instead.
					if(dxfIndex == 21 && text.length() > 0 && text.charAt(0) < 127){
						dxfIndex = 22;
					}
				} else {
					
					dxfIndex = getXfIndexForAttr(3, tempValue, attrIndex);
					
				}
				text = mapSymbolChars(text);
				int labelIndex = indexCellString(text, attrIndex,showAll);
				recordWriter.writeLabel(i, j, dxfIndex, labelIndex);
				pendingRow = -1;
				break;				
			case CELL_BLANK:	
				if(attrIndex >= 0 || attrIndex == -2) {
					dxfIndex = getXfIndex(0, attrIndex);
				}
				// 处理Blank列
				if(pendingRow == -1) {// first	
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				} else if(pendingRow == 0 && j == lastCol + 1) {// second
					blockEnd=(int) recordWriter.writeMulBlank(blockStart, i, lastCol, j, lastXf, dxfIndex);
					lastCol = j;
				} else if(pendingRow > 0 && j == lastCol + 1) {// others
					recordWriter.appendBlank(blockEnd, dxfIndex, j);
					lastCol = j;
				} else if(pendingRow > -1 && j != lastCol + 1) {
					pendingRow = -1;
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				}
				++pendingRow;
				break;				
			case 1:
			case 65536:
			case 1703936:
			case 1716224:
			case 1716480:
			case 3080192:
				ShapeObject shape=SheetObjectUtil.createCellObject(cellData,sheetData,attrCache,nct,i,j,tempValue,cp,slideContext!=null&&slideContext.isFlagN());
				if(shape!=null){
                	drawObjects.add(shape);
                	// Only this type is also mapped from its shape to its OtherApplication value.
                	if(cp==3080192){
                		if(otherAppCache==null){
                			otherAppCache=new Hashtable<ShapeObject, OtherApplication>();
                		}
                		otherAppCache.put(shape,(OtherApplication)tempValue);
                	}
                }
				
				if(attrIndex >= 0 || attrIndex == -2) {
					dxfIndex = getXfIndex(0, attrIndex);
				}
				
				// 处理Blank列
				if(pendingRow == -1) {// first	
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				} else if(pendingRow == 0 && j == lastCol + 1) {// second
					blockEnd=(int) recordWriter.writeMulBlank(blockStart, i, lastCol, j, lastXf, dxfIndex);
					lastCol = j;
				} else if(pendingRow > 0 && j == lastCol + 1) {// others
					recordWriter.appendBlank(blockEnd, dxfIndex, j);
					lastCol = j;
				} else if(pendingRow > -1 && j != lastCol + 1) {
					pendingRow = -1;
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				}
				++pendingRow;
				break;				
			case 995328:		
				if(attrIndex < 0 && attrIndex != -2) {
					if(dxfIndex == 21 && ((ComposeElement)tempValue).getText().length() > 0
							&& ((ComposeElement)tempValue).getText().charAt(0) < 127){
						dxfIndex = 22;
					}
				}else {
					
						dxfIndex=getXfIndexForAttr(2,tempValue,attrIndex);
					//RSTRING数据
				}

				labelIndex=indexRichText((ComposeElement)tempValue);
				recordWriter.writeLabel(i, j, dxfIndex, labelIndex);
				pendingRow = -1;
				break;				
			case 2752512: {
				// An error value (type 2752512, as the pivot writer names it): a BOOLERR record.
				int objXf = attrIndex < 0 && attrIndex != -2 ? dxfIndex : getXfIndex(0, attrIndex);
				formulaCompiler.writeError(recordWriter, i, j, objXf, tempValue);
				break;
			}
			case 2883584: {
				int formulaXf = attrIndex >= 0 || attrIndex == -2 ? getXfIndex(2, attrIndex) : dxfIndex;
				formulaCompiler.writeFormula((Formula)tempValue, recordWriter, i, j, formulaXf);
				pendingRow = -1;
				break;
			}
			default:
				pendingRow = -1;
				break;
			}
		
	}

  /**
   * Slots hold, in order: height in twentieths, italic/strike flags, colour index, weight, script,
   * underline code and font name index.
   */
  /**
   * Nine packed ints: the two leading values, protection flags, alignment, indent and difference
   * flags, border styles, colours, and the fill pattern and colours.
   */

  private void buildXf(DCellAttr attr, int xfLineId, int format)
  {
    int leftIndent;
    this.windowRecord[0] = xfLineId;
    this.windowRecord[1] = format;
    this.windowRecord[2] = (attr.isApostrophe ? 1 : 0);
    // The apostrophe flag ends up at bit 3, locked is bit 0 and hidden is bit 1.
    this.windowRecord[2] <<= 3;
    if (attr.isLocked) {
      this.windowRecord[2] |= 1;
    }
    if ((attr.hasHidden) && (attr.isHidden))
      this.windowRecord[2] |= 2;
    int rotate;
    if (attr.orientation)
    {
      rotate = 255;
    }
    else
    {
      rotate = attr.degree;
      if (rotate < 0)
        rotate = 90 - rotate;
    }
    // Horizontal alignment takes bits 0-2, wrap is bit 3, vertical alignment starts at bit 4, and
    // add-indent is bit 7. The rotation is placed from bit 8 onward.
    this.windowRecord[3] = (attr.horAlign | (attr.isWrap ? 1 : 0) << 3 | 
      attr.verAlign << 4 | (
      attr.isAddIndent ? 1 : 0) << 7);
    this.windowRecord[3] |= rotate << 8;
    if (attr.hasLeftIndent)
      leftIndent = attr.leftIndent;
    else {
      leftIndent = 0;
    }
    // A negative indent is clamped to 0.
    if (leftIndent < 0) {
      leftIndent = 0;
    }
    int shrinkToFit = 0;
    int cellBorder = 0;
    int fillChanged = 0;
    int alignFlag = 0;
    int xfType = 0;
    int indent = leftIndent;
    // Flags marking which parts differ from the named cell style
    if ((attr.hasStyleName) && 
      (Strings.DEFAULT_STYLE_NAME.equals(attr.styleName))) // the book's default cell style (LibSet's)
    {
      // Only the built-in style name is compared against its cached attributes. Every other cell
      // leaves all difference flags at 0.
      // The style's attribute index is the low 32 bits of its Long, as CellFormatParser reads the same pair.
      Object obj = this.attrCache.get(BiffUtil.extractBits(0, 32, this.workBook.getStyleIndex(attr.styleName)));
      if (obj != null)
      {
        DCellAttr attrStyle = (DCellAttr)obj;
        try {
          if ((attr.hasFillEffect) && (attr.fillIndex != attrStyle.fillIndex)) {
            fillChanged = 1;
          }
          if ((attr.lbType != attrStyle.lbType) || (attr.rbType != attrStyle.rbType) || 
            (attr.tbType != attrStyle.tbType) || (attr.bbType != attrStyle.bbType) || 
            (attr.ltbType != attrStyle.ltbType) || (attr.rtbType != attrStyle.rtbType)) {
            cellBorder = 1;
          }
          if ((attr.numberFormat != null) && 
            (!attr.numberFormat.equals(attrStyle.numberFormat))) {
            shrinkToFit = 1;
          }
          if ((attr.horAlign != attrStyle.horAlign) || (attr.verAlign != attrStyle.verAlign) || 
            (attr.isWrap != attrStyle.isWrap) || 
            (attr.isFit != attrStyle.isFit) || (attr.leftIndent != attrStyle.leftIndent) || 
            (attr.degree != attrStyle.degree)) {
            alignFlag = 1;
          }
          if ((attr.asianame.equals(attrStyle.asianame)) && (attr.enname.equals(attrStyle.enname)) && 
            (attr.size == attrStyle.size) && (attr.underLineType == attrStyle.underLineType) && 
            (attr.delLineType == attrStyle.delLineType) && (attr.supSub == attrStyle.supSub) && 
            (attr.style == attrStyle.style)) {
            xfType = 0;
          }
          else {
            xfType = 1;
          }
        } catch (Exception localException) {
        }
      }
    }
    // The indent goes into the low bits without shifting. Bit 4 is fit, bit 10 is a number-format
    // difference, bit 11 is a font difference, bit 12 is an alignment difference, bit 13 is a
    // border difference and bit 14 is a fill difference.
    this.windowRecord[4] = ((attr.isFit ? 1 : 0) << 4 | indent | shrinkToFit << 10 | xfType << 11 | 
      alignFlag << 12 | cellBorder << 13 | fillChanged << 14);

    int leftLColor = 0;
    int leftStyle = 0;
    if ((attr.hasLeftB) && (attr.lbType != -1))
    {
      leftStyle = FormatUtils.mapFontSizeCode(attr.lbType, attr.lbWidth);
      // A border with no colour falls back to index 64.
      leftLColor = attr.lbColor != null ? findColorIndex(attr.lbColor.getRGB()) : 64;
    }

    int rightLColor = 0;
    int rightStyle = 0;
    if ((attr.hasRightB) && (attr.rbType != -1))
    {
      rightStyle = FormatUtils.mapFontSizeCode(attr.rbType, attr.rbWidth);
      rightLColor = attr.rbColor != null ? findColorIndex(attr.rbColor.getRGB()) : 64;
    }

    int topLColor = 0;
    int topStyle = 0;
    if ((attr.hasTopB) && (attr.tbType != -1))
    {
      topStyle = FormatUtils.mapFontSizeCode(attr.tbType, attr.tbWidth);
      topLColor = attr.tbColor != null ? findColorIndex(attr.tbColor.getRGB()) : 64;
    }

    int bottomLColor = 0;
    int bottomStyle = 0;
    if ((attr.hasBottomB) && (attr.bbType != -1))
    {
      bottomStyle = FormatUtils.mapFontSizeCode(attr.bbType, attr.bbWidth);
      bottomLColor = attr.bbColor != null ? findColorIndex(attr.bbColor.getRGB()) : 64;
    }
    // Each side's line style takes 4 bits: left, then right, top and bottom.
    this.windowRecord[5] = (leftStyle | rightStyle << 4 | topStyle << 8 | bottomStyle << 12);

    int diagLColor = 0;
    int diagStyle = 0;
    int diagType = 0;
    if ((attr.hasRTopB) && (attr.rtbType != -1) && (attr.hasLTopB) && (attr.ltbType != -1))
    {
      // Both diagonals share one line style in the record
      int style = attr.ltbType;
      int style2 = attr.rtbType;
      float space = attr.ltbWidth;
      float space2 = attr.rtbWidth;
      // Both diagonals share one style and one width. If the left-top type is 7 or less, the
      // right-top side takes its type and width. If both types are above 7, the type becomes 7 and
      // the width comes from the left-top side when that is at most 1.5. The colour always comes
      // from the left-top side.
      if (style > 7) {
        if (style2 > 7) {
          if ((space2 - 1.5D <= 0.001D) && (space - 1.5D <= 0.001D))
          {
            space2 = space;
            style2 = 7;
          }
          else
          {
            if (!(space2 - 1.5D <= 0.001D)) space2 = 0.0F;
            if (space - 1.5D <= 0.001D) {
              space2 = space; style2 = 7;
            }
            else {
              style2 = 7;
            }
          }
        }
      } else {
        space2 = space;
        style2 = style;
      }

      diagStyle = FormatUtils.mapFontSizeCode(style2, space2);
      diagLColor = attr.ltbColor != null ? findColorIndex(attr.ltbColor.getRGB()) : 64;
      diagType = 3;
    }
    else if ((attr.hasRTopB) && (attr.rtbType != -1))
    {
      diagType = 2;
      diagStyle = FormatUtils.mapFontSizeCode(attr.rtbType, attr.rtbWidth);
      diagLColor = attr.rtbColor != null ? findColorIndex(attr.rtbColor.getRGB()) : 64;
    }
    else if ((attr.hasLTopB) && (attr.ltbType != -1))
    {
      diagType = 1;
      diagStyle = FormatUtils.mapFontSizeCode(attr.ltbType, attr.ltbWidth);
      diagLColor = attr.ltbColor != null ? findColorIndex(attr.ltbColor.getRGB()) : 64;
    }
    // The left colour takes bits 0-6 and the right colour bits 7-13. The diagonal type uses bit 14
    // upward, where 1 is left-top only, 2 is right-top only and 3 is both.
    this.windowRecord[6] = (leftLColor | rightLColor << 7 | diagType << 14);

    int frgndLColor = 64;
    int bkgndLColor = 65;
    int bkgndPattern = 0;
    int fillIndex = attr.fillIndex;
    Color color = null;
    if (ShapeFillKit.isFillSolid(this.sharedAttrLib, 268435479, fillIndex))
    {
      int fillType = ShapeFillKit.getFillType(this.sharedAttrLib, 268435479, fillIndex);
      if (fillType == -1)
      {
        color = ShapeFillKit.getFillColorValue(this.sharedAttrLib, 268435479, fillIndex);
        if (color != null) {
          frgndLColor = findColorIndex(color.getRGB());
          bkgndLColor = 64;
          bkgndPattern = 1;
        }
      }
      else if (fillType == 0)
      {
        int textureType = ShapeFillKit.getFillPattern(this.sharedAttrLib, 268435479, fillIndex);
        // Texture types 0 and 1 are flattened to a solid fill in the texture colour. Type 2 resets
        // to no pattern.
        if ((textureType == 0) || (textureType == 1))
        {
          Color frgndColor = ShapeFillKit.getFillColorByIndex(this.sharedAttrLib, 268435479, fillIndex);
          frgndLColor = findColorIndex(frgndColor.getRGB());
          bkgndLColor = 64;
          bkgndPattern = 1;
        }
        else if (textureType == 2)
        {
          frgndLColor = 64;
          bkgndLColor = 65;
          bkgndPattern = 0;
        }
      }
      else if (fillType == 2)
      {
        int type = ShapeFillKit.getFillBlend(this.sharedAttrLib, 268435479, fillIndex);
        color = ShapeFillKit.getEndColor(this.sharedAttrLib, 268435479, fillIndex);
        Color color2 = ShapeFillKit.getStartColor(this.sharedAttrLib, 268435479, fillIndex);
        if (color2 != null)
          frgndLColor = findColorIndex(color2.getRGB());
        if (color != null)
          bkgndLColor = findColorIndex(color.getRGB());
        // Map the pattern fill type to the record's pattern code
        switch (type)
        {
        case 0:
        case 8:
          bkgndPattern = 18;
          break;
        case 1:
        case 9:
        case 40:
          bkgndPattern = 2;
          break;
        case 2:
          bkgndPattern = 13;
          break;
        case 3:
        case 19:
          bkgndPattern = 12;
          break;
        case 7:
          bkgndPattern = 15;
          break;
        case 10:
          bkgndPattern = 14;
          break;
        case 11:
        case 27:
          bkgndPattern = 11;
          break;
        case 16:
          bkgndPattern = 17;
          break;
        case 17:
        case 25:
        case 33:
        case 41:
          bkgndPattern = 3;
          break;
        case 18:
        case 34:
          bkgndPattern = 7;
          break;
        case 24:
          bkgndPattern = 4;
          break;
        case 26:
        case 42:
          bkgndPattern = 8;
          break;
        case 32:
          bkgndPattern = 16;
          break;
        case 35:
          bkgndPattern = 6;
          break;
        case 38:
          bkgndPattern = 10;
          break;
        case 43:
          bkgndPattern = 5;
          break;
        // Any pattern type not listed falls back to pattern code 9.
        default:
          bkgndPattern = 9;
        }
      }
    }
    // Top colour takes bits 0-6, bottom colour 7-13, diagonal colour 14-20, diagonal style from
    // bit 21, and the fill pattern from bit 26.
    this.windowRecord[7] = (topLColor | bottomLColor << 7 | diagLColor << 14 | diagStyle << 21 | bkgndPattern << 26);
    this.windowRecord[8] = (frgndLColor | bkgndLColor << 7);
  }

  private void buildFont(TextAttributes attr, boolean isAsia)
  {
    String fontName;
    // A Latin symbol font wins outright. Otherwise, a replacement font set through attribute 109
    // is used only when it is a symbol font.
    if ((!isAsia) && (isSymbolFont(this.styleManager.getLatinName(attr))))
      fontName = this.styleManager.getLatinName(attr);
    else
      fontName = (ClipSupport.hasAttributeValue(attr, 109, this.docModel)) && 
        (isSymbolFont(this.styleManager.getReplaceFontName(attr))) ? 
        this.styleManager
        .getReplaceFontName(attr) : isAsia ? this.styleManager
        .getAsiaName(attr) : this.styleManager.getLatinName(attr);
    int tmpInt;
    float fontSize;
    this.fontData[6] = indexOfString(fontName);
    float size = this.styleManager.getFontSize(attr);
    // The size is capped at 409 points and stored in twentieths. For example, 12pt becomes 240.
    if (size <= 409.0F) {
      fontSize = size;
    }
    else fontSize = 409.0F;
    this.fontData[0] = (int)(fontSize * 20.0F);
    this.fontData[1] = (this.styleManager.isItalic(attr) ? 1 : 0);
    this.fontData[1] <<= 1;
    byte tmp = (byte)this.styleManager.getStrikeType(attr);
    // Any strike type above 1 is reduced to a single strike.
    if (tmp > 1) {
      tmp = 1;
    }
    this.fontData[1] |= tmp << 3;
    Color color = this.styleManager.getFontColor(attr);
    if (color != null)
    {
      tmpInt = findColorIndex(color.getRGB());
    }
    else
      tmpInt = 32767;
    this.fontData[2] = tmpInt;
    this.fontData[3] = (this.styleManager.isBold(attr) ? 700 : 400);
    this.fontData[4] = this.styleManager.getScriptType(attr);
    this.fontData[5] = underlineCode(this.styleManager.getUnderlineType(attr));
  }

  private void writeCellRecords(Object infoObject)
    throws IOException
  {
    Object object = this.cellData.getCellObjectForFC(221, 2);
    // A value that is not an Integer gives function 0, and a value that is not a Boolean counts as
    // false.
    byte colordx = (byte)(object != null ? object instanceof Integer ? 
      toBiffColorIndex(((Integer)object).intValue()) : 0 : 0);
    object = this.cellData.getCellObjectForFC(221, 4);
    boolean oF_BOOL_SET = false;
    if ((object != null) && ((object instanceof Boolean))) {
      oF_BOOL_SET = ((Boolean)object).booleanValue();
    }
    object = this.cellData.getCellObjectForFC(221, 3);
    boolean F_BOOL_SET = false;
    if ((object != null) && ((object instanceof Boolean))) {
      F_BOOL_SET = ((Boolean)object).booleanValue();
    }
    object = this.cellData.getCellObjectForFC(221, 5);
    boolean S_BOOL_SET = false;
    if ((object != null) && ((object instanceof Boolean))) {
      S_BOOL_SET = ((Boolean)object).booleanValue();
    }

    // The DCON record (the consolidation function and options) goes out before the source rows.
    this.recordWriter.writeProtectionRecord(colordx, oF_BOOL_SET, F_BOOL_SET, S_BOOL_SET);

    int[] recListVec = (int[])infoObject;
    int recSize = recListVec.length;
    for (int i = 0; i < recSize; i++)
    {
      Object[] recObjVec = this.cellData.getRowObject(recListVec[i]);
      // Rows whose slot 4 holds Boolean true are written as sheet names. All other rows are
      // written as formula references.
      if ((recObjVec[4] != null) && ((recObjVec[4] instanceof Boolean)) && ((Boolean)recObjVec[4]).booleanValue())
      {
        this.recordWriter.writeSheetName(recObjVec);
      }
      else
        this.recordWriter.writeRefFormula(this.workBook, recObjVec);
    }
  }

  private void writeRowData(int[] rowIndex)
    throws IOException
  {
    int rowSize = rowIndex.length;
    if (rowSize <= 0) return;
    for (int i = 0; i < rowSize; i++)
    {
      Object[] rowObject = this.cellData.getRowObject(rowIndex[i]);
      if (rowObject == null)
      {
        // A missing row object ends the whole export loop, not just this row, so any later rows
        // are not written.
        return;
      }
      int[] colType = (int[])rowObject[1];
      boolean hasData = false;

      for (int j = 0; j < colType.length; j++) {
        if (colType[j] != 0)
        {
          hasData = true;
          break;
        }
      }

      // A row whose column types are all zero writes only the column count.
      if (!hasData) {
        this.recordWriter.writeDefaultColWidth(colType.length);
      }
      else
      {
        int[] colId = (int[])rowObject[2];
        if (colId == null) {
          return;
        }
        int cellsize = colId.length;
        this.recordWriter.writeSeparator();
        this.recordWriter.writeDefaultColWidth(cellsize);
        for (int k = 0; k < cellsize; k++)
        {
          if (colType[k] != 0)
          {
            rowObject = this.cellData.getRowObject(colId[k]);
            if (rowObject == null) {
              return;
            }
            int haveComment = 0;
            int xfTmp = 0;
            Object commentFlag = rowObject[5];
            if ((commentFlag != null) && 
              (((Boolean)commentFlag).booleanValue())) {
              haveComment = 1;
            }

            if ((colType[k] == 2) || (colType[k] == 3) || (colType[k] == 5) || 
              (colType[k] == 6))
            {
              xfTmp = Integer.parseInt(rowObject[1].toString());
              int locktmp = 1;
              commentFlag = rowObject[0];
              if ((commentFlag != null) && (((Boolean)commentFlag).booleanValue()))
                locktmp = 0;
              int hidden = 0;
              commentFlag = rowObject[2];
              if ((commentFlag != null) && (((Boolean)commentFlag).booleanValue())) {
                hidden = 1;
              }
              // Bit 0 is the comment, bit 4 is always set, bit 5 is locked (cleared only when slot
              // 0 is true), bit 6 is hidden, and the xf value starts at bit 7.
              haveComment = haveComment | 0x10 | 0 | locktmp << 5 | hidden << 6 | xfTmp << 7;
            }
            else if ((colType[k] == 10) || (colType[k] == 8) || (colType[k] == 9))
            {
              // Types 8, 9 and 10 replace the whole flag word with 4, which drops the comment bit.
              haveComment = 4;
            }
            // The two bytes after the current position are later overwritten with this cell's
            // length, so the position must be taken before writeCountPair runs.
            int lengthIndex = this.recordWriter.getPosition() + 2;
            this.recordWriter.writeCountPair(k, haveComment);
            String data = null;
            byte encode1 = 0;
            Object lableObject = rowObject[3];
            if (lableObject != null) encode1 = toScriptCode(((Integer)lableObject).byteValue());
            Object dataObject = rowObject[4];
            byte fsize = FormatUtils.mapFontFamilyCode(lableObject != null ? ((Integer)lableObject).byteValue() : (byte) 0);
            if (((dataObject instanceof Long)) || ((dataObject instanceof Double))) {
              this.recordWriter.writeCellValue(4, fsize, dataObject, encode1);
            }
            else if ((dataObject instanceof String)) {
              data = (String)dataObject;
              // For types 9 and 8, the string itself is not written. An empty string goes out with
              // code 14 or 12 instead.
              if (colType[k] == 9) {
                this.recordWriter.writeCellValue(14, fsize, "", encode1);
              }
              else if (colType[k] == 8) {
                this.recordWriter.writeCellValue(12, fsize, "", encode1);
              }
              else if (fsize != 0) {
                this.recordWriter.writeCellValue(6, fsize, dataObject, encode1);
              }
              else
                this.recordWriter.writeCellValue(0, fsize, dataObject, encode1);
            }
            else if (dataObject == null) {
              this.recordWriter.writeCellValue(0, 0, null, encode1);
            }

            Object dataObject2 = null;
            lableObject = rowObject[6];
            byte encode2 = 0;
            if (lableObject != null) encode2 = toScriptCode(((Integer)lableObject).byteValue());
            dataObject2 = rowObject[7];
            fsize = FormatUtils.mapFontFamilyCode(lableObject != null ? ((Integer)lableObject).byteValue() : (byte) 0);
            String data2 = null;
            if (((dataObject2 instanceof Long)) || ((dataObject2 instanceof Double))) {
              this.recordWriter.writeCellValue(4, fsize, dataObject2, encode2);
            }
            else if ((dataObject2 instanceof String)) {
              data2 = (String)dataObject2;
              if (fsize != 0) {
                this.recordWriter.writeCellValue(6, fsize, dataObject2, encode2);
              }
              else {
                this.recordWriter.writeCellValue(0, fsize, dataObject2, encode2);
              }
            }
            else if (dataObject2 == null) {
              this.recordWriter.writeCellValue(0, 0, null, encode2);
            }

            this.recordWriter.writeAutoFilterCriteria(data, data2, encode1, encode2);
            // Patch the record length now that its body is written
            int headerIndex = lengthIndex;
            lengthIndex = this.recordWriter.getPosition();
            // The length counts only the body after the two length bytes. For example, a header at
            // 100 and an end at 130 give a length of 28.
            this.recordWriter.writeLengthPatch(headerIndex, lengthIndex - (headerIndex + 2));
          }
        }
      }
    }
  }

  private void writeFormulaCell(Object[] fdObj, int row, int col, int rowEx, int colEx)
    throws IOException
  {
    // This is the fixed header size. It grows by 118 for the font block, 8 for borders and 4 for a
    // solid fill, and then by both value lengths.
    int len = 12;

    Object objTmp = fdObj[1];
    // A stored count is written plus one, so a missing count becomes 1.
    int formula1Count = objTmp != null ? ((Integer)objTmp).intValue() + 1 : 1;
    objTmp = fdObj[2];
    int formula2Count = objTmp != null ? ((Integer)objTmp).intValue() + 1 : 1;
    // The position is taken before the header is written. All later writes that name position + 2,
    // + 6 or + 8 patch fields inside that header.
    int position = this.recordWriter.getPosition();
    this.recordWriter.writeExtendedFormat(formula1Count, formula2Count);

    // When slot 5 is null, the lookup is made with -1.
    int styleIndex = -1;
    objTmp = fdObj[5];
    if (objTmp != null) {
      styleIndex = ((Integer)objTmp).intValue();
    }
    DCellAttr attr = this.libSet.getDCellAttr(styleIndex);
    if (attr != null) {
      if ((attr.hasStyle) || (attr.hasUType) || (attr.hasFGround) || 
        (attr.hasUColor) || (attr.hasDelLine))
      {
        Color color = null;
        int colorIndex = 0;
        int type1 = 0;
        int colorIndex1 = -1;

        // Italic alone gives 2, strike alone gives 128, and both give 130.
        if ((attr.isItalic) && ((!attr.hasDelLine) || (attr.delLineType == 0)))
          type1 = 2;
        else if ((attr.hasDelLine) && (attr.delLineType > 0) && (!attr.isItalic))
          type1 = 128;
        else if ((attr.isItalic) && (attr.hasDelLine) && (attr.delLineType > 0)) {
          type1 = 130;
        }
        int type2 = 400;
        if (attr.isBold) {
          type2 = 700;
        }
        if (attr.hasFGround) {
          color = attr.fontColor;
          // With no foreground flag this stays -1. A flagged but null colour gives 32767.
          colorIndex1 = color != null ? findColorIndex(color.getRGB()) : 32767;
        }
        // Underline type 3 maps to 2, and any other non-zero type maps to 1.
        if (attr.underLineType == 3)
          colorIndex = 2;
        else if (attr.underLineType == 2)
          colorIndex = 1;
        else if (attr.underLineType != 0) {
          colorIndex = 1;
        }
        boolean isUColor = attr.hasStyle;
        boolean isUType = attr.hasUType;
        boolean isDelLine = attr.hasDelLine;
        this.recordWriter.writeSheetViewRecord(type1, type2, colorIndex, colorIndex1, row, col, rowEx, colEx, isUColor, isUType, isDelLine);
        len += 118;
      }

      if ((attr.hasLeftB) || (attr.hasRightB) || (attr.hasTopB) || (attr.hasBottomB))
      {
        len += 8;
        byte tb = FormatUtils.mapFontSizeCode(attr.tbType, attr.tbWidth);
        byte bb = FormatUtils.mapFontSizeCode(attr.bbType, attr.bbWidth);
        byte lb = FormatUtils.mapFontSizeCode(attr.lbType, attr.lbWidth);
        byte rb = FormatUtils.mapFontSizeCode(attr.rbType, attr.rbWidth);
        int colorTb = attr.tbColor != null ? findColorIndex(attr.tbColor.getRGB()) : 64;
        int colorBb = attr.bbColor != null ? findColorIndex(attr.bbColor.getRGB()) : 64;
        int colorLb = attr.lbColor != null ? findColorIndex(attr.lbColor.getRGB()) : 64;
        int colorRb = attr.rbColor != null ? findColorIndex(attr.rbColor.getRGB()) : 64;
        this.recordWriter.writeBorderRecord(tb, bb, lb, rb, colorTb, colorBb, colorLb, colorRb);
      }

      int fillIndex = attr.fillIndex;
      int fillType = ShapeFillKit.getFillType(this.sharedAttrLib, 268435479, fillIndex);
      if (fillType == -1)
      {
        len += 4;
        Color color = ShapeFillKit.getFillColorValue(this.sharedAttrLib, 268435479, fillIndex);
        // A solid fill with no colour falls back to index 65.
        int colorIndex = color != null ? findColorIndex(color.getRGB()) : 65;

        this.recordWriter.writeAlignment(colorIndex);
      }
    }
    int len1 = 0;
    Object dataObject = fdObj[3];

    byte[] stack1 = null;
    if ((dataObject instanceof Formula))
    {
      // Shared mode is switched on only for the compile call and is reset before the result is
      // used.
      this.formulaCompiler.sharedMode = true;
      byte[] result = ((Formula)dataObject).getStack();
      stack1 = this.formulaCompiler.compile(result);
      this.formulaCompiler.sharedMode = false;
      String strError = null;
      if (stack1 == null)
      {
        // A formula that will not compile is written as a five-character error string plus 3
        // header bytes, giving a length of 8.
        strError = "*REF!";
        len1 = strError.length() + 3;
        this.recordWriter.writeNamedStringRecord(position + 6, len1, 0, strError);
      }
      else
      {
        len1 = stack1.length;
        this.recordWriter.writeBytesRecord(position + 6, stack1);
      }
    }
    else if ((dataObject instanceof String)) {
      String string1 = (String)dataObject;
      int countsub = 0;
      if (BiffUtil.hasWideChars(string1)) {
        // Each string takes 3 header bytes plus one byte per character, or two bytes per character
        // when any character is wide. For example, "abc" gives 6, and three wide characters give
        // 9.
        len1 = string1.length() * 2 + 3;
        countsub = 1;
      }
      else {
        len1 = string1.length() + 3;
      }
      this.recordWriter.writeNamedStringRecord(position + 6, len1, countsub, string1);
    }
    else if (((dataObject instanceof Long)) || ((dataObject instanceof Double))) {
      // Numbers, whether Long or Double, are always stored as the 8 bit-pattern bytes of a double
      // plus one byte, giving a length of 9.
      len1 = 9;
      long data = Double.doubleToLongBits(((Number)dataObject).doubleValue());
      this.recordWriter.writeLongRecord(position + 6, 9, data);
    }
    else if ((dataObject instanceof Boolean)) {
      len1 = 2;
      boolean tmp = ((Boolean)dataObject).booleanValue();
      this.recordWriter.writeFlagRecord(position + 6, tmp, 2);
    }
    int len2 = 0;
    dataObject = fdObj[4];
    if ((dataObject instanceof Formula)) {
      this.formulaCompiler.sharedMode = true;
      byte[] result = ((Formula)dataObject).getStack();
      byte[] stack2 = this.formulaCompiler.compile(result);
      this.formulaCompiler.sharedMode = false;
      String strError = null;
      if (stack2 == null)
      {
        strError = "*REF!";
        len2 = strError.length() + 3;
        this.recordWriter.writeNamedStringRecord(position + 8, len2, 0, strError);
      }
      else
      {
        len2 = stack2.length;
        this.recordWriter.writeBytesRecord(position + 8, stack2);
      }
    }
    else if ((dataObject instanceof String)) {
      String string2 = (String)dataObject;
      int countsub = 0;
      if (BiffUtil.hasWideChars(string2)) {
        len2 = string2.length() * 2 + 3;
        countsub = 1;
      }
      else {
        len2 = string2.length() + 3;
      }
      this.recordWriter.writeNamedStringRecord(position + 8, len2, countsub, string2);
    }
    else if (((dataObject instanceof Long)) || ((dataObject instanceof Double))) {
      long data = Double.doubleToLongBits(((Number)dataObject).doubleValue());
      this.recordWriter.writeLongRecord(position + 8, 9, data);
      len2 = 9;
    }
    else if ((dataObject instanceof Boolean)) {
      len2 = 2;
      boolean tmp = ((Boolean)dataObject).booleanValue();
      this.recordWriter.writeFlagRecord(position + 8, tmp, 2);
    }

    len += len1 + len2;

    this.recordWriter.writeObjectData(position + 2, len, len1, len2);
  }

  public static boolean isBiff8()
  {
    // This is true only when version is 10.
    return version == 10;
  }

  private boolean loadXfFrom(int keyValue, int kEndRow, int kEndCol)
  {
    int[] objData = (int[])this.styleTable.get(keyValue);
    boolean desired = false;
    if (objData != null)
    {
      System.arraycopy(objData, 0, this.windowRecord, 0, 9);
      // On a hit, the cached nine values are copied and the first two are replaced by the given
      // values. On a miss, windowRecord is left unchanged and the method returns false.
      this.windowRecord[0] = kEndRow;
      this.windowRecord[1] = kEndCol;
      desired = true;
    }
    return desired;
  }

	protected static String sharedName;
	private Sheet currentSheet;

	// Reports whether any cell from startRow down to row 0 holds a value of one of the listed types.
	private boolean hasCellValueInColumn(int col, emo.ss.model.Sheet sheet, int startRow) {
		int r = startRow;

		// The scan includes startRow itself and stops after row 0. A negative startRow returns
		// false at once.
		while (r >= 0) {
			Cell cell = sheet.getCell(col, r);
			r--;

			if (cell != null) {
				Object co = cell.getCellValue();

				if (co != null) {
					switch (emo.storage.TypeRegistry.codeOf(co.getClass())) {
					case 1:
					case 65536:
					case 1703936:
					case 1716224:
					case 3080192:
						return true;
					default:
						break;
					}
				}
			}
		}

		return false;
	}

	// Reports whether the given cell range corresponds exactly to one merged range.
	private boolean isMergedRange(int[] range, emo.ss.model.Sheet sheet) {
		// A single-cell range, where start equals end in both rows and columns, always counts as
		// merged. range is laid out as start row, end row, start column, end column.
		if ((range[1] - range[0]) == 0 && (range[3] - range[2]) == 0) {
			return true;
		}

		// 遍历所有的合附区域
		Vector<BasicRange> vector = sheet.getMergeVector();

		if (vector != null) {
			// Scans from the end of the list and skips null entries. Only an exact match of all
			// four bounds returns true.
			for (int i = vector.size(); --i >= 0;) {
				BasicRange br = vector.elementAt(i);
				if (br == null) {
					continue;
				}

				if (br.getStartRow() == range[0] && br.getStartColumn() == range[2]) {
					if (br.getEndRow() == range[1] && br.getEndColumn() == range[3]) {
						return true;
					}
				}
			}
		}

		return false;
	}

	// Converts a formula stack expressed against the current sheet into the form needed for a given sheet.
	private byte[] buildSheetFormulaStack(byte[] data, int sheetIndex) {
		String sheetName = "'" + workBook.getSheetName(sheetIndex) + "'!";
		String formula = FormulaText.byteStackToString(data, workBook.getSheet(), 0, 0, false);

		int index = formula.indexOf("'*REF!'!");
		while (index != -1) {
			// Drops every 8-character "'*REF!'!" prefix so that only the new sheet name qualifies
			// the reference.
			formula = formula.substring(0, index) + formula.substring(index + 8);
			index = formula.indexOf("'*REF!'!");
		}

		boolean flag = false;
		String s = "";

		int count = formula.length();
		for (int i = 0; i < count; i++) {
			char c = formula.charAt(i);

			// A sheet prefix goes only before a '$' that starts a reference, and not after '!' or
			// ':'. The flag skips the second '$' of the same reference. For sheet S,
			// "SUM($A$1:$B$2)" becomes "SUM('S'!$A$1:$B$2)". References without '$' get no prefix.
			if (c == '$') { // 只加一次
				if (i == 0) {
					flag = true;
					s = sheetName;
				} else {
					if (!flag) {
						if (formula.charAt(i - 1) != '!' && formula.charAt(i - 1) != ':') {
							s += sheetName;
						}

						flag = true;
					} else {
						flag = false;
					}
				}
			}

			s += c;
		}

		FormulaContext parser = FormulaContext.instance;
		return parser.compileFormula(s, workBook.getSheet(), 0, 0).getStack();
	}

	// Writes an entry for each given sheet and collects the values the writer returns.
	private long[] readSheetLongs(RecordWriter rw, int[] sheetIds) throws IOException {
		int count = sheetIds.length;

		long[] pos = new long[count];

		for (int i = 0; i < count; i++) {
			AuxSheet s = workBook.getDoorsSheet(sheetIds[i]);

			Object m = s.getCellObjectForFC(201, 3);
			// The entry mode is 2 only when the stored value is exactly 1, and 0 otherwise, null
			// included.
			boolean w = m != null && ((Number) m).intValue() == 1;
			Integer r = (Integer) s.getCellObjectForFC(201, 4);
			// the worksheet's name, where setName keeps it (nothing stores one at (201, 2); s is its auxiliary sheet)
			String p = workBook.getSheet(sheetIds[i]).getName();
			pos[i] = rw.writeSheetEntry(w ? 2 : 0, r, p);
		}

		return pos;
	}

	// Resolves the font name for a specific script bucket.
	private String resolveFontName(int scriptGroup, Object token, DCellAttr dcAttr) {
		String fontName = null;
		DCellAttr defaultAttr = workBook.getDefAttr();

		switch (scriptGroup) {
		case 2:
			if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			} else {
				fontName = defaultAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultLatinName;
			}
			break;

		case 3: {
			if (dcAttr.hasEnName && !dcAttr.hasAsiaName) {
				fontName = dcAttr.enname;
			} else if (token instanceof ComposeElement) {
				ComposeElement e = (ComposeElement) token;

				int startRow = e.getStartParaRow(null);
				DocElement element = (DocElement) cellData.getCellObjectForFC(startRow, 1);
				TextAttributes att = element.getAttributes();

				String txt = element.getText();
				boolean isDoubleByte = BiffUtil.hasDoubleByteChars(txt);
				// Text with no double-byte chars keeps a symbol Latin font. The replacement font
				// is used only if attribute 109 is present and names a symbol font.
				if (!isDoubleByte && isSymbolFont(styleManager.getLatinName(att))) {
					fontName = styleManager.getLatinName(att);
				} else if (ClipSupport.hasAttributeValue(att, 109, docModel)
						&& isSymbolFont(styleManager.getReplaceFontName(att))) {
					fontName = styleManager.getReplaceFontName(att);
				} else if (isDoubleByte) {
					fontName = styleManager.getAsiaName(att);
				} else {
					fontName = styleManager.getLatinName(att);
				}
			} else {
				String s = token.toString();
				if (s.length() > 0 && !FontFallback.isHighPriorityChar(s.charAt(0), false)) {
					if (dcAttr.hasEnName) {
						fontName = dcAttr.enname;
					} else {
						fontName = defaultAttr.enname;
					}
				}
			}
			break;
		}

		case 5:
			if (dcAttr.hasAsiaName && dcAttr.hasEnName) {
				// When both names are set, the Latin name wins only if the Asian name is the
				// default and the Latin one is not. Every other combination keeps the Asian name.
				if (BasicSup.defaultAsianName.equals(dcAttr.asianame)
						&& !BasicSup.defaultLatinName.equals(dcAttr.enname)) {
					fontName = dcAttr.enname;
				} else if (!BasicSup.defaultAsianName.equals(dcAttr.asianame)
						&& BasicSup.defaultLatinName.equals(dcAttr.enname)) {
					fontName = dcAttr.asianame;
				} else {
					fontName = dcAttr.asianame;
				}
			} else if (dcAttr.hasAsiaName) {
				fontName = dcAttr.asianame;
			} else if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultAsianName;
			}
			break;

		case 6:
			if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			} else {
				fontName = defaultAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultLatinName;
			}
			break;

		}

		// This also covers script groups that have no case, and group 3 text that is empty or
		// starts with a high-priority char. In that order the Asian name is preferred, then the
		// Latin one, then the Asian default.
		if (fontName == null) {
			if (dcAttr.hasAsiaName && dcAttr.hasEnName) {
				fontName = dcAttr.asianame;
			} else if (dcAttr.hasAsiaName) {
				fontName = dcAttr.asianame;
			} else if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultAsianName;
			}
		}

		return fontName;
	}

	// Maps private-use characters U+F020..U+F0FF down to their single-byte codes.
	private String mapSymbolChars(String text) {
		if (text != null && text.length() != 0) {
			char[] chars = text.toCharArray();
			int charsLen = text.length();

			for (int i = 0; i < charsLen; i++) {
				char c = chars[i];
				// For example U+F041 becomes 0x41. Null or empty text is returned unchanged.
				if (c >= 0xf020 && c <= 0xf0ff) {
					chars[i] = (char) (c - 0xf000);
				}
			}

			text = String.valueOf(chars);
		}

		return text;
	}

	// Reinitializes the writer tables.
	private void resetState() {
		// version is static, so resetting any instance resets it for all of them.
		version = 0;
		attrRecords = new Vector<Object>();
		stringTable = new Vector<String>();
		attrCount = 0;
		numberFormats = new Vector<String>();
		formatTable = new IntList();
		xfRecords = new Vector<int[]>();
		styleTable = new AttrSet();
		linkNames = new Vector<String>();
		formatTable2 = new Vector<int[][]>();
		indexMap = new Hashtable<Object, Integer>();

		// Only slots 24 to 39 get default colors, copied from entries 32 to 47. The other palette
		// slots stay null.
		palette = new Color[56];
		System.arraycopy(BiffUtil.DEFAULT_PALETTE, 32, palette, 24, 16);

		customColorCount = 63;
		cellRecordRanges = new Vector<int[]>();
		drawObjects = new Vector<ShapeObject>();
	}

	// Writes row and name metadata used by BIFF row/name records.
	private void writeRowRecord(int row) throws IOException {
		Object[] obj = cellData.getRowObject(row);
		Object author = workBook.getParent().getCellData(600001, 1, 10);
		String authorName = null;

		if (author == null) {
			if (System.getProperty("user.name") != null) {
				System.getProperty("user.name");
			}

			// With no author property set, the fixed name "user" is used.
			authorName = "user";
		} else {
			authorName = (String) author;
		}

		String name = obj[1].toString();
		String range = obj[3].toString();

		Object o = obj[5];
		// A missing flag counts as false.
		boolean b1 = o != null && (Boolean) o;

		o = obj[6];
		boolean b2 = o != null && ((Boolean) o).booleanValue();

		Object[] extraNames = null;

		// obj[7] optionally lists further row objects whose contents are passed along with this
		// name.
		int[] ie = (int[]) obj[7];
		if (ie != null) {
			extraNames = new Object[ie.length];
			for (int i = 0; i < extraNames.length; i++) {
				extraNames[i] = cellData.getRowObject(ie[i]);
			}
		}

		recordWriter.writeNameDefinition(extraNames, authorName, name, range, b1, b2);
	}

	// Writes the PANE record of the window's split or frozen panes (type (attrDesc, 7): 1-3 split, 4/8/12 frozen).
	private void writeCellRecord(int attrDesc, int attrType) throws IOException {
		Object o;
		byte vAlign = 3;

		o = cellData.getCellObjectForFC(attrDesc, 0);
		int top = o != null ? ((Number) o).intValue() : 0;

		o = cellData.getCellObjectForFC(attrDesc, 1);
		int bottom = o != null ? ((Number) o).intValue() : 0;

		o = cellData.getCellObjectForFC(attrDesc, 2);
		// A stored 3 becomes 0 and a stored 0 keeps the default of 3. With no stored value, or
		// when attrType is 4 or more, type 4 gives 2, type 8 gives 1 and every other type gives 0.
		if (o != null && attrType < 4) {
			byte value = ((Integer) o).byteValue();
			if (value != 0) {
				vAlign = value == 3 ? (byte) 0 : value;
			}
		} else {
			if (attrType == 4) {
				vAlign = 2;
			} else if (attrType == 8) {
				vAlign = 1;
			} else {
				vAlign = 0;
			}
		}

		// Types 1 to 3 are scaled by 20, so 5 becomes 100. Every other type, 0 included, subtracts
		// the looked-up offsets, and only from values above zero.
		if (attrType > 0 && attrType < 4) {
			top *= 20;
			bottom *= 20;
		} else {
			int id = ((Integer) cellData.getCellObject(attrDesc, 13)).intValue();
			int v2 = ((Integer) cellData.getCellObject(id, 0)).intValue();
			int v3 = ((Integer) cellData.getCellObject(id, 1)).intValue();

			if (top > 0) {
				top -= v3;
			}

			if (bottom > 0) {
				bottom -= v2;
			}
		}

		int index = FormatUtils.getCellIntValue(attrType, attrDesc, cellData);

		o = cellData.getCellObjectForFC(index, 0);
		int left = o != null ? ((Integer) o).intValue() : 0;

		o = cellData.getCellObjectForFC(index, 1);
		int right = o != null ? ((Integer) o).intValue() : 0;

		recordWriter.writeFlagsRecord(top, bottom, left, right, vAlign);
	}

	// Writes name records for filter ranges, defined names and pending names.
	private void writeNameRecords(RecordWriter rw) throws IOException {
		// Filter ranges are written once. The list is cleared and nulled afterwards, so a later
		// call skips this block.
		if (filterSheet != null) {
			int count = filterSheet.size();
			String family = workBook.getNamePath();
			String fileName = workBook.getOnlyName();

			for (int i = 0; i < count; i++) {
				int sheetIndex = filterSheet.get(i);

				int id = FormatRefRegistry.indexOfFormat(workBook.getNamesIndex(family, fileName,
						workBook.getSheetName(sheetIndex), workBook.getSheetName(sheetIndex)), workBook);

				int index = workBook.getSheetIndex(sheetIndex);

				Sheet sheet = workBook.getSheet(sheetIndex);
				AuxSheet s = sheet.getAuxSheet();

				if (sheet.getAdvancedFilter() != null) {
					RangeBounds r = sheet.getAdvancedFilter().getDataRange();
					rw.writeNameRange(0x21, 0xD00, id, r.getTopRow(), r.getBottomRow(), r.getLeftColumn(),
							r.getRightColumn(), index + 1);
				} else {
					int[] dbArray = (int[]) s.getCellObjectForFC(210, 9);

					if (dbArray != null && dbArray.length > 0) {
						// The first stored range gives its rows and then its columns. When is[1]
						// is present it replaces the second value.
						BasicRange br0 = (BasicRange) s.getCellObjectForFC(dbArray[0], 0);

						int left_nameref = br0.getStartRow();
						int right_nameref = br0.getEndRow();
						int top_nameref = br0.getStartColumn();
						int bottom_nameref = br0.getEndColumn();

						int[] is = (int[]) s.getCellObjectForFC(216, 1);
						if (is != null && is.length > 1) {
							right_nameref = is[1];
						}

						rw.writeNameRange(0x21, 0xD00, id, left_nameref, right_nameref, top_nameref, bottom_nameref,
								index + 1);
					}
				}
			}

			filterSheet.clear();
			filterSheet = null;
		}

		// 写NAMEDDEF
		Vector<Name> vector = workBook.getNamedVector();
		if (vector != null) {
			for (int i = 0, n = vector.size(); i < n; i++) {
				Name nameObject = vector.elementAt(i);
				if (nameObject == null) {
					continue;
				}

				int sheetIndex = 0;
				if (nameObject.isSpecial()) {
					sheetIndex = workBook.getSheetIndex(nameObject.getSheetID()) + 1; // 0为workbook
				}

				String name = nameObject.getRangeName();
				if (name != null && name.length() > 0) {
					byte[] stack = nameObject.getStack();
					if (stack != null) {
						stack = formulaCompiler.convertFormula(stack, true);
					}

					// A built-in name form is used only for sheet-level names that have a compiled
					// stack. Everything else goes through the plain name definition.
					if (sheetIndex > 0 && isBuiltinDbName(name) && stack != null) {
						// 写内建名称
						rw.writeNameRef(name, sheetIndex, stack);
					} else {
						rw.writeNameDef(sheetIndex, stack, 0, name, formulaCompiler.extraLength);
					}
				}
			}
		}

		// Pending names are written without a stack and the list is then cleared, so each is
		// written only once.
		Vector<String> v = formulaCompiler.pendingNames;
		if (v != null) {
			for (int i = 0, n = v.size(); i < n; i++) {
				String name = v.elementAt(i);
				rw.writeNameDef(0, null, 0, name, 0);
			}

			v.clear();
		}
	}

	// Writes the collected number formats, numbered from 0xB0, then clears them.
	private void writeDeferredNames(BufferedRandomFile file) throws IOException {
		int size = numberFormats.size();
		RecordWriter w = new RecordWriter(file, this);
		// The built-in formats go first, then the collected ones from 0xB0, as writeWorkbookStream writes them.
		w.writeBuiltinFormats();

		for (int i = 0; i < size; i++) {
			// Record numbers start at 0xB0, so entry 2 is written as 0xB2, matching
			// findDeferredName. numberFormats and formatTable are parallel lists and must be
			// cleared together.
			w.writeFormat(convertNumberFormat(numberFormats.elementAt(i), formatTable.get(i), false, null), i + 0xB0);
		}

		numberFormats.clear();
		formatTable.clear();
	}

	// Writes shared and array formulas for every cached formula range.
	private void writeRangeRecords(Object o) throws IOException {
		int[] ranges = (int[]) o;

		for (int i = 0, n = ranges.length; i < n; i++) {
			Object[] r = cellData.getRowObject(ranges[i]);

			int top = Integer.parseInt(r[1].toString());
			// r[3] holds the height, so top 10 with height 3 gives bottom 12. Column width in r[4]
			// works the same way.
			int bottom = Integer.parseInt(r[3].toString()) + top - 1;

			// 数组区域应该在65535行以内
			if (bottom > 0xFFFF) { // > 65535
				bottom = 0xFFFF;
			}

			int left = Integer.parseInt(r[2].toString());
			int right = Integer.parseInt(r[4].toString()) + left - 1;

			// Formulas in this range are converted relative to its top-left cell, so the base must
			// be set before writeFormulaCell runs.
			formulaCompiler.baseRow = top;
			formulaCompiler.baseCol = left;

			int[] sub = (int[]) r[5];
			int count = sub.length;

			int total = 1;
			recordWriter.writeRangeHeader(count, total, top, bottom, left, right);

			// 写公式数据
			for (int j = 0; j < count; j++) {
				Object[] item = cellData.getRowObject(sub[j]);
				writeFormulaCell(item, top, bottom, left, right);
			}
		}
	}

	// Writes array-formula records into cells for formula entries stored in dedicated arrays.
	private void writeFormulaRecords(int[] ranges) throws IOException {
		int total = ranges.length;
		for (int i = 0; i < total; i++) {
			Object[] r = cellData.getRowObject(ranges[i]);
			// The first missing row stops the loop, so no later range is written.
			if (r == null || r.length <= 0) {
				break;
			}

			int right_range = Integer.parseInt(r[4].toString());
			int left_range = Integer.parseInt(r[2].toString());
			int bottom_range = Integer.parseInt(r[3].toString());
			int top_range = Integer.parseInt(r[1].toString());

			Object[] f = cellData.getRowObject(Integer.parseInt(r[5].toString()));

			int value_type = Integer.parseInt(f[1].toString());
			int formula_type = Integer.parseInt(f[2].toString());
			int stringType = Integer.parseInt(f[11].toString());

			Object o = f[10];
			int hiddenFormula = o != null && ((Boolean) o).booleanValue() ? 1 : 0;

			o = f[7];
			int fontIndex = o != null && ((Boolean) o).booleanValue() ? 1 : 0;

			o = f[5];
			int alwaysCalc = 0;
			if (o != null && ((Boolean) o).booleanValue()) {
				alwaysCalc = 1;
			}

			o = f[6];
			int noCalcOnLoad = (o != null && ((Boolean) o).booleanValue()) ? 0 : 1;

			int extraData = 0;
			o = f[3];
			if (value_type == 3 && (o instanceof String || o instanceof Long || o instanceof Double)) {
				extraData = 1;
			}

			// Packs the value type, string type and option bits into one flag word.
			int flag = value_type |
					(stringType << 4) |
					(extraData << 7) |
					(alwaysCalc << 8) |
					(noCalcOnLoad << 9) |
					(fontIndex << 18) |
					(hiddenFormula << 19) |
					(formula_type << 20);

			int start = recordWriter.getPosition();

			Object v;
			String headerLeft = "", headerRight = "", footerLeft = "", footerRight = "";

			v = f[8];
			if (v != null) {
				headerLeft = v.toString();
			}

			v = f[9];
			if (v != null) {
				headerRight = v.toString();
			}

			v = f[12];
			if (v != null) {
				footerLeft = v.toString();
			}

			v = f[13];
			if (v != null) {
				footerRight = v.toString();
			}
			recordWriter.writeHeaderFooterStrings(flag, headerLeft, headerRight, footerLeft, footerRight);

			Object value = f[3];
			if (value == null) {
				recordWriter.writeOptionalBytes(0, null);
			} else if (value instanceof Formula) {
				// sharedMode and the base cell must be set before the conversion and sharedMode
				// cleared after it, or later conversions would also run in shared mode.
				formulaCompiler.sharedMode = true;
				formulaCompiler.baseRow = top_range;
				formulaCompiler.baseCol = left_range;
				byte[] data = formulaCompiler.convertFormula(((Formula) value).getStack(), true);

				formulaCompiler.sharedMode = false;
				if (data == null) {
					recordWriter.writeOptionalBytes(0, null);
				} else {
					int len = data.length;
					recordWriter.writeOptionalBytes(len, data);
				}
			} else if (value instanceof String) {
				String s = (String) value;

				int len, srType = 0;
				if (BiffUtil.hasDoubleByteChars(s)) {
					// The length is 3 plus one byte per char, or two when any char is double-byte:
					// "ab" gives 5, two CJK chars give 7.
					len = 3 + s.length() * 2;
					srType = 1;
				} else {
					len = 3 + s.length();
				}

				if (value_type == 3 || value_type == 7) {
					recordWriter.writeTextRecord(value_type, len, srType, s);
				} else {
					recordWriter.writeTextRecord(1, len, srType, s);
				}
			} else if (value instanceof Number) {
				// When value_type is 3, a number is written as its decimal text rather than as a
				// double.
				if (value_type == 3) {
					String s = value.toString();

					int len = 3 + s.length();
					recordWriter.writeTextRecord(0, len, 0, s);
				} else {
					long l = Double.doubleToLongBits(((Number) value).doubleValue());
					recordWriter.writeDoubleRecord(9, l);
				}
			} else if (value instanceof Boolean) {
				byte[] data;
				if (((Boolean) value).booleanValue()) {
					data = new byte[] { 29, 0x01 };
				} else {
					data = new byte[] { 29, 0x00 };
				}

				recordWriter.writeOptionalBytes(2, data);
			}

			value = f[4];
			if (value == null) {
				recordWriter.writeOptionalBytes(0, null);
			} else if (value instanceof Formula) {
				formulaCompiler.sharedMode = true;
				formulaCompiler.baseRow = top_range;
				formulaCompiler.baseCol = left_range;

				byte[] data = ((Formula) value).getStack();

				data = formulaCompiler.convertFormula(data, true);
				formulaCompiler.sharedMode = false;
				// 注：在此不考虑data为null的情况
				int len = data.length;
				recordWriter.writeOptionalBytes(len, data);
			} else if (value instanceof String) {
				String s = (String) value;

				int len;
				int srType = 0;
				if (BiffUtil.hasDoubleByteChars(s)) {
					len = 3 + s.length() * 2;
					srType = 1;
				} else {
					len = 3 + s.length();
				}

				recordWriter.writeTextRecord(1, len, srType, s);
			} else if (value instanceof Number) {
				long l = Double.doubleToLongBits(((Number) value).doubleValue());
				recordWriter.writeDoubleRecord(9, l);
			}

			recordWriter.writeIndexedRange(top_range, bottom_range, left_range, right_range);
			// The length is written only after the whole body, at start + 2, because it depends on
			// everything written since start.
			recordWriter.writeLengthPrefix(start + 2);
		}
	}

	// Encodes the first length chars as UTF-16LE after a 16-byte gap.
	private byte[] encodeUtf16(String s, int length) {
		// The first 16 bytes stay zero. 'A' (0x41) is stored low byte first, as 0x41 then 0x00, at
		// offsets 16 and 17. length must not exceed s.length().
		byte[] data = new byte[16 + length * 2];

		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			data[16 + 2 * i] = (byte) c;
			data[16 + 2 * i + 1] = (byte) (c >>> 8);
		}
		return data;
	}

	// Maps the consolidation function code (0, the default, is sum: 8) to DCON's iiftab (0 AVERAGE, 1 COUNT, 2 COUNTA, 3 MAX, 4 MIN, 5 PRODUCT, 6 STDEV, 7 STDEVP, 8 SUM, 9 VAR, 10 VARP).
	private byte toBiffColorIndex(int javaColor) {
		int value = 0;
		switch (javaColor) {
		case 0:
			value = 0x8;
			break;
		case 1:
			value = 0x2;
			break;
		case 3:
			value = 0x3;
			break;
		case 4:
			value = 0x4;
			break;
		case 5:
			value = 0x5;
			break;
		case 6:
			value = 0x1;
			break;
		case 7:
			value = 0x6;
			break;
		case 8:
			value = 0x7;
			break;

		case 9:
			value = 0x9;
			break;
		case 10:
			value = 0xA;
			break;
		// Codes without a case, 2 included, map to 0.
		default:
			value = 0;
		}

		return (byte) value;
	}

	// 向当前字串表中增加一个字串，重复的不添加
	// Returns a string index by value, inserting the string into the output table when needed.
	private int indexOfString(String str) {
		int index = stringTable.indexOf(str);
		// A duplicate string returns its existing index, so each string is stored once.
		if (index == -1) {
			index = stringTable.size();
			stringTable.addElement(str);
		}

		return index;
	}

	// Returns the record index (from 0xB0) of a collected number format and type, or -1.
	private int findDeferredName(String str, int type) {
		int size = numberFormats.size();
		int index = -1;

		for (int i = 0; i < size; i++) {
			String s = numberFormats.elementAt(i);
			// A match needs both the same text and the same type. str must not be null.
			if (str.equals(s) && type == formatTable.get(i)) {
				index = i + 0xB0;
				break;
			}
		}

		return index;
	}

	// Writes the entries stored for the collected cell ranges.
	private void writeDrawingRecords() throws IOException {
		int size = cellRecordRanges.size();
		for (int i = 0; i < size; i++) {
			int[] range = cellRecordRanges.elementAt(i);

			emo.url.HyperLink p = (emo.url.HyperLink) cellData.getCellObjectForFC(30, range[4]);
			// Ranges with no hyperlink in column range[4] are skipped.
			if (p != null) {
				recordWriter.writeHyperlinkText(p, range[0], range[1], range[2], range[3]);
			}
		}
	}


	
	private WorkBook book;
	private SheetData2 sheetLib;
	private Sheet targetSheet;
	private long[] bofs;
	private FormulaTokenWriter fw;
	private CompoundFileWriter cfw;
	
	// 规划求解数据的位置 -> solverNameOf 使用的编号
    private int toSolverIndex(int r) {
		int a=18;
		
		switch (r) {
		case 0:
			a=10;
			break;
		case 1:
			break;
		case 2:
			a=19;
			break;
		case 3:
			a=0;
			break;
		case 4:
			a=16;
			break;
		case 5:
			a=4;
			break;
		case 6:
			a=11;
			break;
		case 7:
			a=17;
			break;
		case 8:
			a=1;
			break;
		case 9:
			a=6;
			break;
		case 10:
			a=14;
			break;
		case 11:
			a=7;
			break;
		case 12:
			a=15;
			break;
		case 13:
			a=3;
			break;
		case 14:
			a=2;
			break;
		case 15:
			a=9;
			break;
		default:
			// Positions from 16 onward cycle through lhs (5), rel (12) and rhs (13) by position
			// mod 3. Only negative positions give -1.
			if (r>=16 && (r-16)%3==0) {
				a=5;
			} else if (r>=17 && (r-17)%3==0) {
				a=12;
			} else if (r>=18 && (r-18)%3==0) {
				a=13;
			} else {
				a=-1;
			}
			break;
		}
		return a;
	}
	private IntIndexMap intIndex=new IntIndexMap();
	
	
	private void writeBorders(int cellId, int start) throws IOException {
		Object obj;
		int flag, width, color;
		byte[] type=new byte[]{3, 1, 2, 0};
		for (int i=0; i<4; i++) {
			// Starts 1 and 4 skip edges 1 and 3; starts 2 and 8 skip edges 2 and 3.
			if ((start==1 || start==4) && (i==1 || i==3)) continue;
			if ((start==2 || start==8) && (i==2 || i==3)) continue;
			obj=auxSheet.getCellObjectForFC(cellId, i+13);
			if (obj==null) {
				// With start 0 only the first edge is looked at, whether it is present or not.
				if (start==0) break;
				continue;
			}
			flag=(Integer)obj;
			// Values below 250 are not row references into auxSheet and are skipped.
			if (flag<250) continue;
			obj=auxSheet.getCellObjectForFC(flag, 2);    // 边框样式
			width=obj!=null ? (Integer) obj : 0;
			obj=auxSheet.getCellObjectForFC(flag, 3);    // 边框颜色
			color=obj!=null ? (Integer) obj : 0;
			if (auxSheet.getCellObjectForFC(flag, 4) instanceof BasicRange[]) {
				obj=auxSheet.getCellObjectForFC(flag, 4);    // 这边框涉及的区域
				recordWriter.writeMergeCells(width, color, (byte)type[i], (BasicRange[]) obj);
			}
			if (start==0) break;
		}
	}

	private void writeNames(RecordWriter out) throws IOException {
		Vector vector=null;  // 名称
        // Keys are the solver codes 0-19, so names are written grouped by code in ascending order
        // rather than by sheet.
        for (int i=0; i<20; i++) {
			vector=nameRecords.get(i);
			if (vector!=null) {
				int size=vector.size();
				for (int j=0; j<size; j++) {
					// A solver setting is a hidden name of its sheet (NAME flags fHidden 1), its
					// value the formula stack built in writeSolverNames.
					Name solverName = (Name) vector.get(j);
					out.writeNameDef(solverName.getSheetID(), solverName.getStack(), 1, solverName.getName(), 0);  // 写名称
				}
			}
		}
        if (vector!=null) vector.clear();
        if (nameRecords!=null) {
        	nameRecords.clear();
        	// Nulled after writing, so writeSolverNames must rebuild the table before another
        	// call.
        	nameRecords=null;
        }
	}
	
	private byte toScriptCode(int scriptType) {
        byte code=0;
		switch (scriptType) {
		case 7: case 8:
			code=1;
			break;
		case 9: case 10:
			code=2;
			break;
		case 11: case 12:
			code=3;
			break;
		}
		return code;
	}

	private void collectCellAttrs() {
		int size=sharedAttrLib.columnCount(268435484);
		if (size==0) {
			attrCache=new AttrSet();
			return;
		}
		// Sized for all size ids; ids run from 1 to size inclusive.
		int capacity=size*4/3+1;
		attrCache=new AttrSet(capacity);
		for (int i=1; i<=size; i++) {
			if (sharedAttrLib.cellArray(268435484, i)!=null) {
				DCellAttr dAttr = libSet.getViewAttribute(i);
				if (dAttr!=null) {
					attrCache.put(i, dAttr);
				}
			}
		}
	}

	private boolean isSymbolFont(String fontName) {
		return "Symbol".equalsIgnoreCase(fontName)
				|| "Wingdings".equalsIgnoreCase(fontName)
				|| "Wingdings 2".equalsIgnoreCase(fontName)
				|| "Wingdings 3".equalsIgnoreCase(fontName)
				|| "Webdings".equalsIgnoreCase(fontName)
				|| "Bookshelf Symbol 7".equalsIgnoreCase(fontName)
				|| "MS Outlook".equalsIgnoreCase(fontName);
	}

	private String loadJapaneseFormat() {
		String japanDate=null;
		try {
			// A missing bundle or key is printed and yields null.
			ResourceBundle bundle=ResourceBundle.getBundle("emo/resource/international/fc/NumberFormat");
			japanDate=bundle.getString("FORJAP_0");
		} catch (java.util.MissingResourceException e) {
			SheetObjectUtil.printError(e);
		}
		return japanDate;
	}

	private void collectSolverNames(int nSheetCount) {
		for (int i=0; i<nSheetCount; i++) {
			Sheet sheet=sheets.elementAt(i);
			if (sheet==null) continue;
			AuxSheet attr=sheet.getAuxSheet();
			int[] is=(int[]) attr.getCellObjectForFC(210, 9);
			if ((is!=null && is.length>0) || sheet.getAdvancedFilter()!=null) {
				if (is!=null) {
					if (sheet.getAuxSheet().getCellObjectForFC(is[0], 0)==null) continue;
				}
				if (filterSheet==null) {
					filterSheet=new IntList(5);
				}
				filterSheet.add(sheet.getID());    
				// Pushes one null stringTable entry for each filter sheet.
				formulaCompiler.stringTable.addElement(null);  
			}
			if (attr.getCellObjectForFC(210, 5)!=null) {   // 规划求解
				if (solverSheetIds==null) {
					solverSheetIds=new IntList();
				}
				solverSheetIds.add(sheet.getID());       // 装有规划求解的sheet id
				FormatRefRegistry.indexOfFormat(workBook.getNamesIndex(workBook.getNamePath(), workBook.getOnlyName(), sheet.getName(), sheet.getName()), workBook);
			}
		}
		Vector<Name> names=workBook.getNamedVector();
		if (names!=null) {
			// Registers the book's own extern entry (index -1, as the sheet writer does for its
			// names) before workbook names are converted.
			FormatRefRegistry.indexOfFormat(-1, workBook);
			int size=names.size();
			for (int i=0; i<size; i++) {
				Name name=names.get(i);
				if (name==null) continue;
				String refStr=name.getRangeName();
				if (refStr==null || refStr.length()<=0) continue;
				// Every range name enters stringTable before any stack is converted in the second
				// pass. Both passes skip the same names.
				formulaCompiler.stringTable.addElement(refStr);
			}
			for (int i=0; i<size; i++) {
				Name name=names.get(i);
				if (name==null) continue;
				String rangeStr=name.getRangeName();
				if (rangeStr==null || rangeStr.length()<=0) continue;
				byte[] stack=name.getStack();
				if (stack!=null) {
					formulaCompiler.convertFormula(stack, true);
				}
			}
		}
	}

	private boolean isBuiltinDbName(String strName) {
		if ("Extract".equalsIgnoreCase(strName)
				|| "DataBase".equalsIgnoreCase(strName)
				|| "Criteria".equalsIgnoreCase(strName)) {
			return true;
		}
		return false;
	}

	private final byte underlineCode(int underline) {
		// -1 and 0 mean none, 3 gives 2, and any other type gives 1.
		return (byte)(underline==-1 || underline==0 ? 0 : (underline==3 ? 2 : 1));
	}

	private void writeSolverNames() {
		Name name;
		Object[] objs;
		int c, n=0;
		byte[] result;
		String solStr;
		byte[] modifyStack;
		Formula formula;
		// solverSheetIds must be non-null here, so this runs only after collectSolverNames found a
		// solver sheet.
		int status, size=solverSheetIds.size();
		if (size>0) {
			objs=new Object[size];
			nameRecords=new Hashtable<Integer, Vector<Name>>();
			for (int i=0; i<size; i++) {
				int id=solverSheetIds.get(i);
				Sheet sheet=workBook.getSheet(id);
				AuxSheet auxSheet=sheet.getAuxSheet();
				Object[] solverObj = null;
				status = ((int[]) auxSheet.getCellObjectForFC(210, 5))[0];          // 规划求解数据所在的行
				solverObj=auxSheet.getSingleRowObjectForFC(status);
				// Names carry the 1-based sheet index, not the sheet id.
				int sheetID = workBook.getSheetIndex(id) + 1;
				for (int j=0; j<9; j++) {
					if (solverObj[j]!=null) {
						c = toSolverIndex(j);
						Vector<Name> names=nameRecords.get(c);
						if (names==null) names=new Vector<Name>();
						name=new Name();
						solStr=solverNameOf(c);
						name.setNameOnly(solStr);
						name.setSheetID(sheetID);
						if (j==0 || j==3) {
							formula=((Formula)solverObj[j]);
							modifyStack=formula.getStack();
							modifyStack=buildSheetFormulaStack(modifyStack, id);
							result=formulaCompiler.convertFormula(modifyStack, true);
						} else if (j==2 || j==8 || j==6 || j==7) {
							result=new byte[9];      // 双精度
							result[0] = 31;          // double value
							// Position 7 is divided by 100 before writing, so 5 becomes 0.05. The
							// double follows token 31 as 8 little-endian bytes.
							long lInt=Double.doubleToLongBits(j==7 ? (Double) solverObj[j]/100 : (Double) solverObj[j]);
							for (int k=0; k<8; k++) {
								result[k+1] = (byte)(lInt>>>(k*8));
							}
						} else {
							result=new byte[3];         // 整数
							result[0] = 30;         // int
							// Integers follow token 30 as two little-endian bytes, so only the low
							// 16 bits survive.
							int num=Integer.parseInt(solverObj[j].toString());
							if (j==1) {
								result[1]=(byte) (num+1);
							} else {
								result[1]=(byte) (num);
							}
							result[2]=(byte) (num>>>8);
						}
						name.setStack(result);
						names.add(name);
						nameRecords.put(c, names);
					}
				}
				// solverObj[9] 的低 7 位是 7 个开关选项
				int num=Integer.parseInt(solverObj[9].toString());
				for (int j=0; j<7; j++) {
					result=new byte[] {30, 0, 0}; // int
					c=toSolverIndex(9+j);
					Vector<Name> names=nameRecords.get(c);
					if (names==null) names=new Vector<Name>();
					int t=1<<j;
					// For codes 6, 7, 14 and 15 a set bit is written as 1 and a clear bit as 2;
					// all other codes use the reverse. For example, num=5 gives solver_lin=1,
					// solver_neg=2 and solver_scl=1.
					if ((num&t)==0) {
						result[1]=(byte)((c==6 || c==7 || c==14 || c==15) ? 2 : 1);
					} else {
						result[1]=(byte)((c==6 || c==7 || c==14 || c==15) ? 1 : 2);
					}
					result[2]=0;
					name=new Name();
					name.setNameOnly(solverNameOf(c));
					name.setSheetID(sheetID);
					name.setStack(result);
					names.add(name);
					nameRecords.put(c, names);
				}
				// Entries from 16 onward come in threes per constraint (lhs formula, relation, rhs
				// formula). A length of 22 gives n=6, so solver_num is 2.
				n=solverObj.length-16;
				Vector<Name> sol=nameRecords.get(8);
				if (sol==null) sol=new Vector<Name>();
				result=new byte[3];      
				result[0] = 30;             // int
				result[1] = (byte) (n/3);
				result[2] = 0;
				name=new Name();
				name.setStack(result);
				name.setNameOnly("solver_num");
				name.setSheetID(sheetID);
				sol.add(name);
				nameRecords.put(8, sol);
				// 开始写第 16 开始的数据
				if (n>0) {
					for (int j=0; j<n; j++) {
						// A gap ends the list early. The solver_num just added for this sheet is
						// replaced with the number of whole triples before the gap; for example, a
						// gap at j=4 gives 1.
						if (solverObj[j+16]==null) {
							Vector<Name> solNum=nameRecords.get(8);
							Name sname=solNum.remove(solNum.size()-1);
							sname.setStack(new byte[]{30, (byte) (j/3), 0});
							solNum.add(sname);
							nameRecords.put(8, solNum);
							break;
						}
						c=toSolverIndex(j+16);
						Vector<Name> names=nameRecords.get(c);
						if (names==null) names=new Vector<Name>();
						name=new Name();
						// The suffix is the 1-based constraint number; for example, j=4 gives
						// "solver_rel2".
						name.setNameOnly(solverNameOf(c)+(j/3+1));
						name.setSheetID(sheetID);
						// Equivalent to j%3==1, the relation slot. It is stored plus one, like
						// position 1.
						if ((j+2)%3==0) {
							result=new byte[3];
							result[0] = 30;        // int
							int num1=Integer.parseInt(solverObj[j+16].toString())+1;
							result[1]=(byte) num1;
							result[2]=(byte) (num1>>>8);
						} else {
							formula=((Formula)solverObj[j+16]);
							modifyStack=formula.getStack();
							modifyStack=buildSheetFormulaStack(modifyStack, id);
							result=formulaCompiler.convertFormula(modifyStack, true);
						}
						name.setStack(result);
						name.setSheetID(sheetID);
						names.add(name);
						nameRecords.put(c, names);
					}
				}
			}
			solverSheetIds.clear();
			solverSheetIds=null;
		}
	}

	private int getSolverFlags() throws IOException {
		int flag, result;
		Object obj=auxSheet.getCellObjectForFC(201, 10);
		if (obj==null) {
			result=-1;
		} else {
			if (obj instanceof Long) {
				recordWriter.writeSheetRange(18, 1);
				flag=(int) ((Long) obj>>32);
				// Tests that every bit from 14 upward is zero, which is not the same as the
				// single-bit tests below.
				if ((flag>>>14)==0) recordWriter.writeSheetRange(221, 1);
				if ((flag>>>13)==0) recordWriter.writeSheetRange(99, 1);
			} else {
				flag=(Integer) obj;
			}
			// Bits 2-9 stay in place, bits 10-12 move up one, bit 0 moves to bit 10 and bit 1 to
			// bit 14. Bits 13 and 14 are folded into bits 0 and 1 below. For example, flag 0x1
			// gives 0x400.
			result=flag&(0x3FC)|((flag&(0x1C00))<<1)|((flag&(0x1))<<10)|((flag&(0x2))<<13);
			if (((flag>>>14)&1)==1) result|=2;
			if (((flag>>>13)&1)==1) result|=1;
		}
		return result;
	}

	/**
	 * This is the reverse of toSolverIndex's codes 0-19. Any other code gives null.
	 */
	private String solverNameOf(int c) {
		return c==10 ? "solver_opt" : (c==18 ? "solver_typ" : (c==19 ? "solver_val" : (c==0 ? "solver_adj" : (c==16 ? "solver_tim" : (c==4 ? "solver_itr"
				: (c==11 ? "solver_pre" : (c==17 ? "solver_tol" : (c==1 ? "solver_cvg" : (c==6 ? "solver_lin" : (c==7 ? "solver_scl" : (c==14 ? "solver_neg"
				: (c==15 ? "solver_sho" : (c==3 ? "solver_est" : (c==2 ? "solver_drv" : (c==9 ? "solver_nwt" : (c==8 ? "solver_num" : (c==5 ? "solver_lhs" 
				: (c==12 ? "solver_rel" : (c==13 ? "solver_rhs" : null)))))))))))))))))));
	}

	// The ranges users may edit on the protected sheet (row 214: a Name each, its stack the areas),
	// written after FEATHEADR as protection FEAT records (reading to review: the method's name says solver).
	private void writeSolverRanges() throws IOException {
		byte[] stack;
		Object[] objs=auxSheet.getRowObject(214);
		if (objs!=null) {
			int len=objs.length;
			for (int i=0; i<len; i++) {
				if (objs[i]!=null) {
					IntList list=new IntList();
					Name name=(Name) objs[i];
					stack=name.getStack();
					int size=stack.length;
					// 每次前进两个字节
					for (int j=4; j<size; j+=2) {
						if (stack[j]==18) {
							j++;
							if (stack[j]==15) {
								// Each reference adds four values. A single-cell reference repeats
								// its pair below so it reads as a one-cell area.
								int t=((stack[j+1]&0xFF)<<16)|(stack[j+2]&0xFF);
								int b=stack[j+3]&0xFF;
								list.append(t);
								list.append(((stack[j+4]&0xFF)<<16)|(stack[j+5]&0xFF));
								list.append(b);
								list.append(stack[j+6]&0xFF);
								j=j+6;
								continue;
							}
						}
						if (stack[j]==17) {
							j++;
							if (stack[j]==3) {
								int t=((stack[j+1]&0xFF)<<16)|(stack[j+2]&0xFF);
								int b=stack[j+3]&0xFF;
								list.append(t);
								list.append(t);
								list.append(b);
								list.append(b);
								j=j+3;
								continue;
							}
						}
					}
					recordWriter.writeObjectGroup(name.getName(), list.toArray());
					list.clear();
				}
			}
		}
	}

	public int findColorIndex(int rgb) {
		rgb&=0xffffff;
		int index=-1;
		// Entries 24-39 of palette answer as colour index i+8 (32-47). They are searched before
		// the default and custom ranges. Only the low 24 bits are compared, so alpha is ignored.
		for (int i=24; i<40; i++) {
			if ((palette[i].getRGB()&0xffffff)==rgb) {
				index=8+i;
				break;
			}
		}
		if (index==-1) {
			for (int i=8; i<customColorCount; i++) {
				if ((BiffUtil.DEFAULT_PALETTE[i].getRGB()&0xffffff)==rgb) {
					index=i;
					break;
				}
			}
		}
		if (index==-1) {
			for (int i=customColorCount+1; i<64; i++) {
				Color c=palette[i-8];
				if (c!=null && (c.getRGB()&0xffffff)==rgb) {
					index=i;
					break;
				}
			}
		}
		if (index==-1) {
			// With fewer than 8 custom slots, slot 63 is overwritten every time, so only the last
			// unmatched colour keeps it.
			if (customColorCount<8) {
				palette[63-8]=new Color(rgb&0xffffff);
				return 63;
			} else {
				palette[customColorCount-8]=new Color(rgb&0xffffff);
				index=customColorCount;
				// 跳过已占用的位置
				for (customColorCount--; customColorCount>7; customColorCount--) {
					if (palette[customColorCount-8]==null) {
						break;
					}
				}
			}
		} else {
			if (palette[index-8]==null) {
				palette[index-8]=new Color(rgb&0xffffff);
			}
		}
		return index;
	}

	protected int getXfIndex(int id, int attrId) {
		int index;
		if (attrId==-2) {
			index=15;
		} else {
			// A stored index of 0 or less counts as a miss and is recomputed. attrId -2 always
			// maps to 15 and is never cached.
			index=intIndex.get(id+attrId*10);
			if (index<=0) {
				index=getXfIndexForAttr(id, (Object)null, attrId);
				intIndex.put(id+attrId*10, index);
			}
		}
		return index;
	}

	protected int getXfIndexForAttr(int cell, Object id, int attrId) {
		int index;
		if (attrId==-2) {
			index=15;
		} else {
			DCellAttr dAttr=(DCellAttr)attrCache.get(attrId);
			if (dAttr==null) {
				// Attribute ids with no cached DCellAttr all share index 21.
				index=21;
			} else {
				int c, format=0;
				if (dAttr.hasNumber) {
					String style=dAttr.numberFormat;
					if (style!=null) {
						if (!"General".equalsIgnoreCase(style)) {
							int numberIndex=dAttr.numberIndex;
							format=findDeferredName(style, numberIndex);
							if (format==-1) {
								// Custom formats are numbered from 176, so the third new one gets
								// 178. formatTable keeps numberIndex at the same position as
								// numberFormats.
								format=numberFormats.size()+176;
								numberFormats.addElement(style);
								formatTable.add(numberIndex);
							}
						}
					}
				}
				// The index a new font would get is taken before attrCount grows. Font indices
				// start at 7.
				int fontCount=attrCount+7;
				writeFont(cell, id, dAttr);
				
				c=findRecord(attrRecords, null, fontData);
				if (c==-1) {
					// fontData and windowRecord are reused buffers. Stored copies are cloned so
					// later calls cannot alter them.
					attrRecords.addElement(fontData.clone());
					attrCount++;
					c=fontCount;
				}
				
				// XF indices for new records start at 21.
				int cellStyleCount=xfCount+21;
				boolean loadFrom = loadXfFrom(attrId, c, format);
				if (!loadFrom) {
					buildXf(dAttr, c, format);
					styleTable.put(attrId, windowRecord.clone());
				}
                c=findIntRecord(xfRecords, windowRecord);
                if (c==-1) {
                	xfRecords.add(windowRecord.clone());
					xfCount++;
					c=cellStyleCount;
                }
                index=c;
			}
		}
		return index;
	}

	public int addFontRecord(CellFont font, int type) {
		int bof=7;
		if (font!=null) {
			int fontCount=attrCount+7;
			String s=font.getFontName(), ws=font.getAsianFontName();
			String fontName;
			if (Theme.secondaryFontName.equalsIgnoreCase(ws)) {
				fontName=s;
			} else if (Theme.primaryFontName.equalsIgnoreCase(s)) {
				fontName=ws;
			} else {
				fontName=s;
			}
			// When only one of the two names is present and none was chosen, the present one is
			// used.
			if (fontName==null && (s==null || ws==null)) {
				if (s==null) fontName=ws;
				if (ws==null) fontName=s;
			}
			// A font that names neither (a chart's default text, an empty set) is in the workbook's
			// default font, as a cell's is (resolveFontName).
			if (fontName==null) fontName=workBook.getDefAttr().enname;
			byte[] bts=buildFontRecord(fontName);
			// Size is stored in twentieths of a point, so 11 pt becomes 220.
			FormatUtils.writeLongLE(bts, (int) (20*font.getSize()), 0, 2);  // 字体大小
			byte flag=font.getStyle();
			int style=0;
			if ((flag&2)!=0) style|=2; // 斜体
			if (font.getStrikeType()!=0 || font.getDoubleStrikeType()!=0) style|=8;     // 删除线
			FormatUtils.writeLongLE(bts, style, 2, 2);  
			Color color=font.getColor();
			if (color==null) color=ShareObject.BLACK;
			FormatUtils.writeLongLE(bts, findColorIndex(color.getRGB()), 4, 2);  
			FormatUtils.writeLongLE(bts, (flag&1)!=0 ? 700 : 400, 6, 2);  // 粗体
			int script=0;
			if (font.getSuperscript()==2) script=1;
			else if (font.getSubscript()==2) script=2;
			FormatUtils.writeLongLE(bts, script, 8, 2);  // 上下标
			FormatUtils.writeLongLE(bts, underlineCode(font.getUnderlineType()), 10, 1);  // UNDERLINE
			if (type==1) {
				// Sets bit 0 of the low byte of the style field, which also holds italic (2) and
				// strike (8).
				bts[2]=(byte) (bts[2]|1);  //默认字体
			}
			int ix=findRecord(attrRecords, bts, null);
			if (ix==-1) {
				attrRecords.add(bts);
				attrCount++;
				ix=fontCount;
			}
			bof=ix;
		}
		return bof;
	}

	public int addStyleFont(TextAttributes attrSet, AttrStyleManager manager, boolean b) {
		int i;
		if (attrSet==null) i=7;
		else {
			i=attrCount+7;
			String fontName;
			if (!b && isSymbolFont(manager.getLatinName(attrSet))) {
				fontName=manager.getLatinName(attrSet);
			} else if (ClipSupport.hasAttributeValue(attrSet, 109, docModel)
					&& isSymbolFont(manager.getReplaceFontName(attrSet))) {
				fontName=manager.getReplaceFontName(attrSet);
			} else {
				fontName=b?manager.getAsiaName(attrSet):manager.getLatinName(attrSet);
			}
			byte[] bs=buildFontRecord(fontName);	
			float size=manager.getFontSize(attrSet);
			// Also catches NaN, since !(NaN<=409) is true. The cap writes 8180 twentieths.
			if (!(size<=409)) size=409;
			FormatUtils.writeLongLE(bs, (int) (size*20), 0, 2);
			boolean isItalic=manager.isItalic(attrSet);
			byte strikeType=(byte) manager.getStrikeType(attrSet);
			// Double and other strike types all collapse to a single strike bit.
			if (strikeType>1) strikeType=1;
			FormatUtils.writeLongLE(bs, (isItalic?1:0)<<1|(strikeType<<3), 2, 2);
			Color fontColor=manager.getFontColor(attrSet);
			// 0x7FFF is written when no colour is set. A colour lookup can add a palette entry.
			FormatUtils.writeLongLE(bs, fontColor!=null?findColorIndex(fontColor.getRGB()):0x7FFF, 4, 2);
			boolean isBold=manager.isBold(attrSet);
			FormatUtils.writeLongLE(bs, isBold?700:400, 6, 2);
			int scriptType=manager.getScriptType(attrSet);
			FormatUtils.writeLongLE(bs, (byte)scriptType, 8, 2);
			int type=manager.getUnderlineType(attrSet);
			type=underlineCode(type);
			FormatUtils.writeLongLE(bs, type, 10, 1);
			int ix=findRecord(attrRecords, bs, null);
			if (ix==-1) {
				attrRecords.addElement(bs);
				attrCount++;
				ix=i;
			}
			i=ix;
		}
		return i;
	}

	public int getNumberFormatIndex(String format, int numberIndex) {
		int i;
		if (format!=null && !"General".equalsIgnoreCase(format)) {
			i=findDeferredName(format, numberIndex);
			if (i==-1) {
				i=numberFormats.size()+176;
				numberFormats.addElement(format);
				formatTable.add(numberIndex);
			}
		} else {
			// A null or "General" format always maps to index 0.
			i=0;
		}
		return i;
	}


    // 当前写出模式，写出结束后复位为 0
    private static byte writeState;
    /** 目标文件所在目录 */
    /** 已生成的字体记录数据 */




    /** 工作簿带有 VBA 工程时为 true */
    /** 实际写出的 WorkBook */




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
            this.cellData = spcl.getSheet();
            this.sheet = (Sheet) this.cellData.getMainSheet();
            this.workBook = this.sheet.getBook();
            libSet = this.workBook.getLibSet();
            sharedAttrLib = this.workBook.getSharedAttrLib();
            collectCellAttrs();
            int sheetIdx = spcl.getCellIndex();
            BufferedRandomFile bfr = new BufferedRandomFile(BiffUtil.newTempFile("sheet.txt"), "");
            ShapeObject[] tmpObjs = CellAttrUtil.getShapes(cellData, sheetIdx, false);
            SheetDrawingWriter objectWriter = null;
            BufferedRandomFile chartBfr = null;
            SlideReadContext context;
            if (tmpObjs != null) {
                this.styleManager = ComposeHelper.getAttributeStyleManager2(this.sheet);
                this.docModel = new WPDocument(this.cellData, -1);
                context = new SlideReadContext();
                context.setFlagM(true);
                objectWriter = new SheetDrawingWriter(null, context, this);
                objectWriter.beginSheet(this.sheet);
                Rectangle r = spcl.getChartHandle().getBounds();
                chartBfr = objectWriter.writeObjects(tmpObjs, r.width, r.height, (byte) 2);
            } else {
                context = null;
            }
            SheetBiffWriter xlswriter = new SheetBiffWriter(bfr, this.cellData, sheetIdx, 2);
            xlswriter.drawing = chartBfr;
            xlswriter.setStyleWriter(this);
            xlswriter.setSource(markData);
            if (xlswriter.write()) {
                rootEntry.setClassId(FormatTables.CLASS_ID_CHART);
                writeWorkBook(result, spcl, bfr, xlswriter, objectWriter);
                if (objectWriter != null) {
                    objectWriter.release();
                    context.release();
                }
                bfr.flush();
                bfr.close();
                if (this.cellStyleLib == null) {
                    this.cellStyleLib = new CompoundFileWriter();
                }
                BufferedRandomFile brf = new BufferedRandomFile(BiffUtil.newNamedTempFile(".objInfo"), "", 6);
                brf.writeShort(512);
                brf.writeInt(851971);
                result.insertChild(this.cellStyleLib.newEntry("", 2, brf, -1, 0), 0);
                BufferedRandomFile cl = new BufferedRandomFile(BiffUtil.newNamedTempFile(".compObj"), "", 100);
                cl.write(new byte[]{});
                result.insertChild(this.cellStyleLib.newEntry("", 2, cl, -1, 0), 0);

                BufferedRandomFile secondOle = new BufferedRandomFile(BiffUtil.newTempFile(""), "", FormatTables.CHART_STREAM_DATA.length);
                secondOle.write(FormatTables.CHART_STREAM_DATA);
                result.insertChild(this.cellStyleLib.newEntry("", 2, secondOle, -1, 0), 0);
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
                this.attrCache.put(dcAttrIndex, dca);
            }
            buildXf(dca, 0, oldFmt);
            int[] xfArray = new int[9];
            System.arraycopy(this.windowRecord, 0, xfArray, 0, 9);

            this.styleTable.put(dcAttrIndex, xfArray);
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
            int[] rows = CellAttrUtil.getIndexesByType(this.cellData, sheetIdx, false);
            int rowCount = rows == null ? 0 : rows.length;
            byte[][] seriesRecords = null;
            BufferedRandomFile sheetBfr = new BufferedRandomFile(BiffUtil.newTempFile("sheet.txt"), "");
            this.recordWriter = new BiffRecordWriter(sheetBfr);

            this.recordWriter.writeChartFormat();
            // CALCMODE, CALCCOUNT, REFMODE, PRINTHEADERS (off), PRINTGRIDLINES (off): the records
            // the worksheet writer (writeSheet) writes in the same places
            this.recordWriter.writeByteValue((byte) 0);
            this.recordWriter.writeCalcCount();
            this.recordWriter.writeBoolValue(SettingsAccessor.isDebugEnabled());
            this.recordWriter.writeRecalcFlag(false);
            this.recordWriter.writeBoolFlag(false);
            this.recordWriter.writeWriteAccessFlag(true);
            this.recordWriter.writeSheetProperties(sheet);
            this.recordWriter.writeCellFlags(21, this.cellData);
            this.recordWriter.writeTwoShorts(1, 5);
            addFontRecord(this.sheet.getReportInfo(), 1);
            this.recordWriter.writeDefaultRowFlag();

            this.recordWriter.writeDimensions(10, 13);

            if (rowCount > 0) {
                seriesRecords = new byte[rowCount * 4][];
                int[] strIndexes = new int[rowCount];
                for (int i = 0; i < rowCount; i++) {
                    strIndexes[i] = CellAttrUtil.lookupSubOtherOrDefault(this.cellData, sheetIdx, 655360, rows[i], 16244);
                }
                int row = 0;
                this.recordWriter.writeRowRecord(0, 13, 19, 64, 0, 15);
                for (int i = 0; i < rowCount; i++) {
                    int inc = strIndexes[i] * 4;
                    String objName = null;
                    ObjectLinkAttr objAttr = CellAttrUtil.getLinkAttr(this.cellData, sheetIdx, rows[i]);
                    String text = AutoFill.getCellText(this.cellData, objAttr); // the series' own name text (0x7ff6, setCellString's)
                    if (text != null && text.length() != 0) {
                        objName = text;
                    } else if (AutoFill.getRangeAttr(objAttr, 16236, this.cellData, sheetIdx) != null) {
                        objName = CellValueUtil.getCellText(this.cellData, sheetIdx, rows[i]);
                    }
                    if ((objName != null) && (objName.length() != 0)) {
                        seriesRecords[inc] = new byte[]{};
                        seriesRecords[inc][15] = (byte) row;
                        seriesRecords[inc][16] = (byte) (row >>> 8);
                        this.recordWriter.writeLabel(row, 0, 15, objName);
                    } else {
                        seriesRecords[inc] = new byte[]{};
                    }
                    String[] texts = CellValueUtil.getCellStrings(this.cellData, sheetIdx, rows[i], -1, null);
                    int textCount;
                    if ((texts != null) && ((textCount = texts.length) != 0)) {
                        if (textCount == 1) {
                            seriesRecords[inc + 2] = new byte[]{};
                            seriesRecords[inc + 2][15] = (byte) row;
                            seriesRecords[inc + 2][16] = (byte) (row >>> 8);
                            this.recordWriter.writeLabel(row, 1, 15, texts[0]);
                            row++;
                            this.recordWriter.writeRowRecord(row, 13, 19, 64, 0, 15);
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
                            this.recordWriter.writeRowRecord(row, 13, 19, 64, 0, 15);
                        }
                    } else {
                        seriesRecords[inc + 2] = new byte[]{};
                    }
                    double[] values = CellValueUtil.getSeriesValues(this.cellData, sheetIdx, rows[i], -1);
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
                            this.recordWriter.writeRowRecord(row, 13, 19, 64, 0, 15);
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
                            this.recordWriter.writeRowRecord(row, 13, 19, 64, 0, 15);
                        }
                    } else {
                        seriesRecords[inc + 1] = new byte[]{};
                    }
                    double[] arrayOfDouble = CellValueUtil.getExtraValues(this.cellData, sheetIdx, rows[i], -1);
                    int secondCount;
                    if ((arrayOfDouble != null) && ((secondCount = arrayOfDouble.length) != 0)) {
                        if (arrayOfDouble.length == 1) {
                            seriesRecords[inc + 3] = new byte[]{};
                            seriesRecords[inc + 3][15] = (byte) row;
                            seriesRecords[inc + 3][16] = (byte) (row >>> 8);
                            if (!Double.isNaN(arrayOfDouble[0])) {
                                this.recordWriter.writeNumber(row, 1, 15, Double.doubleToLongBits(arrayOfDouble[0]));
                            }
                            row++;
                            this.recordWriter.writeRowRecord(row, 13, 19, 64, 0, 15);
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
                            this.recordWriter.writeRowRecord(row, 13, 19, 64, 0, 15);
                        }
                    } else {
                        seriesRecords[inc + 3] = new byte[]{};
                    }
                }
            }
            this.recordWriter.writeRawBytes(new byte[]{});

            this.recordWriter.writeEofMarker();
            xlswriter.setSeriesRecords(seriesRecords);
            xlswriter.writeShape((ShapeObject) null);
            sheetBfr.seek(0);
            sheetOffsets = new long[2];
            sheetOffsets[1] = bfr.length();
            BiffUtil.copy(sheetBfr, bfr, sheetBfr.length());
            sheetBfr.close();

            BufferedRandomFile bookBfr = new BufferedRandomFile(BiffUtil.newTempFile("workBook.txt"), "");
            RecordWriter writer = new RecordWriter(bookBfr, this);
            writer.writeBegin();
            writeSheetBody(writer, bookBfr, fontArray, oldXf, boldXf, xfArray, markData, objectWriter);
            if (objectWriter != null) {
                objectWriter.release();
                context.release();
            }
            // 把数据表流接到工作簿流之后
            bfr.seek(0);
            BiffUtil.copy(bfr, bookBfr, bfr.length());
            bfr.close();
            result.addChild(new CompoundFileWriter().newEntry("Workbook", 2, bookBfr, -1, 0));
        } catch (Exception e) {
            SheetObjectUtil.printException(e);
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
                    if (chartBook == null) {
                        return null;
                    }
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
        return ole.newEntry("Workbook", 2, xlsStrm, -1, 0);
    }

    /**
     * 根据字体名构建一条 Font 记录
     * @param fontName 字体名
     * @return Font 记录数据
     */
    public byte[] buildFontRecord(String fontName) {
        // The family class and charset of the name (FontFallback.classifyFontName, which
        // FontFamily(String) asks too).
        int[] kind = FontFallback.classifyFontName(fontName);
        int style = kind[0];
        int charset = kind[1];
        byte[] rc = null;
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
            Workbook proj = VbaExtractor.openVbaProject(this.workBook
                    .getParent(), this.workBook.getBookID(),
                    "_VBA_PROJECT_CUR");
            if (proj != null) {
                this.enabled = true;
            }
            // 2. 建立 workBook 流
            Workbook book = this.cellStyleLib.newEntry("Workbook", 2, null, -1, 0);
            stlRoot.addChild(book);
            // encrypted with the open password the workbook was read with (WorkBookReader's
            // setPath keeps it in the binder's host)
            BufferedRandomFile xls = buildWorkbook(stlRoot, this.workBook,
                    this.workBook.getParent().getCommandManager().getPassword(), this.workBook.getParent().getDocumentInfo());
            ((DirEntry) book.getEntry()).setData(xls);//设置book的data

            BufferedRandomFile pps = new BufferedRandomFile(BiffUtil.join(BiffUtil
                    .getTempDir(), "sumInfo.txt"), "");
            BufferedRandomFile doc = new BufferedRandomFile(BiffUtil.join(BiffUtil
                    .getTempDir(), "docSumInfo.txt"), "");

            writeSelection(this.workBook.getParent(), doc, pps);

            // 如果 VBA 工程存在，则加到根目录下
            if (proj != null) {
                DirEntry dest = (DirEntry) proj.getEntry();
                dest.setName("_VBA_PROJECT_CUR");
                dest.setType(1);
                stlRoot.addChild(proj);
            }
            // 3. 完成对目录项的生成,然后保存.
            stlRoot.addChild(this.cellStyleLib.newEntry("", 2, pps, -1, 0));
            stlRoot.addChild(this.cellStyleLib.newEntry("", 2, doc, -1, 0));
            this.cellStyleLib.resolveLinks(stlRoot);
            rc = this.cellStyleLib.save(stlRoot, file);
        } catch (Exception e) {
            SheetObjectUtil.printException(e);
            rc = false;
        }
        return rc;
    }
}
