package emo.wp.model.undo;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.ParagraphElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Paragraph attributes put back: made before the paragraphs of [offset, offset + len) (at least the
 * one at offset) change, with the attributes they had. Undo gives them those attributes again and
 * keeps the ones they had then; redo gives those back.
 */
public class SetParagraphAttributeEdit extends WPAbstractUndoableEdit {
	private DocumentModel doc;
	private long offset;
	private long len;
	/** The attribute entry to restore on undo. */
	private int oldAttrsID;
	/** The entries the paragraphs had before the undo, in order. */
	private int[] undoneIDs;

	/** The paragraphs of the range had the attributes attrs. */
	public SetParagraphAttributeEdit(DocumentModel doc, long offset, long len, TextAttributes attrs) {
		this.doc = doc;
		this.offset = offset;
		this.len = len;
		short[] a = attrs == null ? new short[0] : attrs.getAttributes(null);
		this.oldAttrsID = doc.getAttributeStyleManager().addAttrToPool(a, ParagraphElement.ATTR_TYPE);
	}

	/** The paragraphs of the range had the attributes of the paragraph para. */
	public SetParagraphAttributeEdit(DocumentModel doc, DocElement para, long offset, long len) {
		this.doc = doc;
		this.offset = offset;
		this.len = len;
		this.oldAttrsID = para.getAttrsID();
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
		undoneIDs = new int[paragraphs.size()];
		for (int i = 0; i < undoneIDs.length; i++) {
			undoneIDs[i] = paragraphs.get(i).getAttrsID();
			paragraphs.get(i).setAttrsID(oldAttrsID, doc);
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
		for (int i = 0; undoneIDs != null && i < undoneIDs.length && i < paragraphs.size(); i++) {
			paragraphs.get(i).setAttrsID(undoneIDs[i], doc);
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
