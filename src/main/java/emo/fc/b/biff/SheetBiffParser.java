/*
 * Reads a chart stored as a stream of length-prefixed records and writes its layout, series, axes,
 * text, fills and cached values into the sheet's AuxSheet through CellAttrUtil and AutoFill. parse
 * and parseShared run one fixed sequence: initialize, the global records up to 4097 (sheet
 * references, palette, fonts), the chart body, the cached data table sized by the body's series
 * count, default colours, then release. The record readers share the reader position and a set of
 * fields (kind, level, wrap, shrink, page setup, style and chart-type flags) that later steps such
 * as applyAxisSettings and applyChartType read. sharedMode, set only by parseShared, changes how
 * fonts, series links and sheet references are resolved.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.chart.pie.ColorUtil;
import emo.ss.border.AutoFill;
import emo.unit.font.CellFont;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.text.font.FontFileParseKit;
import emo.text.font.TextFontCache;
import emo.text.style2.AttrStyleHelper;
import emo.wp.model.Text;

import java.util.Hashtable;
import java.util.Vector;

public class SheetBiffParser {

	/**
	 * Editor object taken from the AuxSheet's parent in initialize; font indexes and picture fills
	 * are registered against it.
	 */
	private SheetData2 palette;
	private Sheet sheet;
	private WorkBook book;

	/**
	 * Both stay -1 until readPageSetup; applyAxisSettings writes scale only within 0–100 and zoom
	 * only within 5–500, and only when the matching pageFlags bit is set.
	 */
	private int scale = -1, zoom = -1;
	/**
	 * Series titles in the order the series records appear, collected only outside shared mode;
	 * readSeriesData takes element i as the name of data column i, so null titles are kept to hold
	 * positions.
	 */
	private Vector<String> names;
	/**
	 * Font descriptions supplied through setCellAttrs and indexed by font id; buildFontAttr
	 * converts them to CellFont, and when this is null every built font has nothing enabled.
	 */
	private Vector<DCellAttr> cellAttrs;
	/**
	 * Outside shared mode readRichText appends one font per font record, so a font id read by
	 * addFontWithColor is a position here; in shared mode slots are built lazily from cellAttrs
	 * and cached.
	 */
	private Vector<CellFont> fontAttrs;
	private AuxSheet context;
	private RecordReader reader;
	/**
	 * Shared mode only: one sheet id per record 23, in record order, so an adjusted sheet index
	 * from readSheetReference is a position in this list; -100 marks a name the workbook did not
	 * resolve.
	 */
	private IntList sheetIdList;

	/**
	 * Used to skip whole records this parser does not interpret; created per parse in initialize
	 * and reset in release.
	 */
	private StyleReader tableState;

	/**
	 * Shared mode only: series links indexed by destination slot, with null for slots not yet
	 * filled; readSeries looks for null slots and readSeriesData packs the non-null entries.
	 */
	private Vector<ObjectLinkAttr> seriesList;

	/**
	 * Working palette; record 146 overwrites entries from index 8 on, and applyDefaults picks
	 * default series colours from indexes 10 to 63.
	 */
	private Color[] colors;

	/**
	 * Names of sheets the workbook could not resolve, keyed by their position in sheetIdList, so
	 * readSheetReference can split out the book and sheet names.
	 */
	private Hashtable<Integer, String> sheetNames;

	/**
	 * First category reference met in shared mode; later series without a category reference reuse
	 * it.
	 */
	public SheetRefAttr defaultRef;

	/**
	 * Set by the bar, line and area records and read by applyAxisSettings to choose the level:
	 * neither set gives 0, wrap alone 1, wrap and shrink 2.
	 */
	private boolean wrapFlag;
	private boolean shrinkFlag;
	/**
	 * Set by readPageSetup; applyAxisSettings writes page values and raises levels only when it is
	 * true.
	 */
	private boolean hasPageSetup;

	/**
	 * Counts type-0 text objects whose layout triple starts with 4; applyChartType uses it to
	 * choose a variant value.
	 */
	private int spanCount;
	/**
	 * Bit 0 enables writing zoom and bit 1 enables writing scale in applyAxisSettings; only
	 * readPageSetup sets these bits.
	 */
	private int pageFlags;
	/**
	 * Set from format records read with set false, and forced true by applyAxisSettings for kinds
	 * 2 and 4 when no data-point record was seen; it raises the level for kind 2 and selects it
	 * for kind 4.
	 */
	private boolean hidden;
	/**
	 * Bit 0 is set for a kind-2 group that had data-point records but no line reference; in shared
	 * mode applyDefaults then writes -155 = 1 for such series that lack attribute 72.
	 */
	private int outFlags;
	/**
	 * Bits gathered from several records (the 4117 record adds 8, sheet properties 1 and 2, series
	 * lines and line references 16 to 128) and written once as attribute -197 by applyDefaults.
	 */
	private int styleFlags;
	/**
	 * Raw values from the last page-setup record; applyAxisSettings writes each one only when it
	 * lies in its accepted range.
	 */
	private int rotation;
	private int tilt;
	private int depth;
	/**
	 * Value from record 4107 inside a data-point block, reset per group by readAxis; for kind 3 a
	 * positive value adds 3 to the level.
	 */
	private int extraCount;
	/**
	 * Last value of record 4108 read outside the shared-mode series path; applyChartType maps it
	 * to a -134 value.
	 */
	private int chartType;

	/**
	 * Set by readAreaRef when called with b false: true unless the value at body offset 4 is 5.
	 */
	private boolean hasRefFlag;
	/**
	 * Set by readFontRef and readPicture for the record just read; callers test it right after to
	 * add attribute -210 = 2 beside the fill.
	 */
	private boolean hasPicture;
	/**
	 * Taken from the constructor's kind argument; 1 enables the background size, the custom
	 * palette and record 4146 in the chart body, and 0 in shared mode makes applyDefaults write -1
	 * to attributes 16197 and 16198.
	 */
	private int version;
	/**
	 * Set only by parseShared, before initialize, which relies on it to choose the lists it
	 * creates.
	 */
	private boolean sharedMode;
	/**
	 * Stream position of the header of the first record 93, or -1 if none was seen; returned by
	 * getDataOffset.
	 */
	private int dataOffset;
	private int sheetIndex;

	/**
	 * Chart kind and its level, stored together as (kind << 16) + level; reset per group by
	 * readAxis, set by the type records and settled by applyAxisSettings.
	 */
	private int kind;
	private int level;

	/**
	 * The kind argument becomes version, not the kind field. The AuxSheet, book and lists are
	 * bound later in initialize, so nothing is read until parse or parseShared runs.
	 */
	public SheetBiffParser(RecordReader reader, Sheet sheet, int index, int kind) {
		super();
		this.reader = reader;
		this.sheet = sheet;
		this.sheetIndex = index;
		this.version = kind;
		this.dataOffset = -1;
	}

	/**
	 * Reads a series-style record and, when row is not negative, writes its settings into a new
	 * slot under key 851968. The slot index is (attribute << 16) plus the number of values the
	 * attribute already has, so successive styles for one attribute get consecutive slots. A
	 * negative row only consumes the record and returns -1.
	 */
	private int addCellStyle(int row, String titleString) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		byte firstRunEndId = reader.readByte();
		byte lastRunEndId = reader.readByte();
		byte indent;
		int alignment;
		// The two leading bytes choose the alignment. Example: bytes 4 and 7 give alignment 5 with
		// indent 7, later applied as -168; bytes 0 and 3 give alignment 2 keeping 3, applied as
		// -167; bytes 0 and 1 give alignment 0. Every other case resets the second byte to 2,
		// which is then not written.
		if (firstRunEndId == 0 && lastRunEndId != 1) {
			indent = 2;
			alignment = 2;
		} else if (firstRunEndId == 0 && lastRunEndId == 1) {
			indent = 2;
			lastRunEndId = 2;
			alignment = 0;
		} else if (firstRunEndId == 1) {
			indent = 2;
			lastRunEndId = 2;
			alignment = 4;
		} else if (firstRunEndId == 2) {
			indent = 2;
			lastRunEndId = 2;
			alignment = 1;
		} else if (firstRunEndId == 3) {
			indent = 2;
			lastRunEndId = 2;
			alignment = 3;
		} else if (firstRunEndId == 4) {
			indent = lastRunEndId;
			lastRunEndId = 2;
			alignment = 5;
		} else {
			indent = 2;
			lastRunEndId = 2;
			alignment = 0;
		}
		double cellWidth = reader.readDouble();
		int flags;
		// Flags start as 27 when the first flag byte is 1 and as 11 otherwise; both contain 8,
		// which the title handling below relies on.
		if (reader.readByte() == 1) {
			flags = 27;
		} else {
			flags = 11;
		}
		if (reader.readByte() == 1) {
			flags |= 0x20;
		}
		double rowHeight = reader.readDouble();
		double styleValue = reader.readDouble();
		// Seeking to the body end, rather than trusting the fields read, keeps the stream aligned
		// when the record is longer than the fields used.
		reader.seek(tail + len);

		int index;
		if (row < 0) {
			index = -1;
		} else {
			int attribute = CellAttrUtil.findSubByValue(context, sheetIndex, 16244, row);
			int[] attrIndexes = CellAttrUtil.getValueIndexesOf(context, sheetIndex, attribute);
			// Example: attribute 3 with two existing values gives (3 << 16) + 2 = 196610.
			index = (attribute << 16) + (attrIndexes == null ? 0 : attrIndexes.length);

			int[] attrSorts = CellAttrUtil.getOrderedValueIndexes(context, sheetIndex);
			int sortCount = attrSorts == null ? 0 : attrSorts.length;
			// -171 receives the count of ordered value indexes present before this slot is filled.
			CellAttrUtil.clearAttrByKey(context, sheetIndex, 851968, index, -171, sortCount);

			// NaN marks an absent value; only a present width is written, and it adds 4 to the
			// flags.
			if (!new Double(cellWidth).isNaN()) {
				CellAttrUtil.setDoubleAttr(context, sheetIndex, 851968, index, 142, cellWidth);
				flags |= 4;
			}
			if (titleString != null) {
				CellAttrUtil.setSubStringAttr(context, sheetIndex, 851968, index, 128, titleString);
				// XOR removes the 8 because both starting values contain it; without a title it
				// stays set.
				flags ^= 8;
			} else {
				flags |= 8;
			}
			CellAttrUtil.clearAttrByKey(context, sheetIndex, 851968, index, -170, alignment);
			if (alignment == 2) {
				CellAttrUtil.clearAttrByKey(context, sheetIndex, 851968, index, -167, lastRunEndId);
			} else if (alignment == 5) {
				CellAttrUtil.clearAttrByKey(context, sheetIndex, 851968, index, -168, indent);
			}
			if (!new Double(rowHeight).isNaN()) {
				CellAttrUtil.setDoubleAttr(context, sheetIndex, 851968, index, 141, rowHeight);
			}
			if (!new Double(styleValue).isNaN()) {
				CellAttrUtil.setDoubleAttr(context, sheetIndex, 851968, index, 143, styleValue);
			}
			CellAttrUtil.clearAttrByKey(context, sheetIndex, 851968, index, -172, flags);
		}
		return index;
	}

	/**
	 * Reads a font-reference record and returns the document attribute index of that font with the
	 * given colour, or with colour disabled when color is null. Outside shared mode the id indexes
	 * fontAttrs filled by readRichText, so font records must come first. The cached CellFont is
	 * changed in place, so each call sets or clears the colour before taking the index.
	 */
	private int addFontWithColor(Color color) {
		int tag = reader.readUShort();
		int head = reader.getPosition();
		int attrId = reader.readUShort();
		reader.seek(tag + head);
		CellFont obj;
		if (sharedMode) {
			if (fontAttrs == null) {
				fontAttrs = new Vector<CellFont>();
			}
			// In shared mode ids above 4 move down one slot: id 6 uses slot 5, while ids 4 and 5
			// both use slot 4.
			if (attrId > 4) attrId--;
			// Padding with nulls makes set() at attrId valid; each slot is built from cellAttrs on
			// first use only.
			while (fontAttrs.size() <= attrId) {
				fontAttrs.addElement(null);
			}
			if (fontAttrs.elementAt(attrId) == null) {
				obj = this.buildFontAttr(attrId);
				fontAttrs.set(attrId, obj);
			} else {
				obj = fontAttrs.elementAt(attrId);
			}
		} else {
			obj = fontAttrs.elementAt(attrId);
		}
		if (color == null) {
			obj.setColorEnabled(false);
		} else {
			obj.setColor(color);
			obj.setColorEnabled(true);
		}
		return AttrStyleHelper.getDocAttrIndex(obj, palette);
	}

	/**
	 * Reads a fill record and returns a fill record index, or -1 when b is false or flag bit 0 is
	 * set. hasPicture is cleared first and set only for a pattern fill, so the caller sees just
	 * this record's result.
	 */
	private int readFontRef(boolean b) {
		int index = -1;
		int tag = reader.readUShort();
		int head = reader.getPosition();
		hasPicture = false;
		if (b) {
			// Each colour is three bytes combined as (b0 << 16) + (b1 << 8) + b2, followed by one
			// pad byte.
			int foreground = (reader.readUByte() << 16) + (reader.readUByte() << 8) + reader.readUByte();
			reader.skip(1);
			int background = (reader.readUByte() << 16) + (reader.readUByte() << 8) + reader.readUByte();
			reader.skip(1);
			int fillType = reader.readUShort();
			if ((reader.readUShort() & 1) != 1) {
				// Fill type 0 gives a kind-1 record with no colour; any other type first gets a
				// solid record in the foreground colour, which stays the result when no pattern
				// code applies.
				if (fillType == 0) {
					index = CellAttrUtil.createMarkRecord(context, 1, 0);
				} else {
					index = CellAttrUtil.createMarkRecord(context, 2, foreground);
					if (fillType == 1) {
						index = CellAttrUtil.createMarkRecord(context, 2, foreground);
					} else {
						// pattern fills map to two-colour fill codes
						int[] fillCodes = new int[]{-1, -1, 1, 17, 24, 43, 35, 18, 26, 23, 38, 11, 3, 2, 10, 7, 32, 16, 8};
						// Types past the end of the table or mapped to -1 keep the solid result.
						// Example: type 3 gives code 17 and a two-colour fill built from both
						// colours.
						int code = fillType < fillCodes.length ? fillCodes[fillType] : -1;
						if (code != -1) {
							hasPicture = true;
							index = ShapeFillKit.buildColorFill(context.getParent().getEditor(), 268435479, -1, code, -1,
									new Color(foreground), -1, new Color(background), 0);
						}
					}
				}
			}
		}
		reader.seek(head + tag);
		return index;
	}

	/**
	 * Reads the cached data table that follows the chart body. Cells land in
	 * columnData[column][row]; the row count from readSeriesCount is halved, the first half
	 * becoming category strings and the second half numeric values of each series. Links come from
	 * seriesList in shared mode or are made per column with the collected titles otherwise, and
	 * are stored as one row object whose row is written under 16208.
	 */
	private void readSeriesData(int size) {
		int length = this.readSeriesCount();
		Vector[] columnData = new Vector[size];

		int tagID;
		// Reads records until record 10; its body, like that of any record other than 515 and 516,
		// is skipped by its length.
		do {
			tagID = reader.readUShort();
			switch (tagID) {
			case 515:
				this.readNumericCells(columnData, size);
				break;
			case 516:
				this.readStringCells(columnData, size);
				break;
			default:
				reader.skip(reader.readUShort());
				break;
			}
		} while (tagID != 10);
		ObjectLinkAttr[] seriesRef;
		// Non-null links are packed in slot order into the first size positions; links beyond size
		// are dropped and missing ones stay null.
		if (sharedMode) {
			seriesRef = new ObjectLinkAttr[size];
			int last = seriesList.size();
			int p = 0;
			for (int i = 0; i < last; i++) {
				ObjectLinkAttr ref = seriesList.elementAt(i);
				if (ref != null && p < size) {
					seriesRef[p++] = ref;
				}
			}
		} else {
			seriesRef = new ObjectLinkAttr[size];
			for (int i = 0; i < size; i++) {
				seriesRef[i] = new ObjectLinkAttr(i);
				String name = this.names.elementAt(i);
				if (name != null && name.length() > 0) {
					AutoFill.setCellString(context, seriesRef[i], name);
				}
				AutoFill.setOtherFlag(seriesRef[i], 0);
			}
		}

		int len = seriesRef == null ? 0 : seriesRef.length;
		for (int i = 0; i < len; i++) {
			if (columnData[i] != null && columnData[i].size() != 0) {
				int lens = columnData[i].size();
				// Example: a row count of 6 gives lens2 3, so rows 0 to 2 hold category text and
				// rows 3 to 5 values.
				int lens2 = length / 2;

				// Categories are taken only when row 0 of the column holds something; every
				// non-null element becomes text through toString, numbers included.
				if (columnData[i].elementAt(0) != null) {
					String[] tag = new String[lens2];
					int count = columnData[i].size();
					for (int k = 0; k < lens2 && k < count; k++) {
						Object object = columnData[i].elementAt(k);
						if (object != null) {
							tag[k] = object.toString();
						}
					}
					// Trailing nulls are trimmed; if all are null d ends at -1, the copy is empty
					// and no strings are set.
					int d = lens2 - 1;
					while (d >= 0 && tag[d] == null) d--;
					String[] tag_ = tag;
					if (d < tag.length - 1) {
						tag_ = new String[d + 1];
						System.arraycopy(tag, 0, tag_, 0, d + 1);
					}
					if (tag_.length > 0) {
						AutoFill.setCellStrings(context, seriesRef[i], tag_);
					}
				}

				Object tag = null;
				if (lens > lens2) {
					tag = columnData[i].elementAt(lens2);
				}
				// Values are read only when the first value row holds a Double; the count is
				// capped by the elements present and missing cells become NaN.
				if (tag != null && tag instanceof Double) {
					int lens_ = Math.min(lens2, columnData[i].size() - lens2);
					double[] tempData = new double[lens_];
					for (int k = 0; k < lens_; k++) {
						Object object = columnData[i].elementAt(k + lens2);
						if (object != null) {
							tempData[k] = ((Double) object).doubleValue();
						} else {
							tempData[k] = Double.NaN;
						}
					}
					AutoFill.setCellDoubleValues(context, seriesRef[i], 32760, tempData);
				}
			}
		}
		int row = context.setSingleRowObject(seriesRef);
		CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16208, row);
	}

	/**
	 * Handles a data-label block for group row referIndex: marks -120, stores the record's first
	 * value as -119, then reads the frame through readSeriesRefs with style -1 so the line and
	 * fill indexes come back rather than being written. linkId 0, the first such block of a group,
	 * uses attributes 78 and 63; later blocks use 81 and 64.
	 */
	private void readDataLabels(int linkId, int referIndex) {
		CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, referIndex, -120, 1);
		// Peeks the first body value, then rewinds to the length field so readSeriesRefs reads the
		// record from its start.
		int tail = reader.getPosition();
		reader.skip(2);
		int flags = reader.readUShort();
		reader.seek(tail);
		int[] indexes = this.readSeriesRefs(-1);
		CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, referIndex, -119, flags);

		int lineAttr;
		int fillAttr;
		if (linkId == 0) {
			lineAttr = 78;
			fillAttr = 63;
		} else {
			lineAttr = 81;
			fillAttr = 64;
		}

		if (indexes[1] != -1) {
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, referIndex, lineAttr, indexes[1]);
		}
		if (indexes[2] != -1) {
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, referIndex, fillAttr, indexes[2]);
		} else {
			int colorTwo = linkId == 0 ? CellAttrUtil.createMarkRecord(context, 2, ShareObject.WHITE.getRGB())
					: CellAttrUtil.createMarkRecord(context, 2, ShareObject.BLACK.getRGB());
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, referIndex, fillAttr, colorTwo);
		}
	}

	/**
	 * Reads a text record and its optional nested block, then applies the result by type: 0 writes
	 * a font under 196608 or counts a span, 1 attaches label text to a series or point or creates
	 * a positioned text object, 2 writes a font under 458752. b marks the primary group and
	 * changes the dimension chosen for layout values 2 and 3.
	 */
	private void readTextObject(int type, boolean b) {
		int sid = reader.readUShort();
		int tail = reader.getPosition();
		int flag = reader.readUByte();
		int orien = reader.readUByte();
		reader.skip(2);
		// Colour from three RGB bytes; bit 0 of flag2 means no explicit colour, and null then
		// disables the font colour in addFontWithColor.
		int col = (reader.readUByte() << 16) + (reader.readUByte() << 8) + reader.readUByte();
		reader.skip(17);
		int flag2 = reader.readUShort();
		reader.seek(sid + tail);
		Color color = BiffUtil.testBit(flag2, 0) ? null : new Color(col);
		// Without a following 4147 the two bytes read belong to the next record, so the position
		// steps back and nothing is applied.
		if (reader.readUShort() != 4147) {
			reader.seek(reader.getPosition() - 2);
		} else {
			reader.skip(reader.readUShort());
			int fontId = -1;
			String tag3 = null;
			int[] manualLayOut = null;
			int dimensions = -1;
			int[] fontRefs = null;
			int sid3;
			do {
				sid3 = reader.readUShort();
				switch (sid3) {
				case 4109:
					tag3 = this.readTitleText();
					break;
				case 4134:
					fontId = this.addFontWithColor(color);
					break;
				case 4135:
					// Layout value 1 maps to dimension 0, 2 to 2 or 4 and 3 to 1 or 3 depending on
					// b; value 4 ties the text to a series, and any other value leaves dimension
					// -1 so no text object is made.
					manualLayOut = this.readIntTriple();
					if (manualLayOut[0] == 1) {
						dimensions = 0;
					} else if (manualLayOut[0] == 2) {
						if (b) {
							dimensions = 2;
						} else {
							dimensions = 4;
						}
					} else if (manualLayOut[0] == 3) {
						if (b) {
							dimensions = 1;
						} else {
							dimensions = 3;
						}
					}
					break;
				case 4146:
					fontRefs = this.readSeriesRefs(786432);
					break;
				default:
					reader.skip(reader.readUShort());
					break;
				}
			} while (sid3 != 4148);
			if (type == 0) {
				if (manualLayOut != null) {
					if (manualLayOut[0] == 4) {
						this.spanCount++;
					}
				} else if (fontId != -1) {
					CellAttrUtil.setIntAttr(context, sheetIndex, 196608, 10, fontId);
				}
			} else if (type == 1) {
				if (manualLayOut != null && manualLayOut[0] == 4) {
					// The second layout value is a series number resolved through attribute 16244
					// to the series' slot; an unresolved series is ignored.
					int regionIns = CellAttrUtil.findSubByValue(context, sheetIndex, 16244, manualLayOut[1]);
					if (regionIns != -1) {
						manualLayOut[1] = regionIns;
						boolean ifColumn = (flag2 & 0x02) == 0x02;
						boolean ifRow = (flag2 & 0x04) == 0x04;
						boolean reticuleFlag = (flag2 & 0x0800) == 0x0800;
						// Orientation: 4 for flag2 bit 2, 8 for bit 11, 2 when neither is set,
						// plus 0x20 for bit 1. Example: flag2 0x0006 gives 4 | 0x20 = 36.
						int orientation = 0;
						if (ifRow) orientation = 4;
						if (reticuleFlag) orientation |= 8;
						if (!ifRow && !reticuleFlag) {
							orientation |= 2;
						}
						if (ifColumn) orientation |= 0x20;

						boolean textBackground = BiffUtil.testBit(flag2, 6);
						int calState = CellAttrUtil.findAttrIndex(context, sheetIndex, 196608, 31, -134);
						// With bit 6 of flag2 set the value is 64 instead; either way the existing
						// -134 value is ORed in, and nothing is written if the result is 0 or
						// exactly 64.
						int textValue = (textBackground ? 64 : orientation) | calState;
						if (textValue != 0 && textValue != 64) {
							// 65535 in the third layout value means the whole series, written
							// under 655360; otherwise one point is targeted under 327680 with key
							// (series << 16) + point, e.g. series 2 point 5 gives 131077.
							if (manualLayOut[2] == 65535) {
								CellAttrUtil.setIntAttrPair(context, sheetIndex, 655360, manualLayOut[1], 31, -134, textValue | 0x40);
								if (tag3 != null && tag3.length() > 0) {
									CellAttrUtil.setStringAttrAt(context, sheetIndex, 655360, manualLayOut[1], 31, 126, tag3);
									CellAttrUtil.setIntAttrPair(context, sheetIndex, 655360, manualLayOut[1], 31, -135, 0);
								}
								if (fontId != -1) {
									CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, manualLayOut[1], 10, fontId);
								}
							} else {
								int element = (manualLayOut[1] << 16) + manualLayOut[2];
								CellAttrUtil.setIntAttrPair(context, sheetIndex, 327680, element, 31, -134, textValue | 0x40);
								if (tag3 != null && tag3.length() > 0) {
									CellAttrUtil.setStringAttrAt(context, sheetIndex, 327680, element, 31, 126, tag3);
									CellAttrUtil.setIntAttrPair(context, sheetIndex, 327680, element, 31, -135, 0);
								}
								if (fontId != -1) {
									CellAttrUtil.clearAttrByKey(context, sheetIndex, 327680, element, 10, fontId);
								}
							}
						}
					}
				} else if (tag3 != null && tag3.length() != 0 && dimensions != -1) {
					Text text = new Text(fontId, tag3.toCharArray(), context);
					CellAttrUtil.updateObjectAttr(context, sheetIndex, 786432, dimensions, text);
					CellAttrUtil.clearAttrByKey(context, sheetIndex, 786432, dimensions, 10, fontId);
					if (fontRefs != null) {
						if (fontRefs[0] == 1) {
							CellAttrUtil.clearAttrByKey(context, sheetIndex, 786432, dimensions, -187, 15);
						}
						if (fontRefs[1] >= 0) {
							CellAttrUtil.clearAttrByKey(context, sheetIndex, 786432, dimensions, 27, fontRefs[1]);
						}
						if (fontRefs[2] >= 0) {
							CellAttrUtil.clearAttrByKey(context, sheetIndex, 786432, dimensions, 19, fontRefs[2]);
							if (hasPicture) {
								CellAttrUtil.setIntAttrPair(context, sheetIndex, 786432, dimensions, 19, -210, 2);
							}
						}
					}
					// Alignment codes shift down by one, except 7 which becomes 4. Example: 2
					// becomes 1 and 7 becomes 4.
					if (flag == 7) {
						flag = 4;
					} else {
						flag--;
					}
					if (orien == 7) {
						orien = 4;
					} else {
						orien--;
					}
					int vertical = 0;
					int angle = 0;
					// Rotation field 1 or 4 sets vertical with angle 0, 2 gives angle 90 and 3
					// gives -90; other values leave both 0.
					short textRotation = BiffUtil.extractBits(8, 3, (long) flag2);
					if (textRotation != 1 && textRotation != 4) {
						if (textRotation == 2) {
							angle = 90;
						} else if (textRotation == 3) {
							angle = -90;
						}
					} else {
						vertical = 1;
					}
					int alignAttr = CellAttrUtil.createAttrRecord(context, 0, 0, vertical, angle, flag, orien);
					CellAttrUtil.clearAttrByKey(context, sheetIndex, 786432, dimensions, 26, alignAttr);
					if (dimensions == 0 && tag3 != null) {
						// For dimension 0 this keeps bits 1 to 3 of -187 and drops bit 0, so a 15
						// written above becomes 14.
						int titleFlags = CellAttrUtil.findAttrIndex(context, sheetIndex, 786432, 0, -187) & 0xe;
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 786432, 0, -187, titleFlags);
					}
				}
			} else if (type == 2 && fontId != -1) {
				CellAttrUtil.setIntAttr(context, sheetIndex, 458752, 10, fontId);
			}
		}
	}

	/**
	 * Reads one axis-group block. kind, level and extraCount are reset so the type records inside
	 * set them afresh; set is true for the first group, on row 58, and false for later ones on row
	 * 59. After the loop applyAxisSettings settles kind and level, which go to the chart for the
	 * first group or to series for later ones. seriesId is the count of type-0 series read so far.
	 */
	private void readAxis(boolean set, int seriesId) {
		reader.skip(reader.readUShort());
		level = 0;
		kind = 0;
		extraCount = 0;
		int type;
		if (set) {
			type = 58;
		} else {
			type = 59;
		}
		int labelIndex = 0;
		boolean hasFormat = false;
		boolean hasSeriesList = false;
		// runlin comes from record 4124, which must come before record 4103 for the 4103
		// attributes -121 and 77 to be written.
		int runlin = -1;
		boolean flag = false;
		int subjects = 0;
		int sid;
		do {
			sid = reader.readUShort();
			switch (sid) {
			case 4102:
				if (set) {
					this.readDataPoint(false, -1);
					flag = true;
					break;
				}
				this.tableState.skipRecord(true);
				break;
			case 4103: {
				int allTagsId = this.readAreaRef(true, 0);
				if (runlin == 1 && allTagsId != -1) {
					CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, type, -121, 1);
					CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, type, 77, allTagsId);
				}
				break;
			}
			case 4117:
				this.readLegend();
				break;
			case 4118:
				reader.skip(reader.readUShort());
				hasSeriesList = true;
				break;
			case 4119:
				this.readBarGap(type);
				break;
			case 4120:
				this.readLineChart();
				break;
			case 4121:
				this.readPieFormat(type);
				break;
			case 4122:
				this.readAreaChart();
				break;
			case 4123:
				kind = 4;
				level = 1;
				reader.skip(reader.readUShort());
				break;
			case 4124: {
				int handleType = reader.readUShort();
				int i = reader.getPosition();
				runlin = reader.readUShort();
				reader.seek(handleType + i);
				break;
			}
			case 4125:
				// The first series line of the first group gets 16 and the next 32; later groups
				// use 64 and 128. These values reach styleFlags when no type-0 line is written.
				this.readSeriesLine(set, set ? subjects == 0 ? 16 : 32 : subjects == 0 ? 64 : 128);
				subjects++;
				break;
			case 4132:
				// A 4133 record only sometimes follows 4132; when the next id differs the position
				// steps back so the main loop reads it.
				reader.skip(reader.readUShort());
				if (reader.readUShort() == 4133) {
					this.readTextObject(0, set);
					break;
				}
				reader.seek(reader.getPosition() - 2);
				break;
			case 4133:
				this.readTextObject(1, set);
				break;
			case 4146:
				this.readSeriesRefs(262144);
				hasFormat = true;
				break;
			case 4154:
				this.readPageSetup();
				break;
			case 4157:
				this.readDataLabels(labelIndex, type);
				labelIndex++;
				break;
			case 4158:
				kind = 7;
				level = 1;
				this.readRadarChart(type);
				break;
			default:
				reader.skip(reader.readUShort());
				break;
			}
		} while (sid != 4148);
		this.applyAxisSettings(flag, type);
		if (set) {
			CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16209, (kind << 16) + level);
			if (!hasFormat) {
				CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 262144, 27, -155, 1);
				CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 262144, 19, -210, 1);
			}
		} else if (hasSeriesList && (seriesId == 4 || seriesId == 5)) {
			int statistics = (kind << 16) + level;
			for (int i = 0; i < seriesId - 1; i++) {
				CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, i, -180, 0);
				CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, i, 16243, statistics);
				CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, i, 16242, 1);
			}
			int val = CellAttrUtil.lookupAttrNoCreate(context, sheetIndex, 196608, 16209);
			CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, seriesId - 1, 16243, val);
			if (seriesId == 4) {
				CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16209, 589826);
			} else {
				CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16209, 589827);
			}
		} else {
			// Otherwise the upper half of the series takes this group's kind, idx being seriesId /
			// 2 rounded up. Example: seriesId 5 gives idx 3, so series 4 and 3 are updated.
			int row = (kind << 16) + level;
			int idx = seriesId / 2 + ((seriesId % 2 == 0) ? 0 : 1);
			for (int i = seriesId - 1; i >= idx; i--) {
				CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, i, -180, 0);
				CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, i, 16243, row);
				CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, i, 16242, 1);
			}
		}
		// Shared mode applies the chart type at the end of readAxisGroup instead.
		if (!sharedMode) {
			this.applyChartType();
		}
	}

	/**
	 * Stores one numeric cell at columns[column][row]; cells in columns at or beyond cols are
	 * skipped. Example: row 3 in an empty column adds four nulls and then sets index 3.
	 */
	private void readNumericCells(Vector[] columns, int cols) {
		int num = reader.readUShort();
		int tail = reader.getPosition();
		int rowIdx = reader.readUShort();
		int left = reader.readUShort();
		if (left >= cols) {
			reader.seek(num + tail);
		} else {
			reader.skip(2);
			double cellValue = reader.readDouble();
			if (columns[left] == null) {
				columns[left] = new Vector<Object>();
			}
			//Expand vector capacity
			while (rowIdx >= columns[left].size()) {
				columns[left].addElement(null);
			}
			columns[left].set(rowIdx, cellValue);
			reader.seek(num + tail);
		}
	}

	/**
	 * Reads an area-format record. With set true it returns an area record index: fill type 0
	 * gives an empty kind-1 record, otherwise flag bit 0 gives -1, and other types are remapped
	 * before ColorUtil.mapColorIndex. With set false it only records in hidden whether the value
	 * at body offset 8 is non-zero, and returns -1.
	 */
	private int readFormatRef(boolean set) {
		int index = -1;
		int num = reader.readUShort();
		int tail = reader.getPosition();
		if (set) {
			int foreground = (reader.readUByte() << 16) + (reader.readUByte() << 8) + reader.readUByte();
			reader.skip(1);
			int background = (reader.readUByte() << 16) + (reader.readUByte() << 8) + reader.readUByte();
			reader.skip(1);
			int fillType = reader.readUShort();
			int flag = reader.readUShort();
			if (fillType == 0) {
				index = CellAttrUtil.createAttrRecord(context, 1, 1, 5, 0, 0, -1, -1);
			} else if ((flag & 1) != 1) {
				// Remapping examples: 1 stays 1, 2 becomes 0, 4 becomes 3, 7 becomes 8 and 10
				// becomes 7.
				if (fillType == 1) {
					fillType = 1;
				} else if (fillType == 2) {
					fillType = 0;
				} else if (fillType < 6) {
					fillType -= 1;
				} else if (fillType < 8) {
					fillType += 1;
				} else {
					fillType -= 3;
				}
				if (fillType < 0) {
					fillType = 0;
				}
				fillType = ColorUtil.mapColorIndex(fillType);
				int foregroundMode;
				// Flag bit 5 switches the foreground, and bit 4 the background, to colour
				// Integer.MAX_VALUE with mode -2 instead of -1.
				if (BiffUtil.testBit(flag, 5)) {
					foreground = Integer.MAX_VALUE;
					foregroundMode = -2;
				} else {
					foregroundMode = -1;
				}
				int backgroundMode;
				if (BiffUtil.testBit(flag, 4)) {
					backgroundMode = -2;
					background = Integer.MAX_VALUE;
				} else {
					backgroundMode = -1;
				}
				index = CellAttrUtil.createAttrRecord(context, 2, fillType, 5, foreground, background, foregroundMode, backgroundMode);
			}
		} else {
			reader.skip(8);
			this.hidden = reader.readUShort() != 0;
		}
		reader.seek(tail + num);

		return index;
	}

	/**
	 * Turns the state left by a group's type records into the final level for kind, writing
	 * page-setup values on row on the way; it must run after the group's records. creationFlag
	 * tells whether a data-point record was seen. Example: kind 0 with wrap, no shrink and a page
	 * setup gives level 1 + 3 = 4.
	 */
	private void applyAxisSettings(boolean creationFlag, int row) {
		if (hasPageSetup) {
			if (BiffUtil.testBit(pageFlags, 1) && this.scale >= 0 && this.scale <= 100) {
				CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -69, this.scale);
			}
			if (BiffUtil.testBit(pageFlags, 0) && this.zoom >= 5 && this.zoom <= 500) {
				CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -100, this.zoom);
			}
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -103, pageFlags);
		}
		if (kind == 0 || kind == 1) {
			if (wrapFlag) {
				if (shrinkFlag) {
					level = 2;
				} else {
					level = 1;
				}
			} else {
				level = 0;
			}
			if (hasPageSetup) {
				level += 3;
				if (this.rotation >= 0 && this.rotation <= 360) {
					CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -380, this.rotation);
				}
				if (this.depth >= 20 && this.depth <= 2000) {
					CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -379, this.depth);
				}
				if (this.tilt >= -90 && this.tilt <= 90) {
					CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -381, this.tilt);
				}
			}
		} else if (kind == 2) {
			if (!creationFlag) {
				// Without a data-point record the group is treated as hidden; with one but no line
				// reference, outFlags bit 0 is set for applyDefaults.
				hidden = true;
			} else if (!hasRefFlag) {
				outFlags |= 1;
			}
			if (wrapFlag) {
				if (shrinkFlag) {
					level = 2;
				} else {
					level = 1;
				}
			} else {
				level = 0;
			}
			if (hidden) {
				level = level + 3;
			}
			if (hasPageSetup) {
				// A page setup overrides the level computed above with 3.
				level = 3;
			}
		} else if (kind == 3) {
			level = 0;
			if (hasPageSetup) {
				level = level + 1;
				CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -128, this.tilt);
			}
			if (extraCount > 0) {
				level = level + 3;
			}
			// Levels 3 and 4 swap. Example: a page setup and a positive extraCount give 1 + 3 = 4,
			// stored as 3.
			if (level == 3) {
				level = 4;
			} else if (level == 4) {
				level = 3;
			}
		} else if (kind == 4) {
			if (!creationFlag) {
				hidden = true;
				hasRefFlag = true;
			}
			// With neither hidden nor hasRefFlag the level set by the type record is kept.
			if (hidden && hasRefFlag) {
				level = 1;
			} else if (!hidden && hasRefFlag) {
				level = 2;
			} else if (hidden && !hasRefFlag) {
				level = 0;
			}
		} else if (kind == 5) {
			if (wrapFlag) {
				if (shrinkFlag) {
					level = 2;
				} else {
					level = 1;
				}
			}
		} else if (kind == 7) {
			if (creationFlag && level == 1 && !hidden) {
				level = 0;
			}
		} else if (kind == 8) {
			level = 0;
		} else if (kind == 10) {
			// Kind 10 comes from record 4159 in readSubChart and becomes kind 5 at level 1.
			kind = 5;
			level = 1;
		}
	}

	/**
	 * Like readNumericCells but stores a decoded string; a zero byte count stores null, which
	 * readSeriesData treats as a missing category.
	 */
	private void readStringCells(final Vector[] columns, int cols) {
		int num = reader.readUShort();
		int tail = reader.getPosition();
		int rowIdx = reader.readUShort();
		int left = reader.readUShort();
		if (left >= cols) {
			reader.seek(tail + num);
		} else {
			reader.skip(2);
			int lastCharCount = reader.readUShort();
			String cellValue = null;
			if (lastCharCount > 0) {
				byte[] buffer = new byte[lastCharCount];
				reader.read(buffer, 0, lastCharCount);
				cellValue = BiffUtil.decodeText(buffer, 0, lastCharCount, null);
			}
			if (columns[left] == null) {
				columns[left] = new Vector<Object>();
			}
			//Expand vector capacity
			while (rowIdx >= columns[left].size()) {
				columns[left].addElement(null);
			}
			columns[left].set(rowIdx, cellValue);
			reader.seek(tail + num);
		}
	}

	/**
	 * Reads a frame record and its nested block and returns {wrap, line index, fill index}, with
	 * -1 for parts not found. For any style other than 786432 and -1 the line and fill are written
	 * straight to that key and their slots stay -1, so only those two callers apply them
	 * themselves. A header value of 4 sets wrap and, for keys 458752 and 196608, writes a flag.
	 */
	private int[] readSeriesRefs(final int style) {
		int num = reader.readUShort();
		int tail = reader.getPosition();
		boolean textWarp;
		if (reader.readUShort() == 0x0004) {
			textWarp = true;
		} else {
			textWarp = false;
		}
		if (textWarp) {
			if (style == 458752) {
				CellAttrUtil.setIntAttr(context, sheetIndex, style, -185, 3);
			} else if (style == 196608) {
				CellAttrUtil.setIntAttr(context, sheetIndex, style, -199, 2);
			}
		}
		// After the header the nested block is read record by record until 4148; its opening 4147
		// record falls to the default branch and is skipped.
		reader.seek(num + tail);
		int[] indexs = new int[]{-1, -1, -1};
		indexs[0] = textWarp ? 1 : 0;
		int sid;
		do {
			sid = reader.readUShort();
			switch (sid) {
			case 4103: {
				int regionIns = this.readAreaRef(true, 0);
				if (regionIns != -1) {
					if (style != 786432 && style != -1) {
						CellAttrUtil.setIntAttr(context, sheetIndex, style, 27, regionIns);
						break;
					}
					indexs[1] = regionIns;
				}
				break;
			}
			case 4106: {
				int regionIns = this.readFontRef(true);
				if (regionIns != -1) {
					if (style != 786432 && style != -1) {
						CellAttrUtil.setIntAttr(context, sheetIndex, style, 19, regionIns);
						if (hasPicture) {
							CellAttrUtil.setIntAttrOnRow(context, sheetIndex, style, 19, -210, 2);
						}
						break;
					}
					indexs[2] = regionIns;
				}
				break;
			}
			default: {
				reader.skip(reader.readUShort());
				break;
			}
			}
		} while (sid != 4148);
		return indexs;
	}

	/**
	 * Reads one series block and returns its type: 0 for an ordinary series, 1 after style record
	 * 4171, 2 after record 4187. Data-point records are only noted by position in the loop, since
	 * how they apply depends on the type and style slot known only at the end; they are replayed
	 * afterwards and the position restored. The series then gets a slot and, in shared mode, a
	 * link to its title, category and value references.
	 */
	private int readSeries(int layerID) {
		reader.skip(reader.readUShort());
		SheetRefAttr titleRef = null;
		SheetRefAttr categoryRef = null;
		SheetRefAttr valueRef = null;
		int type = 0;
		String title = null;
		int tagId = -1;
		int referIndex = 0;
		int refCount = 0;
		int atverIns = -1;
		IntList intList = null;
		int sid;
		do {
			sid = reader.readUShort();
			switch (sid) {
			case 4102: {
				if (intList == null) {
					intList = new IntList();
				}
				// The noted position is that of the length field, which readDataPoint reads first.
				intList.add(reader.getPosition());
				this.tableState.skipRecord(true);
				break;
			}
			case 4109:
				title = this.readTitleText();
				break;
			case 4165: {
				int ver = reader.readUShort();
				int pos = reader.getPosition();
				referIndex = reader.readUShort();
				reader.seek(ver + pos);
				break;
			}
			case 4170: {
				int ver = reader.readUShort();
				int pos = reader.getPosition();
				// Stored one-based; -1 means the record was absent or held 0, which makes
				// addCellStyle skip writing.
				atverIns = reader.readUShort() - 1;
				reader.seek(ver + pos);
				break;
			}
			case 4171:
				tagId = this.addCellStyle(atverIns, title);
				type = 1;
				break;
			case 4177:
				// Reference records are taken in order as title, value and category; a fourth and
				// later ones are skipped.
				if (refCount == 1) {
					valueRef = this.readSheetReference();
				} else if (refCount == 0) {
					titleRef = this.readSheetReference();
				} else if (refCount == 2) {
					categoryRef = this.readSheetReference();
				} else {
					reader.skip(reader.readUShort());
				}
				refCount++;
				break;
			case 4187:
				type = 2;
				// falls through: the record body is skipped like any other
			default:
				reader.skip(reader.readUShort());
				break;
			}
		} while (sid != 4148);
		int dest;
		if (intList != null) {
			int head = reader.getPosition();
			int len_int = intList.size();
			dest = -1;
			for (int i = 0; i < len_int; i++) {
				reader.seek(intList.get(i));
				// In shared mode dest becomes the series index of the last data point; outside
				// shared mode it stays -1.
				if (type == 0) {
					int point = this.readDataPoint(true, -1);
					if (!this.sharedMode || point == -1) {
						point = dest;
					}
					dest = point;
				} else if (type == 1) {
					atverIns = atverIns < 0 ? 0 : atverIns;
					this.readDataPoint(true, tagId);
				}
			}
			reader.seek(head);
		} else {
			dest = -1;
		}
		if (type != 2) {
			// Series without a style slot are placed here. Example: layerID 2 with slots 2 and 3
			// of seriesList already filled moves dest to 4.
			if (tagId == -1) {
				if (dest == -1) {
					dest = layerID;
				}
				if (seriesList != null) {
					int size = seriesList.size();
					// move to the first free series slot
					while (dest < size && seriesList.elementAt(dest) != null) {
						dest++;
					}
				}
				CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, dest, 16244, layerID);
				int intScimple = referIndex < 0 ? 0 : referIndex;
				CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, dest, 16242, intScimple);
			}
			if (!sharedMode) {
				// Titles are appended for every series not of type 2, null ones included, so names
				// stays aligned with the data columns.
				if (names == null) {
					names = new Vector<String>();
				}
				this.names.addElement(title);
			} else if (tagId == -1) {
				ObjectLinkAttr ref = new ObjectLinkAttr(dest);
				if (categoryRef == null) {
					categoryRef = defaultRef;
				} else if (defaultRef == null) {
					defaultRef = categoryRef;
				}
				AutoFill.setCorners(context, sheetIndex, ref, titleRef, categoryRef, valueRef, null);
				if (title != null && title.length() > 0) {
					AutoFill.setCellString(context, ref, title);
				}
				// Reference flags: 1 for a title, 2 for a category, 4 for values. Example: title
				// and category without values give 3.
				int referB = 0;
				if (titleRef != null) {
					referB = 1;
				}
				if (valueRef != null) {
					referB |= 4;
				}
				AutoFill.setOtherFlag(ref, categoryRef != null ? referB | 2 : referB);
				while (seriesList.size() <= dest) {
					seriesList.addElement(null);
				}
				seriesList.set(dest, ref);
			}
		}
		return type;
	}

	/**
	 * Reads a data-point header and its optional nested block, returning the series index.
	 * splitType is the point number, 65535 meaning the whole series; in shared mode that case
	 * reads the series from the next field. With b false nested records only update chart type,
	 * extraCount, hidden and hasRefFlag. With b true results go to the point key, the series key
	 * when pos is -1, or only the line under 851968 for style slot pos.
	 */
	private int readDataPoint(boolean b, int pos) {
		int sid = reader.readUShort();
		int tail = reader.getPosition();
		int splitType = reader.readUShort();
		int referIndex = reader.readUShort();
		if (this.sharedMode && splitType == 65535) {
			referIndex = reader.readUShort();
		}
		reader.seek(sid + tail);
		// Without a following 4147 there is no nested block and the two bytes read are put back.
		if (reader.readUShort() != 4147) {
			reader.seek(reader.getPosition() - 2);
		} else {
			reader.skip(reader.readUShort());
			int formatRef = -1;
			int fillRef = -1;
			int lineRef = -1;
			do {
				sid = reader.readUShort();
				switch (sid) {
				case 4103:
					lineRef = this.readAreaRef(b, 0);
					break;
				case 4105:
					formatRef = this.readFormatRef(b);
					break;
				case 4106:
					fillRef = this.readFontRef(b);
					break;
				case 4107: {
					int head = reader.readUShort();
					int i = reader.getPosition();
					extraCount = reader.readUShort();
					reader.seek(head + i);
					break;
				}
				case 4108: {
					int pointType = this.readChartType();
					// In shared mode with b true, chart types 1, 16, 3 and 22 write a per-series
					// -134 value of 68, 66, 72 or 74 instead of updating chartType; other types
					// write nothing.
					if (b && sharedMode) {
						int row = 64;
						if (pointType == 1) {
							row = 68;
						} else if (pointType == 16) {
							row = 66;
						} else if (pointType == 3) {
							row = 72;
						} else if (pointType == 22) {
							row = 74;
						}
						if (row != 64) {
							CellAttrUtil.setIntAttrPair(context, sheetIndex, 655360, referIndex, 31, -134, row);
						}
						break;
					}
					chartType = pointType;
					break;
				}
				case 4156:
					fillRef = this.readPicture();
					break;
				default:
					reader.skip(reader.readUShort());
					break;
				}
			} while (sid != 4148);
			if (b) {
				if (splitType != -1 && splitType != 65535) {
					// Point key example: series 2 point 5 gives (2 << 16) + 5 = 131077.
					int locationIndex = (referIndex << 16) + splitType;
					if (lineRef != -1) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 327680, locationIndex, 74, lineRef);
					}
					if (fillRef != -1) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 327680, locationIndex, 68, fillRef);
						if (hasPicture) {
							CellAttrUtil.setIntAttrPair(context, sheetIndex, 327680, locationIndex, 68, -210, 2);
						}
					}
					if (formatRef != -1) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 327680, locationIndex, 30, formatRef);
					}
				} else if (pos == -1) {
					if (lineRef != -1) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, referIndex, 72, lineRef);
					}
					if (fillRef != -1) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, referIndex, 66, fillRef);
						if (hasPicture) {
							CellAttrUtil.setIntAttrPair(context, sheetIndex, 655360, referIndex, 66, -210, 2);
						}
					}
					if (formatRef != -1) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, referIndex, 30, formatRef);
					} else {
						// A series without an area format gets -163 = 0.
						CellAttrUtil.setIntAttrPair(context, sheetIndex, 655360, referIndex, 30, -163, 0);
					}
				} else if (lineRef != -1) {
					CellAttrUtil.clearAttrByKey(context, sheetIndex, 851968, pos, 76, lineRef);
				}
			}
		}
		return referIndex;
	}

	/**
	 * Reads an axis-group body nested in readAxisGroup. The group id at body offset 18, with 65535
	 * read as 0, selects the series to update: every series whose 16242 value equals it gets (kind
	 * << 16) + level under 16243, and -180 applied as 1 for the primary group or 0 otherwise.
	 */
	private void readSubChart(boolean present) {
		short sid = reader.readShort();
		int head = reader.getPosition();
		reader.skip(18);
		int subChartId = reader.readUShort();
		int seriesID = subChartId == 65535 ? 0 : subChartId;
		reader.seek(sid + head);

		int set = present ? 58 : 59;
		boolean chartFlag = false;
		int runlin = -1;
		int labelIndex = 0;
		do {
			sid = reader.readShort();
			switch (sid) {
			case 4102: {
				this.readDataPoint(false, -1);
				chartFlag = true;
				break;
			}
			case 4103: {
				int allTagsId = this.readAreaRef(true, 0);
				if (runlin == 1 && allTagsId != -1) {
					CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, set, -121, 1);
					CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, set, 77, allTagsId);
				}
				break;
			}
			case 4117:
				this.readLegend();
				break;
			case 4119:
				this.readBarGap(set);
				break;
			case 4120:
				this.readLineChart();
				break;
			case 4121:
				this.readPieFormat(set);
				break;
			case 4122:
				this.readAreaChart();
				break;
			case 4123:
				kind = 4;
				level = 1;
				reader.skip(reader.readUShort());
				break;
			case 4124:
				reader.skip(2);
				runlin = reader.readUShort();
				break;
			case 4133:
				if (present) {
					this.readTextObject(0, true);
					break;
				}
				this.tableState.skipRecord(true);
				break;
			case 4154:
				this.readPageSetup();
				break;
			case 4157:
				this.readDataLabels(labelIndex, set);
				labelIndex++;
				break;
			case 4158:
				kind = 7;
				level = 1;
				this.readRadarChart(set);
				break;
			case 4159:
				kind = 10;
				reader.skip(reader.readShort());
				break;
			case 4160:
				kind = 7;
				level = 2;
				this.readRadarChart(set);
				break;
			default:
				reader.skip(reader.readShort());
				break;
			}
		} while (sid != 4148);
		this.applyAxisSettings(chartFlag, set);
		int rowIndex = (kind << 16) + level;
		if (present) {
			CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16209, rowIndex);
		}
		int[] indexes = CellAttrUtil.getRowIndexesOfKind(context, sheetIndex);
		int len = indexes == null ? 0 : indexes.length;
		for (int i = 0; i < len; i++) {
			int seriesLabelId = CellAttrUtil.lookupSubOther(context, sheetIndex, 655360, indexes[i], 16242, false);
			// A missing label value counts as 0, matching a group id of 65535.
			if (seriesLabelId < 0) {
				seriesLabelId = 0;
			}
			if (seriesLabelId == seriesID) {
				CellAttrUtil.setSubOtherInt(context, sheetIndex, 655360, indexes[i], 16243, rowIndex);
				CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, indexes[i], -180, present ? 1 : 0);
			}
		}
	}

	/**
	 * Reads a line-format record. With b true it returns a line record index, or -1 when flag bit
	 * 0 is set; in that case and for every startCol except 5 the caller's value reagionIns is ORed
	 * into styleFlags, and startCol 5 gives an empty kind-1 record. With b false it only sets
	 * hasRefFlag and returns -1.
	 */
	private int readAreaRef(boolean b, int reagionIns) {
		int colorIndex = 0;
		int num = reader.readUShort();
		int tail = reader.getPosition();
		int index;
		if (b) {
			// The three bytes are combined as (b0 << 16) + (b1 << 8) + b2, the same form as the
			// RGB value applyDefaults passes in this argument position.
			int row = (reader.readUByte() << 16) + (reader.readUByte() << 8);
			int from_row = reader.readUByte() + row;
			reader.skip(1);
			int startCol = reader.readUShort();
			int endCol = reader.readUShort();
			int flag = reader.readUShort();

			if ((flag & 0x01) == 1) {
				styleFlags |= reagionIns;
				index = -1;
			} else if (startCol == 0x05) {
				index = CellAttrUtil.createStyleRecord(context, 1, 0, 0, 0);
			} else {
				styleFlags |= reagionIns;
				// startCol 0–4 maps to 1–5, 6 to 7, 7 to 6 and anything above 7 unchanged; endCol
				// is passed on plus 2. Example: startCol 2 and endCol 1 both give 3.
				if (startCol < 5) {
					colorIndex = startCol + 1;
				} else if (startCol != 5) {
					if (startCol == 6) {
						colorIndex = 7;
					} else if (startCol == 7) {
						colorIndex = 6;
					} else {
						colorIndex = startCol;
					}
				}
				index = CellAttrUtil.createStyleRecord(context, 2, colorIndex, endCol + 2, from_row);
			}
		} else {
			reader.skip(4);
			hasRefFlag = reader.readUShort() != 0x05;
			index = -1;
		}
		reader.seek(tail + num);
		return index;
	}

	/**
	 * Converts the entry id of cellAttrs to a CellFont, enabling only properties that differ from
	 * defaults. Size is enabled only when it differs from 12 by more than 0.01; style is 2 for
	 * italic plus 1 for bold, so both give 3; strike is enabled only for line type 1. Without
	 * cellAttrs or with a null entry nothing is enabled.
	 */
	private CellFont buildFontAttr(int id) {
		CellFont attr = new CellFont();
		if (cellAttrs != null) {
			DCellAttr textAttr = cellAttrs.get(id);
			if (textAttr != null) {
				float font_size = textAttr.size;

				if (font_size > 0
						&& ((font_size - 12) > 0.01 || (12 - font_size) > 0.01)) {
					attr.setSize(font_size);
					attr.setSizeEnabled(true);
				}
				int font_style = 0;
				if (textAttr.isItalic)
					font_style = 2;
				if (textAttr.isBold)
					font_style++;
				if (font_style != 0) {
					attr.setStyle(font_style);
					attr.setStyleEnabled(true);
				}
				if (textAttr.hasDelLine) {
					if (textAttr.delLineType == 1) {
						attr.setStrike((byte) 2);
						attr.setStrikeEnabled(true);
					}
				}
				if (textAttr.hasFGround) {
					if (textAttr.fontColor != null) {
						attr.setColor(textAttr.fontColor);
						attr.setColorEnabled(true);
					}
				}
				if (textAttr.hasSupSub) {
					if (textAttr.supSub == 1) {
						attr.setSuperScript((byte) 2);
						attr.setSuperScriptEnabled(true);
					} else if (textAttr.supSub == 2) {
						attr.setSubScript((byte) 2);
						attr.setSubScriptEnabled(true);
					}
				}
				if (textAttr.hasUType) {
					attr.setUnderline(textAttr.underLineType);
					attr.setUnderlineEnabled(true);
					if (attr.hasUnderlineColor()) {
						attr.setUnderlineColor(attr.getUnderlineColor());
						attr.setUnderlineColorEnabled(true);
					}
				}
				if (textAttr.hasAsiaName) {
					attr.setAsianName(textAttr.asianame);
					attr.setAsianNameEnabled(true);
				}
				if (textAttr.hasEnName) {
					attr.setEnName(textAttr.enname);
					attr.setEnNameEnabled(true);
				}
			}
		}
		return attr;
	}

	/**
	 * Reads the chart body opened by record 4098 and returns the number of type-0 series, which
	 * sizes the data table for readSeriesData. If the first record is not 4098 the position steps
	 * back and 0 is returned. The loop ends at record id 0, and the first 4116 record is read as
	 * the primary group, later ones as secondary.
	 */
	private int readChartBody() {
		int x = reader.readUShort();
		int seriesID;
		long bgWidth = -1, bgHeight = -1;
		if (x != 4098) {
			reader.seek(reader.getPosition() - 2);
			seriesID = 0;
		} else {
			int tag = reader.readUShort();
			int head = reader.getPosition();
			if (version == 1) {
				reader.skip(8);
				bgWidth = reader.readUInt();
				bgHeight = reader.readUInt();
			}

			reader.seek(tag + head);

			seriesID = 0;
			boolean b = true;
			do {
				x = reader.readUShort();
				switch (x) {
				case 0:
					break;
				case 160: {
					if (version == 1) {
						int hdlLen = reader.readUShort();
						int index = reader.getPosition();
						// Width and height are the background size times a ratio of two stored
						// values, divided by 65535. Example: ratio 1/2 and width 13107000 give
						// 100. Results of 0 or less are not stored.
						float scaleX = (float) reader.readUShort() / reader.readUShort();
						int w = (int) (bgWidth * scaleX / 65535.0F);
						int h = (int) (scaleX * bgHeight / 65535.0F);
						if (w > 0 && h > 0) {
							CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16197, w);
							CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16198, h);
						}
						reader.seek(hdlLen + index);
						break;
					}
					reader.skip(reader.readUShort());
					break;
				}
				case 4099:
					// Series of type 1 or 2 take no layer number, so seriesID counts only ordinary
					// series.
					if (readSeries(seriesID) == 0) {
						seriesID++;
					}
					break;
				case 4116:
					this.readAxis(b, seriesID);
					b = false;
					break;
				case 4133:
					this.readTextObject(1, true);
					break;
				case 4146:
					if (version == 1) {
						this.readSeriesRefs(196608);
						break;
					}
					this.tableState.skipRecord(true);
					break;
				case 4161:
					this.readAxisGroup();
					break;
				case 4164:
					this.readSheetProps();
					break;
				default:
					reader.skip(reader.readUShort());
					break;
				}
			} while (x != 0);
		}
		return seriesID;
	}

	/**
	 * Final pass after the data table is loaded: writes layout and style flags, then fills
	 * defaults. In shared mode it only marks kind-2 series without a line when outFlags bit 0 is
	 * set; otherwise series or points without a usable fill get palette colours, and kinds 2, 4
	 * and 7 get black lines and areas. A fill is unusable when absent (Integer.MAX_VALUE or -1) or
	 * when its shared -210 value is 0.
	 */
	private void applyDefaults() {
		CellAttrUtil.setIntAttr(context, sheetIndex, 196608, -194, 0);
		CellAttrUtil.adjustLayout(context, sheetIndex);
		CellAttrUtil.setIntAttr(context, sheetIndex, 196608, -197, styleFlags);
		int[] indexes = CellAttrUtil.getRowIndexesOfKind(context, sheetIndex);
		int count;
		if (indexes == null) {
			count = 0;
		} else {
			count = indexes.length;
		}
		if (sharedMode) {
			if (BiffUtil.testBit(outFlags, 0)) {
				for (int i = 0; i < count; i++) {
					if (CellAttrUtil.lookupSubOther(context, sheetIndex, 655360, indexes[i], 16243, false) >> 16 == 2
							&& CellAttrUtil.findAttrIndex(context, sheetIndex, 655360, indexes[i], 72) == -1) {
						CellAttrUtil.setIntAttrPair(context, sheetIndex, 655360, indexes[i], 72, -155, 1);
					}
				}
			}
			if (version == 0) {
				CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16197, -1);
				CellAttrUtil.setOtherInt(context, sheetIndex, 196608, 16198, -1);
			}
		} else if (count > 0) {
			int chartKind = CellAttrUtil.lookupAttrNoCreate(context, sheetIndex, 196608, 16209);
			int kindType = chartKind >> 16;
			int kindLevel = chartKind & 0xffff;
			// Kinds 2, 4 and 7 take the line branch below; kinds 3 and 6 colour the points of
			// series 0, and all other kinds colour whole series.
			if (kindType != 2 && kindType != 4 && kindType != 7) {
				if (kindType != 3 && kindType != 6) {
					for (int i = 0; i < count; i++) {
						int fill = CellAttrUtil.lookupSubAttrOptional(context, sheetIndex, 655360, indexes[i], 66, false);
						boolean useDefault = false;
						if (fill != Integer.MAX_VALUE && fill != -1) {
							if (CellAttrUtil.readSharedIntOrDefault(context, 268435479, fill, -210) == 0) {
								useDefault = true;
							}
						} else {
							useDefault = true;
						}
						if (useDefault) {
							// wrap the series index into the custom part of the palette
							int colorIndex;
							for (colorIndex = indexes[i] + 10; colorIndex > 63; colorIndex -= 54) {}
							// Example: series 60 gives 70, minus 54 is 16, so indexes always fall
							// between 10 and 63.
							int colorDoc = CellAttrUtil.createMarkRecord(context, 2, colors[colorIndex].getRGB());
							CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, indexes[i], 66, colorDoc);
						}
					}
				} else {
					int fill = CellAttrUtil.lookupSubAttrOptional(context, sheetIndex, 655360, 0, 66, false);
					boolean useDefault = false;
					if (fill != Integer.MAX_VALUE && fill != -1) {
						if (CellAttrUtil.readSharedIntOrDefault(context, 268435479, fill, -210) == 0) {
							useDefault = true;
						}
					} else {
						useDefault = true;
					}
					if (useDefault) {
						ObjectLinkAttr series = CellAttrUtil.getLinkAttr(context, sheetIndex, 0);
						double[] values = AutoFill.getValues(context, series, 32760);
						// The number of points is the number of values of series 0; each point
						// without a fill gets colour index point + 10, wrapped the same way.
						int pointCount = values == null ? 0 : values.length;
						for (int i = 0; i < pointCount; i++) {
							int pointFill = CellAttrUtil.lookupSubAttrOptional(context, sheetIndex, 327680, i, 68, false);
							boolean pointDefault = false;
							if (pointFill != Integer.MAX_VALUE && pointFill != -1) {
								if (CellAttrUtil.readSharedIntOrDefault(context, 268435479, pointFill, -210) == 0) {
									pointDefault = true;
								}
							} else {
								pointDefault = true;
							}
							if (pointDefault) {
								int colorIndex;
								for (colorIndex = i + 10; colorIndex > 63; colorIndex -= 54) {}
								int colorDoc = CellAttrUtil.createMarkRecord(context, 2, colors[colorIndex].getRGB());
								CellAttrUtil.clearAttrByKey(context, sheetIndex, 327680, i, 68, colorDoc);
							}
						}
					}
				}
			} else {
				for (int i = 0; i < count; i++) {
					// Line defaults skip kind 4 and any level 0; other series without a usable
					// line get a solid black one.
					if (kindType != 4 && kindLevel != 0) {
						int line = CellAttrUtil.lookupSubAttrOptional(context, sheetIndex, 655360, indexes[i], 72, false);
						boolean useDefault = false;
						if (line != Integer.MAX_VALUE && line != -1) {
							if (CellAttrUtil.readSharedIntOrDefault(context, 268435487, line, -155) == 0) {
								useDefault = true;
							}
						} else {
							useDefault = true;
						}
						if (useDefault) {
							int lineDoc = CellAttrUtil.createStyleRecord(context, 2, 1, 2, ShareObject.BLACK.getRGB());
							CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, indexes[i], 72, lineDoc);
						}
					}
					// Area defaults apply to kind 2 above level 2, kind 4 below level 2 and kind 7
					// at level 1.
					if (kindType == 2 && kindLevel > 2 || kindType == 4 && kindLevel < 2 || kindType == 7 && kindLevel == 1) {
						int area = CellAttrUtil.findAttrIndex(context, sheetIndex, 655360, indexes[i], 30);
						boolean useDefault = false;
						if (area != Integer.MAX_VALUE && area != -1) {
							if (CellAttrUtil.readSharedIntOrDefault(context, 268435490, area, -162) == 0) {
								useDefault = true;
							}
						} else {
							useDefault = true;
						}
						if (useDefault) {
							int colorIndex;
							for (colorIndex = indexes[i] + 10; colorIndex > 63; colorIndex -= 54) {}
							int areaDoc = CellAttrUtil.createAttrRecord(context, 2, 1, 5, ShareObject.BLACK.getRGB(),
									colors[colorIndex].getRGB(), -1, -1);
							CellAttrUtil.clearAttrByKey(context, sheetIndex, 655360, indexes[i], 30, areaDoc);
						}
					}
				}
			}
		}
	}

	/**
	 * Reads a picture record: its bytes go to a temporary .wmf file, followed through continuation
	 * records (id 60) until the declared size is copied, and the file is registered as a picture
	 * fill whose index is returned. The record may be wrapped in a 4147 block, whose closing
	 * record is skipped afterwards.
	 */
	private int readPicture() {
		reader.skip(reader.readUShort());
		boolean hasBegin;
		if (reader.readUShort() == 4147) {
			hasBegin = true;
		} else {
			hasBegin = false;
		}
		if (hasBegin) {
			reader.skip(reader.readUShort());
			reader.readUShort();
		}
		String path = BiffUtil.createTempFile(".wmf");
		BufferedRandomFile file = new BufferedRandomFile(path, "rw");
		try {
		// total is this record's bytes after a 16-byte header and size the declared length plus 4.
		// Example: size 5000 and total 2000 copy 2000 here and leave 3000 for continuation
		// records.
		int total = reader.readUShort() - 16;
		reader.skip(4);
		int size = reader.readInt() + 4;
		reader.skip(8);
		if (size > total) {
			BiffUtil.copyBytes(reader, file, total);
		} else {
			BiffUtil.copyBytes(reader, file, size);
			reader.skip(total - size);
		}
		int sid = reader.readUShort();
		// remain is negative when everything fit, so any continuation records are then skipped.
		int remain = size - total;
		// the picture data continues in CONTINUE records
		for (; sid == 60; sid = reader.readUShort()) {
			int len = reader.readUShort();
			if (remain <= 0) {
				reader.skip(len);
			} else if (remain >= len) {
				BiffUtil.copyBytes(reader, file, len);
				remain -= len;
			} else {
				BiffUtil.copyBytes(reader, file, remain);
				reader.skip(len - remain);
				remain = 0;
			}
		}
		if (hasBegin) {
			reader.skip(reader.readUShort());
		} else {
			// Without a 4147 block the last id read belongs to the next record and is put back.
			reader.seek(reader.getPosition() - 2);
		}
		} finally {
			// Closing in finally releases the file even when reading fails.
			file.close();
		}
		hasPicture = true;
		return ShapeFillKit.applyPictureFill(palette, 268435479, -1, path, 3, false, 0);
	}

	/**
	 * Must run before any record is read: binds the AuxSheet, book and editor, resets AutoFill,
	 * and creates tableState and the lists for the current mode. A palette given through setColors
	 * is used as is; otherwise the default palette is cloned, so record 146 never changes the
	 * shared default.
	 */
	private void initialize() {
		this.context = sheet.getAuxSheet();
		this.book = sheet.getBook();
		this.palette = context.getParent().getEditor();
		AutoFill.reset();
		if (colors == null) {
			colors = BiffUtil.DEFAULT_PALETTE.clone();
		}
		this.tableState = StyleReader.create(reader, context, sheetIndex);
		if (sharedMode) {
			sheetIdList = new IntList(5);
			seriesList = new Vector<ObjectLinkAttr>();
		} else {
			fontAttrs = new Vector<CellFont>();
		}
	}

	/**
	 * Reads global records until 4097, whose body is skipped like any unhandled record.
	 */
	private void readGlobals() {
		int sid;
		do {
			sid = reader.readUShort();
			switch (sid) {
			case 23: {
				this.readSheetRef();
				break;
			}
			case 93: {
				int len_ = reader.readUShort();
				if (dataOffset == -1) {
					// Minus 4 steps back over the two-byte id and two-byte length to the record's
					// start.
					dataOffset = reader.getPosition() - 4;
				}
				reader.skip(len_);
				break;
			}
			case 146: {
				int len_ = reader.readUShort();
				int pos_ = reader.getPosition();
				if (version == 1) {
					try {
						int numUsedColors = reader.readUShort();
						// Each entry takes 4 bytes after the 2-byte count and is written from
						// index 8. Example: 10 entries fill 8 to 17, and 18 to 63 are restored
						// from the default palette.
						if (numUsedColors * 4 <= (len_ - 2)) {
							for (int i = 0; i < numUsedColors; i++) {
								colors[i + 8] = ShareObject.getColor(reader.readUByte(), reader.readUByte(), reader.readUByte());
								reader.skip(1);
							}
							if (numUsedColors < 56) {
								System.arraycopy(BiffUtil.DEFAULT_PALETTE, numUsedColors + 8, colors, numUsedColors + 8, 56 - numUsedColors);
							}
						}
					} catch (Exception e) {
						// a malformed palette leaves the colours read so far
					}
				}
				// The seek runs even after an exception, keeping the stream aligned.
				reader.seek(len_ + pos_);
				break;
			}
			case 561: {
				this.readRichText();
				break;
			}
			default:
				reader.skip(reader.readUShort());
				break;
			}
		} while (sid != 4097);
	}

	/**
	 * Reads a bar record for row sid: the first value becomes 65536 minus the raw value, the
	 * second is written when within 0–500, and flag bits set kind (bit 0 gives 1, else 0),
	 * wrapFlag (bit 1) and shrinkFlag (bit 2). Example: raw 65486 gives 50, inside the accepted
	 * range.
	 */
	private void readBarGap(int sid) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int flag = 65536 - reader.readUShort();
		int b = reader.readUShort();
		int flag_ = reader.readUShort();
		reader.seek(len + tail);
		kind = ((flag_ & 0x0001) == 0x0001) ? 1 : 0;
		wrapFlag = (flag_ & 0x0002) == 0x0002;
		shrinkFlag = (flag_ & 0x0004) == 0x0004;
		if (b >= 0 && b <= 500) {
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, sid, -133, b);
		}
		if (flag >= -100 && flag <= 100) {
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, sid, -132, flag);
		}
	}

	/**
	 * Reads a series-line block; style_id is the number from the header plus 2 for a non-primary
	 * group. A line reference is applied as 70 when the preceding 4129 record gave type 0, or as
	 * 71 for 1 or 2, and is dropped before any 4129. The 4126 colour goes to a later 4134 font.
	 * Without a type-0 line, id_ is ORed into styleFlags.
	 */
	private void readSeriesLine(boolean id, int id_) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int style_id = reader.readUShort() + (id ? 0 : 2);
		reader.seek(len + tail);
		boolean flag = false;
		int lineType = -1;
		Color tmep_col = null;
		int sid;
		do {
			sid = reader.readUShort();
			switch (sid) {
			case 4103: {
				int areaIns = this.readAreaRef(true, id_);
				if (areaIns != -1) {
					if (lineType == 0) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 131072, style_id, 70, areaIns);
						flag = true;
					} else if (lineType == 2 || lineType == 1) {
						CellAttrUtil.clearAttrByKey(context, sheetIndex, 131072, style_id, 71, areaIns);
					}
				}
				break;
			}
			case 4126:
				tmep_col = this.readFillColor(style_id);
				break;
			case 4127:
				this.readLineStyle(style_id);
				break;
			case 4128:
				this.readAxisScaling(style_id);
				break;
			case 4129: {
				int hdlLen = reader.readUShort();
				int index = reader.getPosition();
				lineType = reader.readUShort();
				if (lineType == 2 || lineType == 1) {
					// Types 1 and 2 add 2 to the existing -190 value.
					int cout_row = CellAttrUtil.findAttrIndex(context, sheetIndex, 131072, style_id, -190) | 2;
					CellAttrUtil.clearAttrByKey(context, sheetIndex, 131072, style_id, -190, cout_row);
				}
				reader.seek(index + hdlLen);
				break;
			}
			case 4134: {
				int fontIndex = this.addFontWithColor(tmep_col);
				CellAttrUtil.clearAttrByKey(context, sheetIndex, 131072, style_id, 10, fontIndex);
				break;
			}
			default:
				reader.skip(reader.readUShort());
				break;
			}
		} while (sid != 4148);
		if (!flag) {
			styleFlags |= id_;
		}
	}

	/**
	 * Marks the group as kind 3 and stores the first body value as -126 on row.
	 */
	private void readPieFormat(int row) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int angle = reader.readUShort();
		kind = 3;
		CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -126, angle);
		reader.seek(tail + len);
	}

	/**
	 * Stores bit 0 of the first body value as -460 on row.
	 */
	private void readRadarChart(int row) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int flag = reader.readUShort() & 1;
		CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, row, -460, flag);
		reader.seek(tail + len);
	}

	/**
	 * Reads scaling values for row; the three frequencies are stored only between 2 and 31999. The
	 * -140 flags start from the current value: 0x20 is toggled when a label frequency is stored
	 * and set otherwise, 0x80 and 0x100 follow flag bits 2 and 1, and 0x200 is toggled when flag
	 * bit 0 is clear.
	 */
	private void readAxisScaling(int row) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int crossValue = reader.readUShort();
		int labelFrequency = reader.readUShort();
		int markFrequency = reader.readUShort();
		int flags = reader.readUShort();
		reader.seek(len + tail);
		int current = CellAttrUtil.lookupAttrTwo(context, sheetIndex, 131072, row, 29, -140);
		if (crossValue > 1 && crossValue < 32000) {
			CellAttrUtil.setFloatAttrIndexFlag(context, sheetIndex, 131072, row, 29, -137, (float) crossValue);
		}
		int value;
		if (labelFrequency > 1 && labelFrequency < 32000) {
			CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 29, -139, labelFrequency);
			value = current ^ 0x20;
		} else {
			value = current | 0x20;
		}
		if (markFrequency > 1 && markFrequency < 32000) {
			CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 29, -136, markFrequency);
		}
		if ((flags & 4) == 4) {
			value |= 0x80;
		}
		if ((flags & 2) == 2) {
			value |= 0x100;
		}
		int result = (flags & 1) != 1 ? value ^ 0x200 : value;
		CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 29, -140, result);
		CellAttrUtil.clearAttrByKey(context, sheetIndex, 131072, row, -189, 33096);
	}

	/**
	 * Returns the first body value and leaves the position at the record end.
	 */
	private int readChartType() {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int value = reader.readUShort();
		reader.seek(len + tail);
		return value;
	}

	/**
	 * Reads bounds for row and writes each one whose flag bit is clear; autoFlags starts at 31 and
	 * loses the matching bit for each value written. Example: flags 0 writes all five and leaves
	 * 0; flags 0x1F writes none and leaves 31. Flag bits 0x40 and 0x80 add 0x80 and 0x100.
	 */
	private void readLineStyle(int row) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		double min = reader.readDouble();
		double max = reader.readDouble();
		double major = reader.readDouble();
		double minor = reader.readDouble();
		double cross = reader.readDouble();
		int flags = reader.readUShort();
		// logarithmic scale stores exponents
		if ((flags & 0x20) == 32) {
			// Example: a stored 2 becomes 100.
			min = Math.pow(10.0, min);
			max = Math.pow(10.0, max);
			major = Math.pow(10.0, major);
			minor = Math.pow(10.0, minor);
			cross = Math.pow(10.0, cross);
		}
		reader.seek(tail + len);
		int autoFlags = 31;
		if ((flags & 1) != 1) {
			autoFlags = 30;
			CellAttrUtil.setDoubleAttr(context, sheetIndex, 131072, row, 135, min);
		}
		if ((flags & 2) != 2) {
			CellAttrUtil.setDoubleAttr(context, sheetIndex, 131072, row, 136, max);
			autoFlags ^= 2;
		}
		if ((flags & 4) != 4) {
			CellAttrUtil.setDoubleAttr(context, sheetIndex, 131072, row, 137, major);
			autoFlags ^= 4;
		}
		if ((flags & 8) != 8) {
			CellAttrUtil.setDoubleAttr(context, sheetIndex, 131072, row, 138, minor);
			autoFlags ^= 8;
		}
		if ((flags & 0x10) != 16) {
			CellAttrUtil.setDoubleAttr(context, sheetIndex, 131072, row, 139, cross);
			autoFlags ^= 0x10;
		}
		if ((flags & 0x40) == 64) {
			autoFlags |= 0x80;
		}
		int result = (flags & 0x80) == 128 ? autoFlags | 0x100 : autoFlags;
		CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 29, -140, result);
		CellAttrUtil.clearAttrByKey(context, sheetIndex, 131072, row, -189, 33089);
	}

	/**
	 * Reads mark and label settings for row and returns the colour used by a following font
	 * record. The low four bits of the current -189 value are kept; codes 0–3 add 0x10, 0x40,
	 * 0x20, 0x80 for the first byte, 0x100, 0x400, 0x200, 0x800 for the second, 0x1000, 0x4000,
	 * 0x2000, 0x8000 for the third. Example: 1, 0, 2 give 0x40 | 0x100 | 0x2000.
	 */
	private Color readFillColor(int row) {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int majorMark = reader.readUByte();
		int value = CellAttrUtil.findAttrIndex(context, sheetIndex, 131072, row, -189) & 0xf;
		if (majorMark == 0) {
			value |= 0x10;
		} else if (majorMark == 1) {
			value |= 0x40;
		} else if (majorMark == 2) {
			value |= 0x20;
		} else if (majorMark == 3) {
			value |= 0x80;
		}
		int minorMark = reader.readUByte();
		if (minorMark == 0) {
			value |= 0x100;
		} else if (minorMark == 1) {
			value |= 0x400;
		} else if (minorMark == 2) {
			value |= 0x200;
		} else if (minorMark == 3) {
			value |= 0x800;
		}
		int labelPos = reader.readUByte();
		int result = labelPos == 0 ? value | 0x1000 : labelPos == 1 ? value | 0x4000
				: labelPos == 2 ? value | 0x2000 : labelPos == 3 ? value | 0x8000 : value;
		reader.skip(1);
		Color color = new Color(reader.readUByte(), reader.readUByte(), reader.readUByte());
		reader.skip(17);
		// Rotation 1 writes -256 = 1; 2 and 3 write -255 as 90 or -90 together with -149 = 0;
		// other values write nothing.
		short textRotation = BiffUtil.extractBits(2, 3, (long) reader.readUShort());
		if (textRotation == 1) {
			CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 26, -256, 1);
		} else if (textRotation == 2) {
			CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 26, -255, 90);
			CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 26, -149, 0);
		} else if (textRotation == 3) {
			CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 26, -255, -90);
			CellAttrUtil.setIntAttrPair(context, sheetIndex, 131072, row, 26, -149, 0);
		}
		reader.seek(tail + len);
		CellAttrUtil.clearAttrByKey(context, sheetIndex, 131072, row, -189, result);
		return color;
	}

	/**
	 * Reads a font record into a CellFont and, outside shared mode, appends it to fontAttrs so its
	 * position is its font id. Size is in twentieths: 240 gives 12.0, the default, not enabled,
	 * while 200 gives 10. Style bits 0 and 1 add 1 and 2, the encoding buildFontAttr uses. Name
	 * bytes are decoded with the platform default charset.
	 */
	private void readRichText() {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		CellFont attr = new CellFont();
		float size = reader.readUShort() / 20.0F;
		if (size - 12.0F > 0.001 || 12.0F - size > 0.001) {
			attr.setSize(size);
			attr.setSizeEnabled(true);
		}
		int flags = reader.readUShort();
		int fontStyle;
		if (BiffUtil.testBit(flags, 0)) {
			fontStyle = 1;
		} else {
			fontStyle = 0;
		}
		if (BiffUtil.testBit(flags, 1)) {
			fontStyle += 2;
		}
		if (fontStyle != 0) {
			attr.setStyle(fontStyle);
			attr.setStyleEnabled(true);
		}
		if (BiffUtil.testBit(flags, 2)) {
			attr.setUnderline(2);
			attr.setUnderlineEnabled(true);
		}
		if (BiffUtil.testBit(flags, 3)) {
			attr.setStrike((byte) 2);
			attr.setStrikeEnabled(true);
		}
		reader.skip(2);
		int nameLength = reader.readUByte();
		byte[] buffer = new byte[nameLength];
		reader.read(buffer, 0, nameLength);
		String name = new String(buffer, 0, nameLength);
		// a font that can show CJK text is taken as the Asian font
		if (FontFileParseKit.canDisplay(TextFontCache.getNamedFont(name, 0, 10.0F).getFamily(), 0, '\u4eba')) {
			attr.setAsianName(name);
			attr.setAsianNameEnabled(true);
		} else {
			attr.setEnName(name);
			attr.setEnNameEnabled(true);
		}
		if (!sharedMode) {
			fontAttrs.addElement(attr);
		}
		reader.seek(tail + len);
	}

	/**
	 * Reads three consecutive values and skips the rest of the record.
	 */
	private int[] readIntTriple() {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int[] values = {reader.readUShort(), reader.readUShort(), reader.readUShort()};
		reader.seek(len + tail);
		return values;
	}

	/**
	 * Adds 8 to styleFlags and maps the layout byte at body offset 16 to a position and a vertical
	 * flag: 0 gives 1 and 0, 1 gives 2 and 1, 2 gives 3 and 0, 4 gives 5 and 1, anything else 4
	 * and 1. Then it reads an optional nested block of text and frame records.
	 */
	private void readLegend() {
		int position = 1;
		this.styleFlags |= 8;
		int len = reader.readUShort();
		int tail = reader.getPosition();
		reader.skip(16);
		int layout = reader.readUByte();
		reader.seek(len + tail);
		int vertical;
		if (layout == 0) {
			vertical = 0;
		} else if (layout == 1) {
			vertical = 1;
			position = 2;
		} else if (layout == 2) {
			position = 3;
			vertical = 0;
		} else if (layout == 4) {
			vertical = 1;
			position = 5;
		} else {
			vertical = 1;
			position = 4;
		}
		CellAttrUtil.setOtherInt(context, sheetIndex, 458752, 16220, position);
		CellAttrUtil.setOtherInt(context, sheetIndex, 458752, 16225, vertical);
		// The next id is only peeked; when it is 4147 the loop reads it again and skips it through
		// the else branch.
		int next = reader.readUShort();
		reader.seek(reader.getPosition() - 2);
		if (next == 4147) {
			int sid;
			do {
				sid = reader.readUShort();
				if (sid == 4133) {
					this.readTextObject(2, false);
				} else if (sid == 4146) {
					this.readSeriesRefs(458752);
				} else {
					reader.skip(reader.readUShort());
				}
			} while (sid != 4148);
		}
	}

	/**
	 * Returns the text with a trailing newline added, or null when the count is 0. The count byte
	 * is used only if that many bytes remain in the stream after the three bytes before the text.
	 */
	private String readTitleText() {
		String text = null;
		int len = reader.readUShort();
		int tail = reader.getPosition();
		reader.skip(2);
		int count = reader.readUByte();
		if (count > 0 && count <= reader.getLength() - tail - 3) {
			byte[] buffer = new byte[count];
			reader.read(buffer, 0, count);
			text = BiffUtil.decodeText(buffer, 0, count, null);
			if (text != null && !text.endsWith("\n")) {
				text = text + "\n";
			}
		}
		reader.seek(len + tail);
		return text;
	}

	/**
	 * Marks kind 2; bits 0 and 1 of the first value give wrapFlag and shrinkFlag, one bit lower
	 * than in the bar record.
	 */
	private void readLineChart() {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		kind = 2;
		int flags = reader.readUShort();
		wrapFlag = (flags & 1) == 1;
		shrinkFlag = (flags & 2) == 2;
		reader.seek(tail + len);
	}

	/**
	 * Same as readLineChart but marks kind 5.
	 */
	private void readAreaChart() {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		int flags = reader.readUShort();
		kind = 5;
		wrapFlag = (flags & 1) == 1;
		shrinkFlag = (flags & 2) == 2;
		reader.seek(len + tail);
	}

	/**
	 * Stores page-setup values for applyAxisSettings. Flag bit 2 sets pageFlags bit 0, enabling
	 * zoom, and a clear bit 0 sets pageFlags bit 1, enabling scale.
	 */
	private void readPageSetup() {
		hasPageSetup = true;
		int len = reader.readUShort();
		int tail = reader.getPosition();
		rotation = reader.readUShort();
		tilt = reader.readShort();
		scale = reader.readUShort();
		zoom = reader.readUShort();
		depth = reader.readUShort();
		reader.skip(2);
		int flags = reader.readUShort();
		if (BiffUtil.testBit(flags, 2)) {
			pageFlags |= 1;
		}
		if (!BiffUtil.testBit(flags, 0)) {
			pageFlags |= 2;
		}
		reader.seek(len + tail);
	}

	/**
	 * Returns the second body value, used as the row count of the data table.
	 */
	private int readSeriesCount() {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		reader.skip(2);
		int count = reader.readUShort();
		reader.seek(len + tail);
		return count;
	}

	/**
	 * Reads a top-level axis-group block; a first value of 0 marks the primary group. Series lines
	 * get values by order: the primary group's first two lines get 16 and 32, its third is skipped
	 * and a fourth gets 128; other groups give 64 and 128 to their first two lines and skip the
	 * rest.
	 */
	private void readAxisGroup() {
		short len = reader.readShort();
		int tail = reader.getPosition();
		boolean primary;
		if (reader.readShort() == 0) {
			primary = true;
		} else {
			primary = false;
		}
		reader.seek(len + tail);
		int lineIndex = primary ? -1 : 1;
		boolean hasFormat = false;
		int sid;
		do {
			sid = reader.readUShort();
			switch (sid) {
			case 4116:
				this.readSubChart(primary);
				break;
			case 4125:
				lineIndex++;
				if (lineIndex == 2 && primary || lineIndex > 3) {
					this.tableState.skipRecord(true);
					break;
				}
				this.readSeriesLine(primary, lineIndex == 0 ? 16 : lineIndex == 1 ? 32 : lineIndex == 2 ? 64 : lineIndex == 3 ? 128 : 0);
				break;
			case 4133:
				this.readTextObject(1, primary);
				break;
			case 4146: {
				this.readSeriesRefs(262144);
				hasFormat = true;
				break;
			}
			default:
				reader.skip(reader.readUShort());
				break;
			}
		} while (sid != 4148);
		// A primary group without a frame record gets -155 and -210 set to 1 on rows 27 and 19 of
		// key 262144.
		if (primary && !hasFormat) {
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 262144, 27, -155, 1);
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 262144, 19, -210, 1);
		}
		if (sharedMode) {
			this.applyChartType();
		}
	}

	/**
	 * Maps chartType and spanCount to a -134 value on row 31; 64 means nothing is written.
	 * Example: chartType 1 gives 68, or 100 when spanCount is positive; chartType 3 keeps 72
	 * unless spanCount exceeds 1; chartType 2 keeps 72 only for kind 3 with spanCount exactly 1,
	 * and every other type gives 64.
	 */
	private void applyChartType() {
		int value = 72;
		if (chartType == 1) {
			value = 68;
			if (spanCount > 0) {
				value = 100;
			}
		} else if (chartType == 16) {
			value = 66;
			if (spanCount > 0) {
				value = 98;
			}
		} else if (chartType == 3) {
			if (spanCount > 1) {
				value = 104;
			}
		} else if (chartType == 22) {
			value = 74;
			if (spanCount > 1) {
				value = 106;
			}
		} else if (chartType != 2 || kind != 3 || spanCount != 1) {
			value = 64;
		}
		if (value != 64) {
			CellAttrUtil.setIntAttrOnRow(context, sheetIndex, 196608, 31, -134, value);
		}
	}

	/**
	 * Outside shared mode the record is skipped. In shared mode it adds exactly one id to
	 * sheetIdList: the workbook's id for the decoded name, or the main sheet's id when the name is
	 * at most one byte long. The count byte is capped at the record length minus 2.
	 */
	private void readSheetRef() {
		int len = reader.readUShort();
		if (!sharedMode) {
			reader.skip(len);
		} else {
			int tail = reader.getPosition();
			int count = reader.readUByte();
			if (count > len - 2) {
				count = len - 2;
			}
			reader.skip(1);
			if (count > 1) {
				byte[] buffer = new byte[count];
				reader.read(buffer, 0, count);
				String name = BiffUtil.decodeText(buffer, 0, count, null);
				int sheetID = book.getSheetID(name);
				// -100 marks a sheet of another workbook; its name is kept for later lookup
				if (sheetID == -100) {
					if (sheetNames == null) {
						sheetNames = new Hashtable<Integer, String>();
					}
					sheetNames.put(sheetIdList.size(), name);
				}
				sheetIdList.add(sheetID);
			} else {
				int id = ((Sheet) context.getMainSheet()).getID();
				sheetIdList.add(id);
			}
			reader.seek(len + tail);
		}
	}

	/**
	 * Decodes a reference record into a SheetRefAttr, or returns null for an 8-byte body, a 57
	 * token, or no cell or area tokens. After an 8-byte header, token 58 adds one cell and 59 an
	 * area, each after a sheet index and 12 skipped bytes; only the last token's sheet index is
	 * used. Other bytes are read one at a time as tokens.
	 */
	private SheetRefAttr readSheetReference() {
		SheetRefAttr ref = null;
		int len = reader.readUShort();
		int tail = reader.getPosition();
		if (len != 8) {
			int sheetRef = -1;
			IntList firstRows = new IntList();
			IntList lastRows = new IntList();
			IntList firstCols = new IntList();
			IntList lastCols = new IntList();
			int end = tail + len;
			reader.skip(8);
			while (reader.getPosition() < end) {
				int token = reader.readUByte();
				if (token == 58) {
					sheetRef = reader.readUShort();
					reader.skip(12);
					int row = reader.readUShort();
					int col = reader.readUByte();
					firstRows.add(row);
					lastRows.add(row);
					firstCols.add(col);
					lastCols.add(col);
					continue;
				}
				if (token == 59) {
					sheetRef = reader.readUShort();
					reader.skip(12);
					firstRows.add(reader.readUShort());
					lastRows.add(reader.readUShort());
					firstCols.add(reader.readUByte());
					lastCols.add(reader.readUByte());
					continue;
				}
				if (token == 57) {
					reader.seek(tail + len);
					return ref;
				}
			}
			reader.seek(len + tail);
			if (firstRows.size() == 0 && lastRows.size() == 0 && firstCols.size() == 0 && lastCols.size() == 0) {
				return ref;
			}
			boolean local;
			// An index with its high byte set counts down from 65535 and marks a non-local
			// reference; otherwise it is one-based. Example: 0xFFFE gives 1, non-local; 3 gives 2,
			// local.
			if ((0xff00 & sheetRef) != 0) {
				sheetRef = 65535 - sheetRef;
				local = false;
			} else {
				local = true;
				sheetRef--;
			}
			String bookName;
			String sheetName;
			int sheetId;
			if (sheetIdList != null && sheetRef >= 0 && sheetRef < sheetIdList.size()) {
				sheetId = sheetIdList.get(sheetRef);
				if (sheetId == -100) {
					if (sheetNames != null) {
						bookName = sheetNames.get(sheetRef);
						int indexOf = bookName.indexOf("[");
						int indexOf1 = bookName.indexOf("]");
						// split "[book]sheet" into the book and sheet names
						if (indexOf >= 0 && indexOf1 > indexOf) {
							// Example: x[y]z gives book xy and sheet z, while [y]z gives book y
							// and sheet z.
							sheetName = bookName.substring(indexOf1 + 1);
							if (indexOf == 0) {
								bookName = bookName.substring(indexOf + 1, indexOf1);
							} else {
								String prefix = bookName.substring(0, indexOf);
								indexOf++;
								bookName = prefix.concat(bookName.substring(indexOf, indexOf1));
							}
						} else {
							sheetName = null;
						}
					} else {
						sheetName = null;
						bookName = "";
					}
				} else {
					bookName = book.getBookName();
					sheetName = null;
				}
			} else {
				// An index outside sheetIdList falls back to this sheet's id with an empty book
				// name.
				sheetId = sheet.getID();
				bookName = "";
				sheetName = null;
			}
			String name = sheetName == null ? book.getSheetName(sheetId) : sheetName;
			ref = new SheetRefAttr(bookName, sheetId, firstRows.toArray(), firstCols.toArray(), lastRows.toArray(), lastCols.toArray(), local);
			ref.sheetName = name;
			return ref;
		}
		reader.seek(tail + len);
		return ref;
	}

	/**
	 * Stores the second value as -196; flag bit 1 adds 1 to styleFlags, and a clear bit 2 adds 2.
	 */
	private void readSheetProps() {
		int len = reader.readUShort();
		int tail = reader.getPosition();
		short flags = reader.readShort();
		short blankMode = reader.readShort();
		reader.seek(len + tail);
		CellAttrUtil.setIntAttr(context, sheetIndex, 196608, -196, blankMode);
		if ((flags & 2) == 2) {
			this.styleFlags |= 1;
		}
		if ((flags & 4) != 4) {
			this.styleFlags |= 2;
		}
	}

	/**
	 * Drops the per-parse lists and resets tableState so they are not carried into a later parse;
	 * colors, cellAttrs and the chart state fields are kept.
	 */
	private void release() {
		if (tableState != null) {
			tableState.reset();
			tableState = null;
		}
		names = null;
		defaultRef = null;
		sheetIdList = null;
		fontAttrs = null;
		seriesList = null;
		sheetNames = null;
	}

	/**
	 * The order is required: the globals supply fonts, palette and sheet ids used by the body, the
	 * body's series count sizes the data table, and defaults need the loaded values.
	 */
	public void parse() {
		initialize();
		readGlobals();
		readSeriesData(readChartBody());
		applyDefaults();
		release();
	}

	/**
	 * Must be set before parseShared for fonts to get attributes; with null the fonts built there
	 * have nothing enabled.
	 */
	public void setCellAttrs(Vector<DCellAttr> vector) {
		cellAttrs = vector;
	}

	/**
	 * The array is used directly, so palette records read later overwrite its entries from index 8
	 * on.
	 */
	public void setColors(Color[] colors) {
		this.colors = colors;
	}

	/**
	 * Meaningful after parsing; -1 means no record 93 was met.
	 */
	public int getDataOffset() {
		return dataOffset;
	}

	/**
	 * Same sequence as parse, with sharedMode set first because initialize and many readers depend
	 * on it.
	 */
	public void parseShared() {
		sharedMode = true;
		initialize();
		readGlobals();
		readSeriesData(readChartBody());
		applyDefaults();
		release();
	}

}
