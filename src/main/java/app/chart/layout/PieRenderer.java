/*
 * Builds and draws one data point as a solid whose cross-section is the point list returned by
 * ellipsePoints. The class keeps a base ring in cells[0] and a value ring in cells[1]. refresh
 * does the setup in order: it resolves fill and line attributes, builds both rings, rotates a
 * reference center, finds which stretch of the outline faces the viewer, then builds faces, edge
 * and arc painters and shades the sides. drawSeries then paints only that stretch's side faces and
 * chooses end caps from the chart subtype, the elevation and the side of the axis cross value the
 * point lies on; finally it strokes the four painters. Subtypes 3 to 5 lay the outline in Y and Z
 * with the value along X, and the others use X and Z with the value along Y.
 */
package app.chart.layout;

import com.android.java.awt.Color;
import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.ChartView;
import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;
import emo.ss.model.ShareObject;

import java.util.ArrayList;

import unnamed.Bounds;
import unnamed.Graphics;

/**
 * Renders one data point as a prism built from a closed outline. cells[0] sits at the base value
 * and cells[1] at the point's value, with one side face per outline point plus two end faces at
 * faces[length] and faces[length + 1].
 */
public class PieRenderer extends Surface3D {
    /**
     * Three values from findBoundaryIndices: the lower boundary index, the higher one, and a flag.
     * A flag of 1 means the stretch runs directly between the two indices; 0 means it wraps past
     * the end of the outline.
     */
    protected int[] indices;
    /**
     * Four painters built by buildSegments: the edges at indices[0] and indices[1], then the
     * base-ring arc and the value-ring arc. drawSeries strokes all four, so they must exist before
     * any draw.
     */
    protected ShadowPainter[] segments;
    /**
     * Single reference point. Every refresh resets it and rotates it, and findBoundaryIndices
     * measures angles and chord sides against it.
     */
    protected Point3D[] center2;

    /**
     * Allocates the one-element holder up front, because refresh writes into center2[0] with
     * setLocation rather than creating it.
     */
    public PieRenderer() {
        this.center2 = new Point3D[1];
        this.center2[0] = new Point3D();
    }

    // Returns the two outline indices that bound the visible side, plus 1 if the arc between them
    // lies on the same side of their chord as the center.
    private int[] findBoundaryIndices() {
        final int[] result = new int[3];
        final int length = this.cells[0].length;
        int first = 0;
        int second = 0;
        double maxAngle = 0.0;
        // The loop stops at length - 1 because each i is paired only with later j. For subtypes
        // outside 3 to 5, each point's angle around center2 in the X-Z plane comes from atan2. The
        // pair whose folded angle difference is widest wins. The comparison is strict and starts
        // from 0, so if every gap is 0 both indices stay 0.
        for (int i = 0; i < length - 1; ++i) {
            if (this.chart.getChartModel().getChartSubType() < 3 || this.chart.getChartModel().getChartSubType() > 5) {
                for (int j = i + 1; j < length; ++j) {
                    double angle = Math.abs(Math.atan2(this.cells[0][i].getZ() - this.center2[0].getZ(), this.cells[0][i].getX() - this.center2[0].getX()) - Math.atan2(this.cells[0][j].getZ() - this.center2[0].getZ(), this.cells[0][j].getX() - this.center2[0].getX()));
                    // Folds the difference into 0..pi, so two points 350 degrees apart count as 10
                    // degrees apart and the widest real gap is found.
                    if (!(angle < 3.141592653589793)) {
                        angle = 6.283185307179586 - angle;
                    }
                    if (maxAngle < angle) {
                        maxAngle = angle;
                        first = i;
                        second = j;
                    }
                }
            } else {
                // Subtypes 3 to 5 lay the outline across Y (see the cells built below), so they
                // pick the outline points with the largest and smallest Y, the bar's top and bottom
                // edges, instead of comparing every pair. Both indices start at 0.
                if (this.cells[0][i].getY() < this.cells[0][second].getY()) {
                    second = i;
                }
                if (this.cells[0][i].getY() > this.cells[0][first].getY()) {
                    first = i;
                }
            }
        }
        // Ordering the pair puts the smaller index first, which buildSegments and drawSeries rely
        // on when walking from indices[0] to indices[1].
        result[0] = Math.min(first, second);
        result[1] = Math.max(first, second);
        double lineAtCenter;
        double lineAtMiddle;
        // The chord through the two boundary points is taken as Z against Y for subtypes 3 to 5
        // and as Z against X otherwise.
        if (this.chart.getChartModel().getChartSubType() >= 3 && this.chart.getChartModel().getChartSubType() <= 5) {
            double slope;
            // A run under 0.01 would divide by nearly zero, so the slope is capped at 100000 and
            // the chord is treated as a very steep line.
            if (Math.abs(this.cells[0][result[0]].getY() - this.cells[0][result[1]].getY()) < 0.01) {
                slope = (double) 100000;
            } else {
                slope = (this.cells[0][result[0]].getZ() - this.cells[0][result[1]].getZ()) / (this.cells[0][result[0]].getY() - this.cells[0][result[1]].getY());
            }
            // lineAtCenter is the chord's Z at the center's coordinate. lineAtMiddle is its Z at
            // the outline point halfway between the two indices by index.
            lineAtCenter = this.cells[0][result[0]].getZ() + (this.center2[0].getY() - this.cells[0][result[0]].getY()) * slope;
            lineAtMiddle = this.cells[0][result[0]].getZ() + slope * (this.cells[0][(result[0] + result[1]) / 2].getY() - this.cells[0][result[0]].getY());
        } else {
            double slope;
            if (Math.abs(this.cells[0][result[0]].getX() - this.cells[0][result[1]].getX()) < 0.01) {
                slope = (double) 100000;
            } else {
                slope = (this.cells[0][result[0]].getZ() - this.cells[0][result[1]].getZ()) / (this.cells[0][result[0]].getX() - this.cells[0][result[1]].getX());
            }
            lineAtCenter = this.cells[0][result[0]].getZ() + (this.center2[0].getX() - this.cells[0][result[0]].getX()) * slope;
            lineAtMiddle = this.cells[0][result[0]].getZ() + slope * (this.cells[0][(result[0] + result[1]) / 2].getX() - this.cells[0][result[0]].getX());
        }
        final double centerOffset = this.center2[0].getZ() - lineAtCenter;
        // Example: a chord from (x 0, z 0) to (x 10, z 0) has slope 0, so both line values are 0.
        // A center at z 5 gives centerOffset 5, and a middle point at z 3 gives 3 * 5 > 0, so the
        // flag is 1. A middle point at z -3, or a product of exactly 0, gives 0.
        result[2] = ((this.cells[0][(result[0] + result[1]) / 2].getZ() - lineAtMiddle) * centerOffset > 0.0) ? 1 : 0;
        return result;
    }

    /**
     * Wraps parts of the two rings in ShadowPainter objects that share the chart's second center
     * and the depth. Each edge joins the same outline index on cells[0] and cells[1], and the two
     * arcs follow the same stretch on each ring. It must run after indices is set.
     */
    private void buildSegments() {
        this.segments = new ShadowPainter[4];
        final double centerX2 = this.chart.getCenterX2();
        final double centerY2 = this.chart.getCenterY2();
        final Point3D[] firstEdge = new Point3D[2];
        firstEdge[0] = this.cells[0][this.indices[0]];
        firstEdge[1] = this.cells[1][this.indices[0]];
        this.segments[0] = new ShadowPainter(firstEdge, centerX2, centerY2, this.depth);
        final Point3D[] secondEdge = new Point3D[2];
        secondEdge[0] = this.cells[0][this.indices[1]];
        secondEdge[1] = this.cells[1][this.indices[1]];
        this.segments[1] = new ShadowPainter(secondEdge, centerX2, centerY2, this.depth);
        Point3D[][] arcs;
        if (this.indices[2] == 1) {
            // Direct case: the arcs take indices[0] through indices[1] inclusive, so indices 2 and
            // 5 give 4 points, 2 to 5.
            arcs = new Point3D[2][this.indices[1] - this.indices[0] + 1];
            for (int i = 0; i < arcs[0].length; ++i) {
                arcs[0][i] = this.cells[0][this.indices[0] + i];
                arcs[1][i] = this.cells[1][this.indices[0] + i];
            }
        } else {
            // The visible arc wraps around the end of the outline.
            final int length = this.cells[0].length;
            // Wrapped case, with length 8 and indices 2 and 5: 6 points in the order 2, 1, 0, 7,
            // 6, 5. The first loop walks down from indices[0] to 0.
            arcs = new Point3D[2][length - this.indices[1] + this.indices[0] + 1];
            for (int j = 0; j <= this.indices[0]; ++j) {
                arcs[0][j] = this.cells[0][this.indices[0] - j];
                arcs[1][j] = this.cells[1][this.indices[0] - j];
            }
            // The second loop continues from length - 1 down to indices[1]. k = indices[0] + 1
            // maps to length - 1, and the last k maps exactly to indices[1].
            for (int k = this.indices[0] + 1; k < arcs[0].length; ++k) {
                arcs[0][k] = this.cells[0][this.indices[0] + length - k];
                arcs[1][k] = this.cells[1][this.indices[0] + length - k];
            }
        }
        this.segments[2] = new ShadowPainter(arcs[0], centerX2, centerY2, this.depth);
        this.segments[3] = new ShadowPainter(arcs[1], centerX2, centerY2, this.depth);
    }

    // Shades the side faces by their distance from the brightest face, which depends on the rotation.
    private void applyColors() {
        final int length = this.cells[0].length;
        // Integer division truncates, so rotation 20 gives (20 - 30) / 90 = 0, and rotation 130
        // gives 100 / 90 = 1.
        final int quadrant = (this.chart.getContext().getRotationY() - 30) / 90;
        // Maps the rotation to a degree (mod 360) and scales it to an outline index, multiplying
        // before dividing. With length 40: rotation 20 gives 225 and index 25; rotation 60 gives
        // 315 and index 35; rotation 130 gives 405 % 360 = 45 and index 5.
        final int brightestIndex = (((this.chart.getContext().getRotationY() - quadrant * 90 > 30 ? 1 : 0) + quadrant) * 90 + 225) % 360 * length / 360;
        final ChartView chartModel = this.chart.getChartModel();
        final Color fillColor = ChartProjection.pickColor(chartModel, this.seriesIndex, this.fillAttr, this.chart.getChartModel().getChartType(), true);
        final Color lineColor = ChartProjection.pickColor(chartModel, this.seriesIndex, this.fillAttr, this.chart.getChartModel().getChartType(), false);
        // A null colour skips its whole pass, leaving those faces with whatever colour they
        // already had.
        if (fillColor != null) {
            final int red = fillColor.getRed();
            final int green = fillColor.getGreen();
            final int blue = fillColor.getBlue();
            // faces[length + 1] gets 75 percent of the colour and faces[length] gets black. Adding
            // 0.5 before the int cast rounds to the nearest value, so red 255 becomes 191.
            this.faces[length + 1].setFillColor(ShareObject.getColor((int) (red * 0.75 + 0.5), (int) (green * 0.75 + 0.5), (int) (blue * 0.75 + 0.5)));
            this.faces[length].setFillColor(Color.black);
            for (int i = 0; i < length; ++i) {
                // The fold makes the distance run both ways around the closed outline. With length
                // 40 and brightest 25, i = 30 gives distance 5 and shade 1 - 10/40 = 0.75. i = 5
                // gives distance 20, folded to 19, so the shade is 0.05, raised to the floor of
                // 0.64.
                int distance = Math.abs(i - brightestIndex);
                if (distance >= length / 2) {
                    distance = length - distance - 1;
                }
                double shade = 1.0 - distance * 2 / (double) length;
                if (!(shade > 0.64)) {
                    shade = 0.64;
                }
                this.faces[i].setFillColor(ShareObject.getColor((int) (red * shade + 0.5), (int) (green * shade + 0.5), (int) (blue * shade + 0.5)));
            }
        }
        if (lineColor != null) {
            final int red = lineColor.getRed();
            final int green = lineColor.getGreen();
            final int blue = lineColor.getBlue();
            // Repeats the fill pass for stroke colours with the same 75 percent, black and
            // distance-based shading.
            this.faces[length + 1].setStrokeColor(ShareObject.getColor((int) (red * 0.75 + 0.5), (int) (green * 0.75 + 0.5), (int) (blue * 0.75 + 0.5)));
            this.faces[length].setStrokeColor(Color.black);
            for (int j = 0; j < length; ++j) {
                int distance = Math.abs(j - brightestIndex);
                if (distance >= length / 2) {
                    distance = length - distance - 1;
                }
                double shade = 1.0 - distance * 2 / (double) length;
                if (!(shade > 0.64)) {
                    shade = 0.64;
                }
                this.faces[j].setStrokeColor(ShareObject.getColor((int) (red * shade + 0.5), (int) (green * shade + 0.5), (int) (blue * shade + 0.5)));
            }
        }
    }

    /**
     * Requires refresh to have run, since it reads indices, segments and the face colours set
     * there. Painting order is side faces, then end caps, then painters, so later strokes lie over
     * earlier fills.
     */
    @Override
    public void drawSeries(final Graphics graphics, final boolean selected, final int drawMode, final float dx, final float dy) {
        final ChartView chartModel = this.chart.getChartModel();
        final int rowMin = CellAttrUtil.getOptionValue(chartModel.editHelper, chartModel.chartIndex);
        boolean firstCapDrawn = false;
        boolean secondCapDrawn = false;
        final int length = this.cells[0].length;
        // When the first side face has neither stroke nor fill colour, only the two end faces are
        // outlined and nothing is filled. The edge and arc painters are still drawn at the end.
        if (this.faces[0].getStrokeColor() == null && this.faces[0].getFillColor() == null) {
            this.faces[length].drawOutline(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.strokeAttr, selected, drawMode, rowMin, dx, dy);
            this.faces[length + 1].drawOutline(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.strokeAttr, selected, drawMode, rowMin, dx, dy);
        } else {
            // Paints the side faces of the visible stretch, from indices[0] up to but not
            // including indices[1] in the direct case. Otherwise it paints from indices[0] down to
            // 0 and then from indices[1] to the last face, matching the arcs built in
            // buildSegments.
            if (this.indices[2] == 1) {
                for (int i = this.indices[0]; i < this.indices[1]; ++i) {
                    this.faces[i].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, false, true);
                }
            } else {
                for (int j = this.indices[0]; j >= 0; --j) {
                    this.faces[j].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, false, true);
                }
                for (int k = this.indices[1]; k < length; ++k) {
                    this.faces[k].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, false, true);
                }
            }
            final double crossValue = this.chart.getChartModel().getChartArea().getValueAxis(0).getCrossValue();
            // Chooses the cap branch. The point is on the forward side when its value is at or
            // above the cross value on a normal axis, or below it on a reversed axis. For example,
            // cross value 0 and value 5 on a normal axis take this branch.
            if ((this.angle >= crossValue && !this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed()) || (this.angle < crossValue && this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed())) {
                // For subtypes 1 and 2, each cap is painted when its isUpward test fits, but
                // elevation 90 forces faces[length + 1] and -90 forces faces[length]. The drawn
                // flags come from isFrontFacing rather than being set to true.
                if (this.chart.getChartModel().getChartSubType() == 1 || this.chart.getChartModel().getChartSubType() == 2) {
                    if ((this.faces[length + 1].isUpward() && this.chart.getContext().getElevation() != -90) || this.chart.getContext().getElevation() == 90) {
                        this.faces[length + 1].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                        secondCapDrawn = this.isFrontFacing(true);
                    }
                    if ((!this.faces[length].isUpward() && this.chart.getContext().getElevation() != 90) || this.chart.getContext().getElevation() == -90) {
                        this.faces[length].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                        firstCapDrawn = this.isFrontFacing(false);
                    }
                } else if (this.chart.getChartModel().getChartSubType() == 3) {
                    // Subtype 3 always paints faces[length + 1] here and marks it drawn without a
                    // facing test.
                    this.faces[length + 1].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                    secondCapDrawn = true;
                } else if (this.chart.getChartModel().getChartSubType() == 4 || this.chart.getChartModel().getChartSubType() == 5) {
                    this.faces[length + 1].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                    secondCapDrawn = this.isFrontFacing(true);
                } else {
                    // Subtype 0 and any other subtype outside 1 to 5 use the same isUpward and
                    // elevation tests as subtypes 1 and 2 but set the flags to true directly.
                    if ((this.faces[length + 1].isUpward() && this.chart.getContext().getElevation() != -90) || this.chart.getContext().getElevation() == 90) {
                        this.faces[length + 1].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                        secondCapDrawn = true;
                    }
                    if ((!this.faces[length].isUpward() && this.chart.getContext().getElevation() != 90) || this.chart.getContext().getElevation() == -90) {
                        this.faces[length].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                        firstCapDrawn = true;
                    }
                }
            } else if (this.chart.getChartModel().getChartSubType() == 1 || this.chart.getChartModel().getChartSubType() == 2) {
                if ((this.faces[length].isUpward() && this.chart.getContext().getElevation() != -90) || this.chart.getContext().getElevation() == 90) {
                    this.faces[length].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                    if (this.isFrontFacing(false)) {
                        firstCapDrawn = false;
                    }
                }
            } else if (this.chart.getChartModel().getChartSubType() == 3) {
                this.faces[length].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                firstCapDrawn = false;
            } else if (this.chart.getChartModel().getChartSubType() == 4 || this.chart.getChartModel().getChartSubType() == 5) {
                this.faces[length].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                if (this.isFrontFacing(false)) {
                    firstCapDrawn = false;
                }
            } else {
                // For subtypes outside 1 to 5, the isUpward tests are the reverse of the forward
                // branch: faces[length + 1] is painted when not upward, and faces[length] when
                // upward.
                if ((!this.faces[length + 1].isUpward() && this.chart.getContext().getElevation() != 90) || this.chart.getContext().getElevation() == -90) {
                    this.faces[length + 1].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                    secondCapDrawn = true;
                }
                if ((this.faces[length].isUpward() && this.chart.getContext().getElevation() != -90) || this.chart.getContext().getElevation() == 90) {
                    this.faces[length].paintDetailed(chartModel.editHelper, chartModel.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, selected, drawMode, rowMin, dx, dy, true, true);
                    firstCapDrawn = true;
                }
            }
            // Each cap not reported drawn is passed to toggleColumnFlag for startIndex, with 0 for
            // the faces[length] side and 1 for the faces[length + 1] side.
            if (!firstCapDrawn) {
                this.chart.toggleColumnFlag(this.startIndex, 0);
            }
            if (!secondCapDrawn) {
                this.chart.toggleColumnFlag(this.startIndex, 1);
            }
        }
        // Strokes the edges and arcs last so they sit over every filled face, including when the
        // fill step above was skipped.
        for (int segmentCount = this.segments.length, l = 0; l < segmentCount; ++l) {
            this.segments[l].draw(graphics, chartModel.editHelper, -9, this.strokeAttr, selected, drawMode, rowMin, dx, dy);
        }
    }

    /**
     * Sizes the outline box from the gap settings and subtype, gets its points from ellipsePoints,
     * and turns each point into a matching pair of base and value cells. Index i in cells[0] and
     * cells[1] is the same outline point at the two ends.
     */
    @Override
    protected void initFaces() {
        final int faceCount = this.chart.getContext().getCountX() * this.chart.getContext().getCountZ();
        // Gaps are percentages, so a gap width of 150 becomes 1.5.
        final double gapX = this.chart.getContext().getGapWidth() / 100.0;
        final double gapZ = this.chart.getContext().getGapDepth() / 100.0;
        double halfWidth;
        double halfDepth;
        double originX;
        double centerX;
        if (this.chart.getChartModel().getChartSubType() == 0) {
            // Subtype 0 divides by the gap plus the point count. With bar width 90, gap 1.5 and
            // count 3, halfWidth is 0.5 * 90 / 4.5 = 10. Subtypes 1, 2 and the default divide by
            // gap + 1 instead, giving 18.
            halfWidth = 0.5 * this.chart.getBarWidth() / (gapX + this.chart.getContext().getCountX());
            halfDepth = 0.5 * this.chart.getBarWidth() / (gapZ + this.chart.getContext().getCountZ());
            originX = this.center.getX();
            centerX = this.center.getZ();
        } else if (this.chart.getChartModel().getChartSubType() >= 1 && this.chart.getChartModel().getChartSubType() <= 2) {
            halfWidth = 0.5 * this.chart.getBarWidth() / (gapX + 1.0);
            halfDepth = 0.5 * this.chart.getBarWidth() / (gapZ + 1.0);
            originX = this.center.getX();
            centerX = this.center.getZ();
        } else if (this.chart.getChartModel().getChartSubType() == 3) {
            halfWidth = 0.5 * this.chart.getSlotWidth() / (gapX + this.chart.getContext().getCountX());
            halfDepth = 0.5 * this.chart.getSlotWidth() / (gapZ + this.chart.getContext().getCountZ());
            // Subtypes 3 to 5 use the slot width and center Y for the first box coordinate.
            // centerX holds the center's Z in every branch.
            originX = this.center.getY();
            centerX = this.center.getZ();
        } else if (this.chart.getChartModel().getChartSubType() >= 4 && this.chart.getChartModel().getChartSubType() <= 5) {
            halfWidth = 0.5 * this.chart.getSlotWidth() / (gapX + 1.0);
            halfDepth = 0.5 * this.chart.getSlotWidth() / (gapZ + 1.0);
            originX = this.center.getY();
            centerX = this.center.getZ();
        } else {
            halfWidth = 0.5 * this.chart.getBarWidth() / (gapX + 1.0);
            halfDepth = 0.5 * this.chart.getBarWidth() / (gapZ + 1.0);
            originX = this.center.getX();
            centerX = this.center.getZ();
        }
        // The box spans 2 * halfWidth by 2 * halfDepth. Its top is offset by depthPercent of
        // halfDepth, so 100 centres the box on Z, and 50 makes it run from Z - 0.5 * halfDepth to
        // Z + 1.5 * halfDepth.
        final ArrayList points = ellipsePoints(new Bounds.BoundsImpl(originX - halfWidth, centerX - this.chart.getContext().getDepthPercent() * halfDepth / 100.0, halfWidth * 2.0, halfDepth * 2.0));
        this.cells = new Point3D[2][points.size()];
        final double crossValue = this.chart.getChartModel().getChartArea().getValueAxis(0).getCrossValue();
        int index = 0;
        // Each point is read as a double array: point[0] is the horizontal coordinate (X, or Y for
        // subtypes 3 to 5) and point[1] is always Z.
        for (final double[] point : (ArrayList<double[]>) points) {
            if (this.chart.getChartModel().getChartSubType() == 0) {
                // Subtype 0 and the default start the base ring at the scaled cross value on Y and
                // put the value ring at the center's Y.
                this.cells[0][index] = new Point3D(point[0], this.chart.scaleValue(crossValue), point[1]);
                this.cells[1][index] = new Point3D(point[0], this.center.getY(), point[1]);
            } else if (this.chart.getChartModel().getChartSubType() >= 1 && this.chart.getChartModel().getChartSubType() <= 2) {
                // Subtypes 1 and 2 stack: the first point (startIndex 0 or less) starts at scaled
                // 0, and later ones start at the low end of getStackedRange for this value and
                // position.
                final double baseY = (this.startIndex <= 0) ? this.chart.scaleValue(0.0) : this.chart.getStackedRange(this.angle, this.startIndex, this.index)[0];
                this.cells[0][index] = new Point3D(point[0], baseY, point[1]);
                this.cells[1][index] = new Point3D(point[0], this.center.getY(), point[1]);
            } else if (this.chart.getChartModel().getChartSubType() == 3) {
                // Subtypes 3 to 5 put the value along X. The scaled base is multiplied by
                // plotWidth / plotHeight, while the value ring uses the center's X directly.
                this.cells[0][index] = new Point3D(this.chart.scaleValue(crossValue) * this.chart.getPlotWidth() / this.chart.getPlotHeight(), point[0], point[1]);
                this.cells[1][index] = new Point3D(this.center.getX(), point[0], point[1]);
            } else if (this.chart.getChartModel().getChartSubType() >= 4 && this.chart.getChartModel().getChartSubType() <= 5) {
                if (this.startIndex <= 0) {
                    this.cells[0][index] = new Point3D(this.chart.scaleValue(0.0) * this.chart.getPlotWidth() / this.chart.getPlotHeight(), point[0], point[1]);
                    this.cells[1][index] = new Point3D(this.center.getX(), point[0], point[1]);
                } else {
                    this.cells[0][index] = new Point3D(this.chart.getStackedRange(this.angle, this.startIndex, this.index)[0] * this.chart.getPlotWidth() / this.chart.getPlotHeight(), point[0], point[1]);
                    this.cells[1][index] = new Point3D(this.center.getX(), point[0], point[1]);
                }
            } else {
                this.cells[0][index] = new Point3D(point[0], this.chart.scaleValue(crossValue), point[1]);
                this.cells[1][index] = new Point3D(point[0], this.center.getY(), point[1]);
            }
            ++index;
        }
        // The points have been copied into Point3D objects, so the temporary list is emptied.
        points.clear();
    }

    /**
     * Rebuilds geometry, boundaries, painters and colours in a fixed order: attributes,
     * initGeometry, initFaces, center2, indices with updateCells, buildFaces, buildSegments, then
     * applyColors. It must run before drawSeries.
     */
    @Override
    public void refresh() {
        final ChartView chartModel = this.chart.getChartModel();
        // Packs series and point into one key, with the series in the upper 16 bits. Series 2 and
        // point 5 give 131077.
        final int seriesKey = (this.seriesIndex << 16) + this.index;
        final int seriesFill = CellAttrUtil.findAttrIndex(chartModel.editHelper, chartModel.chartIndex, 655360, this.seriesIndex, 66);
        final int pointFill = CellAttrUtil.findAttrIndex(chartModel.editHelper, chartModel.chartIndex, 327680, seriesKey, 68);
        // A point-level attribute wins over the series-level one. A result of -1 means no
        // point-level entry was found.
        this.fillAttr = ((pointFill != -1) ? pointFill : seriesFill);
        final int seriesLine = CellAttrUtil.findAttrIndex(chartModel.editHelper, chartModel.chartIndex, 655360, this.seriesIndex, 72);
        final int pointLine = CellAttrUtil.findAttrIndex(chartModel.editHelper, chartModel.chartIndex, 327680, seriesKey, 74);
        this.strokeAttr = ((pointLine != -1) ? pointLine : seriesLine);
        this.initGeometry();
        this.initFaces();
        // Resetting to (0, 0, -depth) before rotating means repeated refreshes never rotate an
        // already rotated point.
        this.center2[0].setLocation(0.0, 0.0, -this.depth);
        this.center2[0] = ChartProjection.rotatePoint(this.center2[0], this.offsetX, this.depth, -this.chart.getContext().getRotationY(), this.chart.getContext().getElevation(), this.chart.getContext().isRightAngleAxes());
        // Without right-angle axes the boundary indices are found before projection. With
        // right-angle axes they are found after it. Both must come before buildFaces and
        // buildSegments, which read indices.
        if (!this.chart.getContext().isRightAngleAxes()) {
            this.indices = this.findBoundaryIndices();
            this.updateCells();
        } else {
            this.updateCells();
            this.indices = this.findBoundaryIndices();
        }
        this.buildFaces();
        this.buildSegments();
        // Colours are applied only for a series index of 0 or more. Otherwise the faces keep the
        // colours buildFaces gave them.
        if (this.seriesIndex > -1) {
            this.applyColors();
        }
    }

    /**
     * Afterwards center2[0] and every segments entry are null, so neither refresh nor drawSeries
     * may run on this instance again.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (this.center2 != null) {
            this.center2[0] = null;
        }
        if (this.segments != null) {
            for (int segmentCount = this.segments.length, i = 0; i < segmentCount; ++i) {
                this.segments[i].clear();
                this.segments[i] = null;
            }
        }
    }
}
