package emo.ss.model.event;

import java.util.EventListener;

/**
 * Told by AbstractETableModel when the tables of a workbook have changed (SheetView,
 * LinkRangeValue).
 */
public interface ETableModelListener extends EventListener {

	void tableChanged(ETableModelEvent e);
}
