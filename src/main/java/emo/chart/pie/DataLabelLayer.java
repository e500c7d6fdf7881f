/*
 * Computes, labels, draws and hit-tests one rectangle per series and category for a bar or column
 * chart. loadData runs first. It offsets each series' rectangle from its category value, turns
 * both axis values into chart pixels and stores the rectangles in labelGrid. It then calls
 * buildLabelText, which fills the inherited labelBounds and legendKeyFlags arrays with each
 * label's text layout. drawSeries paints the stored rectangles scaled by sx and sy in two passes,
 * all shadows first and then fill and border per rectangle, and indexAtPoint reads the same grid
 * to turn a click into a packed series and point index. clearLabels, which reset also runs, drops
 * the grid and the scratch fields.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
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

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;

/**
 * Orientation comes from the inherited dirty flag: true means values run along x (bars), false
 * means along y (columns). loadData sets it, and label layout, drawing and hit-testing all branch
 * on it.
 */
public class DataLabelLayer extends ChartSeriesRenderer {
    /**
     * Rectangles in unscaled chart pixels, null where a point gets none: an empty value that is
     * not plotted, a bar lying outside the category range, or a point past the category values.
     * loadData creates it and clearLabels discards it.
     */
    private Rectangle[][] labelGrid;
    /**
     * When it contains the click and the selected item has a data position, indexAtPoint reports
     * no hit; clearLabels sets it to null.
     */
    Rectangle hitBounds;
    Point lastPoint;
    Point tempPoint;
    Rectangle tempRect;
    /**
     * 1 when the category axis is reversed, else 0; set by loadData.
     */
    int isHorizontal;
    /**
     * Category slots per series taken from the context; the first dimension of labelGrid and the
     * point loop bound in drawSeries.
     */
    int maxPointNum;
    /**
     * 1 when the value axis is reversed, else 0; set by loadData.
     */
    int isStacked;
    /**
     * Value-axis minimum; its pixel is the fixed end of every bar or column and the side test for
     * label placement.
     */
    double axisStart;
    /**
     * Holds Double.MAX_VALUE until loadData replaces it with the category axis minimum.
     */
    double emptyValue = Double.MAX_VALUE;
    /**
     * Category axis values from loadData, an empty array in place of null.
     */
    double[] extraValues;

    /**
     * Reads the attribute as an int and clamps it to 0..500, so -20 gives 0 and 800 gives 500.
     * loadData treats it as a percentage of one bar's width: 150 adds one and a half bar widths of
     * space to each category group.
     */
    private int getLabelOffset() {
        int labelOffset = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -133);
        return labelOffset < 0 ? 0 : labelOffset > 500 ? 500 : labelOffset;
    }

    /**
     * Returns 0 for no hit, else a packed index: series index plus one in the high 16 bits and,
     * when a single rectangle is addressed, point index plus one in the low bits. Rectangles are
     * tested from the last point and last series backwards, so within one category the highest
     * series wins, and the first hit ends the search.
     */
    @Override
    public int indexAtPoint(int mode, Point point, float sx, float sy) {
        if (this.noPoints) {
            return 0;
        }
        // A click inside hitBounds while the selected item has a data position counts as no hit.
        int index = getSelectedItemIndex();
        boolean hitLabel = getDataPosition(index) != -1 && this.hitBounds != null && this.hitBounds.contains(point);
        if (hitLabel) {
            return 0;
        }
        int retIndex = 0;
        for (int i = this.labelGrid.length - 1; i >= 0; i--) {
            for (int j = this.labelGrid[i].length - 1; j >= 0; j--) {
                if (this.labelGrid[i][j] != null) {
                    Rectangle box = this.labelGrid[i][j];
                    Rectangle rtmp = ColorUtil.scratchRect;
                    // A zero-size rectangle is treated as 2 pixels so it can still be hit.
                    int w = box.width == 0 ? 2 : box.width;
                    int h = box.height == 0 ? 2 : box.height;
                    // Bars are shifted 2 pixels right, columns 2 pixels left and up, and both are
                    // then scaled to device pixels: box x 10 with sx 2 gives 24 for a bar and 16
                    // for a column.
                    if (this.dirty) {
                        rtmp.setBounds((int) ((box.x + 2) * sx), (int) (box.y * sy), (int) (w * sx), (int) (h * sy));
                    } else {
                        rtmp.setBounds((int) ((box.x - 2) * sx), (int) ((box.y - 2) * sy), (int) (w * sx), (int) (h * sy));
                    }
                    if (rtmp.contains(point)) {
                        // Modes other than 0 and 2 always address the single rectangle; mode 0
                        // does so only for the selected series; mode 2 returns the series alone.
                        // Series 3, point 4 gives (4 << 16) + 5 = 262149, or 262144 for the series
                        // alone.
                        if (mode != 0 && mode != 2) {
                            retIndex = ((this.pointIndices[j] + 1) << 16) + i + 1;
                        } else if (index == this.pointIndices[j] && mode == 0) {
                            retIndex = ((this.pointIndices[j] + 1) << 16) + i + 1;
                        } else {
                            retIndex = (this.pointIndices[j] + 1) << 16;
                        }
                        // stop both loops at the first hit
                        i = -1;
                        j = -1;
                    }
                }
            }
        }
        return retIndex;
    }

    /**
     * Places the label of one rectangle and returns its bounds, or null when the text overload
     * returns no size. A stored position, given as fractions of the chart area, wins when
     * getOffsetX is -1. Otherwise the label sits 5 pixels beyond the bar end, or above or below
     * the column, and createBounds makes the final rectangle from that base point.
     */
    protected Rectangle layoutLabel(int startX, int startY, int barWidth, int barHeight, StringBuffer buf, boolean upPart, boolean negative, int index, int styleIndex, CompositeFontMetrics metrics, CharFormat format, int attrIndex, int position, int order) {
        int[] wh = layoutLabel(buf, upPart, index, styleIndex, metrics, format, attrIndex, position, order);
        if (wh == null) {
            return null;
        }
        // wh holds the laid-out text width and height.
        int width = wh[0];
        int height = wh[1];
        if (getOffsetX(index) == -1.0f && getLabelOffsetX(index) != -1.0f) {
            // Fractions scale by the chart area size: 0.25 of a 400-pixel-wide area gives lx 100.
            int lx = (int) (getLabelOffsetX(index) * this.context.getChartArea().getWidth());
            int ly = (int) (getLabelOffsetY(index) * this.context.getChartArea().getHeight());
            Rectangle rect = new Rectangle(lx, ly, width, height);
            // Flags the point, found by the low 16 bits of its key, as moved; clampToArea then
            // keeps the rectangle within the area.
            if (this.shiftFlags != null) {
                this.shiftFlags[0][0xffff & index] = true;
            }
            clampToArea(rect);
            return rect;
        }
        int labelWidth;
        int labelHeight;
        int off;
        // When getOffsetX is set, label size and gap drop to zero, so the base point becomes the
        // bar's end, or the centre of the column's top or bottom edge.
        if (getOffsetX(index) != -1.0f) {
            labelWidth = 0;
            labelHeight = 0;
            off = 0;
        } else {
            labelWidth = width;
            labelHeight = height;
            // Default gap of 5 pixels between the rectangle and its label.
            off = 5;
        }
        // Pixel of the value-axis start; comparing the rectangle's start coordinate with it picks
        // the side for the label.
        int ax = this.secondaryAxis.valueToPixelSimple(this.axisStart, this.enabled);
        int baseX;
        int baseY;
        if (this.dirty) {
            // Bars: when the bar is taller than the label, baseY is half a label below the bar's
            // top; otherwise the label is centred on the bar. The label goes 5 pixels left of a
            // bar that starts left of the axis start, else 5 pixels right of the bar's end.
            baseY = barHeight > labelHeight ? startY + labelHeight / 2 : startY - (labelHeight - barHeight) / 2;
            baseX = startX < ax ? startX - (labelWidth + off) : startX + (barWidth + off);
        } else {
            // Columns are centred horizontally: startX 40, barWidth 20 and labelWidth 30 give 35.
            baseX = barWidth / 2 + startX - labelWidth / 2;
            // A column whose top lies below the axis-start pixel, as a negative column does, gets
            // its label 5 pixels below its bottom; otherwise the label goes 5 pixels above its
            // top.
            if (startY > ax) {
                baseY = startY + barHeight + off;
            } else {
                baseY = startY - labelHeight - off;
            }
        }
        return createBounds(index, baseX, baseY, width, height);
    }

    /**
     * Paints every stored rectangle that has a finite value, or any stored rectangle when empty
     * cells are plotted. All shadows are drawn in a first pass, so no shadow lies over any fill; a
     * second pass then fills and outlines each rectangle. op is passed to the fill and line
     * helpers, and ops 1 and 2 and LinkRangeDrawer.previewFlag also change the fallback fill.
     */
    @Override
    public void drawSeries(Graphics g, boolean text, int op, float sx, float sy) {
        if (this.noPoints) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        int lastIndex = CellAttrUtil.getLastRowIndex(this.context.editHelper, this.context.chartIndex);
        int rowMin = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);
        int rowMax = CellAttrUtil.getOptionIndex(this.context.editHelper, this.context.chartIndex);
        int plotEmptyCells = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, -196);
        int nPoints = this.pointIndices.length;
        SheetData2 sdata = this.context.editHelper.getParent().getEditor();
        Rectangle scratchRect = ColorUtil.scratchRect;
        boolean hasCellLabels = hasData();
        Rectangle chartArea = this.context.getChartArea().getScaledBounds(sx, sy);
        // Fill areas are limited to twice the scaled plot width and height.
        int ptYMax = chartArea.height * 2;
        int ptXMax = chartArea.width * 2;
        // Bottom edge of the plot; the shadow pass trims the part of a rectangle below it before
        // its size check.
        int plotBottom = chartArea.y + chartArea.height;
        // Shadow stroke is 3 pixels scaled by sx, at least 1: sx 0.25 gives 0, which is raised to
        // 1.
        int stroke = (int) (3 * sx);
        int strokeSize = stroke < 1 ? 1 : stroke;
        for (int i = 0; i < nPoints; i++) {
            // Series line attribute and frame mode, which a point can override when hasData is
            // true.
            int attrStrokeColor = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 72);
            int frameMode = CellAttrUtil.lookupAttrFlagged(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], -182, false);
            double[] values = this.context.getSeriesValues(this.pointIndices[i]);
            for (int j = 0; j < this.maxPointNum; j++) {
                Rectangle box = this.labelGrid[j][i];
                // NaN or infinite values are skipped unless empty cells are plotted.
                if (box != null && ((!Double.isNaN(values[j]) && !Double.isInfinite(values[j])) || plotEmptyCells != 0)) {
                    float x = box.x * sx;
                    float y = box.y * sy;
                    float w = box.width * sx;
                    float h = box.height * sy;
                    // Example: y 90, h 30 and plotBottom 100 leave visibleH 10.
                    float visibleH = y + h > plotBottom ? h - (y + h - plotBottom) : h;
                    int pointLineAttr;
                    int pointFrameMode;
                    if (hasCellLabels) {
                        pointFrameMode = CellAttrUtil.lookupAttrFlagged(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[i] << 16) + j, -178, false);
                        // Integer.MAX_VALUE from the point lookup means no point-level frame mode,
                        // so the series one applies.
                        if (pointFrameMode == Integer.MAX_VALUE) {
                            pointFrameMode = frameMode;
                        }
                        pointLineAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[i] << 16) + j, 74);
                        // -1 means no point-level line, so the series line attribute applies.
                        if (pointLineAttr == -1) {
                            pointLineAttr = attrStrokeColor;
                        }
                    } else {
                        pointFrameMode = frameMode;
                        pointLineAttr = attrStrokeColor;
                    }
                    // -1 when the point keeps the series line, which then needs a rectangle over 1
                    // pixel in both directions; line style 1 draws the shadow at any size.
                    int lineColorOption = pointLineAttr == attrStrokeColor ? -1 : CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, pointLineAttr, -155);
                    // Only frame mode 1 gets a shadow.
                    if (pointFrameMode == 1 && ((lineColorOption != 1 && w > 1.0f && visibleH > 1.0f) || lineColorOption == 1)) {
                        float rectX = box.x * sx;
                        float rectY = box.y * sy;
                        float rectW = box.width * sx;
                        float rectH = box.height * sy;
                        ColorUtil.scratchRect2.setRect(rectX, rectY, rectW, rectH);
                        ColorUtil.drawShadow(g2d, ColorUtil.scratchRect2, 2, strokeSize, op);
                    }
                }
            }
        }
        for (int i = 0; i < nPoints; i++) {
            // Series fill and line attributes, read once per series.
            int attrIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 66);
            int attrStrokeColor = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 72);
            int fillType = ShapeFillKit.getFillMode(sdata, 268435479, attrIndex);
            boolean fillSolid = ShapeFillKit.isFillSolid(sdata, 268435479, attrIndex);
            Paint2 px;
            // Fill type 3 starts with no paint; a picture paint is built per rectangle later.
            if (fillType == 3) {
                px = null;
            } else {
                // Preview asks the palette with op 0.
                px = ShapeFillKit.getPaletteFillPaint(sdata, 268435479, attrIndex, null, null, op == LinkRangeDrawer.previewFlag ? 0 : op, -1, -1);
                // Fallback when the palette gives no paint: inverted series colour for op 1, white
                // for op 2, and the series colour otherwise. In preview, a black, white or pattern
                // swatch is chosen by series index modulo 19; series 21 gives 21 % 19 = 2, so
                // patterns[2] is used.
                if (px == null) {
                    if (op == 1) {
                        px = PresentationUtil.invertColor(ColorUtil.getSeriesColor(this.pointIndices[i], lastIndex, rowMax, rowMin));
                    } else if (op == 2) {
                        px = Color.WHITE;
                    } else if (op == LinkRangeDrawer.previewFlag) {
                        if (this.pointIndices[i] % 19 == 0) {
                            px = Color.BLACK;
                        } else if (this.pointIndices[i] % 19 == 1) {
                            px = Color.WHITE;
                        } else {
                            px = PatternIcons.createIcon(AttrConstants.patterns[this.pointIndices[i] % 19], Color.black, Color.WHITE);
                        }
                    } else {
                        px = ColorUtil.getSeriesColor(this.pointIndices[i], lastIndex, rowMax, rowMin);
                    }
                }
            }
            // Series fill option and line settings, reused for every point that does not override
            // them.
            int fillOption = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435479, attrIndex, -210);
            int attrShapeStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrStrokeColor, -155);
            int strokeWidth = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrStrokeColor, -154);
            float strokeWidthBase = ColorUtil.getLineWidth(this.context.editHelper, -1, attrStrokeColor);
            Color lineColor = ColorUtil.getLineColor(this.context.editHelper, -1, attrStrokeColor, attrShapeStyle);
            boolean outlineColor = ColorUtil.needsScale(this.context.editHelper, attrStrokeColor, false);
            double[] values = this.context.getSeriesValues(this.pointIndices[i]);
            for (int j = 0; j < this.maxPointNum; j++) {
                Rectangle box = this.labelGrid[j][i];
                if (box != null && ((!Double.isNaN(values[j]) && !Double.isInfinite(values[j])) || plotEmptyCells != 0)) {
                    float x = box.x * sx;
                    float y = box.y * sy;
                    float w = box.width * sx;
                    float h = box.height * sy;
                    if (y + h > plotBottom) {
                        float visibleH = h - (y + h - plotBottom);
                    }
                    // Rectangles whose value equals missingValue get no fill or border.
                    if (values[j] != this.missingValue) {
                        int pointFillAttr;
                        if (hasCellLabels) {
                            // A point-level fill attribute, keyed by series << 16 plus point,
                            // overrides the series fill; -1 falls back to it.
                            pointFillAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[i] << 16) + j, 68);
                            if (pointFillAttr == -1) {
                                pointFillAttr = attrIndex;
                            }
                        } else {
                            pointFillAttr = attrIndex;
                        }
                        int boxFillOption;
                        Paint2 boxPaint;
                        Paint2 basePaint;
                        if (pointFillAttr == attrIndex) {
                            // The paint is fitted to the rectangle only for a point that uses the
                            // series fill, has a solid fill mode, and has a paint that is not a
                            // plain Color.
                            if (pointFillAttr != -1 && fillType != Integer.MAX_VALUE && fillType != -1 && fillSolid
                                    && (px == null || !(px instanceof Color))) {
                                int upper;
                                // upper is 1 for non-negative values; it decides which end of an
                                // oversized rectangle is kept.
                                if (values[j] >= 0.0d) {
                                    upper = 1;
                                } else {
                                    upper = 0;
                                }
                                float tmpX = box.x;
                                float tmpY = box.y;
                                float tmpWidth = box.width;
                                float tmpHeight = box.height;
                                int rectY = (int) (tmpY * sy);
                                int rectX = (int) (tmpX * sx);
                                int rectH = (int) (sy * tmpHeight);
                                int rectW = (int) (tmpWidth * sx);
                                // keep the fill area within twice the plot size
                                if (this.dirty && rectW > ptXMax) {
                                    // A negative bar keeps its right end: rectX 0, rectW 1000 and
                                    // ptXMax 600 give rectX 400 and rectW 600. A positive bar
                                    // keeps its left edge.
                                    if (upper == 0) {
                                        rectX = rectW + rectX - ptXMax;
                                        rectW = ptXMax;
                                    } else {
                                        rectW = ptXMax;
                                    }
                                } else if (!this.dirty && rectH > ptYMax) {
                                    // A positive column keeps its bottom end the same way; a
                                    // negative one keeps its top edge.
                                    if (upper != 0) {
                                        rectY = rectH + rectY - ptYMax;
                                        rectH = ptYMax;
                                    } else {
                                        rectH = ptYMax;
                                    }
                                }
                                // Device-pixel area that the fill paint is fitted to.
                                scratchRect.setBounds(rectX, rectY, rectW, rectH);
                                // Picture fills get a paint built for this rectangle; other fills
                                // start from the series paint.
                                if (px == null && fillType == 3) {
                                    basePaint = ShapeFillKit.getPictureFillPaint(sdata, 268435479, attrIndex, scratchRect, op, true, 0, -1, -1);
                                } else {
                                    basePaint = px;
                                }
                                // px now holds the paint fitted to this rectangle, while basePaint
                                // keeps the series paint so px can be restored afterwards.
                                px = ShapeFillKit.updateFillPaint(sdata, 268435479, attrIndex, fillType, basePaint, scratchRect,
                                        op == LinkRangeDrawer.previewFlag ? 0 : op);
                            } else {
                                basePaint = px;
                            }
                            boxFillOption = fillOption;
                            boxPaint = px;
                        } else {
                            // A point with its own fill passes a null paint along with its
                            // pointFillAttr, and basePaint still keeps the series paint.
                            boxPaint = null;
                            boxFillOption = -1;
                            basePaint = px;
                        }
                        int pointLineAttr;
                        // Point-level line attribute, with the same fallback to the series line.
                        if (hasCellLabels) {
                            pointLineAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[i] << 16) + j, 74);
                            if (pointLineAttr == -1) {
                                pointLineAttr = attrStrokeColor;
                            }
                        } else {
                            pointLineAttr = attrStrokeColor;
                        }
                        boolean outlined;
                        Color pointLineColor;
                        int pointLineStyle;
                        int pointLineWidth;
                        float pointWeight;
                        // A point that keeps the series line reuses the settings read before the
                        // loop. A point-level line passes only its style, with -1 width and weight
                        // and a null colour, to the drawing helpers.
                        if (pointLineAttr == attrStrokeColor) {
                            outlined = outlineColor;
                            pointLineColor = lineColor;
                            pointLineStyle = attrShapeStyle;
                            pointLineWidth = strokeWidth;
                            pointWeight = strokeWidthBase;
                        } else {
                            pointLineStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, pointLineAttr, -155);
                            pointLineWidth = -1;
                            pointWeight = -1.0f;
                            pointLineColor = null;
                            outlined = ColorUtil.needsScale(this.context.editHelper, pointLineAttr, false);
                        }
                        float boxX = box.x * sx;
                        float boxY = box.y * sy;
                        float boxW = box.width * sx;
                        float boxH = box.height * sy;
                        // The fill is drawn when the rectangle is over 1 device pixel in both
                        // directions, or at any size for line style 1.
                        if ((pointLineStyle != 1 && boxW > 1.0f && boxH > 1.0f) || pointLineStyle == 1) {
                            boolean upper2 = values[j] >= 0.0d;
                            // -1 means there is no fill attribute at all, so the default rectangle
                            // fill is used.
                            if (pointFillAttr == -1) {
                                ColorUtil.fillRectDefault(this.pointIndices[i], g, boxX, boxY, boxW, boxH, -1, boxPaint, op);
                            } else {
                                ColorUtil.fillShape(this.context.editHelper, this.pointIndices[i], pointFillAttr, g, new Bounds.FloatBounds(boxX, boxY, boxW, boxH),
                                        boxPaint, sdata, -1, text, op, lastIndex, rowMax, rowMin);
                            }
                        }
                        float scaleX;
                        float scaleY;
                        if (outlined) {
                            g2d.scale(1.0F / 1.0F, 1.0F / 1.0F);
                            scaleX = sx * 1.0F;
                            scaleY = sy * 1.0F;
                        } else {
                            scaleY = sy;
                            scaleX = sx;
                        }
                        float x3 = box.x * scaleX;
                        float y3 = box.y * scaleY;
                        float w7 = box.width * scaleX;
                        float h6 = box.height * scaleY;
                        // No line attribute: the border is skipped when rowMin is 1. Otherwise a
                        // rectangle at most 1 pixel wide or high is drawn as a single line, and
                        // anything larger gets a default border.
                        if (pointLineAttr == -1) {
                            if (rowMin == 1) {
                                // px is restored before continue as well; otherwise the next
                                // rectangle would start from this one's fitted paint.
                                px = basePaint;
                                continue;
                            }
                            if (w7 <= 1.0f) {
                                ColorUtil.drawPlainLine(g, (int) x3, (int) y3, (int) x3, (int) (y3 + h6), 1.0F, 1.0F, op);
                            } else if (h6 <= 1.0f) {
                                ColorUtil.drawPlainLine(g, (int) x3, (int) y3, (int) (x3 + w7), (int) y3, 1.0F, 1.0F, op);
                            } else {
                                ColorUtil.drawBorderDefault(true, g, x3, y3, w7, h6, text, scaleX, op);
                            }
                        } else {
                            // With a line attribute, style 0 is skipped when rowMin is 1, and thin
                            // rectangles again become single styled lines.
                            if (pointLineStyle == 0 && rowMin == 1) {
                                px = basePaint;
                                continue;
                            }
                            if (w7 <= 1.0f) {
                                ColorUtil.drawStyledLine(this.context.editHelper, -1, pointLineAttr, g, (int) x3, (int) y3, (int) x3, (int) (y3 + h6),
                                        pointWeight, pointLineWidth, pointLineColor, pointLineStyle, text, op, 1.0F, 1.0F);
                            } else if (h6 <= 1.0f) {
                                ColorUtil.drawStyledLine(this.context.editHelper, -1, pointLineAttr, g, (int) x3, (int) y3, (int) (x3 + w7), (int) y3,
                                        pointWeight, pointLineWidth, pointLineColor, pointLineStyle, text, op, 1.0F, 1.0F);
                            } else {
                                ColorUtil.drawBorder(true, this.context.editHelper, -1, pointLineAttr, g, x3, y3, w7, h6, pointWeight, pointLineWidth,
                                        pointLineColor, pointLineStyle, text, op, scaleX);
                            }
                        }
                        if (outlined) {
                            g2d.scale(1.0F, 1.0F);
                        }
                        // Restores the series paint for the next point.
                        px = basePaint;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds labelGrid from the axes and the series values, then the label text. At category
     * value c, series slot k spans from c - firstOffset + k * offsetStep for one unit along the
     * category axis.
     */
    @Override
    public void loadData() {
        // Runs before the noPoints check below.
        super.loadData();
        if (this.noPoints) {
            // With no points the grid is dropped, so drawSeries and indexAtPoint stop at their
            // noPoints check instead of reading it.
            clearLabels();
            return;
        }
        this.primaryAxis = getAxis(false);
        this.secondaryAxis = getAxis(true);
        int labelOffset = getLabelOffset();
        // Attribute -132 is read as a percentage: gapFactor = 1 - v/100 sets the step between
        // neighbouring series. A value of 100 makes them coincide, and negative values open gaps
        // between them.
        int gapWidth = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -132);
        DataRange dataRange = this.primaryAxis.getOrigin();
        double gapFactor = 1.0d - gapWidth / 100.0d;
        // Example with three series, pointCount 3, attribute -132 at 0 and a label offset of 150:
        // gapFactor 1, w 3, unit 1/(1.5 + 3) ≈ 0.222, firstOffset ≈ 0.333 and offsetStep ≈ 0.222.
        // The bars then span c - 0.333 to c + 0.333.
        double w = (this.pointCount - 1.0d) * gapFactor + 1.0d;
        double unit = 1.0d / (labelOffset / 100.0d + w);
        double firstOffset = w * unit / 2.0d;
        double offsetStep = gapFactor * unit;
        // Bars (values along x) when the category axis stands upright beside the plot
        // (Axis.isHorizontal: the axis Axis.layoutLabels gives a strip of the plot's height).
        this.dirty = this.primaryAxis.isHorizontal();
        // Widens the range from getOrigin by half a group at each end so the outer groups fit;
        // later, a bar past it gets missingValue as its position.
        dataRange.min -= firstOffset;
        dataRange.max += firstOffset;
        this.maxPointNum = this.context.getMaxPointNum();
        int nSeries = this.pointIndices.length;
        // labelGrid is indexed [point][series]. legendKeyFlags and labelBounds below are indexed
        // [series][point].
        this.labelGrid = new Rectangle[this.maxPointNum][nSeries];
        // y0 is the pixel of axisStart and the fixed end of every bar or column.
        this.axisStart = this.secondaryAxis.getMinValue();
        int y0 = this.secondaryAxis.valueToPixelSimple(this.axisStart, this.enabled);
        this.isHorizontal = this.primaryAxis.isReversed() ? 1 : 0;
        this.isStacked = this.secondaryAxis.isReversed() ? 1 : 0;
        // Category axis minimum and values, kept for other members.
        this.emptyValue = this.primaryAxis.getMinValue();
        this.extraValues = this.primaryAxis.getValues();
        if (this.extraValues == null) {
            this.extraValues = new double[0];
        }
        double[][] vals = new double[nSeries][];
        // Category values, one per point; points past its length get no rectangles.
        double[] catVals = getValues();
        for (int i = 0; i < nSeries; i++) {
            vals[i] = this.context.getSeriesValues(this.pointIndices[i]);
        }
        // The axis scale ends: minValue2 (getUpperBound) and maxValue (getLowerBound), the pair
        // getOrigin and computeTickLayout use.
        double axisMin = this.primaryAxis.getUpperBound();
        double axisMax = this.primaryAxis.getLowerBound();
        // An upright axis measures its pixels back from its bottom (valueToPixel flips by this flag).
        boolean invDown = this.secondaryAxis.isHorizontal();
        boolean invRight = this.primaryAxis.isHorizontal();
        int plotEmptyCells = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, -196);
        for (int ix = 0; ix < this.maxPointNum; ix++) {
            // Setting ix to maxPointNum ends the loop at the first point past the category values.
            if (ix >= catVals.length) {
                ix = this.maxPointNum;
            } else {
                Rectangle[] tmpLabels = this.labelGrid[ix];
                double tmpValue = catVals[ix];
                int order = 0;
                for (int j = 0; j < nSeries; j++) {
                    // order counts every series, skipped ones too, so each series keeps its own
                    // slot in the group.
                    double xpt = tmpValue - firstOffset + order * offsetStep;
                    double xEnd = xpt + unit;
                    order++;
                    // skip bars lying fully outside the category axis range
                    if ((!(xpt < axisMin) || !(xEnd <= axisMin)) && (!(xpt >= axisMax) || !(xEnd > axisMax))
                            && j < vals.length && ix < vals[j].length) {
                        double value = vals[j][ix];
                        // With empty cells not plotted, NaN or infinite values leave the slot
                        // null; otherwise a rectangle is built.
                        if (plotEmptyCells == 0 && (Double.isNaN(value) || Double.isInfinite(value))) {
                            tmpLabels[j] = null;
                        } else {
                            tmpLabels[j] = new Rectangle();
                            // A bar outside the widened range, or a category equal to
                            // missingValue, gets missingValue as its position.
                            if (dataRange != null && (xEnd <= dataRange.min || xpt >= dataRange.max)) {
                                xpt = this.missingValue;
                            }
                            if (tmpValue == this.missingValue) {
                                xpt = this.missingValue;
                            }
                            Rectangle box = tmpLabels[j];
                            int h;
                            int y;
                            int x;
                            int wd;
                            if (this.dirty) {
                                x = this.secondaryAxis.valueToCoordinate(value, this.enabled, true, invDown);
                                // Value pixels are clamped to ±500000 so later sums and
                                // differences stay within int range even for values far off the
                                // axis.
                                if (x > 500000) {
                                    x = 500000;
                                } else if (x < -500000) {
                                    x = -500000;
                                }
                                // The bar's extent along the category axis is the pixel distance
                                // of one unit.
                                y = this.primaryAxis.valueToCoordinate(xpt, this.enabled, true, invRight);
                                h = y - this.primaryAxis.valueToCoordinate(xpt + unit, this.enabled, true, invRight);
                                wd = x - y0;
                            } else {
                                x = this.primaryAxis.valueToCoordinate(xpt, this.enabled, true, invRight);
                                y = this.secondaryAxis.valueToCoordinate(value, this.enabled, true, invDown);
                                if (y > 500000) {
                                    y = 500000;
                                } else if (y < -500000) {
                                    y = -500000;
                                }
                                wd = this.primaryAxis.valueToCoordinate(xpt + unit, this.enabled, true, invRight) - x;
                                // Columns: height from the value pixel down to y0, plus one pixel.
                                h = y0 - y + 1;
                            }
                            // For bars this second block sets the final geometry: the bar starts
                            // at y0 and reaches the clamped value pixel along x, and y = catPixel
                            // - h.
                            if (this.dirty) {
                                int catPixel = this.primaryAxis.valueToCoordinate(xpt, this.enabled, true, invRight);
                                int valuePixel = this.secondaryAxis.valueToCoordinate(value, this.enabled, true, invDown);
                                if (valuePixel > 500000) {
                                    valuePixel = 500000;
                                } else if (valuePixel < -500000) {
                                    valuePixel = -500000;
                                }
                                wd = valuePixel - y0;
                                h = catPixel - this.primaryAxis.valueToCoordinate(xpt + unit, this.enabled, true, invRight);
                                y = catPixel - h;
                                x = y0;
                            }
                            // Negative sizes are flipped so the rectangle starts at its smaller
                            // corner: x 100 with wd -40 becomes x 60 and wd 40.
                            if (wd < 0) {
                                wd = -wd;
                                x -= wd;
                            }
                            if (h < 0) {
                                h = -h;
                                y -= h;
                            }
                            int maxH;
                            int maxW;
                            if (this.dirty) {
                                // Width and height are at least 1 pixel.
                                maxH = Math.max(1, h);
                                maxW = Math.max(1, wd);
                            } else {
                                maxW = Math.max(1, wd);
                                maxH = Math.max(1, h);
                            }
                            box.x = x;
                            box.y = y;
                            box.width = maxW;
                            box.height = maxH;
                        }
                    }
                }
            }
        }
        // Labels are built from the finished grid.
        buildLabelText();
    }

    @Override
    public void reset() {
        // Drops this class's grid before the superclass resets.
        clearLabels();
        super.reset();
    }

    /**
     * Builds the label text and bounds of each visible rectangle into labelBounds and
     * legendKeyFlags, which are indexed [series][point], but only when initArrays returns true.
     * Separator, number format, label options and font each resolve from point to series to group,
     * and the value is divided by the value axis's display unit factor.
     */
    protected void buildLabelText() {
        this.keepWhitespace = false;
        int nSeries = this.pointIndices.length;
        int pointNum = this.context.getMaxPointNum();
        int groupLabelAttr = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);
        boolean hasCellLabels = hasData();
        if (initArrays(nSeries, pointNum, groupLabelAttr, hasCellLabels)) {
            // Group separator string, null without a group label attribute; series separators
            // override it.
            String groupSeparator = groupLabelAttr == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, groupLabelAttr, 125);
            int plotEmptyCells = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, -196);
            Rectangle plotBounds = this.context.getChartArea().getPlotBounds();
            // Base font index; a series with another font index gets its own metrics and format.
            int fontIndex = this.context.setLocked(true);
            CompositeFontMetrics metrics = ColorUtil.getFontMetrics(fontIndex, this.context.editHelper);
            CharFormat format = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(fontIndex, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            // The axis group, passed to getCellAttr as the pies pass it (isPrimaryDirection).
            boolean linked = isPrimaryDirection();
            // Whether formatted category labels are used instead of the raw ones.
            boolean formatted = this.context.hasSeriesData();
            String[] formatLabels;
            // Only the first row of the formatted and raw category label arrays is used.
            if (this.context.getFormatCategoryLabels() == null) {
                formatLabels = null;
            } else {
                formatLabels = this.context.getFormatCategoryLabels()[0];
            }
            String[] catLabels;
            if (this.context.getCategoryLabels() == null) {
                catLabels = null;
            } else {
                catLabels = this.context.getCategoryLabels()[0];
            }
            int groupOption = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);
            // Display unit divisor: a value of 2500 with a factor of 1000 is labelled as 2.5.
            double unitScale = this.secondaryAxis.getDisplayUnitFactor();
            int vertical;
            // Columns (values along y) check the label's y span, bars (dirty: values along x, set
            // by loadData) its x span.
            if (!this.dirty) {
                vertical = 1;
            } else {
                vertical = 0;
            }
            for (int i = 0; i < nSeries; i++) {
                int seriesLabelAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 31);
                String[] pointTexts = this.context.setHeight2(this.pointIndices[i]);
                double[] values = this.context.getSeriesValues(this.pointIndices[i]);
                String seriesName = this.context.resolveSeriesName(this.pointIndices[i], 0, false, true);
                String separator;
                // The series separator overrides the group one; with neither, the separator stays
                // null.
                if (seriesLabelAttr == -1) {
                    separator = null;
                } else {
                    separator = CellAttrUtil.readSharedString(this.context.editHelper, 268435491, seriesLabelAttr, 125);
                }
                if (separator == null) {
                    separator = groupSeparator;
                }
                int seriesFontIndex = resolveColor(this.pointIndices[i], true);
                CharFormat seriesFormat;
                CompositeFontMetrics seriesMetrics;
                // Same font as the base, so the shared metrics and format are reused.
                if (seriesFontIndex == fontIndex) {
                    seriesFormat = format;
                    seriesMetrics = metrics;
                } else {
                    seriesMetrics = ColorUtil.getFontMetrics(seriesFontIndex, this.context.editHelper);
                    seriesFormat = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(seriesFontIndex, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
                }
                int numberAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 25);
                boolean sourceLinked;
                // Attribute -175 equal to 1 marks the series number format as linked to the
                // source. In that case, or without a series format attribute, the format comes
                // from getCellAttr, falling back to index 0 and no format string.
                if (CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], -175) == 1) {
                    sourceLinked = true;
                } else {
                    sourceLinked = false;
                }
                int seriesOption = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 31, -134);
                String numberFormat;
                int numberIndex;
                if (!sourceLinked && numberAttr != -1) {
                    numberIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberAttr, -260);
                    numberFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberAttr, 124);
                } else {
                    DCellAttr attr = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, linked, this.pointIndices[i], true);
                    if (attr != null) {
                        numberIndex = attr.numberIndex;
                        numberFormat = attr.numberFormat;
                    } else {
                        numberIndex = 0;
                        numberFormat = null;
                    }
                }
                for (int j = 0; j < pointNum; j++) {
                    // Only points with a value, a rectangle, and either a finite value or plotted
                    // empty cells get a label.
                    if (values != null && j < values.length && this.labelGrid[j][i] != null
                            && (plotEmptyCells != 0 || !Double.isNaN(values[j]) && !Double.isInfinite(values[j]))) {
                        // Labels are made only for rectangles lying inside the plot along the
                        // value direction, with one pixel of overhang allowed.
                        Rectangle box = this.labelGrid[j][i];
                        // only label bars lying inside the plot area
                        if ((vertical == 0 || box.y >= plotBounds.y && box.y + box.height <= plotBounds.y + plotBounds.height + 1)
                                && (vertical != 0 || box.x >= plotBounds.x && box.x + box.width <= plotBounds.x + plotBounds.width + 1)) {
                            // The key packs series and point: series 2, point 5 gives 131077.
                            // Every point-level attribute below is looked up with it.
                            int key = (this.pointIndices[i] << 16) + j;
                            int pointLabelAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, key, 31);
                            // No point label attribute: the series one is used, else the group
                            // one.
                            if (pointLabelAttr == -1) {
                                if (seriesLabelAttr == -1) {
                                    pointLabelAttr = groupLabelAttr;
                                } else {
                                    pointLabelAttr = seriesLabelAttr;
                                }
                            }
                            String pointNumberFormat;
                            int pointNumberIndex;
                            int pointOption;
                            boolean pointLinked;
                            // Point-level number format, option and link flag are looked up only
                            // when hasData is true.
                            if (hasCellLabels) {
                                int pointNumberAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, key, 25);
                                if (pointNumberAttr == -1) {
                                    pointNumberAttr = numberAttr;
                                }
                                // Only a point-level format attribute is read anew; otherwise the
                                // series format is reused.
                                if (pointNumberAttr == numberAttr) {
                                    pointNumberFormat = numberFormat;
                                    pointNumberIndex = numberIndex;
                                } else {
                                    pointNumberIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, pointNumberAttr, -260);
                                    pointNumberFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, pointNumberAttr, 124);
                                }
                                pointOption = pointLabelAttr == seriesLabelAttr ? seriesOption
                                        : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, key, 31, -134);
                                pointLinked = resolveBoolean(key, sourceLinked);
                            } else {
                                pointOption = seriesOption;
                                pointNumberFormat = numberFormat;
                                pointNumberIndex = numberIndex;
                                pointLinked = sourceLinked;
                            }
                            // Group, series and point label options are merged by combineFlags.
                            int labelOption = combineFlags(groupOption, seriesOption, pointOption);
                            // Unformatted, unlinked labels format the raw category text with the
                            // point's number format; otherwise the formatted category label is
                            // used. A missing entry gives an empty string.
                            String category = !formatted && !pointLinked
                                    ? catLabels != null && j < catLabels.length ? formatText(catLabels[j], pointNumberIndex, pointNumberFormat) : ""
                                    : formatLabels != null && j < formatLabels.length ? formatLabels[j] : "";
                            // Non-finite values are passed as 0.0, and linking applies only at a
                            // display unit factor of 1.
                            StringBuffer buffer = buildLabel(key, pointLabelAttr, seriesName, pointTexts == null ? null : pointTexts[j], category, separator,
                                    !Double.isNaN(values[j]) && !Double.isInfinite(values[j]) ? values[j] / unitScale : 0.0, 0.0, false,
                                    pointNumberIndex, pointNumberFormat, labelOption, pointLinked && unitScale == 1.0, formatted);
                            // keepWhitespace, as it stands after buildLabel, is stored here and
                            // passed to layoutLabel as upPart.
                            this.legendKeyFlags[i][j] = this.keepWhitespace;
                            this.labelBounds[i][j] = layoutLabel(box.x, box.y, box.width, box.height, buffer, this.keepWhitespace, values[j] < 0.0, key,
                                    seriesFontIndex, seriesMetrics, seriesFormat, getLabelPosition(key), i, j);
                        }
                    }
                }
            }
        }
    }

    /**
     * Nulls every grid slot and the grid itself, then extraValues and the hit and scratch fields.
     * When the grid is already null, only the fields are cleared.
     */
    protected void clearLabels() {
        if (this.labelGrid != null) {
            int n0 = this.labelGrid.length;
            for (int i = 0; i < n0; i++) {
                int n1 = this.labelGrid[i].length;
                for (int j = 0; j < n1; j++) {
                    if (this.labelGrid[i][j] != null) {
                        this.labelGrid[i][j] = null;
                    }
                }
            }
            this.labelGrid = (Rectangle[][]) null;
        }
        this.extraValues = null;
        this.hitBounds = null;
        this.lastPoint = null;
        this.tempPoint = null;
        this.tempRect = null;
    }
}
