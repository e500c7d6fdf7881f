package emo.draw.edit;

import emo.draw.shape.ShapeObject;

/**
 * Flips a shape in place, about its own frame: the file readers apply a group's flips after its
 * frame is read, the touch handler bakes a flip made by dragging a handle across into the
 * geometry, and the writers turn a flip around while they write a shape.
 */
public final class ShapeFlipper {
    private ShapeFlipper() {
    }

    /**
     * A shape's geometry is flipped (BaseShape.flip: its flip flags turned and its edges
     * exchanged). A group's members are mirrored inside the group's frame, as RotatableGroup turns
     * them about its centre, and each is flipped in turn; a member turned by an angle turns the
     * other way when one axis flips.
     */
    public static void flip(ShapeObject shape, boolean horizontal, boolean vertical) {
        if (shape == null || !(horizontal || vertical)) {
            return;
        }
        ShapeObject[] members = shape.getChildShapes();
        if (members == null || members.length == 0) {
            if (shape.getGeometry() != null) {
                shape.getGeometry().flip(horizontal, vertical);
            }
            return;
        }
        float left = shape.getLeft();
        float top = shape.getTop();
        float right = shape.getRight();
        float bottom = shape.getBottom();
        for (ShapeObject member : members) {
            if (member == null) {
                continue;
            }
            float l = member.getLeft();
            float t = member.getTop();
            float r = member.getRight();
            float b = member.getBottom();
            // Mirrored about the group's centre: the member's far edge becomes its near edge.
            float dl = horizontal ? (left + right - r) - l : 0;
            float dr = horizontal ? (left + right - l) - r : 0;
            float dt = vertical ? (top + bottom - b) - t : 0;
            float db = vertical ? (top + bottom - t) - b : 0;
            member.adjustBounds(dl, dt, dr, db, 0);
            flip(member, horizontal, vertical);
            if (horizontal != vertical && member.getRotationAngle() != 0) {
                member.setRotationValue(-member.getRotationAngle());
            }
        }
    }
}
