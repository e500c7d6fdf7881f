package emo.ss.model.format;

import emo.resource.messages.EditTypes;
import emo.sheet.undo.CompoundEdit;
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
}
