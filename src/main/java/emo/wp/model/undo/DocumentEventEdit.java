package emo.wp.model.undo;

import emo.wp.model.WPDocument;

/**
 * The edits of one change of a text document (a break inserted, a range removed ...): opened
 * before the change, it gathers the edits the model fires while the change runs and is ended with
 * the change's model event.
 */
public class DocumentEventEdit extends WPCompoundEdit {
	private WPDocument.DefaultModelEvent evt;

	public DocumentEventEdit() {
	}

	/** The model event of the change. */
	public void setEvt(WPDocument.DefaultModelEvent evt) {
		this.evt = evt;
	}

	public WPDocument.DefaultModelEvent getEvt() {
		return evt;
	}

	@Override
	public void die() {
		super.die();
		evt = null;
	}
}
