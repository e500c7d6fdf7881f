/*
 * Decodes one object's description from a RecordReader and stores the decoded values as attributes
 * of objectId on the AuxSheet through CellAttrUtil. parseRecords reads a header, then dispatches
 * typed records until type 4148 ends the run. Each record reader fills fields such as kind,
 * visible, flags and touched, or writes attributes directly. applyProperties then combines those
 * fields into a packed kind/state value handed to cellRecordSet.setLevel. The StyleReader
 * singleton's attribute arrays are refilled by each read and consumed straight after, and several
 * SheetRecordLoader static fields are written along the way.
 */
package emo.fc.b.biff;

import emo.cell.attr.CellAttrUtil;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.sheet.AuxSheet;
import emo.ss.model.ShareObject;

import java.io.IOException;

public class ShapeRecordReader {
	private RecordReader stream;
	private AuxSheet canvas;
	private StyleReader styleState;
	/**
	 * Key under which every attribute write in this class stores data on canvas.
	 */
	private int objectId;
	/**
	 * Holds 58 or 59 after construction, not the raw argument; several writes choose between a
	 * pair of attribute keys by comparing it with 58.
	 */
	private int sheetType;

	/**
	 * Set by whichever kind-setting record is read last; applyProperties may remap it (10 becomes
	 * 5, or it is taken from a stored value) before packing it into the upper 16 bits.
	 */
	private int kind;
	/**
	 * Becomes the lower 16 bits of the packed value; starts at 0, records 4158 and 4160 preset it
	 * to 1 or 2, and applyProperties leaves it unchanged in some branches.
	 */
	private int state;
	/**
	 * First field of record 4193; consulted only for kind 3 without a layout record.
	 */
	private int mode;
	private boolean visible;
	private boolean reversed;
	private boolean hasLayout;
	/**
	 * Rotation, tilt and distance come from record 4154 and stay 0 when no such record is read.
	 */
	private int rotation;
	private int tilt;
	private int distance;
	/**
	 * Built from three option tests in the layout record and only ever ORed, so repeated layout
	 * records accumulate bits.
	 */
	private int flags;
	/**
	 * Null until a 4102 record carries a 4147 sub-block; entry 0 tracks fill, 1 tracks index > 0,
	 * 2 tracks line style.
	 */
	private boolean[] touched;
	private boolean grouped;
	/**
	 * -1 marks "not read" for transparency, scale and index; the range checks in applyProperties
	 * reject it.
	 */
	private int transparency = -1;
	private int scale = -1;
	private int index = -1;

	/**
	 * The raw sheetType is passed to setLevel before being mapped to 58 or 59; readVisibleFlag
	 * later overwrites that level with the header's value.
	 */
	public ShapeRecordReader(RecordReader stream,
	                         AuxSheet canvas, int objectId,
	                         int sheetType) {
		this.stream = stream;
		this.canvas = canvas;
		this.objectId = objectId;
		this.styleState = StyleReader.getInstance();
		SheetRecordLoader.cellRecordSet.setLevel(sheetType);
		this.sheetType = sheetType == 0 ? 58 : 59;
	}

	/**
	 * style is the value of the last 4124 record, or -1 if none came; any value other than 1 reads
	 * an int length and skips that many bytes.
	 */
	private void applyColor(int style) {
		if (style == 1) {
			styleState.readFillAttrs();
			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, -121, 1);
			int[] attrs = styleState.borderAttrs;
			if (attrs != null && attrs[0] != 0) {
				int paletteIndex = styleState.borderAttrs[3];
				// Folding example: 72 becomes 16, 130 becomes 74 and then 18; 77, 78 and 79 are
				// kept and then fall outside 8..63, so rgb is 0.
				if (paletteIndex != 77 && paletteIndex != 78 && paletteIndex != 79) {
					// fold extended palette indexes back into the base range
					while (paletteIndex > 63) {
						paletteIndex -= 56;
					}
				}

				int rgb;
				if (paletteIndex > 7 && paletteIndex < 64) {
					rgb = DoorsBiffParser.colorPalette[paletteIndex].getRGB();
				} else {
					rgb = 0;
				}

				// When the first entry is not 2, entries 1 and 2 of the shared StyleReader array
				// and rgb are all overwritten with MAX_VALUE before the style record is created.
				if (styleState.borderAttrs[0] != 2) {
					styleState.borderAttrs[2] = Integer.MAX_VALUE;
					styleState.borderAttrs[1] = Integer.MAX_VALUE;
					rgb = Integer.MAX_VALUE;
				}

				// The key returned by createStyleRecord, not the colour, is what gets stored under
				// 77.
				rgb = CellAttrUtil.createStyleRecord(canvas,
						styleState.borderAttrs[0],
						styleState.borderAttrs[1],
						styleState.borderAttrs[2], rgb);
				CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
						sheetType, 77, rgb);
			}
		} else {
			stream.skip(stream.readInt());
		}
	}

	/**
	 * Runs once after the terminating record, so every field it reads holds the last value the
	 * record readers set.
	 */
	private void applyProperties(boolean markVisible) {
		boolean hadTouched;
		// A null touched means no group sub-block was read; kinds 2, 4 and 7 use hadTouched to
		// tell that case apart.
		if (touched == null) {
			touched = new boolean[3];
			hadTouched = false;
		} else {
			hadTouched = true;
		}

		if (markVisible)
			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, -458, 1);

		if (hasLayout) {
			if (!BiffUtil.hasBit(flags, 1) &&
					transparency >= 0 && transparency <= 100) {
				CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
						sheetType, -69, transparency);
			}

			if ((!BiffUtil.hasBit(flags, 0) ||
					!BiffUtil.hasBit(flags, 1)) &&
					scale >= 5 && scale <= 500) {
				CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
						sheetType, -100, scale);
			}

			if (!BiffUtil.hasBit(flags, 1)) {
				CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
						sheetType, -103, 0);
			} else {
				CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
						sheetType, -103, flags & 3);
			}
		}

		int value;
		if (kind == 0 || kind == 1) {
			value = CellAttrUtil.lookupAttrNoDefault(canvas, objectId,
					196608, 16209, false);
			// -1 and MAX_VALUE both mean nothing is stored under 16209.
			if (value != -1 && value != Integer.MAX_VALUE) {
				if (kind == 0) {
					if (visible) {
						if (reversed)
							state = 2;
						else
							state = 1;
					} else {
						state = 0;
					}

					if (BiffUtil.hasBit(flags, 2))
						state = 6;
				} else if (kind == 1) {
					if (visible)
						if (reversed)
							state = 5;
						else
							state = 4;
					else
						state = 3;
				}

				// With no layout record these fields are 0, so rotation 0 and tilt 0 are written
				// but distance 0 fails its range.
				if (rotation >= 0 && rotation <= 360) {
					CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
							sheetType, -380, rotation);
				}

				if (distance >= 20 && distance <= 2000) {
					CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
							sheetType, -379, distance);
				}

				if (tilt >= -90 && tilt <= 90) {
					CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
							sheetType, -381, tilt);
				}

				// the stored value carries the kind in its upper half
				kind = value >> 16;
			} else {
				if (visible)
					if (reversed)
						state = 2;
					else
						state = 1;
				else
					state = 0;

				if (hasLayout) {
					// A layout record shifts states 0/1/2 to 3/4/5, and only 3 can then become 6.
					state += 3;
					if (state == 3 && BiffUtil.hasBit(flags, 2))
						state = 6;

					if (rotation >= 0 && rotation <= 360) {
						CellAttrUtil.setIntAttrOnRow(canvas, objectId,
								196608, sheetType, -380, rotation);
					}

					if (distance >= 20 && distance <= 2000) {
						CellAttrUtil.setIntAttrOnRow(canvas, objectId,
								196608, sheetType, -379, distance);
					}

					if (tilt >= -90 && tilt <= 90) {
						CellAttrUtil.setIntAttrOnRow(canvas, objectId,
								196608, sheetType, -381, tilt);
					}
				}
			}
		} else if (kind == 2) {
			// Without a group block the line marker counts as set; with one, a missing fill marker
			// raises protect bit 1.
			if (!hadTouched)
				touched[2] = true;
			else if (!touched[0])
				SheetRecordLoader.protectFlags |= 1;

			if (visible) {
				if (reversed)
					state = 2;
				else
					state = 1;
			} else {
				state = 0;
			}

			if (touched[2])
				state += 3;

			// A layout record forces state 3 regardless of the visibility result above.
			if (hasLayout) {
				state = 3;
			}

			// Marks every row of this object whose 16242 value equals the current level and whose
			// 16397 is absent (MAX_VALUE); a null row array gives zero iterations.
			if (grouped) {
				value = SheetRecordLoader.cellRecordSet.getLevel();
				int[] rows =
						CellAttrUtil.getRowIndexesOfKind(canvas, objectId);
				int count = rows == null ? 0 : rows.length;

				for (int row = 0; row < count; ++row) {
					if (value ==
							CellAttrUtil.lookupSubOther(canvas, objectId,
									655360, rows[row], 16242, false) &&
							CellAttrUtil.lookupSubAttrOptional(canvas,
									objectId, 655360, rows[row], 16397,
									false) == Integer.MAX_VALUE) {
						CellAttrUtil.setSubOtherInt(canvas,
								objectId, 655360, rows[row], 16397, 1);
					}
				}
			}
		} else if (kind == 3) {
			// With a layout record tilt is written without a range check; otherwise mode 1 gives
			// 2, mode 2 gives 5, touched[1] gives 4, and if none hold, state keeps its earlier
			// value.
			if (hasLayout) {
				if (touched[1])
					state = 3;
				else
					state = 1;

				CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
						sheetType, -381, tilt);
			} else if (mode == 1)
				state = 2;
			else if (mode == 2)
				state = 5;
			else if (touched[1])
				state = 4;

			// index stays -1 unless a 4107 record was read, so nothing is written then.
			if (index >= 0) {
				if (sheetType == 58) {
					CellAttrUtil.setOtherInt(canvas, objectId,
							196608, 16424, index);
				} else {
					CellAttrUtil.setOtherInt(canvas, objectId,
							196608, 16425, index);
				}
			}
		} else if (kind == 4) {
			// Without a group block both markers are set and grouped is still false, since only
			// readGroupRecord sets it, so state ends as 1.
			if (!hadTouched) {
				touched[2] = true;
				touched[0] = true;
			}

			if (touched[2] && touched[0]) {
				state = 1;
				if (grouped)
					state = 3;
			} else if (!touched[2] && touched[0]) {
				state = 2;
				if (grouped)
					state = 4;
			} else if (touched[2] && !touched[0]) {
				state = 0;
			} else {
				// Neither marker set: state keeps its earlier value and protect bit 2 is raised.
				SheetRecordLoader.protectFlags |= 2;
			}
		} else if (kind == 5) {
			if (visible)
				if (reversed)
					state = 2;
				else
					state = 1;
		} else if (kind == 6) {
			if (touched[1])
				state = 1;

			if (index >= 0) {
				if (sheetType == 58) {
					CellAttrUtil.setOtherInt(canvas, objectId,
							196608, 16424, index);
				} else {
					CellAttrUtil.setOtherInt(canvas, objectId,
							196608, 16425, index);
				}
			}
		} else if (kind == 7) {
			// Kind 7 comes from 4158 or 4160; only state 1 with a group block and no line marker
			// drops to 0.
			if (hadTouched && state == 1 && !touched[2])
				state = 0;
		} else if (kind == 8) {
			state = 0;
		} else if (kind == 10) {
			kind = 5;
			state = 1;
		}

		// kind in the upper 16 bits, state in the lower
		value = (kind << 16) + state;
		// Example: kind 3 with state 4 packs to 0x30004, that is 196612.
		SheetRecordLoader.cellRecordSet.setLevel(value);
	}

	/**
	 * lineIndex counts 4157 records: the first uses keys 78/63, every later one 81/64.
	 */
	private void applyLineColor(int lineIndex) throws IOException {
		CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608, sheetType,
				-120, 1);
		// Peeks the int two bytes in, then rewinds so readRecords consumes the whole record from
		// its start.
		int mark = stream.position();
		stream.skip(2);
		int lineValue = stream.readInt();
		stream.seek(mark);
		styleState.readRecords(false);
		CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608, sheetType,
				-119, lineValue);
		int borderKey;
		int fillKey;
		if (lineIndex == 0) {
			borderKey = 78;
			fillKey = 63;
		} else {
			borderKey = 81;
			fillKey = 64;
		}

		int rgb;
		int[] attrs = styleState.borderAttrs;
		if (attrs != null) {
			int paletteIndex = styleState.borderAttrs[3];
			if (paletteIndex != 77 && paletteIndex != 78 && paletteIndex != 79) {
				while (paletteIndex > 63) {
					paletteIndex -= 56;
				}
			}

			if (paletteIndex > 7 && paletteIndex < 64) {
				rgb = DoorsBiffParser.colorPalette[paletteIndex].getRGB();
			} else {
				rgb = 0;
			}

			// The border key is written only when the first border entry is nonzero; unlike
			// applyColor, no MAX_VALUE override happens here.
			if (styleState.borderAttrs[0] != 0) {
				paletteIndex = CellAttrUtil.createStyleRecord(canvas,
						styleState.borderAttrs[0],
						styleState.borderAttrs[1],
						styleState.borderAttrs[2], rgb);
				CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
						sheetType, borderKey, paletteIndex);
			}
		}

		attrs = styleState.fillAttrs;
		if (attrs != null && attrs[2] != 0) {
			// A fill type of 1 replaces entry 3 with a freshly created mark record key, which is
			// then stored.
			if (styleState.fillAttrs[2] == 1) {
				styleState.fillAttrs[3] =
						CellAttrUtil.createMarkRecord(canvas, 1, -1);
			}

			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, fillKey,
					styleState.fillAttrs[3]);
		} else {
			// default fill: white for the first line, black for the rest
			if (lineIndex == 0) {
				borderKey = CellAttrUtil.createMarkRecord(canvas, 2,
						ShareObject.WHITE.getRGB());
			} else {
				borderKey = CellAttrUtil.createMarkRecord(canvas, 2,
						ShareObject.BLACK.getRGB());
			}

			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, fillKey, borderKey);
		}
	}

	/**
	 * Reads the header record: a short length, then an options int 16 bytes in and a level int;
	 * level 0xFFFF is stored as 0, and bit 0 of options is returned.
	 */
	private boolean readVisibleFlag() {
		short length = stream.readShort();
		int start = stream.position();
		stream.skip(16);
		int options = stream.readInt();
		int level = stream.readInt();
		if (level == 0xFFFF) {
			level = 0;
		}

		SheetRecordLoader.cellRecordSet.setLevel(level);
		// Seeking to start plus length skips whatever the header holds beyond the fields read.
		stream.seek(start + length);
		return (options & 1) == 1 ? true : false;
	}

	/**
	 * Record 4119: the offset is negated on read, so a stored 5 becomes -5; options bit 0 picks
	 * kind 1 over 0.
	 */
	private void readStyleRecord() {
		stream.skip(2);
		int offset = -stream.readShort();
		short size = stream.readShort();
		short options = stream.readShort();
		kind = (options & 1) == 1 ? 1 : 0;
		visible = (options & 2) == 2;
		reversed = (options & 4) == 4;
		CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608, sheetType,
				-133, size);
		CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608, sheetType,
				-132, offset);
	}

	private void readKindRecord() {
		stream.skip(2);
		kind = 2;
		short options = stream.readShort();
		visible = (options & 1) == 1;
		reversed = (options & 2) == 2;
	}

	/**
	 * Record 4121: a zero second value gives kind 3 and stores only first under -126; any other
	 * value gives kind 6 and stores both.
	 */
	private void readTextStyle() {
		stream.skip(2);
		short first = stream.readShort();
		short second = stream.readShort();
		short options = stream.readShort();
		kind = second == 0 ? 3 : 6;
		if (BiffUtil.hasBit(options, 1)) {
			if (sheetType == 58) {
				CellAttrUtil.setOtherInt(canvas, objectId, 196608,
						16422, 1);
			} else {
				CellAttrUtil.setOtherInt(canvas, objectId, 196608,
						16423, 1);
			}
		}

		if (kind == 3) {
			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, -126, first);
		}

		if (kind == 6) {
			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, -129, first);
			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, -130, second);
		}
	}

	private void readFlagRecord() {
		stream.skip(2);
		short options = stream.readShort();
		kind = 5;
		visible = (options & 1) == 1;
		reversed = (options & 2) == 2;
	}

	/**
	 * Record 4193 forces kind 3 and sets mode from its first field.
	 */
	private void readChartSeries() {
		short length = stream.readShort();
		int start = stream.position();
		mode = stream.readUShort();
		kind = 3;
		int valueKind = stream.readUShort();
		int source = stream.readInt();
		int fixedValue = stream.readInt();
		int seriesValue = stream.readInt();
		int firstAttr = stream.readInt();
		int secondAttr = stream.readInt();
		double percent = stream.readDouble();
		// When valueKind is 1 or source is 3, no source-specific value is written, but firstAttr
		// and secondAttr are stored either way.
		if (valueKind != 1 && source != 3) {
			CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608,
					sheetType, -114, source);
			if (sheetType == 58) {
				if (source == 0)
					CellAttrUtil.setOtherInt(canvas, objectId, 196608,
							16418, fixedValue);
				else if (source == 1)
					CellAttrUtil.setObjectAttr(canvas, objectId, 196608,
							32683, percent);
				else if (source == 2)
					CellAttrUtil.setOtherInt(canvas, objectId, 196608,
							16420, seriesValue);
			} else {
				if (source == 0)
					CellAttrUtil.setOtherInt(canvas, objectId, 196608,
							16419, fixedValue);
				else if (source == 1)
					CellAttrUtil.setObjectAttr(canvas, objectId, 196608,
							32682, percent);
				else if (source == 2)
					CellAttrUtil.setOtherInt(canvas, objectId, 196608,
							16421, seriesValue);
			}
		}

		CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608, sheetType,
				-113, firstAttr);
		CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608, sheetType,
				-112, secondAttr);
		stream.seek(length + start);
	}

	/**
	 * Unlike most records here, its length is an int, not a short.
	 */
	private void readMarkerRecord() {
		int length = stream.readInt();
		int start = stream.position();
		int marker = stream.readInt() & 1;
		CellAttrUtil.setIntAttrOnRow(canvas, objectId, 196608, sheetType,
				-460, marker);
		stream.seek(start + length);
	}

	/**
	 * Option bit 0 picks kind 8, otherwise kind 4; readGroupRecord checks for kind 4, so this
	 * record must come before it to have an effect there.
	 */
	private void readPatternRecord() {
		stream.skip(6);
		short options = stream.readShort();
		if ((options & 1) == 1)
			kind = 8;
		else {
			kind = 4;
		}
	}

	/**
	 * Reads five ints, skips two bytes, derives flag bits from an options int, then seeks past any
	 * remaining bytes.
	 */
	private void readLayoutRecord() {
		hasLayout = true;
		int length = stream.readInt();
		int start = stream.position();
		rotation = stream.readInt();
		tilt = stream.readInt();
		transparency = stream.readInt();
		scale = stream.readInt();
		distance = stream.readInt();
		stream.skip(2);
		int options = stream.readInt();
		if (BiffUtil.hasBit(options, 2)) {
			flags = flags | 1;
		}

		if (!BiffUtil.hasBit(options, 0)) {
			flags |= 2;
		}

		if (!BiffUtil.hasBit(options, 1)) {
			flags |= 4;
		}

		stream.seek(length + start);
	}

	/**
	 * Record 4117: a fixed header with extents and frame fields, followed by nested records up to
	 * its own 4148 terminator.
	 */
	private void readShapeBounds() throws IOException {
		short length = stream.readShort();
		int start = stream.position();
		stream.skip(8);
		float offsetX = 0.0F;
		float offsetY = 0.0F;
		// Stored units are divided by 4000, so 8000 becomes 2.0.
		float extentX = stream.readFloat() / 4000.0F;
		float extentY = stream.readFloat() / 4000.0F;
		int frameType = stream.readUShort();
		stream.skip(1);
		short frameFlags = stream.readShort();
		stream.seek(length + start);
		int lineFlags = 15;
		boolean hasSize = true;
		int sources = 0;
		int shadowFlags = 1;

		short recordType;
		do {
			recordType = stream.readShort();
			switch (recordType) {
				case 4133:
					SheetRecordLoader.objectReader.parse(3);
					break;
				case 4146:
					lineFlags = styleState.readRecords(false);
					// sources gets 2 from a 4146 line test and 1 from a 4175 placement of 2, so 3
					// means both were seen.
					sources |= BiffUtil.hasBit(lineFlags, 0) ? 2 : 0;
					if (styleState.shadowed) {
						shadowFlags |= 2;
					}

					styleState.writeLine(458752, -1, 27, styleState.borderAttrs);
					styleState.writeFill(458752, -1, 19, styleState.fillAttrs);
					if (styleState.shadowed) {
						// The shadow bit is ORed into the -185 value looked up under 268435497 and
						// written back under 458752.
						CellAttrUtil.setIntAttr(canvas, objectId,
								458752, -185,
								CellAttrUtil.lookupAttr(
										canvas, objectId,
										268435497, -185) | 2);
					}
					break;
				case 4175:
					// POS: its length, the two corners' modes, then x, y, width and height (ints)
					int subLength = stream.readUShort();
					int subStart = stream.position();
					stream.skip(2);
					int placement = stream.readUShort();
					if (placement == 2) {
						sources |= 1;
					}

					offsetX = stream.readInt() / 4000.0F;
					offsetY = stream.readInt() / 4000.0F;
					float sizeX = stream.readInt();
					float sizeY = stream.readInt();
					// A zero width or height turns off the later extent writes.
					hasSize = sizeX != 0 && sizeY != 0;

					stream.seek(subLength + subStart);
					break;
				default:
					stream.skip(stream.readShort());
			}
		} while (recordType != 4148);

		boolean placed = false;
		// Example: sources 3 with frameType 0 leaves placed false, so no offsets are stored and
		// frameKind stays 1.
		if (frameType == 7 || (frameFlags & 1) != 1 || sources == 0) {
			if (offsetX >= 0.0F && offsetY >= 0.0F) {
				placed = true;
				if (sources == 3 && frameType != 7) {
					placed = false;
				} else {
					CellAttrUtil.setFloatAttr(canvas, objectId, 458752, 16221, offsetX);
					CellAttrUtil.setFloatAttr(canvas, objectId, 458752, 16222, offsetY);
				}
			}

			if (placed && hasSize && extentX > 0.0F && extentY > 0.0F && !BiffUtil.hasBit(lineFlags, 0)) {
				CellAttrUtil.setFloatAttr(canvas, objectId, 458752, 16223, extentX);
				CellAttrUtil.setFloatAttr(canvas, objectId, 458752, 16224, extentY);
			}
		}

		if (!BiffUtil.hasBit(frameFlags, 4)) {
			CellAttrUtil.setOtherInt(canvas, objectId, 458752, 16225, 0);
		}

		byte frameKind;
		if (frameType == 0) {
			frameKind = 1;
		} else if (frameType == 1) {
			frameKind = 2;
		} else if (frameType == 2) {
			frameKind = 3;
		} else if (frameType == 4) {
			frameKind = 5;
		} else {
			frameKind = 4;
		}

		CellAttrUtil.setIntAttr(canvas, objectId, 458752, -185, shadowFlags);
		// A placed frame overrides the frameType mapping with -1.
		if (placed) {
			frameKind = -1;
		}

		CellAttrUtil.setOtherInt(canvas, objectId, 458752, 16220, frameKind);
		SheetRecordLoader.sheetFlags |= 8;
	}

	/**
	 * Skips its own body, then peeks the next type to see whether a 4147 sub-block follows.
	 */
	private void readGroupRecord() {
		stream.skip(stream.readShort());
		short nextType = stream.readShort();
		if (nextType != 4147) {
			// not a sub-record block: step back over the type just read
			stream.seek(stream.position() - 2);
		} else {
			stream.skip(stream.readShort());
			// A fresh array per block means a later 4102 discards markers from an earlier one.
			touched = new boolean[3];

			short recordType;
			do {
				recordType = stream.readShort();
				int length;
				switch (recordType) {
					case 4103:
						styleState.readFillAttrs();
						boolean[] marks = touched;
						marks[0] |= styleState.borderAttrs[0] != 1;
						// For kind 4 the options int four bytes back is reread; bit 0 can still
						// set the fill marker.
						if (kind == 4 && !touched[0]) {
							stream.seek(stream.position() - 4);
							int options = stream.readInt();
							stream.skip(2);
							if ((options & 1) == 1) {
								touched[0] = true;
							}
						}
						break;
					case 4105:
						styleState.readLineStyle(-1);
						SheetRecordLoader.colorIndex =
								CellAttrUtil.createAttrRecord(
										canvas,
										styleState.lineAttrs[0],
										styleState.lineAttrs[1],
										styleState.lineAttrs[2],
										styleState.lineAttrs[3],
										styleState.lineAttrs[4],
										styleState.lineAttrs[5],
										styleState.lineAttrs[6]);
						touched[2] = styleState.lineAttrs[0] != 1;
						break;
					case 4106:
					case 4198:
						stream.skip(stream.readShort());
						break;
					case 4107:
						length = stream.readShort();
						int start = stream.position();
						index = stream.readShort();
						// An index of 0 is stored in the field but leaves touched[1] false.
						touched[1] = index > 0;
						stream.seek(start + length);
						break;
					case 4108:
						length = stream.readShort();
						start = stream.position();
						SheetRecordLoader.shapeFlags =
								stream.readShort();
						stream.seek(start + length);
						break;
					case 4189:
						length = stream.readShort();
						start = stream.position();
						int options = stream.readShort();
						touched[0] |= (options & 1) == 1;
						stream.seek(start + length);
						if (BiffUtil.hasBit(options, 0)) {
							grouped = true;
						}
						break;
					default:
						stream.skip(stream.readShort());
				}
			} while (recordType != 4148);

		}
	}

	/**
	 * Entry point: the header must come first, and the loop stops only at type 4148.
	 */
	protected void parseRecords() throws IOException {
		boolean visibleFlag = readVisibleFlag();
		int colorMode = -1;
		int lineIndex = 0;
		boolean afterText = false;
		// A 2129 record saves a block end here; the next 2155, 4132, text-attached 4133 or unknown
		// record seeks to that end and clears it.
		int continueStart = -1;
		short continueLength = -1;

		short recordType;
		do {
			recordType = stream.readShort();
			switch (recordType) {
				case 2129:
					continueLength = stream.readShort();
					continueStart = stream.position();
					stream.skip(4);
					break;
				case 2155:
					short recordLength;
					int nameLength;
					if (continueLength != -1) {
						recordLength = stream.readShort();
						stream.skip(2);
						SheetRecordLoader.patternFlags =
								stream.readUShort();
						stream.skip(3);
						// Example: recordLength 25 gives nameLength 9 and reads (9 - 1) / 2 = 4
						// characters.
						nameLength = recordLength - 16;
						if (nameLength != 0) {
							SheetRecordLoader.fontName =
									stream.readString((nameLength - 1) / 2,
											stream.readEncoding());
						}

						stream.seek(continueLength + continueStart);
						continueLength = -1;
					} else {
						recordLength = stream.readShort();
						stream.skip(12);
						SheetRecordLoader.patternFlags =
								stream.readUShort();
						stream.skip(3);
						nameLength = recordLength - 16;
						if (nameLength != 0) {
							SheetRecordLoader.fontName =
									stream.readString((nameLength - 1) / 2,
											stream.readEncoding());
						}
					}

					afterText = false;
					break;
				case 4102:
					readGroupRecord();
					break;
				case 4103:
					applyColor(colorMode);
					break;
				case 4117:
					readShapeBounds();
					afterText = false;
					break;
				case 4119:
					readStyleRecord();
					break;
				case 4120:
					readKindRecord();
					break;
				case 4121:
					readTextStyle();
					break;
				case 4122:
					readFlagRecord();
					break;
				case 4123:
					readPatternRecord();
					break;
				case 4124:
					stream.skip(2);
					colorMode = stream.readInt();
					break;
				case 4132:
					SheetRecordLoader.outlineLevel++;
					if (continueLength != -1) {
						stream.seek(continueLength + continueStart);
						// Makes the following 4133 be handled as text-attached until a 2155 or
						// 4117 record clears it.
						afterText = true;
						continueLength = -1;
					} else {
						stream.skip(stream.readShort());
						afterText = true;
					}
					break;
				case 4133:
					if (afterText) {
						// Peeks borderFlags 26 bytes in, then rewinds so the style reader skips
						// the whole record.
						int mark = stream.position();
						stream.skip(26);
						SheetRecordLoader.borderFlags =
								stream.readShort();
						stream.seek(mark);
						if (continueLength != -1) {
							styleState.skipRecords(1);
							continueLength = -1;
						} else {
							styleState.skipRecord(true);
						}
					} else {
						SheetRecordLoader.objectReader.parse(11);
					}
					break;
				case 4154:
					readLayoutRecord();
					break;
				case 4157:
					applyLineColor(lineIndex);
					++lineIndex;
					break;
				case 4158:
					kind = 7;
					state = 1;
					readMarkerRecord();
					break;
				case 4159:
					kind = 10;
					stream.skip(stream.readShort());
					break;
				case 4160:
					kind = 7;
					state = 2;
					readMarkerRecord();
					break;
				case 4193:
					readChartSeries();
					break;
				default:
					if (continueLength != -1) {
						stream.seek(continueLength + continueStart);
						continueLength = -1;
					} else {
						stream.skip(stream.readShort());
					}
			}
		} while (recordType != 4148);

		// Visibility from the header is applied only now, after all fields are gathered.
		applyProperties(visibleFlag);
	}
}
