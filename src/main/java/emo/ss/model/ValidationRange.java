package emo.ss.model;

import emo.sheet.BasicRange;
import emo.sheet.Copyable;

/**
 * The cells a data validation applies to (the bounds of its area) and its rule.
 */
public class ValidationRange implements Copyable {
	private int rowMin;
	private int columnMin;
	private int rowMax;
	private int columnMax;
	private ValidationData validationData;

	public ValidationRange(int rowMin, int columnMin, int rowMax, int columnMax, ValidationData data) {
		this.rowMin = rowMin;
		this.columnMin = columnMin;
		this.rowMax = rowMax;
		this.columnMax = columnMax;
		this.validationData = data;
	}

	public int getRowMin() {
		return rowMin;
	}

	public int getColumnMin() {
		return columnMin;
	}

	public int getRowMax() {
		return rowMax;
	}

	public int getColumnMax() {
		return columnMax;
	}

	public int getStartRow() {
		return rowMin;
	}

	public int getStartColumn() {
		return columnMin;
	}

	public int getEndRow() {
		return rowMax;
	}

	public int getEndColumn() {
		return columnMax;
	}

	public void setRange(int rowMin, int columnMin, int rowMax, int columnMax) {
		this.rowMin = rowMin;
		this.columnMin = columnMin;
		this.rowMax = rowMax;
		this.columnMax = columnMax;
	}

	public BasicRange getRange() {
		return new BasicRange(rowMin, columnMin, rowMax, columnMax);
	}

	public boolean contains(int row, int column) {
		return row >= rowMin && row <= rowMax && column >= columnMin && column <= columnMax;
	}

	public ValidationData getValidationData() {
		return validationData;
	}

	public void setValidationData(ValidationData validationData) {
		this.validationData = validationData;
	}

	/**
	 * A copy with its own copy of the rule.
	 */
	@Override
	public Object clone() {
		try {
			ValidationRange copy = (ValidationRange) super.clone();
			if (validationData != null)
				copy.validationData = (ValidationData) validationData.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
