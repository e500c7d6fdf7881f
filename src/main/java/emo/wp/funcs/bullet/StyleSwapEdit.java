/*
 * Undoable edit that swaps a list item's paragraph format and character runs between a recorded
 * old pair and a new pair. Redo writes the new pair at the position and undo writes the old one.
 * Each then reports a style change over the whole document, from 0 to its length.
 */
package emo.wp.funcs.bullet;

import emo.wp.model.undo.WPAbstractUndoableEdit;

public class StyleSwapEdit extends WPAbstractUndoableEdit {

    private BulletListHandler model;

    private int position;

    private ParaFormat oldFormat;

    private ParaFormat newFormat;

    private CharFormat[] oldRuns;

    private CharFormat[] newRuns;

    public StyleSwapEdit(BulletListHandler model, int position, ParaFormat oldFormat, CharFormat[] oldRuns, ParaFormat newFormat, CharFormat[] newRuns) {
        this.model = model;
        this.position = position;
        this.oldFormat = oldFormat;
        this.newFormat = newFormat;
        this.oldRuns = oldRuns;
        this.newRuns = newRuns;
    }

    @Override
    public void die() {
        // Releases the handler and both format pairs; the edit cannot be replayed afterwards,
        // because redo and undo dereference model.
        this.model = null;
        this.oldFormat = null;
        this.newFormat = null;
        this.oldRuns = null;
        this.newRuns = null;
    }

    @Override
    public boolean redo() {
        BulletUtils.setItemFormats(this.model.getDocument(), this.position, this.newFormat, this.newRuns);
        this.model.getDocument().styleChanged(0L, this.model.getDocument().getLength(0L));
        return true;
    }

    @Override
    public boolean undo() {
        BulletUtils.setItemFormats(this.model.getDocument(), this.position, this.oldFormat, this.oldRuns);
        this.model.getDocument().styleChanged(0L, this.model.getDocument().getLength(0L));
        return true;
    }
}
