/*
 * A plain holder of one cell's formatting and position: margins, padding and width as floats,
 * spacing and height as ints, a set of boolean flags for text style and state, and the row and
 * column the values belong to. Each accessor only reads or writes its own field, with no checks or
 * derived values. Any range rules, such as non-negative sizes or valid indexes, have to be kept by
 * the callers.
 */
package app.format.selection;

/**
 * Holds style and layout values of a cell.
 */
public class CellStyle {

	/**
	 * Margins, padding and width are floats, while spacing and height are ints, so setSpacing and
	 * setHeight accept only whole values.
	 */
	private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;
    private float padding;
    private float width;
    private int spacing;
    private int height;
	/**
	 * Every flag starts false until its setter is called. No flag depends on another in this
	 * class, so, for example, setting bold leaves italic and underline as they were.
	 */
	private boolean printable;
	private boolean enabled;
	private boolean shrinkToFit;
	private boolean italic;
	private boolean bold;
	private boolean underline;
	private boolean strikethrough;
	private boolean hidden;
	private boolean vertical;
	private boolean wrapText;
	private boolean merged;
	private boolean selected;
	/**
	 * Both indexes default to 0, which is also a real position, so these fields alone cannot tell
	 * an unset style from one that belongs to the first cell.
	 */
	private int rowIndex;
	private int columnIndex;

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
	}

	public boolean isPrintable() {
		return printable;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isUnderline() {
		return underline;
	}

	public int getSpacing() {
		return spacing;
	}

	public boolean isStrikethrough() {
		return strikethrough;
	}

	public float getRightMargin() {
		return rightMargin;
	}

	public boolean isHidden() {
		return hidden;
	}

	public float getBottomMargin() {
		return bottomMargin;
	}

	public boolean isVertical() {
		return vertical;
	}

	public float getTopMargin() {
		return topMargin;
	}

	public boolean isMerged() {
		return merged;
	}

	public float getPadding() {
		return padding;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isShrinkToFit() {
		return shrinkToFit;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public float getWidth() {
		return width;
	}

}
