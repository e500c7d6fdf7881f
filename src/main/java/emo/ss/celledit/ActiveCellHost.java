package emo.ss.celledit;

import java.util.EventListener;

/**
 * The view that hosts the active cell's editor (SheetView): the editor (a ChangeNotifier) tells
 * it when an edit is confirmed, with the edit's arguments, and when editing has finished.
 */
public interface ActiveCellHost extends EventListener {

	/** The edit was confirmed (ChangeNotifier.fireEvent). */
	void confirmEdit(Object... args);

	/** Editing has finished (ChangeNotifier.fireChanged). */
	void finishEditing();
}
