/*
 * Computes the geometry of a pie series and paints it, either as a flat pie or as a tilted pie
 * with visible side walls. loadData drives the layout: it builds label texts and sizes, clamps the
 * tilt, sizes the ellipse in updateChartBounds, offsets exploded slices in layoutSlices, then
 * builds each slice's cut faces, wall pieces and depth keys. drawSeries later reads that state
 * from seriesData and the tiltAngle, tiltOffset and frontSide fields and paints back to front:
 * silhouette edges, cut faces, walls, then slice arcs on a tilted pie, or shadows then slices on a
 * flat one. loadData must therefore run before drawSeries.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.chart.axis.ChartRenderer;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.sheet.SheetData2;
import emo.i.effects.ShapeFillKit;
import app.text.warp.GeometryUtil;
import emo.ss.model.format.DCellAttr;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.text.font.CompositeFontMetrics;
import emo.text.style2.AttrStyleHelper;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;

import unnamed.ArcShape;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.LineShape;
import unnamed.Paint2;
import unnamed.PathBuilder;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;
import unnamed.Bounds;

// 饼状图绘制器，负责计算和绘制饼状图图形
public class PieChartPlot extends AbstractChartRenderer {

    Point lastPoint;
    Point dragPoint;
    /**
     * Vertical thickness of the tilted pie in model pixels: buildSliceArea and the cut-face paths
     * in loadData draw the lower outline this far below the upper one. updateChartBounds sets it
     * to 0 for a flat pie, and it is shrunk by the same ratio as the radii whenever they are
     * reduced.
     */
    private int tiltOffset;                 // 倾斜角度产生的偏移量
    /**
     * Zero selects flat drawing. loadData sets 0 for subtypes other than 1 and 3, and otherwise
     * clamps the stored angle into 10..80 degrees, using 15 when the attribute is
     * Integer.MAX_VALUE.
     */
    private int tiltAngle;                  // 当前饼图的倾斜角度
    /**
     * placeSliceEdges sets 1 or 2 when a wall piece of the wrapping slice spans at least 90
     * degrees, and 2 wins if both do. drawSliceOverlays reads it to choose which of that slice's
     * two wall pieces is painted before the sorted faces and which after. loadData resets it
     * before each layout.
     */
    private int frontSide = -1;             // 前侧面标识（0,1,2或-1表示未确定）
    /**
     * Scratch path reused for every slice arc in drawSliceLabels. It is created lazily there,
     * reset before each append, and dropped by reset().
     */
    private PathBuilder overlayArea;        // 覆盖区域图形

    // 构建饼块扇形路径
    private PathBuilder buildSliceArea(float cx, float cy, double startAngle, double extent) {

        // Builds the wall band of one slice. The lower arc, tiltOffset below, runs from startAngle
        // over extent, and the upper arc runs back the opposite way. append(..., true) and close()
        // join their ends with the two vertical edges. cx and cy are the top-left corner of the
        // ellipse's bounds, not its centre, and the ellipse is 2*chartType2 wide and 2*columnIndex
        // high. placeSliceEdges passes 0 and -180 for a slice that passes both horizontal ends.
        PathBuilder shape = new PathBuilder();
        ArcShape topArc = new ArcShape.ArcShapeImpl(cx, cy, 2 * this.chartType2, 2 * this.columnIndex, startAngle + extent, -extent, 0);
        ArcShape bottomArc = new ArcShape.ArcShapeImpl(cx, cy + this.tiltOffset, 2 * this.chartType2, 2 * this.columnIndex, startAngle, extent, 0);
        // Appending with the connect flag draws a straight segment from the end of the lower arc
        // to the start of the upper one, which forms one side edge of the band.
        shape.append(bottomArc, true);
        shape.append(topArc, true);
        shape.close();
        return shape;
    }

    // 计算饼块位置并关联对应的图形
    private void layoutSlices(double startAngle) {

        // Reads the series-wide value from placeBlock. A negative result means unset and becomes
        // 25 for subtypes 3 and 4, else 0. updateChartBounds applies the same rule, so minProtrude
        // below (sliceRadius) comes from this same value.
        int globalMax = this.context.placeBlock(this.isPrimaryDirection());
        if (globalMax < 0) {
            if (this.getChartSubType2() == 3 || this.getChartSubType2() == 4) {
                globalMax = 25;
            } else {
                globalMax = 0;
            }
        }
        // Every slice is pushed out by at least sliceRadius, and the ellipse is shrunk by scale so
        // that the largest offset still fits. With chartType2 100 and sliceRadius 20, maxProtrude
        // is 80 and scale is 0.8.
        int minProtrude = this.seriesData.sliceRadius;
        int maxProtrude = this.chartType2 - this.seriesData.sliceRadius;
        float scale = maxProtrude / (float) chartType2;
        // The chart-area origin and the model size give the frame that exploded slices must stay
        // inside, with a 3-pixel margin checked below.
        emo.chart.axis.ChartLayout bounds = this.context.getChartArea();
        int offsetX = bounds.getX();
        int offsetY = bounds.getY();
        int width = this.context.getModelWidth();
        int height = this.context.getModelHeight();
        // Reused for each slice's bounding-box test; only its bounds are read.
        ArcShape sliceShape = new ArcShape.ArcShapeImpl();

        for (int i = 0; i < this.seriesData.getPointCount(); ++i) {
            // percent is a fraction of the whole, so 0.25 sweeps 90 degrees. Angles are negated
            // because screen y grows downward: with startAngle 90 and a sweep of 90, midAngle is
            // -45 and the offset points up and to the right.
            double sweepAngle = this.seriesData.points[i].percent * 360.0;
            double midAngle = -startAngle + sweepAngle / 2.0;
            double midRad = midAngle * 3.141592653589793 / 180.0;
            // Per-point value keyed by (seriesIndex2 << 16) + i. -1 means the point has no value
            // of its own, so it takes the baseline offset. A positive value is taken relative to
            // globalMax as a percent of the scaled radius, and 0 stays as no offset. Example:
            // value 50, globalMax 25, chartType2 100, scale 0.8 and minProtrude 20 give
            // (25/100)*80 + 20 = 40.
            int actualProtrude = this.context.getStyleValue((this.seriesIndex2 << 16) + i, this.isPrimaryDirection());
            if (actualProtrude == -1) {
                actualProtrude = minProtrude;
            } else if (actualProtrude > 0) {
                actualProtrude = (int) ((actualProtrude * 1.0f - globalMax) / 100.0f * this.chartType2 * scale) + minProtrude;
            }

            double distanceH = Math.cos(midRad) * actualProtrude;
            // On a tilted pie the vertical component is foreshortened by sin(tiltAngle) to match
            // the flattened ellipse; at 30 degrees it is halved.
            double distanceV = this.tiltAngle == 0 ? actualProtrude * Math.sin(midRad) : actualProtrude * Math.sin(midRad) * Math.sin(Math.toRadians(this.tiltAngle));
            // The offset is added to the pie centre stored by updateChartBounds, which gives each
            // slice its own centre.
            this.seriesData.points[i].padX = (float) (distanceH + this.seriesData.padX);
            this.seriesData.points[i].padY = (float) (distanceV + this.seriesData.padY);
            // Only slices with a positive offset are checked against the frame.
            if (actualProtrude > 0) {
                // Bounds of the slice's scaled wedge at its new centre. bottom adds the scaled
                // wall thickness so that the tilted wall is kept in view too.
                sliceShape.setArc(this.seriesData.points[i].padX - this.chartType2 * scale, this.seriesData.points[i].padY - this.columnIndex * scale, this.chartType2 * scale * 2.0f, this.columnIndex * scale * 2.0f, startAngle, -sweepAngle, 2);
                Bounds sliceBounds = sliceShape.getBounds2D();
                double left = offsetX + sliceBounds.getX();
                double top = offsetY + sliceBounds.getY();
                double right = left + sliceBounds.getWidth();
                double bottom = sliceBounds.getHeight() + top + this.tiltOffset * scale;
                double outX = 0.0;
                double outY = 0.0;
                // Overflow past the 3-pixel margin. It is negative past the left or top edge,
                // positive past the right or bottom edge, and 0 when the slice is inside.
                if (left <= 3.0) {
                    outX = left - 3.0;
                } else if (right >= width - 3) {
                    outX = right - width + 3.0;
                }
                if (top <= 3.0) {
                    outY = top - 3.0;
                } else if (bottom >= height - 3) {
                    outY = bottom - height + 3.0;
                }
                // The slice is pulled back along the axis that overflows more, and the other
                // coordinate moves in proportion along the slice's radial direction, so it stays
                // on its mid-angle line. Example: outX 10 at midAngle 0 moves padX back by 10 and
                // leaves padY unchanged, since sin 0 is 0.
                if (Math.abs(outX) >= Math.abs(outY)) {
                    this.seriesData.points[i].padX = (float) (this.seriesData.points[i].padX - outX);
                    double ratio = outX / Math.cos(midRad) / (this.chartType2 * scale);
                    this.seriesData.points[i].padY = (float) (this.seriesData.points[i].padY - ratio * this.columnIndex * scale * Math.sin(midRad));
                } else {
                    this.seriesData.points[i].padY = (float) (this.seriesData.points[i].padY - outY);
                    double ratio = outY / Math.sin(midRad) / (this.columnIndex * scale);
                    this.seriesData.points[i].padX = (float) (this.seriesData.points[i].padX - ratio * this.chartType2 * scale * Math.cos(midRad));
                }
            }

            // The next slice starts where this one ends, so slices run clockwise on screen.
            startAngle -= sweepAngle;
        }

        // The radii and thickness are reduced only after all offsets are computed. Later geometry
        // in loadData and placeSliceEdges uses the reduced values. Example: scale 0.8 turns
        // chartType2 100 into 80.
        if (scale < 1.0f) {
            this.chartType2 = (int) (this.chartType2 * scale);
            this.columnIndex = (int) (this.columnIndex * scale);
            this.tiltOffset = (int) (this.tiltOffset * scale);
        }
    }

    // 确定饼块的边线
    private void placeSliceEdges(int sliceIndex, float startX, float startY, float endX, float endY, double startAngle, double extent) {

        // Picks the part of this slice's outer wall that faces the viewer and stores it in
        // control. It uses the rim points that loadData computed with y growing downward. A start
        // point at or above the centre line with an end point below it means the slice passes the
        // right end (indices[0]); the reverse means it passes the left end (indices[1]). originX
        // and originY turn the slice centre into the top-left corner that buildSliceArea expects.
        float centerX = this.seriesData.points[sliceIndex].padX;
        float centerY = this.seriesData.points[sliceIndex].padY;
        float originX = centerX - this.chartType2;
        float originY = centerY - this.columnIndex;
        // Slices of 180 degrees or more can pass both ends or wrap round the back.
        if (extent >= 180.0) {
            if (startY <= centerY) {
                // Both rim points are at or above the centre line with a sweep of 180 or more, so
                // the slice passes both ends and both indices name it.
                if (endY <= centerY) {
                    this.seriesData.indices[0] = sliceIndex;
                    this.seriesData.indices[1] = sliceIndex;
                    // Both rim points lie exactly on the centre line, as for a half or full pie.
                    // The piece depends on which side the start point is on, and control is also
                    // stored as axis.
                    if (startY == centerY && endY == centerY) {
                        if (startX >= endX) {
                            this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, 0.0, -180.0);
                        } else {
                            // A full 360-degree slice is not recorded as seriesData.selected.
                            if (Math.abs(extent) != 360.0) {
                                this.seriesData.selected = sliceIndex;
                            }
                            this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, 0.0, 180.0);
                        }
                        this.seriesData.axis = this.seriesData.points[sliceIndex].control;
                    } else {
                        this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, 0.0, -180.0);
                    }
                } else {
                    this.seriesData.indices[0] = sliceIndex;
                    // The end angle is brought into [-180, 180] and, if positive, moved below 0,
                    // so the arc runs from 0 down to the end. Example: startAngle 30 and extent 60
                    // give end -30 and an arc from 0 over -30.
                    double delta = Math.IEEEremainder(startAngle - extent, 360.0);
                    double startRad = delta > 0.0 ? delta - 360.0 : delta;
                    this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, 0.0, startRad);
                }
            } else if (startY >= centerY) {
                this.seriesData.indices[1] = sliceIndex;
                // The start angle is brought into [0, 360), and the front piece runs from 180 up
                // to the start. Example: startAngle 250 gives an arc from 180 over 70 degrees. A
                // piece of 90 degrees or more sets frontSide to 1.
                double delta = Math.IEEEremainder(startAngle, 360.0);
                if (delta < 0.0) {
                    delta += 360.0;
                }
                this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, 180.0, delta - 180.0);
                if (delta - 180.0 >= 90.0) {
                    this.frontSide = 1;
                }
                // If the end is also below the centre, the slice wraps round the back. A second
                // front piece, from 0 down to the end, is stored in axis, and the slice becomes
                // seriesData.selected. Example: startAngle 250 and extent 300 give delta2 50, an
                // arc from 0 over -50.
                if (endY > centerY) {
                    this.seriesData.indices[0] = sliceIndex;
                    double delta2 = extent - delta;
                    this.seriesData.selected = sliceIndex;
                    this.seriesData.axis = this.buildSliceArea(originX, originY, 0.0, -delta2);
                    if (delta2 >= 90.0) {
                        this.frontSide = 2;
                    }
                }
            }
        } else {
            // Under 180 degrees a slice can pass at most one end; these two branches mirror the
            // single-end cases above.
            if (startY <= centerY && endY > centerY) {
                this.seriesData.indices[0] = sliceIndex;
                this.seriesData.indices[0] = sliceIndex;
                double delta = Math.IEEEremainder(startAngle - extent, 360.0);
                double startRad = delta > 0.0 ? delta - 360.0 : delta;
                this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, 0.0, startRad);
            } else if (startY >= centerY && endY < centerY) {
                this.seriesData.indices[1] = sliceIndex;
                double delta = Math.IEEEremainder(startAngle, 360.0);
                double startRad = delta < 0.0 ? delta + 360.0 : delta;
                this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, 180.0, startRad - 180.0);
            } else {
                // No end is passed, so the wall is the slice's own arc, from startAngle over
                // -extent.
                this.seriesData.points[sliceIndex].control = this.buildSliceArea(originX, originY, startAngle, -extent);
            }
        }
    }

    // 绘制饼块的填充和边框
    private void drawSliceSegment(Graphics g, int segIdx, int sliceRule, int borderRule, Shape2 path, int baseRule, int fillMode, boolean isSolid, Paint2 basePaint, SheetData2 sheetData, int baseColor, int baseBorderRule, float lineWidth, int lineType, Color lineColor, int lineColorNum, boolean showLineFlag, int previewFlag, float scaleX, float scaleY, int segCount, int curveType, int isDrawing) {

        // Fills and then strokes one shape of slice segIdx after scaling it. sliceRule -1 uses the
        // default fill. A sliceRule equal to baseRule reuses the series paint and colour,
        // refitting a non-Color paint to this shape when the series fill mode allows it. Any other
        // rule passes -1 and null, so drawPieSliceStyled takes the slice's own settings.
        // borderRule follows the same three cases with the series line settings.
        Graphics2D g2 = (Graphics2D) g;
        AffineTransform tx = GeometryUtil.createTransform();
        tx.setToScale(scaleX, scaleY);
        Shape2 scaled = tx.createTransformedShape(path);
        tx.setToScale(-scaleX, -scaleY);
        if (sliceRule == -1) {
            ColorUtil.drawPieSlice(segIdx, g, scaled, 2, -1, 0, previewFlag, segCount, curveType, isDrawing, this.tiltAngle != 0, showLineFlag);
        } else {
            Paint2 effectivePaint;
            int effectiveColor = baseColor;
            if (sliceRule == baseRule) {
                effectivePaint = basePaint;
                if (sliceRule != -1 && fillMode != Integer.MAX_VALUE && fillMode != -1 && isSolid && !(basePaint instanceof Color)) {
                    // The fill kit receives 0 instead of previewFlag when previewFlag equals
                    // LinkRangeDrawer.previewFlag. The same mapping is used wherever paints are
                    // fetched in this class.
                    effectivePaint = ShapeFillKit.updateFillPaint(sheetData, 268435479, baseRule, fillMode, basePaint, scaled, previewFlag == LinkRangeDrawer.previewFlag ? 0 : previewFlag);
                }
            } else {
                effectiveColor = -1;
                effectivePaint = null;
            }
            ColorUtil.drawPieSliceStyled(this.context.editHelper, segIdx, sliceRule, g, scaled, 2, -1, 0, effectiveColor, effectivePaint, sheetData, showLineFlag, previewFlag, this.tiltAngle != 0, segCount, curveType, isDrawing);
        }
        // With no border rule the default border is drawn, except when the chart option value
        // isDrawing is 1.
        if (borderRule == -1) {
            if (isDrawing != 1) {
                tx.setToScale(scaleX, scaleY);
                Shape2 scaledOutline = tx.createTransformedShape(path);
                tx.setToScale(-scaleX, -scaleY);
                ColorUtil.drawPieBorder(g, scaledOutline, scaleX, previewFlag);
            }
        } else {
            Color borderColor;
            if (borderRule == baseBorderRule) {
                borderColor = lineColor;
            } else {
                // A slice with its own border rule reads only its own colour number. The width and
                // type of -1 and the null colour leave the rest to drawPieBorderStyled.
                lineColorNum = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, borderRule, -155);
                lineType = -1;
                lineWidth = -1.0f;
                borderColor = null;
            }
            // When isDrawing is 1, a border whose colour number is 0 is skipped.
            if (isDrawing != 1 || lineColorNum != 0) {
                tx.setToScale(scaleX, scaleY);
                Shape2 scaledLine = tx.createTransformedShape(path);
                tx.setToScale(-scaleX, -scaleY);
                ColorUtil.drawPieBorderStyled(this.context.editHelper, borderRule, g, scaledLine, lineWidth, lineType, borderColor, lineColorNum, showLineFlag, previewFlag, scaleX);
            }
        }
    }

    // 绘制平面饼块，或绘制饼块的选中轮廓
    private void drawSliceLabels(Graphics g, boolean drawSlices, boolean outlineStyle, int previewState, float scaleX, float scaleY) {

        // The series-level fill and line settings are read once and shared by every slice without
        // a rule of its own. The loops below only look up per-point rules keyed by (seriesIndex2
        // << 16) + i.
        int rowAttrId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 66);
        SheetData2 sheetData = this.context.editHelper.getParent().getEditor();
        Paint2 basicPaint = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, rowAttrId, null, null, previewState == LinkRangeDrawer.previewFlag ? 0 : previewState, -1, -1);
        int fillMode = ShapeFillKit.getFillMode(sheetData, 268435479, rowAttrId);
        boolean isSolid = ShapeFillKit.isFillSolid(sheetData, 268435479, rowAttrId);
        int attrId2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 72);
        int basicColor = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435479, rowAttrId, -210);
        float basicLineWidth = ColorUtil.getLineWidth(this.context.editHelper, -1, attrId2);
        int basicLineStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrId2, -154);
        int basicColorNum = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrId2, -155);
        Color basicLineColor = ColorUtil.getLineColor(this.context.editHelper, -1, attrId2, basicColorNum);
        ArcShape sliceShape = new ArcShape.ArcShapeImpl();
        if (this.overlayArea == null) {
            this.overlayArea = new PathBuilder();
        }
        // drawSlices true paints each slice's majorTicks arc with fill and border. false paints
        // only shadows, which drawSeries does first on a flat pie so that the slices drawn
        // afterwards cover them.
        if (drawSlices) {
            Graphics2D g2 = (Graphics2D) g;
            int isDrawing = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);
            int lineStyle = CellAttrUtil.getOptionIndex(this.context.editHelper, this.context.chartIndex);
            int slicesCount = this.seriesData.getPointCount();
            int segCount = slicesCount - 1;
            for (int i = 0; i < slicesCount; ++i) {
                // On a tilted pie, slices whose percent is exactly 0 are skipped.
                if (this.tiltAngle != 0) {
                    if (this.seriesData.points[i].percent == 0.0) {
                        continue;
                    }
                }
                // A slice without its own fill rule falls back to the series rule, so sliceRule ==
                // rowAttrId later means the series paint is used.
                int sliceRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 68);
                if (sliceRule == -1) {
                    sliceRule = rowAttrId;
                }

                int attrId22 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 74);
                if (attrId22 == -1) {
                    attrId22 = attrId2;
                }

                ArcShape arc = this.seriesData.points[i].majorTicks;
                // The arc is scaled into device space. drawSeries passes scaleX for both scale
                // arguments.
                sliceShape.setArc(arc.getX() * scaleX, arc.getY() * scaleX, scaleX * arc.getWidth(), scaleX * arc.getHeight(), arc.getStartAngle(), arc.getAngleExtent(), 2);
                this.overlayArea.reset();
                this.overlayArea.append(sliceShape, true);
                int lineColor;
                Paint2 sliceBasePaint;
                if (sliceRule == rowAttrId) {
                    if (sliceRule != -1 && fillMode != Integer.MAX_VALUE && fillMode != -1 && isSolid && !(basicPaint instanceof Color)) {
                        sliceBasePaint = ShapeFillKit.updateFillPaint(sheetData, 268435479, rowAttrId, fillMode, basicPaint, this.overlayArea, previewState == LinkRangeDrawer.previewFlag ? 0 : previewState);
                    } else {
                        sliceBasePaint = basicPaint;
                    }
                    lineColor = basicColor;
                } else {
                    sliceBasePaint = null;
                    lineColor = -1;
                }
                if (sliceRule == -1) {
                    ColorUtil.drawPieSlice(i, g, this.overlayArea, 0, -1, 0, previewState, segCount, lineStyle, isDrawing, this.tiltAngle != 0, outlineStyle);
                } else {
                    ColorUtil.drawPieSliceStyled(this.context.editHelper, i, sliceRule, g, this.overlayArea, 0, -1, 0, lineColor, sliceBasePaint, sheetData, outlineStyle, previewState, this.tiltAngle != 0, segCount, lineStyle, isDrawing);
                }
                // With no border rule at all, the default border is drawn unless isDrawing is 1,
                // and the loop moves on to the next slice.
                if (attrId22 == -1) {
                    if (isDrawing == 1) {
                        continue;
                    }
                    sliceShape.setArc(arc.getX() * scaleX, arc.getY() * scaleY, arc.getWidth() * scaleX, arc.getHeight() * scaleY, arc.getStartAngle(), arc.getAngleExtent(), 2);
                    this.overlayArea.reset();
                    this.overlayArea.append(sliceShape, true);
                    ColorUtil.drawPieBorder(g, this.overlayArea, scaleX, previewState);
                    continue;
                }

                Color lineColorRef;
                int lineColorAttrId;
                int lineColorNum;
                float lineWidth;
                // A border rule shared with the series reuses the values read before the loop. A
                // slice's own rule reads only its colour number and leaves the rest unset (-1 or
                // null).
                if (attrId22 == attrId2) {
                    lineColorRef = basicLineColor;
                    lineColorAttrId = basicColorNum;
                    lineColorNum = basicLineStyle;
                    lineWidth = basicLineWidth;
                } else {
                    lineColorAttrId = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrId22, -155);
                    lineColorRef = null;
                    lineColorNum = -1;
                    lineWidth = -1.0f;
                }
                if (isDrawing == 1 && lineColorAttrId == 0) {
                    continue;
                }
                sliceShape.setArc(arc.getX() * scaleX, arc.getY() * scaleY, arc.getWidth() * scaleX, arc.getHeight() * scaleY, arc.getStartAngle(), arc.getAngleExtent(), 2);
                this.overlayArea.reset();
                this.overlayArea.append(sliceShape, true);
                ColorUtil.drawPieBorderStyled(this.context.editHelper, attrId22, g, this.overlayArea, lineWidth, lineColorNum, lineColorRef, lineColorAttrId, outlineStyle, previewState, scaleX);
            }
        } else {
            // Shadow flag: the per-point value overrides the series value unless it is -1, and
            // only a value of 1 turns a shadow on.
            boolean flag = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, -182) == 1;
            Graphics2D g2 = (Graphics2D) g;
            // The shadow offset scales with zoom but never drops below 1. Example: scaleX 0.25
            // gives 0, which is raised to 1.
            int lineStyle = (int) (3 * scaleX);
            if (lineStyle < 1) {
                lineStyle = 1;
            }

            for (int i = 0; i < this.seriesData.getPointCount(); ++i) {
                int pointAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, -178);
                boolean pointFlag = pointAttr == -1 ? flag : pointAttr == 1;
                if (pointFlag) {
                    ArcShape arc = this.seriesData.points[i].majorTicks;
                    sliceShape.setArc(arc.getX() * scaleX, arc.getY() * scaleY, arc.getWidth() * scaleX, arc.getHeight() * scaleY, arc.getStartAngle(), arc.getAngleExtent(), 2);
                    this.overlayArea.reset();
                    this.overlayArea.append(sliceShape, true);
                    ColorUtil.drawShadow(g2, this.overlayArea, 2, lineStyle, previewState);
                }
            }
        }
    }

    // 计算角度
    private double getEdgeDistance(double angle) {

        // Returns how many degrees an angle lies from 90, the top of the ellipse. The remainder is
        // moved into (-90, 270] and then measured against 90. Examples: 90 gives 0, 0 gives 90,
        // 300 becomes -60 and gives 150, and 270 gives 180. loadData treats values of 90 or more
        // as rim points at or below the horizontal centre line.
        angle = Math.IEEEremainder(angle, 360.0);
        if (angle >= 270.0) {
            angle -= 360.0;
        } else if (angle <= -90.0) {
            angle += 360.0;
        }

        return angle > 90.0 ? angle - 90.0 : 90.0 - angle;
    }

    // 绘制三维饼块的外侧曲面及边线
    private void drawSliceShapes(Graphics g, boolean outlineStyle, int previewFlag, float scaleX, float scaleY) {

        // Paints the walls of the tilted pie. Each enabled slice gets its control wall piece, then
        // its second piece from axis if it is seriesData.selected, then its vertical start edge
        // style2. Fill and border rules fall back to the series rules, as in drawSliceLabels.
        int rowAttrId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 66);
        SheetData2 sheetData = this.context.editHelper.getParent().getEditor();

        Paint2 rowBasePaint = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, rowAttrId, null, null, previewFlag == LinkRangeDrawer.previewFlag ? 0 : previewFlag, -1, -1);

        int fillMode = ShapeFillKit.getFillMode(sheetData, 268435479, rowAttrId);
        boolean isSolid = ShapeFillKit.isFillSolid(sheetData, 268435479, rowAttrId);
        int attrId2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 72);
        int basicColor = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435479, rowAttrId, -210);
        float basicLineWidth = ColorUtil.getLineWidth(this.context.editHelper, -1, attrId2);
        int basicLineType = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrId2, -154);
        int basicColorNum = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrId2, -155);
        Color basicLineColor = ColorUtil.getLineColor(this.context.editHelper, -1, attrId2, basicColorNum);

        float lineWidth = 1.0f;
        int lineType = 1;
        // Painting starts at the slice that passes the left end (indices[1], or 0 if no slice
        // does) and runs to the last slice. The second loop then wraps round to the slices before
        // it.
        int sliceStart = this.seriesData.indices[1];
        if (sliceStart == -1) {
            sliceStart = 0;
        }

        AffineTransform tx = GeometryUtil.createTransform();
        LineShape line = new LineShape.LineShapeImpl();
        Graphics2D g2 = (Graphics2D) g;
        int isDrawing = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);
        int curveVal = CellAttrUtil.getOptionIndex(this.context.editHelper, this.context.chartIndex);

        int slicesCount = this.seriesData.getPointCount();
        int segCount = slicesCount - 1;
        // Line settings carry over between iterations. They are refreshed for every slice that has
        // a border rule, and the default-border branch does not read them.
        Color lineColorRef = null;
        int lineColor = 0;
        // 线宽缩放补偿，当前未启用
        boolean scaleFlag = false;

        for (int i = sliceStart; i < slicesCount; ++i) {
            if (this.tiltAngle != 0) {
                if (this.seriesData.points[i].percent == 0.0) {
                    continue;
                }
            }
            // loadData set enabled2 for slices whose start edge is at or below the centre line or
            // that pass an end. Walls of other slices are not painted.
            if (!this.seriesData.points[i].enabled2) {
                continue;
            }
            int sliceRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 68);
            int sliceRuleActual = sliceRule == -1 ? rowAttrId : sliceRule;
            int lineStyleId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 74);
            int lineStyleIdActual = lineStyleId == -1 ? attrId2 : lineStyleId;
            if (lineStyleIdActual != -1) {
                if (lineStyleIdActual == attrId2) {
                    lineColorRef = basicLineColor;
                    lineColor = basicColorNum;
                    lineType = basicLineType;
                    lineWidth = basicLineWidth;
                } else {
                    lineColor = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, lineStyleIdActual, -155);
                    lineType = -1;
                    lineWidth = -1.0f;
                    lineColorRef = null;
                }
            }

            float scaleXFactor = scaleX;
            float scaleYFactor;
            // The wall piece is scaled by scaleX on both axes. The strokes below use scaleX and
            // scaleY, which drawSeries passes as equal values.
            tx.setToScale(scaleX, scaleX);
            Shape2 sliceShapeScaled = tx.createTransformedShape(this.seriesData.points[i].control);
            tx.setToScale(-scaleX, -scaleX);

            if (sliceRuleActual == -1) {
                ColorUtil.drawPieSlice(i, g, sliceShapeScaled, 2, -1, 0, previewFlag, segCount, curveVal, isDrawing, this.tiltAngle != 0, outlineStyle);
            } else {
                int fillColor;
                Paint2 sliceBasePaint;
                if (sliceRuleActual == rowAttrId) {
                    if (sliceRuleActual != -1 && fillMode != Integer.MAX_VALUE && fillMode != -1 && isSolid && !(rowBasePaint instanceof Color)) {
                        sliceBasePaint = ShapeFillKit.updateFillPaint(sheetData, 268435479, rowAttrId, fillMode, rowBasePaint, sliceShapeScaled, previewFlag == LinkRangeDrawer.previewFlag ? 0 : previewFlag);
                    } else {
                        sliceBasePaint = rowBasePaint;
                    }
                    fillColor = basicColor;
                } else {
                    sliceBasePaint = null;
                    fillColor = -1;
                }
                ColorUtil.drawPieSliceStyled(this.context.editHelper, i, sliceRuleActual, g, sliceShapeScaled, 2, -1, 0, fillColor, sliceBasePaint, sheetData, outlineStyle, previewFlag, this.tiltAngle != 0, segCount, curveVal, isDrawing);
            }

            if (lineStyleIdActual == -1) {
                if (isDrawing != 1) {
                    tx.setToScale(scaleX, scaleY);
                    Shape2 strokeShape = tx.createTransformedShape(this.seriesData.points[i].control);
                    tx.setToScale(-scaleX, -scaleY);
                    ColorUtil.drawPieBorder(g, strokeShape, scaleX, previewFlag);
                    scaleYFactor = scaleX;
                } else {
                    scaleYFactor = scaleX;
                }
            } else if (isDrawing != 1 || lineColor != 0) {
                if (scaleFlag) {
                    g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                    scaleXFactor = scaleX * 1.0f;
                    scaleYFactor = scaleY * 1.0f;
                } else {
                    scaleYFactor = scaleY;
                    scaleXFactor = scaleX;
                }
                tx.setToScale(scaleXFactor, scaleYFactor);
                Shape2 strokeShape = tx.createTransformedShape(this.seriesData.points[i].control);
                tx.setToScale(-scaleXFactor, -scaleYFactor);
                ColorUtil.drawPieBorderStyled(this.context.editHelper, lineStyleIdActual, g, strokeShape, lineWidth, lineType, lineColorRef, lineColor, outlineStyle, previewFlag, scaleXFactor);
                if (scaleFlag) {
                    g2.scale(1.0f, 1.0f);
                }
            } else {
                scaleYFactor = scaleX;
            }

            if (this.seriesData.selected == i) {
                tx.setToScale(scaleXFactor, scaleYFactor);
                Shape2 overlayScaled = tx.createTransformedShape(this.seriesData.axis);
                tx.setToScale(-scaleXFactor, -scaleYFactor);
                if (sliceRuleActual == -1) {
                    ColorUtil.drawPieSlice(i, g, overlayScaled, 2, -1, 0, previewFlag, segCount, curveVal, isDrawing, this.tiltAngle != 0, outlineStyle);
                } else {
                    int fillColor;
                    Paint2 sliceBasePaint;
                    if (sliceRuleActual == rowAttrId) {
                        if (sliceRuleActual != -1 && fillMode != Integer.MAX_VALUE && fillMode != -1 && isSolid && !(rowBasePaint instanceof Color)) {
                            sliceBasePaint = ShapeFillKit.updateFillPaint(sheetData, 268435479, rowAttrId, fillMode, rowBasePaint, overlayScaled, previewFlag == LinkRangeDrawer.previewFlag ? 0 : previewFlag);
                        } else {
                            sliceBasePaint = rowBasePaint;
                        }
                        fillColor = basicColor;
                    } else {
                        sliceBasePaint = null;
                        fillColor = -1;
                    }
                    ColorUtil.drawPieSliceStyled(this.context.editHelper, i, sliceRuleActual, g, overlayScaled, 2, -1, 0, fillColor, sliceBasePaint, sheetData, outlineStyle, previewFlag, this.tiltAngle != 0, segCount, curveVal, isDrawing);
                }

                if (lineStyleIdActual == -1) {
                    if (isDrawing != 1) {
                        tx.setToScale(scaleX, scaleY);
                        Shape2 overlayOutline = tx.createTransformedShape(this.seriesData.axis);
                        tx.setToScale(-scaleX, -scaleY);
                        ColorUtil.drawPieBorder(g, overlayOutline, scaleX, previewFlag);
                    }
                } else if (isDrawing != 1 || lineColor != 0) {
                    float xStrokeScale;
                    float yStrokeScale;
                    if (scaleFlag) {
                        g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                        xStrokeScale = scaleX * 1.0f;
                        yStrokeScale = scaleY * 1.0f;
                    } else {
                        yStrokeScale = scaleY;
                        xStrokeScale = scaleX;
                    }
                    tx.setToScale(xStrokeScale, yStrokeScale);
                    Shape2 overlayOutline = tx.createTransformedShape(this.seriesData.axis);
                    tx.setToScale(-xStrokeScale, -yStrokeScale);
                    ColorUtil.drawPieBorderStyled(this.context.editHelper, lineStyleIdActual, g, overlayOutline, lineWidth, lineType, lineColorRef, lineColor, outlineStyle, previewFlag, xStrokeScale);
                    if (scaleFlag) {
                        g2.scale(1.0f, 1.0f);
                    }
                }
            }

            // Every slice except indices[0] gets its start edge drawn. The outer edge at the right
            // end is drawn by drawSeries from textures[0].
            if (i != this.seriesData.indices[0]) {
                if (lineStyleIdActual == -1) {
                    if (isDrawing != 1) {
                        LineShape edge = this.seriesData.points[i].style2;
                        line.setLine(edge.getX1() * scaleX, edge.getY1() * scaleY, edge.getX2() * scaleX, edge.getY2() * scaleY);
                        ColorUtil.drawPieBorder(g, line, scaleX, previewFlag);
                    }
                } else if (isDrawing != 1 || lineColor != 0) {
                    float xStrokeScale;
                    float yStrokeScale;
                    if (scaleFlag) {
                        g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                        xStrokeScale = scaleX * 1.0f;
                        yStrokeScale = scaleY * 1.0f;
                    } else {
                        yStrokeScale = scaleY;
                        xStrokeScale = scaleX;
                    }
                    LineShape edge = this.seriesData.points[i].style2;
                    line.setLine(edge.getX1() * xStrokeScale, edge.getY1() * yStrokeScale, edge.getX2() * xStrokeScale, edge.getY2() * yStrokeScale);
                    ColorUtil.drawPieBorderStyled(this.context.editHelper, lineStyleIdActual, g, line, lineWidth, lineType, lineColorRef, lineColor, outlineStyle, previewFlag, xStrokeScale);
                    if (scaleFlag) {
                        g2.scale(1.0f, 1.0f);
                    }
                }
            }
        }

        // The same painting steps run for the slices before sliceStart, so each slice is visited
        // once.
        for (int i = 0; i < sliceStart; ++i) {
            if (this.tiltAngle != 0) {
                if (this.seriesData.points[i].percent == 0.0) {
                    continue;
                }
            }
            if (!this.seriesData.points[i].enabled2) {
                continue;
            }
            int sliceRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 68);
            int sliceRuleActual = sliceRule == -1 ? rowAttrId : sliceRule;
            int lineStyleId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 74);
            int lineStyleIdActual = lineStyleId == -1 ? attrId2 : lineStyleId;
            if (lineStyleIdActual != -1) {
                if (lineStyleIdActual == attrId2) {
                    lineColorRef = basicLineColor;
                    lineColor = basicColorNum;
                    lineType = basicLineType;
                    lineWidth = basicLineWidth;
                } else {
                    lineColor = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, lineStyleIdActual, -155);
                    lineType = -1;
                    lineWidth = -1.0f;
                    lineColorRef = null;
                }
            }

            float scaleYFactor = scaleY;
            float scaleXFactor = scaleX;
            tx.setToScale(scaleX, scaleY);
            Shape2 sliceShapeScaled = tx.createTransformedShape(this.seriesData.points[i].control);
            tx.setToScale(-scaleX, -scaleY);

            if (sliceRuleActual == -1) {
                ColorUtil.drawPieSlice(i, g, sliceShapeScaled, 2, -1, 0, previewFlag, segCount, curveVal, isDrawing, this.tiltAngle != 0, outlineStyle);
            } else {
                int fillColor;
                Paint2 sliceBasePaint;
                if (sliceRuleActual == rowAttrId) {
                    if (sliceRuleActual != -1 && fillMode != Integer.MAX_VALUE && fillMode != -1 && isSolid && !(rowBasePaint instanceof Color)) {
                        sliceBasePaint = ShapeFillKit.updateFillPaint(sheetData, 268435479, rowAttrId, fillMode, rowBasePaint, sliceShapeScaled, previewFlag == LinkRangeDrawer.previewFlag ? 0 : previewFlag);
                    } else {
                        sliceBasePaint = rowBasePaint;
                    }
                    fillColor = basicColor;
                } else {
                    sliceBasePaint = null;
                    fillColor = -1;
                }
                ColorUtil.drawPieSliceStyled(this.context.editHelper, i, sliceRuleActual, g, sliceShapeScaled, 2, -1, 0, fillColor, sliceBasePaint, sheetData, outlineStyle, previewFlag, this.tiltAngle != 0, segCount, curveVal, isDrawing);
            }

            if (lineStyleIdActual == -1) {
                if (isDrawing != 1) {
                    tx.setToScale(scaleX, scaleY);
                    Shape2 strokeShape = tx.createTransformedShape(this.seriesData.points[i].control);
                    tx.setToScale(-scaleX, -scaleY);
                    ColorUtil.drawPieBorder(g, strokeShape, scaleX, previewFlag);
                }
            } else if (isDrawing != 1 || lineColor != 0) {
                if (scaleFlag) {
                    g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                    scaleXFactor = scaleX * 1.0f;
                    scaleYFactor = scaleY * 1.0f;
                } else {
                    scaleYFactor = scaleY;
                    scaleXFactor = scaleX;
                }
                tx.setToScale(scaleXFactor, scaleYFactor);
                Shape2 strokeShape = tx.createTransformedShape(this.seriesData.points[i].control);
                tx.setToScale(-scaleXFactor, -scaleYFactor);
                ColorUtil.drawPieBorderStyled(this.context.editHelper, lineStyleIdActual, g, strokeShape, lineWidth, lineType, lineColorRef, lineColor, outlineStyle, previewFlag, scaleXFactor);
                if (scaleFlag) {
                    g2.scale(1.0f, 1.0f);
                }
            }

            if (this.seriesData.selected == i) {
                tx.setToScale(scaleXFactor, scaleYFactor);
                Shape2 overlayScaled = tx.createTransformedShape(this.seriesData.axis);
                tx.setToScale(-scaleXFactor, -scaleYFactor);
                if (sliceRuleActual == -1) {
                    ColorUtil.drawPieSlice(i, g, overlayScaled, 2, -1, 0, previewFlag, segCount, curveVal, isDrawing, this.tiltAngle != 0, outlineStyle);
                } else {
                    int fillColor;
                    Paint2 sliceBasePaint;
                    if (sliceRuleActual == rowAttrId) {
                        if (sliceRuleActual != -1 && fillMode != Integer.MAX_VALUE && fillMode != -1 && isSolid && !(rowBasePaint instanceof Color)) {
                            sliceBasePaint = ShapeFillKit.updateFillPaint(sheetData, 268435479, rowAttrId, fillMode, rowBasePaint, overlayScaled, previewFlag == LinkRangeDrawer.previewFlag ? 0 : previewFlag);
                        } else {
                            sliceBasePaint = rowBasePaint;
                        }
                        fillColor = basicColor;
                    } else {
                        sliceBasePaint = null;
                        fillColor = -1;
                    }
                    ColorUtil.drawPieSliceStyled(this.context.editHelper, i, sliceRuleActual, g, overlayScaled, 2, -1, 0, fillColor, sliceBasePaint, sheetData, outlineStyle, previewFlag, this.tiltAngle != 0, segCount, curveVal, isDrawing);
                }

                if (lineStyleIdActual == -1) {
                    if (isDrawing != 1) {
                        tx.setToScale(scaleX, scaleY);
                        Shape2 overlayOutline = tx.createTransformedShape(this.seriesData.axis);
                        tx.setToScale(-scaleX, -scaleY);
                        ColorUtil.drawPieBorder(g, overlayOutline, scaleX, previewFlag);
                    }
                } else if (isDrawing != 1 || lineColor != 0) {
                    float xStrokeScale;
                    float yStrokeScale;
                    if (scaleFlag) {
                        g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                        xStrokeScale = scaleX * 1.0f;
                        yStrokeScale = scaleY * 1.0f;
                    } else {
                        yStrokeScale = scaleY;
                        xStrokeScale = scaleX;
                    }
                    tx.setToScale(xStrokeScale, yStrokeScale);
                    Shape2 overlayOutline = tx.createTransformedShape(this.seriesData.axis);
                    tx.setToScale(-xStrokeScale, -yStrokeScale);
                    ColorUtil.drawPieBorderStyled(this.context.editHelper, lineStyleIdActual, g, overlayOutline, lineWidth, lineType, lineColorRef, lineColor, outlineStyle, previewFlag, xStrokeScale);
                    if (scaleFlag) {
                        g2.scale(1.0f, 1.0f);
                    }
                }
            }

            if (i != this.seriesData.indices[0]) {
                if (lineStyleIdActual == -1) {
                    if (isDrawing != 1) {
                        LineShape edge = this.seriesData.points[i].style2;
                        line.setLine(edge.getX1() * scaleX, edge.getY1() * scaleY, edge.getX2() * scaleX, edge.getY2() * scaleY);
                        ColorUtil.drawPieBorder(g, line, scaleX, previewFlag);
                    }
                } else if (isDrawing != 1 || lineColor != 0) {
                    float xStrokeScale;
                    float yStrokeScale;
                    if (scaleFlag) {
                        g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                        xStrokeScale = scaleX * 1.0f;
                        yStrokeScale = scaleY * 1.0f;
                    } else {
                        yStrokeScale = scaleY;
                        xStrokeScale = scaleX;
                    }
                    LineShape edge = this.seriesData.points[i].style2;
                    line.setLine(edge.getX1() * xStrokeScale, edge.getY1() * yStrokeScale, edge.getX2() * xStrokeScale, edge.getY2() * yStrokeScale);
                    ColorUtil.drawPieBorderStyled(this.context.editHelper, lineStyleIdActual, g, line, lineWidth, lineType, lineColorRef, lineColor, outlineStyle, previewFlag, xStrokeScale);
                    if (scaleFlag) {
                        g2.scale(1.0f, 1.0f);
                    }
                }
            }
        }
    }

    // 按深度顺序绘制三维饼块的两个截面
    private void drawSliceOverlays(Graphics g, boolean outlineStyle, int previewFlag, float scaleX, float scaleY) {

        // Paints the two radial cut faces, start and end, of each slice. labels has two
        // entries per slice: index i for the start face and pointCount + i for the end face. Both
        // drawn flags of a slice are set together, so its faces are painted once, at the position
        // of its first entry in the sorted order.
        boolean[] drawn = new boolean[this.seriesData.labels.length];
        int sortedCount = this.seriesData.labels.length;

        for (int i = 0; i < sortedCount; ++i) {
            drawn[i] = false;
        }

        // The series fill and line settings are read once and passed to drawSliceSegment for every
        // face.
        int rowAttrId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 66);
        SheetData2 sheetData = this.context.editHelper.getParent().getEditor();

        Paint2 rowBasePaint = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, rowAttrId, null, null, previewFlag == LinkRangeDrawer.previewFlag ? 0 : previewFlag, -1, -1);
        int fillMode = ShapeFillKit.getFillMode(sheetData, 268435479, rowAttrId);
        boolean isSolid = ShapeFillKit.isFillSolid(sheetData, 268435479, rowAttrId);
        int attrId2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 72);
        int styleId2 = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435479, rowAttrId, -210);
        float lineWidth = ColorUtil.getLineWidth(this.context.editHelper, -1, attrId2);
        int lineType = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrId2, -154);
        int lineColors = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, attrId2, -155);
        Color sliceColor = ColorUtil.getLineColor(this.context.editHelper, -1, attrId2, lineColors);
        // Bit 0 of this series value is the default for isExploded. A slice with its own fill rule
        // reads the same bit from that rule instead.
        boolean isExploded = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 66, -211), 0);
        int isDrawing = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);
        int curveVal = CellAttrUtil.getOptionIndex(this.context.editHelper, this.context.chartIndex);

        int segCount = this.seriesData.getPointCount() - 1;
        // The wrapping slice (seriesData.selected) is painted apart from the sorted loop. Its two
        // cut faces and one wall piece are painted here, and the other wall piece after the loop,
        // chosen by frontSide. With frontSide -1 only its cut faces are drawn here.
        if (this.seriesData.selected != -1) {
            int sliceRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.selected, 68);
            if (sliceRule == -1) {
                sliceRule = rowAttrId;
            }
            int borderRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.selected, 74);
            if (borderRule == -1) {
                borderRule = attrId2;
            }
            this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.points[this.seriesData.selected].start, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
            this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.points[this.seriesData.selected].end, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
            if (this.frontSide == 0) {
                this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.points[this.seriesData.selected].control, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
                this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.axis, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
            } else if (this.frontSide == 1) {
                this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.axis, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
            } else if (this.frontSide == 2) {
                this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.points[this.seriesData.selected].control, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
            }
        }
        // Entries are visited in the order loadData sorted them, and end-face entries are mapped
        // back to their slice index.
        for (int order = 0; order < sortedCount; ++order) {
            int sliceIndex = this.seriesData.labels[order].index;
            if (sliceIndex >= this.seriesData.getPointCount()) {
                sliceIndex -= this.seriesData.getPointCount();
            }

            if (this.seriesData.selected != sliceIndex && !drawn[sliceIndex]) {
                drawn[sliceIndex] = true;
                drawn[this.seriesData.getPointCount() + sliceIndex] = true;
                int sliceRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + sliceIndex, 68);
                boolean sliceExploded = isExploded;
                if (sliceRule != -1) {
                    sliceExploded = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + sliceIndex, 68, -211), 0);
                }

                if (sliceRule == -1) {
                    sliceRule = rowAttrId;
                }
                int lineTypeId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + sliceIndex, 74);
                if (lineTypeId == -1) {
                    lineTypeId = attrId2;
                }
                // The start angle is brought into [0, 360). Outside 90 up to but not including 270
                // the start face is painted first, then the end face; example: -30 becomes 330 and
                // takes that order. Inside that range the order is reversed.
                double sliceAngle = Math.IEEEremainder(this.seriesData.points[sliceIndex].startAngle, 360.0);
                if (sliceAngle < 0.0) {
                    sliceAngle += 360.0;
                }

                if (sliceAngle >= 90.0 && sliceAngle < 270.0) {
                    this.drawSliceSegment(g, sliceIndex, sliceRule, lineTypeId, this.seriesData.points[sliceIndex].end, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
                    this.drawSliceSegment(g, sliceIndex, sliceRule, lineTypeId, this.seriesData.points[sliceIndex].start, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
                } else {
                    this.drawSliceSegment(g, sliceIndex, sliceRule, lineTypeId, this.seriesData.points[sliceIndex].start, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
                    this.drawSliceSegment(g, sliceIndex, sliceRule, lineTypeId, this.seriesData.points[sliceIndex].end, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
                }

                // When the slice's bit 0 is clear, the start face is painted once more, over the
                // end face.
                if (!sliceExploded) {
                    this.drawSliceSegment(g, sliceIndex, sliceRule, lineTypeId, this.seriesData.points[sliceIndex].start, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
                }
            }
        }

        // The second wall piece of the wrapping slice is painted after all sorted faces, so it
        // lies on top of them.
        if (this.seriesData.selected != -1) {
            int sliceRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.selected, 68);
            if (sliceRule == -1) {
                sliceRule = rowAttrId;
            }
            int borderRule = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.selected, 74);
            if (borderRule == -1) {
                borderRule = attrId2;
            }
            if (this.frontSide == 1) {
                this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.points[this.seriesData.selected].control, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
            } else if (this.frontSide == 2) {
                this.drawSliceSegment(g, this.seriesData.selected, sliceRule, borderRule, this.seriesData.axis, rowAttrId, fillMode, isSolid, rowBasePaint, sheetData, styleId2, attrId2, lineWidth, lineType, sliceColor, lineColors, outlineStyle, previewFlag, scaleX, scaleY, segCount, curveVal, isDrawing);
            }
        }

    }

    // 计算饼图半径、厚度和中心位置
    private void updateChartBounds() {

        // Minimum size, in pixels, that either radius may have at the end.
        int shift = 3;
        Rectangle bounds = this.context.getChartArea().getPlotBounds();
        // Sizing starts from the smaller side of the plot box, and a flat pie is a circle of half
        // that size.
        this.tiltOffset = 0;
        int width = bounds.width - 1;
        int height = bounds.height - 1;
        int radius = width <= height ? width : height;

        if (this.tiltAngle == 0) {
            this.chartType2 = radius / 2;
            this.columnIndex = radius / 2;
        }
        else {
            // 倾角不为0
            int value = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -100);
            // An attribute value of -1 means 100 percent.
            if (value == -1) {
                value = 100;
            }
            double factor = value * 0.01;
            // Thickness and radii for a tilted pie, worked for a 201 by 201 box at 15 degrees with
            // factor 1. radius is 200, and tan 15 of about 0.268 gives tiltOffset 200/3.14 = 63.
            // That gives columnIndex 137 and chartType2 137/sin 15 = 529, which halve to 68 and
            // 264.
            this.tiltOffset = (int)(radius / (8.0 / factor * Math.tan(Math.toRadians(this.tiltAngle)) + 1.0));
            this.columnIndex = radius - this.tiltOffset;
            this.chartType2 = (int)(this.columnIndex / Math.sin(Math.toRadians(this.tiltAngle)));
            this.columnIndex /= 2;
            this.chartType2 /= 2;
        }

        // 饼图过宽时按区域宽度缩小
        if (this.chartType2 * 2 > bounds.width) {
            // Continuing the example, 2*264 exceeds 201, so chartType2 becomes 201*9/20 = 90. The
            // ratio of about 0.34 then shrinks columnIndex to 23 and tiltOffset to 21.
            float ratio = (float)this.chartType2;
            this.chartType2 = bounds.width * 9 / 20;
            ratio = this.chartType2 / ratio;
            this.columnIndex = (int)(this.columnIndex * ratio);
            this.tiltOffset = (int)(ratio * this.tiltOffset);
        }
        // Same defaulting of the placeBlock value as in layoutSlices.
        int globalMax = this.context.placeBlock(this.isPrimaryDirection());

        if (globalMax < 0) {
            if (this.getChartSubType2() == 3 || this.getChartSubType2() == 4) {
                globalMax = 25;
            } else {
                globalMax = 0;
            }
        }

        // Room for labels: rowIndex and itemCount hold the widest and tallest label from
        // buildDataLabels, or 0 when loadData cleared them. A tilted pie gives up rowIndex from
        // its horizontal radius, or two thirds of the radius when the label is that wide, and
        // scales the other sizes to match.
        if (this.tiltAngle != 0) {
            if (this.rowIndex != 0) {
                float oldRadius = this.chartType2;
                if (this.chartType2 > this.rowIndex * 3 / 2) {
                    this.chartType2 -= this.rowIndex;
                } else {
                    this.chartType2 /= 3;
                }
                float ratio = this.chartType2 / oldRadius;
                this.columnIndex = (int)(this.columnIndex * ratio);
                this.tiltOffset = (int)(ratio * this.tiltOffset);
            }
            // sliceRadius is the share globalMax/(globalMax+100) of the radius. globalMax 25 gives
            // a fifth, so a radius of 100 gives 20.
            this.seriesData.sliceRadius = (int)(globalMax * 1.0 / (globalMax + 100) * this.chartType2);
        } else {
            // A flat pie compares its vertical radius with the label height and shrinks the same
            // way. It keeps a radius of at least an eighth of the model's smaller side, and at
            // least 5, and stays circular.
            if (this.itemCount != 0) {
                if (this.columnIndex > this.itemCount * 3 / 2) {
                    this.chartType2 -= this.itemCount;
                } else {
                    this.chartType2 /= 3;
                }
                int minRadius = Math.min(this.context.getModelHeight(), this.context.getModelWidth());

                if (this.chartType2 < minRadius / 8) {
                    this.chartType2 = minRadius / 8 < 5 ? 5 : minRadius / 8;
                }

                this.columnIndex = this.chartType2;
            }

            // The same share, taken of the vertical radius.
            this.seriesData.sliceRadius = (int)(globalMax * 1.0 / (globalMax + 100) * this.columnIndex);
        }

        // Both radii are kept at 3 or more.
        this.chartType2 = this.chartType2 <= shift ? shift : this.chartType2;
        this.columnIndex = this.columnIndex > shift ? this.columnIndex : shift;
        // For a single sub-index with automatic layout, the plot box and chart area shrink to the
        // pie's bounding box. That box is 2*chartType2 wide and 2*columnIndex + tiltOffset high,
        // and it is shifted by half the freed space so the pie stays centred.
        if (CellAttrUtil.nextSubIndex(this.context.editHelper, this.context.chartIndex) == 1) {
            emo.chart.axis.ChartLayout chartArea = this.context.getChartArea();
            if (!chartArea.isManualLayout()) {
                int plotWidth = 2 * this.chartType2;
                int plotHeight = 2 * this.columnIndex + this.tiltOffset;
                int deltaX = (bounds.width - plotWidth) / 2;
                int deltaY = (bounds.height - plotHeight) / 2;
                bounds.setBounds(bounds.x, bounds.y, plotWidth, plotHeight);
                chartArea.setX(deltaX + chartArea.getX());
                chartArea.setY(chartArea.getY() + deltaY);
                chartArea.setWidth(plotWidth);
                chartArea.setHeight(plotHeight);
            }
        }

        // Fresh slots for the left and right silhouette edges built at the end of loadData.
        this.seriesData.textures = new LineShape.LineShapeImpl[2];
        this.seriesData.padX = bounds.x + bounds.width / 2;
        // The thickness is left out of the vertical centre, so the upper ellipse together with its
        // wall is centred in the box.
        this.seriesData.padY = bounds.y + (bounds.height - this.tiltOffset) / 2;
    }

    // 返回给定点所属的图形索引
    @Override
    public int indexAtPoint(int sliceIndex, Point gp, float currentX, float currentY) {
        int index = 0;
        return index;
    }

    // 绘制从饼块到数据标签的引导线
    @Override
    protected void drawOverlay(Graphics g, int curveDraw, int itemIndex, int group, int labelX, int labelY, int labelW, int labelH, ArcShape arcTmp, float currentX, float currentY) {
        // Draws a two-segment leader line from the slice rim to its label, only for indices of
        // actual points. Nothing is drawn when the label already overlaps the slice arc.
        if (itemIndex < this.seriesData.getPointCount()) {
            DataPoint pt = this.seriesData.points[itemIndex];
            arcTmp.setArc(currentX * pt.majorTicks.getX(), currentX * pt.majorTicks.getY(), currentX * pt.majorTicks.getWidth(), currentX * pt.majorTicks.getHeight(), pt.majorTicks.getStartAngle(), pt.majorTicks.getAngleExtent(), 2);
            if (arcTmp.intersects(labelX, labelY, labelW, labelH)) {
                return;
            }

            // Rim point at the slice's mid-angle, on the ellipse around the slice's own, possibly
            // offset, centre. y grows downward, hence the negated start angle.
            double angle = (-pt.startAngle + pt.percent * 360.0 / 2.0) * 3.141592653589793 / 180.0;
            int cx = (int)(pt.padX + this.chartType2 * Math.cos(angle));
            int cy = (int)(pt.padY + this.columnIndex * Math.sin(angle));
            int midX = labelX + labelW / 2;
            int midY = labelY + labelH / 2;
            // k is the slope perpendicular to the radius to the rim point; isBeyondEdge receives
            // it with the rim, centre and label centre.
            float k = -(cx - pt.padX) / (cy - pt.padY);
            // The rim and centre are scaled into device space by currentX, while the label
            // coordinates are already device values.
            int rimX = (int)(cx * currentX);
            int rimY = (int)(cy * currentX);
            boolean blocked = ColorUtil.isBeyondEdge(rimX, rimY, (int)(pt.padX * currentX), (int)(pt.padY * currentX), midX, midY, k);
            // A line is drawn only when isBeyondEdge returns true and the label centre is not
            // exactly the rim point.
            if (blocked && (midX != rimX || midY != rimY)) {
                // Gap between the label and the bend; it scales with zoom but is at least 1.
                int offset = (int)(5.0f * currentX);
                if (offset < 1) {
                    offset = 1;
                }

                // midY 在此之后保存折点的纵坐标
                int bendX;
                int endY;
                int endX;
                int altBendY;
                // Each branch prepares two routes based on where the label centre lies relative to
                // the rim. One route ends at the middle of the label side facing the rim
                // horizontally, with its bend offset sideways. The other ends at the middle of the
                // top or bottom edge, with its bend offset vertically. Example: a label up and to
                // the right gets a left-edge route and a bottom-edge route. The last branch covers
                // a label level with the rim and to its right.
                if (midX > rimX && midY < rimY) {
                    bendX = labelX - offset;
                    labelY += labelH;
                    endY = midY;
                    endX = labelX;
                    labelX = midX;
                    altBendY = midY;
                    midY = labelY + offset;
                } else if (midX > rimX && midY > rimY) {
                    bendX = labelX - offset;
                    endY = midY;
                    endX = labelX;
                    labelX = midX;
                    altBendY = midY;
                    midY = labelY - offset;
                } else if (midX < rimX && midY > rimY) {
                    endX = labelX + labelW;
                    bendX = endX + offset;
                    endY = midY;
                    labelX = midX;
                    altBendY = midY;
                    midY = labelY - offset;
                } else if (midX < rimX && midY < rimY) {
                    endX = labelX + labelW;
                    bendX = endX + offset;
                    labelY += labelH;
                    endY = midY;
                    labelX = midX;
                    altBendY = midY;
                    midY = labelY + offset;
                } else if (midX == rimX && midY < rimY) {
                    endY = labelY + labelH;
                    labelY += labelH;
                    midY = endY + offset;
                    bendX = midX;
                    labelX = midX;
                    endX = midX;
                    altBendY = midY;
                } else if (midX == rimX && midY > rimY) {
                    midY = labelY - offset;
                    altBendY = midY;
                    bendX = midX;
                    labelX = midX;
                    endY = labelY;
                    endX = midX;
                } else if (midY == rimY && midX < rimX) {
                    endX = labelX + labelW;
                    labelX += labelW;
                    midX = endX + offset;
                    bendX = midX;
                    labelY = midY;
                    endY = midY;
                    altBendY = midY;
                } else {
                    midX = labelX - offset;
                    altBendY = midY;
                    bendX = midX;
                    labelY = midY;
                    endY = midY;
                    endX = labelX;
                }

                // The horizontal-approach end wins if it is no farther from the rim than the
                // vertical one. Otherwise the vertical route's bend and end point replace it.
                if ((int) ColorUtil.distance((float)rimX, (float)rimY, (float)endX, (float)endY)
                        <= (int) ColorUtil.distance((float)rimX, (float)rimY, (float)labelX, (float)labelY)) {
                    midY = altBendY;
                } else {
                    bendX = midX;
                    endY = labelY;
                    endX = labelX;
                }

                // The leader is drawn in black with a width of currentX, at least 1, and the
                // previous colour and stroke are restored afterwards.
                Color oldColor = g.getColor();
                Graphics2D g2d = (Graphics2D)g;
                Stroke oldStroke = g2d.getStroke();
                float lineWidth = 1.0f * currentX;
                if (lineWidth < 1.0f) {
                    lineWidth = 1.0f;
                }

                g2d.setStroke(new StrokeStyle(lineWidth, 2, 2));
                g.setColor(Color.black);
                g.drawLine(rimX, rimY, bendX, midY);
                g.drawLine(bendX, midY, endX, endY);
                g.setColor(oldColor);
                g2d.setStroke(oldStroke);
            }
        }

    }

    // 绘制图形
    @Override
    public void drawSeries(Graphics g, boolean draw, int previewState, float scaleX, float scaleY) {

        // Nothing is drawn when loadData found no points (the data is released then).
        if (!this.noPoints) {
            // Flat pie: shadows go down first, so the slice fills drawn at the end cover them.
            if (this.tiltAngle == 0) {
                this.drawSliceLabels(g, false, draw, previewState, scaleX, scaleX);
            }

            // Tilted pie, back to front: the outer vertical edges at the left and right ends, the
            // radial cut faces (only for chart type 3 with subtype 1 or 3), the walls, and finally
            // the slice arcs.
            if (this.tiltAngle != 0) {
                LineShape line = new LineShape.LineShapeImpl();
                // Right-end edge: it uses the border rule of the slice passing that end, falling
                // back to the series rule, and the default border when neither exists.
                if (this.seriesData.indices[0] != -1) {
                    int rowAttrId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 72);
                    int attrId2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.indices[0], 74);
                    attrId2 = attrId2 == -1 ? rowAttrId : attrId2;
                    LineShape edge = this.seriesData.textures[0];
                    line.setLine(edge.getX1() * scaleX, edge.getY1() * scaleX, edge.getX2() * scaleX, edge.getY2() * scaleX);
                    if (attrId2 == -1) {
                        ColorUtil.drawPieBorder(g, line, scaleX, previewState);
                    } else {
                        ColorUtil.drawPieLine(this.context.editHelper, attrId2, g, line, draw, previewState, scaleX);
                    }
                }

                // The same steps for the left-end edge stored in textures[1].
                if (this.seriesData.indices[1] != -1) {
                    int rowAttrId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 72);
                    int attrId2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.indices[1], 74);
                    attrId2 = attrId2 == -1 ? rowAttrId : attrId2;
                    LineShape edge = this.seriesData.textures[1];
                    line.setLine(edge.getX1() * scaleX, edge.getY1() * scaleX, edge.getX2() * scaleX, edge.getY2() * scaleX);
                    if (attrId2 == -1) {
                        ColorUtil.drawPieBorder(g, line, scaleX, previewState);
                    } else {
                        ColorUtil.drawPieLine(this.context.editHelper, attrId2, g, line, draw, previewState, scaleX);
                    }
                }

                // Cut faces come before the walls, so walls painted by drawSliceShapes lie over
                // them.
                if (this.getChartType2() == 3 && (this.getChartSubType2() == 3 || this.getChartSubType2() == 1)) {
                    this.drawSliceOverlays(g, draw, previewState, scaleX, scaleX);
                }

                this.drawSliceShapes(g, draw, previewState, scaleX, scaleX);
            }

            // Slice arcs are painted last on both kinds of pie, over shadows, walls and faces.
            this.drawSliceLabels(g, true, draw, previewState, scaleX, scaleX);
        }

    }

    // 计算标签节点的绑定区域
    protected void layoutDataLabel(DataPoint point, Rectangle tip, boolean visible, int i) {

        // A null rectangle means the point has no label, and nothing is placed.
        if (tip != null) {
            float labelW = tip.width;
            float labelH = tip.height;
            // A point with a stored label position but no offset is placed at that position, given
            // as fractions of the chart area. It is flagged in shiftFlags and clamped into the
            // area. The low 16 bits of i are the point index.
            if (this.getOffsetX(i) == -1.0f && this.getLabelOffsetX(i) != -1.0f) {
                float posX = this.getLabelOffsetX(i) * this.context.getChartArea().getWidth();
                float posY = this.getLabelOffsetY(i) * this.context.getChartArea().getHeight();
                if (this.shiftFlags != null) {
                    this.shiftFlags[0][i & '\uffff'] = true;
                }

                tip.setBounds((int)posX, (int)posY, (int)labelW, (int)labelH);
                this.clampToArea(tip);
            } else {
                float shiftX;
                float shiftY;
                // With an offset set, the anchor is used unchanged as the label's top-left corner.
                // Otherwise the label is shifted by its own size relative to the anchor, as the
                // cases below choose.
                if (this.getOffsetX(i) != -1.0f) {
                    shiftX = 0.0f;
                    shiftY = 0.0f;
                } else {
                    shiftX = labelW;
                    shiftY = labelH;
                }

                // The anchor is entry 5 of the point's label rectangles, plus 3 pixels. x and y
                // are the slice centre, and angle is the slice's mid-angle in [-180, 180].
                Rectangle anchorRect = point.labelBounds[5];
                float posX = anchorRect.x + 3;
                float posY = anchorRect.y + 3;
                float x = point.padX;
                float y = point.padY;
                double angle = Math.IEEEremainder(point.majorTicks.getStartAngle() + point.majorTicks.getAngleExtent() / 2.0, 360.0);
                // Within 10 degrees of horizontal, or level with the centre, the label is centred
                // vertically on the anchor, and right of centre its right edge is at the anchor.
                // Example: anchor rectangle at (200, 100), label 40 by 20, angle 0 gives top-left
                // (163, 93).
                if (posX > x && (posY == y || Math.abs(angle) <= 10.0)) {
                    posY -= shiftY / 2.0f;
                    posX -= shiftX;
                } else if (posX < x && (posY == y || 180.0 - Math.abs(angle) <= 10.0)) {
                    posY -= shiftY / 2.0f;
                } else if (posY > y && (posX == x || Math.abs(angle) >= 80.0 && Math.abs(angle) <= 100.0)) {
                    posX -= shiftX / 2.0f;
                    posY -= shiftY;
                } else if (posY < y && (posX == x || Math.abs(angle) >= 80.0 && Math.abs(angle) <= 100.0)) {
                    posX -= shiftX / 2.0f;
                } else if (posX > x && posY < y) {
                    posX -= shiftX;
                } else if (posX > x && posY > y) {
                    posY -= shiftY;
                    posX -= shiftX;
                } else if (posX < x && posY > y) {
                    posY -= shiftY;
                }

                this.layoutBounds(i, (int)posX, (int)posY, (int)labelW, (int)labelH, tip, visible);
            }
        }
    }

    @Override
    public void loadData() {

        // super.loadData sets noPoints. With no points the series data is released, and nothing
        // else is laid out.
        super.loadData();
        if (this.noPoints) {
            this.releaseData();
        } else {
            this.initData();
            if (this.seriesData.getPointCount() != 0) {
                // Label state is cleared before buildDataLabels refills it. rowIndex and itemCount
                // end up as the largest label width and height.
                this.labelBounds = (Rectangle[][])null;
                this.rowIndex = 0;
                this.itemCount = 0;
                this.buildDataLabels();
                int subSeries = CellAttrUtil.nextSubIndex(this.context.editHelper, this.context.chartIndex);
                // With a manual layout or more than one sub-index the label sizes are dropped, so
                // updateChartBounds does not shrink the pie for labels.
                if (this.context.getChartArea().isManualLayout() || subSeries > 1) {
                    this.rowIndex = 0;
                    this.itemCount = 0;
                }

                // Example of the clamping below: a stored 5 becomes 10, and 90 becomes 80.
                this.tiltAngle = CellAttrUtil.lookupSubAttrOptional(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -381, false);
                if (this.getChartSubType2() != 1 && this.getChartSubType2() != 3) {
                    if (this.getChartSubType2() != 1 && this.getChartSubType2() != 3) {
                        this.tiltAngle = 0;
                    }
                } else if (this.tiltAngle == Integer.MAX_VALUE) {
                    this.tiltAngle = 15;
                } else if (this.tiltAngle > 80) {
                    this.tiltAngle = 80;
                } else if (this.tiltAngle < 10) {
                    this.tiltAngle = 10;
                }

                // Radii, thickness, sliceRadius and the pie centre must be set before layoutSlices
                // reads them.
                this.updateChartBounds();
                // The first slice starts at 90 degrees minus the stored rotation, and a negative
                // result is wrapped once by 360. Example: rotation 0 starts at 90, the top, and
                // rotation 120 gives -30 and then 330.
                double startAngle = (double)(90 - CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -126));
                if (startAngle < 0.0) {
                    startAngle += 360.0;
                }

                // Reset before placeSliceEdges records which slices pass the ends and which one
                // wraps round.
                this.seriesData.indices[0] = -1;
                this.seriesData.indices[1] = -1;
                this.seriesData.selected = -1;
                this.frontSide = -1;
                float cx;
                float cy;
                this.layoutSlices(startAngle);

                for (int sliceCount = 0; sliceCount < this.seriesData.getPointCount(); ++sliceCount) {
                    if (this.tiltAngle != 0) {
                        // The cut faces and wall piece get new paths on every load of a tilted
                        // pie.
                        this.seriesData.points[sliceCount].start = new PathBuilder();
                        this.seriesData.points[sliceCount].end = new PathBuilder();
                        this.seriesData.points[sliceCount].control = new PathBuilder();
                    }

                    // The stored start angle is read later by drawOverlay and drawSliceOverlays.
                    this.seriesData.points[sliceCount].startAngle = startAngle;
                    this.seriesData.points[sliceCount].enabled2 = false;
                    double angle = this.seriesData.points[sliceCount].percent * 360.0;
                    cx = this.seriesData.points[sliceCount].padX;
                    cy = this.seriesData.points[sliceCount].padY;
                    // The true call runs for every slice, and the false call only for a flat pie.
                    this.drawSelectionHandle(this.seriesData.points[sliceCount], this.chartType2, this.columnIndex, this.tiltOffset, startAngle, -angle, true);
                    if (this.tiltAngle == 0) {
                        this.drawSelectionHandle(this.seriesData.points[sliceCount], this.chartType2, this.columnIndex, this.tiltOffset, startAngle, -angle, false);
                    }
                    // Rim points of the start and end edges, with angles negated because y grows
                    // downward. Example: startAngle 90 gives startRad -pi/2 and the point (cx, cy
                    // - columnIndex), the top of the ellipse.
                    double startRad = -startAngle * 3.141592653589793 / 180.0;
                    float startSideX = (float)(cx + this.chartType2 * Math.cos(startRad));
                    float startSideY = (float)(cy + this.columnIndex * Math.sin(startRad));
                    double endRad = (-startAngle + angle) * 3.141592653589793 / 180.0;
                    float endSideX = (float)(cx + this.chartType2 * Math.cos(endRad));
                    float endSideY = (float)(cy + this.columnIndex * Math.sin(endRad));
                    if (this.tiltAngle != 0) {
                        // The start and end cut faces are quads from the centre to the rim,
                        // extended down by tiltOffset. style2 is the outer vertical edge of the
                        // start face.
                        PathBuilder startPath = this.seriesData.points[sliceCount].start;
                        startPath.moveTo(cx, cy);
                        startPath.lineTo(startSideX, startSideY);
                        startPath.lineTo(startSideX, this.tiltOffset + startSideY);
                        startPath.lineTo(cx, this.tiltOffset + cy);
                        startPath.close();
                        PathBuilder endPath = this.seriesData.points[sliceCount].end;
                        endPath.moveTo(cx, cy);
                        endPath.lineTo(endSideX, endSideY);
                        endPath.lineTo(endSideX, this.tiltOffset + endSideY);
                        endPath.lineTo(cx, this.tiltOffset + cy);
                        endPath.close();
                        this.seriesData.points[sliceCount].style2 = new LineShape.LineShapeImpl(startSideX, startSideY, startSideX, this.tiltOffset + startSideY);
                    }

                    layoutSliceHandles(this.seriesData.points[sliceCount], this.chartType2, this.columnIndex, startAngle, angle);
                    if (this.tiltAngle != 0) {
                        this.placeSliceEdges(sliceCount, startSideX, startSideY, endSideX, endSideY, startAngle, angle);
                        // Two depth keys per slice: slot 2i holds the start face and slot 2i+1 the
                        // end face, whose angle is moved 1 degree back into the slice. Example:
                        // startAngle 90 with a sweep of 90 gives keys getEdgeDistance(90) = 0 and
                        // getEdgeDistance(1) = 89.
                        this.seriesData.labels[sliceCount * 2].index = sliceCount;
                        this.seriesData.labels[sliceCount * 2 + 1].index = this.seriesData.getPointCount() + sliceCount;
                        this.seriesData.labels[sliceCount * 2].value = this.getEdgeDistance(startAngle);
                        this.seriesData.labels[sliceCount * 2 + 1].value = this.getEdgeDistance(startAngle - angle + 1.0);
                        // A wall is painted when its start edge is at or below the centre line or
                        // when the slice passes a horizontal end.
                        if (this.seriesData.labels[sliceCount * 2].value >= 90.0 || this.seriesData.indices[0] == sliceCount || this.seriesData.indices[1] == sliceCount) {
                            this.seriesData.points[sliceCount].enabled2 = true;
                            // When indices[0] and indices[1] are equal, the slice is still left
                            // out if both rim points sit on the centre line with the start on the
                            // left, its end angle is not ±180 and it is not a full circle.
                            if (this.seriesData.indices[0] == this.seriesData.indices[1]) {
                                float anchorY = this.seriesData.points[sliceCount].padY;
                                if (startSideY == anchorY && endSideY == anchorY && startSideX < endSideX && -startAngle + angle != 180.0 && -startAngle + angle != -180.0 && Math.abs(angle) != 360.0) {
                                    this.seriesData.points[sliceCount].enabled2 = false;
                                }
                            }
                        }
                    }

                    startAngle -= angle;
                }

                if (this.tiltAngle != 0) {
                    // Arrays.asList is backed by the array, so this sorts labels in place for
                    // drawSliceOverlays.
                    Collections.sort(Arrays.asList(this.seriesData.labels), new ElementComparator());
                    int sliceIndex;
                    // Silhouette edges at the right and left ends of the ellipse of the slices
                    // passing those ends. They run from the upper outline down by tiltOffset, and
                    // drawSeries strokes them.
                    if (this.seriesData.indices[0] != -1) {
                        sliceIndex = this.seriesData.indices[0];
                        this.seriesData.textures[0] = new LineShape.LineShapeImpl(this.seriesData.points[sliceIndex].padX + this.chartType2, this.seriesData.points[sliceIndex].padY, this.seriesData.points[sliceIndex].padX + this.chartType2, this.seriesData.points[sliceIndex].padY + this.tiltOffset);
                    }

                    if (this.seriesData.indices[1] != -1) {
                        sliceIndex = this.seriesData.indices[1];
                        this.seriesData.textures[1] = new LineShape.LineShapeImpl(this.seriesData.points[sliceIndex].padX - this.chartType2, this.seriesData.points[sliceIndex].padY, this.seriesData.points[sliceIndex].padX - this.chartType2, this.seriesData.points[sliceIndex].padY + this.tiltOffset);
                    }
                }

                // labelBounds stays null when buildDataLabels found no label attribute; only then
                // are labels not laid out.
                if (this.labelBounds != null) {
                    this.applyLabelRects();
                }
            }
        }
    }


    @Override
    public void reset() {

        // Drops the cached points and the scratch path; drawSliceLabels creates a new path on its
        // next call.
        this.lastPoint = null;
        this.dragPoint = null;
        this.overlayArea = null;
        super.reset();
    }

    // 生成数据标签
    protected void buildDataLabels() {

        // Labels exist if the chart, the series, or any point up to getMaxPointNum has a label
        // attribute. If none does, labelBounds stays null and no label is sized.
        int len = this.context.getMaxPointNum();
        int attrId0 = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);
        int attrId1 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31);
        boolean hasLabels = false;
        if (attrId0 != -1) {
            hasLabels = true;
        }

        if (!hasLabels) {
            if (attrId1 != -1) {
                hasLabels = true;
            } else {
                for (int i = 0; i < len; ++i) {
                    if (CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 31) != -1) {
                        hasLabels = true;
                        break;
                    }
                }
            }
        }

        if (hasLabels) {
            // All label arrays are 1 by values.length, with one row for this series. len switches
            // to the series value count here.
            int[] floatDims = new int[2];
            floatDims[0] = 1;
            int[] visibleDims = new int[2];
            visibleDims[0] = 1;
            int[] boundsDims = new int[2];
            boundsDims[0] = 1;
            double[] values = this.context.getSeriesValues(this.seriesIndex2);
            len = values.length;
            boundsDims[1] = values.length;
            this.labelBounds = (Rectangle[][]) Array.newInstance(Rectangle.class, boundsDims);
            visibleDims[1] = values.length;
            this.legendKeyFlags = (boolean[][]) Array.newInstance(boolean.class, visibleDims);
            floatDims[1] = values.length;
            this.labelSizes = (float[][][]) Array.newInstance(float[].class, floatDims);
            // shiftFlags is allocated only when hasLabelShift() holds, so layoutDataLabel checks
            // it for null.
            if (this.hasLabelShift()) {
                int[] matrixDims = new int[]{1, values.length};
                this.shiftFlags = (boolean[][]) Array.newInstance(boolean.class, matrixDims);
            }

            String[] seriesLabels = this.context.setHeight2(this.seriesIndex2);
            String valueText = this.context.resolveSeriesName(this.seriesIndex2, 0, false, true);
            // A series-level label text overrides the chart-level one.
            String attrText = attrId0 == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, attrId0, 125);
            String seriesAttrText;
            if (attrId1 == -1) {
                seriesAttrText = null;
            } else {
                seriesAttrText = CellAttrUtil.readSharedString(this.context.editHelper, 268435491, attrId1, 125);
            }
            if (seriesAttrText != null) {
                attrText = seriesAttrText;
            }
            int chartFontId = this.context.computeWidth(true, 1.0F);
            CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(chartFontId, this.context.editHelper);
            // A series font that differs from the chart font replaces both the metrics and the
            // character format used for sizing.
            int seriesLabelId = this.resolveColor(this.seriesIndex2, true);
            emo.text.layout.CharFormat charStyle = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(chartFontId, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            if (seriesLabelId != chartFontId) {
                fontMetrics = ColorUtil.getFontMetrics(seriesLabelId, this.context.editHelper);
                charStyle = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(seriesLabelId, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            }

            // Points with attributes of their own, and the axis group (as PiePlot2 reads them at
            // the same step).
            boolean localLabelFlag = this.hasData();
            int attrId2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 25);
            boolean hasStringCategory = false;
            int attrId1b = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, -175);
            if (attrId1b == 1) {
                hasStringCategory = true;
            }

            boolean isChange = this.isPrimaryDirection();
            boolean seriesFilter = this.context.hasSeriesData();
            String[] formatLabels = context.getFormatCategoryLabels() == null ? null : context.getFormatCategoryLabels()[0];
            String[] categoryLabels = context.getCategoryLabels() == null ? null : context.getCategoryLabels()[0];
            String formatText;
            int formatIndex;
            // The number format comes from the series format attribute unless the string-category
            // flag is set or that attribute is missing. In those cases it comes from the series
            // cell attributes, or else index 0 with no format text.
            if (!hasStringCategory && attrId2 != -1) {
                formatIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, attrId2, -260);
                formatText = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, attrId2, 124);
            } else {
                DCellAttr localCa = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, isChange, this.seriesIndex2, true);
                if (localCa != null) {
                    formatIndex = localCa.numberIndex;
                    formatText = localCa.numberFormat;
                } else {
                    formatIndex = 0;
                    formatText = null;
                }
            }

            // When bit 6 of the series flags is clear, the chart-level bits are merged in. Bit 3
            // of the result then turns hasStringCategory off.
            int seriesStyleFlag = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);
            int seriesValueFlag = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31, -134);
            if ((seriesValueFlag >> 6 & 1) == 0) {
                seriesValueFlag |= seriesStyleFlag;
            }

            if ((seriesValueFlag >> 3 & 1) == 1) {
                hasStringCategory = false;
            }

            for (int pointIdx = 0; pointIdx < len; ++pointIdx) {
                // NaN and infinite values get no label, so their labelBounds entry stays null.
                if (!Double.isNaN(values[pointIdx]) && !Double.isInfinite(values[pointIdx])) {
                    int keyRef = (this.seriesIndex2 << 16) + pointIdx;
                    int valueRef = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, keyRef, 31);
                    // Label attribute precedence is point, then series, then chart.
                    valueRef = valueRef == -1 ? (attrId1 == -1 ? attrId0 : attrId1) : valueRef;
                    int itemValueFlag;
                    int pointCatStyle;
                    String itemString;
                    int itemFormatIndex;
                    boolean pointHasCatText;
                    // When hasData() is true each point may have its own format and flags;
                    // otherwise the series values are used for every point.
                    if (localLabelFlag) {
                        pointCatStyle = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, keyRef, 25);
                        if (pointCatStyle == -1) {
                            pointCatStyle = attrId2;
                        }
                        if (pointCatStyle == attrId2) {
                            itemString = formatText;
                            itemFormatIndex = formatIndex;
                        } else {
                            itemFormatIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, pointCatStyle, -260);
                            itemString = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, pointCatStyle, 124);
                        }

                        itemValueFlag = valueRef == attrId1 ? seriesValueFlag : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, keyRef, 31, -134);
                        pointHasCatText = this.resolveBoolean(keyRef, hasStringCategory);
                    } else {
                        itemValueFlag = seriesValueFlag;
                        itemString = formatText;
                        itemFormatIndex = formatIndex;
                        pointHasCatText = hasStringCategory;
                        pointCatStyle = attrId2;
                    }

                    int combinedFlag = this.combineFlags(seriesStyleFlag, seriesValueFlag, itemValueFlag);
                    boolean useFormatted;
                    // If any of the low six combined bits is set together with bit 3, the category
                    // text comes from the formatted labels. A point with no category style at all
                    // then uses format index 6 with "0%".
                    if ((combinedFlag & 63) != 0 && (combinedFlag >> 3 & 1) == 1) {
                        if (pointCatStyle == -1) {
                            itemFormatIndex = 6;
                            itemString = "0%";
                        }
                        useFormatted = true;
                        pointHasCatText = true;
                    } else {
                        useFormatted = seriesFilter;
                    }

                    String categoryText;
                    // Raw category labels are formatted here. A missing array, index or entry
                    // gives an empty string.
                    if (!useFormatted && !pointHasCatText) {
                        if (categoryLabels == null || pointIdx >= categoryLabels.length) {
                            categoryText = "";
                        } else {
                            String rawCategory = categoryLabels[pointIdx];
                            categoryText = rawCategory != null ? this.formatText(rawCategory, itemFormatIndex, itemString) : "";
                        }
                    } else {
                        categoryText = formatLabels != null && pointIdx < formatLabels.length ? formatLabels[pointIdx] : "";
                    }

                    // percentages holds percent values, so 25 becomes 0.25. A custom format string
                    // under index 6 uses the point's own fraction instead.
                    double perc = this.percentages[pointIdx] / 100.0;
                    if (itemFormatIndex == 6 && !itemString.equals("0%")) {
                        perc = this.seriesData.points[pointIdx].percent;
                    }

                    StringBuffer label = this.buildLabel((this.seriesIndex2 << 16) + pointIdx, valueRef, valueText, seriesLabels != null && pointIdx < seriesLabels.length ? seriesLabels[pointIdx] : null, categoryText, attrText, values[pointIdx], perc, false, itemFormatIndex, itemString, combinedFlag, pointHasCatText, useFormatted);
                    this.legendKeyFlags[0][pointIdx] = this.keepWhitespace;
                    if (label != null) {
                        // labelSize holds the width and height. rowIndex and itemCount keep the
                        // largest of each, and an empty label is measured but gets no rectangle.
                        int[] labelSize = this.layoutLabel(label, this.keepWhitespace, keyRef, seriesLabelId, fontMetrics, charStyle, this.getAttrIndex(this.seriesIndex2, keyRef), 0, pointIdx);
                        if (labelSize != null) {
                            this.rowIndex = this.rowIndex > labelSize[0] ? this.rowIndex : labelSize[0];
                            this.itemCount = this.itemCount > labelSize[1] ? this.itemCount : labelSize[1];
                            if (label.length() >= 1) {
                                this.labelBounds[0][pointIdx] = new Rectangle(0, 0, labelSize[0], labelSize[1]);
                            }
                        }
                    }
                }
            }

        }
    }

    // 为所有数据点布局标签
    protected void applyLabelRects() {

        // Passes each point's label rectangle and legendKeyFlags value to layoutDataLabel, with
        // the key (seriesIndex2 << 16) + i. Points without labels have null rectangles and are
        // skipped there. loadData calls this only when labelBounds is non-null.
        int count = this.seriesData.getPointCount();

        for (int i = 0; i < count; ++i) {
            int itemIndex = (this.seriesIndex2 << 16) + i;
            DataPoint point = this.seriesData.points[i];
            Rectangle tip = this.labelBounds[0][i];
            boolean visible = this.legendKeyFlags[0][i];
            this.layoutDataLabel(point, tip, visible, itemIndex);
        }

    }
}
