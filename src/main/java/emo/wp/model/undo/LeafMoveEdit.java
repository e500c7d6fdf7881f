package emo.wp.model.undo;

import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

/**
 * A shape's leaf moved from one offset to another (WPDocument.mmoveShapeLeaf): undo moves it back,
 * redo moves it again. Within one edit area a leaf moved forward lands its length before the
 * target (the text before it closed up), as mmoveShapeLeaf places it.
 */
public class LeafMoveEdit extends WPAbstractUndoableEdit {
	private WPDocument doc;
	private long from;
	private long to;
	private long length;

	public LeafMoveEdit(WPDocument doc, long from, long to, long length) {
		this.doc = doc;
		this.from = from;
		this.to = to;
		this.length = length;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		boolean sameArea = MUtilities.getEditArea(from) == MUtilities.getEditArea(to);
		long current = to - (sameArea && to > from ? length : 0);
		long back = sameArea && from > current ? from + length : from;
		if (doc != null) {
			doc.mmoveShapeLeaf(current, back);
		}
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		if (doc != null) {
			doc.mmoveShapeLeaf(from, to);
		}
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
	}
}
