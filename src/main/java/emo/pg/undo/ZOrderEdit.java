package emo.pg.undo;

import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.SlideLayout;
import emo.sheet.undo.BaseEdit;

/**
 * Undo removes the pages and redo inserts them again. `applied` is true only while the pages are
 * out, that is, after undo and before redo.
 */
public final class ZOrderEdit extends BaseEdit {

	private SlideLayout[] objects;
	private boolean applied;
	private int[] origIndices;
	private PresentationModel owner;
	private int focusIndex;
	private int[] newIndices;
	
	public ZOrderEdit(PresentationModel doc, SlideLayout[] objs, int focused) {
		owner = doc;
		objects = objs;
		focusIndex = focused;
	}

	@Override
	public void clear() {

		super.clear();

		// Page data is cleared only when the last step was undo and the pages are out of the
		// model. After redo the pages belong to the model again.
		if (applied) {
			if (objects != null) {
				for (int i = 0; i < objects.length; i++) {
					objects[i].clear(objects[i].getDocument().getSheet(),
							104, objects[i].getDocument().getSheet().getID());
				}
			}
		}
		owner = null;
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				objects[i] = null;
			}
			objects = null;
		}
		origIndices = null;
		newIndices = null;
	}

	@Override
	public boolean redo() {

		if (super.redo()) {
			int idx = 0;
			for (int i = 0; i < objects.length; i++) {
				// Pages go back at their saved indices. For example, saved {3,7} are reinserted
				// at 3 and 7. `idx` ends on the last inserted page.
				idx = origIndices[i];
				owner.insertLayout(idx, newIndices[i]);
			}
			owner.getListenerHost().deSelectAll();

			owner.setCurrentIndex(idx);
			SelectionEvent event = new SelectionEvent(owner, 103);
			event.setSelectedIndex(idx);
			// Every page put back is named, so OutlineView adds a thumbnail for each (idx is the
			// last of them).
			int[] inserted = new int[objects.length];
			for (int i = 0; i < inserted.length; i++) {
				inserted[i] = origIndices[i];
			}
			if (inserted.length > 1) {
				event.setSelectedIndices(inserted);
			}
			owner.fireSelectionEvent(event);

			applied = false;
			return true;
		}

		return false;
	}

	@Override
	public boolean undo() {

		if (super.undo()) {
			// Positions are read once, on the first undo, and reused afterwards, because redo puts
			// the pages back at origIndices[i].
			if (origIndices == null) {
				origIndices = new int[objects.length];
				for (int i = 0; i < objects.length; i++) {
					origIndices[i] = owner.indexOfPage(objects[i]);
				}
			}

			if (newIndices == null) {
				newIndices = new int[objects.length];
			}
			// Slot indices are read again on every undo, unlike origIndices.
			for (int i = 0; i < objects.length; i++) {
				newIndices[i] = objects[i].getSheetIndex();
			}

			owner.removePages(origIndices);
			owner.setCurrentIndex(focusIndex);
			SelectionEvent event = new SelectionEvent(owner, 104);
			event.setSelectedIndices(origIndices);
			owner.fireSelectionEvent(event);

			applied = true;
			return true;
		}

		return false;

	}
}
