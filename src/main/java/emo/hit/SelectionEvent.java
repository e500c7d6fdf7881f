/*
 * Carries a selection of shapes from an EditorView together with its bounds, an index, a
 * multi-selection flag and optional extra shapes. The bounds are computed once, when an event is
 * built or reused, by computeBoundsAt. That method unions each shape's padded frame with its
 * children, outline, rotation, path handles, connector and arrowhead areas. Events come from a
 * static pool: the create helpers funnel into obtain or obtainIndexed, which reuse the pool's
 * first entry or construct a new one, and recycle hands an event back. A static pendingBounds
 * filled by cacheBounds is merged into the next mode-1 bounds computation and then cleared;
 * clearPool empties both.
 */
package emo.hit;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.i.effects.SpacingAttr;
import emo.shape.CurvePath;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.EdgeRenderer;
import app.text.warp.GeometryUtil;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.wpshape.WPShapeView;
import emo.wp.layout.TextLayout;
import emo.wp.layout.ObjectFactory;
import emo.text.layout.FloatRectangle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;

import unnamed.Point2D;
import unnamed.Shape2;

public class SelectionEvent extends EventObject {
    /**
     * Set by cacheBounds; every mode-1 computeBoundsAt call merges it into a non-null result and
     * then clears it, even when that result is null.
     */
    private static Rectangle pendingBounds;
    /**
     * Recycled events shared by all callers; obtain and obtainIndexed take from index 0 and
     * recycle appends, with no size limit.
     */
    private static ArrayList pool = new ArrayList(10);
    public static int KIND_BASE = 10000;
    public static int KIND_BASE_ALT = 10001;
    public static int KIND_SHAPE = 100;
    public static int KIND_SHAPE_ALT = 101;
    public static int KIND_TEXT = 102;
    public static int KIND_TEXT_ALT = 103;
    public static int KIND_GROUP = 104;
    public static int KIND_TABLE = 110;
    public static int KIND_TABLE_ALT = 111;
    public static int KIND_PICTURE = 112;
    public static int KIND_PICTURE_ALT = 113;
    public static int KIND_LINE = 114;
    public static int KIND_LINE_ALT = 115;
    public static int KIND_FRAME = 120;
    public static int KIND_FRAME_ALT = 130;
    public static int KIND_LINK = 131;
    public static int KIND_NOTE = 140;
    public static int KIND_NOTE_ALT = 141;
    public static int KIND_MARK = 142;
    public static int KIND_MARK_ALT = 143;
    public static int KIND_INK = 144;
    public static int KIND_INK_ALT = 145;
    public static int KIND_EDIT = 146;
    /**
     * The only kind constant compared in this file: computeBoundsAt tests it against the event
     * index.
     */
    public static int KIND_EDIT_ALT = 147;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_TEN = 10;
    public static int MODE_ELEVEN = 11;
    /**
     * Reset to null each time a pooled event is reused; only setExtraObjects fills it.
     */
    private ShapeObject[] extraObjects;
    /**
     * -1 means no index; computeBoundsAt compares it with KIND_EDIT_ALT when choosing between a
     * shape and its root.
     */
    private int index = -1;
    private EditorView editor;
    private ShapeObject[] objects;
    /**
     * Computed when the event is built or reused, and not refreshed by setIndex or by later
     * changes to the shapes.
     */
    private Rectangle bounds;
    private boolean multi;

    /**
     * editorView must be non-null: it becomes the EventObject source, and its scale and location
     * are read at once to compute bounds.
     */
    public SelectionEvent(EditorView editorView, ShapeObject[] shapes, boolean multi, boolean flag, int index) {
        super(editorView);
        this.editor = editorView;
        this.objects = shapes;
        this.bounds = SelectionEvent.computeViewBoundsAt(shapes, editorView, index);
        this.multi = multi;
        this.index = index;
    }

    /**
     * Passes index -1, so with the default constant values the root fallback tied to KIND_EDIT_ALT
     * cannot trigger.
     */
    public static Rectangle computeBounds(ShapeObject[] shapes, double scaleX, double scaleY, Point2D origin, int mode, EditorView editorView) {
        return SelectionEvent.computeBoundsAt(shapes, scaleX, scaleY, origin, mode, editorView, -1);
    }

    // 计算一组对象的选择边界，mode 决定是否取根对象及所含的附加范围
    public static Rectangle computeBoundsAt(ShapeObject[] shapes, double scaleX, double scaleY, Point2D origin, int mode, EditorView editorView, int index) {
        Rectangle result = null;
        if (shapes != null && shapes.length > 0) {
            result = new Rectangle();
            // A zero scale is treated as 1 so the divisions below, such as 5.0 / scaleX, stay
            // finite.
            if (scaleX == 0.0) scaleX = 1.0;
            if (scaleY == 0.0) scaleY = 1.0;
            if (origin == null) origin = GeometryUtil.defaultOffset;
            Rectangle itemRect = new Rectangle();
            Rectangle childRect = new Rectangle();
            // Holds the text box's hasOutline value from before setSelectable(true); after the
            // loop it is written back through setSelectable.
            boolean savedOutline = false;
            ShapeObject textBox = null;
            ShapeObject originalFirst = null;
            // 文字处理中的文本框：临时替换为实际文本框，并以其文本位置作为原点
            if (MainApp.getApplicationType() == 1 && shapes[0] != null && shapes[0].getModeValue() == 1 && shapes[0].getModeByteE() == 6) {
                // In this branch editorView must be a WPShapeView.
                WpEditView wpEditView = ((WPShapeView)editorView).getWord();
                textBox = WPShapeUtil.getTextBoxByOffset(wpEditView, wpEditView.getDocument().getPosition(shapes[0].getCountP()));
                if (textBox != null) {
                    TextRun textRun;
                    float zoom = wpEditView.getZoom();
                    originalFirst = shapes[0];
                    // The first array slot is swapped for the real text box for the whole loop and
                    // put back after it, so the caller gets its own array back on normal return.
                    shapes[0] = textBox;
                    savedOutline = textBox.hasOutline();
                    textBox.setSelectable(true);
                    textRun = TextLayout.layoutRun(wpEditView, wpEditView.getDocument().getPosition(textBox.getCountP()), false);
                    FloatRectangle at = TextLayout.calcNodeOffset(textRun, ObjectFactory.getTextFactory());
                    // The origin becomes the text box's layout offset scaled by zoom; for example
                    // offset (10, 20) at zoom 1.5 gives (15, 30).
                    origin = new Point2D.Point2(at.left * zoom, zoom * at.top);
                }
            }
            int count = shapes.length;
            // Counts non-null targets; the first one sets the result frame outright, so the
            // initial empty rectangle at (0, 0) is never unioned in.
            int found = 0;
            for (int i = 0; i < count; ++i) {
                ShapeObject target;
                // 模式1下优先取根对象
                if (mode == 1) {
                    target = Alignment.getRootObject(shapes[i]);
                    // Falls back to the shape itself when it has no root, or when the root is kind
                    // 22 and the index equals KIND_EDIT_ALT.
                    if (target == null || target.getKindCode() == 22 && index == KIND_EDIT_ALT) {
                        target = shapes[i];
                    }
                } else {
                    target = shapes[i];
                }
                if (target == null) continue;
                ++found;
                itemRect.setFrame(target.computeBounds2(mode));
                // Padding is truncated to int: scaleX 2 gives 2, scaleX 0.5 gives 10, and any
                // scaleX above 5 gives 0.
                itemRect.grow((int)(5.0 / scaleX), (int)(5.0 / scaleX));
                if (mode != 2 && target.getKindCode() == 21) {
                    // Sub-shapes are measured in mode 3, so the recursion does no root lookup,
                    // adds no child enumeration and leaves pendingBounds alone.
                    Rectangle subRect = SelectionEvent.computeBoundsAt(target.getSubShapes(), scaleX, scaleY, origin, 3, editorView, index);
                    if (subRect != null) {
                        itemRect.add(subRect);
                    }
                }
                // A flat frame, possible when the padding above truncated to 0, gets width or
                // height 1; for example an 80 by 0 line becomes 80 by 1.
                if (itemRect.getWidth() * itemRect.getHeight() == 0.0) {
                    if (itemRect.getWidth() == 0.0) {
                        itemRect.setRect(itemRect.getX(), itemRect.getY(), 1.0, itemRect.getHeight());
                    }
                    if (itemRect.getHeight() == 0.0) {
                        itemRect.setRect(itemRect.getX(), itemRect.getY(), itemRect.getWidth(), 1.0);
                    }
                }
                if (found == 1) {
                    result.setFrame(itemRect);
                } else {
                    result.add(itemRect);
                }
                // 处理子对象边界
                if (mode == 1) {
                    // Each child is padded by 5.0 / scaleX on every side without int truncation,
                    // so scaleX 2 adds 2.5 per side.
                    Enumeration enumeration = target.getChildEnumeration();
                    if (enumeration != null) {
                        while (enumeration.hasMoreElements()) {
                            childRect.setFrame(((ShapeObject)enumeration.nextElement()).computeBounds2(mode));
                            childRect.setFrame(childRect.x - 5.0 / scaleX, childRect.y - 5.0 / scaleX, childRect.width + 10.0 / scaleX, childRect.height + 10.0 / scaleX);
                            result.add(childRect);
                        }
                    }
                }
                // Only consulted by the rotation test below.
                boolean editing = target.isEditing();
                // 处理对象轮廓
                if (mode != 2 && target.hasOutline() && target.getKindCode() != 26) {
                    double margin;
                    itemRect.setFrame(GeometryUtil.getShapeBounds(target, 1.0, 1.0, null, true));
                    // Outline margin: scaleX 2 gives 6 on each side, so the frame grows by 12 in
                    // each dimension.
                    margin = 12.0 / scaleX;
                    itemRect.setFrame(itemRect.x - margin, itemRect.y - margin, itemRect.width + 2.0 * margin, itemRect.height + 2.0 * margin);
                    boolean flagged = target.isFlagged();
                    // Only a top-level rotated shape is rotated here, and only when not editing,
                    // or when flagged with text that turns with the shape (SpacingAttr.isTextRotated,
                    // the test EditView.beginEdit/stopEdit make for rotated shapes in edit).
                    if ((!editing || flagged && SpacingAttr.isTextRotated(target.getDocument2(), target.getTypeCodeF(), target.getAutoShapeIndex())) && target.getTotalRotation() != 0.0f && target.getParentObject() == null) {
                        Point2D center = target.computeCorner(1.0, 1.0, null);
                        AffineTransform affineTransform = GeometryUtil.newTransform();
                        // Degrees are turned into radians and the padded frame is rotated about
                        // the computeCorner point; the result is the box around the rotated frame,
                        // so a 100 by 20 frame turned 90 degrees about its center yields a 20 by
                        // 100 box.
                        affineTransform.setToRotation(target.getTotalRotation() * 3.141592653589793 / 180.0, center.getX(), center.getY());
                        itemRect = affineTransform.createTransformedShape(itemRect).getBounds();
                    }
                    result.add(itemRect);
                    // 加入各子对象的轮廓边界
                    if (target.isTypeTwentyTwo()) {
                        // The whole result, not just this shape, grows by the truncated margin.
                        // Each outlined child is then run through its own transformShape and
                        // padded by margin.
                        result.grow((int)margin, (int)margin);
                        ShapeObject[] children = target.getChildShapes();
                        if (children != null) {
                            for (int j = children.length - 1; j >= 0; --j) {
                                if (!children[j].hasOutline()) continue;
                                itemRect.setFrame(children[j].transformShape((Shape2)GeometryUtil.getShapeBounds(children[j], 1.0, 1.0, null, true)).getBounds());
                                itemRect.setFrame(itemRect.x - margin, itemRect.y - margin, itemRect.width + 2.0 * margin, itemRect.height + 2.0 * margin);
                                result.add(itemRect);
                            }
                        }
                    }
                    // These outline bounds get a fixed padding of 3, not divided by scale.
                    Shape2[] outlines = GeometryUtil.getOutlines(target, scaleX, scaleY, origin);
                    if (outlines != null) {
                        for (int j = outlines.length - 1; j >= 0; --j) {
                            Shape2 outline = GeometryUtil.transform(outlines[j], scaleX, scaleY, origin);
                            itemRect = outline.getBounds();
                            itemRect.grow(3, 3);
                            result.add(itemRect);
                        }
                    }
                    // 处理特殊形状的路径点
                    if (ShapeFillPainter.isSpecialCode(target.getType())) {
                        double py;
                        double px;
                        Point2D[] points = target.getPathPoints();
                        for (int j = 0; j < points.length; ++j) {
                            points[j] = GeometryUtil.toViewPoint(points[j], scaleX, scaleY, origin);
                            px = points[j].getX();
                            py = points[j].getY();
                            // Each path point goes to view coordinates, then a 12-unit view square
                            // centered on it is mapped back to model units; with scaleX 2 and
                            // origin x 0, a view x of 100 gives x 47 and width 6, centered on
                            // model x 50.
                            itemRect.setFrame((px - 6.0 - origin.getX()) / scaleX, (py - 6.0 - origin.getY()) / scaleY, 12.0 / scaleX, 12.0 / scaleY);
                            result.add(itemRect);
                        }
                    }
                    // 处理单手模式
                    if (SystemConfig.SINGLEHANDED) {
                        boolean pictureClip = editorView.isPictureClip();
                        // Picture-clip mode is off only for the connector lookup and then
                        // restored, so the view's flag is unchanged afterwards.
                        editorView.setPictureClip(false);
                        Point2D hitPoint = GeometryUtil.findConnectorPoint(editorView, null, target, scaleX, scaleY, origin, false);
                        editorView.setPictureClip(pictureClip);
                        if (hitPoint != null) {
                            double hitX = (hitPoint.getX() - origin.getX()) / scaleX;
                            double hitY = (hitPoint.getY() - origin.getY()) / scaleY;
                            Point2D anchor = target.computeCorner(1.0, 1.0, null);
                            // The hit point is taken back to model units and spanned with the
                            // shape's corner point; anchor (10, 10) and hit (40, 5) give a frame
                            // at (10, 5) sized 30 by 5, which is then grown by margin.
                            itemRect.setFrame(Math.min(anchor.getX(), hitX), Math.min(anchor.getY(), hitY), Math.abs(anchor.getX() - hitX), Math.abs(anchor.getY() - hitY));
                            itemRect.grow((int)margin, (int)margin);
                            result.add(itemRect);
                        }
                    }
                    // Kind 20 must carry a CurvePath geometry and a cell target shape; its start
                    // arrowhead is always added, and its end arrowhead only when the path is open.
                    if (target.getKindCode() == 20) {
                        Point2D targetAnchor = ((ShapeObject)target.getCellTargetShape()).computeCorner(1.0, 1.0, null);
                        CurvePath curvePath = (CurvePath)target.getGeometry();
                        double pad = 5.0 / scaleX;
                        Shape2 arrow = EdgeRenderer.buildArrowhead(targetAnchor, target, curvePath, scaleX, scaleY, origin, true);
                        itemRect = GeometryUtil.transform(arrow, scaleX, scaleY, origin).getBounds();
                        itemRect.grow((int)pad, (int)pad);
                        result.add(itemRect);
                        if (!curvePath.isClosed2()) {
                            Shape2 arrowEnd = EdgeRenderer.buildArrowhead(targetAnchor, target, curvePath, scaleX, scaleY, origin, false);
                            itemRect = GeometryUtil.transform(arrowEnd, scaleX, scaleY, origin).getBounds();
                            itemRect.grow((int)pad, (int)pad);
                            result.add(itemRect);
                        }
                    }
                }
                // 处理线条连接
                if (shapes[i].hasOutline() && EdgeRenderer.isEnabled()) {
                    int[] linked = shapes[i].getLinkedIndices();
                    if (linked != null) {
                        Point2D anchor = shapes[i].computeCorner(1.0, 1.0, null);
                        for (int j = linked.length - 1; j >= 0; --j) {
                            ShapeObject linkedShape = shapes[i].getChildShape(linked[j]);
                            if (linkedShape == null) continue;
                            CurvePath curvePath = (CurvePath)linkedShape.getGeometry();
                            double linkPad = 12.0 / scaleX;
                            Shape2 arrow = EdgeRenderer.buildArrowhead(anchor, linkedShape, curvePath, scaleX, scaleY, origin, true);
                            itemRect = GeometryUtil.transform(arrow, scaleX, scaleY, origin).getBounds();
                            itemRect.grow((int)linkPad, (int)linkPad);
                            result.add(itemRect);
                            if (!curvePath.isClosed2()) {
                                Shape2 arrowEnd = EdgeRenderer.buildArrowhead(anchor, linkedShape, curvePath, scaleX, scaleY, origin, false);
                                itemRect = GeometryUtil.transform(arrowEnd, scaleX, scaleY, origin).getBounds();
                                itemRect.grow((int)(5.0 / scaleX), (int)(5.0 / scaleX));
                                result.add(itemRect);
                            }
                        }
                    }
                }
                if (target.getKindCode() != 10) continue;
                // Kind 10 also adds its merged outline bounds, unpadded.
                result.add(target.createMergedOutline(scaleX, scaleY, origin).getBounds());
            }
            // 恢复被替换的对象及其选择状态
            if (textBox != null) {
                // Selectability is reset on the text box and on its connector, or on its root when
                // there is no connector.
                shapes[0] = originalFirst;
                textBox.setSelectable(savedOutline);
                ShapeObject connector = Alignment.findConnector(textBox);
                if (connector != null) {
                    connector.setSelectable(savedOutline);
                } else {
                    ShapeObject root = Alignment.getRootObject(textBox);
                    if (root != null) {
                        root.setSelectable(savedOutline);
                    }
                }
            }
            // A non-empty array whose entries all resolve to null still returns null.
            if (found == 0) {
                result = null;
            }
        }
        // Only mode-1 calls consume pendingBounds; since it is cleared here even for empty input,
        // a cached value affects exactly the next mode-1 computation.
        if (mode == 1) {
            if (pendingBounds != null && result != null) {
                result.add(pendingBounds);
            }
            pendingBounds = null;
        }
        return result;
    }

    public static Rectangle computeViewBounds(ShapeObject[] shapes, EditorView editorView) {
        return SelectionEvent.computeViewBoundsAt(shapes, editorView, -1);
    }

    // 计算对象在视图中的边界（考虑缩放和滚动）
    public static Rectangle computeViewBoundsAt(ShapeObject[] shapes, EditorView editorView, int index) {
        double scale = editorView.getViewScale();
        // Always mode 1, so every event construction or reuse consumes pendingBounds; the vertical
        // scale is view scale over the width-to-height scale, so 2 over 0.5 gives 4.
        return SelectionEvent.computeBoundsAt(shapes, scale, scale / editorView.getWHScale(), editorView.getViewLocation(), 1, editorView, index);
    }

    public static SelectionEvent create(EditorView editorView, ShapeObject shapeObject) {
        return SelectionEvent.createMulti(editorView, shapeObject, false);
    }

    public static SelectionEvent createWithIndex(EditorView editorView, ShapeObject shapeObject, int index) {
        return SelectionEvent.createMultiWithIndex(editorView, shapeObject, false, index);
    }

    public static SelectionEvent createMulti(EditorView editorView, ShapeObject shapeObject, boolean multi) {
        // A null shape gives a null array and therefore null bounds; every create helper passes
        // false as the flag argument.
        ShapeObject[] shapes = shapeObject != null ? new ShapeObject[]{shapeObject} : null;
        return SelectionEvent.obtain(editorView, shapes, multi, false);
    }

    public static SelectionEvent createMultiWithIndex(EditorView editorView, ShapeObject shapeObject, boolean multi, int index) {
        ShapeObject[] shapes = shapeObject != null ? new ShapeObject[]{shapeObject} : null;
        return SelectionEvent.obtainIndexed(editorView, shapes, multi, false, index);
    }

    public static SelectionEvent createFor(EditorView editorView, ShapeObject[] shapes) {
        return SelectionEvent.createFlagged(editorView, shapes, false);
    }

    public static SelectionEvent createForIndex(EditorView editorView, ShapeObject[] shapes, int index) {
        return SelectionEvent.createFlaggedIndex(editorView, shapes, false, index);
    }

    public static SelectionEvent createFlagged(EditorView editorView, ShapeObject[] shapes, boolean multi) {
        return SelectionEvent.obtain(editorView, shapes, multi, false);
    }

    public static SelectionEvent createFlaggedIndex(EditorView editorView, ShapeObject[] shapes, boolean multi, int index) {
        return SelectionEvent.obtainIndexed(editorView, shapes, multi, false, index);
    }

    // 从对象池获取或创建新的SelectionEvent
    public static SelectionEvent obtain(EditorView editorView, ShapeObject[] shapes, boolean multi, boolean flag) {
        // A null editorView yields null instead of an event.
        SelectionEvent selectionEvent = null;
        if (editorView == null) {
            selectionEvent = null;
        } else if (pool.size() > 0) {
            // Reuse takes the pool's first entry and overwrites every field, setting index back to
            // -1 and extraObjects to null.
            selectionEvent = (SelectionEvent)pool.remove(0);
            selectionEvent.editor = editorView;
            selectionEvent.objects = shapes;
            selectionEvent.bounds = SelectionEvent.computeViewBoundsAt(selectionEvent.objects, editorView, -1);
            selectionEvent.multi = multi;
            selectionEvent.index = -1;
            selectionEvent.extraObjects = null;
        } else {
            selectionEvent = new SelectionEvent(editorView, shapes, multi, flag, -1);
        }
        return selectionEvent;
    }

    /**
     * Unlike obtain, there is no null check: editorView must be non-null, because bounds are
     * computed from it on both paths.
     */
    public static SelectionEvent obtainIndexed(EditorView editorView, ShapeObject[] shapes, boolean multi, boolean flag, int index) {
        SelectionEvent selectionEvent = null;
        if (pool.size() > 0) {
            selectionEvent = (SelectionEvent)pool.remove(0);
            selectionEvent.editor = editorView;
            selectionEvent.objects = shapes;
            selectionEvent.bounds = SelectionEvent.computeViewBoundsAt(selectionEvent.objects, editorView, index);
            selectionEvent.multi = multi;
            selectionEvent.index = index;
            selectionEvent.extraObjects = null;
        } else {
            selectionEvent = new SelectionEvent(editorView, shapes, multi, flag, index);
        }
        return selectionEvent;
    }

    // 回收SelectionEvent到对象池
    public static void recycle(SelectionEvent selectionEvent) {
        // The contains check keeps an event from being pooled twice, which would let two callers
        // obtain the same instance. The event must be non-null and must not be used after this
        // call: objects and editor are nulled now, and the instance can be handed out again.
        if (!pool.contains(selectionEvent)) {
            pool.add(selectionEvent);
        }
        selectionEvent.objects = null;
        selectionEvent.editor = null;
    }

    public static void cacheBounds(ShapeObject[] shapes, EditorView editorView) {
        // Because computeViewBounds runs in mode 1, it first merges and clears any earlier pending
        // value, so successive calls build up a union; an empty or null array resets it to null.
        pendingBounds = SelectionEvent.computeViewBounds(shapes, editorView);
    }

    public static void clearPool() {
        // Drops every pooled event along with any cached bounds.
        pool.clear();
        pendingBounds = null;
    }

    public Rectangle getBounds4() {
        // Null when the event has no shapes; computed with the index given when the event was
        // obtained.
        return this.bounds;
    }

    public void setIndex(int index) {
        // Does not recompute bounds, which still reflect the index used when the event was
        // obtained.
        this.index = index;
    }

    public void setExtraObjects(ShapeObject[] extraObjects) {
        this.extraObjects = extraObjects;
    }

    public ShapeObject[] getObjects() {
        // Returns the array passed in at creation, not a copy; null after recycle.
        return this.objects;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isMulti() {
        return this.multi;
    }

    public EditorView getEditor() {
        return this.editor;
    }

    public ShapeObject[] getExtraObjects() {
        return this.extraObjects;
    }
}
