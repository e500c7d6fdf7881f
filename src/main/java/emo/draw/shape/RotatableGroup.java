/*
 * Group shape of mode 22 whose box is derived from its members and whose rotation and flips are
 * pushed into them when it is broken up. Members are ids in table 49 of the cell store;
 * setChildren, insertAt, insertRange and setObjectAt write those ids and reparent each member. A
 * flag set by initFlags or setNoOp lets updateBounds recompute the box once from
 * GroupLayout.getBounds and copy it into the BaseShape at cell 26. refreshBounds runs
 * rotateObjects, applies the flips, then clears the id list.
 */
package emo.draw.shape;

import app.text.warp.Alignment;
import com.android.java.awt.Point;

import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.draw.edit.ShapeFlipper;
import app.text.warp.GeometryUtil;
import app.text.warp.GroupLayout;
import emo.hit.editor.ObjectEditor;
import emo.resource.text.draw.StringResources;
import emo.sheet.AuxSheet;

import unnamed.Point2D;
import unnamed.Bounds;

public class RotatableGroup extends GroupShape {

	public RotatableGroup() {
		initFlags();
	}

	public RotatableGroup(AuxSheet parent, int capacity) {
		super(parent, 22, 1);
		setMemberIds(new int[capacity]);
		setAnchorMode(0);
		initFlags();
	}

	public RotatableGroup(AuxSheet parent, int capacity, ObjectEditor editor) {
		super(parent, 22, 1, editor);
		setMemberIds(new int[capacity]);
		setAnchorMode(0);
		initFlags();
	}

	private void initFlags() {
		// Arms the one-shot recompute in updateBounds, which clears this flag when it runs.
		setFlagBits(17592186044416L, true);
	}

	/**
	 * 组合对象在旋转的过程中，各个子对象的geom也需要改变。
	 */
	private void rotateObjects() {
		// Each member's centre is turned about the group centre by the group angle, while the
		// member keeps its width and height.
		Bounds _bounds = getBounds();
		double centerX = _bounds.getX() + _bounds.getWidth() / 2;
		double centerY = _bounds.getY() + _bounds.getHeight() / 2;
		float rot = getRotationAngle();
		double factor = rot * Math.PI / 180;
		double cos = Math.cos(factor);
		double sin = Math.sin(factor);
		children4 = getChildShapes();

		float newWidth, newHeight;
		int count = children4.length;
		float sx, sy, ex, ey;
		double cx, cy, mx, my;
		for (int i = 0; i < count; ++i) {
			sx = children4[i].getLeft();
			sy = children4[i].getTop();
			ex = children4[i].getRight();
			ey = children4[i].getBottom();
			newWidth = ex - sx;
			newHeight = ey - sy;
			cx = (sx + ex) / 2D;
			cy = (sy + ey) / 2D;
			// 子对象中心绕组合中心旋转后的位移
			mx = (cx - centerX) * cos + centerX - (cy - centerY) * sin - cx;
			my = (cy - centerY) * cos + centerY + (cx - centerX) * sin - cy;

			// Example: with group centre (0, 0), angle 90 and member centre (10, 0), mx is -10 and
			// my is 10, so the box is rebuilt at the same size around (0, 10).
			sx = (float) (mx + cx - newWidth / 2);
			sy = (float) (my + cy - newHeight / 2);
			ex = (float) (mx + cx + newWidth / 2);
			ey = (float) (my + cy + newHeight / 2);
			// adjustBounds takes deltas, so each new edge is passed as its difference from the
			// current one.
			children4[i].adjustBounds(sx - children4[i].getLeft(), sy - children4[i].getTop(), ex
					- children4[i].getRight(), ey - children4[i].getBottom(), 0);
			if (!ShapeFillPainter.isEdgeTypeOpt(children4[i].getType(), false)) {
				children4[i].setRotationValue(children4[i].getRotationAngle() + rot);
			} else {
				ElbowConnector connector = (ElbowConnector) children4[i]
						.getShape();
				if (connector.getStartHandle() != null || connector.getEndHandle() != null) {
					// 已连接的连接线不旋转自身，而是旋转其端点
					cx = (sx + ex) / 2D;
					cy = (sy + ey) / 2D;
					// The end points turn about the connector's moved centre; rey is the same
					// formula as rsy, written for the end point.
					float rsx = (float) ((sx - cx) * cos + cx - (sy - cy) * sin);
					float rsy = (float) ((sy - cy) * cos + cy + (sx - cx) * sin);
					float rex = (float) ((ex - cx) * cos + cx - (ey - cy) * sin);
					float rey = (float) ((ex - cx) * sin + (cy + (ey - cy) * cos));
					children4[i].adjustBounds(rsx - sx,
							rsy - sy, rex - ex,
							rey - ey, 0);
				} else
					children4[i].setRotationValue(children4[i].getRotationAngle() + rot);
			}
			children4[i].setContainer(null);
		}
	}

	@Override
	public BaseShape getShape() {
		// updateBounds calls back into getShape, but it clears its flag first, so the nested
		// updateBounds returns at once.
		updateBounds();
		return (BaseShape) cellStore.getCellObject(26, getColumnRef());
	}

	/**
	 * Concatenates every member's corners in order, counting first to size the array. A member
	 * returning null adds nothing, and a group with no members yields one point at the origin.
	 */
	@Override
	public Point2D[] getCorners() {
		Point2D[] bounds = null;
		ShapeObject[] children = getSubShapes();
		if (children == null) {
			bounds = new Point[] { new Point(0, 0) };
		} else {
			int count = 0;
			for (int i = 0; i < children.length; ++i) {
				Point2D[] tmp = children[i].getCorners();
				count += tmp != null ? tmp.length : 0;
			}

			Point2D.Double[] points = new Point2D.Double[count];
			count = 0;
			for (int i = 0; i < children.length; ++i) {
				Point2D[] tmp = children[i].getCorners();
				int len = tmp != null ? tmp.length : 0;
				if (tmp != null) {
					System.arraycopy(tmp, 0, points, count, len);
				}
				count += len;
			}
			bounds = points;
		}
		return bounds;
	}

	/**
	 * 将所有子对象的父对象设为该组合
	 */
	public void initDefaults() {
		// A null id list returns early; each id must resolve to a ShapeObject in table 49.
		int[] indices = getIndices();
		if (indices == null) {
			return;
		}
		for (int i = 0; i < indices.length; i++) {
			ShapeObject obj = (ShapeObject) getCellStore().getCellObject(
					49, indices[i]);
			obj.setParent(this);
		}
	}

	/**
	 * 按子对象重新计算整个组合对象的边界。
	 */
	public void updateBounds() {
		// Recomputes only once per setting of the flag, and never while layout is dirty or the
		// group is moving (isSuspended: its own bounds are being set, ShapeObject.setBounds and
		// ShapeGroup.setPosition3 hold updates back meanwhile).
		if (isDirtyLayout() || super.hasFlagSet())
			return;
		
		if (!hasFlag(17592186044416L) || isSuspended()
				|| isNever()) {
			return;
		}
		setFlagBits(17592186044416L, false);
		Bounds bounds = GroupLayout.getBounds(getChildShapes());
		if (bounds != null) {
			offsetX = (float) bounds.getX();
			offsetY = (float) bounds.getY();
			width = (float) bounds.getWidth();
			height = (float) bounds.getHeight();
			float sx, sy, ex, ey;
			// A flipped axis swaps start and end: offset 10 and width 30 with flipX give sx 40 and
			// ex 10.
			if (isFlipX()) {
				sx = offsetX + width;
				ex = offsetX;
			} else {
				sx = offsetX;
				ex = offsetX + width;
			}

			if (isFlipY()) {
				sy = offsetY + height;
				ey = offsetY;
			} else {
				sy = offsetY;
				ey = offsetY + height;
			}
			BaseShape aShape = getShape();
			aShape.setTopLeft(sx, sy);
			aShape.setBottomRight(ex, ey);
			aShape.setFlipX(isFlipX());
			aShape.setFlipY(isFlipY());

			// From here on, offsetX and offsetY are relative to the anchor, or stay absolute when
			// there is no anchor.
			sx = anchor != null ? (float) anchor.getX() : 0;
			sy = anchor != null ? (float) anchor.getY() : 0;
			offsetX -= sx;
			offsetY -= sy;
			if (hasFlag(8388608L) && owner == null) {
				refreshConnections();
			}
		}
	}

	@Override
	public int getModeValue() {
		return 22;
	}

	@Override
	public void setRotation(float rot) {
		super.setRotation(rot);
		ShapeObject[] children = getSubShapes();
		if (children == null) {
			return;
		}
		int length = children.length;
		for (int i = length - 1; i >= 0; --i) {
			if (children[i].editHandler != null) {
				children[i].editHandler.setChanged(true);
			}
		}
	}

	public void setObjectAt(int objectID, int index) {
		// index must lie inside the current id array, which is overwritten in place.
		if (objectID < 0) {
			return;
		}
		int[] indices = getIndices();
		indices[index] = objectID;
		setMemberIds(indices);
		ShapeObject child = (ShapeObject) cellStore.getCellObject(
				49, objectID);
		child.setParent(this);
		child.snapToOffset();
	}

	/**
	 * 为子对象赋父对象
	 */
	@Override
	public void setChildren(ShapeObject[] children) {
		if (children == null) {
			return;
		}

		// The id array grows by the new children, with the old ids first: 3 ids and 2 children
		// give 5 slots, with the children at 3 and 4. Children with group index -1 are registered
		// in table 49 first.
		int[] indexs = getIndices();

		int len = indexs != null ? indexs.length : 0;
		int addLen = children.length;

		int[] others = new int[len + addLen];

		if (len != 0) {
			System.arraycopy(indexs, 0, others, 0, len);
		}

		// Stored before insertAt, which reads the array back through getIndices and needs the
		// empty slots.
		setMemberIds(others);
		int id = 0;
		for (int i = 0; i < addLen; i++) {
			if (children[i].getGroupIndex() == -1) {
				id = cellStore.setCellObject(49,
						children[i]);
				children[i].setGroupIndex(id);
			}
		}
		insertAt(children, len);
		relinkChildren();
	}


	/**
	 * 将指定的子对象写入index处。
	 */
	public void insertAt(ShapeObject[] tars, int index) {
		// Every target must already have a group index, and the array needs room from index to
		// index + count - 1.
		int[] indices = getIndices();
		int count = tars.length;
		for (int i = 0; i < count; ++i) {
			indices[index + i] = tars[i].getGroupIndex();
			tars[i].setParent(this);
			tars[i].snapToOffset();
		}
		setMemberIds(indices);
	}

	/**
	 * 设置指定范围的子对象与旋转对象的关系。
	 */
	public void insertRange(ShapeObject[] source, int from, int to, int index) {
		// source[from..to] inclusive lands from index on: from 2, to 4 and index 0 fill slots 0 to
		// 2. Unregistered members get a table 49 cell first.
		int[] indices = getIndices();
		for (int i = from; i <= to; ++i) {
			int id = source[i].getGroupIndex();
			if (id == -1) {
				id = cellStore.setCellObject(49,
						source[i]);
				source[i].setGroupIndex(id);
			}
			indices[i - from + index] = id;
			source[i].setParent(this);
			source[i].snapToOffset();
		}
		setMemberIds(indices);
	}

	@Override
	public void adjustBounds(float dx, float dy, float dw, float dh, int type) {
		// Members are resized against the bounds before those bounds change; the superclass always
		// receives type 2.
		Alignment.resizeChildren(this, getBounds(), getChildShapes(), dx,
				dy, dw, dh, type);
		super.adjustBounds(dx, dy, dw, dh, 2);
	}

	@Override
	public void setGroupIndex(int index) {
		// Only a real index, not -1, relinks the members to this group.
		super.setGroupIndex(index);
		if (index != -1) {
			initDefaults();
		}
	}

	@Override
	public ShapeObject[] refreshBounds() {
		// Pushes rotation and flips into each child before the id array is cleared, then returns
		// the former children, or null. Children of type 21 get flips through ShapeFlipper, and the
		// rest toggle their own flags.
		ShapeObject[] children = getChildShapes();
		if (children != null) {
			boolean isFlipX = isFlipX();
			boolean isFlipY = isFlipY();
			// Flip state is read and rotateObjects runs before members change and before the id
			// array is cleared, since both depend on the group and its member list.
			rotateObjects();
			for (int i = 0; i < children.length; ++i) {
				// For a nested RotatableGroup, setNoOp(true) re-arms its recompute flag and those
				// of its own nested groups.
				children[i].setNoOp(true);
				if (children[i].getModeValue() == 21)
					ShapeFlipper.flip(children[i], isFlipX,
							isFlipY);
				else {
					if (isFlipX) {
						children[i].setFlipX(!children[i].isFlipX());
					}

					if (isFlipY) {
						children[i].setFlipY(!children[i].isFlipY());
					}
					// The member's flips changed (its own flags, which its path is built from): the
					// geometry is marked changed so refreshFromGeometry below rebuilds it.
					children[i].getShape().setGeometryDirty(true);
				}
				// The geometry was flipped behind the child's back: the child takes its new box
				// (as ElbowConnector.applyFlip does after its flip).
				children[i].refreshFromGeometry();
				children[i].setSharedAttr(getSharedAttrIndex());
			}
			// Unconnected elbow connectors take the group angle as their rotation; connected ones
			// keep the end points that rotateObjects placed.
			for (int i = 0; i < children.length; ++i) {
				if (children[i].getShape() instanceof ElbowConnector) {
					ElbowConnector connector = (ElbowConnector) children[i]
							.getShape();
					if (connector.getStartHandle() == null
							&& connector.getEndHandle() == null) {
						children[i].setRotationValue(getRotationAngle());
					}
				}
			}
		}
		setMemberIds((int[]) null);
		relinkChildren();
		return children;
	}

	@Override
	public void dispose() {
		setFlagBits(17592186044416L, false);
		super.dispose();
	}

	/*
	 * 解散该组合。
	 */
	@Override
	public void getPaddingSum() {
		// Only members whose cell target is non-null and not exactly a ShapeGroup lose their
		// parent, but the id list is emptied for all of them. getChildShapes must not return null
		// here.
		ShapeObject[] children = getChildShapes();
		for (int i = 0; i < children.length; i++) {
			ShapeObject target = (ShapeObject) children[i]
					.getCellTargetShape();
			if (target != null && target.getClass() != ShapeGroup.class) {
				children[i].setParent(null);
			}
		}
		setMemberIds((int[]) null);
		relinkChildren();
	}

	/**
	 * 将样式设置到各个子对象。
	 */
	@Override
	public void setLayoutMode(int mode) {
		// A hidden group passes nothing on, and the mode is never kept on the group itself.
		if (!isHidden()) {
			ShapeObject[] children = getChildShapes();
			if (children != null && children.length > 0) {
				for (int i = 0; i < children.length; i++) {
					children[i].setLayoutMode(mode);
				}
			}
		}
	}

	@Override
	public void appendIdToArray(int index) {
		super.appendIdToArray(index);
		children4 = getChildShapes();
		for (int i = children4.length - 1; i >= 0; --i) {
			children4[i].appendIdToArray(index);
		}
	}

	@Override
	public int getDoorsObjectType() {
		return 1777664;
	}

	@Override
	public void setBit6(boolean b) {
		ShapeObject[] children = getSubShapes();
		if (children != null) {
			for (int i = 0; i < children.length; ++i)
				children[i].setBit6(b);
		}
	}

	/**
	 * 更新包围盒之后获取旋转组合对象的包围盒。
	 */
	@Override
	public Bounds.Insets2 getBoundsRect(boolean getPadding) {
		updateBounds();
		return super.getBoundsRect(getPadding);
	}

	/**
	 * 设置标记，同时向子组合对象传播
	 */
	@Override
	public void setNoOp(boolean b) {
		// Clearing does not undo setGroupFlag2; only nested members whose isTypeTwentyTwo is true
		// are visited.
		setFlagBits(17592186044416L, b);
		if (b) {
			setGroupFlag2(true);
		}

		ShapeObject[] children = getChildShapes();
		if (children != null) {
			for (int i = children.length - 1; i >= 0; --i) {
				if (!children[i].isTypeTwentyTwo())
					continue;
				((RotatableGroup) children[i]).setNoOp(b);
			}
		}
	}

	/**
	 * 当flag为true时，只修改组合本身位图属性；其余情况修改本身和所有子组合的
	 */
	@Override
	public void setFlagBitLow(boolean flag) {
		super.setFlagBitLow(flag);
		if (!flag) {
			ShapeObject[] children = getChildShapes();
			if (children != null) {
				for (int i = children.length - 1; i >= 0; --i) {
					if (!children[i].isTypeTwentyTwo())
						continue;
					children[i].setFlagBitLow(flag);
				}
			}
		}
	}

	@Override
	public String getTypeName() {
		// A hidden or unnamed group takes the shared group name and keeps it.
		if (name == null || isHidden()) {
			name = StringResources.GROUP_NAME;
		}
		return name;
	}

	public ShapeObject[] getChildren() {
		return children;
	}

	/** The members' ids in table 49, kept in the cell store (getMemberIds), as ShapeGroup reads them. */
	public int[] getIndices() {
		return getMemberIds();
	}

	public void setIndices(int[] indices) {
		setMemberIds(indices);
	}
}
