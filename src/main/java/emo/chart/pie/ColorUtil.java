package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.sheet.AuxSheet;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.unit.font.CellFont;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.LineShape;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * Helpers shared by the chart renderers, axes and labels: fonts of the chart's font table, the
 * shared scratch objects, plain lines, strokes, number-format tests and serial dates.
 */
public class ColorUtil {

	/** Scratch rectangles; each caller fills one before use and the next call overwrites it. */
	public static Rectangle scratchRect = new Rectangle();
	public static Rectangle tempRect = new Rectangle();
	public static Rectangle hitRect = new Rectangle();
	public static Rectangle tempBounds = new Rectangle();
	public static Rectangle boundsRect = new Rectangle();

	/** Scratch point returned by the point lookups. */
	public static Point tempPoint = new Point();

	/** Shared text buffers for labels, separators and tool tips; cleared by their users. */
	public static StringBuffer sharedBuffer = new StringBuffer();
	public static StringBuffer labelBuffer = new StringBuffer();
	public static StringBuffer textBuffer = new StringBuffer();
	public static StringBuffer tipBuffer = new StringBuffer();
	public static StringBuffer sb = new StringBuffer();
	public static StringBuffer sb2 = new StringBuffer();

	/** The one-pixel stroke lines fall back to. */
	public static final StrokeStyle defaultStroke = new StrokeStyle(1.0F);

	/** The parts of the stroke last set on the graphics, kept so a caller can restore it. */
	public static int strokeCap;
	public static int strokeJoin;
	public static float strokeWidth;
	public static float[] strokeDash;
	public static float strokeMiterLimit;
	public static float strokeDashPhase;

	/** Calendar the date conversions fill; callers read the fields right after a call. */
	private static final Calendar calendar = new GregorianCalendar();

	/**
	 * Metrics of the font with the given index in the font table of the sheet's book.
	 */
	public static CompositeFontMetrics getFontMetrics(int fontIndex, AuxSheet sheet) {
		return TextFontCache.getFontSetInfo(TextFontCache.getFontSetById(fontIndex, sheet.getParent()));
	}

	/**
	 * The character format a cell font gives: colour, bold (bit 1 of the bold/italic type),
	 * underline, strike-through and hidden.
	 */
	public static CharFormat toCharFormat(CellFont font) {
		CharFormat format = new CharFormat();
		if (font == null) {
			return format;
		}
		format.color = font.getColor();
		format.bold = (font.getBoldItalicType() & 1) != 0;
		format.underlined = font.getUnderlineType() > 0;
		format.strike = font.getStrikeSingle() == 1 || font.getStrikeDouble() == 1;
		format.hidden = font.getHidden() == 1;
		return format;
	}

	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/** Line width scaled by the view scale. */
	public static float scaleWidth(float width, float scale) {
		return width * scale;
	}

	/** Whether value is one of values. */
	public static boolean containsValue(int[] values, int value) {
		if (values == null) {
			return false;
		}
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a stroke differs from the one given by its parts; a stroke that is not a
	 * StrokeStyle always differs.
	 */
	public static boolean strokeDiffers(Stroke stroke, float width, int cap, int join, float miterLimit,
			float[] dash, float dashPhase) {
		if (!(stroke instanceof StrokeStyle)) {
			return true;
		}
		StrokeStyle s = (StrokeStyle) stroke;
		return s.getLineWidth() != width || s.getEndCap() != cap || s.getLineJoin() != join
				|| s.getMiterLimit() != miterLimit || !java.util.Arrays.equals(s.getDashArray(), dash)
				|| s.getDashPhase() != dashPhase;
	}

	/**
	 * Draws a line without attribute styling: black, one pixel, the ends scaled by dx and dy.
	 * type is the print/preview type of the caller; the line is black in every type.
	 */
	public static void drawPlainLine(Graphics g, int x1, int y1, int x2, int y2, float dx, float dy, int type) {
		Color old = g.getColor();
		g.setColor(Color.black);
		if (g instanceof Graphics2D && (dx != 1.0F || dy != 1.0F)) {
			((Graphics2D) g).draw(new LineShape.LineShapeImpl(x1 * dx, y1 * dy, x2 * dx, y2 * dy));
		} else {
			g.drawLine(x1, y1, x2, y2);
		}
		g.setColor(old);
	}

	/** Whether a number format is the text format "@". */
	public static boolean isTextFormat(String format) {
		return format != null && format.trim().equals("@");
	}

	/** Whether a number format shows negative numbers in red ("[Red]", any case). */
	public static boolean hasRedNegative(String format) {
		return format != null && format.toLowerCase().contains("[red]");
	}

	/** The calendar the date conversions fill. */
	public static Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Serial number of a date in the 1900 date system (1 is 1 January 1900; the system counts a
	 * 29 February 1900, so dates from 1 March 1900 on are days since 30 December 1899). month
	 * counts from 1.
	 */
	public static int toSerialDate(int year, int month, int day) {
		Calendar c = new GregorianCalendar(year, month - 1, day);
		Calendar base = new GregorianCalendar(1899, Calendar.DECEMBER, 30);
		int days = (int) Math.round((c.getTimeInMillis() - base.getTimeInMillis()
				+ (c.get(Calendar.DST_OFFSET) - base.get(Calendar.DST_OFFSET))) / 86400000.0);
		return days < 61 ? days - 1 : days;
	}

	/**
	 * Sets the shared calendar to the date of a serial number and returns it counted in the
	 * axis unit: 1 the month (0 to 11; the year is left in the calendar), 2 the year, other units
	 * the day's serial number.
	 */
	public static int toUnitIndex(double serial, int unit) {
		int days = (int) Math.floor(serial);
		// Serials below 61 are one day behind the real calendar (the system's 29 February 1900).
		int offset = days < 61 ? days + 1 : days;
		calendar.clear();
		calendar.set(1899, Calendar.DECEMBER, 30);
		calendar.add(Calendar.DATE, offset);
		switch (unit) {
			case 1:
				return calendar.get(Calendar.MONTH);
			case 2:
				return calendar.get(Calendar.YEAR);
			default:
				return days;
		}
	}
}
