package emo.ss.model.copy;

import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.config.SettingsAccessor;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import app.text.warp.GeometryUtil;
import emo.draw.control.ObjectEditor;
import app.text.warp.ShapeEditor;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ShapeContent;
import emo.draw.shape.ShapeObject;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.pg.table.TableObject;
import emo.dialog.ErrorDialog;
import emo.resource.messages.EditTypes;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.formula.FormulaContext;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.undo.SSStateEdit;
import emo.ss.layout.SheetSelectionState;
import emo.ss.view.EmbeddedSheet;
import emo.ss.view.SheetView;
import emo.text.style.UnderlineStyles;
import emo.text.handler.WpEditView;
import emo.wp.action.DeleteAction;

import java.io.File;
import java.util.Vector;

import unnamed.BaseImage;

public class EIODataTransfer {


    private static int insertState;

    private static boolean isCut;

    private static byte paintFlag;
    private static boolean pasteAll;
    private static int pasteRowCount;
    public static int dashSheetID = -1;
    private static boolean showError = true;
    private static String NO_PASTE = "w10087";
    /**
     * Refused pastes in this class set this to false, and nothing here sets it back to true.
     */
    public static boolean enterPasteOK = true;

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
                    ShapeObject[] sos = GeometryUtil.extractShapes(ch.getChartMediator().getSelectedObjects());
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
                    ShapeContent content = children[index].getContent();
                    if (content != null && (content instanceof EmbeddedSheet || content instanceof TableObject)) {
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
        workbook.getParent().commitChanges();
        ObjectEditor io = sheetView.getChartMediator();
        // An open text editor in the object layer takes the paste before any cell or clipboard
        // handling.
        if (io.getView().getEditor() != null) {
            WpEditView v = (WpEditView) io.getView().getEditor();
            UnderlineStyles.getUnderlineStyleIndex(v.getDocument());
            UnderlineStyles.getPurpleUnderlineStyle(v.getDocument());
            ((DeleteAction) v.getActionManager()).setListStyle(v, clipboardIndex);
        } else {
            SheetSelectionState.clearPending("");
            ChartView vch = getVChart(sheetView);
            ChangeSource editor = SheetSelectionState.getEditor();
            if (editor != null) {
                if (vch != null && vch.getModelBounds()) {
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
            } else if (vch != null && vch.getModelBounds()) {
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

                        boolean isGraphic = chart != null && (chart.getSelectItem() >= 0 && !chart.getModelBounds() ||
                                sheet.isChartSheet() && !chart.getModelBounds() ||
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
                                sheetView.getMediatorComponent().resetMediator();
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


}
