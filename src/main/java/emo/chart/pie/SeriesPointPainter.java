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
     * Finds the largest label margin over every series and every point, then scales it to pixels,
     * so the clip in drawSeries covers the widest label.
     */
    private void computeLabelMargin() {
        labelMargin = 0;
        int i = pointIndices.length;
        for (int j = 0; j < i; j++) {
            int k = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[j], 30, -161);
            int i1 = this.labelMargin > k ? this.labelMargin : k;
            this.labelMargin = i1;
            int l = this.pointsX[j] == null ? 0 : this.pointsX[j].length;
            for (int i2 = 0; i2 < l; i2++) {
                // The per-point key packs the series index in the high 16 bits and the point index
                // in the low ones; series 3, point 5 gives 196613.
                k = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[j] << 16) + i2, 30, -161);
                i1 = this.labelMargin > k ? this.labelMargin : k;
                this.labelMargin = i1;
            }
        }

        this.labelMargin = (int)(this.labelMargin * UnitUtil.pixelScale);
    }

    @Override
    public int indexAtPoint(int i, Point point, float f1, float f2) {
        int j = 0;
        if (!noPoints) {
            int k = getSelectedItemIndex();
            int l = pointIndices.length;
            int k5 = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
            /**先遍历系列，再遍历系列中的每个点**/
            for (int i7 = 0; i7 < l; i7++) {
                int l1 = pointsX[i7] == null ? 0 : pointsX[i7].length;
                int m1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[i7], 72);
                //将pointsX,pointsY坐标进行放大或缩小处理 检查点击位置point是否在当前坐标附近
                for (int j2 = 0; l1 > 0 && j2 <= l1; j2++) {
                    // The loop runs to l1 inclusive with modulo indexing, so the first point is
                    // tested again as the end of the closing segment from the last point.
                    boolean flag = ColorUtil.getPointBounds((int)(f1 * (float)pointsX[i7][j2 % l1]), (int)(f2 * (float)pointsY[i7][j2 % l1])).contains(point);
                    if (flag) {
                        // A marker hit sets the tip flag to true; a hit on a line between points
                        // sets it to false further down.
                        context.setTipInPointOrLine(true);
                    }
                    if (!flag && j2 > 0) {
                        int i2 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, (pointIndices[i7] << 16) + (j2 % l1), 74);//获得属性索引
                        if (i2 == -1) {
                            i2 = m1;
                        }
                        int j3 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, i2, -155);//获得 属性值
                        //属性索引为-1或属性值为0、2时才检测点之间的连线
                        if (i2 == -1 || j3 == 0 || j3 == 2) {
                            //第j2个点可用
                            if (validFlags[i7][j2 % l1]) {
                                //将已处理过的点两两形成一条无形的线段，与点击位置进行碰撞检测
                                //前一个点无效且是断行模式, 向前查找一个有效点, 碰撞处理后停止
                                if (!validFlags[i7][(j2 - 1) % l1] && k5 == 2) {
                                    //向前找到最近的有效点
                                    for (int k2 = j2 - 1; k2 >= 0; k2--) {
                                        if (validFlags[i7][k2 % l1]) {
                                            //将点击位置与第j2个点和j2前可用的一个点的线段碰撞处理
                                            flag = ColorUtil.getLineHitArea((double)(int)(f1 * (float)pointsX[i7][j2 % l1]), (double)(int)(f2 * (float)pointsY[i7][j2 % l1]), (double)(int)(f1 * (float)pointsX[i7][k2 % l1]), (double)(int)(f2 * (float)pointsY[i7][k2 % l1])).contains(point);
                                            if (flag) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                //向前一个点连线
                                else if (validFlags[i7][(j2 - 1) % l1]) {
                                    flag = ColorUtil.getLineHitArea((double)(int)(f1 * (float)pointsX[i7][j2 % l1]), (double)(int)(f2 * (float)pointsY[i7][j2 % l1]), (double)(int)(f1 * (float)pointsX[i7][(j2 - 1) % l1]), (double)(int)(f2 * (float)pointsY[i7][(j2 - 1) % l1])).contains(point);
                                }
                            }
                            if (flag) {
                                context.setTipInPointOrLine(false);
                            }
                        }
                    }
                    if (flag) {
                        int l2 = pointIndices[i7];
                        // For modes 0 and 2 only the selected series returns a point; other series
                        // return the series part alone. Example: series 2, point 3 gives (3 << 16)
                        // + 4 = 196612, and series alone gives 196608. A result of 0 means no hit,
                        // since both parts are stored plus one.
                        if (i == 0 || i == 2) {
                            //只有选中的系列才返回具体的点
                            j = k != l2 || i != 0 ? l2 + 1 << 16 : (l2 + 1 << 16) + (j2 % l1) + 1;
                        } else {
                            j = (l2 + 1 << 16) + (j2 % l1) + 1;
                        }
                        //结束两层循环
                        i7 = l;
                        j2 = l1;
                    }
                }
            }
        }
        return j;
    }


    protected Rectangle layoutLabel(int i, int j, StringBuffer stringbuffer, boolean flag, int k, double d1, int l, CompositeFontMetrics compositefontmetrics, CharFormat charformat, int i1, int j1, int k1) {
        Rectangle rectangle = null;
        int[] ai = layoutLabel(stringbuffer, flag, k, l, compositefontmetrics, charformat, i1, j1, k1);
        if (ai == null) {
            return null;
        }
        int l1 = ai[0];
        int i2 = ai[1];
        // When only a label offset is set, the label is placed at a fraction of the chart area.
        // For example, 0.25 of a 400-wide area gives x = 100.
        if ((getOffsetX(k) == -1F) && getLabelOffsetX(k) != -1F) {
            int k2 = (int)(getLabelOffsetX(k) * context.getChartArea().getWidth());
            int l2 = (int)(getLabelOffsetY(k) * context.getChartArea().getHeight());
            if (shiftFlags != null) {
                // The low 16 bits of k hold the point index, so this marks the point as
                // overlapped.
                shiftFlags[0][k & 0xffff] = true;
            }
            rectangle = new Rectangle(k2, l2, l1, i2);
            clampToArea(rectangle);
        } else {
            int j2 = l1;
            int i3 = i2;
            // With an explicit offset the size is not used to anchor the label, so no centering
            // shift is applied.
            if (getOffsetX(k) != -1F) {
                j2 = 0;
                i3 = 0;
            }
            // d1 is the point angle in radians. On the right half the label starts 5 px to the
            // right of the point and is centered vertically.
            if (d1 > 0.0D && d1 < 3.1415926535897931D) {
                i += 5;
                j -= i3 / 2;
            } else if (d1 > 3.1415926535897931D && d1 < 6.2831853071795862D) {
                i -= j2 + 5;
                j -= i3 / 2;
            } else if (d1 == 0.0D) {
                i -= j2 / 2;//index 0 label center
                j -= i3;
            } else {
                i -= j2 / 2;
            }
            rectangle = createBounds(k, i, j, l1, i2);
        }
        return rectangle;
    }


    @Override
    public void drawSeries(Graphics g, boolean flag, int i, float xsf, float ysf) {
        // Nothing is drawn when the renderer holds no points; the graphics state saved below is
        // always restored at the end of this block.
        if (!noPoints) {
            int l = pointIndices.length;
            Object obj = GraphicsState.save(g);
            Rectangle rect = context.getChartArea().getScaledBounds(xsf, ysf);
            int top = context.getChartArea().getScaledY(ysf);
            int left = context.getChartArea().getScaledX(xsf);
            Rectangle clipBounds = ColorUtil.tempBounds;
            clipBounds.setBounds(-left, -top, rect.width, rect.height);

            // The clip grows by labelMargin on each side so that labels just outside the plot are
            // not cut, but it never starts above -top or left of -left.
            clipBounds.y = rect.y - labelMargin < -top ? -top : rect.y - labelMargin;
            clipBounds.x = rect.x - labelMargin < -left ? -left : rect.x - labelMargin;

            int clipHeight = Math.abs(clipBounds.y) + rect.height + labelMargin * 2;
            int absX = Math.abs(clipBounds.x);
            int clipWidth = rect.width + absX + labelMargin * 2;
            // The clip size is capped at the chart size minus 3, so widening by the margin never
            // reaches past the chart edge.
            clipBounds.height = clipHeight > context.computeHeight(ysf) - 3 ? context.computeHeight(ysf) - 3 : clipHeight;
            clipBounds.width = clipWidth > context.setWidth(xsf) - 3 ? context.setWidth(xsf) - 3 : clipWidth;
            g.clipRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);

            Rectangle rectangle = context.getChartArea().getPlotBounds();  //return rect of diagram
            int k3 = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
            int l3 = getChartType2();
            int i4 = getChartSubType2();
            int j4 = context.getChartType();
            int k4 = context.getChartSubType();
            boolean newFlag = hasData();
            // In compact mode markers use a fixed 0.7 scale instead of xsf.
            float f1 = context.isEmbedded() ? 0.7F : xsf; // compact charts draw markers at a fixed 0.7 scale
            Graphics2D graphics2d = (Graphics2D)g;
            int i5 = CellAttrUtil.getLastRowIndex(context.editHelper, context.chartIndex);
            int k1 = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
            int j5 = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
            for (int l5 = 0; l5 < l; l5++) {
                int k6 = CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 0xa0000, pointIndices[l5], 16243);
                int l6;
                // A series with no own value takes the chart-wide subtype when its type matches
                // the chart type, otherwise the secondary subtype.
                if (k6 == -1) {
                    if (j4 == l3) {
                        l6 = k4;
                    } else {
                        l6 = i4;
                    }
                } else {
                    l6 = k6 & 0xffff;
                }
                int j1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[l5], 72);
                int k7 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[l5], 30);
                int i1 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, j1, -155);
                int j6 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, j1, -154);
                float f2 = ColorUtil.getLineWidth(context.editHelper, -1, j1);
                Color color = ColorUtil.getLineColor(context.editHelper, pointIndices[l5], j1, i1, i5, j5, k1);
                int j2 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, j1, -153);
                // A value of -1 means unset and falls back to 2; the same default is used for
                // per-point values below.
                if (j2 == -1) {
                    j2 = 2;
                }
                boolean flag4 = ColorUtil.needsScale(context.editHelper, j1, false);
                int i6 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x10000022, k7, -163);
                int i3 = pointsX[l5] == null ? 0 : pointsX[l5].length;
                // The loop runs to i3 inclusive, so the index i3 % i3 == 0 comes back to the first
                // point and the last segment closes the shape.
                for (int l7 = 0; i3 > 0 && l7 <= i3; l7++) {
                    float f3 = xsf;
                    float f4 = ysf;
                    int k2;
                    if (newFlag) {
                        k2 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, (pointIndices[l5] << 16) + (l7 % i3), 74);
                        if (k2 == -1) {
                            k2 = j1;
                        }
                    } else {
                        k2 = j1;
                    }
                    int l2;
                    if (newFlag) {
                        l2 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, (pointIndices[l5] << 16) + (l7 % i3), 30);
                        if (l2 == -1) {
                            l2 = k7;
                        }
                    } else {
                        l2 = k7;
                    }

                    Color color1 = color;
                    int j7 = j2;
                    boolean flag2 = flag4;
                    int j3 = i6;
                    float f5 = f2;
                    int k5;
                    int i7;
                    // When the point has no own attribute index it shares the series one, so the
                    // series values read above are reused.
                    if (k2 == j1) {
                        k5 = j6;
                        i7 = i1;
                    } else {
                        i7 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, k2, -155);
                        // A point with its own attribute gets -1 width, -1 style and a null color,
                        // so drawLine takes these from index k2 instead of the series.
                        k5 = -1;
                        f5 = -1F;
                        color1 = null;
                        j7 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001f, k2, -153);
                        if (j7 == -1) {
                            j7 = 2;
                        }
                        flag2 = ColorUtil.needsScale(context.editHelper, k2, false);
                    }
                    int j = j3;
                    if (l2 != k7) {
                        j = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x10000022, l2, -163);
                    }
                    int k = i;
                    // In preview, a point with any line style other than 2 is drawn with mode 2
                    // unless its marker value j is 1.
                    if (i == LinkRangeDrawer.previewFlag) {
                        if (l2 == -1 && l6 == 0) {
                            j = 1;
                        }
                        if (j != 1 && i7 != 2) {
                            k = 2;
                        }
                    }
                    if (l7 > 0 && validFlags[l5][l7 % i3]) {
                        // In mode 2 (k3 == 2) an invalid previous point does not stop the line: it
                        // is drawn back to the nearest earlier valid point, and the search ends
                        // after one segment.
                        if (!validFlags[l5][(l7 - 1) % i3] && k3 == 2) {
                            for (int prev = l7 - 1; prev >= 0; prev--) {
                                if (validFlags[l5][prev % i3]) {
                                    if (k2 == -1) {
                                        ColorUtil.drawDefaultLine(pointIndices[l5], g, (int)((float)pointsX[l5][l7 % i3] * f3), (int)((float)pointsY[l5][l7 % i3] * f4), (int)((float)pointsX[l5][prev % i3] * f3), (int)((float)pointsY[l5][prev % i3] * f4), k, i5, j5, k1, f3);
                                        break;
                                    }
                                    if (flag2) {
                                        graphics2d.scale(1.0F / 1.0F, 1.0F / 1.0F);
                                        f3 = 1.0F * f3;
                                        f4 = 1.0F * f4;
                                    }
                                    ColorUtil.drawLine(true, context.editHelper, pointIndices[l5], k2, g, pointsX[l5][l7 % i3], pointsY[l5][l7 % i3], pointsX[l5][prev % i3], pointsY[l5][prev % i3], f5, k5, color1, i7, 0, 2, flag, k, f3, f4, i5, j5, k1);
                                    if (flag2)
                                    {
                                        graphics2d.scale(1.0F, 1.0F);
                                    }
                                    break;
                                }
                            }

                        } else if (validFlags[l5][(l7 - 1) % i3]) {
                            if (k2 == -1) {
                                ColorUtil.drawDefaultLine(pointIndices[l5], g, (int)((float)pointsX[l5][l7 % i3] * f3), (int)((float)pointsY[l5][l7 % i3] * f4), (int)((float)pointsX[l5][(l7 - 1) % i3] * f3), (int)((float)pointsY[l5][(l7 - 1) % i3] * f4), k, i5, j5, k1, f3);
                            } else {
                                if (flag2) {
                                    graphics2d.scale(1.0F / 1.0F, 1.0F / 1.0F);
                                    f3 = 1.0F * f3;
                                    f4 = 1.0F * f4;
                                }
                                ColorUtil.drawLine(true, context.editHelper, pointIndices[l5], k2, g, pointsX[l5][l7 % i3], pointsY[l5][l7 % i3], pointsX[l5][(l7 - 1) % i3], pointsY[l5][(l7 - 1) % i3], f5, k5, color1, i7, 0, 2, flag, k, f3, f4, i5, j5, k1);
                                if (flag2)
                                    graphics2d.scale(1.0F, 1.0F);
                            }
                        }
                    }
                    // Markers are skipped for invalid points and for points outside the plot
                    // bounds; unscaled coordinates are compared with the plot rectangle.
                    if (!validFlags[l5][l7 % i3] || (pointsY[l5][l7 % i3] < rectangle.y || pointsY[l5][l7 % i3] > rectangle.y + rectangle.height) || (pointsX[l5][l7 % i3] < rectangle.x || pointsX[l5][l7 % i3] > rectangle.x + rectangle.width))
                        continue;
                    // A point with no marker attribute gets the default marker only when the
                    // series subtype is 1.
                    if (l2 == -1 && l6 == 1) {
                        ColorUtil.drawMarker(pointIndices[l5], g, (int)((float)pointsX[l5][l7 % i3] * f3), (int)((float)pointsY[l5][l7 % i3] * f4), j7, f1, i, l, j5, k1, false);
                        continue;
                    }
                    if (l2 != -1)
                        ColorUtil.drawMarker(context.editHelper, pointIndices[l5], l2, g, (int)((float)pointsX[l5][l7 % i3] * f3), (int)((float)pointsY[l5][l7 % i3] * f4), false, j7, f1, i, l, j5, k1);
                }
            }
            GraphicsState.restore(g, obj);
        }
    }

    @Override public void loadData() {
        super.loadData();
        if (!noPoints) {
            int i = context.getChartSubType();
            int j = pointIndices.length;
            // When k is 1, NaN and infinite values count as valid points plotted at 0.
            int k = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
            pointsY = new int[j][];
            pointsX = new int[j][];
            validFlags = new boolean[j][];
            // The axes must be read before coordinates are computed, since the polar positions
            // (polarPosition, getPolarY) come from secondaryAxis.
            primaryAxis = getAxis(false);
            secondaryAxis = getAxis(true);
            for (int l = 0; l < j; l++) {
                double ad[] = context.getSeriesValues(pointIndices[l]);
                if (ad != null) {
                    int i1 = ad.length;
                    pointsY[l] = new int[i1];
                    pointsX[l] = new int[i1];
                    validFlags[l] = new boolean[i1];
                    for (int j1 = 0; j1 < i1; j1++) {
                        double d1 = ad[j1];
                        if (k == 1 || (!Double.isNaN(d1) && !Double.isInfinite(d1))) {
                            validFlags[l][j1] = true;
                            if (Double.isNaN(d1) || Double.isInfinite(d1)) {
                                d1 = 0.0D;
                            }
                        }
                        //无效值在子类型2时按0处理,但不标记为有效点
                        else if (i == 2 && (Double.isNaN(d1) || Double.isInfinite(d1))) {
                            d1 = 0.0D;
                        } else {
                            // Other invalid values keep coordinates 0 and validFlags false.
                            continue;
                        }
                        pointsY[l][j1] = secondaryAxis.getPolarY(d1, j1, i1);
                        pointsX[l][j1] = secondaryAxis.polarPosition(d1, j1, i1);
                    }
                }
            }
            // Labels are laid out after the coordinates exist, and the margin is computed after
            // the labels; drawSeries relies on this order.
            layoutLabels();
            computeLabelMargin();
        }
    }


    protected void layoutLabels() {
        keepWhitespace = false;
        int i = pointIndices.length;
        int j = context.getMaxPointNum();
        int k = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, 0x1f);
        boolean flag = hasData();
        if (!initArrays(i, j, k, flag)) {
            return;
        }
        String s = k == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 0x10000023, k, 125);
        int l = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 0x30000, -196);
        int i1 = context.computeWidth(true, 1.0F);
        CompositeFontMetrics obj = ColorUtil.getFontMetrics(i1, context.editHelper);
        CharFormat charformat1 = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(i1, context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
        boolean flag1 = hasLabelShift();
        boolean flag2 = context.hasSeriesData();
        String as[] = context.getFormatCategoryLabels() == null ? null : context.getFormatCategoryLabels()[0];
        String as1[] = context.getCategoryLabels() == null ? null : context.getCategoryLabels()[0];
        int j1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x30000, 31, -134);
        double d = secondaryAxis.getDisplayUnitFactor();
        for (int k1 = 0; k1 < i; k1++) {
            int l1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[k1], 31);
            String as4[] = context.setHeight2(pointIndices[k1]);
            double ad[] = context.getSeriesValues(pointIndices[k1]);
            String s1 = context.resolveSeriesName(pointIndices[k1], 0, false, true);
            String s5;
            if (l1 == -1) {
                s5 = null;
            } else {
                s5 = CellAttrUtil.readSharedString(context.editHelper, 0x10000023, l1, 125);
            }
            if (s5 == null) {
                s5 = s;
            }
            int l4 = ad == null ? 0 : ad.length;
            int l2 = resolveColor(pointIndices[k1], true);
            CompositeFontMetrics obj1;
            CharFormat charformat2;
            // When the series label font equals the default font, the metrics and format built
            // above are reused.
            if (l2 == i1) {
                obj1 = obj;
                charformat2 = charformat1;
            } else {
                obj1 = ColorUtil.getFontMetrics(l2, context.editHelper);
                charformat2 = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(l2, context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            }
            int i3 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[k1], 25);
            boolean flag7 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[k1], -175) == 1;
            int k3 = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 655360, pointIndices[k1], 31, -134);
            String s2 = null;
            int i4 = 0;
            if (!flag7 && i3 != -1) {
                i4 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001d, i3, -260);
                s2 = CellAttrUtil.readSharedString(context.editHelper, 0x1000001d, i3, 124);
            } else {
                DCellAttr cellattr = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true, flag1, pointIndices[k1], true);
                if (cellattr != null) {
                    i4 = cellattr.numberIndex;
                    s2 = cellattr.numberFormat;
                }
            }

            for (int j4 = 0; j4 < l4; j4++) {
                // Values that are NaN or infinite get no label unless l is 1, matching how
                // loadData treats them.
                if (l != 1 && (Double.isNaN(ad[j4]) || Double.isInfinite(ad[j4])))
                    continue;
                int i5 = (pointIndices[k1] << 16) + (j4 % l4);
                int k4 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, i5, 31);
                if (k4 == -1) {
                    // The attribute search for a label falls back from the point to the series and
                    // then to the chart-wide index k.
                    k4 = l1 != -1 ? l1 : k;
                }
                int k5;
                int l5;
                boolean flag4;
                String s3;
                int i6;
                if (flag) {
                    int j5 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 0x50000, i5, 25);
                    if (j5 == -1)
                        j5 = i3;
                    if (j5 == i3) {
                        s3 = s2;
                        i6 = i4;
                    } else {
                        i6 = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 0x1000001d, j5, -260);
                        s3 = CellAttrUtil.readSharedString(context.editHelper, 0x1000001d, j5, 124);
                    }
                    k5 = k4 != l1 ? CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 0x50000, i5, 31, -134) : k3;
                    l5 = k3;
                    flag4 = resolveBoolean(i5, flag7);
                } else {
                    k5 = k3;
                    l5 = k3;
                    s3 = s2;
                    i6 = i4;
                    flag4 = flag7;
                }
                int l3 = combineFlags(j1, l5, k5);

                // Without overlap and with the label hidden, the raw category label is formatted
                // with the point's number format; otherwise the preformatted label is used. A
                // missing entry gives "".
                String s6 = !flag2 && !flag4 ? as1 != null && j4 < as1.length ? formatText(as1[j4], i6, s3) : ""
                        : as != null && j4 < as.length ? as[j4] : "";
                // The value shown is divided by the axis display unit; NaN or infinite values show
                // as 0.
                StringBuffer stringbuffer = buildLabel(i5, k4, s1, as4 != null ? as4[j4] : null, s6, s5, Double.isNaN(ad[j4]) || Double.isInfinite(ad[j4]) ? 0.0D : ad[j4] / d, 0.0D, false, i6, s3, l3, flag4, flag2);
                legendKeyFlags[k1][j4] = keepWhitespace;
                // Points are spread evenly around the circle. With 6 points the step is pi/3, so
                // point 3 sits at pi.
                labelBounds[k1][j4] = layoutLabel(pointsX[k1][j4], pointsY[k1][j4], stringbuffer, keepWhitespace, i5, j4 * (6.2831853071795862D / l4), l2, obj1, charformat2, getAttrIndex(pointIndices[k1], i5), k1, j4);
            }

        }

    }
}
