/*
 * Base of the 3-D chart surfaces: it holds the point rings in cells, the layout, the projection
 * offsets and the depth. Its refresh runs geometry, then faces, then projection, and subclasses
 * extend it. updateCells replaces cells with what ChartProjection returns for the layout's
 * rotation, elevation and right-angle setting.
 */
package app.chart.layout;

import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;

public abstract class SurfaceBase {
    protected Point3D[][] cells;
    protected ChartPointLayout chart;
    protected double depth;
    protected int extent;
    protected abstract void initFaces();
    protected abstract void initGeometry();
    protected int margin;
    protected double offsetX;
    protected double offsetY;

    public void refresh() {
        initGeometry();
        initFaces();
        updateCells();
    }

    /**
     * Every layer is walked with the first layer's length, so each layer must be at least that
     * long.
     */
    public void dispose() {
        if (this.cells != null) {
            int layerCount = this.cells.length;
            int ptCount = this.cells[0].length;
            for (int l = 0; l < layerCount; l++) {
                for (int p = 0; p < ptCount; p++) {
                    this.cells[l][p] = null;
                }
            }
        }
        if (this.chart != null) {
            this.chart = null;
        }
    }

    protected void updateCells() {
        this.cells = ChartProjection.transformPointGroups(this.cells, this.offsetX, this.offsetY, this.chart.getContext().getRotationY(), this.chart.getContext().getElevation(), this.chart.getContext().isRightAngleAxes());
    }
}
