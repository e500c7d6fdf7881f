package emo.fc.attr;

import emo.text.style2.DocumentModel;

/**
 * Turns offsets of a document being read into positions the document keeps up to date
 * (DocumentModel.createPosition), for marks set while reading: bookmarks, fields, notes.
 */
public class PositionConverter {
	private DocumentModel target;

	public PositionConverter(DocumentModel document) {
		this.target = document;
	}

	/** Points the converter at another document. */
	public void attach(DocumentModel document) {
		this.target = document;
	}

	/** isStart is handed on as createPosition's flag (true for the start of a mark). */
	public int convert(long offset, boolean isStart) {
		return target.createPosition(offset, isStart);
	}

	public int convertOffset(long offset, boolean isStart) {
		return convert(offset, isStart);
	}

	public int toPosition(long offset, boolean isStart) {
		return convert(offset, isStart);
	}

	public void clear() {
		target = null;
	}

	public void release() {
		target = null;
	}
}
