/*
 * Holds up to four Bounds handles, one per corner, and derives a single width and height from
 * them. Both getters read the first non-null handle in the fixed order bottom-right, top-left,
 * top-right, bottom-left. They return -1 when all four are unset, so callers must treat a negative
 * value as "no size".
 */
package emo.n.model;

public class HandleSet {

    /**
     * first handle of page.
     */
    private Bounds lt;
    /**
     * second handle of page.
     */
    private Bounds rt;
    /**
     * third handle of page.
     */
    private Bounds lb;
    /**
     * fourth handle of page.
     */
    private Bounds rb;

    /**
     * get the first handle.
     */
    public Bounds getTopLeft() {
        return lt;
    }

    public void setTopLeft(Bounds first) {
        this.lt = first;
    }

    public Bounds getTopRight() {
        return rt;
    }

    public void setTopRight(Bounds second) {
        this.rt = second;
    }

    public Bounds getBottomLeft() {
        return lb;
    }

    public void setBottomLeft(Bounds third) {
        this.lb = third;
    }

    public Bounds getBottomRight() {
        return rb;
    }

    public void setBottomRight(Bounds fourth) {
        this.rb = fourth;
    }

    /**
     * get the page width.
     * 
     * @return the width of the page.
     */
    public float getWidth() {
        // The width comes from the first non-null handle checked, bottom-right first; e.g. with
        // only top-right set to a Bounds of width 200, the first two checks fail and 200 is
        // returned.
        float width;
        Bounds handle = getBottomRight();
        if (handle != null) {
            width = handle.getWidth();
        } else {
            handle = getTopLeft();
            if (handle != null) {
                width = handle.getWidth();
            } else {
                handle = getTopRight();
                if (handle != null) {
                    width = handle.getWidth();
                } else {
                    handle = getBottomLeft();
                    if (handle != null) {
                        width = handle.getWidth();
                    } else {
                        // No handle is set, so -1 marks the width as unknown rather than zero.
                        width = -1;
                    }
                }
            }
        }
        return width;
    }

    /**
     * get the height of the page.
     * 
     * @return the height of the page.
     */
    public float getHeight() {
        // Uses the same lookup order as getWidth, so width and height always come from the same
        // handle.
        float height;
        Bounds handle = getBottomRight();
        if (handle != null) {
            height = handle.getHeight();
        } else {
            handle = getTopLeft();
            if (handle != null) {
                height = handle.getHeight();
            } else {
                handle = getTopRight();
                if (handle != null) {
                    height = handle.getHeight();
                } else {
                    handle = getBottomLeft();
                    if (handle != null) {
                        height = handle.getHeight();
                    } else {
                        // No handle is available, so -1 is returned.
                        height = -1;
                    }
                }
            }
        }
        return height;
    }

}
