/*
 * Records an insert or delete of rows, columns or cells across several sheets and keeps each
 * sheet's data tables and array formulas pointing at the right cells. The constructor reads every
 * table and array-formula range of each sheet, builds shifted copies with changeAddress, and
 * pushes the shifted copies into DataTable and ArrayFormula. redo repeats that push, and undo
 * pushes the original copies back. isEmptyAddress is shared state: changeAddress clears it, and
 * the getInsert...Lines methods set it when a range would leave the sheet or be deleted.
 */
package emo.ss.model.undo;

import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.ss.formula2.RefToken;
import emo.ss.model.ArrayFormula;
import emo.ss.model.ArrayFormulaData;
import emo.ss.model.DataTable;
import emo.ss.model.WorkBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MultiSupportEdit extends BaseEdit {
	private WorkBook ss;
	/**
	 * Sheets affected; slot i of each old and new array below belongs to sheetIds[i], and a null
	 * slot means that sheet has no tables or no array formulas.
	 */
	private int[] sheetIds;
	/**
	 * 0 for whole rows, 1 for whole columns, 2 for cells, where isRow then picks the direction;
	 * changeAddress and getInsertLines switch on it.
	 */
	private int insertType;
	private int countSheet;
	/**
	 * Set when an insert would push a range past row 65535 or column 255, or when a delete covers
	 * the whole range; changeAddress then writes -1 into the moving pair.
	 */
	private boolean isEmptyAddress;
	private boolean isCellOption;
	private boolean isInsert;
	private boolean isRow;
	/**
	 * Selected ranges being inserted or deleted; shift counts are summed over all of them.
	 */
	private Vector selectVector;

	private ArrayList[] oldTableArray;
	private ArrayList[] oldFormulaArray;

	private ArrayList[] newTableArray;
	private ArrayList[] newFormulaArray;

	/**
	 * Handed unchanged to DataTable.setTableMap and ArrayFormula.setTableMap on every apply; the
	 * shorter constructor passes 1.
	 */
	private int params;

	public MultiSupportEdit(WorkBook ss, int[] sheetIds, Vector<BasicRange> selectVector, boolean isCellOption,
			boolean isInsert, boolean isRow) {
		this(ss, sheetIds, selectVector, isCellOption, isInsert, isRow, 1);
	}

	public MultiSupportEdit(WorkBook ss, int[] sheetIds, Vector<BasicRange> selectVector, boolean isCellOption,
			boolean isInsert, boolean isRow, int param) {
		this.ss = ss;
		this.sheetIds = sheetIds;
		this.isCellOption = isCellOption;
		this.isInsert = isInsert;
		this.isRow = isRow;
		// Vector.clone is shallow: the vector is new, but its BasicRange elements are shared with
		// the caller.
		this.selectVector = (Vector) selectVector.clone();
		this.params = param;
		this.countSheet = this.sheetIds.length;

		oldTableArray = new ArrayList[countSheet];
		oldFormulaArray = new ArrayList[countSheet];
		newTableArray = new ArrayList[countSheet];
		newFormulaArray = new ArrayList[countSheet];

		if (isCellOption) {
			insertType = 2;
		} else if (isRow) {
			insertType = 0;
		} else {
			insertType = 1;
		}

		// The old and new lists must exist before the formulas and maps are rewritten from them.
		// Construction already applies the shifted state, making the same calls as redo.
		adaptTableAddress();
		changeTableFormula(newTableArray, newTableArray);
		setTableMap(newTableArray, newFormulaArray, param);
	}

	/**
	 * 调整表格、数组地址信息
	 */
	private void adaptTableAddress() {
		String bookName = ss.getBookName();
		// Sheets are walked from last to first; each index fills the same slot of all four arrays.
		for (int i = countSheet - 1; i >= 0; i--) {
			int sheetId = sheetIds[i];

			// 对表格范围地址进行调整
			int[] rows = (int[]) ss.getDoorsUnit(sheetId, 210, 14);
			// No table rows on this sheet: both slots stay null, so later passes skip it.
			if (rows == null) {
				oldTableArray[i] = null;
				newTableArray[i] = null;
			} else {
				ArrayList tokenArr = new ArrayList(3);

				for (int j = 0; j < rows.length; j++) {
					// Each table row holds nine ints, copied in order: tag, the table's first/last
					// row and column, then the start/end row and start/end column of its
					// reference.
					int[] base = (int[]) ss.getDoorsRowObject(sheetId, rows[j])[0];

					RefToken refToken = new RefToken();
					refToken.bookName = bookName;
					refToken.sheetId = sheetId;
					refToken.tag = base[0];
					refToken.firstRow = base[1];
					refToken.firstCol = base[2];
					refToken.lastRow = base[3];
					refToken.lastCol = base[4];
					refToken.startRow = base[5];
					refToken.endRow = base[6];
					refToken.startCol = base[7];
					refToken.endCol = base[8];

					tokenArr.add(refToken);
				}

				oldTableArray[i] = tokenArr;
				// changeTableAddress sets fields only on clones, so the untouched tokens stay in
				// oldTableArray.
				newTableArray[i] = changeTableAddress((ArrayList<RefToken>) tokenArr);
			}

			// 对数组地址信息进行调整
			Object[] ranges = ss.getDoorsRowObject(sheetId, 213);
			if (ranges == null || ranges.length == 0) {
				oldFormulaArray[i] = null;
				newFormulaArray[i] = null;
			} else {
				ArrayList list = new ArrayList(3);
				// The loop runs to getRowDataLength rather than ranges.length, so it relies on
				// that length not exceeding the array; null entries are skipped.
				int len = ss.getDoorsSheet(sheetId).getRowDataLength(213);
				// 拷贝到列表中
				for (int j = 0; j < len; j++) {
					BasicRange info = (BasicRange) ranges[j];
					if (info != null) {
						ArrayFormulaData afd = new ArrayFormulaData();
						afd.setBookName(bookName);
						afd.setSheetID(sheetId);
						afd.setStartRow(info.getStartRow());
						afd.setStartColumn(info.getStartColumn());
						afd.setEndRow(info.getEndRow());
						afd.setEndColumn(info.getEndColumn());
						list.add(afd);
					}
				}

				oldFormulaArray[i] = list;
				newFormulaArray[i] = changeArrayAddress((ArrayList<ArrayFormulaData>) list);
			}
		}
	}

	/**
	 * 调整地址信息。
	 */
	private void changeAddress(BasicRange range) {
		// Shifts range in place by the count from getInsertLines, which is negative on delete, or
		// sets the moving pair to -1 when the range is flagged empty.
		int startRow = range.getStartRow();
		int startColumn = range.getStartColumn();
		int endRow = range.getEndRow();
		int endColumn = range.getEndColumn();

		// A negative start means an earlier pass already marked the range, so it is left as is.
		if (startRow < 0 || startColumn < 0) {
			// 说明为反量
			return;
		}

		// Cleared for each range so a flag from an earlier range does not carry over.
		isEmptyAddress = false;
		switch (insertType) {
		case 0: {
			// A range spanning rows 0 to 65535 covers every row and is never shifted by a row
			// insert or delete.
			if (startRow == 0 && endRow == 65535) {
				// “插入完全活动表格”操作中，行是全选的
				return;
			}

			// Example: inserting rows 4-5 with a table at rows 10-12 gives 2, so the table moves
			// to rows 12-14.
			int rows = getInsertLines(range, true);
			if (isEmptyAddress) {
				range.setStartRow(-1);
				range.setEndRow(-1);
			} else {
				range.setStartRow(startRow + rows);
				range.setEndRow(endRow + rows);
			}
			break;
		}
		case 1: {
			if (startColumn == 0 && endColumn == 255) {
				// “插入完全活动表格”操作中，列是全选的
				return;
			}

			int columns = getInsertLines(range, true);
			if (isEmptyAddress) {
				range.setStartColumn(-1);
				range.setEndColumn(-1);
			} else {
				range.setStartColumn(startColumn + columns);
				range.setEndColumn(endColumn + columns);
			}
			break;
		}
		case 2: {
			// Here the empty check runs before the full-span check, so even a full-span range can
			// be marked -1.
			int rowOrCells = getInsertLines(range, true);
			if (isEmptyAddress) {
				range.setStartRow(-1);
				range.setEndRow(-1);
			} else if (isRow) {
				if (startRow == 0 && endRow == 65535) {
					// “插入完全活动表格”操作中，行是全选的
					return;
				}
				range.setStartRow(startRow + rowOrCells);
				range.setEndRow(endRow + rowOrCells);
			} else {
				if (startColumn == 0 && endColumn == 255) {
					// “插入完全活动表格”操作中，列是全选的
					return;
				}
				range.setStartColumn(startColumn + rowOrCells);
				range.setEndColumn(endColumn + rowOrCells);
			}
			break;
		}
		}
	}

	/**
	 * 调整数组地址信息
	 */
	private ArrayList<ArrayFormulaData> changeArrayAddress(ArrayList<ArrayFormulaData> list) {
		// Each entry is cloned, and only the clone's range is shifted before it is added to the
		// returned list.
		int size = list.size();
		ArrayList<ArrayFormulaData> newList = new ArrayList(size);

		for (int i = 0; i < size; i++) {
			ArrayFormulaData af = (ArrayFormulaData) list.get(i).clone();
			int startRow = af.getStartRow();
			int startColumn = af.getStartColumn();
			int endRow = af.getEndRow();
			int endColumn = af.getEndColumn();

			BasicRange range = new BasicRange(startRow, startColumn, endRow, endColumn);
			changeAddress(range);

			af.setStartRow(range.getStartRow());
			af.setStartColumn(range.getStartColumn());
			af.setEndRow(range.getEndRow());
			af.setEndColumn(range.getEndColumn());

			newList.add(af);
		}

		return newList;
	}

	/**
	 * 调整表格地址信息
	 */
	private ArrayList<RefToken> changeTableAddress(ArrayList<RefToken> list) {
		int size = list.size();
		ArrayList<RefToken> newList = new ArrayList(size);

		for (int i = 0; i < size; i++) {
			RefToken refToken = (RefToken) list.get(i).clone();
			int tag = refToken.tag;

			// 调整表达式引用行部分的地址
			int startRow = refToken.startRow;
			int endRow = refToken.endRow;
			// The reference's start row goes into the row slots and its end row into the column
			// slots. A row shift therefore moves startRow and a column shift moves endRow. The
			// pair is read back from getStartRow and getStartColumn.
			BasicRange rowRange = new BasicRange(startRow, endRow, startRow, endRow);
			changeAddress(rowRange);
			// 获取动态计算后的引用行部分的起始行，结束行
			startRow = rowRange.getStartRow();
			endRow = rowRange.getStartColumn();
			refToken.startRow = startRow;
			refToken.endRow = endRow;

			if (tag == 2) {
				// 表达式引用为二维单元格
				startRow = refToken.startCol;
				endRow = refToken.endCol;
				// The column pair is packed the same way: startCol in the row slots, endCol in the
				// column slots.
				rowRange = new BasicRange(startRow, endRow, startRow, endRow);
				changeAddress(rowRange);
				// 获取动态计算后的引用列部分的起始列，结束列
				startRow = rowRange.getStartRow();
				endRow = rowRange.getStartColumn();
				refToken.startCol = startRow;
				refToken.endCol = endRow;
			}

			int firstRow = refToken.firstRow;
			int firstCol = refToken.firstCol;
			int lastRow = refToken.lastRow;
			int lastCol = refToken.lastCol;

			// The table's own cell block is shifted as an ordinary range.
			BasicRange range = new BasicRange(firstRow, firstCol, lastRow, lastCol);
			changeAddress(range);
			refToken.firstRow = range.getStartRow();
			refToken.firstCol = range.getStartColumn();
			refToken.lastRow = range.getEndRow();
			refToken.lastCol = range.getEndColumn();

			newList.add(refToken);
		}

		return newList;
	}

	private void changeTableFormula(ArrayList[] oldTableArray, ArrayList[] newTableArray) {
		// Rewrites each table's formula at the cell block taken from the first list, with text
		// built from the second list's tag and reference bounds. The constructor and redo pass the
		// new list twice, while undo writes the old text at the new location.
		String bookName = ss.getBookName();
		for (int i = countSheet - 1; i >= 0; i--) {
			int sheetId = sheetIds[i];

			ArrayList<RefToken> oldList = oldTableArray[i];
			if (oldList == null) {
				// 工作表中不存在“表”信息
				continue;
			}
			// 调整工作表中第sheetId表中表格公式
			ArrayList<RefToken> newList = newTableArray[i];
			// Both lists come from one source list through changeTableAddress, so they have the
			// same size and order.
			int len = oldList.size();

			for (int j = len - 1; j >= 0; j--) {
				RefToken newToken = (RefToken) newList.get(j);
				String nFormula = DataTable.getTableString(newToken.tag, newToken.startRow, newToken.endRow,
						newToken.startCol, newToken.endCol);
				RefToken oldToken = (RefToken) oldList.get(j);

				DataTable.changeTableFormula(bookName, sheetId, oldToken.firstRow, oldToken.firstCol, oldToken.lastRow,
						oldToken.lastCol, nFormula);
			}
		}
	}

	/**
	 * 获取指定位置插入“区域”所添加的列数。
	 * 
	 * @param range
	 *            表格所在区域。
	 * @param start
	 *            是否为从起始列算起，否则从结束列算起。
	 */
	private int getInsertCellColumnLines(BasicRange range, boolean start) {
		// Same rules as getInsertColumnLines, except a selection counts only when the table's rows
		// lie within the selection's rows.
		int nColumn = 0;
		int curColumn = start ? range.getStartColumn() : range.getEndColumn();

		int size = selectVector.size();
		if (isInsert) {
			// 插入处于选择区域之后，将会把右侧单元格向右移动
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curColumn >= range2.getStartColumn() && range.getStartRow() >= range2.getStartRow()
						&& range.getEndRow() <= range2.getEndRow()) {
					nColumn += (range2.getEndColumn() - range2.getStartColumn() + 1);
				}
			}

			// On insert, a shift past column 255 flags the table as empty.
			if (curColumn + nColumn > 255) {
				isEmptyAddress = true;
			}

		} else if (start) {
			// 插入起始位置发生在选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curColumn >= range2.getStartColumn() && range.getStartRow() >= range2.getStartRow()
						&& range.getEndRow() <= range2.getEndRow()) {
					if (range.getEndColumn() > range2.getEndColumn()) {
						if (curColumn > range2.getEndColumn()) {
							nColumn += (range2.getEndColumn() - range2.getStartColumn() + 1);
						} else {
							nColumn += curColumn - range2.getStartColumn();
						}
					} else {
						isEmptyAddress = true;
					}
				}
			}
		} else {
			// 插入结束位置发生在选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curColumn >= range2.getStartColumn() && range.getStartRow() >= range2.getStartRow()
						&& range.getEndRow() <= range2.getEndRow()) {
					if (curColumn > range2.getEndColumn()) {
						nColumn += (range2.getEndColumn() - range2.getStartColumn() + 1);
					} else {
						nColumn += curColumn - range2.getStartColumn() + 1;
					}
				}
			}
		}

		return nColumn;
	}

	/**
	 * 获取指定位置插入“区域”所添加的行数。
	 */
	private int getInsertCellRowLines(BasicRange range, boolean start) {
		// Same rules as getInsertRowLines, except a selection counts only when the table's columns
		// lie within the selection's columns.
		int nRow = 0;
		int curRow = start ? range.getStartRow() : range.getEndRow();

		int size = selectVector.size();
		if (isInsert) {
			// 插入处于选择区域之后，将会把底部单元格向下移动
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curRow >= range2.getStartRow() && range.getStartColumn() >= range2.getStartColumn()
						&& range.getEndColumn() <= range2.getEndColumn()) {
					nRow += (range2.getEndRow() - range2.getStartRow() + 1);
				}
			}

			if (curRow + nRow > 65535) {
				isEmptyAddress = true;
			}

		} else if (start) {
			// 插入起始位置发生在选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curRow >= range2.getStartRow() && range.getStartColumn() >= range2.getStartColumn()
						&& range.getEndColumn() <= range2.getEndColumn()) {
					if (range.getEndRow() > range2.getEndRow()) {
						if (curRow > range2.getEndRow()) {
							nRow += (range2.getEndRow() - range2.getStartRow() + 1);
						} else {
							nRow += curRow - range2.getStartRow();
						}
					} else {
						isEmptyAddress = true;
					}
				}
			}
		} else {
			// 插入结束位置发生该选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curRow >= range2.getStartRow() && range.getStartColumn() >= range2.getStartColumn()
						&& range.getEndColumn() <= range2.getEndColumn()) {
					if (curRow > range2.getEndRow()) {
						nRow += (range2.getEndRow() - range2.getStartRow() + 1);
					} else {
						nRow += curRow - range2.getStartRow() + 1;
					}
				}
			}
		}
		return nRow;
	}

	/**
	 * 获取插入“列”时所需要的列数。
	 * 
	 * @param range
	 *            表格所在区域。
	 * @param start
	 *            在确定位置是否在选择区域中为传入的区域，是否在区域中是否根据起始列为基准，否则根据结束列为基准。
	 */
	private int getInsertColumnLines(BasicRange range, boolean start) {
		// Same rules as getInsertRowLines, applied to columns with a last column of 255.
		int nColumn = 0;
		int curColumn = start ? range.getStartColumn() : range.getEndColumn();

		int size = selectVector.size();
		if (isInsert) {
			// 插入处于选择区域之后，将会把右侧单元格向右移动
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curColumn >= range2.getStartColumn()) {
					nColumn += (range2.getEndColumn() - range2.getStartColumn() + 1);
				}
			}

			if (curColumn + nColumn > 255) {
				isEmptyAddress = true;
			}

		} else if (start) {
			// 插入起始位置发生在选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);
				if (curColumn >= range2.getStartColumn()) {
					if (range.getEndColumn() > range2.getEndColumn()) {
						if (curColumn > range2.getEndColumn()) {
							nColumn += (range2.getEndColumn() - range2.getStartColumn() + 1);
						} else {
							nColumn += curColumn - range2.getStartColumn();
						}
					} else {
						isEmptyAddress = true;
					}
				}
			}
		} else {
			// 插入结束位置发生在选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);
				if (curColumn >= range2.getStartColumn()) {
					if (curColumn > range2.getEndColumn()) {
						nColumn += (range2.getEndColumn() - range2.getStartColumn() + 1);
					} else {
						nColumn += curColumn - range2.getStartColumn() + 1;
					}
				}
			}
		}

		return nColumn;
	}

	/**
	 * 获取插入时所需要的行（或者列）数，删除时为负数。
	 * 
	 * @param range
	 *            表格所在区域。
	 * @param start
	 *            是否为操作选择区域的起始位置。
	 */
	private int getInsertLines(BasicRange range, boolean start) {
		int nLine = 0;
		switch (insertType) {
		case 0:
			nLine = getInsertRowLines(range, start);
			break;
		case 1:
			nLine = getInsertColumnLines(range, start);
			break;
		case 2:
			if (isRow) {
				nLine = getInsertCellRowLines(range, start);
			} else {
				nLine = getInsertCellColumnLines(range, start);
			}
			break;
		}

		// The count is negated on delete, so changeAddress can simply add it in both cases.
		return isInsert ? nLine : -nLine;
	}

	/**
	 * 获取插入新“行”时所需要插入的行数。
	 * 
	 * @param range
	 *            表格所在区域。
	 * @param start
	 *            是否为根据起始行来计算行数，否则根据结束行来计算行数。
	 */
	private int getInsertRowLines(BasicRange range, boolean start) {
		int nRow = 0;
		int curRow = start ? range.getStartRow() : range.getEndRow();

		int size = selectVector.size();
		// On insert, every selection starting at or before the current row adds its full height.
		if (isInsert) {
			// 插入处于选择区域之后，将会把底部单元格向下移动
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);

				if (curRow >= range2.getStartRow()) {
					nRow += (range2.getEndRow() - range2.getStartRow() + 1);
				}
			}

			// A shift past row 65535 flags the table as empty.
			if (curRow + nRow > 65535) {
				isEmptyAddress = true;
			}

		} else if (start) {
			// 插入起始位置发生在选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);
				if (curRow >= range2.getStartRow()) {
					// On delete, a table ending below the selection shrinks by the deleted rows
					// before its start, or by all of them if it starts below the selection. A
					// table ending inside the selection is flagged empty. Example: deleting rows
					// 3-5 with a table at rows 10-12 adds 3, so getInsertLines returns -3 and the
					// table moves to rows 7-9.
					if (range.getEndRow() > range2.getEndRow()) {
						if (curRow > range2.getEndRow()) {
							nRow += (range2.getEndRow() - range2.getStartRow() + 1);
						} else {
							nRow += curRow - range2.getStartRow();
						}
					} else {
						isEmptyAddress = true;
					}
				}
			}
		} else {
			// 插入结束位置发生该选择区域
			for (int k = 0; k < size; k++) {
				BasicRange range2 = (BasicRange) selectVector.elementAt(k);
				if (curRow >= range2.getStartRow()) {
					if (curRow > range2.getEndRow()) {
						nRow += (range2.getEndRow() - range2.getStartRow() + 1);
					} else {
						nRow += curRow - range2.getStartRow() + 1;
					}
				}
			}
		}

		return nRow;
	}

	/**
	 * 将列表转为 HashMap。
	 */
	private static HashMap listToHashMap(ArrayList list, boolean isToken) {
		int len = list.size();
		// Keys come from DataTable.getKey for tokens and ArrayFormula.getKey for array data. The
		// loop runs backwards, so when two entries share a key the one nearer the front of the
		// list is kept.
		HashMap map = new HashMap(len);

		for (int i = len - 1; i >= 0; i--) {
			Object obj = list.get(i);
			String key = null;

			if (isToken) {
				RefToken token = (RefToken) obj;
				key = DataTable.getKey(token.bookName, token.sheetId, token.firstRow, token.firstCol);
			} else {
				ArrayFormulaData af = (ArrayFormulaData) obj;
				key = ArrayFormula.getKey(af.getSheetID(), af.getStartRow(), af.getStartColumn());
			}
			map.put(key, obj);
		}

		return map;
	}

	/**
	 * 恢复旧的或设置新的“表”、“数组”信息。
	 */
	private void setArray(boolean useOld) {
		// useOld restores the ranges captured before the edit; otherwise the shifted ones are
		// applied again.
		if (useOld) {
			changeTableFormula(newTableArray, oldTableArray);
			setTableMap(oldTableArray, oldFormulaArray, params);
		} else {
			changeTableFormula(newTableArray, newTableArray);
			setTableMap(newTableArray, newFormulaArray, params);
		}

	}

	/**
	 * 设置“表”、“数组”信息
	 */
	private void setTableMap(ArrayList[] tableArr, ArrayList[] formulaArr, int param) {
		String bookName = ss.getBookName();
		// Only sheets with a non-null list are passed on, for tables and arrays separately.
		for (int i = countSheet - 1; i >= 0; i--) {
			int sheetId = sheetIds[i];

			ArrayList list = tableArr[i];
			if (list != null) {
				// 获取map
				HashMap tokenTable = listToHashMap(list, true);

				// 将表格信息放入到 DataTable 中
				DataTable.setTableMap(bookName, sheetId, tokenTable, param);
			}

			// 数组操作部分
			list = formulaArr[i];
			if (list != null) {
				HashMap arrayTable = listToHashMap(list, false);
				// 将数组信息放入到 ArrayFormula 中
				ArrayFormula.setTableMap(bookName, sheetId, arrayTable, param);
			}
		}
	}

	@Override
	public boolean redo() {
		// The result of super.redo() is not checked, and true is always returned; undo behaves the
		// same way.
		super.redo();
		setArray(false);
		return true;
	}

	@Override
	public boolean undo() {
		super.undo();
		// Undo first writes the old formula text at the shifted locations, then restores the old
		// table and array maps.
		setArray(true);
		return true;
	}

}
