package emo.data.filter.range;

/**
 * A block of cells by its first and last row and column, both inclusive (the ranges of an
 * advanced filter, which the sheet export writes as a defined name's range).
 */
public class RangeBounds {

	private final int topRow;
	private final int bottomRow;
	private final int leftColumn;
	private final int rightColumn;

	public RangeBounds(int topRow, int leftColumn, int bottomRow, int rightColumn) {
		this.topRow = Math.min(topRow, bottomRow);
		this.bottomRow = Math.max(topRow, bottomRow);
		this.leftColumn = Math.min(leftColumn, rightColumn);
		this.rightColumn = Math.max(leftColumn, rightColumn);
	}

	public int getTopRow() {
		return topRow;
	}

	public int getBottomRow() {
		return bottomRow;
	}

	public int getLeftColumn() {
		return leftColumn;
	}

	public int getRightColumn() {
		return rightColumn;
	}

	public boolean contains(int row, int column) {
		return row >= topRow && row <= bottomRow && column >= leftColumn && column <= rightColumn;
	}
}
