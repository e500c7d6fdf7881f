/*
 * Routes the host frame's numeric action codes to one spreadsheet view and answers queries about
 * that view's current state. actionEvent sends each command to one target: the selected drawing
 * objects, the active cell text editor, the cell selection, the chart helpers, or the search and
 * format helpers. getActionValue reads the current state back for largely the same codes so panels
 * can show it. The controller owns a SheetView built in its constructor and holds a WorkBook
 * reference, and dispatchEvent and dispose can clear either one. Cell formatting is collected into
 * one CompoundEdit and published as a format edit, while undo and redo choose between the shared
 * WorkBooks.undo and the view's text or equation managers through getUndoManager.
 */
package emo.ss.view;

import app.text.warp.ArrangeActions;

import android.content.Context;
import android.view.View;

import com.android.java.awt.Color;

import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoManager;
import emo.chart.axis.ChartActions;
import emo.chart.axis.ChartView;
import emo.sheet.view.ChartController;
import emo.common.display.DisplayScaleConfig;
import emo.dialog.ViewOptions;
import emo.numbering.ListCommands;
import emo.cellformat.NumberFormatBuilder;
import emo.replace.SearchEngine;
import emo.replace.SheetReplacer;
import emo.hit.editor.ObjectEditor;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.main.IControl;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.resource.messages.EditTypes;
import emo.ss.table.border2.LayoutRefresher;
import emo.ss.border2.TableBorders;
import emo.ss.formula2.FormatClassifier;
import emo.ss.formula.RecalcEngine;
import emo.ss.layout.CellLayout;
import emo.ss.layout.FormatCodeUtil;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.CellAttrOp;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ECellAttribute;
import emo.ss.model.format.NotAttribute;
import emo.ss.model.format.LibSet;
import emo.ss.model.funcs.Sort;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.sys.app.state.SheetTabHelper;
import emo.text.handler.WpEditView;
import emo.wp.action.DeleteAction;
import emo.wp.action.EditOps;
import emo.wp.action.EditorControl;
import emo.wp.attr.TextAttrHelper;

import java.util.Vector;

/**
 * Implements IControl so the frame can drive a sheet through integer codes. Each constructor sets
 * all three fields once. After that, only dispatchEvent (events 9, 10 and 31) and dispose change
 * them.
 */
public class SheetController implements IControl {

    /**
     * The view this controller drives. It becomes null after dispatchEvent events 9 and 31 and
     * after dispose. Only a few branches, such as event 22 and actions 294 to 304 and 384, read it
     * through getSheetView and check for null first.
     */
    private SheetView sheetView;
    private WorkBook workBook;
    /**
     * Id passed both to BasicSup.getSheetAppType and to the view. Event 10 decrements this field
     * before activating the view with the new value.
     */
    private int sheetIndex;

    /**
     * Builds the view in mode 0 when BasicSup reports app type 0 for the id, and in mode 1 for any
     * other value. Unlike the four-argument constructor, it does not call refresh, so the view is
     * not activated here.
     */
    public SheetController(Context context, WorkBook book, int id) {
        sheetIndex = id;
        if (BasicSup.getSheetAppType(sheetIndex) == 0) {
            this.workBook = book;
            sheetView = new SheetView(context, book, id, 0);
        } else {
            this.workBook = book;
            sheetView = new SheetView(context, book, id, 1);
        }
    }

    /**
     * Takes the workbook from parent, which must be a SheetContext or the cast throws. It then
     * creates the view with the same app-type rule as the other constructor and finally activates
     * it.
     */
    public SheetController(Context context, Object parent, Object book, int id) {
        sheetIndex = id;
        if (BasicSup.getSheetAppType(sheetIndex) == 0) {
            this.workBook = ((SheetContext) parent).getWorkBook();
            sheetView = new SheetView(context, workBook, id, 0);
        } else {
            this.workBook = ((SheetContext) parent).getWorkBook();
            sheetView = new SheetView(context, workBook, id, 1);
        }

        // refresh dereferences sheetView, so it can only run after both branches have assigned the
        // view.
        refresh();
    }

    /**
     * 对选中的绘图对象应用格式属性
     */
    private void applyToSelectedObjects(int action, Object param, ShapeObject[] selectedObjs) {
        // Drawing objects selected in the mediator take the change through DeleteAction's static
        // helpers. Codes 39, 40, 41 and 42 pass alignment values 1, 0, 2 and 3. Codes 110 to 112,
        // 194, 49 and 109, which actionEvent also routes here, match no case, so the selected
        // shapes stay unchanged for them.
        SheetCommentMediator mediator = sheetView.getMediator();
        switch (action) {
            case 39:
                DeleteAction.setAlignment(selectedObjs, mediator, 1);
                break;
            case 40:
                DeleteAction.setAlignment(selectedObjs, mediator, 0);
                break;
            case 41:
                DeleteAction.setAlignment(selectedObjs, mediator, 2);
                break;
            case 42:
                DeleteAction.setAlignment(selectedObjs, mediator, 3);
                break;
            case 47:
                DeleteAction.setBold(selectedObjs, mediator, (Boolean) param);
                break;
            case 48:
                DeleteAction.setItalic(selectedObjs, mediator, (Boolean) param);
                break;
            case 51:
                // Underline on shapes is always toggled and ignores param, while bold, italic and
                // strikethrough take the Boolean as given.
                DeleteAction.toggleUnderline(selectedObjs, mediator);
                break;
            case 50:
                DeleteAction.setStrikethrough(selectedObjs, mediator, (Boolean) param);
                break;
            case 52:
                // param carries a packed RGB Integer, which is wrapped in a Color before being
                // applied to the shapes.
                DeleteAction.setFontColor(selectedObjs, mediator, new Color((Integer) param));
                break;
            case 54:
                DeleteAction.setFontName(selectedObjs, mediator, (String) param);
                break;
            case 113:
                // Font size and line spacing arrive as a Float and are unboxed to a float before
                // the call.
                DeleteAction.setFontSize(selectedObjs, mediator, ((Float) param).floatValue());
                break;
            case 66:
                DeleteAction.setLineSpacing(selectedObjs, mediator, ((Float) param).floatValue());
                break;
        }
    }

    /** 对当前激活的文本视图应用文字格式 */
    private void applyToActiveView(int action, Object param) {
        // Only a WpEditView editor is changed; any other active view, or none, leaves the call
        // doing nothing. Every branch casts the view's action manager to DeleteAction, so that
        // manager must be of that type.
        View activeView = SheetSelectionState.getEditorView();
        if (activeView instanceof WpEditView) {
            WpEditView editView = (WpEditView) activeView;
            switch (action) {
                // Uses the same mapping as applyToSelectedObjects (39 to 1, 40 to 0, 41 to 2, 42
                // to 3), so edited text and shapes receive the same alignment value for a given
                // code.
                case 39:
                    ((DeleteAction) editView.getActionManager()).setParaAlignment(editView, 1);
                    break;
                case 40:
                    ((DeleteAction) editView.getActionManager()).setParaAlignment(editView, 0);
                    break;
                case 41:
                    ((DeleteAction) editView.getActionManager()).setParaAlignment(editView, 2);
                    break;
                case 42:
                    ((DeleteAction) editView.getActionManager()).setParaAlignment(editView, 3);
                    break;
                case 47:
                    // A null param toggles bold and a Boolean sets it. This lets a caller flip the
                    // current state without reading it first; italic follows the same rule.
                    if(param==null)
                    {
                    	((DeleteAction) editView.getActionManager()).toggleBold(editView);
                    }else
                    	((DeleteAction) editView.getActionManager()).setBold(editView, (Boolean) param);
                    break;
                case 48:
                	if(param==null)
                	{
                		((DeleteAction) editView.getActionManager()).toggleItalic(editView);
                	}else
                    	((DeleteAction) editView.getActionManager()).setItalic(editView, (Boolean) param);
                    break;
                case 51:
                	// Underline tests param in the opposite order from bold and italic but keeps
                	// the same rule: a Boolean sets it and null toggles it.
                	if(param!=null)
                		((DeleteAction) editView.getActionManager()).setUnderline(editView, (Boolean) param);
                	else
                		((DeleteAction) editView.getActionManager()).toggleUnderline(editView);
                    break;
                case 50:
                    ((DeleteAction) editView.getActionManager()).setStrikethrough(editView, (Boolean) param);
                    break;
                case 52:
                    ((DeleteAction) editView.getActionManager()).setFontColor(editView, new Color((Integer) param));
                    break;
                case 54:
                    ((DeleteAction) editView.getActionManager()).setFontName(editView, (String) param);
                    break;
                case 113:
                    ((DeleteAction) editView.getActionManager()).setFontSize(editView, ((Float) param).floatValue());
                    break;
                case 66:
                    ((DeleteAction) editView.getActionManager()).setLineSpacing(editView, ((Float) param).floatValue());
                    break;
            }
        }
    }

    /** 对单元格选区应用格式属性 */
    private void applyToRange(int action, Object param) {
        // Cells change only when a workbook exists and the active sheet has no shape model or no
        // selectable objects. With selectable drawing objects present, no cells are formatted and
        // nothing is published.
        if (workBook != null) {
            ObjectManager shapeModel = workBook.getSheet().getShapeModel();
            if (shapeModel == null || shapeModel.getSelectableObjects() == null) {
                // Each case fills in only the fields of its own property and the matching has*
                // flag on a fresh DCellAttr. The attribute is then applied to every selected sheet
                // and every range in the selection vector.
                DCellAttr attr = new DCellAttr();
                Sheet[] sheets = workBook.getSelectSheets();
                Vector<BasicRange> selectVector = workBook.getSelectVector();
                // Each call's edits go into one CompoundEdit, so the change across all selected
                // sheets and ranges is recorded as a single undoable edit.
                CompoundEdit ce = new CompoundEdit();
                switch (action) {
                // 字体加粗 / 取消粗体
                case 47: {
                    boolean isBold = (Boolean) param;
                    attr.setBold(isBold);
                    // singleBoldItalic is 1 when turning bold on and 2 when turning it off; case
                    // 48 uses 3 and 4 for italic in the same way.
                    attr.singleBoldItalic = isBold ? 1 : 2;
                    // The fourth argument to changeRangeFont is 1 for bold, 2 for italic, 3 for
                    // case 49, and attr.style in every other font case. The last argument is 4 in
                    // all of them.
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, 1, 4));
                    break;
                }
                case 54: {
                    attr.hasAsiaName = true;
                    attr.hasEnName = true;
                    // The same name string is written to both the Asian and the Latin font names,
                    // and both has-name flags are raised so both are applied.
                    attr.asianame = attr.enname = param.toString();
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, attr.style, 4));
                    break;
                }
                case 113: {
                    attr.hasSize = true;
                    // The size is truncated to an int, so a Float of 10.5 becomes 10 before it
                    // reaches the cells.
                    attr.size = ((Number)param).intValue();
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, attr.style, 4));
                    break;
                }
                case 48: {
                    boolean isItalic = (Boolean) param;
                    attr.setItalic(isItalic);
                    attr.singleBoldItalic = isItalic ? 3 : 4;
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, 2, 4));
                    break;
                }
                case 51: {
                    boolean isUnder = (Boolean) param;
                    attr.hasUType = true;
                    // underLineType stores 1 for on and 0 for off, while singleUnderLine uses 1
                    // and 2 in the same way as the bold flag.
                    attr.underLineType = isUnder ? 1 : 0;
                    attr.singleUnderLine = isUnder ? 1 : 2;
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, attr.style, 4));
                    break;
                }
                case 52: {
                    attr.hasFGround = true;
                    // A null param stores a null font colour, with hasFGround still set, instead
                    // of converting an Integer through ShareObject.getColor.
                    if (param == null) {
                        attr.fontColor = null;

                    } else {
                        attr.fontColor = ShareObject.getColor(((Integer) param).intValue());
                    }
                    attr.resetFont();
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, attr.style, 4));
                    break;
                }
                case 40: {
                    // On cells, codes 40, 41, 39 and 42 store horAlign 1, 3, 2 and 7, and 109
                    // stores 0. These differ from the 0 to 3 values of the shape and text paths,
                    // so one code maps to different numbers depending on the target.
                    attr.hasHorAlign = true;
                    attr.horAlign = 1;
                    // Horizontal alignment, vertical alignment and background go through
                    // changeRangeAttribute with 516 instead of changeRangeFont.
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 41: {
                    attr.hasHorAlign = true;
                    attr.horAlign = 3;
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 39: {
                    attr.hasHorAlign = true;
                    attr.horAlign = 2;
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 42: {
                    attr.hasHorAlign = true;
                    attr.horAlign = 7;
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 110: {
                    // Codes 110, 111 and 112 store verAlign 0, 1 and 2 in that order.
                    attr.hasVerAlign = true;
                    attr.verAlign = 0;
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 111: {
                    attr.hasVerAlign = true;
                    attr.verAlign = 1;

                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 112: {
                    attr.hasVerAlign = true;
                    attr.verAlign = 2;
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 194: {
                    // A null param passes a null colour to LibSet.setBackground; any other value
                    // is first converted from its Integer through ShareObject.getColor.
                    LibSet.setBackground(attr, workBook, (param == null)
                            ? null
                                    : ShareObject.getColor(((Integer) param).intValue()));
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 50: {
                    boolean isStrike = (Boolean) param;
                    attr.hasDelLine = true;
                    attr.delLineType = isStrike ? 1 : 0;
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, attr.style, 4));
                    break;
                }
                case 109 : {
                	attr.hasHorAlign = true;
                    attr.horAlign = 0;
                    ce.addEdit(workBook.changeRangeAttribute(sheets, selectVector, attr, 516));
                    break;
                }
                case 49 : {
                    // setStyle receives the same Boolean for both of its arguments, and the font
                    // change then runs with style argument 3.
                    boolean isNormal = (Boolean) param;
                    attr.setStyle(isNormal,isNormal);
                    ce.addEdit(workBook.changeRangeFont(sheets, selectVector, attr, 3, 4));
                    break;
                }
                }
                // The compound is ended before it is published. An action code that matches no
                // case still ends and publishes a compound with no edits added.
                ce.end();
                WorkBooks.fireUndoableEditUpdate(ce, EditTypes.formatEdit, null, workBook.getBookName(), null,
                        workBook.getSelectID(), true, false, false);
            }
        }
    }

    /** 获取撤销管理器 */
    public UndoManager getUndoManager(SheetView sheetView) {
        // The chart mediator decides the outcome: isWorkBook stays true unless the mediator is a
        // ChartController whose view exists and is editing.
        ObjectEditor mediator = null;
        if (sheetView != null) {
            mediator = sheetView.getChartMediator();
        }
        
        boolean isWorkBook = mediator == null || !(mediator instanceof ChartController) || mediator.getView() == null || !mediator.getView().isEditing();
        
        // A local manager is chosen in three situations: the cell editor is active with a text
        // manager, the mediator component is editing, or a chart is being edited. In those cases
        // the equation manager is returned when the mediator's view is in edit mode 2, and the
        // text manager otherwise. In every other case the shared WorkBooks.undo is returned. For
        // example, an active cell editor with a text manager and no mediator returns
        // getTextUndoManger.
        return ((sheetView != null) && sheetView.isCellEditorActive() && (sheetView.getTextUndoManger() != null)) 
                || ((sheetView != null) && (sheetView.getMediatorComponent() != null) && sheetView.getMediatorComponent().isEditing()) 
                || !isWorkBook
                    ? ((mediator != null) && (mediator.getView().getEditMode() == 2)
                            ? sheetView.getEquUndoManger()
                            : sheetView.getTextUndoManger()) : WorkBooks.undo;
    }

    /**
     * Activates the view. It is called by the four-argument constructor and by dispatchEvent
     * events 0 and 29.
     */
    public void refresh() {
        sheetView.activate();
    }

    public void dispatchEvent(int eventType, Object value) {
        // The code is cast to short before matching, so only its low 16 bits select a case.
        switch ((short) eventType) {
        case 1:
            sheetView.setEventState(eventType, value);
            break;

        case 0:
            // Event 0 first turns off the shared ruler and snap options through unselect, then
            // reactivates the view.
            unselect();
            refresh();
            break;

        case 9:
            // The view is removed from the book and disposed before the field is cleared, so
            // nothing refers to it after release.
            sheetView.removeBookView(sheetIndex);
            sheetView.dispose();
            sheetView = null;
            break;

        case 10:
            // This is a pre-decrement: the field itself drops by one and the view activates the
            // lower index, so an index of 3 becomes 2.
            sheetView.setActiveView(--sheetIndex);
            break;

        case 21: {
            Sheet sheet = workBook.getSheet();
            // The print area decides whether page borders can be dragged: a non-empty area enables
            // dragging, while null or an empty string disables it.
            String header = sheet.getReportInfo().getPrintArea();
            if ((header != null) && (header.length() > 0)) {
                sheet.setPageBorderDrag(true);
            } else {
                sheet.setPageBorderDrag(false);
            }

            // Outside page-break preview, page breaks are switched on. Already in preview, the
            // sheet fires events with the 0x10000000 mask instead.
            if (!sheet.isPageBreakPreview())
                sheet.setPageBreak(true);
            else
                sheet.fireEvents(0x10000000L);
            break;
        }

        case 22: {
            // value must be the Sheet to show.
            Sheet sheet = (Sheet) value;
            SheetContext context = workBook.getParent();
            // A hidden sheet is unhidden only when the context count is 0. With any other count
            // the event ends here and the visible sheet does not change.
            if (sheet.isHide()) {
                if (context.getCount() == 0) {
                    workBook.setSheetHide(sheet, workBook.getActiveViewID(), false);
                } else {
                    break;
                }
            }
            // This local variable shadows the field but reads the same view through getSheetView,
            // so the null check covers events that arrive after the view was cleared.
            SheetView sheetView = getSheetView();
            if (sheetView != null) {
                // Editing in the mediator component stops before both the visible and the active
                // sheet move to the sheet's ID.
                sheetView.getMediatorComponent().stopEdit();
                int visibleSheet = sheet.getID();
                sheetView.setVisibleSheet(visibleSheet);
                sheetView.setActiveSheet(visibleSheet);
            }
            break;
        }
        case 29:
            refresh();
            break;

        // These codes reach the view only while it still exists. Event 1 above passes its code
        // through without that check.
        case 24:
        case 27:
        case 39:
        case 41:
            if (sheetView != null)
                sheetView.setEventState(eventType, value);
            break;
            
        case 30:
        	sheetView.requestEditFocus();
            break;
            
        case 31:
        	// Event 31 detaches with false and also clears the field, while event 32 detaches with
        	// true and keeps the view.
        	sheetView.onDetach(false);
            sheetView = null;
            break;
            
        case 32:
        	sheetView.onDetach(true);
        }
    }

    /**
     * 
     *  对象的属性改变时调用该方法
     * 
     */
    @Override
    public void actionEvent(int action, Object param) {
        // The workbook's reset flag is saved and forced off for this call. The finally block
        // restores the saved value on every exit, including each early return.
        boolean flag = workBook.getResetFlag();
        workBook.resetFlag(false);
        UndoManager undoMgr;
        // The active text pane is read once before the switch. The table and paragraph codes 115
        // to 132 test it for null and then either do nothing or fall back to the workbook.
        WpEditView activeTextPane = EditOps.getActiveTextPane();
        try {
        	// the floating selection outline is hidden before any command (the controller's hide)
        	sheetView.getSelectBorder().hideHandles();
        	ObjectEditor tempMediator = sheetView.getChartMediator();
            switch (action) {
            case 12:
                // Code 12 only hides the selection handles, because that step runs before the
                // switch.
                return;

            case 13:
                // Zoom arrives as a percentage Float, so 150 becomes a factor of 1.5.
                // getActionValue 13 converts the view zoom back to a percent of
                // DisplayScaleConfig.zoomBase.
                sheetView.setZoom((Float) param / 100.0F);
                return;

            case 29:

                // Without a ChartController both flags stay true. With one, isWorkBook turns false
                // while its view is editing, and noChart turns false when it has selected objects.
                boolean isWorkBook = true;
                boolean noChart = true;
                if (tempMediator != null && (tempMediator instanceof ChartController)) {
                    isWorkBook = !(tempMediator.getView() != null && tempMediator.getView().isEditing());
                    noChart = !(tempMediator.getSelectedObjects() != null);
                }

                // An active cell editor, an editing mediator component or an editing chart undoes
                // through the manager from getUndoManager, and the frame's undo state is then
                // refreshed. Any other state uses the workbook history below.
                if (sheetView.isCellEditorActive() || sheetView.getMediatorComponent() != null && sheetView.getMediatorComponent().isEditing() || !isWorkBook) {
                    undoMgr = getUndoManager(sheetView);
                    undoMgr.startUndo();
                    undoMgr.undo();
                    undoMgr.endUndo();
                    MainApp.getInstance().updateUndo(undoMgr);
                } else {
                    // Inside the startUndo bracket, mediator editing is stopped when no chart
                    // objects are selected, and a cell edit outside a chart view is finished,
                    // before the workbook step is undone.
                    WorkBooks.undo.startUndo();
                    if (noChart) {
                        sheetView.getMediatorComponent().stopEdit();
                    }
                    if (sheetView.isCellEditorActive() && !(SheetSelectionState.getEditorView() instanceof ChartView)) {
                        sheetView.finishEditing(new Object[0]);
                    }
                    // A SheetTabHelper.currentIndex of -1 forces stopEdit even when a chart
                    // selection skipped the earlier call.
                    if (SheetTabHelper.currentIndex == -1) {
                        sheetView.getMediatorComponent().stopEdit();
                    }
                    // When undo reports false, endUndo still runs so that startUndo stays paired.
                    // The repaint, selection, clipboard and recalculation steps are then skipped.
                    if (!WorkBooks.undo.undo()) {
                        WorkBooks.undo.endUndo();
                        return;
                    }
                    // After a successful undo, all tables repaint, the shape selection clears, the
                    // painter and clipboard are reset, and the whole book is recalculated once
                    // endUndo has run.
                    WorkBooks.refereshAllTable();
                    if (sheetView != null)
                        sheetView.getActiveSheet().getShapeModel().selectObject((ShapeObject) null);
                    EIODataTransfer.clearPainter();
                    EIODataTransfer.clearClipboard();
                    WorkBooks.undo.endUndo();
                    RecalcEngine.recalcFullBook(sheetView.getModel());
                }
                return;

            case 30:
                // Redo decides between the local and workbook paths the same way undo does. Unlike
                // undo, it has no SheetTabHelper check, does not clear the painter, and does not
                // check sheetView for null before clearing the shape selection.
                boolean isSheet = true;
                boolean isSelect = false;
                if (tempMediator != null && (tempMediator instanceof ChartController)) {
                    isSheet = !(tempMediator.getView() != null && tempMediator.getView().isEditing());
                    isSelect = tempMediator.getSelectedObjects() != null;
                }

                if (sheetView.isCellEditorActive() || sheetView.getMediatorComponent() != null && sheetView.getMediatorComponent().isEditing() || !isSheet) {
                    undoMgr = getUndoManager(sheetView);
                    undoMgr.startRedo();
                    undoMgr.redo();
                    undoMgr.endRedo();
                    MainApp.getInstance().updateUndo(undoMgr);

                    ChangeSource iChangeSource = SheetSelectionState.getChangeSource();
                    if ((iChangeSource != null) && (iChangeSource instanceof CellEditor)) {
                        String item = ((CellEditor) iChangeSource).getTextEditor().getText();
                        if ((item != null) && (item.endsWith("\r"))) {
                            item.substring(0, item.length() - 1);
                        }
                    }
                    break;
                } else {
                    WorkBooks.undo.startRedo();
                    if (!isSelect) {
                        sheetView.getMediatorComponent().stopEdit();
                    }
                    if (sheetView.isCellEditorActive() && !(SheetSelectionState.getEditorView() instanceof ChartView)) {
                        sheetView.finishEditing(new Object[0]);
                    }
                    // A redo that reports false still calls endRedo before leaving the switch, so
                    // the bracket is closed and no refresh follows.
                    if (!WorkBooks.undo.redo()) {
                        WorkBooks.undo.endRedo();
                        break;
                    }

                    WorkBooks.refereshAllTable();
                    sheetView.getActiveSheet().getShapeModel().selectObject((ShapeObject) null);
                    EIODataTransfer.clearClipboard();
                    WorkBooks.undo.endRedo();
                    RecalcEngine.recalcFullBook(sheetView.getModel());
                }
                return;
            
            case 33:
                // param is an int array whose first three entries are passed to addNewShape in
                // order.
                int[] newdat = (int[]) param;
                sheetView.getMediator().addNewShape(newdat[0], newdat[1], newdat[2]);
                return;

            case 36:
                ChartActions.setChartType((int[]) param);
                return;

            case 39:
            case 40:
            case 41:
            case 42:
            case 48:
            case 51:
            case 50:
            case 113:
            case 54:
            case 52:
            case 66:
            case 47:
            case 110:
            case 111:
            case 112:
            case 194:
            case 49:
            case 109:
           
                // Targets are tried in order: selected drawing objects first, then the active cell
                // editor, then the cell selection. Exactly one of them receives the change on each
                // call.
                ShapeObject[] selectedObjs = sheetView.getMediator().getSelectedObjects();
                if (selectedObjs != null) {
                    applyToSelectedObjects(action, param, selectedObjs);

                } else {
                    if (sheetView.isCellEditorActive()) {
                        applyToActiveView(action, param);
                    } else {
                        applyToRange(action, param);
                    }
                }
                // Whichever target took the change, the application then performs action 358 with
                // the arguments 3, -1 and null.
                YozoApplication.getInstance().performActionFromApplication(358, new Object[]{3,-1,null});
                break;

            case 53:
                // param must be an Integer, and its int value is passed to applyListType.
                ListCommands.applyListType(((Integer) param).intValue());
                break;

            case 59:
                // The search commands 59, 61 and 62 do nothing when param is null; otherwise param
                // is passed to the engine together with the active sheet.
                if(param != null)
                SearchEngine.INSTANCE.findAll(workBook.getSheet(), param);
                break;
            case 61:
                if(param != null)
                SearchEngine.INSTANCE.findNext(workBook.getSheet(), param);
                break;
            case 62:
                if(param != null)
                SearchEngine.INSTANCE.findPrevious(workBook.getSheet(), param);
                break;
            case 63:
                // Replace-in-sheet needs an Object[] param. After replacing, it searches for the
                // next match with the same param.
                if((param!= null) && (param instanceof Object[]))
                {
                SheetReplacer.instance.replaceInSheet(workBook.getSheet(), param);
                SearchEngine.INSTANCE.findNext(workBook.getSheet(), param);
                }
                break;
            case 64:
                if ((param!= null) && (param instanceof Object[])) {
                    // Replace-in-book takes the whole workbook rather than the active sheet, and
                    // no next match is searched afterwards.
                    SheetReplacer.instance.replaceInBook(workBook, param);
                }
                break;
            case 74:
            case 82:
            case 75:
            case 81:
            case 83:
            case 85:
                // the shape panels' fill and line colour, line dash and shadow, transparency and line width
                ArrangeActions.applyPanelFormat(sheetView.getMediator(), action, ((Integer) param).intValue());
                return;
            case 108:
                // A position of 0 is sent as 4, and every other value passes through, so 2 stays
                // 2. The change applies to the mediator's currently selected objects.
                int pos = (Integer) param;
                if (pos == 0) {
                    pos = 4;
                }
                sheetView.getMediator().changePosition(pos, sheetView.getMediator().getSelectedObjects());
                return;
            case 114:
                int borderStyle = ((Integer) param).intValue();

                // Border style 114 goes straight to the workbook through TableBorders and does not
                // depend on the text pane.
                TableBorders.applyBorder(workBook, borderStyle);
                return;

            case 115:
                // Without a text pane the Integer is applied as a workbook layout preset. With a
                // text pane it goes to setCellBorders with selector 0.
                if (activeTextPane == null) {
                    LayoutRefresher.applyPreset(workBook, (Integer)param);
                } else {
                    ((DeleteAction) activeTextPane.getActionManager()).setCellBorders(activeTextPane, ((Integer) param).intValue(), 0);
                }

                return;

            case 116:
                // Codes 116 to 119 use selectors 1 to 4. A true Boolean sends 0x2 and false sends
                // 0x0; without a text pane nothing happens.
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setCellBorders(activeTextPane, !((Boolean) param).booleanValue()
                            ? 0x0 : 0x2, 1);
                }
                return;

            case 117:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setCellBorders(activeTextPane, !((Boolean) param).booleanValue()
                            ? 0x0 : 0x2, 2);
                }
                return;

            case 118:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setCellBorders(activeTextPane, !((Boolean) param).booleanValue()
                            ? 0x0 : 0x2, 3);
                }
                return;

            case 119:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setCellBorders(activeTextPane, !((Boolean) param).booleanValue()
                            ? 0x0 : 0x2, 4);
                }
                return;

            case 120:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setHeaderRowRepeat(activeTextPane, ((Boolean) param).booleanValue());
                }
                return;

            case 121: {
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).changeIndent(activeTextPane, ((Boolean) param).booleanValue());
                }
                return;
            }
            case 122: {
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setEnabledFlag(activeTextPane, ((Boolean) param).booleanValue());
                }
                return;
            }
            case 123:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setSpacingValues(activeTextPane, ((Float) param).floatValue());
                }

                return;

            case 124:
                if (activeTextPane != null) {
                    // param is an Object array of an Integer and a Float, unboxed into the int and
                    // float arguments of setTableWrapping.
                    Object[] obj = (Object[]) param;
                    ((DeleteAction) activeTextPane.getActionManager())
                    .setTableWrapping(activeTextPane, ((Integer) obj[0]).intValue(), ((Float) obj[1]).floatValue());
                }
                return;
            case 125:   
                // With a text pane the Boolean goes to setCellFlag; without one it sets the
                // workbook's gridline flag instead.
                if (activeTextPane != null)
                    ((DeleteAction) activeTextPane.getActionManager()).setCellFlag(activeTextPane, ((Boolean) param).booleanValue());
                else
                	 workBook.setGridlineFlag((Boolean)param);
                return;
            case 126:
                // The gridline colour is converted from the Integer through ShareObject.getColor
                // before it is stored on the workbook.
                workBook.setGridlineColor(ShareObject.getColor(((Integer) param).intValue()));
                return;
                
            case 127:
                if (activeTextPane != null)
                    ((DeleteAction) activeTextPane.getActionManager()).setCellAutoWrap(activeTextPane, ((Boolean) param).booleanValue());
                return;

            case 128:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setAlignmentMode(activeTextPane, (byte) 0);
                }
                return;

            case 129:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setAlignmentMode(activeTextPane, (byte) 1);
                }

                return;

            case 130:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setAlignmentMode(activeTextPane, (byte) 2);
                }

                return;

            case 131:
                if (activeTextPane != null) {
                    // param is an Object array of an Integer type and an Integer RGB; the second
                    // value is wrapped in a Color.
                    Object[] info = (Object[]) param;
                    ((DeleteAction) activeTextPane.getActionManager()).setUnderline(activeTextPane, ((Integer) info[0]).intValue(), new Color(((Integer) info[1]).intValue()));
                }
                return;

            case 132:
                if (activeTextPane != null) {
                    ((DeleteAction) activeTextPane.getActionManager()).setHighlightColor(activeTextPane, ((Integer) param).intValue());
                }
                return;

            case 138:
                // Codes 138, 139 and 140 set workbook display flags. getActionValue 253 reports
                // the sheet's header, zero and formula flags as bits 25 to 27.
                workBook.setRowColumnHeaderFlag((Boolean) param);
                return;
            case 139:
                workBook.setDisplayZero((Boolean) param);
                return;
            case 140:
                workBook.setDisplayFormulas((Boolean) param);
                return;
            // The axis commands below set what the getters of the same command read back
            // (getActionValue): 151/157 the -190 bit 1 of isElementWide (setElementFlag),
            // 152/158 the major mark index of hasElementValue (setElementSize), 159 the -190 bit 6
            // of hasElementShaded (setElementOutline), 161 the minor mark index of hasElementLabel
            // (setSmooth); 145 sets the data labels (setDataLabels).
            case 143:
                ChartActions.updateType((int[]) param);
                return;
            case 144:
                ChartActions.setAxisTitle(0, ((Boolean) param).booleanValue());
                return;
            case 145:
                ChartActions.setDataLabels(((Boolean) param).booleanValue());
                return;
            case 146:
                ChartActions.setGridVisible(((Boolean) param).booleanValue());
                return;
            case 147:
                ChartActions.setFontStyle(((Boolean) param).booleanValue());
                return;
            case 148:
                // Chart font size arrives as a Float and is truncated, so 11.5 becomes 11.
                ChartActions.setFontSize(((Float) param).intValue());
                return;
            case 149:
                ChartActions.setFontName(param.toString());
                return;
            case 150:
            	// The first argument of these element setters is false for codes 150 to 155 and
            	// true for codes 156 to 163.
            	ChartActions.setElementAlpha(false, ((Boolean)param).booleanValue());
            	return;
            case 151:
                // A Float param acts as a flag here: it counts as true only when its int part is
                // non-zero, so 0.5 counts as false. Code 157 below works the same way.
                ChartActions.setElementFlag(false, ((Float) param).intValue() != 0);
                return;
            case 152:
                ChartActions.setElementSize(false, ((Boolean) param).booleanValue());
                return;
            case 153:
                ChartActions.setElementMarker(false, ((Boolean) param).booleanValue());
                return;
            case 154:
                ChartActions.setAxisTitle(1, ((Boolean) param).booleanValue());
                return;
            case 155:
                ChartActions.setElementShown(false, ((Boolean) param).booleanValue());
                return;
            case 156:
            	ChartActions.setElementAlpha(true, ((Boolean)param).booleanValue());
            	return;
            case 157:
                ChartActions.setElementFlag(true, ((Float) param).intValue() != 0);
                return;
            case 158:
                ChartActions.setElementSize(true, ((Boolean) param).booleanValue());
                return;
            case 159:
                ChartActions.setElementOutline(true, ((Boolean) param).booleanValue());
                return;
            case 160:
                ChartActions.setElementMarker(true, ((Boolean) param).booleanValue());
                return;
            case 161:
                ChartActions.setSmooth(true, ((Boolean) param).booleanValue());
                return;
            case 162:
                ChartActions.setAxisTitle(2, ((Boolean) param).booleanValue());
                return;
            case 163:
                ChartActions.setElementShown(true, ((Boolean) param).booleanValue());
                return;
            
            case 294:
            case 296: {
            	// Codes 294 and 296 confirm an active cell edit, clear the selection, invalidate
            	// the selection border and refresh the tab bar. Code 295 does only the last two
            	// steps.
            	SheetView view = getSheetView();
                if (view != null) {
                    if (view.isCellEditorActive()) {
                        view.confirmEdit(new Object[0]);
                    }
                    view.clearSelection(false);
                	view.getSelectBorder().invalidateSelection();
                    view.getSheetTabBar().refresh();
                }
                break;
            }
            case 295: {
            	SheetView view = getSheetView();
                if (view != null) {
                	view.getSelectBorder().invalidateSelection();
                    view.getSheetTabBar().refresh();
                }
                break;
            }
            case 384: {
            	SheetView sheetView = getSheetView();
                if (sheetView != null) {
                    // Code 384 refreshes the sheet only while the view exists.
                    sheetView.refreshSheet();
                }
                break;
            } 
            case 218:
                // Code 218 finishes cell editing when the editor is active and otherwise does
                // nothing.
                if (sheetView.isCellEditorActive()) {
                    sheetView.finishEditing(new Object[0]);
                }
                break;
            case 248: {// 文本换行
            	// param must be a boolean. The wrap setting is applied through a new
            	// ECellAttribute created for this view.
            	new ECellAttribute(sheetView).setWrapText((boolean)param);
            	break;
            }
            case 246: {
            	// A true param merges with both options set to true; false unmerges the selected
            	// cells.
            	boolean merge = (boolean) param;
   			   	if(merge) {
   			   		// 合并
   			   		sheetView.mergeSelectedCells(true, true);
   			   	}else{
   			   		// 解除合并
   			   		sheetView.unmergeSelectedCells();
   			   	}
            	break;
            }
            case 247: {
            	// A false param does nothing here; only true runs the merge.
            	if ((Boolean) param) {
            		// Merge type 2 of the cell panel: merge across (each selected range's rows merged
            		// one by one, WorkBook.mergeAcross).
            		sheetView.mergeSelectedCells();
            	}
            	break;
            }
            case 245:{// 插入函数
            	// param is the function text, passed as a String to the view's insertFunction.
            	sheetView.insertFunction((String)param);
            	break;
            }
            case 420: {// 背景水印
            	String boolParam = (String)param;
            	// The String param, the view and the workbook all go to the watermark helper.
            	NotAttribute.sheetWaterMark(sheetView,workBook,boolParam);
            	break;
            }
            case 213: // the picture picked from the insert panel's picture page
            case 195:{
                String boolParam = (String)param;
                // Codes 213 and 195 share this branch and insert the picture named by the String
                // param.
                NotAttribute.insertPicture(sheetView, boolParam);
                break;
            }
            case 303:{// 升序排序
            	SheetView sheet = getSheetView();
                if (sheet != null) {
                	// Sorting runs ascending with true and descending with false (code 304), and
                	// the view is refreshed after each sort.
                	Sort.sort(sheet, true);
                	sheet.refresh();
                }
                break;
            }
            case 304:{// 降序排序
            	SheetView sheet = getSheetView();
                if (sheet != null) {
                	Sort.sort(sheet, false);
                	sheet.refresh();
                }
                break;
            }
            default:
                // Codes 166 to 192 inclusive go to the number-format builder with the raw param.
                // Any other unmatched code is ignored.
                if (166 <= action && action <= 192) {
                    NumberFormatBuilder.INSTANCE.applyFormatChange(workBook, action, param);
                }
                break;
        }
        } finally {
            workBook.resetFlag(flag);
        }
    }

    public SheetView getSheetView() {
        // Returns null after dispatchEvent events 9 or 31 and after dispose.
        return sheetView;
    }

    /** 关闭销毁 */
    @Override
    public void dispose() {
        // The view is disposed before both references are cleared, and then all editors and the
        // shared selection state are reset.
        sheetView.dispose();
        sheetView = null;
        workBook = null;
        EditorControl.disposeAll();
        SheetSelectionState.reset();
    }

    @Override
    public Object getActionValue(int action) {
        // Returns the current value for an action code, boxed as an Object; unmatched codes return
        // null. The paragraph, table and selection queries 115 to 132 and 196 read from the active
        // text pane.
        WpEditView activeTextPane = EditOps.getActiveTextPane();

        Object object;
        switch (action) {
            case 13: {
            	float scale = sheetView.getZoom();
				// The zoom is reported as a truncated integer percent of
				// DisplayScaleConfig.zoomBase, so a scale of 1.5 times the base gives 150.
				int scaleInt = (int) ((scale / DisplayScaleConfig.zoomBase) * 100);
				object = scaleInt;
            	break;
            }
            case 46:
            	// the frame reads the cell's character state as the text document answers it
            	object = TextAttrHelper.getDocumentState(this);
            	break;
            case 59:
                // Code 59 returns the engine's result count, and code 60 returns the current
                // result index for the active sheet.
                object = SearchEngine.INSTANCE.getResultCount();
                break;
            case 60:
                object = SearchEngine.INSTANCE.getCurrentResultIndex(sheetView.getActiveSheet());
                break;
            case 74:
            case 82:
            case 75:
            case 81:
            case 83:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 106:
            case 327:
                // the shape panels' values of the selected shape
                object = ArrangeActions.getPanelFormat(sheetView.getMediator(), action);
                break;
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            	// Codes 115 to 119 all return the same paragraph-borders value, leaving the panel
            	// to pick out its own side.
            	object = ((DeleteAction) activeTextPane.getActionManager()).getParagraphBorders(activeTextPane);
            	break;
            case 120:
                object = ((DeleteAction) activeTextPane.getActionManager()).isSelectionBoxed(activeTextPane);
                break;
            case 121:
                object = ((DeleteAction) activeTextPane.getActionManager()).isSelectionFlagged(activeTextPane);
                break;	
            case 122:
                object = ((DeleteAction) activeTextPane.getActionManager()).getTableState(activeTextPane);
            	break;
            case 123:
                object = ((DeleteAction) activeTextPane.getActionManager()).getTableWidth(activeTextPane);
            	break;
            case 124:
                object = ((DeleteAction) activeTextPane.getActionManager()).getTableFit(activeTextPane);
            	break;
            case 125:
                object = ((DeleteAction) activeTextPane.getActionManager()).isGridlineShown(activeTextPane);
                break;
            case 127:
                object = ((DeleteAction) activeTextPane.getActionManager()).isCellAutoWrap(activeTextPane);
            	break;
            case 131:
                object = ((DeleteAction) activeTextPane.getActionManager()).getSelectionInfo(activeTextPane);
            	break;
            case 132:
                object = ((DeleteAction) activeTextPane.getActionManager()).getSelectionColor(activeTextPane);
            	break;
            case 143:
               	 // the chart type panel's {type, sub type} of the active chart, as updateType takes them
               	 object = new int[]{ChartActions.getChartType(), ChartActions.getChartSubType()};
               	break;
            case 144:
            	object = ChartActions.hasTitle();
            	break;
            case 145:
            	object = ChartActions.isDataLabelShown();
            	break;
            case 146:
            	object = ChartActions.isAxisHidden();
            	break;
            case 147:
            	object = ChartActions.hasFontStyle();
            	break;
            case 148:
            	object = ChartActions.getFontSize();
            	break;
            case 149:
            	object = ChartActions.getFontName();
            	break;
            case 150:
            	object = ChartActions.getLabelPosition(false);
            	break;
        	case 151:
        		object = ChartActions.isElementWide(false);
            	break;
        	case 152:
        		object = ChartActions.hasElementValue(false);
            	break;
        	case 153:
        		object = ChartActions.hasElementMarker(false);
            	break;
        	case 154:
        		object = ChartActions.hasXAxisTitle();
            	break;
        	case 155:
        		object = ChartActions.isElementShown(false);
            	break;
        	case 156:
        		object = ChartActions.getLabelPosition(true);
            	break;
        	case 157:
        		object = ChartActions.isElementWide(true);
            	break;
        	case 158:
        		object = ChartActions.hasElementValue(true);
                break;
        	case 159:
        		object = ChartActions.hasElementShaded(true);
        		break;
        	case 160:
        		object = ChartActions.hasElementMarker(true);
            	break;
        	case 161:
        		object = ChartActions.hasElementLabel(true);
            	break;
        	case 162:
        		object = ChartActions.hasYAxisTitle();
            	break;
        	case 163:
                object = ChartActions.isElementShown(true);
                break;
            case 326: {
                // the panel the frame's format button opens (AppFrameActivity.showObjectFormatDialog):
                // 3 the selected chart, 5 the selected shapes, 4 a shape's text being edited, 6 the cells
                int mode = TextAttrHelper.getSelectionMode(sheetView.getMediator());
                // An active chart takes priority over any shape state. Otherwise selection mode 2
                // gives 5, mode 1 gives 4, and any other mode gives 6.
                object = emo.chart.axis.ChartRenderer.getActiveChart() != null ? 3 : mode == 2 ? 5 : mode == 1 ? 4 : 6;
                break;
            }
            case 196:
                object = 
                        Boolean.valueOf(((DeleteAction) activeTextPane.getActionManager()).isSelectionEditable(activeTextPane));
                break;

            case 200: {
                // The state is 1 while the cell editor is active, otherwise 2 when focus is
                // locked, otherwise 0.
                int state = sheetView.isCellEditorActive() ? 1 : sheetView.isFocusLocked() ? 2 : 0;

                object = Integer.valueOf(state);
                break;
            }
            
            case 246: {
            	Sheet sheet = sheetView.getActiveSheet();
				// When the active cell has no view attribute, the book's default attribute is used
				// instead. If that is also null, both alignments report 0.
				DCellAttr ca = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(),
						sheet.getActiveColumn());
				if (ca == null) {
					ca = sheet.getBook().getDefAttr();
				}
				int alignHor = ca != null ? ca.horAlign : 0;
				int alignVer = ca != null ? ca.verAlign : 0;
				boolean isMerged = CellLayout.hasMergeSelectionOverlap(sheetView.getActiveSheet());// 合并
				// The result packs the merge state into bit 0, horizontal alignment from bit 4 and
				// vertical alignment from bit 8. For example, merged with horAlign 2 and verAlign
				// 1 gives 1 + 32 + 256 = 289.
				object = (isMerged ? 1 << 0 : 0) | (alignHor << 4) | (alignVer << 8);
            	break;
            }
            case 248: {// 文本换行开启
            	// The attribute is read with mask 1048576. A missing attribute reports false
            	// rather than null.
            	DCellAttr attr = sheetView.getActiveSheet().getAttribute(sheetView.getActiveRow(), sheetView.getActiveColumn(), 1048576);
                object = attr == null ? false : (boolean)attr.isWrap;
            	break;
            }
            case 252:{
            	Sheet sheet = sheetView.getActiveSheet();
            	DCellAttr ca = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn());
            	// The readers use entries by position. The order is: size, Asian font name, RGB,
            	// fill-effect flag, fill mode, fill RGB or 0, wrap, bold, italic, strike flag and
            	// type, underline flag and type, horizontal and vertical alignment, and border
            	// pattern.
            	Vector v = new Vector();
            	if (ca == null) {
            		ca = sheet.getBook().getDefAttr();
            	}
            	v.add(Float.valueOf(ca.size));
            	v.add(ca.asianame);
            	// A null font colour is reported as the fixed int -16777216 instead of null, so
            	// this entry is always an int.
            	v.add(ca.fontColor != null ? ca.fontColor.getRGB() : -16777216);
            	v.add(ca.hasFillEffect);
            	int index = ca.fillIndex;
				// The fill is looked up in the shared attribute library of MainApp's active table,
				// not through this controller's view.
				SheetData2 model = MainApp.getActiveTable().getModel().getSharedAttrLib();
				int fillMode = ShapeFillKit.getFillMode(model, 268435479, index);
				v.add(fillMode);
				// Only fill mode -1 adds the actual fill RGB. Every other mode adds 0, so the
				// vector always has the same number of entries.
				if (fillMode == -1) {
					v.add(ShapeFillKit.getFillColorValue(model, 268435479, index).getRGB());
				} else {
					v.add(0);
				}
				v.add(ca.isWrap);
				v.add(ca.isBold);
				v.add(ca.isItalic);
				v.add(ca.hasDelLine);
            	v.add(ca.delLineType);
            	v.add(ca.hasUType);
            	v.add(ca.underLineType);
            	v.add(ca.horAlign);
            	v.add(ca.verAlign);
            	v.add(TableBorders.getBorderPattern(MainApp.getActiveTable().getModel()));
            	object = v;
            	break;
            }
            case 253:{
            	Sheet sheet = sheetView.getActiveSheet();
            	int result = 0;
    			// Bits 0 to 23 hold the gridline RGB, or a fixed default when the sheet has no
    			// colour. Bits 24 to 27 hold the gridline, header, zero and formula flags. For
    			// example, RGB 0x00FF00 with gridlines and headers on gives 0x0300FF00.
    			Color c = sheet.getGridlineColor(-1);
    			result = (c != null) ? c.getRGB() : -3355444;
    			// The mask drops the colour's alpha byte so that bits 24 to 31 are free for the
    			// flags below.
    			result &= 0xFFFFFF;
    			result |= (sheet.hasGridline(-1) ? 1 : 0) << 24;
    			result |= (sheet.hasHeader(-1) ? 1 : 0) << 25;
    			result |= (sheet.getDisplayZero(-1) ? 1 : 0) << 26;
    			result |= (sheet.getDisplayFormulas(-1) ? 1 : 0) << 27;
    			object = result;
            	break;
            }
            case 255:{
            	Sheet sheet = sheetView.getActiveSheet();
				object = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(),sheet.getActiveColumn()).numberIndex;
            	break;
            }
            case 256:{
            	Sheet sheet = sheetView.getActiveSheet();
				DCellAttr attr = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn());
				object = attr.numberFormat;
            	break;
            }
            case 257:{
            	Sheet sheet = sheetView.getActiveSheet();
            	// Code 257 reports only whether the active cell has a view attribute, with no
            	// default fallback.
            	object = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn()) == null ? false : true;
            	break;
            }
            case 258: {
            	Sheet sheet = sheetView.getActiveSheet();
            	DCellAttr ca = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn());
            	object = ca.asianame;
            	break;
            }
            case 259:{
            	Sheet sheet = sheetView.getActiveSheet();
            	DCellAttr ca = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn());
            	// The vector stays empty unless an attribute with a fill effect exists. It then
            	// holds the fill index and the fill mode, plus, for mode -1 only, the Color object
            	// itself rather than the RGB int that code 252 gives.
            	Vector sa = new Vector();
            	object = sa;
            	if (ca!= null && ca.hasFillEffect){
            		int index = ca.fillIndex;
            		sa.add(index);
            		SheetData2 model = sheetView.getModel().getSharedAttrLib();
            		int fillMode = ShapeFillKit.getFillMode(model, 268435479, index);
            		sa.add(fillMode);
            		if (fillMode == -1) {
            			sa.add(ShapeFillKit.getFillColorValue(model, 268435479, index));
            		}
            	}
            	break;
            }
            case 260:{
            	Sheet sheet = sheetView.getActiveSheet();
            	DCellAttr ca = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn());
            	object = ca.hasFGround;
            	break;
            }
            case 261:{
            	Sheet sheet = sheetView.getActiveSheet();
            	DCellAttr ca = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn());
            	
            	object = ca.fontColor;
            	break;
            }
            case 262:
				object = sheetView.getActiveSheet().getGridlineColor(-1);
				break;
            case 263:
                object = TableBorders.getBorderPattern(sheetView.getModel());
                break;
            case 264:{
            	Sheet sheet = sheetView.getActiveSheet();
				DCellAttr attr = CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet, sheet.getActiveRow(), sheet.getActiveColumn());
            	// The active cell's number-format string is classified by FormatClassifier, and
            	// codes 265 to 268 parse the same string for negative colour, thousands separator
            	// and decimal count.
            	object = FormatClassifier.classify(attr.numberFormat);
            	break;
            }
            case 265:{
            	Sheet sheet = sheetView.getActiveSheet();
				object = FormatCodeUtil.getNegativeColorType(CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet,
						sheet.getActiveRow(), sheet.getActiveColumn()).numberFormat);
            	break;
            }
            case 266: {
            	Sheet sheet = sheetView.getActiveSheet();
				object = FormatCodeUtil.isNegativeColor(CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet,
						sheet.getActiveRow(), sheet.getActiveColumn()).numberFormat);
				break;
            }
            case 267: {
				Sheet sheet = sheetView.getActiveSheet();
				object = FormatCodeUtil.isThousand(CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet,
						sheet.getActiveRow(), sheet.getActiveColumn()).numberFormat);
				break;
			}
            case 268: {
				Sheet sheet = sheetView.getActiveSheet();
				object = FormatCodeUtil.countDecimalZeros(CellAttrOp.getViewAttribute(sheet.getBook().getLibSet(), sheet,
						sheet.getActiveRow(), sheet.getActiveColumn()).numberFormat);
				break;
			}
            case 303:
            case 304: {
                // 排序是否可用：选区不是单个单元格或单个合并区域
                Vector<BasicRange> v = sheetView.getSelectVector();
                if (v != null && v.size() > 0) {
                    BasicRange r = v.get(0);
                    BasicRange range = sheetView.getMergeCellAt(sheetView.getActiveRow(), sheetView.getActiveColumn());
                    object = (range == null ? false : range.equals(r)) || r.getRowCount() <= 1 && r.getColumnCount() <= 1
                            ? false : true;
                    break;
                }
                // An empty or missing selection vector reports false.
                object = false;
                break;
            }
            default:
                object = null;
                break;
            }

        return object;
    }

    @Override
	public void getSelectObjectType() {
	}

    /** 返回当前可视的区域对象，这里都用的是sheetView */
    @Override
    public View getView() {
        // Returns the SheetView itself as the visible component, so this is null after the view
        // has been released.
        return sheetView;
    }

    @Override
    public void resizeView(int x, int y) {
    }

    @Override
    public boolean unselect() {
        // These are static options, so turning rulers and snap-to-grid off here affects every
        // controller that reads them. The call then reports whether the view can gain focus.
        ViewOptions.showRulers = false;
        ViewOptions.snapToGrid = false;

        return sheetView.canGainFocus();
    }
}
