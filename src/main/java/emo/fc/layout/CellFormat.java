package emo.fc.layout;

/**
 * The settings of one table cell of a word (.doc) row as the reader gathers them: the cell
 * descriptor (merge flags, text flow, vertical alignment, width and its unit, the four borders),
 * then the row's cell records (shading, diagonal borders, paddings, vertical merges).
 */
public class CellFormat implements Cloneable {
    /** First cell of a horizontally merged group. */
    public boolean firstMerged;
    /** Continues the horizontally merged group of the cell before it. */
    public boolean merged;
    /** Takes part in a vertical merge. */
    public boolean verticalMerged;
    /** Starts a vertical merge (the cells below continue it). */
    public boolean verticalRestart;
    /** 0 horizontal; 1..4 the vertical and rotated text flows. */
    public int textFlow;
    /** 0 top, 1 centre, 2 bottom. */
    public int verticalAlign;
    /** The text is not wrapped. */
    public boolean noWrap;
    /** The text is shrunk to fit the cell. */
    public boolean fitText;
    /** Unit of width: 0 none (auto), 2 fiftieths of a percent, 3 twips. */
    public int widthType;
    public int width;
    public BorderStyle topBorder;
    public BorderStyle leftBorder;
    public BorderStyle bottomBorder;
    public BorderStyle rightBorder;
    public BorderStyle diagonalDownBorder;
    public BorderStyle diagonalUpBorder;
    /** Paddings in twips; -1 where the cell has none of its own (the row's default applies). */
    public float paddingTop = -1;
    public float paddingLeft = -1;
    public float paddingBottom = -1;
    public float paddingRight = -1;
    /** The shading as readShading gives it. */
    public int shading;
    /** Fill colour and pattern of the cell as written to its border attributes. */
    public int bgColor;
    public int bgPattern;
    /** Border weight written as attribute -66 when above 0. */
    public int weight;
    /** Attribute 19 of the cell (its numbering); -1 when the row's applies. */
    public int extraAttr = -1;

    /** Puts every setting back to that of a new cell. */
    public void reset() {
        firstMerged = false;
        merged = false;
        verticalMerged = false;
        verticalRestart = false;
        textFlow = 0;
        verticalAlign = 0;
        noWrap = false;
        fitText = false;
        widthType = 0;
        width = 0;
        topBorder = null;
        leftBorder = null;
        bottomBorder = null;
        rightBorder = null;
        diagonalDownBorder = null;
        diagonalUpBorder = null;
        paddingTop = -1;
        paddingLeft = -1;
        paddingBottom = -1;
        paddingRight = -1;
        shading = 0;
        bgColor = 0;
        bgPattern = 0;
        weight = 0;
        extraAttr = -1;
    }

    @Override
    public Object clone() {
        try {
            CellFormat copy = (CellFormat) super.clone();
            copy.topBorder = copyOf(topBorder);
            copy.leftBorder = copyOf(leftBorder);
            copy.bottomBorder = copyOf(bottomBorder);
            copy.rightBorder = copyOf(rightBorder);
            copy.diagonalDownBorder = copyOf(diagonalDownBorder);
            copy.diagonalUpBorder = copyOf(diagonalUpBorder);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    private static BorderStyle copyOf(BorderStyle border) {
        return border == null ? null : (BorderStyle) border.clone();
    }
}
