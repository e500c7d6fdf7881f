/*
 * Computes, projects, lays out and draws the tick points and labels of one axis of a 3-D chart.
 * computeDefaultScale, run directly or through configure, works in a fixed order: layoutLabel
 * reads the projection box and rotates an anchor point, isExtended builds model-space points in
 * basePoints, majorPoints and minorPoints, computeScale projects them, fitLabels records whether
 * the anchor lies inside the plot, and ShadowPainter objects are built over the projected rows.
 * getTickIndex turns one projected row into screen pixels in a single shared buffer that label
 * layout, hit testing and divider drawing all read. paint and hitTest branch on chart type, sub
 * type, axis index and the mirrored flag in the same way, so the lines tested for hits are the
 * lines that get drawn.
 */
package app.chart.layout;

import com.android.java.awt.Point;

import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.Axis;
import app.chart.labels.Box3D;
import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;
import emo.chart.pie.ColorUtil;
import emo.chart.pie.DataLabel;
import emo.sheet.AuxSheet;
import emo.text.font.CompositeFontMetrics;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Stroke;

public class DepthLabelLayout extends Axis {

    /**
     * Set by configure; outside the sub-type branch it makes axes 0 and 4 paint and hit-test both
     * rows, and it makes paint call the inherited paintLabels.
     */
    protected boolean mirrored;
    /**
     * Projection distances from Box3D, passed to every ChartProjection call; layoutLabel sets
     * them, and computeScale needs them.
     */
    protected double projWidth;
    protected double projHeight;

    /**
     * Single-slot holder for the view anchor, (0, 0, -projHeight) rotated by the view; fitLabels
     * reads it.
     */
    protected Point3D anchorPoint[] = new Point3D[1];
    /**
     * Model-space tick points, one or two rows; after computeScale each point also carries its
     * projection. Row 1, when built, lies on the plot boundary, and row 0 is the other line or the
     * only one.
     */
    protected Point3D basePoints[][];
    /**
     * Output buffer reused by getTickIndex; every call overwrites it, so a caller must read the
     * returned array before the next call.
     */
    protected Point3D transformedPoints[];
    /**
     * Major and minor tick points, with the same row count as basePoints but spaced by the major
     * and minor step.
     */
    protected Point3D majorPoints[][];
    protected Point3D auxPoints[];
    protected Point3D minorPoints[][];
    protected Point3D overflowPoints[];
    /**
     * Pixels per projected unit, from Box3D; getTickIndex multiplies projected coordinates by it.
     */
    protected double scale;
    /**
     * Minor ticks per major tick, passed to drawWithStep; axis 1 derives it from its counts, axes
     * 0 and 4 fix it at 2.
     */
    private int spacing;
    /**
     * Result of fitLabels, kept so fixInvertedRange can return it without recomputing.
     */
    protected boolean overlapping;

    /**
     * Label painters over the projected major and minor rows; the Back pair covers row 1 and
     * exists only where computeDefaultScale creates it.
     */
    protected ShadowPainter majorLabels;
    protected ShadowPainter majorLabelsBack;
    protected ShadowPainter minorLabels;
    protected ShadowPainter minorLabelsBack;
    /**
     * Owning plot layout that supplies plot sizes, series gap, screen centre and view context;
     * release clears it.
     */
    protected ChartPointLayout host;

    /**
     * Hands the owner's chart model and the axis kind to Axis; the point arrays and painters stay
     * unset until computeDefaultScale runs.
     */
    public DepthLabelLayout(ChartPointLayout owner, int kind) {
        super(owner.getChartModel(), kind);
        host = owner;
    }

    /**
     * Draws row-0 labels: major ones through draw, minor ones through drawWithStep with spacing.
     * Both front painters must already exist.
     */
    private void paintLabelsFront(Graphics g, AuxSheet sheet, int rotation, int vertRotation, boolean hAlign, int x1,
                                  int y1, float scaleX, float scaleY) {
        majorLabels.draw(g, sheet, rotation, vertRotation, hAlign, x1, y1, scaleX, scaleY);
        minorLabels.drawWithStep(g, sheet, rotation, vertRotation, hAlign, x1, y1, scaleX, scaleY, spacing);
    }

    /**
     * Hit test against one row: projects the row to screen through getTickIndex and treats it as a
     * straight segment from its first to its last point, with a tolerance of 0.1 pixel. Example:
     * ends (0,0) and (10,0); point (4,0) gives 4 + 6 = 10, a hit, while point (4,3) gives 5 + 6.71
     * = 11.71, off by 1.71, so the inherited test decides.
     */
    private boolean isNearSegment(Point point, int flagIndex) {
        double chordLength = 0.0D;
        double startDistance = 0.0D;
        double endDistance = 0.0D;
        // Equals the length of the returned buffer, because getTickIndex sizes it to this row.
        int pointCount = basePoints[flagIndex].length;
        Point3D screenPoints[];
        screenPoints = getTickIndex(flagIndex);

        chordLength = Math.sqrt(Math.pow(screenPoints[0].getProjectedX() - screenPoints[pointCount - 1].getProjectedX(), 2D) +
                Math.pow(screenPoints[0].getProjectedY() - screenPoints[pointCount - 1].getProjectedY(), 2D));
        startDistance = Math.sqrt(Math.pow(screenPoints[0].getProjectedX() - point.getX(), 2D) +
                Math.pow(screenPoints[0].getProjectedY() - point.getY(), 2D));
        endDistance = Math.sqrt(Math.pow(screenPoints[pointCount - 1].getProjectedX() - point.getX(), 2D) +
                Math.pow(screenPoints[pointCount - 1].getProjectedY() - point.getY(), 2D));
        // 点在线段上时，到两端的距离之和等于线段长度
        if (Math.abs((startDistance + endDistance) - chordLength) < 0.10000000000000001D) {
            return true;
        }
        // Off the straight segment, the inherited single-argument hitTest gives the answer.
        return hitTest(point);
    }

    /**
     * Builds model-space points for the layout isExtended picks for sub types 3 to 5. Axis 1 runs
     * along x at y = -plotHeight/2, z = -seriesGap/2; axis 0 runs along y in two rows; axis 4 puts
     * every point at one corner.
     */
    private void getAxisSize() {
        double areaSize = host.getChartModel().getChartArea().getCategoryAxis(0).getCrossValue();
        // Divisor for the major and minor counts of axes 0 and 4; it must be nonzero there, or the
        // integer division throws.
        int tmpRotation = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 0x20000, axisIndex, 29, 0xffffff78);
        if (axisIndex == 1) {
            // Maps the value span onto plotWidth. Example: span 100, getRange() 20, getStep2() 5
            // and plotWidth 200 give majorStep 40, majorCount 5 and minorCount 20, so six major
            // points from x = -100 to 100.
            double majorStep = getRange() / (getLowerBound() - getUpperBound()) * host.getPlotWidth();
            double minorStep = getStep2() / (getLowerBound() - getUpperBound()) * host.getPlotWidth();
            // Adding 0.5 before the cast rounds to the nearest whole count, so a quotient of
            // 4.9999 still gives 5.
            int majorCount = (int) ((getLowerBound() - getUpperBound()) / getRange() + 0.5D);
            int minorCount = (int) ((getLowerBound() - getUpperBound()) / getStep2() + 0.5D);
            // One row only; base and major points coincide on this axis.
            basePoints = new Point3D[1][majorCount + 1];
            majorPoints = new Point3D[1][majorCount + 1];
            minorPoints = new Point3D[1][minorCount + 1];
            double baseY = -host.getPlotHeight() / 2D;
            double baseZ = -host.getSeriesGap() / 2D;
            for (int index = 0; index < majorCount + 1; index++) {
                double x = (double) index * majorStep - host.getPlotWidth() / 2D;
                basePoints[0][index] = new Point3D(x, baseY, baseZ);
                majorPoints[0][index] = new Point3D(x, baseY, baseZ);
            }

            for (int index = 0; index < minorCount + 1; index++) {
                double x = (double) index * minorStep - host.getPlotWidth() / 2D;
                minorPoints[0][index] = new Point3D(x, baseY, baseZ);
            }

            // Integer ratio of minor to major intervals; 20 / 5 gives 4 in the example above.
            spacing = (minorCount + 1 - 1) / (majorCount + 1 - 1);
        }
        if (axisIndex == 0) {
            // One tick per point boundary. Example: maxPointNum 4 and a divisor of 2 give 5 ticks,
            // 3 majors and 5 minors.
            int tickCount = host.getContext().getMaxPointNum() + 1;
            int majorCount = host.getContext().getMaxPointNum() / tmpRotation + 1;
            int minorCount = host.getContext().getMaxPointNum() * 2 / tmpRotation + 1;
            basePoints = new Point3D[2][tickCount];
            majorPoints = new Point3D[2][majorCount];
            minorPoints = new Point3D[2][minorCount];
            // Row 0 stands at the cross value's x, scaled by the plot's width-to-height ratio; row
            // 1 stands at x = -plotWidth/2.
            double x = host.scaleValue(areaSize) * host.getPlotWidth() / host.getPlotHeight();
            double baseZ = -host.getSeriesGap() / 2D;
            for (int index = 0; index < tickCount; index++) {
                // Ticks spread evenly from -plotHeight/2 to plotHeight/2, so tickCount must exceed
                // 1 for a finite step.
                double y = (double) index * host.getPlotHeight() / (double) (tickCount - 1) - host.getPlotHeight() / 2D;
                basePoints[0][index] = new Point3D(x, y, baseZ);
                basePoints[1][index] = new Point3D(-host.getPlotWidth() / 2D, y, baseZ);
            }

            for (int index = 0; index < majorCount; index++) {
                double y = (double) index * host.getPlotHeight() / (double) (majorCount - 1) - host.getPlotHeight() / 2D;
                majorPoints[0][index] = new Point3D(x, y, baseZ);
                majorPoints[1][index] = new Point3D(-host.getPlotWidth() / 2D, y, baseZ);
            }

            for (int index = 0; index < minorCount; index++) {
                double y = (double) index * host.getPlotHeight() / (double) (minorCount - 1) - host.getPlotHeight() / 2D;
                minorPoints[0][index] = new Point3D(x, y, baseZ);
                minorPoints[1][index] = new Point3D(-host.getPlotWidth() / 2D, y, baseZ);
            }

            // Minor counts are built at about twice the major density, so every second minor point
            // lines up with a major one.
            spacing = 2;
        }
        // All three groups repeat the single corner (plotWidth/2, -plotHeight/2, seriesGap/2), so
        // this axis has no extent in this layout; the counts only size the arrays.
        if (axisIndex == 4) {
            int tickCount = host.getContext().getYValueCount() + 1;
            int majorCount = host.getContext().getYValueCount() / tmpRotation + 1;
            int minorCount = host.getContext().getYValueCount() * 2 / tmpRotation + 1;
            basePoints = new Point3D[1][tickCount];
            majorPoints = new Point3D[1][majorCount];
            minorPoints = new Point3D[1][minorCount];
            double baseX = host.getPlotWidth() / 2D;
            double baseY = -host.getPlotHeight() / 2D;
            double baseZ = host.getSeriesGap() / 2D;
            for (int index = 0; index < tickCount; index++) {
                basePoints[0][index] = new Point3D(baseX, baseY, baseZ);
            }

            for (int index = 0; index < majorCount; index++) {
                majorPoints[0][index] = new Point3D(baseX, baseY, baseZ);
            }

            for (int index = 0; index < minorCount; index++) {
                minorPoints[0][index] = new Point3D(baseX, baseY, baseZ);
            }

            spacing = 2;
        }
    }

    /**
     * Builds model-space points for every sub type outside 3 to 5 and picks the side of the plot
     * box from rotationY. Axes 0 and 4 get two rows, one at the scaled cross value and one at y =
     * -plotHeight/2; axis 1 gets one vertical row.
     */
    private void getAxisOffset() {
        double areaSize = host.getChartModel().getChartArea().getCategoryAxis(0).getCrossValue();
        //刻度分隔数
        int axisScalePartition = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex,
                0x20000, axisIndex, 29, 0xffffff78);
        // Ticks run along x. Example: maxPointNum 4, divisor 2 and plotWidth 200 give ticks every
        // 50 from -100 to 100, majors at -100, 0 and 100, and minors every 50.
        if (axisIndex == 0) {
            int tickCount = host.getContext().getMaxPointNum() + 1;//刻度个数
            int majorCount = host.getContext().getMaxPointNum() / axisScalePartition + 1;//主要刻度
            int minorCount = host.getContext().getMaxPointNum() * 2 / axisScalePartition + 1;//次要刻度
            basePoints = new Point3D[2][tickCount];
            majorPoints = new Point3D[2][majorCount];
            minorPoints = new Point3D[2][minorCount];
            for (int index = 0; index < tickCount; index++) {
                //x轴坐标（总宽度/总个数*第i个-总宽度/2）
                double x = (double) index * host.getPlotWidth() / (double) (tickCount - 1) - host.getPlotWidth() / 2D;
                //z坐标（按视图的旋转角度调整刻度线的深度）
                double z = 0.0D;
                // Rotations in [0, 90) or from 270 up put the row at z = -seriesGap/2, all others
                // at +seriesGap/2; rotation 120 gives +seriesGap/2.
                if ((host.getContext().getRotationY() >= 0) && (host.getContext().getRotationY() < 90) ||
                        host.getContext().getRotationY() >= 270) {
                    z = -host.getSeriesGap() / 2D;
                } else {
                    z = host.getSeriesGap() / 2D;
                }
                basePoints[0][index] = new Point3D(x, host.scaleValue(areaSize), z);
                basePoints[1][index] = new Point3D(x, -host.getPlotHeight() / 2D, z);
            }

            for (int index = 0; index < majorCount; index++) {
                // Majors sit on every divisor-th tick, so they stay on basePoints positions.
                double x = (double) (axisScalePartition * index) * host.getPlotWidth() / (double) (tickCount - 1) - host.getPlotWidth() / 2D;
                double z = 0.0D;
                if ((host.getContext().getRotationY() >= 0) && (host.getContext().getRotationY() < 90) ||
                        host.getContext().getRotationY() >= 270) {
                    z = -host.getSeriesGap() / 2D;
                } else {
                    z = host.getSeriesGap() / 2D;
                }
                majorPoints[0][index] = new Point3D(x, host.scaleValue(areaSize), z);
                majorPoints[1][index] = new Point3D(x, -host.getPlotHeight() / 2D, z);
            }

            for (int index = 0; index < minorCount; index++) {
                // Minors use half the major step, counted in tick units.
                double x = (double) (index * axisScalePartition) * 0.5D * host.getPlotWidth() / (double) (tickCount - 1) -
                        host.getPlotWidth() / 2D;
                double z = 0.0D;
                if ((host.getContext().getRotationY() >= 0 && host.getContext().getRotationY() < 90) ||
                        host.getContext().getRotationY() >= 270) {
                    z = -host.getSeriesGap() / 2D;
                } else {
                    z = host.getSeriesGap() / 2D;
                }
                minorPoints[0][index] = new Point3D(x, host.scaleValue(areaSize), z);
                minorPoints[1][index] = new Point3D(x, -host.getPlotHeight() / 2D, z);
            }

            spacing = 2;
        } else if (axisIndex == 4) {
            int tickCount = host.getContext().getYValueCount() + 1;
            int majorCount = host.getContext().getYValueCount() / axisScalePartition + 1;
            int minorCount = host.getContext().getYValueCount() * 2 / axisScalePartition + 1;
            basePoints = new Point3D[2][tickCount];
            majorPoints = new Point3D[2][majorCount];
            minorPoints = new Point3D[2][minorCount];
            for (int index = 0; index < tickCount; index++) {
                double z = (double) index * host.getSeriesGap() / (double) (tickCount - 1) - host.getSeriesGap() / 2D;
                double x = 0.0D;
                if ((host.getContext().getRotationY() >= 0 && host.getContext().getRotationY() < 180) ||
                        host.getContext().getRotationY() == 360) {
                    x = host.getPlotWidth() / 2D;
                } else {
                    x = -host.getPlotWidth() / 2D;
                }
                basePoints[0][index] = new Point3D(x, host.scaleValue(areaSize), z);
                basePoints[1][index] = new Point3D(x, -host.getPlotHeight() / 2D, z);
            }

            for (int index = 0; index < majorCount; index++) {
                double z = (double) (index * axisScalePartition) * host.getSeriesGap() / (double) (tickCount - 1) -
                        host.getSeriesGap() / 2D;
                double x = 0.0D;
                if ((host.getContext().getRotationY() >= 0 && host.getContext().getRotationY() < 180) ||
                        host.getContext().getRotationY() == 360) {
                    x = host.getPlotWidth() / 2D;
                } else {
                    x = -host.getPlotWidth() / 2D;
                }
                majorPoints[0][index] = new Point3D(x, host.scaleValue(areaSize), z);
                majorPoints[1][index] = new Point3D(x, -host.getPlotHeight() / 2D, z);
            }

            for (int index = 0; index < minorCount; index++) {
                double z = (double) (index * axisScalePartition) * 0.5D * host.getSeriesGap() / (double) (tickCount - 1) -
                        host.getSeriesGap() / 2D;
                double x = 0.0D;
                if ((host.getContext().getRotationY() >= 0 && host.getContext().getRotationY() < 180) ||
                        host.getContext().getRotationY() == 360) {
                    x = host.getPlotWidth() / 2D;
                } else {
                    x = -host.getPlotWidth() / 2D;
                }
                minorPoints[0][index] = new Point3D(x, host.scaleValue(areaSize), z);
                minorPoints[1][index] = new Point3D(x, -host.getPlotHeight() / 2D, z);
            }

            spacing = 2;
        }
        // Ticks run along y, with steps scaled to plotHeight and counts rounded as in getAxisSize.
        if (axisIndex == 1) {
            double majorStep = getRange() / (getLowerBound() - getUpperBound()) * host.getPlotHeight();
            double minorStep = getStep2() / (getLowerBound() - getUpperBound()) * host.getPlotHeight();
            int majorCount = (int) ((getLowerBound() - getUpperBound()) / getRange() + 0.5D);
            int minorCount = (int) ((getLowerBound() - getUpperBound()) / getStep2() + 0.5D);
            basePoints = new Point3D[1][majorCount + 1];
            majorPoints = new Point3D[1][majorCount + 1];
            minorPoints = new Point3D[1][minorCount + 1];
            double x = host.getPlotWidth() / 2D;
            double z = host.getSeriesGap() / 2D;
            //按视角旋转角度选择包围盒中朝向的一面
            if ((host.getContext().getRotationY() < 45 && host.getContext().getRotationY() >= 0) || host.getContext().getRotationY() == 360) {
                x = -x;
                z = -z;
            } else if (host.getContext().getRotationY() >= 90 && host.getContext().getRotationY() < 135) {
                z = -z;
            } else if (host.getContext().getRotationY() >= 135 && host.getContext().getRotationY() < 180) {
                x = -x;
            } else if (host.getContext().getRotationY() >= 225 && host.getContext().getRotationY() < 270) {
                x = -x;
                z = -z;
            } else if (host.getContext().getRotationY() >= 270 && host.getContext().getRotationY() < 315) {
                x = -x;
            } else if (host.getContext().getRotationY() >= 315 && host.getContext().getRotationY() < 360) {
                z = -z;
            }
            for (int index = 0; index < majorCount + 1; index++) {
                //Y坐标
                double y = (double) index * majorStep - host.getPlotHeight() / 2D;
                basePoints[0][index] = new Point3D(x, y, z);
                majorPoints[0][index] = new Point3D(x, y, z);
            }

            for (int index = 0; index < minorCount + 1; index++) {
                double y = (double) index * minorStep - host.getPlotHeight() / 2D;
                minorPoints[0][index] = new Point3D(x, y, z);
            }

            spacing = (minorCount + 1 - 1) / (majorCount + 1 - 1);
        }
    }

    /**
     * True when the rotated anchor lies within half the series gap in z (axis 0) or within half
     * the plot width in x (axis 4); axis 1 always yields false. Needs anchorPoint from
     * layoutLabel.
     */
    private boolean fitLabels() {
        double depthOffset = Math.abs(anchorPoint[0].getZ());
        double widthOffset = Math.abs(anchorPoint[0].getX());
        return axisIndex == 0 && depthOffset < host.getSeriesGap() / 2D || axisIndex == 4 && widthOffset < host.getPlotWidth() / 2D;
    }

    /**
     * Positions single-level labels beside the projected ticks of the row computePrecision picks.
     * Axis 1 anchors label i on one tick; other axes anchor it midway between two neighbouring
     * ticks, so the label sits in the middle of its slot. Reversed axes count from the last point.
     */
    private void firstVisibleLabel() {
        int alignCodes[] = ChartProjection.getAxisBounds(chart, axisIndex);
        int labelCount = labels.size();
        double lineStartX = 0.0D;
        double lineStartY = 0.0D;
        Point3D screenPoints[] = null;
        screenPoints = computePrecision();
        int pointCount = screenPoints.length;
        int modCount = 0;

        if (axisIndex == 1) {
            modCount = 1;
        } else {
            // Labels step by the inherited integer range. Example: modCount 2 and index 1 use the
            // midpoint of points 2 and 3, or, reversed with 9 points, of points 6 and 5.
            modCount = getIntRange();
        }

        for (int index = 0; index < labelCount; index++) {
            DataLabel label = labels.get(index);
            if (axisIndex == 1) {
                if (!isReversed()) {
                    lineStartX = screenPoints[index * modCount].getProjectedX();
                    lineStartY = screenPoints[index * modCount].getProjectedY();
                } else {
                    lineStartX = screenPoints[pointCount - index * modCount - 1].getProjectedX();
                    lineStartY = screenPoints[pointCount - index * modCount - 1].getProjectedY();
                }
            } else if (!isReversed()) {
                lineStartX = (screenPoints[index * modCount].getProjectedX() + screenPoints[index * modCount + 1].getProjectedX()) / 2D;
                lineStartY = (screenPoints[index * modCount].getProjectedY() + screenPoints[index * modCount + 1].getProjectedY()) / 2D;
            } else {
                lineStartX = (screenPoints[pointCount - index * modCount - 1].getProjectedX() + screenPoints[pointCount - index * modCount - 2].getProjectedX()) / 2D;
                lineStartY = (screenPoints[pointCount - index * modCount - 1].getProjectedY() + screenPoints[pointCount - index * modCount - 2].getProjectedY()) / 2D;
            }

            // The first alignment code picks the side: 44 centres the label below the anchor, 42
            // centres it above, 41 puts it to the left and any other code to the right, each with
            // a gap of 2 pixels plus chartIndex.
            if (alignCodes[0] == 44) {
                label.setPosition((int) (lineStartX - (double) label.getWidth() / 2D), (int) (lineStartY + 2D) + chartIndex);
            } else if (alignCodes[0] == 42) {
                label.setPosition((int) (lineStartX - (double) label.getWidth() / 2D), (int) ((lineStartY - (double) label.getHeight()) - 2D) - chartIndex);
            } else if (alignCodes[0] == 41) {
                label.setPosition((int) ((lineStartX - (double) label.getWidth()) - 2D) - chartIndex, (int) (lineStartY - (double) label.getHeight() / 2D));
            } else {
                label.setPosition((int) (lineStartX + 2D) + chartIndex, (int) (lineStartY - (double) label.getHeight() / 2D));
            }
        }

    }

    // 按层级排列多级分类标签
    private void getLastIndex() {
        int alignCodes[] = ChartProjection.getAxisBounds(chart, 0);

        Point3D screenPoints[] = null;
        screenPoints = computePrecision();
        int pointCount = screenPoints.length;
        labels.size();
        String categoryLabels[][] = chart.getFormatCategoryLabels();
        // The innermost level's label count comes from the first row of category labels, capped at
        // (int) getLowerBound() + 1; those labels are the last lastLevelCount entries of labels
        // and the second loop places them.
        int lastLevelCount = categoryLabels[0].length;
        if (lastLevelCount - 1 > (int) getLowerBound()) {
            lastLevelCount = (int) getLowerBound() + 1;
        }

        CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(measureWidth(true), chart.editHelper);

        int levelOffset = 0;
        int levelIndex = 0;
        int level = countVisibleLevels();
        int levelSize = categoryLabels[0].length;
        level--;
        // Outer levels move away from the axis by one step of font height + labelHeight/2 +
        // chartIndex for each level beyond the first, plus count. Example: 3 visible levels, font
        // height 12, labelHeight 8, chartIndex 2 and count 0 make level 2 and the first offset 18.
        levelOffset = (fontMetrics.getHeight() + labelHeight / 2 + chartIndex) * (level - 1);
        levelOffset += count;
        int labelCount = labels.size();
        // Outer-level labels come in groups of levelSize; each full group moves one level inward
        // and recomputes the offset, so in the example the next group sits at offset 0.
        for (int index = 0; index < labelCount - lastLevelCount; index++) {
            if (levelIndex == levelSize) {
                levelIndex = 0;
                level--;
                if (level > 0) {
                    levelOffset = (fontMetrics.getHeight() + labelHeight / 2 + chartIndex) * (level - 1) + count;
                    levelIndex = 0;
                }
            }
            levelIndex++;
            DataLabel label = labels.elementAt(index);
            double x = 0.0D;
            double y = 0.0D;
            if (isReversed()) {
                // A label's value is its slot; the anchor is the midpoint of the slot's two
                // projected ticks, truncated to whole pixels, and reversed axes mirror the indices
                // from the end. Example: value 2, not reversed, uses points 2 and 3.
                x = (screenPoints[pointCount - (int) (label.getValue() + 0.5D) - 1].getProjectedX() + screenPoints[(pointCount - (int) label.getValue()) - 2].getProjectedX()) / 2D;
                y = (screenPoints[pointCount - (int) (label.getValue() + 0.5D) - 1].getProjectedY() + screenPoints[(pointCount - (int) label.getValue()) - 2].getProjectedY()) / 2D;
                x = (int) x;
                y = (int) y;
            } else {
                x = (screenPoints[(int) (label.getValue() + 0.5D)].getProjectedX() + screenPoints[(int) label.getValue() + 1].getProjectedX()) / 2D;
                y = (screenPoints[(int) (label.getValue() + 0.5D)].getProjectedY() + screenPoints[(int) label.getValue() + 1].getProjectedY()) / 2D;
                x = (int) x;
                y = (int) y;
            }
            // Codes 42 and 44 stack levels downward from the anchor, centred on x; any other code
            // stacks them leftward, centred on y.
            switch (alignCodes[0]) {
                case 42:
                case 44:
                    label.setPosition((int) (x - label.getWidth() / 2), (int) (y + levelOffset + labelHeight / 2 + chartIndex));
                    break;
                default:
                    label.setPosition((int) (x - label.getWidth() / 2 - levelOffset - labelHeight / 2 - chartIndex),
                            (int) (y - label.getHeight() / 2));
                    break;
            }
        }

        // Innermost labels get no level offset, only the labelHeight/2 + chartIndex gap; in the
        // leftward case the label's right edge ends at that gap.
        for (int index = labelCount - lastLevelCount; index < labelCount; index++) {
            DataLabel label = labels.elementAt(index);
            double x = 0.0D;
            double y = 0.0D;
            if (isReversed()) {
                x = (screenPoints[pointCount - (int) label.getValue() - 1].getProjectedX() + screenPoints[(pointCount - (int) label.getValue()) - 2].getProjectedX()) / 2D;
                y = (screenPoints[pointCount - (int) label.getValue() - 1].getProjectedY() + screenPoints[(pointCount - (int) label.getValue()) - 2].getProjectedY()) / 2D;
                x = (int) x;
                y = (int) y;
            } else {
                x = (screenPoints[(int) (label.getValue() + 0.5D)].getProjectedX() + screenPoints[(int) label.getValue() + 1].getProjectedX()) / 2D;
                y = (screenPoints[(int) (label.getValue() + 0.5D)].getProjectedY() + screenPoints[(int) label.getValue() + 1].getProjectedY()) / 2D;
                x = (int) x;
                y = (int) y;
            }
            switch (alignCodes[0]) {
                case 42:
                case 44:
                    label.setPosition((int) (x - label.getWidth() / 2), (int) (y + labelHeight / 2 + chartIndex));
                    break;
                default:
                    label.setPosition((int) (x - label.getWidth() - labelHeight / 2 - chartIndex), (int) (y - label.getHeight() / 2));
                    break;
            }
        }

    }

    /**
     * Same as paintLabelsFront for the row-1 painters; it may run only where computeDefaultScale
     * created them.
     */
    private void paintLabelsBack(Graphics g, AuxSheet sheet, int rotation, int vertRotation, boolean hAlign, int x1,
                                 int y1, float scaleX, float scaleY) {
        majorLabelsBack.draw(g, sheet, rotation, vertRotation, hAlign, x1, y1, scaleX, scaleY);
        minorLabelsBack.drawWithStep(g, sheet, rotation, vertRotation, hAlign, x1, y1, scaleX, scaleY, spacing);
    }

    /**
     * Converts one projected row to screen pixels: x = projectedX * scale + centerX2 and y =
     * centerY2 - projectedY * scale, flipping y. Example: scale 2, centre (100, 80) and projection
     * (10, 5) give (120, 70). The buffer is reallocated only when the row length changes;
     * otherwise its points are updated in place.
     */
    private Point3D[] getTickIndex(int groupIndex) {
        int index = 0;
        if (transformedPoints == null || transformedPoints.length != basePoints[groupIndex].length) {
            transformedPoints = new Point3D[basePoints[groupIndex].length];
            for (index = 0; index < transformedPoints.length; index++) {
                transformedPoints[index] = new Point3D(basePoints[groupIndex][index].getX(), basePoints[groupIndex][index].getY(),
                        basePoints[groupIndex][index].getZ());
                transformedPoints[index].setProjection(basePoints[groupIndex][index].getProjectedX() * scale + host.getCenterX2(),
                        host.getCenterY2() - basePoints[groupIndex][index].getProjectedY() * scale);
            }

        } else {
            for (index = 0; index < transformedPoints.length; index++) {
                transformedPoints[index].setLocation(basePoints[groupIndex][index].getX(), basePoints[groupIndex][index].getY(),
                        basePoints[groupIndex][index].getZ());
                transformedPoints[index].setProjection(basePoints[groupIndex][index].getProjectedX() * scale + host.getCenterX2(),
                        host.getCenterY2() - basePoints[groupIndex][index].getProjectedY() * scale);
            }
        }
        return transformedPoints;
    }

    @Override
    public boolean isForward() {
        // Reads axis 4's first alignment code, whatever axisIndex this instance has, and reports
        // whether it is 41.
        int alignCodes[] = ChartProjection.getAxisBounds(chart, 4);
        return alignCodes[0] == 41;
    }

    @Override
    public void layoutLabels() {
        // Disabled axes get no label layout; the multi-level path applies only where isMultiLevel
        // allows it for the current rotation.
        if (isEnabled()) {
            if (isMultiLevel()) {
                getLastIndex();
            } else {
                firstVisibleLabel();
            }
        }
    }

    @Override
    public void release() {
        // Drops the references held by this layout and its point arrays; paint, hitTest and label
        // layout read host, which this clears, so configure must run again before further use.
        int overflowIndex = 0;
        super.release();
        if (anchorPoint != null) {
            anchorPoint[0] = null;
        }
        if (majorLabels != null) {
            majorLabels.clear();
            majorLabels = null;
        }
        if (majorLabelsBack != null) {
            majorLabelsBack.clear();
            majorLabelsBack = null;
        }
        if (minorLabels != null) {
            minorLabels.clear();
            minorLabels = null;
        }
        if (minorLabelsBack != null) {
            minorLabelsBack.clear();
            minorLabelsBack = null;
        }
        if (host != null) {
            host = null;
        }
        if (basePoints != null) {
            int rows = basePoints.length;
            int columns = basePoints[0].length;
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    basePoints[row][column] = null;
                }

            }

        }
        if (transformedPoints != null) {
            int size = transformedPoints.length;
            for (int index = 0; index < size; index++) {
                transformedPoints[index] = null;
            }

        }
        if (majorPoints != null) {
            int rows = majorPoints.length;
            int columns = majorPoints[0].length;
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    majorPoints[row][column] = null;
                }

            }

        }
        if (auxPoints != null) {
            int size = auxPoints.length;
            for (int index = 0; index < size; index++) {
                auxPoints[index] = null;
            }

        }
        if (minorPoints != null) {
            int rows = minorPoints.length;
            int columns = minorPoints[0].length;
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    minorPoints[row][column] = null;
                }

            }

        }
        if (overflowPoints != null) {
            int size = overflowPoints.length;
            for (; overflowIndex < size; overflowIndex++) {
                overflowPoints[overflowIndex] = null;
            }

        }
    }

    /**
     * Re-targets this layout to an owner, axis and mirroring flag, then rebuilds every point group
     * and painter; computeDefaultScale reads all three, so they are assigned first.
     */
    public void configure(ChartPointLayout owner, int kind, boolean flag) {
        host = owner;
        axisIndex = kind;
        mirrored = flag;
        computeDefaultScale();
    }

    /**
     * Reports whether the point hits a painted axis line. Under the sub-type condition axis 0
     * checks both rows and other axes row 0; otherwise axis 1 checks row 0, an unmirrored axis
     * checks row 0, and a mirrored axis checks both rows.
     */
    public boolean hitTest(int index, Point point, float scaleX, float scaleY) {
        boolean flag = false;
        if (host.getChartModel().getChartSubType() > 2 && host.getChartModel().getChartSubType() != 6 &&
                host.getChartModel().getChartType() != 0) {
            if (axisIndex == 0) {
                if (isNearSegment(point, 0) || isNearSegment(point, 1)) {
                    flag = true;
                }
            } else {
                flag = isNearSegment(point, 0);
            }
        } else if (axisIndex == 1) {
            flag = isNearSegment(point, 0);
        } else if (!mirrored) {
            // Rows whose first points lie within 1 unit in x are not painted either, so they
            // report no hit.
            if (!(Math.abs(basePoints[0][0].getX() - basePoints[1][0].getX()) <= 1.0D)) {
                flag = isNearSegment(point, 0);
            }
        } else if (isNearSegment(point, 0) || isNearSegment(point, 1)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the screen points of the last row, held in the shared getTickIndex buffer.
     */
    public Point3D[] updateNumberFormat() {
        return getTickIndex(basePoints.length - 1);
    }

    @Override
    public boolean isMultiLevel() {
        int rotationAngle = host.getContext().getRotationY();
        // Multi-level labels are allowed only for rotations 0–44, 135–223 and 315–360, and only
        // when the 3-D view has right-angle axes.
        boolean flag = (rotationAngle >= 0) && (rotationAngle < 45) || rotationAngle >= 135 && rotationAngle < 224 ||
                rotationAngle >= 315 && rotationAngle <= 360;
        boolean flag1 = chart.getChartArea().getView3D().isRightAngleAxes();
        return super.isMultiLevel() && flag1 && flag;
    }

    @Override
    public int getLeftEdge() {
        // Screen x, truncated, of the first point of the row computePrecision picks.
        Point3D screenPoints[] = computePrecision();
        return (int) screenPoints[0].getProjectedX();
    }

    protected void layoutLabel() {
        Box3D box3d = new Box3D(host);
        // The projection's two distances, as the other 3-D parts take them from Box3D: the box's
        // half diagonal and the viewer's z offset.
        projWidth = box3d.getHalfDiagonal();
        projHeight = box3d.getOffset();
        scale = box3d.getScale();
        // The anchor starts projHeight along negative z and is rotated by the negated view
        // rotation; fitLabels compares the result with half the plot width and depth.
        anchorPoint[0] = new Point3D(0.0D, 0.0D, -projHeight);
        anchorPoint[0] = ChartProjection.rotatePoint(anchorPoint[0], projWidth, projHeight, -host.getContext().getRotationY(), host
                .getContext().getElevation(), host.getContext().isRightAngleAxes());
    }

    protected void isExtended() {
        // Sub types 3 to 5 of a chart type other than 0 use getAxisSize, all others getAxisOffset;
        // either one replaces all three point groups and spacing.
        if (host.getChartModel().getChartSubType() >= 3 && host.getChartModel().getChartSubType() <= 5 && host.getChartModel().getChartType() != 0) {
            getAxisSize();
        } else {
            getAxisOffset();
        }
    }

    protected void computeScale() {
        // Projects all three groups with the same rotation, elevation and right-angle flag, so
        // majors and minors stay on the base line; needs projWidth and projHeight from layoutLabel
        // and the groups from isExtended.
        basePoints = ChartProjection.transformPointGroups(basePoints, projWidth, projHeight, host.getContext().getRotationY(), host
                .getContext().getElevation(), host.getContext().isRightAngleAxes());
        majorPoints = ChartProjection.transformPointGroups(majorPoints, projWidth, projHeight, host.getContext().getRotationY(), host
                .getContext().getElevation(), host.getContext().isRightAngleAxes());
        minorPoints = ChartProjection.transformPointGroups(minorPoints, projWidth, projHeight, host.getContext().getRotationY(), host
                .getContext().getElevation(), host.getContext().isRightAngleAxes());
    }

    public void computeDefaultScale() {
        //计算包围盒范围
        layoutLabel();
        //确定刻度点的位置（原始位置）
        isExtended();
        //计算实际的投影坐标
        computeScale();
        // 标签位置是否可见
        overlapping = fitLabels();
        // Each painter gets this axis's first alignment code as its label style.
        int labelStyle = ChartProjection.getAxisBounds(host.getChartModel(), axisIndex)[0];

        // Disabled axes pass alignment index 0 to both painters.
        boolean enabled = isEnabled();
        int horiAlignment;
        if (enabled) {
            horiAlignment = getAlignmentIndex();
        } else {
            horiAlignment = 0;
        }
        int vertAlignment;
        if (enabled) {
            vertAlignment = getVerticalAlignmentIndex();
        } else {
            vertAlignment = 0;
        }

        // Front painters always cover row 0; the major painter takes the horizontal alignment and
        // the minor painter the vertical one.
        majorLabels = new ShadowPainter(majorPoints[0], basePoints[0], host.getCenterX2(), host.getCenterY2(),
                scale, labelStyle, horiAlignment);
        minorLabels = new ShadowPainter(minorPoints[0], basePoints[0], host.getCenterX2(), host.getCenterY2(),
                scale, labelStyle, vertAlignment);
        // Back painters over row 1 are built only for axes 0 and 4, and under the sub-type
        // condition only for axis 0, matching where paint calls paintLabelsBack; otherwise the
        // fields keep their earlier value.
        if (axisIndex == 0 || axisIndex == 4) {
            if (host.getChartModel().getChartSubType() > 2 && host.getChartModel().getChartSubType() != 6 &&
                    host.getChartModel().getChartType() != 0) {
                if (axisIndex == 0) {
                    majorLabelsBack = new ShadowPainter(majorPoints[1], basePoints[1],
                            host.getCenterX2(), host.getCenterY2(), scale, labelStyle, horiAlignment);
                    minorLabelsBack = new ShadowPainter(minorPoints[1], basePoints[1],
                            host.getCenterX2(), host.getCenterY2(), scale, labelStyle, vertAlignment);
                }
            } else {
                majorLabelsBack = new ShadowPainter(majorPoints[1], basePoints[1],
                        host.getCenterX2(), host.getCenterY2(), scale, labelStyle, horiAlignment);
                minorLabelsBack = new ShadowPainter(minorPoints[1], basePoints[1],
                        host.getCenterX2(), host.getCenterY2(), scale, labelStyle, vertAlignment);
            }
        }
    }

    public boolean fixInvertedRange() {
        // Returns the fitLabels result from the last computeDefaultScale.
        return overlapping;
    }

    public Point3D[] computePrecision() {
        // Picks the row that labels follow: the last row, or row 0 for axes 0 and 4 with label
        // style 3. Example: axis 0 from getAxisOffset has two rows, so labels follow row 1 at the
        // plot bottom unless the style is 3, when they follow row 0 at the cross value.
        int tmpint = basePoints.length - 1;
        if ((axisIndex == 0 || axisIndex == 4) && getLabelStyle() == 3) {
            tmpint = 0;
        }
        return getTickIndex(tmpint);
    }

    @Override
    public void paint(Graphics g, boolean hAlign, int rotation,
                      float scaleX, float scaleY) {
        // Axis 1 and mirrored axes also draw their labels through the inherited paintLabels and
        // mark themselves drawn.
        if (axisIndex == 1 || mirrored) {
            drawn = true;
            paintLabels(g, hAlign, rotation, scaleX, scaleY);
        }

        // The stroke is saved here and restored at the end, so stroke changes made by the painters
        // do not reach later drawing.
        Stroke oldStroke = ((Graphics2D) g).getStroke();
        // The same looked-up values and the fixed -10 go to every painter call below.
        int tmpIndex = CellAttrUtil.findAttrIndex(host.getChartModel().editHelper, host.getChartModel().chartIndex, 0x20000,
                axisIndex, 70);
        int tmpRotation = CellAttrUtil.getOptionValue(host.getChartModel().editHelper, host.getChartModel().chartIndex);
        // Same branches as hitTest: under the sub-type condition the front row always paints and
        // axis 0 adds the back row; otherwise axes 0 and 4 paint both rows when mirrored or the
        // front row when the rows stand more than 1 unit apart in x, and axis 1 paints its front
        // row.
        if (host.getChartModel().getChartSubType() > 2 && host.getChartModel().getChartSubType() != 6 &&
                host.getChartModel().getChartType() != 0) {
            paintLabelsFront(g, host.getChartModel().editHelper, -10, tmpIndex, hAlign, rotation, tmpRotation, scaleX,
                    scaleY);
            if (axisIndex == 0) {
                paintLabelsBack(g, host.getChartModel().editHelper, -10, tmpIndex, hAlign, rotation, tmpRotation, scaleX,
                        scaleY);
            }
        } else if (axisIndex == 0 || axisIndex == 4) {
            if (mirrored) {
                paintLabelsFront(g, host.getChartModel().editHelper, -10, tmpIndex, hAlign, rotation, tmpRotation, scaleX,
                        scaleY);
                paintLabelsBack(g, host.getChartModel().editHelper, -10, tmpIndex, hAlign, rotation, tmpRotation, scaleX,
                        scaleY);
            } else if (Math.abs(basePoints[0][0].getX() - basePoints[1][0].getX()) > 1.0D) {
                paintLabelsFront(g, host.getChartModel().editHelper, -10, tmpIndex, hAlign, rotation, tmpRotation, scaleX,
                        scaleY);
            }
        } else if (axisIndex == 1) {
            paintLabelsFront(g, host.getChartModel().editHelper, -10, tmpIndex, hAlign, rotation, tmpRotation, scaleX,
                    scaleY);
        }

        ((Graphics2D) g).setStroke(oldStroke);
    }

    /**
     * Draws the divider lines between multi-level category labels. Each column's line reaches out
     * by as many level steps as its byteTable column leaves after dropping a run of trailing 1
     * entries, and a closing line after the last column spans every level.
     */
    @Override
    protected void drawLabels(Graphics g, boolean hAlign, int rotation, float scaleX, float scaleY) {
        Graphics2D g2d = (Graphics2D) g;
        Stroke oldStroke = g2d.getStroke();
        int tmpIndex = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 0x20000, axisIndex, 70);
        boolean vscale = ColorUtil.needsScale(chart.editHelper, tmpIndex, false);
        if (vscale) {
            float sx = 1.0F;
            float sy = 1.0F;
            g2d.scale(1.0F / sx, 1.0F / sy);
            scaleX *= sx;
            scaleY *= sy;
        }
        int right = chart.getLeft() + chart.getModelWidth();
        int bottom = chart.getTop() + chart.getModelHeight();
        int offsetX = chart.getChartArea().getX();
        int offsetY = chart.getChartArea().getY();
        int tmpIndex2 = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 0x20000, axisIndex, 70);
        CompositeFontMetrics ccfm = ColorUtil.getFontMetrics(measureWidth(true), chart.editHelper);
        // byteTable needs at least one row and one column, and screenPoints at least columnCount +
        // 1 points, since the closing line reads index columnCount.
        int rowCount = byteTable.length;
        int columnCount = byteTable[0].length;
        int levelOffset = 0;
        levelOffset = (ccfm.getHeight() + labelHeight / 2 + chartIndex) * (rowCount - 1 - 1);
        levelOffset += count;
        int tickLength = 0;
        int alignCodes[] = ChartProjection.getAxisBounds(chart, 0);
        Point3D screenPoints[] = computePrecision();
        for (int column = 0; column < columnCount; column++) {
            int level = rowCount - 1;
            // Counts consecutive 1 entries from the last row back to row 1, stopping at the first
            // other value by setting row to 0. Example: rowCount 3, entry 1 in row 2 and 0 in row
            // 1 give level 1, so the line spans one level step plus count.
            for (int row = rowCount - 1; row >= 1; row--) {
                if (byteTable[row][column] == 1) {
                    level--;
                } else {
                    row = 0;
                }
            }

            tickLength = (ccfm.getHeight() + labelHeight / 2 + chartIndex) * level;
            tickLength += count;
            // The line starts at the column's projected tick.
            int tickX = (int) ((screenPoints[column].getProjectedX() + screenPoints[column].getProjectedX()) / 2D);
            int tickY = (int) ((screenPoints[column].getProjectedY() + screenPoints[column].getProjectedY()) / 2D);
            int startX = tickX;
            int startY = tickY;
            int endX = tickX;
            int endY = tickY;
            // Codes 42 and 44 draw downward and keep the end 3 pixels inside the chart. Example:
            // bottom 300, offsetY 20 and endY 290 give 310 > 300, so endY becomes 277; other codes
            // draw leftward.
            switch (alignCodes[0]) {
                case 42:
                case 44:
                    endY = tickY + tickLength;
                    if (endY + offsetY < 0) {
                        endY = 3;
                    } else if (endY + offsetY > bottom) {
                        endY = bottom - 3 - offsetY;
                    }
                    break;

                default:
                    endX = tickX - tickLength;
                    if (tickY + offsetX < 0) {
                        startY = 3;
                    } else if (tickY + offsetX > right) {
                        startX = right - 3 - offsetX;
                    }
                    break;
            }
            // An attribute index of -1 draws a plain line; any other index draws with that
            // attribute's line settings.
            if (tmpIndex2 == -1) {
                ColorUtil.drawPlainLine(g, startX, startY, endX, endY, scaleX, scaleY, rotation);
            } else {
                ColorUtil.drawAttrLine(chart.editHelper, tmpIndex2, g, startX, startY, endX, endY, hAlign, rotation, scaleX, scaleY);
            }
        }

        // The closing line after the last column spans all rowCount - 1 levels plus count.
        levelOffset = (ccfm.getHeight() + labelHeight / 2 + chartIndex) * (rowCount - 1);
        levelOffset += count;
        int tickX = (int) ((screenPoints[columnCount].getProjectedX() + screenPoints[columnCount].getProjectedX()) / 2D);
        int tickY = (int) ((screenPoints[columnCount].getProjectedY() + screenPoints[columnCount].getProjectedY()) / 2D);
        int startX = tickX;
        int startY = tickY;
        int endX = tickX;
        int endY = tickY;
        switch (alignCodes[0]) {
            case 42:
            case 44:
                endY = tickY + levelOffset;
                if (endY + offsetY < 0) {
                    endY = 3;
                } else if (endY + offsetY > bottom) {
                    endY = bottom - 3 - offsetY;
                }
                break;

            default:
                endX = tickX - levelOffset;
                if (tickY + offsetX < 0) {
                    startY = 3;
                } else if (tickY + offsetX > right) {
                    startX = right - 3 - offsetX;
                }
                break;
        }
        if (tmpIndex2 == -1) {
            ColorUtil.drawPlainLine(g, startX, startY, endX, endY, scaleX, scaleY, rotation);
        } else {
            ColorUtil.drawAttrLine(chart.editHelper, tmpIndex2, g, startX, startY, endX, endY, hAlign, rotation, scaleX, scaleY);
        }
        if (vscale) {
            g2d.scale(1.0F, 1.0F);
        }
        // Restores the stroke saved on entry, so the line attributes do not reach later drawing.
        g2d.setStroke(oldStroke);
    }
}
