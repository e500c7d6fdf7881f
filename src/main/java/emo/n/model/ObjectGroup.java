package emo.n.model;

import java.util.Vector;

import unnamed.Graphics2D;

/**
 * a group is a collection of elements.
 */
public class ObjectGroup extends ChildList {

    /**
     * Group modes. PageFrame.getChild looks a group up by comparing its mode with one of these
     * values.
     */
    public static int MODE_NONE = 0;
    public static int MODE_SINGLE = 1;
    /**
     * default mode.
     */
    public static int MODE_DEFAULT = 2;
    public static int MODE_MULTI = 3;
    public static int MODE_FILL = 4;
    public static int MODE_CUSTOM = 5;

    /**
     * process mode.
     */
    private int mode = MODE_DEFAULT;

    /**
     * get the mode of group.
     * 
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * set to mode for the group.
     * 
     * @param mode
     *            the mode of the group.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Paints the ChildList array first and then the vector, in index order, with the same g. A
     * null array or vector counts as empty.
     */
    public void draw(Graphics2D g, float scale) {
        Element2[] rs = getChildren();
        int count = rs == null ? 0 : rs.length;
        for (int i = 0; i < count; i++) {
            Element2 node = rs[i];
            node.paint(g, scale);
        }
        Vector<Element2> child = getChildVector();
        count = child == null ? 0 : child.size();
        for (int i = 0; i < count; i++) {
            Element2 node = child.get(i);
            node.paint(g, scale);
        }
    }

    /**
     * Kept separately from the ChildList array. setChildren(Vector) replaces only this vector.
     */
    private Vector<Element2> childVector;

    public void setChildren(Vector<Element2> children) {
        this.childVector = children;
    }

    public Vector<Element2> getChildVector() {
        return childVector;
    }
}
