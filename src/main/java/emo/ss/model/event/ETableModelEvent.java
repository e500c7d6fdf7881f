package emo.ss.model.event;

import java.util.EventObject;

/**
 * The changes of a workbook's tables that AbstractETableModel gathers and hands to its
 * ETableModelListeners: event flags ORed together until reset, the sheet they came from and the
 * view they concern (-1: the active view).
 */
public class ETableModelEvent extends EventObject {

	private long events;
	private int sheetID = -1;
	private int sheetViewID = -1;
	private int startRow;
	private int startColumn;

	public ETableModelEvent(Object source) {
		super(source);
	}

	public void setEvent(long event) {
		events |= event;
	}

	public void setEvent(int sheetID, long event) {
		this.sheetID = sheetID;
		events |= event;
	}

	/**
	 * Takes the flags off the event once a listener has handled them, if the event is of that
	 * sheet.
	 */
	public void removeEvent(int sheetID, long event) {
		if (this.sheetID == sheetID || this.sheetID == -1 || sheetID == -1)
			events &= ~event;
	}

	/**
	 * The cell that the change starts at (the new active cell of a moved selection).
	 */
	public void setStartCell(int row, int column) {
		startRow = row;
		startColumn = column;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public long getEvents() {
		return events;
	}

	public void resetEvent() {
		events = 0;
		sheetID = -1;
		sheetViewID = -1;
	}

	public int getSheetID() {
		return sheetID;
	}

	public void setSheetViewID(int sheetViewID) {
		this.sheetViewID = sheetViewID;
	}

	public int getSheetViewID() {
		return sheetViewID;
	}
}
