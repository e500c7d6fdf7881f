package emo.ss.model;

import emo.draw.shape.ShapeObject;
import emo.sheet.CellOps;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.g.sheetview.ObjectManager;

/**
 * Comments of the cells. A comment is a shape of the sheet's shape model (object type 10); the
 * cell it belongs to keeps the shape's object id as its extended attribute 32716 (the readers
 * store it there), and Sheet.getComment finds the shape by that id.
 */
public final class CommentsUtility {

	/** Extended attribute of a cell that holds the object id of its comment. */
	public static final int COMMENT_ATTR = 32716;

	/** Object type of a comment shape. */
	private static final int COMMENT_TYPE = 10;

	private CommentsUtility() {
	}

	/** The object id of the comment of the cell, -1 when it has none. */
	public static int getCommentDoorsColumn(Sheet sheet, int row, int column) {
		if (sheet == null)
			return -1;
		int id = sheet.getExtAttrIndex(row, column, COMMENT_ATTR);
		return CellOps.isValidInt(id) && id >= 0 ? id : -1;
	}

	/** Whether the cell has a comment. */
	public static boolean hasComment(Sheet sheet, int row, int column) {
		int id = getCommentDoorsColumn(sheet, row, column);
		return id != -1 && sheet.getComment(id) != null;
	}

	/** Whether any cell of the sheet has a comment. */
	public static boolean hasCommentInSheet(Sheet sheet) {
		ObjectManager model = sheet == null ? null : sheet.getShapeModel();
		ShapeObject[] shapes = model == null ? null : model.getAllObjects();
		if (shapes != null)
			for (ShapeObject shape : shapes)
				if (shape != null && shape.getObjectType() == COMMENT_TYPE)
					return true;
		return false;
	}

	/**
	 * Binds the comment shape with this object id to the cell (the shape is already in the shape
	 * model); undone, the cell has its former comment again.
	 */
	public static UndoableEdit addComment(WorkBook book, int sheetID, int row, int column, int objectId) {
		Sheet sheet = book.getSheet(sheetID);
		int old = sheet.getExtAttrIndex(row, column, COMMENT_ATTR);
		sheet.setExtAttrIndex(row, column, COMMENT_ATTR, objectId);
		return new CommentEdit(sheet, row, column, old, objectId);
	}

	/**
	 * Removes the comments of the cells of the range: their shapes leave the shape model and the
	 * cells no longer refer to them. kind is the kind of clear asked for (5: the comments).
	 */
	public static UndoableEdit clearComments(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn,
			int kind) {
		CompoundEdit edit = new CompoundEdit();
		ObjectManager model = sheet.getShapeModel();
		for (int row = startRow; row <= endRow; row++) {
			for (int column = startColumn; column <= endColumn; column++) {
				int id = getCommentDoorsColumn(sheet, row, column);
				if (id == -1)
					continue;
				ShapeObject shape = sheet.getComment(id);
				if (shape != null && model != null) {
					UndoableEdit removed = model.removeObject(shape, 1);
					if (removed != null)
						edit.addEdit(removed);
				}
				sheet.setExtAttrIndex(row, column, COMMENT_ATTR, Integer.MAX_VALUE);
				edit.addEdit(new CommentEdit(sheet, row, column, id, Integer.MAX_VALUE));
			}
		}
		edit.end();
		return edit;
	}

	/** The comment id of a cell changed from one value to another. */
	private static final class CommentEdit extends BaseEdit {
		private final Sheet sheet;
		private final int row, column, before, after;

		CommentEdit(Sheet sheet, int row, int column, int before, int after) {
			this.sheet = sheet;
			this.row = row;
			this.column = column;
			this.before = before;
			this.after = after;
		}

		@Override
		public boolean undo() {
			if (!super.undo())
				return false;
			sheet.setExtAttrIndex(row, column, COMMENT_ATTR, before);
			return true;
		}

		@Override
		public boolean redo() {
			if (!super.redo())
				return false;
			sheet.setExtAttrIndex(row, column, COMMENT_ATTR, after);
			return true;
		}
	}
}
