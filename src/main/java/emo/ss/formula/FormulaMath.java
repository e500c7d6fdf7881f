/*
 * Numeric support for spreadsheet formula evaluation. It rounds to a digit count, packs result
 * dimensions into a long, and gathers numbers from tokens into a stack or array, writing an error
 * code to the output writer and returning null as soon as a cell is rejected. It also dispatches
 * function ids to the function groups, and builds link-range values. It evaluates array formulas
 * under a static guard flag, and computes selection statistics over visible cells. Several helpers
 * rely on `FormulaToken.getValueAt`, which positions the token on one element before `getNumber`
 * or `getString` is read.
 */
package emo.ss.formula;

import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.model.ArrayFormulaData;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.CellAddress;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.data.LinkRangeValue;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Static-only helper class; its only shared state is the `evaluating` flag and the `EditHelper`
 * used by array-formula evaluation.
 */
public final class FormulaMath {
	/**
	 * Rounds away from zero at the given digit position, for example roundUp(1.234, 2) gives 1.24
	 * and roundUp(-1.234, 2) gives -1.24.
	 */
	public static double roundUp(double value, double digits) {
		return roundToDigits(value, digits, 1);
	}

	// round down
	public static double roundDown(double value, double digits) {
		// Rounds toward zero, for example roundDown(1.239, 2) gives 1.23.
		return roundToDigits(value, digits, -1);
	}

	/**
	 * Shared rounding core: roundType 1 is up (ceil of the magnitude), -1 is down (floor), and 0
	 * is half away from zero (add 0.5 then floor). The sign is removed first and reapplied at the
	 * end, so each mode acts on the magnitude. A trace of roundUp(1.234, 2): scale 100 gives
	 * 123.4, ceil gives 124, and dividing by 100 gives 1.24.
	 */
	private static double roundToDigits(double value, double digits, int roundType) {
		// zero condition
		if (value == 0d)
			return 0;

		boolean isPositive = value > 0;
		double actualDigits;
		double baseValue;
		int scaleType = 0;

		// truncate digits toward zero
		if (digits > 0) {
			// Digits are truncated toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
			actualDigits = Math.floor(digits);
		} else {
			actualDigits = Math.ceil(digits);
		}

		// scale up or down if extremely large or small
		if (actualDigits >= 308d) {
			// Digit counts at or past ±308 would make 10^digits overflow or underflow. The value
			// is pre-multiplied by 1e±308 and only the remainder is used as the exponent. For
			// example, 310 digits becomes a scale of 10^2 applied to value*1e308, undone at the
			// restore step.
			actualDigits -= 308d;
			baseValue = value * 1.0e+308d;
			scaleType = 1;
		} else if (actualDigits <= -308d) {
			actualDigits += 308d;
			baseValue = value * 1.0e-308d;
			scaleType = -1;
		} else {
			baseValue = value;
		}

		// calculate scaling value
		double scaleFactor = Math.pow(10.0d, actualDigits);

		// multiply by scale factor
		double scaledValue = baseValue * scaleFactor;

		// check for overflow condition
		if (Double.isInfinite(scaledValue)) {
			// overflow: the value is returned unchanged
		} else {
			// A zero scaled value means the value vanished below the scale's precision; down and
			// half rounding give positive 0.
			if (scaledValue == 0d) {
				if (roundType != 1) {
					// value is below precision threshold, return 0.0 (not -0.0)
					return 0;
				}
				// When 10^digits itself underflowed to zero, rounding up cannot be undone by
				// division, so a signed infinity is returned.
				if (scaleFactor == 0d) {
					// scale factor underflowed
					return isPositive ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
				}
				// rounding up a tiny value gives one unit with its sign
				scaledValue = isPositive ? 1d : -1d;
			}

			double absValue = Math.abs(scaledValue);
			// Adding 0.5 before the later floor gives half-away-from-zero, for example a magnitude
			// of 2.5 becomes 3.0 and floors to 3.
			if (roundType == 0) {
				absValue += 0.5d;
			}
			double rounded = Math.rint(absValue);

			// check for precision loss
			double diff = emo.ss.formula2.NumberFormatter.difference(absValue, rounded);
			// When `difference` reports zero between the magnitude and its nearest integer, that
			// integer is used, so floor or ceil act on the whole number.
			if (diff == 0.0d) {
				absValue = rounded;
			}

			double resultValue;
			// Mode 0 also floors here because its 0.5 was already added above.
			switch (roundType) {
				case -1:
					resultValue = Math.floor(absValue);
					break;
				case 1:
					resultValue = Math.ceil(absValue);
					break;
				default:
					resultValue = Math.floor(absValue);
					break;
			}

			// restore from scaled numbers
			switch (scaleType) {
				// Each branch divides by the scale factor and also reverses any 1e±308 pre-scaling
				// before restoring the sign.
				case -1:
					resultValue *= 1.0e+308d / scaleFactor;
					return isPositive ? resultValue : -resultValue;
				case 1:
					resultValue *= 1.0e-308d / scaleFactor;
					return isPositive ? resultValue : -resultValue;
				default:
					// scale down to intended target
					resultValue /= scaleFactor;
					return isPositive ? resultValue : -resultValue;
			}
		}
		// Only reached when the scaled value overflowed to infinity; the input is returned as
		// given.
		return value;
	}

	/**
	 * Packs matrix dimensions into a single long value. The lower 32 bits contain the number of rows, and the upper 32 bits contain the
	 * number of columns
	 * 
	 * @return packed dimensions as a long
	 */
	static long packDimensions(FormulaToken token, FormulaScanner ctx, short tokenType) {
		// Rows stay an int and are widened when OR-ed in, while cols is a long so the shift by 32
		// keeps its bits. Callers unpack with `& 0xFFFFFFFFL` and `>>> 32`.
		int rows;
		long cols = 1L;

		// Result types are compared against 1 and 2; for 1 the token's size is clipped to the
		// array-formula region, and for 2 it is used unclipped.
		final int regionType = ctx.getResultType();

		// The token is evaluated before `getDimensions` is read below.
		token.evaluate(0);

		if (tokenType == 16 || regionType == 2) {
			rows = token.getDimensions()[0];
			cols = token.getDimensions()[1];
		} else if (regionType == 1) {
			// The region size is inclusive on both ends, so rows 3..5 give 3. A 10x4 token in a
			// 3x2 region packs as (2 << 32) | 3.
			ArrayFormulaData eg = ctx.getArrayFormula();
			int regionRows = eg.getEndRow() - eg.getStartRow() + 1;
			long regionCols = eg.getEndColumn() - eg.getStartColumn() + 1;
			rows = Math.min(token.getDimensions()[0], regionRows);
			cols = Math.min(token.getDimensions()[1], regionCols);
		} else {
			rows = 1;
		}

		// Any other combination yields one row and one column.
		return cols << 32 | rows;
	}

	/**
	 * Packs matrix dimensions into a single long value. The lower 32 bits contain the number of rows, and the upper 32 bits contain the
	 * number of columns
	 * 
	 * @return packed dimensions as a long
	 */
	static long packListDimensions(ArrayList<FormulaToken> tokenList, FormulaScanner ctx, int startIdx) {
		// Folds the sizes of every token from startIdx onward, keeping both the largest size seen
		// and the size of the last token.
		boolean singleCell = true;
		int maxRows = 1, lastRows = 1;
		long maxCols = 1L, lastCols = 1L;
		int tokenCount = tokenList.size();

		for (int i = startIdx; i < tokenCount; i++) {
			FormulaToken currentToken = tokenList.get(i);
			short tokenType = currentToken.getType();
			currentToken.evaluate(0);

			// `singleCell` turns false at the first multi-cell token whose type is not 16, and
			// never turns back.
			if (singleCell) {
				if (currentToken.isMultiCell()) {
					if (tokenType != 16) {
						singleCell = false;
					}
				}
			}

			// Rows and columns are maximised independently, so tokens of 2x3 and 4x1 give a
			// maximum of 4x3.
			int[] dimensions = currentToken.getDimensions();
			lastRows = dimensions[0];
			maxRows = Math.max(lastRows, maxRows);
			lastCols = dimensions[1];
			maxCols = Math.max(lastCols, maxCols);
		}

		int regionType = ctx.getResultType();

		// With only single-cell tokens (or result type 2) the maximum sizes are kept. Otherwise
		// result type 1 clips the maximum to the array-formula region.
		if (!singleCell && regionType != 2) {
			if (regionType == 1) {
				ArrayFormulaData eg = ctx.getArrayFormula();
				int regionRows = eg.getEndRow() - eg.getStartRow() + 1;
				long regionCols = eg.getEndColumn() - eg.getStartColumn() + 1;
				maxRows = Math.min(regionRows, maxRows);
				maxCols = Math.min(regionCols, maxCols);
			} else {
				// For other result types the last token's size wins, for example 4x1 from the 2x3,
				// 4x1 pair.
				maxRows = lastRows;
				maxCols = lastCols;
			}
		}

		return (maxCols << 32) | maxRows;
	}

	/**
	 * Collects numeric values from formula tokens and accumulates them into an EvalContext.DoubleStack
	 * 
	 * @return the accumulated bag of double values, or null on error
	 */
	static EvalContext.DoubleStack collectNumericValues(FormulaToken token, EvalContext.DoubleStack accumulator, FormulaTokenWriter output,
			boolean rowRange, boolean checkComplex) {
		// The token type picks how values are pulled. Types 3, 4 and 16 are read as ranges, while
		// 17 and 18 are first resolved in mode 5. Types 121 and 122 are read column by column, and
		// any other type is read as a single number.
		short tokenType = token.getType();
		switch (tokenType) {
			case 3:
			case 4:
			case 16: {
				emo.ss.formula2.RefToken rangeRef = token.getRange();
				int rangeStartRow = 0;
				if (rangeRef != null)
					rangeStartRow = rangeRef.firstRow;

				// `firstRow` is read before evaluation and later passed to the sheet reader, which
				// offsets row indexes with it.
				token.evaluate(0);

				if (rowRange) {
					accumulator = collectSheetValues(token, output, accumulator, rangeStartRow);
				} else {
					accumulator = collectArrayValues(token, output, accumulator);
				}

				if (accumulator == null)
					return null; // abort evaluation
				break;
			}
			// Types 17 and 18 with a resolved size below 0 write error 13. A size of 0 or 1 is
			// read like a plain range, and larger sizes fall through to the column path.
			case 17:
			case 18: {
				token.evaluate(5);
				if (token.resolveSize() < 0) {
					output.writeType((short) 13);
					return null; // abort evaluation
				}
				if (token.resolveSize() <= 1) {
					emo.ss.formula2.RefToken rangeRefAlt = token.getRange();
					int rangeStartRowAlt = 0;
					if (rangeRefAlt != null)
						rangeStartRowAlt = rangeRefAlt.firstRow;

					token.evaluate(0);

					if (rowRange) {
						accumulator = collectSheetValues(token, output, accumulator, rangeStartRowAlt);
					} else {
						accumulator = collectArrayValues(token, output, accumulator);
					}

					if (accumulator == null)
						return null; // abort evaluation
					break;
				}
				// fall through
			}
			// The column path is only allowed when checkComplex is set; otherwise error 7 is
			// written.
			case 122:
			case 121: {
				if (checkComplex) {
					if (tokenType == 122 || tokenType == 121) {
						token.evaluate(10);
					}
					int totalColumns = token.getDimensions()[1];

					for (int col = 0; col < totalColumns; col++) {
						// Positions the token on column col so `getRange` returns that column's
						// reference. A child token is pushed for it and recycled once its values
						// are collected.
						token.getValueAt(0, col);
						FormulaToken colToken = output.push(token.getRange());

						emo.ss.formula2.RefToken rangeRefInner = colToken.getRange();
						int rangeStartRowInner = 0;
						if (rangeRefInner != null)
							rangeStartRowInner = rangeRefInner.firstRow;

						colToken.evaluate(0);

						if (rowRange) {
							accumulator = collectSheetValues(colToken, output, accumulator, rangeStartRowInner);
						} else {
							accumulator = collectArrayValues(colToken, output, accumulator);
						}
						if (accumulator == null)
							return null; // abort evaluation

						output.recycle(colToken);
					}
				} else {
					output.writeType((short) 7);
					return null; // abort evaluation
				}
				break;
			}
			// Errors reported by `isSpecialToken` are written as the result, and a scalar that is
			// not a number writes error 7.
			default: {
				if (FormulaEvaluator.isSpecialToken(tokenType)) {
					// output error - return immediately
					output.writeType(tokenType);
					return null; // abort evaluation
				}
				token.evaluate(0);
				double numVal = token.getNumber();
				if (Double.isNaN(numVal)) {
					output.writeType((short) 7);
					return null; // abort evaluation
				}
				accumulator.push(numVal);
				break;
			}
		}
		return accumulator;
	}

	/**
	 * Reads every element of an array token in row-major order. Unlike the sheet reader, any error
	 * or NaN element aborts the whole collection.
	 */
	private static EvalContext.DoubleStack collectArrayValues(FormulaToken token, FormulaTokenWriter output, EvalContext.DoubleStack accumulator) {
		int[] dimensions = token.getDimensions();
		int rows = dimensions[0];
		int cols = dimensions[1];

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// `getValueAt` moves the token onto this element and returns its type; `getNumber`
				// then reads the same element.
				short valueType = token.getValueAt(row, col);
				if (FormulaEvaluator.isSpecialToken(valueType)) {
					output.writeType(valueType);
					return null; // abort evaluation
				}
				double numVal = token.getNumber();
				if (Double.isNaN(numVal)) {
					output.writeType((short) 7);
					return null; // abort evaluation
				}
				accumulator.push(numVal);
			}
		}
		return accumulator;
	}

	/**
	 * Reads range cells from the sheet, bounded by the sheet's data extent and each row's data
	 * size so empty tail cells are not visited. sheetRow maps a range-relative row back to a sheet
	 * row.
	 */
	private static EvalContext.DoubleStack collectSheetValues(FormulaToken token, FormulaTokenWriter output, EvalContext.DoubleStack accumulator, int sheetRow) {
		int[] dimensions = token.getDimensions();
		int rows = dimensions[0];
		int cols = dimensions[1];
		Sheet sheet = token.getSheet();
		// With no sheet the full token size is scanned.
		int maxRow = -1, maxCol = -1;
		if (null != sheet) {
			maxRow = sheet.getMaxDataRow();
			maxCol = sheet.getMaxDataColumn();
			rows = Math.min(rows, maxRow);
			cols = Math.min(cols, maxCol);
		}
		// Row r of the range is sheet row r + sheetRow, so a range starting at row 10 asks row
		// 10's data size for r = 0.
		for (int row = 0; row < rows; row++) {
			int rowDataSize = cols;
			if (null != sheet) {
				rowDataSize = sheet.getRowDataSize(row + sheetRow);
				if (cols <= rowDataSize)
					rowDataSize = cols;
			}
			for (int col = 0; col < rowDataSize; col++) {
				short valueType = token.getValueAt(row, col);
				// Types 5, 6, 109 and 118 are skipped silently. Other types are errors only when
				// `isSpecialToken` says so, and NaN numbers are dropped rather than failing.
				switch (valueType) {
					case 5:
					case 6:
					case 109:
					case 118:
						// skipped value types
						break;
					default: {
						if (FormulaEvaluator.isSpecialToken(valueType)) {
							// output error - return immediately
							output.writeType(valueType);
							return null; // abort evaluation
						}
						double numVal = token.getNumber();
						if (!Double.isNaN(numVal)) {
							accumulator.push(numVal);
						}
						break;
					}
				}
			}
		}
		return accumulator;
	}

	/**
	 * Returns the cached value of a formula cell, and converts a document element to its text; any
	 * other object is returned as given.
	 */
	public static Object unwrapValue(Object rawValue) {
		Object result = rawValue;
		if (result instanceof Formula) {
			result = ((Formula) rawValue).getValue();
		}

		// Checked after the formula step, so a formula whose value is a document element is
		// reduced to text too.
		if (result instanceof emo.text.style2.DocElement) {
			result = emo.ss.layout.ComposeHelper.getElementText((emo.text.style2.DocElement) result);
		}
		return result;
	}

	/**
	 * Evaluates a function by dispatching to the appropriate function group evaluator
	 * 
	 * @return the result of the function evaluation
	 */
	static Object evaluateFunction(short idx, ArrayList<FormulaToken> params, FormulaScanner ctx, FormulaTokenWriter output) {

		// For ids 800 to 802 the writer itself is returned, since those helpers write their result
		// directly.
		Object result = output;

		switch (idx) {
			case 800:
				resolveLinkRange(params, ctx, output);
				break;
			case 801:
				selectFirstArgument(params, output);
				break;
			case 802:
				evaluateArrayFormula(params, ctx, output);
				break;
			default: {
				// Ids map to groups by range: below 380 core, 380–419 date, 420–499 sheet, 500–599
				// second statistics group, and 600–629 formula functions. Then 630–659 statistics,
				// 660–709 text, 710–739 info, 740–789 engineering, and 790–799 array. For example
				// id 450 goes to `SheetFunctions`, and ids from 803 up return null.
				if (idx < 380)
					result = emo.ss.formula.CoreFunctions.evaluate(idx, params, ctx, output);
				else if (idx < 420)
					result = DateFunctions.invoke(idx, params, ctx, output);
				else if (idx < 500)
					result = SheetFunctions.evaluate(idx, params, ctx, output);
				else if (idx < 600)
					result = emo.ss.formula.StatFunctions2.dispatchFormula(idx, params, ctx, output);
				else if (idx < 630)
					result = FormulaFunctions.evaluateFunction(idx, params, ctx, output);
				else if (idx < 660)
					result = StatFunctions.evaluate(idx, params, ctx, output);
				else if (idx < 710)
					result = emo.ss.formula.TextFunctions.dispatch(idx, params, ctx, output);
				else if (idx < 740)
					result = InfoFunctions.evaluate(idx, params, ctx, output);
				else if (idx < 790)
					result = EngineeringFunctions.evaluate(idx, params, output);
				else if (idx < 800)
					result = ArrayUtil.evaluate(idx, params, ctx, output);
				else
					result = output = null;
				break;
			}
		}
		return result;
	}

	/**
	 * Copies the layout settings (scales, alignment, margins, rotation, display and fit) from the
	 * value already in the cell onto a freshly built link range.
	 */
	private static void copyLinkRangeSettings(LinkRangeValue source, LinkRangeValue target) {
		target.setBoth(source.isBoth());
		target.setBothScale(source.getBothScale());
		target.setHoriScale(source.getHoriScale());
		target.setVertScale(source.getVertScale());
		target.setHorizontalAlign(source.getHorizontalAlign());
		target.setVerticalAlign(source.getVerticalAlign());
		target.setLeftMargin(source.getLeftMargin());
		target.setTopMargin(source.getTopMargin());
		target.setRotation(source.getRotation());
		target.setDisplay(source.isDisplay());
		target.setFitToCell(source.isFitToCell());
	}

	/**
	 * Builds a link-range value for the referenced area. It finds the sheet (possibly in another
	 * open workbook) and widens the area to an enclosing merge. It then keeps the layout settings
	 * of any link range already stored in the formula's own cell.
	 */
	private static void resolveLinkRange(ArrayList<FormulaToken> params, FormulaScanner ctx, FormulaTokenWriter output) {
		// On an FT sheet the function only writes error 11.
		if (ctx.getSheet().isFTSheet()) { // not supported on FT sheets
			output.writeType((short) 11);
		} else {
			Sheet currentSheet = ctx.getSheet();
			FormulaToken targetToken = params.get(0);
			// Evaluated in mode 1 so the token reports its reference type without reading values.
			short tokenType = targetToken.evaluate(1);
			emo.ss.formula2.RefToken rangeRef = targetToken.getRange();
			switch (tokenType) {
				case 3:
				case 4:
					break;

				case 17:
				case 18: {
					// Types 17 and 18 name another workbook; a missing binder, workbook or sheet
					// writes error 13.
					SheetContext binder = DocumentManager.findBinderByName(rangeRef.bookName);
					if (binder == null) {
						output.writeType((short) 13);
						return;
					}
					WorkBook wb = binder.getWorkBook();
					if (wb == null) {
						output.writeType((short) 13);
						return;
					}
					currentSheet = wb.getSheet(rangeRef.sheetName);
					if (currentSheet == null) {
						output.writeType((short) 13);
						return;
					}
					break;
				}

				// Other reference types fail, either with their own error code or with error 7.
				default: {
					// handle special token types
					if (FormulaEvaluator.isSpecialToken(tokenType)) {
						output.writeType(tokenType);
						return;
					}
					output.writeType((short) 7);
					return;
				}
			}

			Object cellValue;
			// `&&` binds tighter than `||`, so this reads as type 3, or a type 4 that covers
			// exactly one cell.
			if (tokenType == 3 || tokenType == 4 && rangeRef.firstRow == rangeRef.lastRow && rangeRef.firstCol == rangeRef.lastCol) {
				cellValue = currentSheet.getCellValue(ctx.getRow(), ctx.getCol());
			} else {
				// Any other reference reads the formula cell through the workbook named in the
				// reference, using the formula sheet's id.
				cellValue = DocumentManager.findBinderByName(rangeRef.bookName).getWorkBook().getCellValue(ctx.getSheet().getID(), ctx.getRow(), ctx.getCol());
			}

			// handle merged cell ranges: a range inside a merge takes the merge's bounds
			int startRow = rangeRef.firstRow;
			int endRow = rangeRef.lastRow;
			int startCol = rangeRef.firstCol;
			int endCol = rangeRef.lastCol;
			// An end row of -1 marks a single-cell reference, so the end is set to the start.
			if (endRow == -1) {
				endCol = startCol;
				endRow = startRow;
			}
			// Merges are checked in list order. After a match the widened bounds are used for
			// later merges, so a merge holding that whole merge widens it again.
			Vector<BasicRange> rv = currentSheet.getMergeVector();
			if (rv != null && rv.size() > 0) {
				int sz = rv.size();
				for (int i = 0; i < sz; i++) {
					BasicRange mergeRange = rv.get(i);
					int mergeStartRow = mergeRange.getStartRow();
					int mergeEndRow = mergeRange.getEndRow();
					int mergeStartCol = mergeRange.getStartColumn();
					int mergeEndCol = mergeRange.getEndColumn();
					// The area must lie completely within the merge; a partial overlap leaves it
					// unchanged.
					boolean withinMerge = startRow >= mergeStartRow && startRow <= mergeEndRow
							&& endRow >= mergeStartRow && endRow <= mergeEndRow
							&& startCol >= mergeStartCol && startCol <= mergeEndCol
							&& endCol >= mergeStartCol && endCol <= mergeEndCol;
					if (withinMerge) {
						startRow = mergeStartRow;
						endRow = mergeEndRow;
						startCol = mergeStartCol;
						endCol = mergeEndCol;
					}
				}
			}

			// construct LinkRangeValue from the range values
			CellAddress address = new CellAddress();
			address.setStartSheetID(currentSheet.getID());
			// An empty book path means the current book and stores its name; otherwise the path
			// and book name are joined.
			address.setBookPath("".equals(rangeRef.bookPath) ? currentSheet.getBook().getBookName() : rangeRef.bookPath.concat(rangeRef.bookName));
			address.setStartRow(startRow);
			address.setStartColumn(startCol);
			address.setEndRow(endRow);
			address.setEndColumn(endCol);
			LinkRangeValue linkRangeValue = new LinkRangeValue(address);

			// Only a link range stored as the current formula's value supplies settings; otherwise
			// the defaults of the new value stay.
			if (cellValue instanceof Formula) {
				if (((Formula) cellValue).getValue() instanceof LinkRangeValue) {
					LinkRangeValue cellLinkRangeValue = (LinkRangeValue) ((Formula) cellValue).getValue();
					copyLinkRangeSettings(cellLinkRangeValue, linkRangeValue);
				}
			}
			output.writeObject(linkRangeValue);
		}
	}

	private static void selectFirstArgument(ArrayList<FormulaToken> params, FormulaTokenWriter output) {
		// Exactly two arguments write error 13. Otherwise the first argument is removed from the
		// list, which changes the caller's list, and pushed as the result.
		if (params.size() == 2) {
			output.writeType((short) 13);
		} else {
			FormulaToken f1;
			f1 = params.remove(0);
			output.pushToken(f1);
		}
	}

	/**
	 * Static flag shared by every caller and thread; it stays true while an array formula is being
	 * evaluated so a nested one is rejected.
	 */
	private static boolean evaluating = false;
	/**
	 * Returns whatever the shared `EditHelper.reset` returns, not the flag above.
	 */
	public static boolean isEvaluating() {
		return evaluator.reset();
	}

	/**
	 * Single shared evaluator used for every element an array formula evaluates.
	 */
	private static EditHelper evaluator = new EditHelper();

	/**
	 * Evaluates the first argument as an array of formula strings. It compiles and evaluates each
	 * string at the formula's own cell, and writes the results as an array block sized by
	 * `packDimensions`.
	 */
	private static void evaluateArrayFormula(ArrayList<FormulaToken> args, FormulaScanner context, FormulaTokenWriter output) {

		// avoid recursive array evaluation
		if (evaluating) {
			output.writeTypeElement((short) 7);
			return;
		}

		// first argument
		FormulaToken firstToken = args.get(0);

		// determine dimension packing pattern
		long packedDims = packDimensions(firstToken, context, firstToken.getType());

		// extract row and column counts from packed value
		int rowCount = (int) (packedDims & 0xFFFFFFFFL);
		// The unsigned shift takes the upper 32 bits as the column count, matching the packing
		// done in `packDimensions`.
		int colCount = (int) (packedDims >>> 32);

		// begin array output block
		output.beginArray(rowCount, colCount);

		// store current evaluation context details
		Sheet targetSheet = context.getSheet();
		// The cell position and array-formula data are taken once, so every element is compiled
		// and evaluated as if it were in the formula's cell.
		int targetRow = context.getRow();
		int targetCol = context.getCol();
		ArrayFormulaData existingArrayFormula = context.getArrayFormula();

		// begin formula evaluation
		evaluating = true;

		// Elements are written in row-major order between `beginArray` and `endArray`, and each
		// step writes exactly one element.
		for (int r = 0; r < rowCount; r++) {
			for (int c = 0; c < colCount; c++) {
				// Positions the token on element (r, c) before its string is read.
				short expressionType = firstToken.getValueAt(r, c);

				// check for special token types
				if (FormulaEvaluator.isSpecialToken(expressionType)) {
					output.writeTypeElement(expressionType);
				} else {
					// A null string or a string that does not compile writes error 7 for that
					// element only; the rest of the array continues.
					String formulaExpression = firstToken.getString();

					if (formulaExpression == null) {
						output.writeTypeElement((short) 7);
					} else {
						// compile formula string into executable formula
						Formula compiledFormula = emo.ss.formula2.FormulaContext.instance.compileFormula(
								formulaExpression, targetSheet, targetRow, targetCol);
						if (compiledFormula == null) {
							output.writeTypeElement((short) 7);
						} else {
							// evaluate compiled formula with scoped execution context
							FormulaToken evaluationResult = evaluator.evaluateWith(compiledFormula, targetSheet, targetRow, targetCol,
									existingArrayFormula, null,
									2);

							// Evaluated with mode 64 before reading its first element, which
							// becomes this array element.
							evaluationResult.evaluate(64);
							output.writeCellValue(evaluationResult, evaluationResult.getValueAt(0, 0));
						}
					}
				}
			}
		}
		// Closes the block with the same size it was opened with.
		output.endArray(rowCount, colCount);
		// clear formula evaluation flag
		evaluating = false;
	}

	/**
	 * Returns one number per element in row-major order, with length rows*cols. Each element
	 * either fills a slot or aborts, so a returned array has every slot set.
	 */
	static double[] collectNumbersWithConstants(FormulaToken cellRangeToken, FormulaTokenWriter output) {
		int rowCount = cellRangeToken.getDimensions()[0];
		int colCount = cellRangeToken.getDimensions()[1];
		double[] result = new double[rowCount * colCount];
		int resultIndex = 0;

		for (int outerIdx = 0; outerIdx < rowCount; outerIdx++) {
			for (int innerIdx = 0; innerIdx < colCount; innerIdx++) {
				short currentRefType = cellRangeToken.getValueAt(outerIdx, innerIdx);
				// Types 5 and 6 reject the whole range with error 7. Type 109 is read as a string
				// and converted to a number, and a string that does not convert also writes error
				// 7.
				switch (currentRefType) {
					case 5:
					case 6:
					{
						output.writeType((short) 7);
						return null;
					}
					case 109: {
						// attempt to convert the string to a double
						double value = emo.ss.formula2.FormulaContext.evaluateNumber(cellRangeToken.getString(), null, 7);
						if (Double.isNaN(value)) {
							output.writeType((short) 7);
							return null;
						}
						result[resultIndex++] = value;
						break;
					}
					// Remaining types are errors if `isSpecialToken` says so; a number that is NaN
					// writes error 7.
					default: {
						if (FormulaEvaluator.isSpecialToken(currentRefType)) {
							// error result encountered - return immediately
							output.writeType(currentRefType);
							return null;
						}
						double val = cellRangeToken.getNumber();
						if (Double.isNaN(val)) {
							output.writeType((short) 7);
							return null;
						}
						result[resultIndex++] = val;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns true after writing an error. That happens for any error type, types 5 and 6, a
	 * multi-cell token, or a token resolving to more than one cell. False means a single usable
	 * value with nothing written.
	 */
	static boolean checkOperandError(FormulaToken cellRangeToken, short operationType, FormulaTokenWriter output) {
		boolean errorDetected = true;

		// check for special token values
		if (FormulaEvaluator.isSpecialToken(operationType)) {
			output.writeType(operationType);
		} else {
			if (operationType == 6 || operationType == 5 || cellRangeToken.isMultiCell() || cellRangeToken.resolveSize() > 1) {
				output.writeType((short) 7);
			} else {
				errorDetected = false;
			}
		}

		return errorDetected;
	}

	/**
	 * Looks only at ranges before index upTo, so a cell shared by overlapping ranges is counted
	 * once, by the first range holding it.
	 */
	private static boolean isCoveredByPrevious(Vector<BasicRange> mergedRanges, int upTo, int row, int col) {
		int curUpTo = upTo - 1;
		for (int i = curUpTo; i >= 0; i--)
		{
			if (mergedRanges.get(i).contains(row, col))
				return true;
		}
		return false;
	}

	/**
	 * Returns true after writing an error. Error types are passed through, and type 118 writes 9
	 * but only when propagateErrors is set. Types 16 and 121 write 7.
	 */
	static boolean checkErrorCode(short errorRef, FormulaTokenWriter output, boolean propagateErrors) {
		boolean errorDetected = true;

		// check for literal error condition
		if (FormulaEvaluator.isSpecialToken(errorRef)) {
			output.writeType(errorRef);
		} else if (propagateErrors && errorRef == 118) {
			// Without propagateErrors, type 118 is not an error and yields false.
			output.writeType((short) 9);
		} else if (errorRef == 16 || errorRef == 121)
		{
			// Types 16 and 121 are rejected here.
			output.writeType((short) 7);
		} else {
			errorDetected = false;
		}

		return errorDetected;
	}

	/**
	 * Keeps grid positions: types 0 and 1 store their number and every other non-error type stores
	 * NaN. The result always has rows*cols entries, and an error element aborts with null.
	 */
	static double[] collectDoubles(FormulaToken cellRangeToken, FormulaTokenWriter output) {
		int rowCount = cellRangeToken.getDimensions()[0];
		int colCount = cellRangeToken.getDimensions()[1];
		double[] result = new double[rowCount * colCount];
		int resultIndex = 0;

		for (int outerIdx = 0; outerIdx < rowCount; outerIdx++) {
			for (int innerIdx = 0; innerIdx < colCount; innerIdx++) {
				short currentRefType = cellRangeToken.getValueAt(outerIdx, innerIdx);

				if (FormulaEvaluator.isSpecialToken(currentRefType)) {
					output.writeType(currentRefType);
					return null;
				}

				// store the numeric value for types 0 and 1, NaN otherwise
				if (currentRefType == 1 || currentRefType == 0) {
					result[resultIndex++] = cellRangeToken.getNumber();
				} else {
					result[resultIndex++] = Double.NaN;
				}
			}
		}

		return result;
	}

	/**
	 * Array counterpart of `collectNumericValues`; the same type cases apply, but values are
	 * appended to a growing double[] and rowRange also gates the column-by-column path.
	 */
	static double[] collectDoubleArray(FormulaToken cellRangeToken, FormulaTokenWriter output, boolean rowRange) {

		int rowStart;
		short tokenType = cellRangeToken.getType();

		// result array for collecting double values
		double[] result = new double[0];

		// Starts from an empty array so each branch can append to it.
		switch (tokenType) {
			case 3:
			case 4:
			case 16: {
				emo.ss.formula2.RefToken rangeRef = cellRangeToken.getRange();

				rowStart = 0;
				if (rangeRef != null)
					rowStart = rangeRef.firstRow;

				// evaluate the range reference
				cellRangeToken.evaluate(0);

				if (rowRange) {
					result = appendSheetDoubles(cellRangeToken, output, result, rowStart, true);
				} else {
					result = appendArrayDoubles(cellRangeToken, output, result);
				}

				if (result == null)
					return null; // abort evaluation
				break;
			}
			// Types 17 and 18 behave as in `collectNumericValues`: size below 0 writes error 13,
			// size 0 or 1 is read as a range, and larger sizes fall through.
			case 17:
			case 18: {
				cellRangeToken.evaluate(5);
				if (cellRangeToken.resolveSize() < 0) {
					output.writeType((short) 13);
					return null; // abort evaluation
				}
				if (cellRangeToken.resolveSize() <= 1) {
					emo.ss.formula2.RefToken rangeRefAlt = cellRangeToken.getRange();
					rowStart = 0;
					if (rangeRefAlt != null)
						rowStart = rangeRefAlt.firstRow;

					cellRangeToken.evaluate(0);

					if (rowRange) {
						result = appendSheetDoubles(cellRangeToken, output, result, rowStart, true);
					} else {
						result = appendArrayDoubles(cellRangeToken, output, result);
					}

					if (result == null)
						return null; // abort evaluation
					break;
				}
				// fall through
			}
			case 122:
			case 121: {
				// Column-by-column reading is allowed only when rowRange is set; otherwise error 7
				// is written.
				if (rowRange) {
					if (tokenType == 122 || tokenType == 121) {
						cellRangeToken.evaluate(10);
					}
					int numColumns = cellRangeToken.getDimensions()[1];
					for (int col = 0; col < numColumns; col++) {
						cellRangeToken.getValueAt(0, col);
						FormulaToken childToken = output.push(cellRangeToken.getRange());

						emo.ss.formula2.RefToken colRangeRef = childToken.getRange();

						rowStart = 0;
						if (colRangeRef != null)
							rowStart = colRangeRef.firstRow;

						childToken.evaluate(0);

						if (rowRange) {
							result = appendSheetDoubles(childToken, output, result, rowStart, true);
						} else {
							result = appendArrayDoubles(childToken, output, result);
						}
						if (result == null)
							return null; // abort evaluation

						output.recycle(childToken);
					}
				} else {
					output.writeType((short) 7);
					return null; // abort evaluation
				}
				break;
			}
			// Type 118 becomes a single 0.0 for array reads and an empty array for sheet-range
			// reads.
			case 118: {
				if (!rowRange) {
					result = new double[] { 0.0 };
				}
				break;
			}
			// A scalar must be numeric; NaN writes error 7 and aborts.
			default: {
				if (FormulaEvaluator.isSpecialToken(tokenType)) {
					// output error - return immediately
					output.writeType(tokenType);
					return null; // abort evaluation
				}
				cellRangeToken.evaluate(0);
				double scalarValue = cellRangeToken.getNumber();
				if (Double.isNaN(scalarValue)) {
					// not a number
					output.writeType((short) 7);
					return null; // abort evaluation
				}
				result = new double[] { scalarValue };
				break;
			}
		}
		return result;
	}

	/**
	 * Collects range numbers like `collectSheetValues` and returns a new array, inputArray
	 * followed by the new values. For example, 2 existing values and 3 collected give length 5;
	 * inputArray itself is not changed.
	 */
	static double[] appendSheetDoubles(FormulaToken cellRangeToken, FormulaTokenWriter output, double[] inputArray, int rowStart, boolean skipEmpty) {
		// Determine the dimensions of the cell range
		int rows = cellRangeToken.getDimensions()[0];
		int cols = cellRangeToken.getDimensions()[1];

		Sheet sheet = cellRangeToken.getSheet();
		int maxRow = -1, maxCol = -1;
		// Clips the range to the sheet's data extent so the scratch buffer below is sized to the
		// used area, not the full reference.
		if (null != sheet) {
			maxRow = sheet.getMaxDataRow();
			maxCol = sheet.getMaxDataColumn();
			rows = Math.min(rows, maxRow);
			cols = Math.min(cols, maxCol);
		}
		// Create an output array sized to hold all possible values from the range
		double[] outputArray = new double[rows * cols];

		// Track position in output array
		int outputIndex = 0;

		// Iterate through each cell in the range
		for (int row = 0; row < rows; row++) {
			// Row r reads its data size from sheet row r + rowStart and never scans past it.
			int rowDataSize = cols;
			if (null != sheet) {
				rowDataSize = sheet.getRowDataSize(row + rowStart);
				if (cols <= rowDataSize)
					rowDataSize = cols;
			}
			for (int col = 0; col < rowDataSize; col++) {
				short valueType = cellRangeToken.getValueAt(row, col);

				// Types 5 and 6 keep their number only when skipEmpty is false, while 109 and 118
				// are always skipped. Errors abort, and NaN values are dropped.
				switch (valueType) {
					case 5:
					case 6:
					{
						// Kept only when the flag is off
						if (!skipEmpty) {
							outputArray[outputIndex++] = cellRangeToken.getNumber();
						}
						break;
					}
					case 109:
					case 118: {
						// Skipped value types
						break;
					}
					default: {
						if (FormulaEvaluator.isSpecialToken(valueType)) {
							// If a special token is encountered (like an error), stop processing
							// and return immediately
							output.writeType(valueType);
							return null; // Abort evaluation
						}
						// Get the numeric value
						double numVal = cellRangeToken.getNumber();
						if (!Double.isNaN(numVal)) {
							outputArray[outputIndex++] = numVal;
						}
						break;
					}
				}
			}
		}
		// Create a new properly sized array to hold both original and new elements
		double[] newInputArray = new double[inputArray.length + outputIndex];

		// Copy existing elements
		System.arraycopy(inputArray, 0, newInputArray, 0, inputArray.length);

		// Copy new elements
		System.arraycopy(outputArray, 0, newInputArray, inputArray.length, outputIndex);

		// The scratch buffer may be partly filled; only outputIndex entries are copied after the
		// existing ones.
		return newInputArray;
	}

	/**
	 * Array-token version of the append: every element of the token's size is visited, with no
	 * sheet clipping.
	 */
	private static double[] appendArrayDoubles(FormulaToken cellRangeToken, FormulaTokenWriter output, double[] inputArray) {
		// Determine the dimensions of the cell range
		int rows = cellRangeToken.getDimensions()[0];
		int cols = cellRangeToken.getDimensions()[1];

		// Create an output array sized to hold all possible values from the range
		double[] outputArray = new double[rows * cols];

		// Track position in output array
		int outputIndex = 0;

		// Iterate through each cell in the range
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				short valueType = cellRangeToken.getValueAt(row, col);

				// Process based on value type
				switch (valueType) {
					// Types 5, 6 and 109 add nothing; unlike the sheet reader, type 118 goes to
					// the default branch.
					case 5: {
						break;
					}
					case 6:
					case 109:
					{
						// Skipped value types
						break;
					}
					// Errors abort with their own code and NaN values are dropped.
					default: {
						if (FormulaEvaluator.isSpecialToken(valueType)) {
							// If a special token is encountered (like an error), stop processing
							// and return immediately
							output.writeType(valueType);
							return null; // Abort evaluation
						}
						// Get the numeric value
						double numVal = cellRangeToken.getNumber();
						if (!Double.isNaN(numVal)) {
							outputArray[outputIndex++] = numVal;
						}
						break;
					}
				}
			}
		}

		// Create a new properly sized array to hold both original and new elements
		double[] newInputArray = new double[inputArray.length + outputIndex];

		// Copy existing elements
		System.arraycopy(inputArray, 0, newInputArray, 0, inputArray.length);

		// Copy new elements
		System.arraycopy(outputArray, 0, newInputArray, inputArray.length, outputIndex);

		// Existing values come first, followed by the outputIndex new ones.
		return newInputArray;
	}

	/*
	 * fill the given array with following information [0] = average [1] = count [2] = number count [3] = maximum [4] = minimum [5] = sum all
	 * NaN for undefined value
	 */
	public static double[] computeStatistics(double[] sst, Sheet sheet, Vector<BasicRange> rangeList) {
		// sst must have at least six slots. Every slot starts as NaN, so any slot not filled below
		// reads as undefined.
		sst[0] = Double.NaN;
		sst[1] = Double.NaN;
		sst[2] = Double.NaN;
		sst[3] = Double.NaN;
		sst[4] = Double.NaN;
		sst[5] = Double.NaN;

		// sst[0]: average
		// sst[1]: non-space count

		int maxR = sheet.getMaxDataRow();
		// A sheet with fewer than one data row, or no range list, gives all NaN.
		if (maxR < 1 || rangeList == null)
			return sst;

		int maxC = sheet.getMaxDataColumn();

		// count non-null cell
		long count = 0;

		// count number in all counted cell
		long ctcount = 0;

		// sum of all number in counted cell
		double db = 0.0;

		// maximum of all number in counted cell
		double max = -Double.MAX_VALUE;

		// minimum of all number in counted cell
		double min = Double.MAX_VALUE;

		boolean isnumber = true;

		int rangeNum = rangeList.size();
		int sr, sc, er, ec, rt, ct;

		// Visits each range, skipping hidden rows and columns, columns past the row's data size,
		// and cells already counted by an earlier range.
		for (int k = 0; k < rangeNum; k++) {
			BasicRange refrange = rangeList.get(k);
			sr = refrange.getStartRow();
			sc = refrange.getStartColumn();
			// A range starting at or beyond the data extent is skipped, and its end is clipped to
			// maxR and maxC.
			if (sr >= maxR || sc >= maxC)
				continue;

			er = refrange.getEndRow();
			ec = refrange.getEndColumn();

			rt = er > maxR ? maxR : er;
			ct = ec > maxC ? maxC : ec;

			// Column hidden flags are fetched once per range; idx indexes them from column sc.
			boolean hiddencol[] = hiddenColumns(sc, ct, sheet);
			for (; sr <= rt; sr++) {
				// Rows with no data or hidden rows are skipped entirely.
				int size = sheet.getRowDataSize(sr);
				if (size <= 0 || sheet.isRowHide(sr))
					continue;

				Object obj;
				int idx = 0;
				for (int m = sc; m <= ct; m++, idx++) {
					// Columns past the row's data size are skipped, as are hidden columns and
					// cells counted by an earlier range.
					if (m > size || hiddencol[idx] || isCoveredByPrevious(rangeList, k, sr, m))
						continue;

					// Formula cells contribute their computed value; any non-null value counts
					// toward sst[1], while only numbers count toward sst[2].
					obj = unwrapFormula(sheet.getCellValue(sr, m));
					if (obj != null) {
						count++;
						if (obj instanceof Number) {
							ctcount++;
							// Once an error cell is seen, sum, max and min become NaN and stop
							// updating, though counting goes on.
							if (isnumber) {
								double curv = ((Number) obj).doubleValue();
								db += curv;
								if (max < curv) {
									max = curv;
								}
								if (min > curv) {
									min = curv;
								}
							}
						} else if (obj instanceof FormulaCommonError) {
							if (isnumber) {
								max = Double.NaN;
								min = Double.NaN;
								db = Double.NaN;
								isnumber = false;
							}
						}
					}
				}
			}
		}

		// Results are filled only when at least two non-empty cells were found. For cells 2, 4 and
		// "a": count 3, numbers 2, sum 6, average 3, max 4, min 2.
		if (count > 1) // count at least 2 non-space cell
		{
			sst[1] = count;
			if (ctcount == 0) // counted cell contains no number
				return sst;

			// An infinite sum leaves sum and average as NaN; count, max and min are still stored.
			if (!Double.isInfinite(db)) {
				sst[5] = db;
				db /= ctcount;
				sst[0] = db;
			}

			sst[2] = ctcount;
			sst[3] = max;
			sst[4] = min;
		}
		return sst;
	}

	/**
	 * Returns the hidden state of columns sr through sc inclusive; index 0 holds column sr.
	 */
	private static boolean[] hiddenColumns(int sr, int sc, Sheet sheet) {
		boolean[] ref = new boolean[sc - sr + 1];
		int idx = 0;
		for (int i = sr; i <= sc; i++, idx++) {
			ref[idx] = sheet.isColumnHide(i);
		}
		return ref;
	}

	// round half away from zero to the given digits
	public static double round(double num, double digits) {
		// Digit counts within about 2.4e-7 of an integer snap to it. For example, 1.9999999
		// becomes 2 instead of being truncated to 1 by the rounding core.
		double real = Math.rint(digits);
		if (Math.abs(real - digits) <= 2.385349949785e-07)
			digits = real;

		return roundToDigits(num, digits, 0);
	}

	/**
	 * Same as `unwrapValue` but without converting document elements to text.
	 */
	private static Object unwrapFormula(Object formula) {
		Object value = formula;
		if (value instanceof emo.ss.model.data.Formula) {
			value = ((Formula) formula).getValue();
		}
		return value;
	}
}
