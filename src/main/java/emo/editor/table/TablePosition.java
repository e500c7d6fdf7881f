package emo.editor.table;

/**
 * Where a floating (positioned) table stands: its anchor, the offsets a drop sets on the table
 * (SheetTable.setAnchorX / setAnchorY). SheetView.getPosition answers one for a floating table
 * and null for a table in the text flow; TextTouchHandler moves a dragged table by that test.
 */
public final class TablePosition {

    private final float anchorX;

    private final float anchorY;

    public TablePosition(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
