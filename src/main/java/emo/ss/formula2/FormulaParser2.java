/*
 * Splits a spreadsheet formula into a list of typed tokens and checks its syntax on the way,
 * throwing FormulaException("w10015") when a check fails. evaluate drives the loop: nextToken
 * scans a half-width copy of the formula one character at a time, with nextSeparator catching the
 * locale separators. Each token is then refined by type-specific helpers for references, ranges,
 * numbers, error literals and function names, and appended to the shared stack. The helpers share
 * cursor and the result, current and next tokens with evaluate, and many read ahead with peekToken
 * or nextToken, resetting cursor when they give up. Callers set mode and the '@' option before
 * evaluate and read the tokens afterwards through getTokens.
 */
package emo.ss.formula2;

import emo.ss.model.Sheet;
import emo.ss.model.data.FormulaCommonError;

import java.util.LinkedList;

final class FormulaParser2 extends FormulaParser {

	/**
	 * Half-width form of the formula that the scanner indexes; token text is cut from text at the
	 * same positions.
	 */
	private String normalized;

	/**
	 * When 5, plain identifiers become type 2 with no reference parsing.
	 */
	private int mode;

	/**
	 * True between '{' and '}'; only then do the format and thousands separators become tokens 259
	 * and 260.
	 */
	private boolean inSheetBrackets;

	private boolean stripAtPrefix;

	/**
	 * R1C1 flag of the book, forced to false on FT sheets.
	 */
	private boolean rcFlag;

	/**
	 * Fills stack with the tokens of formula and returns 0.0, or NaN for a null or empty formula.
	 * current is the last token pushed and next the last one that is not whitespace; the helpers
	 * read both to see what came before.
	 */
	@Override
	protected double evaluate(String formula, Sheet sheet, int activeRow, int activeColumn) throws FormulaException {
		stack.clear();
		this.text = formula;
		if (text == null) {
			return Double.NaN;
		}
		// flags holds the length to scan; cursor and count index into it.
		flags = text.length();
		if (flags == 0) {
			return Double.NaN;
		}
		normalized = FormatSymbols.toHalfWidth(text);
		// A leading '=' is dropped from both copies; a formula of just "=" is rejected.
		if (normalized.charAt(0) == '=') {
			normalized = normalized.substring(1);
			text = text.substring(1);
			flags--;
			if (flags == 0) {
				throw new FormulaException("w10015");
			}
		}

		// formulas are limited to 1024 characters
		if (flags + 1 > 1024) {
			// flags + 1 counts the '=' whether it was written or not, so at most 1023 characters
			// may follow it.
			throw new FormulaException("w10015");
		}

		cursor = 0;
		count = 0;

		this.sheet = sheet;
		this.activeRow = activeRow;
		this.activeColumn = activeColumn;
		rcFlag = !sheet.isFTSheet() ? sheet.getBook().isRCFlag() : false;

		stack.clear();

		// current and next start as the same empty token, standing for "no token yet" in the unary
		// and function checks.
		current = new Token();
		next = current;

		inSheetBrackets = false;
		// left counts '(' that open a function call, uncloseLeft counts ')', and nameFlag counts
		// every '('.
		int left = 0;
		int uncloseLeft = 0;
		int nameFlag = 0;
		while ((result = nextToken()) != null) {
			if (result.text.length() > 255) {
				throw new FormulaException("w10015");
			}
			parseDecimalPart(true);
			switch (result.type) {
			case 0:
			case 1:
				result.text = FormatSymbols.normalizeNumber(FormatSymbols.toHalfWidth(result.text));
				// A unary sign just pushed is folded into the number, so "=-5" gives a single
				// token "-5".
				if (current.type == 216 || current.type == 217) {
					mergePrefixSign();
				}
				break;
			case 103:
				// "@name" must name a function (the function table's code, -1 for none). With
				// stripAtPrefix false the '@' is dropped here; otherwise it is kept and removed only
				// for the name check at '('.
				if (FormatSymbols.toHalfWidth(result.text).charAt(0) == '@') {
					String name = result.text.substring(1);
					if (CalendarUtil.functionCode(name) == -1) {
						throw new FormulaException("w10015");
					}
					if (!stripAtPrefix) {
						result.text = name;
					}
					break;
				}
				if (mode == 5) {
					result.type = 2;
					break;
				}
				// Any other identifier must resolve as a range, reference or boolean, or the
				// formula is rejected.
				if (!parseBody()) {
					throw new FormulaException("w10015");
				}
				break;
			case 200:
			case 201:
				// a sign after an operand, a percent sign or a closing bracket stays binary
				if (next.type != -1 && (next.type < 200 || next.type == 213 || next.type == 215 || next.type == 254)) {
					break;
				}
				// E.g. in "3-2" the '-' follows an operand and stays 201, while in "(-2" it
				// follows '(' and becomes 217.
				if (result.type == 200) {
					result.type = 216;
				} else {
					result.type = 217;
				}
				break;
			case 202:
				// '*' may start an error literal or a "**" exponent; if not, it stays a multiply
				// token.
				if (parseErrorToken()) {
					break;
				}
				break;
			case 250:
				nameFlag++;
				if (current.type == -1) {
					break;
				}
				// An operand just before '(' is taken as a function name and retyped 110.
				if (current.type >= 200) {
					break;
				}
				String nameToken = current.text;
				if(stripAtPrefix && nameToken.charAt(0) == '@' ){
					nameToken = nameToken.substring(1);
				}
				if (!ReferenceParser.isValidName(nameToken)) {
					throw new FormulaException("w10015");
				}
				current.type = 110;
				left++;
				break;
			case 215:
				uncloseLeft++;
				break;
			case 214:
				parseColonRef();
				break;
			case 257:
				resolveReference();
				break;
			case 220:
				// Only a single space right after an integer is handed to parseFraction.
				if (result.text.length() == 1) {
					if (current.type == 0) {
						parseFraction();
					}
				}
				break;
			case 1000:
				// A number that ended in 'e' or 'E' (type 1000) must be followed by an exponent.
				if (!parseScientific()) {
					throw new FormulaException("w10015");
				}
				break;
			case 253:
				// Braces cannot nest, and '}' needs an open '{'.
				if (inSheetBrackets) {
					throw new FormulaException("w10015");
				}
				inSheetBrackets = true;
				break;
			case 254:
				if (!inSheetBrackets) {
					throw new FormulaException("w10015");
				}
				inSheetBrackets = false;
				break;
			default:
				break;
			}
			stack.offer(result);
			current = result;
			// Whitespace tokens never become next, so the unary check sees the last real token.
			if (result.type != 220 && result.type != 219) {
				next = result;
			}
		}
		// One function call with no ')' is closed automatically, so "SUM(A1" gets ")"; otherwise
		// the counts of '(' and ')' must match, though their order is not checked.
		if (nameFlag == 1 && left == 1 && uncloseLeft == 0) {
			// 加上一个右括号
			Token endToken = new Token((short) 215, ")");
			stack.offer(endToken);
		} else {
			if (nameFlag != uncloseLeft) {
				throw new FormulaException("w10015");
			}
		}

		return 0.0d;
	}

	/**
	 * Scans one token from cursor. t tracks the kind of a word being built (0 integer, 1 decimal,
	 * 1000 exponent pending, 103 identifier, 109 quoted string, 257 contains '!'), and tokenType
	 * is set when an operator, space or separator ends it.
	 */
	@Override
	protected Token nextToken() {
		if (cursor >= flags) {
			return null;
		}
		count = cursor;
		short tokenType = -1;
		int t = -1;
		// nextSeparator moves cursor past a separator it finds, which ends the loop at once.
		while (cursor < flags && (tokenType = nextSeparator()) == -1) {
			char c = normalized.charAt(cursor);
			switch (c) {
			case '!':
				// After '!' the rest of the word is taken as is, so "Sheet1!A1" stays one 257
				// token.
				t = 257;
				break;
			case '&':
				tokenType = 212;
				break;
			case '^':
				tokenType = 204;
				break;
			case '{':
				tokenType = 253;
				break;
			case '|':
				tokenType = 218;
				break;
			case '}':
				tokenType = 254;
				break;
			case '*':
				tokenType = 202;
				break;
			case '+':
				tokenType = 200;
				break;
			case '-':
				tokenType = 201;
				break;
			case '/':
				tokenType = 203;
				break;
			case '<':
				tokenType = 205;
				// Two-character operators are read only at the start of a token, because inside a
				// word cursor is backed up by just one character.
				if (t == -1 && cursor + 1 < flags) {
					char c1 = normalized.charAt(cursor + 1);
					if (c1 == '>') {
						tokenType = 210;
						cursor++;
					} else if (c1 == '=') {
						tokenType = 206;
						cursor++;
					}
				}
				break;
			case '=':
				tokenType = 207;
				break;
			case '>':
				tokenType = 209;
				if (t == -1 && cursor + 1 < flags && normalized.charAt(cursor + 1) == '=') {
					tokenType = 208;
					cursor++;
				}
				break;
			case '(':
				tokenType = 250;
				break;
			case ')':
				tokenType = 215;
				break;
			case ':':
				tokenType = 214;
				break;
			case '%':
				tokenType = 213;
				break;
			case '\r':
			case '\n':
			case ' ':
				if (c == ' ') {
					tokenType = 220;
				} else {
					tokenType = 219;
				}
				// A run of the same whitespace character becomes one token.
				if (t == -1) {
					while (cursor + 1 < flags && normalized.charAt(cursor + 1) == c) {
						cursor++;
					}
				}
				break;
			case '[':
				// "[+" or "[-" is skipped as a pair inside a word; any other '[' falls through to
				// the default handling.
				if (cursor + 1 < flags && (normalized.charAt(cursor + 1) == '+' || normalized.charAt(cursor + 1) == '-')) {
					cursor += 2;
					if (t != 257) {
						t = 103;
					}
					continue;
				}
			default:
				if (t != 257) {
					// Text glued to a closed double-quoted string makes it rescan from just after
					// the opening quote as an identifier.
					if (t == 109) {
						cursor = count + 1;
						t = 103;
						continue;
					}
					switch (c) {
					case '\'':
					case '"':
						if (t == -1) {
							// An unterminated quote returns null and the token becomes an
							// identifier.
							if (readQuotedString(c) == null) {
								t = 103;
							} else {
								if (c == '"') {
									t = 109;
								} else {
									t = 103;
								}
							}
						} else {
							t = 103;
						}
						break;
					case '\\':
					case '_':
						t = 103;
						break;
					case '.':
						// '.' is part of a number only when it is the decimal separator and
						// follows digits or nothing, e.g. "1.5" gives type 1 and "A.1" gives 103.
						if (c != FormatSymbols.getDecimalSeparator()) {
							t = 103;
						} else if (t != -1 && t != 0) {
							t = 103;
						} else {
							t = 1;
						}
						break;
					case 'e':
					case 'E':
						// Trace for "12E+5": "12E" ends at '+' as type 1000, and parseScientific
						// later adds "+5".
						if (t == 1 || t == 0) {
							t = 1000;
						} else {
							t = 103;
						}
						break;
					default:
						if (FormatSymbols.isDigit(c)) {
							if (t == -1 || t == 0) {
								t = 0;
							} else if (t == 1 || t == 1000) {
								t = 1;
							}
						} else {
							t = 103;
						}
						break;
					}
					if (t == -1) {
						t = 103;
					}
				}
			}
			cursor++;

			if (tokenType != -1) {
				break;
			}
		}
		// 返回Token
		Token token = new Token();
		if (t != -1) {
			// 当前位置发现了分隔符
			if (tokenType != -1) {
				// The separator or operator that ended a word is put back to be read as the next
				// token.
				cursor--;
			}

			token.type = (short) t;
			// Word text is cut from the original formula, while operator text is converted to
			// half-width.
			token.text = text.substring(count, cursor);
		} else {
			token.type = tokenType;
			token.text = FormatSymbols.toHalfWidth(text.substring(count, cursor));
		}
		return token;
	}

	/**
	 * Reads the exponent after a type-1000 token, with an optional sign; "12E", "+", "5" become
	 * "12E+5" of type 1. The tokens are read with nextToken, so no whitespace may come between
	 * them.
	 */
	@Override
	protected boolean parseScientific() {
		// 识别科学计数法表达式
		// 123E5 = 12300000
		Token token1 = nextToken();
		if (token1 == null) {
			return false;
		}
		if (token1.type != 200 && token1.type != 201) {
			if (token1.type != 0) {
				return false;
			}
		} else {
			Token token2 = nextToken();
			if (token2 == null || token2.type != 0) {
				return false;
			}
			token1.text = token1.text + token2.text;
		}

		// A unary sign before the mantissa is popped and prefixed as well, giving "-12E+5".
		if (current.type == 216 || current.type == 217) {
			Token token3 = stack.removeLast();
			result.text = token3.text + result.text;
		}
		result.text = result.text + token1.text;
		result.type = 1;
		return true;
	}

	/**
	 * Joins the unary sign just pushed (type 216 or 217) to the number read after it, as
	 * parseScientific and the fraction parse do.
	 */
	private void mergePrefixSign() {
		// current is the token pushed last, so the sign is at the stack's tail.
		Token sign = stack.removeLast();
		result.text = sign.text + result.text;
	}

	/**
	 * Accepts two column labels, two row numbers, or a start reference of type 3 or 17 with an end
	 * of type 3.
	 */
	private boolean checkRangeEnds(String start, String end) {
		if (ReferenceParser.isColumnLabel(start)) {
			if (ReferenceParser.isColumnLabel(end)) {
				return true;
			}
		} else if (ReferenceParser.isRowNumber(start)) {
			if (ReferenceParser.isRowNumber(end)) {
				return true;
			}
		} else {
			RefToken refStart = ReferenceParser
					.parseReference(start, sheet, activeRow, activeColumn, sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
			if (refStart != null && (refStart.getType() == 3 || refStart.getType() == 17)) {
				RefToken refEnd = ReferenceParser
						.parseReference(end, sheet, activeRow, activeColumn, sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
				if (refEnd != null && refEnd.getType() == 3) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Turns ".." notation into a colon range of type 4, e.g. "A1..B2" with pt 2 and endPos 4
	 * becomes "A1:B2". If nothing follows "..", the end is the next token.
	 */
	private boolean parseRange() {
		int len = result.text.length();
		int pt = result.text.indexOf("..");
		if (pt == -1) {
			return false;
		}
		// the end part starts after ".." and any further separators
		int endPos = pt + 2;
		while (endPos < len && result.text.charAt(endPos) == FormatSymbols.getDecimalSeparator()) {
			endPos++;
		}
		// With ".." at the very start, the start is the previous operand token, and the stack is
		// popped back through it.
		if (pt == 0) {
			if (next.type == 3 || next.type == 0 || next.type == 107) {
				String end;
				if (endPos < len) {
					end = result.text.substring(endPos);
				} else {
					Token toEnd = peekToken();
					if (toEnd == null) {
						return false;
					}
					end = toEnd.text;
				}
				if (checkRangeEnds(next.text, end)) {
					while (stack.removeLast() != next)
						;
					result.text = next.text + ":" + end;
					result.type = 4;
					return true;
				}
			}
		} else {
			String start = result.text.substring(0, pt);
			String end;
			if (endPos < len) {
				end = result.text.substring(endPos);
			} else {
				Token toEnd = peekToken();
				if (toEnd == null) {
					return false;
				}
				end = toEnd.text;
			}
			if (checkRangeEnds(start, end)) {
				result.text = start + ":" + end;
				result.type = 4;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the type of a locale separator at cursor and steps past it, or -1 with cursor
	 * unchanged.
	 */
	protected short nextSeparator() {
		short tokenType = -1;
		if (cursor < flags) {
			char c = normalized.charAt(cursor++);
			if (inSheetBrackets && c == FormatSymbols.getFormatSeparator()) {
				tokenType = 259;
			} else if (inSheetBrackets && c == FormatSymbols.getThousandsSeparator()) {
				tokenType = 260;
			} else if (c == FormatSymbols.getListSeparator()) {
				tokenType = 258;
			} else if (c != '.' && c == FormatSymbols.getDecimalSeparator()) {
				tokenType = 261;
			} else {
				cursor--;
			}
		}
		return tokenType;
	}

	/**
	 * Joins the operand before ':' with the operand after it into one range token, popping the
	 * start off the stack.
	 */
	protected boolean parseColonRef() throws FormulaException {
		// In R1C1 mode a whole row or column may be paired only with identical text, as in
		// "R2:R2".
		if (rcFlag && next.type == 4) {
			String s1 = FormatSymbols.toHalfWidth(next.text).toUpperCase();
			if (s1.indexOf(':') != -1) {
				return false;
			}
			// only a whole row (R...) or a whole column (C...) in R1C1 style
			if (!(s1.charAt(0) == 'R' && s1.indexOf('C') == -1 || s1.charAt(0) == 'C' && s1.indexOf('R') == -1)) {
				return false;
			}
			int st = cursor;
			Token endToken = peekToken();
			if (endToken != null && s1.equals(FormatSymbols.toHalfWidth(endToken.text).toUpperCase())) {
				result.text = next.text + ":" + endToken.text;
				result.type = next.type;
				stack.removeLast();
				return true;
			} else {
				cursor = st;
			}
		}
		if (next.type == 0 || next.type == 3 || next.type == 107
				|| rcFlag && next.type == 4) {
			Token endToken = peekToken();
			if (endToken == null) {
				throw new FormulaException("w10015");
			}
			// E.g. next "A1", ":" and "B2" give "A1:B2"; an end containing '!' makes type 18,
			// otherwise type 4.
			String rRef = next.text + result.text + endToken.text;
			if (ReferenceParser.parseReference(rRef, sheet, activeRow, activeColumn, sheet.isFTSheet() ? false : sheet.getBook().isRCFlag()) != null) {
				result.text = rRef;
				result.type = endToken.type == 257 ? (short) 18 : (short) 4;

				while (stack.removeLast() != next)
					;
				return true;
			} else {
				// An integer start that is no valid range is an error, and so is an integer end
				// unless another ':' follows it.
				if (next.type == 0) {
					throw new FormulaException("w10015");
				}
				if (endToken.type == 0) {
					int st = cursor;
					Token afterEnd = peekToken();
					if (afterEnd == null || afterEnd.type != 214) {
						throw new FormulaException("w10015");
					}
					cursor = st;
				}
				// Moves cursor back by the end token's length so that token is read again on its
				// own.
				cursor -= endToken.text.length();
			}
		}
		return false;
	}
	
	/**
	 * Resolves a '$'-prefixed reference, first alone and then joined with ":" and the token after
	 * a colon.
	 */
	protected boolean parseDollarRef() {
		if (rcFlag) {
			return false;
		}
		RefToken rt = ReferenceParser.parseReference(result.text, sheet, activeRow, activeColumn, sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
		if (rt != null) {
			result.type = rt.getType();
			return true;
		}
		Token endToken = peekToken();
		if (endToken != null && endToken.type == 214) {
			endToken = peekToken();
			if (endToken != null) {
				result.text = result.text + ":" + endToken.text;
				rt = ReferenceParser.parseReference(result.text, sheet, activeRow, activeColumn, sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
				if (rt != null) {
					result.type = rt.getType();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Classifies an identifier token; a false result makes evaluate reject the formula. The text
	 * is matched in upper-case half-width form.
	 */
	@Override
	protected boolean parseBody() {
		boolean _parsed = false;
		String origin = result.text;
		result.text = FormatSymbols.toHalfWidth(result.text).toUpperCase();
		int len = result.text.length();

		if (result.text.indexOf("..") != -1 && parseRange()) {
			_parsed = true;
		} else {
			char x = result.text.charAt(0);
			// An identifier starting with a digit or decimal separator is not parsed, so "1A" is
			// rejected.
			if (FormatSymbols.isDigit(x) || x == FormatSymbols.getDecimalSeparator()) {
				// 遇到数字开头的不合法标识符，不处理
			} else if (x == '$') {
				if (parseDollarRef()) {
					_parsed = true;
				}
			} else {
				// A lone 'C' or 'R' in A1 mode can open a range such as "C:D".
				if (len == 1 && !rcFlag && (x == 'C' || x == 'R')) {
					Token colonToken = peekToken();
					if (colonToken != null && colonToken.type == 214) {
						Token endToken = peekToken();
						if (endToken != null && endToken.type == 103) {
							result.text = result.text + colonToken.text + endToken.text;
							RefToken rt = ReferenceParser.parseReference(result.text, sheet, activeRow, activeColumn,
									sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
							if (rt != null) {
								_parsed = true;
								result.type = rt.getType();
							}
						}
					} else if (rcFlag) {
						result.type = 4;
						_parsed = true;
					}
				} else if (result.text.equals("TRUE")) {
					result.type = 6;
					_parsed = true;
				} else if (result.text.equals("FALSE")) {
					result.type = 5;
					_parsed = true;
				} else {
					// check ref
					RefToken rt = ReferenceParser.parseReference(result.text, sheet, activeRow, activeColumn,
							sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
					
					// If parseReference fails, parseRef is tried before giving up.
					if (rt == null) {
						rt = ReferenceParser.parseRef(result.text, sheet, sheet.getBook().isRCFlag());
						if (rt == null) {
							return false;
						}
					}
					result.type = rt.getType();
					_parsed = true;
					// A reference keeps its original spelling; the other branches leave the
					// upper-case text.
					result.text = origin;
				}
			}
		}
		return _parsed;
	}

	/**
	 * Reads a quoted string starting at the quote under cursor and returns it with its quotes,
	 * leaving cursor on the closing quote. Trace for "a""b" (6 characters): the quote at 2 is
	 * doubled, the one at 5 closes, and cursor ends at 5.
	 */
	private String readQuotedString(char start) {
		int st = cursor;
		char c;
		{
			// normalized shows full-width quotes as half-width, so text is searched for both
			// forms.
			c = FormatSymbols.toFullWidth(start);
		}
		StringBuilder sb = new StringBuilder();
		sb.append(start);
		while (cursor < flags) {
			cursor++;
			int pt1 = text.indexOf(start, cursor);
			int pt2 = text.indexOf(c, cursor);
			// take the nearer of the two quote forms
			if ((pt1 >= pt2 || pt1 == -1) && pt2 != -1) {
				pt1 = pt2;
			}
			if (pt1 == -1) {
				sb.append(text.substring(cursor, flags));
				cursor = flags;
				break;
			}
			sb.append(text.substring(cursor, pt1));
			pt1++;

			if (pt1 < flags - 1) {
				char ch1 = text.charAt(pt1);
				if (ch1 == start || ch1 == c) {
					// doubled quote: keep it and go on reading
					sb.append(start).append(text.charAt(pt1));
					cursor = pt1;
					continue;
				}
			}
			pt1--;
			sb.append(start);
			cursor = pt1;
			return sb.toString();
		}
		// With no closing quote, cursor is restored and null is returned.
		cursor = st;
		return null;
	}

	/**
	 * Resolves a token containing '!', joining ":end" when the end is a number or identifier. If
	 * only the plain token resolves, cursor is reset so the colon is read again.
	 */
	private boolean resolveReference() throws FormulaException {
		int st = cursor;
		Token endToken = peekToken();
		String rRef = result.text;
		if (endToken != null && endToken.type == 214) {
			endToken = peekToken();
			if (endToken == null || (endToken.type != 0 && endToken.type != 103 && endToken.type != 257)) {
				throw new FormulaException("w10015");
			}
			// An end that itself contains '!' is not joined, and cursor goes back to before the
			// colon.
			if (endToken.type != 257) {
				rRef = rRef + ":" + endToken.text;
			} else {
				cursor = st;
			}
		} else {
			cursor = st;
		}
		// parseReference
		RefToken rt = ReferenceParser.parseReference(rRef, sheet, activeRow, activeColumn, sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
		if (rt == null) {
			rRef = result.text;
			rt = ReferenceParser.parseReference(rRef, sheet, activeRow, activeColumn, sheet.isFTSheet() ? false : sheet.getBook().isRCFlag());
			if (rt == null) {
				rt = ReferenceParser.parseRef(rRef, sheet, sheet.getBook().isRCFlag());
				if (rt == null) {
					throw new FormulaException("w10015");
				}
			} else {
				cursor = st;
			}
		}
		result.type = rt.getType();
		result.text = rRef;

		result.text = result.text;
		return true;
	}

	/**
	 * Builds an error literal from '*' and the tokens after it, checks it with
	 * FormulaCommonError.getErrorType, and resets cursor when there is no match.
	 */
	private boolean parseErrorToken() {
		if (result.text.equals("*")) {
			int st = cursor;
			Token endToken = nextToken();
			if (endToken != null) {
				String errorCode = "*" + FormatSymbols.toHalfWidth(endToken.text).toUpperCase();
				// "**" after a number is an exponent: "2", "**", "3" become "2E3", replacing the
				// popped number.
				if (errorCode.equals("**") && (current.type == 0 || current.type == 1)) {
					endToken = nextToken();
					if (endToken == null) {
						return false;
					}
					if (endToken.type == 200 || endToken.type == 201) {
						Token tt = nextToken();
						if (tt == null) {
							return false;
						}
						tt.text = endToken.text + tt.text;
						endToken = tt;
					}
					if (endToken.type == 0) {
						stack.removeLast();
						result.text = current.text + "E" + endToken.text;
						result.type = 1;
						return true;
					}
					cursor = st;
					return false;
				}
				// These two codes take a '/' and one more token.
				if (errorCode.equals("*N") || errorCode.equals("*DIV")) {
					endToken = nextToken();
					if (endToken == null || endToken.type != 203) {
						cursor = st;
						return false;
					}
					Token endToken2 = nextToken();
					if (endToken2 == null) {
						cursor = st;
						return false;
					}
					errorCode = errorCode + endToken.text + endToken2.text;
				}
				// These codes need a following 257 token.
				if (errorCode.equals("*VALUE") || errorCode.equals("*NULL") || errorCode.equals("*NUM") || errorCode.equals("*DIV/0") || errorCode.equals("*REF")) {
					endToken = nextToken();
					if (endToken == null || endToken.type != 257) {
						cursor = st;
						return false;
					}
					errorCode = errorCode + endToken.text;
				}
				short x = (short) FormulaCommonError.getErrorType(errorCode);
				if (x == -1) {
					cursor = st;
					return false;
				}
				result.type = x;
				result.text = errorCode;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only mode 5 is checked, in evaluate's identifier case.
	 */
	void setMode(int mode){
		this.mode = mode;
	}

    /**
     * Returns the next token that is not whitespace and consumes it; callers save cursor to undo
     * the read.
     */
    @Override
    protected Token peekToken() {
        for (;;) {
            Token token = nextToken();
            if (token == null) {
                break;
            }
            if (token.type == 220 || token.type == 219) {
                continue;
            }
            return token;
        }
        return null;
    }
    
	/**
	 * Read by evaluate and by the function-name check at '('.
	 */
	void setStripAtPrefix(boolean stripAtPrefix) {
		this.stripAtPrefix = stripAtPrefix;
	}
	
    /**
     * Returns the stack itself, filled by the last evaluate.
     */
    LinkedList<Token> getTokens() {
        return stack;
    }

}
