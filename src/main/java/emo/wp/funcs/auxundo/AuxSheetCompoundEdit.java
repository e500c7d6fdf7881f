/*
 * Records an undoable compound edit that adds or removes one ShapeObject entry in the document's
 * auxiliary sheet, wrapping the child edits held by WPCompoundEdit. Undo and redo both go through
 * updateAuxSheet: redo passes the opposite of the insert flag and undo passes the flag itself. A
 * true argument removes the entry from its owner, and a false one stores it back in the sheet
 * through DocDoorsKit.setData. The auxSheetAdded flag is true while the entry is removed, and die
 * clears the sheet data only in that state before dropping its references.
 */
package emo.wp.funcs.auxundo;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.ContentTypes;
import emo.sheet.AuxSheet;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.undo.WPCompoundEdit;

public class AuxSheetCompoundEdit
        extends WPCompoundEdit {
    private RevisionCommentLayout sheetOwner;
    private ShapeObject sheetData;
    private long startPos;
    private long endPos;
    private boolean insert;
    private boolean auxSheetAdded;
    private int colIndex;

    /**
     * Start and end positions are resolved from the shape's two cell indices here. When u is false
     * the edit starts in the removed state, so die clears the data even if no undo or redo ever
     * ran.
     */
    public AuxSheetCompoundEdit(RevisionCommentLayout p, ShapeObject c, boolean u, int i) {
        this.sheetOwner = p;
        this.sheetData = c;
        this.startPos = p.getPositionOf(c.getCellIndexD(), 0L);
        this.endPos = p.getPositionOf(c.getCellIndexE(), 0L);
        this.insert = u;
        if (!this.insert) {
            this.auxSheetAdded = true;
        }
        this.colIndex = i;
    }

    /**
     * When on is true, sheetData is removed from the owner, and presentations suspend the owner
     * around the removal. When on is false, the column-65 entries are recounted and sheetData is
     * stored at that count, so 3 entries store it at index 3. Outside presentations, a zero count
     * or a zero owner offset then resets the offset to -1 and restyles from 0 to the area end.
     * Comments are re-sorted in every case.
     */
    private void updateAuxSheet(boolean on, boolean paging) {
        DocumentModel model = sheetOwner.getDocument();
        AuxSheet auxSheet = model.getAuxSheet();
        int colIndex = DocDoorsKit.getColCount(auxSheet, 65);
        if (on) {
            if (paging) {
                sheetOwner.setSuspended(0);
            }
            auxSheetAdded = true;
            // The PM flag is switched off only for the deleteComment call.
            model.getPM().isEnable = false;
            sheetOwner.deleteComment(sheetData, 1);
            model.getPM().isEnable = true;
            if (paging) {
                sheetOwner.endSuspend(0);
            }
        } else {
            auxSheetAdded = false;
            colIndex = DocDoorsKit.getColCount(auxSheet, 65);
            DocDoorsKit.setData(model, auxSheet, 65, colIndex, sheetData);
        }
        if (!paging && (colIndex == 0 || sheetOwner.getOffset() == 0.0f)) {
            sheetOwner.setOffset(-1.0f);
            model.styleChanged(0L, model.getAreaEndOffset(0L));
        }
        sheetOwner.getSortedComments(true);
    }

    @Override
    public void die() {
        if (this.auxSheetAdded && this.sheetOwner.getDocument() != null && this.sheetOwner.getDocument().getAuxSheet() != null) {
            AuxSheet auxSheet = this.sheetOwner.getDocument().getAuxSheet();
            this.sheetData.clear(auxSheet, 65, auxSheet.getID());
        }

        this.sheetData = null;
        this.sheetOwner = null;
    }

    @Override
    public boolean redo() {
        DocumentModel model = this.sheetOwner.getDocument();
        boolean paging = ContentTypes.isPresentation(model.getContentType());
        AuxSheet auxSheet = model.getAuxSheet();
        // The count is taken before updateAuxSheet changes the sheet, so handleInput below gets
        // the pre-edit count as its column.
        int colCount = DocDoorsKit.getColCount(auxSheet, 65);
        this.updateAuxSheet(!this.insert, paging);

        // Child edits are redone after the sheet update, and undo reverses this order.
        super.redo();
        if (paging) {
            ObjectEditor editor = this.sheetData.getContent();
            if (editor instanceof ShapeTextObject) {
                ((ShapeTextObject) editor).refreshAlignment();
            }
        }

        this.sheetData.handleInput(auxSheet.getParent().getCommandManager(), auxSheet, 65, colCount, false, -1);
        return true;
    }

    @Override
    public boolean undo() {
        // Children are undone first, then the sheet entry is restored or removed.
        super.undo();
        this.updateAuxSheet(this.insert, ContentTypes.isPresentation(this.sheetOwner.getDocument().getContentType()));
        return true;
    }
}
