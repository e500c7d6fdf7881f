/*
 * Undo entry for removing slides. Redo removes the pages at the sorted indices and marks their
 * layouts unused, then fires event 104 naming them. Undo inserts each layout back, marks it in use
 * and reselects the slides. owner records whether the layouts are currently removed; clear
 * releases them only while it is true.
 */
package emo.pg.undo;

import java.util.Arrays;

import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.SlideLayout;
import emo.sheet.undo.BaseEdit;

public final class ShapeArrayEdit extends BaseEdit {

	private PresentationModel doc;
	private int[] indices;
	private SlideLayout[] objs;
	private int[] oldIndices;
	private boolean sync = true;
	private boolean owner = true;
	private int initRow;
	private int row;

	public ShapeArrayEdit(PresentationModel doc, SlideLayout[] objs, int[] indices) {
		this.indices = indices; 
		// Sorts the caller's array in place, not a copy.
		Arrays.sort(this.indices);
		this.doc = doc;
		this.objs = objs;
		oldIndices = new int[objs.length];
		for (int i = 0; i < oldIndices.length; i++) {
			oldIndices[i] = objs[i].getSheetIndex();
		}
		// oldIndices are sorted unless every page was captured, so each is paired with indices by
		// position.
		if (oldIndices.length != doc.getPageCountValue()) {
			Arrays.sort(oldIndices);
		}
		initRow = doc.getCurrentIndex();
	}

	/**
	 * 清理编辑内的所有数据和引用
	 */
	@Override
	public void clear() {
		super.clear();
		if (owner) {
			for (int i = 0; i < objs.length; i++) {
				objs[i].clear(doc.getSheet(), 104, doc.getSheet().getID());
				objs[i] = null;
			}
		}
		objs = null;
		doc = null;
		indices = null;
		doc = null;
		oldIndices = null;
	}

	/**
	 * 重做
	 * @return true 重做成功
	 *	false 重做失败
	 */
	@Override
	public boolean redo() {
		boolean exist = false;
		if (super.redo()) {
			exist = true;
			owner = true;

			this.doc.removePages(indices);

			for (int i = 0; i < objs.length; i++) {
				objs[i].setInUse(false);
			}
			doc.setCurrentIndex(row);
			SelectionEvent se = new SelectionEvent(doc, 104);
			se.setSelectedIndices(indices);
			doc.fireSelectionEvent(se);
		}
		return exist;
	}

	/**
	 * 撤消
	 * @return true 撤消成功
	 *	false 撤消失败
	 */
	@Override
	public boolean undo() {
		boolean exist = false;
		if (super.undo()) {

			exist = true;
			// row is 0 until the first undo stores the current index. Redo then restores that
			// slide as current.
			if(row == 0){
				row = doc.getCurrentIndex();
			}
			owner = false;
			// indices[i] is paired with oldIndices[i]. Both are sorted, so slides go back in
			// ascending order.
			for (int i = 0; i < objs.length; i++) {
				doc.insertLayout(indices[i], oldIndices[i]);

				objs[i].setInUse(true);

				if (sync) {
					SlideLayoutUtils.refreshSlide(indices[i], doc);
				}
			}
			doc.setCurrentIndex(initRow);
			doc.selectLayouts(indices);
			SelectionEvent se = new SelectionEvent(doc, 103);
			se.setIndex(initRow);
			// All slides put back are named (as redo's 104 names all it removes), so OutlineView
			// adds a thumbnail for each.
			if (objs.length > 0) {
				se.setSelectedIndices(Arrays.copyOf(indices, objs.length));
			}
			doc.fireSelectionEvent(se);
		}
		return exist;
	}
}
