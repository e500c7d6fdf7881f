package emo.fc.layout;

/**
 * The frame properties of a paragraph (a text frame or a drop cap): where the frame stands, how
 * large it is and how text flows around it. The .doc reader (AttributeParser, from the frame sprms)
 * and the .docx reader (w:framePr) fill it; SheetFormatUtils.buildFrameShape turns it into the frame
 * shape and applyParaFormat into the table frame.
 */
public class CellStyle implements Cloneable {
    /**
     * The horizontal position (twips, plus one: the .doc XAS_plusOne) or a preset: 0 left, -4 centre,
     * -8 right, -12 inside, -16 outside.
     */
    public short alignCode;
    /**
     * The vertical position (twips, plus one) or a preset: -4 top, -8 centre, -12 bottom, -16 inside,
     * -20 outside.
     */
    public short valignCode;
    /** Width in twips; 0 with autoWidth. */
    public int width;
    public boolean autoWidth = true;
    /** Height in twips: positive exact, negative at least; 0 with autoHeight. */
    public int height;
    public boolean autoHeight = true;
    /** What the horizontal position is measured from: 0 column, 1 margin, 2 page. */
    public byte kind;
    /** What the vertical position is measured from: 0 margin, 1 page, 2 paragraph. */
    public byte lineRule;
    /**
     * What the vertical position is measured from was given (isManual) or the vertical position
     * (isAuto); with neither, lineRule is the paragraph.
     */
    public boolean isManual;
    public boolean isAuto;
    /** Distance from the text left and right (twips). */
    public short marginLeft;
    /** Distance from the text above and below (twips). */
    public short marginTop;
    /** Text wrapping: 0 auto, 1 not beside, 2 around (the .doc wr byte as read). */
    public byte wrap;
    public boolean anchorLocked;
    public boolean allowOverlap = true;
    /** Drop cap: type (0 none, 1 drop, 2 in margin) and the lines it drops. */
    public byte dropCapType;
    public byte dropCapLines;
    /** Text flow: 0 lrTb, 1 tbRlV, 2 btLr, 3 tbRl, 4 lrTbV (AttributeParser renumbers the .doc values). */
    public byte textFlow;
    public int index;
    public int colIndex;
    public boolean noWrap;
    public boolean vertical;
    public byte direction;
    public int orient;
    public int extAttr;
    public int fontCode;

    /**
     * The other frame stands at the same place with the same size, wrapping and drop cap, so that
     * consecutive paragraphs holding the two form one frame (their index and bookkeeping fields
     * aside).
     */
    public boolean matches(CellStyle other) {
        return other != null && alignCode == other.alignCode && valignCode == other.valignCode
                && width == other.width && autoWidth == other.autoWidth && height == other.height
                && autoHeight == other.autoHeight && kind == other.kind && lineRule == other.lineRule
                && isManual == other.isManual && isAuto == other.isAuto && marginLeft == other.marginLeft
                && marginTop == other.marginTop && wrap == other.wrap && anchorLocked == other.anchorLocked
                && allowOverlap == other.allowOverlap && dropCapType == other.dropCapType
                && dropCapLines == other.dropCapLines && textFlow == other.textFlow;
    }

    /** A copy of the given frame, or null for none (a style without frame properties). */
    public static CellStyle copyOf(CellStyle style) {
        if (style == null) {
            return null;
        }
        try {
            return (CellStyle) style.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
