package emo.wp.model.undo;

import java.util.Map;
import java.util.WeakHashMap;

import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.text.style2.UndoListener;

/**
 * Hands each text document its undo manager. The edit modes of a text editor add it as the
 * document's undo listener when they are entered (WPTypedEditMode, ProtectViewMode,
 * CaretModeController) and remove it when they are left, so the manager is kept per document
 * here: a mode entered again gets the same manager, with the steps made before.
 */
public class WPUndoConfig {

	/** The one configuration the edit modes use. */
	public static final WPUndoConfig config = new WPUndoConfig();

	private final Map<DocumentModel, WPUndoManager> managers = new WeakHashMap<DocumentModel, WPUndoManager>();

	/**
	 * The undo manager of the view's document: the one the document listens to when it is a
	 * WPUndoManager, else the one kept for the document (made on the first call). Null when the
	 * view has no document.
	 */
	public synchronized WPUndoManager getUndoManager(WpEditView view) {
		DocumentModel document = view == null ? null : view.getDocument();
		if (document == null) {
			return null;
		}
		UndoListener current = document.getUndoListener();
		if (current instanceof WPUndoManager) {
			managers.put(document, (WPUndoManager) current);
			return (WPUndoManager) current;
		}
		WPUndoManager manager = managers.get(document);
		if (manager == null) {
			manager = new WPUndoManager();
			managers.put(document, manager);
		}
		return manager;
	}
}
