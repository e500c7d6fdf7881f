package emo.fc.layout;

import java.util.ArrayList;
import java.util.Calendar;
import emo.fc.attr.IntList;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;

public class AttributeParser {
	protected static boolean enabled = true;

	private static short[] cachedAttributes;
	private static boolean hasTempShorts;
	private static short[] lastShorts;
	private static ArrayList<short[]> cachedBuffers;
	protected static ArrayList<short[]> shortArrays;
	protected static IntList defaultStyle;
	protected static IntList currentStyle;
	protected static IntList entryTable;
	protected static ArrayList<Long> dates;
	protected static ArrayList<Long> extraDates;
	protected static ArrayList<Long> revisionTimes;
	protected static Calendar calendar;
	private static byte[] bufferData;
	private static int bufferSize;
	private static int lastIndex;
	protected static short authorIndex;
	protected static boolean charTracked;
	protected static boolean dirty;
	protected static boolean dirty2;
	protected static boolean dirty3;
	protected static long date;
	protected static String[] names;
	protected static int counter;

	// Maps an index to its counterpart; unlisted values are returned unchanged.
	protected static int remapIndex(int a) {
		// Not one-to-one: 19 and 25 both give 53, and 8 and 47 both give 13, so a result cannot be
		// mapped back to a single input.
		switch(a) {
						case 4:
						case 5:
						case 6: a += 2; break;
						case 7: a = 11; break;
						case 8: a = 13; break;
						case 9: a = 15; break;
						case 10: a = 18; break;
						case 11: a = 19; break;
						case 12: a = 20; break;
						case 13: a = 23; break;
						case 14: a = 36; break;
						case 15: a = 35; break;
						case 16: a = 27; break;
						case 17: a = 28; break;
						case 18: a = 57; break;
						case 19: a = 53; break;
						case 20: a = 32; break;
						case 21: a = 31; break;
						case 22: a = 25; break;
						case 23: a = 26; break;
						case 24: a = 55; break;
						case 25: a = 53; break;
						case 35: case 36: case 37:
						case 38: case 39:
						// Example: 35 to 41 become 2 to 8.
						case 40: case 41: a -= 33; break;
						case 42: case 43: a = 9; break;
						case 44: a = 10; break;
						case 45: case 46: a = 12; break;
						case 47: a = 13; break;
						case 48: case 49: a = 14; break;
						case 50: case 51: case 52: case 53:
						// Example: 50 to 56 become 15 to 21.
						case 54: case 55: case 56: a -= 35; break;
						case 57: a = 21; break;
						case 58: a = 22; break;
						case 59: case 60: a = 24; break;
						default: break;
						}
		return a;
	}

	public static void reset2() {
		enabled = true;
		counter = 0;
		bufferSize = 0;
		cachedAttributes = null;
		// Clearing this flag lets the next initColumnStyles call write its formats again.
		hasTempShorts = false;
		bufferData = null;
		// -1 means no index is held.
		lastIndex = -1;
		lastShorts = null;
		dirty3 = false;
		// The list is cleared before the field is dropped, so any other holder of the same list
		// also sees it empty.
		if (shortArrays != null) {
			shortArrays.clear();
			shortArrays = null;
		}
		if (defaultStyle != null) {
			defaultStyle.clear();
			defaultStyle = null;
		}
		if (revisionTimes != null) {
			revisionTimes.clear();
			revisionTimes = null;
		}
		charTracked = false;
		authorIndex = -1;
		date = 0;
		dirty = false;
		if (entryTable != null) {
			entryTable.clear();
			entryTable = null;
		}
		if (dates != null) {
			dates.clear();
			dates = null;
		}
		dirty2 = false;
		if (currentStyle != null) {
			currentStyle.clear();
			currentStyle = null;
		}
		if (extraDates != null) {
			extraDates.clear();
			extraDates = null;
		}
		if (cachedBuffers != null) {
			cachedBuffers.clear();
			cachedBuffers = null;
		}
		calendar = null;
		names = null;
	}

	private static int initColumnStyles() {
		int columnCount = DocumentBuilder.auxSheet.getColumnCount(52);
		int i;
		// The formats are written only once until reset2. On that call, the result is one past the
		// column just filled.
		if (!hasTempShorts) {
			hasTempShorts = true;
			// Paragraph format in row 52
			ParaFormat paraFormat = new ParaFormat();
			paraFormat.setIndex(columnCount);
			paraFormat.setType((byte) 0);
			DocumentBuilder.auxSheet.setCellObjectForFC(52, columnCount, paraFormat);
			// Character format in row 53
			CharFormat charFormat = new CharFormat();
			charFormat.setSize(18.0F);
			charFormat.setText(new char[1]);
			byte[] tmp = new byte[9];
			tmp[0] = 1;
			charFormat.setFlags(tmp);
			charFormat.setMask((byte) 127);
			DocumentBuilder.auxSheet.setCellObjectForFC(53, columnCount, charFormat);
			// Copies of the character format in rows 54 to 61
			for (i = 1; i < 9; i++) {
				DocumentBuilder.auxSheet.setCellObjectForFC(i + 53, columnCount, charFormat.clone());
			}
			columnCount++;
		}
		return columnCount;
	}
	
	protected static boolean containsColumn(int columnIndex) {
		int i, colLen;
		if (DocumentBuilder.columnWidths != null) {
			colLen = DocumentBuilder.columnWidths.length;
			if (colLen >= 2) {
				// Element 0 is never compared. Entries are 1-based, so an entry of 5 matches
				// column index 4.
				for (i = 1; i < colLen; i++) {
					if (columnIndex == DocumentBuilder.columnWidths[i] - 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static int mapFormatId(int compactVal) {
		switch (compactVal) {
		// No listed case returns 0, so 0 always means an unmapped value such as 0, 5 or 8.
		default: return 0;
		case 1: return 2; case 2: return 1;	case 3: return 3; case 4: return 5;
		case 6: return 4; case 7: return 7; case 9: return 11; case 10: return 13;
		case 11: return 15; case 20: return 6; case 23: return 8; case 25: return 12;
		case 26: return 14; case 27: return 16; case 39: return 9;
		case 43: return 17; case 55: return 10;
		}
	}

}
