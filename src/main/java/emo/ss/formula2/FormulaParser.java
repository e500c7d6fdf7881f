/*
 * Base for parsers that read numeric literals out of formula text: subclasses supply tokenizing,
 * the main loop and evaluate, and the helpers here combine tokens into decimal, scientific and
 * mixed-fraction numbers. The helpers share state. `result` is the token being built, `stack`
 * holds earlier tokens used as mantissa or integer part, and `cursor` indexes `text`. Lookahead
 * helpers save `cursor` and put it back when a pattern does not match, so the caller can try
 * another reading.
 */
package emo.ss.formula2;

import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;

import java.util.LinkedList;

abstract class FormulaParser {
	protected DCellAttr baseAttr;
	protected DCellAttr attr;
	protected int kind;
	protected int count;
	protected String text;
	protected int cursor;
	protected int flags;
	protected Sheet sheet;
	protected int activeRow;
	protected int activeColumn;
	protected emo.ss.formula2.Token current;
	protected emo.ss.formula2.Token result;
	protected emo.ss.formula2.Token next;
	/**
	 * Tokens read before result; several helpers pop the last one without an empty check, so the
	 * subclass must have pushed it.
	 */
	protected LinkedList<emo.ss.formula2.Token> stack = new LinkedList<>();

	/**
	 * Copies only the three number-format fields of the cell's attribute into a new object; gives
	 * null when the sheet is null or the cell has no attribute.
	 */
	protected static final DCellAttr copyAttribute( Sheet fsheet , int fnumRow , int fcol ) {
		DCellAttr da = fsheet == null ? null : fsheet.getAttribute(fnumRow, fcol);
		DCellAttr da2 = null;
		if (da != null) {
			da2 = new DCellAttr();
			da2.hasNumber = da.hasNumber;
			da2.numberIndex = da.numberIndex;
			da2.numberFormat = da.numberFormat;
		}
		return da2;
	}

	/**
	 * Replaces attr with a new object, so a format recorded earlier in the same parse is dropped.
	 */
	protected void setNumberFormat(int fnumberIndex, String fnumberFormat) {
		attr = new DCellAttr();
		attr.hasNumber = true;
		attr.numberIndex = fnumberIndex;
		attr.numberFormat = fnumberFormat;
	}

	/** The number format the last parse found in the text (null when it found none). */
	DCellAttr getAttr() {
		return attr;
	}

	protected abstract Token nextToken();

	protected abstract Token peekToken();

	protected void concatTokens(Token ftd1, Token ftd2) {
		ftd1.text = ftd1.text + ftd2.text;
	}

	// 去掉首尾的空格
	static String trimSpaces(String fs) {
		// Only the ' ' character is stripped. All-space input gives "", a string with no space at
		// either end is returned as is, and "  12 " gives "12".
		int k = fs.length();
		int fstart = 0;
		while ((fstart < k) && (fs.charAt(fstart) == ' '))
			fstart++;
		if (fstart == k) {
			fs = "";
		} else {
			int fend = k - 1;
			while ((fend >= 0) && (fs.charAt(fend) == ' ')) {
				fend--;
			}
			if ((fstart != 0) || (fend != k - 1)) {
				fs = fs.substring(fstart, fend + 1);
			}
		}
		return fs;
	}

	/**
	 * With fuseSystemDecimal and a '.' separator it declines at once. If result is only the
	 * separator and a type-0 token follows, the two join. If result is type 0, the next token must
	 * be the separator alone or the separator plus e/E. In the second case cursor steps back one
	 * so the E is read again, and only the separator is appended. Trailing type-0 digits are then
	 * added, so "12", separator, "5" gives "12" + separator + "5". A failed match restores cursor.
	 */
	protected boolean parseDecimalPart(boolean fuseSystemDecimal) {
		char fsep = FormatSymbols.getDecimalSeparator();
		if ((fuseSystemDecimal) && (fsep == '.')) {
			return false;
		}
		if ((result.text.length() == 1) && (result.text.charAt(0) == fsep)) {
			int k = cursor;
			Token ftk = nextToken();
			if ((ftk == null) || (ftk.type != 0)) {
				cursor = k;
				return false;
			}
			result.text = (result.text + ftk.text);
			result.type = 1;
			return true;
		}

		if (result.type == 0) {
			int k = cursor;
			Token ftk = nextToken();
			if ((ftk == null) || (ftk.text.length() > 2)
					|| (ftk.text.charAt(0) != fsep)) {
				cursor = k;
				return false;
			}
			if (ftk.text.length() == 2) {
				char fsign = ftk.text.charAt(1);
				if ((fsign != 'e') && (fsign != 'E')) {
					cursor = k;
					return false;
				}
				cursor -= 1;
				ftk.text = ftk.text.substring(0, 1);
			}
			result.type = 1;
			concatTokens(result, ftk);
			k = cursor;
			ftk = nextToken();
			if ((ftk == null) || (ftk.type != 0)) {
				cursor = k;
				return true;
			}
			concatTokens(result, ftk);
			return true;
		}

		return false;
	}

	/**
	 * Pops the last stacked token whenever result is type 0 or 1, but prepends its text only when
	 * that token is type 217.
	 */
	protected final boolean applyPrefixOp() {
		if ((result.type != 0) && (result.type != 1))
			return false;
		emo.ss.formula2.Token token = stack.removeLast();
		if (token.type == 217) {
			result.text = (token.text + result.text);
		}
		return true;
	}

	protected abstract boolean parseBody();

	/**
	 * Builds stacked mantissa + "E" + exponent, where the exponent is a type-0 token, optionally
	 * after a type 200 or 201 token whose text is kept. On failure the cursor stays after whatever
	 * was read.
	 */
	protected final boolean parseExponent() {
		if ((current.type != 0) && (current.type != 1))
			return false;
		emo.ss.formula2.Token fexp = nextToken();
		if (fexp == null)
			return false;
		if ((fexp.type == 200) || (fexp.type == 201)) {
			emo.ss.formula2.Token fexpbas = nextToken();
			if ((fexpbas == null) || (fexpbas.type != 0))
				return false;
			fexp.text = (fexp.text + fexpbas.text);
		} else if (fexp.type != 0)
			return false;
		result.text = (stack.removeLast().text + "E" + fexp.text);
		result.type = 1;
		return true;
	}

	/**
	 * Uppercases result. A bare "E" takes its mantissa from the stack, which must be type 0 or 1,
	 * and when current is type 216 or 217 one more stacked token is prepended. Text ending in E
	 * then reads an exponent as parseExponent does: stacked "1.5", result "e" and type-0 "3" give
	 * "1.5E3".
	 */
	protected boolean parseScientific() {
		result.text = result.text.toUpperCase();
		if (result.text.equals("E")) {
			if (stack.size() == 0)
				return false;
			emo.ss.formula2.Token fx = stack.removeLast();
			if ((fx == null) || ((fx.type != 0) && (fx.type != 1)))
				return false;
			result.text = (fx.text + this.result.text);
		}
		if ((current.type == 216) || (current.type == 217)) {
			emo.ss.formula2.Token fx = stack.removeLast();
			result.text = (fx.text + result.text);
		}
		if (result.text.endsWith("E")) {
			emo.ss.formula2.Token fexp = nextToken();
			if (fexp == null) {
				return false;
			}
			if ((fexp.type == 200) || (fexp.type == 201)) {
				emo.ss.formula2.Token fexpbas = nextToken();
				if ((fexpbas == null) || (fexpbas.type != 0))
					return false;
				fexp.text = (fexp.text + fexpbas.text);
			} else if (fexp.type != 0) {
				return false;
			}
			result.text = (this.result.text + fexp.text);
			result.type = 1;
			return true;
		}

		result.type = 1;
		return true;
	}

	/**
	 * Numerator and denominator must be whole numbers, 0 to 32767 and 1 to 32767. The fraction is
	 * added to the popped integer part's magnitude, then that part's sign is applied, so "-3" with
	 * 1/4 gives -3.25. Every failure restores cursor before the stack is touched.
	 */
	protected final boolean parseFraction() {
		int pos = cursor;
		emo.ss.formula2.Token ftkNumer = nextToken();
		if (ftkNumer == null)
			return false;
		if (ftkNumer.type != 0) {
			cursor = pos;

			return false;
		}
		emo.ss.formula2.Token ftkSlash = nextToken();
		if ((ftkSlash == null) || (ftkSlash.type != 203)) {
			cursor = pos;

			return false;
		}
		emo.ss.formula2.Token ftkDenom = nextToken();
		if ((ftkDenom == null) || (ftkDenom.type != 0)) {
			cursor = pos;

			return false;
		}
		double fdenomDbl = Double.parseDouble(FormatSymbols.toHalfWidth(ftkDenom.text));
		if ((fdenomDbl != (int) fdenomDbl) || (fdenomDbl > 32767.0D)
				|| (fdenomDbl <= 0.0D)) {
			cursor = pos;

			return false;
		}
		double fnumerDbl = Double.parseDouble(FormatSymbols.toHalfWidth(ftkNumer.text));
		if ((fnumerDbl != (int) fnumerDbl) || (fnumerDbl > 32767.0D)
				|| (fnumerDbl < 0.0D)) {
			cursor = pos;
			return false;
		}
		emo.ss.formula2.Token ftkInter = stack.removeLast();
		double fintegerDbl = Double.parseDouble(FormatSymbols.toHalfWidth(ftkInter.text));
		fnumerDbl = Math.abs(fintegerDbl) + fnumerDbl / fdenomDbl;
		if (fintegerDbl < 0.0D)
			fnumerDbl = -fnumerDbl;
		result.type = 1;
		result.text = NumberFormatter.format(fnumerDbl);
		return true;
	}

	protected DCellAttr mergeAttributes() {
		return CalendarUtil.merge(baseAttr, attr);
	}

	protected abstract double evaluate(String ftext, Sheet fsheet,
			int fcurrentRow, int fcurrentColumn) throws FormulaException;
}
