package app.text.warp;

import emo.draw.shape.ShapeObject;

import unnamed.Bounds;

/**
 * The layout of a group's members.
 */
public class GroupLayout implements Cloneable {

    /**
     * The box round the shapes' boxes (their edges may cross when a shape is flipped), or null
     * when there is no shape.
     */
    public static Bounds getBounds(ShapeObject[] shapes) {
        if (shapes == null) {
            return null;
        }
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        boolean any = false;
        for (int i = 0; i < shapes.length; i++) {
            ShapeObject s = shapes[i];
            if (s == null) {
                continue;
            }
            any = true;
            minX = Math.min(minX, Math.min(s.getLeft(), s.getRight()));
            minY = Math.min(minY, Math.min(s.getTop(), s.getBottom()));
            maxX = Math.max(maxX, Math.max(s.getLeft(), s.getRight()));
            maxY = Math.max(maxY, Math.max(s.getTop(), s.getBottom()));
        }
        return any ? new Bounds.Insets2(minX, minY, maxX - minX, maxY - minY) : null;
    }

    /** A layout of its own for a copied group (GroupShape.clone). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** The members at the last layout (null before the first). */
    private ShapeObject[] members;

    /** Whether the layout was last made for these very members, in this order. */
    public boolean matchesChildren(ShapeObject[] shapes) {
        if (members == null || shapes == null) {
            return members == shapes;
        }
        if (members.length != shapes.length) {
            return false;
        }
        for (int i = 0; i < shapes.length; i++) {
            if (members[i] != shapes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lays the members out for the group's origin (x, y) and scale: the members keep their own
     * page places (they are absolute; Alignment.resizeChildren moves them with a resize of the
     * group), so the layout takes them as they are and remembers which they are.
     */
    public void layoutChildren(double x, double y, double sx, double sy, ShapeObject[] shapes) {
        members = shapes != null ? shapes.clone() : null;
    }
}
