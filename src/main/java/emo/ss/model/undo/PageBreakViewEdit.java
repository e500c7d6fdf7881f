/*
 * Page-break preview undo entry; all of its undo and redo behavior comes from BaseEdit.
 */
package emo.ss.model.undo;

import emo.sheet.undo.BaseEdit;
import emo.ss.view.SheetView;

/**
 *
 *
 * 分页预览回调
 *
 */
public class PageBreakViewEdit extends BaseEdit
{
	public PageBreakViewEdit(SheetView sheetView, int type)
	{
	}

}
