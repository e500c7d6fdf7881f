package emo.ss.model.format;

import emo.ss.formula.FormulaEvaluator;
import emo.ss.formula2.NumberFormatter;
import emo.ss.model.CellAttrOp;
import emo.ss.model.ConditionalFormatRange;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.ConditionalFormatData;
import emo.ss.model.data.ConditionalFormatDataModel;
import emo.ss.model.data.Formula;

import java.util.Vector;

/**
 * Conditional formats at work: which condition of the formats of a sheet holds for a cell, the
 * attributes the cell then shows, and the comparisons that the auto filter and the data
 * validation share with them.
 *
 * Comparison operators (compare, the operator of a condition): 0 between, 1 not between, 2 equal,
 * 3 not equal, 4 greater, 5 less, 6 greater or equal, 7 less or equal (the auto filter's
 * "greater", "less", "at least", "at most" call 4, 5, 6 and 7). A condition of type
 * TYPE_FORMULA holds when its first value (a formula) gives true or a number other than 0; the
 * others compare the cell's value with the first (and second) value. A formula value is a
 * conditional formula (type 4): its references move with the cell, from the first cell of the
 * format's range.
 *
 * The results are kept in the sheet's cache (Sheet.getCondtionalFormat, a byte a cell: 0 not yet
 * found, 1 no condition holds, 2 + range * 4 + condition otherwise) until a recalculation or an
 * edit of the formats drops it (changeAllConditionalFormat, Sheet.saveConditionFormat).
 */
public final class ConditionalFormatting {

	/** Condition types: the cell's value compared, or a formula. */
	public static final int TYPE_VALUE = 1;
	public static final int TYPE_FORMULA = 2;

	private static final byte NONE = 1;

	/** Row and column the conditional formula being evaluated is written for. */
	private static final int[] formulaAddress = new int[2];

	private ConditionalFormatting() {
	}

	/**
	 * Row and column that the references of the conditional formula being evaluated are written
	 * for (FormulaScanner and FormulaText move them by the distance of the cell from it).
	 */
	public static int[] getConditionalFormulaAddress() {
		return formulaAddress;
	}

	/** After a recalculation: the conditions found for the cells of all open books are dropped. */
	public static void changeAllConditionalFormat() {
		for (WorkBook book : WorkBooks.getOpenBooks()) {
			Vector<Sheet> sheets = book.getSheetVector();
			if (sheets == null)
				continue;
			for (Sheet sheet : sheets)
				if (sheet != null)
					sheet.clearConditionalFormatCache();
		}
	}

	/** Whether a conditional format of the sheet covers the cell. */
	public static boolean isContainConditionalFormat(Sheet sheet, int row, int column) {
		Vector<ConditionalFormatRange> v = sheet.getConditionalFormatVector();
		if (v == null)
			return false;
		for (int i = 0, n = v.size(); i < n; i++) {
			ConditionalFormatRange r = v.get(i);
			if (r != null && r.contains(row, column))
				return true;
		}
		return false;
	}

	/**
	 * The attribute library index of the format of the first condition that holds for the cell
	 * (the formats in their order, the conditions of each in theirs), 0 where none holds.
	 */
	public static int getCellConditionalFormat(Vector<ConditionalFormatRange> formats, byte[][] cache, Sheet sheet,
			int row, int column) {
		if (formats == null || row < 0 || column < 0)
			return 0;
		byte[] line = null;
		if (cache != null && row < cache.length) {
			line = cache[row];
			if (line != null && column < line.length && line[column] != 0)
				return fromCache(formats, line[column]);
		}
		int found = 0;
		byte code = NONE;
		for (int i = 0, n = formats.size(); i < n && found == 0; i++) {
			ConditionalFormatRange r = formats.get(i);
			if (r == null || !r.contains(row, column) || r.getConditionalFormat() == null)
				continue;
			ConditionalFormatDataModel[] models = r.getConditionalFormat().getModel();
			for (int k = 0; k < models.length; k++) {
				if (models[k] != null && holds(models[k], r, sheet, row, column)) {
					found = models[k].getFormatIndex();
					int c = 2 + i * 4 + k;
					code = k < 4 && c <= Byte.MAX_VALUE ? (byte) c : 0;
					break;
				}
			}
		}
		if (cache != null && row < cache.length && code != 0) {
			if (line == null || column >= line.length) {
				byte[] grown = new byte[Math.max(column + 1, line == null ? 16 : line.length * 2)];
				if (line != null)
					System.arraycopy(line, 0, grown, 0, line.length);
				cache[row] = line = grown;
			}
			line[column] = code;
		}
		return found;
	}

	private static int fromCache(Vector<ConditionalFormatRange> formats, byte code) {
		if (code == NONE)
			return 0;
		int i = (code - 2) / 4, k = (code - 2) % 4;
		if (i >= formats.size() || formats.get(i) == null)
			return 0;
		ConditionalFormatData data = formats.get(i).getConditionalFormat();
		if (data == null || k >= data.getModel().length || data.getModel()[k] == null)
			return 0;
		return data.getModel()[k].getFormatIndex();
	}

	/**
	 * The attributes the cell shows: its own, with those of the conditional format that holds
	 * laid over them.
	 */
	public static DCellAttr getConditionalFormat(Sheet sheet, int row, int column) {
		WorkBook book = sheet.getBook();
		LibSet lib = book == null ? null : book.getLibSet();
		DCellAttr attr = CellAttrOp.getViewAttribute(lib, sheet, row, column);
		Vector<ConditionalFormatRange> formats = sheet.getConditionalFormatVector();
		if (lib != null && formats != null && formats.size() > 0) {
			int index = getCellConditionalFormat(formats, sheet.getCondtionalFormat(), sheet, row, column);
			if (index >= 1) {
				DCellAttr base = new DCellAttr();
				if (attr != null)
					base.add(attr);
				attr = lib.getDCellAttr(index, base);
			}
		}
		return attr;
	}

	private static boolean holds(ConditionalFormatDataModel model, ConditionalFormatRange range, Sheet sheet,
			int row, int column) {
		int baseRow = range.getRange().getStartRow();
		int baseColumn = range.getRange().getStartColumn();
		Object first = valueOf(model.getFirstValue(), sheet, baseRow, baseColumn, row, column);
		if (model.getType() == TYPE_FORMULA)
			return compareFormulaIs(first);
		Object second = valueOf(model.getSecondValue(), sheet, baseRow, baseColumn, row, column);
		return compare(sheet.getCellValue(row, column), first, second, model.getOperator(), false);
	}

	private static Object valueOf(Object value, Sheet sheet, int baseRow, int baseColumn, int row, int column) {
		if (value instanceof Formula)
			return computeFormula(sheet, (Formula) value, baseRow, baseColumn, row, column);
		return value;
	}

	/**
	 * The value of a conditional formula written for (baseRow, baseColumn), at the cell (row,
	 * column).
	 */
	public static Object computeFormula(Sheet sheet, Formula formula, int baseRow, int baseColumn, int row,
			int column) {
		int savedRow = formulaAddress[0], savedColumn = formulaAddress[1];
		formulaAddress[0] = baseRow;
		formulaAddress[1] = baseColumn;
		try {
			return FormulaEvaluator.evaluateValue(formula, sheet, row, column);
		} finally {
			formulaAddress[0] = savedRow;
			formulaAddress[1] = savedColumn;
		}
	}

	/** Whether a formula's result counts as true: true, or a number other than 0. */
	public static boolean compareFormulaIs(Object value) {
		if (value instanceof Formula)
			value = ((Formula) value).getValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return ((Number) value).doubleValue() != 0.0d;
		if (value instanceof String) {
			String s = ((String) value).trim();
			if (s.equalsIgnoreCase("TRUE"))
				return true;
			double d = NumberFormatter.parseNumber(s);
			return d == d && d != 0.0d;
		}
		return false;
	}

	/**
	 * Compares a cell's value with one value (two for between / not between). Numbers compare as
	 * numbers (within rounding noise), texts without regard to case (with caseSensitive, with
	 * it), a number is below any text, an empty cell is 0 or the empty text.
	 */
	public static boolean compare(Object value, Object first, Object second, int operator, boolean caseSensitive) {
		switch (operator) {
		case 0:
		case 1: {
			double a = order(value, first, caseSensitive), b = order(value, second, caseSensitive);
			double low = order(first, second, caseSensitive);
			// between the two values, in either order
			boolean in = low <= 0 ? a >= 0 && b <= 0 : a <= 0 && b >= 0;
			return operator == 0 ? in : !in;
		}
		case 2:
			return order(value, first, caseSensitive) == 0;
		case 3:
			return order(value, first, caseSensitive) != 0;
		case 4:
			return order(value, first, caseSensitive) > 0;
		case 5:
			return order(value, first, caseSensitive) < 0;
		case 6:
			return order(value, first, caseSensitive) >= 0;
		case 7:
			return order(value, first, caseSensitive) <= 0;
		default:
			return false;
		}
	}

	private static Object plain(Object v) {
		if (v instanceof Formula)
			v = ((Formula) v).getValue();
		if (v instanceof Boolean)
			return v;
		if (v instanceof Number)
			return Double.valueOf(((Number) v).doubleValue());
		return v;
	}

	/** Order of a and b: below 0, 0 or above 0. */
	private static double order(Object a, Object b, boolean caseSensitive) {
		a = plain(a);
		b = plain(b);
		if (a instanceof String && b instanceof Double) {
			double d = NumberFormatter.parseNumber(((String) a).trim());
			if (d == d)
				a = Double.valueOf(d);
		} else if (b instanceof String && a instanceof Double) {
			double d = NumberFormatter.parseNumber(((String) b).trim());
			if (d == d)
				b = Double.valueOf(d);
		}
		if (a == null)
			a = b instanceof String ? "" : Double.valueOf(0);
		if (b == null)
			b = a instanceof String ? "" : Double.valueOf(0);
		if (a instanceof Double && b instanceof Double)
			return NumberFormatter.compare(((Double) a).doubleValue(), ((Double) b).doubleValue());
		if (a instanceof Double)
			return -1;
		if (b instanceof Double)
			return 1;
		String x = a.toString(), y = b.toString();
		return caseSensitive ? x.compareTo(y) : x.compareToIgnoreCase(y);
	}
}
