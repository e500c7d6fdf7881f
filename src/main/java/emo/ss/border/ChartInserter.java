/*
 * Builds a chart from the cell ranges selected on the active sheet and places it as a shape on a
 * sheet. prepareObjects is the required first step: it creates a chart row (rowHandle) and a copy
 * of it (shapeHandle) in parentAuxSheet, turns the ranges into link objects (selectedObjects) and
 * parallel series objects (seriesObjects), and records the type code and row handles on those
 * rows. insertChartAt and insertChartFromTemplate then move that row into the sheet's own
 * auxiliary sheet and wrap it in a ChartObject and a ShapeObject. setSelection instead hands the
 * row to placeOnSheet, which copies it to the destination sheet, sizes and centres the shape in
 * the visible pane and selects it. The fields persist between these calls, and clearState drops
 * the selection data after an insert.
 */
package emo.ss.border;

import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.cell.attr.IntValueAttr;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.chart.axis.ChartLayout;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.dialog.ErrorDialog;
import emo.hit.EditorView;
import emo.hit.SelectionEvent;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.CellRefObject;
import emo.sheet.DocumentManager;
import emo.config.SettingsAccessor;
import emo.sheet.undo.UndoableEdit;
import emo.ss.view.SheetView;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.g.sheetview.SheetShapeEventHandler;
import emo.ss.g.sheetview.ShapeLayoutAdjuster;
import emo.ss.layout.RangeUtil;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.data.CellAddress;
import emo.ss.model.format.BasicSup;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.Text;

import java.util.Vector;

import unnamed.Bounds;
import unnamed.Point2D;

public class ChartInserter {
    /**
     * Text of each cell linked from the chart row, filled by loadTexts; null when there are no
     * selected or series objects or no links.
     */
    private String[] cellStrings;
    /**
     * Handle of the row that holds selectedObjects, which is also written under key 16208; for
     * main type 9 it is the attribute index of sub-attribute 720896 instead.
     */
    private int objectsHandle;
    /**
     * Handle of the row that holds seriesObjects, also written under key 16203; for main type 9 it
     * is the attribute index of sub-attribute 655360.
     */
    private int othersHandle;
    /**
     * Title object read from sub-attribute 786432 of the chart row; syncTextObject treats type
     * 4325376 as a Text and type 3670016 as a ShapeTextObject.
     */
    private AbstractAttr textObject;

    /**
     * Shape created by placeOnSheet; while it is non-null, placeOnSheet creates no new shape, and
     * for chartKind 5 outside modes 1 and 2 it reuses this shape's chart.
     */
    private ShapeObject chartObject;
    /**
     * The value 5 makes placeOnSheet reuse an existing chart and its shapes instead of always
     * creating a new ChartObject.
     */
    protected int chartKind;
    /**
     * When non-null, clearState releases it and clears the cells of the rowHandle row.
     */
    protected ChartView chartModel;
    /**
     * True when AutoFill.getText returned non-empty text during prepareObjects.
     */
    protected boolean hasLabel;
    /**
     * Main chart type; 9 takes the fixed-count branch in prepareObjects, and 3 lets syncTextObject
     * read a title even when several ranges are selected.
     */
    private int mainType;
    /**
     * One ObjectLinkAttr per selected range, from AutoFill.getBorderCache; prepareObjects sets
     * each one's value to its position.
     */
    private Object[] selectedObjects;
    /**
     * IntValueAttr objects parallel to selectedObjects; entry i holds i, also stored under key
     * 16244.
     */
    private Object[] seriesObjects;
    /**
     * Chooses the chart source in placeOnSheet: 1 is the chart in the active cell, 2 is the
     * application chart of the main sheet, and any other value uses chartObject's content; 2 also
     * requires an unprotected book structure.
     */
    private int mode = 0;
    /**
     * Row in auxSheet that holds the chart after it is moved or copied; -1 until then.
     */
    protected int auxHandle = -1;
    /**
     * Chart row created in parentAuxSheet by each prepareObjects call.
     */
    protected int rowHandle = -1;
    /**
     * Copy of the rowHandle row; it receives the object and series handles and the pattern index.
     */
    protected int shapeHandle = -1;

    private int subType = -1;
    /**
     * Copied from AutoFill.isEnabled into bit 8 of attribute -197 on the chart row.
     */
    private boolean cacheFlag = true;
    /**
     * Current title text, kept without the trailing newline that the stored text carries.
     */
    private String textValue = "";
    private String labelText = "";
    private String titleText = "";
    private String nameText = "";
    private String formulaText = "";

    private String captionText = "";

    private String dataString = "";
    /**
     * 0 while usable, -1 when nothing visible can be charted, 3 when a type-9 selection has the
     * wrong number of ranges; setSelection reports 3 as message w10079.
     */
    protected int state = 0;

    protected Sheet sheet;
    /**
     * Same sheet as sheet at construction; it supplies the selection and is checked for all rows
     * being hidden.
     */
    protected Sheet activeSheet;

    protected AuxSheet auxSheet;
    /**
     * Sheet of the owning book whose ID matches auxSheet's; prepareObjects builds the chart rows
     * here.
     */
    protected AuxSheet parentAuxSheet;
    private String bookName;
    private String sheetName;
    /**
     * Only with the value 0 may placeOnSheet move the chart to another sheet of the book.
     */
    protected int appType;

    /**
     * With hide true, the clipboard, the dashed copy range and the configuration are left
     * untouched, so mainType stays 0 and subType stays -1 until setSelection sets them.
     */
    public ChartInserter(Sheet sheet, boolean hide, boolean init, ShapeObject object) {
        this.sheet = sheet;
        activeSheet = sheet;
        auxSheet = this.sheet.getAuxSheet();
        parentAuxSheet = this.sheet.getParent().getOwner().getSheetByIndex(auxSheet.getID());
        bookName = sheet.getParent().getName();
        sheetName = sheet.getName();
        appType = MainApp.getApplicationType();
        if (!hide) {
            EIODataTransfer.clearClipboard();
            MainApp.getActiveTable().clearSheetDashRange(sheet.getID());
            initFromSettings();
        }
    }

    /**
     * 读取配置中的图表类型
     */
    private int readConfigValue() {
        // Any non-Integer attribute, null included, yields 0, which initFromSettings splits into
        // main type 0 and subtype 0.
        int val;
        Object obj = DocumentManager.getAttribute(0, 8, 3);
        if (obj instanceof Integer) {
            val = ((Integer) obj).intValue();
        } else {
            val = 0;
        }
        return val;
    }

    /**
     * 从要插入图表的区域载入标签数据
     */
    private void loadTexts() {
        // Empty selection or series arrays mean no texts; otherwise one entry per link of the
        // chart row, read in the order getLinkIndexes gives.
        int len;
        if (selectedObjects == null || selectedObjects.length == 0 || seriesObjects == null
                || seriesObjects.length == 0) {
            cellStrings = null;
        } else if ((len = CellAttrUtil.getLinkCount(parentAuxSheet, rowHandle)) > 0) {
            // The array is reused when the link count is unchanged, so entries from an earlier
            // call are overwritten in place.
            if (cellStrings == null || cellStrings.length != len)
                cellStrings = new String[len];
            int[] eids = CellAttrUtil.getLinkIndexes(parentAuxSheet, rowHandle, true);
            for (int i = 0; i < len; i++) {
                cellStrings[i] = CellValueUtil.getCellText(parentAuxSheet, rowHandle, eids[i], 2);
            }
        } else
            cellStrings = null;
    }

    /**
     * 设置目标图表的标题文本
     */
    private void syncTextObject() {
        // Does nothing until prepareObjects has filled selectedObjects; it updates textObject and
        // textValue from the chart row's title sub-attribute.
        if (selectedObjects != null) {
            int m = selectedObjects.length;
            textObject = CellAttrUtil.getMarkObject(parentAuxSheet, rowHandle, 786432, 0);

            // A title held as a ShapeTextObject is left as it is, and so is textValue.
            if (textObject != null && textObject.getDoorsObjectType() == 3670016) {
                return;
            }
            // Bit 0 of attribute -187 is the flag setTextContent writes from its isUserDefine
            // argument; only with that bit set is the title rebuilt or dropped.
            if (m == 1 || mainType == 3) {
                if (CellAttrUtil
                        .hasBit(CellAttrUtil.findAttrIndex(parentAuxSheet, rowHandle, 786432, 0, -187), 0)) {

                    // The first link's key 16240 entry chooses the source: Integer.MAX_VALUE or an
                    // odd value means a range attribute, any other value a cell object under key
                    // 32758.
                    int eid = CellOps
                            .getEncodedCellRef(((ObjectLinkAttr) selectedObjects[0]).getOthers(), 16240);
                    String value = null;
                    SheetRefAttr soa = null;
                    if (eid == Integer.MAX_VALUE || (eid & 1) != 0) {
                        soa = AutoFill.getRangeAttr(
                                (ObjectLinkAttr) selectedObjects[0], 16236, parentAuxSheet, rowHandle);
                    } else {
                        value = (String) CellOps.getAuxCellObject(
                                ((ObjectLinkAttr) selectedObjects[0]).getOthers(), 32758, parentAuxSheet);
                    }

                    // With neither a range nor a text, the title sub-attribute is removed;
                    // otherwise the title becomes the text of the first series' cell, so the value
                    // read above only tests that a source exists.
                    if (value == null && soa == null) {
                        textObject = null;
                        textValue = "";
                        CellAttrUtil.removeSubAttr(parentAuxSheet, rowHandle, 786432, 0);
                    } else {
                        value = CellValueUtil
                                .getCellText(parentAuxSheet, rowHandle,
                                        ((IntValueAttr) seriesObjects[0]).getValue());
                        if (value != null) {
                            setTextContent(value, true);
                        }
                    }
                }
            } else {
                // Several ranges under any main type but 3: a flagged title is dropped, and the
                // flag value read before the removal is written back under key -187 unless it is
                // Integer.MAX_VALUE.
                if (CellAttrUtil
                        .hasBit(CellAttrUtil.findAttrIndex(parentAuxSheet, rowHandle, 786432, 0, -187),
                                0)) {
                    textObject = null;
                    textValue = "";
                    int mode = CellAttrUtil
                            .lookupAttrFlagged(parentAuxSheet, rowHandle, 786432, 0, -187, false);
                    CellAttrUtil.removeSubAttr(parentAuxSheet, rowHandle, 786432, 0);
                    if (mode != Integer.MAX_VALUE) {
                        CellAttrUtil.clearAttrByKey(parentAuxSheet, rowHandle, 786432, 0, -187, mode);
                    }
                }
            }
            // Stored texts end in the newline setTextContent appends, so one character is cut off:
            // "Sales\n" becomes "Sales".
            if (textObject == null) {
                textValue = "";
            } else {
                if (textObject.getDoorsObjectType() == 4325376) {
                    textValue = String.valueOf(((Text) textObject).getText());
                    textValue = textValue.substring(0, textValue.length() - 1);
                } else if (textObject.getDoorsObjectType() == 3670016) {
                    textValue = ((ShapeTextObject) textObject).getText();
                    textValue = textValue.substring(0, textValue.length() - 1);
                }
            }
        }
    }

    /**
     * 取得非隐藏对象的个数
     */
    private int countNonEmptyObjects() {
        // Starts from the number of ranges and subtracts each hidden one: 4 ranges with 1 hidden
        // gives 3; null or empty gives 0.
        int count = 0;
        if (selectedObjects == null || selectedObjects.length == 0) {
        } else {
            int t = count = selectedObjects.length;
            for (int i = 0; i < t; i++) {
                if (CellValueUtil
                        .isHiddenRange(parentAuxSheet, rowHandle, (ObjectLinkAttr) selectedObjects[i])) {
                    count--;
                }
            }
        }
        return count;
    }

    /**
     * 在缺省位置插入图表
     */
    public ShapeObject insertChart(Vector vector) {
        // insertChartAt writes its types argument under key 16209 after prepareObjects has written
        // the packed code there, so mainType passed here is the value kept.
        return insertChartAt(vector, 100.0F, 100.0F, mainType);
    }

    /**
     * 在指定位置,插入该类型的图表
     *
     * @param select 选中的区域构成的辅助对象的向量
     * @return 返回插入的图表对象
     */
    public ShapeObject insertChartAt(Vector select, float x, float y, int types) {
        // Returns null only when prepareObjects fails; otherwise the shape is already added to the
        // sheet and selected.
        ShapeObject shape;
        if (!prepareObjects(select)) {
            shape = null;
        } else {
            // The row is moved from parentAuxSheet into the sheet's auxiliary sheet, and auxHandle
            // becomes the moved row that the new ChartObject is bound to.
            CellAttrUtil.setOtherInt(parentAuxSheet, rowHandle, 196608, 16209, types);
            auxSheet = sheet.getAuxSheet();
            auxHandle = CellOps.moveRowBetweenSheets(parentAuxSheet, rowHandle, auxSheet, auxHandle,
                    parentAuxSheet.getID(), auxSheet.getID());
            ChartObject chart = new ChartObject(auxSheet, auxHandle);
            chart.bindSheet(auxSheet);
            shape = new ShapeObject(auxSheet, chart, 1, null);
            // Right-to-left sheets mirror x against the total column width. Otherwise the chart
            // goes to x, y at 60% of the default size; with pixelScale 1 that is 216 by 120.
            if (sheet.getRightToLeftForTable()) {
                shape.setBounds3(sheet.getTotalColumnWidth() - x -
                        360.0F * UnitUtil.pixelScale, y, (int) (360.0F * UnitUtil.pixelScale), (int) (200.0F * UnitUtil.pixelScale));
            } else {
                shape.setBounds3(x, y, (int) (360.0F * UnitUtil.pixelScale * 0.6), (int) (200.0F * UnitUtil.pixelScale * 0.6));
            }
            // The shape is added, its row is flagged for layout, a selection event selects it, and
            // clearState then drops the selection arrays and texts.
            sheet.getShapeModel().addObject(shape);
            CellAttrUtil.setLayoutDirty(auxSheet,
                    auxHandle, true);
            sheet.getShapeModel().fireStateChangeEvent(
                    SelectionEvent.createMulti(MainApp.getActiveMediator().getView(), shape, true));
            clearState();
        }
        return shape;
    }

    /**
     * 根据模板来插入一个图表
     *
     * @param select     选中区域
     * @param chartView1 提供位置和大小的图形对象
     * @param chartView2 提供图表类型的图表
     * @return 返回插入的图表对象
     */
    public ShapeObject insertChartFromTemplate(Vector select, float x, float y,
                                               ShapeObject chartView1, ChartView chartView2) {
        // Same steps as insertChartAt, except that the type and the bounds come from the two
        // template objects.
        ShapeObject shape;
        if (!prepareObjects(select)) {
            shape = null;
        } else {
            // 高16位为主类型,低16位为子类型
            int types = (chartView2.getChartType() << 16) + chartView2.getChartSubType();
            CellAttrUtil.setOtherInt(parentAuxSheet, rowHandle, 196608, 16209, types);
            auxSheet = sheet.getAuxSheet();
            auxHandle = CellOps.moveRowBetweenSheets(parentAuxSheet, rowHandle, auxSheet, auxHandle,
                    parentAuxSheet.getID(), auxSheet.getID());
            ChartObject chart = new ChartObject(auxSheet, auxHandle);
            chart.bindSheet(auxSheet);
            shape = new ShapeObject(auxSheet, chart, 1, null);
            // the template shape's position and size (getOriginX/Y: its anchor plus offset)
            shape.setBounds3(chartView1.getOriginX(), chartView1.getOriginY(), chartView1.getWidth(),
                    chartView1.getHeight());
            sheet.getShapeModel().addObject(shape);
            CellAttrUtil.setLayoutDirty(auxSheet,
                    auxHandle, true);
            sheet.getShapeModel().fireStateChangeEvent(
                    SelectionEvent.createMulti(MainApp.getActiveMediator().getView(), shape, true));
            clearState();
        }
        return shape;
    }

    protected void initFromSettings() {
        // 配置值 = 主类型 * 100 + 子类型
        int types = readConfigValue();
        mainType = types / 100;
        subType = types % 100;
    }

    /**
     * 设置选择状态
     *
     * @param types     主类型
     * @param subType   子类型
     * @param sheetName 图表所在的工作表名
     */
    public void setSelection(int types, int subType, int mode1, String sheetName, CellAddress pasteCell) {
        // An invalid main type falls back to 0, and a subtype over the limit for that type falls
        // back to 0, before the selection is prepared.
        if (AutoFill.isInvalidLevel(types)) {
            types = 0;
        }

        if (AutoFill.exceedsLimit(types, subType)) {
            subType = 0;
        }

        mainType = types;
        this.subType = subType;
        // The ranges come from activeSheet's current selection; nothing is placed when
        // prepareObjects fails.
        Vector vector = activeSheet.getSelectVector();
        if (prepareObjects(vector)) {
            if (state == 3) {
                ErrorDialog.showMessage("w10079");
            } else {
                // A null name keeps the sheet name read at construction.
                if (sheetName != null) {
                    this.sheetName = sheetName;
                }
                placeOnSheet(this.sheetName);
            }
        }
    }

    /**
     * Empty or null text removes the title sub-attribute; any other text is stored with a newline
     * appended, and textValue gets it without one.
     */
    protected void setTextContent(String textContent, boolean isUserDefine) {
        if (textContent == null || textContent.length() == 0) {
            textObject = null;
            textValue = "";
            CellAttrUtil.removeSubAttr(parentAuxSheet, rowHandle, 786432, 0);
        } else {
            // With no title yet, a new Text is built from the attribute found under (196608, 10)
            // and stored as sub-attribute 786432.
            if (textObject == null) {
                Text doc = new Text(
                        CellAttrUtil.lookupAttr(parentAuxSheet, rowHandle, 196608, 10),
                        textContent.concat("\n").toCharArray(),
                        parentAuxSheet);
                textObject = doc;
                CellAttrUtil.updateObjectAttr(parentAuxSheet, rowHandle, 786432, 0, doc);
            } else {
                if (textObject.getDoorsObjectType() == 4325376) {
                    Text doc = (Text) textObject;
                    doc.setText(textContent.concat("\n").toCharArray());
                } else {
                    // A ShapeTextObject title is rewritten through its attribute id; rowCount is
                    // called first when the (196608, 10) lookup is negative.
                    if (CellAttrUtil.lookupAttr(parentAuxSheet, rowHandle, 196608, 10) < 0) {
                        CellAttrUtil.rowCount(parentAuxSheet);
                    }
                    CellAttrUtil
                            .setTextAttr(parentAuxSheet, rowHandle, 786432, 0,
                                    textContent.concat("\n"),
                                    ((ShapeTextObject) textObject).getAttrsId());
                }
            }
        }

        // Bit 0 of attribute -187 is set to isUserDefine and written back; syncTextObject reads it
        // to decide whether to refresh or drop the title.
        int attrIdx = CellAttrUtil
                .findAttrIndex(parentAuxSheet, rowHandle, 786432, 0, -187);
        attrIdx = CellAttrUtil.applyBit(attrIdx, isUserDefine, 0);
        CellAttrUtil.clearAttrByKey(parentAuxSheet, rowHandle, 786432, 0, -187, attrIdx);

        textValue = textContent;
    }

    /**
     * Copies the prepared chart row to the destination sheet's auxiliary sheet and shows it there;
     * returns false after a protection message, and true on success or when the active sheet has
     * all rows hidden.
     */
    protected boolean placeOnSheet(String destSheetName) {
        if (this.mode == 2 && sheet.getParent().getWorkBook().isProtectBookStructure()) {
            ErrorDialog.showMessage("w11414");
            return false;
        }

        WorkBook book;
        Rectangle wh = new Rectangle();
        book = sheet.getBook();
        AuxSheet dest = null;
        Sheet destsheet = null;
        int extdefreRow = -1;
        int chartSpace = 0;
        // Another sheet is a target only when appType is 0 and the name resolves to a sheet with a
        // different ID; a protected target stops with w11393.
        if (appType == 0 && book.getSheet(destSheetName).getID() != sheet.getID()) {
            destsheet = book.getSheet(destSheetName);
            if (destsheet != null && destsheet.isProtected()) {
                ErrorDialog.showMessage("w11393");
                return false;
            }
            dest = destsheet.getAuxSheet();
            // The row referenced by key 32703 on the chart row is copied into the target's
            // auxiliary sheet; its new index is written on the copied chart row further down.
            int extdefre = CellAttrUtil
                    .lookupAttrNoCreate(auxSheet, auxHandle, 196608, 32703);
            extdefreRow = CellOps
                    .resolveCellCopy(32703, extdefre, auxSheet,
                            destsheet.getAuxSheet(), 1);
            // A target that is the active sheet with all rows hidden ends here with true and no
            // chart placed.
            if (activeSheet != null && AutoFill.isAllRowsHidden(activeSheet)
                    && activeSheet.getID() == destsheet.getID() && activeSheet.getParent().getBookId() ==
                    destsheet.getParent().getBookId())
                return true;
        } else {
            if (book != null && book.getSheet(destSheetName) != null && book.getSheet(destSheetName).isProtected()) {
                ErrorDialog.showMessage("w11393");
                return false;
            }
        }
        if (activeSheet != null && AutoFill.isAllRowsHidden(activeSheet)
                && activeSheet.getID() == sheet.getID() && activeSheet.getParent().getBookId() ==
                sheet.getParent().getBookId()) {
            return true;
        }
        ShapeObject[] source = null;
        ChartObject chart = null;
        // For chartKind 5 the existing chart and its shapes are captured, so the row copy below
        // can keep their connections.
        if (chartKind == 5) {
            if (mode == 1) {
                chart = (ChartObject) sheet.getCellValue(sheet.getActiveRow(), sheet.getActiveColumn());
            } else if (mode == 2) {
                chart = book.getApplicationChart(sheet.getMainSheet().getID());
                source = CellAttrUtil.listShapes(chart.getSheet(), chart.getCellIndex());
                ChartView ctx = chart.prepareChart();
                ChartLayout chartArea = ctx.getChartArea();
                Rectangle bounds = chartArea.getPlotBounds();
                boolean outofchart = false;
                if (source != null) {
                    // The shapes are tested against the plot rectangle in the chart's space, the
                    // rectangle the else branch below takes (isOutsideBounds reads only the
                    // rectangle).
                    Rectangle plot = new Rectangle(bounds.x + chartArea.getX(), bounds.y + chartArea.getY(),
                            bounds.width, bounds.height);
                    outofchart = ChartRenderer
                            .isOutsideBounds(source, chartArea.getX(), chartArea.getY(), plot);
                }
                // A zero-area plot, or any shape outside it, yields the whole model size;
                // otherwise the plot rectangle shifted by the chart area: plot (10, 20, 300, 200)
                // with the area at (5, 5) gives (15, 25, 300, 200).
                if (bounds.width * bounds.height == 0 || outofchart) {
                    wh.setBounds(0, 0, ctx.getModelWidth(), ctx.getModelHeight());
                } else {
                    double x = (bounds.getX() + chartArea.getX());
                    double y = (bounds.getY() + chartArea.getY());
                    wh.setBounds((int) x, (int) y, (int) bounds.getWidth(),
                            (int) bounds.getHeight());
                }
            } else {
                chart = (ChartObject) chartObject.getContent();
                chartSpace = chartObject.getClampedMode();
                source = CellAttrUtil.listShapes(chart.getSheet(), chart.getCellIndex());
            }
        }

        // Without another target sheet the copy goes to this sheet's auxiliary sheet.
        if (dest == null) {
            dest = auxSheet;
        }
        // Copies the chart row built by prepareObjects into dest and returns the new row, to which
        // everything below is bound.
        int row = CellOps
                .copyRowToSheet(parentAuxSheet, rowHandle, dest, -1, 33554432);
        if (extdefreRow != -1) {
            CellAttrUtil.setOtherInt(dest, row, 196608, 32703, extdefreRow);
        }

        // Connections between the captured shapes are copied onto the shapes of the new row.
        ShapeObject[] current = CellAttrUtil.getShapes(dest, row, true);
        if (source != null && current != null) {
            GeometryUtil.copyConnections(source, current);
        }
        // For a reused chartObject chart, the old auxHandle row is cleared when the target is this
        // sheet or appType is above 0.
        if (chartKind == 5 && mode != 1 && mode != 2) {
            if (appType == 0 && sheet.getID() == book.getSheet(destSheetName).getID()) {
                CellOps.clearRowCells(auxSheet, auxHandle, auxSheet.getID());
            } else if (appType > 0 || sheet.getID() == book.getSheet(destSheetName).getID()) {
                CellOps.clearRowCells(auxSheet, auxHandle, auxSheet.getID());
            }
        }
        // A chart captured above is re-pointed at the new row and sheet; otherwise a fresh
        // ChartObject wraps the row.
        if (chart == null) {
            chart = new ChartObject(dest, row);
        } else {
            chart.setCellIndex(row);
            chart.bindSheet(dest);
        }
        ChartView ctxChart = chart.prepareChart();
        if (!SettingsAccessor.isInteractive()) {
            ctxChart.getLabelFont(-1, false);
        }
        ObjectEditor mediator = MainApp.getActiveTable().getMediator();
        ShapeObject[] objects = mediator.getModel().getCurrentObjects();
        // Every current type-3 object holding a chart has its cached state cleared.
        if (objects != null) {
            for (int i = 0, len = objects.length; i < len; i++) {
                if (objects[i] != null && objects[i].getObjectType() == 3) {
                    if (objects[i].getContent() instanceof ChartObject) {
                        ((ChartObject) objects[i].getContent()).setCached(false);
                    }
                }
            }
        }

        if (destsheet == null) {
            destsheet = sheet;
        }
        // The destination sheet becomes the book's active sheet before the shape is positioned.
        book.setActiveSheet(destsheet.getID());
        SheetView creator = MainApp.getActiveTable();
        EditorView view = mediator.getView();
        if (chartObject == null) {
            // Default size 360 by 200 scaled by pixelScale: with pixelScale 1.5 that is 540 by
            // 300.
            int width = (int) (360.0F * UnitUtil.pixelScale);
            int height = (int) (200.0F * UnitUtil.pixelScale);
            // On a chart sheet the size is stored unscaled under keys 16198 and 16197, and the
            // shape goes into the application chart's own view rather than the sheet's shape
            // model.
            if (destsheet.getSheetChartFlag()) {
                CellAttrUtil.setOtherInt(dest, row, 196608, 16198, (int) (height / UnitUtil.pixelScale));
                CellAttrUtil.setOtherInt(dest, row, 196608, 16197, (int) (width / UnitUtil.pixelScale));
                ChartView chartView = destsheet.getApplicationChart().prepareChart();
                ctxChart.setISheet(dest);
                chartObject = new ShapeObject(dest, chart, 1, null, chartView.getChartMediator());
                chartView.getChartMediator().deSelectAll();
                if (!SettingsAccessor.isInteractive()) {
                    chartObject.setSelectable(true);
                }
                int viewheight = CellAttrUtil
                        .lookupAttrNoCreate(dest, chartView.chartIndex, 196608, 16198);
                int viewwidth = CellAttrUtil
                        .lookupAttrNoCreate(dest, chartView.chartIndex, 196608, 16197);
                // Centred in the chart view and clamped to the stored view size: a view of 800 by
                // 600 with 360 by 200 puts the origin at (220, 200).
                chartObject.setBounds3(chartView.getWidth() / 2 - width / 2,
                        chartView.getHeight() / 2 - height / 2, width > viewwidth ? (float) viewwidth : width,
                        height > viewheight ? (float) viewheight : height);
                chartView.getChartShapeModel().addObject(chartObject);
                chartView.getChartMediator().synchronizeState(chartObject);
                ctxChart.setWidthScale(1.0F);
                ctxChart.setHeightScale(1.0F);
                chart.beginEdit(chartView.getChartCanvas(), chartView.getWidth() / 2 - width / 2,
                        chartView.getHeight() / 2 - height / 2, width, height,
                        0.0, 1.0F);
                ctxChart.setScale(1.0F);
                chart.prepareChart().getChartMediator().setView(chartView.getChartMediator());
            } else { //创建图表对象
                // On an ordinary sheet the shape is added through an undoable edit and placed in
                // the pane the user is looking at.
                chartObject = new ShapeObject(dest, chart, 1, null, creator.getMediator());
                chartObject.setOthers16011(chartSpace);

                UndoableEdit ue = destsheet.getShapeModel().addObject(chartObject);
                MainApp.getActiveMediator().fireUndoableEditUpdate(ue, "图表");
                chartObject.setSelectable(true);
                // Each of the split or freeze types 4, 8 and 12 selects regions 2, 1 and 3, whose
                // bounds are shifted by the absolute region location; any other type uses region 0
                // plus its start offsets.
                int which = creator.getActiveSheetViewID(); //得到所属的表区域号
                Sheet sheet = dest.getParent().getWorkBook().getSheet();
                int part = sheet.getSplitFreezeType(which);
                Rectangle partBounds = null;
                if (view instanceof SheetObjectView) {
                    SheetObjectView aview = (SheetObjectView) view;
                    if (part == 4) {
                        partBounds = creator.getRegionBounds(2);
                        Point2D point = aview.getRegionLocation(creator, sheet, 2);
                        partBounds.x += Math.abs(point.getX());
                        partBounds.y += Math.abs(point.getY());
                    } else if (part == 8) {
                        partBounds = creator.getRegionBounds(1);
                        Point2D point = aview.getRegionLocation(creator, sheet, 1);
                        partBounds.x += Math.abs(point.getX());
                        partBounds.y += Math.abs(point.getY());
                    } else if (part == 12) {
                        partBounds = creator.getRegionBounds(3);
                        Point2D point = aview.getRegionLocation(creator, sheet, 3);
                        partBounds.x += Math.abs(point.getX());
                        partBounds.y += Math.abs(point.getY());
                    } else {
                        partBounds = creator.getRegionBounds(0);
                        partBounds.x += creator.getRegionStartX(0);
                        partBounds.y += creator.getRegionStartY(0);
                    }
                }
                // The default size is capped by the pane: a pane 300 wide with pixelScale 1 gives
                // sw 300.
                int sw = partBounds.width < 360.0F * UnitUtil.pixelScale ?
                        partBounds.width : (int) (360.0F * UnitUtil.pixelScale);
                int sh = partBounds.height < 200.0F * UnitUtil.pixelScale ?
                        partBounds.height : (int) (200.0F * UnitUtil.pixelScale);
                // The vertical scale is the view scale divided by the width-to-height scale; with
                // view scale 2 and ratio 1, a pane 800 wide becomes 400 in model units.
                double magx = view.getViewScale();
                double magy = magx / view.getWHScale();
                // 换算为模型坐标
                partBounds.x = (int) (partBounds.x / magx);
                partBounds.y = (int) (partBounds.y / magy);
                partBounds.width = (int) (partBounds.width / magx);
                partBounds.height = (int) (partBounds.height / magy);
                int width1 = (int) (sw / magx);
                int height2 = (int) (sh / magy);
                Bounds.Insets2 insets = SheetShapeEventHandler.getShapeBounds(view);
                // 图表居中放在可见区域内
                double x = partBounds.getX() + partBounds.getWidth() / 2.0 - width1 / 2;
                if (x < 0.0) {
                    x = 1.0;
                }
                if (width1 + x > insets.width) {
                    x = insets.width - width1;
                }

                double y = partBounds.getY() + partBounds.getHeight() / 2.0 - height2 / 2;
                if (y < 0.0) {
                    y = 1.0;
                }
                if (height2 + y > insets.height) {
                    y = insets.height - height2;
                }
                // Right-to-left sheets mirror x against the total column width: total 1000, x 210
                // and width1 180 give left 610 and right 790.
                if (destsheet.getRightToLeftForTable()) {
                    chartObject
                            .setBounds((int) (destsheet.getTotalColumnWidth() - x - width1), (int) y, (int) (destsheet.getTotalColumnWidth() - x), (int) y + height2);
                } else {
                    chartObject.setBounds((int) x, (int) y, (int) x + width1, (int) y + height2);
                }
                // the cells the chart lies over, by which the sheet's panes find it to paint
                ShapeLayoutAdjuster.updateAnchors(chartObject, destsheet);
                // The placed size is stored unscaled under keys 16198 and 16197, as in the
                // chart-sheet branch.
                CellAttrUtil.setOtherInt(dest, row, 196608, 16198, (int) (height2 / UnitUtil.pixelScale));
                CellAttrUtil.setOtherInt(dest, row, 196608, 16197, (int) (width1 / UnitUtil.pixelScale));
                // For chartKind 5 the chart's shape model reloads its id table from the stored
                // shape references and its selection is cleared.
                if (chartKind == 5) {
                    CellRefObject cro = CellAttrUtil.getShapeRefs(ctxChart.editHelper, ctxChart.chartIndex);
                    if (cro != null) {
                        ctxChart.getChartShapeModel().loadIdTable(cro);
                        ctxChart.getChartMediator().deSelectAll();
                    }
                }
                creator.getMediator().synchronizeState(chartObject);
                creator.getMediator().setObjectSelected(false);
            }
        }

        // Data and layout of the new row are flagged so the chart rebuilds both.
        CellAttrUtil.setDataDirty(dest, row, true);

        CellAttrUtil.setLayoutDirty(dest, row, true);

        // The document now has changes (edit flags, as LinkResolver marks it after a link).
        // SheetContext.refresh() would release the whole document.
        destsheet.getParent().save();
        // Outside interactive mode, data and layout are prepared at once and recalculation is
        // switched off.
        if (!SettingsAccessor.isInteractive()) {
            ctxChart.setNeedLayout(true);
            ctxChart.setNeedRefreshData(true);
            ctxChart.prepareData();
            ctxChart.setRecalc(false);
        }
        // Selects the new shape on the destination sheet and clears the application chart's
        // selected item.
        destsheet.getShapeModel()
                .fireStateChangeEvent(SelectionEvent.createMulti(view, chartObject, true));
        ChartObject appChart = destsheet.getApplicationChart();
        if (appChart != null) {
            appChart.prepareChart().setSelectedItem(-1);
        }
        // Outside interactive mode on a non-chart sheet the mediator selects the shape as well.
        if (!SettingsAccessor.isInteractive() && !destsheet.getSheetChartFlag()) {
            creator.getMediator().select(chartObject, true, true, true);
        }
        if (!SettingsAccessor.isInteractive()) {
            // not inside a group (Alignment.findConnector gives the outermost group, null for none)
            if (Alignment.findConnector(chartObject) == null) {
                ctxChart.getLabelFont(-1, false);
                ctxChart.getChartMediator().deSelectAll(false);
            }
            AutoFill.initialize(ctxChart);
        }

        return true;
    }

    /**
     * 检查是否没有可用的对象
     */
    protected boolean hasNoPendingObjects() {
        // True when there is no selection or every range is hidden; otherwise the hidden ranges
        // are subtracted from the range count and the result compared with 0.
        boolean state = false;
        if (selectedObjects == null || countNonEmptyObjects() == 0) {
            state = true;
        } else {
            int cnt = selectedObjects.length;
            int t = cnt;
            for (int i = 0, len = cnt; i < len; i++) {
                ObjectLinkAttr oa = (ObjectLinkAttr) selectedObjects[i];
                if (CellValueUtil.isHiddenRange(parentAuxSheet, rowHandle, oa)) {
                    cnt--;
                }
            }
            state = cnt == 0;
        }
        return state;
    }

    /**
     * 初始化图表可编辑对象在辅助工作表的数据
     *
     * @param select 选中的区域构成的向量
     * @return 初始化成功? true:false
     */
    protected boolean prepareObjects(Vector select) {
        // Each call creates a fresh chart row and its copy in parentAuxSheet, replacing rowHandle
        // and shapeHandle from earlier calls; it returns false only when AutoFill.buildFromRanges
        // reports an error.
        boolean prepareSuccess = true;
        boolean xy = false;

        rowHandle = parentAuxSheet.setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
        shapeHandle = CellOps
                .copyRowToSheet(parentAuxSheet, rowHandle, parentAuxSheet, -1, 33554432);
        state = 0;
        // A null selection leaves state -1 and still returns true.
        if (select == null) {
            state = -1;
        } else {
            Vector<BasicRange> mergedSelect = new Vector<BasicRange>();

            // When adjusting a range changes the number of ranges, the loop restarts from the
            // first range, ending only after a full pass leaves the count unchanged.
            int m = select.size();
            for (int i = 0; i < m; i++) {
                select = RangeUtil.adjustRanges(select, activeSheet, (BasicRange) select.get(i));
                if (m != select.size()) {
                    m = select.size();
                    i = -1;
                }
            }
            // 去掉选择区域被包含的情况
            AutoFill.removeNestedRanges(select);

            // each range grown to the merged areas it cuts into (ClipboardKit.checkSelectVector)
            mergedSelect = ClipboardKit.checkSelectVector(activeSheet, select);

            // A single-cell selection is grown by expandToBlock to the block around that cell.
            if (mergedSelect.size() == 1) {
                BasicRange br = mergedSelect.elementAt(0);
                int srow = br.getStartRow();
                int scol = br.getStartColumn();
                int erow = br.getEndRow();
                int ecol = br.getEndColumn();
                if ((srow == erow) && (scol == ecol)) {
                    AutoFill.expandToBlock(activeSheet, srow, scol, mergedSelect);
                }
            }
            // If the result is still one cell and that cell is empty, state becomes -1 and the
            // method returns true without building anything.
            if (mergedSelect != null && mergedSelect.size() == 1) {
                BasicRange range = mergedSelect.get(0);
                if (range.getStartColumn() == range.getEndColumn()
                        && range.getStartRow() == range.getEndRow()) {
                    if (activeSheet.getCell(range.getStartRow(), range.getStartColumn()) == null) {
                        state = -1;
                        return prepareSuccess;
                    }
                }
            }

            // True when the book of the auxiliary sheet, or of its parent context if there is one,
            // differs from the active sheet's book; buildFromRanges gets this flag.
            boolean taptap = parentAuxSheet.getParent().getParentContext() != null ? parentAuxSheet.getParent()
                    .getParentContext().getBookId() != activeSheet.getParent().getBookId() : parentAuxSheet
                    .getParent().getBookId() != activeSheet.getParent()
                    .getBookId();
            int err = AutoFill
                    .buildFromRanges(parentAuxSheet, rowHandle, mainType, mergedSelect, 2, activeSheet,
                            sheet, taptap);
            // A positive error code becomes message "W" followed by the code, and the preparation
            // fails.
            if (err > 0) {
                ErrorDialog.showMessage("W" + err);
                prepareSuccess = false;
            } else {
                selectedObjects = AutoFill.getBorderCache();
                if (selectedObjects != null) {
                    // 高16位为主类型,低16位为子类型
                    int icode = (mainType << 16) + subType;
                    CellAttrUtil.setOtherInt(parentAuxSheet, rowHandle, 196608, 16209, icode);
                    // Main type 9 needs exactly 3, 4, 4 or 5 ranges for subtypes 0 to 3; with a
                    // match the objects are reloaded from the row's sub-attributes, otherwise the
                    // ranges are copied to auxSheet and state becomes 3.
                    if (mainType == 9) {
                        int size = selectedObjects.length;
                        if ((subType == 0
                                && size == 3)
                                || (subType == 1
                                && size == 4)
                                || (subType == 2
                                && size == 4)
                                || (subType == 3
                                && size == 5)) {
                            AutoFill.applyObjects(parentAuxSheet, rowHandle, selectedObjects, subType);
                            selectedObjects = CellAttrUtil.getSubObjects(parentAuxSheet, rowHandle,
                                    720896);
                            seriesObjects = CellAttrUtil.getSubObjects(parentAuxSheet, rowHandle,
                                    655360);
                            objectsHandle = CellAttrUtil
                                    .getAttrIndex(parentAuxSheet, rowHandle, 720896);
                            othersHandle = CellAttrUtil
                                    .getAttrIndex(parentAuxSheet, rowHandle, 655360);
                        } else {
                            AutoFill.copyRange(parentAuxSheet, rowHandle, auxSheet, auxHandle,
                                    selectedObjects, xy);
                            state = 3;
                        }
                    } else {
                        // Other types number each link by position, pair it with a series entry
                        // holding the same index, and store both arrays as single-row objects
                        // whose handles go on both the chart row and its copy.
                        int size = selectedObjects.length;
                        // 设置位置索引
                        for (int i = 0; i < size; i++) {
                            ((ObjectLinkAttr) selectedObjects[i]).setValue(i);
                        }
                        seriesObjects = new IntValueAttr[size];
                        for (int i = 0; i < size; i++) {
                            seriesObjects[i] = new IntValueAttr(i);
                            ((IntValueAttr) seriesObjects[i]).setOthers(CellOps.setIntEntryNoFlags(
                                    ((IntValueAttr) seriesObjects[i]).getOthers(),
                                    16244, i, false));
                        }
                        objectsHandle = parentAuxSheet.setSingleRowObject(selectedObjects);
                        othersHandle = parentAuxSheet.setSingleRowObject(seriesObjects);
                        CellAttrUtil.setOtherInt(parentAuxSheet, rowHandle, 196608, 16203, othersHandle);
                        CellAttrUtil.setOtherInt(parentAuxSheet, rowHandle, 196608, 16208, objectsHandle);
                        int pattern = CellAttrUtil.getAttrIndex(parentAuxSheet, rowHandle, 589824);
                        CellAttrUtil.setOtherInt(parentAuxSheet, shapeHandle, 196608, 16208, objectsHandle);
                        CellAttrUtil.setOtherInt(parentAuxSheet, shapeHandle, 196608, 16210, pattern);
                        CellAttrUtil.setOtherInt(parentAuxSheet, shapeHandle, 196608, 16203, othersHandle);
                        syncTextObject();
                        AutoFill.applyCellBorders(parentAuxSheet, rowHandle, -1);
                        CellAttrUtil.updateFlagAttrs(parentAuxSheet, rowHandle, true, true);
                    }

                    // After either branch the texts are read, the enabled flag is stored in bit 8
                    // of attribute -197, and hasLabel follows AutoFill's text.
                    loadTexts();
                    int oflag = CellAttrUtil
                            .lookupAttr(parentAuxSheet, rowHandle, 196608, -197);
                    cacheFlag = AutoFill.isEnabled();
                    oflag = CellAttrUtil.applyBit(oflag, cacheFlag, 8);
                    CellAttrUtil
                            .setIntAttr(parentAuxSheet, rowHandle, 196608, -197, oflag);
                    dataString = AutoFill.getText();
                    hasLabel = (dataString.length() > 0);
                }
                // Turns state to -1 when no visible range is left; otherwise keeps 0 or the 3 set
                // above.
                state = hasNoPendingObjects() ? -1 : state;
            }
        }
        return prepareSuccess;
    }

    /**
     * Releases the chart model and its row cells if one is held, then drops the selection arrays,
     * texts and label flag; the row handles keep their values.
     */
    protected void clearState() {
        if (chartModel != null) {
            chartModel.release();
            CellOps.clearRowCells(parentAuxSheet, rowHandle, parentAuxSheet.getID());
            chartModel = null;
        }
        cellStrings = null;
        selectedObjects = null;
        hasLabel = false;
        dataString = "";
    }
}
