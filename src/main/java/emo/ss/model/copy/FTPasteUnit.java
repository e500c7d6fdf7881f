package emo.ss.model.copy;

import emo.ss.model.format.DCellAttr;

/**
 * One cell of a free table pasted into a sheet: the cell attribute built from the source cell
 * (ClipboardKit.configFTAttr) and, for a merged cell, the rows and columns its merge spans.
 * EIODataTransfer fills a grid of them from the source table before the cells are written back.
 */
public class FTPasteUnit {

	private DCellAttr cellAttr;

	/** The rows and columns of the merge the cell starts; 0 when it starts none. */
	private int mergeRowCount;
	private int mergeColCount;

	/** The value written into the cell (set from the source cell's content); null writes none. */
	private Object value;

	public void setCellAttr(DCellAttr cellAttr) {
		this.cellAttr = cellAttr;
	}

	public void setMergeRowCount(int mergeRowCount) {
		this.mergeRowCount = mergeRowCount;
	}

	public void setMergeColCount(int mergeColCount) {
		this.mergeColCount = mergeColCount;
	}

	public DCellAttr getCellAttr() {
		return cellAttr;
	}

	public int getMergeRowCount() {
		return mergeRowCount;
	}

	public int getMergeColCount() {
		return mergeColCount;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
