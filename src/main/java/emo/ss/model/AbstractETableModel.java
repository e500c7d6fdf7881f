/*
 * Base spreadsheet table model that keeps three listener lists (selection, table-model and
 * auditing) and one reusable ETableModelEvent. The fireEvents overloads merge event bits into that
 * shared event. fireSSChanged then collects the pending events of every sheet and every selected
 * sheet, refreshes charts when certain bits are set, notifies the table-model listeners and resets
 * the event. resetFlag is cleared while events are being collected, so a nested fireSSChanged does
 * nothing. dispose empties and nulls every listener list and the event.
 */
package emo.ss.model;

import com.javax.swing.event.EventListenerList;

import emo.ss.selection2.SelectionListener;
import emo.ss.selection2.SheetEvent2;
import emo.ss.trace.AuditingEvent;
import emo.ss.trace.AuditingListener;
import emo.ss.model.event.ETableModelEvent;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.format.BasicSup;

import java.io.Serializable;
import java.util.Vector;

abstract class AbstractETableModel implements Serializable {

	/**
	 * fireSSChanged only runs while this is true; processEvetns clears it during collection and
	 * sets it again at the end.
	 */
	boolean resetFlag = true;

	boolean lastUndoFlag;

	private EventListenerList sheetListenerList = new EventListenerList();

	protected EventListenerList tableListenerList = new EventListenerList();

	private EventListenerList auditingListenerList = new EventListenerList();

	/**
	 * Shared across all calls, so event bits accumulate until fireSSChanged resets the event.
	 */
	protected ETableModelEvent event = new ETableModelEvent(this);

	private void fireChangeAuditing(AuditingEvent e) {
		// Guaranteed to return a non-null array
		Object[] listeners = auditingListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The listener array holds class and listener pairs, so listeners[i] is the registered
			// type and listeners[i + 1] is the listener.
			if (listeners[i] == AuditingListener.class) {
				((AuditingListener) listeners[i + 1]).onTraceChanged(e);
			}
		}
	}

	private void fireChangeSheetProperty(SheetEvent2 e) {
		// Guaranteed to return a non-null array
		Object[] listeners = sheetListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SelectionListener.class) {
				((SelectionListener) listeners[i + 1]).selectionChanged(e);
			}
		}
	}

	/**
	 * Reports whether any listener was notified; fireSSChanged ignores the result.
	 */
	private boolean fireTableChanged(ETableModelEvent e) {
		Object[] listeners = tableListenerList.getListenerList();
		boolean fired = false;
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ETableModelListener.class) {
				((ETableModelListener) listeners[i + 1]).tableChanged(e);
				fired = true;
			}
		}
		return fired;
	}

	/**
	 * Walks the workbook's sheets, then its selected sheets, from last to first. Each sheet with
	 * non-zero event bits processes them, has them merged into the shared event under the active
	 * sheet ID, and then clears them.
	 */
	private void processEvetns(WorkBook supple) {
		resetFlag = false;
		Sheet sheet = null;
		Vector<Sheet> vc = supple.getSheetVector();
		// The post-decrement visits size - 1 down to 0; a null vector gives no iterations.
		for (int i = vc != null ? vc.size() : 0; i-- > 0;) {
			sheet = vc.get(i);
			final long events = sheet.getEvents();
			if (events == 0) {
				continue;
			}
			sheet.processEvents();
			event.setEvent(supple.getActiveSheetID(), events);
			sheet.clearEvents();
		}

		Sheet[] sheets = supple.getSelectSheets();
		for (int i = sheets == null ? 0 : sheets.length; i-- > 0;) {
			sheet = sheets[i];
			final long events = sheet.getEvents();
			if (events == 0) {
				continue;
			}
			sheet.processEvents();
			event.setEvent(supple.getActiveSheetID(), events);
			sheet.clearEvents();
		}
		resetFlag = true;
	}

	public void addAuditingListener(AuditingListener listener) {
		auditingListenerList.add(AuditingListener.class, listener);
	}

	public void addSheetListener(SelectionListener listener) {
		sheetListenerList.add(SelectionListener.class, listener);
	}

	public void addTableModelListener(ETableModelListener listener) {
		tableListenerList.add(ETableModelListener.class, listener);
	}

	/**
	 * Removes each registered listener, clears its array slot and nulls the list. Afterwards the
	 * remove methods do nothing because of their null checks.
	 */
	public void dispose() {
		/** 释放EmbedTableModelListener */
		Object[] listeners = tableListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ETableModelListener.class) {
				tableListenerList.remove(ETableModelListener.class,
						(ETableModelListener) listeners[i + 1]);
				listeners[i + 1] = null;
			}
		}
		tableListenerList = null;
		/** 释放sheetListener */
		listeners = sheetListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SelectionListener.class) {
				sheetListenerList.remove(SelectionListener.class,
						(SelectionListener) listeners[i + 1]);
				listeners[i + 1] = null;
			}
		}
		sheetListenerList = null;
		/** 释放auditingListener */
		listeners = auditingListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == AuditingListener.class) {
				auditingListenerList.remove(AuditingListener.class,
						(AuditingListener) listeners[i + 1]);
				listeners[i + 1] = null;
			}
		}
		auditingListenerList = null;
		
		event = null;
	}

	public void fireChangeAuditing() {
		fireChangeAuditing(new AuditingEvent(this));
	}

	public void fireChangeSheet(int data, int sheetID) {
		fireChangeSheetProperty(new SheetEvent2(this, data, sheetID));
	}

	/**
	 * Only records the view ID and hands the bits to the sheet; nothing is fired to the
	 * table-model listeners here.
	 */
	public void fireEvents(Sheet presheet, int sheetID, long events) {
		event.setSheetViewID(sheetID);
		presheet.fireEvents(events);
	}

	public void fireEvents(WorkBook supple, int sheetID, long sheetEvent) {
		event.setSheetViewID(sheetID);
		event.setEvent(sheetEvent);
		fireSSChanged(supple);
	}

	public void fireEvents(WorkBook supple, long sheetEvent) {
		event.setEvent(sheetEvent);
		fireSSChanged(supple);
	}

	void fireSSChanged(WorkBook supple) {
		// A call made while events are being collected returns without doing anything.
		if (resetFlag) {
			processEvetns(supple);
			long eID = event.getEvents();
			// When no bits were gathered, no listener is notified and the event is not reset.
			if (eID == 0) {
				return;
			}
			// Either bit alone is enough to trigger the chart refresh.
			if ((eID & 0x10L) != 0
					|| (eID & 0x20L) != 0) {
				WorkBooks.refereshAllChart();// 刷新所有图表
			}

			fireTableChanged(event);
			// Clears the accumulated bits so the next batch starts empty.
			event.resetEvent();
		}
	}

	void fireZoomChanged(Sheet preSheet,int sheetID) {
		event.setSheetViewID(sheetID);
		preSheet.fireEvents(536870912L);
	}

	public String getColumnName(int column) {
		// Column names come from BasicSup.colToChar rather than being stored.
		return BasicSup.colToChar(column);
	}

	public boolean getLastUndoFlag() {
		return lastUndoFlag;
	}

	public boolean getResetFlag() {
		return resetFlag;
	}

	public void removeAuditingListener(AuditingListener listener) {
		if (auditingListenerList != null) {
			auditingListenerList.remove(AuditingListener.class, listener);
		}
	}

	/**
	 * Removes from the same list as removeTableModelListener.
	 */
	public void removeEmbedTableModelListener(ETableModelListener listener) {
		if (tableListenerList != null) {
			tableListenerList.remove(ETableModelListener.class, listener);
		}
	}

	public void removeSheetListener(SelectionListener listener) {
		if (sheetListenerList != null) {
			sheetListenerList.remove(SelectionListener.class, listener);
		}
	}

	public void removeTableModelListener(ETableModelListener listener) {
		if (tableListenerList != null) {
			tableListenerList.remove(ETableModelListener.class, listener);
		}
	}

	public void setLastUndoFlag(boolean lastUndoFlag) {
		this.lastUndoFlag = lastUndoFlag;
	}

}
