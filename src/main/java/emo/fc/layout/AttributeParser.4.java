package emo.fc.layout;

import com.android.java.awt.Color;

import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.drawing.SheetObjectUtil;
import emo.ss.model.ShareObject;
import emo.text.style2.AttributeArraySet;
import java.util.ArrayList;
import java.util.Calendar;

public class AttributeParser {
	protected static String[] names;
	protected static boolean mark0801;
	protected static short markIndex;
	protected static long markTime;
	protected static boolean mark0800;
	protected static IntList markIndexes;
	protected static ArrayList<Long> markTimes;
	protected static boolean mark2a83;
	protected static IntList propMarkIndexes;
	protected static ArrayList<Long> propMarkTimes;
	protected static ArrayList<Long> otherMarkTimes;
	protected static Calendar calendar;
	private static int lastFontIndex;
	private static short[] lastFontAttrs;
	private static ArrayList<short[]> propMarkAttrs;
	protected static boolean enabled = true;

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
				cur = pos + 1;
				size = buf[pos] & 0xff;
			} else {
				int next = pos + 1;
				byte lo = buf[pos];
				cur = next + 1;
				size = BiffUtil.toShort(lo, buf[next]);
			}
			int end = size + cur;
			if (cur < end) {
				// A declared size past the buffer end is cut to the buffer length.
				int limit = end > buf.length ? buf.length : end;
				AttributeArraySet styleAttrs = null;
				int styleSet = 0;
				int fontSet = 0;
				int fontReused = 0;
				// Each record is a two-byte code plus an operand, so the loop needs at least three
				// bytes left. The operand size follows the code's high byte: 0x08, 0x28 and 0x2a
				// take one byte, 0x48, 0x4a and 0x88 take two, 0x68 and 0x6a take four, and 0xca
				// takes a length byte followed by that many bytes.
				while (cur < limit - 2) {
					int next = cur + 1;
					byte lo = buf[cur];
					int op = next + 1;
					char code = BiffUtil.toChar(lo, buf[next]);
					switch (code) {
					case '\u0800':
						mark0800 = true;
						cur = op + 1;
						continue;
					case '\u0801':
						mark0801 = true;
						cur = op + 1;
						continue;
					case '\u0802': {
						AttributeSet2 attrs = DocContext.currentAttrs;
						cur = op + 1;
						// Only bit 0 of the operand counts.
						attrs.setHidden((buf[op] & 1) == 1);
						continue;
					}
					case '\u0835': {
						cur = op + 1;
						byte value = buf[op];
						// A negative operand, 0x80 or 0x81, flips the style's own value by its low
						// bit: a bold style with 0x81 gives not bold, and with 0x80 stays bold.
						// The other toggle records below follow the same rule.
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							// Once a style record has come earlier in this block, toggles resolve
							// against that style's attributes. Record order matters: a toggle
							// placed before the style record resolves against tr.
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isBold(styleAttrs, tr)
									: DocContext.styleResolver.isBold(tr)) ^ toggle;
							DocContext.currentAttrs.setBold(result);
							continue;
						}
						DocContext.currentAttrs.setBold(value > 0);
						continue;
					}
					case '\u0836': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isItalic(styleAttrs, tr)
									: DocContext.styleResolver.isItalic(tr)) ^ toggle;
							DocContext.currentAttrs.setItalic(result);
							continue;
						}
						DocContext.currentAttrs.setItalic(value > 0);
						continue;
					}
					case '\u0837': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							int toggle = (value & 1) == 1 ? 1 : 0;
							// Strike types 1 and 2 share one field. This record only sets or
							// clears type 1, and it leaves a type 2 set by 0x2a53 in place.
							if ((((styleSet != 0 ? DocContext.styleResolver.getStrikeType(styleAttrs, tr)
									: DocContext.styleResolver.getStrikeType(tr)) == 1 ? 1 : 0) ^ toggle) != 0) {
								DocContext.currentAttrs.setStrikeType(1);
							} else if (DocContext.currentAttrs.getStrikeType() != 2) {
								DocContext.currentAttrs.setStrikeType(0);
							}
							continue;
						}
						DocContext.currentAttrs.setStrikeType(value > 0 ? 1 : 0);
						continue;
					}
					case '\u0838': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isHollow(styleAttrs, tr)
									: DocContext.styleResolver.isHollow(tr)) ^ toggle;
							DocContext.currentAttrs.setHollow(result);
							continue;
						}
						DocContext.currentAttrs.setHollow(value > 0);
						continue;
					}
					case '\u0839': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isShadow(styleAttrs, tr)
									: DocContext.styleResolver.isShadow(tr)) ^ toggle;
							DocContext.currentAttrs.setShadow(result);
							continue;
						}
						DocContext.currentAttrs.setShadow(value > 0);
						continue;
					}
					case '\u083a': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							int toggle = (value & 1) == 1 ? 1 : 0;
							// Caps types 1 and 2 share one field. Clearing one here keeps the
							// other kind, as 0x083b does in the other direction.
							if ((((styleSet != 0 ? DocContext.styleResolver.getCapsType(styleAttrs, tr)
									: DocContext.styleResolver.getCapsType(tr)) == 1 ? 1 : 0) ^ toggle) != 0) {
								DocContext.currentAttrs.setCapsType(1);
							} else if (DocContext.currentAttrs.getCapsType() != 2) {
								DocContext.currentAttrs.setCapsType(0);
							}
							continue;
						}
						if (value > 0) {
							DocContext.currentAttrs.setCapsType(1);
							continue;
						}
						if (DocContext.currentAttrs.getCapsType() != 2) {
							DocContext.currentAttrs.setCapsType(0);
						}
						// break only leaves the switch. cur is already advanced, so the loop goes
						// on as it does after continue.
						break;
					}
					case '\u083b': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							int toggle = (value & 1) == 1 ? 1 : 0;
							if ((((styleSet != 0 ? DocContext.styleResolver.getCapsType(styleAttrs, tr)
									: DocContext.styleResolver.getCapsType(tr)) == 2 ? 1 : 0) ^ toggle) != 0) {
								DocContext.currentAttrs.setCapsType(2);
							} else if (DocContext.currentAttrs.getCapsType() != 1) {
								DocContext.currentAttrs.setCapsType(0);
							}
							continue;
						}
						if (value > 0) {
							DocContext.currentAttrs.setCapsType(2);
							continue;
						}
						if (DocContext.currentAttrs.getCapsType() != 1) {
							DocContext.currentAttrs.setCapsType(0);
						}
						break;
					}
					case '\u083c': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isHidden(styleAttrs, tr)
									: DocContext.styleResolver.isHidden(tr)) ^ toggle;
							DocContext.currentAttrs.setHidden(result);
							continue;
						}
						DocContext.currentAttrs.setHidden(value > 0);
						continue;
					}
					case '\u0854': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isEngrave(styleAttrs, tr)
									: DocContext.styleResolver.isEngrave(tr)) ^ toggle;
							DocContext.currentAttrs.setEngrave(result);
							continue;
						}
						DocContext.currentAttrs.setEngrave(value > 0);
						continue;
					}
					case '\u0855':
						cur = op + 1;
						run.specialChar = buf[op] != 0;
						continue;
					case '\u0858': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isEmboss(styleAttrs, tr)
									: DocContext.styleResolver.isEmboss(tr)) ^ toggle;
							DocContext.currentAttrs.setEmboss(result);
							continue;
						}
						DocContext.currentAttrs.setEmboss(value > 0);
						continue;
					}
					case '\u085a': {
						AttributeSet2 attrs = DocContext.currentAttrs;
						cur = op + 1;
						attrs.setDirection(buf[op] != 0 ? 1 : 0);
						continue;
					}
					case '\u085c': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isBoldComplexText(styleAttrs, tr)
									: DocContext.styleResolver.isBoldComplexText(tr)) ^ toggle;
							DocContext.currentAttrs.setBoldComplexText(result);
							continue;
						}
						DocContext.currentAttrs.setBoldComplexText(value > 0);
						continue;
					}
					case '\u085d': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isItalicComplexText(styleAttrs, tr)
									: DocContext.styleResolver.isItalicComplexText(tr)) ^ toggle;
							DocContext.currentAttrs.setItalicComplexText(result);
							continue;
						}
						DocContext.currentAttrs.setItalicComplexText(value > 0);
						continue;
					}
					case '\u0868': {
						cur = op + 1;
						byte value = buf[op];
						if (value < 0) {
							boolean toggle = (value & 1) == 1;
							boolean result = (styleSet != 0 ? DocContext.styleResolver.isCharSnapToGrid(styleAttrs, tr)
									: DocContext.styleResolver.isCharSnapToGrid(tr)) ^ toggle;
							DocContext.currentAttrs.setCharSnapToGrid(result);
							continue;
						}
						DocContext.currentAttrs.setCharSnapToGrid(value > 0);
						continue;
					}
					case '\u2859':
						cur = op + 1;
						// The operand is skipped without use.
						continue;
					case '\u286f': {
						AttributeSet2 attrs = DocContext.currentAttrs;
						cur = op + 1;
						attrs.setFontHint(buf[op] != 0);
						continue;
					}
					case '\u2a0c': {
						cur = op + 1;
						byte value = buf[op];
						// Negative or too large color indexes leave the highlight as it was.
						if (value >= 0 && value < ColorTables.colors.length) {
							DocContext.currentAttrs.setHighlightColor(ColorTables.colors[value]);
						}
						continue;
					}
					case '\u2a32':
						// back to the plain character formatting
						DocContext.currentAttrs.setBold(false);
						DocContext.currentAttrs.setItalic(false);
						DocContext.currentAttrs.setHollow(false);
						DocContext.currentAttrs.setStrikeType(0);
						DocContext.currentAttrs.setShadow(false);
						DocContext.currentAttrs.setCapsType(0);
						DocContext.currentAttrs.setHidden(false);
						DocContext.currentAttrs.setUnderlineType(0);
						// This clears only these attributes, unlike 0x2a33, which resets the whole
						// set.
						DocContext.currentAttrs.setColor(ColorTables.colors[0]);
						cur = op + 1;
						continue;
					case '\u2a33':
						cur = op + 1;
						if (buf[op] == 0) {
							// Only a zero operand resets; any other value does nothing.
							DocContext.currentAttrs.reset();
						}
						continue;
					case '\u2a34': {
						cur = op + 1;
						int kind = buf[op] & 0xf;
						// Only the low four bits count. Kinds 0, 3, 8 and 11 give no emphasis
						// mark, and every other kind gives mark 1.
						if (kind != 0 && kind != 3 && kind != 8 && kind != 11) {
							DocContext.currentAttrs.setEmphasisMark(1);
							continue;
						}
						DocContext.currentAttrs.setEmphasisMark(0);
						continue;
					}
					case '\u2a3e': {
						AttributeSet2 attrs = DocContext.currentAttrs;
						cur = op + 1;
						attrs.setUnderlineType(toUnderlineType(buf[op]));
						continue;
					}
					case '\u2a42': {
						cur = op + 1;
						byte value = buf[op];
						if (value >= 0 && value < ColorTables.colors.length) {
							DocContext.currentAttrs.setColor(ColorTables.colors[value]);
						}
						continue;
					}
					case '\u2a48': {
						cur = op + 1;
						byte value = buf[op];
						// Values outside 0..2 fall back to 0.
						if (value >= 0 && value <= 2) {
							DocContext.currentAttrs.setVerticalAlign(value);
							continue;
						}
						DocContext.currentAttrs.setVerticalAlign(0);
						continue;
					}
					case '\u2a53':
						cur = op + 1;
						if ((buf[op] & 1) == 1) {
							DocContext.currentAttrs.setStrikeType(2);
							continue;
						}
						if (DocContext.currentAttrs.getStrikeType() != 1) {
							DocContext.currentAttrs.setStrikeType(0);
						}
						continue;
					case '\u2a83':
						mark2a83 = true;
						cur = op + 1;
						continue;
					case '\u4804':
						cur = op + 2;
						markIndex = BiffUtil.toShort(buf[op], buf[op + 1]);
						continue;
					case '\u4845': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0) {
							DocContext.currentAttrs.setPositionType(1);
						} else {
							DocContext.currentAttrs.setPositionType(2);
						}
						// Position is in half points, and the sign picks the type, with zero
						// counting as type 1: -6 gives type 2 and -3.0.
						DocContext.currentAttrs.setPosition(value / 2.0F);
						continue;
					}
					case '\u484b': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Kerning is in half points. Zero stays zero, any other value below 2
						// (including negatives) becomes 2, and the cap is 3276: 24 gives 12.0.
						if (value < 2 && value != 0) {
							value = 2;
						} else if (value > 3276) {
							value = 3276;
						}
						DocContext.currentAttrs.setKerning(value / 2.0F);
						continue;
					}
					case '\u4852': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value > 0) {
							// The operand is a percentage: 150 gives 1.5. Zero and negative values
							// are ignored.
							DocContext.currentAttrs.setCharScale(value / 100.0F);
						}
						continue;
					}
					case '\u4863': {
						IntList indexes = markIndexes;
						cur = op + 2;
						indexes.add(BiffUtil.toShort(buf[op], buf[op + 1]));
						continue;
					}
					case '\u4866':
						// The last argument is this record's own code (0x4866), and the same holds
						// for the other applyProperty and applyFixedProperty calls.
						applyProperty(DocContext.currentAttrs, buf, op, 18534);
						cur = op + 2;
						continue;
					case '\u486d':
					case '\u4873': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						DocContext.currentAttrs.setLanguage(value);
						continue;
					}
					case '\u486e':
					case '\u4874': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						DocContext.currentAttrs.setEastAsianLanguage(value);
						continue;
					}
					case '\u4888':
						cur = op + 2;
						if (BiffUtil.toShort(buf[op], buf[op + 1]) != 0) {
							run.code4888Set = true;
						}
						continue;
					case '\u4a30': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Style records are ignored in headers, out of range or excluded. The
						// index maps through styleIdMap when an entry exists, otherwise it is used
						// as is.
						if (!isHeader && value >= 0 && value < DocContext.docInfo.styleCount
								&& !DocContext.docInfo.styleExcluded[value]) {
							Integer mapped;
							int styleIndex;
							if (DocContext.docInfo.styleIdMap != null
									&& (mapped = (Integer) DocContext.docInfo.styleIdMap.lookup(value)) != null) {
								styleIndex = mapped;
							} else {
								styleIndex = value;
							}
							DocContext.currentAttrs.setStyleIndex(styleIndex);
							styleAttrs = DocContext.docInfo.styleAttrs[styleIndex];
							// usedStyles records each style only once, on first use. Both branches
							// set styleSet so that later toggles use styleAttrs.
							if (!DocContext.docInfo.usedStyles.contains(styleIndex)) {
								DocContext.docInfo.usedStyles.add(styleIndex);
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
						// Size is in half points and clamped to 2..3276. Any value outside
						// 0..3276, including a negative one, becomes 3276: 24 gives 12.0, 1 gives
						// 1.0.
						if (value >= 0 && value <= 3276) {
							if (value < 2) {
								value = 2;
							}
						} else {
							value = 3276;
						}
						DocContext.currentAttrs.setFontSize(value / 2.0F);
						continue;
					}
					case '\u4a4f':
					case '\u4a51': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						// Only the first of these font records in a block applies; fontSet blocks
						// the rest. The stored index maps through fontIndexes and is shifted by
						// fontIndexBase.
						if (fontSet == 0 && value >= 0 && value < DocContext.docInfo.fontCount) {
							int font = DocContext.docInfo.fontIndexes[value] + DocContext.fontIndexBase;
							if (DocContext.currentAttrs.getFontState() == 0) {
								// reuse the attributes built for the previous run with the same font
								if (font == lastFontIndex) {
									if (lastFontAttrs == null) {
										DocContext.currentAttrs.setFont(font);
										lastFontAttrs = DocContext.currentAttrs.toArray();
									} else {
										DocContext.currentAttrs.load(lastFontAttrs);
										fontReused = 1;
									}
								} else {
									DocContext.currentAttrs.setFont(font);
									lastFontIndex = font;
									lastFontAttrs = DocContext.currentAttrs.toArray();
								}
							} else {
								DocContext.currentAttrs.setFont(font);
							}
							fontSet = 1;
						}
						continue;
					}
					case '\u4a50': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0 && value < DocContext.docInfo.fontCount) {
							int font = DocContext.docInfo.fontIndexes[value] + DocContext.fontIndexBase;
							DocContext.currentAttrs.setEastAsianFont(font);
						}
						continue;
					}
					case '\u4a5e': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0 && value < DocContext.docInfo.fontCount) {
							int font = DocContext.docInfo.fontIndexes[value] + DocContext.fontIndexBase;
							DocContext.currentAttrs.setComplexFont(font);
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
						DocContext.currentAttrs.setComplexFontSize(value / 2.0F);
						continue;
					}
					case '\u6805':
						cur = op + 4;
						markTime = SheetFormatUtils.unpackDateTimeWith(
								BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]), calendar);
						continue;
					case '\u6864': {
						cur = op + 4;
						int time = BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]);
						// A zero time is skipped, so markTimes can hold fewer entries than there
						// are 0x6864 records.
						if (time != 0) {
							markTimes.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(time, calendar)));
						}
						continue;
					}
					case '\u6865':
						applyFixedProperty(op, buf, DocContext.currentAttrs, 26725);
						cur = op + 4;
						continue;
					case '\u6870': {
						Color color = ShareObject.getColor(buf[op], buf[op + 1], buf[op + 2]);
						cur = op + 4;
						// The fourth byte must be zero for the three color bytes to apply. Any
						// other value clears the color to null.
						if (buf[op + 3] == 0) {
							DocContext.currentAttrs.setColor(color);
							continue;
						}
						DocContext.currentAttrs.setColor((Color) null);
						continue;
					}
					case '\u6877': {
						Color color = ShareObject.getColor(buf[op], buf[op + 1], buf[op + 2]);
						cur = op + 4;
						if (buf[op + 3] == 0) {
							DocContext.currentAttrs.setUnderlineColor(color);
							continue;
						}
						DocContext.currentAttrs.setUnderlineColor((Color) null);
						continue;
					}
					case '\u6887':
						cur = op + 4;
						run.value6887 = BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]);
						continue;
					case '\u6a03':
						cur = op + 4;
						run.dataOffset = BiffUtil.toInt(buf[op], buf[op + 1], buf[op + 2], buf[op + 3]);
						continue;
					case '\u6a09': {
						// symbol: font index followed by the character
						run.symbol = true;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0 && value < DocContext.docInfo.fontCount) {
							int font = DocContext.docInfo.fontIndexes[value] + DocContext.fontIndexBase;
							DocContext.currentAttrs.setSymbolFont(font);
						}
						cur = op + 4;
						run.symbolChar = BiffUtil.toChar(buf[op + 2], buf[op + 3]);
						continue;
					}
					case '\u8840': {
						cur = op + 2;
						short value = BiffUtil.toShort(buf[op], buf[op + 1]);
						if (value >= 0) {
							DocContext.currentAttrs.setSpacingType(1);
						} else {
							DocContext.currentAttrs.setSpacingType(2);
						}
						// Spacing is in twentieths of a point, and the sign picks the type: 40
						// gives type 1 and 2.0.
						DocContext.currentAttrs.setSpacing(value / 20.0F);
						continue;
					}
					case '\uca47': {
						int start = op + 1;
						int length = buf[op] & 0xff;
						applyPropertyRange(buf, start, length, DocContext.currentAttrs);
						cur = start + length;
						continue;
					}
					case '\uca57': {
						int start = op + 1;
						byte length = (byte) (buf[op] & 0xff);
						// Only a seven-byte operand is read: one skipped byte, a two-byte index
						// and a four-byte time. cur ends at op + 8, past the length byte and all
						// seven bytes.
						if (length == 7) {
							// The attributes are snapshotted before any later record in the block
							// changes them. propMarkAttrs, propMarkIndexes and propMarkTimes grow
							// together and must stay index-aligned.
							propMarkAttrs.add(DocContext.currentAttrs.toArray());
							start++;
							short index = BiffUtil.toShort(buf[start], buf[start + 1]);
							propMarkIndexes.add(index);
							cur = start + 6;
							int time = BiffUtil.toInt(buf[start + 2], buf[start + 3], buf[start + 4], buf[start + 5]);
							propMarkTimes.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(time, calendar)));
							continue;
						}
						cur = start + length;
						continue;
					}
					case '\uca71': {
						int start = op + 1;
						int length = buf[op] & 0xff;
						applyProperty(DocContext.currentAttrs, buf, start, 51825);
						cur = start + length;
						continue;
					}
					case '\uca72': {
						int start = op + 1;
						byte length = buf[op];
						applyFixedProperty(start, buf, DocContext.currentAttrs, 51826);
						cur = start + length;
						continue;
					}
					case '\uca76': {
						int start = op + 1;
						int length = buf[op] & 0xff;
						if (length == 8) {
							short index = BiffUtil.toShort(buf[start], buf[start + 1]);
							cur = start + 4;
							if (index > 0) {
								if (isHeader) {
									DocContext.currentAttrs.setReferenceIndex(index);
									continue;
								}
								int value = BiffUtil.toInt(buf[cur], buf[cur + 1], buf[cur + 2], buf[cur + 3]);
								cur += 4;
								run.referenceValue = value;
								// Only non-header runs with a nonzero value count as a found
								// reference.
								if (run.referenceValue != 0) {
									DocContext.referenceFound = true;
									DocContext.referenceCount++;
									DocContext.currentAttrs.setReferenceIndex(index);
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
							cur = start + 1;
							// Bit 1 of the flag byte enables the fill that follows: one pattern
							// byte, then a four-byte color.
							if ((buf[start] & 2) == 2) {
								DocContext.currentAttrs.setFillMode(2);
								int pattern = buf[cur] & 0xff;
								// Patterns above 4 become 1.
								if (pattern > 4) {
									pattern = 1;
								}
								DocContext.currentAttrs.setFillPattern(pattern);
								int color = BiffUtil.toInt(buf[cur + 1], buf[cur + 2], buf[cur + 3], buf[cur + 4]);
								cur += 5;
								DocContext.currentAttrs.setFillColor(color);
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
							propMarkAttrs.add(DocContext.currentAttrs.toArray());
							start++;
							short index = BiffUtil.toShort(buf[start], buf[start + 1]);
							propMarkIndexes.add(index);
							cur = start + 6;
							int time = BiffUtil.toInt(buf[start + 2], buf[start + 3], buf[start + 4], buf[start + 5]);
							propMarkTimes.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(time, calendar)));
							continue;
						}
						cur = start + length;
						continue;
					}
					default:
						// unhandled record: skip its operand
						cur = operandLength(code, buf, op) + op;
						continue;
					}
				}
				// The marks are applied once, after every record in the block has been read.
				if (mark0801 || mark0800 || mark2a83) {
					applyMarks(DocContext.currentAttrs);
				}
				// Header blocks leave currentAttrs built up and store nothing. Other runs store a
				// snapshot and reset for the next run.
				if (!isHeader) {
					if (fontReused != 0 && DocContext.currentAttrs.getFontState() == 1) {
						// This adds the cached array itself, not a copy, so several runs may hold
						// the same array. Entries of attrRuns must not be changed in place.
						run.attrRuns.add(lastFontAttrs);
					} else {
						run.attrRuns.add(DocContext.currentAttrs.toArray());
					}
					DocContext.currentAttrs.reset();
				}
			}
		} catch (Exception ex) {
			if (enabled) {
				SheetObjectUtil.printError(ex);
			}
		}
	}
}
