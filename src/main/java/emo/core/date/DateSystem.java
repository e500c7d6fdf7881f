package emo.core.date;

/**
 * The two date systems of a book: the day count (as DateTimeParser counts days from year 0) that
 * a date's serial number starts from. The 1904 system starts 1462 days later than the 1900 one
 * (DateFunctions).
 */
public final class DateSystem {

	/** Serial 0 of the 1900 date system. */
	public static final int base1900 = 693959;

	/** Serial 0 of the 1904 date system: 1462 days after the 1900 one. */
	public static final int base1904 = base1900 + 1462;

	private DateSystem() {
	}
}
