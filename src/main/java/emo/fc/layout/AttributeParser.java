package emo.fc.layout;

import com.android.java.awt.Color;

import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.drawing.SheetObjectUtil;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.TextAttributes;
import emo.wp.border.BorderShadingUtil;
import emo.wp.model.Tracker;
import java.util.ArrayList;
import java.util.Calendar;

public class AttributeParser {
	protected static String[] names;
	protected static IntList entryTable, defaultStyle, currentStyle;
	protected static ArrayList<Long> dates, extraDates, revisionTimes;
	protected static ArrayList<short[]> shortArrays;
	protected static Calendar calendar;

	protected static short authorIndex;
	protected static long date;

	protected static int counter;
	protected static boolean dirty;
	protected static boolean dirty2;
	protected static boolean dirty3;
	protected static boolean charTracked;

	protected static boolean enabled = true;

	private static byte[] buffer; 
	private static int position;
	private static short[] auxShorts;
	private static boolean hasBuffer;
	private static int index;
	private static short[] temp;
	private static ArrayList<short[]> chain;
	
	/**
	 * Bytes 0x82-0x9F that differ from Latin-1 get their Windows-1252 characters. Any other high
	 * byte is negative as a Java byte, so adding 256 gives the Latin-1 code point: (byte)0xE9 is
	 * -23, which becomes 233, 'é'.
	 */
	protected static char toCp1252Char(byte ch) {
        switch(ch) {
            case (byte) 0x82: return '\u201a';
            case (byte) 0x83: return '\u0192';
            case (byte) 0x84: return '\u201e';
            case (byte) 0x85: return '\u2026';
            case (byte) 0x86: return '\u2020';
            case (byte) 0x87: return '\u2021';
            case (byte) 0x88: return '\u02c6';
            case (byte) 0x89: return '\u2030';
            case (byte) 0x8a: return '\u0160';
            case (byte) 0x8b: return '\u2039';
            case (byte) 0x8c: return '\u0152';
            case (byte) 0x91: return '\u2018';
            case (byte) 0x92: return '\u2019';
            case (byte) 0x93: return '\u201c';
            case (byte) 0x94: return '\u201d';
            case (byte) 0x95: return '\u2022';
            case (byte) 0x96: return '\u2013';
            case (byte) 0x97: return '\u2014';
            case (byte) 0x98: return '\u02dc';
            case (byte) 0x99: return '\u2122';
            case (byte) 0x9a: return '\u0161';
            case (byte) 0x9b: return '\u203a';
            case (byte) 0x9c: return '\u0153';
            case (byte) 0x9f: return '\u0178';
            default: break;
        }
        return (char) (ch + 256);
    }

	protected static float measureCharWidth(TextAttributes ta) {
		// Font size times character zoom, plus spacing on both sides. A negative spacing can push
		// the total below zero, so the result is clamped at 0.
		float ch = DocumentBuilder.styleManager.getFontSize(ta) * DocumentBuilder.styleManager.getCharZoom(ta)
					+ 2 * DocumentBuilder.styleManager.getCharSpace(ta);

		if (ch > 0)
			return ch;
		else
			return 0;
	}

	// maps a stored border line type to the internal border type
	public static int mapCodeValue(int code) {
		// 255 and -1 both mean no border (-2), and 0 maps to -1. Callers that need a drawable type
		// test for a result of 0 or more. Codes not listed map to 0.
		switch (code) {
		case -1:
		case 255:
			return -2;
		case 0:
			return -1;
		case 3:
			return 6;
		case 6:
			return 1;
		case 7:
		case 8:
		case 9:
			return code - 4;
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			return code - 3;
		case 11:
			return 8;
		case 12:
			return 9;
		case 20:
			return 17;
		case 21:
			return 18;
		case 22:
			return 2;
		case 23:
			return code - 4;
		case 24:
			return 20;
		case 25:
			return 21;
		case 26:
			return 22;
		case 27:
			return 23;
		default:
			return 0;
		}
	}

	// operand size, taken from the top three bits of the opcode
	public static int getFieldSize(int opcode, byte[] buf, int offset) {
		int number;
		// The top three bits choose the size: 26725 (0x6865) gives 3, so 4 bytes; 17453 (0x442D)
		// gives 2, so 2 bytes. Size 6 reads a length byte and adds one so the length byte itself
		// is counted.
		switch (opcode >>> 13 & 0x7) {
		case 6: // '\006'
			number = (buf[offset] & 0xFF) + 1;
			break;
		case 3: // '\003'
			number = 4;
			break;
		case 2: // '\002'
		case 4: // '\004'
		case 5: // '\005'
			number = 2;
			break;
		case 7: // '\007'
			number = 3;
			break;
		case 0: // '\0'
		case 1: // '\001'
			number = 1;
			break;
		default:
			number = -1;
			break;
		}
		return number;
	}

	public static int buildBorderAttrs(SheetData2 data, AttributeSet2 cache,
			int b_top, Color ct_color, Color cb_color) {
		// The cache is reused between calls and must be cleared, or keys from the previous border
		// would be stored too.
		if (cache != null)
			cache.clear();
		else
			cache = new AttributeSet2(27);

		cache.put(-233, 1);
		cache.put(-231, 2);
		cache.put(-104, 0);
		cache.put(-219, b_top);
		cache.put(-218, -1);
		// Colors are written only when present. The -1 placeholders before them are always
		// written.
		if (ct_color != null) {
			cache.put(-217, ct_color.getRGB());
		}
		cache.put(-216, -1);
		if (cb_color != null) {
			cache.put(-215, cb_color.getRGB());
		}
		cache.put(-213, 0);
		return data.internCell(cache.toArray(), 268435479);
	}

	public static int applyBorderColors(byte[] record, int pos, int len) {
		Color ck_color;
		Color cb_color;
		int attr_index = -1;
		try {
			// Returns -1 when the record is null or too short, when the pattern maps to -1, when
			// the length is neither 2 nor 10, or on any exception.
			if ((record == null) || (pos + len > record.length)) {
				return attr_index;
			}
			// Packed form: bits 0-4 hold the foreground palette index, 5-9 the background, 10-15
			// the pattern. 0x0422 gives foreground 2, background 1, pattern 1. Index 0 or one past
			// the palette leaves the color null.
			if (len == 2) {
				short isRef97 = BiffUtil.toShort(record[pos], record[(pos + 1)]);
				if (isRef97 != 0) {
					int b_top = mapShadingPattern((isRef97 >> 10) & 63);
					if (b_top != -1) {
						int b_grid = isRef97 & 31;
						ck_color = (b_grid > 0) && (b_grid < FieldCodes.palette.length) ? FieldCodes.palette[b_grid]
								: null;
						int b_bg = isRef97 >> 5 & 31;
						cb_color = (b_bg > 0) && (b_bg < FieldCodes.palette.length) ? FieldCodes.palette[b_bg]
								: null;

						attr_index = buildBorderAttrs(
								DocumentBuilder.attrCache,
								DocumentBuilder.contentSink, b_top, ck_color,
								cb_color);
					}
				}
			} else if (len == 10) {
				// Long form: two 4-byte colors, then a 2-byte pattern at offset 8. A color is used
				// only when its fourth byte is 0.
				int b_top = mapShadingPattern(BiffUtil.toShort(record[(pos + 8)],
						record[(pos + 9)]));

				if (b_top != -1) {
					ck_color = record[(pos + 3)] == 0 ? ShareObject
							.getColor(record[pos] & 0xFF, record[(pos + 1)]
									& 0xFF, record[(pos + 2)] & 0xFF) : null;

					cb_color = record[(pos + 7)] == 0 ? ShareObject.getColor(
							record[(pos + 4)] & 0xFF,
							record[(pos + 5)] & 0xFF,
							record[(pos + 6)] & 0xFF) : null;

					attr_index = buildBorderAttrs(
							DocumentBuilder.attrCache,
							DocumentBuilder.contentSink, b_top, ck_color,
							cb_color);
				}
			}
		} catch (Exception e) {
			SheetObjectUtil.printError(e);
		}
		return attr_index;
	}

	public static Color readRgbColor(byte[] buf, int offset) {
		// Alpha is forced to 0xFF so the value can match the opaque java.awt constants. FF0000
		// becomes -65536, which returns the shared Color.RED.
		int rgb_value = 0xFF000000 | (buf[offset] & 0xFF) << 16
				| (buf[(offset + 1)] & 0xFF) << 8
				| (buf[(offset + 2)] & 0xFF) << 0;

		switch (rgb_value) {
		case -1:
			return Color.WHITE;
		case -4144960:
			return Color.LIGHT_GRAY;
		case -8355712:
			return Color.GRAY;
		case -12566464:
			return Color.DARK_GRAY;
		case -65536:
			return Color.RED;
		case -65281:
			return Color.MAGENTA;
		case -256:
			return Color.YELLOW;
		case -14336:
			return Color.ORANGE;
		case -16711936:
			return Color.GREEN;
		case -16711681:
			return Color.CYAN;
		case -16776961:
			return Color.BLUE;
		case -16777216:
			return Color.BLACK;
		case -20561:
			return Color.PINK;

		}
		return new Color(rgb_value);
	}

	// two bytes of flags, a width, then four border codes of four bytes each
	public static CellFormat readBorderInfo(ParaAttributes cInfo, int index,
			byte[] buf, int offset) {
		CellFormat borderInfo = AttrCache.obtainCellFormat();
		try {
			if (((buf[offset] & 0x1) == 1))
				borderInfo.firstMerged = true;

			if (((buf[offset] & 0x2) == 2))
				borderInfo.merged = true;

			if (((buf[offset] & 0x40) == 64))
				borderInfo.verticalRestart = true;

			if (((buf[offset] & 0x20) == 32))
				borderInfo.verticalMerged = true;

			// Bits 2-4 of the first byte: 5, 3, 1 and 4 map to text flows 1-4. Other values leave
			// textFlow as it was.
			int icv = buf[offset] >> 2 & 0x7;
			if (icv == 5)
				borderInfo.textFlow = 1;
			else if (icv == 3)
				borderInfo.textFlow = 2;
			else if (icv == 1)
				borderInfo.textFlow = 3;
			else if (icv == 4) {
				borderInfo.textFlow = 4;
			}
			borderInfo.verticalAlign = 0;
			// Bit 7 of byte 0 takes precedence over bit 0 of byte 1.
			if (((buf[offset] & 0x80) == 128))
				borderInfo.verticalAlign = 1;
			else if ((buf[(offset + 1)] & 0x1) == 1)
				borderInfo.verticalAlign = 2;

			if ((buf[(offset + 1)] & 0x20) != 0) {
				borderInfo.noWrap = true;
			}
			if ((buf[(offset + 1)] & 0x10) != 0) {
				borderInfo.fitText = true;
			}
			int dg_diag = buf[(offset + 1)] >> 1 & 0x3;
			borderInfo.widthType = dg_diag;

			if ((buf[(offset + 1)] >> 1 == 18) || (dg_diag == 0))
				cInfo.visible = true;

			// Reads 20 bytes in all: top, left, bottom and right borders at offsets 4, 8, 12 and
			// 16.
			borderInfo.width = BiffUtil.toShort(buf[(offset + 2)],
					buf[(offset + 3)]);

			int borderStyle = BiffUtil.toInt(buf[(offset + 4)],
					buf[(offset + 5)], buf[(offset + 6)],
					buf[(offset + 7)]);

			borderInfo.topBorder = BorderStyle.decode(borderStyle);

			SheetFormatUtils.checkBorder(borderInfo.topBorder);

			borderStyle = BiffUtil.toInt(buf[(offset + 8)],
					buf[(offset + 9)], buf[(offset + 10)],
					buf[(offset + 11)]);

			borderInfo.leftBorder = BorderStyle.decode(borderStyle);

			SheetFormatUtils.checkBorder(borderInfo.leftBorder);

			borderStyle = BiffUtil.toInt(buf[(offset + 12)],
					buf[(offset + 13)], buf[(offset + 14)],
					buf[(offset + 15)]);

			borderInfo.bottomBorder = BorderStyle.decode(borderStyle);

			SheetFormatUtils.checkBorder(borderInfo.bottomBorder);

			borderStyle = BiffUtil.toInt(buf[(offset + 16)],
					buf[(offset + 17)], buf[(offset + 18)],
					buf[(offset + 19)]);

			borderInfo.rightBorder = BorderStyle.decode(borderStyle);

			SheetFormatUtils.checkBorder(borderInfo.rightBorder);

		} catch (Exception e) {
			// After a read error all four sides are dropped together, so the cell never keeps a
			// partial set. The format is still stored at index.
			borderInfo.topBorder = null;
			borderInfo.leftBorder = null;
			borderInfo.bottomBorder = null;
			borderInfo.rightBorder = null;
			SheetObjectUtil.printError(e);
		}
		cInfo.cellFormats[index] = borderInfo;
		return borderInfo;
	}

	private static final CellStyle orNewCellStyle(CellStyle style) {
		return style == null ? new CellStyle() : style;
	}

	private static final ParaAttributes orNewParaAttributes(ParaAttributes attrs) {
		return attrs == null ? AttrCache.obtainParaAttributes() : attrs;
	}

	public static void reset() {
		
		buffer = null;
		index = -1;
		temp = null;
		dirty3 = false;
		// Lists are replaced, not cleared, so references held elsewhere keep their old contents.
		shortArrays = new ArrayList<short[]>();
		defaultStyle = new IntList();
		revisionTimes = new ArrayList<Long>();

		charTracked = false;
		authorIndex = -1;
		date = 0L;
		dirty = false;
		entryTable = new IntList();
		dates = new ArrayList<Long>();

		dirty2 = false;
		currentStyle = new IntList();
		extraDates = new ArrayList<Long>();
		chain = new ArrayList<short[]>();

		calendar = Calendar.getInstance();
	}

	// record 26725 carries a palette index, record 51826 an RGB color
	private static void applyShadingRecord(int pos, byte[] data, AttributeSet2 attrs, int sprm) {
		// A zero width byte (data[pos] for 26725, data[pos+4] for 51826) clears both character
		// borders.
		if ((sprm == 26725 && data[pos] != 0)
				|| (sprm == 51826 && data[(pos + 4)] != 0)) {
			// contentSink is shared scratch space. The border setting is written and the sink
			// cleared before the character border is built in it.
			short[] borderSetting = attrs.getBorderSetting();
			if (borderSetting.length > 0) {
				DocumentBuilder.contentSink.load(borderSetting.clone());
			}

			Color b_line_color=null;
			
			int ctBG = 0;

			float cShdPer = 0.0f;
			
			if (sprm == 26725) {
				// Width is stored in eighths of a point: 12 gives 1.5. (x + 256) % 256 reads the
				// byte as unsigned.
				cShdPer = ((data[(pos++)] + 256) % 256) / 8.0F;

				ctBG = (data[(pos++)] + 256) % 256;

				int ibg = (data[(pos++)] + 256) % 256;
				if (ibg <= 16) {
					// Palette indexes above 16 leave the color null.
					b_line_color = FieldCodes.palette[ibg];
				}
			} else if (sprm == 51826) {
				// A fourth byte of 0xFF means automatic color. Either branch ends with pos at byte
				// 3, and the next step skips it.
				if (data[(pos + 3)] != -1) {
					b_line_color = new Color(
							(data[(pos++)] + 256) % 256,
							(data[(pos++)] + 256) % 256,
							(data[(pos++)] + 256) % 256);
				} else {
					pos += 3;
				}
				pos++;
				cShdPer = ((data[(pos++)] + 256) % 256) / 8.0F;
				ctBG = (data[(pos++)] + 256) % 256;
			}
			int shdPer = mapCodeValue(ctBG);

			// The flags byte follows the type byte. 0x20 also sets the shadow, and either 0x20 or
			// 0x40 adds the second border.
			int cShdFlag = data[pos];

			if ((cShdFlag & 0x20) != 0) {
				DocumentBuilder.contentSink.setShadow(true);
			}
			attrs.setBorderSetting(DocumentBuilder.contentSink.toArray());
			
			DocumentBuilder.contentSink.clear();

			short[] oldShadingAttr = attrs.getCharBorder();
			if (oldShadingAttr != null) {
				DocumentBuilder.contentSink.load(oldShadingAttr.clone());
			}
			DocumentBuilder.contentSink.setColor(b_line_color);
			DocumentBuilder.contentSink.setLineWidth(cShdPer);
			if (((cShdFlag & 0x20) != 0) || ((cShdFlag & 0x40) != 0)) {
				DocumentBuilder.contentSink.setBorderType(BorderShadingUtil.getSecondBorderType(shdPer));
				attrs.setCharBorderTwo(DocumentBuilder.contentSink.toArray());
			} else
				attrs.setCharBorderTwo(null);
			DocumentBuilder.contentSink.setBorderType(shdPer);
			attrs.setCharBorder(DocumentBuilder.contentSink.toArray());
			DocumentBuilder.contentSink.clear();
		} else {
			attrs.setCharBorder(null);
			attrs.setCharBorderTwo(null);
		}
	}

	public static void normalizeBorderType(BorderStyle border) {
		if (border != null) {
			short s = border.type;
			// Any type outside this set becomes 1.
			if ((s != 0) && (s != 255) && (s != -1) && (s != 1) && (s != 3) && (s != 6) && (s != 7)
					&& (s != 8) && (s != 9) && (s != 22))
				border.type = 1;
		}
	}

	protected static void applyCharBorder(BorderStyle border, AttributeArraySet attributes,
			Color color) {
		if (border != null) {
			if (border.shadow) {
				short[] borderSetting = DocumentBuilder.styleManager.getBorderSetting(attributes);
				if (borderSetting.length > 0) {
					DocumentBuilder.contentSink.load(borderSetting.clone());
				}
				DocumentBuilder.contentSink.setShadow(true);
				DocumentBuilder.styleManager.setBorderSetting(attributes, DocumentBuilder.contentSink.toArray());
				DocumentBuilder.contentSink.clear();
			}
			
			// Width is in eighths of a point. An explicit color overrides the border's own color.
			DocumentBuilder.contentSink.setLineWidth(border.width / 8.0F);
			DocumentBuilder.contentSink.setColor(color != null ? color : border.color);

			int i = mapCodeValue(border.type);
			// Types mapping below 0 (0, 255, -1) write no character border. A shadow still updates
			// the border setting above.
			if (i >= 0) {
				if ((border.frame) || (border.shadow)) {
					DocumentBuilder.contentSink.setBorderType(BorderShadingUtil.getSecondBorderType(i));
					DocumentBuilder.styleManager.setCharBorderTwo(attributes, DocumentBuilder.contentSink.toArray());
				} else {
					DocumentBuilder.styleManager.setCharBorderTwo(attributes, null);
				}
				DocumentBuilder.contentSink.setBorderType(i);
				DocumentBuilder.styleManager.setCharBorder(attributes, DocumentBuilder.contentSink.toArray());
				DocumentBuilder.contentSink.clear();
			}
		}
	}
	
	
	private static void flushRevisions(AttributeSet2 attrs) {
		DocumentBuilder.revisionsApplied = true;
		int[] revisions = FieldCodes.defaultRevisions;
		
		int k = names.length;
		
		int i = defaultStyle.size();
		
		int j = revisionTimes.size();
		
		// Guarantees that entry 0 exists, which entries without their own time fall back to.
		if (j <= 0)
			revisionTimes.add(0, Long.valueOf(0));
		for (int m = 0; m < i; m++) {
			short[] revisionAttrs = shortArrays.get(m);
			// A revision is recorded only when the stored attributes differ from the current ones.
			// Each match overwrites key 16362, so the last one wins.
			if (!AttrStyleHelper.sameAttributes(attrs.toArray(), revisionAttrs)) {
				int n = defaultStyle.get(m);
				// Out-of-range author indexes fall back to name 0.
				n = (n >= k || n < 0) ? 0 : n;
				Tracker tracker = DocumentBuilder.document.getTracker();
				int i1 = m >= j ? 0 : m;
				revisions = tracker.addRevision(false, revisions,
						names[n], 17, ((Long) revisionTimes.get(i1)).longValue());
				attrs.put(16362, DocumentBuilder.attrCache.addAttributes(
						revisionAttrs, 268435469));
			}
		}
		if (revisions.length > 0)
			attrs.setRevisions(revisions);
		// Pending revision state is cleared so the next run starts empty.
		dirty3 = false;
		defaultStyle.clear();
		revisionTimes.clear();
		if (shortArrays != null)
			shortArrays.clear();
	}

	public static void readColorRun(AttributeSet2 attrs, byte[] data, int pos,
			int sprm) {
		Color ct_color = null;
		Color cb_color = null;
		int b_thick = 0;
		short[] attr = attrs.getShading();
		// The existing shading is loaded first so fields not set here are kept.
		if (attr != null) {
			DocumentBuilder.contentSink.load(attr.clone());
		}
		// Same packed layout as the 2-byte border record; palette index 0 means no color.
		if (sprm == 17453) {
			int i = BiffUtil.toShort(data[(pos++)],
					data[pos]);
			ct_color = getPaletteColor(i & 0x1F);
			cb_color = getPaletteColor(i >> 5 & 0x1F);

			if ((i >> 5 & 0x1F) == 0)
				cb_color = null;

			b_thick = i >> 10 & 0x3F;

			if ((i & 0x1F) == 0)
				ct_color = null;
		} else {
			ct_color = data[(pos + 3)] == 0 ? readRgbColor(
					data, pos) : null;

			cb_color = data[(pos + 7)] == 0 ? readRgbColor(
					data, pos + 4) : null;

			// Only one byte of the pattern is read here.
			b_thick = data[(pos + 8)];
		}
		DocumentBuilder.contentSink.setForeground(ct_color);
		DocumentBuilder.contentSink.setBackground(cb_color);
		DocumentBuilder.contentSink.setPattern(mapShadingPattern(b_thick));
		attrs.setShading(DocumentBuilder.contentSink.toArray());
		DocumentBuilder.contentSink.clear();
	}
	
	public static void readTabStopRun(AttributeSet2 attrs,
			byte[] data, int pos, boolean skipClose) {

		int i = pos;
		// Layout: count of deleted tabs, their positions, optionally as many 2-byte values
		// skipped, count of added tabs, their positions, then one descriptor byte per added tab.
		int j = data[(i++)] & 0xFF;
		float[] deleted = null;
		int k;
		if (j > 0) {
			int m = 0;
			deleted = new float[j];
			while (m < j) {
				deleted[m] = (BiffUtil.toShort(
						data[(i++)],
						data[(i++)]) / 20.0F);

				m++;
			}
			if (skipClose)
				i += j * 2;
		}
		k = data[(i++)] & 0xFF;
		// With nothing deleted and nothing added, the existing tabs are left untouched.
		if ((k == 0) && (j == 0)) {
			return;
		}
		int m = 0;

		short[] styleTabs = attrs.getTabStops();
		if (styleTabs != null) {
			m = AttrStyleHelper.getTabCount(styleTabs);
		}
		float[] added = new float[k + m];

		for (int n = 0; n < k; n++) {
			int i2 = BiffUtil.toShort(data[(i++)],
					data[(i++)]);

			// Values above 32768 are taken as negative: 65516 becomes -20, which is -1 point.
			if (65536 - i2 < i2)
				i2 = -(65536 - i2);
			added[n] = (i2 / 20.0F);
		}

		short[] tpad = new short[k * 3];
		for (int n = 0; n < k; n++) {
			int i2 = data[(i++)] & 0xFF;
			int i3 = i2 & 0x7;
			// Alignment is bits 0-2, with 5 and 7 becoming 0. Leader is bits 3-5, with 5 becoming
			// 4 and 6-7 becoming 0.
			i3 = ((i3 > 4) && (i3 != 6)) ? 0 : i3;
			int h = i2 >> 3 & 0x7;
			h = h == 5 ? 4 : h > 5 ? 0 : h;

			// Stored in hundredths of a point: 36 points becomes 3600.
			int m2 = (int) (added[n] * 10000.0F / 100.0F);

			int i4 = n * 3;
			AttrStyleHelper.setTabPosition(tpad, i4, m2);
			tpad[(i4 + 2)] = ((short) (h << 8 | i3));
		}

		if (k > 1)
			tpad = AttrStyleHelper.sortTabs(tpad, 0);

		if ((j > 0) && (m == 0))
			attrs.setDeletedTabs(deleted);
		else if ((j > 0) && (m > 0)) {
			int count = 0;
			boolean found = false;
			float[] kept = new float[j + m];

			for (int i1 = 0; i1 < deleted.length; i1++) {
				for (int i2 = 0; i2 < m; i2++) {
					float f = AttrStyleHelper.getTabPosition(
							styleTabs, i2);
					if (f != deleted[i1]) {
						if ((count < deleted.length)
								&& (kept[count] != deleted[i1])) {
							kept[count] = deleted[i1];
							count++;
						}
					}
				}
			}

			// Style tabs that are neither deleted nor re-added are carried into the new list.
			for (int i1 = 0; i1 < m; i1++) {
				float f = AttrStyleHelper.getTabPosition(styleTabs,
						i1);
				for (int h = 0; h < deleted.length; h++) {
					if (f != deleted[h])
					{
						continue;
					}
					found = true;
					break;
				}
				if (!found) {
					boolean inAdded = false;
					for (int h = 0; h < added.length; h++) {
						if (f != added[h])
						{
							continue;
						}

						inAdded = true;
						break;
					}

					if (!inAdded) {
						tpad = AttrStyleHelper.addTab(tpad, f,
								AttrStyleHelper.getTabAlign(styleTabs,
										i1),
								AttrStyleHelper.getTabLeader(
										styleTabs, i1));
					}

				} else {
					found = false;
				}
			}
			if (count > 0) {
				float[] tabs = new float[count];

				System.arraycopy(kept, 0, tabs, 0, count);

				attrs.setDeletedTabs(tabs);
			}
			if ((!found) && (tpad == null))
				attrs.setTabStops(null);
		} else if ((j == 0) && (m > 0)) {
			if (tpad == null)
				attrs.setTabStops(null);
			else
				for (int n = 0; n < m; n++) {
					float f = AttrStyleHelper.getTabPosition(
							styleTabs, n);

					int i1 = 1;
					for (int i2 = 0; i2 < added.length; i2++) {
						if (f != added[i2])
							continue;
						i1 = 0;
						break;
					}

					if (i1 != 0)
						tpad = AttrStyleHelper.addTab(tpad, f,
								AttrStyleHelper.getTabAlign(styleTabs,
										n),
								AttrStyleHelper.getTabLeader(
										styleTabs, n));
				}
		}
		if (tpad != null)
			attrs.setTabStops(tpad);
	}
}
