package emo.fc.layout;

import app.fc.DocumentReader;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.drawing.PictureRecordParser;
import emo.file.storage.DocumentHandler;
import emo.fc.ole.CompoundFile;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.url.HyperLink;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * Reader of word documents in the compound (OLE) format, kind 3 of FileFormats.createReader. While a
 * file is read, the shared state of the reading lives in the static fields of this class: DocReader,
 * AttributeParser, CharRun and FieldRunBuilder read and write them, so one word file is read at a
 * time. beginReading sets the state up, dispose drops it.
 */
public class DocumentBuilder implements DocumentReader, emo.fc.b.ppt.BuildProgress {

    /**
     * What the document's tables (style sheet, fonts, foot- and endnote references) give the runs.
     */
    public static class DocInfo {
        /** Character spacing of the document grid that each section's own spacing adds to. */
        public float baseCharSpace;
        public int charStartCount;
        public long[] charStarts;
        public int elementStartCount;
        public long[] elementStarts;
        /** Per style: its first-line indent is given in characters. */
        public boolean[] firstIndentInChars;
        /** Per style: its left indent is given in characters. */
        public boolean[] leftIndentInChars;
        public int fontCount;
        public int[] fontIndexes;
        public int footnoteCount;
        public long[] footnoteRefPositions;
        public int[] footnoteTextFlags;
        public int noteCount;
        public long[] noteRefPositions;
        public int[] noteTextFlags;
        /** Per style: its frame (positioned paragraph) settings. */
        public CellStyle[] frames;
        public boolean mergeSingles;
        /** The text stands in one piece: the runs need no split at piece bounds (FieldRunBuilder). */
        public boolean enabled;
        public boolean protectSections;
        public boolean twoPagesPerSheet;
        public int styleCount;
        /** Per style: its paragraph attributes. */
        public AttributeArraySet[] styleAttributes;
        /** Per style: its character attributes. */
        public AttributeArraySet[] styleAttrs;
        public boolean[] styleDefined;
        public boolean[] styleExcluded;
        /** Style index of the file -> index in the document, where the two differ. */
        public IntList styleIdMap;
        /** The styles the runs use, each once. */
        public IntList usedStyles = new IntList();
    }

    // --- the document and its storage ------------------------------------------------------------
    public static CompoundFile owner;
    public static String fileName;
    public static SheetContext binder;
    public static WPDocument document;
    public static WPDocument currentDocument;
    public static AuxSheet auxSheet;
    public static AuxSheet mainSheet;
    public static AttrStyleManager styleManager;
    public static SheetData2 attrCache;
    public static DocInfo docInfo;
    public static DocInfo sectionInfo;
    public static PictureRecordParser pictureParser;

    // --- attribute sets the parsers fill ---------------------------------------------------------
    /** The paragraph (and style) attributes being read. */
    public static AttributeSet2 contentSource;
    /** Border, shading and note settings, packed into short arrays through toArray. */
    public static AttributeSet2 contentSink;
    /** The character attributes being read. */
    public static AttributeSet2 currentAttrs;
    public static int fontIndexBase;
    public static int[] listIndexMap;
    public static boolean[] usedFlags;
    public static int defaultIndex = -1;

    // --- text, sections and columns --------------------------------------------------------------
    public static int currentOffset;
    public static int caretIndex;
    public static FrameEntry[] elements;
    public static float[] textWidths;
    public static float[] sectionWidths;
    public static float[] columnWidths;
    public static int charStartCursor;
    public static int elementStartCursor;
    public static boolean charStartsEnabled;
    public static boolean cachedFlag;
    public static boolean hasOffsetRanges;
    public static int tabRunCount;
    public static int hiddenStart;
    public static int hiddenEnd;
    public static boolean hiddenStartSet;
    public static String[] hiddenImagePaths;
    public static Vector<Object> cellBookmarks = new Vector<>();
    public static int cellSpanT;
    public static int cellSpanV;
    public static boolean hasNotes;
    public static boolean hasFootnotes;
    public static boolean hasComments;
    /** A run with a nonzero reference value was met, and how many. */
    public static boolean referenceFound;
    public static int referenceCount;

    // --- fields and hyperlinks -------------------------------------------------------------------
    public static boolean hasFields;
    public static boolean fieldsPending;
    public static int fieldDepth;
    public static Vector<CacheEntry> entries = new Vector<>();
    public static Map<Object, CacheEntry> elementMap = new HashMap<>();
    public static Vector<FieldNode> fieldNodeStack = new Vector<>();
    public static Vector<FieldNode> rootFieldNodes = new Vector<>();
    public static int fieldNodeCount;
    public static Vector<Byte> fieldDescriptors;
    public static Vector<Byte> fieldMarkers;
    public static IntList tempBuffer;
    public static int byteCount;
    public static int specialFieldCount;
    public static boolean specialFieldOpen;
    /** The document that turns offsets of the text into positions that follow its edits. */
    public static DocumentModel bookmarkState;
    public static DocumentModel positionMapper;
    public static HyperLink currentHyperlink;
    public static Vector hyperlinkStack;
    public static int hyperlinkColumn;
    public static IntList hyperlinkColumns;
    public static int textFontCount;
    public static Vector olePendingLinks;

    // --- bookmarks, comments and revision marks --------------------------------------------------
    public static boolean bookmarksEnabled;
    public static boolean hasBookmarks;
    public static int bookmarkCount;
    public static long[] bookmarkStarts;
    public static long[] bookmarkEnds;
    public static boolean[] bookmarkHasStart;
    public static boolean[] bookmarkHasEnd;
    public static int[] bookmarkKinds;
    public static IntList bookmarkTable = new IntList();
    public static Hashtable<Object, Object> bookmarkIndexMap;
    public static Hashtable<Object, Object> commentIndexMap;
    public static long[] startOffsets;
    public static long[] endOffsets;
    public static boolean[] startOffsetShifted;
    public static boolean[] endOffsetShifted;
    public static boolean[] startResolved;
    public static boolean[] endResolved;
    public static boolean[] boolRowsA;
    public static boolean[] boolRowsB;
    public static IntList bufferC = new IntList();
    public static IntList bufferD;
    public static IntList bufferE;
    public static IntList bufferF;
    public static IntList bufferG;
    public static String[] authorNames;
    public static String[] columnTitles;
    public static Vector<Long> timestamps = new Vector<>();
    public static Calendar calendar;
    public static boolean rangeMarksEnabled;
    public static boolean rangesLoaded;
    public static boolean revisionsApplied;
    public static Hashtable indexTableA;
    public static Hashtable indexTableB;
    public static ArrayList<int[]> intArrays;

    // --- shapes, pictures and text boxes ---------------------------------------------------------
    public static Map<Integer, Integer> mainShapeIds;
    public static Map<Integer, Integer> headerShapeIds;
    public static IntList textboxShapeIds;
    public static IntList headerTextboxShapeIds;
    public static int textboxIndex;
    public static int headerTextboxIndex;
    public static boolean hasPendingShapes;
    public static LinkedList<ShapeObject> pendingElements;
    public static Vector<Object> pendingNames;
    public static boolean autoshapesPending;
    public static Vector groupStack;
    public static int groupDepth;
    public static IntList scaledShapeIds;
    public static HashMap<Integer, Float> shapeScales;

    private final File file;
    private final boolean isInsert;
    /** The header of the file being read and the reader of its tables. */
    private HeaderInfo header;
    private DocReader tables;

    public DocumentBuilder(CompoundFile doc, File file, boolean isInsert) {
        owner = doc;
        this.file = file;
        this.isInsert = isInsert;
    }

    /** Sets the shared state up for a new file. */
    @Override
    public void beginReading() {
        clearState();
        fileName = file != null ? file.getName() : "";
        docInfo = new DocInfo();
        sectionInfo = new DocInfo();
        contentSource = new AttributeSet2();
        contentSink = new AttributeSet2();
        currentAttrs = new AttributeSet2();
        textWidths = new float[1];
        textWidths[0] = 415.35F;
        CharRun.outputBuffer = new emo.fc.ole.TextBuffer();
        CharRun.rawBytes = new byte[0];
    }

    @Override
    public void endReading() {
        currentDocument = document;
    }

    @Override
    public SheetContext getBinder() {
        return binder;
    }

    /**
     * Reads the word document of the compound file into sheetContext: the file header (HeaderInfo)
     * from the WordDocument stream, then, through DocReader, the tables of the table stream it
     * names: the fonts and the text pieces (elements, by their place in the WordDocument stream,
     * which FieldRunBuilder clips the runs to). A file without a WordDocument stream or without its
     * table stream is refused. Read too: the revision authors, the positions of the shapes of the
     * main text and of the headers, and, when the file has comments, their authors and ranges.
     * The pieces go as plain runs through FieldRunBuilder into a new document (their character and
     * paragraph property pages have no reader yet, so the text comes without its formatting); the
     * pictures in line come back in their places (readPictures).
     */
    @Override
    public void readFile(SheetContext sheetContext, int nReadFlag) throws FormatException, IOException {
        binder = sheetContext;
        if (owner == null) {
            throw new FormatException(0);
        }
        RecordReader mainStream = owner.openStream("WordDocument");
        if (mainStream == null) {
            throw new FormatException(0);
        }
        if (isInsert) {
            // an inserted file keeps the document it is read into
            currentDocument = document;
        }
        header = new HeaderInfo(mainStream);
        RecordReader tableStream = owner.openStream(header.getTableStreamName());
        if (tableStream == null) {
            throw new FormatException(0);
        }
        tables = new DocReader(header, tableStream, mainStream);
        tables.readFontTable();
        tables.readSheetNames();
        if (header.keyTableSize > 0) {
            tables.loadKeyTables();
        }
        if (header.altKeyTableSize > 0) {
            tables.loadAltKeyTables();
        }
        if (header.commentTextLength > 0) {
            tables.readSections();
        }
        FrameEntry[] pieces = tables.getFrames();
        if (pieces != null) {
            elements = pieces.clone();
            Arrays.sort(elements, (a, b) -> Integer.compare(a.fileOffset, b.fileOffset));
            // the main text: one run a piece through FieldRunBuilder into a new document, as TextFileReader makes its own
            FieldRunBuilder runs = new FieldRunBuilder();
            for (FrameEntry p : pieces) {
                CharRun run = AttrCache.newRun();
                run.startOffset = p.fileOffset;
                run.endOffset = p.endOffset;
                run.singleByte = p.compressed;
                runs.runs.add(run);
            }
            runs.process(mainStream, mainStream, 0, 0, 0);
            StringBuilder text = new StringBuilder();
            for (CharRun run : runs.runs) {
                text.append(run.chars, 0, run.length);
            }
            AuxSheet sheet = DocumentManager.newDocument(DocumentHandler.toPath(file));
            document = new WPDocument(sheet);
            // the view takes this document (as the .docx reader's), with the positions its shapes' anchors keep
            emo.wp.action.ViewCache.registerDocument(document, sheet);
            // less the main text's last paragraph mark: the new document ends with its own
            emo.wp.model.MUtilities.minsertString(document, 0, text.substring(0, Math.max(0, Math.min(text.length(), header.mainTextLength - 1))).toCharArray(), null);
            binder = sheet.getParent();
            if (header.recordEnd > 0 && header.keyTableSize > 4) {
                readShapes(mainStream, tableStream, sheet);
            }
            RecordReader data = owner.openStream("Data");
            if (data != null && header.rowIndexSize > 4) {
                readPictures(mainStream, tableStream, data, sheet);
            }
        }
        if (binder == null) {
            // a file opened on its own reads into a new text document, as the .docx and .txt
            // readers make theirs (an empty one while the runs have no reader)
            binder = DocumentManager.newDocument(DocumentHandler.toPath(file)).getParent();
        }
    }

    /**
     * The floating shapes of the main text: PictureRecordParser.readPictureBlips reads the drawings
     * (pair 50, DggInfo) into the ObjectCache by shape id, with the bounds their anchors give
     * (pair 40, PlcfSpaMom: the characters' positions, then each one's FSPA, shape id first).
     * The text leaves out each shape's character 8, so, placed in position order, a shape's
     * leaf goes back at its character's position; it floats there as WPShapeModel.addObject
     * anchors a new shape.
     */
    private void readShapes(RecordReader words, RecordReader table, AuxSheet sheet) {
        try {
            new PictureRecordParser(header, words, table, null, sheet).readPictureBlips();
        } catch (IOException e) {
            return;
        }
        int count = (header.keyTableSize - 4) / 30;
        for (int i = 0; i < count; i++) {
            table.seek(header.keyTableOffset + i * 4);
            int cp = (int) Math.max(0, Math.min(table.readInt(), document.getLength(0L)));
            table.seek(header.keyTableOffset + (count + 1) * 4 + i * 26);
            ShapeObject shape = emo.fc.drawing.ObjectCache.getInstance().getObject(table.readInt());
            if (shape != null) {
                int index = emo.wp.model.DocDoorsKit.getColUsed(sheet, 49);
                emo.wp.model.DocDoorsKit.setData(document, sheet, 49, index, shape);
                shape.setGroupIndex(index);
                shape.setWrapMode((byte) 1);
                placeShape(cp, shape);
            }
        }
        emo.fc.drawing.ObjectCache.reset();
    }

    /** A shape of row 49 (its column its group index) as a shape leaf at cp, anchored there, in its layer. */
    private void placeShape(int cp, ShapeObject shape) {
        AttributeArraySet code = new AttributeArraySet();
        AttrStyleManager.setAutoshape(code, shape.getGroupIndex());
        document.insertShapeLeaf(cp, code);
        shape.setOther16311(document.createPosition(cp, true));
        ((emo.wp.funcs.wpshape.WPShapeMediator) document.getHandler(2)).addLayer(shape.getGroupIndex());
    }

    /**
     * The pictures in line of the main text, as CharRun.handleChar takes them: a run of the
     * character pages (the bin table, pair 12, and its 512-byte pages) whose properties hold
     * sprmCPicLocation (0x6A03) and whose character is 1 points at the picture's PICF in the data
     * stream, which PictureRecordParser.parsePicture reads into a shape of row 49; the shape takes
     * the character's place as a shape leaf in line, as WPShapeModel.checkShapeOffset puts one.
     */
    private void readPictures(RecordReader words, RecordReader table, RecordReader data, AuxSheet sheet) {
        PictureRecordParser parser = null;
        int next = 0;
        int pages = (header.rowIndexSize - 4) / 8;
        for (int i = 0; i < pages; i++) {
            table.seek(header.rowIndexOffset + (pages + 1) * 4 + i * 4);
            int page = (table.readInt() & 0x3FFFFF) * 512;
            words.seek(page + 511);
            int runs = words.readByte() & 0xFF;
            for (int r = 0; r < runs; r++) {
                words.seek(page + (runs + 1) * 4 + r);
                int at = (words.readByte() & 0xFF) * 2;
                words.seek(page + at);
                byte[] props = new byte[at == 0 ? 0 : words.readByte() & 0xFF];
                if (props.length > 0) {
                    words.read(props, 0, props.length);
                }
                for (int k = 0; k + 6 <= props.length; k += 2 + AttributeParser.getFieldSize(props[k] & 0xFF | (props[k + 1] & 0xFF) << 8, props, k + 2)) {
                    if ((props[k] & 0xFF | (props[k + 1] & 0xFF) << 8) != 0x6A03) {
                        continue;
                    }
                    // its character: the next 1 of the text (the text leaves out what the runs
                    // drop, a shape's 8 that has no shape, so a position in the file may not be its own)
                    String text = document.getTextString(0, document.getLength(0L));
                    int cp = text.indexOf('\u0001', next);
                    if (cp < 0) {
                        break;
                    }
                    next = cp + 1;
                    if (parser == null) {
                        parser = new PictureRecordParser(null, null, null, data, sheet);
                    }
                    ShapeObject shape;
                    try {
                        shape = parser.parsePicture(new emo.fc.drawing.PictureInfo(emo.fc.attr.BiffUtil.toInt(props[k + 2], props[k + 3], props[k + 4], props[k + 5]), data), false, -1);
                    } catch (IOException e) {
                        shape = null;
                    }
                    if (shape != null) {
                        document.remove(cp, 1);
                        shape.setWrapType((byte) 6);
                        placeShape(cp, shape);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The file reader's part building (FileHelper.openFileHead keeps the reader as a BuildProgress):
     * readFile reads the whole text, so no part is left to build.
     */
    @Override
    public void buildFilePart(int stage) {
    }

    @Override
    public int getBuildCount() {
        return 0;
    }

    @Override
    public boolean isBuildAll() {
        return true;
    }

    @Override
    public void buildDispos() {
        dispose();
    }

    /** Drops the state of the file read last and closes its storage. */
    @Override
    public void dispose() {
        clearState();
        if (tables != null) {
            tables.reset();
            tables = null;
        }
        header = null;
        elements = null;
        docInfo = null;
        sectionInfo = null;
        contentSource = null;
        contentSink = null;
        currentAttrs = null;
        pictureParser = null;
        if (owner != null) {
            owner.close();
            owner = null;
        }
    }

    private static void clearState() {
        entries.clear();
        elementMap.clear();
        fieldNodeStack.clear();
        rootFieldNodes.clear();
        cellBookmarks.clear();
        bookmarkTable.clear();
        bufferC.clear();
        timestamps.clear();
        bufferD = bufferE = bufferF = bufferG = null;
        fieldDepth = fieldNodeCount = byteCount = caretIndex = currentOffset = 0;
        specialFieldCount = textFontCount = hyperlinkColumn = tabRunCount = 0;
        cellSpanT = cellSpanV = bookmarkCount = groupDepth = referenceCount = 0;
        referenceFound = false;
        textboxIndex = headerTextboxIndex = charStartCursor = elementStartCursor = 0;
        defaultIndex = -1;
        specialFieldOpen = fieldsPending = hasPendingShapes = autoshapesPending = false;
        hiddenStartSet = rangesLoaded = revisionsApplied = false;
        currentHyperlink = null;
        hyperlinkStack = null;
        hyperlinkColumns = null;
        olePendingLinks = null;
        bookmarkIndexMap = null;
        commentIndexMap = null;
        indexTableA = indexTableB = null;
        intArrays = null;
        pendingElements = null;
        pendingNames = null;
        scaledShapeIds = null;
        shapeScales = null;
        hiddenImagePaths = null;
        authorNames = null;
        columnTitles = null;
        calendar = null;
    }
}
