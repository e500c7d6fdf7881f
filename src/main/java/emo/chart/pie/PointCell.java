package emo.chart.pie;

import com.android.java.awt.Polygon;

/**
 * One face (top or bottom) of a point of a PointSeriesRenderer series: the renderer keeps a grid of them
 * per load (topCells and bottomCells, indexed [category][series]) beside its hit boxes, and releases each
 * before dropping the grid. The code allocates the grids but fills none, so a cell holds only the outline
 * it is given.
 */
final class PointCell {

    /** The outline of the face (null once released). */
    Polygon outline;

    /** Drops the outline; PointSeriesRenderer.releaseArrays calls it before unlinking the cell. */
    void release() {
        outline = null;
    }
}
