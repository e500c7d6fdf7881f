package emo.draw.graphics;

import emo.draw.shape.ShapeObject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The mark of a group member drawn on its own with its rotation taken out (PictureRecord renders
 * such a shape for the picture record: applyRotation(true) before, applyRotation(false) after).
 */
public final class RotationHelper {

    private static final Set<ShapeObject> applied = Collections.newSetFromMap(new WeakHashMap<ShapeObject, Boolean>());

    private RotationHelper() {
    }

    public static void applyRotation(ShapeObject shape, boolean apply) {
        if (apply) {
            applied.add(shape);
        } else {
            applied.remove(shape);
        }
    }
}
