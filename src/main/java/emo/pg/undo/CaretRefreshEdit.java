/*
 * Undo entry that acts in one direction only: with redoFlag true it acts on undo, with false on
 * redo, and the other direction only runs the base step. The action either selects slide row and
 * repaints the view, or, for a negative row, stops in-place editing if the view is editing.
 */
package emo.pg.undo;

import emo.hit.EditorView;
import emo.pg.data.PresentationModel;
import emo.pg.layout.ContentTypes;
import emo.sheet.undo.BaseEdit;

/**
 * 刷新光标是否处在编辑状态的编辑
 */
public final class CaretRefreshEdit extends BaseEdit {

	/** 文稿 */
	private PresentationModel doc;
	/** 层 */
	private int row;
	/** 一个boolean类型的数据,用来表示是否重做 */
	private boolean redoFlag;

	public CaretRefreshEdit(PresentationModel doc, int row, boolean redoFlag) {
		this.doc = doc;
		this.row = row;
		this.redoFlag = redoFlag;
	}

	/**
	 * 清理编辑内的所有数据和引用
	 */
	@Override
	public void clear() {
		doc = null;
	}

	/**
	 * 重做光标的处理
	 * @return
	 * true 重做成功
	 * false 重做失败
	 */
	@Override
	public boolean redo() {
		boolean exist = false;
		if (!super.redo()) {
		    exist = false;
		} else {
			exist = true;
			// Runs only when the base redo succeeded. A redoFlag of true skips the action here.
			if (!redoFlag) {
			    doAction();
			}
		}
		return exist;
	}

	/**
	 * 撤消光标的处理
	 * @return
	 * true 撤消成功
	 * false 撤消失败
	 */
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

	/**
	 * Row 0 counts as a slide. Any negative row means stop editing, and no repaint is requested on
	 * that path.
	 */
	private void doAction() {

		if (row >= 0) {
		    ContentTypes.selectSlide(doc, row);
			EditorView view = this.doc.getListenerHost().getView();
			if (view != null) {
			    view.repaint(null, false);
			}
		} else {
			EditorView view = this.doc.getListenerHost().getView();
			if (view != null && view.isEditing()) {
			    view.stopEdit();
			}
		}
	}

}
