/*
 * Saves the user-editable ranges of every sheet in a workbook, keyed by sheet ID, and swaps them
 * with the current ranges on each undo or redo. The workbook is looked up by ID when the edit is
 * replayed. The current ranges of each sheet are copied into a new map before the saved ranges are
 * set, and that new map then replaces the saved one. Recalculation follows unless the recalc type
 * is 1.
 */
package emo.ss.model.undo;

import emo.sheet.undo.BaseEdit;
import emo.sheet.DocumentManager;
import emo.ss.formula.RecalcEngine;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.Name;

import java.util.HashMap;
import java.util.Vector;

/**
 *
 * 设置允许用户编辑区域的相关Undo事件处理
 *
 */
public class ProtectedRangeEdit extends BaseEdit
{

	/**
	 *  存放表的保护区域Map
	 */
	private HashMap<Integer, Name[]> rangeNameMap;

	/**
	 *  工作簿ID
	 */
	private int bookID;

	/**
	 *  构造函数。
	 *
	 *  @param  book- 工作簿
	 */
	public ProtectedRangeEdit(WorkBook book)
	{
		Sheet sheet;
		bookID = book.getBookID();
		Vector<Sheet> sheetVector = book.getSheetVector();
		rangeNameMap = new HashMap<>();
		for (int i = 0, count = sheetVector.size(); i < count; i++)
		{
			sheet = sheetVector.get(i);
			rangeNameMap.put(sheet.getID(), (Name[]) EIOModelUtilities.cloneObject(sheet.getEditRange()));
		}
	}

	/**
	 *  回调的执行方法。
	 */
	private void undoOrRedo()
	{
		Sheet sheet;
		WorkBook book = DocumentManager.findBinderById(bookID).getWorkBook();
		HashMap<Integer, Name[]> temp = new HashMap<>();
		Vector<Sheet> sheetVector = book.getSheetVector();
		for (int i = 0, count = sheetVector.size(); i < count; i++)
		{
			sheet = sheetVector.get(i);
			temp.put(sheet.getID(), (Name[]) EIOModelUtilities.cloneObject(sheet.getEditRange()));
			// A sheet added after the snapshot has no entry in the map, so get returns null and
			// that sheet's ranges are set to null.
			sheet.setEditRange(rangeNameMap.get(sheet.getID()));
		}
		// Putting the new map in place makes the next call restore the ranges that were just
		// replaced.
		rangeNameMap = temp;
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
		if (rangeNameMap != null)
		{
			rangeNameMap.clear();
			rangeNameMap = null;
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
