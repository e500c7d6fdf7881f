package emo.wp.model.undo;

import emo.text.style2.TextAttributes;
import emo.wp.model.WPDocument;

/**
 * The insertion of a string into a text document: undo removes the inserted text again, redo
 * inserts it anew (at the same offset, with the same attributes and paragraph flag). The edits the
 * model fires while the insertion is in progress (until end()) are gathered in it, undone before
 * the text is removed and redone after it is inserted.
 */
public class InsertStringEdit extends WPCompoundEdit {
	private WPDocument doc;
	private long offset;
	private String text;
	private TextAttributes attrs;
	private int addFlag;
	private boolean controlEditLevel;

	protected InsertStringEdit(WPDocument doc, long offset, String text, TextAttributes attrs, int addFlag) {
		this.doc = doc;
		this.offset = offset;
		this.text = text;
		this.attrs = attrs;
		this.addFlag = addFlag;
	}

	/**
	 * The edit of inserting text at offset with the attributes (addFlag as WPDocument's insertUpdate
	 * takes it: -1 a paragraph break, -2 plain text, 1 a section break).
	 */
	public static InsertStringEdit getInsertStringEdit(WPDocument doc, long offset, String text, TextAttributes attrs,
			int addFlag) {
		return new InsertStringEdit(doc, offset, text, attrs, addFlag);
	}

	/**
	 * Releases the class's shared edits (EditorControl.disposeAll): getInsertStringEdit makes a
	 * new edit on every call and keeps none, so there is nothing to release.
	 */
	public static void dispose() {
	}

	/** Moves the edit to where the text now stands. */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getOffset() {
		return offset;
	}

	/** The control edit level of the model event of the insertion. */
	public void setControlEditLevel(boolean level) {
		this.controlEditLevel = level;
	}

	public boolean getControlEditLevel() {
		return controlEditLevel;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		if (doc != null && text != null && text.length() > 0) {
			doc.mremove(offset, text.length());
		}
		return true;
	}

	@Override
	public boolean redo() {
		if (!canRedo()) {
			return false;
		}
		if (doc != null && text != null && text.length() > 0) {
			doc.minsertString(offset, text, attrs, null, addFlag);
		}
		return super.redo();
	}

	/** The insertion is a change of its own (a step to undo), whether or not it gathered edits. */
	@Override
	public boolean isSignificant() {
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
		attrs = null;
	}
}
