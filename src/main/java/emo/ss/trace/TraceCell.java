/*
 * Holds one formula trace. Its own cell is row and col. The cells it points to are kept as
 * parallel rowIndices and colIndices arrays with matching rowOffsets and colOffsets, and range
 * rectangles sit in rangeBounds with matching dirtyBounds. removeCell rebuilds each of these
 * arrays one shorter at the same position, so the four index arrays must share one length, and so
 * must the two rectangle arrays.
 */
package emo.ss.trace;

import com.android.java.awt.Rectangle;

public class TraceCell {
	/**
	 * 当前单元格所对应的引用单元格的行值集
	 */
	public int[] rowIndices = new int[0];
	/**
	 * 当前单元 格所对应的引用单元格的列值集
	 */
	public int[] colIndices = new int[0];
	public Rectangle[] rangeBounds = new Rectangle[0];
	public Rectangle[] dirtyBounds = new Rectangle[0];
	public int[] rowOffsets = new int[0];
	public int[] colOffsets = new int[0];
	public boolean removed = false;
	/**
	 * 查找单元格时跳过的索引，初始值为-1
	 */
	public int excludedIndex = -1;
	/**
	 * tracecell当前单元格的行，初始值为-1
	 */
	public int row = -1;
	/**
	 * tracecell当前单元格的列，初始值为-1
	 */
	public int col = -1;
	public int anchorRow = -1;
	public int anchorCol = -1;

	public TraceCell() {
	}

	/**
	 * Searches from the end, so the last matching entry wins. The entry at excludedIndex is never
	 * returned. Gives -1 when absent.
	 */
	private int indexOfCell(int row, int col) {
		int index = -1;
		int len = this.rowIndices.length;

		for (int i = len - 1; i >= 0; --i) {
			if (i != this.excludedIndex && row == this.rowIndices[i] && col == this.colIndices[i]) {
				index = i;
				break;
			}
		}

		return index;
	}

	public int getRow() {
		return this.row;
	}

	/**
	 * Removes the matched entry from all four index arrays and keeps excludedIndex on the same
	 * entry. It is reset to -1 if it was the entry removed, or moved down one if it came after it,
	 * e.g. 3 becomes 2 when entry 1 goes. Then every range rectangle whose x equals row and whose
	 * y equals col is dropped. Returns false and changes nothing when the cell is not found.
	 */
	public boolean removeCell(int row, int col) {
		int index = this.indexOfCell(row, col);
		if (index == -1) {
			return false;
		} else {
			int len = this.rowIndices.length;
			int[] oldRowIndices = this.rowIndices;
			int[] oldColIndices = this.colIndices;
			int[] oldRowOffsets = this.rowOffsets;
			int[] oldColOffsets = this.colOffsets;
			this.rowIndices = new int[len - 1];
			this.colIndices = new int[len - 1];
			this.rowOffsets = new int[len - 1];
			this.colOffsets = new int[len - 1];
			System.arraycopy(oldRowIndices, 0, this.rowIndices, 0, index);
			System.arraycopy(oldRowIndices, index + 1, this.rowIndices, index, len - index - 1);
			System.arraycopy(oldColIndices, 0, this.colIndices, 0, index);
			System.arraycopy(oldColIndices, index + 1, this.colIndices, index, len - index - 1);
			System.arraycopy(oldRowOffsets, 0, this.rowOffsets, 0, index);
			System.arraycopy(oldRowOffsets, index + 1, this.rowOffsets, index, len - index - 1);
			System.arraycopy(oldColOffsets, 0, this.colOffsets, 0, index);
			System.arraycopy(oldColOffsets, index + 1, this.colOffsets, index, len - index - 1);
			if (this.excludedIndex == index) {
				this.excludedIndex = -1;
			}

			if (this.excludedIndex > index) {
				--this.excludedIndex;
			}

			len = this.rangeBounds.length;

			// Walking backwards keeps the lower indexes valid after each shrink, and len is
			// lowered to match the new length.
			for (int i = len - 1; i >= 0; --i) {
				if (row == this.rangeBounds[i].x && col == this.rangeBounds[i].y) {
					Rectangle[] oldRangeBounds = this.rangeBounds;
					Rectangle[] oldDirtyBounds = this.dirtyBounds;
					this.rangeBounds = new Rectangle[len - 1];
					this.dirtyBounds = new Rectangle[len - 1];
					System.arraycopy(oldRangeBounds, 0, this.rangeBounds, 0, i);
					System.arraycopy(oldDirtyBounds, 0, this.dirtyBounds, 0, i);
					System.arraycopy(oldRangeBounds, i + 1, this.rangeBounds, i, len - i - 1);
					System.arraycopy(oldDirtyBounds, i + 1, this.dirtyBounds, i, len - i - 1);
					--len;
				}
			}

			return true;
		}
	}

	public int getCol() {
		return this.col;
	}

	public int[] getRowIndices() {
		return this.rowIndices;
	}

	public int[] getColIndices() {
		return this.colIndices;
	}
}
