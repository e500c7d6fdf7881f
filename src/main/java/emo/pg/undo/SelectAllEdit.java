/*
 * Compound edit that runs its children and then fires the same selection event on both undo and
 * redo. The event is kind 101 with view scope All, so the selection is reapplied whichever way the
 * history moves.
 */
package emo.pg.undo;

import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.view.ViewScope;
import emo.sheet.undo.CompoundEdit;

/**
 * 全选编辑。基于CompoundEdit
 * @see CompoundEdit
 */
public final class SelectAllEdit extends CompoundEdit {
	
	/** 文档 */
	private PresentationModel doc;

	public SelectAllEdit(PresentationModel doc) {
		this.doc = doc;
	}

	/**
	 * 全选处理
	 */
	private void applySelectAll(){
		// A new event is built on each call. clear nulls doc, so no undo or redo may follow clear.
		SelectionEvent se = new SelectionEvent(doc, 101);
		se.setView(ViewScope.All);
		doc.fireSelectionEvent(se);
	}
	/**
	 * 清理编辑内的所有数据和引用
	 */
	@Override
	public void clear() {
		super.clear();
		this.doc = null;
	}
	
	/**
	 * 重做
	 * @return 是否成功重做
	 */
	@Override
	public boolean redo() {
		boolean exist = false;
		if (!super.redo()) {
			exist = false;
		} else {
			exist = true;
			applySelectAll();

		}
		return exist;
	}
	
	/**
	 * 撤消
	 * @return true 撤消成功
	 * false 撤消失败
	 */
	@Override
	public boolean undo() {
		boolean exist = false;
		if (!super.undo()) {
			exist = false;
		} else {
			exist = true;
			applySelectAll();
		}
		return exist;
	}

}
