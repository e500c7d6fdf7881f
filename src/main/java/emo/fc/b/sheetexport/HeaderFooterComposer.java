/*
 * Turns spreadsheet page-header and page-footer code strings (text mixed with &-codes) into a
 * word-processing document model whose paragraphs, text runs, compose elements, fields and shapes
 * are stored as cell objects in one sheet and its auxiliary sheet. composeAll drives the work: it
 * marks &G codes with their section letter, writes section-break rows, then a three-slot group per
 * worksheet for headers and then for footers, page-number settings, and finally links the fields.
 * Inside a group, composeSection splits a code string into left, centre and right parts,
 * joinSections lays those parts out row by row with &| separators, parseSegments turns each row
 * into Text runs and fields, and buildComposeElement wraps the rows in paragraphs. Every step
 * shares the running position counter, the scratch buffer and the field counter, so the calls must
 * run in the order composeAll uses.
 */
package emo.fc.b.sheetexport;

import emo.fc.drawing.SheetObjectUtil;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;

public class HeaderFooterComposer {

	/**
	 * Sheet that receives every paragraph, text run and compose element written here; its
	 * auxiliary sheet holds the field nodes and anchored shapes.
	 */
	private emo.sheet.AuxSheet sheet;
	private emo.sheet.AuxSheet auxSheet;
	private emo.ss.model.WorkBook workBook;
	/**
	 * Interns the character attribute arrays built by fontAttr; this pool is separate from
	 * styleManager's pool.
	 */
	private emo.sheet.SheetData2 attrPool;
	/**
	 * Interned empty character attribute set; fontAttr falls back to it, and tabs, newlines and
	 * picture anchors always use it.
	 */
	private int defaultFontAttr;
	private emo.text.style2.DocumentModel document;
	private emo.wp.model.AttrStyleManager styleManager;
	/**
	 * Pooled empty attribute passed to every compose element made in buildComposeElement.
	 */
	private int composeAttr;
	/**
	 * Stays true while headers are written and becomes false for footers. It picks shape slots 0-2
	 * or 3-5, the compose type 102 or 103, and the shape byte set in parseSegments.
	 */
	private boolean isHeader = true;
	/**
	 * Column in auxiliary row 64 for the next field node, and the index given to that node;
	 * composeAll resets it to 0.
	 */
	private int rowCounter;
	/**
	 * Running document offset. Every Text put into the sheet must advance it by exactly its
	 * character count, because buildComposeElement derives paragraph ranges by summing Text
	 * lengths from a start value saved before parsing.
	 */
	private long position;
	/**
	 * Field-marked attributes: the visible set goes on a field's result text and the hidden set on
	 * its code and braces.
	 */
	private short[] visibleFieldAttrs;
	private short[] hiddenFieldAttrs;
	/**
	 * Six picture shapes for the current worksheet: header left, centre, right, then footer left,
	 * centre, right. May be null.
	 */
	private emo.draw.shape.ShapeObject[] alignShapes;
	/**
	 * Page-number offset per worksheet index, taken from a "+n" or "-n" right after a &P field; -2
	 * means none was found.
	 */
	private int[] pageNumberOffsets;
	private char[] newlineChars = {'\n'};
	/**
	 * Shared scratch buffer. parseSegments reads whatever the previous user left in it, so the
	 * order of calls that touch it matters.
	 */
	private StringBuffer buffer = new StringBuffer();
	private char[] tabChars = "\t".toCharArray();
	private char[] openBraceChars = "{".toCharArray();
	private char[] closeBraceChars = "}".toCharArray();
	private char[] separatorChars = "|".toCharArray();
	/**
	 * Field nodes in creation order (headers, then footers), chained together by linkFields.
	 */
	private java.util.Vector<emo.wp.funcs.field2.FieldNode> fields = new java.util.Vector<>();

	/**
	 * Order matters here: the document and its style manager must exist before initFieldAttrs
	 * builds attributes from them.
	 */
	public HeaderFooterComposer(emo.ss.model.WorkBook workBook) {
		this.sheet = workBook.getParent().getSheet(22);
		this.auxSheet = this.sheet.getAuxSheet();
		this.workBook = workBook;
		this.attrPool = workBook.getParent().getEditor();
		this.defaultFontAttr = this.attrPool.internCell(new short[0], 268435470);
		this.document = new emo.wp.model.WPDocument(this.sheet, -1);
		this.styleManager = this.document.getAttributeStyleManager();
		this.composeAttr = this.styleManager.addAttrToPool(new short[0], 268435468);
		initFieldAttrs();
	}

	// Collects the font size digits following '&' into the buffer and returns the index to continue from.
	private int scanCodeDigits(char first, int index, String text, int length, boolean fontSize) {
		// Trace for "&12x" with index at '1': the buffer gets "1", index moves to '2', which is a
		// digit and is appended, index moves to 'x', which is not, so index steps back to '2'. Up
		// to three digits are collected. The length and fontSize parameters are not read.
		this.buffer.setLength(0);
		this.buffer.append(first);
		index++;
		int textLen = text.length();
		if (index < textLen) {
			char next = text.charAt(index);
			if ((next > '/') && (next <= '9')) {
				this.buffer.append(next);
				index++;
				if (index < textLen) {
					next = text.charAt(index);
					if ((next > '/') && (next <= '9')) {
						this.buffer.append(next);
					} else {
						index--;
					}
				}
			} else {
				index--;
			}
		}
		// Returns the index of the last digit consumed, so the caller's index++ lands on the first
		// character after the number. At the end of the text this can be text.length(), which also
		// ends the caller's loop.
		return index;
	}

	/**
	 * Returns defAttr unchanged only when no formatting is set. From parseSegments the font is
	 * never null, so there a fresh attribute set is always built and interned.
	 */
	private int fontAttr(int defAttr, String font, int fontSize, boolean isStrike, int script, int underline) {
		if ((font != null) || (fontSize != 0) || (isStrike) || (script != 0) || (underline != 0)) {
			emo.text.style2.AttributeArraySet as = new emo.text.style2.AttributeArraySet();
			String style = null;
			if (font == null) {
				font = emo.ss.model.format.BasicSup.defaultFontName;
			} else {
				// A value such as "Name,Style" is split at its first comma into the face and the
				// style word that boldItalicTypeOf maps; a comma at index 0 is kept as part of the
				// name.
				int pos = font.indexOf(",");
				if (pos > 0) {
					style = font.substring(pos + 1);
					font = font.substring(0, pos);
				}
			}
			if (FormatUtils.isSymbolFont(font)) {
				this.styleManager.setAsiaName(as, font);
			}
			this.styleManager.setLatinName(as, font);
			this.styleManager.setBoldItalicType(as, boldItalicTypeOf(style));
			// A size of zero or less, reachable through "&0", becomes 12.
			if (fontSize <= 0) {
				fontSize = 12;
			}
			this.styleManager.setFontSize(as, fontSize);
			if (isStrike) {
				this.styleManager.setStrikeType(as, 1);
			}
			if (script > 0) {
				this.styleManager.setScriptType(as, script);
			}
			if (underline > 0) {
				this.styleManager.setUnderlineType(as, underline);
			}
			// When the attribute set yields no array, the shared default font attribute is used
			// instead of interning.
			short[] attrs = as.getAttributes(this.document);
			if (attrs != null) {
				defAttr = this.attrPool.internCell(attrs, 268435470);
			} else {
				defAttr = this.defaultFontAttr;
			}
		}
		return defAttr;
	}

	/**
	 * Returns null when no shapes were supplied or the letter is not L, C or R.
	 */
	private emo.draw.shape.ShapeObject alignShape(char location) {
		emo.draw.shape.ShapeObject shape = null;
		if (this.alignShapes != null) {
			if (this.isHeader) {
				if (location == 'L') {
					shape = this.alignShapes[0];
				} else if (location == 'C') {
					shape = this.alignShapes[1];
				} else if (location == 'R') {
					shape = this.alignShapes[2];
				}
			} else if (location == 'L') {
				shape = this.alignShapes[3];
			} else if (location == 'C') {
				shape = this.alignShapes[4];
			} else if (location == 'R') {
				shape = this.alignShapes[5];
			}
		}
		return shape;
	}

	/**
	 * Returns null for null or empty input, when no rows result, or when any step throws (the
	 * error is printed).
	 */
	private ComposeElement composeSection(String delta, int location) {
		if ((delta != null) && (delta.length() != 0)) {
			try {
				String leftPart = null;
				String rightPart = null;
				String middlePart = null;
				// A trailing lone '&' would leave a code with no letter, so it is dropped.
				if (delta.endsWith("&")) {
					delta = delta.substring(0, delta.length() - 1);
				}
				// Worked example for "&Lab&Ccd&Ref": lindex 0, compindex 4, rindex 8. Left is
				// "ab&Ccd&Ref" cut at 4-2=2, giving "ab"; middle is "cd&Ref" cut before &R, giving
				// "cd"; right is "ef".
				int lindex = delta.indexOf("&L");
				int compindex = delta.indexOf("&C");
				int rindex = delta.indexOf("&R");
				if (lindex >= 0) {
					leftPart = delta.substring(lindex + 2);
					// The cut positions come from indexes in delta minus the two code characters,
					// so they fall just before &C or &R when &L opens the string.
					if ((compindex >= 2) && (compindex - 2 < leftPart.length())) {
						leftPart = leftPart.substring(0, compindex - 2);
					} else if ((rindex > 2) && (rindex - 2 < leftPart.length())) {
						leftPart = leftPart.substring(0, rindex - 2);
					}
				}
				if (compindex >= 0) {
					if ((lindex == -1) && (compindex > 2) && (compindex - 2 < delta.length())) {
						leftPart = delta.substring(0, compindex - 2);
					}
					middlePart = delta.substring(compindex + 2);
					int rindex1 = middlePart.indexOf("&R");
					if (rindex1 > 0) {
						middlePart = middlePart.substring(0, rindex1);
					} else if (rindex1 == 0) {
						middlePart = null;
					}
				}
				if (rindex >= 0) {
					rightPart = delta.substring(rindex + 2);
					// For "ab&Rcd" (no &L or &C), the text before &R becomes the centre part and
					// "cd" the right part.
					if ((compindex == -1) && (rindex > 0) && (lindex == -1)) {
						middlePart = delta.substring(0, rindex);
					}
				}
				// Text with no section codes at all is treated as centred.
				if ((lindex == -1) && (compindex == -1) && (rindex == -1)) {
					middlePart = delta;
				}
				// Saved before parsing advances position, so buildComposeElement can rebuild each
				// row's range from this start.
				long start = this.position;
				String[] stringinfo = joinSections(leftPart, middlePart, rightPart);
				int rows = stringinfo.length;
				if (rows == 0) {
					return null;
				}
				Text[][] texts = new Text[rows][];
				for (int i = 0; i < rows; i++) {
					texts[i] = parseSegments(stringinfo[i], location);
				}
				return buildComposeElement(texts, start, location, leftPart, middlePart, rightPart);
			} catch (Exception e) {
				SheetObjectUtil.printError(e);
			}
		}
		return null;
	}

	/**
	 * The paragraph rows start at the sheet's current maximum row, so they follow whatever was
	 * written before.
	 */
	private ComposeElement buildComposeElement(Text[][] texts, long start, int location, String leftPart, String middlePart, String rightPart) {
		int rows = texts.length;
		int startRow = this.sheet.getMaxRow();
		emo.text.style2.AttributeArraySet as = new emo.text.style2.AttributeArraySet();
		// Only the left part gives alignment 0 and only the right part gives 2; any other mix,
		// including a centre part, gives 1.
		if ((leftPart != null) && (leftPart.length() > 0) && (middlePart == null) && (rightPart == null)) {
			this.styleManager.setParaAlignType(as, 0);
		} else if ((rightPart != null) && (rightPart.length() > 0) && (leftPart == null) && (middlePart == null)) {
			this.styleManager.setParaAlignType(as, 2);
		} else {
			this.styleManager.setParaAlignType(as, 1);
		}
		emo.print.PageSetup setup = this.workBook.getSheetFromIndex(location).getReportInfo();
		// For example, a page width of 600 with margins of 50 each leaves 500, so tab stops (kinds
		// 1 and 2) go at 250 and 500. These are where the middle and right sections begin after
		// the tab that each &| separator becomes.
		double width = setup.getPageWidth() - setup.getLeftMargin() - setup.getRightMargin();
		width = width / 2.0D;
		short[] tab1 = emo.text.style2.AttrStyleHelper.createAttributeArray((float) width, 1, 0);
		short[] tab2 = emo.text.style2.AttrStyleHelper.createAttributeArray((float) (2.0D * width), 2, 0);
		short[] tabs = emo.text.style2.AttrStyleHelper.mergeTabStops(tab1, tab2);
		this.styleManager.setTabset(as, tabs);
		int paraAttr = this.styleManager.addAttrToPool(as.getAttributes(this.document), 268435469);
		// Each row's paragraph spans the summed lengths of its Text runs. That sum matches how far
		// parseSegments advanced position, so start ends each row at the next row's beginning.
		for (int i = 0; i < rows; i++) {
			long end = start;
			for (Text rowText : texts[i]) {
				end += rowText.length();
			}
			ParagraphElement paraElement = new ParagraphElement(paraAttr, start, end, this.document);
			this.sheet.setCellObjectForFC(startRow + i, 0, paraElement);
			Text[] rowTexts = texts[i];
			// Texts go in columns 1 and up in row order. Walking backwards only affects the order
			// of the additions, not the sum.
			for (int j = rowTexts.length - 1; j >= 0; j--) {
				Text text = rowTexts[j];
				start += text.length();
				this.sheet.setCellObjectForFC(startRow + i, j + 1, text);
			}
		}
		ComposeElement compositor;
		if (this.isHeader) {
			compositor = new ComposeElement(this.sheet, startRow, startRow + rows, this.composeAttr, (short) 102, -1);
		} else {
			compositor = new ComposeElement(this.sheet, startRow, startRow + rows, this.composeAttr, (short) 103, -1);
		}
		compositor.setAttributes(as, this.sheet);
		return compositor;
	}

	/**
	 * Splits after each '\n' and keeps the newline on its line, so "a\nb" gives ["a\n", "b"]. Null
	 * or empty input gives an empty vector.
	 */
	private java.util.Vector<String> splitLines(String text) {
		java.util.Vector<String> lines = new java.util.Vector<>();
		if ((text != null) && (text.length() != 0)) {
			int length = text.length();
			// Clobbers the shared buffer, which joinSections relies on by calling this before it
			// starts its own rows.
			this.buffer.setLength(0);
			for (int i = 0; i < length; i++) {
				char ch = text.charAt(i);
				if (ch != '\n') {
					this.buffer.append(ch);
				} else {
					this.buffer.append(ch);
					lines.addElement(this.buffer.toString());
					this.buffer.setLength(0);
				}
			}
			if (this.buffer.length() > 0) {
				lines.addElement(this.buffer.toString());
			}
		}
		return lines;
	}

	/**
	 * Emits a field as three runs: hidden "{Code|", visible result text, and hidden "}". The
	 * field's start, separator and end positions are recorded around them.
	 */
	private void appendField(char flag, int defAttr, java.util.Vector<Text> segments, int location) {
		emo.wp.funcs.field2.FieldNode field = new emo.wp.funcs.field2.FieldNode();
		field.setLocked(false);
		field.setDirty(false);
		field.setStartPosition(this.document.createPosition(this.position, true));
		this.buffer.setLength(0);
		this.buffer.append(this.openBraceChars);
		String str = " ";
		// parseSegments calls this only for A, D, F, N, P, T and Z; any other letter would give a
		// bare "{" code and a single-space result.
		switch (flag) {
		case 'A':
			this.buffer.append("WorksheetName");
			field.setFieldType(49);
			// The result is the name of the worksheet at this location, looked up through its
			// sheet ID.
			str = this.workBook.getSheetName(this.workBook.getSheetID(location));
			break;

		case 'D':
			this.buffer.append("Date");
			field.setFieldType(76);
			this.buffer.append(" ");
			this.buffer.append(emo.resource.text.shape.ShapeStrings.currentDate);
			str = "2007-8-1";
			break;

		case 'F':
			this.buffer.append("FileName");
			field.setFieldType(91);
			str = this.workBook.getOnlyName();
			break;

		case 'N':
			this.buffer.append("NUMPAGES");
			field.setFieldType(98);
			str = "1";
			break;

		case 'P':
			this.buffer.append("PAGE [\\* Format Switch ]");
			field.setFieldType(55);
			str = "1";
			break;

		case 'T':
			this.buffer.append("Time");
			field.setFieldType(80);
			this.buffer.append(" ");
			this.buffer.append("\\@ h:mm");
			str = "14:10";
			break;

		case 'Z':
			this.buffer.append("FileNamePath");
			field.setFieldType(92);
			str = this.workBook.getNamePath();
			break;

		default:
			break;
		}
		// Position is advanced by the code length before '|' is appended; the extra 1 below covers
		// the separator. For 'F', "{FileName" moves it by 9 and the run "{FileName|" has 10
		// characters.
		this.position += this.buffer.length();
		field.setSeparator(this.document.createPosition(this.position + 1L, false));
		this.buffer.append(this.separatorChars);
		Text text1 = new Text(defAttr, this.buffer.toString().toCharArray(), this.sheet);
		text1.setOthers(this.hiddenFieldAttrs);
		segments.addElement(text1);
		this.position += 1L;
		Text text2 = new Text(defAttr, str.toCharArray(), this.sheet);
		text2.setOtherAttr(this.visibleFieldAttrs);
		segments.addElement(text2);
		this.position += str.length();
		Text text3 = new Text(defAttr, this.closeBraceChars, this.sheet);
		text3.setOtherAttr(this.hiddenFieldAttrs);
		segments.addElement(text3);
		this.position += 1L;
		// The end position is taken after the closing brace, so the field covers all three runs.
		field.setEndPosition(this.document.createPosition(this.position, false));
		this.fields.addElement(field);
		// Each field is stored in auxiliary row 64 at the column given by rowCounter, which then
		// moves on.
		field.setIndex(this.rowCounter);
		this.auxSheet.setCellObjectForFC(64, this.rowCounter, field);
		this.rowCounter += 1;
	}

	/**
	 * Writes one section paragraph per worksheet plus one final paragraph, in rows 111 onward,
	 * with document positions 0 to rows. Each compose element is stored in row 101 at column i.
	 */
	private void appendSectionBreaks(int[] sectBreaks, int rows, int defAttr) {
		emo.text.style2.AttributeArraySet as = new emo.text.style2.AttributeArraySet();
		// Adds a default style under ID 0 only when none exists yet.
		if (this.styleManager.getStyleByID(0) == null) {
			emo.text.style2.AttrStyleHelper.clearAttributes(as);
			this.styleManager.setAsiaName(as, emo.ebeans.Theme.fontFallbackChain[0]);
			this.styleManager.setFontSize(as, 12.0F);
			this.styleManager.setAutoSpaceFontSize(as, 1.0F);
			this.styleManager.setNoFareastLanguageMark(as, 1033);
			this.styleManager.setLanguageMark(as, 2052);
			this.styleManager.setParaAlignType(as, 3);
			this.styleManager.setIsolatedParaControl(as, false);
			this.styleManager.setFollowStyle(as, 0);
			this.styleManager.addStyle(as.getAttributes(null), emo.resource.object.wp.WpObjectConst.ALL_STYLES_NAMES_ENG[0], 1, 0);
		}
		emo.text.style2.AttributeArraySet sectionSet = new emo.text.style2.AttributeArraySet();
		this.styleManager.setSectionType(sectionSet, 0);
		int sectionAttr = this.styleManager.addAttrToPool(sectionSet.getAttributes(this.document), 268435469);
		char[] sectpn = { 12 };
		int i = 0;
		int row = 111;
		// Runs rows + 1 times: worksheets 0 to rows-1 get the sectpn character, and the last
		// paragraph gets a newline.
		while (i <= rows) {
			ComposeElement compositor = MUtilities.createComposeElement(this.document, sectionSet, row, row + 1, (short) 101);
			this.sheet.setCellObjectForFC(101, i, compositor);
			ParagraphElement paraElement = new ParagraphElement(sectionAttr, i, i + 1, this.document);
			this.sheet.setCellObjectForFC(row, 0, paraElement);
			Text text = new Text(defAttr, i == rows ? this.newlineChars : sectpn, null, this.document);
			this.sheet.setCellObjectForFC(row, 1, text);
			i++;
			row++;
		}
	}

	/**
	 * Header strings are in stringinfoAll[0] and footer strings in stringinfoAll[1]. Both arrays
	 * are walked with the length of the first, and null entries are skipped.
	 */
	private void normalizeFieldCodes(String[][] stringinfoAll) {
		int rows = stringinfoAll[0].length;
		for (int i = 0; i < rows; i++) {
			if (stringinfoAll[0][i] != null) {
				this.buffer.setLength(0);
				this.buffer.append(stringinfoAll[0][i]);
				fillAlignmentCodes();
				stringinfoAll[0][i] = this.buffer.toString();
			}
			if (stringinfoAll[1][i] != null) {
				this.buffer.setLength(0);
				this.buffer.append(stringinfoAll[1][i]);
				fillAlignmentCodes();
				stringinfoAll[1][i] = this.buffer.toString();
			}
		}
	}

	/**
	 * Builds each output row as "left&|middle&|right". A part with fewer lines contributes nothing
	 * on later rows. For left ["a\n", "b"] and middle ["c"], the rows are "a\n&|c&|" and "b&|&|".
	 */
	private String[] joinSections(String leftPart, String middlePart, String rightPart) {
		int left = 0;
		int middle = 0;
		int right = 0;
		// All three splits finish before the loop below resets the shared buffer.
		java.util.Vector<String> leftV = splitLines(leftPart);
		left = leftV.size();
		java.util.Vector<String> middleV = splitLines(middlePart);
		middle = middleV.size();
		java.util.Vector<String> rightV = splitLines(rightPart);
		right = rightV.size();
		int maxRows = Math.max(Math.max(left, middle), right);
		String[] sections = new String[maxRows];
		for (int i = 0; i < maxRows; i++) {
			this.buffer.setLength(0);
			if ((left > 0) && (left > i)) {
				String str = leftV.elementAt(i);
				if ((str != null) && (str.length() > 0)) {
					this.buffer.append(str);
				}
			}
			this.buffer.append("&|");
			if ((middle > 0) && (middle > i)) {
				String str = middleV.elementAt(i);
				if ((str != null) && (str.length() > 0)) {
					this.buffer.append(str);
				}
			}
			this.buffer.append("&|");
			if ((right > 0) && (right > i)) {
				String str = rightV.elementAt(i);
				if ((str != null) && (str.length() > 0)) {
					this.buffer.append(str);
				}
			}
			sections[i] = this.buffer.toString();
		}
		return sections;
	}

	// Puts the letter of the current section (&L, &C or &R) after each &G picture code.
	private void fillAlignmentCodes() {
		// Example: "&Lx&G&Cy&G" becomes "&Lx&GL&Cy&GC". Before any section code, the letter used
		// is 'C'.
		char replacement = 'C';
		for (int i = 0; i < this.buffer.length(); i++) {
			if (this.buffer.charAt(i) == '&') {
				i++;
				// A lone '&' at the very end stops the scan.
				if (i >= this.buffer.length()) {
					return;
				}
				char ch = this.buffer.charAt(i);
				if (ch == 'G') {
					i++;
					if (i >= this.buffer.length()) {
						this.buffer.append(replacement);
					} else {
						this.buffer.insert(i, replacement);
					}
				} else if ((ch == 'C') || (ch == 'L') || (ch == 'R')) {
					replacement = ch;
				}
			}
		}
	}

	/**
	 * Replaces the row 101 compose elements made by appendSectionBreaks with ones that carry
	 * page-number settings. pageNumber carries over between worksheets. With no breaks and offsets
	 * [2, unset, 3], worksheet 0 starts at 1+2=3, worksheet 1 gets no setting, and worksheet 2
	 * starts at 3+3=6.
	 */
	private void applyPageNumbers(int[] sectBreaks, int rows, int defAttr) {
		emo.text.style2.AttributeArraySet as = new emo.text.style2.AttributeArraySet();
		this.styleManager.setSectionType(as, 0);
		int row = 111;
		emo.wp.funcs.pagenum.PageNumberSetting setting = null;
		int pageNumber = 1;
		for (int i = 0; i <= rows; i++) {
			if (sectBreaks != null) {
				// A section break value above 1 restarts the count from that value, plus any
				// offset. The final index (i == rows) always gets no setting.
				if ((i < rows) && (sectBreaks[i] > 1)) {
					pageNumber = sectBreaks[i];
					if (this.pageNumberOffsets[i] != -2) {
						pageNumber += this.pageNumberOffsets[i];
					}
					// Values outside 0 to 32766 clear the setting instead of storing it.
					if ((pageNumber >= 0) && (pageNumber <= 32766)) {
						setting = new emo.wp.funcs.pagenum.PageNumberSetting();
						setting.setStartValue(pageNumber);
						setting.setRestartNumbering(false);
						this.styleManager.setPageNumberSetting(as, setting);
					} else {
						this.styleManager.setPageNumberSetting(as, null);
					}
				} else if ((i < rows) && (this.pageNumberOffsets[i] != -2)) {
					pageNumber += this.pageNumberOffsets[i];
					if ((pageNumber >= 0) && (pageNumber <= 32766)) {
						setting = new emo.wp.funcs.pagenum.PageNumberSetting();
						setting.setStartValue(pageNumber);
						setting.setRestartNumbering(false);
						this.styleManager.setPageNumberSetting(as, setting);
					} else {
						this.styleManager.setPageNumberSetting(as, null);
					}
				} else {
					this.styleManager.setPageNumberSetting(as, null);
				}
			} else if ((i < rows) && (this.pageNumberOffsets[i] != -2)) {
				pageNumber += this.pageNumberOffsets[i];
				if ((pageNumber >= 0) && (pageNumber <= 32766)) {
					setting = new emo.wp.funcs.pagenum.PageNumberSetting();
					setting.setStartValue(pageNumber);
					setting.setRestartNumbering(false);
					this.styleManager.setPageNumberSetting(as, setting);
				} else {
					this.styleManager.setPageNumberSetting(as, null);
				}
			} else {
				this.styleManager.setPageNumberSetting(as, null);
			}
			// The attribute set is reused, but every branch above sets or clears the page-number
			// setting, so nothing leaks from the previous worksheet.
			ComposeElement compositor = MUtilities.createComposeElement(this.document, as, row, row + 1, (short) 101);
			this.sheet.setCellObjectForFC(101, i, compositor);
			this.styleManager.getPageNumberSetting(compositor);
			row++;
		}
	}

	/**
	 * An empty string counts as all digits.
	 */
	private boolean isDigits(String code) {
		for (int i = code.length() - 1; i >= 0; i--) {
			char ch = code.charAt(i);
			if ((ch <= '/') || (ch > '9')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads one row produced by joinSections. The &| separators become tabs that reset formatting,
	 * &-codes change formatting or insert fields and pictures, and plain text becomes runs with
	 * the current formatting. A newline run is always appended last.
	 */
	private Text[] parseSegments(String code, int location) {
		java.util.Vector<Text> segments = new java.util.Vector<>();
		int defAttr = this.defaultFontAttr;
		String font = "宋体";
		int fontSize = 12;
		boolean isStrike = false;
		int script = 0;
		int underline = 0;
		int index = 0;
		int length = code.length();
		int lastI = length - 1;
		while (index < length) {
			char ch = code.charAt(index);
			if (ch == '&') {
				index++;
				if (index >= length) {
					break;
				}
				ch = code.charAt(index);
				// Each section starts again from the default font, size and flags.
				if (ch == '|') {
					Text text = new Text(this.defaultFontAttr, this.tabChars, this.sheet);
					this.position += 1L;
					segments.addElement(text);
					font = "宋体";
					fontSize = 12;
					isStrike = false;
					script = 0;
					underline = 0;
				} else if ((ch > '/') && (ch <= '9')) {
					index = scanCodeDigits(ch, index, code, lastI, true);
					String fontSizeStr = this.buffer.toString();
					fontSize = Integer.parseInt(fontSizeStr);
				} else {
					switch (ch) {
					case '"':
						// Without a closing quote, the font stays unchanged and the text after the
						// quote is read as plain text.
						int endPos = code.indexOf("\"", index + 1);
						if (endPos > 0) {
							font = code.substring(index + 1, endPos);
							index = endPos;
						}
						break;

					case 'A':
					case 'D':
					case 'F':
					case 'N':
					case 'P':
					case 'T':
					case 'Z':
						// The field gets the current formatting, and defAttr is reset so the next
						// plain text computes its own attribute.
						int attr = fontAttr(defAttr, font, fontSize, isStrike, script, underline);
						appendField(ch, attr, segments, location);
						defAttr = this.defaultFontAttr;
						break;

					default:
						break;

					case 'X':
						// X and Y toggle script between 0 and 1 or 2; E and U set underline to 3
						// or 2, so "&U&E" ends with underline 3 rather than clearing it.
						if (script == 1) {
							script = 0;
						} else {
							script = 1;
						}
						break;

					case 'Y':
						if (script == 2) {
							script = 0;
						} else {
							script = 2;
						}
						break;

					case 'E':
						if (underline == 3) {
							underline = 0;
						} else {
							underline = 3;
						}
						break;

					case 'G':
						// Relies on the section letter that fillAlignmentCodes inserts after &G.
						// The letter is consumed even when no shape exists for it.
						index++;
						char pos = code.charAt(index);
						emo.draw.shape.ShapeObject shape = alignShape(pos);
						if (shape != null) {
							Text text = new Text(this.defaultFontAttr, new char[]{'\b'}, this.sheet);
							emo.text.style2.AttributeArraySet as = new emo.text.style2.AttributeArraySet();
							// The next free column of auxiliary row 49 becomes both the shape's
							// slot and the group index that the '\b' run points to through its
							// autoshape attribute.
							int firstRow = this.auxSheet.getRowLength(49);
							shape.setWrapType((byte)5);
							shape.setAttrByteD((byte)0);
							shape.setAlignByte((byte)0);
							if ('C' == pos) {
								shape.setAlignByte((byte)1);
							} else if ('R' == pos) {
								shape.setAlignByte((byte)2);
							}

							shape.setAttrByteF((byte)2);
							if (this.isHeader) {
								shape.setAttrByteE((byte)0);
							} else {
								shape.setAttrByteE((byte)2);
							}

							// The shape is anchored at the current position, where the
							// one-character '\b' run is about to be placed.
							shape.setOther16311(this.document.createPosition(this.position, true));
							shape.setGroupIndex(firstRow);
							shape.setAttrIntD(1);
							((emo.wp.funcs.wpshape.WPShapeMediator)this.document.getHandler(2)).addLayer(firstRow);
							this.auxSheet.setCellObjectForFC(49, firstRow, shape);
							this.styleManager.setAutoshape(as, firstRow);
							text.setOthers(as.getAttributes(this.document));
							this.position += 1L;
							segments.addElement(text);
						}
						break;

					case 'U':
						if (underline == 2) {
							underline = 0;
						} else {
							underline = 2;
						}
						break;

					case 'S':
						if (isStrike) {
							isStrike = false;
						} else {
							isStrike = true;
						}
						break;
					}
				}
			} else {
				// The buffer still holds the previous field code here.
				boolean isPage = buffer.toString().indexOf("PAGE [\\* Format Switch ]") != -1;
				// isPage must be read before this reset. It is true when the last buffer user was
				// a &P field, so the text right after &P can carry an offset.
				buffer.setLength(0);
				this.buffer.append(ch);
				// Copies up to the next '&' and steps back one, so the outer index++ lands on that
				// '&'. An '&' as the last character is skipped instead.
				for (index++; index < length; index++) {
					char subch = code.charAt(index);
					if (subch == '&') {
						if (index >= lastI) {
							break;
						}
						index--;
						break;
					}
					this.buffer.append(subch);
				}
				char[] chs = this.buffer.toString().toCharArray();
				Text text;
				// "+3\n" right after &P sets this worksheet's offset to 3 and emits no text.
				// Non-digit text after '+' is emitted up to the newline. This only happens when
				// the chunk ends its line.
				if ((isPage) && (chs[0] == '+') && (chs[(this.buffer.length() - 1)] == '\n')) {
					String txt = this.buffer.toString();
					txt = txt.substring(1, txt.indexOf('\n'));
					if (txt.endsWith("\r")) {
						txt = txt.substring(0, txt.indexOf("\r"));
					}
					if (isDigits(txt)) {
						Object o = emo.ss.formula2.FormulaContext.instance.evaluateSilently(txt, this.workBook.getSheet(), 0, 0);
						if ((o instanceof Number)) {
							int off = ((Number)o).intValue();
							this.pageNumberOffsets[location] = off;
						}
					} else {
						txt = this.buffer.toString();
						chs = txt.substring(0, txt.indexOf('\n')).toCharArray();
						defAttr = fontAttr(defAttr, font, fontSize, isStrike, script, underline);
						text = new Text(defAttr, chs, this.sheet);
						this.position += chs.length;
						segments.addElement(text);
					}
				} else if ((isPage) && (chs[0] == '-') && (chs[(this.buffer.length() - 1)] == '\n')) {
					String txt = this.buffer.toString();
					txt = txt.substring(1, txt.indexOf('\n'));
					if (isDigits(txt)) {
						Object o = emo.ss.formula2.FormulaContext.instance.evaluateSilently(txt, this.workBook.getSheet(), 0, 0);
						if ((o instanceof Number)) {
							int off = ((Number)o).intValue();
							// A "-n" chunk stores the negated value, so "-2\n" gives -2.
							this.pageNumberOffsets[location] = (0 - off);
						}
					} else {
						txt = this.buffer.toString();
						chs = txt.substring(0, txt.indexOf('\n')).toCharArray();
						defAttr = fontAttr(defAttr, font, fontSize, isStrike, script, underline);
						text = new Text(defAttr, chs, this.sheet);
						this.position += chs.length;
						segments.addElement(text);
					}
				} else {
					// The newline and anything after it are dropped here because the row's own
					// newline run is appended after the loop. Empty chunks emit nothing.
					String txt = this.buffer.toString();
					int index1 = txt.indexOf('\n');
					if (index1 > -1) {
						txt = txt.substring(0, index1);
					}
					if (txt.length() > 0) {
						chs = txt.toCharArray();
						defAttr = fontAttr(defAttr, font, fontSize, isStrike, script, underline);
						text = new Text(defAttr, chs, this.sheet);
						this.position += chs.length;
						segments.addElement(text);
					}
				}
			}
			index++;
		}
		int size = segments.size();
		Text[] texts = new Text[size + 1];
		for (int i = size - 1; i >= 0; i--) {
			texts[i] = segments.elementAt(i);
		}
		// Every row ends with a newline run, and position counts it as well.
		texts[size] = new Text(this.defaultFontAttr, this.newlineChars, this.sheet);
		this.position += 1L;
		return texts;
	}

	/**
	 * A null or unknown style gives 0. The localized names are matched case-insensitively, and
	 * "Italic" and "Bold" are also accepted.
	 */
	private int boldItalicTypeOf(String style) {
		int result = 0;
		if (emo.resource.object.wp.WpFuncsConst.STYLE_ARRAY[0].equalsIgnoreCase(style)) {
			result = 0;
		} else if (emo.resource.object.wp.WpFuncsConst.STYLE_ARRAY[3].equalsIgnoreCase(style)) {
			result = 3;
		} else if ((emo.resource.object.wp.WpFuncsConst.STYLE_ARRAY[2].equalsIgnoreCase(style)) || ("Italic".equalsIgnoreCase(style))) {
			result = 2;
		} else if ((emo.resource.object.wp.WpFuncsConst.STYLE_ARRAY[1].equalsIgnoreCase(style)) || ("Bold".equalsIgnoreCase(style))) {
			result = 1;
		}
		return result;
	}

	/**
	 * Both sets mark text as field text; only the hidden flag differs.
	 */
	private void initFieldAttrs() {
		emo.text.style2.AttributeArraySet as = new emo.text.style2.AttributeArraySet();
		this.styleManager.setIsField(as, true);
		this.styleManager.setFieldHidden(as, true);
		this.hiddenFieldAttrs = as.getAttributes(this.document);
		as = new emo.text.style2.AttributeArraySet();
		this.styleManager.setIsField(as, true);
		this.styleManager.setFieldHidden(as, false);
		this.visibleFieldAttrs = as.getAttributes(this.document);
	}

	/**
	 * Chains the fields in order, both forwards and backwards. Zero or one field leaves nothing to
	 * link.
	 */
	private void linkFields() {
		int end = this.fields.size();
		for (int i = 0; (i < end) && (i + 1 != end); i++) {
			emo.wp.funcs.field2.FieldNode prev = this.fields.elementAt(i);
			emo.wp.funcs.field2.FieldNode next = this.fields.elementAt(i + 1);
			prev.setNext(next);
			next.setPrevious(prev);
		}
	}

	/**
	 * After this the shared buffer and char arrays are null, so no compose method may be called
	 * again.
	 */
	public void release() {
		this.newlineChars = null;
		this.buffer = null;
		this.tabChars = null;
		this.openBraceChars = null;
		this.closeBraceChars = null;
		this.separatorChars = null;
		this.fields.clear();
		this.fields = null;
		this.visibleFieldAttrs = null;
		this.hiddenFieldAttrs = null;
	}

	/**
	 * Writes three slots for a location in row 102, columns location*3 to location*3+2: a leading
	 * empty paragraph, the composed header (or another empty paragraph), and a trailing empty
	 * paragraph. Each empty paragraph is one newline and advances position by 1.
	 */
	public void writeHeaderRow(String code, int location, int paraAttr, int defAttr) {
		int startRow = this.sheet.getMaxRow();
		ComposeElement compositor = MUtilities.createComposeElement(this.document, null, startRow, startRow + 1, (short) 102);
		this.sheet.setCellObjectForFC(102, location * 3 + 0, compositor);
		ParagraphElement paraElement = new ParagraphElement(paraAttr, this.position, this.position + 1L, this.document);
		this.sheet.setCellObjectForFC(startRow, 0, paraElement);
		Text text = new Text(defAttr, this.newlineChars, null, this.document);
		this.position += 1L;
		this.sheet.setCellObjectForFC(startRow, 1, text);
		compositor = composeSection(code, location);
		if (compositor != null) {
			this.sheet.setCellObjectForFC(102, location * 3 + 1, compositor);
		} else {
			// Without content, the middle slot is an empty paragraph in the row after the leading
			// one.
			startRow++;
			compositor = MUtilities.createComposeElement(this.document, null, startRow, startRow + 1, (short) 102);
			this.sheet.setCellObjectForFC(102, location * 3 + 1, compositor);
			paraElement = new ParagraphElement(paraAttr, this.position, this.position + 1L, this.document);
			this.sheet.setCellObjectForFC(startRow, 0, paraElement);
			text = new Text(defAttr, this.newlineChars, null, this.document);
			this.position += 1L;
			this.sheet.setCellObjectForFC(startRow, 1, text);
		}
		// The row is read again because composeSection may have added several rows.
		startRow = this.sheet.getMaxRow();
		compositor = MUtilities.createComposeElement(this.document, null, startRow, startRow + 1, (short) 102);
		this.sheet.setCellObjectForFC(102, location * 3 + 2, compositor);
		paraElement = new ParagraphElement(paraAttr, this.position, this.position + 1L, this.document);
		this.sheet.setCellObjectForFC(startRow, 0, paraElement);
		text = new Text(defAttr, this.newlineChars, null, this.document);
		this.position += 1L;
		this.sheet.setCellObjectForFC(startRow, 1, text);
	}

	/**
	 * Expects stringinfoAll[0] and [1] to have at least as many entries as there are worksheets,
	 * and shapeAll, when present, one entry per worksheet. Header and footer strings are set to
	 * null once they are used.
	 */
	public void composeAll(String[][] stringinfoAll, emo.draw.shape.ShapeObject[][] shapeAll, int[] sectBreaks) {
		normalizeFieldCodes(stringinfoAll);
		this.rowCounter = 0;
		// Headers count positions from this base, and footers restart from a larger one at the
		// footer pass.
		this.position = 1152921504606846976L;
		int locations = this.workBook.getSheetCount();
		// Every offset starts at the -2 "none" marker, and parseSegments may overwrite it.
		this.pageNumberOffsets = new int[locations];
		for (int i = 0; i < locations; i++) {
			this.pageNumberOffsets[i] = -2;
		}
		int defAttr = this.styleManager.addAttrToPool(new short[0], 268435470);
		// Section-break rows are written first, in rows 111 onward, before any header group.
		appendSectionBreaks(sectBreaks, locations, defAttr);
		int paraAttr = this.styleManager.addAttrToPool(new short[0], 268435469);
		String[] stringinfo = stringinfoAll[0];
		for (int i = 0; i < locations; i++) {
			this.alignShapes = (shapeAll == null ? null : shapeAll[i]);
			writeHeaderRow(stringinfo[i], i, paraAttr, defAttr);
			stringinfo[i] = null;
		}
		// An extra empty group at index locations follows the last worksheet, matching the extra
		// section paragraph.
		writeHeaderRow(null, locations, paraAttr, defAttr);
		// From here on, shape slots 3-5 and compose type 103 are used.
		this.isHeader = false;
		stringinfo = stringinfoAll[1];
		this.position = 2305843009213693952L;
		for (int i = 0; i < locations; i++) {
			this.alignShapes = (shapeAll == null ? null : shapeAll[i]);
			writeFooterRow(stringinfo[i], i, paraAttr, defAttr);
			stringinfo[i] = null;
		}
		writeFooterRow(null, locations, paraAttr, defAttr);
		// Runs after the footers because &P offsets are only known once every header and footer
		// has been parsed.
		applyPageNumbers(sectBreaks, locations, defAttr);
		linkFields();
	}

	/**
	 * Same three-slot layout as writeHeaderRow, in row 103. The first slot starts at the sheet's
	 * maximum data row instead of its maximum row.
	 */
	public void writeFooterRow(String code, int location, int paraAttr, int defAttr) {
		int startRow = this.sheet.getMaxDataRow();
		ComposeElement compositor = MUtilities.createComposeElement(this.document, null, startRow, startRow + 1, (short) 103);
		this.sheet.setCellObjectForFC(103, location * 3 + 0, compositor);
		ParagraphElement paraElement = new ParagraphElement(paraAttr, this.position, this.position + 1L, this.document);
		this.sheet.setCellObjectForFC(startRow, 0, paraElement);
		Text text = new Text(defAttr, this.newlineChars, null, this.document);
		this.position += 1L;
		this.sheet.setCellObjectForFC(startRow, 1, text);
		compositor = composeSection(code, location);
		if (compositor != null) {
			this.sheet.setCellObjectForFC(103, location * 3 + 1, compositor);
		} else {
			startRow++;
			compositor = MUtilities.createComposeElement(this.document, null, startRow, startRow + 1, (short) 103);
			this.sheet.setCellObjectForFC(103, location * 3 + 1, compositor);
			paraElement = new ParagraphElement(paraAttr, this.position, this.position + 1L, this.document);
			this.sheet.setCellObjectForFC(startRow, 0, paraElement);
			text = new Text(defAttr, this.newlineChars, null, this.document);
			this.position += 1L;
			this.sheet.setCellObjectForFC(startRow, 1, text);
		}
		startRow = this.sheet.getMaxRow();
		compositor = MUtilities.createComposeElement(this.document, null, startRow, startRow + 1, (short) 103);
		this.sheet.setCellObjectForFC(103, location * 3 + 2, compositor);
		paraElement = new ParagraphElement(paraAttr, this.position, this.position + 1L, this.document);
		this.sheet.setCellObjectForFC(startRow, 0, paraElement);
		text = new Text(defAttr, this.newlineChars, null, this.document);
		this.position += 1L;
		this.sheet.setCellObjectForFC(startRow, 1, text);
	}
}
