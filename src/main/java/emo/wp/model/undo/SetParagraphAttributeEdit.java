package emo.wp.model.undo;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * New attributes (or a style) of the paragraphs of [offset, offset + len) (at least the one at
 * offset). Made before they change, it keeps each paragraph's attribute entry and other
 * attributes: undo gives them back (keeping the new ones), redo gives the new ones back. Where the
 * caller records the old entries itself (the lists of the six-argument form, filled while it sets
 * the paragraphs), those are the ones restored.
 */
public class SetParagraphAttributeEdit extends WPAbstractUndoableEdit {
	private DocumentModel doc;
	private long offset;
	private long len;
	private List<Integer> oldIDs;
	private List<short[]> oldOthers;
	private int[] newIDs;
	private short[][] newOthers;
	private int rejectAttrID = -1;
	private TextAttributes revisions;

	/** The paragraphs of the range are about to get the attributes attrs. */
	public SetParagraphAttributeEdit(DocumentModel doc, long offset, long len, TextAttributes attrs) {
		this(doc, offset, len);
		keepCurrent();
	}

	/** The paragraphs of the range are about to get the paragraph style styleID. */
	public SetParagraphAttributeEdit(DocumentModel doc, long offset, long len, int styleID) {
		this(doc, offset, len);
		keepCurrent();
	}

	/**
	 * The paragraphs of the range are about to get the attributes attrs; the caller adds their old
	 * entries to oldAttr and their old other attributes to oldOtherAttr, one a paragraph in order.
	 */
	public SetParagraphAttributeEdit(DocumentModel doc, long offset, long len, TextAttributes attrs,
			ArrayList<Integer> oldAttr, ArrayList<short[]> oldOtherAttr) {
		this(doc, offset, len);
		oldIDs = oldAttr;
		oldOthers = oldOtherAttr;
	}

	/** The paragraph at offset is to have the attributes of the paragraph para again on undo. */
	public SetParagraphAttributeEdit(DocumentModel doc, DocElement para, long offset, long len) {
		this(doc, offset, len);
		oldIDs = new ArrayList<Integer>();
		oldOthers = new ArrayList<short[]>();
		oldIDs.add(Integer.valueOf(para.getAttrsID()));
		short[] others = para.getOtherAttr();
		oldOthers.add(others == null ? null : others.clone());
	}

	private SetParagraphAttributeEdit(DocumentModel doc, long offset, long len) {
		this.doc = doc;
		this.offset = offset;
		this.len = len;
	}

	/** Keeps the entries and other attributes the paragraphs have now. */
	private void keepCurrent() {
		oldIDs = new ArrayList<Integer>();
		oldOthers = new ArrayList<short[]>();
		for (DocElement para : getParagraphs()) {
			oldIDs.add(Integer.valueOf(para.getAttrsID()));
			short[] others = para.getOtherAttr();
			oldOthers.add(others == null ? null : others.clone());
		}
	}

	/** The entry the change rejects a revision with (-1 for none). */
	public void setRejectAttrID(int rejectAttrID) {
		this.rejectAttrID = rejectAttrID;
	}

	public int getRejectAttrID() {
		return rejectAttrID;
	}

	/** The revision attributes the change is tracked with (null when not tracked). */
	public void setRevisions(TextAttributes revisions) {
		this.revisions = revisions;
	}

	public TextAttributes getRevisions() {
		return revisions;
	}

	/** The paragraphs of the range, the one at offset first. */
	private List<DocElement> getParagraphs() {
		List<DocElement> paragraphs = new ArrayList<DocElement>();
		long end = offset + Math.max(len, 1L);
		long pos = offset;
		while (pos < end) {
			DocElement para = doc.getParagraph(pos);
			if (para == null || paragraphs.contains(para)) {
				break;
			}
			paragraphs.add(para);
			pos = para.getEndOffset(doc);
		}
		return paragraphs;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		List<DocElement> paragraphs = getParagraphs();
		int count = Math.min(paragraphs.size(), oldIDs == null ? 0 : oldIDs.size());
		newIDs = new int[count];
		newOthers = new short[count][];
		for (int i = 0; i < count; i++) {
			DocElement para = paragraphs.get(i);
			newIDs[i] = para.getAttrsID();
			newOthers[i] = para.getOtherAttr();
			para.setAttrsID(oldIDs.get(i).intValue(), doc);
			if (oldOthers != null && i < oldOthers.size()) {
				para.setOtherAttr(oldOthers.get(i));
			}
		}
		doc.getAttributeStyleManager().resetAttrMemory();
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		List<DocElement> paragraphs = getParagraphs();
		for (int i = 0; newIDs != null && i < newIDs.length && i < paragraphs.size(); i++) {
			paragraphs.get(i).setAttrsID(newIDs[i], doc);
			paragraphs.get(i).setOtherAttr(newOthers[i]);
		}
		doc.getAttributeStyleManager().resetAttrMemory();
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
	}
}
