package emo.fc.b.sheetexport;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import app.fc.DocumentReader;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.ole.CompoundFile;
import emo.fc.ole.SummaryWriter;
import emo.fc.ole.VbaExtractor;
import emo.fc.b.biff.SheetRecordLoader;
import emo.fc.drawing.DrawingWriter;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.main.FileHelper;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.unit.UnitUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class WorkBookReader
        implements BuildProgress, DocumentReader {
    private CompoundFile storage;
    private RecordReader stream;
    private RecordReader mainStream;
    private WorkBook workBook;
    private int sheetCount;
    private int recordOffset;
    private AttrSet sheetOffsets;
    private AttrSet sheetLoaded;
    private AttrSet sheetTable;
    private BiffSheetReader linkWriter;
    private Vector<String> sheetNameList;
    private int[] sharedIds;
    private Object[] sharedObjects;
    private int[] styleIds;
    private SheetRecordReader2 chartBuilder;
    private int readStatus;
    /** FILESHARING recommends opening read-only (kept in the binder's options for the save). */
    private boolean readOnlyRecommended;
    private long dataOffset;
    private int buildCount;
    private Hashtable<String, Hashtable<Integer, Formula>> formulaCache;
    public static boolean recoverOnLoad = false;
    private String filePath;
    private boolean isLoadAll;
    public static FormulaParser lazyLoad;
    private FormulaParser formulaParser;

    public WorkBookReader(CompoundFile compoundFile, File file, boolean recover) {
        this.storage = compoundFile;
        this.filePath = file.getAbsolutePath();
        recoverOnLoad = recover;
    }

    private void fixHiddenSheetRefs() {
        AuxSheet doorsSheet = this.workBook.getDoorsSheet(0);
        int[] cellObjectForFC = (int[]) doorsSheet.getCellObjectForFC(11, 1);
        int i;
        if (cellObjectForFC != null)
            for (i = cellObjectForFC.length - 1; i >= 0; i--) {
                int basicRow = cellObjectForFC[i];
                int[] refs =
                        (int[]) doorsSheet.getCellObjectForFC(basicRow, 6);
                int refCount = refs.length;
                if (refCount > 1) {
                    // drop trailing non-positive references
                    while (--refCount >= 1 && refs[refCount] <= 0) ;

                    if (refCount < refs.length - 1) {
                        int[] newRefs = new int[refCount + 1];
                        System.arraycopy(refs, 0, newRefs, 0, ++refCount);
                        doorsSheet.setCellObjectForFC(basicRow, 6,
                                newRefs);
                    }
                }

                Object firstSheet =
                        doorsSheet.getCellObjectForFC(basicRow, 0);
                if ((firstSheet instanceof Integer)) {
                    int defaultSheet = ((Integer) firstSheet).intValue();
                    if (this.workBook.getSheet(defaultSheet).isHide()) {
                        // look for a visible sheet after the hidden one, then before it
                        int[] sheetIds = this.workBook.getSheetIDArray();
                        int fallbackSheet = -1;
                        if (defaultSheet < sheetIds.length) {
                            for (int k = defaultSheet; k < sheetIds.length; k++) {
                                if (!this.workBook.getSheet(
                                        sheetIds[k]).isHide()) {
                                    fallbackSheet = sheetIds[k];
                                    break;
                                }
                            }
                        }
                        if (fallbackSheet == -1) {
                            do {
                                if (--defaultSheet < 0) {
                                    break;
                                }
                                fallbackSheet = sheetIds[defaultSheet];

                            } while (this.workBook
                                    .getSheet(fallbackSheet).isHide());
                        }
                        if (fallbackSheet == -1) {
                            fallbackSheet = 1;
                        }
                        buildFilePart(fallbackSheet);

                        doorsSheet.setCellObjectForFC(basicRow, 0,
                                Integer.valueOf(fallbackSheet));

                        doorsSheet.setCellObjectForFC(basicRow, 4,
                                Integer.valueOf(fallbackSheet - 1));

                        doorsSheet.setCellObjectForFC(basicRow, 6,
                                new int[]{fallbackSheet - 1});
                    } else {
                        buildFilePart(defaultSheet);
                    }
                }
            }
    }

    private void readWorkBookRecords(int mode)
            throws FormatException {
        // BOF record
        if (this.stream.readUnsignedShort() != 2057) {
            throw new FormatException("This stream is not a workBook stream !", 0);
        }

        int biffVer = this.stream.readUnsignedShort();
        int recordBegin = this.stream.getPosition();

        // BIFF8
        if (this.stream.readUnsignedShort() != 1536) {
            throw new FormatException("Version error !", 1);
        }

        this.stream.seek(biffVer + recordBegin);

        this.recordOffset = -1;
        this.sheetCount = 0;
        int type;
        do {
            type = this.stream.readUnsignedShort();
            switch (type) {
                // FILESHARING
                case 91:
                    int len = this.stream.readUnsignedShort();
                    int next = this.stream.getPosition();
                    if ((mode == 1) && (this.stream.readUnsignedShort() == 1)) {
                        this.readOnlyRecommended = true;
                        this.readStatus = 0;
                        FileHelper.showMsg("提示", "此文件以只读方式打开!");
                        if (this.readStatus == 2) {
                            return;
                        }
                    }
                    this.stream.seek(len + next);
                    break;
                // BOUNDSHEET
                case 133:
                    len = this.stream.readUnsignedShort();
                    next = this.stream.getPosition();
                    if (this.recordOffset == -1) {
                        this.recordOffset = (this.stream.getPosition() - 4);
                    }
                    this.stream.seek(len + next);
                    this.sheetCount += 1;
                    break;
                default:
                    this.stream.skip(this.stream.readUnsignedShort());
            }

        }
        // EOF
        while (type != 10);
    }

    private void openWorkBook(int mode, CompoundFile compoundFile,
                              boolean loadAll)
            throws IOException {
        if (mode == 1) {
            SheetContext parent =
                    DocumentManager.createBinder(this.filePath,
                            this.sheetCount, true);

            String password = compoundFile.getPassword();
            if (password != null) {
                parent.setPath(password);
            }
            parent.getOptions().setReadOnlyRecommended(this.readOnlyRecommended);
            if (compoundFile.getMode() == 2) {
                parent.setReadOnly(true);
            } else if ((compoundFile.getMode() == 1) &&
                    (compoundFile.getExtractedText() != null) &&
                    (this.readStatus != 0)) {
                parent.setFileName(compoundFile.getExtractedText());
            }

            this.workBook = parent.getWorkBook();
            VbaExtractor.extractVbaStorage(parent,
                    this.workBook.getBookID(),
                    compoundFile, "_VBA_PROJECT_CUR");

        } else if (mode == 2) {
            SheetContext parent =
                    DocumentManager.createBinder(this.filePath,
                            this.sheetCount);
            this.workBook = parent.getWorkBook();
            if (compoundFile.getPassword() != null) {
                this.workBook.setMSPassword(true);
            }
        } else {
            if (mode == 3) {
                SheetContext parent =
                        DocumentManager.createBinder(this.filePath,
                                this.sheetCount);

                this.workBook = parent.getWorkBook();
                this.stream.seek(0);

                SheetRecordReader sheetRecordReader =
                        new SheetRecordReader(this.stream,
                                this.workBook);
                sheetRecordReader.readWorkbook();
            }
            return;
        }
        this.workBook.getMainSave().setMode(1);

        this.workBook.setFCFlag(1);

        if (compoundFile.isItemWrapper()) {
            this.workBook.setScrap(true);
        }
        this.stream.seek(0);
        if (!this.workBook.isBackground()) {
            this.workBook.setRefresh(true);
        }
        initSharedData(compoundFile, loadAll);

        if (this.workBook != null) {
            this.workBook.recoverData(recoverOnLoad);
        }
        if (!loadAll)
            fixHiddenSheetRefs();
    }

    private void skipOffset(long offset) {
    }

    private void initSharedData(CompoundFile compoundFile, boolean loadAll) throws IOException {
        DoorsBiffParser parser = new DoorsBiffParser();
        lazyLoad = new FormulaParser();
        this.formulaParser = lazyLoad;
        lazyLoad.setReader(this.stream);
        lazyLoad.setWorkBook(this.workBook);

        this.workBook.getAttrStyleManager().setLib(
                this.workBook.getSharedAttrLib());

        skipOffset(this.stream.getPosition());
        parser.parse(this.workBook, this.stream, this.filePath,
                lazyLoad, compoundFile);

        skipOffset(this.stream.getPosition());

        this.sheetNameList = parser.getSheetNames();
        // the sheets take their BOUNDSHEET names, as WorkbookFileReader names a BIFF5 book's sheets
        Vector<Sheet> sheets = this.workBook.getSheetVector();
        for (int i = Math.min(sheets.size(), this.sheetNameList.size()) - 1; i >= 0; i--) {
            if (this.sheetNameList.elementAt(i) != null) {
                sheets.elementAt(i).setName(this.sheetNameList.elementAt(i));
            }
        }
        this.linkWriter = parser.getAuxParser();
        this.formulaCache = parser.getSolverFormulas();

        this.sharedObjects = parser.getConstants();
        this.sharedIds = parser.getDimensions();
        this.styleIds = parser.xfIndexes;
        loadSheets(compoundFile, loadAll);
    }

    private void readSheetRecord(Sheet sheet, int sheetSize,
                                 CompoundFile compoundFile, boolean loadAll,
                                 int index)
            throws IOException {
        if (this.stream.readUnsignedShort() != 2057) {
            this.stream.seek(sheetSize);
            if (this.stream.readUnsignedShort() != 2057) {
                return;
            }
        }
        skipOffset(sheetSize);

        int size = this.stream.readShort();
        int nextOffset = this.stream.getPosition();

        this.stream.skip(2);
        int subType = this.stream.readUnsignedShort();

        // 16: worksheet, 32: chart sheet
        if ((subType == 16) || (subType == 32)) {
            this.stream.seek(nextOffset + size);

            AuxSheet auxSheet = sheet.getAuxSheet();
            if (subType == 16) {
                if (this.chartBuilder == null) {
                    this.chartBuilder =
                            new SheetRecordReader2(this.workBook, this.stream,
                                    compoundFile, this.sharedObjects, this.styleIds);

                    if ((DoorsBiffParser.fontNames.size() > 0) &&
                            (DoorsBiffParser.fontRecords.size() > 0)) {
                        String fontName =
                                DoorsBiffParser.fontNames.elementAt(0);
                        int[] fontRecords =
                                DoorsBiffParser.fontRecords.elementAt(0);
                        this.chartBuilder.fontHeight = FormatUtils.getFontPixelHeight(fontName, fontRecords[0] / 20);
                    }

                    this.chartBuilder.setSheetReader(this.linkWriter);
                    this.chartBuilder.setFormulaCache(this.formulaCache);
                } else {
                    this.chartBuilder.reset();
                }

                this.chartBuilder.loadSheet(sheet, auxSheet, this.formulaParser);

            } else if (subType == 32) {
                initDoorsDefaults(this.workBook,
                        auxSheet, false);
                sheet.setSSType((byte) 1);
                int cellObjects =
                        auxSheet.setSingleRowObject(new ChartFlagAttr[]{
                                new ChartFlagAttr()});

                ChartObject chartObject =
                        new ChartObject(auxSheet, cellObjects);

                this.workBook.setApplicationChart(sheet.getID(),
                        chartObject);

                SheetRecordLoader sheetRecordLoader =
                        new SheetRecordLoader(this.stream, sheet, auxSheet,
                                cellObjects, loadAll ? 3 : 1,
                                this.workBook.getParent());
                sheetRecordLoader.load();
                String chartTitle = sheetRecordLoader.getFooterText();
                String chartSubTitle = sheetRecordLoader.getHeaderText();
                ShapeObject[] shapeObjects = sheetRecordLoader.getShapes();
                int legendPos = sheetRecordLoader.getZoomLevel();
                if ((chartTitle != null) || (chartSubTitle != null) ||
                        (shapeObjects != null) || (legendPos > 1)) {
                    if (this.chartBuilder == null) {
                        this.chartBuilder =
                                new SheetRecordReader2(this.workBook, this.stream,
                                        compoundFile, this.sharedObjects, this.styleIds);

                        String fontName =
                                DoorsBiffParser.fontNames.elementAt(0);
                        int[] fontRecords =
                                DoorsBiffParser.fontRecords.elementAt(0);
                        this.chartBuilder.fontHeight = FormatUtils.getFontPixelHeight(fontName,
                                fontRecords[0] / 20);

                        this.chartBuilder.setSheetReader(this.linkWriter);
                        this.chartBuilder.setFormulaCache(this.formulaCache);
                    } else {
                        this.chartBuilder.reset();
                    }

                    if (this.chartBuilder.titles == null) {
                    	String strs[][] = new String[2][this.sheetCount];
                        this.chartBuilder.titles = strs;
                        this.chartBuilder.titleShapes = new ShapeObject[this.sheetCount][];
                    }

                    if (this.chartBuilder.legendPositions == null) {
                        this.chartBuilder.legendPositions = new int[this.sheetCount];
                    }

                    this.chartBuilder.titles[1][index] = chartTitle;
                    this.chartBuilder.titles[0][index] = chartSubTitle;
                    this.chartBuilder.titleShapes[index] = shapeObjects;
                    if (legendPos > 1) {
                        this.chartBuilder.legendPositions[index] = legendPos;
                    }
                }
                    int auxShapeOffset = sheetRecordLoader.getDataOffset();

                if (auxShapeOffset != -1) {
                    int pos = this.stream.getPosition();
                    DrawingWriter drawingWriter = new DrawingWriter();

                    this.stream.seek(auxShapeOffset);
                    drawingWriter.setStreams(this.stream,

                            new BufferedRandomFile(
                                    new File(BiffUtil.getTempFilePath("xlschartshape.data")), "rw"));

                    drawingWriter.readSheetDrawing(sheet,
                            DoorsBiffParser.colorPalette,
                            compoundFile, true, chartObject);

                    this.stream.seek(pos);

                    SheetObjectUtil.layoutGroupChildren(auxSheet, chartObject,
                            CellAttrUtil.lookupAttrNoCreate(auxSheet, cellObjects, 196608, 16197) * UnitUtil.pixelScale,

                            CellAttrUtil.lookupAttrNoCreate(auxSheet, cellObjects, 196608, 16198) * UnitUtil.pixelScale);

                    SheetObjectUtil.clearCellObjectFlags(auxSheet);
                }
            }

            if (recoverOnLoad)
                skipOffset(this.stream.getPosition());
        }
    }

    private void initDoorsDefaults(WorkBook book, AuxSheet table,
                                   boolean loadAll) {
        Integer count = (Integer) book.getDoorsSheet(600001)
                .getCellObjectForFC(5, 1);

        int len;
        if (count != null)
            len = count.intValue();
        else {
            len = 1;
        }
        int[] idIndexes = new int[len];

        Integer zero = Integer.valueOf(0);
        for (int i = len - 1; i >= 0; i--) {
            Object[] rowID = new Object[17];
            rowID[12] = Integer.valueOf(i);
            rowID[3] = (rowID[5] = loadAll ? Boolean.valueOf(true) : Boolean.valueOf(false));
            Object[] rowAxis = new Object[6];

                rowAxis[0] = zero;
                rowAxis[1] = zero;
                rowAxis[2] = zero;
                rowAxis[3] = zero;
                rowAxis[4] = new BasicRange();
                rowAxis[5] = zero;

            rowID[13] = table.setSingleRowObject(rowAxis);

            idIndexes[i] = table.setSingleRowObject(rowID);
        }

        table.setCellObjectForFC(210, 1, idIndexes);
    }

    private void flushChartData() {
        try {
            HeaderFooterComposer headerFooterComposer =
                    new HeaderFooterComposer(this.workBook);
            headerFooterComposer.composeAll(this.chartBuilder.titles,
                    this.chartBuilder.titleShapes, this.chartBuilder.legendPositions);
            headerFooterComposer.release();
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    private void loadSheets(CompoundFile compoundFile, boolean loadAll) {
        int i = 0;
        int type;


        if (recoverOnLoad) {
            int j = this.stream.getPosition();
            int dataOffset = this.stream.length();
            Vector<Sheet> sheetVector = this.workBook.getSheetVector();
            this.workBook.getParent();

            while (i < this.sheetCount) {
                this.stream.seek(this.recordOffset);
                type = this.stream.readUnsignedShort();
                int len = this.stream.readUnsignedShort();
                this.recordOffset += len + 4;
                if (type == 133) {
                    try {
                        Sheet sheet = sheetVector.elementAt(i);
                        i++;
                        if (sheet == null) {
                            continue;
                        }

                        long offset = this.stream.readUnsignedInt();
                        this.stream.skip(1);
                        int visible = this.stream.readUnsignedByte();
                        if (offset < dataOffset) {
                            this.stream.seek((int) offset);
                        } else {
                            this.stream.seek(j);
                        }
                        if ((visible == 0) || (visible == 2)) {
                            readSheetRecord(sheet, j, compoundFile, loadAll, i - 1);
                        } else {
                            initDoorsDefaults(this.workBook,
                                    sheet.getAuxSheet(), false);
                        }
                    } catch (Exception e) {
                        SheetObjectUtil.printError(e);
                    } finally {
                        j = this.stream.getPosition();
                    }
                }
            }
            if ((this.chartBuilder != null) &&
                    (this.chartBuilder.titles != null)) {
                flushChartData();
            }
            if (this.linkWriter != null) {
                this.linkWriter.readSources(this.sheetNameList);
                this.linkWriter.dispose();
            }
        } else {
            this.isLoadAll = loadAll;
            this.stream.getPosition();
            this.stream.length();
            Vector<Sheet> sheetVector = this.workBook.getSheetVector();
            this.workBook.getParent();

            this.sheetOffsets = new AttrSet(this.sheetCount + 1);
            this.sheetLoaded = new AttrSet(this.sheetCount + 1);
            this.sheetTable = new AttrSet(this.sheetCount + 1);
            this.mainStream = this.stream;
            // only remember where each sheet starts; sheets are built on demand
            int j = 0;
            while (j < this.sheetCount) {
                this.stream.seek(this.recordOffset);
                type = this.stream.readUnsignedShort();
                int len = this.stream.readUnsignedShort();
                this.recordOffset += len + 4;
                if (type == 133) {
                    Sheet sheet = sheetVector.elementAt(j);
                    if (sheet != null) {
                        this.sheetTable.put(sheet.getID(), sheet);

                        this.sheetOffsets.put(sheet.getID(),
                                Integer.valueOf(this.recordOffset - len - 4));

                        this.sheetLoaded.put(sheet.getID(),
                                Boolean.valueOf(true));
                    }
                    j++;
                    this.stream.getPosition();
                }
            }
            if ((this.chartBuilder != null) &&
                    (this.chartBuilder.titles != null)) {
                flushChartData();
            }
            if (this.linkWriter != null) {
                this.linkWriter.readSources(this.sheetNameList);
                this.linkWriter.dispose();
            }
        }
    }

    @Override
    public void beginReading() {
        BiffUtil.init();
    }

    @Override
    public synchronized void buildDispos() {
        dispose();
        if (this.sheetTable != null) {
            this.sheetTable.clear();
            this.sheetTable = null;
        }
        if (this.sheetOffsets != null) {
            this.sheetOffsets.clear();
            this.sheetOffsets = null;
        }
        if (this.sheetLoaded != null) {
            this.sheetLoaded.clear();
            this.sheetLoaded = null;
        }
        this.buildCount = 0;
        this.mainStream = null;
    }

    @Override
    public synchronized void buildFilePart(int id) {
        if ((this.mainStream != null) && (this.sheetTable != null) &&
                (this.sheetTable.get(id) != null) &&
                (((Boolean) this.sheetLoaded.get(id)).booleanValue())) {
            this.stream = this.mainStream;
            this.sheetLoaded.put(id,
                    Boolean.valueOf(false));

            this.buildCount += 1;
            int sheetSize;
            int dataOffset;
            try {
                this.stream.seek(((Integer) this.sheetOffsets.get(id)).intValue());

                int biffLen = this.stream.readUnsignedShort();
                sheetSize = this.stream.readUnsignedShort();
                if (biffLen != 133) {
                    return;
                }
                dataOffset = this.stream.getPosition();
                sheetSize = this.stream.length();

                this.workBook.getParent();
                Sheet sheet = (Sheet) this.sheetTable.get(id);
                if (sheet == null) {
                    return;
                }
                long offset = this.stream.readUnsignedInt();
                this.stream.skip(1);
                int visible = this.stream.readUnsignedByte();
                if (offset < sheetSize) {
                    this.stream.seek((int) offset);
                } else {
                    this.stream.seek(dataOffset);
                }
                if ((visible == 0) || (visible == 2)) {
                    readSheetRecord(sheet, dataOffset, this.storage,
                            this.isLoadAll, this.workBook.getSheetVector().indexOf(sheet));
                    if ((this.chartBuilder != null) &&
                            (this.chartBuilder.titles != null)) {
                        flushChartData();
                        this.chartBuilder.titles = null;
                        this.chartBuilder.titleShapes = null;
                        this.chartBuilder.legendPositions = null;
                    }
                } else {
                    initDoorsDefaults(this.workBook,
                            sheet.getAuxSheet(), false);
                }
                this.workBook.setFCFlag(1);
                sheet.recoverData();
                this.workBook.registerSheetNameID(sheet);
                this.workBook.setFCFlag(-1);
            } catch (Exception e) {
                SheetObjectUtil.printError(e);
            } finally {
                this.stream.getPosition();
            }
        }
    }

    @Override
    public void dispose() {
        if (this.formulaCache != null) {
            this.formulaCache.clear();
            this.formulaCache = null;
        }

        if (this.chartBuilder != null) {
            this.chartBuilder.release();
            this.chartBuilder = null;
        }

        ObjectCache.reset();
        this.styleIds = null;
        if (this.formulaParser != null) {
            this.formulaParser.release();
            if (lazyLoad == this.formulaParser) {
                lazyLoad = null;
            }
            this.formulaParser = null;
        }
        DoorsBiffParser.fontNames.clear();
        DoorsBiffParser.fontRecords.clear();

        if (this.storage != null) {
            this.storage.close();
            this.storage = null;
        }
        this.sheetCount = 0;
    }

    @Override
    public void endReading() {
    }

    @Override
    public SheetContext getBinder() {
        return this.workBook.getParent();
    }

    @Override
    public synchronized int getBuildCount() {
        return this.buildCount;
    }

    @Override
    public synchronized boolean isBuildAll() {
        return (this.mainStream == null) || (this.buildCount == this.sheetCount);
    }

    @Override
    public void readFile(SheetContext sheetContext, int mode)
            throws FormatException, IOException {
        this.stream = this.storage.openNamedStream("Workbook");
        int storageMode = this.storage.getMode();
        this.readStatus = -1;
        readWorkBookRecords(storageMode == 2 ? 2 : mode);

        if (this.readStatus == 2) {
            this.storage.close();
        } else {
            this.dataOffset = this.stream.length();

            openWorkBook(mode, this.storage, false);

            if (mode == 1) {
                if (storageMode == 2) {
                    SheetContext parent = this.workBook.getParent();
                    parent.setReadOnly(true);
                    if (this.readStatus != -1)
                        parent.getCommandManager().setReadOnly(true);
                } else if ((this.readStatus == 0)) {
                    SheetContext parent = this.workBook.getParent();
                    parent.getCommandManager().setReadOnly(true);
                    parent.setReadOnly(true);
                } else if (this.readStatus == 1) {
                    this.workBook.getParent().getCommandManager().setReadOnly(true);
                }

                SummaryWriter summaryInfoReader =
                        new SummaryWriter(this.workBook.getParent());
                this.stream = this.storage.openNamedStream(
                        "\u0005DocumentSummaryInformation");
                if (this.stream != null) {
                    summaryInfoReader.read(this.stream, 0, 1);
                    this.stream.close();
                    this.stream = null;
                }
                this.stream = this.storage.openNamedStream(
                        "\u0005SummaryInformation");
                if (this.stream != null) {
                    summaryInfoReader.read(this.stream, 1, 1);
                    this.stream.close();
                    this.stream = null;
                }
                summaryInfoReader.apply();
            }
        }
    }
}
