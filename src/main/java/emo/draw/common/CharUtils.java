package emo.draw.common;

import app.text.warp.GeometryUtil;
import app.text.warp.ShapeEditor;
import emo.draw.shape.ShapeObject;

import java.util.List;

/**
 * State shared by the group edits: the counter of renumbered shape links and the snapshot of
 * shapes taken before a change.
 */
public final class CharUtils {
    private CharUtils() {
    }

    /**
     * The number the next renumbered shape link takes; GroupShape hands numbers out from it and
     * stores the counter back, so a later renumbering starts after them.
     */
    public static int nextIndex;

    /**
     * An edit that records the present state of the shapes (GeometryUtil.createStateEdit) before
     * they are changed; null without shapes.
     */
    public static ShapeEditor.ShapeStateEdit createSnapshotEdit(List<ShapeObject> shapes) {
        if (shapes == null || shapes.isEmpty()) {
            return null;
        }
        return GeometryUtil.createStateEdit(shapes.toArray(new ShapeObject[shapes.size()]));
    }
}
