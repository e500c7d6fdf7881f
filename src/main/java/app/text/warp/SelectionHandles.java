/*
 * Keeps one process-wide point-editing session for a single shape: the owning view, the shape, a
 * one-slot array of the shape or its connector, and the selected vertex. setEditState enters or
 * leaves the session, and leaving clears every piece of that state. setEditMode writes the
 * selected vertex back as the shape's origin and, when committing, wraps the change in an undoable
 * compound edit. The drawing helpers map point arrays of x,y pairs to screen positions by scale
 * factors plus an optional offset, drawing small crosses or building 10x10 squares.
 */
package app.text.warp;

import emo.hit.editor.ObjectEditor;
import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.hit.SelectionEvent;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ShapeObject;
import emo.resource.text.edit.StringResources;
import emo.sheet.undo.CompoundEdit;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class SelectionHandles {

	/**
	 * Only the first pair is read: x at index 0 and y at index 1.
	 */
	protected static int selectedPoints[] = null;// 当前选中的顶点

	private static boolean editing = false;// 是否处于编辑状态

	private static ObjectEditor editView;// 编辑视图

	private static ShapeObject editObject;// 正进行编辑的图形

	private static ShapeObject[] editObjects;// 当前选定的图形

	private static Bounds cachedRegion = null;// 编辑图形的缓存边框

	private static Point2D cachedAnchor = null;// 缓存的锚点

	private static boolean enabled;

	/**
	 * Points must hold x,y pairs, so the length must be even. Each pair becomes a 10x10 square
	 * centred on the rounded point. Example: sx = sy = 2, point (10,20) and no offset give x =
	 * (int)20.5 - 5 = 15 and y = (int)40.5 - 5 = 35. A null array yields null.
	 */
	public static PathBuilder createHandleShapes(int[] points, double sx, double sy, Point2D offset) {
		if (points != null) {
			PathBuilder path = new PathBuilder();
			int lenint = points.length;
			for (int i = 0; i < lenint; i += 2) {
				// Adding 0.5 before the int cast rounds to nearest for non-negative coordinates.
				int x = (int) (sx * points[i] + (offset == null ? 0 : offset.getX()) + 0.5) - 5;
				int y = (int) (sy * points[i + 1] + (offset == null ? 0 : offset.getY()) + 0.5) - 5;
				path.append(new Rectangle(x, y, 10, 10), false);
			}
			return path;
		}
		return null;
	}

	public static void drawSelectedHandle(Graphics2D g, ObjectEditor view, double sx, double sy,
			Point2D offset, int drawType) {
		// Going through getSelectedPoints drops a selection left over when the session is not
		// ready.
		selectedPoints = SelectionHandles.getSelectedPoints();
		// Only the view that owns the session gets the marker.
		if (selectedPoints != null && view != null && view.equals(editView)) {
			Stroke stroke = g.getStroke();
			g.setStroke(new StrokeStyle(2.0f));
			g.setColor(drawType == 0 ? Color.blue : Color.black);
			int x = (int) (sx * selectedPoints[0] + (offset == null ? 0 : offset.getX()) + 0.5);
			int y = (int) (sy * selectedPoints[1] + (offset == null ? 0 : offset.getY()) + 0.5);
			g.drawLine(x - 2, y - 2, x + 2, y + 2);
			g.drawLine(x - 2, y + 2, x + 2, y - 2);
			// Restores the caller's stroke. The colour set above is left changed.
			g.setStroke(stroke);
		}
	}

	/**
	 * Leaves the graphics stroke at width 1 and the colour set, because neither is restored.
	 */
	public static void drawHandles(Graphics2D g, int[] points, double sx, double sy, Point2D offset, int drawType) {
		if (points != null) {
			g.setStroke(new StrokeStyle(1.0f));
			g.setColor(drawType == 0 ? Color.blue : Color.black);
			int lenint = points.length;
			for (int i = 0; i < lenint; i += 2) {
				int x = (int) (sx * points[i] + (offset == null ? 0 : offset.getX()) + 0.5);
				int y = (int) (sy * points[i + 1] + (offset == null ? 0 : offset.getY()) + 0.5);
				g.drawLine(x - 2, y - 2, x + 2, y + 2);
				g.drawLine(x - 2, y + 2, x + 2, y - 2);
			}
		}
	}

	public static void drawObjectHandles(Graphics2D g, ShapeObject[] objects, double sx, double sy, Point2D offset, int drawType) {
		if (objects != null) {
			int lenint = objects.length;
			for (int i = 0; i < lenint; i++) {
				// Shapes in edit state, and shapes whose point list fails to load, get no outline
				// handles here.
				if (!objects[i].isEditing() && objects[i].loadPointList()) {
					SelectionHandles.drawHandles(g, objects[i].getOutlinePoints(), sx, sy, offset, drawType);
				}
				if (objects[i].isGrouped3()) {
					SelectionHandles.drawObjectHandles(g, ((GroupShape) objects[i]).collectSelected(), sx, sy, offset,
							drawType);
				}
			}
			// follow the chain of linked shapes
			Object conn = objects[0].getCellTargetShape();
			ShapeObject tmp = conn != null && conn instanceof ShapeObject ? (ShapeObject) conn : null;
			// Stops at the first link that is not a type-22 shape without outline, or whose point
			// list fails to load.
			while (tmp != null && tmp.isTypeTwentyTwo() && !tmp.hasOutline() && tmp.loadPointList()) {
				SelectionHandles.drawHandles(g, tmp.getOutlinePoints(), sx, sy, offset, drawType);
				conn = tmp.getCellTargetShape();
				tmp = conn != null && conn instanceof ShapeObject ? (ShapeObject) conn : null;
			}
		}
	}

	public static void applyFlagRecursive(ShapeObject object, boolean isEdit) {
		if (object != null) {
			object.setFlag2(isEdit);
			if (object.isGrouped3()) {
				ShapeObject[] subObjects = object.getSubShapes();
				int length = subObjects != null ? subObjects.length : 0;
				if (length != 0) {
					for (int i = 0; i < length; i++) {
						applyFlagRecursive(subObjects[i], isEdit);
					}
				}
			}
		}
	}

	/**
	 * The caller must have started a session through setEditState, because editView, editObject
	 * and selectedPoints are dereferenced. The origin is set before setEditState(false), because
	 * that call nulls editObject and selectedPoints. The undo event is fired after it, which works
	 * because editView is never cleared.
	 */
	public static void setEditMode(boolean create) {
		if (create) {
			CompoundEdit changes = new ShapeEditor.GroupingEdit(editView, editObjects, editObjects);
			// RotationEdit swaps the shape's relative point list (the edited points) and resets
			// the selection handles' edit state.
			changes.addEdit(new ShapeEditor.RotationEdit(editObject));
			changes.end();
			editObject.setOriginPosition(selectedPoints[0], selectedPoints[1], true);
			setEditState(false, editView, editObject, true);
			editView.fireUndoableEditUpdate(changes, StringResources.EDIT_POINTS);
		}
		else {
			editObject.setOriginPosition(selectedPoints[0], selectedPoints[1], false);
		}
	}

	public static void setEditState(boolean editing, ObjectEditor view, ShapeObject object,
			boolean isNotifyUI) {
		if (SelectionHandles.editing != editing) {
			SelectionHandles.editing = editing;
		}
		if (editing) {
			editView = view;
			editObject = object;
			// The one-slot array is reused until leaving the session nulls it.
			if (editObjects == null) {
				editObjects = new ShapeObject[1];
			}
			editObjects[0] = editObject.isTypeTwentyTwo() && !editObject.hasOutline() ? Alignment.findConnector(editObject)
					: editObject;
		}
		// The event goes out before the clearing below, so a leaving session still reports the old
		// shape.
		if (isNotifyUI) {
			if (editView != null && editObject != null) {
				editView.fireStateChangeEvent(SelectionEvent.create(editView.getView(), editObject));
			}
		}
		if (!editing) {
			editObject = null;
			editObjects = null;
			cachedRegion = null;
			cachedAnchor = null;
			selectedPoints = null;
		}
	}

	/**
	 * Has a side effect: when the session is not ready, the stored selection is discarded.
	 */
	public static int[] getSelectedPoints() {
		int[] points = null;
		if (SelectionHandles.isReady()) {
			points = selectedPoints;
		}
		else {
			selectedPoints = null;
		}
		return points;
	}

	public static boolean isReady() {
		return editView != null && editing && selectedPoints != null && editObject != null;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
