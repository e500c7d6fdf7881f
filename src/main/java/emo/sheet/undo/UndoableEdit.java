package emo.sheet.undo;

/**
 * One step that can be undone and redone. undo and redo report whether they were carried out
 * (false when the edit is not in a state that allows it) instead of throwing.
 */
public interface UndoableEdit {

	boolean undo();

	boolean canUndo();

	boolean redo();

	boolean canRedo();

	/** Ends the edit's life: it can no longer be undone or redone. */
	void die();

	/** Lets the edit take anEdit into itself; true when it did. */
	boolean addEdit(UndoableEdit anEdit);

	/** Lets the edit take the place of anEdit; true when it did. */
	boolean replaceEdit(UndoableEdit anEdit);

	boolean isSignificant();

	/** True when the edit holds no change (a compound edit with no edits in it); a single edit holds one. */
	default boolean isEmpty() {
		return false;
	}

	String getPresentationName();

	void setPresentationName(String name);

	String getUndoPresentationName();

	String getRedoPresentationName();

	/** Drops what the edit holds. */
	void clear();

	/**
	 * The kind of the edit, for the editors that undo a kind at once (EditorControl undoes an edit
	 * of kind 1 directly while a shape is in edit mode 2): 0, no particular kind, unless an edit
	 * gives its own.
	 */
	default int getEditType() {
		return 0;
	}
}
