/*
 * Undoable edit that applies a paragraph format and character runs to the list item at a position
 * in the handler's document; undo passes nulls to clear both.
 */
package emo.wp.funcs.bullet;

import emo.wp.model.undo.WPAbstractUndoableEdit;

public class StyleApplyEdit extends WPAbstractUndoableEdit {

    private BulletListHandler model;

    private int position;

    private ParaFormat format;

    private CharFormat[] runs;

    public StyleApplyEdit(BulletListHandler model, int position, ParaFormat format, CharFormat[] runs) {
        this.model = model;
        this.position = position;
        this.format = format;
        this.runs = runs;
    }

    @Override
    public void die() {
        // Only the handler is released; the format and runs stay referenced.
        this.model = null;
    }

    @Override
    public boolean redo() {
        BulletUtils.setItemFormats(this.model.getDocument(), this.position, this.format, this.runs);
        return true;
    }

    @Override
    public boolean undo() {
        BulletUtils.setItemFormats(this.model.getDocument(), this.position, (ParaFormat) null, (CharFormat[]) null);
        return true;
    }
}
