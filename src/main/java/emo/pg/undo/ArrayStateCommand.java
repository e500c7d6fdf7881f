/*
 * Records the removal of a set of pages from a presentation model as an undoable edit. The
 * constructor snapshots each page's sheet index and the model's current selection. redo removes
 * the pages and fires selection event 109 carrying them and the saved indices. undo moves pages
 * back to the recorded sheet indices, reinstates the snapshot selection and fires event 108. The
 * applied flag tracks whether the removal is in effect, so clear releases page content only then.
 */
package emo.pg.undo;

import emo.core.settings.Settings2;
import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.GroupShape;
import emo.sheet.undo.BaseEdit;

/**
 * 重新排列页面命令 *
 */
public final class ArrayStateCommand extends BaseEdit {

	public ArrayStateCommand(PresentationModel view, GroupShape[] oldElements, int[] oldSelects) {
		// Passing -1 for both rows means neither redo nor undo changes the single selected index.
		this(view, oldElements, oldSelects, -1, -1);
	}

	public ArrayStateCommand(PresentationModel view, GroupShape[] oldElements,
                      int[] oldSelects, int oldRow, int newRow) {
		this.view = view;
		this.elements = oldElements;
		this.indices = oldSelects;
		this.undoRow = oldRow;
		this.redoRow = newRow;
		// oldValues[i] keeps the sheet index page i had before removal; undo uses it as the target
		// position for movePageTo.
		oldValues = new int[elements.length];
		for (int i = 0; i < elements.length; i++) {
			oldValues[i] = elements[i].getSheetIndex();
			// Every master leaves the presentation once, at construction (setInUse(false), as
			// SlideLayoutUtils.buildEditForElements marks the pages it deletes).
			elements[i].setInUse(false);
		}
		// This selection snapshot is what undo restores through setCurrentIndexes.
		newAttrs = view.getSelectedIndexes();
	}

	@Override
	public void clear() {
		super.clear();
		// Page content is released only while the removal is in effect (initially, or after redo),
		// so pages put back by undo are left untouched.
		if (applied) {
			for (int i = 0; i < elements.length; i++) {
				elements[i].clear(view.getSheet(), Settings2.defaultLimit, view.getSheet().getID());
			}
		}
		view = null;
		elements = null;
		oldValues = null;
		indices = null;
		newAttrs = null;
	}

	@Override
	public boolean redo() {
		boolean status = super.redo();
		if (status) {
			applied = true;
			view.removeElements(elements);
			SelectionEvent event = new SelectionEvent(view, 109);
			event.setSelectedIndices(indices);
			event.setSelectedItemsArray(elements);
			// -1 is the sentinel for "leave the selected index alone".
			if (redoRow != -1) {
				view.setSelectedIndex(redoRow);
			}
			view.fireSelectionEvent(event);
		}
		return status;
	}

	@Override
	public boolean undo() {
		boolean status = super.undo();
		if (status) {
			applied = false;
			// 设置原先顺序
			for (int counter1 = 0; counter1 < elements.length; counter1++) {
				view.movePageTo(indices[counter1], oldValues[counter1]);
			}

			SelectionEvent event = new SelectionEvent(view, 108);
			event.setSelectedItemsArray(elements);
			view.setCurrentIndexes(newAttrs);
			if (undoRow != -1) {
				view.setSelectedIndex(undoRow);
			}
			view.fireSelectionEvent(event);
		}
		return status;
	}

	private PresentationModel view;
	private GroupShape[] elements;
	private int[] indices;
	private int[] oldValues;
	private int[] newAttrs;
	int undoRow, redoRow;
	/**
	 * Starts true, so a command that is created and never undone still releases its pages in
	 * clear.
	 */
	private boolean applied = true;
}
