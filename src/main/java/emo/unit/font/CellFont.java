package emo.unit.font;

import com.android.java.awt.Color;

/**
 * A character format as the font dialogs and the format readers hand it around: a value for each
 * character attribute and, apart from it, a flag telling whether the attribute is set (to be
 * applied; see TextAttrHelper.applyCharAttributes). A value of -1 (null for names and colours)
 * means none; the bold (1) and italic (2) bits start plain. The on/off effects hold 2 for on and 0 for off. Shadow is kept as the outline
 * decoration, and the outline effect as the hollow one. An enabling call sets the flags of the
 * attribute and of its complex-script or scheme twin.
 */
public class CellFont implements Cloneable {
	private String asiaName;
	private String latinName;
	private String complexTextName;
	/** Bit 1 bold, bit 2 italic. */
	private byte boldItalicType;
	private byte boldItalicTypeComplexText = -1;
	private float fontSize = -1;
	private float fontSizeComplexText = -1;
	private Color color;
	private int fontColorScheme = -1;
	private Color linkedColor;
	private boolean colorLinked;
	private int underlineType = -1;
	private Color underlineColor;
	private int underlineColorScheme = -1;
	private int emphasisMark = -1;
	private byte strikeSingle = -1;
	private byte strikeDouble = -1;
	private byte superscript = -1;
	private byte subscript = -1;
	private byte decorateOutline = -1;
	private byte decorateHollow = -1;
	private byte decorateEmboss = -1;
	private byte decorateEngrave = -1;
	private byte capsAll = -1;
	private byte capsSmall = -1;
	private byte hidden = -1;
	private float charZoom = -1;
	private float charSpace = -1;
	private int charSpaceType = -1;
	private float charPosition = -1;
	private int charPositionType = -1;
	private float autoSpaceFontSize = -1;
	private int charSnapToGrid = -1;
	private double width;
	private double height;
	private boolean sizeFixed;

	private boolean asiaNameSet, latinNameSet, complexTextNameSet, boldItalicTypeSet,
			boldItalicTypeComplexTextSet, fontSizeSet, fontSizeComplexTextSet, colorSet,
			fontColorSchemeSet, underlineTypeSet, underlineColorSet, underlineColorSchemeSet,
			emphasisMarkSet, strikeSingleSet, strikeDoubleSet, superscriptSet, subscriptSet,
			shadowSet, hollowSet, embossSet, engraveSet, capsAllSet, capsSmallSet, hiddenSet,
			charZoomSet, charSpaceSet, charSpaceTypeSet, charPositionSet, charPositionTypeSet,
			autoSpaceFontSizeSet, charSnapToGridSet;

	public CellFont clone() {
		try {
			return (CellFont) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	// ---- names

	public String getAsiaName() { return asiaName; }
	public String getAsianFontName() { return asiaName; }
	public void setAsiaName(String name) { asiaName = name; }
	public void setAsianName(String name) { asiaName = name; }
	public void setEastAsiaFontName(String name) { asiaName = name; }
	public boolean isAsiaNameSet() { return asiaNameSet; }
	public void setAsianNameEnabled(boolean set) { asiaNameSet = set; }
	public void setAsianNameFlag(boolean set) { asiaNameSet = set; }
	public void setAsianFontEnabled(boolean set) { asiaNameSet = set; }
	public void setEastAsiaFontNameSet(boolean set) { asiaNameSet = set; }

	public String getLatinName() { return latinName; }
	public String getFontName() { return latinName; }
	public String getName() { return latinName; }
	public void setLatinName(String name) { latinName = name; }
	public void setLatinFontName(String name) { latinName = name; }
	public void setEnName(String name) { latinName = name; }
	public void setFontName(String name) { latinName = name; }
	public void setName(String name) { latinName = name; }
	public boolean isLatinNameSet() { return latinNameSet; }
	public void setEnNameEnabled(boolean set) { latinNameSet = set; complexTextNameSet = set; }
	public void setLatinFontEnabled(boolean set) { latinNameSet = set; complexTextNameSet = set; }
	public void setFontNameSet(boolean set) { latinNameSet = set; complexTextNameSet = set; }
	public void setNameFlag(boolean set) { latinNameSet = set; complexTextNameSet = set; }

	public String getComplexTextName() { return complexTextName; }
	public void setComplexTextName(String name) { complexTextName = name; }
	public boolean isComplexTextNameSet() { return complexTextNameSet; }

	// ---- style and size

	public byte getBoldItalicType() { return boldItalicType; }
	public void setBoldItalicType(byte type) { boldItalicType = type; }
	public boolean isBoldItalicTypeSet() { return boldItalicTypeSet; }
	public byte getBoldItalicTypeComplexText() { return boldItalicTypeComplexText; }
	public void setBoldItalicTypeComplexText(byte type) { boldItalicTypeComplexText = type; }
	public boolean isBoldItalicTypeComplexTextSet() { return boldItalicTypeComplexTextSet; }

	public byte getStyle() { return boldItalicType; }
	public void setStyle(int style) { boldItalicType = (byte) style; }
	public void setStyleEnabled(boolean set) { boldItalicTypeSet = set; boldItalicTypeComplexTextSet = set; }
	public void setStyleSet(boolean set) { setStyleEnabled(set); }
	public void setFontStyleEnabled(boolean set) { setStyleEnabled(set); }

	public float getFontSize() { return fontSize; }
	public float getSize() { return fontSize; }
	public void setFontSize(float size) { fontSize = size; }
	public void setFontSize(int size) { fontSize = size; }
	public void setSize(float size) { fontSize = size; }
	public boolean isFontSizeSet() { return fontSizeSet; }
	public void setFontSizeEnabled(boolean set) { fontSizeSet = set; fontSizeComplexTextSet = set; }
	public void setSizeEnabled(boolean set) { fontSizeSet = set; fontSizeComplexTextSet = set; }
	public void setSizeSet(boolean set) { fontSizeSet = set; fontSizeComplexTextSet = set; }
	public void setSizeFlag(boolean set) { fontSizeSet = set; fontSizeComplexTextSet = set; }
	public float getFontSizeComplexText() { return fontSizeComplexText; }
	public void setFontSizeComplexText(float size) { fontSizeComplexText = size; }
	public boolean isFontSizeComplexTextSet() { return fontSizeComplexTextSet; }
	public boolean isSizeFixed() { return sizeFixed; }
	public void setSizeFixed(boolean fixed) { sizeFixed = fixed; }

	public double getWidth() { return width; }
	public void setWidth(double width) { this.width = width; }
	public double getHeight() { return height; }
	public void setHeight(double height) { this.height = height; }

	// ---- colours

	public Color getColor() { return color; }
	public Color getFontColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public void setFontColor(Color color) { this.color = color; }
	public boolean isFontColorSet() { return colorSet; }
	public void setColorEnabled(boolean set) { colorSet = set; fontColorSchemeSet = set; }
	public void setColorFlag(boolean set) { colorSet = set; fontColorSchemeSet = set; }
	public void setColorSet(boolean set) { colorSet = set; fontColorSchemeSet = set; }
	public void setFontColorEnabled(boolean set) { colorSet = set; fontColorSchemeSet = set; }
	public int getFontColorScheme() { return fontColorScheme; }
	public boolean isFontColorSchemeSet() { return fontColorSchemeSet; }

	/** A colour the text takes from elsewhere (a linked cell or shape). */
	public void setLinkedColor(Color color) { linkedColor = color; colorLinked = color != null; }
	public void setLinkedColorFlag(boolean linked) { colorLinked = linked; }
	public boolean isColorLinked() { return colorLinked; }

	// ---- underline and emphasis

	public int getUnderlineType() { return underlineType; }
	public void setUnderlineType(int type) { underlineType = type; }
	public void setUnderline(int type) { underlineType = type; }
	public boolean isUnderlineTypeSet() { return underlineTypeSet; }
	public void setUnderlineTypeEnabled(boolean set) { underlineTypeSet = set; }
	public void setUnderlineEnabled(boolean set) { underlineTypeSet = set; }
	public void setUnderlineSet(boolean set) { underlineTypeSet = set; }

	public Color getUnderlineColor() { return underlineColor; }
	public void setUnderlineColor(Color color) { underlineColor = color; }
	public boolean hasUnderlineColor() { return underlineColor != null; }
	public boolean isUnderlineColorSet() { return underlineColorSet; }
	public void setUnderlineColorEnabled(boolean set) { underlineColorSet = set; underlineColorSchemeSet = set; }
	public void setUnderlineColorSet(boolean set) { underlineColorSet = set; underlineColorSchemeSet = set; }
	public int getUnderlineColorScheme() { return underlineColorScheme; }
	public boolean isUnderlineColorSchemeSet() { return underlineColorSchemeSet; }

	public int getEmphasisMark() { return emphasisMark; }
	public void setEmphasisMark(int mark) { emphasisMark = mark; }
	public boolean isEmphasisMarkSet() { return emphasisMarkSet; }
	public void setEmphasisMarkEnabled(boolean set) { emphasisMarkSet = set; }

	// ---- effects (2 on, 0 off)

	public byte getStrikeSingle() { return strikeSingle; }
	public byte getStrikeType() { return strikeSingle; }
	public void setStrikeSingle(byte value) { strikeSingle = value; }
	public void setStrike(byte value) { strikeSingle = value; }
	public void setStrikethrough(byte value) { strikeSingle = value; }
	public boolean isStrikeSingleSet() { return strikeSingleSet; }
	public void setStrikeEnabled(boolean set) { strikeSingleSet = set; }
	public void setStrikethroughEnabled(boolean set) { strikeSingleSet = set; }
	public void setStrikethroughSet(boolean set) { strikeSingleSet = set; }

	public byte getStrikeDouble() { return strikeDouble; }
	public byte getDoubleStrikeType() { return strikeDouble; }
	public void setStrikeDouble(byte value) { strikeDouble = value; }
	public void setDoubleStrikethrough(byte value) { strikeDouble = value; }
	public boolean isStrikeDoubleSet() { return strikeDoubleSet; }
	public void setDoubleStrikethroughEnabled(boolean set) { strikeDoubleSet = set; }
	public void setDoubleStrikethroughSet(boolean set) { strikeDoubleSet = set; }

	public byte getSuperscript() { return superscript; }
	public void setSuperscript(byte value) { superscript = value; }
	public void setSuperScript(byte value) { superscript = value; }
	public boolean isSuperscriptSet() { return superscriptSet; }
	public void setSuperscriptEnabled(boolean set) { superscriptSet = set; }
	public void setSuperScriptEnabled(boolean set) { superscriptSet = set; }
	public void setSuperscriptSet(boolean set) { superscriptSet = set; }

	public byte getSubscript() { return subscript; }
	public void setSubscript(byte value) { subscript = value; }
	public void setSubScript(byte value) { subscript = value; }
	public boolean isSubscriptSet() { return subscriptSet; }
	public void setSubscriptEnabled(boolean set) { subscriptSet = set; }
	public void setSubScriptEnabled(boolean set) { subscriptSet = set; }
	public void setSubscriptSet(boolean set) { subscriptSet = set; }

	public byte getShadow() { return decorateOutline; }
	public void setDecorateOutline(byte value) { decorateOutline = value; }
	public boolean isShadowSet() { return shadowSet; }
	public void setShadowEnabled(boolean set) { shadowSet = set; }

	public byte getHollow() { return decorateHollow; }
	public void setDecorateHollow(byte value) { decorateHollow = value; }
	public boolean isHollowSet() { return hollowSet; }
	public void setOutlineEnabled(boolean set) { hollowSet = set; }

	public byte getDecorateEmboss() { return decorateEmboss; }
	public void setDecorateEmboss(byte value) { decorateEmboss = value; }
	public boolean isDecorateEmbossSet() { return embossSet; }
	public void setEmbossEnabled(boolean set) { embossSet = set; }

	public byte getDecorateEngrave() { return decorateEngrave; }
	public void setDecorateEngrave(byte value) { decorateEngrave = value; }
	public boolean isDecorateEngraveSet() { return engraveSet; }
	public void setEngraveEnabled(boolean set) { engraveSet = set; }

	public byte getCapsAll() { return capsAll; }
	public void setCapsAll(byte value) { capsAll = value; }
	public void setAllCaps(byte value) { capsAll = value; }
	public boolean isCapsAllSet() { return capsAllSet; }
	public void setAllCapsEnabled(boolean set) { capsAllSet = set; }
	public void setAllCapsSet(boolean set) { capsAllSet = set; }

	public byte getCapsSmall() { return capsSmall; }
	public void setCapsSmall(byte value) { capsSmall = value; }
	public void setSmallCaps(byte value) { capsSmall = value; }
	public boolean isCapsSmallSet() { return capsSmallSet; }
	public void setSmallCapsEnabled(boolean set) { capsSmallSet = set; }
	public void setSmallCapsSet(boolean set) { capsSmallSet = set; }

	public byte getHidden() { return hidden; }
	public void setHidden(byte value) { hidden = value; }
	public boolean isHiddenSet() { return hiddenSet; }
	public void setHiddenEnabled(boolean set) { hiddenSet = set; }

	// ---- spacing, scale, position

	public float getCharZoom() { return charZoom; }
	public void setCharZoom(float zoom) { charZoom = zoom; }
	public boolean isCharZoomSet() { return charZoomSet; }
	public void setScaleEnabled(boolean set) { charZoomSet = set; }

	public float getCharSpace() { return charSpace; }
	public void setCharSpace(float space) { charSpace = space; }
	public boolean isCharSpaceSet() { return charSpaceSet; }
	public int getCharSpaceType() { return charSpaceType; }
	public void setCharSpaceType(int type) { charSpaceType = type; }
	public boolean isCharSpaceTypeSet() { return charSpaceTypeSet; }
	public void setSpacingEnabled(boolean set) { charSpaceSet = set; charSpaceTypeSet = set; charSnapToGridSet = set; }

	public float getCharPosition() { return charPosition; }
	public void setCharPosition(float position) { charPosition = position; }
	public boolean isCharPositionSet() { return charPositionSet; }
	public int getCharPositionType() { return charPositionType; }
	public void setCharPositionType(int type) { charPositionType = type; }
	public boolean isCharPositionTypeSet() { return charPositionTypeSet; }
	public void setPositionEnabled(boolean set) { charPositionSet = set; charPositionTypeSet = set; }

	public float getAutoSpaceFontSize() { return autoSpaceFontSize; }
	public void setAutoSpaceFontSize(float size) { autoSpaceFontSize = size; }
	public boolean isAutoSpaceFontSizeSet() { return autoSpaceFontSizeSet; }
	public void setKerningEnabled(boolean set) { autoSpaceFontSizeSet = set; }

	public int getCharSnapToGrid() { return charSnapToGrid; }
	public void setCharSnapToGrid(int snap) { charSnapToGrid = snap; }
	public boolean isCharSnapToGridSet() { return charSnapToGridSet; }
}
