/*
 * Lays out, paints and hit-tests a chart of concentric rings, one ring per series, each ring split
 * into slices by the point fractions in startX. loadData first sizes the rings in computeRadii. It
 * then walks the series outermost first, setting currentSeries before layoutSlice and adjustLabels
 * read it, and passes each slice's radii, start angle and sweep to drawHandles and placeHandles;
 * fillLabels then builds the label text and bounds. drawSeries and indexAtPoint both work from
 * each point's primaryTicks (outer) and secondaryTicks (inner) arcs. Ring position i in
 * pointIndices and percentages always pairs with items[count-1-i], so items[0] is the outermost
 * ring.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartLayout;
import emo.sheet.SheetData2;
import emo.i.effects.ShapeFillKit;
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

public class PieRenderer2 extends LabelledSeries {

    PieSeries series;
    Point startPoint,endPoint;
    /**
     * Radial thickness of each ring in pixels, set by computeRadii; layoutSlice stacks the rings
     * outward from innerRadius in steps of this size.
     */
    private int ringStep;
    /**
     * Radius of the central hole: the -130 chart attribute taken as a percentage of the plot's
     * smaller side, then halved.
     */
    private int innerRadius;
    /**
     * Series being laid out inside loadData; layoutSlice and adjustLabels read and write its
     * geometry, so it must be assigned before either of them is called.
     */
    private PieSeries currentSeries;
    /**
     * Default explosion distance for slices that have no offset of their own, derived in
     * computeRadii from the chart's explosion value.
     */
    private int baseRadius;
    /**
     * Scratch path reused for every slice outline; each use resets it first. It is only created
     * with the object and is set to null by reset.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Centers the ring on the plot area and gives ring number ring (0 is innermost) the band from
     * innerRadius + ringStep*ring to one step beyond. With innerRadius 50 and ringStep 16, ring 2
     * spans radius 82 to 98.
     */
    private void layoutSlice(int ring) {
        Rectangle plotBounds = this.context.getChartArea().getPlotBounds();
        this.currentSeries.centerX = plotBounds.x + plotBounds.width / 2;
        this.currentSeries.centerY = plotBounds.y + plotBounds.height / 2;
        int radius = this.innerRadius + this.ringStep * ring;
        this.currentSeries.sliceRadius = radius;
        this.currentSeries.outerRadius = (radius + this.ringStep);
    }

    /**
     * Paints the ring at position seriesPos in one of two passes. Series-level attributes are read
     * once and reused for every point whose own attribute index matches, so only points with
     * overrides need extra lookups. Slices whose fraction startX is zero are skipped in both
     * passes. outerArc and innerArc belong to the caller and are overwritten for each slice.
     */
    private void drawSeries(Graphics graphics, PieSeries pieSeries, int seriesPos, boolean strokePass, boolean highlighted, int drawMode, ArcShape outerArc, ArcShape innerArc, float scaleX, float scaleY) {
        // Series stroke flag; Integer.MAX_VALUE means it is unset.
        int seriesStroke = CellAttrUtil.lookupAttrFlagged(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[seriesPos], -182, false);
        int fillIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[seriesPos], 66);
        int lineIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[seriesPos], 72);
        int fillValue = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435479, fillIndex, -210);
        float lineWidth = ColorUtil.getLineWidth(this.context.editHelper, -1, lineIndex);
        int lineValue = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, lineIndex, -154);
        int lineStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, lineIndex, -155);
        Color lineColor = ColorUtil.getLineColor(this.context.editHelper, -1, lineIndex, lineStyle);
        // Stroke pass: the point's -178 flag falls back to the series flag when unset, and only
        // the value 1 leads to ColorUtil.drawShadow.
        if (strokePass) {
            for (int i = 0; i < pieSeries.getPointCount(); i++) {
                if (pieSeries.points[i].startX != 0.0D) {
                    // Per-point attributes are keyed by series id in the high 16 bits and point
                    // number in the low 16 bits, without the +1 offsets that selection keys carry.
                    int pointStroke = CellAttrUtil.lookupAttrFlagged(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[seriesPos] << 16) + i, -178, false);
                    if (pointStroke == Integer.MAX_VALUE) {
                        pointStroke = seriesStroke;
                    }
                    if ((pointStroke != Integer.MAX_VALUE) && (pointStroke != 0)) {
                        ArcShape inner = pieSeries.points[i].secondaryTicks;
                        ArcShape outer = pieSeries.points[i].primaryTicks;
                        // The outer arc and the inner arc, scaled to the device, are joined into
                        // one closed path that covers the ring segment between the two radii.
                        outerArc.setArc(outer.getX() * scaleX, outer.getY() * scaleY, outer.getWidth() * scaleX, outer.getHeight() * scaleY, outer.getStartAngle(), outer.getAngleExtent(), 0);
                        innerArc.setArc(inner.getX() * scaleX, inner.getY() * scaleY, inner.getWidth() * scaleX, inner.getHeight() * scaleY, inner.getStartAngle(), inner.getAngleExtent(), 0);
                        this.pathBuilder.reset();
                        this.pathBuilder.append(outerArc, true);
                        this.pathBuilder.append(innerArc, true);
                        this.pathBuilder.closePath();
                        if (pointStroke == 1) {
                            // The width scales with scaleX but never drops below 1; for example,
                            // scaleX 0.25 gives 0, which is raised to 1.
                            int width = (int) (3.0F * scaleX);
                            int strokeWidth = width < 1 ? 1 : width;
                            ColorUtil.drawShadow((Graphics2D) graphics, this.pathBuilder, 2, strokeWidth, drawMode);
                        }
                    }
                }
            }
        } else {
            SheetData2 sheetData = this.context.editHelper.getParent().getEditor();
            // The preview draw mode is passed as 0 to the palette lookup; every other mode goes
            // through unchanged.
            Paint2 fillPaint = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, fillIndex, null, null, drawMode == LinkRangeDrawer.previewFlag ? 0 : drawMode, -1, -1);
            int fillMode = ShapeFillKit.getFillMode(sheetData, 268435479, fillIndex);
            boolean fillSolid = ShapeFillKit.isFillSolid(sheetData, 268435479, fillIndex);
            Graphics2D graphics2D = (Graphics2D) graphics;
            boolean inverted = ColorUtil.needsScale(this.context.editHelper, lineIndex, false);
            int rowMin = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);
            int rowMax = CellAttrUtil.getOptionIndex(this.context.editHelper, this.context.chartIndex);
            int pointCount = pieSeries.getPointCount();
            for (int i = 0; i < pointCount; i++) {
                if (pieSeries.points[i].startX == 0.0D) {
                    continue;
                }
                // The point's fill and line attributes fall back to the series ones when the point
                // has none (-1).
                int pointFill = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[seriesPos] << 16) + i, 68);
                if (pointFill == -1) {
                    pointFill = fillIndex;
                }
                int pointLine = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[seriesPos] << 16) + i, 74);
                if (pointLine == -1) {
                    pointLine = lineIndex;
                }
                ArcShape inner = pieSeries.points[i].secondaryTicks;
                ArcShape outer = pieSeries.points[i].primaryTicks;
                outerArc.setArc(outer.getX() * scaleX, outer.getY() * scaleY, outer.getWidth() * scaleX, outer.getHeight() * scaleY, outer.getStartAngle(), outer.getAngleExtent(), 0);
                innerArc.setArc(inner.getX() * scaleX, inner.getY() * scaleY, inner.getWidth() * scaleX, inner.getHeight() * scaleY, inner.getStartAngle(), inner.getAngleExtent(), 0);
                this.pathBuilder.reset();
                this.pathBuilder.append(outerArc, true);
                this.pathBuilder.append(innerArc, true);
                this.pathBuilder.closePath();
                // -1 here means that neither the point nor the series has a fill, so the palette
                // default chosen by point number i is used.
                if (pointFill == -1) {
                    ColorUtil.fillDefault(i, graphics, this.pathBuilder, drawMode, pointCount, rowMax, rowMin, highlighted);
                } else {
                    Paint2 slicePaint;
                    int sliceFill;
                    // A point sharing the series fill reuses the precomputed paint; a paint that
                    // is not a plain Color, with a valid fill mode and the solid flag, is refit to
                    // this slice's path through updateFillPaint. A point with its own fill passes
                    // a null paint and -1 alongside pointFill.
                    if (pointFill == fillIndex) {
                        slicePaint = (pointFill != -1) && (fillMode != Integer.MAX_VALUE) && (fillMode != -1) && (fillSolid) && (!(fillPaint instanceof Color))
                                ? ShapeFillKit.updateFillPaint(sheetData, 268435479, fillIndex, fillMode, fillPaint, this.pathBuilder, drawMode == LinkRangeDrawer.previewFlag ? 0 : drawMode) : fillPaint;
                        sliceFill = fillValue;
                    } else {
                        slicePaint = null;
                        sliceFill = -1;
                    }
                    ColorUtil.fillShape(this.context.editHelper, i, pointFill, graphics, this.pathBuilder, slicePaint, sheetData, sliceFill, highlighted, drawMode, pointCount, rowMax, rowMin);
                }
                if (pointLine == -1) {
                    // With no line attribute at all, a plain border is drawn unless rowMin is 1.
                    if (rowMin != 1) {
                        outerArc.setArc(outer.getX() * scaleX, outer.getY() * scaleY, outer.getWidth() * scaleX, outer.getHeight() * scaleY, outer.getStartAngle(), outer.getAngleExtent(), 0);
                        innerArc.setArc(inner.getX() * scaleX, inner.getY() * scaleY, inner.getWidth() * scaleX, inner.getHeight() * scaleY, inner.getStartAngle(), inner.getAngleExtent(), 0);
                        this.pathBuilder.reset();
                        this.pathBuilder.append(outerArc, true);
                        this.pathBuilder.append(innerArc, true);
                        this.pathBuilder.closePath();
                        ColorUtil.drawPieBorder(graphics, this.pathBuilder, scaleX, drawMode);
                    }
                } else {
                    boolean lineInverted;
                    Color sliceLineColor;
                    int sliceLineStyle;
                    int sliceLineValue;
                    float sliceLineWidth;
                    // A point sharing the series line reuses its resolved width, value, color and
                    // style. Otherwise only the style and the scale flag are read, and the rest
                    // goes as null or -1 alongside pointLine.
                    if (pointLine == lineIndex) {
                        lineInverted = inverted;
                        sliceLineColor = lineColor;
                        sliceLineStyle = lineStyle;
                        sliceLineValue = lineValue;
                        sliceLineWidth = lineWidth;
                    } else {
                        sliceLineStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, pointLine, -155);
                        lineInverted = ColorUtil.needsScale(this.context.editHelper, pointLine, false);
                        sliceLineColor = null;
                        sliceLineValue = -1;
                        sliceLineWidth = -1.0F;
                    }
                    // Styled borders are skipped only when rowMin is 1 and the line style is 0.
                    if ((rowMin != 1) || (sliceLineStyle != 0)) {
                        float lineScaleY;
                        float lineScaleX;
                        if (lineInverted) {
                            graphics2D.scale(1.0F / 1.0F, 1.0F / 1.0F);
                            lineScaleY = scaleY * 1.0F;
                            lineScaleX = scaleX * 1.0F;
                        } else {
                            lineScaleY = scaleY;
                            lineScaleX = scaleX;
                        }
                        outerArc.setArc(outer.getX() * lineScaleX, outer.getY() * lineScaleY, outer.getWidth() * lineScaleX, outer.getHeight() * lineScaleY, outer.getStartAngle(), outer.getAngleExtent(), 0);
                        innerArc.setArc(inner.getX() * lineScaleX, inner.getY() * lineScaleY, inner.getWidth() * lineScaleX, inner.getHeight() * lineScaleY, inner.getStartAngle(), inner.getAngleExtent(), 0);
                        this.pathBuilder.reset();
                        this.pathBuilder.append(outerArc, true);
                        this.pathBuilder.append(innerArc, true);
                        this.pathBuilder.closePath();
                        ColorUtil.drawPieBorderStyled(this.context.editHelper, pointLine, graphics, this.pathBuilder, sliceLineWidth, sliceLineValue, sliceLineColor, sliceLineStyle, highlighted, drawMode, lineScaleX);
                        if (lineInverted) {
                            graphics2D.scale(1.0F, 1.0F);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes the rings from the plot's smaller side less 2 pixels. Example: a 202x252 plot gives
     * size 200; an explosion value of 25 gives baseRadius 25/125*200/2 = 20; a hole attribute of
     * 50 gives innerRadius 50; with three series, ringStep = (200 - 100) / 6 = 16, so the outer
     * ring ends at 98, inside the half-size of 100.
     */
    private void computeRadii() {
        Rectangle plotBounds = this.context.getChartArea().getPlotBounds();
        int size = Math.max(0, plotBounds.width - 2);
        int height = Math.max(0, plotBounds.height - 2);
        if (size > height) {
            size = height;
        }
        // A negative explosion value is treated as 0, which makes baseRadius 0.
        int offset = this.context.placeBlock(isPrimaryDirection());
        if (offset < 0) {
            offset = 0;
        }
        this.baseRadius = ((int) (offset * 1.0F / (100 + offset) * size / 2.0F));
        this.innerRadius = ((int) (CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -130) * size * 0.01D / 2.0D));
        // pointCount counts the rings here; when it is zero, ringStep keeps its old value and the
        // division is avoided.
        if (this.pointCount != 0) {
            this.ringStep = ((size - this.innerRadius * 2) / (this.pointCount * 2));
        }
    }

    /**
     * The point part of the chart's selection key (ChartView.getDataIndex: ((series id + 1) << 16)
     * + point + 1, the value indexAtPoint returns), -1 when no point is selected.
     */
    private int pointOf(int key) {
        // Example: key 0x30005 gives point 4; a series-only key 0x30000 gives -1.
        return (key & 0xFFFF) - 1;
    }

    /** The ring position of the series of a selection key (-1 for a series not drawn). */
    private int seriesOf(int key) {
        return indexOfPoint((key >> 16) - 1);
    }

    /**
     * Returns the selection key for a hit at point, or 0 for no hit or no data, and sets the pie
     * tooltip to the slice percentage as "(p%)". A selected point's label is tested first.
     * Otherwise the rings are scanned from the outermost (items[0]) inward, and the first slice
     * whose outer arc contains the point and whose inner arc does not wins.
     */
    @Override
    public int indexAtPoint(int mode, Point point, float scaleX, float scaleY) {
        if (this.noPoints) {
            return 0;
        }
        Rectangle hitBounds = new Rectangle();
        ArcShape outerArc = new ArcShape.ArcShapeImpl();
        ArcShape innerArc = new ArcShape.ArcShapeImpl();
        int index = 0;
        int found = 0;
        int current = this.context.getDataIndex();
        int pointIndex = pointOf(current);
        int count = this.items != null ? this.items.size() : 0;
        StringBuffer tipBuffer = ColorUtil.labelBuffer;
        // The selected point's label rectangle is moved up and left by 4 after scaling its
        // position but not its size; a hit on it keeps the current selection.
        if (pointIndex != -1) {
            int itemIndex = count - 1 - seriesOf(current);
            ChartPart part = ((PieSeries) this.items.get(itemIndex)).points[pointIndex];
            Rectangle labelRect = part.labelBounds[0];
            hitBounds.setBounds((int) (labelRect.x * scaleX) - 4, (int) (labelRect.y * scaleY) - 4, labelRect.width, labelRect.height);
            if ((part.enabled) && (hitBounds.contains(point))) {
                found = 1;
                index = this.context.getDataIndex();
                tipBuffer.setLength(0);
                tipBuffer.append("(");
                tipBuffer.append(this.percentages[seriesOf(current)][pointIndex]);
                tipBuffer.append("%)");
                this.context.setPieTip(tipBuffer.toString());
            }
        }
        if (found == 0) {
            // ring indexes pointIndices and percentages; its series is items[count-1-ring].
            for (int ring = count - 1; ring >= 0; ring--) {
                PieSeries pieSeries = (PieSeries) this.items.get(count - 1 - ring);
                int pointCount = pieSeries.getPointCount();
                for (int i = 0; i < pointCount; i++) {
                    ArcShape arc = pieSeries.points[i].primaryTicks;
                    outerArc.setArc(arc.getX() * scaleX, arc.getY() * scaleY, arc.getWidth() * scaleX, arc.getHeight() * scaleY, arc.getStartAngle(), arc.getAngleExtent(), 2);
                    arc = pieSeries.points[i].secondaryTicks;
                    innerArc.setArc(arc.getX() * scaleX, arc.getY() * scaleY, arc.getWidth() * scaleX, arc.getHeight() * scaleY, arc.getStartAngle(), arc.getAngleExtent(), 2);
                    if ((outerArc.contains(point)) && (!innerArc.contains(point))) {
                        tipBuffer.setLength(0);
                        tipBuffer.append("(");
                        tipBuffer.append(this.percentages[ring][i]);
                        tipBuffer.append("%)");
                        this.context.setPieTip(tipBuffer.toString());
                        // Modes 0 and 2 first select the whole series (point part 0); in mode 0, a
                        // hit inside the series that is already selected narrows the selection to
                        // the point. Other modes always return the point key. Example: series id
                        // 2, point 3 gives (3 << 16) + 4.
                        if ((mode == 0) || (mode == 2)) {
                            if (((current >> 16) - 1 == this.pointIndices[ring]) && (mode == 0)) {
                                index = (this.pointIndices[ring] + 1 << 16) + i + 1;
                            } else {
                                index = this.pointIndices[ring] + 1 << 16;
                            }
                        } else {
                            index = (this.pointIndices[ring] + 1 << 16) + i + 1;
                        }
                        // Only a hit on the outermost ring stores its arcs and point key on the
                        // context, and not in mode 1; a hit on an inner ring clears the stored
                        // arc.
                        if ((ring == count - 1) && (mode != 1)) {
                            this.context.setArc(outerArc);
                            this.context.setSmallArc(innerArc);
                            this.context.setPieDataIndex((this.pointIndices[ring] + 1 << 16) + i + 1);
                        }
                        if (ring != count - 1) {
                            this.context.setArc(null);
                        }
                        // leave both loops
                        ring = -1;
                        i = pointCount;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Places one slice's label and returns null for empty text or when layoutLabel gives no size.
     * A label with only a stored label offset goes at that fraction of the chart area, is flagged
     * in shiftFlags and is clamped. Otherwise it is centered on the midpoint between the centers
     * of innerBounds and outerBounds, or anchored there by its corner when getOffsetX is set.
     */
    protected Rectangle computeLabelBounds(Rectangle outerBounds, Rectangle innerBounds, StringBuffer text, boolean wrap, int pointKey, int styleIndex, CompositeFontMetrics fontMetrics, CharFormat charFormat, int pointStyle, int seriesPos, int pointPos) {
        if ((text == null) || (text.length() < 1)) {
            return null;
        }
        int[] size = layoutLabel(text, wrap, pointKey, styleIndex, fontMetrics, charFormat, pointStyle, seriesPos, pointPos);
        if (size == null) {
            return null;
        }
        int width = size[0];
        int height = size[1];
        int offsetX;
        int offsetY;
        if ((getOffsetX(pointKey) == -1.0F) && (getLabelOffsetX(pointKey) != -1.0F)) {
            offsetX = (int) (getLabelOffsetX(pointKey) * this.context.getChartArea().getWidth());
            offsetY = (int) (getLabelOffsetY(pointKey) * this.context.getChartArea().getHeight());
            if (this.shiftFlags != null) {
                // The flag is stored by point number only (the low 16 bits), in row 0.
                this.shiftFlags[0][(pointKey & 0xFFFF)] = true;
            }
            Rectangle bounds = new Rectangle(offsetX, offsetY, width, height);
            clampToArea(bounds);
            return bounds;
        }
        if (getOffsetX(pointKey) != -1.0F) {
            offsetX = 0;
            offsetY = 0;
        } else {
            offsetX = width;
            offsetY = height;
        }
        int x = outerBounds.x;
        int y = outerBounds.y;
        int innerCenterX = innerBounds.x + innerBounds.width / 2;
        int innerCenterY = innerBounds.y + innerBounds.height / 2;
        int outerCenterX = outerBounds.x + outerBounds.width / 2;
        int outerCenterY = outerBounds.y + outerBounds.height / 2;
        // Example: an inner center of (100,100) and an outer center of (120,80) give (110,90); a
        // 40x20 label then starts at (90,80).
        int centerX = innerCenterX + (outerCenterX - innerCenterX) / 2;
        int centerY = innerCenterY + (outerCenterY - innerCenterY) / 2;
        return createBounds(pointKey, centerX - offsetX / 2, centerY - offsetY / 2, width, height);
    }

    /**
     * Explodes the slices of currentSeries. Each slice's pad point is moved from the ring center
     * along its mid-angle by its offset, then pulled back so its wedge stays inside the model.
     * angle is the start angle in degrees and drops by each sweep, the same order that loadData
     * uses.
     */
    public void adjustLabels(double angle, int seriesIndex) {
        int baseOffset = this.context.placeBlock(isPrimaryDirection());
        ChartLayout chartArea = this.context.getChartArea();
        int left = chartArea.getX();
        int top = chartArea.getY();
        int modelWidth = this.context.getModelWidth();
        int modelHeight = this.context.getModelHeight();
        ArcShape arc = new ArcShape.ArcShapeImpl();
        for (int i = 0; i < this.currentSeries.getPointCount(); i++) {
            double sweep = this.currentSeries.points[i].startX * 360.0D;
            // The mid-angle is in radians, with the start angle negated. Example: angle 90 and a
            // 25% slice (sweep 90) give -45 degrees.
            double midAngle = (-angle + sweep / 2.0D) * 3.141592653589793D / 180.0D;
            // A per-point value of -1 means none, so baseRadius is used. A positive value is taken
            // relative to the chart's base value as a percentage of outerRadius, plus baseRadius;
            // 0 keeps the slice at the center. Example: value 40, base 25 and outerRadius 98 give
            // 14 + baseRadius.
            int offset = this.context.getStyleValue((seriesIndex << 16) + i, isPrimaryDirection());
            if (offset == -1) {
                offset = this.baseRadius;
            } else if (offset > 0) {
                offset = ((int) ((offset * 1.0F - baseOffset) / 100.0F * this.currentSeries.outerRadius * 1.0D) + this.baseRadius);
            }
            double dx = offset * Math.cos(midAngle);
            double dy = offset * Math.sin(midAngle);
            this.currentSeries.points[i].padX = ((float) (dx + this.currentSeries.centerX));
            this.currentSeries.points[i].padY = ((float) (dy + this.currentSeries.centerY));
            // A wedge at the exploded position, used only for its bounds; the chart area's x and y
            // move those bounds into model coordinates.
            arc.setArc(this.currentSeries.points[i].padX - this.currentSeries.outerRadius * 1.0D, this.currentSeries.points[i].padY - this.currentSeries.outerRadius * 1.0D, this.currentSeries.outerRadius * 1.0D * 2.0D, this.currentSeries.outerRadius * 1.0D * 2.0D, angle, -sweep, 2);
            Bounds arcBounds = arc.getBounds2D();
            double minX = left + arcBounds.getX();
            double minY = top + arcBounds.getY();
            double maxX = minX + arcBounds.getWidth();
            double maxY = minY + arcBounds.getHeight();
            double shiftX = 0.0D;
            double shiftY = 0.0D;
            // keep the exploded slice 3 units inside the model
            if (minX < 3.0D) {
                // Example: minX 1 gives shiftX -2, which moves the pad 2 units right.
                shiftX = minX - 3.0D;
            } else if (maxX > modelWidth - 3) {
                shiftX = maxX - modelWidth + 3.0D;
            }
            if (minY < 3.0D) {
                shiftY = minY - 3.0D;
            } else if (maxY > modelHeight - 3) {
                shiftY = maxY - modelHeight + 3.0D;
            }
            // tan is undefined straight up or down; in that case only the shifted axis moves,
            // because the other would need tan.
            int vertical = (Double.isInfinite(Math.tan(midAngle))) || (Double.isNaN(Math.tan(midAngle))) ? 1 : 0;
            ChartPart part = this.currentSeries.points[i];
            // The larger overshoot wins, and the pad moves back along the slice's radial line
            // using the tangent of the mid-angle, so the slice keeps its direction from the
            // center. In the vertical branch, a tangent of 0 leaves padX unchanged.
            if (Math.abs(shiftX) >= Math.abs(shiftY)) {
                part.padX = ((float) (part.padX - shiftX));
                if (vertical == 0) {
                    part.padY = ((float) (part.padY - shiftX * Math.tan(midAngle)));
                }
            } else {
                part.padY = ((float) (part.padY - shiftY));
                if ((vertical == 0) && (Math.tan(midAngle) != 0.0D)) {
                    part.padX = ((float) (part.padX - shiftY / Math.tan(midAngle)));
                }
            }
            angle -= sweep;
        }
        if (1.0D < 1.0D) {

            this.currentSeries.outerRadius *= 1.0D;
            this.currentSeries.sliceRadius *= 1.0D;
        }
    }

    /**
     * Draws every visible ring, reusing the two arcs for every slice. All rings finish the stroke
     * pass before any fill, so later fills paint over stroke output that overlaps them. Position i
     * pairs with items[pointCount-1-i], so position 0 is the innermost ring.
     */
    @Override
    public void drawSeries(Graphics graphics, boolean highlighted, int drawMode, float scaleX, float scaleY) {
        if (this.noPoints) {
            return;
        }
        ArcShape outerArc = new ArcShape.ArcShapeImpl();
        ArcShape innerArc = new ArcShape.ArcShapeImpl();
        // first pass draws the slice strokes, second pass the fills and borders
        for (int i = 0; i < this.pointCount; i++) {
            PieSeries pieSeries = (PieSeries) this.items.get(this.pointCount - 1 - i);
            if (!pieSeries.hidden) {
                drawSeries(graphics, pieSeries, i, true, false, drawMode, outerArc, innerArc, scaleX, scaleY);
            }
        }
        for (int i = 0; i < this.pointCount; i++) {
            PieSeries pieSeries = (PieSeries) this.items.get(this.pointCount - 1 - i);
            if (!pieSeries.hidden) {
                drawSeries(graphics, pieSeries, i, false, highlighted, drawMode, outerArc, innerArc, scaleX, scaleY);
            }
        }
    }

    /**
     * Rebuilds the geometry after the base class loads data; with no points, it releases and
     * stops. computeRadii must run before the loop because layoutSlice uses its radii. Rings are
     * processed outermost first. Only the outermost ring (i = pointCount-1, which is items[0]) is
     * exploded through adjustLabels; the other rings keep every pad at their center. fillLabels
     * runs last, after every ring.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (this.noPoints) {
            release();
            return;
        }
        prepare();
        computeRadii();
        for (int i = this.pointCount - 1; i >= 0; i--) {
            this.currentSeries = ((PieSeries) this.items.get(this.pointCount - 1 - i));
            if (this.currentSeries.getPointCount() != 0) {
                layoutSlice(i);
                // The start angle in degrees is 90 minus the first-slice angle attribute, with 360
                // added when the result is negative. Example: an attribute of 120 gives -30, which
                // becomes 330.
                double angle = 90 - CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -129);
                if (angle < 0.0D) {
                    angle += 360.0D;
                }
                if (i == this.pointCount - 1) {
                    adjustLabels(angle, this.pointIndices[i]);
                }
                for (int j = 0; j < this.currentSeries.getPointCount(); j++) {
                    double sweep;
                    if (i != this.pointCount - 1) {
                        this.currentSeries.points[j].padX = this.currentSeries.centerX;
                        this.currentSeries.points[j].padY = this.currentSeries.centerY;
                    }
                    this.currentSeries.points[j].spacing = angle;
                    // The slice fraction startX times 360 is its sweep. It is passed negated to
                    // drawHandles and positive to placeHandles, and it is subtracted from angle so
                    // the next slice starts where this one ended.
                    sweep = this.currentSeries.points[j].startX * 360.0D;
                    drawHandles(this.currentSeries.points[j], this.currentSeries.outerRadius, this.currentSeries.sliceRadius, angle, -sweep);
                    placeHandles(this.currentSeries.points[j], this.currentSeries.outerRadius, this.currentSeries.sliceRadius, angle, sweep);
                    angle -= sweep;
                }
            }
        }
        fillLabels();
    }

    /**
     * Drops this renderer's own references before the base class resets; pathBuilder stays null
     * afterwards.
     */
    @Override
    public void reset() {

        this.currentSeries = null;
        this.pathBuilder = null;
        this.series = null;
        startPoint = null;
        endPoint=null;
        super.reset();
    }

    /**
     * Builds each slice's label text and bounds into labelBounds and legendKeyFlags, indexed by
     * ring position and point. Settings resolve point first, then series, then chart, and the
     * chart-level font and format are reused when a series has the same style index. Nothing is
     * filled when initArrays returns false, and points with NaN or infinite values get no label.
     */
    protected void fillLabels() {
        this.keepWhitespace = false;
        int seriesTotal = this.pointIndices.length;
        int maxPointNum = this.context.getMaxPointNum();
        int labelIndex = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);
        boolean pointStyles = hasData();
        if (!initArrays(seriesTotal, maxPointNum, labelIndex, pointStyles)) {
            return;
        }
        String chartLabelString = labelIndex == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, labelIndex, 125);
        int styleIndex = this.context.setLocked(true);
        CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(styleIndex, this.context.editHelper);
        CharFormat charFormat = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(styleIndex, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
        boolean rawValues = isPrimaryDirection();
        boolean showValues = this.context.hasSeriesData();
        String[] formatLabels = this.context.getFormatCategoryLabels() == null ? null : this.context.getFormatCategoryLabels()[0];
        String[] categoryLabels = this.context.getCategoryLabels() == null ? null : this.context.getCategoryLabels()[0];
        int chartFlags = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);
        int boundsCount = this.labelBounds.length;
        for (int i = 0; i < seriesTotal; i++) {
            PieSeries pieSeries = (PieSeries) this.items.get(boundsCount - i - 1);
            if (pieSeries.getPointCount() != 0) {
                double[] values = this.context.getSeriesValues(this.pointIndices[i]);
                String[] pointLabels = this.context.setHeight2(this.pointIndices[i]);
                String seriesText = this.context.resolveSeriesName(this.pointIndices[i], 0, false, true);
                int seriesLabelIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 31);
                String seriesLabelString = seriesLabelIndex == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, seriesLabelIndex, 125);
                if (seriesLabelString == null) {
                    seriesLabelString = chartLabelString;
                }
                int valueCount = values.length;
                int seriesStyle = resolveColor(this.pointIndices[i], true);
                CompositeFontMetrics seriesFontMetrics;
                CharFormat seriesCharFormat;
                if (seriesStyle == styleIndex) {
                    seriesFontMetrics = fontMetrics;
                    seriesCharFormat = charFormat;
                } else {
                    seriesFontMetrics = ColorUtil.getFontMetrics(seriesStyle, this.context.editHelper);
                    seriesCharFormat = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(seriesStyle, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
                }
                int numberAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 25);
                boolean sourceLinked = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], -175) == 1;
                int seriesFlags = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[i], 31, -134);
                // Bit 6 of the series flags decides whether the chart-level flags are merged in;
                // bit 3 turns off the source-linked number format.
                if ((seriesFlags >> 6 & 0x1) == 0) {
                    seriesFlags |= chartFlags;
                }
                if ((seriesFlags >> 3 & 0x1) == 1) {
                    sourceLinked = false;
                }
                int numberIndex;
                String numberFormat;
                // The number format comes from the series attribute, or else from the source
                // data's cell attributes, or else is index 0 with no format string.
                if ((!sourceLinked) && (numberAttr != -1)) {
                    numberIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberAttr, -260);
                    numberFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberAttr, 124);
                } else {
                    DCellAttr cellAttr = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, rawValues, this.pointIndices[i], true);
                    if (cellAttr != null) {
                        numberIndex = cellAttr.numberIndex;
                        numberFormat = cellAttr.numberFormat;
                    } else {
                        numberIndex = 0;
                        numberFormat = null;
                    }
                }
                for (int j = 0; j < valueCount; j++) {
                    if ((!Double.isNaN(values[j])) && (!Double.isInfinite(values[j]))) {
                        // Attribute key: series id in the high 16 bits, point number in the low 16
                        // bits.
                        int pointKey = (this.pointIndices[i] << 16) + j;
                        int pointLabelIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, pointKey, 31);
                        // The label attribute falls back from point to series to chart.
                        if (pointLabelIndex == -1) {
                            if (seriesLabelIndex == -1) {
                                pointLabelIndex = labelIndex;
                            } else {
                                pointLabelIndex = seriesLabelIndex;
                            }
                        }
                        int pointNumberAttr;
                        int pointFlags;
                        String pointFormat;
                        int pointNumberIndex;
                        boolean pointLinked;
                        // Per-point number, flag and link overrides are read only when hasData()
                        // returned true; otherwise the series values are used as they are.
                        if (pointStyles) {
                            pointNumberAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, pointKey, 25);
                            if (pointNumberAttr == -1) {
                                pointNumberAttr = numberAttr;
                            }
                            if (pointNumberAttr == numberAttr) {
                                pointFormat = numberFormat;
                                pointNumberIndex = numberIndex;
                            } else {
                                pointNumberIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, pointNumberAttr, -260);
                                pointFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, pointNumberAttr, 124);
                            }
                            if (pointLabelIndex == seriesLabelIndex) {
                                pointFlags = seriesFlags;
                            } else {
                                pointFlags = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, pointKey, 31, -134);
                            }
                            pointLinked = resolveBoolean(pointKey, sourceLinked);
                        } else {
                            pointFlags = seriesFlags;
                            pointFormat = numberFormat;
                            pointNumberIndex = numberIndex;
                            pointLinked = sourceLinked;
                            pointNumberAttr = numberAttr;
                        }
                        int flags = combineFlags(chartFlags, seriesFlags, pointFlags);
                        boolean showFormatted;
                        // Any of the low six flag bits together with bit 3 forces percent display,
                        // using format index 6 with "0%" when no number attribute applies.
                        if (((flags & 0x3F) != 0) && ((flags >> 3 & 0x1) == 1)) {
                            if (pointNumberAttr == -1) {
                                pointNumberIndex = 6;
                                pointFormat = "0%";
                            }
                            showFormatted = true;
                            pointLinked = true;
                        } else {
                            showFormatted = showValues;
                        }
                        String category;
                        // Formatted category labels are used when values are shown formatted or
                        // linked; otherwise the raw category text is formatted with the point's
                        // number format. A missing label becomes an empty string.
                        if ((showFormatted) || (pointLinked)) {
                            if ((formatLabels == null) || (j >= formatLabels.length)) {
                                category = "";
                            } else {
                                category = formatLabels[j];
                            }
                        } else if ((categoryLabels == null) || (j >= categoryLabels.length)) {
                            category = "";
                        } else {
                            category = formatText(categoryLabels[j], pointNumberIndex, pointFormat);
                        }
                        // percentages hold whole percents, so 25 becomes 0.25; with format index 6
                        // and a format other than "0%", the point's startY is used instead.
                        double percent = this.percentages[i][j] / 100.0D;
                        if ((pointNumberIndex == 6) && (!pointFormat.equals("0%"))) {
                            percent = pieSeries.points[j].startY;
                        }
                        StringBuffer label = buildLabel(pointKey, pointLabelIndex, seriesText, pointLabels == null ? null : pointLabels[j], category, seriesLabelString, values[j], percent, false, pointNumberIndex, pointFormat, flags, pointLinked, showFormatted);
                        // keepWhitespace is read after buildLabel, recorded for this point and
                        // passed as the wrap flag for layout.
                        this.legendKeyFlags[i][j] = this.keepWhitespace;
                        // The point's labelBounds[5] and labelBounds[2] serve as the outer and
                        // inner rectangles whose centers position the label.
                        this.labelBounds[i][j] = computeLabelBounds(pieSeries.points[j].labelBounds[5], pieSeries.points[j].labelBounds[2], label, this.keepWhitespace, pointKey, seriesStyle, seriesFontMetrics, seriesCharFormat, getAttrIndex(this.pointIndices[i], pointKey), i, j);
                    }
                }
            }
        }
    }
}
