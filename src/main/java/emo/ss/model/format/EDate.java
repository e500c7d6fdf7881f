package emo.ss.model.format;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The date part of the number formats. Its calendar is shared: SpreadsheetNumberFormatter and the
 * binary readers and writers set its fields from a serial date before reading them back, so each
 * use overwrites what the one before left.
 */
public class EDate {

	public static final Calendar calendar = new GregorianCalendar();
}
