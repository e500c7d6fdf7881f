package emo.ss.selection;

import java.util.EventListener;

/**
 * Told by a SelectionModel when the selection of cells has changed (SheetView, the pivot table's
 * PivotSelectChange).
 */
public interface SelectionListener extends EventListener {

	void selectChanged(SelectionEvent e);
}
