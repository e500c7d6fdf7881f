package emo.fc.layout;

import emo.fc.drawing.SheetObjectUtil;

/**
 * Paragraph properties for one paragraph; clone gives each copy its own border and cell format
 * objects.
 */
public class ParaAttributes implements Cloneable {

    public boolean visible;
    public byte borderStyle;
    public short borderWidth;
    public int lineSpacing = 108;
    public int paraCount;
    public byte alignment = 1;
    public byte spacingMode;
    public short tabCount;
    public short[] tabPositions;
    public CellFormat[] cellFormats;
    public BorderStyle[] borderStyles;
    public boolean justified;
    public int columns = 1;
    public int outlineLevel = 2;
    public int indentLevel;
    public int spaceBefore;
    public boolean hidden;
    public int spaceAfter;
    public int bookmarkIndex = -1;

    public int keepLines;
    public boolean keepWithNext;
    public boolean pageBreakBefore;
    public boolean widowControl;
    public boolean suppressLineNumbers;
    public boolean inheritStyle;

    public float leftIndent, rightIndent, firstLineIndent, specialIndent;
    /** Table row: the left edge of the row and whether a record set it, the half gap between cells. */
    public int leftPosition;
    public boolean leftPositionSet;
    public int gapHalf;
    /** Table row: the style index, a positioned (floating) table, a row of a nested table. */
    public int styleIndex;
    public boolean floating;
    public boolean innerCell;
    /** Table row: default left cell padding and cell spacing, -1 where no record set them. */
    /** The flags of the row's record 0x6649 (the first two of its four bytes). */
    public int lookFlags;
    /** A floating table's distances from the text around it, in twips (0x9410/0x9411/0x941E/0x941F). */
    public int leftDistance;
    public int topDistance;
    public int rightDistance;
    public int bottomDistance;
    /** Two cells of the row give different nonzero width types. */
    public boolean mixedWidthTypes;
    /** The table's shading (0xD660) as applyBorderColors gives it. */
    public int shading;

    public int defaultLeftPadding = -1;
    public int cellSpacing = -1;
    public int sectionStart = -1;
    public int headerIndex = -1;
    public int footerIndex = -1;
    public int dropCapIndex = -1;
    public int numberingIndex = -1;
    public int borderIndex = -1;

    public void reset() {
        this.lookFlags = 0;
        this.leftDistance = 0;
        this.topDistance = 0;
        this.rightDistance = 0;
        this.bottomDistance = 0;
        this.mixedWidthTypes = false;
        this.shading = 0;
        this.visible = false;
        this.borderStyle = 0;
        this.borderWidth = 0;
        // A reset instance has lineSpacing 108, as a newly constructed one does.
        this.lineSpacing = 108;
        this.paraCount = 0;

        this.alignment = 1;
        this.spacingMode = 0;
        this.tabCount = 0;
        this.tabPositions = null;
        this.cellFormats = null;
        this.borderStyles = null;
        this.columns = 1;
        this.justified = false;
        this.outlineLevel = 2;
        this.indentLevel = 0;
        this.spaceBefore = 0;
        this.hidden = false;
        this.spaceAfter = 0;
        this.bookmarkIndex = -1;
        this.keepLines = 0;
        this.sectionStart = -1;
        this.headerIndex = -1;
        this.footerIndex = -1;
        this.dropCapIndex = -1;
        this.numberingIndex = -1;
        this.borderIndex = -1;

        this.keepWithNext = false;
        this.pageBreakBefore = false;
        this.widowControl = false;
        this.suppressLineNumbers = false;
        this.inheritStyle = false;
        this.leftIndent = 0;
        this.rightIndent = 0;
        this.firstLineIndent = 0;
        this.specialIndent = 0;
        this.leftPosition = 0;
        this.leftPositionSet = false;
        this.gapHalf = 0;
        this.styleIndex = 0;
        this.floating = false;
        this.innerCell = false;
        this.defaultLeftPadding = -1;
        this.cellSpacing = -1;
    }

    @Override
    public Object clone() {
        ParaAttributes copy;

        try {
            // The shallow copy still shares tabPositions with this instance, so writing into that
            // array changes both.
            copy = (ParaAttributes) super.clone();
            // Each border and cell format is cloned on its own so that editing the copy leaves the
            // original alone; null slots stay null and the array length is kept.
            if (this.borderStyles != null) {
                int count = this.borderStyles.length;
                copy.borderStyles = new BorderStyle[count];

                for (int index = 0; index < count; ++index) {
                    if (this.borderStyles[index] != null) {
                        copy.borderStyles[index] = (BorderStyle) this.borderStyles[index].clone();
                    }
                }
            }

            if (this.cellFormats != null) {
                int count = this.cellFormats.length;
                copy.cellFormats = new CellFormat[count];

                for (int index = 0; index < count; ++index) {
                    if (this.cellFormats[index] != null) {
                        copy.cellFormats[index] = (CellFormat) this.cellFormats[index].clone();
                    }
                }
            }
        } catch (CloneNotSupportedException e) {
            SheetObjectUtil.printError(e);
            // If cloning fails, the result is a fresh default instance and none of this instance's
            // values are carried over.
            copy = new ParaAttributes();
        }

        return copy;
    }
}
