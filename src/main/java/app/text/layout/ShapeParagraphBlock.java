/*
 * Splits a shaped table cell into triangles or four-sided regions and lays out one paragraph in
 * each, for border shape types 1 to 7. buildContent and applyParagraphChange make one run per
 * paragraph: the first few are PolygonTextWrap runs, and they set the shared useSimpleLayout flag,
 * which any paragraph of special type 0, 1 or -48 turns off. layoutLineAt rewinds content, lets
 * layoutShapes write each region's corners into the runs in list order (mirrored for a non-zero
 * text direction), then lays each run out. draw, findOffset and getBoundsAt then paint the cut
 * lines and pass points and offsets to the owning child.
 */
package app.text.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;

import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.LayoutItem;
import emo.table.layout.SheetView;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.LineLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ParagraphElement;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.RenderingHints;

/**
 * Reads and writes inherited state directly: content (whose cursor layoutShapes and layoutLineAt
 * both move), cellModel, context, children, unscaledWidth and unscaledHeight. While
 * useSimpleLayout is false, every overridden method except getRange and buildContent defers to
 * ParagraphLayout2 or adds nothing.
 */
public class ShapeParagraphBlock
        extends ParagraphLayout2 {
    /**
     * Chooses the shaped path. It starts true. buildContent clears it at the first special
     * paragraph, and applyParagraphChange recomputes it from all paragraphs before making runs.
     * While it is false, findOffset, getBoundsAt and layoutLineAt use the ParagraphLayout2 code
     * and draw adds no outline.
     */
    private boolean useSimpleLayout;

    /**
     * Hands the span, starting row and parent table layout to ParagraphLayout2 and starts in the
     * shaped mode; buildContent or applyParagraphChange may turn that off later.
     */
    public ShapeParagraphBlock(CellSpan cellSpan, int startRow, TableLayout parent) {
        super(cellSpan, startRow, parent);
        this.useSimpleLayout = true;
    }

    //按形状类型为前几个段落设置多边形区域，返回已设置的段落数
    private synchronized int layoutShapes(int shape, ArrayList<ParagraphElement> elements) {
        // count only serves as a limit. Each region step first checks whether the steps before it
        // have reached it, so a cell with fewer paragraphs than regions stops early and an empty
        // cell returns 0 without touching content.
        int count = elements.size();
        int result = 0;
        // The box is computed from origin 0,0 and the unscaled size at scale 1, so the points
        // describe the regions in the cell's own unscaled frame rather than on screen.
        FloatRectangle cellBox = computeBox(0.0f, 0.0f, unscaledWidth, unscaledHeight, 1.0f);
        float cellW = cellBox.getWidth();
        float cellH = cellBox.getHeight();
        float cellX = cellBox.getX();
        float cellY = cellBox.getY();
        // Types 1 and 2 cut the box along one diagonal into two triangles; 3 to 6 make three
        // regions and 7 makes four. These are the same limits buildContent and
        // applyParagraphChange use when they decide how many leading paragraphs get a
        // PolygonTextWrap.
        switch (shape) {
            // Shape 1: the diagonal runs from the top-left to the bottom-right corner. Region one
            // is the triangle above it (top-right, top-left, bottom-right corners) and region two
            // the triangle below it.
            case 1: {
                if (result >= count) {
                    break;
                }
                TextRun node;
                float right = cellX + cellW;
                float bottom = cellY + cellH;
                float docAreaWidth_1 = unscaledWidth;
                float docAreaHeight_1 = unscaledHeight;
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // Only shape types 1 and 2 call setCurved(false); the other cases leave the
                    // run's curve setting as it was.
                    polygonTextWrap.setCurved(false);
                    polygonTextWrap.setPoint(0, right, cellY);
                    polygonTextWrap.setPoint(1, cellX, cellY);
                    polygonTextWrap.setPoint(2, right, bottom);
                    polygonTextWrap.setHitPoint(0, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(2, docAreaWidth_1, docAreaHeight_1);
                }
                // result rises after the first step whether or not the node was a PolygonTextWrap,
                // so the second step still moves on to the next run.
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setCurved(false);
                    // The hit points repeat the three corners in the unscaled frame: (0,
                    // unscaledHeight), (0, 0) and (unscaledWidth, unscaledHeight), giving the
                    // lower-left triangle.
                    float docAreaHeight_2 = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY + cellH);
                    polygonTextWrap.setPoint(1, cellX, cellY);
                    polygonTextWrap.setPoint(2, right, bottom);
                    polygonTextWrap.setHitPoint(0, 0.0f, docAreaHeight_2);
                    polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(2, docAreaWidth_1, docAreaHeight_1);
                    // Here result becomes 2 only when the second node is a PolygonTextWrap;
                    // otherwise the method reports a single region.
                    result = 2;
                }
                break;
            }
            // Shape 2: the diagonal runs from the top-right to the bottom-left corner. Region one
            // is the upper-left triangle and region two the lower-right one.
            case 2: {
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                float right = cellX + cellW;
                float bottom = cellY + cellH;
                float docAreaWidth_1 = unscaledWidth;
                float docAreaHeight_1 = unscaledHeight;
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setCurved(false);
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, right, cellY);
                    polygonTextWrap.setPoint(2, cellX, bottom);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, docAreaHeight_1);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                // These read the same fields again and give the same values as above; the box is
                // not changed between the two steps.
                right = cellX + cellW;
                bottom = cellY + cellH;
                docAreaWidth_1 = unscaledWidth;
                docAreaHeight_1 = unscaledHeight;
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setCurved(false);
                    polygonTextWrap.setPoint(0, right, bottom);
                    polygonTextWrap.setPoint(1, right, cellY);
                    polygonTextWrap.setPoint(2, cellX, cellY + cellH);
                    polygonTextWrap.setHitPoint(0, docAreaWidth_1, docAreaHeight_1);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, docAreaHeight_1);
                    result = 2;
                }
                break;
            }
            // Shape 3: every region touches the bottom-right corner. The cuts go from there to the
            // top edge at centerX and to the left edge at centerY, giving a top-right triangle, a
            // four-sided middle region and a bottom-left triangle.
            case 3: {
                float right = cellX + cellW;
                float bottom = cellY + cellH;
                // centerX and docMidWidth mark where the first cut meets the top edge, in the box
                // frame and the unscaled frame; with the box at x 0 and width 200, centerX is 100.
                float centerX = (cellX + cellW) / 2.0f;
                float docAreaWidth_1 = unscaledWidth;
                float docAreaHeight_1 = unscaledHeight;
                float docMidWidth = unscaledWidth / 2.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // The test only changes which of the same three corners is listed first: the
                    // bottom-right corner or the top cut point. The set of corners, and so the
                    // triangle, is the same either way. With half-width 100 and height 300 the
                    // first order is used.
                    if (Math.abs(right - centerX) <= Math.abs(bottom - cellY)) {
                        polygonTextWrap.setPoint(0, right, bottom);
                        polygonTextWrap.setPoint(1, right, cellY);
                        polygonTextWrap.setPoint(2, centerX, cellY);
                    } else {
                        polygonTextWrap.setPoint(0, centerX, cellY);
                        polygonTextWrap.setPoint(1, right, bottom);
                        polygonTextWrap.setPoint(2, right, cellY);
                    }
                    // The hit points follow the same rule in the unscaled frame, comparing half of
                    // unscaledWidth with unscaledHeight, so their starting corner matches the one
                    // chosen for the points in the usual case.
                    if (Math.abs(docAreaWidth_1 - docMidWidth) <= Math.abs(docAreaHeight_1 - 0.0f)) {
                        polygonTextWrap.setHitPoint(0, docAreaWidth_1, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(1, docAreaWidth_1, 0.0f);
                        polygonTextWrap.setHitPoint(2, docMidWidth, 0.0f);
                    } else {
                        polygonTextWrap.setHitPoint(0, docMidWidth, 0.0f);
                        polygonTextWrap.setHitPoint(1, docAreaWidth_1, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(2, docAreaWidth_1, 0.0f);
                    }
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                // centerY and docMidHeight mark where the second cut meets the left edge; they are
                // only needed from region two on.
                float centerY = (cellY + cellH) / 2.0f;
                float docMidHeight = unscaledHeight / 2.0f;
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    // The middle region has four corners, listed around its edge: the shared
                    // bottom-right corner, the top cut point, the top-left corner and the left cut
                    // point.
                    polygonTextWrap.setPointCount(4);
                    polygonTextWrap.setHitPointCount(4);
                    polygonTextWrap.setPoint(0, right, bottom);
                    polygonTextWrap.setPoint(1, centerX, cellY);
                    polygonTextWrap.setPoint(2, cellX, cellY);
                    polygonTextWrap.setPoint(3, cellX, centerY);
                    polygonTextWrap.setHitPoint(0, docAreaWidth_1, docAreaHeight_1);
                    polygonTextWrap.setHitPoint(1, docMidWidth, 0.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(3, 0.0f, docMidHeight);
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    float bottom_2 = cellY + cellH;
                    float docAreaHeight_2 = unscaledHeight;
                    // As in region one, the test picks only the first vertex of the bottom-left
                    // triangle; both orders list the bottom-right corner, the bottom-left corner
                    // and the left cut point.
                    if (Math.abs(bottom_2 - centerY) <= Math.abs(right - cellX)) {
                        polygonTextWrap.setPoint(0, right, bottom);
                        polygonTextWrap.setPoint(1, cellX, bottom_2);
                        polygonTextWrap.setPoint(2, cellX, centerY);
                    } else {
                        polygonTextWrap.setPoint(0, cellX, centerY);
                        polygonTextWrap.setPoint(1, right, bottom);
                        polygonTextWrap.setPoint(2, cellX, bottom_2);
                    }
                    if (Math.abs(docAreaHeight_2 - docMidHeight) <= Math.abs(docAreaWidth_1 - 0.0f)) {
                        polygonTextWrap.setHitPoint(0, docAreaWidth_1, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(1, 0.0f, docAreaHeight_2);
                        polygonTextWrap.setHitPoint(2, 0.0f, docMidHeight);
                    } else {
                        polygonTextWrap.setHitPoint(0, 0.0f, docMidHeight);
                        polygonTextWrap.setHitPoint(1, docAreaWidth_1, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(2, 0.0f, docAreaHeight_2);
                    }
                    // result reaches 3 only when this third node is a PolygonTextWrap.
                    result = 3;
                }
                break;
            }
            // Shape 4: every region touches the top-left corner. The cuts go to the right edge at
            // centerY and to the middle of the bottom edge, giving a top-right triangle, a
            // four-sided region and a bottom-left triangle.
            case 4: {
                float right = cellX + cellW;
                float centerY = (cellY + cellH) / 2.0f;
                // edgeX, edgeY, edgeAreaWidth and edgeAreaHeight carry a corner from step to step.
                // They start at the top-right corner, region two moves them to the bottom cut
                // point, and region three builds its third corner from whatever they hold.
                float edgeX = cellX + cellW;
                float docAreaWidth_3 = unscaledWidth;
                float docMidHeight = unscaledHeight / 2.0f;
                float edgeAreaWidth = unscaledWidth;
                float edgeAreaHeight = 0.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // |cellX - edgeX| is the box width and |centerY - cellY| roughly half its
                    // height; the outcome only decides which of the same three corners comes
                    // first.
                    if (Math.abs(cellX - edgeX) >= Math.abs(centerY - cellY)) {
                        polygonTextWrap.setPoint(0, cellX, cellY);
                        polygonTextWrap.setPoint(1, right, centerY);
                        polygonTextWrap.setPoint(2, edgeX, cellY);
                    } else {
                        polygonTextWrap.setPoint(0, right, centerY);
                        polygonTextWrap.setPoint(1, edgeX, cellY);
                        polygonTextWrap.setPoint(2, cellX, cellY);
                    }
                    // The same choice in the unscaled frame: unscaledWidth against half of
                    // unscaledHeight.
                    if (Math.abs(0.0f - edgeAreaWidth) >= Math.abs(docMidHeight - 0.0f)) {
                        polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                        polygonTextWrap.setHitPoint(1, docAreaWidth_3, docMidHeight);
                        polygonTextWrap.setHitPoint(2, edgeAreaWidth, 0.0f);
                    } else {
                        polygonTextWrap.setHitPoint(0, docAreaWidth_3, docMidHeight);
                        polygonTextWrap.setHitPoint(1, edgeAreaWidth, 0.0f);
                        polygonTextWrap.setHitPoint(2, 0.0f, 0.0f);
                    }
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                // edgeY takes the bottom value only when the second node is a PolygonTextWrap.
                // Otherwise it is set to cellY while edgeX stays on the right edge, so region
                // three's third corner is then the top-right corner.
                float edgeY;
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(4);
                    polygonTextWrap.setHitPointCount(4);
                    // From here edgeX and edgeY name the bottom cut point: for a box at 0,0 sized
                    // 200 by 300 that is 100, 300, and edgeAreaWidth, edgeAreaHeight hold the
                    // matching unscaled point.
                    edgeX = (cellX + cellW) / 2.0f;
                    edgeY = cellY + cellH;
                    edgeAreaWidth = unscaledWidth / 2.0f;
                    edgeAreaHeight = unscaledHeight;
                    float docAreaWidth_1 = unscaledWidth;
                    float docAreaHeight_1 = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, right, centerY);
                    polygonTextWrap.setPoint(2, cellX + cellW, cellY + cellH);
                    polygonTextWrap.setPoint(3, edgeX, edgeY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_3, docMidHeight);
                    polygonTextWrap.setHitPoint(2, docAreaWidth_1, docAreaHeight_1);
                    polygonTextWrap.setHitPoint(3, edgeAreaWidth, edgeAreaHeight);
                } else {
                    edgeY = cellY;
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    float bottom = cellY + cellH;
                    float docAreaHeight_1 = unscaledHeight;
                    // |cellY - bottom| is the box height and |cellX - edgeX| the distance across
                    // to the cut point; as before this only sets the first vertex of the same
                    // triangle.
                    if (Math.abs(cellY - bottom) >= Math.abs(cellX - edgeX)) {
                        polygonTextWrap.setPoint(0, cellX, cellY);
                        polygonTextWrap.setPoint(1, cellX, bottom);
                        polygonTextWrap.setPoint(2, edgeX, edgeY);
                    } else {
                        polygonTextWrap.setPoint(0, edgeX, edgeY);
                        polygonTextWrap.setPoint(1, cellX, cellY);
                        polygonTextWrap.setPoint(2, cellX, bottom);
                    }
                    // The same comparison in the unscaled frame, between unscaledHeight and
                    // edgeAreaWidth.
                    if (Math.abs(0.0f - docAreaHeight_1) >= Math.abs(0.0f - edgeAreaWidth)) {
                        polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                        polygonTextWrap.setHitPoint(1, 0.0f, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(2, edgeAreaWidth, edgeAreaHeight);
                    } else {
                        polygonTextWrap.setHitPoint(0, edgeAreaWidth, edgeAreaHeight);
                        polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                        polygonTextWrap.setHitPoint(2, 0.0f, docAreaHeight_1);
                    }
                }
                // Unlike shapes 1 to 3, this last step raises result even when its node is not a
                // PolygonTextWrap.
                result = 3;
                break;
            }
            // Shape 5: three triangles fan out from the top-left corner, cut by lines to the right
            // edge at centerY and to the bottom-right corner: a top-right, a right-hand and a
            // bottom-left triangle.
            case 5: {
                float right = cellX + cellW;
                float centerY = (cellY + cellH) / 2.0f;
                float edgeX = cellX + cellW;
                float docAreaWidth_3 = unscaledWidth;
                float docMidHeight = unscaledHeight / 2.0f;
                float edgeAreaWidth = unscaledWidth;
                float edgeAreaHeight = 0.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, right, centerY);
                    polygonTextWrap.setPoint(2, edgeX, cellY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_3, docMidHeight);
                    polygonTextWrap.setHitPoint(2, edgeAreaWidth, 0.0f);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                float edgeY;
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // edgeX is set to the same right edge again, while edgeY and edgeAreaHeight
                    // move to the bottom, so region three starts from the bottom-right corner.
                    edgeX = cellX + cellW;
                    edgeY = cellY + cellH;
                    edgeAreaWidth = unscaledWidth;
                    edgeAreaHeight = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, right, centerY);
                    polygonTextWrap.setPoint(2, edgeX, edgeY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_3, docMidHeight);
                    polygonTextWrap.setHitPoint(2, edgeAreaWidth, edgeAreaHeight);
                } else {
                    // Without a PolygonTextWrap second node, edgeY stays at the top and
                    // edgeAreaHeight at 0, so region three's first corner is the top-right corner.
                    edgeY = cellY;
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // Region three is the triangle below the cut to the bottom-right corner: that
                    // corner, the top-left corner and the bottom-left corner.
                    float h = unscaledHeight;
                    polygonTextWrap.setPoint(0, edgeX, edgeY);
                    polygonTextWrap.setPoint(1, cellX, cellY);
                    polygonTextWrap.setPoint(2, cellX, cellY + cellH);
                    polygonTextWrap.setHitPoint(0, edgeAreaWidth, edgeAreaHeight);
                    polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, h);
                }
                result = 3;
                break;
            }
            // Shape 6: three triangles fan out from the top-left corner, cut by lines to the
            // bottom-right corner and to the middle of the bottom edge: a top-right, a
            // lower-middle and a left triangle.
            case 6: {
                float right = cellX + cellW;
                float bottom = cellY + cellH;
                float edgeX = cellX + cellW;
                float docAreaWidth_3 = unscaledWidth;
                float docAreaHeight_3 = unscaledHeight;
                float edgeAreaWidth = unscaledWidth;
                float edgeAreaHeight = 0.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, edgeX, cellY);
                    polygonTextWrap.setPoint(2, right, bottom);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, edgeAreaWidth, 0.0f);
                    polygonTextWrap.setHitPoint(2, docAreaWidth_3, docAreaHeight_3);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                float edgeY;
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // edgeX moves to the bottom cut point and edgeAreaWidth to half of
                    // unscaledWidth, both read again by region three.
                    edgeX = (cellX + cellW) / 2.0f;
                    edgeY = cellY + cellH;
                    edgeAreaWidth = unscaledWidth / 2.0f;
                    edgeAreaHeight = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, right, bottom);
                    polygonTextWrap.setPoint(2, edgeX, edgeY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_3, docAreaHeight_3);
                    polygonTextWrap.setHitPoint(2, edgeAreaWidth, edgeAreaHeight);
                } else {
                    // With no PolygonTextWrap second node, edgeX stays on the right edge and edgeY
                    // is set to the top, so region three's third corner becomes the top-right
                    // corner.
                    edgeY = cellY;
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    float h = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, cellX, cellY + cellH);
                    polygonTextWrap.setPoint(2, edgeX, edgeY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, h);
                    polygonTextWrap.setHitPoint(2, edgeAreaWidth, edgeAreaHeight);
                }
                result = 3;
                break;
            }
            // Shape 7: four triangles fan out from the top-left corner, cut by lines to the right
            // edge at centerY, to the bottom-right corner and to the middle of the bottom edge.
            case 7: {
                float tipX = cellX + cellW;
                float centerY = (cellY + cellH) / 2.0f;
                float edgeX = cellX + cellW;
                float tipAreaWidth = unscaledWidth;
                float docMidHeight = unscaledHeight / 2.0f;
                float edgeAreaWidth = unscaledWidth;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, tipX, centerY);
                    polygonTextWrap.setPoint(2, edgeX, cellY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, tipAreaWidth, docMidHeight);
                    polygonTextWrap.setHitPoint(2, edgeAreaWidth, 0.0f);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                float edgeY;
                // edgeAreaHeight gets a value on both branches because regions three and four both
                // read it.
                float edgeAreaHeight;
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    edgeX = cellX + cellW;
                    edgeY = cellY + cellH;
                    edgeAreaWidth = unscaledWidth;
                    edgeAreaHeight = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, tipX, centerY);
                    polygonTextWrap.setPoint(2, edgeX, edgeY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, tipAreaWidth, docMidHeight);
                    polygonTextWrap.setHitPoint(2, edgeAreaWidth, edgeAreaHeight);
                } else {
                    edgeY = cellY;
                    edgeAreaHeight = 0.0f;
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // tipX and tipAreaWidth move from the right edge to the bottom cut point here;
                    // region four reads the moved values, so these lines must stay ahead of it.
                    tipX = (cellX + cellW) / 2.0f;
                    tipAreaWidth = unscaledWidth / 2.0f;
                    float h = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, tipX, cellY + cellH);
                    polygonTextWrap.setPoint(2, edgeX, edgeY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, tipAreaWidth, h);
                    polygonTextWrap.setHitPoint(2, edgeAreaWidth, edgeAreaHeight);
                }
                result = 3;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    float h = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, tipX, cellY + cellH);
                    // Region four's third corner is (cellX, edgeY): the bottom-left corner when
                    // region two set edgeY to the bottom.
                    polygonTextWrap.setPoint(2, cellX, edgeY);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, tipAreaWidth, h);
                    polygonTextWrap.setHitPoint(2, 0.0f, edgeAreaHeight);
                    // Only a PolygonTextWrap fourth node raises result to 4.
                    result = 4;
                }
                break;
            }
        }
        // This runs on every path out of the switch, including an unknown shape type that writes
        // nothing.
        if (cellBox != null) {
            cellBox.reset();
        }
        return result;
    }

    //方向不为 0 时使用镜像的多边形区域
    private synchronized int layoutShapes(int shape, ArrayList<ParagraphElement> elements, int moveShape) {
        // A direction of 0 goes straight to the unmirrored method, which also takes care of
        // resetting its own box.
        if(moveShape==0) return layoutShapes(shape, elements);
        int count = elements.size();
        int result = 0;
        FloatRectangle cellBox = computeBox(0.0f, 0.0f, unscaledWidth, unscaledHeight, 1.0f);
        float cellW = cellBox.getWidth();
        float cellH = cellBox.getHeight();
        float cellX = cellBox.getX();
        float cellY = cellBox.getY();
        switch (shape) {
            // Shape 1 mirrored: upper-left then lower-right triangle, the same corners that
            // unmirrored shape 2 uses.
            case 1: {
                if (result >= count) {
                    break;
                }
                TextRun node;
                float right = cellX + cellW;
                float bottom = cellY + cellH;
                float docAreaWidth_1 = unscaledWidth;
                float docAreaHeight_1 = unscaledHeight;
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setCurved(false);
                    polygonTextWrap.setPoint(0, cellX, cellY);
                    polygonTextWrap.setPoint(1, right, cellY);
                    polygonTextWrap.setPoint(2, cellX, bottom);
                    polygonTextWrap.setHitPoint(0, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, docAreaHeight_1);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                right = cellX + cellW;
                bottom = cellY + cellH;
                docAreaWidth_1 = unscaledWidth;
                docAreaHeight_1 = unscaledHeight;
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setCurved(false);
                    polygonTextWrap.setPoint(0, right, bottom);
                    polygonTextWrap.setPoint(1, right, cellY);
                    polygonTextWrap.setPoint(2, cellX, cellY + cellH);
                    polygonTextWrap.setHitPoint(0, docAreaWidth_1, docAreaHeight_1);
                    polygonTextWrap.setHitPoint(1, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, docAreaHeight_1);
                    result = 2;
                }
                break;
            }
            // Shape 2 mirrored: upper-right then lower-left triangle, the same corners that
            // unmirrored shape 1 uses.
            case 2: {
                if (result >= count) {
                    break;
                }
                float right = cellX + cellW;
                float bottom = cellY + cellH;
                float docAreaWidth_1 = unscaledWidth;
                float docAreaHeight_1 = unscaledHeight;
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setCurved(false);
                    polygonTextWrap.setPoint(0, right, cellY);
                    polygonTextWrap.setPoint(1, cellX, cellY);
                    polygonTextWrap.setPoint(2, right, bottom);
                    polygonTextWrap.setHitPoint(0, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(2, docAreaWidth_1, docAreaHeight_1);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setCurved(false);
                    float docAreaHeight_2 = unscaledHeight;
                    polygonTextWrap.setPoint(0, cellX, cellH + cellY);
                    polygonTextWrap.setPoint(1, cellX, cellY);
                    polygonTextWrap.setPoint(2, right, bottom);
                    polygonTextWrap.setHitPoint(0, 0.0f, docAreaHeight_2);
                    polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(2, docAreaWidth_1, docAreaHeight_1);
                    result = 2;
                }
                break;
            }
            // Shape 3 mirrored: every region touches the bottom-left corner, with cuts to the top
            // edge at centerX and to the right edge at centerY: a top-left triangle, a four-sided
            // region and a bottom-right triangle.
            case 3: {
                float bottom = cellY + cellH;
                float centerX = (cellX + cellW) / 2.0f;
                float docAreaHeight_1 = unscaledHeight;
                float docMidWidth = unscaledWidth / 2.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // The test only picks which of the same three corners (bottom-left, top-left,
                    // top cut point) comes first.
                    if (Math.abs(cellX - centerX) <= Math.abs(bottom - cellY)) {
                        polygonTextWrap.setPoint(0, cellX, bottom);
                        polygonTextWrap.setPoint(1, cellX, cellY);
                        polygonTextWrap.setPoint(2, centerX, cellY);
                    } else {
                        polygonTextWrap.setPoint(0, centerX, cellY);
                        polygonTextWrap.setPoint(1, cellX, bottom);
                        polygonTextWrap.setPoint(2, cellX, cellY);
                    }
                    if (Math.abs(0.0f - docMidWidth) <= Math.abs(docAreaHeight_1 - 0.0f)) {
                        polygonTextWrap.setHitPoint(0, 0.0f, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                        polygonTextWrap.setHitPoint(2, docMidWidth, 0.0f);
                    } else {
                        polygonTextWrap.setHitPoint(0, docMidWidth, 0.0f);
                        polygonTextWrap.setHitPoint(1, 0.0f, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(2, 0.0f, 0.0f);
                    }
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                float right = cellX + cellW;
                float centerY = (cellY + cellH) / 2.0f;
                float docAreaWidth_1 = unscaledWidth;
                float docMidHeight = unscaledHeight / 2.0f;
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    // Four corners listed around the edge: the shared bottom-left corner, the top
                    // cut point, the top-right corner and the right cut point.
                    polygonTextWrap.setPointCount(4);
                    polygonTextWrap.setHitPointCount(4);
                    polygonTextWrap.setPoint(0, cellX, bottom);
                    polygonTextWrap.setPoint(1, centerX, cellY);
                    polygonTextWrap.setPoint(2, right, cellY);
                    polygonTextWrap.setPoint(3, right, centerY);
                    polygonTextWrap.setHitPoint(0, 0.0f, docAreaHeight_1);
                    polygonTextWrap.setHitPoint(1, docMidWidth, 0.0f);
                    polygonTextWrap.setHitPoint(2, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(3, docAreaWidth_1, docMidHeight);
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // Again only the first vertex changes; both orders list the bottom-left
                    // corner, the bottom-right corner and the right cut point.
                    if (Math.abs(bottom - centerY) <= Math.abs(cellX - right)) {
                        polygonTextWrap.setPoint(0, cellX, bottom);
                        polygonTextWrap.setPoint(1, right, bottom);
                        polygonTextWrap.setPoint(2, right, centerY);
                    } else {
                        polygonTextWrap.setPoint(0, right, centerY);
                        polygonTextWrap.setPoint(1, cellX, bottom);
                        polygonTextWrap.setPoint(2, right, bottom);
                    }
                    if (Math.abs(docAreaHeight_1 - docMidHeight) <= Math.abs(0.0f - docAreaWidth_1)) {
                        polygonTextWrap.setHitPoint(0, 0.0f, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(1, docAreaWidth_1, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(2, docAreaWidth_1, docMidHeight);
                    } else {
                        polygonTextWrap.setHitPoint(0, docAreaWidth_1, docMidHeight);
                        polygonTextWrap.setHitPoint(1, 0.0f, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(2, docAreaWidth_1, docAreaHeight_1);
                    }
                    result = 3;
                }
                break;
            }
            // Shape 4 mirrored: every region touches the top-right corner, with cuts to the left
            // edge at centerY and to the middle of the bottom edge.
            case 4: {
                float right = cellX + cellW;
                float centerY = (cellY + cellH) / 2.0f;
                float docAreaWidth_1 = unscaledWidth;
                float docMidHeight = unscaledHeight / 2.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    if (Math.abs(right - cellX) >= Math.abs(centerY - cellY)) {
                        polygonTextWrap.setPoint(0, right, cellY);
                        polygonTextWrap.setPoint(1, cellX, centerY);
                        polygonTextWrap.setPoint(2, cellX, cellY);
                    } else {
                        polygonTextWrap.setPoint(0, cellX, centerY);
                        polygonTextWrap.setPoint(1, cellX, cellY);
                        polygonTextWrap.setPoint(2, right, cellY);
                    }
                    if (Math.abs(docAreaWidth_1 - 0.0f) >= Math.abs(docMidHeight - 0.0f)) {
                        polygonTextWrap.setHitPoint(0, docAreaWidth_1, 0.0f);
                        polygonTextWrap.setHitPoint(1, 0.0f, docMidHeight);
                        polygonTextWrap.setHitPoint(2, 0.0f, 0.0f);
                    } else {
                        polygonTextWrap.setHitPoint(0, 0.0f, docMidHeight);
                        polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                        polygonTextWrap.setHitPoint(2, docAreaWidth_1, 0.0f);
                    }
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(4);
                    polygonTextWrap.setHitPointCount(4);
                    // The coordinates are written out inline: (cellX + cellW) / 2.0f with cellY +
                    // cellH is the bottom cut point, and unscaledWidth / 2.0f with unscaledHeight
                    // is the same point in the unscaled frame.
                    polygonTextWrap.setPoint(0, cellX + cellW, cellY);
                    polygonTextWrap.setPoint(1, (cellX + cellW) / 2.0f, cellY + cellH);
                    polygonTextWrap.setPoint(2, cellX, cellY + cellH);
                    polygonTextWrap.setPoint(3, cellX, (cellY + cellH) / 2.0f);
                    polygonTextWrap.setHitPoint(0, unscaledWidth, 0.0f);
                    polygonTextWrap.setHitPoint(1, unscaledWidth / 2.0f, unscaledHeight);
                    polygonTextWrap.setHitPoint(2, 0.0f, unscaledHeight);
                    polygonTextWrap.setHitPoint(3, 0.0f, unscaledHeight / 2.0f);
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    float centerX = (cellX + cellW) / 2.0f;
                    float bottom = cellY + cellH;
                    float docMidWidth = unscaledWidth / 2.0f;
                    float docAreaHeight_1 = unscaledHeight;
                    // right - right is 0, so for finite sizes this test and the hit-point test
                    // below both hold and the first order is used.
                    if (Math.abs(cellY - bottom) >= Math.abs(right - right)) {
                        polygonTextWrap.setPoint(0, right, cellY);
                        polygonTextWrap.setPoint(1, centerX, bottom);
                        polygonTextWrap.setPoint(2, right, bottom);
                    } else {
                        polygonTextWrap.setPoint(0, right, bottom);
                        polygonTextWrap.setPoint(1, right, cellY);
                        polygonTextWrap.setPoint(2, centerX, bottom);
                    }
                    if (Math.abs(0.0f - docAreaHeight_1) >= Math.abs(docAreaWidth_1 - docAreaWidth_1)) {
                        polygonTextWrap.setHitPoint(0, docAreaWidth_1, 0.0f);
                        polygonTextWrap.setHitPoint(1, docMidWidth, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(2, docAreaWidth_1, docAreaHeight_1);
                    } else {
                        polygonTextWrap.setHitPoint(0, docAreaWidth_1, docAreaHeight_1);
                        polygonTextWrap.setHitPoint(1, docAreaWidth_1, 0.0f);
                        polygonTextWrap.setHitPoint(2, docMidWidth, docAreaHeight_1);
                    }
                }
                result = 3;
                break;
            }
            // Shape 5 mirrored: three triangles fan out from the top-right corner, cut by lines to
            // the left edge at centerY and to the bottom-left corner.
            case 5: {
                float right = cellX + cellW;
                float centerY = (cellY + cellH) / 2.0f;
                float docAreaWidth_1 = unscaledWidth;
                float docMidHeight = unscaledHeight / 2.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, right, cellY);
                    polygonTextWrap.setPoint(1, cellX, centerY);
                    polygonTextWrap.setPoint(2, cellX, cellY);
                    polygonTextWrap.setHitPoint(0, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, docMidHeight);
                    polygonTextWrap.setHitPoint(2, 0.0f, 0.0f);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX + cellW, cellY);
                    polygonTextWrap.setPoint(1, cellX, (cellY + cellH) / 2.0f);
                    polygonTextWrap.setPoint(2, cellX, cellY + cellH);
                    polygonTextWrap.setHitPoint(0, unscaledWidth, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, unscaledHeight / 2.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, unscaledHeight);
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    // Region three is the triangle below the cut to the bottom-left corner: that
                    // corner, the bottom-right corner and the top-right corner.
                    polygonTextWrap.setPoint(0, cellX, cellY + cellH);
                    polygonTextWrap.setPoint(1, cellX + cellW, cellH + cellY);
                    polygonTextWrap.setPoint(2, cellW + cellX, cellY);
                    polygonTextWrap.setHitPoint(0, 0.0f, unscaledHeight);
                    polygonTextWrap.setHitPoint(1, unscaledWidth, unscaledHeight);
                    polygonTextWrap.setHitPoint(2, unscaledWidth, 0.0f);
                }
                result = 3;
                break;
            }
            // Shape 6 mirrored: three triangles fan out from the top-right corner, cut by lines to
            // the bottom-left corner and to the middle of the bottom edge.
            case 6: {
                float right = cellX + cellW;
                float bottom = cellY + cellH;
                float docAreaHeight_1 = unscaledHeight;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, right, cellY);
                    polygonTextWrap.setPoint(1, cellX, cellY);
                    polygonTextWrap.setPoint(2, cellX, bottom);
                    polygonTextWrap.setHitPoint(0, cellW, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, 0.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, docAreaHeight_1);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX + cellW, cellY);
                    polygonTextWrap.setPoint(1, cellX, cellY + cellH);
                    polygonTextWrap.setPoint(2, (cellX + cellW) / 2.0f, cellY + cellH);
                    polygonTextWrap.setHitPoint(0, unscaledWidth, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, unscaledHeight);
                    polygonTextWrap.setHitPoint(2, unscaledWidth / 2.0f, unscaledHeight);
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX + cellW, cellY);
                    polygonTextWrap.setPoint(1, cellX + cellW, cellY + cellH);
                    polygonTextWrap.setPoint(2, (cellW + cellX) / 2.0f, cellH + cellY);
                    polygonTextWrap.setHitPoint(0, unscaledWidth, 0.0f);
                    polygonTextWrap.setHitPoint(1, unscaledWidth, unscaledHeight);
                    polygonTextWrap.setHitPoint(2, unscaledWidth / 2.0f, unscaledHeight);
                }
                result = 3;
                break;
            }
            // Shape 7 mirrored: four triangles fan out from the top-right corner, cut to the left
            // edge at centerY, to the bottom-left corner and to the middle of the bottom edge.
            case 7: {
                float right = cellX + cellW;
                float centerY = (cellY + cellH) / 2.0f;
                float docAreaWidth_1 = unscaledWidth;
                float docMidHeight = unscaledHeight / 2.0f;
                if (result >= count) {
                    break;
                }
                TextRun node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, right, cellY);
                    polygonTextWrap.setPoint(1, cellX, centerY);
                    polygonTextWrap.setPoint(2, cellX, cellY);
                    polygonTextWrap.setHitPoint(0, docAreaWidth_1, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, docMidHeight);
                    polygonTextWrap.setHitPoint(2, 0.0f, 0.0f);
                }
                result = 1;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX + cellW, cellY);
                    polygonTextWrap.setPoint(1, cellX, (cellY + cellH) / 2.0f);
                    polygonTextWrap.setPoint(2, cellX, cellY + cellH);
                    polygonTextWrap.setHitPoint(0, unscaledWidth, 0.0f);
                    polygonTextWrap.setHitPoint(1, 0.0f, unscaledHeight / 2.0f);
                    polygonTextWrap.setHitPoint(2, 0.0f, unscaledHeight);
                }
                result = 2;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX + cellW, cellY);
                    polygonTextWrap.setPoint(1, (cellX + cellW) / 2.0f, cellY + cellH);
                    polygonTextWrap.setPoint(2, cellX, cellY + cellH);
                    polygonTextWrap.setHitPoint(0, unscaledWidth, 0.0f);
                    polygonTextWrap.setHitPoint(1, unscaledWidth / 2.0f, unscaledHeight);
                    polygonTextWrap.setHitPoint(2, 0.0f, unscaledHeight);
                }
                result = 3;
                if (result >= count) {
                    break;
                }
                node = content.nextNode();
                if (node instanceof PolygonTextWrap) {
                    PolygonTextWrap polygonTextWrap = (PolygonTextWrap) node;
                    polygonTextWrap.setPointCount(3);
                    polygonTextWrap.setHitPointCount(3);
                    polygonTextWrap.setPoint(0, cellX + cellW, cellY);
                    polygonTextWrap.setPoint(1, (cellX + cellW) / 2.0f, cellY + cellH);
                    polygonTextWrap.setPoint(2, cellW + cellX, cellH + cellY);
                    polygonTextWrap.setHitPoint(0, unscaledWidth, 0.0f);
                    polygonTextWrap.setHitPoint(1, unscaledWidth / 2.0f, unscaledHeight);
                    polygonTextWrap.setHitPoint(2, unscaledWidth, unscaledHeight);
                    // As in the unmirrored method, result reaches 4 only for a PolygonTextWrap
                    // fourth node.
                    result = 4;
                }
                break;
            }
        }
        if (cellBox != null) {
            cellBox.reset();
        }
        return result;
    }

    /**
     * Returns 0 in both the shaped and the plain mode.
     */
    @Override
    public byte getRange() {
        return 0;
    }

    /**
     * Makes the run for a paragraph of special type 0, which applyParagraphChange places in its
     * slot. It returns null when the sheet model's state is 2; the caller then leaves that slot
     * null and does not lock or parent it.
     */
    private ParagraphView createRowBlock(DocElement docElement, SheetView table, boolean dynamic, ParagraphLayout2 parent) {
        ParagraphView cell;
        if (table.getSheetModel().getState() == 2) {
            cell = null;
        } else {
            cell = new ParagraphView(docElement, table, dynamic, parent);
        }
        return cell;
    }

    @Override
    public long findOffset(float x, float y, boolean[] flags, boolean sensible) {
        if(useSimpleLayout) {
            float bX = getX();
            float bY = getY();
            TextRun node = getFirstChild();
            int index = 0;
            while (node != null) {
                // Children are tried in list order, which is paragraph order, so where regions
                // share an edge the earlier paragraph wins.
                if (node.containsPoint(x - bX, y - bY)) {
                    return node.findOffset(x - bX, y - bY, flags, sensible);
                }
                node = node.getNext();
                index++;
            }
            node = getLastChild();
            // The backward walk passes over the plain runs after the shaped ones, so a point
            // outside every region lands in the last shaped paragraph.
            while ((node != null) && !(node instanceof PolygonTextWrap)) {
                node = node.getPrevious();
            }
            return node==null ? 0 : node.findOffset(x - bX, y - bY, flags, sensible);
        }
        return super.findOffset(x, y, flags, sensible);
    }

    /**
     * Draws the dividing lines that bound the regions from layoutShapes, in black, for the same
     * shape type and direction. The colour and the rendering quality hint are saved first and put
     * back at the end, so the caller's graphics state is left as it was.
     */
    private void drawShapeOutline(DecoratedGraphics g, float x, float y, float scale){
        Color old_color = g.getColor();
        g.setColor(Color.BLACK);
        Object value = g.getRenderingHint(RenderingHints.KEY_RENDERING);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // The same shape type and section text direction that layoutLineAt passes to layoutShapes
        // choose the lines below.
        int shape = cellModel.getBorder().getShapeType();
        short direction = getSection().getTextDirection();
        // Unlike layoutShapes, this box is in drawing terms: its origin is the draw origin plus
        // the block's position, and its height is the block's height at the given scale.
        FloatRectangle box = computeBox(x+getX(), y+getY(), getBoundsWidth(), getScaledHeight(scale), scale);
        float x0 = box.left;
        float y0 = box.top;
        float x1 = x0 + box.width;
        float y1 = y0 + box.height;
        // mx and my are the middles of the box edges; with x0 50 and x1 250, mx is 150. Every end
        // point is truncated to int when drawn.
        float mx = (x0 + x1) / 2;
        float my = (y0 + y1) / 2;
        // Each case draws the cut lines between neighbouring regions, one per cut; else branches
        // are the left-right mirror for a non-zero direction, and other types draw nothing.
        switch (shape){
            case 1:
                if(direction==0){
                    g.drawLine((int)x0, (int) y0, (int) x1, (int) y1);
                } else {
                    g.drawLine((int) x1, (int) y0, (int) x0, (int) y1);
                }
                break;
            case 2:
                if(direction==0){
                    g.drawLine((int)x1, (int) y0, (int) x0, (int) y1);
                } else {
                    g.drawLine((int) x0, (int) y0, (int) x1, (int) y1);
                }
                break;
            case 3:
                if(direction==0){
                    g.drawLine((int)x0, (int) my, (int) x1, (int) y1);
                    g.drawLine((int)mx, (int) y0, (int) x1, (int) y1);
                } else {
                    g.drawLine((int) x0, (int) y1, (int) mx, (int) y0);
                    g.drawLine((int) x0, (int) y1, (int) x1, (int) my);
                }
                break;
            case 4:
                if(direction==0){
                    g.drawLine((int)x0, (int) y0, (int) mx, (int) y1);
                    g.drawLine((int)x0, (int) y0, (int) x1, (int) my);
                } else {
                    g.drawLine((int) x1, (int) y0, (int) mx, (int) y1);
                    g.drawLine((int) x1, (int) y0, (int) x0, (int) my);
                }
                break;
            case 5:
                if(direction==0){
                    g.drawLine((int)x0, (int) y0, (int) x1, (int) y1);
                    g.drawLine((int)x0, (int) y0, (int) x1, (int) my);
                } else {
                    g.drawLine((int) x1, (int) y0, (int) x0, (int) my);
                    g.drawLine((int) x1, (int) y0, (int) x0, (int) y1);
                }
                break;
            case 6:
                if(direction==0){
                    g.drawLine((int)x0, (int) y0, (int) x1, (int) y1);
                    g.drawLine((int)x0, (int) y0, (int) mx, (int) y1);
                } else {
                    g.drawLine((int) x1, (int) y0, (int) x0, (int) y1);
                    g.drawLine((int) x1, (int) y0, (int) mx, (int) y1);
                }
                break;
            case 7:
                if(direction==0){
                    g.drawLine((int)x0, (int) y0, (int) mx, (int) y1);
                    g.drawLine((int)x0, (int) y0, (int) x1, (int) my);
                    g.drawLine((int)x0, (int) y0, (int) x1, (int) y1);
                } else {
                    g.drawLine((int) x1, (int) y0, (int) x0, (int) my);
                    g.drawLine((int) x1, (int) y0, (int) mx, (int) y1);
                    g.drawLine((int) x1, (int) y0, (int) x0, (int) y1);
                }
                break;
        }
        // Colour and hint are put back after every case, including a type that draws nothing.
        g.setColor(old_color);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, value);
        if(box!=null) box.reset();
    }

    /**
     * The shape cell's content list (ParagraphLayout2.buildContent's twin for a shaped cell: the
     * first paragraphs become PolygonTextWrap runs).
     */
    @Override
    public ElementList buildContent(DocumentModel doc_) {
        // Built once, as the cell's list is (applyParagraphChange replaces its runs later).
        if (content != null) {
            // Later calls return this same list; changes to the paragraphs reach it through
            // applyParagraphChange.
            return content;
        }
        // One run is made per paragraph, in order, which is the pairing layoutLineAt expects.
        ArrayList<ParagraphElement> elements = cellModel.getParagraphs();
        // content is built from scratch, sized to the paragraph count.
        content = new ElementList(elements.size());
        AttrStyleManager manager = doc_.getAttributeStyleManager();
        int shape = cellModel.getBorder().getShapeType();
        // Region limit per shape type: up to 2 gives 2, 7 or more gives 4, anything else 3. For
        // shape 3 with five paragraphs, paragraphs 0 to 2 become PolygonTextWrap runs and the rest
        // ordinary paragraphs.
        int max = (shape<=2) ? 2 : ((shape>=7) ? 4 : 3);
        for (int i = 0, size = elements.size(); i < size; ++i) {
            int type = manager.getParaSpecialType((elements.get(i)).getAttributes());
            //特殊段落不使用简单形状布局
            if (type==0 || type==1 || type==-48) {
                // The flag is not set back inside this loop, so the special paragraph and every
                // later one are built through ObjectFactory, while runs made before it stay
                // PolygonTextWrap.
                useSimpleLayout = false;
            }
            TextRun pl = null;
            if(useSimpleLayout && i<max)
                pl = new PolygonTextWrap(3, elements.get(i));
            else
                pl = ObjectFactory.createParagraph(manager, elements.get(i), doc_);
            // Each run is registered (a floating run, types 23 and 24, locks the root table's
            // helper: TableLayout.lockIfFloating), shown, attached as a child and appended to
            // content in paragraph order. That order is what layoutShapes and layoutLineAt walk.
            context.lockIfFloating(pl);
            pl.setRunVisible(true);
            updateChild(pl);
            content.add(pl);
            // A run whose page count is 4 is cast to ParagraphView and its content view is flagged
            // as changed.
            if (pl.getPageCount()==4) {
                ((ParagraphView)pl).getContentView().setChanged(true);
            }
        }
        // The block's type follows the final flag: 36 when shaped, 34 otherwise, the same choice
        // applyParagraphChange makes.
        setType(useSimpleLayout ? 36 : 34);
        return content;
    }

    @Override
    public FloatRectangle getBoundsAt(long offset, boolean isLeading, FloatRectangle r) {
        if (useSimpleLayout) {
            TextRun run = getFirstChild();
            while (run != null) {
                if (run.containsOffset(offset, isLeading)) {
                    r = run.getBoundsAt(offset, isLeading, r);
                    // A child may return null, which is passed on as it is, without the shift.
                    if (r != null) {
                        r.left += getX();
                        r.top += getY();
                    }
                    return r;
                } else {
                    run = run.getNext();
                }
            }
            if (getFirstChild() != null) {
                r = getFirstChild().getBoundsAt(offset, isLeading, r);
                r.left += getX();
                r.top += getY();
            }
            return r;
        } else {
            return super.getBoundsAt(offset, isLeading, r);
        }
    }

    @Override
    public FloatRectangle layoutLineAt(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                       RunAttributes ra, Vector floatings, Vector floating_locs, long startOffset, long endOffset, short offsetType, int action, float MAX_NON_CHARACTER_WIDTH, boolean isNewPara, boolean isSmartFixedLine) {
        // New attributes, filled below from the first run's paragraph and then shared by every run
        // laid out in the loop.
        RunAttributes attrs = new RunAttributes();
        if (useSimpleLayout) {
            int save_justify = params.justification;
            // Section type 14 forces justification 0. Otherwise the block's own justification is
            // used, except that when the context keeps justification and the block's value is 0,
            // the caller's value stays.
            if (context.getSectionType() == 14) params.justification = 0;
            else {
                int oldJustification = getJustification();
                if (!(context.keepsJustification()) || oldJustification!=0) params.justification = oldJustification;
            }

            setLayoutPass((short) 2);

            // The child list is emptied here and refilled through updateChild in the loop below,
            // in content order.
            if (children != null) children.clear();

            // flag6 is built from 0, not from action: only bit 16 and, when set, bit 29 are
            // carried over, then bits 2 and 3 are cleared and 15 and 22 set. For an action with
            // bits 16 and 29, flag6 has bits 15, 16, 22 and 29.
            boolean flag = LineLayout.isBitSet(action, 29);
            int flag1 = LineLayout.withBitFlag(0, 16, LineLayout.isBitSet(action, 16));
            int flag2 = flag ? LineLayout.withBitFlag(flag1, 29, true) : flag1;
            int flag3 = LineLayout.withBitFlag(flag2, 2, false);
            int flag4 = LineLayout.withBitFlag(flag3, 15, true);
            int flag5 = LineLayout.withBitFlag(flag4, 3, false);
            int flag6 = LineLayout.withBitFlag(flag5, 22, true);
            ArrayList<ParagraphElement> shapes = cellModel.getParagraphs();
            detach();
            // Rewinding makes layoutShapes start its nextNode walk at the first run, so region i
            // goes to run i.
            content.setSelection(0);
            short direct = getSection().getTextDirection();
            // count is how many leading runs received a region; the loop below lays out runs at or
            // beyond it as ordinary paragraphs and hides them.
            int count = layoutShapes(cellModel.getBorder().getShapeType(), shapes, direct);

            TextRun node;
            // Rewound again because layoutShapes moved the cursor; the loop walks the same runs
            // from the start, in step with the paragraph index.
            content.setSelection(0);
            node = content.nextNode();
            // Attributes come from the first run only and are reused for all runs, so this path
            // needs content to hold at least one run.
            doc.getAttributeStyleManager().fillParaAttrForView(ParagraphLayout4.getFlagStyle(), node.getAttributes(), attrs);

            int align = params.gridType;
            // The document grid (ParagraphBlock's grid type, this piece's "alignment") is off for the
            // shaped pass. Both it and justification are put back after the loop because params
            // belongs to the caller.
            params.gridType = 0;
            // Pairs paragraph i with the i-th run, so content must hold one run per paragraph in
            // the same order, as buildContent and applyParagraphChange build it.
            for(int i = 0; i < shapes.size(); i++) {
                if(i<count) {
                    // Each shaped run is given its current paragraph element and laid out after
                    // layoutShapes has written its corners, with zero offsets and the forced flags
                    // in flag6.
                    if (node instanceof PolygonTextWrap) {
                        ((PolygonTextWrap) node).setParagraph(shapes.get(i));
                        ((PolygonTextWrap) node).layout(doc, ctx, params, attrs, floatings, floating_locs, 0L, 0L, 0L, (short) 0, flag6, MAX_NON_CHARACTER_WIDTH);
                    }
                } else {
                    // Runs past the shaped regions are laid out through LineLayout.layoutTableRow
                    // with zero float arguments and then set not visible.
                    LineLayout.layoutTableRow(doc, ctx, params, attrs, (ParaLayout) node, floatings, floating_locs, 0.0f, 0.0f, 0.0f, 0.0f, 0L, true, flag6);
                    node.setRunVisible(false);
                }
                // Every run, shown or hidden, is added back as a child, rebuilding the list
                // cleared above.
                updateChild(node);

                node = content.nextNode();
            }
            params.justification = save_justify;
            params.gridType = align;

            // The cell's first piece acts on itself; a continuation on a later page acts on the
            // piece that owns it. With a smart fixed line that layout is invalidated; otherwise it
            // is marked not visible.
            ParagraphLayout2 parentLayout = isRootCell() ? this : getOwnerCell();
            if (isSmartFixedLine) {
                parentLayout.setAllFlags(false, false, true);
            } else {
                parentLayout.setRunVisible(false);
            }

            // Bit 16 here is the one copied from action. When it was set and floatings holds
            // items, they are added to this block and the block is invalidated.
            if (LineLayout.isBitSet(flag6, 16) && floatings != null && floatings.size() > 0) {
                addAllPrivateItems(floatings);
                invalidate(true, false);
            }

            // An empty rectangle is returned whatever was laid out; sizes are not reported through
            // it on this path.
            return new FloatRectangle();
        } else {
            return super.layoutLineAt(doc, ctx, params, ra, floatings, floating_locs, startOffset, endOffset, offsetType, action, MAX_NON_CHARACTER_WIDTH, isNewPara, isSmartFixedLine);
        }
    }

    /**
     * Children are painted through ParagraphLayout2 first, so the outline lines end up on top of
     * the text.
     */
    @Override
    public synchronized void draw(Canvas main, DecoratedGraphics g, float originX, float originY, float scale) {
        super.draw(main, g, originX, originY, scale);
        if(useSimpleLayout)
            drawShapeOutline(g, originX, originY, scale);
    }

    @Override
    public void applyParagraphChange(ElementInfo info) {
        // Reset first so that a cell whose last special paragraph has gone returns to the shaped
        // mode.
        useSimpleLayout = true;
        DocumentModel doc_ = info.getDocument();
        AttrStyleManager manager = doc_.getAttributeStyleManager();
        ArrayList<ParagraphElement> elements = cellModel.getParagraphs();
        int size = elements.size();
        for(int i = 0; i < size; i++){
            ParagraphElement element = elements.get(i);
            // null elements are passed over here and leave a null slot in updates below.
            if(element!=null) {
                int type = manager.getParaSpecialType(element.getAttributes());
                if (type==0 || type==1 || type==-48) {
                    useSimpleLayout = false;
                    break;
                }
            }
        }
        // One slot per paragraph, in paragraph order, keeping the one-run-per-paragraph pairing
        // that layoutLineAt relies on.
        TextRun[] updates = new TextRun[size];
        int shape = cellModel.getBorder().getShapeType();
        // Same region limit as buildContent: types up to 2 give 2, 7 or more give 4, the rest 3.
        // For shape 4 with five paragraphs, paragraphs 0 to 2 are shaped.
        int max = (shape<=2) ? 2 : ((shape>=7) ? 4 : 3);
        for(int i = 0; i < updates.length; i++){
            ParagraphElement element = elements.get(i);
            if(element!=null) {
                int type = manager.getParaSpecialType(element.getAttributes());
                // A type 0 paragraph gets a row block built against the table that CellMerge finds
                // for the element; that block can be null.
                if(type==0){
                    updates[i] = createRowBlock(element, CellMerge.getTable(element, doc_), false, this);
                } else if(useSimpleLayout && type!=1 && type!=-48 && i<max) {
                    updates[i] = new PolygonTextWrap(3, element);
                } else {
                    updates[i] = ObjectFactory.createParagraph(manager, element, doc_);
                }
                // Only non-null runs are registered with the context and given this block as
                // parent.
                if (updates[i] != null) {
                    context.lockIfFloating(updates[i]);
                    updates[i].setParent(this);
                }
            }
        }
        setType(useSimpleLayout ? 36 : 34);
        // content.size() is read before the replacement, so the marked range covers every old run.
        content.markRange(0, content.size());
        context.replaceRuns(this, 0, updates, null, 5);
    }
}
