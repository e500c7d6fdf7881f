package emo.draw.control;

/**
 * An editor attached to a shape that follows it (ShapeObject.resizeToShape): it is moved by the
 * shape's shift when the shape is moved to another's bounds (mode 0), and marked modified when the
 * shape takes the other's geometry.
 */
public interface AttachedEditor {

    /** Moves the attached editor by dx, dy (model units, the shape's own shift). */
    void moveBy(float dx, float dy);

    /** Marks the attached editor's content changed (the shape's geometry was replaced). */
    void setModified(boolean modified);
}
