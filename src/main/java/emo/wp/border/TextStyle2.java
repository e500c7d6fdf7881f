/*
 * Holds character, paragraph and border style settings as public fields that callers read and
 * write directly. reset returns the text-level attributes to 0, false or null so an instance can
 * be reused, but leaves the dot and border settings as they are. clone builds a new instance with
 * its own copy of each of the five short arrays, while every Color and every border array is
 * shared with the source. The constructor leaves every field at its Java default.
 */
package emo.wp.border;

import com.android.java.awt.Color;

/**
 * 字符样式类.
 */
public class TextStyle2 {
    /**
     * These are six text flags: reset sets all of them to false and clone copies them as they are.
     */
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strike;
    public boolean outline;
    public boolean shadow;
    /**
     * The tab, kerning, width and height arrays may be null; clone gives the copy its own array
     * for each non-null one, so editing elements in the copy leaves the source unchanged.
     */
    public short[] tabPositions;
    public short[] tabAlignments;

    public short[] kernings;
    public short[] widths;
    public short[] heights;
    /**
     * Margins are stored without any range check; reset sets all four to 0.
     */
    public float marginTop;
    public float marginBottom;
    public float marginLeft;
    public float marginRight;
    public boolean justified;

    /**
     * The highlight, background, emphasis, strike, shadow and underline groups each pair an int
     * style or type with a Color and a float; reset sets all three members of each of these groups
     * back to 0 or null.
     */
    public int highlightType;
    public Color highlightColor;
    public float highlightAlpha;

    public int backgroundStyle;
    public Color backgroundColor;
    public float backgroundAlpha;

    public int emphasisStyle;
    public Color emphasisColor;
    public float emphasisWidth;

    public int strikeStyle;
    public Color strikeColor;
    public float strikeWidth;

    /**
     * reset leaves the four dot fields alone, so a reused instance keeps its earlier dot settings
     * unless the caller clears them.
     */
    public int dotStyle;
    public Color dotColor;
    public float dotSize;
    public int dotCount;

    /**
     * reset clears only borderStyle in this group; borderColor and borderWidth keep their values.
     */
    public Color borderColor;
    public float borderWidth;
    public int borderStyle;

    public Color shadowColor;
    public float shadowOffset;
    public int shadowStyle;

    public Color underlineColor;
    public float underlineWidth;
    public int underlineStyle;

    // table and paragraph borders: each side and inner line has a type, a width (points) and a
    // colour; index is the line style index of the border library, style the paragraph line
    // style (-1 none), distance the gap to the text, border the paragraph border array
    public int leftType;
    public float leftWidth;
    public Color leftColor;
    public int leftIndex;
    public int leftStyle;
    public float leftDistance;
    public short[] leftBorder;
    public int rightType;
    public float rightWidth;
    public Color rightColor;
    public int rightIndex;
    public int rightStyle;
    public float rightDistance;
    public short[] rightBorder;
    public int topType;
    public float topWidth;
    public Color topColor;
    public int topIndex;
    public int topStyle;
    public float topDistance;
    public short[] topBorder;
    public int bottomType;
    public float bottomWidth;
    public Color bottomColor;
    public int bottomIndex;
    public int bottomStyle;
    public float bottomDistance;
    public short[] bottomBorder;
    /**
     * The corner, inner, inside, diagonal, side and extra lines follow the same type or index,
     * width and colour pattern as the four sides; reset clears none of them, and clone copies them
     * all.
     */
    public int leftTopType;
    public float leftTopWidth;
    public Color leftTopColor;
    public int rightTopType;
    public float rightTopWidth;
    public Color rightTopColor;
    public int innerHType;
    public float innerHWidth;
    public Color innerHColor;
    public int innerVType;
    public float innerVWidth;
    public Color innerVColor;
    public int insideHIndex;
    public float insideHWidth;
    public Color insideHColor;
    public int insideVIndex;
    public float insideVWidth;
    public Color insideVColor;
    public int diagonalDownIndex;
    public float diagonalDownWidth;
    public Color diagonalDownColor;
    public int diagonalUpIndex;
    public float diagonalUpWidth;
    public Color diagonalUpColor;
    public int sideStyle;
    public float sideWidth;
    public Color sideColor;
    public int extraType;
    public float extraWidth;
    public Color extraColor;
    public int extraType2;
    public float extraWidth2;
    public Color extraColor2;
    /**
     * clone copies this flag, but reset does not clear it.
     */
    public boolean background;

    /**
     * Every field starts at its Java default: flags are false, numbers are 0, and arrays and
     * colours are null.
     */
    public TextStyle2() {
    }

    /**
     * Restores defaults for the text attributes only. The dot fields, borderColor, borderWidth,
     * every side, inner and diagonal border field, and background keep their values, so borders
     * carry over into the reused instance.
     */
    public void reset() {
        tabPositions  = null;
        highlightType = 0;
        highlightColor= null;
        highlightAlpha= 0;
        tabAlignments = null;
        backgroundStyle= 0;
        backgroundColor= null;
        backgroundAlpha= 0;
        kernings       = null;
        emphasisStyle  = 0;
        emphasisColor  = null;
        emphasisWidth  = 0;
        widths         = null;
        strikeStyle    = 0;
        strikeColor    = null;
        strikeWidth    = 0;
        heights        = null;
        borderStyle    = 0;
        shadowColor    = null;
        shadowOffset   = 0;
        shadowStyle    = 0;
        underlineColor = null;
        underlineWidth = 0;
        justified      = false;
        marginTop      = 0;
        marginBottom   = 0;
        marginLeft     = 0;
        marginRight    = 0;
        underlineStyle = 0;
        bold           = false;
        italic         = false;
        underline      = false;
        strike         = false;
        outline        = false;
        shadow         = false;
    }

    /**
     * Builds the copy through the constructor instead of super.clone, so no
     * CloneNotSupportedException can arise and the result is always a plain TextStyle2.
     */
    @Override
    public Object clone() {
        TextStyle2 copy = new TextStyle2();
        // Null stays null; otherwise the array is duplicated, and because its elements are shorts
        // the copy is complete.
        copy.tabPositions  = tabPositions  == null ? null : (short[])tabPositions.clone();
        copy.tabAlignments = tabAlignments == null ? null : (short[])tabAlignments.clone();
        copy.kernings      = kernings      == null ? null : (short[])kernings.clone();
        copy.widths        = widths        == null ? null : (short[])widths.clone();
        copy.heights       = heights       == null ? null : (short[])heights.clone();
        // Margins and the justified flag are primitives, so the copy holds independent values for
        // them.
        copy.marginTop     = marginTop;
        copy.marginBottom  = marginBottom;
        copy.marginLeft    = marginLeft;
        copy.marginRight   = marginRight;
        copy.justified     = justified;

        copy.highlightType  = highlightType;
        // Colour references are shared, so the copy and the source point to the same Color
        // objects, and a change made through one of those objects shows in both styles.
        copy.highlightColor = highlightColor;
        copy.highlightAlpha = highlightAlpha;

        copy.backgroundStyle = backgroundStyle;
        copy.backgroundColor = backgroundColor;
        copy.backgroundAlpha = backgroundAlpha;

        copy.emphasisStyle = emphasisStyle;
        copy.emphasisColor = emphasisColor;
        copy.emphasisWidth = emphasisWidth;

        copy.strikeStyle = strikeStyle;
        copy.strikeColor = strikeColor;
        copy.strikeWidth = strikeWidth;

        copy.dotStyle = dotStyle;
        copy.dotColor = dotColor;
        copy.dotSize  = dotSize;
        copy.dotCount = dotCount;

        copy.borderColor = borderColor;
        copy.borderWidth = borderWidth;
        copy.borderStyle = borderStyle;

        copy.shadowColor = shadowColor;
        copy.shadowOffset= shadowOffset;
        copy.shadowStyle = shadowStyle;

        copy.underlineColor = underlineColor;
        copy.underlineWidth = underlineWidth;
        copy.underlineStyle = underlineStyle;


        // borders (the arrays are shared like the colours)
        copy.leftType = leftType;
        copy.leftWidth = leftWidth;
        copy.leftColor = leftColor;
        copy.leftIndex = leftIndex;
        copy.leftStyle = leftStyle;
        copy.leftDistance = leftDistance;
        copy.leftBorder = leftBorder;
        copy.rightType = rightType;
        copy.rightWidth = rightWidth;
        copy.rightColor = rightColor;
        copy.rightIndex = rightIndex;
        copy.rightStyle = rightStyle;
        copy.rightDistance = rightDistance;
        copy.rightBorder = rightBorder;
        copy.topType = topType;
        copy.topWidth = topWidth;
        copy.topColor = topColor;
        copy.topIndex = topIndex;
        copy.topStyle = topStyle;
        copy.topDistance = topDistance;
        copy.topBorder = topBorder;
        copy.bottomType = bottomType;
        copy.bottomWidth = bottomWidth;
        copy.bottomColor = bottomColor;
        copy.bottomIndex = bottomIndex;
        copy.bottomStyle = bottomStyle;
        copy.bottomDistance = bottomDistance;
        copy.bottomBorder = bottomBorder;
        copy.leftTopType = leftTopType;
        copy.leftTopWidth = leftTopWidth;
        copy.leftTopColor = leftTopColor;
        copy.rightTopType = rightTopType;
        copy.rightTopWidth = rightTopWidth;
        copy.rightTopColor = rightTopColor;
        copy.innerHType = innerHType;
        copy.innerHWidth = innerHWidth;
        copy.innerHColor = innerHColor;
        copy.innerVType = innerVType;
        copy.innerVWidth = innerVWidth;
        copy.innerVColor = innerVColor;
        copy.insideHIndex = insideHIndex;
        copy.insideHWidth = insideHWidth;
        copy.insideHColor = insideHColor;
        copy.insideVIndex = insideVIndex;
        copy.insideVWidth = insideVWidth;
        copy.insideVColor = insideVColor;
        copy.diagonalDownIndex = diagonalDownIndex;
        copy.diagonalDownWidth = diagonalDownWidth;
        copy.diagonalDownColor = diagonalDownColor;
        copy.diagonalUpIndex = diagonalUpIndex;
        copy.diagonalUpWidth = diagonalUpWidth;
        copy.diagonalUpColor = diagonalUpColor;
        copy.sideStyle = sideStyle;
        copy.sideWidth = sideWidth;
        copy.sideColor = sideColor;
        copy.extraType = extraType;
        copy.extraWidth = extraWidth;
        copy.extraColor = extraColor;
        copy.extraType2 = extraType2;
        copy.extraWidth2 = extraWidth2;
        copy.extraColor2 = extraColor2;
        copy.background = background;

        copy.bold   = bold;
        copy.italic = italic;
        copy.underline = underline;
        copy.strike    = strike;
        copy.outline   = outline;
        copy.shadow    = shadow;

        return copy;
    }
}
