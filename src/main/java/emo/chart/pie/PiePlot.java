/*
 * Lays out, paints and hit-tests a pie series in which some slices, picked by value, by percentage
 * or by position, are merged into one 'other' slice, while the merged slices are stacked as a bar
 * beside the pie and joined to it by two leader lines. loadData drives each pass. refresh splits
 * shown from hidden points and sets angles and bar fractions, buildLabelArrays measures labels,
 * layoutPie sizes the pie and bar, and adjustLabelsForBounds applies explosion. Arcs, leader lines
 * and label positions follow. drawSeries, drawOverlay and indexAtPoint read the geometry this
 * leaves in sliceModel and cache, so they need a completed loadData.
 */
package emo.chart.pie;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.chart.axis.ChartLayout;
import emo.ss.model.format.DCellAttr;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;

import java.lang.reflect.Array;

import unnamed.ArcShape;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.LineShape;
import unnamed.Paint2;
import unnamed.Bounds;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class PiePlot extends PlotSeries {
    Point anchorPoint;
    Point dragPoint;
    /**
     * The largest label height found while building the labels.
     */
    private int labelGap;
    /**
     * Holds the radius, the bar geometry, the shown and hidden lists and the 'other' slice;
     * refresh rebuilds it on every pass.
     */
    private DataSeries sliceModel;
    /**
     * The number of slices drawn in the pie, including the 'other' slice.
     */
    private int secondaryCount;
    /**
     * The number of slices collapsed into the 'other' slice.
     */
    private int otherCount;

    /**
     * Returns a percentage that layoutPie turns into the gap between the pie and the bar. The gap
     * is radius × value / 200, so 100 with a radius of 120 gives 60. The same value also enters
     * the width check that may shrink the radius.
     */
    private int getLabelRadiusGap() {
        return CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -112);
    }

    /**
     * Computes the radius of the pie, the size of the bar holding the 'other' slices and their positions.
     */
    private void layoutPie() {
        // The plot bounds give the starting size. In automatic layout this same rectangle is later
        // resized with setBounds, and the pie centre is then read from it.
        Rectangle bounds = context.getChartArea().getPlotBounds();
        int width = bounds.width;
        int height = bounds.height;
        // Starts from half the shorter side, so the pie fits the plot height and width before the
        // bar is considered.
        int radius = (width <= height ? width : height) / 2;
        float labelPadding = getLabelPadding() / 100.0F;
        float radiusGap = getLabelRadiusGap() / 100.0F;
        // A bar wider than the radius (a padding over 100) first shrinks the radius by that
        // factor; a padding of 150 turns 150 into 100.
        if (labelPadding > 1.0F) {
            radius = (int) (radius / labelPadding);
        }
        // The row is pie (2r), gap (r × gap/2) and bar (r × padding). If it overruns the width,
        // the radius is solved from width / (gap/2 + 2 + padding). For width 400, height 300, gap
        // 100 and padding 75, r = 150 gives 300 + 75 + 112.5 = 487.5 > 400, so r = 400 / 3.25 =
        // 123.
        if (radius * 2 + radius * radiusGap / 2.0F + radius * labelPadding > width) {
            radius = (int) (width / (radiusGap / 2.0F + 2.0F + labelPadding));
        }
        // Room for labels. When the radius is more than 1.5 label heights it loses one label
        // height; otherwise it drops to a third. A labelGap of 20 takes 123 to 103, but a labelGap
        // of 90 takes it to 41. loadData sets labelGap to 0 when labels must not affect the size.
        if (labelGap > 0) {
            if (radius > labelGap * 3 / 2) {
                radius -= labelGap;
            } else {
                radius /= 3;
            }
            // The label reduction is floored at an eighth of the smaller context dimension, and
            // never below 5. A 400 × 300 context keeps the radius at 37 or more.
            int minSize = Math.min(context.getHeight(), context.getWidth());
            if (radius < minSize / 8) {
                if (minSize / 8 < 5) {
                    radius = 5;
                } else {
                    radius = minSize / 8;
                }
            }
        }
        // A final floor keeps the radius at 3 or more whether or not labels were considered.
        if (radius <= 3) {
            radius = 3;
        }
        sliceModel.radius = radius;
        // Derived sizes for r = 123, gap 100 and padding 75 are a gap of 61, a bar width of
        // round(92.25) = 92 and a stack height of 184.5. stackHeight is the bar's full height,
        // centred on the pie's centre line.
        sliceModel.gap = (int) (sliceModel.radius * radiusGap / 2.0F);
        sliceModel.barWidth = Math.round(radius * labelPadding);
        cache.stackHeight = radius * 2 * labelPadding;
        // In automatic layout (sub index 1 and no manual layout) the plot area is shrunk to
        // exactly pie + gap + bar wide and to the taller of pie and bar high. It is then moved by
        // half the freed space on each axis, so it stays centred. With r = 123 the area is 92 +
        // 246 + 61 = 399 wide by 246 high.
        if (CellAttrUtil.nextSubIndex(context.editHelper, context.chartIndex) == 1) {
            ChartLayout chartArea = context.getChartArea();
            if (!chartArea.isManualLayout()) {
                int pieWidth = sliceModel.radius * 2 + sliceModel.gap;
                int areaWidth = sliceModel.barWidth + pieWidth;
                int areaHeight = sliceModel.radius * 2;
                if ((int) cache.stackHeight > areaHeight) {
                    areaHeight = (int) cache.stackHeight;
                }
                int marginX = (bounds.width - areaWidth) / 2;
                int marginY = (bounds.height - areaHeight) / 2;
                bounds.setBounds(bounds.x, bounds.y, areaWidth, areaHeight);
                chartArea.setX(marginX + chartArea.getX());
                chartArea.setY(chartArea.getY() + marginY);
                chartArea.setWidth(areaWidth);
                chartArea.setHeight(areaHeight);
            }
        }
        // cache.width and cache.height hold the pie centre here, not a size: one radius plus one
        // unit right of the plot's left edge, and halfway down. The bar's left edge sits gap +
        // radius to the right of that centre, and its vertical middle is level with it.
        cache.width = bounds.x + sliceModel.radius + 1;
        cache.height = bounds.y + bounds.height / 2;
        sliceModel.barX = cache.width + sliceModel.gap + sliceModel.radius;
        sliceModel.barY = cache.height;
        // x and y walk down the bar from its top edge, and each hidden point takes the next
        // segment in point order.
        double x = sliceModel.barX;
        double y = sliceModel.barY - cache.stackHeight / 2.0;
        for (int i = 0; i < cache.getPointCount(); i++) {
            if (cache.points[i].enabled) {
                // Shown slices start at the pie centre; adjustLabelsForBounds later moves the
                // exploded ones.
                cache.points[i].originX = cache.width;
                cache.points[i].originY = cache.height;
            } else {
                // hidden slices are stacked in the bar beside the pie
                cache.points[i].barX = x;
                cache.points[i].barY = y;
                cache.points[i].barWidth = sliceModel.barWidth;
                // Bar heights use the fractions that refresh assigns to hidden slices as
                // shares of the hidden total, so they stack down from the bar top to fill
                // stackHeight.
                cache.points[i].barHeight = cache.points[i].percent * cache.stackHeight;
                y += cache.points[i].barHeight;
            }
        }
        // The 'other' slice also starts at the centre, and only adjustLabelsForBounds moves it
        // before computeLeaderLines and the arc built in loadData read it.
        sliceModel.origin.originX = cache.width;
        sliceModel.origin.originY = cache.height;
    }

    /**
     * Moves exploded slices so that they stay inside the model bounds.
     */
    private void adjustLabelsForBounds() {
        int seriesExplosion = context.placeBlock(!isPrimaryDirection());
        if (seriesExplosion < 0) {
            seriesExplosion = 0;
        }
        // baseOffset = e/(e+100) × radius for the series explosion e. The drawn radius is scaled
        // by (radius − baseOffset)/radius, so an exploded slice still fits the original circle.
        // With e = 25 and radius 100 this gives a baseOffset of 20 and a radiusScale of 0.8.
        int baseOffset = (int) (seriesExplosion * 1.0 / (seriesExplosion + 100) * sliceModel.radius);
        float radiusScale = (float) (sliceModel.radius - baseOffset) / sliceModel.radius;
        // The angle walk starts at the first primary item's start angle (set by refresh) and
        // decreases by each shown span, in the same order and direction refresh used. With no
        // primary items it starts at 0.
        double startAngle = sliceModel.primaryItems != null && sliceModel.primaryItems.length > 0
                ? sliceModel.primaryItems[0].startAngle : 0.0;
        // The chart area's top-left is added to the arc bounds before the 3-unit margin test
        // against the model size.
        ChartLayout chartArea = context.getChartArea();
        int left = chartArea.getX();
        int top = chartArea.getY();
        int modelWidth = context.getModelWidth();
        int modelHeight = context.getModelHeight();
        ArcShape arc = new ArcShape.ArcShapeImpl();
        for (int i = 0; i < cache.getPointCount(); i++) {
            double span = cache.points[i].percent * 360.0;
            boolean shown = cache.points[i].enabled;
            // Per-slice explosion is keyed as (firstPoint << 16) + index. The value −1 means not
            // set and takes baseOffset. A positive value counts relative to the series value, and
            // 0 leaves the slice at the centre. With e = 25, radius 100 and scale 0.8, a stored 50
            // gives (50 − 25)/100 × 100 × 0.8 + 20 = 40.
            int offset = context.getStyleValue((firstPoint << 16) + i, !isPrimaryDirection());
            if (shown) {
                // This is the mid-angle in radians, with the start angle negated before half the
                // span is added. A start of 36 and a span of 72 give 0, so the offset goes
                // straight along +x.
                double angle = (-startAngle + span / 2.0) * 3.141592653589793 / 180.0;
                if (offset == -1) {
                    offset = baseOffset;
                } else if (offset > 0) {
                    offset = (int) ((offset * 1.0F - seriesExplosion) / 100.0F * sliceModel.radius * radiusScale)
                            + baseOffset;
                }
                double trigX = offset * Math.cos(angle);
                double trigY = offset * Math.sin(angle);
                cache.points[i].originX = (float) (trigX + cache.width);
                cache.points[i].originY = (float) (cache.height + trigY);
                // Only exploded slices are checked. The arc at the scaled radius around the moved
                // centre gives bounds, and any part within 3 units of a model edge produces a
                // shift, which is negative past the left or top.
                if (offset > 0) {
                    arc.setArc(cache.points[i].originX - sliceModel.radius * radiusScale,
                            cache.points[i].originY - sliceModel.radius * radiusScale,
                            sliceModel.radius * radiusScale * 2.0F, sliceModel.radius * radiusScale * 2.0F,
                            startAngle, -span, 2);
                    Bounds bounds = arc.getBounds2D();
                    double boundsLeft = left + bounds.getX();
                    double boundsTop = top + bounds.getY();
                    double boundsRight = boundsLeft + bounds.getWidth();
                    double boundsBottom = boundsTop + bounds.getHeight();
                    double shiftY = 0.0;
                    double shiftX;
                    if (boundsLeft < 3.0) {
                        shiftX = boundsLeft - 3.0;
                    } else if (boundsRight > modelWidth - 3) {
                        shiftX = boundsRight - modelWidth + 3.0;
                    } else {
                        shiftX = 0.0;
                    }
                    if (boundsTop < 3.0) {
                        shiftY = boundsTop - 3.0;
                    } else if (boundsBottom > modelHeight - 3) {
                        shiftY = boundsBottom - modelHeight + 3.0;
                    }
                    // tan is infinite or NaN for a vertical direction; in that case only the axis
                    // being corrected moves.
                    boolean inverse = Double.isInfinite(Math.tan(angle)) || Double.isNaN(Math.tan(angle));
                    // The larger overshoot decides. The centre moves back by it on that axis and
                    // by the matching amount on the other axis (shift × tan, or shift / tan), so
                    // the slice slides back along its explosion line rather than sideways.
                    if (Math.abs(shiftX) >= Math.abs(shiftY)) {
                        cache.points[i].originX = (float) (cache.points[i].originX - shiftX);
                        if (!inverse) {
                            cache.points[i].originY = (float) (cache.points[i].originY - shiftX * Math.tan(angle));
                        }
                    } else {
                        cache.points[i].originY = (float) (cache.points[i].originY - shiftY);
                        if (!inverse && Math.tan(angle) != 0.0) {
                            cache.points[i].originX = (float) (cache.points[i].originX - shiftY / Math.tan(angle));
                        }
                    }
                }
                // Only shown slices advance the angle, because hidden ones are not part of the
                // pie.
                startAngle -= span;
            }
        }
        // the 'other' slice
        double span = sliceModel.origin.percent * 360.0;
        double angle = (-sliceModel.origin.startAngle + span / 2.0) * 3.141592653589793 / 180.0;
        // The 'other' slice is keyed one past the last point. Unlike the loop above, a
        // non-positive stored value other than −1 replaces the base offset outright, so 0 keeps it
        // at the centre, and only a positive result runs the edge check.
        int offset = context.getStyleValue((firstPoint << 16) + cache.getPointCount(), !isPrimaryDirection());
        int otherOffset = baseOffset;
        if (offset != -1) {
            if (offset > 0) {
                otherOffset += (int) ((offset * 1.0F - seriesExplosion) / 100.0F * sliceModel.radius * radiusScale);
            } else {
                otherOffset = offset;
            }
        }
        double trigX = otherOffset * Math.cos(angle);
        double trigY = otherOffset * Math.sin(angle);
        sliceModel.origin.originX = (float) (trigX + cache.width);
        sliceModel.origin.originY = (float) (cache.height + trigY);
        // The edge correction matches the one for shown slices, but uses the 'other' slice's own
        // start angle.
        if (otherOffset > 0) {
            arc.setArc(sliceModel.origin.originX - sliceModel.radius * radiusScale,
                    sliceModel.origin.originY - sliceModel.radius * radiusScale,
                    sliceModel.radius * radiusScale * 2.0F, sliceModel.radius * radiusScale * 2.0F,
                    sliceModel.origin.startAngle, -span, 2);
            Bounds bounds = arc.getBounds2D();
            double boundsLeft = left + bounds.getX();
            double boundsTop = top + bounds.getY();
            double boundsRight = boundsLeft + bounds.getWidth();
            double boundsBottom = boundsTop + bounds.getHeight();
            double shiftY = 0.0;
            double shiftX;
            if (boundsLeft < 3.0) {
                shiftX = boundsLeft - 3.0;
            } else if (boundsRight > modelWidth - 3) {
                shiftX = boundsRight - modelWidth + 3.0;
            } else {
                shiftX = 0.0;
            }
            if (boundsTop < 3.0) {
                shiftY = boundsTop - 3.0;
            } else if (boundsBottom > modelHeight - 3) {
                shiftY = boundsBottom - modelHeight + 3.0;
            }
            boolean inverse = Double.isInfinite(Math.tan(angle)) || Double.isNaN(Math.tan(angle));
            if (Math.abs(shiftX) >= Math.abs(shiftY)) {
                sliceModel.origin.originX = (float) (sliceModel.origin.originX - shiftX);
                if (!inverse) {
                    sliceModel.origin.originY = (float) (sliceModel.origin.originY - shiftX * Math.tan(angle));
                }
            } else {
                sliceModel.origin.originY = (float) (sliceModel.origin.originY - shiftY);
                if (!inverse && Math.tan(angle) != 0.0) {
                    sliceModel.origin.originX = (float) (sliceModel.origin.originX - shiftY / Math.tan(angle));
                }
            }
        }
        // Any positive explosion shrinks the stored radius by radiusScale, and loadData then uses
        // it for every arc and handle; 100 becomes 80. The offsets above were computed with the
        // unshrunk radius.
        if (radiusScale < 1.0F) {
            sliceModel.radius = (int) (sliceModel.radius * radiusScale);
        }
    }

    /**
     * Computes the leader lines joining the 'other' slice to the bar of hidden slices.
     */
    private void computeLeaderLines() {
        // The inputs are r, the pie radius; l, half the bar height; (cx, cy), the 'other' slice's
        // centre; and (x, y), the middle of the bar's left edge as layoutPie set it.
        double r = sliceModel.radius;
        double l = cache.stackHeight / 2.0;
        double cx = sliceModel.origin.originX;
        double cy = sliceModel.origin.originY;
        double x = sliceModel.barX;
        double y = sliceModel.barY;
        double dx = x - cx;
        double dy = y - cy;
        double dr = r - l;
        double tangent = 0.0;
        // tangent is tan(θ/2) for a root θ of dx·cos θ + dy·sin θ = r − l, found with the
        // half-angle substitution. slopeAngle = 2·atan(tangent) turns it back into θ in degrees.
        // When dx + r − l is 0 the guard leaves tangent at 0, so θ is 0.
        if (dr + dx != 0.0) {
            tangent = (Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0) - Math.pow(dr, 2.0)) + dy) / (dx + dr);
        }
        double slopeAngle = Math.toDegrees(Math.atan(tangent)) * 2.0;
        // refresh sets the 'other' start angle to half its span normally, but to the full
        // span when it is the only shown slice. Halving it in that case gives the same edge
        // reference as the usual case.
        double pieAngle = sliceModel.origin.startAngle;
        if (cache.getPointCount() == 1 || sliceModel.getPrimaryItemCount() == 1) {
            pieAngle = sliceModel.origin.startAngle / 2.0;
        }
        // cX is the x of the circle point at pieAngle. The θ point is compared with it to choose
        // between the two ways of starting the lines.
        double cX = cx + Math.cos(Math.toRadians(pieAngle)) * r;
        // When the 'other' arc reaches past the bar's right edge, both lines end on that right
        // edge; otherwise they end on the bar's left edge.
        Bounds bounds = sliceModel.origin.majorTicks.getBounds2D();
        int xPoint;
        if (bounds.getX() + bounds.getWidth() > sliceModel.barX + sliceModel.barWidth) {
            xPoint = sliceModel.barWidth;
        } else {
            xPoint = 0;
        }
        // If the θ point lies further toward the bar than cX, the lines start at θ mirrored above
        // and below the centre. The start with the larger y joins the bar's bottom corner (y + l)
        // in labelShape, and the other joins the top corner (y − l) in frameShape.
        if (Math.cos(Math.toRadians(slopeAngle)) * r + cx > cX) {
            double lowY = cy + Math.sin(Math.toRadians(slopeAngle)) * r;
            double highY = cy - Math.sin(Math.toRadians(slopeAngle)) * r;
            if (lowY > highY) {
                sliceModel.labelShape = new LineShape.LineShapeImpl(Math.cos(Math.toRadians(slopeAngle)) * r + cx, lowY,
                        xPoint + x, y + l);
                sliceModel.frameShape = new LineShape.LineShapeImpl(Math.cos(Math.toRadians(slopeAngle)) * r + cx, highY,
                        x + xPoint, y - l);
            } else {
                sliceModel.labelShape = new LineShape.LineShapeImpl(cx + Math.cos(Math.toRadians(slopeAngle)) * r, highY,
                        x + xPoint, y + l);
                sliceModel.frameShape = new LineShape.LineShapeImpl(Math.cos(Math.toRadians(slopeAngle)) * r + cx, lowY,
                        xPoint + x, y - l);
            }
        } else {
            // Otherwise the lines start at the two ends of the 'other' arc, pieAngle and pieAngle
            // minus its span (36 and −36 for a 72-degree slice). The comparison of cY with cYs
            // picks which y goes to the line ending at the bar's top.
            double cY = cy + Math.sin(Math.toRadians(pieAngle)) * r;
            double angleEndSplit = pieAngle - sliceModel.origin.percent * 360.0;
            double cXs = Math.cos(Math.toRadians(angleEndSplit)) * r + cx;
            double cYs = Math.sin(Math.toRadians(angleEndSplit)) * r + cy;
            double dxs = x - cXs;
            double dys = y - cYs;
            if (l - dxs != 0.0) {
                double pow = Math.pow(dxs, 2.0);
                tangent = (-dys + Math.sqrt(Math.pow(dys, 2.0) + pow - Math.pow(l, 2.0))) / (l - dxs);
            }
            double slopeAngleEndSplit = Math.toDegrees(Math.atan(tangent)) * 2.0;
            if (cY > cYs) {
                sliceModel.frameShape = new LineShape.LineShapeImpl(cXs, cYs, xPoint + x, y - l);
                sliceModel.labelShape = new LineShape.LineShapeImpl(cX, cY, x + xPoint, y + l);
            } else {
                sliceModel.frameShape = new LineShape.LineShapeImpl(cXs, cY, x + xPoint, y - l);
                sliceModel.labelShape = new LineShape.LineShapeImpl(cX, cYs, x + xPoint, y + l);
            }
        }
    }

    /**
     * Returns how slices are chosen for the 'other' slice: 1 by value, 2 by percentage, otherwise by position.
     */
    private int getLabelDistance() {
        return CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -114);
    }

    /**
     * Returns the number of trailing slices that go into the 'other' slice when splitting by position.
     */
    private int getShownSliceCount() {
        int count = CellAttrUtil.lookupAttrNoCreate(context.editHelper, context.chartIndex, 196608,
                !isPrimaryDirection() ? 16418 : 16419);
        // A stored count of −1 means unset and gives a third of the points rounded up: 7 points
        // give 3, 6 give 2. A value below 0 or above the point count is replaced by the count, and
        // 0 merges nothing.
        if (count == -1) {
            int size = cache.getPointCount();
            if (size % 3 == 0) {
                count = size / 3;
            } else {
                count = size / 3 + 1;
            }
        } else if (count < 0 || count > cache.getPointCount()) {
            count = cache.getPointCount();
        }
        return count;
    }

    private double getCutoffValue() {
        Double cutoff = CellAttrUtil.getDoubleOther(context.editHelper, context.chartIndex, 196608,
                !isPrimaryDirection() ? 32683 : 32682);
        // Without a stored value the cutoff is a tenth of the series total (as
        // PiePlot2.getSplitValue); a total of 250 gives 25.
        return cutoff == null ? this.total / 10.0 : cutoff.doubleValue();
    }

    private int getCutoffPercent() {
        int cutoff = CellAttrUtil.lookupAttrNoCreate(context.editHelper, context.chartIndex, 196608,
                !isPrimaryDirection() ? 16420 : 16421);
        // Unset (−1) means 10. refresh compares it as a fraction, so slices below 0.10 of the pie
        // go into 'other'.
        return cutoff == -1 ? 10 : cutoff;
    }

    /**
     * Returns the percentage of the radius used for the bar. layoutPie makes the bar width radius
     * × value / 100 and its height twice that.
     */
    private int getLabelPadding() {
        return CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -113);
    }

    @Override
    public double valueAt(int i, double[] dataArr) {
        // Any index at or past the end of the data resolves to the base value, which is the
        // 'other' slice's value.
        return i < dataArr.length ? dataArr[i] : getBaseValue();
    }

    /**
     * Gets the data index at a specific point in the pie.
     */
    @Override
    public int indexAtPoint(int dvIndex, Point windowPt, float logicalRatioX, float logicalRatioY) {
        // Returns 0 when nothing is hit. A hit returns an encoded index, (firstPoint + 1) << 16,
        // plus point + 1 when a single point is targeted.
        int indx = 0;
        if (noPoints) {
            indx = 0;
        } else {
            Rectangle hr = new Rectangle();
            ArcShape arc = new ArcShape.ArcShapeImpl();
            LineShape lineHlp = new LineShape.LineShapeImpl();
            int pieIndx = getSelectedSeries();
            int sliceIndex = getSelectedPoint(pieIndx);
            boolean found = false;
            // tipStr is a shared buffer from ColorUtil, so each use clears it first.
            StringBuffer tipStr = ColorUtil.textBuffer;
            // The selected slice's label is tested first. Its rectangle is scaled in position only
            // and moved 4 units up and left, and a selected index equal to the point count means
            // the 'other' slice.
            if (sliceIndex != -1) {
                ChartElement slice;
                if (sliceIndex != cache.getPointCount()) {
                    slice = cache.points[sliceIndex];
                } else {
                    slice = sliceModel.origin;
                }
                Rectangle labelBnds = slice.labelBounds[0];
                hr.setBounds((int) (labelBnds.x * logicalRatioX) - 4, (int) (labelBnds.y * logicalRatioY) - 4,
                        labelBnds.width, labelBnds.height);
                if (slice.enabled && hr.contains(windowPt)) {
                    indx = context.getDataIndex();
                    found = true;
                    tipStr.setLength(0);
                    // The tip for 'other' is its value followed by its share rounded to a whole
                    // percent; a percent of 0.237 and a value of 12.5 give "12.5 (24%)". Ordinary
                    // slices show only their stored integer percent.
                    if (sliceIndex == cache.getPointCount()) {
                        tipStr.append(Math.round(slice.percent * 100.0));
                        String percent = tipStr.toString();
                        tipStr.setLength(0);
                        tipStr.append(slice.value);
                        tipStr.append(" (");
                        tipStr.append(percent);
                        tipStr.append("%)");
                        context.setPieTip(tipStr.toString());
                        context.setTipInPointOrLine(true);
                    } else {
                        tipStr.append("(");
                        tipStr.append(percents[sliceIndex]);
                        tipStr.append("%)");
                        context.setPieTip(tipStr.toString());
                        context.setTipInPointOrLine(false);
                    }
                }
            }
            if (!found) {
                int total = cache.getPointCount();
                int i = 0;
                boolean others = false;
                // Each point is then tried in order: shown slices against their arc scaled to
                // window units, and hidden ones against their bar segment. For hidden points,
                // percent is the bar fraction that refresh set, so the 2-degree test applies to
                // that fraction.
                while (i < cache.getPointCount()) {
                    if (cache.points[i].enabled) {
                        ArcShape as = cache.points[i].majorTicks;
                        arc.setArc(as.getX() * logicalRatioX, as.getY() * logicalRatioY, as.getWidth() * logicalRatioX,
                                as.getHeight() * logicalRatioY, as.getAngleStart(), as.getAngleExtent(), 2);
                    }
                    boolean contains;
                    if (cache.points[i].percent * 360.0 >= 2.0) {
                        if (cache.points[i].enabled) {
                            contains = arc.contains(windowPt);
                        } else {
                            Rectangle bnds = cache.points[i].barBounds;
                            hr.setBounds((int) (bnds.x * logicalRatioX), (int) (bnds.y * logicalRatioY),
                                    (int) (bnds.width * logicalRatioX), (int) (bnds.height * logicalRatioY));
                            contains = hr.contains(windowPt);
                            if (contains) {
                                others = true;
                            }
                        }
                    } else {
                        // slices too thin to hit are tested against their line
                        LineShape ls = cache.points[i].style;
                        lineHlp.setLine(ls.getX1() * logicalRatioX, ls.getY1() * logicalRatioY,
                                ls.getX2() * logicalRatioX, logicalRatioY * ls.getY2());
                        contains = ColorUtil.containsPoint(lineHlp, windowPt.x, windowPt.y);
                    }
                    if (!contains) {
                        i++;
                        continue;
                    }
                    // When dvIndex is neither 0 nor 2, or when this series is the selected one and
                    // dvIndex is 0, the point is returned as ((firstPoint + 1) << 16) + i + 1;
                    // otherwise only the series part is returned. With firstPoint 2 and i 3 this
                    // gives (3 << 16) + 4 = 196612. The + binds tighter than <<.
                    indx = dvIndex != 0 && dvIndex != 2 ? (firstPoint + 1 << 16) + i + 1
                            : pieIndx == firstPoint && dvIndex == 0 ? (firstPoint + 1 << 16) + i + 1
                            : firstPoint + 1 << 16;
                    tipStr.setLength(0);
                    tipStr.append("(");
                    tipStr.append(percents[i]);
                    tipStr.append("%)");
                    context.setPieTip(tipStr.toString());
                    context.setTipInPointOrLine(false);
                    // Unless dvIndex is 1, a pie slice hit records its scaled arc and encoded
                    // index for highlighting; a bar hit clears the arc instead.
                    if (!others && dvIndex != 1) {
                        context.setArc(arc);
                        context.setPieDataIndex(i + (firstPoint + 1 << 16) + 1);
                    }
                    if (others) {
                        context.setArc(null);
                    }
                    found = true;
                    break;
                }
                if (!found) {
                    // When nothing else matched, the 'other' slice is tried. It takes the slot
                    // after the last point, pointCount + 1 in the encoding.
                    ArcShape as = sliceModel.origin.majorTicks;
                    arc.setArc(as.getX() * logicalRatioX, as.getY() * logicalRatioY, as.getWidth() * logicalRatioX,
                            as.getHeight() * logicalRatioY, as.getAngleStart(), as.getAngleExtent(), 2);
                    boolean hit;
                    // A thin 'other' slice, under 2 degrees by both its percent and its arc
                    // extent, is tested against its line instead of its arc.
                    if (!(sliceModel.origin.percent * 360.0 >= 2.0) && !(as.getAngleExtent() >= 2.0)) {
                        LineShape ls = sliceModel.origin.style;
                        lineHlp.setLine(ls.getX1() * logicalRatioX, ls.getY1() * logicalRatioY,
                                ls.getX2() * logicalRatioX, logicalRatioY * ls.getY2());
                        hit = ColorUtil.containsPoint(lineHlp, windowPt.x, windowPt.y);
                    } else {
                        hit = arc.contains(windowPt);
                    }
                    if (hit) {
                        tipStr.setLength(0);
                        tipStr.append(Math.round(sliceModel.origin.percent * 100.0));
                        String percent = tipStr.toString();
                        tipStr.setLength(0);
                        tipStr.append(sliceModel.origin.value);
                        tipStr.append(" (");
                        tipStr.append(percent);
                        tipStr.append("%)");
                        context.setPieTip(tipStr.toString());
                        context.setTipInPointOrLine(true);
                        if (dvIndex != 1) {
                            context.setArc(arc);
                            context.setPieDataIndex((firstPoint + 1 << 16) + total + 1);
                        }
                        return dvIndex != 0 && dvIndex != 2 ? (firstPoint + 1 << 16) + total + 1
                                : pieIndx == firstPoint && dvIndex == 0 ? (firstPoint + 1 << 16) + total + 1
                                : firstPoint + 1 << 16;
                    }
                }
                return indx;
            }
        }
        return indx;
    }

    /**
     * Formats the label text for the given point.
     */
    @Override
    protected String getSeriesText(int seriesIndex, int format, boolean rawValue, boolean abbrev) {
        // Label attributes cascade point → series → chart. idx takes the point entry, else the
        // series one (pntIdx), else the chart one (txtIdx).
        int txtIdx = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, 31);
        int pntIdx = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
                firstPoint, 31);
        int idx = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
                (firstPoint << 16) + format, 31);
        if (idx == -1) {
            if (pntIdx == -1) {
                idx = txtIdx;
            } else {
                idx = pntIdx;
            }
        }
        // The series-level label text replaces the chart-level one when present.
        String seriesTip = txtIdx == -1 ? null
                : CellAttrUtil.readSharedString(context.editHelper, 268435491, txtIdx, 125);
        String[] categories = context.setHeight2(firstPoint);
        double[] sliceVals = context.getSeriesValues(firstPoint);
        String scrtxt = context.resolveSeriesName(firstPoint, 0, false, true);
        String sertxt;
        if (pntIdx == -1) {
            sertxt = null;
        } else {
            sertxt = CellAttrUtil.readSharedString(context.editHelper, 268435491, pntIdx, 125);
        }
        if (sertxt == null) {
            sertxt = seriesTip;
        }
        int invalidGap = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
                firstPoint, 25);
        boolean isPieColor = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
                655360, firstPoint, -175) == 1;
        boolean isAxisyFormat = !isPrimaryDirection();
        boolean forceDcell = context.hasSeriesData();
        String[] rawcats = context.getFormatCategoryLabels() == null ? null : context.getFormatCategoryLabels()[0];
        String[] pureCats = context.getCategoryLabels() == null ? null : context.getCategoryLabels()[0];
        double percentage = 0.0;
        String numFmtString;
        int fontIdx;
        // The number format comes from the series' own number attribute, unless it is absent or
        // isPieColor is set. In that case the source cells' format is used, or general (0, null)
        // when there is none.
        if (!isPieColor && invalidGap != -1) {
            fontIdx = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, invalidGap, -260);
            numFmtString = CellAttrUtil.readSharedString(context.editHelper, 268435485, invalidGap, 124);
        } else {
            DCellAttr numberAttr = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true,
                    isAxisyFormat, firstPoint, true);
            if (numberAttr != null) {
                fontIdx = numberAttr.numberIndex;
                numFmtString = numberAttr.numberFormat;
            } else {
                fontIdx = 0;
                numFmtString = null;
            }
        }
        int control = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, 31, -134);
        int showFlag = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 655360,
                firstPoint, 31, -134);
        // Series flags take the chart flags when their bit 6 is clear. Bit 3 set clears isPieColor
        // before it feeds resolveBoolean.
        if ((showFlag >> 6 & 1) == 0) {
            showFlag |= control;
        }
        if ((showFlag >> 3 & 1) == 1) {
            isPieColor = false;
        }
        // td is the point key, (firstPoint << 16) + format, used for every point-level lookup
        // below.
        int td = (firstPoint << 16) + format;
        int numberIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
                td, 25);
        if (numberIndex == -1) {
            numberIndex = invalidGap;
        }
        // A point-level number attribute, when it differs from the series one, replaces the series
        // format.
        if (numberIndex != invalidGap) {
            fontIdx = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, numberIndex, -260);
            numFmtString = CellAttrUtil.readSharedString(context.editHelper, 268435485, numberIndex, 124);
        }
        int textIdx = idx == pntIdx ? showFlag
                : CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 327680, td, 31,
                -134);
        boolean showVPos = resolveBoolean(td, isPieColor);
        int refAttr = combineFlags(control, showFlag, textIdx);
        // When any of the low six bits of the combined flags is set together with bit 3, a point
        // without its own number format is shown as a whole percentage (index 6, "0%"). Both
        // showVPos and forceDcell are then forced on.
        if ((refAttr & 0x3f) != 0 && (refAttr >> 3 & 1) == 1) {
            if (numberIndex == -1) {
                fontIdx = 6;
                numFmtString = "0%";
            }
            showVPos = true;
            forceDcell = true;
        }
        String text;
        // The last label slot belongs to the 'other' slice, and its percentage sums the last
        // otherCount entries. With a custom percentage format (index 6 but not "0%") it sums raw
        // fractions. Otherwise it sums integer percents reordered with hidden points last: enabled
        // [yes, no, yes, no] with percents [40, 10, 35, 15] reorder to [40, 35, 10, 15], and two
        // hidden give 0.15 + 0.10 = 0.25.
        if (format == labelBounds[0].length - 1) {
            int matchLength = percents.length - 1;
            if (fontIdx == 6 && !numFmtString.equals("0%")) {
                percentage = 0.0;
                for (int i = matchLength; i > matchLength - otherCount; i--) {
                    percentage += cache.points[i].percent;
                }
            } else {
                int startSlice = cache.getPointCount();
                int[] ordered = new int[percents.length];
                int branch = startSlice - sliceModel.getSecondaryItemCount();
                int j = 0;
                for (int i = 0; i < startSlice; i++) {
                    if (!cache.points[i].enabled) {
                        ordered[branch + j] = percents[i];
                        j++;
                    } else {
                        ordered[i - j] = percents[i];
                    }
                }
                for (int i = matchLength; i > matchLength - otherCount; i--) {
                    percentage += ordered[i] / 100.0;
                }
            }
            double value = sliceModel.origin.value;
            // The value uses the resolved number format when neither forceDcell nor showVPos is
            // set, or when rawValue is false. A raw request with either flag set uses general
            // format (0, null).
            StringBuffer buffer = buildLabel(td, idx, scrtxt,
                    !forceDcell && !showVPos ? formatValue(value, fontIdx, numFmtString)
                            : !rawValue ? formatValue(value, fontIdx, numFmtString) : formatValue(value, 0, null),
                    null, sertxt, sliceModel.origin.value, percentage, null, true, fontIdx, numFmtString, refAttr,
                    showVPos, forceDcell, abbrev);
            text = buffer == null ? null : buffer.toString();
        } else {
            String category;
            // With no flags forced, the category text is the plain category run through the number
            // format; otherwise it is the preformatted category. An index past either array gives
            // an empty string.
            if (!forceDcell && !showVPos) {
                if (pureCats != null && format < pureCats.length) {
                    String pureCat = pureCats[format];
                    category = pureCat != null ? formatText(pureCat, fontIdx, numFmtString) : "";
                } else {
                    category = "";
                }
            } else {
                category = rawcats != null && format < rawcats.length ? rawcats[format] : "";
            }
            String pointText = categories != null && format < categories.length ? categories[format] : null;
            // The slice share is the exact fraction under a custom percentage format, otherwise
            // the stored whole percent / 100, so 35 gives 0.35. Non-finite values are shown as 0.
            double slicePercentage = fontIdx == 6 && !numFmtString.equals("0%") ? cache.points[format].percent
                    : percents[format] / 100.0;
            double value = sliceVals[format];
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                value = 0.0;
            }
            int labelIdx = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
                    td, 31);
            if (labelIdx == -1) {
                if (pntIdx == -1) {
                    labelIdx = txtIdx;
                } else {
                    labelIdx = pntIdx;
                }
            }
            StringBuffer buffer = buildLabel(td, labelIdx, scrtxt, pointText, category, sertxt, value, slicePercentage,
                    null, false, fontIdx, numFmtString, refAttr, showVPos, forceDcell, abbrev);
            text = buffer == null ? null : buffer.toString();
        }
        return text;
    }

    @Override
    public void refresh() {
        // super.refresh fills cache. Everything below rebuilds sliceModel from scratch on each
        // call, so the split and the angles follow the current settings.
        super.refresh();
        if (cache != null) {
            sliceModel = new DataSeries();
            sliceModel.origin = new RectElement();
            int seriesSize = cache.getPointCount();
            // merge the selected slices into the 'other' slice
            switch (getLabelDistance()) {
                case 1: {
                    // In value mode, points whose source value is below the cutoff are merged. A
                    // NaN cutoff becomes 3, and NaN, infinite or missing source values count as 0,
                    // so they merge whenever the cutoff is positive.
                    double maxCut = getCutoffValue();
                    if (Double.isNaN(maxCut)) {
                        maxCut = 3.0;
                    }
                    double[] origValues = context.getSeriesValues(pointIndices[0]);
                    // total is the longest fractional tail among the merged values, counted from
                    // the decimal point inclusive, so "2.5" gives 2. Merged values are summed
                    // after scaling by 10^total and divided back afterwards; 2.5 and 1.25 use
                    // 10^3.
                    int total = 0;
                    for (int i = 0; i < seriesSize; i++) {
                        double size = origValues[i];
                        if (Double.isNaN(size) || Double.isInfinite(size) || size == missingValue) {
                            size = 0.0;
                        }
                        if (size < maxCut) {
                            String s = String.valueOf(cache.points[i].value);
                            int k = s.indexOf('.');
                            if (k != -1) {
                                int temptotal = s.substring(k).length();
                                if (total <= temptotal) {
                                    total = temptotal;
                                }
                            }
                        }
                    }
                    boolean first = true;
                    for (int i = 0; i < seriesSize; i++) {
                        double size = origValues[i];
                        if (Double.isNaN(size) || Double.isInfinite(size) || size == missingValue) {
                            size = 0.0;
                        }
                        if (size < maxCut) {
                            if (first) {
                                sliceModel.origin.startAngle = cache.points[i].startAngle;
                                first = false;
                            }
                            // Merged points are disabled, and their whole-pie percents are added
                            // into the 'other' slice before refresh later rewrites them as bar
                            // fractions.
                            cache.points[i].enabled = false;
                            sliceModel.origin.percent += cache.points[i].percent;
                            sliceModel.origin.value += cache.points[i].value * Math.pow(10.0, total);
                        }
                    }
                    sliceModel.origin.value /= Math.pow(10.0, total);
                    break;
                }
                case 2: {
                    // Percentage mode compares each point's share with the cutoff fraction; for a
                    // cutoff of 10 (0.10), a slice at 0.08 merges and one at exactly 0.10 stays.
                    float percent = getCutoffPercent() / 100.0F;
                    int place = 0;
                    for (int i = 0; i < seriesSize; i++) {
                        if (cache.points[i].percent < percent) {
                            String s = String.valueOf(cache.points[i].value);
                            int k = s.indexOf('.');
                            if (k != -1) {
                                int temptotal = s.substring(k).length();
                                if (place <= temptotal) {
                                    place = temptotal;
                                }
                            }
                        }
                    }
                    boolean first = true;
                    for (int i = 0; i < seriesSize; i++) {
                        if (i >= 0 && cache.points[i].percent < percent) {
                            if (first) {
                                sliceModel.origin.startAngle = cache.points[i].startAngle;
                                first = false;
                            }
                            cache.points[i].enabled = false;
                            sliceModel.origin.percent += cache.points[i].percent;
                            sliceModel.origin.value += cache.points[i].value * Math.pow(10.0, place);
                        }
                    }
                    sliceModel.origin.value /= Math.pow(10.0, place);
                    break;
                }
                default: {
                    // Position mode merges the last cutoffCount points. getShownSliceCount keeps
                    // the count within the point count, so index is never negative, and 0 merges
                    // none.
                    int cutoffCount = getShownSliceCount();
                    if (cutoffCount > 0) {
                        int index = seriesSize - cutoffCount;
                        int temptotal = 0;
                        for (int i = index; i < seriesSize; i++) {
                            if (i >= 0) {
                                String s = String.valueOf(cache.points[i].value);
                                int k = s.indexOf('.');
                                if (k != -1) {
                                    int length = s.substring(k).length();
                                    if (temptotal <= length) {
                                        temptotal = length;
                                    }
                                }
                            }
                        }
                        for (int i = index; i < seriesSize; i++) {
                            if (i >= 0) {
                                if (i == index) {
                                    sliceModel.origin.startAngle = cache.points[i].startAngle;
                                }
                                cache.points[i].enabled = false;
                                sliceModel.origin.percent += cache.points[i].percent;
                                sliceModel.origin.value += cache.points[i].value * Math.pow(10.0, temptotal);
                            }
                        }
                        sliceModel.origin.value /= Math.pow(10.0, temptotal);
                    }
                    break;
                }
            }
            sliceModel.parentSeries = cache;
            // Shown points become primary items in order and hidden ones become secondary items.
            // The 'other' slice is appended as the last primary item even when nothing was merged.
            int count = cache.getPointCount();
            for (int i = 0; i < count; i++) {
                if (cache.points[i].enabled) {
                    sliceModel.addPrimaryItem(cache.points[i]);
                } else {
                    sliceModel.addSecondaryItem(cache.points[i]);
                }
            }
            sliceModel.addPrimaryItem(sliceModel.origin);
            RectElement pieElement = sliceModel.origin;
            double pieSpan = pieElement.percent * 360.0;
            // The 'other' slice is centred on angle 0, facing the bar. Its start is half its span,
            // so a span of 72 starts at 36 and, drawn with extent −72, ends at −36. A visible
            // cache starts it at 0, and when it is the only slice or the only primary item it
            // starts at its full span.
            pieElement.startAngle = cache.visible ? 0.0 : pieSpan / 2.0;
            if (cache.getPointCount() == 1 || sliceModel.getPrimaryItemCount() == 1) {
                pieElement.startAngle = pieSpan;
            }
            // Shown slices follow the 'other' slice's far edge, each starting where the previous
            // one ended. With 'other' at 36 and a span of 72, the first starts at −36 and the next
            // at −36 minus the first span. The loop stops one short so the 'other' item keeps its
            // angle.
            if (sliceModel.getPrimaryItemCount() != 0) {
                double slopeAngle = sliceModel.origin.startAngle - sliceModel.origin.percent * 360.0;
                for (int i = 0; i < sliceModel.getPrimaryItemCount() - 1; i++) {
                    double span = sliceModel.primaryItems[i].percent * 360.0;
                    sliceModel.primaryItems[i].startAngle = slopeAngle;
                    slopeAngle -= span;
                }
            }
            // fractions of the hidden slices within the bar
            int hiddenCount = sliceModel.getSecondaryItemCount();
            if (hiddenCount > 0) {
                double total = 0.0;
                for (int i = 0; i < hiddenCount; i++) {
                    total = sliceModel.secondaryItems[i].value + total;
                }
                // Each hidden point's percent is overwritten with its share of the hidden total,
                // so values 3 and 1 give 0.75 and 0.25. Non-positive values get 0, and a positive
                // value with a zero total gets 1/hiddenCount. layoutPie stacks the bar segments
                // with these fractions.
                for (int i = 0; i < hiddenCount; i++) {
                    if (sliceModel.secondaryItems[i].value > 0.0) {
                        sliceModel.secondaryItems[i].percent = total != 0.0 ? sliceModel.secondaryItems[i].value / total
                                : 1.0 / hiddenCount;
                    } else {
                        sliceModel.secondaryItems[i].percent = 0.0;
                    }
                }
            }
        }
    }

    /**
     * Draws the line joining a moved label to its slice.
     */
    @Override
    protected void drawOverlay(Graphics gfx, int seriesIndex, int point, int overlayColor, int xOff, int yOff,
                               int width, int height, ArcShape a2, float xRatio, float yRatio) {
        // A point equal to the point count stands for the 'other' slice; larger indexes draw
        // nothing.
        int seriesSize = cache.getPointCount();
        if (point <= seriesSize) {
            RectElement element;
            if (point < seriesSize) {
                element = cache.points[point];
            } else {
                element = sliceModel.origin;
            }
            a2.setArc(xRatio * element.majorTicks.getX(), yRatio * element.majorTicks.getY(), xRatio * element.majorTicks.getWidth(),
                    yRatio * element.majorTicks.getHeight(), element.majorTicks.getAngleStart(), element.majorTicks.getAngleExtent(), 2);
            // A connector is drawn only when the label rectangle (xOff, yOff, width, height) no
            // longer touches its slice's scaled arc. draw is the 5-unit bend length scaled by
            // xRatio, with a minimum of 1 pixel.
            if (!a2.intersects(xOff, yOff, width, height)) {
                int draw = (int) (5.0F * xRatio);
                if (draw < 1) {
                    draw = 1;
                }
                Color oldColor = gfx.getColor();
                gfx.setColor(Color.black);
                // A hidden point connects from the bar's right edge, at the middle of its segment,
                // to the label. This happens only when the label's centre lies right of the bar
                // and the label is clear of the segment.
                if (!element.enabled && point < seriesSize) {
                    // the slice lies in the bar of hidden slices
                    int barRight = (int) (sliceModel.barX * xRatio) + (int) (sliceModel.barWidth * xRatio);
                    int barMiddle = (int) (element.barY * yRatio + element.barHeight * yRatio / 2.0);
                    int centerX = xOff + width / 2;
                    int centerY = yOff + height / 2;
                    Rectangle tempRect = ColorUtil.tempRect;
                    tempRect.setBounds((int) (element.barBounds.x * xRatio), (int) (element.barBounds.y * yRatio),
                            (int) (element.barBounds.width * xRatio), (int) (element.barBounds.height * yRatio));
                    if (!tempRect.intersects(xOff, yOff, width, height) && centerX > barRight) {
                        Graphics2D g2 = (Graphics2D) gfx;
                        Stroke saveStroke = g2.getStroke();
                        float lineWidth = 1.0F * xRatio;
                        float strokeWidth = lineWidth < 1.0F ? 1.0F : lineWidth;
                        g2.setStroke(new StrokeStyle(strokeWidth, 2, 2));
                        // A label above the segment's middle connects either to its left side with
                        // a short horizontal stub or to its bottom edge with a vertical stub,
                        // whichever is nearer by integer distance. A label below connects to its
                        // left side or its top, and a level label gets a straight line when it is
                        // farther away than draw.
                        if (centerY < barMiddle) {
                            int bottom = yOff + height;
                            if ((int) ColorUtil.distance((float) barRight, (float) barMiddle, (float) xOff, (float) centerY)
                                    <= (int) ColorUtil.distance((float) barRight, (float) barMiddle, (float) centerX,
                                    (float) bottom)) {
                                gfx.drawLine(barRight, barMiddle, xOff - draw, centerY);
                                gfx.drawLine(xOff - draw, centerY, xOff, centerY);
                            } else {
                                gfx.drawLine(barRight, barMiddle, centerX, bottom + draw);
                                gfx.drawLine(centerX, bottom + draw, centerX, bottom);
                            }
                        } else if (centerY > barMiddle) {
                            if ((int) ColorUtil.distance((float) barRight, (float) barMiddle, (float) xOff, (float) centerY)
                                    <= (int) ColorUtil.distance((float) barRight, (float) barMiddle, (float) centerX,
                                    (float) yOff)) {
                                gfx.drawLine(barRight, barMiddle, xOff - draw, centerY);
                                gfx.drawLine(xOff - draw, centerY, xOff, centerY);
                            } else {
                                gfx.drawLine(barRight, barMiddle, centerX, yOff - draw);
                                gfx.drawLine(centerX, yOff - draw, centerX, yOff);
                            }
                        } else if ((int) ColorUtil.distance((float) barRight, (float) barMiddle, (float) xOff,
                                (float) barMiddle) > draw) {
                            gfx.drawLine(barRight, barMiddle, xOff, barMiddle);
                        }
                        gfx.setColor(oldColor);
                        g2.setStroke(saveStroke);
                    }
                } else {
                    // For shown slices and 'other', the line starts at the outer arc point at the
                    // slice's mid-angle, measured from the slice's exploded centre. tangent is the
                    // slope perpendicular to the radius there, and it is passed with the label
                    // centre to ColorUtil.isBeyondEdge.
                    double radians = (-element.startAngle + element.percent * 360.0 / 2.0) * 3.141592653589793 / 180.0;
                    int cX = (int) (element.originX + sliceModel.radius * Math.cos(radians));
                    double originY = element.originY;
                    double radius = sliceModel.radius;
                    int cY = (int) (Math.sin(radians) * radius + originY);
                    int centerX = xOff + width / 2;
                    int centerY = yOff + height / 2;
                    float tangent = (float) (-(cX - element.originX) / (cY - element.originY));
                    int cXX = (int) (cX * xRatio);
                    int cYY = (int) (cY * yRatio);
                    if (ColorUtil.isBeyondEdge(cXX, cYY, (int) (element.originX * xRatio), (int) (element.originY * yRatio),
                            centerX, centerY, tangent) && (centerX != cXX || centerY != cYY)) {
                        // xOff, yOff, centerX and centerY are reused below as the alternative end and bend points
                        int bendX;
                        int endY;
                        int endX;
                        int bendY;
                        // Each quadrant sets two candidate ends. One is a side point (endX, endY),
                        // reached through bendX at the label's centre height; the other is a top
                        // or bottom point (xOff, yOff), reached through centerY beyond that edge.
                        // A label right of and above the point gets its left side and its bottom
                        // edge.
                        if (centerX > cXX && centerY < cYY) {
                            bendX = xOff - draw;
                            yOff += height;
                            endY = centerY;
                            endX = xOff;
                            xOff = centerX;
                            bendY = centerY;
                            centerY = yOff + draw;
                        } else if (centerX > cXX && centerY > cYY) {
                            bendX = xOff - draw;
                            endY = centerY;
                            endX = xOff;
                            xOff = centerX;
                            bendY = centerY;
                            centerY = yOff - draw;
                        } else if (centerX < cXX && centerY > cYY) {
                            endX = xOff + width;
                            bendX = endX + draw;
                            endY = centerY;
                            xOff = centerX;
                            bendY = centerY;
                            centerY = yOff - draw;
                        } else if (centerX < cXX && centerY < cYY) {
                            endX = xOff + width;
                            bendX = endX + draw;
                            yOff += height;
                            endY = centerY;
                            xOff = centerX;
                            bendY = centerY;
                            centerY = yOff + draw;
                        } else if (centerX == cXX && centerY < cYY) {
                            endY = yOff + height;
                            yOff += height;
                            centerY = endY + draw;
                            bendX = centerX;
                            xOff = centerX;
                            endX = centerX;
                            bendY = centerY;
                        } else if (centerX == cXX && centerY > cYY) {
                            centerY = yOff - draw;
                            bendY = centerY;
                            bendX = centerX;
                            xOff = centerX;
                            endY = yOff;
                            endX = centerX;
                        } else if (centerY == cYY && centerX < cXX) {
                            endX = xOff + width;
                            xOff += width;
                            centerX = endX + draw;
                            bendX = centerX;
                            yOff = centerY;
                            endY = centerY;
                            bendY = centerY;
                        } else {
                            centerX = xOff - draw;
                            bendY = centerY;
                            bendX = centerX;
                            yOff = centerY;
                            endY = centerY;
                            endX = xOff;
                        }
                        // The nearer candidate wins. For the side, the first segment ends at
                        // (bendX, label centre y). For the top or bottom, bendX moves to the label
                        // centre x and the end becomes (xOff, yOff). Both paths finish with a stub
                        // of length draw into the label.
                        if ((int) ColorUtil.distance((float) cXX, (float) cYY, (float) endX, (float) endY)
                                <= (int) ColorUtil.distance((float) cXX, (float) cYY, (float) xOff, (float) yOff)) {
                            centerY = bendY;
                        } else {
                            bendX = centerX;
                            endY = yOff;
                            endX = xOff;
                        }
                        Graphics2D g2 = (Graphics2D) gfx;
                        Stroke saveStroke = g2.getStroke();
                        float lineWidth = 1.0F * xRatio;
                        float strokeWidth = lineWidth < 1.0F ? 1.0F : lineWidth;
                        g2.setStroke(new StrokeStyle(strokeWidth, 2, 2));
                        gfx.drawLine(cXX, cYY, bendX, centerY);
                        gfx.drawLine(bendX, centerY, endX, endY);
                        gfx.setColor(oldColor);
                        g2.setStroke(saveStroke);
                    }
                }
                gfx.setColor(oldColor);
            }
        }
    }

    /**
     * Render a pie series.
     */
    @Override
    public void drawSeries(Graphics gfx, boolean needClip, int fillFlag, float xRatio, float yRatio) {
        // Series fill and line attributes are read once, and per-slice attributes fall back to
        // them below. The preview flag is mapped to 0 before the series paint is built.
        if (!noPoints) {
            int attr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
                    firstPoint, 66);
            emo.sheet.SheetData2 mm = context.editHelper.getParent().getEditor();
            Paint2 fillpaint = emo.i.effects.ShapeFillKit.getPaletteFillPaint(mm, 268435479, attr, null, null,
                    fillFlag == emo.ss.linkrange.LinkRangeDrawer.previewFlag ? 0 : fillFlag, -1, -1);
            int typeId = emo.i.effects.ShapeFillKit.getFillMode(mm, 268435479, attr);
            boolean suc = emo.i.effects.ShapeFillKit.isFillSolid(mm, 268435479, attr);
            int lineAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
                    firstPoint, 72);
            int fillStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435479, attr, -210);
            float lineWidth = ColorUtil.getLineWidth(context.editHelper, -1, lineAttr);
            int lineType = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, lineAttr, -154);
            int lineStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, lineAttr, -155);
            Color lineColor = ColorUtil.getLineColor(context.editHelper, -1, lineAttr, lineStyle);
            int overlap = CellAttrUtil.lookupSubAttrOptional(context.editHelper, context.chartIndex, 655360,
                    firstPoint, -182, false);
            Graphics2D g2 = (Graphics2D) gfx;
            boolean scaledLine = ColorUtil.needsScale(context.editHelper, lineAttr, false);
            ArcShape arc = new ArcShape.ArcShapeImpl();
            Bounds bounds = new Bounds.Insets2();
            // Leader lines are painted first when any slice is merged, so the pie and bar paint
            // over their ends. Without a chart-level line attribute they use the default pie
            // border; otherwise they use that line's style.
            if (sliceModel.getSecondaryItemCount() > 0) {
                LineShape line = new LineShape.LineShapeImpl();
                int labels = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608,
                        getChartType2(), 80);
                if (labels == -1) {
                    LineShape upper = sliceModel.frameShape;
                    line.setLine(upper.getX1() * xRatio, upper.getY1() * yRatio, upper.getX2() * xRatio,
                            upper.getY2() * yRatio);
                    ColorUtil.drawPieBorder(gfx, line, xRatio, fillFlag);
                    LineShape lower = sliceModel.labelShape;
                    line.setLine(lower.getX1() * xRatio, lower.getY1() * yRatio, lower.getX2() * xRatio,
                            lower.getY2() * yRatio);
                    ColorUtil.drawPieBorder(gfx, line, xRatio, fillFlag);
                } else {
                    LineShape upper = sliceModel.frameShape;
                    line.setLine(upper.getX1() * xRatio, upper.getY1() * yRatio, upper.getX2() * xRatio,
                            upper.getY2() * yRatio);
                    ColorUtil.drawPieLine(context.editHelper, labels, gfx, line, needClip, fillFlag, xRatio);
                    LineShape lower = sliceModel.labelShape;
                    line.setLine(lower.getX1() * xRatio, lower.getY1() * yRatio, lower.getX2() * xRatio,
                            lower.getY2() * yRatio);
                    ColorUtil.drawPieLine(context.editHelper, labels, gfx, line, needClip, fillFlag, xRatio);
                }
            }
            // The shadow width scales with xRatio, with a minimum of 1 pixel.
            int borderWidth = (int) (3 * xRatio);
            if (borderWidth < 1) {
                borderWidth = 1;
            }
            // All pie shadows are painted in one pass before any fill, so fills cover the shadows
            // of their neighbours. A point's shadow setting is Integer.MAX_VALUE when unset and
            // then takes the series setting; a value of 1 draws the shadow.
            for (int i = cache.getPointCount() - 1; i >= 0; i--) {
                if (!cache.visible && cache.points[i].enabled) {
                    int overlapangle = CellAttrUtil.lookupSubAttrOptional(context.editHelper, context.chartIndex,
                            327680, (firstPoint << 16) + i, -178, false);
                    if (overlapangle == Integer.MAX_VALUE) {
                        overlapangle = overlap;
                    }
                    if (overlapangle == 1) {
                        ArcShape as = cache.points[i].majorTicks;
                        arc.setArc(as.getX() * xRatio, as.getY() * yRatio, as.getWidth() * xRatio,
                                as.getHeight() * yRatio, as.getAngleStart(), as.getAngleExtent(), 2);
                        ColorUtil.drawShadow(g2, arc, 2, borderWidth, fillFlag);
                    }
                }
            }
            boolean secondarChart = sliceModel.getSecondaryItemCount() > 0;
            int otherOverlap = CellAttrUtil.lookupSubAttrOptional(context.editHelper, context.chartIndex, 327680,
                    (firstPoint << 16) + cache.getPointCount(), -178, false);
            // The 'other' slice's shadow is drawn only when some slice is merged.
            if ((otherOverlap == Integer.MAX_VALUE ? overlap : otherOverlap) == 1 && secondarChart) {
                ArcShape as = sliceModel.origin.majorTicks;
                arc.setArc(as.getX() * xRatio, as.getY() * yRatio, as.getWidth() * xRatio, as.getHeight() * yRatio,
                        as.getAngleStart(), as.getAngleExtent(), 2);
                ColorUtil.drawShadow(g2, arc, 2, borderWidth, fillFlag);
            }
            // rotAngle and shadingFlag are chart options passed to every fill. A rotAngle of 1
            // also suppresses default borders below.
            int rotAngle = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
            int shadingFlag = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
            int pointCount = cache.getPointCount();
            // slices of the pie
            for (int i = cache.getPointCount() - 1; i >= 0; i--) {
                if (!cache.visible && cache.points[i].enabled) {
                    int sliceFillColorIndex = CellAttrUtil.findAttrIndex(context.editHelper,
                            context.chartIndex, 327680, (firstPoint << 16) + i, 68);
                    // Slices are painted from last to first. The fill attribute falls back to the
                    // series, and a value still at −1 means a default fill chosen by index.
                    if (sliceFillColorIndex == -1) {
                        sliceFillColorIndex = attr;
                    }
                    int sliceShadowIndex = CellAttrUtil.findAttrIndex(context.editHelper,
                            context.chartIndex, 327680, (firstPoint << 16) + i, 74);
                    if (sliceShadowIndex == -1) {
                        sliceShadowIndex = lineAttr;
                    }
                    ArcShape as = cache.points[i].majorTicks;
                    arc.setArc(as.getX() * xRatio, as.getY() * yRatio, as.getWidth() * xRatio, as.getHeight() * yRatio,
                            as.getAngleStart(), as.getAngleExtent(), 2);
                    if (sliceFillColorIndex == -1) {
                        ColorUtil.fillDefault(i, gfx, arc, fillFlag, pointCount, shadingFlag, rotAngle, needClip);
                    } else {
                        int style;
                        Paint2 oldfillpaint;
                        // Only a slice using the series fill shares its paint. A paint that is not
                        // a plain Color, with a valid type and the solid flag set, is rebuilt for
                        // this slice's arc. Other fill attributes pass a null paint and style −1.
                        if (sliceFillColorIndex == attr) {
                            oldfillpaint = sliceFillColorIndex != -1 && typeId != Integer.MAX_VALUE && typeId != -1 && suc
                                    && !(fillpaint instanceof Color)
                                    ? emo.i.effects.ShapeFillKit.updateFillPaint(mm, 268435479, attr, typeId, fillpaint, arc,
                                    fillFlag == emo.ss.linkrange.LinkRangeDrawer.previewFlag ? 0 : fillFlag)
                                    : fillpaint;
                            style = fillStyle;
                        } else {
                            oldfillpaint = null;
                            style = -1;
                        }
                        ColorUtil.fillShape(context.editHelper, i, sliceFillColorIndex, gfx, arc, oldfillpaint, mm, style,
                                needClip, fillFlag, pointCount, shadingFlag, rotAngle);
                    }
                    // With no line attribute, the default pie border is drawn unless the option
                    // value is 1. A slice sharing the series line reuses its cached width, type,
                    // colour and style. A slice with its own line attribute passes only its style,
                    // with −1 and null for the rest.
                    if (sliceShadowIndex == -1) {
                        if (rotAngle != 1) {
                            arc.setArc(as.getX() * xRatio, as.getY() * yRatio, as.getWidth() * xRatio,
                                    as.getHeight() * yRatio, as.getAngleStart(), as.getAngleExtent(), 2);
                            ColorUtil.drawPieBorder(gfx, arc, xRatio, fillFlag);
                        }
                    } else {
                        boolean sliceScaled;
                        Color sliceLineColor;
                        int sliceLineStyle;
                        int sliceLineType;
                        float sliceLineWidth;
                        if (sliceShadowIndex == lineAttr) {
                            sliceScaled = scaledLine;
                            sliceLineColor = lineColor;
                            sliceLineStyle = lineStyle;
                            sliceLineType = lineType;
                            sliceLineWidth = lineWidth;
                        } else {
                            sliceLineStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487,
                                    sliceShadowIndex, -155);
                            sliceScaled = ColorUtil.needsScale(context.editHelper, sliceShadowIndex, false);
                            sliceLineColor = null;
                            sliceLineType = -1;
                            sliceLineWidth = -1.0F;
                        }
                        // A styled border is drawn unless the option value is 1 and the line style
                        // is 0.
                        if (rotAngle != 1 || sliceLineStyle != 0) {
                            float yscale;
                            float xscale;
                            if (sliceScaled) {
                                g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
                                yscale = yRatio * 1.0F;
                                xscale = xRatio * 1.0F;
                            } else {
                                yscale = yRatio;
                                xscale = xRatio;
                            }
                            arc.setArc(as.getX() * xscale, as.getY() * yscale, as.getWidth() * xscale,
                                    as.getHeight() * yscale, as.getAngleStart(), as.getAngleExtent(), 2);
                            ColorUtil.drawPieBorderStyled(context.editHelper, sliceShadowIndex, gfx, arc, sliceLineWidth,
                                    sliceLineType, sliceLineColor, sliceLineStyle, needClip, fillFlag, xscale);
                            if (sliceScaled) {
                                g2.scale(1.0F, 1.0F);
                            }
                        }
                    }
                }
            }
            // slices shown in the bar beside the pie
            for (int i = cache.getPointCount() - 1; i >= 0; i--) {
                // Bar segments are painted for hidden points with a non-zero bar fraction, using
                // the same fill and border cascade as the slices. Their shadow is drawn inline
                // with a fixed width of 3 rather than the scaled borderWidth.
                if (!cache.visible && !cache.points[i].enabled && cache.points[i].percent != 0.0) {
                    int sliceFillColorIndex = CellAttrUtil.findAttrIndex(context.editHelper,
                            context.chartIndex, 327680, (firstPoint << 16) + i, 68);
                    if (sliceFillColorIndex == -1) {
                        sliceFillColorIndex = attr;
                    }
                    int shadowRef3 = CellAttrUtil.findAttrIndex(context.editHelper,
                            context.chartIndex, 327680, (firstPoint << 16) + i, 74);
                    if (shadowRef3 == -1) {
                        shadowRef3 = lineAttr;
                    }
                    int overlapangle = CellAttrUtil.lookupSubAttrOptional(context.editHelper, context.chartIndex,
                            327680, (firstPoint << 16) + i, -178, false);
                    if (overlapangle == Integer.MAX_VALUE) {
                        overlapangle = overlap;
                    }
                    Rectangle bnds = cache.points[i].barBounds;
                    bounds.setFrame(bnds.getX() * xRatio, bnds.getY() * yRatio, xRatio * bnds.getWidth(),
                            bnds.getHeight() * yRatio);
                    if (overlapangle == 1) {
                        ColorUtil.drawShadow(g2, bounds, 2, 3, fillFlag);
                    }
                    if (sliceFillColorIndex == -1) {
                        ColorUtil.fillDefault(i, gfx, bounds, fillFlag, pointCount, shadingFlag, rotAngle, needClip);
                    } else {
                        int style;
                        Paint2 oldfillpaint;
                        if (sliceFillColorIndex == attr) {
                            oldfillpaint = sliceFillColorIndex != -1 && typeId != Integer.MAX_VALUE && typeId != -1 && suc
                                    && !(fillpaint instanceof Color)
                                    ? emo.i.effects.ShapeFillKit.updateFillPaint(mm, 268435479, attr, typeId, fillpaint,
                                    bounds, fillFlag == emo.ss.linkrange.LinkRangeDrawer.previewFlag ? 0 : fillFlag)
                                    : fillpaint;
                            style = fillStyle;
                        } else {
                            oldfillpaint = null;
                            style = -1;
                        }
                        ColorUtil.fillShape(context.editHelper, i, sliceFillColorIndex, gfx, bounds, oldfillpaint, mm, style,
                                needClip, fillFlag, pointCount, shadingFlag, rotAngle);
                    }
                    if (shadowRef3 == -1) {
                        if (rotAngle != 1) {
                            bounds.setFrame(bnds.getX() * xRatio, bnds.getY() * yRatio, bnds.getWidth() * xRatio,
                                    bnds.getHeight() * yRatio);
                            ColorUtil.drawPieBorder(gfx, bounds, xRatio, fillFlag);
                        }
                    } else {
                        boolean sliceScaled;
                        Color sliceLineColor;
                        int sliceLineStyle;
                        int sliceLineType;
                        float sliceLineWidth;
                        if (shadowRef3 == lineAttr) {
                            sliceScaled = scaledLine;
                            sliceLineColor = lineColor;
                            sliceLineStyle = lineStyle;
                            sliceLineType = lineType;
                            sliceLineWidth = lineWidth;
                        } else {
                            sliceLineStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487,
                                    shadowRef3, -155);
                            sliceScaled = ColorUtil.needsScale(context.editHelper, shadowRef3, false);
                            sliceLineColor = null;
                            sliceLineType = -1;
                            sliceLineWidth = -1.0F;
                        }
                        if (rotAngle != 1 || sliceLineStyle != 0) {
                            float w;
                            float h;
                            if (sliceScaled) {
                                g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
                                w = xRatio * 1.0F;
                                h = yRatio * 1.0F;
                            } else {
                                h = yRatio;
                                w = xRatio;
                            }
                            bounds.setFrame(bnds.getX() * w, bnds.getY() * h, bnds.getWidth() * w, bnds.getHeight() * h);
                            ColorUtil.drawPieBorderStyled(context.editHelper, shadowRef3, gfx, bounds, sliceLineWidth, sliceLineType,
                                    sliceLineColor, sliceLineStyle, needClip, fillFlag, w);
                            if (sliceScaled) {
                                g2.scale(1.0F, 1.0F);
                            }
                        }
                    }
                }
            }
            // the 'other' slice
            if (secondarChart) {
                // Attributes of the 'other' slice are keyed one past the last point, then fall
                // back to the series.
                int sliceFillColorIndex = CellAttrUtil.findAttrIndex(context.editHelper,
                        context.chartIndex, 327680, (firstPoint << 16) + cache.getPointCount(), 68);
                if (sliceFillColorIndex == -1) {
                    sliceFillColorIndex = attr;
                }
                int sliceShadowIndex = CellAttrUtil.findAttrIndex(context.editHelper,
                        context.chartIndex, 327680, (firstPoint << 16) + cache.getPointCount(), 74);
                if (sliceShadowIndex == -1) {
                    sliceShadowIndex = lineAttr;
                }
                ArcShape as = sliceModel.origin.majorTicks;
                arc.setArc(as.getX() * xRatio, as.getY() * yRatio, as.getWidth() * xRatio, as.getHeight() * yRatio,
                        as.getAngleStart(), as.getAngleExtent(), 2);
                if (sliceFillColorIndex == -1) {
                    ColorUtil.fillDefault(cache.getPointCount(), gfx, arc, fillFlag, pointCount, shadingFlag, rotAngle, needClip);
                } else {
                    Paint2 oldfillpaint;
                    if (sliceFillColorIndex == attr) {
                        oldfillpaint = sliceFillColorIndex != -1 && typeId != Integer.MAX_VALUE && typeId != -1 && suc
                                && !(fillpaint instanceof Color)
                                ? emo.i.effects.ShapeFillKit.updateFillPaint(mm, 268435479, attr, typeId, fillpaint, arc,
                                fillFlag == emo.ss.linkrange.LinkRangeDrawer.previewFlag ? 0 : fillFlag)
                                : fillpaint;
                    } else {
                        oldfillpaint = null;
                        fillStyle = -1;
                    }
                    ColorUtil.fillShape(context.editHelper, cache.getPointCount(), sliceFillColorIndex, gfx, arc, oldfillpaint, mm,
                            fillStyle, needClip, fillFlag, pointCount, shadingFlag, rotAngle);
                }
                if (sliceShadowIndex == -1) {
                    if (rotAngle != 1) {
                        arc.setArc(xRatio * as.getX(), yRatio * as.getY(), xRatio * as.getWidth(), yRatio * as.getHeight(),
                                as.getAngleStart(), as.getAngleExtent(), 2);
                        ColorUtil.drawPieBorder(gfx, arc, xRatio, fillFlag);
                    }
                } else {
                    // From here the series line values are overwritten for the 'other' slice, and
                    // this is their last use in the method.
                    if (sliceShadowIndex != lineAttr) {
                        lineStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487,
                                sliceShadowIndex, -155);
                        scaledLine = ColorUtil.needsScale(context.editHelper, sliceShadowIndex, false);
                        lineColor = null;
                        lineType = -1;
                        lineWidth = -1.0F;
                    }
                    if (rotAngle != 1 || lineStyle != 0) {
                        float yscale;
                        float xscale;
                        if (scaledLine) {
                            g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
                            yscale = yRatio * 1.0F;
                            xscale = xRatio * 1.0F;
                        } else {
                            yscale = yRatio;
                            xscale = xRatio;
                        }
                        arc.setArc(as.getX() * xscale, as.getY() * yscale, as.getWidth() * xscale, as.getHeight() * yscale,
                                as.getAngleStart(), as.getAngleExtent(), 2);
                        ColorUtil.drawPieBorderStyled(context.editHelper, sliceShadowIndex, gfx, arc, lineWidth, lineType, lineColor,
                                lineStyle, needClip, fillFlag, xscale);
                        if (scaledLine) {
                            g2.scale(1.0F, 1.0F);
                        }
                    }
                }
            }
            // With nothing merged, the bar's place is filled with a small black-and-white checker
            // pattern and outlined in black, sized from the geometry layoutPie computed.
            if (!cache.visible && sliceModel.getSecondaryItemCount() == 0) {
                Paint2 oldPaint = g2.getPaint();
                g2.setPaint(emo.chart.palette.PatternIcons.createSmallCheckers(Color.black, Color.white));
                g2.fillRect((int) (sliceModel.barX * xRatio), (int) ((sliceModel.barY - cache.stackHeight / 2.0) * yRatio),
                        (int) (xRatio * sliceModel.barWidth), (int) (cache.stackHeight * yRatio));
                g2.setPaint(Color.black);
                g2.drawRect((int) (sliceModel.barX * xRatio), (int) ((sliceModel.barY - cache.stackHeight / 2.0) * yRatio),
                        (int) (sliceModel.barWidth * xRatio), (int) (cache.stackHeight * yRatio));
                g2.setPaint(oldPaint);
            }
        }
    }

    /**
     * Place a label for a slice.
     */
    protected void placeLabel(RectElement el, int offset, Rectangle r, boolean isOtherSlice, boolean overlap, int index) {
        // r is the measured label rectangle and is updated in place. A null r means no label was
        // built for this index.
        if (r != null) {
            int w = r.width;
            int h = r.height;
            // A label position of −1 with a stored x offset means manual placement. The offsets
            // are fractions of the chart area, so 0.5 of a 400-wide area puts the left edge at
            // 200, and the low 16 bits of index select the shiftFlags column.
            if (getLabelPosition(index) == -1.0F && getOffsetX(index) != -1.0F) {
                // manually positioned label
                float left = getOffsetX(index) * context.getChartArea().getWidth();
                float top = getOffsetY(index) * context.getChartArea().getHeight();
                if (shiftFlags != null) {
                    shiftFlags[0][0xffff & index] = true;
                }
                r.setBounds((int) left, (int) top, w, h);
                clampToArea(r);
            } else {
                int cancelW;
                int cancelH;
                // With an automatic position (−1), the label is pushed away from its anchor by its
                // own size; an explicit position uses zero shifts.
                if (getLabelPosition(index) != -1.0F) {
                    cancelW = 0;
                    cancelH = 0;
                } else {
                    cancelW = w;
                    cancelH = h;
                }
                Rectangle labelBnds = el.labelBounds[offset];
                int x = labelBnds.x + 2;
                int y = labelBnds.y;
                float centerX = (float) el.originX;
                float centerY = (float) el.originY;
                // The mid-angle of the slice's arc is folded into −180..180 by IEEEremainder; a
                // start of 350 with an extent of −40 gives 330, which folds to −30.
                double eleDegree = Math.IEEEremainder(el.majorTicks.getAngleStart() + el.majorTicks.getAngleExtent() / 2.0, 360.0);
                // An anchor right of centre near 0 degrees is centred vertically. Near ±180 the
                // label is centred and moved left by its width. Near −90 (below) or 90 (above) it
                // is centred horizontally, and above also moves up by its height. Otherwise it
                // shifts by quadrant so the label grows away from the centre, and bottom-right
                // needs no shift.
                if (x > centerX && (y == centerY || eleDegree <= 10.0 && eleDegree >= -10.0)) {
                    y -= cancelH / 2;
                } else if (x < centerX && (y == centerY || eleDegree <= -170.0 || eleDegree >= 170.0)) {
                    y -= cancelH / 2;
                    x -= cancelW;
                } else if (y > centerY && (x == centerX || eleDegree <= -80.0 && eleDegree >= -100.0)) {
                    x -= cancelW / 2;
                } else if (y < centerY && (x == centerX || eleDegree <= 100.0 && eleDegree >= 80.0)) {
                    y -= cancelH;
                    x -= cancelW / 2;
                } else if (x > centerX && y < centerY) {
                    y -= cancelH;
                } else if (!(x > centerX) || !(y > centerY)) {
                    if (x < centerX && y > centerY) {
                        x -= cancelW;
                    } else if (x < centerX && y < centerY) {
                        x -= cancelW;
                        y -= cancelH;
                    }
                }
                layoutBounds(index, x, y, w, h, r, overlap);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (noPoints) {
            // As the other pies at this step: the series cache is released.
            releaseCache();
        } else {
            // The order matters. refresh splits shown from hidden, labels are measured
            // before layoutPie so that labelGap can shrink the radius, explosion runs after the
            // radius is known and may shrink it, the arcs use that final radius, and the leaders
            // read the 'other' arc set just before them.
            refresh();
            if (cache != null && cache.getPointCount() != 0) {
                // Label arrays and labelGap are cleared before buildLabelArrays. That method
                // leaves labelBounds null when no level sets a label, and placeAllLabels is then
                // skipped.
                labelBounds = (Rectangle[][]) null;
                labelGap = 0;
                buildLabelArrays();
                int layoutMode = CellAttrUtil.nextSubIndex(context.editHelper, context.chartIndex);
                // Manual layout or a sub index above 1 sets labelGap back to 0, so measured labels
                // do not shrink the radius in layoutPie.
                if (context.getChartArea().isManualLayout() || layoutMode > 1) {
                    labelGap = 0;
                }
                layoutPie();
                adjustLabelsForBounds();
                // This loop uses the final radius after explosion. Shown slices get their ring arc
                // and slice handles from the start angles refresh assigned, and hidden points get
                // their bar segment rectangle and rectangle handles.
                for (int i = 0; i < cache.getPointCount(); i++) {
                    double span = cache.points[i].percent * 360.0;
                    int radius = sliceModel.radius;
                    if (cache.points[i].enabled) {
                        drawRing(cache.points[i], radius, cache.points[i].startAngle, -span);
                        // The slice's handles, as PiePlot2 places them (AbstractChartRenderer's helpers).
                        AbstractChartRenderer.layoutSliceHandles(cache.points[i], radius, radius, cache.points[i].startAngle, span);
                    } else {
                        setBounds(cache.points[i], cache.points[i].barX, cache.points[i].barY,
                                cache.points[i].barWidth, cache.points[i].barHeight);
                        AbstractChartRenderer.layoutHandles(cache.points[i], (int) cache.points[i].barX,
                                (int) cache.points[i].barY, (int) cache.points[i].barWidth, (int) cache.points[i].barHeight);
                    }
                }
                int radius = sliceModel.radius;
                RectElement other = sliceModel.origin;
                double span = 360.0 * other.percent;
                // The 'other' arc spans its own percent, or a full circle (extent 360) when it is
                // the only primary item or the cache is visible.
                if (sliceModel.getPrimaryItemCount() == 1 || cache.visible) {
                    span = -360.0;
                }
                other.majorTicks.setArc(other.originX - radius, other.originY - radius, radius * 2, radius * 2,
                        other.startAngle, -span, 2);
                other.enabled = false;
                AbstractChartRenderer.layoutSliceHandles(other, radius, radius, other.startAngle, span);
                computeLeaderLines();
                if (labelBounds != null) {
                    placeAllLabels();
                }
            }
        }
    }

    @Override
    public void reset() {
        // Drag points and the slice model are dropped before the base reset, so refresh must
        // rebuild sliceModel before drawSeries or the layout methods run again.
        anchorPoint = null;
        dragPoint = null;
        if (sliceModel != null) {
            sliceModel = null;
        }
        super.reset();
    }

    /**
     * Fills in the label arrays.
     */
    protected void buildLabelArrays() {
        // A label exists if any level sets one: the chart (fontIdx), the series (numIdx) or any
        // point up to context.getMaxPointNum. Setting i to sheetIndex ends the scan at the first
        // point found.
        keepWhitespace = false;
        int sheetIndex = context.getMaxPointNum();
        int fontIdx = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, 31);
        int numIdx = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
                firstPoint, 31);
        boolean hasLabels = fontIdx != -1;
        if (!hasLabels) {
            if (numIdx != -1) {
                hasLabels = true;
            } else {
                for (int i = 0; i <= sheetIndex; i++) {
                    if (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
                            (firstPoint << 16) + i, 31) != -1) {
                        hasLabels = true;
                        i = sheetIndex;
                    }
                }
            }
        }
        if (hasLabels) {
            // Each label array has one row and values.length + 1 columns, the extra column being
            // for the 'other' slice. secondaryCount counts the shown slices plus 'other', and
            // otherCount counts the merged points.
            int[] offsetDims = new int[2];
            offsetDims[0] = 1;
            int[] flagDims = new int[2];
            flagDims[0] = 1;
            int[] rectDims = new int[2];
            rectDims[0] = 1;
            double[] values = context.getSeriesValues(firstPoint);
            secondaryCount = sliceModel.getPrimaryItemCount();
            otherCount = sliceModel.getSecondaryItemCount();
            rectDims[1] = values.length + 1;
            labelBounds = (Rectangle[][]) Array.newInstance(Rectangle.class, rectDims);
            flagDims[1] = values.length + 1;
            legendKeyFlags = (boolean[][]) Array.newInstance(boolean.class, flagDims);
            offsetDims[1] = values.length + 1;
            labelSizes = (float[][][]) Array.newInstance(float[].class, offsetDims);
            if (hasLabelShift()) {
                int[] manualDims = {1, values.length + 1};
                shiftFlags = (boolean[][]) Array.newInstance(boolean.class, manualDims);
            }
            String scrtxt = context.resolveSeriesName(firstPoint, 0, false, true);
            String[] categories = context.setHeight2(firstPoint);
            String seriesTip = fontIdx == -1 ? null
                    : CellAttrUtil.readSharedString(context.editHelper, 268435491, fontIdx, 125);
            String sz;
            if (numIdx == -1) {
                sz = null;
            } else {
                sz = CellAttrUtil.readSharedString(context.editHelper, 268435491, numIdx, 125);
            }
            if (sz != null) {
                seriesTip = sz;
            }
            // The series text font comes from context.setLocked. When resolveColor gives a
            // different index, the metrics and character format are rebuilt from that index.
            int seriesIdx = context.setLocked(true);
            CompositeFontMetrics fm = ColorUtil.getFontMetrics(seriesIdx, context.editHelper);
            int fmtIdx = resolveColor(firstPoint, true);
            CharFormat rf = ColorUtil.toCharFormat(emo.text.style2.AttrStyleHelper.applyHeadingDoc(seriesIdx,
                    context.editHelper.getParent().getEditor(), emo.chart.axis.ChartRenderer.textContext));
            if (fmtIdx != seriesIdx) {
                fm = ColorUtil.getFontMetrics(fmtIdx, context.editHelper);
                rf = ColorUtil.toCharFormat(emo.text.style2.AttrStyleHelper.applyHeadingDoc(fmtIdx,
                        context.editHelper.getParent().getEditor(), emo.chart.axis.ChartRenderer.textContext));
            }
            boolean hasFormatPointFont = hasData();
            int invalidGap = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
                    655360, firstPoint, 25);
            boolean pureNumberFormat = CellAttrUtil.findAttrIndex(context.editHelper,
                    context.chartIndex, 655360, firstPoint, -175) == 1;
            boolean isAxisyFormat = !isPrimaryDirection();
            boolean forceDcell = context.hasSeriesData();
            String[] pointsFormatCats;
            if (context.getFormatCategoryLabels() == null) {
                pointsFormatCats = null;
            } else {
                pointsFormatCats = context.getFormatCategoryLabels()[0];
            }
            String[] origCats;
            if (context.getCategoryLabels() == null) {
                origCats = null;
            } else {
                origCats = context.getCategoryLabels()[0];
            }
            String numformat;
            int fontindex;
            // Number format and flag resolution follow the same steps as getSeriesText.
            if (!pureNumberFormat && invalidGap != -1) {
                fontindex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, invalidGap, -260);
                numformat = CellAttrUtil.readSharedString(context.editHelper, 268435485, invalidGap, 124);
            } else {
                DCellAttr numattr = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true,
                        isAxisyFormat, firstPoint, true);
                if (numattr != null) {
                    fontindex = numattr.numberIndex;
                    numformat = numattr.numberFormat;
                } else {
                    fontindex = 0;
                    numformat = null;
                }
            }
            int labelFlag = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, 31,
                    -134);
            int formatFlag = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 655360,
                    firstPoint, 31, -134);
            if ((formatFlag >> 6 & 1) == 0) {
                formatFlag |= labelFlag;
            }
            if ((formatFlag >> 3 & 1) == 1) {
                pureNumberFormat = false;
            }
            // percentages ordered with the hidden slices at the end
            int startSlice = cache.getPointCount();
            int[] rangePercents = new int[percents.length];
            // branch is the number of shown points. Shown percents fill the front in order, and
            // hidden ones follow from branch on.
            int branch = startSlice - sliceModel.getSecondaryItemCount();
            int hidden = 0;
            for (int k = 0; k < startSlice; k++) {
                if (!cache.points[k].enabled) {
                    rangePercents[branch + hidden] = percents[k];
                    hidden++;
                } else {
                    rangePercents[k - hidden] = percents[k];
                }
            }
            int valueIndex = -1;
            int count = labelBounds[0].length;
            // Slot i = secondaryCount − 1 builds the 'other' label, stored in the last column, and
            // the other slots map to points around it. With 4 values and 2 merged, secondaryCount
            // is 3 and there are 5 slots: slots 0, 1, 3 and 4 map to points 0–3, and slot 2 builds
            // 'other' into column 4. Non-finite values are skipped and get no label.
            for (int i = 0; i < count; i++) {
                int td;
                int point;
                if (i == secondaryCount - 1) {
                    point = count - 1;
                    td = (firstPoint << 16) + point;
                } else {
                    valueIndex++;
                    if (Double.isNaN(values[valueIndex]) || Double.isInfinite(values[valueIndex])) {
                        continue;
                    }
                    if (i > secondaryCount - 1) {
                        point = i - 1;
                    } else {
                        point = i;
                    }
                    td = (firstPoint << 16) + point;
                }
                int numberIndex0 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
                        327680, td, 31);
                if (numberIndex0 == -1) {
                    if (numIdx == -1) {
                        numberIndex0 = fontIdx;
                    } else {
                        numberIndex0 = numIdx;
                    }
                }
                int selfLabelFlag;
                int numberIndex;
                String selfNumFmtStr;
                int selfNumFmt;
                boolean showValue;
                // With per-point formats (hasData), a point's number and label attributes override
                // the series; otherwise the series values apply to every point.
                if (hasFormatPointFont) {
                    numberIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
                            327680, td, 25);
                    if (numberIndex == -1) {
                        numberIndex = invalidGap;
                    }
                    if (numberIndex == invalidGap) {
                        selfNumFmtStr = numformat;
                        selfNumFmt = fontindex;
                    } else {
                        selfNumFmt = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, numberIndex,
                                -260);
                        selfNumFmtStr = CellAttrUtil.readSharedString(context.editHelper, 268435485,
                                numberIndex, 124);
                    }
                    selfLabelFlag = numberIndex0 == numIdx ? formatFlag
                            : CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 327680,
                            td, 31, -134);
                    showValue = resolveBoolean(td, pureNumberFormat);
                } else {
                    selfLabelFlag = formatFlag;
                    selfNumFmtStr = numformat;
                    selfNumFmt = fontindex;
                    showValue = pureNumberFormat;
                    numberIndex = invalidGap;
                }
                int refAttr = combineFlags(labelFlag, formatFlag, selfLabelFlag);
                boolean linked;
                if ((refAttr & 0x3f) != 0 && (refAttr >> 3 & 1) == 1) {
                    if (numberIndex == -1) {
                        selfNumFmt = 6;
                        selfNumFmtStr = "0%";
                    }
                    linked = true;
                    showValue = true;
                } else {
                    linked = forceDcell;
                }
                String string;
                boolean isOther;
                double value;
                double percentage;
                String pointText;
                if (i == secondaryCount - 1) {
                    int matchLength = percents.length - 1;
                    percentage = 0.0;
                    // The 'other' percentage sums the last otherCount entries as getSeriesText
                    // does. Its value text uses the resolved format, unless a forced flag is set
                    // together with per-point formats, which gives general format.
                    if (selfNumFmt == 6 && !selfNumFmtStr.equals("0%")) {
                        for (int j = matchLength; j > matchLength - otherCount; j--) {
                            percentage += cache.points[j].percent;
                        }
                    } else {
                        for (int j = matchLength; j > matchLength - otherCount; j--) {
                            percentage += rangePercents[j] / 100.0;
                        }
                    }
                    string = null;
                    isOther = true;
                    value = sliceModel.origin.value;
                    pointText = !linked && !showValue ? formatValue(value, selfNumFmt, selfNumFmtStr)
                            : !hasFormatPointFont ? formatValue(value, selfNumFmt, selfNumFmtStr)
                            : formatValue(value, 0, null);
                } else {
                    // A point's share is its whole percent / 100, or its exact fraction under a
                    // custom percentage format.
                    percentage = percents[point] / 100.0;
                    if (selfNumFmt == 6 && !selfNumFmtStr.equals("0%")) {
                        percentage = cache.points[point].percent;
                    }
                    if (categories != null && point < categories.length) {
                        pointText = categories[point];
                    } else {
                        pointText = null;
                    }
                    isOther = false;
                    value = values[point];
                    if (!linked && !showValue) {
                        if (origCats != null && point < origCats.length) {
                            String origCat = origCats[point];
                            if (origCat != null) {
                                string = formatText(origCat, selfNumFmt, selfNumFmtStr);
                            } else {
                                string = "";
                            }
                        } else {
                            string = "";
                        }
                    } else if (pointsFormatCats != null && point < pointsFormatCats.length) {
                        string = pointsFormatCats[point];
                    } else {
                        string = "";
                    }
                }
                StringBuffer buffer = buildLabel(td, numberIndex0, scrtxt, pointText, string, seriesTip, value,
                        percentage, isOther, selfNumFmt, selfNumFmtStr, refAttr, showValue, linked);
                // keepWhitespace, reset to false at the top of this method, is copied into the
                // point's legend key flag and passed to layoutLabel.
                legendKeyFlags[0][point] = keepWhitespace;
                if (buffer != null) {
                    int[] labelSize = layoutLabel(buffer, legendKeyFlags[0][point], td, fmtIdx, fm, rf,
                            getAttrIndex(firstPoint, td), 0, point);
                    // labelGap keeps the tallest label height, which layoutPie subtracts from the
                    // radius. Empty text leaves the bounds null, so placeLabel skips that index.
                    if (labelSize != null) {
                        int labelHeight = labelSize[1];
                        if (this.labelGap > labelHeight) {
                            labelHeight = this.labelGap;
                        }
                        this.labelGap = labelHeight;
                        if (buffer.length() >= 1) {
                            labelBounds[0][point] = new Rectangle(0, 0, labelSize[0], labelSize[1]);
                        }
                    }
                }
            }
        }
        // Without labels the legend flags are dropped as well.
        if (labelBounds == null) {
            legendKeyFlags = (boolean[][]) null;
        }
    }

    @Override
    public double getBaseValue() {
        // This is the value of the 'other' slice, or 0 before refresh has built it.
        return sliceModel != null && sliceModel.origin != null ? sliceModel.origin.value : 0.0;
    }

    /**
     * Places the labels of all slices, the 'other' slice last.
     */
    protected void placeAllLabels() {
        // count is shown slices + 'other' + merged points, which is one per point plus one. Points
        // use columns 0 to count − 2 and 'other' takes the last. Each call passes anchor slot 5
        // and the key (firstPoint << 16) + column; 4 points give count 5, with points 0–3 and then
        // 'other' at 4.
        int count = secondaryCount + otherCount;
        for (int i = 0; i < count - 1; i++) {
            int pos = (firstPoint << 16) + i;
            placeLabel(cache.points[i], 5, labelBounds[0][i], false, legendKeyFlags[0][i], pos);
        }
        int pos = (firstPoint << 16) + (count - 1);
        placeLabel(sliceModel.origin, 5, labelBounds[0][count - 1], true, legendKeyFlags[0][count - 1], pos);
    }
}
