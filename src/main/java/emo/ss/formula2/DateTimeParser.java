/*
 * Turns a cell's text into a date or time serial number, returning NaN when the text is not
 * accepted. evaluate splits the normalized text into tokens with nextToken and peekToken and moves
 * the shared kind state through the separator and text handlers, which push number and month-name
 * tokens onto stack. A space can close a pending time part through tryDate or a date part through
 * tryTime. Each of these calls the abstract applyTimeOperator or applyDateOperator and sets
 * resultMode, so the other part can follow. finish then applies the operator for whatever remains.
 * parseDate and parseTime turn component strings into a day serial or a fraction of a day, and
 * parseTime may also set formatCode.
 */
package emo.ss.formula2;

import emo.core.date.DateSystem;
import emo.resource.data.CalendarData;
import emo.ss.model.Sheet;

import java.util.Calendar;

// 此抽象类，表示日期格式和部分可识别的时间格式的解析器的基类。
// 日期中部分可识别的时间格式，即“2015/3/19 12:00”、“2015/3/19 12:00:00”。
// 字符串合法性检查，字符串转换等。
//
// 记号类型：0 数字，1 带小数点的数字，103 文本，219 换行，220 空格，
// 263 时间分隔符，264 日期分隔符，1002 月份名。
abstract public class DateTimeParser extends FormulaParser {

	/**
	 * Serial of the part already closed by tryTime or tryDate; finish passes it to the operator
	 * for the remaining part, or returns it as is.
	 */
	protected double value;
	/**
	 * Records whether the half-width text began with a space, taken before trimming removes it.
	 */
	protected boolean leadingSpace;
	
	// -1：尚未得到任何部分；4：已得到日期部分；5：已得到时间部分。
	protected int resultMode;
	/**
	 * Reset to null on each call; parseTime sets it when the parsed components call for a
	 * particular format code.
	 */
	protected String formatCode;
	
	// -1：无上下午标记；0：上午；1：下午。
	protected int amPmFlag = -1;

	/** The token read before the current one (parseBody checks it). */
	protected Token cur;
	
	/**
	 * Every rejection path returns the local result, which stays NaN, while this.result is the
	 * current token. sheet, activeRow and activeColumn must be set before reset, because reset
	 * copies the cell attribute from them.
	 */
	@Override
	public final double evaluate(String string, Sheet sheet, int row, int column) {
		double result = Double.NaN;
		
		if (string.length() == 0) {
			return result;
		}
	
		this.text = FormatSymbols.toHalfWidth(string);
		leadingSpace = text.charAt(0) == ' ';
		// The text is uppercased so that acceptAmPm and month matching compare capital letters
		// only.
		this.text = trimSpaces(text).toUpperCase();
		// flags holds the text length and is the end bound that nextToken scans to.
		this.flags = text.length();
		
		if (flags == 0) {
			return result;
		}
		
		if (text.charAt(0) == FormatSymbols.getDateSeparator()) {
			// 日期不能以分隔符开头。
			return result;
		}
		
		this.sheet = sheet;
		this.activeRow = row;
		this.activeColumn = column;
		
		reset();
		
		// The loop ends at the end of the text (null) or on an empty token.
		while ((this.result = nextToken()) != null && this.result.text.length() != 0) {
			switch (this.result.type) {
			case 0:
				// 数字。
				switch (kind) {
				// A number reached here, rather than one consumed by a separator handler, moves
				// kind -1 to 13, 19 to 20 and 21 to 22. In states 13 and 17 it is accepted only
				// when next has type 264, and any other state rejects the text.
				case -1:
					kind = 13;
					break;
				case 13:
					if (next.type != 264) {
						return result;
					}
					kind = 17;
					break;
				case 17:
					if (next.type != 264) {
						return result;
					}
					kind = 18;
					break;
				case 19:
					kind = 20;
					break;
				case 21:
					kind = 22;
					break;
				default:
					return result;
				}
				break;
			case 103:
				// 文本。
				if (!parseBody()) {
					return result;
				}
				break;
			case 220: {
				// 空格，其后紧跟分隔符时忽略。
				int save = cursor;
				Token t = nextToken();
				cursor = save;
				if (t != null && (t.type == 263 || t.type == 264)) {
					continue;
				}
				// Otherwise the space may close a pending time part or date part. The return value
				// is ignored, but a failure that sets kind to 9 stops the loop below.
				tryTime();
				break;
			}
			case 263:
				if (!tryTimeSeparator()) {
					return result;
				}
				break;
			case 264:
				// A date separator first tries to close a pending time part; failing that, tryAmPm
				// reads the number or month name after it and advances kind.
				if (!tryDate() && !tryAmPm()) {
					return result;
				}
				break;
			default:
				
				return result;
			}
			
			// kind 9 marks rejection, and finish returns NaN for it.
			if (kind == 9) {
				break;
			}
			
			// tryAmPm may have replaced this.result with the token it consumed, so that token is
			// the one that becomes next and goes on the stack.
			cur = this.result;
			
			if (this.result.type == 0 || this.result.type == 1
					|| this.result.type == 1002) {
				
				this.next = this.result;
				stack.offer(this.result);
			}
		}
		
		return finish();
	}
	
	// 检查当前字符串是否是月份，如果是，则设置对应属性。
	private final boolean acceptMonthName() {
		// A matched token is retyped 1002. kind -1 becomes 19 and 13 becomes 21, while a month
		// name in any other state sets kind 9 and returns false.
		boolean flag = false;
		if (parseMonthName(result.text) != -1) {
			result.type = 1002;
			switch (kind) {
			case -1:
				kind = 19;
				flag = true;
				break;
			case 13:
				kind = 21;
				flag = true;
				break;
			default:
				kind = 9;
			}
		}
		return flag;
	}

	// 检查文本记号是否为月份名或上下午标记。
	@Override
	protected boolean parseBody() {
		return acceptMonthName() ? true : acceptAmPm(cur, result);
	}
	
	protected abstract double combine(double first, double second, String format);
	
	/**
	 * Callers treat a NaN return from either operator as rejection; the value passed in is the
	 * serial of an already closed part, or 0.
	 */
	protected abstract double applyDateOperator(double value, int kind);
	
	protected abstract double applyTimeOperator(double value, int kind);
	
	// 检查和设置时间操作符属性信息。
	protected final boolean tryTimeSeparator() {
		// Peeks the next non-space token without restoring cursor, so a following number is
		// consumed here. At the end of the text, a lone number in state 13 is completed with a
		// pushed "0" token and kind 26, and state 26 is accepted as is.
		boolean flag = true;
		Token t = peekToken();
		if (t == null) {
			if (kind == 13) {
				stack.offer(result);
				stack.offer(new Token((short) 0, "0"));
				kind = 26;
			} else if (kind != 26) {
				kind = 9;
				flag = false;
			}
		} else if (t.type == 0 || t.type == 1) {
			// Integer (type 0) and decimal (type 1) numbers move 13 to 26 or 27, and 26 to 28 or
			// 30. After 27 only an integer is allowed; it moves kind to 29 with its text replaced
			// by "0".
			switch (kind) {
			case 13:
				if (t.type == 0) {
					kind = 26;
				} else {
					kind = 27;
				}
				break;
			case 26:
				if (t.type == 0) {
					kind = 28;
				} else {
					kind = 30;
				}
				break;
			case 27:
				if (t.type == 1) {
					kind = 9;
					return false;
				}
				kind = 29;
				t.text = "0";
				break;
			default:
				
				return false;
			}
			
			// The separator token is pushed together with the number.
			stack.offer(result);
			stack.offer(t);
		} else {
			kind = 9;
			flag = false;
		}
		
		return flag;
	}
	
	// 检查日期分隔符后的数字或月份名，并推进解析状态。
	protected final boolean tryAmPm() {
		// Needs at least one earlier stacked token. It consumes the following number or month name
		// when kind allows and leaves this.result on it; otherwise cursor is restored. Example: in
		// 2015/3/19 the first separator moves 13 to 17 and the second moves 17 to 18.
		boolean flag = false;
		if (stack.size() != 0) {
			int savePoint = cursor;
			if (next.type == 0) {
				
				Token t = peekToken();			
				// 排除日期中的“/”这种情况。
				if (t == null || t.type == 264) {
					return flag;
				}
				result = t;
	
				if (t.type == 0) {
					switch (kind) {
					case 13:
						kind = 17;
						flag = true;
						break;
					case 17:
						kind = 18;
						flag = true;
						break;
					default:
						cursor = savePoint;
						break;
					}
				} else if (kind == 13
						&& parseMonthName(t.text) != -1) {
					result = t;
					result.type = 1002;
					kind = 21;
					flag = true;
				} else {
					cursor = savePoint;
				}
			} else if (next.type == 1002) {
				Token t = peekToken();
				if (t != null && t.type == 0) {
					result = t;
					switch (kind) {
					case 19:
						kind = 20;
						flag = true;
						break;
					case 21:
						kind = 22;
						flag = true;
						break;
					default:
						cursor = savePoint;
						break;
					}
				} else {
					cursor = savePoint;
				}
			} else {
				cursor = savePoint;
			}
		}
		return flag;
	}

	// 遇到空格时，尝试结束时间部分或日期部分的解析。
	protected final boolean tryTime() {
		// Once either part is closed, a later space changes nothing here.
		if (resultMode != -1) {
			return false;
		}
		
		if (tryDate()) {
			return true;
		}
		
		if (resultMode == 4) {
			return false;
		}
		
		int s = cursor;
		switch (kind) {
		// In state 17, a further date separator after the space means the date continues, so it is
		// not closed yet.
		case 17: {
			Token t = peekToken();
			cursor = s;
			if (t != null && t.type == 264) {
				return false;
			}
			break;
		}
		case 18:
		case 20:
		case 22:
			break;
		// In state 21, a number followed by the end or by another number keeps the date open, so
		// that the number is still read into it.
		case 21: {
			Token token = peekToken();
			if (token != null && token.type == 0) {
				Token following = peekToken();
				if (following == null || following.type == 0) {
					cursor = s;
					return false;
				}
			}
			cursor = s;
			
			value = applyDateOperator(0, kind);
			if (Double.isNaN(value)) {
				kind = 9;
				return false;
			}
			kind = -1;
			resultMode = 4;
			return true;
		}
		default:
			return false;
		}
		
		// The subclass computes the date from the stacked tokens with base 0. On success kind
		// returns to -1, so a time part can start fresh.
		value = applyDateOperator(0, kind);
		if (Double.isNaN(value)) {
			kind = 9;
			return false;
		} else {
			kind = -1;
			resultMode = 4;
			return true;
		}
	}
	
	// 检查上下午标记，并结束时间部分的解析。
	protected final boolean tryDate() {
		// Does nothing once a time part has been closed.
		if (resultMode == 5) {
			return false;
		}
		
		Token t = null;
		boolean dateTimeFlag = false;
		int save = cursor;
		// A marker can match only when result is a space token. When it matches, the marker stays
		// consumed; otherwise cursor is restored.
		t = peekToken();
		if (t != null && acceptAmPm(result, t)) {
			dateTimeFlag = true;
		} else {
			cursor = save;
		}
		
		switch (kind) {
		case 13:
			if (!dateTimeFlag) {
				// 单独的数字后没有上下午标记，不是时间。
				cursor = save;
				return false;
			}
			break;
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
			break;
		default:
			cursor = save;
			return false;
		}
		
		// Example: in "12:00 2015/3/19" the space after 12:00 closes the time here in state 26
		// with resultMode 5, and finish later applies the date operator in state 18 on top of it.
		value = applyTimeOperator(0, kind);
		if (Double.isNaN(value)) {
			kind = 9;
		} else {
			resultMode = 5;
			kind = -1;
			return true;
		}
		
		return false;
	}

	protected boolean acceptAmPm(Token previous, Token next) {
		boolean flag = false;
		// Accepts A, AM, P or PM only once per text and only after a space token, storing 0 or 1,
		// the values parseTime takes as amPm.
		if (amPmFlag == -1 && previous.type == 220) {
			if (next.text.equals("A") || next.text.equals("AM")) {
				amPmFlag = 0;
				flag = true;
			} else if (next.text.equals("P") || next.text.equals("PM")) {
				amPmFlag = 1;
				flag = true;
			}
		}
		return flag;
	}

	protected void reset() {
		kind = -1;
		formatCode = null;
		stack.clear();
		// next and cur start as an empty Token, so the first checks of next.type and previous.type
		// have a token to read.
		next = new Token();
		cur = next;
		value = 0;
		amPmFlag = -1;
		resultMode = -1;
		
		count = 0;
		cursor = 0;
		attr = null;
		baseAttr = copyAttribute(sheet, activeRow, activeColumn);
	}

	protected double finish() {
		double result = Double.NaN;
		
		if (kind == 9) {
			return result;
		}
		
		if (resultMode == 4) {
			// 日期部分已确定，剩余部分按时间计算。
			if (kind == 4) {
				return result;
			}
			
			// A time part still pending is applied on top of the date serial.
			if (kind != -1) {
				return applyTimeOperator(value, kind);
			}
			
			// An AM/PM marker with no time after the date rejects the text.
			if (amPmFlag == -1) {
				return value;
			}
			
			return result;
		} else if (resultMode == 5) {
			// 时间部分已确定，剩余部分按日期计算。
			if (kind == 5) {
				return result;
			}
			
			return kind != -1 ? applyDateOperator(value, kind) : value;
		}
		
		// 尚未确定任何部分时，先按日期计算，失败再按时间计算。
		value = applyDateOperator(0, kind);
		if (Double.isNaN(value)) {
			value = applyTimeOperator(0, kind);
		}
		
		// Serials of 2958466 or more are rejected.
		if (value >= 2958466) {
			return result;
		}
		
		return value;
	}

	/**
	 * Reads one token from cursor and leaves cursor after it, with count marking its start. A run
	 * is returned with what as its type: 0 for digits, 1 with a decimal separator, 103 for text.
	 * An integer run ends before a letter, a text run ends before a digit, and a separator or
	 * space ending a run is pushed back with cursor--. Example: 12AM gives 12 (type 0), then AM
	 * (103).
	 */
	@Override
	protected final Token nextToken() {
		if (cursor >= flags) {
			return null;
		}
		
		count = cursor;
		int type = -1;
		int what = -1;
		
		while (cursor < flags) {
			char ch = text.charAt(cursor);
			
			if (ch == FormatSymbols.getDateSeparator()) {
				type = 264;
				cursor++;
				break;
			} else if (ch == FormatSymbols.getTimeSeparator()) {
				type = 263;
				cursor++;
				break;
			}
			
			switch (ch) {
			case '-':
			case '/':
				type = 264;
				break;
			case ':':
				type = 263;
				break;
			case '\n':
				type = 219;
				break;
			case ' ':
				if (ch == ' ') {
					type = 220;
				} else {
					type = 219;
				}
				
				// 连续的空格合并为一个记号。
				if (what == -1) {
					while ((cursor + 1 < flags) && (text.charAt(cursor + 1) == ch)) {
						cursor++;
					}
				}
				break;
			default:
				if (ch == '.') {
					if (ch == FormatSymbols.getDecimalSeparator()) {
						if (what == -1 || what == 0) {
							what = 1;
						} else {
							what = 103;
						}
					}
				} else if (FormatSymbols.isDigit(ch)) {
					if (what == -1 || what == 0) {
						what = 0;
					} else if (what == 103) {
						type = 103;
					}
				} else {
					if (what == 0) {
						type = what;
					}
				}
				
				if (what == -1) {
					what = 103;
				}
			}
			
			cursor++;
			
			if (type != -1) {
				break;
			}
		}
		
		if (what != -1) {
			if (type != -1) {
				cursor--;
			}
		} else {
			what = type;
		}
		
		String t = text.substring(count, cursor);
		return new Token((short) what, t);
	}

	@Override
	protected final Token peekToken() {
		// Skips space tokens, keeping the last one in cur for acceptAmPm, and returns the first
		// other token or null. Cursor is left after it, so callers that only look ahead save and
		// restore it.
		Token t = null;
		
		while (true) {
			t = nextToken();
			if (t == null) {
				t = null;
				break;
			} else if (t.type != 220) {
				break;
			}
			cur = t;
		}
		
		return t;
	}
	
	protected static final int parseMonthName(String string) {
		int result = -1;
		
		// Texts shorter than three characters never match. Otherwise the result is the 1-based
		// index of the first array entry that starts with the uppercased text, or -1.
		if (string == null || string.length() < 3) {
			return result;
		}
		
		string = string.toUpperCase();
		
		String[] name = FormatSymbols.getCurrencySymbols();
		
		for (int i = 0, len = name.length; i < len; i++) {
			if (name[i].startsWith(string)) {
				return i + 1;
			}
		}
		
		return result;
	}
	
	protected final double parseHours(String hours, int amPm, boolean secondFormat) {
		// These shortcuts fill the missing components with 0.
		return parseTime(hours, String.valueOf(0), String.valueOf(0), amPm, secondFormat);
	}
	
	protected final double parseHoursMinutes(String hours, String minutes, int amPm, boolean secondFormat) {
		return parseTime(hours, minutes, String.valueOf(0), amPm, secondFormat);
	}
	
    protected final double parseMinutesSeconds(String minutes, String seconds, int amPm, boolean secondFormat) {
    	return parseTime(String.valueOf(0), minutes, seconds, amPm, secondFormat);
    }
    
    // 以给定的年和月计算日期，日取1。
    protected final int parseMonthDay(String year, String month, boolean secondFormat, boolean isOneNum) {
    	return parseDate(year, month, String.valueOf(1), secondFormat, isOneNum);
    }
    
    protected final int parseDayMonth(String user_first, String user_second, boolean secondFormat, boolean isOneNum) {
        // Uses the current calendar year; user_first is passed as the month and user_second as the
        // day.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return this.parseDate(String.valueOf(year), user_first, user_second,
                secondFormat, isOneNum);
    }
    
    // 分针和秒部分，小数点前最多两位。
    private static final double parseSimpleNumber(String number) {
    	// A decimal separator in first place or after more than two digits gives -1, and text
    	// without one is parsed whole. Example: 5.5 gives 5.5 and 123.4 gives -1. Non-numeric text
    	// throws, and parseTime catches it.
    	double result = -1;
        int p = number.indexOf(FormatSymbols.getDecimalSeparator());
        if (p == 0 || (p > 2)) {
        	return result;
        }

        return Double.parseDouble(number);
    }
    
    protected final int parseDate(String year0, String month0, String day0,
			boolean isShortYear, boolean isStrict) {
		if (isStrict) {
			// Strict mode wants a year of at most two digits, or exactly four not starting with
			// 00, and a month and day of at most two digits.
			if ((year0.startsWith("00") && year0.length() == 4)
					|| (year0.length() > 2 && year0.length() != 4)) {
				return -1;
			}
			
			if (month0.length() > 2) {
				return -1;
			}
			
			if (day0.length() > 2) {
				return -1;
			}
		}
		
		int year = -1;
		int month = -1;
		int day = -1;
		
		try {
			year = Integer.parseInt(year0);
			
			// Years 100 to 1899 (1903 with isShortYear) and 10000 up are rejected.
			if ((year >= 100) && (year < (isShortYear ? 1904 : 1900))) {
				return -1;
			}
			
			if (year >= 10000) {
				return -1;
			}
			
			month = Integer.parseInt(month0);
			if (month < 1 || month > 12) {
				return -1;
			}
			
			day = Integer.parseInt(day0);
			if (day < 1 || day > 31) {
				return -1;
			}
			
			// Example: 29 gives 2029, while 30 gives 1930.
			if (year < 30) {
				year += 2000;
			} else if (year < 100) {
				year += 1900;
			}
		} catch (Exception e) {
			return -1;
		}
		
		final boolean isLeap = CalendarUtil.isLeapYear(year);
		
		// monthDays holds the non-leap lengths, since a leap February gets one added here.
		int dayCount = CalendarData.monthDays[month - 1] + (month == 2 && isLeap ? 1 : 0);
		if (day > dayCount) {
			return -1;
		}
		
		// 综合以上各分量计算日期序列值。
		final int systemDate = isShortYear ? DateSystem.base1904 : 693959;
		// year/4 - year/100 + year/400 counts leap years up to and including the year itself.
		int result = year * 365 - systemDate + year / 4 - year / 100 + year
				/ 400;
		
		for (int i = month - 2; i >= 0; i--) {
			result += CalendarData.monthDays[i];
		}
		
		// That count includes this year's leap day, which has not yet passed in January or
		// February. Example: 2024-02-01 adds January, subtracts 1 and adds day 1, while 2024-03-01
		// adds January and February with no subtraction.
		if (month < 3 && isLeap) {
			result -= 1;
		}
		
		result += day;
		
		return result;
	}
	
	// 将时、分、秒转换为一天中的比例值，不合法时返回-1。
	// isLeastStart为true时，对各分量的位数做额外检查。
	protected final double parseTime(String hours, String minutes, String seconds,
			int amPm, boolean isLeastStart) {
		if (isLeastStart) {
			// 超过4位数的不可能是时间。
			int len = hours.length();
			// Examples: 09 and 0930 pass, while 007 and 0012 fail.
			if (len > 4 || (hours.startsWith("00") && len != 2)
					|| (len > 2 && hours.charAt(0) == '0' && len != 4)) {
				return -1;
			}
			
			// 分钟或秒的第一位为0并且第二位不是点号的不是时间。
			if (minutes.length() > 2 && minutes.charAt(0) == '0'
					&& minutes.charAt(1) != FormatSymbols.getDecimalSeparator()) {
				return -1;
			}
			
			if (seconds.length() > 2 && seconds.charAt(0) == '0'
					&& seconds.charAt(1) != FormatSymbols.getDecimalSeparator()) {
				return -1;
			}
		}
		
		double result = -1;
		int hour;
		double min_part;
		double sec_part;
		
		try {
			hour = Integer.parseInt(hours);
			// With a marker the hour must be 0 to 12. 12 AM becomes 0, and PM adds 12 except to
			// 12, so 2 PM gives 14.
			if (hour < 0 || (amPm != -1 && hour > 12)) {
				return result;
			}
			
			if (amPm == 0 && hour == 12) {
				hour -= 12;
			}
			
			if (amPm == 1 && hour != 12) {
				hour += 12;
			}
			
			min_part = parseSimpleNumber(minutes);
			// Minutes or seconds of 60 or more survive only with no marker and the larger units in
			// range, and non-strict mode then rejects any out-of-range component.
			if (min_part == -1 || (min_part >= 60 && (hour >= 24 || amPm != -1))) {
				return result;
			}
			
			sec_part = parseSimpleNumber(seconds);
			if (sec_part == -1 || sec_part >= 60 && (amPm != -1 || min_part >= 60 || hour >= 24)) {
				return result;
			}
			
			if (!isLeastStart) {
				if (hour >= 24 || min_part >= 60 || sec_part >= 60) {
					return result;
				}
			}
		} catch (Exception e) {
			return result;
		}
		
		// 分或秒中含小数点时，使用mm:ss.0格式。
		if (minutes.indexOf(FormatSymbols.getDecimalSeparator()) > 0 || seconds.indexOf(FormatSymbols.getDecimalSeparator()) > 0) {
			formatCode = "mm" + FormatSymbols.getTimeSeparator() + "ss" + FormatSymbols.getDecimalSeparator() + "0";
		} else {
			if (hour > 24) {
				formatCode = "[h]" + FormatSymbols.getTimeSeparator() + "mm"
						+ FormatSymbols.getTimeSeparator() + "ss";
			} else if (hour > 0 && (min_part >= 60 || sec_part >= 60)) {
				formatCode = "General";
			}
		}

		// Fractional minutes replace the seconds: minutes 1.5 give min_int 1 and sec_part 30.
		int min_int = (int) min_part;
		if (min_part != min_int) {
			sec_part = 60 * (min_part - min_int);
		}
		
		// Example: 2:30 PM gives (14 + 30/60)/24 = 14.5/24, about 0.604.
		return ((hour + (min_int + (sec_part / 60)) / 60) / 24);
	}
}
