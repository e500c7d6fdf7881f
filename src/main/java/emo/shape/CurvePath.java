/*
 * Keeps an editable vector path as two packed arrays, per-node codes and a flat float list of
 * anchors and Bézier handles, and turns it into a cached PathBuilder outline on demand. Drawing
 * input arrives through addPointFromClick (also reached via moveEndpoint) and getPreviewPath,
 * which build nodes from clicks or fit freehand samples into curves. Editing goes through hitTest,
 * which records the picked node, handle or segment in the state bits; applyEditAction and
 * finishEdit then read that selection. Every structural edit must shift later code offsets and
 * resize the float array together, and must set the dirty bit, because getPath returns its cached
 * outline until that bit is set. Bounds, scaling, rotation and the save-time unit conversion all
 * act on the same float array.
 */
package emo.shape;

import com.android.java.awt.Point;

import emo.hit.EditorView;
import emo.draw.shape.ShapeObject;
import drawing.style.ArrowShapes;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import app.text.warp.ShapeEditor;
import app.text.warp.ShapeUtils;
import emo.resource.chart.Strings;
import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.sheet.undo.UndoableEdit;
import emo.unit.UnitUtil;

import java.util.ArrayList;

import unnamed.Bounds;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * getKind selects how input builds the path: 0 places smooth curve nodes by click, 1 places
 * straight points by click plus fitted freehand strokes, 2 turns one collected stroke into a
 * polyline or fitted curve, and 3 is a two-point line kept in left/top/right/bottom.
 */
public class CurvePath extends BaseShape implements Cloneable {

    // Per node: bits 0-1 handle mode, bits 2-3 segment kind (0 curve, 1 line, other move), bits 8+ offset into coords.
    private int[] codes;
    /**
     * Flat x,y floats. A curve node's block is six floats: its anchor, its outgoing handle, then
     * the next node's incoming handle. A line or move node's block is just its anchor. An open
     * path's last node holds only its anchor, while a closed path whose last node is a curve keeps
     * four more floats for the closing segment's two handles. Example: curve, line, curve on an
     * open path gives offsets 0, 6, 8 and ten floats.
     */
    private float[] coords;
    // Bits 0-1 drawing kind, bit 2 closed, bit 3 end open, bit 4 no drag, bit 7 collecting.
    private int flags3 = 3;
    // Bit 0 dirty, bit 1 bounds flag, bits 4-5 stage, bits 6-7 sub state, bits 8+ selected node.
    private transient int state = 0;
    /**
     * Kind 2 only: when set, the finished stroke goes through appendCurve as fitted curves; when
     * clear it becomes one straight node per sample.
     */
    private boolean freeform;
    /**
     * Point where applyEditAction action 1 inserts a node.
     */
    private transient Point2D pivot;
    /**
     * Samples of the stroke being drawn for kinds 1 and 2; set to null once a stroke has been
     * turned into nodes.
     */
    private transient ArrayList<Point2D> pendingPoints;
    /**
     * Box of all coords, handles included, and also the old frame that resizeTo scales from.
     */
    private transient Bounds bounds;
    /**
     * Static, so one scratch builder is shared by every instance for hitTest's one-segment
     * outlines; it is reset before each reuse.
     */
    private static transient PathBuilder pathBuilder;

    /**
     * Both constructors set the dirty bit so the first getPath builds instead of returning the
     * empty cache, and call setAttributesEnabled(true) for its reset.
     */
    public CurvePath() {
        this.setDirty(true);

        this.setAttributesEnabled(true);
    }

    public CurvePath(AuxSheet sheet) {
        this.sheet = sheet;
        this.setDirty(true);

        this.setAttributesEnabled(true);
    }

    /**
     * Recomputes the handles around one node from its handle mode after anchors or a handle moved.
     * Callers may pass neighbour indices unchecked, because -1 wraps to the last node and the node
     * count wraps to 0. Mode 0 derives both handles from the neighbours; modes 1 and 2 turn one
     * handle to stay opposite the other, and getSubState picks which: 2 means the outgoing handle
     * is the one being dragged.
     */
    private void updateSmoothPoint(int node) {
        if(node < 0) {
            node = this.getNodeCount() - 1;
        }

        if(node >= this.getNodeCount()) {
            node = 0;
        }

        // Mode 3 nodes are skipped, and so is a two-node path whose first segment is not a curve,
        // unless it is closed onto a curve second segment.
        if (getFlagBits(this.codes[node]) != 3 && (this.getNodeCount() != 2 || getKindBits(this.codes[0]) == 0 || this.isClosed2() && getKindBits(this.codes[1]) == 0)) {
            this.markDirty(true);
            int prev = this.prevIndex(node);
            int next = this.nextIndex(node);
            int offset = getIndexBits(this.codes[node]);
            int prevOffset = getIndexBits(this.codes[prev]);
            int nextOffset = getIndexBits(this.codes[next]);
            float[] values = this.coords;
            // Open endpoints have one neighbour, so mode 0 puts their single handle a sixth of the
            // way toward the neighbouring anchor. Example: first anchor (0,0) and next anchor
            // (60,30) give an outgoing handle of (10,5).
            if((node == 0 || node == this.getNodeCount() - 1) && !this.isClosed2()) {
                if(getFlagBits(codes[node]) == 0) {
                    if(node == 0) {
                        if(getKindBits(codes[node]) != 0) {
                            return;
                        }

                        values[2] = values[0] - (values[0] - values[6]) / 6.0F;
                        values[3] = values[1] - (values[1] - values[7]) / 6.0F;
                    }

                    // The last node's incoming handle sits two floats before its anchor, and
                    // offset-6 is the previous anchor because that node's curve block is six
                    // floats.
                    if(node == this.getNodeCount() - 1 && getKindBits(codes[prev]) == 0) {
                        values[offset - 2] = values[offset] - (values[offset] - values[offset - 6]) / 6.0F;
                        values[offset - 1] = values[offset + 1] - (values[offset + 1] - values[offset - 5]) / 6.0F;
                    }
                }
            } else if(getFlagBits(codes[node]) == 0) {
                double angle = ShapeUtils.angle(values[prevOffset], values[prevOffset + 1], values[nextOffset], values[nextOffset + 1]);
                double length = ShapeUtils.distance((double)values[prevOffset], (double)values[prevOffset + 1], (double)values[nextOffset], (double)values[nextOffset + 1]) / 6.0D;
                // The incoming handle is stored in the previous node's block, so it exists only
                // when that segment is a curve.
                if(getKindBits(codes[prev]) == 0) {
                    values[prevOffset + 4] = (float)((double)values[offset] - Math.cos(angle) * length);
                    values[prevOffset + 5] = (float)((double)values[offset + 1] - Math.sin(angle) * length);
                }

                if(getKindBits(codes[node]) == 0) {
                    values[offset + 2] = (float)((double)values[offset] + Math.cos(angle) * length);
                    values[offset + 3] = (float)((double)values[offset + 1] + length * Math.sin(angle));
                }
            } else if(getFlagBits(codes[node]) == 1) {
                double angle;
                double length;
                if(isCurvePoint(node) && isCurvePoint(prev)) {
                    if(this.getSubState() == 2 && isCurvePoint(prev)) {
                        angle = ShapeUtils.angle(values[offset + 2], values[offset + 3], values[offset], values[offset + 1]);
                        length = ShapeUtils.distance((double)values[offset + 2], (double)values[offset + 3], (double)values[offset], (double)values[offset + 1]);
                        values[prevOffset + 4] = (float)((double)values[offset] + Math.cos(angle) * length);
                        values[prevOffset + 5] = (float)((double)values[offset + 1] + length * Math.sin(angle));
                    } else if(prevOffset + 5 < values.length && isCurvePoint(node)) {
                        angle = ShapeUtils.angle(values[prevOffset + 4], values[prevOffset + 5], values[offset], values[offset + 1]);
                        length = ShapeUtils.distance((double)values[prevOffset + 4], (double)values[prevOffset + 5], (double)values[offset], (double)values[offset + 1]);
                        values[offset + 2] = (float)((double)values[offset] + Math.cos(angle) * length);
                        values[offset + 3] = (float)((double)values[offset + 1] + length * Math.sin(angle));
                    }
                }
            } else if(getFlagBits(codes[node]) == 2 && isCurvePoint(node) && isCurvePoint(prev)) {
                if(this.getSubState() == 2 && isCurvePoint(prev)) {
                    double angle = ShapeUtils.angle(values[offset + 2], values[offset + 3], values[offset], values[offset + 1]);
                    double length = ShapeUtils.distance((double)values[prevOffset + 4], (double)values[prevOffset + 5], (double)values[offset], (double)values[offset + 1]);
                    values[prevOffset + 4] = (float)((double)values[offset] + Math.cos(angle) * length);
                    values[prevOffset + 5] = (float)((double)values[offset + 1] + length * Math.sin(angle));
                } else if(prevOffset + 5 < values.length && isCurvePoint(node)) {
                    double angle = ShapeUtils.angle(values[prevOffset + 4], values[prevOffset + 5], values[offset], values[offset + 1]);
                    double length = ShapeUtils.distance((double)values[offset + 2], (double)values[offset + 3], (double)values[offset], (double)values[offset + 1]);
                    values[offset + 2] = (float)((double)values[offset] + Math.cos(angle) * length);
                    values[offset + 3] = (float)((double)values[offset + 1] + length * Math.sin(angle));
                }
            }
        }

    }

    private boolean isCurvePoint(int node) {
        return getKindBits(this.codes[node]) == 0;
    }

    /**
     * Fills the two handles of the segment leaving node once setPointType has opened four zeroed
     * floats for them. The outgoing handle follows the chord from the previous to the next anchor,
     * and the next node's incoming handle at offset+4 follows the chord from this node to the node
     * after next, each a sixth of its chord long. An open first node has no previous anchor, so
     * its outgoing handle goes a sixth of the way toward the next anchor.
     */
    private void updateCurveHandles(int node) {
        if(node < 0) {
            node = this.getNodeCount() - 1;
        }

        if(node >= this.getNodeCount()) {
            node = 0;
        }

        if (this.getNodeCount() != 2 || getKindBits(this.codes[0]) == 0 || this.isClosed2() && getKindBits(this.codes[1]) == 0) {
            this.markDirty(true);
            int prev = this.prevIndex(node);
            int next = this.nextIndex(node);
            int afterNext = this.nextIndex(this.nextIndex(node));
            int offset = getIndexBits(this.codes[node]);
            int prevOffset = getIndexBits(this.codes[prev]);
            int nextOffset = getIndexBits(this.codes[next]);
            int afterNextOffset = getIndexBits(this.codes[afterNext]);
            float[] values = this.coords;
            if(node == 0 && !this.isClosed2()) {
                values[2] = values[0] - (values[0] - values[6]) / 6.0F;
                values[3] = values[1] - (values[1] - values[7]) / 6.0F;
                double angle = ShapeUtils.angle(values[offset], values[offset + 1], values[afterNextOffset], values[afterNextOffset + 1]);
                double length = ShapeUtils.distance((double)values[offset], (double)values[offset + 1], (double)values[afterNextOffset], (double)values[afterNextOffset + 1]) / 6.0D;
                values[offset + 4] = (float)((double)values[nextOffset] - Math.cos(angle) * length);
                values[offset + 5] = (float)((double)values[nextOffset + 1] - length * Math.sin(angle));
            } else {
                double inAngle = ShapeUtils.angle(values[prevOffset], values[prevOffset + 1], values[nextOffset], values[nextOffset + 1]);
                double inLength = ShapeUtils.distance((double)values[prevOffset], (double)values[prevOffset + 1], (double)values[nextOffset], (double)values[nextOffset + 1]) / 6.0D;
                values[offset + 2] = (float)((double)values[offset] + Math.cos(inAngle) * inLength);
                values[offset + 3] = (float)((double)values[offset + 1] + inLength * Math.sin(inAngle));
                double outAngle = ShapeUtils.angle(values[offset], values[offset + 1], values[afterNextOffset], values[afterNextOffset + 1]);
                double outLength = ShapeUtils.distance((double)values[offset], (double)values[offset + 1], (double)values[afterNextOffset], (double)values[afterNextOffset + 1]) / 6.0D;
                values[offset + 4] = (float)((double)values[nextOffset] - Math.cos(outAngle) * outLength);
                values[offset + 5] = (float)((double)values[nextOffset + 1] - outLength * Math.sin(outAngle));
            }
        }
    }

    /**
     * Open paths clamp at the ends, so prevIndex(0) is 0 and callers must check isClosed2 before
     * treating the result as another node. Closed paths wrap, so prevIndex(0) is the last node.
     */
    private int prevIndex(int node) {
        int prev;
        if((prev = node - 1) < 0) {
            if(this.isClosed2()) {
                prev = this.getNodeCount() - 1;
            } else {
                prev = 0;
            }
        }

        if(prev > this.getNodeCount() - 1) {
            if(this.isClosed2()) {
                prev -= this.getNodeCount();
            } else {
                prev = this.getNodeCount() - 1;
            }
        }

        return prev;
    }

    /**
     * Mirror of prevIndex: on an open path the last node's next is itself, and on a closed one it
     * is 0.
     */
    private int nextIndex(int node) {
        int next;
        if((next = node + 1) < 0) {
            if(this.isClosed2()) {
                next += this.getNodeCount();
            } else {
                next = 0;
            }
        }

        if(next > this.getNodeCount() - 1) {
            if(this.isClosed2()) {
                next = 0;
            } else {
                next = this.getNodeCount() - 1;
            }
        }

        return next;
    }

    /**
     * Packs a coords offset, a handle mode and a segment kind into one code. Example:
     * encodeNode(6, 0, 1) is (6 << 8) | (1 << 2), which is 1540.
     */
    public static int encodeNode(int index, int flag, int kind) {
        kind = withKindBits(0, kind);
        kind = withFlagBits(kind, flag);
        return withIndexBits(kind, index);
    }

    /**
     * Turns point in place by angle radians about center, using its distance and direction from
     * the center.
     */
    private void rotateAround(Point2D point, double angle, Point2D center) {
        float radius = (float)Math.sqrt((center.getX() - point.getX()) * (center.getX() - point.getX())
                + (center.getY() - point.getY()) * (center.getY() - point.getY()));
        double pointAngle = ShapeUtils.angle((float)center.getX(), (float)center.getY(), (float)point.getX(), (float)point.getY()) + angle;
        double rotatedX = center.getX() + Math.cos(pointAngle) * radius;
        double centerY = center.getY();
        point.setLocation(rotatedX, radius * Math.sin(pointAngle) + centerY);
    }

    /**
     * Picks what point touches, with point in view coordinates, and records it in state in
     * priority order. The selected node's handles come first, but only when its mode is not 0. Any
     * anchor comes next, then any segment. Stage 2 with subState 1 or 2 means the incoming or
     * outgoing handle, stage 1 an anchor, and stage 0 a segment whose start node is selected. When
     * nothing is hit, the stage is 3 and the selection is -1.
     */
    private void hitTest(Point2D point, ObjectEditor editor) {
        if(this.getSelectedIndex() != -1 && getFlagBits(this.codes[this.getSelectedIndex()]) != 0) {
            // The incoming handle exists only when the previous segment is a curve and the node is
            // not the open path's first.
            if(this.hasSmoothPrev(this.getSelectedIndex()) && (this.isClosed2() || this.getSelectedIndex() != 0) && this.hitTestHandle(this.getSelectedIndex(), point, editor, 1)) {
                this.setSelectedIndex(this.getSelectedIndex());
                this.setSubState(1);
                this.setStage(2);
                return;
            }

            if(this.isSmoothNode(this.getSelectedIndex()) && (this.isClosed2() || this.getSelectedIndex() != this.getNodeCount() - 1) && this.hitTestHandle(this.getSelectedIndex(), point, editor, 2)) {
                this.setSelectedIndex(this.getSelectedIndex());
                this.setSubState(2);
                this.setStage(2);
                return;
            }
        }

        int node;
        for(node = 0; node < this.getNodeCount(); ++node) {
            if(this.hitTestHandle(node, point, editor, 0)) {
                this.setSelectedIndex(node);
                this.setSubState(0);
                this.setStage(1);
                return;
            }
        }

        this.setSelectedIndex(-1);

        // An open path has one segment fewer than it has nodes; a closed one also tests the
        // segment from the last node back to node 0.
        for(node = 0; node < (this.isClosed2()?this.getNodeCount():this.getNodeCount() - 1); ++node) {
            // The shared builder is created lazily and cleared, so each pass holds exactly one
            // segment.
            if(pathBuilder == null) {
                pathBuilder = new PathBuilder(0, 4);
            } else {
                pathBuilder.reset();
            }

            int offset = getIndexBits(this.codes[node]);
            int pos = offset + 1;
            pathBuilder.moveTo(this.coords[offset], this.coords[pos++]);
            if(node < this.getNodeCount() - 1) {
                if(getKindBits(this.codes[node]) == 0) {
                    pathBuilder.curveTo(this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++]);
                } else {
                    pathBuilder.lineTo(this.coords[pos++], this.coords[pos++]);
                }
            } else if(getKindBits(this.codes[node]) == 0) {
                pathBuilder.curveTo(this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[0], this.coords[1]);
            } else {
                pathBuilder.lineTo(this.coords[0], this.coords[1]);
            }

            // A segment counts as hit anywhere inside the width-6 stroke that hitTestOutline
            // builds around it.
            if(this.hitTestOutline(pathBuilder, point, editor)) {
                this.setSelectedIndex(node);
                this.setSubState(0);
                this.setStage(0);
                pathBuilder.reset();
                return;
            }
        }

        this.resetState();
        this.setDirty(true);
    }

    /**
     * Shorthand that also fills the new node's outgoing handle from values[4..5].
     */
    private void insertPointData(float[] values, int node) {
        this.insertPointData(values, node, false);
    }

    /**
     * Inserts a node right after node. The new code starts as a copy of node's code with mode 0,
     * so it inherits node's segment kind, and that kind decides whether six floats or two are
     * spliced in. values holds the anchor x,y, then for a curve the incoming handle and the
     * outgoing handle. With keepHandles the outgoing handle is left to the caller;
     * addPointFromClick and getPreviewPath call updateSmoothPoint next. An empty path becomes one
     * node whose coords are values.
     */
    private void insertPointData(float[] values, int node, boolean keepHandles) {
        if(this.codes != null && this.codes.length != 0) {
            int offset = getIndexBits(this.codes[node]);
            int[] newCodes = new int[this.codes.length + 1];
            // Copying from node in both calls puts node's code at both node and node+1, which is
            // how the new node gets its copy.
            System.arraycopy(this.codes, 0, newCodes, 0, node + 1);
            System.arraycopy(this.codes, node, newCodes, node + 1, this.codes.length - node);
            this.setFlagAt(node + 1, 0, newCodes);
            int insertAt;
            float[] newCoords;
            if(getKindBits(this.codes[node]) == 0) {
                insertAt = offset + 6;
                newCoords = new float[this.coords.length + 6];

                // Every node from the new one on moves six floats along. Example: offsets 0, 6, 12
                // with a node inserted after node 0 become 0, 6, 12, 18.
                for(int i = node + 1; i < newCodes.length; ++i) {
                    newCodes[i] = withIndexBits(newCodes[i], getIndexBits(newCodes[i]) + 6);
                }

                // As the open path's last node, node held only its anchor, so the six floats go at
                // the end, and the anchor written at insertAt overwrites the pair just copied
                // there.
                if(node == this.getNodeCount() - 1) {
                    System.arraycopy(this.coords, 0, newCoords, 0, this.coords.length);
                    System.arraycopy(this.coords, this.coords.length - 2, newCoords, newCoords.length - 2, 2);
                } else {
                    // Otherwise node's anchor and outgoing handle stay put, and everything from
                    // the old next node's incoming handle on moves six places. That handle thereby
                    // becomes the new node's second control toward the old next node.
                    System.arraycopy(this.coords, 0, newCoords, 0, insertAt - 2);
                    System.arraycopy(this.coords, insertAt - 2, newCoords, insertAt + 4, this.coords.length - insertAt + 2);
                }

                this.coords = newCoords;
                this.coords[insertAt] = values[0];
                this.coords[insertAt + 1] = values[1];
                this.coords[insertAt - 2] = values[2];
                this.coords[insertAt - 1] = values[3];
                this.codes = newCodes;
                if(keepHandles) {
                    return;
                }

                // A new open last node has no outgoing handle, and writing one would run past the
                // array, so the previous node's handles are recomputed instead.
                if(this.isClosed2() || node != this.getNodeCount() - 2) {
                    this.coords[insertAt + 2] = values[4];
                    this.coords[insertAt + 3] = values[5];
                } else {
                    this.updateSmoothPoint(node);
                }
            } else {
                // Line: only the new anchor's two floats go in after node's anchor. Example:
                // offsets 0, 2, 4 with a node inserted after node 1 become 0, 2, 4, 6, and the
                // anchor lands at 4.
                insertAt = offset + 2;
                newCoords = new float[this.coords.length + 2];

                for(int i = node + 1; i < newCodes.length; ++i) {
                    newCodes[i] = withIndexBits(newCodes[i], getIndexBits(newCodes[i]) + 2);
                }

                System.arraycopy(this.coords, 0, newCoords, 0, insertAt);
                System.arraycopy(this.coords, insertAt, newCoords, insertAt + 2, this.coords.length - insertAt);
                this.coords = newCoords;
                this.coords[insertAt] = values[0];
                this.coords[insertAt + 1] = values[1];
            }

            this.codes = newCodes;
        } else {
            // Two floats mean a lone line node; six mean a curve node.
            this.codes = new int[]{encodeNode(0, 0, values.length == 2?1:0)};
            this.coords = values;
        }
    }

    /**
     * handle 1 is the incoming handle stored in the previous node's block, 2 is the outgoing
     * handle, and anything else is the anchor. The stored point is mapped into view space with the
     * view scale, with y further divided by getWHScale, so the 6 threshold is measured in the same
     * view units as point.
     */
    private boolean hitTestHandle(int node, Point2D point, ObjectEditor editor, int handle) {
        EditorView view = editor.getView();
        double viewScale = view.getViewScale();
        double heightScale = viewScale / view.getWHScale();
        Point2D viewLocation = view.getViewLocation();
        Point2D handlePoint;
        switch(handle) {
            case 1:
                handlePoint = GeometryUtil.toViewPoint(new Point2D.Point2(this.coords[getIndexBits(this.codes[this.prevIndex(node)]) + 4], this.coords[getIndexBits(this.codes[this.prevIndex(node)]) + 5]), viewScale, heightScale, viewLocation);
                break;
            case 2:
                handlePoint = GeometryUtil.toViewPoint(new Point2D.Point2(this.coords[getIndexBits(this.codes[node]) + 2], this.coords[getIndexBits(this.codes[node]) + 3]), viewScale, heightScale, viewLocation);
                break;
            default:
                handlePoint = GeometryUtil.toViewPoint(new Point2D.Point2(this.coords[getIndexBits(this.codes[node])], this.coords[getIndexBits(this.codes[node]) + 1]), viewScale, heightScale, viewLocation);
        }

        return handlePoint.distance(point) < 6.0D;
    }

    /**
     * Strokes the segment in view space at width 6 with this shape's join style and tests
     * containment, so a point within about 3 view units of the segment hits it.
     */
    private boolean hitTestOutline(Shape2 shape, Point2D point, ObjectEditor editor) {
        EditorView view = editor.getView();
        double viewScale = view.getViewScale();
        Shape2 viewShape = GeometryUtil.transform(shape, viewScale, viewScale / view.getWHScale(), view.getViewLocation());
        Shape2 outline = ArrowShapes.getStroke(0, 6.0F, this.getJoinStyle()).createStrokedShape(viewShape);
        return outline.contains(point);
    }

    /**
     * Stage 3 and subState 3 with selection -1 form the nothing-picked state that applyEditAction
     * and finishEdit test for.
     */
    private void resetState() {
        this.setStage(3);
        this.setSelectedIndex(-1);
        this.setSubState(3);
    }

    public int getNodeCount() {
        return this.codes == null ? 0 : this.codes.length;
    }

    /**
     * -13 is ~12, which clears bits 2-3 before the kind goes in.
     */
    public static int withKindBits(int code, int kind) {
        code &= -13;
        code |= kind << 2;
        return code;
    }

    /**
     * -4 is ~3, which clears the mode bits.
     */
    public static int withFlagBits(int code, int flag) {
        code &= -4;
        code |= flag;
        return code;
    }

    /**
     * Masking with 15 keeps only the mode and kind bits, so bits 4-7 are cleared along with the
     * old offset.
     */
    public static int withIndexBits(int code, int index) {
        code &= 15;
        code |= index << 8;
        return code;
    }

    /**
     * Adds amount << 8 directly to each code from index from on, which changes only the offset
     * field.
     */
    private void shiftIndices(int from, int amount) {
        for(; from < this.codes.length; ++from) {
            this.codes[from] += amount << 8;
        }

    }

    /**
     * Opens count zeroed floats at position at; callers move code offsets themselves with
     * shiftIndices.
     */
    private void insertFloats(int at, int count) {
        float[] newCoords = new float[this.coords.length + count];
        System.arraycopy(this.coords, 0, newCoords, 0, at);
        System.arraycopy(this.coords, at, newCoords, at + count, this.coords.length - at);
        this.coords = newCoords;
    }

    /**
     * Switches the segment leaving node between curve (0) and line (1) and resizes coords to
     * match. -1 and the node count wrap on a closed path and clamp on an open one, so callers can
     * pass neighbour indices unchecked. The open path's last node has no outgoing segment, so only
     * its kind bits change.
     */
    private void setPointType(int node, int kind) {
        if(node == -1) {
            if(this.isClosed2()) {
                node = this.getNodeCount() - 1;
            } else {
                node = 0;
            }
        }

        if(node == this.getNodeCount()) {
            if(this.isClosed2()) {
                node = 0;
            } else {
                node = this.getNodeCount() - 1;
            }
        }

        if(getKindBits(this.codes[node]) != kind) {
            this.setKindAt(node, kind, this.codes);
            if(node != this.getNodeCount() - 1 || this.isClosed2()) {
                int offset = getIndexBits(this.codes[node]);
                float[] newCoords;
                int i;
                // Line: the two handles after the anchor are removed and later offsets drop by 4.
                // Example: a curve node at offset 6 loses floats 8 to 11.
                if(kind == 1) {
                    newCoords = new float[this.coords.length - 4];

                    for(i = node + 1; i < this.codes.length; ++i) {
                        this.codes[i] = withIndexBits(this.codes[i], getIndexBits(this.codes[i]) - 4);
                    }

                    System.arraycopy(this.coords, 0, newCoords, 0, offset + 2);
                    System.arraycopy(this.coords, offset + 6, newCoords, offset + 2, this.coords.length - offset - 6);
                    this.coords = newCoords;
                } else {
                    newCoords = new float[this.coords.length + 4];

                    for(i = node + 1; i < this.codes.length; ++i) {
                        this.codes[i] = withIndexBits(this.codes[i], getIndexBits(this.codes[i]) + 4);
                    }

                    System.arraycopy(this.coords, 0, newCoords, 0, offset + 2);
                    System.arraycopy(this.coords, offset + 2, newCoords, offset + 6, this.coords.length - offset - 2);
                    this.coords = newCoords;
                    this.updateCurveHandles(node);
                }
            }
        }

    }

    /**
     * Handle mode: 0 automatic, 1 mirrored, 2 collinear with separate lengths, 3 left alone by
     * updateSmoothPoint.
     */
    public static int getFlagBits(int code) {
        return code & 3;
    }

    /**
     * Segment kind from bits 2-3: 0 curve, 1 line, 2 a move that starts a new sub path in getPath.
     */
    public static int getKindBits(int code) {
        return (code & 12) >> 2;
    }

    public static int getIndexBits(int code) {
        return code >> 8;
    }

    /**
     * Makes the segments on both sides of node cubic without changing their drawn shape. Each
     * newly converted segment gets both handles at the midpoint of its chord, so it still draws
     * straight. The selected node's mode becomes 3, so updateSmoothPoint leaves these handles
     * where they are. Example: anchors (0,0) and (40,20) give both handles (20,10).
     */
    private void convertToCurve(int node) {
        int selected = this.getSelectedIndex();
        this.setFlagAt(selected, 3, this.codes);
        int prev = this.prevIndex(node);
        int offset;
        if(getKindBits(this.codes[node]) != 0) {
            offset = getIndexBits(this.codes[node]);
            // Offsets are shifted before the floats are opened, so the nextIndex lookups below
            // read the neighbour at its new offset.
            this.shiftIndices(node + 1, 4);
            this.insertFloats(offset + 2, 4);
            this.setKindAt(node, 0, this.codes);
            this.coords[offset + 2] = (this.coords[offset] + this.coords[getIndexBits(this.codes[this.nextIndex(node)])]) / 2.0F;
            this.coords[offset + 3] = (this.coords[offset + 1] + this.coords[getIndexBits(this.codes[this.nextIndex(node)]) + 1]) / 2.0F;
            this.coords[offset + 4] = (this.coords[offset] + this.coords[getIndexBits(this.codes[this.nextIndex(node)])]) / 2.0F;
            this.coords[offset + 5] = (this.coords[offset + 1] + this.coords[getIndexBits(this.codes[this.nextIndex(node)]) + 1]) / 2.0F;
        }

        // On an open path prevIndex(0) is 0, which is already a curve by this point, so the first
        // node is not converted twice.
        if(getKindBits(this.codes[prev]) != 0) {
            offset = getIndexBits(this.codes[prev]);
            this.shiftIndices(prev + 1, 4);
            this.insertFloats(offset + 2, 4);
            this.setKindAt(prev, 0, this.codes);
            this.coords[offset + 2] = (this.coords[offset] + this.coords[getIndexBits(this.codes[node])]) / 2.0F;
            this.coords[offset + 3] = (this.coords[offset + 1] + this.coords[getIndexBits(this.codes[node]) + 1]) / 2.0F;
            this.coords[offset + 4] = (this.coords[offset] + this.coords[getIndexBits(this.codes[node])]) / 2.0F;
            this.coords[offset + 5] = (this.coords[offset + 1] + this.coords[getIndexBits(this.codes[node]) + 1]) / 2.0F;
        }

    }

    /**
     * Rotates both arrays so that node becomes node 0 while the ring order is kept, which relies
     * on a closed path's wrap floats to close the ring. Codes moved to the front lose offset;
     * codes wrapped to the back gain the length of the moved part.
     */
    private void rotateToStart(int node) {
        if(node != 0) {
            int offset = getIndexBits(this.codes[node]);
            int[] newCodes = (int[])this.codes.clone();
            float[] newCoords = (float[])this.coords.clone();
            System.arraycopy(this.coords, offset, newCoords, 0, this.coords.length - offset);
            System.arraycopy(this.coords, 0, newCoords, this.coords.length - offset, offset);
            System.arraycopy(this.codes, node, newCodes, 0, this.codes.length - node);
            System.arraycopy(this.codes, 0, newCodes, this.codes.length - node, node);

            int i;
            for(i = 0; i < newCodes.length - node; ++i) {
                newCodes[i] -= offset << 8;
            }

            int lastOffset = getIndexBits(newCodes[newCodes.length - node - 1]);
            // + binds tighter than <<, so this is (block size of the last moved node + its new
            // offset) << 8, where the wrapped nodes begin. Example: three curve nodes at offsets
            // 0, 6, 12 rotated to start at node 1 put nodes 1 and 2 at 0 and 6, and old node 0 at
            // 12.
            int shift = (getKindBits(newCodes[newCodes.length - node - 1]) == 0?6:2) + lastOffset << 8;

            for(int j = newCodes.length - node; j < newCodes.length; ++j) {
                newCodes[j] += shift;
            }

            this.codes = newCodes;
            this.coords = newCoords;
            this.setDirty(true);
        }

    }

    /**
     * An open path never reports a fill; a closed one defers to the base class.
     */
    @Override
    public boolean hasFill() {
        return !this.isClosed2()?false:super.hasFill();
    }

    @Override
    public boolean hasAttributes() {
        return !this.isClosed2() && !this.isNoDrag();
    }

    /**
     * Fixed join style, also used by hitTestOutline when it strokes segments.
     */
    @Override
    public int getJoinStyle() {
        return 1;
    }

    /**
     * Rebuilds cachedPath from codes and coords only when the dirty bit is set and the preview
     * flag is off; otherwise it returns the last build unchanged, so every edit must set the dirty
     * bit. Each node except the last adds its outgoing segment, reading six floats for a curve and
     * two otherwise. A closed path then adds the segment back to coords[0..1].
     */
    @Override
    public PathBuilder getPath() {
        if(this.cachedPath == null) {
            this.cachedPath = new PathBuilder(0);
        }

        if(!this.isGeometryDirty() || this.isPreviewing()) {
            return this.cachedPath;
        }

        // A path whose second offset is not 2 no longer has the two-anchor layout, so the
        // two-point kind is rebuilt from the bounds corners.
        if(this.getKind() == 3 && this.codes != null && this.codes.length > 1 && getIndexBits(this.codes[1]) != 2) {
            this.initDefault();
        }

        this.cachedPath.reset();
        // With fewer than two nodes there is nothing to draw, and the dirty bit stays set so the
        // next call tries again.
        if(this.getNodeCount() < 2 && this.getKind() != 3) {
            return this.cachedPath;
        } else {
            this.setDirty(false);

            try {
                if(this.getKind() == 3) {
                    // The two-point kind draws straight between the bounds corners, not from
                    // coords.
                    if(this.getNodeCount() <= 2) {
                        if(this.getNodeCount() == 0) {
                            this.initDefault();
                        }

                        this.cachedPath.moveTo(this.left, this.top);
                        this.cachedPath.lineTo(this.right, this.bottom);
                        return this.cachedPath;
                    }

                    // With more than two nodes it is built like any other path, after switching to
                    // kind 0; setMode(0) also clears both flips.
                    this.setMode(0);
                }

                // pos walks coords in step with the nodes, and each curveTo or lineTo reads
                // exactly one block, ending on the next anchor.
                int pos = 0;
                this.cachedPath.moveTo(this.coords[pos++], this.coords[pos++]);

                for(int node = 0; node < this.getNodeCount() - 1; ++node) {
                    switch(getKindBits(this.codes[node])) {
                        case 0:
                            this.cachedPath.curveTo(this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++]);
                            break;
                        case 1:
                            this.cachedPath.lineTo(this.coords[pos++], this.coords[pos++]);
                            break;
                        default:
                            this.cachedPath.moveTo(this.coords[pos++], this.coords[pos++]);
                    }
                }

                // With the end-open flag the closing segment is skipped, but closePath still runs
                // below.
                if(this.isClosed2() && !this.isEndOpen()) {
                    if(getKindBits(this.codes[this.getNodeCount() - 1]) == 1) {
                        this.cachedPath.lineTo(this.coords[0], this.coords[1]);
                    } else if(getKindBits(this.codes[this.getNodeCount() - 1]) == 0) {
                        this.cachedPath.curveTo(this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[pos++], this.coords[0], this.coords[1]);
                    }
                }

                if(this.isEndOpen() || this.isClosed2()) {
                    this.cachedPath.closePath();
                }
            } catch (Exception e) {
                this.cachedPath.reset();
                this.cachedPath.moveTo(this.left, this.top);
                this.cachedPath.lineTo(this.left, this.top);
            }

            return this.cachedPath;
        }
    }

    /**
     * Builds the rubber-band outline shown while drawing, with point as the current pointer
     * position in path units. point may be moved in place: it snaps to the last stored coordinate
     * pair, or to the first anchor once there are more than two nodes, when within 10 units. Kind
     * 2 appends only the newest pair of samples to a path it does not reset, so the stroke builds
     * up across calls.
     */
    public PathBuilder getPreviewPath(Point2D point) {
        if(this.cachedPath == null) {
            this.cachedPath = new PathBuilder(0);
        } else if(this.getKind() != 2) {
            this.cachedPath.reset();
        }

        if(this.getKind() == 2) {
            int size = this.pendingPoints.size();
            if(size < 2) {
                return this.cachedPath;
            }

            this.cachedPath.moveTo((float)this.pendingPoints.get(size - 2).getX(), (float)this.pendingPoints.get(size - 2).getY());
            this.cachedPath.lineTo((float)this.pendingPoints.get(size - 1).getX(), (float)this.pendingPoints.get(size - 1).getY());
        } else {
            if(this.coords != null && point.distance(this.coords[this.coords.length - 2], this.coords[this.coords.length - 1]) < 10.0D) {
                point.setLocation(this.coords[this.coords.length - 2], this.coords[this.coords.length - 1]);
            }

            if(this.getNodeCount() != 0 || this.getKind() == 3) {
                if(this.getNodeCount() > 2 && point.distance(this.coords[0], this.coords[1]) < 10.0D) {
                    point.setLocation(this.coords[0], this.coords[1]);
                }

                // Kind 0 previews by adding point as a temporary last node, smoothing it and its
                // predecessor, building the path, and then removing the node again with
                // deletePoint.
                if(this.getKind() == 0) {
                    this.insertPointData(new float[]{(float)point.getX(), (float)point.getY(), (float)point.getX(), (float)point.getY(), (float)point.getX(), (float)point.getY()}, this.getNodeCount() - 1, true);
                    this.updateSmoothPoint(this.getNodeCount() - 1);
                    this.updateSmoothPoint(this.getNodeCount() - 2);
                    this.cachedPath = this.getPath();
                    this.deletePoint(this.getNodeCount() - 1);
                }

                if(this.getKind() == 1) {
                    this.cachedPath = this.getPath();
                    // getPath returns an empty path for a single node, so the start point is added
                    // here.
                    if(this.getNodeCount() == 1) {
                        this.cachedPath.moveTo(this.coords[0], this.coords[1]);
                    }

                    // Pending freehand samples take the place of the pointer position.
                    if(this.pendingPoints != null && this.pendingPoints.size() > 0) {
                        for(int i = 0; i < this.pendingPoints.size(); ++i) {
                            this.cachedPath.lineTo((float)this.pendingPoints.get(i).getX(), (float)this.pendingPoints.get(i).getY());
                        }
                    } else {
                        this.cachedPath.lineTo((float)point.getX(), (float)point.getY());
                    }

                    return this.cachedPath;
                }
            }
        }

        return this.cachedPath;
    }

    /**
     * Deletes the sub path under point. hitTest picks a node, handle or segment, and every node of
     * the sub path holding that selection, bounded by move-kind nodes, is deleted from the back.
     * An undo edit is created only when something was hit; otherwise null is returned. Either way,
     * the last remaining node is made a line, and the bounds and the owning shape are refreshed.
     */
    public UndoableEdit finishEdit(ShapeObject shape, Point point, ObjectEditor editor) {
        UndoableEdit edit = null;
        // Clearing the selection first stops hitTest from testing the handles of an earlier
        // selection.
        this.setSelectedIndex(-1);
        this.hitTest(point, editor);
        if(this.getStage() != 3) {
            edit = new ShapeEditor.RotationEdit2(editor, shape, 0.0F);
            int start = this.getSelectedIndex() == -1?this.getSelectedIndex():this.getSelectedIndex();

            // Find the end of the sub path that holds the selected node.
            int end = start;
            int lastInPath = start;
            while(true) {
                if(end >= this.getNodeCount()) {
                    end = lastInPath;
                    break;
                }

                // A move-kind node is the last node of its own sub path, so the scan stops on it
                // and it is deleted too.
                if(getKindBits(this.codes[end]) == 2) {
                    break;
                }

                lastInPath = end;
                ++end;
            }

            // Find its beginning.
            int firstInPath = start;
            --start;
            while(true) {
                if(start <= -1) {
                    start = firstInPath;
                    break;
                }

                // Going backward, a move-kind node ends the sub path before, so start stops on it
                // and that node is kept.
                if(getKindBits(this.codes[start]) == 2) {
                    break;
                }

                firstInPath = start;
                --start;
            }

            // Lowering 0 to -1 lets the loop below delete node 0 as well, since it deletes down to
            // start + 1. Example: nodes 0-5 with node 2 of kind 2 and a click on node 4 give end 5
            // and start 2, so nodes 5, 4 and 3 are deleted.
            if(start == 0) {
                --start;
            }

            for(; end > start; --end) {
                this.deletePoint(end);
            }
        }

        // The new last node's segment kind is set to line.
        if(this.getNodeCount() != 0) {
            this.setKindAt(this.getNodeCount() - 1, 1, this.codes);
        }

        this.resetState();
        this.setGeometryDirty(true);
        this.updateBounds();
        shape.refreshFromGeometry();
        return edit;
    }

    /**
     * Rotates by degrees about getCenter. The two-point kind turns its bounds corners and copies
     * them into coords[0..3]; other kinds turn every coordinate pair, handles included, so curves
     * keep their shape. Example: 90 degrees about (0,0) moves (10,0) to about (0,10).
     */
    public void rotateBy(double degrees) {
        if(degrees != 0.0D) {
            double radians = Math.PI * degrees / 180.0D;
            Point2D center = this.getCenter();
            if(this.getKind() == 3) {
                Point2D corner = new Point2D.Point2(this.left, this.top);
                this.rotateAround(corner, radians, center);
                this.left = (float)corner.getX();
                this.top = (float)corner.getY();
                corner.setLocation(this.right, this.bottom);
                this.rotateAround(corner, radians, center);
                this.right = (float)corner.getX();
                this.bottom = (float)corner.getY();
                this.coords[0] = this.left;
                this.coords[1] = this.top;
                this.coords[2] = this.right;
                this.coords[3] = this.bottom;
                this.setDirty(true);
                this.setGeometryDirty(true);
            } else {
                for(int i = 0; i < this.coords.length; i += 2) {
                    double radius = Math.sqrt((center.getX() - (double)this.coords[i]) * (center.getX() - (double)this.coords[i]) + (center.getY() - (double)this.coords[i + 1]) * (center.getY() - (double)this.coords[i + 1]));
                    double angle = ShapeUtils.angle((float)center.getX(), (float)center.getY(), this.coords[i], this.coords[i + 1]) + radians;
                    this.coords[i] = (float)(center.getX() + Math.cos(angle) * radius);
                    this.coords[i + 1] = (float)(center.getY() + radius * Math.sin(angle));
                }

                this.setDirty(true);
                this.setGeometryDirty(true);
            }

        }
    }

    /**
     * For the two-point kind, each corner has origin subtracted (0,0 when origin is null) and is
     * divided by the scale. Example: left 30 with origin x 10 and xScale 2 becomes 10. Empty
     * arrays are first given the default two line nodes.
     */
    @Override
    public void scaleAround(double xScale, double yScale, Point2D origin) {
        this.setDirty(true);
        this.setFixedSize(false);
        if(this.getKind() == 3) {
            double originX = origin != null?origin.getX():0.0D;
            double originY = origin != null?origin.getY():0.0D;
            this.left = (float)(((double)this.left - originX) / xScale);
            this.top = (float)(((double)this.top - originY) / yScale);
            this.right = (float)(((double)this.right - originX) / xScale);
            this.bottom = (float)(((double)this.bottom - originY) / yScale);
            if(this.codes == null || this.codes.length == 0) {
                this.codes = new int[]{withIndexBits(withKindBits(0, 1), 0), withIndexBits(withKindBits(0, 1), 2)};
                this.coords = new float[]{this.left, this.top, this.right, this.bottom};
            }

            // Both nodes are forced to line kind, so the stored layout stays two anchors.
            this.setKindAt(1, 1, this.codes);
            this.setPointType(0, 1);
            this.updateScale(this.right - this.left, this.bottom - this.top);
        }

        if(this.getKind() == 0) {
            float[] trimmed = new float[this.coords.length - 4];
            System.arraycopy(this.coords, 0, trimmed, 0, trimmed.length);
            this.coords = trimmed;
        }

        this.updateBounds();
    }

    @Override
    public void setTopLeft(float x, float y) {
        super.setTopLeft(x, y);
        this.setDirty(true);
    }

    /**
     * updateBounds runs first so that bounds holds the box of the current coords, which resizeTo
     * then scales from into the new corners.
     */
    public void setEndpoints(float x1, float y1, float x2, float y2) {
        this.updateBounds();
        super.setTopLeft(x1, y1);
        super.setBottomRight(x2, y2);
        if(this.getKind() == 3 && this.coords != null) {
            this.coords[0] = x1;
            this.coords[1] = y1;
            this.coords[2] = x2;
            this.coords[3] = y2;
        } else {
            this.resizeTo(this.left, this.top, this.right, this.bottom, this.bounds);
        }

        this.setDirty(true);
    }

    /**
     * Routes new bounds through moveEndpoint as a drag sample with action 2.
     */
    @Override
    public void setBounds(float x1, float y1, float x2, float y2, double scale) {
        this.moveEndpoint(x1, y1, x2, y2, scale, scale, null, 2);
    }

    /**
     * Only the second corner is used: it is mapped as (v - origin) / scale and passed to
     * addPointFromClick with action, so drawing input reaches the point collector. The two-point
     * kind ignores it.
     */
    public void moveEndpoint(float x1, float y1, float x2, float y2, double xScale, double yScale, Point2D origin, int action) {
        if(this.getKind() != 3) {
            double originX = origin != null?origin.getX():0.0D;
            double originY = origin != null?origin.getY():0.0D;
            Point2D endpoint = new Point2D.Point2((float)(((double)x2 - originX) / xScale), (float)(((double)y2 - originY) / yScale));
            this.addPointFromClick(endpoint, action);
        }

    }

    /**
     * Equal start and end deltas, within 0.001, mean a pure move, so every coordinate pair is
     * shifted by dx1 and dy1. Otherwise the path is rescaled from its cached bounds into the box
     * the base class has just set.
     */
    @Override
    public void moveBounds(float dx1, float dy1, float dx2, float dy2, int mode) {
        super.moveBounds(dx1, dy1, dx2, dy2, mode);
        if(Math.abs(dx1 - dx2) < 0.001D && Math.abs(dy1 - dy2) < 0.001D) {
            if(this.coords == null) {
                this.initDefault();
            }

            for(int i = 0; i < this.coords.length; i += 2) {
                this.coords[i] += dx1;
                this.coords[i + 1] += dy1;
            }
        } else {
            if(this.bounds == null) {
                this.bounds = this.getPath().getBounds2D();
            }

            // The bounds-dirty bit makes updateBounds return early inside resizeTo, so the new
            // left/top/right/bottom are not overwritten by the coords' own extent.
            this.setBoundsDirty(true);
            this.resizeTo(this.left, this.top, this.right, this.bottom, this.bounds);
            if(this.getKind() == 3) {
                this.coords[0] = this.left;
                this.coords[1] = this.top;
                this.coords[2] = this.right;
                this.coords[3] = this.bottom;
            }

            this.setBoundsDirty(false);
        }

        // computeRotation then copies the new box into bounds and into scaleX and scaleY.
        this.computeRotation();
        this.setBoundsDirty(true);
        this.setDirty(true);
        this.setBoundsDirty(false);
    }

    /**
     * Maps every pair linearly from the bounds frame into the box (x1,y1)-(x2,y2). Each factor is
     * new size over old size, with either size replaced by 0.001 when smaller than that in
     * magnitude, so there is no division by zero. Example: bounds x 10 and width 20, with new x1 0
     * and x2 40, give factor 2, so x 15 becomes 10. oldBounds supplies the sizes and this.bounds
     * the origin, so both must be set.
     */
    public void resizeTo(float x1, float y1, float x2, float y2, Bounds oldBounds) {
        if(this.getKind() != 3 || this.coords == null) {
            float xFactor = (float)((Math.abs(x2 - x1) > 0.001F?x2 - x1:0.001F)
                    / (Math.abs(oldBounds.getWidth()) < 0.0010000000474974513D?0.0010000000474974513D:oldBounds.getWidth()));
            float yFactor = (float)((Math.abs(y2 - y1) > 0.001F?y2 - y1:0.001F)
                    / (Math.abs(oldBounds.getHeight()) < 0.0010000000474974513D?0.0010000000474974513D:oldBounds.getHeight()));
            if(this.coords != null) {
                for(int i = 0; i < this.coords.length; i += 2) {
                    this.coords[i] = (float)(x1 + (this.coords[i] - this.bounds.getX()) * xFactor);
                    this.coords[i + 1] = (float)(y1 + (this.coords[i + 1] - this.bounds.getY()) * yFactor);
                }
            }

            this.updateBounds();
            this.bounds.setFrame(x1, y1, x2 - x1, y2 - y1);
            this.setDirty(true);
        }
    }

    /**
     * Opening rotates the ring so that the node after node comes first, which breaks the ring at
     * the segment from node to its next; if that segment was a curve, its four wrap floats are
     * then cut from the end. Closing adds the segment from the last node back to node 0. For a
     * curve, four floats put the first handle on the last anchor and the second on the first
     * anchor, so the segment starts out straight.
     */
    public void toggleClosed(int node) {
        if(this.isClosed2()) {
            this.rotateToStart(this.nextIndex(node));
            if(getKindBits(this.codes[this.getNodeCount() - 1]) == 0) {
                float[] trimmed = new float[this.coords.length - 4];
                System.arraycopy(this.coords, 0, trimmed, 0, trimmed.length);
                this.coords = trimmed;
            }

            this.setClosed2(false);
        } else {
            this.setClosed2(true);
            if(getKindBits(this.codes[this.getNodeCount() - 1]) == 0) {
                int length = this.coords.length;
                float[] extended = new float[length + 4];
                System.arraycopy(this.coords, 0, extended, 0, this.coords.length);
                extended[length] = this.coords[length - 2];
                extended[length + 1] = this.coords[length - 1];
                extended[length + 2] = this.coords[0];
                extended[length + 3] = this.coords[1];
                this.coords = extended;
            }
        }

        this.markDirty(true);
    }

    /**
     * Writes a handle mode into target, which may be a new codes array still being built, as in
     * insertPointData.
     */
    public void setFlagAt(int node, int flag, int[] target) {
        target[node] &= -4;
        target[node] |= flag;
    }

    /**
     * Inserts point as a node after node. After a line node it gets a plain anchor. After a curve
     * node it gets handles along the chord from node to its next anchor, each a sixth of that
     * chord away. Example: anchors (0,0) and (60,0) with point (30,5) give handles (20,5) and
     * (40,5).
     */
    public void insertPointAt(int node, Point2D point) {
        if(this.getKind() == 3) {
            this.setMode(0);
            this.setSelectedIndex(Strings.ids[0]);
        }

        float x = (float)point.getX();
        float y = (float)point.getY();
        int next = this.nextIndex(node);
        double angle = ShapeUtils.angle(this.getCoord(node, 0), this.getCoord(node, 1), this.getCoord(next, 0), this.getCoord(next, 1));
        double length = ShapeUtils.distance((double)this.getCoord(node, 0), (double)this.getCoord(node, 1), (double)this.getCoord(next, 0), (double)this.getCoord(next, 1)) / 6.0D;
        if(getKindBits(this.codes[node]) == 1) {
            this.insertPointData(new float[]{x, y}, node);
        } else {
            float inX = (float)((double)x - Math.cos(angle) * length);
            float inY = (float)((double)y - Math.sin(angle) * length);
            float outX = (float)((double)x + Math.cos(angle) * length);
            float outY = (float)((double)y + length * Math.sin(angle));
            this.insertPointData(new float[]{x, y, inX, inY, outX, outY}, node);
        }

        this.setGeometryDirty(true);
        this.markDirty(true);
    }

    /**
     * Keeps at least two nodes. After the delete, the node before and the node that now follows it
     * are smoothed again; -1 for node 0 wraps to the last node inside updateSmoothPoint.
     */
    public void deletePointAt(int node, ObjectEditor editor) {
        if(this.getNodeCount() >= 3) {
            int prev = node - 1;
            this.deletePoint(node);
            this.updateSmoothPoint(prev);
            this.updateSmoothPoint(this.nextIndex(prev));
            this.setGeometryDirty(true);
            this.markDirty(true);
        }
    }

    public void refreshSelection(ObjectEditor editor) {
        if(editor != null && editor.getSelectedObjects() != null && editor.getSelectedObjects()[0].getGeometry() instanceof CurvePath) {
            // Node indices shifted: connectors glued to the shape's sites let go.
            editor.getSelectedObjects()[0].detachConnectors();
        }

        this.setDirty(true);
    }

    /**
     * Applies a node edit to the current selection. Nothing happens unless hitTest left something
     * picked (stage not 3), except action 3, which needs no selection. Actions: 1 inserts at
     * pivot, 2 deletes or opens, 3 closes or opens at the last node, 4-6 make both adjacent
     * segments curves with mode 0, 1 or 2, 7 makes corner curves, 8 turns a curve into a line, 9 a
     * line into a curve. shape may be null, as addPointFromClick passes.
     */
    public void applyEditAction(ShapeObject shape, int action, ObjectEditor editor) {
        if(this.getStage() != 3 || action == 3) {
            // The two-point kind is first switched to kind 0 so node edits apply to it.
            if(this.getKind() == 3) {
                this.setMode(0);
                this.setSelectedIndex(Strings.ids[0]);
            }

            switch(action) {
                case 1:
                    // The insert goes after the selected node, and the selection then moves up one
                    // to the new node.
                    this.insertPointAt(this.getSelectedIndex() > this.getSelectedIndex()?this.getSelectedIndex():this.getSelectedIndex(), this.pivot);
                    this.setSelectedIndex(this.getSelectedIndex() > this.getSelectedIndex()?this.getSelectedIndex():this.getSelectedIndex() + 1);
                    this.setStage(1);
                    this.refreshSelection(editor);
                    shape.setFlag2(true);
                    break;
                case 2:
                    // A segment hit (stage 0) on a closed path opens the ring at that segment
                    // instead of deleting a node.
                    if(this.isClosed2() && this.getStage() == 0) {
                        this.toggleClosed(this.getSelectedIndex());
                    } else if(this.getNodeCount() > 2) {
                        this.deletePointAt(this.getSelectedIndex(), editor);
                        this.setSelectedIndex(this.prevIndex(this.getSelectedIndex()));
                    }

                    this.refreshSelection(editor);
                    shape.setFlag2(true);
                    break;
                case 3:
                    // Passing the last node makes opening break the segment between it and node 0.
                    this.toggleClosed(this.getNodeCount() - 1);
                    break;
                case 4:
                    // The incoming segment belongs to the previous node, so both that node and the
                    // selected one are made curves before the mode is set and smoothing runs.
                    this.setPointType(this.getSelectedIndex(), 0);
                    this.setPointType(this.prevIndex(this.getSelectedIndex()), 0);
                    this.setFlagAt(this.getSelectedIndex(), 0, this.codes);
                    this.updateSmoothPoint(this.getSelectedIndex());
                    break;
                case 5:
                    // While a line becomes a curve the mode is reset to 0; it is set to 1 once
                    // both segments are curves, and updateSmoothPoint then mirrors the handles.
                    if(getKindBits(this.codes[this.getSelectedIndex()]) == 1) {
                        this.setFlagAt(this.getSelectedIndex(), 0, this.codes);
                    }

                    this.setPointType(this.getSelectedIndex(), 0);
                    if(getKindBits(this.codes[this.prevIndex(this.getSelectedIndex())]) == 1) {
                        this.setFlagAt(this.getSelectedIndex(), 0, this.codes);
                    }

                    this.setPointType(this.prevIndex(this.getSelectedIndex()), 0);
                    this.setFlagAt(this.getSelectedIndex(), 1, this.codes);
                    this.updateSmoothPoint(this.getSelectedIndex());
                    break;
                case 6:
                    if(getKindBits(this.codes[this.getSelectedIndex()]) == 1) {
                        this.setFlagAt(this.getSelectedIndex(), 0, this.codes);
                    }

                    this.setPointType(this.getSelectedIndex(), 0);
                    if(getKindBits(this.codes[this.prevIndex(this.getSelectedIndex())]) == 1) {
                        this.setFlagAt(this.getSelectedIndex(), 0, this.codes);
                    }

                    this.setPointType(this.prevIndex(this.getSelectedIndex()), 0);
                    this.setFlagAt(this.getSelectedIndex(), 2, this.codes);
                    this.updateSmoothPoint(this.getSelectedIndex());
                    break;
                case 7:
                    this.convertToCurve(this.getSelectedIndex());
                    break;
                case 8:
                    if(getKindBits(this.codes[this.getSelectedIndex()]) == 0) {
                        this.setPointType(this.getSelectedIndex(), 1);
                    }
                    break;
                case 9:
                    if(getKindBits(this.codes[this.getSelectedIndex()]) == 1) {
                        this.setPointType(this.getSelectedIndex(), 0);
                    }
            }

            // Common tail: refresh the bounds and mark both the path and the owning shape for
            // redraw.
            this.updateBounds();
            this.setGeometryDirty(true);
            if(shape != null) {
                shape.setGroupFlag2(true);
                shape.applyAttrIndex(this.getShapeType());
                if(shape.getModeValue() == 20) {
                    ((ShapeObject)shape.getCellTargetShape()).setGroupFlag2(true);
                }
            }

            this.markDirty(true);
        }
    }

    /**
     * Joins other's nodes after this path's nodes. Every appended code is rewritten as a mode-0
     * line node at offset index * 2, which matches the floats only when every node before it holds
     * just its anchor. This path's last node becomes a move, so getPath starts other with a moveTo
     * instead of joining the two.
     */
    public void appendPath(CurvePath other) {
        int[] newCodes = new int[this.codes.length + other.getCodes().length];
        System.arraycopy(this.codes, 0, newCodes, 0, this.codes.length);
        System.arraycopy(other.getCodes(), 0, newCodes, this.codes.length, other.getCodes().length);

        int i;
        for(i = this.codes.length; i < newCodes.length; ++i) {
            newCodes[i] = encodeNode(i * 2, 0, 1);
        }

        newCodes[this.codes.length - 1] = withKindBits(newCodes[this.codes.length - 1], 2);
        float[] newCoords = new float[this.coords.length + other.getCoords().length];
        System.arraycopy(this.coords, 0, newCoords, 0, this.coords.length);
        System.arraycopy(other.getCoords(), 0, newCoords, this.coords.length, other.getCoords().length);
        this.codes = newCodes;
        this.coords = newCoords;
        this.setDirty(true);
        this.setInterpolated(true);
    }

    @Override
    public void setAttributesEnabled(boolean enabled) {
        // Only enabling does anything: it resets both arrow-head types (16033/16035) to 0.
        if(enabled) {
            this.setShadowX(0);
            this.setShadowBlur(0);
        }

    }

    /**
     * Replaces only the floats; the offsets in codes must still match them.
     */
    public void setCoords(float[] coords) {
        this.coords = coords;
    }

    /**
     * Argument order is coords then codes, the reverse of setPathData.
     */
    public void setData(float[] coords, int[] codes) {
        this.coords = coords;
        this.codes = codes;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }

    public void setPathData(int[] codes, float[] coords) {
        this.codes = codes;
        this.coords = coords;
    }

    /**
     * Fits a smooth curve through points with GeometryUtil.computeControlPoints and appends it as
     * mode-3 curve nodes, which updateSmoothPoint never reshapes. controls[0] holds the anchors,
     * controls[1] the incoming handles and controls[2] the outgoing ones, as their placement in
     * the blocks shows. The first new node sits two floats after the old last offset, right after
     * an anchor-only tail, and each later one six floats further on.
     */
    public void appendCurve(Point2D[] points) {
        Point2D[][] controls = GeometryUtil.computeControlPoints(points);
        int count = controls[0].length;
        int[] newCodes = new int[this.getNodeCount() + count];
        int oldCount = this.codes != null?this.codes.length:0;
        if(this.codes != null) {
            System.arraycopy(this.codes, 0, newCodes, 0, oldCount);
        }

        newCodes[oldCount] = encodeNode(this.getNodeCount() == 0?0:getIndexBits(this.codes[this.getNodeCount() - 1]) + 2, 3, 0);

        for(int i = oldCount; i < newCodes.length - 1; ++i) {
            newCodes[i + 1] = encodeNode(getIndexBits(newCodes[i]) + 6, 3, 0);
        }

        int pos = this.coords != null?this.coords.length:0;
        // Floats added: 4 for the first node, 6 for each middle node and 4 for the last node's
        // incoming handle and anchor, so 6 * count - 4; the layout needs count to be at least 2.
        // Example: three anchors add 14 floats.
        float[] newCoords = new float[pos + count * 6 - 4];
        if(this.coords != null) {
            System.arraycopy(this.coords, 0, newCoords, 0, this.coords.length);
        }

        newCoords[pos++] = (float)controls[0][0].getX();
        newCoords[pos++] = (float)controls[0][0].getY();
        newCoords[pos++] = (float)controls[2][0].getX();
        newCoords[pos++] = (float)controls[2][0].getY();

        for(int i = 1; i < count - 1; ++i) {
            newCoords[pos++] = (float)controls[1][i].getX();
            newCoords[pos++] = (float)controls[1][i].getY();
            newCoords[pos++] = (float)controls[0][i].getX();
            newCoords[pos++] = (float)controls[0][i].getY();
            newCoords[pos++] = (float)controls[2][i].getX();
            newCoords[pos++] = (float)controls[2][i].getY();
        }

        // The last block holds the last node's incoming handle, then its anchor (the handle
        // sits before the anchor, as in the loop above).
        newCoords[pos++] = (float)controls[1][count - 1].getX();
        newCoords[pos++] = (float)controls[1][count - 1].getY();
        newCoords[pos++] = (float)controls[0][count - 1].getX();
        newCoords[pos++] = (float)controls[0][count - 1].getY();
        this.codes = newCodes;
        this.coords = newCoords;
        this.updateBounds();
        this.setDirty(true);
    }

    /**
     * The selection clamped to the last node; -1 stays -1.
     */
    public int getActiveIndex() {
        int index = this.state >> 8;
        if(index >= this.getNodeCount()) {
            index = this.getNodeCount() - 1;
        }

        return index;
    }

    public boolean isCollecting() {
        return (this.flags3 & 128) != 0;
    }

    public boolean isNoDrag() {
        return (this.flags3 & 16) != 0;
    }

    public boolean isEndOpen() {
        return (this.flags3 & 8) != 0;
    }

    /**
     * Bit 2 of flags3; index wrapping and the closing segment depend on it.
     */
    public boolean isClosed2() {
        return (this.flags3 & 4) != 0;
    }

    /**
     * Counts move-kind nodes, the sub path breaks, among all but the last two nodes.
     */
    public int countCurves() {
        int count = 0;

        for(int node = 0; node < this.getNodeCount() - 2; ++node) {
            if(getKindBits(this.codes[node]) == 2) {
                ++count;
            }
        }

        return count;
    }

    public Bounds getBoundsRect() {
        return this.bounds;
    }

    public int countNodes() {
        return this.getNodeCount();
    }

    /**
     * The arithmetic shift keeps -1 as -1, since setSelectedIndex(-1) fills every bit from 8 up.
     */
    public int getSelectedIndex() {
        return this.state >> 8;
    }

    public int getSubState() {
        return (this.state & 192) >> 6;
    }

    public int getStage() {
        return (this.state & 48) >> 4;
    }

    public boolean isBoundsDirty() {
        return (this.state & 2) != 0;
    }

    public float[] getCoords() {
        return this.coords;
    }

    public int[] getCodes() {
        return this.codes;
    }

    /**
     * Resets to two line nodes at offsets 0 and 2 whose anchors are the bounds corners, the layout
     * the two-point kind expects.
     */
    public void initDefault() {
        this.codes = new int[]{withIndexBits(withKindBits(0, 1), 0), withIndexBits(withKindBits(0, 1), 2)};
        this.coords = new float[]{this.left, this.top, this.right, this.bottom};
        this.setKindAt(1, 1, this.codes);
        withKindBits(0, 1);
    }

    /**
     * Base-class flag 1 << 16; while it is set, getPath keeps returning the last built path.
     */
    public boolean isPreviewing() {
        return this.hasFlag(1 << 16);
    }

    /**
     * Loaded coords are multiplied by UnitUtil.pixelScale. adjustBeforeSave divides the same
     * factor out and adjustAfterSave multiplies it back, so the two save hooks must run as a pair.
     */
    @Override
    public void adjustAfterOpen(AuxSheet sheet, int start, int end) {
        super.adjustAfterOpen(sheet, start, end);
        this.setOwner(sheet);
        if(this.coords != null) {
            for(int i = 0; i < this.coords.length; ++i) {
                this.coords[i] *= UnitUtil.pixelScale;
            }
        }

    }

    @Override
    public void adjustAfterSave(AuxSheet sheet, int start, int end) {
        super.adjustAfterSave(sheet, start, end);
        if(this.coords != null) {
            for(int i = 0; i < this.coords.length; ++i) {
                this.coords[i] *= UnitUtil.pixelScale;
            }
        }

    }

    /**
     * Inverse of the multiplying hooks: with pixelScale 2, a coordinate of 40 is written as 20 and
     * becomes 40 again after saving.
     */
    @Override
    public void adjustBeforeSave(AuxSheet sheet, int start, int end) {
        super.adjustBeforeSave(sheet, start, end);
        if(this.coords != null) {
            for(int i = 0; i < this.coords.length; ++i) {
                this.coords[i] /= UnitUtil.pixelScale;
            }
        }

    }

    /**
     * Reads bit 0, the same bit setDirty writes, which decides whether getPath rebuilds.
     */
    @Override
    public boolean isGeometryDirty() {
        return (this.state & 1) != 0;
    }

    /**
     * Sets left/top/right/bottom to the minimum and maximum over every coordinate pair, handles
     * included, so a curve's box can be wider than its drawn outline. It does nothing for an empty
     * path, for the two-point kind or while the bounds-dirty bit is set, though it still allocates
     * bounds. A flip swaps the matching pair, so the frame then gets a negative width or height.
     */
    public void updateBounds() {
        if(this.bounds == null) {
            this.bounds = new Bounds.Insets2();
        }

        if(this.getNodeCount() == 0 || this.getKind() == 3 || this.isBoundsDirty()) {
            return;
        }

        this.left = this.coords[0];
        this.top = this.coords[1];
        this.right = this.coords[this.coords.length - 2];
        this.bottom = this.coords[this.coords.length - 1];
        if(this.getKind() != 3) {
            for(int i = 0; i < this.coords.length; i += 2) {
                this.left = (double)this.left > (double)this.coords[i]?this.coords[i]:this.left;
                this.top = (double)this.top > (double)this.coords[i + 1]?this.coords[i + 1]:this.top;
                this.right = (double)this.right < (double)this.coords[i]?this.coords[i]:this.right;
                this.bottom = (double)this.bottom < (double)this.coords[i + 1]?this.coords[i + 1]:this.bottom;
            }
        }

        float swap;
        if(this.isFlipX()) {
            swap = this.left;
            this.left = this.right;
            this.right = swap;
        }

        if(this.isFlipY()) {
            swap = this.top;
            this.top = this.bottom;
            this.bottom = swap;
        }

        this.bounds.setFrame(this.left, this.top, this.right - this.left, this.bottom - this.top);
        this.setDirty(true);
    }

    /**
     * After the corner moves, coords follow: the two-point kind writes coords[2..3], and other
     * kinds scale through resizeTo. If the refreshed box comes out inverted, bounds is recomputed
     * from the built path and coords are resized once more.
     */
    @Override
    public void setBottomRight(float x, float y) {
        super.setBottomRight(x, y);
        if(this.bounds == null) {
            this.bounds = new Bounds.Insets2();
        }

        if(this.getKind() == 3 && this.coords != null) {
            this.coords[2] = x;
            this.coords[3] = y;
        } else {
            this.resizeTo(this.left, this.top, this.right, this.bottom, this.bounds);
        }

        this.updateBounds();
        if((this.left > this.right | this.top > this.bottom) && this.getNodeCount() > 0) {
            this.bounds = this.getPath().getBounds2D();
            this.resizeTo(this.left, this.top, this.right, this.bottom, this.bounds);
        }

        this.setDirty(true);
    }

    /**
     * Turns an absolute box into per-corner deltas for moveBounds. Example: left going from 10 to
     * 15 and right from 50 to 55 give equal deltas of 5, which moveBounds treats as a pure move
     * when the vertical deltas match too.
     */
    @Override
    public void setBoundsRaw(float x1, float y1, float x2, float y2) {
        this.moveBounds(x1 - this.left, y1 - this.top, x2 - this.right, y2 - this.bottom, 2);
        this.setDirty(true);
    }

    /**
     * Writes the kind into bits 0-1; kind 0 also clears both flips.
     */
    public void setMode(int mode) {
        this.flags3 = this.flags3 & -4 | mode;
        if(mode == 0) {
            this.setFlipX(false);
            this.setFlipY(false);
        }

    }

    /**
     * Same bit work as withKindBits, done in place on target.
     */
    public void setKindAt(int node, int kind, int[] target) {
        target[node] &= -13;
        target[node] |= kind << 2;
    }

    /**
     * Feeds one pointer event into drawing. action is a bit set: 1 places a node or ends a stroke,
     * exactly 2 adds a freehand sample, 4 ends a kind-1 stroke, and 8 returns before the
     * geometry-dirty mark. A click within 10 units of the first anchor, once there are more than
     * two nodes, closes the path through applyEditAction action 3 instead of adding a node.
     */
    public void addPointFromClick(Point2D point, int action) {
        float x = (float)point.getX();
        float y = (float)point.getY();
        if(this.getKind() == 0) {
            if((action & 1) != 0) {
                if(this.getNodeCount() > 2 && point.distance(this.coords[0], this.coords[1]) < 10.0D) {
                    this.applyEditAction((ShapeObject)null, 3, (ObjectEditor)null);
                    this.updateSmoothPoint(this.getNodeCount() - 1);
                    this.updateSmoothPoint(0);
                    this.updateBounds();
                    return;
                }

                // Kind 0 adds the click as a node with every handle on the point, then smooths it
                // and its predecessor so the new segment bends through both.
                this.insertPointData(new float[]{x, y, x, y, x, y}, this.getNodeCount() - 1, true);
                if(this.getNodeCount() > 1) {
                    this.updateSmoothPoint(this.getNodeCount() - 2);
                    this.updateSmoothPoint(this.getNodeCount() - 1);
                }

                this.updateBounds();
            }
        } else if(this.getKind() == 1) {
            if(action == 2) {
                this.setCollecting(true);
                if(this.pendingPoints == null) {
                    this.pendingPoints = new ArrayList<>();
                }

                this.pendingPoints.add(point);
            }

            if((action & 4) != 0 && this.isCollecting()) {
                // Fewer than five samples are discarded and nothing is appended.
                if(this.pendingPoints.size() < 5) {
                    this.pendingPoints.clear();
                    return;
                }

                Point2D[] stroke = new Point2D[this.pendingPoints.size()];

                for(int i = 0; i < stroke.length; ++i) {
                    stroke[i] = this.pendingPoints.get(i);
                }

                this.appendCurve(stroke);
                // The fitted stroke's last node is made a line, so a later two-float click insert
                // takes insertPointData's line branch.
                this.setKindAt(this.getNodeCount() - 1, 1, this.codes);
                this.pendingPoints.clear();
                this.pendingPoints = null;
                this.setCollecting(false);
                this.updateBounds();
                // A fitted stroke with more than five nodes that ends within 10 units of
                // coords[0..1] closes the path, and the closing segment is kept straight.
                if(this.getNodeCount() > 5 && ShapeUtils.distance((double)this.coords[getIndexBits(this.codes[this.getNodeCount() - 1])], (double)this.coords[getIndexBits(this.codes[this.getNodeCount() - 1]) + 1], (double)this.coords[0], (double)this.coords[1]) < 10.0D) {
                    this.applyEditAction((ShapeObject)null, 3, (ObjectEditor)null);
                    this.setPointType(this.getNodeCount() - 1, 1);
                    return;
                }
            }

            if((action & 1) != 0) {
                if(this.getNodeCount() > 2 && point.distance(this.coords[0], this.coords[1]) < 10.0D) {
                    this.applyEditAction((ShapeObject)null, 3, (ObjectEditor)null);
                    this.setPointType(this.getNodeCount() - 1, 1);
                    return;
                }

                // A click becomes a line node after the current last node.
                this.insertPointData(new float[]{x, y}, this.getNodeCount() - 1, true);
                this.setKindAt(this.getNodeCount() - 1, 1, this.codes);
                this.updateBounds();
            }

            if((action & 8) != 0) {
                this.updateBounds();
                return;
            }

            this.updateBounds();
        } else if(this.getKind() == 2) {
            // Kind 2 records the first event as the stroke's start and later events without bit 1
            // as samples. On bit 1 it either replaces all nodes with one line node per sample or,
            // when freeform is set, appends fitted curves.
            if(this.pendingPoints == null) {
                this.pendingPoints = new ArrayList<>();
            }

            if(!this.isCollecting()) {
                this.setCollecting(true);
                if(this.pendingPoints.size() == 0) {
                    this.pendingPoints.add(point);
                }

                return;
            }

            if((action & 1) != 0) {
                if(this.isCollecting()) {
                    Point2D[] stroke = new Point2D[this.pendingPoints.size()];

                    for(int i = 0; i < stroke.length; ++i) {
                        stroke[i] = this.pendingPoints.get(i);
                    }

                    if(!this.freeform) {
                        int count = stroke.length;
                        this.codes = new int[count];
                        this.coords = new float[count * 2];

                        for(int i = 0; i < this.codes.length; ++i) {
                            this.codes[i] = encodeNode(i * 2, 0, 1);
                        }

                        for(int i = 0; i < count; ++i) {
                            this.coords[i * 2] = (float)stroke[i].getX();
                            this.coords[i * 2 + 1] = (float)stroke[i].getY();
                            this.updateBounds();
                        }
                    } else {
                        this.appendCurve(stroke);
                    }

                    this.pendingPoints.clear();
                    this.pendingPoints = null;
                }

                // A stroke that ends near its start closes the path unless no-drag is set.
                if(this.getNodeCount() > 2 && point.distance(this.coords[0], this.coords[1]) < 10.0D && !this.isNoDrag()) {
                    this.applyEditAction((ShapeObject)null, 3, (ObjectEditor)null);
                    this.updateBounds();
                    return;
                }

                this.setCollecting(false);
                // Called for its side effect of rebuilding the cached outline.
                this.getPath();
                return;
            }

            this.pendingPoints.add(point);
        }

        this.setGeometryDirty(true);
    }

    public void setOwner(AuxSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Copies the current box into bounds and records its width and height as scaleX and scaleY; no
     * angle is computed.
     */
    public void computeRotation() {
        if(this.bounds == null) {
            this.bounds = new Bounds.Insets2();
        }

        this.bounds.setFrame(this.left, this.top, this.right - this.left, this.bottom - this.top);
        this.scaleX = this.right - this.left;
        this.scaleY = this.bottom - this.top;
    }

    /**
     * True when the node has an outgoing handle: its segment is a curve and it is not the open
     * path's last node.
     */
    public boolean isSmoothNode(int node) {
        return (node != this.getNodeCount() - 1 || this.isClosed2()) && getKindBits(this.codes[node]) == 0;
    }

    /**
     * Gives the copy its own bounds object and marks it dirty, so it builds its own path.
     */
    @Override
    public DoorsObject clone(AuxSheet sourceSheet, int sourceIndex, AuxSheet targetSheet, int targetIndex, int flags) {
        CurvePath copy = (CurvePath)super.clone(sourceSheet, sourceIndex, targetSheet, targetIndex, flags);
        if(this.bounds != null) {
            copy.bounds = (Bounds)this.bounds.clone();
        }

        copy.setDirty(true);
        if(this.getFlag(flags) == 3) {
        }

        return copy;
    }

    @Override
    public Object clone() {
        return this.computeRotationCopy();
    }

    /**
     * Shallow clone plus separate copies of both arrays and of bounds, so editing the copy's nodes
     * leaves this path unchanged.
     */
    public CurvePath computeRotationCopy() {
        CurvePath copy = (CurvePath)super.clone();
        if(this.codes != null && this.coords != null) {
            copy.setData((float[])this.coords.clone(), (int[])this.codes.clone());
        }

        if(this.bounds != null) {
            copy.bounds = (Bounds)this.bounds.clone();
        }

        return copy;
    }

    /**
     * True when the node has an incoming handle: the previous segment is a curve and the node is
     * not the open path's first.
     */
    public boolean hasSmoothPrev(int node) {
        return (node != 0 || this.isClosed2()) && getKindBits(this.codes[this.prevIndex(node)]) == 0;
    }

    /**
     * Reads one value around a node: part 0/1 is the anchor x/y, 2/3 the incoming handle x/y at
     * the previous block's +4/+5, and 4/5 the outgoing handle at +2/+3. Offsets past the end fall
     * back to the last pair, keeping x/y parity. Example: with ten floats, offset 12 reads index 8
     * and offset 13 reads index 9.
     */
    public float getCoord(int node, int part) {
        int offset = getIndexBits(this.codes[node]);
        if(part == 1) {
            ++offset;
        }

        if(part == 2 || part == 3) {
            offset = getIndexBits(this.codes[this.prevIndex(node)]) + part + 2;
        }

        if(part == 4 || part == 5) {
            offset = offset + part - 2;
        }

        if(offset >= this.coords.length) {
            offset = this.coords.length - 2 + offset % 2;
        }

        return this.coords[offset];
    }

    public Bounds getBounds() {
        return this.bounds;
    }

    /**
     * Shifting left and then unsigned right by 24 keeps only the low byte (dirty, bounds, stage,
     * subState) before the index goes in. Example: -1 << 8 sets every bit from 8 up, which
     * getSelectedIndex reads back as -1.
     */
    public void setSelectedIndex(int node) {
        this.state <<= 24;
        this.state >>>= 24;
        this.state |= node << 8;
    }

    public int getKind() {
        return this.flags3 & 3;
    }

    @Override
    public int getDoorsObjectType() {
        return 4849664;
    }

    /**
     * The two-point kind returns its two bounds corners in a fresh array. Other kinds return one
     * point per node anchor, reusing the array when its length matches but filling it with new
     * points; handle positions are not included.
     */
    @Override
    public Point2D[] getHandles() {
        Point2D[] result;
        if(this.getKind() == 3) {
            this.handles = new Point2D.Point2[2];
            this.handles[0] = new Point2D.Point2(this.left, this.top);
            this.handles[1] = new Point2D.Point2(this.right, this.bottom);
            result = this.handles;
        } else {
            int count = this.getNodeCount();
            if(this.handles == null || this.handles.length != count) {
                this.handles = new Point2D.Point2[count];
            }

            for(int i = 0; i < count; ++i) {
                this.handles[i] = new Point2D.Point2(this.coords[getIndexBits(this.codes[i])], this.coords[getIndexBits(this.codes[i]) + 1]);
            }

            result = this.handles;
        }

        return result;
    }

    @Override
    public PathBuilder getCachedOutline() {
        return this.getPath();
    }

    /**
     * Besides the dirty bit, also calls setInterpolated(true) unless the bounds-dirty bit is set.
     */
    public void markDirty(boolean dirty) {
        this.setDirty(dirty);
        if(!this.isBoundsDirty() && dirty) {
            this.setInterpolated(true);
        }

    }

    public void setCollecting(boolean collecting) {
        if(collecting) {
            this.flags3 |= 128;
        } else {
            this.flags3 &= -129;
        }

    }

    public void setNoDrag(boolean noDrag) {
        this.flags3 = this.flags3 & -17 | (noDrag?16:0);
    }

    public void setEndOpen(boolean endOpen) {
        this.flags3 = this.flags3 & -9 | (endOpen?8:0);
    }

    /**
     * Bits 6-7, where -193 is ~192; returns the whole new state.
     */
    public int setSubState(int subState) {
        this.state &= -193;
        this.state |= subState << 6;
        return this.state;
    }

    public void setClosed2(boolean closed) {
        this.flags3 = this.flags3 & -5 | (closed?4:0);
    }

    /**
     * Bits 4-5, where -49 is ~48; returns the whole new state.
     */
    public int setStage(int stage) {
        this.state &= -49;
        this.state |= stage << 4;
        return this.state;
    }

    /**
     * Bit 0, read by isGeometryDirty; getPath clears it after each build.
     */
    public void setDirty(boolean dirty) {
        if(dirty) {
            this.state |= 1;
        } else {
            this.state &= -2;
        }

    }

    public void setBoundsDirty(boolean boundsDirty) {
        if(boundsDirty) {
            this.state |= 2;
        } else {
            this.state &= -3;
        }

    }

    /**
     * 20 marks the two-point kind and 0 every other kind.
     */
    @Override
    public int getShapeType() {
        return this.getKind() == 3?20:0;
    }

    /**
     * Removes a node's code and its floats and shifts later offsets. Two floats go when the node
     * is a line or move with an outgoing segment, or is the open last node after a line. Otherwise
     * six go: the anchor with the handles stored after it, or, for the open last node after a
     * curve, its anchor with the previous node's handles, which leaves that node an anchor-only
     * tail. Deleting the open last node reads node - 1, so it needs at least two nodes.
     */
    public void deletePoint(int node) {
        int offset = getIndexBits(this.codes[node]);
        int[] newCodes = new int[this.codes.length - 1];
        System.arraycopy(this.codes, 0, newCodes, 0, node);
        System.arraycopy(this.codes, node + 1, newCodes, node, this.codes.length - node - 1);
        float[] newCoords;
        if(getKindBits(this.codes[node]) != 0 && (node != this.getNodeCount() - 1 || this.isClosed2()) || !this.isClosed2() && node == this.getNodeCount() - 1 && getKindBits(this.codes[node - 1]) != 0) {
            newCoords = new float[this.coords.length - 2];

            for(int i = node; i < newCodes.length; ++i) {
                newCodes[i] = withIndexBits(newCodes[i], getIndexBits(newCodes[i]) - 2);
            }

            System.arraycopy(this.coords, 0, newCoords, 0, offset);
            System.arraycopy(this.coords, offset + 2, newCoords, offset, this.coords.length - offset - 2);
            this.coords = newCoords;
        } else {
            newCoords = new float[this.coords.length - 6];

            for(int i = node; i < newCodes.length; ++i) {
                newCodes[i] = withIndexBits(newCodes[i], getIndexBits(newCodes[i]) - 6);
            }

            // The removed floats are the previous node's two handles and this node's anchor.
            if(!this.isClosed2() && node == this.getNodeCount() - 1) {
                System.arraycopy(this.coords, 0, newCoords, 0, offset - 4);
                System.arraycopy(this.coords, this.coords.length - 8, newCoords, newCoords.length - 2, 2);
            } else {
                System.arraycopy(this.coords, 0, newCoords, 0, offset);
                System.arraycopy(this.coords, offset + 6, newCoords, offset, this.coords.length - offset - 6);
            }

            // When the previous segment is a curve, its second handle becomes the deleted block's
            // next incoming handle, so the merged segment runs from the previous node's outgoing
            // handle to the next node's incoming one. Deleting node 0 of a closed path does the
            // same for the closing segment at the end of the array.
            if(getKindBits(this.codes[this.prevIndex(node)]) != 1) {
                if(node == 0 && this.isClosed2()) {
                    System.arraycopy(this.coords, 4, newCoords, newCoords.length - 2, 2);
                } else if(node != 0 && node != this.getNodeCount() - 1 || this.isClosed2()) {
                    float[] oldCoords = this.coords;
                    int source = offset + 4;
                    offset -= 2;
                    System.arraycopy(oldCoords, source, newCoords, offset, 2);
                }
            }

            this.coords = newCoords;
        }

        this.codes = newCodes;
    }

    public int getCode(int node) {
        return this.codes[node];
    }

    public int getFlagAt(int node) {
        return getFlagBits(this.codes[node]);
    }

	public boolean isFreeform() {
		return freeform;
	}

	/** The selected node (-1 none): the index kept above the state's low byte. */
	public void setSelected(int selected) {
		this.setSelectedIndex(selected);
	}
}
