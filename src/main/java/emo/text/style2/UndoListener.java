package emo.text.style2;

import java.util.EventListener;

/**
 * Receives the edits a document fires (DocumentModel.addUndoListener) and tells the document
 * whether a flag of its current process is set (flag 1: an undo or redo is being replayed).
 */
public interface UndoListener extends EventListener {

	void addUndoableEdit(UndoEditEvent event);

	boolean getFlag(int flag);
}
