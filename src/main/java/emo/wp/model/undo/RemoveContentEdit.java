package emo.wp.model.undo;

import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The removal of [offset, offset + len) from a text document. Made before the text goes, it keeps
 * the text leaf by leaf with each leaf's attributes: undo inserts the pieces again, each with its
 * attributes, redo removes the range anew.
 */
public class RemoveContentEdit extends WPAbstractUndoableEdit {
	private WPDocument doc;
	private long offset;
	private long len;
	private String[] pieces;
	private TextAttributes[] attrs;
	private int editPathLevel;

	public RemoveContentEdit(WPDocument doc, long offset, long len) {
		this.doc = doc;
		this.offset = offset;
		this.len = len;
		List<String> texts = new ArrayList<String>();
		List<TextAttributes> pieceAttrs = new ArrayList<TextAttributes>();
		long end = offset + len;
		long pos = offset;
		while (pos < end) {
			DocElement leaf = GUtilities.getRun(doc, pos);
			long runEnd = GUtilities.getRunEnd(doc, pos);
			if (leaf == null || runEnd <= pos) {
				break;
			}
			long pieceEnd = Math.min(runEnd, end);
			CharSegment segment = GUtilities.getTextSegment(doc, pos, pieceEnd - pos);
			texts.add(segment.toString());
			pieceAttrs.add(new AttributeArraySet(leaf.getAttributes(), doc));
			pos = pieceEnd;
		}
		pieces = texts.toArray(new String[texts.size()]);
		attrs = pieceAttrs.toArray(new TextAttributes[pieceAttrs.size()]);
	}

	/** The edit path level of the model event of the removal. */
	public void setEditPathLevel(int level) {
		this.editPathLevel = level;
	}

	public int getEditPathLevel() {
		return editPathLevel;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		if (doc != null && pieces.length > 0) {
			doc.minsertString(offset, pieces, MUtilities.mergeStrings(pieces), attrs);
		}
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		if (doc != null && len > 0) {
			doc.mremove(offset, len);
		}
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
		pieces = new String[0];
		attrs = new TextAttributes[0];
	}
}
