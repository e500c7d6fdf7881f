/*
 * Static helpers for tables in a word-processing document, used when pasting or copying table
 * content. getSelectionKind turns a selection (one span, or start/end pairs per row) into an int
 * code such as caret cell, rows, whole table or non-rectangular, and may store code 10 in the
 * view's FT state. The collect* methods walk cell spans by position or by sheet cell, and recurse
 * into nested tables found through attribute 16048 and cell-object set 89. copyRangeSheetAttr and
 * copyRangeAttrs move alignment, indent, text direction, fill and borders from a copied range onto
 * a table's sheet through copyCellAttr and copyBorders. getCellGrid and getSelectedColumnGroups
 * build one list of column indexes per row, with each merge counted once.
 */
package emo.clipboard2;

import com.android.java.awt.Color;

import emo.clipboard.ClipItem;
import emo.main.MainApp;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetData2;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.table.layout.CellBorderManager;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.LayoutItem;
import emo.table.layout.RowFormat;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CompoundUndoManager;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.handler.WpEditView;
import emo.wp.action.ParaIndentUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities2;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;
import emo.wp.border.TextStyle2;

import java.util.ArrayList;
import java.util.Vector;

/**
 * All members are static and the class holds no fields, so callers share no state through it.
 */
public class TableCellUtils
{

	// 转换图案填充的索引
	private static int toBorderCode(int conCode)
	{
		// Starts at -1, so any conCode outside 0..47 comes back as -1. For example, conCode 10
		// returns 26, conCode 47 returns 60 and conCode 48 returns -1.
		int code = -1;
		switch (conCode)
		{
			case 0 :
				code = 2;
				break;
			case 1 :
				code = 13;
				break;
			case 2 :
				code = 25;
				break;
			case 3 :
				code = 31;
				break;
			case 4 :
				code = 37;
				break;
			case 5 :
				code = 43;
				break;
			case 6 :
				code = 49;
				break;
			case 7 :
				code = 55;
				break;
			case 8 :
				code = 3;
				break;
			case 9 :
				code = 15;
				break;
			case 10 :
				code = 26;
				break;
			case 11 :
				code = 32;
				break;
			case 12 :
				code = 38;
				break;
			case 13 :
				code = 44;
				break;
			case 14 :
				code = 50;
				break;
			case 15 :
				code = 56;
				break;
			case 16 :
				code = 6;
				break;
			case 17 :
				code = 18;
				break;
			case 18 :
				code = 27;
				break;
			case 19 :
				code = 33;
				break;
			case 20 :
				code = 40;
				break;
			case 21 :
				code = 45;
				break;
			case 22 :
				code = 51;
				break;
			case 23 :
				code = 57;
				break;
			case 24 :
				code = 7;
				break;
			case 25 :
				code = 19;
				break;
			case 26 :
				code = 28;
				break;
			case 27 :
				code = 34;
				break;
			case 28 :
				code = 39;
				break;
			case 29 :
				code = 46;
				break;
			case 30 :
				code = 52;
				break;
			case 31 :
				code = 58;
				break;
			case 32 :
				code = 8;
				break;
			case 33 :
				code = 20;
				break;
			case 34 :
				code = 29;
				break;
			case 35 :
				code = 35;
				break;
			case 36 :
				code = 41;
				break;
			case 37 :
				code = 47;
				break;
			case 38 :
				code = 53;
				break;
			case 39 :
				code = 59;
				break;
			case 40 :
				code = 11;
				break;
			case 41 :
				code = 23;
				break;
			case 42 :
				code = 30;
				break;
			case 43 :
				code = 36;
				break;
			case 44 :
				code = 42;
				break;
			case 45 :
				code = 48;
				break;
			case 46 :
				code = 54;
				break;
			case 47 :
				code = 60;
				break;
		}
		return code;
	}

	// 矩形循环
	static int wrapIndex(ClipItem object, int v, int len)
	{
		// Plain Java remainder, so v 5 with len 3 gives 2, a negative v gives a negative or zero
		// result, and len 0 throws ArithmeticException.
		return v % len;
	}

	// 循环取矩形选择中对应位置的值
	static int lookupCellValue(ClipItem object, int startCol, int col, int col_len, int row_len,
			TableEditor clipOper)
	{
		// Both indexes wrap, so a smaller source pattern repeats over a larger target. With
		// row_len 2, col_len 3, startCol 5 and col 4, a is 1 and b is 1. The method returns -1
		// when list a is too short to hold index b, as happens with ragged rows.
		int a = wrapIndex(object, startCol, row_len);
		int b = col % col_len;
		if (b >= clipOper.getCellCount(a)) return -1;

		return (Integer) clipOper.getColumnCells(a).get(b);
	}

	static int maxWidth(TableEditor clipOper)
	{
		// Largest getCellCount over indexes 0..count-1. Returns 0 when count is 0.
		int r = clipOper.count;
		int max_c = 0;
		for (int i = 0; i < r; i++)
		{
			max_c = Math.max(clipOper.getCellCount(i), max_c);
		}

		return max_c;
	}

	/**
	 * Picks the cell code from the parent's index, whether the cell starts in the parent's first
	 * column, and whether it is merged. With parent index 0 the result is 16, 14 or 11; with any
	 * other parent index it is 12, 15 or 13, tested in that order. For example, a merged cell that
	 * does not start the first column of a parent at index 0 gives 14.
	 */
	private static int getCellKind(CellSpan ce)
	{
		return (ce.getParent2().getIndex() == 0) ? ((ce.getRange().getStartColumn() == ce.getParent2().getRange()
				.getStartColumn()) ? 16
						: ((ce.isMerged()) ? 14 : 11))
				: ((ce.getRange().getStartColumn() == ce.getParent2().getRange()
						.getStartColumn()) ? 12
								: (ce.isMerged() ? 15
										: 13));
	}

	// 按选择范围返回表格内的选择类型
	public static int getSelectionKind(WpEditView view, long[] range, boolean fromS)
	{
		// When the call does not come with fromS set and the view's FT state is already 3, the
		// method returns 3 without reading the range.
		if (!fromS && view.getFTState().getState() == 3) return 3;

		DocumentModel document = view.getDocument();
		// Returns -1 at once for a document that has no table.
		if (!emo.wp.action.EditHelper.hasTable(document)) return -1;

		int entire;
		SheetView topView = null, bottomView;
		// A collapsed range (caret) is classified by the single cell at that position, or -1
		// outside a table.
		if (range[0] == range[1])
		{
			topView = CellMerge.getTableAt(range[0], document);
			if (topView == null) return -1;

			return getCellKind(topView.getCellAtPos(range[0], document));
		}

		// A two-element range is one contiguous span. Longer arrays are start/end pairs, one pair
		// per row, and group below counts them.
		if (range.length == 2)
		{
			// Uses the shared row caches when they exist. Otherwise fresh one-element arrays
			// receive the views that compareRangesCached fills in.
			SheetView[] sv = emo.editor.selection.FormatToggler.getRowCache();
			SheetView[] bsv = emo.editor.selection.FormatToggler.getRowCacheB();
			if (sv == null)
			{
				sv = new SheetView[1];
				bsv = new SheetView[1];
			}

			// The last character is range[1] - 1 because the end is exclusive. The returned code
			// selects the branch: case 4 and the default fall through to the per-row analysis, and
			// every other case returns here.
			entire = emo.editor.selection.FormatToggler.compareRangesCached(document, null, sv, bsv, range[0],
					range[1] - 1);
			switch (entire)
			{
				case 0 :
				{
					topView = CellMerge.getTableAt(range[0], document);
					if (topView == null) return -1;

					CellSpan ce = topView.getCellAtPos(range[0], document);
					// The selection leaves its start cell, except in component type 14 where it
					// exactly matches that cell. A merged start cell then sets and returns 10.
					if (!ce.containsPosition(range[1]) && (view.getComponentType() != 14
							|| ce.getEndPos() != range[1] || ce.getStartPos() != range[0]))
					{
						if (ce.isMerged())
						{
							view.getFTState().setState(10);
							return 10;
						}
						// A selection within one row covers all rows only in a one-row table: then 3
						// (4 in table state 2), else 8 - as the rectangle test below compares the
						// rows covered with getPageCount (the table's rows).
						return topView.getPageCount() == 1 ? (topView.getCachedByteValue() == 2 ? 4 : 3) : 8;
					}
					// The selection stays inside one cell, so the code is that cell's kind.
					return getCellKind(ce);
				}
				case 4 :
					topView = sv[0];
					break;
				case 2 :
				{
					// sv[0] has no parent table: -1 when the selection starts exactly at sv[0]'s
					// start, else 17.
					if (sv[0].getParent2() == null)
						return (sv[0].getStartPos() == range[0]) ? -1
								: 17;

					topView = (SheetView) sv[0].getParent2();
					CellSpan ce = topView.getCellAtPos(range[0], document);
					// A selection covering exactly the cell at its start gives 3 when
					// FormatToggler treats it as the entire table, else 8.
					if (ce.getStartPos() == range[0] && ce.getEndPos() == range[1])
						return emo.editor.selection.FormatToggler.isEntireTable(view, range, topView)
								? 3 : 8;
					return getCellKind(ce);
				}
				case 1 :
				{
					// Mirror of case 2 from the end side, using bsv. The cell is looked up at
					// range[1] - 1 because the end is exclusive.
					if (bsv[0].getParent2() == null)
						return (bsv[0].getEndPos() == range[1]) ? -1
								: 17;

					topView = (SheetView) bsv[0].getParent2();
					CellSpan ce = topView.getCellAtPos(range[1] - 1, document);
					if (ce.getStartPos() == range[0] && ce.getEndPos() == range[1])
						return emo.editor.selection.FormatToggler.isEntireTable(view, range, topView)
								? 3 : 8;
					return getCellKind(ce);
				}
				case 3 :
					// 17 when sv[0] has no parent, else the kind of the parent's cell at the
					// start.
					return sv[0].getParent2() == null ? 17
							: getCellKind(((SheetView) sv[0].getParent2()).getCellAtPos(range[0], document));
				default :
					// A null topView is passed to getRowRanges as it stands.
					topView = null;
					break;
			}

			// The single span is recast as per-row start/end pairs, so the rest of the method
			// handles both input forms alike.
			range = emo.editor.selection.FormatToggler.getRowRanges(range[0], range[1], topView);
		}
		else if (!emo.editor.selection.FormatToggler.sameRowBoundary(document, range[0],
				range[range.length - 1]))
			return 17;
		else
		{
			// Multi-pair input that shares a row boundary must resolve to a row view, else 17.
			topView = emo.editor.selection.FormatToggler.findRangeRow(document, range[0],
					range[range.length - 1]);
			if (topView == null) return 17;
		}

		// start is the first pair's start, end is the last pair's end, and group is the number of
		// rows, one per pair.
		long start = range[0], end = range[range.length - 1];
		int group = range.length / 2;
		// The cell holding end - 1 is the last selected cell. A one-character selection inside a
		// merged cell gives 10.
		CellSpan ce = topView.getCellAtPos(end - 1, document);
		if (ce.isMerged() && end == start + 1)
			return 10;

		if (ce.getEndPos() == end)
		{
			if (topView.getStartPos() == start)
			{
				long e = topView.getEndPos();
				boolean bInTable = emo.pg.layout.ContentTypes.isPresentation(document.getContentType());
				if (bInTable)
				{
					if (e == end)
					{
						for (int i = 0; i < group; i++)
						{
							RowGroup rg = topView.getRowAt(range[i * 2], document);
							if (rg.getStartPos() != range[i * 2] || rg.getEndPos() != range[i * 2 + 1]) break;

							if (i == group - 1) return 4;
						}
					}

				}
				else
				{
					// Besides an exact end, an end one position before the table end counts when
					// no row ends more than one past its pair. For example, a row ending at 120
					// with pair end 119 passes.
					if (e == end) return 4;
					else if (e - 1 == end)
					{
						boolean eq = true;
						for (int i = 0; i < group; i++)
						{
							if (topView.getRowAt(range[i * 2], document).getEndPos() > range[i * 2 + 1] + 1)
							{
								eq = false;
								break;
							}
						}

						if (eq) return 4;
					}
				}
			}

			// Code 2 (whole rows) needs every pair to start at its row's start and end at the
			// row's end, or one before it outside presentations. The loop breaks at the first row
			// that fails.
			for (int i = 0; i < group; i++)
			{
				RowGroup rg = topView.getRowAt(range[i * 2], document);
				boolean src = emo.pg.layout.ContentTypes.isPresentation(document.getContentType());
				if (src)
				{
					if (rg.getStartPos() != range[i * 2] || rg.getEndPos() != range[i * 2 + 1]) break;
					if (i == group - 1) return 2;
				}
				else
				{
					if (rg.getStartPos() != range[i * 2]
							|| (rg.getEndPos() != range[i * 2 + 1] && rg.getEndPos() != range[i * 2 + 1] + 1))
						break;
					if (i == group - 1) return 2;
				}
			}

			bottomView = topView;
			// Rows that do not form a rectangle give 10.
			if (!emo.editor.selection.FormatToggler.isRectSelection(bottomView, range)) return 10;
			// Only part of the table's rows selected, and not the entire table: 8 when the last
			// cell also holds start (one cell), else 9.
			if (group != bottomView.getPageCount()
					&& !emo.editor.selection.FormatToggler.isEntireTable(view, range, bottomView))
				return ce.containsPosition(start) ? 8 : 9;

			return 3;
		}

		return getCellKind(ce);
	}

	public static SheetView getTableForRange(long[] range, DocumentModel documentModel)
	{
		// A non-empty range is resolved by its last character at end - 1, and a caret by its own
		// position.
		return range[0] < range[range.length - 1]
				? CellMerge.getTableAt(range[range.length - 1] - 1, documentModel)
				: CellMerge.getTableAt(range[0], documentModel);
	}

	static ComposeElement createComposeElement(AuxSheet auxSheet, long start, String val)
	{
		// Three short arrays are interned under kinds 268435470, 268435468 and 268435469. The
		// returned tokens become the attributes of the text, the compose element and the
		// paragraph.
		SheetData2 sheetData = auxSheet.getParent().getEditor();
		short[] text = new short[]
		{-307, 0, -1};

		int token = sheetData.internCell(text, 268435470);
		Text cel = new Text(token, val.toCharArray(), auxSheet);

		short[] compose = new short[]
		{-307, 0, -1};
		token = sheetData.internCell(compose, 268435468);
		ComposeElement celem = new ComposeElement(auxSheet, -1, -1, token, (short) 10000);
		DocDoorsKit.allocateRange(auxSheet, celem, 1, 2);

		// The paragraph row is read only after allocateRange. The paragraph element is stored at
		// column 0 of that row and the text at column 1, and the paragraph starts at the given
		// start offset.
		int element = celem.getStartParaRow(null);
		short[] paraStyle = new short[]
		{-307, 0, 0};

		token = sheetData.internCell(paraStyle, 268435469);
		ParagraphElement ppe = new ParagraphElement();
		ppe.setStartOffs(start);
		ppe.setSharedAttrIndex(sheetData, token, auxSheet.getID(), auxSheet.getID());

		DocDoorsKit.setData(null, auxSheet, element, 0, ppe);
		DocDoorsKit.setData(null, auxSheet, element, 1, cel);

		return celem;
	}

	static ArrayList<CellSpan> collectElements(long start, long end, SheetView a, DocumentModel document)
	{
		ArrayList<CellSpan> clist = new ArrayList<CellSpan>();
		CellSpan e = null;
		// e holds the last cell added, so consecutive positions in the same cell add it only once.
		// Positions with no cell advance by one.
		while (start < end)
		{
			CellSpan ce = a.getCellAtPos(start, document);
			if (ce != null && e != ce)
			{
				clist.add(ce);
				e = ce;
				// Setting start to the cell's end - 1 makes the loop's start++ land on the cell's
				// end. A cell at [10, 15) moves start from 10 to 15.
				start = ce.getEndPos() - 1;
			}

			start++;
		}

		return clist;
	}

	static ArrayList<CellSpan> collectElementsWithMerges(long start, long end,
			ArrayList<BasicRange> mv, SheetView a, DocumentModel document)
	{
		ArrayList<CellSpan> clist = new ArrayList<CellSpan>();
		CellSpan e = null;
		while (start < end)
		{
			CellSpan ce = a.getCellAtPos(start, document);
			if (ce != null && e != ce)
			{
				// Cells linked by getNext between the previous and current found cells have no
				// position of their own in the scan, so they are added here. The range of each
				// one's merge owner goes into mv once, unless the owner is already listed or mv is
				// null.
				if (e != null)
				{
					CellSpan m = e;
					for (m = m.getNext(); m != ce; m = m.getNext())
					{
						clist.add(m);
						CellSpan l = m.getMergeOwner();
						if (!clist.contains(l) && mv != null)
						{
							BasicRange dr = l.getRange();
							if (!mv.contains(dr)) mv.add(dr);
						}
					}
				}

				e = ce;
				clist.add(ce);
				start = ce.getEndPos() - 1;
			}

			start++;
		}

		return clist;
	}

	static ArrayList<ArrayList> getSelectedColumnGroups(ClipItem object)
	{
		ArrayList<ArrayList> colgroups = new ArrayList<ArrayList>();
		WorkBook workBook = object.getBinder().getWorkBook();
		// The sheet index is grid[2], rows run grid[3]..grid[5] and columns run grid[4]..grid[6],
		// all inclusive.
		int[] grid = object.getGrid()[0][0];
		Sheet sheet = workBook.getSheet(grid[2]);
		Vector<BasicRange> mv = sheet.getMergeVector();

		for (int r = grid[3]; r <= grid[5]; r++)
		{
			ArrayList cols = new ArrayList();
			colgroups.add(cols);

			columns:
			for (int c = grid[4]; c <= grid[6]; c++)
			{
				// Empty cells add no entry, so row lists can differ in length.
				if (sheet.getCell(r, c) == null) continue;

				int attr = sheet.getAttrIndex(r, c);
				DCellAttr ca = workBook.getLibSet().getDCellAttr(attr);
				if (ca != null && ca.isMerge)
				{
					int size = mv.size();
					for (int i = 0; i < size; i++)
					{
						BasicRange range = mv.get(i);
						// A merged cell is recorded at the column where it is first met, then its
						// width is skipped. For a merge over columns 2..4 met at c 2, the code
						// adds 2, c becomes 4, and the loop goes on at 5. A cell flagged merged
						// with no matching range is added as an ordinary column.
						if (range.contains(r, c))
						{
							cols.add(c);
							c += range.getEndColumn() - range.getStartColumn();
							continue columns;
						}
					}
				}

				cols.add(c);
			}
		}

		return colgroups;
	}

	static void collectCellData(SheetTable sc, DocumentModel documentModel,
			ArrayList<DocElement> clist)
	{
		// The row bounds come from getColumnCount and getVisibleColumns, and the column bounds
		// from getVisibleRows and getMaxColumn, all inclusive. Only ComposeElement cells
		// contribute data.
		int rbegin = sc.getColumnCount();
		int rend = sc.getVisibleColumns();
		int cbegin = sc.getVisibleRows();
		int cend = sc.getMaxColumn();
		Sheet sheet = CellMerge.setLayoutMode(documentModel, sc.getSheetIndex());
		for (; rbegin <= rend; rbegin++)
		{
			for (int col = cbegin; col <= cend; col++)
			{
				Object ins = CellMerge.getCellComposeObject(sheet, rbegin, col);
				if (ins instanceof ComposeElement)
				{
					collectElementData(documentModel, clist, (ComposeElement) ins);
				}
			}
		}
	}

	static void applyDefaultRowHeight(SheetView sv)
	{
		int count = sv.getPageCount();
		for (int i = 0; i < count; i++)
		{
			RowGroup row = sv.getRowAtIndex(i);
			RowFormat rowFormat = row.getFormat();
			// Only rows with height 0 are changed. The last child, the row end, is skipped, and
			// the row gets height 75 when none of its cells has text direction 0 or 4.
			if (rowFormat.getHeight() == 0)
			{
				boolean empty = true;
				int end = row.getPageCount() - 1;
				for (int j = 0; j < end; j++)
				{
					int textDir = row.getChild(j).getBorder().getTextDirection();
					if (textDir == 0 || textDir == 4) empty = false;
				}

				if (empty) rowFormat.setHeight((float) 75);
			}
		}
	}

	private static void applyBorderAttrs(SheetView rowAttr_, AuxSheet auxSheet, DCellAttr rowAttr)
	{
		// The table's border settings (CellAttrEditor.getBorders refills them from the sheet's
		// format and unit 203, which the caller has just stored; the fields below are the ones it
		// fills: sides, diagonals, inner lines 18..20 and 21..23).
		TextStyle2 rattr_ = rowAttr_.getSheetModel().getBorders();
		// With a null rowAttr the table's border settings are left exactly as they were.
		if (rowAttr != null)
		{
			rattr_.leftType = rowAttr.lbType;
			rattr_.leftColor = rowAttr.lbColor;
			rattr_.leftWidth = rowAttr.lbWidth;

			rattr_.rightType = rowAttr.rbType;
			rattr_.rightColor = rowAttr.rbColor;
			rattr_.rightWidth = rowAttr.rbWidth;

			rattr_.topType = rowAttr.tbType;
			rattr_.topColor = rowAttr.tbColor;
			rattr_.topWidth = rowAttr.tbWidth;

			rattr_.bottomType = rowAttr.bbType;
			rattr_.bottomColor = rowAttr.bbColor;
			rattr_.bottomWidth = rowAttr.bbWidth;

			rattr_.leftTopType = rowAttr.ltbType;
			rattr_.leftTopColor = rowAttr.ltbColor;
			rattr_.leftTopWidth = rowAttr.ltbWidth;

			rattr_.rightTopType = rowAttr.rtbType;
			rattr_.rightTopColor = rowAttr.rtbColor;
			rattr_.rightTopWidth = rowAttr.rtbWidth;

			Object temp = auxSheet.getDoorsUnit(203, 18);
			Object color = auxSheet.getDoorsUnit(203, 19);
			Object cwidth = auxSheet.getDoorsUnit(203, 20);
			Object style = auxSheet.getDoorsUnit(203, 21);
			Object color1 = auxSheet.getDoorsUnit(203, 22);
			Object willy = auxSheet.getDoorsUnit(203, 23);

			// Absent units fall back to type -1, no colour and width 0.5. Colours are stored as
			// Integers and turned into colours by CellMerge.toColor.
			rattr_.extraType = (temp != null) ? (Integer) temp : -1;
			rattr_.extraColor = (color != null)
					? CellMerge.toColor((Integer) color) : (Color) null;
			rattr_.extraWidth = (cwidth != null) ? (Float) cwidth : 0.50f;
			rattr_.extraType2 = (style != null) ? (Integer) style : -1;
			rattr_.extraColor2 = (color1 != null)
					? CellMerge.toColor((Integer) color1) : (Color) null;
			rattr_.extraWidth2 = (willy != null) ? (Float) willy : 0.50f;
		}
	}

	// 重新设置每个单元格的填充效果索引
	static void applyCellStyleIndexes(SheetView view, Sheet csheet)
	{
		SheetData2 cSheetData = csheet.getParent().getEditor();
		int end = view.getPageCount();
		for (int i = 0; i < end; i++)
		{
			RowGroup rowGroup = view.getRowAtIndex(i);
			// Cells are visited right to left, and the last child, the row end, is skipped.
			for (int j = rowGroup.getPageCount() - 2; j >= 0; j--)
			{
				CellSpan cell = rowGroup.getChild(j);
				CellBorderManager cellBorderManager = cell.getBorder();
				int currentIdx = cellBorderManager.getFillIndex();
				int idx;
				// The flag for the original index is cleared before the fill is read. It is set
				// back to true on that same index after every branch.
				cSheetData.setFlagAt(268435479, currentIdx, false);
				// isFillSolid: the fill is on (-233 = 1); type -1 is rebuilt as a two-colour fill
				// (buildColorFill) ending in the same colour.
				if (emo.i.effects.ShapeFillKit.isFillSolid(cSheetData, 268435479,
						currentIdx))
				{
					int fillType = emo.i.effects.ShapeFillKit.getFillType(cSheetData,
							268435479, currentIdx);
					switch (fillType)
					{
						case -1 :
							idx = emo.i.effects.ShapeFillKit.buildColorFill(cSheetData, 268435479,
									currentIdx, 0, 1, null, -1,
									emo.i.effects.ShapeFillKit.getFillColor(cSheetData, 268435479,
											currentIdx),
									0);
							break;
						case 2 :
							// A pattern fill has its blend remapped by toBorderCode, so blend 9
							// becomes 15, and an unknown blend gives -1.
							int index = toBorderCode(emo.i.effects.ShapeFillKit.getFillBlend(cSheetData,
									268435479, currentIdx));
							idx = emo.i.effects.ShapeFillKit.setBlendMode(cSheetData, 268435479,
									currentIdx, index);
							break;
						default :
							idx = 0;
							break;
					}
				}
				else
					idx = 0;
				// The cell is rewritten only when the index changed. Fills that are off, or of any
				// other type, end up at index 0.
				if (currentIdx != idx) cellBorderManager.setFillIndex(idx);
				cSheetData.setFlagAt(268435479, currentIdx, true);
			}
		}
	}

	static void copyVerticalAlign(DCellAttr aattr, DCellAttr rattr)
	{
		// Source index 2 stays 2, 1 and 3 become 1, and any other value becomes 0.
		int va = rattr.getVerticalIndex();
		if (va == 2)
			aattr.verAlign = 2;
		else if (va == 3
				|| va == 1)
			aattr.verAlign = 1;
		else
			aattr.verAlign = 0;
	}

	static void copyFillEffect(DCellAttr aattr, DCellAttr rattr, SheetData2 scdata, Sheet csheet)
	{
		int srcFillIndex = rattr.fillIndex;
		int fillType = emo.i.effects.ShapeFillKit.getFillType(scdata, 268435479,
				srcFillIndex);
		// Only a fill that is on and of type -1 or 2 is transferred into csheet's sheet data.
		// Otherwise aattr's fill fields keep their values.
		if (emo.i.effects.ShapeFillKit.isFillSolid(scdata, 268435479, srcFillIndex)
				&& (fillType == -1
						|| fillType == 2))
		{
			int newFillIndex = SheetData2.transferCellOpt(scdata, csheet.getParent().getEditor(),
					268435479, srcFillIndex, csheet.getID());
			aattr.hasFillEffect = true;
			aattr.fillIndex = newFillIndex;
		}
	}

	private static void copyCellAttr(DocumentModel documentModel, SheetData2 scdata, Sheet csheet,
			LayoutItem span, DCellAttr aattr, DCellAttr rattr)
	{
		// The horizontal alignment goes straight into the document over the span's paragraphs. The
		// other properties are only set on aattr, which the caller stores.
		applyHorizontalAlign(documentModel, span, rattr);
		copyVerticalAlign(aattr, rattr);

		aattr.hasLeftIndent = rattr.hasLeftIndent;
		if (rattr.hasLeftIndent)
		{
			// The spin value is scaled by 28, then rounded and multiplied by 1000. For example, a
			// spin of 2 gives 56.0 before rounding.
			float leftIndent = (float) (rattr.getLIndentSpinValue() * 28);
			aattr.leftIndent = (int) (CellMerge.roundToThousandth(leftIndent) * 1000);
		}

		copyTextDirection(aattr, rattr);
		copyFillEffect(aattr, rattr, scdata, csheet);
	}

	static void applyHorizontalAlign(DocumentModel documentModel, LayoutItem span, DCellAttr rattr)
	{
		int alignType = 0;
		int h = rattr.getHorizontalIndex();
		// 2 and 6 map to paragraph alignment 1 and 3 maps to 2. Any other value returns without
		// touching the document.
		if (h == 2 || h == 6)
			alignType = 1;
		else if (h == 3)
			alignType = 2;
		else
			return;
		AttributeArraySet setAttr = new AttributeArraySet();
		documentModel.getAttributeStyleManager().setParaAlignType(setAttr, alignType);
		((WPDocument) documentModel).msetParagraphAttributes(span.getStartPos(),
				span.getEndPos() - span.getStartPos(), setAttr);
	}

	/**
	 * The text of a nested table as a copy of its cells gives it (ClipCopier): each cell's text by
	 * appendCellText (its last paragraph mark made a tab), the last separator of each row made a
	 * line break (one added when the row ends otherwise). A cell taken in by a merge adds nothing of its own.
	 */
	static String getTableText(SheetTable table, DocumentModel documentModel)
	{
		StringBuffer text = new StringBuffer();
		Sheet sheet = table.getSheet2();
		int rows = table.getRowCount();
		for (int i = 0; i < rows; i++)
		{
			RowGroup row = table.getRowAtIndex(i);
			// A null row is skipped entirely, so it adds no line break.
			if (row == null) continue;
			// The row's last child is its end mark.
			int cells = row.getPageCount() - 1;
			for (int j = 0; j < cells; j++)
			{
				CellSpan cell = row.getChild(j);
				if (cell == null || cell.isCovered()) continue;
				BasicRange r = cell.getRange();
				appendCellText(documentModel, sheet, r.getStartRow(), r.getStartColumn(), text);
			}
			// Only the buffer's final character is checked. "a\tb\t" becomes "a\tb\n", while a row
			// that adds no text after "x\n" appends another "\n".
			if (text.length() > 0 && text.charAt(text.length() - 1) == '\t')
			{
				text.replace(text.length() - 1, text.length(), "\n");
			}
			else
			{
				text.append('\n');
			}
		}
		return text.toString();
	}

	static void appendCellText(DocumentModel documentModel, Sheet sheet, int r, int c, StringBuffer text)
	{
		ComposeElement ce = (ComposeElement) CellMerge.getCellComposeObject(sheet, r, c);
		// A cell with no compose element adds nothing.
		if (ce != null)
		{
			int start = ce.getStartParaRow(documentModel);
			int st = start;
			int end = ce.getEndParaRow(documentModel);
			for (; st < end; st++)
			{
				ParagraphElement te = (ParagraphElement) DocDoorsKit.getData(sheet.getAuxSheet(), st, 0);
				int tableid = AttrStyleHelper.findAttributeValue(te.getOtherAttr(), 16048);
				SheetTable sc = (SheetTable) documentModel.getAuxSheet().getCellObject(
						89, tableid);
				// A paragraph carrying a nested table contributes that table's text instead of its
				// own.
				if (sc != null)
				{
					text.append(getTableText(sc, documentModel));
				}
				else
				{
					StringBuffer tv = MUtilities2.getViewString1(documentModel, te.getStartOffset(
							documentModel), te.getLength(documentModel));
					if (tv.length() > 0)
					{
						// Only the last paragraph's final "\r", or failing that its final "\n",
						// becomes a tab. This is what lets getTableText turn the row's last tab
						// into a line break.
						if (st == end - 1)
						{
							int index = tv.lastIndexOf("\r");
							if (index == -1) index = tv.lastIndexOf("\n");
							if (index != -1)
								tv.replace(index, index + 1, "\t");
						}

						text.append(tv);
					}
				}
			}
		}
	}

	static void copyRangeAttrs(DocumentModel documentModel, CopyRange copyRange, SheetData2 scdata,
			LibSet sclibSet, LibSet aclibSet, Sheet csheet, CellSpan span)
	{
		DCellAttr rattr = null;
		DCellAttr aattr = null;
		BasicRange abrange = span.getRange();
		int minrow = abrange.getStartRow();
		int mincol = abrange.getStartColumn();
		int maxrow = abrange.getEndRow();
		int maxcol = abrange.getEndColumn();
		// The top-left source cell alone decides alignment, indent, direction and fill for the
		// whole span. With an indent, extension attribute 16267 is also set to 1.
		rattr = copyRange.getCellAttr(minrow, mincol);
		if (rattr != null)
		{
			aattr = CellMerge
					.getRangeCellAttr(documentModel, csheet.getID(), minrow, mincol);
			copyCellAttr(documentModel, scdata, csheet, span, aattr, rattr);
			CellMerge.setCellAttrUndoable(documentModel, csheet.getID(), minrow, mincol, aattr);

			if (rattr.hasLeftIndent)
				CellMerge.setExtAttr(csheet, minrow, mincol, 16267,
						1);
		}

		// Borders are applied to every cell of the span at the same row and column in source and
		// target. aattr is fetched again per cell, so the top-left cell keeps what was stored
		// above.
		for (int r = minrow; r <= maxrow; r++)
			for (int c = mincol; c <= maxcol; c++)
			{
				aattr = CellMerge.getRangeCellAttr(documentModel, csheet.getID(), r, c);
				rattr = copyRange.getCellAttr(r, c);
				if (rattr != null)
					copyBorders(aattr, rattr);
				else
				{
					// A source cell with no attribute gets all six border types set to -2, each
					// marked present.
					aattr.tbType = -2;
					aattr.lbType = -2;
					aattr.rbType = -2;
					aattr.bbType = -2;
					aattr.rtbType = -2;
					aattr.ltbType = -2;
					aattr.hasTopB = true;
					aattr.hasLeftB = true;
					aattr.hasRightB = true;
					aattr.hasBottomB = true;
					aattr.hasRTopB = true;
					aattr.hasLTopB = true;
				}

				CellMerge.setCellAttrUndoable(documentModel, csheet.getID(), r, c, aattr);
			}
	}

	public static void copyRangeSheetAttr(DocumentModel documentModel, CopyRange copyRange,
			SheetData2 scdata, LibSet sclibSet, LibSet aclibSet, Sheet csheet, SheetView rowView)
	{
		int index;
		// Starts from csheet's stored attribute, or a new one when there is none. The source
		// attribute comes from the copied range's sheet attribute index in sclibSet.
		DCellAttr aattr = CellMerge.getAttrCopyAt(documentModel, csheet.getID());
		if (aattr == null) aattr = new DCellAttr();
		index = copyRange.getSheetAttrIndex();
		DCellAttr rattr = sclibSet.getDCellAttr(index);

		AuxSheet auxSheet = csheet.getAuxSheet();
		if (rattr != null)
		{
			copyCellAttr(documentModel, scdata, csheet, rowView, aattr, rattr);
			copyBorders(aattr, rattr);
			// This path scales the leftIndent field, not the spin value, and stores the result in
			// doors unit 203, 3. For example, leftIndent 1 gives 28.0 before rounding.
			float leftIndent = (float) (rattr.leftIndent * 28);
			auxSheet.setDoorsUnit(203, 3,
					(int) (CellMerge.roundToThousandth(leftIndent) * 1000));
		}
		else
		{
			// Without a source attribute the defaults are vertical index 1 and all six borders at
			// -2, each marked present.
			aattr.verAlign = 1;
			aattr.hasTopB = true;
			aattr.hasLeftB = true;
			aattr.hasRightB = true;
			aattr.hasBottomB = true;
			aattr.hasRTopB = true;
			aattr.hasLTopB = true;
			aattr.tbType = -2;
			aattr.lbType = -2;
			aattr.rbType = -2;
			aattr.bbType = -2;
			aattr.rtbType = -2;
			aattr.ltbType = -2;
		}

		// The default attribute is stored before the doors units are set and before
		// applyBorderAttrs copies the borders onto rowView.
		CellMerge.setDefaultAttr(documentModel, csheet, aattr);

		// Doors units 18 and 21 are set to -2 before applyBorderAttrs reads them, so the inner
		// line types (extraType, extraType2) become -2 on this path.
		auxSheet.setDoorsUnit(203, 18, -2);
		auxSheet.setDoorsUnit(203, 21, -2);
		applyBorderAttrs(rowView, auxSheet, aattr);
	}

	static void collectElementData(DocumentModel doc, ArrayList<DocElement> clist, ComposeElement c)
	{
		AuxSheet auxSheet = c.getSheet();
		int start = c.getStartParaRow(null);
		int end = c.getEndParaRow(null);
		for (int i = start; i < end; i++)
		{
			ParagraphElement pele = (ParagraphElement) DocDoorsKit.getData(auxSheet, i, 0);
			int tableid = AttrStyleHelper.findAttributeValue(pele.getOtherAttr(), 16048);
			SheetTable sc = (SheetTable) doc.getAuxSheet().getCellObject(
					89, tableid);
			// A paragraph holding a nested table is replaced by that table's cell data; the
			// paragraph itself is not added.
			if (sc != null)
			{
				collectCellData(sc, doc, clist);
			}
			else
			{
				clist.add(pele);
				int colcount = DocDoorsKit.getColCount(auxSheet, i);
				// Row data columns are 1..colcount, because column 0 is the paragraph itself. Null
				// entries are skipped.
				for (int col = 0; col < colcount; col++)
				{
					DocElement pe = (DocElement) DocDoorsKit.getData(auxSheet, i, col + 1);
					if (pe != null) clist.add(pe);
				}
			}
		}
	}

	static void releaseComposeTables(DocumentModel documentModel, WPClipItemInfo[][] infos,
			SheetTable sci, int i, int j, ComposeElement ce)
	{
		AuxSheet auxSheet = ce.getSheet();
		int start = ce.getStartParaRow(null);
		int end = ce.getEndParaRow(null);
		ArrayList<SheetView> list = new ArrayList<SheetView>();
		// Rows are scanned last to first and null paragraphs skipped, so nested tables are
		// released from the last paragraph's table first.
		for (int k = end - 1; k >= start; k--)
		{
			ParagraphElement pele = (ParagraphElement) DocDoorsKit.getData(auxSheet, k, 0);
			if (pele != null)
			{
				int tableID = AttrStyleHelper.findAttributeValue(pele.getOtherAttr(), 16048);
				SheetTable sc = (SheetTable) documentModel.getAuxSheet().getCellObject(
						89, tableID);
				if (sc != null) list.add(sc);
			}
		}

		int size = list.size();
		for (int k = 0; k < size; k++)
		{
			SheetView rg = list.get(k);
			CellMerge.replaceRowElements(rg, true);
		}
	}

	public static long[] getSelectionRanges(WpEditView glueEditView)
	{
		long[] selectInfo = glueEditView.getSelectionArray2();
		long[] t;
		// selectInfo[0] is the pair count and the pairs start at index 2. For example, {2, x, 10,
		// 20, 30, 40} gives {10, 20, 30, 40}.
		t = new long[(int) selectInfo[0] * 2];
		System.arraycopy(selectInfo, 2, t, 0, t.length);
		return t;
	}

	public static ArrayList<ArrayList> getCellGrid(ClipItem object)
	{
		ArrayList<ArrayList> cols = new ArrayList<ArrayList>();
		CopyRange copyRange = (CopyRange) object.getData();
		BasicRange brange = null;
		int mst = 0;
		int msc = 0;
		int minrow = 0;
		int mincol = 0;
		int maxrow = 0;
		int maxcol = 0;
		if (copyRange.isMulti())
		{
			// For a multi-range, only the sizes matter: the first range gives the top-left and the
			// last gives the bottom-right. Columns are capped at 63.
			BasicRange mrange[] = copyRange.getMultiRange();
			brange = mrange[0];
			minrow = brange.getStartRow();
			mincol = brange.getStartColumn();
			brange = mrange[mrange.length - 1];
			maxrow = brange.getEndRow();
			maxcol = brange.getEndColumn();
			msc = Math.min(63, maxcol - mincol + 1);
			mst = maxrow - minrow + 1;
		}
		else
		{
			mst = copyRange.getUsedRowsCount();
			msc = Math.min(63, copyRange.getUsedColumnsCount());

			// Ranges under 10 rows use all their rows. Larger ones use the used-row count but at
			// least 10, so 25 rows with 3 used gives 10. Columns follow the same rule after the
			// cap of 63.
			if (copyRange.getRowsCount() < 10)
				mst = copyRange.getRowsCount();
			else
				mst = Math.max(10, mst);
			if (copyRange.getColumnsCount() < 10)
				msc = copyRange.getColumnsCount();
			else
				msc = Math.max(10, msc);
		}

		Vector<BasicRange> mv = copyRange.getMerge();
		int mcount = mv != null ? mv.size() : 0;
		boolean src = false;

		int maxR = mst - 1, maxC = msc - 1;
		for (int r = 0; r <= maxR; r++)
		{
			ArrayList arrayList = new ArrayList();
			cols.add(arrayList);

			for (int c = 0; c <= maxC; c++)
			{
				// Unlike getSelectedColumnGroups, empty cells are still added. Only a merged cell
				// skips its width, and src tells the outer loop to skip the add below.
				if (copyRange.getCell(r, c) != null)
				{
					DCellAttr attr = copyRange.getCellAttr(r, c);
					if (attr != null && attr.isMerge)
					{
						for (int i = 0; i < mcount; i++)
						{
							BasicRange range = mv.get(i);
							if (range.contains(r, c))
							{
								arrayList.add(c);
								c += range.getEndColumn() - range.getStartColumn();
								src = true;
								break;
							}
						}

						if (src)
						{
							src = false;
							continue;
						}
					}
				}

				arrayList.add(c);
			}
		}

		return cols;
	}

	static void collectCheckedCellData(SheetTable sc, DocumentModel documentModel,
			ArrayList<DocElement> clist)
	{
		int rbegin = sc.getColumnCount();
		int rend = sc.getVisibleColumns();
		int cbegin = sc.getVisibleRows();
		int cend = sc.getMaxColumn();
		Sheet sheet = CellMerge.setLayoutMode(documentModel, sc.getSheetIndex());
		for (; rbegin <= rend; rbegin++)
		{
			for (int col = cbegin; col <= cend; col++)
			{
				Object ins = CellMerge.getCellComposeObject(sheet, rbegin, col);
				if (ins instanceof ComposeElement)
				{
					// Like collectCellData, except each cell goes through collectMatchingCellData,
					// which keeps only paragraphs that hold nested tables.
					collectMatchingCellData(documentModel, clist, (ComposeElement) ins);
				}
			}
		}
	}

	static void copyTextDirection(DCellAttr aattr, DCellAttr rattr)
	{
		int sb = rattr.getDegree();
		aattr.hasTextDirection = false;
		// Degree -90 gives direction 3 and 90 gives 2. An orient type overrides both with 1, and
		// any other case leaves hasTextDirection false.
		if (sb == -90)
		{
			aattr.hasTextDirection = true;
			aattr.textDirection = 3;
		}
		else if (sb == 90)
		{
			aattr.hasTextDirection = true;
			aattr.textDirection = 2;
		}

		if (rattr.getOrientType())
		{
			aattr.hasTextDirection = true;
			aattr.textDirection = 1;
		}
	}

	static void undoLastEdit(WpEditView glueEditView)
	{
		DocumentModel documentModel = glueEditView.getDocument();
		CompoundUndoManager undoManager = (CompoundUndoManager) documentModel.getUndoListener();

		UndoableEdit edit = undoManager.getActiveUndoEdit();
		// Only a CompoundEdit is rolled back. It is ended first so it is closed before undo, then
		// killed. The layout is restored at the current zoom and the app's undo state is
		// refreshed.
		if (edit != null && edit instanceof CompoundEdit)
		{
			CompoundEdit cum = (CompoundEdit) edit;
			cum.end();
			ParaIndentUtil.prepareUndo(glueEditView);
			cum.undo();
			cum.die();
			ParaIndentUtil.restoreLayout(glueEditView, ZoomController.getCurrentZoom(glueEditView),
					false);
			MainApp.getInstance().updateUndo(undoManager);
		}
	}

	static void collectMatchingCellData(DocumentModel doc, ArrayList<DocElement> clist, ComposeElement c)
	{
		AuxSheet auxSheet = c.getSheet();
		int start = c.getStartParaRow(null);
		int end = c.getEndParaRow(null);
		for (int i = start; i < end; i++)
		{
			ParagraphElement pele = (ParagraphElement) DocDoorsKit.getData(auxSheet, i, 0);
			// Only paragraphs that pass hasOtherAttr and resolve to a nested table are added,
			// followed by that table's matching data. Plain text paragraphs are not collected.
			if (CellMerge.hasOtherAttr(pele, doc))
			{
				int tableid = AttrStyleHelper.findAttributeValue(pele.getOtherAttr(), 16048);
				SheetTable sc = (SheetTable) doc.getAuxSheet().getCellObject(
						89, tableid);
				if (sc != null)
				{
					clist.add(pele);
					collectCheckedCellData(sc, doc, clist);
				}
			}
		}

	}

	static void copyBorders(DCellAttr aattr, DCellAttr rattr)
	{
		// Each of the six sides follows the same rule: type -1 becomes -2, any other type is
		// copied, and colour and width are copied unchanged. All six presence flags end up true.
		if (rattr.tbType == -1)
		{
			aattr.tbType = -2;
		}
		else
		{
			aattr.tbType = rattr.tbType;
		}
		aattr.tbColor = rattr.tbColor;
		aattr.tbWidth = rattr.tbWidth;

		if (rattr.lbType == -1)
		{
			aattr.lbType = -2;
		}
		else
		{
			aattr.lbType = rattr.lbType;
		}
		aattr.lbColor = rattr.lbColor;
		aattr.lbWidth = rattr.lbWidth;

		if (rattr.rbType == -1)
		{
			aattr.rbType = -2;
		}
		else
		{
			aattr.rbType = rattr.rbType;
		}
		aattr.rbColor = rattr.rbColor;
		aattr.rbWidth = rattr.rbWidth;

		if (rattr.bbType == -1)
		{
			aattr.bbType = -2;
		}
		else
		{
			aattr.bbType = rattr.bbType;
		}
		aattr.bbColor = rattr.bbColor;
		aattr.bbWidth = rattr.bbWidth;

		if (rattr.ltbType == -1)
		{
			aattr.ltbType = -2;
		}
		else
		{
			aattr.ltbType = rattr.ltbType;
		}
		aattr.ltbColor = rattr.ltbColor;
		aattr.ltbWidth = rattr.ltbWidth;

		if (rattr.rtbType == -1)
		{
			aattr.rtbType = -2;
		}
		else
		{
			aattr.rtbType = rattr.rtbType;
		}
		aattr.rtbColor = rattr.rtbColor;
		aattr.rtbWidth = rattr.rtbWidth;

		aattr.hasTopB = true;
		aattr.hasLeftB = true;
		aattr.hasRightB = true;
		aattr.hasBottomB = true;
		aattr.hasRTopB = true;
		aattr.hasLTopB = true;
	}
}
