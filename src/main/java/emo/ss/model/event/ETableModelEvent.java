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
