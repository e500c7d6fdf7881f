/*
 * Extends the general date/time parser with Chinese unit-suffixed forms: parseBody sends a 年, 月 or
 * 时 token to a helper that reads the following number and unit tokens, offers them to the shared
 * stack, moves current forward and sets kind to an operator code, or to 9 on failure.
 * applyDateOperator and applyTimeOperator later poll that stack for the code, turn the numbers
 * into a value with the inherited parse helpers and hand it to combine. combine also picks the
 * cell number format. Morning and afternoon markers are recorded in amPmFlag by acceptAmPm, and
 * each successful combine resets it.
 */
package emo.ss.formula2;

final class ChineseDateFormatParser extends DateTimeParser {

	// Handles "<number>月<number>日" after a month token; kind 9 marks a failed parse.
	private boolean parseDayToken(boolean parseYear) {
		boolean completed = false;
		// cur is the token before the unit and must be numeric (type 0).
		if (cur.type != 0) {
			kind = 9;
		} else {
			// The position is saved so the year-and-month form can give back whatever token was
			// read after 月.
			int position = cursor;
			Token number = nextToken();
			if (number != null && number.type == 0) {
				Token next = nextToken();
				// peekToken() must be null, so nothing may follow the day unit; any extra token
				// gives kind 9.
				if (next != null && next.text.equals("\u65e5") && peekToken() == null) {
					stack.offer(current);
					stack.offer(number);
					current = next;
					// 24 and 25 select the year-month-day and month-day cases of
					// applyDateOperator.
					kind = parseYear ? 24 : 25;
					completed = true;
				} else {
					kind = 9;
				}
			} else {
				// Reached both when nothing follows 月 and when the next token is not numeric; with
				// "2020年5月" the rewind leaves any such token for later parsing.
				if (parseYear) {
					// only year and month were given
					cursor = position;
					kind = 23;
					completed = true;
				} else {
					kind = 9;
				}
			}
		}
		return completed;
	}
	
	// Handles "<number>时<number>分[<number>秒]".
	private boolean acceptMonthName() {
		boolean completed = false;
		if (cur.type != 0) {
			kind = 9;
		} else {
			// No cursor position is saved here, so tokens read before a failure stay consumed.
			Token minutes = nextToken();
			if (minutes != null && minutes.type == 0) {
				Token minuteUnit = nextToken();
				if (minuteUnit != null && minuteUnit.text.equals("\u5206")) {
					stack.offer(current);
					stack.offer(minutes);
					current = minuteUnit;
					Token next = nextToken();
					if (next == null) {
						kind = 31;
						completed = true;
					} else if (next.type == 211) {
						if (nextToken() == null) {
							kind = 31;
							completed = true;
						} else {
							kind = 9;
						}
					} else if (next.type == 0) {
						Token secondUnit = nextToken();
						// Seconds need their own unit and must end the input; the minute unit and
						// the seconds number are then queued behind the hour entries.
						if (secondUnit != null && secondUnit.text.equals("\u79d2") && peekToken() == null) {
							stack.offer(minuteUnit);
							stack.offer(next);
							current = secondUnit;
							kind = 32;
							completed = true;
						} else {
							kind = 9;
						}
					} else {
						kind = 9;
					}
				} else {
					kind = 9;
				}
			} else {
				kind = 9;
			}
		}
		return completed;
	}

	// Handles "<number>年<number>月..." and rewinds the cursor when no month follows.
	private boolean parseMonthToken() {
		boolean completed = false;
		if (cur.type != 0) {
			kind = 9;
		} else {
			int position = cursor;
			Token number = nextToken();
			if (number != null && number.type == 0) {
				Token next = nextToken();
				if (next != null && next.text.equals("\u6708")) {
					stack.offer(current);
					stack.offer(number);
					// The month number becomes cur (the previous token) so the type check in parseDayToken passes.
					cur = number;
					current = next;
					// The day helper then sets kind to 23 (year and month only), 24 (full date) or
					// 9.
					completed = parseDayToken(true);
				} else {
					// Nothing is consumed when no month unit follows, and the method returns false
					// without setting kind 9.
					cursor = position;
				}
			} else {
				// The same rewind applies when no numeric token follows 年, so kind is left
				// unchanged.
				cursor = position;
			}
		}
		return completed;
	}

	@Override
	protected double combine(double dv, double v, String pattern) {
		// The inherited parse helpers return -1 for an invalid component, and that becomes NaN
		// here.
		if (v == -1d || Double.isNaN(v)) {
			return Double.NaN;
		} else {
			// The reset means a later component starts without a marker, so applyTimeOperator must
			// append " AM/PM" before calling combine.
			amPmFlag = -1;
			if (formatCode != null) {
				// value here is the field, not the dv parameter; a positive value with the
				// elapsed-hours format switches the cell to General.
				if (value > 0 && formatCode.equals("[h]" + FormatSymbols.getTimeSeparator() + "mm" + FormatSymbols.getTimeSeparator() + "ss")) {
					setNumberFormat(11, "General");
				} else {
					setNumberFormat(11, formatCode);
				}
			} else {
				// With resultMode set, a full date-time pattern replaces the component's own
				// pattern.
				setNumberFormat(11,
						resultMode != -1 ? "yyyy" + FormatSymbols.getDateSeparator() + "m" + FormatSymbols.getDateSeparator() + "d h" + FormatSymbols.getTimeSeparator() + "mm" : pattern);
			}
			// The new component is added to the running value, for example a time part added to a
			// date part.
			return dv + v;
		}
	}

	@Override
	protected double applyDateOperator(double value, int operator) {
		char ch;
		boolean iso;
		String format;
		String monthText;
		Token t1;
		Token t2;
		double v1;
		double newValue;
		// iso carries the workbook's 1904 date-system flag (false without a sheet) into every date
		// helper.
		if (sheet == null) {
			iso = false;
		} else {
			iso = sheet.getBook().is1904DateSystem();
		}
		ch = FormatSymbols.getDateSeparator();
		switch (operator) {
		case 17:
			// In the separator forms, a leading space is rejected while resultMode is -1.
			if (leadingSpace && resultMode == -1) {
				kind = 9;
				return Double.NaN;
			}
			t1 = stack.poll();
			t2 = stack.poll();
			// Both orders are tried; only if both return -1 and the first number is not zero is
			// the pair read by parseMonthDay with a month-year format.
			v1 = parseDayMonth(t1.text, t2.text, iso, true);
			if (v1 == -1) {
				v1 = parseDayMonth(t2.text, t1.text, iso, true);
			}
			if (v1 == -1) {
				if (Double.parseDouble(t1.text) == 0) {
					kind = 9;
					return Double.NaN;
				}
				v1 = parseMonthDay(t1.text, t2.text, iso, true);
				format = "mmm" + ch + "yy";
			} else {
				format = "m\"\u6708\"d\"\u65e5\"";
			}
			break;
		case 18:
			if (leadingSpace && resultMode == -1) {
				kind = 9;
				return Double.NaN;
			}
			t1 = stack.poll();
			t2 = stack.poll();
			v1 = parseDate(t1.text, t2.text, stack.poll().text, iso, true);
			format = "yyyy" + ch + "m" + ch + "d";
			break;
		case 20:
			if (leadingSpace && resultMode == -1) {
				kind = 9;
				return Double.NaN;
			}
			// The month name is converted to its number text before being passed to the numeric
			// helpers.
			monthText = String.valueOf(parseMonthName(stack.poll().text));
			t1 = stack.poll();
			v1 = parseDayMonth(monthText, t1.text, iso, true);
			if (v1 == -1) {
				v1 = parseMonthDay(t1.text, monthText, iso, true);
				if (v1 == -1) {
					kind = 9;
					return Double.NaN;
				}
				format = "mmm" + ch + "yy";
			} else {
				format = "d" + ch + "mmm";
			}
			break;
		case 21:
			// A -1 from the helper becomes NaN in combine, with kind left as it was.
			t1 = stack.poll();
			monthText = String.valueOf(parseMonthName(stack.poll().text));
			v1 = parseDayMonth(monthText, t1.text, iso, true);
			format = "d" + ch + "mmm";
			break;
		case 22:
			if (leadingSpace && resultMode == -1) {
				kind = 9;
				return Double.NaN;
			}
			t1 = stack.poll();
			monthText = String.valueOf(parseMonthName(stack.poll().text));
			// The third polled token goes first, then the month number, then the first token.
			v1 = parseDate(stack.poll().text, monthText, t1.text, iso, true);
			format = "d" + ch + "mmm" + ch + "yy";
			break;
		case 23:
			// The unit forms are valid only while resultMode is -1, and they set kind to 4.
			if (resultMode != -1) {
				kind = 9;
				return Double.NaN;
			}
			format = "yyyy\"\u5e74\"m\"\u6708\"";
			kind = 4;
			// The polls alternate number and unit entries, and the units are discarded.
			t1 = stack.poll();
			stack.poll();
			t2 = stack.poll();
			stack.poll();
			v1 = parseMonthDay(t1.text, t2.text, iso, false);
			break;
		case 24:
			if (resultMode != -1) {
				kind = 9;
				return Double.NaN;
			}
			format = "yyyy\"\u5e74\"m\"\u6708\"d\"\u65e5\"";
			kind = 4;
			t1 = stack.poll();
			stack.poll();
			t2 = stack.poll();
			stack.poll();
			Token t3 = stack.poll();
			stack.poll();
			v1 = parseDate(t1.text, t2.text, t3.text, iso, false);
			break;
		case 25:
			if (resultMode != -1) {
				kind = 9;
				return Double.NaN;
			}
			format = "m\"\u6708\"d\"\u65e5\"";
			kind = 4;
			t1 = stack.poll();
			stack.poll();
			t2 = stack.poll();
			stack.poll();
			v1 = parseDayMonth(t1.text, t2.text, iso, false);
			break;
		// An unknown operator returns NaN without touching kind.
		default:
			return Double.NaN;
		}
		newValue = combine(value, v1, format);
		return newValue;
	}

	@Override
	protected double applyTimeOperator(double value, int operator) {
		double v1;
		double newValue;
		char ch = FormatSymbols.getTimeSeparator();
		String format;
		Token t1;
		Token t2;
		Token t3;
		switch (operator) {
		case 13:
			// a bare hour is only accepted together with AM/PM
			if (leadingSpace && resultMode == -1 || amPmFlag == -1) {
				kind = 9;
				return Double.NaN;
			}
			format = "h" + ch + "mm";
			t1 = stack.poll();
			// More than two characters is rejected, so "123" fails while "11" passes.
			if (t1.text.length() > 2) {
				kind = 9;
				return Double.NaN;
			}
			v1 = parseHours(t1.text, amPmFlag, true);
			break;
		case 26:
			if (leadingSpace && resultMode == -1) {
				kind = 9;
				return Double.NaN;
			}
			t1 = stack.poll();
			stack.poll();
			t2 = stack.poll();
			format = "h" + ch + "mm";
			v1 = parseHoursMinutes(t1.text, t2.text, amPmFlag, true);
			break;
		case 27:
			if (leadingSpace && resultMode == -1) {
				kind = 9;
				return Double.NaN;
			}
			format = "mm" + ch + "ss" + FormatSymbols.getDecimalSeparator() + "0";
			// The first entry is the minutes text, the second is discarded, and the third is the
			// seconds.
			t2 = stack.poll();
			stack.poll();
			v1 = parseMinutesSeconds(t2.text, stack.poll().text, amPmFlag, true);
			break;

		case 28:
		case 29:
		case 30:
			if (leadingSpace && resultMode == -1) {
				kind = 9;
				return Double.NaN;
			}
			t1 = stack.poll();
			stack.poll();
			t2 = stack.poll();
			stack.poll();
			v1 = parseTime(t1.text, t2.text, stack.poll().text, amPmFlag, true);
			format = "h" + ch + "mm" + ch + "ss";
			break;

		case 31:
			if (resultMode != -1) {
				kind = 9;
				return Double.NaN;
			}
			kind = 5;
			t1 = stack.poll();
			stack.poll();
			t2 = stack.poll();
			stack.poll();
			v1 = parseHoursMinutes(t1.text, t2.text, -1, false);
			format = "h\"\u65f6\"mm\"\u5206\"";
			break;
		case 32:
			// The full hour-minute-second unit form polls six entries, keeping the numbers in
			// positions one, three and five.
			if (resultMode != -1) {
				kind = 9;
				return Double.NaN;
			}
			kind = 5;
			t1 = stack.poll();
			stack.poll();
			t2 = stack.poll();
			stack.poll();
			t3 = stack.poll();
			stack.poll();
			v1 = parseTime(t1.text, t2.text, t3.text, -1, false);
			format = "h\"\u65f6\"mm\"\u5206\"ss\"\u79d2\"";
			break;
		default:
			// An unknown operator marks failure only if an AM/PM marker was seen; otherwise kind
			// is left unchanged.
			if (amPmFlag != -1) {
				kind = 9;
			}
			return Double.NaN;
		}
		// The suffix must be added here because combine resets amPmFlag.
		if (amPmFlag != -1) {
			format += " AM/PM";
		}
		newValue = combine(value, v1, format);
		return newValue;
	}

	@Override
	protected boolean acceptAmPm(Token prev, Token cur) {
		boolean accpeted;
		// Only the first marker is accepted, and only directly after a token of type 220; a second
		// marker returns false.
		if (amPmFlag != -1 || prev.type != 220) {
			accpeted = false;
		} else {
			accpeted = true;
			if (cur.text.equals("上午")) {
				amPmFlag = 0;
			} else if (cur.text.equals("下午")) {
				amPmFlag = 1;
			} else {
				// Any other text is left to the base class rule.
				accpeted = super.acceptAmPm(prev, cur);
			}
		}
		return accpeted;
	}

	@Override
	protected boolean parseBody() {
		boolean completed;
		// 年 starts the year-first form; on success parseMonthToken also consumes the following 月
		// and day tokens itself.
		if (current.text.equals("年")) {
			completed = parseMonthToken();
		} else if (current.text.equals("月")) {
			// Here 月 starts a month-day form, so parseYear is false and a missing day gives kind
			// 9.
			completed = parseDayToken(false);
		} else if (current.text.equals("时")) {
			completed = acceptMonthName();
		} else {
			completed = super.parseBody();
		}
		return completed;
	}
}
