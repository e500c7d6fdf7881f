package emo.wp.model.undo;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.GUtilities;

/**
 * New attributes of the leaves of [offset, offset + len). Made once the leaves are split at the
 * range's ends and before their attributes change, it keeps each leaf with its attribute entry:
 * undo gives every leaf its entry back (keeping the new one), redo the new one.
 */
public class SetLeafAttributeEdit extends WPAbstractUndoableEdit {
	private DocumentModel doc;
	private DocElement[] leaves;
	private int[] oldIDs;
	private int[] newIDs;
	private int rejectAttrID = -1;
	private TextAttributes revisions;

	protected SetLeafAttributeEdit(DocumentModel doc, long offset, long len) {
		this.doc = doc;
		leaves = GUtilities.getLeafs(doc, offset, offset + len);
		if (leaves == null) {
			leaves = new DocElement[0];
		}
		oldIDs = new int[leaves.length];
		for (int i = 0; i < leaves.length; i++) {
			oldIDs[i] = leaves[i].getAttrsID();
		}
	}

	/** The leaves of the range are about to get the attributes attrs. */
	public static SetLeafAttributeEdit getSetLeafAttributeEdit(DocumentModel doc, long offset, long len,
			TextAttributes attrs) {
		return new SetLeafAttributeEdit(doc, offset, len);
	}

	/** The leaves of the range are about to get the character style styleID. */
	public static SetLeafAttributeEdit getSetLeafAttributeEdit(DocumentModel doc, long offset, long len, int styleID) {
		return new SetLeafAttributeEdit(doc, offset, len);
	}

	/** The attribute entry of the revision the change rejects (-1 for none). */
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

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		newIDs = new int[leaves.length];
		for (int i = 0; i < leaves.length; i++) {
			newIDs[i] = leaves[i].getAttrsID();
			leaves[i].setAttrsID(oldIDs[i], doc);
		}
		doc.getAttributeStyleManager().resetAttrMemory();
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		for (int i = 0; newIDs != null && i < leaves.length; i++) {
			leaves[i].setAttrsID(newIDs[i], doc);
		}
		doc.getAttributeStyleManager().resetAttrMemory();
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
		leaves = new DocElement[0];
	}
}
