/*
 * Records one hit on a shape handle: the primary shape, the handle index (-1 for none), an anchor
 * point, an optional child shape and group, a moved flag, and a linked flag. set fills the main
 * fields and works out linked from the primary's cell target shape. reset clears the hit for reuse
 * but keeps a new anchor. getGroup and getChild return the same fields as getHandleStyle and
 * getSecondary.
 */
package emo.hit;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;

public class HandleSelection {

    private ShapeObject primary;
    private ShapeObject secondary;
    private boolean moved;
    private int index;
    private Point anchor;
    private boolean linked = false;
    private ShapeGroup handleStyle;

    HandleSelection() {
        // -1 marks that no handle is selected.
        index = -1;
    }

    HandleSelection(ShapeObject shape, int index, Point anchor) {
        this.index = -1;
        setPrimary(shape);
        setIndex(index);
        setAnchor(anchor);
    }

    /**
     * Returns the handle lying {@code dir} steps away from {@code index} in the cyclic handle order.
     */
    public static final int getNeighbourIndex(int index, int dir) {
        int offset = -1;
        // The first eight entries form the ring of handles that is walked. 8 and 9 sit outside it,
        // so stepping from them lands back inside the ring.
        int[] idxs = new int[]{2, 4, 3, 7, 1, 5, 0, 6, 8, 9};

        for(int i = 0; i < 10; ++i) {
            if (index == idxs[i]) {
                offset = i;
                // Setting i to 10 stops the loop at the first match.
                i = 10;
            }
        }

        // Adding 8 keeps the modulo non-negative for a step down to -8. For example, index 2 sits
        // at offset 0, so a step of -1 gives (0-1+8)%8=7, which is handle 6.
        if (dir < 0) {
            return idxs[(offset + dir + 8) % 8];
        } else {
            // Index 4 sits at offset 1, so a step of 1 gives position 2, which is handle 3. An
            // index not in the table leaves offset at -1, so a step of 1 returns handle 2.
            return idxs[(offset + dir) % 8];
        }
    }

    public static HandleSelection create(ShapeObject shape, int index, Point anchor) {
        return new HandleSelection(shape, index, anchor);
    }

    public final ShapeObject getPrimary() {
        return primary;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public final void setAnchor(Point anchor) {
        this.anchor = anchor;
    }

    public void setHandleStyle(ShapeGroup handleStyle) {
        this.handleStyle = handleStyle;
    }

    public void setPrimary(ShapeObject primary) {
        this.primary = primary;
    }

    public final void setMoved(boolean moved) {
        this.moved = moved;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Clears everything except moved, which keeps its value across reuse.
     */
    public final void reset(Point anchor) {
        this.anchor = anchor;
        primary = null;
        index = -1;
        secondary = null;
        handleStyle = null;
        linked = false;
    }

    public void setSecondary(ShapeObject secondary) {
        this.secondary = secondary;
    }

    /**
     * Leaves secondary, handleStyle and moved untouched.
     */
    public final void set(ShapeObject primary, int index, Point anchor) {
        this.primary = primary;
        this.index = index;
        this.anchor = anchor;
        linked = false;
        // linked is true only when the primary is not type 20 and its cell target shape is of type
        // 21.
        if (primary != null && primary.getObjectType() != 20) {
            ShapeObject owner = (ShapeObject)primary.getCellTargetShape();
            if (owner != null && owner.getObjectType() == 21) {
                linked = true;
            }
        }
    }

    /**
     * The canvas or group the handle's shape sits in (setHandleStyle), or null.
     */
    public ShapeGroup getGroup() {
        return handleStyle;
    }

    /**
     * The shape inside a group that the hit found (setSecondary), or null.
     */
    public ShapeObject getChild() {
        return secondary;
    }

    public final Point getAnchor() {
        return anchor;
    }


    public boolean isLinked() {
        return linked;
    }

    public final boolean isMoved() {
        return moved;
    }

    public ShapeObject getSecondary() {
        return secondary;
    }

    public ShapeGroup getHandleStyle() {
        return handleStyle;
    }

}
