/*
 * Reports whether positions snap to a grid, plus its cell size and origin.
 */
package emo.hit;

import unnamed.Point2D;

public interface GridSettings {
    boolean isConstrainGrid();

    double getGridWidth();

    double getGridHeight();

    Point2D getOrigin();
}
