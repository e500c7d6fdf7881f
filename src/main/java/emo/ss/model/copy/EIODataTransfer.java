package emo.ss.model.copy;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.sheet.view.ChartController;
import emo.chart.control.ChartPane;
import emo.cell.attr.ChartObject;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.dialog.ErrorDialog;
import emo.draw.DrawView;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.sheet.view.ObjectPainter;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.image.ImageToFile;
import emo.main.MainApp;
import emo.resource.header.ResourceStrings;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.config.SettingsAccessor;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Cell;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.view.SheetView;
import emo.text.handler.WpEditView;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPClipItemInfo;
import java.util.ArrayList;
import java.util.Vector;
import unnamed.BaseImage;

public class EIODataTransfer {
    /**
     * Each grid row holds seven ints.
     */
    private static final int ROOTSIZE = 7;
    protected static int dashCode = 0;
    private static int insertState = 0;
    private static boolean isCopyObject = false;
    private static boolean isCut = false;
    static boolean canPaste = true;
    private static boolean isInsertAndPaste = false;
    private static byte paintFlag = 0;
    private static boolean pasteAll = false;
    /**
     * -1 means no dash marquee is showing on any sheet.
     */
    public static int dashSheetID = -1;
    private static int pasteColCount = 0;
    private static int pasteNum = 0;
    private static int pasteRowCount = 0;

    private static boolean showError = true;
    private static String NO_PASTE = "w10087";
    public static boolean enterPasteOK = true;

    /**
     * Searches group members recursively for a chart (type 3) and shows NO_PASTE for the first one
     * found. Returns true once the message is shown. A chart that is not inside a group returns
     * false with no message.
     */
    private static boolean callErrorDialog(ShapeObject shape) {
        boolean result = true;
        if (shape instanceof GroupShape) {
            ShapeObject[] shapes = ((GroupShape) shape).getSubShapes();
            if (shapes != null) {
                int len = shapes.length;
                for (int i = 0; i < len; i++) {
                    if (shapes[i].getShapeType() == 3) {
                        ErrorDialog.showMessage(NO_PASTE);
                        return result;
                    } else {
                        boolean suc = callErrorDialog(shapes[i]);
                        if(suc){
                            return result;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断当前剪贴板是否可以进行粘贴操作
     */
    public static boolean canPaste(int nid) {
        // If the internal clipboard is empty, system clipboard text is wrapped as a "Unicode
        // String" item with index and target -1 and made current.
        boolean bool = ClipboardKit.hasClipItem();
        if (!bool) {
            ClipboardManager clip = (ClipboardManager) MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null && clip.hasText()) {
                ClipItem item = new ClipItem();
                item.putFormat("Unicode String", clip.getText().toString());
                item.setIndex(-1);
                item.setTarget(-1);
                ClipboardManager2.setCurrent(item);
                bool = true;
            }
        } else {
            ClipboardManager clip = (ClipboardManager) MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null && clip.hasText()) {
                String str1 = clip.getText().toString();
                ClipItem item = ClipboardManager2.current();
                //当前剪贴板中的数据和系统剪贴板中的文本不一致时，将系统剪贴板中的文本保存到当前剪贴板
                if (item == null || !WPClipItemInfo.toString1(item).equalsIgnoreCase(str1)) {
                    ClipItem temp = new ClipItem();
                    temp.putFormat("Unicode String", clip.getText().toString());
                    temp.setIndex(-1);
                    temp.setTarget(-1);
                    ClipboardManager2.clearAll();
                    ClipboardManager2.setCurrent(temp);
                    return true;
                }
            }
            if (MainApp.applicationType == 0 && nid == 7) {
                ClipItem item = ClipboardManager2.current();
                // For application type 0 and nid 7, a cell copy (type 0) disables paste when the
                // canPaste flag is off or the copied range is not made up only of objects.
                if (item != null && item.getBinder() instanceof SheetContext && ClipboardManager2.isCurrentType(0)
                        && (!canPaste || !((CopyRange) item.getData()).isAllObject())) {
                    bool = false;
                }
            }
        }
        return bool;
    }

    /**
     * 清空剪贴板数据
     */
    public static void clearClipboard() {
        // pasteNum is reset only while a dash marquee is showing and the clipboard holds a cell
        // copy that is not only objects. clearClipboardReally resets it without these conditions.
        if (dashSheetID != -1 && !ClipboardManager2.isEmpty()) {
            ClipItem item = ClipboardManager2.current();
            if (item != null && item.getBinder() instanceof SheetContext) {
                if(ClipboardManager2.isCurrentType(0)){
                    if(!((CopyRange) item.getData()).isAllObject()){
                        pasteNum = 0;
                    }
                }
            }
        }
        if (paintFlag > 0) {
            setPaintFlag((byte) 0);
        }
        isCut = false;
        ClipboardManager2.clearCurrent();
    }

    /**
     * 清除剪贴板数据
     */
    public static void clearClipboardReally() {
        if (!ClipboardManager2.isEmpty()) {
            ClipItem item = ClipboardManager2.current();
            if (item != null && item.getBinder() instanceof SheetContext) {
                if (ClipboardManager2.isCurrentType(0)) {
                    pasteNum = 0;
                }
            }
        }
        isCut = false;
        ClipboardManager2.clearCurrent();
    }

    /**
     * 清除格式刷的状态
     */
    public static void clearPainter() {
        if (paintFlag > 0) {
        	// With a marquee showing, clearClipboard drops the paint flag and the current
        	// clipboard item together. Otherwise only the flag is cleared.
        	if(dashSheetID == -1){
    	        setPaintFlag((byte) 0);
        	}else{
        		clearClipboard();
        	}
        }
    }

    private static ClipItem convertClip(WorkBook workBook, Sheet sheet, ShapeObject[] shapes) {
        return convertClip(workBook, sheet, shapes, false);
    }

    /**
     * Duplicates the shapes into a new clipboard item's context and describes them in a one-block
     * grid. inContainer marks the copy as taken from inside a container.
     */
    private static ClipItem convertClip(WorkBook workBook, Sheet sheet, ShapeObject[] shapeObjs, boolean inContainer) {
        ClipItem item = ClipboardManager2.newItem();
        int sheetID = sheet.getID();

        int[][][] grid = new int[1][][];
        int[][] v2 = new int[shapeObjs.length][ROOTSIZE];
        grid[0] = v2;
        int len = shapeObjs.length;
        boolean hasChart = false;
        ShapeObject[] copyShapes = new ShapeObject[len];

        ArrayList<WPClipItemInfo> infos = new ArrayList<WPClipItemInfo>();
        for(int i = 0; i < len; i++){
            // The shape's index has to be read from the source model before copyObject, which
            // returns the index of the duplicate in the item's context.
            int count = sheet.getShapeModel().getShapeIndex(shapeObjs[i]);
            int random = 0;
            // Shape type 7 is copied with an extra flag value; all other types pass 0.
            if(shapeObjs[i].getShapeType() == 7){
                random = 268435456;
            }
            count = CellOps.copyObject(workBook.getDoorsSheet(sheetID), 49, count, item.getContext(), 49, -1, random);
            // Each shape gets one ROOTSIZE-wide grid row that points at its duplicate in slot 49
            // of the item's sheet.
            v2[i] = new int[]{1, 1769472, workBook.getDoorsSheet(sheetID).getID(), 49, count, -1, -1};
            copyShapes[i] = (ShapeObject) item.getContext().getSheetById(workBook.getDoorsSheet(sheetID).getID())
                    .getCellObject(49, count);
            if(copyShapes[i] != null){
                copyShapes[i].setCellIndex(count);
            }
            if (shapeObjs[i].getShapeType() == 3) {
                hasChart = true;
            }
            ObjectEditor editor = shapeObjs[i].getContent();
            if(editor != null && editor instanceof ShapeTextObject){
            	ShapeTextObject textobj = (ShapeTextObject) editor;
            	ComposeElement element = textobj.getOrCreateElement();
            	WPClipItemInfo e = textobj.getEditorView().getDocument().copy(item.getContext(), element);
            	infos.add(e);
            } else if (shapeObjs[i] instanceof GroupShape) {
                ShapeObject[] childs = ((GroupShape) shapeObjs[i]).getChildShapes();
                for (int j = 0; j < childs.length; j++) {
                    if (childs[j] != null) {
                        if (childs[j].getShapeType() == 3) {
                            hasChart = true;
                        }
                        editor = childs[j].getContent();
                        if(editor != null && editor instanceof ShapeTextObject){
                        	ShapeTextObject textobj = (ShapeTextObject) editor;
                        	ComposeElement element = textobj.getOrCreateElement();
                        	WPClipItemInfo e = textobj.getEditorView().getDocument().copy(item.getContext(), element);
                        	infos.add(e);
                        }
                    }
                }
            }
        }

        int selItem = 0;
        ChartView chartView = null;
        // The chart's selection is cleared before rendering so the clipboard image carries no
        // selection marks, and it is restored after rendering. Only the first shape is looked at,
        // so shapeObjs must not be empty.
        if (shapeObjs[0].getShapeType() == 3 && shapeObjs[0].getContent() instanceof ChartObject) {
            chartView = ((ChartObject) shapeObjs[0].getContent()).prepareChart();
            selItem = chartView.getSelectItem();
            chartView.setSelectedItem(-1);
            ObjectPainter mediator = MainApp.getActiveMediator();
            if (mediator != null) {
                ((ChartObject) shapeObjs[0].getContent()).stopEdit((DrawView) mediator.getView());
            }
        }
        // Image and BMP formats are produced only for a single shape of type 0 or 3. Copies of
        // several shapes carry only the grid.
        if(shapeObjs.length == 1 && (shapeObjs[0].getShapeType() == 0
                || shapeObjs[0].getShapeType() == 3)){
            BaseImage image = GeometryUtil.renderShapes(shapeObjs, true);
            if(image != null){
                String path = ImageToFile.saveTempImage(image);
                item.putFormat("Image", path);
                path = BiffUtil.getTempPath() + System.currentTimeMillis() + ".bmp";
                ImageToFile.imageToFile(image, path);
                item.putFormat("BMP Image", path);
            }
        }

        if (shapeObjs[0].getShapeType() == 3 && chartView != null) {
            chartView.setSelectedItem(selItem);
        }
        GeometryUtil.copyHandles(shapeObjs, copyShapes);

        item.setGrid(grid);

        int zorder = -1;
        int layerID = -1;
        for (int i = 0; i < shapeObjs.length; i++) {
            // The stored row and column are the smallest min(...) found across all selected
            // shapes. -1 also means "not yet set", and any negative result is clamped to 0 when
            // written into CopyRange.
            if (zorder > Math.min(shapeObjs[i].getCachedZOrder(), shapeObjs[i].getCachedAnchorType())
                || zorder == -1) {
                zorder = Math.min(shapeObjs[i].getCachedZOrder(), shapeObjs[i].getCachedAnchorType());
            }
            if (layerID > Math.min(shapeObjs[i].getCachedLayerIndex(), shapeObjs[i].getCachedWrapType())
                || layerID == -1) {
                layerID = Math.min(shapeObjs[i].getCachedLayerIndex(), shapeObjs[i].getCachedWrapType());
            }
        }
        ClipboardKit.setCopyObjectType(item, shapeObjs);

        CopyRange data = new CopyRange(workBook.getBookName(), sheet.getID());
        data.setShapeInContainer(Alignment.getOwningCanvas(shapeObjs[0]) != null || inContainer );
        data.setShapeRow(zorder < 0 ? 0 : zorder);
        data.setShapeCol(layerID < 0 ? 0 : layerID);
        data.setChartObject(hasChart);
        // Shapes copied out of a container cannot be dragged or accepted elsewhere.
        if(inContainer){
	        item.setAllowDrag(false);
	        item.setAccepted(false);
        }

        item.setDrawingStyle(data);
        item.setBookName(workBook.getBookName());
        item.setKind(sheet.getID());
        item.setTarget(0);
        item.setIndex(0);
        
        if(infos.size() > 0){
        	WPClipItemInfo[] itemInfos = infos.toArray(new WPClipItemInfo[0]);
            item.setItemInfos(itemInfos);
        }
        
        item.setDirty(true);
        // Sheet IDs from 465537 upward mark the copy as coming from an OLE sheet.
        ClipboardKit.setOleSheetCopy(sheetID >= 465537);
        return item;
    }

    public static ClipItem convertClip(String bookName, int sheetIndex, int row, int col, int rows, int cols) {
        return convertClip(bookName, sheetIndex, row, col, rows, cols, 1);
    }

    /**
     * isCopy is ignored. This always uses copyType -1, which attaches both comments and solid
     * objects.
     */
    private static ClipItem convertClip(String name, int sheetIndex, int row, int col, int rows, int cols, int isCopy) {
        return convertClip(name, sheetIndex, row, col, rows, cols, -1, 1);
    }

    private static ClipItem convertClip(String name, int sheetIndex, int row, int col, int rows, int cols, int copyType, int type) {
        ClipItem item = null;
        // Returns null when the book, its workbook or the sheet index cannot be found, so callers
        // must check the result.
        if(DocumentManager.findBinderByName(name) != null){
            if(DocumentManager.findBinderByName(name).getWorkBook() != null){
                if(DocumentManager.findBinderByName(name).getWorkBook().getSheet(sheetIndex) != null){
                    // The end is row + rows - 1, so row 2 with 3 rows covers rows 2 to 4.
                    CopyRange data = new CopyRange(name, sheetIndex, row, col, row + rows - 1, col + cols - 1, false);
                    int rlast = data.usedRowsCount;
                    int clast = data.usedColumnsCount;
                    // The grid end uses CopyRange's used extent, not the requested size. Asking
                    // for rows 2 to 11 with 3 used rows gives rindex 4, while merges and solids
                    // below still use the requested end, row + rows - 1.
                    int rindex = row + rlast - 1;
                    int cIndex = col + clast - 1;

                    int[][][] grid = new int[1][][];
                    int[][] v2 = new int[1][ROOTSIZE];
                    grid[0] = v2;
                    // A snapshot into the item's own context is made only for sheets with the
                    // suffix or form sheets, and never while the format brush is active. Otherwise
                    // the item refers to the live book.
                    boolean inSheet = (DocumentManager.findBinderByName(name).getWorkBook().getSheetName(sheetIndex).endsWith(ResourceStrings.SHEET_NAME_SUFFIX) ||
                    		DocumentManager.findBinderByName(name).getWorkBook().getSheet(sheetIndex).isFormSheet())
                                            && paintFlag == 0;
                    Sheet sheet;
                    int sheetID = sheetIndex;
                    if (inSheet) {
                        item = ClipboardManager2.newItem();
                        SheetContext ctx = item.getContext();
                        ctx.setActiveSheet(sheetIndex);
                        sheet = ctx.getSheetAt(sheetIndex);
                        Sheet src = DocumentManager.findBinderByName(name).getWorkBook().getSheet(sheetIndex);
                        Cell[][] td = new Cell[rlast][clast];
                        // Cells are copied from the bottom-right back to the top-left. td is
                        // indexed from the range origin, so with row 2 and rindex 4 the cell from
                        // row 4 lands in td[2].
                        for (int i = rindex; i >= row; i--) {
                            for (int k = cIndex; k >= col; k--) {
                                Cell c = (Cell) CellOps.copyCell(src, i, k, sheet, i, k, 1342177280);
                                td[i - row][k - col] = c;
                            }
                        }
                        data.setCellsData(td);
                        data.setRealSave();
                        sheetID = sheet.getID();
                        v2[0] = new int[]{0, 983040, sheetID, row, col, rindex, cIndex};
                    } else {
                        item = new ClipItem(DocumentManager.findBinderByName(name));
                        v2[0] = new int[]{0, 983040, sheetIndex, row, col, rindex, cIndex};
                    }

                    item.setGrid(grid);

                    sheet = DocumentManager.findBinderByName(name).getWorkBook().getSheet(sheetIndex);

                    dealMerge(sheet, row, col, row + rows - 1, col + cols - 1, data);

                    item.setDrawingStyle(data);
                    item.setBookName(name);
                    item.setKind(sheetIndex);
                    item.setTarget(0);
                    item.setIndex(0);

                    // copyType -1 attaches comments and solid objects, 0, 6 and 4 attach comments
                    // only, and any other value attaches neither.
                    if (copyType == -1) {
                        dealComment(sheet, data, row, col, rindex, cIndex);
                        dealSolid(name, sheetID, item, row, col, row + rows - 1, col + cols - 1, inSheet);
                    } else if (copyType == 0 || copyType == 6 || copyType == 4) {
                        dealComment(sheet, data, row, col, rindex, cIndex);
                    }

                    ClipboardKit.setOleSheetCopy(sheetIndex >= 465537);
                    item.setDirty(true);
                }
            }
        }
        return item;
    }

    /**
     * This variant always binds to the live book and attaches comments, but no solid objects.
     */
    protected static ClipItem convertClip(String bookName, int sheetIndex, int row, int col, int rows, int cols, boolean isExport) {
        ClipItem item = new ClipItem(DocumentManager.findBinderByName(bookName));
        CopyRange data = new CopyRange(bookName, sheetIndex, row, col, row + rows - 1, col + cols - 1, isExport);

        int rlast = data.usedRowsCount;
        int clast = data.usedColumnsCount;
        int rindex = rlast + row - 1;
        int cIndex = col + clast - 1;

        int[][][] grid = new int[1][][];
        int[][] v2 = new int[1][ROOTSIZE];
        v2[0] = new int[]{0, 983040, sheetIndex, row, col, rindex, cIndex};
        grid[0] = v2;
        Sheet sheet = DocumentManager.findBinderByName(bookName).getWorkBook().getSheet(sheetIndex);
        dealMerge(sheet, row, col, row + rows - 1, col + cols - 1, data);
        item.setGrid(grid);

        item.setDrawingStyle(data);
        item.setBookName(bookName);
        item.setKind(sheetIndex);
        item.setTarget(0);
        item.setIndex(0);

        dealComment(sheet, data, row, col, rindex, cIndex);

        ClipboardKit.setOleSheetCopy(sheetIndex >= 465537);
        return item;
    }

    protected static ClipItem convertClip(String bookName, int sheetIndex, BasicRange[][] ranges, int type) {
        ClipItem item = null;
        // A type above 1 forces a snapshot whatever the sheet name is. The format brush still
        // prevents it.
        boolean inSheet = (((type > 1) || DocumentManager.findBinderByName(bookName).getWorkBook().getSheetName(sheetIndex).endsWith(ResourceStrings.SHEET_NAME_SUFFIX))
                && paintFlag == 0);

        CopyRange data = new CopyRange(bookName, sheetIndex, ranges, false);
        int row = data.row;
        int column = data.column;
        int rows = row + data.rowCount - 1;
        int cols = column + data.columnCount - 1;
        int[][][] grid = new int[1][][];
        int[][] v2 = new int[1][ROOTSIZE];
        grid[0] = v2;
        int sheetID = sheetIndex;
        if (inSheet) {
            item = ClipboardManager2.newItem();
            SheetContext ctx = item.getContext();
            data.saveData(ctx);
            ctx.setActiveSheet(sheetIndex);
            Sheet sheet = ctx.getSheetAt(sheetIndex);
            int rlen = ranges.length;
            int clen = ranges[0].length;
            int rTemp = row;
            int cTemp = column;
            BasicRange temp = null;
            // The end corner is the start plus the summed sizes. Row counts come from the last
            // range of each band and column counts from the last band only. Starting at row 5 with
            // bands of 2 and 3 rows gives rTemp 10. Every band must hold at least one range, or
            // temp stays null.
            for (int i = 0; i < rlen; i++) {
                temp = null;
                cTemp = column;
                for (int j = 0; j < clen; j++) {
                    temp = ranges[i][j];
                    cTemp += temp.getColumnCount();
                }
                rTemp += temp.getRowCount();
            }
            v2[0] = new int[]{0, 983040, sheet.getID(), row, column, rTemp, cTemp};
            sheetID = sheet.getID();
        } else {
            item = new ClipItem(DocumentManager.findBinderByName(bookName));
            v2[0] = new int[]{0, 983040, sheetIndex, row, column, rows, cols};
        }
        item.setGrid(grid);

        Sheet sheet = DocumentManager.findBinderByName(bookName).getWorkBook().getSheet(sheetIndex);
        dealMerge(sheet, data);

        item.setDrawingStyle(data);
        item.setBookName(bookName);
        item.setKind(sheetIndex);
        item.setTarget(0);
        item.setIndex(0);

        dealSolid(bookName, sheetID, item, ranges, inSheet);
        ClipboardKit.setOleSheetCopy(sheetIndex >= 465537);
        return item;
    }

    public static CopyRange convertCopyRange(String name, int sheetIndex, int row, int col, int rows, int cols) {
        return new CopyRange(name, sheetIndex, row, col, row + rows - 1, col + cols - 1, false);
    }

    public static boolean copy(SheetView sc, int type) {
        return copy(sc, type, false);
    }

    /**
     * Copies the current selection to the clipboard: chart sheet, chart text, shapes, editor text
     * or cell ranges. Type 0 is the format brush case. Returns false only after an error message
     * has been shown.
     */
    public static boolean copy(SheetView sc, int type, boolean inContainer) {
        boolean flag = true;
        WorkBook workBook = sc.getModel();
        Sheet sheet = workBook.getSheet();
        // Every copy restarts the paste counter and clears the object-copy flag before it decides
        // what was copied.
        pasteNum = 0;
        isCopyObject = false;
        ChartView chartView = ChartRenderer.getActiveChartFiltered(true);
        if (sheet.isChartSheet()
            && sc.getSheetChart().getChartMediator().getSelectedObjects() == null) {
            // While the chart's text is being edited, the copy goes to the text editor instead of
            // the chart.
            if (chartView != null && chartView.getModelBounds()) {
                WpEditView view = chartView.getWord();
                view.getActionManager().copy(view);
            } else {
                clearClipboardReally();//清除状态
                if (type != 0 && paintFlag > 0) {
                    setPaintFlag((byte) 0);
                }

                ClipItem cItem = ClipboardManager2.newItem();
                int[][] v2 = new int[1][ROOTSIZE];
                int[][][] grid = new int[1][][];
                // The whole chart sheet is copied from its auxiliary sheet, at the fixed cell held
                // in v2[0][3] and v2[0][4].
                v2[0] = new int[]{0, 65536, sheet.getAuxSheet().getID(), 202, 1, -1, -1};
                CellOps.copyToContext(sheet.getAuxSheet(), v2[0][3], v2[0][4], cItem.getContext(), 16777216);
                grid[0] = v2;

                CopyRange data = new CopyRange(workBook.getBookName(), sheet.getID());
                data.setShapeRow(0);
                data.setShapeCol(0);
                data.setChartObject(true);
                cItem.setDrawingStyle(data);
                cItem.setGrid(grid);
                cItem.setTarget(0);
                cItem.setIndex(0);
                cItem.setBookName(workBook.getBookName());
                cItem.setKind(sheet.getID());
                cItem.setSourceType(5);

                ChartObject chart = workBook.getApplicationChart(sheet.getID());
                // A temporary shape is built only to render the chart image. Its cell objects are
                // removed from the aux sheet and the shape is disposed right after, so no extra
                // object stays in the sheet.
                ShapeObject temp = new ShapeObject(sheet.getAuxSheet(), (ChartObject) chart.clone(), 1, null, sc != null ? sc.getMediator() : null);
                temp.setBounds2(0.0F, 0.0F, chart.prepareChart().getWidth(), chart.prepareChart().getHeight());
                BaseImage image = GeometryUtil.renderShapes(new ShapeObject[]{temp}, true);
                sheet.getAuxSheet().delCellObject(48, temp.getDoorId());
                sheet.getAuxSheet().delCellObject(26, temp.getIndexId());
                temp.dispose();
                if(image != null){
                    String path = ImageToFile.saveTempImage(image);
                    cItem.putFormat("Image", path);
                    path = BiffUtil.getTempPath() + System.currentTimeMillis() + ".bmp";
                    ImageToFile.imageToFile(image, path);
                    cItem.putFormat("BMP Image", path);
                }
                ClipboardManager2.newCopy = true;
                ClipboardManager2.setCurrent(cItem);

                isCut = false;
            }
        } else {
            if(sc != null){
                ObjectPainter mediator = sc.getChartMediator();
                if(mediator != null){
                    // A text editor inside the chart takes the copy, and nothing else on the sheet
                    // is copied.
                    if(mediator.getView().getEditor() != null){
                        WpEditView view = (WpEditView) mediator.getView().getEditor();
                        view.getActionManager().copy(view);
                        return flag;
                    }
                }
            }
            if(chartView != null && chartView.getModelBounds()){
                WpEditView view = chartView.getWord();
                view.getActionManager().copy(view);
            }else {
                SheetSelectionState.setStatusText("");
                ShapeObject[] shapes = null;
                if (chartView != null) {
                    ObjectPainter mediator = chartView.getChartMediator();
                    ObjectPainter mp = null;
                    if (mediator != null) {
                        mp = ((ChartController) mediator).getInnerMediator();
                    }
                    // The inner chart mediator's selection wins when it has objects selected. It
                    // also wins on a chart sheet whose whole chart is selected (-2) with no outer
                    // selection.
                    if ((mp != null && mp.isObjectSelect())
                        || (chartView.getSelectItem() == -2
                        && chartView.getChartMediator().getSelectedObjects() == null
                        && sheet.isChartSheet())) {
                        mediator = mp;
                    }
                    if (mediator != null) {
                        shapes = mediator.getSelectedObjects();
                    }
                    if (chartView.getSelectItem() == 0) {
                        View comp = chartView.getParentComponent();
                        if (comp != null && comp instanceof ChartPane) {
                            shapes = ((ChartPane) comp).getMediator().getSelectedObjects();
                        }
                    }
                }
                if ((sc != null && sc.getMediatorComponent().isSelected()) || shapes != null) {
                    ShapeObject[] shapeObjs = sc.getMediator().getSelectedObjects(3);
                    clearClipboardReally();
                    // When the chart supplied an empty array, nothing is copied and true is
                    // returned, but the clipboard has already been cleared.
                    if (shapes != null) {
                        if (shapes != null && shapes.length != 0) {
                            ClipItem cItem = convertClip(workBook, sheet, shapes, true);
                            ClipboardManager2.setCurrent(cItem);
                        } else {
                            return flag;
                        }
                    } else {
                        if (shapeObjs == null || shapeObjs.length == 0) {
                            return flag;
                        }
                        ClipItem cItem = convertClip(workBook, sheet, shapeObjs);
                        ClipboardManager2.setCurrent(cItem);
                    }

                    insertState = 0;
                    isCut = false;
                    isCopyObject = true;
                } else if (SheetSelectionState.getActiveEditor() != null) {
                    ChangeSource cell = SheetSelectionState.getActiveEditor();
                    if (cell instanceof CellEditor) {
                        CellEditor editor = (CellEditor) cell;
                        editor.getTextEditor().getActionManager().copy(editor.getTextEditor());
                    } else {
                        // An active editor that is not a cell editor cannot supply text, so the
                        // copy fails with w10629.
                        ErrorDialog.showMessage("w10629");
                        flag = false;
                    }
                } else {
                    Vector<BasicRange> vector = ClipboardKit.checkSelectVector(sheet, sheet.getSelectVector());
                    if (vector.size() == 0) {
                        ErrorDialog.showMessage("w10629");
                        flag = false;
                    } else {
                        if (vector.size() == 1) {
                            clearClipboardReally();//哪怕只选择的是一个单元格同样要将上次的清空掉
                            if (type != 0 && paintFlag > 0) {
                                setPaintFlag((byte) 0);
                            }

                            isCut = false;
                            cutCopySingleRange(workBook, sheet, vector, sc, type, inContainer || ( SettingsAccessor.isCopyOptionEnabled() && type == 1) );
                            // insertState records the kind of single range copied: 4 when isRCS
                            // holds for it, 3 otherwise.
                            insertState = ClipboardKit.isRCS(vector) ? 4 : 3;
                        } else {//多区域
                            // The merge check and the split run on the result of cloneObject, not
                            // on the selection vector itself.
                            Vector<BasicRange> seltected = (Vector<BasicRange>) EIOModelUtilities.cloneObject(vector);
                            if (ClipboardKit.canMergeSelectRangeVector(seltected)) {
                                clearClipboardReally();
                                if (type != 0 && paintFlag > 0) {
                                    setPaintFlag((byte) 0);
                                }

                                BasicRange[][] ranges = ClipboardKit.getMultiRange(seltected);
                                //保存剪贴板数据到当前复制板
                                ClipItem cItem = convertClip(workBook.getBookName(), sheet.getID(), ranges, 1);
                                // Only a real copy is marked dirty, given tip text and made
                                // current. The brush keeps its own item.
                                if (type != 0) {
                                    cItem.setDirty(true);
                                    cItem.setText(ClipboardKit.getTipString(cItem));
                                    ClipboardManager2.newCopy = true;
                                    ClipboardManager2.setCurrent(cItem);
                                } else {
                                    ClipboardKit.SSBrushItem = cItem;//格式刷时不保存到剪贴板，只保存到格式刷中
                                }

                                int rlen = ranges.length;
                                int clen = ranges[0].length;
                                BasicRange[] cloneRangs = null;
                                int index = 0;
                                if (rlen > 0) {
                                    // Dash ranges are flattened row by row, so a 2 by 3 grid of
                                    // ranges gives six entries in that order.
                                    cloneRangs = new BasicRange[rlen * clen];
                                    for (int i = 0; i < rlen; i++) {
                                        for (int j = 0; j < clen; j++) {
                                            cloneRangs[index++] = (BasicRange) ranges[i][j].clone();
                                        }
                                    }
                                }

                                ((CopyRange) cItem.getData()).setSheetViewID(sc.getActiveSheetViewID());
                                sc.setDashRanges(cloneRangs, false);

                                // A dashSheetID other than -1 tells clearClipboard and
                                // clearPainter that a marquee is showing.
                                dashSheetID = sheet.getID();
                                insertState = 0;
                            } else {//多选区域有合并且无法合并
                                ErrorDialog.showMessage("w10011");
                                // On failure the brush state is dropped as well, so a failed brush
                                // copy does not leave the brush armed.
                                if (paintFlag > 0) {
                                    setPaintFlag((byte) 0);
                                }
                                return false;
                            }
                        }
                        isCut = false;
                    }
                }
            }
        }
        return flag;
    }
}
