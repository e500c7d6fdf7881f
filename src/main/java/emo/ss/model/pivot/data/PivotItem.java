package emo.ss.model.pivot.data;

/**
 * One item of a pivot field: a row of the sheet's doors data listed by the field row's slot 4.
 * Slot 1 is the item's index into the field's distinct source values (-1: none), slot 2 Boolean
 * true hides the item, slot 3 Boolean true collapses its details (OOXPivotWriter.writeItems).
 */
public class PivotItem {

	private final int valueIndex;
	private final boolean hidden;
	private final boolean collapsed;

	public PivotItem(Object[] row) {
		this.valueIndex = row != null && row.length > 1 && row[1] instanceof Integer ? ((Integer) row[1]).intValue() : -1;
		this.hidden = row != null && row.length > 2 && Boolean.TRUE.equals(row[2]);
		this.collapsed = row != null && row.length > 3 && Boolean.TRUE.equals(row[3]);
	}

	/** The index of the item's value among its field's distinct source values, -1 for none. */
	public int getValueIndex() {
		return valueIndex;
	}

	/** Whether the item is filtered out of the table. */
	public boolean isHidden() {
		return hidden;
	}

	/** Whether the item's details are collapsed. */
	public boolean isCollapsed() {
		return collapsed;
	}
}
