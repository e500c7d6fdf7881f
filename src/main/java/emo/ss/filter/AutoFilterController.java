/*
 * Implements a spreadsheet AutoFilter: it creates the filter range on a sheet, fills a column's
 * drop-down with the distinct displayed values of rows still visible, and hides or shows data rows
 * by each column's operator code and criteria. A drop-down request goes through buttonProcessed
 * and collectFilterValues, which set the static filterData, filterColumn, filterEndRow and
 * hiddenRows. A later selectionChanged, setSingleCriterion or setCriteriaAndFilter call reads that
 * state, so the scan must run first. hiddenRows then holds either the other columns' filter result
 * or a snapshot of the sheet's hidden rows, and applyFilterAt runs only the chosen column on top
 * of it. Shown rows, hidden rows and the filter's row bounds live in the workbook's doors unit
 * 216, slots 0, 2 and 1, which commitRowFilter writes and restoreHiddenRows reads back.
 */
package emo.ss.filter;

import emo.ss.model.format.ENumberFormat;
import emo.draw.shape.ShapeObject;
import com.android.java.awt.Color;

import emo.dialog.ErrorDialog;
import emo.ebeans.Theme;
import emo.fc.attr.IntList;
import emo.main.MainApp;
import emo.resource.strings.sheet.FilterStrings;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.NumberFormatter;
import emo.ss.layout.CellInputParser;
import emo.ss.list.ListObject;
import emo.ss.model.AutoFilterData;
import emo.ss.model.ModelOp;
import emo.ss.model.Sheet;
import emo.ss.model.SheetData;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.data.AutoFilterOperatorData;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.event.AutoFilterOPDataInterface;
import emo.ss.model.event.DropDownListListener;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.funcs.CellComp;
import emo.ss.model.funcs.Sort;
import emo.ss.view.SheetView;
import emo.unit.UnitUtil;
import emo.filter.dropdown.AutoFilterDropDowns;
import emo.wp.model.ComposeElement;

import java.util.Arrays;
import java.util.Vector;

/**
 * Both listener interfaces are served from static fields, so every instance works on the same
 * filterData, hiddenRows and filterEndRow.
 */
public class AutoFilterController implements AutoFilterOPDataInterface, DropDownListListener
{
	/**
	 * When true, restoreHiddenRows keeps the book's undo history instead of discarding it.
	 */
	public static boolean suppressUndo = false;

	/**
	 * Returns the value at 1-based rank in ds, which callers pass sorted ascending; the loop steps
	 * past following equal values but only reassigns that same value, so for [1,3,3,5] and rank 2
	 * the result is 3. rank must be at least 1.
	 */
	private static double valueAtRank(double[] ds, int rank)
	{
		double result = ds[rank - 1];
		int length = ds.length;
		for (int i = 0; rank + i < length && ds[rank + i] == result; result = ds[rank + i], i++);
		return result;
	}

	/**
	 * While true, the row filters only mark failing rows in hiddenRows and skip the hidden/shown
	 * lists and every setRowHide call; collectFilterValues sets it around its preview pass, and
	 * restoreHiddenRows skips its unhide pass while it is set.
	 */
	private static boolean applyingFilter;
	/**
	 * Column last scanned by collectFilterValues; getAutoFilterOperatorData and
	 * setAutoFilterOperatorData address the operator data at this column minus the filter's start
	 * column.
	 */
	private static int filterColumn;
	/**
	 * Set by collectFilterValues when a visible cell in the scanned column is blank or a zero that
	 * is not displayed; buildOperatorList then appends the blank and non-blank entries.
	 */
	private static boolean hasBlankRows;
	/**
	 * The first loop returns row itself as soon as any row from row down to 1 holds data; only
	 * when none does, the second loop returns the first row at or below row with data, and if
	 * there is none the input row comes back. Row 0 is never examined by the first loop.
	 */
	private static int nearestNonEmptyRow(Sheet sheet, int row) {
		int i, n = sheet.getMaxRow();
		for (i = row; i > 0; i--)
			if (sheet.getRowDataSize(i) > 0)
				return row;
		for (i = row; i < n; i++)
			if (sheet.getRowDataSize(i) > 0)
				return i;
		return row;
	}

	/**
	 * Sizes the per-column arrays of a new filter; the result depends only on beginCol and endCol,
	 * so columns 2 to 5 give 4.
	 */
	private static int countUnmergedRows(Sheet sh, int beginRow, int beginCol, int endCol) {
		int lost = 0;
		for (int i = beginCol; i < endCol; i++) {
			if (sh.getIntersectMerge(beginRow, i, beginRow, i) != null)
				lost--;
			lost++;
		}
		// one operator per column of the range: the filter reads them at col - startCol
		return endCol - beginCol + 1;
	}

	/**
	 * Inserts e into v, which must already be sorted by CellComp.compareString, keeping that
	 * order; returns 1 when inserted and 0 when an equal string is already present, so callers can
	 * sum the result as a count of distinct entries. An empty v skips the search and inserts at
	 * index 0.
	 */
	private static int addUniqueString(Vector<String> v, String e) {
		int l = 0, h = v.size(), m = h / 2;
		while (l < h) {
			// Each pass narrows the window [l,h): a smaller e keeps the lower part, a larger e the
			// upper part; the h==m and l==m checks stop once the window cannot shrink and place
			// the insertion point just before or after m.
			int d = CellComp.compareString(e, v.get(m), false);
			if (d < 0) {
				if (h == m) {
					m--;
					break;
				}
				h = m;
				m = l;
			}
			else if (d > 0) {
				if (l == m) {
					m++;
					break;
				}
			}
			else return 0;
			int next = (m + h) / 2;
			l = m;
			m = next;
		}
		v.insertElementAt(e, m);
		return 1;
	}

	private static boolean hiddenRows[];
	private static int filterEndRow;

	/**
	 * v is a flat list of pairs: the number at index 2k and, at 2k+1, either one display string or
	 * a Vector of the distinct displays that share that number, with pairs kept sorted by
	 * NumberFormatter.compareDoubles. Returns 1 when s is added as a new pair or new display, 0
	 * when that number already has s, ignoring case.
	 */
	private static int addBucketedValue(Vector<Object> v, String s, Object value) {
		// h and m count pairs, not elements, so every access into v doubles them.
		int h = v.size() / 2, l = 0, m = h / 2;
		while (l < h) {
			double d = NumberFormatter.compareDoubles(((Number) value).doubleValue(), ((Number) v.get(m * 2)).doubleValue());
			if (d < 0) {
				if (h == m) {
					m--;
					break;
				}
				h = m;
				m = l;
			}
			else if (d != 0) {
				if (l == m) {
					m++;
					break;
				}
			}
			else {
				Object o = v.get(m * 2 + 1);
				if (o instanceof String) {
					if (s.equalsIgnoreCase((String) o))
						return 0;
					// A second display for the same number replaces the single string with a
					// vector; e.g. 5 shown as "5" and then as "5.0" becomes the vector
					// ["5","5.0"].
					o = new Vector<>();
					((Vector) o).add(v.get(m * 2 + 1));
					((Vector) o).add(s);
					v.set(m * 2 + 1, o);
					return 1;
				}

				Vector<String> vs = (Vector<String>) o;
				l = vs.size();

				while (l-- > 0) {
					if (s.equalsIgnoreCase(vs.get(l)))
						return 0;
				}
				vs.add(s);
				return 1;
			}
			int next = (m + h) / 2;
			l = m;
			m = next;
		}
		// Inserting the number and its display at m*2 and m*2+1 keeps every number on an even
		// index.
		v.insertElementAt(value, m * 2);
		v.insertElementAt(s, m * 2 + 1);
		return 1;
	}

	/**
	 * Removes from v each string also present in ve in one merge pass, so both must be sorted by
	 * CellComp.compareString; returns the number removed. Example: v [A,B,C] and ve [B] leave v as
	 * [A,C] and return 1.
	 */
	private static int removeCommonStrings(Vector<String> v, Vector<String> ve) {
		int ebound = ve.size();
		int n = v.size();
		int i = 0, b = 0, removed = 0;

		while (i < n && b < ebound) {
			String s1 = v.get(i);

			while (b < ebound) {
				int res = CellComp.compareString(s1, ve.get(b), false);
				if (res < 0)
					break;
				b++;
				if (res == 0) {
					// Decrementing i and n after a removal makes the next pass look at the element
					// that slid into index i.
					v.remove(i);
					i--;
					n--;
					removed++;
					break;
				}
			}
			i++;
		}
		return removed;
	}

	private static AutoFilterData filterData;

	/**
	 * Unwraps a Formula to its stored value, repeating while that value is itself a Formula; any
	 * other value, null included, comes back unchanged.
	 */
	private static Object resolveFormulaValue(Object value) {
		if (value instanceof Formula)
			return resolveFormulaValue(((Formula) value).getValue());
		return value;
	}

	/**
	 * Evaluates s through FormulaContext only when every character passes isNumericText, and
	 * returns the result only if it is a Number; null tells callers to treat the display as text.
	 */
	private static Object parseNumericCell(String s, Sheet sh) {
		if (isNumericText(s)) {
			Object o = FormulaContext.instance.evaluateSilently(s, sh, 0, 0);
			if (o instanceof Number)
				return o;
		}
		return null;
	}

	/**
	 * Fallback drop-down content holding only the select-all entry.
	 */
	private Vector<String> getDefaultOperatorList()
	{
		Vector<String> vec = new Vector<>();
		vec.add(FilterStrings.SELECT_ALL);
		return vec;
	}

	/**
	 * Puts four fixed entries at indexes 0 to 3 in front of the column's distinct values and, when
	 * the scan saw blanks, blank and non-blank entries at the end; buttonProcessed relies on these
	 * positions when it picks the selected index.
	 */
	private static Vector<String> buildOperatorList(Sheet sheet, int row, int col) {
		hasBlankRows = false;
		Vector<String> res = collectFilterValues(new Vector<String>(), sheet, row, col);

		res.insertElementAt(FilterStrings.SORT_ASCENDING, 0);
		res.insertElementAt(FilterStrings.SORT_DESCENDING, 1);
		res.insertElementAt(FilterStrings.SELECT_ALL, 2);
		res.insertElementAt(FilterStrings.TOP_ITEMS, 3);
		if (hasBlankRows) {
			res.add(FilterStrings.BLANKS);
			res.add(FilterStrings.NON_BLANKS);
		}
		return res;
	}

	/**
	 * Returns the distinct displayed values of column col in rows row+1 to filterEndRow that stay
	 * visible under the other columns' filters, ordered numbers by value, then text, then errors,
	 * then booleans. It also leaves filterData, filterColumn, filterEndRow and hiddenRows set for
	 * a following setSingleCriterion or setCriteriaAndFilter.
	 */
	private static Vector<String> collectFilterValues(Vector<String> res, Sheet sh, int row, int col) {
		filterData = sh.getAutoFilterData();
		filterColumn = col;

		// The scanned range can extend to the end of the current region, so rows typed below the
		// original filter range are still listed.
		BasicRange obr = computeFilterRange(sh, filterData);

		filterEndRow = filterData.getEndRow();
		if (filterEndRow < obr.getEndRow())
			filterEndRow = obr.getEndRow();
		int opIndex = filterColumn - filterData.getStartCol();
		// hiddenRows[k] stands for sheet row row+1+k; it is sized before the last row may be
		// dropped below, so it is never too short for the scan.
		hiddenRows = new boolean[filterEndRow - row];
		applyingFilter = true;

		WorkBook wb = sh.getBook();
		boolean autoFilter = false;
		// A bottom row holding a formula for which containsVolatileToken is true is left out of
		// the scan, as createFilterRange does.
		if (containsFormulaReference(sh, filterEndRow, obr.c0(), obr.c1())) {
			filterEndRow--;
		}

		// When this column already filters, its own criteria must not narrow the list, so
		// applyFilterAt previews only the other columns; otherwise the sheet's current hidden rows
		// are copied.
		autoFilter = filterData.getOperator(opIndex) > 0;
		if (autoFilter)
			applyFilterAt(sh, filterData, opIndex);
		else
			snapshotHiddenRows(sh, hiddenRows, row, filterEndRow);
		applyingFilter = false;

		Vector<Object> vnumber = null;
		Vector<String> vbool = null, verror = null;

		// Scanning stops once ssize counts 1000 distinct entries.
		int limit = 1000, ssize = 0;
		// With zero display off, zeros look empty, so they are counted as blanks instead of being
		// listed.
		boolean ignoreZeros = (sh.getDisplayZero(wb.getActiveViewID()) ? false : true);
		hasBlankRows = false;

		CellComp.setBiHua(false);
		for (int i = row + 1; i <= filterEndRow && ssize < limit; i++) {
			// Without an operator on this column the array is only a snapshot, so rows the sheet
			// hides are also skipped through isRowHide.
			if (hiddenRows[i - row - 1] || (!autoFilter && sh.isRowHide(i))) {
				continue;
			}
			Object value = sh.getCellValue(i, filterColumn);

			value = resolveFormulaValue(value);

			if (ignoreZeros) {
				if ((value instanceof Number) && ((Number) value).doubleValue() == 0d) {
					hasBlankRows = true;
					continue;
				}
			}
			String ds = null;
			if (value instanceof Number) {
				if (vnumber == null)
					vnumber = new Vector<>();
				DCellAttr at = sh.getAttribute(i, filterColumn);

				ds = ENumberFormat.getCellDisplay(wb, value, at);
				if (ds != null && ds.length() > 0)
					ds = ds.trim();
				// A number goes to the numeric bucket when it has no number format, a numberIndex
				// of 1, 6 or 8, or a display that passes isNumericText; any other formatted
				// display is listed as text.
				if (at == null || !at.hasNumber || at.numberIndex == 1 || at.numberIndex == 6
						|| at.numberIndex == 8 || isNumericText(ds)) {
					ssize += addBucketedValue(vnumber, ds, value);
				} else {
					ssize += addUniqueString(res, ds);
				}
			} else if (value instanceof FormulaCommonError) {
				if (verror == null)
					verror = new Vector<>();

				ds = ENumberFormat.getCellDisplay(wb, value, null);
				ssize += addUniqueString(verror, ds);
			} else if (value instanceof Boolean) {
				if (vbool == null)
					vbool = new Vector<>();

				ds = ENumberFormat.getCellDisplay(wb, value, null);
				ssize += addUniqueString(vbool, ds);
			} else {
				// Values that are neither String nor ComposeElement are listed by their trimmed
				// display, going to the numeric bucket when that display parses as a number; an
				// empty display counts as a blank.
				if (!(value instanceof String) && !(value instanceof ComposeElement)) {
					ds = ENumberFormat.getCellDisplay(wb, value, sh.getAttribute(i, filterColumn, 0x80000));
					if (ds != null && ds.length() > 0)
						ds = ds.trim();
					if (ds != null && ds.length() != 0) {
						Object pv = parseNumericCell(ds, sh);

						if (pv != null) {
							if (vnumber == null)
								vnumber = new Vector<>();
							ssize += addBucketedValue(vnumber, ds, pv);
						} else {
							ssize += addUniqueString(res, ds);
						}
					} else if (!hasBlankRows)
						hasBlankRows = true;
				} else {
					ds = ENumberFormat.getCellDisplay(wb, value, sh.getAttribute(i, filterColumn, 0x80000));
					if (ds != null && ds.length() > 0)
						ds = ds.trim();
					if (ds != null && ds.length() != 0)
						ssize += addUniqueString(res, ds);
					else if (!hasBlankRows)
						hasBlankRows = true;
				}
			}
		}
		// Text equal to a boolean or error display is dropped from the text list so it appears
		// once, in the later group, and ssize is reduced to match.
		if (res != null && res.size() > 0) {
			if (vbool != null)
				ssize -= removeCommonStrings(res, vbool);
			if (verror != null)
				ssize -= removeCommonStrings(res, verror);
		}
		if (vbool != null || verror != null || vnumber != null) {
			Vector<String> newres = new Vector<>(ssize);
			Vector<String> sortres = new Vector<>(ssize);
			Vector<String> newsortres = new Vector<>(ssize);
			if (vnumber != null) {
				int count = vnumber.size();

				if (count > 0) {
					// Odd indexes of vnumber hold the displays; each single string or vector of
					// strings is flattened into sortres.
					for (int j = 1; j < count; j += 2) {
						Object o = vnumber.get(j);
						if (o instanceof String)
							sortres.add((String) o);
						else {
							Vector<String> vs = (Vector<String>) o;
							int vsz = vs.size();
							for (int s = 0; s < vsz; s++)
								sortres.add(vs.get(s));
						}
					}
					// Sorting and then keeping only strings that differ from the previous kept one
					// removes repeats, e.g. ["1","1","2"] becomes ["1","2"].
					UnitUtil.sortStrings(sortres, false);

					newsortres.add(sortres.get(0));
					int s = 0;
					count = sortres.size();

					for (int j = 1; j < count; j++) {
						if (!sortres.get(j).equals(newsortres.get(s))) {
							newsortres.add(sortres.get(j));
							s++;
						}
					}
					// insertion sort of the distinct displays by their numeric value
					newres.add(newsortres.get(0));
					int last = 0;
					count = newsortres.size();
					for (int j = 1; j < count; j++) {
						String item = newsortres.get(j);
						// Each display is evaluated as a number; one not below the last entry is
						// appended, otherwise back counts larger entries from the end and it goes
						// before them. Example: [1,3] with "2" stops at back 1 and inserts at
						// index 1, giving [1,2,3].
						if (FormulaContext.evaluateNumber(item, sh, 3) >= FormulaContext.evaluateNumber(newres.get(last), sh, 3)) {
							newres.add(item);
						} else {
							int back = 0;
							while (last >= back && FormulaContext.evaluateNumber(newres.get(last - back), sh, 3)
									> FormulaContext.evaluateNumber(item, sh, 3))
								back++;
							newres.insertElementAt(item, last - back + 1);
						}
						last++;
					}
				}
			}

			// Text, errors and booleans follow the numbers in that order.
			newres.addAll(res);
			if (verror != null)
				newres.addAll(verror);
			if (vbool != null)
				newres.addAll(vbool);
			res = newres;
		}

		return res;
	}
	/**
	 * Called after each commit and restore so drawn shapes follow the new row layout; nothing
	 * happens when no listener is registered.
	 */
	static void clearFilterShape(Sheet sheet) {
		// Repaints the sheet's shape view (the EditView listening to its shapes).
		emo.hit.EditView shapeView = sheet.getShapeModel().findChangeListener();
		if (shapeView != null) {
			shapeView.invalidate();
		}
	}

	/**
	 * Dispatches on the column's operator code: 1 needs both criteria, 4 either, 2 and 3 are top
	 * items and top percent, 5 and 6 bottom items and bottom percent, 8 blanks, 9 non-blanks, 10
	 * exact display text. Any other code, such as 0 or 7, leaves rows and lists untouched.
	 */
	private static void applyOperatorFilter(Sheet sheet, int rowStart, int rowEnd, int col, int op, AutoFilterOperatorData afod, IntList hidden, IntList shown) {
		switch (op) {
		case 1:
			filterByCriteria(sheet, rowStart, rowEnd, col, afod, hidden, shown);
			break;
		case 4:
			filterByTwoCriteria(sheet, rowStart, rowEnd, col, afod, hidden, shown);
			break;
		case 5:
			filterBottomItems(sheet, rowStart, rowEnd, col, afod, hidden, shown);
			break;
		case 6:
			filterBottomPercent(sheet, rowStart, rowEnd, col, afod, hidden, shown);
			break;
		case 3:
			filterTopPercent(sheet, rowStart, rowEnd, col, afod, hidden, shown);
			break;
		case 2:
			filterTopItems(sheet, rowStart, rowEnd, col, afod, hidden, shown);
			break;
		case 8:
			filterByBlankness(sheet, rowStart, rowEnd, col, hidden, shown);
			break;
		case 9:
			filterByNonBlankness(sheet, rowStart, rowEnd, col, hidden, shown);
			break;
		case 10:
			filterByExactText(sheet, rowStart, rowEnd, col, afod, hidden, shown);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps rows whose cell is blank by isBlankCell, zeros included when they are not displayed,
	 * and hides the rest. Like each row filter here it colours every row header blue and marks
	 * each failing row in hiddenRows so later columns and commits see it.
	 */
	private static void filterByBlankness(Sheet sheet, int rowStart, int rowEnd, int col, IntList hidden, IntList shown) {
		boolean zeroAsBlank = sheet.getDisplayZero(sheet.getBook().getActiveViewID()) ? false : true;

		SheetData sd = sheet.getSheetData();
		Object value;
		for (int i = rowStart + 1; i <= rowEnd; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			// A row an earlier column rejected stays rejected: it is hidden only if the sheet does
			// not already hide it, and is not added to hidden again.
			if (hiddenRows[i - rowStart - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				value = sd.getCellValue(i, col);
				if (isBlankCell(value, zeroAsBlank)) {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				} else {
					hiddenRows[i - rowStart - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				}
			}
		}
	}

	/**
	 * Shows a row only when its cell passes both criteria; matchesCriterion passes any code of 0,
	 * so an empty second criterion leaves only the first.
	 */
	private static void filterByCriteria(Sheet sheet, int rowStart, int rowEnd, int col, AutoFilterOperatorData afod, IntList hidden, IntList shown) {
		int cond1 = afod.getCompare1();
		String data1 = afod.getComData1();
		Object value1 = null;
		// With wildcards and code 3 or 5 the text is cut to its literal prefix and compared as
		// plain text, e.g. "ab*" becomes "ab"; with 4 or 6 it stays a pattern and the prefix is
		// the fallback value; without wildcards it is parsed to a Double when it evaluates to a
		// number.
		boolean isUser1 = containsWildcard(data1);
		if (!isUser1) {
			value1 = parseCriterionValue(data1);
		} else if ((cond1 == 3) || (cond1 == 5)) {
			data1 = toLiteralPrefix(data1);
			isUser1 = false;
			value1 = null;
		} else if ((cond1 == 4) || (cond1 == 6)) {
			value1 = toLiteralPrefix(data1);
		}
		int cond2 = afod.getCompare2();
		String data2 = afod.getComData2();
		Object value2 = null;
		boolean isUser2 = containsWildcard(data2);
		if (!isUser2) {
			value2 = parseCriterionValue(data2);
		} else if ((cond2 == 3) || (cond2 == 5)) {
			data2 = toLiteralPrefix(data2);
			isUser2 = false;
			value2 = null;
		} else if ((cond2 == 4) || (cond2 == 6)) {
			value2 = toLiteralPrefix(data2);
		}

		// CellComp.setBiHua is false for these comparisons, while filterByTwoCriteria sets it to
		// true.
		CellComp.setBiHua(false);
		SheetData sd = sheet.getSheetData();
		Object value;
		for (int i = rowStart + 1; i <= rowEnd; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - rowStart - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				value = sd.getCellValue(i, col);
				if (!matchesCriterion(sheet, value, i, col, cond1, value1, data1, isUser1, false)) {
					hiddenRows[i - rowStart - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				} else if (!matchesCriterion(sheet, value, i, col, cond2, value2, data2, isUser2, false)) {
					hiddenRows[i - rowStart - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				} else {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				}
			}
		}
	}

	/**
	 * Saves one filter pass: slot 0 is replaced by the shown rows and slot 2 is merged with the
	 * hidden rows, then shapes repaint, all columns of rowStart to rowEnd are recalculated and the
	 * book's undo history is discarded.
	 */
	static void commitRowFilter(Sheet sheet, int rowStart, int rowEnd, IntList hidden, IntList shown) {
		WorkBook book = sheet.getBook();
		int sid = sheet.getID();
		book.setDoorsUnit(sid, 216, 0, shown.toArray());
		syncRowSet(book, sid, hidden, 2);
		clearFilterShape(sheet);
		RecalcEngine.recalcRectTyped(book, sheet, rowStart, 0, rowEnd, sheet.getMaxColumn(rowStart, rowEnd));
		WorkBooks.undo.discardAllEditsInCertainBook(book.getBookName());
	}

	/**
	 * Calls the setter only when the header does not already hold this same Color instance.
	 */
	private static void setRowHeaderColorIfChanged(Sheet sheet, int row, Color color) {
		if (sheet.getRowHeaderForeGround(row) != color) {
			sheet.setRowHeaderForeGround(row, color, 0);
		}
	}

	/**
	 * Re-runs all column filters from scratch: filterEndRow only grows, a cleared hiddenRows is
	 * allocated, stored rows are unhidden, and applyFilterAt with -1 applies every column and
	 * commits.
	 */
	public static void reapplyFilter(Sheet sheet, AutoFilterData filterData)
	{
		filterEndRow = Math.max(filterData.getEndRow(), filterEndRow);
		hiddenRows = new boolean[filterEndRow - filterData.getRow()];
		restoreHiddenRows(sheet);
		applyFilterAt(sheet, filterData, -1);
	}

	/**
	 * Mirror of filterByBlankness: rows whose cell is blank by isBlankCell are hidden and the rest
	 * shown.
	 */
	private static void filterByNonBlankness(Sheet sheet, int rowStart, int rowEnd, int col, IntList hidden, IntList shown) {
		boolean zeroAsBlank = sheet.getDisplayZero(sheet.getBook().getActiveViewID()) ? false : true;

		SheetData sd = sheet.getSheetData();
		Object value;
		for (int i = rowStart + 1; i <= rowEnd; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - rowStart - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				value = sd.getCellValue(i, col);
				if (isBlankCell(value, zeroAsBlank)) {
					hiddenRows[i - rowStart - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				} else {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				}
			}
		}
	}

	/**
	 * Shows a row when either criterion matches; with a second code of 0 only the first is tested.
	 * Criteria are prepared as in filterByCriteria.
	 */
	private static void filterByTwoCriteria(Sheet sheet, int rowStart, int rowEnd, int col, AutoFilterOperatorData afod, IntList hidden, IntList shown) {
		int cond1 = afod.getCompare1();
		String data1 = afod.getComData1();
		Object value1 = null;
		boolean isUser1 = containsWildcard(data1);
		if (!isUser1) {
			value1 = parseCriterionValue(data1);
		} else if ((cond1 == 3) || (cond1 == 5)) {
			data1 = toLiteralPrefix(data1);
			isUser1 = false;
			value1 = null;
		} else if ((cond1 == 4) || (cond1 == 6)) {
			value1 = toLiteralPrefix(data1);
		}
		int cond2 = afod.getCompare2();
		String data2 = afod.getComData2();
		Object value2 = null;
		boolean isUser2 = containsWildcard(data2);
		if (!isUser2) {
			value2 = parseCriterionValue(data2);
		} else if ((cond2 == 3) || (cond2 == 5)) {
			data2 = toLiteralPrefix(data2);
			isUser2 = false;
			value2 = null;
		} else if ((cond2 == 4) || (cond2 == 6)) {
			value2 = toLiteralPrefix(data2);
		}

		CellComp.setBiHua(true);
		SheetData sd = sheet.getSheetData();
		Object value;
		for (int i = rowStart + 1; i <= rowEnd; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - rowStart - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				value = sd.getCellValue(i, col);
				if (matchesCriterion(sheet, value, i, col, cond1, value1, data1, isUser1, false) || ((cond2 != 0) && matchesCriterion(sheet, value, i, col, cond2, value2, data2, isUser2, false))) {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				} else {
					hiddenRows[i - rowStart - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				}
			}
		}
	}

	/**
	 * True when any cell in columns startCol to endCol of row holds a Formula for which
	 * FormulaRefAdjuster.containsVolatileToken reports true; a null sheet gives false. Callers
	 * then shorten the range by one row.
	 */
	private static boolean containsFormulaReference(Sheet sh, int row, int startCol, int endCol) {
		if (sh == null) {
			return false;
		}
		for (int i = startCol; i <= endCol; i++) {
			Object value = sh.getCellValue(row, i);
			if ((value instanceof Formula) && FormulaRefAdjuster.containsVolatileToken((Formula) value, sh)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With applyingFilter set, or opIndex outside the operator array, it runs the columns from
	 * last to first, skipping code -1 and column opIndex, and returns uncommitted when previewing.
	 * Otherwise only column opIndex runs on top of the hiddenRows left by an earlier pass, then
	 * commits. Example: reapplyFilter passes -1, so every column runs.
	 */
	public static void applyFilterAt(Sheet sheet, AutoFilterData filterData, int opIndex)
	{
		int[] operator = filterData.getOperator();
		AutoFilterOperatorData[] data = filterData.getFilteredData();
		int opLength = operator.length;
		IntList hidden = new IntList();
		IntList shown = new IntList();
		int col = filterData.getStartCol();
		int rowStart = filterData.getRow();
		if (applyingFilter || opIndex < 0 || opIndex >= opLength) {
			for (opLength--; opLength >= 0; opLength--) {
				if ((operator[opLength] == -1) || (opLength == opIndex)) {
					continue;
				}
				// hiddenRows accumulates across columns, so a row rejected by any column stays
				// rejected and the columns combine as AND.
				applyOperatorFilter(sheet, rowStart, filterEndRow, col + opLength, operator[opLength], data[opLength], hidden, shown);
			}
			if (applyingFilter) {
				return;
			}
			commitRowFilter(sheet, rowStart, filterEndRow, hidden, shown);
		} else {
			applyOperatorFilter(sheet, rowStart, filterEndRow, col + opIndex, operator[opIndex], data[opIndex], hidden, shown);
			commitRowFilter(sheet, rowStart, filterEndRow, hidden, shown);
		}
	}

	/**
	 * Turns the filter off when the sheet has one and on otherwise. Off unhides rows when any
	 * column has a positive operator, else clears the stored row sets, then drops the filter data.
	 * On first removes an advanced filter, then builds the range from ranges or, if ranges is
	 * null, from the selection; more than one range shows message w10011.
	 */
	public static void toggleAutoFilter(Sheet sheet, Vector<BasicRange> ranges)
	{
		WorkBook book = sheet.getBook();
		EIODataTransfer.clearClipboard();
		AutoFilterData filterData = sheet.getAutoFilterData();
		if (filterData != null) {
			sheet.getShapeModel().selectObject((ShapeObject) null);

			int[] operator = filterData.getOperator();
			int i = operator.length;

			boolean filtering = false;
			for (i--; i >= 0; i--) {
				if (operator[i] > 0) {
					filtering = true;
					break;
				}
			}
			if (filtering) {
				restoreHiddenRows(sheet);
			} else {
				clearFilterRowSets(book, sheet);
			}
			sheet.setAutoFilterData(null);
		} else {
			if (sheet.getAdvancedFilter() != null) {
				sheet.getShapeModel().selectObject((ShapeObject) null);

				restoreHiddenRows(sheet);
				sheet.setAdvancedFilter(null);
			}
			if (ranges != null) {
				if (ranges.size() > 1) {
					ErrorDialog.showMessage("w10011");
					return;
				}
				if (!createFilterRange(sheet, ranges.elementAt(0)))
					return;
			} else {
				ranges = sheet.getSelectVector();
				// A selection that is exactly one merged block is replaced by the current region
				// around it before the range is built.
				if (isSingleMergedSelection(sheet, ranges)) {
					if (!ensureSelectionRange(sheet, ranges))
						return;
				} else {
					if (ranges == null || ranges.size() > 1) {
						ErrorDialog.showMessage("w10011");
						return;
					}
					if (!createFilterRange(sheet, ranges.elementAt(0)))
						return;
				}
			}
		}
		WorkBooks.undo.discardAllEditsInCertainBook(book.getBookName());
		book.getParent().updateView();
	}

	/**
	 * Copies the sheet's hide state for rows beforeRow+1 to afterRows into hiddenRows from index
	 * 0, the same indexing the row filters use.
	 */
	private static void snapshotHiddenRows(Sheet sheet, boolean[] hiddenRows, int beforeRow, int afterRows) {
		int i = beforeRow + 1;
		for (int j = 0; i <= afterRows; i++, j++)
			hiddenRows[j] = sheet.isRowHide(i);
	}

	/**
	 * Merges list into the sorted int array kept in slot prop of doors unit 216 for sheet sid and
	 * stores the union sorted; list is changed in place. The shorter side is folded into the
	 * longer one by binary search, so the stored array must already be sorted. Example: stored
	 * [2,5] with list [5,7,9] gives [2,5,7,9].
	 */
	public static void syncRowSet(WorkBook book, int sid, IntList list, int prop) {
		if (list != null) {
			int[] rows = (int[]) book.getDoorsUnit(sid, 216, prop);
			int[] rows2 = list.toArray();
			if (rows == null) {
				Arrays.sort(rows2);
				book.setDoorsUnit(sid, 216, prop, rows2);
			} else {
				int il, ir;
				ir = il = rows.length;
				il = list.size();
				if (ir < il) {
					Arrays.sort(rows2);
					while (ir-- > 0)
						if (Arrays.binarySearch(rows2, rows[ir]) < 0)
							list.add(rows[ir]);
				} else {
					// When the stored side is not shorter, list is rebuilt as the stored rows
					// followed by the list rows missing from them.
					list.clear();
					while (ir-- > 0)
						list.add(rows[ir]);
					for (ir = il - 1; ir >= 0; ir--)
						if (Arrays.binarySearch(rows, rows2[ir]) < 0)
							list.add(rows2[ir]);
				}
				rows = list.toArray();
				Arrays.sort(rows);
				book.setDoorsUnit(sid, 216, prop, rows);
			}
		}
	}

	/**
	 * Resets to the theme text colour the headers of the rows in slot 0 of the sheet's auxiliary
	 * unit, then empties slots 2, 1 and 0; a null book, sheet or auxiliary sheet ends it early.
	 */
	public static void clearFilterRowSets(WorkBook book, Sheet sheet) {
		if (book == null || sheet == null)
			return;
		AuxSheet aux = book.getDoorsSheet(sheet.getID());
		if (aux == null)
			return;
		Object rows = aux.getDoorsUnit(0, 0);
		if (rows instanceof int[]) {
			int[] irows = (int[]) rows;
			for (int i = 0; i < irows.length; i++)
				setRowHeaderColorIfChanged(sheet, irows[i], Theme.textColor);
		}
		aux.setDoorsUnit(0, 2, null);
		aux.setDoorsUnit(0, 1, null);
		aux.setDoorsUnit(0, 0, null);
	}

	/**
	 * Installs new filter data for range, or shows an error and returns false when range is null
	 * or holds no value. The top row is moved to nearestNonEmptyRow when lower, the start column
	 * to findFilterEndRow's result when higher, and both ends are clamped inside the sheet.
	 */
	private static boolean createFilterRange(Sheet sheet, BasicRange range)
	{
		int i;
		if (range == null) {
			ErrorDialog.showMessage("w10011");
			return false;
		}
		i = nearestNonEmptyRow(sheet, range.getStartRow());

		int start_Row = Math.max(range.getStartRow(), i);

		int start_Column = Math.max(range.getStartColumn(), findFilterEndRow(sheet));
		int end_Column = range.getEndColumn();
		int end_Row = range.getEndRow();

		end_Column = Math.min(end_Column, sheet.getMaxColumn() - 1);
		end_Row = Math.min(end_Row, sheet.getMaxRow() - 1);

		boolean flag = false;
		// Scans bottom-up and right to left for the last row holding a resolved non-null value;
		// e.g. with rows 5 to 9 selected and data only in row 7, end_Row stops at 7.
		for (; end_Row >= start_Row; end_Row--) {
			for (int klm = end_Column; klm >= start_Column; klm--) {
				Object exp = sheet.getCell(end_Row, klm);

				exp = resolveFormulaValue(exp);
				if (exp == null)
					continue;
				flag = true;
				break;
			}
			if (flag)
				break;
		}
		if (!flag) {
			ErrorDialog.showMessage("w10377");
			return false;
		}
		int cols = countUnmergedRows(sheet, start_Row, start_Column, end_Column);
		AutoFilterOperatorData afdata[] = new AutoFilterOperatorData[cols];
		// Every column starts with operator 0, no filtering, and its own empty criteria object.
		int[] ops = new int[cols];
		for (int k = 0; k < cols; k++)
			afdata[k] = new AutoFilterOperatorData();
		if (containsFormulaReference(sheet, end_Row, start_Column, end_Column)) {
			end_Row--;
		}
		sheet.setAutoFilterData(new AutoFilterData(start_Row, end_Row, start_Column, end_Column, ops, afdata));
		// Old shown and hidden sets are cleared; slot 1 is kept.
		resetRowSets(sheet);

		SheetView view = MainApp.getActiveTable();
		if (view != null)
			view.isEditableCell(-1, start_Row, start_Column);
		return true;
	}

	/**
	 * Decides whether one cell passes one criterion. From the branches: 1 equal, 2 not equal, 3
	 * greater, 4 greater or equal, 5 less, 6 less or equal, 7 and 8 begins or not, 9 and 10 ends
	 * or not, 11 and 12 contains or not; 0 or below always passes. criterion is the parsed value,
	 * raw the typed text, isPattern marks raw as a wildcard pattern.
	 */
	protected static boolean matchesCriterion(Sheet sheet, Object value, int row, int col, int condOp, Object criterion, String raw, boolean isPattern, boolean excelMode) {
		if (condOp <= 0)
			return true;

		// An empty criterion text under codes 1 to 6: an empty cell passes all but not-equal, a
		// filled cell passes only not-equal.
		if (condOp < 7 && condOp > 0 && (raw == null || raw.length() == 0)) {
			if (value == null)
				return condOp != 2;
			return condOp == 2;
		}

		if (condOp < 7 && condOp > 0 && value == null)
			return condOp == 2;

		if (condOp >= 7 && criterion == null)
			criterion = "";

		Object cellValue = resolveFormulaValue(value);

		boolean leftIsNumber = cellValue instanceof Number;
		// Wildcard patterns are matched against the trimmed display; numbers and errors pass only
		// the negative codes 2, 8, 10 and 12.
		if (isPattern) {
			if (leftIsNumber || cellValue instanceof FormulaCommonError)
				return condOp == 2 || condOp == 10 || condOp == 8 || condOp == 12;

			String text_value = ENumberFormat.getCellDisplay(sheet.getBook(), cellValue, sheet.getAttribute(row, col));

			if (text_value != null && text_value.length() > 0)
				text_value = text_value.trim();

			// pos holds the start and end of the match, so a whole-text match needs pos[0] 0 and
			// pos[1] equal to the length; the sixth argument is true only for codes 1 and 2.
			int[] pos = CellInputParser.matchPattern(raw, text_value, false, false, true, condOp == 1 || condOp == 2, 0);
			switch (condOp) {
			case 1:
				return pos != null && pos[0] == 0 && pos[1] == text_value.length();
			case 2:
				return pos == null || pos[0] != 0 || pos[1] != text_value.length();
			case 11:
				return pos != null;
			case 12:
				return pos == null;
			case 4: {
				if (pos != null && pos[0] == 0 && pos[1] == text_value.length()) {
					return true;
				}
				return ConditionalFormatting.compare(text_value, criterion, null, 6, false);
			}
			case 7:
				return pos != null && pos[0] == 0;
			case 8:
				return pos == null || pos[0] != 0;
			case 6:
				if (pos != null && pos[0] == 0 && pos[1] == text_value.length()) {
					return true;
				}
				return ConditionalFormatting.compare(text_value, criterion, null, 7, false);
			// Ends-with retries from each start position moving left from the end and accepts only
			// when the first position that matches ends at the last character.
			case 9: {
				if (pos == null) {
					return false;
				}
				int end = text_value.length();
				int start = end;
				while (start-- > 0) {
					pos = CellInputParser.matchPattern(raw, text_value, false, false, true, false, start);
					if (pos != null) {
						return pos[1] == end;
					}
				}
				return false;
			}
			case 10:
				return pos == null || pos[1] != text_value.length();
			}
			return true;
		}

		boolean rightIsNumber = criterion instanceof Number;

		if (condOp >= 2 && condOp <= 6) {
			// Comparing a number with a non-number under codes 2 to 6 passes only not-equal; e.g.
			// cell 5 against "abc" with code 3 fails.
			if (leftIsNumber ^ rightIsNumber) {
				return condOp == 2;
			}
			if (leftIsNumber) {
				double leftVal = 0;
				double rightVal = 0;
				if (leftIsNumber) {
					leftVal = ((Number) cellValue).doubleValue();
				}
				if (rightIsNumber) {
					rightVal = ((Number) criterion).doubleValue();
				}
				switch (condOp) {
				case 2:
					return leftVal != rightVal;
				case 3:
					return leftVal > rightVal;
				case 4:
					return leftVal >= rightVal;
				case 5:
					return leftVal < rightVal;
				case 6:
					return leftVal <= rightVal;
				}
				return true;
			}
		}

		// Equal numbers pass at once; otherwise excelMode rejects, while the default compares
		// displays, so cell 0.333 shown as "0.33" still matches raw "0.33".
		if (leftIsNumber && rightIsNumber && condOp == 1) {
			if (((Number) criterion).doubleValue() == ((Number) cellValue).doubleValue())
				return true;
			if (excelMode)
				return false;
		}

		String stringRep = ENumberFormat.getCellDisplay(sheet.getBook(), cellValue, sheet.getAttribute(row, col));

		if (stringRep != null && stringRep.length() > 0)
			stringRep = stringRep.trim();

		// With no display the criterion cannot be checked, so the row passes.
		if (stringRep == null)
			return true;

		switch (condOp) {
		case 1:
			return stringRep.equalsIgnoreCase(raw);
		case 2:
			return !stringRep.equalsIgnoreCase(raw);
		// Ordering comparisons go to ConditionalFormatting.compare with its codes 6, 7, 4 and 5
		// for codes 4, 6, 3 and 5.
		case 4:
			return ConditionalFormatting.compare(cellValue, criterion, null, 6, false);
		case 6:
			return ConditionalFormatting.compare(cellValue, criterion, null, 7, false);
		case 3:
			return ConditionalFormatting.compare(cellValue, criterion, null, 4, false);
		case 5:
			return ConditionalFormatting.compare(cellValue, criterion, null, 5, false);
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			return matchesTextCriterion(stringRep, raw, condOp);
		}

		return true;
	}

	/**
	 * True for a number above threshold and for every non-number after formula values are
	 * resolved, so the top filters hide non-numbers.
	 */
	private static boolean isAboveThreshold(Object value, double threshold) {
		value = resolveFormulaValue(value);
		if (value instanceof Number)
			return ((Number) value).doubleValue() > threshold;
		return true;
	}

	/**
	 * Blank means null, an empty or all-space string after formula resolution, or zero when
	 * zeroAsBlank is set.
	 */
	private static boolean isBlankCell(Object value, boolean zeroAsBlank) {
		if (value == null)
			return true;

		Object resolved = resolveFormulaValue(value);

		if (resolved instanceof String) {
			if (((String) resolved).length() == 0 || isBlankString((String) resolved)) {
				return true;
			}
		}

		return (resolved instanceof Number && zeroAsBlank && ((Number) resolved).doubleValue() == 0d);
	}

	/**
	 * Compares ignoring case; a text shorter than the pattern passes only the negative codes 8, 10
	 * and 12. Example: "Apple" with "LE" and code 9 compares "le" at offset 3 and passes.
	 */
	private static boolean matchesTextCriterion(String text, String pattern, int condOp) {
		int tlen = text.length();
		int plen = pattern.length();
		if (tlen < plen) {
			return condOp == 8 || condOp == 10 || condOp == 12;
		}
		switch (condOp) {
		case 9:
			return text.regionMatches(true, tlen - plen, pattern, 0, plen);
		case 10:
			return !text.regionMatches(true, tlen - plen, pattern, 0, plen);
		case 7:
			return text.regionMatches(true, 0, pattern, 0, plen);
		case 8:
			return !text.regionMatches(true, 0, pattern, 0, plen);
		case 11:
			return CellInputParser.matchPattern(pattern, text, false, false, true, false, 0) != null;
		case 12:
			return CellInputParser.matchPattern(pattern, text, false, false, true, false, 0) == null;
		}
		return true;
	}

	/**
	 * Returns the stored filter range, with its end row pushed down to the end of the current
	 * region found from the end row and start column when that region reaches further.
	 */
	private static BasicRange computeFilterRange(Sheet sheet, AutoFilterData afData) {

		int start_Row = afData.getRow();
		int end_Row = afData.getEndRow();
		int start_Col = afData.getStartCol();
		int end_Col = afData.getEndCol();

		BasicRange temp_m = new BasicRange(start_Row, start_Col, end_Row, end_Col);

		int end_Row1 = end_Row;
		int start_Col1 = start_Col;
		BasicRange tempranges = ModelOp.getCurrentRegion(sheet, end_Row1, start_Col1);
		if (temp_m.r1() < tempranges.r1()) {
			temp_m.setEndRow(tempranges.r1());
		}
		return temp_m;

	}

	/**
	 * Empty or null text gives null; text that evaluates to a number becomes a Double, e.g. "12"
	 * gives 12.0, and any text evaluating to NaN is returned unchanged.
	 */
	protected static Object parseCriterionValue(String data) {
		Object tempObj = data;
		if (data == null || data.length() == 0) {
			data = null;
			return null;
		}
		double tempD = FormulaContext.evaluateNumber(data, null, 3);
		if (!Double.isNaN(tempD)) {
			tempObj = Double.valueOf(tempD);
		}
		return tempObj;
	}

	/**
	 * Unhides rows stored in slot 2 and clears slots 2 and 0, with the book's reset flag off until
	 * the finally block puts it back. Outside a preview it also clears hiddenRows, restores header
	 * colours, unhides the stored span, repaints shapes and discards undo unless suppressUndo is
	 * set.
	 */
	public static void restoreHiddenRows(Sheet sheet)
	{
		WorkBook book = sheet.getBook();
		boolean resetFlag = book.getResetFlag();
		book.resetFlag(false);
		try {
			int maxRow = 0;
			int[] rows = (int[]) book.getDoorsUnit(sheet.getID(), 216, 2);
			if (rows != null) {
				int len = rows.length;
				if (len > 0) {
					int i = len;
					while (i-- > 0)
						sheet.setRowHide(rows[i], false, 4);
					// Stored arrays are sorted, so the last element is the largest row.
					maxRow = rows[len - 1];
				}
				book.setDoorsUnit(sheet.getID(), 216, 2, null);
			}
			int[] rows2 = (int[]) book.getDoorsUnit(sheet.getID(), 216, 0);

			if (rows2 != null) {
				int len = rows2.length;
				if (len > 0) {
					maxRow = maxRow < rows2[len - 1] ? rows2[len - 1] : maxRow;
				}
			}
			book.setDoorsUnit(sheet.getID(), 216, 0, null);
			if ((!applyingFilter)) {
				int[] ints = (int[]) book.getDoorsUnit(sheet.getID(), 216, 1);
				if (ints != null && ints.length >= 2) {
					int endRow;

					if ((hiddenRows != null)) {
						for (int i = 0; i < hiddenRows.length; i++)
							hiddenRows[i] = false;
					}

					// The span runs from slot 1's first value to the greater of its second value
					// and the largest stored row.
					endRow = maxRow >= ints[1] ? maxRow : ints[1];
					for (int i = ints[0]; i <= endRow; i++) {
						setRowHeaderColorIfChanged(sheet, i, Theme.textColor);
						if (sheet.isRowHide(i)) {
							sheet.setRowHide(i, false, 4);
						}
					}
					RecalcEngine.recalcRectTyped(book, sheet, ints[0], 0, ints[1], sheet.getMaxDataColumn());
				} else if (rows != null && rows.length > 0 && rows2 != null && rows2.length > 0) {
					// start from the earliest stored row
					int startRow = Math.min(rows[0], rows2[0]);

					for (int i = startRow; i <= maxRow; i++) {
						setRowHeaderColorIfChanged(sheet, i, Theme.textColor);
						if (sheet.isRowHide(i)) {
							sheet.setRowHide(i, false, 4);
						}
					}
				}

				clearFilterShape(sheet);
				if (!suppressUndo)
					WorkBooks.undo.discardAllEditsInCertainBook(book.getBookName());
			}
		} finally {
			book.resetFlag(resetFlag);
		}
	}

	/**
	 * Clears the shown and hidden sets but keeps slot 1's bounds.
	 */
	private static void resetRowSets(Sheet sheet) {
		WorkBook book = sheet.getBook();
		book.setDoorsUnit(sheet.getID(), 216, 0, null);
		book.setDoorsUnit(sheet.getID(), 216, 2, null);
	}

	/**
	 * Keeps rows whose number is at most the howMuch-th smallest collected value and hides larger
	 * numbers and non-numbers. Example: values [1,3,5,7] and howMuch 2 give edge 3, so rows with 1
	 * and 3 stay shown; a howMuch above the count uses the count. With no numbers nothing changes.
	 */
	private static void filterTopItems(Sheet sheet, int startRow, int endRow, int col, AutoFilterOperatorData afod, IntList hidden, IntList shown)
	{
		int n = 0;
		double[] value = collectNumericValues(sheet, startRow, endRow, col);
		if (value == null || (n = value.length) == 0)
			return;
		double edge = 0;
		int i = afod.getHowMuch();
		int j = i <= n ? i : n;

		edge = valueAtRank(value, j);
		Object o;
		SheetData sd = sheet.getSheetData();
		for (i = startRow + 1; i <= endRow; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - startRow - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				o = sd.getCellValue(i, col);
				if (!isAboveThreshold(o, edge)) {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				} else {
					hiddenRows[i - startRow - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				}
			}
		}
	}

	/**
	 * Builds the filter from the current region around the first selected range. When the region's
	 * first row has no value in any column, the range starts one row lower, unless that first row
	 * shows a border or fill and the row below it does not.
	 */
	private static boolean ensureSelectionRange(Sheet sh, Vector<BasicRange> selectRanges) {
		if (selectRanges == null || selectRanges.size() < 1)
			return false;

		BasicRange range = selectRanges.get(0);
		BasicRange currentRange = ModelOp.getCurrentRegion(sh, range.getEndRow(), range.getStartColumn());

		int start_Row = currentRange.getStartRow();
		int start_Col = currentRange.getStartColumn();
		int end_Col = currentRange.getEndColumn();
		boolean completelyEmpty = true;

		boolean nextRowHasAttr = false;
		boolean firstRowHasAttr = false;
		WorkBook book = sh.getBook();
		for (int j = end_Col; j >= start_Col; j--) {
			Object otemp = sh.getCellValue(start_Row, j);
			if (otemp != null) {
				completelyEmpty = false;
				break;
			}
			if (!nextRowHasAttr) {
				// A format shows in an empty cell by its border or fill.
				DCellAttr next = sh.getViewAttribute(start_Row + 1, j);
				if ((next != null) && (next.hasBorder() || next.hasFillEffect()))
					nextRowHasAttr = true;
				else
					nextRowHasAttr = false;
				if (!firstRowHasAttr) {
					DCellAttr dc = sh.getViewAttribute(start_Row, j);
					firstRowHasAttr = (dc != null) && (dc.hasBorder() || dc.hasFillEffect());
				}
			}
		}

		if (completelyEmpty) {
			currentRange.setStartRow(currentRange.getStartRow() + 1);
			if ((firstRowHasAttr) && (!nextRowHasAttr)) {
				currentRange.setStartRow(currentRange.getStartRow() - 1);
			}
		}
		return createFilterRange(sh, currentRange);
	}

	/**
	 * True only when the single selected range coincides exactly with the merged block it
	 * intersects; more than one range gives false.
	 */
	public static boolean isSingleMergedSelection(Sheet sh, Vector<BasicRange> selectVector) {
		if (selectVector.size() > 1)
			return false;

		BasicRange range = selectVector.get(0);
		int start_Row = range.r0();
		int end_Row = range.r1();
		int start_Col = range.c0();
		int end_Col = range.c1();

		BasicRange merged = sh.getIntersectMerge(start_Row, start_Col, end_Row, end_Col);
		return (merged != null && merged.r0() == start_Row && merged.r1() == end_Row && merged.c0() == start_Col
				&& merged.c1() == end_Col);
	}

	/**
	 * Looks for the tilde, asterisk or question mark, the characters toLiteralPrefix treats
	 * specially.
	 */
	protected static boolean containsWildcard(String expr) {
		return expr.indexOf(126) != -1 || expr.indexOf(42) != -1 || expr.indexOf(63) != -1;
	}

	/**
	 * Returns the numbers of column col from rows not marked in hiddenRows, sorted ascending and
	 * trimmed to their count, or null when there are none. Outside a preview, rows already marked
	 * are hidden on the sheet here as well.
	 */
	private static double[] collectNumericValues(Sheet sheet, int startRow, int endRow, int col) {
		int v_max = endRow - startRow;
		double[] value = new double[v_max];

		Object o;
		int i, k = 0;

		SheetData sd = sheet.getSheetData();
		for (i = startRow + 1; i <= endRow; i++) {
			if (hiddenRows[i - startRow - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				o = sd.getCellValue(i, col);
				o = resolveFormulaValue(o);
				if (o instanceof Number) {
					if (k == v_max) {
						double[] temp = value;
						v_max *= 2;
						value = new double[v_max];
						System.arraycopy(temp, 0, value, 0, k);
					}
					value[k++] = ((Number) o).doubleValue();
				}
			}
		}
		if (k == 0)
			value = null;
		else if (k < v_max) {
			double[] temp = value;
			value = new double[k];
			System.arraycopy(temp, 0, value, 0, k);
			Arrays.sort(value);
		} else
			Arrays.sort(value);
		return value;
	}

	/**
	 * Returns one less than the smallest getRowStart among rows whose getRowEnd is non-zero, or 0
	 * when no row has one; createFilterRange uses it as a lower bound for the start column.
	 */
	private static int findFilterEndRow(Sheet sheet) {
		int maxRows = sheet.getMaxRow();
		int maxRow = Integer.MAX_VALUE;

		for (int i = 0; i < maxRows; i++) {
			if (sheet.getRowEnd(i) != 0) {
				int test = sheet.getRowStart(i);
				if (maxRow > test)
					maxRow = test;
			}

		}
		if (maxRow == Integer.MAX_VALUE) {
			return 0;
		}

		return maxRow - 1;
	}

	private static void filterTopPercent(Sheet sheet, int startRow, int endRow, int col, AutoFilterOperatorData afod,
			IntList hidden, IntList shown)
	{
		int n = 0;
		double[] numbers = collectNumericValues(sheet, startRow, endRow, col);
		if (numbers == null || (n = numbers.length) == 0)
			return;
		double edge = 0;
		// Edge index is floor(n * percent / 100) - 1 clamped to 0..n-1: with 10 numbers and 30 it
		// is 2, so rows up to the third smallest value stay shown and larger ones are hidden.
		int cols = (int) (((float) n) * afod.getHowMuch() / 100F);
		cols = cols - 1;
		if (cols < 0)
			cols = 0;
		if (cols >= n)
			cols = n - 1;
		edge = numbers[cols];
		Object o;
		SheetData sd = sheet.getSheetData();
		for (int i = startRow + 1; i <= endRow; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - startRow - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				o = sd.getCellValue(i, col);
				if (!isAboveThreshold(o, edge)) {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				} else {
					hiddenRows[i - startRow - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				}
			}
		}

	}

	/**
	 * True when every character is a Unicode space character by Character.isSpaceChar; an empty
	 * string also gives true.
	 */
	public static boolean isBlankString(String value) {
		char finspace[] = value.toCharArray();
		for (int i = 0; i < finspace.length; i++) {
			char fin = finspace[i];

			if (!Character.isSpaceChar(fin)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Hides rows whose number is below the value at index n minus howMuch and any non-number.
	 * Example: [1,3,5,7] with howMuch 1 gives edge 7, so only the row holding 7 stays; a howMuch
	 * above n gives edge 1 and every number stays.
	 */
	private static void filterBottomItems(Sheet sheet, int startRow, int endRow, int col, AutoFilterOperatorData afod, IntList hidden, IntList shown)
	{
		double[] numbers = collectNumericValues(sheet, startRow, endRow, col);
		if (numbers == null)
			return;
		int n = numbers.length;
		double edge = 0;
		int i = afod.getHowMuch();
		int j = i > n ? n : i;

		j = n - j;

		edge = numbers[j];
		Object o;
		SheetData sd = sheet.getSheetData();
		for (i = startRow + 1; i <= endRow; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - startRow - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				o = sd.getCellValue(i, col);
				if (isBelowThreshold(o, edge)) {
					hiddenRows[i - startRow - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				} else {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				}
			}
		}
	}

	private static boolean isBelowThreshold(Object value, double threshold) {
		value = resolveFormulaValue(value);
		if (value instanceof Number)
			return ((Number) value).doubleValue() < threshold;
		return true;
	}
	/**
	 * Accepts only characters from a fixed set that includes the ASCII digits; an empty string
	 * returns true.
	 */
	private static boolean isNumericText(String value) {
		for (int i = 0, n = value.length(); i < n; i++) {
			char c = value.charAt(i);
			if (!((c >= 48) && (c <= 57)) && !(c == 45) && !(c == 36) && !(c == 65509) && !(c == 58) && !(c == 47)
					&& !(c == 46) && !(c == 69) && !(c == 32) && !(c == 40) && !(c == 41) && !(c == 37) && !(c == 44)
					&& !(c == 43))
				return false;
		}
		return true;
	}

	private static void filterBottomPercent(Sheet sheet, int startRow, int endRow, int col, AutoFilterOperatorData afod, IntList hidden, IntList shown)
	{
		double[] numbers = collectNumericValues(sheet, startRow, endRow, col);
		if (numbers == null)
			return;
		int n = numbers.length;
		if (n == 0)
			return;
		double edge = 0;
		// Edge index is n - floor(n * percent / 100), kept below n: with 10 numbers and 30 it is
		// 7, so values from the eighth smallest up stay shown and smaller ones or non-numbers are
		// hidden.
		int cols = n - (int) (((float) n) * afod.getHowMuch() / 100F);
		if (cols < 0)
			cols = 0;
		if (cols >= n)
			cols--;
		SheetData sd = sheet.getSheetData();
		Object o;
		edge = numbers[cols];
		for (int i = startRow + 1; i <= endRow; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - startRow - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				o = sd.getCellValue(i, col);
				if (isBelowThreshold(o, edge)) {
					hiddenRows[i - startRow - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				} else {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				}
			}
		}
	}

	/**
	 * Shows rows whose trimmed display equals the first criterion text ignoring case; a null
	 * criterion counts as empty, and an empty display is always hidden.
	 */
	private static void filterByExactText(Sheet sheet, int rowStart, int rowEnd, int col, AutoFilterOperatorData afod, IntList hidden, IntList shown) {
		String criterion = afod.getComData1();
		if (criterion == null)
			criterion = "";

		WorkBook book = sheet.getBook();
		SheetData sd = sheet.getSheetData();
		for (int i = rowStart + 1; i <= rowEnd; i++) {
			sd.setRowHeaderForeGround(i, Color.blue, 0);
			if (hiddenRows[i - rowStart - 1]) {
				if (applyingFilter)
					continue;
				if (sheet.isRowHide(i))
					continue;
				sheet.setRowHide(i, true, 4);
			} else {
				String displayData = ENumberFormat.getCellDisplay(book, sd.getCellValue(i, col), sheet.getAttribute(i, col));

				if (displayData != null && displayData.length() > 0)
					displayData = displayData.trim();
				if (displayData == null || displayData.length() == 0 || !criterion.equalsIgnoreCase(displayData)) {
					hiddenRows[i - rowStart - 1] = true;
					if (applyingFilter)
						continue;
					hidden.add(i);
					sheet.setRowHide(i, true, 4);
				} else {
					if (applyingFilter)
						continue;
					shown.add(i);
					sheet.setRowHide(i, false, 4);
				}
			}
		}
	}

	/**
	 * Returns expr up to its first unescaped question mark or asterisk, with the tilde escapes
	 * unwrapped; e.g. "a~*b*c" gives "a*b". A tilde before any other character, or at the end, is
	 * copied as is.
	 */
	protected static String toLiteralPrefix(String expr) {
		int n = expr.length();
		char[] temp = new char[n];
		int k = 0;
		int n1 = n - 1;
		for (int i = 0; i < n; i++) {
			char c = expr.charAt(i);
			if (c == '~' && i < n1) {
				char next = expr.charAt(i + 1);
				if (next == '?' || next == '*') {
					temp[k++] = next;
					i++;
					continue;
				}
			}
			if (c == '?' || c == '*')
				break;
			temp[k++] = c;
		}
		return new String(temp, 0, k);
	}

	/**
	 * Maps the chosen drop-down entry to an operator code: select-all 7, blanks 8, non-blanks 9,
	 * null or empty text 0, any other entry 10.
	 */
	public int resolveOperatorCode(Object selectedValue, Sheet sheet, int row, int col) {
		if (selectedValue == null)
			return 0;

		String str = selectedValue.toString();

		if (FilterStrings.SELECT_ALL.equals(str))
			return 7;

		if (FilterStrings.BLANKS.equals(str))
			return 8;

		if (FilterStrings.NON_BLANKS.equals(str))
			return 9;

		if ("".equals(str))
			return 0;

		return 10;
	}

	/**
	 * Records the header row and filterEndRow in slot 1, stores the operator and criteria for this
	 * column, and applies only this column over the hiddenRows from the last scan, so
	 * collectFilterValues must have run for this filter.
	 */
	public void setCriteriaAndFilter(Sheet sheet, int row, int col, int operatorCode, AutoFilterOperatorData afod) {
		sheet.getShapeModel().selectObject((ShapeObject) null);

		int in = col - filterData.getStartCol();
		WorkBook book = sheet.getBook();

		book.setDoorsUnit(sheet.getID(), 216, 1, new int[] { row, filterEndRow });
		filterData.setOperator(in, operatorCode);
		filterData.setFilteredData(in, afod);
		sheet.setAutoFilterData(filterData);

		book.getParent().updateView();
		applyFilterAt(sheet, filterData, in);
	}

	/**
	 * Sets one column's operator from a drop-down choice and reruns the filter over the hiddenRows
	 * from the last scan. Codes 0 and 7 clear the column; codes 2 and 3 reset the criteria; code
	 * 10 makes the selected text an exact-match criterion.
	 */
	public void setSingleCriterion(Sheet sheet, int row, int col, int operatorCode, Object selectedValue) {
		sheet.getShapeModel().selectObject((ShapeObject) null);

		int in = col - filterData.getStartCol();
		WorkBook book = sheet.getBook();
		int sid = sheet.getID();
		book.setDoorsUnit(sid, 216, 1, new int[] { row, filterEndRow });
		filterData.setOperator(in, operatorCode);

		// afo is the criteria object of filterColumn, the column last scanned, edited in place and
		// then stored at index in.
		AutoFilterOperatorData afo = getAutoFilterOperatorData();

		switch (operatorCode) {
		case 3:
		case 2:
			afo.setCompare1(1);
			afo.setComData1("");
			afo.setCompare2(0);
			afo.setComData2("");
			afo.setAndOrOr(false);
			break;

		case 7:
		case 0:
			afo.setCompare1(1);
			afo.setComData1("");
			afo.setCompare2(0);
			afo.setComData2("");
			afo.setAndOrOr(false);
			filterData.setOperator(in, 0);
			int[] op = filterData.getOperator();
			boolean flag = true;
			for (int i = 0; i < op.length; i++)
				if (op[i] != 0 && op[i] != 7)
					flag = false;

			// When no column still filters, every stored row is simply restored.
			if (flag) {
				restoreHiddenRows(sheet);
				sheet.setAutoFilterData(filterData);
				book.getParent().updateView();
				return;
			} else {
				book.setDoorsUnit(sid, 216, 2, null);
				book.setDoorsUnit(sid, 216, 0, null);
				sheet.setAutoFilterData(filterData);
				IntList hiddenRows2 = new IntList();
				IntList j1 = new IntList();
				int i = row + 1;
				SheetData sd = sheet.getSheetData();
				// This column no longer filters, so rows are hidden or shown straight from
				// hiddenRows, which still holds the other columns' result.
				for (; i <= filterEndRow; i++)
					if (hiddenRows[i - row - 1]) {
						sheet.setRowHide(i, true, 4);
						hiddenRows2.add(i);
					} else {
						j1.add(i);
						sheet.setRowHide(i, false, 4);
						sd.setRowHeaderForeGround(i, Color.blue, 0);
					}

				commitRowFilter(sheet, row, filterEndRow, hiddenRows2, j1);
			}
			return;

		case 10:
			afo.setComData1(selectedValue.toString().trim());
			afo.setComData2("");
			afo.setCompare1(1);
			afo.setCompare2(0);
			afo.setAndOrOr(false);
			break;

		default:
			break;
		}
		filterData.setFilteredData(in, afo);
		sheet.setAutoFilterData(filterData);
		book.getParent().updateView();
		applyFilterAt(sheet, filterData, in);
	}

	@Override
	public void buttonProcessed(Object filter, int row, int col) {
		if (filter instanceof AutoFilterDropDowns) {
			SheetView panel = ((AutoFilterDropDowns) filter).getSheetView();
			if (panel instanceof SheetView) {
				WorkBook wb = ((SheetView) panel).getModel();
				if (wb != null) {
					Sheet sble = wb.getSheet();
					Vector<String> operatorList = buildOperatorList(sble, row, col);
					int index = col - filterData.getStartCol();
					int operator = filterData.getOperator(index);
					String rdat = null;
					int seldex = 2;
					switch (operator) {
					case 0:
					default:
						break;
					case 2:
					case 3:
					case 5:
					case 6:
						seldex = 3;
						break;

					case 8:
						seldex = operatorList.size() - 2;
						break;

					case 9:
						seldex = operatorList.size() - 1;
						break;

					case 1:
					case 4:
						seldex = 4;
						break;

					case 10:
						seldex = -1;
						rdat = filterData.getFilteredData()[index].getComData1();
						break;
					}
					((AutoFilterDropDowns) filter).setColumnItems(col, operatorList == null || operatorList.size() == 0
							? getDefaultOperatorList() : operatorList, seldex, rdat);
				}
			}
		}
	}

	@Override
	public AutoFilterOperatorData getAutoFilterOperatorData() {
		int col = filterColumn - filterData.getStartCol();

		return filterData.getFilteredData(col);
	}

	@Override
	public void selectionChanged(SheetView sheetView, Object autoFilter, int row, int col, int type, int arrayType, ListObject listObject) {
		if (sheetView != null) {

			WorkBook wb = sheetView.getModel();
			if (listObject != null && listObject.getAutoFilter() != null) {
				filterData = listObject.getAutoFilter();
			}
			if (type < 2) {
				Sort.setList(listObject);
				Sort.filterListToSort(sheetView, row, col, type == 0 ? true : false);
				Sort.setList(null);
			} else {
				boolean resetFlag = wb.getResetFlag();
				wb.resetFlag(false);
				try {

					Sheet sheet = wb.getSheet();
					int op = resolveOperatorCode(autoFilter, sheet, row, col);
					if (op != -1) {
						setSingleCriterion(sheet, row, col, op, autoFilter);
						if (listObject != null && listObject.getListener() != null)
							listObject.getListener().applyCriteria(filterData);
						sheet.fireEvents(8388608L);
					}
				} finally {
					wb.resetFlag(resetFlag);
					WorkBooks.undo.discardAllEditsInCertainBook(wb.getBookName());
				}
			}
		}
	}

	@Override
	public void setAutoFilterOperatorData(AutoFilterOperatorData mData) {
		filterData.setFilteredData(filterColumn - filterData.getStartCol(), mData);
	}
}
