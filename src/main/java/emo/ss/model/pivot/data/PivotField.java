package emo.ss.model.pivot.data;

import emo.sheet.AuxSheet;

/**
 * A source field of a pivot table: a row of the sheet's doors data (the field table's slot 5
 * lists them in field order). The slots read here are those OOXPivotWriter writes: 1 the field
 * type, 4 the item rows (int[]), 5 the caption, 14 the chosen page item.
 */
public class PivotField implements FieldInterface {

	private final PivotModel model;
	private final int index;
	private final AuxSheet aux;
	private final Object[] row;

	PivotField(PivotModel model, int index, AuxSheet aux, Object[] row) {
		this.model = model;
		this.index = index;
		this.aux = aux;
		this.row = row;
	}

	/** The field's index in its pivot table. */
	public int getIndex() {
		return index;
	}

	/** The field's caption, else the source column's name (null when neither is kept). */
	public String getName() {
		if (row.length > 5 && row[5] instanceof String) {
			return (String) row[5];
		}
		return model.getSourceName(index);
	}

	private int[] getItemRows() {
		return row.length > 4 && row[4] instanceof int[] ? (int[]) row[4] : null;
	}

	/** The number of items of the field. */
	public int getItemCount() {
		int[] items = getItemRows();
		return items == null ? 0 : items.length;
	}

	/** The item at index (a CalcItem for a calculated one), null when there is none. */
	public PivotItem getItem(int itemIndex) {
		int[] items = getItemRows();
		if (items == null || itemIndex < 0 || itemIndex >= items.length) {
			return null;
		}
		Object[] itemRow = aux.getRowObject(items[itemIndex]);
		if (itemRow == null) {
			return null;
		}
		return CalcItem.isCalcItem(itemRow) ? new CalcItem(itemRow) : new PivotItem(itemRow);
	}

	/** The item chosen for a page field (slot 14), -1 when none is chosen (all items). */
	public int getPageItem() {
		return row.length > 14 && row[14] instanceof Integer ? ((Integer) row[14]).intValue() : -1;
	}

	/**
	 * Whether the field filters the table: one of its items is hidden, or (a page field) one
	 * item is chosen.
	 */
	public boolean hasFilter() {
		if (row.length > 14 && row[14] instanceof Integer && ((Integer) row[14]).intValue() >= 0) {
			return true;
		}
		int count = getItemCount();
		for (int i = 0; i < count; i++) {
			PivotItem item = getItem(i);
			if (item != null && item.isHidden()) {
				return true;
			}
		}
		return false;
	}
}
