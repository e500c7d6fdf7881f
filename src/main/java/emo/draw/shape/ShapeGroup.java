/*
 * Ordinary group shape of type 21 whose members are ids in table 49 of the cell store.
 * insertObjects is the path for adding members: it splices ids into the array, registers or
 * re-registers each object, reparents it and, when asked, records a CompoundEdit for undo.
 * adjustBounds either moves every member with the group or resizes them through Alignment.
 * refreshBounds breaks the group up into a plain shape copy followed by the former members.
 */
package emo.draw.shape;

import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.SelectionListener;
import emo.shape.BaseShape;
import app.text.warp.GroupLayout;
import app.text.warp.Alignment;
import emo.hit.editor.ObjectEditor;
import emo.resource.text.draw.StringResources;
import emo.sheet.AuxSheet;
import emo.sheet.undo.UndoableEdit;
import emo.sheet.undo.CompoundEdit;

import unnamed.Point2D;
import unnamed.Bounds;

public class ShapeGroup extends GroupShape implements ObjectContainer {

	public ShapeGroup() {
		setShapeType(21);
		setSuppressUpdates(false);
	}

	public ShapeGroup(AuxSheet parent) {
		super(parent, 21, 75);
		if (!hasFlagSet()) 
			setAnchorMode(1);
		setSuppressUpdates(false);
	}
	
	public ShapeGroup(AuxSheet parent, ObjectEditor editor) {
		super(parent, 21, 75, editor);
		if (!hasFlagSet()) 
			setAnchorMode(1);
		setSuppressUpdates(false);
	}
	
	@Override
	public void setPosition3(float x, float y) {
		// Bounds updates are held back while the superclass moves the group, then released.
		setSuppressUpdates(true);
		super.setPosition3(x, y);
		setSuppressUpdates(false);
	}

	/**
	 * 调整对象的大小
	 */
	public void resize(float dx, float dy, float dw, float dh, int type) {
		// Three cases. An unanchored group goes through this class's adjustBounds. An anchored
		// grouped2 group does the same with Alignment updates suppressed. Any other anchored group
		// calls the superclass adjustBounds directly.
		if (!isAnchored()) {
			adjustBounds(dx, dy, dw, dh, type);
		} else if (isGrouped2()) {
			Alignment.setSuppressUpdates(true);
			adjustBounds(dx, dy, dw, dh, type);
			Alignment.setSuppressUpdates(false);
		} else {
			super.adjustBounds(dx, dy, dw, dh, type);
		}
	}
	
	@Override
	public void updateBounds(boolean b) {
		// Only stores the flag that adjustBounds checks; while it is set, a free resize skips
		// clamping to the members' box.
		setFlagBits(8796093022208L, b);
	}

	@Override
	public void setChildren(ShapeObject[] objects) {
		insertObjects(objects, -1, 0, false);
	}

	@Override
	public UndoableEdit addObject(ShapeObject object) {
		return appendChild(object, true);
	}

	@Override
	public UndoableEdit insertObject(int index, ShapeObject object, int operation) {
		return insertChild(index, object, operation, true);
	}

	@Override
	public UndoableEdit insertObjects(ShapeObject[] objects, int index,
			int operation, boolean b) {
		// An index of -1 means append, and with no existing ids the index is forced to 0. Example:
		// 4 old ids, index 1 and 2 objects give 6 slots, with old ids at 0 and 3 to 5 and the new
		// ones at 1 and 2.
		int count = objects.length;
		CompoundEdit cmp = b ? new CompoundEdit() : null;

		int[] indices = getIndices();
		int[] tar = null;

		if (indices == null) {
			tar = new int[count];
			index = 0;
		} else {
			int oldCount = indices.length;
			tar = new int[oldCount + count];

			if (index == -1) {
				index = oldCount;
			}

			System.arraycopy(indices, 0, tar, 0, index);
			if (oldCount > index) {
				System.arraycopy(indices, index, tar, index + count, oldCount
						- index);
			}
		}

		for (int i = 0; i < count; ++i) {
			int cellIndex = objects[i].getGroupIndex();
			boolean newAdded = false;
			// An object with no cell gets one. An object whose cell is empty or already holds it
			// reuses that cell. A cell held by another object makes it register anew, and it
			// counts as newly added.
			if (cellIndex == -1) {
				cellIndex = cellStore.setCellObject(49, objects[i]);
				objects[i].setGroupIndex(cellIndex);
				newAdded = true;
			} else {
				Object obj = cellStore.getCellObject(49, cellIndex);
				if (obj == null || obj == objects[i]) {
					cellStore.modifyCellObject(49, cellIndex, objects[i]);
				} else {
					cellIndex = cellStore.setCellObject(49, objects[i]);
					objects[i].setGroupIndex(cellIndex);
					newAdded = true;
				}
			}
			objects[i].setParent(this);
			refreshBounds(false);
			objects[i].snapToOffset();
			objects[i].setFillColor(getFillColor());
			tar[index + i] = cellIndex;

			if (b) {
				// The edit's flag is true only for an existing member re-inserted with operation
				// 1.
				Alignment.CellObjectEdit edit = new Alignment.CellObjectEdit(
						this, objects[i], index + i, 0,
						!newAdded && operation == 1, cellIndex);
				cmp.addEdit(edit);
			}
		}

		if (b) {
			cmp.end();
		}

		setMemberIds(tar);
		relinkChildren();

		// When b is false, no edit is recorded and null is returned.
		return cmp;
	}

	@Override
	public UndoableEdit removeObject(ShapeObject object, int operation) {
		return removeChild(object, operation, true);
	}

	@Override
	public boolean isConstrainGrid() {
		return false;
	}

	@Override
	public int getLayer(ShapeObject object) {
		// Searches from the end, so a duplicate id reports its last position; -1 means absent or
		// no ids.
		int[] indices = getIndices();
		if (indices != null) {
			for (int i = indices.length - 1; i >= 0; --i)
				if (indices[i] == object.getGroupIndex())
					return i;
		}
		return -1;
	}

	@Override
	public ShapeObject[] getCurrentObjects() {
		return getChildShapes();
	}

	@Override
	public Point2D getOrigin() {
		return null;
	}

	@Override
	public double getGridHeight() {
		return 1f;
	}

	@Override
	public double getGridWidth() {
		return 1f;
	}

	@Override
	public int getDoorsObjectType() {
		return 1773568;
	}

	@Override
	public void setObjectID(ShapeObject object) {

	}

	@Override
	public void addStateChangeListener(SelectionListener listener) {
	}

	@Override
	public void fireStateChangeEvent(SelectionEvent event) {
	}

	@Override
	public void fireUndoableEditUpdate(UndoableEdit edit, String name) {
	}

	@Override
	public void removeStateChangeListener(SelectionListener listener) {
	}

	@Override
	public void adjustBounds(float dx, float dy, float dw, float dh, int type) {
		if (dx == 0f && dy == 0f && dw == 0f && dh == 0f)
			return;

		children4 = getChildShapes();
		super.setRotateFlag(true);
		// Equal left/right and top/bottom deltas, within 0.001, mean a pure move, and every member
		// gets the same deltas. dx 5 with dw 5 moves; dx 0 with dw 5 widens.
		boolean scalable = Math.abs(dx - dw) < 0.001 && Math.abs(dy - dh) < 0.001;

		if (scalable) {
			if (children4 != null) {
				for (int i = children4.length - 1; i >= 0; --i) {
					children4[i].adjustBounds(dx, dy, dw, dh, 0);
				}
			}
			super.adjustBounds(dx, dy, dw, dh, 0);
		} else {
			Bounds bounds = getBounds();

			// On the free path with the flag clear, edges are pulled back so the group still
			// covers its members' box. Example: members start at x 10 and the group left is 8, so
			// dx 4 gives sx 12 > 10 and becomes dx 2.
			if (!Alignment.isSuppressUpdates() && !isLocked3()
					&& getCellTargetShape() == null
					&& (!isAnchored() || hasFlag(8796093022208L))) {
				if (!hasFlag(8796093022208L)) {
					setFlagBits(2199023255552L, true);
					children4 = getChildShapes();
					if (children4 != null) {
						float sx = getLeft() + dx;
						float sy = getTop() + dy;
						float sw = getRight() + dw;
						float by = getBottom() + dh;
						Bounds _bounds = GroupLayout.getBounds(children4);

						// 不让组合的边界小于子对象的包围盒
						if (sx > _bounds.getX())
							dx = (float) (_bounds.getX() - getLeft());
						if (sy > _bounds.getY())
							dy = (float) (_bounds.getY() - getTop());

						double bx = _bounds.getX() + _bounds.getWidth();
						if (sw < bx)
							dw = (float) (bx - getRight());
						double _by = _bounds.getY() + _bounds.getHeight();
						if (by < _by)
							dh = (float) (_by - getBottom());
					}
				}
			} else {
				// The resized state is read before isResized sets it. When it was not set, the
				// editor is cleared after the children are resized.
				boolean rotValueRotated = isAdjusted();
				if (!isAdjusted()) {
					isResized();
				}

				Alignment.resizeChildren(this, bounds, children4, dx, dy,
						dw, dh, type, !hasFlagSet() && isAnchored());
				if (!rotValueRotated)
					setEditor(null);
			}
			// After the members are handled, the group's own box always changes with type 2.
			super.adjustBounds(dx, dy, dw, dh, 2);
		}
	}

	@Override
	public ShapeObject[] refreshBounds() {
		// Breaks the group up. A new type 1 shape, cloned from the group's BaseShape and carrying
		// its position, size, flips, lock, print, fill and move state, comes first in the result.
		// The former members follow it and lose their parent. The id list is cleared only when
		// there were members.
		ShapeObject ct = new ShapeObject(cellStore, 1, 
				(BaseShape) getShape().clone(cellStore, 26, cellStore, 26, -1), null);
		ct.setAuxSheet(cellStore);
		ct.setOthers((short[]) others.clone());
		ct.setChildIds((int[]) null);

		if (anchor != null)
			ct.setAnchor(anchor);

		ct.setBounds3(getLeft(), getTop(), width, height);
		ct.coordsX = getCoordsX();
		ct.setLocked(isLocked());
		ct.setFlipX(isFlipX());
		ct.setPrintMode(getPrintMode());
		ct.setSelectable(isSelectable());
		ct.setFlipY(isFlipY());
		ct.setMoveState(getMoveState());
		ct.setSharedAttr((byte) 5);
		ct.setFillColor(getFillColor());
		ct.getShape().setTag(StringResources.SHAPE_NAME);

		ShapeObject[] children = getChildShapes();
		int count = children != null ? children.length + 1 : 1;
		ShapeObject[] tar = new ShapeObject[count];
		tar[0] = ct;
		if (children != null) {
			System.arraycopy(children, 0, tar, 1, count - 1);
			for (int i = 0; i < count - 1; ++i)
				children[i].setParent(null);
			setMemberIds((int[]) null);
			relinkChildren();
		}
		return tar;
	}

	@Override
	public void getPaddingSum() {
		// Detaches every member and empties the id list; a group without members is left
		// untouched.
		ShapeObject[] children = getChildShapes();
		if (children != null) {
			for (int i = children.length - 1; i >= 0; --i)
				children[i].setParent(null);

			setMemberIds((int[]) null);
			relinkChildren();
		}
	}

	public int[] getIndices() {
		return getMemberIds();
	}

	/**
	 * The group's cell in row 49 of its sheet: the group index, as addObjects stores each member
	 * (getGroupIndex, or setCellObject(49, ...) then setGroupIndex).
	 */
	public void setCellIndex(int cellIndex) {
		setGroupIndex(cellIndex);
	}
}
