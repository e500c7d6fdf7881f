package app.text.warp;

import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import emo.draw.shape.ShapeObject;
import emo.hit.editor.ObjectEditor;
import emo.i.effects.RenderCache;
import emo.main.MainApp;
import emo.shape.BaseShape;
import emo.shape.ConnectorShape;
import emo.shape.CurvePath;
import android.graphics.Matrix;
import android.graphics.Path;
import com.android.java.awt.Color;
import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.Shape2;

import java.util.ArrayList;

/**
 * Helpers of the shape editors. A view shows the model scaled by (scaleX, scaleY) and moved by the
 * view location (the origin of the page in the view, already scaled): view = model * scale +
 * location. A null location is the origin.
 */
public final class GeometryUtil {
    private GeometryUtil() {
    }

    public static Point2D toViewPoint(Point2D model, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        return new Point2D.Double(model.getX() * scaleX + ox, model.getY() * scaleY + oy);
    }

    public static Point2D toModelPoint(Point2D view, double scaleX, double scaleY, Point2D location) {
        return toModelPoint(view.getX(), view.getY(), scaleX, scaleY, location);
    }

    public static Point2D toModelPoint(Point view, double scaleX, double scaleY, Point2D location) {
        return toModelPoint(view.x, view.y, scaleX, scaleY, location);
    }

    private static Point2D toModelPoint(double x, double y, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        return new Point2D.Double((x - ox) / scaleX, (y - oy) / scaleY);
    }

    /**
     * A model point in view coordinates; a relative point (a size or an offset) is only scaled,
     * not moved by the location.
     */
    public static Point2D scalePoint(Point2D model, double scaleX, double scaleY, Point2D location, boolean relative) {
        return toViewPoint(model, scaleX, scaleY, relative ? null : location);
    }

    /**
     * Turns a view point into model coordinates in place and returns it; a relative point is
     * only scaled back.
     */
    public static Point2D toModelPointInPlace(Point2D view, double scaleX, double scaleY, Point2D location,
            boolean relative) {
        Point2D model = toModelPoint(view.getX(), view.getY(), scaleX, scaleY, relative ? null : location);
        view.setLocation(model.getX(), model.getY());
        return view;
    }

    /**
     * The view outline of a model shape, as transform does; a relative shape is only scaled.
     */
    public static Shape2 toViewShape(Shape2 shape, double scaleX, double scaleY, Point2D location, boolean relative) {
        return transform(shape, scaleX, scaleY, relative ? null : location);
    }

    /**
     * The shape's outline in view coordinates: with rotated, its outline as drawn
     * (ShapeObject.buildOutline, turned by its rotation); without, its geometry's path unturned.
     */
    public static Shape2 getOutline(ShapeObject shape, double scaleX, double scaleY, Point2D location,
            boolean rotated) {
        Shape2 outline = rotated ? shape.buildOutline() : shape.getGeometry().buildFinalPath(shape);
        return outline == null ? null : transform(outline, scaleX, scaleY, location);
    }

    /**
     * Set while many shapes are inserted or pasted in one go (the paste commands save it, set it
     * and put the saved value back).
     */
    public static boolean batchMode;

    /**
     * Set while a slide thumbnail is rendered (OutlineView sets it around the page renderer and
     * clears it after).
     */
    public static boolean drawingThumbnail;

    /**
     * Whether the shape's copy and paste popup offers cut and copy (CopyPasteMenu): a shape that is
     * not in text editing (its text then has the text popup's own). Delete is always offered.
     */
    public static boolean canCopy(ShapeObject shape) {
        return shape != null && !shape.isEditing();
    }

    /**
     * The shapes of a selection without its empty slots; null when nothing is selected.
     */
    public static ShapeObject[] toShapes(ShapeObject[] selection) {
        if (selection == null) {
            return null;
        }
        boolean full = selection.length > 0;
        for (ShapeObject shape : selection) {
            full &= shape != null;
        }
        // A selection with no empty slot is handed back as it is.
        if (full) {
            return selection;
        }
        ArrayList<ShapeObject> shapes = new ArrayList<ShapeObject>(selection.length);
        for (ShapeObject shape : selection) {
            if (shape != null) {
                shapes.add(shape);
            }
        }
        return shapes.isEmpty() ? null : shapes.toArray(new ShapeObject[shapes.size()]);
    }

    /**
     * The connectors glued to the shapes of a selection (each shape's getChildEnumeration, as
     * addConnectedShape records them; connectors inside groups go with their group) that the
     * selection does not hold itself, each once, in the order met; null when there are none
     * (SelectionEdit appends them to the selection it keeps).
     */
    public static ShapeObject[] getLinkedObjects(ShapeObject[] selection) {
        if (selection == null) {
            return null;
        }
        java.util.List<ShapeObject> selected = java.util.Arrays.asList(selection);
        ArrayList<ShapeObject> links = new ArrayList<ShapeObject>();
        for (ShapeObject shape : selection) {
            java.util.Enumeration e = shape == null ? null : shape.getChildEnumeration();
            while (e != null && e.hasMoreElements()) {
                Object link = e.nextElement();
                if (link instanceof ShapeObject && ((ShapeObject) link).getParentObject() == null
                        && !selected.contains(link) && !links.contains(link)) {
                    links.add((ShapeObject) link);
                }
            }
        }
        return links.isEmpty() ? null : links.toArray(new ShapeObject[links.size()]);
    }

    /**
     * Unlinks the connectors glued to shape (its getChildEnumeration, as addConnectedShape records
     * them): each connector outside a group loses the end that sits on shape. ShapeEditor.groupObjects
     * snapshots exactly these connectors before it calls this, so undo restores the links.
     */
    public static void resetConnections(ShapeObject shape) {
        ArrayList<ShapeObject> links = new ArrayList<ShapeObject>();
        java.util.Enumeration e = shape.getChildEnumeration();
        while (e != null && e.hasMoreElements()) {
            Object link = e.nextElement();
            if (link instanceof ShapeObject) {
                links.add((ShapeObject) link);
            }
        }
        for (ShapeObject link : links) {
            if (link.getParentObject() != null || !(link.getGeometry() instanceof ConnectorShape)) {
                continue;
            }
            ConnectorShape connector = (ConnectorShape) link.getGeometry();
            if (connector.getStartHandle() == shape) {
                connector.setStartHandle(link, null);
            }
            if (connector.getEndHandle() == shape) {
                connector.setEndHandle(link, null);
            }
        }
    }

    /**
     * The shape's geometry changed (its caches are cleared and its changed bit set): the outermost
     * group holding it recomputes its bounds from its members at the next read, as
     * ShapeObject.setBounds and setLayerLevel flag it (Alignment.findConnector, setNoOp(true)).
     * Nothing for a shape outside groups.
     */
    public static void refreshObject(ShapeObject shape) {
        emo.draw.shape.RotatableGroup root = Alignment.findConnector(shape);
        if (root != null) {
            root.setNoOp(true);
        }
    }

    /**
     * The shape's vertices in view coordinates, for the line-edit hit test (ObjectHitTester
     * hitTestHandles): its geometry's handles as they stand on the page (ShapeObject.computeHandles:
     * a path's nodes, CurvePath.getHandles) moved to the view. Empty without a geometry.
     */
    public static Point2D[] getVertexPoints(ShapeObject shape, double scaleX, double scaleY, Point2D location) {
        Point2D[] points = shape.computeHandles();
        for (int i = 0; i < points.length; i++) {
            points[i].setLocation(toViewPoint(points[i], scaleX, scaleY, location));
        }
        return points;
    }

    /**
     * Whether the shape's geometry has reshape handles: the adjust points BaseShape.getPoints gives,
     * which ShapeTouchHandler.reshapeObjects drags with setPointFrom.
     */
    public static boolean hasPolygonPath(ShapeObject shape) {
        BaseShape geometry = shape.getGeometry();
        Point[] points = geometry != null ? geometry.getPoints() : null;
        return points != null && points.length > 0;
    }

    /**
     * One square per reshape handle (BaseShape.getPoints turned with the shape, as reshapeObjects
     * turns the touch point back), in view coordinates, reaching size view pixels to each side of
     * the handle (15 is the hit tolerance the other handle tests use). ObjectHitTester gives a hit
     * in square i the reshape index (i + 1) * 100. Null without handles.
     */
    public static Shape2[] computeRectOutlines(ShapeObject shape, double scaleX, double scaleY, Point2D location,
            int size) {
        BaseShape geometry = shape.getGeometry();
        Point[] points = geometry != null ? geometry.getPoints() : null;
        if (points == null || points.length == 0) {
            return null;
        }
        Shape2[] rects = new Shape2[points.length];
        for (int i = 0; i < points.length; i++) {
            if (points[i] == null) {
                // An empty square: it contains no point.
                rects[i] = new Bounds.Insets2();
                continue;
            }
            Point2D page = PathUtils.rotatePoint((Point2D) points[i].clone(), shape, false);
            Point2D view = toViewPoint(page, scaleX, scaleY, location);
            Bounds.Insets2 rect = new Bounds.Insets2();
            rect.setFrame(view.getX() - size, view.getY() - size, 2.0 * size, 2.0 * size);
            rects[i] = rect;
        }
        return rects;
    }

    /**
     * The resize handle of the selected shape under the view point p, or -1: within 15 view pixels,
     * as the other handle tests. The handles sit on the geometry's edges (left/top/right/bottom,
     * as ResizeUtil moves them) turned with the shape, and are numbered as ShapeTouchHandler reads
     * them (clipPicture, processConnectorForDrag): 2 top left, 3 top right, 0 bottom left, 1 bottom
     * right, 4 top, 5 bottom, 6 left, 7 right. Lines and connectors have their ends only: 2 the
     * start (the geometry's top left, setStartHandle/setTopLeft) and 1 the end (bottom right).
     */
    public static int probeConnector(emo.hit.EditorView view, ShapeObject shape, Point p, double scaleX,
            double scaleY, Point2D location) {
        if (shape == null || shape.getGeometry() == null || p == null) {
            return -1;
        }
        Point2D[] handles = getResizeHandles(shape);
        for (int i = 0; i < handles.length; i++) {
            if (handles[i] != null
                    && toViewPoint(handles[i], scaleX, scaleY, location).distance(p.getX(), p.getY()) <= 15.0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins an ink stroke to the one drawn just before it (WPShapeMouseEvent: a stroke begun
     * within 1.5 s of the last on the same page): current becomes a new sub path of last
     * (CurvePath.appendPath), and last is the stroke to go on with (insertInkMark with the group
     * flag keeps the last ink object). Without a last stroke, current stays alone.
     */
    public static CurvePath groupLines(CurvePath last, CurvePath current) {
        if (last == null || last == current) {
            return current;
        }
        if (current != null) {
            last.appendPath(current);
        }
        return last;
    }

    /**
     * Whether the shape has the side resize handles (4 top, 5 bottom, 6 left, 7 right, as
     * probeConnector numbers them): every shape but a line or connector, which has its two ends
     * only.
     */
    public static boolean hasSideHandles(ShapeObject shape) {
        if (shape == null) {
            return false;
        }
        int type = shape.getShapeType();
        return !emo.draw.shape.ShapeFillPainter.isEdgeTypeOpt(type, true)
                && !emo.draw.shape.ShapeFillPainter.isSpaceTypeOpt(type, true);
    }

    /** The shapes selected in the active editor; null without one. */
    public static ShapeObject[] getSelectedShapes() {
        ObjectEditor editor = MainApp.getActiveMediator();
        return editor != null ? editor.getSelectedObjects() : null;
    }

    /**
     * Whether another of the selected shapes bears the name of shape (ShapeFillPainter.
     * assignDocFieldName numbers a new name on until none does).
     */
    public static boolean hasSameName(ShapeObject shape) {
        String name = shape.getName();
        ShapeObject[] shapes = getSelectedShapes();
        if (name == null || shapes == null) {
            return false;
        }
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] != null && shapes[i] != shape && name.equals(shapes[i].getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the shape can take preset type {@code type} (ShapeObject.changeShapeType's gate, and
     * ShapeEditor.changeShapeType's loop over the members). A connector type (32..40) keeps the
     * shape's own geometry, which changeShapeType casts to ElbowConnector, so only a shape whose
     * geometry is a connector can take one (a group cannot: its geometry is no connector). Any
     * other type gets a fresh preset geometry and is open to every shape.
     */
    public static boolean canChangeShapeType(ShapeObject shape, int type) {
        if (shape == null) {
            return false;
        }
        return !emo.draw.shape.ShapeFillPainter.isEdgeTypeOpt(type, false)
                || shape.getGeometry() instanceof emo.shape.ElbowConnector;
    }

    /**
     * Whether editing the shape means editing text in it (EditView.beginEdit's edit mode 1, and
     * the shape a double tap puts into text editing, ShapeTouchHandler): its content is text or
     * none yet (the editor then makes it a ShapeTextObject), and it has an inside to hold it -
     * not a line (type 20) or a connector (32..40), the types ObjectHitTester.hitTestObject gives
     * no interior.
     */
    public static boolean isInlineEditable(ShapeObject shape) {
        if (shape == null) {
            return false;
        }
        if (shape.getContent() != null && !shape.isTextShape()) {
            return false;
        }
        int type = shape.getShapeType();
        return !emo.draw.shape.ShapeFillPainter.isSpaceTypeOpt(type, true)
                && !emo.draw.shape.ShapeFillPainter.isEdgeTypeOpt(type, false);
    }

    /**
     * The cubic nodes of a smooth curve through the points (CurvePath.appendCurve): [0] the
     * anchors (the points), [1] each anchor's incoming handle, [2] its outgoing handle. As
     * CurvePath.updateSmoothPoint places an auto-smoothed node's handles, they lie on a line
     * parallel to the chord from the previous point to the next, each a sixth of that chord from
     * the anchor; an open end's one handle lies a sixth of the way towards its neighbour, and its
     * missing handle is the anchor itself.
     */
    public static Point2D[][] computeControlPoints(Point2D[] points) {
        int n = points == null ? 0 : points.length;
        Point2D[][] nodes = new Point2D[3][n];
        for (int i = 0; i < n; i++) {
            double x = points[i].getX();
            double y = points[i].getY();
            double inX = x;
            double inY = y;
            double outX = x;
            double outY = y;
            if (i > 0 && i < n - 1) {
                double dx = (points[i + 1].getX() - points[i - 1].getX()) / 6.0;
                double dy = (points[i + 1].getY() - points[i - 1].getY()) / 6.0;
                inX = x - dx;
                inY = y - dy;
                outX = x + dx;
                outY = y + dy;
            } else if (i < n - 1) {
                outX = x + (points[i + 1].getX() - x) / 6.0;
                outY = y + (points[i + 1].getY() - y) / 6.0;
            } else if (i > 0) {
                inX = x + (points[i - 1].getX() - x) / 6.0;
                inY = y + (points[i - 1].getY() - y) / 6.0;
            }
            nodes[0][i] = new Point2D.Double(x, y);
            nodes[1][i] = new Point2D.Double(inX, inY);
            nodes[2][i] = new Point2D.Double(outX, outY);
        }
        return nodes;
    }

    /**
     * Links a text object just made the content of the shape back to it (its solid object, which
     * the text's layout reads margins and the shape's offset from), the second half of the
     * two-way link pg's ShapeBase makes when it builds a shape round new text.
     */
    public static void attachTextObject(ShapeObject shape, emo.wp.action.ShapeTextObject text) {
        if (text != null) {
            text.setSolidObject(shape);
        }
    }

    /** The first shape of a selection (empty slots passed over); null when there is none. */
    public static ShapeObject getFirstShape(ShapeObject[] selection) {
        if (selection != null) {
            for (ShapeObject shape : selection) {
                if (shape != null) {
                    return shape;
                }
            }
        }
        return null;
    }

    /** The shapes inside a group (GroupShape.getChildShapes); null for a shape that holds none. */
    public static ShapeObject[] getChildren(ShapeObject group) {
        return group != null ? group.getChildShapes() : null;
    }

    /**
     * Whether every shape of the selection shows a picture (empty slots passed over); false for an
     * empty selection.
     */
    public static boolean isAllPicture(ShapeObject[] selection) {
        boolean any = false;
        if (selection != null) {
            for (ShapeObject shape : selection) {
                if (shape == null) {
                    continue;
                }
                if (!shape.isPicture()) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    /**
     * Each shape's rotation, in the order of the shapes (ShapeEditor.ValueEdit keeps them and puts
     * them back); null stays null.
     */
    public static float[] getRotations(ShapeObject[] shapes) {
        if (shapes == null) {
            return null;
        }
        float[] rotations = new float[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            rotations[i] = shapes[i] != null ? shapes[i].getRotation() : 0;
        }
        return rotations;
    }

    /**
     * An edit that records the present state of the connectors among the shapes
     * (ShapeEditor.ShapeStateEdit reads an elbow connector's geometry: bounds, points and ends) for a
     * change about to be made to them; null without connectors.
     */
    public static ShapeEditor.ShapeStateEdit createStateEdit(ShapeObject[] shapes) {
        ArrayList<ShapeObject> connectors = new ArrayList<ShapeObject>();
        for (int i = 0; shapes != null && i < shapes.length; i++) {
            if (shapes[i] != null && shapes[i].getGeometry() instanceof emo.shape.ElbowConnector) {
                connectors.add(shapes[i]);
            }
        }
        return connectors.size() > 0 ? new ShapeEditor.ShapeStateEdit(connectors.toArray(new ShapeObject[0])) : null;
    }

    /**
     * Copies of the shapes (ShapeObject.clone) in a new array, so an edit keeps the state before
     * the change apart from the shapes it changes; null stays null.
     */
    public static ShapeObject[] cloneShapes(ShapeObject[] shapes) {
        if (shapes == null) {
            return null;
        }
        ShapeObject[] copies = new ShapeObject[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            copies[i] = shapes[i] != null ? (ShapeObject) shapes[i].clone() : null;
        }
        return copies;
    }

    /**
     * The shapes an attribute edit covers: each shape, a group replaced by the shapes inside it
     * (GroupShape.getChildShapes, nested groups flattened). Null stays null.
     */
    public static ShapeObject[] copyShapes(ShapeObject[] shapes) {
        if (shapes == null) {
            return null;
        }
        ArrayList<ShapeObject> leaves = new ArrayList<ShapeObject>(shapes.length);
        for (ShapeObject shape : shapes) {
            if (shape == null) {
                continue;
            }
            if (shape.isGrouped3()) {
                ShapeObject[] children = shape.getChildShapes();
                if (children != null) {
                    for (ShapeObject child : children) {
                        if (child != null) {
                            leaves.add(child);
                        }
                    }
                }
            } else {
                leaves.add(shape);
            }
        }
        return leaves.toArray(new ShapeObject[leaves.size()]);
    }

    /**
     * Each shape followed by the shapes inside it when it is a group; two parallel selections (a
     * selection and its copies) give parallel results, as the connection remapping needs.
     */
    public static ShapeObject[] collectChildren(ShapeObject[] shapes) {
        if (shapes == null) {
            return null;
        }
        ArrayList<ShapeObject> all = new ArrayList<ShapeObject>(shapes.length);
        for (ShapeObject shape : shapes) {
            if (shape == null) {
                continue;
            }
            all.add(shape);
            if (shape.isGrouped3()) {
                ShapeObject[] children = shape.getChildShapes();
                if (children != null) {
                    for (ShapeObject child : children) {
                        if (child != null && child != shape) {
                            all.add(child);
                        }
                    }
                }
            }
        }
        return all.toArray(new ShapeObject[all.size()]);
    }

    /**
     * After copies[i] was made of sources[i]: a copied connector whose end was attached to one of
     * the sources is attached to that source's copy instead, so the copies connect among
     * themselves. Arrays of different lengths change nothing.
     */
    public static void copyConnections(ShapeObject[] sources, ShapeObject[] copies) {
        if (sources == null || copies == null || sources.length != copies.length) {
            return;
        }
        for (ShapeObject copy : copies) {
            BaseShape geometry = copy != null ? copy.getGeometry() : null;
            if (!(geometry instanceof ConnectorShape)) {
                continue;
            }
            ConnectorShape connector = (ConnectorShape) geometry;
            int start = indexOf(connector.getStartHandle(), sources);
            if (start >= 0) {
                connector.setStartHandle(copy, copies[start], false);
            }
            int end = indexOf(connector.getEndHandle(), sources);
            if (end >= 0) {
                connector.setEndHandle(copy, copies[end], false);
            }
        }
    }

    private static int indexOf(ShapeObject shape, ShapeObject[] shapes) {
        if (shape != null) {
            for (int i = 0; i < shapes.length; i++) {
                if (shapes[i] == shape) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The colour the shape's fill resolves to (its fill record, type B, with its slide's palette):
     * the colour an animation's colour change starts from or returns to when it acts on the fill
     * and not on the text.
     */
    public static Color getDefaultColor(ShapeObject shape) {
        return shape.getFillCache().resolveShapeColor(shape.getSheetData(), shape.getTypeCodeB(), shape.getFillAttrIndex(),
                shape.getPathHolderA() == null ? null : shape.getPathHolderA().getFormat(), 0);
    }

    /**
     * Drops the shape's cached fill paint after its fill attributes changed, so the next paint
     * resolves them again.
     */
    public static void refreshFill(ShapeObject shape) {
        RenderCache cache = shape != null ? shape.getFillCache() : null;
        if (cache != null) {
            cache.invalidate();
        }
    }

    /**
     * A picture of the shapes as they are drawn, cut to their render bounds (ShapeObject's
     * renderToImage for one shape); transparent leaves the background clear, otherwise it is
     * white. Null when there is nothing to draw.
     */
    public static BaseImage renderShapes(ShapeObject[] shapes, boolean transparent) {
        if (shapes == null || shapes.length == 0) {
            return null;
        }
        if (shapes.length == 1) {
            return shapes[0] != null ? shapes[0].renderToImage(transparent, false) : null;
        }
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (ShapeObject shape : shapes) {
            if (shape == null) {
                continue;
            }
            Bounds bounds = shape.getRenderBounds();
            minX = Math.min(minX, bounds.getX());
            minY = Math.min(minY, bounds.getY());
            maxX = Math.max(maxX, bounds.getX() + bounds.getWidth());
            maxY = Math.max(maxY, bounds.getY() + bounds.getHeight());
        }
        int width = (int) Math.ceil(maxX - minX);
        int height = (int) Math.ceil(maxY - minY);
        if (width <= 0 || height <= 0) {
            return null;
        }
        BitmapCanvas image = new BitmapCanvas(width, height, BitmapCanvas.TYPE_INT_ARGB);
        Graphics2D graphics = (Graphics2D) image.getGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (!transparent) {
            graphics.setColor(Color.white);
            graphics.fillRect(0, 0, width, height);
        }
        Point2D origin = new Point2D.Point2((float) -minX, (float) -minY);
        for (ShapeObject shape : shapes) {
            if (shape != null) {
                shape.drawShapeClipped(graphics, 1.0, 1.0, origin, false, false, 1, 0, false);
            }
        }
        graphics.dispose();
        return image;
    }

    /**
     * The frame the shape's content is edited in (ShapeObject.computeFrameBounds), in view
     * coordinates: view = model * scale + location.
     */
    public static Bounds getEditBounds(ShapeObject shape, double scaleX, double scaleY, Point2D location) {
        Bounds frame = shape.computeFrameBounds();
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        Bounds view = new Bounds.Insets2();
        view.setFrame(frame.getX() * scaleX + ox, frame.getY() * scaleY + oy, frame.getWidth() * scaleX,
                frame.getHeight() * scaleY);
        return view;
    }

    /**
     * The shape's own frame (origin, width and height, unrotated) in view coordinates: view =
     * model * scale + location; a relative frame is only scaled. SelectionEvent turns it by the
     * shape's rotation itself.
     */
    public static Bounds getShapeBounds(ShapeObject shape, double scaleX, double scaleY, Point2D location,
            boolean relative) {
        Bounds view = new Bounds.Insets2();
        view.setFrame(shape.getOriginX(), shape.getOriginY(), Math.abs(shape.getWidth()),
                Math.abs(shape.getHeight()));
        toViewRect(view, scaleX, scaleY, relative ? null : location);
        return view;
    }

    /**
     * The box round the shape's frame turned by its rotation (ShapeObject.transformShape of the
     * unrotated frame, as the shape's own bounds code takes it), in view coordinates.
     */
    public static Bounds getRotatedBounds(ShapeObject shape, double scaleX, double scaleY, Point2D location) {
        Shape2 turned = transform(shape.transformShape((Shape2) shape.getBoundsRect(false)), scaleX, scaleY, location);
        return turned.getBounds2D();
    }

    /** A point for one computation on the drawing thread (set before use). */
    public static final Point2D scratchPoint = new Point2D.Double();

    /**
     * Turns a model rectangle into view coordinates in place: view = model * scale + location.
     */
    public static void toViewRect(Bounds rect, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        rect.setFrame(rect.getX() * scaleX + ox, rect.getY() * scaleY + oy, rect.getWidth() * scaleX,
                rect.getHeight() * scaleY);
    }

    /**
     * Turns a view rectangle (a clip, the viewport) into model coordinates in place, the other
     * way from toViewRect: model = (view - location) / scale.
     */
    public static void transformRect(Bounds rect, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        rect.setFrame((rect.getX() - ox) / scaleX, (rect.getY() - oy) / scaleY, rect.getWidth() / scaleX,
                rect.getHeight() / scaleY);
    }

    /** Scratch for one computed point (x, y) that the outline painters pass on and read back. */
    public static float[] tempPoints = new float[2];

    /** Points given back by releasePoint, for obtainPoint to hand out again. */
    private static final ArrayList<Point2D> pointPool = new ArrayList<Point2D>();

    /**
     * A point from those given back, or a new one; its value is whatever it held.
     */
    public static Point2D obtainPoint() {
        synchronized (pointPool) {
            int n = pointPool.size();
            if (n > 0) {
                return pointPool.remove(n - 1);
            }
        }
        return new Point2D.Double();
    }

    /**
     * Gives a point back once the caller is done with it; up to 32 are kept.
     */
    public static void releasePoint(Point2D point) {
        if (point != null) {
            synchronized (pointPool) {
                if (pointPool.size() < 32) {
                    pointPool.add(point);
                }
            }
        }
    }

    /**
     * A transform for the caller to set (setToScale, setToRotation ...) and use.
     */
    public static AffineTransform getTransform() {
        return new AffineTransform();
    }

    public static AffineTransform createTransform() {
        return new AffineTransform();
    }

    public static AffineTransform newTransform() {
        return new AffineTransform();
    }

    /**
     * The view outline of a model shape.
     */
    public static Shape2 transform(Shape2 shape, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        return new AffineTransform(scaleX, 0, 0, scaleY, ox, oy).createTransformedShape(shape);
    }

    /**
     * The view path of a model path: scaled and moved as transform(Shape2 ...) does, then turned
     * by rotation degrees (clockwise on the screen) about center, a view point. Null stays null.
     */
    public static Path transform(Path path, double scaleX, double scaleY, Point2D location, float rotation,
            Point2D center) {
        if (path == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale((float) scaleX, (float) scaleY);
        if (location != null) {
            matrix.postTranslate((float) location.getX(), (float) location.getY());
        }
        if (rotation != 0 && center != null) {
            matrix.postRotate(rotation, (float) center.getX(), (float) center.getY());
        }
        Path result = new Path();
        path.transform(matrix, result);
        return result;
    }

    /** The page origin, for drawing and measuring at model position (no offset). */
    public static final Point2D defaultOffset = new Point2D.Double(0, 0);

    /**
     * The parts of the text between the separators, empty parts included ("a;;b" gives "a", "", "b").
     */
    public static String[] split(String text, char separator) {
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
            parts.add(text.substring(start, i));
            start = i + 1;
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * The lines of a label's text, split at the line separator.
     */
    public static String[] splitLines(String text, char separator) {
        return split(text, separator);
    }
    /**
     * Routes again the connectors glued to each shape, and to a group's members, to the shapes'
     * current frames (ShapeObject.refreshConnections): the step after shapes changed their type or
     * geometry (ShapeEditor), were deleted or restored (PageObjectController, pg's ShapeEdit).
     * Null entries are skipped.
     */
    public static void relayoutChildren(ShapeObject[] shapes) {
        if (shapes == null) {
            return;
        }
        for (int i = 0; i < shapes.length; i++) {
            ShapeObject shape = shapes[i];
            if (shape == null) {
                continue;
            }
            shape.refreshConnections();
            if (shape.isGroup()) {
                relayoutChildren(shape.getChildren());
            }
        }
    }

    /**
     * A shape that entered a page (pasted, resized or given new text) takes the formats its
     * attribute records now hold: its cached attribute indexes are read again from the attribute
     * pool (ShapeObject.resetAttrs) and its drawing caches (render data, gradient stops, fill
     * paint) are dropped, so it is drawn from them at the next paint.
     */
    public static void refreshShape(ShapeObject shape) {
        if (shape == null) {
            return;
        }
        if (shape.getAttrStore() != null) {
            shape.resetAttrs();
        }
        shape.resetStyles();
        refreshFill(shape);
    }

    /**
     * Whether a touch adds the shapes it hits to the selection instead of replacing it (the
     * ctrl-click of ObjectHitTester.findObjectAt); nothing turns it on in the touch editors.
     */
    private static boolean multiSelect;

    public static boolean getHitMode() {
        return multiSelect;
    }

    /**
     * Whether the shape is left out of the format painter and of the drag copies' connector
     * handling: a connector, as ObjectHitTester.excludeConnectors leaves them out.
     */
    public static boolean isExcluded(ShapeObject shape) {
        return shape != null && emo.draw.shape.ShapeFillPainter.isEdgeTypeOpt(shape.getShapeType(), false);
    }

    /** Whether any of the shapes is left out (isExcluded). */
    public static boolean hasExcluded(ShapeObject[] shapes) {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                if (isExcluded(shapes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the shape belongs to the static layer a slide takes from its master (presentation
     * only), whose flips a handle resize leaves alone.
     */
    public static boolean isStaticObject(ShapeObject shape, boolean presentation) {
        return presentation && shape != null && shape.isMasterObject();
    }

    /** The undo name of putting the shape in: a text box's, else an object's. */
    public static String describeEdit(ShapeObject shape) {
        return shape != null && shape.getObjectType() == 7 ? emo.resource.strings.undo.StringResources.ADD_TEXT
                : emo.resource.text.presentation.StringResources.INSERT_OBJECT;
    }

    /**
     * Whether a two-finger twist on the shape turns it: the shape takes a rotation
     * (ShapeObject.setRotation's own test).
     */
    public static boolean isZoomable(ShapeObject shape, emo.hit.EditorView view) {
        return shape != null && shape.isRotatable() && !shape.isGrouped();
    }

    /**
     * The corners of the box (x1, y1)-(x2, y2) turned with the shape (PathUtils.rotatePoint) and
     * moved by the location when one is given: 0 (x1, y1) and 1 (x2, y2), the ends of a line-like
     * shape, then 2 (x2, y1) and 3 (x1, y2). The points come from obtainPoint; the caller gives
     * them back with releasePoint.
     */
    public static Point2D[] computeCornerPoints(double x1, double y1, double x2, double y2, ShapeObject shape,
            Point2D location) {
        double[] xs = {x1, x2, x2, x1};
        double[] ys = {y1, y2, y1, y2};
        Point2D[] points = new Point2D[4];
        for (int i = 0; i < 4; i++) {
            Point2D p = obtainPoint();
            p.setLocation(xs[i], ys[i]);
            if (shape != null) {
                Point2D turned = PathUtils.rotatePoint(p, shape, false);
                p.setLocation(turned.getX(), turned.getY());
            }
            if (location != null) {
                p.setLocation(p.getX() + location.getX(), p.getY() + location.getY());
            }
            points[i] = p;
        }
        return points;
    }

    /**
     * Whether the shape draws in the plain states only (ShapeObject.draw turns its states 2 and
     * LinkRangeDrawer.previewFlag into 1): a shape with nothing drawn inside it (no content).
     */
    public static boolean isSimpleMode(ShapeObject shape) {
        return shape.getContent() == null;
    }

    /** Whether the shape draws its own line (ShapeObject.drawWithClip): every shape but a group, whose members do. */
    public static boolean isSimpleShape(ShapeObject shape) {
        return !shape.isGroup();
    }

    /**
     * Whether the shape's line is see-through (drawWithClip draws it plain and at half alpha):
     * its line fill (type-B attributes at the 3-D index, as drawWithClip reads the line's fill) has
     * a transparency.
     */
    public static boolean usesTranslucentLine(ShapeObject shape) {
        return emo.i.effects.ShapeFillKit.getTransparencyPercent(shape.getDocument2(), shape.getTypeCodeB(),
                shape.getThreeDIndex()) != 0;
    }

    /**
     * Whether the shape's line can be drawn as a compound line (two or three strokes, the line
     * style of its line attributes deciding which): every shape with a geometry to stroke.
     */
    public static boolean supportsCompoundLine(ShapeObject shape) {
        return shape.getGeometry() != null;
    }

    /** Whether ShapeObject.rotateBounds turns a frame by quarter turns: the shape's frame holds text. */
    public static boolean needsRotation(ShapeObject shape) {
        return shape.isTextShape();
    }

    /**
     * Whether the shape's type keeps a 3-D effect when the type changes (ShapeObject.changeShapeType
     * switches it off otherwise): every type but a line or connector.
     */
    public static boolean hasLineOverride(ShapeObject shape) {
        return !emo.draw.shape.ShapeFillPainter.isEdgeTypeOpt(shape.getShapeType(), true);
    }

    /**
     * Whether the shape's type takes the shadow style (changeShapeType puts 20, no shadow, in its
     * place otherwise): no shadow always fits; a shadow needs a type with a shape to cast it.
     */
    public static boolean isShadowValueValid(ShapeObject shape, int style) {
        return style == 20 || !emo.draw.shape.ShapeFillPainter.isNoneType(shape.getShapeType());
    }

    /**
     * Whether the content is drawn in the shape's computed frame (getEditBounds, the frame text is
     * edited in) rather than its geometry's bounding frame: a shape with text.
     */
    public static boolean usesComputedFrame(ShapeObject shape) {
        return shape.isTextShape();
    }

    /** The side of a handle square in view pixels (SelectionHandles.createHandleShapes' 10 x 10 squares). */
    public static final int HANDLE_SIZE = 10;

    /**
     * The selection frame of the shape: its box turned with the shape, in view coordinates; in
     * line edit its outline as drawn (the line whose points are edited). Drawn 1 pixel wide in
     * blue, as SelectionHandles draws its marks; the caller keeps its own stroke and colour.
     */
    public static void paintBorder(emo.hit.EditorView view, Graphics2D g, ShapeObject shape, double scaleX,
            double scaleY, Point2D location, boolean lineEdit) {
        if (shape == null) {
            return;
        }
        Shape2 frame = lineEdit ? getOutline(shape, scaleX, scaleY, location, true)
                : transform(shape.transformShape((Shape2) shape.getBoundsRect(false)), scaleX, scaleY, location);
        if (frame == null) {
            return;
        }
        g.setStroke(new unnamed.StrokeStyle(1.0f));
        g.setColor(Color.blue);
        g.draw(frame);
    }

    /** The paint of a highlight: the colour itself, or see-through at half alpha. */
    public static unnamed.Paint2 makePaint(Color color, boolean opaque) {
        return opaque ? color : new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 2);
    }

    /** Whether the selected shape shows resize handles: it has a geometry and is not locked. */
    public static boolean hasHandles(ShapeObject shape) {
        return shape != null && shape.getGeometry() != null && !shape.isLocked();
    }

    /**
     * The resize handles of the shape in model coordinates, as probeConnector numbers them: 0 bottom
     * left, 1 bottom right, 2 top left, 3 top right, 4 top, 5 bottom, 6 left, 7 right; a line or
     * connector has its ends only (2 the start, 1 the end; index 0 null). Turned with the shape.
     */
    private static Point2D[] getResizeHandles(ShapeObject shape) {
        BaseShape geometry = shape.getGeometry();
        float l = geometry.getLeft();
        float t = geometry.getTop();
        float r = geometry.getRight();
        float b = geometry.getBottom();
        float cx = (l + r) / 2.0F;
        float cy = (t + b) / 2.0F;
        float[][] handles = hasSideHandles(shape)
                ? new float[][] {{l, b}, {r, b}, {l, t}, {r, t}, {cx, t}, {cx, b}, {l, cy}, {r, cy}}
                : new float[][] {null, {r, b}, {l, t}};
        Point2D[] points = new Point2D[handles.length];
        for (int i = 0; i < handles.length; i++) {
            points[i] = handles[i] == null ? null : PathUtils.rotatePoint(new Point2D.Double(handles[i][0], handles[i][1]), shape, false);
        }
        return points;
    }

    /**
     * Draws the resize handles of the one selected shape (getResizeHandles) as squares of
     * HANDLE_SIZE view pixels, white with a blue edge, and its rotate handle when it has one.
     */
    public static void drawHighlight(Graphics2D g, ShapeObject shape, double scaleX,
            double scaleY, Point2D location) {
        if (!hasHandles(shape)) {
            return;
        }
        Point2D[] handles = getResizeHandles(shape);
        unnamed.PathBuilder squares = new unnamed.PathBuilder();
        for (int i = 0; i < handles.length; i++) {
            if (handles[i] == null) {
                continue;
            }
            Point2D view = toViewPoint(handles[i], scaleX, scaleY, location);
            squares.append(new com.android.java.awt.Rectangle((int) (view.getX() + 0.5) - HANDLE_SIZE / 2,
                    (int) (view.getY() + 0.5) - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE), false);
        }
        Point2D rotate = findConnectorPoint(null, null, shape, scaleX, scaleY, location, false);
        if (rotate != null) {
            squares.append(new com.android.java.awt.Rectangle((int) (rotate.getX() + 0.5) - HANDLE_SIZE / 2,
                    (int) (rotate.getY() + 0.5) - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE), false);
        }
        g.setStroke(new unnamed.StrokeStyle(1.0f));
        g.setColor(Color.white);
        g.fill(squares);
        g.setColor(Color.blue);
        g.draw(squares);
    }

    /**
     * Line edit of the shape: its editable points and the one picked (SelectionHandles' marks), as
     * drawn for the view's mediator.
     */
    public static void paintLineEdit(emo.hit.EditView view, emo.text.font.DecoratedGraphics g, ShapeObject shape,
            double scaleX, double scaleY, Point2D location) {
        if (shape == null) {
            return;
        }
        SelectionHandles.drawObjectHandles(g, new ShapeObject[] {shape}, scaleX, scaleY, location, 0);
        SelectionHandles.drawSelectedHandle(g, view != null ? view.getMediator() : null, scaleX, scaleY, location, 0);
    }

    /**
     * The outlines the shape paints outside its box, in model coordinates (the caller takes them to
     * the view): its outline as drawn and its shadow's, each turned with the shape; null entries
     * left out. The scale and location are the caller's view.
     */
    public static Shape2[] getOutlines(ShapeObject shape, double scaleX, double scaleY, Point2D location) {
        BaseShape geometry = shape.getGeometry();
        Shape2 outline = shape.buildOutline();
        Shape2 shadow = geometry != null && geometry.hasShadow() ? shape.transformShape(geometry.getShadowPath()) : null;
        if (outline == null && shadow == null) {
            return null;
        }
        if (outline == null || shadow == null) {
            return new Shape2[] {outline != null ? outline : shadow};
        }
        return new Shape2[] {outline, shadow};
    }

    /**
     * Whether the shape turns in the view, so that it has the rotate handle (ObjectHitTester tests it
     * there instead of the resize handles): as isZoomable.
     */
    public static boolean isBoundToView(ShapeObject shape, emo.hit.EditorView view) {
        return isZoomable(shape, view);
    }

    /**
     * The rotate handle of a shape that turns (isZoomable), in view coordinates: above the middle of
     * its top edge by HANDLE_SIZE view pixels, turned with the shape; null for a shape that does not
     * turn. The second argument and the flag are not read.
     */
    public static Point2D findConnectorPoint(emo.hit.EditorView view, Object unused, ShapeObject shape,
            double scaleX, double scaleY, Point2D location, boolean flag) {
        if (!isZoomable(shape, view) || shape.getGeometry() == null) {
            return null;
        }
        BaseShape geometry = shape.getGeometry();
        double cx = (geometry.getLeft() + geometry.getRight()) / 2.0;
        double top = Math.min(geometry.getTop(), geometry.getBottom());
        double above = scaleY != 0 ? HANDLE_SIZE / scaleY : 0;
        Point2D page = PathUtils.rotatePoint(new Point2D.Double(cx, top - above), shape, false);
        return toViewPoint(page, scaleX, scaleY, location);
    }

    /** The subpaths of a shape flattened into rows of points (as its path iterator gives them). */
    private static ArrayList<ArrayList<Point2D.Point2>> flattenRows(Shape2 shape) {
        ArrayList<ArrayList<Point2D.Point2>> rows = new ArrayList<ArrayList<Point2D.Point2>>();
        if (shape == null) {
            return rows;
        }
        ArrayList<Point2D.Point2> row = null;
        float[] coords = new float[6];
        for (unnamed.ShapePathIterator it = shape.getPathIterator(null, 1.0); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            if (type == unnamed.ShapePathIterator.SEG_MOVETO || row == null) {
                row = new ArrayList<Point2D.Point2>();
                rows.add(row);
            }
            if (type != unnamed.ShapePathIterator.SEG_CLOSE) {
                row.add(new Point2D.Point2(coords[0], coords[1]));
            }
        }
        return rows;
    }

    /**
     * The convex hull of the points (Andrew's monotone chain), counter-clockwise from the lowest x;
     * a point within tolerance of the one kept before it is left out.
     */
    private static Point2D.Point2[] hull(ArrayList<Point2D.Point2> points, double tolerance) {
        java.util.Collections.sort(points, new java.util.Comparator<Point2D.Point2>() {
            @Override
            public int compare(Point2D.Point2 a, Point2D.Point2 b) {
                return a.x != b.x ? Float.compare(a.x, b.x) : Float.compare(a.y, b.y);
            }
        });
        int n = points.size();
        if (n < 3) {
            return points.toArray(new Point2D.Point2[n]);
        }
        Point2D.Point2[] h = new Point2D.Point2[2 * n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            while (k >= 2 && cross(h[k - 2], h[k - 1], points.get(i)) <= 0) {
                k--;
            }
            h[k++] = points.get(i);
        }
        for (int i = n - 2, t = k + 1; i >= 0; i--) {
            while (k >= t && cross(h[k - 2], h[k - 1], points.get(i)) <= 0) {
                k--;
            }
            h[k++] = points.get(i);
        }
        ArrayList<Point2D.Point2> kept = new ArrayList<Point2D.Point2>();
        for (int i = 0; i < k - 1; i++) {
            if (kept.isEmpty() || kept.get(kept.size() - 1).distance(h[i]) > tolerance) {
                kept.add(h[i]);
            }
        }
        return kept.toArray(new Point2D.Point2[kept.size()]);
    }

    private static double cross(Point2D.Point2 o, Point2D.Point2 a, Point2D.Point2 b) {
        return (double) (a.x - o.x) * (b.y - o.y) - (double) (a.y - o.y) * (b.x - o.x);
    }

    /**
     * The outline points of a placed path for wrapping text round the shape: the hull of its
     * flattened points, each widened by half the line width. The caller keeps the result itself
     * when it caches it (ShapeObject.setPoints); the flag is not read here.
     */
    public static Point2D.Point2[] getPolylinePoints(Shape2 path, float strokeWidth, boolean keep) {
        float half = strokeWidth > 0 ? strokeWidth / 2 : 0;
        ArrayList<Point2D.Point2> all = new ArrayList<Point2D.Point2>();
        for (ArrayList<Point2D.Point2> row : flattenRows(path)) {
            for (Point2D.Point2 p : row) {
                if (half == 0) {
                    all.add(p);
                } else {
                    all.add(new Point2D.Point2(p.x - half, p.y - half));
                    all.add(new Point2D.Point2(p.x + half, p.y - half));
                    all.add(new Point2D.Point2(p.x + half, p.y + half));
                    all.add(new Point2D.Point2(p.x - half, p.y + half));
                }
            }
        }
        return hull(all, 0);
    }

    /**
     * The outline and its shadow copies: copies rows, row 0 the outline itself and row i the
     * outline moved i times by the shadow offset (dx, dy). The box is the shape's own.
     */
    public static Point2D.Point2[][] buildShadowOutlines(Point2D.Point2[] outline, int copies, float dx, float dy,
            Bounds box) {
        if (outline == null || copies <= 0) {
            return new Point2D.Point2[0][];
        }
        Point2D.Point2[][] rows = new Point2D.Point2[copies][];
        for (int i = 0; i < copies; i++) {
            rows[i] = new Point2D.Point2[outline.length];
            for (int j = 0; j < outline.length; j++) {
                rows[i][j] = outline[j] == null ? null : new Point2D.Point2(outline[j].x + i * dx, outline[j].y + i * dy);
            }
        }
        return rows;
    }

    /** The outline the shape's 3-D renderer last drew (ObjectHandler.getOutline), one row per subpath. */
    public static Point2D.Point2[][] toPointRows(emo.draw.util.ObjectHandler handler) {
        ArrayList<ArrayList<Point2D.Point2>> rows = flattenRows(handler != null ? handler.getOutline() : null);
        Point2D.Point2[][] result = new Point2D.Point2[rows.size()][];
        for (int i = 0; i < result.length; i++) {
            result[i] = rows.get(i).toArray(new Point2D.Point2[rows.get(i).size()]);
        }
        return result;
    }

    /**
     * One outline round several (the members' or the shadow copies'): the hull of all their points,
     * a point within tolerance of the one before it left out. The flag is the caller's caching, as
     * in getPolylinePoints.
     */
    public static Point2D.Point2[] mergeOutlines(Point2D.Point2[][] rows, int tolerance, boolean keep) {
        ArrayList<Point2D.Point2> all = new ArrayList<Point2D.Point2>();
        if (rows != null) {
            for (Point2D.Point2[] row : rows) {
                if (row == null) {
                    continue;
                }
                for (Point2D.Point2 p : row) {
                    if (p != null) {
                        all.add(p);
                    }
                }
            }
        }
        return hull(all, tolerance);
    }

    /**
     * The subpath of the path that holds the point (x, y) moved back by the location when one is
     * given; null when none does.
     */
    public static unnamed.PathBuilder findAt(unnamed.PathBuilder path, double x, double y, Point2D location) {
        if (path == null) {
            return null;
        }
        double px = x - (location != null ? location.getX() : 0);
        double py = y - (location != null ? location.getY() : 0);
        unnamed.PathBuilder sub = null;
        float[] coords = new float[6];
        for (unnamed.ShapePathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            if (type == unnamed.ShapePathIterator.SEG_MOVETO) {
                if (sub != null && sub.contains(px, py)) {
                    return sub;
                }
                sub = new unnamed.PathBuilder();
                sub.moveTo(coords[0], coords[1]);
            } else if (sub != null) {
                if (type == unnamed.ShapePathIterator.SEG_LINETO) {
                    sub.lineTo(coords[0], coords[1]);
                } else if (type == unnamed.ShapePathIterator.SEG_QUADTO) {
                    sub.quadTo(coords[0], coords[1], coords[2], coords[3]);
                } else if (type == unnamed.ShapePathIterator.SEG_CUBICTO) {
                    sub.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                } else {
                    sub.closePath();
                }
            }
        }
        return sub != null && sub.contains(px, py) ? sub : null;
    }

    /**
     * The shapes take the bounds x, y, width, height (pixels; DeleteAction.applyStyleTo's resize,
     * inside its grouping edit).
     */
    public static void updateBounds(ShapeObject[] shapes, float x, float y, float width, float height) {
        for (int i = 0; shapes != null && i < shapes.length; i++) {
            if (shapes[i] != null) {
                shapes[i].setBoundsRect(x, y, width, height);
            }
        }
    }

    /**
     * The text of each shape that holds one (its ShapeTextObject) is laid out again for the shape's
     * new bounds (EditOps.refreshTextObject); the view is repainted.
     */
    public static void updateTextObjects(ShapeObject[] shapes, emo.hit.EditorView view) {
        for (int i = 0; shapes != null && i < shapes.length; i++) {
            if (shapes[i] != null && shapes[i].getContent() instanceof emo.wp.action.ShapeTextObject) {
                emo.wp.action.EditOps.refreshTextObject((emo.wp.action.ShapeTextObject) shapes[i].getContent());
            }
        }
        if (view != null && view.getComponent() != null) {
            view.getComponent().postInvalidate();
        }
    }

    /**
     * The resize and rotate handles of a selected shape that has them (hasHandles), as
     * drawHighlight draws them. The view and the flag are not read (AbstractSlideView passes true
     * for its motion paths, AutoShapeRun takes the form without it).
     */
    public static void paintHandles(emo.hit.EditorView view, Graphics2D g, ShapeObject shape, double scaleX,
            double scaleY, Point2D location, boolean flag) {
        if (hasHandles(shape)) {
            drawHighlight(g, shape, scaleX, scaleY, location);
        }
    }

    public static void paintHandles(emo.hit.EditorView view, Graphics2D g, ShapeObject shape, double scaleX,
            double scaleY, Point2D location) {
        paintHandles(view, g, shape, scaleX, scaleY, location, false);
    }

    /**
     * The reshape handles of the shape (its geometry's adjust points, hasPolygonPath, which
     * ObjectHitTester tests through computeRectOutlines): squares of HANDLE_SIZE view pixels,
     * white with a blue edge as drawHighlight's. Nothing for a shape without them.
     */
    public static void paintMarks(Graphics2D g, ShapeObject shape, double scaleX, double scaleY, Point2D location) {
        Shape2[] marks = shape != null ? computeRectOutlines(shape, scaleX, scaleY, location, HANDLE_SIZE / 2) : null;
        if (marks == null) {
            return;
        }
        g.setStroke(new unnamed.StrokeStyle(1.0f));
        for (int i = 0; i < marks.length; i++) {
            g.setColor(Color.white);
            g.fill(marks[i]);
            g.setColor(Color.blue);
            g.draw(marks[i]);
        }
    }

    /** As paintMarks(g, ...); the view is not read. */
    public static void paintMarks(emo.hit.EditorView view, Graphics2D g, ShapeObject shape, double scaleX,
            double scaleY, Point2D location) {
        paintMarks(g, shape, scaleX, scaleY, location);
    }

    /**
     * The print flag ShapeObject.draw takes for painting on g: true when g paints a page off the
     * screen (render mode 2, as PageRenderer and the slide thumbnails set it).
     */
    public static boolean getPaintFlag(emo.text.font.DecoratedGraphics g) {
        return g != null && g.getRenderMode() == 2;
    }

    /**
     * A text shape whose text editor was let go (ObjectEditUtils.removeObjects) leaves the view's
     * editing: when it is the view's edit object, the view stops editing it.
     */
    public static void detach(ShapeObject shape, emo.hit.EditorView view) {
        if (shape != null && view != null && view.getEditObject() == shape) {
            view.stopEdit(shape);
        }
    }

    /**
     * Hands the effect of a group to its members (WPShapeMediator, a slide group pasted into a
     * document, where each member is drawn with its own): every member of the group carries it.
     */
    public static void expandGroupEffect(ShapeObject group) {
        ShapeObject[] members = group == null || !group.isGroup() ? null : group.getChildShapes();
        if (members == null) {
            return;
        }
        for (ShapeObject member : members) {
            if (member != null) {
                member.setGroupEffect(true);
            }
        }
    }
}
