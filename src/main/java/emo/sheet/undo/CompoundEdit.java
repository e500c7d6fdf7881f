package emo.sheet.undo;

import java.util.Vector;

/**
 * Edits gathered into one step: undone last to first and redone first to last. Edits are added
 * while the compound is in progress, that is until end(); reset() opens it again.
 */
public class CompoundEdit extends BaseEdit {

	protected boolean inProgress = true;
	protected Vector<UndoableEdit> edits = new Vector<UndoableEdit>();

	public CompoundEdit() {
	}

	public boolean undo() {
		if (!super.undo())
			return false;
		boolean done = true;
		for (int i = edits.size() - 1; i >= 0; i--) {
			if (!edits.get(i).undo())
				done = false;
		}
		return done;
	}

	public boolean redo() {
		if (!super.redo())
			return false;
		boolean done = true;
		for (int i = 0; i < edits.size(); i++) {
			if (!edits.get(i).redo())
				done = false;
		}
		return done;
	}

	public boolean canUndo() {
		return !inProgress && super.canUndo();
	}

	public boolean canRedo() {
		return !inProgress && super.canRedo();
	}

	public void die() {
		for (int i = edits.size() - 1; i >= 0; i--) {
			edits.get(i).die();
		}
		super.die();
	}

	/**
	 * Adds anEdit while in progress: the last edit may absorb it, or anEdit may replace the last
	 * edit; otherwise it is appended.
	 */
	public boolean addEdit(UndoableEdit anEdit) {
		if (!inProgress || anEdit == null)
			return false;
		UndoableEdit last = lastEdit();
		if (last == null) {
			edits.addElement(anEdit);
		} else if (!last.addEdit(anEdit)) {
			if (anEdit.replaceEdit(last))
				edits.removeElementAt(edits.size() - 1);
			edits.addElement(anEdit);
		}
		return true;
	}

	/** Puts anEdit before the gathered edits, so that it is undone last and redone first. */
	public boolean insertEdit(UndoableEdit anEdit) {
		if (!inProgress || anEdit == null)
			return false;
		edits.insertElementAt(anEdit, 0);
		return true;
	}

	public void end() {
		inProgress = false;
	}

	/** Opens an ended compound again for more edits. */
	public void reset() {
		inProgress = true;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public boolean isEmpty() {
		return edits.isEmpty();
	}

	public Vector<UndoableEdit> getEdits() {
		return edits;
	}

	protected UndoableEdit lastEdit() {
		int count = edits.size();
		return count > 0 ? edits.elementAt(count - 1) : null;
	}

	public boolean isSignificant() {
		for (UndoableEdit edit : edits) {
			if (edit.isSignificant())
				return true;
		}
		return false;
	}

	/** The name set on the compound, else that of its last edit. */
	public String getPresentationName() {
		String name = super.getPresentationName();
		if (name.length() == 0) {
			UndoableEdit last = lastEdit();
			if (last != null)
				return last.getPresentationName();
		}
		return name;
	}

	/** Clears and drops the gathered edits. */
	public void clear() {
		for (UndoableEdit edit : edits) {
			edit.clear();
		}
		edits.clear();
		super.clear();
	}

	public String toString() {
		return super.toString() + " inProgress: " + inProgress + " edits: " + edits;
	}
}
