package emo.ss.formula2;

import emo.ss.model.format.DCellAttr;

/**
 * Calendar helpers of the date functions, and the text helpers of the formula parsers (numbers and
 * quoted names).
 */
public final class CalendarUtil {
	private CalendarUtil() {
	}

	/**
	 * The number a text holds, NaN when it holds none (null, empty or not a number).
	 */
	public static double toDouble(String text) {
		if (text == null || text.length() == 0) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * Takes the enclosing quotes off a quoted name and turns each doubled quote inside into one:
	 * 'It''s' gives It's. A text not enclosed in the quote comes back as it is; a lone quote inside
	 * gives null (the name is malformed).
	 */
	public static String unquote(String text, char quote) {
		if (text == null) {
			return null;
		}
		int len = text.length();
		if (len < 2 || text.charAt(0) != quote || text.charAt(len - 1) != quote) {
			return text;
		}
		StringBuilder sb = new StringBuilder(len - 2);
		for (int i = 1; i < len - 1; i++) {
			char c = text.charAt(i);
			if (c == quote) {
				if (i + 1 < len - 1 && text.charAt(i + 1) == quote) {
					i++;
				} else {
					return null;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Doubles each quote character in the text (the escaping unquote undoes).
	 */
	public static String escapeQuotes(String text, char quote) {
		if (text == null || text.indexOf(quote) == -1) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length() + 4);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == quote) {
				sb.append(quote);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Gregorian leap years: every fourth year, except centuries not divisible by 400.
	 */
	public static boolean isLeapYear(long year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	// the function table of the formula parsers and writers: a function is stored in a formula by
	// its code (300..1023 and 110 for a function called by name, EvalContext.isExtendedFunction);
	// its name, its least and most argument counts and whether it takes a variable number of
	// arguments (up to 30) are kept by code. The names come from the file format's function
	// numbers (below); the counts stand nowhere in the code: those tables are sized by the codes
	// and empty until they are supplied (argCountsFor gives null: the argument count is not checked).

	private static final int FUNCTION_CODES = 1024;

	/** The function names by code (filled below). */
	static final String[] FUNCTION_NAMES = new String[FUNCTION_CODES];

	/** {least, most} arguments by code; empty until supplied. */
	static final int[][] ARGUMENT_COUNTS = new int[FUNCTION_CODES][];

	/** Whether the function of a code takes a variable number of arguments; empty until supplied. */
	static final boolean[] VARIABLE_ARGUMENTS = new boolean[FUNCTION_CODES];

	/*
	 * The names are those of the file format's function numbers: the .xls reader maps each BIFF
	 * function number to its code (FormulaParser.mapFunctionId; FormulaTokenWriter's
	 * writeBuiltinFunction maps them back) and the BIFF function table names the numbers.
	 */
	static {
		String names = "23 PHONETIC,24 NUMBERSTRING,309 DB,310 DDB,316 FV,319 IPMT,320 IRR,321 ISPMT,323 MIRR,325 NPER,"
			+ "326 NPV,327 PMT,328 PPMT,331 PV,332 RATE,334 SLN,335 SYD,338 VDB,380 DATE,381 DATEDIF,"
			+ "382 DATEVALUE,383 DAY,384 DAYS360,387 HOUR,388 MINUTE,389 MONTH,391 NOW,392 SECOND,393 TIME,"
			+ "394 TIMEVALUE,395 TODAY,396 WEEKDAY,399 YEAR,420 ABS,421 ACOS,422 ACOSH,423 ASIN,424 ASINH,"
			+ "425 ATAN,426 ATAN2,427 ATANH,428 CEILING,429 COMBIN,430 COS,431 COSH,432 COUNTIF,433 DEGREES,"
			+ "434 EVEN,435 EXP,436 FACT,438 FLOOR,440 INT,442 LN,443 LOG,444 LOG10,445 MDETERM,446 MINVERSE,"
			+ "447 MMULT,448 MOD,451 ODD,452 PI,453 POWER,454 PRODUCT,456 RADIANS,457 RAND,459 ROMAN,460 ROUND,"
			+ "461 ROUNDDOWN,462 ROUNDUP,464 SIGN,465 SIN,466 SINH,467 SQRT,469 SUBTOTAL,470 SUM,471 SUMIF,"
			+ "472 SUMPRODUCT,473 SUMSQ,474 SUMX2MY2,475 SUMX2PY2,476 SUMXMY2,477 TAN,478 TANH,479 TRUNC,"
			+ "500 AVEDEV,501 AVERAGE,502 AVERAGEA,503 BINOMDIST,504 CONFIDENCE,505 CORREL,506 COUNT,"
			+ "507 COUNTA,508 COVAR,509 CRITBINOM,510 DEVSQ,511 EXPONDIST,512 FISHER,513 FISHERINV,"
			+ "514 FORECAST,515 GAMMALN,516 GEOMEAN,517 GROWTH,518 HARMEAN,519 HYPGEOMDIST,520 INTERCEPT,"
			+ "521 KURT,522 LARGE,523 LOGINV,524 LOGNORMDIST,525 MAX,526 MAXA,527 MEDIAN,528 MIN,529 MINA,"
			+ "530 MODE,531 NEGBINOMDIST,532 NORMDIST,533 NORMSINV,534 NORMSDIST,535 PEARSON,536 PERCENTILE,"
			+ "537 PERMUT,538 POISSON,539 PROB,540 QUARTILE,541 RANK,542 RSQ,543 SKEW,544 SLOPE,545 SMALL,"
			+ "546 STANDARDIZE,547 STDEV,548 STDEVA,549 STDEVP,550 STDEVPA,551 STEYX,552 TREND,553 TRIMMEAN,"
			+ "554 VAR,555 VARA,556 VARP,557 VARPA,558 WEIBULL,559 BETAINV,560 CHIDIST,561 CHITEST,562 FINV,"
			+ "563 FDIST,564 FTEST,565 GAMMADIST,566 NORMINV,567 LOGEST,568 FREQUENCY,569 TTEST,570 ZTEST,"
			+ "571 TINV,572 CHIINV,573 BETADIST,574 TDIST,575 GAMMAINV,576 PERCENTRANK,577 LINEST,600 ADDRESS,"
			+ "601 AREAS,602 CHOOSE,603 COLUMN,604 COLUMNS,605 HLOOKUP,606 HYPERLINK,607 INDEX,608 LOOKUP,"
			+ "609 MATCH,610 OFFSET,611 ROW,612 ROWS,613 VLOOKUP,614 INDIRECT,615 TRANSPOSE,630 DAVERAGE,"
			+ "631 DCOUNT,632 DCOUNTA,633 DGET,634 DMAX,635 DMIN,636 DPRODUCT,637 DSTDEV,638 DSTDEVP,639 DSUM,"
			+ "640 DVAR,641 DVARP,642 GETPIVOTDATA,660 ASC,661 CHAR,662 CLEAN,663 CODE,664 CONCATENATE,"
			+ "665 USDOLLAR,666 EXACT,667 FIND,668 FINDB,669 FIXED,670 DBCS,671 LEFT,672 LEFTB,673 LEN,"
			+ "674 LENB,675 LOWER,676 MID,677 MIDB,678 PROPER,679 REPLACE,680 REPLACEB,681 REPT,682 RIGHT,"
			+ "683 RIGHTB,684 SEARCH,685 SEARCHB,686 SUBSTITUTE,687 T,688 TRIM,689 UPPER,690 VALUE,692 DOLLAR,"
			+ "693 TEXT,711 CELL,712 COUNTBLANK,713 ERROR.TYPE,714 INFO,715 ISBLANK,716 ISERR,717 ISERROR,"
			+ "718 ISLOGICAL,719 ISNA,720 ISNONTEXT,721 ISNUMBER,722 ISREF,723 ISTEXT,725 N,726 NA,727 TYPE,"
			+ "790 FALSE,791 AND,792 IF,793 NOT,794 OR,795 TRUE,802 EVALUATE";
		for (String entry : names.split(",")) {
			int space = entry.indexOf(' ');
			FUNCTION_NAMES[Integer.parseInt(entry.substring(0, space))] = entry.substring(space + 1);
		}
	}

	/**
	 * The code of the function of this name (case ignored), -1 when no function has it.
	 */
	public static int functionCode(String name) {
		if (name != null && name.length() > 0) {
			for (int code = 0; code < FUNCTION_CODES; code++) {
				if (name.equalsIgnoreCase(FUNCTION_NAMES[code])) {
					return code;
				}
			}
		}
		return -1;
	}

	/**
	 * The name of the function of this code, "" when the code has none.
	 */
	public static String functionName(int code) {
		String name = code >= 0 && code < FUNCTION_CODES ? FUNCTION_NAMES[code] : null;
		return name == null ? "" : name;
	}

	/**
	 * The least ([0]) and most ([1]) argument counts of the function of this code, null when they
	 * are not known.
	 */
	public static int[] argCountsFor(int code) {
		return code >= 0 && code < FUNCTION_CODES ? ARGUMENT_COUNTS[code] : null;
	}

	/**
	 * Whether the function of this code takes a variable number of arguments.
	 */
	public static boolean isVarArgFunction(int code) {
		return code >= 0 && code < FUNCTION_CODES && VARIABLE_ARGUMENTS[code];
	}

	/**
	 * The number format a parse found (attr) laid over the one the parse started from (base), as a
	 * cell's own attributes over the default ones (DCellAttr.add); neither is changed. Null when
	 * both are null.
	 */
	public static DCellAttr merge(DCellAttr base, DCellAttr attr) {
		if (base == null) {
			return attr;
		}
		if (attr == null) {
			return base;
		}
		DCellAttr merged = (DCellAttr) base.clone();
		merged.add(attr);
		return merged;
	}
}
