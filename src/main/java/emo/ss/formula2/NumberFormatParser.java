/*
 * Scans one spreadsheet number-format pattern character by character, classifying and validating
 * it. parse keeps only the text before the first unquoted ';'. splitSections then resets the
 * per-pattern flags and calls nextToken repeatedly. nextToken is a state machine that reads one
 * token, gives it a numeric type and sets flags for digit placeholders, dates, times, percent,
 * exponent, fraction, text, DBNum and elapsed time. splitSections routes each token into an
 * integer, fraction or date/other TokenStack, and returns null on an invalid token or a forbidden
 * mix of kinds. The flags stay on the instance afterwards and are read through getFormatType and
 * the getters, so they describe the last pattern split.
 */
package emo.ss.formula2;

import emo.resource.object.ss.SSResourceObjectCons;

public class NumberFormatParser {

	/**
	 * True until a '.' is read outside a date/time pattern. splitSections uses it to send digit
	 * tokens to the integer or the fraction stack, and state 10 turns trailing commas into scaling
	 * markers only while it holds.
	 */
	private boolean inFirstSection = true;

	/**
	 * Returns null when the pattern is invalid, otherwise a parser whose flags describe it; null
	 * or empty input is treated as "General". For "0.00;[Red]-0.00" the scan stops at the ';' at
	 * index 4 and only "0.00" is parsed.
	 */
	public static NumberFormatParser parse(String format) {
		if (format == null || format.length() == 0)
			format = "General";
		NumberFormatParser parser = new NumberFormatParser();
		int i = format.length();
		// A ';' counts as a section break only where SpreadsheetNumberFormatter.isUnquotedAt
		// returns true for that index, and everything from the first such ';' onward is never
		// tokenized.
		for (int b = 0; b < i; b++) {
			if (format.charAt(b) == ';'
					&& SpreadsheetNumberFormatter.isUnquotedAt(format, b)) {
				format = format.substring(0, b);
				break;
			}
		}
		// splitSections returns null only when validation fails; its stacks are dropped here, and
		// callers read the flags instead.
		if (parser.splitSections(format) == null)
			return null;
		return parser;
	}

	/**
	 * Type of the most recent finished token. State 0 checks it for 36 (a "[$-" tag), so an 'E'
	 * right after such a tag is not taken as an exponent.
	 */
	private int lastTokenType;

	/**
	 * atEnd, appendCurrent and tokenReady are per-token controls cleared by reset; the others are
	 * per-pattern flags cleared by splitSections. A second, different DBNum code among 1, 2, 3 and
	 * 5 makes its bracket token invalid.
	 */
	private boolean atEnd, appendCurrent, tokenReady, dbNum1Seen, dbNum2Seen,
			dbNum5Seen, dbNum3Seen, hasAmPm, hasGeneral, hasCjkDateUnit,
			hasTimeSeparator, seenDecimalPoint, hasHourCode;

	/**
	 * Character read on the current pass. At the end of the pattern it is not refreshed, so the
	 * final pass of the switch sees the last character again.
	 */
	private char currentChar = ' ';

	/**
	 * Value of currentChar on the previous pass; state 3 and the fractional-second check in state
	 * 0 look back at it.
	 */
	private char previousChar = ' ';

	/**
	 * Time precision hint: raised to at least 1 by an hour code, 2 by minutes and 3 by seconds.
	 * Fractional-second zeros push it to 4 and up, and going past 6 makes that token invalid; for
	 * "ss.000" it goes 3, 4, 5, 6.
	 */
	private int decimalDigits;

	/**
	 * Text of the token being built; cleared by reset and copied into the Token only when the
	 * token is ready.
	 */
	private StringBuffer tokenText = new StringBuffer();

	/**
	 * prevIsDelimiter is refreshed in state 3 from FormatSymbols.isDigit(previousChar) and lets
	 * '%' or '/' end a literal run. The other flags are per-pattern flags set by nextToken.
	 */
	private boolean hasDigitPlaceholder, hasDateTimeCode, hasDateCode,
			hasTextSection, prevIsDelimiter, hasThousands;

	/**
	 * commaSpacing comes from computeCommaSpacing when a comma is followed by a digit placeholder,
	 * and splitSections does not reset it. section1Count and section2Count count digit-run tokens
	 * (type 1) placed in the integer and fraction stacks.
	 */
	private int commaSpacing, section1Count, section2Count;

	/**
	 * hasExponentPattern is set only when an 'E' with a sign has digit placeholders on both sides.
	 * The hasElapsed flags come from [h], [m] and [s] brackets and exclude one another.
	 */
	private boolean hasPercent, hasExponentPattern, fractionSeen, hasTimeCode,
			hasElapsedHours, hasElapsedMinutes, hasElapsedSeconds;

	/**
	 * Index of the next character to read. States step it back by one to leave the current
	 * character for the next token, and step it forward to swallow characters they looked ahead
	 * at.
	 */
	private int position;

	/**
	 * Pattern being tokenized; splitSections sets it and patternLength before the first nextToken
	 * call.
	 */
	private String pattern;

	private int patternLength;

	/**
	 * nextToken state: 0 dispatches on a token's first character, 1 means the token is finished,
	 * and other values track the kind of token being read.
	 */
	private int state;

	private Token token;

	/**
	 * Type given to the current token; it stays -1, meaning invalid, unless a state assigns one.
	 */
	private short tokenType;

	/**
	 * Case-insensitive membership test; a null names array gives false. It matches bracket text
	 * against the color name lists in SSResourceObjectCons.
	 */
	private boolean matchesAny(String[] names, String text) {
		boolean bool = false;
		if (names != null) {
			byte b;
			for (b = 0; b < names.length; b++) {
				if (text.equalsIgnoreCase(names[b])) {
					bool = true;
					break;
				}
			}
		}
		return bool;
	}

	/**
	 * Maps a pattern to a category code: -1 invalid, 0 General, 4 any date code, 5 time without
	 * date, 6 percent with digits, 7 fraction, 8 exponent, 9 text, 10 DBNum1, DBNum2 or DBNum5,
	 * and 11 anything else. The chain is ordered, so "yyyy-mm-dd hh:mm" gives 4, not 5. "hh:mm"
	 * gives 5 and "0.00%" gives 6.
	 */
	public static int getFormatType(String format) {
		NumberFormatParser parser = parse(format);
		return (parser != null) ? (parser.hasGeneral) ? 0
				: (parser.hasDateCode) ? 4
						: (parser.hasTimeCode && !parser.hasDateCode) ? 5
								: (parser.hasDigitPlaceholder && parser.hasPercent) ? 6
										: (parser.fractionSeen) ? 7
												: parser.hasExponentPattern ? 8
														: (parser.hasTextSection) ? 9
																: (parser.dbNum2Seen
																		|| parser.dbNum5Seen || parser.dbNum1Seen) ? 10
																		: 11
				: -1;
	}

	/**
	 * Estimates the digit-group width from the first ',' and the first "#0": their index
	 * difference plus one, raised to 3 when smaller and capped at 4, or -1 with no comma. "#,##0"
	 * gives 3-1+1 = 3 and "#,####0" gives 5, capped to 4. "0,000" has no "#0", so -1-1+1 = -1,
	 * raised to 3.
	 */
	public static int computeCommaSpacing(String format) {
		byte b = 4;
		int i = (format.indexOf(',') == -1) ? -1
				: (format.indexOf("#0") - format.indexOf(',') + 1);
		return (i <= 4) ? ((format.indexOf(',') != -1 && i < 3) ? 3 : i) : b;
	}

	/**
	 * True if the raw pattern contains any of the CJK unit characters for hour, minute, year,
	 * month or day, even inside quotes. splitSections stores the result so that state 0 can accept
	 * a leading 'E' as an era-year code.
	 */
	private boolean containsDateUnit(String text) {
		boolean bool = false;
		int i = text.length();
		for (int b = 0; b < i; b++) {
			if (text.charAt(b) == '时' || text.charAt(b) == '分'
					|| text.charAt(b) == '年' || text.charAt(b) == '月'
					|| text.charAt(b) == '日') {
				bool = true;
				break;
			}
		}
		return bool;
	}

	/**
	 * Prepares for one token: state 0, type -1, and a new Token object, so tokens already pushed
	 * onto stacks are not overwritten.
	 */
	private void reset() {
		this.tokenReady = false;
		this.appendCurrent = true;
		this.atEnd = false;
		this.currentChar = ';';
		this.state = 0;
		this.tokenType = -1;
		this.token = new Token();
		this.tokenText.setLength(0);
	}

	// Reads one token of the pattern; state 1 ends the token, tokenType -1 marks an invalid pattern.
	private Token nextToken() {
		// Each pass reads one character (or notes the end) and runs the current state's case. It
		// then records previousChar and appends the character if appendCurrent is still set. A
		// state that meets a character belonging to the next token steps position back and clears
		// appendCurrent, so the next call reads that character again.
		reset();
		while (this.state != 1) {
			this.appendCurrent = true;
			// At the end no character is read: currentChar keeps the last one and appendCurrent is
			// false. The state still runs once on that stale character, and the block after the
			// switch then settles the final type.
			if (this.position < this.patternLength) {
				this.currentChar = pattern.charAt(this.position++);
			} else {
				this.atEnd = true;
				this.appendCurrent = false;
			}
			switch (this.state) {
			case 2:
				break;
			// Literal run: keeps appending until a character that can start another token, then
			// steps back so that character begins the next token.
			case 3:
				this.prevIsDelimiter = FormatSymbols.isDigit(this.previousChar);
				if (this.currentChar == ','
						|| this.currentChar == '"'
						|| this.currentChar == '@'
						|| this.currentChar == '\\'
						|| this.currentChar == '['
						|| this.currentChar == '*'
						|| this.currentChar == '_'
						|| this.currentChar == '!'
						|| this.currentChar == ','
						|| this.currentChar == '#'
						|| this.currentChar == '0'
						|| this.currentChar == '?'
						|| this.currentChar == 'Y'
						|| this.currentChar == 'y'
						|| this.currentChar == 'M'
						|| this.currentChar == 'm'
						|| this.currentChar == 'D'
						|| this.currentChar == 'd'
						|| this.currentChar == 'H'
						|| this.currentChar == 'h'
						|| this.currentChar == 'S'
						|| this.currentChar == 's'
						|| this.currentChar == '.'
						|| this.currentChar == '('
						|| this.currentChar == '上'
						|| this.currentChar == 'E'
						|| this.currentChar == 'O'
						|| this.currentChar == '星') {
					// tokenText is never empty here because state 0 appended the run's first
					// character; an 'S' straight after 'U' stays inside the literal.
					if (this.currentChar == 'S'
							&& this.tokenText
									.charAt(this.tokenText.length() - 1) == 'U')
						break;
					this.position--;
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 0;
					this.state = 1;
					break;
				}
				// '%' ends the literal only after a digit or a digit placeholder in a non-text
				// pattern; anywhere else it makes the pattern invalid.
				if (this.currentChar == '%') {
					if ((this.prevIsDelimiter || this.hasDigitPlaceholder)
							&& !this.hasTextSection) {
						this.position--;
						this.appendCurrent = false;
						this.tokenReady = true;
						this.tokenType = 0;
						this.state = 1;
						break;
					}
					markInvalid();
					break;
				}
				// '/' after a literal ending in 'G' may start the localized General word checked
				// in state 25. Otherwise it needs digits or date/time codes: with digit
				// placeholders it ends the literal as a fraction, and with only date/time codes it
				// stays in the literal.
				if (this.currentChar == '/') {
					String str = this.tokenText.toString();
					if (str.substring(str.length() - 1).equals("G")) {
						this.state = 25;
						break;
					}
					if ((!this.hasDigitPlaceholder && !this.prevIsDelimiter && !this.hasDateTimeCode)
							|| this.hasTextSection) {
						markInvalid();
						break;
					}
					if (this.hasDigitPlaceholder) {
						this.fractionSeen = true;
						this.position--;
						this.appendCurrent = false;
						this.tokenReady = true;
						this.tokenType = 0;
						this.state = 1;
					}
					break;
				}
				// 'a' or 'A' completes the word General when the literal already holds "Gener" and
				// an 'l' follows; the 'l' is skipped and the token gets type 28. General after a
				// digit placeholder is invalid. Any other 'a' is stepped back to start an AM/PM
				// code, unless it is the pattern's last character, which stays in the literal.
				if (this.currentChar == 'a' || this.currentChar == 'A') {
					if (this.position < this.pattern.length()) {
						char c = this.pattern.charAt(this.position);
						if (this.tokenText.toString().indexOf("Gener") != -1
								&& (c == 'l' || c == 'L')) {
							if (this.hasDigitPlaceholder) {
								markInvalid();
								break;
							}
							this.hasGeneral = true;
							this.position++;
							this.tokenReady = true;
							this.tokenType = 28;
							this.state = 1;

							break;
						}
						this.position--;
						this.appendCurrent = false;
						this.tokenReady = true;
						this.tokenType = 0;
						this.state = 1;
					}
					break;
				}
				break;
			case 4:
				// Double-quoted text keeps neither quote in the token text. A quote never closed
				// reaches the end in this state and makes the pattern invalid.
				if (this.currentChar == '"') {
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 0;
					this.state = 1;
					break;
				}
				this.appendCurrent = true;
				break;
			case 6:
				// The character after '\' becomes a one-character literal; a trailing '\' leaves
				// state 6 at the end, which is invalid.
				this.tokenReady = true;
				this.appendCurrent = true;
				this.tokenType = 0;
				this.state = 1;
				break;
			case 7:
				// Bracket content is classified at ']', and the brackets are not kept. Empty
				// brackets, unknown words and an unclosed '[' are invalid.
				if (this.currentChar == ']') {
					this.appendCurrent = false;
					this.tokenReady = true;
					String str = this.tokenText.toString();
					if (str != null && (str == null || str.length() != 0)) {

						// Currency or locale tag: text starting "$-" gets 36, other text starting
						// '$' and longer than two characters gets 3.
						if (str.charAt(0) == '$' && str.length() > 2) {
							if (str.charAt(1) == '-') {
								this.tokenType = 36;
							} else {
								this.tokenType = 3;
							}
						} else if (str.charAt(0) == '=' && str.length() > 1) {
							this.tokenType = 44;
							if (!isConditionValue(str.substring(1))) {
								markInvalid();
							}
						} else if (str.charAt(0) == '>' && str.length() > 1) {
							this.tokenType = 45;
							if (!isConditionValue(str.substring(1))) {
								markInvalid();
							}
						} else if (str.charAt(0) == '<' && str.length() > 1) {
							this.tokenType = 46;
							if (!isConditionValue(str.substring(1))) {
								markInvalid();
							}
						} else if (matchesAny(SSResourceObjectCons.BLACK_ARRAY, str)) {
							this.tokenType = 14;
						} else if (matchesAny(SSResourceObjectCons.BLUE_ARRAY, str)) {
							this.tokenType = 15;
						} else if (matchesAny(SSResourceObjectCons.CYAN_ARRAY, str)) {
							this.tokenType = 16;
						} else if (matchesAny(SSResourceObjectCons.GREEN_ARRAY, str)) {
							this.tokenType = 17;
						} else if (matchesAny(SSResourceObjectCons.MAGENTA_ARRAY, str)) {
							this.tokenType = 18;
						} else if (matchesAny(SSResourceObjectCons.RED_ARRAY, str)) {
							this.tokenType = 19;
						} else if (matchesAny(SSResourceObjectCons.WHITE_ARRAY, str)) {
							this.tokenType = 20;
						} else if (matchesAny(SSResourceObjectCons.YELLOW_ARRAY, str)) {
							this.tokenType = 21;
						} else if (str.equalsIgnoreCase("DBNum1")) {
							this.dbNum1Seen = true;
							this.tokenType = 26;
							if (this.dbNum2Seen || this.dbNum5Seen
									|| this.dbNum3Seen) {
								markInvalid();
								break;
							}
						} else if (str.equalsIgnoreCase("DBNum2")) {
							this.dbNum2Seen = true;
							this.tokenType = 27;
							if (this.dbNum1Seen || this.dbNum5Seen
									|| this.dbNum3Seen) {
								markInvalid();
								break;
							}
						} else if (str.equalsIgnoreCase("DBNum3")) {
							this.dbNum3Seen = true;
							this.tokenType = 27;
							if (this.dbNum1Seen || this.dbNum2Seen
									|| this.dbNum5Seen) {
								markInvalid();
								break;
							}
						} else if (str.equalsIgnoreCase("DBNum4")) {
							this.tokenType = 37;
						} else if (str.equalsIgnoreCase("DBNum5")) {
							this.dbNum5Seen = true;
							this.tokenType = 43;
							if (this.dbNum1Seen || this.dbNum2Seen
									|| this.dbNum3Seen) {
								markInvalid();
								break;
							}
						} else if ((str.charAt(0) == 'h' || str.charAt(0) == 'H')
								&& !this.hasElapsedMinutes
								&& !this.hasElapsedSeconds) {
							boolean invalid = false;
							for (int i = 0, j = str.length(); i < j; i++) {
								char c = str.charAt(i);
								if (c != 'h' && c != 'H') {
									markInvalid();
									invalid = true;
									break;
								}
							}
							if (invalid)
								break;
							this.hasDateTimeCode = true;
							this.hasElapsedHours = true;
							this.hasTimeCode = true;
							this.hasHourCode = true;
							this.tokenType = 30;
						} else if ((str.charAt(0) == 'm' || str.charAt(0) == 'M')
								&& !this.hasElapsedHours
								&& !this.hasElapsedSeconds) {
							boolean invalid = false;
							for (int i = 0, j = str.length(); i < j; i++) {
								char c = str.charAt(i);
								if (c != 'm' && c != 'M') {
									markInvalid();
									invalid = true;
									break;
								}
							}
							if (invalid)
								break;
							this.hasDateTimeCode = true;
							this.hasTimeCode = true;
							this.decimalDigits = (this.decimalDigits < 2) ? 2
									: this.decimalDigits;
							this.hasElapsedMinutes = true;
							this.tokenType = 31;
						} else if ((str.charAt(0) == 's' || str.charAt(0) == 'S')
								&& !this.hasElapsedHours
								&& !this.hasElapsedMinutes) {
							boolean invalid = false;
							for (int i = 0, j = str.length(); i < j; i++) {
								char c = str.charAt(i);
								if (c != 's' && c != 'S') {
									markInvalid();
									invalid = true;
									break;
								}
							}
							if (invalid)
								break;
							this.hasDateTimeCode = true;
							this.hasTimeCode = true;
							this.hasElapsedSeconds = true;
							this.tokenType = 32;
						} else {
							markInvalid();
							break;
						}
						this.state = 1;
						break;
					}
					markInvalid();
				}
				break;
			// '*' takes the next character as its fill; both characters stay in the text, and a
			// trailing '*' is invalid.
			case 8:
				this.tokenType = 4;
				this.tokenReady = true;
				this.state = 1;
				break;
			// '_' takes the next character, and only that character is kept in the text; a
			// trailing '_' is invalid.
			case 9:
				this.tokenReady = true;
				this.tokenType = 5;
				this.state = 1;
				break;
			// Run of '#', '0' and '?' placeholders, ended as type 1. An 'E' hands over to state 22
			// to check the exponent sign, and the token text holds only the digits before it.
			case 10:
				if (this.currentChar == 'E') {
					if (this.hasPercent) {
						markInvalid();
					} else {
						this.appendCurrent = false;
						this.tokenReady = true;
						this.tokenType = 23;
						this.state = 22;
					}
				} else if (this.currentChar == '%') {
					boolean bool = false;
					for (int i = this.pattern.length(), j = this.position; j < i; j++) {
						if (this.pattern.charAt(j) == 'E') {
							markInvalid();
							bool = true;
							break;
						}
					}
					if (!bool) {
						this.appendCurrent = false;
						this.position--;
						this.tokenReady = true;
						this.tokenType = 1;
						this.state = 1;
					}
				} else if (this.currentChar == ',') {
					int i = 1;
					while (this.currentChar == ','
							&& this.position < this.pattern.length()) {
						this.currentChar = nextChar();
						if (this.currentChar == ',')
							i++;
					}
					if ((this.currentChar == '0' || this.currentChar == '#' || this.currentChar == '?')
							&& this.position <= this.pattern.length()) {
						this.hasThousands = true;
						this.commaSpacing = computeCommaSpacing(this.pattern);
					} else if (this.inFirstSection) {
						for (int b = 0; b < i; b++) {
							this.tokenText.append('&');
							this.tokenText.append('&');
							this.tokenText.append('&');
						}
						if (this.currentChar == ',')
							this.position++;
						this.appendCurrent = false;
						this.tokenReady = true;
						this.tokenType = 1;
						this.state = 1;
					}
					if (this.currentChar != ',') {
						this.position--;
						this.appendCurrent = false;
					}
				} else if (this.currentChar != '#' && this.currentChar != '0'
						&& this.currentChar != '?') {
					this.position--;
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 1;
					this.state = 1;
				}
				break;
			// '!' works like '\': the next character becomes a literal.
			case 12:
				this.tokenReady = true;
				this.appendCurrent = true;
				this.tokenType = 0;
				this.state = 1;
				break;
			// Entered right after a '/' token of type 25, and a second '/' here is invalid. In a
			// date/time pattern a digit from 1 to 8 is invalid; anything else is stepped back and
			// the '/' is re-typed as a literal. With digit placeholders the next character joins
			// the token, so "# ?/?" gives a type-25 token "/?". With neither, the '/' is invalid.
			case 13:
				if (this.currentChar == '/') {
					markInvalid();
					break;
				}
				if (this.hasDateTimeCode) {
					if (this.currentChar > '0' && this.currentChar < '9') {
						markInvalid();
					} else {
						this.appendCurrent = false;
						this.position--;
						this.tokenReady = true;
						this.tokenType = 0;
						this.state = 1;
					}
					break;
				}
				if (!this.hasDigitPlaceholder) {
					markInvalid();
					break;
				}
				this.fractionSeen = true;
				this.tokenReady = true;
				this.state = 1;
				break;
			// Commas outside a digit run: the first is kept, any that follow are swallowed, and
			// the token is the literal ",".
			case 14:
				if (this.currentChar == ',') {
					this.appendCurrent = false;
				} else {
					this.position--;
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 0;
					this.state = 1;
				}
				break;
			// Year run of type 6; the text is capped at four characters, so "yyyyy" yields "yyyy".
			case 15:
				this.tokenType = 6;
				if (this.currentChar == 'Y' || this.currentChar == 'y') {
					if (this.tokenText.length() >= 4)
						this.appendCurrent = false;
					break;
				}
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				this.state = 1;
				break;
			// Month run of type 7, except that a lone 'm' while an hour code is pending becomes
			// minutes (type 10) and clears hasHourCode.
			case 16:
				this.tokenType = 7;
				if (this.currentChar == 'M' || this.currentChar == 'm')
					break;
				if (this.tokenText.length() <= 1 && this.hasHourCode) {
					this.tokenType = 10;
					this.hasHourCode = false;
				}
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				this.state = 1;
				break;
			case 17:
				this.tokenType = 8;
				if (this.currentChar != 'D' && this.currentChar != 'd') {
					this.position--;
					this.appendCurrent = false;
					this.tokenReady = true;
					this.state = 1;
				}
				break;
			// Hour run of type 9; setting hasHourCode when it finishes lets the next 'm' code read
			// as minutes.
			case 18:
				this.tokenType = 9;
				if (this.currentChar == 'H' || this.currentChar == 'h')
					break;
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				this.hasHourCode = true;
				this.state = 1;
				break;
			// Seconds run of type 11. A '.' after it sets seenDecimalPoint, which lets a following
			// ".0" become fractional seconds in state 28 and keeps ':' from forbidding those
			// zeros.
			case 19:
				this.tokenType = 11;
				this.hasTimeCode = true;
				if (this.currentChar == 'S' || this.currentChar == 's')
					break;
				if (this.currentChar == '.') {
					this.seenDecimalPoint = true;
					this.position--;
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 11;
					this.state = 1;
					break;
				}
				this.position--;
				this.appendCurrent = false;
				this.state = 1;
				this.tokenReady = true;
				break;
			// After 'a' or 'A': 'm' or '/' continues as an AM/PM code in state 26, the CJK day
			// character makes a date token of type 40, and further 'a's extend the run. On any
			// other character, three or more characters give a date token of type 12 and fewer
			// give a literal.
			case 20:
				if (this.currentChar == 'm' || this.currentChar == 'M'
						|| this.currentChar == '/') {
					this.state = 26;
					break;
				}
				if (this.currentChar == '日') {
					this.position--;
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 40;
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.state = 1;
					break;
				}
				if (this.currentChar == 'A' || this.currentChar == 'a') {
					break;
				}
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				if (this.tokenText.length() < 3) {
					this.tokenType = 0;
				} else {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 12;
				}
				this.state = 1;
				break;
			// Finishes the '.' token as a literal and re-reads the next character.
			case 21:
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				this.tokenType = 0;
				this.state = 1;
				break;
			// 'E' must be followed by '+' or '-', with a placeholder before it and another after
			// it, and no further 'E' or '%' later. "0.00E+00" passes; "0E+" is invalid because no
			// digits follow. The sign is consumed but not kept.
			case 22: {
				if (this.currentChar != '+' && this.currentChar != '-') {
					markInvalid();
					break;
				}
				int i = this.pattern.length();
				boolean hasLeadingDigit = false;
				for (int k = 0; k < this.position; k++) {
					char c = this.pattern.charAt(k);
					if (c == '0' || c == '#' || c == '?') {
						hasLeadingDigit = true;
						k = this.position;
					}
				}
				boolean invalid = false;
				boolean hasTrailingDigit = false;
				for (int j = this.position; j < i; j++) {
					char c = this.pattern.charAt(j);
					if (c == '0' || c == '#' || c == '?') {
						hasTrailingDigit = true;
					} else if (c == 'E' || c == '%') {
						markInvalid();
						invalid = true;
						break;
					}
				}
				if (!invalid) {
					if (hasLeadingDigit && hasTrailingDigit) {
						this.hasExponentPattern = true;
						this.appendCurrent = false;
						this.tokenReady = true;
						this.tokenType = 23;
						this.state = 1;
						break;
					}
					markInvalid();
				}
				break;
			}
			// Minute run of type 10, reached when an hour code came before or seconds follow. A
			// third 'm' moves to the month state 16. The !atEnd test matters because at the end
			// currentChar still holds the last 'm'.
			case 24:
				this.tokenType = 10;
				if (this.currentChar == 'M' || this.currentChar == 'm') {
					if (this.tokenText.length() > 1 && !this.atEnd) {
						this.state = 16;
					}
					break;
				}
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				this.hasHourCode = false;
				this.state = 1;
				break;
			// Checks for the localized General word: the character just read and the next three
			// must equal characters 2 to 5 of SSResourceObjectCons.stringCustom[0]. On a match
			// those three are skipped and the token is General (28). Without a match this state
			// keeps reading, and reaching the end here is invalid; after a digit placeholder it is
			// invalid at once.
			case 25:
				if (this.hasDigitPlaceholder) {
					markInvalid();
					break;
				}
				if (this.position + 2 < this.pattern.length()
						&& this.pattern.charAt(this.position - 1) == SSResourceObjectCons.stringCustom[0]
								.charAt(2)
						&& this.pattern.charAt(this.position) == SSResourceObjectCons.stringCustom[0]
								.charAt(3)
						&& this.pattern.charAt(this.position + 1) == SSResourceObjectCons.stringCustom[0]
								.charAt(4)
						&& this.pattern.charAt(this.position + 2) == SSResourceObjectCons.stringCustom[0]
								.charAt(5)) {
					this.position += 3;
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 28;
					this.state = 1;
					this.hasGeneral = true;
				}
				break;
			// AM/PM forms are consumed whole as type 29: "AM/PM" with any-case 'p' and 'm' after
			// the '/', "AMPM" with an uppercase "PM", and "A/P". Any other character after "AM"
			// drops the last character from the text and falls back to a literal run in state 3.
			case 26: {
				String str = this.tokenText.toString();
				if (str.equalsIgnoreCase("AM")) {
					if (this.currentChar == '/'
							&& this.position + 1 < this.pattern.length()
							&& (this.pattern.charAt(this.position) == 'p' || this.pattern
									.charAt(this.position) == 'P')
							&& (this.pattern.charAt(this.position + 1) == 'm' || this.pattern
									.charAt(this.position + 1) == 'M')) {
						this.tokenType = 29;
						this.tokenText.append(this.currentChar);
						this.tokenText.append(this.pattern
								.charAt(this.position));
						this.tokenText.append(this.pattern
								.charAt(this.position + 1));
						this.appendCurrent = false;
						this.tokenReady = true;
						this.hasAmPm = true;
						this.position += 2;
						this.state = 1;
						break;
					}
					if (this.currentChar == 'P'
							&& this.position < this.pattern.length()
							&& this.pattern.charAt(this.position) == 'M') {
						this.tokenType = 29;
						this.tokenText.append(this.currentChar);
						this.tokenText.append(this.pattern
								.charAt(this.position));
						this.appendCurrent = false;
						this.tokenReady = true;
						this.hasAmPm = true;
						this.position++;
						this.state = 1;
						break;
					}
					this.appendCurrent = false;
					this.position--;
					this.tokenReady = true;
					this.tokenText.deleteCharAt(this.tokenText.length() - 1);
					this.state = 3;
					break;
				}
				if (str.equalsIgnoreCase("A/")) {
					if (this.currentChar == 'p' || this.currentChar == 'P') {
						this.hasDateTimeCode = true;
						this.tokenType = 29;
						this.appendCurrent = true;
						this.tokenReady = true;
						this.hasAmPm = true;
						this.state = 1;
						break;
					}
					markInvalid();
					break;
				}
				// The CJK marker pair "上午/下午" is consumed whole as type 29; otherwise a lone 上
				// becomes a literal run.
				if (str.equalsIgnoreCase("上")) {
					if (this.currentChar == '午'
							&& this.position + 2 < this.pattern.length()
							&& this.pattern.charAt(this.position) == '/'
							&& this.pattern.charAt(this.position + 1) == '下'
							&& this.pattern.charAt(this.position + 2) == '午') {
						this.hasDateTimeCode = true;
						this.tokenType = 29;
						this.tokenText.append(this.currentChar);
						this.tokenText.append(this.pattern
								.charAt(this.position));
						this.tokenText.append(this.pattern
								.charAt(this.position + 1));
						this.tokenText.append(this.pattern
								.charAt(this.position + 2));
						this.appendCurrent = false;
						this.tokenReady = true;
						this.hasAmPm = true;
						this.position += 3;
						this.state = 1;
						break;
					}
					this.state = 3;
				}
				break;
			}
			// Era codes: a run of 'g', 'e' and 'E' is matched exactly against six forms, each a
			// date token with its own type, and any other run is a literal. The end-of-pattern
			// block repeats this table, so both must be changed together.
			case 27: {
				if (this.currentChar == 'e' || this.currentChar == 'g'
						|| this.currentChar == 'E')
					break;
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				String str = this.tokenText.toString();
				if (str.equals("ge")) {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 33;
				} else if (str.equals("ggge")) {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 34;
				} else if (str.equals("gggE")) {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 42;
				} else if (str.equals("g")) {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 47;
				} else if (str.equals("gg")) {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 48;
				} else if (str.equals("ggg")) {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 49;
				} else {
					this.tokenType = 0;
				}
				this.state = 1;
				break;
			}
			// Fractional-second zeros of type 35: the first zero raises decimalDigits to at least
			// 4, each further zero adds one, and passing 6 marks the token invalid, so "ss."
			// accepts at most three zeros.
			case 28:
				this.tokenType = 35;
				this.hasTimeCode = true;
				if (this.currentChar == '0') {
					if (this.decimalDigits < 3) {
						this.decimalDigits = 4;
					} else {
						this.decimalDigits++;
					}
					// Ending here when the zero is the pattern's last character matters: otherwise
					// the end-of-pattern pass would see that stale '0' and count it twice.
					if (this.position == this.pattern.length()) {
						this.state = 1;
						this.tokenReady = true;
					}
					if (this.decimalDigits > 6) {
						this.tokenReady = true;
						this.tokenType = -1;
						this.hasTimeCode = false;
						this.state = 1;
					}
					this.appendCurrent = true;
					break;
				}
				this.position--;
				this.appendCurrent = false;
				this.state = 1;
				this.tokenReady = true;
				break;
			// Era-year code after a leading 'E': more 'E's extend it, the CJK year unit ends it as
			// date type 38, and anything else (or the end) is invalid.
			case 29:
				if (this.currentChar != 'E') {
					if (this.currentChar != 'E' && this.currentChar == '年') {
						this.position--;
						this.appendCurrent = false;
						this.tokenReady = true;
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 38;
						this.state = 1;
						break;
					}
					markInvalid();
				}
				break;
			// 'O' followed by the CJK month unit is a date token of type 39, otherwise a literal;
			// the following character is re-read either way.
			case 30:
				this.position--;
				this.appendCurrent = false;
				this.tokenReady = true;
				if (this.currentChar == '月') {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.tokenType = 39;
				} else {
					this.tokenType = 0;
				}
				this.state = 1;
				break;
			// '星' followed by '期' and 'W' is a date token of type 41 with the 'W' swallowed. Any
			// other follower ends the token as a literal that includes that follower.
			case 32:
				if (this.currentChar == '期') {
					if (this.position < this.pattern.length()
							&& this.pattern.charAt(this.position) == 'W') {
						this.position++;
						this.appendCurrent = false;
						this.tokenReady = true;
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 41;
						this.state = 1;
					} else {
						this.tokenReady = true;
						this.tokenType = 0;
						this.state = 1;
					}
				} else {
					this.tokenReady = true;
					this.tokenType = 0;
					this.state = 1;
				}
				break;
			// Single-quoted text is handled like double quotes; an unclosed quote is invalid at
			// the end.
			case 33:
				if (this.currentChar == '\'') {
					this.appendCurrent = false;
					this.tokenReady = true;
					this.tokenType = 0;
					this.state = 1;
					break;
				}
				this.appendCurrent = true;
				break;
			case 5:
				break;
			case 0:
				if (this.currentChar == '"') {
					this.state = 4;
					this.appendCurrent = false;
					break;
				}
				if (this.currentChar == '\'') {
					this.state = 33;
					this.appendCurrent = false;
					break;
				}
				// '@' makes a text pattern and is refused after digit placeholders or date/time
				// codes; splitSections also rejects those when they come after it.
				if (this.currentChar == '@') {
					if (this.hasDateTimeCode || this.hasDigitPlaceholder) {
						markInvalid();
						break;
					}
					this.state = 1;
					this.tokenType = 13;
					this.tokenReady = true;
					this.appendCurrent = false;
					this.hasTextSection = true;
					break;
				}
				// ':' is a one-character literal that sets hasTimeSeparator. After it, digit
				// placeholders are invalid unless a seconds '.' came first.
				if (this.currentChar == ':') {
					this.state = 1;
					this.tokenType = 0;
					this.hasTimeSeparator = true;
					this.tokenReady = true;
					this.appendCurrent = true;
					break;
				}
				if (this.currentChar == '\\') {
					this.state = 6;
					this.appendCurrent = false;
					break;
				}
				if (this.currentChar == '[') {
					this.state = 7;
					this.appendCurrent = false;
					break;
				}
				if (this.currentChar == '(') {
					this.tokenType = 0;
					this.tokenReady = true;
					this.state = 1;
					break;
				}
				if (this.currentChar == '*') {
					this.state = 8;
					break;
				}
				if (this.currentChar == '_') {
					this.state = 9;
					this.appendCurrent = false;
					break;
				}
				if (this.currentChar == '!') {
					this.state = 12;
					this.appendCurrent = false;
					break;
				}
				// '/' is invalid after an exponent or percent. As the last character it is a
				// literal; otherwise it is a type-25 token finished in state 13.
				if (this.currentChar == '/') {
					if (this.hasExponentPattern || this.hasPercent) {
						markInvalid();
						break;
					}
					if (this.pattern.length() - this.position == 0)
						this.state = 3;
					else {
						this.tokenType = 25;
						this.tokenReady = true;
						this.state = 13;
					}
					break;
				}
				if (this.currentChar == ',') {
					this.state = 14;
					break;
				}
				// Digit placeholders are invalid after General or after ':' without a seconds '.'.
				// A '0' right after the '.' that follows seconds is stepped back and counted in
				// state 28 instead of starting a digit run.
				if (this.currentChar == '#' || this.currentChar == '0'
						|| this.currentChar == '?') {
					if (this.hasGeneral
							|| (this.hasTimeSeparator && !this.seenDecimalPoint)) {
						markInvalid();
						break;
					}
					if (this.seenDecimalPoint && this.previousChar == '.'
							&& this.currentChar == '0') {
						this.position--;
						this.appendCurrent = false;
						this.state = 28;
						break;
					}
					this.hasDigitPlaceholder = true;
					this.state = 10;
					break;
				}
				if (this.currentChar == 'Y' || this.currentChar == 'y') {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.state = 15;
					break;
				}
				// 'm' is minutes or month. With an hour code pending and no seconds '.', it is
				// minutes. Otherwise, when characters follow, an 's' among the three characters
				// after the next one also makes it minutes: in "mm:ss" the 'm' at index 0 checks
				// ":ss". A final 'm' is minutes only if an 's' occurs earlier, else a month.
				if (this.currentChar == 'M' || this.currentChar == 'm') {
					this.hasDateTimeCode = true;
					if (this.hasTimeCode && !this.seenDecimalPoint
							&& this.hasHourCode) {
						this.decimalDigits = (this.decimalDigits < 2) ? 2
								: this.decimalDigits;
						this.state = 24;
						break;
					}
					if (this.position < this.pattern.length()) {
						this.state = 16;
						String str = this.pattern.substring(
								this.position + 1,
								(this.position + 4 >= this.pattern.length()) ? this.pattern
										.length() : this.position + 4);
						int i = str.length();
						while (i > 0) {
							if (str.charAt(i - 1) == 's'
									|| str.charAt(i - 1) == 'S') {
								this.decimalDigits = (this.decimalDigits < 2) ? 2
										: this.decimalDigits;
								this.state = 24;
								break;
							}
							i--;
						}

						break;
					}
					String str1 = this.pattern.substring(0, this.position);
					if (str1.contains("s") || str1.contains("S")) {
						this.hasTimeCode = true;
						this.decimalDigits = (this.decimalDigits < 2) ? 2
								: this.decimalDigits;
						this.state = 24;
						break;
					}
					this.hasDateCode = true;
					this.state = 16;
					break;
				}
				if (this.currentChar == 'D' || this.currentChar == 'd') {
					this.hasDateCode = true;
					this.hasDateTimeCode = true;
					this.state = 17;
					break;
				}
				if (this.currentChar == 'H' || this.currentChar == 'h') {
					this.hasDateTimeCode = true;
					this.hasTimeCode = true;
					this.decimalDigits = (this.decimalDigits < 1) ? 1
							: this.decimalDigits;
					this.state = 18;
					break;
				}
				if (this.currentChar == 'S' || this.currentChar == 's') {
					this.hasDateTimeCode = true;
					this.hasTimeCode = true;
					this.decimalDigits = (this.decimalDigits < 3) ? 3
							: this.decimalDigits;
					this.state = 19;
					break;
				}
				if (this.currentChar == 'a' || this.currentChar == 'A') {
					this.state = 20;
					break;
				}
				if (this.currentChar == '上') {
					this.state = 26;
					break;
				}
				// In a numeric pattern '.' sets hasDigitPlaceholder and clears inFirstSection for
				// good, so later digit tokens go to the fraction stack. In a date/time pattern it
				// is a literal, and after seconds it caps decimalDigits at 3 before
				// fractional-second zeros are counted.
				if (this.currentChar == '.') {
					if (!this.hasDateTimeCode) {
						this.hasDigitPlaceholder = true;
						this.inFirstSection = this.inFirstSection ? (!this.inFirstSection)
								: this.inFirstSection;
						this.state = 21;
						break;
					}
					if (this.seenDecimalPoint) {
						this.decimalDigits = (this.decimalDigits > 3) ? 3
								: this.decimalDigits;
					}
					this.tokenReady = true;
					this.tokenType = 0;
					this.state = 1;
					break;
				}
				// A ';' read here is invalid, so splitSections accepts one section only.
				if (this.currentChar == ';') {
					markInvalid();
					break;
				}
				// Past the first character and not right after a "[$-" tag, 'E' starts an exponent
				// checked in state 22 and 'e' is invalid. At the start or after that tag, either
				// letter enters state 29 only if the pattern has CJK date units.
				if (this.currentChar == 'E' || this.currentChar == 'e') {
					if (this.position != 1 && this.lastTokenType != 36) {
						if (this.currentChar != 'e') {
							this.state = 22;
							break;
						}
						markInvalid();
						break;
					}
					if (this.hasCjkDateUnit) {
						this.state = 29;
						break;
					}
					markInvalid();
					break;
				}
				// '%' is a literal that sets hasPercent; a second '%', or one after a fraction or
				// a date/time code, is invalid.
				if (this.currentChar == '%') {
					if (this.hasPercent) {
						markInvalid();
						break;
					}
					if (this.fractionSeen) {
						markInvalid();
						break;
					}
					if (this.hasDateTimeCode) {
						markInvalid();
						break;
					}
					if (this.pattern.length() >= this.position) {
						this.hasPercent = true;
						this.tokenReady = true;
						this.tokenType = 0;
						this.state = 1;
					}
					break;
				}
				if (this.currentChar == 'g') {
					this.state = 27;
					break;
				}
				if (this.currentChar == 'O') {
					this.state = 30;
					break;
				}
				if (this.currentChar == '星') {
					this.state = 32;
					break;
				}
				// Any other character starts a literal run.
				this.state = 3;
				break;
			case 1:
			default:
				break;
			}
			this.previousChar = this.currentChar;
			if (this.appendCurrent)
				this.tokenText.append(this.currentChar);
			// At the end of the pattern, runs that can stop there get their final type, repeating
			// the rules their states apply. States still waiting for a closing character or a
			// follower are invalid: quotes, brackets, '\', '*', '_', or an 'E' with no sign.
			if (this.atEnd) {
				if (this.state == 3) {
					this.tokenType = 0;
				} else if (this.state == 10) {
					this.tokenType = 1;
				} else if (this.state == 14) {
					this.tokenType = 0;
				} else if (this.state == 21) {
					this.tokenType = 0;
				} else if (this.state == 5) {
					this.tokenType = 13;
				} else if (this.state == 20) {
					if (this.tokenText.length() < 3) {
						this.tokenType = 0;
					} else {
						this.hasDateTimeCode = true;
						this.hasDateCode = true;
						this.tokenType = 12;
					}
				} else if (this.state == 15) {
					this.hasDateTimeCode = true;
					this.hasDateCode = true;
					this.tokenType = 6;
				} else if (this.state == 16) {
					this.hasDateTimeCode = true;
					this.hasDateCode = true;
					this.tokenType = 7;
				} else if (this.state == 17) {
					this.hasDateTimeCode = true;
					this.hasDateCode = true;
					this.tokenType = 8;
				} else if (this.state == 18) {
					this.hasDateTimeCode = true;
					this.hasTimeCode = true;
					this.tokenType = 9;
				} else if (this.state == 24) {
					this.hasDateTimeCode = true;
					this.hasTimeCode = true;
					this.tokenType = 10;
				} else if (this.state == 19) {
					this.hasDateTimeCode = true;
					this.hasTimeCode = true;
					this.tokenType = 11;
				} else if (this.state == 28) {
					this.tokenType = 35;
				} else if (this.state == 27) {
					String str = this.tokenText.toString();
					if (str.equals("ge")) {
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 33;
					} else if (str.equals("ggge")) {
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 34;
					} else if (str.equals("gggE")) {
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 42;
					} else if (str.equals("g")) {
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 47;
					} else if (str.equals("gg")) {
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 48;
					} else if (str.equals("ggg")) {
						this.hasDateCode = true;
						this.hasDateTimeCode = true;
						this.tokenType = 49;
					} else {
						this.tokenType = 0;
					}
				} else {
					markInvalid();
				}
				this.tokenReady = true;
				this.state = 1;
			}
		}
		// lastTokenType and the returned Token are updated only for a ready token.
		if (this.tokenReady) {
			this.lastTokenType = this.tokenType;
			this.token.type = this.tokenType;
			this.token.text = this.tokenText.toString();
		}
		return this.token;
	}

	/**
	 * Reads without a bounds check; the comma loop in state 10 tests position before calling it.
	 */
	private char nextChar() {
		char c = this.pattern.charAt(this.position);
		this.position++;
		return c;
	}

	/**
	 * The text after a condition's '=', '>' or '<' must read as a number, as the formatter reads
	 * it; after '>' or '<' it may start with '='. "=100" (from [>=100]) and "-1.5" are valid, "a"
	 * and "" are not.
	 */
	private static boolean isConditionValue(String text) {
		if (text.length() > 0 && text.charAt(0) == '=') {
			text = text.substring(1);
		}
		try {
			// Double.parseDouble also trims surrounding whitespace and accepts forms such as "1e3"
			// or "NaN".
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Ends the current token as type -1; splitSections stops at such a token and returns null,
	 * which parse passes on.
	 */
	private void markInvalid() {
		this.appendCurrent = false;
		this.tokenReady = true;
		this.tokenType = -1;
		this.state = 1;
	}

	/**
	 * Number of digit-run tokens before the '.'; for "#,##0.00" it is 1, and getSection2Count is
	 * also 1.
	 */
	int getSection1Count() {
		return this.section1Count;
	}

	int getSection2Count() {
		return this.section2Count;
	}

	boolean hasThousandsSeparator() {
		return this.hasThousands;
	}

	/**
	 * Stays 0 on a fresh parser until a thousands separator is found; splitSections does not clear
	 * it.
	 */
	public int getCommaSpacing() {
		return this.commaSpacing;
	}

	/**
	 * Tokenizes a single-section pattern after resetting every per-pattern flag. Returns null when
	 * a token is invalid, when digit placeholders and date/time codes both appear, or when '@'
	 * appears with either. Otherwise numeric patterns give {integer, fraction, null} and all
	 * others {null, null, other}. For "0.00" the integer stack holds "0" and the fraction stack
	 * holds "." and "00".
	 */
	public TokenStack[] splitSections(String pattern) {
		TokenStack[] sections = null;
		this.position = 0;
		this.section1Count = 0;
		this.section2Count = 0;
		TokenStack integerTokens = new TokenStack();
		TokenStack fractionTokens = new TokenStack();
		TokenStack otherTokens = new TokenStack();
		this.pattern = pattern;
		this.patternLength = pattern.length();
		this.inFirstSection = true;
		this.hasDigitPlaceholder = false;
		this.hasDateTimeCode = false;
		this.hasDateCode = false;
		this.hasTextSection = false;
		this.hasThousands = false;
		this.hasPercent = false;
		this.hasExponentPattern = false;
		this.fractionSeen = false;
		this.hasTimeCode = false;
		this.hasElapsedHours = false;
		this.hasElapsedMinutes = false;
		this.hasElapsedSeconds = false;
		this.decimalDigits = 0;
		this.position = 0;
		this.dbNum1Seen = false;
		this.dbNum2Seen = false;
		this.dbNum5Seen = false;
		this.dbNum3Seen = false;
		this.hasAmPm = false;
		this.hasGeneral = false;
		this.prevIsDelimiter = false;
		// Computed on the whole pattern before scanning, because state 0 consults it for a leading
		// 'E'.
		this.hasCjkDateUnit = containsDateUnit(pattern);
		this.hasTimeSeparator = false;
		this.seenDecimalPoint = false;
		this.hasHourCode = false;
		while (this.position < this.patternLength) {
			this.token = nextToken();
			// Checked after every token, so a mix is caught as soon as the second kind appears.
			if (this.token.type == -1 || (this.hasDigitPlaceholder && this.hasDateTimeCode)) {
				return sections;
			}
			if (this.hasTextSection
					&& (this.hasDigitPlaceholder || this.hasDateTimeCode))
				return sections;
			// Once digits are seen, tokens go to the integer stack until '.' clears inFirstSection
			// and to the fraction stack after it; date/time tokens go to the other stack.
			if (this.hasDigitPlaceholder || this.hasDateTimeCode) {
				if (this.hasDigitPlaceholder) {
					if (this.inFirstSection) {
						integerTokens.add(this.token);
						if (this.token.type == 1)
							this.section1Count++;
					} else {
						fractionTokens.add(this.token);
						if (this.token.type == 1)
							this.section2Count++;
					}
					continue;
				}
				if (this.hasDateTimeCode) {
					otherTokens.add(this.token);
					continue;
				}
				continue;
			}
			// Tokens before the first digit or date/time code, such as a leading literal or color,
			// go into both stacks so either result array keeps them.
			integerTokens.add(this.token);
			otherTokens.add(this.token);
		}
		sections = this.hasDigitPlaceholder ? new TokenStack[] {
				integerTokens, fractionTokens, null } : new TokenStack[] { null,
				null, otherTokens };
		return sections;
	}

	/**
	 * A '%' alone sets hasPercent, so a digit placeholder is also required.
	 */
	public boolean isPercent() {
		return (this.hasPercent && this.hasDigitPlaceholder);
	}

	boolean hasExponent() {
		return this.hasExponentPattern;
	}

	boolean hasFraction() {
		return this.fractionSeen;
	}

	boolean hasDbNum1() {
		return this.dbNum1Seen;
	}

	boolean hasDbNum2() {
		return this.dbNum2Seen;
	}

	boolean hasDbNum5() {
		return this.dbNum5Seen;
	}

	boolean hasDbNum3() {
		return this.dbNum3Seen;
	}

	boolean hasAmPmMarker() {
		return this.hasAmPm;
	}

	/**
	 * 0 without time codes; the field's rules give up to 6 with fractional seconds.
	 */
	int getDecimalDigits() {
		return this.decimalDigits;
	}

	public boolean hasDateTime() {
		return this.hasDateTimeCode;
	}

	/**
	 * True if any elapsed bracket of hours, minutes or seconds was read.
	 */
	boolean hasElapsedTime() {
		return (this.hasElapsedHours || this.hasElapsedMinutes || this.hasElapsedSeconds);
	}

	public boolean hasDate() {
		return this.hasDateCode;
	}

	public boolean hasTime() {
		return this.hasTimeCode;
	}

	/**
	 * Comes from a scan of the raw pattern, so units inside quotes count too.
	 */
	boolean hasCjkDate() {
		return this.hasCjkDateUnit;
	}
}
