/*
 * Records a page reordering. The constructor copies the current page order, and undo and redo each
 * swap that copy with the model's order, so one array serves both directions. Redo selects a run
 * of pages starting at anchor. Undo reselects the original indices and refreshes them and their
 * neighbours. Both fire selection event 106.
 */
package emo.pg.undo;

import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout.SlideLayoutUtils;
import emo.sheet.undo.BaseEdit;

public final class ReorderEdit extends BaseEdit {

	private int anchor;
	private PresentationModel model;

	private int[] indices;
	private int[] savedIndices;

	private boolean adjustCaret = true;

	public ReorderEdit(PresentationModel doc, int[] selIndices, int anchorIndex) {
		model = doc;
		anchor = anchorIndex;
		indices = selIndices;
		// A copy, so the snapshot does not share the array the model holds.
		savedIndices = (int[]) doc.getPageOrder().clone();
	}

	private void swapSelection() {
		int[] temp = model.getPageOrder();
		model.setPageOrder(savedIndices);
		savedIndices = temp;
	}

	private void notifyChange() {
		SelectionEvent event = new SelectionEvent(model, 106);
		model.fireSelectionEvent(event);
	}

	@Override
	public void clear() {
		super.clear();
		model = null;
		indices = null;
	}

	@Override
	public boolean redo() {

		if (super.redo()) {
			// The moved pages form one run starting at anchor. Example: 3 pages with anchor 5 give
			// {5, 6, 7}.
			int[] newPages = new int[indices.length];
			int i = 0;

			for (i = 0; i < indices.length; i++) {
				newPages[i] = anchor + i;
			}

			swapSelection();
			model.setCurrentIndex(anchor);
			model.setCurrentIndexes(newPages);

			notifyChange();

			return true;
		}

		return false;
	}

	@Override
	public boolean undo() {

		if (!super.undo()) {
			return false;
		}

		swapSelection();
		model.setCurrentIndex(indices[0]);
		model.setCurrentIndexes(indices);

		// adjustCaret is always true. Each restored page is refreshed along with the page after
		// it; the first also refreshes its neighbour and the last its neighbour within range.
		// Example: indices {0, 1} in 4 pages refresh 0, 1, 1, 1 and 2.
		if (adjustCaret) {
			for (int i = 0; i < indices.length; i++) {

				SlideLayoutUtils.refreshSlide(indices[i], model);
				if (i == 0) {
					if (indices[i] == 0) {
						SlideLayoutUtils
								.refreshSlide(indices[0] + 1, model);
					} else {
						SlideLayoutUtils
								.refreshSlide(indices[0] - 1, model);
					}

				}
				if (i == indices.length - 1) {
					if (indices[i] == model.getPageCountValue() - 1) {
						SlideLayoutUtils.refreshSlide(indices[i] - 1,model);
					} else {
						SlideLayoutUtils.refreshSlide(indices[i] + 1,model);
					}
				} else {
					SlideLayoutUtils.refreshSlide(indices[i] + 1,model);
				}
			}
		}
		notifyChange();
		return true;
	}
}
