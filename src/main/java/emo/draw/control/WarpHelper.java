package emo.draw.control;

import emo.draw.shape.ShapeObject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The warp mark of the groups a file writer walks: SheetObjectUtil.setObjectFlags marks the groups
 * (kinds 21 and 22) before their shapes are written and clears the mark after.
 */
public final class WarpHelper {

    private static final Set<ShapeObject> warped = Collections.newSetFromMap(new WeakHashMap<ShapeObject, Boolean>());

    private WarpHelper() {
    }

    public static void setWarp(ShapeObject shape, boolean warp) {
        if (warp) {
            warped.add(shape);
        } else {
            warped.remove(shape);
        }
    }
}
