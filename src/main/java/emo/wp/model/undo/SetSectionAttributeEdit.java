package emo.wp.model.undo;

import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.model.WPDocument;

/**
 * New attributes of the sections that hold [offset, offset + len) (WPDocument's section attribute
 * change). Made before they change, it keeps each section's attribute entry: undo gives them back
 * (keeping the new ones), redo the new ones.
 */
public class SetSectionAttributeEdit extends WPAbstractUndoableEdit {
	private WPDocument doc;
	private DocElement[] sections;
	private int[] oldIDs;
	private int[] newIDs;
	private int rejectAttrID = -1;

	protected SetSectionAttributeEdit(WPDocument doc, long offset, long len) {
		this.doc = doc;
		long pos = offset + (len > 0 ? len - 1 : 0);
		int first = doc.getSectionIndex(offset);
		int last = doc.getSectionIndex(pos);
		int count = Math.max(0, last - first + 1);
		sections = new DocElement[count];
		oldIDs = new int[count];
		for (int i = 0; i < count; i++) {
			sections[i] = doc.getSectionElement(offset, first + i);
			oldIDs[i] = sections[i] == null ? -1 : sections[i].getAttrsID();
		}
	}

	/** The sections of the range are about to get the attributes attrs. */
	public static SetSectionAttributeEdit getSetSectionAttributeEdit(WPDocument doc, long offset, long len,
			TextAttributes attrs) {
		return new SetSectionAttributeEdit(doc, offset, len);
	}

	/**
	 * Releases the class's shared edits (EditorControl.disposeAll): getSetSectionAttributeEdit
	 * makes a new edit on every call and keeps none, so there is nothing to release.
	 */
	public static void dispose() {
	}

	/** The entry the change rejects a revision with (-1 for none). */
	public void setRejectAttrID(int rejectAttrID) {
		this.rejectAttrID = rejectAttrID;
	}

	public int getRejectAttrID() {
		return rejectAttrID;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		newIDs = new int[sections.length];
		for (int i = 0; i < sections.length; i++) {
			if (sections[i] != null) {
				newIDs[i] = sections[i].getAttrsID();
				sections[i].setAttrsID(oldIDs[i], doc);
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
		for (int i = 0; newIDs != null && i < sections.length; i++) {
			if (sections[i] != null) {
				sections[i].setAttrsID(newIDs[i], doc);
			}
		}
		doc.getAttributeStyleManager().resetAttrMemory();
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
		sections = new DocElement[0];
	}
}
