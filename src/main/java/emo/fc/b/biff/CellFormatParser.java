/*
 * Reads one chart text or label block from a stream of BIFF-style sub-records and writes its font,
 * text, alignment, border, fill, offsets and number format into the sheet's attribute store.
 * parse() resets the per-block fields, reads the fixed attribute record, then dispatches each
 * following record to a reader method until the 0x1034 end record. It then fills in default title
 * or axis text and calls applyFormat, which chooses the attribute key and slot from the hot record
 * type and styleInfo[0]. defaultVisible, refList, styleCache and pendingSeparator carry over
 * between parse() calls until release(). setLookupTable must be called before a block whose
 * styleInfo[0] is 4 has any effect.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.ss.border.AutoFill;
import emo.unit.font.CellFont;
import app.fc.RecordReader;
import emo.fc.b.sheetexport.FormatUtils;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.resource.strings.chart.ChartStrings;
import emo.resource.insert.Strings;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.formula2.FormatClassifier;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.wp.action.ShapeTextObject;
import emo.wp.attr.TextAttrHelper;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.io.IOException;
import java.util.Hashtable;

public class CellFormatParser {

	/**
	 * styleIndex stays -1 when no 0x1026 record was read; attrIndex is the document attribute
	 * index of the last applied font, or -1 when there was none.
	 */
	private int styleIndex = -1, attrIndex;
	/**
	 * defaultVisible is set by a type-2 block and used for later blocks that have no style index;
	 * borderFlag mirrors bit 0x40 of attrs[2] and is consumed once by applyTextStyle.
	 */
	private boolean defaultVisible = true, borderFlag;
	
	private int sheetId,mode, nameIndex;
	private RecordReader reader;
	private ChartRecordReader context;
	
	//格式信息
	private IntList refList;
	/**
	 * Triples read from index 0 in steps of three: a style id matched against styleInfo[1], then
	 * the target index.
	 */
	private IntList lookupTable;
	private int[] styleInfo;
	private int flags;
	/**
	 * Layout: [0] horizontal alignment, [1] vertical alignment, [2] flag word, [3] a second word,
	 * [4] text rotation.
	 */
	private int[] attrs;
	private String text, separator;
	private int[] offsetData, sizeData;
	private float[] offsets;
	private IntList pointers;
	private boolean noMargins, wrapped, pendingSeparator;
	
	private StyleReader styleHelper;
	/**
	 * Per-run character attributes built by buildElement, keyed by font index and reused across
	 * blocks.
	 */
	private Hashtable<Integer, AttributeArraySet> styleCache;
	private SheetData2 documentInfo;
	private AuxSheet sheet;
	
	public CellFormatParser(RecordReader reader, AuxSheet sheet, ChartRecordReader context,
			int sheetId, int mode) {
		this.reader = reader;
		this.sheet = sheet;
		this.context = context;
		this.sheetId = sheetId;
		this.mode = mode;
		this.styleHelper = StyleReader.getInstance();
		this.documentInfo = sheet.getParent().getEditor();
	}
	
	private void resetState() {
		styleInfo = null;
		text = separator = null;
		styleIndex = -1;
		flags = 0;
		offsets = null;
		attrs = null;
		wrapped = false;
		offsetData = sizeData = null;
		pointers = null;
	}
	
	/**
	 * Every reader method first reads its record length, remembers the position, and finally seeks
	 * to position plus length, so the stream lands on the next record however many bytes were
	 * read.
	 */
	private Color readAttributes() {
		int record = reader.readUnsignedShort();
		int pos = reader.getPosition();
		attrs = new int[5];
		attrs[0] = reader.readByte() & 0xff;	//横向对齐
		attrs[1] = reader.readByte() & 0xff;	//纵向对齐
		reader.skip(2);
		Color bkColor = new Color(reader.readByte() & 0xff, reader.readByte() & 0xff, reader.readByte() & 0xff);
		reader.skip(1);
		offsets = new float[2];
		// Offsets are stored scaled by 4000, so a raw 2000 becomes 0.5.
		offsets[0] = reader.readInt() / 4000.0F;
		offsets[1] = reader.readInt() / 4000.0F;
		reader.skip(8);
		attrs[2] = reader.readUnsignedShort();
		if ((attrs[2] & 0x40) != 64) { 
			borderFlag = false;
		} else {
			borderFlag = true;
		}
		attrs[3] = reader.readUnsignedShort();
		reader.skip(2);
		int textDirect = reader.readUnsignedShort();
		// 255 保持原值，其它超出 0~90 的值换算为 90 - 值
		if (textDirect < 0 || textDirect > 90) {
			if (textDirect != 255) {
				// For example, a raw 135 becomes -45, while 255 is kept and 0 to 90 pass
				// unchanged.
				textDirect = 90 - textDirect;
			}
		}
		// Flag bit 0x8 forces horizontal text whatever the stored angle.
		if ((attrs[2] & 0x8) == 8) {
			textDirect = 0;
		}
		attrs[4] = textDirect;
		reader.seek(record + pos);
		// Flag bit 0x1 means no background color, so null is returned and applyFormat leaves the
		// font color alone.
		if ((attrs[2] & 0x1) == 1) {
			bkColor = null;
		}
		return bkColor;
	}
	
	private void readMargins() {
		int record = reader.readUnsignedShort();
		int pos = reader.getPosition();
		reader.skip(4);
		// When the first int is non-zero the second is not read, which does not matter because the
		// seek below restores the position.
		noMargins = reader.readInt() == 0 && reader.readInt() == 0;
		reader.seek(record + pos);
	}
	
	private void readStyleIndex() {
		short record = reader.readShort();
		int pos = reader.getPosition();
		styleIndex = reader.readShort();  // 样式索引
		reader.seek(record + pos);
	}
	
	private void readText() {
		short record = reader.readShort();
		int pos = reader.getPosition();
		reader.skip(2);
		// The length byte is read before the flag byte that readString takes second; a non-empty
		// result gets a trailing newline, which buildElement counts in its run bounds.
		text = reader.readString(reader.readUnsignedByte(), reader.readByte());
		if ((text != null) && (text.length() > 0)) {
			text += '\n';
		}
		reader.seek(record + pos);
	}
	
	private void readPointers() {
		int record = reader.readUnsignedShort();
		int pos = reader.getPosition();
		// 指针长度
		int i = record / 2;
		if (i > 1) {
			pointers = new IntList(i - 1);
			reader.skip(2);
			for (int j = 1; j < i; j++) {
				pointers.add(reader.readUnsignedShort());
			}
		}
		reader.seek(record + pos);
	}
	
	private void readNameId() {
		int record = reader.readUnsignedShort();
		int pos = reader.getPosition();
		reader.skip(2);
		int macroId = reader.readUnsignedShort();
		nameIndex = reader.readUnsignedShort();
		// A zero index with macro id 1 becomes -1, which makes applyNameRange do nothing.
		if (nameIndex == 0 && macroId == 1) {
			nameIndex = -1;
		}
		reader.seek(record + pos);
	}
	
	private void readStyleInfo() {
		short record = reader.readShort();
		int pos = reader.getPosition();
		styleInfo = new int[3];
		styleInfo[0] = reader.readShort();
		styleInfo[1] = reader.readShort();
		styleInfo[2] = reader.readShort();
		reader.seek(record + pos);
	}
	
	private void readSeparator() {
		short record = reader.readShort();
		int pos = reader.getPosition();
		reader.skip(0xC);
		flags = reader.readUnsignedShort();
		int len = reader.readUnsignedShort();
		// A record length of exactly 16 carries no string even when len is positive.
		if ((len > 0) && (record - 16 != 0)) {
			separator = reader.readString(len, reader.readUnsignedByte());
			if ((separator != null) && (!"\n".equals(separator)) && (separator.length() > 1)) {
				// A string longer than one character loses its last character, so "ab" becomes
				// "a"; a lone newline is kept.
				separator = separator.substring(0, separator.length() - 1);
			}
		}
		reader.seek(record + pos);
		// Set even when no string was read, so applyStyleRecord can write its "," default once for
		// a series-style key.
		pendingSeparator = true;
	}
	
	/**
	 * refList holds pairs of (name index, negated attribute type) so a format already resolved for
	 * this parser is reused without another lookup.
	 */
	private void applyNameRange(int range, int pos) {
		if (nameIndex == -1) {
			return;
		}
		if (refList == null) {
			refList = new IntList();
		}
		int j = refList.indexOf(nameIndex);
		int type;
		if (j != -1) {
			type = -refList.get(j + 1);
			CellAttrUtil.clearAttrByKey(sheet, sheetId, range, pos, 25, type);
		} else {
			int nCode;
			String formatcode;
			// Indexes below 59 use their hex form as the key when the workbook's formats hold it, otherwise
			// an "INNER_" key. For example, 14 is tried as "e".
			if (nameIndex < 59) {
				if (DoorsBiffParser.numberFormats.get(Integer.toHexString(nameIndex)) != null) {
					formatcode = Integer.toHexString(nameIndex);
				} else {
					formatcode = "INNER_" + Integer.toHexString(nameIndex);
				}
			} else {
				formatcode = Integer.toHexString(nameIndex);
			}
			formatcode = DoorsBiffParser.lookupNumberFormat(formatcode);
			// A result of -1 leaves the range without any number format and records nothing in
			// refList.
			nCode = FormatClassifier.classify(formatcode); // as RecordParser/SheetRecordLoader classify a looked-up format
			if (nCode != -1) {
				if (formatcode != null) {
					CellAttrUtil.setIntAttrPair(sheet, sheetId, range, pos, 25, -260, nCode);
					int attrPos = CellAttrUtil.findAttrIndex(sheet, sheetId, range, pos, 25);
					type = CellAttrUtil.indexOfString(sheet, 268435485, attrPos, 124, formatcode);
					CellAttrUtil.clearAttrByKey(sheet, sheetId, range, pos, 25, type);
					refList.add(nameIndex);
					refList.add(-type);
				}
			}
		}
	}
	
	/**
	 * Line and fill data come from the shared StyleReader instance, which reads its own records
	 * from the stream.
	 */
	private void readStyleDatas() throws IOException {
		styleHelper.readRecords(false);
		wrapped = styleHelper.shadowed;
		offsetData = styleHelper.borderAttrs;
		sizeData = styleHelper.fillAttrs;
	}
	
	protected boolean isStyleVisible(int index) {
		if (index == -1) {
			index = styleIndex;
		}
		// Visible when mode is 2, when no index is known, or when the index appears in either of
		// the loader's shared tables.
		return (mode == 2) || (index == -1) ||
			(SheetRecordLoader.cellFlagSet.indexOf(index) != -1) ||
			(SheetRecordLoader.rowScales.get(index) != null);
	}
	
	/**
	 * type is the hot record passed to parse; 2, 3 and 12 write sheet-level keys, 10 writes
	 * nothing, and other types go through styleInfo[0] to a slot or to applyStyleRecord.
	 */
	private void applyFormat(int type, Color backColor) {
		boolean isVisible = isStyleVisible(styleIndex);
		if ((styleIndex == -1) && (type != 2)) {
			isVisible = defaultVisible;
		}
		CellFont font = styleHelper.getFont(styleIndex);
		if ((type == 2) && (font == null)) {
			// With no font for the type-2 block, a default is built from the first sheet's name
			// and font pairs, scanning from the last pair back to the first whose name matches the
			// default style name.
			font = new CellFont();
			WorkBook workBook = sheet.getParent().getWorkBook();
			AuxSheet selectSheet = workBook.getDoorsSheet(0);
			int c = selectSheet.getColumnCount(18)/2;
			short index = -1;
			long fontDesc;
			for (int i = c - 1; i >= 0; i--) {
				if (Strings.DEFAULT_STYLE_NAME.equalsIgnoreCase(selectSheet
						.getDoorsUnit(18, (i * 2)).toString())) {
					fontDesc = ((Long)selectSheet.getDoorsUnit(18, (i * 2 + 1))).longValue();
					index = BiffUtil.extractBits(0, 32, fontDesc);
					break;
				}
			}
			DCellAttr dCellAttr = workBook.getLibSet().getDCellAttr(index);
			if (dCellAttr.hasAsiaName) {
				font.setAsianName(dCellAttr.asianame);
				font.setAsianNameFlag(true);
			} else {
				font.setName(dCellAttr.enname);
				font.setNameFlag(true);
			}
			font.setSize(dCellAttr.size);
			font.setSizeFlag(true);
		}
		// A background color read by readAttributes becomes the font color and, when the font
		// links its color, the linked color too.
		if ((font != null) && (backColor != null)) {
			font.setColor(backColor);
			font.setColorFlag(true);
			if (font.isColorLinked()) {
				font.setLinkedColor(backColor);
			}
		}
		if (font == null) {
			attrIndex = -1;
		} else {
			// Flag bit 0x1 clears every color setting on the font before its attribute index is
			// taken.
			if ((this.attrs[2] & 0x1) == 1) {
				font.setColor(null);
				font.setColorFlag(false);
				font.setLinkedColor(null);
				font.setLinkedColorFlag(false);
			}
			attrIndex = AttrStyleHelper.getDocAttrIndex(font, this.documentInfo);
		}
		if (type == 2) {
			// Remembered for later blocks that have no style index of their own.
			defaultVisible = isVisible;
			if (!isVisible) {
				CellAttrUtil.setIntAttr(this.sheet, this.sheetId, 196608, -194, 0);
			}
			if (attrIndex != -1) {
				CellAttrUtil.setIntAttr(this.sheet, this.sheetId, 196608, 10, attrIndex);
			}
		} else if (type == 3) {
			CellAttrUtil.setIntAttr(this.sheet, this.sheetId, 458752, -184, (isVisible) ? 2 : 0);
			if (attrIndex != -1) {
				CellAttrUtil.setIntAttr(this.sheet, this.sheetId, 458752, 10, attrIndex);
			}
		} else {
			if (type == 10) {
				return;
			}
			if (type == 12) {
				CellAttrUtil.setIntAttr(this.sheet, this.sheetId, 393216, -191, (isVisible) ? 2 : 0);
				if (attrIndex != -1) {
					CellAttrUtil.setIntAttr(this.sheet, this.sheetId, 393216, 10, attrIndex);
				}
			} else if ((this.styleInfo != null) && (this.styleInfo[0] != 7)) {
				if (this.styleInfo[0] == 4) {
					applyStyleRecord(font, isVisible);
				} else {
					int slot = -1;

					if (this.styleInfo[0] == 1) {
						slot = 0;
					} else if (this.styleInfo[0] == 2) {
						if ((type == 4) || (type == 7)) {
							slot = 2;
						} else if ((type == 5) || (type == 9)) {
							slot = 4;
						}
						// Value or category labels without text are skipped entirely, after the
						// slot has been chosen.
						if ((this.text == null) || (this.text.length() == 0)) {
							return;
						}
					} else if (this.styleInfo[0] == 3) {
						if ((type == 4) || (type == 6)) {
							slot = 1;
						} else if ((type == 5) || (type == 8)) {
							slot = 3;
						}
						if ((this.text == null) || (this.text.length() == 0)) {
							return;
						}
					} else if (this.styleInfo[0] == 12) {
						if (type == 6) {
							slot = 5;
						} else if (type == 7) {
							slot = 6;
						} else if (type == 8) {
							slot = 7;
						} else if (type == 9) {
							slot = 8;
						}
						if ((this.attrs[2] & 0x40) == 64) {
							// Bit 0x40 in the block toggles the same bit in the stored value for
							// index type - 6, so types 6 to 9 use indexes 0 to 3.
							int value = CellAttrUtil.lookupAttrTwo(this.sheet, this.sheetId, 131072, type - 6, 29, -140) ^ 0x40;
							CellAttrUtil.setIntAttrPair(this.sheet, this.sheetId, 131072, Integer.valueOf(type - 6).intValue(), 29, -140, value);
						}
					}
					if (slot != -1) {
						AbstractAttr style;
						if (((this.attrs[2] & 0x40) == 64) &&
								(this.styleInfo[0] != 12) && (slot == 0)) {
							CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 786432, slot, -187, 0);
						}
						// Without run pointers the whole text becomes one Text element using the
						// block's font index; with pointers it becomes a multi-run element.
						if (this.pointers == null) {
							if ((this.text != null) && (this.text.length() > 0)) {
								style = new Text(this.attrIndex, this.text.toCharArray(), this.sheet);
							} else {
								style = null;
							}
							CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 786432, slot, 10, this.attrIndex);
						} else {
							style = buildElement(font);
						}
						if (style != null) {
							CellAttrUtil.updateObjectAttr(this.sheet, this.sheetId, 786432, slot, style);
						}
						if (this.offsetData != null) {
							this.styleHelper.writeLine(786432, slot, 27, this.offsetData);
						}
						if (this.sizeData != null) {
							this.styleHelper.writeFill(786432, slot, 19, this.sizeData);
						}
						// Offsets are applied only when margins were not zeroed, flag bit 5 is
						// clear and both values lie in [0, 1).
						if ((!this.noMargins) && (this.offsets != null) &&
								(!BiffUtil.isBitSet(this.attrs[2], 5)) &&
								(this.offsets[0] >= 0.0F) && (this.offsets[1] >= 0.0F) &&
								(this.offsets[0] < 1.0F) && (this.offsets[1] < 1.0F)) {
							if (slot == 0) {
								if ((this.offsets[0] != 0.0F) || (this.offsets[1] != 0.0F)) {
									CellAttrUtil.setFloatAttrOnRow(this.sheet, this.sheetId, 786432, slot, 16215, this.offsets[0]);
									CellAttrUtil.setFloatAttrOnRow(this.sheet, this.sheetId, 786432, slot, 16216, this.offsets[1]);
								}
							} else {
								// Slots other than 0 store offsets relative to the sheet-level
								// pair, so 0.5 with a stored 0.2 becomes 0.3; a negative stored
								// value skips the write.
								float f1 = CellAttrUtil.getFloatOther(this.sheet, this.sheetId, 262144, 16211);
								float f2 = CellAttrUtil.getFloatOther(this.sheet, this.sheetId, 262144, 16212);
								if ((f1 >= 0.0F) && (f2 >= 0.0F)) {
									this.offsets[0] -= f1;
									this.offsets[1] -= f2;

									CellAttrUtil.setFloatAttrOnRow(this.sheet, this.sheetId, 786432, slot, 16215, this.offsets[0]);
									CellAttrUtil.setFloatAttrOnRow(this.sheet, this.sheetId, 786432, slot, 16216, this.offsets[1]);
								}
							}
						}
						// Bit 1 marks a block without text on slot 0 or a styleInfo 12 slot when
						// bit 0x10 is set and bit 0x40 is clear; bit 4 carries the wrapped flag
						// from the style data.
						int flags = 0;
						if ((this.text == null) && ((slot == 0) || (this.styleInfo[0] == 12)) &&
								((this.attrs[2] & 0x40) != 64) && ((this.attrs[2] & 0x10) == 16)) {
							flags |= 1;
						}
						if (this.wrapped) {
							flags |= 4;
						}
						CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 786432, slot, -186, (isVisible) ? 2 : 0);
						CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 786432, slot, -187, flags);
						CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 786432, slot, 26, computeAlignment());
					}
				}
			}
		}
	}

	/**
	 * Resolves styleInfo[1] through lookupTable to an index and writes a per-series or per-point
	 * attribute set; nothing happens when lookupTable is null.
	 */
	private void applyStyleRecord(CellFont param, boolean isVisible) {
		int value = -1;
		if (this.lookupTable != null) {
			int i;
			int size = this.lookupTable.size();
			for (i = 0; i < size; i += 3) {
				if (this.styleInfo[1] == this.lookupTable.get(i)) {
					value = this.lookupTable.get(i + 1);
					break;
				}
			}
			if (value == -1) {
				// With no table match and no point index, the id is looked up in the loader's
				// pending pairs, and a match is handled as a text style at key 851968.
				if (this.styleInfo[2] == -1) {
					IntList links = SheetRecordLoader.pendingFlagSet;
					if (links != null) {
						size = links.size();
						for (i = 0; i < size; i += 2) {
							if (this.styleInfo[1] == links.get(i)) {
								i++;
								value = links.get(i);
								CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 851968, value, -164, (isVisible) ? 1 : 0);
								applyTextStyle(value, param);
								return;
							}
						}
					}
				}
			} else {
				int linkId = CellAttrUtil.lookupSubOther(this.sheet, this.sheetId, 655360, value, 16242, false);
				IntList typeTable = SheetRecordLoader.cellRecordSet;
				size = typeTable == null ? 0 : typeTable.size();
				int seriesType = 0;

				// The scan does not stop at a match, so the last matching triple decides
				// seriesType.
				for (i = 0; i < size; i += 3) {
					if (linkId == typeTable.get(i + 1)) {
						seriesType = typeTable.get(i + 2);
					}
				}
				boolean needDraw 		= (this.attrs[2] & 0x2) == 2;
				boolean needInverse 	= (this.attrs[2] & 0x4) == 4;
				boolean adjustColumn 	= (this.attrs[2] & 0x800) == 0x800;
				boolean adjustRow 		= (this.attrs[2] & 0x1000) == 0x1000;
				boolean selectable 		= (this.attrs[2] & 0x2000) == 0x2000;
				boolean isLocked 		= (this.attrs[2] & 0x4000) == 0x4000;

				boolean firstBit = false;
				boolean lockedTypeFive = false;
				// A locked block whose series type has 5 in its upper half sets bit 0x1 instead of
				// bit 0x2.
				if ((isLocked) && (seriesType >> 16 == 5)) {
					firstBit = true;
					isLocked = false;
					lockedTypeFive = true;
				}
				boolean secondBit = false;
				if (adjustColumn) {
					secondBit = true;
					adjustRow = true;
				}
				if (isLocked) {
					secondBit = true;
				}
				// Bits 0 to 5 of the flags from the 0x86b record are ORed over the values taken
				// from attrs[2].
				if ((this.flags & 0x1) == 1) {
					firstBit = true;
				}
				if ((this.flags >> 1 & 0x1) == 1) {
					if ((lockedTypeFive) && ((this.flags & 0x1F) == 2)) {
						firstBit = true;
					} else {
						secondBit = true;
					}
				}
				if ((this.flags >> 2 & 0x1) == 1) {
					needInverse = true;
				}
				if ((this.flags >> 3 & 0x1) == 1) {
					adjustRow = true;
				}
				if ((this.flags >> 4 & 0x1) == 1) {
					selectable = true;
				}
				if ((this.flags >> 5 & 0x1) == 1) {
					needDraw = true;
				}
				int attrs = (needDraw ? 0x20 : 0) + (firstBit ? 0x1 : 0)
						+ (secondBit ? 0x2 : 0)
						+ (needInverse ? 0x4 : 0)
						+ (adjustRow ? 0x8 : 0)
						+ (selectable ? 0x10 : 0);

				// Flag bit 0x40 drops all these bits, leaving only the 0x40 added when the value
				// is written.
				if ((this.attrs[2] & 0x40) == 64) {
					attrs = 0;
				}
				int type;
				if (this.styleInfo[2] == -1) {
					type = 655360;
					CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 655360,
							value, -174, (isVisible) ? 2 : 0);
					if (this.wrapped) {
						CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 655360, value, -179, 1);
					}
				} else {
					type = 327680;
					// A point key packs the series index in the upper 16 bits, so index 3 with
					// point 1 gives 196609.
					value = (value << 16) + this.styleInfo[2];

					CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 327680,
							value, -173, (isVisible) ? 2 : 0);
					CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 327680,
							value, -176, (this.wrapped) ? 1 : 0);
				}
				int qa = (type == 655360) ? 73 : 75;
				int qb = (type == 655360) ? 67 : 69;

				if (this.pointers == null) {
					if (param != null) {
						int index = AttrStyleHelper.getDocAttrIndex(param, this.documentInfo);
						CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, type, value, 10, index);
					}
				} else {
					ShapeTextObject object = buildElement(param);
					if (object != null) {
						CellAttrUtil.updateObjectAttr(this.sheet, this.sheetId, type, value, object);
					}
				}
				if (this.offsetData != null) {
					this.styleHelper.writeLine(type, value, qa, this.offsetData);
				} else if (type == 327680) {
					CellAttrUtil.setIntAttrPair(this.sheet, this.sheetId, type, value, 75, -155, 1);
				}
				if (this.sizeData != null) {
					this.styleHelper.writeFill(type, value, qb, this.sizeData);
				} else if (type == 327680) {
					CellAttrUtil.setIntAttrPair(this.sheet, this.sheetId, type, value, 69, -210, 1);
				}
				CellAttrUtil.setIntAttrPair(this.sheet, this.sheetId, type, value, 31, -134, attrs | 0x40);
				if (this.separator != null) {
					CellAttrUtil.setStringAttrAt(this.sheet, this.sheetId, type, value, 31, 125, this.separator);
				} else if ((type == 327680) && (this.pendingSeparator)) {
					CellAttrUtil.setStringAttrAt(this.sheet, this.sheetId, type, value, 31, 125, ",");
					this.pendingSeparator = false;
				}
				// Text is written unless flag bit 4 is set, which parse also uses when deciding
				// whether to supply default text.
				if ((this.text != null) && (!BiffUtil.isBitSet(this.attrs[2], 4))) {
					CellAttrUtil.setStringAttrAt(this.sheet, this.sheetId, type, value, 31, 126, this.text);
					CellAttrUtil.setIntAttrPair(this.sheet, this.sheetId, type, value, 31, -135, 0);
				}
				CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, type, value, 26, computeAlignment());
				if (this.nameIndex != 0) {
					if (type == 655360) {
						CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, type, value, -175, 0);
					} else {
						CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, type, value, -177, 0);
					}
					applyNameRange(type, value);
				}
			}
		}
	}

	/**
	 * Writes a text-style entry at key 851968 for index i; the -172 value read here gets bit 64
	 * when wrapped and bit 0x2 toggled when a name index is present.
	 */
	private void applyTextStyle(int i, CellFont param) {
		CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 851968, i, 10,
				this.attrIndex);
		
		if (this.borderFlag) {
			int j = CellAttrUtil.findAttrIndex(this.sheet, this.sheetId, 851968, i,
					-172);
			// Masking with 0xCF clears bits 0x10 and 0x20; borderFlag is reset so only the first
			// call after readAttributes does this.
			CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 851968, i, -172, j & 0xCF);
			this.borderFlag = false;
		}
		if (this.offsetData != null) {
			this.styleHelper.writeLine(851968, i, 74, this.offsetData);
		}
		if (this.sizeData != null) {
			this.styleHelper.writeFill(851968, i, 68, this.sizeData);
		}
		int type = CellAttrUtil.findAttrIndex(this.sheet, this.sheetId, 851968, i, -172);
		if (this.wrapped) {
			type |= 64;
		}
		AbstractAttr obj;
		if ((this.pointers != null) && (this.text != null)) {
			obj = buildElement(param);
		} else {
			if (this.text != null) {
				obj = new Text(this.attrIndex, this.text.toCharArray(), this.sheet);
			} else {
				obj = null;
			}
			CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 851968, i, 10,
					this.attrIndex);
		}
		if (obj != null) {
			CellAttrUtil.updateObjectAttr(this.sheet, this.sheetId, 851968, i, obj);
		}
		CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 851968, i, 26, computeAlignment());
		if (this.nameIndex != 0) {
			type ^= 0x2;
		}
		CellAttrUtil.clearAttrByKey(this.sheet, this.sheetId, 851968, i, -172, type);
		
		applyNameRange(851968, i);
	}
	
	private int computeAlignment() {
		// A raw value of 7 maps to 4 and any other value is reduced by one, so 2 becomes 1.
		int i = this.attrs[0] == 7 ? 4 : this.attrs[0] - 1;  // 横向对齐
		int j = this.attrs[1] == 7 ? 4 : this.attrs[1] - 1;  // 纵向对齐

		short s = BiffUtil.extractBits(8, 3, this.attrs[2]);
		// When the field extracted from the flag word is 1 or 4, wrapping is on and rotation is
		// written as 0.
		boolean wrap = s == 1 || s == 4;
		int dir = wrap ? 0 : this.attrs[4];
		
		return CellAttrUtil.createAttrRecord(this.sheet, 0, 0, wrap ? 1 : 0, dir, i, j);
	}
	
	protected int getAttrIndex() {
		return attrIndex;
	}
	
	/**
	 * Must follow the block's first record, since readAttributes is called first without checking
	 * a record id.
	 */
	protected void parse(int hotRecord) throws IOException {
		resetState();
		Color bkColor = readAttributes();
		boolean stopped = false;
		boolean recStr = false;
		int flag = -1;
		short length = -1;
		while (true) {
			// After a 0x851 header, only the next record is read before the reader jumps to the
			// end of the block that header describes.
			if ((length != -1) && (stopped)) {
				reader.seek(length + flag);
				length = -1;
			}
			short nextRec = reader.readShort();
			stopped = nextRec != 0x851;
			switch (nextRec) {
			case 0x851:
				// The header's length and the position after it define the end of the wrapped
				// block.
				length = reader.readShort();
				flag = reader.getPosition();
				reader.skip(4);
				break;
			case 0x86b:
				readSeparator();
				break;
			case 0x100d:
				recStr = true;
				readText();
				break;
			case 0x1026:
				readStyleIndex();
				break;
			case 0x1027:
				readStyleInfo();
				break;
			case 0x1032:
				readStyleDatas();
				// Clears the pending jump because StyleReader has already consumed its own
				// records.
				length = -1;
				break;
			case 0x104f:
				readMargins();
				break;
			case 0x1050:
				readPointers();
				break;
			case 0x1051:
				readNameId();
				break;
			default:
				// Unknown records are skipped by their own length, or by the wrapped block's end
				// when inside one.
				if (length != -1) {
					reader.seek(length + flag);
					length = -1;
				} else {
					reader.skip(reader.readShort());
				}
			}
			// 0x1034 为结束记录
			if (nextRec == 0x1034) {
				break;
			}
		}
		// Default text is supplied only when no 0x100d record was read, flag bit 4 is set and bit
		// 6 is clear.
		if ((styleInfo != null) && (!recStr) && (BiffUtil.isBitSet(this.attrs[2], 4))
				&& (!BiffUtil.isBitSet(this.attrs[2], 6))) {
			if (styleInfo[0] == 1) {
				ObjectLinkAttr[] fs = (this.context == null) ? null : this.context.getSeriesObjects();
				boolean autoFill = false;
				// With series objects present and either exactly one of them or a single triple
				// whose type has 3 in its upper half, the first series decides whether its title
				// comes from elsewhere.
				if ((fs != null) && ((fs.length == 1) || ((SheetRecordLoader.cellRecordSet.size() == 3) && (SheetRecordLoader.cellRecordSet.get(2) >> 16 == 3)))) {
					if (BiffUtil.isBitSet(AutoFill.getLinkedIndex(fs[0]), 0)) {
						autoFill = true;
					} else {
						Object obj = CellOps.getAuxCellObject(fs[0].getOthers(), 32758, this.sheet);
						if ((obj != null) && (((String)obj).length() > 0)) {
							autoFill = true;
						}
					}
				}
				if (!autoFill) {
					this.text = (ChartStrings.titleTexts[3] + ChartStrings.suffixes[0] + "\n");
				}
			} else if ((styleInfo[0] == 2) || (styleInfo[0] == 3)) {
				this.text = (ChartStrings.axisTexts[0] + ChartStrings.suffixes[0] + "\n");
			}
		}
		// applyFormat consumes every field filled by the loop above, so it must run only after the
		// end record.
		applyFormat(hotRecord, bkColor);
	}
	
	protected void setLookupTable(IntList lookupTable) {
		this.lookupTable = lookupTable;
	}
	
	/**
	 * Also drops refList and styleCache, so name formats and run attributes are resolved again
	 * after this call.
	 */
	protected void release() {
		lookupTable = null;
		styleInfo = null;
		text = separator = null;
		offsets = null;
		attrs = null;
		offsetData = sizeData = null;
		pointers = null;
		if (styleCache != null) {
			styleCache.clear();
			styleCache = null;
		}
		refList = null;
	}
	
	/**
	 * pointers holds (start, font index) pairs; each run goes from one start to the next, and the
	 * last pair only ends the final run.
	 */
	private ShapeTextObject buildElement(CellFont font) {
		int len = this.text == null ? 0 : this.text.length();
		if (len == 0)  {
			return null;
		}
		int[] numArr = this.pointers.toArray();
		int size = numArr == null ? 0 : numArr.length;
		// For example, pointers [0,5,3,6,7,0] over an 8-character text pass the check and give
		// runs 0 to 3 with font 5 and 3 to 7 with font 6; an out-of-order or out-of-range start
		// returns null.
		for (int i = 0, j = size / 2 - 1; i < j; i++) {
			if ((numArr[(i * 2)] <= numArr[(i * 2 + 2)])
				&& (numArr[(i * 2)] < len) && (numArr[(i * 2 + 2)] <= len)) {
				continue;
			} else {
				return null;
			}
		}
		ShapeTextObject dc = new ShapeTextObject(this.sheet, 19);

		WPDocument wpDoc = new WPDocument(this.sheet, 19);
		AttributeSet2 tmpA = new AttributeSet2(36);
		// 初始化属性
		tmpA.init(wpDoc, ((Sheet) this.sheet.getMainSheet()).getBook().getParent().getEditor(), this.sheet.getID(), 0);
		ComposeElement rangeEle = (ComposeElement)MUtilities.createRangeElement(wpDoc, this.sheet, 1);
		
		int startRow = rangeEle.getStartRow();

		AttributeArraySet tmpArr = new AttributeArraySet();
		if (font == null) {
			font = new CellFont();
		}
		// 默认段落
		DocElement para = MUtilities.createParagraphElement(wpDoc, TextAttrHelper.applyCharAttributes(wpDoc.getAttributeStyleManager(), tmpArr, font), 0L, 0L);
		// The default paragraph goes in column 0 of the range row and run i in column i + 1.
		this.sheet.setCellObjectForFC(startRow, 0, para);

		if (this.styleCache == null) {
			this.styleCache = new Hashtable<>();
		}
		// 每个文本段
		DocElement ele = null;
		for (int i = 0, j = size / 2 - 1; i < j; i++) {
			char[] tmpT = this.text.substring(numArr[(i * 2)], numArr[(i * 2 + 2)]).toCharArray();
			int tmpK = numArr[(i * 2 + 1)];
			AttributeArraySet tmpF = this.styleCache.get(tmpK);
			if (tmpF == null) {
				FormatUtils.applyFontFormat(tmpK, tmpA, false);
				tmpF = tmpA.toTextFragment();
				this.styleCache.put(tmpK, tmpF);
			}
			ele = MUtilities.createLeafElement(wpDoc, tmpF, tmpT);
			this.sheet.setCellObjectForFC(startRow, i + 1, ele);
		}
		// The last run receives the newline that ends the paragraph.
		if (ele instanceof Text) {
			Text txtEle = (Text)ele;
			txtEle.setText(txtEle.getText().concat("\n").toCharArray());
		}
		rangeEle.setDataByPointer(wpDoc);
		// The element is created at 100 by 100 with the block's rotation from attrs[4].
		dc.setElementContent(rangeEle, 100.0F, 100.0F, this.attrs[4]);
		
		return dc;
	}
}
