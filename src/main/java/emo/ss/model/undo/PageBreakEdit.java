/*
 * Records one sheet's page breaks and swaps them with the sheet's current breaks each time undo or
 * redo runs. When changePrintArea is set, it also records the page-break-preview range, the
 * border-drag flag, the print scale and the print area. The two public constructors pass on to the
 * private one, which copies the four break lists into new vectors. undoOrRedo finds the sheet by
 * workbook name and sheet ID, swaps every recorded value with the live one, and fires two sheet
 * events. After each swap the fields hold the opposite state, so undo and redo can alternate any
 * number of times.
 */
package emo.ss.model.undo;

import emo.sheet.undo.BaseEdit;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.print.PageSetup;

import java.util.Vector;

/**
 *
 * 分页符修改相关
 *
 */
public class PageBreakEdit extends BaseEdit
{
	/** 工作簿名 */
	private String bookName;

	/** 表ID */
	private int sheetID;

	/** 水平分页符 */
	private Vector<Integer> hor;

	/** 垂直分页符 */
	private Vector<Integer> ver;

	/** 水平插入分页符 */
	private Vector<Integer> hi;

	/** 垂直插入分页符 */
	private Vector<Integer> vi;

	/** 是否修改打印区域 */
	private boolean changePrintArea;

	/** 最小行 */
	private int minRow;

	/** 最大行 */
	private int maxRow;

	/** 最小列 */
	private int minCol;

	/** 最大列 */
	private int maxCol;

	/** edit page preview border */
	private boolean borderDrag;

	/** page setup settings */
	private PageSetup pageSetup;

	/** print scale */
	private float reportScale;

	/** print area */
	private String reportArea;

	/**
	 *  构造函数。
	 *
	 *  @param  book - 工作簿
	 *  @param  currentSheet - 当前表索引
	 */
	public PageBreakEdit(WorkBook book, int currentSheet)
	{
		// Uses the sheet at the given index and does not record print-area state.
		this(book.getBookName(), book.getSheet(currentSheet), false);
	}

	/**
	 *  构造函数。
	 *
	 *  @param  book - 工作簿
	 *  @param  changePrintArea - 打印区域
	 */
	public PageBreakEdit(WorkBook book, boolean changePrintArea)
	{
		// Uses the workbook's current sheet; changePrintArea decides whether the range and print
		// settings are recorded as well.
		this(book.getBookName(), book.getSheet(), changePrintArea);
	}

	/**
	 *  构造函数。
	 *
	 *  @param  bookName - 工作簿名
	 *  @param  sheet - 表
	 *  @param  changePrintArea - 打印区域
	 */
	private PageBreakEdit(String bookName, Sheet sheet, boolean changePrintArea)
	{
		this.bookName = bookName;
		this.sheetID = sheet.getID();
		// Each break list is put into a new Vector, so later changes to the sheet's own list do
		// not reach the recorded one. A null list stays null and is written back as null.
		hor = sheet.getHPageBreak() == null ? null
				: new Vector(sheet.getHPageBreak());
		ver = sheet.getVPageBreak() == null ? null
				: new Vector(sheet.getVPageBreak());
		hi = sheet.getHInsertBreak() == null ? null
				: new Vector(sheet.getHInsertBreak());
		vi = sheet.getVInsertBreak() == null ? null
				: new Vector(sheet.getVInsertBreak());
		this.changePrintArea = changePrintArea;
		if (changePrintArea)
		{
			minRow = sheet.getPBMinRow();
			maxRow = sheet.getPBMaxRow();
			minCol = sheet.getPBMinCol();
			maxCol = sheet.getPBMaxCol();
			borderDrag = sheet.isPageBorderDrag();
			pageSetup = sheet.getReportInfo();
			// The scale is kept as a fraction. A page-setup scale of 75 is stored as 0.75f and
			// written back as (int)(0.75f * 100), which is 75.
			reportScale = pageSetup.getScale() / 100f;
			reportArea = pageSetup.getPrintArea();
		}
	}

	/**
	 *  回调的执行方法。
	 */
	private void undoOrRedo()
	{
		int pbMinRow;
		int pbMaxRow;
		int pbMinCol;
		int pbMaxCol;
		Sheet sh = DocumentManager.findBinderByName(bookName).getWorkBook().getSheet(
				sheetID);
		if (changePrintArea)
		{
			// Print settings are swapped only when a page setup was recorded. The scale and area
			// read here become the values that the next call restores.
			if (pageSetup != null)
			{
				float reportScaleNew = pageSetup.getScale() / 100f;
				String reportAreaNew = pageSetup.getPrintArea();
				pageSetup.setScale((int) (reportScale * 100));
				pageSetup.setPrintArea(reportArea);
				reportScale = reportScaleNew;
				reportArea = reportAreaNew;
			}
			// 交换分页预览的行列范围
			pbMinRow = sh.getPBMinRow();
			pbMaxRow = sh.getPBMaxRow();
			pbMinCol = sh.getPBMinCol();
			pbMaxCol = sh.getPBMaxCol();
			sh.setPBMinRow(minRow);
			sh.setPBMaxRow(maxRow);
			sh.setPBMinCol(minCol);
			sh.setPBMaxCol(maxCol);
			minRow = pbMinRow;
			maxRow = pbMaxRow;
			minCol = pbMinCol;
			maxCol = pbMaxCol;
			boolean pageBorderDragNew = sh.isPageBorderDrag();
			sh.setPageBorderDrag(borderDrag);
			borderDrag = pageBorderDragNew;

		}
		// The current breaks are copied before the recorded ones are installed, so that the next
		// undo or redo can put them back.
		Vector horNew = sh.getHPageBreak() == null ? null
				: new Vector(sh.getHPageBreak());
		Vector verNew = sh.getVPageBreak() == null ? null
				: new Vector(sh.getVPageBreak());
		Vector hiNew = sh.getHInsertBreak() == null ? null
				: new Vector(sh.getHInsertBreak());
		Vector viNew = sh.getVInsertBreak() == null ? null
				: new Vector(sh.getVInsertBreak());

		sh.setHInsertBreak(hi);
		sh.setVInsertBreak(vi);
		sh.setHPageBreak(hor);
		sh.setVPageBreak(ver);

		hor = horNew;
		ver = verNew;
		hi = hiNew;
		vi = viNew;
		// Listeners are notified only after all four break lists are in place.
		sh.fireEvents(134217728L);
		sh.fireEvents(8388608L);
	}

	/**
	 *  删除资源。
	 */
	public void clear()
	{
		super.clear();
		bookName = null;
		if (hor != null)
		{
			hor.clear();
			hor = null;
		}
		if (ver != null)
		{
			ver.clear();
			ver = null;
		}
		if (hi != null)
		{
			hi.clear();
			hi = null;
		}
		if (vi != null)
		{
			vi.clear();
			vi = null;
		}
		pageSetup = null;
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
