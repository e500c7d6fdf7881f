package emo.ss.model.format;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

/**
 * The attributes of a cell as one flat record. LibSet fills it from the attribute store and
 * writes it back: each group has a has-flag saying it is set, beside its values. Borders are kept
 * a side: top (tb), left (lb), right (rb), bottom (bb) and the two diagonals (ltb from the left
 * top, rtb from the right top), each with a line type, colour and width. numberIndex is the
 * category of the number format (0 General, 1 number, 2 currency, 3 accounting, 4 date ...,
 * NumberFormatBuilder) and numberFormat its pattern. size is in points; style holds bold (bit 1)
 * and italic (bit 2).
 */
public class DCellAttr implements Cloneable {

	public boolean hasNumber;
	public int numberIndex;
	public String numberFormat;

	public boolean hasHorAlign;
	public int horAlign;
	public boolean hasVerAlign;
	public int verAlign;
	public boolean hasLeftIndent;
	public int leftIndent;
	public boolean hasRightIndent;
	public int rightIndent;
	public boolean hasTopIndent;
	public int topIndent;
	public boolean hasBottomIndent;
	public int bottomIndent;
	public boolean setAddIndent;
	public boolean isAddIndent;
	public boolean setOrientation;
	public boolean orientation;
	public boolean setWrap;
	public boolean isWrap;
	public boolean setFit;
	public boolean isFit;
	public boolean setMerge;
	public boolean isMerge;
	public boolean setApostrophe;
	public boolean isApostrophe;
	public boolean hasDegree;
	public int degree;
	public boolean hasTextDirection;
	public int textDirection;

	public boolean hasTopB;
	public int tbType;
	public Color tbColor;
	public float tbWidth;
	public boolean hasLeftB;
	public int lbType;
	public Color lbColor;
	public float lbWidth;
	public boolean hasRightB;
	public int rbType;
	public Color rbColor;
	public float rbWidth;
	public boolean hasBottomB;
	public int bbType;
	public Color bbColor;
	public float bbWidth;
	public boolean hasLTopB;
	public int ltbType;
	public Color ltbColor;
	public float ltbWidth;
	public boolean hasRTopB;
	public int rtbType;
	public Color rtbColor;
	public float rtbWidth;

	public boolean hasFillEffect;
	public int fillIndex;

	public boolean hasLocked;
	public boolean isLocked;
	public boolean hasHidden;
	public boolean isHidden;
	public boolean hasErrorCheck;
	public short errorCheck;
	public boolean hasStyleName;
	public String styleName;

	public boolean hasFont;
	public boolean hasEnName;
	public String enname;
	public boolean hasAsiaName;
	public String asianame;
	public boolean hasComplexTextName;
	public String complexTextName;
	public boolean hasReplaceFontName;
	public String replaceFontName;
	public boolean hasStyle;
	public int style;
	public boolean isBold;
	public boolean isItalic;
	public boolean hasSize;
	public float size;
	public boolean hasFGround;
	public Color fontColor;
	public boolean hasUType;
	public int underLineType;
	public boolean hasUColor;
	public Color underLineColor;
	public boolean hasDelLine;
	public int delLineType;
	public boolean hasSupSub;
	public int supSub;
	public boolean isSup;
	public boolean isSub;
	public boolean hasCaps;
	public int caps;
	public boolean hasFontEffect;
	public int fontEffect;
	public int singleBoldItalic;
	public int singleUnderLine;

	/** Made by resetFont from the names, style and size. */
	public Font enfont;
	public Font asiafont;
	public Font complexfont;

	/**
	 * True when any group is set. LibSet caches a record read from the store only then.
	 */
	public boolean attrChanged() {
		return hasNumber || hasHorAlign || hasVerAlign || hasLeftIndent || hasRightIndent || hasTopIndent
				|| hasBottomIndent || setAddIndent || setOrientation || setWrap || setFit || setMerge
				|| setApostrophe || hasDegree || hasTextDirection || hasBorder() || hasFillEffect || hasLocked
				|| hasHidden || hasErrorCheck || hasStyleName || hasFont || hasEnName || hasAsiaName
				|| hasComplexTextName || hasReplaceFontName || hasStyle || hasSize || hasFGround || hasUType
				|| hasUColor || hasDelLine || hasSupSub || hasCaps || hasFontEffect;
	}

	/**
	 * Lays the groups set in other over this record (a cell's own attributes over the default
	 * ones).
	 */
	public void add(DCellAttr o) {
		if (o == null) {
			return;
		}
		if (o.hasNumber) {
			hasNumber = true;
			numberIndex = o.numberIndex;
			numberFormat = o.numberFormat;
		}
		if (o.hasHorAlign) {
			hasHorAlign = true;
			horAlign = o.horAlign;
		}
		if (o.hasVerAlign) {
			hasVerAlign = true;
			verAlign = o.verAlign;
		}
		if (o.hasLeftIndent) {
			hasLeftIndent = true;
			leftIndent = o.leftIndent;
		}
		if (o.hasRightIndent) {
			hasRightIndent = true;
			rightIndent = o.rightIndent;
		}
		if (o.hasTopIndent) {
			hasTopIndent = true;
			topIndent = o.topIndent;
		}
		if (o.hasBottomIndent) {
			hasBottomIndent = true;
			bottomIndent = o.bottomIndent;
		}
		if (o.setAddIndent) {
			setAddIndent = true;
			isAddIndent = o.isAddIndent;
		}
		if (o.setOrientation) {
			setOrientation = true;
			orientation = o.orientation;
		}
		if (o.setWrap) {
			setWrap = true;
			isWrap = o.isWrap;
		}
		if (o.setFit) {
			setFit = true;
			isFit = o.isFit;
		}
		if (o.setMerge) {
			setMerge = true;
			isMerge = o.isMerge;
		}
		if (o.setApostrophe) {
			setApostrophe = true;
			isApostrophe = o.isApostrophe;
		}
		if (o.hasDegree) {
			hasDegree = true;
			degree = o.degree;
		}
		if (o.hasTextDirection) {
			hasTextDirection = true;
			textDirection = o.textDirection;
		}
		if (o.hasTopB) {
			hasTopB = true;
			tbType = o.tbType;
			tbColor = o.tbColor;
			tbWidth = o.tbWidth;
		}
		if (o.hasLeftB) {
			hasLeftB = true;
			lbType = o.lbType;
			lbColor = o.lbColor;
			lbWidth = o.lbWidth;
		}
		if (o.hasRightB) {
			hasRightB = true;
			rbType = o.rbType;
			rbColor = o.rbColor;
			rbWidth = o.rbWidth;
		}
		if (o.hasBottomB) {
			hasBottomB = true;
			bbType = o.bbType;
			bbColor = o.bbColor;
			bbWidth = o.bbWidth;
		}
		if (o.hasLTopB) {
			hasLTopB = true;
			ltbType = o.ltbType;
			ltbColor = o.ltbColor;
			ltbWidth = o.ltbWidth;
		}
		if (o.hasRTopB) {
			hasRTopB = true;
			rtbType = o.rtbType;
			rtbColor = o.rtbColor;
			rtbWidth = o.rtbWidth;
		}
		if (o.hasFillEffect) {
			hasFillEffect = true;
			fillIndex = o.fillIndex;
		}
		if (o.hasLocked) {
			hasLocked = true;
			isLocked = o.isLocked;
		}
		if (o.hasHidden) {
			hasHidden = true;
			isHidden = o.isHidden;
		}
		if (o.hasErrorCheck) {
			hasErrorCheck = true;
			errorCheck = o.errorCheck;
		}
		if (o.hasStyleName) {
			hasStyleName = true;
			styleName = o.styleName;
		}
		hasFont |= o.hasFont;
		if (o.hasEnName) {
			hasEnName = true;
			enname = o.enname;
		}
		if (o.hasAsiaName) {
			hasAsiaName = true;
			asianame = o.asianame;
		}
		if (o.hasComplexTextName) {
			hasComplexTextName = true;
			complexTextName = o.complexTextName;
		}
		if (o.hasReplaceFontName) {
			hasReplaceFontName = true;
			replaceFontName = o.replaceFontName;
		}
		if (o.hasStyle) {
			hasStyle = true;
			style = o.style;
			isBold = o.isBold;
			isItalic = o.isItalic;
		}
		if (o.hasSize) {
			hasSize = true;
			size = o.size;
		}
		if (o.hasFGround) {
			hasFGround = true;
			fontColor = o.fontColor;
		}
		if (o.hasUType) {
			hasUType = true;
			underLineType = o.underLineType;
		}
		if (o.hasUColor) {
			hasUColor = true;
			underLineColor = o.underLineColor;
		}
		if (o.hasDelLine) {
			hasDelLine = true;
			delLineType = o.delLineType;
		}
		if (o.hasSupSub) {
			hasSupSub = true;
			supSub = o.supSub;
			isSup = o.isSup;
			isSub = o.isSub;
		}
		if (o.hasCaps) {
			hasCaps = true;
			caps = o.caps;
		}
		if (o.hasFontEffect) {
			hasFontEffect = true;
			fontEffect = o.fontEffect;
		}
		resetFont();
	}

	/**
	 * Back to a record with nothing set.
	 */
	public void clear() {
		DCellAttr empty = new DCellAttr();
		for (java.lang.reflect.Field f : DCellAttr.class.getDeclaredFields()) {
			if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
				try {
					f.set(this, f.get(empty));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Makes the fonts again from the names, the bold and italic bits and the size: family fonts,
	 * as the composite font of a cell (TextFontCache.getFontSetDirect) takes them.
	 */
	public void resetFont() {
		enfont = makeFont(enname);
		asiafont = makeFont(asianame);
		complexfont = makeFont(complexTextName);
	}

	private Font makeFont(String name) {
		if (name == null) {
			return null;
		}
		int fontStyle = (isBold ? Font.BOLD : 0) | (isItalic ? Font.ITALIC : 0);
		return new emo.text.font.FamilyFont(name, fontStyle, size, null);
	}

	public int getCategory() {
		return numberIndex;
	}

	public String getFormat() {
		return numberFormat;
	}

	public int getHorizontalIndex() {
		return horAlign;
	}

	public int getVerticalIndex() {
		return verAlign;
	}

	public int getDegree() {
		return degree;
	}

	public boolean getOrientType() {
		return orientation;
	}

	public int getLIndentSpinValue() {
		return leftIndent;
	}

	public boolean hasBorder() {
		return hasTopB || hasLeftB || hasRightB || hasBottomB || hasLTopB || hasRTopB;
	}

	public boolean hasFillEffect() {
		return hasFillEffect;
	}

	/** Caps type 2 (CellEditor passes it on as all caps). */
	public boolean isAllCaps() {
		return (caps & 2) != 0;
	}

	/** Caps type 1. */
	public boolean isSmallCaps() {
		return (caps & 1) != 0;
	}

	public void setBold(boolean bold) {
		hasStyle = true;
		isBold = bold;
		style = bold ? style | 0x01 : style & ~0x01;
	}

	public void setItalic(boolean italic) {
		hasStyle = true;
		isItalic = italic;
		style = italic ? style | 0x02 : style & ~0x02;
	}

	public void setStyle(boolean bold, boolean italic) {
		setBold(bold);
		setItalic(italic);
	}

	public void setWrap(boolean wrap) {
		setWrap = true;
		isWrap = wrap;
	}

	public void setMerge(boolean merge) {
		setMerge = true;
		isMerge = merge;
	}

	public void setOrientation(boolean vertical) {
		setOrientation = true;
		orientation = vertical;
	}

	/**
	 * Sets the line type of a side: 1 top, 2 left, 3 right, 4 bottom, 5 the diagonal from the left
	 * top, 6 the one from the right top (LibSet's order of the border options 52 to 57).
	 */
	public void setBorderLineType(int side, int type) {
		switch (side) {
			case 1:
				tbType = type;
				break;
			case 2:
				lbType = type;
				break;
			case 3:
				rbType = type;
				break;
			case 4:
				bbType = type;
				break;
			case 5:
				ltbType = type;
				break;
			case 6:
				rtbType = type;
				break;
			default:
				break;
		}
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
