package emo.ss.model;

import emo.ss.model.data.AutoFilterOperatorData;

/**
 * The auto-filter of a sheet: its header row, the last row filtered, the columns it spans, and a
 * column each (counted from the first column) the filter operator (-1 or 0: none) and the custom
 * criteria (AutoFilterController).
 */
public class AutoFilterData implements Cloneable {

	private int row;
	private int endRow;
	private int startCol;
	private int endCol;
	private int[] operator;
	private AutoFilterOperatorData[] filteredData;

	public AutoFilterData(int row, int endRow, int startCol, int endCol, int[] operator,
			AutoFilterOperatorData[] filteredData) {
		this.row = row;
		this.endRow = endRow;
		this.startCol = startCol;
		this.endCol = endCol;
		this.operator = operator;
		this.filteredData = filteredData;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getStartCol() {
		return startCol;
	}

	public void setStartCol(int startCol) {
		this.startCol = startCol;
	}

	public int getEndCol() {
		return endCol;
	}

	public void setEndCol(int endCol) {
		this.endCol = endCol;
	}

	/** Drops the operators and criteria. */
	public void dispose() {
		operator = null;
		filteredData = null;
	}

	public int[] getOperator() {
		return operator;
	}

	public int getOperator(int index) {
		return operator[index];
	}

	public void setOperator(int index, int op) {
		operator[index] = op;
	}

	public AutoFilterOperatorData[] getFilteredData() {
		return filteredData;
	}

	public AutoFilterOperatorData getFilteredData(int index) {
		return filteredData[index];
	}

	public void setFilteredData(int index, AutoFilterOperatorData data) {
		filteredData[index] = data;
	}

	/**
	 * A copy whose operators and criteria can change without touching this filter (ListObject
	 * keeps one).
	 */
	@Override
	public Object clone() {
		try {
			AutoFilterData copy = (AutoFilterData) super.clone();
			copy.operator = operator.clone();
			copy.filteredData = filteredData.clone();
			for (int i = 0; i < copy.filteredData.length; i++) {
				if (copy.filteredData[i] != null) {
					copy.filteredData[i] = (AutoFilterOperatorData) copy.filteredData[i].clone();
				}
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
