package emo.sheet.undo;

/**
 * Base of the edits: keeps whether the edit is done and alive. Subclasses call super.undo() or
 * super.redo() first and act only when it returns true.
 */
public class BaseEdit implements UndoableEdit {

	/** true after the edit was done or redone, false after it was undone. */
	protected boolean hasBeenDone = true;
	/** false once die() was called. */
	protected boolean alive = true;
	private String presentationName;

	public BaseEdit() {
	}

	public boolean undo() {
		if (!canUndo())
			return false;
		hasBeenDone = false;
		return true;
	}

	public boolean canUndo() {
		return alive && hasBeenDone;
	}

	public boolean redo() {
		if (!canRedo())
			return false;
		hasBeenDone = true;
		return true;
	}

	public boolean canRedo() {
		return alive && !hasBeenDone;
	}

	public void die() {
		alive = false;
	}

	public boolean addEdit(UndoableEdit anEdit) {
		return false;
	}

	public boolean replaceEdit(UndoableEdit anEdit) {
		return false;
	}

	public boolean isSignificant() {
		return true;
	}

	public String getPresentationName() {
		return presentationName == null ? "" : presentationName;
	}

	public void setPresentationName(String name) {
		presentationName = name;
	}

	public String getUndoPresentationName() {
		String name = getPresentationName();
		return name.length() == 0 ? "Undo" : "Undo " + name;
	}

	public String getRedoPresentationName() {
		String name = getPresentationName();
		return name.length() == 0 ? "Redo" : "Redo " + name;
	}

	public void clear() {
		presentationName = null;
	}

	public String toString() {
		return super.toString() + " hasBeenDone: " + hasBeenDone + " alive: " + alive;
	}
}
