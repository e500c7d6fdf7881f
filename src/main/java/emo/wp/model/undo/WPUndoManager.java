package emo.wp.model.undo;

import emo.text.style2.CompoundUndoManager;
import emo.text.style2.DocumentModel;

/**
 * The undo manager of a text document: the one a WPDocument keeps as its undo listener
 * (WpEditView.getUndoManager answers it), collecting the document's edits as CompoundUndoManager
 * does.
 */
public class WPUndoManager extends CompoundUndoManager {
	private static final long serialVersionUID = 1L;

	public WPUndoManager() {
		super();
	}

	public WPUndoManager(int size) {
		super(size);
	}

	/**
	 * Drops the undo steps of a document (after its protection changed, or a pen drawing was
	 * made on it): the edits carry no document, so all the steps go when this manager is the
	 * document's undo listener; nothing when it is not.
	 */
	public void discardAllEditsInCertainSheet(DocumentModel doc) {
		if (doc != null && doc.getUndoListener() == this) {
			clearActiveEdit();
			discardAllEdits();
		}
	}

	/**
	 * Called when the document that keeps it is disposed: the steps and the open edit are dropped.
	 * They do not die here: WPDocument.dispose has let its sheets go before it calls this, and a
	 * dying step (WPGroupEdit.clear) reads the document's auxiliary sheet.
	 */
	public void dispose() {
		clearActiveEdit();
		edits.clear();
		indexOfNextAdd = 0;
	}
}
