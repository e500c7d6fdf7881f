/*
 * Keeps, from construction time, the child-id and sub-child-id arrays of a shape and a target
 * shape, so that undo and redo can move them back and forth. Both undo and redo call the base
 * class first, and they change nothing and return false when that call fails.
 */
package emo.i.edit;

import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;

/*
 * Undoable edit that swaps the id lists of a shape and reassigns the target's child shapes.
 */
public class ShapeOrderEdit extends BaseEdit {
	
	ShapeObject shape;
	int[] shapeIds;
	int[] shapeOffsets;
	
	ShapeObject target;
	int[] targetIds;
	int[] targetOffsets;
	
	public ShapeOrderEdit(ShapeObject shape, ShapeObject target) {
		this.shape = shape;
		this.shapeIds = shape.getChildIds();
		this.shapeOffsets = shape.getSubChildIds();
		
		this.target = target;
		this.targetIds = target.getChildIds();
		this.targetOffsets = target.getSubChildIds();
	}

	/**
	 * The shape's own arrays are swapped with the stored ones by reference, so each call leaves
	 * the arrays it replaced ready for the next call. The target's stored arrays are never
	 * swapped. Undo (restore true) stamps the target's listed children with the target's kind and
	 * reattaches its lists. Redo stamps them with the shape's kind and sets the target's lists to
	 * null.
	 */
	private void apply(boolean restore) {
		int[] oids = shape.getChildIds();
		int[] oids2 = shape.getSubChildIds();
		if (oids != shapeIds) {
			shape.setChildIds(shapeIds);
			shapeIds = oids;
		}
		if (oids2 != shapeOffsets) {
			shape.setSubChildIds(shapeOffsets);
			shapeOffsets = oids2;
		}

		int order = restore? shape.getKind(): -1;
		target.setOther16435(order);
		
		
		AuxSheet sheet = shape.getSheet();
		int order2 = restore? target.getKind(): shape.getKind();
		if (targetIds != null) {
			for (int i = 0, j = targetIds.length; i < j; i++) {
				ShapeObject obj = ((ShapeObject)sheet.getCellObject(49, targetIds[i]));
				if (obj != null) {
					obj.setOther16435(order2);
				}
			}
			target.setChildIds(restore? targetIds: null);
		}
		
		if (targetOffsets != null) {
			for (int i = 0, j = targetOffsets.length; i < j; i++) {
				ShapeObject obj = ((ShapeObject)sheet.getCellObject(49, targetOffsets[i]));
				if (obj != null) {
					obj.setOther16435(order2);
				}
			}
			target.setSubChildIds(restore? targetOffsets: null);
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		shape = null;
		shapeIds = null;
		shapeOffsets = null;
		
		targetIds = null;
		targetOffsets = null;
	}
	
	@Override
	public boolean redo() {
		if (super.redo()) {
			apply(false);
			return true;
		}
		return false;
	}

	@Override
	public boolean undo() {
		if (super.undo()) {
			apply(true);
			return true;
		}
		return false;
	}

}
