package emo.ss.model.pivot.data;

/**
 * What a pivot table's area buttons stand for (PivotPanel): a source field of the table, or
 * another entry of an area (the data-field placeholder), which has no field index.
 */
public interface FieldInterface {

	/** The field's name as the table shows it. */
	String getName();
}
