package emo.ss.model.copy;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.sheet.view.ChartController;
import emo.cell.attr.ChartObject;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.dialog.ErrorDialog;
import emo.hit.EditView;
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
import java.util.Arrays;
import java.util.Vector;
import unnamed.BaseImage;
import emo.sheet.SheetData2;
import emo.sheet.AuxSheet;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import app.text.warp.ShapeEditor;
import emo.image.Picture;
import emo.resource.messages.EditTypes;
import emo.ss.formula.RecalcEngine;
import emo.ss.model.CommentsUtility;
import emo.ss.model.DataTable;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBooks;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.NotAttribute;
import emo.wp.border.TextStyle2;
import emo.table.layout.CellMerge;
import emo.filter.dropdown.CellValidator;
import java.io.File;
import unnamed.Bounds;
import com.android.java.awt.Rectangle;
import emo.draw.shape.EditorHook;
import emo.resource.text.paste.PasteDefaults;
import emo.ss.model.TrackOperate;
import emo.ss.model.data.TrackObject;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.ShapeLayoutAdjuster;
import emo.draw.shape.ShapeGroup;
import emo.url.HyperLink;
import emo.pg.render.ImageElement;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.CellAttrOp;
import emo.ss.model.format.ECellAttribute;
import emo.table.layout.SheetTable;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.ss.formula2.FormulaContext;
import emo.ss.model.undo.SSStateEdit;
import emo.text.style2.ClipSupport;
import emo.wp.action.DeleteAction;
import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import emo.cell.attr.CellAttrUtil;
import emo.draw.shape.RotatableGroup;
import emo.hit.SelectionEvent;
import emo.shape.ConnectorShape;
import emo.draw.shape.NodeChain;
import emo.draw.util.ShapeContentUtil;
import app.text.warp.ShapeRenderer;
import emo.ss.selection.RangeSelector;
import emo.ss.formula2.RefToken;
import emo.ss.view.EmbedTable;
import emo.clipboard2.ClipData2;
import java.util.Enumeration;
import javax.swing.JOptionPane;

/**
 * 包含剪切、复制、粘贴等大部分数据传输接口的工具方法的类
 */
/**
 * 执行粘贴时相应的操作
 */
/**
 * EIODataTransfer <BR>
 * 意义 单元格范围复制粘贴时的业务类。
 */
public class EIODataTransfer {
    /**
     * Each grid row holds seven ints.
     */
    private static final int ROOTSIZE = 7;
    protected static int dashCode = 0;
    /**
	 * 插入粘贴时的状态
	 */
	private static int insertState = 0;
    /**
	 * 判断复制的是否为对象（图片、自选图形等）
	 */
	private static boolean isCopyObject = false;
    /**
     * 标识是否为"剪切"
     */
	/**
	 * 剪切操作标志
	 */
	private static boolean isCut = false;
    /**
	 * 从剪贴板获取数据执行粘贴操作
	 *
	 * @param toBook 粘贴到工作簿
	 * @param toSheet 粘贴到工作表
	 * @param sheetIdxs 粘贴到的工作表
	 * @param selectionRanges 粘贴到的区域
	 * @param clipBoard 剪贴板数据
	 * @param toFlags 粘贴标志
	 * @param sheetView 工作表视图
	 * @return 粘贴的Edit
	 */
	static boolean canPaste = true;
    /**
     * 标识是否为插入粘贴
     */
	private static boolean isInsertAndPaste = false;
    private static byte paintFlag = 0;
    private static boolean pasteAll = false;
    /**
	 * -1 means no sheet is set.
	 */
	/**
	 * 虚线金蚂蚁区域所在sheet的ID;
	 */
	/**
     * -1 means no dash marquee is showing on any sheet.
     */
    public static int dashSheetID = -1;
    /**
	 * 粘贴区域的列数
	 */
	private static int pasteColCount = 0;
    /**
	 * pasteNum is static, so it keeps growing across pastes. An offset-based paste shifts shapes
	 * by pasteNum*10 on both axes: the third such paste lands 30 units right and 30 units down.
	 */
	/**
	 * 粘贴的类型
	 */
	private static int pasteNum = 0;
    /**
     * 粘贴的行数
     */
	/**
	 * 粘贴区域的行数
	 */
	private static int pasteRowCount = 0;

    /**
     * Cleared after one message is shown; reset at the start of each copy review.
     */
	//统计粘贴次数，用于计算粘贴图形的偏移
	private static boolean showError = true;
    private static String NO_PASTE = "w10087";
    /**
     * 标识粘贴审阅是否通过，审阅失败时置为false
     */
	/**
     * Refused pastes in this class set this to false, and nothing here sets it back to true.
     */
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
                if (item == null || !WPClipItemInfo.toString1(item).equals(str1)) {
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
            int count = sheet.getShapeModel().getObjectId(shapeObjs[i]);
            int random = 0;
            // Shape type 7 is copied with an extra flag value; all other types pass 0.
            if(shapeObjs[i].getShapeType() == 7){
                random = 268435456;
            }
            count = CellOps.copyCellByOwner(workBook.getDoorsSheet(sheetID), 49, count, item.getBinder(), 49, -1, random);
            // Each shape gets one ROOTSIZE-wide grid row that points at its duplicate in slot 49
            // of the item's sheet.
            v2[i] = new int[]{1, 1769472, workBook.getDoorsSheet(sheetID).getID(), 49, count, -1, -1};
            copyShapes[i] = (ShapeObject) item.getBinder().getSheet(workBook.getDoorsSheet(sheetID).getID())
                    .getCellObject(49, count);
            if(copyShapes[i] != null){
                copyShapes[i].setGroupIndex(count);
            }
            if (shapeObjs[i].getShapeType() == 3) {
                hasChart = true;
            }
            ObjectEditor editor = shapeObjs[i].getContent();
            if(editor != null && editor instanceof ShapeTextObject){
            	ShapeTextObject textobj = (ShapeTextObject) editor;
            	ComposeElement element = textobj.getOrCreateElement();
            	WPClipItemInfo e = textobj.getEditorView().getDocument().copy(item.getBinder(), element);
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
                        	WPClipItemInfo e = textobj.getEditorView().getDocument().copy(item.getBinder(), element);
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
            emo.hit.editor.ObjectEditor mediator = MainApp.getActiveMediator();
            if (mediator != null) {
                ((ChartObject) shapeObjs[0].getContent()).stopEdit((EditView) mediator.getView());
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
        GeometryUtil.copyConnections(shapeObjs, copyShapes);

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

        item.setData(data);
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
                        SheetContext ctx = item.getBinder();
                        ctx.setActiveSheet(sheetIndex);
                        sheet = ctx.getSheetModel(sheetIndex);
                        Sheet src = DocumentManager.findBinderByName(name).getWorkBook().getSheet(sheetIndex);
                        Cell[][] td = new Cell[rlast][clast];
                        // Cells are copied from the bottom-right back to the top-left. td is
                        // indexed from the range origin, so with row 2 and rindex 4 the cell from
                        // row 4 lands in td[2].
                        for (int i = rindex; i >= row; i--) {
                            for (int k = cIndex; k >= col; k--) {
                                Cell c = (Cell) CellOps.copyDoorsUnitCell(src, i, k, sheet, i, k, 1342177280);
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

                    item.setData(data);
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

        item.setData(data);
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
            SheetContext ctx = item.getBinder();
            data.saveData(ctx);
            ctx.setActiveSheet(sheetIndex);
            Sheet sheet = ctx.getSheetModel(sheetIndex);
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

        item.setData(data);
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
            if (chartView != null && chartView.isTitleEditing()) {
                WpEditView view = chartView.getWord();
                view.getActionManager().onEnd(view);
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
                CellOps.copyDoorsUnitCellByOwner(sheet.getAuxSheet(), v2[0][3], v2[0][4], cItem.getBinder(), 16777216);
                grid[0] = v2;

                CopyRange data = new CopyRange(workBook.getBookName(), sheet.getID());
                data.setShapeRow(0);
                data.setShapeCol(0);
                data.setChartObject(true);
                cItem.setData(data);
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
                temp.setBounds(0.0F, 0.0F, chart.prepareChart().getWidth(), chart.prepareChart().getHeight());
                BaseImage image = GeometryUtil.renderShapes(new ShapeObject[]{temp}, true);
                sheet.getAuxSheet().delCellObject(48, temp.getEditorIndex());
                sheet.getAuxSheet().delCellObject(26, temp.getColumnRef());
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
                emo.hit.editor.ObjectEditor mediator = sc.getChartMediator();
                if(mediator != null){
                    // A text editor inside the chart takes the copy, and nothing else on the sheet
                    // is copied.
                    if(mediator.getView().getEditor() != null){
                        WpEditView view = (WpEditView) mediator.getView().getEditor();
                        view.getActionManager().onEnd(view);
                        return flag;
                    }
                }
            }
            if(chartView != null && chartView.isTitleEditing()){
                WpEditView view = chartView.getWord();
                view.getActionManager().onEnd(view);
            }else {
                SheetSelectionState.setStatusText("");
                ShapeObject[] shapes = null;
                if (chartView != null) {
                    emo.hit.editor.ObjectEditor mediator = chartView.getChartMediator();
                    emo.hit.editor.ObjectEditor mp = null;
                    if (mediator != null) {
                        mp = ((ChartController) mediator).getView2();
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
                        // the chart's pane is the object view it sits in (ChartObject sets a
                        // SheetObjectView as the chart's parent component)
                        if (comp != null && comp instanceof EditView) {
                            shapes = ((EditView) comp).getMediator().getSelectedObjects();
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
                } else if (SheetSelectionState.getEditor() != null) {
                    ChangeSource cell = SheetSelectionState.getEditor();
                    if (cell instanceof CellEditor) {
                        CellEditor editor = (CellEditor) cell;
                        editor.getTextEditor().getActionManager().onEnd(editor.getTextEditor());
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

	/**
	 * 实现剪切操作
	 */
	public static void cut(SheetView sheetView) {
		WorkBook book = sheetView.getModel();
		Sheet sheet = book.getSheet();
		pasteNum = 0;
		isCopyObject = false;
		ChartView vChart = getVChart(sheetView);
		// A chart sheet whose chart is outside model bounds and has nothing selected gives nothing
		// to cut.
		if (sheet.isChartSheet() && sheetView.getSheetChart() != null && !sheetView.getSheetChart().isTitleEditing()
				&& sheetView.getSheetChart().getChartMediator().getSelectedObjects() == null) {
			return;
		}
		// The reserved sheet cannot be cut.
		if (sheet.getName().equals(ResourceStrings.RESERVED_SHEET_NAME)) {
			ErrorDialog.showMessage("w11392");
			return;
		}
		emo.hit.editor.ObjectEditor chartMediator = sheetView.getChartMediator();
		if (sheetView != null && chartMediator.getView().getEditor() != null) {
			WpEditView editor = (WpEditView) chartMediator.getView().getEditor();
			editor.getActionManager().onBeforeInput(editor);
			return;
		} else if (vChart != null && vChart.isTitleEditing()) {
			WpEditView word = vChart.getWord();
			word.getActionManager().onBeforeInput(word);
			return;
		} else {
			emo.hit.editor.ObjectEditor chartMediator1 = null;
			ChartView chart = ChartRenderer.getActiveChartFiltered(true);
			if (chart != null) {
				chartMediator1 = chart.getChartMediator();
			}
			emo.hit.editor.ObjectEditor mediator2 = null;
			if (chartMediator1 != null) {
				mediator2 = ((ChartController) chartMediator1).getView2();
			}
			// The chart's own mediator replaces view2 unless the chart item is 0, or is -2 with no
			// selected objects, or view2 already has an object selected.
			if (chart == null || chart.getSelectItem() != 0
					&& (chart.getSelectItem() != -2 || chart.getChartMediator().getSelectedObjects() != null)
					&& (mediator2 == null || !mediator2.isObjectSelect())) {
				mediator2 = chartMediator1;
			}
			if (sheetView != null && (sheetView.getMediatorComponent().isSelected()
					|| (mediator2 != null && mediator2.getSelectedObjects() != null))) {
				ShapeObject[] selected0 = sheetView.getMediator().getSelectedObjects(3);
				ShapeObject[] selected = null;
				if (mediator2 != null) {
					selected = mediator2.getSelectedObjects(3);
				}
				clearClipboard();
				isCut = true;
				isCopyObject = true;
				ClipItem clip;
				// 判断是否有选择，如果为空直接返回
				if (selected != null) {
					if (selected == null || selected.length == 0) {
						return;
					}
					clip = convertClip(book, sheet, selected, true);
				} else {
					if (selected0 == null || selected0.length == 0) {
						return;
					}
					clip = convertClip(book, sheet, selected0);
				}
				ClipboardManager2.setCurrent(clip);
				if (selected != null) {// 选中了图表里面的对象
					// 如果在编辑状态下让它结束编辑
					if (mediator2 instanceof ChartController) {
						((ObjectPainter) mediator2.getView()).endEditing();
					}
					// The exit edit goes in before the deletion, so both are undone as one cut
					// step.
					CompoundEdit compoundEdit = new CompoundEdit();
					compoundEdit.addEdit(new ShapeEditor.EditExitEdit(mediator2, selected));
					compoundEdit.addEdit(mediator2.deleteSelectObjects(isCut));
					compoundEdit.end();
					WorkBooks.fireUndoableEditUpdate(compoundEdit, EditTypes.CUT, null, book.getBookName(), null,
							book.getSelectID(), true, true, false);
				} else {
					// 剪切表格中选中的对象
					CompoundEdit compoundEdit = new CompoundEdit();
					compoundEdit.addEdit(new ShapeEditor.EditExitEdit(sheetView.getMediator(), selected0));
					compoundEdit.addEdit(sheetView.getMediator().deleteSelectObjects(isCut));
					compoundEdit.end();
					WorkBooks.fireUndoableEditUpdate(compoundEdit, EditTypes.CUT, null, book.getBookName(), null,
							book.getSelectID(), true, true, false);
				}
				sheetView.gainFocus();
				return;
			}
			CellValidator.updateValidationHighlight(sheetView, null, null, false, false);
			SheetSelectionState.clearPending("");
			// During cell editing only a CellEditor can cut its text; any other editor shows a
			// message.
			if (SheetSelectionState.getEditor() != null) {// 单元格编辑状态下的剪切
				ChangeSource m = SheetSelectionState.getEditor();
				if (m instanceof CellEditor) {
					CellEditor edtir = (CellEditor) m;
					edtir.getTextEditor().getActionManager().onBeforeInput(edtir.getTextEditor());
				} else {
					ErrorDialog.showMessage("w10629");
				}
				return;
			}
			Vector<BasicRange> selectVector = sheet.getSelectVector();
			// Only one selected range can be cut.
			if (selectVector.size() != 1) {
				ErrorDialog.showMessage("w10011");
				return;
			}
			BasicRange range = selectVector.get(0);
			final int state = 1;// 剪切
			CopyRange copyRange = new CopyRange(book, sheet, range.r0(), range.c0(), range.r1(), range.c1(), false);
			// The move check runs before the clipboard is cleared, so a refused cut leaves the
			// previous clipboard contents in place.
			String ret = copyRange.moveable((byte) -1, false);
			if (ret != "CORRECT") {
				ErrorDialog.showMessage(ret);
				return;
			}
			clearClipboard();
			isCut = true;
			cutCopySingleRange(book, sheet, selectVector, sheetView, state, false);
			// insertState is 2 when the selection matches isRCS, and 1 otherwise.
			insertState = ClipboardKit.isRCS(selectVector) ? 2 : 1;
		}
	}

	/**
	 * Builds the clip for the first selected range, reselects that range and marks its sheet for
	 * the dashed outline.
	 */
	private static void cutCopySingleRange(WorkBook book, Sheet sheet, Vector<BasicRange> selectVector,
										   SheetView sheetView, int state, boolean isMove) {
		BasicRange range = selectVector.elementAt(0);
		ClipItem scb = convertClip(book.getBookName(), sheet.getID(), range.r0(), range.c0(), range.getRowCount(),
				range.getColumnCount(), 1);
		scb.setCut(isCut);
		// Only a plain range that is copied, not cut, may be pasted as a link. A whole sheet or
		// several sheets never is.
		boolean isFull = ((CopyRange) scb.getData()).isSheet() || ((CopyRange) scb.getData()).isMultiSheet();
		scb.setLinkable(
				!isFull && !isCut
		);
		// State 0 keeps the item in ClipboardKit.SSBrushItem and leaves the shared clipboard
		// untouched. Any other state publishes it with a tip.
		if (state != 0) {
			scb.setHasTip(true);
			scb.setTip(ClipboardKit.getTipString(scb));
			ClipboardManager2.enabled = true;
			ClipboardManager2.setCurrent(scb);
		} else {
			ClipboardKit.SSBrushItem = scb;
		}
		
		((CopyRange) scb.getData()).setSheetViewID(sheetView.getActiveSheetViewID());
		BasicRange sel = (BasicRange) range.clone();
		sheetView.getSelectBorder().selectRangeQuiet(sel, false);
		dashSheetID = sheet.getID();

	}

	/**
	 * The result slots are read in parallel by index: [0] the clip items, [1] the target ranges,
	 * [2] table text per item, [3] the selection to restore. A null result yields a null edit.
	 */
	private static UndoableEdit cutSSRange(WorkBook book, Sheet sheet, int[] range, ClipItem scb, Object[] result,
			byte flag, SheetView sheetView) {
		UndoableEdit ue = null;
		if (result == null) {
			return ue;
		}
		Vector selection = null;
		ClipItem[] scbArray = (ClipItem[]) result[0];
		CopyRange[] copyRangeArray = (CopyRange[]) result[1];
		String[] textTableStrs = (String[]) result[2];
		selection = (Vector) result[3];
		CopyRange copyRange = (CopyRange) scb.getData();
		int row = copyRange.row;
		int col = copyRange.column;
		CompoundEdit compoundEdit = new CompoundEdit();
		for (int i = 0; i < scbArray.length; i++) {
			String textTableStr = textTableStrs[i];
			CopyRange cr = (CopyRange) scbArray[i].getData();
			CopyRange range_frame = copyRangeArray[i];
			// Table variables are moved only when the source and target are on the same sheet.
			if (cr.getSheet() == range_frame.getSheet()) {
				compoundEdit.addEdit(DataTable.changeTableVariable(cr.getBookName(), cr.getSheetID(), cr.getRow(),
						cr.getColumn(), range_frame.getRow(), range_frame.getColumn(), range_frame.getRowsCount(),
						range_frame.getColumnsCount()));
			}
			UndoableEdit undoableEdit = null;
			if (textTableStr != null && textTableStr.length() > 0 && !cr.isSheet()) {
				// A track-changes book aborts the whole cut with null, and any edits already
				// gathered for earlier items are dropped with it.
				if (EIOModelUtilities.isTrackChangeFlag(book)) {
					ErrorDialog.showMessage("w11031");
					return null;
				}
				// Offsets are taken from the clipboard anchor; with anchor row 5 and target row 8
				// the table moves down by 3.
				undoableEdit = ClipboardKit.cutTable(cr.bookName, cr.sheetID, range_frame.row - row,
						range_frame.column - col, textTableStr, book.getBookName(), range_frame.sheetID);
			}
			compoundEdit.addEdit(ECut.cut(scbArray[i], copyRangeArray[i], flag));
			compoundEdit.addEdit(undoableEdit);
		}
		compoundEdit.end();
		ue = compoundEdit;
		// With bit value 8 in flag, the saved selection is applied only when it differs from the
		// current single range, and the clipboard is emptied after the cut lands.
		if ((flag & 8) > 0) {
			Vector<BasicRange> selection0 = sheetView.getSelectVector();
			if (selection0.size() != 1 || selection.size() != 1 || !selection0.get(0).equals(selection.get(0))) {
				sheetView.setSelectVector(selection);
			}
			clearClipboard();
			CellValidator.refreshDropDown(sheetView);
		}
		return ue;
	}

	/**
	 * 设置批注编辑
	 * 
	 * @param sheet
	 * @param copyRange
	 * @param startRow
	 * @param startColumn
	 * @param endRow
	 * @param endColumn
	 */
	private static void dealComment(Sheet sheet, CopyRange copyRange, int startRow, int startColumn, int endRow,
			int endColumn) {
		// Comments are skipped while the book is recovering. The scan runs from the bottom-right
		// cell to the top-left, so the nodes are stored in that reverse order.
		if (copyRange.hasComment() && sheet != null && !sheet.getBook().isRecovering()) {
			ArrayList<WPClipItemInfo> l = new ArrayList<WPClipItemInfo>();
			for (int rr = endRow; rr >= startRow; rr--) {
				for (int cc = endColumn; cc >= startColumn; cc--) {
					int key = CommentsUtility.getCommentDoorsColumn(sheet, rr, cc);
					if (key != -1) {
						ShapeObject shapeObject = sheet.getComment(key);
						if (shapeObject != null) {
							ObjectEditor oe = shapeObject.getContent();
							if (oe != null && oe instanceof ShapeTextObject) {
								ShapeTextObject shapeTextObject = (ShapeTextObject) oe;
								ComposeElement e = shapeTextObject.getOrCreateElement();
								WPClipItemInfo clipItem = shapeTextObject.getEditorView().getDocument()
										.copy(copyRange.getCommentBinder(), e);
								l.add(clipItem);
							}
						}
					}
				}
			}

			// Existing comment nodes are replaced only when at least one text comment was found.
			if (l.size() > 0)
				copyRange.setCommentNodes(l.toArray(new WPClipItemInfo[0]));

		}
	}

	/**
	 * 处理文字区域的粘贴
	 * 
	 * @param sheet        当前表
	 * @param selectVector 选择区域
	 * @param scb          剪切板数据
	 * @param sheetView
	 */
	private static UndoableEdit dealFT(Sheet sheet, Vector<BasicRange> selectVector, ClipItem scb, SheetView sheetView) {
		UndoableEdit ue = null;
		// Text paste needs exactly one target range.
		if (selectVector.size() != 1) {
			ErrorDialog.showMessage("w10011");
			return null;
		}
		if (scb == null) {
			return null;
		}
		// && binds tighter than ||, so text becomes an auto shape in two cases: sheet objects are
		// selected, the clip is not an auto shape and its slot is not 9; or the sheet has the
		// chart flag and the clip is not an auto shape.
		if (sheetView != null && sheetView.getMediator().getSelectedObjects() != null
				&& !ClipboardKit.isCopyAutoShape(scb) && scb.getSlot() != 9
				|| sheet.getSheetChartFlag()
						&& !ClipboardKit.isCopyAutoShape(scb)
		) {
			ue = ClipboardKit.createTextAutoShape(sheet, sheetView.getMediator(), scb);
		} else {
			BasicRange range = selectVector.get(0);
			int srcSR = range.getStartRow(), srcSC = range.getStartColumn();
			int rowOffset = srcSR;
			int columnOffset = srcSC;// 起始行、起始列的偏移
			int[][][] scbGrid = scb.getGrid();
			if (scbGrid == null)
				return null;
			int[] sourceRange = scbGrid[0][0];
			if (sourceRange == null)
				return null;
			// These defaults apply to every clip. The special source type overwrites them below
			// from the actual fill size.
			int endRow = rowOffset + sourceRange[5];
			int endCol = columnOffset + sourceRange[6];

			CompoundEdit compoundEdit = new CompoundEdit();
			if (sourceRange[1] == 2818048) {
				Sheet ss = (Sheet) scb.getBinder().getSheet(sourceRange[2]);

				Vector<BasicRange> mergeRange = ss.getMergeVector();
				// The counts are inclusive; rows 2 to 4 give 3 rows.
				int[] rowCol = { sourceRange[5] - sourceRange[3] + 1,
						sourceRange[6] - sourceRange[4] + 1 };

				FTPasteUnit[][] ftPasteUnits = new FTPasteUnit[rowCol[0]][rowCol[1]];

				// 将源Sheet的每个行列配置FTPasteUnit
				TextStyle2 textStyle = CellMerge.buildBorderSettings(ss);
				int sourceCellAttrIndex = ss.getAttrIndex();
				// -1 means there is no attribute, and it is used as is without copying between
				// libraries.
				if (sourceCellAttrIndex != -1) {
					sourceCellAttrIndex = SheetData2.transferCellOpt(scb.getBinder().getEditor(), sheet.getParent().getEditor(),
							268435484, sourceCellAttrIndex, 0);
				}
				DCellAttr defaultAttr = sheet.getBook().getLibSet().getDCellAttr(sourceCellAttrIndex);

				for (int sr = sourceRange[3]; sr <= sourceRange[5]; sr++) {
					for (int sc = sourceRange[4]; sc <= sourceRange[6]; sc++) {
						FTPasteUnit unit = new FTPasteUnit();
						ftPasteUnits[sr - sourceRange[3]][sc - sourceRange[4]] = unit;
						Object celltext = CellMerge.getCellComposeObject(ss, sr, sc);
						boolean left = (sc == sourceRange[4]);
						boolean right = (sc == sourceRange[6]);
						boolean top = (sr == sourceRange[3]);
						boolean bottom = (sr == sourceRange[5]);
						int attrIndex = ss.getAttrIndex(sr, sc);
						if (attrIndex != -1) {
							attrIndex = SheetData2.transferCellOpt(scb.getBinder().getEditor(), sheet.getParent().getEditor(),
									268435484, attrIndex, 0);
						}
						DCellAttr attr = sheet.getBook().getLibSet().getDCellAttr(attrIndex);
						DCellAttr cellAttr = null, attr0 = null;
						if (attr != null) {
							attr0 = (DCellAttr) attr.clone();
							cellAttr = attr0;
						}
						// Each cell attribute is laid over a clone of the sheet default. Clones
						// are used so that add() leaves the instances held by the library set
						// unchanged.
						if (defaultAttr != null) {
							cellAttr = (DCellAttr) defaultAttr.clone();
							if (attr0 != null)
								cellAttr.add(attr0);
						}
						DCellAttr dCellAttr = ClipboardKit.configFTAttr(cellAttr, textStyle, left, right, top, bottom);// attr 可能为null
						unit.setCellAttr(dCellAttr);

						// Only merged cells record a span, taken from the source merge list.
						if (dCellAttr != null && dCellAttr.isMerge) {// 如果合并表格信息，记录合并的行列数
							int[] rowColIndex = ClipboardKit.getMergeRowCol(mergeRange, sr, sc);
							// A 1x1 merge needs no span recorded.
							if (rowColIndex[0] == 1 && rowColIndex[1] == 1) {
								// 合并单元格的行列为1
							} else {
								unit.setMergeRowCount(rowColIndex[0]);
								unit.setMergeColCount(rowColIndex[1]);
							}
						}
						// 寻找结合wp成为composeElement的元素
						if (!(celltext instanceof ComposeElement)) {
							continue;
						}
						ComposeElement element = (ComposeElement) celltext;
						ClipboardKit.configFTUnitFromElement(sheet, scb, ss, element, unit);
					}
				}
				ClipboardKit.configFillEffect(ftPasteUnits, sheet.getParent().getEditor());

				// 计算填充区域的最终行列数。
				int[] fillRowCol = ClipboardKit.getFTRowColLength(ftPasteUnits);
				// The fill size can differ from the source size; with offset 3 and 4 filled rows,
				// endRow is 6.
				endRow = rowOffset + fillRowCol[0] - 1;
				endCol = columnOffset + fillRowCol[1] - 1;

				String retStr = ClipboardKit.canPasteWPInSS(sheet, rowOffset, columnOffset, endRow, endCol);

				if (!"CORRECT".equals(retStr)) {
					// Only w20060 lets the user continue; a reply of 2 cancels. Any other message
					// aborts.
					if (!"w20060".equals(retStr)) {
						ErrorDialog.showMessage(retStr);
						return null;
					} else {
						int ret = ErrorDialog.showMessage(retStr);
						if (ret == 2)
							return null;
					}
				}
				// A reply of 2 about clearing link addresses cancels the paste.
				int retHit = EIOModelUtilities.canClrLinkAddr(sheet, rowOffset, columnOffset,
						endRow - rowOffset + 1, endCol - columnOffset + 1);
				if (retHit == 2)
					return null;
			
				// The old content is recorded before the unmerge and fill, so undo restores the
				// target as it was.
				compoundEdit.addEdit(new UndoEdit.RangeContentEdit(sheet, rowOffset, columnOffset, endRow, endCol,
						1));
				compoundEdit.addEdit(MultiCalculationSupport.deleteKeyListEdit(sheet.getBook(), 1));

				compoundEdit.addEdit(sheet.unmergeCells(rowOffset, columnOffset, endRow, endCol, false, false));
				// 将FTPasteUnit数据回填到对应的行列
				ClipboardKit.fillFTCell(sheet, rowOffset, columnOffset, ftPasteUnits, compoundEdit);
			}
			compoundEdit.addEdit(processFTAutoshape(sheet, scb, sheetView));
			if (sheetView != null) {
				// During paste-all the row counts add up and the column count keeps the widest
				// part; pasting 3x4 and then 2x6 gives 5 rows and 6 columns.
				if (pasteAll) {
					pasteRowCount += endRow - rowOffset + 1;
					pasteColCount = (pasteColCount < endCol - columnOffset + 1) ? endCol - columnOffset + 1
							: pasteColCount;
				} else {
					pasteRowCount = pasteColCount = 0;
				}
				if (!pasteAll) {
					Vector<BasicRange> vector = new Vector<BasicRange>();
					vector.add(new BasicRange(rowOffset, columnOffset, endRow, endCol));
					sheetView.setSelectVector(vector);
				}
				// Recalculation runs before the refresh event, so the repaint shows the new
				// results.
				RecalcEngine.recalcRect(sheet.getBook(), sheet, rowOffset, columnOffset, endRow, endCol);

				// 刷新
				sheet.fireEvents(8388608L);
			}
			compoundEdit.end();
			ue = compoundEdit;
		}
		return ue;
	}

	
	/**
	 * 将图片保存为临时文件后插入
	 * 
	 * @param image
	 * @param sheet
	 * @param sheetView
	 * @param f
	 * @return
	 */
	private static UndoableEdit dealImage(BaseImage image, Sheet sheet, SheetView sheetView, boolean f) {
		UndoableEdit undoableEdit = null;
		String path = ImageToFile.saveTempImage(image);
		File imageFile = new File(path);// 图片保存至临时文件
		// The temporary file is kept until the JVM exits rather than deleted after insertion.
		imageFile.deleteOnExit();
		undoableEdit = dealImage(imageFile, sheet, sheetView, f);
		return undoableEdit;
	}

	/**
	 * 设置图片插入
	 * 
	 * @param file
	 * @param sheet
	 * @param sheetView
	 * @param f         true为单元格图片，false为插入图片
	 * @return
	 */
	private static UndoableEdit dealImage(File file, Sheet sheet, SheetView sheetView, boolean f) {
		UndoableEdit ret = null;
		// Track changes or hidden auto shapes block any picture insertion.
		if (EIOModelUtilities.isTrackChangeFlag(sheet.getBook()) || sheet.getBook().isAutoShapeHide()) {
			showError(NO_PASTE);
		} else if (sheet.isProtected() && (sheet.getProtectOption() & (1 << 13)) == 0) {
			ErrorDialog.showMessage("w11393");
		} else {
			ShapeObject[] selection = null;
			if (sheetView != null) {
				selection = sheetView.getMediator().getSelectedObjects();
			}
			CompoundEdit compoundEdit = new CompoundEdit();
			String absolutePath = file.getPath();
			Picture p = new Picture(absolutePath);
			AuxSheet as = sheet.getAuxSheet();
			p.setISheet(as);
			// A cell picture fills only the active cell, as a 1x1 range.
			if (f) {
				int activeRow = sheet.getActiveRow();
				int activeColumn = sheet.getActiveColumn();
				NotAttribute.initCellPicture(sheet, activeRow, activeColumn,
						(SettingsAccessor.getRecalcDelay() == 1));
				compoundEdit.addEdit(sheet.fillRange(activeRow, activeColumn, 1, 1, p, 5));
			} else {
				ShapeObject shape = new ShapeObject(as, p, false, (sheetView != null) ? sheetView.getMediator() : null);
				int index = shape.getFillBrushCache().setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(),
						shape.getThreeDIndex(), false);
				shape.setStyleIndex(index, false);
				shape.setBounds(0.0F, 0.0F, p.getBasicWidth(), p.getBasicHeight());
				shape.setFlags((byte) 0);
				
				compoundEdit.addEdit(sheet.getShapeModel().addObject(shape));
				if (sheetView != null) {
					int i;
					int x = 0;
					int y = 0;
					// x is the total width of the columns left of the active one; for active
					// column 3 it sums columns 0 to 2.
					for (i = sheet.getActiveColumn() - 1; i >= 0; i--) {
						x += sheet.getColumnWidth(i, false);
					}
					for (i = sheet.getActiveRow() - 1; i >= 0; i--) {
						y += sheet.getRowHeight(i, false);
					}
					// In right-to-left tables, x is measured from the far edge.
					if (sheet.getRightToLeftForTable())
						x = sheet.getTotalColumnWidth() - x;
					shape.translate(x + shape.getOffsetX(), shape.getOffsetY() + y);
					sheetView.getMediator().select(shape, true, false, true);
					sheetView.getMediatorComponent().setChangedNoRepaint(true);
				}
				// 图片超出表格范围时移回表格内
				Bounds bounds = shape.getBoundsAt(3);
				int sheetTotalWidth = sheet.getTotalColumnWidth();
				int sheetTotalHeight = sheet.getTotalRowHeight();
				float tx = 0f, ty = 0f;
				boolean translated = false;
				// Overflow is pulled back by its excess; a right edge at 1080 on a 1000-wide sheet
				// gives tx = -80.
				if (bounds.getX() + bounds.getWidth() > sheetTotalWidth) {
					tx = (float) sheetTotalWidth - (float) (bounds.getX() + bounds.getWidth());
					translated = true;
				}
				if (bounds.getY() + bounds.getHeight() > sheetTotalHeight) {
					ty = (float) sheetTotalHeight - (float) (bounds.getY() + bounds.getHeight());
					translated = true;
				}
				if (translated) {
					shape.adjustBounds(tx, ty, tx, ty, 0);
				}
				ShapeLayoutAdjuster.updateAnchors(shape, sheet);
				shape.setFlags((byte) 1);
				// This edit captures the selection from before insertion and the one that follows
				// it.
				compoundEdit.addEdit(new ShapeEditor.ObjectActionEdit(sheetView.getMediator(), selection, sheetView.getMediator().getSelectedObjects()));
			}
			compoundEdit.end();
			ret = compoundEdit;
		}
		return ret;
	}
    
    /**
     * Pastes plain text at the top-left cell of the single selected range, on every sheet in
     * rangeSheetIndex, and returns one compound edit, or null when there is no single range or no
     * sheet took the text.
     */
    public static UndoableEdit dealString(String potext, ClipItem ci, WorkBook wb, Sheet sheet,
			   int[] rangeSheetIndex, Vector<BasicRange> vector, boolean isAppend, SheetView sv){
	  wb.getParent().finishEditing();
	  // A null or multi-range selection is refused with message w10011 before any edit is made.
	  if(vector == null || vector.size() > 1){
		 showError("w10011");
		 return null;
	  }
	  int rowStartIndex = vector.get(0).r0();
	  int colStartIndex = vector.get(0).c0();
	  CompoundEdit editList = new CompoundEdit();
	  // Empty text clears only the anchor cell on each sheet; the rest of the selection is left as
	  // it is.
	  if(potext == null || potext.length() == 0){
		 for(int i = 0; i < rangeSheetIndex.length; i ++){
			// Under change tracking, a track record holding the old value is stored before the
			// clear. This is skipped while tracked changes are being restored.
			if(EIOModelUtilities.isTrackChangeFlag(wb) && !emo.ss.model.TrackOperate.restoreFlag){    //处理单个单元格输入空字符串
			   Sheet sp = wb.getSheet(rangeSheetIndex[i]);
			   TrackObject to = new TrackObject(ResourceStrings.CELL_CHANGE, sp.getID(), sp.getCellValue(rowStartIndex, colStartIndex), null, rowStartIndex, colStartIndex, wb);
			   int val = TrackOperate.addFillTrackObject(wb, to);
			   sp.setExtAttrIndex(rowStartIndex, colStartIndex, 0x3f79, val);
			   // The undo counter is taken into the MultiTrackEdit and then reset, so the next
			   // tracked edit starts counting from zero.
			   editList.addEdit(new TrackOperate.MultiTrackEdit(wb, TrackOperate.undoCount));
			   TrackOperate.undoCount=0;
				TrackOperate.overBoundFlag = false;
			}
			editList.addEdit(wb.getSheet(rangeSheetIndex[i]).fillRange(rowStartIndex, colStartIndex, 1, 1, null, 5));
			RecalcEngine.recalcRect(wb, wb.getSheet(rangeSheetIndex[i]), rowStartIndex, colStartIndex, rowStartIndex, colStartIndex);

		 }
		 editList.end();
	  }else{
		PasteString ps = null;
		int[] scRang = null;
		// Goes backwards and skips chart sheets, so scRang ends up holding the extent from the
		// lowest-indexed non-chart sheet.
		for(int i = rangeSheetIndex.length - 1; i >= 0; i --){
		   if(!wb.getSheet(rangeSheetIndex[i]).isChartSheet()){             
			  ps = new PasteString(wb.getBookID(), rangeSheetIndex[i], rowStartIndex, colStartIndex, potext, PasteDefaults.TEXT_MODE );
			  editList.addEdit(ps.paste(isAppend));
			  scRang = PasteString.getMaxRowCol();
			}
		}
        // Every target was a chart sheet, so nothing was pasted.
        if(scRang == null)
		   return null;
		Vector<BasicRange> listArea = new Vector<>();
		// The row counter adds up across calls, while the column counter keeps the widest paste
		// seen. For example, text ending at column 5 from start column 2 counts as 4 columns.
		pasteRowCount += scRang[0] - rowStartIndex + 1;
		pasteColCount = pasteColCount < scRang[1] - colStartIndex + 1 ? scRang[1] - colStartIndex + 1 : pasteColCount;
		// The selection end is clamped to row 65535 and column 255. Pasting 10 lines at row 65530
		// gives scRang[0] = 65539, but the selection stops at 65535.
		listArea.add(new BasicRange(rowStartIndex, colStartIndex, Math.min(scRang[0], 65535), Math.min(scRang[1], 255)));
		if(sv != null)
		   sv.setSelectVector(listArea);

		editList.end();
	  }
	  return editList;
	}
    
    /**
	 * 当复制的区域包含单元格图形，自动图形，单元格对象时，粘贴对象。
	 *@param ci 复制的区域所存的剪贴板对象。
	 *@param sp 粘贴入的目标表格。
	 *@param sv 粘贴入的目标表格的视窗。
	 *
	 */
	private static UndoableEdit dealOther(ClipItem ci, Sheet sp, SheetView sv){
	  // Grid layout is grid[sheet][item][field]. Field 1 carries the type bits, field 2 the source
	  // aux-sheet id, and fields 3 and 4 the cell coordinates, which is the layout dealSolid
	  // writes.
	  int[][][] grid = ci.getGrid();
	  if(grid == null || grid.length == 0)
		 return null;
	  int sheetCount = grid.length;
	  CompoundEdit editList;
	  editList = new CompoundEdit();
	  // With no view, the zero rectangle means pasted shapes are moved relative to origin 0,0.
	  Rectangle r = new  Rectangle(0 , 0 , 0 , 0); 
	  SheetCommentMediator mediator = sv != null ? sv.getMediator() : null;
	  ShapeObject[]  os = null;
	  if(sv != null){
		 // The selection before the paste is kept so the final ObjectActionEdit can undo back to
		 // it.
		 os =  mediator.getSelectedObjects();
		 r = sv.getCellRect(0, sv.getActiveRow() , sv.getActiveColumn() , false);
	  }

	  // Whether the object layer is selected decides the branch: offset placement in the first
	  // branch, placement at the active cell in the second.
	  boolean b1 = sv != null && sv.getMediatorComponent().isSelected();
	  boolean firstLoop=true;
	  WPClipItemInfo[] documents = ci.getItemInfos();
	  int documentN = 0;
	  for(int sheetIn = 0; sheetIn < sheetCount; sheetIn ++){
                int[][] itemsIn = grid[sheetIn];
		ShapeObject[] shapes = new ShapeObject[itemsIn.length];
		ShapeObject[] newShapes = new ShapeObject[itemsIn.length];
		int index2 = 0;
		if ( b1 ){
		    if(sv != null){
		       ShapeObject[] selected = mediator.getSelectedObjects();
		       ShapeObject fo = null;
		       // The current selection is made unselectable, and chart sub-selections are cleared,
		       // so only the pasted shapes end up selected.
		       for ( int num = selected.length - 1 ; num >= 0 ; num-- ){
		          fo = selected[ num ];
		          fo.setSelectable(false);
		          if (fo.getModeValue() == 3 && fo.getContent() instanceof ChartObject)
				       ((ChartObject)fo.getContent()).prepareChart().setSelectedItem(-1);

		       }
		    }
		    for(int m = 0; m < itemsIn.length; m ++){
               // All bits of the mask 0x1b0000 (= 1769472) must be set for the item to be taken as
               // a shape.
               if((itemsIn[m][1] & 0x1b0000) == 1769472){
                  // On a protected sheet, shapes are pasted only when protect option bit 0x2000 is
                  // set.
                  if(!sp.isProtected() || (sp.getProtectOption() & 0x2000)!=0){
                      //每次粘贴都偏移一些，避免与前一次粘贴的图形重叠
                      if(firstLoop){
                          // Incremented at most once per call, so each repeated paste shifts
                          // further. On the third paste the offset is 30 in both x and y.
                          pasteNum++;
                          firstLoop=false;
                      }
                      shapes[index2] = (ShapeObject)ci.getRangeObject(itemsIn[m][2], itemsIn[m][0], itemsIn[m][3], itemsIn[m][4]);
        
                      // Field 2 is the clip binder sheet the object is read from (as getRangeObject reads it),
                      // copied from there into this sheet.
                      int cpn = CellOps.copyCellAcrossSheets(ci.getBinder().getSheet(itemsIn[m][2]),itemsIn[m][3], itemsIn[m][4], sp.getAuxSheet(),itemsIn[m][3], -1, 536870912);
                      int shapeIndex = index2++;//新生成形状在newShape中的序号
                      //获取新生成的形状
                      newShapes[shapeIndex] = (ShapeObject)sp.getAuxSheet().getCellObject(49, cpn);
                      //设置其位置
                      ShapeObject fso = newShapes[shapeIndex];
                      editList.addEdit( sp.getShapeModel().placeObjectEdit( cpn, r.x - fso.getOriginX() + pasteNum*10, r.y - fso.getOriginY() + pasteNum*10) );
                      
                      ShapeObject sss  =  (ShapeObject)sp.getAuxSheet().getCellObject(49, cpn);
                      int index = cpn ;
                      sss.setGroupIndex(index);
                      ObjectEditor editor = sss.getContent();
                      if(editor!=null && editor instanceof EditorHook)
                          ((EditorHook)editor).addChangeListener(mediator);
                      if(editor!=null && editor instanceof ShapeTextObject){
                          WPClipItemInfo pastedInfo = null;
                          // Text-box infos are used up in the order text editors are visited. The
                          // counter is shared over all sheets and group children, so this order
                          // must follow the order in which dealSolid stored them.
                          if(documents != null && documentN < documents.length && documents[documentN] != null){
                            pastedInfo = documents[documentN];
                          	 documentN ++;
                          }
                          editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, pastedInfo, sss,false,sv));
    			  if(sv != null)
    			      editList.addEdit(new emo.ss.model.copy.ECopySheet.ConfigTextBoxEdit(sss, (ShapeTextObject)editor, mediator));

  		      } else if(sss instanceof GroupShape){
  			  ShapeObject objs[] = ((GroupShape)sss).getChildShapes();
  			  for(int i = 0; i < objs.length; i ++){
  			      ObjectEditor subeditor = objs[i].getContent();
  			      if(subeditor!=null && subeditor instanceof ShapeTextObject){
  			          WPClipItemInfo pastedInfo = null;
			          if(documents != null && documentN < documents.length && documents[documentN] != null){
                        pastedInfo = documents[documentN];
				      	documentN ++;
                      }
  				  editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)subeditor, pastedInfo, objs[i],false, sv));
				  if(sv != null)
  				    editList.addEdit(new emo.ss.model.copy.ECopySheet.ConfigTextBoxEdit(objs[i], (ShapeTextObject)subeditor, mediator));
			      }
			      
  			  }
  		      }
  		      newShapes[shapeIndex].setSelectable(true);
                  newShapes[shapeIndex].clearLayout();
                  }
              }
           }

		}else{
		    for(int m = 0; m < itemsIn.length; m ++){
               if((itemsIn[m][1] & 0x1b0000) == 1769472){
                  if(!sp.isProtected() || (sp.getProtectOption() & 0x2000)!=0){
                      shapes[index2] = (ShapeObject)ci.getRangeObject(itemsIn[m][2], itemsIn[m][0], itemsIn[m][3], itemsIn[m][4]);
                      int lf = CellOps.copyCellAcrossSheets(ci.getBinder().getSheet(itemsIn[m][2]),itemsIn[m][3], itemsIn[m][4], sp.getAuxSheet(),itemsIn[m][3], -1, 536870912);
         
         
                      ShapeObject sss  =  (ShapeObject)sp.getAuxSheet().getCellObject(49, lf);
                      int index = lf ;
                      sss.setGroupIndex(index);
                      ObjectEditor editor = sss.getContent();
                      if(editor!=null && editor instanceof EditorHook){
                         if(mediator!=null)  ((EditorHook)editor).addChangeListener(mediator);
                      }
                      if(editor!=null && editor instanceof ShapeTextObject){
						WPClipItemInfo pastedInfo = null;
						if(documents != null && documentN < documents.length && documents[documentN] != null){
                            pastedInfo = documents[documentN];
							documentN ++;
                        }
						editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, pastedInfo, sss,false, sv));
			  }else if(sss instanceof GroupShape){
					ShapeObject objs[] = ((GroupShape)sss).getChildShapes();
					// Children are walked last to first here, while the branch above walks them
					// first to last.
					for(int i = objs.length - 1; i >= 0; i --){
					   if(objs[i].getContent() instanceof ShapeTextObject){
    						  WPClipItemInfo pastedInfo = null;
							 if(documents != null && documentN < documents.length && documents[documentN] != null){
                              pastedInfo = documents[documentN];
								 documentN ++;
                             }
    						editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)objs[i].getContent(), pastedInfo, objs[i],false, sv));
						}
					}
			  }
              ShapeObject src = sp.getShapeModel().getObject(lf);
              // Placed at the active cell's corner with no repeat offset.
              editList.addEdit( sp.getShapeModel().placeObjectEdit(lf, r.x - src.getOriginX(), r.y - src.getOriginY()) );
              newShapes[index2] =  (ShapeObject)sp.getAuxSheet().getCellObject(49, lf);
              newShapes[index2++].setSelectable(true);
                  newShapes[index2-1].clearLayout();
                  }
              }
           }
		}

		//关联源图形与新粘贴的图形，并同步选中状态
		if(index2 > 0){
		   ShapeObject[] sources = new ShapeObject[index2];
		   ShapeObject[] pasted = new ShapeObject[index2];
		   System.arraycopy(shapes, 0, sources, 0, index2);
		   System.arraycopy(newShapes, 0, pasted, 0, index2);
		   GeometryUtil.copyConnections(sources, pasted);
		   if(pasted[0] != null && mediator != null)
		      mediator.synchronizeState(pasted);
		}
	   }
	   if(sv != null){
		  sv.getMediatorComponent().setChangedNoRepaint(true);
		  sv.refresh();
		  sv.getMediatorComponent().requestFocus();
	   }
	  editList.addEdit(new ShapeEditor.ObjectActionEdit(mediator, os, mediator.getSelectedObjects()));
	  editList.end();
	  return editList;
	}
    

/**
 * 粘贴图片：isCell 为真时填入活动单元格，否则作为图形插入表格
 *
 */
    private static UndoableEdit dealImage(String path, Sheet sp, SheetView sv,float addOriginX, float addOriginY,boolean isCell){

		// Image paste is refused while changes are tracked or while auto shapes are hidden.
		if(EIOModelUtilities.isTrackChangeFlag(sp.getBook()) || sp.getBook().isAutoShapeHide()){
			showError(NO_PASTE);
			return null;
		}
		ShapeObject[] objs = null;
		if(sv != null){
			objs = sv.getMediator().getSelectedObjects();
		}

	   CompoundEdit editList = new CompoundEdit();
	   AuxSheet auxSheet = sp.getAuxSheet();

	   Picture pic = new Picture(path);
	   pic.setISheet(auxSheet);
	   if(isCell){
		int pasteRow = sp.getActiveRow();
		int pasteCol = sp.getActiveColumn();
		NotAttribute.initCellPicture(sp, pasteRow, pasteCol, SettingsAccessor.getRecalcDelay() == 1);
		editList.addEdit(sp.fillRange(pasteRow, pasteCol, 1, 1, pic, 5));
	   }else{
		   ShapeObject object = new ShapeObject(auxSheet, pic, false, sv != null ? sv.getMediator() : null);

		   object.setStyleIndex(object.getFillBrushCache().setFillEnabled(object.getDocument2(), object.getTypeCodeB(),
		   object.getThreeDIndex(), false), false);
		   object.setBounds(0,0,pic.getBasicWidth(),pic.getBasicHeight());

		   object.setState(0);
                   
                   editList.addEdit(sp.getShapeModel().addObject(object));

		   if(sv != null){
			   //重设图形的位置,相对于活动单元格
			   int totalWidth = 0;
			   // The x offset is the sum of the widths of the columns left of the active one. On a
			   // right-to-left sheet it is measured from the right edge: with two 64-wide columns
			   // and total width 1000, x = 872.
			   for(int i = sp.getActiveColumn() - 1; i >= 0; i --)
				   totalWidth += sp.getColumnWidth(i, false);
			   int height = 0;
			   for(int i = sp.getActiveRow() - 1; i >= 0; i --)
				   height += sp.getRowHeight(i, false);
			   object.translate((sp.getRightToLeftForTable() ? sp.getTotalColumnWidth() - totalWidth : totalWidth) + (object.getOriginX()+addOriginX), object.getOriginY()+addOriginY+height);
				sv.getMediator().select(object, true, false, true);
				sv.getMediatorComponent().setChangedNoRepaint(true);
		   }
		   //图片边界处理
		    float addX = 0;
		    float addY = 0;
		    Bounds bounds = object.getBoundsAt(3);
		    int sheetWidth = sp.getTotalColumnWidth();
		    int sheetHeight = sp.getTotalRowHeight();
		    int type=-1;
	        // A shape that runs past the sheet is shifted back inside. A right edge at 1050 on a
	        // 1000-wide sheet gives addX = -50.
	        if((bounds.getX()+bounds.getWidth()) > sheetWidth){//控制形状的X坐标在边界内
		      	addX = sheetWidth-(float)(bounds.getX()+bounds.getWidth());
		        type=0;
		    }
		    if((bounds.getY()+bounds.getHeight()) > sheetHeight){//控制形状的Y坐标在边界内
		      	addY = sheetHeight-(float)(bounds.getY()+bounds.getHeight());
		        type=0;
		    }
		        
		    if(type!=-1) object.adjustBounds(addX,addY,addX, addY,type);
			ShapeLayoutAdjuster.updateAnchors(object, sp);
			object.setState(1);
                   editList.addEdit(new ShapeEditor.ObjectActionEdit(sv.getMediator(), objs, sv.getMediator().getSelectedObjects()));
	   }
	   editList.end();
	   return editList;
	}
    
    /**
     * Inserts the picture file into the view's active sheet as one undo step (the insert picture
     * command, NotAttribute.insertPicture): into the active cell when the picture mode setting is 1,
     * as the picture pastes read SettingsAccessor.getRecalcDelay, else floating at the active cell.
     * false when nothing was inserted (no file, changes tracked, shapes hidden).
     */
    public static boolean insertPictureFile(SheetView sv, String path) {
        if (sv == null || path == null || path.length() == 0 || !new File(path).exists()) {
            return false;
        }
        Sheet sheet = sv.getActiveSheet();
        UndoableEdit edit = dealImage(path, sheet, sv, SettingsAccessor.getRecalcDelay() == 1);
        if (edit == null) {
            return false;
        }
        WorkBooks.fireUndoableEditUpdate(edit, sheet.getBook(), EditTypes.INSERT);
        sv.refresh();
        return true;
    }

    private static UndoableEdit dealImage(String path, Sheet sp, SheetView sv, boolean isCell){
		return dealImage(path, sp, sv, 0,0,isCell);
	}
    
    /**
     * Keeps only merged areas lying wholly inside the given rectangle, as clones. Areas that only
     * partly overlap are dropped. A null sheet yields an empty list.
     */
    protected static void dealMerge(Sheet sp, int row1, int col1, int row2, int col2, CopyRange copyRange){
	   Vector<BasicRange> bas = sp != null ? sp.getMergeVector() : null;
	   int mergeCount = bas != null ? bas.size() : 0;
	   BasicRange bs;
	   int mRow1, mCol1, mRow2, mCol2;
	   Vector<BasicRange> newBas = new Vector<>();
	   for(int i = 0; i < mergeCount; i ++){
		bs = bas.elementAt(i);
		mRow1 = bs.r0();
		mCol1 = bs.c0();
		mRow2 = bs.r1();
		mCol2 = bs.c1();
		if(mRow1 >= row1 && mRow2 <= row2 && mCol1 >= col1 && mCol2 <= col2)
		   newBas.add((BasicRange)bs.clone());
	   }
	   copyRange.setMergeVector(newBas);
	}
    
    private static void dealMerge(Sheet sp, CopyRange copyRange){
	   // Finds the bounding box of all multi ranges. With no ranges, row1 stays at MAX_VALUE, so
	   // no merge matches and the list is empty.
	   int row1 = Integer.MAX_VALUE, col1 = Integer.MAX_VALUE ;
	   int row2 = 0, col2 = 0;
	   BasicRange temp;
	   int numMulti = copyRange.getMutiN();
	   for(int i = numMulti - 1; i >= 0; i --){
		temp = copyRange.multiRange[i];
	    row1 = Math.min(row1, temp.r0());
	    col1 = Math.min(col1, temp.c0());
		row2 = Math.max(row2, temp.r1());
		col2 = Math.max(col2, temp.c1());
	   }
	   Vector<BasicRange> bas = sp != null ? sp.getMergeVector() : null;
	   int mergeCount = bas != null ? bas.size() : 0;
	   BasicRange bs;
	   int mRow1, mCol1, mRow2, mCol2;
	   Vector<BasicRange> newBas = new Vector<>();
	   for(int i = 0; i < mergeCount; i ++){
		bs = bas.elementAt(i);
		mRow1 = bs.r0();
		mCol1 = bs.c0();
		mRow2 = bs.r1();
		mCol2 = bs.c1();
		// A merge lying in a gap between ranges is still kept if it is inside the bounding box.
		if(mRow1 >= row1 && mRow2 <= row2 && mCol1 >= col1 && mCol2 <= col2)
		   newBas.add((BasicRange)bs.clone());
	   }

	 copyRange.setMergeVector(newBas);
	}
    
    /**
     * Appends grid entries for the shapes in the range to the first sheet slot of newClip. It
     * returns with newClip untouched when the sheet is null or has no shapes in range.
     */
    protected static void dealSolid(Sheet sheet, ClipItem newClip, int row1, int col1, int row2, int col2, boolean    isAppropriate){
	   ArrayList documentList = new ArrayList();
	   if(sheet == null)
		return;
	 int[] oldShapeIDs = sheet.getShapeModel().getObjectIds();
	   if(oldShapeIDs == null || oldShapeIDs.length == 0)
		return;
	   Vector<ShapeObject> oldShapes = sheet.getShapeModel().findObjectsInRect(row1, row2, col1, col2, true);
	   if(oldShapes == null || oldShapes.size() == 0)
		return;
	   BasicRange biggerArea = ClipboardKit.enlargeMergeArea(sheet.getBook().getBookName(), sheet.getID(), row1, col1, row2, col2);
	   row1 = biggerArea.r0();
	   col1 = biggerArea.c0();
	   row2 = biggerArea.r1();
	   col2 = biggerArea.c1();
	   int[][][] oldGrid = newClip.getGrid();
	   ClipItem oldClip = ClipboardManager2.newItem();
	   // An empty grid gets one sheet slot so the entries have somewhere to go.
	   if(oldGrid==null || oldGrid.length==0) oldGrid = new int[1][][];
	   AuxSheet targetAux = newClip.getBinder().getSheet(sheet.getAuxSheet().getID());
	   
	   //跳过模式为 16 和 10 的图形，其余图形的 id 单独取出
	   int[] oldIDs = new int[oldShapes.size()];
	   int k = 0;
	   for(int i = 0; i < oldShapes.size(); i ++){
	       // Shapes of mode 16 and 10 are skipped. k counts the kept ids, and only the first k
	       // entries of oldIDs are used.
	       if(oldShapes.get(i).getModeValue() != 16 && oldShapes.get(i).getModeValue() != 10){
		   oldIDs[k++] = sheet.getShapeModel().getObjectId(oldShapes.get(i));
	       }
           }
	   int row0[][] = new int[k][];  
	   ShapeObject[] shapeObjects = new ShapeObject[k];
	   for(int j = 0; j < k; j ++){
		shapeObjects[j] = (ShapeObject)sheet.getAuxSheet().getCellObject(49, oldIDs[j]);
			// When isAppropriate is true, the shape is copied into the clip's own aux sheet and
			// the new id is recorded. Otherwise the entry points at the live shape's id.
			if(isAppropriate){
				int id = CellOps.copyCellAcrossSheets(sheet.getAuxSheet(), 49, oldIDs[j], targetAux, 49, -1, 268435456);
				// Field 2 stays the source aux-sheet id in both cases; dealOther maps it through
				// the binder when pasting.
				row0[j] = new int[]{1, 1769472, sheet.getAuxSheet().getID(), 49, id, -1, -1};
   		    }else{
				row0[j] = new int[]{1, 1769472, sheet.getAuxSheet().getID(), 49, oldIDs[j], -1, -1};
			}
			ObjectEditor editor = shapeObjects[j].getContent();
			if(editor != null && editor instanceof ShapeTextObject){
				ShapeTextObject textEditor = (ShapeTextObject)editor;
				ComposeElement root = textEditor.getOrCreateElement();
				// Text is gathered in entry order, with group children first to last, which is the
				// order dealOther reads it back in.
				documentList.add(textEditor.getEditorView().getDocument().copy(oldClip.getBinder(), root));
			}else if(shapeObjects[j] instanceof GroupShape){
				ShapeObject realobjs[] = ((GroupShape)shapeObjects[j]).getChildShapes();
				for(int n=0; n<realobjs.length; n++){
					if(realobjs[n] != null){
						ObjectEditor subeditor = realobjs[n].getContent();
						if(subeditor != null && subeditor instanceof ShapeTextObject){
							ComposeElement root = ((ShapeTextObject)subeditor).getOrCreateElement();
							documentList.add(((ShapeTextObject)subeditor).getEditorView().getDocument().copy(oldClip.getBinder(), root));
						}
					}
				}
			}
			shapeObjects[j].clearLayout();
    	   }
	   int[][] oldRow = oldGrid[0];
	   int[][] mergedRow;
	   if(oldRow != null && oldRow.length != 0){
		   mergedRow = new int[oldRow.length + k][];
		   System.arraycopy(oldRow, 0, mergedRow, 0, oldRow.length);
		   System.arraycopy(row0, 0, mergedRow, oldRow.length, k);
	   }else{
		   mergedRow = row0;
	   }
	   oldGrid[0] = mergedRow;
	   //把新加入的对象信息放入WPClipItemInfo
	   if (documentList.size() > 0) {
		   // Appends the infos gathered in this call after the clip's existing infos.
		   WPClipItemInfo[] oldInfos = newClip.getItemInfos();
		   if (oldInfos != null && oldInfos.length > 0) {
			   documentList.addAll(0, Arrays.asList(oldInfos));
		   }
		   WPClipItemInfo[] documents2 = (WPClipItemInfo[]) documentList.toArray(new WPClipItemInfo[0]);
		   newClip.setItemInfos(documents2);
	   }
	   newClip.setGrid(oldGrid);
	}
    
    /**
	 * 复制图形meta信息内部方法
	 */
	protected static void dealSolid(String name, int ID, ClipItem newClip, int row1, int col1, int row2, int col2, boolean isAppropriate){
	   // Looks up the workbook by binder name and the sheet by ID, then delegates.
	   dealSolid(DocumentManager.findBinderByName(name).getWorkBook().getSheet(ID), newClip, row1, col1, row2, col2, isAppropriate);
	}
    
    /**
	 * 复制图形被粘贴时（添加到体格中）处理内部方法
	 */
	private static void dealSolid(String name, int ID, ClipItem newClip, BasicRange[][] copyRanges, boolean isAppropriate){
	   // The column count is taken from the first row. copyRanges must have at least one row, and
	   // every row must be at least that long.
	   int rangeCount = copyRanges.length;
	   int rCount = copyRanges[0].length;
	   for(int i = 0; i < rangeCount; i ++)
		for(int j = 0; j < rCount; j ++)
		   dealSolid(name, ID, newClip, copyRanges[i][j].r0(),
		   copyRanges[i][j].c0(), copyRanges[i][j].r1(), copyRanges[i][j].c1(), isAppropriate);
	}

	private static UndoableEdit dealWP(Sheet sheet, Vector<BasicRange> targets, ClipItem clip, SheetView view) {
		if (targets.size() > 1) {
			ErrorDialog.showMessage("w10011");
			return null;
		}
		if (targets.size() == 0) {
			targets.add(new BasicRange(0, 0, 0, 0));
		}
		if (clip == null) {
			return null;
		}
		
		BasicRange range = targets.get(0);
		int row = range.r0();
		int col = range.c0();
		Rectangle leftTopRect=new Rectangle(0,0,0,0);//左上角单元格的矩形
		ShapeObject[] oldShape=null;
		if(view!=null){
			oldShape=view.getMediator().getSelectedObjects();//记录原来选中图形
			leftTopRect=view.getCellRect(0,row,col,false);
		}
	
		CompoundEdit result = new CompoundEdit();
		int[][][] grid = clip.getGrid();
		if (grid == null) {
			return null;
		}
		int pageNum = grid.length;

		Vector<Object> vector = new Vector<Object>();
		Vector<Text> v1 = new Vector<Text>();
		Vector<HyperLink> vv2 = new Vector<HyperLink>();
		HyperLink lastHpLink = null;
		// 是否已粘贴过图形
		int index = 0;
		int textIndex = 0;
		float offsetW = 0.0F;
		float offsetH = 0.0F;
		//画笔文本框属性数组的索引
		int infoIndex = 0;
		boolean isNeedAdjust=true;
		boolean isClearObject=(view!=null&&view.getMediatorComponent().isSelected());
		WPClipItemInfo[] data = clip.getItemInfos();
		ArrayList list=((WPClipItemInfo)clip.getData()).getListObjs();
		int total=list!=null?list.size():0;
		int pos=0;
		boolean isCopyAutoShape=ClipboardKit.isCopyAutoShape(clip);
		float[] solidMin = ClipboardKit.getWPSolidMin(clip);
		// 原来选中的图形是否已取消选中
		boolean deselected = false;
		// 支持多重区域和图形的粘贴
		for (int page = 0; page < pageNum; page++) {
			int[][] rows = grid[page];
			if (rows == null) {
				continue;
			}
			int rowNum = rows.length;
			ShapeObject[] arrOld=new ShapeObject[rowNum];//用于记录原来的图形，以便连接所用
			ShapeObject[] arr=new ShapeObject[rowNum];//新生成的图形
			int count=0;

			for (int i = 0; i < rowNum; i++) {
				int[] elem = rows[i];
				if (elem[1] == 0x410000) {// 段落元素
					Object o = null;
					if (pos < total) {
						o = list.get(pos++);
					}
					if (textIndex != 0) { // 需要处理文章元素接口
						int size = v1.size();
						if (size == 1) {
							vector.add(v1.get(0));
						} else if (size > 1) {
							String lastT = ((Text) v1.lastElement()).getText();
							if (lastT.charAt(lastT.length() - 1) != '\n' && lastT.charAt(lastT.length() - 1) != '\r') {// 最后一个没有回车补全回车
								v1.add((Text) ComposeHelper.createTextElement(sheet, ""));// 添加补回车Text
							}
							vector.add(ComposeHelper.createComposeElement(sheet, v1.toArray(new Text[0])));
						}
						vv2.add(lastHpLink);
						v1.clear();
						Object obj = clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
						SheetTable table = (SheetTable) ClipboardKit.getFreeTable(clip.getBinder(),
								clip.getBinder().getSheetModel(elem[2]), (ParagraphElement) obj);
						if (table != null) {
							vector.add(table);
							pos = table.getFrozenColumns() * table.getMaxRow() + pos - 1;
							vv2.add(null);
						} else {
							if(o!=null&&o instanceof Text){
								Text pasteText = (Text) o;
								pasteText = (Text) pasteText.cloneForSS(clip.getBinder().getSheetModel(elem[2]), -1, sheet, -1,
										0, ClipboardKit.SS_FONT_ATTR_INDEX);
								v1.add(pasteText);// 找到一个包含在新的文章元素接口中
							}
						}
					} else {
						v1.clear();
						Object obj = clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
						SheetTable table = (SheetTable) ClipboardKit.getFreeTable(clip.getBinder(),
								clip.getBinder().getSheetModel(elem[2]), (ParagraphElement) obj);
						if (table != null) {
							vector.add(table);
							pos = table.getFrozenColumns() * table.getMaxRow() + pos - 1;
							vv2.add(null);
						} else {
							if(o!=null&&o instanceof Text){
								Text pasteText = (Text) o;
								pasteText = (Text) pasteText.cloneForSS(clip.getBinder().getSheetModel(elem[2]), -1, sheet, -1,
										0, ClipboardKit.SS_FONT_ATTR_INDEX);
								v1.add(pasteText);// 找到一个包含在新的文章元素接口中
							}
						}
						// 开始调用Text文本合成的对象，作为新的文章元素接口
						textIndex = 1;
					}
					lastHpLink = null;
				} else if (elem[1] == 0x420000) {// 文本
					// 找到text对象
					Text pasteText = (Text) clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
					if (pasteText.getText().charAt(0) != 7) {
						HyperLink h= ClipboardKit.getTextHyperLink(pasteText,
								clip.getBinder().getSheetModel(elem[2]).getAuxSheet(),sheet);
						if(lastHpLink!=null&&h!=null){
							lastHpLink=null;
						}else{
							lastHpLink= h!=null?h:lastHpLink;
						}
						char c = pasteText.getText().charAt(0);
						if (c != 8 && c != 7 && c != 2 && c != 14 && c != 12 && c != 1
								&& !ClipboardKit.isFieldText(pasteText)
								&& !ClipboardKit.isTrackerRemove(pasteText, clip.getBinder().getEditor(),
										((WPClipItemInfo) clip.getData()).getChildInfo(0))) {
							Text pe = (Text) pasteText.cloneForSS(clip.getBinder().getSheetModel(elem[2]), -1, sheet, -1, 0,
									ClipboardKit.SS_FONT_ATTR_INDEX);
							v1.add(pe);// 找到一个包含在新的文章元素接口中
						} else if (pasteText.getText().charAt(0) == 2) {
							DocumentModel doc = ShapeTextObject.getEditor2(sheet, 7).getDocument();
							Text e = new Text(sheet.getParent().getEditor().internCell(new short[0], 268435470), new char[] { ' ' }, null, doc);
							v1.add(e);// 替换为空格
						}
					}

				} else if (elem[1] == 0x1b0000 && elem[3] != 65) {// 图形对象
					WorkBook book=sheet.getBook();
					if(EIOModelUtilities.isTrackChangeFlag(book)||book.isAutoShapeHide()){
					    showError(NO_PASTE);
						return null;
					}

					//当前表格被保护且不允许编辑图形,则不允许粘贴自选图形
					if (sheet.isProtected() && (sheet.getProtectOption() & 0x2000) == 0) {
						isNeedAdjust=false;
						continue;
					}
					arrOld[count] = (ShapeObject) clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
					int objID = CellOps.copyCellAcrossSheets(clip.getBinder().getSheet(elem[2]), elem[3], elem[4],
							sheet.getAuxSheet(), 49, -1, 0x20000000);
					ShapeObject shape = (ShapeObject) sheet.getAuxSheet().getCellObject(49, objID);

					shape.setGroupIndex(objID);
					shape.setAttrBoolA(true);
					shape.setSharedAttr((byte) 5);
					shape.setOthers(CellOps.removeEntry(shape.getOthers(), 16311));

					//如果粘贴的目标有公式 处理成图片
					if (sheet.getID() >= 465537 && shape!=null&&shape.getModeValue()==14) {	
						BaseImage image = GeometryUtil.renderShapes(new ShapeObject[]{shape}, true);

						// 除去图形
						CellOps.clearCellObject(sheet.getAuxSheet(), 49, objID, 0);
						result.addEdit(dealImage(ImageToFile.saveTempImage(image), sheet, view, false));
					}else {
						shape.snapToOffset();
						shape.setRenderMode((byte) 0);
						ObjectEditor oe = shape.getContent();
						if(oe != null && oe instanceof EditorHook && view!=null){
							((EditorHook)oe).addChangeListener(view.getMediator());
						}
						if(oe instanceof ImageElement){
							vector.add(((ImageElement)oe).clone());
							HyperLink h= (HyperLink) shape.getCellObjectA();
							if(h!=null){
								h=(HyperLink) h.clone(clip.getBinder().getSheet(elem[2]), 30, sheet.getAuxSheet(), 30, 0);
							}
							vv2.add(h);
							lastHpLink=null;
							CellOps.clearCellObject(sheet.getAuxSheet(), 49, objID, sheet.getID());
							shape.dispose();
							continue;
						}
						if(oe instanceof Picture){		
							// pictures go into the cell with the picture placing 1 (as the initCellPicture callers test it)
							if(SettingsAccessor.getRecalcDelay() == 1&&shape.getModeValue()!=14){
								vector.add(oe);
								HyperLink h= (HyperLink) shape.getCellObjectA();
								if(h!=null){
									h=(HyperLink) h.clone(clip.getBinder().getSheet(elem[2]), 30, sheet.getAuxSheet(), 30, 0);
								}
								vv2.add(h);
								lastHpLink=null;
								continue;
							}
							shape.setRenderMode((byte) 1);//水印显示
						}
						arr[count]=shape;
						count++;
						
						if(sheet.getID()>=465537){
							shape.setCellObject((Object) null);
						}
						if(isClearObject){
							if(!deselected){
								ShapeObject[] tempOld=view.getMediator().getSelectedObjects();
								for(int j=tempOld.length-1;j>=0;j--){
									tempOld[j].setSelectable(false);
									if(tempOld[j].getModeValue()==3&&tempOld[j].getContent() instanceof ChartObject){
										((ChartObject) tempOld[j].getContent()).prepareChart().setSelectedItem(-1);
									}
								}
								deselected=true;
							}
							if(index==0){
								pasteNum++;
							}
							result.addEdit(sheet.getShapeModel().placeObjectEdit(objID,pasteNum*10, pasteNum*10));
						}else{
							if(index==0){
								offsetW=leftTopRect.x-solidMin[0];
								offsetH=leftTopRect.y-solidMin[1];
							}
							result.addEdit(sheet.getShapeModel().placeObjectEdit(objID, offsetW, offsetH));
						}
						if(oe != null && oe instanceof ShapeTextObject ){
							if(shape.getModeValue()==28){
								//转入单元格内
								shape.setColIndex(7);
							}
							WPClipItemInfo textInfo=null;
							if( data != null&&infoIndex<data.length&&data[infoIndex]!=null){
								textInfo=data[infoIndex];
								infoIndex++;
							}
							result.addEdit(ClipboardKit.configTextBox((ShapeTextObject)oe,textInfo,shape,true,view));
							if(view!=null){
								result.addEdit(new ECopySheet.ConfigTextBoxEdit(shape, (ShapeTextObject)oe,view.getMediator()));
							}
						}else if(shape instanceof GroupShape){//组合图形，重新设置文本框attr
							ShapeObject[] children=((GroupShape) shape).getChildShapes();
							for(int j=0;j<children.length;j++){
								oe = children[j].getContent();
								if(oe != null && oe instanceof ShapeTextObject){
									if(children[j].getModeValue()==28){
										//转入单元格内
										children[j].setColIndex(7);
									}
									WPClipItemInfo textInfo=null;
									if(data != null&&infoIndex<data.length&&data[infoIndex]!=null){
										textInfo=data[infoIndex];
										infoIndex++;
									}
									result.addEdit(ClipboardKit.configTextBox((ShapeTextObject)oe,textInfo,children[j],true,view));
									if(view!=null){
										result.addEdit(new ECopySheet.ConfigTextBoxEdit(children[j], (ShapeTextObject)oe,view.getMediator()));
									}
								}
							}
						}
						if(shape.getModeValue()== 21 && !shape.isAnchored()){
							// the pasted canvas widened to hold its members again (Alignment.createMoveEdit, the
							// one member of this shape: ShapeGroup.adjustBounds' step)
							Alignment.createMoveEdit( ((ShapeGroup)shape), ((ShapeGroup)shape).getSubShapes());
						}
						if(isCopyAutoShape) {
							arr[count-1].setSelectable(true);
						}
						arr[count-1].clearLayout();
						index=1;
					}
				} 
			}
			int size = v1.size();
			if (size > 1) {
				String lastT = ((Text) v1.lastElement()).getText();
				if (lastT.charAt(lastT.length() - 1) != '\n' && lastT.charAt(lastT.length() - 1) != '\r') {// 最后一个没有回车补全回车
					v1.add((Text) ComposeHelper.createTextElement(sheet, ""));// 添加补回车Text
				}
				vector.add(ComposeHelper.createComposeElement(sheet, v1.toArray(new Text[0])));
			} else if (size == 1) {
				vector.add(v1.get(0));
			}
			vv2.add(lastHpLink);
			if (count > 0) {
				ShapeObject[] arrOldNew1=new ShapeObject[count];
				ShapeObject[] arrNew1=new ShapeObject[count];
				System.arraycopy(arrOld, 0, arrOldNew1, 0, count);
				System.arraycopy(arr, 0, arrNew1, 0, count);
				GeometryUtil.copyConnections(arrOldNew1, arrNew1);
				if(view!=null&&arrNew1[0]!=null){
					view.getMediator().synchronizeState(arrNew1);
				}
			}
			v1.clear();
			lastHpLink = null;
		}
        if(!isNeedAdjust&&vector.size()==0){
        	WorkBooks.undo.clearActiveEdit();
			ErrorDialog.showMessage("w11393");//失败
			return null;
		}
        //检查是否可以粘贴的返回值
		int[] wRC = ClipboardKit.getWPRowColLength(sheet, clip, row, col,vector);
        String errStr =ClipboardKit.canPasteWPInSS(sheet, row, col, wRC[0], wRC[1]) ;
        if(errStr != "CORRECT"){
     	   if(errStr != "w20060"){
     		  ErrorDialog.showMessage(errStr);
     		   return null;
     	   }else{
     		   if(ErrorDialog.showMessage(errStr) == 2){
     			   return null;
     		   }else{
            		    if( wRC[0] > 65535)
		        			wRC[0] = 65535; 
		        		if( wRC[1] > 255)
		        			wRC[1] = 255; 
     		   }
     	   }
        }
        
        //检查是否更改到了锁定单元格
        if(EIOModelUtilities.canClrLinkAddr(sheet, row, col, wRC[0]-row+1, wRC[1]-col+1)==2){
        	return null;
        }
		// 把选择区域中原来的内容删除
		WorkBook book=sheet.getBook();
        result.addEdit(MultiCalculationSupport.deleteKeyListEdit(book, 1));
        result.addEdit(sheet.unmergeCells(row, col, wRC[0], wRC[1], false, false));
        int num = vector.size();
        
        boolean flg= book.getResetFlag();
        book.resetFlag(false);
        try{
			result.addEdit(new UndoEdit.RangeContentEdit(sheet, row, col, wRC[0], wRC[1]));
		
			for (int i = row; i <= wRC[0]; i++) {
				for (int j = col; j <= wRC[1]; j++) {
					sheet.setCell(i, j, null);
				}
			}
            int maxRow=row;
            int maxCol=col;
			for (int i = 0; i < num; i++) {
				Object obj = vector.get(i);
				HyperLink hl=vv2.get(i);
				if (obj instanceof Text) {
					String str = ((Text) obj).getText();
					if (str.length() == 1) {
						if (str.charAt(0) == 8 || str.charAt(0)=='\n') {
							continue;
						} else if (str.charAt(0) == 6) {
							continue;
						}
					}
					SheetData2 cc = sheet.getParent().getEditor();
					short[] s =cc.cellArray(268435470, ((Text) obj).getAttrsID());
					int fontPos = cc.internCell(s, 268435470);
					int attrIndex = sheet.getAttrIndex(maxRow, col);
					attrIndex = book.getLibSet().setFontIndex(attrIndex, fontPos);
					DCellAttr dc = book.getLibSet().getDCellAttr(attrIndex);
					if(dc==null){
						result.addEdit(new UndoEdit.RangeAttrEdit(sheet, maxRow, col, maxRow, col, 1));
					    sheet.setAttrIndex(maxRow, col, -2, 1);
					}
					result.addEdit(sheet.changeRangeFormat(maxRow, col, maxRow, col, dc, 5));
					if(AttrStyleHelper.findAttributeValue(s, 152)>=0){//如果字体属性中有换行，补一个换行
						DocumentModel doc = ShapeTextObject.getEditor2(sheet, 7).getDocument();
						Text newline = new Text(sheet.getParent().getEditor().internCell(new short[0], 268435470), new char[] { '\n' }, null, doc);
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1,ComposeHelper.createComposeElement(sheet, new Text[] {(Text)obj,newline}), 5));	
					}else{
						str = str.replaceAll("\n", "").replaceAll("\r", "");
						while(str.length()>0&&str.charAt(str.length()-1)==11){//去掉回车符后末尾的换行
							str=str.substring(0, str.length()-1);
						}
						boolean needWarp=false;
						if(str.indexOf(11)!=-1){		
							str= str.replaceAll("\u000b", "\n");
							needWarp=true;
						}
					
						Object replace= getValue(str,sheet, maxRow, col);
						if(replace!=str){
							DCellAttr dcelA=emo.ss.formula2.FormulaContext.instance.getCellAttr();
							if(needWarp){
								if (dcelA == null) {
									dcelA = new DCellAttr();
								}
								dcelA.setWrap(true);
							}
							result.addEdit(book.changeRangeAttribute(new Sheet[] {sheet}, maxRow, col, maxRow, col, dcelA, 4));
						}else if(needWarp){
							if (dc == null) {
								dc = new DCellAttr();
							}
							dc.setWrap(true);
							result.addEdit(book.changeRangeAttribute(new Sheet[] {sheet}, maxRow, col, maxRow, col, dc, 4));
						}
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1,replace, 5));
					}
					maxRow++;
				} else if (!(obj instanceof SheetTable)) {
					if (obj instanceof ImageElement) {
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1, obj, 5));
						maxRow++;
					} else if (obj instanceof Picture) {
						NotAttribute.initCellPicture(sheet, maxRow, col, SettingsAccessor.getRecalcDelay() == 1);
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1, obj, 5));
						maxRow++;
					} else if (hl != null) {
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1, ((ComposeElement) obj).getText(), 5));
						maxRow++;
					} else {
						DocElement firstText = ClipboardKit.getFirstText((ComposeElement) obj);
						SheetData2 cc = sheet.getParent().getEditor();
						short[] s = cc.cellArray(268435470, firstText.getAttrsID());
						int fontPos = cc.internCell(s, 268435470);
						int attrIndex = sheet.getAttrIndex(maxRow, col);
						attrIndex = book.getLibSet().setFontIndex(attrIndex, fontPos);
						DCellAttr dc = book.getLibSet().getDCellAttr(attrIndex);
						if(dc==null){
							result.addEdit(new UndoEdit.RangeAttrEdit(sheet, maxRow, col, maxRow, col, 1));
							sheet.setAttrIndex(maxRow, col, -2, 1);
						}
						result.addEdit(sheet.changeRangeFormat(maxRow, col, maxRow, col, dc, 5));
						if (((ComposeElement) obj).isOnlyOneText()) {
							String str = firstText.getText();
							if (str.length() == 1) {
								if (str.charAt(0) == 8 || str.charAt(0)=='\n') {
									continue;
								} else if (str.charAt(0) == 6) {
									continue;
								}
							}
							if(AttrStyleHelper.findAttributeValue(s, 152)>=0){//如果字体属性中有换行，补一个换行
								DocumentModel doc = ShapeTextObject.getEditor2(sheet, 7).getDocument();
								Text newline = new Text(sheet.getParent().getEditor().internCell(new short[0], 268435470), new char[] { '\n' }, null, doc);
								result.addEdit(sheet.fillRange(maxRow, col, 1, 1,ComposeHelper.createComposeElement(sheet, new Text[] {(Text)obj,newline}), 5));
							}else{
								str = str.replaceAll("\n", "").replaceAll("\r", "");
								while(str.length()>0&&str.charAt(str.length()-1)==11){//去掉回车符后末尾的换行
									str=str.substring(0, str.length()-1);
								}
								boolean needWarp=false;
								if(str.indexOf(11)!=-1){
									str= str.replaceAll("\u000b", "\n");
									needWarp=true;
								}
								Object replace= getValue(str,sheet, maxRow, col);
								if(replace!=str){
									DCellAttr dcelA=emo.ss.formula2.FormulaContext.instance.getCellAttr();
									if(needWarp){
										if (dcelA == null) {
											dcelA = new DCellAttr();
										}
										dcelA.setWrap(true);
									}
									result.addEdit(book.changeRangeAttribute(new Sheet[] {sheet}, maxRow, col, maxRow, col, dcelA, 4));
								}else if(needWarp){
									if (dc == null) {
										dc = new DCellAttr();
									}
									dc.setWrap(true);
									result.addEdit(book.changeRangeAttribute(new Sheet[] {sheet}, maxRow, col, maxRow, col, dc, 4));
								}
								result.addEdit(sheet.fillRange(maxRow, col, 1, 1,replace, 5));
							}
							maxRow++;
						} else {
							String str = ((ComposeElement) obj).getText();
							if (str.length() == 1 && (str.charAt(0) == 8 || str.charAt(0) == '\n')) {
								continue;
							}
							if (str.length() == 2 && (str.charAt(0) == ' ' || str.charAt(0) == 0 || str.charAt(0) == 1)
									&& str.charAt(1) == '\n') {
								continue;
							}
							result.addEdit(sheet.fillRange(maxRow, col, 1, 1, obj, 5));
							maxRow++;
						}
					}
				} else { // 表格类型
					SheetTable table = (SheetTable) obj;
					int colNum = table.getColumnCount();
					int rowS = table.getVisibleRows();
					int rowE = table.getVisibleColumns();
					int colS = table.getMaxColumn();
					int sheetIndex = table.getSheetIndex();
					Sheet s = clip.getBinder().getSheetModel(sheetIndex);
					Vector<BasicRange> mergeVector = s.getMergeVector();
					TextStyle2 defaultSet = CellMerge.buildBorderSettings(s);
					int attrIndex = s.getAttrIndex();
					// 得到s中的表格默认格式在目标中的ID
					if (attrIndex!=-1) {
						attrIndex=SheetData2.transferCellOpt(clip.getBinder().getEditor(), sheet.getParent().getEditor(), 268435484,
								attrIndex, 0);
					}
					
					// 获得目标sheet表格默认格式
					DCellAttr tableD = book.getLibSet().getDCellAttr(attrIndex);
					FTPasteUnit[][] CellDate = new FTPasteUnit[table.getFrozenColumns()][table.getMaxRow() - 1];
					for (int m = colNum; m <= rowE; m++) {
						for (int n = rowS; n < colS; n++) {
							FTPasteUnit unit = new FTPasteUnit();
							CellDate[m][n] = unit;
							Object obj1 = CellMerge.getCellComposeObject(s, m, n);
							// 判断各种边框是否有
							boolean left = n == rowS;
							boolean right = n == colS - 1;
							boolean top = m == colNum;
							boolean under = m == rowE;
							int nAttrIndex = s.getAttrIndex(m, n);
							if(nAttrIndex!=-1){
								nAttrIndex=SheetData2.transferCellOpt(clip.getBinder().getEditor(), sheet.getParent().getEditor(), 268435484,
										nAttrIndex, 0);
							}
							DCellAttr cellAttr = book.getLibSet().getDCellAttr(nAttrIndex);
							DCellAttr mergedAttr=null;						
							if(cellAttr!=null){
								//copy一份dcellattr，而不使用引用
								mergedAttr = (DCellAttr)cellAttr.clone();
							}
							if (tableD != null) {
								DCellAttr temp = (DCellAttr)tableD.clone();
								if (mergedAttr!=null) {
									temp.add(mergedAttr);
								}
								mergedAttr=temp;
							}
							//配边框
							mergedAttr = ClipboardKit.configFTAttr(mergedAttr,defaultSet,left, right, top, under);
							unit.setCellAttr(mergedAttr);
							//合并单元格
							if(mergedAttr!=null&&mergedAttr.isMerge){
								int[] mergeValue = ClipboardKit.getMergeRowCol(mergeVector, m, n);
								if(mergeValue[0]    != 1 || mergeValue[1] != 1){
									unit.setMergeRowCount(mergeValue[0]);
									unit.setMergeColCount(mergeValue[1]);
								}
							}
							if (obj1 instanceof ComposeElement) {
								// 有数据
								ClipboardKit.configFTUnitFromElement(sheet, clip,s
										, (ComposeElement) obj1, unit);
							}
							
						}
					}
					ClipboardKit.configFillEffect(CellDate,sheet
							.getParent().getEditor());
					// 得到需要行和列长度
					int[] ftwRC = ClipboardKit.getFTRowColLength(CellDate);
					result.addEdit( new UndoEdit.RangeContentEdit(sheet, maxRow, col, maxRow+ftwRC[0], col+ftwRC[1], 1));
					// 表格粘贴过程
					int[] fillResult=ClipboardKit.fillFTCell(sheet, maxRow, col, CellDate, result);
					maxRow=fillResult[0];
					maxCol=fillResult[1];
				}
				if (hl != null) { // 有超链接
					sheet.setHyperLink(maxRow-1, col, hl, 1);
					result.addEdit(ECellAttribute.setHpLink(sheet, maxRow-1, col, maxRow-1, col, true, 5));
				}
			}
			if(view!=null){
				if(index!=0){		
					if (isCopyAutoShape) {
						view.clearSelection(true);
						view.getMediatorComponent().requestFocus();
					}
					view.getMediatorComponent().setChangedNoRepaint(true);
					ShapeObject [] newShape= sheet.getShapeModel().getAllObjects();
					//将新的图形进行默认选中并设置重做和撤销动作
					result.addEdit(new ShapeEditor.ObjectActionEdit(view.getMediator(), oldShape, newShape));
				}else{
					Vector<BasicRange> vec=new Vector<BasicRange>();
					if(maxRow!=row){
						maxRow--;
					}
					if(col!=maxCol){
						maxCol--;
					}
					pasteRowCount=pasteAll?pasteRowCount+maxRow-row+1:0;
					pasteColCount=pasteAll?(pasteColCount<(maxCol-col+1)? (maxCol-col+1):pasteColCount):0;
					if(!pasteAll){
						vec.add(new BasicRange(row,col,maxRow,maxCol));
						view.setSelectVector(vec);
					}
					RecalcEngine.recalcRect(book, sheet, row, col, maxRow, maxCol);
				}
			}
			result.addEdit(sheet.configRowHeight(row, maxRow,true, 4));
			result.end();
        }finally{
			book.resetFlag(flg);
        }

		return result;
	}

    /**
     * Checks a pending format-brush paste. A paint flag of 1 is one-shot: the clipboard and flag
     * are cleared, but the range already read is still used for the checks below. Any refusal
     * clears enterPasteOK.
     */
    public static void formatFlash(WorkBook workBook) {
        if (paintFlag > 0) {
            ClipItem clipItem = ClipboardKit.SSBrushItem;
            if (clipItem != null && clipItem.getFormatData() instanceof SheetContext && clipItem.getTarget() == 0
                    && clipItem.getData() != null) {
                CopyRange copyRange = (CopyRange) clipItem.getData();

                if (copyRange.rowCount >= 1) {
                    if (paintFlag == 1) {
                        clearClipboard();
                        setPaintFlag((byte) 0);
                    }

                    Vector<BasicRange> sel = workBook.getSelectVector();
                    if (sel.size() > 1) {
                        ErrorDialog.showMessage("w10011");
                        enterPasteOK = false;
                    } else if ((copyRange.rowCount == 65536 || copyRange.columnCount == 256)
                            && ClipboardKit.getSizeForCopyPaste(copyRange.rowCount, copyRange.columnCount, sel.get(0), false)[0] == 0) {
                        ErrorDialog.showMessage("w10005");
                        enterPasteOK = false;
                    }
                }
            }
        }
    }

    public static int getDashSheetID() {
        return dashSheetID;
    }

    /**
     * When the insert dialog is not shown, states 1 and 3 are advanced to the next state (for
     * example, 3 becomes 4); all other states are returned unchanged.
     */
    public static int insertState() {
        if (!showInsertDialog()) {
            if (insertState == 3 || insertState == 1) {
                return insertState + 1;
            }
        }
        return insertState;
    }


    public static byte getPaintFlag() {
        return paintFlag;
    }


    public static boolean isCut() {
        return isCut;
    }

    /**
     * Picks the chart a paste should go to, in this priority: a chart shape that is the first
     * selected object; on a chart sheet, the sheet's chart, replaced by a single selected
     * top-level outlined chart shape inside it; otherwise a chart held in the active cell. Returns
     * null when none applies.
     */
    private static ChartView getVChart(SheetView SheetView) {
        ChartView ch = null;
        WorkBook book = SheetView.getModel();
        Sheet sheet = book.getSheet();
        SheetCommentMediator mediator = SheetView.getMediator();
        ShapeObject gs = null;
        if (mediator != null && mediator.getSelectedObjects() != null) {
            gs = mediator.getSelectedObjects()[0];
        }
        if (gs != null && gs.getShapeType() == 3) {

            if (((ShapeObject) gs).getContent() instanceof ChartObject) {
                ch = ((ChartObject) ((ShapeObject) gs).getContent()).prepareChart();
            }

        } else if (sheet.isChartSheet()) {

            ChartObject chartObject = book.getApplicationChart(sheet.getID());
            if (chartObject != null) {
                ch = chartObject.prepareChart();
                if (ch != null) {
                    ShapeObject[] sos = GeometryUtil.toShapes(ch.getChartMediator().getSelectedObjects());
                    if (sos != null && sos.length == 1 && sos[0].getShapeType() == 3 && sos[0].hasOutline() && sos[0].getParentObject() == null) {
                        if (sos[0].getContent() instanceof ChartObject) {
                            ch = ((ChartObject) sos[0].getContent()).prepareChart();
                        }
                    }
                }
            } else {
                ch = null;
            }

        } else {
            Object mediaType = book.getCellValue(sheet.getID(), sheet.getActiveRow(), sheet.getActiveColumn());
            if (mediaType instanceof ChartObject) {
                ch = ((ChartObject) mediaType).prepareChart();
            }
        }
        return ch;
    }

    /**
     * Cells whose number format index is 9 keep the raw text. Otherwise an empty or null string
     * becomes null, and other text is evaluated at the cell, falling back to the raw text when
     * evaluation yields null.
     */
    public static Object getValue(String currentValue, Sheet sheet, int row, int col) {

        Object result = currentValue;
        if (sheet.getCellAttr(row, col) == null || sheet.getCellAttr(row, col).numberIndex != 9) {
            if (currentValue == null || currentValue.length() == 0) {
                currentValue = null;
                result = null;
            } else {
                Object currentValueTmp = FormulaContext.instance.evaluateAt(currentValue, sheet, row, col);
                if(currentValueTmp!=null){
                	result=currentValueTmp;
                }
            }
        }

        return result;
    }

    // True when the shape is a group holding an embedded sheet or table.
    private static boolean hasCompositeEmbedTable(ShapeObject shape) {
        boolean found = false;
        shape.getContent();
        if (shape instanceof GroupShape) {
            ShapeObject[] children = ((GroupShape) shape).getChildren();
            for (int index = 0; index < children.length; index++) {
                if (children[index] != null) {
                    ObjectEditor content = children[index].getContent();
                    // the same pair processSolidEmbedTable tests: an embedded sheet or slide table
                    // A slide's table is the same EmbedTable (PageObjectController makes it).
                    if (content != null && content instanceof EmbedTable) {
                        return true;
                    }
                }
            }
        }
        return found;
    }

    public static void paste(SheetView sheetView) {
        WorkBook workbook = sheetView.getModel();
        Sheet sheet = workbook.getSheet();
        paste(workbook, sheet, new int[]{sheet.getID()}, sheet.getSelectVector(), 0, sheetView);
    }

    /**
     * Resets per-call state first. The refusal message and error display depend on pasteAll: in
     * that mode NO_PASTE becomes "e10863" and showError keeps its value; otherwise it is forced
     * back to true.
     */
    public static void paste(WorkBook workbook, Sheet sheet, int[] indexes, Vector<BasicRange> selectVector, int clipboardIndex, SheetView sheetView) {
        NO_PASTE = pasteAll ? "e10863" : "w10087";
        showError = pasteAll ? showError : true;
        pasteRowCount = 0;

        if (sheetView == null) {
            return;
        }

        // Sheet ID 0 never accepts a paste.
        if (sheet.getID() == 0) {
            showError("w11392");
            enterPasteOK = false;
            return;
        }
        // Pending edits are committed before the clipboard is read.
        workbook.getParent().finishEditing();
        emo.hit.editor.ObjectEditor io = sheetView.getChartMediator();
        // An open text editor in the object layer takes the paste before any cell or clipboard
        // handling.
        if (io.getView().getEditor() != null) {
            WpEditView v = (WpEditView) io.getView().getEditor();
            ClipSupport.getUnderlineStyleIndex(v.getDocument());
            ClipSupport.getPurpleUnderlineStyle(v.getDocument());
            ((DeleteAction) v.getActionManager()).setListStyle(v, clipboardIndex);
        } else {
            SheetSelectionState.clearPending("");
            ChartView vch = getVChart(sheetView);
            ChangeSource editor = SheetSelectionState.getEditor();
            if (editor != null) {
                if (vch != null && vch.isTitleEditing()) {
                    WpEditView v = vch.getWord();
                    ((DeleteAction) v.getActionManager()).setListStyle(v, clipboardIndex);
                } else {
                    if (editor instanceof CellEditor) {
                        CellEditor cellEditor = (CellEditor) editor;
                        ((DeleteAction) cellEditor.getTextEditor().getActionManager()).setListStyle(cellEditor.getTextEditor(), clipboardIndex);
                        String str = cellEditor.getTextEditor().getText();
                        if (str.charAt(str.length() - 1) == 0x0d) {
                            str = str.substring(0, str.length() - 1);
                        }
                    }
                }
            } else if (vch != null && vch.isTitleEditing()) {
                WpEditView v = vch.getWord();
                ((DeleteAction) v.getActionManager()).setListStyle(v, clipboardIndex);
            } else {
                // HTML handling is switched on only while the item is taken from the clipboard,
                // then switched off again.
                ClipboardKit.pasteWithHtml(true);
                // An index of -1 means the first clipboard item.
                ClipItem clipItem = ClipboardManager2.takeItem(clipboardIndex == -1 ? 0 : clipboardIndex);
                ClipboardKit.pasteWithHtml(false);
                if (clipItem != null) {
                    // A cut can be pasted into exactly one selected range unless the clip holds an
                    // auto shape.
                    if (isCut && selectVector.size() != 1 && !ClipboardKit.isCopyAutoShape(clipItem)) {
                        showError("w10011");
                        enterPasteOK = false;
                    } else {
                        CompoundEdit cEdit = new CompoundEdit();
                        ChartView chart = ChartRenderer.getActiveChart();
                        if (sheetView.getSheetChart() != null && sheetView.getSheetChart().getChartMediator().isObjectSelect()) {
                            chart = sheetView.getSheetChart();
                        }

                        boolean isGraphic = chart != null && (chart.getSelectItem() >= 0 && !chart.isTitleEditing() ||
                                sheet.isChartSheet() && !chart.isTitleEditing() ||
                                chart.getChartMediator() != null && chart.getChartMediator().getSelectedObjects() != null && chart.getChartCanvas() != null && !chart.getChartCanvas().isEditing() ||
                                chart.getSelectItem() == -2);

                        if (isGraphic) {
                            // Chart pastes must target a single sheet and pass the track-change
                            // and document-mode checks. Even then only auto shapes are accepted,
                            // and every other case shows NO_PASTE.
                            if (EIOModelUtilities.isTrackChangeFlag(workbook) || !SettingsAccessor.isDocumentReadOnly() || indexes.length > 1) {
                                showError(NO_PASTE);
                            } else {
                                if (ClipboardKit.isCopyAutoShape(clipItem)) {
                                    cEdit.addEdit(EIODataTransfer.pasteChartAutoShape(chart, workbook, sheet, clipItem, sheetView));
                                    cEdit.end();
                                    WorkBooks.fireUndoableEditUpdate(cEdit, EditTypes.PASTE, null, workbook.getBookName(), null, workbook.getSelectID(), true, true, false);
                                } else {
                                    showError(NO_PASTE);
                                }
                            }
                        } else {
                            Object data = clipItem.getFormatData();
                            if (data instanceof SheetContext) {
                                // cells are pasted: the shape layer lets go first (its edit or
                                // selection ends, the cells take the focus)
                                sheetView.getMediatorComponent().exitChartSheet();
                                UndoableEdit edit;
                                int target = clipItem.getTarget();
                                // Target 0 is a sheet source, 1 is WP and 5 is FT. Any other
                                // target goes through pasteFromOther.
                                switch (target) {
                                    case 0:
                                        edit = pasteFromSS(workbook, sheet, indexes, selectVector, clipItem, (byte) -1, sheetView);
                                        break;
                                    case 1:
                                        edit = pasteFromWP(workbook, indexes, selectVector, clipItem, sheetView);
                                        break;
                                    case 5:
                                        edit = pasteFromFT(workbook, indexes, selectVector, clipItem, sheetView);
                                        break;
                                    default:
                                        edit = pasteFromOther(clipItem, workbook, indexes, sheetView);
                                        break;
                                }

                                // A null or empty edit returns before anything reaches the undo
                                // history, and the clip item's binder is left as it was.
                                if (edit == null || edit.isEmpty()) {
                                    return;
                                }

                                cEdit.addEdit(edit);
                                cEdit.addEdit(new ShapeEditor.EditExitEdit(sheetView.getMediator(), sheetView.getMediator().getSelectedObjects()));
                            } else if (data instanceof String) {
                                cEdit.addEdit(dealString((String) data, clipItem, workbook, sheet, indexes, selectVector, false, sheetView));
                            } else if (data instanceof BaseImage) {
                                // Images and files paste only when a single sheet is targeted. The
                                // last argument is false when the recalc delay setting is 2.
                                if (indexes == null || indexes.length <= 1)
                                    cEdit.addEdit(dealImage((BaseImage) data, sheet, sheetView, SettingsAccessor.getRecalcDelay() != 2));
                                else {
                                    ErrorDialog.showMessage(EIODataTransfer.NO_PASTE);
                                    return;
                                }
                            } else if (data instanceof File) {
                                if (indexes == null || indexes.length <= 1) {
                                    cEdit.addEdit(dealImage((File) data, sheet, sheetView, SettingsAccessor.getRecalcDelay() != 2));
                                    cEdit.addEdit(new ShapeEditor.EditExitEdit(sheetView.getMediator(), sheetView.getMediator().getSelectedObjects()));
                                } else {
                                    ErrorDialog.showMessage(EIODataTransfer.NO_PASTE);
                                    return;
                                }
                            }
                            // Detaches the clip item from its binder after every non-sheet paste
                            // and after any sheet paste that produced an edit.
                            clipItem.setBinder((SheetContext) null);
                            cEdit.end();
                            // Source sheets for the undo record come from the CopyRange's sheetID.
                            // Failing that, they come from the source book's current selection if
                            // that book is still open. Otherwise they stay null.
                            int[] sheetIDs = null;
                            if (clipItem.getData() instanceof CopyRange) {
                                sheetIDs = new int[]{((CopyRange) clipItem.getData()).sheetID};
                            } else if (DocumentManager.findBinderByName(clipItem.getBookNameValue()) != null && DocumentManager.findBinderByName(clipItem.getBookNameValue()).getWorkBook() != null) {
                                sheetIDs = DocumentManager.findBinderByName(clipItem.getBookNameValue()).getWorkBook().getSelectID();
                            }
                            WorkBooks.fireUndoableEditUpdate(cEdit, EditTypes.PASTE, clipItem.getBookNameValue(), workbook.getBookName(), sheetIDs, workbook.getSelectID(), true, false, false);
                            // Relies on the edit just fired being on top of the undo stack as an
                            // SSStateEdit, so the selection before and after the paste is attached
                            // to it.
                            CompoundEdit undo1 = (CompoundEdit) WorkBooks.undo.editToBeUndone();
                            if (undo1 != null) {
                                ((SSStateEdit) undo1).setSelectVector(selectVector, workbook.getSelectVector());
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * 自选形状的粘贴
	 */
	private static UndoableEdit pasteAutoShape(WorkBook wb, Sheet sheet, int[] idx, Vector<BasicRange> cr, ClipItem ci, SheetView sv){
		// Returns null and records nothing when track changes are on, auto shapes are hidden, more
		// than one sheet is targeted, the sheet forbids object edits, or a chart would land on a
		// chart sheet.
		CopyRange copyRange = (CopyRange)ci.getData();
		if(EIOModelUtilities.isTrackChangeFlag(wb)){
			showError(NO_PASTE);
			return null;
		}
		
		// A chart object may not move between sheet IDs at or above 465537 and IDs below it, in
		// either direction. Other shapes are not limited by this check.
		if(wb.isAutoShapeHide() || idx.length!=1 
				|| ((copyRange.sheetID >=465537 && sheet.getID() < 465537 || (sheet.getID() >=465537 && copyRange.sheetID < 465537)) && copyRange.hasChartObject())
			)
		{ // 隐藏的自选图形不能被粘贴出来; 多sheet粘贴时不能直接粘贴图片
			showError(NO_PASTE);
			return null;
		}
		
		//受保护且不允许编辑对象的sheet不能粘贴
		if(sheet.isProtected() && !((sheet.getProtectOption() & 0x2000) != 0)){
			ErrorDialog.showMessage("w11393");
			return null;
		}
		
		//图表的sheet中粘贴图表对象屏蔽
		int[][][] groups = ci.getGrid();
		// Every node is checked before anything is copied, so a rejected chart paste leaves the
		// sheet untouched.
		for(int[][] nodes : groups)
		{
			for(int[] node : nodes)
			{
				if (node[1] == 65536 && sheet.isChartSheet()) {
					showError(NO_PASTE);
					return null;
				}
			}	
		}

		CompoundEdit ce = new CompoundEdit();
		WPClipItemInfo[] itemInfo = ci.getItemInfos();
		// textBoxPos walks itemInfo in the order text boxes are met, including text boxes inside
		// groups, so itemInfo must list them in that same order. A null entry stops the walk, so
		// that box and every later box get null info.
		int textBoxPos = 0;

		//有图形被选中或没有目标区域时，按粘贴次数偏移
		boolean isPaste = !sv.getMediatorComponent().isSelected() && (cr != null) && (cr.size() != 0);
		// The old selection is captured before deselecting, so the ObjectActionEdit at the end can
		// restore it.
		ShapeObject[] oldSelShapes = sv.getMediator().getSelectedObjects();
		sv.getMediator().deSelectAll(false);
		boolean changed = false; //记录是否有数据改变过
		if(!isPaste){
			for (int[][] nodes : groups){
				int nodesLength = nodes.length;
				ShapeObject[] soldShapes = new ShapeObject[nodesLength];
				ShapeObject[] snewShapes = new ShapeObject[nodesLength];
				sheet.getShapeModel().reserveIds(nodesLength);

				for (int x = 0; x < nodesLength; x++)
				{
					int[] node = nodes[x];
					if(node[1] == 1769472)
					{
						//每次粘贴只累加一次偏移次数
						if(!changed)
							pasteNum++;
					
						AuxSheet srcASheet = ci.getBinder().getSheet(node[2]);
						soldShapes[x] = (ShapeObject)srcASheet.getCellObject(node[3], node[4]);
						// The copy gets a new index in the target aux sheet. The shape is re-read
						// at that index, and the index becomes its group index.
						int newIndex = CellOps.copyCellAcrossSheets(srcASheet, node[3], node[4], sheet.getAuxSheet(), node[3], -1, 536870912);
						snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
						if(snewShapes[x] != null)
						{
			                snewShapes[x].setGroupIndex(newIndex); // 设置新的序号
			                
			                if (sheet.getID() >= 465537) {
			                	snewShapes[x].setCellObject(null); // 图表的sheet中粘贴自选图形 不要写入celldata
							}
			                
			                snewShapes[x].setSelectable(true); // 需要手动设置
							snewShapes[x].clearLayout();
							if (snewShapes[x].getShapeType() == 3 && snewShapes[x].getContent() instanceof ChartObject) {
								ChartObject co = (ChartObject)snewShapes[x].getContent();
								// Only a lone pasted chart gets its first item selected. Within a
								// multi-node group no chart item is preselected.
								if (nodesLength == 1) {
									ChartView cView = co.prepareChart();
									cView.setSelectedItem(0);
								}								
							}
							ce.addEdit(sheet.getShapeModel().placeObjectEdit(newIndex, pasteNum  * 10, pasteNum  * 10));
							if(!changed)
								changed = true;
							ObjectEditor editor = snewShapes[x].getContent();
							//需要监听的内容，加入中介者的监听
							if(editor != null && editor instanceof EditorHook && sv != null)
								((EditorHook)editor).addChangeListener(sv.getMediator());
							if(editor != null && editor instanceof ShapeTextObject){
								WPClipItemInfo n = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
								ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, n, snewShapes[x], false, sv));
								if (sv != null) {
									ce.addEdit(new ECopySheet.ConfigTextBoxEdit(snewShapes[x], (ShapeTextObject)editor, sv.getMediator()));
								}
							} else if(snewShapes[x] instanceof GroupShape) {
								ShapeObject[] gos = ((GroupShape)snewShapes[x]).getChildShapes();
								for (int j = 0; j < gos.length; j++) {
									ObjectEditor temp = gos[j].getContent();
									if(temp != null && temp instanceof ShapeTextObject){
										WPClipItemInfo n1 = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
										ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)temp, n1, gos[j], false, sv));
										if (sv != null) { // undo后需要更新选中状态
											ce.addEdit(new ECopySheet.ConfigTextBoxEdit(gos[j], (ShapeTextObject)gos[j].getContent(), sv.getMediator()));
										}
									}
								}
							}
							snewShapes[x].clearLayout();
						}
					} else if (node[1] == 65536) {
						int newIndex = CellOps.copyCellAcrossSheets(ci.getBinder().getSheet(node[2]), node[3], node[4], sheet.getAuxSheet(), node[3], -1, 0);
						ChartObject co = (ChartObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
						ShapeObject chartShape = new ShapeObject(sheet.getAuxSheet(), co, 1, null, sv != null? sv.getMediator() : null);
						// Width and height default to attributes stored for the copied chart's
						// cell. When the source is a chart sheet, the source chart view's size
						// replaces them.
						int width = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16197);
						int height = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16198);
						//粘贴时，chartShape 的宽高采用图表本身的宽高
						if (copyRange.getSheet() != null && copyRange.getSheet().isChartSheet()) {
							WorkBook book = copyRange.getBook();
							ChartObject srcObj = book.getApplicationChart(copyRange.getSheetID());
							if (srcObj != null) {
								ChartView cvSrc = srcObj.prepareChart();
								width = cvSrc.getWidth();
								height = cvSrc.getHeight();
							}
						}
						chartShape.setBounds(0.0F, 0.0F, width, height);
						chartShape.setSelectable(true); // 需要手动设置
						ce.addEdit(sheet.getShapeModel().addObject(chartShape));
						//图表按粘贴次数偏移
						chartShape.adjustBounds(pasteNum * 10, pasteNum * 10, pasteNum * 10, pasteNum * 10, 0);
						ShapeLayoutAdjuster.updateAnchors(chartShape, sheet);						
						 
						ChartObject cvo = (ChartObject)chartShape.getContent();
						ChartView cView = cvo.prepareChart();
						cView.setSelectedItem(0);
						
						snewShapes[x] = chartShape;
						
						if(!changed)
							changed = true;
					}
				}
								
				//把旧图形的属性带到新图形上
				GeometryUtil.copyConnections(soldShapes, snewShapes);
				//有新图形时同步选中状态
				if(snewShapes[0] != null){
					sv.getMediator().synchronizeState(snewShapes);
				}
			}
			ce.addEdit(new ShapeEditor.ObjectActionEdit(sv.getMediator(), oldSelShapes, sv.getMediator().getSelectedObjects()));
			if (sheet.isChartSheet()) {
				ChartView vChart = getVChart(sv);
				if (vChart != null) {
					// On a chart sheet, the chart view's item selection is cleared to -1 once
					// pasting ends.
					vChart.setSelectedItem(-1);
				}
			}
		}else{//粘贴到目标区域
			// Only the first range in cr is used as the target.
			BasicRange range = cr.get(0);
			
			float dx = 0, dy = 0; // 粘贴元素的偏移位置
			// Inside a container, every shape moves by one shared dx, dy that brings the
			// top-left-most source point to the active cell's top-left. For example, a source
			// minimum of (40,25) and an active cell at (100,60) give dx=60, dy=35. With no view,
			// the target corner is (0,0).
			if(copyRange.isShapeInContainer()){
				float[] mosValue = ClipboardKit.getWPSolidMin(ci);
				Rectangle bestLTRect = new Rectangle(0, 0, 0, 0);
				if (sv!=null) {
					bestLTRect = sv.getCellRect(0, sv.getActiveRow(), sv.getActiveColumn(), false);
				}
				dx = bestLTRect.x - mosValue[0]; // 粘贴到活动单元格左上角
				dy = bestLTRect.y - mosValue[1];
			}
			
			for (int[][] nodes : groups){
				int nodesLength = nodes.length;
				ShapeObject[] soldShapes = new ShapeObject[nodesLength];
				ShapeObject[] snewShapes = new ShapeObject[nodesLength];
				sheet.getShapeModel().reserveIds(nodesLength);

				for (int x = 0; x < nodesLength; x++)
				{
					int[] node = nodes[x];
					if(node[1] == 1769472)
					{
						AuxSheet srcASheet = ci.getBinder().getSheet(node[2]);
						soldShapes[x] = (ShapeObject)srcASheet.getCellObject(node[3], node[4]);

						int newIndex = CellOps.copyCellAcrossSheets(srcASheet, node[3], node[4], sheet.getAuxSheet(), node[3], -1, 536870912);
						snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
						if(snewShapes[x] != null)
						{
			                snewShapes[x].setGroupIndex(newIndex); // 设置新的序号
			                
			                if (sheet.getID() >= 465537) {
			                	snewShapes[x].setCellObject(null); // 图表的sheet中粘贴自选图形 不要写入celldata
							}
			                
			                snewShapes[x].setSelectable(true); // 需要手动设置
							snewShapes[x].clearLayout();
							if (snewShapes[x].getShapeType() == 3 && snewShapes[x].getContent() instanceof ChartObject) {
								ChartObject co = (ChartObject)snewShapes[x].getContent();
								if (nodesLength == 1) {
									ChartView cView = co.prepareChart();
									cView.setSelectedItem(0);
								}	
							}
							
							//多个选择，进行偏移的时候，应该相对与最左的，最上的考虑。
							if(copyRange.isShapeInContainer()){
								//粘贴到画板
								ce.addEdit(sheet.getShapeModel().placeObjectEdit(newIndex, dx, dy));
							}
							else{	
								// Outside a container, shapes move by whole cells, using the row
								// and column difference between the target range start and the
								// copied shape position. For example, shapeRow 2 pasted at row 5
								// moves the shape 3 rows down.
								ce.addEdit(sheet.getShapeModel().moveByCells(newIndex, range.getStartRow() - copyRange.shapeRow, range.getStartColumn() - copyRange.shapeCol, false));
							}
							ObjectEditor editor = snewShapes[x].getContent();
							//需要监听的内容，加入中介者的监听
							if(editor != null && editor instanceof EditorHook && sv != null)
								((EditorHook)editor).addChangeListener(sv.getMediator());
							if(editor != null && editor instanceof ShapeTextObject){
								WPClipItemInfo n = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
								ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, n, snewShapes[x], false, sv));
								if (sv != null) { // undo后需要更新选中状态
									ce.addEdit(new ECopySheet.ConfigTextBoxEdit(snewShapes[x], (ShapeTextObject)editor, sv.getMediator()));
								}
							} else if(snewShapes[x] instanceof GroupShape) {
								ShapeObject[] gos = ((GroupShape)snewShapes[x]).getChildShapes();
								for (int j = 0; j < gos.length; j++) {
									if(gos[j].getContent() instanceof ShapeTextObject){
										WPClipItemInfo n = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
										ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)gos[j].getContent(), n, gos[j], false, sv));
										if (sv != null) { // undo后需要更新选中状态
											ce.addEdit(new ECopySheet.ConfigTextBoxEdit(gos[j], (ShapeTextObject)gos[j].getContent(), sv.getMediator()));
										}
									}
								}
							}
							if(!copyRange.isShapeInContainer()){ // 粘贴到单元格
								// The anchor takes the same row and column delta as moveByCells,
								// after the text boxes are configured.
								sheet.getShapeModel().adjustObjectBounds(newIndex, range.getStartRow() - copyRange.shapeRow, range.getStartColumn() - copyRange.shapeCol, false);
							}
							snewShapes[x].clearLayout();
							
							changed = true;
						}
					} else if (node[1] == 65536) {
						//选中单元格区域时不要把图表粘贴到图表的sheet上
						if (!sheet.isChartSheet()) {							
							int newIndex = CellOps.copyCellAcrossSheets(ci.getBinder().getSheet(node[2]), node[3], node[4], sheet.getAuxSheet(), node[3], -1, 0);
							ChartObject co = (ChartObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
							ShapeObject chartShape = new ShapeObject(sheet.getAuxSheet(), co, 1, null, sv != null? sv.getMediator() : null);
							int width = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16197);
							int height = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16198);
							//粘贴时，chartShape 的宽高采用图表本身的宽高
							if (copyRange.getSheet() != null && copyRange.getSheet().isChartSheet()) {
								WorkBook book = copyRange.getBook();
								ChartObject srcObj = book.getApplicationChart(copyRange.getSheetID());
								if (srcObj != null) {
									ChartView cvSrc = srcObj.prepareChart();
									width = cvSrc.getWidth();
									height = cvSrc.getHeight();
								}
							}
							chartShape.setBounds(0.0F, 0.0F, width, height);
							chartShape.setSelectable(true); // 需要手动设置
							ce.addEdit(sheet.getShapeModel().addObject(chartShape));
							
							//按源位置和目标区域计算图表偏移
							Point p = ClipboardKit.getDelta(sv, copyRange.getSheet(), sheet, copyRange.shapeRow, copyRange.shapeCol, range.getStartRow(), range.getStartColumn());
							// The chart is shifted by the pixel delta between the source cell and
							// the target cell.
							chartShape.adjustBounds(p.x, p.y, p.x, p.y, 0);
							ShapeLayoutAdjuster.updateAnchors(chartShape, sheet);						
							 
							ChartObject cvo = (ChartObject)chartShape.getContent();
							ChartView cView = cvo.prepareChart();
							cView.setSelectedItem(0);
							
							snewShapes[x] = chartShape;
							
							snewShapes[x].clearLayout();
							changed = true;
						}
					}
				}

				// changed is never reset between groups, so once one group pastes something, later
				// groups also refresh and take focus.
				if(changed){
					//把旧图形的属性带到新图形上
					GeometryUtil.copyConnections(soldShapes, snewShapes);
					//有新图形时同步选中状态
					if(snewShapes[0] != null){
						sv.getMediator().synchronizeState(snewShapes);
					}
					sv.refresh();
					sv.getMediatorComponent().requestFocus();
				}				
			}
			// This edit records no previous selection (null), unlike the offset path.
			ce.addEdit(new ShapeEditor.ObjectActionEdit(sv.getMediator(), null, sv.getMediator().getSelectedObjects()));
		}
		
		ce.end();
		// The dirty flag is set only when something was pasted. A paste that copied nothing still
		// returns an ended, empty edit.
		if(changed) {
			sv.getMediatorComponent().setChangedNoRepaint(true);
		}
		return ce;
	}




	/**
	 * 图表中自选形状的粘贴
	 */
	private static UndoableEdit pasteChartAutoShape(ChartView chartV, WorkBook workBook, Sheet sheet, ClipItem ci, SheetView sv){
		//受保护且不允许编辑对象的sheet不能粘贴
		if(sheet.isProtected() && !((sheet.getProtectOption() & 0x2000) != 0)){
			ErrorDialog.showMessage("w11393");
			return null;
		}

		// Pastes shapes into a chart view. Any rejection returns null and drops the edits gathered
		// so far.
		CompoundEdit ce = new CompoundEdit();
		ChartController cc = chartV.getChartMediator();
		WPClipItemInfo[] itemInfo = ci.getItemInfos();
		int textBoxPos = 0;

		int[][][] groups = ci.getGrid();
		for(int[][] nodes : groups)
		{
			int nodesLength = nodes.length;
			ShapeObject[] soldShapes = new ShapeObject[nodesLength];
			ShapeObject[] snewShapes = new ShapeObject[nodesLength];
			for (int x = 0; x < nodesLength; x++)
			{
				int[] node = nodes[x];
				// Only node kinds 1769472 and 1777664 are accepted. Any other kind aborts the
				// whole paste with w10087.
				if(node[1] == 1769472 || node[1] == 1777664)
				{
					AuxSheet srcASheet = ci.getBinder().getSheet(node[2]);
					soldShapes[x] = (ShapeObject)srcASheet.getCellObject(node[3], node[4]);
					if(callErrorDialog(soldShapes[x])){
						return null;
					}
					
					// Content types above 10000 are refused, both here and for text boxes inside
					// groups.
					if(soldShapes[x] != null && soldShapes[x].getContent() != null && soldShapes[x].getContent().getContentType() > 10000){
						ErrorDialog.showMessage("w10087");
						return null;
					}

					int newIndex = CellOps.copyCellAcrossSheets(srcASheet, node[3], node[4], sheet.getAuxSheet(), node[3], -1, 536870912);
					snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
					snewShapes[x].setGroupIndex(newIndex);
					snewShapes[x].setSharedAttr((byte) 5); // as the WP shape paste marks its copied shape
					// A type 21 shape is rebuilt as a RotatableGroup. Children without a group
					// index are stored as new cell objects, the rest get level -1. The original
					// entries are cleared, and the new group's index replaces newIndex.
					if (snewShapes[x].getShapeType() == 21) {
						snewShapes[x].setSelectable(false);
						snewShapes[x].snapToOffset();
						ShapeGroup sgp = (ShapeGroup)snewShapes[x];
						ShapeObject[] sos = sgp.refreshBounds();
						for (int j = 0; j < sos.length; j++) {
							if(sos[j].getGroupIndex() == -1){
								int groupIndex = sheet.getAuxSheet().setCellObject(49, sos[j]);					
								sos[j].setGroupIndex(groupIndex);
							} else {
								sos[j].setLevel(-1);
							}
							sos[j].clearLayout();
						}
						RotatableGroup rgp = new RotatableGroup(sheet.getAuxSheet(), sos.length);
						rgp.insertAt(sos, 0);
						sheet.getAuxSheet().modifyCellObject(26, snewShapes[x].getColumnRef(), null);
						sheet.getAuxSheet().modifyCellObject(49, newIndex, null);
						newIndex = sheet.getAuxSheet().setCellObject(49, rgp);
						snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(49, newIndex);
						snewShapes[x].setGroupIndex(newIndex);
					} else if (snewShapes[x].getShapeType() == 18) {
						snewShapes[x].setColIndex(7);
						snewShapes[x].setAttrIntF(0);
						snewShapes[x].setAttrIntG(0);
						snewShapes[x].setAttrIntH(0);
					}
					
					{
						//判断是否超出图表范围，用来调大小
						boolean isOver = false;
						float shapeWidth = snewShapes[x].getWidth();
						if (shapeWidth > (chartV.getModelWidth() - 6)) {
							shapeWidth = chartV.getModelWidth() - 6;
							isOver = true;
						}
						float shapeHeight = snewShapes[x].getHeight();
						if (shapeHeight > (chartV.getModelHeight() - 6)) {
							shapeHeight = chartV.getModelHeight() - 6;
							isOver = true;
						}
						if (isOver) {
							snewShapes[x].setPosition3(shapeWidth, shapeHeight);
						}
					}
					if(snewShapes[x] != null){
						
						if(snewShapes[x] != null && snewShapes[x].getShapeType() == 8
									|| snewShapes[x].getShapeType() == 17
									|| snewShapes[x].getShapeType() == 5
									|| snewShapes[x].getShapeType() == 6
									|| snewShapes[x].getShapeType() == 3
									|| snewShapes[x].getShapeType() == 13
									){
							//转换为图片后粘贴
							String path = ImageToFile.saveTempImage(GeometryUtil.renderShapes(new ShapeObject[]{snewShapes[x]}, true));
							sheet.getAuxSheet().delCellObject(48, snewShapes[x].getEditorIndex());
							Picture pic = new Picture(path);
							snewShapes[x].setEditor(pic);
							pic.setISheet(chartV.editHelper);
							
							Dimension size = new Dimension(pic.getBasicWidth(), pic.getBasicHeight());
							if(chartV != null) {
								if(size.width > chartV.getWidth())
									size.width = chartV.getWidth() - 10;
								if(size.height > chartV.getHeight())
									size.height = chartV.getHeight() - 10;
							}
							sheet.getAuxSheet().modifyCellObject(49, newIndex, snewShapes[x]);
							// A single node is inserted into the chart at once. Several nodes are
							// inserted together after the loop.
							if(nodesLength == 1){
								cc.reset();
								ce.addEdit(chartV.getChartShapeModel().registerObjectAt(newIndex));
							}
						} else {
							ObjectEditor editor = snewShapes[x].getContent();
							//需要监听的内容，加入中介者的监听
							if(editor != null && editor instanceof EditorHook && sv != null)
								((EditorHook)editor).addChangeListener(sv.getMediator());
							if(editor != null && editor instanceof ShapeTextObject){
								WPClipItemInfo n = null;
								if(itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null){
									n = itemInfo[textBoxPos++];
								}
								// A text box whose info reports solid, link range, FT or copy
								// function flag 1 cannot be pasted into a chart.
								if(n != null && (n.isHasSolid() || n.isHasLinkRange() || n.isHasFT() || n.isCopyFucFlag(1))){
									ErrorDialog.showMessage("w10087");
									return null;
								}		
								ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, n, snewShapes[x], false, sv));
							} else if(snewShapes[x] instanceof GroupShape) {
								GroupShape group = (GroupShape)snewShapes[x];
								group.snapToOffset();
								ShapeObject[] gos = group.getChildShapes();
								for (int j = 0; j < gos.length; j++) {

									if(gos[j].getContent() instanceof ShapeTextObject){
										WPClipItemInfo n = null;
										if(itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null){
											n = itemInfo[textBoxPos++];
										}
										if(n != null && (n.isHasSolid() || n.isHasLinkRange() || n.isHasFT() || n.isCopyFucFlag(1))){
											ErrorDialog.showMessage("w10087");
											return null;
										}
										
										if(gos[j] != null && gos[j].getContent() != null && gos[j].getContent().getContentType() > 10000){
											ErrorDialog.showMessage("w10087");
											return null;
										}
										
										ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)gos[j].getContent(), n, gos[j], false, sv));
									}
								}
							}
							cc.reset();
							snewShapes[x].setSelectable(true); // 需要手动设置
							snewShapes[x].clearLayout();
							if(nodesLength == 1)
								ce.addEdit(chartV.getChartShapeModel().registerObjectAt(newIndex));
						}
					}
				}else{
					// 只能粘贴自选图形和图表中的对象
					ErrorDialog.showMessage("w10087");
					return null;
				}
			}
			//当大于1的时候，加入图表的拖动容器
			if(nodesLength > 1){
				ce.addEdit(chartV.getChartShapeModel().addObjects(snewShapes));
			}
			ce.addEdit(new ShapeEditor.ObjectActionEdit(chartV.getChartMediator(), null, snewShapes));
			if(snewShapes[0] != null){
				chartV.getChartMediator().synchronizeState(snewShapes);
			}
			GeometryUtil.copyConnections(soldShapes, snewShapes);
		}
		// After pasting, the chart view's selected item is set to -2.
		chartV.setSelectedItem(-2);
		//设置单元格区域不能选中图形
		chartV.getChartMediator().setObjectSelected(false);
		ce.end();
		return ce;
	}
	/**
	 * 从Flow Text粘贴
	 */
	protected static UndoableEdit pasteFromFT(WorkBook book, int[] idx, Vector<BasicRange> comps, ClipItem ci, SheetView sv){
		// Sheets are processed from the last index to the first, and sheets with the chart flag
		// are skipped. Each sheet adds its own edit to one compound edit.
		CompoundEdit ce = new CompoundEdit();
		int count = idx.length;
		for(int i = count - 1; i >= 0; i--){
			Sheet sheet = book.getSheet(idx[i]);
			if(sheet.getSheetChartFlag()){
				continue;
			}
			ce.addEdit(dealFT(sheet, comps, ci, sv));
		}
		ce.end();
		return ce;
	}

	public static UndoableEdit pasteFromOther(ClipItem ci, WorkBook wb, int[] idx, SheetView sv){
		// Sheets are processed from the last index to the first, with no chart-sheet skip.
		CompoundEdit ce = new CompoundEdit();
		int count = idx.length;
		for(int i = count - 1; i >= 0; i--){
			ce.addEdit(dealOther(ci, wb.getSheet(idx[i]), sv));
		}
		ce.end();
		return ce;
	}

	protected static UndoableEdit pasteFromSS(WorkBook toBook,
											  Sheet toSheet, int[] sheetIdxs, Vector<BasicRange> selectionRanges,
											  ClipItem clipBoard, byte toFlags, SheetView sheetView) {
		// The book's reset flag is cleared for the paste and restored in the finally block, so
		// every early return and every exception puts it back.
		boolean isIften = toBook.getResetFlag();

		toBook.resetFlag(false);
		try {
			CopyRange copyRange = (CopyRange) clipBoard.getData();
			/**
			 * 只复制了对象时，按自选图形粘贴
			 */
			if (copyRange.shapeRow != -1 && copyRange.rowCount == -1 && sheetView != null) {
				return pasteAutoShape(toBook, toSheet, sheetIdxs,
						selectionRanges, clipBoard, sheetView);
			}
			/**
			 * 如果跨表复制不能粘贴到多张选定表
			 */
			if ((copyRange.isMultiSheet() && sheetIdxs.length == 1)
					|| (isCut && sheetIdxs.length > 1)) {
				ErrorDialog.showMessage("w10005");
				return null;
			}
			if (copyRange.isMulti()
					&& selectionRanges.size() > 1) {
				ErrorDialog.showMessage("w10011");
				return null;
			}

			CopyRange copyRange1 = (CopyRange) clipBoard.getData();
			if (((copyRange1.sheetID >= 465537 && toSheet.getID() < 465537) || (toSheet.getID() >= 465537 && copyRange1.sheetID < 465537))
					&& copyRange1.hasChart()) {
				showError(NO_PASTE);
				return null;
			}
			// 同表粘贴时直接退出
			if (sheetView != null && toBook.getBookName().equals(copyRange.getBookName()) && copyRange.getSheetID() == toSheet.getID()
					&& (toFlags != 0 && !copyRange.isMulti())) {
				if (copyRange.isSheet() && sheetIdxs.length == 1 && selectionRanges.size() == 1) {
					BasicRange range = (BasicRange) selectionRanges.get(0);

					// A single cell at row 0, column 0 or a full 65536x256 selection counts as the
					// whole sheet. Pasting a sheet onto itself only recalculates and reselects the
					// full grid.
					if ((range.getStartRow() == 0 && range.getStartColumn() == 0 && range.getRowCount() == 1 && range.getColumnCount() == 1)
							|| (range.getRowCount() == 65536 && range.getColumnCount() == 256)) {
						if (isCut)
							clearClipboard();
						RecalcEngine.recalcBook(toBook);
						sheetView.setSelectRange(new BasicRange(0, 0, 65535, 255));
						return null;
					}
				}
				RangeSelector rangeSelector = sheetView.getSelectRange();
				RefToken[] tokens = null;
				if (rangeSelector != null)
					tokens = rangeSelector.getRanges();
				if (rangeSelector != null && tokens != null && selectionRanges.size() == tokens.length) {
					// The paste is dropped only when every target range exactly matches one of the
					// current selection tokens; the first range with no match sets vector and ends
					// the search, and reaching i == 0 means all of them matched.
					for (int i = selectionRanges.size() - 1; i >= 0; i--) {
						BasicRange range1 = (BasicRange) selectionRanges.get(i);

						int n1 = range1.getStartRow(),
								n2 = range1.getStartColumn(),
								n3 = range1.getEndRow(),
								n4 = range1.getEndColumn();

						boolean vector = false;
						for (int k = tokens.length - 1; k >= 0; k--) {
							RefToken token = tokens[k];
							if (n1 == token.firstRow && n2 == token.firstCol && n3 == token.lastRow && n4 == token.lastCol) {
								break;
							} else {
								if (k == 0) {
									vector = true;
									break;
								}
							}
						}
						if (vector) {
							break;
						}
						if (i == 0) {
							if (isCut)//cut
								clearClipboard();
							RecalcEngine.recalcBook(toBook);
							return null;
						}
					}
				}

			}

			//撤消信息
			CompoundEdit compoundEdit = new CompoundEdit();
			/*
			 * 此条件表示为当前同表时，至少包含了真正的剪切
			 */
			if (isCut && (copyRange.getSheetID() == toSheet.getID()
					|| (copyRange.getSheetID() < 100000) && (toSheet.getID() < 100000))) {

				/* 检查剪贴板的数据是否有效 */
				Object[] oa = reviewCutRange(toBook, toSheet, sheetIdxs,
						selectionRanges, clipBoard, toFlags, 1);

				if (oa == null) {
					return null;
				}

				// 保存公式版本
				compoundEdit.addEdit(MultiCalculationSupport.deleteKeyListEdit(toBook, 1));
				/* 设置剪切开始 */
				compoundEdit.addEdit(cutSSRange(toBook, toSheet, sheetIdxs,
						clipBoard, oa, toFlags, sheetView));

			} else {
				/* 检查剪贴板的数据是否有效 */
				Object[] obj = reviewCopyRange(toBook, toSheet, sheetIdxs,
						selectionRanges, clipBoard, 1);
				if (obj == null) return null;

				Sheet[] resSheets = new Sheet[sheetIdxs.length];
				for (int i = 0; i < sheetIdxs.length; i++) {
					resSheets[i] = toBook.getSheet(sheetIdxs[i]);
				}
				BasicRange[] resRanges = new BasicRange[selectionRanges.size()];
				selectionRanges.toArray(resRanges);

				// 保存公式版本
				compoundEdit.addEdit(MultiCalculationSupport.deleteKeyListEdit(toBook, 1));
				compoundEdit.addEdit(pasteSSRange(toBook, toSheet, sheetIdxs,
						clipBoard, obj, toFlags, 1, sheetView, false));
				copyRange.getBook().fireFunChanged(new Sheet[]{copyRange.getSheet()},
						copyRange.getMultiRange(), resSheets, resRanges, null,
						13, false, compoundEdit);
				//修正行高列宽
				Sheet tsheet;
				// Every range in obj[2] is recalculated on every target sheet, and every copied
				// range's row heights and column widths are applied to each sheet.
				for (int i = 0; i < sheetIdxs.length; i++) {
					tsheet = toBook.getSheet(sheetIdxs[i]);
					Vector vector = (Vector) obj[2];
					int size = vector.size();
					BasicRange range2;
					for (int k = 0; k < size; k++) {
						range2 = (BasicRange) vector.get(k);
						if (tsheet != null) {
							RecalcEngine.recalcRect(toBook, tsheet,
									range2.getStartRow(), range2.getStartColumn(),
									range2.getEndRow(), range2.getEndColumn());
						}
					}
					CopyRange[] copyRanges = (CopyRange[]) obj[1];
					for (int k = 0; k < copyRanges.length; k++) {
						compoundEdit.addEdit(ClipboardKit.configHeightWidth(tsheet, copyRanges[k]));
					}
				}
			}
			compoundEdit.end();
			// 增加重算
			RecalcEngine.recalcFullBook(toBook);
			return compoundEdit;
		} finally {
			toBook.resetFlag(isIften);
		}
	}

	protected static UndoableEdit pasteFromWP(WorkBook toBook,
											  int[] sheetIdxs, Vector<BasicRange> selectionRanges, ClipItem clipItem, SheetView sheetView) {
		CompoundEdit compoundEdit = null;
		/**
		 * 复制自选形状时，多表的时候，不允许粘贴自选图形到表内。
		 */
		int oldViewID = toBook.getActiveViewID();
		int oldID = toBook.getActiveSheetID();

		if (sheetIdxs.length > 1 && ClipboardKit.isCopyAutoShape(clipItem)){
			ErrorDialog.showMessage(NO_PASTE);
		} else {
			compoundEdit = new CompoundEdit();
			Sheet sheet;
			for (int i = sheetIdxs.length - 1; i >= 0; i--) {// 选中多个表时全部生效
				sheet = toBook.getSheet(sheetIdxs[i]);
				// Chart sheets are skipped; the compound edit may end up empty.
				if (sheet.isChartSheet()) {
					continue;
				}
				compoundEdit.addEdit(dealWP(sheet, selectionRanges, clipItem, sheetView));
			}
			toBook.setActiveViewID(oldViewID);
			toBook.setActiveSheet(oldID);
			compoundEdit.end();
		}
		return compoundEdit;
	}

	private static UndoableEdit pasteSSRange(WorkBook toBook, Sheet toSheet, int[] sheetIdxs, ClipItem clipBoard,
											 Object[] obj, byte toFlags, int flags, SheetView sheetView, boolean copyFlag) {
		CompoundEdit compoundEdit;
		// obj holds the clip items, target CopyRanges, target ranges and table strings, in that
		// order.
		if (obj == null) {
			compoundEdit = null;
		} else {
			CopyRange copyRange = (CopyRange) clipBoard.getData();
			int row = copyRange.row;
			int column = copyRange.column;
			int rowCount = copyRange.rowCount;
			int columnCount = copyRange.columnCount;
			String bookName = toBook.getBookName();
			ClipItem[] items = (ClipItem[]) obj[0];
			CopyRange[] copyRanges = (CopyRange[]) obj[1];
			Vector ranges = (Vector) obj[2];
			String[] tables = (String[]) obj[3];
			// With pasteAll, rows add up and columns keep the widest value across calls; pasting
			// 3x4 and then 5x2 leaves 8 rows and 4 columns. Otherwise both are reset to 0.
			pasteRowCount = pasteAll ? pasteRowCount + rowCount : 0;
			pasteColCount = pasteAll ? (pasteColCount < columnCount ? columnCount : pasteColCount) : 0;
			// 宏
			if ((toFlags & 0x20) > 0) {
				((CopyRange) clipBoard.getData()).parseToMacro();
			}
			compoundEdit = new CompoundEdit();
			boolean intersected = false;
			Sheet curSheet = null;
			int length = items.length;
			for (int i = 0; i < length; i++) {
				if (items[i] != null) {
					CopyRange fromRange = (CopyRange) items[i].getData();
					CopyRange toRange = copyRanges[i];
					// Table data is copied only for a single, non-sheet source and when flags is
					// below 2.
					if (!fromRange.isMulti() && !fromRange.isSheet() && flags < 2) {
						String table = tables[i];
						if (table != null) {
							// 修订状态下不能粘贴数组公式
							if (EIOModelUtilities.isTrackChangeFlag(toBook)) {
								// The table string is read as 5-character records whose first
								// character is the cell type; a length of 15 checks offsets 0, 5
								// and 10.
								for (int k = 0; k < table.length() / 5; k++) {
									if (table.charAt(k * 5) == MultiCalculationSupport.ARRAY_TYPE) {
										ErrorDialog.showMessage("w11031");
										return null;
									}
								}
							}
							compoundEdit.addEdit(ClipboardKit.copyTable(toRange.row - row, toRange.column - column,
									toRange.rowCount, toRange.columnCount, fromRange.rowCount, fromRange.columnCount,
									table, bookName, toRange.getSheet(), false));
						}
					}
					// 换表时保存条件格式和有效性，并记录撤消信息
					if (curSheet != toRange.getSheet()) {
						if (curSheet != null) {
							curSheet.saveConditionFormat();
							curSheet.saveValidation();
						}
						curSheet = toRange.getSheet();
						if (curSheet != null) {
							Vector conditionalFormatVector = curSheet.getConditionalFormatVector();
							Vector formats = conditionalFormatVector != null
									? new Vector<>((Vector) EIOModelUtilities.cloneObject(conditionalFormatVector))
									: new Vector<>();
							compoundEdit.addEdit(new UndoEdit.ValidationEdit(curSheet, formats, 1));
							Vector validationVector = curSheet.getValidationVector();
							Vector validations = validationVector != null
									? new Vector<>((Vector) EIOModelUtilities.cloneObject(validationVector))
									: new Vector<>();
							compoundEdit.addEdit(new UndoEdit.ValidationEdit(curSheet, validations, 0));
						}
					}
					compoundEdit.addEdit(ECopy.copy(items[i], copyRanges[i], 0, flags, true, copyFlag));
					// The loop has no sheet change after the last item, so the last sheet is saved
					// here.
					if (curSheet != null && (i + 1 == length || items[i + 1] == null)) {
						curSheet.saveConditionFormat();
						curSheet.saveValidation();
					}
					if (toRange.isInter(fromRange)) {
						intersected = true;
					}
				}
			}
			compoundEdit.end();
			if ((toFlags & 8) > 0) {
				// A paste that overlaps its source clears the clipboard only while dashSheetID is
				// set; otherwise insertState is reset to 0.
				if (intersected && dashSheetID != -1) {
					clearClipboard();
				} else {
					insertState = 0;
				}
				// 是否所有的源数据相同
				int last = items.length - 1;
				boolean same = true;
				// Adjacent items are compared by reference; a single item leaves same as true.
				for (int i = 0; i < last; i++) {
					same = items[i] == items[i + 1];
					if (!same) {
						break;
					}
				}
				// The selection moves to the pasted ranges only when there is one item per target
				// sheet or the items differ.
				if (!pasteAll && sheetView != null && (items.length == sheetIdxs.length || !same)) {
					sheetView.setSelectVector(ranges);
				}
				// the view shows the paste (as the header menus refresh after theirs)
				if (sheetView != null) {
					sheetView.refresh();
				}
			}
		}
		return compoundEdit;
	}

	private static UndoableEdit processFTAutoshape(Sheet toSheet, ClipItem clipBoard, SheetView sheetView) {
		float[] solidMin = ClipboardKit.getFTSolidMin(clipBoard);
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		if (sheetView != null) {
			rect = sheetView.getCellRect(0, sheetView.getActiveRow(), sheetView.getActiveColumn(), false);
		}
		// 以活动单元格为基准的偏移量
		float dx = rect.x - solidMin[0];
		float dy = rect.y - solidMin[1];
		WPClipItemInfo[][] clipItemInfo = ((ClipData2) clipBoard.getData()).getItems();
		CompoundEdit compoundEdit = new CompoundEdit();
		Vector<ShapeObject> newShapes = new Vector<>();
		Vector<ShapeObject> oldShapes = new Vector<>();
		for (int i = 0; i < clipItemInfo.length; i++) {
			// Every row is read with the length of row 0.
			for (int j = 0; j < clipItemInfo[0].length; j++) {
				int[][] roots;
				if (clipItemInfo[i][j] == null) {
					roots = null;
				} else {
					roots = clipItemInfo[i][j].getAutoshapeRoots();
				}
				WPClipItemInfo[] textNodes;
				if (clipItemInfo[i][j] == null) {
					textNodes = null;
				} else {
					textNodes = clipItemInfo[i][j].getTextObjectNodes();
				}
				if (roots != null) {
					// Text nodes are consumed in order across all roots of one clip cell, at most
					// one per text editor; when they run out, the box is set up with null.
					int textIndex = 0;
					for (int k = 0; k < roots.length; k++) {
						int[] root = roots[k];
						if (root[1] == 1769472 && root[3] != 65) {
							WorkBook book = toSheet.getBook();
							if (EIOModelUtilities.isTrackChangeFlag(book) || book.isAutoShapeHide()) {
								ErrorDialog.showMessage(NO_PASTE);
								return null;
							}
							// The source shape is added alongside the new shape so both lists stay
							// index-aligned for copyLinks below.
							oldShapes.add((ShapeObject) clipBoard.getBinder().getSheet(root[2]).getCellObject(49, root[4]));
							int shapeIndex = CellOps.copyCellAcrossSheets(clipBoard.getBinder().getSheet(root[2]), root[3], root[4],
									toSheet.getAuxSheet(), 49, -1, 536870912);
							ShapeObject shape = (ShapeObject) toSheet.getAuxSheet().getCellObject(49, shapeIndex);
							shape.setGroupIndex(shapeIndex);
							newShapes.add(shape);
							shape.setSelectable(true); // as the other shape pastes here set it by hand after the group index
							shape.setState(0);
							shape.setOthers(CellOps.removeEntry(shape.getOthers(), 16311)); // the text position (16311) of the source document means nothing here
							// Type 8 becomes an image only on sheets with ID 465537 or above;
							// types 5, 12, 6 and 30 always become images. The copied cell objects
							// are removed first.
							if (shape != null && shape.getShapeType() == 8 && toSheet.getID() >= 465537) {
								// 转为图片粘贴
								BaseImage image = GeometryUtil.renderShapes(new ShapeObject[]{shape}, true);
								toSheet.getAuxSheet().delCellObject(48, shape.getEditorIndex());
								toSheet.getAuxSheet().delCellObject(26, shape.getColumnRef());
								compoundEdit.addEdit(dealImage(ImageToFile.saveTempImage(image), toSheet, sheetView, false));
							} else if (shape != null && (shape.getShapeType() == 5 || shape.getShapeType() == 12
									|| shape.getShapeType() == 6 || shape.getShapeType() == 30)) {
								// 转为图片粘贴
								BaseImage image = GeometryUtil.renderShapes(new ShapeObject[]{shape}, true);
								CellOps.clearCellObject(toSheet.getAuxSheet(), 49, shape.getId(), 0);
								compoundEdit.addEdit(dealImage(ImageToFile.saveTempImage(image), toSheet, sheetView, false));
							} else {
								if (shape.getShapeType() == 21) {
									ShapeContentUtil.update((ShapeObject) shape, ((ShapeObject) shape).getContent());
								}
								if (hasCompositeEmbedTable(shape)) {
									ShapeObject[] children = ((GroupShape) shape).getChildren();
									for (int n = 0; n < children.length; n++) {
										ObjectEditor editor = children[n].getEditor();
										if (editor != null && editor instanceof ShapeTextObject) {
											if (children[n].getShapeType() == 28) {
												children[n].setColIndex(7);
											}
											WPClipItemInfo info = null;
											if (textNodes != null && textIndex < textNodes.length && textNodes[textIndex] != null) {
												info = textNodes[textIndex];
												textIndex++;
											}
											ClipboardKit.configTextBox((ShapeTextObject) editor, info, children[n], true, sheetView);
										}
									}
								}
								// A non-null edit means the shape was replaced by an image, so it
								// is neither placed nor finished.
								UndoableEdit edit = processSolidEmbedTable(shape, toSheet, sheetView);
								if (edit != null) {
									compoundEdit.addEdit(edit);
								} else {
									compoundEdit.addEdit(toSheet.getShapeModel().placeObjectEdit(shapeIndex, dx, dy));
									ObjectEditor editor = shape.getEditor();
									if (editor != null && editor instanceof EditorHook && sheetView != null) {
										((EditorHook) editor).addChangeListener(sheetView.getMediator());
									}
									if (editor != null && editor instanceof ShapeTextObject) {
										WPClipItemInfo info;
										if (textNodes != null && textIndex < textNodes.length && textNodes[textIndex] != null) {
											info = textNodes[textIndex];
											textIndex++;
										} else {
											info = null;
										}
										compoundEdit.addEdit(ClipboardKit.configTextBox((ShapeTextObject) editor, info, shape, true, sheetView));
										if (sheetView != null) {
											compoundEdit.addEdit(new ECopySheet.ConfigTextBoxEdit(shape, (ShapeTextObject) editor,
													sheetView.getMediator()));
										}
									} else if (shape instanceof GroupShape) {
										ShapeObject[] children = ((GroupShape) shape).getChildren();
										for (int n = 0; n < children.length; n++) {
											ObjectEditor childEditor = children[n].getEditor();
											if (childEditor != null && childEditor instanceof ShapeTextObject) {
												WPClipItemInfo info;
												if (textNodes != null && textIndex < textNodes.length && textNodes[textIndex] != null) {
													info = textNodes[textIndex];
													textIndex++;
												} else {
													info = null;
												}
												compoundEdit.addEdit(ClipboardKit.configTextBox((ShapeTextObject) childEditor, info,
														children[n], true, sheetView));
												if (sheetView != null) {
													compoundEdit.addEdit(new ECopySheet.ConfigTextBoxEdit(children[n],
															(ShapeTextObject) childEditor, sheetView.getMediator()));
												}
											}
										}
									}
									// the pasted shape's layout links dropped, as the WP-clip paste's last step (clearLayout)
									shape.clearLayout();
								}
							}
						}
					}
				}
			}
		}
		if (newShapes.size() > 0 && sheetView != null) {
			// Both lists are non-empty and equal in size here, so the arrays are exactly sized.
			ShapeObject[] shapes = newShapes.toArray(new ShapeObject[1]);
			NodeChain.linkArrays(oldShapes.toArray(new ShapeObject[1]), shapes);
			sheetView.getMediator().fireStateChangeEvent(SelectionEvent.createFlagged(sheetView.getMediator().getView(), shapes, true));
		}
		compoundEdit.end();
		return compoundEdit;
	}

	private static UndoableEdit processSolidEmbedTable(ShapeObject shape, Sheet toSheet, SheetView sheetView) {
		UndoableEdit edit = null;
		ObjectEditor editor = shape.getEditor();
		// The image is rendered before the shape is removed and disposed. Connectors are detached
		// at both ends so they no longer point at the disposed shape.
		if (editor != null && editor instanceof EmbedTable) {
			String path = ImageToFile.saveTempImage(GeometryUtil.renderShapes(new ShapeObject[]{shape}, true));
			// 断开连接线
			Enumeration connectors = shape.getChildEnumeration();
			if (connectors != null) {
				while (connectors.hasMoreElements()) {
					ShapeObject connector = (ShapeObject) connectors.nextElement();
					ConnectorShape model = (ConnectorShape) connector.getGeometry();
					model.setStartHandle(connector, null);
					model.setEndHandle(connector, null);
				}
			}
			CellOps.clearCellObject(toSheet.getAuxSheet(), 49, shape.getId(), 0);
			shape.dispose();
			edit = dealImage(path, toSheet, sheetView, false);
		} else if (shape instanceof GroupShape) {
			ShapeObject[] children = ((GroupShape) shape).getChildren();
			String path = null;
			boolean found = false;
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					ObjectEditor childEditor = children[i].getEditor();
					// The first child holding an embedded table turns the whole group into one
					// image.
					// A slide's table is the same EmbedTable (PageObjectController makes it).
					if (childEditor != null && childEditor instanceof EmbedTable) {
						path = ImageToFile.saveTempImage(GeometryUtil.renderShapes(new ShapeObject[]{shape}, true));
						// 断开连接线
						Enumeration connectors = shape.getChildEnumeration();
						if (connectors != null) {
							while (connectors.hasMoreElements()) {
								ShapeObject connector = (ShapeObject) connectors.nextElement();
								ConnectorShape model = (ConnectorShape) connector.getGeometry();
								model.setStartHandle(connector, null);
								model.setEndHandle(connector, null);
							}
						}
						CellOps.clearCellObject(toSheet.getAuxSheet(), 49, shape.getId(), 0);
						shape.dispose();
						found = true;
						break;
					}
				}
			}
			if (found) {
				edit = dealImage(path, toSheet, sheetView, false);
			}
			return edit;
		}
		return edit;
	}

	public static void resetAutoShapeStatue(boolean enable) {
		// Paste is disabled only when enable is false and an object was copied.
		canPaste = enable || !isCopyObject;
	}

    /**
     * 复制数据的审阅
     *
     * @param book      emo.ss.model.WorkBook, 当前剪切版的目标工作簿
     * @param sheet     emo.ss.model.Sheet, 当前剪切版的目标工作表
     * @param sheets    int[], 目标工作簿当前用户选定的所有页
     * @param areas     java.util.Vector , 目标工作表当前用户选定的所有区域
     * @param clipitem  ClipItem, 剪切版数据
     * @param mixOption int, 粘贴的参数
     * @return Object[] 剪切版数据、目标区域、选定区域与表信息；不能粘贴时为null
     */
    private static Object[] reviewCopyRange(WorkBook book, Sheet sheet, int[] sheets,
                                            Vector<BasicRange> areas, ClipItem clipitem, int mixOption) {
        CopyRange cr = (CopyRange) clipitem.getData();
        ClipItem[] comps = null;
        CopyRange[] dest = null;
        String[] tableInfo = null;
        int destlen = 0;
        // A null sheet list returns null without clearing enterPasteOK.
        if (sheets == null)
            return null;
        // Dialogs are suppressed while the book is recovering. showError(String) also turns this
        // off after the first message, so at most one dialog appears per review.
        showError = !book.isRecovering();
        // A multi-range clip cannot be pasted into more than one selected area.
        if (cr.isMulti() && areas.size() > 1) {
            showError("w10011");
            enterPasteOK = false;
            return null;
        }
        else if (!QuicklyEnter.cando(areas.size(), areas, false) && ErrorDialog.showMessage("w20493") != JOptionPane.YES_OPTION
                && showError) {
            showError = false;
            enterPasteOK = false;
            return null;
        } else {
            int row = cr.row;
            int col = cr.column;
            int rc = cr.rowCount;
            int cc = cr.columnCount;
            String srcBook = cr.getBookName();
            int srcSheet = cr.getSheetID();
            String dstBook = book.getBookName();
            destlen = sheets.length;
            BasicRange temp;
            int handle = -1;
            // A multi-sheet clip taken from another sheet is pasted only onto the active sheet.
            // This overwrites sheets[0] in the caller's array.
            if (destlen > 1 && srcSheet != sheet.getID() && cr.isMultiSheet()) {
                destlen = 1;
                sheets[0] = sheet.getID();
            }
            Vector<BasicRange> select = new Vector<BasicRange>();
            boolean b = dstBook == srcBook && srcSheet == sheet.getID() && !cr.isMultiSheet();
            if (cr.isMulti()) {
                temp = areas.get(0);
                int[] sinfo = ClipboardKit
                        .getSizeForCopyPaste(rc, cc, temp, false);
                int r0 = temp.r0();
                int c0 = temp.c0();
                // Because && binds tighter than ||, a zero row-repeat count always rejects the
                // paste, while an overlap with the source blocks only when b holds. With
                // pasteRowCount > 0 the height checked is one copy (rc); otherwise it is rc times
                // the repeat count, e.g. rc=3 and sinfo[0]=2 give 6 rows.
                if (sinfo[0] == 0
                        || ClipboardKit.interSec(r0, c0, pasteRowCount > 0 ? rc : sinfo[0] * rc, sinfo[1] * cc,
                        cr.multiRange) && b) {
                    showError("w10005");
                    enterPasteOK = false;
                    return null;
                }
                // One slot per block for each repeat and sheet, e.g. 2 row repeats, 1 sheet, 3
                // column repeats and getMutiN()=2 give 12 slots. index only advances for processed
                // sheets, so skipped chart sheets leave trailing slots null.
                comps = new ClipItem[sinfo[0] * destlen * sinfo[1]
                        * cr.getMutiN()];
                dest = new CopyRange[sinfo[0] * destlen * sinfo[1]
                        * cr.getMutiN()];
                tableInfo = new String[sinfo[0] * destlen * sinfo[1]
                        * cr.getMutiN()];
                CopyRange cpr;
                int index = -1;
                // 最近处理过的目标页，-1表示尚未处理任何页
                int lastSheet = -1;
                for (int k = 0; k < destlen; k++) {
                    if (destlen != 1 && cr.isMultiSheet()) {
                        srcSheet = sheets[k];
                    }
                    Sheet sheet1 = book.getSheet(sheets[k]);
                    // Chart sheets are skipped only when several sheets are targeted.
                    if (destlen != 1 && sheet1 != null && sheet1.isChartSheet())
                        continue;
                    {
                        if (!isInsertAndPaste) {
                            cpr = convertCopyRange(dstBook, sheets[k], r0, c0, pasteRowCount > 0 ? rc : rc * sinfo[0], cc
                                    * sinfo[1]);
                            String msg = cpr.pastable((byte) -1);
                            if (msg != "CORRECT") {
                                showError(msg);
                                enterPasteOK = false;
                                return null;
                            } else {
                                if (EIOModelUtilities.canClrLinkAddr(cpr.getSheet(), r0, c0, pasteRowCount > 0 ? rc : sinfo[0] * rc, sinfo[1]
                                        * cc) == 2) {
                                    enterPasteOK = false;
                                    return null;
                                }
                            }
                        }
                        BasicRange[][] range = cr.getRanges();
                        int l = range.length;
                        // Every row of getRanges() is walked with the width of the first row, and
                        // range must not be empty.
                        int f = range[0].length;
                        BasicRange t = null;
                        int r = r0;
                        for (int i = 0; i < sinfo[0]; i++) {
                            int c = c0;
                            for (int j = 1; j <= sinfo[1]; j++) {
                                int p = -1;
                                int rr = r;
                                for (int i1 = 0; i1 < l; i1++) {
                                    t = null;
                                    int cc1 = c;
                                    for (int j1 = 0; j1 < f; j1++) {
                                        t = range[i1][j1];
                                        ++index;
                                        dest[index] = new CopyRange(book,
                                                sheet1, rr, cc1,
                                                t.getRowCount() + rr - 1, t
                                                .getColumnCount()
                                                + cc1 - 1, false);
                                        // p walks multiClip in the same row-major order as range.
                                        // A stored clip is reused when it still carries cell data;
                                        // otherwise the block is rebuilt from the source sheet.
                                        comps[index] = (((CopyRange) cr.multiClip[++p].getData())
                                                .getCellsData() != null) ? cr.multiClip[p]
                                                : convertClip(srcBook, srcSheet, t.r0(),
                                                t.c0(), t
                                                .getRowCount(), t
                                                .getColumnCount(),
                                                mixOption);

                                        ClipItem item = comps[index];
                                        CopyRange copyRange = (CopyRange) item.getData();
                                        tableInfo[index] = ClipboardKit.getCopyTableInfo(copyRange.bookName,
                                                copyRange.sheetID, copyRange.row, copyRange.column, copyRange.rowCount,
                                                copyRange.columnCount);
                                        copyRange.setMulti(true);
                                        // Only the first processed sheet contributes to the
                                        // selection, so it is not repeated per sheet.
                                        if (lastSheet == -1) {
                                            select.add(dest[index].getSelect());
                                        }
                                        cc1 += t.getColumnCount();
                                    }
                                    // A block row's height is taken from its last piece, t, so
                                    // pieces within one row are expected to share a height.
                                    rr += t.getRowCount();
                                }
                                // Each column repeat moves right by the full width of the copied
                                // block, and each row repeat moves down by its full height.
                                c += cr.getColumnsCount();
                            }
                            r += cr.getRowsCount();
                        }
                        lastSheet = k;
                    }
                }
            } else {
                comps = new emo.clipboard.ClipItem[destlen
                        * areas.size()];
                dest = new CopyRange[destlen * areas.size()];
                tableInfo = new String[destlen * areas.size()];
                for (int j = 0, len = areas.size(); j < len; j++) {
                    int nSourceSheet = srcSheet;
                    temp = areas.get(j);
                    int[] sinfo = ClipboardKit
                            .getSizeForCopyPaste(rc, cc, temp, false);
                    int r0 = temp.r0();
                    int c0 = temp.c0();
                    temp.getRowCount();
                    temp.getColumnCount();
                    boolean first = true;
                    int columnCount = cc;
                    int rowCount = rc;
                    for (int loop = 0; loop < destlen; loop++) {
                        if (destlen != 1 && cr.isMultiSheet()) {
                            nSourceSheet = sheets[loop];
                        }
                        Sheet sheet1 = book.getSheet(sheets[loop]);
                        if (destlen != 1 && sheet1 != null && sheet1.isChartSheet())
                            continue;
                        {
                            // True when a multi-sheet clip is read from a sheet other than the
                            // source. Only then is the clip rebuilt; otherwise the original
                            // clipitem is reused.
                            boolean multiSheet = nSourceSheet != srcSheet;
                            int t;
                            int destRows, destCols;
                            // With a merged destination and merge checking on, a 1x1 source or a
                            // merged source pastes as a single cell. The merged case also forces a
                            // rebuilt 1x1 clip, and rowCount and columnCount stay 1 for the
                            // remaining sheets of this area.
                            if (ClipboardKit.isAMergeArea(dstBook,
                                    sheets[loop], temp)
                                    && !book.getParent().isMergeCheckOff()) {
                                if (rc == 1 && cc == 1) {
                                    destRows = 1;
                                    destCols = 1;
                                } else if (ClipboardKit
                                        .isAMergeArea(srcBook, nSourceSheet, row, col,
                                                rc, cc)) {
                                    destRows = 1;
                                    destCols = 1;
                                    multiSheet = true;
                                    rowCount = 1;
                                    columnCount = 1;
                                } else {
                                    destCols = cc;
                                    destRows = rc;
                                }
                                t = -2;
                            } else {
                                destRows = pasteRowCount > 0 ? rc : sinfo[0] * rc;
                                destCols = cc * sinfo[1];
                                t = -1;
                                if (!isInsertAndPaste) {
                                    if (sinfo[0] == 0) {
                                        showError("w10005");
                                        enterPasteOK = false;
                                        return null;
                                    }
                                }
                            }
                            // handle is shared across all areas and sheets, and it advances only
                            // for sheets that are not skipped.
                            handle++;
                            dest[handle] = convertCopyRange(dstBook, sheets[loop], r0, c0, destRows, destCols);
                            if (!isInsertAndPaste) {
                                String umsg = dest[handle].pastable((byte) t);
                                // Form sheets ignore the pastable message.
                                if (!sheet.isFormSheet() && umsg != "CORRECT") { // 验证单个表的选择范围
                                    showError(umsg);
                                    enterPasteOK = false;
                                    return null;
                                }
                                // A result of 2 aborts without a dialog here. The area checked is
                                // rc by cc from the area's top-left cell.
                                if (EIOModelUtilities.canClrLinkAddr(dest[handle].getSheet(), r0, c0, rc, cc) == 2) {
                                    enterPasteOK = false;
                                    return null;
                                }
                            }
                            if (first) {
                                select.add(dest[handle].getSelect());
                                first = false;
                            }
                            if (isInsertAndPaste) {
                                // Insert-paste always rebuilds the clip with the insert flag, even
                                // on the source sheet.
                                comps[handle] = convertClip(srcBook,
                                        nSourceSheet, row, col, rowCount,
                                        columnCount, true);
                            } else {
                                comps[handle] = multiSheet ? convertClip(srcBook,
                                        nSourceSheet, row, col, rowCount,
                                        columnCount, mixOption)
                                        : clipitem;
                            }
                            ClipItem item = comps[handle];
                            CopyRange copyRange = (CopyRange) item.getData();
                            tableInfo[handle] = ClipboardKit.getCopyTableInfo(copyRange.bookName,
                                    copyRange.sheetID, copyRange.row, copyRange.column, copyRange.rowCount,
                                    copyRange.columnCount);
                        }
                    }
                }
            }
            // Slots are clip items, destination ranges, the enlarged selection, and table info,
            // all indexed alike except the selection.
            Object[] objs = new Object[4];
            objs[0] = comps;
            objs[1] = dest;
            objs[2] = ClipboardKit.enlargeSelect(select);
            objs[3] = tableInfo;

            return objs;
        }
    }

    /**
     * 剪切数据的审阅
     */

    private static Object[] reviewCutRange(WorkBook book, Sheet sheet, int[] sheets,
                                           Vector<BasicRange> areas, ClipItem clipitem, byte attr, int mixOption) {
        CopyRange cr = (CopyRange) clipitem.getData();
        int row = cr.row;
        int col = cr.column;
        int rc = cr.rowCount;
        int cc = cr.columnCount;
        String srcBook = cr.getBookName();
        int srcSheet = cr.getSheetID();
        String dstBook = book.getBookName();
        int dstSheet = sheet.getID();
        // A cut pasted onto its own first area clears the clipboard and returns null without
        // marking a failure.
        boolean same = srcBook.equals(dstBook) && srcSheet == dstSheet;
        if (same) {
            if (cr.equalsSelect(areas.get(0), false)) {
                clearClipboard();
                return null;
            }
        } else {
            // A cut from another sheet or book pastes only onto the active sheet. This replaces
            // the caller's sheet list.
            sheets = new int[1];
            sheets[0] = dstSheet;
        }
        Vector<BasicRange> select = new Vector<BasicRange>();
        int destlen = sheets.length;
        BasicRange temp;
        int l;
        String msg;
        CopyRange[] dest = new CopyRange[destlen * areas.size()];
        ClipItem[] comps = new emo.clipboard.ClipItem[destlen
                * areas.size()];
        String[] tableInfo = new String[destlen * areas.size()];
        int nSheet = srcSheet;
        int index = -1;
        for (int j = 0, len = areas.size(); j < len; j++) {
            temp = areas.get(j);
            int r0 = temp.r0();
            int c0 = temp.c0();
            int rc0 = temp.getRowCount();
            int cc0 = temp.getColumnCount();
            // Bit 0x10 of attr enables the size check between the cut block and the target area.
            if ((attr & 0x10) > 0) {
                if (ClipboardKit.cannotCutPaste(rc, cc, rc0, cc0, r0, c0)) {
                    ErrorDialog.showMessage("w10006");
                    enterPasteOK = false;
                    return null;
                }
            }
            for (l = 0; l < destlen; l++) {
                // With a single target, nSheet stays the source sheet, so the original clipitem is
                // reused below.
                if (destlen != 1)
                    nSheet = sheets[l];
                if (isInsertAndPaste) {
                    comps[++index] = convertClip(srcBook, nSheet, row, col, rc, cc, true);
                } else {
                    comps[++index] = nSheet == srcSheet ? clipitem : convertClip(srcBook, nSheet, row, col, rc,
                            cc, mixOption);
                }
                dest[index] = convertCopyRange(dstBook, sheets[l], r0, c0, rc, cc);
                if (srcBook.equals(dstBook)) {
                    msg = ((CopyRange) comps[index].getData()).moveable((byte) (-16 - 1), true);
                } else {
                    msg = ((CopyRange) comps[index].getData()).moveable((byte) -1, true);
                }
                if (msg == "CORRECT") { // 源选定区域没有问题后，开始验证源与目标区

                    if (srcBook.equals(dstBook))
                        msg = dest[index].cutpastable((CopyRange) comps[index].getData(),
                                (byte) (-16 - 1));
                    else
                        msg = dest[index].cutpastable((CopyRange) comps[index].getData(),
                                (byte) -1);
                }
                // Table info is recorded before the validation result is checked.
                tableInfo[index] = ClipboardKit.getCopyTableInfo(srcBook, nSheet, row, col, rc, cc);

                if (msg != "CORRECT") {
                    ErrorDialog.showMessage(msg);
                    enterPasteOK = false;
                    return null;
                } else {
                    if (EIOModelUtilities.canClrLinkAddr(dest[index].getSheet(), r0, c0, rc, cc) == 2) {
                        enterPasteOK = false;
                        return null;
                    }
                }
                // This second check always runs against the original clip with flag -1, whichever
                // book is involved.
                msg = dest[index].cutpastable((CopyRange) clipitem.getData(), (byte) -1);
                // The selection is taken from the first target sheet only.
                if (l == 0)
                    select.add(dest[index].getSelect());
                if (msg != "CORRECT") {
                    ErrorDialog.showMessage(msg);
                    enterPasteOK = false;
                    return null;
                }
            }
        }
        // The layout differs from reviewCopyRange: here tableInfo is slot 2, and the unenlarged
        // selection is slot 3.
        Object[] objs = new Object[4];
        objs[0] = comps;
        objs[1] = dest;
        objs[2] = tableInfo;
        objs[3] = select;
        return objs;
    }

    public static void setCut(boolean cut) {
        isCut = cut;
    }

    public static void setPaintFlag(byte flag) {
        paintFlag = flag;
    }

    private static void showError(String key) {
        if (showError) {
            ErrorDialog.showMessage(key);
            showError = false;
        }
    }

    /**
     * Always false.
     */
    private static boolean showInsertDialog() {
        return false;
    }
}
