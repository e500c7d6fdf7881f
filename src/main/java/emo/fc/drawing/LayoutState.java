package emo.fc.drawing;

/**
 * The layout a reader finds for a shape group or an anchored picture: its cell anchor (start and
 * end cell with the offsets into them), its box, its child coordinate space, flips and rotation.
 * The sheet readers keep one per shape in SheetObjectUtil.pictureInfos, and
 * SheetObjectUtil.layoutObject places the shape from it once the rows and columns are known.
 */
public class LayoutState {

    /** The shape id the state is kept under (the binary reader's group index). */
    public int id;

    /** The cell anchor: start and end cell, and the offsets into those cells. */
    public int startRow;
    public int startColumn;
    public int endRow;
    public int endColumn;
    public float startRowOffset;
    public float startColumnOffset;
    public float endRowOffset;
    public float endColumnOffset;

    /** The group's box. */
    public float left;
    public float top;
    public float right;
    public float bottom;

    /** The child offset and extent of a DrawingML group (chOff/chExt). */
    public float childLeft;
    public float childTop;
    public float childRight;
    public float childBottom;

    /** The coordinate space of a VML group (coordorigin, coordorigin + coordsize). */
    public float coordX;
    public float coordY;
    public float coordRight;
    public float coordBottom;

    /** The VML sheet anchor of a nested group: the parser's origin and the box it was read at. */
    public float originX;
    public float originY;
    public float anchorX1;
    public float anchorY1;
    public float anchorX2;
    public float anchorY2;

    public boolean flipH;
    public boolean flipV;
    public float rotation;

    /** Handed to the group as its bounds-dirty flag. */
    public boolean dirty;
}
