/*
 * Carries one text run's measurements, paragraph and character style, break and layout flags as
 * public mutable fields, read and written directly during layout and painting. copyFrom and
 * resetAll handle the same subset of fields: copyFrom shares arrays and objects with the source,
 * and resetAll restores defaults. clearRefs drops references and releases the shading map. Fields
 * outside that subset, such as the alignment, break, revision and fit flags, are changed by
 * neither and keep their values when an instance is reused.
 */
package emo.text.layout;

import com.android.java.awt.Color;

import emo.text.style2.TextAttributes;
import emo.text.style2.TextLayout;
import emo.wp.border.TextStyle2;
import emo.wp.layout.PositionFloatMap;

/**
 * 文本运行的属性集合，包含布局、字符测量、样式、间距、修饰等可变配置。
 * <p>
 * 作为 {@link StyledRun} 在布局和渲染过程中的数据载体。
 * </p>
 */
public class RunAttributes implements Cloneable {

	/** 每个字符的宽度数组 */
	public float[] charWidths;
	public int[] charOffsets;

	public boolean selected;
	public boolean locked;
	public boolean visibleFlag;
	public int charCount;

	public long startOffset;
	public long endOffset;

	public float spaceBefore;
	public float spaceAfter;
	public byte wrapMode;
	public TextLayout tabs;

	public byte underlineStyle;
	public int[] underlineOffsets;

	public byte direction;
	public float scale;

	public float ascent;
	public float descent;
	public float leading;

	public float lineWidth;
	public TextAttributes[] runs;
	public boolean dirtyFlag;
	public boolean dirtyRange;
	public float leftPadding;

	/**
	 * Parallel boolean arrays; copyFrom does not copy them and resetAll leaves them, only
	 * clearRefs nulls them.
	 */
	public boolean rowFlags[];
	public boolean columnFlags[];
	public boolean cellFlags[];
	public int lineLevel;

	public boolean spacedOut;
	public boolean hyphenated;
	public boolean autoSpace;
	public boolean ltr;
	public byte horizAlign;
	public byte vertAlign;
	public byte outlineLevel;
	public TextStyle2 border;
	public PositionFloatMap shading;
	public short[] tabStops;
	public Color foreground;
	public Color background;


	public boolean italic;
	public boolean bold;
	public boolean underline;
	public boolean overline;
	public boolean hidden;
	public boolean strikeThrough;
	public boolean doubleStrike;
	public boolean smallCaps;
	public boolean allCaps;
	public boolean hiddenText;
	public boolean outlineText;

	public boolean kerning;
	public boolean autoHyphen;
	public boolean justified;
	public float fontSize;
	public long styleId;
	public boolean reversed;
	public boolean keepLines;
	public boolean wrapEnabled;

	public boolean bidi;
	public char fillChar;
	public float[] charSpacing;
	public boolean hyphenPending;

	/** 段落对齐：align 段落的对齐方式，alignment 行的对齐方式（0 左，2 右） */
	public byte align;
	public byte alignment;
	public int alignMode;
	/** 行内制表/对象的对齐位置与类型 */
	public float[] alignPositions;
	public int[] alignTypes;
	public float[] tabStopPositions;
	/** 行内图形的宽度与类型 */
	public float[] autoshapeWidths;
	public int[] autoshapeKinds;
	/** 缩进与边距 */
	public float leadingIndent;
	public float trailingIndent;
	public float leftIndent;
	public float rightIndent;
	public float leftMargin;
	public float rightMargin;
	/** 行距 */
	public float lineSpacing;
	public int lineSpacingType;
	public int lineSpacingRule;
	public int spacingRule;
	/** 文字方向、种类与偏移 */
	public int kind;
	public int orientation;
	public float shift;
	public int colorMode;
	public boolean rightToLeft;
	public boolean hasRightToLeft;
	public boolean verticalText;
	/** 断行 */
	public boolean allowBreak;
	public boolean breakAtEnd;
	public boolean breakWithinWord;
	public boolean forcedBreak;
	public boolean pendingBreak;
	public boolean specialBreak;
	public boolean specialParaBreak;
	public boolean shapeBreak;
	public boolean keepTogether;
	public boolean keepSpaceBefore;
	public boolean widowControl;
	public boolean continueRow;
	public boolean continued;
	/**
	 * Starts at -1 rather than 0; neither copyFrom nor resetAll resets it, so a reused instance
	 * keeps its last value.
	 */
	public long splitOffset = -1L;
	/** 修订：待处理的修订区间 */
	public boolean pendingRevision;
	/**
	 * Both ends start at -1 and, like splitOffset, are not restored by resetAll.
	 */
	public long pendingStart = -1L;
	public long pendingEnd = -1L;
	public boolean hasRange;
	/** 排版控制 */
	public boolean autoFit;
	public boolean forceFit;
	/** The fixed width of the line box (the layout reads "> 0" as "the width is fixed" and spans floats
	 * over it less the indents); 0 = none. */
	public float fixedWidth;
	public boolean strictWidth;
	public boolean widthReset;
	public boolean overflow;
	public boolean overflowAdjusted;
	public boolean bunchLayout;
	public boolean measureOnly;
	public boolean noTrim;
	public boolean skipShapes;
	public boolean hookFitted;
	public boolean justifyEnabled;
	public boolean styleBasedSpacing;
	public boolean sameStyleBefore;
	public boolean sameStyleAfter;
	/** 中文版式：标点压缩、悬挂、字母数字间距 */
	public boolean autoSpaceDigits;
	public boolean autoSpaceLetters;
	public boolean compressPunctuation;
	public boolean compressLineStartBracket;
	public boolean punctuationKerning;
	public boolean punctuationHung;
	public boolean hangingLeading;
	public boolean hangingTrailing;
	/** 文字效果 */
	public boolean embossText;
	public boolean shadowText;

	/**
	 * 清理引用类型的字段，释放内存。
	 */
	public void clearRefs() {
		// Nulls references so the arrays and style objects can be collected; the arrays declared
		// later (alignPositions, tabStopPositions, autoshapeWidths and the rest) are not nulled
		// here.
		charWidths = null;
		charOffsets = null;
		underlineOffsets = null;
		border = null;
		tabStops = null;
		foreground = null;
		background = null;
		tabs = null;
		if (shading != null) {
			// The shading map is released before its reference is dropped; a clone or copy that
			// still refers to the same map sees the release too.
			shading.release();
			shading = null;
		}
		rowFlags = null;
		cellFlags = null;
		columnFlags = null;
		runs = null;
		charSpacing = null;
	}

	/**
	 * 从另一个 RunAttributes 复制部分属性值（引用类型字段直接共享）。
	 *
	 * @param src 源属性对象
	 */
	public void copyFrom(RunAttributes src) {
		// Array and object fields are assigned, not copied, so writing into charWidths, tabStops
		// or border through either instance changes both.
		styleId = src.styleId;
		charWidths = src.charWidths;
		charOffsets = src.charOffsets;
		underlineOffsets = src.underlineOffsets;
		horizAlign = src.horizAlign;
		vertAlign = src.vertAlign;
		outlineLevel = src.outlineLevel;
		spaceBefore = src.spaceBefore;
		spaceAfter = src.spaceAfter;
		wrapMode = src.wrapMode;
		ascent = src.ascent;
		descent = src.descent;
		leading = src.leading;
		bidi = src.bidi;
		italic = src.italic;
		direction = src.direction;
		scale = src.scale;
		bold = src.bold;
		underline = src.underline;
		overline = src.overline;
		hidden = src.hidden;
		dirtyFlag = src.dirtyFlag;
		selected = src.selected;
		locked = src.locked;
		visibleFlag = src.visibleFlag;
		charCount = src.charCount;
		underlineStyle = src.underlineStyle;
		strikeThrough = src.strikeThrough;
		doubleStrike = src.doubleStrike;
		smallCaps = src.smallCaps;
		allCaps = src.allCaps;
		hiddenText = src.hiddenText;
		outlineText = src.outlineText;
		border = src.border;
		tabStops = src.tabStops;
		foreground = src.foreground;
		background = src.background;
		lineLevel = src.lineLevel;
		kerning = src.kerning;
		autoHyphen = src.autoHyphen;
		fontSize = src.fontSize;
		reversed = src.reversed;
		justifiedFlag = src.justifiedFlag;
		hyphenated = src.hyphenated;
		ltr = src.ltr;
	}

	/**
	 * 将属性恢复为初始默认值。
	 */
	public void resetAll() {
		// styleId and fontSize go to -1 rather than 0, and justifiedFlag to true, matching its
		// field initializer; every other field handled here goes to 0, false or null.
		styleId = -1;
		charWidths = null;
		charOffsets= null;
		underlineOffsets = null;
		horizAlign = 0;
		vertAlign = 0;
		outlineLevel = 0;
		spaceBefore = 0;
		spaceAfter = 0;
		wrapMode = 0;
		ascent =0;
		descent = 0;
		leading =  0;
		bidi = false;
		italic = false;
		direction = 0;
		scale = 0;
		bold = false;
		underline = false;
		overline = false;
		hidden = false;
		dirtyFlag = false;
		selected = false;
		locked=false;
		visibleFlag=false;
		charCount=0;
		underlineStyle=0;
		strikeThrough=false;
		doubleStrike=false;
		smallCaps=false;
		allCaps=false;
		hiddenText=false;
		outlineText=false;
		border=null;
		tabStops=null;
		foreground=null;
		background=null;
		lineLevel=0;
		kerning=false;
		autoHyphen=false;
		reversed=false;
		justifiedFlag=true;
		hyphenated=false;
		fontSize = -1f;
		ltr = false;
	}

	@Override
	public Object clone() {
		Object ret = null;
		try {
			// The class implements Cloneable, so super.clone succeeds and the catch is not
			// reached; the copy is shallow and shares every array, Color and style object with
			// this instance.
			ret = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return ret;
	}

	/**
	 * Declared after the methods but initialized with the other fields; resetAll puts it back to
	 * true, while opacityRatio is touched by neither copyFrom nor resetAll.
	 */
	public boolean justifiedFlag = true;
	public float opacityRatio = .95f;
}
