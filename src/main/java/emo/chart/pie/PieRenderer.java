/*
 * Lays out, hit-tests, labels and paints a ring chart in which each series is one concentric ring
 * and each point one slice of it. loadData computes shared radii from the plot bounds, then walks
 * the rings from the outermost inward, setting each ring's centre and radii in currentSeries,
 * placing each slice's offset point and building its edge arcs and handles, before layoutLabels
 * builds the label text and rectangles. drawSeries reads the stored arcs to paint shadows in one
 * sweep and fills and borders in a second. indexAtPoint tests a point against the same arcs,
 * scaled, and returns an id holding the series id plus one in the high 16 bits and the slice
 * number plus one in the low bits. In loadData and drawSeries, ring i uses slices entry pointCount
 * - 1 - i and series id pointIndices[i], so entry 0 is the outermost ring.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartLayout;
import emo.chart.axis.ChartRenderer;
import emo.i.effects.ShapeFillKit;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.format.DCellAttr;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;

import unnamed.ArcShape;
import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.PathBuilder;

public class PieRenderer extends SectorLayoutBase {
    /**
     * Like originPoint and lastPoint, set to null by reset before the base class resets its own
     * state.
     */
    SliceHandles hoverSeries;

    Point originPoint;

    Point lastPoint;

    // 当前处理的系列对象
    private SliceHandles currentSeries;

    // 扇形基础半径
    private int baseRadius;

    // 扇形半径步长
    private int ringStep;

    // 扇形起始透底像素偏移
    private int centerOffset;

    // 缩放因子
    private double zoomScale = 1.0;

    // 扇环路径
    private PathBuilder clipArea = new PathBuilder();

    /**
     * 设置当前系列所在环的圆心与内外半径。
     *
     * @param ringIndex 环序号
     */
    private void placeSeries(int ringIndex) {
        // The ring centre is the middle of the plot bounds, using integer halving: a plot at x 10
        // with width 401 gives originX 210. Every ring gets the same centre, so the rings are
        // concentric.
        Rectangle plot = context.getChartArea().getPlotBounds();
        // Rings grow outward with their index. Ring 0 sits just outside the hole and offset, and
        // ring pointCount - 1 is the outermost, whose outer radius reaches at most half the
        // shorter plot side as set by computeRadii.
        int innerRadius = this.baseRadius + this.centerOffset + this.ringStep * ringIndex;
        currentSeries.originX = plot.x + plot.width / 2;
        currentSeries.originY = plot.y + plot.height / 2;
        // sweepAngle and startAngle hold radii here, not angles. sweepAngle is this ring's inner
        // radius and startAngle its outer radius, one ringStep apart. With baseRadius 20,
        // centerOffset 8 and ringStep 36, ring 0 spans 28 to 64 and ring 1 spans 64 to 100.
        currentSeries.sweepAngle = innerRadius;
        currentSeries.startAngle = innerRadius + this.ringStep;
    }

    /**
     * Derives the three shared radii from the plot bounds. The diameter is the shorter of width -
     * 1 and height - 1, and the hole takes holeSize / (100 + holeSize) of the radius. An offset
     * takes a percentage of what is left, and the remainder is split evenly among pointCount
     * rings.
     */
    private void computeRadii() {
        Rectangle plot = context.getChartArea().getPlotBounds();
        int size = Math.max(0, plot.width - 1);
        int height = Math.max(0, plot.height - 1);
        // Using the shorter side keeps the full circle inside the plot; a 401 by 301 plot gives
        // size 300.
        if (size > height) {
            size = height;
        }

        //孔洞大小
        int holeSize = context.placeBlock(this.isPrimaryDirection());
        // A negative hole size from the context is treated as 25.
        if (holeSize < 0) {
            holeSize = 25;
        }

        // With holeSize 25 and size 300: 25 / 125 is 0.2, times 300 is 60, and halved gives a
        // baseRadius of 30.
        this.baseRadius = (int) (holeSize * 1.0F / (100 + holeSize) * size / 2.0F);
        // The attribute is read as a percentage of the radius left after the hole, and size / 2 is
        // integer division. With a value of 10 and the example above, 0.1 * (150 - 30) gives a
        // centerOffset of 12.
        this.centerOffset = (int) (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, labelDirection, -130) * 0.01F * (size / 2 - this.baseRadius));
        // Continuing the example with two rings, (150 - 12 - 30) / 2 gives 54 per ring, so the
        // outermost ring ends at 30 + 12 + 2 * 54 = 150, the full half size. The cast truncates,
        // so the rings can end a few pixels inside that.
        this.ringStep = (int) ((float) (size / 2 - this.centerOffset - this.baseRadius) / pointCount);
    }

    /**
     * Returns 0 when nothing is hit. A hit on the selected point's label returns
     * context.getDataIndex(). Otherwise the rings are tested from the outermost inward, and the
     * first band that contains the point decides the result, encoded as (series id + 1) << 16 plus
     * slice + 1, or with zero low bits when the hit selects only the series. Every hit also stores
     * a percentage tip on the context.
     */
    @Override
    public int indexAtPoint(int hitType, Point pointToHitTest, float scaleX, float scaleY) {
        int result = 0;
        if (noPoints) {
            return result;
        } else {
            Rectangle labelRect = new Rectangle();
            ArcShape outerArc = new ArcShape.ArcShapeImpl();
            ArcShape innerArc = new ArcShape.ArcShapeImpl();
            //下标0-n
            int selectedIndex = this.getSelectedItemIndex();
            //值在系列中的位置
            int dataPosition = getDataPosition(selectedIndex);
            //扇形循环用
            int seriesCount = slices != null ? slices.size() : 0;
            boolean labelHit = false;
            // The tip buffer is shared, so each use empties it with setLength(0) before appending
            // an opening parenthesis, the percentage and "%)".
            StringBuffer tip = ColorUtil.tipBuffer;
            if (dataPosition != -1) {
                ChartPart part;
                //系列在列表中的位置
                int seriesPos = seriesCount - 1 - this.indexOfPoint(selectedIndex);
                part = ((SliceHandles) slices.get(seriesPos)).points[dataPosition];
                Rectangle bounds = part.labelBounds[0];
                // Only the label origin is scaled. The rectangle is moved 4 pixels up and left but
                // keeps its unscaled width and height, and the label of a disabled point is not
                // tested.
                labelRect.setBounds((int) (bounds.x * scaleX) - 4, (int) (bounds.y * scaleY) - 4, bounds.width, bounds.height);
                if (part.enabled && labelRect.contains(pointToHitTest)) {
                    labelHit = true;
                    //返回数据在区域中所在位置。
                    result = context.getDataIndex();
                    tip.setLength(0);
                    tip.append("(");
                    tip.append(percentages[this.indexOfPoint(selectedIndex)][dataPosition]);
                    tip.append("%)");
                    context.setPieTip(tip.toString());
                }
            }

            if (!labelHit) {
                //逐层判断点是否落在扇环内
                for (int ring = seriesCount - 1; ring >= 0; --ring) {
                    // ring counts down from seriesCount - 1 while the entry counts up from 0, so
                    // the outermost ring, stored first, is tested first. percentages and
                    // pointIndices are indexed by ring.
                    SliceHandles series = (SliceHandles) this.slices.get(seriesCount - 1 - ring);
                    for (int slice = 0, sliceCount = series.size(); slice < series.size(); ++slice) {
                        ArcShape outer = series.points[slice].primaryTicks;
                        ArcShape inner = series.points[slice].secondaryTicks;
                        // The stored arcs are in model units, so both arcs are scaled by scaleX
                        // and scaleY into the space of pointToHitTest before testing.
                        outerArc.setArc((double) outer.getX() * scaleX, (double) outer.getY() * scaleY, (double) outer.getWidth() * scaleX, (double) outer.getHeight() * scaleY, outer.getStartAngle(), outer.getArcExtent(), 2);
                        innerArc.setArc((double) inner.getX() * scaleX, (double) inner.getY() * scaleY, (double) inner.getWidth() * scaleX, (double) inner.getHeight() * scaleY, inner.getStartAngle(), inner.getArcExtent(), 2);

                        // A point is in a slice only when it lies inside the outer arc and outside
                        // the inner one. A point nearer the centre than the inner arc falls
                        // through to the inner rings.
                        boolean inRing = outerArc.contains(pointToHitTest) && !innerArc.contains(pointToHitTest);

                        if (inRing) {

                            tip.setLength(0);
                            tip.append("(");
                            tip.append(percentages[ring][slice]);
                            tip.append("%)");
                            context.setPieTip(tip.toString());
                            //判断是否是最外层扇形
                            if (ring == seriesCount - 1 && hitType != 1) {
                                context.setArc(outerArc);
                                context.setSmallArc(innerArc);
                                context.setPieDataIndex((this.pointIndices[ring] + 1 << 16) + slice + 1);
                            }
                            //不是最外层扇形时清空数据
                            if (ring != seriesCount - 1) {
                                context.setArc((ArcShape) null);
                            }
                            // Other hitType values return the slice id. For hitType 2, and for
                            // hitType 0 on a series that is not yet selected, the hit selects the
                            // whole series; hitType 0 on the selected series returns the slice.
                            // Because + binds tighter than <<, pointIndices[ring] 2 and slice 3
                            // give a series id of 3 << 16 = 196608 and a slice id of 196612.
                            if (hitType != 0 && hitType != 2) {
                                result = (this.pointIndices[ring] + 1 << 16) + slice + 1;
                            } else if (selectedIndex != this.pointIndices[ring] || hitType != 0) {
                                result = this.pointIndices[ring] + 1 << 16;
                            } else {
                                result = (this.pointIndices[ring] + 1 << 16) + slice + 1;
                            }
                            // 命中后结束两层循环
                            slice = sliceCount;
                            ring = -1;

                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Places one data label for a slice. It returns null for empty text or when layoutLabel gives
     * no size. A label with a manual position is placed at fractions of the chart area; any other
     * label is anchored at the midpoint between the centres of the slice's label boxes at slots 2
     * and 5.
     */
    protected Rectangle layoutLabelBounds(ChartPart part, StringBuffer text, boolean keepSpace, int index, int fontIndex, CompositeFontMetrics metrics, CharFormat format, int attrIndex, int seriesIndex, int pointIndex) {
        Rectangle result = null;
        if (text == null || text.length() < 1) {
            return result;
        } else {
            Rectangle outer = part.labelBounds[5];
            Rectangle inner = part.labelBounds[2];
            // size holds the measured width at index 0 and the height at index 1.
            int[] size = this.layoutLabel(text, keepSpace, index, fontIndex, metrics, format, attrIndex, seriesIndex, pointIndex);
            if (size == null) {
                return result;
            } else {
                int width = size[0];
                int x = outer.x;
                int y = outer.y;
                int height = size[1];
                // A label with a manual position is placed at fractions of the chart area width
                // and height, and its flag in the first row of shiftFlags is set. index & 0xFFFF
                // is the point number from the low 16 bits.
                if (this.getOffsetX(index) == -1.0F && this.getLabelOffsetX(index) != -1.0F) {
                    x = (int) (this.getLabelOffsetX(index) * (float) context.getChartArea().getWidth());
                    y = (int) (this.getLabelOffsetY(index) * (float) context.getChartArea().getHeight());
                    if (this.shiftFlags != null) {
                        this.shiftFlags[0][index & '\uffff'] = true;
                    }
                    result = new Rectangle(x, y, width, height);
                    this.clampToArea(result);
                } else {
                    int offsetWidth;
                    int offsetHeight;
                    // When getOffsetX gives a value other than -1, createBounds receives the raw
                    // midpoint as x and y; otherwise the label is centred on the midpoint.
                    if (this.getOffsetX(index) != -1.0F) {
                        offsetWidth = 0;
                        offsetHeight = 0;
                    } else {
                        offsetWidth = width;
                        offsetHeight = height;
                    }
                    int innerX = inner.x + inner.width / 2;
                    int innerY = inner.y + inner.height / 2;
                    int outerX = outer.x + outer.width / 2;
                    int outerY = outer.y + outer.height / 2;
                    // Example: an inner centre of (100, 100) and an outer centre of (140, 60) give
                    // a midpoint of (120, 80), and a 40 by 20 label centred there starts at (100,
                    // 70).
                    int midX = innerX + (outerX - innerX) / 2;
                    int midY = innerY + (outerY - innerY) / 2;
                    x = midX - offsetWidth / 2;
                    y = midY - offsetHeight / 2;
                    result = this.createBounds(index, x, y, width, height);
                }

                return result;
            }
        }
    }

    /**
     * Builds the label text for one slice outside the main label pass, resolving settings the way
     * layoutLabels does. The label attribute falls back from point to series to chart. The number
     * format comes from the series unless it is linked, and a differing point-level attribute
     * replaces it. The show flags of chart, series and point are merged. Returns null when
     * buildLabel gives nothing, or when a percentage format other than "0%" applies and the series
     * has no slices.
     */
    @Override
    protected String getCategoryText(int seriesIndex, int pointIndex, boolean flag) {
        int seriesId = this.pointIndices[seriesIndex];
        // Point ids carry the series id in the high 16 bits and the point index in the low 16
        // bits: series 2, point 5 gives 131077.
        int pointId = (this.pointIndices[seriesIndex] << 16) + pointIndex;
        int chartLabelAttr = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, 31);
        int seriesLabelAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, seriesId, 31);
        int pointLabelAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, pointId, 31);
        if (pointLabelAttr == -1) {
            if (seriesLabelAttr == -1) {
                pointLabelAttr = chartLabelAttr;
            } else {
                pointLabelAttr = seriesLabelAttr;
            }
        }

        String chartLabelText = chartLabelAttr == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 268435491, chartLabelAttr, 125);
        String[] valueTexts = context.setHeight2(seriesId);
        double[] values = context.getSeriesValues(seriesId);
        String seriesName = context.resolveSeriesName(seriesId, 0, false, true);
        String seriesLabelText = seriesLabelAttr == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 268435491, seriesLabelAttr, 125);
        String labelText = seriesLabelText == null ? chartLabelText : seriesLabelText;
        boolean primary = this.isPrimaryDirection();
        boolean useFormat = context.hasSeriesData();
        String[] formatLabels = context.getFormatCategoryLabels() == null ? null : context.getFormatCategoryLabels()[0];
        String[] categoryLabels = context.getCategoryLabels() == null ? null : context.getCategoryLabels()[0];
        int chartFlags = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, 31, -134);
        int seriesNumberAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, seriesId, 25);
        boolean linkedFormat = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, seriesId, -175) == 1;
        int seriesFlags = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 655360, seriesId, 31, -134);
        int numberIndex;
        String numberFormat;
        // A series with its own number attribute and no link uses that attribute. Otherwise the
        // format is taken from the source cells, defaulting to index 0 with no format string when
        // there is no cell attribute.
        if (!linkedFormat && seriesNumberAttr != -1) {
            numberIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, seriesNumberAttr, -260);
            numberFormat = CellAttrUtil.readSharedString(context.editHelper, 268435485, seriesNumberAttr, 124);
        } else {
            DCellAttr attr = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true, primary, seriesId, true);
            if (attr != null) {
                numberIndex = attr.numberIndex;
                numberFormat = attr.numberFormat;
            } else {
                numberIndex = 0;
                numberFormat = null;
            }
        }

        int pointNumberAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, pointId, 25);
        if (pointNumberAttr == -1) {
            pointNumberAttr = seriesNumberAttr;
        }

        // A point-level number attribute that differs from the series one overrides the format
        // read above.
        if (pointNumberAttr != seriesNumberAttr) {
            numberIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, pointNumberAttr, -260);
            numberFormat = CellAttrUtil.readSharedString(context.editHelper, 268435485, pointNumberAttr, 124);
        }

        // When the point inherits the series label attribute, it also inherits the series flags
        // without another lookup.
        int pointFlags = pointLabelAttr == seriesLabelAttr ? seriesFlags : CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 327680, pointId, 31, -134);
        boolean showLabel = this.resolveBoolean(pointId, linkedFormat);
        int flags = combineFlags(chartFlags, seriesFlags, pointFlags);
        // Bit 3 is examined only when some of the low six flag bits are set. Flags of 8 force a
        // shown, formatted percentage label, using index 6 with "0%" unless the point has a number
        // attribute of its own.
        if ((flags & 63) != 0) {
            if ((flags >> 3 & 1) == 1) {
                if (pointNumberAttr == -1) {
                    numberIndex = 6;
                    numberFormat = "0%";
                }

                showLabel = true;
                useFormat = true;
            }
        }

        String categoryText;
        // Unformatted labels show the raw category run through the number format, and formatted
        // labels use the preformatted category list. An index past the end of either list gives an
        // empty string.
        if (!useFormat && !showLabel) {
            if (categoryLabels != null && pointIndex < categoryLabels.length) {
                categoryText = formatText(categoryLabels[pointIndex], numberIndex, numberFormat);
            } else {
                categoryText = "";
            }
        } else if (formatLabels != null && pointIndex < formatLabels.length) {
            categoryText = formatLabels[pointIndex];
        } else {
            categoryText = "";
        }

        // percentages hold percent values, so 25 becomes 0.25. An index-6 format other than plain
        // "0%" takes the slice's startY instead.
        double percent = (double) this.percentages[seriesIndex][pointIndex] / 100.0;
        if (numberIndex == 6 && !numberFormat.equals("0%")) {
            // The series entry is found from the far end of slices. With no slices there is
            // nothing to read, so no text is produced.
            SliceHandles series = (SliceHandles) this.slices.get(this.labelBounds.length - seriesIndex - 1);
            if (series.size() == 0) {
                return null;
            }

            percent = (double) series.points[pointIndex].startY;
        }

        // A NaN or infinite value is passed as 0.0. When valueTexts is null, no value text is
        // passed.
        StringBuffer buffer = this.buildLabel(pointId, pointLabelAttr, seriesName, valueTexts == null ? null : valueTexts[pointIndex], categoryText, labelText, !Double.isNaN(values[pointIndex]) && !Double.isInfinite(values[pointIndex]) ? values[pointIndex] : 0.0, percent, (String) null, false, numberIndex, numberFormat, flags, showLabel, useFormat, flag);
        return buffer == null ? null : buffer.toString();
    }

    /**
     * 按起始角度计算各扇形中心方向上的位置。
     *
     * @param startAngle 起始角度
     */
    public void rotateSlices(double startAngle) {
        // Each slice's startX is its share of the full circle, so its sweep is startX * 360
        // degrees and its middle direction is startAngle - sweep / 2. That angle is negated before
        // cos and sin, which flips the y offset for screen coordinates where y grows downward.
        for (int i = 0; i < this.currentSeries.size(); ++i) {
            double sweep = currentSeries.points[i].startX * 360.0;
            double radians = (-startAngle + sweep / 2.0) * 3.141592653589793 / 180.0;
            // padX and padY end up style units from the ring centre along the slice middle.
            // Example: startAngle 90 and startX 0.25 give a 90 degree sweep, a middle at 45
            // degrees and radians of -pi/4, so the point lies up and to the right.
            double dx = (double) currentSeries.style * Math.cos(radians);
            double dy = (double) currentSeries.style * Math.sin(radians);
            currentSeries.points[i].padX = (float) (dx + (double) currentSeries.originX);
            currentSeries.points[i].padY = (float) (dy + (double) currentSeries.originY);
            // Slices run clockwise, each starting where the previous one ended: after the example
            // above, the next slice starts at 0.
            startAngle -= sweep;
        }

    }

    /**
     * Lays out the outermost ring like rotateSlices, but each slice gets its own offset distance
     * from getStyleValue. Each slice is then pushed back so that its arc stays at least 3 units
     * inside the model area. seriesIndex is the series id used in the per-point key.
     */
    public void adjustSlices(double startAngle, int seriesIndex) {
        this.zoomScale = 1.0;
        int holeSize = context.placeBlock(this.isPrimaryDirection());
        if (holeSize < 0) {
            holeSize = 25;
        }

        ChartLayout chartArea = context.getChartArea();
        int offsetX = chartArea.getX();
        int offsetY = chartArea.getY();
        int modelWidth = context.getModelWidth();
        int modelHeight = context.getModelHeight();
        ArcShape arc = new ArcShape.ArcShapeImpl();

        for (int i = 0; i < currentSeries.size(); ++i) {
            double sweep = currentSeries.points[i].startX * 360.0;
            double radians = (-startAngle + sweep / 2.0) * 3.141592653589793 / 180.0;
            // The per-point key puts the series id in the high 16 bits and the slice number in the
            // low bits.
            int radius = context.getStyleValue((seriesIndex << 16) + i, this.isPrimaryDirection());

            // -1 gives the base radius. A positive value is measured from the hole size as a
            // percentage of the outer radius and added to the base radius: value 45, hole 25,
            // outer radius 100 and zoomScale 1 give (45 - 25) / 100 * 100 + 30 = 50. Zero stays 0,
            // leaving the point on the centre.
            if (radius == -1) {
                radius = this.baseRadius;
            } else if (radius > 0) {
                radius = (int) ((radius * 1.0F - holeSize) / 100.0F * currentSeries.startAngle * this.zoomScale) + this.baseRadius;
            }

            double dx = (double) radius * Math.cos(radians);
            double dy = (double) radius * Math.sin(radians);
            currentSeries.points[i].padX = (float) (dx + (double) currentSeries.originX);
            currentSeries.points[i].padY = (float) (dy + (double) currentSeries.originY);
            // The arc is the full outer-radius circle moved to the offset point and trimmed to the
            // slice's angles, so its bounds are the area the moved slice would cover.
            arc.setArc((double) currentSeries.points[i].padX - (double) currentSeries.startAngle * (double) this.zoomScale, (double) currentSeries.points[i].padY - (double) currentSeries.startAngle * (double) this.zoomScale, (double) currentSeries.startAngle * (double) this.zoomScale * 2.0, (double) currentSeries.startAngle * (double) this.zoomScale * 2.0, startAngle, -sweep, 2);
            Bounds box = arc.getBounds2D();
            double shiftY = 0.0;
            double shiftX = 0.0;
            // The bounds are relative to the chart area, so the chart area origin is added before
            // comparing with the model width and height less a 3-unit margin. Example: a left edge
            // at 1 gives shiftX -2, which moves the point 2 units right. A right edge at 605 in a
            // width of 600 gives shiftX 8, ending at 597.
            double left = (double) offsetX + box.getX();
            double top = (double) offsetY + box.getY();
            double right = left + box.getWidth();
            double bottom = top + box.getHeight();
            if (left < 3.0) {
                shiftX = left - 3.0;
            } else if (right > (double) (modelWidth - 3)) {
                shiftX = right - (double) modelWidth + 3.0;
            }

            if (top < 3.0) {
                shiftY = top - 3.0;
            } else if (bottom > (double) (modelHeight - 3)) {
                shiftY = bottom - (double) modelHeight + 3.0;
            }

            boolean vertical = false;
            // When the tangent is not finite, the direction is vertical and only the shifted
            // coordinate moves.
            if (!Double.isInfinite(Math.tan(radians)) && !Double.isNaN(Math.tan(radians))) {
                vertical = false;
            } else {
                vertical = true;
            }

            // Only the larger of the two shifts is applied, and the other coordinate follows the
            // slice direction through the tangent, so the point stays on the slice's middle line.
            // Example: shiftX 4 at radians -pi/4, where the tangent is -1, moves padX by -4 and
            // padY by +4, back toward the centre.
            if (Math.abs(shiftX) >= Math.abs(shiftY)) {
                currentSeries.points[i].padX = (float) ((double) currentSeries.points[i].padX - shiftX);
                if (!vertical) {
                    currentSeries.points[i].padY = (float) ((double) currentSeries.points[i].padY - shiftX * Math.tan(radians));
                }
            } else {
                currentSeries.points[i].padY = (float) ((double) currentSeries.points[i].padY - shiftY);
                // A zero tangent is a horizontal direction that a vertical shift cannot follow
                // along the line, so only padY moves and no division by zero occurs.
                if (!vertical && Math.tan(radians) != 0.0) {
                    currentSeries.points[i].padX = (float) ((double) currentSeries.points[i].padX - shiftY / Math.tan(radians));
                }
            }

            startAngle -= sweep;
        }

        if (this.zoomScale < 1.0) {
            currentSeries.startAngle *= this.zoomScale;
            currentSeries.sweepAngle *= this.zoomScale;
        }

    }

    /**
     * Paints one ring. The outline pass draws a shadow for each slice whose outline setting is 1,
     * and the other pass fills each slice and then strokes its border. Slice settings fall back
     * from the point key to the series key. Slices with a zero share are skipped in both passes.
     */
    public void drawSeries(Graphics g, SliceHandles series, int seriesIndex, boolean outlinePass, boolean highlight, int drawMode, ArcShape outerArc, ArcShape innerArc, float scaleX, float scaleY) {
        int fillIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, this.pointIndices[seriesIndex], 66);
        int lineIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, this.pointIndices[seriesIndex], 72);
        // These series-level values are read once before the loops, so slices that use the series
        // attributes reuse them without further lookups.
        int fillStyleIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435479, fillIndex, -210);
        float seriesLineWidth = ColorUtil.getLineWidth(context.editHelper, -1, lineIndex);
        int lineKindIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, lineIndex, -154);
        int lineStyleIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, lineIndex, -155);
        Color seriesLineColor = ColorUtil.getLineColor(context.editHelper, -1, lineIndex, lineStyleIndex);
        int seriesOutline = CellAttrUtil.lookupAttrFlagged(context.editHelper, context.chartIndex, 655360, this.pointIndices[seriesIndex], -182, false);
        int i;
        ArcShape outer;
        ArcShape inner;
        if (outlinePass) {
            for (i = 0; i < series.size(); ++i) {
                if (series.points[i].startX != 0.0) {
                    int outline = CellAttrUtil.lookupAttrFlagged(context.editHelper, context.chartIndex, 327680, (this.pointIndices[seriesIndex] << 16) + i, -178, false);
                    // Integer.MAX_VALUE marks a point with no outline setting of its own, which
                    // then takes the series setting.
                    if (outline == 2147483647) {
                        outline = seriesOutline;
                    }

                    inner = series.points[i].secondaryTicks;
                    outer = series.points[i].primaryTicks;
                    outerArc.setArc((double) outer.getX() * scaleX, (double) outer.getY() * scaleY, (double) outer.getWidth() * scaleX, (double) outer.getHeight() * scaleY, outer.getStartAngle(), outer.getArcExtent(), 0);
                    innerArc.setArc((double) inner.getX() * scaleX, (double) inner.getY() * scaleY, (double) inner.getWidth() * scaleX, (double) inner.getHeight() * scaleY, inner.getStartAngle(), inner.getArcExtent(), 0);
                    // The band is built by appending the outer and inner arcs to the one shared
                    // path and closing it. The path is reset first because it still holds the
                    // previous slice.
                    clipArea.reset();
                    this.clipArea.append(outerArc, true);
                    this.clipArea.append(innerArc, true);
                    this.clipArea.closePath();
                    if (outline == 1) {
                        // The shadow width scales with the drawing: scaleX 0.5 gives 1.5,
                        // truncated to 1, and anything below 1 is raised to 1.
                        int strokeWidth = (int) (3.0F * scaleX);
                        if (strokeWidth < 1) {
                            strokeWidth = 1;
                        }

                        ColorUtil.drawShadow((Graphics2D) g, this.clipArea, 2, strokeWidth, drawMode);
                    }
                }
            }
        } else {
            SheetData2 sheetData = context.editHelper.getParent().getEditor();
            // The series paint is resolved once per ring. A drawMode equal to
            // LinkRangeDrawer.previewFlag is looked up as mode 0.
            Paint2 seriesPaint = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, fillIndex, null, null, drawMode == LinkRangeDrawer.previewFlag ? 0 : drawMode, -1, -1);
            int fillMode = ShapeFillKit.getFillMode(sheetData, 268435479, fillIndex);
            boolean fillSolid = ShapeFillKit.isFillSolid(sheetData, 268435479, fillIndex);
            Graphics2D g2 = (Graphics2D) g;
            boolean seriesScaled = ColorUtil.needsScale(context.editHelper, lineIndex, false);
            int rowMin = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
            int rowMax = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
            int pointTotal = series.size();

            for (i = 0; i < pointTotal; ++i) {
                if (series.points[i].startX != 0.0) {
                    int pointFill = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, (this.pointIndices[seriesIndex] << 16) + i, 68);
                    int pointLine = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, (this.pointIndices[seriesIndex] << 16) + i, 74);
                    // A point without its own fill or line attribute uses the series one, so
                    // pointFill is -1 only when neither level sets a fill.
                    if (pointFill == -1) {
                        pointFill = fillIndex;
                    }

                    if (pointLine == -1) {
                        pointLine = lineIndex;
                    }

                    inner = series.points[i].secondaryTicks;
                    outer = series.points[i].primaryTicks;
                    outerArc.setArc((double) outer.getX() * scaleX, (double) outer.getY() * scaleY, (double) outer.getWidth() * scaleX, (double) outer.getHeight() * scaleY, outer.getStartAngle(), outer.getArcExtent(), 0);
                    innerArc.setArc((double) inner.getX() * scaleX, (double) inner.getY() * scaleY, (double) inner.getWidth() * scaleX, (double) inner.getHeight() * scaleY, inner.getStartAngle(), inner.getArcExtent(), 0);
                    clipArea.reset();
                    this.clipArea.append(outerArc, true);
                    this.clipArea.append(innerArc, true);
                    this.clipArea.closePath();
                    if (pointFill == -1) {
                        // With no fill attribute at either level, the slice gets the default fill
                        // chosen from its index, the slice count and the two option values.
                        ColorUtil.fillDefault(i, g, this.clipArea, drawMode, pointTotal, rowMax, rowMin, highlight);
                    } else {
                        Paint2 paint = null;
                        int fillStyle = -1;
                        // Only a slice using the series fill gets the precomputed paint and style.
                        // For a point-level fill, paint stays null and the style -1, and fillShape
                        // receives them together with pointFill.
                        if (pointFill == fillIndex) {
                            paint = seriesPaint;
                            fillStyle = fillStyleIndex;
                            // A solid series paint that is not a plain Color and has a fill mode
                            // set is recomputed with this slice's band as the shape.
                            if (pointFill != -1 && fillMode != Integer.MAX_VALUE && fillMode != -1 && fillSolid && !(seriesPaint instanceof Color)) {
                                paint = ShapeFillKit.updateFillPaint(sheetData, 268435479, fillIndex, fillMode, seriesPaint, this.clipArea, drawMode == LinkRangeDrawer.previewFlag ? 0 : drawMode);
                            }
                        }

                        ColorUtil.fillShape(context.editHelper, i, pointFill, g, clipArea, paint, sheetData, fillStyle, highlight, drawMode, pointTotal, rowMax, rowMin);
                    }

                    if (pointLine == -1) {
                        // Without any line attribute, the default border is stroked on a band
                        // rebuilt from the stored arcs, except when rowMin is 1.
                        if (rowMin != 1) {
                            outerArc.setArc((double) outer.getX() * scaleX, (double) outer.getY() * scaleY, (double) outer.getWidth() * scaleX, (double) outer.getHeight() * scaleY, outer.getStartAngle(), outer.getArcExtent(), 0);
                            innerArc.setArc((double) inner.getX() * scaleX, (double) inner.getY() * scaleY, (double) inner.getWidth() * scaleX, (double) inner.getHeight() * scaleY, inner.getStartAngle(), inner.getArcExtent(), 0);
                            clipArea.reset();
                            this.clipArea.append(outerArc, true);
                            this.clipArea.append(innerArc, true);
                            this.clipArea.closePath();
                            ColorUtil.drawPieBorder(g, this.clipArea, scaleX, drawMode);
                        }
                    } else {
                        boolean scaled;
                        Color lineColor;
                        int lineStyle;
                        int lineKind;
                        float lineWidth;
                        // A slice sharing the series line reuses the cached series values.
                        // Otherwise only the style and the scale flag are read here, and a null
                        // colour, kind -1 and width -1 are passed to drawPieBorderStyled along
                        // with pointLine.
                        if (pointLine == lineIndex) {
                            scaled = seriesScaled;
                            lineColor = seriesLineColor;
                            lineStyle = lineStyleIndex;
                            lineKind = lineKindIndex;
                            lineWidth = seriesLineWidth;
                        } else {
                            lineStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, pointLine, -155);
                            scaled = ColorUtil.needsScale(context.editHelper, pointLine, false);
                            lineColor = null;
                            lineKind = -1;
                            lineWidth = -1.0F;
                        }

                        // When rowMin is 1, the border is drawn only for a line style other than
                        // 0.
                        if (rowMin != 1 || lineStyle != 0) {
                            float drawScaleX;
                            float drawScaleY;
                            if (scaled) {
                                g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
                                drawScaleY = scaleY * 1.0F;
                                drawScaleX = scaleX * 1.0F;
                            } else {
                                drawScaleY = scaleY;
                                drawScaleX = scaleX;
                            }

                            outerArc.setArc((double) outer.getX() * drawScaleX, (double) outer.getY() * drawScaleY, (double) outer.getWidth() * drawScaleX, (double) outer.getHeight() * drawScaleY, outer.getStartAngle(), outer.getArcExtent(), 0);
                            innerArc.setArc((double) inner.getX() * drawScaleX, (double) inner.getY() * drawScaleY, (double) inner.getWidth() * drawScaleX, (double) inner.getHeight() * drawScaleY, inner.getStartAngle(), inner.getArcExtent(), 0);
                            clipArea.reset();
                            this.clipArea.append(outerArc, true);
                            this.clipArea.append(innerArc, true);
                            this.clipArea.closePath();
                            ColorUtil.drawPieBorderStyled(context.editHelper, pointLine, g, clipArea, lineWidth, lineKind, lineColor, lineStyle, highlight, drawMode, drawScaleX);
                            if (scaled) {
                                g2.scale(1.0F, 1.0F);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Draws all rings in two sweeps, every shadow first and then every fill and border, so no
     * shadow is painted over a ring already filled. Ring i uses slices entry pointCount - 1 - i,
     * as in loadData, and the two arc objects are created once and reused for every slice. Nothing
     * is drawn when there are no points.
     */
    @Override
    public void drawSeries(Graphics g, boolean highlight, int drawMode, float scaleX, float scaleY) {
        if (!this.noPoints) {
            ArcShape.ArcShapeImpl outerArc = new ArcShape.ArcShapeImpl();
            ArcShape.ArcShapeImpl innerArc = new ArcShape.ArcShapeImpl();

            int i;
            SliceHandles series;
            for (i = 0; i < this.pointCount; ++i) {
                series = (SliceHandles) this.slices.get(this.pointCount - 1 - i);
                // In both sweeps, a series is passed to the ring drawer only when its visible flag
                // is false.
                if (!series.visible) {
                    this.drawSeries(g, series, i, true, false, drawMode, outerArc, innerArc, scaleX, scaleY);
                }
            }

            for (i = 0; i < this.pointCount; ++i) {
                series = (SliceHandles) this.slices.get(this.pointCount - 1 - i);
                if (!series.visible) {
                    this.drawSeries(g, series, i, false, highlight, drawMode, outerArc, innerArc, scaleX, scaleY);
                }
            }
        }

    }

    /**
     * Builds the whole layout after the base data load. With no points it releases state and
     * stops. Otherwise it rebuilds, computes the shared radii, lays out each ring from the
     * outermost inward and then builds the labels.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (noPoints) {
            this.release();
            return;
        }
        this.rebuild();
        this.computeRadii();

        //从后向前
        for (int ring = this.pointCount - 1; ring >= 0; --ring) {
            // Ring pointCount - 1, the outermost, comes first and uses slices entry 0.
            this.currentSeries = (SliceHandles) this.slices.get(this.pointCount - 1 - ring);
            // 当前系列无数据点时停止布局
            if (this.currentSeries.size() == 0) {
                // Returning here also skips layoutLabels, so the remaining inner rings and all
                // labels get no layout.
                return;
            }
            //设置此环的圆心与半径。
            this.placeSeries(ring);
            //起始角度。
            double angle = (double) (90 - CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, this.labelDirection, -129));
            if (angle < 0.0) {
                angle += 360.0;
            }

            //初步布局扇形位置。
            if (ring == this.pointCount - 1) {
                this.adjustSlices(angle, this.pointIndices[ring]);
            } else {
                this.rotateSlices(angle);
            }

            for (int i = 0; i < this.currentSeries.size(); ++i) {
                // spacing records each slice's start angle before the angle advances.
                this.currentSeries.points[i].spacing = angle;
                double sweep = (double) this.currentSeries.points[i].startX * 360.0;
                // drawEdges receives the sweep negated, matching the clockwise order, and
                // buildHandles gets it positive. Both take the ring's outer radius from startAngle
                // and its inner radius from sweepAngle.
                this.drawEdges(this.currentSeries.points[i], this.currentSeries.startAngle, this.currentSeries.sweepAngle, angle, -sweep);
                this.buildHandles(this.currentSeries.points[i], this.currentSeries.startAngle, this.currentSeries.sweepAngle, angle, sweep);
                angle -= sweep;
            }
        }

        // Labels are laid out only after every ring has its geometry, because layoutLabelBounds
        // reads each slice's labelBounds entries.
        this.layoutLabels();
    }

    /**
     * Drops this renderer's references, including the ring path used for drawing, before the base
     * class resets its own state.
     */
    @Override
    public void reset() {
        this.currentSeries = null;
        this.clipArea = null;
        this.hoverSeries = null;
        this.originPoint = null;
        this.lastPoint = null;
        super.reset();
    }

    /**
     * Builds the text and rectangle of every data label. For each series with slices and value
     * texts, it resolves the label attribute, font and number format once. For each finite value,
     * it then resolves point-level overrides, merges the flags, builds the text with buildLabel
     * and places it into labelBounds[s][p] with layoutLabelBounds. Nothing is built when
     * initArrays returns false.
     */
    protected void layoutLabels() {
        // keepWhitespace starts false for each layout and is copied into legendKeyFlags for every
        // label built.
        this.keepWhitespace = false;
        int seriesTotal = this.pointIndices.length;
        int maxPointNum = this.context.getMaxPointNum();
        int chartLabelAttr = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);

        boolean perPoint = this.hasData();
        // perPoint decides whether point-level number formats, flags and show settings are looked
        // up at all; without it, every point uses the series values.
        if (this.initArrays(seriesTotal, maxPointNum, chartLabelAttr, perPoint)) {
            String chartLabelText = chartLabelAttr == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, chartLabelAttr, 125);
            //字体索引
            int fontIndex = this.context.setLocked(true);
            CompositeFontMetrics metrics = ColorUtil.getFontMetrics(fontIndex, this.context.editHelper);
            CharFormat format = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(fontIndex, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            boolean primary = this.isPrimaryDirection();
            boolean useFormat = this.context.hasSeriesData();
            String[] formatLabels = this.context.getFormatCategoryLabels() == null ? null : this.context.getFormatCategoryLabels()[0];
            String[] categoryLabels = this.context.getCategoryLabels() == null ? null : this.context.getCategoryLabels()[0];
            int chartFlags = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);
            //标签数组的系列数。
            int labelSeriesCount = this.labelBounds.length;

            for (int s = 0; s < seriesTotal; ++s) {
                // s indexes series ids and percentages directly, while the slice entry is mirrored
                // from the end of the list.
                SliceHandles series = (SliceHandles) this.slices.get(labelSeriesCount - s - 1);
                if (series.size() != 0) {
                    double[] values = this.context.getSeriesValues(this.pointIndices[s]);
                    String[] valueTexts = this.context.setHeight2(this.pointIndices[s]);
                    String seriesName = this.context.resolveSeriesName(this.pointIndices[s], 0, false, true);
                    int seriesLabelAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[s], 31);
                    String seriesLabelText = seriesLabelAttr == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, seriesLabelAttr, 125);
                    if (seriesLabelText == null) {
                        seriesLabelText = chartLabelText;
                    }

                    // A series without value texts gets no labels at all.
                    if (valueTexts != null) {
                        int valueCount = values.length;
                        // A series font that differs from the chart font gets its own metrics and
                        // format; otherwise the chart ones are reused.
                        int seriesFont = this.resolveColor(this.pointIndices[s], true);
                        CompositeFontMetrics seriesMetrics;
                        CharFormat seriesFormat;
                        if (seriesFont == fontIndex) {
                            seriesMetrics = metrics;
                            seriesFormat = format;
                        } else {
                            seriesMetrics = ColorUtil.getFontMetrics(seriesFont, this.context.editHelper);
                            seriesFormat = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(seriesFont, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
                        }

                        int seriesNumberAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[s], 25);
                        boolean linkedFormat = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[s], -175) == 1;
                        int seriesFlags = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[s], 31, -134);
                        // Series flags take on the chart flags unless the series sets bit 6:
                        // series flags 0 with chart flags 8 become 8, while series flags 64 stay
                        // 64. Bit 3 then turns off the link to the source-cell format.
                        if ((seriesFlags >> 6 & 1) == 0) {
                            seriesFlags |= chartFlags;
                        }

                        if ((seriesFlags >> 3 & 1) == 1) {
                            linkedFormat = false;
                        }

                        int seriesNumberIndex;
                        String seriesNumberFormat;
                        if (!linkedFormat && seriesNumberAttr != -1) {
                            seriesNumberIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, seriesNumberAttr, -260);
                            seriesNumberFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, seriesNumberAttr, 124);
                        } else {
                            DCellAttr attr = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, primary, this.pointIndices[s], true);
                            if (attr != null) {
                                seriesNumberIndex = attr.numberIndex;
                                seriesNumberFormat = attr.numberFormat;
                            } else {
                                seriesNumberIndex = 0;
                                seriesNumberFormat = null;
                            }
                        }

                        for (int p = 0; p < valueCount; ++p) {
                            // Non-finite values get no label, so their labelBounds and
                            // legendKeyFlags entries are left untouched by this pass.
                            if (!Double.isNaN(values[p]) && !Double.isInfinite(values[p])) {
                                int pointId = (this.pointIndices[s] << 16) + p;
                                // The label attribute falls back from the point to the series and
                                // then to the chart level, as in getCategoryText.
                                int pointLabelAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[s] << 16) + p, 31);
                                if (pointLabelAttr == -1) {
                                    if (seriesLabelAttr == -1) {
                                        pointLabelAttr = chartLabelAttr;
                                    } else {
                                        pointLabelAttr = seriesLabelAttr;
                                    }
                                }

                                int numberIndex;
                                String numberFormat;
                                int pointNumberAttr;
                                int pointFlags;
                                boolean showLabel;
                                if (perPoint) {
                                    pointNumberAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, pointId, 25);
                                    if (pointNumberAttr == -1) {
                                        pointNumberAttr = seriesNumberAttr;
                                    }

                                    if (pointNumberAttr == seriesNumberAttr) {
                                        numberIndex = seriesNumberIndex;
                                        numberFormat = seriesNumberFormat;
                                    } else {
                                        numberIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, pointNumberAttr, -260);
                                        numberFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, pointNumberAttr, 124);
                                    }

                                    pointFlags = pointLabelAttr == seriesLabelAttr ? seriesFlags : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, pointId, 31, -134);
                                    showLabel = this.resolveBoolean(pointId, linkedFormat);
                                } else {
                                    pointFlags = seriesFlags;
                                    numberFormat = seriesNumberFormat;
                                    numberIndex = seriesNumberIndex;
                                    // Without per-point lookups, the show setting is the series
                                    // link flag, which bit 3 may already have cleared above.
                                    showLabel = linkedFormat;
                                    pointNumberAttr = seriesNumberAttr;
                                }

                                int flags = combineFlags(chartFlags, seriesFlags, pointFlags);
                                boolean pointUseFormat = useFormat;
                                // Bit 3 forces percentage labels as in getCategoryText.
                                // pointUseFormat is a per-point copy, so one point forcing it does
                                // not change the next.
                                if ((flags & 63) != 0) {
                                    if ((flags >> 3 & 1) == 1) {
                                        if (pointNumberAttr == -1) {
                                            numberIndex = 6;
                                            numberFormat = "0%";
                                        }

                                        pointUseFormat = true;
                                        showLabel = true;
                                    }
                                }

                                String categoryText;
                                if (!pointUseFormat && !showLabel) {
                                    if (categoryLabels != null && p < categoryLabels.length) {
                                        categoryText = formatText(categoryLabels[p], numberIndex, numberFormat);
                                    } else {
                                        categoryText = "";
                                    }
                                } else if (formatLabels != null && p < formatLabels.length) {
                                    categoryText = formatLabels[p];
                                } else {
                                    categoryText = "";
                                }

                                double percent = (double) this.percentages[s][p] / 100.0;
                                // An index-6 format other than "0%" shows the slice's startY
                                // instead of the stored percentage.
                                if (numberIndex == 6 && !numberFormat.equals("0%")) {
                                    percent = (double) series.points[p].startY;
                                }

                                StringBuffer buffer = this.buildLabel(pointId, pointLabelAttr, seriesName, valueTexts[p], categoryText, seriesLabelText, values[p], percent, false, numberIndex, numberFormat, flags, showLabel, pointUseFormat);
                                // The whitespace flag as it stands after buildLabel is both
                                // recorded for this point and passed on to layoutLabelBounds.
                                this.legendKeyFlags[s][p] = this.keepWhitespace;
                                this.labelBounds[s][p] = this.layoutLabelBounds(series.points[p], buffer, this.keepWhitespace, pointId, seriesFont, seriesMetrics, seriesFormat, this.getAttrIndex(this.pointIndices[s], pointId), s, p);
                            }
                        }
                    }
                }
            }

        }
    }
}
