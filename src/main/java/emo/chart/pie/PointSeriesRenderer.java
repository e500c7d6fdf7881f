/*
 * Lays out, paints and hit-tests stacked bars, one rectangle per category and series. loadData
 * turns the values in valueMatrix into unzoomed pixel boxes in hitBoxes, stacking each category's
 * non-negative values on one side of a baseline and its negative values on the other, and then
 * calls layoutDataLabels to place a label against each box. drawSeries paints the boxes in two
 * passes, shadows first and then fills and borders, scaling each box by the zoom factors.
 * indexAtPoint tests a point against the same zoomed boxes. loadData must run before the other
 * two, and releaseArrays, called from reset or when there are no points, drops every array so
 * drawSeries returns at once.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;

import emo.cell.attr.AttrConstants;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartRenderer;
import emo.chart.palette.PatternIcons;
import emo.pg.data.PresentationUtil;
import emo.i.effects.ShapeFillKit;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.format.DCellAttr;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;

import java.lang.reflect.Array;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;

public class PointSeriesRenderer extends ChartSeriesRenderer {

    Point origin;

    /**
     * Only read by indexAtPoint: when the point falls inside it and the selected series has a data
     * position, hit-testing is skipped.
     */
    Rectangle clipRect;

    private Polygon[][] upperPolygons;

    private Polygon[][] lowerPolygons;

    protected boolean animated;

    /**
     * 1 when the category axis is reversed, else 0. It decides which edge of a bar's category slot
     * the pixel start of the box is taken from.
     */
    protected int horizontalFlag;

    /**
     * 1 when the value axis is reversed, else 0. It is XORed with the sign of the value to pick
     * which pixel is the bar's top or left edge.
     */
    protected int reversedFlag;

    double[] curveValues;

    /**
     * Sized [categories][series] in loadData. Every non-null entry is released in releaseArrays
     * before the array is dropped.
     */
    PointCell[][] topCells;

    PointCell[][] bottomCells;

    /**
     * lowerBounds, upperBounds and spans each hold one entry per category and are filled by
     * accumulateValues in loadData.
     */
    double[] lowerBounds;

    double[] upperBounds;

    double[] spans;

    /**
     * Indexed [series][category], the opposite order to hitBoxes. An entry of Double.MAX_VALUE
     * means the series takes no slot at that category.
     */
    double[][] valueMatrix;

    /**
     * Indexed [category][series] and held in unzoomed pixels. A null entry means the point has no
     * box, so it is neither drawn, hit nor labelled.
     */
    protected Rectangle[][] hitBoxes;

    Rectangle boundsRect;

    Point anchorPoint;

    /**
     * Starts at Double.MAX_VALUE until loadData copies the category axis minimum into it.
     */
    double minValue = Double.MAX_VALUE;

    @Override
    public int indexAtPoint(int mode, Point point, float zx, float zy) {
        if (!noPoints) {
            int selectedIndex = getSelectedItemIndex();
            // When the selected series has a data position and the point lies inside clipRect, no
            // box is tested and the result is 0.
            boolean inClip = getDataPosition(selectedIndex) != -1 && clipRect != null && clipRect.contains(point);
            if (!inClip) {
                int rows = hitBoxes.length;

                for (int pos = 0; pos < rows; pos++) {
                    int cols = hitBoxes[pos].length;

                    for (int c = 0; c < cols; c++) {
                        if (hitBoxes[pos][c] != null) {
                            Rectangle info = hitBoxes[pos][c];
                            // The shared scratch rectangle is overwritten on each pass of the
                            // loop. Each box is scaled with truncation, so a box at x = 10 with zx
                            // = 1.5 is tested at x = 15.
                            Rectangle r = ColorUtil.tempRect;
                            r.setBounds((int) (info.x * zx), (int) (info.y * zy), (int) (info.width * zx), (int) (info.height * zy));
                            if (r.contains(point)) {
                                // series index + 1 in the high 16 bits, point index + 1 in the low bits
                                if ((mode != 0) && (mode != 2)) {
                                    return ((pos + 1) + ((pointIndices[c] + 1) << 16));
                                } else if (selectedIndex == pointIndices[c] && mode == 0) {
                                    return ((pos + 1) + ((pointIndices[c] + 1) << 16));
                                } else {
                                    return ((pointIndices[c] + 1) << 16);
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the label's bounds, or null when the size overload yields no size. attrIndex is the
     * point key, so its low 16 bits are the point index used for shiftFlags.
     */
    protected Rectangle layoutLabel(int x, int y, int cellWidth, int cellHeight, StringBuffer label, boolean keepspace, int attrIndex, int point, CompositeFontMetrics metrics, CharFormat cf, int pos, int showLeader, int dataPos) {
        int[] size = layoutLabel(label, keepspace, attrIndex, point, metrics, cf, pos, showLeader, dataPos);

        if (size == null) {
            return null;
        }
        int wd = size[0];
        int ht = size[1];
        // A label with no stored manual offset, or one with getOffsetX set, is placed relative to
        // the cell. Only a manual offset with getOffsetX unset takes the branch below.
        if ((getOffsetX(attrIndex) != -1) || (getLabelOffsetX(attrIndex) == -1)) {
            int curWidth = 0;
            int curHeight = 0;
            // With getOffsetX set, curWidth and curHeight stay 0, so the label's top-left corner
            // lands on the cell centre rather than the label being centred on it.
            if (getOffsetX(attrIndex) == -1) {
                curWidth = wd;
                curHeight = ht;
            }
            // The two branches differ only in integer rounding. With cellHeight 10 and curHeight
            // 5, (10 - 5) / 2 gives 2, while 10 / 2 - 5 / 2 gives 3. Horizontally, a cell at x =
            // 100 of width 40 with a label 20 wide gives x = 100 + 20 - 10 = 110.
            if (dirty) {
                x = x + cellWidth / 2 - curWidth / 2;
                y = y + (cellHeight - curHeight) / 2;
            } else {
                x = x + cellWidth / 2 - curWidth / 2;
                y = y + cellHeight / 2 - curHeight / 2;
            }

            return createBounds(attrIndex, x, y, wd, ht);
        }

        // A manual position is stored as fractions of the chart area, so 0.25 of a 400-pixel-wide
        // area gives x = 100.
        x = (int) (getLabelOffsetX(attrIndex) * context.getChartArea().getWidth());
        y = (int) (getLabelOffsetY(attrIndex) * context.getChartArea().getHeight());

        if (shiftFlags != null) {
            // Marks this point's label as moved by hand, indexed by point number.
            shiftFlags[0][attrIndex & 0xFFFF] = true;
        }
        Rectangle rect = new Rectangle(x, y, wd, ht);
        // Pulls the manually placed rectangle back inside the chart area.
        clampToArea(rect);
        return rect;
    }

    @Override
    public void drawSeries(Graphics _g, boolean drawBorder, int mode, float zx, float zy) {
        // Nothing is drawn before loadData has built hitBoxes, after releaseArrays, or when there
        // are no series.
        if ((hitBoxes == null) || (pointIndices == null) || (pointIndices.length == 0)) {
            return;
        }

        Rectangle clip = _g.getClipBounds();
        if ((clip.width == 0) || (clip.height == 0)) {
            return;
        }

        Graphics2D g = (Graphics2D) _g;
        int max = CellAttrUtil.getLastRowIndex(context.editHelper, context.chartIndex);
        int min = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
        int lastIndex = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
        // When this option is non-zero, NaN and infinite points are still painted. When it is 0
        // they are skipped here, and loadData has already left their boxes null.
        int missingValue = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);
        int series = pointIndices.length;
        int cats = context.getMaxPointNum();
        SheetData2 sheetData = context.editHelper.getParent().getEditor();
        Rectangle r = ColorUtil.tempRect;

        boolean hasData = hasData();
        int maxHeight = 2 * context.getChartArea().getPlotBounds().height;
        int maxWidth = 2 * context.getChartArea().getPlotBounds().width;

        // Truncated to an int, then raised to at least 1: zx = 0.25 gives 0.75, which becomes 0
        // and then 1.
        int penWidth = (int) (3.0f * zx);
        if (penWidth < 1.0f) {
            penWidth = 1;
        }

        // First pass: all shadows are drawn before any fill, so no shadow falls over a
        // neighbouring bar.
        for (int s = 0; s < series; s++) {
            int serAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[s], 72);
            // Series shadow flag. A point-level value replaces it below, and Integer.MAX_VALUE
            // there means the point does not set one.
            int serVal = CellAttrUtil.lookupAttrFlagged(context.editHelper, context.chartIndex, 655360, pointIndices[s], -182, false);

            double[] values = context.getSeriesValues(pointIndices[s]);
            for (int pos = 0; pos < cats; pos++) {
                Rectangle cell = hitBoxes[pos][s];

                if (cell != null) {
                    if ((!Double.isNaN(values[pos]) && !Double.isInfinite(values[pos])) || (missingValue != 0)) {
                        float x = cell.x * zx;
                        float y = cell.y * zy;
                        float w = cell.width * zx;
                        float h = cell.height * zy;

                        int val = serVal;
                        int pointAttr = serAttr;
                        if (hasData) {
                            // key of a data point: series index in the high bits, point index in the low bits
                            val = CellAttrUtil.lookupAttrFlagged(context.editHelper, context.chartIndex, 327680, (pointIndices[s] << 16) + pos, -178, false);
                            if (val == Integer.MAX_VALUE) {
                                val = serVal;
                            }
                            pointAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, (pointIndices[s] << 16) + pos, 74);
                            if (pointAttr == -1) {
                                pointAttr = serAttr;
                            }
                        }

                        // cl is read only for a point with its own line format. It stays -1
                        // otherwise, so series-format points always need the size test below.
                        int cl = -1;
                        if (pointAttr != serAttr) {
                            cl = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, pointAttr, -155);
                        }

                        // A shadow needs the flag equal to 1, and either line option 1 or a zoomed
                        // box wider and taller than one pixel.
                        if ((val == 1) && (((cl != 1) && (w > 1.0f) && (h > 1.0f)) || (cl == 1))) {
                            x = cell.x * zx;
                            y = cell.y * zy;
                            w = cell.width * zx;
                            h = cell.height * zy;
                            ColorUtil.tempRect2D.setRect(x, y, w, h);

                            ColorUtil.drawShadow(g, ColorUtil.tempRect2D, 2, penWidth, mode);
                        }
                    }
                }
            }
        }

        // Second pass: per series, the fill paint and the series line settings are resolved once
        // and then used for each point that has a box.
        for (int s = 0; s < series; s++) {
            int serPointAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[s], 66);

            int serAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[s], 72);

            int fillType = ShapeFillKit.getFillMode(sheetData, 268435479, serPointAttr);
            boolean isFilled = ShapeFillKit.isFillSolid(sheetData, 268435479, serPointAttr);
            Paint2 fill;
            // Fill mode 3 leaves fill null, so a picture paint is built per box below instead of a
            // shared paint.
            if (fillType == 3) {
                fill = null;
            } else {
                fill = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, serPointAttr, null, null, mode == LinkRangeDrawer.previewFlag ? 0 : mode, -1, -1);

                if (fill == null) {
                    if (mode == 1) {
                        fill = PresentationUtil.toGrayscale(ColorUtil.getSeriesColor(pointIndices[s], max, lastIndex, min));
                    } else if (mode == 2) {
                        fill = Color.WHITE;
                    } else if (mode == LinkRangeDrawer.previewFlag) {
                        // Preview fills cycle every 19 series: 0 black, 1 white, and the others a
                        // pattern. Series 20 gets 20 % 19 = 1, which is white. patterns needs
                        // at least 19 entries.
                        if (pointIndices[s] % 19 == 0) {
                            fill = Color.BLACK;
                        } else if (pointIndices[s] % 19 == 1) {
                            fill = Color.WHITE;
                        } else {
                            fill = PatternIcons.createIcon(AttrConstants.patterns[pointIndices[s] % 19], Color.black, Color.WHITE);
                        }
                    } else {
                        fill = ColorUtil.getSeriesColor(pointIndices[s], max, lastIndex, min);
                    }
                }
            }
            // areaColor takes this value, but it is not passed to any of the fill or border calls.
            int fillColor = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435479, serPointAttr, -210);

            int cl = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, serAttr, -155);
            int wei = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, serAttr, -154);
            // The series' line width (-153): drawBorder's width for the points on the series format.
            float tintAndShade = ColorUtil.getLineWidth(context.editHelper, -1, serAttr);
            Color sc = ColorUtil.getLineColor(context.editHelper, -1, serAttr, cl);
            boolean autoColor = ColorUtil.needsScale(context.editHelper, serAttr, false);
            double[] values = context.getSeriesValues(pointIndices[s]);
            if (values != null) {
                // This loop runs over the series' own value count, while the shadow pass runs over
                // the category count.
                for (int pos = 0; pos < values.length; pos++) {
                    Rectangle cell = hitBoxes[pos][s];

                    if (cell != null) {
                        if ((!Double.isNaN(values[pos]) && !Double.isInfinite(values[pos])) || (missingValue != 0)) {
                            float x = cell.x * zx;
                            float y = cell.y * zy;
                            float w = cell.width * zx;
                            float h = cell.height * zy;

                            int areaType = serPointAttr;
                            if (hasData) {
                                // A point with its own fill format (68) gets a null areaFill
                                // below, so no series paint is handed to fillShape for it.
                                areaType = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, (pointIndices[s] << 16) + pos, 68);
                                if (areaType == -1) {
                                    areaType = serPointAttr;
                                }
                            }

                            int areaColor;
                            Paint2 areaFill;
                            Paint2 fillg;
                            if (areaType == serPointAttr) {
                                // Only a series-format point whose fill is set, solid-flagged and
                                // not a plain Color is refitted. Its gradient, pattern or picture
                                // paint is rebuilt against this box in r.
                                if ((areaType != -1) && (fillType != Integer.MAX_VALUE) && (fillType != -1) && (isFilled) && ((fill == null) || (!(fill instanceof Color)))) {
                                    r.setBounds((int) x, (int) y, (int) w, (int) h);
                                    if ((fill == null) && (fillType == 3)) {
                                        fillg = ShapeFillKit.getPictureFillPaint(sheetData, 268435479, serPointAttr, r, mode, true, 0, -1, -1);
                                    } else {
                                        fillg = fill;
                                    }
                                    fill = ShapeFillKit.updateFillPaint(sheetData, 268435479, serPointAttr, fillType, fillg, r, mode == LinkRangeDrawer.previewFlag ? 0 : mode);
                                } else {
                                    fillg = fill;
                                }
                                areaColor = fillColor;
                                areaFill = fill;
                            } else {
                                areaFill = null;
                                areaColor = -1;
                                // fillg keeps the series-level paint, so that fill, which
                                // updateFillPaint may have swapped for a box-specific paint, can
                                // be restored before the next point.
                                fillg = fill;
                            }

                            int pa = serAttr;
                            if (hasData) {
                                pa = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, (pointIndices[s] << 16) + pos, 74);
                                if (pa == -1) {
                                    pa = serAttr;
                                }
                            }

                            boolean ibt;
                            int couti;
                            int lineLoc;
                            float shadeAndTint;
                            Color fgi;
                            // A point with its own line format reads only its own colour option.
                            // The -1 and null values let the border call fall back from the
                            // point's attribute rather than reuse the series settings.
                            if (pa != serAttr) {
                                couti = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, pa, -155);
                                lineLoc = -1;
                                shadeAndTint = -1.0f;
                                fgi = null;
                                ibt = ColorUtil.needsScale(context.editHelper, pa, false);
                            } else {
                                couti = cl;
                                lineLoc = wei;
                                shadeAndTint = tintAndShade;
                                fgi = sc;
                                ibt = autoColor;
                            }

                            x = cell.x * zx;
                            y = cell.y * zy;
                            w = cell.width * zx;
                            h = cell.height * zy;

                            // Same size rule as the shadow pass: line option 1 always fills, and
                            // any other option fills only a box wider and taller than one zoomed
                            // pixel.
                            if ((couti != 1) && (w > 1.0f) && (h > 1.0f) || (couti == 1)) {
                                // The sign of the value (fillShape takes no negative-value fill, so it
                                // is not read).
                                boolean flag = values[pos] >= 0.0D;

                                // With no fill attribute, the default series fill is used.
                                // Otherwise fillShape draws from the point's or series' fill
                                // attribute.
                                if (areaType == -1) {
                                    ColorUtil.fillRectDefault(pointIndices[s], _g, x, y, w, h, -1, areaFill, mode);
                                } else {
                                    ColorUtil.fillShape(context.editHelper, pointIndices[s], areaType, _g, new Bounds.FloatBounds(x, y, w, h), areaFill,
                                            sheetData, -1, drawBorder, mode, max, lastIndex, min);
                                }
                            }

                            float scaleX;
                            float scaleY;
                            if (ibt) {
                                g.scale(1.0f / 1.0f, 1.0f / 1.0f);
                                scaleX = zx * 1.0f;
                                scaleY = zy * 1.0f;
                            } else {
                                scaleY = zy;
                                scaleX = zx;
                            }

                            x = cell.x * scaleX;
                            y = cell.y * scaleY;
                            w = cell.width * scaleX;
                            h = cell.height * scaleY;

                            // When min is 1, a point with no line attribute, or with line option
                            // 0, gets no border. Each such exit still restores fill before moving
                            // on.
                            if (pa == -1) {
                                if (min == 1) {
                                    fill = fillg;
                                    continue;
                                }
                                ColorUtil.drawBorderDefault(true, _g, x, y, w, h, true, scaleX, mode);
                            } else {
                                if ((couti == 0) && (min == 1)) {
                                    fill = fillg;
                                    continue;
                                }
                                // The first argument is true for every point when per-point data
                                // exists, and otherwise only for the first point.
                                ColorUtil.drawBorder((hasData) || (pos == 0), context.editHelper, -1, pa, _g, x, y, w, h, shadeAndTint, lineLoc, fgi, couti, drawBorder, mode, scaleX);
                            }

                            if (ibt) {
                                g.scale(1.0f, 1.0f);
                            }
                            // Restores the series paint so the next point does not inherit a paint
                            // fitted to this box.
                            fill = fillg;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (noPoints) {
            releaseArrays();
            return;
        }
        int animate = getClampedAnimTime();
        animated = isSpecialLayout();
        primaryAxis = context.getChartArea().getCategoryAxis(labelDirection == 58 ? 0 : 1);
        secondaryAxis = context.getChartArea().getValueAxis(labelDirection == 58 ? 0 : 1);

        // stepRatio is 1 minus the option read here, taken as a percentage. An option of 50 gives
        // 0.5, so neighbouring bars overlap by half their width.
        double stepRatio = 1.0D - CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, labelDirection, -132) / 100.0;

        // cumuWidth is the span of all bars in one category, in bar widths. posWidth is one bar's
        // width in category units, with the clamped option adding a percentage of a bar as
        // spacing. For example, 3 bars with stepRatio 1 and 150 give cumuWidth 3, posWidth 1 / 4.5
        // ≈ 0.222, halfSpan ≈ 0.333 and inc ≈ 0.222.
        double cumuWidth = (pointCount - 1.0D) * stepRatio + 1.0D;
        double posWidth = 1.0D / (animate / 100.0D + cumuWidth);
        double halfSpan = cumuWidth * posWidth / 2.0D;
        double inc = stepRatio * posWidth;

        // When the category axis is not horizontal, bars run horizontally. Every later branch on
        // dirty swaps x with y and width with height.
        dirty = !primaryAxis.isHorizontal();

        DataRange catRange = primaryAxis.getOrigin();
        secondaryAxis.getRange();
        // Widens the category range it returns by half a group, so groups centred on the first and
        // last categories are not dropped by the range test below.
        catRange.min -= halfSpan;
        catRange.max += halfSpan;
        DataRange range = secondaryAxis.getOrigin();
        // min takes the upper bound and max the lower bound. The baseline is 0 when the axis spans
        // zero, the lower bound when the whole axis is positive (10..50 gives 10), and the upper
        // bound when it is all negative (-50..-10 gives -10).
        double min = secondaryAxis.getUpperBound();
        double max = secondaryAxis.getLowerBound();
        double minLoc;
        if ((min < 0.0D) && (max < 0.0D)) {
            minLoc = min;
        } else {
            minLoc = max > 0.0D ? max : 0.0D;
        }
        int locAt0 = secondaryAxis.valueToPixelSimple(minLoc, enabled);

        horizontalFlag = primaryAxis.isReversed() ? 1 : 0;
        reversedFlag = secondaryAxis.isReversed() ? 1 : 0;

        int series = pointIndices.length;
        int cats = context.getMaxPointNum();
        minValue = primaryAxis.getMinValue();
        curveValues = primaryAxis.getValues();

        if (curveValues == null) {
            curveValues = new double[0];
        }
        topCells = ((PointCell[][]) ((PointCell[][]) Array.newInstance(PointCell.class, new int[]{cats, series})));
        bottomCells = ((PointCell[][]) ((PointCell[][]) Array.newInstance(PointCell.class, new int[]{cats, series})));

        lowerBounds = new double[cats];
        upperBounds = new double[cats];
        spans = new double[cats];
        valueMatrix = ((double[][]) ((double[][]) Array.newInstance(Double.TYPE, new int[]{series, cats})));

        // Fills the per-category bounds and the stacked valueMatrix that the loop below turns into
        // pixels.
        accumulateValues(upperBounds, spans, lowerBounds, valueMatrix, cats, animated, missingValue, secondaryAxis);

        // A fresh box array is allocated on each load, so no box from the previous layout
        // survives.
        hitBoxes = ((Rectangle[][]) ((Rectangle[][]) Array.newInstance(Rectangle.class, new int[]{cats, series})));

        double[][] vals = new double[series][];
        double[] points = getValues();
        for (int s = 0; s < series; s++) {
            vals[s] = context.getSeriesValues(pointIndices[s]);
        }

        int missingValue = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);

        int barHeight = 0;
        int barWidth = 0;
        int barY = 0;
        int barX = 0;

        for (int pos = 0; pos < cats; pos++) {
            // Categories beyond the axis value list get no boxes.
            if (pos >= points.length) {
                break;
            }
            Rectangle[] infos = hitBoxes[pos];
            // stacked ends of the positive and the negative bars of this category
            int prevBottom = locAt0;

            // sub counts only series with a valueMatrix entry at this category, so a series marked
            // Double.MAX_VALUE leaves no empty slot. With the numbers above, category 1's bars
            // start at about 0.667, 0.889 and 1.111.
            int sub = 0;
            int prevTop = locAt0;

            for (int s = 0; s < series; s++) {
                if (valueMatrix[s][pos] != Double.MAX_VALUE) {
                    double start = sub * inc + (points[pos] - halfSpan);
                    double end = start + posWidth;
                    sub++;

                    // Bars wholly outside the widened category range, or without a raw value for
                    // this series and category, keep a null box.
                    if (!(end < catRange.min) && (!(start > catRange.max) && (s < vals.length) && (pos < vals[s].length))) {
                        if ((missingValue == 0) && (Double.isNaN(vals[s][pos]))) {
                            infos[s] = null;
                        } else {
                            if (infos[s] == null) {
                                infos[s] = new Rectangle();
                            }
                            Rectangle cell = infos[s];
                            if (dirty) {
                                barY = primaryAxis.valueToPixelSimple(start, enabled);
                                barHeight = Math.abs(primaryAxis.valueToPixelSimple(end, enabled) - barY);
                                // When the category axis is not reversed, the box is shifted to
                                // end at the start pixel instead of beginning there.
                                if (horizontalFlag == 0) {
                                    barY -= barHeight;
                                }
                            } else {
                                barX = primaryAxis.valueToPixelSimple(start, enabled);
                                barWidth = Math.abs(primaryAxis.valueToPixelSimple(end, enabled) - barX);
                                if (horizontalFlag != 0) {
                                    barX -= barWidth;
                                }
                            }
                            boolean neg = valueMatrix[s][pos] < 0.0D;
                            int loc;
                            int base;
                            // Negative values stack from the end of the previous negative bar, and
                            // others from the previous positive bar. A value wholly outside the
                            // visible value range is skipped, and the rest are clamped to its
                            // edge.
                            if (neg) {
                                if (valueMatrix[s][pos] > range.max) {
                                    continue;
                                }
                                loc = secondaryAxis.valueToPixelSimple(Math.max(valueMatrix[s][pos], range.min), enabled);
                                base = prevTop;
                            } else {
                                if (valueMatrix[s][pos] < range.min) {
                                    continue;
                                }
                                loc = secondaryAxis.valueToPixelSimple(Math.min(valueMatrix[s][pos], range.max), enabled);
                                base = prevBottom;
                            }
                            if (dirty) {
                                // != binds tighter than ^, so this is true when exactly one of
                                // "negative" and "value axis reversed" holds. For an upright bar
                                // with base 200 and loc 150 that is false, giving y = 150 and
                                // height 50.
                                if (neg ^ reversedFlag != 0) {
                                    barWidth = base - loc;
                                    barX = loc;
                                } else {
                                    barWidth = loc - base;
                                    barX = base;
                                }
                            } else if (neg ^ reversedFlag != 0) {
                                barHeight = loc - base;
                                barY = base;
                            } else {
                                barHeight = base - loc;
                                barY = loc;
                            }

                            // Only barHeight is clamped to 0 here.
                            if (barHeight < 0) {
                                barHeight = 0;
                            }
                            cell.x = barX;
                            cell.y = barY;
                            cell.width = barWidth;
                            cell.height = barHeight;

                            // The next bar of the same sign in this category starts where this one
                            // ends.
                            if (neg) {
                                prevTop = loc;
                            } else {
                                prevBottom = loc;
                            }
                        }
                    }
                }
            }
        }
        // Runs last because label placement reads the finished boxes.
        layoutDataLabels();
    }

    @Override
    public void reset() {
        // Arrays are dropped before the superclass resets its own state.
        releaseArrays();
        super.reset();
    }

    protected void layoutDataLabels() {
        // Reset on entry; the value it has after each buildLabel call is stored per point in
        // legendKeyFlags (the legend key shown beside the label).
        keepWhitespace = false;
        // Builds one label per drawn box. It skips points without a box, points that are NaN or
        // infinite when missing-value drawing is off, and points whose box centre falls outside
        // the plot vertically.
        int series = pointIndices.length;
        int cats = context.getMaxPointNum();
        int defaultLabelAttr = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, 31);

        boolean hasData = hasData();
        // When initArrays reports nothing to label, no label bounds are computed.
        if (!initArrays(series, cats, defaultLabelAttr, hasData)) {
            return;
        }

        String defaultLabelFmt = defaultLabelAttr == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 268435491, defaultLabelAttr, 125);

        int missingValue = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);

        CompositeFontMetrics fontMetrics;

        Rectangle plotArea = context.getChartArea().getPlotBounds();

        int seriesAttr = context.computeWidth(true, 1.0F);

        fontMetrics = ColorUtil.getFontMetrics(seriesAttr, context.editHelper);
        CharFormat cf = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(seriesAttr, context.editHelper.getParent().getEditor(), ChartRenderer.textContext));

        boolean avoidOverlap = isPrimaryDirection();

        boolean hasLabelField = context.hasSeriesData();

        String[] values = context.getFormatCategoryLabels() == null ? null : context.getFormatCategoryLabels()[0];

        String[] caties = context.getCategoryLabels() == null ? null : context.getCategoryLabels()[0];
        int topStyleAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, 31, -134);

        // Label values are divided by this factor, so 2500 with a factor of 1000 is shown as 2.5.
        double tenPower = secondaryAxis.getDisplayUnitFactor();
        for (int s = 0; s < series; s++) {
            int serLabelAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[s], 31);

            String[] data = context.setHeight2(pointIndices[s]);

            double[] vals = context.getSeriesValues(pointIndices[s]);

            String serName = context.resolveSeriesName(pointIndices[s], 0, false, true);

            String labelFmt = serLabelAttr == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 268435491, serLabelAttr, 125);
            if (labelFmt == null) {
                labelFmt = defaultLabelFmt;
            }
            int pc = vals == null ? 0 : vals.length;

            int colorRange = resolveColor(pointIndices[s], true);

            CharFormat cfs = cf;
            CompositeFontMetrics metricsi = fontMetrics;
            // A series whose text attribute differs from the shared one gets its own metrics and
            // character format. All other series reuse the shared ones.
            if (colorRange != seriesAttr) {
                metricsi = ColorUtil.getFontMetrics(colorRange, context.editHelper);
                cfs = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(colorRange, context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            }

            int serValueFmtAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[s], 25);

            boolean seriesHasLabelField = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[s], -175) == 1;
            int serStyleAttr = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 655360, pointIndices[s], 31, -134);

            int pt;
            String serValueFmt;
            // With a linked label field, or with no number format of its own, the series takes its
            // format from the linked cell attribute. An empty result gives format 0 and a null
            // pattern.
            if ((seriesHasLabelField) || (serValueFmtAttr == -1)) {
                DCellAttr attr = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true, avoidOverlap, pointIndices[s], true);
                if (attr != null) {
                    pt = attr.numberIndex;
                    serValueFmt = attr.numberFormat;
                } else {
                    pt = 0;
                    serValueFmt = null;
                }
            } else {
                pt = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, serValueFmtAttr, -260);
                serValueFmt = CellAttrUtil.readSharedString(context.editHelper, 268435485, serValueFmtAttr, 124);
            }

            for (int pos = 0; pos < pc; pos++) {
                if (vals == null || pos >= vals.length || hitBoxes[pos][s] == null) {
                    continue;
                }
                Rectangle cell = hitBoxes[pos][s];

                if ((missingValue != 0) || ((!Double.isNaN(vals[pos])) && (!Double.isInfinite(vals[pos])))) {

                    int middle = cell.y + cell.height / 2;

                    // Allows a single pixel of overshoot below the plot. With plot y = 20 and
                    // height 200, a centre at 221 is kept and one at 222 is skipped.
                    if ((middle > plotArea.y + plotArea.height + 1) || (middle < plotArea.y)) {
                        continue;
                    }
                    // key of a data point: series index in the high bits, point index in the low bits
                    int pt2 = (pointIndices[s] << 16) + pos;
                    int pointAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, pt2, 31);

                    // The label attribute falls back from point, to series, to the chart default.
                    if (pointAttr == -1) {
                        pointAttr = serLabelAttr == -1 ? defaultLabelAttr : serLabelAttr;
                    }

                    int pointValueFmt = pt;
                    String pointValueFmtString = serValueFmt;

                    int pos2 = serStyleAttr;
                    boolean bDleateUnderCome = seriesHasLabelField;
                    int fieldFmt;
                    if (hasData) {
                        fieldFmt = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, pt2, 25);

                        if (fieldFmt == -1) {
                            fieldFmt = serValueFmtAttr;
                        }
                        // A point's own number format replaces the series format only when it
                        // differs from the series attribute index.
                        if (fieldFmt != serValueFmtAttr) {
                            pointValueFmt = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, fieldFmt, -260);

                            pointValueFmtString = CellAttrUtil.readSharedString(context.editHelper, 268435485, fieldFmt, 124);
                        }

                        pos2 = pointAttr == serLabelAttr ? serStyleAttr : CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 327680, pt2, 31, -134);

                        bDleateUnderCome = resolveBoolean(pt2, seriesHasLabelField);
                    }

                    // fieldFmt is reused here: from this point it holds the combined style flags
                    // passed to buildLabel, not a format index.
                    fieldFmt = combineFlags(topStyleAttr, serStyleAttr, pos2);

                    String les = "";

                    // With a label field, the already-formatted category text is used as is.
                    // Otherwise the raw category text is formatted with the point's number format.
                    if ((hasLabelField) || (bDleateUnderCome)) {
                        if ((values != null) && (pos < values.length)) {
                            les = values[pos];
                        }

                    } else if ((caties != null) && (pos < caties.length)) {
                        les = formatText(caties[pos], pointValueFmt, pointValueFmtString);
                    }

                    // NaN and infinite values are passed as 0. The linked-format flag is passed as
                    // true only when no display unit applies, that is when tenPower is 1.
                    StringBuffer label = buildLabel(pt2, pointAttr, serName, data == null ? null : data[pos], les, labelFmt, ((Double.isNaN(vals[pos])) || (Double.isInfinite(vals[pos])) ? 0.0d : vals[pos] / tenPower), 0.0D, false, pointValueFmt, pointValueFmtString, fieldFmt, (bDleateUnderCome) && (tenPower == 1.0D), hasLabelField);

                    // Must be read straight after buildLabel, which can change keepWhitespace, and
                    // before the next point resets it.
                    legendKeyFlags[s][pos] = keepWhitespace;
                    labelBounds[s][pos] = layoutLabel(cell.x, cell.y, cell.width, cell.height, label, keepWhitespace, pt2, colorRange, metricsi, cfs, getAttrIndex(pointIndices[s], pt2), s, pos);
                }
            }
        }
    }

    /**
     * Reads the option and clamps it to 0..500, so -1 gives 0 and 600 gives 500.
     */
    public int getClampedAnimTime() {
        int value = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, labelDirection, -133);
        if (value < 0) {
            return 0;
        }
        return value > 500 ? 500 : value;
    }

    /**
     * Safe to call repeatedly, since each array is checked for null. PointCell entries are
     * released before they are dropped, while Rectangle boxes are only unlinked.
     */
    protected void releaseArrays() {
        // After this, drawSeries returns at its first check because hitBoxes is null, until
        // loadData runs again.
        curveValues = null;
        lowerBounds = null;
        upperBounds = null;
        spans = null;
        valueMatrix = null;
        boundsRect = null;
        clipRect = null;
        anchorPoint = null;
        origin = null;

        if (topCells != null) {
            int rows = topCells.length;
            for (int row = 0; row < rows; row++) {
                int cols = topCells[row].length;
                for (int c = 0; c < cols; c++) {
                    if (topCells[row][c] != null) {
                        topCells[row][c].release();
                        topCells[row][c] = null;
                    }
                }
            }
            topCells = null;
        }

        if (bottomCells != null) {
            int rows = bottomCells.length;
            for (int row = 0; row < rows; row++) {
                int cols = bottomCells[row].length;
                for (int c = 0; c < cols; c++) {
                    if (bottomCells[row][c] != null) {
                        bottomCells[row][c].release();
                        bottomCells[row][c] = null;
                    }
                }
            }
            bottomCells = null;
        }
        // Boxes are only unlinked here, and the polygon arrays below are only dropped.
        if (hitBoxes != null) {
            int rows = hitBoxes.length;
            for (int row = 0; row < rows; row++) {
                int cols = hitBoxes[row].length;
                for (int c = 0; c < cols; c++) {
                    if (hitBoxes[row][c] != null) {
                        hitBoxes[row][c] = null;
                    }
                }
            }
            hitBoxes = null;
        }
        upperPolygons = null;
        lowerPolygons = null;
    }
}
