/*
 * Extends UndoListener with undo and redo, each reporting a boolean, and with type-keyed
 * startCollectEdit and endCollectEdit, the latter returning a CompoundEdit of the kind
 * fireUndoEdit and initActiveEdit accept.
 */
package emo.text.style2;

import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;

public interface UndoableEditor extends UndoListener {
    void editBreak();

    CompoundEdit endCollectEdit(int type);

    void fireUndoActionName(String name);

    void fireUndoActionName(String name, String text, long offset, boolean find);

    void fireUndoEdit(CompoundEdit compoundEdit, String name);

    UndoableEdit getActiveUndoEdit();

    void initActiveEdit(CompoundEdit compoundEdit);

    boolean redo();

    void startCollectEdit(int type);

    boolean undo();
}
