/*
 * Turns text typed into a cell into a number and, through setNumberFormat, a format matching how
 * it was written: percent, currency, grouped, fraction or scientific. evaluate folds full-width
 * chars to ASCII, trims, records the sheet and cell, and calls reset to read the cell's current
 * format. It then pulls tokens from nextToken, checks each against sign, parenthesis, percent and
 * currency state, and pushes numeric tokens onto the stack. finishValue takes the one number left,
 * applies sign and percent, picks the format and applies sheet settings. Input that is not a
 * single well-formed number yields NaN.
 */
package emo.ss.formula2;

import emo.config.SettingsAccessor;
import emo.ss.model.Sheet;
import emo.ss.model.format.NotAttribute;

final class NumberInputParser extends FormulaParser {

	/**
	 * When set, reset ignores the cell's format, so numberFormatType stays -1 and a bare "a/b" is
	 * never read as a fraction.
	 */
	private boolean ignoreFormat;
	private double value;
	protected boolean percent;
	/**
	 * -1 before any parenthesis, 250 after '(', and 215 once ')' closes it; 215 negates the value.
	 */
	private int parenState;
	/**
	 * Currency symbol seen in the input, or empty if none.
	 */
	private String formatText;
	private int formatFlags;
	private String fractionPattern;
	private int numberFormatType;
	/**
	 * -1 when no sign was typed, 216 after a leading '+', 217 after '-'.
	 */
	private int signState;

	public NumberInputParser() {
		this.parenState = -1;
		this.signState = -1;
	}

	// Merges "a/b" (or "n a/b" when withWhole is set) on the stack into one fraction value.
	private boolean mergeFraction(final Token left, final Token number, final boolean withWhole) {
		boolean merged = false;
		int size = this.stack.size();
		// Without a whole part the stack must hold just the numerator; with one it holds the whole
		// number below the numerator, so one or two entries.
		int expectedSize = withWhole ? 1 : 0;
		if (size != ++expectedSize) {
			return false;
		}
		// The numerator must be a plain digit run, and format type 9 never takes fractions.
		if (left.type != 0 || this.numberFormatType == 9) {
			return false;
		}
		// A lone "a/b" counts as a fraction only in a cell that already has a format whose type is
		// not 0, 4 or 5; mixed numbers such as "1 1/2" need no such format.
		if (!withWhole && (this.baseAttr == null || this.numberFormatType == 0 || this.numberFormatType == 4 || this.numberFormatType == 5)) {
			return false;
		}
		final String numeratorText = this.stack.removeLast().text;
		final double numerator = Double.parseDouble(numeratorText);
		// Numerator and denominator must each be whole numbers from 1 to 32767.
		if (numerator != (int)numerator || numerator > 32767.0 || numerator <= 0.0) {
			return false;
		}
		final Token nextToken = this.nextToken();
		if (nextToken == null || nextToken.type != 0) {
			return false;
		}
		final double denominator = Double.parseDouble(nextToken.text);
		if (denominator != (int)denominator || denominator > 32767.0 || denominator <= 0.0) {
			return false;
		}
		// One question mark per side for a one-digit denominator, two otherwise: "3/4" gives "#
		// ?/?" and "5/16" gives "# ??/??".
		this.fractionPattern = (denominator < 10.0) ? "#\u0020?/?" : "# ??/??";
		// The '/' token is reused as the merged number and given type 1, so it is handled like a
		// decimal value from here on.
		number.type = 1;
		final double quotient = numerator / denominator;
		String formatted;
		if (withWhole) {
			// For "1 3/4", 3/4 = 0.75 plus the whole 1 taken from the stack gives the text "1.75";
			// the caller pushes the token afterwards.
			formatted = NumberFormatter.toNumberString(quotient + Double.parseDouble(this.stack.removeLast().text));
		}
		else {
			formatted = NumberFormatter.toNumberString(quotient);
		}
		number.text = formatted;
		// Without a whole part the numerator has just been removed, so the stack is empty and the
		// merged value takes its place.
		if (!withWhole && this.stack.size() == 0) {
			this.stack.add(number);
		}
		this.kind = 7;
		merged = true;
		return merged;
	}

	/**
	 * Clears all per-input state; evaluate calls it only after storing sheet, activeRow and
	 * activeColumn, because the cell's format is copied from there.
	 */
	private void reset() {
		this.fractionPattern = null;
		this.kind = -1;
		this.stack.clear();
		final Token next = new Token();
		this.current = next;
		this.next = next;
		this.value = 0.0;
		this.percent = false;
		this.parenState = -1;
		this.formatText = "";
		this.formatFlags = 0;
		this.signState = -1;
		this.count = 0;
		this.cursor = 0;
		this.numberFormatType = -1;
		this.attr = null;
		if (this.ignoreFormat) {
			this.baseAttr = null;
		}
		else {
			this.baseAttr = this.copyAttribute(this.sheet, this.activeRow, this.activeColumn);
			if (this.baseAttr != null) {
				this.numberFormatType = this.baseAttr.numberIndex;
				// Types 10 and 11 are resolved by parsing the cell's format string to find its
				// actual type.
				if (this.numberFormatType == 10 || this.numberFormatType == 11) {
					this.numberFormatType = NumberFormatParser.getFormatType(this.baseAttr.numberFormat);
				}
			}
		}
	}

	/**
	 * Treats a non-numeric run as a currency symbol; only one is allowed, and it must be a known
	 * currency code.
	 */
	private boolean matchSpecialToken() {
		boolean matched = false;
		if (this.formatText.length() > 0 || !FormatSymbols.isCurrencyCode(this.result.text)) {
			return false;
		}
		this.formatFlags = FormatSymbols.getCurrencyFormatFlags(this.result.text);
		// -3 clears bit 0x2 when no number comes before the symbol, and -2 clears bit 0x1 when one
		// does, so only the bit for the position actually used survives: a leading symbol keeps
		// 0x1 and a trailing one keeps 0x2.
		this.formatFlags &= ((this.stack.size() == 0) ? -3 : -2);
		this.formatText = this.result.text;
		if ((this.formatFlags & 0x1) == 0x1) {
			if (this.stack.size() == 0) {
				matched = true;
			}
		}
		else {
			// A trailing symbol is accepted only at the end of the input or right before ')'; the
			// cursor is restored so the peeked token is read again.
			if ((this.formatFlags & 0x2) == 0x2) {
				int savedCursor = this.cursor;
				final Token peekToken = this.peekToken();
				if (peekToken == null || peekToken.type == 215) {
					this.cursor = savedCursor;
					return true;
				}
				this.cursor = savedCursor;
				matched = false;
			}
			else {
				// A currency whose flags have neither bit set is accepted in either place.
				matched = true;
			}
		}
		return matched;
	}

	/**
	 * Handles one group separator, which must follow a plain or grouped integer (kind 13 or 15)
	 * and be followed by a number; anything else marks the input invalid with kind 9.
	 */
	private boolean tryAppendToken() {
		boolean appended = false;
		switch (this.kind) {
		case 13:
		case 15: {
			final Token nextToken = this.nextToken();
			if (nextToken == null || (nextToken.type != 0 && nextToken.type != 1)) {
				this.kind = 9;
				return false;
			}
			check: {
				// A digit group shorter than three, or a decimal token whose separator is absent
				// or before index 3, makes the input invalid.
				if ((nextToken.type == 0 && nextToken.text.length() < 3) || (nextToken.type == 1 && nextToken.text.indexOf(FormatSymbols.getDecimalSeparator()) < 3)) {
					this.kind = 9;
				}
				else {
					this.result = nextToken;
					this.parseDecimalPart(false);
					final Token last = this.stack.getLast();
					// A leading part of zero, as in "0,123", is rejected. Otherwise "1,234" joins
					// into "1234" with kind 15, or kind 16 when the appended token carries
					// decimals.
					if (Double.parseDouble(last.text) != 0.0) {
						last.text += nextToken.text;
						last.type = nextToken.type;
						this.kind = ((last.type == 0) ? 15 : 16);
						appended = true;
						break check;
					}
					this.kind = 9;
				}
				appended = false;
			}
			break;
		}
		default: {
			this.kind = 9;
			appended = false;
			break;
		}
		}
		return appended;
	}

	/**
	 * Takes the single number left on the stack; any leftover entry means the input held more than
	 * one number.
	 */
	private double finishValue() {
		final Token pop = this.stack.poll();
		pop.text = FormatSymbols.normalizeNumber(pop.text);
		this.value = CalendarUtil.toDouble(pop.text);
		if (Double.isNaN(this.value) || this.stack.size() > 0) {
			return Double.NaN;
		}
		// A '-' sign or a closed pair of parentheses negates the value.
		if (this.signState == 217 || this.parenState == 215) {
			this.value = -this.value;
			this.signState = -1;
		}
		// A typed percent, or a cell already formatted as type 6, divides by 100, so "50%" gives
		// 0.5. With a percent and no currency, the format becomes "0%" for an integer token or
		// "0.00%" otherwise, and the value returns before the sheet adjustments below.
		if (this.percent || this.numberFormatType == 6) {
			this.value /= 100.0;
			switch (this.kind) {
			case 1:
			case 7:
			case 13:
			case 15:
			case 16: {
				if (this.formatText.length() == 0) {
					this.setNumberFormat(6, (pop.type == 0) ? "0%" : ("0" + FormatSymbols.getDecimalSeparator() + "00%"));
					return this.value;
				}
				break;
			}
			}
		}
		// Kind 1 or 13 with a currency symbol falls through to the currency branch; plain numbers
		// keep the cell's format.
		switch (this.kind) {
		case 1:
		case 13: {
			if (this.formatText.length() == 0) {
				break;
			}
			// a currency symbol was given: format as currency below
		}
		case 15:
		case 16: {
			boolean withDecimals = false;
			if (this.kind == 16) {
				withDecimals = true;
			}
			else if (this.formatText.length() > 0) {
				final int index = pop.text.indexOf(FormatSymbols.getDecimalSeparator());
				if (index >= 0) {
					// For "1.25" the index is 1 and the length is 4, so 4 - 1 = 3 > 1 and decimals
					// are shown.
					withDecimals = (pop.text.length() - index > 1 || FormatSymbols.getCurrencyDecimals() > 0);
				}
			}
			// When the symbol has no table pattern, for example a grouped number with no currency,
			// a "#,##0" group pattern is built, with ".00" added when decimals show.
			String pattern = FormatSymbols.getCurrencyPattern(this.formatText, this.formatFlags, withDecimals);
			if (pattern == null) {
				pattern = "#" + FormatSymbols.getGroupSeparator() + "##0";
				if (withDecimals) {
					pattern = pattern + FormatSymbols.getDecimalSeparator() + "00";
				}
			}
			this.setNumberFormat(2, pattern);
			break;
		}
		case 8: {
			this.setNumberFormat(8, "0" + FormatSymbols.getDecimalSeparator() + "00E+00");
			break;
		}
		case 7: {
			this.setNumberFormat(7, this.fractionPattern);
			break;
		}
		}
		// With no sheet the value is returned without the settings adjustments.
		if (this.sheet == null) {
			return this.value;
		}
		// For a whole value, a non-zero getZoomMode shifts the decimal point left by that many
		// places: mode 2 turns 1234 into 12.34.
		if (SettingsAccessor.isAutoSaveEnabled() && this.value == (long)this.value) {
			final int zoomMode = SettingsAccessor.getZoomMode();
			if (zoomMode != 0) {
				this.value *= Math.pow(10.0, -zoomMode);
			}
		}
		if (SettingsAccessor.isCurrentDocShowHidden()) {
			// NotAttribute.decimalFormat may replace the value for this cell; a null result keeps
			// it.
			final Number decimalFormat = (Number) NotAttribute.decimalFormat(this.sheet, this.activeRow, this.activeColumn, this.value);
			if (decimalFormat != null) {
				this.value = decimalFormat.doubleValue();
			}
		}
		return this.value;
	}

	@Override
	protected double evaluate(final String str, final Sheet sheet, final int activeRow, final int activeColumn) {
		double noValue;
		noValue = (Double.NaN);
		// Folding before trimming lets full-width digits and signs tokenize like their ASCII
		// forms.
		this.text = FormatSymbols.toHalfWidth(str);
		this.text = this.trimSpaces(this.text);
		// flags holds the text length, which bounds nextToken.
		this.flags = this.text.length();
		if (this.flags == 0) {
			return noValue;
		}
		this.sheet = sheet;
		this.activeRow = activeRow;
		this.activeColumn = activeColumn;
		this.reset();
		// The loop ends at the end of the text or on an empty token.
		while ((this.result = this.nextToken()) != null && this.result.text.length() != 0) {
			// A '/' first tries to merge the previous number into a fraction; if that succeeds,
			// the token needs no further handling.
			if (this.result.type != 203 || !this.mergeFraction(this.current, this.result, false)) {
				this.parseDecimalPart(false);
				// A lone group separator is joined with the following digit group by
				// tryAppendToken; when that fails, the token is handled by the switch below.
				if (this.result.text.length() != 1 || this.result.text.charAt(0) != FormatSymbols.getGroupSeparator() || !this.tryAppendToken()) {
					switch (this.result.type) {
					case 0: {
						// The first digit run marks the input as a plain integer, kind 13.
						if (this.kind == -1) {
							this.kind = 13;
							break;
						}
						break;
					}
					case 1: {
						// A second decimal token is rejected.
						if (this.kind == -1) {
							this.kind = 1;
							break;
						}
						return noValue;
					}
					case 103: {
						// A lone E or e starts an exponent; any other text must be a currency
						// symbol.
						if (this.result.text.equals("E") || this.result.text.equals("e")) {
							if (this.parseScientific()) {
								this.kind = 8;
								break;
							}
							return noValue;
						}
						else if (!this.parseBody()) {
							return noValue;
						}
						break;
					}
					case 200: {
						// '+' is accepted only before any number, sign or parenthesis, and it does
						// not change the value.
						if (this.signState != -1 || this.kind != -1 || this.parenState != -1) {
							return noValue;
						}
						if (this.stack.size() == 0 && this.signState == -1) {
							this.signState = 216;
							// Sign, parenthesis and percent tokens continue the loop, so current
							// still refers to the last number or text token.
							continue;
						}
						break;
					}
					case 201: {
						// '-' is accepted only before any number, sign or parenthesis; signState
						// 217 negates the value in finishValue.
						if (this.signState != -1 || this.signState != -1 || this.parenState != -1 || this.stack.size() != 0 || this.signState != -1) {
							return noValue;
						}
						this.signState = 217;
						continue;
					}
					case 250: {
						if (this.signState != -1 || this.kind != -1 || this.parenState != -1) {
							return noValue;
						}
						this.parenState = 250;
						continue;
					}
					case 1001: {
						if (this.parseExponent()) {
							this.kind = 8;
							break;
						}
						return noValue;
					}
					case 215: {
						// ')' is valid only after an unclosed '('.
						if (this.parenState != 250) {
							return noValue;
						}
						this.parenState = 215;
						continue;
					}
					case 213: {
						// Only one percent sign is allowed, and only after exactly one number.
						if (this.percent || this.stack.size() != 1) {
							return noValue;
						}
						this.percent = true;
						continue;
					}
					case 220: {
						// a single space after a whole number may start a mixed fraction like "1 1/2"
						if (this.current.type == 0 && this.result.text.length() == 1 && (this.kind == 13 || this.kind == 15)) {
							// The cursor is saved so that, if no "n/d" follows, the tokens read
							// ahead are given back and the space is ignored.
							final int cursor = this.cursor;
							final Token nextToken = this.nextToken();
							if (nextToken == null || nextToken.type != 0) {
								this.cursor = cursor;
								break;
							}
							this.stack.offer(nextToken);
							final Token nextToken2 = this.nextToken();
							if (nextToken2 == null || nextToken2.type != 203) {
								this.cursor = cursor;
								break;
							}
							// A valid mixed number leaves its merged token in result so it is
							// pushed below; an invalid one rejects the whole input.
							if (this.mergeFraction(nextToken, nextToken2, true)) {
								this.result = nextToken2;
								break;
							}
							return noValue;
						}
						break;
					}
					default: {
						return noValue;
					}
					}
					// Only numeric tokens go onto the stack.
					this.current = this.result;
					if (this.result.type == 0 || this.result.type == 1) {
						this.next = this.result;
						this.stack.offer(this.result);
					}
				}
			}
		}
		// Invalid grouping, an unclosed '(', no number, no kind, or a percent combined with
		// currency all give NaN.
		if (this.kind == 9 || this.parenState == 250 || this.stack.size() == 0 || this.kind == -1 || (this.percent && this.formatText.length() > 0)) {
			return noValue;
		}
		return this.value = this.finishValue();
	}

	// Reads the next token: a run of digits or other characters, or a single delimiter.
	@Override
	protected Token nextToken() {
		if (this.cursor >= this.flags) {
			return null;
		}
		// count marks where the token starts, and cursor moves past it.
		this.count = this.cursor;
		// technique is the type of a run being built (0 for digits, 103 for other text); ch is the
		// type of a delimiter that ends the scan.
		short technique = -1;
		short ch = -1;
		while (this.cursor < this.flags) {
			final char character = this.text.charAt(this.cursor);
			switch (character) {
			case '/': {
				ch = 203;
				break;
			}
			case '\n': {
				ch = 219;
				break;
			}
			case '(': {
				ch = 250;
				break;
			}
			case ')': {
				ch = 215;
				break;
			}
			// A run of spaces that starts a token collapses into one token of type 220.
			case '\u0020': {
				if (character == '\u0020') {
					ch = (short)220;
				}
				else {
					ch = 219;
				}
				if (technique == -1) {
					while (this.cursor + 1 < this.flags && this.text.charAt(this.cursor + 1) == character) {
						++this.cursor;
					}
					break;
				}
				break;
			}
			case '%': {
				ch = 213;
				break;
			}
			case '+': {
				ch = 200;
				break;
			}
			case '-': {
				ch = 201;
				break;
			}
			case '*': {
				// '**' is one token of type 1001, with both chars consumed; a single '*' counts as
				// text.
				if (this.cursor + 1 < this.flags && this.text.charAt(this.cursor + 1) == '*') {
					ch = 1001;
					if (technique == -1) {
						++this.cursor;
						break;
					}
					break;
				}
				else {
					ch = 103;
					break;
				}
			}
			default: {
				// Digits extend a digit run; a digit after text ends the text run, and a non-digit
				// after digits ends the digit run, so "12abc" yields "12" and then "abc".
				if (FormatSymbols.isDigit(character)) {
					if (technique == -1 || technique == 0) {
						technique = 0;
					}
					else if (technique == 1 || technique == 1000) {
						technique = 1;
					}
					else if (technique == 103) {
						ch = 103;
					}
				}
				else if (technique == 1 || technique == 0) {
					ch = technique;
				}
				if (technique == -1) {
					technique = 103;
					break;
				}
				break;
			}
			}
			++this.cursor;
			if (ch != -1) {
				break;
			}
		}
		// When a run was in progress, the cursor steps back over the char that ended it so that
		// char starts the next token; otherwise the token is the delimiter itself, so "5%" yields
		// "5" (type 0) and then "%" (type 213).
		if (technique != -1) {
			if (ch != -1) {
				--this.cursor;
			}
		}
		else {
			technique = ch;
		}
		return new Token((short)technique, this.text.substring(this.count, this.cursor));
	}

	@Override
	protected Token peekToken() {
		Token nextToken;
		while (true) {
			nextToken = this.nextToken();
			if (nextToken == null) {
				return null;
			}
			if (nextToken.type != 220) {
				break;
			}
		}
		return nextToken;
	}

	void setIgnoreFormat(final boolean ignoreFormat) {
		this.ignoreFormat = ignoreFormat;
	}

	/**
	 * Text tokens other than E are valid only as a currency symbol.
	 */
	@Override
	protected boolean parseBody() {
		return this.matchSpecialToken();
	}
}
