/*
 * Evaluates the spreadsheet date and time functions: invoke dispatches on the opcode to one writer
 * method per function family, and each writer reads its argument tokens, validates them and writes
 * numbers or type codes into the FormulaTokenWriter. DATE, DATEDIF, DAYS360, TIME, WEEKDAY and the
 * field extractors work element by element over the shape FormulaMath computes, between beginArray
 * and endArray, while NETWORKDAYS, WORKDAY, WEEKNUM, EDATE/EOMONTH and YEARFRAC read scalar
 * arguments and write one value. serialToYmd turns serial day numbers into year, month and day,
 * and writeDateSerial and fillDateFromSerial turn them back; 1904-system serials are moved onto
 * that numbering by adding 1462. The static monthLengths table is shared, and several methods
 * rewrite its February entry, so at any moment it holds the length for the last year that was set.
 */
package emo.ss.formula;

import java.util.ArrayList;
import java.util.TimeZone;

import emo.ss.formula2.CalendarUtil;
import emo.ss.util.StringUtil;

public final class DateFunctions {

	/**
	 * Days per month, January first. Index 1 is overwritten with 28 or 29 by serialToYmd,
	 * fillDateFromSerial, writeDateSerial, writeWeekNumber and writeDateDif before they sum month
	 * lengths.
	 */
	private static int[] monthLengths = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * 计算日期类函数的运算。
	 * 
	 * @param opcode
	 *            功能号
	 * @param regions
	 *            区域列表
	 * @param fc
	 *            公式上下文
	 * @param clip
	 *            结果数据
	 * @return 返回运算的结果数据
	 */
	static Object invoke(short opcode, ArrayList<FormulaToken> regions, FormulaScanner fc, FormulaTokenWriter clip) {
		// Each case passes the same writer to one helper, which writes the result into clip; that
		// clip is returned. An opcode with no case falls to default and null is returned instead.
		switch (opcode) {
		case 380:
			// date(year,month,day)
			writeDateFunction(regions, clip, fc);
			break;
		case 381: {
			// 两个日期相差的天数、月数、或年数。
			writeDateDif(regions, clip, fc);
			break;
		}
		case 382:
		case 394: {
			// DATEVALUE / TIMEVALUE
			writeDatePart(regions, clip, fc, opcode);
			break;
		}
		case 383:
		case 389:
		case 399: {
			// DAY / MONTH / YEAR
			writeDateField(regions, clip, fc, opcode);
			break;
		}
		case 384:
			// 以一年360天为基础
			// 计算两个日期期间相差的天数。
			writeDays360Array(regions, clip, fc);
			break;
		case 385:
		case 386: {
			// edate(start_date,months) / eomonth(start_date,months)
			writeMonthOffset(regions, fc, clip, opcode);
			break;
		}
		case 387:
		case 388:
		case 392: {
			// HOUR / MINUTE / SECOND
			writeTimeField(regions, clip, fc, opcode);
			break;
		}
		case 390: {
			// NETWORKDAYS
			writeNetworkdays(regions, fc, clip);
			break;
		}
		case 391:
		case 395: {
			// NOW / TODAY
			writeCurrentDate(clip, fc, opcode);
			break;
		}
		case 393: {
			// time(hour,minute,second)
			writeTimeFromParts(regions, clip, fc);
			break;
		}
		case 396: {// 星期
			writeWeekday(regions, clip, fc);
			break;
		}
		case 397: {
			// WEEKNUM
			writeWeekNumber(regions, fc, clip);
			break;
		}
		case 398: {
			// WORKDAY
			writeWorkday(regions, fc, clip);
			break;
		}
		case 400: {
			// 年份分数
			writeYearFraction(regions, fc, clip);
			break;
		}
		case 401: {
			// 当前日期在一年中的天数
			writeDayOfYear(clip, fc);
			break;
		}
		default: {
			clip = null;
		}
		}
		return clip;
	}

	/**
	 * Converts year, month and day counts, as DATE receives them, into a serial day number written
	 * as an array element, or writes element type 12 when a part leaves its range. Months outside
	 * 1..12 roll into neighbouring years, and the day is added on top of the month start, so
	 * overflowing days roll forward.
	 */
	private static void writeDateSerial(FormulaTokenWriter clip, long _year, long _month, long _day, boolean system1904) {
		// Only the year modulo 65536 is used; the check below admits -2730..12730, or -2726..12730
		// in the 1904 system.
		long value1 = _year % 65536L;
		int n5 = system1904 ? 4 : 0;
		if (value1 >= n5 - 2730 && value1 <= 12730L) {
			if (_month >= -32768L && _month <= 32766L) {
				if (_day >= -32768L) {
					// Days above 32767 are clamped to 32767, while days below -32768 are rejected.
					if (_day > 32767L) {
						_day = 32767L;
					}
					// Years before 1900 get 1900 added, so year 108 becomes 2008; the exception is
					// 1899-12-30 or 1899-12-31, which stays 1899. year then counts years since
					// 1900, e.g. 108.
					long year = (value1 < 1900L && (value1 != 1899L || _month != 12L || _day != 30L && _day != 31L)
							? 1900L : 0L) + value1 - 1900L;
					int n7 = 0;
					// month counts months from the start of 1900, so January 1900 is 1; year 108
					// and month 1 give 1297.
					long month = year * 12L + _month;
					if (month != n7) {
						// Negative month counts, counts below 48 in the 1904 system, and counts
						// above 97200 are out of range.
						if (month < (system1904 ? 48 : n7) || month > 97200L) {
							clip.writeTypeElement((short) 12);
						} else {
							// n8 recovers the calendar year and n9 the month 1..12; a multiple of
							// 12 means December of the year before, so 1297 gives 2008 and month
							// 1, while 1296 gives 2007 and month 12.
							long n8 = 1900 + ((month % 12L != 0L) ? (month / 12L) : ((month / 12L) - 1L));
							if (n8 >= 0L && n8 <= 9999L) {
								long n9 = (month % 12L == 0L) ? 12L : (month % 12L);
								int n10 = 0;
								// February must match the target year before the month loop below
								// sums monthLengths.
								monthLengths[n10 + 1] = CalendarUtil.isLeapYear((int) n8) ? 29 : 28;
								// _day grows by each whole year from the base year, then by the
								// months before n9, turning the day of month into a day count from
								// the base.
								for (int n11 = system1904 ? 1904 : 1900; n11 < n8; ++n11) {
									_day += (CalendarUtil.isLeapYear(n11) ? 366L : 365L);
								}
								for (n10 = 0; n10 < n9 - 1L; ++n10) {
									_day += monthLengths[n10];
								}
								// The final step is +1 in the 1900 system and -1 in the 1904
								// system; the result must still fall inside the serial range
								// checked next.
								long n12 = _day + (system1904 ? -1 : 1);
								if (n12 >= 0L && n12 <= (system1904 ? 2957003 : 2958465)) {
									clip.writeNumberElement(n12);
								} else {
									clip.writeTypeElement((short) 12);
								}
							} else {
								clip.writeTypeElement((short) 12);
							}
						}
					} else if (!system1904 && (_day == 30L || _day == 31L)) {
						clip.writeNumberElement(_day - 30L);
					} else {
						clip.writeTypeElement((short) 12);
					}
				} else {
					clip.writeTypeElement((short) 12);
				}
			} else {
				clip.writeTypeElement((short) 12);
			}
		} else {
			clip.writeTypeElement((short) 12);
		}
	}

	/**
	 * Writes today's day of the year by splitting the truncated current serial into year, month
	 * and day and adding the lengths of the earlier months to the day, e.g. 5 March with
	 * isLeapYear true gives 31 + 29 + 5 = 65.
	 */
	private static void writeDayOfYear(FormulaTokenWriter clip, FormulaScanner fc) {
		int[] serialNumber = serialToYmd((int) (long) nowSerialNumber(fc.getSheet().getBook().is1904DateSystem()));
		int n2 = 0;
		long n3 = serialNumber[1];
		int n6 = 0;
		// Month lengths come from this switch, not from the shared monthLengths table.
		for (int n4 = 1; n4 < n3; ++n4) {
			switch (n4) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12: {
				n6 += 31;
				break;
			}
			case 2:
				n6 += (CalendarUtil.isLeapYear(serialNumber[n2]) ? 29 : 28);
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				n6 += 30;
				break;
			}
		}
		clip.writeNumber(serialNumber[2] + n6);
	}

	/**
	 * NOW (391) writes the full serial with its time fraction; TODAY (395) writes only the
	 * whole-day part obtained by the cast to long.
	 */
	private static void writeCurrentDate(FormulaTokenWriter clip, FormulaScanner fc, short n2) {
		double serialNumber = nowSerialNumber(fc.getSheet().getBook().is1904DateSystem());
		if (n2 == 391) {
			clip.writeNumber(serialNumber);
		} else {
			clip.writeNumber((long) serialNumber);
		}
	}

	private static void writeWeekNumber(ArrayList<FormulaToken> list, FormulaScanner formulaContext, FormulaTokenWriter clipboard) {
		// More than two arguments writes type 7 and none writes type 9, before any argument is
		// evaluated.
		int n = list.size();
		if (n > 2) {
			clipboard.writeType((short) 7);
			return;
		}
		if (n == 0) {
			clipboard.writeType((short) 9);
			return;
		}

		boolean is1904DateSystem = formulaContext.getSheet().getBook().is1904DateSystem();
		int baseWeek = 0;
		int startOfWeek = 1;

		// Argument 0 is the serial and argument 1 the week start; error checks run first, and only
		// the first argument passes true as checkErrorCode's last flag.
		for (int i = 0; i < n; ++i) {
			FormulaToken region = list.get(i);
			short fType1 = region.getType();
			if (FormulaMath.checkErrorCode(fType1, clipboard, i == 0)
					|| FormulaMath.checkOperandError(region, region.evaluate(16), clipboard)) {
				return;
			}

			double value = region.getNumber();
			if (Double.isNaN(value)) {
				clipboard.writeType((short) 7);
				return;
			}

			if (i != 1) {
				// The serial must lie between 0 and the system's upper serial; a value of type 109
				// is rounded to a whole day by serialToDay, anything else is truncated.
				if ((value < 0.0) || (value > (is1904DateSystem ? 2957003 : 2958465))) {
					clipboard.writeType((short) 12);
					return;
				}
				baseWeek = (fType1 == 109) ? serialToDay(value) : (int) value;
				continue;
			}
			// Only 1 and 2 are accepted after truncation, so 2.7 counts as 2.
			if (((int) value != 1) && ((int) value != 2)) {
				clipboard.writeType((short) 12);
				return;
			}
			startOfWeek = (int) value;
			break;
		}

		// Serials 0 and 1 in the 1900 system skip the calendar arithmetic and take the fixed
		// result at the end; in the 1904 system every serial is shifted by 1462 and computed.
		if ((baseWeek != 1) && (baseWeek != 0) || is1904DateSystem) {
			if (is1904DateSystem) {
				baseWeek += 1462;
			}
			int[] ymd = serialToYmd(baseWeek);
			monthLengths[1] = CalendarUtil.isLeapYear(ymd[0]) ? 29 : 28;
			int months = ymd[1] - 1;
			// Walking back from the serial by the earlier months and then by day - 1 lands on 1
			// January of the same year, e.g. 36557 ({2000,2,1}) minus 31 gives 36526.
			int yearStart = baseWeek;
			for (int n18 = 0; n18 < months; ++n18) {
				yearStart -= monthLengths[n18];
			}
			// 当年1月1日的序列号
			int firstDay = yearStart - (ymd[2] - 1);
			int week;
			int firstWeek;
			// Week blocks are serial - 1 divided by 7 for week start 1 and serial - 2 for week
			// start 2; the result is the serial's block minus 1 January's block plus one, so 1
			// January is in week 1. E.g. 36557 with start 1: 36556 / 7 = 5222, 36525 / 7 = 5217,
			// giving 6.
			if (startOfWeek == 1) {
				--baseWeek;
				week = baseWeek / 7;
				firstWeek = (firstDay - 1) / 7;
			} else {
				baseWeek -= 2;
				week = baseWeek / 7;
				firstWeek = (firstDay - 2) / 7;
			}
			clipboard.writeNumber(week - firstWeek + 1);
			return;
		}
		// Fixed result for serial 0 or 1 in the 1900 system: week start 1 gives baseWeek + 52,
		// week start 2 gives 52.
		clipboard.writeNumber((startOfWeek == 1) ? (baseWeek + 52) : 52.0);
	}

	/**
	 * Implements EDATE (385) and EOMONTH (386): splits the start serial into year, month and day,
	 * adds the month offset to a month count and hands that count to fillDateFromSerial, which
	 * clamps the day or moves it to the month end.
	 */
	private static void writeMonthOffset(ArrayList<FormulaToken> params, FormulaScanner fc, FormulaTokenWriter clip, short opcode) {

		int p1 = params.size();
		// More than two arguments writes type 7; none, or a single argument once it has been
		// checked, writes type 9.
		if (p1 > 2) {
			clip.writeType((short) 7);
		} else if (p1 == 0) {
			clip.writeType((short) 9);
		} else {
			boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
			int startDate = 0;
			int months = 0;
			for (int i = 0; i < p1; ++i) {
				FormulaToken param = params.get(i);
				short type = param.getType();
				boolean abort = FormulaMath.checkErrorCode(type, clip, true);
				if (abort) {
					return;
				}
				short base = param.evaluate(16);
				abort = FormulaMath.checkOperandError(param, base, clip);
				if (abort) {
					return;
				}
				// Strings (base 109) are parsed by evaluateNumber; other operands use their
				// numeric value.
				double value = (base == 109) ? emo.ss.formula2.FormulaContext.evaluateNumber(param.getString(), null, 7) : param.getNumber();
				if (Double.isNaN(value)) {
					clip.writeType((short) 7);
					return;
				}
				if (i == 0) {
					// Only the start date is range-checked, against 0..2958465; a numeric start in
					// the 1904 system is shifted by 1462, a parsed string is not.
					if (value < 0.0 || value > 2958465.0) {
						clip.writeType((short) 12);
						return;
					}
					if (system1904 && base != 109) {
						value += 1462.0;
					}
				}
				// The month offset is truncated toward zero, so 1.9 months counts as 1 and -1.9 as
				// -1; values of type 109 go through serialToDay instead.
				int ivalue = (type == 109) ? serialToDay(value) : (int) value;
				switch (i) {
				case 0: {
					startDate = ivalue;
					break;
				}
				case 1: {
					months = ivalue;
					break;
				}
				}
			}
			if (p1 == 1) {
				clip.writeType((short) 9);
			} else {
				int[] dmy = serialToYmd(startDate);
				// n counts months from the start of 1900 through the target month, e.g. start
				// {2000,1,31} plus 1 month gives 100 * 12 + 1 + 1 = 1202.
				int n = (dmy[0] - 1900) * 12 + dmy[1] + months;
				if (n <= 0 || n > 97200) {
					clip.writeType((short) 12);
				} else {
					int ret;
					// EDATE keeps the start day, clamped to the target month's length; EOMONTH
					// takes the target month's last day.
					if (opcode == 385) {
						ret = fillDateFromSerial(dmy, n, system1904, false);
					} else {
						ret = fillDateFromSerial(dmy, n, system1904, true);
					}
					if (ret < 0 || ret > (system1904 ? 2957003 : 2958465)) {
						clip.writeType((short) 12);
					} else {
						// In the 1904 system the result is moved back by 1461 before being
						// written.
						clip.writeNumber(system1904 ? (double) (ret - 1461) : ret);
					}
				}
			}
		}
	}

	/**
	 * Computes DAYS360 element by element over the broadcast shape of both dates and the optional
	 * method, using the European rule when the method is 1 and otherwise the US rule, and writes
	 * thirty days per month of difference plus the day difference.
	 */
	private static void writeDays360Array(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc) {
		int size = params.size();
		boolean method = false;
		FormulaToken dates1 = params.get(0);
		FormulaToken dates2 = params.get(1);
		FormulaToken paramMethod = null;
		if (size == 3) {
			paramMethod = params.get(2);
		}

		int startMonthEnd;
		int col;
		int row;
		boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
		// The result shape comes packed in one long: the low 32 bits are used as the row count and
		// the high 32 bits as the column count.
		long dim = FormulaMath.packListDimensions(params, fc, 0);
		int rLen = (int) (dim & 0xFFFFFFFFL);
		int cLen = (int) (dim >>> 32);
		clip.beginArray(rLen, cLen);
		for (row = 0; row < rLen; ++row) {
			for (col = 0; col < cLen; ++col) {
				double dM;
				double dDate2;
				double dDate1;
				short ttype2;
				// Each operand is read as getValueAt for the cell type and then getNumber for its
				// value; a special type is written through as that cell's result and the cell is
				// done.
				short ttype1 = dates1.getValueAt(row, col);
				if (FormulaEvaluator.isSpecialToken(ttype1)) {
					clip.writeTypeElement(ttype1);
					continue;
				}
				dDate1 = dates1.getNumber();
				if (Double.isNaN(dDate1)) {
					clip.writeTypeElement((short) 7);
					continue;
				}
				if (FormulaEvaluator.isSpecialToken((ttype2 = dates2.getValueAt(row, col)))) {
					clip.writeTypeElement(ttype2);
					continue;
				}
				dDate2 = dates2.getNumber();
				if (Double.isNaN(dDate2)) {
					clip.writeTypeElement((short) 7);
					continue;
				}
				if (size == 3) {
					short methodType = paramMethod.getValueAt(row, col);
					if (FormulaEvaluator.isSpecialToken(methodType)) {
						clip.writeTypeElement(methodType);
						continue;
					}
					dM = paramMethod.getNumber();
					if (Double.isNaN(dM)) {
						clip.writeTypeElement((short) 7);
						continue;
					}
					// A method value of exactly 1.0 selects the European rule.
					if (dM == 1.0) {
						method = true;
					}
				}
				if (dDate1 < 0.0 || dDate1 > (system1904 ? 2957003 : 2958465) || dDate2 < 0.0 || dDate2 > (system1904 ? 2957003 : 2958465)) {
					clip.writeType((short) 12);
					continue;
				}
				// Serials are rounded to whole days and, in the 1904 system, shifted by 1462 so
				// serialToYmd reads them on its 1900 numbering.
				double adjust1 = serialToDay(dDate1);
				double adjust2 = serialToDay(dDate2);
				if (system1904) {
					adjust1 += 1462.0;
					adjust2 += 1462.0;
				}
				int[] date1 = serialToYmd((int) adjust1);
				int[] date2 = serialToYmd((int) adjust2);
				// European rule: a day 31 on either date becomes 30.
				if (method) {
					if (date1[2] == 31) {
						--date1[2];
					}
					if (date2[2] == 31) {
						--date2[2];
					}
				} else {
					// US rule: an end day 31 becomes day 1 of the next month when the start day is
					// below 30 (below the last day for a February start), otherwise 30; then a
					// start day 31 becomes 30, and the last day of February on either date becomes
					// 30.
					if (date2[2] == 31) {
						startMonthEnd = date1[1] != 2 ? 30 : (CalendarUtil.isLeapYear(date1[0]) ? 29 : 28);
						if (date1[2] < startMonthEnd) {
							date2[2] = 1;
							++date2[1];
						} else {
							--date2[2];
						}
					}
					if (date1[2] == 31) {
						--date1[2];
					}
					if (date1[1] == 2 && date1[2] == (CalendarUtil.isLeapYear(date1[0]) ? 29 : 28)) {
						date1[2] = 30;
					}
					if (date2[1] == 2 && date2[2] == (CalendarUtil.isLeapYear(date2[0]) ? 29 : 28)) {
						date2[2] = 30;
					}
				}
				// E.g. {2020,1,15} to {2020,3,10} gives 2 * 30 + (10 - 15) = 55.
				int n = (date2[0] - date1[0]) * 12 + date2[1] - date1[1];
				clip.writeNumberElement((n *= 30) + (date2[2] - date1[2]));
			}
		}
		clip.endArray(rLen, cLen);
	}

	/**
	 * Implements DATEVALUE (382) and TIMEVALUE (394) element by element; a special type on the
	 * whole operand is written once with no array around it.
	 */
	private static void writeDatePart(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc, short function) {
		FormulaToken region = params.get(0);
		short type = region.getType();
		if (FormulaEvaluator.isSpecialToken(type)) {
			clip.writeType(type);
		} else {
			long size = FormulaMath.packDimensions(region, fc, type);
			int rLen = (int) (size & 0xFFFFFFFFL);
			int cLen = (int) (size >>> 32);
			clip.beginArray(rLen, cLen);
			for (int i = 0; i < rLen; ++i) {
				for (int j = 0; j < cLen; ++j) {
					short cellType = region.getValueAt(i, j);
					if (FormulaEvaluator.isSpecialToken(cellType)) {
						clip.writeTypeElement(cellType);
					} else if (cellType == 109) {
						double value = emo.ss.formula2.FormulaContext.evaluateNumber(region.getString(), EvalContext.getActiveSheet(), 2);
						if (Double.isNaN(value)) {
							clip.writeTypeElement((short) 7);
						} else {
							if (function == 394) {
								clip.writeNumberElement(value - (long) value);
							} else {
								clip.writeNumberElement((long) value);
							}
						}
					} else {
						clip.writeTypeElement((short) 7);
					}
				}
			}
			clip.endArray(rLen, cLen);
		}
	}

	/**
	 * Implements DATE(year, month, day) element by element, checking each operand's type and NaN
	 * in turn before rounding the three values and passing them to writeDateSerial.
	 */
	private static void writeDateFunction(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc) {
		boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
		FormulaToken years = params.get(0);
		FormulaToken months = params.get(1);
		FormulaToken days = params.get(2);
		long size = FormulaMath.packListDimensions(params, fc, 0);
		int rLen = (int) (size & 0xFFFFFFFFL);
		int cLen = (int) (size >>> 32);
		clip.beginArray(rLen, cLen);
		for (int i = 0; i < rLen; ++i) {
			for (int j = 0; j < cLen; ++j) {
				short year = years.getValueAt(i, j);
				if (FormulaEvaluator.isSpecialToken(year)) {
					clip.writeTypeElement(year);
				} else {
					double v1 = years.getNumber();
					if (Double.isNaN(v1)) {
						clip.writeTypeElement((short) 7);
					} else {
						short month = months.getValueAt(i, j);
						if (FormulaEvaluator.isSpecialToken(month)) {
							clip.writeTypeElement(month);
						} else {
							double v2 = months.getNumber();
							if (Double.isNaN(v2)) {
								clip.writeTypeElement((short) 7);
							} else {
								short day = days.getValueAt(i, j);
								if (FormulaEvaluator.isSpecialToken(day)) {
									clip.writeTypeElement(day);
								} else {
									double v3 = days.getNumber();
									if (Double.isNaN(v3)) {
										clip.writeTypeElement((short) 7);
									} else if (v2 >= 0.0 && v2 < 0.9999998 && v1 >= 0.0 && v1 < 0.9999998) {
										clip.writeTypeElement((short) 12);
									} else if (v1 > -9.9997935E07 && v1 < 0.0) {
										clip.writeTypeElement((short) 12);
									} else {
										// roundDay absorbs floating-point error, so 2007.9999999
										// counts as 2008; the day is capped at Integer.MAX_VALUE
										// before rounding, and writeDateSerial clamps it again at
										// 32767.
										v1 = roundDay(v1);
										v2 = roundDay(v2);
										v3 = roundDay(Math.min(v3, Integer.MAX_VALUE));
										writeDateSerial(clip, (long) v1, (long) v2, (long) v3, system1904);
									}
								}
							}
						}
					}
				}
			}
		}
		clip.endArray(rLen, cLen);
	}

	/**
	 * Treats serials whose remainder modulo 7 is 0 or 1 as non-working days; in the 1904 system 6
	 * is added first. In the 1900 system 7 and 8 are non-working and 9 through 13 are working.
	 */
	private static boolean isWeekday(int value, boolean is1904) {

		int n3 = value;
		if (is1904) {
			n3 += 6;
		}
		return (n3 % 7 != 0) && (n3 % 7 != 1);
	}

	/**
	 * 返回当前时间的日期序列号。
	 */
	public static Double now(boolean system1904) {
		// Boxes nowSerialNumber for callers that need an object.
		return new Double(nowSerialNumber(system1904));
	}

	/**
	 * Returns the current local date and time as {year, month, day, hour, minute, second}, always
	 * on the 1900 numbering.
	 */
	public static int[] nowYmdHms() {
		double now = nowSerialNumber(false);

		int n2 = (int) now;
		// The time fraction becomes seconds rounded to the nearest second before being split, e.g.
		// a fraction of 0.5 gives 43200 seconds, 12:00:00.
		double n3 = (now - n2) * 86400.0;
		int n4 = (int) n3;
		if (n3 >= n4 + 0.5) {
			++n4;
		}
		int[] ymd = serialToYmd(n2);
		int n6 = n4 / 3600;
		int n7 = n4 % 3600;
		int n8 = n7 / 60;
		final int n9 = n7 % 60;
		return new int[] { ymd[0], ymd[1], ymd[2], n6, n8, n9 };
	}

	/**
	 * Converts a whole serial of the 1900 numbering into {year, month, day}; serial 0 maps to
	 * 1899-12-31. Up to 1461 it counts 365-day years after dropping one day above 60; up to 36525
	 * it counts 1461-day blocks whose first year has 366 days; beyond that it counts from 2000 in
	 * 400-year, 100-year and four-year blocks, then walks the remaining days through monthLengths.
	 */
	static int[] serialToYmd(int _value) {
		int[] dmy = null;
		if (_value == 0) {
			dmy = new int[] { 1899, 12, 31 };
		} else {
			int y = -1;
			int day = -1;
			// E.g. 32 gives year 1900 and day 32, which the month walk turns into {1900, 2, 1}.
			if (_value <= 1461) {
				if (_value > 60) {
					--_value;
				}
				y = 1900 + _value / 365;
				day = _value % 365;
			} else if (_value <= 36525) {
				y = 1900 + _value / 1461 * 4;
				day = _value % 1461;

				if (day >= 366) {
					++y;
					day -= 366;
					y += day / 365;
					day %= 365;
				}
			} else {
				// E.g. 36526 leaves x = 1, year 2000 and day 1, so {2000, 1, 1}.
				int x = _value -= 36525;
				y = 2000 + x / 146097 * 400;
				x %= 146097;

				if (x > 36525) {
					y += 100;
					x -= 36525;
					y += x / 36524 * 100;
					x %= 36524;
				}
				// A year divisible by 400 starts a 1461-day block with a 366-day year; otherwise
				// the first 1461 days of the century are four 365-day years and the rest uses
				// 1461-day blocks again.
				if (y % 400 == 0) {

					y += x / 1461 * 4;
					day = x % 1461;
					if (day >= 366) {
						++y;
						day -= 366;
						y += day / 365;
						day %= 365;
					}

				} else if (x <= 1460) {

					y += x / 365;
					day = x % 365;
				} else {

					y += 4;
					x -= 1460;
					y += x / 1461 * 4;
					day = x % 1461;
					if (day >= 366) {
						++y;
						day -= 366;
						y += day / 365;
						day %= 365;
					}
				}
			}

			// February is set for the year found, since the walk below reads monthLengths.
			monthLengths[1] = ((CalendarUtil.isLeapYear(y) ? 29 : 28));
			int n5 = 0;
			// Empty-body loop: subtracts whole months while the day exceeds the current month,
			// leaving n5 as the zero-based month.
			for (; day > monthLengths[n5]; day -= monthLengths[n5], n5++) {
			}
			++n5;
			// A remainder of 0 means the last day of the year before, so it becomes 31 December of
			// y - 1.
			if (day == 0) {
				--y;
				n5 = 12;
				day = 31;
			}
			dmy = new int[] { y, n5, day };
		}
		return dmy;
	}

	/**
	 * Counts the Gregorian leap years before the given year, less 459, so a difference of two
	 * calls gives the leap days in between; e.g. 2000 gives 499 - 19 + 4 - 459 = 25.
	 */
	private static double yearStartSerial(int _year) {
		--_year;
		final int n2 = _year / 4 - _year / 100;
		_year /= 400;
		return n2 + _year - 459.0;
	}

	/**
	 * Returns the year length YEARFRAC divides by: 365 for style 3, 360 for styles 0, 2 and 4, and
	 * for style 1 either 365 for 1900 alone, the end year's length for a span into the next year
	 * of at most that length, or the average year length over stYear..endYear.
	 */
	static double yearLength(int _stDay, int endDay, int style, int stYear, int endYear) {
		double length = 0.0;
		switch (style) {
		case 1: {
			boolean leap = CalendarUtil.isLeapYear(endYear);
			if (stYear == endYear && stYear == 1900) {
				length = 365.0;
			} else if (endYear - stYear == 1 && endDay - _stDay <= (leap ? 366 : 365)) {
				length = 365.0 + (leap ? 1 : 0);
			} else {
				// E.g. 2000 to 2003 with isLeapYear(2003) false: 365 * 4 + 0 + 26 - 25 = 1461,
				// averaged over 4 years to 365.25.
				length = 365.0 * (endYear - stYear + 1) + (leap ? 1 : 0) + yearStartSerial(endYear)
						- yearStartSerial(stYear);
				length /= 1.0 * (endYear - stYear + 1);
			}
			break;
		}
		case 3: {
			length = 365.0;
			break;
		}
		default: {
			length = 360.0;
			break;
		}
		}
		return length;
	}

	/**
	 * Returns the day count YEARFRAC divides: the US 30/360 rule for style 0, the European rule
	 * for style 4, and the plain serial difference endDay - stDay for any other style.
	 */
	static double dayCount(int stDay, int endDay, int style, int[] stDate, int[] endDate) {
		double days = 0.0;
		long sday = stDate[2];
		long eday = endDate[2];
		long sm = stDate[1];
		long em = endDate[1];
		long sy = stDate[0];
		long ey = endDate[0];
		switch (style) {
		case 0: {
			days = days360Between(stDate, endDate, false);
			break;
		}
		case 4: {
			days = days360Between(stDate, endDate, true);
			break;
		}
		default: {
			days = endDay - stDay;
			break;
		}
		}
		// Style 0 then adds a day for a 29 February start (two when the start year is 1900 and the
		// end day is 31) and subtracts one or two when the start serial is 59, depending on
		// whether the end is 29 February.
		if (style == 0) {
			if (sm == 2L && sday == 29L) {
				if (sy == 1900L && eday == 31L) {
					days += 2.0;
				} else {
					++days;
				}
			}
			if (stDay == 59) {
				if (em == 2L && eday == 29L) {
					if (ey == 1900L) {
						days -= 2.0;
					} else {
						--days;
					}
				} else {
					days -= 2.0;
				}
				if (sy != 1900L && sm == 2L && sday == 29L && (em == 4L || em == 6L || em == 9L || em == 11L)
						&& eday == 30L && !CalendarUtil.isLeapYear(ey)) {
					--days;
				}
			}
		}

		return days;
	}

	/**
	 * Counts working days from s to e inclusive: each full 7-day block adds 5 and the leftover
	 * days, from the smaller serial, are checked by isWeekday; the sign is negative when s > e.
	 * E.g. s = 2, e = 10 in the 1900 system: 9 days, one block gives 5, leftovers 2 and 3 both
	 * work, so 7.
	 */
	private static int countWeekdays(int s, int e, boolean is1904date) {
		int n3 = 0;
		int n4 = Math.abs(e - s) + 1;
		int n5 = Math.min(s, e);
		int n6 = n4 / 7 * 5;
		int n7 = n4 % 7;
		for (int i = 0; i < n7; ++i) {
			if (!isWeekday((n5 + i) % 7, is1904date)) {
				++n3;
			}
		}
		int n8 = n6 + n7 - n3;
		int n9 = s;
		int n10 = e;
		return (n9 > n10) ? (-n8) : n8;
	}

	/**
	 * Turns a month count (1 being January of the base year, 1900 or 1904) and the day already in
	 * _ymd into a serial, writing year and month into _ymd and using _ymd[2] as the running total
	 * that is returned.
	 */
	private static int fillDateFromSerial(int[] _ymd, int _serialNumber, boolean _1904, boolean useEnd) {
		int n = 1900;
		int year = _1904 ? 1904 : n;
		year += (int) ((_serialNumber % 12 == 0) ? (_serialNumber / 12 - 1) : (_serialNumber / 12));
		_ymd[0] = year;
		_ymd[1] = _serialNumber % 12 == 0 ? 12 : _serialNumber % 12;
		monthLengths[1] = CalendarUtil.isLeapYear(_ymd[0]) ? 29 : 28;
		// EOMONTH (useEnd) takes the month's last day; EDATE clamps a day that is too large, so 31
		// in a 30-day month becomes 30.
		if (useEnd) {
			_ymd[2] = monthLengths[_ymd[1] - 1];
		} else if (_ymd[2] > monthLengths[_ymd[1] - 1]) {
			_ymd[2] = monthLengths[_ymd[1] - 1];
		}
		n = 0;
		// Before 2000 the total starts with +1 (1900) or -1 (1904) and adds each year from the
		// base year; from 2000 it starts at 36525 (less 1462 in the 1904 system) and adds only the
		// years since 2000.
		if (_ymd[n] < 2000) {
			if (_1904) {
				--_ymd[2];
			} else {
				++_ymd[2];
			}
			int j = _1904 ? 1904 : 1900;
			int k = _ymd[0];
			for (int i = j; i < k; ++i) {
				_ymd[2] += (CalendarUtil.isLeapYear(i) ? 366 : 365);
			}
		} else {
			int l = _ymd[2];
			l = l + 36524 + 1;
			if (_1904) {
				l -= 1462;
			}
			_ymd[2] = l;
			n = 2000;
			int i1 = _ymd[0];
			for (int j1 = n; j1 < i1; ++j1) {
				_ymd[2] += (CalendarUtil.isLeapYear(j1) ? 366 : 365);
			}
		}
		// The months before the target month are added last; e.g. {2000, 2, 29} in the 1900 system
		// gives 29 + 36525 + 31 = 36585.
		for (int j2 = 0; j2 < _ymd[1] - 1; ++j2) {
			_ymd[2] += monthLengths[j2];
		}
		return _ymd[2];
	}

	/**
	 * 将数值取整，容许浮点误差。
	 */
	private static long roundDay(double value) {
		// Non-negative values are truncated unless their fraction exceeds 0.999999761465, which
		// rounds up (2.9999999 gives 3, 2.5 gives 2); negative values are truncated unless their
		// fraction is below -1.19267497212e-07, which moves down one (-0.5 gives -1, -1e-8 gives
		// 0).
		return value >= 0.0 ? value - (long) value > 0.999999761465 ? (long) value + 1L : (long) value
				: value - (long) value < -1.19267497212e-07 ? (long) value - 1L : (long) value;
	}

	/**
	 * 以一年360天为基础计算两个日期相差的天数。
	 */
	private static long days360Between(int[] stDate, int[] endDate, boolean european) {
		long sday = stDate[2];
		long eday = endDate[2];
		long sm = stDate[1];
		long em = endDate[1];
		long sy = stDate[0];
		long ey = endDate[0];
		long monthDays;
		long dayDiff;
		// European rule: a start day 31 leaves 0 days of its month, otherwise 30 - day, and an end
		// day 31 counts as 30.
		if (european) {
			// monthDays counts the 30-day months strictly between the two months; each year of
			// difference adds 360.
			monthDays = 30L * (em - sm - 1L);
			long startRest;
			if (sday == 31L) {
				startRest = 0L;
			} else {
				startRest = 30L - sday;
			}
			dayDiff = eday == 31L ? startRest + 30L : startRest + eday;
		} else {
			// US rule: a start on 28 February of a non-leap year or on 29 February leaves nothing
			// of its month, 29 February one day less; an end day 31 counts as 30 when the start
			// day is 30 or more, otherwise as 31.
			monthDays = 30L * (em - sm - 1L);
			long startRest;
			if (sday == 31L) {
				startRest = 0L;
			} else {
				if (sm == 2L && sday == 28L && !CalendarUtil.isLeapYear(sy) || sm == 2L && sday == 29L) {
					startRest = 0L;
				} else {
					startRest = 30L - sday;
				}
				if (sm == 2L && sday == 29L) {
					startRest -= 1L;
				}
			}
			dayDiff = eday == 31L ? sday >= 30L ? startRest + 30L : startRest + 31L : startRest + eday;
		}
		// E.g. US rule from {2020,1,15} to {2020,3,31}: 15 left in January, 31 for the end, 30 for
		// February, so 76.
		return dayDiff + (monthDays + (ey - sy) * 360L);
	}

	/**
	 * Returns the current local date-time as a serial: milliseconds since the Unix epoch, shifted
	 * by the default time zone's offset at that instant, divided by 86,400,000 to give days, plus
	 * a constant chosen by the date system.
	 */
	public static double nowSerialNumber(boolean system1904) {
		long millisecond = System.currentTimeMillis();
		final int n2 = system1904 ? 24107 : 25569;
		final TimeZone default1 = TimeZone.getDefault();
		millisecond += default1.getOffset(millisecond);
		return n2 + millisecond / 86400000.0;
	}

	/**
	 * Rounds a serial to a whole day: the time part is rounded to the nearest second, and only
	 * when that reaches 86400 does the result move to the next day; otherwise it is truncated
	 * toward zero. E.g. 5.999999999 gives 6 and 5.5 gives 5. For negative serials n4 is never
	 * positive, so they are always truncated.
	 */
	private static int serialToDay(double serial) {
		final double n2 = 86400.0 * (serial - (int) serial);
		final int n3 = (int) n2;
		int n4;
		if (serial >= 0.0) {
			n4 = ((n2 < n3 + 0.5) ? n3 : (n3 + 1));
			if (n4 == 86400) {
				n4 = (int) serial + 1;
			} else {
				n4 = (int) serial;
			}
		} else {
			n4 = ((n2 > n3 - 0.5) ? n3 : (n3 - 1));
			if (n4 == 86400) {
				n4 = (int) serial - 1;
			} else {
				n4 = (int) serial;
			}
		}
		return n4;
	}

	/**
	 * 用于返回以“年”为单位的两个日期之间的时间跨度
	 */
	private static void writeYearFraction(ArrayList<FormulaToken> params, FormulaScanner fc, FormulaTokenWriter clip) {

		// No arguments writes type 9, more than three type 7, and a lone start date type 9 once it
		// has been checked.
		int p1 = params.size();
		if (p1 == 0) {
			clip.writeType((short) 9);
		} else if (p1 > 3) {
			clip.writeType((short) 7);
		} else {
			boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
			int style = 0;
			int startDate = 0;
			int endDate = 0;
			for (int i = 0; i < p1; ++i) {
				FormulaToken param = params.get(i);
				short type = param.getType();
				// Arguments are checked in order and the first failure ends the call; the basis
				// passes false as checkErrorCode's last flag, and the two dates, when strings, are
				// parsed by evaluateNumber.
				boolean abort = FormulaMath.checkErrorCode(type, clip, i != 2);
				if (abort) {
					return;
				}
				short base = param.evaluate(16);
				abort = FormulaMath.checkOperandError(param, base, clip);
				if (abort) {
					return;
				}
				double value = param.getNumber();
				if (i < 2 && base == 109) {
					value = emo.ss.formula2.FormulaContext.evaluateNumber(param.getString(), null, 7);
				}
				if (Double.isNaN(value)) {
					clip.writeType((short) 7);
					return;
				}
				// The basis is held to the same 0..upper-serial range as the dates before its own
				// 0..4 check.
				if (value < 0.0 || value > (system1904 ? 2957003 : 2958465)) {
					clip.writeType((short) 12);
					return;
				}
				int ivalue = (type == 109) ? serialToDay(value) : (int) value;
				switch (i) {
				case 0: {
					startDate = ivalue;
					// Numeric dates in the 1904 system are shifted by 1462; parsed strings are
					// not.
					if (!system1904 || base == 109) {
						break;
					}
					startDate += 1462;
					break;
				}
				case 1: {
					endDate = ivalue;
					if (!system1904 || base == 109) {
						break;
					}
					endDate += 1462;
					break;
				}
				case 2: {
					if (ivalue < 0 || ivalue > 4) {
						clip.writeType((short) 12);
						return;
					}
					style = ivalue;
					break;
				}
				}
			}
			if (p1 == 1) {
				clip.writeType((short) 9);
			} else if (startDate == endDate) {
				clip.writeNumber(0.0);
			} else {
				// Dates are swapped so the start is the earlier one.
				if (startDate > endDate) {
					int swap = endDate;
					endDate = startDate;
					startDate = swap;
				}
				int[] stDate = serialToYmd(startDate);
				int[] endDate2 = serialToYmd(endDate);
				int stYear = stDate[0];
				int endYear = endDate2[0];
				int adjust = 0;
				// A start serial of 0 is counted as 1 by dayCount and yearLength, and the lost day
				// is added back to the count afterwards.
				if (startDate == 0) {
					startDate = 1;
					++adjust;
				}
				double days = dayCount(startDate, endDate, style, stDate, endDate2);
				double length = yearLength(startDate, endDate, style, stYear, endYear);
				days += adjust;
				// E.g. basis 3 from serial 100 to 465 gives 365 / 365 = 1.
				clip.writeNumber(days / length);
			}
		}
	}

	/**
	 * Implements TIME(hour, minute, second) element by element: after type, NaN and range checks
	 * the parts are combined into seconds, wrapped into one day and written as a fraction of
	 * 86400.
	 */
	private static void writeTimeFromParts(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc) {
		FormulaToken region1 = params.get(0);
		FormulaToken region2 = params.get(1);
		FormulaToken region3 = params.get(2);

		long dim = FormulaMath.packListDimensions(params, fc, 0);
		final int rLen = (int) (dim & 0xFFFFFFFFL);
		final int cLen = (int) (dim >>> 32);
		clip.beginArray(rLen, cLen);

		for (int i = 0; i < rLen; ++i) {
			for (int j = 0; j < cLen; ++j) {
				short type1 = region1.getValueAt(i, j);
				if (FormulaEvaluator.isSpecialToken(type1)) {
					clip.writeTypeElement(type1);
				} else {
					double value1 = region1.getNumber();
					if (Double.isNaN(value1)) {
						clip.writeTypeElement((short) 7);
					} else {
						short type2 = region2.getValueAt(i, j);
						if (FormulaEvaluator.isSpecialToken(type2)) {
							clip.writeTypeElement(type2);
						} else {
							double value2 = region2.getNumber();
							if (Double.isNaN(value2)) {
								clip.writeTypeElement((short) 7);
							} else {
								short type3 = region3.getValueAt(i, j);
								if (FormulaEvaluator.isSpecialToken(type3)) {
									clip.writeTypeElement(type3);
								} else {
									double value3 = region3.getNumber();
									if (Double.isNaN(value3)) {
										clip.writeTypeElement((short) 7);
									} else if (value1 >= 32768.0 || value2 >= 32768.0 || value3 >= 32768.0) {
										clip.writeTypeElement((short) 12);
									} else {
										value1 = roundDay(value1);
										value2 = roundDay(value2);
										value3 = roundDay(value3);
										if (value1 < -555.0 || value1 > Short.MAX_VALUE || value2 > Short.MAX_VALUE
												|| value3 > Short.MAX_VALUE) {
											clip.writeTypeElement((short) 12);
										} else {
											// Negative minutes or seconds may offset positive
											// hours; only a negative total is rejected. E.g.
											// TIME(25,0,0) gives 90000 s, wrapped to 3600 and
											// written as 0.041666..., while TIME(0,-1,0) writes
											// type 12.
											double time = value1 * 3600.0 + value2 * 60.0 + value3;
											if (time < 0.0) {
												clip.writeTypeElement((short) 12);
											} else {
												time %= 86400.0;
												clip.writeNumberElement(time / 86400.0);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		clip.endArray(rLen, cLen);
	}

	/**
	 * Returns the time part of a serial as seconds since midnight, rounded to the nearest second,
	 * e.g. 0.75 gives 64800; a fraction within half a second of a full day gives 86400.
	 */
	private static int serialSeconds(double value) {
		final double n2 = 86400.0 * (value - (int) value);
		final int n3 = (int) n2;
		return (n2 >= n3 + 0.5) ? (n3 + 1) : n3;
	}

	/**
	 * Implements HOUR (387), MINUTE (388) and SECOND (392) element by element from serialSeconds:
	 * hours wrap at 24, minutes are the seconds within the hour divided by 60, seconds the
	 * remainder modulo 60; e.g. 0.75 gives 18, 0 and 0. The date system only changes the range
	 * check.
	 */
	private static void writeTimeField(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc, short function) {
		FormulaToken param = params.get(0);
		short type = param.getType();
		if (FormulaEvaluator.isSpecialToken(type)) {
			clip.writeType(type);
		} else {
			boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
			long dim = FormulaMath.packDimensions(param, fc, type);
			int rLen = (int) (dim & 0xFFFFFFFFL);
			int cLen = (int) (dim >>> 32);
			clip.beginArray(rLen, cLen);
			for (int i = 0; i < rLen; ++i) {
				for (int j = 0; j < cLen; ++j) {
					short base = param.getValueAt(i, j);
					if (FormulaEvaluator.isSpecialToken(base)) {
						clip.writeTypeElement(base);
					} else {
						double value = param.getNumber();
						if (Double.isNaN(value)) {
							clip.writeTypeElement((short) 7);
						} else if (value < 0.0 || value > (system1904 ? 2957003 : 2958465)) {
							clip.writeTypeElement((short) 12);
						} else if (function == 387) {
							clip.writeNumberElement(serialSeconds(value) / 3600 % 24);
						} else if (function == 388) {
							clip.writeNumberElement(serialSeconds(value) % 3600 / 60);
						} else {
							clip.writeNumberElement(serialSeconds(value) % 60);
						}
					}
				}
			}
			clip.endArray(rLen, cLen);
		}
	}

	/**
	 * Implements DAY (383), MONTH (389) and YEAR (399) element by element: the value is floored,
	 * range-checked, shifted by 1462 in the 1904 system and split by serialToYmd, and the
	 * requested field is written.
	 */
	private static void writeDateField(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc, short function) {
		boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
		FormulaToken param = params.get(0);
		long dim = FormulaMath.packListDimensions(params, fc, 0);
		int rLen = (int) (dim & 0xFFFFFFFFL);
		int cLen = (int) (dim >>> 32);
		clip.beginArray(rLen, cLen);
		for (int i = 0; i < rLen; ++i) {
			for (int j = 0; j < cLen; ++j) {
				short type = param.getValueAt(i, j);
				if (FormulaEvaluator.isSpecialToken(type)) {
					clip.writeTypeElement(type);
				} else {
					double value = param.getNumber();
					if (Double.isNaN(value)) {
						clip.writeTypeElement((short) 7);
					} else {
						double floor = Math.floor(value);
						if (floor < 0.0 || floor > (system1904 ? 2957003 : 2958465)) {
							clip.writeTypeElement((short) 12);
						} else {
							int[] ymd = serialToYmd((system1904 ? 1462 : 0) + serialToDay(floor));
							if (function == 399) {
								clip.writeNumberElement(ymd[0]);
							} else if (function == 389) {
								clip.writeNumberElement(ymd[1]);
							} else {
								clip.writeNumberElement(ymd[2]);
							}
						}
					}
				}
			}
		}
		clip.endArray(rLen, cLen);
	}

	/**
	 * Implements NETWORKDAYS: reads start and end serials and an optional holiday list, counts
	 * working days with countWeekdays, then removes each distinct holiday that is a working day
	 * inside the range.
	 */
	private static void writeNetworkdays(ArrayList<FormulaToken> list, FormulaScanner fc, FormulaTokenWriter clip) {
		int size = list.size();
		if (size > 3) {
			clip.writeType((short) 7);
			return;
		}
		if (size == 0) {
			clip.writeType((short) 9);
			return;
		}
		boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
		int startDate = 0;
		int endDate = 0;
		// Only the two dates go through this loop; the holiday argument is read separately below.
		int count = Math.min(size, 2);
		for (int i = 0; i < count; ++i) {
			FormulaToken param = list.get(i);
			short type = param.getType();
			if (FormulaMath.checkErrorCode(type, clip, true) || FormulaMath.checkOperandError(param, param.evaluate(16), clip)) {
				return;
			}
			double value = param.getNumber();
			if (Double.isNaN(value)) {
				clip.writeType((short) 7);
				return;
			}
			if (value < 0.0 || value > (system1904 ? 2957003 : 2958465)) {
				clip.writeType((short) 12);
				return;
			}
			int ivalue = (type == 109) ? serialToDay(value) : (int) value;
			if (i == 0) {
				startDate = ivalue;
			} else {
				endDate = ivalue;
			}
		}
		// With no holiday argument the list holds a single 0.
		int[] holidays = new int[1];
		if (size == 3) {
			FormulaToken param = list.get(2);
			short type = param.getType();
			if (FormulaEvaluator.isSpecialToken(type)) {
				clip.writeType(type);
				return;
			}
			short valueType = param.evaluate(0);
			// Holiday operands of value type 5 or 6 write type 7.
			if (valueType == 6 || valueType == 5) {
				clip.writeType((short) 7);
				return;
			}
			int rows = param.getDimensions()[0];
			int cols = param.getDimensions()[1];
			// A single-cell holiday reuses the one-slot array; larger ranges get one slot per
			// cell, filled row by row.
			if (rows * cols != 1) {
				holidays = new int[rows * cols];
			}
			int index = 0;
			for (int r = 0; r < rows; ++r) {
				for (int c = 0; c < cols; ++c) {
					short cellType = param.getValueAt(r, c);
					switch (cellType) {
					case 5:
					case 6:
						clip.writeType((short) 7);
						return;
					// Cells of type 118 are stored as holiday 0.
					case 118:
						holidays[index] = 0;
						break;
					default: {
						if (FormulaEvaluator.isSpecialToken(cellType)) {
							clip.writeType(cellType);
							return;
						}
						double value = param.getNumber();
						if (Double.isNaN(value)) {
							clip.writeType((short) 7);
							return;
						}
						if (value < 0.0 || value > (system1904 ? 2957003 : 2958465)) {
							clip.writeType((short) 12);
							return;
						}
						holidays[index] = serialToDay(value);
						break;
					}
					}
					++index;
				}
			}
		}
		// With only a start date, type 9 is written after that date has been validated.
		if (size == 1) {
			clip.writeType((short) 9);
			return;
		}
		int length = holidays.length;
		int days = countWeekdays(startDate, endDate, system1904);
		if (length > 0) {
			// 同一个假日只扣除一次
			boolean[] counted = new boolean[length];
			for (int i = 0; i < length; ++i) {
				// A holiday counts only if it lies between the two dates inclusive and isWeekday
				// accepts it; each one moves the total one step toward zero, and later duplicates
				// are marked so they are skipped. E.g. start 2, end 10, holidays {3, 3, 7}: 7 is
				// non-working, 3 counts once, so 7 - 1 = 6.
				if (holidays[i] >= (endDate >= startDate ? startDate : endDate)
						&& holidays[i] <= (endDate >= startDate ? endDate : startDate)
						&& isWeekday(holidays[i], system1904) && !counted[i]) {
					days = (endDate >= startDate ? -1 : 1) + days;
					for (int k = i + 1; k < length; ++k) {
						if (holidays[i] == holidays[k]) {
							counted[k] = true;
						}
					}
				}
			}
		}
		clip.writeNumber(days);
	}

	/**
	 * Implements WORKDAY: steps from the start serial by the given number of working days,
	 * skipping serials isWeekday rejects, then moves one more working day for each distinct
	 * working-day holiday in the covered span other than the start.
	 */
	private static void writeWorkday(ArrayList<FormulaToken> list, FormulaScanner fc, FormulaTokenWriter clip) {
		int size = list.size();
		if (size > 3) {
			clip.writeType((short) 7);
			return;
		}
		boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
		int startDate = 0;
		int days = 0;
		int[] holidays = new int[1];
		int count = Math.min(size, 2);
		for (int i = 0; i < count; ++i) {
			FormulaToken param = list.get(i);
			short type = param.getType();
			if (FormulaMath.checkErrorCode(type, clip, true) || FormulaMath.checkOperandError(param, param.evaluate(16), clip)) {
				return;
			}
			double value = param.getNumber();
			if (Double.isNaN(value)) {
				clip.writeType((short) 7);
				return;
			}
			// Only the start date is range-checked; the day count may be negative.
			if (i == 0 && (value < 0.0 || value > (system1904 ? 2957003 : 2958465))) {
				clip.writeType((short) 12);
				return;
			}
			// The day count is truncated, so 2.9 means 2.
			int ivalue = (type == 109) ? serialToDay(value) : (int) value;
			if (i == 0) {
				startDate = ivalue;
			} else {
				days = ivalue;
			}
		}
		// Fewer than two arguments writes type 9.
		if (size < 2) {
			clip.writeType((short) 9);
			return;
		}
		if (size == 3) {
			FormulaToken param = list.get(2);
			short type = param.getType();
			if (FormulaEvaluator.isSpecialToken(type)) {
				clip.writeType(type);
				return;
			}
			short valueType = param.evaluate(0);
			if (valueType == 6 || valueType == 5) {
				clip.writeType((short) 7);
				return;
			}
			int rows = param.getDimensions()[0];
			int cols = param.getDimensions()[1];
			if (rows * cols != 1) {
				holidays = new int[rows * cols];
			}
			int index = 0;
			for (int r = 0; r < rows; ++r) {
				for (int c = 0; c < cols; ++c) {
					short cellType = param.getValueAt(r, c);
					switch (cellType) {
					case 5:
					case 6:
						clip.writeType((short) 7);
						return;
					case 118:
						holidays[index] = 0;
						break;
					default: {
						if (FormulaEvaluator.isSpecialToken(cellType)) {
							clip.writeType(cellType);
							return;
						}
						double value = param.getNumber();
						if (Double.isNaN(value)) {
							clip.writeType((short) 7);
							return;
						}
						if (value < 0.0 || value > (system1904 ? 2957003 : 2958465)) {
							clip.writeType((short) 12);
							return;
						}
						holidays[index] = serialToDay(value);
						break;
					}
					}
					++index;
				}
			}
		}
		// A zero count returns the start date unchanged, working day or not, without looking at
		// holidays.
		if (days == 0) {
			clip.writeNumber(startDate);
			return;
		}
		// 先按整周跳过，再逐个补足剩余的工作日
		int date = days / 5 * 7 + startDate;
		// E.g. start 2 (a working day in the 1900 system) plus 7: whole weeks reach 9, rest is 2,
		// and stepping over 10 and 11 gives 11.
		int rest = Math.abs(days % 5);
		// With no remainder the jump can land on a non-working day, so the date moves back toward
		// the start until isWeekday accepts it.
		if (rest == 0) {
			for (; !isWeekday(date, system1904); date += days < 0 ? 1 : -1) {
			}
		}
		// Each remaining working day is one step in the count's direction followed by skipping
		// non-working days.
		for (int i = 0; i < rest; ++i) {
			for (date = (days < 0 ? -1 : 1) + date; !isWeekday(date, system1904); date += days < 0 ? -1 : 1) {
			}
		}
		if (date >= 0 && date <= (system1904 ? 2957003 : 2958465)) {
			int length = holidays.length;
			if (length > 0) {
				boolean[] counted = new boolean[length];
				for (int i = 0; i < length; ++i) {
					// The span runs from the start to the date reached so far; because a match
					// moves date inside this loop, later holidays are compared with the extended
					// span, and each moved date must stay in range.
					if (holidays[i] >= (days < 0 ? date : startDate) && holidays[i] <= (days < 0 ? startDate : date)
							&& isWeekday(holidays[i], system1904) && !counted[i] && holidays[i] != startDate) {
						for (date = (days < 0 ? -1 : 1) + date; !isWeekday(date, system1904); date += days < 0 ? -1 : 1) {
						}
						if (date < 0 || date > (system1904 ? 2957003 : 2958465)) {
							clip.writeType((short) 12);
							return;
						}
						for (int k = i + 1; k < length; ++k) {
							if (holidays[i] == holidays[k]) {
								counted[k] = true;
							}
						}
					}
				}
			}
			clip.writeNumber(date);
			return;
		}
		clip.writeType((short) 12);
	}

	/**
	 * Implements WEEKDAY element by element with an optional return type 1 to 3; the serial is
	 * truncated, range-checked and shifted by 6 in the 1904 system before its remainder modulo 7
	 * is mapped.
	 */
	private static void writeWeekday(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc) {
		int size = params.size();
		int returnType = 1;
		boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
		FormulaToken serials = params.get(0);
		FormulaToken returnTypes = null;
		if (size == 2) {
			returnTypes = params.get(1);
		}
		long dim = FormulaMath.packListDimensions(params, fc, 0);
		int rLen = (int) (dim & 0xFFFFFFFFL);
		int cLen = (int) (dim >>> 32);
		clip.beginArray(rLen, cLen);
		for (int i = 0; i < rLen; ++i) {
			for (int j = 0; j < cLen; ++j) {
				short type1 = serials.getValueAt(i, j);
				if (FormulaEvaluator.isSpecialToken(type1)) {
					clip.writeTypeElement(type1);
					continue;
				}
				double value1 = serials.getNumber();
				if (Double.isNaN(value1)) {
					clip.writeTypeElement((short) 7);
					continue;
				}
				int date = (int) value1;
				if (size == 2) {
					short type2 = returnTypes.getValueAt(i, j);
					if (FormulaEvaluator.isSpecialToken(type2)) {
						clip.writeTypeElement(type2);
						continue;
					}
					double value2 = returnTypes.getNumber();
					if (Double.isNaN(value2)) {
						clip.writeTypeElement((short) 7);
						continue;
					}
					returnType = (int) value2;
				}
				if (date >= 0 && date <= (system1904 ? 2957003 : 2958465) && returnType >= 1 && returnType <= 3) {
					if (system1904) {
						date += 6;
					}
					// Type 1 maps remainder 0 to 7, so serials 1 to 7 give 1 to 7; type 2 gives
					// (day + 6) mod 7 with 0 replaced by 7, so serial 2 gives 1; type 3 gives (day
					// + 5) mod 7, so serial 2 gives 0.
					int day = date % 7;
					switch (returnType) {
					case 1:
						clip.writeNumberElement(day == 0 ? 7.0 : day);
						break;
					case 2: {
						double d;
						if ((day + 6) % 7 == 0) {
							d = 7.0;
						} else {
							day += 6;
							d = day % 7;
						}
						clip.writeNumberElement(d);
						break;
					}
					default:
						day += 5;
						clip.writeNumberElement(day % 7);
						break;
					}
				} else {
					clip.writeTypeElement((short) 12);
				}
			}
		}
		clip.endArrayWithType(rLen, cLen, (short) 16);
	}

	/**
	 * Implements DATEDIF element by element: both dates are rounded to whole days by serialToDay,
	 * the unit is lower-cased and matched with StringUtil.matches against y, m, d, md, ym and yd,
	 * and the difference is taken from the {year, month, day} triples of serialToYmd.
	 */
	private static void writeDateDif(ArrayList<FormulaToken> params, FormulaTokenWriter clip, FormulaScanner fc) {
		boolean system1904 = fc.getSheet().getBook().is1904DateSystem();
		FormulaToken startDates = params.get(0);
		FormulaToken endDates = params.get(1);
		FormulaToken unitArgs = params.get(2);
		long dim = FormulaMath.packListDimensions(params, fc, 0);
		int rLen = (int) (dim & 0xFFFFFFFFL);
		int cLen = (int) (dim >>> 32);
		clip.beginArray(rLen, cLen);
		String[] units = { "y", "m", "d", "md", "ym", "yd" };
		for (int i = 0; i < rLen; ++i) {
			for (int j = 0; j < cLen; ++j) {
				String unitText = null;
				short type1 = startDates.getValueAt(i, j);
				if (FormulaEvaluator.isSpecialToken(type1)) {
					clip.writeTypeElement(type1);
					continue;
				}
				double value1 = startDates.getNumber();
				if (Double.isNaN(value1)) {
					clip.writeTypeElement((short) 7);
					continue;
				}
				short type2 = endDates.getValueAt(i, j);
				if (FormulaEvaluator.isSpecialToken(type2)) {
					clip.writeTypeElement(type2);
					continue;
				}
				double value2 = endDates.getNumber();
				if (Double.isNaN(value2)) {
					clip.writeTypeElement((short) 7);
					continue;
				}
				short type3 = unitArgs.getValueAt(i, j);
				if (FormulaEvaluator.isSpecialToken(type3)) {
					clip.writeTypeElement(type3);
					continue;
				}
				// Negative dates, a unit of type 118, dates outside the serial range, an end
				// before the start or an unmatched unit write type 12.
				if (value1 < 0.0 || value2 < 0.0) {
					clip.writeTypeElement((short) 12);
					continue;
				}
				int startDate = serialToDay(value1);
				if (startDate == -1) {
					clip.writeTypeElement((short) 7);
					continue;
				}
				int endDate = serialToDay(value2);
				if (type3 == 118) {
					clip.writeTypeElement((short) 12);
					continue;
				}
				if (type3 == 109) {
					unitText = unitArgs.getString();
				}
				String unit = unitText == null ? "" : unitText.toLowerCase();
				if (startDate < 0 || startDate > (system1904 ? 2957003 : 2958465)) {
					clip.writeTypeElement((short) 12);
					continue;
				}
				if (endDate < 0 || endDate > (system1904 ? 2957003 : 2958465) || startDate > endDate) {
					clip.writeTypeElement((short) 12);
					continue;
				}
				int unitIndex = -1;
				for (int k = 0; k < 6; ++k) {
					if (StringUtil.matches(unit, units[k])) {
						unitIndex = k;
						break;
					}
				}
				if (unitIndex < 0) {
					clip.writeTypeElement((short) 12);
					continue;
				}
				int[] st = serialToYmd(startDate);
				int[] end = serialToYmd(endDate);
				switch (unitIndex) {
				case 0: {
					// y: 整年数
					if (end[1] == st[1]) {
						clip.writeNumberElement(end[2] >= st[2] ? (double) (end[0] - st[0]) : end[0] - st[0] - 1);
					} else if (end[1] > st[1]) {
						clip.writeNumberElement(end[0] - st[0]);
					} else {
						clip.writeNumberElement(end[0] - st[0] - 1);
					}
					break;
				}
				case 1: {
					// m: 整月数
					int yearMonths = (end[0] - st[0]) * 12;
					clip.writeNumberElement((end[2] >= st[2] ? end[1] - st[1] : end[1] - st[1] - 1) + yearMonths);
					break;
				}
				case 2: {
					// d: 天数
					clip.writeNumberElement(endDate - startDate);
					break;
				}
				case 3: {
					// md: 忽略年和月的天数差
					if (end[2] >= st[2]) {
						clip.writeNumberElement(end[2] - st[2]);
					} else {
						monthLengths[1] = CalendarUtil.isLeapYear(end[0]) ? 29 : 28;
						clip.writeNumberElement((end[1] == 1 ? 31 : monthLengths[end[1] - 2]) + end[2] - st[2]);
					}
					break;
				}
				case 4: {
					// ym: 忽略年的月数差
					if (end[1] > st[1]) {
						clip.writeNumberElement(end[2] >= st[2] ? (double) (end[1] - st[1]) : end[1] - st[1] - 1);
					} else if (end[1] == st[1]) {
						clip.writeNumberElement(end[2] >= st[2] ? 0.0 : 11.0);
					} else {
						int monthDiff = end[1] - st[1];
						clip.writeNumberElement((end[2] >= st[2] ? 12 : 11) + monthDiff);
					}
					break;
				}
				case 5: {
					// yd: 忽略年的天数差
					int days = 0;
					int result;
					// For an end month other than March the days are summed month by month with
					// February set from the start year; when the end falls earlier in the year
					// than the start, the rest of the start year is added to the part of the
					// following year before the end month.
					if (end[1] != 3) {
						if (end[1] > st[1]) {
							monthLengths[1] = CalendarUtil.isLeapYear(st[0]) ? 29 : 28;
							for (int m = st[1] - 1; m < end[1] - 1; ++m) {
								days += monthLengths[m];
							}
							result = end[2] - st[2] + days;
						} else if (end[1] == st[1]) {
							if (end[2] >= st[2]) {
								result = end[2] - st[2];
							} else {
								monthLengths[1] = CalendarUtil.isLeapYear(st[0]) ? 29 : 28;
								for (int m = st[1] - 1; m < 12; ++m) {
									days += monthLengths[m];
								}
								monthLengths[1] = CalendarUtil.isLeapYear(st[0] + 1) ? 29 : 28;
								for (int m = 0; m < end[1] - 1; ++m) {
									days += monthLengths[m];
								}
								result = end[2] - st[2] + days;
							}
						} else {
							monthLengths[1] = CalendarUtil.isLeapYear(st[0]) ? 29 : 28;
							for (int m = st[1] - 1; m < 12; ++m) {
								days += monthLengths[m];
							}
							monthLengths[1] = CalendarUtil.isLeapYear(st[0] + 1) ? 29 : 28;
							for (int m = 0; m < end[1] - 1; ++m) {
								days += monthLengths[m];
							}
							result = end[2] - st[2] + days;
						}
					} else if (end[0] == st[0]) {
						result = endDate - startDate;
					} else if (CalendarUtil.isLeapYear(st[0])) {
						if (CalendarUtil.isLeapYear(end[0])) {
							if (st[1] < 3) {
								result = (st[1] == 1 ? 60 : 29) + (end[2] - st[2]);
							} else if (st[1] == 3) {
								// A March start wraps the day difference modulo the year length,
								// so start day 20 and end day 10 give (10 + 366 - 20) % 366 = 356.
								result = (end[2] + 366 - st[2]) % 366;
							} else {
								if (end[2] < st[2]) {
									--st[2];
								}
								for (int m = st[1] - 1; m < 12; ++m) {
									days += monthLengths[m];
								}
								result = days + 59 + (end[2] - st[2]);
							}
						} else if (st[1] < 3) {
							if (end[2] < st[2]) {
								++st[2];
							}
							result = (st[1] == 1 ? 60 : 29) + (end[2] - st[2]);
						} else if (st[1] == 3) {
							result = (end[2] + 365 - st[2]) % 365;
						} else {
							for (int m = st[1] - 1; m < 12; ++m) {
								days += monthLengths[m];
							}
							result = days + 59 + (end[2] - st[2]);
						}
					} else if (CalendarUtil.isLeapYear(end[0])) {
						if (CalendarUtil.isLeapYear(st[0] + 1)) {
							if (st[1] < 3) {
								if (end[2] < st[2]) {
									--st[2];
								}
								result = (st[1] == 1 ? 59 : 28) + (end[2] - st[2]);
							} else if (st[1] == 3) {
								result = (end[2] + 366 - st[2]) % 366;
							} else {
								for (int m = st[1] - 1; m < 12; ++m) {
									days += monthLengths[m];
								}
								result = days + 60 + (end[2] - st[2]);
							}
						} else if (st[1] < 3) {
							if (end[2] < st[2]) {
								--st[2];
							}
							result = (st[1] == 1 ? 59 : 28) + (end[2] - st[2]);
						} else if (st[1] == 3) {
							result = (end[2] + 366 - st[2]) % 366;
						} else {
							if (end[2] < st[2]) {
								--st[2];
							}
							for (int m = st[1] - 1; m < 12; ++m) {
								days += monthLengths[m];
							}
							result = days + 59 + (end[2] - st[2]);
						}
					} else if (CalendarUtil.isLeapYear(st[0] + 1)) {
						if (st[1] < 3) {
							result = (st[1] == 1 ? 59 : 28) + (end[2] - st[2]);
						} else if (st[1] == 3) {
							result = (end[2] + 365 - st[2]) % 365;
						} else {
							if (end[2] < st[2]) {
								++st[2];
							}
							for (int m = st[1] - 1; m < 12; ++m) {
								days += monthLengths[m];
							}
							result = days + 60 + (end[2] - st[2]);
						}
					} else if (st[1] < 3) {
						result = (st[1] == 1 ? 59 : 28) + (end[2] - st[2]);
					} else if (st[1] == 3) {
						result = (end[2] + 365 - st[2]) % 365;
					} else {
						for (int m = st[1] - 1; m < 12; ++m) {
							days += monthLengths[m];
						}
						result = days + 59 + (end[2] - st[2]);
					}
					clip.writeNumberElement(result);
					break;
				}
				default:
					break;
				}
			}
		}
		clip.endArray(rLen, cLen);
	}
}
