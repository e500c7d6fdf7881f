package emo.fc.attr;

import emo.text.style2.DocumentModel;
import emo.wp.model.PositionManager;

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

	/**
	 * Moves the positions made so far (the target's) that stand in [start, end) by newStart -
	 * start, as BodyImporter.shiftPositions moves its bookmark offsets when a range of text is
	 * placed elsewhere: with start 100, end 200 and newStart 500, 150 becomes 550. Whether any
	 * position moved.
	 */
	public boolean shiftPositionsFlag(long start, long end, long newStart) {
		PositionManager pm = target != null && end > start ? target.getPM() : null;
		if (pm == null) {
			return false;
		}
		int[] ids = pm.getIds(start, end - start);
		for (int i = 0; i < ids.length; i++) {
			pm.setPosition(ids[i], pm.getPosition(ids[i]) - start + newStart);
		}
		return ids.length > 0;
	}

	public void clear() {
		target = null;
	}

	public void release() {
		target = null;
	}
}
