package emo.sheet.undo;

/**
 * The undo history: a list of steps and the index where the next one goes. Steps before that
 * index are undone from the last, steps after it are redone; adding a step drops the steps after
 * it, and at most limit steps are kept (0 or less: no limit). Ended (end()), the manager acts as
 * one compound edit of all its steps.
 */
public class UndoManager extends CompoundEdit {

	protected int indexOfNextAdd;
	protected int limit;
	/** Set while a view undoes or redoes through startUndo/startRedo. */
	private boolean replaying;

	public UndoManager() {
		this(100);
	}

	public UndoManager(int limit) {
		this.limit = limit;
		edits.ensureCapacity(limit > 0 ? limit : 10);
	}

	public synchronized int getLimit() {
		return limit;
	}

	public synchronized void setLimit(int limit) {
		this.limit = limit;
		trimForLimit();
	}

	public synchronized int getIndexOfNextAdd() {
		return indexOfNextAdd;
	}

	public synchronized void discardAllEdits() {
		for (UndoableEdit edit : edits) {
			edit.die();
		}
		edits.clear();
		indexOfNextAdd = 0;
	}

	/** Keeps at most limit steps, as many on each side of indexOfNextAdd as can be. */
	protected void trimForLimit() {
		if (limit <= 0)
			return;
		int size = edits.size();
		if (size > limit) {
			int halfLimit = limit / 2;
			int keepFrom = indexOfNextAdd - 1 - halfLimit;
			int keepTo = indexOfNextAdd - 1 + halfLimit;
			if (keepTo - keepFrom + 1 > limit)
				keepFrom++;
			if (keepFrom < 0) {
				keepTo -= keepFrom;
				keepFrom = 0;
			}
			if (keepTo >= size) {
				int delta = size - keepTo - 1;
				keepTo += delta;
				keepFrom += delta;
			}
			trimEdits(keepTo + 1, size - 1);
			trimEdits(0, keepFrom - 1);
		}
	}

	/** Kills and drops the steps from..to (inclusive), moving indexOfNextAdd with them. */
	protected void trimEdits(int from, int to) {
		if (from > to)
			return;
		for (int i = to; from <= i; i--) {
			edits.elementAt(i).die();
			edits.removeElementAt(i);
		}
		if (indexOfNextAdd > to)
			indexOfNextAdd -= to - from + 1;
		else if (indexOfNextAdd >= from)
			indexOfNextAdd = from;
	}

	/** The significant step that undo() would undo, or null. */
	public synchronized UndoableEdit editToBeUndone() {
		int i = indexOfNextAdd;
		while (i > 0) {
			UndoableEdit edit = edits.elementAt(--i);
			if (edit.isSignificant())
				return edit;
		}
		return null;
	}

	/** The significant step that redo() would redo, or null. */
	public synchronized UndoableEdit editToBeRedone() {
		int count = edits.size();
		int i = indexOfNextAdd;
		while (i < count) {
			UndoableEdit edit = edits.elementAt(i++);
			if (edit.isSignificant())
				return edit;
		}
		return null;
	}

	/** Undoes the steps back to and including edit; false when one of them failed. */
	protected boolean undoTo(UndoableEdit edit) {
		boolean done = true;
		boolean found = false;
		while (!found && indexOfNextAdd > 0) {
			UndoableEdit next = edits.elementAt(--indexOfNextAdd);
			if (!next.undo())
				done = false;
			found = next == edit;
		}
		return done && found;
	}

	/** Redoes the steps up to and including edit; false when one of them failed. */
	protected boolean redoTo(UndoableEdit edit) {
		boolean done = true;
		boolean found = false;
		while (!found && indexOfNextAdd < edits.size()) {
			UndoableEdit next = edits.elementAt(indexOfNextAdd++);
			if (!next.redo())
				done = false;
			found = next == edit;
		}
		return done && found;
	}

	public synchronized boolean undo() {
		if (inProgress) {
			UndoableEdit edit = editToBeUndone();
			return edit != null && undoTo(edit);
		}
		return super.undo();
	}

	public synchronized boolean canUndo() {
		if (inProgress) {
			UndoableEdit edit = editToBeUndone();
			return edit != null && edit.canUndo();
		}
		return super.canUndo();
	}

	public synchronized boolean redo() {
		if (inProgress) {
			UndoableEdit edit = editToBeRedone();
			return edit != null && redoTo(edit);
		}
		return super.redo();
	}

	public synchronized boolean canRedo() {
		if (inProgress) {
			UndoableEdit edit = editToBeRedone();
			return edit != null && edit.canRedo();
		}
		return super.canRedo();
	}

	/** Undoes count steps; false when one of them could not be undone. */
	public synchronized boolean compoundUndo(int count) {
		boolean done = count >= 1;
		for (int i = 0; i < count; i++) {
			if (!undo())
				done = false;
		}
		return done;
	}

	/** Redoes count steps; false when one of them could not be redone. */
	public synchronized boolean compoundRedo(int count) {
		boolean done = count >= 1;
		for (int i = 0; i < count; i++) {
			if (!redo())
				done = false;
		}
		return done;
	}

	/**
	 * Brackets an undo (redo) that a view runs on this manager: between startUndo and endUndo
	 * (startRedo and endRedo) the edits that the replayed steps fire are not new steps, and
	 * addEdit drops them.
	 */
	public synchronized void startUndo() {
		replaying = true;
	}

	public synchronized void endUndo() {
		replaying = false;
	}

	public synchronized void startRedo() {
		replaying = true;
	}

	public synchronized void endRedo() {
		replaying = false;
	}

	/** Adds a step after the current one, dropping the steps that could have been redone. */
	public synchronized boolean addEdit(UndoableEdit anEdit) {
		if (replaying) {
			// fired by a step being undone or redone: not a step of its own
			anEdit.die();
			return true;
		}
		trimEdits(indexOfNextAdd, edits.size() - 1);
		boolean added = super.addEdit(anEdit);
		if (inProgress)
			added = true;
		indexOfNextAdd = edits.size();
		trimForLimit();
		return added;
	}

	public synchronized void end() {
		super.end();
		trimEdits(indexOfNextAdd, edits.size() - 1);
	}


	public synchronized String getUndoPresentationName() {
		if (inProgress) {
			return canUndo() ? editToBeUndone().getUndoPresentationName() : "Undo";
		}
		return super.getUndoPresentationName();
	}

	public synchronized String getRedoPresentationName() {
		if (inProgress) {
			return canRedo() ? editToBeRedone().getRedoPresentationName() : "Redo";
		}
		return super.getRedoPresentationName();
	}

	public String toString() {
		return super.toString() + " limit: " + limit + " indexOfNextAdd: " + indexOfNextAdd;
	}
}
