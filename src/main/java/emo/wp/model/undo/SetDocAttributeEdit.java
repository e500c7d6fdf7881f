package emo.wp.model.undo;

import emo.text.style2.TextAttributes;
import emo.wp.model.WPDocument;

/**
 * New document attributes (WPDocument.msetDocAttributes). Made before they change, it keeps the
 * document's attribute entry: undo gives it back (keeping the new one), redo the new one.
 */
public class SetDocAttributeEdit extends WPAbstractUndoableEdit {
	private WPDocument doc;
	private int oldID;
	private int newID = -1;

	/** The document is about to get (or, with remove, lose) the attributes. */
	public SetDocAttributeEdit(WPDocument doc, TextAttributes attributes, boolean remove) {
		this.doc = doc;
		this.oldID = doc.getAttrsID();
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		newID = doc.getAttrsID();
		doc.setAttrsID(oldID);
		doc.getAttributeStyleManager().resetAttrMemory();
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		if (newID >= 0) {
			doc.setAttrsID(newID);
			doc.getAttributeStyleManager().resetAttrMemory();
		}
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
	}
}
