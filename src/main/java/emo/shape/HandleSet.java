/*
 * Turns a shape's handle items (GuideSet) that have values into absolute points. computePoints
 * allocates one Point per valued item on first use. It recomputes the points only when a valued
 * item is dirty or needsRecompute is set. moveItem repositions one item and marks all the others
 * dirty. The points array is reused across calls, and clear and clone drop it.
 */
package emo.shape;

import com.android.java.awt.Point;

public class HandleSet implements Cloneable {
    GuideSet[] items;
    transient Point[] points;
    transient int itemCount;
    transient int pointCount;
    transient boolean needsRecompute = true;

    /**
     * True if any valued item is dirty; otherwise the result is needsRecompute.
     */
    private boolean anyItemDirty() {
        int index;
        boolean flag = false;
        for (index = 0; index < this.itemCount; ++index) {
            if (!this.items[index].hasValues() || !this.items[index].dirty) continue;
            flag = true;
            break;
        }
        if (!flag) {
            flag = this.needsRecompute;
        }
        return flag;
    }

    /**
     * Negative scales are made positive before being passed to each valued item.
     */
    void scaleItems(float scaleX, float scaleY) {
        int index;
        if (scaleX < 0.0f) {
            scaleX = -scaleX;
        }
        if (scaleY < 0.0f) {
            scaleY = -scaleY;
        }
        for (index = 0; index < this.itemCount; ++index) {
            if (!this.items[index].hasValues()) continue;
            this.items[index].updateReversed(scaleX, scaleY);
        }
    }

    void moveItem(BaseShape obj, int index, double deltaX, double deltaY) {
        int i;
        this.needsRecompute = true;
        boolean isClosedPath = obj.isClosedPath();
        // Closed-path shapes use ratio 1. Example: ratio 2, offsetX 10 and deltaX 5 give newX 25.
        double ratioX = isClosedPath ? 1.0 : obj.getScaleRatioX();
        double ratioY = !isClosedPath ? obj.getScaleRatioY() : 1.0;
        double newX = ratioX * obj.offsetX + deltaX;
        double newY = ratioY * obj.offsetY + deltaY;
        this.items[index].applyPosition(obj, newX, newY);
        for (i = 0; i < this.itemCount; ++i) {
            if (i == index) continue;
            this.items[i].setDirtyState(true);
        }
    }

    void setItemsDirty(boolean value) {
        this.needsRecompute = value;
        for (int i = 0; i < this.itemCount; ++i) {
            if (!this.items[i].hasValues()) continue;
            this.items[i].dirty = value;
        }
    }

    /**
     * Counts the valued items into pointCount, which sizes the points array in computePoints.
     */
    void setItems(GuideSet[] itemArray) {
        this.items = itemArray;
        if (this.items != null) {
            this.itemCount = this.items.length;
            for (int i = 0; i < this.itemCount; ++i) {
                if (!this.items[i].hasValues()) continue;
                ++this.pointCount;
            }
        }
    }

    boolean hasActiveItem() {
        boolean found = false;
        for (int i = 0; i < this.itemCount; ++i) {
            if (!this.items[i].isModeSet()) continue;
            found = true;
            break;
        }
        return found;
    }

    /**
     * True when the first handle's formula (primary) or altFormula equals "topleft", ignoring
     * case. A null handle gives false.
     */
    boolean isTopLeftAnchored(int index, boolean primary) {
        boolean result = false;
        ShapeHandle handle = this.items[index].getHandle(0);
        if (handle != null) {
            String anchor = primary ? handle.formula : handle.altFormula;
            result = "topleft".equalsIgnoreCase(anchor);
        }
        return result;
    }

    Point[] computePoints(BaseShape obj) {
        int index;
        boolean recalc = false;
        // A fresh allocation forces a recalculation even if nothing is dirty.
        if (this.pointCount > 0 && this.points == null) {
            this.points = new Point[this.pointCount];
            for (index = 0; index < this.pointCount; ++index) {
                this.points[index] = new Point();
            }
            recalc = true;
        }
        recalc |= this.anyItemDirty();
        if (recalc) {
            this.needsRecompute = false;
            boolean isClosedPath = obj.isClosedPath();
            double scaleX = isClosedPath ? 1.0 : obj.getScaleRatioX();
            double scaleY = isClosedPath ? 1.0 : obj.getScaleRatioY();
            float left = obj.getLeft();
            float top = obj.getTop();
            // For closed paths, a flipped axis is anchored at the right or bottom edge and its
            // scale is negated.
            if (isClosedPath) {
                if (obj.isFlipX()) {
                    left = obj.getRight();
                    scaleX = -scaleX;
                }
                if (obj.isFlipY()) {
                    top = obj.getBottom();
                    scaleY = -scaleY;
                }
            }
            // Chosen so that an item coordinate equal to offsetX lands on left. Example: left 100,
            // scale 2 and offsetX 10 give anchorX 80; an item x of 30 then maps to 140.
            float anchorX = (float)((double)left - scaleX * obj.offsetX);
            float anchorY = (float)((double)top - scaleY * obj.offsetY);
            int pointIndex = 0;
            for (int i = 0; i < this.itemCount; ++i) {
                // Only valued items take a slot, so pointIndex stays below pointCount.
                if (!this.items[i].hasValues()) continue;
                this.items[i].refreshValues(obj);
                int px = (int)Math.round((double)anchorX + this.items[i].computeStart(obj) * scaleX);
                int py = (int)Math.round((double)anchorY + this.items[i].computeEnd(obj) * scaleY);
                this.points[pointIndex].setLocation(px, py);
                ++pointIndex;
            }
        }
        // Null when no item has values.
        return this.points;
    }

    void clear() {
        this.items = null;
        this.points = null;
    }

    boolean isBottomRightAnchored(int index, boolean primary) {
        boolean result = false;
        ShapeHandle handle = this.items[index].getHandle(0);
        if (handle != null) {
            String anchor = primary ? handle.formula : handle.altFormula;
            result = "bottomright".equalsIgnoreCase(anchor);
        }
        return result;
    }

    /**
     * Clones each item, so the copy does not share GuideSet objects. It drops points so the copy
     * allocates its own.
     */
    @Override
    public Object clone() {
        HandleSet copy;
        try {
            copy = (HandleSet)super.clone();
            GuideSet[] newItems = new GuideSet[this.itemCount];
            for (int i = 0; i < this.itemCount; ++i) {
                newItems[i] = (GuideSet)this.items[i].clone();
            }
            copy.items = newItems;
            copy.points = null;
        }
        catch (CloneNotSupportedException e) {
            copy = null;
        }
        return copy;
    }
}
