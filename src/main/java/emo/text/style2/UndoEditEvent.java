/*
 * Carries one undoable edit from the object that made it to a listener, which reads it with
 * getEdit.
 */
package emo.text.style2;

import java.util.EventObject;

public class UndoEditEvent extends EventObject {

	public UndoEditEvent(Object source, emo.sheet.undo.UndoableEdit undoableEdit) {
		super(source);
		edit = undoableEdit;
	}

	public emo.sheet.undo.UndoableEdit getEdit() {
		return edit;
	}

	private emo.sheet.undo.UndoableEdit edit;
}
