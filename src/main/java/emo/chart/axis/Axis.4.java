package emo.chart.axis;

import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;
import emo.chart.axis.AxisUtil;
import emo.chart.pie.DataLabel;
import emo.chart.pie.DataRange;
import emo.ss.formula.FormulaMath;
import emo.text.style2.AttributeArraySet;
import emo.text.font.CompositeFont;
import emo.text.font.FontEntry;
import emo.text.font.TextFontCache;
import emo.text.handler.WpEditView;
import emo.wp.model.AttrStyleManager;
import java.util.Calendar;
import java.util.Vector;

public class Axis {
    private double savedLabelStep;
    private double lastStep;
    private double labelStep;
    private double maxValue2;
    private double minValue2;
    private double lowerBound;
    private DataRange dataRange;
    private int dateUnit;
    private int axisType;
    private double dateBase;
    private Calendar calendar;
    public int chartIndex;
    public int barWidth;
    public double crossValue;
    public Axis parentAxis;
    public Axis siblingAxis;
    protected byte[][] textData;
    protected int axisStyle;
    boolean changed;
    private int left;
    private int top;
    private int width;
    private int height;
    private boolean autoAdjust;
    protected int decimalPlaces = 1;
    private boolean autoLayout = true;
    private boolean autoMin = true;
    private boolean minAuto = true;
    private boolean maxAuto = true;
    private boolean autoLabel = true;
    private boolean autoOrigin = true;
    private boolean autoGrid = true;
    private boolean autoCrossValue = true;
    private int maxDecimalPlaces = 14;
    public int displayMode = 0;
    private int labelDigits = 3;
    public int labelHeight = 8;
    public double scaleFactor = 1.0;
    private double scaleRatio = 1.0;
    public Vector<DataLabel> labels = new Vector<>();
    public ChartView chart;
    public int axisIndex;

    private Rectangle computeBarBounds() {
        Rectangle bounds;
        // Returns null without labels or a sibling axis. Otherwise the result is the shared
        // AxisUtil.tempRect, scaled by the chart's width and height scales.
        if (this.labels != null && this.labels.size() >= 1 && siblingAxis != null) {
            // Shared rectangle; callers copy its values before computing another one
            bounds = AxisUtil.tempRect;
            int crossType = getLabelStyle();
            float widthScale = chart.getWidthScale();
            float heightScale = chart.getHeightScale();
            int chartLeft = chart.getLeft();
            int chartRight = chart.getModelWidth() + chartLeft;
            int chartTop = chart.getTop();
            int chartBottom = chart.getModelHeight() + chartTop;
            int offsetX = chart.getChartArea().getOffsetX();
            int offsetY = chart.getChartArea().getOffsetY();
            if (isMultiLevel()) {
                Rectangle area = chart.getChartArea().getBounds();
                if (isHorizontal()) {
                    int end;
                    int start;
                    if (isInside()) {
                        if (crossType == 3) {
                            end = siblingAxis.toPosition(siblingAxis.getCrossing()) - chartIndex - labelHeight / 2;
                        } else if (crossType == 2) {
                            end = siblingAxis.toPosition(siblingAxis.getMaximum()) - chartIndex - labelHeight / 2;
                        } else {
                            end = siblingAxis.toPosition(siblingAxis.getMinimum()) - chartIndex - labelHeight / 2;
                        }
                        start = end - barWidth;
                        // The bar is kept from starting left of the chart. Its start moves to 10
                        // units inside the offset.
                        if (start + offsetX < 0) {
                            start = 0 - offsetX + 10;
                        }
                    } else {
                        if (crossType == 3) {
                            start = siblingAxis.toPosition(siblingAxis.getCrossing()) + labelHeight / 2 + chartIndex;
                        } else if (crossType == 2) {
                            start = siblingAxis.toPosition(siblingAxis.getMaximum()) + labelHeight / 2 + chartIndex;
                        } else {
                            start = siblingAxis.toPosition(siblingAxis.getMinimum()) + labelHeight / 2 + chartIndex;
                        }
                        end = barWidth + start;
                        // The bar is kept from running past the chart's right edge, with a 10-unit
                        // margin.
                        if (end + offsetX > chartRight) {
                            end = chartRight - 10 - offsetX;
                        }
                    }
                    int y = area.y;
                    bounds.setBounds((int) (start * widthScale), (int) (y * heightScale), (int) ((end - start) * widthScale),
                            (int) ((area.y + area.height - y) * heightScale));
                } else {
                    int start;
                    int end;
                    if (isCentered()) {
                        if (crossType == 3) {
                            start = siblingAxis.toPosition(siblingAxis.getCrossing()) + labelHeight / 2 + chartIndex;
                        } else if (crossType == 2) {
                            start = siblingAxis.toPosition(siblingAxis.getMaximum()) + labelHeight / 2 + chartIndex;
                        } else {
                            start = siblingAxis.toPosition(siblingAxis.getMinimum()) + labelHeight / 2 + chartIndex;
                        }
                        end = barWidth + start;
                        // The bar is kept from running past the chart's bottom edge, with a
                        // 10-unit margin.
                        if (end + offsetY > chartBottom) {
                            end = chartBottom - 10 - offsetY;
                        }
                    } else {
                        if (crossType == 3) {
                            end = siblingAxis.toPosition(siblingAxis.getCrossing()) - chartIndex;
                        } else if (crossType == 2) {
                            end = siblingAxis.toPosition(siblingAxis.getMaximum()) - chartIndex;
                        } else {
                            end = siblingAxis.toPosition(siblingAxis.getMinimum()) - chartIndex;
                        }
                        start = end - barWidth;
                        if (start + offsetY < 0) {
                            start = 10;
                        }
                    }
                    int x = area.x;
                    bounds.setBounds((int) (x * widthScale), (int) (start * heightScale),
                            (int) ((area.x + area.width - x) * widthScale), (int) ((end - start) * heightScale));
                }
            } else if (isHorizontal()) {
                int start = isInside()
                        ? crossType == 3 ? siblingAxis.toPosition(siblingAxis.getCrossing()) - chartIndex - barWidth
                        : crossType == 2 ? siblingAxis.toPosition(siblingAxis.getMaximum()) - chartIndex - barWidth
                        : siblingAxis.toPosition(siblingAxis.getMinimum()) - chartIndex - barWidth
                        : crossType == 3 ? siblingAxis.toPosition(siblingAxis.getCrossing()) + labelHeight / 2 + chartIndex
                        : crossType == 2 ? siblingAxis.toPosition(siblingAxis.getMaximum()) + labelHeight / 2 + chartIndex
                        : siblingAxis.toPosition(siblingAxis.getMinimum()) + labelHeight / 2 + chartIndex;
                int size = this.labels.size();
                int first;
                int last;
                // Inverted order swaps which label gives the first and last position. The span is
                // then widened to cover the axis from top to top plus height.
                if (isInverted()) {
                    first = this.labels.get(0).getY();
                    size--;
                    DataLabel lastLabel = this.labels.get(size);
                    int labelY = lastLabel.getY();
                    last = lastLabel.getHeight() + labelY;
                } else {
                    first = this.labels.get(size - 1).getY();
                    DataLabel firstLabel = this.labels.get(0);
                    int labelY = firstLabel.getY();
                    last = firstLabel.getHeight() + labelY;
                }
                if (first > top) {
                    first = top;
                }
                int lower = last < top + height ? top + height : last;
                bounds.setBounds((int) (start * widthScale), (int) (first * heightScale),
                        (int) (widthScale * (barWidth - labelHeight / 2)), (int) ((lower - first) * heightScale));
            } else {
                int start = isCentered()
                        ? crossType == 3 ? siblingAxis.toPosition(siblingAxis.getCrossing()) + labelHeight / 2 + chartIndex
                        : crossType == 2 ? siblingAxis.toPosition(siblingAxis.getMaximum()) + labelHeight / 2 + chartIndex
                        : siblingAxis.toPosition(siblingAxis.getMinimum()) + labelHeight / 2 + chartIndex
                        : crossType == 3 ? siblingAxis.toPosition(siblingAxis.getCrossing()) - chartIndex - barWidth
                        : crossType == 2 ? siblingAxis.toPosition(siblingAxis.getMaximum()) - chartIndex - barWidth
                        : siblingAxis.toPosition(siblingAxis.getMinimum()) - chartIndex - barWidth;
                int size = this.labels.size();
                int first;
                int last;
                // Non-inverted order takes the first label's x as the start and the last label's
                // right edge as the end. The span is then widened to cover left to left plus
                // width.
                if (!isInverted()) {
                    first = this.labels.get(0).getX();
                    size--;
                    DataLabel lastLabel = this.labels.get(size);
                    int labelX = lastLabel.getX();
                    last = lastLabel.getWidth() + labelX;
                } else {
                    first = this.labels.get(size - 1).getX();
                    DataLabel firstLabel = this.labels.get(0);
                    int labelX = firstLabel.getX();
                    last = firstLabel.getWidth() + labelX;
                }
                if (first > left) {
                    first = left;
                }
                bounds.setBounds((int) (first * widthScale), (int) (start * heightScale),
                        (int) (((last < left + width ? left + width : last) - first) * widthScale),
                        (int) ((barWidth - labelHeight / 2) * heightScale));
            }
        } else {
            bounds = null;
        }
        return bounds;
    }

    private boolean overlapsOtherAxis() {
        boolean overlaps = false;
        Axis firstAxis = chart.getChartArea().getAxis(0);
        if (!firstAxis.isHidden() && !firstAxis.isCentered2()) {
            Axis secondAxis = chart.getChartArea().getAxisAt(0);
            Axis other = null;
            // Axis 2 is tested against the first axis when both top flags agree, else against the
            // second. Axis 3 does the reverse. Any other index never overlaps.
            if (axisIndex == 2) {
                if (firstAxis.isTopFlagged() && isTopFlagged() || !firstAxis.isTopFlagged() && !isTopFlagged()) {
                    other = firstAxis;
                } else if (!firstAxis.isTopFlagged() && isTopFlagged() || firstAxis.isTopFlagged() && !isTopFlagged()) {
                    other = secondAxis;
                }
            } else if (axisIndex == 3) {
                if (secondAxis.isTopFlagged() && isTopFlagged() || !secondAxis.isTopFlagged() && !isTopFlagged()) {
                    other = secondAxis;
                } else if (!secondAxis.isTopFlagged() && isTopFlagged() || secondAxis.isTopFlagged() && !isTopFlagged()) {
                    other = firstAxis;
                }
            }
            if (other != null && other.isEnabled()) {
                Rectangle otherBounds = other.computeBarBounds();
                if (otherBounds != null) {
                    // computeBarBounds returns a shared rectangle, so its values are copied before
                    // the second call overwrites it.
                    int otherX = otherBounds.x;
                    int otherY = otherBounds.y;
                    int otherWidth = otherBounds.width;
                    int otherHeight = otherBounds.height;
                    Rectangle ownBounds = computeBarBounds();
                    if (ownBounds != null) {
                        overlaps = rectanglesOverlap(otherX, otherY, otherWidth, otherHeight, ownBounds.x, ownBounds.y,
                                ownBounds.width, ownBounds.height);
                    }
                }
            }
        }
        return overlaps;
    }

    private void layoutLabel() {
        if (isCentered2() && !isBarMode()) {
            Rectangle area = chart.getChartArea().getBounds();
            int areaWidth = area.width;
            int areaHeight = area.height;
            // The label starts at the area's horizontal centre. Its height is half the smaller
            // side: a 400 by 300 area gives 150.
            setLabelBounds(area.x + areaWidth / 2, area.y, 0, areaWidth > areaHeight ? areaHeight / 2 : areaWidth / 2);
        } else if (isHorizontal()) {
            setLabelBounds(0, 0, 0, chart.getChartArea().getFixedHeight());
        } else {
            setLabelBounds(0, chart.getChartArea().getFixedHeight() - 30, chart.getChartArea().getFixedWidth(), 0);
        }
    }

    private boolean isExtended() {
        return chart.getChartArea().isEmbedded();
    }

    private void computeScale() {
        loadScaleSettings();
        int scaleType = getLabelStyle2();
        if (scaleType == 1) {
            computeDefaultScale();
        } else if (scaleType == 2) {
            computeRange();
        } else {
            double origMin = minValue2;
            double origMax = maxValue2;
            if (origMin < 0.0) {
                origMin = 0.0;
            }
            double majorStep = labelStep;
            double minorStep = lastStep;
            // A polar scale on a non-horizontal axis always runs from 0 to 360. The polar maximum
            // also replaces the rounded high value.
            boolean polar = chart.getScaledWidth();
            if (polar && !isHorizontal()) {
                minValue2 = 0.0;
                maxValue2 = 360.0;
            }
            // fixInvertedRange returns true at most once, because it sets maxAuto and its
            // condition then fails. So precision is computed once, or twice when both bounds are
            // fixed and min is not below max.
            do {
                computePrecision();
            } while (fixInvertedRange());
            int precision = decimalPlaces;
            double low = AxisUtil.floorToStep(precision, origMin);
            double high = AxisUtil.ceilToStep(precision, origMax);
            // Rounding can make the range empty. Widen it by 10^-digits and drop one digit each
            // time until high exceeds low. With 2 digits and low 5, high becomes 5.01. With a
            // fixed max, low moves down instead.
            if (high <= low) {
                int digits = decimalPlaces;
                if (maxAuto) {
                    do {
                        high = Math.pow(10.0, -digits) + low;
                        digits--;
                    } while (high <= low);
                } else {
                    do {
                        low = high - Math.pow(10.0, -digits);
                        digits--;
                    } while (high <= low);
                }
            }
            if (polar) {
                high = maxValue2;
            }
            if (!minAuto) {
                low = minValue2;
            }
            if (!maxAuto) {
                high = maxValue2;
            }
            double cross = chooseExtreme(low, high);
            double lowLimit = minAuto ? Math.min(low, cross) : low;
            double highLimit = maxAuto ? Math.max(high, cross) : high;
            int adjusted = 0;
            // Up to two passes; the second one runs only if the first one could not tighten the range
            for (int pass = 0; pass < 2 && adjusted == 0; pass++) {
                // Magnitudes above 1.6E308 lie next to the double limit, so high is reset to 1.0
                // before it is rounded up.
                if (high > 1.6E308) {
                    high = 1.0;
                }
                double roundedLow = AxisUtil.floorToStep(decimalPlaces, low);
                double roundedHigh = AxisUtil.ceilToStep(decimalPlaces, high);
                if (polar) {
                    roundedHigh = maxValue2;
                }
                if (!minAuto) {
                    roundedLow = minValue2;
                }
                if (!maxAuto) {
                    roundedHigh = maxValue2;
                }
                if (minAuto) {
                    roundedLow = Math.min(roundedLow, cross);
                }
                if (maxAuto) {
                    roundedHigh = Math.max(roundedHigh, cross);
                }
                // Half a unit of the digit past the precision. With decimalPlaces 2 this is
                // 0.0005.
                double tolerance = 0.5 * Math.pow(10.0, -decimalPlaces - 1);
                majorStep = labelStep;
                minorStep = lastStep;
                int labelExtent = compareRange(roundedLow, roundedHigh);
                if (autoLabel && autoOrigin) {
                    int tickCount;
                    if (labelExtent == 0) {
                        tickCount = 0;
                    } else {
                        // Ticks that fit are the axis length over the label extent plus 2. Length
                        // 300 and extent 28 give 10. An extent of 0 gives no ticks, and both steps
                        // then become 0.
                        tickCount = getAxisSize() / (labelExtent + 2);
                    }
                    double span = Math.abs(roundedHigh - roundedLow);
                    if (tickCount <= 0) {
                        minorStep = 0.0;
                        majorStep = 0.0;
                    } else if (polar) {
                        // The polar scale wants an integer minor step that divides the span and is
                        // a multiple of 5 or 10. tickCount shrinks until that holds or reaches 1.
                        // With span 360 and 10 ticks, 360/40 is 9, which is rejected. With 9
                        // ticks, 360/36 is 10, which is kept.
                        minorStep = span / (tickCount * 4);
                        int whole = (int) minorStep;
                        while ((minorStep - whole != 0.0 || span % minorStep != 0.0 || whole % 5 != 0 && whole % 10 != 0)
                                && tickCount > 1) {
                            tickCount--;
                            minorStep = span / (tickCount * 4);
                            whole = (int) minorStep;
                        }
                        // Major step is a multiple of the minor step: 1 below 4 ticks, 3 for an
                        // odd count divisible by 3, otherwise 1 when odd, 4 for an even count
                        // above 4 divisible by 4, else 2. With 9 ticks and minor step 10 the major
                        // step is 30.
                        majorStep = (tickCount < 4 ? 1
                                : tickCount % 2 == 1 ? tickCount % 3 == 0 ? 3 : 1
                                : tickCount > 4 && tickCount % 4 == 0 ? 4 : 2) * minorStep;
                    } else {
                        minorStep = AxisUtil.ceilScaled(span / tickCount, decimalPlaces);
                        majorStep = minorStep;
                    }
                } else if (autoOrigin) {
                    majorStep = AxisUtil.snapToStep(decimalPlaces, majorStep);
                    minorStep = labelStep / 2.0;
                } else if (autoLabel) {
                    majorStep = AxisUtil.snapToStep(decimalPlaces, 2.0 * minorStep);
                }
                if (majorStep != 0.0) {
                    // The low bound snaps to the step grid anchored at cross. With cross 0, step
                    // 10 and roundedLow 23, lowSteps is 2.3, floor(1.3) is 1, and low becomes 10.
                    // An exact multiple such as 20 stays 20.
                    double lowSteps = (roundedLow - cross) / majorStep;
                    if (lowSteps != Math.floor(lowSteps)) {
                        low = Math.floor(lowSteps - 1.0) * majorStep + cross;
                    } else {
                        low = Math.floor(lowSteps) * majorStep + cross;
                    }
                    // The high bound snaps the same way, one step up when off the grid. With step
                    // 10 and roundedHigh 47, highSteps is 4.7, floor(5.7) is 5, and high becomes
                    // 50.
                    double highSteps = (roundedHigh - cross) / majorStep;
                    if (highSteps != Math.floor(highSteps)) {
                        high = Math.floor(highSteps + 1.0) * majorStep + cross;
                    } else {
                        high = Math.floor(highSteps) * majorStep + cross;
                    }
                    if (Math.abs(high - low) < tolerance) {
                        high = low + majorStep;
                    }
                } else if (Math.abs(roundedHigh - roundedLow) < tolerance) {
                    high = roundedLow + 1.0;
                    low = roundedLow;
                } else {
                    low = roundedLow;
                    high = roundedHigh;
                }
                // If snapping moved a bound beyond the tolerance, each bound is pulled back one
                // step, but only while it still covers highLimit or lowLimit. If either bound
                // cannot move, adjusted stays 0 and the next pass starts from the partly moved
                // values.
                if (Math.abs(low - roundedLow) > tolerance || Math.abs(high - roundedHigh) > tolerance) {
                    adjusted = 1;
                    if (high - majorStep >= highLimit) {
                        high -= majorStep;
                    } else {
                        adjusted = 0;
                    }
                    if (low + majorStep <= lowLimit) {
                        low += majorStep;
                    } else {
                        adjusted = 0;
                    }
                }
            }
            // Only auto bounds are padded by half a scaleFactor. With scaleFactor 1 and origMax 9,
            // maxValue2 becomes 9.5. Fixed bounds keep the original value.
            double paddedMin = minAuto ? origMin - scaleFactor / 2.0 : origMin;
            double paddedMax = maxAuto ? scaleFactor / 2.0 + origMax : origMax;
            double min = Math.min(origMin, paddedMin);
            double max = Math.max(origMax, paddedMax);
            if (autoLayout) {
                if (minAuto) {
                    minValue2 = min;
                }
                if (maxAuto) {
                    maxValue2 = max;
                }
            } else {
                if (minAuto) {
                    minValue2 = min;
                }
                if (maxAuto) {
                    maxValue2 = max;
                }
            }
            // A range of zero at zero is opened to 0..1 so the axis has a length.
            if (maxValue2 == minValue2 && maxValue2 == 0.0) {
                maxValue2 = 1.0;
            }
            // The cross value may sit at most half a scaleFactor above the maximum.
            if (crossValue > maxValue2 + scaleFactor / 2.0) {
                crossValue = maxValue2 + scaleFactor / 2.0;
            }
            if (autoOrigin) {
                lastStep = minorStep;
            }
            if (autoLabel) {
                labelStep = majorStep;
            }
            // The label step chosen here is also kept in savedLabelStep when autoMin is set.
            if (autoMin) {
                savedLabelStep = labelStep;
            }
        }
    }

    private void computeDefaultScale() {
        // Each level uses five slots; slot 4 holds the length the level needs
        double[] steps = new double[20];
        boolean centered = isCentered2();
        double dataMax;
        if (dataRange == null) {
            dataMax = 100.0;
        } else {
            dataMax = dataRange.max;
        }
        double dataMin;
        if (dataRange == null) {
            dataMin = 0.0;
        } else {
            dataMin = dataRange.min;
        }
        computePrecision();
        if (maxAuto && minAuto && autoLabel) {
            if (isBold() && dataMax <= 100.0) {
                computeTicks(new int[2], steps);
            } else {
                drawValues(dataMax, dataMin, centered, steps);
            }
        } else {
            computeTickLayout(dataMax, dataMin, centered, steps);
        }
        CompositeFont fontSet = TextFontCache.getFontSetById(measureWidth(true), chart.host.getParent());
        int textHeight = TextFontCache.getFontInfo((FontEntry) fontSet.getAsianFamily()).getHeight();
        int size = ((FontEntry) fontSet.getAsianFamily()).getSize();
        // size / 3 is integer division, so size 11 gives 3 before rounding and 9 after multiplying
        // back.
        int rounded = (int) FormulaMath.roundUp(size / 3, 0.0) * 3;
        int spacing = (int) (rounded - FormulaMath.roundDown(rounded / 6, 0.0));
        if (rounded - size == 2) {
            spacing--;
        }
        int level;
        if (autoLabel) {
            level = 3;
        } else {
            level = 0;
        }
        int angle = getLabelAngle();
        int linked = CellAttrUtil.lookupAttrDefault(chart.host, chart.sheetIndex, 131072, axisIndex, 26, -149) == 1 ? 1 : 0;
        // On an embedded chart whose attribute reads 1, the label angle comes from the projected
        // axis bounds instead.
        if (isExtended() && linked != 0) {
            angle = ChartProjection.getAxisBounds(chart, axisIndex)[1];
        }
        int stacked = CellAttrUtil.lookupAttrDefault(chart.host, chart.sheetIndex, 131072, axisIndex, 26, -256);
        if (autoLabel) {
            for (int i = 1; i < 4; i++) {
                if (centered) {
                    steps[i * 5 + 4] = ((textHeight + 1) * steps[(i - 1) * 5 + 1]
                            + Math.round(steps[(i - 1) * 5 + 1] * textHeight / 8.0 - textHeight * 2 / 3)) * 2.0;
                } else if (stacked != 1 && Math.abs(angle) != 90 && !isTopFlagged() && (!isDashed() || isHorizontal())) {
                    steps[i * 5 + 4] = textHeight * (steps[(i - 1) * 5 + 1] + 2.0) + steps[(i - 1) * 5 + 1];
                } else {
                    steps[i * 5 + 4] = spacing * steps[(i - 1) * 5 + 1] * 6.0 - 2.0;
                }
            }
            int available;
            if (!isTopFlagged() && (!isDashed() || isHorizontal())) {
                if (isExtended()) {
                    Point3D[] points = ChartProjection.getSeriesPoints(chart)[1];
                    available = (int) AxisUtil.pointDistance((float) points[0].getX(), (float) points[0].getY(),
                            (float) points[1].getX(), (float) points[1].getY());
                } else {
                    available = centered ? chart.getChartArea().getBounds().height
                            : axisIndex == 1 ? chart.getChartArea().getSize().height : chart.getChartArea().getFixedHeight();
                }
            } else {
                available = chart.getChartArea().getFixedWidth();
            }
            // Pick the first level whose needed length fits the available length
            for (int i = 1; i < 4; i++) {
                if (available > steps[i * 5 + 4]) {
                    level = i - 1;
                    i = 4;
                }
            }
        }
        // Without autoLabel the level is always 0, so no length is measured.
        labelStep = steps[level * 5];
        lastStep = steps[level * 5];
        maxValue2 = steps[level * 5 + 2];
        minValue2 = steps[level * 5 + 3];
        if (autoCrossValue) {
            crossValue = chooseExtreme(minValue2, maxValue2);
        } else {
            // A fixed cross value is clamped into the new minValue2..maxValue2 range.
            crossValue = crossValue > maxValue2 ? maxValue2 : crossValue < minValue2 ? minValue2 : crossValue;
        }
        refreshLayout();
    }

    /**
     * When both bounds are fixed and min is not below max, the maximum is made automatic for good.
     * This returns true only in that case.
     */
    private boolean fixInvertedRange() {
        boolean inverted = true;
        if (!minAuto && !maxAuto && minValue2 >= maxValue2) {
            maxAuto = true;
        } else {
            inverted = false;
        }
        return inverted;
    }

    private void computePrecision() {
        int scaleType = getLabelStyle2();
        if (autoGrid) {
            if (scaleType <= 1 && dataRange != null) {
                if (!autoLabel) {
                    decimalPlaces = AxisUtil.precisionOf(labelStep);
                } else {
                    double low;
                    if (minAuto) {
                        low = dataRange.min;
                    } else {
                        low = minValue2;
                    }
                    double high;
                    if (maxAuto) {
                        high = dataRange.max;
                    } else {
                        high = maxValue2;
                    }
                    // A fixed bound at or past the other end doubles to make a range. A fixed min
                    // of 5 with data max 3 gives high 10. A fixed max at or below 0 sets low to
                    // twice the max.
                    if (!minAuto && low >= 0.0 && low >= high) {
                        high = 2.0 * low;
                    } else if (!maxAuto && high <= 0.0 && low >= high) {
                        low = 2.0 * high;
                    }
                    // A zero range at zero becomes 0..1, or -1..0 when the maximum is fixed.
                    if (high == low && high == 0.0) {
                        if (!maxAuto) {
                            low = -1.0;
                        } else {
                            high = 1.0;
                        }
                    }
                    if (high <= low) {
                        decimalPlaces = AxisUtil.digitsOf(high);
                    } else {
                        decimalPlaces = AxisUtil.digitsOf(high - low);
                    }
                }
            } else {
                decimalPlaces = 0;
            }
        }
        // Fixed bounds raise the precision so their own digits show on labels.
        if (!maxAuto) {
            decimalPlaces = Math.max(decimalPlaces, AxisUtil.precisionOf(maxValue2));
        }
        if (!minAuto) {
            decimalPlaces = Math.max(decimalPlaces, AxisUtil.precisionOf(minValue2));
        }
        // The result is kept within plus or minus maxDecimalPlaces, 14 by default.
        decimalPlaces = AxisUtil.clampInt(decimalPlaces, -maxDecimalPlaces, maxDecimalPlaces);
    }

    /**
     * Returns the first grid point from the snapped minimum that is not above maxValue2. A step of
     * 0 returns minValue2 unchanged.
     */
    private double alignToStep(double step) {
        double value = minValue2;
        if (step != 0.0) {
            value = AxisUtil.snapToStep(decimalPlaces, value);
            int count = (int) Math.ceil((minValue2 - value) / step);
            // A negative count leaves the snapped minimum as it is. A grid point above maxValue2
            // is also dropped.
            if (count >= 0) {
                double snapped = AxisUtil.snapToStep(decimalPlaces, count * step + value);
                if (!(snapped > maxValue2)) {
                    value = snapped;
                }
            }
        }
        return value;
    }

    private double computeDate(int offset, int unit, int year, int month) {
        // Calendar field 6 is DAY_OF_YEAR, so offset counts days from 1.
        if (unit == 0) {
            AxisUtil.setDateField(2.0, unit);
            calendar.set(6, offset - 1);
        } else if (unit == 1) {
            AxisUtil.setDateField(dateBase, dateUnit);
            // Calendar field 2 is MONTH, which is zero-based.
            calendar.set(2, month + offset);
        } else {
            calendar.set(1, year + offset);
        }
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The month is shifted to 1-based
        // before conversion.
        return AxisUtil.toSerialDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
    }

    private int compareRange(double low, double high) {
        // Both labels are measured into one Dimension. Horizontal axes report its height, others
        // its width.
        Dimension size = new Dimension();
        measureLabel(size, high, decimalPlaces);
        measureLabel(size, low, decimalPlaces);
        return isHorizontal() ? size.height : size.width;
    }

    private AttributeArraySet createAlignStyle(WpEditView view, boolean major) {
        AttrStyleManager attributeStyleManager = view.getDocument().getAttributeStyleManager();
        AttributeArraySet set = new AttributeArraySet();
        int alignType;
        if (major) {
            alignType = getTickCount();
        } else {
            alignType = getMinorTickCount();
        }
        // Types 3 and 4 both map to alignment 3. Any other value leaves the set without an
        // alignment.
        if (alignType == 0) {
            attributeStyleManager.setSectionAlignType(set, 0);
        } else if (alignType == 1) {
            attributeStyleManager.setSectionAlignType(set, 1);
        } else if (alignType == 2) {
            attributeStyleManager.setSectionAlignType(set, 2);
        } else if (alignType == 3) {
            attributeStyleManager.setSectionAlignType(set, 3);
        } else if (alignType == 4) {
            attributeStyleManager.setSectionAlignType(set, 3);
        }
        return set;
    }
}
