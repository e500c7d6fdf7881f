package emo.unit.font;

import com.android.java.awt.Color;

/**
 * The character and paragraph state of a text selection, as the format bar shows it. A value that
 * differs across the selection is mixed: false for the flags, -1 for numbers, null for colour,
 * names and style name.
 */
public class ScreenState {

	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strike;
	private float fontSize = -1f;
	private Color fontColor;
	private String asiaName;
	private int basedStyleIndex = -1;
	private int styleIndex = -1;
	private String styleName;
	private int paraAlign = -1;
	private float lineSpacing = -1f;
	private int columnCount = -1;
	private int alignMode = -1;

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean isStrike() {
		return strike;
	}

	public void setStrike(boolean strike) {
		this.strike = strike;
	}

	/** The font size, -1 when mixed. */
	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/** The font colour, null when mixed. */
	public Color getFontColor() {
		return fontColor;
	}

	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}

	public String getAsiaName() {
		return asiaName;
	}

	public void setAsiaName(String asiaName) {
		this.asiaName = asiaName;
	}

	public int getBasedStyleIndex() {
		return basedStyleIndex;
	}

	public void setBasedStyle(int basedStyleIndex) {
		this.basedStyleIndex = basedStyleIndex;
	}

	public int getStyleIndex() {
		return styleIndex;
	}

	public void setStyleIndex(int styleIndex) {
		this.styleIndex = styleIndex;
	}

	/** The paragraph style's name, null when there is none or it is mixed. */
	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public int getParaAlign() {
		return paraAlign;
	}

	public void setParaAlign(int paraAlign) {
		this.paraAlign = paraAlign;
	}

	/** The line spacing as a multiple (or the stored value of type 5), -1 when mixed. */
	public float getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/** The alignment the selected shapes share, -1 when they differ. */
	public void setAlignMode(int alignMode) {
		this.alignMode = alignMode;
	}

	/**
	 * Intersects another selection's state into this one: every value that differs becomes mixed,
	 * as the selection's own leaves and paragraphs are intersected.
	 */
	public void mergeWith(ScreenState other) {
		if (other == null)
			return;
		if (bold != other.bold)
			bold = false;
		if (italic != other.italic)
			italic = false;
		if (underline != other.underline)
			underline = false;
		if (strike != other.strike)
			strike = false;
		if (fontSize != other.fontSize)
			fontSize = -1f;
		if (fontColor == null || !fontColor.equals(other.fontColor))
			fontColor = null;
		if (asiaName == null || !asiaName.equals(other.asiaName))
			asiaName = null;
		if (basedStyleIndex != other.basedStyleIndex)
			basedStyleIndex = -1;
		if (styleIndex != other.styleIndex)
			styleIndex = -1;
		if (styleName == null || !styleName.equals(other.styleName) || styleIndex == -1 || basedStyleIndex == -1)
			styleName = null;
		if (paraAlign != other.paraAlign)
			paraAlign = -1;
		if (lineSpacing != other.lineSpacing)
			lineSpacing = -1f;
		if (columnCount != other.columnCount)
			columnCount = -1;
		if (alignMode != other.alignMode)
			alignMode = -1;
	}
}
