package emo.wp.model.undo;

import emo.wp.model.WPDocument;

/**
 * Text replaced inside one leaf (WPDocument.replaceText): undo puts the old text back over the new,
 * redo the new over the old.
 */
public class ReplaceTextEdit extends WPAbstractUndoableEdit {
	private WPDocument doc;
	private long offset;
	private String oldText;
	private String newText;

	/** At offset, the length characters oldText were replaced by newText. */
	public ReplaceTextEdit(WPDocument doc, long offset, long length, String oldText, String newText) {
		this.doc = doc;
		this.offset = offset;
		this.oldText = oldText;
		this.newText = newText;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		if (doc != null) {
			doc.replaceText(offset, newText.length(), oldText);
		}
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		if (doc != null) {
			doc.replaceText(offset, oldText.length(), newText);
		}
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
	}
}
