package emo.ss.model.copy;

import emo.cell.attr.ChartObject;
import emo.clipboard.ClipItem;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.image.Picture;
import emo.main.MainApp;
import emo.shape.BaseShape;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Cell;
import emo.ss.model.CommentsUtility;
import emo.ss.model.ExtendedCell;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPClipItemInfo;

/**
 * The cells of a cut moved to another sheet that ECut.replaceRange leaves out while the target
 * document is open (the cells that are no plain grid cells: extended cells - with a comment among
 * their attributes -, pictures and charts), and their comments.
 */
final class ESpecialComments {

	private ESpecialComments() {
	}

	/**
	 * Copies those cells of src to their places in des (as replaceRange copies them, copy mode
	 * 1342177280, which makes the target's own copy of the cell's objects) and gives each comment
	 * copied the source comment's text and its place beside its new cell, as ObjectManager
	 * .pasteComment does on one sheet. The source is emptied by the caller (ECut.clearRange, which
	 * also removes the source's comments). The flag (true at the only call) is not read.
	 */
	static UndoableEdit copyCommentsImpl(CopyRange src, CopyRange des, boolean flag) {
		Sheet srcSheet = src == null ? null : src.getSheet();
		Sheet desSheet = des == null ? null : des.getSheet();
		if (srcSheet == null || desSheet == null || src.rowCount <= 0 || src.columnCount <= 0)
			return null;
		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(new UndoEdit.RangeContentEdit(desSheet, des.row, des.column,
				Math.min(CopyRange.MAX_ROW, des.row + src.rowCount - 1),
				Math.min(CopyRange.MAX_COLUMN, des.column + src.columnCount - 1)));
		for (int r = 0; r < src.rowCount; r++) {
			for (int c = 0; c < src.columnCount; c++) {
				int sr = src.row + r, sc = src.column + c, dr = des.row + r, dc = des.column + c;
				if (dr > CopyRange.MAX_ROW || dc > CopyRange.MAX_COLUMN)
					continue;
				Cell cell = srcSheet.getCell(sr, sc);
				Object value = cell == null ? null : cell.getCellValue();
				if (!(cell instanceof ExtendedCell) && !(value instanceof Picture) && !(value instanceof ChartObject))
					continue;
				ShapeObject comment = srcSheet.getComment(CommentsUtility.getCommentDoorsColumn(srcSheet, sr, sc));
				desSheet.setCell(dr, dc, (Cell) cell.clone(srcSheet, -1, desSheet, -1, 1342177280), 0);
				int id = CommentsUtility.getCommentDoorsColumn(desSheet, dr, dc);
				ShapeObject copy = id == -1 ? null : desSheet.getComment(id);
				if (comment != null && copy != null && copy != comment && copy.getObjectType() == comment.getObjectType())
					placeComment(comment, copy, id, desSheet, dr, dc);
			}
		}
		edit.end();
		return edit;
	}

	/** The copied comment takes the source's text and goes beside its new cell. */
	private static void placeComment(ShapeObject comment, ShapeObject copy, int id, Sheet sheet, int row, int column) {
		ObjectEditor content = comment.getContent();
		if (content instanceof ShapeTextObject && copy.getContent() instanceof ShapeTextObject) {
			ShapeTextObject text = (ShapeTextObject) content;
			ComposeElement element = text.getOrCreateElement();
			WPClipItemInfo info = text.getEditorView().getDocument().copy(new ClipItem().getBinder(), element);
			ClipboardKit.configTextBox((ShapeTextObject) copy.getContent(), info, copy, false, MainApp.getActiveTable());
		}
		// by the distance between the source comment's cell and the new one (pasteComment's step)
		sheet.getShapeModel().adjustObjectBounds(id, row - comment.getIndexQ(), column - comment.getIndexR(), false);
		copy.setIndexQ(row);
		copy.setIndexR(column);
		BaseShape shape = copy.getShape();
		shape.setLinkAddress(sheet.getBook().getBookName());
		shape.setLinkStart(sheet.getID());
		shape.setLinkEnd(sheet.getBook().getActiveViewID());
		sheet.getShapeModel().placeObjectInCell(sheet, row, column, copy);
	}
}
