package emo.unit.column;

/**
 * The column settings of text sections: the width of each column, the gap between columns,
 * whether the columns have the same width, whether lines separate them, the text direction and
 * whether the columns run right to left, and the section type (which sections the selection
 * covers, TextAttrHelper.getSectionAttributes: 0 one section without selection, 1 one section
 * with a selection, 2 several sections without selection, 3 a selection inside one section, 4 a
 * selection to a section end or over several sections; 5 to 8 the same as 0 to 3 with a table
 * row selected).
 * <p>
 * TextAttrHelper.getSectionAttributes fills them from the selected sections and marks the
 * settings that differ between those sections; applySectionAttributes leaves such a mixed
 * setting as each section has it. UnitUtil.buildLayout makes them for the page layout command.
 */
public class ColumnAttrs {

	private float[] columnWidths;
	private float[] columnSpaces;
	private boolean sameWidth;
	private boolean hasLines;
	private int textDirection;
	private boolean directionRtl;
	private int sectionType;

	// settings that differ between the selected sections
	private boolean spacingMixed;
	private boolean sameWidthMixed;
	private boolean hasLinesMixed;
	private boolean directionMixed;

	public ColumnAttrs() {
	}

	/**
	 * Columns of the given widths; columnSpaces holds the gap after each column (the last one 0),
	 * parallel to the widths, as the section attributes keep them (AttrStyleManager.getColumnSpace).
	 */
	public ColumnAttrs(float[] columnWidths, float[] columnSpaces, boolean sameWidth, boolean hasLines,
			boolean directionRtl) {
		this.columnWidths = columnWidths;
		this.columnSpaces = columnSpaces;
		this.sameWidth = sameWidth;
		this.hasLines = hasLines;
		this.directionRtl = directionRtl;
	}

	public int getColumnCount() {
		return columnWidths == null ? 1 : columnWidths.length;
	}

	public float[] getColumnWidth() {
		return columnWidths;
	}

	public void setColumnWidth(float[] columnWidths) {
		this.columnWidths = columnWidths;
	}

	/** The gap after each column (the last one 0), parallel to the widths. */
	public float[] getColumnSpace() {
		return columnSpaces;
	}

	public void setColumnSpace(float[] columnSpaces) {
		this.columnSpaces = columnSpaces;
	}

	public boolean getColumnIsSameWidth() {
		return sameWidth;
	}

	public void setColumnIsSameWidth(boolean sameWidth) {
		this.sameWidth = sameWidth;
	}

	public boolean getColumnHasLines() {
		return hasLines;
	}

	public void setColumnHasLines(boolean hasLines) {
		this.hasLines = hasLines;
	}

	public void setTextDirection(int textDirection) {
		this.textDirection = textDirection;
	}

	public boolean isDirectionRtl() {
		return directionRtl;
	}

	public void setDirectionRtl(boolean directionRtl) {
		this.directionRtl = directionRtl;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	/** Whether a section break goes in before the selection (type 1); nothing asks for one. */
	public boolean isSectionBreak() {
		return false;
	}

	public void setSpacingChanged(boolean mixed) {
		this.spacingMixed = mixed;
	}

	public void setSameWidthChanged(boolean mixed) {
		this.sameWidthMixed = mixed;
	}

	public void setColumnHasLinesChanged(boolean mixed) {
		this.hasLinesMixed = mixed;
	}

	public void setDirectionChanged(boolean mixed) {
		this.directionMixed = mixed;
	}

	/** The column count, widths and gap differ between the sections: they are left as they are. */
	public boolean isCountUnchanged() {
		return spacingMixed;
	}

	public boolean isSameWidthUnchanged() {
		return sameWidthMixed;
	}

	public boolean isHasLinesUnchanged() {
		return hasLinesMixed;
	}

	public boolean isDirectionUnchanged() {
		return directionMixed;
	}
}
