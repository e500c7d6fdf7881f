/*
 * Keeps a copy of a workbook's named-range list from before an edit and swaps it with the current
 * list on each undo or redo, so one field serves both directions. The workbook is looked up by ID
 * each time the edit is replayed. Formulas are recalculated afterward unless the recalc type is 1.
 */
package emo.ss.model.undo;

import emo.sheet.undo.BaseEdit;
import emo.sheet.DocumentManager;
import emo.ss.formula.RecalcEngine;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.funcs.NamedRangeManager;

import java.util.Vector;

/**
 *
 * 此类负责处理名称管理器相关的Undo事件。
 *
 */
public class NamedRangeEdit extends BaseEdit
{

	/**
	 *  编辑之前的名称集合
	 */
	private Vector name;

	/**
	 *  工作簿ID
	 */
	private int bookID;

	/**
	 *  构造函数。
	 *
	 *  @param  book - 工作簿
	 */
	public NamedRangeEdit(WorkBook book)
	{
		bookID = book.getBookID();
		name = (Vector) EIOModelUtilities.cloneObject(book.getNamedVector());
	}

	/**
	 *  回调的执行方法。
	 */
	private void undoOrRedo()
	{
		WorkBook book = DocumentManager.findBinderById(bookID).getWorkBook();
		// The current list is captured before it is replaced, because it becomes the state that
		// the next undo or redo puts back.
		Vector nameOld = (Vector) EIOModelUtilities.cloneObject(book.getNamedVector());// 保存原先的值

		NamedRangeManager.getNamedRangeManager(book, true).setNameVector(name);

		// Keeping the replaced list here means the next call reverses this one.
		name = nameOld;

		// 重计算
		if (WorkBooks.getRecalcType() != 1)
			RecalcEngine.recalcSelectedBooks(book);

		RecalcEngine.markSkipWarning();
	}

	/**
	 *  删除资源。
	 */
	public void clear()
	{
		super.clear();
		if (name != null)
		{
			name.removeAllElements();
			name = null;
		}
	}

	/**
	 *  重做。
	 *
	 *  @return   boolean    重做成功 true/失败 false
	 */
	public boolean redo()
	{
		if (!super.redo()) return false;
		undoOrRedo();
		return true;
	}

	/**
	 *  撤销。
	 *
	 *  @return   boolean    撤销成功 true/失败 false
	 */
	public boolean undo()
	{
		if (!super.undo()) return false;
		undoOrRedo();
		return true;
	}

}
