package emo.fc.b.sheetexport;

import com.android.java.awt.Color;

import emo.data.filter.range.RangeBounds;
import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import emo.fc.biff.BiffSupport;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.link.data.DHyperLink;
import emo.draw.shape.ShapeObject;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.formula.FormulaText;
import emo.ss.formula2.FormulaParser4;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.content.DocModel;
import emo.text.style2.TextAttributes;
import emo.text.font.FontFallback;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class BiffStyleWriter implements BiffElement {
	private static byte version;
	protected static String sharedName;
	private Color[] palette;
	private int customColorCount;
	private Vector<Object> attrRecords;
	private Vector<String> stringTable;
	private int attrCount;
	private Vector<String> numberFormats;
	private IntList formatTable;
	private Vector<int[]> xfRecords;
	private AttrSet styleTable;
	private Vector<ShapeObject> drawObjects;
	private Vector<String> linkNames;
	private Vector<int[][]> formatTable2;
	private Hashtable<Object, Integer> indexMap;
	private WorkBook workBook;
	private Sheet currentSheet;
	private AuxSheet cellData;
	private SheetRecordWriter recordWriter;
	private Vector<int[]> cellRecordRanges;
	private FormulaCompiler formulaCompiler;
	private IntList filterSheet;
	private BiffSupport biffSupport;
	private AttrStyleManager styleManager;
	private DocModel docModel;

	// Reports whether any cell from startRow down to row 0 holds a value of one of the listed types.
	private boolean hasCellValueInColumn(int col, emo.ss.model.Sheet sheet, int startRow) {
		int r = startRow;

		// The scan includes startRow itself and stops after row 0. A negative startRow returns
		// false at once.
		while (r >= 0) {
			Cell cell = sheet.getCell(col, r);
			r--;

			if (cell != null) {
				Object co = cell.getCellValue();

				if (co != null) {
					switch (emo.storage.TypeRegistry.codeOf(co.getClass())) {
					case 1:
					case 65536:
					case 1703936:
					case 1716224:
					case 3080192:
						return true;
					default:
						break;
					}
				}
			}
		}

		return false;
	}

	// Reports whether the given cell range corresponds exactly to one merged range.
	private boolean isMergedRange(int[] range, emo.ss.model.Sheet sheet) {
		// A single-cell range, where start equals end in both rows and columns, always counts as
		// merged. range is laid out as start row, end row, start column, end column.
		if ((range[1] - range[0]) == 0 && (range[3] - range[2]) == 0) {
			return true;
		}

		// 遍历所有的合附区域
		Vector<BasicRange> vector = sheet.getMergeVector();

		if (vector != null) {
			// Scans from the end of the list and skips null entries. Only an exact match of all
			// four bounds returns true.
			for (int i = vector.size(); --i >= 0;) {
				BasicRange br = vector.elementAt(i);
				if (br == null) {
					continue;
				}

				if (br.getStartRow() == range[0] && br.getStartColumn() == range[2]) {
					if (br.getEndRow() == range[1] && br.getEndColumn() == range[3]) {
						return true;
					}
				}
			}
		}

		return false;
	}

	// Converts a formula stack expressed against the current sheet into the form needed for a given sheet.
	private byte[] buildSheetFormulaStack(byte[] data, int sheetIndex) {
		String sheetName = "'" + workBook.getSheetName(sheetIndex) + "'!";
		String formula = FormulaText.byteStackToString(data, workBook.getSheet(), 0, 0, false);

		int index = formula.indexOf("'*REF!'!");
		while (index != -1) {
			// Drops every 8-character "'*REF!'!" prefix so that only the new sheet name qualifies
			// the reference.
			formula = formula.substring(0, index) + formula.substring(index + 8);
			index = formula.indexOf("'*REF!'!");
		}

		boolean flag = false;
		String s = "";

		int count = formula.length();
		for (int i = 0; i < count; i++) {
			char c = formula.charAt(i);

			// A sheet prefix goes only before a '$' that starts a reference, and not after '!' or
			// ':'. The flag skips the second '$' of the same reference. For sheet S,
			// "SUM($A$1:$B$2)" becomes "SUM('S'!$A$1:$B$2)". References without '$' get no prefix.
			if (c == '$') { // 只加一次
				if (i == 0) {
					flag = true;
					s = sheetName;
				} else {
					if (!flag) {
						if (formula.charAt(i - 1) != '!' && formula.charAt(i - 1) != ':') {
							s += sheetName;
						}

						flag = true;
					} else {
						flag = false;
					}
				}
			}

			s += c;
		}

		FormulaParser4 parser = FormulaParser4.instance;
		return parser.compileFormula(s, workBook.getSheet(), 0, 0).getStack();
	}

	// Writes an entry for each given sheet and collects the values the writer returns.
	private long[] readSheetLongs(RecordWriter rw, int[] sheetIds) throws IOException {
		int count = sheetIds.length;

		long[] pos = new long[count];

		for (int i = 0; i < count; i++) {
			AuxSheet s = workBook.getDoorsSheet(sheetIds[i]);

			Object m = s.getCellObjectForFC(201, 3);
			// The entry mode is 2 only when the stored value is exactly 1, and 0 otherwise, null
			// included.
			boolean w = m != null && ((Number) m).intValue() == 1;
			Integer r = (Integer) s.getCellObjectForFC(201, 4);
			String p = (String) s.getCellObjectForFC(201, 2);
			pos[i] = rw.writeSheetEntry(w ? 2 : 0, r, p);
		}

		return pos;
	}

	// Resolves the font name for a specific script bucket.
	private String resolveFontName(int scriptGroup, Object token, DCellAttr dcAttr) {
		String fontName = null;
		DCellAttr defaultAttr = workBook.getDefAttr();

		switch (scriptGroup) {
		case 2:
			if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			} else {
				fontName = defaultAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultLatinName;
			}
			break;

		case 3: {
			if (dcAttr.hasEnName && !dcAttr.hasAsiaName) {
				fontName = dcAttr.enname;
			} else if (token instanceof ComposeElement) {
				ComposeElement e = (ComposeElement) token;

				int startRow = e.getStartParaRow(null);
				DocElement element = (DocElement) cellData.getCellObjectForFC(startRow, 1);
				TextAttributes att = element.getAttributes();

				String txt = element.getText();
				boolean isDoubleByte = BiffUtil.hasDoubleByteChars(txt);
				// Text with no double-byte chars keeps a symbol Latin font. The replacement font
				// is used only if attribute 109 is present and names a symbol font.
				if (!isDoubleByte && isSymbolFont(styleManager.getLatinName(att))) {
					fontName = styleManager.getLatinName(att);
				} else if (AttrStyleHelper.hasAttributeValue(att, 109, docModel)
						&& isSymbolFont(styleManager.getReplaceFontName(att))) {
					fontName = styleManager.getReplaceFontName(att);
				} else if (isDoubleByte) {
					fontName = styleManager.getAsiaName(att);
				} else {
					fontName = styleManager.getLatinName(att);
				}
			} else {
				String s = token.toString();
				if (s.length() > 0 && !FontFallback.isHighPriorityChar(s.charAt(0), false)) {
					if (dcAttr.hasEnName) {
						fontName = dcAttr.enname;
					} else {
						fontName = defaultAttr.enname;
					}
				}
			}
			break;
		}

		case 5:
			if (dcAttr.hasAsiaName && dcAttr.hasEnName) {
				// When both names are set, the Latin name wins only if the Asian name is the
				// default and the Latin one is not. Every other combination keeps the Asian name.
				if (BasicSup.defaultAsianName.equals(dcAttr.asianame)
						&& !BasicSup.defaultLatinName.equals(dcAttr.enname)) {
					fontName = dcAttr.enname;
				} else if (!BasicSup.defaultAsianName.equals(dcAttr.asianame)
						&& BasicSup.defaultLatinName.equals(dcAttr.enname)) {
					fontName = dcAttr.asianame;
				} else {
					fontName = dcAttr.asianame;
				}
			} else if (dcAttr.hasAsiaName) {
				fontName = dcAttr.asianame;
			} else if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultAsianName;
			}
			break;

		case 6:
			if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			} else {
				fontName = defaultAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultLatinName;
			}
			break;

		}

		// This also covers script groups that have no case, and group 3 text that is empty or
		// starts with a high-priority char. In that order the Asian name is preferred, then the
		// Latin one, then the Asian default.
		if (fontName == null) {
			if (dcAttr.hasAsiaName && dcAttr.hasEnName) {
				fontName = dcAttr.asianame;
			} else if (dcAttr.hasAsiaName) {
				fontName = dcAttr.asianame;
			} else if (dcAttr.hasEnName) {
				fontName = dcAttr.enname;
			}

			if (fontName == null) {
				fontName = BasicSup.defaultAsianName;
			}
		}

		return fontName;
	}

	// Maps private-use characters U+F020..U+F0FF down to their single-byte codes.
	private String mapSymbolChars(String text) {
		if (text != null && text.length() != 0) {
			char[] chars = text.toCharArray();
			int charsLen = text.length();

			for (int i = 0; i < charsLen; i++) {
				char c = chars[i];
				// For example U+F041 becomes 0x41. Null or empty text is returned unchanged.
				if (c >= 0xf020 && c <= 0xf0ff) {
					chars[i] = (char) (c - 0xf000);
				}
			}

			text = String.valueOf(chars);
		}

		return text;
	}

	// Reinitializes the writer tables.
	private void resetState() {
		// version is static, so resetting any instance resets it for all of them.
		version = 0;
		attrRecords = new Vector<Object>();
		stringTable = new Vector<String>();
		attrCount = 0;
		numberFormats = new Vector<String>();
		formatTable = new IntList();
		xfRecords = new Vector<int[]>();
		styleTable = new AttrSet();
		linkNames = new Vector<String>();
		formatTable2 = new Vector<int[][]>();
		indexMap = new Hashtable<Object, Integer>();

		// Only slots 24 to 39 get default colors, copied from entries 32 to 47. The other palette
		// slots stay null.
		palette = new Color[56];
		System.arraycopy(BiffUtil.defaultPalette, 32, palette, 24, 16);

		customColorCount = 63;
		cellRecordRanges = new Vector<int[]>();
		drawObjects = new Vector<ShapeObject>();
	}

	// Writes row and name metadata used by BIFF row/name records.
	private void writeRowRecord(int row) throws IOException {
		Object[] obj = cellData.getRowObject(row);
		Object author = workBook.getParent().getPropertyValue(600001, 1, 10);
		String authorName = null;

		if (author == null) {
			if (System.getProperty("user.name") != null) {
				System.getProperty("user.name");
			}

			// With no author property set, the fixed name "user" is used.
			authorName = "user";
		} else {
			authorName = (String) author;
		}

		String name = obj[1].toString();
		String range = obj[3].toString();

		Object o = obj[5];
		// A missing flag counts as false.
		boolean b1 = o != null && (Boolean) o;

		o = obj[6];
		boolean b2 = o != null && ((Boolean) o).booleanValue();

		Object[] extraNames = null;

		// obj[7] optionally lists further row objects whose contents are passed along with this
		// name.
		int[] ie = (int[]) obj[7];
		if (ie != null) {
			extraNames = new Object[ie.length];
			for (int i = 0; i < extraNames.length; i++) {
				extraNames[i] = cellData.getRowObject(ie[i]);
			}
		}

		recordWriter.writeNameDefinition(extraNames, authorName, name, range, b1, b2);
	}

	// Writes one cell XF record for a core cell attribute set.
	private void writeCellRecord(int attrDesc, int attrType) throws IOException {
		Object o;
		byte vAlign = 3;

		o = cellData.getCellObjectForFC(attrDesc, 0);
		int top = o != null ? ((Number) o).intValue() : 0;

		o = cellData.getCellObjectForFC(attrDesc, 1);
		int bottom = o != null ? ((Number) o).intValue() : 0;

		o = cellData.getCellObjectForFC(attrDesc, 2);
		// A stored 3 becomes 0 and a stored 0 keeps the default of 3. With no stored value, or
		// when attrType is 4 or more, type 4 gives 2, type 8 gives 1 and every other type gives 0.
		if (o != null && attrType < 4) {
			byte value = ((Integer) o).byteValue();
			if (value != 0) {
				vAlign = value == 3 ? (byte) 0 : value;
			}
		} else {
			if (attrType == 4) {
				vAlign = 2;
			} else if (attrType == 8) {
				vAlign = 1;
			} else {
				vAlign = 0;
			}
		}

		// Types 1 to 3 are scaled by 20, so 5 becomes 100. Every other type, 0 included, subtracts
		// the looked-up offsets, and only from values above zero.
		if (attrType > 0 && attrType < 4) {
			top *= 20;
			bottom *= 20;
		} else {
			int id = ((Integer) cellData.getCellObject(attrDesc, 13)).intValue();
			int v2 = ((Integer) cellData.getCellObject(id, 0)).intValue();
			int v3 = ((Integer) cellData.getCellObject(id, 1)).intValue();

			if (top > 0) {
				top -= v3;
			}

			if (bottom > 0) {
				bottom -= v2;
			}
		}

		int index = FormatUtils.getCellIntValue(attrType, attrDesc, cellData);

		o = cellData.getCellObjectForFC(index, 0);
		int left = o != null ? ((Integer) o).intValue() : 0;

		o = cellData.getCellObjectForFC(index, 1);
		int right = o != null ? ((Integer) o).intValue() : 0;

		recordWriter.writeFlagsRecord(top, bottom, left, right, vAlign);
	}

	// Writes name records for filter ranges, defined names and pending names.
	private void writeNameRecords(RecordWriter rw) throws IOException {
		// Filter ranges are written once. The list is cleared and nulled afterwards, so a later
		// call skips this block.
		if (filterSheet != null) {
			int count = filterSheet.size();
			String family = workBook.getNamePath();
			String fileName = workBook.getOnlyName();

			for (int i = 0; i < count; i++) {
				int sheetIndex = filterSheet.get(i);

				int id = ObjectHandler.resolveNameIndex(workBook.getNamesIndex(family, fileName,
						workBook.getSheetName(sheetIndex), workBook.getSheetName(sheetIndex)), workBook);

				int index = workBook.getSheetIndex(sheetIndex);

				Sheet sheet = workBook.getSheet(sheetIndex);
				AuxSheet s = sheet.getAuxSheet();

				if (sheet.getAdvancedFilter() != null) {
					RangeBounds r = sheet.getAdvancedFilter().getDataRange();
					rw.writeNameRange(0x21, 0xD00, id, r.getTopRow(), r.getBottomRow(), r.getLeftColumn(),
							r.getRightColumn(), index + 1);
				} else {
					int[] dbArray = (int[]) s.getCellObjectForFC(210, 9);

					if (dbArray != null && dbArray.length > 0) {
						// The first stored range gives its rows and then its columns. When is[1]
						// is present it replaces the second value.
						BasicRange br0 = (BasicRange) s.getCellObjectForFC(dbArray[0], 0);

						int left_nameref = br0.getStartRow();
						int right_nameref = br0.getEndRow();
						int top_nameref = br0.getStartColumn();
						int bottom_nameref = br0.getEndColumn();

						int[] is = (int[]) s.getCellObjectForFC(216, 1);
						if (is != null && is.length > 1) {
							right_nameref = is[1];
						}

						rw.writeNameRange(0x21, 0xD00, id, left_nameref, right_nameref, top_nameref, bottom_nameref,
								index + 1);
					}
				}
			}

			filterSheet.clear();
			filterSheet = null;
		}

		// 写NAMEDDEF
		Vector<Name> vector = workBook.getNamedVector();
		if (vector != null) {
			for (int i = 0, n = vector.size(); i < n; i++) {
				Name nameObject = vector.elementAt(i);
				if (nameObject == null) {
					continue;
				}

				int sheetIndex = 0;
				if (nameObject.isSpecial()) {
					sheetIndex = workBook.getSheetIndex(nameObject.getSheetID()) + 1; // 0为workbook
				}

				String name = nameObject.getRangeName();
				if (name != null && name.length() > 0) {
					byte[] stack = nameObject.getStack();
					if (stack != null) {
						stack = formulaCompiler.convertFormula(stack, true);
					}

					// A built-in name form is used only for sheet-level names that have a compiled
					// stack. Everything else goes through the plain name definition.
					if (sheetIndex > 0 && isBuiltinDbName(name) && stack != null) {
						// 写内建名称
						rw.writeNameRef(name, sheetIndex, stack);
					} else {
						rw.writeNameDef(sheetIndex, stack, 0, name, formulaCompiler.extraLength);
					}
				}
			}
		}

		// Pending names are written without a stack and the list is then cleared, so each is
		// written only once.
		Vector<String> v = formulaCompiler.pendingNames;
		if (v != null) {
			for (int i = 0, n = v.size(); i < n; i++) {
				String name = v.elementAt(i);
				rw.writeNameDef(0, null, 0, name, 0);
			}

			v.clear();
		}
	}

	// Writes the collected number formats, numbered from 0xB0, then clears them.
	private void writeDeferredNames(BufferedRandomFile file) throws IOException {
		int size = numberFormats.size();
		RecordWriter w = new RecordWriter(file, this);
		w.begin();

		for (int i = 0; i < size; i++) {
			// Record numbers start at 0xB0, so entry 2 is written as 0xB2, matching
			// findDeferredName. numberFormats and formatTable are parallel lists and must be
			// cleared together.
			w.writeRecordAt(convertNumberFormat(numberFormats.elementAt(i), formatTable.get(i), false, null), i + 0xB0);
		}

		numberFormats.clear();
		formatTable.clear();
	}

	// Writes shared and array formulas for every cached formula range.
	private void writeRangeRecords(Object o) throws IOException {
		int[] ranges = (int[]) o;

		for (int i = 0, n = ranges.length; i < n; i++) {
			Object[] r = cellData.getRowObject(ranges[i]);

			int top = Integer.parseInt(r[1].toString());
			// r[3] holds the height, so top 10 with height 3 gives bottom 12. Column width in r[4]
			// works the same way.
			int bottom = Integer.parseInt(r[3].toString()) + top - 1;

			// 数组区域应该在65535行以内
			if (bottom > 0xFFFF) { // > 65535
				bottom = 0xFFFF;
			}

			int left = Integer.parseInt(r[2].toString());
			int right = Integer.parseInt(r[4].toString()) + left - 1;

			// Formulas in this range are converted relative to its top-left cell, so the base must
			// be set before writeFormulaCell runs.
			formulaCompiler.baseRow = top;
			formulaCompiler.baseCol = left;

			int[] sub = (int[]) r[5];
			int count = sub.length;

			int total = 1;
			recordWriter.writeRangeHeader(count, total, top, bottom, left, right);

			// 写公式数据
			for (int j = 0; j < count; j++) {
				Object[] item = cellData.getRowObject(sub[j]);
				writeFormulaCell(item, top, bottom, left, right);
			}
		}
	}

	// Writes array-formula records into cells for formula entries stored in dedicated arrays.
	private void writeFormulaRecords(int[] ranges) throws IOException {
		int total = ranges.length;
		for (int i = 0; i < total; i++) {
			Object[] r = cellData.getRowObject(ranges[i]);
			// The first missing row stops the loop, so no later range is written.
			if (r == null || r.length <= 0) {
				break;
			}

			int right_range = Integer.parseInt(r[4].toString());
			int left_range = Integer.parseInt(r[2].toString());
			int bottom_range = Integer.parseInt(r[3].toString());
			int top_range = Integer.parseInt(r[1].toString());

			Object[] f = cellData.getRowObject(Integer.parseInt(r[5].toString()));

			int value_type = Integer.parseInt(f[1].toString());
			int formula_type = Integer.parseInt(f[2].toString());
			int stringType = Integer.parseInt(f[11].toString());

			Object o = f[10];
			int hiddenFormula = o != null && ((Boolean) o).booleanValue() ? 1 : 0;

			o = f[7];
			int fontIndex = o != null && ((Boolean) o).booleanValue() ? 1 : 0;

			o = f[5];
			int alwaysCalc = 0;
			if (o != null && ((Boolean) o).booleanValue()) {
				alwaysCalc = 1;
			}

			o = f[6];
			int noCalcOnLoad = (o != null && ((Boolean) o).booleanValue()) ? 0 : 1;

			int extraData = 0;
			o = f[3];
			if (value_type == 3 && (o instanceof String || o instanceof Long || o instanceof Double)) {
				extraData = 1;
			}

			// Packs the value type, string type and option bits into one flag word.
			int flag = value_type |
					(stringType << 4) |
					(extraData << 7) |
					(alwaysCalc << 8) |
					(noCalcOnLoad << 9) |
					(fontIndex << 18) |
					(hiddenFormula << 19) |
					(formula_type << 20);

			int start = recordWriter.getPosition();

			Object v;
			String headerLeft = "", headerRight = "", footerLeft = "", footerRight = "";

			v = f[8];
			if (v != null) {
				headerLeft = v.toString();
			}

			v = f[9];
			if (v != null) {
				headerRight = v.toString();
			}

			v = f[12];
			if (v != null) {
				footerLeft = v.toString();
			}

			v = f[13];
			if (v != null) {
				footerRight = v.toString();
			}
			recordWriter.writeHeaderFooterStrings(flag, headerLeft, headerRight, footerLeft, footerRight);

			Object value = f[3];
			if (value == null) {
				recordWriter.writeOptionalBytes(0, null);
			} else if (value instanceof Formula) {
				// sharedMode and the base cell must be set before the conversion and sharedMode
				// cleared after it, or later conversions would also run in shared mode.
				formulaCompiler.sharedMode = true;
				formulaCompiler.baseRow = top_range;
				formulaCompiler.baseCol = left_range;
				byte[] data = formulaCompiler.convertFormula(((Formula) value).getStack(), true);

				formulaCompiler.sharedMode = false;
				if (data == null) {
					recordWriter.writeOptionalBytes(0, null);
				} else {
					int len = data.length;
					recordWriter.writeOptionalBytes(len, data);
				}
			} else if (value instanceof String) {
				String s = (String) value;

				int len, srType = 0;
				if (BiffUtil.hasDoubleByteChars(s)) {
					// The length is 3 plus one byte per char, or two when any char is double-byte:
					// "ab" gives 5, two CJK chars give 7.
					len = 3 + s.length() * 2;
					srType = 1;
				} else {
					len = 3 + s.length();
				}

				if (value_type == 3 || value_type == 7) {
					recordWriter.writeTextRecord(value_type, len, srType, s);
				} else {
					recordWriter.writeTextRecord(1, len, srType, s);
				}
			} else if (value instanceof Number) {
				// When value_type is 3, a number is written as its decimal text rather than as a
				// double.
				if (value_type == 3) {
					String s = value.toString();

					int len = 3 + s.length();
					recordWriter.writeTextRecord(0, len, 0, s);
				} else {
					long l = Double.doubleToLongBits(((Number) value).doubleValue());
					recordWriter.writeDoubleRecord(9, l);
				}
			} else if (value instanceof Boolean) {
				byte[] data;
				if (((Boolean) value).booleanValue()) {
					data = new byte[] { 29, 0x01 };
				} else {
					data = new byte[] { 29, 0x00 };
				}

				recordWriter.writeOptionalBytes(2, data);
			}

			value = f[4];
			if (value == null) {
				recordWriter.writeOptionalBytes(0, null);
			} else if (value instanceof Formula) {
				formulaCompiler.sharedMode = true;
				formulaCompiler.baseRow = top_range;
				formulaCompiler.baseCol = left_range;

				byte[] data = ((Formula) value).getStack();

				data = formulaCompiler.convertFormula(data, true);
				formulaCompiler.sharedMode = false;
				// 注：在此不考虑data为null的情况
				int len = data.length;
				recordWriter.writeOptionalBytes(len, data);
			} else if (value instanceof String) {
				String s = (String) value;

				int len;
				int srType = 0;
				if (BiffUtil.hasDoubleByteChars(s)) {
					len = 3 + s.length() * 2;
					srType = 1;
				} else {
					len = 3 + s.length();
				}

				recordWriter.writeTextRecord(1, len, srType, s);
			} else if (value instanceof Number) {
				long l = Double.doubleToLongBits(((Number) value).doubleValue());
				recordWriter.writeDoubleRecord(9, l);
			}

			recordWriter.writeIndexedRange(top_range, bottom_range, left_range, right_range);
			// The length is written only after the whole body, at start + 2, because it depends on
			// everything written since start.
			recordWriter.writeLengthPrefix(start + 2);
		}
	}

	// Encodes the first length chars as UTF-16LE after a 16-byte gap.
	private byte[] encodeUtf16(String s, int length) {
		// The first 16 bytes stay zero. 'A' (0x41) is stored low byte first, as 0x41 then 0x00, at
		// offsets 16 and 17. length must not exceed s.length().
		byte[] data = new byte[16 + length * 2];

		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			data[16 + 2 * i] = (byte) c;
			data[16 + 2 * i + 1] = (byte) (c >>> 8);
		}
		return data;
	}

	// Maps a color code to its output index.
	private byte toBiffColorIndex(int javaColor) {
		int value = 0;
		switch (javaColor) {
		case 0:
			value = 0x8;
			break;
		case 1:
			value = 0x2;
			break;
		case 3:
			value = 0x3;
			break;
		case 4:
			value = 0x4;
			break;
		case 5:
			value = 0x5;
			break;
		case 6:
			value = 0x1;
			break;
		case 7:
			value = 0x6;
			break;
		case 8:
			value = 0x7;
			break;

		case 9:
			value = 0x9;
			break;
		case 10:
			value = 0xA;
			break;
		// Codes without a case, 2 included, map to 0.
		default:
			value = 0;
		}

		return (byte) value;
	}

	// 向当前字串表中增加一个字串，重复的不添加
	// Returns a string index by value, inserting the string into the output table when needed.
	private int indexOfString(String str) {
		int index = stringTable.indexOf(str);
		// A duplicate string returns its existing index, so each string is stored once.
		if (index == -1) {
			index = stringTable.size();
			stringTable.addElement(str);
		}

		return index;
	}

	// Returns the record index (from 0xB0) of a collected number format and type, or -1.
	private int findDeferredName(String str, int type) {
		int size = numberFormats.size();
		int index = -1;

		for (int i = 0; i < size; i++) {
			String s = numberFormats.elementAt(i);
			// A match needs both the same text and the same type. str must not be null.
			if (str.equals(s) && type == formatTable.get(i)) {
				index = i + 0xB0;
				break;
			}
		}

		return index;
	}

	// Writes the entries stored for the collected cell ranges.
	private void writeDrawingRecords() throws IOException {
		int size = cellRecordRanges.size();
		for (int i = 0; i < size; i++) {
			int[] range = cellRecordRanges.elementAt(i);

			DHyperLink p = (DHyperLink) cellData.getCellObjectForFC(30, range[4]);
			// Ranges with no hyperlink in column range[4] are skipped.
			if (p != null) {
				recordWriter.writeHyperlinkText(p, range[0], range[1], range[2], range[3]);
			}
		}
	}
}
