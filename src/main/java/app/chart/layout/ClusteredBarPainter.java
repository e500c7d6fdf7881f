/*
 * Builds and paints one 3D bar of a clustered chart from a base ring and a top ring of four
 * corners each, held in cells. refresh resolves the fill and stroke attribute indices, with
 * point-level entries taking precedence over series-level ones, then runs the inherited refresh
 * and caches isCrossed. initFaces sizes the bar from the gap settings and the chart subtype; in
 * subtypes 0, 3 and 6 the top ring collapses onto the center point, and in subtypes 1, 2, 4 and 5
 * it becomes a slice scaled by the percent range. buildFaces adds shaded colors. drawSeries paints
 * the sides, then picks faces 4 and 5 by the value's side of the axis crossing and the elevation,
 * and toggles column flags on the chart for what stays hidden.
 */
package app.chart.layout;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.ChartView;
import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;
import emo.ss.model.ShareObject;

import unnamed.Graphics;

public class ClusteredBarPainter extends Surface3D {
    /**
     * Set at the end of refresh from isCrossed; when true, drawSeries toggles column flag 1 for
     * startIndex.
     */
    private boolean crossed;

    /**
     * Derives all face colors from one base fill and one base stroke picked for the series. Faces
     * 0 to 3 are shaded by their shadeFactor at the current Y rotation: exactly 1.0 keeps the
     * color, exactly 0.5 halves each channel, and any other factor takes three quarters. Integer
     * division truncates, so fill (200, 101, 40) becomes (100, 50, 20) at half and (150, 75, 30)
     * at three quarters. A null pick leaves that set of colors as it was.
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

            // Faces 4 and 5 ignore orientation: face 4 is always black and face 5 always takes the
            // three-quarter shade.
            this.faces[4].setFillColor(Color.black);
            this.faces[5].setFillColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
        }

        if (stroke != null) {
            int red = stroke.getRed();
            int green = stroke.getGreen();
            int blue = stroke.getBlue();

            // Stroke colors follow the same three-level shading as the fill.
            for (int face = 0; face < 4; ++face) {
                if (this.faces[face].shadeFactor(this.chart.getContext().getRotationY(), face) == 1.0) {
                    this.faces[face].setStrokeColor(stroke);
                } else if (this.faces[face].shadeFactor(this.chart.getContext().getRotationY(), face) == 0.5) {
                    this.faces[face].setStrokeColor(ShareObject.getColor(red / 2, green / 2, blue / 2));
                } else {
                    this.faces[face].setStrokeColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
                }
            }

            this.faces[4].setStrokeColor(Color.black);
            this.faces[5].setStrokeColor(ShareObject.getColor(red * 3 / 4, green * 3 / 4, blue * 3 / 4));
        }

    }

    /**
     * Paints the four side faces, then at most two of faces 4 and 5. Only face 0 decides the
     * style: with a fill or stroke color the sides are painted, otherwise only outlined; the end
     * faces are painted either way. Flag 0 on startIndex is toggled when the start is not shown
     * and flag 1 when the bar is crossed.
     */
    @Override
    public void drawSeries(Graphics graphics, boolean drawFlag, int drawMode, float offsetX, float offsetY) {
        ChartView view = this.chart.getChartModel();
        // Read once and passed unchanged to every paint and outline call below.
        int rowMin = CellAttrUtil.getOptionValue(view.editHelper, view.chartIndex);
        if (this.faces[0].getFillColor() != null || this.faces[0].getStrokeColor() != null) {
            for (int face = 0; face < 4; ++face) {
                this.faces[face].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
            }
        } else {
            for (int face = 0; face < 4; ++face) {
                this.faces[face].drawOutline(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY);
            }
        }

        // Subtypes 1, 2, 4 and 5 measure from 0, the others from the value axis crossing; the
        // tests below compare angle against this value to choose a side.
        double crossValue;
        if (this.chart.getChartModel().getChartSubType() != 1 && this.chart.getChartModel().getChartSubType() != 2 && this.chart.getChartModel().getChartSubType() != 4 && this.chart.getChartModel().getChartSubType() != 5) {
            crossValue = this.chart.getChartModel().getChartArea().getValueAxis(0).getCrossValue();
        } else {
            crossValue = 0.0;
        }

        boolean startShown = false;
        // Subtypes 3, 4, 5 and any above 6 paint exactly one end: face 4 when the value lies below
        // the crossing on a normal axis, or at or above it on a reversed axis, and face 5
        // otherwise.
        if (this.chart.getChartModel().getChartSubType() > 2 && this.chart.getChartModel().getChartSubType() != 6) {
            if (this.angle < crossValue && !this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed() || this.angle >= crossValue && this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed()) {
                this.faces[4].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                // Subtype 3 always counts the start as shown; subtypes 4 and 5 ask
                // isFrontFacing(false).
                if (this.chart.getChartModel().getChartSubType() == 3 || isFrontFacing(false)) {
                    startShown = true;
                }
            } else {
                // On this path startShown stays false, so flag 0 is toggled.
                this.faces[5].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
            }
        } else {
            // Subtypes 2 and below and subtype 6 land here; endVisible stays true except for
            // subtypes 1 and 2, which ask isFrontFacing(false).
            boolean endVisible = true;
            if (this.chart.getChartModel().getChartSubType() == 1 || this.chart.getChartModel().getChartSubType() == 2) {
                endVisible = isFrontFacing(false);
            }
            // Value at or above the crossing on a normal axis, or below it on a reversed one. Face
            // 4 is painted when it does not face upward and elevation is not 90, or at elevation
            // -90; face 5 under the mirrored test. At elevation 90 only face 5 is painted, and at
            // -90 only face 4.
            if (this.angle >= crossValue && !this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed() || this.angle < crossValue && this.chart.getChartModel().getChartArea().getValueAxis(0).isReversed()) {
                if (!this.faces[4].isUpward() && this.chart.getContext().getElevation() != 90 || this.chart.getContext().getElevation() == -90) {
                    this.faces[4].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                    startShown = endVisible;
                } else {
                    startShown = false;
                }

                if (this.faces[5].isUpward() && this.chart.getContext().getElevation() != -90 || this.chart.getContext().getElevation() == 90) {
                    this.faces[5].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                }
            } else if (!this.faces[4].isUpward() && this.chart.getContext().getElevation() != 90) {
                startShown = false;
            } else {
                this.faces[4].paint(view.editHelper, view.chartIndex, graphics, this.seriesIndex, -9, this.fillAttr, this.strokeAttr, drawFlag, drawMode, rowMin, offsetX, offsetY, true);
                startShown = true;
            }
        }

        // The flags are only toggled for the hidden or crossed cases; a shown, uncrossed bar
        // leaves them untouched.
        if (!startShown) {
            this.chart.toggleColumnFlag(this.startIndex, 0);
        }

        if (this.crossed) {
            this.chart.toggleColumnFlag(this.startIndex, 1);
        }

    }

    /**
     * Sizes the bar, then fills cells with row 0 as the base corners and row 1 as the top corners.
     * Corners 0 and 3 lie on one side of the center along the bar's width or height, corners 1 and
     * 2 on the other. Corners 0 and 1 sit at center z minus half the depth, and corners 2 and 3 at
     * plus half.
     */
    @Override
    protected void initFaces() {
        // Default corner values, left unchanged only when startIndex is negative in the subtype 1,
        // 2, 4 and 5 branches.
        double topX = 1.0;
        double topY = 2.0;
        double baseZ = 3.0;
        // Gap settings are percentages: a gap width of 150 becomes 1.5.
        double gapWidth = this.chart.getContext().getGapWidth() / 100.0;
        double gapDepth = this.chart.getContext().getGapDepth() / 100.0;
        // A category's width is the slot layoutCells places vertical bars in (getBarWidth), its
        // height the slot of horizontal layouts (getSlotWidth), its depth the plot's depth
        // (getSeriesGap, the z extent Box3D spans).
        double barDepth;
        double barHeight;
        double barWidth;
        // Subtype 0 shares one category width among getYValueCount bars: bar width 10, gap 1.5 and
        // 2 values give 10 / 3.5, about 2.86. Subtypes 1 and 2 give each bar the whole width over
        // one gap share, 10 / 2.5 = 4.
        if (this.chart.getChartModel().getChartSubType() == 0) {
            barWidth = this.chart.getBarWidth() / (gapWidth + this.chart.getContext().getYValueCount());
            barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
            barHeight = 0.0;
        } else if (this.chart.getChartModel().getChartSubType() >= 1 && this.chart.getChartModel().getChartSubType() <= 2) {
            barWidth = this.chart.getBarWidth() / (gapWidth + 1.0);
            barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
            barHeight = 0.0;
        } else if (this.chart.getChartModel().getChartSubType() == 3) {
            barHeight = this.chart.getSlotWidth() / (gapWidth + this.chart.getContext().getYValueCount());
            barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
            barWidth = 0.0;
        } else if (this.chart.getChartModel().getChartSubType() >= 4 && this.chart.getChartModel().getChartSubType() <= 5) {
            barHeight = this.chart.getSlotWidth() / (gapWidth + 1.0);
            barDepth = this.chart.getSeriesGap() / (gapDepth + 1.0);
            barWidth = 0.0;
        } else {
            // Any other subtype sizes depth from the bar width and depth percent: width 10, depth
            // percent 100 and gap depth 1.5 give 10 / 2.5 = 4.
            barWidth = this.chart.getBarWidth() / (gapWidth + 1.0);
            barDepth = this.chart.getBarWidth() * this.chart.getContext().getDepthPercent() / 100.0 / (gapDepth + 1.0);
            barHeight = 0.0;
        }

        // Corner points are allocated once and reused by later refreshes; only cells[0][0] is
        // checked before both rows are filled.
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

        // Only the non-stacked branches place the base on this value; subtypes 1, 2, 4 and 5 start
        // at scaleValue(0) or at the stacked range.
        double crossValue = this.chart.getChartModel().getChartArea().getValueAxis(0).getCrossValue();
        if (this.chart.getChartModel().getChartSubType() != 0 && this.chart.getChartModel().getChartSubType() != 6) {
            if (this.chart.getChartModel().getChartSubType() != 1 && this.chart.getChartModel().getChartSubType() != 2) {
                if (this.chart.getChartModel().getChartSubType() == 3) {
                    // All base corners share one x, the crossing value scaled and multiplied by
                    // plot width over plot height, and spread over the bar's height and depth.
                    // Every top corner is the center, so the sides meet at one apex.
                    for (int corner = 0; corner < 4; ++corner) {
                        double cornerX = this.chart.scaleValue(crossValue) * this.chart.getPlotWidth() / this.chart.getPlotHeight();
                        double cornerY = corner != 0 && corner != 3 ? this.center.getY() - barHeight / 2.0 : this.center.getY() + barHeight / 2.0;
                        double cornerZ = corner < 2 ? this.center.getZ() - barDepth / 2.0 : this.center.getZ() + barDepth / 2.0;
                        this.cells[0][corner].setLocation(cornerX, cornerY, cornerZ);
                        this.cells[1][corner].setLocation(this.center.getX(), this.center.getY(), this.center.getZ());
                    }
                } else if (this.chart.getChartModel().getChartSubType() != 4 && this.chart.getChartModel().getChartSubType() != 5) {
                    // Subtypes outside 0 to 6 put the base rectangle on the scaled crossing along
                    // y at the fixed depth 3.0, again collapsing the top to the center.
                    for (int corner = 0; corner < 4; ++corner) {
                        double cornerX = corner != 0 && corner != 3 ? this.center.getX() + barWidth / 2.0 : this.center.getX() - barWidth / 2.0;
                        double valueY = this.chart.scaleValue(crossValue);
                        this.cells[0][corner].setLocation(cornerX, valueY, 3.0);
                        this.cells[1][corner].setLocation(this.center.getX(), this.center.getY(), this.center.getZ());
                    }
                } else {
                    // Horizontal slice: getPercentRange gives the fraction of the half height and
                    // half depth at the base (index 0) and top (index 1). With range {0.6, 0.3},
                    // barHeight 4 and center y 10, base corners 1 and 2 sit at y 11.2 and corners
                    // 0 and 3 at 8.8, and the top corners at 10.6 and 9.4, so the slice narrows
                    // toward the top.
                    double topZ = 3.0;
                    double baseY = 2.0;
                    double topSideY = 2.0;
                    double baseX = 1.0;
                    for (int corner = 0; corner < 4; ++corner) {
                        // With a negative startIndex no range is read, and every corner of both
                        // rows takes the same default point set before the loop.
                        if (this.startIndex >= 0) {
                            baseY = corner != 0 && corner != 3 ? this.center.getY() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barHeight / 2.0
                                    : this.center.getY() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barHeight / 2.0;
                            if (corner != 0 && corner != 3) {
                                topSideY = this.center.getY() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barHeight / 2.0;
                            } else {
                                topSideY = this.center.getY() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barHeight / 2.0;
                            }
                            topX = this.center.getX();
                            if (corner < 2) {
                                baseZ = this.center.getZ() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barDepth / 2.0;
                            } else {
                                baseZ = this.center.getZ() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barDepth / 2.0;
                            }
                            if (corner < 2) {
                                topZ = this.center.getZ() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barDepth / 2.0;
                            } else {
                                topZ = this.center.getZ() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barDepth / 2.0;
                            }
                            // The first segment starts at the scaled zero and later ones at the
                            // low bound of getStackedRange, both converted to x by plot width over
                            // plot height.
                            if (this.startIndex == 0) {
                                baseX = this.chart.scaleValue(0.0) * this.chart.getPlotWidth() / this.chart.getPlotHeight();
                            } else {
                                baseX = this.chart.getStackedRange(this.angle, this.startIndex, this.index)[0] * this.chart.getPlotWidth() / this.chart.getPlotHeight();
                            }
                        }
                        this.cells[0][corner].setLocation(baseX, baseY, baseZ);
                        this.cells[1][corner].setLocation(topX, topSideY, topZ);
                    }
                }
            } else {
                // Vertical counterpart of the slice above: the percent range scales half width and
                // half depth at base and top. Base y is the scaled zero for the first segment or
                // the stacked range's low bound otherwise, and the top sits at center y.
                double topZ = 3.0;
                double baseY = 2.0;
                double topSideX = 1.0;
                double baseX = 1.0;
                for (int corner = 0; corner < 4; ++corner) {
                    if (this.startIndex >= 0) {
                        if (corner != 0 && corner != 3) {
                            baseX = this.center.getX() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barWidth / 2.0;
                        } else {
                            baseX = this.center.getX() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barWidth / 2.0;
                        }
                        if (corner != 0 && corner != 3) {
                            topSideX = this.center.getX() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barWidth / 2.0;
                        } else {
                            topSideX = this.center.getX() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barWidth / 2.0;
                        }
                        topY = this.center.getY();
                        if (corner < 2) {
                            baseZ = this.center.getZ() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barDepth / 2.0;
                        } else {
                            baseZ = this.center.getZ() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[0] * barDepth / 2.0;
                        }
                        if (corner < 2) {
                            topZ = this.center.getZ() - this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barDepth / 2.0;
                        } else {
                            topZ = this.center.getZ() + this.chart.getPercentRange(this.angle, this.startIndex, this.index)[1] * barDepth / 2.0;
                        }
                        if (this.startIndex == 0) {
                            baseY = this.chart.scaleValue(0.0);
                        } else {
                            baseY = this.chart.getStackedRange(this.angle, this.startIndex, this.index)[0];
                        }
                    }
                    this.cells[0][corner].setLocation(baseX, baseY, baseZ);
                    this.cells[1][corner].setLocation(topSideX, topY, topZ);
                }
            }
        } else {
            // Subtypes 0 and 6 stand a full-size base rectangle on the scaled crossing and
            // collapse every top corner onto the center.
            for (int corner = 0; corner < 4; ++corner) {
                double cornerX = corner != 0 && corner != 3 ? this.center.getX() + barWidth / 2.0 : this.center.getX() - barWidth / 2.0;
                double valueY = this.chart.scaleValue(crossValue);
                double cornerZ = corner < 2 ? this.center.getZ() - barDepth / 2.0 : this.center.getZ() + barDepth / 2.0;
                this.cells[0][corner].setLocation(cornerX, valueY, cornerZ);
                this.cells[1][corner].setLocation(this.center.getX(), this.center.getY(), this.center.getZ());
            }
        }

    }

    @Override
    public void refresh() {
        ChartView view = this.chart.getChartModel();
        // Packs the series into the high 16 bits and the point index into the low bits: series 2,
        // point 5 gives 131077.
        int pointKey = (this.seriesIndex << 16) + this.index;
        int seriesFill = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 655360, this.seriesIndex, 66);
        int pointFill = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 327680, pointKey, 68);
        // A point-level entry wins; a -1 from the point lookup falls back to the series entry,
        // which may itself be -1.
        this.fillAttr = pointFill != -1 ? pointFill : seriesFill;
        int seriesStroke = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 655360, this.seriesIndex, 72);
        int pointStroke = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 327680, pointKey, 74);
        this.strokeAttr = pointStroke != -1 ? pointStroke : seriesStroke;
        super.refresh();
        // isCrossed reads the corners' projected coordinates, so it is evaluated only after
        // super.refresh() has run.
        this.crossed = this.isCrossed();
    }

    @Override
    protected void buildFaces() {
        super.buildFaces();
        if (this.seriesIndex > -1) {
            this.applyColors();
        }

    }

    // True when both top corners project to one screen point lying between the projected base corners.
    public boolean isCrossed() {
        // Each product of two differences is negative only when the top lies strictly between base
        // corners 0 and 2: top x 5 with base x 3 and 8 gives 2 × -3 = -6. The equality test holds
        // when top corners 0 and 2 share one point, as the collapsed tops do.
        return this.cells[1][0].getProjectedX() == this.cells[1][2].getProjectedX() && this.cells[1][0].getProjectedY() == this.cells[1][2].getProjectedY()
                && (this.cells[1][0].getProjectedX() - this.cells[0][0].getProjectedX()) * (this.cells[1][0].getProjectedX() - this.cells[0][2].getProjectedX()) < 0.0
                && (this.cells[1][0].getProjectedY() - this.cells[0][0].getProjectedY()) * (this.cells[1][0].getProjectedY() - this.cells[0][2].getProjectedY()) < 0.0;
    }
}
