package app.text.warp;

import emo.draw.shape.ShapeObject;

import unnamed.Bounds;

/**
 * The tree layout's fit of its nodes into the diagram's frame (TreeLayout.adjustNodes): the box
 * the nodes were laid out in is recorded, then the nodes are moved and sized from that box into
 * the frame, each keeping its place relative to the box (Alignment.resizeChildren, as a group's
 * members follow a resize of the group).
 */
final class LayoutHistory {

    private static final LayoutHistory instance = new LayoutHistory();

    /** The box recordBounds kept and the shapes standing in it. */
    private final Bounds.Insets2 bounds = new Bounds.Insets2();
    private ShapeObject[] shapes;

    static LayoutHistory getInstance() {
        return instance;
    }

    void recordBounds(float x, float y, float width, float height, ShapeObject[] shapes) {
        this.bounds.setRect(x, y, width, height);
        this.shapes = shapes;
    }

    /**
     * Moves the shapes from the box from into the box to with the given adjust type; anchored as
     * Alignment.resizeChildren takes it. group is the group being resized (null for the nodes of a
     * tree, which follow the frame themselves).
     */
    void recordBoundsChange(ShapeObject group, Bounds.Insets2 from, Bounds.Insets2 to, ShapeObject[] shapes,
            int type, boolean anchored) {
        Alignment.resizeChildren(group, from, shapes, to.x - from.x, to.y - from.y,
                (to.x + to.width) - (from.x + from.width), (to.y + to.height) - (from.y + from.height), type,
                anchored);
    }
}
