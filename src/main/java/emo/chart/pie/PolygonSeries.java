/*
 * Draws and hit-tests series as filled polygons whose vertices are pointsX and pointsY scaled by
 * scaleX and scaleY. Chart subtypes 0 and 1 go to the parent painter instead. drawSeries paints
 * the series in ascending order inside a clip to the chart area, each with an optional shadow, a
 * default or patterned fill and a border. indexAtPoint tests the series in the opposite order, so
 * the shape painted last is found first, and packs the series and vertex into one int.
 */
package emo.chart.pie;

import com.android.java.awt.Point;
import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;

public class PolygonSeries extends SeriesPointPainter {

    @Override
    public int indexAtPoint(int method, Point p, float scaleX, float scaleY) {
        // 0 means nothing was hit; it is also the result when noPoints is set.
        int selector = 0;
        if (getChartSubType2() == 0 || getChartSubType2() == 1) {
            selector = super.indexAtPoint(method, p, scaleX, scaleY);
        }
        else if (!noPoints) {
            boolean selected = false;
            int nSeries = pointIndices.length;
            Polygon poly = new Polygon();
            for (int i = nSeries - 1; i >= 0; --i) {
                int length = pointsX[i].length;
                int selectedPoint = 0;
                // The first pass checks the small bounds around each vertex. A hit sets tooltip
                // point mode, records the vertex and ends the loop by setting j to length.
                for (int j = 0; j < length; ++j) {
                    selected = ColorUtil.getPointBounds(
                            (int) (pointsX[i][(j % length)] * scaleX),
                            (int) (pointsY[i][(j % length)] * scaleY)
                    ).contains(p);
                    if (selected) {
                        context.setTipInPointOrLine(true);
                        selectedPoint = (j % length);
                        j = length;
                    }
                }
                // The polygon interior is tested only when no vertex was hit; a hit there sets
                // tooltip non-point mode.
                if (!selected) {
                    poly.reset();
                    for (int j = 0; j < length; ++j) {
                        poly.addPoint(
                                (int) (pointsX[i][(j % length)] * scaleX),
                                (int) (pointsY[i][(j % length)] * scaleY)
                        );
                    }
                    if (poly.contains(p)) {
                        selected = true;
                        context.setTipInPointOrLine(false);
                    }
                }
                // Packs series number + 1 into the high 16 bits, and methods other than 0 and 2
                // add vertex + 1; e.g. series 1, vertex 2, method 1 gives (2<<16)+3 = 131075, and
                // an interior hit keeps selectedPoint 0, giving low bits 1. Setting i to -1 ends
                // the series loop.
                if (selected) {
                    if ((method == 0) || (method == 2))
                        selector = pointIndices[i] + 1 << 16;
                    else {
                        selector = (pointIndices[i] + 1 << 16) + (selectedPoint + 1);
                    }
                    i = -1;
                }
            }
        }
        return selector;
    }

    @Override
    public void drawSeries(Graphics g, boolean nb, int resol, float scaleX, float scaleY) {
        if (noPoints) {
            return;
        }
        if ((getChartSubType2() == 0) || (getChartSubType2() == 1)) {
            super.drawSeries(g, nb, resol, scaleX, scaleY);
            return;
        }
        // Saves the graphics state before clipping to the scaled chart area; the restore at the
        // end undoes the clip.
        Object clip = GraphicsState.save(g);
        Rectangle clipArea = context.getChartArea().getScaledBounds(scaleX, scaleY);
        g.clipRect(clipArea.x, clipArea.y, clipArea.width, clipArea.height);
        int nSeries = pointIndices.length;
        Polygon poly = new Polygon();
        // Chart-wide values read once and passed to every series' fill and border helpers.
        int offset = CellAttrUtil.getLastRowIndex(context.editHelper, context.chartIndex);
        int foreColor = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
        int backColor = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
        for (int i = 0; i < nSeries; ++i) {
            int attrIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[i], 72);
            int patternIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[i], 66);
            int visibility = CellAttrUtil.lookupAttrFlagged(context.editHelper, context.chartIndex, 655360, pointIndices[i], -182, false);
            Graphics2D gg = (Graphics2D) g;
            poly.reset();
            int len = pointsX[i].length;
            for (int j = 0; j < len; ++j) {
                poly.addPoint((int) (pointsX[i][(j % len)] * scaleX), (int) (pointsY[i][(j % len)] * scaleY));
            }
            // A visibility attribute of 1 draws a shadow under the polygon before the fill.
            if (visibility == 1) {
                ColorUtil.drawShadow((Graphics2D) g, poly, 2, 3, resol);
            }
            // Without a pattern attribute the series gets ColorUtil's default fill; otherwise it
            // gets the attribute's pattern fill.
            if (patternIndex == -1) {
                ColorUtil.fillDefault(pointIndices[i], g, poly, resol, offset, backColor, foreColor, nb);
            }
            else {
                ColorUtil.fillShape(context.editHelper, pointIndices[i], patternIndex, g, poly, null, null, -1,
                        nb, resol, offset, backColor, foreColor);
            }
            // With no line attribute, a default border is drawn unless foreColor is 1. With one,
            // the line is drawn when foreColor is not 1 or the value read from that attribute is
            // non-zero.
            if (attrIndex == -1) {
                if (foreColor != 1) {
                    poly.reset();
                    len = pointsX[i].length;
                    for (int j = 0; j < len; ++j) {
                        poly.addPoint((int) (pointsX[i][(j % len)] * scaleX), (int) (pointsY[i][(j % len)] * scaleY));
                    }
                    ColorUtil.drawPieBorder(g, poly, scaleX, resol);
                }
            }
            else if ((foreColor != 1) ||
                    (CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, attrIndex, -155) != 0)) {
                boolean flag1 = ColorUtil.needsScale(context.editHelper, attrIndex, false);
                float s0;
                float s1;
                if (flag1) {
                    gg.scale(1.0F / 1.0F, 1.0F / 1.0F);
                    s0 = scaleX * 1.0F;
                    s1 = scaleY * 1.0F;
                }
                else {
                    s1 = scaleY;
                    s0 = scaleX;
                }
                poly.reset();
                int length = pointsX[i].length;
                for (int j = 0; j < length; ++j) {
                    // The polygon is rebuilt with s0 and s1, and s0 is also passed to drawPieLine.
                    poly.addPoint((int) (pointsX[i][(j % length)] * s0), (int) (pointsY[i][(j % length)] * s1));
                }
                ColorUtil.drawPieLine(context.editHelper, attrIndex, g, poly, nb, resol, s0);
                if (flag1) {
                    gg.scale(1.0F, 1.0F);
                }
            }
        }
        GraphicsState.restore(g, clip);
    }

}
