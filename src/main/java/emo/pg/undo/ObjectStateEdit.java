/*
 * Switches a shape between its current content and a cleared type code. The constructor saves the
 * content, its index and, when the shape's small value is 20, its state. Redo sets the type code
 * to -1, and state 14 for such shapes; undo puts back the saved index and state. Each direction
 * fires event 203 on the shape's document. While redone, clear frees the saved content from cell
 * table 48 at the saved index.
 */
package emo.pg.undo;

import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.sheet.undo.BaseEdit;
import emo.pg.event.PresentationEvent;
import emo.draw.shape.ShapeObject;

/**
 * 对象状态编辑
 *
 */
public final class ObjectStateEdit extends BaseEdit {

	private ShapeObject shape;
	
	private Object savedObject;
	
	private int savedIndex;
	
	private int savedState;
	
	private boolean redone = true;
	
	public ObjectStateEdit(ShapeObject shape) {
		this.shape = shape;
		savedObject = shape.getContent();
		savedIndex = shape.getIndex();
		if(shape.getSmallValue() == 20) {
			savedState = shape.getState();
		}
	}

	public void clear() {
		super.clear();
		if(redone && shape != null && savedObject != null) {
			AuxSheet auxSheet = shape.getAuxSheet();
			((DoorsObject)savedObject).clear(auxSheet, 48, auxSheet.getID());
			auxSheet.modifyCellObject(48, savedIndex, null);
		}
		shape = null;
		savedObject = null;
	}
	
	public boolean redo() {
		boolean applied = true;
		if(!super.redo()) {
			applied = false;
		} else {
			redone = true;
			shape.setTypeCode(-1);
			if(shape.getSmallValue() == 20) {
				shape.setState(14);
			}
			PresentationEvent evt = new PresentationEvent(
					shape.getPathHolderA(), 
					203, 
					shape);
			shape.getPathHolderA().getDocument().fireEvent(evt);
		}
		return applied;
	}

	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			redone = false;
			shape.setTypeCode(savedIndex);
			if(shape.getSmallValue() == 20) {
				shape.setState(savedState);
			}
			PresentationEvent evt = new PresentationEvent(
					shape.getPathHolderA(), 
					203, 
					shape);
			shape.getPathHolderA().getDocument().fireEvent(evt);
			applied = true;
		}
		return applied;
	}
	
}
