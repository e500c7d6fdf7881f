package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.chart.pie.DataLabel;
import emo.chart.pie.DataRange;
import emo.resource.chart.ChartStrings;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.format.NumberResult;
import java.util.Vector;

public class Axis {
    private double minValue;
    private double lastStep;
    private double labelStep;
    private int layoutIndex;
    private double maxValue;
    private double minValue2;
    private double lowerBound;
    private double anchorValue;
    private int autoLabelAngle;
    private DataRange dataRange;
    private int formatIndex;
    private String formatCode;
    private int baseUnit;
    private boolean autoBaseUnit;
    private boolean autoStepFlag;
    private int timeUnit;
    private int maxDateUnit;
    private int labelCount2;
    private double baseValue2;
    private byte[] cacheBuffer;
    public int lineSpacing;
    protected boolean drawn;
    protected boolean autoScale;
    public int barWidth;
    public double crossValue;
    public Axis parentAxis;
    public Axis siblingAxis;
    protected byte[][] byteTable;
    protected int baseOffset;
    boolean dirty;
    private int left;
    private int top;
    private int width;
    private int height;
    protected int decimalPlaces = 1;
    private boolean autoLayout = true;
    private boolean autoMin = true;
    private boolean minAuto = true;
    private boolean maxAuto = true;
    private boolean autoLabel = true;
    private boolean labelOnTick = true;
    private boolean autoCrossValue = true;
    private int fontHeight = 14;
    private boolean showFirstLabel = true;
    private boolean showLastLabel = true;
    private boolean showStep = true;
    private boolean crossAtMin = true;
    private boolean absolutePosition = true;
    public int defaultLabelMode = 0;
    private int labelMode = 1;
    private int labelAlign = 3;
    public int labelSpacing = 8;
    public double scaleFactor2 = 1.0;
    private double scaleFactor = 1.0;
    public Vector<DataLabel> labels = new Vector();
    private int colSpan = 1;
    public ChartView chart;
    public int axisIndex;

    public void loadScaleSettings() {
        int flags;
        int style = getAxisType();

        maxValue = dataRange == null ? 100.0 : dataRange.max;
        minValue2 = dataRange == null ? 0.0 : dataRange.min;

        if (style == 1) {
            if (isBold()) {
                // In this branch only the all-zero case is widened, so equal non-zero bounds are
                // kept.
                if (maxValue == 0.0 && minValue2 == 0.0) {
                    maxValue = 1.0;
                }
            } else {
                // A flat series such as all 5s has a zero-width range. The minimum drops to 0 so
                // the axis spans 0..5. For all zeros the maximum becomes 1 instead.
                if (maxValue == 0.0 && minValue2 == 0.0) {
                    maxValue = 1.0;
                } else if (maxValue == minValue2) {
                    minValue2 = 0.0;
                }
            }

            flags = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -140);
            showFirstLabel = CellAttrUtil.hasBit(flags, 1);
            showLastLabel = CellAttrUtil.hasBit(flags, 0);
            showStep = CellAttrUtil.hasBit(flags, 2);
            crossAtMin = CellAttrUtil.hasBit(flags, 4);

            // Bit 1 of the flags keeps the data maximum and bit 0 keeps the data minimum. When a
            // bit is clear, the fixed value stored for the axis is read instead.
            maxValue = showFirstLabel ? maxValue : CellAttrUtil.getDoubleAttr(chart.context, chart.sheetIndex, 131072, axisIndex, 136);
            minValue2 = showLastLabel ? minValue2 : CellAttrUtil.getDoubleAttr(chart.context, chart.sheetIndex, 131072, axisIndex, 135);
            crossValue = crossAtMin ? minValue2 : CellAttrUtil.getDoubleAttr(chart.context, chart.sheetIndex, 131072, axisIndex, 139);
            labelStep = !showStep ? CellAttrUtil.getDoubleAttr(chart.context, chart.sheetIndex, 131072, axisIndex, 137) : 0;
            minAuto = showLastLabel;
            maxAuto = showFirstLabel;
            labelOnTick = showStep;
            autoLabel = showStep;
            autoCrossValue = crossAtMin;
            autoMin = showStep;
        } else if (style != 0 && style != 3) {
            flags = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -140);

            minAuto = CellAttrUtil.hasBit(flags, 10);
            maxAuto = CellAttrUtil.hasBit(flags, 11);
            autoBaseUnit = CellAttrUtil.hasBit(flags, 12);
            autoLabel = CellAttrUtil.hasBit(flags, 13);
            labelOnTick = autoLabel;
            autoStepFlag = CellAttrUtil.hasBit(flags, 14);
            autoCrossValue = CellAttrUtil.hasBit(flags, 15);

            // The crossing defaults to the data minimum captured here, before any fixed minimum
            // below replaces minValue2. A fixed minimum therefore does not move the crossing
            // unless the cross value is also fixed.
            crossValue = minValue2;
            baseUnit = 0;
            timeUnit = 0;
            maxDateUnit = 0;
            labelStep = 1;
            labelCount2 = 1;

            // A negative stored value falls back to the data range, with the same defaults as at
            // the top of this method.
            if (!minAuto) {
                minValue2 = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -468);
                if (minValue2 < 0) {
                    minValue2 = dataRange == null ? 0.0 : dataRange.min;
                }
            }

            if (!maxAuto) {
                maxValue = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -469);
                if (maxValue < 0) {
                    maxValue = dataRange == null ? 100.0 : dataRange.max;
                }
            }

            if (!autoBaseUnit) {
                baseUnit = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -470);
                if (baseUnit < 0) {
                    baseUnit = 0;
                }
            }

            if (!autoLabel) {
                labelStep = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -472);
                // A step of zero or less would never advance, so it is forced to 1.
                if (labelStep <= 0) {
                    labelStep = 1;
                }

                lastStep = labelStep;
                timeUnit = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -471);
                if (timeUnit < 0) {
                    timeUnit = 0;
                }
            }

            if (!autoStepFlag) {
                labelCount2 = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -474);
                maxDateUnit = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -473);
                if (labelCount2 <= 0) {
                    labelCount2 = 1;
                }
                if (maxDateUnit < 0) {
                    maxDateUnit = 0;
                }
            }

            if (!autoCrossValue) {
                crossValue = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -475);
            }
        } else {
            // The crossing is one less than the stored value. These axis types never compute it
            // automatically.
            crossValue = CellAttrUtil.getFloatAttrFull(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -137) - 1.0F;
            autoCrossValue = false;
            minAuto = true;
            maxAuto = true;
            autoLabel = false;
            labelOnTick = false;
        }
    }

    public void updateAlignment() {
        if (!isBarMode() && !isHidden()) {
            if (isCentered2())
                labelAlign = 5;
            else {
                // Bit 8 in the parent's flags forces mode 2. Mode 0 is then treated as mode 1.
                labelMode = parentAxis != null
                        ? CellAttrUtil.hasBit(
                        CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, parentAxis.axisIndex, 29, -140), 8) ?
                        2 : defaultLabelMode
                        : defaultLabelMode;
                if (labelMode == 0) {
                    labelMode = 1;
                }

                if (isHorizontal()) {
                    labelAlign = isInside() ? 5 : 4;
                } else {
                    labelAlign = isCentered() ? 1 : 3;
                }
            }
        }
    }

    /**
     * The chart region is trimmed only when labels sit at the sibling's crossing (or at
     * anchorValue in mode 4) and that point is less than barWidth from an edge.
     */
    public void clipLabels() {
        if (autoLayout && labelMode != 1 && labelMode != 2 && siblingAxis != null) {
            Rectangle region = chart.getChartArea().getModelRect();
            Rectangle viewRegion = chart.getChartArea().getViewRect();
            int pixel;
            int diff;
            if (isHorizontal()) {
                if (labelMode == 4)
                    pixel = siblingAxis.valueToPixelDefault(anchorValue);
                else {
                    pixel = siblingAxis.valueToPixelDefault(siblingAxis.crossValue);
                }
                if (pixel >= siblingAxis.getLeft() && pixel <= siblingAxis.getLeft() + siblingAxis.getWidth()) {
                    if (pixel < barWidth) {
                        if (chart.getChartArea().getLabelOptions().isStart()) {
                            // Example: barWidth 40 and crossing at pixel 15 leave a shortfall of
                            // 25. The region moves right by 25 and narrows by 25.
                            diff = barWidth - pixel;
                            region.width -= diff;
                            region.x += diff;
                        }

                        // The axis takes barWidth across whether or not the region was trimmed.
                        setSize(barWidth, getHeight());
                    } else if (viewRegion.width - pixel < barWidth) {
                        if (chart.getChartArea().getLabelOptions().isEnd()) {
                            diff = barWidth - (viewRegion.width - pixel);
                            region.width -= diff;
                        }

                        setSize(barWidth, getHeight());
                    }
                }
            } else {
                if (labelMode == 4)
                    pixel = siblingAxis.valueToPixelDefault(anchorValue);
                else {
                    pixel = siblingAxis.valueToPixelDefault(siblingAxis.crossValue);
                }
                if (pixel >= siblingAxis.getTop() && pixel <= siblingAxis.getTop() + siblingAxis.getHeight()) {
                    if (viewRegion.height - pixel < barWidth) {
                        if (chart.getChartArea().getLabelOptions().isTop()) {
                            diff = barWidth - (viewRegion.height - pixel);
                            region.height -= diff;
                        }

                        setSize(getWidth(), barWidth);
                    } else if (pixel < barWidth) {
                        if (chart.getChartArea().getLabelOptions().isBottom()) {
                            diff = barWidth - pixel;
                            region.height -= diff;
                            region.y += diff;
                        }

                        setSize(getWidth(), barWidth);
                    }
                }
            }
        }
    }

    public void positionLabels() {
        if (!isCentered2() && !isHidden()) {
            // siblingAxis is replaced by parentAxis on every call.
            siblingAxis = parentAxis;
            if (siblingAxis != null) {
                double interval = siblingAxis.getInterval();
                int pixel = siblingAxis.valueToPixelDefault(interval);
                if (isHorizontal()) {
                    // Alignment 4 starts the labels at the parent's interval pixel. Otherwise they
                    // end there.
                    if (labelAlign == 4) {
                        setOrigin(pixel, getTop());
                    } else {
                        setOrigin(pixel - getWidth(), getTop());
                    }
                } else if (labelAlign == 3) {
                    setOrigin(getLeft(), pixel - getHeight());
                } else {
                    setOrigin(getLeft(), pixel);
                }
            }
        }
    }

    public void buildLabels() {
        if (!isHidden() && (axisIndex != 2 && axisIndex != 3 || isEnabled())) {
            int type = getAxisType();
            if (type == 0) {
                int attrId = axisIndex != 0 && axisIndex != 1 ? 59 : 58;
                // In this case existing labels are cleared and no new ones are built.
                if (isCentered2() && isBarMode() && CellAttrUtil.lookupAttrTwo(chart.context, chart.sheetIndex, 196608, attrId, -460) == 0) {
                    if (labels != null) {
                        labels.clear();
                    }

                } else {
                    labels = new Vector();
                    String[][] category = chart.getCategoryLabels();
                    String[][] labelText = chart.getFormatCategoryLabels();
                    if (category != null && labelText != null) {
                        int count = category[0].length;
                        if (count > 0) {
                            boolean autoStep = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -140), 5);
                            int labelInterval = autoStep ? 1 : CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -139);
                            // Set before the branch so buildColumnLabels sees the configured
                            // interval. It is set again after any thinning.
                            labelStep = labelInterval;
                            if (dirty) {
                                buildColumnLabels(category, labelText);
                            } else {
                                // Category labels never run past index (int) maxValue.
                                if (count - 1 > (int) maxValue) {
                                    count = (int) maxValue + 1;
                                }

                                updateNumberFormat();
                                int fontId = CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 131072, axisIndex, 10);
                                if (fontId == -1) {
                                    fontId = CellAttrUtil.rowCount(chart.context);
                                }

                                CompositeFont font = TextFontCache.getFontSetById(fontId, chart.context.getParent());
                                colSpan = 1;
                                if (autoStep && !isCentered2()) {
                                    CompositeFontMetrics metrics = ColorUtil.getFontMetrics(fontId, chart.context);
                                    int baseWidth = metrics.charWidth('m');
                                    int extent = isHorizontal() ? getHeight() : getWidth();
                                    // Thin out the labels when they do not fit along the axis
                                    if (extent / count < baseWidth) {
                                        // Example: extent 300, 'm' width 10, 60 labels gives 5 px
                                        // each, below 10. Capacity becomes 30 and every second
                                        // label is kept. A zero capacity or quotient falls back to
                                        // 1.
                                        int capacity = extent / baseWidth;
                                        int div = count / (capacity == 0 ? 1 : capacity);
                                        labelInterval = div == 0 ? 1 : div;
                                    }
                                }

                                labelStep = labelInterval;

                                for (int i = 0; i < count; i += labelInterval) {
                                    if (category[0][i] != null) {
                                        DataLabel label = new DataLabel();
                                        label.setIndex(i);
                                        String text;
                                        if (!chart.isFormatted()) {
                                            NumberResult numberResult = ENumberFormat.getNumberResult(3, category[0][i], formatIndex, formatCode, font, 5000, false);
                                            text = numberResult.getCellString();
                                            // Formatted text that is null or starts with "#"
                                            // produces no label for that category.
                                            if (text == null || text.startsWith("#")) {
                                                continue;
                                            }

                                            text = text.trim();
                                            // Every label text ends in a line break, and one is
                                            // appended when missing.
                                            if (!text.endsWith("\r") && !text.endsWith("\n")) {
                                                text = text.concat("\n");
                                            }

                                            label.setText3(text);
                                            label.setOwner(this);
                                            label.setHighlighted(numberResult.getFormatColor() != null && numberResult.getFormatColor().equals(Color.RED));
                                        } else {
                                            text = labelText[0][i];
                                            // An unformatted category falls back to its raw text.
                                            if (text == null) {
                                                text = category[0][i];
                                            }

                                            if (!text.endsWith("\r") && !text.endsWith("\n")) {
                                                text = text.concat("\n");
                                            }

                                            label.setText3(text);
                                            label.setOwner(this);
                                        }

                                        labels.addElement(label);
                                    }
                                }

                            }
                        }
                    }
                }
            } else if (type == 1) {
                labels = new Vector();
                int places = decimalPlaces;
                double intervalToUse = labelStep;
                double labelSize = ColorUtil.measureFontSize(places);
                if (!(intervalToUse <= 0.0)) {
                    // At most 500 value labels
                    if ((maxValue - minValue2) / intervalToUse > 500.0) {
                        // Example: range 0..10000 with step 1 would give 10000 labels. The step
                        // becomes 20, giving 500.
                        intervalToUse = (maxValue - minValue2) / 500.0;
                        if (intervalToUse <= 0.0) {
                            // Leaves the list empty when the range is empty or reversed.
                            return;
                        }
                    }

                    updateNumberFormat();
                    int fontId = CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 131072, axisIndex, 10);
                    if (fontId == -1) {
                        fontId = CellAttrUtil.rowCount(chart.context);
                    }

                    CompositeFont font = TextFontCache.getFontSetById(fontId, chart.context.getParent());
                    CharFormat format = ColorUtil.getCharFormat(AttrStyleHelper.getDefaultValue(fontId, chart.context.getParent().getAttributeSet(), ChartRenderer.textContext));
                    double magnitude;
                    if (!isBold() || isItalic()) {
                        if (!isBold()) {
                            // Clamped to 0..9 before it indexes ChartRenderer.scaleFactors. Label
                            // values are divided by the chosen magnitude only when formatted, and
                            // the stored value stays unscaled.
                            int paragraphIndex = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -138);
                            if (paragraphIndex > 9) {
                                paragraphIndex = 9;
                            } else if (paragraphIndex < 0) {
                                paragraphIndex = 0;
                            }

                            magnitude = ChartRenderer.scaleFactors[paragraphIndex];
                        } else {
                            magnitude = 1.0;
                        }
                    } else {
                        magnitude = 100.0;
                    }


                    // Each label is computed from the first aligned step plus count times the
                    // interval, not by repeated addition, so rounding error does not build up
                    // across hundreds of labels.
                    double tempStep = alignToStep(intervalToUse);
                    // Sums that should be zero can land a tiny distance from it, e.g. 1e-17. Such
                    // values are snapped to exactly 0 so they format as 0.
                    double epsilon = Math.min(Math.abs(tempStep), intervalToUse) * 1.0E-15;

                    int count = 0;
                    // The bound goes one labelSize past maxValue so that a label at the maximum is
                    // not lost to rounding.
                    for (double i = tempStep; i <= maxValue + labelSize; i = tempStep + count * intervalToUse) {
                        double value = Math.abs(i) < epsilon ? 0.0 : i;
                        DataLabel label = new DataLabel(this, value, places);
                        NumberResult numberResult = ENumberFormat.getChartNumberResult(formatIndex, label.value / magnitude, formatCode, font, format, 5000, false);
                        String labelString = numberResult.getCellString();
                        // Results that are null or start with "#" are skipped. count still
                        // advances, so later labels keep their positions.
                        if (labelString != null && !labelString.startsWith("#")) {
                            label.setText3(labelString.trim().concat("\n"));
                            label.setHighlighted(numberResult.getFormatColor() != null && numberResult.getFormatColor().equals(Color.RED));
                            labels.addElement(label);
                        }

                        ++count;
                    }

                }
            } else if (type == 2) {
                buildSeriesLabels(false);
            } else {
                int[] rowIndexes = CellAttrUtil.getRowIndexes(chart.context, chart.sheetIndex, 0);
                if (rowIndexes != null && rowIndexes.length != 0) {
                    labelStep = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -140), 5) ? 1
                            : CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -139);
                    colSpan = 1;
                    labels = new Vector();
                    updateNumberFormat();
                    int fontId = CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 131072, axisIndex, 10);
                    CompositeFont font = TextFontCache.getFontSetById(fontId == -1 ? CellAttrUtil.rowCount(chart.context) : fontId, chart.context.getParent());
                    int length = rowIndexes.length;
                    for (int i = 0; i < length; i = (int) (i + labelStep)) {
                        DataLabel label = new DataLabel();
                        label.setOwner(this);
                        label.setIndex(i);
                        NumberResult numberResult = ENumberFormat.getNumberResult(3, chart.getText(rowIndexes[i]), formatIndex, formatCode, font, 5000, false);
                        if (numberResult != null) {
                            String text = numberResult.getCellString();
                            if (text != null && !text.startsWith("#")) {
                                text = text.trim();
                                if (!text.endsWith("\r") && !text.endsWith("\n")) {
                                    text = text.concat("\n");
                                }

                                label.setText3(text);
                                labels.addElement(label);
                            }
                        }
                    }

                }
            }
        } else if (labels != null) {
            labels.clear();
            if (isHorizontal())
                width = 0;
            else {
                height = 0;
            }
        }
    }

    public void refreshLabels() {
        setVisible2(false);
    }

    /**
     * With no parent, or a parent without autoScale, this is the axis's own mode. Under an
     * autoScale parent, mode 1 becomes 2 and every other mode becomes 1.
     */
    public int getLabelMode() {
        int result = 1;

        if (parentAxis == null || !parentAxis.autoScale) {
            result = labelMode;
        } else {
            if (labelMode == 1) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * Horizontal: alignment 5 is the far end, 4 the start, anything else the middle. Vertical: 3
     * is the bottom, 1 the top, anything else the middle.
     */
    public int getLabelOffset() {
        int offst = isHorizontal() ?
                (labelAlign == 5 ? left + width :
                    (labelAlign == 4 ? left :
                            (left + width / 2)))
                :
                (labelAlign == 3 ? top + height :
                        (labelAlign == 1 ? top :
                                (top + height / 2)));
        return offst;
    }

    /**
     * Derives scaleFactor and lowerBound so that valueToPixel maps minValue2..maxValue onto the
     * axis extent. Example: size 200, offset 50, range 0..100 gives scale 2 and lowerBound 50, so
     * 100 maps to 250.
     */
    public void updateScaleFactors() {
        int size = Math.max(getAxisSize(), 1);
        int offset = getAxisOffset();
        double min = minValue2;
        double max = maxValue;
        double interval = ColorUtil.measureFontSize(decimalPlaces);

        // autoScale negates the extent so values run the other way. In the example above, scale
        // becomes -2 and lowerBound 50 + 200 = 250: max maps to 50 and min to 250.
        if (autoScale) {
            size = -size;
        }

        // A range that is empty or nearly so falls back to an identity mapping, which avoids
        // dividing by zero or by a tiny width.
        if (Math.abs(max - min) < Math.min(1.0E-8, interval)) {
            scaleFactor = 1.0;
            lowerBound = 0.0;
        } else {
            scaleFactor = size / (max - min);
            if (size < 0) {
                lowerBound = offset - scaleFactor * max;
            } else {
                lowerBound = offset - min * scaleFactor;
            }
        }
    }

    public void layoutLabels() {
        int labelsLength;
        int offset;
        int labelTwist;

        if (autoLayout && !isHidden()) {
            if (isBarMode())
                layoutRadialLabels();
            else {
                labelTwist = getLabelAngle();
                boolean horizontal = isHorizontal();
                labelsLength = labels.size();
                if (labelsLength <= 0) {
                    return;
                }

                // Divisor for the per-label band. It stays at least 1 when there is a single
                // label. Example: model height 300 and 6 value labels give 60 px each.
                if (labelsLength > 1) {
                    offset = labelsLength - 1;
                } else {
                    offset = labelsLength;
                }


                // Styles 1 and 2 read siblingAxis without a null check, so siblingAxis must be set
                // for them.
                int labelStyle2 = getLabelStyle();
                int lastMatch = 0;
                if (labelStyle2 == 1) {
                    lastMatch = siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound());
                } else if (labelStyle2 == 2) {
                    lastMatch = siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound());
                }

                DataLabel label;
                if (!isMultiLevel()) {
                    int maxWidth = 0;
                    if (horizontal) {
                        if (getAxisType() == 1) {
                            maxWidth = chart.getChartArea().getModelRect().height / offset;
                        } else {
                            maxWidth = chart.getChartArea().getModelRect().height;
                        }
                    }

                    boolean mirrored = isMirrored();


                    for (int i = 0; i < labelsLength; ++i) {
                        label = labels.elementAt(i);
                        int pos = valueToPixelDefault(label.value);
                        // A label rotated between 0 and ±90 degrees is shifted by its full size so
                        // its end sits at the tick. Unrotated and ±90 labels are centred, and on a
                        // horizontal axis the shift is capped at half the band.
                        if (horizontal && (labelTwist < 0 && labelTwist > -90 && labelMode != 2 || labelTwist > 0 && labelTwist < 90 && labelMode == 2)) {
                            pos -= label.getHeight();
                        } else if (!horizontal && (labelTwist > 0 && labelTwist < 90 && mirrored || labelTwist < 0 && labelTwist > -90 && !mirrored)) {
                            pos -= label.getWidth();
                        } else if (labelTwist == 0 || labelTwist == 90 || labelTwist == -90) {
                            pos -= horizontal ? (label.getHeight() > maxWidth ? maxWidth / 2 : label.getHeight() / 2) : label.getWidth() / 2;
                        }

                        layoutLabel(label, pos, lastMatch, labelStyle2, 0);
                    }

                    return;
                }

                String[][] labelText = chart.getFormatCategoryLabels();
                int length = labelText[0].length;
                if (length - 1 > (int) maxValue) {
                    length = (int) maxValue + 1;
                }
                if (length > 1) {
                    int lastIndex = length - 1;
                }

                CompositeFontMetrics fm = ColorUtil.getFontMetrics(getLabelMode2(true), chart.context);
                int visibleCount = countVisible();
                int rowLength = labelText[0].length;
                int column = 0;
                int level = visibleCount - 1;
                // One row is font height plus half of labelSpacing plus lineSpacing. Example: 12 +
                // 4 + 2 = 18. With three visible levels the first outer row starts 18 px past
                // baseOffset.
                int y = (fm.getHeight() + labelSpacing / 2 + lineSpacing) * (level - 1) + baseOffset;
                int total = labels.size();

                // Outer levels first, each level one row further in; the last row holds the innermost labels
                int index;
                // The first total - length labels belong to outer levels, filled rowLength at a
                // time. Each full row moves one level in.
                for (index = 0; index < total - length; ++index) {
                    if (column == rowLength) {
                        column = 0;
                        if (--level > 0) {
                            int rowOffset = (fm.getHeight() + labelSpacing / 2 + lineSpacing) * (level - 1);
                            y = baseOffset + rowOffset;
                            column = 0;
                        }
                    }

                    ++column;
                    label = labels.elementAt(index);
                    layoutLabel(label, valueToPixelDefault(label.value) - (horizontal ? label.getHeight() / 2 : label.getWidth() / 2), lastMatch, labelStyle2, y);
                }

                // The last length labels are the innermost row and are placed at offset 0.
                for (index = total - length; index < total; ++index) {
                    label = labels.elementAt(index);
                    layoutLabel(label, valueToPixelDefault(label.value) - (horizontal ? label.getHeight() / 2 : label.getWidth() / 2), lastMatch, labelStyle2, 0);
                }

            }
        }
    }

    public void adjustLabels() {
        if (autoLayout && labels != null && !isBarMode() && !isHidden() && labels.size() >= 1 && getAxisType() != 1 && !isMultiLevel()) {
            fitLabels();
        }
    }

    public int getLabelAngle() {
        // A non-zero first setting forces angle 0. Otherwise a second setting of 1 selects
        // autoLabelAngle, and any other value selects the stored angle.
        return CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 26, -256) == 0 ?
                (CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 26, -149) == 1 ? autoLabelAngle
                        : CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 26, -255))
                : 0;
    }

    public int getTickCount() {
        return CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 26, -259);
    }

    public int getMinorTickCount() {
        return CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 26, -258);
    }

    /**
     * Each label is released before the list is cleared. All references are then dropped, so the
     * axis is unusable afterwards.
     */
    public void release() {
        parentAxis = siblingAxis = null;
        dataRange = null;
        chart = null;
        formatCode = null;
        if (labels != null) {
            int i = 0;
            for (int len = labels.size(); i < len; ++i)
                labels.get(i).release();
            labels.clear();
            labels = null;
        }

    }

    public String getLabelPrefix() {
        String prefix;
        // baseUnit 1 gives the month format and 2 the year format. Any other value, including 0,
        // gives the day format.
        switch (baseUnit) {
            case 1:
                prefix = ChartStrings.instance.monthFormat;
                break;
            case 2:
                prefix = ChartStrings.instance.yearFormat;
                break;
            default:
                prefix = ChartStrings.instance.dayFormat;
        }

        return prefix;
    }

    /**
     * Truncates baseValue2 toward zero.
     */
    public int getCachedSize() {
        return (int) baseValue2;
    }

    /**
     * With no parent the base is 0. A category axis that is not extended starts half a category
     * before the crossing. Example: crossing 3 with scaleFactor2 1.0 gives 2.5.
     */
    public double getBaseValue(boolean majorFlag) {
        double result;
        if (parentAxis == null) {
            result = 0.0;
        } else {
            int type = getAxisType();
            result = parentAxis.labelMode == 2
                    ? (isExtended()
                    ? (!isInnerAxis()
                    ? minValue2
                    : (isInverted() ? maxValue : minValue2))
                    : maxValue)
                    : (isExtended()
                    ? (!isInnerAxis()
                    ? (majorFlag
                    ? (isInverted() ? maxValue : minValue2)
                    : crossValue)
                    : (isInverted() ? maxValue : minValue2))
                    : (type == 1
                    ? crossValue
                    : (crossValue - scaleFactor2 / 2.0)));
        }

        return result;
    }

    public int getWidth() {
        return width;
    }

    public int valueToPixelDefault(double val) {
        return valueToPixel(val, false, false);
    }

    /**
     * Spreads nodeCount points evenly around a circle. Example: 4 nodes put index 1 at a quarter
     * turn, where the sine is 1 and the full radius is used.
     */
    public int polarPosition(double val, int index, int nodeCount) {
        double angle = 6.283185307179586 / nodeCount;
        int r = valueToPixelDefault(val);
        // With nodeCount 0 the angle is infinite, the product is NaN, and the cast yields an
        // offset of 0.
        int y = left + width + (int) (Math.sin(angle * index) * (height - r - getAxisOffset()));
        return y;
    }

    public int valueToPixelSimple(double val, boolean minorFlag) {
        return valueToCoordinate(val, minorFlag, false, false);
    }

    /**
     * Maps a data value to a pixel along this axis. NaN and infinite values are drawn at the
     * position of 0. The added 0.5 rounds to the nearest pixel. Example: scaleFactor 2, lowerBound
     * 10, value 3.2 gives 6.4 + 10 + 0.5 = 16.9, so pixel 16.
     */
    public int valueToPixel(double val, boolean minorFlag, boolean ignoreLabelMode) {
        double interval = 0.5;
        if (Double.isNaN(val) || Double.isInfinite(val))
            val = 0.0;

        val = scaleFactor * val + lowerBound + interval;

        int startPos;
        if (val >= 0.0) {
            startPos = (int) val;
        } else {
            startPos = (int) Math.floor(val);
        }

        // When the second argument is true, the third argument decides whether to flip. Otherwise
        // the axis orientation decides. A flipped position is measured back from height.
        if (minorFlag ? ignoreLabelMode : isHorizontal()) {
            startPos = height - startPos;
        }
        return startPos;
    }

    /**
     * With absolutePosition and a false second argument, the chart's label origin is added. With
     * neither, it is subtracted. Other combinations return the raw pixel.
     */
    public int valueToCoordinate(double val, boolean minorFlag, boolean ignoreLabelMode, boolean labelFlag) {
        boolean hFlag;
        int p;
        if (absolutePosition && !minorFlag) {
            hFlag = ignoreLabelMode ? labelFlag : isHorizontal();
            p = valueToPixel(val, ignoreLabelMode, labelFlag);
            p += hFlag ? chart.getChartArea().getLabelX() : chart.getChartArea().getLabelY();
        } else if (!absolutePosition && minorFlag) {
            hFlag = ignoreLabelMode ? labelFlag : isHorizontal();
            p = valueToPixel(val, ignoreLabelMode, labelFlag);
            p -= hFlag ? chart.getChartArea().getLabelX() : chart.getChartArea().getLabelY();
        } else {
            p = valueToPixel(val, ignoreLabelMode, labelFlag);
        }

        return p;
    }
}
