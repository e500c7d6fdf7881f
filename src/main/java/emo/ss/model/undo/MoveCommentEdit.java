/*
 * Records a comment shape's position and anchoring so a move can be undone and redone. The
 * constructor snapshots fourteen values from the shape. undo and redo both call process, which
 * writes the snapshot back and keeps the values it replaced, so each call toggles between the two
 * states.
 */
package emo.ss.model.undo;

import emo.sheet.undo.BaseEdit;
import emo.draw.shape.ShapeObject;

public class MoveCommentEdit extends BaseEdit {
	private ShapeObject com;
	private int row, col;
	private float x, y, x2, y2;

	/** 改变前的各种属性值 */
	private int startRow, startColumn, endRow, endColumn;
	private float startCellHorScale, startCellVerScale, endCellHorScale, endCellVerScale;

	/**
	 * Each getter here is paired, by position, with the setter process uses to restore it:
	 * getCachedZOrder with setStartRow, getPaddingLeft with setStartColumnOffset, getPaddingTop
	 * with setTransparency, and so on.
	 */
	public MoveCommentEdit(ShapeObject com) {
		this.com = com;
		row = com.getIndexQ();
		col = com.getIndexR();
		x = com.getOriginX();
		x2 = com.getRight();
		y = com.getOriginY();
		y2 = com.getBottom();
		startRow = this.com.getCachedZOrder();
		startColumn = this.com.getCachedLayerIndex();
		endRow = this.com.getCachedAnchorType();
		endColumn = this.com.getCachedWrapType();
		startCellHorScale = this.com.getPaddingLeft();
		startCellVerScale = this.com.getPaddingRight();
		endCellHorScale = this.com.getPaddingTop();
		endCellVerScale = this.com.getPaddingBottom();
	}

	/**
	 * All current values are read into locals before any setter runs, so a setter that changes
	 * another property cannot alter what is saved for the next call.
	 */
	private void process() {
		int oldRow = com.getIndexQ();
		int oldCol = com.getIndexR();
		float oldX = com.getOriginX();
		float oldX2 = com.getRight();
		float oldY = com.getOriginY();
		float oldY2 = com.getBottom();
		int oldStartRow = com.getCachedZOrder();
		int oldStartColumn = com.getCachedLayerIndex();
		int oldEndRow = com.getCachedAnchorType();
		int oldEndColumn = com.getCachedWrapType();
		float oldStartHorScale = com.getPaddingLeft();
		float oldStartVerScale = com.getPaddingRight();
		float oldEndHorScale = com.getPaddingTop();
		float oldEndVerScale = com.getPaddingBottom();

		com.setStartRow(startRow);
		com.setStartColumn(startColumn);
		com.setEndRow(endRow);
		com.setEndColumn(endColumn);
		com.setIndexQ(row);
		com.setIndexR(col);
		// The corners come from getOriginX/getOriginY and getRight/getBottom, passed as x, y, x2,
		// y2.
		com.setBounds(x, y, x2, y2);
		com.setStartColumnOffset(startCellHorScale);
		com.setStartRowOffset(startCellVerScale);
		com.setTransparency(endCellHorScale);
		com.setOpacity(endCellVerScale);
		com.setNeedsLayout(true);

		// Storing the replaced values makes the next process call restore them.
		startRow = oldStartRow;
		startColumn = oldStartColumn;
		endRow = oldEndRow;
		endColumn = oldEndColumn;
		row = oldRow;
		col = oldCol;
		x = oldX;
		y = oldY;
		x2 = oldX2;
		y2 = oldY2;
		startCellHorScale = oldStartHorScale;
		startCellVerScale = oldStartVerScale;
		endCellHorScale = oldEndHorScale;
		endCellVerScale = oldEndVerScale;
	}

	@Override
	public void clear() {
		com = null;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) return false;
		process();
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) return false;
		process();
		return true;
	}

}
