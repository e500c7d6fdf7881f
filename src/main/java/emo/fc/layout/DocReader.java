/*
 * Reads the binary tables of a word-processing file through two RecordReaders, using the offsets
 * and sizes held in HeaderInfo, and turns them into arrays on this object and into static state on
 * DocumentBuilder and AttributeParser. The constructor reads a few settings values. Lazy getters
 * such as getFrames, getRowIndexes, getPageOffsets, getSectionLayout and getWidthTable read their
 * table on first use, or again while the field is still null. Call order matters.
 * applyDocumentSettings produces defaultAttrs, modeFlag and the protection statics, which
 * readSectionLayouts uses. readFontTable fills the font maps that readCellTable and parseCell
 * index into. readIndexes must fill DocumentBuilder.bufferC before the range readers size their
 * arrays from it. Nearly every reader overwrites the shared buffer field, so its contents only
 * mean something inside the method that filled it.
 */
package emo.fc.layout;

import app.fc.RecordReader;
import emo.text.font.FontFileParseKit;
import emo.wp.model.WPDocument;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The static key tables and protection flags are shared by every instance and are cleared only by
 * reset; the instance fields hold the tables of one document.
 */
public class DocReader {
	/**
	 * Filled by readPageIndexes, one value per page entry; pageStarts holds one more position than
	 * this array has values.
	 */
	protected int[] pageOffsets;
	protected int[] pageStarts;
	protected String[] paraStyleNames;
	/**
	 * One entry per piece-table descriptor, built by readFrames; null until getFrames runs, and
	 * null again after a checked read failure so the next call retries.
	 */
	protected FrameEntry[] frames;
	/**
	 * Unique font names in first-seen order; fontDescs is kept parallel to it, and fontIndexMap
	 * maps a font's index in the file to a position in both.
	 */
	protected Vector<String> fontNames;

	protected Vector<emo.text.font.FontFamily> fontDescs;

	protected int[] fontIndexMap;
	/**
	 * Count taken from the font table header, so it can exceed the number of unique names; forced
	 * to 1 by the fallback path of readFontTable.
	 */
	protected int fontCount;
	protected boolean ready;
	/**
	 * Becomes 3 when the settings flag bit 0x80 is set, and 2 when the view byte has 0x20; the
	 * second test runs last, so 2 wins when both are set.
	 */
	protected int defaultLayout;
	/**
	 * Raw short read by the constructor; applyDocumentSettings divides it by 20 for the default
	 * tab stop, so 720 becomes 36.
	 */
	protected float defaultSpacing;
	/**
	 * One attribute set per section, so its length is sectionLayout.length - 1; each starts as a
	 * copy of defaultAttrs.
	 */
	protected emo.text.style2.AttributeArraySet[] sectionAttrs;
	/**
	 * Taken from DocumentBuilder.contentSink in applyDocumentSettings and cloned into each
	 * section; when null, the built-in default attributes are used instead.
	 */
	protected short[] defaultAttrs;

	/**
	 * Number of style entries declared in the cell table header; it sizes all the per-entry arrays
	 * below.
	 */
	protected int cellCount;

	protected emo.fc.attr.IntList rowMarks;

	/**
	 * A non-null slot marks the entry as parsed: parseCell returns at once for it and reads it as
	 * the base of derived entries.
	 */
	protected emo.text.style2.AttributeArraySet[] cellAttrs;
	/**
	 * Created on the first linked entry; it maps an entry index to its link value, and such
	 * entries get no attribute set.
	 */
	protected emo.sheet.AttrSet cellLinks;
	protected boolean[] cellWrapped;
	protected boolean[] cellLocked;
	/**
	 * True once an entry has been parsed through the record path, that is, with a style kind other
	 * than 1; parseCell consults it when a derived entry of kind 1 refers to a base.
	 */
	protected boolean[] cellResolved;
	protected CellStyle[] cellStyles;
	/**
	 * Set when settings byte 548 carries either book-fold bit.
	 */
	protected boolean hasExtraFlag;
	protected boolean hasExtendedTable;
	protected boolean singleColumn;
	/**
	 * Positions from the first boundary table, keyCount + 1 of them, kept non-decreasing.
	 */
	protected long[] timestamps;
	/**
	 * Scratch array reassigned by almost every reader; each reader replaces it with a new array
	 * instead of reusing the old one.
	 */
	private byte[] buffer;
	/**
	 * Taken from the cell table header; every entry must be at least versionCode + 4 bytes long,
	 * and versionCode - 10 header bytes are skipped inside each entry.
	 */
	private int versionCode;
	/**
	 * Font indexes read from bytes 14-15 and 16-17 of the cell table header; they supply the
	 * default fonts for entries that have no base.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * True only when endIndex names a valid font whose panose data or family name is judged CJK;
	 * it is only set after endIndex has been range-checked.
	 */
	private boolean hasCustomFont;
	/**
	 * Indexes of the entries parsed so far; readCellTable always adds 0 and 10 before publishing
	 * it.
	 */
	private emo.fc.attr.IntList cellIndexList;
	/**
	 * For each parsed entry, a digit for its kind and flag followed by its name, such as
	 * "1Heading".
	 */
	private String[] cellTexts;

	/**
	 * Font id of entry 0, applied as the default font to entries that have no base.
	 */
	private int defaultStyle;
	/**
	 * Data of the first boundary table: keyCount two-byte values alongside timestamps, plus the
	 * four-byte data values in intTable.
	 */
	protected int keyCount;
	protected short[] shortTable;
	protected int[] intTable;

	/**
	 * Same layout as the first boundary table, filled by readShortTables from the second pair of
	 * offsets.
	 */
	protected long[] longTable;
	protected int longCount;
	protected short[] shortTable2;
	protected int[] intTable2;

	protected String[] fontNameList;

	/**
	 * Section start positions, one more than the number of sections, strictly increasing after
	 * readSectionLayouts drops bad entries.
	 */
	protected int[] sectionLayout;

	/**
	 * Four-byte values from the width table, or null when the table is empty or its first, sixth
	 * and last values match.
	 */
	protected int[] widthTable;

	/**
	 * Filled by readRowIndexes: columnIndexes has one more position than rowIndexes has values.
	 */
	protected int[] columnIndexes;
	protected int[] rowIndexes;

	protected boolean initialized = true;
	/**
	 * Property blocks stored ahead of the piece table, kept in file order without being parsed.
	 */
	protected Vector<byte[]> rawBlocks = new Vector();
	/**
	 * Base attributes for style entries whose base is missing or unparsed.
	 */
	private emo.text.style2.AttributeArraySet defaultAttrSet = new emo.text.style2.AttributeArraySet(emo.common.config.defaults.DefaultConsts.defaultAttributes);

	/**
	 * Replaced by the size taken from entry 0 once readCellTable parses it.
	 */
	protected float defaultFontSize = 10.5F;
	/**
	 * Set to 1 when bit 15 of the settings flag word is set, and passed to parseSectionAttributes,
	 * so applyDocumentSettings must run before readSectionLayouts.
	 */
	protected int modeFlag = 0;

	/**
	 * Written by applyDocumentSettings; protectLevel 4 marks every section protected while
	 * sections are read.
	 */
	protected static boolean sectionProtected;
	protected static boolean secureFlag;
	protected static int protectLevel;
	/**
	 * Key table loaded by loadKeyTables: keyIds holds one more id than keyValues has values, and
	 * keyFlags is allocated to match keyIds with every flag false.
	 */
	protected static int[] keyIds = null;
	protected static boolean[] keyFlags = null;
	protected static int[] keyValues = null;
	protected static boolean keysLoaded = false;

	/**
	 * Same layout as the key table, filled by loadAltKeyTables with duplicate values kept apart.
	 */
	protected static int[] altKeyIds = null;
	protected static boolean[] altKeyFlags = null;
	protected static int[] altKeyValues = null;
	protected static boolean altKeysLoaded = false;

	private HeaderInfo headerInfo;
	/**
	 * The secondary reader holds the tables; the primary reader is used for section property
	 * records and for the record table that readTimestamps locates at byte 1050.
	 */
	private RecordReader primaryReader;
	private RecordReader secondaryReader;

	/**
	 * Reads three settings values only when the settings block is non-empty; otherwise viewMode,
	 * flags and defaultSpacing stay 0 and defaultLayout stays 0.
	 */
	public DocReader(HeaderInfo headerInfo, RecordReader secondaryReader, RecordReader primaryReader) {
		this.headerInfo = headerInfo;
		this.primaryReader = primaryReader;
		this.secondaryReader = secondaryReader;
		int viewMode = 0;
		int flags = 0;
		if (this.headerInfo.settingsSize > 0) {
			try {
				// Offsets are relative to the start of the settings block: byte 6 holds the view
				// flags, byte 83 the layout flag and bytes 10-11 the spacing.
				secondaryReader.seek(this.headerInfo.settingsOffset + 6);
				viewMode = secondaryReader.readByte();

				secondaryReader.seek(this.headerInfo.settingsOffset + 83);
				flags = secondaryReader.readByte();

				secondaryReader.seek(this.headerInfo.settingsOffset + 10);
				this.defaultSpacing = secondaryReader.readShort();
			} catch (Exception ioe) {
				if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
				emo.fc.drawing.SheetObjectUtil.printError(ioe);
			}
			// These tests run after the try, so on a logged checked failure the bytes still at 0
			// leave defaultLayout unchanged.
			if ((flags & 0x80) != 0)
				this.defaultLayout = 3;

			if ((viewMode & 0x20) != 0)
				this.defaultLayout = 2;
		}
	}

	/**
	 * Reads the piece table, made of n + 1 four-byte positions followed by n eight-byte
	 * descriptors, into frames, and derives each entry's start and end file offsets.
	 */
	private final void readFrames() {
		try {
			this.buffer = new byte[this.headerInfo.pieceTableSize];
			this.secondaryReader.seek(this.headerInfo.pieceTableOffset);
			int blockSize;
			// property blocks (marked with 1) come before the table itself
			while (this.secondaryReader.readByte() == 1) {
				// The length is read as an unsigned short, and the position after it is saved so
				// the seek lands right after the block whatever read returned.
				byte[] block = new byte[this.secondaryReader.readUnsignedShort()];
				blockSize = this.secondaryReader.position();
				this.secondaryReader.read(block, 0, block.length);
				this.rawBlocks.addElement(block);
				this.secondaryReader.seek(blockSize + block.length);
			}
			// The four-byte length prefix of the table itself; buffer is reallocated to exactly
			// that length.
			int pOffset = this.secondaryReader.readInt();
			this.buffer = new byte[pOffset];
			this.secondaryReader.read(this.buffer, 0, this.buffer.length);
			// Each entry uses 4 bytes of position plus 8 of descriptor, with one extra position: a
			// 40-byte table gives (40 - 4) / 12 = 3 entries, 4 positions (16 bytes) and 3
			// descriptors (24 bytes).
			pOffset = (pOffset - 4) / 12;
			int[] tmpOffsets = new int[pOffset + 1];
			this.frames = new FrameEntry[pOffset];
			blockSize = 0;
			for (int i = 0; i <= pOffset; i++) {
				tmpOffsets[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[blockSize++], this.buffer[blockSize++], this.buffer[blockSize++], this.buffer[blockSize++]);
			}

			// Parsed as (pOffset + 1) << 2, because + binds tighter than <<: with 3 entries the
			// descriptors start at byte 16.
			blockSize = pOffset + 1 << 2;

			for (int i = 0; i < pOffset; i++) {
				this.frames[i] = new FrameEntry();
				// Only bit 0 of the first descriptor byte is kept; the second byte is skipped.
				this.frames[i].noParagraphEnd = ((this.buffer[blockSize++] & 0x1) == 1);
				blockSize++;

				byte b1 = this.buffer[blockSize++];
				byte b2 = this.buffer[blockSize++];
				byte b3 = this.buffer[blockSize++];
				byte b4 = this.buffer[blockSize++];
				// Bit 6 of the fourth byte marks a compressed entry; masking with 0x3F clears bits
				// 6 and 7 so the offset keeps just the low 30 bits.
				this.frames[i].compressed = ((b4 >> 6 & 0x1) == 1);
				this.frames[i].fileOffset = emo.fc.attr.BiffUtil.toInt(b1, b2, b3, (byte) (b4 & 0x3F));

				this.frames[i].modifier = emo.fc.attr.BiffUtil.toShort(this.buffer[blockSize++], this.buffer[blockSize++]);

				// Modifiers are only decoded when the header asks for it; otherwise the raw short
				// is kept and the other modifier fields stay at their defaults.
				if (this.headerInfo.decodeModifiers) {
					// Bit 0 selects the form: when it is set the rest of the value is an index;
					// when clear, bits 1-7 are a property index and the high byte is its value.
					this.frames[i].complexModifier = ((this.frames[i].modifier & 0x1) == 1);
					if (this.frames[i].complexModifier) {
						this.frames[i].modifierIndex = (this.frames[i].modifier >> 1);
					} else {
						this.frames[i].propertyIndex = (byte) (this.frames[i].modifier >> 1 & 0x7F);
						this.frames[i].propertyValue = (byte) (this.frames[i].modifier >> 8);
						// The property index is checked against FieldCodes.codes, and a zero code
						// leaves propertyBytes null.
						if ((this.frames[i].propertyIndex >= 0) && (this.frames[i].propertyIndex < FieldCodes.codes.length)) {
							short fieldCode = FieldCodes.codes[this.frames[i].propertyIndex];
							if (fieldCode != 0) {
								// Three bytes: the code's low byte, its high byte, then the
								// property value.
								this.frames[i].propertyBytes = new byte[] { (byte) fieldCode, (byte) (fieldCode >> 8), this.frames[i].propertyValue };
							}
						}
					}
				}
			}
			int col2Len, col1Len;
			for (int i = 0; i < pOffset; i++) {
				// A compressed entry's stored offset is twice its byte offset, so halving gives
				// the real position: 0x1000 becomes 0x800.
				if (this.frames[i].compressed) {
					FrameEntry frame = this.frames[i];
					frame.fileOffset /= 2;
				}
				FrameEntry current = this.frames[i];
				col1Len = this.frames[i].fileOffset;
				// Character count of this entry, from consecutive positions.
				col2Len = tmpOffsets[(i + 1)] - tmpOffsets[i];

				// A compressed entry stores one byte per character and an uncompressed one stores
				// two: positions 0 and 10 at offset 2048, uncompressed, give an end of 2068.
				current.endOffset = (col1Len + col2Len * (this.frames[i].compressed ? 1 : 2));
			}

			// singleColumn is set only for exactly one uncompressed entry, or exactly four entries
			// that are all uncompressed.
			if (((pOffset == 1) && (!this.frames[0].compressed)) || ((pOffset == 4) && (!this.frames[0].compressed) && (!this.frames[1].compressed) && (!this.frames[2].compressed) && (!this.frames[3].compressed))) {

				this.singleColumn = true;
			}
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);

			// Leaving frames null makes the next getFrames call read the table again.
			this.frames = null;
		}
	}

	/**
	 * Reads link table A: n + 1 four-byte positions go to DocumentBuilder.bufferF and one
	 * four-byte value per entry goes to bufferD, with both lists appended to, not replaced.
	 */
	private final void readLinkTableA() {
		int blockSize = this.headerInfo.linkTableASize;
		this.buffer = new byte[blockSize];
		try {
			this.secondaryReader.seek(this.headerInfo.linkTableAOffset);
			this.secondaryReader.read(this.buffer, 0, blockSize);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			// Nulling both lists makes ensureCellsA see the table as unread.
			DocumentBuilder.bufferF = null;
			DocumentBuilder.bufferD = null;
			return;
		}
		// Each entry is 4 bytes of position plus a 22-byte descriptor: a 56-byte table holds (56 -
		// 4) / 26 = 2 entries.
		blockSize = (blockSize - 4) / 26;
		int offset = 0;
		// The fourth byte has no increment in the call; the loop's offset++ supplies it, so each
		// pass still advances by 4.
		for (int i = 0; i < blockSize + 1; i++, offset++)
			DocumentBuilder.bufferF.add(emo.fc.attr.BiffUtil.toInt(this.buffer[offset++], this.buffer[offset++], this.buffer[offset++], this.buffer[offset]));
		// Of each 22-byte descriptor, 14 bytes are skipped, 4 are read and the last 4 are skipped.
		for (int i = 0; i < blockSize; i++) {
			offset += 10;

			offset += 4;
			DocumentBuilder.bufferD.add(emo.fc.attr.BiffUtil.toInt(this.buffer[offset++], this.buffer[offset++], this.buffer[offset++], this.buffer[offset++]));

			offset += 4;
		}
	}

	/**
	 * Same layout and steps as readLinkTableA, but feeding DocumentBuilder.bufferG with positions
	 * and bufferE with values.
	 */
	private final void readLinkTableB() {
		int blockSize = this.headerInfo.linkTableBSize;
		this.buffer = new byte[blockSize];
		try {
			this.secondaryReader.seek(this.headerInfo.linkTableBOffset);
			this.secondaryReader.read(this.buffer, 0, blockSize);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			DocumentBuilder.bufferG = null;
			DocumentBuilder.bufferE = null;
			return;
		}
		blockSize = (blockSize - 4) / 26;
		int offset = 0;
		for (int i = 0; i < blockSize + 1; i++, offset++)
			DocumentBuilder.bufferG.add(emo.fc.attr.BiffUtil.toInt(this.buffer[offset++], this.buffer[offset++], this.buffer[offset++], this.buffer[offset]));
		for (int i = 0; i < blockSize; i++) {
			offset += 10;

			offset += 4;
			DocumentBuilder.bufferE.add(emo.fc.attr.BiffUtil.toInt(this.buffer[offset++], this.buffer[offset++], this.buffer[offset++], this.buffer[offset++]));

			offset += 4;
		}
	}

	/**
	 * Reads the author table into a local list of names, then the annotation reference table,
	 * whose entries carry a name of up to 9 characters and an index into that author list.
	 */
	private void readFontNames() {
		// Byte count still to read; each name costs 2 bytes for its length plus 2 per character,
		// and the loop ends when the count reaches exactly 0.
		int pos = this.headerInfo.authorTableSize;
		StringBuffer sb = new StringBuffer();
		Vector v = new Vector();

		this.secondaryReader.seek(this.headerInfo.authorTableOffset);
		int nameSize;
		while (pos != 0) {
			nameSize = this.secondaryReader.readShort();
			pos -= 2;
			for (int k = 0; k < nameSize; k++) {
				pos -= 2;
				sb.append((char) this.secondaryReader.readShort());
			}
			v.addElement(sb.toString());
			sb.setLength(0);
		}

		// Each annotation entry is 30 bytes plus a 4-byte position, with one extra position: a
		// 106-byte table holds (106 - 4) / 34 = 3 entries.
		nameSize = (this.headerInfo.annotationRefSize - 4) / 34;
		DocumentBuilder.authorNames = new String[nameSize];
		DocumentBuilder.columnTitles = new String[nameSize];
		StringBuffer sb2 = new StringBuffer();

		this.secondaryReader.seek(this.headerInfo.annotationRefOffset);
		// Skips the n + 1 positions that come before the entries.
		this.secondaryReader.skip((nameSize + 1) * 4);

		for (int m = 0; m < nameSize; m++) {
			int namePadLen = this.secondaryReader.readShort();
			// The length is clamped to 0..9, and zero characters are left out of the title.
			if (namePadLen > 9) {
				namePadLen = 9;
			} else if (namePadLen <= 0) {
				sb2.append("");
				namePadLen = 0;
			}
			for (int n = 0; n < namePadLen; n++) {
				int ch = this.secondaryReader.readShort();
				if (ch != 0)
					sb2.append((char) ch);
			}
			DocumentBuilder.columnTitles[m] = sb2.toString();
			sb2.trimToSize();
			sb2.setLength(0);
			// the name field always spans 9 characters
			if (namePadLen < 9) {
				// Skips the unused part of the 18-byte name field: a 4-character name reads 8
				// bytes and skips 10.
				this.secondaryReader.skip(18 - namePadLen * 2);
			}
			// An index outside the author list gives "UnKnown"; 8 trailing bytes of each entry are
			// skipped after it.
			int authorIndex = this.secondaryReader.readShort();
			if ((authorIndex < v.size()) && (authorIndex >= 0)) {
				DocumentBuilder.authorNames[m] = ((String) v.get(authorIndex));
			} else {
				DocumentBuilder.authorNames[m] = "UnKnown";
			}
			this.secondaryReader.skip(8);
		}
	}

	private void readCellValues() {
		// bufferC holds positions, so its size minus one is the number of ranges; readIndexes must
		// have filled it first.
		int byteCount = this.headerInfo.rangeStartSize;
		int start = DocumentBuilder.bufferC.size() - 1;

		if (start < 0)
			start = 0;
		// Both arrays are sized from the range count even when the table is empty, leaving all
		// slots zero.
		DocumentBuilder.boolRowsA = new boolean[start];
		DocumentBuilder.startOffsets = new long[start];
		if (byteCount > 0) {
			this.secondaryReader.seek(this.headerInfo.rangeStartOffset);
			emo.fc.attr.IntList nodes = new emo.fc.attr.IntList();
			emo.fc.attr.IntList types = new emo.fc.attr.IntList();
			// The table has n values, 4 skipped bytes and n target indexes: 28 bytes are 7 ints,
			// and (7 - 1) / 2 = 3 entries.
			byteCount = (byteCount / 4 - 1) / 2;
			int[] idxs = new int[byteCount];
			for (int m = 0; m < byteCount; m++)
				types.append(this.secondaryReader.readInt());
			this.secondaryReader.skip(4);
			for (int m = 0; m < byteCount; m++)
				nodes.append(this.secondaryReader.readInt());
			// Each value goes to the slot named by its target index; targets out of range are
			// dropped, and unfilled slots stay 0.
			for (int m = 0; m < byteCount; m++) {
				int node = nodes.get(m);
				if ((node >= 0) && (node < byteCount)) {
					idxs[node] = types.get(m);
				}
			}
			// At most as many values as there are ranges are copied, so startOffsets is never
			// overrun.
			byteCount = byteCount > start ? start : byteCount;
			for (int m = 0; m < byteCount; m++)
				DocumentBuilder.startOffsets[m] = idxs[m];
		}
	}

	/**
	 * Reads range end offsets into DocumentBuilder.endOffsets, sized like readCellValues from the
	 * range count in bufferC.
	 */
	private void readCellStamps() {
		int byteCount = this.headerInfo.rangeEndSize;
		int start = DocumentBuilder.bufferC.size() - 1;

		if (start < 0)
			start = 0;
		DocumentBuilder.boolRowsB = new boolean[start];
		DocumentBuilder.endOffsets = new long[start];
		if (byteCount > 0) {
			this.secondaryReader.seek(this.headerInfo.rangeEndOffset);
			// All but one of the four-byte values are read, capped at the range count: a 20-byte
			// table gives 4.
			byteCount = byteCount / 4 - 1;
			byteCount = byteCount > start ? start : byteCount;
			for (int m = 0; m < byteCount; m++)
				DocumentBuilder.endOffsets[m] = this.secondaryReader.readInt();
		}
	}

	/**
	 * Builds a string of charCount characters, each made from two bytes starting at idx through
	 * BiffUtil.toChar.
	 */
	private String readString(byte[] arr, int idx, int charCount) {
		String sv = "";
		byte[] subArr = arr;
		charCount *= 2;
		for (int l = 0; l < charCount; l += 2) {
			sv = sv + emo.fc.attr.BiffUtil.toChar(subArr[(idx + l)], subArr[(idx + l + 1)]);
		}
		return sv;
	}

	/**
	 * Parses one style entry into attributes, parsing its base entry first, and records the result
	 * in cellAttrs, cellTexts, the aux sheet and the content source pool.
	 */
	private void parseCell(int cIdx, String[] cellTexts, int[] startOffsets, int[] lens) {
		if ((cIdx < 0) || (cIdx >= this.cellCount))
			return;
		// Entries that are empty, too short for their header, or already parsed are skipped; the
		// last test also stops repeated work when a base is reached again.
		if ((lens[cIdx] == 0) || (lens[cIdx] < this.versionCode + 4) || (this.cellAttrs[cIdx] != null)) {
			return;
		}
		int cellOffset = startOffsets[cIdx];

		// Low 12 bits of the first short; the value 4094 is left out of the content source further
		// on.
		int cB1 = emo.fc.attr.BiffUtil.toShort(this.buffer[(cellOffset++)], this.buffer[(cellOffset++)]) & 0xFFF;

		int cB2 = emo.fc.attr.BiffUtil.toShort(this.buffer[(cellOffset++)], this.buffer[(cellOffset++)]);

		// Low 4 bits give the entry kind; only kinds 1 and 2 are parsed, and any other kind leaves
		// the entry unset.
		int cB = cB2 & 0xF;

		if ((cB == 1) || (cB == 2)) {
			// Bits 4-15 name the base entry; a self-reference is replaced by 4095, the value later
			// checks treat as having no base.
			int extLinkId = cB2 >> 4 & 0xFFF;
			if (extLinkId == cIdx) {
				extLinkId = 4095;
			}
			// the base entry is parsed before the entry that derives from it
			if ((extLinkId >= 0) && (extLinkId < this.cellCount) && (this.cellAttrs[extLinkId] == null)) {
				parseCell(extLinkId, cellTexts, startOffsets, lens);
			}

			int cB3 = emo.fc.attr.BiffUtil.toShort(this.buffer[(cellOffset++)], this.buffer[(cellOffset++)]);

			// Low 4 bits choose the attribute layout parsed below; bits 4-15 name the entry that
			// follows this style.
			int styleKind = cB3 & 0xF;
			int nextStyleId = cB3 >> 4 & 0xFFF;

			// Two bytes are skipped, then bit 0 of the next short becomes the flag folded into the
			// entry's text digit.
			cellOffset += 2;
			boolean transB = (emo.fc.attr.BiffUtil.toShort(this.buffer[(cellOffset++)], this.buffer[(cellOffset++)]) & 0x1) == 1;

			// With versionCode 12 or above, a kind-2 entry holding a link in 1..cellCount-1 is
			// only recorded in cellLinks and gets no attributes.
			if ((cB == 2) && (this.versionCode >= 12)) {
				short linkType = emo.fc.attr.BiffUtil.toShort(this.buffer[cellOffset], this.buffer[(cellOffset + 1)]);
				if ((linkType > 0) && (linkType < this.cellCount)) {
					if (this.cellLinks == null) {
						this.cellLinks = new emo.sheet.AttrSet(24);
					}
					this.cellLinks.put(cIdx, Integer.valueOf(linkType));
					return;
				}
			}
			// The leading digit encodes kind and flag: kind 1 gives 3 or 1, kind 2 gives 2 or 0,
			// the larger value when the flag is set.
			cellTexts[cIdx] = Integer.toString(cB == 1 ? transB ? 3 : 1 : transB ? 2 : 0);

			// Skips the version-dependent rest of the header: versionCode 18 skips 8 bytes.
			cellOffset += this.versionCode - 10;

			// Name length in UTF-16 characters; a name of 6 characters advances 12 bytes plus a
			// 2-byte terminator, and an empty name leaves "Normal".
			int nameLen = emo.fc.attr.BiffUtil.toShort(this.buffer[(cellOffset++)], this.buffer[(cellOffset++)]);
			String sv = "Normal";
			if (nameLen == 0) {
				cellOffset += 2;
			} else {
				try {
					sv = new String(this.buffer, cellOffset, nameLen * 2, "utf-16le");
				} catch (UnsupportedEncodingException ue) {
					sv = "Normal";
				}
				cellOffset += nameLen * 2 + 2;
			}

			cellTexts[cIdx] += sv;
			if (cB1 != 4094)
				DocumentBuilder.contentSource.put(-271, cB1);
			// A base that was parsed is passed on; a base of kind 1 that was never resolved passes
			// 0 instead; a base still unparsed is dropped by turning it into 4095, so the defaults
			// apply.
			if ((extLinkId >= 0) && (extLinkId < this.cellCount)) {
				if (this.cellAttrs[extLinkId] != null) {
					if ((!this.cellResolved[extLinkId]) && (cB == 1))
						DocumentBuilder.contentSource.setCharCount(0);
					else
						DocumentBuilder.contentSource.setCharCount(extLinkId);
				} else {
					extLinkId = 4095;
				}
			}
			if ((nextStyleId >= 0) && (nextStyleId < this.cellCount)) {
				DocumentBuilder.contentSource.setNextStyle(nextStyleId);
			}

			// Layout 1 is a single attribute block laid over the base's attributes, or over the
			// default set when there is no valid base.
			if (styleKind == 1) {
				AttributeParser.parseAttributes(this.buffer, cellOffset, true, null, extLinkId < this.cellCount ? this.cellAttrs[extLinkId] : this.defaultAttrSet, true);
			} else {
				// Otherwise a record block comes first; decodeRecords builds its owner style, and
				// the block's length prefix then advances past it.
				FieldRunBuilder fr = new FieldRunBuilder();
				AttributeParser.decodeRecords(this.buffer, cellOffset, null, true, fr, true);
				this.cellStyles[cIdx] = fr.owner;

				int recordLen = emo.fc.attr.BiffUtil.toShort(this.buffer[(cellOffset++)], this.buffer[(cellOffset++)]);

				// The block is padded to an even length: a length of 5 moves past 2 + 6 bytes.
				cellOffset = recordLen % 2 == 0 ? cellOffset + recordLen : cellOffset + recordLen + 1;

				AttributeParser.parseAttributes(this.buffer, cellOffset, true, null, extLinkId < this.cellCount ? this.cellAttrs[extLinkId] : this.defaultAttrSet, true);

				// Entry 0 provides the document's default font and size.
				if (cIdx == 0) {
					this.defaultStyle = DocumentBuilder.contentSource.getFontId();
					this.defaultFontSize = DocumentBuilder.contentSource.getFloatRatio();
				}
				// For entries with no base, the header's fonts are filled in unless the attributes
				// already set them; hasCustomFont guarantees endIndex was range-checked.
				if (extLinkId == 4095) {
					if ((this.startIndex >= 0) && (this.startIndex < this.fontCount) && (!DocumentBuilder.contentSource.containsKey(106)))
						DocumentBuilder.contentSource.setHeightValue(this.fontIndexMap[this.startIndex] + DocumentBuilder.fontIndexBase);
					if ((this.hasCustomFont) && (!DocumentBuilder.contentSource.containsKey(107)))
						DocumentBuilder.contentSource.setWidthCode(this.fontIndexMap[this.endIndex] + DocumentBuilder.fontIndexBase);
					emo.fc.attr.SheetFormatUtils.applyDefaultFont(this.defaultStyle, DocumentBuilder.contentSource);
				}

				// These flags are only recorded through the record path; entries of layout 1 keep
				// false, and cellResolved stays false for them.
				this.cellWrapped[cIdx] = DocumentBuilder.contentSource.isWrapped();
				this.cellLocked[cIdx] = DocumentBuilder.contentSource.isLocked();

				this.cellResolved[cIdx] = true;
			}
			// contentSource is shared by all entries, so its attributes are taken and it is
			// cleared before the next entry is parsed.
			short[] attrs = DocumentBuilder.contentSource.getAttributes();

			DocumentBuilder.contentSource.clear();
			// The aux sheet holds this entry at row cIdx + 2; readCellTable put the texts array at
			// row 0.
			DocumentBuilder.auxSheet.setCellObjectForFC(50, cIdx + 2, attrs);
			this.cellIndexList.add(cIdx);

			// Setting cellAttrs last marks the entry as parsed, both for the early return above
			// and for entries that derive from it.
			this.cellAttrs[cIdx] = new emo.text.style2.AttributeArraySet(attrs);
			DocumentBuilder.contentSource.pool.put(cIdx, attrs);
		}
	}

	/**
	 * Works out a width from the section's paper and right margin, scaled by the tracker's
	 * revision comment percentage, never below 80; a null section also gives 80.
	 */
	private float computeColumnWidth(emo.text.style2.AttributeArraySet section) {
		float width = 80.0F;
		if (section == null) {
			return width;
		}
		byte multipageType = (byte) DocumentBuilder.styleManager.getMultiPageType(DocumentBuilder.document);
		short[] margins = DocumentBuilder.styleManager.getSectionMargin(section);
		short[] dimensions = DocumentBuilder.styleManager.getSectionPaper(section);
		int dir = DocumentBuilder.styleManager.getMarginDirection(margins);
		// The paper width is converted with FormatTables.unitScale, then halved for multipage
		// types 3 and 4, and for type 2 only when the margin direction is 0.
		float paperWidth = DocumentBuilder.styleManager.getPaperWidth(dimensions) * emo.common.constants.tables.FormatTables.unitScale;
		switch (multipageType) {
		case 2:
			if (dir == 0)
				paperWidth /= 2.0F;
			break;
		case 3:
		case 4:
			paperWidth /= 2.0F;
		}
		float rightMargin = DocumentBuilder.styleManager.getRightMargin(margins) * emo.common.constants.tables.FormatTables.unitScale;

		// Example: paper 600, 25 percent and right margin 50 give 600 + 150 - 50 = 700, then 700 *
		// 0.25 = 175.
		float pct = DocumentBuilder.document.getTracker().getRevisionCommentWidth() / 100.0F;
		paperWidth += paperWidth * pct;
		paperWidth -= rightMargin;
		width = paperWidth * pct;

		width = Math.max(width, 80.0F);
		return width;
	}

	/**
	 * Reads the section table, n + 1 positions followed by 12-byte descriptors, into
	 * sectionLayout, then builds one attribute set and two widths per section from the property
	 * records in the primary reader.
	 */
	private void readSectionLayouts() {
		int sectionCount = this.headerInfo.sectionTableSize;
		if (sectionCount <= 0) {
			return;
		}
		this.buffer = new byte[this.headerInfo.sectionTableSize];
		try {
			this.secondaryReader.seek(this.headerInfo.sectionTableOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.sectionTableSize);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			this.sectionLayout = null;
			this.sectionAttrs = null;
			return;
		}
		// 4 bytes of position plus a 12-byte descriptor per section: a 36-byte table holds 2
		// sections and 3 positions.
		sectionCount = (this.headerInfo.sectionTableSize - 4) / 16;
		int pOffset = 0;
		int pOffset2 = 0;
		int i;
		if (sectionCount > 0) {
			this.sectionLayout = new int[sectionCount + 1];

			for (i = 0; i <= sectionCount; i++) {
				this.sectionLayout[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pOffset++)], this.buffer[(pOffset++)], this.buffer[(pOffset++)], this.buffer[(pOffset++)]);

				// Positions must increase: a position that doesn't, if it is the last, copies the
				// one before it; anywhere else it is marked -1 to be dropped below.
				if ((i <= 0) || (this.sectionLayout[i] > this.sectionLayout[(i - 1)]))
					continue;
				if (i == sectionCount) {
					this.sectionLayout[i] = this.sectionLayout[(i - 1)];
				} else {
					this.sectionLayout[i] = -1;
					pOffset2 = 1;
				}
			}

			emo.fc.attr.IntList iList = null;
			if (pOffset2 != 0) {
				iList = new emo.fc.attr.IntList();
				for (i = 0; i <= sectionCount; i++) {
					if (this.sectionLayout[i] < 0)
						continue;
					iList.append(this.sectionLayout[i]);
				}
				this.sectionLayout = new int[iList.size()];
				this.sectionLayout = iList.toArray();
			}
			// Both width arrays are published on DocumentBuilder with one slot per section.
			this.sectionAttrs = new emo.text.style2.AttributeArraySet[this.sectionLayout.length - 1];

			DocumentBuilder.sectionWidths = new float[this.sectionAttrs.length];
			DocumentBuilder.columnWidths = new float[this.sectionAttrs.length];

			int k = 0;
			for (int j = 0; j < sectionCount; j++) {
				// Each descriptor holds 2 skipped bytes, a 4-byte record offset into the primary
				// reader, then 6 skipped bytes.
				pOffset += 2;
				int tmpOffset = emo.fc.attr.BiffUtil.toInt(this.buffer[(pOffset++)], this.buffer[(pOffset++)], this.buffer[(pOffset++)], this.buffer[(pOffset++)]);

				pOffset += 2;
				pOffset += 4;
				if (pOffset2 != 0)
					if (iList.indexOf(j) == -1)
						continue;
				try {
					// Stops once every section slot is filled, even if more descriptors remain.
					if (k >= this.sectionAttrs.length) {
						return;
					}
					// Every section starts from a copy of defaultAttrs, so document defaults only
					// apply when applyDocumentSettings ran first.
					if (this.defaultAttrs == null)
						this.sectionAttrs[(k++)] = new emo.text.style2.AttributeArraySet(emo.common.config.defaults.DefaultConsts.defaultAttributes);
					else {
						this.sectionAttrs[(k++)] = new emo.text.style2.AttributeArraySet((short[]) this.defaultAttrs.clone());
					}

					// An offset of -1 means no property record: the section keeps its copied
					// defaults and both its widths stay 0.
					if (tmpOffset == -1) {
						continue;
					}
					// The property record is a short length followed by that many bytes; a length
					// of 0 or less adds nothing.
					this.primaryReader.seek(tmpOffset);
					int tmplen = this.primaryReader.readShort();
					if (tmplen > 0) {
						byte[] secDat = new byte[tmplen];
						this.primaryReader.read(secDat, 0, secDat.length);
						// Protection level 4 marks the section protected before its own attributes
						// are parsed.
						if ((sectionProtected) && (protectLevel == 4)) {
							DocumentBuilder.styleManager.setSectionProtected(this.sectionAttrs[k - 1], true);
						}
						AttributeParser.parseSectionAttributes(secDat, this.sectionAttrs[k - 1], this.modeFlag);
						DocumentBuilder.sectionWidths[k - 1] = measureWidth(this.sectionAttrs[k - 1]);

						DocumentBuilder.columnWidths[k - 1] = computeColumnWidth(this.sectionAttrs[k - 1]);
					}
				} catch (Exception ioe) {
					if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
					emo.fc.drawing.SheetObjectUtil.printError(ioe);
					// Both arrays are nulled, so getSectionLayout reads the table again on its
					// next call.
					this.sectionLayout = null;
					this.sectionAttrs = null;
				}
			}
		} else {
			// A table too small to hold one descriptor becomes a single section running from 0 to
			// the total length of all the stories.
			this.sectionLayout = new int[2];
			this.sectionAttrs = new emo.text.style2.AttributeArraySet[1];

			DocumentBuilder.sectionWidths = new float[1];

			DocumentBuilder.columnWidths = new float[1];
			this.sectionLayout[0] = 0;
			this.sectionLayout[1] = (this.headerInfo.mainTextLength + this.headerInfo.footnoteTextLength + this.headerInfo.headerTextLength + this.headerInfo.macroTextLength + this.headerInfo.commentTextLength + this.headerInfo.endnoteTextLength + this.headerInfo.textboxTextLength + this.headerInfo.headerTextboxTextLength);

			if (this.defaultAttrs == null) {
				this.sectionAttrs[0] = new emo.text.style2.AttributeArraySet(emo.common.config.defaults.DefaultConsts.defaultAttributes);
			} else {
				this.sectionAttrs[0] = new emo.text.style2.AttributeArraySet((short[]) this.defaultAttrs.clone());
			}

			if ((sectionProtected) && (protectLevel == 4)) {
				DocumentBuilder.styleManager.setSectionProtected(this.sectionAttrs[0], true);
			}
			DocumentBuilder.sectionWidths[0] = measureWidth(this.sectionAttrs[0]);

			DocumentBuilder.columnWidths[0] = computeColumnWidth(this.sectionAttrs[0]);
		}
	}

	/**
	 * Reads n + 1 four-byte positions into columnIndexes and then n four-byte values into
	 * rowIndexes; a 28-byte table gives 4 positions and 3 values.
	 */
	private final void readRowIndexes() {
		try {
			int blockSize = 0;
			this.buffer = new byte[this.headerInfo.rowIndexSize];
			this.secondaryReader.seek(this.headerInfo.rowIndexOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.rowIndexSize);
			blockSize = (this.headerInfo.rowIndexSize - 4) / 8;
			this.columnIndexes = new int[blockSize + 1];
			this.rowIndexes = new int[blockSize];
			int pos = 0;
			for (int i = 0; i <= blockSize; i++) {
				this.columnIndexes[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);
			}

			for (int i = 0; i < blockSize; i++)
				this.rowIndexes[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			// Both arrays are nulled, so either getter triggers a fresh read.
			this.rowIndexes = null;
			this.columnIndexes = null;
		}
	}

	/**
	 * Same layout as readRowIndexes: the positions go to pageStarts and the values to pageOffsets.
	 */
	private final void readPageIndexes() {
		try {
			int blockSize = 0;
			this.buffer = new byte[this.headerInfo.pageIndexSize];
			this.secondaryReader.seek(this.headerInfo.pageIndexOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.pageIndexSize);
			blockSize = (this.headerInfo.pageIndexSize - 4) / 8;
			this.pageStarts = new int[blockSize + 1];
			this.pageOffsets = new int[blockSize];
			int pos = 0;
			for (int i = 0; i <= blockSize; i++) {
				this.pageStarts[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);
			}

			for (int i = 0; i < blockSize; i++)
				this.pageOffsets[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			this.pageOffsets = null;
			this.pageStarts = null;
		}
	}

	/**
	 * Returns the narrowest column width when the section defines columns; otherwise paper size
	 * minus margins and any binding line on that axis; null attributes give 0.
	 */
	protected float measureWidth(emo.text.style2.AttributeArraySet attrs) {
		float width = 0.0F;
		if (attrs != null) {
			float[] columns = DocumentBuilder.styleManager.getColumnWidth(attrs);
			if ((columns == null) || (columns.length <= 0)) {
				short[] secMargins = DocumentBuilder.styleManager.getSectionMargin(attrs);

				short[] secSize = DocumentBuilder.styleManager.getSectionPaper(attrs);
				// Null margin or paper arrays are replaced with empty ones before they reach the
				// style manager.
				if (secMargins == null) {
					secMargins = new short[0];
				}
				if (secSize == null) {
					secSize = new short[0];
				}
				int dir = DocumentBuilder.styleManager.getMarginDirection(secMargins);
				float bindingLine;
				// Direction 1 measures across the paper width and counts the binding line only at
				// position 0; any other direction measures the height with it at position 1.
				if (dir == 1) {
					if (DocumentBuilder.styleManager.getBindingLinePosition(attrs) == 0) {
						bindingLine = DocumentBuilder.styleManager.getBindingLine(secMargins);
					} else {
						bindingLine = 0.0F;
					}
					float rightMargin = DocumentBuilder.styleManager.getRightMargin(secMargins);
					width = DocumentBuilder.styleManager.getPaperWidth(secSize) - DocumentBuilder.styleManager.getLeftMargin(secMargins) - rightMargin - bindingLine;
				} else {
					if (DocumentBuilder.styleManager.getBindingLinePosition(attrs) == 1) {
						bindingLine = DocumentBuilder.styleManager.getBindingLine(secMargins);
					} else {
						bindingLine = 0.0F;
					}
					float aboveMargin = DocumentBuilder.styleManager.getAboveMargin(secMargins);
					width = DocumentBuilder.styleManager.getPaperHeight(secSize) - aboveMargin - DocumentBuilder.styleManager.getBelowMargin(secMargins) - bindingLine;
				}
			} else {
				// Columns 200, 150 and 180 give 150.
				width = columns[0];
				for (int i = 0; i < columns.length; i++) {
					if (width <= columns[i])
						continue;
					width = columns[i];
				}
			}
		}
		return width;
	}

	/**
	 * Drops every table this reader built and disposes each frame; it also clears the static key
	 * tables and protection flags, which affects every instance.
	 */
	protected void reset() {
		this.fontNameList = null;
		this.sectionLayout = null;
		this.widthTable = null;
		this.columnIndexes = null;
		this.rowIndexes = null;
		this.pageStarts = null;
		this.pageOffsets = null;
		this.paraStyleNames = null;
		if (this.fontNames != null) {
			this.fontNames.clear();
			this.fontNames = null;
		}
		if (this.fontDescs != null) {
			this.fontDescs.clear();
			this.fontDescs = null;
		}
		this.fontIndexMap = null;
		this.buffer = null;
		this.defaultAttrs = null;
		this.defaultAttrSet = null;
		this.sectionAttrs = null;
		if (this.rawBlocks != null) {
			this.rawBlocks.clear();
			this.rawBlocks = null;
		}
		if (this.cellIndexList != null) {
			this.cellIndexList.clear();
			this.cellIndexList = null;
		}

		if (this.rowMarks != null) {
			this.rowMarks.clear();
			this.rowMarks = null;
		}
		if (this.cellLinks != null) {
			this.cellLinks.clear();
			this.cellLinks = null;
		}

		this.cellAttrs = null;
		this.cellWrapped = null;
		this.cellLocked = null;
		this.cellResolved = null;
		this.cellStyles = null;
		this.cellTexts = null;
		this.timestamps = null;
		this.shortTable = null;
		this.intTable = null;
		this.longTable = null;
		this.shortTable2 = null;
		this.intTable2 = null;

		keyIds = null;
		altKeyIds = null;
		keyFlags = null;
		altKeyFlags = null;
		keyValues = null;
		altKeyValues = null;
		altKeysLoaded = false;
		keysLoaded = false;
		sectionProtected = false;
		secureFlag = false;
		protectLevel = 0;

		if (this.frames != null) {
			for (int i = 0; i < this.frames.length; i++) {
				if (this.frames[i] != null) {
					this.frames[i].dispose();
					this.frames[i] = null;
				}
			}
		}
	}

	/**
	 * Reads the whole settings block and turns its bytes into content source and sink settings,
	 * protection, zoom, grid, compatibility flags and document times, ending in a pooled attribute
	 * id stored on the document.
	 */
	public void applyDocumentSettings(WPDocument document) {
		this.buffer = new byte[this.headerInfo.settingsSize];
		try {
			this.secondaryReader.seek(this.headerInfo.settingsOffset);
			this.secondaryReader.read(this.buffer, 0, this.buffer.length);
			// A 15-byte record of selected settings bytes; each optional group is copied only when
			// the block is long enough, and missing bytes stay 0.
			byte[] obj = new byte[15];

			obj[0] = this.buffer[8];
			obj[1] = this.buffer[9];

			obj[2] = this.buffer[84];
			obj[3] = this.buffer[85];

			int size = this.buffer.length;
			if (size > 87) {
				obj[4] = this.buffer[86];
				obj[5] = this.buffer[87];
			}
			if (size > 514) {
				obj[6] = this.buffer[509];
				obj[7] = this.buffer[510];
				obj[8] = this.buffer[511];
				obj[9] = this.buffer[512];
				obj[10] = this.buffer[513];
				obj[11] = this.buffer[514];
			}

			// A block of 594 bytes or less sets bit 0x2 in the last copied byte, so a block of 514
			// bytes or less ends up with exactly 0x2 there.
			if (size <= 594) {
				obj[11] = ((byte) (obj[11] | 0x2));
			}
			if (size > 592) {
				obj[12] = this.buffer[590];
				obj[13] = this.buffer[591];
				obj[14] = this.buffer[592];
			}
			// A checked failure up to here returns before any of the settings below are applied.
			DocumentBuilder.binder.getSheetByIndex(600001).setDoorsUnit(17, 0, obj);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			return;
		}
		// Bit 0 of byte 5 sets the print preview setting on or off.
		if ((this.buffer[5] & 0x1) == 0)
			emo.config.SettingsAccessor.setPrintPreview(false, 1);
		else {
			emo.config.SettingsAccessor.setPrintPreview(true, 1);
		}
		// Byte 411 carries three flags: 0x10 surround footer, 0x20 force page size, 0x8 surround
		// header; a flag that is clear leaves its setting as it was.
		if (this.headerInfo.settingsSize > 411) {
			if ((this.buffer[411] & 0x10) != 0)
				DocumentBuilder.contentSource.setSurroundFooter(true);
			if ((this.buffer[411] & 0x20) != 0)
				DocumentBuilder.contentSource.setForcePageSize(true);
			if ((this.buffer[411] & 0x8) != 0) {
				DocumentBuilder.contentSource.setSurroundHeader(true);
			}
		}
		DocumentBuilder.contentSource.setFacingPages((this.buffer[0] & 0x1) == 1);

		// Bits 5-6 of byte 0 minus 1; only 0 and 1 survive, so field values 1 and 2 map to 0 and
		// 1, and 0 or 3 map to 0.
		int val = ((this.buffer[0] & 0x60) >> 5) - 1;

		val = (val < 0) || (val > 1) ? 0 : val;

		int val2 = emo.fc.attr.BiffUtil.toShort(this.buffer[2], this.buffer[3]);

		// Packs 0x38, val in bit 0 and the low two bits of val2 in bits 1-2: val 1 and val2 0x0D
		// give 0x3B, and the span code becomes 3.
		DocumentBuilder.contentSink.put(-361, 0x8 | 0x30 | val | (val2 & 0x3) << 1);

		DocumentBuilder.contentSink.setSpanCode(val2 >> 2);

		// The low two bits of byte 54 give the endnote position, with 3 treated as 1.
		int val3 = this.buffer[54] & 0x3;
		val3 = val3 == 3 ? 1 : val3;
		DocumentBuilder.contentSource.setEndnotePosition(val3);
		// Bytes 52-53: the low two bits are the vertical alignment code and the rest is the page
		// code.
		val3 = emo.fc.attr.BiffUtil.toShort(this.buffer[52], this.buffer[53]);
		DocumentBuilder.contentSink.setVAlignCode(val3 & 0x3);
		DocumentBuilder.contentSink.setPageCode(val3 >> 2);
		if (this.headerInfo.settingsSize > 493) {
			val3 = emo.fc.attr.BiffUtil.toShort(this.buffer[492], this.buffer[493]);
			DocumentBuilder.contentSink.setTabStop(val3);
		}
		if (this.headerInfo.settingsSize > 495) {
			val3 = emo.fc.attr.BiffUtil.toShort(this.buffer[494], this.buffer[495]);
			DocumentBuilder.contentSink.setEndnoteFormat(val3);
		}

		// The sink's attributes become the section defaults that readSectionLayouts copies;
		// clearing the sink keeps them out of later attribute runs.
		this.defaultAttrs = DocumentBuilder.contentSink.getAttributes();
		DocumentBuilder.contentSink.clear();
		if ((this.buffer[5] & 0x80) == 128)
			DocumentBuilder.contentSource.setTrackRevisions(true);
		else {
			DocumentBuilder.contentSource.setTrackRevisions(false);
		}
		// Later tests overwrite earlier ones, so the highest matching level wins; level 3 needs
		// level 2 and bit 0 of byte 594.
		if ((this.headerInfo.protectionAllowed) && ((this.buffer[7] & 0x48) == 72)) {
			sectionProtected = true;
			protectLevel = 1;
		}
		if ((this.headerInfo.protectionAllowed) && ((this.buffer[6] & 0x10) == 16)) {
			sectionProtected = true;
			protectLevel = 2;
		}
		if ((sectionProtected) && (this.headerInfo.settingsSize > 594) && ((this.buffer[594] & 0x1) == 1) && (protectLevel == 2)) {

			sectionProtected = true;
			protectLevel = 3;
		}
		if ((this.headerInfo.protectionAllowed) && ((this.buffer[7] & 0x2) == 2)) {
			sectionProtected = true;
			protectLevel = 4;
		}
		// These statics are not cleared here; only reset clears them.
		if (sectionProtected) {
			DocumentBuilder.contentSource.setProtectionType(protectLevel);
		}
		if (sectionProtected) {
			// The protection key comes from bytes 78-81 only when byte 78 is non-zero; the
			// password is always set to null.
			if ((this.headerInfo.protectionAllowed) && (this.headerInfo.settingsSize > 78) && (this.buffer[78] != 0)) {

				DocumentBuilder.contentSource.setProtectionKey(emo.fc.attr.BiffUtil.toInt(this.buffer[78], this.buffer[79], this.buffer[80], this.buffer[81]));
			}

			DocumentBuilder.contentSource.setProtectionPassword((String) null);
		}
		this.ready = true;
		DocumentBuilder.contentSource.setLoaded(true);
		DocumentBuilder.contentSource.setBookFoldSheets(0); // the default (all sheets in one fold) before the book-fold settings below (reading to review)
		// With bit 0x20 of byte 6 clear, byte 548 picks book fold type 4 (bit 0x80) or 3 (bit
		// 0x40), taking its sheet count from byte 556; otherwise bit 0x20 of byte 90 gives type 2
		// or 0.
		if ((this.buffer[6] & 0x20) == 0) {
			boolean done = false;

			if (this.headerInfo.settingsSize > 556)
				if ((this.buffer[548] & 0x80) != 0) {
					this.hasExtraFlag = true;
					DocumentBuilder.contentSource.setBookFoldSheets(emo.fc.attr.SheetFormatUtils.borderCodeToIndex(this.buffer[556]));
					DocumentBuilder.contentSource.setMultiPageType(4);
					done = true;
				} else if ((this.buffer[548] & 0x40) != 0) {
					this.hasExtraFlag = true;
					DocumentBuilder.contentSource.setBookFoldSheets(emo.fc.attr.SheetFormatUtils.borderCodeToIndex(this.buffer[556]));
					DocumentBuilder.contentSource.setMultiPageType(3);
					done = true;
				}
			if ((!done) && (this.headerInfo.settingsSize > 91))
				if ((this.buffer[90] & 0x20) != 0)
					DocumentBuilder.contentSource.setMultiPageType(2);
				else
					DocumentBuilder.contentSource.setMultiPageType(0);
		} else {
			// Bit 0x20 of byte 6 set always selects multipage type 1.
			DocumentBuilder.contentSource.setMultiPageType(1);
		}

		emo.fc.attr.BiffUtil.toInt(this.buffer[10], this.buffer[11], (byte) 0, (byte) 0);

		DocumentBuilder.contentSource.setDefaultTabStop(this.defaultSpacing / 20.0F);

		// Bytes 82-83 as an unsigned 16-bit word: bit 15 sets modeFlag and the gutter position,
		// the low three bits choose the view type, bits 3-11 the zoom percent and bits 12-13 the
		// zoom type.
		int flag = emo.fc.attr.BiffUtil.toInt(this.buffer[82], this.buffer[83], (byte) 0, (byte) 0);

		if (flag >> 15 == 1) {
			this.modeFlag = 1;
			DocumentBuilder.contentSource.setGutterPosition(1);
		}

		// Values 2 or 3 give view 1, 4 or 5 give view 2, and any other value gives 0.
		int align = 0;
		if (((flag & 0x7) == 2) || ((flag & 0x7) == 3)) {
			align = 1;
		} else if (((flag & 0x7) == 4) || ((flag & 0x7) == 5)) {
			align = 2;
		}

		DocumentBuilder.contentSource.setViewType(align);
		emo.wp.funcs.zoom.ZoomValue zoom = new emo.wp.funcs.zoom.ZoomValue();
		// Nine bits allow 0-511 percent: a word of 0x0320 gives (0x320 >>> 3) & 0x1FF = 100, a
		// scale of 1.0; 0 leaves the zoom value's own defaults.
		float iVal = flag >>> 3 & 0x1FF;
		if (iVal != 0.0F) {
			// the DOP keeps the percent (pctWwdSaved): set as the percent, and the scale derived
			// from it, as ZoomController.applyZoomValue sets a zoom (the scale alone was given the
			// percent, 100 for 100%)
			zoom.setPercent((short) iVal);
			zoom.setScale(iVal / 100.0F);
		}
		// Zoom type codes map 1 to 3 (also setting an alignment), 2 to 1 and 3 to 2; code 0 maps
		// to 1000, which means no type is set.
		iVal = flag >>> 12 & 0x3;
		switch ((int) iVal) {
		case 1:
			iVal = 3.0F;
			zoom.setAlign((byte) 1, (byte) 1);
			break;
		case 2:
			iVal = 1.0F;
			break;
		case 3:
			iVal = 2.0F;
			break;
		default:
			iVal = 1000.0F;
		}
		if (iVal != 1000.0F) {
			zoom.setType((byte) (int) iVal);
		}
		zoom.setViewType(align);

		DocumentBuilder.contentSource.setZoom(zoom);

		// Bit 0 of byte 90 turns on kerning of punctuation; bits 1-2 equal to 01 turn on
		// punctuation compression.
		if (this.headerInfo.settingsSize > 90) {
			val = this.buffer[90];
			DocumentBuilder.contentSource.setKerningPunctuation((val & 0x1) == 1);

			DocumentBuilder.contentSource.setCompressPunctuation((val & 0x6) == 2);
		}

		// When byte 91 is non-zero, the following-punctuation characters start at byte 96, counted
		// by byte 92, and the leading ones start at byte 298, counted by byte 94; either non-empty
		// list turns on custom kinsoku.
		if ((this.headerInfo.settingsSize > 94) && (this.buffer[91] != 0)) {
			val = this.buffer[92];
			String footerR = readString(this.buffer, 96, val);

			if ((footerR != null) && (footerR.length() > 0)) {
				DocumentBuilder.contentSource.setFollowingPunctuation(footerR);
				DocumentBuilder.contentSource.setCustomKinsoku(true);
			}
			val = this.buffer[94];
			String footerC = readString(this.buffer, 298, val);

			if ((footerC != null) && (footerC.length() > 0)) {
				DocumentBuilder.contentSource.setLeadingPunctuation(footerC);
				DocumentBuilder.contentSource.setCustomKinsoku(true);
			}
		}

		if (this.headerInfo.settingsSize > 407) {
			// Grid pitch in twips, clamped to 1..31680 and divided by 20: 360 gives 18.
			short width = emo.fc.attr.BiffUtil.toShort(this.buffer[404], this.buffer[405]);

			if (width < 1) {
				width = 1;
			} else if (width > 31680) {
				width = 31680;
			}
			DocumentBuilder.contentSource.setGridPitchX(width / 20.0F);
			width = emo.fc.attr.BiffUtil.toShort(this.buffer[406], this.buffer[407]);

			if (width < 1) {
				width = 1;
			} else if (width > 31680) {
				width = 31680;
			}
			DocumentBuilder.contentSource.setGridPitchY(width / 20.0F);
		}

		if (this.headerInfo.settingsSize > 409) {
			DocumentBuilder.contentSource.setGridFollowMargins((this.buffer[409] & 0x80) != 0);
		}

		if (this.headerInfo.settingsSize > 403) {
			// Grid origin in twips, clamped to 0..31680 and divided by 20, so negative values
			// become 0.
			short width = emo.fc.attr.BiffUtil.toShort(this.buffer[400], this.buffer[401]);

			if (width < 0) {
				width = 0;
			} else if (width > 31680) {
				width = 31680;
			}
			DocumentBuilder.contentSource.setGridOriginX(width / 20.0F);
			width = emo.fc.attr.BiffUtil.toShort(this.buffer[402], this.buffer[403]);

			if (width < 0) {
				width = 0;
			} else if (width > 31680) {
				width = 31680;
			}
			DocumentBuilder.contentSource.setGridOriginY(width / 20.0F);
		}
		if (this.headerInfo.settingsSize > 409) {
			// The low seven bits of bytes 408 and 409 give the row and column display counts,
			// capped at 30.
			flag = this.buffer[408] & 0x7F;
			flag = flag < 0 ? 0 : flag > 30 ? 30 : flag;
			DocumentBuilder.contentSource.setGridRowDisplay(flag);
			flag = this.buffer[409] & 0x7F;
			flag = flag < 0 ? 0 : flag > 30 ? 30 : flag;
			DocumentBuilder.contentSource.setGridDisplayMode(0);
			DocumentBuilder.contentSource.setGridColumnDisplay(flag);
		}

		this.hasExtendedTable = ((this.headerInfo.legacyFormat) && (this.headerInfo.version == 93));

		// The default is false; the compatibility word at bytes 512-513 may turn it back on.
		DocumentBuilder.contentSource.setAdjustLineHeightInTable(false);

		// Bytes 84-85: bit 0x1 set turns on no-tab-for-indent, while bits 0x2000, 0x8000 and
		// 0x4000 work the other way round, with a clear bit turning their setting on.
		flag = emo.fc.attr.BiffUtil.toInt(this.buffer[84], this.buffer[85], (byte) 0, (byte) 0);

		if ((flag & 0x1) == 1) {
			DocumentBuilder.contentSource.setNoTabForIndent(true);
		}
		if ((flag & 0x2000) == 0)
			DocumentBuilder.contentSource.setNoExpandShiftReturn(true);
		else {
			DocumentBuilder.contentSource.setNoExpandShiftReturn(false);
		}
		if ((flag & 0x8000) == 0)
			DocumentBuilder.contentSource.setBalanceCharWidth(true);
		else {
			DocumentBuilder.contentSource.setBalanceCharWidth(false);
		}
		if ((flag & 0x4000) == 0)
			DocumentBuilder.contentSource.setUnderlineTrailingSpaces(true);
		else {
			DocumentBuilder.contentSource.setUnderlineTrailingSpaces(false);
		}
		// The Copts bits after copts80 (the DOP's bytes 512-513, in the order the docx reader's
		// compatFlags[9..10] keep them): 0x4 fDontUseHTMLParagraphAutoSpacing, 0x8
		// fDontAdjustLineHeightInTable, 0x40 fAlignTablesRowByRow, 0x400 fDontBreakWrappedTables
		// (set for DOPs of 544 bytes or less: Word 2000's floating tables did not break).
		if (this.headerInfo.settingsSize > 512) {
			flag = emo.fc.attr.BiffUtil.toInt(this.buffer[512], this.buffer[513], (byte) 0, (byte) 0);

			if ((flag & 0x40) != 0) {
				DocumentBuilder.contentSource.setAlignTablesRowByRow(true);
			}
			if ((flag & 0x4) != 0) {
				DocumentBuilder.contentSource.setNoHtmlParagraphAutoSpacing(true);
			}
			if ((flag & 0x8) == 0)
				DocumentBuilder.contentSource.setAdjustLineHeightInTable(true);
			else {
				DocumentBuilder.contentSource.setAdjustLineHeightInTable(false);
			}
			if ((flag & 0x400) != 0)
				DocumentBuilder.contentSource.setNoBreakWrappedTables(true);
		} else if ((this.headerInfo.earlyVersion) && (this.headerInfo.settingsSize <= 500)) {
			DocumentBuilder.contentSource.setAlignTablesRowByRow(true);
			DocumentBuilder.contentSource.setNoHtmlParagraphAutoSpacing(true);

			DocumentBuilder.contentSource.setBalanceCharWidth(false);
			DocumentBuilder.contentSource.setNoExpandShiftReturn(false);

			DocumentBuilder.contentSource.setUnderlineTrailingSpaces(false);
		}
		// A high nibble of 0xF in byte 510 turns off the three settings taken from bytes 84-85.
		if ((this.headerInfo.settingsSize > 510) && ((this.buffer[510] & 0xF0) == 240)) {
			DocumentBuilder.contentSource.setBalanceCharWidth(false);
			DocumentBuilder.contentSource.setNoExpandShiftReturn(false);
			DocumentBuilder.contentSource.setUnderlineTrailingSpaces(false);
		}
		// Either a block of 544 bytes or less, or bit 0 of byte 542, turns on no-break for wrapped
		// tables.
		if (this.headerInfo.settingsSize <= 544) {
			DocumentBuilder.contentSource.setNoBreakWrappedTables(true);
		}
		if ((this.headerInfo.settingsSize > 598) && ((this.buffer[598] & 0x80) != 0)) {

			DocumentBuilder.contentSource.setNumberingTabFromIndent(true);
		}
		if ((this.headerInfo.settingsSize > 542) && ((this.buffer[542] & 0x1) != 0)) {

			DocumentBuilder.contentSource.setNoBreakWrappedTables(true);
		}

		// Everything collected in contentSource is pooled as one attribute set; the returned id
		// goes to the main sheet and the document, and the source is cleared for later use.
		int attrID = DocumentBuilder.styleManager.addAttrToPool(DocumentBuilder.contentSource.getAttributes(), 268435467);
		DocumentBuilder.contentSource.clear();

		DocumentBuilder.mainSheet.setCellObjectForFC(1, 0, new Integer(attrID));
		document.setAttrsID(attrID);

		// Created and modified times are packed values at bytes 20-23 and 24-27, with 0 falling
		// back to the current time; the third, at 28-31, is stored only when non-zero.
		long value = emo.fc.attr.BiffUtil.toInt(this.buffer[20], this.buffer[21], this.buffer[22], this.buffer[23]);

		if (value != 0L)
			emo.config.SheetUtils.setCreatedTime(DocumentBuilder.binder, emo.fc.attr.SheetFormatUtils.unpackDateTime(value));
		else {
			emo.config.SheetUtils.setCreatedTime(DocumentBuilder.binder, System.currentTimeMillis());
		}
		value = emo.fc.attr.BiffUtil.toInt(this.buffer[24], this.buffer[25], this.buffer[26], this.buffer[27]);

		if (value != 0L)
			emo.config.SheetUtils.setModifiedTime(DocumentBuilder.binder, emo.fc.attr.SheetFormatUtils.unpackDateTime(value));
		else {
			emo.config.SheetUtils.setModifiedTime(DocumentBuilder.binder, System.currentTimeMillis());
		}
		value = emo.fc.attr.BiffUtil.toInt(this.buffer[28], this.buffer[29], this.buffer[30], this.buffer[31]);

		if (value != 0L)
			DocumentBuilder.binder.setCellData(600001, 1, 7, Long.valueOf(emo.fc.attr.SheetFormatUtils.unpackDateTime(value)));
	}

	/**
	 * Reads a table of n + 1 positions followed by n two-byte entries into the caller's lists;
	 * dispose picks the story whose length the last position must reach. Returns false for an
	 * empty table or a checked failure.
	 */
	public boolean readSpanTable(int startOffset, int blockSize, emo.fc.attr.IntList newList, Vector<Byte> nodeList, Vector<Byte> subNodeList, int dispose) {
		try {
			this.buffer = new byte[blockSize];

			this.secondaryReader.seek(startOffset);
			this.secondaryReader.read(this.buffer, 0, blockSize);
			// Each entry is 4 bytes of position plus 2 bytes: a 22-byte table holds 3 entries, and
			// 4 bytes or fewer hold none.
			blockSize = (blockSize - 4) / 6;

			if (blockSize == 0) {
				return false;
			}
			startOffset = blockSize + 1;
			int pointer = 0;
			for (int i = 0; i < startOffset; i++) {
				newList.add(emo.fc.attr.BiffUtil.toInt(this.buffer[(pointer++)], this.buffer[(pointer++)], this.buffer[(pointer++)], this.buffer[(pointer++)]));
			}
			for (int i = 0; i < blockSize; i++) {
				// Only the low five bits of an entry's first byte are kept; its second byte is
				// kept whole.
				nodeList.addElement(Byte.valueOf((byte) (this.buffer[(pointer++)] & 0x1F)));

				subNodeList.addElement(Byte.valueOf(this.buffer[(pointer++)]));
			}

			// the last position may not lie before the end of the matching text
			switch (dispose) {
			case 0:
				// Removing and inserting at the same index replaces the last position: with a main
				// text length of 500, a last position of 480 becomes 500; a dispose outside 0..6
				// changes nothing.
				if (newList.get(blockSize) < this.headerInfo.mainTextLength) {
					newList.remove(blockSize);
					newList.insert(this.headerInfo.mainTextLength, blockSize);
				}
				break;
			case 1:
				if (newList.get(blockSize) < this.headerInfo.footnoteTextLength) {
					newList.remove(blockSize);
					newList.insert(this.headerInfo.footnoteTextLength, blockSize);
				}
				break;
			case 2:
				if (newList.get(blockSize) < this.headerInfo.headerTextLength) {
					newList.remove(blockSize);
					newList.insert(this.headerInfo.headerTextLength, blockSize);
				}
				break;
			case 3:
				if (newList.get(blockSize) < this.headerInfo.commentTextLength) {
					newList.remove(blockSize);
					newList.insert(this.headerInfo.commentTextLength, blockSize);
				}
				break;
			case 4:
				if (newList.get(blockSize) < this.headerInfo.endnoteTextLength) {
					newList.remove(blockSize);
					newList.insert(this.headerInfo.endnoteTextLength, blockSize);
				}
				break;
			case 5:
				if (newList.get(blockSize) < this.headerInfo.textboxTextLength) {
					newList.remove(blockSize);
					newList.insert(this.headerInfo.textboxTextLength, blockSize);
				}
				break;
			case 6:
				if (newList.get(blockSize) < this.headerInfo.headerTextboxTextLength) {
					newList.remove(blockSize);
					newList.insert(this.headerInfo.headerTextboxTextLength, blockSize);
				}
				break;
			}
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			return false;
		}
		return true;
	}

	/**
	 * Reads a string table, then optional index and map tables, and fills the caller's lists;
	 * returns true only when all three tables are present and their counts match.
	 */
	public boolean readStringTable(Vector<String> newArrayList, emo.fc.attr.IntList cellMap, emo.fc.attr.IntList indexMap, emo.fc.attr.IntList extOffs, emo.fc.attr.IntList numOffs) {
		boolean found = false;
		try {
			if (this.headerInfo.stringTableSize >= 10) {
				int startOffset = this.headerInfo.stringTableOffset;
				// The entry count is at offset + 2, and strings start at offset + 6, each a
				// two-byte character count followed by UTF-16 characters.
				this.secondaryReader.seek(startOffset + 2);
				int nodeCount = this.secondaryReader.readInt();
				if (nodeCount != 0) {
					startOffset += 6;
					byte[] aSubBuff = null;
					for (int i = 0; i < nodeCount; i++) {
						this.secondaryReader.seek(startOffset);
						int subNodeSize = this.secondaryReader.readShort();
						startOffset += 2;
						this.secondaryReader.seek(startOffset);
						int byteSize = subNodeSize * 2;
						// The scratch array only grows, so it is reused for shorter strings and
						// only the first byteSize bytes are converted.
						if ((aSubBuff == null) || (byteSize > aSubBuff.length)) {
							aSubBuff = new byte[byteSize];
						}
						if (subNodeSize > 0) {
							this.secondaryReader.read(aSubBuff, 0, byteSize);
						}
						startOffset += subNodeSize * 2;
						newArrayList.addElement(emo.fc.attr.BiffUtil.toUnicodeString(aSubBuff, byteSize));
					}

					if (this.headerInfo.stringIndexSize >= 4) {
						emo.fc.attr.IntList bufferA = new emo.fc.attr.IntList();

						this.secondaryReader.seek(this.headerInfo.stringIndexOffset);
						for (int i = 0; i < nodeCount; i++) {
							bufferA.add(this.secondaryReader.readInt());
						}
						if (this.headerInfo.stringMapSize >= 12) {
							emo.fc.attr.IntList bufferB = new emo.fc.attr.IntList();

							this.secondaryReader.seek(this.headerInfo.stringMapOffset);
							for (int i = 0; i < nodeCount; i++) {
								cellMap.add(this.secondaryReader.readInt());
							}
							// The map table holds nodeCount four-byte values, 4 skipped bytes,
							// then per entry a short index, and two unsigned bytes.
							this.secondaryReader.skip(4);
							for (int i = 0; i < nodeCount; i++) {
								bufferB.add(this.secondaryReader.readShort());

								extOffs.add(this.secondaryReader.readUnsignedByte());

								numOffs.add(this.secondaryReader.readUnsignedByte());
							}

							// indexMap is filled only when every count matches; each entry takes
							// the index-table value at its short index, or 0 when that index is
							// out of range.
							if ((nodeCount == newArrayList.size()) && (nodeCount == bufferA.size()) && (nodeCount == cellMap.size()) && (nodeCount == bufferB.size())) {
								for (int i = 0; i < nodeCount; i++) {
									int subIndex = bufferB.get(i);
									if ((subIndex < nodeCount) && (subIndex >= 0)) {
										indexMap.add(bufferA.get(subIndex));
									} else {
										indexMap.add(0);
									}
								}
								found = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Every exception is logged here, runtime ones too; whatever was appended to the
			// caller's lists before the failure stays there.
			emo.fc.drawing.SheetObjectUtil.printError(e);
		}
		return found;
	}

	/**
	 * Reads the row table on first use; getColumnIndexes shares the same read, and a failed read
	 * leaves both null so the next call retries.
	 */
	public int[] getRowIndexes() {
		if (this.rowIndexes == null) {
			readRowIndexes();
		}
		return this.rowIndexes;
	}

	public int[] getColumnIndexes() {
		if (this.columnIndexes == null) {
			readRowIndexes();
		}
		return this.columnIndexes;
	}

	public int[] getPageOffsets() {
		if (this.pageOffsets == null) {
			readPageIndexes();
		}
		return this.pageOffsets;
	}

	/**
	 * Shares readPageIndexes with getPageOffsets; a failed read nulls both arrays, so either
	 * getter tries again.
	 */
	public int[] getPageStarts() {
		if (this.pageStarts == null) {
			readPageIndexes();
		}
		return this.pageStarts;
	}

	/**
	 * Returns null when the read failed; the next call tries again.
	 */
	public FrameEntry[] getFrames() {
		if (this.frames == null) {
			readFrames();
		}
		return this.frames;
	}

	/**
	 * Reads the font table into fontNames, fontDescs and fontIndexMap, folding fonts with the same
	 * primary name onto one entry; on a checked failure it falls back to one theme font.
	 */
	public void readFontTable() {
		try {
			this.buffer = new byte[this.headerInfo.fontTableSize];
			this.secondaryReader.seek(this.headerInfo.fontTableOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.fontTableSize);
			int count = emo.fc.attr.BiffUtil.toInt(this.buffer[0], this.buffer[1], this.buffer[2], this.buffer[3]);

			this.fontCount = count;
			this.fontNames = new Vector(count);
			this.fontDescs = new Vector(count);
			this.fontIndexMap = new int[count];
			int pos = 4;
			for (int i = 0; i < count; i++) {
				// The first byte of an entry is its length, made unsigned, counting the bytes
				// after it: 39 fixed bytes then two per character, so 61 gives 11 characters.
				int len = (this.buffer[(pos++)] + 256) % 256;
				len = (len - 39) / 2;
				// A zero or negative name length stops the whole table, and later fonts keep index
				// 0 in fontIndexMap.
				if (len <= 0) {
					break;
				}
				char[] chars = new char[len];
				// Bits 4-6 of the second byte give the attribute passed to FontFamily.
				byte attr = (byte) (this.buffer[(pos++)] >> 4 & 0x7);

				pos += 2;
				byte[] cs = new byte[25];
				cs[0] = this.buffer[(pos++)];
				pos++;
				byte[] pans = new byte[10];
				System.arraycopy(this.buffer, pos, pans, 0, pans.length);
				pos += pans.length;
				// each group of four bytes is stored in reverse order
				for (int j = 1; j < cs.length;) {
					cs[(j++)] = this.buffer[(pos + 3)];
					cs[(j++)] = this.buffer[(pos + 2)];
					cs[(j++)] = this.buffer[(pos + 1)];
					cs[(j++)] = this.buffer[pos];
					pos += 4;
				}

				for (int j = 0; j < len; j++) {
					chars[j] = emo.fc.attr.BiffUtil.toChar(this.buffer[(pos++)], this.buffer[(pos++)]);
				}
				// The primary name ends at the first zero character; if there is none, the font is
				// not registered and its fontIndexMap entry stays 0.
				for (int j = 0; j < len; j++) {
					if (chars[j] != 0)
						continue;
					chars[0] = Character.toUpperCase(chars[0]);
					String fname0 = new String(chars, 0, j);
					// Names match exactly after the first letter is upper-cased; a repeated name
					// only maps to the existing index, so fontNames and fontDescs stay parallel.
					int id = this.fontNames.indexOf(fname0);
					if (id == -1) {
						this.fontIndexMap[i] = this.fontNames.size();

						this.fontNames.addElement(fname0);
						String fname1;
						// The alternate name follows the zero, without its final terminator;
						// "arial" followed by one trailing zero has no alternate, so both names
						// are "Arial".
						if (j != len - 1) {
							chars[(j + 1)] = Character.toUpperCase(chars[(j + 1)]);

							fname1 = new String(chars, j + 1, len - j - 2);
						} else {
							fname1 = fname0;
						}
						this.fontDescs.addElement(new emo.text.font.FontFamily(pans, fname0, attr, fname1, cs));
					} else {
						this.fontIndexMap[i] = id;
					}
					break;
				}
			}
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			// The fallback holds one font, and every index maps to it through the single zero in
			// fontIndexMap.
			this.fontCount = 1;
			this.fontNames = new Vector(this.fontCount);
			this.fontNames.addElement(emo.ebeans.Theme.fontFallbackChain[2]);

			this.fontDescs = new Vector(this.fontCount);
			this.fontDescs.addElement(new emo.text.font.FontFamily(emo.ebeans.Theme.fontFallbackChain[2]));

			this.fontIndexMap = new int[this.fontCount];
		}
	}

	/**
	 * Reads the first boundary table, n + 1 positions followed by n shorts, and its data table of
	 * four-byte values; returns false when already loaded, when there are no keys, or when the
	 * data holds fewer than two values.
	 */
	protected boolean readBoundaryTable() {
		boolean result = true;
		try {
			int keySize = (this.headerInfo.boundaryTableSize - 4) / 6;
			int valueSize = this.headerInfo.boundaryDataSize / 4;
			if ((this.shortTable != null) || (this.intTable != null) || (keySize <= 0) || (valueSize <= 1)) {

				return false;
			}
			this.buffer = new byte[this.headerInfo.boundaryTableSize];

			this.secondaryReader.seek(this.headerInfo.boundaryTableOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.boundaryTableSize);
			this.keyCount = keySize;
			this.timestamps = new long[this.keyCount + 1];
			this.shortTable = new short[this.keyCount];

			int keyOffset = 0;
			// Positions 0, 40, 30, 60 become 0, 40, 40, 60.
			for (int n = 0; n < this.keyCount + 1; n++) {
				this.timestamps[n] = emo.fc.attr.BiffUtil.toInt(this.buffer[(keyOffset++)], this.buffer[(keyOffset++)], this.buffer[(keyOffset++)], this.buffer[(keyOffset++)]);

				// keep the positions non-decreasing
				if ((n <= 0) || (this.timestamps[n] >= this.timestamps[(n - 1)]))
					continue;
				this.timestamps[n] = this.timestamps[(n - 1)];
			}

			for (int n = 0; n < this.keyCount; n++) {
				this.shortTable[n] = emo.fc.attr.BiffUtil.toShort(this.buffer[(keyOffset++)], this.buffer[(keyOffset++)]);
			}

			this.buffer = new byte[this.headerInfo.boundaryDataSize];
			this.secondaryReader.seek(this.headerInfo.boundaryDataOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.boundaryDataSize);
			this.intTable = new int[valueSize];
			int pr = 0;
			for (int k = 0; k < valueSize; k++) {
				this.intTable[k] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pr++)], this.buffer[(pr++)], this.buffer[(pr++)], this.buffer[(pr++)]);
			}

			return result;
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			// A checked failure clears the key arrays and returns false; intTable is only assigned
			// after every read has succeeded.
			this.timestamps = null;
			this.shortTable = null;
			result = false;
		}
		return result;
	}

	/**
	 * Same steps as readBoundaryTable, for the second boundary and data tables, filling longTable,
	 * shortTable2 and intTable2.
	 */
	protected boolean readShortTables() {
		boolean result = true;
		try {
			int keySize = (this.headerInfo.secondBoundaryTableSize - 4) / 6;
			int valueSize = this.headerInfo.secondBoundaryDataSize / 4;
			if ((this.shortTable2 != null) || (this.intTable2 != null) || (keySize <= 0) || (valueSize <= 1)) {

				return false;
			}
			this.buffer = new byte[this.headerInfo.secondBoundaryTableSize];

			this.secondaryReader.seek(this.headerInfo.secondBoundaryTableOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.secondBoundaryTableSize);

			this.longCount = keySize;
			this.longTable = new long[this.longCount + 1];
			this.shortTable2 = new short[this.longCount];

			int d = 0;
			for (int n = 0; n < this.longCount + 1; n++) {
				this.longTable[n] = emo.fc.attr.BiffUtil.toInt(this.buffer[(d++)], this.buffer[(d++)], this.buffer[(d++)], this.buffer[(d++)]);

				if ((n <= 0) || (this.longTable[n] >= this.longTable[(n - 1)]))
					continue;
				this.longTable[n] = this.longTable[(n - 1)];
			}

			for (int n = 0; n < this.longCount; n++) {
				this.shortTable2[n] = emo.fc.attr.BiffUtil.toShort(this.buffer[(d++)], this.buffer[(d++)]);
			}

			this.buffer = new byte[this.headerInfo.secondBoundaryDataSize];
			this.secondaryReader.seek(this.headerInfo.secondBoundaryDataOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.secondBoundaryDataSize);
			this.intTable2 = new int[valueSize];
			int pointer = 0;
			for (int i = 0; i < valueSize; i++) {
				this.intTable2[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pointer++)], this.buffer[(pointer++)], this.buffer[(pointer++)], this.buffer[(pointer++)]);
			}

			return result;
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			this.longTable = null;
			this.shortTable2 = null;
			result = false;
		}
		return result;
	}

	/**
	 * Reads the width table once when it has content, skipping its first 24 bytes and leaving the
	 * last four-byte value unread: a 48-byte table yields 12 / 4... that is, 48 / 4 - 7 = 5
	 * values.
	 */
	public final int[] getWidthTable() {
		if ((this.widthTable == null) && (this.headerInfo.widthTableSize > 0)) {
			int pOffset = 0;
			this.buffer = new byte[this.headerInfo.widthTableSize];
			try {
				this.secondaryReader.seek(this.headerInfo.widthTableOffset);
				this.secondaryReader.read(this.buffer, 0, this.headerInfo.widthTableSize);
			} catch (Exception ioe) {
				if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
				emo.fc.drawing.SheetObjectUtil.printError(ioe);
				return this.widthTable;
			}
			pOffset = this.headerInfo.widthTableSize / 4 - 7;

			if (pOffset > 0) {
				this.widthTable = new int[pOffset];
				int p = 24;
				for (int i = 0; i < this.widthTable.length; i++) {
					this.widthTable[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(p++)], this.buffer[(p++)], this.buffer[(p++)], this.buffer[(p++)]);
				}

				// A table whose first, sixth and last values match is discarded; since the field
				// goes back to null, later calls read the table again.
				if ((this.widthTable.length > 5) && (this.widthTable[0] == this.widthTable[5]) && (this.widthTable[(this.widthTable.length - 1)] == this.widthTable[5])) {
					this.widthTable = null;
				}
			}
		}
		return this.widthTable;
	}

	/**
	 * Reads link table A only while bufferF is null and the header gives the table a size.
	 */
	protected void ensureCellsA() {
		if ((DocumentBuilder.bufferF == null) && (this.headerInfo.linkTableASize > 0)) {
			readLinkTableA();
		}
	}

	protected void ensureCellsB() {
		if ((DocumentBuilder.bufferG == null) && (this.headerInfo.linkTableBSize > 0)) {
			readLinkTableB();
		}
	}

	/**
	 * Reads link table A again when bufferD is still empty; the read appends to bufferF and
	 * bufferD.
	 */
	protected void ensureRowsA() {
		if ((this.headerInfo.linkTableASize > 0) && (DocumentBuilder.bufferD.size() <= 0)) {
			readLinkTableA();
		}
	}

	protected void ensureRowsB() {
		if ((this.headerInfo.linkTableBSize > 0) && (DocumentBuilder.bufferE.size() <= 0)) {
			readLinkTableB();
		}
	}

	/**
	 * Loads the key table, n + 1 ids followed by 26-byte descriptors whose first four bytes are
	 * the value, into the statics and into DocumentBuilder.indexTableA.
	 */
	protected void loadKeyTables() {
		this.buffer = new byte[this.headerInfo.keyTableSize];
		try {
			this.secondaryReader.seek(this.headerInfo.keyTableOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.keyTableSize);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			keyIds = null;
			keyValues = null;
			return;
		}
		// Each entry uses 4 bytes of id plus 26 of descriptor: a 64-byte table holds 2 values and
		// 3 ids.
		int valueSize = (this.headerInfo.keyTableSize - 4) / 30;
		int pos = 0;
		int i = 0;
		keyIds = new int[valueSize + 1];
		keyFlags = new boolean[keyIds.length];
		keyValues = new int[valueSize];
		// Works like a for loop over every id; the break ends it once keyIds is full.
		do {
			if (i >= keyIds.length) {
				break;
			}
			keyIds[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);

			i++;
		} while (i != 0);

		for (i = 0; i < valueSize; i++) {
			keyValues[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);

			pos += 22;
		}

		// The final id has no matching value, so only the first n ids are mapped.
		int len = keyIds.length - 1;
		// The table is created once and sized for a 0.75 load factor; entries from a later call
		// are added to it or replace matching ids.
		if (DocumentBuilder.indexTableA == null) {
			DocumentBuilder.indexTableA = new Hashtable((int) (len / 0.75D + 1.0D));
		}
		for (i = 0; i < len; i++)
			DocumentBuilder.indexTableA.put(keyIds[i], keyValues[i]);
		keysLoaded = true;
	}

	/**
	 * Same layout as loadKeyTables, feeding DocumentBuilder.indexTableB, except that duplicate
	 * values are shifted apart.
	 */
	protected void loadAltKeyTables() {
		this.buffer = new byte[this.headerInfo.altKeyTableSize];
		try {
			this.secondaryReader.seek(this.headerInfo.altKeyTableOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.altKeyTableSize);
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
			altKeyIds = null;
			altKeyValues = null;
			return;
		}
		int valueSize = (this.headerInfo.altKeyTableSize - 4) / 30;
		int pos = 0;
		int i = 0;
		altKeyIds = new int[valueSize + 1];
		altKeyFlags = new boolean[altKeyIds.length];
		altKeyValues = new int[valueSize];
		do {
			if (i >= altKeyIds.length) {
				break;
			}
			altKeyIds[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);

			i++;
		} while (i != 0);

		for (i = 0; i < valueSize; i++) {
			altKeyValues[i] = emo.fc.attr.BiffUtil.toInt(this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)], this.buffer[(pos++)]);

			// duplicate values are shifted to keep them distinct
			for (int j = 0; j < i; j++) {
				// Later comparisons use the shifted value, so it can move more than once: values
				// 5, 5, 5 become 5, 65541 and 131077.
				if (altKeyValues[i] != altKeyValues[j])
					continue;
				altKeyValues[i] += 65536;
			}
			pos += 22;
		}

		int len = altKeyIds.length - 1;
		if (DocumentBuilder.indexTableB == null) {
			DocumentBuilder.indexTableB = new Hashtable((int) (len / 0.75D + 1.0D));
		}
		for (i = 0; i < len; i++)
			DocumentBuilder.indexTableB.put(altKeyIds[i], altKeyValues[i]);
		altKeysLoaded = true;
	}

	/**
	 * Reads the section table on first use when it has a size; stays null for an empty table.
	 */
	public int[] getSectionLayout() {
		if ((this.sectionLayout == null) && (this.headerInfo.sectionTableSize > 0)) {
			readSectionLayouts();
		}
		return this.sectionLayout;
	}

	/**
	 * Reads the style table: a header giving its size, entry count, version and default font
	 * indexes, then length-prefixed entries; each entry is parsed by parseCell, and the resulting
	 * index list goes to the main sheet.
	 */
	protected void readCellTable() {
		try {
			if (this.headerInfo.cellTableSize <= 0) {
				return;
			}
			this.buffer = new byte[this.headerInfo.cellTableSize];
			this.secondaryReader.seek(this.headerInfo.cellTableOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.cellTableSize);
			short size = emo.fc.attr.BiffUtil.toShort(this.buffer[0], this.buffer[1]);

			this.cellCount = emo.fc.attr.BiffUtil.toShort(this.buffer[2], this.buffer[3]);

			this.cellTexts = new String[this.cellCount];
			DocumentBuilder.auxSheet.setCellObjectForFC(50, 0, this.cellTexts);
			this.cellAttrs = new emo.text.style2.AttributeArraySet[this.cellCount];
			this.cellWrapped = new boolean[this.cellCount];
			this.cellLocked = new boolean[this.cellCount];
			this.cellResolved = new boolean[this.cellCount];
			this.cellStyles = new CellStyle[this.cellCount];
			this.cellIndexList = new emo.fc.attr.IntList(this.cellCount);
			this.rowMarks = new emo.fc.attr.IntList(this.cellCount);

			this.versionCode = emo.fc.attr.BiffUtil.toShort(this.buffer[4], this.buffer[5]);

			this.startIndex = emo.fc.attr.BiffUtil.toShort(this.buffer[14], this.buffer[15]);

			this.endIndex = emo.fc.attr.BiffUtil.toShort(this.buffer[16], this.buffer[17]);

			// readFontTable must run first; with fontCount 0 this check is skipped and
			// hasCustomFont stays false.
			if ((this.endIndex >= 0) && (this.endIndex < this.fontCount)) {
				emo.text.font.FontFamily desc = this.fontDescs.get(this.fontIndexMap[this.endIndex]);

				if (desc != null) {
					this.hasCustomFont = emo.text.font.FontFallback.isCjkPanose(desc.getExtraData());
					if (this.hasCustomFont == false)
						this.hasCustomFont = FontFileParseKit.isCjkFont(desc.getFamilyName());
				}
			}
			// Entries start 2 bytes past the header size: a header size of 18 puts the first
			// length at byte 20.
			int total = size - 4 + 6;

			int pos = total;

			int[] startOffsets = new int[this.cellCount];
			int[] lens = new int[this.cellCount];
			for (int k = 0; k < this.cellCount; k++) {
				int lenPos = pos++;
				pos++;
				int len = emo.fc.attr.BiffUtil.toShort(this.buffer[lenPos], this.buffer[lenPos + 1]);
				// Odd lengths are rounded up to even: a length of 7 reserves 8 bytes.
				if (len % 2 != 0) {
					len++;
				}
				startOffsets[k] = pos;
				lens[k] = len;
				pos += len;
				// Scanning stops once past the table end; later entries keep length 0, which
				// parseCell skips.
				if (pos > this.headerInfo.cellTableSize) {
					break;
				}
			}
			// Stops once the running sum of entry lengths from the header end passes the table
			// size; a failed entry is logged and the others still parse.
			for (int k = 0; k < this.cellCount; k++) {
				total = lens[k] + total;
				if (total > this.headerInfo.cellTableSize) {
					break;
				}
				try {
					parseCell(k, this.cellTexts, startOffsets, lens);
				} catch (Exception e) {
					emo.fc.drawing.SheetObjectUtil.printError(e);
				}
			}
			// Entries 0 and 10 are always listed, even when the file lacked them or they failed to
			// parse.
			if (!this.cellIndexList.contains(0)) {
				this.cellIndexList.add(0);
			}
			if (!this.cellIndexList.contains(10)) {
				this.cellIndexList.add(10);
			}
			DocumentBuilder.mainSheet.setCellObjectForFC(19, 4, this.cellIndexList.toArray());

			emo.text.style2.AttrStyleHelper.initDefaultStyles(DocumentBuilder.document); // the built-in styles the file lacks, as WordXmlLoader seeds them after its style sheet
		} catch (Exception ioe) {
			if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
			emo.fc.drawing.SheetObjectUtil.printError(ioe);
		}
	}

	/**
	 * Reads sheet names after a 6-byte header, each a short character count followed by that many
	 * characters, into AttributeParser.names; a name list is only replaced when at least one name
	 * was read.
	 */
	protected void readSheetNames() {
		int sheetNameOffset = this.headerInfo.sheetNameOffset;
		int sheetNameSize = this.headerInfo.sheetNameSize;
		if ((sheetNameOffset > 0) && (sheetNameSize > 0)) {
			this.secondaryReader.seek(sheetNameOffset);
			this.secondaryReader.skip(6);
			Vector vSheetNames = new Vector();

			sheetNameSize -= 6;
			while (sheetNameSize > 0) {
				int len = this.secondaryReader.readShort();
				sheetNameSize -= 2;
				vSheetNames.addElement(this.secondaryReader.readString(len, 1));

				sheetNameSize -= len * 2;
			}
			if (vSheetNames.size() > 0) {
				AttributeParser.names = new String[vSheetNames.size()];
				vSheetNames.toArray(AttributeParser.names);
			}
		}
		// With no names at all, a single "Unknown" name is used.
		if (AttributeParser.names == null) {
			AttributeParser.names = new String[1];
			AttributeParser.names[0] = "Unknown";
		}
	}

	/**
	 * readIndexes runs first because the range readers size their arrays from
	 * DocumentBuilder.bufferC.
	 */
	protected void readSections() {
		try {
			readIndexes();

			readFontNames();

			readCellValues();

			readCellStamps();

			readTimestamps();
			// Only reached when every step before it returned normally.
			DocumentBuilder.rangesLoaded = true;
		} catch (Exception e) {
			// only an I/O failure resets the loaded ranges
			if (!(e instanceof IOException)) {
				throw e;
			}
			emo.fc.drawing.SheetObjectUtil.printError(e);
			DocumentBuilder.startOffsets = new long[0];
			DocumentBuilder.endOffsets = new long[0];
			DocumentBuilder.bufferC.clear();
			DocumentBuilder.rangesLoaded = false;
			DocumentBuilder.timestamps.clear();
		}
	}

	/**
	 * Appends (size - 4) / 4 four-byte values to DocumentBuilder.bufferC, without clearing what it
	 * already holds.
	 */
	protected void readIndexes() {
		this.secondaryReader.seek(this.headerInfo.indexTableOffset);
		int indexCount = (this.headerInfo.indexTableSize - 4) / 4;
		for (int i = 0; i < indexCount; i++)
			DocumentBuilder.bufferC.add(this.secondaryReader.readInt());
	}

	protected void readTimestamps() {
		try {
			boolean found = false;
			// One timestamp per range; with fewer than one range nothing is added.
			int size = DocumentBuilder.bufferC.size() - 1;
			if (size < 1) {
				return;
			}
			// For header versions above 108, the primary reader's byte 1050 holds the start and
			// length of a record table in the secondary reader.
			if (this.headerInfo.version > 108) {
				this.primaryReader.seek(1050);
				int start = this.primaryReader.readInt();
				int end = this.primaryReader.readInt();
				// Each record is 18 bytes, a four-byte date and 14 skipped: a length of 90 allows
				// 5 records, and fewer ranges read fewer.
				int maxSize = end / 18;
				size = size > maxSize ? maxSize : size;
				// The records are read only when the secondary reader is long enough to hold the
				// whole table.
				if (this.secondaryReader.length() >= start + end) {
					this.secondaryReader.seek(start);
					for (int i = 0; i < size; i++) {
						int dateValue = this.secondaryReader.readInt();

						// A zero date becomes the current time; the others are unpacked with one
						// calendar that is created once and then reused.
						if (dateValue == 0) {
							DocumentBuilder.timestamps.addElement(Long.valueOf(System.currentTimeMillis()));
						} else {
							if (DocumentBuilder.calendar == null) {
								DocumentBuilder.calendar = Calendar.getInstance();
							}

							DocumentBuilder.timestamps.addElement(emo.fc.attr.SheetFormatUtils.unpackDateTimeWith(dateValue, DocumentBuilder.calendar));
						}

						this.secondaryReader.skip(14);
						found = true;
					}
				}
			}
			// When no record was read, every range gets the current time.
			if (!found) {
				for (int i = 0; i < size; i++)
					DocumentBuilder.timestamps.addElement(Long.valueOf(System.currentTimeMillis()));
			}
		} catch (Exception e) {
			emo.fc.drawing.SheetObjectUtil.printError(e);
		}
	}

	/**
	 * Returns the thumbnail bytes, or null on a checked failure; the array stays valid because
	 * later reads assign new buffers instead of refilling this one.
	 */
	public byte[] readThumbnail() {
		byte[] thumbnail = null;
		try {
			this.buffer = new byte[this.headerInfo.thumbnailSize];
			this.secondaryReader.seek(this.headerInfo.thumbnailOffset);
			this.secondaryReader.read(this.buffer, 0, this.headerInfo.thumbnailSize);
			thumbnail = this.buffer;
		} catch (Exception ioe) {
		if (ioe instanceof RuntimeException) throw (RuntimeException) ioe; // the reads rethrow their IOException unchecked
		}
		return thumbnail;
	}
}
