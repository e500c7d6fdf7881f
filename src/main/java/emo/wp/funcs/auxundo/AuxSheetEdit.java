/*
 * Single undoable edit that removes a ShapeObject from its owner on undo and stores it again in
 * the document's auxiliary sheet on redo. The executed flag is true only after an undo, and die
 * clears the sheet data only in that state before dropping its references.
 */
package emo.wp.funcs.auxundo;

import emo.draw.shape.ShapeObject;
import emo.pg.layout.ContentTypes;
import emo.sheet.AuxSheet;
import emo.text.style2.DocumentModel;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class AuxSheetEdit
        extends WPAbstractUndoableEdit {
    private boolean executed;
    private DocumentModel document;
    private RevisionCommentLayout sheetOwner;
    private ShapeObject sheetData;
    private int colIndex;

    public AuxSheetEdit(DocumentModel m, RevisionCommentLayout p, ShapeObject c, int i) {
        this.document = m;
        this.sheetOwner = p;
        this.sheetData = c;
        this.colIndex = i;
    }

    @Override
    public void die() {
        if (this.executed && this.sheetOwner.getDocument() != null && this.sheetOwner.getDocument().getAuxSheet() != null) {
            AuxSheet auxSheet = this.sheetOwner.getDocument().getAuxSheet();
            this.sheetData.clear(auxSheet, 65, auxSheet.getID());
        }

        this.sheetData = null;
        this.sheetOwner = null;
    }

    @Override
    public boolean redo() {
        AuxSheet auxSheet = this.document.getAuxSheet();
        // The entry is stored at the current column-65 count, and handleInput receives that same
        // index. Outside presentations, a zero count or a zero owner offset resets the offset to
        // -1 and restyles the whole area.
        int colIndex = DocDoorsKit.getColCount(auxSheet, 65);
        DocDoorsKit.setData(this.document, auxSheet, 65, colIndex, this.sheetData);
        this.sheetData.handleInput(auxSheet.getParent().getCommandManager(), auxSheet, 65, colIndex, false, -1);
        if (!ContentTypes.isPresentation(this.document.getContentType()) && (colIndex == 0 || this.sheetOwner.getOffset() == 0.0f)) {
            this.sheetOwner.setOffset(-1.0f);
            this.document.styleChanged(0L, this.document.getAreaEndOffset(0L));
        }
        // Cleared after redo, so die leaves the stored data in place.
        this.executed = false;
        this.sheetOwner.getSortedComments(true);
        return true;
    }

    @Override
    public boolean undo() {
        // Presentations suspend the owner around the deletion. The PM flag is off only while
        // deleteComment runs.
        boolean paging = ContentTypes.isPresentation(this.document.getContentType());
        if (paging) {
            this.sheetOwner.setSuspended(0);
        }
        this.executed = true;
        this.document.getPM().isEnable = false;
        this.sheetOwner.deleteComment(this.sheetData, 1);
        this.document.getPM().isEnable = true;
        if (paging) {
            this.sheetOwner.endSuspend(0);
        }
        return true;
    }
}
