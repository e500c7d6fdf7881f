package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import emo.chart.pie.ColorUtil;
import emo.chart.pie.DataLabel;
import emo.cell.attr.CellAttrUtil;
import emo.ss.formula.FormulaMath;

import java.util.Vector;

import unnamed.Graphics;

public class Axis {
    private double minValue;
    private double labelStep;
    private double maxValue;
    private double minValue2;
    private int autoAdjust;
    public int displayNum;
    protected boolean dirty;
    public Axis parentAxis;
    public Axis siblingAxis;
    protected byte[][] byteTable;
    protected int count;
    boolean labelShowAll;
    private int left;
    private int top;
    private int width;
    private int height;
    private boolean sectionDisplay;
    protected int decimalPlaces = 1;
    private boolean drawn = true;
    private boolean autoMin = true;
    private boolean maxAuto = true;
    public int labelMode = 0;
    private int labelStyle = 1;
    public double scaleFactor2 = 1.0;
    public Vector<DataLabel> labels = new Vector<DataLabel>();
    public ChartView chart;
    public int axisIndex;

    /**
     * 根据最小值和最大值计算四组候选刻度，每组依次为间隔、刻度数、上限和下限
     *
     * @param ticks double[] 结果数组，每组占5个位置
     */
    private void drawValues(double min, double max, final boolean z, final double[] ticks) {
        double range;
        // Both zero would make the first step 0, and log10(0) is negative infinity.
        if (max == 0 && min == 0) {//容错处理
            min = 1;
        }
        int[] max_digit = new int[2];
        // Taken only when the first argument is positive and the second negative, so the scale
        // covers both sides of zero.
        if (min > 0 && max < 0) {//正负组合
            range = (min - max) / 11 / 0.826363636363636;
            // Slot 1 starts at the step's rounded power of ten and is passed to nextTickValue with
            // the step. For example, range 37 gives log10 ≈ 1.57, so 2. Each of the four passes
            // feeds the previous rounded step back in.
            max_digit[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(max_digit, range);
                range = ColorUtil.roundTo(decimalPlaces, next);
                final double low = FormulaMath.roundUp(((max - min) / 0.952380555555556 + min) / range, 0.0) * range;
                final double high = FormulaMath.roundUp(((min - max) / 0.952380555555556 + max) / range, 0.0) * range;
                final double upper = ColorUtil.roundTo(decimalPlaces, high);
                final double lower = ColorUtil.roundTo(decimalPlaces, low);
                final int tickCount = (int) Math.round((upper - lower) / range);
                // Each candidate takes five slots: step, count, upper, lower. Only the first four
                // are written, so the array needs at least 19 entries.
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = upper;
                ticks[i * 5 + 3] = lower;
            }
            return;
        }
        // Both values are negative. The work is done on absolute values, and the bounds are
        // negated and swapped when stored, so slot 2 stays the upper bound.
        boolean b = min <= 0 && max < 0;
        final double abs_maxValue = Math.abs(min);
        final double abs_minValu = Math.abs(max);
        final double larger = Math.max(abs_maxValue, abs_minValu);
        final double smaller = Math.min(abs_maxValue, abs_minValu);
        // The two magnitudes are within a sixth of each other but not equal, so the scale starts
        // near the smaller one instead of at zero. For 50 and 60: 50 >= 5*60/6, the first step is
        // (60-50)/6, or /9 when dashed, and the raw lower bound is (3*50-60)/2 = 45 before
        // rounding down to a multiple of the step.
        if (smaller >= 5 * larger / 6 && smaller != larger) {
            double upperAbs = Math.max(abs_maxValue, abs_minValu);
            double lowerAbs = Math.min(abs_maxValue, abs_minValu);
            range = (upperAbs - lowerAbs) / (isDashed() ? 9 : 6);
            final double factor = isDashed() ? 19 : 3;
            final double divisor = isDashed() ? 18 : 2;
            max_digit[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(max_digit, range);
                range = ColorUtil.roundTo(decimalPlaces, next);
                final double low = FormulaMath.roundDown((factor * lowerAbs - upperAbs) / divisor / range, 0) * range;
                final double high = FormulaMath.roundUp((upperAbs - low) / 0.952380555555556 / range, 0) * range + low;
                final double upper = ColorUtil.roundTo(decimalPlaces, high);
                final double lower = ColorUtil.roundTo(decimalPlaces, low);
                final int tickCount = (int) Math.round((upper - lower) / range);
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = b ? -1 * lower : upper;
                ticks[i * 5 + 3] = b ? -1 * upper : lower;
            }
            return;
        }
        // Equal magnitudes also land here, so 5 and 5 give a scale from 0 rather than a degenerate
        // range.
        if (smaller < 5 * larger / 6 || smaller == larger) {
            if (z) {
                // With z the largest magnitude is divided by 10 as it is. Otherwise it is also
                // divided by 0.952380555555556, here and for the upper bound, which leaves room
                // above the data.
                range = larger / 10;
            } else {
                range = larger / 10 / 0.952380555555556;
            }
            max_digit[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(max_digit, range);
                final int digit = ColorUtil.getDigits(next);
                range = ColorUtil.roundTo(digit, next);
                final double upper = ColorUtil.roundTo(digit,
                        z ? FormulaMath.roundUp(larger / range, 0) * range
                                : FormulaMath.roundUp(larger / 0.952380555555556 / range, 0) * range);
                // In this branch the lower bound is always 0, so the count is upper / range.
                final double lower = ColorUtil.roundTo(digit, 0.0);
                final int tickCount = (int) Math.round(upper / range);
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = b ? -1 * lower : upper;
                ticks[i * 5 + 3] = b ? -1 * upper : lower;
            }
        }
    }

    /**
     * 按给定间隔计算刻度数和上限
     *
     * @param ticks     double[] 结果：间隔、刻度数、上限、下限
     * @param z         boolean 是否取反
     */
    private void drawTicks(final double max, final double min, final double[] ticks, final boolean z, final boolean justScale) {
        int tickCount;
        // When max is not above minValue2, the count is forced to 1 so the range is still one step
        // wide. With minValue2 10, step 5, max 32 and justScale, the count is ceil(22/5) = 5 and
        // maxValue is 35.
        if (max > minValue2) {
            if (justScale) {
                tickCount =
                        (int) FormulaMath.roundUp((max - minValue2) / min, 0);
            } else {
                tickCount =
                        (int) FormulaMath.roundUp((max - minValue2) / 0.952380555555556 / min, 0);
            }
        } else {
            tickCount = 1;
        }
        // This writes the maxValue field as a side effect, and later drawing reads it.
        maxValue = minValue2 + tickCount * min;
        maxValue = ColorUtil.roundTo(decimalPlaces, maxValue);
        ticks[0] = min;
        ticks[1] = tickCount;
        ticks[2] = z ? -minValue2 : maxValue;
        ticks[3] = z ? -maxValue : minValue2;
    }

    /**
     * 计算四组候选的刻度间隔和刻度数
     *
     * @param max   double 最大值
     * @param ticks double[] 结果数组，每组占5个位置
     * @param z     boolean 是否取反
     */
    private void drawIndexes(final double max, final int[] nums, final double[] ticks, final boolean z, final boolean justScale) {
        // The data does not reach above the lower bound, so the step comes from minValue2 itself.
        // A zero bound uses step 0.1 over a span of 1 so that log10 stays finite.
        if (minValue2 >= max) {
            double min;
            double range;
            if (minValue2 == 0) {
                range = 0.1;
                min = 1;
            } else {
                range = minValue2 / 10;
                min = minValue2;
            }
            nums[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(nums, range);
                range = ColorUtil.roundTo(decimalPlaces, next);
                final int tickCount = (int) FormulaMath.roundUp(min / range, 0);
                // maxValue is overwritten on every pass, so after the loop it holds the fourth
                // candidate's upper bound.
                maxValue = minValue2 + tickCount * range;
                maxValue = ColorUtil.roundTo(decimalPlaces, maxValue);
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = z ? -minValue2 : maxValue;
                ticks[i * 5 + 3] = z ? -maxValue : minValue2;
            }
        } else {
            double step;
            if (justScale) {
                step = (max - minValue2) / 10;
            } else {
                step = (max - minValue2) / 10 / 0.952380555555556;
            }
            nums[1] = (int) Math.round(Math.log10(step));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(nums, step);
                step = ColorUtil.roundTo(decimalPlaces, next);
                // justScale only changes the starting step. The count here always divides by
                // 0.952380555555556.
                final int tickCount = (int) FormulaMath.roundUp((max - minValue2) / 0.952380555555556 / step, 0);
                maxValue = minValue2 + tickCount * step;
                maxValue = ColorUtil.roundTo(decimalPlaces, maxValue);
                ticks[i * 5] = step;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = z ? -minValue2 : maxValue;
                ticks[i * 5 + 3] = z ? -maxValue : minValue2;
            }
        }
    }

    /**
     * 沿各数据点方向绘制多边形网格线
     */
    private void drawLabel(final int axisIndex, final Graphics g, final int specialAxisOffset, final float lineWidth, final int lineStyle, final Color color, final int paintFlag, final boolean dpi, final int type, final float dx, final float dy) {
        final int maxPointNum = chart.getMaxPointNum();
        final int xRef = left + width;
        final int yRef = top + height;
        final int specialAxisOffset2 = specialAxisOffset + this.getAxisOffset();
        int previousX = xRef;
        int previousY = specialAxisOffset;
        for (int i = 1; i <= maxPointNum; ++i) {
            // Vertex i sits at angle 2π·i/maxPointNum around (xRef, yRef), and i % maxPointNum
            // puts the last vertex back at angle 0 to close the outline. With 4 points and r =
            // height - specialAxisOffset2 the vertices are (xRef+r, yRef), (xRef, yRef+r),
            // (xRef-r, yRef), (xRef, yRef-r). The int casts truncate toward zero. With maxPointNum
            // 0 the loop never runs, so nothing is divided.
            final int offsetX = (int) (Math.sin(6.283185307179586 / maxPointNum * (i % maxPointNum)) * (height - specialAxisOffset2));
            final int offsetY = (int) (Math.cos(3.141592653589793 - 6.283185307179586 / maxPointNum * (i % maxPointNum))
                    * (height - specialAxisOffset2));
            final int currentX = offsetX + xRef;
            final int currentY = offsetY + yRef;
            ColorUtil.drawStyledLine(chart.context, -1, axisIndex, g, previousX, previousY, currentX, currentY, lineWidth, lineStyle, color, paintFlag, dpi, type, dx, dy);
            previousY = currentY;
            previousX = currentX;
        }
    }

    /**
     * 绘制刻度线
     */
    private void drawLabelLine(final Graphics g, final int previousX, final int n, final int lineStyle, final float lineWidth, final int paintFlag, final Color color, final int type, final int n2, int y, final int n3, final float dx, float dy, final boolean dpi, final int type2) {
        if (isHorizontal()) {
            // The offset is compared in scaled units. A tick past y is drawn at y with dy set to
            // 1, so the clamped value is not scaled twice.
            if (n * dy > y) {
                dy = 1.0F;
            } else {
                y = n;
            }
            // Bit 8 suppresses the tick. Bit 9 and bit 10 draw half ticks on opposite sides, and
            // bit 9 wins when both are set. With neither bit, the tick is centred. For n3 8 at 100
            // it spans 97 to 103, and the half ticks span 100 to 103 or 97 to 100.
            if (!CellAttrUtil.hasBit(n2, 8)) {
                if (CellAttrUtil.hasBit(n2, 9)) {
                    if (isAtEnd()) {
                        // lineStyle -1 draws a plain line without attribute styling.
                        if (lineStyle == -1) {
                            ColorUtil.drawPlainLine(g, previousX, y, n3 / 2 + previousX - 1, y, dx, dy, type2);
                        } else {
                            ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, previousX, y, n3 / 2 + previousX - 1, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                        }
                    } else if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, previousX - n3 / 2 + 1, y, previousX, y, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, previousX - n3 / 2 + 1, y, previousX, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (CellAttrUtil.hasBit(n2, 10)) {
                    if (isAtEnd()) {
                        if (lineStyle == -1) {
                            ColorUtil.drawPlainLine(g, previousX - n3 / 2 + 1, y, previousX, y, dx, dy, type2);
                        } else {
                            ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, previousX - n3 / 2 + 1, y, previousX, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                        }
                    } else if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, previousX, y, n3 / 2 + previousX - 1, y, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, previousX, y, n3 / 2 + previousX - 1, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (lineStyle == -1) {
                    ColorUtil.drawPlainLine(g, previousX - n3 / 2 + 1, y, n3 / 2 + previousX - 1, y, dx, dy, type2);
                } else {
                    ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, previousX - n3 / 2 + 1, y, n3 / 2 + previousX - 1, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                }
            }
        } else if (!CellAttrUtil.hasBit(n2, 8)) {
            if (CellAttrUtil.hasBit(n2, 9)) {
                if (isReverse()) {
                    if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, n, previousX, n, previousX - n3 / 2 + 1, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, n, previousX, n, previousX - n3 / 2 + 1, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (lineStyle == -1) {
                    ColorUtil.drawPlainLine(g, n, previousX, n, n3 / 2 + previousX - 1, dx, dy, type2);
                } else {
                    ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, n, previousX, n, n3 / 2 + previousX - 1, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                }
            } else if (CellAttrUtil.hasBit(n2, 10)) {
                if (isReverse()) {
                    if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, n, n3 / 2 + previousX - 1, n, previousX, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, n, n3 / 2 + previousX - 1, n, previousX, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (lineStyle == -1) {
                    ColorUtil.drawPlainLine(g, n, previousX - n3 / 2 + 1, n, previousX, dx, dy, type2);
                } else {
                    ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, n, previousX - n3 / 2 + 1, n, previousX, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                }
            } else if (lineStyle == -1) {
                ColorUtil.drawPlainLine(g, n, previousX - n3 / 2 + 1, n, n3 / 2 + previousX - 1, dx, dy, type2);
            } else {
                ColorUtil.drawStyledLine(chart.context, -1, lineStyle, g, n, previousX - n3 / 2 + 1, n, n3 / 2 + previousX - 1, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
            }
        }
    }

    /**
     * 按标签绘制网格线或刻度线
     */
    private void drawTicks2(final Graphics g, final boolean sign, final double left_xPoint, final double right_x_str, final boolean justScale, final int type, final float dx, final float dy) {
        final int lineAttr = CellAttrUtil.find(chart.context, chart.sheetIndex, 131072, axisIndex, 71);
        final int paintFlag = CellAttrUtil.getAttrValueOrDefault(this.chart.context, 268435487, lineAttr, -155);
        // paintFlag 1 returns before anything is drawn.
        if (paintFlag == 1) {
            return;
        }
        final int lineStyle = CellAttrUtil.getAttrValueOrDefault(this.chart.context, 268435487, lineAttr, -154);
        final float lineWidth = ColorUtil.getLineWidth(this.chart.context, -1, lineAttr);
        final Color color = ColorUtil.getLineColor(this.chart.context, -1, lineAttr, paintFlag);
        final double value = this.getCrossValue();
        final int labelCount = this.labels.size();
        final int labelStyle2 = this.getLabelStyle2();
        if (labelStyle2 == 0) {
            if (labelCount < 1) {
                return;
            }
            final double tolerance = ColorUtil.getTolerance(decimalPlaces);
            final double spacing = CellAttrUtil.lookupAttrDefault(this.chart.context, this.chart.sheetIndex, 131072, this.axisIndex, 29, -136);
            final int parentLineAttr = CellAttrUtil.find(this.chart.context, this.chart.sheetIndex, 131072, 1, 70);
            final int parentPaintFlag = CellAttrUtil.getAttrValueOrDefault(this.chart.context, 268435487, parentLineAttr, -155);
            boolean b = true;
            // A line on the crossing pixel is skipped while the parent axis is visible and
            // painted, unless hasOtherAxisScale. This branch checks the line attribute of axis 1,
            // and the label branch checks that of axis 0.
            if (this.parentAxis == null || !this.parentAxis.isAxisVisible() || parentPaintFlag == 1) {
                b = false;
            }
            final double end = tolerance + maxValue;
            // Lines start half a scaleFactor2 before zero. With scaleFactor2 1, spacing 1 and
            // maxValue 3 they fall at -0.5, 0.5, 1.5 and 2.5. The end is widened by the tolerance
            // so a line reached by repeated additions is not lost.
            for (double i = -scaleFactor2 / 2.0; i <= end; i += spacing) {
                final int x = this.valueToPixelDefault(i);
                if (!b || x != this.valueToPixelDefault(value) || this.hasOtherAxisScale()) {
                    if (sign) {
                        // Double.MAX_VALUE as the start means no range limit. Otherwise only
                        // values from left_xPoint to right_x_str get gridlines.
                        if (left_xPoint == Double.MAX_VALUE || (i >= left_xPoint && i <= right_x_str)) {
                            this.drawGridLine(lineAttr, g, i, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                        }
                    } else {
                        this.drawAxisLine(lineAttr, g, x, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                    }
                }
            }
        } else if (labelStyle2 == 1) {
            final int parentLineAttr = CellAttrUtil.find(this.chart.context, this.chart.sheetIndex, 131072, 0, 70);
            final int parentPaintFlag = CellAttrUtil.getAttrValueOrDefault(this.chart.context, 268435487, parentLineAttr, -155);
            final boolean b2 = this.parentAxis != null && this.parentAxis.isAxisVisible() && parentPaintFlag != 1;
            for (int j = 0; j < labelCount; ++j) {
                final DataLabel dataLabel = this.labels.elementAt(j);
                final int x2 = this.valueToPixelDefault(dataLabel.value);
                if (!b2 || x2 != this.valueToPixelDefault(value) || this.hasOtherAxisScale()) {
                    if (sign) {
                        if (left_xPoint == Double.MAX_VALUE || (dataLabel.value >= left_xPoint && dataLabel.value <= right_x_str)) {
                            this.drawGridLine(lineAttr, g, dataLabel.value, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                        }
                    } else if (!this.isOut()) {
                        this.drawAxisLine(lineAttr, g, x2, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                    } else if (!this.isBarMode()) {
                        this.drawLabel(lineAttr, g, x2, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                    }
                }
            }
        } else {
            // Every other label style goes to the date tick drawing.
            this.drawDateTicks(g, -1, 1, lineAttr, lineWidth, lineStyle, color, paintFlag, false, sign, justScale, type, dx, dy);
        }
    }

    /**
     * 按序列合并各分类的标签文本，生成标签
     *
     * @param sqlLabel     String[][] 后备标签
     * @param sqlLabel_str String[][] 标签
     */
    private void buildRowLabels(final String[][] sqlLabel, final String[][] sqlLabel_str) {
        final int length = sqlLabel_str.length;
        int length2 = sqlLabel_str[0].length;
        // Indexes run from 0 to maxValue, so at most (int) maxValue + 1 columns are used. maxValue
        // 4.7 gives 5.
        if (length2 - 1 > (int) maxValue) {
            length2 = (int) maxValue + 1;// 从0开始故加1
        }
        final int[][] array = new int[length][length2];
        // For rows after the first, a blank cell takes the index of the nearest non-blank column
        // to its left, or 0. Row 0 keeps its own index. sqlLabel only decides blankness, and the
        // text still comes from sqlLabel_str.
        for (int i = length - 1; i >= 0; --i) {
            if (sqlLabel_str[i] != null) {
                int j = 0;
                for (int k = 0; k < length2; ++k) {
                    String s = sqlLabel_str[i][k];
                    if (s == null) {
                        s = sqlLabel[i][k];
                    }
                    if (i > 0) {
                        if (s == null || s.length() == 0) {
                            array[i][k] = j;
                        } else {
                            array[i][k] = k;
                            j = k;
                        }
                    } else {
                        array[i][k] = k;
                    }
                }
            }
        }
        // The buffer is shared through ColorUtil, so it is cleared for each label and copied out
        // by toString before the next one.
        final StringBuffer stringBuffer = ColorUtil.sharedBuffer;
        for (int l = 0; l < length2; ++l) {
            stringBuffer.setLength(0);
            // Rows are joined from last to first with a space. With row 1 {"A", "", "B"} and row 0
            // {"x", "y", "z"}, column 1 gives "A y".
            for (int n = length - 1; n >= 0; --n) {
                final int n2 = array[n][l];
                if (sqlLabel_str[n][n2] != null && sqlLabel_str[n][n2].length() > 0) {
                    stringBuffer.append(sqlLabel_str[n][n2]);
                    if (n > 0) {
                        stringBuffer.append(' ');
                    }
                }
            }
            final DataLabel dataLabel = new DataLabel();
            String text = stringBuffer.toString();

            // Every label text ends with a line break. "\n" is appended unless it already ends
            // with '\r' or '\n'.
            if (text != null && !(text.endsWith("\r")) && !(text.endsWith("\n"))) {
                text += "\n";
            }
            dataLabel.setText3(text);
            dataLabel.setOwner(this);
            labels.addElement(dataLabel);
        }
    }

    /**
     * 求不小于最小值的第一个刻度位置
     */
    private double firstTickPosition(final double spacing) {
        final double aligned = alignToTick(spacing);
        final double distance = aligned - minValue2;
        // Steps back whole spacings while the aligned tick is a spacing or more above minValue2.
        // Aligned 23, minValue2 5, spacing 4 gives 23 - 4*4 = 7. A tick below minValue2 is kept as
        // it is.
        return distance >= spacing ? aligned - Math.floor(distance / spacing) * spacing : aligned;
    }

    /**
     * 按主刻度间隔绘制网格线或刻度线
     *
     * @param aMax double 范围起点，Double.MAX_VALUE 表示不限
     * @param min  double 范围终点
     */
    private void drawGridLines(final Graphics g, final boolean justScale, final double aMax, final double min, final boolean sign, final int type, final float dx, final float dy) {
        double majorTickMarkSpacing;
        // When drawn is true, the minValue field serves as the major spacing.
        if (drawn) {
            majorTickMarkSpacing = minValue;
        } else {
            majorTickMarkSpacing = CellAttrUtil.getDoubleAttr(this.chart.context, this.chart.sheetIndex, 131072, this.axisIndex, 137);
        }
        final double d = majorTickMarkSpacing / 2.0;
        if (d < 0.0) {
            final double n = -d;
        }
        if (majorTickMarkSpacing <= 0) {
            return;
        }
        // This caps the number of lines at about 500. A range of 1000 with spacing 1 becomes
        // spacing 2.
        if ((maxValue - minValue2) / majorTickMarkSpacing > 500) {
            majorTickMarkSpacing = (maxValue - minValue2) / 500;
            if (majorTickMarkSpacing <= 0) {
                return;
            }
        }
        final int lineAttr = CellAttrUtil.find(this.chart.context, this.chart.sheetIndex, 131072, this.axisIndex, 71);
        final int paintFlag = CellAttrUtil.getAttrValueOrDefault(this.chart.context, 268435487, lineAttr, -155);
        if (paintFlag == 1) {
            return;
        }
        final int lineStyle = CellAttrUtil.getAttrValueOrDefault(this.chart.context, 268435487, lineAttr, -154);
        final float lineWidth = ColorUtil.getLineWidth(this.chart.context, -1, lineAttr);
        final Color color = ColorUtil.getLineColor(this.chart.context, -1, lineAttr, paintFlag);
        for (double n2 = this.firstTickPosition(majorTickMarkSpacing); n2 <= maxValue; n2 += majorTickMarkSpacing) {
            // Here justScale selects gridlines and sign is passed on, the reverse of drawTicks2.
            if (justScale) {
                if (aMax == Double.MAX_VALUE || (n2 >= aMax && n2 <= min)) {
                    this.drawGridLine(lineAttr, g, n2, lineWidth, lineStyle, color, paintFlag, sign, type, dx, dy);
                }
            } else {
                // 将图形刻度点值化为像素位置
                final int x = this.valueToPixelDefault(n2);
                if (!this.isOut()) {
                    this.drawAxisLine(lineAttr, g, x, lineWidth, lineStyle, color, paintFlag, sign, type, dx, dy);
                } else if (!this.isBarMode()) {
                    this.drawLabel(lineAttr, g, x, lineWidth, lineStyle, color, paintFlag, sign, type, dx, dy);
                }
            }
        }
    }

    /**
     * 按标签间隔取各序列的标签文本，逐行合并生成标签
     *
     * @param sqlLabel     String[][] 后备标签
     * @param sqlLabel_str String[][] 标签
     */
    private void buildColumnLabels(final String[][] sqlLabel, final String[][] sqlLabel_str) {
        final int length = sqlLabel_str.length;// 序列数
        int length2 = sqlLabel_str[0].length;// 个数
        if (length2 - 1 > (int) maxValue) {//从0开始
            length2 = (int) maxValue + 1;
        }
        final StringBuffer stringBuffer = ColorUtil.sharedBuffer;
        // Columns are taken every labelStep, truncated to int. Step 2 over 5 columns gives 0, 2
        // and 4, and setIndex keeps the column.
        for (int i = 0; i < length2; i = (int) (i + labelStep)) {
            stringBuffer.setLength(0);
            for (int j = 0; j < length; ++j) {
                if (sqlLabel_str[j][i] != null && sqlLabel_str[j][i].length() > 0) {
                    stringBuffer.append(sqlLabel_str[j][i]);
                    // The newline follows any non-empty cell but the last series, so a blank last
                    // series leaves a trailing '\n'.
                    if (j < length - 1) {
                        stringBuffer.append('\n');
                    }
                }
            }
            final DataLabel dataLabel = new DataLabel();
            dataLabel.setIndex(i);
            String text = stringBuffer.toString();
            if (text != null && !(text.endsWith("\r")) && !(text.endsWith("\n"))) {
                text += "\n";
            }
            dataLabel.setText3(text);
            dataLabel.setOwner(this);
            labels.addElement(dataLabel);
        }
    }

    /**
     * 绘制纵向坐标轴线
     *
     * @return boolean 是否已绘制
     */
    private boolean drawVerticalAxis(final Graphics g, final boolean justScale, final int type, final float dx, final float dy) {
        final int height = this.height;
        final int top = this.top;
        final int labelOffset = this.getLabelOffset();
        // Label styles 4 and 5 place the axis at the label offset. If that falls outside the chart
        // area, the method returns false and no scale is drawn.
        final boolean b = this.labelStyle == 5 || this.labelStyle == 4;
        if (b && (labelOffset > this.chart.getChartArea().getBounds().x + this.chart.getChartArea().getBounds().width || labelOffset < this.chart.getChartArea().getBounds().x)) {
            return false;
        }
        final int lineAttr = CellAttrUtil.find(this.chart.context, this.chart.sheetIndex, 131072, this.axisIndex, 70);
        // -1 means no line attribute was found, so a plain default line is used.
        if (lineAttr == -1) {
            ColorUtil.drawPlainLine(g, labelOffset, top, labelOffset, top + height, dx, dy, type);
        } else {
            ColorUtil.drawAttrLine(this.chart.context, lineAttr, g, labelOffset, top, labelOffset, top + height, justScale, type, dx, dy);
        }
        // The mirror line sits at the sibling axis's upper bound.
        if (this.hasOtherAxisScale() && this.hasMirrorLine()) {
            final int valueToPixelDefault = this.siblingAxis.valueToPixelDefault(this.siblingAxis.getUpperBound());
            if (lineAttr == -1) {
                ColorUtil.drawPlainLine(g, valueToPixelDefault, top, valueToPixelDefault, top + height, dx, dy, type);
            } else {
                ColorUtil.drawAttrLine(this.chart.context, lineAttr, g, valueToPixelDefault, top, valueToPixelDefault, top + height, justScale, type, dx, dy);
            }
        }
        this.drawScale(g, justScale, type, dx, dy);
        return true;
    }

    /**
     * 绘制横向坐标轴线，超出绘图区底部时按底部绘制
     *
     * @return boolean 是否已绘制
     */
    private boolean drawHorizontalAxis(final Graphics g, final boolean justScale, final int type, final float dx, final float dy) {
        final int width = this.width;
        final int left = this.left;
        int labelOffset = this.getLabelOffset();
        final Rectangle t = this.chart.getChartArea().getBounds();
        final boolean b = this.labelStyle == 5 || this.labelStyle == 4;
        if (b && (labelOffset > t.y + t.height || labelOffset < t.y)) {
            return false;
        }
        final int lineAttr = CellAttrUtil.find(this.chart.context, this.chart.sheetIndex, 131072, this.axisIndex, 70);
        final int y = t.y;
        final float bottom = (t.height + y) * dy;
        float lineDy;
        // Like the ticks, the line is clamped to the bottom of the chart area in scaled units.
        // With dy 2 and an area at y 10 with height 100, the bottom is 220, and offset 115 (230
        // scaled) is drawn at 220 with dy 1.
        if (labelOffset * dy > bottom) {
            labelOffset = (int) bottom;
            lineDy = 1.0F;
        } else {
            lineDy = dy;
        }
        if (lineAttr == -1) {
            ColorUtil.drawPlainLine(g, left, labelOffset, left + width, labelOffset, dx, lineDy, type);
        } else {
            ColorUtil.drawAttrLine(this.chart.context, lineAttr, g, left, labelOffset, left + width, labelOffset, justScale, type, dx, lineDy);
        }
        if (this.hasOtherAxisScale() && this.hasMirrorLine()) {
            int siblingPos = this.siblingAxis.valueToPixelDefault(this.siblingAxis.getUpperBound());
            float siblingDy;
            // The sibling line is clamped the same way on its own.
            if (siblingPos * dy > bottom) {
                siblingPos = (int) bottom;
                siblingDy = 1.0F;
            } else {
                siblingDy = dy;
            }
            if (lineAttr == -1) {
                ColorUtil.drawPlainLine(g, left, siblingPos, left + width, siblingPos, dx, siblingDy, type);
            } else {
                ColorUtil.drawAttrLine(this.chart.context, lineAttr, g, left, siblingPos, left + width, siblingPos, justScale, type, dx, siblingDy);
            }
        }
        this.drawScale(g, justScale, type, dx, dy);
        return true;
    }
}
