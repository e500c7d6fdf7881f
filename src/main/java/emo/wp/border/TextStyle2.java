package emo.wp.border;

import com.android.java.awt.Color;

/**
 * 字符样式类.
 */
public class TextStyle2 {
    /**
     * Fields hold the character style, including tabs, margins and per-decoration style, colour
     * and size; 0, false and null are the values reset() gives.
     */
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strike;
    public boolean outline;
    public boolean shadow;
    public short[] tabPositions;
    public short[] tabAlignments;

    public short[] kernings;
    public short[] widths;
    public short[] heights;
    public float marginTop;
    public float marginBottom;
    public float marginLeft;
    public float marginRight;
    public boolean justified;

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

    public int dotStyle;
    public Color dotColor;
    public float dotSize;
    public int dotCount;

    public Color borderColor;
    public float borderWidth;
    public int borderStyle;

    public Color shadowColor;
    public float shadowOffset;
    public int shadowStyle;

    public Color underlineColor;
    public float underlineWidth;
    public int underlineStyle;

    public TextStyle2() {
    }

    /**
     * Clears only the fields assigned below; the dot fields, borderColor and borderWidth keep
     * their current values.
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
     * Builds a new TextStyle2 instead of calling super.clone(), so a subclass instance clones to a
     * plain TextStyle2.
     */
    @Override
    public Object clone() {
        TextStyle2 copy = new TextStyle2();
        // Arrays are copied, so writing into the copy's arrays leaves this object unchanged; a
        // null array stays null.
        copy.tabPositions  = tabPositions  == null ? null : (short[])tabPositions.clone();
        copy.tabAlignments = tabAlignments == null ? null : (short[])tabAlignments.clone();
        copy.kernings      = kernings      == null ? null : (short[])kernings.clone();
        copy.widths        = widths        == null ? null : (short[])widths.clone();
        copy.heights       = heights       == null ? null : (short[])heights.clone();
        copy.marginTop     = marginTop;
        copy.marginBottom  = marginBottom;
        copy.marginLeft    = marginLeft;
        copy.marginRight   = marginRight;
        copy.justified     = justified;

        copy.highlightType  = highlightType;
        // Color references are shared, not copied, so the copy and this object point to the same
        // Color objects.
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

        copy.bold   = bold;
        copy.italic = italic;
        copy.underline = underline;
        copy.strike    = strike;
        copy.outline   = outline;
        copy.shadow    = shadow;

        return copy;
    }
}
