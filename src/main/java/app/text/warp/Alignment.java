package app.text.warp;

import com.android.java.awt.Point;

import emo.draw.shape.GroupShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.hit.EditorView;
import emo.hit.ObjectContainer;
import emo.hit.editor.ObjectEditor;
import emo.main.MainApp;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.UndoableEdit;

import unnamed.Bounds;
import unnamed.Point2D;

/**
 * Where a shape sits: every shape records the group, canvas or table it was put in as its cell
 * target (GroupShape.insertChild). A canvas is a ShapeGroup, which holds its shapes as an
 * ObjectContainer of its own; a group is a RotatableGroup. The undo edits of the groups and
 * canvases are here too.
 */
public final class Alignment {
    /** While set, groups do not lay their children out again after each change. */
    private static boolean suppressUpdates;

    private Alignment() {
    }

    public static boolean isSuppressUpdates() {
        return suppressUpdates;
    }

    public static void setSuppressUpdates(boolean suppress) {
        suppressUpdates = suppress;
    }

    /**
     * True for an angle (degrees, 0 to 360) that turns a shape on its side, 45 to 135 or 225 to
     * 315, so that its width shows vertically.
     */
    public static boolean isSidewaysAngle(float angle) {
        return angle >= 45.0f && angle < 135.0f || angle >= 225.0f && angle < 315.0f;
    }

    /**
     * The outermost container above the shape, or null for a shape that sits in none.
     */
    public static ShapeObject getRootObject(ShapeObject shape) {
        if (shape == null) {
            return null;
        }
        ShapeObject root = null;
        for (ShapeObject up = shape.getCellTargetShape(); up != null; up = up.getCellTargetShape()) {
            root = up;
        }
        return root;
    }

    /**
     * The outermost container above the shape, or the shape itself when it sits in none.
     */
    public static ShapeObject getTopObject(ShapeObject shape) {
        ShapeObject root = getRootObject(shape);
        return root != null ? root : shape;
    }

    /**
     * The nearest canvas the shape sits in, or null.
     */
    public static ShapeGroup getOwningCanvas(ShapeObject shape) {
        for (ShapeObject up = shape != null ? shape.getCellTargetShape() : null; up != null; up = up.getCellTargetShape()) {
            if (up instanceof ShapeGroup) {
                return (ShapeGroup) up;
            }
        }
        return null;
    }

    /**
     * The nearest group the shape is a member of, or null.
     */
    public static RotatableGroup getParentGroup(ShapeObject shape) {
        ShapeObject up = shape != null ? shape.getCellTargetShape() : null;
        return up instanceof RotatableGroup ? (RotatableGroup) up : null;
    }

    /**
     * The outermost group the shape is a member of, not looking past a canvas: the group that is
     * selected, moved and connected to in its place. Null for a shape in no group.
     */
    public static RotatableGroup findConnector(ShapeObject shape) {
        RotatableGroup group = null;
        for (ShapeObject up = shape != null ? shape.getCellTargetShape() : null; up instanceof RotatableGroup;
                up = up.getCellTargetShape()) {
            group = (RotatableGroup) up;
        }
        return group;
    }

    /**
     * The shape that owns this one (a table's or a slide's shape), or null.
     */
    public static ShapeObject getOwnerShape(ShapeObject shape) {
        Object owner = shape != null ? shape.getOwner() : null;
        return owner instanceof ShapeObject ? (ShapeObject) owner : null;
    }

    /**
     * Ends the in-place editing of the active view when it edits the shape or a shape inside it;
     * true when it did.
     */
    public static boolean stopEditingTree(ShapeObject shape) {
        ObjectEditor mediator = MainApp.getActiveMediator();
        EditorView view = mediator != null ? mediator.getView() : null;
        if (shape == null || view == null || !view.isEditing()) {
            return false;
        }
        ShapeObject edited = view.getEditObject();
        for (ShapeObject s = edited; s != null; s = s.getCellTargetShape()) {
            if (s == shape) {
                view.stopEdit(edited);
                return true;
            }
        }
        return false;
    }

    /**
     * True when a view point (view scale zoomX, zoomY, view origin offset) lies in the canvas.
     */
    public static boolean containsPoint(ShapeGroup canvas, Point p, double zoomX, double zoomY, Point2D offset) {
        if (canvas == null || p == null) {
            return false;
        }
        Point2D m = GeometryUtil.toModelPoint(p, zoomX, zoomY, offset);
        float x = canvas.getOriginX();
        float y = canvas.getOriginY();
        return m.getX() >= x && m.getX() <= x + canvas.getWidth() && m.getY() >= y && m.getY() <= y + canvas.getHeight();
    }

    /**
     * The top-most canvas of the model under a view point, or null.
     */
    public static ShapeGroup findCanvasAt(ObjectContainer model, Point p, double zoomX, double zoomY, Point2D offset) {
        ShapeObject[] objects = model != null ? model.getCurrentObjects() : null;
        if (objects != null) {
            for (int i = objects.length - 1; i >= 0; i--) {
                if (objects[i] instanceof ShapeGroup && containsPoint((ShapeGroup) objects[i], p, zoomX, zoomY, offset)) {
                    return (ShapeGroup) objects[i];
                }
            }
        }
        return null;
    }

    /**
     * True when one of the shapes is itself a canvas or a group.
     */
    public static boolean hasCanvasOrGroup(ShapeObject[] shapes) {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                if (shapes[i] instanceof ShapeGroup || shapes[i] instanceof RotatableGroup) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The box round the shapes: x, y, width, height; null for none. */
    private static float[] boxOf(ShapeObject[] shapes) {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        boolean any = false;
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                if (shapes[i] != null) {
                    any = true;
                    minX = Math.min(minX, shapes[i].getOriginX());
                    minY = Math.min(minY, shapes[i].getOriginY());
                    maxX = Math.max(maxX, shapes[i].getOriginX() + shapes[i].getWidth());
                    maxY = Math.max(maxY, shapes[i].getOriginY() + shapes[i].getHeight());
                }
            }
        }
        return any ? new float[] {minX, minY, maxX - minX, maxY - minY} : null;
    }

    /**
     * True when the shapes are no wider and no taller than the canvas; with inside, their box
     * must also lie in it where they are.
     */
    public static boolean fitsInCanvas(ShapeGroup canvas, ShapeObject[] shapes, boolean inside) {
        float[] box = boxOf(shapes);
        if (canvas == null || box == null) {
            return false;
        }
        if (box[2] > canvas.getWidth() || box[3] > canvas.getHeight()) {
            return false;
        }
        if (!inside) {
            return true;
        }
        float x = canvas.getOriginX();
        float y = canvas.getOriginY();
        return box[0] >= x && box[1] >= y && box[0] + box[2] <= x + canvas.getWidth() && box[1] + box[3] <= y + canvas.getHeight();
    }

    /**
     * A move (dx, dy) of the shapes cut down so that their box stays in the canvas.
     */
    public static Point2D.Point2 offsetWithinCanvas(ShapeGroup canvas, ShapeObject[] shapes, float dx, float dy) {
        return clampMove(canvas.getOriginX(), canvas.getOriginY(), canvas.getWidth(), canvas.getHeight(), shapes, dx, dy);
    }

    /**
     * A move (dx, dy) of the shapes cut down so that their box stays in the bounds.
     */
    public static Point2D.Point2 offsetWithinBounds(Bounds.Insets2 bounds, ShapeObject[] shapes, float dx, float dy) {
        return clampMove((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight(),
                shapes, dx, dy);
    }

    /**
     * Moves a shape that lies (partly) outside the bounds back in, as far as it fits.
     */
    public static void restoreBounds(Bounds.Insets2 bounds, ShapeObject shape) {
        if (bounds == null || shape == null) {
            return;
        }
        Point2D.Point2 move = offsetWithinBounds(bounds, new ShapeObject[] {shape}, 0, 0);
        if (move.x != 0 || move.y != 0) {
            shape.adjustBounds(move.x, move.y, move.x, move.y, 0);
        }
    }

    private static Point2D.Point2 clampMove(float x, float y, float w, float h, ShapeObject[] shapes, float dx, float dy) {
        float[] box = boxOf(shapes);
        if (box == null) {
            return new Point2D.Point2(dx, dy);
        }
        // The new left edge may go from x up to the last place the box still fits; a box wider
        // than the area keeps its place (0).
        float moveX = Math.max(x - box[0], Math.min(dx, x + w - (box[0] + box[2])));
        float moveY = Math.max(y - box[1], Math.min(dy, y + h - (box[1] + box[3])));
        if (box[2] > w) {
            moveX = 0;
        }
        if (box[3] > h) {
            moveY = 0;
        }
        return new Point2D.Point2(moveX, moveY);
    }

    /**
     * The snapshot a resize or move drag reserves for the hit shape before anything changes
     * (ShapeTouchHandler.reserveResizeOrMoveUndo). The selection's bounds, geometry and attributes
     * are kept beside it (ShapeAttributeUndo modes 6 and 9/10), which leave out the content record
     * (48); a resize handle (0..9) relays out the hit shape's text, so its snapshot keeps its
     * bounds and content (mode 5). Any other handle changes no content: null.
     */
    public static UndoableEdit createResizeEdit(ObjectEditor editor, ShapeObject shape, int handle) {
        if (shape == null || handle < 0 || handle > 9) {
            return null;
        }
        return new ShapeAttributeUndo(editor, new ShapeObject[] {shape}, 5);
    }

    /**
     * Puts a newly drawn shape in place and gives its edit: into the canvas when one takes it
     * (appended to its children; outside the sheet app it gets an object id from the editor's
     * model, as the shapes dropped into a canvas do), else into the editor's model.
     */
    public static UndoableEdit createInsertEdit(ObjectEditor editor, ShapeObject shape, ShapeGroup canvas) {
        if (shape == null) {
            return null;
        }
        if (canvas == null) {
            return editor.addObject(shape);
        }
        UndoableEdit edit = canvas.insertObjects(new ShapeObject[] {shape}, -1, 0, true);
        if (editor.getView() != null && editor.getView().getAppType() != 0 && editor.getModel() != null) {
            editor.getModel().setObjectID(shape);
        }
        return edit;
    }

    /** Shapes pasted into a canvas since the last reset (addToCanvas offsets each paste by it). */
    private static int pasteCount;

    /**
     * Leaves the canvas: ends any editing of a shape in it (stopEditingTree) and deselects the
     * canvas and its members. Null leaves nothing.
     */
    public static void exitCanvas(ShapeGroup canvas) {
        if (canvas == null) {
            return;
        }
        stopEditingTree(canvas);
        ShapeObject[] members = canvas.getChildren();
        for (int i = 0; members != null && i < members.length; i++) {
            if (members[i] != null) {
                members[i].setSelected(false);
            }
        }
        canvas.setSelected(false);
    }

    /**
     * Puts pasted shapes into the editor's current canvas (the canvas of its selection, or the
     * selected canvas itself): each
     * through insertToCanvas; shapes that do not lie in the canvas where they are go to its
     * origin, 10 further right and down for each successive paste (as the word editor offsets its
     * pastes, pasteNum * 10), and the canvas is widened round them. The shapes become the
     * selection. The edit, or null when there is no current canvas (the caller then anchors the
     * shapes in the document).
     */
    public static UndoableEdit addToCanvas(ObjectEditor editor, ShapeObject[] shapes) {
        ShapeGroup canvas = editor != null ? editor.getCurrentCanvas() : null;
        if (canvas == null && editor != null) {
            // the selection is the canvas itself (the word editor reselects the edited object)
            ShapeObject[] selected = editor.getSelectedObjects();
            if (selected != null && selected.length == 1 && selected[0] instanceof ShapeGroup
                    && selected[0].getShapeType() == 21) {
                canvas = (ShapeGroup) selected[0];
            }
        }
        if (canvas == null || shapes == null || shapes.length == 0) {
            return null;
        }
        if (!fitsInCanvas(canvas, shapes, true)) {
            float[] box = boxOf(shapes);
            int d = ++pasteCount * 10;
            if (box != null) {
                float dx = canvas.getOriginX() + d - box[0];
                float dy = canvas.getOriginY() + d - box[1];
                for (int i = 0; i < shapes.length; i++) {
                    if (shapes[i] != null) {
                        shapes[i].moveTo(dx, dy);
                    }
                }
            }
        }
        emo.sheet.undo.CompoundEdit edit = new emo.sheet.undo.CompoundEdit();
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] != null) {
                edit.addEdit(insertToCanvas(editor, canvas, shapes[i]));
            }
        }
        edit.addEdit(fitAroundMembers(canvas));
        edit.end();
        editor.deSelectAll(false);
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] != null) {
                shapes[i].setSelected(true);
            }
        }
        editor.synchronizeState(editor.getSelectedObjects());
        return edit;
    }

    /** A paste outside a canvas starts the count of successive canvas pastes again. */
    public static void resetPasteCount() {
        pasteCount = 0;
    }

    /**
     * A new shape (the word editor's inserted picture) put into the canvas: createInsertEdit with
     * the canvas given.
     */
    public static UndoableEdit insertToCanvas(ObjectEditor editor, ShapeGroup canvas, ShapeObject shape) {
        return createInsertEdit(editor, shape, canvas);
    }

    /**
     * A new shape (the slide editor's word art, when the current canvas is larger) put into the
     * canvas: createInsertEdit with the canvas given. The caller adds it to the page when it has
     * no parent afterwards.
     */
    public static UndoableEdit placeObjectInCanvas(ObjectEditor editor, ShapeGroup canvas, ShapeObject shape) {
        return createInsertEdit(editor, shape, canvas);
    }

    /**
     * After the shapes in a group or canvas were rotated, the group is widened to hold them again
     * (its bounds are never smaller than its members' box, ShapeGroup.adjustBounds); the edit of
     * that change, or null when the members still fit.
     */
    public static UndoableEdit createMoveEdit(ShapeGroup canvas, ShapeObject[] shapes) {
        return fitAroundMembers(canvas);
    }

    /** As createMoveEdit, after one member of the group was reshaped. */
    public static UndoableEdit createShapeMoveEdit(ShapeGroup canvas, ShapeObject shape) {
        return fitAroundMembers(canvas);
    }

    /** As createMoveEdit, after shapes were moved within the canvas they were pressed in. */
    public static UndoableEdit createCanvasMoveEdit(ShapeGroup canvas, ShapeObject[] shapes) {
        return fitAroundMembers(canvas);
    }

    /**
     * In the sheet app, a group moved back within the sheet's bounds (restoreBounds, as a shape
     * outside a group is kept in them); the edit of that move, or null when it lies within them.
     */
    public static UndoableEdit createBoundsEditFor(Bounds.Insets2 bounds, ShapeGroup canvas) {
        if (bounds == null || canvas == null) {
            return null;
        }
        Point2D.Point2 move = offsetWithinBounds(bounds, new ShapeObject[] {canvas}, 0, 0);
        if (move.x == 0 && move.y == 0) {
            return null;
        }
        BoundsEdit edit = new BoundsEdit(canvas, false);
        restoreBounds(bounds, canvas);
        return edit;
    }

    /**
     * Widens the canvas to the union of its bounds and its members' box, as ShapeEditor's type
     * change fits a canvas (edge deltas, resize type 3, anchoring and update suppression off for
     * the resize); the BoundsEdit kept before, or null when nothing changes.
     */
    private static UndoableEdit fitAroundMembers(ShapeGroup canvas) {
        if (canvas == null) {
            return null;
        }
        Bounds content = GroupLayout.getBounds(canvas.getSubShapes());
        if (content == null) {
            return null;
        }
        float x = canvas.getOriginX();
        float y = canvas.getOriginY();
        float right = x + canvas.getWidth();
        float bottom = y + canvas.getHeight();
        float left = Math.min(x, (float) content.getX());
        float top = Math.min(y, (float) content.getY());
        float newRight = Math.max(right, (float) (content.getX() + content.getWidth()));
        float newBottom = Math.max(bottom, (float) (content.getY() + content.getHeight()));
        if (left == x && top == y && newRight == right && newBottom == bottom) {
            return null;
        }
        BoundsEdit edit = new BoundsEdit(canvas, false);
        boolean anchored = canvas.isAnchored();
        if (anchored) {
            canvas.setOther16440(false);
        }
        boolean suppress = isSuppressUpdates();
        setSuppressUpdates(false);
        canvas.resize(left - x, top - y, newRight - right, newBottom - bottom, 3);
        setSuppressUpdates(suppress);
        if (anchored) {
            canvas.setOther16440(true);
        }
        return edit;
    }

    /**
     * Restacks shapes that lie in one canvas among the canvas's children: type 1 one step
     * backward, 2 one step forward, 3 to the back, 4 to the front (the canvas moves its marked
     * children, GroupShape.computeBounds). The edit goes to the editor under name. False, with
     * nothing done, when the shapes do not all lie in one canvas or the type is another; the
     * editors then restack their documents' own layers.
     */
    public static boolean changeCanvasLayer(ObjectEditor editor, ShapeObject[] shapes, int type, String name) {
        if (shapes == null || shapes.length == 0 || type < 1 || type > 4) {
            return false;
        }
        ShapeGroup canvas = getOwningCanvas(shapes[0]);
        if (canvas == null) {
            return false;
        }
        for (int i = 1; i < shapes.length; i++) {
            if (getOwningCanvas(shapes[i]) != canvas) {
                return false;
            }
        }
        editor.fireUndoableEditUpdate(canvas.computeBounds(type), name);
        return true;
    }

    /**
     * Undoes and redoes a child's insertion into a group (op 0) or its removal (op 1) at the
     * given position of the group's child list. reuse: the child kept its cell in the store;
     * cellIndex is that cell.
     */
    public static class CellObjectEdit extends BaseEdit {
        private final GroupShape group;
        private final ShapeObject child;
        private final int position;
        private final int op;
        private final boolean reuse;
        private final int cellIndex;

        public CellObjectEdit(GroupShape group, ShapeObject child, int position, int op, boolean reuse, int cellIndex) {
            this.group = group;
            this.child = child;
            this.position = position;
            this.op = op;
            this.reuse = reuse;
            this.cellIndex = cellIndex;
        }

        @Override
        public boolean undo() {
            super.undo();
            apply(this.op != 0);
            return true;
        }

        @Override
        public boolean redo() {
            super.redo();
            apply(this.op == 0);
            return true;
        }

        private void apply(boolean insert) {
            if (insert) {
                this.child.setGroupIndex(this.cellIndex);
                this.group.insertChild(this.position, this.child, this.reuse ? 1 : 0, false);
            } else {
                this.group.removeChild(this.child, this.reuse ? 2 : 0, false);
            }
        }
    }

    /**
     * Undoes and redoes a change of the order of a group's children: it holds the other order,
     * the one before the change until undone.
     */
    public static class ZOrderEdit extends BaseEdit {
        private final GroupShape group;
        private int[] links;

        public ZOrderEdit(GroupShape group, int[] links) {
            this.group = group;
            this.links = links;
        }

        @Override
        public boolean undo() {
            super.undo();
            swap();
            return true;
        }

        @Override
        public boolean redo() {
            super.redo();
            swap();
            return true;
        }

        private void swap() {
            int[] current = this.group.getIndices();
            this.group.setLinks(this.links);
            this.group.refreshCells();
            this.links = current;
        }
    }

    /**
     * Keeps a canvas's bounds as they are when the edit is made; undo puts them back (and keeps
     * the ones it replaces for redo). significant: whether the edit is an undo step of its own.
     */
    public static class BoundsEdit extends BaseEdit {
        private final ShapeGroup canvas;
        private final boolean significant;
        private float[] bounds;

        public BoundsEdit(ShapeGroup canvas, boolean significant) {
            this.canvas = canvas;
            this.significant = significant;
            this.bounds = boundsOf(canvas);
        }

        private static float[] boundsOf(ShapeGroup canvas) {
            return new float[] {canvas.getOriginX(), canvas.getOriginY(), canvas.getWidth(), canvas.getHeight()};
        }

        @Override
        public boolean undo() {
            super.undo();
            swap();
            return true;
        }

        @Override
        public boolean redo() {
            super.redo();
            swap();
            return true;
        }

        @Override
        public boolean isSignificant() {
            return this.significant;
        }

        /** Resizes by the edge deltas between the current bounds and the kept ones. */
        private void swap() {
            float[] current = boundsOf(this.canvas);
            float[] target = this.bounds;
            this.canvas.resize(target[0] - current[0], target[1] - current[1],
                    (target[0] + target[2]) - (current[0] + current[2]),
                    (target[1] + target[3]) - (current[1] + current[3]), 3);
            this.bounds = current;
        }
    }

    /**
     * Resizes a group's members with the group: bounds is the group's box before the change, and
     * dx, dy, dw, dh move its left, top, right and bottom edges (as ShapeObject.adjustBounds takes
     * them). Each member keeps its place relative to the box: its edges are mapped linearly from
     * the old box to the new one, and the member is moved by the difference with the given type.
     */
    public static void resizeChildren(ShapeObject group, Bounds bounds, ShapeObject[] children, float dx,
            float dy, float dw, float dh, int type) {
        if (children == null || bounds == null) {
            return;
        }
        double left = bounds.getX();
        double top = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        // A box of no width (or height) gives its members the edges' move only.
        double scaleX = width != 0 ? (width + dw - dx) / width : 1;
        double scaleY = height != 0 ? (height + dh - dy) / height : 1;
        for (int i = 0; i < children.length; i++) {
            ShapeObject child = children[i];
            if (child == null) {
                continue;
            }
            float l = child.getLeft();
            float t = child.getTop();
            float r = child.getRight();
            float b = child.getBottom();
            float nl = (float) (left + dx + (l - left) * scaleX);
            float nt = (float) (top + dy + (t - top) * scaleY);
            float nr = (float) (left + dx + (r - left) * scaleX);
            float nb = (float) (top + dy + (b - top) * scaleY);
            child.adjustBounds(nl - l, nt - t, nr - r, nb - b, type);
        }
    }

    /**
     * As resizeChildren above; ShapeGroup passes whether the group is anchored to its sheet's
     * cells, which the members' own adjustBounds takes care of, so the mapping is the same.
     */
    public static void resizeChildren(ShapeObject group, Bounds bounds, ShapeObject[] children, float dx,
            float dy, float dw, float dh, int type, boolean anchored) {
        resizeChildren(group, bounds, children, dx, dy, dw, dh, type);
    }

    /**
     * Whether the shapes may change canvas together while dragged (ShapeTouchHandler): they all
     * sit in the same canvas, or all outside any.
     */
    public static boolean canBeAligned(ShapeObject[] shapes) {
        if (shapes == null || shapes.length == 0) {
            return false;
        }
        ShapeGroup canvas = getOwningCanvas(shapes[0]);
        for (int i = 1; i < shapes.length; i++) {
            if (getOwningCanvas(shapes[i]) != canvas) {
                return false;
            }
        }
        return true;
    }
}
