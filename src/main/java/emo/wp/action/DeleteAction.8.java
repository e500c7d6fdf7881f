package emo.wp.action;

import com.android.java.awt.Color;

import emo.dialog.CrashLogger;
import emo.dialog.ErrorDialog;
import emo.hit.SelectionEvent;
import app.text.warp.GeometryUtil;
import emo.draw.edit.ObjectEditor;
import app.text.warp.ShapeAttributeUndo;
import app.text.warp.GroupingEdit;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.resource.strings.shape.StringResources;
import emo.resource.comment.ResourceIds;
import emo.sheet.AuxSheet;
import emo.sheet.undo.CompoundEdit;
import app.format.selection.CellStyle;
import app.format.selection.SelectionStyleHelper;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.edit.undo.AttributeUndoEdit;
import emo.editor.selection.FormatToggler;
import app.text.layout.HitTester;
import emo.text.handler.AttributeHandler;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.border.TextStyle2;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bullet.BulletHandler;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUndoEdit;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.TextElementFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.Tracker;
import emo.wp.model.WPDocument;

/**
 * Formatting, table, shape-layout and revision actions on a WpEditView. Most entry points commit
 * the pending edit, name the undo step and end with onIntInput.
 */
public class DeleteAction extends AttributeHandler {
    private boolean enabled;

	public void setUnderline(WpEditView d, boolean b) {
        d.commitEdit();
        if (canHandle(d, 1023)) {
            long[] lArr = d.getSelectionArray();
            // With no selection, or a selection array shorter than 2 * lArr[0] + 2 entries, the
            // attribute goes to the input attributes used for typing. Otherwise a fresh set is
            // applied to the selection. lArr[0] is read only when lArr is not null.
            AttributeArraySet i = (lArr == null || lArr.length < (lArr[0] * 2) + 2) ? (AttributeArraySet) d.getInputAttributes() : new AttributeArraySet();
            // true sets underline type 2 and false sets 0.
            int s = b ? 2 : 0;
            d.getDocument().getAttributeStyleManager().setUnderlineType(i, s);
            long[] array = d.getSelectionArray();
            applyAttributes(d, array, i);
            d.fireUndoActionName2(ResourceIds.UNDERLINE);
            // Without a selection onIntInput gets 4, otherwise 15.
            onIntInput(d, array == null ? 4 : 15);
        }
    }
	
	@Override
	public void onJump(WpEditView d) {
        if (canHandle(d, 1023)) {
            // While revisions are tracked this action does nothing.
            if (FormatToggler.shouldTrackRevision(d)) {
                return;
            }
            long[] iArr = FormatToggler.getSelectionRanges(d);
            d.attachView();
            d.commitEdit();
            // The table is looked up from the first to the last selected offset.
            SheetView targetSheet = FormatToggler.findRangeRow(d.getDocument(), iArr[0], iArr[iArr.length - 1]);
            if (targetSheet.getSheetModel().isShrinkToFit()) {
                ErrorDialog.showMessage("w11070");
                return;
            }
            CellSpan caretLine = null;
            if (targetSheet != null) {
            	// The w21014 prompt appears only when the edge check fails and every row is
            	// narrow. Answer 2 cancels the action.
            	if (!FormatToggler.checkEdgeFlags(targetSheet, iArr) && FormatToggler.allRowsNarrow(targetSheet, iArr) && ErrorDialog.showMessage("w21014") == 2) {
                    return;
                }
                FormatToggler.updateRevisionRanges(targetSheet, iArr);
                caretLine = FormatToggler.getCaretLine(d, iArr);
            }
            d.refreshDocument();
            // The caret line selection and the undo name are set only when a table was found.
            if (caretLine != null) {
            	d.getCaret().setFocused(true);
                d.getCaret().setCaretFlag(caretLine.getStartPos(), false);
                d.getCaret().setFocused(false);
                d.getCaret().setLongArray(new long[]{caretLine.getStartPos(), caretLine.getEndPos()});
                d.fireUndoActionName2(ResourceIds.TABLE_CELLS);
            }
            onIntInput(d, 15);
        }
    }
	
	public void setParaAlignment(WpEditView d, int i) {
        setParaAlignment(d, i, false);
    }
	
	public void changeIndent(WpEditView editView, boolean z) {
        int i = 0;
        DocumentModel document = editView.getDocument();
        long[] selectionRanges = FormatToggler.getSelectionRanges(editView);
        long j = selectionRanges[0];
        long j2 = selectionRanges[selectionRanges.length - 1];
        if (j2 > j) {
            j2--;
        }
        SheetView deleteRanges = CellMerge.deleteRanges(document, selectionRanges);
        if (deleteRanges != null) {
            editView.attachView();
            editView.commitEdit();
            int start = FormatToggler.getTextDirectionAt(editView.getDocument(), j);
            // Only a direction of 1 to 3 sets i. Zero, negatives and 4 or more leave it 0.
            if (!(start <= 0 || start >= 4)) {
                i = 1;
            }
            CellStyle cellStyle = new CellStyle();
            TextRun n = HitTester.findRunNode(editView, j);
            resetParagraphFormat(editView, deleteRanges);
            if (z) {
                // With i set, the run's x goes into the width and row index 2 is used. Otherwise
                // the run's y becomes the left margin.
                if (i != 0) {
                    cellStyle.setRowIndex(2);
                    cellStyle.setItalic(true);
                    cellStyle.setWidth(n.getX());
                    cellStyle.setBold(true);
                } else {
                    float y = n.getY();
                    cellStyle.setSpacing(2);
                    cellStyle.setStrikethrough(true);
                    cellStyle.setLeftMargin(y);
                    cellStyle.setUnderline(true);
                }
            } else {
                FloatRectangle calcNodeOffset2 = TextLayout.calcNodeOffset(n, TextElementFactory.getTextFactory());
                FloatRectangle factory = TextElementFactory.getTextFactory();
                FloatRectangle calcNodeOffset = TextLayout.calcNodeOffset(TextLayout.layoutRun(editView, j, editView.getCaret().getBias()), factory);
                float x = calcNodeOffset2.getX();
                // y2 is the vertical gap between the run node and the run at the caret, e.g. 120 -
                // 80 = 40.
                float y2 = calcNodeOffset2.getY() - calcNodeOffset.getY();
                cellStyle.setHeight(-1);
                cellStyle.setSpacing(1);
                cellStyle.setStrikethrough(true);
                if (i != 0) {
                    cellStyle.setColumnIndex(-1);
                    cellStyle.setRowIndex(1);
                    cellStyle.setItalic(true);
                    cellStyle.setLeftMargin(x);
                    cellStyle.setUnderline(true);
                    cellStyle.setWidth(y2);
                    cellStyle.setBold(true);
                } else {
                    cellStyle.setLeftMargin(y2);
                    cellStyle.setUnderline(true);
                }
            }
            // The wrap flag carries z, so the same style object serves both directions.
            cellStyle.setWrapText(z);
            cellStyle.setPrintable(true);
            SelectionStyleHelper.applyParagraphAttributes(editView, cellStyle);
            editView.refreshDocument();
            editView.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
            onIntInput(editView, 15);
        }
    }
	
	@Override
	public void onKey(WpEditView d) {
        if (canHandle(d, 1023)) {
            d.attachView();
            d.commitEdit();
            CellMerge.clearRanges(d.getDocument(), FormatToggler.getSelectionRanges(d));
            d.fireUndoActionName2(ResourceIds.CLEAR_CELLS);
            d.refreshDocument();
            onIntInput(d, 15);
            d.refreshView();
        }
    }
	
	public void setCellBorderColor(WpEditView d, int i) {
        DocumentModel document=d.getDocument();

        long[] array = FormatToggler.getSelectionRanges(d);
        long pStart,pEnd ;
        pStart = array[0];
        pEnd = array[array.length-1];
        if(pEnd>pStart){
        	pEnd-=1;
        }
        SheetView table = CellMerge.deleteRanges(document,array);


        if(table!=null){
            d.attachView();
            d.commitEdit();

            CellAttrEditor cellAttrEditor = table.getSheetModel();
                TextStyle2 border = cellAttrEditor.getBorders();

                // One color is written to all four border fields before the borders are stored
                // back.
                Color c = new Color(i);
                border.emphasisColor = c;
                border.highlightColor = c;
                border.strikeColor = c;
                border.backgroundColor = c;
            cellAttrEditor.setBorders(border);

                CellMerge.deleteTableRecord(table);

                // Only cells in the frozen columns are visited. A cell gets the new border only
                // when isEditable() is false.
                int cols = table.getFrozenColumns();
                int rows = table.getMaxRow();
                long[] ranges=new long[2];
                for(int col=0;col<cols;col++){
                    for(int row=0;row<rows;row++){
                            CellSpan cell = table.getCell(col,row);
                            if(!cell.isEditable()){
                                cell.getBorder().setBorderStyle(border);

                                // The same two-element array is refilled as [start, end] for each
                                // cell passed to updateCellRange.
                                ranges[0]=cell.getStartPos();
                                ranges[1]=cell.getEndPos();
                                CellMerge.updateCellRange(table,ranges);
                            }
                    }
                }


            d.refreshDocument();
            d.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
            onIntInput(d, 15);
        }


    }
	
	public void setCellFlag(WpEditView editView, boolean flag) {
        DocumentModel document = editView.getDocument();
        long[] selectionRanges = FormatToggler.getSelectionRanges(editView);
        long j = selectionRanges[0];
        long j2 = selectionRanges[selectionRanges.length - 1];
        if (j2 > j) {
            j2--;
        }
        SheetView table = CellMerge.deleteRanges(document,selectionRanges);
        if(table!=null) {
            editView.attachView();
            editView.commitEdit();
            resetParagraphFormat(editView, table);
            // An undo entry with the previous value is recorded only when undo is on and the flag
            // is currently set.
            if (document.getUndoFlag() && table.isFlagTertiary()) {
                document.fireUndoableEditUpdate(new AttributeUndoEdit(table, Boolean.valueOf(table.isFlagTertiary()), 16303));
            }
            // The sheet id is created again after the flag changes.
            table.setFlagTertiary(flag);
            CellMerge.createSheetId(table);
            editView.refreshDocument();
            editView.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
            onIntInput(editView, 15);
        }
    }
	
	@Override
	public void onLoad(WpEditView d) {
        RevisionCommentLayout rcl = (RevisionCommentLayout) d.getDocument().getHandler(3);
        // The first displayed shape is taken before the caret moves. Its layer index, or -1 when
        // none is shown, bounds the revision search.
        ShapeObject firstDisplayed = rcl.getFirstDisplayed(d);
        // From here d is the view returned by moveCaretToEditBound.
        d = WPEditUtil.moveCaretToEditBound(d, 1);
        ViewCache.attachView(d);
        canHandle(d, 1022);
        d.attachView();
        d.commitEdit();
        // Previous revision is searched from the selection start. onMark searches forward from the
        // selection end.
        rcl.navigatePreviousRevision(d, d.getSelectionStart(), firstDisplayed != null ? firstDisplayed.getLayerIndex() : -1);
        d.refreshDocument();
        onIntInput(d, 15);
    }
	
	public void setHighlightColor(WpEditView d, int i) {
        if (canHandle(d, 1023)) {
            // The value 16777215 (0xFFFFFF) clears the highlight by passing a null color.
            Color c = i == 16777215 ? null : new Color(i);
            d.commitEdit();
            FormatToggler.applyColorSelection(d, c);
            d.fireUndoActionName2(ResourceIds.HIGHLIGHT);
            onIntInput(d, 15);
        }
    }
	
	public void setEnabledFlag(WpEditView d, boolean enabled) {
        FormatToggler.setEnabledState(enabled);
        d.refreshView();
        onIntInput(d, 2);
    }
	
	@Override
	public void onMark(WpEditView d) {
        RevisionCommentLayout rcl = (RevisionCommentLayout) d.getDocument().getHandler(3);
        ShapeObject firstDisplayed = rcl.getFirstDisplayed(d);
        d = WPEditUtil.moveCaretToEditBound(d, 1);
        ViewCache.attachView(d);
        canHandle(d, 1022);
        d.attachView();
        d.commitEdit();
        rcl.navigateNextRevision(d, d.getSelectionEnd(), firstDisplayed != null ? firstDisplayed.getLayerIndex() : -1);
        d.refreshDocument();
        onIntInput(d, 15);
    }
	
	public void setShapeLayer(WpEditView d, int i) {
        int i2;
        AuxSheet auxSheet = d.getDocument().getAuxSheet();
        WPShapeMediator mediator = d.getMediator();
        ShapeObject[] selectedObjectsAndComment = mediator.getSelectedObjectsAndComment(0);
        // This runs only for exactly one selected object whose edit area is not
        // 5764607523034234880L. With no selection, several objects or that area, nothing changes
        // and no undo entry is recorded.
        if (selectedObjectsAndComment != null && selectedObjectsAndComment.length == 1 && MUtilities.getEditArea(WPShapeUtil.getShapeOffset(d.getDocument(), selectedObjectsAndComment[0])) != 5764607523034234880L) {
            d.commitEdit();
            ShapeAttributeUndo wPShapeAttributeUndo = new ShapeAttributeUndo(mediator, selectedObjectsAndComment, 10);
            CompoundEdit groupingEdit = new GroupingEdit(mediator, selectedObjectsAndComment, selectedObjectsAndComment);
            groupingEdit.addEdit(wPShapeAttributeUndo);
            EditorState caret = d.getCaret();
            long pos = d.getDocument().getPosition(selectedObjectsAndComment[0].getCountP());
            byte modeByteE = selectedObjectsAndComment[0].getModeByteE();
            // layer state before the change, for undo
            Object oldLayers = ((int[]) DocDoorsKit.getData(auxSheet, 77, 1)).clone();
            Integer num = (Integer) DocDoorsKit.getData(auxSheet, 78, 1);
            // The requested value i maps to a mode byte: 0→6, 1→0, 2→3, 3→4, 4→5, 5→1, 6→2. A case
            // does nothing when the shape already has that mode.
            switch (i) {
                case 0:
                    if (modeByteE != 6) {
                        // The shape leaves its layer slot and is added back at the same index i2
                        // only after its mode has changed, so the mediator places it again under
                        // the new mode.
                        i2 = selectedObjectsAndComment[0].getLayerIndex();
                        mediator.removeLayer(i2);
                        selectedObjectsAndComment[0].setModeByte((byte) 6);
                        mediator.addLayer(i2);
                        // Anchor at pos and start at pos + 1 select exactly the one position
                        // holding the shape, e.g. pos 40 gives 40..41.
                        caret.setAnchor(pos);
                        caret.setStart(1L + pos);
                        DocumentModel document = d.getDocument();
                        if (document.isTrackRevisions()) {
                            ((WPDocument) document).getTracker().addRevisionToAutoshape(pos);
                        }
                    }
                    break;
                case 1:
                    if (modeByteE != 0) {
                        // From a border-type mode the page coordinates are recomputed for the new
                        // mode inside the layer remove/add pair. Otherwise only the mode byte is
                        // set.
                        if (isBorderType(modeByteE)) {
                            // When the shape leaves mode 6, the caret is first placed at the
                            // shape's position.
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 0);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setModeByte((byte) 0);
                    }
                    break;
                case 2:
                    if (modeByteE != 3) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 3);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setModeByte((byte) 3);
                    }
                    break;
                case 3:
                    // Unlike the other cases, mode 4 always goes through
                    // changePageCoordinateByLayout, whatever the current mode is.
                    if (modeByteE != 4) {
                        if (modeByteE == 6) {
                            caret.setLongValue(pos);
                        }
                        i2 = selectedObjectsAndComment[0].getLayerIndex();
                        mediator.removeLayer(i2);
                        WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 4);
                        mediator.addLayer(i2);
                    }
                    break;
                case 4:
                    if (modeByteE != 5) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 5);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setModeByte((byte) 5);
                    }
                    break;
                case 5:
                    if (modeByteE != 1) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 1);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setModeByte((byte) 1);
                    }
                    break;
                case 6:
                    if (modeByteE != 2) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 2);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setModeByte((byte) 2);
                    }
                    break;
                default:
                    break;
            }
            Object newLayers = ((int[]) DocDoorsKit.getData(auxSheet, 77, 1)).clone();
            Integer newNum = (Integer) DocDoorsKit.getData(auxSheet, 78, 1);
            // The grouping edit holds the attribute undo and the before/after layer snapshots. It
            // is ended before it is fired, so one undo step restores both.
            groupingEdit.addEdit(new WPShapeUndoEdit(auxSheet, oldLayers, num, newLayers, newNum));
            groupingEdit.end();
            d.getDocument().fireUndoableEditUpdate(groupingEdit);
            d.fireUndoActionName2(StringResources.SHAPE_LAYOUT);
            mediator.synchronizeState(selectedObjectsAndComment[0]);
            mediator.fireStateChangeEvent(SelectionEvent.create(mediator.getView(), selectedObjectsAndComment[0]));
        }
    }
	
	public void applyCaretFormat(WpEditView d, boolean show) {
        if (canHandle(d, 1023)) {
            d.commitEdit();
            FormatToggler.applyToCaretRange(d, show);
            d.fireUndoActionName2(ResourceIds.APPLY_FORMAT);
            onIntInput(d, 15);
        }
    }
	
	@Override
	public void onNew(WpEditView d) {
        // Revision tracking is switched to the opposite of its current state.
        onExitFlag(d, !d.getDocument().isTrackRevisions());
    }
	
	public void changeShapePosition(WpEditView d, int alignment) {
        if (MainApp.getActiveMediator() != null) {
            try {
                WPShapeMediator mediator = d.getMediator();
                ShapeObject[] selectedObjects = mediator.getSelectedObjects();
                if(selectedObjects!=null && selectedObjects.length >= 1){
                    // Only the first selected object's edit area is checked before moving all
                    // selected objects. Any exception is logged and the position stays as it was.
                    if(MUtilities.getEditArea(WPShapeUtil.getShapeOffset(d.getDocument(),selectedObjects[0])) != 5764607523034234880L){
                        mediator.changePosition(alignment,null);
                        mediator.fireStateChangeEvent(SelectionEvent.createFor(mediator.getView(),mediator.getSelectedObjectsAndComment(0)));
                    }
                }
            }catch(Exception e){CrashLogger.writeLog(e);}
        }
    }
	
	@Override
	public void onOpen(WpEditView d) {
        DocumentModel doc = d.getDocument();
        ShapeObject shapes[] = GeometryUtil.filterEditable(d.getMediator().getSelectedObjects());
        // Fall back to deleting the plain selection unless exactly one editable, non-mode-6 shape
        // is selected that holds text and is not being edited.
        if (shapes == null || shapes.length != 1 || shapes[0] == null || shapes[0].getModeByteE() == 6 || !(shapes[0].getContent() instanceof ShapeTextObject) || shapes[0].isEditing()) {
            deleteRange(d, d.getSelectionStart(), d.getSelectionEnd());
            return;
        }
        ShapeTextObject textObject = (ShapeTextObject) shapes[0].getContent();
        // The whole text of that shape is deleted, from its element's start to end offset.
        deleteRange(d, textObject.getTextElement().getStartOffset(doc), textObject.getTextElement().getEndOffset(doc));
    }

	
	@Override
	public void onQuit(WpEditView d) {
        canHandle(d, 1023);
        d.commitEdit();
        d.attachView();
        WPDocument wpd = (WPDocument) d.getDocument();
        Tracker tracker = wpd.getTracker();
        long startOff = d.getCaret().getOffset();
        long beforeOff;
        // the caret area decides where the caret is put back
        if(MUtilities.getEditArea(startOff) == 1152921504606846976L){
            beforeOff = wpd.getHeader(startOff).getStartOffset(wpd);
        }else if (MUtilities.getEditArea(startOff) == 2305843009213693952L){
            beforeOff = wpd.getFooter(startOff).getStartOffset(wpd);
        }else{
            beforeOff = wpd.getAreaStartOffset(startOff);
        }
        tracker.acceptAll();
        d.refreshDocument();

        d.getCaret().setLongValue(beforeOff);
        boolean empty = MUtilities.getCompositeElement(wpd,beforeOff) == null;
        // When no composite element exists at beforeOff, the caret falls back to offset 0.
        if (empty) {
            d.getCaret().setLongValue(0L);
        }
        // In a text-box area of a text-area component the box is made selectable and synchronized.
        // If the mediator or the box is missing, the method returns before the undo name and
        // onIntInput.
        if (EditOps.getAreaTypeIndex(beforeOff) == 5 && EditOps.isTextAreaType(d.getComponentType())) {
            ShapeObject shape = WPShapeUtil.getTextBoxByOffset(wpd, beforeOff);
            ObjectEditor mediator = d.getMediator();
            if (mediator == null || shape == null) {
                return;
            }
            shape.setSelectable(true);
            mediator.synchronizeState(shape);
            d.getCaret().setLongValue(0L);
        }
        d.fireUndoActionName2("\u63a5\u53d7\u4fee\u8ba2");
        onIntInput(d, 15);
    }

    @Override
    public void onRefresh(WpEditView d) {
        canHandle(d, 1023);
        d.commitEdit();
        d.attachView();
        WPDocument wpd = (WPDocument) d.getDocument();
        Tracker tracker = wpd.getTracker();
        long startOff = d.getCaret().getOffset();
        long beforeOff;
        // the caret area decides where the caret is put back
        if(MUtilities.getEditArea(startOff) == 1152921504606846976L){
            beforeOff = wpd.getHeader(startOff).getStartOffset(wpd);
        }else if (MUtilities.getEditArea(startOff) == 2305843009213693952L){
            beforeOff = wpd.getFooter(startOff).getStartOffset(wpd);
        }else{
            beforeOff = wpd.getAreaStartOffset(startOff);
        }
        tracker.rejectAll();

        // The selection state is synchronized after rejectAll but before refreshDocument.
        WPShapeMediator mediator = d.getMediator();
        if (mediator != null) {
            ShapeObject[] shapes = mediator.getSelectedObjects();
            ShapeObject shape = GeometryUtil.getFirstShape(shapes);
            mediator.synchronizeState(shape);
        }

        d.refreshDocument();
        // the area may be gone after rejecting
        if ((MUtilities.getEditArea(beforeOff) == 4611686018427387904L &&
                wpd.getEndNoteCount() == 0) || ((MUtilities.getEditArea(beforeOff) == 3458764513820540928L &&
                wpd.getFooterCount() == 0))) {
            beforeOff = 0L;
        }
        d.getCaret().setLongValue(beforeOff);
        boolean empty = MUtilities.getCompositeElement(wpd,
                beforeOff) == null;
        if (empty) {
            d.getCaret().setLongValue(0L);
        }
        // The caret goes back to 0 when the text box that held it no longer exists.
        if (EditOps.getAreaTypeIndex(beforeOff) == 5 && EditOps.isTextAreaType(d.getComponentType()) &&
                WPShapeUtil.getTextBoxByOffset(wpd, beforeOff) == null) {
            d.getCaret().setLongValue(0L);
        }
        onIntInput(d, 15);
        d.fireUndoActionName2("\u62d2\u7edd\u4fee\u8ba2");
    }
	
	@Override
	public void onTail(WpEditView editView) {
        // Write flags 0 to 5 map to font color, clearing the color, underline with the current
        // type, underline type -1, strikethrough on and strikethrough off. Any other value does
        // nothing.
        int writeFlag = editView.getWriteFlag();
        if (writeFlag == 0) {
            setFontColor(editView, new Color(editView.getHightColor()), false);
        } else if (writeFlag == 1) {
            setFontColor(editView, (Color) null, false);
        } else if (writeFlag == 2) {
            setUnderline(editView, editView.getUnderlineType(), new Color(editView.getHightColor()), 0, false, false);
        } else if (writeFlag == 3) {
            setUnderline(editView, -1, new Color(editView.getHightColor()), 0, false, false);
        } else if (writeFlag == 4) {
            setStrikethrough(editView, true);
        } else if (writeFlag == 5) {
            setStrikethrough(editView, false);
        }
    }
	
	public void insertTab(WpEditView d) {
        d.attachView();
        d.commitEdit();
        EditOps.showTextFull("\t", d, true, true);
        d.fireUndoActionName2(ResourceIds.TYPING);
    }
	
	public void toggleBold(WpEditView d) {
        DocumentModel document2 = d.getDocument();
        // With a selection the current bold state is read from the leaf at the selection start.
        // Otherwise it comes from the input attributes, and the opposite value is applied.
        TextAttributes attributes = d.getSelectionArray() != null ? document2.getLeaf(d.getSelectionStart()) : d.getInputAttributes();
        setBold(d, !document2.getAttributeStyleManager().isBold(attributes, document2.getParagraph(d.getSelectionStart())));
    }
	
	public void toggleItalic(WpEditView d) {
        DocumentModel document2 = d.getDocument();
        TextAttributes attributes = d.getSelectionArray() != null ? document2.getLeaf(d.getSelectionStart()) : d.getInputAttributes();
        setItalic(d, !document2.getAttributeStyleManager().isItalic(attributes, document2.getParagraph(d.getSelectionStart())));
    }
	
	public void toggleUnderline(WpEditView d) {
        // Underline type 2 matches the value setUnderline(d, true) uses.
        setUnderline(d, 2, null, 0, false);
    }
	
	public void applyBullet(WpEditView d) {
        d.commitEdit();
        if (canHandle(d, 1023)) {
            d.attachView();
            BulletHandler.applyBulletSelection(d);
            d.refreshDocument();
            // The undo step is named with an empty string.
            d.fireUndoActionName2("");
            onIntInput(d, 15);
            EditHelper.refreshEditor(d);
        }
    }
	
	public void inheritBullet(WpEditView d) {
        d.commitEdit();
        if (canHandle(d, 1023)) {
            d.attachView();
            BulletHandler.inheritBulletSelection(d);
            d.refreshDocument();
            d.fireUndoActionName2("");
            onIntInput(d, 15);
            EditHelper.refreshEditor(d);
        }
    }
}
