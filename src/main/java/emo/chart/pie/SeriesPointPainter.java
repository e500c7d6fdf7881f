/*
 * Lays out, hit-tests and paints the points of each series in a polar layout: each point is joined
 * to the one before it, and a closing segment joins the last point back to the first. loadData
 * fills pointsX, pointsY and validFlags from the series values through secondaryAxis. It then lays
 * out the data labels and derives labelMargin. drawSeries and indexAtPoint read those arrays, so
 * loadData has to run before them. The blank mode attribute decides how NaN or infinite values are
 * handled: counted as 0, left as gaps, or bridged back to the nearest earlier valid point.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartRenderer;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.format.DCellAttr;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import emo.unit.UnitUtil;

import unnamed.GraphicsState;
import unnamed.Graphics;
import unnamed.Graphics2D;

/**
 * All three public methods index pointsX, pointsY and validFlags by position in pointIndices, not
 * by the series number stored there; that number is used only in attribute keys and results.
 */
public abstract class SeriesPointPainter extends ChartSeriesRenderer
{

    /**
     * 系列数据点的坐标
     * pointsX[系列索引][数据点索引]
     */
    protected int[][] pointsX, pointsY;

    /**
     *    "true" , 该点在数值范围内,有效的点;  "false" 数值无效的点,无交互
     *    validFlags[系列索引][数据点索引]
     */
    protected boolean[][] validFlags;

    /**
     * 绘制时裁剪区域向外扩展的边距
     */
    private int labelMargin;

    /**
     * Takes the largest value of attribute -161 under marker attribute 30, first at series level
     * with key pointIndices[series], then for each point with key (series << 16) + point. Because
     * it starts from 0, negative values never lower the margin.
     */
    private void computeLabelMargin() {
        labelMargin = 0;
        int seriesCount = pointIndices.length;
        for (int series = 0; series < seriesCount; series++) {
            int margin = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[series], 30, -161);
            int larger = this.labelMargin > margin ? this.labelMargin : margin;
            this.labelMargin = larger;
            // A series whose values were null in loadData has a null row here, so it adds only its
            // series-level value.
            int pointCount = this.pointsX[series] == null ? 0 : this.pointsX[series].length;
            for (int point = 0; point < pointCount; point++) {
                margin = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[series] << 16) + point, 30, -161);
                larger = this.labelMargin > margin ? this.labelMargin : margin;
                this.labelMargin = larger;
            }
        }

        // Scaling happens once at the end; for example, a largest value of 6 with pixelScale 1.5
        // gives 9, truncated toward zero.
        this.labelMargin = (int)(this.labelMargin * UnitUtil.pixelScale);
    }

    @Override
    public int indexAtPoint(int mode, Point point, float scaleX, float scaleY) {
        int result = 0;
        if (!noPoints) {
            int selectedSeries = getSelectedItemIndex();
            int seriesCount = pointIndices.length;
            // A blank mode of 2 lets a segment bridge invalid points back to an earlier valid one,
            // matching drawSeries.
            int blankMode = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
            /**先遍历系列，再遍历系列中的每个点**/
            for (int series = 0; series < seriesCount; series++) {
                int pointCount = pointsX[series] == null ? 0 : pointsX[series].length;
                // The series-level line attribute stands in for any point that has no line
                // attribute of its own.
                int seriesLineAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[series], 72);
                //将pointsX,pointsY坐标进行放大或缩小处理 检查点击位置point是否在当前坐标附近
                for (int pointIndex = 0; pointCount > 0 && pointIndex <= pointCount; pointIndex++) {
                    // The loop runs to pointCount inclusive with modulo indexing, so the first point is
                    // tested again as the end of the closing segment from the last point.
                    boolean flag = ColorUtil.getPointBounds((int)(scaleX * (float)pointsX[series][pointIndex % pointCount]), (int)(scaleY * (float)pointsY[series][pointIndex % pointCount])).contains(point);
                    if (flag) {
                        // A marker hit sets the tip flag to true; a segment hit below sets it to
                        // false.
                        context.setTipInPointOrLine(true);
                    }
                    // Segments are tested only when the marker was missed and there is a previous
                    // point to connect to.
                    if (!flag && pointIndex > 0) {
                        int pointLineAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, (pointIndices[series] << 16) + (pointIndex % pointCount), 74);//获得属性索引
                        if (pointLineAttr == -1) {
                            pointLineAttr = seriesLineAttr;
                        }
                        // Segments can be hit when no line attribute exists or when the -155 value
                        // is 0 or 2; any other value skips line testing for this point.
                        int j3 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, pointLineAttr, -155);//获得 属性值
                        //属性索引为-1或属性值为0、2时才检测点之间的连线
                        if (pointLineAttr == -1 || j3 == 0 || j3 == 2) {
                            //第j2个点可用
                            if (validFlags[series][pointIndex % pointCount]) {
                                //将已处理过的点两两形成一条无形的线段，与点击位置进行碰撞检测
                                //前一个点无效且是断行模式, 向前查找一个有效点, 碰撞处理后停止
                                if (!validFlags[series][(pointIndex - 1) % pointCount] && blankMode == 2) {
                                    //向前找到最近的有效点
                                    for (int prev = pointIndex - 1; prev >= 0; prev--) {
                                        // The backward search tests a segment to each earlier
                                        // valid point in turn and stops at the first one that
                                        // contains the click.
                                        if (validFlags[series][prev % pointCount]) {
                                            //将点击位置与第j2个点和j2前可用的一个点的线段碰撞处理
                                            flag = ColorUtil.getLineHitArea((double)(int)(scaleX * (float)pointsX[series][pointIndex % pointCount]), (double)(int)(scaleY * (float)pointsY[series][pointIndex % pointCount]), (double)(int)(scaleX * (float)pointsX[series][prev % pointCount]), (double)(int)(scaleY * (float)pointsY[series][prev % pointCount])).contains(point);
                                            if (flag) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                //向前一个点连线
                                else if (validFlags[series][(pointIndex - 1) % pointCount]) {
                                    // Both ends must be valid; with a blank mode other than 2, a
                                    // gap leaves no segment to hit.
                                    flag = ColorUtil.getLineHitArea((double)(int)(scaleX * (float)pointsX[series][pointIndex % pointCount]), (double)(int)(scaleY * (float)pointsY[series][pointIndex % pointCount]), (double)(int)(scaleX * (float)pointsX[series][(pointIndex - 1) % pointCount]), (double)(int)(scaleY * (float)pointsY[series][(pointIndex - 1) % pointCount])).contains(point);
                                }
                            }
                            if (flag) {
                                context.setTipInPointOrLine(false);
                            }
                        }
                    }
                    if (flag) {
                        int seriesIndex = pointIndices[series];
                        // In mode 0 the point is reported only for the selected series; mode 2,
                        // and other series, give the series alone. For example, series 2, point 3,
                        // selected in mode 0 gives (3 << 16) + 4 = 196612; unselected it gives
                        // 196608.
                        if (mode == 0 || mode == 2) {
                            //只有选中的系列才返回具体的点
                            result = selectedSeries != seriesIndex || mode != 0 ? seriesIndex + 1 << 16 : (seriesIndex + 1 << 16) + (pointIndex % pointCount) + 1;
                        } else {
                            // All other modes always report the point.
                            result = (seriesIndex + 1 << 16) + (pointIndex % pointCount) + 1;
                        }
                        //结束两层循环
                        series = seriesCount;
                        pointIndex = pointCount;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Measures the label through the size overload, then places a rectangle of that size in one of
     * two ways. It uses a stored offset given as fractions of the chart area, or it sits beside
     * the point (i, j) according to angle in radians. Returns null when measuring returns null.
     */
    protected Rectangle layoutLabel(int i, int j, StringBuffer stringbuffer, boolean flag, int k, double angle, int l, CompositeFontMetrics compositefontmetrics, CharFormat charformat, int i1, int j1, int k1) {
        Rectangle rectangle = null;
        int[] size = layoutLabel(stringbuffer, flag, k, l, compositefontmetrics, charformat, i1, j1, k1);
        if (size == null) {
            return null;
        }
        int width = size[0];
        int height = size[1];
        // The stored fractional offset applies only when getOffsetX(k) is -1; for example, 0.25
        // and 0.5 on a 400 by 300 area give a top-left corner of (100, 150).
        if ((getOffsetX(k) == -1F) && getLabelOffsetX(k) != -1F) {
            int k2 = (int)(getLabelOffsetX(k) * context.getChartArea().getWidth());
            int l2 = (int)(getLabelOffsetY(k) * context.getChartArea().getHeight());
            if (shiftFlags != null) {
                // Only the low 16 bits of k, the point index, select the flag, always in row 0.
                shiftFlags[0][k & 0xffff] = true;
            }
            rectangle = new Rectangle(k2, l2, width, height);
            clampToArea(rectangle);
        } else {
            int j2 = width;
            int i3 = height;
            // When getOffsetX(k) is set, the width and height used for shifting are zeroed, so
            // only the fixed 5 px moves remain before createBounds.
            if (getOffsetX(k) != -1F) {
                j2 = 0;
                i3 = 0;
            }
            // angle is the point angle in radians. On the right half the label starts 5 px to the
            // right of the point and is centered vertically.
            if (angle > 0.0D && angle < 3.1415926535897931D) {
                i += 5;
                j -= i3 / 2;
            } else if (angle > 3.1415926535897931D && angle < 6.2831853071795862D) {
                i -= j2 + 5;
                j -= i3 / 2;
            } else if (angle == 0.0D) {
                i -= j2 / 2;//index 0 label center
                j -= i3;
            } else {
                i -= j2 / 2;
            }
            rectangle = createBounds(k, i, j, width, height);
        }
        return rectangle;
    }


    @Override
    public void drawSeries(Graphics g, boolean flag, int i, float xsf, float ysf) {
        if (!noPoints) {
            int l = pointIndices.length;
            Object savedState = GraphicsState.save(g);
            Rectangle rect = context.getChartArea().getScaledBounds(xsf, ysf);
            int top = context.getChartArea().getScaledY(ysf);
            int left = context.getChartArea().getScaledX(xsf);
            Rectangle clipBounds = ColorUtil.tempBounds;
            clipBounds.setBounds(-left, -top, rect.width, rect.height);

            // The clip moves outward by labelMargin but never past -left and -top; for example,
            // with rect.y 20, labelMargin 8 and top 10, y becomes 12.
            clipBounds.y = rect.y - labelMargin < -top ? -top : rect.y - labelMargin;
            clipBounds.x = rect.x - labelMargin < -left ? -left : rect.x - labelMargin;

            // Height and width add twice the margin plus the absolute offset, then are capped 3 px
            // below computeHeight(ysf) and setWidth(xsf); for example, with y 12, rect height 200
            // and margin 8, the height is 228 before the cap.
            int clipHeight = Math.abs(clipBounds.y) + rect.height + labelMargin * 2;
            int absX = Math.abs(clipBounds.x);
            int clipWidth = rect.width + absX + labelMargin * 2;
            clipBounds.height = clipHeight > context.computeHeight(ysf) - 3 ? context.computeHeight(ysf) - 3 : clipHeight;
            clipBounds.width = clipWidth > context.setWidth(xsf) - 3 ? context.setWidth(xsf) - 3 : clipWidth;
            g.clipRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);

            // These plot bounds are compared with the unscaled coordinates when deciding whether
            // to draw a marker.
            Rectangle rectangle = context.getChartArea().getPlotBounds();  //return rect of diagram
            int blankMode = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
            int l3 = getChartType2();
            int i4 = getChartSubType2();
            int j4 = context.getChartType();
            int k4 = context.getChartSubType();
            boolean newFlag = hasData();
            float markerScale = context.isEmbedded() ? 0.7F : xsf; // compact charts draw markers at a fixed 0.7 scale
            Graphics2D graphics2d = (Graphics2D)g;
            int i5 = CellAttrUtil.getLastRowIndex(context.editHelper, context.chartIndex);
            int k1 = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
            int j5 = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
            for (int series = 0; series < l; series++) {
                // l6 is the low 16 bits of a series-level value when one exists. Otherwise it is
                // the chart subtype when getChartType2 equals the chart type, else
                // getChartSubType2. It controls default markers and preview handling below.
                int k6 = CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 0xa0000, pointIndices[series], 16243);
                int l6;
                if (k6 == -1) {
                    if (j4 == l3) {
                        l6 = k4;
                    } else {
                        l6 = i4;
                    }
                } else {
                    l6 = k6 & 0xffff;
                }
                int seriesLineAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[series], 72);
                int seriesMarkerAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[series], 30);
                // Series-level line values are read once per series and reused for every point
                // that shares the series attribute.
                int i1 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, seriesLineAttr, -155);
                int j6 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, seriesLineAttr, -154);
                float f2 = ColorUtil.getLineWidth(context.editHelper, -1, seriesLineAttr);
                Color color = ColorUtil.getLineColor(context.editHelper, pointIndices[series], seriesLineAttr, i1, i5, j5, k1);
                int j2 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, seriesLineAttr, -153);
                // A -1 from the -153 lookup falls back to 2, both here and for per-point
                // attributes.
                if (j2 == -1) {
                    j2 = 2;
                }
                boolean flag4 = ColorUtil.needsScale(context.editHelper, seriesLineAttr, false);
                int i6 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x10000022, seriesMarkerAttr, -163);
                int pointCount = pointsX[series] == null ? 0 : pointsX[series].length;
                // The loop runs to pointCount inclusive, so the index pointCount % pointCount == 0 comes back to the first
                // point and the last segment closes the shape.
                for (int point = 0; pointCount > 0 && point <= pointCount; point++) {
                    float scaleX = xsf;
                    float scaleY = ysf;
                    int pointLineAttr;
                    // Per-point attributes are looked up only when hasData() is true; otherwise
                    // every point uses the series attributes.
                    if (newFlag) {
                        pointLineAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, (pointIndices[series] << 16) + (point % pointCount), 74);
                        if (pointLineAttr == -1) {
                            pointLineAttr = seriesLineAttr;
                        }
                    } else {
                        pointLineAttr = seriesLineAttr;
                    }
                    int pointMarkerAttr;
                    if (newFlag) {
                        pointMarkerAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, (pointIndices[series] << 16) + (point % pointCount), 30);
                        if (pointMarkerAttr == -1) {
                            pointMarkerAttr = seriesMarkerAttr;
                        }
                    } else {
                        pointMarkerAttr = seriesMarkerAttr;
                    }

                    // These locals start as the series values and are overridden only when the
                    // point has its own line attribute.
                    Color color1 = color;
                    int j7 = j2;
                    boolean flag2 = flag4;
                    int j3 = i6;
                    float f5 = f2;
                    int k5;
                    int i7;
                    if (pointLineAttr == seriesLineAttr) {
                        k5 = j6;
                        i7 = i1;
                    } else {
                        i7 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, pointLineAttr, -155);
                        // A point with its own attribute gets -1 width, -1 style and a null color,
                        // so drawLine takes these from index pointLineAttr instead of the series.
                        k5 = -1;
                        f5 = -1F;
                        color1 = null;
                        j7 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, pointLineAttr, -153);
                        if (j7 == -1) {
                            j7 = 2;
                        }
                        flag2 = ColorUtil.needsScale(context.editHelper, pointLineAttr, false);
                    }
                    int j = j3;
                    if (pointMarkerAttr != seriesMarkerAttr) {
                        j = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x10000022, pointMarkerAttr, -163);
                    }
                    int k = i;
                    // In preview mode, a missing marker attribute with l6 equal to 0 forces j to
                    // 1, and k becomes 2 unless j is 1 or i7 is 2.
                    if (i == LinkRangeDrawer.previewFlag) {
                        if (pointMarkerAttr == -1 && l6 == 0) {
                            j = 1;
                        }
                        if (j != 1 && i7 != 2) {
                            k = 2;
                        }
                    }
                    // A segment is drawn only into a valid point from an earlier one, so the pass
                    // at point == pointCount joins the last point to the first.
                    if (point > 0 && validFlags[series][point % pointCount]) {
                        // In mode 2 (blankMode == 2) an invalid previous point does not stop the line: it
                        // is drawn back to the nearest earlier valid point, and the search ends
                        // after one segment.
                        if (!validFlags[series][(point - 1) % pointCount] && blankMode == 2) {
                            for (int prev = point - 1; prev >= 0; prev--) {
                                if (validFlags[series][prev % pointCount]) {
                                    // Without a line attribute, the default line receives
                                    // coordinates that are already scaled; drawLine instead
                                    // receives raw coordinates together with scaleX and scaleY.
                                    if (pointLineAttr == -1) {
                                        ColorUtil.drawDefaultLine(pointIndices[series], g, (int)((float)pointsX[series][point % pointCount] * scaleX), (int)((float)pointsY[series][point % pointCount] * scaleY), (int)((float)pointsX[series][prev % pointCount] * scaleX), (int)((float)pointsY[series][prev % pointCount] * scaleY), k, i5, j5, k1, scaleX);
                                        break;
                                    }
                                    if (flag2) {
                                        graphics2d.scale(1.0F / 1.0F, 1.0F / 1.0F);
                                        scaleX = 1.0F * scaleX;
                                        scaleY = 1.0F * scaleY;
                                    }
                                    ColorUtil.drawLine(true, context.editHelper, pointIndices[series], pointLineAttr, g, pointsX[series][point % pointCount], pointsY[series][point % pointCount], pointsX[series][prev % pointCount], pointsY[series][prev % pointCount], f5, k5, color1, i7, 0, 2, flag, k, scaleX, scaleY, i5, j5, k1);
                                    if (flag2)
                                    {
                                        graphics2d.scale(1.0F, 1.0F);
                                    }
                                    break;
                                }
                            }

                        } else if (validFlags[series][(point - 1) % pointCount]) {
                            if (pointLineAttr == -1) {
                                ColorUtil.drawDefaultLine(pointIndices[series], g, (int)((float)pointsX[series][point % pointCount] * scaleX), (int)((float)pointsY[series][point % pointCount] * scaleY), (int)((float)pointsX[series][(point - 1) % pointCount] * scaleX), (int)((float)pointsY[series][(point - 1) % pointCount] * scaleY), k, i5, j5, k1, scaleX);
                            } else {
                                if (flag2) {
                                    graphics2d.scale(1.0F / 1.0F, 1.0F / 1.0F);
                                    scaleX = 1.0F * scaleX;
                                    scaleY = 1.0F * scaleY;
                                }
                                ColorUtil.drawLine(true, context.editHelper, pointIndices[series], pointLineAttr, g, pointsX[series][point % pointCount], pointsY[series][point % pointCount], pointsX[series][(point - 1) % pointCount], pointsY[series][(point - 1) % pointCount], f5, k5, color1, i7, 0, 2, flag, k, scaleX, scaleY, i5, j5, k1);
                                if (flag2)
                                    graphics2d.scale(1.0F, 1.0F);
                            }
                        }
                    }
                    // Markers are skipped for invalid points and for points outside the plot
                    // bounds, with the edges counting as inside. On the last pass the first
                    // point's marker is drawn again, after the closing segment.
                    if (!validFlags[series][point % pointCount] || (pointsY[series][point % pointCount] < rectangle.y || pointsY[series][point % pointCount] > rectangle.y + rectangle.height) || (pointsX[series][point % pointCount] < rectangle.x || pointsX[series][point % pointCount] > rectangle.x + rectangle.width))
                        continue;
                    // When l6 is 1, points without a marker attribute get a default marker; with
                    // any other l6 such points get no marker.
                    if (pointMarkerAttr == -1 && l6 == 1) {
                        ColorUtil.drawMarker(pointIndices[series], g, (int)((float)pointsX[series][point % pointCount] * scaleX), (int)((float)pointsY[series][point % pointCount] * scaleY), j7, markerScale, i, l, j5, k1, false);
                        continue;
                    }
                    if (pointMarkerAttr != -1)
                        ColorUtil.drawMarker(context.editHelper, pointIndices[series], pointMarkerAttr, g, (int)((float)pointsX[series][point % pointCount] * scaleX), (int)((float)pointsY[series][point % pointCount] * scaleY), false, j7, markerScale, i, l, j5, k1);
                }
            }
            // Restoring the saved state also removes the clip set at the start.
            GraphicsState.restore(g, savedState);
        }
    }

    /**
     * Rebuilds all coordinate arrays from scratch. A series whose values are null keeps null rows,
     * which the other methods read as having no points.
     */
    @Override public void loadData() {
        super.loadData();
        if (!noPoints) {
            int subType = context.getChartSubType();
            int seriesCount = pointIndices.length;
            // When blankMode is 1, NaN and infinite values count as valid points plotted at 0.
            int blankMode = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
            pointsY = new int[seriesCount][];
            pointsX = new int[seriesCount][];
            validFlags = new boolean[seriesCount][];
            // The axes must be read before coordinates are computed, since the polar positions
            // (polarPosition, getPolarY) come from secondaryAxis.
            primaryAxis = getAxis(false);
            secondaryAxis = getAxis(true);
            for (int series = 0; series < seriesCount; series++) {
                double values[] = context.getSeriesValues(pointIndices[series]);
                if (values != null) {
                    int pointCount = values.length;
                    pointsY[series] = new int[pointCount];
                    pointsX[series] = new int[pointCount];
                    validFlags[series] = new boolean[pointCount];
                    for (int point = 0; point < pointCount; point++) {
                        double value = values[point];
                        if (blankMode == 1 || (!Double.isNaN(value) && !Double.isInfinite(value))) {
                            validFlags[series][point] = true;
                            if (Double.isNaN(value) || Double.isInfinite(value)) {
                                value = 0.0D;
                            }
                        }
                        //无效值在子类型2时按0处理,但不标记为有效点
                        else if (subType == 2 && (Double.isNaN(value) || Double.isInfinite(value))) {
                            // Under subtype 2 such a point gets coordinates for 0 but stays
                            // invalid, so drawSeries draws neither its marker nor its segments.
                            value = 0.0D;
                        } else {
                            // The skipped point keeps coordinates (0, 0) and a false flag.
                            continue;
                        }
                        pointsY[series][point] = secondaryAxis.getPolarY(value, point, pointCount);
                        pointsX[series][point] = secondaryAxis.polarPosition(value, point, pointCount);
                    }
                }
            }
            // layoutLabels reads the new coordinates, and computeLabelMargin reads the row
            // lengths, so both must run after the loop.
            layoutLabels();
            computeLabelMargin();
        }
    }


    /**
     * Builds the text and bounds of each data label into legendKeyFlags and labelBounds, indexed
     * like pointsX. Label attributes resolve point first, then series, then chart. Per-point
     * lookups happen only when hasData() is true.
     */
    protected void layoutLabels() {
        keepWhitespace = false;
        int seriesCount = pointIndices.length;
        int maxPoints = context.getMaxPointNum();
        int k = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, 0x1f);
        boolean flag = hasData();
        // When initArrays returns false, no label is laid out.
        if (!initArrays(seriesCount, maxPoints, k, flag)) {
            return;
        }
        // This chart-level string is the fallback for any series that has none of its own.
        String s = k == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 0x10000023, k, 125);
        int blankMode = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
        int i1 = context.computeWidth(true, 1.0F);
        CompositeFontMetrics obj = ColorUtil.getFontMetrics(i1, context.editHelper);
        CharFormat charformat1 = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(i1, context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
        boolean flag1 = hasLabelShift();
        boolean flag2 = context.hasSeriesData();
        String as[] = context.getFormatCategoryLabels() == null ? null : context.getFormatCategoryLabels()[0];
        String as1[] = context.getCategoryLabels() == null ? null : context.getCategoryLabels()[0];
        int j1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x30000, 31, -134);
        // Values are divided by this factor before formatting; for example, 2500 with a factor of
        // 1000 becomes 2.5.
        double displayUnit = secondaryAxis.getDisplayUnitFactor();
        for (int series = 0; series < seriesCount; series++) {
            int l1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[series], 31);
            String as4[] = context.setHeight2(pointIndices[series]);
            double values[] = context.getSeriesValues(pointIndices[series]);
            String s1 = context.resolveSeriesName(pointIndices[series], 0, false, true);
            String s5;
            if (l1 == -1) {
                s5 = null;
            } else {
                s5 = CellAttrUtil.readSharedString(context.editHelper, 0x10000023, l1, 125);
            }
            if (s5 == null) {
                s5 = s;
            }
            int pointCount = values == null ? 0 : values.length;
            int l2 = resolveColor(pointIndices[series], true);
            CompositeFontMetrics obj1;
            CharFormat charformat2;
            // When resolveColor gives the same value as i1, the chart-level metrics and format are
            // reused instead of being built again.
            if (l2 == i1) {
                obj1 = obj;
                charformat2 = charformat1;
            } else {
                obj1 = ColorUtil.getFontMetrics(l2, context.editHelper);
                charformat2 = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(l2, context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            }
            int i3 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[series], 25);
            boolean flag7 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[series], -175) == 1;
            int k3 = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 655360, pointIndices[series], 31, -134);
            String s2 = null;
            int i4 = 0;
            // The number format comes from the series attribute 25 unless flag7 is set or no such
            // attribute exists. In that case it comes from CellValueUtil.getCellAttr, and stays
            // index 0 with a null format when that returns null.
            if (!flag7 && i3 != -1) {
                i4 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001d, i3, -260);
                s2 = CellAttrUtil.readSharedString(context.editHelper, 0x1000001d, i3, 124);
            } else {
                DCellAttr cellattr = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true, flag1, pointIndices[series], true);
                if (cellattr != null) {
                    i4 = cellattr.numberIndex;
                    s2 = cellattr.numberFormat;
                }
            }

            for (int point = 0; point < pointCount; point++) {
                // Values that are NaN or infinite get no label unless blankMode is 1, matching how
                // loadData treats them.
                if (blankMode != 1 && (Double.isNaN(values[point]) || Double.isInfinite(values[point])))
                    continue;
                int pointKey = (pointIndices[series] << 16) + (point % pointCount);
                int k4 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, pointKey, 31);
                if (k4 == -1) {
                    k4 = l1 != -1 ? l1 : k;
                }
                int k5;
                int l5;
                boolean flag4;
                String s3;
                int i6;
                // Each point may override the number format through its own attribute 25; without
                // one it inherits the series format.
                if (flag) {
                    int j5 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, pointKey, 25);
                    if (j5 == -1)
                        j5 = i3;
                    if (j5 == i3) {
                        s3 = s2;
                        i6 = i4;
                    } else {
                        i6 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001d, j5, -260);
                        s3 = CellAttrUtil.readSharedString(context.editHelper, 0x1000001d, j5, 124);
                    }
                    // k5 is looked up per point only when the point's label attribute differs from
                    // the series one.
                    k5 = k4 != l1 ? CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 0x50000, pointKey, 31, -134) : k3;
                    l5 = k3;
                    flag4 = resolveBoolean(pointKey, flag7);
                } else {
                    k5 = k3;
                    l5 = k3;
                    s3 = s2;
                    i6 = i4;
                    flag4 = flag7;
                }
                int l3 = combineFlags(j1, l5, k5);

                // Without series data and without flag4, the raw category labels are formatted
                // with the number format; otherwise the preformatted labels are used. A missing
                // array, or an index past its end, gives an empty string.
                String s6 = !flag2 && !flag4 ? as1 != null && point < as1.length ? formatText(as1[point], i6, s3) : ""
                        : as != null && point < as.length ? as[point] : "";
                // NaN or infinite values reach this line only when the blank mode is 1, and they
                // are passed as 0.
                StringBuffer stringbuffer = buildLabel(pointKey, k4, s1, as4 != null ? as4[point] : null, s6, s5, Double.isNaN(values[point]) || Double.isInfinite(values[point]) ? 0.0D : values[point] / displayUnit, 0.0D, false, i6, s3, l3, flag4, flag2);
                legendKeyFlags[series][point] = keepWhitespace;
                // The angle is the point's share of a full turn. With 6 points, point 2 gets about
                // 2.094, which layoutLabel places to the right of the point.
                labelBounds[series][point] = layoutLabel(pointsX[series][point], pointsY[series][point], stringbuffer, keepWhitespace, pointKey, point * (6.2831853071795862D / pointCount), l2, obj1, charformat2, getAttrIndex(pointIndices[series], pointKey), series, point);
            }

        }

    }
}
