package emo.wp.model.undo;

import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

/**
 * A change of the document's style list (WPDocument.addStyle: op 3, a style added at the end).
 * Undo takes the added style off the list again, redo adds it anew with its name, type and
 * attributes. The constructor keeps what WPDocument passes: the op, the old and new name, the
 * style's index (-1: the style the add appended, the last), its type, the old and new attributes.
 * The two last slots (null at the one call) are kept unread: what they hold is not in the code,
 * nor which changes other ops stand for (an edit of another op does nothing on undo and redo).
 */
public class StyleEdit extends WPAbstractUndoableEdit {
	/** The op of the one caller: a style added (WPDocument.addStyle). */
	public static final int ADD = 3;

	private WPDocument doc;
	private final int op;
	private final String oldName;
	private final String name;
	private int index;
	private final int type;
	private final short[] oldAttrs;
	private final short[] attrs;
	private final Object extra;
	private final Object extra2;

	public StyleEdit(WPDocument doc, int op, String oldName, String name, int index, int type, short[] oldAttrs,
			short[] attrs, Object extra, Object extra2) {
		this.doc = doc;
		this.op = op;
		this.oldName = oldName;
		this.name = name;
		this.type = type;
		this.oldAttrs = oldAttrs;
		this.attrs = attrs;
		this.extra = extra;
		this.extra2 = extra2;
		AttrStyleManager styles = doc == null ? null : doc.getAttributeStyleManager();
		// the added style is the last of the list (addStyle appends)
		this.index = index < 0 && styles != null && op == ADD ? styles.getStyleCount() - 1 : index;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		if (op == ADD && doc != null) {
			doc.getAttributeStyleManager().removeStyle(index);
		}
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		if (op == ADD && doc != null) {
			index = doc.getAttributeStyleManager().addStyle(attrs, name, type);
		}
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
	}
}
