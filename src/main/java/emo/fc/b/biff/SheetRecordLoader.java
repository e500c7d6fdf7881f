/*
 * Loads one sheet's BIFF record stream into the sheet model and into the AuxSheet attribute store.
 * load runs a fixed pass. readSheetHeader reads records up to 4098 (page setup, hidden rows and
 * columns, palette, row sizes, drawings). parseRecords reads up to a top-level 4148 (scale, object
 * tables, formats). applyCellFormats and readCellRecords turn the collected data into per-series
 * attributes and values, and writeSheetProps writes the sheet-level flags. Steps share state
 * through instance fields and through static lists and flags, which resetState rebuilds and
 * release clears, so every instance shares them. readMode chooses which branches store data and
 * which only skip records.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.cell.attr.AttrConstants;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.ss.border.AutoFill;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.VbaExtractor;
import emo.fc.drawing.DrawingWriter;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.binary.sheetexport.BiffTables;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.fc.b.sheetexport.FormatUtils;
import emo.fc.b.sheetexport.SheetRecordReader2;
import emo.print.PageSetup;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.formula2.FormatClassifier;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.unit.UnitUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

// 读取工作表数据

public class SheetRecordLoader {
	/**
	 * Row keys written by scaleRowHeights; each key added here also gets an entry in rowScales.
	 */
	protected static IntList cellFlagSet;
	/**
	 * Maps a row key (element 3 of a row-height record) to its scaled height, which is the stored
	 * twentieths value divided by 20.
	 */
	protected static Hashtable<Integer, Float> rowScales;
	protected static IntList pendingFlagSet;
	/**
	 * Flat triples (flag, series mode, data) that applyCellFormats and readCellRecords read;
	 * resetState makes it empty at the start of each load.
	 */
	protected static IntList cellRecordSet;
	/**
	 * borderFlags, patternFlags and shapeFlags start at -1, meaning not set; applyCellFormats
	 * tests single bits of them to build the row-31 code value.
	 */
	protected static int borderFlags;
	protected static int patternFlags;
	protected static int shapeFlags;
	/**
	 * An outline level above 1 adds 0x20 to the row-31 code value in applyCellFormats.
	 */
	protected static int outlineLevel;
	/**
	 * When not null, stored as string attribute 125 on row 31 together with a non-zero code value.
	 */
	protected static String fontName;
	/**
	 * Starts at 1. readPlotGrowth can toggle bit 0 and set bit 1, readChartGroup sets 4, and
	 * writeSheetProps can set 0x100 before storing the whole value as attribute -197.
	 */
	protected static int sheetFlags;
	/**
	 * applyCellFormats tests bit 0 (forced -155 pairs and the style record) and bit 1 (attribute
	 * -163); resetState sets it to 0.
	 */
	protected static int protectFlags;
	/**
	 * -1 means no colour; otherwise written as attribute 30 for qualifying type-4 series in
	 * applyCellFormats.
	 */
	protected static int colorIndex;
	/**
	 * Static, created together with objectTable by record 4099 or on demand by readLinkedFormat;
	 * record 4133 and readChartGroup call it without a null check, so one of those must come
	 * first.
	 */
	protected static CellFormatParser objectReader;
	/**
	 * Created by the first record 4099 and reset on later ones; while null, writeSheetProps,
	 * applyCellFormats and readCellRecords take their reduced paths.
	 */
	protected ChartRecordReader objectTable;
	private RecordReader stream;
	/**
	 * Each entry is the int[4] built by readRowHeightRecord: two size fields, a height in
	 * twentieths, and a row key.
	 */
	private Vector<int[]> rowRecords; // 行高记录
	private Sheet sheet;
	/**
	 * Set once, from the first record 236 only.
	 */
	private int dataOffset; // 数据偏量
	private String headerText; // 页眉文本
	private String footerText; // 页脚文本
	private ShapeObject[] shapes; // 图形
	private int zoomLevel; // the first page number (the page setup record's third field, after paper size and scale)
	private int sheetId;
	/**
	 * Modes 1 and 3 read page setup, header, footer and shapes; mode 2 writes cell values and
	 * hides trailing rows and columns; mode 0 resets the stored default sizes at the end.
	 */
	private int readMode; // 读取模式
	private AuxSheet doorsSheet;
	/**
	 * Reads format sub-records and holds the border and fill attributes and the scale taken from
	 * record 160.
	 */
	private StyleReader formatHelper;
	/**
	 * Set only by the second constructor; readCellRecords saves collected VBA bytes only when it
	 * is present.
	 */
	private SheetContext context;

	/**
	 * Leaves context null, so bytes from record 442 are collected but never passed to VbaExtractor
	 * for a sheet built this way.
	 */
	public SheetRecordLoader(RecordReader stream, Sheet sheet, AuxSheet doorsSheet, int sheetId, int readMode) {
		dataOffset = -1;
		headerText = null;
		footerText = null;
		shapes = null;
		zoomLevel = 1;
		this.stream = stream;
		this.sheet = sheet;
		this.sheetId = sheetId;
		this.readMode = readMode;
		this.doorsSheet = doorsSheet;
		formatHelper = StyleReader.create(stream, doorsSheet, sheetId);
	}

	/**
	 * Same setup as the other constructor, but also keeps the SheetContext that readCellRecords
	 * needs to save VBA bytes.
	 */
	public SheetRecordLoader(RecordReader stream, Sheet sheet, AuxSheet doorsSheet, int sheetId, int readMode,
			SheetContext context) {
		this.dataOffset = -1;
		this.headerText = null;
		this.footerText = null;
		this.shapes = null;
		this.zoomLevel = 1;
		this.stream = stream;
		this.sheet = sheet;
		this.sheetId = sheetId;
		this.readMode = readMode;
		this.doorsSheet = doorsSheet;
		this.context = context;
		this.formatHelper = StyleReader.create(stream, doorsSheet, sheetId);
	}

	/**
	 * Converts each buffered row-height record into a height in rowScales, scaled so that the
	 * record's size fields match the sheet's default width and height. Mode 2 and an empty buffer
	 * do nothing.
	 */
	private void scaleRowHeights(int defaultColWidth, int defaultRowHeight) {
		if (readMode != 2 && rowRecords != null && rowRecords.size() > 0) {
			// Non-positive arguments (parseRecords passes -1, -1) fall back to the defaults
			// already stored under keys 0x3f45 and 0x3f46 of group 196608, which is the same group
			// as 0x30000.
			if (defaultColWidth <= 0 || defaultRowHeight <= 0) {
				defaultColWidth = CellAttrUtil.lookupAttrNoDefault(doorsSheet, sheetId, 196608, 0x3f45, false);
				defaultRowHeight = CellAttrUtil.lookupAttrNoDefault(doorsSheet, sheetId, 196608, 0x3f46, false);
			}
			// 没有有效的默认尺寸时不做缩放
			boolean scale = defaultColWidth <= 0 || defaultRowHeight <= 0;
			// The records are walked from last to first, so for a repeated row key the later put
			// comes from the earlier record, and that record's height is the one kept.
			for (int record = rowRecords.size() - 1; record >= 0; record--) {
				float unitHeight = 0;
				int row[] = (int[]) rowRecords.elementAt(record);
				if (scale) {
					// With no usable defaults the height is only converted from twentieths: 300
					// gives 15.
					unitHeight = row[2];
					unitHeight /= 20F;
				} else {
					float scaleX = 1F;
					float scaleY = 1F;
					// Size fields above 0x4fff (20479) bypass scaling and use a factor of 1.
					if ((row[0] > 0x4fff) || (row[1] > 0x4fff)) {
						scaleX = scaleY = '\001';
					} else {
						// Each factor is default / 1.03 * 20 / field. For example, a default width
						// of 103 with row[0] of 2000 gives 1, a default height of 206 with row[1]
						// of 2000 gives 2, and the smaller factor, 1, is kept.
						scaleX = defaultColWidth / 1.03F;
						scaleX *= 20F;
						scaleX /= row[0];
						scaleY = defaultRowHeight / 1.03F;
						scaleY *= 20F;
						scaleY /= row[1];
						scaleY = scaleX >= scaleY ? scaleY : scaleX;
						// A zero factor skips the record entirely, so that row gets no entry in
						// either cellFlagSet or rowScales.
						if (scaleY == 0.0F)
							continue;
						// Factors outside 0.1 to 10 are reset to 1, which keeps heights from being
						// shrunk or blown up by bad size fields.
						if (scaleY > 10F || scaleY < 0.1D)
							scaleY = '\001';
					}
					unitHeight = row[2];
					unitHeight = unitHeight * scaleY / 20F;
				}
				/**
				 * With factor 1 and row[2] of 300, the row key maps to 15.
				 */
				cellFlagSet.add(row[3]);
				rowScales.put(Integer.valueOf(row[3]), Float.valueOf(unitHeight));
			}
		}
	}

	// 循环解析图表记录, 直到记录 4148
	private void parseRecords(boolean rowHidden) throws IOException {
		// Remembers whether a 4146 record wrote the line and fill attributes; without one, default
		// flags are written after the loop.
		boolean defaultsWritten = false;
		boolean growthFlag = false;
		// Holds the length of the last 160 or 2129 record; the records that reset it to -1 decide
		// whether a following 4148 ends the loop.
		int recordPos = -1;
		int offset = -1;
		int recordSize;
		do {
			recordSize = stream.readUShort();
			switch (recordSize) {
				// Scale record: the body holds a numerator and a denominator whose ratio scales
				// default sizes and row heights.
				case 160: {
					recordPos = stream.readUShort();
					offset = stream.getPosition();
					// For example, 3 and 2 give 1.5. Ratios below 0.1 or above 4 become 1.
					float scaleX = (float) stream.readUShort() / stream.readUShort();
					if (scaleX < 0.10000000000000001D || scaleX > 4F)
						scaleX = '\001';
					PageSetup pager = sheet.getReportInfo();
					// Mode 1 sets the default width and height from the page's printable area
					// (page size minus margins) multiplied by the ratio.
					if (readMode == 1 && pager != null) {
						double width = ((pager.getPageWidth() - pager.getLeftMargin()) - pager.getRightMargin());
						double height = ((pager.getPageHeight() - pager.getTopMargin()) - pager.getBottomMargin());
						if (width > 0.0D && height > 0.0D) {
							Rectangle rect = new Rectangle();
							// Rectangle.setFrame turns the double frame into integer bounds; if
							// either comes out non-positive, both defaults are stored as -1.
							rect.setFrame(0.0D, 0.0D, width * scaleX, height * scaleX);
							if (rect.width > 0 && rect.height > 0) {
								CellAttrUtil.setOtherInt(doorsSheet, sheetId, 196608, 0x3f45, rect.width);
								CellAttrUtil.setOtherInt(doorsSheet, sheetId, 196608, 0x3f46, rect.height);
							} else {
								CellAttrUtil.setOtherInt(doorsSheet, sheetId, 196608, 0x3f45, -1);
								CellAttrUtil.setOtherInt(doorsSheet, sheetId, 196608, 0x3f46, -1);
							}
						}
					} else if ((readMode == 2 || readMode == 3) && scaleX != 1.0F) {
						// Modes 2 and 3 multiply the stored defaults by the ratio instead,
						// truncating toward zero: 120 at 1.5 becomes 180.
						int defColWidth = CellAttrUtil.lookupAttrNoCreate(doorsSheet, sheetId, 196608, 0x3f45);
						int defRowHeight = CellAttrUtil.lookupAttrNoCreate(doorsSheet, sheetId, 196608, 0x3f46);
						CellAttrUtil.setOtherInt(doorsSheet, sheetId, 196608, 0x3f45, (int) (float) (defColWidth * scaleX));
						CellAttrUtil.setOtherInt(doorsSheet, sheetId, 196608, 0x3f46, (int) (float) (defRowHeight * scaleX));
					}
					// Runs after the defaults are updated, so scaleRowHeights(-1, -1) reads the
					// values just stored.
					if (readMode != 0) {
						scaleRowHeights(-1, -1);
						formatHelper.setScale(scaleX);
					}
					// Jumps to the end of the record body whatever the branches above consumed.
					stream.seek(offset + recordPos);
					break;
				}
				case 2129: {
					// Keeps the length field in recordPos but skips only 4 body bytes.
					recordPos = stream.readShort();
					stream.skip(4);
					break;
				}
				case 2131: {
					recordPos = stream.readShort();
					stream.skip(recordPos);
					recordPos = -1;
					break;
				}
				case 2155: {
					recordPos = stream.readShort();
					stream.skip(recordPos);
					recordPos = -1;
					break;
				}
				case 4099: // 记录列表开始
				{ if (objectTable == null) {
					int readMask = readMode;
					if (readMode == 2 && rowHidden)
						readMask |= 0x10000;
					objectTable = new ChartRecordReader(stream, doorsSheet, sheetId, readMask);
					objectReader = new CellFormatParser(stream, doorsSheet, objectTable, sheetId, readMode);
				} else {
					// Later 4099 records reuse the same table after a reset, so the series data
					// from earlier lists stays with the same reader.
					objectTable.reset();
				}
					objectTable.readRecords();
					break; }
				case 4102: {
					// Consumes the record through the style reader rather than by its length
					// field.
					formatHelper.skipRecord(true);
					recordPos = -1;
					break;
				}
				case 4132: {
					readLinkedFormat();
					break;
				}
				case 4133: {
					// Needs objectReader to exist already, from an earlier 4099 or 4132.
					objectReader.parse(1);
					break;
				}

				case 4146: {
					// Builds flag -199 from the reader's results: bit 0 if fillAttrs[2] is 1, bit
					// 1 if shadowed, bit 2 if fillAttrs[0] is 1. A stored 0 with fillAttrs[2] of 1
					// and shadowing set becomes 3.
					formatHelper.readRecords(false);
					int fillAttrs[] = formatHelper.fillAttrs;
					int flag = CellAttrUtil.lookupAttr(doorsSheet, sheetId, 196608, -199);
					if (fillAttrs[2] == 1)
						flag |= 1;
					if (formatHelper.shadowed)
						flag |= 2;
					if (fillAttrs[0] == 1)
						flag |= 4;
					CellAttrUtil.setIntAttr(doorsSheet, sheetId, 196608, -199, flag);
					// Writes line attributes to slot 27 and fill attributes to slot 19 of group
					// 0x30000, the same slots the fallback after the loop uses.
					formatHelper.writeLine(0x30000, -1, 27, formatHelper.borderAttrs);
					formatHelper.writeFill(0x30000, -1, 19, fillAttrs);
					defaultsWritten = true;
					break;
				}
				case 4161: {
					// The parser takes the growth flag from the most recent 4164, so a 4164 must
					// come before the 4161 records it applies to.
					RecordParser reader = new RecordParser(stream, doorsSheet, sheetId);
					reader.parseObject(growthFlag);
					break;
				}
				case 4164: {
					// Also hands the object table's series values to the format parser once both
					// exist.
					growthFlag = readPlotGrowth();
					if (objectTable != null)
						objectReader.setLookupTable(objectTable.getSeriesValues());
					break;
				}
				case 4195: {
					readChartGroup();
					recordPos = -1;
					break;
				}
				case 4148: {
					// A 4148 that follows a 160 or 2129 (recordPos not -1) sets recordSize to 0,
					// so the loop goes on. Its length field is consumed only when recordPos is not
					// 6. Only a 4148 reached with recordPos at -1 ends the loop.
					if (recordPos != -1) {
						recordSize = 0;
						if (recordPos != 6)
							stream.skip(stream.readShort());
					} else {
						stream.skip(stream.readShort());
					}
					recordPos = -1;
					break;
				}
				default: {
					stream.skip(stream.readShort());
					recordPos = -1;
				}
			}
		} while (recordSize != 4148);
		// With no 4146 record, flags -155 and -210 are set to 1 on slots 27 and 19 in its place.
		if (!defaultsWritten) { // 默认
			CellAttrUtil.setIntAttrOnRow(doorsSheet, sheetId, 0x30000, 27, -155, 1);
			CellAttrUtil.setIntAttrOnRow(doorsSheet, sheetId, 0x30000, 19, -210, 1);
		}
	}

	// 连同记录头一起读取整条记录
	private byte[] readBytes(byte[] buffer) {
		// The returned array starts with the 2-byte length field followed by the body, and the
		// stream is left at the end of the body.
		int recordLength = stream.readUShort();
		int recordPos = stream.getPosition();
		byte[] arr = new byte[recordLength + 2];
		stream.seek(recordPos - 2);
		stream.readBytes(arr, 0, recordLength + 2);
		stream.seek(recordLength + recordPos);
		return arr;
	}

	private double[] blankMatchingCells(double values[], IntList blankMarks, int seriesIndex, int cellMode) {
		// blankMarks is a flat list of triples (mode, row, series) taken from record 513. Each
		// triple whose mode and series match turns that row's value into NaN, provided the row is
		// inside the array. The same array is returned.
		if (blankMarks != null && blankMarks.size() != 0) {
			int rowCount = values.length;
			int cellCount = blankMarks.size();
			for (int i = 0; i < cellCount; i += 3)
				if (blankMarks.get(i) == cellMode && blankMarks.get(i + 2) == seriesIndex) {
					int rowIndex = blankMarks.get(i + 1);
					if (rowIndex < rowCount)
						values[rowIndex] = (0.0D / 0D); // 空白单元
				}

		}
		return values;
	}

	private String[] toStringArray(AttrSet holder, int rowLimit) {
		// Returns null for a missing or empty holder; otherwise an array of exactly rowLimit
		// strings where missing or null entries become "".
		String labels[] = null;
		if (holder == null || holder.size() == 0) {
			labels = null;
		} else {
			int labelCount = holder.size();
			// When the holder has at least rowLimit entries, the extra entries are dropped.
			if (labelCount >= rowLimit) {
				labels = new String[rowLimit];
				for (int i = 0; i < rowLimit; i++) {
					Object value = holder.get(i);
					if (value == null)
						labels[i] = "";
					else
						labels[i] = (String) value;
				}

			} else {
				labels = new String[rowLimit];
				int limit;
				for (limit = 0; limit < labelCount; limit++) {
					Object value = holder.get(limit);
					if (value == null)
						labels[limit] = "";
					else
						labels[limit] = (String) value;
				}

				// Entries past the holder's size are filled with "": a size of 2 with rowLimit 4
				// gives [a, b, "", ""].
				for (; labelCount < rowLimit; labelCount++)
					labels[labelCount] = "";

			}
		}
		return labels;
	}

	// 编写工作表属性
	private void writeSheetProps(boolean rowHidden) {
		CellAttrUtil.adjustLayout(doorsSheet, sheetId); // as SheetBiffParser.applyDefaults starts the same step
		// The single-border layout together with the header flag adds 0x100 to the sheet flags
		// stored below.
		if (AutoFill.isSingleBorder(doorsSheet, sheetId) && rowHidden)
			sheetFlags |= 0x100;
		IntList rowIndexes;
		// Quadruples (row, flag1, flag2, flag3) from the object table; flag1 of 1 clears -181, and
		// a flag2 or flag3 other than -1 is applied to -183 and to slot 10.
		if (objectTable == null)
			rowIndexes = null;
		else
			rowIndexes = objectTable.getRowIndexList();
		if (rowIndexes != null) {
			int rowCount = rowIndexes.size();
			for (int j = 0; j < rowCount; j += 4) {
				int row = rowIndexes.get(j);
				int flag1 = rowIndexes.get(j + 1);
				int flag2 = rowIndexes.get(j + 2);
				int flag3 = rowIndexes.get(j + 3);
				// Rows at or above 65535 take all three updates in group 524288 (0x80000) without
				// any pattern check.
				if (row >= 65535) {
					if (flag1 == 1)
						CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 524288, row, -181, 0);
					if (flag2 != -1)
						CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 524288, row, -183, flag2);
					if (flag3 != -1)
						CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 524288, row, 10, flag3);
				} else {
					// The high 16 bits of attribute 16243 give the item's type; types 3 and 6 skip
					// every update. Otherwise flag1 goes to group 0xa0000 while flag2 and flag3
					// still go to 0x80000.
					int p_code = CellAttrUtil.lookupSubOther(doorsSheet, sheetId, 0xa0000, row, 16243, false);
					int p_pattern = p_code >>> 16;
					if (p_pattern != 3 && p_pattern != 6) {
						if (flag1 == 1)
							CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 0xa0000, row, -181, 0);
						if (flag2 != -1)
							CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 524288, row, -183, flag2);
						if (flag3 != -1)
							CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 524288, row, 10, flag3);
					}
				}
			}

		}
		// Stores the sheet flags after every change made during the load.
		CellAttrUtil.setIntAttr(doorsSheet, sheetId, 0x30000, -197, sheetFlags);
		// Mode 0 marks both default sizes as unset (-1), replacing whatever readSheetHeader
		// stored.
		if (readMode == 0) {
			CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f45, -1);
			CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f46, -1);
		} else if (readMode == 2) {
			// In mode 2, rows (or columns, when the header flag is clear) from the current maximum
			// up to and including the link count are hidden. A maximum of 10 and a count of 12
			// hide 10, 11 and 12; a count below the maximum hides nothing.
			if (rowHidden) {
				int limit = sheet.getMaxRow();
				int rowItemCount = CellAttrUtil.getLinkCount(doorsSheet, sheetId);
				for (; rowItemCount >= limit; limit++)
					sheet.setRowHide(limit, true, 4);

			} else {
				int limit = sheet.getMaxColumn();
				int rowItemCount = CellAttrUtil.getLinkCount(doorsSheet, sheetId);
				for (; rowItemCount >= limit; limit++)
					sheet.setColumnHide(limit, true, 4);
			}
		}
		int currentCellRow;
		// The current group packs an item index in the high 16 bits and a value in the low 16
		// bits.
		if (objectTable == null)
			currentCellRow = -1;
		else
			currentCellRow = objectTable.getCurrentGroup();
		// For 0x00030005, item 3 is checked for flag -180: if the flag is 0, 5 is stored under
		// 16425, otherwise under 16424.
		if (currentCellRow != -1)
			if (CellAttrUtil.lookupAttrFlagged(doorsSheet, sheetId, 0xa0000, currentCellRow >> 16, -180, false) == 0)
				CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 16425, currentCellRow & 0xffff);
			else
				CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 16424, currentCellRow & 0xffff);
	}

	private double[] toDoubleArray(AttrSet holder, int rowLimit) {
		// Unlike toStringArray, this never returns null. An empty holder gives rowLimit zeros;
		// otherwise each index below rowLimit is read, and a null entry becomes NaN.
		int labelCount = holder == null ? 0 : holder.size();
		double outputValues[];
		if (labelCount <= 0) {
			outputValues = new double[rowLimit];
		} else {
			outputValues = new double[rowLimit];
			for (int i = 0; i < rowLimit; i++) {
				Object value = holder.get(i);
				if (value == null)
					outputValues[i] = (0.0D / 0D);
				else
					outputValues[i] = ((Double) value).doubleValue();
			}

		}
		return outputValues;
	}

	private void resetState() {
		// Must run before any reading, because the static lists are null after a previous release
		// and scaleRowHeights and readRowHeightRecord add to them directly.
		rowRecords = new Vector<int[]>();
		cellFlagSet = new IntList();
		rowScales = new Hashtable<Integer, Float>();
		pendingFlagSet = new IntList();
		cellRecordSet = new IntList();
		borderFlags = -1;
		outlineLevel = -1;
		fontName = null;
		patternFlags = -1;
		shapeFlags = -1;
		sheetFlags = 1;
		protectFlags = 0;
		colorIndex = -1;
	}

	// 读取工作表头部记录, 直到记录 4098
	private boolean readSheetHeader() {
		// Reads header records until 4098, then the 4098 body itself. Returns the flag from record
		// 4181, which parseRecords and writeSheetProps use.
		int readMap = 0;
		boolean hideGridlines = false;
		AuxSheet globalSheet = null;
		int pageIndex = 0;
		// Modes 1 and 3 keep page setup in the shared sheet 600006, at row pageIndex (its max row,
		// at least 2). That row is linked from this sheet and given version 2, unit index 0, and
		// 1.9-unit left and right margins that records 38 and 39 can override.
		if (readMode == 1 || readMode == 3) {
			globalSheet = sheet.getBook().getParent().getSheetByIndex(600006);
			pageIndex = globalSheet.getMaxRow();
			if (pageIndex < 2)
				pageIndex = 2;
			doorsSheet.setDoorsUnit(201, 42, Integer.valueOf(pageIndex));
			globalSheet.setDoorsUnit(pageIndex, PageSetup.keyVersion, Byte.valueOf((byte) 2));
			globalSheet.setDoorsUnit(pageIndex, PageSetup.keyUnitIndex, Byte.valueOf((byte) 0));
			Double inset = (double) UnitUtil.toUnitOne(1.9F);
			globalSheet.setDoorsUnit(pageIndex, PageSetup.keyLeftMargin, inset);
			globalSheet.setDoorsUnit(pageIndex, PageSetup.keyRightMargin, inset);
		}
		// A leading 2057 record is skipped by its length before the main loop.
		int recordCode = stream.readUShort();
		int skipToPos;
		if (recordCode == 2057) {
			stream.skip(stream.readUShort());
			recordCode = stream.readUShort();
		}
		LibSet sheetLibSet = doorsSheet.getParent().getWorkBook().getLibSet();
		int rowIndex = 0;
		int colIndex = 0;
		int hideFlag = 0;
		int otherFlags = 0;
		do {
			// Record 4098 ends the loop without being consumed; its body is read after the loop.
			if (recordCode == 4098)
				break;
			switch (recordCode) {
				case 3: // 数值单元格
				{
					// Mode 2 stores the value of a number cell with a number-format attribute.
					// Other modes skip the record.
					if (readMode == 2) {
						skipToPos = stream.readUShort();
						int recordPos = stream.getPosition();
						int row = stream.readUShort();
						int col = stream.readUShort();
						stream.skip(1);
						int formatCode = stream.readUShort();
						// Codes below 59 are looked up by their hex form when numberFormats has
						// that key, otherwise as "INNER_" plus the hex: code 14 gives "e" or
						// "INNER_e". Larger codes use the plain hex.
						String hex = Integer.toHexString(formatCode);
						String format = DoorsBiffParser.lookupNumberFormat(formatCode < 59
								? DoorsBiffParser.numberFormats.get(hex) != null ? hex : "INNER_".concat(hex)
								: hex);
						int formatIndex = FormatClassifier.classify(format);
						DCellAttr attr = new DCellAttr();
						// The number format is attached only when the classifier recognises it;
						// otherwise the cell gets a plain attribute.
						if (formatIndex != -1 && format != null) {
							attr.hasNumber = true;
							attr.numberFormat = format;
							attr.numberIndex = formatIndex;
						}
						double value = stream.readDouble();
						sheet.setCell(row, col,
								ShareObject.getCell(Double.valueOf(value), sheetLibSet.getDCAttrIndex(attr)), 512);
						stream.seek(skipToPos + recordPos);
					} else {
						stream.skip(stream.readShort());
					}
					break;
				}
				case 4: // 文本单元格
				{
					if (readMode == 2) {
						skipToPos = stream.readUShort();
						int recordPos = stream.getPosition();
						int row = stream.readUShort();
						int col = stream.readUShort();
						stream.skip(2);
						int length = stream.readCharCount();
						String text = stream.readString(length, stream.readUByte());
						// A text cell holding a single space is not stored.
						if (length != 1 || !" ".equals(text))
							sheet.setCell(row, col, ShareObject.getCell(text), 512);
						stream.seek(skipToPos + recordPos);
					} else {
						stream.skip(stream.readShort());
					}
					break;
				}
				case 18:
				case 99:
				case 221: {
					// These records skip their length field and read one value; any of them equal
					// to 1 makes the sheet store 0 under unit 10 after the loop.
					stream.skip(2);
					skipToPos = stream.readUShort();
					if (skipToPos == 1)
						hideFlag = 1;
					break;
				}
				case 20: // 页眉文本
				{
					if (readMode == 1 || readMode == 3) {
						skipToPos = stream.readUShort();
						// recordCode is reused here as a saved position; this is harmless because
						// the loop reads the next code before the end-record check.
						recordCode = stream.getPosition();
						// Bodies of 3 bytes or less hold no text, so the header stays null.
						if (skipToPos > 3) {
							int nextPos = stream.readUShort();
							headerText = stream.readString(nextPos, stream.readByte());
						}
						stream.seek(skipToPos + recordCode);
					} else {
						int savedPos = stream.readUShort();
						stream.skip(savedPos);
					}
					break;
				}
				case 21: // 页脚文本
				{
					if (readMode == 1 || readMode == 3) {
						skipToPos = stream.readUShort();
						recordCode = stream.getPosition();
						if (skipToPos > 3) {
							int nextPos = stream.readUShort();
							footerText = stream.readString(nextPos, stream.readByte());
						}
						stream.seek(skipToPos + recordCode);
					} else {
						int savedPos = stream.readUShort();
						stream.skip(savedPos);
					}
					break;
				}
				case 38: // 左边距
				{
					if (readMode == 1 || readMode == 3) {
						// globalSheet is never null here because it was set up under the same mode
						// test; the double is passed to UnitUtil.convertToTwentieths.
						stream.skip(2);
						globalSheet.setDoorsUnit(pageIndex, PageSetup.keyLeftMargin,
								UnitUtil.convertToTwentieths((float) stream.readDouble(), 0));
					} else {
						int savedPos = stream.readUShort();
						stream.skip(savedPos);
					}
					break;
				}
				case 39: // 右边距
				{
					if (readMode == 1 || readMode == 3) {
						stream.skip(2);
						globalSheet.setDoorsUnit(pageIndex, PageSetup.keyRightMargin,
								UnitUtil.convertToTwentieths((float) stream.readDouble(), 0));
					} else {
						int savedPos = stream.readUShort();
						stream.skip(savedPos);
					}
					break;
				}
				case 40: // 上边距
				{
					if (readMode == 1 || readMode == 3) {
						stream.skip(2);
						globalSheet.setDoorsUnit(pageIndex, PageSetup.keyTopMargin,
								UnitUtil.convertToTwentieths((float) stream.readDouble(), 0));
					} else {
						int savedPos = stream.readUShort();
						stream.skip(savedPos);
					}
					break;
				}
				case 41: // 下边距
				{
					if (readMode == 1 || readMode == 3) {
						stream.skip(2);
						globalSheet.setDoorsUnit(pageIndex, PageSetup.keyBottomMargin,
								UnitUtil.convertToTwentieths((float) stream.readDouble(), 0));
					} else {
						int savedPos = stream.readUShort();
						stream.skip(savedPos);
					}
					break;
				}
				case 93: {
					skipToPos = stream.readShort();
					stream.skip(skipToPos);
					break;
				}
				case 236: // 绘制层数据的记录
				{
					// Only the first 236 record is remembered: dataOffset points at its length
					// field, so a reader can seek there and read the record again.
					if (dataOffset == -1) {
						skipToPos = stream.readShort();
						int recordPos = stream.getPosition();
						dataOffset = recordPos - 2;
						stream.seek(skipToPos + recordPos);
					} else {
						skipToPos = stream.readShort();
						stream.skip(skipToPos);
					}
					break;
				}
				case 2057: // 跳过嵌入的子流
				{
					// The nested stream is walked until the first record 10, which is consumed. A
					// further 2057 raises depth off zero, which also ends the walk after that
					// record's body.
					stream.skip(stream.readUShort());
					int depth = 0;
					do {
						int code = stream.readUShort();
						switch (code) {
							case 10:
								stream.skip(stream.readUShort());
								depth--;
								break;
							case 2057:
								depth++;
								stream.skip(stream.readUShort());
								break;
							default:
								stream.skip(stream.readUShort());
								break;
						}
						if (code == 10)
							break;
					} while (depth == 0);
					break;
				}
				case 2150: {
					// In modes 1 and 3, DrawingWriter reads shapes through a temporary file, using
					// the current palette.
					skipToPos = stream.readUShort();
					recordCode = stream.getPosition();
					try {
						if (doorsSheet != null) {
							if (readMode == 1 || readMode == 3) {
								DrawingWriter reader = new DrawingWriter();
								reader.setStreams(stream, new BufferedRandomFile(
										new File(BiffUtil.getTempFilePath("xlsshape.data")), "rw"));
								shapes = reader.readShapes(BiffTables.palette, skipToPos, doorsSheet);
							}
						}
					} catch (Exception e) {
						SheetObjectUtil.printError(e);
					} finally {
						// The seek in finally leaves the stream at the end of the record even when
						// shape reading throws, so header parsing can go on.
						stream.seek(skipToPos + recordCode);
					}
					break;
				}
				case 4179: // 隐藏行
				{
					skipToPos = stream.readUShort();
					recordCode = stream.getPosition();
					// Each 4-byte pair is a start and an end: rows from the running index up to
					// start - 1 are hidden, and the index then moves to end. Pairs (0,3) and (5,8)
					// hide rows 3 and 4 and leave the index at 8.
					int count = skipToPos / 4;
					for (int j = 0; j < count; j++) {
						int index1 = stream.readUShort();
						for (; index1 > rowIndex; rowIndex++)
							sheet.setRowHide(rowIndex, true, 4);

						rowIndex = stream.readUShort();
					}

					stream.seek(recordCode + skipToPos);
					break;
				}
				case 4180: // 隐藏列
				{
					skipToPos = stream.readUShort();
					recordCode = stream.getPosition();
					int count = skipToPos / 4;
					for (int j = 0; j < count; j++) {
						int index1 = stream.readUShort();
						for (; index1 > colIndex; colIndex++)
							sheet.setColumnHide(colIndex, true, 4);

						colIndex = stream.readUShort();
					}

					stream.seek(recordCode + skipToPos);
					break;
				}
				case 4181: {
					skipToPos = stream.readUShort();
					recordCode = stream.getPosition();
					// A stored value of exactly 1 sets the returned flag.
					hideGridlines = stream.readUShort() == 1;
					stream.seek(skipToPos + recordCode);
					break;
				}
				case 4192:
				case 4200: {
					// Both record codes have the same layout and are buffered for scaleRowHeights.
					readRowHeightRecord();
					break;
				}
				case 146: // 调色板
				{
					skipToPos = stream.readUShort();
					recordCode = stream.getPosition();
					try {
						int length = stream.readUShort();
						// The entry count must fit the body: 56 entries need 224 bytes after the
						// 2-byte count. A palette that does not fit is left unchanged.
						if (length * 4 <= skipToPos - 2) {
							// Slots 0 to 7 stay null, and file entries start at slot 8; each entry
							// is red, green, blue and one skipped byte.
							BiffTables.palette = new Color[length + 8];
							for (int index = 0; index < length; index++) {
								int red = stream.readUByte();
								int green = stream.readUByte();
								int blue = stream.readUByte();
								Color color = ShareObject.getColor(red, green, blue);
								stream.skip(1);
								BiffTables.palette[8 + index] = color;
							}
						}
					} catch (Exception e) {
						// 调色板数据不完整时忽略
					}
					stream.seek(skipToPos + recordCode);
					// Marks that the file supplied a palette, so mode 2 does not replace it with
					// the default after the loop.
					readMap = 1;
					break;
				}
				case 161: // 页面设置记录
				{
					skipToPos = stream.readUShort();
					recordCode = stream.getPosition();
					if (readMode == 1 || readMode == 3) {
						// Modes 1 and 3 read paper size, the third field, orientation options and
						// the header and footer margins into the shared page setup.
						int paperSize = stream.readUShort();
						if (paperSize > 0) {
							globalSheet.setDoorsUnit(pageIndex, PageSetup.keyPaperSize, Integer.valueOf(paperSize));
							FormatUtils.applyPaperSize(paperSize, pageIndex, globalSheet);
						}
						stream.skip(2);
						zoomLevel = stream.readUShort();
						stream.skip(4);
						int options = stream.readUByte();
						// Unless isBitSet reports position 2 clear and position 1 set, width and
						// height are swapped and bit 0 of otherFlags is set. That bit is stored as
						// keyCenterVertical after the loop.
						if (!(!BiffUtil.isBitSet(options, 2) && BiffUtil.isBitSet(options, 1))) {
							// 横向时交换纸张宽高
							otherFlags |= 1;
							Object paperWidth = globalSheet.getDoorsUnit(pageIndex, PageSetup.keyPageWidth);
							Object paperHeight = globalSheet.getDoorsUnit(pageIndex, PageSetup.keyPageHeight);
							// When either dimension is missing, 21 by 29.7 units are swapped in
							// their place.
							if (paperWidth == null || paperHeight == null) {
								double size[] = { UnitUtil.toUnitOne(21F), UnitUtil.toUnitOne(29.7F) };
								paperWidth = Double.valueOf(size[0]);
								paperHeight = Double.valueOf(size[1]);
							}
							globalSheet.setDoorsUnit(pageIndex, PageSetup.keyPageHeight, paperWidth);
							globalSheet.setDoorsUnit(pageIndex, PageSetup.keyPageWidth, paperHeight);
						} else {
							otherFlags &= -2;
						}
						stream.skip(5);
						float headerMargin = (float) stream.readDouble();
						globalSheet.setDoorsUnit(pageIndex, PageSetup.keyHeaderMargin,
								UnitUtil.convertToTwentieths(headerMargin, 0));
						float footerMargin = (float) stream.readDouble();
						globalSheet.setDoorsUnit(pageIndex, PageSetup.keyFooterMargin,
								UnitUtil.convertToTwentieths(footerMargin, 0));
					}
					stream.seek(recordCode + skipToPos);
					break;
				}
				case 2146: // 调色板颜色索引
				{
					skipToPos = stream.readUShort();
					recordCode = stream.getPosition();
					// After 16 skipped bytes, the palette index is brought into range by
					// subtracting 56 while it is above 63.
					stream.skip(16);
					int paletteIndex = stream.readUShort();
					int remainder;
					// An index of 70 becomes 14, and 130 becomes 74 and then 18; paletteColor
					// returns null for slots it does not hold, and then nothing is stored.
					for (remainder = paletteIndex; remainder > 63; remainder -= 56)
						;
					Color paletteEntry = paletteColor(remainder);
					if (paletteEntry != null)
						doorsSheet.setCellObjectForFC(201, 27, Integer.valueOf(paletteEntry.getRGB()));
					stream.seek(skipToPos + recordCode);
					break;
				}
				default: {
					skipToPos = stream.readUShort();
					stream.skip(skipToPos);
					break;
				}
			}
			recordCode = stream.readUShort();
		} while (true);
		// Stores otherFlags once, after all page setup records have been read.
		if (globalSheet != null)
			globalSheet.setDoorsUnit(pageIndex, PageSetup.keyCenterVertical, Integer.valueOf(otherFlags));
		if (hideFlag != 0)
			doorsSheet.setDoorsUnit(201, 10, Long.valueOf(0L));
		// Reads the 4098 body: after 8 skipped bytes come two 32-bit sizes whose high 16 bits hold
		// the whole part.
		int length = stream.readUShort();
		skipToPos = stream.getPosition();
		stream.skip(8);
		// Division by 0xffff keeps roughly the whole part: 0x00640000 (6553600) gives 100.
		int defaultColWidth = (int) (stream.readUInt() / 0xffffL);
		int defaultRowHeight = (int) (stream.readUInt() / 0xffffL);
		// Mode 0 uses the sizes at once to scale the buffered row heights; other modes store them
		// as defaults when both are positive, and rescale later when record 160 arrives.
		if (readMode == 0)
			scaleRowHeights(defaultColWidth, defaultRowHeight);
		else if (defaultColWidth > 0 && defaultRowHeight > 0) {
			CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f45, defaultColWidth);
			CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f46, defaultRowHeight);
		}
		stream.seek(skipToPos + length);
		// Mode 2 hides every row and column after the last visible range from records 4179 and
		// 4180, including the index equal to the max row or column.
		if (readMode == 2) {
			if (readMap == 0)
				BiffTables.palette = BiffUtil.DEFAULT_PALETTE;
			int rowCount = sheet.getMaxRow();
			int colCount = sheet.getMaxColumn();
			for (; rowIndex < rowCount; rowIndex++)
				sheet.setRowHide(rowIndex, true, 4);

			sheet.setRowHide(rowIndex, true, 4);
			for (; colIndex < colCount; colIndex++)
				sheet.setColumnHide(colIndex, true, 4);

			sheet.setColumnHide(colIndex, true, 4);
		}
		return hideGridlines;
	}

	// 读取单元格记录并写入系列数据
	private void readCellRecords() throws IOException {
		// Outside mode 2, records are collected until record 10 and then written as per-series
		// strings and number arrays. Mode 2 only stores the series objects.
		if (readMode != 2) {
			int cf12 = objectTable == null ? 0 : objectTable.getFlagBits();
			int hasCellCode = 0;
			// Walks cellRecordSet from its last element in steps of 3, that is, the last element
			// of each triple, and looks for a high 16-bit value of 8.
			for (int i = cellRecordSet == null ? -1 : cellRecordSet.size() - 1; i >= 0; i -= 3)
				if ((cellRecordSet.get(i) >> 16) == 8) {
					hasCellCode = 1;
					break;
				}

			// With such a value any object-table flag bit turns on value collection; without one,
			// bit 0x04 alone is not enough.
			boolean requiresSpecialHandling = true;
			if (hasCellCode != 0)
				requiresSpecialHandling = cf12 != 0;
			else
				requiresSpecialHandling = (cf12 & 0xfb) != 0;
			Vector<double[]> numericValues = null;
			Vector<String[]> stringValues = null;
			IntList blankCellMarks = null;
			byte bytes[] = null;
			int sequenceId = 0;
			Vector<double[]> typeOneValues = null;
			Vector<double[]> typeThreeValues = null;
			int cellMode = 0;
			int recordCode;
			// Record 10 ends the loop after its length field is consumed by the default branch.
			do {
				recordCode = stream.readShort();
				switch (recordCode) {
					case 442: {
						// Keeps only the last 442 record.
						bytes = readBytes(bytes);
						break;
					}
					case 160: {
						if (readMode == 1 || readMode == 3) {
							// In modes 1 and 3, the row scale reader consumes this record when an
							// id exists for the current sequence; otherwise its body is skipped.
							int rowIds[] = (int[]) doorsSheet.getCellObjectForFC(11, 1);
							if (rowIds != null && sequenceId < rowIds.length) {
								SheetRecordReader2.readRowScale(stream, doorsSheet, rowIds[sequenceId]);
								break;
							}
						}
						stream.skip(stream.readUShort());
						break;
					}
					case 574: {
						// Counts 574 records, so the n-th one addresses catalog series id n - 1.
						sequenceId++;
						if (readMode == 1 || readMode == 3) {
							int recordLength = stream.readUShort();
							int recordPos = stream.getPosition();
							stream.skip(1);
							int option = stream.readUByte();
							if ((option & 0x2) == 2) {
								AuxSheet catalogSheet = sheet.getBook().getDoorsSheet(0);
								int seriesIds[] = (int[]) catalogSheet.getCellObjectForFC(11, 1);
								if (seriesIds != null) {
									int seriesIds2[] = (int[]) catalogSheet.getCellObjectForFC(
											seriesIds[sequenceId - 1], 6);
									if (seriesIds2 != null) {
										// Sheet id 1 writes 0 into slot 0; any other id fills the
										// first zero slot after slot 0 with id - 1. With id 4,
										// [0,2,0] becomes [0,2,3].
										int id = sheet.getID();
										if (id == 1) {
											id--;
											seriesIds2[0] = id;
										} else if (seriesIds2.length > 1) {
											for (int i1 = 1; i1 < seriesIds2.length; i1++)
												if (seriesIds2[i1] == 0) {
													id--;
													seriesIds2[i1] = id;
													break;
												}

										}
										catalogSheet.setCellObjectForFC(seriesIds[sequenceId - 1], 6, seriesIds2);
									}
								}
							}
							stream.seek(recordPos + recordLength);
						} else {
							int recordLength = stream.readUShort();
							stream.skip(recordLength);
						}
						break;
					}
					case 4197: {
						int recordLength = stream.readUShort();
						// The first body value becomes the mode that sorts the next value records;
						// mode 0 skips them, and so do mode 2 and cases where no handling is
						// required.
						if (readMode == 2 || !requiresSpecialHandling) {
							stream.skip(recordLength);
							cellMode = 0;
						} else {
							int recordPos = stream.getPosition();
							cellMode = stream.readUShort();
							stream.seek(recordPos + recordLength);
						}
						break;
					}
					case 2146: { // 调色板颜色索引
						int skipToPos = stream.readUShort();
						int recordPos = stream.getPosition();
						stream.skip(16);
						int replacement = stream.readUShort();
						int remainder;
						for (remainder = replacement; remainder > 63; remainder -= 56)
							;
						Color paletteEntry = paletteColor(remainder);
						if (paletteEntry != null)
							doorsSheet.setCellObjectForFC(201, 27, Integer.valueOf(paletteEntry.getRGB()));
						stream.seek(skipToPos + recordPos);
						break;
					}
					case 515: // 数值
					{
						// Mode 2 number records become text labels, mode 1 records become the
						// 0x7ff8 array, and mode 3 records become the 0x7ff9 array.
						if (cellMode == 2) {
							if (numericValues == null)
								numericValues = new Vector<double[]>();
							numericValues.addElement(readNumberRecord());
						} else if (cellMode == 1) {
							if (typeOneValues == null)
								typeOneValues = new Vector<double[]>();
							typeOneValues.addElement(readNumberRecord());
						} else if (cellMode == 3) {
							if (typeThreeValues == null)
								typeThreeValues = new Vector<double[]>();
							typeThreeValues.addElement(readNumberRecord());
						} else {
							stream.skip(stream.readUShort());
						}
						break;
					}
					case 516: { // 字符串
						if (cellMode == 2) {
							if (stringValues == null)
								stringValues = new Vector<String[]>();
							stringValues.addElement(readLabelRecord());
						} else {
							stream.skip(stream.readUShort());
						}
						break;
					}
					case 513: { // 空白单元
						if (blankCellMarks == null)
							blankCellMarks = new IntList();
						// Each blank adds a triple (current mode, row, series) for
						// blankMatchingCells.
						stream.skip(2);
						blankCellMarks.add(cellMode);
						blankCellMarks.add(stream.readUShort());
						blankCellMarks.add(stream.readUShort());
						stream.skip(2);
						break;
					}
					default: {
						stream.skip(stream.readShort());
						break;
					}
				}
			} while (recordCode != 10);
			// Without an object table, the collected values have no series to attach to, so
			// nothing more is written.
			if (objectTable == null)
				return;
			IntList bindings = objectTable.getSeriesValues();
			IntList extents = objectTable.getFormatData();
			AttrSet stringHolder = null;
			AttrSet numericHolder = null;
			AttrSet dateHolder = null;
			ObjectLinkAttr seriesLinks[] = objectTable.getSeriesObjects();
			for (int idx = 0, count = seriesLinks.length; idx < count; idx++) {
				int linkValue = seriesLinks[idx].getValue();
				stringHolder = null;
				int seriesIndex = 0;
				// Bindings are triples whose second element is a link value and whose first is the
				// series index used by value records; an unmatched link uses series 0.
				for (int k = 0, n = bindings.size(); k < n; k += 3)
					if (bindings.get(k + 1) == linkValue) {
						seriesIndex = bindings.get(k);
						break;
					}

				int extentFlag = 0;
				int rangeEnd = 0;
				int rangeStart = 0;
				int totalRows = 0;
				// Extents are 6-element groups scanned from the end, whose last element is the
				// link value; the four elements before it give the flag, rangeStart, rangeEnd and
				// totalRows.
				for (int k = extents.size() - 1; k >= 0; k -= 6)
					if (extents.get(k) == linkValue) {
						extentFlag = extents.get(k - 1);
						rangeStart = extents.get(k - 2);
						rangeEnd = extents.get(k - 3);
						totalRows = extents.get(k - 4);
						break;
					}

				if (numericValues != null && numericValues.size() > 0) {
					stringHolder = new AttrSet();
					int maxStringIndex = totalRows - 1;
					for (int k = 0, n = numericValues.size(); k < n; k++) {
						double values2[] = (double[]) numericValues.elementAt(k);
						if (values2[1] == seriesIndex) {
							int rowIndex = (int) values2[0];
							// Whole numbers are written without a fraction: 3.0 becomes "3", while
							// 2.5 stays "2.5".
							if (values2[2] - (long) values2[2] == 0.0D)
								stringHolder.put(rowIndex, String.valueOf((long) values2[2]));
							else
								stringHolder.put(rowIndex, String.valueOf(values2[2]));
							maxStringIndex = Math.max(rowIndex, maxStringIndex);
						}
					}

					totalRows = maxStringIndex + 1;
					String labels[] = toStringArray(stringHolder, totalRows);
					if (labels != null && totalRows > 0)
						AutoFill.setCellStrings(doorsSheet, seriesLinks[idx], labels);
				}
				// String records go into the same holder as the numeric labels, so a string at the
				// same row replaces the number, and the array written here includes both kinds.
				if (stringValues != null && stringValues.size() > 0) {
					if (stringHolder == null)
						stringHolder = new AttrSet();
					int maxStringIndex = totalRows - 1;
					for (int k = 0, n = stringValues.size(); k < n; k++) {
						String values2[] = (String[]) stringValues.elementAt(k);
						if (Integer.parseInt(values2[1]) == seriesIndex) {
							int rowIndex = Integer.parseInt(values2[0]);
							stringHolder.put(rowIndex, values2[2]);
							maxStringIndex = Math.max(rowIndex, maxStringIndex);
						}
					}

					int rowLimit = maxStringIndex + 1;
					String labels[] = toStringArray(stringHolder, rowLimit);
					if (labels != null && rowLimit > 0)
						AutoFill.setCellStrings(doorsSheet, seriesLinks[idx], labels);
				}
				// Mode 1 values are sized to cover both rangeEnd and the highest row seen, then
				// blank cells are marked NaN before storing under 0x7ff8.
				numericHolder = new AttrSet();
				int maxStringIndex = rangeEnd - 1;
				int rowLimit = typeOneValues == null ? 0 : typeOneValues.size();
				for (int k = 0; k < rowLimit; k++) {
					double values2[] = (double[]) typeOneValues.elementAt(k);
					if (values2[1] == seriesIndex) {
						int rowIndex = (int) values2[0];
						numericHolder.put(rowIndex, Double.valueOf(values2[2]));
						maxStringIndex = Math.max(rowIndex, maxStringIndex);
					}
				}

				rowLimit = maxStringIndex + 1;
				double values[] = toDoubleArray(numericHolder, rowLimit);
				values = blankMatchingCells(values, blankCellMarks, seriesIndex, 1);
				if (values != null && rowLimit > 0)
					AutoFill.setCellDoubleValues(doorsSheet, seriesLinks[idx], 0x7ff8, values);
				// Mode 3 values are sized from rangeStart in the same way but are stored under
				// 0x7ff9 without blank marking.
				dateHolder = new AttrSet();
				maxStringIndex = rangeStart - 1;
				rowLimit = typeThreeValues == null ? 0 : typeThreeValues.size();
				for (int k = 0; k < rowLimit; k++) {
					double values2[] = (double[]) typeThreeValues.elementAt(k);
					if (values2[1] == seriesIndex) {
						int rowIndex = (int) values2[0];
						dateHolder.put(rowIndex, Double.valueOf(values2[2]));
						maxStringIndex = Math.max(rowIndex, maxStringIndex);
					}
				}

				rowLimit = maxStringIndex + 1;
				values = toDoubleArray(dateHolder, rowLimit);
				if (values != null && rowLimit > 0)
					AutoFill.setCellDoubleValues(doorsSheet, seriesLinks[idx], 0x7ff9, values);
				AutoFill.setOtherFlag(seriesLinks[idx], extentFlag);
			}

			// Any series with neither range attribute 16238 nor a 0x7ff8 array gets the single
			// value 0.
			for (int k = 0; k < seriesLinks.length; k++)
				if (AutoFill.getRangeAttr(seriesLinks[k], 16238, doorsSheet, sheetId) == null
						&& AutoFill.getDoubleArray(doorsSheet, seriesLinks[k], 0x7ff8) == null)
					AutoFill.setCellDoubleValues(doorsSheet, seriesLinks[k], 0x7ff8, new double[] { 0 });
			if (bytes != null && context != null)
				VbaExtractor.saveVbaBytes(context, doorsSheet.getID(), bytes, "VBA_XLS_NAME");

			// Stores the id returned by setSingleRowObject for all series objects under 0x3f50;
			// the mode 2 branch below stores the same thing.
			CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f50, doorsSheet.setSingleRowObject(seriesLinks));
		} else {
			if (objectTable != null) {
				ObjectLinkAttr seriesLinks[] = objectTable.getSeriesObjects();
				CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f50,
						doorsSheet.setSingleRowObject(seriesLinks));
			}
		}
	}

	// 应用单元格格式
	private void applyCellFormats() {
		// Applies per-series types and protection from cellRecordSet, then compares file palette
		// colours with the defaults to add colour records, and finally derives the row-31 code
		// value from the border, shape and pattern flags.
		int cellRecordCount = cellRecordSet == null ? 0 : cellRecordSet.size();
		if (objectTable == null) {
			// Without an object table, only the data of the first triple is stored as 0x3f51.
			if (cellRecordCount >= 3)
				CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f51, cellRecordSet.get(2));
		} else {
			int p_code = 0;
			IntList bindings = objectTable.getSeriesValues();
			for (int idx = 0; idx < cellRecordCount; idx += 3) {
				// The triple's flag is inverted, 1 to 0 and 0 to 1, before being applied as -180.
				int protectionFlag = cellRecordSet.get(idx) ^ 1;
				int seriesMode = cellRecordSet.get(idx + 1);
				int p_data = cellRecordSet.get(idx + 2);
				// The data of a series-mode 0 triple becomes p_code; when there are several, the
				// last one wins.
				if (seriesMode == 0)
					p_code = p_data;
				for (int k = 0, n = bindings.size(); k < n; k += 3) {
					int seriesIndex = bindings.get(k + 1);
					// Each binding whose third element equals the triple's series mode receives
					// the data as attribute 16243 on the item named by the binding's second
					// element.
					if (seriesMode == bindings.get(k + 2)) {
						CellAttrUtil.setSubOtherInt(doorsSheet, sheetId, 0xa0000, seriesIndex, 16243, p_data);
						CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 0xa0000, seriesIndex, -180, protectionFlag);
					}
				}

			}

			CellAttrUtil.setOtherInt(doorsSheet, sheetId, 0x30000, 0x3f51, p_code);
			int rowIndexes[] = CellAttrUtil.getRowIndexesOfKind(doorsSheet, sheetId);
			// With bit 0 of protectFlags set, every type-2 item that has no attribute 72 gets the
			// pair 72/-155 set to 1.
			if (BiffUtil.isBitSet(protectFlags, 0)) {
				for (int idx = rowIndexes == null ? -1 : rowIndexes.length - 1; idx >= 0; idx--) {
					int type = CellAttrUtil.lookupSubOther(doorsSheet, sheetId, 0xa0000, rowIndexes[idx], 16243, false) >> 16;
					if (type == 2 && CellAttrUtil.findAttrIndex(doorsSheet, sheetId, 0xa0000, rowIndexes[idx], 72) == -1)
						CellAttrUtil.setIntAttrPair(doorsSheet, sheetId, 0xa0000, rowIndexes[idx], 72, -155, 1);
				}

			}
			Color colors2[] = BiffTables.palette;
			Color colors3[] = BiffUtil.DEFAULT_PALETTE; // the built-in palette, which the file's (colors2) replaces
			IntList formats = objectTable.getValueList();
			for (int idx = 0, count = rowIndexes == null ? -1 : rowIndexes.length; idx < count; idx++) {
				int rowIndex = rowIndexes[idx];
				int data = CellAttrUtil.lookupSubOther(doorsSheet, sheetId, 0xa0000, rowIndex, 16243, false);
				int objectType = data >> 16;
				int p_data = data & 0xffff;
				if (objectType == 2 || objectType == 4 || objectType == 7) {
					// For types 2, 4 and 7 the default slot is rowIndex % 56 + 8, less 48 when it
					// reaches 56: 50 gives 58 and then 10.
					int remainder = rowIndex % 56 + 8;
					if (remainder >= 56)
						remainder -= 48;
					int remainder2;
					// The file slot is rowIndex + 32 reduced by 56 while above 63, so a
					// non-negative index always lands in 8 to 63: 0 gives 32, 40 gives 16.
					// Negative results use slot 8.
					for (remainder2 = rowIndex + 32; remainder2 > 63; remainder2 -= 56)
						;
					if (remainder2 < 0)
						remainder2 = 8;
					int rgb = colors2[remainder2].getRGB();
					if (colors3[remainder].getRGB() != rgb) {
						// The format entry for the item is found by value, and the fields after it
						// mark whether a colour was already given, with -1 meaning none.
						int fmtIndex = formats.indexOf(rowIndex);
						if (objectType == 2 && !BiffUtil.isBitSet(protectFlags, 0) && formats.get(fmtIndex + 1) == -1
								&& (objectType != 4 || p_data != 1)) {
							int n = CellAttrUtil.createStyleRecord(doorsSheet, 2, 0, 2, rgb);
							CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 0xa0000, rowIndex, 72, n);
						}
						if (formats.get(fmtIndex + 3) == -1) {
						}
						// A type-4 item with data 0 and format field -3 takes colorIndex and, if
						// bit 1 of protectFlags is set, -163.
						if (formats.get(fmtIndex + 1) == -3 && objectType == 4 && p_data == 0) {
							if (colorIndex != -1)
								CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 0xa0000, rowIndex, 30, colorIndex);
							if (BiffUtil.isBitSet(protectFlags, 1))
								CellAttrUtil.setIntAttrPair(doorsSheet, sheetId, 0xa0000, rowIndex, 30, -163, 1);
						}
					}
				} else if (objectType != 3 && objectType != 6) {
					// Other types, except 3 and 6, compare default slot rowIndex % 56 with file
					// slot rowIndex + 24 reduced the same way: 45 gives 69 and then 13.
					int remainder = rowIndex % 56;
					int remainder2;
					for (remainder2 = rowIndex + 24; remainder2 > 63; remainder2 -= 56)
						;
					if (remainder2 < 0)
						remainder2 = 8;
					if (colors3[remainder].getRGB() != colors2[remainder2].getRGB()) {
						int fmtIndex = formats.indexOf(rowIndex);
						// A mark record with the file colour is created only when the format has
						// no colour of its own (-1).
						if (formats.get(fmtIndex + 2) == -1) {
							int n = CellAttrUtil.createMarkRecord(doorsSheet, 2, colors2[remainder2].getRGB());
							CellAttrUtil.clearAttrByKey(doorsSheet, sheetId, 0xa0000, rowIndex, 66, n);
						}
					}
				}
			}

			int codeValue = 0;
			// With all three flags unset, no code value is written.
			if (borderFlags != -1 || shapeFlags != -1 || patternFlags != -1) {
				// With no border flags, only shape values 1 or 16 give a code (4 or 2); an unset
				// shape flag ends the method.
				if (borderFlags == -1) {
					if (shapeFlags == -1)
						return;
					if (shapeFlags == 1)
						codeValue = 4;
					else if (shapeFlags == 16)
						codeValue = 2;
				} else {
					// A set pattern flag is used as it is. Otherwise, when p_code is of type 3,
					// the code is built from shape bits or, failing those, from border bits.
					if (patternFlags != -1)
						codeValue = patternFlags;
					else if ((p_code >> 16) == 3) {
						if (shapeFlags != -1) {
							if ((shapeFlags & 1) == 1)
								codeValue = 4;
							if (((shapeFlags >> 1) & 1) == 1)
								codeValue |= 8;
							if (((shapeFlags >> 4) & 1) == 1)
								codeValue |= 2;
						} else {
							// Border bits 14, 2, 12, 13 and 11 add 2, 4, 8, 0x10 and 0xa: bits 14
							// and 12 give 10.
							if (((borderFlags >> 14) & 1) == 1)
								codeValue |= 2;
							if (((borderFlags >> 2) & 1) == 1)
								codeValue |= 4;
							if (((borderFlags >> 12) & 1) == 1)
								codeValue |= 8;
							if (((borderFlags >> 13) & 1) == 1)
								codeValue |= 0x10;
							if (((borderFlags >> 11) & 1) == 1)
								codeValue |= 0xa;
						}
					} else if (shapeFlags == 1)
						codeValue = 4;
					else if (shapeFlags == 16)
						codeValue = 2;
					else if (borderFlags != -1) {
						if (((borderFlags >> 14) & 1) == 1)
							codeValue |= 2;
						if (((borderFlags >> 12) & 1) == 1)
							codeValue |= 8;
						if (((borderFlags >> 13) & 1) == 1)
							codeValue |= 0x10;
						if (((borderFlags >> 11) & 1) == 1)
							codeValue |= 0xa;
					}
				}
				// Border bit 1 or an outline level above 1 adds 0x20 whichever branch was taken.
				if (borderFlags != -1 && ((borderFlags >> 1) & 1) == 1)
					codeValue |= 0x20;
				if (outlineLevel > 1)
					codeValue |= 0x20;
				// A code of exactly 2 is dropped unless shape bit 1 is set or the high 16 bits of
				// the sheet's 16209 attribute are 3.
				if (codeValue == 2 && (shapeFlags == -1 || ((shapeFlags >> 1) & 1) != 1)
						&& (CellAttrUtil.lookupAttrNoCreate(doorsSheet, sheetId, 196608, 16209) >> 16) != 3)
					codeValue = 0;
				// A code of exactly 4 is dropped for p_code types 3 and 6 when it came from
				// neither the shape nor the pattern flag.
				if (codeValue == 4 && ((p_code >> 16) == 3 || (p_code >> 16) == 6) && shapeFlags == -1
						&& patternFlags == -1)
					codeValue = 0;
				if (codeValue != 0) {
					CellAttrUtil.setIntAttrOnRow(doorsSheet, sheetId, 0x30000, 31, -134, codeValue);
					if (fontName != null)
						CellAttrUtil.setStringAttrOnRow(doorsSheet, sheetId, 0x30000, 31, 125, fontName);
				}
			}
		}
	}

	// 按索引取调色板颜色, 索引超出范围时返回 null
	private Color paletteColor(int index) {
		// A palette built from record 146 leaves slots 0 to 7 null, so an in-range index can still
		// give null; callers check for it.
		Color[] palette = BiffTables.palette;
		if (palette == null || index < 0 || index >= palette.length)
			return null;
		return palette[index];
	}

	// 读取行高记录
	private void readRowHeightRecord() {
		// Keeps the first three values, skips 2 bytes, and takes the next value as the row key,
		// which scaleRowHeights uses to index rowScales.
		int skipToPos = stream.readUShort();
		int recordPos = stream.getPosition();
		int rowHeight[] = new int[4];
		rowHeight[0] = stream.readUShort();
		rowHeight[1] = stream.readUShort();
		rowHeight[2] = stream.readUShort();
		stream.skip(2);
		rowHeight[3] = stream.readUShort();
		rowRecords.addElement(rowHeight);
		stream.seek(skipToPos + recordPos);
	}

	/**
	 * Reads a 2-byte type after the length field: type 2 is parsed as a linked format, and any
	 * other type is consumed by the style reader. The parsers, not the length, move the stream
	 * past the record.
	 */
	private void readLinkedFormat() throws IOException {
		if (objectReader == null)
			objectReader = new CellFormatParser(stream, doorsSheet, objectTable, sheetId, readMode);
		stream.skip(2);
		int recordCode = stream.readShort();
		stream.skip(2);
		if (recordCode != 2)
			formatHelper.skipRecord(true);
		else
			objectReader.parse(2);
	}

	// 读取图形控制记录, 返回选项位 0x10 是否设置
	private boolean readPlotGrowth() {
		// Stores the second value as attribute -196 and returns whether bit 0x10 of the first is
		// set.
		int skipToPos = stream.readUShort();
		int recordPos = stream.getPosition();
		int sheetFormatOptions = stream.readShort();
		int ctrlOptions = stream.readShort();
		stream.seek(skipToPos + recordPos);
		CellAttrUtil.setIntAttr(doorsSheet, sheetId, 0x30000, -196, ctrlOptions);
		// A clear bit 2 toggles sheet bit 0 outside mode 2, so the starting value 1 becomes 0. A
		// clear bit 4 sets sheet bit 1 (value 2).
		if ((sheetFormatOptions & 2) != 2 && readMode != 2)
			sheetFlags ^= 1;
		if ((sheetFormatOptions & 4) != 4)
			sheetFlags |= 2;
		return (sheetFormatOptions & 0x10) == 16;
	}

	/**
	 * Maps chart bits 1, 2, 4 and 8 to 2, 4, 8 and 1 and stores the result as -192 in group
	 * 0x60000. Then it reads records up to its closing 4148.
	 */
	private void readChartGroup() throws IOException {
		int recordLength = stream.readUShort();
		int recordPos = stream.getPosition();
		sheetFlags |= 4;
		int chartFlags = stream.readShort();
		// Input bits 0x5 give 2 + 8 = 10.
		int options = 0;
		if ((chartFlags & 1) == 1)
			options += 2;
		if ((chartFlags & 2) == 2)
			options += 4;
		if ((chartFlags & 4) == 4)
			options += 8;
		if ((chartFlags & 8) == 8)
			options++;
		stream.seek(recordLength + recordPos);
		CellAttrUtil.setIntAttr(doorsSheet, sheetId, 0x60000, -192, options);
		int recordCode;
		do {
			recordCode = stream.readShort();
			switch (recordCode) {
				// A 4117 block holds its own records up to an inner 4148: lines go to slot 27 of
				// 0x60000 and formats are parsed with code 12.
				case 4117: {
					stream.skip(stream.readUShort());
					int attr;
					do {
						attr = stream.readUShort();
						switch (attr) {
							case 4146: {
								formatHelper.readRecords(false);
								formatHelper.writeLine(0x60000, -1, 27, formatHelper.borderAttrs);
								break;
							}
							case 4133: {
								objectReader.parse(12);
								break;
							}
							default: {
								stream.skip(stream.readShort());
								break;
							}
						}
					} while (attr != 4148);
					// Clearing the code keeps the inner 4148 from also ending the outer loop.
					recordCode = 0;
					break;
				}
				default: {
					stream.skip(stream.readShort());
					break;
				}
			}
		} while (recordCode != 4148);
	}

	/**
	 * Returns row and series as decimal strings plus the text; readCellRecords parses them back
	 * with Integer.parseInt.
	 */
	private String[] readLabelRecord() {
		int skipToPos = stream.readShort();
		int recordPos = stream.getPosition();
		String values[] = new String[3];
		values[0] = Integer.toString(stream.readUShort());
		values[1] = Integer.toString(stream.readUShort());
		stream.skip(2);
		int length = stream.readUShort();
		values[2] = stream.readString(length, stream.readByte());
		stream.seek(skipToPos + recordPos);
		return values;
	}

	/**
	 * Row and series are read as signed shorts, so values above 32767 come out negative and match
	 * no series index.
	 */
	private double[] readNumberRecord() {
		int skipToPos = stream.readShort();
		int recordPos = stream.getPosition();
		double values[] = new double[3];
		values[0] = stream.readShort();
		values[1] = stream.readShort();
		stream.skip(2);
		values[2] = stream.readDouble();
		stream.seek(skipToPos + recordPos);
		return values;
	}

	/**
	 * Clears shared static state so the next load starts from resetState. Because the fields are
	 * static, one load must finish before another instance starts.
	 */
	private void release() {
		cellFlagSet = null;
		rowRecords = null;
		pendingFlagSet = null;
		cellRecordSet = null;
		if (objectReader != null) {
			objectReader.release();
			objectReader = null;
		}
		if (objectTable != null) {
			objectTable.clearState();
			objectTable = null;
		}
		if (formatHelper != null) {
			formatHelper.reset();
			formatHelper = null;
		}
		rowScales = null;
	}

	/**
	 * The order matters: the header must be read before record 4098's sizes and the
	 * 4148-terminated object section, applyCellFormats needs the table built by 4099, and the cell
	 * records follow that section in the stream.
	 */
	public void load() throws IOException {
		resetState();
		boolean rowIsHidden = readSheetHeader();
		parseRecords(rowIsHidden);
		applyCellFormats();
		readCellRecords();
		writeSheetProps(rowIsHidden);
		release();
	}

	/**
	 * -1 unless load met a record 236; otherwise the stream position of that record's length
	 * field.
	 */
	public int getDataOffset() {
		return dataOffset;
	}

	/**
	 * Null unless load ran in mode 1 or 3 and found a header record with more than 3 body bytes.
	 */
	public String getHeaderText() {
		return headerText;
	}

	public String getFooterText() {
		return footerText;
	}

	/**
	 * Null unless load ran in mode 1 or 3 and shape reading from record 2150 succeeded.
	 */
	public ShapeObject[] getShapes() {
		return shapes;
	}

	/**
	 * 1 until load reads a page setup record in mode 1 or 3.
	 */
	public int getZoomLevel() {
		return zoomLevel;
	}
}
