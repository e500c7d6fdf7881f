/*
 * Stores the old and new start and end paragraph rows for one element, looked up by section index
 * and position in a table. Undo writes back the old pair and redo the new pair. When startFirst is
 * false, the following element's start row is set to the end row just written, keeping neighbours
 * joined; a missing element is skipped.
 */
package emo.pg.undo;

import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;
import emo.text.style2.DocElement;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;

public final class ParaRowEdit extends BaseEdit {

	/**
	 * Table the element is looked up in on every call. clear drops it, so undo or redo must not
	 * run after clear.
	 */
	AuxSheet table;
	int oldStartRow;
	int oldEndRow;
	int newStartRow;
	int newEndRow;
	int sectionIndex;
	int elementPos;
	/**
	 * Chooses whether the next element's start row is also adjusted.
	 */
	boolean startFirst;

	/**
	 * 构造
	 * @param table 所属的表
	 * @param sectionIndex 段落标识
	 * @param elementPos 元素位置
	 * @param oldStart 旧的起始段落行
	 * @param oldEnd 旧的结束段落行
	 * @param newStart 新的起始段落行
	 * @param newEnd 新的结束段落行
	 * @param startFirst 是否第一行
	 */
	public ParaRowEdit(AuxSheet table, int sectionIndex, int elementPos, int oldStart, int oldEnd,
            int newStart, int newEnd, boolean startFirst) {
		this.table = table;
		this.elementPos = elementPos;
		this.sectionIndex = sectionIndex;
		oldStartRow = oldStart;
		oldEndRow = oldEnd;
		newStartRow = newStart;
		newEndRow = newEnd;
		this.startFirst = startFirst;

	}

	/**
	 * 删除
	 */
	@Override
	public void clear() {
		super.clear();
		table = null;

	}

	/**
	 * 重做
	 * @return true 重做成功
	 *	false 重做失败
	 */
	@Override
	public boolean redo() {

		boolean exist = false;
		if (!super.redo()) {
			exist = false;
		} else {
			exist = true;
			// The element is looked up again on each call, so no reference is held between undo
			// and redo.
			DocElement element = DocDoorsKit.getElement(table, sectionIndex, elementPos);
			if (startFirst) {//对于同一个元素，下一个段落的起始行一定和上一个段落的终止行相同
				if (element != null) {
					((ComposeElement) element).setStartParaRow(newStartRow);
					((ComposeElement) element).setEndParaRow(newEndRow);
				}
			} else {
				// In this branch redo writes the end row before the start row, while undo writes
				// start first.
				if (element != null) {
					((ComposeElement) element).setEndParaRow(newEndRow);
					((ComposeElement) element).setStartParaRow(newStartRow);
				}
				// The next element starts where this one ends. Example: this element set to rows
				// 3..7 gives the next one start row 7. This runs even when the element itself was
				// not found.
				DocElement nextElem = DocDoorsKit.getElement(table, sectionIndex, elementPos + 1);
				if (nextElem != null) {
					((ComposeElement) nextElem).setStartParaRow(newEndRow);
				}
			}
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
		if (!super.undo()) {
			exist = false;
		} else {
			exist = true;
			DocElement element = DocDoorsKit.getElement(table, sectionIndex, elementPos);
			if (startFirst) {
				if (element != null) {
					((ComposeElement) element).setStartParaRow(oldStartRow);
					((ComposeElement) element).setEndParaRow(oldEndRow);
				}
			} else {
				if (element != null) {
					((ComposeElement) element).setStartParaRow(oldStartRow);
					((ComposeElement) element).setEndParaRow(oldEndRow);
				}
				// Mirrors redo with the old end row. Example: old rows 2..5 give the next element
				// start row 5.
				DocElement nextElem = DocDoorsKit.getElement(table, sectionIndex, elementPos + 1);
				if (nextElem != null) {
					((ComposeElement) nextElem).setStartParaRow(oldEndRow);
				}
			}
		}
		return exist;
	}

}
