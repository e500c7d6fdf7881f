package emo.fc.layout;

import app.fc.RecordReader;

/**
 * The file information block (FIB) at the start of a word document's WordDocument stream: the
 * text lengths of the document's parts and, for each table the readers use, its offset and size
 * in the table stream (the "0Table" or "1Table" stream the header names). DocReader reads its
 * tables through these, PictureRecordParser the drawing tables; ObjectCache hands the header on
 * while the file is read.
 */
public class HeaderInfo {

    /** Where the pairs of offset and size of the tables begin (after cbRgFcLcb). */
    private static final int TABLES = 154;

    /** Count of the offset/size pairs that follow (93 for the oldest layout, more for newer ones). */
    public int version;
    /** The tables stand in "1Table", not in "0Table". */
    public boolean secondTableStream;
    /** The file format version (nFib, at offset 2): 0xC1 (193) for Word 97 and the later writers. */
    public int formatVersion;

    // --- version gates DocReader reads. Reading to review: the code fills them nowhere; they are
    // --- taken as gates of the format version, as DocReader's own tests of version (93, 108)
    /** The piece descriptors' modifiers (Prm) are Word 97's: an isprm index FieldCodes.codes maps. */
    public boolean decodeModifiers;
    /** The document settings' protection bits (fLockRev, fLockAtn, fProtEnabled) are honoured. */
    public boolean protectionAllowed;
    /** A file of a writer before Word 97 (nFib below 0xC1): its settings take the old defaults. */
    public boolean earlyVersion;
    /** Same as earlyVersion (DocReader's hasExtendedTable, which nothing reads, tests it). */
    public boolean legacyFormat;

    // --- text lengths of the document's parts, in characters ----------------------------------
    public int mainTextLength;
    public int footnoteTextLength;
    public int headerTextLength;
    public int macroTextLength;
    public int commentTextLength;
    public int endnoteTextLength;
    public int textboxTextLength;
    public int headerTextboxTextLength;

    // --- tables of the table stream: offset and size in bytes ----------------------------------
    /** The style sheet. */
    public int cellTableOffset;
    public int cellTableSize;
    /** Footnote references: positions and their 2-byte descriptors. */
    public int boundaryTableOffset;
    public int boundaryTableSize;
    /** Footnote texts: their positions in the footnote part. */
    public int boundaryDataOffset;
    public int boundaryDataSize;
    /** Endnote references: positions and their 2-byte descriptors. */
    public int secondBoundaryTableOffset;
    public int secondBoundaryTableSize;
    /** Endnote texts: their positions in the endnote part. */
    public int secondBoundaryDataOffset;
    public int secondBoundaryDataSize;
    /** Comment references (30-byte descriptors: initials, author index ...). */
    public int annotationRefOffset;
    public int annotationRefSize;
    /** Comment texts: their positions in the comment part. */
    public int indexTableOffset;
    public int indexTableSize;
    /**
     * Bin table of the character property pages (PlcBteChpx: n + 1 file positions, then n 4-byte
     * page numbers of the CHPX FKPs), FIB pair 12; DocReader.readRowIndexes.
     */
    public int rowIndexOffset;
    public int rowIndexSize;
    /**
     * Bin table of the paragraph property pages (PlcBtePapx, the same layout for the PAPX FKPs),
     * FIB pair 13; DocReader.readPageIndexes. (The two follow the FIB's order, CHPX first, as
     * DocReader reads them; no caller of their getters settles it further.)
     */
    public int pageIndexOffset;
    public int pageIndexSize;
    /** Section descriptors. */
    public int sectionTableOffset;
    public int sectionTableSize;
    /** Font table. */
    public int fontTableOffset;
    public int fontTableSize;
    /** Bookmark names. */
    public int stringTableOffset;
    public int stringTableSize;
    /** Bookmark starts. */
    public int stringMapOffset;
    public int stringMapSize;
    /** Bookmark ends. */
    public int stringIndexOffset;
    public int stringIndexSize;
    /** Document settings. */
    public int settingsOffset;
    public int settingsSize;
    /** Piece table (with the property blocks before it). */
    public int pieceTableOffset;
    public int pieceTableSize;
    /** Names of the comments' authors. */
    public int authorTableOffset;
    public int authorTableSize;
    /** Shapes anchored in the main text (26-byte descriptors). */
    public int keyTableOffset;
    public int keyTableSize;
    /** Shapes anchored in the headers and footers. */
    public int altKeyTableOffset;
    public int altKeyTableSize;
    /** Starts of the commented ranges. */
    public int rangeStartOffset;
    public int rangeStartSize;
    /** Ends of the commented ranges. */
    public int rangeEndOffset;
    public int rangeEndSize;
    /** Drawing data: offset and size of the drawing records. */
    public int recordStart;
    public int recordEnd;
    /** Authors of the revisions. */
    public int sheetNameOffset;
    public int sheetNameSize;
    /** Text boxes of the main text (22-byte descriptors holding the shape id). */
    public int linkTableAOffset;
    public int linkTableASize;
    /** Text boxes of the headers and footers. */
    public int linkTableBOffset;
    public int linkTableBSize;

    /**
     * Two tables of the table stream whose place among the offset/size pairs the code gives
     * nowhere (DocReader.getWidthTable: a 24-byte head then ints; DocReader.readThumbnail): left
     * at 0, no table, until their pair is known. Nothing calls either reader.
     */
    public int widthTableOffset;
    public int widthTableSize;
    public int thumbnailOffset;
    public int thumbnailSize;

    // --- the shape tables again, as PictureRecordParser picks them: primary for the drawing of
    // --- the headers, secondary for the main text's drawing
    public int primaryStart;
    public int primaryLength;
    public int secondaryStart;
    public int secondaryLength;

    /**
     * Reads the header from the start of the WordDocument stream.
     */
    public HeaderInfo(RecordReader stream) {
        stream.seek(2);
        this.formatVersion = stream.readUnsignedShort();
        this.decodeModifiers = this.formatVersion >= 0xC1;
        this.protectionAllowed = this.formatVersion >= 0xC1;
        this.earlyVersion = this.formatVersion < 0xC1;
        this.legacyFormat = this.earlyVersion;

        stream.seek(10);
        int flags = stream.readUnsignedShort();
        this.secondTableStream = (flags & 0x200) != 0;

        stream.seek(76);
        this.mainTextLength = stream.readInt();
        this.footnoteTextLength = stream.readInt();
        this.headerTextLength = stream.readInt();
        this.macroTextLength = stream.readInt();
        this.commentTextLength = stream.readInt();
        this.endnoteTextLength = stream.readInt();
        this.textboxTextLength = stream.readInt();
        this.headerTextboxTextLength = stream.readInt();

        stream.seek(TABLES - 2);
        this.version = stream.readUnsignedShort();

        this.cellTableOffset = offset(stream, 1);
        this.cellTableSize = stream.readInt();
        this.boundaryTableOffset = offset(stream, 2);
        this.boundaryTableSize = stream.readInt();
        this.boundaryDataOffset = offset(stream, 3);
        this.boundaryDataSize = stream.readInt();
        this.annotationRefOffset = offset(stream, 4);
        this.annotationRefSize = stream.readInt();
        this.indexTableOffset = offset(stream, 5);
        this.indexTableSize = stream.readInt();
        this.rowIndexOffset = offset(stream, 12);
        this.rowIndexSize = stream.readInt();
        this.pageIndexOffset = offset(stream, 13);
        this.pageIndexSize = stream.readInt();
        this.sectionTableOffset = offset(stream, 6);
        this.sectionTableSize = stream.readInt();
        this.fontTableOffset = offset(stream, 15);
        this.fontTableSize = stream.readInt();
        this.stringTableOffset = offset(stream, 21);
        this.stringTableSize = stream.readInt();
        this.stringMapOffset = offset(stream, 22);
        this.stringMapSize = stream.readInt();
        this.stringIndexOffset = offset(stream, 23);
        this.stringIndexSize = stream.readInt();
        this.settingsOffset = offset(stream, 31);
        this.settingsSize = stream.readInt();
        this.pieceTableOffset = offset(stream, 33);
        this.pieceTableSize = stream.readInt();
        this.authorTableOffset = offset(stream, 36);
        this.authorTableSize = stream.readInt();
        this.keyTableOffset = offset(stream, 40);
        this.keyTableSize = stream.readInt();
        this.altKeyTableOffset = offset(stream, 41);
        this.altKeyTableSize = stream.readInt();
        this.rangeStartOffset = offset(stream, 42);
        this.rangeStartSize = stream.readInt();
        this.rangeEndOffset = offset(stream, 43);
        this.rangeEndSize = stream.readInt();
        this.secondBoundaryTableOffset = offset(stream, 46);
        this.secondBoundaryTableSize = stream.readInt();
        this.secondBoundaryDataOffset = offset(stream, 47);
        this.secondBoundaryDataSize = stream.readInt();
        this.recordStart = offset(stream, 50);
        this.recordEnd = stream.readInt();
        this.sheetNameOffset = offset(stream, 51);
        this.sheetNameSize = stream.readInt();
        this.linkTableAOffset = offset(stream, 56);
        this.linkTableASize = stream.readInt();
        this.linkTableBOffset = offset(stream, 58);
        this.linkTableBSize = stream.readInt();

        this.primaryStart = this.altKeyTableOffset;
        this.primaryLength = this.altKeyTableSize;
        this.secondaryStart = this.keyTableOffset;
        this.secondaryLength = this.keyTableSize;
    }

    /**
     * The offset of the table at that place among the pairs (all of them within the 93 pairs
     * every layout holds); the stream is left at its size.
     */
    private int offset(RecordReader stream, int index) {
        stream.seek(TABLES + index * 8);
        return stream.readInt();
    }

    /** The name of the stream that holds the tables. */
    public String getTableStreamName() {
        return this.secondTableStream ? "1Table" : "0Table";
    }
}
