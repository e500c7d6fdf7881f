package emo.fc.layout;

import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import emo.common.constants.tables.FormatTables;
import emo.config.SettingsAccessor;
import emo.config.SheetUtils;
import emo.fc.attr.BiffUtil;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.DirEntry;
import emo.fc.ole.SummaryWriter;
import emo.fc.ole.Workbook;
import emo.draw.shape.ShapeObject;
import com.android.java.awt.Color;
import emo.i.effects.ShapeFillKit;
import emo.image.Picture;
import emo.log.ErrorLog;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.Tracker;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

/**
 * The .doc writer (app.fc.FileFormats creates it for .doc/.dot/.wps with no argument) and the state
 * one export shares between its encoders (CellBorderEncoder takes it as its context): the
 * document's settings, the calendar the revision dates are packed with, the list numbers written
 * for the document's lists, and where the writer stands in the tables and the protected sections.
 *
 * writeFile lays the file out in the reverse of DocumentBuilder/HeaderInfo/DocReader's reading:
 * the WordDocument stream holds the file information block (RecordWriter's 1536-byte header,
 * the text from 1536 on, as the piece RecordBuilder.writeFileInfo describes), the text of the
 * main story as 16-bit characters, then the character property pages (CHPX FKPs), the paragraph
 * property pages (PAPX FKPs) and the section properties (SEPX), each from a 512-byte boundary;
 * the "1Table" stream holds the tables whose offset/size pairs the header names at
 * HeaderInfo's places: fonts (15), document settings (31), piece table (33), the two bin tables
 * (12, 13), the section descriptors (6), a style sheet of one empty paragraph style (1), the
 * bookmarks (21-23), the revision authors (51) and the main text's floating shapes (40, 50:
 * writeShapes); the "Data" stream the pictures in line (writePicture). Not written yet: the
 * document's own styles, tables, lists, notes, comments, headers/footers, fields, a floating
 * shape's text and the header's shapes (see the notes).
 */
public class DocFileWriter implements BiffElement {

    /** Where the offset/size pairs of the tables begin in the header (HeaderInfo.TABLES). */
    private static final int TABLES = 154;
    /** The text starts right after the header (RecordWriter.finishSect, RecordBuilder.writeFileInfo). */
    private static final int TEXT_START = 1536;

    private WPDocument document;
    private RecordWriter recordWriter;
    private RecordBuilder recordBuilder;
    private CellBorderEncoder encoder;
    /** The data stream the pictures in line go to (writePicture), and its length so far. */
    private BufferedRandomFile dataStream;
    private int dataLength;
    /** The floating shapes of the main text and their characters' positions (writeShapes). */
    private final Vector<ShapeObject> shapes = new Vector<>();
    private final Vector<Integer> shapePositions = new Vector<>();

    /** The settings of the document being written (its fonts, defaults). */
    public SheetContext docSettings;

    /** Created on the first revision date packed, then shared by every encoder. */
    public Calendar calendar;

    /**
     * The number written for each of the document's lists (sprmPIlfo), by the list's index in the
     * document; a list past its end is written as 0.
     */
    public int[] listIndices;

    /** The nesting depth of the table being written: 0 outside tables, 1 a top-level table. */
    public int tableDepth;

    /** A nested table's cell mark is still to be written (sprmPFInnerTableCell, once). */
    public boolean innerCellPending;

    /** The document protects its sections (forms protection): unprotected sections are marked. */
    public boolean protectionOn;

    /** The writer as FileFormats creates it; the settings are the written document's, set when it starts. */
    public DocFileWriter() {
    }

    public DocFileWriter(SheetContext docSettings) {
        this.docSettings = docSettings;
    }

    @Override
    public void beginWriting() {
        BiffUtil.prepareTempDir();
    }

    @Override
    public boolean writeFile(Object obj, File file, String path) {
        if (!(obj instanceof WPDocument)) {
            return false;
        }
        document = (WPDocument) obj;
        docSettings = document.getSysSheet().getParent();
        boolean saved;
        BufferedRandomFile wordStream = null;
        BufferedRandomFile sumInfo = null;
        BufferedRandomFile docSumInfo = null;
        boolean wordWrapped = false;
        try {
            wordStream = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "wordDocument.txt"), "");
            BufferedRandomFile tableStream = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "1Table.txt"), "");
            sumInfo = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "sumInfo.txt"), "");
            docSumInfo = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "docSumInfo.txt"), "");
            dataStream = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "data.txt"), "");
            dataLength = 0;
            shapes.clear();
            shapePositions.clear();
            recordWriter = new RecordWriter(wordStream);
            wordWrapped = true;
            recordBuilder = new RecordBuilder(tableStream, docSettings);
            encoder = new CellBorderEncoder(document, recordWriter, recordBuilder, this);

            // the save's own time, author and size first: the document settings (DOP) take the
            // save time as the summary does
            DocumentManager.initBinderAttributes(docSettings);
            writeWordDocument();

            DirEntry rootEntry = new DirEntry();
            rootEntry.setName("Root Entry");
            rootEntry.setType(5);
            rootEntry.setColor(3);
            // the text document's class id (CompoundFileWriter's code 1; its bytes are given
            // nowhere yet: FormatTables keeps 16 zero bytes)
            rootEntry.setClassId(FormatTables.TEXT_DOCUMENT_CLSID);
            Workbook root = new Workbook(rootEntry);
            CompoundFileWriter compoundFile = new CompoundFileWriter();
            root.addEntry(compoundFile.newEntry("1Table", 2, tableStream, -1, 0));
            if (dataLength > 0) {
                root.addEntry(compoundFile.newEntry("Data", 2, dataStream, -1, 0));
            }
            root.addEntry(compoundFile.newEntry("", 2, sumInfo, -1, 0));
            root.addEntry(compoundFile.newEntry("WordDocument", 2, wordStream, -1, 0));
            root.addEntry(compoundFile.newEntry("", 2, docSumInfo, -1, 0));
            SummaryWriter summaryWriter = new SummaryWriter();
            summaryWriter.write(sumInfo, docSettings, false);
            summaryWriter.setSection(1);
            summaryWriter.write(docSumInfo, docSettings, false);
            summaryWriter.setSection(0);
            saved = compoundFile.save(root, file);
        } catch (Exception e) {
            // as DocxWriter and BiffStyleWriter: a failure of any part fails the save, not the app
            ErrorLog.log(e);
            saved = false;
            if (wordStream != null && !wordWrapped) {
                wordStream.close();
            }
            if (sumInfo != null) {
                sumInfo.close();
            }
            if (docSumInfo != null) {
                docSumInfo.close();
            }
        }
        return saved;
    }

    /**
     * The WordDocument stream and the tables of the table stream, in the reverse of the reading:
     * header, text, property pages, then the header's lengths and table pairs.
     */
    private void writeWordDocument() throws IOException {
        recordWriter.writeHeaderTemplate();
        writeSettings();
        writeMainText();
        int textLength = recordWriter.getLength();
        encoder.finishPages();
        long charPages = recordWriter.finishChar();
        long paraPages = recordWriter.finishPara();
        long sepxBase = recordWriter.finishSectStream();
        recordWriter.padToPage();

        // the table stream: the tables DocReader reads through the header's pairs
        writePair(1, writeStyleSheet());
        writePair(15, recordBuilder.writeFonts(encoder.getFontList()));
        writePair(31, recordBuilder.writeBuffer());
        writePair(33, recordBuilder.writeFileInfo(textLength));
        writePair(12, recordBuilder.writeRowRecord(encoder.takeLastParaList(), (int) (charPages / 512)));
        writePair(13, recordBuilder.writeRowRecord(encoder.takeLastListA(), (int) (paraPages / 512)));
        // PlcfSed: the sections' character positions and where each one's properties start
        writePair(6, recordBuilder.writeLinkRecords(encoder.lineOffsets,
                Arrays.copyOf(encoder.sectionPositions, encoder.sectionPositions.length - 1), (int) sepxBase));
        writeBookmarks(textLength);
        writeRevisionAuthors();
        writeShapes();
        recordBuilder.padToBlock();

        // the header's own fields HeaderInfo reads: the file's signature (wIdent 0xA5EC, [MS-DOC]
        // FibBase) and nFib (193, Word 97, HeaderInfo's gate), the
        // tables in "1Table" (flag 0x200 at 10), the main text length at 76 and the count of the
        // offset/size pairs at 152 (93, the layout every reader holds)
        recordWriter.writeAt(0, 0xA5EC | (0xC1 << 16));
        recordWriter.writeAt(8, recordWriter.seekRead(8) | (0x200 << 16));
        recordWriter.writeAt(76, textLength);
        recordWriter.writeAt(152, (recordWriter.seekRead(152) & 0xFFFF0000) | 93);
    }

    /**
     * The document settings (DOP) RecordBuilder keeps until writeBuffer, set from what
     * DocReader.applyDocumentSettings reads back: the protection (setLevelFlags: the mode the
     * reader gives setProtectionType, with the key at 78), the multi-page layout and book-fold
     * sheets (setFreezeInfo: bytes 548/556, 90, 6), the default tab stop (setScale: bytes 10-11),
     * the print-preview bit (setHidden), facing pages (setProtected), the endnote position and
     * punctuation bits (setCalcMode), the compatibility options (setWindowOptions), the custom line-breaking characters (setTitles), the
     * document grid (setDefaultColumnWidth) and the dates, revision and editing time of the summary.
     * Forms protection (mode 4, where ProtectUtil honours each section's own protection) has the
     * section writer mark the unprotected sections (protectionOn).
     */
    private void writeSettings() {
        TextAttributes settings = (TextAttributes) document;
        int protectMode = AttrStyleManager.getDocProtectMode(settings);
        protectionOn = protectMode == 4;
        if (protectMode >= 1 && protectMode <= 5) {
            recordBuilder.setLevelFlags(protectMode, AttrStyleManager.getDocFCPassword(settings));
        }
        recordBuilder.setFreezeInfo(AttrStyleManager.getMultiPageType(settings), AttrStyleManager.getBookFoldSheets(settings));
        float tab = AttrStyleManager.getDocTab(settings);
        if (tab > 0) {
            recordBuilder.setScale(tab);
        }
        recordBuilder.setHidden(SettingsAccessor.isPrintPreview());
        // facing pages: bit 0 of byte 0 (DocReader's setFacingPages)
        recordBuilder.setProtected(AttrStyleManager.isSectionOddEvenPage(settings));
        // the endnote position (54) and the punctuation kerning/compression bits of 90
        recordBuilder.setCalcMode(AttrStyleManager.isAdjustEnglishPunctuationSpace(settings),
                AttrStyleManager.isOnlyCompressPunctuationSpace(settings), AttrStyleManager.getEndNotePositionType(settings));
        // the compatibility bits DocReader reads at 84-85 and 512-513 (the copies at 508-509
        // go with them)
        recordBuilder.setWindowOptions(AttrStyleManager.isDocNotAddTabsetForHanging(settings),
                AttrStyleManager.isDocSnapToTableRow(settings),
                AttrStyleManager.isDocAddUnderlineForEndSpace(settings),
                AttrStyleManager.isDocNotUseHtmlParaAutoSpace(settings),
                AttrStyleManager.isDocNotChangeTableRowHeightToGrid(settings),
                AttrStyleManager.isDocFullAngleHalfAngle(settings),
                AttrStyleManager.isAddNoSpaceForShift(settings),
                AttrStyleManager.isDocNotAllowTableCrossPage(settings));
        // the custom line-breaking characters: leading (the primary slot, 94/298) and following
        // (92/96), flagged at 90/91 as DocReader tests them
        recordBuilder.setTitles(AttrStyleManager.getStartPunctuation(settings), AttrStyleManager.getEndPunctuation(settings),
                AttrStyleManager.isFirstCharCustom(settings));
        // the document grid (400-409): pitches and origin in twips, the shown lines and characters
        // (408, 409) and, in 409's bit 7, the grid following the margins (then the origin is not
        // written: DocReader reads it only for display)
        boolean followMargins = AttrStyleManager.isGridUseMargin(settings);
        recordBuilder.setDefaultColumnWidth(Math.round(AttrStyleManager.getGridHorizontalSpace(settings, null) * 20.0F),
                Math.round(AttrStyleManager.getGridVerticalSpace(settings) * 20.0F), followMargins,
                Math.round(AttrStyleManager.getGridHorizontalStart(settings) * 20.0F),
                Math.round(AttrStyleManager.getGridVerticalStart(settings) * 20.0F),
                AttrStyleManager.getGridVerticalSpan(settings) & 0x7F,
                (AttrStyleManager.getGridHorizontalSpan(settings) & 0x7F) | (followMargins ? 0x80 : 0));
        // the page-view zoom (bytes 82-83: view, percent, fit mode), as DocReader reads it back:
        // its fit modes 1, 2, 3 are the zoom types 3, 1, 2 (before layoutSection's gutter bit
        // in 83, which setRowFormat would overwrite)
        ZoomValue zoom = AttrStyleManager.getPageViewZoom(settings);
        if (zoom != null) {
            int type = zoom.getType();
            int mode = type == 3 ? 1 : type == 1 ? 2 : type == 2 ? 3 : 0;
            int view = zoom.getViewType();
            recordBuilder.setRowFormat(view >= 0 && view <= 2 ? view : 0, zoom.getPercent(), mode);
        }
        recordBuilder.setTimestamps(SheetUtils.getCreateTime(docSettings), SheetUtils.getSaveTime(docSettings),
                SheetUtils.getPrintTime(docSettings), SheetUtils.getRevisionNumber(docSettings),
                SheetUtils.getEditTime(docSettings));
    }

    /**
     * The style sheet number of the document's style at index (CellBorderEncoder's numbering:
     * indexes 0-10 are Word's fixed styles and keep their number; any other style takes the next
     * number from 15 on, in first-use order, through the encoder's styleIdMap/styleCache), with
     * the styles it is based on numbered too. 0 (the normal style) for an index the document does
     * not have.
     */
    private int styleNumber(int index) {
        AttrStyleManager styles = document.getAttributeStyleManager();
        if (index < 0 || index >= styles.getStyleCount() || styles.getStyle(index) == null) {
            return 0;
        }
        if (index <= 10) {
            return index;
        }
        Object known = encoder.styleIdMap.get(index);
        if (known instanceof Integer) {
            return ((Integer) known).intValue();
        }
        int number = encoder.nextStyleId++;
        encoder.styleIdMap.put(index, Integer.valueOf(number));
        encoder.styleCache.put(index, styleAttributes(index));
        int base = AttrStyleManager.getBasedStyle(styleAttributes(index));
        if (base != index) {
            styleNumber(base);
        }
        return number;
    }

    /** The number styleNumber gave the style at index, -1 when it has none (nothing is given here). */
    private int numberOf(int index) {
        AttrStyleManager styles = document.getAttributeStyleManager();
        if (index < 0 || index >= styles.getStyleCount() || styles.getStyle(index) == null) {
            return -1;
        }
        if (index <= 10) {
            return index;
        }
        Object known = encoder.styleIdMap.get(index);
        return known instanceof Integer ? ((Integer) known).intValue() : -1;
    }

    /** The own attributes of the document's style at index (its based-on style not applied). */
    private TextAttributes styleAttributes(int index) {
        short[] attrs = document.getAttributeStyleManager().getStyle(index);
        return attrs != null ? new AttributeArraySet(attrs) : encoder.defaultAttrs;
    }

    /**
     * The attributes of the document's style 0 (AttrStyleHelper.initDefaultStyles adds the normal
     * style first), or the encoder's default set when the document has none.
     */
    private TextAttributes normalStyle() {
        return styleAttributes(0);
    }

    /**
     * The style sheet as DocReader.readCellTable reads it: the header (its size, the count of
     * style numbers, the size of a style's fixed part, the default fonts at 14/16: font 0) and a
     * style for each number: the document's styles 0-10 and those styleNumber gave a number (a
     * number without a style is an empty entry). Each style: its built-in id (the model's ids
     * are Word's), paragraph (model types 1 and 3) or character (type 0) kind, its based-on style
     * (4095 none) and follow style, its name, and its properties as the encoder writes a
     * paragraph's (encodeCellAttrs into buffer2) and a run's (computeEndPosition into
     * tempBuffer), against its based-on style or, for a style on nothing, the encoder's default
     * set. Called after the pages are out, so the encoder's buffers are free; the header fields
     * the reader skips (6-13) stay 0.
     */
    private int[] writeStyleSheet() throws IOException {
        int start = recordBuilder.getPosition();
        AttrStyleManager styles = document.getAttributeStyleManager();
        int count = Math.min(styles.getStyleCount(), 11);
        // the fixed styles, then the styles the numbered ones are based on or followed by, until
        // no new number is given
        int given;
        do {
            given = encoder.nextStyleId;
            for (int i = 0; i < styles.getStyleCount(); i++) {
                if (i < count || numberOf(i) >= 0) {
                    styleNumber(i);
                    TextAttributes attrs = styleAttributes(i);
                    styleNumber(AttrStyleManager.getBasedStyle(attrs));
                    styleNumber(AttrStyleManager.getFollowStyle(attrs));
                }
            }
        } while (encoder.nextStyleId != given);
        // number -> style index
        int numbers = Math.max(encoder.nextStyleId, Math.max(count, 1));
        int[] indexOf = new int[numbers];
        Arrays.fill(indexOf, -1);
        for (int i = 0; i < styles.getStyleCount(); i++) {
            int number = numberOf(i);
            if (number >= 0 && number < numbers) {
                indexOf[number] = i;
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] header = new byte[20];
        putShort(header, 0, 18);                 // the header's size
        putShort(header, 2, numbers);            // style numbers
        putShort(header, 4, 10);                 // fixed part of a style
        out.write(header, 0, header.length);     // 6-13 unread; default fonts at 14, 16, 18: 0
        for (int number = 0; number < numbers; number++) {
            byte[] std = indexOf[number] >= 0 ? encodeStyle(indexOf[number], number) : new byte[0];
            byte[] size = new byte[2];
            putShort(size, 0, std.length);
            out.write(size, 0, 2);
            out.write(std, 0, std.length);
        }
        recordBuilder.writeBytes(out.toByteArray());
        return new int[]{start, recordBuilder.getPosition() - start};
    }

    /** One style of the sheet (writeStyleSheet), numbered number. */
    private byte[] encodeStyle(int index, int number) {
        AttrStyleManager styles = document.getAttributeStyleManager();
        TextAttributes attrs = styleAttributes(index);
        String name = styles.getStyleName(index);
        if (name == null) {
            name = "";
        }
        int sti = styles.getStyleID(index);
        if (sti < 0 || sti > 4094) {
            sti = 4094;     // the reader's "no built-in id"
        }
        boolean paragraph = styles.getStyleType(index) != 0;
        int baseIndex = AttrStyleManager.getBasedStyle(attrs);
        int baseNumber = baseIndex == index ? -1 : numberOf(baseIndex);
        if (baseNumber < 0 || baseNumber == number) {
            baseNumber = 4095;
        }
        TextAttributes base = baseNumber == 4095 ? encoder.defaultAttrs : styleAttributes(baseIndex);
        int follow = AttrStyleManager.getFollowStyle(attrs);
        int followNumber = numberOf(follow);
        if (followNumber < 0) {
            followNumber = number;
        }

        int paraLength = 0;
        if (paragraph) {
            encoder.encodeCellAttrs(attrs, base, 0, number);
            paraLength = encoder.baseOffset;
        }
        byte[] paraProps = Arrays.copyOf(encoder.buffer2, paraLength);
        encoder.computeEndPosition(attrs, base, 0);
        int charLength = encoder.depth;
        byte[] charProps = Arrays.copyOf(encoder.tempBuffer, charLength);

        // fixed part 10, name (length, characters, terminator), then the parts, each its length
        // and bytes, padded to an even length; a character style has the character part only
        int paraPart = paragraph ? 2 + 2 + paraLength : 0;
        int charPart = 2 + charLength;
        int size = 10 + 2 + name.length() * 2 + 2 + paraPart + (paraPart % 2) + charPart + (charPart % 2);
        byte[] std = new byte[size];
        int pos = 0;
        pos = putShort(std, pos, sti);
        pos = putShort(std, pos, (paragraph ? 1 : 2) | (baseNumber << 4));
        pos = putShort(std, pos, (paragraph ? 2 : 1) | (followNumber << 4));
        pos += 4;                                // the parts' offset and the flags
        pos = putShort(std, pos, name.length());
        for (int i = 0; i < name.length(); i++) {
            pos = putShort(std, pos, name.charAt(i));
        }
        pos += 2;                                // the name's terminator
        if (paragraph) {
            pos = putShort(std, pos, 2 + paraLength);
            pos = putShort(std, pos, number);
            System.arraycopy(paraProps, 0, std, pos, paraLength);
            pos += paraLength + (paraPart % 2);
        }
        pos = putShort(std, pos, charLength);
        System.arraycopy(charProps, 0, std, pos, charLength);
        return std;
    }

    private static int putShort(byte[] buf, int pos, int value) {
        buf[pos] = (byte) value;
        buf[pos + 1] = (byte) (value >>> 8);
        return pos + 2;
    }

    /**
     * The bookmarks of the main text as DocReader.readStringTable reads them: their names
     * (pair 21, RecordBuilder.writeStrings), their starts with, for each, the index of its end
     * among the ends (pair 22, writeCellRecords; the column bytes 0) and the ends in order
     * (pair 23), each position list closed as writeCellRecords closes it (the text's length + 3;
     * the reader skips it — reading to review for the end list). The document keeps its bookmarks
     * in row 63 of its aux sheet (BookmarkHandler.getAllBookmark).
     */
    private void writeBookmarks(int textLength) throws IOException {
        int n = DocDoorsKit.getColCount(document.getAuxSheet(), 63);
        Vector<Bookmark> marks = new Vector<>();
        for (int i = 0; i < n; i++) {
            Object data = DocDoorsKit.getData(document.getAuxSheet(), 63, i);
            if (data instanceof Bookmark) {
                Bookmark mark = (Bookmark) data;
                long start = mark.getStart(document);
                long end = mark.getEnd(document);
                if (start >= 0 && start <= end && end <= textLength && mark.getName() != null) {
                    marks.add(mark);
                }
            }
        }
        int count = marks.size();
        if (count == 0) {
            return;
        }
        marks.sort((a, b) -> Long.compare(a.getStart(document), b.getStart(document)));
        String[] names = new String[count];
        long[] starts = new long[count];
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            names[i] = marks.get(i).getName();
            starts[i] = marks.get(i).getStart(document);
            order[i] = Integer.valueOf(i);
        }
        // the ends in position order; each start names its end's place among them
        Arrays.sort(order, (a, b) -> Long.compare(marks.get(a).getEnd(document), marks.get(b).getEnd(document)));
        int[] ends = new int[count + 1];
        int[] endIndexes = new int[count];
        for (int k = 0; k < count; k++) {
            ends[k] = (int) marks.get(order[k]).getEnd(document);
            endIndexes[order[k]] = k;
        }
        ends[count] = textLength + 3;
        writePair(21, recordBuilder.writeStrings(names));
        writePair(22, recordBuilder.writeCellRecords(textLength, count, starts, endIndexes, new byte[count], new byte[count]));
        writePair(23, recordBuilder.writeIntList(ends));
    }

    /**
     * The authors of the revisions (pair 51, DocReader.readSheetNames): the run writer marks a
     * revision with its author's index in the document's tracker plus one
     * (CellBorderEncoder.computeEndPosition), so entry 0 is the reader's own name for an
     * unknown author and the tracker's authors follow in their order.
     */
    private void writeRevisionAuthors() throws IOException {
        Tracker tracker = document.getTracker();
        if (tracker == null || tracker.getAuthor(0) == null) {
            return;
        }
        Vector<String> names = new Vector<>();
        names.add("Unknown");
        for (int i = 0; tracker.getAuthor(i) != null; i++) {
            names.add(tracker.getAuthor(i));
        }
        writePair(51, recordBuilder.writeStrings(names.toArray(new String[0])));
    }

    /** The offset and size of a table of the table stream into its place among the header's pairs. */
    private void writePair(int index, int[] table) throws IOException {
        if (table != null) {
            recordWriter.writeCoords(TABLES + index * 8, table);
        }
    }

    /**
     * The characters of the main story from 1536 on, one 16-bit character per document offset
     * (so a character position is its offset), with the run and paragraph ends handed to the
     * encoder's character (placeParagraph) and paragraph (placeStyledParagraph, style 0: the
     * encoder gives the style index) pages by their file positions. At the end of each section its
     * properties go to the section stream (CellBorderEncoder.layoutSection, which keeps the
     * section's end position and the place of its properties in lineOffsets/sectionPositions,
     * sized here by the section count).
     */
    private void writeMainText() throws IOException {
        long end = document.getAreaEndOffset(0L);
        int sectionCount = Math.max(document.getSectionCount(), 1);
        encoder.lineOffsets = new int[sectionCount + 1];
        encoder.sectionPositions = new int[sectionCount + 1];
        int sectionIndex = 0;
        // The base the runs' and paragraphs' properties are written against (computeEndPosition
        // and encodeCellAttrs write nothing without one): every paragraph has style 0, so the base
        // is the document's style 0 (its normal style), which the style sheet writes against the
        // encoder's default set (writeStyleSheet).
        encoder.currentAttrs = normalStyle();
        DocElement section = document.getSectionCount() > 0 ? document.getSectionElement(0) : null;
        encoder.beginSection(section);
        long offset = 0L;
        while (offset < end) {
            DocElement para = document.getParagraph(offset);
            long paraEnd = para != null ? Math.min(para.getEndOffset(document), end) : end;
            if (paraEnd <= offset) {
                paraEnd = offset + 1;
            }
            int paraStartFc = filePosition();
            // the paragraph's style: its number in the style sheet, and the base its runs and
            // its own properties are written against
            int paraStyle = para != null ? AttrStyleManager.getBasedStyle(para) : 0;
            int istd = styleNumber(paraStyle);
            encoder.currentAttrs = istd > 0 ? styleAttributes(paraStyle) : normalStyle();
            long pos = offset;
            DocElement lastLeaf = null;
            while (pos < paraEnd) {
                DocElement leaf = document.getLeaf(pos);
                lastLeaf = leaf;
                long leafEnd = leaf != null ? Math.min(leaf.getEndOffset(document), paraEnd) : paraEnd;
                if (leafEnd <= pos) {
                    leafEnd = pos + 1;
                }
                int runStartFc = filePosition();
                String text = document.getTextString(pos, leafEnd - pos);
                int picture = text != null && text.length() == 1 ? writePicture(leaf) : -1;
                ShapeObject floating = picture < 0 && "\b".equals(text) ? floatingShape(leaf) : null;
                if (floating != null) {
                    // a floating shape: Word's special character 8 (sprmCFSpec), its shape in the
                    // main text's drawing (writeShapes)
                    shapePositions.add(recordWriter.getLength());
                    shapes.add(floating);
                    recordWriter.writeCharsEscaped(new char[] {8}, 1);
                    encoder.placeParagraph(leaf, runStartFc, filePosition(), 15);
                } else if (picture >= 0) {
                    // a picture in line: Word's special character 1, its run pointing at its
                    // picture in the data stream (sprmCPicLocation, sprmCFSpec: mode 5)
                    recordWriter.writeCharsEscaped(new char[] {1}, 1);
                    encoder.flags = picture;
                    encoder.placeParagraph(leaf, runStartFc, filePosition(), 5);
                } else if (text != null && text.length() > 0) {
                    recordWriter.writeCharsEscaped(text.toCharArray(), text.length());
                    // a run with no characters gets no entry in the character pages
                    encoder.placeParagraph(leaf, runStartFc, filePosition(), 0);
                }
                pos = leafEnd;
            }
            if (filePosition() > paraStartFc) {
                // the indents given in characters are converted with the paragraph's character
                // width (CellBorderEncoder.charWidth/charWidthAlt): the paragraph and the text of
                // its mark, its last run (reading to review)
                encoder.currentPara = para;
                encoder.bodyParagraph = lastLeaf;
                encoder.charAttrs = lastLeaf;
                encoder.placeStyledParagraph(para, istd, paraStartFc, filePosition(), 0);
            }
            offset = paraEnd;
            if (section != null && sectionIndex < sectionCount
                    && (offset >= section.getEndOffset(document) || offset >= end)) {
                encoder.layoutSection(section, sectionIndex);
                sectionIndex++;
                section = sectionIndex < sectionCount ? document.getSectionElement(sectionIndex) : null;
                encoder.beginSection(section);
            }
        }
        // sections not laid (a document without section elements) end with the text; their
        // properties stay the empty ones the section stream starts with
        for (int i = sectionIndex; i < sectionCount; i++) {
            encoder.lineOffsets[i + 1] = recordWriter.getLength();
        }
    }

    /**
     * The picture in line (wrap type 6) a run stands for, a PNG or JPEG, into the data stream as
     * CharRun.handleChar reads it back through PictureInfo and PictureRecordParser.parsePicture:
     * the PICF (its size lcb, header size 0x44, mm 0x64, the size in twips at 28/30 and the scale
     * 1000 at 32/34), then the shape's container (0xF004: the picture frame 75, its blip 1) and
     * the blip's store entry (0xF007) holding the picture (0xF01E PNG, 0xF01D JPEG). Its place in
     * the data stream; -1 for any other run.
     */
    private int writePicture(DocElement leaf) throws IOException {
        ShapeObject shape = shapeOf(leaf);
        if (shape == null || shape.getWrapType() != 6 || !(shape.getContent() instanceof Picture)) {
            return -1;
        }
        byte[] image = java.nio.file.Files.readAllBytes(new File(((Picture) shape.getContent()).getImagePath()).toPath());
        boolean png = image.length > 4 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!png && (image.length < 2 || (image[0] & 0xFF) != 0xFF || (image[1] & 0xFF) != 0xD8)) {
            return -1;
        }
        byte[] uid;
        try {
            uid = java.security.MessageDigest.getInstance("MD5").digest(image);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        int blip = 8 + 17 + image.length;
        ByteBuffer out = ByteBuffer.allocate(68 + 8 + 16 + 14 + 8 + 36 + blip).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(out.capacity()).putShort((short) 0x44).putShort((short) 0x64);
        out.position(28);
        out.putShort((short) Math.round(shape.getWidth() / UnitUtil.pixelScale * 20))
                .putShort((short) Math.round(shape.getHeight() / UnitUtil.pixelScale * 20))
                .putShort((short) 1000).putShort((short) 1000);
        out.position(68);
        out.putShort((short) 0xF).putShort((short) 0xF004).putInt(16 + 14);
        out.putShort((short) (2 | 75 << 4)).putShort((short) 0xF00A).putInt(8).putInt(1025).putInt(0xA00);
        out.putShort((short) (3 | 1 << 4)).putShort((short) 0xF00B).putInt(6).putShort((short) 0x4104).putInt(1);
        out.putShort((short) (2 | (png ? 6 : 5) << 4)).putShort((short) 0xF007).putInt(36 + blip);
        out.put((byte) (png ? 6 : 5)).put((byte) (png ? 6 : 5)).put(uid).putShort((short) 0xFF)
                .putInt(blip).putInt(1).putInt(0).putInt(0);
        out.putShort((short) (png ? 0x6E00 : 0x46A0)).putShort((short) (png ? 0xF01E : 0xF01D)).putInt(17 + image.length);
        out.put(uid).put((byte) 0xFF).put(image);
        int offset = dataLength;
        dataStream.writeBytes(out.array());
        dataLength += out.capacity();
        return offset;
    }

    /** The floating shape (not in line, not a picture) a run stands for; null for any other run. */
    private ShapeObject floatingShape(DocElement leaf) {
        ShapeObject shape = shapeOf(leaf);
        return shape != null && shape.getWrapType() != 6 && !(shape.getContent() instanceof Picture) ? shape : null;
    }

    /** The shape a run's autoshape attribute names in row 49; null for none. */
    private ShapeObject shapeOf(DocElement leaf) {
        int index = AttrStyleManager.getAutoshape(leaf.getAttributes());
        Object data = index >= 0 ? DocDoorsKit.getData(document.getAuxSheet(), 49, index) : null;
        return data instanceof ShapeObject ? (ShapeObject) data : null;
    }

    /**
     * The floating shapes of the main text as PictureRecordParser.readPictureBlips reads them
     * back: their anchors (pair 40, PlcfSpaMom: the characters' positions, then for each its
     * FSPA, the shape id 1025 on and its bounds in twips) and the drawings (pair 50, DggInfo: the
     * drawing group 0xF000, the main text's mark 0, then its drawing 0xF002 with the patriarch
     * group and each shape's container: its record 0xF00A with its type, id and the anchor flag, and
     * its properties 0xF00B, the fill and line colours).
     */
    private void writeShapes() throws IOException {
        int n = shapes.size();
        if (n == 0) {
            return;
        }
        ByteBuffer anchors = ByteBuffer.allocate(4 * (n + 1) + 26 * n).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer drawing = ByteBuffer.allocate(8 + 24 + 1 + 8 + 16 + 8 + 48 + 44 * n).order(ByteOrder.LITTLE_ENDIAN);
        drawing.putShort((short) 0xF).putShort((short) 0xF000).putInt(24).putShort((short) 0).putShort((short) 0xF006)
                .putInt(16).putInt(1025 + n).putInt(1).putInt(n + 1).putInt(1).put((byte) 0);
        drawing.putShort((short) 0xF).putShort((short) 0xF002).putInt(16 + 8 + 48 + 44 * n)
                .putShort((short) 0x10).putShort((short) 0xF008).putInt(8).putInt(n + 1).putInt(1024 + n);
        drawing.putShort((short) 0xF).putShort((short) 0xF003).putInt(48 + 44 * n)
                .putShort((short) 0xF).putShort((short) 0xF004).putInt(40)
                .putShort((short) 1).putShort((short) 0xF009).putInt(16).putLong(0).putLong(0)
                .putShort((short) 2).putShort((short) 0xF00A).putInt(8).putInt(1024).putInt(5);
        for (int i = 0; i < n; i++) {
            ShapeObject shape = shapes.get(i);
            float twips = 20 / UnitUtil.pixelScale;
            anchors.putInt(4 * i, shapePositions.get(i));
            anchors.position(4 * (n + 1) + 26 * i);
            anchors.putInt(1025 + i).putInt(Math.round(shape.getX() * twips)).putInt(Math.round(shape.getY() * twips))
                    .putInt(Math.round((shape.getX() + shape.getWidth()) * twips))
                    .putInt(Math.round((shape.getY() + shape.getHeight()) * twips));
            drawing.putShort((short) 0xF).putShort((short) 0xF004).putInt(36)
                    .putShort((short) (2 | shape.getShapeType() << 4)).putShort((short) 0xF00A).putInt(8).putInt(1025 + i).putInt(0xA00);
            // its fill and line colours (0x0181, 0x01C0; 0x00BBGGRR; a palette colour resolved with the document's
            // palette, as ObjectHandler draws it), or no fill or line (0x01BF, 0x01FF)
            emo.sheet.SheetData2 attrs = shape.getSheetData();
            emo.pg.layout2.Table page = shape.getPathHolderA();
            emo.pg.layout2.ColorPalette palette = page != null ? page.getFormat() : null;
            boolean line = ShapeFillKit.isFillSolid(attrs, shape.getTypeCodeB(), shape.getLineFillAttrIndex());
            drawing.putShort((short) (3 | 2 << 4)).putShort((short) 0xF00B).putInt(12)
                    .putShort((short) (shape.hasFill() ? 0x0181 : 0x01BF))
                    .putInt(shape.hasFill() ? bgr(ShapeFillKit.getResolvedFillColorByMode(attrs, shape.getTypeCodeB(), shape.getSolidIndex(), palette, 0, 1), 0xFFFFFF) : 0x100000)
                    .putShort((short) (line ? 0x01C0 : 0x01FF))
                    .putInt(line ? bgr(ShapeFillKit.getResolvedFillColorByMode(attrs, shape.getTypeCodeB(), shape.getLineFillAttrIndex(), palette, 0, 2), 0) : 0x80000);
        }
        anchors.putInt(4 * n, recordWriter.getLength());
        writeTable(40, anchors.array());
        writeTable(50, drawing.array());
    }

    /** A colour as the shape properties keep it (0x00BBGGRR); the given one for none. */
    private static int bgr(Color color, int none) {
        return color == null ? none : color.getRed() | color.getGreen() << 8 | color.getBlue() << 16;
    }

    /** A table of the table stream, its bytes at the stream's end, and its pair in the header. */
    private void writeTable(int index, byte[] table) throws IOException {
        int at = recordBuilder.writeIntList(new int[0])[0];
        recordBuilder.writeBytes(table);
        writePair(index, new int[] {at, table.length});
    }

    /** Where the next character of the text lands in the WordDocument stream. */
    private int filePosition() {
        return TEXT_START + recordWriter.getLength() * 2;
    }

    @Override
    public void endWriting() {
    }

    @Override
    public void dispose() {
        if (encoder != null) {
            encoder.reset();
            encoder = null;
        }
        if (recordBuilder != null) {
            recordBuilder.release();
            recordBuilder = null;
        }
        if (recordWriter != null) {
            recordWriter.close();
            recordWriter = null;
        }
        if (dataStream != null) {
            dataStream.close();
            dataStream = null;
        }
        document = null;
        docSettings = null;
        calendar = null;
        listIndices = null;
    }
}
