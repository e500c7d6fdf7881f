package emo.ss.model.format;

import emo.resource.messages.EditTypes;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.view.SheetView;

/**
 * Cell format commands of a sheet view on the selected cells of its book, each one undoable
 * format edit (as SheetController applies its formats).
 */
public class ECellAttribute {

	private final SheetView view;

	public ECellAttribute(SheetView view) {
		this.view = view;
	}

	/** Wraps (or stops wrapping) the text of the selected cells. */
	public void setWrapText(boolean wrap) {
		if (view == null || view.getActiveSheet() == null)
			return;
		WorkBook book = view.getActiveSheet().getBook();
		DCellAttr attr = new DCellAttr();
		attr.setWrap = true;
		attr.isWrap = wrap;
		CompoundEdit ce = new CompoundEdit();
		ce.addEdit(book.changeRangeAttribute(book.getSelectSheets(), book.getSelectVector(), attr, 516));
		ce.end();
		WorkBooks.fireUndoableEditUpdate(ce, EditTypes.formatEdit, null, book.getBookName(), null,
				book.getSelectID(), true, false, false);
	}

	/**
	 * The cells of a hyperlink (a pasted link, Sheet.setHyperLink) underlined, as the underline
	 * command (SheetController 51) sets it; link false takes the underline away. The edit restores
	 * the formats.
	 */
	public static UndoableEdit setHpLink(Sheet sheet, int row0, int column0, int row1, int column1, boolean link,
			int eventFlags) {
		DCellAttr attr = new DCellAttr();
		attr.hasUType = true;
		attr.underLineType = link ? 1 : 0;
		attr.singleUnderLine = link ? 1 : 2;
		return sheet.changeRangeFormat(row0, column0, row1, column1, attr, eventFlags);
	}
}
