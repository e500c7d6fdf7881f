package emo.ss.model.pivot.data;

/**
 * A calculated item: an item row whose slot 4 holds an Integer, the index of the item's formula
 * in the pivot's formula list (OOXPivotWriter.writeItems writes it as the calculated item's
 * formula; EditHelper evaluates it).
 */
public class CalcItem extends PivotItem {

	private final int formulaIndex;

	public CalcItem(Object[] row) {
		super(row);
		this.formulaIndex = ((Integer) row[4]).intValue();
	}

	/** Whether the item row describes a calculated item. */
	public static boolean isCalcItem(Object[] row) {
		return row != null && row.length > 4 && row[4] instanceof Integer;
	}

	public int getFormulaIndex() {
		return formulaIndex;
	}
}
