/*
 * Builds and paints one 3D bar of a stacked chart as a box whose base row and top row in cells
 * both keep the full four-corner outline. refresh resolves the fill and stroke attribute indices,
 * runs initGeometry, initFaces, updateCells and buildFaces in that order, and then orders the
 * faces, either with a fixed reversal for chart type 1 at value 0 or with sortFaces. The subtype
 * together with the chart type chooses the extent and placement: on chart types other than 0,
 * subtypes 3 to 5 lay the bar along x. drawSeries paints sides and ends and toggles column flags
 * on the chart for ends that stay hidden.
 */
package app.chart.layout;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.ChartView;
import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;
import emo.ss.model.ShareObject;

import unnamed.Graphics;

public class StackedBarPainter extends Surface3D {

    /**
     * Shades faces 0 to 3 exactly as the clustered painter does, so a fill of (120, 80, 8) gives
     * (60, 40, 4) at half. Face 5 takes the three-quarter shade and face 4 is black, except for
     * subtypes 3 to 5 on a chart type other than 0. There face 3 becomes black and face 4 takes
     * the three-quarter shade.
     */
    private void applyColors() {
        ChartView view = this.chart.getChartModel();
        Color fill = ChartProjection.pickColor(view, this.seriesIndex, this.fillAttr, this.chart.getChartModel().getChartType(), true);
        Color stroke = ChartProjection.pickColor(view, this.seriesIndex, this.fillAttr, this.chart.getChartModel().getChartType(), false);
        if (fill != null) {
            int red = fill.getRed();
            int green = fill.getGreen();
            int blue = fill.getBlue();

            for (int face = 0; face < 4; ++face) {
                if (this.faces[face].shadeFactor(this.chart.getContext().getRotationY(), face) == 1.0) {
                    this.faces[face].setFillColor(fill);
                } else if (this.faces[face].shadeFactor(this.chart.getContext().getRotationY(), face) == 0.5) {
                    this.faces[face].setFillColor(ShareObject.getColor(red / 2, green / 2, blue / 2));
                } else {
                    this.faces[face].setFillColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
                }
            }

            this.faces[5].setFillColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
            // Face 4 is set black before the subtype check so the override below can replace it;
            // swapping the order would leave face 4 black in the horizontal case.
            this.faces[4].setFillColor(Color.black);
            if (this.chart.getChartModel().getChartSubType() >= 3 && this.chart.getChartModel().getChartSubType() <= 5 && this.chart.getChartModel().getChartType() != 0) {
                this.faces[3].setFillColor(Color.black);
                this.faces[4].setFillColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
            }
        }

        if (stroke != null) {
            int red = stroke.getRed();
            int green = stroke.getGreen();
            int blue = stroke.getBlue();

            for (int face = 0; face < 4; ++face) {
                if (this.faces[face].shadeFactor(this.chart.getContext().getRotationY(), face) == 1.0) {
                    this.faces[face].setStrokeColor(stroke);
                } else if (this.faces[face].shadeFactor(this.chart.getContext().getRotationY(), face) == 0.5) {
                    this.faces[face].setStrokeColor(ShareObject.getColor(red / 2, green / 2, blue / 2));
                } else {
                    this.faces[face].setStrokeColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
                }
            }

            this.faces[5].setStrokeColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
            this.faces[4].setStrokeColor(Color.black);
            // The stroke repeats the horizontal override made for the fill.
            if (this.chart.getChartModel().getChartSubType() >= 3 && this.chart.getChartModel().getChartSubType() <= 5 && this.chart.getChartModel().getChartType() != 0) {
                this.faces[3].setStrokeColor(Color.black);
                this.faces[4].setStrokeColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
            }
        }

    }

    /**
     * With a fill or stroke on face 0, only faces 1 to 3 are painted as sides; without one, all
     * four are outlined. The end faces then follow the chart type, the value's side of the
     * crossing and the elevation. Flags 0 and 1 on startIndex are toggled for a start or end that
     * is not shown.
     */
    @Override
    public void drawSeries(Graphics graphics, boolean drawFlag, int drawMode, float offsetX, float offsetY) {
        ChartView view = this.chart.getChartModel();
        int rowMin = CellAttrUtil.getOptionValue(view.editHelper, view.chartIndex);
        if (this.faces[0].getFillColor() != null || this.faces[0].getStrokeColor() != null) {
            for (int face = 1; face < 4; ++face) {
                this.faces[face].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
            }
        } else {
            for (int face = 0; face < 4; ++face) {
                this.faces[face].drawOutline(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY);
            }
        }

        double crossValue;
        // Subtypes 4 and 5 measure from 0, all others from the value axis crossing.
        if (this.chart.getChartModel().getChartSubType() >= 4 && this.chart.getChartModel().getChartSubType() <= 5) {
            crossValue = 0.0;
        } else {
            crossValue = this.chart.getChartModel().getChartArea().getValueAxis(0).getCrossValue();
        }

        boolean startShown = false;
        boolean endShown;
        // On chart type 0 each end is tested on its own. For subtypes 4 and 5, a painted start or
        // end also needs isFrontFacing(false) or isFrontFacing(true) to count as shown.
        if (this.chart.getChartModel().getChartType() == 0) {
            boolean startVisible = true;
            boolean endVisible = true;
            if (this.chart.getChartModel().getChartSubType() == 4 || this.chart.getChartModel().getChartSubType() == 5) {
                startVisible = this.isFrontFacing(false);
                endVisible = this.isFrontFacing(true);
            }

            // At or above the crossing on a normal axis, or below it on a reversed one, face 4 is
            // painted when it does not face upward and elevation is not 90, or at elevation -90.
            // Face 5 follows the mirrored test. At elevation 90 only face 5 is painted, so flag 0
            // is toggled.
            if (this.angle >= crossValue && !this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed() || this.angle < crossValue && this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed()) {
                if (!this.faces[4].isUpward() && this.chart.getContext().getElevation() != 90 || this.chart.getContext().getElevation() == -90) {
                    this.faces[4].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                    startShown = startVisible;
                } else {
                    startShown = false;
                }

                if (this.faces[5].isUpward() && this.chart.getContext().getElevation() != -90 || this.chart.getContext().getElevation() == 90) {
                    this.faces[5].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                    endShown = endVisible;
                } else {
                    endShown = false;
                }
            } else {
                // On the other side the tests swap: face 4 needs to face upward or elevation 90,
                // and face 5 must not face upward or elevation must be -90.
                if (this.faces[4].isUpward() && this.chart.getContext().getElevation() != -90 || this.chart.getContext().getElevation() == 90) {
                    this.faces[4].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                    if (startVisible) {
                        startShown = true;
                    }
                }

                if (!this.faces[5].isUpward() && this.chart.getContext().getElevation() != 90 || this.chart.getContext().getElevation() == -90) {
                    this.faces[5].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                    endShown = endVisible;
                } else {
                    endShown = false;
                }
            }
        } else {
            // Other chart types paint face 5 alone; startShown stays false, so flag 0 is always
            // toggled, and the end counts as shown only above elevation 0.
            this.faces[5].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
            endShown = this.chart.getContext().getElevation() > 0;
        }

        if (!startShown) {
            this.chart.toggleColumnFlag(this.startIndex, 0);
        }

        if (!endShown) {
            this.chart.toggleColumnFlag(this.startIndex, 1);
        }

    }

    /**
     * Picks the bar's extent from subtype and chart type, then places each corner. Corners 0 and 1
     * sit at center z minus half the depth and corners 2 and 3 at plus half.
     */
    @Override
    protected void initFaces() {
        double gapWidth = this.chart.getContext().getGapWidth() / 100.0;
        double gapDepth = this.chart.getContext().getGapDepth() / 100.0;
        // A category's width is the slot layoutCells places vertical bars in (getBarWidth), its
        // height the slot of horizontal layouts (getSlotWidth), its depth the plot's depth
        // (getSeriesGap, the z extent Box3D spans).
        double barDepth;
        double barHeight;
        double barWidth;
        // Subtype 0, and subtype 3 on chart type 0, share one category width among getYValueCount
        // bars: bar width 12, gap 1.0 and 3 values give 12 / 4 = 3.
        if (this.chart.getChartModel().getChartSubType() != 0 && (this.chart.getChartModel().getChartSubType() != 3 || this.chart.getChartModel().getChartType() != 0)) {
            if (this.chart.getChartModel().getChartSubType() != 1 && this.chart.getChartModel().getChartSubType() != 2
                    && (this.chart.getChartModel().getChartSubType() != 4 && this.chart.getChartModel().getChartSubType() != 5 || this.chart.getChartModel().getChartType() != 0)) {
                // Subtype 3 on another chart type is horizontal; the slot width, shared among the
                // values, becomes the height.
                if (this.chart.getChartModel().getChartSubType() == 3 && this.chart.getChartModel().getChartType() != 0) {
                    barHeight = this.chart.getSlotWidth() / (gapWidth + this.chart.getContext().getYValueCount());
                    barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
                    barWidth = 0.0;
                } else if (this.chart.getChartModel().getChartSubType() != 4 && this.chart.getChartModel().getChartSubType() != 5 || this.chart.getChartModel().getChartType() == 0) {
                    barWidth = this.chart.getBarWidth() / (gapWidth + 1.0);
                    barDepth = this.chart.getBarWidth() * this.chart.getContext().getDepthPercent() / 100.0 / (gapDepth + 1.0);
                    barHeight = 0.0;
                } else {
                    // Subtypes 4 and 5 on a chart type other than 0: horizontal bars with the full
                    // slot over one gap share.
                    barHeight = this.chart.getSlotWidth() / (gapWidth + 1.0);
                    barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
                    barWidth = 0.0;
                }
            } else {
                // Subtypes 1 and 2, and 4 and 5 on chart type 0: the full width over one gap
                // share, 12 / 2 = 6 with gap 1.0.
                barWidth = this.chart.getBarWidth() / (gapWidth + 1.0);
                barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
                barHeight = 0.0;
            }
        } else {
            barWidth = this.chart.getBarWidth() / (gapWidth + this.chart.getContext().getYValueCount());
            barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
            barHeight = 0.0;
        }

        // Allocated once and reused; only cells[0][0] is checked before both rows are filled.
        if (this.cells == null) {
            this.cells = new Point3D[2][4];
        }

        if (this.cells[0][0] == null) {
            for (int row = 0; row < 2; ++row) {
                for (int col = 0; col < 4; ++col) {
                    this.cells[row][col] = new Point3D();
                }
            }
        }

        double crossValue = this.chart.getChartModel().getChartArea().getValueAxis(0).getCrossValue();

        // For vertical bars side 0 is the base row and side 1 the top. In the horizontal branches
        // side picks the lower or upper half of the height, while corners 0 and 3 carry the base x
        // and corners 1 and 2 the value end at center x.
        for (int side = 0; side < 2; ++side) {
            for (int corner = 0; corner < 4; ++corner) {
                double cornerX;
                double cornerY;
                if (this.chart.getChartModel().getChartSubType() != 0 && this.chart.getChartModel().getChartSubType() != 6 && (this.chart.getChartModel().getChartSubType() != 3 || this.chart.getChartModel().getChartType() != 0)) {
                    if (this.chart.getChartModel().getChartSubType() != 1 && this.chart.getChartModel().getChartSubType() != 2
                            && (this.chart.getChartModel().getChartSubType() != 4 && this.chart.getChartModel().getChartSubType() != 5 || this.chart.getChartModel().getChartType() != 0)) {
                        if (this.chart.getChartModel().getChartSubType() == 3 && this.chart.getChartModel().getChartType() != 0) {
                            // The base x is the crossing value scaled and multiplied by plot width
                            // over plot height.
                            cornerX = corner != 0 && corner != 3 ? this.center.getX() : this.chart.scaleValue(crossValue) * this.chart.getPlotWidth() / this.chart.getPlotHeight();
                            cornerY = side == 0 ? this.center.getY() - barHeight / 2.0 : this.center.getY() + barHeight / 2.0;
                        } else if (this.startIndex <= 0) {
                            cornerX = corner != 0 && corner != 3 ? this.center.getX() : this.chart.scaleValue(0.0) * this.chart.getPlotWidth() / this.chart.getPlotHeight();
                            cornerY = side == 0 ? this.center.getY() - barHeight / 2.0 : this.center.getY() + barHeight / 2.0;
                        } else {
                            cornerX = corner != 0 && corner != 3 ? this.center.getX() : this.chart.getStackedRange(this.angle, this.startIndex, this.index)[0] * this.chart.getPlotWidth() / this.chart.getPlotHeight();
                            cornerY = side == 0 ? this.center.getY() - barHeight / 2.0 : this.center.getY() + barHeight / 2.0;
                        }
                    } else if (this.startIndex <= 0) {
                        cornerX = corner != 0 && corner != 3 ? barWidth / 2.0 + this.center.getX() : this.center.getX() - barWidth / 2.0;
                        cornerY = side == 0 ? this.chart.scaleValue(0.0) : this.center.getY();
                    } else {
                        cornerX = corner != 0 && corner != 3 ? barWidth / 2.0 + this.center.getX() : this.center.getX() - barWidth / 2.0;
                        cornerY = side == 0 ? this.chart.getStackedRange(this.angle, this.startIndex, this.index)[0] : this.center.getY();
                    }
                } else {
                    // Subtypes 0 and 6, and subtype 3 on chart type 0, stand the box on the scaled
                    // crossing and reach up to center y.
                    cornerX = corner != 0 && corner != 3 ? barWidth / 2.0 + this.center.getX() : this.center.getX() - barWidth / 2.0;
                    cornerY = side == 0 ? this.chart.scaleValue(crossValue) : this.center.getY();
                }

                // With depth 4 and center z 10, corners 0 and 1 sit at z 8 and corners 2 and 3 at
                // z 12.
                double cornerZ = corner < 2 ? this.center.getZ() - barDepth / 2.0 : barDepth / 2.0 + this.center.getZ();
                this.cells[side][corner].setLocation(cornerX, cornerY, cornerZ);
            }
        }

    }

    @Override
    public void refresh() {
        ChartView view = this.chart.getChartModel();
        // Series in the high 16 bits, point index in the low bits: series 1, point 3 gives 65539.
        int pointKey = (this.seriesIndex << 16) + this.index;
        int seriesFill = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 655360, this.seriesIndex, 66);
        int pointFill = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 327680, pointKey, 68);
        // A point-level entry wins; -1 from the point lookup falls back to the series entry.
        this.fillAttr = pointFill != -1 ? pointFill : seriesFill;
        int seriesStroke = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 655360, this.seriesIndex, 72);
        int pointStroke = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 327680, pointKey, 74);
        this.strokeAttr = pointStroke != -1 ? pointStroke : seriesStroke;
        // initFaces reads center and the chart's sizes, and buildFaces runs only after the corners
        // are placed and updateCells has run.
        this.initGeometry();
        this.initFaces();
        this.updateCells();
        this.buildFaces();
        // A chart type 1 bar whose value is exactly 0.0 gets the fixed reversal instead of
        // sortFaces.
        if (view.getChartType() == 1 && this.angle == 0.0) {
            // Reverse the order of the four side faces.
            SurfaceFace first = this.faces[0];
            // first and second hold faces 0 and 1 before they are overwritten, so the swap loses
            // neither.
            SurfaceFace second = this.faces[1];
            this.faces[0] = this.faces[3];
            this.faces[1] = this.faces[2];
            this.faces[2] = second;
            this.faces[3] = first;
        } else {
            this.sortFaces();
        }

    }

    @Override
    protected void buildFaces() {
        // Colors are applied only for a non-negative seriesIndex; otherwise the faces keep what
        // the inherited build set.
        super.buildFaces();
        if (this.seriesIndex > -1) {
            this.applyColors();
        }

    }
}
