package emo.ss.model.event;

import emo.ss.list.ListObject;
import emo.ss.view.SheetView;

/**
 * Hears the drop-down lists of cells (the filter buttons of a filtered range): its button was
 * pressed on the cell, or an entry of its list was chosen.
 */
public interface DropDownListListener {

	/**
	 * The drop-down button of the cell was pressed (filter: the drop-down that owns it).
	 */
	void buttonProcessed(Object filter, int row, int col);

	/**
	 * An entry of the list was chosen: its shown text (or value), the cell, the kind of entry and
	 * of list, and the table the list belongs to, if any.
	 */
	void selectionChanged(SheetView sheetView, Object value, int row, int col, int type, int arrayType, ListObject listObject);
}
