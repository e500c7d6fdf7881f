/*
 * Shifts cell references after rows, columns or blocks of cells are inserted into or deleted from
 * the selected sheets, and records what it changed so the operation can be undone. adjustFormula
 * walks the formula cells of the active book and of the books returned by
 * CrossList.getAllFatherBook. It passes each formula that refers into the selection to
 * FormulaRefAdjuster together with this object. The public isChangeAddress and isChangeName
 * methods read one decoded reference through FormulaRef's static getters and rewrite the given
 * stack. They depend on insertType, isInsertOption and isRowOption being set first, and they
 * report a reference that no longer exists through isEmptyAddress.
 */
package emo.ss.model;

import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.formula.FormulaRef;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.RefToken;
import emo.ss.model.data.ConditionalFormatDataModel;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.undo.NamedRangeEdit;
import emo.ss.model.undo.ProtectedRangeEdit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * One instance serves one insert or delete. Its FormulaAdjustingEdit objects keep calling back
 * into it on undo and redo, so that instance's fields must still describe the same selection and
 * insertType when those calls happen.
 */
public final class FormulaAdjusting {
	private WorkBook activeBook;
	/**
	 * isTableSheet is taken from the first selected sheet; when it is set, every walk is limited
	 * to table sheets that are selected. isEmptyAddress is an output flag: each address
	 * computation clears or sets it, and callers read it straight afterwards. isFT limits
	 * adjustFormula to the first selected sheet.
	 */
	private boolean isTableSheet, isEmptyAddress, isFT;
	/**
	 * IDs of the selected sheets; a reference is adjusted only when its sheet, or every sheet in
	 * its span, appears here.
	 */
	private int[] selectSheetID;
	/**
	 * A private copy of the caller's ranges, so changes the caller makes to its own vector
	 * afterwards do not alter the shift.
	 */
	private Vector<BasicRange> selectVector;
	// ------------Undo-----------
	boolean isInsertUndo, isDeleteUndo;
	/**
	 * One of ROW, COLUMN or CELL. The package-private isInsertUndo and isDeleteUndo flags declared
	 * above are switched by FormulaAdjustingEdit and send isChangeAddress to changeUndoAddress
	 * instead of the normal shift.
	 */
	int insertType;
	/**
	 * isRowOption picks the axis that cell inserts and deletes shift along; isInsertOption tells
	 * insert from delete for every line-count helper.
	 */
	private boolean isRowOption, isInsertOption;
	/**
	 * Rebuilt at the start of each adjustFormula. They collect pre-change copies of formulas whose
	 * references were shifted (range set) or invalidated (error set).
	 */
	private HashSet<FormulaCellObject> rangeFormulaSet, errorFormulaSet;
	/**
	 * Array snapshots of the two sets, taken by saveErrorRangeFormula at the end of adjustFormula,
	 * for the FormulaAdjustingEdit built right after.
	 */
	private FormulaCellObject[] rangeFormulaArray, errorFormulaArray;

	/**
	 * selectedSheets must hold at least one sheet, because the table-sheet flag is read from
	 * element 0. The undo flags start false, so the first walk records undo data.
	 */
	FormulaAdjusting(WorkBook activeBook, Sheet[] selectedSheets, Vector<BasicRange> selectedRanges) {

		this.activeBook = activeBook;
		isInsertUndo = isDeleteUndo = isEmptyAddress = false;
		isTableSheet = selectedSheets[0].isEmbedSheet();
		selectVector = new Vector<BasicRange>();
		selectVector.addAll(selectedRanges);

		selectSheetID = new int[selectedSheets.length];
		for (int i = 0; i < selectedSheets.length; i++)
			selectSheetID[i] = selectedSheets[i].getID();
	}

	private void adaptFormula(WorkBook fatherBook, Sheet fatherSheet, int row, int col, Formula formula,
			WorkBook sonBook) {
		// The copy is taken before adjustFormulaForMove edits the formula in place, so undo can
		// put back the exact old stack.
		Formula oldFormula = copyFormula(formula);
		int sheetID = fatherSheet.getID();
		// 返回值按位标记公式地址的变化
		int ret = FormulaRefAdjuster.adjustFormulaForMove(fatherBook, sonBook, sheetID, formula, this);
		// Per the comment above, adjustFormulaForMove returns bit flags for the address change.
		// The recalculated flag is set from the sheet after the stack has been rewritten.
		formula.setRecalculated(fatherSheet.isCalculated());
		// 填充链表
		if (isInsertOption && insertType != 2)
			FormulaRefAdjuster.fillLinkRange(formula, activeBook);

		// 记录撤消数据
		if (!(isInsertUndo || isDeleteUndo)) {
			// Undo data is recorded only outside undo mode. Bit 2 wins over bit 1, so a formula
			// with both bits set goes only into the error set, and a return value of 0 records
			// nothing.
			if ((ret & 2) != 0)
				saveErrorFormula(fatherBook.getBookName(), sheetID, row, col, oldFormula);
			else if ((ret & 1) != 0)
				saveRangeFormula(fatherBook.getBookName(), sheetID, row, col, oldFormula);
		}
	}

	private void adjust(WorkBook fatherBook, Sheet fatherSheet, Vector<Object> vector, String sonBookName,
			boolean isInSelected) {

		// For table sheets, a sheet outside the selection is skipped entirely. For other sheets,
		// ret only controls whether cells inside the selected ranges are skipped.
		boolean ret = isSelectedSheet(fatherSheet);
		if (isTableSheet && !ret)
			return;
		// The cell scan is bounded by getMaxRow, and each row is bounded by its own getRowEnd. A
		// row whose end is 0 is passed over.
		int maxCol = 0, maxRow = fatherSheet.getMaxRow();
		if (maxRow > 0) {
			for (int mmRow = 0; mmRow < maxRow; mmRow++) {
				maxCol = fatherSheet.getRowEnd(mmRow);

				if (maxCol > 0) {
					for (int mmCol = 0; mmCol < maxCol; mmCol++) {
						Object obj = fatherSheet.getCellValue(mmRow, mmCol);
						if (obj instanceof Formula) {
							Formula formula = (Formula) obj;

							int type = formula.getFormulaType();
							// Only formula types 0 and 2 are adjusted; other formula types are
							// left untouched.
							if (type == 0 || type == 2) {

								// ---判断父亲公式是不是使用的列插入或删除生成的
								if (isInSelected && ret && inSelectedRange(mmRow, mmCol))
									continue;
								// 从其中找出父亲关联
								CrossList.getAllSons(fatherBook, fatherSheet, mmRow, mmCol, formula, vector);
								// vector is filled by getAllSons. The first entry that refers into
								// the selection adapts the whole formula and breaks out of the
								// loop, so each formula is adjusted at most once however many of
								// its references match.
								for (int k = vector.size() - 1; k >= 0; k--) {
									Object o = vector.get(k);
									if (o instanceof RefToken && isSonInSelected1((RefToken) o, sonBookName)) {
										adaptFormula(fatherBook, fatherSheet, mmRow, mmCol, formula, activeBook);
										break;
									} else if (isSonInSelected((RefToken) o, sonBookName)) {
										adaptFormula(fatherBook, fatherSheet, mmRow, mmCol, formula, activeBook);
										break;
									}
								}
								// The same vector is reused for every formula, so it is cleared
								// here before the next cell is scanned.
								vector.clear();
							} // if(type...)
						} // if(obj...)
					}
				}
			} // 遍历表
		} // 遍历表
	}

	// 条件格式
	private void adjustConditionFormat() {

		Vector<Sheet> v;
		// Table sheets come from their own vector. For ordinary books every sheet is scanned, and
		// the adjuster decides reference by reference whether the selected sheets are involved.
		if (isTableSheet)
			v = activeBook.getTableSheetVector();
		else
			v = activeBook.getSheetVector();

		int sheetCount = v.size();
		for (int i = 0; i < sheetCount; i++) {
			Sheet sheet = v.get(i);
			int sheetID = sheet.getID();
			// Only table-sheet mode filters by sheet here; ordinary sheets are all visited.
			if (isTableSheet && !isSelectedSheet(sheetID))
				continue;

			Vector<ConditionalFormatRange> v1 = sheet.getConditionalFormatVector();
			if (v1 == null || v1.size() <= 0)
				continue;

			ConditionalFormatRange cfr;
			int size = v1.size();
			for (int j = 0; j < size; j++) {
				cfr = v1.get(j);

				ConditionalFormatDataModel[] model = cfr.getConditionalFormat().getModel();
				if (model == null)
					continue;

				int mLen = model.length;
				for (int k = 0; k < mLen; k++) {
					// Either bound of a conditional format may be a Formula; each one is adjusted
					// in place, using this sheet's ID as its home sheet, and then stored back into
					// the model.
					Object o = model[k].getFirstValue();
					if (o instanceof Formula) {
						FormulaRefAdjuster.adjustFormulaAddresses(activeBook, activeBook, sheetID, (Formula) o, this);
						model[k].setFirstValue(o);
					}
					o = model[k].getSecondValue();
					if (o instanceof Formula) {
						FormulaRefAdjuster.adjustFormulaAddresses(activeBook, activeBook, sheetID, (Formula) o, this);
						model[k].setSecondValue(o);
					}
					// setDoors is called for every model entry, including entries whose values
					// were not formulas.
					model[k].setDoors(sheet.getAuxSheet());
				}
			}
		}
	}

	/**
	 * Static entry point for a one-sheet move. isCopy picks the cell-block walk; otherwise a
	 * whole-line walk runs. isLeft becomes the row or line flag. The selected sheets are
	 * recalculated at once, and that recalculation is not added to the returned edit.
	 */
	public static UndoableEdit adjustFTFormula(WorkBook workBook, Sheet sheet, int row, int col, int selRow, int selCol,
			boolean isCopy, boolean isInsert, boolean isLeft) {
		Vector<BasicRange> v = new Vector<BasicRange>();
		v.add(new BasicRange(row, col, selRow, selCol));
		CompoundEdit all = new CompoundEdit();
		FormulaAdjusting fa = new FormulaAdjusting(workBook, new Sheet[] { sheet }, v);
		fa.isFT = true;
		// The edit returned by either walk holds the saved formula copies, so undoing the returned
		// CompoundEdit restores them.
		all.addEdit(isCopy ? fa.adjustCellRangeFormula(isInsert, isLeft) : fa.adjustLineRangeFormula(isInsert, isLeft));
		fa.recalculate(workBook);
		all.end();
		return all;
	}

	// 名称
	private void adjustName(Vector<Name> v, WorkBook book) {
		Name name;
		int count = v.size();
		for (int k = 0; k < count; k++) {
			name = v.get(k);
			// 名称里面的数据只记录是表或都是工作簿
			if (name.isSimpleAddress(book.getSheet()))
				if (isSelectedSheet(name.getRangeSheetID(book)))
				{
					// Only a name whose stack is a byte array and whose range sheet is selected
					// gets a rewritten stack; other stack forms are left as they are.
					Object obj = name.getStack();
					if (obj instanceof byte[])
						name.setStack(FormulaRefAdjuster.adjustNameStack(book, (byte[]) obj, this));
				}
		}
	}

	private void adjustProtectName(WorkBook book) {

		// Walks every sheet of the book, including sheets that are not selected. isSelectedSheet
		// on each name's range sheet decides which stacks change.
		Vector<Sheet> v = book.getSheetVector();
		int size = v.size();
		for (int i = 0; i < size; i++) {
			Sheet sheet = v.get(i);
			Name[] nn = sheet.getEditRange();
			if (nn != null) {
				int len = nn.length;
				for (int j = 0; j < len; j++) {

					// 名称里面的数据只记录是表或都是工作簿
					if (nn[j].isSimpleAddress(book.getSheet()))
						if (isSelectedSheet(nn[j].getRangeSheetID(book)))
						{
							Object obj = nn[j].getStack();
							if (obj instanceof byte[])
								nn[j].setStack(FormulaRefAdjuster.adjustNameStack(book, (byte[]) obj, this));
						}
				}
				// The adjusted array is stored back on the sheet even when none of its entries
				// changed.
				sheet.setEditRange(nn);
			}
		}
	}

	// 双变量模拟预算表分析
	private UndoableEdit adjustSolverFormula() {

		// In table-sheet mode this returns null, and adjustAnotherRange adds that null to its
		// compound edit.
		if (isTableSheet)
			return null;

		Object ret = null;
		CompoundEdit all = new CompoundEdit();

		Vector<Sheet> sheetVector = activeBook.getSheetVector();
		int sheetCount = sheetVector.size();
		for (int i = 0; i < sheetCount; i++) {
			Sheet sheetTemp = sheetVector.get(i);
			if (!isSelectedSheet(sheetTemp.getID()))
				continue;

			// Only an int[] found at this key is used. Its element 0 is the row index passed to
			// getDoorsRowObject, and the Formula objects in that row have their stacks rewritten.
			ret = sheetTemp.getDoorsObject(210, 5);
			if (ret instanceof int[]) {
				int[] dataAddr = (int[]) ret;
				Object[] o1 = sheetTemp.getDoorsRowObject(dataAddr[0]);
				if (o1 != null) {
					Formula formula;
					byte[] stackValue, newStackValue;
					Vector oldStackValueVector = new Vector();
					for (int k = 0; k < o1.length; k++) {
						if (!(o1[k] instanceof Formula)) {
							continue;
						}
						formula = (Formula) o1[k];
						stackValue = formula.getStack();
						// The stack is cloned before adjustNameStack runs, so each entry in
						// oldStackValueVector keeps the value it had before the rewrite.
						oldStackValueVector.add(stackValue.clone());// 记录原始值
						newStackValue = FormulaRefAdjuster.adjustNameStack(activeBook, stackValue, this);
						formula.setStack(newStackValue);
					}
				}
			}
		}
		all.end();
		return all;
	}

	// 数据有效性
	private void adjustValidationFormat() {

		Vector<Sheet> v;
		if (isTableSheet)
			v = activeBook.getTableSheetVector();
		else
			v = activeBook.getSheetVector();

		int size = v.size();
		for (int j = 0; j < size; j++) {
			Sheet sheet = v.get(j);
			int sheetID = sheet.getID();
			if (isTableSheet && !isSelectedSheet(sheetID))
				continue;

			Vector<ValidationRange> v1 = sheet.getValidationVector();
			if (v1 == null || v1.size() <= 0)
				continue;

			ValidationRange preRange;
			ValidationData preData;
			int count = v1.size();
			for (int i = 0; i < count; i++) {
				preRange = v1.get(i);
				preData = preRange.getValidationData();

				Object formula = preData.getMinimumValue();
				if (formula instanceof Formula)
					FormulaRefAdjuster.adjustFormulaAddresses(activeBook, activeBook, sheetID, (Formula) formula, this);
				formula = preData.getMaximumValue();
				if (formula instanceof Formula)
					FormulaRefAdjuster.adjustFormulaAddresses(activeBook, activeBook, sheetID, (Formula) formula, this);

				preData.setDoors(sheet.getAuxSheet());
			}
		}
	}

	private void changeNameExpression(byte[] stack, int row, int col, int row2, int col2, boolean rowIn1,
			boolean colIn1, boolean rowIn2, boolean colIn2) {

		// Shifts one name reference in place in stack. row, col is the first corner; row2 and col2
		// are the second, with row2 == -1 meaning a single cell. The rowIn and colIn flags decide
		// whether each coordinate may move. If the reference would leave the sheet or be deleted
		// entirely, it sets isEmptyAddress and leaves the stack unwritten.
		int size = selectVector.size();
		// For a single-cell name row2 is -1, so every second-corner step is skipped.
		boolean isDouble = row2 != -1;
		outer: switch (insertType) {
		case ROW:
			// A reference covering every row (0 to 65535, both flags set) is left as it is by a
			// row insert or delete.
			if (rowIn1 && row == 0 && rowIn2 && row2 == 65535)
				break;

			int addRow1 = 0, addRow2 = 0;
			// On insert, each selected block at or above a coordinate pushes it down by the
			// block's height. Example: selection rows 3-5 and a name on row 7 give addRow1 = 3, so
			// the name moves to row 10.
			if (isInsertOption) {
				BasicRange types;
				int startInsertRow, endInsertRow;
				for (int j = 0; j < size; j++) {
					types = selectVector.get(j);
					startInsertRow = types.getStartRow();
					endInsertRow = types.getEndRow();
					if (rowIn1 && row >= startInsertRow)
						addRow1 += endInsertRow - startInsertRow + 1;
					if (isDouble && row2 >= startInsertRow)
						addRow2 += endInsertRow - startInsertRow + 1;
				}
				// Row 65535 is the last one this code allows. A first corner pushed past it makes
				// the name empty, while the second corner is clamped: row2 65534 with 3 rows
				// inserted gets addRow2 = 1 and ends at 65535.
				if (rowIn1 && row + addRow1 > 65535) {
					isEmptyAddress = true;
					break;
				}
				if (isDouble && row2 + addRow2 > 65535)
					addRow2 = 65535 - row2;

			} else {
				// On delete, a corner inside a deleted block either snaps to the block start or
				// empties the name. Example: name rows 4-9 with rows 3-5 deleted gives addRow1 =
				// -1 and addRow2 = -3, so the name becomes rows 3-6.
				BasicRange range;
				int startDeleteRow, endDeleteRow;
				for (int j = 0; j < size; j++) {
					range = selectVector.get(j);
					startDeleteRow = range.getStartRow();
					endDeleteRow = range.getEndRow();
					if (rowIn1 && row >= startDeleteRow) {
						// For a range, a first corner inside the deleted block survives as long as
						// the second corner lies below the block; only when the whole range is
						// deleted is the name emptied.
						if (isDouble) {
							if (row > endDeleteRow)
								addRow1 -= endDeleteRow - startDeleteRow + 1;
							else if (row2 > endDeleteRow)
								addRow1 -= row - startDeleteRow;
							else {
								isEmptyAddress = true;
								break outer;
							}
						} else {
							if (row > endDeleteRow)
								addRow1 -= endDeleteRow - startDeleteRow + 1;
							else {
								isEmptyAddress = true;
								break outer;
							}
						}
					}
					// A second corner inside the deleted block moves to the row just above the
					// block's start, by subtracting its distance into the block plus one.
					if (isDouble && row2 >= startDeleteRow) {
						if (row2 > endDeleteRow)
							addRow2 -= endDeleteRow - startDeleteRow + 1;
						else
							addRow2 -= row2 - startDeleteRow + 1;
					}
				}
				// If the shifted corners cross, no rows of the range remain, so the name is
				// emptied.
				if (isDouble && row + addRow1 > row2 + addRow2) {
					isEmptyAddress = true;
					break;
				}
			}
			// For a row shift, the column is written back unchanged and only the row values
			// change.
			FormulaRef.encodeOperand(row + addRow1, stack);
			FormulaRef.setByte5(col, stack);
			if (isDouble) {
				FormulaRef.encodeType6(row2 + addRow2, stack);
			}
			break;

		case COLUMN:
			// Same scheme as ROW, along columns, with 255 as the last column index; a reference
			// covering columns 0 to 255 stays as it is.
			if (colIn1 && col == 0 && colIn2 && col2 == 255)
				break;

			int addCol1 = 0, addCol2 = 0;
			if (isInsertOption) {
				BasicRange range;
				int startInsertRow, endInsertRow;
				for (int j = 0; j < size; j++) {
					range = selectVector.get(j);
					startInsertRow = range.c0();
					endInsertRow = range.c1();
					if (colIn1 && col >= startInsertRow)
						addCol1 += endInsertRow - startInsertRow + 1;
					if (isDouble && col2 >= startInsertRow)
						addCol2 += endInsertRow - startInsertRow + 1;
				}
				if (colIn1 && col + addCol1 > 255) {
					isEmptyAddress = true;
					break;
				}
				if (isDouble && col2 + addCol2 > 255)
					addCol2 = 255 - col2;

			} else {
				BasicRange range;
				int startDeleteCol, endDeleteCol;
				for (int j = 0; j < size; j++) {
					range = selectVector.get(j);
					startDeleteCol = range.c0();
					endDeleteCol = range.c1();
					if (colIn1 && col >= startDeleteCol) {
						if (isDouble) {
							if (col > endDeleteCol)
								addCol1 -= endDeleteCol - startDeleteCol + 1;
							else if (col2 > endDeleteCol)
								addCol1 -= col - startDeleteCol;
							else {
								isEmptyAddress = true;
								break outer;
							}
						} else {
							if (col > endDeleteCol)
								addCol1 -= endDeleteCol - startDeleteCol + 1;
							else {
								isEmptyAddress = true;
								break outer;
							}
						}
					}
					if (isDouble && col2 >= startDeleteCol) {
						if (col2 > endDeleteCol)
							addCol2 -= endDeleteCol - startDeleteCol + 1;
						else
							addCol2 -= col2 - startDeleteCol + 1;
					}
				}
				if (isDouble && col + addCol1 > col2 + addCol2) {
					isEmptyAddress = true;
					break;
				}
			}
			// For a column shift the row is written back unchanged.
			FormulaRef.encodeOperand(row, stack);
			FormulaRef.setByte5(col + addCol1, stack);
			if (isDouble) {
				FormulaRef.setByte8(col2 + addCol2, stack);
			}
			break;

		case CELL:
			BasicRange range;
			int startRow1, endRow1, startCol1, endCol1;
			addRow1 = addRow2 = addCol1 = addCol2 = 0;
			// A cell-block shift along rows moves a reference only where the selected block's
			// columns cover it. For a range, that means both corner columns must lie inside the
			// block's columns.
			if (isRowOption) { // 行
				if (rowIn1 && row == 0 && rowIn2 && row2 == 65535)
					break;

				if (isInsertOption) {
					for (int j = 0; j < size; j++) {
						range = selectVector.get(j);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						// Example: block rows 3-4, columns 1-2 inserted, and a range at rows 6-8,
						// columns 1-2: both corners gain 2 rows and the range becomes rows 8-10.
						if (isDouble && (col >= startCol1 && col2 <= endCol1)) {
							if (row >= startRow1)
								addRow1 += endRow1 - startRow1 + 1;
							if (row2 >= startRow1)
								addRow2 += endRow1 - startRow1 + 1;

						} else if (!isDouble && (colIn1 && col >= startCol1 && col <= endCol1 && rowIn1
								&& row >= startRow1)) {
							addRow1 += endRow1 - startRow1 + 1;
						}
					}

					if (rowIn1 && row + addRow1 > 65535) {
						isEmptyAddress = true;
						break;
					}
					if (isDouble && row2 + addRow2 > 65535)
						addRow2 = 65535 - row2;
				} else if (!isDouble) {
					for (int j = 0; j < size; j++) {
						range = selectVector.get(j);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						// Deleting cells under a single-cell name: if the cell lies in a deleted
						// block the name empties; if it lies below the block it moves up by the
						// block's height.
						if (rowIn1 && row >= startRow1 && colIn1 && col >= startCol1 && col <= endCol1) {
							if (row <= endRow1) {
								isEmptyAddress = true;
								break outer;
							}
							addRow1 -= endRow1 - startRow1 + 1;
						}
					}
				} else {
					for (int j = 0; j < size; j++) {
						range = selectVector.get(j);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						// A range whose columns fit inside the block follows the whole-row rules
						// above. When only the first or only the second column falls inside a
						// block that holds all of the range's rows, that column side is trimmed
						// inward instead.
						if (col >= startCol1 && col2 <= endCol1) {
							if (row >= startRow1) {
								if (row2 <= endRow1) {
									isEmptyAddress = true;
									break outer;
								} else if (row > endRow1)
									addRow1 -= endRow1 - startRow1 + 1;
								else
									addRow1 -= row - startRow1;
							}
							if (row2 >= startRow1) {
								if (row2 > endRow1)
									addRow2 -= endRow1 - startRow1 + 1;
								else
									addRow2 -= row2 - startRow1 + 1;
							}
						} else if (col >= startCol1 && col <= endCol1) {
							if (row >= startRow1 && row2 <= endRow1)
								addCol1 = endCol1 - col + 1 + addCol1;

						} else if (col2 >= startCol1 && col2 <= endCol1 && row >= startRow1 && row2 <= endRow1) {
							addCol2 -= col2 - startCol1 + 1;
						}
					}
					// After trimming, crossed corners on either axis mean nothing is left, so the
					// name is emptied.
					if (row + addRow1 > row2 + addRow2 || col + addCol1 > col2 + addCol2) {
						isEmptyAddress = true;
						break;
					}
				}
			} else {
				// The column-direction cell shift mirrors the row-direction branch above, with
				// rows and columns swapped.
				if (colIn1 && col == 0 && colIn2 && col2 == 255)
					break;

				if (isInsertOption) {
					for (int j = 0; j < size; j++) {
						range = selectVector.get(j);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (isDouble && (row >= startRow1 && row2 <= endRow1)) {
							if (col >= startCol1)
								addCol1 += endCol1 - startCol1 + 1;
							if (col2 >= startCol1)
								addCol2 += endCol1 - startCol1 + 1;

						} else if (!isDouble && (rowIn1 && row >= startRow1 && row <= endRow1 && colIn1
								&& col >= startCol1)) {
							addCol1 += endCol1 - startCol1 + 1;
						}
					}

					// Unlike the row branch, this overflow test ignores colIn1, so any first
					// column pushed past 255 empties the name.
					if (col + addCol1 > 255) {
						isEmptyAddress = true;
						break;
					}
					if (isDouble && col2 + addCol2 > 255)
						addCol2 = 255 - col2;
				} else if (!isDouble) {
					for (int j = 0; j < size; j++) {
						range = selectVector.get(j);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (colIn1 && col >= startCol1 && rowIn1 && row >= startRow1 && row <= endRow1) {
							if (col <= endCol1) {
								isEmptyAddress = true;
								break outer;
							}
							addCol1 -= endCol1 - startCol1 + 1;
						}
					}
				} else {
					for (int j = 0; j < size; j++) {
						range = selectVector.get(j);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (row >= startRow1 && row2 <= endRow1) {
							if (col >= startCol1) {
								if (col2 <= endCol1) {
									isEmptyAddress = true;
									break outer;
								} else if (col > endCol1)
									addCol1 -= endCol1 - startCol1 + 1;
								else
									addCol1 -= col - startCol1;
							}
							if (col2 >= startCol1) {
								if (col2 > endCol1)
									addCol2 -= endCol1 - startCol1 + 1;
								else
									addCol2 -= col2 - startCol1 + 1;
							}
						} else if (row >= startRow1 && row <= endRow1) {
							if (col >= startCol1 && col2 <= endCol1) {
								addRow1 = endRow1 - row + 1 + addRow1;
							}
						} else if (row2 >= startRow1 && row2 <= endRow1 && col >= startCol1 && col2 <= endCol1) {
							addRow2 -= row2 - startRow1 + 1;
						}
					}
					if (row + addRow1 > row2 + addRow2 || col + addCol1 > col2 + addCol2) {
						isEmptyAddress = true;
						break;
					}
				}
			}
			// For a cell shift, both corners may have moved on either axis, so all four values are
			// written.
			FormulaRef.encodeOperand(row + addRow1, stack);
			FormulaRef.setByte5(col + addCol1, stack);
			if (isDouble) {
				FormulaRef.encodeType6(row2 + addRow2, stack);
				FormulaRef.setByte8(col2 + addCol2, stack);
			}
			break;

		}
	}

	/**
	 * Used in undo mode for single-cell references only. It reverses the shift by walking the
	 * selected blocks last to first: a delete undo adds each block's size back, and an insert undo
	 * takes it away. Example: delete undo of rows 3-5 turns row 3 into 6, and insert undo turns
	 * row 10 into 7.
	 */
	private boolean changeUndoAddress(byte[] stack) {

		if (insertType == ROW || (insertType == CELL && isRowOption)) {

			int row = FormulaRef.getRow();
			int col = FormulaRef.getCol();
			BasicRange range;
			int startRow, endRow, startCol, endCol;
			for (int i = selectVector.size() - 1; i >= 0; i--) {
				range = selectVector.elementAt(i);
				startRow = range.r0();
				endRow = range.r1();
				startCol = range.c0();
				endCol = range.c1();

				// For a whole-row operation every block applies; for a cell operation only blocks
				// whose columns contain the reference's column apply.
				if (row >= startRow && (insertType == ROW || (insertType == CELL && col >= startCol && col <= endCol)))
					row = isDeleteUndo ? endRow - startRow + 1 + row : row - (endRow - startRow + 1);
			}
			FormulaRef.encodeOperand(row, stack);
		} else if (insertType == COLUMN || (insertType == CELL && !isRowOption)) {
			int col = FormulaRef.getCol();
			int row = FormulaRef.getRow();
			BasicRange range;
			int startRow, endRow, startCol, endCol, i;
			for (i = selectVector.size() - 1; i >= 0; i--) {
				range = selectVector.elementAt(i);
				startCol = range.c0();
				endCol = range.c1();
				startRow = range.r0();
				endRow = range.r1();
				if (col >= startCol && (insertType == COLUMN || (insertType == CELL && row >= startRow && row <= endRow)))
					col = isDeleteUndo ? endCol - startCol + 1 + col : col - (endCol - startCol + 1);
			}
			FormulaRef.setByte5(col, stack);
		}
		// Always returns true, so an undo never reports an emptied reference.
		return true;
	}

	/**
	 * Sets isEmptyAddress when a cell insert or delete would split a range, that is, when a block
	 * shifts only part of the range's width. Example: a row-wise insert at block columns 0-3
	 * starting at row 3, under a range at columns 2-6 from row 5, covers column 2 but not column
	 * 6, so the range is emptied.
	 */
	private void checkEmptyAddress(int row, int col, int row2, int col2) {
		BasicRange range;
		int startRow, endRow, startCol, endCol;
		int size = selectVector.size();
		if (isRowOption) {
			if (isInsertOption) {
				for (int i = 0; i < size; i++) {
					range = selectVector.get(i);
					startRow = range.r0();
					startCol = range.c0();
					endCol = range.c1();
					if (startRow <= row
							&& ((startCol <= col && endCol >= col && endCol < col2)
									|| (endCol >= col2 && startCol <= col2 && startCol > col))) {
						isEmptyAddress = true;
						break;
					}
				}
			} else {
				for (int i = 0; i < size; i++) {
					range = selectVector.get(i);
					startRow = range.r0();
					endRow = range.r1();
					startCol = range.c0();
					endCol = range.c1();
					// For a delete, the block must also end above the range's last row before the
					// split counts as one that empties the range.
					if (startRow <= row && endRow < row2
							&& ((startCol <= col && endCol >= col && endCol < col2)
									|| (endCol >= col2 && startCol <= col2 && startCol > col))) {
						isEmptyAddress = true;
						break;
					}
				}
			}
		} else {
			if (isInsertOption) {
				for (int i = 0; i < size; i++) {
					range = selectVector.elementAt(i);
					startRow = range.r0();
					endRow = range.r1();
					startCol = range.c0();
					if (startCol <= col
							&& ((startRow <= row && endRow >= row && endRow < row2)
									|| (endRow >= row2 && startRow <= row2 && startRow > row))) {
						isEmptyAddress = true;
						break;
					}
				}
			} else {
				for (int i = 0; i < size; i++) {
					range = selectVector.elementAt(i);
					startRow = range.r0();
					endRow = range.r1();
					startCol = range.c0();
					endCol = range.c1();
					if (startCol <= col && endCol < col2
							&& ((startRow <= row && endRow >= row && endRow < row2)
									|| (endRow >= row2 && startRow <= row2 && startRow > row))) {
						isEmptyAddress = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * When cells are deleted, this finds how far a range's cross-axis edge must move. It gathers
	 * every column of the blocks that span all the range's rows and overlap its columns, then
	 * counts covered columns inward from one edge. The count comes back positive for the start
	 * edge and negative for the end edge.
	 */
	private int getDeleteLines(int row, int col, int row2, int col2, boolean isStart) {
		HashMap<Integer, Integer> ht = new HashMap<Integer, Integer>();
		BasicRange range;
		int startRow, endRow, startCol, endCol;
		int size = selectVector.size();
		int addLines = 0, i = 0, j;
		if (isRowOption) {
			for (; i < size; i++) {
				range = selectVector.elementAt(i);
				startRow = range.r0();
				endRow = range.r1();
				startCol = range.c0();
				endCol = range.c1();
				// Example: a range at rows 1-4, columns 2-6, and a block at rows 0-9, columns 2-3
				// put columns 2 and 3 in the map. The start count is 2, moving the start column to
				// 4; the end count is 0, because column 6 is not covered.
				if (startRow <= row && endRow >= row2 && startCol <= col2 && endCol >= col) {
					for (j = range.c0(); j <= range.c1(); j++) {
						ht.put(ShareObject.getInteger(j), ShareObject.getInteger(j));
					}
				}
			}
			if (!ht.isEmpty()) {
				if (isStart) {
					for (j = col; j <= col2 && ht.containsKey(ShareObject.getInteger(j)); j++)
						addLines++;
				} else {
					for (j = col2; j >= col && ht.containsKey(ShareObject.getInteger(j)); j--)
						addLines++;
				}
				// If every column of the range is covered, nothing is left, so the reference is
				// emptied.
				if (addLines > col2 - col)
					isEmptyAddress = true;
			}
		} else {
			for (; i < size; i++) {
				range = selectVector.elementAt(i);
				startCol = range.c0();
				endCol = range.c1();
				startRow = range.r0();
				endRow = range.r1();
				if (startCol <= col && endCol >= col2 && startRow <= row2 && endRow >= row) {
					for (j = range.r0(); j <= range.r1(); j++)
						ht.put(ShareObject.getInteger(j), ShareObject.getInteger(j));
				}
			}

			if (!ht.isEmpty()) {
				if (isStart) {
					for (j = row; j <= row2 && ht.containsKey(ShareObject.getInteger(j)); j++)
						addLines++;
				} else {
					for (j = row2; j >= row && ht.containsKey(ShareObject.getInteger(j)); j--)
						addLines++;
				}
				if (addLines > row2 - row)
					isEmptyAddress = true;
			}
		}
		// The sign is applied here; callers add the result to col or col2 (or row and row2)
		// directly.
		return isStart ? addLines : -addLines;
	}

	/**
	 * Column count for a cell-block shift along columns. endCol == -1 marks a single cell. It
	 * returns a positive magnitude, or sets isEmptyAddress, and getInsertLines applies the sign.
	 */
	private int getInsertCellColumnLines(int startRow, int startCol, int endRow, int endCol, boolean isStart) {
		int column = isStart ? startCol : endCol;
		BasicRange range;
		int startRow1, endRow1, startCol1, endCol1;

		// For a range, a block counts only if it holds all of the range's rows; for a single cell,
		// only if it holds the cell's row.
		boolean isTwoCell = endCol != -1;
		int size = selectVector.size();
		int addRow1 = 0;
		if (isInsertOption) {
			for (int j = 0; j < size; j++) {
				range = selectVector.elementAt(j);
				startRow1 = range.r0();
				endRow1 = range.r1();
				startCol1 = range.c0();
				endCol1 = range.c1();
				if (column >= startCol1) {
					if (isTwoCell && startRow >= startRow1 && endRow <= endRow1) {
						addRow1 += endCol1 - startCol1 + 1;
					} else if (!isTwoCell && startRow >= startRow1 && startRow <= endRow1) {
						addRow1 += endCol1 - startCol1 + 1;
					}
				}
			}
			// Past column 255 an end edge is clamped, but a start edge empties the reference.
			if (column + addRow1 > 255) {
				if (!isStart)
					addRow1 = 255 - column;
				else
					isEmptyAddress = true;
			}
		} else {
			// Delete of a single cell: a cell inside a deleted block empties the reference; a cell
			// to the right of the block moves left by the block's width.
			if (!isTwoCell) {
				for (int i = 0; i < size; i++) {
					range = selectVector.elementAt(i);
					startRow1 = range.r0();
					endRow1 = range.r1();
					startCol1 = range.c0();
					endCol1 = range.c1();
					if (column >= startCol1 && startRow >= startRow1 && startRow <= endRow1) {
						if (column <= endCol1)
							isEmptyAddress = true;
						else
							addRow1 += endCol1 - startCol1 + 1;
					}
				}
			} else {
				// Delete, start edge: a start inside the block snaps to the block's first column,
				// unless the end is inside the block as well, in which case the reference is
				// emptied.
				if (isStart) {
					for (int i = 0; i < size; i++) {
						range = selectVector.elementAt(i);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (column >= startCol1 && startRow >= startRow1 && endRow <= endRow1) {
							if (endCol <= endCol1) {
								isEmptyAddress = true;
							} else {
								if (column > endCol1)
									addRow1 += endCol1 - startCol1 + 1;
								else
									addRow1 += column - startCol1;
							}
						}
					}
				} else {
					for (int i = 0; i < size; i++) {
						range = selectVector.elementAt(i);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (column >= startCol1 && startRow >= startRow1 && endRow <= endRow1) {
							if (column > endCol1)
								addRow1 += endCol1 - startCol1 + 1;
							else
								addRow1 += column - startCol1 + 1;

						}
					}
				}
			}
		}

		return addRow1;
	}

	/**
	 * Row-direction counterpart of getInsertCellColumnLines. Example: with rows 3-4 inserted in
	 * columns 1-2, cell (6,2) gains 2 rows and cell (6,5) gains none.
	 */
	private int getInsertCellRowLines(int startRow, int startCol, int endRow, int endCol, boolean isStart) {
		int row = isStart ? startRow : endRow;
		BasicRange range;
		int startRow1, endRow1, startCol1, endCol1;

		boolean isTwoCell = endRow != -1;
		int size = selectVector.size();
		int addRow1 = 0;
		if (isInsertOption) {
			for (int j = 0; j < size; j++) {
				range = selectVector.elementAt(j);
				startRow1 = range.r0();
				endRow1 = range.r1();
				startCol1 = range.c0();
				endCol1 = range.c1();
				if (row >= startRow1) {
					if (isTwoCell && startCol >= startCol1 && endCol <= endCol1) {
						addRow1 += endRow1 - startRow1 + 1;
					} else if (!isTwoCell && startCol >= startCol1 && startCol <= endCol1) {
						addRow1 += endRow1 - startRow1 + 1;
					}
				}
			}
			// Past row 65535 an end edge is clamped and a start edge empties the reference.
			if (row + addRow1 > 65535) {
				if (!isStart)
					addRow1 = 65535 - row;
				else
					isEmptyAddress = true;
			}
		} else {
			if (!isTwoCell) {
				for (int i = 0; i < size; i++) {
					range = selectVector.elementAt(i);
					startRow1 = range.r0();
					endRow1 = range.r1();
					startCol1 = range.c0();
					endCol1 = range.c1();
					if (row >= startRow1 && startCol >= startCol1 && startCol <= endCol1) {
						if (row <= endRow1)
							isEmptyAddress = true;
						else
							addRow1 += endRow1 - startRow1 + 1;
					}
				}
			} else {
				if (isStart) {
					for (int i = 0; i < size; i++) {
						range = selectVector.elementAt(i);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (row >= startRow1 && startCol >= startCol1 && endCol <= endCol1) {
							if (endRow <= endRow1)
								isEmptyAddress = true;
							else {
								if (row > endRow1)
									addRow1 += endRow1 - startRow1 + 1;
								else
									addRow1 += row - startRow1;
							}
						}
					}
				} else {
					for (int i = 0; i < size; i++) {
						range = selectVector.elementAt(i);
						startRow1 = range.r0();
						endRow1 = range.r1();
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (row >= startRow1 && startCol >= startCol1 && endCol <= endCol1) {
							if (row > endRow1)
								addRow1 += endRow1 - startRow1 + 1;
							else
								addRow1 += row - startRow1 + 1;

						}
					}
				}
			}
		}

		return addRow1;
	}

	/**
	 * Column count for whole-column inserts and deletes. It returns a positive magnitude, and
	 * getInsertLines makes it negative for deletes and insert undo.
	 */
	private int getInsertColumnLines(int startCol, int endCol, boolean isStart) {
		int column = isStart ? startCol : endCol;
		BasicRange range;
		int addRow1 = 0, startCol1, endCol1;
		int size = selectVector.size();
		if (isInsertOption) {
			for (int j = 0; j < size; j++) {
				range = selectVector.elementAt(j);
				startCol1 = range.c0();
				endCol1 = range.c1();
				if (column >= startCol1) {
					addRow1 += endCol1 - startCol1 + 1;
				}
			}
			if (column + addRow1 > 255) {
				if (!isStart)
					addRow1 = 255 - column;
				else
					isEmptyAddress = true;
			}
		} else {
			// A range with distinct edges gets the partial rules; a single cell or a one-column
			// range falls through to the single-column rules below.
			if (endCol != -1 && endCol != startCol) {
				if (isStart) {
					for (int j = 0; j < size; j++) {
						range = selectVector.elementAt(j);
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (column >= startCol1) {
							if (endCol <= endCol1) {
								isEmptyAddress = true;
							} else {
								if (column > endCol1)
									addRow1 += endCol1 - startCol1 + 1;
								else
									addRow1 += column - startCol1;
							}
						}
					}
				} else {
					for (int j = 0; j < size; j++) {
						range = selectVector.elementAt(j);
						startCol1 = range.c0();
						endCol1 = range.c1();
						if (column >= startCol1) {
							if (column > endCol1)
								addRow1 += endCol1 - startCol1 + 1;
							else
								addRow1 += column - startCol1 + 1;
						}
					}
				}
			} else {
				// Single column: any deleted block that contains it empties the reference; every
				// block to its left adds its width.
				for (int j = 0; j < size; j++) {
					range = selectVector.elementAt(j);
					startCol1 = range.c0();
					endCol1 = range.c1();
					if (column >= startCol1) {
						if (column <= endCol1) {
							isEmptyAddress = true;
						} else
							addRow1 += endCol1 - startCol1 + 1;
					}
				}
			}
		}

		return addRow1;
	}

	/**
	 * Dispatches on insertType to the helper for that axis. The helpers may set isEmptyAddress as
	 * a side effect, so callers check the flag after both edges have been computed.
	 */
	private int getInsertLines(int startRow, int startCol, int endRow, int endCol, boolean isStart) {
		int addRow = 0;
		switch (insertType) {
		case ROW:
			addRow = getInsertRowLines(startRow, endRow, isStart);
			break;

		case COLUMN:
			addRow = getInsertColumnLines(startCol, endCol, isStart);
			break;

		case CELL:
			addRow = isRowOption ? getInsertCellRowLines(startRow, startCol, endRow, endCol, isStart)
					: getInsertCellColumnLines(startRow, startCol, endRow, endCol, isStart);
			break;
		}
		// Deleting and undoing an insert both move references back toward the top or left, so the
		// magnitude is negated in those cases.
		return isInsertUndo || !isInsertOption ? -addRow : addRow;
	}

	/**
	 * Row count for whole-row inserts and deletes. Example of an insert: rows 3-5 and 10-11
	 * selected and row 12 referenced give 3 + 2 = 5.
	 */
	private int getInsertRowLines(int startRow, int endRow, boolean isStart) {
		int row = isStart ? startRow : endRow;
		BasicRange range;
		int addRow1 = 0, startRow11, endRow11;
		int size = selectVector.size();

		if (isInsertOption) {
			for (int j = 0; j < size; j++) {
				range = selectVector.elementAt(j);
				startRow11 = range.r0();
				endRow11 = range.r1();
				// On insert, every selected block at or above the row adds its height, whether or
				// not the blocks overlap one another.
				if (row >= startRow11) {
					addRow1 += endRow11 - startRow11 + 1;
				}
			}
			if (row + addRow1 > 65535) {
				if (!isStart)
					addRow1 = 65535 - row;
				else
					isEmptyAddress = true;
			}
		} else {
			// Example of a delete of a range: rows 4-9 with rows 3-5 deleted give a start count of
			// 1 and an end count of 3, which become -1 and -3. The range ends at rows 3-6.
			if (endRow != -1 && endRow != startRow) {
				if (isStart) {
					for (int j = 0; j < size; j++) {
						range = selectVector.elementAt(j);
						startRow11 = range.r0();
						endRow11 = range.r1();
						if (row >= startRow11) {
							if (endRow <= endRow11) {
								isEmptyAddress = true;
							} else {
								if (row > endRow11)
									addRow1 += endRow11 - startRow11 + 1;
								else
									addRow1 += row - startRow11;
							}
						}
					}
				} else {
					for (int j = 0; j < size; j++) {
						range = selectVector.elementAt(j);
						startRow11 = range.r0();
						endRow11 = range.r1();
						if (row >= startRow11) {
							if (row > endRow11)
								addRow1 += endRow11 - startRow11 + 1;
							else
								addRow1 += row - startRow11 + 1;
						}
					}
				}
			} else {
				for (int j = 0; j < size; j++) {
					range = selectVector.elementAt(j);
					startRow11 = range.r0();
					endRow11 = range.r1();
					if (row >= startRow11) {
						if (row <= endRow11) {
							isEmptyAddress = true;
						} else
							addRow1 += endRow11 - startRow11 + 1;
					}
				}
			}
		}

		return addRow1;
	}

	/**
	 * Returns 255 when no range is selected, so a COLUMN check then treats only references ending
	 * before column 255 as outside the selection.
	 */
	private int getSelectMinColumn() {
		int col = 255;
		for (int i = selectVector.size() - 1; i >= 0; i--) {
			int cc = selectVector.elementAt(i).getStartColumn();
			col = cc < col ? cc : col;
		}
		return col;
	}

	private int getSelectMinRow() {
		int row = 65535;
		for (int i = selectVector.size() - 1; i >= 0; i--) {
			int rr = selectVector.elementAt(i).getStartRow();
			row = rr < row ? rr : row;
		}
		return row;
	}

	/**
	 * Inclusive on all four edges; used to skip formula cells that lie inside the selected ranges.
	 */
	private boolean inSelectedRange(int row, int col) {
		BasicRange range;
		int startRow, endRow, startCol, endCol;
		for (int i = selectVector.size() - 1; i >= 0; i--) {
			range = selectVector.get(i);
			startRow = range.getStartRow();
			endRow = range.getEndRow();
			startCol = range.getStartColumn();
			endCol = range.getEndColumn();
			if (row >= startRow && row <= endRow && col >= startCol && col <= endCol)
				return true;
		}
		return false;
	}


	/**
	 * A sheet span counts only if every sheet ID in it is selected. secondID -1 means a single
	 * sheet, and the bounds are swapped when given in reverse. Example: span 5..3 checks sheets 3,
	 * 4 and 5.
	 */
	private boolean isSelectedSheet(int firstID, int secondID) {

		if (secondID == -1)
			secondID = firstID;
		if (secondID < firstID) {
			int temp = secondID;
			secondID = firstID;
			firstID = temp;
		}

		for (; firstID <= secondID; firstID++) {
			if (!isSelectedSheet(firstID))
				return false;
		}
		return true;
	}

	/**
	 * A sheet from another book never matches, even if its ID equals a selected one.
	 */
	private boolean isSelectedSheet(Sheet sheet) {
		return activeBook == sheet.getBook() && isSelectedSheet(sheet.getID());
	}

	/**
	 * Matches a reference in the changed book whose whole sheet span is selected and whose last
	 * row (or column) reaches the first selected row (or column). A reference ending before the
	 * selection is left alone.
	 */
	private boolean isSonInSelected(RefToken refArea, String sonBookName) {
		if (refArea.bookName == sonBookName && isSelectedSheet(refArea.sheetId, refArea.externalId)) {
			switch (insertType) {
			case ROW:
				if (refArea.lastRow < getSelectMinRow())
					return false;
				break;

			case COLUMN:
				if (refArea.lastCol < getSelectMinColumn())
					return false;
				break;

			case CELL:
				if (isRowOption) {
					if (refArea.lastRow < getSelectMinRow())
						return false;

				} else {
					if (refArea.lastCol < getSelectMinColumn())
						return false;
				}
				break;

			default:
				return false;
			}
			return true;
		}
		return false;
	}


	/**
	 * Matches a reference in the changed book whose first sheet is selected and whose first row
	 * (or column) is at or past the first selected one; adjust tries this before isSonInSelected.
	 */
	private boolean isSonInSelected1(RefToken refArea, String sonBookName) {
		if (refArea.bookName == sonBookName && isSelectedSheet(refArea.sheetId)) {
			switch (insertType) {
			case ROW:
				if (refArea.firstRow < getSelectMinRow())
					return false;
				break;

			case COLUMN:
				if (refArea.firstCol < getSelectMinColumn())
					return false;
				break;

			case CELL:
				if (isRowOption) {
					if (refArea.firstRow < getSelectMinRow())
						return false;

				} else {
					if (refArea.firstCol < getSelectMinColumn())
						return false;
				}
				break;

			default:
				return false;
			}
			return true;
		}
		return false;
	}

	private void saveErrorFormula(String bookName, int sheetID, int row, int col, Formula f) {
		errorFormulaSet.add(new FormulaCellObject(bookName, sheetID, row, col, f));
	}

	/**
	 * Must run after a walk and before a FormulaAdjustingEdit is built, since the edit copies
	 * these arrays.
	 */
	private void saveErrorRangeFormula() {
		errorFormulaArray = errorFormulaSet.toArray(new FormulaCellObject[0]);
		rangeFormulaArray = rangeFormulaSet.toArray(new FormulaCellObject[0]);
	}

	private void saveRangeFormula(String bookName, int sheetID, int row, int col, Formula formula) {
		rangeFormulaSet.add(new FormulaCellObject(bookName, sheetID, row, col, formula));
	}

	/**
	 * Shifts the non-cell owners of references (names, protected ranges, solver rows, conditional
	 * formats and validation ranges) for the same operation. insertType comes from the flags: row
	 * and not cell gives ROW, neither gives COLUMN, and any cell operation gives CELL.
	 */
	UndoableEdit adjustAnotherRange(boolean isCell, boolean isInsert, boolean isRow) {

		if (isRow && !isCell)
			insertType = ROW;
		else if (!isRow && !isCell)
			insertType = COLUMN;
		else
			insertType = CELL;

		isInsertOption = isInsert;
		isRowOption = isRow;

		CompoundEdit all = new CompoundEdit();

		if (!isTableSheet) {
			// 名称
			Vector<Name> v = activeBook.getNamedVector();
			if (v != null && v.size() != 0) {
				// The undo edit is created before adjustName runs, so it is built while the names
				// still hold their old stacks; protected ranges follow the same order.
				all.addEdit(new NamedRangeEdit(activeBook));
				adjustName(v, activeBook);
			}

			if (activeBook.getSheetCount() > 0) {
				all.addEdit(new ProtectedRangeEdit(activeBook));
				adjustProtectName(activeBook);// 保护范围
			}

			// 双变量调用
			all.addEdit(adjustSolverFormula());
		}

		// 条件格式
		adjustConditionFormat();
		// 数据有效性
		adjustValidationFormat();
		all.end();
		return all;
	}

	/**
	 * Rewrites one name reference held in the static FormulaRef state. It returns true when the
	 * reference is kept, including when it points at another book or at sheets outside the
	 * selection, and false when the operation empties it.
	 */
	public boolean isChangeName(byte[] stack, WorkBook fatherBook, WorkBook sonBook) {
		String fileName = FormulaRef.getRefText(fatherBook);
		// An empty reference text means the reference points into fatherBook itself; otherwise the
		// book is looked up by that name.
		WorkBook pBook = fileName.length() == 0 ? fatherBook : DocumentManager.findBinderByName(fileName).getWorkBook();

		if (pBook != sonBook)
			return true;
		// 判断是否在相同的工作表，如果是外部工作表，不判断
		if (FormulaRef.getRefIndex() != -1 && !isSelectedSheet(FormulaRef.getFirstSheetId(fatherBook),
				FormulaRef.getSecondSheetId(fatherBook)))
			return true;

		int row1 = FormulaRef.getRow();
		int col1 = FormulaRef.getCol();
		int row2 = FormulaRef.getSheet();
		int col2 = FormulaRef.getExtra();

		boolean rowIn1 = FormulaRef.rowRelative;
		boolean colIn1 = FormulaRef.colRelative;

		boolean isDouble = row2 != -1;
		boolean rowIn2 = isDouble ? FormulaRef.sheetRelative : true;
		boolean colIn2 = isDouble ? FormulaRef.extraFlag : true;

		isEmptyAddress = false;
		// When all four flags are set the two corners are shifted together as one range, so
		// crossing corners can empty the name.
		if (rowIn1 && colIn1 && rowIn2 && colIn2) {
			changeNameExpression(stack, row1, col1, row2, col2, true, true, true, true);
		} else {
			// (row1,col1) , (row2,col2)
			if (row2 != -1) // (row2,col2)
			{
				// Otherwise each corner is shifted on its own as a single address, the second
				// corner first; if it empties, the name is reported as emptied right away.
				changeNameExpression(stack, row2, col2, -1, -1, rowIn2, colIn2, false, false);
				if (isEmptyAddress)
					return true;
				// The adjusted second corner is read back from stack bytes 3-4 (high byte first)
				// and byte 5. It is then written with encodeType6 and setByte8, the same setters
				// used for the second corner elsewhere, before the first corner is shifted.
				row2 = (stack[3] & 0xFF) << 8 | stack[4] & 0xFF;
				col2 = stack[5] & 0xFF;
				FormulaRef.encodeType6(row2, stack);
				FormulaRef.setByte8(col2, stack);
			}

			// (row1,col1)
			changeNameExpression(stack, row1, col1, -1, -1, rowIn1, colIn1, false, false);
		}

		return isEmptyAddress ? false : true;
	}

	/**
	 * Sets the axis for a cell-block shift, runs the walk, and wraps the recorded formula copies
	 * in an undo edit.
	 */
	UndoableEdit adjustCellRangeFormula(boolean isInsert, boolean isRowOption) {
		CompoundEdit ce = new CompoundEdit();
		this.isRowOption = isRowOption;
		adjustFormula(isInsert, CELL);
		ce.addEdit(new FormulaAdjustingEdit(isInsertOption, errorFormulaArray, rangeFormulaArray));
		ce.end();
		return ce;
	}

	/**
	 * Sets the operation fields, then adjusts every affected formula cell. Each book from
	 * getAllFatherBook is walked, plus the active book, which is added if missing, sheet by sheet
	 * in reverse order. The recorded copies end up in errorFormulaArray and rangeFormulaArray.
	 */
	void adjustFormula(boolean isInsert, int type) {

		insertType = type;
		isInsertOption = isInsert;
		errorFormulaSet = new HashSet<FormulaCellObject>();
		rangeFormulaSet = new HashSet<FormulaCellObject>();

		// 查找所有一级父亲
		Vector<WorkBook> fatherVector = CrossList.getAllFatherBook(activeBook, selectSheetID);
		// The active book is added so that formulas on its own sheets are adjusted even when no
		// other book is returned.
		if (!fatherVector.contains(activeBook)) {
			fatherVector.add(activeBook);
		}

		String sonBookName = activeBook.getBookName();
		// Deletes and delete undo skip formula cells inside the selected ranges; inserts and
		// insert undo scan them too.
		boolean isInSelected = (isInsert && !isDeleteUndo) ? false : true;

		Vector<Object> vector = new Vector<Object>();
		// The isFT path scans only the first selected sheet of the active book.
		if (isFT) {
			adjust(activeBook, activeBook.getSheet(selectSheetID[0]), vector, sonBookName, isInSelected);
		} else {
			for (int k = fatherVector.size() - 1; k >= 0; k--) {
				WorkBook fatherBook = fatherVector.get(k);

				Vector<Sheet> vv;
				if (isTableSheet)
					vv = fatherBook.getTableSheetVector();
				else
					vv = fatherBook.getSheetVector();

				for (int i = vv.size() - 1; i >= 0; i--) {
					Sheet fatherSheet = vv.get(i);
					adjust(fatherBook, fatherSheet, vector, sonBookName, isInSelected);
				}
			}
		}

		saveErrorRangeFormula();
	}

	/**
	 * Whole-row or whole-column counterpart of adjustCellRangeFormula; isRow picks ROW or COLUMN.
	 */
	UndoableEdit adjustLineRangeFormula(boolean isInsert, boolean isRow) {
		CompoundEdit ce = new CompoundEdit();
		adjustFormula(isInsert, isRow ? ROW : COLUMN);
		ce.addEdit(new FormulaAdjustingEdit(isInsertOption, errorFormulaArray, rangeFormulaArray));
		ce.end();
		return ce;
	}

	/**
	 * Copies the type, a clone of the stack and the value; the recalculated flag is not copied.
	 */
	Formula copyFormula(Formula formula) {
		Formula ret = new Formula(formula.getFormulaType());
		ret.setStack((byte[]) formula.getStack().clone());
		ret.setValue(formula.getValue());
		return ret;
	}

	/**
	 * Applies the current operation to a plain range and rewrites it in place. It returns false
	 * when the range is emptied. Example: with rows 3-5 deleted, range rows 2-8 gets start 0 and
	 * end -3 and becomes rows 2-5.
	 */
	public boolean isChangeAddress(int insertType, BasicRange range) {
		isEmptyAddress = false;
		this.insertType = insertType;
		int row = range.r0();
		int col = range.c0();
		int row1 = range.r1();
		int col1 = range.c1();

		switch (this.insertType) {
		case ROW:
			// A range covering every row is not touched by a row operation.
			if (row == 0 && row1 == 65535)
				return true;

			int addLines1 = getInsertLines(row, col, row1, col1, true);
			int addLines2 = getInsertLines(row, col, row1, col1, false);
			if (!isEmptyAddress) {
				// On delete, if the start moves down further than the end moves up, by more than
				// the span, no rows remain.
				isEmptyAddress = !isInsertOption && addLines1 - addLines2 > row1 - row;
				if (!isEmptyAddress) {
					range.setStartRow(row + addLines1);
					if (row1 != row) {
						range.setEndRow(row1 + addLines2);
					}
				}
			}
			break;
		case COLUMN:
			if (col == 0 && col1 == 255)
				return true;

			addLines1 = getInsertLines(row, col, row1, col1, true);
			addLines2 = getInsertLines(row, col, row1, col1, false);

			if (!isEmptyAddress) {
				isEmptyAddress = !isInsertOption && addLines1 - addLines2 > col1 - col;
				if (!isEmptyAddress) {
					range.setStartColumn(col + addLines1);
					if (col1 != col) {
						range.setEndColumn(col1 + addLines2);
					}
				}
			}
			break;

		case CELL:
			// For a cell operation the split check runs first, and its flag then keeps any edges
			// from being written.
			checkEmptyAddress(row, col, row1, col1);
			addLines1 = getInsertLines(row, col, row1, col1, true);
			addLines2 = getInsertLines(row, col, row1, col1, false);

			if (!isEmptyAddress) {
				if (isRowOption) {
					if (row == 0 && row1 == 65535)
						return true;
					isEmptyAddress = !isInsertOption && addLines1 - addLines2 > row1 - row;
					range.setStartRow(row + addLines1);
					if (row1 != row) {
						range.setEndRow(row1 + addLines2);
					}

					// After a cell delete the range's other axis is trimmed by getDeleteLines, so
					// edges of cells removed across the range's full height are dropped.
					if (!isInsertOption) {
						addLines1 = getDeleteLines(row, col, row1, col1, true);
						range.setStartColumn(col + addLines1);
						if (col1 != col) {
							addLines2 = getDeleteLines(row, col, row1, col1, false);
							range.setEndColumn(col1 + addLines2);
						}
					}
				} else {
					if (col == 0 && col1 == 255)
						return true;
					isEmptyAddress = !isInsertOption && addLines1 - addLines2 > col1 - col;

					range.setStartColumn(col + addLines1);
					if (col1 != col) {
						range.setEndColumn(col1 + addLines2);
					}

					if (!isInsertOption) {
						addLines1 = getDeleteLines(row, col, row1, col1, true);
						range.setStartRow(row + addLines1);
						if (row1 != row) {
							addLines2 = getDeleteLines(row, col, row1, col1, false);
							range.setEndRow(row1 + addLines2);
						}

					}
				}
			}
			break;
		}

		return !isEmptyAddress;
	}

	/**
	 * Rewrites one cell reference held in the static FormulaRef state by the current operation. It
	 * returns true when the reference is kept, and false when it is emptied. In undo mode only
	 * single-cell references are moved back; ranges are returned unchanged.
	 */
	public boolean isChangeAddress(byte[] stack, WorkBook fatherBook, WorkBook sonBook) {
		// In normal mode this is always true, so both corners of a range are written.
		boolean isTwoAddress = !isInsertUndo && !isDeleteUndo;

		int sheetCount = FormulaRef.getRefIndex();

		int row = FormulaRef.getRow();
		int col = FormulaRef.getCol();
		int row2 = FormulaRef.getSheet();
		int col2 = FormulaRef.getExtra();

		String fileName = FormulaRef.getRefText(fatherBook);
		// References into other books, or into sheet spans that are not wholly selected, are kept
		// unchanged.
		WorkBook pBook = fileName.length() == 0 ? fatherBook : DocumentManager.findBinderByName(fileName).getWorkBook();

		// 判断引用的工作簿是否一致
		if (pBook != sonBook)
			return true;
		// 判断是否在相同的工作表，如果是外部工作表，不判断
		if (sheetCount != -1 && !isSelectedSheet(FormulaRef.getFirstSheetId(fatherBook), FormulaRef.getSecondSheetId(fatherBook)))
			return true;

		// Normal mode computes both edges first, checks isEmptyAddress, and only then writes, so
		// an emptied reference leaves the stack as it was.
		if (!(isDeleteUndo || isInsertUndo)) {

			isEmptyAddress = false;
			switch (insertType) {
			case ROW:
				if (row == 0 && row2 == 65535)
					return true;
				int addLines1 = getInsertLines(row, col, row2, col2, true);
				int addLines2 = getInsertLines(row, col, row2, col2, false);

				if (!isEmptyAddress) {
					if (row2 != -1) {
						isEmptyAddress = !isInsertOption && addLines1 - addLines2 > row2 - row;
					}
					if (!isEmptyAddress) {
						FormulaRef.encodeOperand(row + addLines1, stack);
						if (row2 != -1 && isTwoAddress)
							FormulaRef.encodeType6(row2 + addLines2, stack);
					}
				}
				break;
			case COLUMN:
				if (col == 0 && col2 == 255)
					return true;
				addLines1 = getInsertLines(row, col, row2, col2, true);
				addLines2 = getInsertLines(row, col, row2, col2, false);

				if (!isEmptyAddress) {
					if (col2 != -1) {
						isEmptyAddress = !isInsertOption && addLines1 - addLines2 > col2 - col;

					}
					if (!isEmptyAddress) {
						FormulaRef.setByte5(col + addLines1, stack);
						if (col2 != -1 && isTwoAddress)
							FormulaRef.setByte8(col2 + addLines2, stack);
					}
				}
				break;

			case CELL:
				checkEmptyAddress(row, col, row2, col2);
				addLines1 = getInsertLines(row, col, row2, col2, true);
				addLines2 = getInsertLines(row, col, row2, col2, false);

				if (!isEmptyAddress) {
					if (isRowOption) {
						if (row == 0 && row2 == 65535)
							return true;
						if (row2 != -1) {
							isEmptyAddress = !isInsertOption && addLines1 - addLines2 > row2 - row;
						}
						FormulaRef.encodeOperand(row + addLines1, stack);
						if (row2 != -1 && isTwoAddress)
							FormulaRef.encodeType6(row2 + addLines2, stack);

						if (!isInsertOption) {
							addLines1 = getDeleteLines(row, col, row2, col2, true);
							FormulaRef.setByte5(col + addLines1, stack);
							if (col2 != -1 && isTwoAddress) {
								addLines2 = getDeleteLines(row, col, row2, col2, false);
								FormulaRef.setByte8(col2 + addLines2, stack);
							}
						}
					} else {
						if (col == 0 && col2 == 255)
							return true;
						if (col2 != -1) {
							isEmptyAddress = !isInsertOption && addLines1 - addLines2 > col2 - col;
						}

						FormulaRef.setByte5(col + addLines1, stack);
						if (col2 != -1 && isTwoAddress)
							FormulaRef.setByte8(col2 + addLines2, stack);

						if (!isInsertOption) {
							addLines1 = getDeleteLines(row, col, row2, col2, true);
							FormulaRef.encodeOperand(row + addLines1, stack);
							if (row2 != -1 && isTwoAddress) {
								addLines2 = getDeleteLines(row, col, row2, col2, false);
								FormulaRef.encodeType6(row2 + addLines2, stack);
							}
						}
					}
				}

				break;
			}
			return isEmptyAddress ? false : true;
		} else {
			// A single cell has both second-corner values at -1.
			if (row2 == -1 && col2 == -1)
				return changeUndoAddress(stack);
			else
				return true;
		}
	}

	/**
	 * Linear scan over the selected IDs; an empty selection matches nothing.
	 */
	public boolean isSelectedSheet(int sheetID) {
		for (int i = selectSheetID.length - 1; i >= 0; i--) {
			if (selectSheetID[i] == sheetID)
				return true;
		}
		return false;
	}

	/**
	 * Recalculates only the selected sheets of the given book.
	 */
	void recalculate(WorkBook activeBook) {
		RecalcEngine.recalcSheetIds(activeBook, selectSheetID);
	}

	/**
	 * Returns an undoable marker that triggers recalculation on redo; nothing is recalculated when
	 * it is created.
	 */
	UndoableEdit recalculateRange(WorkBook activeBook) {
		return new RecalculateEdit(activeBook);
	}

	/**
	 * A saved copy of one formula cell, located by book name, sheet ID, row and column, so undo
	 * can find the cell again through DocumentManager.
	 */
	class FormulaCellObject {
		FormulaCellObject(String bookName, int sheetID, int row, int col, Formula f) {
			objectFormula = f;
			this.bookName = bookName;
			this.sheetID = sheetID;
			this.row = row;
			this.col = col;
		}

		Formula objectFormula;
		String bookName;
		int sheetID, row, col;
	}

	/**
	 * ignoreRecalc starts false, and each undo or redo flips it, recalculating only when it
	 * becomes false. Example: undo flips it to true and does nothing, and the following redo flips
	 * it to false and recalculates.
	 */
	class RecalculateEdit extends BaseEdit {
		private boolean ignoreRecalc;
		private WorkBook actBook;

		RecalculateEdit(WorkBook entry) {
			actBook = entry;
		}

		private void undoRedo() {
			ignoreRecalc = !ignoreRecalc;
			if (!ignoreRecalc)
				recalculate(actBook);
		}

		@Override
		public boolean redo() {
			super.redo();
			undoRedo();
			return true;
		}

		@Override
		public boolean undo() {
			super.undo();
			undoRedo();
			return true;
		}
	}

	/**
	 * Holds the formula copies from one walk. Undo replays the walk in undo mode and then writes
	 * the copies over the cells; redo replays the original operation.
	 */
	class FormulaAdjustingEdit extends BaseEdit {
		private FormulaCellObject[] errorSetB, rangeSetB;
		private boolean isInsertB;

		FormulaAdjustingEdit(boolean isInsert, FormulaCellObject[] errorSet, FormulaCellObject[] rangeSet) {
			isInsertB = isInsert;
			// The error array is cloned only when present; the range array is cloned
			// unconditionally.
			if (errorSet != null)
				errorSetB = (FormulaCellObject[]) errorSet.clone();
			rangeSetB = (FormulaCellObject[]) rangeSet.clone();
		}

		/**
		 * Each copy is copied again before it is stored, so the saved snapshot stays unchanged
		 * across repeated undos. Copies whose book or sheet can no longer be found are skipped.
		 */
		private void restoreFormula(FormulaCellObject[] set) {
			Formula ff;
			for (int k = set.length - 1; k >= 0; k--) {
				FormulaCellObject fco = set[k];
				SheetContext ro = DocumentManager.findBinderByName(fco.bookName);
				if (ro != null) {
					WorkBook workBook = ro.getWorkBook();
					if (workBook != null) {
						Sheet sheet = workBook.getSheet(fco.sheetID);
						if (sheet != null) {
							ff = copyFormula(fco.objectFormula);
							ff.setRecalculated(sheet.isCalculated());
							sheet.setCellValue(fco.row, fco.col, ff, 16);
						}
					}
				}
			}
		}

		@Override
		public boolean redo() {
			super.redo();
			// Clearing the undo flag makes the replay below shift references forward again and
			// record fresh copies.
			if (isInsertB) {
				isInsertUndo = false;
			} else {
				isDeleteUndo = false;
			}
			adjustFormula(isInsertB, insertType);
			return true;
		}

		@Override
		public boolean undo() {
			super.undo();
			// The undo flag must be set before the replay, so that isChangeAddress takes the
			// changeUndoAddress path and adaptFormula records nothing.
			if (isInsertB) {
				isInsertUndo = true;
			} else {
				isDeleteUndo = true;
			}
			// The replay always runs as an insert, so for a delete undo isInSelected stays true
			// through isDeleteUndo, and cells inside the selection are still skipped. The saved
			// copies written afterwards overwrite whatever the replay produced for those cells.
			adjustFormula(true, insertType);
			restoreFormula(rangeSetB);
			restoreFormula(errorSetB);
			return true;
		}
	}


	/**
	 * Values for insertType. adaptFormula tests CELL by its value 2.
	 */
	private static final int ROW = 0, COLUMN = 1, CELL = 2;

}
