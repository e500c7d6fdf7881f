package emo.fc.b.sheetexport;

import emo.crypto.SegmentEncryptor;
import emo.print.PageSetup;
import emo.draw.shape.ShapeObject;
import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import emo.fc.attr.IntList;
import emo.fc.attr.PictureFiles;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.VbaExtractor;
import emo.fc.ole.Workbook;
import emo.fc.drawing.SheetDrawingWriter;
import emo.fc.drawing.SlideReadContext;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.PictureObject;
import emo.config.SettingsAccessor;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.HeaderItem;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.ExternDataManager;
import emo.ss.model.pivot.model.Pivot;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.doors.DoorsEditor;
import emo.unit.UnitUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.IntIndexMap;

public class BiffStyleWriter implements BiffElement {
	private FormulaTokenWriter formulaCompiler;

	private static byte version;

	private CellAttrUtil cache;

	private int[] colWidths;

	private IntList filterSheet;

	private Vector<ShapeObject> drawObjects;

	private SheetDrawingWriter chartWriter;

	private Hashtable<ShapeObject, OtherApplication> otherAppCache;

	private SlideReadContext readContext;
	private SlideReadContext writeContext;
	private SheetDrawingWriter drawingWriter;
	private Vector<int[]> cellRecordRanges;
	private int activeSheet;

	private boolean enabled;

	private long[] sheetOffsets;

	private CompoundFileWriter cellStyleLib;

	private Sheet sheet;

	private WorkBook workBook;

	private AuxSheet auxSheet;

	private SheetRecordWriter recordWriter;

	protected static String defaultFontName;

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
        if (reportInfo.hasBoolFlag()) {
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
        if (reportInfo.isReversed()) {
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
            String text = headerFooter.getHeader(sheetIndex);
            if (text.length() > 0) {
                // An empty header passes true to setEmpty and an empty footer passes false, so the
                // flag tells which part was empty.
                recordWriter.writeHeaderFooter(text, true);
            } else {
                headerFooter.setEmpty(true);
            }

            // 处理页脚
            text = headerFooter.getFooter(sheetIndex);
            if (text.length() > 0) {
                recordWriter.writeHeaderFooter(text, false);
            } else {
                headerFooter.setEmpty(false);
            }

            pageSetupType = headerFooter.getPageSetupType(sheetIndex);
        }

        if (reportInfo.getHorizontalPages() == 1) {
            recordWriter.writeShortValue(1);
        }
        if (reportInfo.getVerticalPages() == 1) {
            recordWriter.writeIntValueRecord(1);
        }

        // 写入页边距
        double dblMargin = reportInfo.getBottomMargin();
        // Top and bottom margins are always written, as the raw bit pattern of the converted
        // double.
        long lValue = Double.doubleToLongBits(BorderCodes.convertMargin(dblMargin));
        recordWriter.writeLongValue(lValue);

        dblMargin = reportInfo.getTopMargin();
        lValue = Double.doubleToLongBits(BorderCodes.convertMargin(dblMargin));
        recordWriter.writeFloatValue(lValue);

        dblMargin = reportInfo.getLeftMargin();
        double defInch = UnitUtil.toUnitOne(2.5F);
        // Left and right margins are written only when they differ exactly from the converted 2.5
        // default; a rounded value that is merely close is still written.
        if (dblMargin != defInch) {
            lValue = Double.doubleToLongBits(BorderCodes.convertMargin(dblMargin));
            recordWriter.writeRealValue(lValue);
        }

        dblMargin = reportInfo.getRightMargin();
        if (dblMargin != defInch) {
            lValue = Double.doubleToLongBits(BorderCodes.convertMargin(dblMargin));
            recordWriter.writeRealNumber(lValue);
        }

        writePageSetup(reportInfo, pageSetupType);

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
            ExternalRefs.addName(index, workBook);
        }

        if (sheet.getAdvancedFilter() != null && sheet.getAdvancedFilter().getPasteRange() == null) {
            int index = workBook.getNamesIndex(workBook.getNamePath(), workBook.getOnlyName(), sheet.getName(), sheet.getName());
            ExternalRefs.addName(index, workBook);
            recordWriter.writeSeparator();
        }

        recordWriter.writeDimensions(lastRow, sheet.getMaxColumn());
        formulaCompiler.readRangeTable(auxSheet);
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
                readContext.setVersionFlag(version > 0);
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
                writeContext.setVersionFlag(version > 0);
                drawingWriter = new SheetDrawingWriter(wb, writeContext, this);
            }

            drawingWriter.beginSheet(sheet);
            BufferedRandomFile parasitic = drawingWriter.writeHeaderFooterDrawing(true, headerFooter.takeDrawings(), null);
            if (parasitic != null) {
                recordWriter.writeDrawingRecord(parasitic);
                parasitic.delete();
            }
        }

        Object arr = auxSheet.getCellObjectForFC(210, 13);
        if (arr != null) {
            writeCellRecords(arr);
            ExternalRefs.addName(-1, workBook);
        }

        Pivot[] pivots = sheet.getPivot();
        if (pivots != null && pivots.length > 0) {
            if (cache == null) {
                cache = new CellAttrUtil(workBook, cellStyleLib);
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
                writeSheetView(range, sheetId, auxDoor, style);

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
                BorderCodes.putValue(select, smodel.getStartRow(0), offset + 1,
                        2);
                BorderCodes.putValue(select, smodel.getStartColumn(0), offset + 3, 2);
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
                        readContext.setVersionFlag(version > 0);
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
        IntList types = ExternalRefs.types;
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
                        writeExternEntries(rw, type, edm);
                    }
                }
            }

            // Extern items are written once, after all types, and only when a type list exists.
            if (ExternalRefs.items.size() > 0) {
                rw.writeExternItems(ExternalRefs.items);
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

}
