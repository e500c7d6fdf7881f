/*
 * Converts lengths between inches, centimetres, millimetres, points and picas with points as the
 * hub: toPixels turns a unit index 0 to 4 into points, fromPixels turns points back, and
 * convertUnit chains the two. Only a target of points is rounded, to a twentieth. The unit indices
 * follow the order of unitNames. Screen pixels come from points through pixelScale, fixed at class
 * load. The rest formats numbers and font-size names, splits a page into columns, binary-searches
 * sorted tables and shell-sorts string vectors in place.
 */
package emo.unit;

import emo.config.SettingsAccessor;
import emo.unit.column.ColumnAttrs;
import emo.resource.header.strings.ClipSupport;
import emo.resource.object.wp.WpFuncsConst;
import emo.ss.model.funcs.CellComp;
import emo.wp.model.AttrStyleManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.DisplaySettings;

/**
 * 处理长度单位。
 *
 */
public class UnitUtil {

	/**
	 * Read once when the class loads; every pixel conversion below depends on it.
	 */
	public static final int dpi = DisplaySettings.getInstance().getScreenResolution();

	/**
	 * Screen pixels per point: about 1.3334 at 96 dpi.
	 */
	public static final float pixelScale = dpi / 71.9989F;

	public static final double pixelsPerCm = 28.35F * pixelScale;

	/** CSS pixels per point: a px is 1/96 inch and a pt 1/72 inch (lengths such as "12px"). */
	public static final float pxScale = 96.0F / 72.0F;

	/** Points in a millimetre, the factor toPixels uses for unit 2. */
	public static final float MM_SCALE = 2.835F;

	public static float scaleByFive(float value) {
		return 5.0F * value;
	}

	/**
	 * Indexed like toPixels: 0 inch, 1 centimetre, 2 millimetre, 3 point, 4 pica; getUnitName
	 * throws ArrayIndexOutOfBoundsException for other indices.
	 */
	public static final String[] unitNames = {
			ClipSupport.INCH_UNIT_NAME,
			ClipSupport.CENTIMETER_UNIT_NAME,
			ClipSupport.MILLIMETER_UNIT_NAME,
			ClipSupport.POINT_UNIT_NAME,
			ClipSupport.PICA_UNIT_NAME };


	/**
	 * Returns points: each factor is points per unit, and unit 3 or any unrecognised index passes
	 * the value through. Example: 2 cm gives 56.7.
	 */
	public static float toPixels(float value, int unit) {
		float pixels;
		if (unit == 0) {
			pixels = value * 71.9989f;
		} else if (unit == 1) {
			pixels = value * 28.35f;
		} else if (unit == 2) {
			pixels = value * 2.835f;
		} else if (unit == 4) {
			pixels = value * 12.0f;
		} else {
			pixels = value;
		}

		return pixels;
	}

	/**
	 * A length given in characters, in points: one character is the default font size, the
	 * character unit TextLayout.getCharUnit uses where no document gives a grid pitch.
	 */
	public static float charToPoint(float chars) {
		return chars * AttrStyleManager.getFontSize(null);
	}

	/** A length in centimetres in point terms (unit 1 of toPixels). */
	public static float fromCentimeter(float value) {
		return toPixels(value, 1);
	}

	/**
	 * Only a points target (3) is rounded, to the nearest 0.05; other paths keep float precision.
	 * Example: 1 mm to points is 2.835, rounded to 2.85.
	 */
	public static float convertUnit(float value, int sourceUnit, int targetUnit) {
		float pixels;
		if (sourceUnit == targetUnit) {
			pixels = value;
		} else if (targetUnit == 3) {
			pixels = convertToTwentieths(value, sourceUnit);
		} else if (sourceUnit == 3) {
			pixels = fromPixels(value, targetUnit);
		} else {
			float sourcePixels = toPixels(value, sourceUnit);
			pixels = fromPixels(sourcePixels, targetUnit);
		}

		return pixels;
	}

	/**
	 * Binary search in a sorted table; direction selects the exact match (0),
	 * the next entry (&gt; 0) or the previous entry (&lt; 0).
	 */
	public static int findIndex(float target, float[] values, int direction) {
		int notFound = -1;
		int i = 0;
		int j;
		// The loop's midpoint is always above m, so index 0 is compared only here.
		if ((direction == 0) && (target == values[0])) {
			j = 0;
		} else {
			int k = values.length;
			// Outside the table a direction clamps to the first or last index and an exact search
			// gives -1. The array must be non-empty and sorted ascending.
			if (target < values[0]) {
				if (direction != 0) {
					j = 0;
				} else {
					j = notFound;
				}

			} else {
				if (target > values[(k - 1)]) {
					if (direction != 0) {
						j = k - 1;
					} else {
						j = notFound;
					}

				} else {
					// Invariant values[m] <= target < values[k], with k starting one past the end.
					// Example: {8, 9, 10, 12} and 11 go i=2 (m=2), then i=3 (k=3).
					int m = 0;
					while (m + 1 != k) {
						i = (m + k) / 2;
						if (target == values[i]) {
							if (direction == 0) {
								return i;
							} else if (direction > 0) {
								// An exact hit on the last index returns values.length, one past
								// the end.
								return i + 1;
							} else {
								return i - 1;
							}
						}
						if (target < values[i]) {
							k = i;
						} else {
							m = i;
						}
					}

					// With no exact hit, k is the next larger entry and m the next smaller: above,
					// direction 1 gives 3 and -1 gives 2.
					if (direction != 0) {
						if (direction > 0) {
							j = k;
						} else {
							j = m;
						}
					}
					else {
						j = notFound;
					}

				}
			}
		}

		return j;
	}

	/**
	 * Splits the usable page length into columnCount equal columns; the last column's spacing is
	 * 0, and ColumnAttrs gets true only for one column.
	 */
	public static ColumnAttrs buildLayout(float paperWidth, float leftMargin, float rightMargin, float paperHeight,
			float topMargin, float bottomMargin, int columnCount, int coordinateType, int orientation, float slideSize, boolean showGuides,
			boolean lockAspect) {
		boolean mirror;
		// Any orientation but -1 reserves slideSize: 0 and 2 on the left margin, others on the
		// top.
		if (orientation != -1) {
			mirror = true;
		} else {
			mirror = false;
		}

		float p1 = leftMargin;
		float p2 = topMargin;
		if (mirror) {
			if ((orientation == 0) || (orientation == 2)){
				p1 = leftMargin + slideSize;
			} else {
				p2 = topMargin + slideSize;
			}

		}

		float availableWidth = paperWidth - p1 - rightMargin;
		float availableHeight = paperHeight - p2 - bottomMargin;

		ArrayList slideDimensions = new ArrayList();
		ArrayList marginValues = new ArrayList();

		float defaultGap = 21.25f;
		float availableLength;
		if ((coordinateType == 0) || (coordinateType == 4)) {
			availableLength = availableWidth;
		} else {
			availableLength = availableHeight;
		}
		float slideSizeAccumulated = (availableLength - (columnCount - 1) * defaultGap) / columnCount;

		// Columns never go below 36; the gap shrinks so n * 36 + (n - 1) * gap still equals the
		// length. Example: 80 and 3 columns give 12.5, so gap = 21.25 - 23.5 * 3 / 2 = -14 and 108
		// - 28 = 80. One column yields an infinite gap no column uses.
		if (slideSizeAccumulated < 36.0f) {
			defaultGap = 21.25f - (36.0f - slideSizeAccumulated) * columnCount / (columnCount - 1);
			slideSizeAccumulated = 36.0f;
		}

		for (int i = 0; i < columnCount - 1; i++) {
			slideDimensions.add(Float.valueOf(slideSizeAccumulated));
			marginValues.add(Float.valueOf(defaultGap));
		}

		slideDimensions.add(Float.valueOf(slideSizeAccumulated));
		marginValues.add(Float.valueOf(0.0F));

		float[] columnWidths = new float[columnCount];
		float[] columnSpacings = new float[columnCount];

		for (int i = 0; i < columnCount; i++) {
			columnWidths[i] = ((Float)slideDimensions.get(i)).floatValue();
			columnSpacings[i] = ((Float)marginValues.get(i)).floatValue();
		}

		return new ColumnAttrs(columnWidths, columnSpacings, columnCount == 1, showGuides, lockAspect);
	}


	public static String getDefaultUnitName() {
		return getUnitName(1);
	}

	public static String getUnitName(int value) {
		return unitNames[value];
	}

	/**
	 * Positive infinity gives an empty string; precision 0 truncates toward zero, so -2.9 gives
	 * "-2". The pattern allows precision 1 to 15.
	 */
	public static String formatDecimal(int precision, double value) {
		String formattedValue;

		if (value == Double.POSITIVE_INFINITY) {
			formattedValue = "";
		} else {
			if (precision != 0) {
				// DecimalFormat uses the default locale's separator; if it is not '.', the scan
				// finds no point and the text returns unchanged.
				String format = "#.###############".substring(0, 2 + precision);
				DecimalFormat decimalFormat = new DecimalFormat(format);
				formattedValue = decimalFormat.format(value);
				int length = formattedValue.length();
				int decimalCount = 0;
				int decimalPointIndex = 0;

				while (true) {
					length--;
					if (length < 0) {
						// no decimal point: nothing to trim
						return formattedValue;
					}

					if (formattedValue.charAt(length) == '.') {
						decimalPointIndex = length;
						break;
					}
					decimalCount++;
				}

				boolean shouldTrim = false;
				if (decimalCount > precision) {
					shouldTrim = true;
					decimalCount = precision;
				}

				// strip trailing zeros after the decimal point
				int decimalEnd = decimalCount + decimalPointIndex;
				while (formattedValue.charAt(decimalEnd) == '0') {
					decimalEnd--;
					shouldTrim = true;
				}

				// If zeros ran back to the point, the end stays on it and the point is cut: "5."
				// becomes "5".
				if (decimalEnd != decimalPointIndex) {
					decimalEnd++;
				} else {
					shouldTrim = true;
				}

				if (shouldTrim) {
					return formattedValue.substring(0, decimalEnd);
				}

			} else {
				formattedValue = String.valueOf((int) value);
			}
		}

		return formattedValue;
	}

	/**
	 * One index reads both a value table and its name table, so SIZE_VALUE and MIX_VALUE must be
	 * ascending and parallel to SIZE_ARRAY and MIX_SIZE; adjustment is findIndex's direction. Size
	 * 0 gives the first name.
	 */
	public static String getSizeName(boolean useSizeTable, float fontSize, int adjustment) {
		String sizeName;

		if (fontSize == 0.0f) {
			sizeName = useSizeTable ? WpFuncsConst.SIZE_ARRAY[0] : WpFuncsConst.MIX_SIZE[0];
		} else {
			int tableLength;
			int index;

			if (useSizeTable) {
				tableLength = WpFuncsConst.SIZE_VALUE.length;
				// Above the largest entry, a non-negative adjustment falls back to numeric text
				// and a negative one picks the largest entry.
				if (fontSize > WpFuncsConst.SIZE_VALUE[tableLength - 1]) {
					if (adjustment >= 0) {
						index = -1;
					} else {
						index = tableLength - 1;
					}
				} else {
					index = findIndex(fontSize, WpFuncsConst.SIZE_VALUE, adjustment);
				}
			} else {
				tableLength = WpFuncsConst.MIX_VALUE.length;
				if (fontSize > WpFuncsConst.MIX_VALUE[tableLength - 1]) {
					if (adjustment >= 0) {
						index = -1;
					} else {
						index = tableLength - 1;
					}
				} else {
					index = findIndex(fontSize, WpFuncsConst.MIX_VALUE, adjustment);
				}
			}

			// The clamp absorbs findIndex returning values.length after an exact hit on the last
			// entry.
			if (index != -1) {
				if (index < 0) {
					index = 0;
				} else if (index >= tableLength) {
					index = tableLength - 1;
				}

				sizeName = useSizeTable ? WpFuncsConst.SIZE_ARRAY[index] : WpFuncsConst.MIX_SIZE[index];
			} else {
				float minValue;

				if (useSizeTable) {
					minValue = WpFuncsConst.SIZE_VALUE[0];
				} else {
					minValue = WpFuncsConst.MIX_VALUE[0];
				}

				float maxValue;
				if (useSizeTable) {
					maxValue = WpFuncsConst.SIZE_VALUE[tableLength - 1];
				} else {
					maxValue = WpFuncsConst.MIX_VALUE[tableLength - 1];
				}
				if (adjustment > 0) {
					if (fontSize < minValue) {
						fontSize = minValue;
					}
				} else if (adjustment < 0 && fontSize > maxValue) {
					fontSize = maxValue;
				}

				// A size without a table entry, such as an inexact one with adjustment 0, is shown
				// with up to two decimals.
				sizeName = formatTwoDecimals(fontSize);
			}
		}

		return sizeName;
	}

	/**
	 * Shell sort with gaps halving from size / 2 to 1; sorts the given vector and returns it.
	 * Equal elements may change order, and a null element throws at toString. Zero or one element
	 * leaves it untouched.
	 */
	public static Vector<String> sortStrings(Vector<String> stringVector, boolean compareFormat) {
		int size = stringVector.size();
		int gap = size / 2;

		// shell sort
		while (gap >= 1) {
			for (int i = gap; i < size; i++) {
				String current = stringVector.elementAt(i).toString();

				if (compareFormat) {
					int j = i;
					while (j >= gap &&
							CellComp.compareString(current, stringVector.elementAt(j - gap), false) < 0) {
						stringVector.set(j, stringVector.elementAt(j - gap).toString());
						j -= gap;
					}

					stringVector.set(j, current);
				} else {
					int j = i;
					while (j >= gap && current.compareTo(stringVector.elementAt(j - gap)) < 0) {
						stringVector.set(j, stringVector.elementAt(j - gap).toString());
						j -= gap;
					}

					stringVector.set(j, current);
				}
			}

			gap /= 2;
		}

		return stringVector;
	}

	public static boolean equalsNullSafe(Object first, Object second) {
		if (first == null && second != null) {
			return false;
		} else if (first != null && second == null) {
			return false;
		} else {
			if (first == null && second == null) {
				return true;
			}
			return first.equals(second);
		}
	}

	/**
	 * Rounds to the nearest 0.05, halves away from zero, on the magnitude: 1.23 gives 25.1, cut to
	 * 25, then 1.25; -1.23 gives -1.25. The int cast saturates above about 1.07e8.
	 */
	public static float roundToTwentieth(float value) {
		return value == 0.0F ? 0.0f : (value > 0.0F ? (int)(value * 20.0F + 0.5) / 20.0F : -(int)(-value * 20.0F + 0.5) / 20.0F);
	}

	/**
	 * Inverse of toPixels: 56.7 with unit 1 gives 2; unit 3 or an unknown index returns the value.
	 */
	public static float fromPixels(float value, int unit)
	{
		float result;
		if (unit == 0) {
			result = value / 71.9989f;
		} else if (unit == 1) {
			result = value / 28.35f;
		} else if (unit == 2) {
			result = value / 2.835f;
		} else if (unit == 4) {
			result = value / 12.0F;
		} else {
			result = value;
		}

		return result;
	}

	public static float twentiethsToFloat(int twentieths) {
		return twentieths / 20.0f;
	}

	public static String getUnitName3()
	{
		return getUnitName(3);
	}

	public static float convertToTwentieths(float value, int unit) {
		float points = toPixels(value, unit);
		float rounded = roundToTwentieth(points);

		return rounded;
	}

	/**
	 * Same rounding as roundToTwentieth but returns the count of twentieths: 1.23 gives 25.
	 */
	public static int roundToTwips(float value) {
		return value == 0.0F ? 0 : (value > 0.0F ? (int)(value * 20.0F + 0.5) : -(int)(-value * 20.0F + 0.5));
	}

	public static String getUnitNameC()
	{
		return ClipSupport.SIXTH_UNIT_NAME;
	}

	public static float toCurrentUnit(float value)
	{
		// The int from SettingsAccessor.getThreadCount is the target unit index; 3 or an index
		// outside 0 to 4 returns the points unchanged.
		return convertUnit(value, 3, SettingsAccessor.getThreadCount());
	}

	public static String getUnitNameD()
	{
		return ClipSupport.SEVENTH_UNIT_NAME;
	}

	public static String formatWithUnit(float value, int unitIndex)
	{
		// Zero, including -0.0, gives "0" and whole numbers lose decimals; otherwise unitIndex is
		// the decimal count, so 1.5 with 2 gives "1.5".
		String str = "0";
		if (value != 0.0F)
			if (value == (int)value) {
				str = String.valueOf((int)value);
			} else {
				str = formatDecimal(unitIndex, value);
			}
		return str;
	}

	public static float toPointsUnit(float value)
	{
		// Points to centimetres: 56.7 gives 2.
		return convertUnit(value, 3, 1);
	}

	public static String getUnitNameE()
	{
		return ClipSupport.EIGHTH_UNIT_NAME;
	}

	public static float toUnitOne(float value)
	{
		return convertUnit(value, 1, 3);
	}

	public static String getUnitNameF()
	{
		return ClipSupport.NINTH_UNIT_NAME;
	}

	/** The name of whole pixels, for lengths shown in pixels (SettingsAccessor.usePixelUnit). */
	public static String getPixelUnitName()
	{
		return ClipSupport.PIXEL_UNIT_NAME;
	}

	/** The name of a count of lines (line spacing and paragraph spacing in lines). */
	public static String getLineUnitName()
	{
		return ClipSupport.LINE_UNIT_NAME;
	}

	/** The name of a multiple (a line spacing factor such as 1.50). */
	public static String getMultipleUnitName()
	{
		return ClipSupport.MULTIPLE_UNIT_NAME;
	}

	public static float toDisplayUnit(float value)
	{
		return toCurrentUnit(value);
	}

	public static int toIntPixels(float value) {
		// Truncates toward zero: 10 points at 96 dpi is 13.33, so 13.
		return (int)(pixelScale * value);
	}

	public static float toPixelsFloat(float value)
	{
		return pixelScale * value;
	}

	public static float fromPixelsUnit(float pixelValue) {
		// Pixels back to points, rounded to 0.05: 13 at 96 dpi is 9.7499, then 9.75.
		return roundToTwentieth(pixelValue / pixelScale);
	}

	public static String formatTwoDecimals(float value) {
		return formatWithUnit(value, 2);
	}
}
