/*
 * Undo entry that refreshes slides and repaints in one direction only: with redoFlag true it acts
 * on undo, with false on redo. With a row array it runs PageClipUtil.deleteRows on those rows;
 * otherwise it refreshes the single row through SlideLayoutUtils.
 */
package emo.pg.undo;

import emo.hit.EditorView;
import emo.pg.data.PresentationModel;
import emo.pg.layout.PageClipUtil;
import emo.pg.layout.SlideLayoutUtils;
import emo.sheet.undo.BaseEdit;

public final class ViewRefreshEdit extends BaseEdit {

	private PresentationModel doc;
	private int row;
	private int[] rows;
	private boolean redoFlag;

	public ViewRefreshEdit(PresentationModel doc, int row, boolean redoFlag) {
		this.doc = doc;
		this.row = row;
		this.redoFlag = redoFlag;
	}

	public ViewRefreshEdit(PresentationModel doc, int[] rows, boolean redoFlag) {
		this.doc = doc;
		// A clone is taken, so the caller's later changes to its array do not alter the rows acted
		// on.
		this.rows = rows.clone();
		this.redoFlag = redoFlag;
		
	}

	/**
	 * Drops only the document; any later undo or redo action would need it.
	 */
	@Override
	public void clear() {
		doc = null;
	}

	@Override
	public boolean redo() {
		boolean exist = false;
		if (!super.redo()) {
			exist = false;
		} else {
			exist = true;
			if (!redoFlag) {
				doAction();
			}
		}
		return exist;
	}

	@Override
	public boolean undo() {

		boolean exist = false;
		if (!super.undo()) {
			exist = false;
		} else {
			exist = true;
			if (redoFlag) {
				doAction();
			}
		}
		return exist;
	}

	private void doAction() {

		// The array constructor refreshes each of its slides, the single-row constructor one slide.
		if(rows != null){
			PageClipUtil.deleteRows(rows, doc);
		}else{
			SlideLayoutUtils.refreshSlide(row, doc);
		}

		// The repaint follows both branches and is skipped when no view is attached.
		EditorView view = this.doc.getListenerHost().getView();
		if (view != null) {
			view.repaint(null, false);
		}
	}
}
