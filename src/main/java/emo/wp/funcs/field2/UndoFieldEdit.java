package emo.wp.funcs.field2;

import emo.wp.model.undo.WPAbstractUndoableEdit;

/**
 * The undo entry of fields that FieldHandler linked into its tree under a store tag (inserted true,
 * through insertFieldArray) or took out of it (false, through removeFieldArray). Undo does the
 * other step with the same nodes, redo the step again; the nodes keep their indexes (fromUndo).
 */
class UndoFieldEdit extends WPAbstractUndoableEdit {

    private FieldHandler handler;

    private FieldNode[] fields;

    private final int tag;

    private final boolean inserted;

    UndoFieldEdit(FieldHandler handler, FieldNode[] fields, int tag, boolean inserted) {
        this.handler = handler;
        this.fields = fields;
        this.tag = tag;
        this.inserted = inserted;
    }

    @Override
    public boolean undo() {
        if (!super.undo())
            return false;
        apply(!inserted);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo())
            return false;
        apply(inserted);
        return true;
    }

    private void apply(boolean insert) {
        if (insert)
            handler.insertFieldArray(fields, tag, true, false);
        else
            handler.removeFieldArray(fields, tag);
    }

    @Override
    public void die() {
        super.die();
        handler = null;
        fields = null;
    }
}
