/*
 * Decodes property blocks into the editor's attribute arrays. decodeRecords reads paragraph and
 * table records, parseAttributes reads character records, and parseSectionAttributes and
 * applyPageSettings read section records. Each walks two-byte opcodes and skips unhandled operands
 * by the size getFieldSize derives from the opcode. All methods share static builders on
 * DocumentBuilder (contentSource, currentAttrs, contentSink): each one is filled, copied out with
 * toArray and cleared, so a builder left filled leaks into the next caller. Revision marks are
 * queued in static lists that reset creates and that applyRevisions or flushRevisions turn into
 * tracker revisions and empty. mergeRecord and mergeBorderRecord join two blocks before parsing.
 */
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


import app.fc.RecordReader;
import app.fc.FormatException;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.CharFormat;
import java.io.IOException;
import emo.wp.funcs.pagenum.PageNumberSetting;
import emo.common.config.defaults.DefaultConsts;
import emo.print.PageSetup;
import emo.wp.funcs.bullet.ParaFormat;public class AttributeParser {
	/**
	 * Author names looked up by the author indexes that revision records carry. applyRevisions and
	 * flushRevisions read its length before checking anything else, so it must be non-null
	 * whenever a revision is applied. An index outside the array falls back to entry 0.
	 */
	protected static String[] names;
	/**
	 * Author indexes of pending revisions: entryTable from 0x4863 character records, defaultStyle
	 * from 0xC66F paragraph marks, and currentStyle from 0xCA57 and 0xCA89. Each list is read by
	 * position together with the date list of the same record family.
	 */
	protected static IntList entryTable, defaultStyle, currentStyle;
	/**
	 * Revision times unpacked with calendar. dates come from 0x6864 and pair with entryTable,
	 * extraDates come from 0xCA57/0xCA89 and pair with currentStyle, and revisionTimes come from
	 * 0xC66F and pair with defaultStyle. A position with no time of its own falls back to entry 0.
	 */
	protected static ArrayList<Long> dates, extraDates, revisionTimes;
	/**
	 * Paragraph attribute snapshots taken at each 0xC66F mark, kept index-aligned with
	 * defaultStyle and revisionTimes. flushRevisions compares each one with the paragraph's final
	 * attributes.
	 */
	protected static ArrayList<short[]> shortArrays;
	/**
	 * Calendar passed to unpackDateTimeWith for every packed revision date. reset creates it and
	 * reset2 sets it to null, so dates can only be unpacked between the two.
	 */
	protected static Calendar calendar;

	/**
	 * Author index from the last 0x4804 record, -1 when none was seen. A charTracked revision uses
	 * it, taking entry 0 of names when it is out of range.
	 */
	protected static short authorIndex;
	/**
	 * Time of the last 0x6805 record. The charTracked revision uses it, and applyRevisions resets
	 * it to 0 afterwards.
	 */
	protected static long date;

	/**
	 * Number of lists known to the document. While it is 0, the list id (0x460B) and list level
	 * (0x260a) records are ignored. A list id at or above it selects the extra column that
	 * initColumnStyles adds.
	 */
	protected static int counter;
	/**
	 * Set by 0x0800. At the end of a block it makes applyRevisions add one revision of type 2 per
	 * author queued in entryTable.
	 */
	protected static boolean dirty;
	/**
	 * Set by 0x2A83. At the end of a block it makes applyRevisions add one revision of type 12 per
	 * author in currentStyle, each carrying its cached attribute snapshot.
	 */
	protected static boolean dirty2;
	protected static boolean dirty3;
	/**
	 * Set by 0x0801. At the end of a block it makes applyRevisions add one revision of type 1 for
	 * authorIndex at date.
	 */
	protected static boolean charTracked;

	/**
	 * When false, parseAttributes drops a failing block without printing the error. reset2 turns
	 * it back on.
	 */
	protected static boolean enabled = true;

	/** run, or a new ParaAttributes when the block has none yet. */
	private static ParaAttributes orDefaultR(ParaAttributes run) {
		// Table and row records reassign run1 through this, so the first such record in a block
		// creates the ParaAttributes and every later one adds to the same object. decodeRecords
		// finally hands that object to builder.listener.
		return run != null ? run : new ParaAttributes();
	}

	/**
	 * Scratch array for 0x6646 continuations. It is reused across calls and replaced only when a
	 * continuation plus the block's remaining bytes does not fit; decoding then reads from it
	 * instead of the caller's array.
	 */
	private static byte[] buffer; 
	private static int position;
	private static short[] auxShorts;
	private static boolean hasBuffer;
	private static int index;
	private static short[] temp;
	
	/**
	 * Converts one byte of a single-byte code page to a char. The bytes listed in the switch get
	 * fixed replacement characters, and any other byte b gives (char) (b + 256).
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
        // Java bytes are signed, so for a byte at or above 0x80, adding 256 yields its unsigned
        // value; e.g. 0xA0, stored as -96, becomes U+00A0.
        return (char) (ch + 256);
    }

	/**
	 * Width of one character in points: font size times character zoom, plus the character spacing
	 * on both sides. For example, size 12, zoom 0.5 and spacing 1 give 6 + 2 = 8.
	 */
	protected static float measureCharWidth(TextAttributes ta) {
		float ch = DocumentBuilder.styleManager.getFontSize(ta) * DocumentBuilder.styleManager.getCharZoom(ta)
					+ 2 * DocumentBuilder.styleManager.getCharSpace(ta);

		// Negative spacing can push the sum below zero; e.g. size 12, zoom 0.5 and spacing -4 give
		// -2. Such a result is returned as 0, so indents derived from it never turn negative.
		if (ch > 0)
			return ch;
		else
			return 0;
	}

	// maps a stored border line type to the internal border type
	public static int mapCodeValue(int code) {
		// applyCharBorder writes no character border when the result is negative. Worked values:
		// -1 and 255 give -2, 0 gives -1, 8 gives 4, 15 gives 12, 23 gives 19, and any code not
		// listed gives 0.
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
		// The operand size is held in the top three bits of the 16-bit opcode. For example, 0x2403
		// has bits 001 and takes one byte, 0x4A43 has 010 and takes two, 0x6646 has 011 and takes
		// four, 0xF614 has 111 and takes three, and 0xC64E has 110, a variable operand.
		switch (opcode >>> 13 & 0x7) {
		case 6: // '\006'
			// A variable operand starts with its own length byte, which that length does not
			// count, so one is added; a length byte of 6 makes the caller skip 7 bytes.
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

	/**
	 * Builds one shading attribute from a pattern and two colors and returns the index internCell
	 * assigns to it in data. decodeRecords stores that index as a cell's or table's shading.
	 */
	public static int buildBorderAttrs(SheetData2 data, AttributeSet2 cache,
			int b_top, Color ct_color, Color cb_color) {
		// cache is cleared or created afresh, so anything the shared contentSink held when passed
		// in is discarded.
		if (cache != null)
			cache.clear();
		else
			cache = new AttributeSet2(27);

		cache.put(-233, 1);
		cache.put(-231, 2);
		cache.put(-104, 0);
		cache.put(-219, b_top);
		cache.put(-218, -1);
		// A null color leaves its key out of the set entirely, rather than storing a null value.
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

	/**
	 * Decodes a shading operand into an interned shading index, or returns -1 when the operand
	 * gives no shading. Only operand lengths 2 and 10 are understood; any other length returns -1.
	 */
	public static int applyBorderColors(byte[] record, int pos, int len) {
		Color ck_color;
		Color cb_color;
		int attr_index = -1;
		try {
			// A null record, or an operand reaching past the array's end, gives -1 at once, the
			// same value a zero or unmatched operand yields.
			if ((record == null) || (pos + len > record.length)) {
				return attr_index;
			}
			// Two-byte palette form, low byte first. Bits 0 to 4 hold the foreground palette
			// index, bits 5 to 9 the background and bits 10 to 15 the pattern; e.g. 0x0C41 gives
			// foreground 1, background 2 and pattern 3. A zero value means no shading and keeps
			// -1.
			if (len == 2) {
				short isRef97 = BiffUtil.toShort(record[pos], record[(pos + 1)]);
				if (isRef97 != 0) {
					// The pattern goes through mapShadingPattern first; if no model pattern
					// matches, no attribute is built and -1 is returned.
					int b_top = mapShadingPattern((isRef97 >> 10) & 63);
					if (b_top != -1) {
						int b_grid = isRef97 & 31;
						// Palette index 0, and any index past the palette, gives a null color
						// rather than a palette entry.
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
			// Any failure is printed and the method returns -1, because attr_index is assigned
			// only by the final buildBorderAttrs call.
			SheetObjectUtil.printError(e);
		}
		return attr_index;
	}

	/**
	 * Turns three bytes into a Color, preferring the shared Color constants for exact matches.
	 */
	public static Color readRgbColor(byte[] buf, int offset) {
		// Three bytes in red, green, blue order are packed with full alpha. The byte after them is
		// not read here, so callers check a color's flag byte themselves.
		int rgb_value = 0xFF000000 | (buf[offset] & 0xFF) << 16
				| (buf[(offset + 1)] & 0xFF) << 8
				| (buf[(offset + 2)] & 0xFF) << 0;

		// Exact matches return the shared constants; e.g. bytes FF 00 00 give 0xFFFF0000, which is
		// -65536 and returns Color.RED. Every other value gets a new Color.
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
		// A fresh cell is built even when the bytes fail to parse. It is stored at
		// cInfo.cellFormats[index] after the try, so that array must exist and have room for
		// index.
		CellFormat borderInfo = AttrCache.newCell();
		try {
			// First flags byte: bit 0 marks the first merged cell, bit 1 merged, bit 6 vertical
			// restart and bit 5 vertically merged; bits 2 to 4 are the text flow code and bit 7 is
			// the first vertical alignment bit.
			if (((buf[offset] & 0x1) == 1))
				borderInfo.firstMerged = true;

			if (((buf[offset] & 0x2) == 2))
				borderInfo.merged = true;

			if (((buf[offset] & 0x40) == 64))
				borderInfo.verticalRestart = true;

			if (((buf[offset] & 0x20) == 32))
				borderInfo.verticalMerged = true;

			// Text flow codes are remapped 5 to 1, 3 to 2, 1 to 3 and 4 to 4. Any other code
			// leaves textFlow as newCell created it. decodeRecords maps 0x443A frames the same
			// way, except that it passes 4 through unchanged.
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
			// Bit 7 of the first byte wins over bit 0 of the second. For example, a first byte of
			// 0x80 with a second byte of 0x01 gives 1, and neither bit set gives 0.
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
			// Bits 1 and 2 of the second byte give the width type; e.g. a second byte of 0x06
			// gives 3. decodeRecords compares these types across cells to set mixedWidthTypes.
			int dg_diag = buf[(offset + 1)] >> 1 & 0x3;
			borderInfo.widthType = dg_diag;

			// The row's visible flag is set when the width type is 0, or when the whole second
			// byte shifted right by one equals 18, which holds for 36 and 37.
			if ((buf[(offset + 1)] >> 1 == 18) || (dg_diag == 0))
				cInfo.visible = true;

			// Bytes 2 and 3 give the cell width, low byte first, in the unit its width type
			// selects.
			borderInfo.width = BiffUtil.toShort(buf[(offset + 2)],
					buf[(offset + 3)]);

			// Four border descriptors of four bytes each follow in the order top, left, bottom,
			// right. Each is normalized by normalizeBorderWidth before use.
			int borderStyle = BiffUtil.toInt(buf[(offset + 4)],
					buf[(offset + 5)], buf[(offset + 6)],
					buf[(offset + 7)]);

			borderInfo.topBorder = new BorderStyle(borderStyle);

			SheetFormatUtils.normalizeBorderWidth(borderInfo.topBorder);

			borderStyle = BiffUtil.toInt(buf[(offset + 8)],
					buf[(offset + 9)], buf[(offset + 10)],
					buf[(offset + 11)]);

			borderInfo.leftBorder = new BorderStyle(borderStyle);

			SheetFormatUtils.normalizeBorderWidth(borderInfo.leftBorder);

			borderStyle = BiffUtil.toInt(buf[(offset + 12)],
					buf[(offset + 13)], buf[(offset + 14)],
					buf[(offset + 15)]);

			borderInfo.bottomBorder = new BorderStyle(borderStyle);

			SheetFormatUtils.normalizeBorderWidth(borderInfo.bottomBorder);

			borderStyle = BiffUtil.toInt(buf[(offset + 16)],
					buf[(offset + 17)], buf[(offset + 18)],
					buf[(offset + 19)]);

			borderInfo.rightBorder = new BorderStyle(borderStyle);

			SheetFormatUtils.normalizeBorderWidth(borderInfo.rightBorder);

		} catch (Exception e) {
			// On failure all four borders are dropped together, so a half-read cell never keeps
			// some sides and loses others.
			borderInfo.topBorder = null;
			borderInfo.leftBorder = null;
			borderInfo.bottomBorder = null;
			borderInfo.rightBorder = null;
			SheetObjectUtil.printError(e);
		}
		cInfo.cellFormats[index] = borderInfo;
		return borderInfo;
	}

	/**
	 * The model's shading pattern of a .doc shading pattern (ipat): the inverse of the writer's
	 * CellBorderEncoder.mapToLevel. Where the writer maps several patterns to one ipat, the first of
	 * them is taken; an ipat the writer never writes gives -1.
	 */
	private static int mapShadingPattern(int ipat) {
		if (ipat < 0) {
			return -1;
		}
		// Linear search over the model patterns 0 to 62. The first one whose mapToLevel equals
		// ipat wins, so if patterns 5 and 9 both map to 3, an ipat of 3 gives 5. Each lookup costs
		// up to 63 mapToLevel calls.
		for (int pattern = 0; pattern <= 62; pattern++) {
			if (CellBorderEncoder.mapToLevel(pattern) == ipat) {
				return pattern;
			}
		}
		return -1;
	}

	/**
	 * Frame records create the frame on demand when the paragraph's style supplied none, so later
	 * frame records in the same block fill the same object.
	 */
	private static final CellStyle orNewCellStyle(CellStyle style) {
		return style == null ? new CellStyle() : style;
	}

	private static final ParaAttributes orNewParaAttributes(ParaAttributes attrs) {
		return attrs == null ? AttrCache.newParaAttributes() : attrs;
	}

	/**
	 * Clears the per-document revision state and creates the lists that parsing appends to. reset2
	 * sets those lists to null, so reset must run again before parsing resumes, or the first
	 * record that appends to one fails.
	 */
	public static void reset() {
		
		buffer = null;
		index = -1;
		temp = null;
		dirty3 = false;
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
		cachedBuffers = new ArrayList<short[]>();

		// A new calendar instance unpacks every packed revision date until reset2 drops it.
		calendar = Calendar.getInstance();
	}

	// record 26725 carries a palette index, record 51826 an RGB color
	private static void applyShadingRecord(int pos, byte[] data, AttributeSet2 attrs, int sprm) {
		// The width byte decides whether any border is set: byte 0 in the palette form (26725) and
		// byte 4 in the RGB form (51826). A zero width clears both character border arrays in the
		// else branch.
		if ((sprm == 26725 && data[pos] != 0)
				|| (sprm == 51826 && data[(pos + 4)] != 0)) {
			// The existing border settings are loaded into the shared contentSink, so the shadow
			// flag set below is added to them rather than replacing them. They are written back,
			// and the sink is cleared, before the line itself is built.
			short[] borderSetting = attrs.getBorderSetting();
			if (borderSetting.length > 0) {
				DocumentBuilder.contentSink.setData(borderSetting.clone());
			}

			Color b_line_color=null;
			
			int ctBG = 0;

			float cShdPer = 0.0f;
			
			if (sprm == 26725) {
				// (b + 256) % 256 is the unsigned value of a signed byte. The width is in eighths
				// of a point, so 12 gives 1.5.
				cShdPer = ((data[(pos++)] + 256) % 256) / 8.0F;

				ctBG = (data[(pos++)] + 256) % 256;

				int ibg = (data[(pos++)] + 256) % 256;
				// Palette indexes 0 to 16 give a color; anything larger leaves the line color
				// null.
				if (ibg <= 16) {
					b_line_color = FieldCodes.palette[ibg];
				}
			} else if (sprm == 51826) {
				// RGB form: bytes 0 to 2 are the color unless byte 3 is 0xFF. Byte 3 is then
				// skipped, and the width (byte 4), line type (byte 5) and flags (byte 6) follow,
				// so pos ends on the flags byte as it does in the palette form.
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
			// The line type goes through mapCodeValue; e.g. 6 becomes 1.
			int shdPer = mapCodeValue(ctBG);

			int cShdFlag = data[pos];

			// Bit 5 of the flags byte sets the shadow flag in the border settings.
			if ((cShdFlag & 0x20) != 0) {
				DocumentBuilder.contentSink.setAutoHyphen(true);
			}
			attrs.setBorderSetting(DocumentBuilder.contentSink.toArray());
			
			DocumentBuilder.contentSink.clear();

			// The previous character border is loaded first, so fields this record does not set
			// keep their values.
			short[] oldShadingAttr = attrs.getCharBorder();
			if (oldShadingAttr != null) {
				DocumentBuilder.contentSink.setData(oldShadingAttr.clone());
			}
			DocumentBuilder.contentSink.setOutlineColor(b_line_color);
			DocumentBuilder.contentSink.setKernSize(cShdPer);
			// Bit 5 or bit 6 also builds a second character border with the alternate style from
			// toggleAlternate. Without either bit, the second array is cleared so no earlier value
			// survives.
			if (((cShdFlag & 0x20) != 0) || ((cShdFlag & 0x40) != 0)) {
				DocumentBuilder.contentSink.setStyleId(BorderShadingUtil.toggleAlternate(shdPer));
				attrs.setCharBorderTwo(DocumentBuilder.contentSink.toArray());
			} else
				attrs.setCharBorderTwo(null);
			DocumentBuilder.contentSink.setStyleId(shdPer);
			attrs.setCharBorder(DocumentBuilder.contentSink.toArray());
			DocumentBuilder.contentSink.clear();
		} else {
			attrs.setCharBorder(null);
			attrs.setCharBorderTwo(null);
		}
	}

	/**
	 * Restricts line types for diagonal borders. decodeRecords applies it only to the copy used
	 * for the 0x10 and 0x20 mask bits.
	 */
	public static void normalizeBorderType(BorderStyle border) {
		if (border != null) {
			// Codes outside the listed set become 1; e.g. 12 becomes 1, while 7 and 22 stay as
			// they are. A null border is ignored.
			short s = border.code;
			if ((s != 0) && (s != 255) && (s != -1) && (s != 1) && (s != 3) && (s != 6) && (s != 7)
					&& (s != 8) && (s != 9) && (s != 22))
				border.code = 1;
		}
	}

	/**
	 * Writes a BorderStyle as a character border into attributes through styleManager, using
	 * contentSink as scratch.
	 */
	protected static void applyCharBorder(BorderStyle border, AttributeArraySet attributes,
			Color color) {
		if (border != null) {
			// A shadow adds the shadow flag to the attribute's border settings. Those settings are
			// loaded into contentSink first, so existing values survive, and the sink is cleared
			// before the line is built.
			if (border.shadow) {
				short[] borderSetting = DocumentBuilder.styleManager.getBorderSetting(attributes);
				if (borderSetting.length > 0) {
					DocumentBuilder.contentSink.setData(borderSetting.clone());
				}
				DocumentBuilder.contentSink.setAutoHyphen(true);
				DocumentBuilder.styleManager.setBorderSetting(attributes, DocumentBuilder.contentSink.toArray());
				DocumentBuilder.contentSink.clear();
			}
			
			// The width is stored in eighths of a point, so 6 gives 0.75. An explicit color
			// argument overrides the border's own color.
			DocumentBuilder.contentSink.setKernSize(border.width / 8.0F);
			DocumentBuilder.contentSink.setOutlineColor(color != null ? color : border.color);

			int i = mapCodeValue(border.code);
			// A negative mapped code, from codes 0, -1 or 255, writes no character border at all.
			if (i >= 0) {
				// A framed or shadowed border also gets a second array with the alternate style;
				// otherwise the second array is cleared.
				if ((border.frame) || (border.shadow)) {
					DocumentBuilder.contentSink.setStyleId(BorderShadingUtil.toggleAlternate(i));
					DocumentBuilder.styleManager.setCharBorderTwo(attributes, DocumentBuilder.contentSink.toArray());
				} else {
					DocumentBuilder.styleManager.setCharBorderTwo(attributes, null);
				}
				DocumentBuilder.contentSink.setStyleId(i);
				DocumentBuilder.styleManager.setCharBorder(attributes, DocumentBuilder.contentSink.toArray());
				DocumentBuilder.contentSink.clear();
			}
		}
	}
	
	
	/**
	 * Turns the queued paragraph revision marks into type-17 revisions on attrs. decodeRecords
	 * calls it at the end of a block when 0x2664 was seen.
	 */
	private static void flushRevisions(AttributeSet2 attrs) {
		DocumentBuilder.revisionsApplied = true;
		int[] revisions = FieldCodes.defaultRevisions;
		
		// k bounds the author indexes. i is the number of queued marks, and shortArrays and
		// revisionTimes are read at the same positions.
		int k = names.length;
		
		int i = defaultStyle.size();
		
		int j = revisionTimes.size();
		
		// With no times queued, a 0 is inserted so the fallback entry 0 always exists.
		if (j <= 0)
			revisionTimes.add(0, Long.valueOf(0));
		for (int m = 0; m < i; m++) {
			short[] revisionAttrs = shortArrays.get(m);
			// A snapshot equal to the final attributes records no revision, so a mark that changed
			// nothing is dropped.
			if (!AttrStyleHelper.sameAttributes(attrs.toArray(), revisionAttrs)) {
				int n = defaultStyle.get(m);
				// An author index outside names falls back to 0, and a mark without its own time
				// uses entry 0; e.g. three marks with one queued time all use that time.
				n = (n >= k || n < 0) ? 0 : n;
				Tracker tracker = DocumentBuilder.document.getTracker();
				int i1 = m >= j ? 0 : m;
				revisions = tracker.addRevision(false, revisions,
						names[n], 17, ((Long) revisionTimes.get(i1)).longValue());
				// The snapshot is interned in attrCache and stored under 16362, the same key
				// applyRevisions uses for character snapshots.
				attrs.put(16362, DocumentBuilder.attrCache.internCell(
						revisionAttrs, 268435469));
			}
		}
		// The revision array built by addRevision is attached only when it is non-empty.
		if (revisions.length > 0)
			attrs.setIntArray(revisions);
		// All three queues are emptied, so the next paragraph starts with no pending marks.
		dirty3 = false;
		defaultStyle.clear();
		revisionTimes.clear();
		if (shortArrays != null)
			shortArrays.clear();
	}

	/**
	 * Writes a shading record's colors and pattern into the mark data of attrs, using contentSink
	 * as scratch.
	 */
	public static void readColorRun(AttributeSet2 attrs, byte[] data, int pos,
			int sprm) {
		Color ct_color = null;
		Color cb_color = null;
		int b_thick = 0;
		// Existing mark data is loaded into contentSink, so the colors and pattern written below
		// replace only those fields.
		short[] attr = attrs.getMarkData();
		if (attr != null) {
			DocumentBuilder.contentSink.setData(attr.clone());
		}
		// 17453 is 0x442D, the two-byte palette form: bits 0 to 4 give the foreground, bits 5 to 9
		// the background and bits 10 to 15 the pattern. For example, 0x0C41 gives 1, 2 and 3. Any
		// other sprm is read as the ten-byte RGB form.
		if (sprm == 17453) {
			int i = BiffUtil.toShort(data[(pos++)],
					data[pos]);
			ct_color = getPaletteColor(i & 0x1F);
			cb_color = getPaletteColor(i >> 5 & 0x1F);

			// Palette index 0 means no color, so it is forced to null even though getPaletteColor
			// returns entry 0 for it.
			if ((i >> 5 & 0x1F) == 0)
				cb_color = null;

			b_thick = i >> 10 & 0x3F;

			if ((i & 0x1F) == 0)
				ct_color = null;
		} else {
			// In the RGB form a color is taken only when its flag byte (3 or 7) is 0, and the
			// pattern is the single byte at offset 8.
			ct_color = data[(pos + 3)] == 0 ? readRgbColor(
					data, pos) : null;

			cb_color = data[(pos + 7)] == 0 ? readRgbColor(
					data, pos + 4) : null;

			b_thick = data[(pos + 8)];
		}
		DocumentBuilder.contentSink.setEmphasisColor(ct_color);
		DocumentBuilder.contentSink.setShadowColor(cb_color);
		// The pattern goes through mapShadingPattern, so an unknown pattern is stored as -1.
		DocumentBuilder.contentSink.setListId(mapShadingPattern(b_thick));
		attrs.setGroupData(DocumentBuilder.contentSink.toArray());
		DocumentBuilder.contentSink.clear();
	}
	
	/**
	 * Reads a tab record's operand at pos and merges it with the tab stops attrs already holds
	 * from its style. pos is not advanced, so the caller skips the operand itself.
	 */
	public static void readTabStopRun(AttributeSet2 attrs,
			byte[] data, int pos, boolean skipClose) {

		// Operand layout: a count of deleted tabs, their positions as two-byte twips, optional
		// extra values, a count of added tabs, their positions, then one descriptor byte per added
		// tab.
		int i = pos;
		int j = data[(i++)] & 0xFF;
		float[] deleted = null;
		int k;
		if (j > 0) {
			int m = 0;
			deleted = new float[j];
			while (m < j) {
				// Positions are twips and become points when divided by 20; e.g. 720 gives 36.0.
				deleted[m] = (BiffUtil.toShort(
						data[(i++)],
						data[(i++)]) / 20.0F);

				m++;
			}
			// In the 0xC615 form each deleted tab carries a second two-byte value after the
			// positions. Those values are skipped unread.
			if (skipClose)
				i += j * 2;
		}
		k = data[(i++)] & 0xFF;
		// A record that neither deletes nor adds tabs leaves attrs untouched.
		if ((k == 0) && (j == 0)) {
			return;
		}
		int m = 0;

		// The style's inherited tab stops. m is how many there are; they are merged with the added
		// and deleted tabs below.
		short[] styleTabs = attrs.getTabStops();
		if (styleTabs != null) {
			m = AttrStyleHelper.getTabCount(styleTabs);
		}
		// Sized for the added tabs plus the style's tabs, but only the first k entries are filled
		// here.
		float[] added = new float[k + m];

		for (int n = 0; n < k; n++) {
			int i2 = BiffUtil.toShort(data[(i++)],
					data[(i++)]);

			if (65536 - i2 < i2)
				i2 = -(65536 - i2);
			added[n] = (i2 / 20.0F);
		}

		short[] tpad = new short[k * 3];
		for (int n = 0; n < k; n++) {
			// Descriptor byte: bits 0 to 2 give the alignment, with 5 and 7 becoming 0; bits 3 to
			// 5 give the leader, with 5 becoming 4 and 6 or 7 becoming 0. For example, 0x0A gives
			// alignment 2 and leader 1.
			int i2 = data[(i++)] & 0xFF;
			int i3 = i2 & 0x7;
			i3 = ((i3 > 4) && (i3 != 6)) ? 0 : i3;
			int h = i2 >> 3 & 0x7;
			h = h == 5 ? 4 : h > 5 ? 0 : h;

			// Positions are stored in hundredths of a point, so 36.0 becomes 3600.
			int m2 = (int) (added[n] * 10000.0F / 100.0F);

			int i4 = n * 3;
			AttrStyleHelper.setTabPosition(tpad, i4, m2);
			// Each tab takes three shorts. The third packs the leader into the high byte and the
			// alignment into the low byte.
			tpad[(i4 + 2)] = ((short) (h << 8 | i3));
		}

		if (k > 1)
			tpad = AttrStyleHelper.sortTabs(tpad, 0);

		// Deletions with no style tabs to compare against are stored as they stand.
		if ((j > 0) && (m == 0))
			attrs.setDeletedTabs(deleted);
		else if ((j > 0) && (m > 0)) {
			// kept collects deleted positions compared against the style's tab stops, at most
			// deleted.length of them. They become the deleted-tab list.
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

			// Style tabs that are neither deleted nor already added are appended with their own
			// alignment and leader, so a paragraph keeps the tabs its style gives unless it
			// removes them.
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
				attrs.setFieldData(null);
		} else if ((j == 0) && (m > 0)) {
			// Without deletions, every style tab not redefined by an added tab is appended in the
			// same way.
			if (tpad == null)
				attrs.setFieldData(null);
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
		// The merged and sorted list is stored as the paragraph's field data.
		if (tpad != null)
			attrs.setFieldData(tpad);
	}


    protected static boolean show = true;



    /**
     * Reads a nested list of character records and removes each attribute of attrInfo whose
     * current value equals the value the record gives. The scan end is clamped to the array.
     */
    private static void scanCommands(byte[] arr, int pos, int size, AttributeSet2 attrInfo) {
        int maxPos = arr.length;
        int end = pos + size;
        if (end > maxPos) {
            end = maxPos;
        }
        // only the first in-range head form command is compared
        byte headFormOffCount = 0;
        // each command is a two-byte code followed by its operand
        for (int i = pos; i < end;) {
            char cmd = BiffUtil.readChar(arr[i++], arr[i++]);
            switch (cmd) {
                case '\u0835':
                    byte c = arr[i++];
                    // Only non-negative bytes are compared: a positive byte matches a stored 1 and
                    // zero matches 0. Negative toggle bytes never remove the attribute.
                    if (c >= 0 && attrInfo.findCode(-306) == (c > 0 ? 1 : 0))
                        attrInfo.remove(-306);
                    break;

                case '\u486d':
                case '\u4873':
                    short level = BiffUtil.readShort(arr[i++], arr[i++]);
                    if (attrInfo.findCode(-371) == level)
                        attrInfo.remove(-371);
                    break;

                case '\u486e':
                case '\u4874':
                    short tid = BiffUtil.readShort(arr[i++], arr[i++]);
                    if (attrInfo.findCode(-268) == tid)
                        attrInfo.remove(-268);
                    break;

                case '\u4a43':
                    // The stored attribute is in thousandths; e.g. 12000 matches a record value of
                    // 24, since both give 12.0.
                    short height = BiffUtil.readShort(arr[i++], arr[i++]);
                    // the height is stored in half units
                    if (attrInfo.findCode(-304) / 1000.0F == height / 2.0F)
                        attrInfo.remove(-304);
                    break;

                case '\u4a4f':
                case '\u4a51':
                    short sheadFormOffCount = BiffUtil.readShort(arr[i++], arr[i++]);
                    // Font indexes go through fontIndexes plus fontIndexBase before they are
                    // compared, and indexes outside the font table are ignored.
                    if (headFormOffCount == 0 && sheadFormOffCount >= 0 && sheadFormOffCount < DocumentBuilder.docInfo.fontCount) {
                        int headFormId = DocumentBuilder.docInfo.fontIndexes[sheadFormOffCount] + DocumentBuilder.fontIndexBase;
                        if (attrInfo.findCode(106) == headFormId) {
                            attrInfo.remove(106);
                        }
                        headFormOffCount = 1;
                    }
                    break;
                case '\u4a50':
                    short stailFormOffCount = BiffUtil.readShort(arr[i++], arr[i++]);
                    if (stailFormOffCount >= 0 && stailFormOffCount < DocumentBuilder.docInfo.fontCount) {
                        int tailFormId = DocumentBuilder.docInfo.fontIndexes[stailFormOffCount] + DocumentBuilder.fontIndexBase;
                        if (attrInfo.findCode(107) == tailFormId) {
                            attrInfo.remove(107);
                        }
                    }
                    break;
                default:
                    // Unhandled records only move i past their operand.
                    i += getFieldSize(cmd, arr, i);
                    break;
            }
        }
    }

    /**
     * The first byte at offset is the block's word count, read in decodeRecords' non-complex form;
     * the result lands in borders.
     */
    protected static void scanFrom(byte[] bytes, int offset, RecordReader attrInfo, FieldRunBuilder borders)
    {
        mergeBorderRecord(bytes, offset, null, attrInfo, borders);
    }

    /**
     * The first byte at offset is the block's byte length. The decoded run is appended to
     * attrInfo.attrRuns.
     */
    protected static void scanWith(byte[] bytes, int offset, CharRun attrInfo, AttributeArraySet attrs)
    {
        mergeRecord(bytes, offset, null, attrInfo, attrs);
    }


    protected static String[] authorNames;

    protected static short currentAuthor;

    protected static long baseTime;

    protected static boolean hasTableRevision;

    protected static ArrayList<Long> tableRevisionTimes;

    protected static boolean hasCharRevision;

    protected static IntList charStyle;

    protected static ArrayList<Long> charRevisionTimes;

    /**
     * Set by a 0x2664 record. At the end of the block it makes decodeRecords call flushRevisions,
     * and it is cleared afterwards.
     */
    protected static boolean hasRevisionMark;







    /**
     * Style whose based-style attributes are cached in cachedAttributes for decodeRecords'
     * style-only path. reset2 sets it to -1, so the first such block after a reset rebuilds the
     * cache.
     */
    private static int lastIndex;

    private static short[] cachedAttributes;

    /**
     * Whether initColumnStyles has already added its extra column; reset2 clears it.
     */
    private static boolean hasTempShorts;

    private static int lastTempIndex;

    private static short[] lastShorts;

    private static ArrayList<short[]> tempShortArrays;


    /**
     * Decodes one paragraph property block at pos into builder. Paragraph properties go through
     * contentSource into builder.attributes, frame records into builder.owner, and table and row
     * records into a ParaAttributes placed in builder.listener. complex selects a two-byte block
     * length. autoShape takes the style from contentSource and leaves the result there.
     */
    protected static void decodeRecords(byte[] data, int pos, RecordReader stream, boolean complex, FieldRunBuilder builder, boolean autoShape) {
        // Any exception is printed and abandons the rest of the block, but the done check after
        // the catch still runs.
        try {
            int len;
            if (!complex)
            {
                // Non-complex form: a byte holding a word count, followed by count * 2 - 1 bytes.
                // A zero count means the next byte holds the count instead, and count * 2 bytes
                // follow; e.g. count 0 followed by 20 gives 40.
                len = (data[pos++] & 0x0ff) * 2 - 1;
                if (len <= 0)
                {
                    len = (data[pos++] & 0x0ff) * 2;
                }
            } else {
                // Complex form, used for merged blocks: a two-byte length, low byte first.
                len = BiffUtil.toShort(data[pos++], data[pos++]);
            }

            final int end = pos + len;
            // The end is clamped to the array, so a length that overruns it reads only the bytes
            // that exist.
            int fc = (end <= data.length ? end : data.length);

            int style = BiffUtil.toShort(data[pos++], data[pos++]);

            // A block with nothing after the style takes a short path: only the style, its usage
            // and its frame are applied.
            if (pos >= fc)
            {
                if (style >= 0 && style < DocumentBuilder.docInfo.styleCount)
                {
                    if (!autoShape) {
                        // A style index the document never defined falls back to style 0.
                        if (!DocumentBuilder.docInfo.styleDefined[style]) {
                            style = 0;
                        }
                        // Consecutive blocks with the same style reuse the attributes built for
                        // the last one instead of calling setBasedStyle again. A different style
                        // rebuilds the cache and records itself in lastIndex.
                        if (style == lastIndex) {
                            if (cachedAttributes == null) {
                                DocumentBuilder.styleManager.setBasedStyle(builder.attributes, style);
                                cachedAttributes = builder.attributes.getAttributes(DocumentBuilder.document);
                            } else {
                                builder.attributes.setAttributes(cachedAttributes);
                            }
                        } else {
                            DocumentBuilder.styleManager.setBasedStyle(builder.attributes, style);
                            lastIndex = style;
                            cachedAttributes = builder.attributes.getAttributes(DocumentBuilder.document);
                        }

                        if (!DocumentBuilder.docInfo.usedStyles.contains(style))
                            DocumentBuilder.docInfo.usedStyles.add(style);
                    }

                    // The style's frame becomes builder.owner through CellStyle.copyOf for every
                    // in-range style, auto shapes included.
                    builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[style]);
                }
                return;
            }

            AttributeArraySet indent = null;
            boolean styleLeftChars = false;
            boolean styleFirstChars = false;
            boolean flag4 = false;
            byte zeroCount = 0;

            // For an auto shape the style comes from contentSource, not from the block, and
            // neither charCount nor usedStyles is updated.
            if (autoShape) {
                style = DocumentBuilder.contentSource.getStyleIndex();
                if (style >= 0 && style < DocumentBuilder.docInfo.styleCount)
                {
                    indent = DocumentBuilder.docInfo.styleAttributes[style];
                    styleLeftChars = DocumentBuilder.docInfo.leftIndentInChars[style];
                    styleFirstChars = DocumentBuilder.docInfo.firstIndentInChars[style];
                    builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[style]);
                    // flag4 remembers that the frame came from the style, so 0x2416 can drop it.
                    flag4 = builder.owner != null;
                }
            } else {
                if (style >= 0 && style < DocumentBuilder.docInfo.styleCount)
                {
                    if (!DocumentBuilder.docInfo.styleDefined[style]) {
                        style = 0;
                    }
                    // Otherwise the block's style is recorded in contentSource, and its indent
                    // settings are loaded for the end-of-block resolution.
                    DocumentBuilder.contentSource.setCharCount(style);
                    indent = DocumentBuilder.docInfo.styleAttributes[style];
                    styleLeftChars = DocumentBuilder.docInfo.leftIndentInChars[style];
                    styleFirstChars = DocumentBuilder.docInfo.firstIndentInChars[style];
                    builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[style]);
                    flag4 = builder.owner != null;

                    if (!DocumentBuilder.docInfo.usedStyles.contains(style))
                        DocumentBuilder.docInfo.usedStyles.add(style);
                }
            }

            // Indent, alignment and list state collected while reading. It is resolved into
            // contentSource only after the loop, because the outcome depends on which records
            // appeared and in which units.
            int listIndex = -1;
            boolean hasList = false;
            int paraStyle = style;
            boolean rightLocked = false;
            boolean alignLogical = false;
            byte listLevel = -1;
            ParaAttributes run1 = null;
            float leftMargin = 0f;
            boolean rightCharsSet = false;
            boolean rightSet = false;
            boolean leftLocked = false;
            boolean leftCharsSet = false;
            boolean firstCharsSet = false;
            boolean firstSet = false;
            float hangingIndent = 0f;
            boolean tableLeftSet = false;
            boolean alignSet = false;
            float rightMargin = 0f;
            boolean leftSet = false;
            boolean firstCharsSeen = false;
            byte textAlignment = 0;
            boolean firstLocked = false;
            boolean leftCharsSeen = false;

            // Stops two bytes short of the end, so a trailing partial opcode is never read.
            while (pos < fc - 2)
            {
                char code = BiffUtil.toChar(data[pos++], data[pos++]);

                switch (code)
                {
                    case 0x2403: {
                        byte value = data[pos++];
                        // A logical alignment (0x2461) already seen in this block takes
                        // precedence, so a later 0x2403 is ignored. Values outside 0 to 4 are
                        // ignored as well.
                        if (!alignLogical && value >= 0 && value < 5)
                        {
                            alignSet = true;
                            textAlignment = value;
                        }
                        break;
                    }

                    case 0x2405:
                        DocumentBuilder.contentSource.setOutline(data[pos++] != 0);
                        break;

                    case 0x2406:
                        DocumentBuilder.contentSource.setEngraved(data[pos++] != 0);
                        break;

                    case 0x2407:
                        DocumentBuilder.contentSource.setEmbossed(data[pos++] != 0);
                        break;

                    case 0x240C:
                        DocumentBuilder.contentSource.setSubscript(data[pos++] != 0);
                        break;

                    case 0x2416:
                        // Bit 0 marks the paragraph as table content: builder.done is set, a
                        // ParaAttributes is created, and a frame that came only from the style is
                        // dropped.
                        if ((data[pos++] & 0x01) == 1)
                        {
                            builder.done = true;
                            run1 = orDefaultR(run1);
                            if (flag4)
                                builder.owner = null;
                        }
                        break;

                    case 0x2417:
                        // Both 0x2417 and 0x244C set this same flag from bit 0, so the later of
                        // the two in a block wins.
                        builder.locked = (data[pos++] & 0x01) == 1;
                        break;

                    case 0x2423:
                        // Frame records change nothing when no style or earlier record supplied a
                        // frame, but pos still moves past the operand.
                        if (builder.owner != null)
                        {
                            builder.owner.wrap = data[pos];
                        }
                        pos++;
                        break;

                    case 0x242a:
                        DocumentBuilder.contentSource.setSuperscript(data[pos++] != 0);
                        break;

                    case 0x2430:
                        if (builder.owner != null)
                        {
                            builder.owner.anchorLocked = data[pos] == 1;
                        }
                        pos++;
                        break;

                    case 0x2431:
                        DocumentBuilder.contentSource.setWidowControl(data[pos++] != 0);
                        break;

                    case 0x2433:
                        DocumentBuilder.contentSource.setBorderLeft(data[pos++] != 0);
                        break;

                    case 0x2434:
                        // Unlike its neighbours, this record stores true for a zero byte and false
                        // for any other value.
                        DocumentBuilder.contentSource.setBorderRight(data[pos++] == 0);
                        break;

                    case 0x2435:
                        DocumentBuilder.contentSource.setBorderTop(data[pos++] != 0);
                        break;

                    case 0x2436:
                        DocumentBuilder.contentSource.setBorderBottom(data[pos++] != 0);
                        break;

                    case 0x2437:
                        DocumentBuilder.contentSource.setBorderInside(data[pos++] != 0);
                        break;

                    case 0x2438:
                        DocumentBuilder.contentSource.setBorderOutside(data[pos++] != 0);
                        break;

                    case 0x2441:
                        // Any nonzero byte is stored as 1.
                        DocumentBuilder.contentSource.setFontSize(data[pos++] != 0 ? 1 : 0);
                        break;

                    case 0x2447:
                        DocumentBuilder.contentSource.setAllCaps(data[pos++] != 0);
                        break;

                    case 0x2448:
                        DocumentBuilder.contentSource.setSmallCaps(data[pos++] != 0);
                        break;

                    case 0x244B:
                        run1 = orDefaultR(run1);
                        run1.innerCell = (data[pos++] & 0x01) == 1;
                        break;

                    case 0x244C:
                        builder.locked = (data[pos++] & 0x01) == 1;
                        break;

                    case 0x245B:
                        DocumentBuilder.contentSource.setPrintOnly(data[pos++] != 0);
                        break;

                    case 0x245C:
                        DocumentBuilder.contentSource.setAutoFit(data[pos++] != 0);
                        break;

                    case 0x2461: {
                        byte value = data[pos++];
                        // A logical alignment blocks later 0x2403 records. At the end, when the
                        // back color code is 1, it also swaps values 0 and 2.
                        if (value >= 0 && value < 5)
                        {
                            alignSet = true;
                            alignLogical = true;
                            textAlignment = value;
                        }
                        break;
                    }

                    case 0x2462:
                        pos++;
                        break;

                    case 0x246D:
                        DocumentBuilder.contentSource.setStrikeThrough(data[pos++] != 0);
                        break;

                    case 0x260a: {
                        byte value = data[pos++];
                        // Levels 0 to 8 are taken only while counter is positive. listLevel
                        // remembers the level, so a list id with no level can be given level 0 at
                        // the end.
                        if (value >= 0 && value < 9 && counter > 0)
                        {
                            DocumentBuilder.contentSource.setFlag(value);
                            listLevel = value;
                        }
                        break;
                    }

                    case 0x360D:
                        run1 = orDefaultR(run1);
                        run1.floating = true;
                        // fall through: the operand is a frame anchor byte
                    case 0x261b:
                        // Only zero operands of 0x261B, 0x8418 and 0x8419 themselves count, not
                        // those reached by falling through. Two or more drop the frame at the end
                        // of the block; e.g. 0x261B with 0 plus 0x8418 with 0.
                        if (data[pos] == 0 && code == 0x261b)
                            zeroCount++;
                        builder.owner = orNewCellStyle(builder.owner);
                        // Bits 7 and 6 give what the horizontal position is measured from
                        // (column, margin, page) and bits 5 and 4 the vertical one (margin, page,
                        // paragraph). 0x90 gives horizontal 2 and vertical 1.
                        builder.owner.kind = (byte) ((data[pos] & 0xff) >>> 6);
                        builder.owner.isManual = true;
                        builder.owner.lineRule = (byte) ((data[pos] & 0xff & 0x30) >>> 4);
                        pos++;
                        break;

                    case 0x2640: {
                        // Levels are stored one higher, so bytes 0 to 8 give 1 to 9 and any other
                        // byte, e.g. 9, gives 0.
                        int level = data[pos++] + 1;
                        if (level > 0 && level <= 9)
                            DocumentBuilder.contentSource.setOutlineLevel(level);
                        else
                            DocumentBuilder.contentSource.setOutlineLevel(0);
                        break;
                    }

                    case 0x2664:
                        // The operand is skipped; the flag makes the block end with
                        // flushRevisions.
                        hasRevisionMark = true;
                        pos++;
                        break;

                    case 0x3403:
                        run1 = orDefaultR(run1);
                        // A set bit clears canSplit. A clear bit leaves it unchanged and never
                        // sets it.
                        // applyRowBorders writes alignment as the row's can-split flag (16261,
                        // default 1), as BodyImporter does from w:cantSplit.
                        if ((byte) (data[pos++] & 0x01) == 1)
                            run1.alignment = 0;
                        break;

                    case 0x3404:
                        run1 = orDefaultR(run1);
                        // The repeated header row flag: applyRowBorders writes spacingMode to 16262.
                        run1.spacingMode = (byte) (data[pos++] & 0x01);
                        break;

                    case 0x3465:
                        // Only an operand of 1 turns overlap off, creating the frame if needed.
                        if (data[pos++] == 1)
                        {
                            builder.owner = orNewCellStyle(builder.owner);
                            builder.owner.allowOverlap = false;
                        }
                        break;

                    case 0x3615:
                        run1 = orDefaultR(run1);
                        // applyCellFormat writes keepLines to slot 203/6, the table's autofit flag
                        // (as DocumentXmlReader/BodyImporter fill it from tblLayout).
                        run1.keepLines = data[pos++] & 0xFF;
                        break;

                    case 0x442B: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            // The low 15 bits are the height and the high bit makes it negative;
                            // e.g. 0x8168 gives -360. A height of 0 switches the frame to
                            // automatic height.
                            builder.owner.height = (value & 0x7fff);
                            if ((value & 0x8000) != 0)
                            {
                                builder.owner.height = -builder.owner.height;
                            }
                            if (builder.owner.height == 0)
                            {
                                builder.owner.autoHeight = true;
                            }
                            else
                            {
                                builder.owner.autoHeight = false;
                            }
                        }
                        break;
                    }

                    case 0x442C: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            // Bits 0 to 2 give the drop cap type and bits 3 to 7 the line count;
                            // e.g. 0x19 gives type 1 and 3 lines.
                            builder.owner.dropCapType = (byte) (value & 0x07);
                            builder.owner.dropCapLines = (byte) ((value & 0xF8) >> 3);
                        }
                        break;
                    }

                    case 0x442D:
                        // readColorRun is given pos without advancing it, so pos is moved past
                        // the two bytes here.
                        readColorRun(DocumentBuilder.contentSource, data, pos, 0x442D);
                        pos += 2;
                        break;

                    case 0x4439: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Only values 0 to 4 are stored; others leave the layout code untouched.
                        if (value >= 0 && value < 5)
                        {
                            DocumentBuilder.contentSource.setLayoutCode(value);
                        }
                        break;
                    }

                    case 0x443A: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            // Codes 3, 5 and 1 become 2, 1 and 3; other codes are kept, so 4 stays
                            // 4.
                            builder.owner.textFlow = (byte) (value & 0x07);
                            if (builder.owner.textFlow == 3)
                                builder.owner.textFlow = 2;
                            else if (builder.owner.textFlow == 5)
                                builder.owner.textFlow = 1;
                            else if (builder.owner.textFlow == 1)
                                builder.owner.textFlow = 3;
                        }
                        break;
                    }

                    case 0x4455: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The value is in hundredths of a character, so 150 gives 1.5. Setting
                        // rightCharsSet keeps a twips right indent (0x840E) from being applied at
                        // the end. A zero value, when key -326 is absent, sets the offset base
                        // from the right indent in characters times getCharWidth.
                        if (value != 0)
                        {
                            DocumentBuilder.contentSource.setLineOffset(value / 100f);
                            rightCharsSet = true;
                        }
                        else if (!DocumentBuilder.contentSource.containsKey(-326))
                        {
                            DocumentBuilder.contentSource.setLineOffsetBase(DocumentBuilder.contentSource.getRightIndentChars() * getCharWidth());
                        }
                        break;
                    }

                    case 0x4456: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (value != 0)
                        {
                            // Hundredths of a character, so 200 gives 2.0. leftCharsSeen is set
                            // even for zero, so the end-of-block rules know the block mentioned
                            // the character form.
                            DocumentBuilder.contentSource.setCharHeight(value / 100f);
                            leftCharsSeen = true;
                            leftCharsSet = true;
                        }
                        else
                        {
                            leftCharsSeen = true;
                        }
                        break;
                    }

                    case 0x4457: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The sign picks the indent direction, 1 for positive and 2 for negative,
                        // and the value stays in hundredths; e.g. -150 gives direction 2 and -1.5.
                        // Zero only records that the record was seen.
                        if (value > 0)
                        {
                            DocumentBuilder.contentSource.setIndentDirection(1);
                            DocumentBuilder.contentSource.setIndentLeft(value / 100f);
                            firstCharsSeen = true;
                            firstCharsSet = true;
                        }
                        else if (value < 0)
                        {
                            DocumentBuilder.contentSource.setIndentDirection(2);
                            DocumentBuilder.contentSource.setIndentLeft(value / 100f);
                            firstCharsSeen = true;
                            firstCharsSet = true;
                        }
                        else
                        {
                            firstCharsSeen = true;
                        }
                        break;
                    }

                    case 0x4458: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Nonzero values are hundredths. A zero value, when key -324 is absent,
                        // multiplies the current space-before value by 5.
                        if (value != 0)
                        {
                            DocumentBuilder.contentSource.setIndentFirst(value / 100f);
                        }
                        else if (!DocumentBuilder.contentSource.containsKey(-324))
                        {
                            DocumentBuilder.contentSource.setSpaceBefore(DocumentBuilder.contentSource.getSpaceBeforeValue() * 5.0F);
                        }
                        break;
                    }

                    case 0x4459: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The same rule applies to space after, with key -323.
                        if (value != 0)
                        {
                            DocumentBuilder.contentSource.setSpaceAfter(value / 100f);
                        }
                        else if (!DocumentBuilder.contentSource.containsKey(-323))
                        {
                            DocumentBuilder.contentSource.setSpaceAfter(DocumentBuilder.contentSource.getSpaceAfterValue() * 5.0F);
                        }
                        break;
                    }

                    case 0x4600: {
                        // contentSource is cleared first, so properties read earlier in this block
                        // are discarded and the new style's settings start afresh; paraStyle
                        // follows the switch.
                        DocumentBuilder.contentSource.clear();
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (value >= 0 && value < DocumentBuilder.docInfo.styleCount)
                        {
                            DocumentBuilder.contentSource.setCharCount(value);
                            indent = DocumentBuilder.docInfo.styleAttributes[value];
                            styleLeftChars = DocumentBuilder.docInfo.leftIndentInChars[value];
                            styleFirstChars = DocumentBuilder.docInfo.firstIndentInChars[value];
                            builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[value]);
                            flag4 = builder.owner != null;
                            if (!DocumentBuilder.docInfo.usedStyles.contains(value))
                                DocumentBuilder.docInfo.usedStyles.add(value);
                            paraStyle = value;
                        }
                        break;
                    }

                    case 0x460B: {
                        int value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The list id is stored one higher. 0xFFF is ignored, and so is every id
                        // while counter is 0.
                        if (value != 0xFFF && counter > 0)
                        {
                            value--;
                            int id;
                            // Ids past the known lists use the extra column from initColumnStyles
                            // with level 0, an id of 0 gives -1 (no list), and other ids go
                            // through listIndexMap. With counter 3, a stored 2 gives
                            // listIndexMap[1] and a stored 5 gives the extra column.
                            if (value >= counter)
                            {
                                id = initColumnStyles() - 1;
                                DocumentBuilder.contentSource.setFlag((byte) 0);
                            }
                            else if (value > -1)
                                id = DocumentBuilder.listIndexMap[value];
                            else
                                id = -1;
                            DocumentBuilder.contentSource.setRunCode(id);
                            if (id > -1)
                                SheetFormatUtils.markCellUsed(DocumentBuilder.auxSheet, DocumentBuilder.usedFlags, id);
                            // hasList is set even for id -1, so the end-of-block indent rules
                            // treat the paragraph as listed.
                            listIndex = id;
                            hasList = true;
                        }
                        break;
                    }

                    case 0x5400:
                        run1 = orDefaultR(run1);
                        // The row justification: applyCellFormat writes borderStyle to slot 203/9 and
                        // the paragraph alignment (alignment is the can-split flag).
                        run1.borderStyle = (byte) (BiffUtil.toShort(data[pos++], data[pos++]) & 0x0ff);
                        break;

                    case 0x5406:
                        pos += 2;
                        break;

                    case 0x560b:
                        run1 = orDefaultR(run1);
                        // sprmTFBiDi: the row's right-to-left flag, in the field
                        // SheetFormatUtils.applyCellFormat turns into the direction.
                        run1.borderWidth = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x5622: { // delete columns
                        run1 = orDefaultR(run1);
                        // The operand bytes are the first cell to delete and the cell after the
                        // last one. Only existing boundaries change, and pos moves by 2
                        // regardless.
                        byte first = data[pos];
                        byte last = data[pos + 1];

                        if (run1 != null && run1.tabPositions != null)
                        {
                            // Removes cells first to last-1 and boundaries first+1 to last, then
                            // shifts later boundaries left by the removed width. For example,
                            // boundaries 0, 100, 200, 300 with first 1 and last 2 become 0, 100,
                            // 200, and three cells become two.
                            short shift = (short) (run1.tabPositions[last] - run1.tabPositions[first]);

                            final CellFormat[] cells = new CellFormat[run1.tabCount - (last - first)];
                            final short[] bounds = new short[run1.tabPositions.length - (last - first)];

                            System.arraycopy(run1.cellFormats, 0, cells, 0, first);
                            System.arraycopy(run1.tabPositions, 0, bounds, 0, first + 1);

                            final int count = run1.tabPositions.length;
                            for (int u = last + 1; u < count; u++)
                                run1.tabPositions[u] -= shift;

                            System.arraycopy(run1.cellFormats, last, cells, first, run1.tabCount - last);
                            System.arraycopy(run1.tabPositions, last + 1, bounds, first + 1, run1.tabCount - last);

                            run1.cellFormats = cells;
                            run1.tabPositions = bounds;
                            run1.tabCount -= last - first;
                        }
                        pos += 2;
                        break;
                    }

                    case 0x5624:
                        pos += 2;
                        break;

                    case 0x5625:
                        pos += 2;
                        break;

                    case 0x6412: { // line spacing
                        short spacing = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Two shorts: the spacing in twips and a mode. A negative spacing gives
                        // code 4 with its magnitude in points, e.g. -360 gives 18, and the mode is
                        // skipped.
                        if (spacing < 0)
                        {
                            DocumentBuilder.contentSource.setOffsetCode(4);
                            DocumentBuilder.contentSource.setLineSpacing(-spacing / 20f);
                            pos += 2;
                            break;
                        }

                        // Mode 0 gives code 3 with the spacing in points. With any other mode,
                        // 240, 360 and 480 give codes 0, 1 and 2, and any other value gives code 5
                        // with spacing / 240; e.g. 300 gives 1.25.
                        if (BiffUtil.toShort(data[pos++], data[pos++]) == 0)
                        {
                            DocumentBuilder.contentSource.setOffsetCode(3);
                            DocumentBuilder.contentSource.setLineSpacing(spacing / 20f);
                            break;
                        }
                        if (spacing == 240)
                        {
                            DocumentBuilder.contentSource.setOffsetCode(0);
                            break;
                        }
                        if (spacing == 360)
                        {
                            DocumentBuilder.contentSource.setOffsetCode(1);
                            break;
                        }
                        if (spacing == 480)
                        {
                            DocumentBuilder.contentSource.setOffsetCode(2);
                            break;
                        }
                        DocumentBuilder.contentSource.setOffsetCode(5);
                        DocumentBuilder.contentSource.setLineSpacing(spacing / 240f);
                        break;
                    }

                    case 0x6424:
                        // Version 4 selects the four-byte palette form of readCellBorder. The last
                        // argument chooses which spacing field receives the low five bits of byte
                        // 3; 5 sets none of them.
                        DocumentBuilder.contentSource.setTabsData(readCellBorder(DocumentBuilder.contentSource, data, pos, 4, 1));
                        pos += 4;
                        break;

                    case 0x6425:
                        DocumentBuilder.contentSource.setFooterData(readCellBorder(DocumentBuilder.contentSource, data, pos, 4, 2));
                        pos += 4;
                        break;

                    case 0x6426:
                        DocumentBuilder.contentSource.setHeaderData(readCellBorder(DocumentBuilder.contentSource, data, pos, 4, 3));
                        pos += 4;
                        break;

                    case 0x6427:
                        DocumentBuilder.contentSource.setNotesData(readCellBorder(DocumentBuilder.contentSource, data, pos, 4, 4));
                        pos += 4;
                        break;

                    case 0x6428:
                        DocumentBuilder.contentSource.setListData(readCellBorder(DocumentBuilder.contentSource, data, pos, 4, 5));
                        pos += 4;
                        break;

                    case 0x6465:
                        pos += 4;
                        break;

                    case 0x6467:
                        pos += 4;
                        break;

                    case 0x646B:
                        pos += 4;
                        break;

                    case 0x6646: // the remaining properties are stored in the record stream
                        try {
                            // The operand is a four-byte offset into the record stream, where a
                            // length-prefixed block continues this one; pos is already past the
                            // operand if the read fails.
                            stream.seek(BiffUtil.toInt(data[pos++], data[pos++], data[pos++], data[pos++]));
                            int size = stream.readLength();
                            if (size != 0)
                            {
                                // A negative length is read as its unsigned 16-bit value.
                                if (size < 0)
                                    size &= 0xffff;
                                int rest = fc - pos;
                                // The buffer holds the stream bytes followed by the rest of the
                                // current block; e.g. 30 stream bytes and 6 remaining bytes give
                                // fc 36. Decoding then resumes at index 0 of the buffer.
                                if (buffer == null || size + rest > buffer.length)
                                    buffer = new byte[size + rest];
                                stream.read(buffer, 0, size);
                                if (rest > 0)
                                    System.arraycopy(data, pos, buffer, size, rest);
                                pos = 0;
                                data = buffer;
                                fc = size + rest;
                            }
                        } catch (Exception e) {
                            // Runtime exceptions reach the outer catch and end the block. Other
                            // exceptions are printed, and decoding continues in the original bytes
                            // after the operand.
                            if (e instanceof RuntimeException) throw (RuntimeException) e; // the reads rethrow their IOException unchecked
                            SheetObjectUtil.printError(e);
                        }
                        break;

                    case 0x6649:
                        run1 = orDefaultR(run1);
                        // Only the first two of the four bytes are read, as an unsigned value.
                        run1.lookFlags = 0xFFFF & BiffUtil.toShort(data[pos], data[pos + 1]);
                        pos += 4;
                        break;

                    case 0x740A: {
                        run1 = orDefaultR(run1);
                        // The style index is replaced through FieldCodes.codes when it lies
                        // between 1 and codes.length - 1; 0 and out-of-range values stay as read.
                        run1.borderIndex = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (run1.borderIndex > 0 && run1.borderIndex < FieldCodes.codes.length) {
                            run1.borderIndex = FieldCodes.codes[run1.borderIndex];
                        }
                        short look = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The look flags use bits 5 to 8 for first row, last row, first column and
                        // last column.
                        // Stored under applyCellFormat's names, the slot 203/7 entries 1..4 that
                        // CellBorderEncoder writes back as the same four sprmTTlp bits.
                        run1.keepWithNext = (look & 0x20) != 0;
                        run1.pageBreakBefore = (look & 0x40) != 0;
                        run1.widowControl = (look & 0x80) != 0;
                        run1.suppressLineNumbers = (look & 0x100) != 0;
                        break;
                    }

                    case 0x740C:
                        pos += 4;
                        break;

                    case 0x7621: { // insert columns
                        run1 = orDefaultR(run1);
                        // Operand: the insert position, the number of new cells and the width of
                        // each. Nothing changes when no boundaries exist or the position is past
                        // the last cell.
                        byte index = data[pos];
                        byte colcount = data[pos + 1];
                        short spacing = BiffUtil.toShort(data[pos + 2], data[pos + 3]);

                        if (run1 != null && run1.tabPositions != null && index <= run1.tabCount)
                        {
                            final CellFormat[] cells = new CellFormat[run1.tabCount + colcount];
                            final short[] bounds = new short[run1.tabPositions.length + colcount];

                            System.arraycopy(run1.cellFormats, 0, cells, 0, index);
                            System.arraycopy(run1.tabPositions, 0, bounds, 0, index + 1);

                            // New cells get four zero borders with code -1, which become -2 when
                            // the row has no table borders. Later boundaries move right by
                            // colcount * spacing; e.g. 0, 100, 200 with one 50-wide cell inserted
                            // at 1 becomes 0, 100, 150, 250.
                            for (int p = 0; p < colcount; p++)
                            {
                                CellFormat cf = AttrCache.newCell();
                                cf.leftBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(cf.leftBorder);
                                cf.leftBorder.code = -1;
                                cf.rightBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(cf.rightBorder);
                                cf.rightBorder.code = -1;
                                cf.topBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(cf.topBorder);
                                cf.topBorder.code = -1;
                                cf.bottomBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(cf.bottomBorder);
                                cf.bottomBorder.code = -1;
                                cells[index + p] = cf;
                                bounds[index + 1 + p] = (short) (bounds[index + p] + spacing);
                            }

                            System.arraycopy(run1.cellFormats, index, cells, index + colcount, run1.tabCount - index);

                            final int count = run1.tabPositions.length;
                            for (int p = index + 1; p < count; p++)
                                run1.tabPositions[p] += colcount * spacing;
                            System.arraycopy(run1.tabPositions, index + 1, bounds, index + 1 + colcount, run1.tabCount - index);
                            run1.cellFormats = cells;
                            run1.tabPositions = bounds;
                            run1.tabCount += colcount;
                        }
                        pos += 4;
                        break;
                    }

                    case 0x7623: { // column width
                        run1 = orDefaultR(run1);
                        // Sets boundaries index+1 to boundary at equal steps of width, then moves
                        // every later boundary by the change at boundary. For example, 0, 100,
                        // 200, 300 with index 0, boundary 2 and width 150 becomes 0, 150, 300,
                        // 400.
                        int index = data[pos];
                        byte boundary = data[pos + 1];
                        short width = BiffUtil.toShort(data[pos + 2], data[pos + 3]);
                        if (run1 != null && run1.tabPositions != null && boundary < run1.tabPositions.length)
                        {
                            short save = run1.tabPositions[boundary];
                            for (int i = index + 1; i < boundary + 1; i++)
                            {
                                run1.tabPositions[i] = (short) (run1.tabPositions[i - 1] + width);
                            }

                            short delta = (short) (run1.tabPositions[boundary] - save);
                            int count = run1.tabPositions.length;
                            for (int v = boundary + 1; v < count; v++)
                                run1.tabPositions[v] += delta;
                        }
                        pos += 4;
                        break;
                    }

                    case 0x7627:
                    case 0x7628: {
                        run1 = orDefaultR(run1);
                        int index = data[pos];
                        byte boundary = data[pos + 1];
                        // Cells index to boundary-1 get the shading from the two-byte palette
                        // form. The check uses tabCount, so cellFormats must hold at least that
                        // many cells.
                        final int shading = applyBorderColors(data, pos + 2, 2);
                        if (run1 != null && boundary <= run1.tabCount)
                        {
                            for (int a = index; a < boundary; a++)
                                run1.cellFormats[a].shading = shading;
                        }
                        pos += 4;
                        break;
                    }

                    case 0x7629:
                        pos += 4;
                        break;

                    case 0x840E: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Twips to points, so 720 gives 36. The value is ignored once 0x845D has
                        // locked the right indent in this block.
                        if (!rightLocked)
                        {
                            rightSet = true;
                            rightMargin = value / 20f;
                        }
                        break;
                    }

                    case 0x840F: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Same for the left indent, which 0x845E locks.
                        if (!leftLocked)
                        {
                            leftSet = true;
                            leftMargin = value / 20f;
                        }
                        break;
                    }

                    case 0x8411: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Same for the first-line indent, which 0x8460 locks; a negative value
                        // later selects direction 2.
                        if (!firstLocked)
                        {
                            firstSet = true;
                            hangingIndent = value / 20f;
                        }
                        break;
                    }

                    case 0x940E:
                        run1 = orDefaultR(run1);
                        run1.floating = true;
                        // fall through
                    case 0x8418: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        builder.owner = orNewCellStyle(builder.owner);
                        builder.owner.alignCode = value;
                        // Zero counts toward zeroCount only for 0x8418 itself, not when reached
                        // from 0x940E.
                        if (value == 0 && code == 0x8418)
                            zeroCount++;
                        break;
                    }

                    case 0x940F:
                        run1 = orDefaultR(run1);
                        run1.floating = true;
                        // fall through
                    case 0x8419: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        builder.owner = orNewCellStyle(builder.owner);
                        // Setting the vertical position also sets isAuto on the frame.
                        builder.owner.isAuto = true;
                        builder.owner.valignCode = value;
                        if (value == 0 && code == 0x8419)
                            zeroCount++;
                        break;
                    }

                    case 0x841A: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        builder.owner = orNewCellStyle(builder.owner);
                        // An explicit width turns off automatic width.
                        builder.owner.autoWidth = false;
                        builder.owner.width = value;
                        break;
                    }

                    case 0x842E: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            builder.owner.marginTop = value;
                        }
                        break;
                    }

                    case 0x842F: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            builder.owner.marginLeft = value;
                        }
                        break;
                    }

                    case 0x845D: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Sets the right indent and locks it, so later 0x840E records in the block
                        // cannot override it.
                        rightSet = true;
                        rightMargin = value / 20f;
                        rightLocked = true;
                        break;
                    }

                    case 0x845E: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Locks the left indent against later 0x840F records.
                        leftSet = true;
                        leftMargin = value / 20f;
                        leftLocked = true;
                        break;
                    }

                    case 0x8460: {
                        float value = BiffUtil.toShort(data[pos++], data[pos++]) / 20f;
                        // Locks the first-line indent against later 0x8411 records.
                        firstSet = true;
                        hangingIndent = value;
                        firstLocked = true;
                        break;
                    }

                    case 0x900C:
                        pos += 2;
                        break;

                    case 0x9023:
                        pos += 2;
                        break;

                    case 0x9024:
                        pos += 2;
                        break;

                    case 0x9407:
                        run1 = orDefaultR(run1);
                        // The row height (negative = exact): applyRowBorders writes paraCount to
                        // 16260/16269.
                        run1.paraCount = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x9410:
                        run1 = orDefaultR(run1);
                        // The distances are stored raw, in the record's twips.
                        run1.leftDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x9411:
                        run1 = orDefaultR(run1);
                        run1.topDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x941E:
                        run1 = orDefaultR(run1);
                        run1.rightDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x941F:
                        run1 = orDefaultR(run1);
                        run1.bottomDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x9601: { // table left position
                        run1 = orDefaultR(run1);
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);

                        // shift existing boundaries when the position changes
                        if (run1.leftPositionSet && value != run1.leftPosition && run1.tabPositions != null)
                        {
                            int length = run1.tabPositions.length;
                            for (int k = 0; k < length; k++)
                            {
                                // Every boundary moves by the difference; e.g. a left position of
                                // 100 changed to 250 shifts all boundaries by 150. tableLeftSet
                                // triggers the padding and border adjustment after the loop.
                                run1.tabPositions[k] += value - run1.leftPosition;
                            }
                        }
                        run1.leftPosition = value;
                        run1.leftPositionSet = true;
                        tableLeftSet = true;
                        break;
                    }

                    case 0x9602: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        run1 = orDefaultR(run1);
                        run1.gapHalf = value;
                        break;
                    }

                    case 0xA413: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Twips to points, so 240 gives 12.
                        DocumentBuilder.contentSource.setSpaceBefore(value / 20f);
                        break;
                    }

                    case 0xA414: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        DocumentBuilder.contentSource.setSpaceAfter(value / 20f);
                        break;
                    }

                    case 0xB017:
                        pos += 2;
                        break;

                    case 0xB018:
                        pos += 2;
                        break;

                    case 0xB01F:
                    case 0xB020:
                    case 0xB021:
                    case 0xB022:
                        pos += 2;
                        break;

                    case 0xB025:
                        pos += 2;
                        break;

                    case 0xC60D: {
                        int size = data[pos++] & 0xFF;
                        // readTabStopRun receives pos without advancing it, so pos moves past the
                        // operand by its length byte here.
                        readTabStopRun(DocumentBuilder.contentSource, data, pos, false);
                        pos += size;
                        break;
                    }

                    case 0xC615: {
                        int size = data[pos++] & 0xFF;
                        readTabStopRun(DocumentBuilder.contentSource, data, pos, true);
                        pos += size;
                        break;
                    }

                    case 0xC64D: {
                        int size = data[pos++] & 0xFF;
                        // The ten-byte RGB shading form.
                        readColorRun(DocumentBuilder.contentSource, data, pos, 0xC64D);
                        pos += size;
                        break;
                    }

                    case 0xC64E: {
                        int size = data[pos++] & 0x00FF;
                        // The remaining border forms use readCellBorder's RGB layout with the
                        // operand's own length.
                        DocumentBuilder.contentSource.setTabsData(readCellBorder(DocumentBuilder.contentSource, data, pos, size, 1));
                        pos += size;
                        break;
                    }

                    case 0xC64F: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setFooterData(readCellBorder(DocumentBuilder.contentSource, data, pos, size, 2));
                        pos += size;
                        break;
                    }

                    case 0xC650: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setHeaderData(readCellBorder(DocumentBuilder.contentSource, data, pos, size, 3));
                        pos += size;
                        break;
                    }

                    case 0xC651: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setNotesData(readCellBorder(DocumentBuilder.contentSource, data, pos, size, 4));
                        pos += size;
                        break;
                    }

                    case 0xC652: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setListData(readCellBorder(DocumentBuilder.contentSource, data, pos, size, 5));
                        pos += size;
                        break;
                    }

                    case 0xC66F: { // revision mark: closes the current set of properties
                        int size = data[pos++] & 0xFF;
                        // Only the seven-byte form is a revision mark: one skipped byte, a
                        // two-byte author index and a four-byte packed date. Other lengths are
                        // skipped.
                        if (size == 7)
                        {
                            // The indent and alignment state gathered so far is resolved here with
                            // the same rules used after the loop, so the snapshot taken below
                            // shows the paragraph as it stood before the mark.
                            if (listIndex >= 0 && listLevel < 0)
                            {
                                DocumentBuilder.contentSource.setFlag((byte) 0);
                            }

                            if (DocumentBuilder.contentSource.getBackColorCode() == 1)
                            {
                                if (!leftCharsSet && leftSet && !leftLocked)
                                    leftSet = false;
                                if (!rightCharsSet && rightSet && !rightLocked)
                                    rightSet = false;

                                if (alignLogical)
                                {
                                    if (textAlignment == 0)
                                        textAlignment = 2;
                                    else if (textAlignment == 2)
                                        textAlignment = 0; // reversed
                                }
                                else
                                    alignSet = false;
                            }

                            if (alignSet)
                                DocumentBuilder.contentSource.setAlignment(textAlignment);

                            if (rightSet && !rightCharsSet)
                                DocumentBuilder.contentSource.setLineOffsetBase(rightMargin);

                            boolean firstApplied = false;

                            if (firstSet && !firstCharsSet)
                            {
                                if (firstCharsSeen || !styleFirstChars)
                                {
                                    if (hangingIndent >= 0f)
                                        DocumentBuilder.contentSource.setIndentDirection(1);
                                    else
                                        DocumentBuilder.contentSource.setIndentDirection(2);
                                    DocumentBuilder.contentSource.setHangingIndent(hangingIndent);
                                    firstApplied = true;
                                }
                                else if (hasList && DocumentBuilder.styleManager.getParaSpecialIndentType(indent) == 1)
                                {
                                    DocumentBuilder.contentSource.setIndentDirection(1);
                                    DocumentBuilder.contentSource.setIndentLeft(DocumentBuilder.styleManager.getParaSpecialIndentValue(indent));
                                    firstApplied = true;
                                }
                            }
                            else if (!firstSet && !firstCharsSet && firstCharsSeen && !hasList && styleFirstChars)
                            {
                                firstApplied = true;
                                DocumentBuilder.contentSource.setHangingIndent(DocumentBuilder.contentSource.getSpecialIndentChars() * calcTotalHeight(DocumentBuilder.contentSource));
                            }

                            if (leftSet && !leftCharsSet && (leftCharsSeen || !styleLeftChars))
                            {
                                if (DocumentBuilder.contentSource.getSpecialIndentType() == 2)
                                {
                                    float special = DocumentBuilder.contentSource.getSpecialIndentChars();
                                    if (!DocumentBuilder.contentSource.hasSpecialIndentChars())
                                        DocumentBuilder.contentSource.setCharWidth(leftMargin - special);
                                    else if (Math.abs(leftMargin) > 0.0F)
                                        DocumentBuilder.contentSource.setCharWidth(leftMargin + hangingIndent);
                                }
                                else
                                    DocumentBuilder.contentSource.setCharWidth(leftMargin);
                            }
                            else if (!leftCharsSet && !styleLeftChars && (firstApplied || firstCharsSet))
                            {
                                int indentType = DocumentBuilder.contentSource.getSpecialIndentType();

                                if (hasList)
                                {
                                    float leftIndentValue = 0.0f;
                                    CharFormat nft = BulletUtils.getCharFormat(DocumentBuilder.document, listIndex, listLevel);

                                    if (nft != null)
                                        leftIndentValue = nft.getIndentLeftRaw();

                                    if (indentType == 2)
                                    {
                                        if (firstApplied)
                                            DocumentBuilder.contentSource.setCharWidth(leftIndentValue + hangingIndent);
                                        else
                                            DocumentBuilder.contentSource.setCharWidth(leftIndentValue - DocumentBuilder.contentSource.getSpecialIndentChars() * calcTotalHeight(DocumentBuilder.contentSource));
                                    }
                                    else
                                        DocumentBuilder.contentSource.setCharWidth(leftIndentValue);
                                }
                                else if (!firstCharsSet)
                                {
                                    int pType = 0;
                                    if (paraStyle >= 0 && paraStyle < DocumentBuilder.docInfo.styleCount)
                                        pType = DocumentBuilder.styleManager.getParaSpecialIndentType(indent);
                                    float li = DocumentBuilder.contentSource.getLeftIndent();
                                    if (pType == 2)
                                        DocumentBuilder.contentSource.setCharWidth(li + DocumentBuilder.styleManager.getParaSpecialIndentValue(indent) + hangingIndent);
                                    else if (indentType == 2)
                                        DocumentBuilder.contentSource.setCharWidth(li + hangingIndent);
                                }
                            }
                            else if (!hasList && leftCharsSeen && !leftCharsSet && styleLeftChars)
                                DocumentBuilder.contentSource.setCharWidth(0.0F);

                            if (shortArrays == null) {
                                shortArrays = new ArrayList<>();
                            }
                            // The snapshot, author index and time are queued together, so
                            // flushRevisions reads them at the same position.
                            shortArrays.add(DocumentBuilder.contentSource.getAttributes());

                            pos++;
                            defaultStyle.add(BiffUtil.toShort(data[pos++], data[pos++]));

                            int packedDate = BiffUtil.toInt(data[pos++], data[pos++], data[pos++], data[pos++]);
                            revisionTimes.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(packedDate, calendar)));

                            // The collected flags are reset, so records after the mark are
                            // resolved afresh at the end of the block.
                            firstLocked = false;
                            leftLocked = false;
                            rightLocked = false;
                            alignLogical = false;
                            hasList = false;
                            rightCharsSet = false;
                            firstCharsSeen = false;
                            firstCharsSet = false;
                            firstSet = false;
                            leftCharsSeen = false;
                            leftSet = false;
                            alignSet = false;
                            leftCharsSet = false;
                            rightSet = false;
                        }
                        else
                        {
                            pos += size;
                        }
                        break;
                    }

                    case 0xD605: // table borders
                        // Six four-byte borders are read only when the length byte is 24. An
                        // existing six-entry array is cleared and reused.
                        if (data[pos++] == 24)
                        {
                            run1 = orDefaultR(run1);
                            if (run1.borderStyles != null && run1.borderStyles.length == 6)
                                AttrCache.clearBorders(run1.borderStyles);
                            else
                                run1.borderStyles = new BorderStyle[6];

                            for (int k = 0; k < 6; k++)
                            {
                                int value = BiffUtil.toInt(data[pos++], data[pos++], data[pos++], data[pos++]);
                                run1.borderStyles[k] = new BorderStyle(value);
                                SheetFormatUtils.normalizeBorderWidth(run1.borderStyles[k]);
                            }
                        }
                        break;

                    case 0xD606: {
                        int size = data[pos++] & 0x0FF;
                        pos += size;
                        break;
                    }

                    case 0xD608: { // table definition
                        // A two-byte size, then the cell count, which must lie in 0 to 63 or a
                        // FormatException ends the block, then count + 1 two-byte boundaries.
                        int size = BiffUtil.toShort(data[pos++], data[pos++]) & 0xffff;

                        run1 = orDefaultR(run1);
                        run1.tabCount = (short) data[pos++];

                        if (run1.tabCount < 0 || run1.tabCount > 63)
                            throw new FormatException(0);

                        // An existing boundary array is reused, so it must already hold count + 1
                        // entries.
                        if (run1.tabPositions == null)
                            run1.tabPositions = new short[run1.tabCount + 1];

                        for (int k = 0; k < run1.tabCount + 1; k++)
                            run1.tabPositions[k] = BiffUtil.toShort(data[pos++], data[pos++]);

                        // For example, size 7 with two cells gives 3 <= 4, so no descriptors are
                        // read, while size 47 gives 43 and reads them. Default cells get the gap
                        // between boundaries as width, type 3 and four zero borders.
                        if (size - 2 - 2 <= run1.tabCount * 2)
                        {
                            // no cell descriptors: build default cells from the boundaries
                            run1.cellFormats = new CellFormat[run1.tabCount];

                            for (int k = 0; k < run1.tabCount; k++)
                            {
                                run1.cellFormats[k] = AttrCache.newCell();

                                run1.cellFormats[k].width = run1.tabPositions[k + 1] - run1.tabPositions[k];
                                run1.cellFormats[k].widthType = 3;

                                run1.cellFormats[k].leftBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].leftBorder);
                                run1.cellFormats[k].rightBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].rightBorder);
                                run1.cellFormats[k].topBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].topBorder);
                                run1.cellFormats[k].bottomBorder = new BorderStyle(0);
                                SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].bottomBorder);
                            }

                            break;
                        }

                        if (run1.cellFormats == null)
                            run1.cellFormats = new CellFormat[run1.tabCount];

                        // Bytes left for descriptors after the count byte and the boundaries; e.g.
                        // two cells in a size of 47 leave 47 - 7 = 40, two descriptors of 20
                        // bytes.
                        int remaining = size - ((run1.tabCount + 1) * 2 + 1);
                        int firstWidthType = 0;
                        boolean filled = false;
                        for (int k = 0; k < run1.tabCount; k++)
                        {
                            // Each 20-byte descriptor is read by readBorderInfo. Width types that
                            // differ between cells set mixedWidthTypes.
                            if (remaining >= 20)
                            {
                                run1.cellFormats[k] = readBorderInfo(run1, k, data, pos);

                                if (run1.cellFormats[k].widthType != 0)
                                {
                                    if (firstWidthType == 0)
                                        firstWidthType = run1.cellFormats[k].widthType;
                                    else if (run1.cellFormats[k].widthType != firstWidthType)
                                        run1.mixedWidthTypes = true;
                                }
                                remaining -= 20;
                                pos += 20;
                            }
                            else if (run1.cellFormats[k] == null)
                            {
                                // A cell with no descriptor copies the previous cell, with its
                                // four borders reset to code -1 and its merge flags cleared. The
                                // first cell gets a new cell instead.
                                filled = true;
                                if (k - 1 >= 0 && run1.cellFormats[k - 1] != null)
                                {
                                    run1.cellFormats[k] = (CellFormat) run1.cellFormats[k - 1].clone();
                                    run1.cellFormats[k].leftBorder = new BorderStyle(0);
                                    SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].leftBorder);
                                    run1.cellFormats[k].leftBorder.code = -1;
                                    run1.cellFormats[k].rightBorder = new BorderStyle(0);
                                    SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].rightBorder);
                                    run1.cellFormats[k].rightBorder.code = -1;
                                    run1.cellFormats[k].topBorder = new BorderStyle(0);
                                    SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].topBorder);
                                    run1.cellFormats[k].topBorder.code = -1;
                                    run1.cellFormats[k].bottomBorder = new BorderStyle(0);
                                    SheetFormatUtils.normalizeBorderWidth(run1.cellFormats[k].bottomBorder);
                                    run1.cellFormats[k].bottomBorder.code = -1;
                                    run1.cellFormats[k].verticalMerged = false;
                                    run1.cellFormats[k].verticalRestart = false;
                                    run1.cellFormats[k].firstMerged = false;
                                    run1.cellFormats[k].merged = false;
                                }
                                else
                                {
                                    run1.cellFormats[k] = AttrCache.newCell();
                                }
                            }
                        }

                        // Once any cell was filled in, every cell takes its width from the
                        // boundaries with type 3, so filled cells do not keep copied widths.
                        if (filled && run1.tabPositions != null && run1.tabCount < run1.tabPositions.length)
                        {
                            for (int v2 = 0; v2 < run1.tabCount; v2++)
                            {
                                run1.cellFormats[v2].widthType = 3;
                                run1.cellFormats[v2].width = run1.tabPositions[v2 + 1] - run1.tabPositions[v2];
                            }
                        }
                        break;
                    }

                    case 0xD609: { // cell shading, two bytes per cell
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);
                        // Two bytes per cell starting at cell 0, capped at the number of cells.
                        int count = size / 2;
                        if (run1.cellFormats != null) {
                            int length = run1.cellFormats.length;
                            for (int k = 0; k < count && k < length; k++) {
                                run1.cellFormats[k].shading = applyBorderColors(data, k * 2 + pos, 2);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD60C:
                    case 0xD672: { // cell shading from the 45th cell on
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        if (run1.cellFormats != null) {
                            int length = run1.cellFormats.length;
                            if (length > 44) {
                                // Ten bytes per cell starting at cell 44; e.g. a size of 30 covers
                                // cells 44 to 46.
                                int count = size / 10;
                                for (int k = 0; k < count && k + 44 < length; k++) {
                                    run1.cellFormats[k + 44].shading = applyBorderColors(data, k * 10 + pos, 10);
                                }
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD612:
                    case 0xD670: { // cell shading from the first cell on
                        int size = data[pos++] & 0x00FF;
                        run1 = orDefaultR(run1);

                        if (run1.cellFormats != null) {
                            int length = run1.cellFormats.length;
                            // Ten bytes per cell starting at cell 0.
                            int count = size / 10;
                            for (int k = 0; k < count && k < length; k++) {
                                run1.cellFormats[k].shading = applyBorderColors(data, k * 10 + pos, 10);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD613: { // table borders with colors
                        int size = data[pos++] & 0x00FF;
                        run1 = orDefaultR(run1);

                        if (run1.borderStyles != null && run1.borderStyles.length == 6)
                            AttrCache.clearBorders(run1.borderStyles);
                        else
                            run1.borderStyles = new BorderStyle[6];

                        // Eight bytes per border: RGB, a flag byte (0 means the color applies) and
                        // the four-byte border.
                        for (int k = 0; k < size / 8; k++) {
                            int i = k * 8 + pos;
                            run1.borderStyles[k] = new BorderStyle(BiffUtil.toInt(data[i + 4], data[i + 5], data[i + 6], data[i + 7]));
                            if (data[i + 3] == 0) {
                                run1.borderStyles[k].color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            } else {
                                run1.borderStyles[k].color = null;
                            }
                            SheetFormatUtils.normalizeBorderWidth(run1.borderStyles[k]);
                        }
                        pos += size;
                        break;
                    }

                    case 0xD616:
                    case 0xD671: { // cell shading from the 23rd cell on
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        if (run1.cellFormats != null) {
                            int length = run1.cellFormats.length;
                            if (length > 22) {
                                int count = size / 10;
                                // Starts at cell 22; each ten-byte entry goes through
                                // applyBorderColors.
                                for (int k = 0; k < count && k + 22 < length; k++) {
                                    run1.cellFormats[k + 22].shading = applyBorderColors(data, k * 10 + pos, 10);
                                }
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61A: { // top border colors, four bytes per cell
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            // A flag byte of 0xFF with all three color bytes also 0xFF marks the
                            // side as having no border (code -2). 0xFF with any other color clears
                            // the color, and any other flag takes the RGB color. The cell's top
                            // border must exist.
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cellFormats[k].topBorder.code = -2;
                                else
                                    run1.cellFormats[k].topBorder.color = null;
                            } else {
                                run1.cellFormats[k].topBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61B: { // left border colors
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            // The same rule as for the top colors, applied to each cell's left
                            // border.
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cellFormats[k].leftBorder.code = -2;
                                else
                                    run1.cellFormats[k].leftBorder.color = null;
                            } else {
                                run1.cellFormats[k].leftBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61C: { // bottom border colors
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            // The same rule, applied to each cell's bottom border.
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cellFormats[k].bottomBorder.code = -2;
                                else
                                    run1.cellFormats[k].bottomBorder.color = null;
                            } else {
                                run1.cellFormats[k].bottomBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61D: { // right border colors
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            // The same rule, applied to each cell's right border.
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cellFormats[k].rightBorder.code = -2;
                                else
                                    run1.cellFormats[k].rightBorder.color = null;
                            } else {
                                run1.cellFormats[k].rightBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD620: { // border for a range of cells
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);
                        final CellFormat[] cells = run1.cellFormats;

                        if (cells != null && cells.length != 0)
                        {
                            final byte number = data[pos];
                            // The end cell is clamped to the number of cells; cells from the start
                            // to end-1 get the border.
                            final byte last = (byte) (data[pos + 1] <= cells.length ? (int) data[pos + 1] : cells.length);
                            final byte mask2 = data[pos + 2];
                            BorderStyle border = new BorderStyle(BiffUtil.toInt(data[pos + 3], data[pos + 4], data[pos + 5], data[pos + 6]));

                            // Diagonals use a copy that passed normalizeBorderType, so diagonal
                            // line types outside its list become 1.
                            BorderStyle border1 = (BorderStyle) border.clone();
                            SheetFormatUtils.normalizeBorderWidth(border);
                            normalizeBorderType(border1);
                            SheetFormatUtils.normalizeBorderWidth(border1);

                            for (int k = number; k < last; k++)
                            {
                                // Mask bits: 1 top, 2 left, 4 bottom, 8 right, and 0x10 and 0x20
                                // the two diagonals; e.g. 0x0F sets all four sides. Each cell gets
                                // its own clone.
                                if ((mask2 & 1) != 0)
                                    cells[k].topBorder = (BorderStyle) border.clone();

                                if ((mask2 & 2) != 0)
                                    cells[k].leftBorder = (BorderStyle) border.clone();

                                if ((mask2 & 4) != 0)
                                    cells[k].bottomBorder = (BorderStyle) border.clone();

                                if ((mask2 & 8) != 0)
                                    cells[k].rightBorder = (BorderStyle) border.clone();

                                if ((mask2 & 0x10) != 0)
                                    cells[k].diagonalDownBorder = (BorderStyle) border1.clone();

                                if ((mask2 & 0x20) != 0)
                                    cells[k].diagonalUpBorder = (BorderStyle) border1.clone();
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD626:
                        pos += 5;
                        break;

                    case 0xD62A: {
                        int size = data[pos++] & 0x0FF;
                        pos += size;
                        break;
                    }

                    case 0xD62B: { // vertical merge flags of one cell
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        byte cell = data[pos];
                        byte flags = data[pos + 1];

                        if (run1.cellFormats != null && cell < run1.cellFormats.length)
                        {
                            // Bit 0 sets verticalMerged and bit 1 sets verticalRestart.
                            run1.cellFormats[cell].verticalMerged = (flags & 1) != 0;
                            run1.cellFormats[cell].verticalRestart = (flags & 2) != 0;
                        }
                        pos += size;
                        break;
                    }

                    case 0xD62C: { // vertical alignment for a range of cells
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        int cellfrom = data[pos];
                        byte cellto = data[pos + 1];
                        byte align = data[pos + 2];
                        // Cells cellfrom to cellto-1 get the alignment, provided cellto does not
                        // exceed tabCount.
                        if (run1.cellFormats != null && cellto - 1 < run1.tabCount)
                        {
                            for (int v = cellfrom; v < cellto; v++)
                                run1.cellFormats[v].verticalAlign = align;
                        }
                        pos += size;
                        break;
                    }

                    case 0xD62F: { // border for a range of cells
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        if (run1.cellFormats != null && run1.cellFormats.length != 0) {
                            byte cellrange = data[pos];
                            byte cellto = (byte) (data[pos + 1] <= run1.cellFormats.length ? (int) data[pos + 1] : run1.cellFormats.length);
                            byte celltype = data[pos + 2];
                            // The same range and mask rules as 0xD620, but the border descriptor
                            // is read by BorderStyle.read from byte 3.
                            BorderStyle border = BorderStyle.read(data, pos + 3);
                            BorderStyle border1 = (BorderStyle) border.clone();
                            SheetFormatUtils.normalizeBorderWidth(border);
                            normalizeBorderType(border1);
                            SheetFormatUtils.normalizeBorderWidth(border1);
                            for (int j5 = cellrange; j5 < cellto; j5++) {
                                if ((celltype & 1) != 0)
                                    run1.cellFormats[j5].topBorder = (BorderStyle) border.clone();
                                if ((celltype & 2) != 0)
                                    run1.cellFormats[j5].leftBorder = (BorderStyle) border.clone();
                                if ((celltype & 4) != 0)
                                    run1.cellFormats[j5].bottomBorder = (BorderStyle) border.clone();
                                if ((celltype & 8) != 0)
                                    run1.cellFormats[j5].rightBorder = (BorderStyle) border.clone();
                                if ((celltype & 0x10) != 0)
                                    run1.cellFormats[j5].diagonalDownBorder = (BorderStyle) border1.clone();
                                if ((celltype & 0x20) != 0)
                                    run1.cellFormats[j5].diagonalUpBorder = (BorderStyle) border1.clone();
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD632: { // cell padding
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        int cellrange = data[pos] & 0x00FF;
                        int celltype = data[pos + 2] & 0x00FF;
                        // Bytes 4 and 5 give the padding; byte 3 is not read.
                        final short padding = BiffUtil.toShort(data[pos + 4], data[pos + 5]);

                        // Walks from the first cell to the one before the last, stopping at the
                        // end of the array. Mask bits are 1 top, 2 left, 4 bottom and 8 right;
                        // e.g. cells 0 to 2 with mask 0x02 and 108 give cells 0 and 1 a left
                        // padding of 108.
                        for (int rd = data[pos + 1] - data[pos]; rd > 0 && cellrange < run1.cellFormats.length; rd--, cellrange++) {
                            if ((celltype & 1) != 0)
                                run1.cellFormats[cellrange].paddingTop = padding;
                            if ((celltype & 2) != 0)
                                run1.cellFormats[cellrange].paddingLeft = padding;
                            if ((celltype & 4) != 0)
                                run1.cellFormats[cellrange].paddingBottom = padding;
                            if ((celltype & 8) != 0)
                                run1.cellFormats[cellrange].paddingRight = padding;
                        }
                        pos += size;
                        break;
                    }

                    case 0xD633: { // cell spacing, stored in the last two bytes of the operand
                        run1 = orDefaultR(run1);
                        // With a length byte of 6, the value sits at pos + 5 and pos + 6, and pos
                        // ends at pos + 7, just past the operand.
                        int at = pos + 1 + ((data[pos] & 0x0FF) - 2);
                        run1.cellSpacing = BiffUtil.toShort(data[at], data[at + 1]);
                        pos = at + 2;
                        break;
                    }

                    case 0xD634: { // default cell padding
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        int celltype = data[pos + 2] & 0x0FF;
                        final short padding = BiffUtil.toShort(data[pos + 4], data[pos + 5]);
                        // Stored (twips) under the names SheetFormatUtils.applyCellFormat writes to
                        // the table's default margin slots 203/1..4 (top, bottom, left, right, as
                        // DocumentXmlReader compares them).
                        if ((celltype & 1) != 0)
                            run1.sectionStart = padding;
                        if ((celltype & 2) != 0) {
                            run1.defaultLeftPadding = padding;
                            run1.footerIndex = padding;
                        }
                        if ((celltype & 4) != 0)
                            run1.headerIndex = padding;
                        if ((celltype & 8) != 0)
                            run1.dropCapIndex = padding;
                        pos += size;
                        break;
                    }

                    case 0xD660: { // table shading
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0xff;
                        // The table-wide shading uses the ten-byte RGB form.
                        run1.shading = applyBorderColors(data, pos, 10);
                        pos += size;
                        break;
                    }

                    case 0xD662: { // cell border types, four bytes per cell
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0xFF;
                        // Four signed bytes per cell, for top, left, bottom and right, each
                        // through mapCodeValue; e.g. 0xFF is read as -1 and becomes -2. The count
                        // is capped at the number of cells, whose four borders must exist.
                        int count = size / 4;
                        if (run1 != null && run1.cellFormats != null)
                        {
                            if (run1.cellFormats.length < count)
                                count = run1.cellFormats.length;

                            for (int i = 0; i < count; i++) {
                                run1.cellFormats[i].topBorder.code = (short) mapCodeValue((int) data[i * 4 + pos]);
                                run1.cellFormats[i].leftBorder.code = (short) mapCodeValue((int) data[i * 4 + pos + 1]);
                                run1.cellFormats[i].bottomBorder.code = (short) mapCodeValue((int) data[i * 4 + pos + 2]);
                                run1.cellFormats[i].rightBorder.code = (short) mapCodeValue((int) data[i * 4 + pos + 3]);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xF614: // preferred table width
                        run1 = orDefaultR(run1);
                        // A width type byte followed by a two-byte width.
                        // Stored under applyCellFormat's names: outlineLevel is the width type (2 =
                        // fiftieths of a percent -> slot 203/8 relative), indentLevel the width (203/5).
                        run1.outlineLevel = data[pos];
                        run1.indentLevel = BiffUtil.toShort(data[pos + 1], data[pos + 2]);
                        pos += 3;
                        break;

                    case 0xF617:
                    case 0xF618:
                        pos += 3;
                        break;

                    case 0xF661: { // table left position
                        run1 = orDefaultR(run1);
                        // The first byte is skipped and bytes 1 and 2 give the position. Unlike
                        // 0x9601, this record does not set tableLeftSet, so no padding adjustment
                        // follows.
                        short value = BiffUtil.toShort(data[pos + 1], data[pos + 2]);

                        // shift existing boundaries when the position changes
                        if (run1.leftPositionSet && value != run1.leftPosition && run1.tabPositions != null)
                        {
                            int length = run1.tabPositions.length;
                            for (int k = 0; k < length; k++)
                            {
                                run1.tabPositions[k] += value - run1.leftPosition;
                            }
                        }
                        run1.leftPosition = value;
                        run1.leftPositionSet = true;
                        pos += 3;
                        break;
                    }

                    default:
                        // Unhandled records are skipped by their size.
                        pos += getFieldSize(code, data, pos);
                }
            }

            // A list id given without a level gets level 0.
            if (listIndex >= 0 && listLevel < 0)
            {
                DocumentBuilder.contentSource.setFlag((byte) 0);
            }

            // With back color code 1, twips left and right indents not also given in characters
            // are discarded unless locked. Logical alignments 0 and 2 swap, and a non-logical
            // alignment is dropped.
            if (DocumentBuilder.contentSource.getBackColorCode() == 1)
            {
                if (!leftCharsSet && leftSet && !leftLocked)
                    leftSet = false;
                if (!rightCharsSet && rightSet && !rightLocked)
                    rightSet = false;

                if (alignLogical)
                {
                    if (textAlignment == 0)
                        textAlignment = 2;
                    else if (textAlignment == 2)
                        textAlignment = 0; // reversed
                }
                else
                    alignSet = false;
            }

            if (alignSet)
                DocumentBuilder.contentSource.setAlignment(textAlignment);

            // A twips right indent is applied only when no character-based right indent was given.
            if (rightSet && !rightCharsSet)
                DocumentBuilder.contentSource.setLineOffsetBase(rightMargin);

            boolean firstApplied = false;

            // A twips first-line indent applies when no character value was set, provided the
            // block mentioned the character form or the style does not use it. A negative value
            // selects direction 2; e.g. -18 gives direction 2 and -18.
            if (firstSet && !firstCharsSet)
            {
                if (firstCharsSeen || !styleFirstChars)
                {
                    if (hangingIndent >= 0f)
                        DocumentBuilder.contentSource.setIndentDirection(1);
                    else
                        DocumentBuilder.contentSource.setIndentDirection(2);
                    DocumentBuilder.contentSource.setHangingIndent(hangingIndent);
                    firstApplied = true;
                }
                else if (hasList && DocumentBuilder.styleManager.getParaSpecialIndentType(indent) == 1)
                {
                    DocumentBuilder.contentSource.setIndentDirection(1);
                    DocumentBuilder.contentSource.setIndentLeft(DocumentBuilder.styleManager.getParaSpecialIndentValue(indent));
                    firstApplied = true;
                }
            }
            else if (!firstSet && !firstCharsSet && firstCharsSeen && !hasList && styleFirstChars)
            {
                firstApplied = true;
                DocumentBuilder.contentSource.setHangingIndent(DocumentBuilder.contentSource.getSpecialIndentChars() * calcTotalHeight(DocumentBuilder.contentSource));
            }

            // A twips left indent applies under the same conditions. With special indent type 2
            // and no character special value, that value is subtracted; otherwise a nonzero left
            // indent adds hangingIndent, e.g. left 36 and hanging -18 give 18.
            if (leftSet && !leftCharsSet && (leftCharsSeen || !styleLeftChars))
            {
                if (DocumentBuilder.contentSource.getSpecialIndentType() == 2)
                {
                    float special = DocumentBuilder.contentSource.getSpecialIndentChars();
                    if (!DocumentBuilder.contentSource.hasSpecialIndentChars())
                        DocumentBuilder.contentSource.setCharWidth(leftMargin - special);
                    else if (Math.abs(leftMargin) > 0.0F)
                        DocumentBuilder.contentSource.setCharWidth(leftMargin + hangingIndent);
                }
                else
                    DocumentBuilder.contentSource.setCharWidth(leftMargin);
            }
            else if (!leftCharsSet && !styleLeftChars && (firstApplied || firstCharsSet))
            {
                int indentType = DocumentBuilder.contentSource.getSpecialIndentType();

                if (hasList)
                {
                    float leftIndentValue = 0.0f;
                    CharFormat nft = BulletUtils.getCharFormat(DocumentBuilder.document, listIndex, listLevel);

                    if (nft != null)
                        leftIndentValue = nft.getIndentLeftRaw();

                    if (indentType == 2)
                    {
                        if (firstApplied)
                            DocumentBuilder.contentSource.setCharWidth(leftIndentValue + hangingIndent);
                        else
                            DocumentBuilder.contentSource.setCharWidth(leftIndentValue - DocumentBuilder.contentSource.getSpecialIndentChars() * calcTotalHeight(DocumentBuilder.contentSource));
                    }
                    else
                        DocumentBuilder.contentSource.setCharWidth(leftIndentValue);
                }
                else if (!firstCharsSet)
                {
                    int pType = paraStyle >= 0 && paraStyle < DocumentBuilder.docInfo.styleCount
                            ? DocumentBuilder.styleManager.getParaSpecialIndentType(indent) : 0;
                    float li = DocumentBuilder.contentSource.getLeftIndent();
                    if (pType == 2)
                        DocumentBuilder.contentSource.setCharWidth(li + DocumentBuilder.styleManager.getParaSpecialIndentValue(indent) + hangingIndent);
                    else if (indentType == 2)
                        DocumentBuilder.contentSource.setCharWidth(li + hangingIndent);
                }
            }
            else if (!hasList && leftCharsSeen && !leftCharsSet && styleLeftChars)
                DocumentBuilder.contentSource.setCharWidth(0.0F);

            // hasRevisionMark is static and is cleared after the flush, so only the paragraph that
            // carried the mark is flushed.
            if (hasRevisionMark) {
                flushRevisions(DocumentBuilder.contentSource);
                hasRevisionMark = false;
            }

            // Without an explicit left position, the table starts at its first boundary plus
            // gapHalf; e.g. -108 and 108 give 0.
            if (run1 != null && !run1.leftPositionSet && run1.leftPosition == 0 && run1.tabPositions != null)
                run1.leftPosition = run1.tabPositions[0] + run1.gapHalf;

            if (run1 != null)
            {
                if (tableLeftSet)
                {
                    float tPos;
                    // The padding is the first cell's left padding, else the table's default
                    // padding, else gapHalf; -1 means unset.
                    if (run1.cellFormats[0].paddingLeft != -1)
                        tPos = run1.cellFormats[0].paddingLeft;
                    else if (run1.defaultLeftPadding != -1)
                        tPos = run1.defaultLeftPadding;
                    else
                        tPos = run1.gapHalf;

                    float curve = 0.0F;
                    if (run1.cellFormats[0].leftBorder != null)
                        curve = run1.cellFormats[0].leftBorder.width;
                    else if (run1.borderStyles != null && run1.borderStyles[1] != null)
                        curve = run1.borderStyles[1].width;
                    // The left border width in points becomes twips when multiplied by 20, so 0.5
                    // gives 10.
                    float curveTwips = curve * 20.0F;

                    // With cell spacing, both padding and border are added. Otherwise the padding
                    // is added when the border is at most twice the padding, else half the border
                    // is added; e.g. padding 108 and a 10-twip border add 108.
                    if (run1.cellSpacing != -1)
                    {
                        run1.leftPosition = (int) (tPos + run1.leftPosition);
                        run1.leftPosition = (int) (curveTwips + run1.leftPosition);
                    }
                    else if ((int) curveTwips <= (int) tPos * 2)
                    {
                        run1.leftPosition = (int) (run1.leftPosition + tPos);
                    }
                    else
                    {
                        run1.leftPosition = (int) (curveTwips / 2.0F + run1.leftPosition);
                    }
                }

                // borders not given explicitly are marked as absent
                if (run1.borderStyles == null)
                    for (int jj = 0; jj < run1.tabCount; jj++)
                    {
                        if (run1.cellFormats[jj].topBorder != null && run1.cellFormats[jj].topBorder.code == -1)
                            run1.cellFormats[jj].topBorder.code = -2;
                        if (run1.cellFormats[jj].leftBorder != null && run1.cellFormats[jj].leftBorder.code == -1)
                            run1.cellFormats[jj].leftBorder.code = -2;
                        if (run1.cellFormats[jj].bottomBorder != null && run1.cellFormats[jj].bottomBorder.code == -1)
                            run1.cellFormats[jj].bottomBorder.code = -2;
                        if (run1.cellFormats[jj].rightBorder != null && run1.cellFormats[jj].rightBorder.code == -1)
                            run1.cellFormats[jj].rightBorder.code = -2;
                        if (run1.cellFormats[jj].diagonalDownBorder != null && run1.cellFormats[jj].diagonalDownBorder.code == -1)
                            run1.cellFormats[jj].diagonalDownBorder.code = -2;
                        if (run1.cellFormats[jj].diagonalUpBorder != null && run1.cellFormats[jj].diagonalUpBorder.code == -1)
                            run1.cellFormats[jj].diagonalUpBorder.code = -2;
                    }
                // The row attributes are handed to the builder even when only one table record was
                // seen.
                builder.listener = run1;
            }

            if (zeroCount >= 2)
                builder.owner = null;

            if (!autoShape) {
                // Only non-auto-shape blocks copy contentSource into builder.attributes and clear
                // it; an auto shape leaves it filled for the caller.
                builder.attributes.setAttributes(DocumentBuilder.contentSource.getAttributes());
                DocumentBuilder.contentSource.clear();
            }
        }
        catch (Exception e)
        {
            SheetObjectUtil.printError(e);
        }

        // Runs even after a failure, so a paragraph marked as table content always gets a
        // ParaAttributes.
        if (builder.done && builder.listener == null)
        {
            builder.listener = AttrCache.newParaAttributes();
        }
    }

	// The run revision marks read below go to applyRevisions' state (charTracked, authorIndex, date;
	// dirty, entryTable, dates; dirty2, currentStyle, extraDates, cachedBuffers).
	protected static ArrayList<Long> otherMarkTimes;
	/**
	 * Font index of the last run that set only its font. It is cached with lastFontAttrs, so
	 * consecutive runs with the same font share one attribute array.
	 */
	private static int lastFontIndex;
	private static short[] lastFontAttrs;

	/**
	 * Reads a block of character property records and applies them to the current attribute
	 * builder. A negative one-byte operand toggles the value that the style already gives.
	 */
	protected static void parseAttributes(byte[] buf, int pos, boolean isShort, CharRun run,
			AttributeArraySet tr, boolean isHeader) {
		try {
			int size;
			int cur;
			// the block length is stored in one byte or, if isShort is set, in two
			if (!isShort) {
				// With a one-byte length of 12, the block spans cur to cur + 12.
				cur = pos + 1;
				size = buf[pos] & 0xff;
			} else {
				int next = pos + 1;
				byte lo = buf[pos];
				cur = next + 1;
				size = BiffUtil.toShort(lo, buf[next]);
			}
			int end = size + cur;
			// An empty block leaves currentAttrs and run untouched, and no entry is added to
			// attrRuns.
			if (cur < end) {
				int limit = end > buf.length ? buf.length : end;
				// Until a 0x4A30 character style appears, toggles compare against tr; after it,
				// they compare against that style's attributes.
				AttributeArraySet styleAttrs = null;
				int styleSet = 0;
				// fontSet lets only the first font record count. fontReused marks that the cached
				// font array was reused.
				int fontSet = 0;
				int fontReused = 0;
				// Stops two bytes short of the end, so a trailing partial opcode is never read.
				while (cur < limit - 2) {
					int next = cur + 1;
					byte lo = buf[cur];
					int op = next + 1;
					char code = BiffUtil.toChar(lo, buf[next]);
					switch (code) {
					case '\u0800':
						// 0x0800 and 0x0801 only set flags; applyRevisions consumes them after the
						// loop.
						dirty = true;
						cur = op + 1;
						continue;
					case '\u0801':
						charTracked = true;
						cur = op + 1;
						continue;
					case '\u0802': {
						AttributeSet2 attrs = DocumentBuilder.currentAttrs;
						cur = op + 1;
						attrs.setHidden((buf[op] & 1) == 1);
						continue;
					}
					case '\u0835': {
						cur = op + 1;
						byte value = buf[op];
						// A negative byte toggles the style's value with bit 0; e.g. 0x81 against
						// a bold style gives not bold, while 0x80 keeps bold. A non-negative byte
						// sets bold when it is positive.
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isBold(styleAttrs, tr)
									: DocumentBuilder.styleManager.isBold(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setBold(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setBold(value > 0);
						continue;
					}
					case '\u0836': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isItalic(styleAttrs, tr)
									: DocumentBuilder.styleManager.isItalic(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setItalic(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setItalic(value > 0);
						continue;
					}
					case '\u0837': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							int toggle = (value & 1) == 1 ? 1 : 0;
							// Header value 2 from 0x2A53 shares this field, so a toggle that
							// clears single strike leaves a 2 in place. The direct form always
							// writes 0 or 1.
							if ((((styleSet != 0 ? DocumentBuilder.styleManager.getStrikeType(styleAttrs, tr)
									: DocumentBuilder.styleManager.getStrikeType(tr)) == 1 ? 1 : 0) ^ toggle) != 0) {
								DocumentBuilder.currentAttrs.setHeaderValue(1);
							} else if (DocumentBuilder.currentAttrs.getHeaderCode() != 2) {
								DocumentBuilder.currentAttrs.setHeaderValue(0);
							}
							continue;
						}
						DocumentBuilder.currentAttrs.setHeaderValue(value > 0 ? 1 : 0);
						continue;
					}
					case '\u0838': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isHollow(styleAttrs, tr)
									: DocumentBuilder.styleManager.isHollow(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setKeepNext(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setKeepNext(value > 0);
						continue;
					}
					case '\u0839': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isShadow(styleAttrs, tr)
									: DocumentBuilder.styleManager.isShadow(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setWrapBorder(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setWrapBorder(value > 0);
						continue;
					}
					case '\u083a': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							int toggle = (value & 1) == 1 ? 1 : 0;
							// 0x083A and 0x083B share one value, 1 and 2 respectively. Clearing
							// writes 0 only when getFooterCode is not the other record's value.
							if ((((styleSet != 0 ? DocumentBuilder.styleManager.getCapsType(styleAttrs, tr)
									: DocumentBuilder.styleManager.getCapsType(tr)) == 1 ? 1 : 0) ^ toggle) != 0) {
								DocumentBuilder.currentAttrs.setLeftCode(1);
							} else if (DocumentBuilder.currentAttrs.getFooterCode() != 2) {
								DocumentBuilder.currentAttrs.setLeftCode(0);
							}
							continue;
						}
						if (value > 0) {
							DocumentBuilder.currentAttrs.setLeftCode(1);
							continue;
						}
						if (DocumentBuilder.currentAttrs.getFooterCode() != 2) {
							DocumentBuilder.currentAttrs.setLeftCode(0);
						}
						break;
					}
					case '\u083b': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							int toggle = (value & 1) == 1 ? 1 : 0;
							if ((((styleSet != 0 ? DocumentBuilder.styleManager.getCapsType(styleAttrs, tr)
									: DocumentBuilder.styleManager.getCapsType(tr)) == 2 ? 1 : 0) ^ toggle) != 0) {
								DocumentBuilder.currentAttrs.setLeftCode(2);
							} else if (DocumentBuilder.currentAttrs.getFooterCode() != 1) {
								DocumentBuilder.currentAttrs.setLeftCode(0);
							}
							continue;
						}
						if (value > 0) {
							DocumentBuilder.currentAttrs.setLeftCode(2);
							continue;
						}
						if (DocumentBuilder.currentAttrs.getFooterCode() != 1) {
							DocumentBuilder.currentAttrs.setLeftCode(0);
						}
						break;
					}
					case '\u083c': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isHidden(styleAttrs, tr)
									: DocumentBuilder.styleManager.isHidden(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setHidden(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setHidden(value > 0);
						continue;
					}
					case '\u0854': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isEngrave(styleAttrs, tr)
									: DocumentBuilder.styleManager.isEngrave(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setEmboss(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setEmboss(value > 0);
						continue;
					}
					case '\u0855':
						cur = op + 1;
						// Any nonzero byte marks the run's special character.
						run.specialChar = buf[op] != 0;
						continue;
					case '\u0858': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isEmboss(styleAttrs, tr)
									: DocumentBuilder.styleManager.isEmboss(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setDoubleStrike(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setDoubleStrike(value > 0);
						continue;
					}
					case '\u085a': {
						AttributeSet2 attrs = DocumentBuilder.currentAttrs;
						cur = op + 1;
						attrs.setSpacingCode(buf[op] != 0 ? 1 : 0);
						continue;
					}
					case '\u085c': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isBoldComplexText(styleAttrs, tr)
									: DocumentBuilder.styleManager.isBoldComplexText(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setReversed(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setReversed(value > 0);
						continue;
					}
					case '\u085d': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isItalicComplexText(styleAttrs, tr)
									: DocumentBuilder.styleManager.isItalicComplexText(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setClipped(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setClipped(value > 0);
						continue;
					}
					case '\u0868': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocumentBuilder.styleManager.isCharSnapToGrid(styleAttrs, tr)
									: DocumentBuilder.styleManager.isCharSnapToGrid(tr)) ^ toggle;
							DocumentBuilder.currentAttrs.setColumnBreak(result);
							continue;
						}
						DocumentBuilder.currentAttrs.setColumnBreak(value > 0);
						continue;
					}
					case '\u2859':
						cur = op + 1;
						continue;
					case '\u286f': {
						AttributeSet2 attrs = DocumentBuilder.currentAttrs;
						cur = op + 1;
						attrs.setDoubleUnderline(buf[op] != 0);
						continue;
					}
					case '\u2a0c': {
						cur = op + 1;
						byte value = buf[op];
						// Palette indexes outside the palette are ignored, leaving the color
						// unchanged.
						if (value >= 0 && value < FieldCodes.palette.length) {
							DocumentBuilder.currentAttrs.setShadowColor(FieldCodes.palette[value]);
						}
						continue;
					}
					case '\u2a32':
						// back to the plain character formatting
						DocumentBuilder.currentAttrs.setBold(false);
						DocumentBuilder.currentAttrs.setItalic(false);
						DocumentBuilder.currentAttrs.setKeepNext(false);
						DocumentBuilder.currentAttrs.setHeaderValue(0);
						DocumentBuilder.currentAttrs.setWrapBorder(false);
						DocumentBuilder.currentAttrs.setLeftCode(0);
						DocumentBuilder.currentAttrs.setHidden(false);
						DocumentBuilder.currentAttrs.setNumberCode(0);
						DocumentBuilder.currentAttrs.setBackColor(FieldCodes.palette[0]);
						cur = op + 1;
						continue;
					case '\u2a33':
						cur = op + 1;
						if (buf[op] == 0) {
							// An operand of 0 clears currentAttrs, discarding everything read
							// earlier in the block.
							DocumentBuilder.currentAttrs.clear();
						}
						continue;
					case '\u2a34': {
						cur = op + 1;
						// In the low four bits, 0, 3, 8 and 11 give gap code 0 and every other
						// value gives 1.
						int kind = buf[op] & 0xf;
						if (kind != 0 && kind != 3 && kind != 8 && kind != 11) {
							DocumentBuilder.currentAttrs.setGapCode(1);
							continue;
						}
						DocumentBuilder.currentAttrs.setGapCode(0);
						continue;
					}
					case '\u2a3e': {
						AttributeSet2 attrs = DocumentBuilder.currentAttrs;
						cur = op + 1;
						// The byte goes through mapFormatId, so unknown values give 0.
						attrs.setNumberCode(mapFormatId(buf[op]));
						continue;
					}
					case '\u2a42': {
						cur = op + 1;
						byte value = buf[op];
						if (value >= 0 && value < FieldCodes.palette.length) {
							DocumentBuilder.currentAttrs.setBackColor(FieldCodes.palette[value]);
						}
						continue;
					}
					case '\u2a48': {
						cur = op + 1;
						byte value = buf[op];
						// Values 0 to 2 are kept; any other value resets to 0.
						if (value >= 0 && value <= 2) {
							DocumentBuilder.currentAttrs.setVerticalAlign(value);
							continue;
						}
						DocumentBuilder.currentAttrs.setVerticalAlign(0);
						continue;
					}
					case '\u2a53':
						cur = op + 1;
						// Bit 0 sets header value 2. A clear bit writes 0 only when single strike
						// (1) is not set.
						if ((buf[op] & 1) == 1) {
							DocumentBuilder.currentAttrs.setHeaderValue(2);
							continue;
						}
						if (DocumentBuilder.currentAttrs.getHeaderCode() != 1) {
							DocumentBuilder.currentAttrs.setHeaderValue(0);
						}
						continue;
					case '\u2a83':
						dirty2 = true;
						cur = op + 1;
						continue;
					case '\u4804':
						cur = op + 2;
						// Only recorded here; a charTracked revision at the end of the block uses
						// it.
						authorIndex = BiffUtil.toShort(buf[op], buf[op + 1]);
						continue;
					case '\u4845': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0) {
							// Half units with a sign code; e.g. -6 gives sign 2 and -3.0.
							DocumentBuilder.currentAttrs.setOffsetSign(1);
						} else {
							DocumentBuilder.currentAttrs.setOffsetSign(2);
						}
						DocumentBuilder.currentAttrs.setSignedOffset(value / 2.0F);
						continue;
					}
					case '\u484b': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Values below 2 other than 0 become 2, values above 3276 become 3276, and
						// the result is halved; e.g. 1 gives 1.0, 24 gives 12.0 and 5000 gives
						// 1638.0.
						if (value < 2 && value != 0) {
							value = 2;
						} else if (value > 3276) {
							value = 3276;
						}
						DocumentBuilder.currentAttrs.setSpacingRatio(value / 2.0F);
						continue;
					}
					case '\u4852': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// A percentage, so 150 gives 1.5; zero and negative values are ignored.
						if (value > 0) {
							DocumentBuilder.currentAttrs.setCharRatio(value / 100.0F);
						}
						continue;
					}
					case '\u4863': {
						IntList indexes = entryTable;
						cur = op + 2;
						// One author index per record; applyRevisions pairs it by position with
						// dates.
						indexes.add(BiffUtil.toShort(buf[op], buf[op + 1]));
						continue;
					}
					case '\u4866':
						// The two-byte palette form of readColorAttr. cur moves past the operand
						// here, since readColorAttr does not advance it.
						readColorAttr(DocumentBuilder.currentAttrs, buf, op, 18534);
						cur = op + 2;
						continue;
					case '\u486d':
					case '\u4873': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						DocumentBuilder.currentAttrs.setRightIndentCode(value);
						continue;
					}
					case '\u486e':
					case '\u4874': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						DocumentBuilder.currentAttrs.setFirstLineCode(value);
						continue;
					}
					case '\u4888':
						cur = op + 2;
						// Only a nonzero value sets the run flag; zero leaves it as it was.
						if (BiffUtil.toShort(buf[op], buf[op + 1]) != 0) {
							run.code4888Set = true;
						}
						continue;
					case '\u4a30': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Character styles are ignored in headers and when out of range or
						// excluded. Otherwise they are mapped through styleIdMap when it has an
						// entry, and styleSet becomes 1 on both paths, so later toggles use this
						// style.
						if (!isHeader && value >= 0 && value < DocumentBuilder.docInfo.styleCount
								&& !DocumentBuilder.docInfo.styleExcluded[value]) {
							Integer mapped;
							int styleIndex;
							if (DocumentBuilder.docInfo.styleIdMap != null
									&& (mapped = (Integer) DocumentBuilder.docInfo.styleIdMap.lookup(value)) != null) {
								styleIndex = mapped;
							} else {
								styleIndex = value;
							}
							DocumentBuilder.currentAttrs.setCharCount(styleIndex);
							styleAttrs = DocumentBuilder.docInfo.styleAttrs[styleIndex];
							if (!DocumentBuilder.docInfo.usedStyles.contains(styleIndex)) {
								DocumentBuilder.docInfo.usedStyles.add(styleIndex);
								styleSet = 1;
								continue;
							}
							styleSet = 1;
						}
						break;
					}
					case '\u4a43': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Half points, with values below 2 becoming 2 and negative or larger
						// values becoming 3276; e.g. 1 gives 1.0 and -5 gives 1638.0.
						if (value >= 0 && value <= 3276) {
							if (value < 2) {
								value = 2;
							}
						} else {
							value = 3276;
						}
						DocumentBuilder.currentAttrs.setMinLineHeight(value / 2.0F);
						continue;
					}
					case '\u4a4f':
					case '\u4a51': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Only the first in-range font record of the block counts.
						if (fontSet == 0 && value >= 0 && value < DocumentBuilder.docInfo.fontCount) {
							int font = DocumentBuilder.docInfo.fontIndexes[value] + DocumentBuilder.fontIndexBase;
							// On an empty attribute set, consecutive runs with the same font reuse
							// the array built for the first such run. fontReused lets the end of
							// the block append that same array when nothing else was set.
							if (DocumentBuilder.currentAttrs.getCount() == 0) {
								// reuse the attributes built for the previous run with the same font
								if (font == lastFontIndex) {
									if (lastFontAttrs == null) {
										DocumentBuilder.currentAttrs.setHeightValue(font);
										lastFontAttrs = DocumentBuilder.currentAttrs.toArray();
									} else {
										DocumentBuilder.currentAttrs.setData(lastFontAttrs);
										fontReused = 1;
									}
								} else {
									DocumentBuilder.currentAttrs.setHeightValue(font);
									lastFontIndex = font;
									lastFontAttrs = DocumentBuilder.currentAttrs.toArray();
								}
							} else {
								DocumentBuilder.currentAttrs.setHeightValue(font);
							}
							fontSet = 1;
						}
						continue;
					}
					case '\u4a50': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Out-of-range font indexes are ignored.
						if (value >= 0 && value < DocumentBuilder.docInfo.fontCount) {
							int font = DocumentBuilder.docInfo.fontIndexes[value] + DocumentBuilder.fontIndexBase;
							DocumentBuilder.currentAttrs.setWidthCode(font);
						}
						continue;
					}
					case '\u4a5e': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0 && value < DocumentBuilder.docInfo.fontCount) {
							int font = DocumentBuilder.docInfo.fontIndexes[value] + DocumentBuilder.fontIndexBase;
							DocumentBuilder.currentAttrs.setDepthCode(font);
						}
						continue;
					}
					case '\u4a61': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0 && value <= 3276) {
							if (value < 2) {
								value = 2;
							}
						} else {
							value = 3276;
						}
						DocumentBuilder.currentAttrs.setMaxLineHeight(value / 2.0F);
						continue;
					}
					case '\u6805':
						// Only the last 0x6805 in a block survives, for use by the charTracked
						// revision.
						cur = op + 4;
						date = SheetFormatUtils.unpackDateTimeWith(
								BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]), calendar);
						continue;
					case '\u6864': {
						cur = op + 4;
						int time = BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]);
						// A zero time is skipped, so dates can hold fewer entries than there
						// are 0x6864 records.
						if (time != 0) {
							dates.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(time, calendar)));
						}
						continue;
					}
					case '\u6865':
						// The four-byte palette form of applyShadingRecord.
						applyShadingRecord(op, buf, DocumentBuilder.currentAttrs, 26725);
						cur = op + 4;
						continue;
					case '\u6870': {
						Color color = ShareObject.getColor(buf[op] & 0xFF, buf[op + 1] & 0xFF, buf[op + 2] & 0xFF);
						cur = op + 4;
						// Any byte 3 other than 0 clears the color instead of using the RGB bytes.
						if (buf[op + 3] == 0) {
							DocumentBuilder.currentAttrs.setBackColor(color);
							continue;
						}
						DocumentBuilder.currentAttrs.setBackColor((Color) null);
						continue;
					}
					case '\u6877': {
						Color color = ShareObject.getColor(buf[op] & 0xFF, buf[op + 1] & 0xFF, buf[op + 2] & 0xFF);
						cur = op + 4;
						if (buf[op + 3] == 0) {
							DocumentBuilder.currentAttrs.setForeColor(color);
							continue;
						}
						DocumentBuilder.currentAttrs.setForeColor((Color) null);
						continue;
					}
					case '\u6887':
						cur = op + 4;
						// Stored raw on the run.
						run.value6887 = BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]);
						continue;
					case '\u6a03':
						cur = op + 4;
						run.fieldIndex = BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]);
						continue;
					case '\u6a09': {
						// symbol: font index followed by the character
						run.symbolFont = true;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// The symbol's font is set only for an in-range font index, but the
						// character and the symbolFont flag are recorded regardless.
						if (value >= 0 && value < DocumentBuilder.docInfo.fontCount) {
							int font = DocumentBuilder.docInfo.fontIndexes[value] + DocumentBuilder.fontIndexBase;
							DocumentBuilder.currentAttrs.setSpanValue(font);
						}
						cur = op + 4;
						run.symbolChar = BiffUtil.toChar(buf[op + 2], buf[op + 3]);
						continue;
					}
					case '\u8840': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Twips with a sign code; e.g. -40 gives sign 2 and -2.0.
						if (value >= 0) {
							DocumentBuilder.currentAttrs.setSignCode(1);
						} else {
							DocumentBuilder.currentAttrs.setSignCode(2);
						}
						DocumentBuilder.currentAttrs.setSignedIndent(value / 20.0F);
						continue;
					}
					case '\uca47': {
						int start = op + 1;
						int length = buf[op] & 0xff;
						// The nested records remove those attributes of currentAttrs whose values
						// equal the ones they list.
						scanCommands(buf, start, length, DocumentBuilder.currentAttrs);
						cur = start + length;
						continue;
					}
					case '\uca57': {
						int start = op + 1;
						byte length = (byte) (buf[op] & 0xff);
						if (length == 7) {
							// The attributes are snapshotted before any later record in the block
							// changes them. cachedBuffers, currentStyle and extraDates grow
							// together and must stay index-aligned.
							cachedBuffers.add(DocumentBuilder.currentAttrs.toArray());
							start++;
							// One byte is skipped, then come a two-byte author index and a
							// four-byte packed date; cur ends at start + 6, just past the seven
							// bytes.
							short index = BiffUtil.toShort(buf[start], buf[start + 1]);
							currentStyle.add(index);
							cur = start + 6;
							int time = BiffUtil.toInt(buf[start + 2], buf[start + 3], buf[start + 4], buf[start + 5]);
							extraDates.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(time, calendar)));
							continue;
						}
						// Other lengths are skipped without queuing anything.
						cur = start + length;
						continue;
					}
					case '\uca71': {
						int start = op + 1;
						int length = buf[op] & 0xff;
						// The ten-byte RGB form of readColorAttr.
						readColorAttr(DocumentBuilder.currentAttrs, buf, start, 51825);
						cur = start + length;
						continue;
					}
					case '\uca72': {
						int start = op + 1;
						byte length = buf[op];
						applyShadingRecord(start, buf, DocumentBuilder.currentAttrs, 51826);
						cur = start + length;
						continue;
					}
					case '\uca76': {
						// sprmCFitText: the fit-text width in twips (2 bytes, 2 unused) and the id of the runs fitted
						// together, as CellBorderEncoder writes it back (51830) and the docx reader reads w:fitText.
						int start = op + 1;
						int length = buf[op] & 0xff;
						if (length == 8) {
							short index = BiffUtil.toShort(buf[start], buf[start + 1]);
							cur = start + 8;
							// A width of 0 or less sets nothing. In headers only the width is set;
							// elsewhere only a nonzero id sets it, and that id also counts the
							// reference in DocumentBuilder.
							if (index > 0) {
								if (isHeader) {
									DocumentBuilder.currentAttrs.setFitTextWidth(index);
									continue;
								}
								int value = BiffUtil.toInt(buf[start + 4], buf[start + 5], buf[start + 6], buf[start + 7]);
								run.referenceValue = value;
								if (run.referenceValue != 0) {
									DocumentBuilder.referenceFound = true;
									DocumentBuilder.referenceCount++;
									DocumentBuilder.currentAttrs.setFitTextWidth(index);
								}
							}
							continue;
						}
						cur = start + length;
						continue;
					}
					case '\uca78': {
						int start = op + 1;
						int length = buf[op] & 0xff;
						if (length == 6) {
							// sprmCFELayout ([MS-DOC] FELayout: ufel, then the 4-byte layout id).
							// Bit 1 of ufel is fWarichu (two lines in one); bits 8-10 its bracket
							// type (iWarichuBracket 0 none, 1 round, 2 square, 3 angle, 4 curly).
							cur = start + length;
							if ((buf[start] & 2) == 2) {
								DocumentBuilder.currentAttrs.setDoubleline(2);
								int bracket = buf[start + 1] & 0x7;
								// Bracket types above 4 become 1.
								if (bracket > 4) {
									bracket = 1;
								}
								DocumentBuilder.currentAttrs.setKuoHaoType(bracket);
								DocumentBuilder.currentAttrs.setDoublelineID(
										BiffUtil.toInt(buf[start + 2], buf[start + 3], buf[start + 4], buf[start + 5]));
							}
							continue;
						}
						cur = length + start;
						continue;
					}
					case '\uca89': {
						int start = op + 1;
						byte length = (byte) (buf[op] & 0xff);
						if (length == 7) {
							// The same layout and the same three queues as 0xCA57.
							cachedBuffers.add(DocumentBuilder.currentAttrs.toArray());
							start++;
							short index = BiffUtil.toShort(buf[start], buf[start + 1]);
							currentStyle.add(index);
							cur = start + 6;
							int time = BiffUtil.toInt(buf[start + 2], buf[start + 3], buf[start + 4], buf[start + 5]);
							extraDates.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(time, calendar)));
							continue;
						}
						cur = start + length;
						continue;
					}
					default:
						// unhandled record: skip its operand
						cur = getFieldSize(code, buf, op) + op;
						continue;
					}
				}
				// Revisions are applied once per block, after every record has been read, so they
				// attach to the block's final attributes.
				if (charTracked || dirty || dirty2) {
					applyRevisions(DocumentBuilder.currentAttrs);
				}
				// For headers the attributes stay in currentAttrs for the caller. Otherwise one
				// array is appended per block and currentAttrs is cleared.
				if (!isHeader) {
					// When only the reused font was set, the cached array itself is appended
					// rather than a new one.
					if (fontReused != 0 && DocumentBuilder.currentAttrs.getCount() == 1) {
						run.attrRuns.add(lastFontAttrs);
					} else {
						run.attrRuns.add(DocumentBuilder.currentAttrs.toArray());
					}
					DocumentBuilder.currentAttrs.clear();
				}
			}
		} catch (Exception ex) {
			// An error ends the block; it is printed only while enabled is true.
			if (enabled) {
				SheetObjectUtil.printError(ex);
			}
		}
	}

 
	
	
	
	

	
	
	// Joins both records behind a two-byte little-endian length header before parsing.
	static protected void mergeRecord(byte[] firRecord, int startIndex, byte[] subRecord, CharRun attrUndoContext, emo.text.style2.AttributeArraySet list) {
		// With no sub record, the first block is parsed as stored, with its one-byte length.
		if(subRecord == null) {
			if(firRecord != null) {
				parseAttributes(firRecord, startIndex, false, attrUndoContext, list, false);
			}
		} else {
			byte[] tmp = null;
			if(firRecord == null) {
				// With only a sub record, it is placed after a two-byte header; e.g. a 5-byte sub
				// record gives a 7-byte buffer with length 5.
				tmp = new byte[subRecord.length + 2];
				System.arraycopy(subRecord, 0, tmp, 2, subRecord.length);
			} else {
				// The first block's bytes go first and the sub record follows at recordLength + 2;
				// e.g. lengths 4 and 3 give a 9-byte buffer whose header holds 7.
				int recordLength = firRecord[startIndex] & 0xFF;
				tmp = new byte[recordLength + 2 + subRecord.length];
				// The copy is limited by what the first array holds and by the buffer's size, so a
				// short first record leaves zeros instead of failing.
				int copyLength = Math.min(Math.min(recordLength + 1, firRecord.length - startIndex - 1), tmp.length - 2);
				System.arraycopy(firRecord, startIndex+1, tmp, 2, Math.max(copyLength, 0));
				System.arraycopy(subRecord, 0, tmp, recordLength + 2, subRecord.length);
			}
			int len = tmp.length - 2;
			tmp[1] = (byte)((len >>> 8)&0xff);
			tmp[0] = (byte)(len & 0xff);
			// Parsed with isShort set, so the merged block may exceed 255 bytes.
			parseAttributes(tmp, 0, true, attrUndoContext, list, false);
		}
	}
	
	// Joins both records behind a two-byte little-endian length header; the sub record is padded to an even length.
	static protected void mergeBorderRecord(byte[] firRecord, int startIndex, byte[] subRecord, RecordReader recordStream, FieldRunBuilder borderCodes) {
		if(subRecord == null) {
			// With no sub record, the block is decoded as stored, in the word-count form.
			decodeRecords(firRecord, startIndex, recordStream, false, borderCodes, false);
		} else {
			byte[] tmp = null;
			if(firRecord == null) {
				tmp = new byte[subRecord.length + 2];
				System.arraycopy(subRecord, 0, tmp, 2, subRecord.length);
			} else {
				int start = startIndex + 1;
				// The word count gives count * 2 - 1 bytes, and a zero count moves to the next
				// byte as decodeRecords does. For example, count 5 gives end = start + 9 and
				// copies 10 bytes.
				int end = (firRecord[startIndex]&0xFF) * 2 - 1;
				if(end <= 0) {
					end = (firRecord[start]&0xff)*2;
					start++;
				}
				
				end = end + start;
				// An end past the array is clamped to its last byte.
				if(firRecord.length < end) {
					end = firRecord.length - 1;
				}
				
				int length = end - start + 2;
				int tmpRec = subRecord.length;
				// An odd-length sub record gets one padding byte so the merged block keeps an even
				// length.
				if((tmpRec & 1) != 0) {
					tmpRec = subRecord.length + 1;
				}
				tmp = new byte[length + tmpRec];
						
				System.arraycopy(firRecord, start, tmp, 2, end - start + 1);
				System.arraycopy(subRecord, 0, tmp, end - start + 2, subRecord.length);
			}

			int len = tmp.length - 2;
			tmp[1] = (byte)((len >>> 8)&0xff);
			tmp[0] = (byte)(len & 0xff);
			// Decoded in the complex form, using the two-byte length written above.
			decodeRecords(tmp, 0, recordStream, true, borderCodes, false);
		}
	}	  
	
	/**
	 * Decodes a section's property records into attrSet. offset is passed to computeAverageSpacing
	 * when the first column width has to be computed.
	 */
	static protected void parseSectionAttributes(byte[] data, emo.text.style2.AttributeArraySet attrSet, int offset) {
		
		if(data == null) {
			return;
		}
		// Starts from attrSet's attributes and writes the result back at the end. Unlike
		// applyPageSettings, the grid, margin and paper data are rebuilt from fresh sets rather
		// than from the section's current values.
		DocumentBuilder.contentSource.setData(attrSet.getAttributes(DocumentBuilder.document));
		int opcode;
		int code;
		AttributeSet2 cellAttr = new AttributeSet2(9);
		boolean shr = true;
		boolean fitToWidth = true;
		boolean reversed = false;
		float[] widths = null;
		float[] positions = null;
		int widthCount = -1;
		int positionCount = -1;
		AttributeSet2 charAttr = new AttributeSet2(24);
		AttributeSet2 paraAttr = new AttributeSet2(9);
		AttributeSet2 border = null;
		boolean containsBorder = false;
		float topmargin = 0;
		float bottommargin = 0;
		float top = 0;
		float bottom = 0;
		float left = 0;
		boolean justify = false;
		boolean right_data = false;
		boolean top_data = false;
		PageNumberSetting pageSetting = new PageNumberSetting();

		boolean newstart = false;
		int count = 0;
		// Each entry is a two-byte opcode followed by its operand; every case leaves i past the
		// operand.
		for (int i = 0; i < data.length - 2;) {
			int j = i + 1;
			int opc = data[i++];
			i++;
			opcode = BiffUtil.readOpcode((byte) opc, data[j++]);
			switch (opcode) {
			case 0x3000: {
				int x = data[i++] & 0xFF;
				// Separator indexes above 4 become 0.
				if (x > 4) {
					x = 0;
				}
				pageSetting.setSeparatorIndex(x);
				break;
			}
			case 0x3001: {
				int x = data[i++] & 0xFF;
				// Heading levels 1 to 9 are stored as 0 to 8, and anything else as 0; heading
				// numbers are switched on either way.
				if (x >= 1 && x <= 9) {
					x--;
				} else {
					x = 0;
				}
				pageSetting.setLevel(x);
				pageSetting.setUseHeadingNumber(true);
				break;
			}
			case 0x3005:
				if (data[i++] == 0) {
					// fitToWidth is passed to applyColumnWidths at the end.
					fitToWidth = false;
				}
				break;
			case 0x3006:
				// As the other copy of this switch: with the document's protection level 4 (the
				// DOP, DocReader.protectLevel) a protected section is read unprotected.
				if (data[i++] != 0 && DocReader.protectLevel == 4) {
					DocumentBuilder.docInfo.protectSections = false;
					DocumentBuilder.contentSource.setSectionProtected(false);
				}
				break;
			case 0x3009: {
				int breakType;
				// Break types are remapped 0 to 1, 1 to 4, 2 to 0, 3 to 2 and 4 to 3; any other
				// value gives 0.
				switch (data[i++]) {
				case 0:
					breakType = 1;
					break;
				case 1:
					breakType = 4;
					break;
				case 2:
					breakType = 0;
					break;
				case 3:
					breakType = 2;
					break;
				case 4:
					breakType = 3;
					break;
				default:
					breakType = 0;
					break;
				}
				DocumentBuilder.contentSource.setRowCode(breakType);
				break;
			}
			case 0x300A:
				if (data[i++] != 0) {
					// A title page also turns off automatic page numbering.
					DocumentBuilder.contentSource.setTitlePage(true);
					pageSetting.setAutoNumber(false);
				}
				break;
			case 0x300D:
				i++;
				break;
			case 0x300E: {
				int x = data[i++] & 0xFF;
				// Number formats map to indexes into FieldCodes.NAMES; e.g. 14 gives 5, and both
				// 0x22 and 0x26 give 8. Unknown formats give 0, and the name is stored with a
				// leading space.
				switch (x) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 11:
					break;
				case 14:
					x = 5;
					break;
				case 0x10:
					x = 12;
					break;
				case 0x12:
					x = 13;
					break;
				case 30:
					x = 6;
					break;
				case 31:
					x = 7;
					break;
				case 0x22:
				case 0x26:
					x = 8;
					break;
				case 0x23:
				case 0x27:
					x = 9;
					break;
				case 0x39:
					x = 10;
					break;
				default:
					x = 0;
				}
				pageSetting.setFormatString(" " + FieldCodes.NAMES[x]);
				break;
			}
			case 0x3011:
				pageSetting.setContinuous(data[i++] == 0); // sprmSFPgnRestart: 1 restarts the numbering (as the second reading below)
				break;
			case 0x3012:
				DocumentBuilder.contentSource.setEndnoteFlag(data[i++] == 0);
				break;
			case 0x3013:
				DocumentBuilder.contentSource.setLineStyle(data[i++]);
				break;
			case 0x3014:
				i++;
				break;
			case 0x3019:
				if (data[i++] != 0) {
					// Sets the direction flag passed to applyColumnWidths as its last argument.
					reversed = true;
				}
				break;
			case 0x301A: {
				byte align = data[i++];
				// Alignment values 2 and 3 swap; other values pass through.
				if (align == 2) {
					align = 3;
				} else if (align == 3) {
					align = 2;
				}
				DocumentBuilder.contentSource.setSectionVerticalAlignment(align);
				break;
			}
			case 0x301D:
				// A value of 2 gives font mode 0; anything else gives 1.
				charAttr.setFontMode((data[i++] == 2 ? 0 : 1));
				break;
			case 0x303B:
				// Stored one lower than read.
				DocumentBuilder.contentSource.setFootnotePosition(data[i++]-1);
				break;
			case 0x303C:
				DocumentBuilder.contentSource.setFootnoteNumberType(data[i++]);
				break;
			case 0x303E:
				DocumentBuilder.contentSource.setEndnoteNumberType(data[i++]);
				break;
			case 0x5007:
			case 0x5008:
			case 0x5026:
			case 0xB00F:
			case 0xB010:
				i++;
				i++;
				break;
			case 0x500B:
				// The column count is stored one lower, so 1 gives 2 columns, and values above 11
				// become 11. It must come before the column records, which size their arrays by
				// count.
				count = BiffUtil.readWord(data[i++], data[i++]);
				if (count > 11) {
					count = 11;
				} else {
					count++;
				}
				break;
			case 0x5015: {
				short step = BiffUtil.readWord(data[i++], data[i++]);
				// Steps from 1 to 100 turn on line numbering; other values are ignored.
				if (step > 0 && step <= 100) {
					DocumentBuilder.contentSource.setAlignment(step);
					DocumentBuilder.contentSource.setLineNumbering(true);
				}
				break;
			}
			case 0x501B:
				// Stored one higher than read.
				DocumentBuilder.contentSource.setMarginCode(BiffUtil.readWord(data[i++], data[i++]) + 1);
				break;
			case 0x501C:
				// newstart records that an explicit start value was given, so it is not reset to 0
				// at the end.
				pageSetting.setStartValue(BiffUtil.readWord(data[i++], data[i++]));
				newstart = true;
				break;
			case 0x5032: {
				short kt = BiffUtil.readWord(data[i++], data[i++]);
				// Values 1 and 2 swap. shr becomes false, so the default font code is not filled
				// in later.
				if (kt == 2) {
					kt = 1;
				} else if (kt == 1) {
					kt = 2;
				}
				cellAttr.setFontCode(kt);
				shr = false;
				break;
			}
			case 0x5033:
				DocumentBuilder.contentSource.setTextDirection(BiffUtil.readWord(data[i++], data[i++]));
				break;
			case 0x503F: {
				short lines = BiffUtil.readWord(data[i++], data[i++]);
				// Values below 1 become 1.
				if (lines < 1) {
					lines = 1;
				}
				DocumentBuilder.contentSource.setFootnoteStart(lines);
				break;
			}
			case 0x5040:
				DocumentBuilder.contentSource.setFootnoteNumberFormat(BiffUtil.readWord(data[i++], data[i++]));
				break;
			case 0x5041: {
				short b = BiffUtil.readWord(data[i++], data[i++]);
				if (b < 1) {
					b = 1;
				}
				DocumentBuilder.contentSource.setEndnoteStart(b);
				break;
			}
			case 0x5042:
				DocumentBuilder.contentSource.setEndnoteNumberFormat(BiffUtil.readWord(data[i++], data[i++]));
				break;
			case 0x522F: {
				short borderData = BiffUtil.readWord(data[i++], data[i++]);
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				// A clear bit 3 puts the border in front, and bit 5 sets measure 1 and justify.
				// Bits 0 and 1 equal to 1 mark the first page only; equal to 2, the other pages.
				if ((borderData & 8) == 8) {
					border.setBorderInFront(false);
				} else {
					border.setBorderInFront(true);
				}
				if ((borderData & 0x20) != 0) {
					justify = true;
					border.setBorderMeasure(1);
				} else {
					border.setBorderMeasure(0);
				}
				int borderBits = borderData & 3;
				boolean l = false;
				boolean r = false;
				if (borderBits == 1) {
					l = true;
				} else if (borderBits == 2) {
					r = true;
				}
				border.setOtherPagesBorder(r);
				border.setFirstPageBorder(l);
				containsBorder = true;
				break;
			}
			case 0x702B:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				// The four-byte palette form: the spacing goes into border and the line into that
				// side's data.
				DocumentBuilder.contentSource.setTabsData(readBorderStyle(data, i,
						border, 1));
				i += 4;
				containsBorder = true;
				break;
			case 0x702C:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				DocumentBuilder.contentSource.setFooterData(readBorderStyle(data, i,
						border, 2));
				i += 4;
				containsBorder = true;
				break;
			case 0x702D:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				DocumentBuilder.contentSource.setHeaderData(readBorderStyle(data, i,
						border, 3));
				i += 4;
				containsBorder = true;
				break;
			case 0x702E:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				DocumentBuilder.contentSource.setNotesData(readBorderStyle(data, i,
						border, 4));
				i += 4;
				containsBorder = true;
				break;
			case 0x7030: {
				int line_space = BiffUtil.readInt(data[i++], data[i++], data[i++], data[i++]);
				int bits = 0;
				// A set sign bit is replaced by the magnitude, 2^32 minus the value, and bits
				// records the sign.
				if ((0x80000000 & line_space) != 0) {
					line_space = (int) (4294967296L - line_space);
					bits = 1;
				}
				// Fixed-point value: integer part above bit 12, then three hexadecimal fraction digits.
				float lin = (float) ((float) ((float) ((float) (line_space >> 12) + (line_space >> 8 & 0xf) / 16.0)
						+ (line_space >> 4 & 0xf) / 16.0 / 16.0) + (line_space & 0xf) / 16.0 / 16.0 / 16.0);
				// For example, 0x12800 gives 18 + 8/16 = 18.5. The sign is applied afterwards, and
				// the result is added to baseCharSpace.
				cellAttr.setSpacingFloat((bits != 0 ? -lin : lin) + DocumentBuilder.docInfo.baseCharSpace);
				break;
			}
			case 0x900C: {
				short colSpace = BiffUtil.readWord(data[i++], data[i++]);
				// The first column space. The array is sized by the column count read so far, or 1
				// when none was read.
				if (count == 0) {
					widths = new float[1];
				} else {
					widths = new float[count];
				}
				widths[0] = colSpace / 20f;
				break;
			}
			case 0x9016:
				DocumentBuilder.contentSource.setBottomOffset(BiffUtil.readWord(data[i++], data[i++]) / 20f);
				break;
			case 0x9023:
				charAttr.setLeftPadding(Math
						.abs(BiffUtil.readWord(data[i++], data[i++]) / 20f));
				break;
			case 0x9024:
				charAttr.setRightPadding(Math
						.abs(BiffUtil.readWord(data[i++], data[i++]) / 20f));
				break;
			case 0x9031: {
				float pitch = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				// The pitch is clamped to 0.05..1584 points.
				if (pitch <= 0) {
					pitch = 0.05f;
				} else if (pitch > 1584f) {
					pitch = 1584f;
				}
				cellAttr.setScaleFactor(pitch);
				break;
			}
			case 0xb017:
				charAttr.setRightOffset(BiffUtil.readWord(data[i++], data[i++]) / 20f);
				right_data = true;
				break;
			case 0xb018:
				charAttr.setTopOffset(BiffUtil.readWord(data[i++], data[i++]) / 20f);
				top_data = true;
				break;
			case 0xb01f:
				topmargin = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				// Doubled when two pages are printed per sheet.
				if (DocumentBuilder.docInfo.twoPagesPerSheet) {
					topmargin *= 2;
				}
				paraAttr.setLineSpaceFloat(topmargin);
				break;
			case 0xb020:
				bottommargin = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				paraAttr.setSpaceBeforeFloat(bottommargin);
				break;
			case 0xb021:
				// The absolute value is taken, so negative twips count as positive.
				top = Math.abs((BiffUtil.readWord(data[i++], data[i++]) / 20f));
				charAttr.setTopPadding(top);
				break;
			case 0xb022:
				bottom = Math
						.abs((BiffUtil.readWord(data[i++], data[i++]) / 20f));
				charAttr.setBottomPadding(bottom);
				break;
			case 0xb025:
				left = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				charAttr.setLeftOffset(left);
				break;
			case 0xD227:
				i += 7;
				break;
			case 0xD234:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				// The variable-length form read by readCellFormat, which accepts only eight-byte
				// operands.
				DocumentBuilder.contentSource.setTabsData(readCellFormat(code, data, i,
						border, 1));
				i += code;
				containsBorder = true;
				break;
			case 0xD235:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				DocumentBuilder.contentSource.setFooterData(readCellFormat(code, data, i,
						border, 2));
				i += code;
				containsBorder = true;
				break;
			case 0xD236:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				DocumentBuilder.contentSource.setHeaderData(readCellFormat(code, data, i,
						border, 3));
				i += code;
				containsBorder = true;
				break;
			case 0xD237:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				DocumentBuilder.contentSource.setNotesData(readCellFormat(code, data, i
						, border, 4));
				i += code;
				containsBorder = true;
				break;
			case 0xF203:
				i++;
				// An index byte at or past the column count skips the entry; otherwise entries
				// fill positions in order of appearance.
				if ((data[i - 1] & 0xff) >= count) {
					i += 2;
					break;
				}
				if (positions == null) {
					positions = new float[count];
				}
				positionCount++;
				positions[positionCount] = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				break;
			case 0xF204:
				// widths is created before the range check, sized by the current column count.
				if (widths == null) {
					widths = new float[count];
				}
				i++;
				if ((data[i - 1] & 0xff) >= count) {
					i += 2;
					break;
				}
				widthCount++;
				widths[widthCount] = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				break;
			default:
				i = i + getFieldSize(opcode, data, i);
				break;
			}
		}
		if (count > 1) {
			// Missing column spaces default to 36 points between columns.
			if(widths == null) {
				widths = new float[count];
				for(int ii = 0; ii < count - 1; ii++) {
					widths[ii] = 36f;
				}
			}
			// When no widths were given, a single computed first entry is stored, and padding
			// fills the rest.
			if(positions == null) {
				positions = new float[count];
				// Page width, left and right margins, gutter, and the gutter position DocReader passes
				// in offset (its modeFlag: 1 the gutter at the top, not taken from the width).
				positions[0] = AttrStyleHelper.computeAverageSpacing(
						count, topmargin, top, bottom, left, offset, widths);
			}
			// Shorter arrays are padded with their last entry; e.g. count 3 with a single width of
			// 18 gives 18, 18, 18. A widths array exactly one entry short keeps its last slot at
			// 0.
			if (widths.length < count) {
				int length_tmp = widths.length;
				float[] newarray = new float[count];
				System.arraycopy(widths, 0, newarray, 0, length_tmp);
				if (length_tmp != count - 1) {
					for (int jj = length_tmp; jj < count; jj++) {
						newarray[jj] = widths[length_tmp - 1];
					}
				}
				widths = newarray;
			}
			if (positions.length < count) {
				int ll = positions.length;
				float[] newarray = new float[count];
				System.arraycopy(positions, 0, newarray, 0, ll);
				for (int kk = ll; kk < count; kk++) {
					newarray[kk] = positions[ll - 1];
				}
				positions = newarray;
			}
			emo.fc.attr.SheetFormatUtils.applyColumnWidths(DocumentBuilder.contentSource,count, positions, widths, fitToWidth, reversed);
		}
		// Without 0x501C and without restart numbering, the start value is reset to 0.
		if (!newstart && !pageSetting.isRestartNumbering()) {
			pageSetting.setStartValue(0);
		}
		DocumentBuilder.contentSource.setPageNumber(pageSetting);
		short[] charArray = cellAttr.toArray();
		// Without 0x5032, a missing font code (key -36) defaults to 0. Either way, a missing scale
		// (key -32) defaults to baseCharSpace times 1.36; e.g. 10.5 gives 14.28.
		if (shr) {
			if (!AttrStyleHelper
					.containsAttribute(charArray, -36)) {
				cellAttr.setFontCode(0);
				charArray = cellAttr.toArray();
			}

			if (!AttrStyleHelper
					.containsAttribute(charArray, -32)) {
				float defaultTabWidth = DocumentBuilder.docInfo.baseCharSpace * 1.36f;
				cellAttr.setScaleFactor(defaultTabWidth);
				charArray = cellAttr.toArray();
			}
		} else {
			if (!AttrStyleHelper
					.containsAttribute(charArray, -32)) {
				float defaultTabWidth = DocumentBuilder.docInfo.baseCharSpace * 1.36f;
				cellAttr.setScaleFactor(defaultTabWidth);
				charArray = cellAttr.toArray();
			}
		}
		DocumentBuilder.contentSource.setGridData(charArray);

		// Offsets not given default to 36 points.
		if (!right_data) {
			charAttr.setRightOffset(36f);
		}

		if (!top_data) {
			charAttr.setTopOffset(36f);
		}
		charArray = charAttr.toArray();
		DocumentBuilder.contentSource.setMarginData(charArray);

		int ispage = DocumentBuilder.styleManager.getMultiPageType(DocumentBuilder.document);
		// For multi-page type 2, the margin direction decides which paper dimension is doubled
		// before the paper size lookup, and the doubled values are stored.
		if (ispage == 2) {
			int direction = DocumentBuilder.styleManager.getMarginDirection(charArray);
			if (direction == 1) {
				bottommargin *= 2;
			} else {
				topmargin *= 2;
			}
		}
		paraAttr.setLineCode(emo.print.PageSetup.findIndex(topmargin, bottommargin));
		if (ispage == 2) {
			paraAttr.setSpaceBeforeFloat(bottommargin);
			paraAttr.setLineSpaceFloat(topmargin);
		}
		DocumentBuilder.contentSource.setPaperData(paraAttr.toArray());

		if (containsBorder) {
			// The border measure is forced to 0 unless bit 5 of 0x522F was seen.
			if (!justify) {
				border.setBorderMeasure(0);
			}
			DocumentBuilder.contentSource.setBorderData(border.toArray());
		}
		// The section's attributes are replaced by contentSource, which is then cleared for the
		// next caller.
		attrSet.setAttributes(DocumentBuilder.contentSource.toArray());
		DocumentBuilder.contentSource.clear();
	}

	/**
	 * Only the eight-byte form is read: bytes 0 to 2 are RGB, byte 3 its flag, byte 4 the width in
	 * eighths, byte 5 the line type, and byte 6 the spacing bits and a flag. Any other length
	 * returns the empty data and leaves attrSet untouched.
	 */
	private static short[] readCellFormat(int formatType, byte[] data, int offset, AttributeSet2 attrSet, int leadingDirection) {
		if(formatType != 8) { //只处理类型8的数据
			return DefaultConsts.EMPTY_DATA;
		}
		Color shadeColor = null; //边框的颜色
		if((data[offset + 3] & 0xff) != 0xff) { //需要设置边框的颜色才有效
			shadeColor = new Color(data[offset] & 0xff, data[offset + 1] & 0xff, data[offset + 2] & 0xff);
		}
		DocumentBuilder.contentSink.setOutlineColor(shadeColor); //将边框的颜色设为对应的值
		// A width byte of 12 gives 1.5 points.
		float width = (data[offset + 4] & 0xff) / 8f; //边框线宽度
		int code = data[offset + 5] & 0xff;
		int shadeCode = mapCodeValue(code);//边框的样式，多于27种线型的线宽是0.5
		if(code > 27 && code != 0xff ) { //3.0不存在此边框样式
			width = 0.5f;
			shadeCode = 0;
		}
		DocumentBuilder.contentSink.setKernSize(width); //将边框线宽设为对应的值
		DocumentBuilder.contentSink.setStyleId(shadeCode); //将边框的样式设为对应的值
		// The low five bits go to the spacing field that leadingDirection picks, and bit 5 sets
		// the shadow flag; both are set on attrSet rather than on the returned array.
		int flags = data[offset + 6] & 0xff;
		if(leadingDirection == 1) { //左空
			attrSet.setSpaceScale(flags & 31);
		}
		else if(leadingDirection == 2) { // 左缩进
			attrSet.setSpacingRatio(flags & 31);
		}
		else if(leadingDirection == 3) { //右空
			attrSet.setIndentScale(flags & 31);
		}
		else if(leadingDirection == 4) { // 右缩进
			attrSet.setLeading(flags & 31);
		}
		if((flags & 0x20) != 0) {
			attrSet.setAutoHyphen(true); //设置自动连字符
		}
		short[] cellFormat = DocumentBuilder.contentSink.toArray(); //获取属性数据
		// DocumentBuilder.contentSink is shared static state, so it must be reset after reading or the next
		// caller inherits these values.
		DocumentBuilder.contentSink.clear();
		return cellFormat;
	}

	/**
	 * 取得线线的样式数据
	 * @param attrSet 段落属性
	 * @param data 线的数据，3.0的话最少4字节，7.0的话最少7字节
	 * @param offset data的偏移量
	 * @param version 版本号，4表示3.0格式
	 * @param leadingDirection 内空类型 LEFT_SPACE(1),LEFT_INDENT(2), RIGHT_SPACE(3), RIGHT_INDENT(4)
	 * @return 边框的值的数组
	 */
	public static short[] readCellBorder(AttributeSet2 attrSet, byte[] data, int offset, int version, int leadingDirection) {
		// The set's current array from getTabStops is loaded into contentSink, so the spacing
		// values below are added to it and written back through setFieldData.
		short[] chData = attrSet.getTabStops();
		if (chData.length > 0) {
			DocumentBuilder.contentSink.setData(chData.clone());
		}
		float width; //边框线宽
		Color shadeColor;//边框的颜色
		int code; //边框的样式
		int leading;
		boolean autoSpacing = false;
		if (version == 4) {//3.0格式：+ 0 宽度，+ 1 样式，+ 2 调色板索引，+ 3 内空
			width = (data[offset] & 0xff) / 8f;
			code = data[offset + 1] & 0xff;
			shadeColor = getPaletteColor(data[offset + 2] & 0xff);
			autoSpacing = (data[offset + 3] & 0x20) == 0x20;
			leading = data[offset + 3] & 0x1f;
		}
		else { //7.0格式：+ 0 颜色，+ 4 宽度，+ 5 样式，+ 6 内空
			// The RGB form goes through readRgbColor, which ignores byte 3; that byte is checked
			// below.
			shadeColor = readRgbColor(data, offset);
			width = (data[offset + 4] & 0xff) / 8f; //边框线宽
			code = data[offset + 5] & 0xff;
			autoSpacing = (data[offset + 6] & 0x20) == 0x20;
			leading = data[offset + 6] & 0x1f; //内空
		}
		
		// A zero width returns the empty data and leaves attrSet unchanged, after clearing the
		// sink it had loaded.
		if(width <= 0) {
			DocumentBuilder.contentSink.clear();
			return DefaultConsts.EMPTY_DATA;
		}
		
		if (autoSpacing){
			DocumentBuilder.contentSink.setAutoHyphen(true);// the border's shadow (-15, as the UOF reader writes it)
		}
		
		if (leading >= 0){
			if(leadingDirection == 1) {
				DocumentBuilder.contentSink.setSpaceScale(leading);
			}
			else if(leadingDirection == 2) {  //左缩进
				DocumentBuilder.contentSink.setSpacingRatio(leading);
			}
			else if(leadingDirection == 3) {
				DocumentBuilder.contentSink.setIndentScale(leading);
			}
			else if(leadingDirection == 4) { //右缩进
				DocumentBuilder.contentSink.setLeading(leading);
			}
		}
		
		// The spacing update is written to attrSet before contentSink is reused for the line
		// array.
		attrSet.setFieldData(DocumentBuilder.contentSink.toArray());
		DocumentBuilder.contentSink.clear();
		
		int shadeCode = mapCodeValue(code); //边框的样式
		DocumentBuilder.contentSink.setStyleId(shadeCode); //将边框的样式设为对应的值
		
		// A byte 3 of 0xFF clears the color in both forms; in the version 4 form that byte is also
		// the spacing byte.
		if (data[offset + 3] == -1) { //颜色标志为0xff时不设颜色
			shadeColor = null;
		}
		
		DocumentBuilder.contentSink.setOutlineColor(shadeColor); //将边框的颜色设为对应的值
		DocumentBuilder.contentSink.setKernSize(width); //将边框线宽设为对应的值
		short[] cellFormat = DocumentBuilder.contentSink.toArray(); //获取属性数据
		DocumentBuilder.contentSink.clear();
		return cellFormat;
	}

	/**
	 * 转换4.0文件线的样式数据
	 * @param data 线的数据
	 * @param offset data的偏移量
	 * @param attrSet 段落属性，主要是空行缩进相关的信息
	 * @param type 内空类型 左空(1), 左缩进(2), 右空(3), 右缩进(4)
	 * @return 边框的值的数组
	 */
	private static short[] readBorderStyle(byte[] data, int offset, AttributeSet2 attrSet, int type) {
		// Four-byte form: width in eighths of a point, line type, palette index and spacing byte.
		// Line types above 27 other than 255 become style 0 with width 0.5.
		float width = (data[offset] & 0xff) / 8f; //边框线宽
		int code = data[offset + 1] & 0xff;
		int shadeCode = mapCodeValue(code);
		//边框线型如果大于27种且不为255时，则框线大小认为0.5
		if(code > 27 && code != 0xff) { 
			width = 0.5f;
			shadeCode = 0;
		}
		DocumentBuilder.contentSink.setKernSize(width); //将边框线宽设为对应的值
		DocumentBuilder.contentSink.setStyleId(shadeCode);
		int dto = data[offset + 2] & 0xff; //边框颜色
		// Palette indexes 0 to 16, except 8, set the color; others leave it unset.
		if(dto >= 0 && dto <= 16 && dto != 8) { // 如果有效就从调色板中获取颜色值
			DocumentBuilder.contentSink.setOutlineColor(FieldCodes.palette[dto]);
		}
		int dto2 = data[offset + 3] & 0xff;
		if(type == 1) {
			attrSet.setSpaceScale(dto2 & 31);
		}
		else if(type == 2) { // 左缩进
			attrSet.setSpacingRatio(dto2 & 31);
		}
		else if(type == 3) { //右空
			attrSet.setIndentScale(dto2 & 31);
		}
		else if(type == 4) { // 右缩进
			attrSet.setLeading(dto2 & 31);
		}
		// Bit 5 of the spacing byte sets the shadow flag on attrSet.
		if((dto2 & 0x20) != 0) {
			attrSet.setAutoHyphen(true);
		}
		short[] arrCh = DocumentBuilder.contentSink.toArray();
		DocumentBuilder.contentSink.clear();
		return arrCh;
	}

	/**
	 * 取得单个汉字的宽度，该宽度是按比例缩放之后的。
	 * @return 单个汉字宽度
	 */
	protected static float getCharWidth() {
		// Width is twice the character spacing plus size times zoom, e.g. spacing 1, size 10 and
		// zoom 1.0 give 12; a negative result becomes 0.
		// The character attributes being read (contentSource), measured as measureCharWidth does.
		return measureCharWidth(new AttributeArraySet(DocumentBuilder.contentSource.getAttributes()));
	}

	/**
	 * 通过调色板的索引获取调色板的颜色
	 * @param index 调色板上的索引
	 * @return 该索引的颜色
	 */
	public static Color getPaletteColor(int index) {
		int color = index;
		// Indexes outside 0 to 16 give palette entry 0; e.g. 20 gives entry 0.
		if(index < 0 || index > 16) {
			color = 0;
		}
		return FieldCodes.palette[color];
	}

	/**
	 * 读取颜色属性，设置前景色、背景色和底纹样式
	 * @param attrSet 段落属性
	 * @param data 需要转换颜色数据的数组
	 * @param offset data的偏移坐标
	 * @param specialPattern 数据的类型，0x4866为4.0格式的调色板索引，0xca71为7.0格式的RGB数据
	 */
	public static void readColorAttr(AttributeSet2 attrSet, byte[] data, int offset, int specialPattern) {
		Color backgroundColor; //后景色
		Color foregroundColor ; //前景色
		int pattern = -1;
		short[] chs = attrSet.getMarkData();
		if (chs != null) {
			DocumentBuilder.contentSink.setData(chs.clone());
		}
		if(specialPattern == 0x4866) { //4.0格式转换过来的颜色数据
			// Bits 0 to 4 give the foreground index, bits 5 to 9 the background and bits 10 to 15
			// the pattern. Indexes above 16 give a null color, unlike getPaletteColor, which
			// returns entry 0.
			pattern = BiffUtil.toChar(data[offset], data[offset + 1]);
			int index = pattern & 0x1f; //前景底纹的颜色
			foregroundColor = null;
			if(!(index < 0 || index > 16)) {
				foregroundColor = FieldCodes.palette[index]; //前景色
			}
			index = (pattern >> 5) & 0x1f; //背景底纹的颜色
			backgroundColor = null;
			if(!(index < 0 || index > 16)) {
				backgroundColor = FieldCodes.palette[index]; //后景色
			}
			pattern = pattern >> 10 & 0x3f; //底纹样式
			DocumentBuilder.contentSink.setEmphasisColor(foregroundColor); //前景色
			DocumentBuilder.contentSink.setShadowColor(backgroundColor); //后景色
		}
		else if(specialPattern == 0xca71) { //7.0格式的RGB颜色数据
			int index = offset;
			int foreRed = data[index++] & 0xff;
			int foreGreen = data[index++] & 0xff;
			int foreBlue = data[index++] & 0xff; //前景色
			int fc = data[index++]; // 前景色是否有色，0才有色
			int backRed = data[index++] & 0xff;
			int backGreen = data[index++] & 0xff;
			int backBlue = data[index++] & 0xff; //后景色
			int bc = data[index++]; // 背景色是否有色，0才有色

			// Bytes 8 and 9 form the 16-bit pattern.
			pattern = BiffUtil.readOpcode(data[index++], data[index++]); //底纹样式
			if(fc == 0) {
				foregroundColor = ShareObject.getColor(foreRed, foreGreen, foreBlue);
			}
			else {
				foregroundColor = null;
			}
			if(bc == 0) {
				backgroundColor = ShareObject.getColor(backRed, backGreen, backBlue);
			}
			else {
				backgroundColor = null;
			}
			DocumentBuilder.contentSink.setEmphasisColor(foregroundColor); //前景色
			DocumentBuilder.contentSink.setShadowColor(backgroundColor); //后景色
		}
		// The pattern goes through remapIndex. Any other specialPattern leaves -1, which
		// remapIndex returns unchanged, and sets no colors.
		DocumentBuilder.contentSink.setListId(remapIndex(pattern));
		attrSet.setGroupData(DocumentBuilder.contentSink.toArray());
		DocumentBuilder.contentSink.clear();
	}

	// 作者名称表











	private static ArrayList<short[]> cachedBuffers;

	/**
	 * Turns the queued character revision state into tracker revisions on attrSet. parseAttributes
	 * calls it once per block when charTracked, dirty or dirty2 is set.
	 */
	private static void applyRevisions(AttributeSet2 attrSet) {
        // 启用文档的跟踪修订功能
        DocumentBuilder.revisionsApplied = true;
        // The revision array grows through each addRevision call and is attached once at the end.
        int[] fileAuthorColors = FieldCodes.defaultRevisions;
        // names is dereferenced before any check, so it must be non-null here.
        int length2 = names.length;

        if (charTracked) {
        	int nameIndex = 0;
        	// An authorIndex outside names uses entry 0.
        	if (authorIndex >= 0 && authorIndex < names.length) {
        		nameIndex = authorIndex;
        	}
            fileAuthorColors = DocumentBuilder.document.getTracker().addRevision(false, fileAuthorColors, names[nameIndex], 1,
                                date);
        }
        if (dirty) {
                int length = entryTable.size();
                int size = dates.size();
                // With no queued dates, a single 0 is added so entry 0 can serve as the fallback.
                // With no queued authors, one revision is made for author 0.
                if (size <= 0) {
                	dates.add(0L);
                }
                if (length == 0) {
                	entryTable.add(0);
                	length = 1;
                }

                // One type-2 revision per queued author, each taking its date by position, or
                // entry 0 when there are fewer dates; e.g. authors 3 and 1 with one date both use
                // that date.
                for (int i = 0; i < length; i++) {
                        int cei = entryTable.get(i);

                        Tracker tracker = DocumentBuilder.document.getTracker();
                        String[] names1 = names;
                        if (cei >= length2 || cei < 0) { //作者索引超出范围时使用第一个作者
                                cei = 0;
                        }
                        fileAuthorColors = tracker.addRevision(false, fileAuthorColors, names1[cei], 2,
                                        dates.get(i >= size ? 0 : i));
                }
        }
        if (dirty2) {
                int length = currentStyle.size();
                int size = extraDates.size();
                if (size <= 0) {
                	extraDates.add(0L);
                }

                for (int i = 0; i < length; i++) {
                        int cei = currentStyle.get(i);
                        Tracker tracker = DocumentBuilder.document.getTracker();
                        String[] names1 = names;
                        if (cei >= length2 || cei < 0) {
                                cei = 0;
                        }
                        fileAuthorColors = tracker.addRevision(false, fileAuthorColors, names1[cei], 12,
                                        extraDates.get(i >= size ? 0 : i));
                        // The character snapshot queued with this author is interned and stored
                        // under 16362.
                        attrSet.put(16362, DocumentBuilder.attrCache.internCell(cachedBuffers.get(i), 268435470));
                }
        }
        if (fileAuthorColors.length > 0) {
                attrSet.setIntArray(fileAuthorColors);
        }
        // 复位
        charTracked = false;
        // All revision state is reset, so the next block starts with nothing pending.
        authorIndex = -1;
        date = 0L;
        dirty = false;
        entryTable.clear();
        dates.clear();
        dirty2 = false;
        currentStyle.clear();
        extraDates.clear();
        cachedBuffers.clear();
	}


    /**
     * Applies section records to attrs in the same way as parseSectionAttributes, but merges them
     * into the section's existing grid, margin, paper, border and page number data. pageType feeds
     * computeAverageSpacing.
     */
    protected static void applyPageSettings(byte[] data, AttributeArraySet attrs, int pageType) {
        if (data != null) {
            // Only the parts the records changed are written back, except the margins, which are
            // always written.
            DocumentBuilder.contentSource.setData(attrs.getAttributes(DocumentBuilder.document));
            AttributeSet2 gridSetting = new AttributeSet2(9);
            boolean gridAttrChange = false;
            short[] gridData = DocumentBuilder.styleManager.getSectionGrid(attrs);
            if (gridData.length > 0) {
                gridSetting.setData((short[])gridData.clone());
            }
            boolean minusSign = true;
            boolean derect = false;
            float[] columnSpace = null;
            float[] columnWidth = null;
            int spaceIndex = -1;
            int widthIndex = -1;
            AttributeSet2 marginAttrs = new AttributeSet2(24);
            short[] marginData = DocumentBuilder.styleManager.getSectionMargin(attrs);
            if (marginData.length > 0) {
                marginAttrs.setData((short[])marginData.clone());
            }
            float leftMargin = DocumentBuilder.styleManager.getLeftMargin(marginData);
            float rightMargin = DocumentBuilder.styleManager.getRightMargin(marginData);
            float binding = DocumentBuilder.styleManager.getBindingLine(marginData);
            AttributeSet2 paperAttrs = new AttributeSet2(9);
            short[] paperData = DocumentBuilder.styleManager.getSectionPaper(attrs);
            if (paperData.length > 0) {
                paperAttrs.setData((short[])paperData.clone());
            }
            float paperWidth = DocumentBuilder.styleManager.getPaperWidth(paperData);
            boolean paperWidthSetted = false;
            float paperHeight = DocumentBuilder.styleManager.getPaperHeight(paperData);
            boolean paperHeightSetted = false;
            AttributeSet2 borderAttrs = null;
            boolean borderSetted = false;
            boolean pageNumberserSetted = false;
            PageNumberSetting pageNumberserAttr = DocumentBuilder.styleManager.getPageNumberSetting(attrs);
            int type = 0;
            int i = 0;
            // each entry is a two-byte code followed by its operand
            while (i < data.length - 2) {
                char codetype = BiffUtil.toChar(data[i], data[i + 1]);
                int j = i + 2;
                switch (codetype) {
                    case 0x3000: {
                        int width = data[j++] & 0xff;
                        if (width > 4) {
                            width = 0;
                        }
                        pageNumberserAttr.setSeparatorIndex(width);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3001: {
                        int level = data[j++] & 0xff;
                        if (level >= 1 && level <= 9) {
                            level--;
                        } else {
                            level = 0;
                        }
                        pageNumberserAttr.setLevel(level);
                        pageNumberserAttr.setUseHeadingNumber(true);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3005: {
                        if (data[j++] == 0) {
                            minusSign = false;
                        }
                        break;
                    }
                    case 0x3006: {
                        if (data[j++] != 0) {
                            if (DocReader.protectLevel == 4) {
                                DocumentBuilder.docInfo.protectSections = false;
                                DocumentBuilder.contentSource.setSectionProtected(false);
                            }
                        }
                        break;
                    }
                    case 0x3009: {
                        int breakType;
                        switch (data[j++]) {
                            case 0: {
                                breakType = 1;
                                break;
                            }
                            case 1: {
                                breakType = 4;
                                break;
                            }
                            case 2: {
                                breakType = 0;
                                break;
                            }
                            case 3: {
                                breakType = 2;
                                break;
                            }
                            case 4: {
                                breakType = 3;
                                break;
                            }
                            default: {
                                breakType = 0;
                                break;
                            }
                        }
                        DocumentBuilder.contentSource.setRowCode(breakType);
                        break;
                    }
                    case 0x300a: {
                        if (data[j++] != 0) {
                            DocumentBuilder.contentSource.setTitlePage(true);
                            pageNumberserAttr.setAutoNumber(false);
                            pageNumberserSetted = true;
                            break;
                        }
                        // A zero operand explicitly turns the title page off, unlike
                        // parseSectionAttributes.
                        DocumentBuilder.contentSource.setTitlePage(false);
                        break;
                    }
                    case 0x300d: {
                        j++;
                        break;
                    }
                    case 0x300e: {
                        int retypeCode = data[j++] & 0xff;
                        switch (retypeCode) {
                            case 0: 
                            case 1: 
                            case 2: 
                            case 3: 
                            case 4: 
                            case 11: {
                                break;
                            }
                            case 14: {
                                retypeCode = 5;
                                break;
                            }
                            case 16: {
                                retypeCode = 12;
                                break;
                            }
                            case 18: {
                                retypeCode = 13;
                                break;
                            }
                            case 30: {
                                retypeCode = 6;
                                break;
                            }
                            case 31: {
                                retypeCode = 7;
                                break;
                            }
                            case 34: 
                            case 38: {
                                retypeCode = 8;
                                break;
                            }
                            case 35: 
                            case 39: {
                                retypeCode = 9;
                                break;
                            }
                            case 57: {
                                retypeCode = 10;
                                break;
                            }
                            default: {
                                retypeCode = 0;
                                break;
                            }
                        }
                        String code = " " + FieldCodes.NAMES[retypeCode];
                        pageNumberserAttr.setFormatString(code);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3011: {
                        pageNumberserAttr.setContinuous(data[j++] == 0);
                        pageNumberserSetted = true;
                        break;
                    }
                    case 0x3012: {
                        DocumentBuilder.contentSource.setEndnoteFlag(data[j++] == 0);
                        break;
                    }
                    case 0x3013: {
                        DocumentBuilder.contentSource.setLineStyle(data[j]);
                        ++j;
                        break;
                    }
                    case 0x3014: {
                        j++;
                        break;
                    }
                    case 0x3019: {
                        if (data[j++] != 0) {
                            derect = true;
                        }
                        break;
                    }
                    case 0x301a: {
                        byte align = data[j++];
                        if (align == 2) {
                            align = 3;
                        } else if (align == 3) {
                            align = 2;
                        }
                        DocumentBuilder.contentSource.setVerticalAlign(align);
                        break;
                    }
                    case 0x301d: {
                        marginAttrs.setFontMode(data[j++] == 2 ? 0 : 1);
                        break;
                    }
                    case 0x303b: {
                        DocumentBuilder.contentSource.setFootnotePosition(data[j] - 1);
                        ++j;
                        break;
                    }
                    case 0x303c: {
                        DocumentBuilder.contentSource.setFootnoteNumberType(data[j]);
                        ++j;
                        break;
                    }
                    case 0x303e: {
                        DocumentBuilder.contentSource.setEndnoteNumberType(data[j]);
                        ++j;
                        break;
                    }
                    case 0x5007: 
                    case 0x5008: 
                    case 0x5026: 
                    case 0xb00f: 
                    case 0xb010: {
                        j += 2;
                        break;
                    }
                    case 0x500b: {
                        // The column count, stored one lower and capped at 11; the column records
                        // size their arrays by it.
                        type = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (type > 11) {
                            type = 11;
                        } else {
                            type++;
                        }
                        break;
                    }
                    case 0x5015: {
                        short step = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (step > 0 && step <= 100) {
                            DocumentBuilder.contentSource.setAlignment(step);
                            DocumentBuilder.contentSource.setLineNumbering(true);
                        }
                        break;
                    }
                    case 0x501b: {
                        DocumentBuilder.contentSource.setMarginCode(BiffUtil.toShort(data[j], data[j + 1]) + 1);
                        j += 2;
                        break;
                    }
                    case 0x501c: {
                        pageNumberserAttr.setStartValue(BiffUtil.toShort(data[j], data[j + 1]));
                        pageNumberserSetted = true;
                        j += 2;
                        break;
                    }
                    case 0x5032: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (retypeCode == 2) {
                            retypeCode = 1;
                        } else if (retypeCode == 1) {
                            retypeCode = 2;
                        }
                        gridSetting.setFontCode(retypeCode);
                        gridAttrChange = true;
                        break;
                    }
                    case 0x5033: {
                        DocumentBuilder.contentSource.setTextDirection(BiffUtil.toShort(data[j], data[j + 1]));
                        j += 2;
                        break;
                    }
                    case 0x503f: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (retypeCode < 1) {
                            retypeCode = 1;
                        }
                        DocumentBuilder.contentSource.setFootnoteStart(retypeCode);
                        break;
                    }
                    case 0x5040: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        DocumentBuilder.contentSource.setFootnoteNumberFormat(retypeCode);
                        j += 2;
                        break;
                    }
                    case 0x5041: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (retypeCode < 1) {
                            retypeCode = 1;
                        }
                        DocumentBuilder.contentSource.setEndnoteStart(retypeCode);
                        break;
                    }
                    case 0x5042: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        DocumentBuilder.contentSource.setEndnoteNumberFormat(retypeCode);
                        j += 2;
                        break;
                    }
                    case 0x522f: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        if ((retypeCode & 8) == 8) {
                            borderAttrs.setBorderInFront(false);
                        } else {
                            borderAttrs.setBorderInFront(true);
                        }
                        if ((retypeCode & 0x20) != 0) {
                            borderAttrs.setBorderMeasure(1);
                        } else {
                            borderAttrs.setBorderMeasure(0);
                        }
                        int applyTo = retypeCode & 3;
                        boolean first = false;
                        boolean others = false;
                        if (applyTo == 1) {
                            first = true;
                        } else if (applyTo == 2) {
                            others = true;
                        }
                        borderAttrs.setOtherPagesBorder(others);
                        borderAttrs.setFirstPageBorder(first);
                        borderSetted = true;
                        break;
                    }
                    case 0x702b: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setTabsData(readBorderStyle(data, j, borderAttrs, 1));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x702c: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setFooterData(readBorderStyle(data, j, borderAttrs, 2));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x702d: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setHeaderData(readBorderStyle(data, j, borderAttrs, 3));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x702e: {
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setNotesData(readBorderStyle(data, j, borderAttrs, 4));
                        borderSetted = true;
                        j += 4;
                        break;
                    }
                    case 0x7030: {
                        int d = BiffUtil.toInt(data[j], data[j + 1], data[j + 2], data[j + 3]);
                        j += 4;
                        boolean isNegative = false;
                        if ((0x80000000 & d) != 0) {
                            d = (int) (4294967296L - d);
                            isNegative = true;
                        }
                        // whole part in the high bits, then three hex digits of fraction
                        float sp = (float) ((float) ((float) ((float) (d >> 12) + (d >> 8 & 0xf) / 16.0)
                                + (d >> 4 & 0xf) / 16.0 / 16.0) + (d & 0xf) / 16.0 / 16.0 / 16.0);
                        gridSetting.setSpacingFloat((isNegative ? -sp : sp) + DocumentBuilder.docInfo.baseCharSpace);
                        gridAttrChange = true;
                        break;
                    }
                    case 0x900c: {
                        short retypeCode = BiffUtil.toShort(data[j], data[j + 1]);
                        j += 2;
                        if (type == 0) {
                            columnSpace = new float[1];
                        } else {
                            columnSpace = new float[type];
                        }
                        columnSpace[0] = retypeCode / 20.0f;
                        break;
                    }
                    case 0x9016: {
                        DocumentBuilder.contentSource.setBottomOffset(BiffUtil.toShort(data[j], data[j + 1]) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0x9023: {
                        marginAttrs.setLeftPadding(Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0x9024: {
                        marginAttrs.setRightPadding(Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0x9031: {
                        float temp = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        if (temp <= 0.0f) {
                            temp = 0.05f;
                        } else if (temp > 1584.0f) {
                            temp = 1584.0f;
                        }
                        gridSetting.setScaleFactor(temp);
                        gridAttrChange = true;
                        break;
                    }
                    case 0xb017: {
                        marginAttrs.setRightOffset(BiffUtil.toShort(data[j], data[j + 1]) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0xb018: {
                        marginAttrs.setTopOffset(BiffUtil.toShort(data[j], data[j + 1]) / 20.0f);
                        j += 2;
                        break;
                    }
                    case 0xb01f: {
                        paperWidth = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        if (DocumentBuilder.docInfo.twoPagesPerSheet) {
                            paperWidth *= 2.0f;
                        }
                        paperAttrs.setLineSpaceFloat(paperWidth);
                        paperWidthSetted = true;
                        break;
                    }
                    case 0xb020: {
                        paperHeight = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        paperAttrs.setSpaceBeforeFloat(paperHeight);
                        j += 2;
                        paperHeightSetted = true;
                        break;
                    }
                    case 0xb021: {
                        // 0xB021 and 0xB022 also update leftMargin and rightMargin, which feed
                        // computeAverageSpacing when no widths are given.
                        leftMargin = Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f;
                        marginAttrs.setTopPadding(leftMargin);
                        j += 2;
                        break;
                    }
                    case 0xb022: {
                        rightMargin = Math.abs(BiffUtil.toShort(data[j], data[j + 1])) / 20.0f;
                        marginAttrs.setBottomPadding(rightMargin);
                        j += 2;
                        break;
                    }
                    case 0xb025: {
                        binding = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        marginAttrs.setLeftOffset(binding);
                        j += 2;
                        break;
                    }
                    case 0xd227: {
                        j += 7;
                        break;
                    }
                    case 0xd234: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setTabsData(readCellFormat(len, data, j, borderAttrs, 1));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xd235: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setFooterData(readCellFormat(len, data, j, borderAttrs, 2));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xd236: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setHeaderData(readCellFormat(len, data, j, borderAttrs, 3));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xd237: {
                        int len = data[j++] & 0xff;
                        if (!borderSetted) {
                            borderAttrs = new AttributeSet2(30);
                            short[] borderData = DocumentBuilder.styleManager.getBorderSetting(attrs);
                            if (borderData.length > 0) {
                                borderAttrs.setData((short[])borderData.clone());
                            }
                        }
                        DocumentBuilder.contentSource.setNotesData(readCellFormat(len, data, j, borderAttrs, 4));
                        borderSetted = true;
                        j += len;
                        break;
                    }
                    case 0xf203: {
                        // Index bytes at or past the column count, and entries beyond the array,
                        // are skipped; otherwise values fill in order of appearance.
                        if ((data[j++] & 0xff) >= type) {
                            j += 2;
                            break;
                        }
                        if (columnWidth == null) {
                            columnWidth = new float[type];
                        }
                        if (widthIndex + 1 >= columnWidth.length) {
                            j += 2;
                            break;
                        }
                        widthIndex++;
                        columnWidth[widthIndex] = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        break;
                    }
                    case 0xf204: {
                        if ((data[j++] & 0xff) >= type) {
                            j += 2;
                            break;
                        }
                        if (columnSpace == null) {
                            columnSpace = new float[type];
                        }
                        if (spaceIndex + 1 >= columnSpace.length) {
                            j += 2;
                            break;
                        }
                        spaceIndex++;
                        columnSpace[spaceIndex] = BiffUtil.toShort(data[j], data[j + 1]) / 20.0f;
                        j += 2;
                        break;
                    }
                    default: {
                        j = getFieldSize(codetype, data, j) + j;
                    }
                }
                i = j;
            }
            // The same defaults and padding as in parseSectionAttributes, except that the computed
            // first width uses the paper width, margins and binding read here, plus pageType.
            if (type > 1) {
                if (columnSpace == null) {
                    columnSpace = new float[type];
                    for (i = 0; i < type - 1; ++i) {
                        columnSpace[i] = 36.0f;
                    }
                }
                if (columnWidth == null) {
                    columnWidth = new float[type];
                    columnWidth[0] = AttrStyleHelper.computeAverageSpacing(type, paperWidth, leftMargin, rightMargin, binding, pageType, columnSpace);
                }
                if (columnSpace.length < type) {
                    int length = columnSpace.length;
                    float[] newSpaces = new float[type];
                    System.arraycopy(columnSpace, 0, newSpaces, 0, length);
                    if (length != type - 1) {
                        for (i = length; i < type; ++i) {
                            newSpaces[i] = columnSpace[length - 1];
                        }
                    }
                    columnSpace = newSpaces;
                }
                if (columnWidth.length < type) {
                    int length = columnWidth.length;
                    float[] newWidths = new float[type];
                    System.arraycopy(columnWidth, 0, newWidths, 0, length);
                    for (i = length; i < type; ++i) {
                        newWidths[i] = columnWidth[length - 1];
                    }
                    columnWidth = newWidths;
                }
                SheetFormatUtils.applyColumnWidths(DocumentBuilder.contentSource, type, columnWidth, columnSpace, minusSign, derect);
            }
            if (pageNumberserSetted) {
                DocumentBuilder.contentSource.setPageNumber(pageNumberserAttr);
            }
            if (gridAttrChange) {
                DocumentBuilder.contentSource.setGridData(gridSetting.toArray());
            }
            marginData = marginAttrs.toArray();
            DocumentBuilder.contentSource.setMarginData(marginData);
            if (paperHeightSetted || paperWidthSetted) {
                // For multi-page type 2, the margin direction decides which dimension is doubled
                // before PageSetup.findIndex.
                int multiPageType = DocumentBuilder.styleManager.getMultiPageType(DocumentBuilder.document);
                if (multiPageType == 2) {
                    if (DocumentBuilder.styleManager.getMarginDirection(marginData) == 1) {
                        if (paperHeightSetted) {
                            paperHeight *= 2.0f;
                        }
                    } else if (paperWidthSetted) {
                        paperWidth *= 2.0f;
                    }
                }
                paperAttrs.setLineCode(PageSetup.findIndex(paperWidth, paperHeight));
                if (multiPageType == 2) {
                    paperAttrs.setSpaceBeforeFloat(paperHeight);
                    paperAttrs.setLineSpaceFloat(paperWidth);
                }
                DocumentBuilder.contentSource.setPaperData(paperAttrs.toArray());
            }
            if (borderSetted) {
                DocumentBuilder.contentSource.setBorderData(borderAttrs.toArray());
            }
            // Written back to the section, and contentSource is cleared for the next caller.
            attrs.setAttributes(DocumentBuilder.contentSource.toArray());
            DocumentBuilder.contentSource.clear();
        }
    }

    /**
     * Used by decodeRecords to turn first-line indents given in characters into points.
     */
    private static float calcTotalHeight(AttributeSet2 set) {
        // The width of one character of the set (size times zoom plus the spacing on both sides,
        // 0 at least) that the indents given in characters multiply: measureCharWidth's.
        return measureCharWidth(new AttributeArraySet(set.toArray()));
    }


	private static byte[] bufferData;
	private static int bufferSize;

	// Maps an index to its counterpart; unlisted values are returned unchanged.
	protected static int remapIndex(int a) {
		// Worked values: 4 gives 6, 7 gives 11, 14 gives 36, 35 gives 2, 50 gives 15, and 61 is
		// returned as is.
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
						case 40: case 41: a -= 33; break;
						case 42: case 43: a = 9; break;
						case 44: a = 10; break;
						case 45: case 46: a = 12; break;
						case 47: a = 13; break;
						case 48: case 49: a = 14; break;
						case 50: case 51: case 52: case 53:
						case 54: case 55: case 56: a -= 35; break;
						case 57: a = 21; break;
						case 58: a = 22; break;
						case 59: case 60: a = 24; break;
						default: break;
						}
		return a;
	}

	/**
	 * Sets the revision lists to null and resets the caches, so reset must run before records that
	 * append to those lists are parsed again. counter becomes 0, which disables the list records.
	 */
	public static void reset2() {
		enabled = true;
		counter = 0;
		bufferSize = 0;
		cachedAttributes = null;
		hasTempShorts = false;
		bufferData = null;
		lastIndex = -1;
		lastShorts = null;
		dirty3 = false;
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
		// names is dropped as well, so the author table must be supplied again before revisions
		// are applied.
		names = null;
	}

	/**
	 * Adds one extra list column to auxSheet the first time it is called; decodeRecords uses that
	 * column for list ids beyond the known lists.
	 */
	private static int initColumnStyles() {
		// The column count of row 52, which is also the index the new column receives.
		int columnCount = DocumentBuilder.auxSheet.getColumnCount(52);
		int i;
		// The column is added only once; later calls return the row's current column count.
		if (!hasTempShorts) {
			hasTempShorts = true;
			// Paragraph format in row 52
			ParaFormat paraFormat = new ParaFormat();
			paraFormat.setIndexA(columnCount);
			paraFormat.setStyleNibble((byte) 0);
			DocumentBuilder.auxSheet.setCellObjectForFC(52, columnCount, paraFormat);
			// Character format in row 53
			// The level's number tab at 18 (as BulletUtils' level 0: right indent 18) and kind 127
			// (a kind of BulletStyles.flagTable; BulletUtils, as for bullets, counts it as no numbering).
			CharFormat charFormat = new CharFormat();
			charFormat.setIndentRight(18.0F);
			charFormat.setChars(new char[1]);
			byte[] tmp = new byte[9];
			tmp[0] = 1;
			charFormat.setData(tmp);
			charFormat.setKind((byte) 127);
			DocumentBuilder.auxSheet.setCellObjectForFC(53, columnCount, charFormat);
			// Copies of the character format in rows 54 to 61
			for (i = 1; i < 9; i++) {
				DocumentBuilder.auxSheet.setCellObjectForFC(i + 53, columnCount, charFormat.clone());
			}
			columnCount++;
		}
		// After the first call this is the added column plus one, so callers subtract 1 to get its
		// index.
		return columnCount;
	}
	
	protected static boolean containsColumn(int columnIndex) {
		int i, colLen;
		// Entry 0 is never checked, and arrays shorter than 2 give false; e.g. entries x, 4, 9
		// match indexes 3 and 8.
		if (DocumentBuilder.columnWidths != null) {
			colLen = DocumentBuilder.columnWidths.length;
			if (colLen >= 2) {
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
		// Worked values: 1 gives 2, 2 gives 1 and 39 gives 9; unlisted values give 0.
		switch (compactVal) {
		default: return 0;
		case 1: return 2; case 2: return 1;	case 3: return 3; case 4: return 5;
		case 6: return 4; case 7: return 7; case 9: return 11; case 10: return 13;
		case 11: return 15; case 20: return 6; case 23: return 8; case 25: return 12;
		case 26: return 14; case 27: return 16; case 39: return 9;
		case 43: return 17; case 55: return 10;
		}
	}

    /** Decodes character properties (sprms without a length) into attrs, as mergeRecord a sub record. */
    protected static void decodeAttributes(byte[] properties, emo.text.style2.AttributeArraySet attrs, CharRun run) {
        // A null first record makes mergeRecord put the properties behind a two-byte length and
        // parse them with isShort set, so blocks over 255 bytes fit.
        mergeRecord(null, 0, properties, run, attrs);
    }
}
