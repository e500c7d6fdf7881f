/*
 * A source link that can place itself on its sheet and return the undoable edit for that.
 */
package emo.edit.column;

import emo.sheet.undo.UndoableEdit;

public interface RegistrableLink extends LinkCell {
	UndoableEdit registSource();
}
