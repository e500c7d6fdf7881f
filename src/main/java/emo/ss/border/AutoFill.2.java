package emo.ss.border;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.chart.axis.ChartView;
import emo.chart.pie.ColorUtil;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.Limits;
import emo.sheet.SheetContext;
import emo.ss.doors.DoorsEditor;
import emo.ss.formula.FormulaText;
import emo.ss.formula2.RefToken;
import emo.ss.model.Sheet;
import emo.ss.range.RangeUtil;
import java.util.ArrayList;
import java.util.Vector;

public class AutoFill {

	private static Object[] cache;
	private static boolean isSetting = true;
	private static String defaultText = "";
	public static int currentIndex = -1;

	/**
	 * Builds one reference from count ranges of list, beginning at start. Returns null for a null
	 * list or a slice that does not fit. The offset moves only the start of the first range.
	 */
	private static SheetRefAttr createRange(final ArrayList list, final int start, final int count,
			final boolean byColumns, final int fixedStart, final int fixedEnd, final int offset, final String docId, final int sheetIndex, final boolean flag) {
		SheetRefAttr sheetRefAttr = null;
		if (list == null) {
			sheetRefAttr = null;
		} else {
			final int size = list.size();
			if (start < 0 || count < 0 || start + count > size) {
				sheetRefAttr = null;
			} else {
				int[] startRows;
				int[] startCols;
				int[] endRows;
				int[] endCols;
				if (byColumns) {
					// rows are fixed, the columns come from the ranges
					final BasicRange range = (BasicRange) list.get(start);
					startRows = new int[] { fixedStart };
					startCols = new int[] { range.getStartColumn() + offset };
					endRows = new int[] { fixedEnd };
					endCols = new int[] { range.getEndColumn() };
					for (int i = 1; i < count; ++i) {
						final BasicRange next = (BasicRange) list.get(start + i);
						startRows = appendToIntArray(startRows, fixedStart);
						startCols = appendToIntArray(startCols, next.getStartColumn());
						endRows = appendToIntArray(endRows, fixedEnd);
						endCols = appendToIntArray(endCols, next.getEndColumn());
					}
				} else {
					// columns are fixed, the rows come from the ranges
					final BasicRange range = (BasicRange) list.get(start);
					startRows = new int[] { range.getStartRow() + offset };
					startCols = new int[] { fixedStart };
					endRows = new int[] { range.getEndRow() };
					endCols = new int[] { fixedEnd };
					for (int j = 1; j < count; ++j) {
						final BasicRange next = (BasicRange) list.get(start + j);
						startRows = appendToIntArray(startRows, next.getStartRow());
						startCols = appendToIntArray(startCols, fixedStart);
						endRows = appendToIntArray(endRows, next.getEndRow());
						endCols = appendToIntArray(endCols, fixedEnd);
					}
				}
				sheetRefAttr = new SheetRefAttr(docId, sheetIndex, startRows, startCols, endRows, endCols, flag);
			}
		}
		return sheetRefAttr;
	}

	/**
	 * The sign is taken off first and put back in front of the result.
	 */
	public static String formatDouble(final double value) {
		String text = String.valueOf(value).toUpperCase();
		String sign = "";
		if (text.length() != 0) {
			if (text.charAt(0) == '-') {
				sign = "-";
				text = text.substring(1);
			}
			// 46 and 69 are the character codes of '.' and 'E'. String.valueOf uses exponent form
			// only below 1e-3 or from 1e7 up.
			final int dotIndex = text.indexOf(46);
			final int expIndex = text.indexOf(69);
			if (dotIndex > 0 && expIndex > 0) {
				// scientific notation: write the number out in plain digits
				final StringBuffer buffer = ColorUtil.sharedBuffer;
				buffer.setLength(0);
				final String intPart = text.substring(0, dotIndex);
				String fraction = text.substring(dotIndex + 1, expIndex);
				final String exponentText = text.substring(expIndex + 1);
				int digitCount = fraction.length();
				final int exponent = Integer.parseInt(exponentText);
				if (exponent > 0) {
					buffer.setLength(0);
					buffer.append(sign);
					buffer.append(intPart);
					int pointIndex;
					// The point is kept only when the exponent is shorter than the fraction. For
					// 1.234567891E8 it lands after nine digits, giving "123456789.1". Otherwise
					// zeros pad the fraction, so 1.5E10 becomes "15" plus nine zeros,
					// "15000000000".
					if (exponent < digitCount) {
						pointIndex = buffer.length() + exponent;
					} else {
						pointIndex = -1;
					}
					// At most 14 fraction digits are kept; the rest are cut, not rounded.
					if (digitCount > 14) {
						fraction = fraction.substring(0, 14);
						digitCount = fraction.length();
					}
					buffer.append(fraction);
					// Exponents of 20 and above stay in exponent form.
					if (exponent < 20) {
						for (int i = 0; i < exponent - digitCount; ++i) {
							buffer.append('0');
						}
					} else {
						buffer.append("E+");
						buffer.append(exponentText);
					}
					if (pointIndex > 0 && pointIndex < buffer.length()) {
						buffer.insert(pointIndex, '.');
					}
					text = buffer.toString();
				} else {
					buffer.setLength(0);
					buffer.append(sign);
					buffer.append("0.");
					final int abs = Math.abs(exponent);
					if (digitCount > 14) {
						fraction = fraction.substring(0, 14);
						digitCount = fraction.length();
					}
					// For 1.5E-5 this writes "0.", four zeros and "15", giving "0.000015".
					// Exponents of magnitude 19 and above stay in exponent form.
					if (abs < 19) {
						for (int j = 0; j < abs - 1; ++j) {
							buffer.append('0');
						}
						buffer.append(intPart);
						buffer.append(fraction);
					} else {
						buffer.append("E-");
						buffer.append(exponentText);
					}
					text = buffer.toString();
				}
			} else if (dotIndex > 0) {
				final String intPart = text.substring(0, dotIndex + 1);
				String fraction = text.substring(dotIndex + 1);
				// Leaving out the sign, the integer part, point and fraction keep 16 characters,
				// and "0." gets one digit more. For 123.456 the part "123." leaves room for 12
				// fraction digits.
				final int maxDigits = 16 - intPart.length();
				int allowed;
				if (intPart.equals("0.")) {
					allowed = maxDigits + 1;
				} else {
					allowed = maxDigits;
				}
				if (fraction.length() > allowed) {
					fraction = fraction.substring(0, allowed);
				}
				text = sign + intPart + fraction;
				text = trimRangeName(text);
			} else {
				text = trimRangeName(sign + text);
			}
		}
		return text;
	}

	/**
	 * Returns "" for a null reference. When the sheet at the index has been renamed, the new name
	 * is written back into the argument.
	 */
	public static String toReferenceString(final SheetRefAttr sheetRefAttr, final Sheet sheet) {
		String text;
		if (sheetRefAttr == null) {
			text = "";
		} else {
			String bookName = baseName(sheetRefAttr.getDocId());
			String parentPath = getParentPath(sheetRefAttr.getDocId());
			String sheetName = sheetRefAttr.sheetName;
			final SheetContext binder = DocumentManager.findBinderByName(sheetRefAttr.getDocId());
			if (binder != null) {
				final Sheet sheetModel = binder.getSheetModel(sheetRefAttr.getSheetIndex());
				// An index with no sheet renders as *REF! with no book.
				if (sheetModel == null) {
					parentPath = "";
					bookName = "";
					sheetName = "*REF!";
				} else if (!sheetModel.getName().equals(sheetName)) {
					sheetName = binder.getSheetModel(sheetRefAttr.getSheetIndex()).getName();
					sheetRefAttr.sheetName = sheetName;
				}
				// a reference into the sheet's own book gets no book prefix
				if (sheet.getParent().isModified()) {
					if (sheet.getParent().getParentContext().getDisplayName().equals(binder.getDisplayName())) {
						parentPath = "";
						bookName = "";
					}
				} else if (sheet.getParent().getDisplayName().equals(binder.getDisplayName())) {
					parentPath = "";
					bookName = "";
				}
			}
			text = buildFormula(sheetRefAttr, parentPath, bookName, sheetName, sheet);
		}
		return text;
	}

	/**
	 * Gives "=" followed by the ranges joined with commas; a reference with no ranges gives just
	 * "=".
	 */
	private static String buildFormula(final SheetRefAttr sheetRefAttr, final String parentPath, final String bookName, final String sheetName, final Sheet sheet) {
		final Object[] array = toCellList(sheetRefAttr).toArray();
		final int length = array.length;
		final RefToken refToken = new RefToken();
		String formula = "=";
		for (int i = 0; i < length; ++i) {
			final BasicRange range = (BasicRange)array[i];
			String part;
			// A start row of -1 is how toCellList marks an invalid range.
			if (range.getStartRow() == -1) {
				part = "*REF!";
			} else {
				refToken.reset();
				refToken.bookPath = parentPath;
				refToken.bookName = bookName;
				refToken.sheetName = sheetName;
				refToken.firstRow = range.getStartRow();
				refToken.firstCol = range.getStartColumn();
				refToken.lastRow = range.getEndRow();
				refToken.lastCol = range.getEndColumn();
				// A one-cell range drops its end so it prints as a single cell.
				if (refToken.firstRow == refToken.lastRow && refToken.firstCol == refToken.lastCol) {
					refToken.lastRow = -1;
					refToken.lastCol = -1;
				}
				// All four parts are absolute exactly when DocumentManager.isRcEnabled() returns
				// true.
				refToken.firstRowAbs = DocumentManager.isRcEnabled();
				refToken.firstColAbs = DocumentManager.isRcEnabled();
				refToken.lastRowAbs = DocumentManager.isRcEnabled();
				refToken.lastColAbs = DocumentManager.isRcEnabled();
				part = FormulaText.refToString(refToken, sheet, 0, 0);
			}
			formula = formula.concat(part);
			if (i < length - 1) {
				formula = formula.concat(",");
			}
		}
		return formula;
	}

	public static String getCellText(final AuxSheet auxSheet, final ObjectLinkAttr objectLinkAttr) {
		return (String)auxSheet.getCellObject(24, CellOps.getEncodedCellRef(objectLinkAttr.getOthers(), 32758));
	}

	/**
	 * The book and sheet come from sheet2; sheet is only the context the text is printed in.
	 * Returns "" for a null or empty list or a null sheet2.
	 */
	public static String rangesToString(final Sheet sheet, final ArrayList list, final Sheet sheet2) {
		String referenceString = "";
		if (list == null || list.size() == 0 || sheet2 == null) {
			referenceString = "";
		} else {
			final int size = list.size();
			final int[] startRows = new int[size];
			final int[] startCols = new int[size];
			final int[] endRows = new int[size];
			final int[] endCols = new int[size];
			for (int i = 0; i < size; ++i) {
				final BasicRange range = (BasicRange) list.get(i);
				startRows[i] = range.getStartRow();
				startCols[i] = range.getStartColumn();
				endRows[i] = range.getEndRow();
				endCols[i] = range.getEndColumn();
			}
			referenceString = toReferenceString(new SheetRefAttr(sheet2.getParent().getDisplayName(), sheet2.getID(), startRows, startCols, endRows, endCols, false), sheet);
		}
		return referenceString;
	}

	/**
	 * Returns an empty list for a null reference or one with no arrays. Otherwise there is one
	 * range per start row, with all four arrays read at the same index.
	 */
	private static ArrayList toCellList(final SheetRefAttr sheetRefAttr) {
		final ArrayList list = new ArrayList<BasicRange>();
		if (sheetRefAttr == null || sheetRefAttr.getEndCols() == null && sheetRefAttr.getEndRows() == null && sheetRefAttr.getStartCols() == null && sheetRefAttr.getStartRows() == null) {
			return list;
		}
		final int[] startRows = sheetRefAttr.getStartRows();
		final int[] startCols = sheetRefAttr.getStartCols();
		final int[] endRows = sheetRefAttr.getEndRows();
		final int[] endCols = sheetRefAttr.getEndCols();
		final int length = startRows.length;
		// bits from 18 up mark the ranges that became invalid
		final int invalidMask = sheetRefAttr.getFlags() >> 18;
		for (int i = 0; i < length; ++i) {
			// Bit i of the shifted flags marks range i.
			if ((invalidMask >> i & 0x1) == 0x1) {
				list.add(new BasicRange(-1, -1, -1, -1));
			} else {
				list.add(new BasicRange(startRows[i], startCols[i], endRows[i], endCols[i]));
			}
		}
		return list;
	}

	/**
	 * Returns null when no ranges are found. defaultText is set to the reference text of the
	 * result as a side effect, and stays "" when nothing is found.
	 */
	public static ArrayList collectRangeRefs(final AuxSheet auxSheet, final int index, final Sheet sheet, final Sheet sheet2) {
		AutoFill.defaultText = "";
		final Vector rangeRefs = parseCellRanges(sheet, auxSheet, index, false);
		ArrayList list = null;
		if (rangeRefs == null || rangeRefs.size() == 0) {
			list = null;
		} else {
			// Nested ranges go before trimming, and sorting comes last, so the reference text
			// follows the sorted order.
			removeNestedRanges(rangeRefs);
			list = trimToDataBounds(rangeRefs, sheet);
			sortRanges(list);
			final int size = list.size();
			final int[] startRows = new int[size];
			final int[] startCols = new int[size];
			final int[] endRows = new int[size];
			final int[] endCols = new int[size];
			for (int i = 0; i < size; ++i) {
				final BasicRange range = (BasicRange) list.get(i);
				startRows[i] = range.getStartRow();
				startCols[i] = range.getStartColumn();
				endRows[i] = range.getEndRow();
				endCols[i] = range.getEndColumn();
			}
			if (AutoFill.defaultText == null) {
				AutoFill.defaultText = "";
			} else {
				AutoFill.defaultText = toReferenceString(new SheetRefAttr(sheet.getParent().getDisplayName(), sheet.getID(), startRows, startCols, endRows, endCols, false), sheet2);
			}
		}
		return list;
	}

	/**
	 * Turns a row-major list of width by height items into column-major order. With width 3 and
	 * height 2 the items come out as 0, 3, 1, 4, 2, 5. The list needs at least width times height
	 * items; a list with fewer than two items comes back unchanged.
	 */
	private static ArrayList reshapeCells(final ArrayList list, final int width, final int height) {
		ArrayList result;
		if (list == null || list.size() < 2) {
			result = list;
		} else {
			final ArrayList<Object> reordered = new ArrayList<Object>(list.size());
			for (int i = 0; i < width; ++i) {
				for (int j = 0; j < height; ++j) {
					reordered.add(list.get(j * width + i));
				}
			}
			return reordered;
		}
		return result;
	}

	/**
	 * Changes the ranges in the vector in place, after dropping nested ones, and returns them in a
	 * list.
	 */
	public static ArrayList normalizeRanges(final Vector vector, int maxRow, int maxColumn) {
		removeNestedRanges(vector);
		final Object[] array = vector.toArray(new BasicRange[0]);
		final ArrayList<Object> list = new ArrayList<Object>(vector.size());
		final int length = array.length;
		for (int i = 0; i < length; ++i) {
			final BasicRange range = (BasicRange) array[i];
			int startRow = range.getStartRow();
			final int startColumn = range.getStartColumn();
			final int endRow = range.getEndRow();
			final int endColumn = range.getEndColumn();
			// whole columns and whole rows are cut to the used area
			if (startRow == 0 && endRow == Limits.maxRow) {
				// A negative maxRow leaves the end row at 0; a negative maxColumn does the same
				// for the end column.
				if (maxRow >= startRow) {
					startRow = maxRow;
				}
				range.setEndRow(startRow);
			}
			if (startColumn == 0 && endColumn == Limits.maxColumn) {
				final int newEndColumn = maxColumn < startColumn ? startColumn : maxColumn;
				range.setEndColumn(newEndColumn);
			}
		}
		if (length == 1) {
			list.add(array[0]);
		} else {
			for (int j = 0; j < length; ++j) {
				list.add(array[j]);
			}
		}
		return list;
	}

	public static ArrayList trimToDataBounds(final Vector vector, final Sheet sheet) {
		// The data sizes are counts, so one is subtracted to get the last index.
		int lastRow = sheet.getMaxDataRow() - 1;
		int lastColumn = sheet.getMaxDataColumn() - 1;
		// With hidden lines the bounds come from a scan: the last row holding data gives the row,
		// and the widest row up to it gives the column. A sheet with no data gives 0 and 0.
		if (DoorsEditor.hasHiddenLines(sheet.getAuxSheet())) {
			for (int i = lastRow; i >= 0; --i) {
				final int rowDataSize = sheet.getRowDataSize(i);
				if (rowDataSize > 0) {
					lastColumn = rowDataSize - 1;
					lastRow = i;
					break;
				}
				if (i == 0) {
					lastColumn = 0;
					lastRow = 0;
				}
			}
			for (int j = lastRow - 1; j >= 0; --j) {
				final int rowLastColumn = sheet.getRowDataSize(j) - 1;
				lastColumn = ((rowLastColumn > lastColumn) ? rowLastColumn : lastColumn);
			}
		}
		return normalizeRanges(vector, lastRow, lastColumn);
	}


	/**
	 * Returns null when there are no entries or any check fails. Strict mode also requires every
	 * reference to hold a single range. hasBit picks the orientation for the strict checks and for
	 * the joins.
	 */
	public static Vector parseCellRanges(final Sheet sheet, final AuxSheet auxSheet, final int index, final boolean strict) {
		final int[] sortedIndexes = CellAttrUtil.getSortedIndexes(auxSheet, index, false);
		if (sortedIndexes == null || sortedIndexes.length == 0) {
			return null;
		}
		boolean hasBit;
		if (CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(auxSheet, index, 196608, -197), 8)) {
			hasBit = true;
		} else {
			hasBit = false;
		}
		Vector<BasicRange> vector = new Vector<BasicRange>();
		BasicRange prevRange = null;
		final int length = sortedIndexes.length;
		final int lookupAttrNoCreate = CellAttrUtil.lookupAttrNoCreate(auxSheet, index, 196608, 16209);
		final int subType = lookupAttrNoCreate & 0xFFFF;
		final int type = lookupAttrNoCreate >> 16;
		final Object[] array = new Object[length];
		for (int i = 0; i < length; ++i) {
			array[i] = CellAttrUtil.getObjectAttr(auxSheet, index, sortedIndexes[i]);
		}
		// For type 9 with subtype 2 and four entries, or subtype 3 and five, the entries are
		// rotated so the last one is read first; any other combination keeps the sorted order.
		if (type == 9 && ((subType == 2 && length == 4) || (subType == 3 && length == 5))) {
			// move the last entry to the front
			for (int j = array.length - 1; j > 0; --j) {
				final ObjectLinkAttr objectLinkAttr = (ObjectLinkAttr)array[j];
				array[j] = array[j - 1];
				array[j - 1] = objectLinkAttr;
			}
		}
		int sheetIndex = -1;
		BasicRange range = null;
		// Each entry can add up to four references, read in the order bit 0, bit 2, bit 1, bit 3
		// of its layout flag. Any reference to another sheet index, to a book with no binder, or
		// with a bit of 0x60000 set makes the whole result null.
		for (int k = 0; k < array.length; ++k) {
			final int layoutFlag = getLayoutFlag((ObjectLinkAttr)array[k]);
			if ((layoutFlag & 0x1) == 0x1) {
				final SheetRefAttr cellObject = getCellObject((ObjectLinkAttr)array[k], 16236, auxSheet, index);
				if (cellObject != null) {
					final int length2 = cellObject.getStartCols().length;
					if (length2 != 1 && strict) {
						return null;
					}
					if ((cellObject.getFlags() & 0x60000) != 0x0 || cellObject.getSheetIndex() < 0) {
						return null;
					}
					if (DocumentManager.findBinderByName(cellObject.getDocId()) == null) {
						return null;
					}
					if (sheetIndex != -1 && cellObject.getSheetIndex() != sheetIndex) {
						return null;
					}
					if (sheetIndex == -1) {
						sheetIndex = cellObject.getSheetIndex();
					}
					for (int l = 0; l < length2; ++l) {
						range = new BasicRange(cellObject.getStartRows()[l], cellObject.getStartCols()[l], cellObject.getEndRows()[l], cellObject.getEndCols()[l]);
						vector = RangeUtil.batchInsert(vector, sheet, range);
					}
				}
			}
			if ((layoutFlag >> 2 & 0x1) == 0x1) {
				// Unlike the other three kinds, a missing bit 2 reference aborts the parse instead
				// of being skipped.
				final SheetRefAttr cellObject2 = getCellObject((ObjectLinkAttr)array[k], 16238, auxSheet, index);
				if (cellObject2 == null) {
					return null;
				}
				final int length3 = cellObject2.getStartCols().length;
				if (length3 != 1 && strict) {
					return null;
				}
				// In strict mode the bit 2 references must advance, by start row when hasBit is
				// set and by start column otherwise.
				if (strict && prevRange != null && ((!hasBit && cellObject2.getStartCols()[0] <= prevRange.getStartColumn()) || (hasBit && cellObject2.getStartRows()[0] <= prevRange.getStartRow()))) {
					return null;
				}
				if ((cellObject2.getFlags() & 0x60000) != 0x0 || cellObject2.getSheetIndex() < 0) {
					return null;
				}
				if (DocumentManager.findBinderByName(cellObject2.getDocId()) == null) {
					return null;
				}
				if (sheetIndex != -1 && cellObject2.getSheetIndex() != sheetIndex) {
					return null;
				}
				sheetIndex = ((sheetIndex == -1) ? cellObject2.getSheetIndex() : sheetIndex);
				prevRange = new BasicRange(cellObject2.getStartRows()[0], cellObject2.getStartCols()[0], cellObject2.getEndRows()[0], cellObject2.getEndCols()[0]);
				// In strict mode the bit 2 reference must also line up with the last bit 0 range:
				// the same start row when hasBit is set, the same start column otherwise, and not
				// before it.
				if (strict && range != null) {
					if (hasBit && (range.getStartColumn() > prevRange.getStartColumn() || range.getStartRow() != prevRange.getStartRow())) {
						return null;
					}
					if (!hasBit && (range.getStartRow() > prevRange.getStartRow() || range.getStartColumn() != prevRange.getStartColumn())) {
						return null;
					}
				}
				vector = RangeUtil.batchInsert(vector, sheet, prevRange);
				for (int n5 = 1; n5 < length3; ++n5) {
					prevRange = new BasicRange(cellObject2.getStartRows()[n5], cellObject2.getStartCols()[n5], cellObject2.getEndRows()[n5], cellObject2.getEndCols()[n5]);
					vector = RangeUtil.batchInsert(vector, sheet, prevRange);
				}
			}
			if ((layoutFlag >> 1 & 0x1) == 0x1) {
				final SheetRefAttr cellObject3 = getCellObject((ObjectLinkAttr)array[k], 16237, auxSheet, index);
				if (cellObject3 != null) {
					final int length4 = cellObject3.getStartCols().length;
					if (length4 != 1 && strict) {
						return null;
					}
					if ((cellObject3.getFlags() & 0x60000) != 0x0 || cellObject3.getSheetIndex() < 0) {
						return null;
					}
					if (DocumentManager.findBinderByName(cellObject3.getDocId()) == null) {
						return null;
					}
					if (sheetIndex != -1 && cellObject3.getSheetIndex() != sheetIndex) {
						return null;
					}
					if (sheetIndex == -1) {
						sheetIndex = cellObject3.getSheetIndex();
					}
					// In strict mode the bit 1 reference must be a single row or a single column.
					if (strict && Math.abs(cellObject3.getStartCols()[0] - cellObject3.getEndCols()[0]) != 0 && Math.abs(cellObject3.getStartRows()[0] - cellObject3.getEndRows()[0]) != 0) {
						return null;
					}
					final BasicRange range2 = new BasicRange(cellObject3.getStartRows()[0], cellObject3.getStartCols()[0], cellObject3.getEndRows()[0], cellObject3.getEndCols()[0]);
					if (hasBit && prevRange != null && strict && (range2.getStartRow() >= prevRange.getStartRow() || range2.getStartColumn() != prevRange.getStartColumn())) {
						return null;
					}
					if (!hasBit && prevRange != null && strict && (range2.getStartColumn() >= prevRange.getStartColumn() || range2.getStartRow() != prevRange.getStartRow())) {
						return null;
					}
					// join with the preceding range when the two touch
					if (range != null) {
						if (hasBit && range.getEndColumn() + 1 == range2.getStartColumn()) {
							range2.setStartColumn(range.getStartColumn());
						} else if (!hasBit && range.getEndRow() + 1 == range2.getStartRow()) {
							range2.setStartRow(range.getStartRow());
						}
					}
					vector = RangeUtil.batchInsert(vector, sheet, range2);
					for (int n6 = 1; n6 < length4; ++n6) {
						vector = RangeUtil.batchInsert(vector, sheet,
								new BasicRange(cellObject3.getStartRows()[n6], cellObject3.getStartCols()[n6], cellObject3.getEndRows()[n6], cellObject3.getEndCols()[n6]));
					}
				}
			}
			if ((layoutFlag >> 3 & 0x1) == 0x1) {
				final SheetRefAttr cellObject4 = getCellObject((ObjectLinkAttr)array[k], 16239, auxSheet, index);
				if (cellObject4 != null) {
					final int length5 = cellObject4.getStartCols().length;
					if (length5 != 1 && strict) {
						return null;
					}
					if ((cellObject4.getFlags() & 0x60000) != 0x0 || cellObject4.getSheetIndex() < 0) {
						return null;
					}
					if (DocumentManager.findBinderByName(cellObject4.getDocId()) == null) {
						return null;
					}
					if (sheetIndex != -1 && cellObject4.getSheetIndex() != sheetIndex) {
						return null;
					}
					sheetIndex = ((sheetIndex == -1) ? cellObject4.getSheetIndex() : sheetIndex);
					final BasicRange range3 = new BasicRange(cellObject4.getStartRows()[0], cellObject4.getStartCols()[0], cellObject4.getEndRows()[0], cellObject4.getEndCols()[0]);
					// A join across columns is tried first when hasBit is set; otherwise, or when
					// the columns do not touch, the rows are checked.
					if (range != null) {
						if (hasBit && range.getEndColumn() + 1 == range3.getStartColumn()) {
							range3.setStartColumn(range.getStartColumn());
						} else if (range.getEndRow() + 1 == range3.getStartRow()) {
							range3.setStartRow(range.getStartRow());
						}
					}
					vector = RangeUtil.batchInsert(vector, sheet, range3);
					for (int n7 = 1; n7 < length5; ++n7) {
						vector = RangeUtil.batchInsert(vector, sheet,
								new BasicRange(cellObject4.getStartRows()[n7], cellObject4.getStartCols()[n7], cellObject4.getEndRows()[n7], cellObject4.getEndCols()[n7]));
					}
				}
			}
		}
		return vector;
	}

	public static void reset() {
	}

	public static void initialize(final ChartView chartView) {
		applyChartRanges(chartView, 0, -1);
	}

}
