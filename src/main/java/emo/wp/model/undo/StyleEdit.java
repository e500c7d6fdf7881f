package emo.wp.model.undo;

import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

/**
 * A change of the document's style list. WPDocument.addStyle makes the one kind any caller makes,
 * ADD (3): made right after the style went to the end of the list, undo takes it off again and redo
 * adds it back with the same attributes, name and type. The other arguments (the old name, the
 * style's index, the old attributes and the two last ones) describe kinds of change no caller makes
 * yet; they are kept as given and ignored by ADD.
 */
public class StyleEdit extends WPAbstractUndoableEdit {
	/** A style added (WPDocument.addStyle). */
	public static final int ADD = 3;

	private WPDocument doc;
	private int op;
	private String oldName;
	private String name;
	/** The style's place in the list; for ADD the end of the list the style went to (-1 given). */
	private int index;
	private int type;
	private short[] oldAttrs;
	private short[] attrs;
	private Object oldValue;
	private Object value;

	public StyleEdit(WPDocument doc, int op, String oldName, String name, int index, int type,
			short[] oldAttrs, short[] attrs, Object oldValue, Object value) {
		this.doc = doc;
		this.op = op;
		this.oldName = oldName;
		this.name = name;
		this.type = type;
		this.oldAttrs = oldAttrs;
		this.attrs = attrs;
		this.oldValue = oldValue;
		this.value = value;
		if (op == ADD && index < 0) {
			// made after the add: the new style is the last of the list
			index = doc.getAttributeStyleManager().getStyleCount() - 1;
		}
		this.index = index;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		if (op == ADD) {
			doc.getAttributeStyleManager().removeStyle(index);
		}
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		if (op == ADD) {
			AttrStyleManager styles = doc.getAttributeStyleManager();
			index = styles.addStyle(attrs, name, type);
		}
		return true;
	}

	@Override
	public void die() {
		super.die();
		doc = null;
		oldAttrs = null;
		attrs = null;
		oldValue = null;
		value = null;
	}
}
