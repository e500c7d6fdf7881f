package emo.table.selection;

import unnamed.Point2D;

/**
 * Turns a touch point in view pixels into document units (HitTester.delegateHit), as
 * WPLayoutView.computeRangeAt does before its hit lookup: both coordinates divided by the zoom.
 */
public final class PointConverter {

    private PointConverter() {
    }

    /** Stores (x / zoom, y / zoom) in point. */
    public static void convert(float x, float y, Point2D.Point2 point, float zoom) {
        point.setFloatLocation(x / zoom, y / zoom);
    }
}
