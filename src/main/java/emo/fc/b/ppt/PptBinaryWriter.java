/*
 * Turns a PresentationModel into a binary presentation compound file. writeFile sets up temporary
 * streams. buildLayout then has slideWriter write every master, notes master, handout, slide and
 * notes-page record into one temporary file, while documentWriter writes the document container
 * into the main document stream; the page records are appended after that container. Each appended
 * record's start goes into offsetTable, and the persist numbers written earlier (entry index plus
 * one) only hold if records are appended in that same order. Side files let some blocks be built
 * before their place in the stream is reached, and endPosition, the final stream length, feeds the
 * Current User stream.
 */
package emo.fc.b.ppt;

import com.android.java.awt.Color;

import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PictureFiles;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.DirEntry;
import emo.fc.ole.SummaryWriter;
import emo.fc.ole.VbaExtractor;
import emo.fc.ole.Workbook;
import emo.log.ErrorLog;
import emo.fc.drawing.PictureRecord;
import emo.fc.drawing.SlideReadContext;
import emo.fc.drawing.SlideWriter;
import emo.fc.drawing.SoundWriter;
import emo.pg.data.IndexList;
import emo.pg.data.IndexListStore;
import emo.pg.data.PresentationModel;
import emo.pg.layout.ContentTypes;
import emo.pg.layout2.BodyLayout;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.MergeManager;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.ObjectFilter;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.SlideLayout2;
import emo.pg.layout2.Table;
import emo.pg.layout2.TitleLayout;
import emo.pg.render.AnimatedShape;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.storage.FileCache;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.ShapePathIterator;

/**
 * Lifecycle as a BiffElement: beginWriting initialises BiffUtil, writeFile performs the whole save
 * and returns whether it succeeded, and dispose drops the per-save state kept in the fields below.
 */
public class PptBinaryWriter implements BiffElement {
    /**
     * Auxiliary object sheet read by column: 49 holds shapes, 76 the animation entries of merge
     * groups, 81 the custom shows read by writeGroupedEntries.
     */
    private AuxSheet auxSheet;
    /**
     * Created on the first getPendingObjects call; dispose clears it.
     */
    private Vector<Object[]> pendingObjects;
    /**
     * Number of master pages. The masters take persist numbers 2 to rowCount + 1, so every later
     * number (notes master, handout, slides, notes pages) is computed from it.
     */
    private int rowCount;
    /**
     * Stream position just past the document container, set at the end of writeDocument;
     * writePersistDirectory adds it to each page-record offset, which was measured inside the
     * separate page-record file.
     */
    private int recordEnd;
    /**
     * Shared drawing context: it hands out shape ids through getLimit/setLimit, maps indices and
     * holds the sound side files. It is kept across saves, because writeFile only creates one when
     * this is null.
     */
    private SlideReadContext docContext;
    /**
     * Reused by writeShapeRecord, which clears it instead of allocating a new list for each
     * drawing.
     */
    private Vector shapeTags;
    /**
     * Absolute path of the file being written; pictures whose source is this same file are copied
     * aside before it is overwritten.
     */
    private String outputPath;
    /**
     * Set when there is no notes master but buildLayout wrote a blank one. The persist-number
     * arithmetic in writeViewSettings, writeSlideRefs and writeShapeSlots then counts that blank
     * record as if masterSlide existed.
     */
    private boolean forceBlank;
    /**
     * Start offsets of the records that receive persist numbers: entry n is number n + 1, as
     * writeDocumentRecords shows by writing size() + 1 and then adding the entry. Entry 0 stands
     * for the document container. Page offsets stay relative to the page-record file until
     * writePersistDirectory shifts them.
     */
    public IntList offsetTable;
    /**
     * Read cursor into pathCommands, reset by writeTagList and advanced by writeTagRecord.
     */
    public int nodeIndex;
    /**
     * Set at the end of buildLayout when pictures are pending; it makes writeSlideNotes subtract
     * the 36-byte trailing record, which endPosition then already includes.
     */
    public boolean hasEmbedded;
    public IndexListStore graphicStore;
    public Vector entryAnimations;
    public Vector exitAnimations;
    public Vector buildList;
    public Vector shapeAnimations;
    public Vector paraAnimations;
    /**
     * Picture sources for the pictures stream. Each is a plain path, or a path, offset and length
     * joined by FileCache.SEPARATOR. adjustPathOffsets may swap an entry for a temporary copy, and
     * writePictureData empties the list.
     */
    public Vector<String> pendingFiles;
    /**
     * Flat pairs read by writeAnimationEntries: a slot value, then a flag where 1 gives byte 32
     * the value 0. Its size halved is the number of entries written.
     */
    public IntList pathSlots;
    public ComposeRecordWriter sheetWriter;
    /**
     * Command list built by writeShapeSlots and consumed by writeTagRecord: for each entry a
     * reference, a kind, the items, then -2.
     */
    protected Vector pathCommands;
    /**
     * Pictures that writePictureData gives an emf path, one for each copied path-offset-length
     * entry, in the same order.
     */
    private Vector<EmbeddedPicture> pictureObjects;
    private PresentationModel document;
    /**
     * Page from createMasterPage, written as kind 3 right after the masters; when present it moves
     * every later persist number up by one.
     */
    private ConnectorShape masterSlide;
    /**
     * Handout master, written as kind 2 after the notes master when present.
     */
    private ObjectFilter notesSlide;
    private BufferedRandomFile pictureStream;
    /**
     * Writes page records into the temporary page-record file, which buildLayout later appends
     * after the document container.
     */
    private RecordEncoder slideWriter;
    /**
     * Writes the main document stream; its position after writeDocument becomes recordEnd.
     */
    private RecordEncoder documentWriter;
    /**
     * Final stream length including the 36-byte trailing record; writeUnknownRecord is given
     * endPosition - 36, the offset of that record.
     */
    private int endPosition;
    private SlideWriter shapeIndexer;
    private AuxSheet sourceSheet;
    /**
     * Zero-length block passed to writeMasterEntry by the view-info writers.
     */
    byte[] emptyData;
    /**
     * Text of the next named slide's 4026 record. It starts at 1 and counts on over every named
     * slide this instance writes.
     */
    private int nameCounter;
    /**
     * Written before each int[] pair item in writeTagRecord.
     */
    public byte[] defaultBytesA;
    /**
     * Written whole for each -1 item in writeTagRecord.
     */
    public byte[] defaultBytesB;

    /**
     * Sets the named-slide counter to 1 and the fixed blocks used by writeTagRecord.
     */
    public PptBinaryWriter() {
        emptyData = new byte[0];
        nameCounter = 1;
        defaultBytesA = new byte[0];
        defaultBytesB = new byte[]{0, 0, -128, 2, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /*
     * The SlideAtom's flags: bit 0 the master's objects are shown, which a page without
     * Table.isFlagOn (the .pptx reader's showMasterSp="0", which PresentationWriter writes back
     * from it) does; bit 1 the master's colour scheme is used (SlideLayout.isInactive: no palette
     * of its own, PresentationWriter's masterClrMapping); bit 2 the master's background is used
     * (SlideLayout.isLockedState: no background fill of its own, key 19).
     */
    private int getShapeFlags(SlideLayout slideLayout) {
        // Example: a page whose isFlagOn is false, isInactive true and isLockedState false gives 1
        // | 2 | 0 = 3.
        return (slideLayout.isFlagOn() ? 0 : 1) | (!slideLayout.isInactive() ? 0 : 2) | (!slideLayout.isLockedState() ? 0 : 4);
    }

    /**
     * Writes the 4-byte HeadersFootersAtom that follows its header; writeTextHeader passes the
     * date-format id and the flag set.
     */
    private void writeDocumentInfo(int hFlags, int vFlags) throws IOException {
        documentWriter.writeRecordHeader(0, 0, 4058, 4);
        documentWriter.writeSeparator(hFlags, vFlags);
    }

    /**
     * Writes one container covering cells start to end - 1 of mergeRowObject, with one record per
     * non-null cell; each cell's row index picks its target. An empty range (start >= end) still
     * writes the empty container, which endBlock(position) closes.
     */
    private void writeTextRuns(int start, int end, MergeRowObject mergeRowObject, Table table) throws IOException {
        int position = slideWriter.position();
        slideWriter.writeInt(-247201761);
        slideWriter.writeOffset(4);
        slideWriter.writeBytes(new byte[0]);
        slideWriter.writeBytes(new byte[0]);
        slideWriter.writeBytes(new byte[0]);
        while (start < end) {
            AnimatedShape cell = mergeRowObject.getCell(start);
            int rowIndex = mergeRowObject.getRowIndex(start);
            if (cell != null) {
                writeCellRecord(cell, rowIndex, table);
            }
            start++;
        }
        slideWriter.endBlock(position);
    }

    /**
     * Wraps writeTextRuns in one more container with the same header; writeRunProperties calls it
     * once per row segment.
     */
    private void writeIndexedTextRuns(int start, int end, MergeRowObject mergeRowObject, Table table, int i3) throws IOException {
        int position = slideWriter.position();
        slideWriter.writeInt(-247201761);
        slideWriter.writeOffset(4);
        slideWriter.writeBytes(new byte[0]);
        slideWriter.writeBytes(new byte[0]);
        slideWriter.writeBytes(new byte[0]);
        writeTextRuns(start, end, mergeRowObject, table);
        slideWriter.endBlock(position);
    }

    /**
     * Writes a 4013 index list whose instance is the version argument and whose body has count
     * slots. A slot past the vector's end, or holding Integer -1, gets an 8-byte placeholder. Any
     * other Integer becomes an 896 record with that value in its last header field. An int[] is
     * written as six shorts ending with its two values, then 4 more bytes. With count 5 and a
     * two-entry vector, three slots are placeholders.
     */
    private void writeIndexList(int version, int count, Vector vector) throws IOException {
        int position = slideWriter.position();
        slideWriter.writeRecordHeader(version, 0, 4013, 0);
        slideWriter.writeShort(count);
        for (int index = 0; index < count; index++) {
            if (index < vector.size()) {
                if (!(vector.get(index) instanceof Integer)) {
                    if (vector.get(index) instanceof int[]) {
                        int i4 = ((int[]) vector.get(index))[0];
                        int i5 = ((int[]) vector.get(index))[1];
                        slideWriter.writeShort(0);
                        slideWriter.writeShort(896);
                        slideWriter.writeShort(65535);
                        slideWriter.writeShort(1);
                        slideWriter.writeShort(i4);
                        slideWriter.writeShort(i5);
                        slideWriter.writeOffset(4);
                    }
                } else if (((Integer) vector.get(index)).intValue() != -1) {
                    slideWriter.writeRecordHeader(0, 0, 896, ((Integer) vector.get(index)).intValue());
                    slideWriter.writeWord(3);
                    slideWriter.writeWord(1);
                    slideWriter.writeOffset(4);
                } else {
                    slideWriter.writeOffset(8);
                }
            } else {
                slideWriter.writeOffset(8);
            }
        }
        slideWriter.endBlock(position);
    }

    /**
     * Writes a 1018 view-info container with instance i: 0 uses the grid flag and the slide
     * guides, 1 uses the border flag and the notes guides.
     */
    private void writeSlideInfo(int i, RecordEncoder recordEncoder) throws IOException {
        int position = recordEncoder.position();
        recordEncoder.writeRecordHeader(i, 15, 1018, 0);
        writeCommonFlags(recordEncoder);
        if (i == 0) {
            writeSlideGeometry(this.document.isShowGrid(), 0, recordEncoder);
        } else {
            writeSlideGeometry(this.document.isVisibleBorder(), 1, recordEncoder);
        }
        // Three one-byte fields: a fixed 0, then snap to grid and snap to objects.
        recordEncoder.writeRecordHeader(7, 0, 1022, 3);
        recordEncoder.writeInt8(0);
        recordEncoder.writeInt8(this.document.isSnapToGrid() ? 1 : 0);
        recordEncoder.writeInt8(this.document.isSnapToObjects() ? 1 : 0);
        writeGuides(i, recordEncoder);
        recordEncoder.endBlock(position);
    }

    /**
     * Builds the 1000 document container; i is the number of notes pages written and i2 the slide
     * count. writeShapeSlots fills pathCommands into animaStream, and writeDocumentRecords, which
     * consumes pathCommands, writes into listStream. Both side files are copied in later, so the
     * call order below fixes the data flow and the byte order independently.
     */
    private void writeDocument(int i, BufferedRandomFile bufferedRandomFile, int i2) throws IOException {
        BufferedRandomFile bufferedRandomFile2 = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "listStream.txt"), "");
        RecordEncoder recordEncoder = new RecordEncoder(bufferedRandomFile2);
        BufferedRandomFile bufferedRandomFile3 = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "animaStream.txt"), "");
        RecordEncoder recordEncoder2 = new RecordEncoder(bufferedRandomFile3);
        int position = this.documentWriter.position();
        this.documentWriter.writeRecordHeader(0, 15, 1000, 0);
        writeViewSettings();
        // The slide list is only needed when slides exist; with none, pathCommands keeps its
        // earlier value.
        if (i2 > 0) {
            writeShapeSlots(recordEncoder2);
        }
        // May copy the docContext sound file straight into the stream; it empties pathSlots.
        writeAnimationEntries(bufferedRandomFile);
        writeDocumentRecords(recordEncoder);
        writeExternalShapes(bufferedRandomFile);
        writeExtraPart(bufferedRandomFile);
        this.shapeIndexer.writeDrawingGroup(this.documentWriter.getOutput());
        writeSlideIndexFlags();
        // listStream's bytes are appended at the current end, so they follow the slide index flags
        // and come before the header/footer records.
        bufferedRandomFile2.setPosition(0);
        bufferedRandomFile.setPosition(bufferedRandomFile.size());
        BiffUtil.copy(bufferedRandomFile2, bufferedRandomFile, bufferedRandomFile2.size());
        // A null page makes writeTextHeader use the presentation-wide slide settings (instance 3);
        // the notes master uses its own settings (instance 4).
        writeTextHeader(null, 3);
        if (this.masterSlide != null) {
            writeTextHeader(this.masterSlide, 4);
        }
        // animaStream, holding the slide list, is appended after the header/footer records.
        bufferedRandomFile3.setPosition(0);
        bufferedRandomFile.setPosition(bufferedRandomFile.size());
        BiffUtil.copy(bufferedRandomFile3, bufferedRandomFile, bufferedRandomFile3.size());
        // Written only when notes pages exist; their numbers assume they follow the slides with no
        // gap.
        if (i > 0) {
            writeSlideRefs(i);
        }
        writeSlideBackground();
        writeGroupedEntries();
        this.documentWriter.writeVersion();
        this.documentWriter.endBlock(position);
        // Marks where the page records will begin once appended; writePersistDirectory adds it to
        // their offsets.
        this.recordEnd = this.documentWriter.position();
        // Both side files are deleted once their bytes have been copied.
        bufferedRandomFile2.delete();
        bufferedRandomFile3.delete();
    }

    /**
     * Writes one master-type page record and adds its start to offsetTable, so it takes the next
     * persist number. i picks the kind: 0 main master (1016, with schemes, style rows and
     * transition), 1 title master (1006, pointing at its parent), 2 handout (4041), 3 notes master
     * (1008 with a zero slide reference), 5 a notes page with its slide's sheet index plus 256.
     * Any other value writes only the shared tail.
     */
    private void writeCellEntry(int i, Table table) throws IOException {
        int position = this.slideWriter.position();
        this.offsetTable.add(position);
        switch (i) {
            case 0:
                this.slideWriter.writeRecordHeader(0, 15, 1016, 0);
                writeRecordAt(table, 0, 0, 0);
                writeTags((TitleLayout) table);
                buildAnimationLists(((TitleLayout) table).getStyleIndex()); // the master's style rows (PptImporter: (index + 1) * 18)
                writeAlignment(table);
                break;
            case 1:
                this.slideWriter.writeRecordHeader(0, 15, 1006, 0);
                // Adding Integer.MIN_VALUE sets the top bit of a non-negative index: parent sheet
                // index 2 becomes 0x80000002, the same form writeSlideIndexFlags writes for each
                // master.
                writeRecordAt(table, ((BodyLayout) table).getParent().getSheetIndex() + Integer.MIN_VALUE, 0, 0);
                writeAlignment(table);
                break;
            case 2:
                this.slideWriter.writeRecordHeader(0, 15, 4041, 0);
                break;
            case 3:
                this.slideWriter.writeRecordHeader(0, 15, 1008, 0);
                this.slideWriter.writeBlob(Integer.MIN_VALUE, 0, new byte[2]); // [MS-PPT] NotesAtom: its 2 unused bytes
                break;
            case 5:
                this.slideWriter.writeRecordHeader(0, 15, 1008, 0);
                // NotesAtom's slideIdRef: the id of the slide whose notes these are (a notes page
                // stands at its slide's slot, ImageShape.getNotesSlide), as writeSlideEntries writes it.
                this.slideWriter.writeBlob(((ImageShape) table).getSheetIndex() + 256, getEntityFlags(table), new byte[2]); // [MS-PPT] NotesAtom: its 2 unused bytes
                break;
            default:
                break;
        }
        // Shapes, colour scheme and extras follow for every kind, inside the same block.
        this.shapeIndexer.writeSlideShapes(table, this.slideWriter.getOutput());
        writeExtraFlags(table);
        if (i == 1) {
            writeSlideExtras(((GroupShape) table).hasProgTags(), i);
        } else if (i == 0) {
            MergeManager mergeManager = table.getLockHelper();
            // writeMergeInfo reads both the row cells and the merge groups, so it runs only when
            // either exists.
            if (mergeManager != null && (mergeManager.getOrCreateRowObject().getCellCount() > 0 || mergeManager.getMergeData() != null)) {
                writeMergeInfo(table);
            }
            // The lists tested here were set, or nulled when empty, by buildAnimationLists in case
            // 0, so the extras block appears only when this master has any of them or has prog
            // tags.
            if (this.entryAnimations != null || this.exitAnimations != null || this.buildList != null || this.shapeAnimations != null || this.paraAnimations != null || ((GroupShape) table).hasProgTags()) {
                writeSlideExtras(((GroupShape) table).hasProgTags(), i);
            }
            String name = ((GroupShape) table).getTitle();
            // A null or empty title writes no string record.
            if (name != null && name.length() > 0) {
                this.slideWriter.writeString(2, name);
            }
        }
        this.slideWriter.endBlock(position);
    }

    /** The family names of the document's font table (SheetData2.fontValues), null for an empty entry. */
    private static String[] familyNames(emo.text.font.FontFamily[] fonts) {
        // Keeps array positions: entry i of the result is font i's family name, or null.
        String[] names = new String[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            names[i] = fonts[i] == null ? null : fonts[i].getFamilyName();
        }
        return names;
    }

    /**
     * Writes every page record and the document container, then joins them into the main stream;
     * bufferedRandomFile is the page-record file behind slideWriter, bufferedRandomFile2 the main
     * stream. The order of writing sets the persist numbers: masters, the notes master (real or
     * blank), handout, slides, notes pages, a VBA record if any, and last the pictures.
     */
    private void buildLayout(BufferedRandomFile bufferedRandomFile, BufferedRandomFile bufferedRandomFile2) throws IOException {
        this.masterSlide = this.document.createMasterPage();
        this.notesSlide = this.document.getHandoutMaster();
        this.shapeIndexer = new SlideWriter(this.docContext, this);
        this.pendingFiles = new Vector<>(1);
        this.pathSlots = new IntList(1);
        int slideCount = this.document.getPageCountValue();
        this.offsetTable = new IntList();
        // Entry 0 is the document container's slot; it stays 0 and writePersistDirectory does not
        // shift it.
        this.offsetTable.add(0);
        String[] fontNames = familyNames(this.sourceSheet.getParent().getEditor().fontValues());
        this.sheetWriter.fontNames = new ArrayList<>();
        int length = fontNames.length;
        // Drops null, empty and repeated family names, keeping table order; a name's position in
        // fontNames is the instance writeFontList gives its record.
        for (int i2 = 0; i2 < length; i2++) {
            if (fontNames[i2] != null && fontNames[i2].length() > 0 && !this.sheetWriter.fontNames.contains(fontNames[i2])) {
                this.sheetWriter.fontNames.add(fontNames[i2]);
            }
        }
        this.document.fixPageCount();
        this.rowCount = this.document.getMasterCount();
        // Each master follows the previous one, so master i holds offsetTable entry i + 1 and
        // persist number i + 2.
        for (int i3 = 0; i3 < this.rowCount; i3++) {
            GroupShape page = this.document.getPage(i3);
            // A master's kind is its type code (0 the slide master, TitleLayout; 1 the title
            // master, BodyLayout); the pair is linked both ways by GroupShape.setDocument.
            if (page.getTypeCode() == 0) {
                writeCellEntry(0, page);
            } else {
                // A title master with no parent is paired with the page before it, linked both
                // ways, before its record needs the parent's sheet index.
                if (page.getParent() == null) {
                    GroupShape page2 = this.document.getPage(i3 - 1);
                    if (page2 != null) {
                        page.setDocument(page2);
                        page2.setDocument(page);
                    }
                }
                writeCellEntry(1, page);
            }
        }
        // With no notes master, a blank one is written only when at least one slide has a notes
        // page or title content. The loop stops at the first such slide and uses its drawing, and
        // forceBlank makes the id arithmetic reserve that slot.
        if (this.masterSlide == null) {
            SlideLayout[] pageArray = this.document.getPageArray();
            int i = 0;
            while (i < slideCount) {
                if (this.document.getPageMaster(i) == null && !SheetFormatHelper.hasTitleContent(pageArray[i], this.sourceSheet)) {
                    i++;
                    continue;
                }
                this.forceBlank = true;
                int position = this.slideWriter.position();
                this.offsetTable.add(position);
                this.slideWriter.writeRecordHeader(0, 15, 1008, 0);
                this.slideWriter.writeBlob(Integer.MIN_VALUE, 0, new byte[2]); // [MS-PPT] NotesAtom: its 2 unused bytes
                writeSlideShapeBlock(this.slideWriter.getOutput(), pageArray[i]);
                this.slideWriter.endBlock(position);
                break;
            }
        } else {
            writeCellEntry(3, this.masterSlide);
        }
        if (this.notesSlide != null) {
            writeCellEntry(2, this.notesSlide);
        }
        // Every slide gets a record; writeSlideEntries then writes only the notes pages that exist
        // and returns how many it wrote.
        if (slideCount > 0) {
            writeSlideIds(slideCount);
        }
        writeDocument(writeSlideEntries(slideCount), bufferedRandomFile2, slideCount);
        // With pending pictures, the page records are appended now and the offset table and
        // trailing record are left out. endPosition is projected from the picture sizes, the table
        // ((entries + 3) * 4 bytes) and the 36-byte trailing record, and is handed to the stream
        // through addOffset.
        if (this.pendingFiles.size() > 0) {
            this.hasEmbedded = true;
            bufferedRandomFile.setPosition(0);
            bufferedRandomFile2.setPosition(bufferedRandomFile2.size());
            BiffUtil.copy(bufferedRandomFile, bufferedRandomFile2, bufferedRandomFile.size());
            int iSize = bufferedRandomFile.size();
            int iSize2 = bufferedRandomFile2.size();
            int adjusted;
            if (this.pendingFiles.size() != 0) {
                adjusted = adjustPathOffsets(iSize2, iSize);
            } else {
                adjusted = iSize2;
            }
            // Example: a 1000-byte stream, one picture of 500 bytes (512 with its 12-byte header)
            // and 8 table entries including the picture's give 1512 + 44 + 36 = 1592.
            bufferedRandomFile2.addOffset(this.endPosition = adjusted + ((this.offsetTable.size() + 3) * 4) + 36);
        } else {
            // Without pictures, the offset table goes at the end of the page-record file and so
            // lands after the pages once appended. endPosition then marks the start of the
            // trailing record, and adding its 8-byte header and 28-byte body gives the stream
            // length.
            writePersistDirectory(bufferedRandomFile);
            bufferedRandomFile.setPosition(0);
            bufferedRandomFile2.setPosition(bufferedRandomFile2.size());
            BiffUtil.copy(bufferedRandomFile, bufferedRandomFile2, bufferedRandomFile.size());
            this.endPosition = bufferedRandomFile2.size();
            writeSlideNotes(bufferedRandomFile2);
            this.endPosition += 36;
        }
    }

    /**
     * Appends one shape container for slideLayout's layout shape, with shape id i + 1, its bullet
     * records and sheetWriter's text header. Each nested block's length sits in the 4 bytes before
     * its body start and is filled in by writeIntAt after the body, innermost first, so new fields
     * must go inside the block whose patch should count them.
     */
    private void writeShapeRecord(BufferedRandomFile bufferedRandomFile, SlideLayout slideLayout, int i) throws IOException {
        ErrorLog.writeHeader(61444, 15, 0, bufferedRandomFile);
        int iPosition = bufferedRandomFile.position();
        ErrorLog.writeHeader(61450, 18, 8, bufferedRandomFile);
        bufferedRandomFile.writeIntLE(i + 1);
        bufferedRandomFile.writeIntBE(537001984);
        ErrorLog.writeHeader(61451, 67, 24, bufferedRandomFile);
        bufferedRandomFile.writeIntBE(2130706432);
        bufferedRandomFile.writeIntBE(67141632);
        bufferedRandomFile.writeIntLE(this.docContext.getLimit() + 857);
        bufferedRandomFile.writeIntBE(-1090453504);
        bufferedRandomFile.writeIntBE(285277953);
        bufferedRandomFile.writeIntBE(2304);
        ErrorLog.writeHeader(61456, 0, 8, bufferedRandomFile);
        bufferedRandomFile.writeIntBE(-1341476863);
        bufferedRandomFile.writeIntBE(806342676);
        ErrorLog.writeHeader(61457, 15, 16, bufferedRandomFile);
        int iPosition2 = bufferedRandomFile.position();
        ErrorLog.writeHeader(3011, 0, 8, bufferedRandomFile);
        bufferedRandomFile.writeByte(1);
        bufferedRandomFile.writeZeros(3);
        bufferedRandomFile.writeIntBE(201349379);
        // The layout shape's content is cast to ShapeTextObject without a check, so it must carry
        // text.
        ShapeObject shapeObject = SheetFormatHelper.getLayoutShape(slideLayout.getSheetIndex(), this.document);
        if (this.shapeTags == null) {
            this.shapeTags = new Vector<>();
        } else {
            this.shapeTags.clear();
        }
        this.sheetWriter.collectBullets(this.shapeTags, ((ShapeTextObject) shapeObject.getContent()).getOrCreateElement());
        // Bullet records are written only when some were collected; otherwise the block holds just
        // the 3011 record.
        if (this.shapeTags.size() > 0) {
            SheetFormatHelper.writePptRecords(bufferedRandomFile, this.shapeTags);
        }
        // iPosition2 - 4 is the length field of the 61457 header written just before iPosition2.
        bufferedRandomFile.writeIntAt(iPosition2 - 4, bufferedRandomFile.position() - iPosition2);
        ErrorLog.writeHeader(61453, 15, 0, bufferedRandomFile);
        int iPosition3 = bufferedRandomFile.position();
        this.sheetWriter.writeHeader(bufferedRandomFile, slideLayout, shapeObject, 0, null, false);
        bufferedRandomFile.writeIntAt(iPosition3 - 4, bufferedRandomFile.position() - iPosition3);
        bufferedRandomFile.writeIntAt(iPosition - 4, bufferedRandomFile.position() - iPosition);
    }

    /**
     * Maps the preset to a duration and writes it times 1000: preset 0 gives 5000, 1 gives 3000, 2
     * gives 2000, 3 gives 1000, and 4 or any other value gives 500.
     */
    private void writeBulletScale(AnimatedShape animatedShape) throws IOException {
        this.slideWriter.writeBytes(new byte[0]);
        float speed = animatedShape.getPreset();
        float f = speed == 0.0f ? 5.0f : speed == 1.0f ? 3.0f : speed == 2.0f ? 2.0f : speed == 3.0f ? 1.0f : speed == 4.0f ? 0.5f : 0.5f;
        this.slideWriter.writeValue((int) (f * 1000.0f), 4);
        this.slideWriter.writeInt(25);
    }

    /**
     * Writes the behaviour container for an entry: a fixed 13-byte block whose byte 9 is 0 for
     * mode 3 and 2 otherwise. For modes 0 and 1 a colour block follows.
     */
    private void writeBulletInfo(AnimatedShape animatedShape, int i) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(-247136225);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        int position2 = this.slideWriter.position();
        this.slideWriter.writeInt(-247660529);
        this.slideWriter.writeInt(0);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        byte[] bArr = new byte[13];
        bArr[0] = 80;
        bArr[1] = 0;
        bArr[2] = 66;
        bArr[3] = -15;
        bArr[4] = 5;
        bArr[8] = 1;
        bArr[9] = animatedShape.getMode() == 3 ? (byte) 0 : (byte) 2;
        this.slideWriter.writeBytes(bArr);
        this.slideWriter.endBlock(position2);
        if (animatedShape.getMode() == 0 || animatedShape.getMode() == 1) {
            int position3 = this.slideWriter.position();
            this.slideWriter.writeInt(-248774641);
            this.slideWriter.writeInt(0);
            this.slideWriter.writeBytes(new byte[0]);
            // Palette index -1 means an explicit colour: tag 0, then red, green and blue as ints.
            // Otherwise tag 2, the palette index and 8 bytes, so both forms fill four int-sized
            // fields.
            if (animatedShape.getPaletteIndex() == -1) {
                Color color = new Color(animatedShape.getColor());
                this.slideWriter.writeInt(0);
                this.slideWriter.writeInt(color.getRed());
                this.slideWriter.writeInt(color.getGreen());
                this.slideWriter.writeInt(color.getBlue());
            } else {
                this.slideWriter.writeInt(2);
                this.slideWriter.writeInt(animatedShape.getPaletteIndex());
                this.slideWriter.writeOffset(8);
            }
            this.slideWriter.endBlock(position3);
        } else if (animatedShape.getMode() == 3) {
            this.slideWriter.writeBytes(new byte[0]);
        } else if (i > 0) {
            this.slideWriter.writeBytes(new byte[0]);
        }
        this.slideWriter.endBlock(position);
    }

    /**
     * Writes one animation entry for animatedShape targeting shape index i, in one container:
     * header, behaviour records, then the motion-path, shape-info and background records.
     */
    private void writeCellRecord(AnimatedShape animatedShape, int i, Table table) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        animatedShape.getEffectId();
        int effectId = SheetFormatHelper.mapStyleFlags(animatedShape.getType(), animatedShape.getEffectId());
        if (table.getMotionPath(i) != null && this.auxSheet.getCellObject(49, animatedShape.getShapeIndex()) != null) {
            effectId = -1;
        }
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        // Sound: the built-in id comes from getBulletIndex. When that gives -1 and a custom sound
        // is set, the index is placed after the built-in names: with N names, custom sound 1 gives
        // N + 1.
        int bulletIndex = getBulletIndex(animatedShape.getSound());
        if (bulletIndex == -1) {
            int customIndex = animatedShape.getCustomSoundIndex();
            if (customIndex != -1) {
                bulletIndex = SoundWriter.SOUND_NAMES.length + customIndex;
            }
        }
        if (animatedShape.getMode() != 2) {
            writeBulletInfo(animatedShape, bulletIndex);
        }
        if (bulletIndex > 0) {
            writeBulletInfo(animatedShape, bulletIndex);
        }
        writePathShape(animatedShape, i, table);
        writeShapeInfo(animatedShape, i);
        writeBackgroundRecord(animatedShape, i);
        this.slideWriter.endBlock(position);
    }

    /**
     * Puts two nested containers around one cell record, as each merge-group entry needs; i is the
     * entry's target shape index.
     */
    private void writeCellContainer(AnimatedShape animatedShape, Table table, int i) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        int position2 = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        writeCellRecord(animatedShape, i, table);
        this.slideWriter.endBlock(position2);
        this.slideWriter.endBlock(position);
    }

    private void writeAlignment(Table table) throws IOException {
        // Defaults for cases that set only one of the pair: codes 1 and 2 keep type 2, and codes
        // 15, 38 and 46 keep direction 7.
        int effectType = 2;
        int direction = 7;
        int position = this.slideWriter.position();
        // getIndentFirst is the sound. 0 and 1 give id 0; above 1 an id comes from getBulletIndex;
        // 1 also sets flag 0x100 below.
        int sound = table.getIndentFirst();
        int bulletIndex = sound > 1 ? getBulletIndex(sound) : 0;
        // maps the transition effect to its effect type and direction
        switch (table.getIndentLeft()) {
            // Example: code 9 gives type 4 and direction 3.
            case 0:
                direction = 2;
                effectType = 0;
                break;
            case 1:
                direction = 1;
                break;
            case 2:
                direction = 0;
                break;
            case 3:
                effectType = 11;
                direction = 1;
                break;
            case 4:
                effectType = 11;
                direction = 0;
                break;
            case 5:
                effectType = 3;
                direction = 0;
                break;
            case 6:
                effectType = 3;
                direction = 1;
                break;
            case 7:
                effectType = 21;
                direction = 0;
                break;
            case 8:
                effectType = 21;
                direction = 1;
                break;
            case 9:
                effectType = 4;
                direction = 3;
                break;
            case 10:
                effectType = 4;
                direction = 0;
                break;
            case 11:
                direction = 2;
                effectType = 4;
                break;
            case 12:
                effectType = 4;
                direction = 1;
                break;
            case 13:
                effectType = 4;
                direction = 6;
                break;
            case 14:
                effectType = 4;
                direction = 4;
                break;
            case 15:
                effectType = 4;
                break;
            case 16:
                effectType = 4;
                direction = 5;
                break;
            case 17:
                effectType = 0;
                direction = 0;
                break;
            case 18:
                effectType = 0;
                direction = 1;
                break;
            case 19:
                effectType = 5;
                direction = 0;
                break;
            case 20:
                effectType = 23;
                direction = 0;
                break;
            case 21:
                effectType = 6;
                direction = 0;
                break;
            case 22:
                effectType = 22;
                direction = 0;
                break;
            case 23:
                direction = 3;
                effectType = 20;
                break;
            case 24:
                effectType = 20;
                direction = 0;
                break;
            case 25:
                direction = 2;
                effectType = 20;
                break;
            case 26:
                effectType = 20;
                direction = 1;
                break;
            case 27:
                effectType = 8;
                direction = 0;
                break;
            case 28:
                effectType = 8;
                direction = 1;
                break;
            case 29:
                effectType = 27;
                direction = 0;
                break;
            case 30:
                effectType = 17;
                direction = 0;
                break;
            case 31:
                effectType = 18;
                direction = 0;
                break;
            case 32:
                effectType = 13;
                direction = 0;
                break;
            case 33:
                effectType = 13;
                direction = 0;
                break;
            case 34:
                direction = 3;
                effectType = 13;
                break;
            case 35:
                direction = 2;
                effectType = 13;
                break;
            case 36:
                direction = 6;
                effectType = 9;
                break;
            case 37:
                effectType = 9;
                direction = 4;
                break;
            case 38:
                effectType = 9;
                break;
            case 39:
                direction = 5;
                effectType = 9;
                break;
            case 40:
                effectType = 7;
                direction = 3;
                break;
            case 41:
                effectType = 7;
                direction = 0;
                break;
            case 42:
                direction = 2;
                effectType = 7;
                break;
            case 43:
                effectType = 7;
                direction = 1;
                break;
            case 44:
                effectType = 7;
                direction = 6;
                break;
            case 45:
                effectType = 7;
                direction = 4;
                break;
            case 46:
                effectType = 7;
                break;
            case 47:
                effectType = 7;
                direction = 5;
                break;
            case 48:
                effectType = 19;
                direction = 0;
                break;
            case 49:
                effectType = 26;
                direction = 1;
                break;
            case 50:
                direction = 2;
                effectType = 26;
                break;
            case 51:
                direction = 3;
                effectType = 26;
                break;
            case 52:
                effectType = 26;
                direction = 4;
                break;
            case 53:
                direction = 8;
                effectType = 26;
                break;
            case 54:
                direction = 3;
                effectType = 10;
                break;
            case 55:
                effectType = 10;
                direction = 0;
                break;
            case 56:
                direction = 2;
                effectType = 10;
                break;
            case 57:
                effectType = 10;
                direction = 1;
                break;
            case 58:
                effectType = 1;
                direction = 1;
                break;
            // Any unlisted code, negatives and values above 58 included, gives type 0 and
            // direction 0; code 0 also has type 0 but direction 2.
            default:
                effectType = 0;
                direction = 0;
                break;
        }
        int speed = table.getLineSpacingMode();
        int paragraphFlags = computeParagraphFlags(table);
        // Example: sound 1 with advance on click and a timed advance gives 1 | 16 | 1024 = 1041,
        // then | 0x100 = 1297.
        int flags = sound == 1 ? paragraphFlags | 0x100 : paragraphFlags;
        int time = table.getIndentRight();
        // Arguments in order: advance time (getIndentRight), sound id, direction, effect type,
        // speed (getLineSpacingMode) and flags.
        this.slideWriter.writeSizeRecord(time, bulletIndex, direction, effectType, speed, flags);
        this.slideWriter.endBlock(position);
    }

    /*
     * HeadersFooters (4057; instance 3 the slides', 4 the notes') and its HeadersFootersAtom
     * (4058: the date's format id, then fHasDate 1, fHasTodayDate 2, fHasUserDate 4,
     * fHasSlideNumber 8, fHasHeader 0x10, fHasFooter 0x20) with the user date (string 0), the
     * header (1) and the footer (2). The shown items are the flags the .pptx writer gives <p:hf>
     * (PresentationWriter): for the slides the presentation's isShowNumber (date),
     * isFooterShown (slide number), isTitleShown (footer); for the notes master its own
     * isWrapped (date), isMergeable (slide number), isSplit (header), isLinked (footer). The
     * model keeps no date kind, date format nor header/footer texts (the placeholders hold their
     * texts): the date is written as today's date in format 0, no texts. Reading to review.
     */
    private void writeTextHeader(Table table, int i) throws IOException {
        boolean hasAction;
        boolean isInternal;
        boolean hasTip;
        boolean hasSubAddress;
        boolean highlight;
        // A null table means the presentation-wide slide settings (instance 3); otherwise the
        // notes master's own flags (instance 4).
        if (table == null) {
            hasAction = this.document.isShowNumber();
            isInternal = true;
            hasTip = this.document.isTitleShown();
            highlight = this.document.isFooterShown();
            hasSubAddress = false;
        } else {
            hasAction = table.isWrapped();
            isInternal = true;
            hasSubAddress = table.isSplit();
            hasTip = table.isLinked();
            highlight = table.isMergeable();
        }
        int actionId;
        String address;
        int length;
        int flags;
        if (hasAction) {
            if (isInternal) {
                actionId = 0;
                length = 12;
                address = "";
                flags = 3;
            } else {
                address = null;
                if (address != null && address.length() != 0) {
                    length = address.length() * 2 + 8 + 12;
                } else {
                    length = 12;
                }
                actionId = 0;
                flags = 5;
            }
        } else {
            actionId = 0;
            address = "";
            flags = 0;
            length = 12;
        }
        String subAddress;
        if (hasSubAddress) {
            subAddress = null;
            length = subAddress != null && subAddress.length() != 0 ? length + (subAddress.length() * 2 + 8) : length;
            flags |= 0x12;
        } else {
            subAddress = "";
        }
        String tip;
        if (hasTip) {
            tip = null;
            length = tip != null && tip.length() != 0 ? length + (tip.length() * 2 + 8) : length;
            if (i == 4) {
                flags |= 0x22;
            } else if (i == 3) {
                flags |= 0x24;
            }
        } else {
            tip = "";
        }
        if (i == 4) {
            if (highlight) {
                flags |= 0xa;
            }
        } else if (i == 3) {
            if (highlight) {
                flags |= 0xc;
            }
            if (flags == 0) {
                flags = 2;
            }
        }
        // Example for the slides with date and slide number shown: flags 3, then | 0xc gives 0xf,
        // then - 4 gives 0xb. With nothing shown, flags stays 0 and becomes 2. length stays 12,
        // the atom alone, since every text here is null or empty.
        this.documentWriter.writeRecordHeader(i, 15, 4057, length);
        if (i == 4) {
            if (hasAction && !isInternal && (highlight || hasTip || hasSubAddress)) {
                flags -= 2;
            }
        } else if (i == 3 && hasAction && isInternal && (highlight || hasTip)) {
            flags -= 4;
        }
        writeDocumentInfo(actionId, flags);
        if (hasAction && !isInternal && address != null && address.length() != 0) {
            this.documentWriter.writeString(0, address);
        }
        if (hasSubAddress && subAddress != null && subAddress.length() != 0) {
            this.documentWriter.writeString(1, subAddress);
        }
        if (hasTip && tip != null && tip.length() != 0) {
            this.documentWriter.writeString(2, tip);
        }
    }

    /**
     * Writes one run-properties container, for a merge group or, when i2 is -1, for the ungrouped
     * cells. i, when not -1, is the group's shape index written through docContext.mapIndex. For a
     * group, entries 1 onward of groups[i2] are ids in aux column 76, each written through
     * writeCellContainer; ids with no object are skipped.
     */
    private void writeRunProperties(Table table, MergeManager mergeManager, int i, int i2) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        if (i != -1) {
            this.slideWriter.writeBytes(new byte[0]);
            this.slideWriter.writeValue(this.docContext.mapIndex(i), 4);
            this.slideWriter.writeBytes(new byte[0]);
        } else {
            this.slideWriter.writeBytes(new byte[0]);
        }
        int[][] groups = mergeManager.getMergeData();
        if (i2 != -1) {
            int length = groups[i2].length - 1;
            for (int i3 = 0; i3 < length; i3++) {
                AnimatedShape animatedShape = (AnimatedShape) this.auxSheet.getCellObject(76, groups[i2][i3 + 1]);
                if (animatedShape != null) {
                    writeCellContainer(animatedShape, table, animatedShape.getTargetIndex());
                }
            }
        }
        // Ungrouped cells: consecutive segment starts bound each run, so starts [0, 3, 5] give
        // runs 0–2 and 3–4; fewer than two starts write nothing.
        if (mergeManager != null && i2 == -1) {
            MergeRowObject rowObject = mergeManager.getOrCreateRowObject();
            Vector<Integer> rowStarts = rowObject.getSegmentStarts();
            int size = rowStarts.size() - 1;
            for (int i4 = 0; i4 < size; i4++) {
                writeIndexedTextRuns(rowStarts.get(i4).intValue(), rowStarts.get(i4 + 1).intValue(), rowObject, table, i4);
            }
        }
        this.slideWriter.endBlock(position);
    }

    /**
     * Writes one 1006 slide record. i is the id from writeSlideIds (256 upward, or 0 for a slide
     * with neither notes nor title content), the flags come from getShapeFlags, and the master
     * reference is the master id with its top bit set.
     */
    private void writeSlideShape(SlideLayout slideLayout, int i) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeRecordHeader(0, 15, 1006, 0);
        int shapeFlags = getShapeFlags(slideLayout);
        writeRecordAt(slideLayout, slideLayout.getMasterId() + Integer.MIN_VALUE, i, shapeFlags);
        writeAlignment(slideLayout);
        this.shapeIndexer.writeSlideShapes(slideLayout, this.slideWriter.getOutput());
        // The slide's own header/footer settings (HeadersFooters 4057) only when it has any: isAllFlagsClear
        // is true when they all come from the presentation.
        if (!slideLayout.isAllFlagsClear()) {
            writeShapeProperties(slideLayout);
        }
        writeExtraFlags(slideLayout);
        MergeManager mergeManager = slideLayout.getLockHelper();
        if (mergeManager != null && (mergeManager.getOrCreateRowObject().getCellCount() > 0 || mergeManager.getMergeData() != null)) {
            writeMergeInfo(slideLayout);
        }
        // A named slide gets a 4026 record with instance 3 whose text is the running counter: "1"
        // for the first named slide written, "2" for the next.
        if (slideLayout.isNamed()) {
            int position2 = this.slideWriter.position();
            this.slideWriter.writeRecordHeader(3, 0, 4026, 0);
            this.slideWriter.writeBytes(new byte[0]);
            this.slideWriter.writeText(String.valueOf(this.nameCounter++));
            this.slideWriter.endBlock(position2);
            this.slideWriter.writeBytes(new byte[0]);
        }
        this.slideWriter.endBlock(position);
    }

    /**
     * One 32-byte 2032 record with instance 6 for each colour scheme of the main master, in
     * getCellObjects order.
     */
    private void writeTags(TitleLayout titleLayout) throws IOException {
        ColorPalette[] colorPalettes = titleLayout.getCellObjects();
        int length = colorPalettes.length;
        for (int i = 0; i < length; i++) {
            this.slideWriter.writeRecordHeader(6, 0, 2032, 32);
            this.slideWriter.writePalette(colorPalettes[i]);
        }
    }

    /**
     * Writes one custom show: its name cut to 31 characters, with a length field of two bytes per
     * character, then its slide ids plus 256, four bytes each (ids 0 and 2 give 256 and 258,
     * length 8). A null list writes nothing.
     */
    private void writeNamedIndexList(IndexList indexList) throws IOException {
        if (indexList != null) {
            int position = this.documentWriter.position();
            this.documentWriter.writeRecordHeader(0, 15, 1041, 0);
            String name = indexList.getName();
            if (name != null && name.length() > 31) {
                name = name.substring(0, 31);
            }
            this.documentWriter.writeRecordHeader(0, 0, 4026, name.length() * 2);
            this.documentWriter.writeText(name);
            int[] indices = indexList.getSlideIds();
            int length = indices.length;
            this.documentWriter.writeRecordHeader(0, 0, 1042, length * 4);
            for (int i = 0; i < length; i++) {
                this.documentWriter.writeInt(indices[i] + 256);
            }
            this.documentWriter.endBlock(position);
        }
    }

    private void highlightMatches(String str) {
        // Scans aux column 49 for picture objects (type 17 holding an EmbeddedPicture) whose path
        // contains str, ignoring case; writeFile passes the output path, so this runs before that
        // file is overwritten.
        int colCount = this.auxSheet.getColumnCount(49);
        for (int i = 0; i < colCount; i++) {
            ShapeObject shapeObject = (ShapeObject) this.auxSheet.getCellObject(49, i);
            if (shapeObject != null && shapeObject.getObjectType() == 17 && shapeObject.getContent() instanceof EmbeddedPicture) {
                EmbeddedPicture embeddedPicture = (EmbeddedPicture) shapeObject.getContent();
                String path = embeddedPicture.getPath();
                if (path != null && path.toLowerCase().contains(str.toLowerCase())) {
                    // Its data still lives in the file about to be written over: getEofPath copies it out
                    // to a temporary file first (reading to review).
                    embeddedPicture.getEofPath();
                }
            }
        }
    }

    /**
     * Writes a 5000 container for a master: the default-text block when z, the prog-tags flag, is
     * set, and the animation link lists only for kind 0 when any list exists.
     */
    private void writeSlideExtras(boolean z, int i) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeRecordHeader(0, 15, 5000, 0);
        if (z) {
            writeDefaultText();
        }
        if ((this.entryAnimations != null || this.exitAnimations != null || this.buildList != null || this.shapeAnimations != null || this.paraAnimations != null) && i == 0) {
            writeNotesText();
        }
        this.slideWriter.endBlock(position);
    }

    /**
     * Writes one 8-byte 1019 record with instance 7 per guide. i is the axis, 0 for X and 1 for Y,
     * and the position is multiplied by 8 and truncated: 12.6 gives 100.
     */
    private void writePoints(float[] fArr, int i, RecordEncoder recordEncoder) throws IOException {
        int length = fArr.length;
        for (int i2 = 0; i2 < length; i2++) {
            recordEncoder.writeRecordHeader(7, 0, 1019, 8);
            recordEncoder.writeInt(i);
            recordEncoder.writeInt((int) (fArr[i2] * 8.0f));
        }
    }

    /**
     * Writes a notes-page record for each slide that has one, or that has title content without
     * one (then with a generated drawing from writeShapeBlock). Each start goes into offsetTable,
     * and the return value is the number written, which writeDocument uses for the notes-page
     * reference list.
     */
    private int writeSlideEntries(int i) throws IOException {
        SlideLayout[] pageArray = this.document.getPageArray();
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            ImageShape pageMaster = this.document.getPageMaster(i3);
            if (pageMaster != null) {
                // A notes page with no element of type 12 gets its default placeholders when its
                // slide has title content.
                if (SheetFormatHelper.findFirstElementByType(pageMaster, 12, false) == null && SheetFormatHelper.hasTitleContent(pageArray[i3], this.sourceSheet)) {
                    pageMaster.setPlaceholders(pageMaster.getDefaultPlaceholders());
                }
                i2++;
                // The slide's sheet index plus 256 is the reference this notes page points at:
                // index 0 gives 256.
                int slideRef = pageArray[i3].getSheetIndex() + 256;
                int position = this.slideWriter.position();
                this.offsetTable.add(position);
                int entityFlags = getEntityFlags(pageMaster);
                this.slideWriter.writeRecordHeader(0, 15, 1008, 0);
                this.slideWriter.writeBlob(slideRef, entityFlags, new byte[2]); // [MS-PPT] NotesAtom: its 2 unused bytes
                this.shapeIndexer.writeSlideShapes(pageMaster, this.slideWriter.getOutput());
                writeExtraFlags(pageMaster);
                this.slideWriter.endBlock(position);
            } else if (SheetFormatHelper.hasTitleContent(pageArray[i3], this.sourceSheet)) {
                i2++;
                int slideRef2 = pageArray[i3].getSheetIndex() + 256;
                int position2 = this.slideWriter.position();
                this.offsetTable.add(position2);
                this.slideWriter.writeRecordHeader(0, 15, 1008, 0);
                // 7 sets all three follow-the-master flags (objects 1, scheme 2, background 4) for
                // a generated notes page.
                this.slideWriter.writeBlob(slideRef2, 7, new byte[2]); // [MS-PPT] NotesAtom: its 2 unused bytes
                writeShapeBlock(this.slideWriter.getOutput(), pageArray[i3]);
                this.slideWriter.endBlock(position2);
            }
        }
        return i2;
    }

    /**
     * Adds one offsetTable entry per pending picture at offset. offset starts at the page-record
     * file's size and grows by each picture's length plus its 12-byte header; total grows by the
     * same amounts and is returned. Example: offset 800 with pictures of 100 and 50 bytes gives
     * entries 800 and 912, and total grows by 174. A length of 0 or less adds nothing, so the next
     * entry shares the offset.
     */
    private int adjustPathOffsets(int total, int offset) {
        String filePath;
        int size = this.pendingFiles.size();
        String copiedPath = null;
        for (int index = 0; index < size; index++) {
            this.offsetTable.add(offset);
            String picturePath = this.pendingFiles.get(index);
            // The part before the first separator is the file path; an entry without a separator
            // is used whole.
            int separatorAt = picturePath.indexOf(FileCache.SEPARATOR);
            if (separatorAt != -1) {
                filePath = picturePath.substring(0, separatorAt);
            } else {
                filePath = picturePath;
            }
            if (filePath != null && filePath.equalsIgnoreCase(this.outputPath)) {
                // All entries that come from the output file share the one copy made for the first
                // of them.
                if (copiedPath == null) {
                    // the target file is about to be overwritten, so its pictures are copied aside first
                    try {
                        picturePath = BiffUtil.getTempDir() + Long.toString(System.currentTimeMillis());
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(picturePath));
                        File file = new File(this.outputPath);
                        if (file.exists() && file.length() > 0L) {
                            byte[] buffer = new byte[2048];
                            FileInputStream fileInputStream = new FileInputStream(file);
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileInputStream.close();
                            fileOutputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        picturePath = null;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        picturePath = null;
                    }
                } else {
                    picturePath = copiedPath;
                }
                // Removing and reinserting keeps the entry at the same index, now naming the copy.
                this.pendingFiles.remove(index);
                this.pendingFiles.insertElementAt(picturePath, index);
                copiedPath = picturePath;
            }
            int imageFileLength = (int) PictureFiles.getImageFileLength(picturePath, 4);
            if (imageFileLength > 0) {
                imageFileLength += 12;
                offset = imageFileLength + offset;
                total += imageFileLength;
            }
        }
        return total;
    }

    /*
     * The SlideShowSlideInfoAtom's flags from the slide's transition settings as the .pptx
     * reader keeps them and PresentationWriter.writeTransition/writeSlideSound write them back:
     * advance on click (isKeepLines) 1, hidden slide (isOutlined, show="0") 4, a sound
     * (getIndentFirst) 0x10, looped sound (isKeepTogether) 0x40, timed advance (isFitToPage,
     * the time getIndentRight) 0x400. Bit 4 is the format's hidden flag.
     */
    private int computeParagraphFlags(Table table) {
        int flags = table.isKeepLines() ? 1 : 0;
        if (table.isOutlined()) {
            flags |= 4;
        }
        if (table.isKeepTogether()) {
            flags |= 64;
        }
        if (table.isFitToPage()) {
            flags |= 1024;
        }
        // Example: advance on click plus a sound and nothing else gives 1 | 16 = 17.
        return table.getIndentFirst() != 0 ? flags | 16 : flags;
    }

    /**
     * i 0 selects the slide guides, any other value the notes guides; a null array writes no
     * records for that axis.
     */
    private void writeGuides(int i, RecordEncoder recordEncoder) throws IOException {
        float[] guidesX;
        float[] guidesY;
        if (i == 0) {
            guidesX = this.document.getSlideGuidesX();
            guidesY = this.document.getSlideGuidesY();
        } else {
            guidesX = this.document.getNotesGuidesX();
            guidesY = this.document.getNotesGuidesY();
        }
        if (guidesX != null) {
            writePoints(guidesX, 0, recordEncoder);
        }
        if (guidesY != null) {
            writePoints(guidesY, 1, recordEncoder);
        }
    }

    /**
     * Writes nested containers for the entry's target: the duration, the target index mapped
     * through docContext and the paragraph range from writeCellOffsets. Blocks close in reverse
     * order of opening (position5, position4, position2, position), so each inner length is final
     * before its outer block closes.
     */
    private void writeShapeInfo(AnimatedShape animatedShape, int i) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        writeBulletScale(animatedShape);
        this.slideWriter.writeBytes(new byte[0]);
        int position2 = this.slideWriter.position();
        this.slideWriter.writeInt(-248840177);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        int position3 = this.slideWriter.position();
        this.slideWriter.writeInt(-247529457);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.endBlock(position3);
        int position4 = this.slideWriter.position();
        this.slideWriter.writeInt(-248905713);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        int position5 = this.slideWriter.position();
        this.slideWriter.writeInt(-247726065);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeValue(this.docContext.mapIndex(i), 4);
        writeCellOffsets(animatedShape, i);
        this.slideWriter.endBlock(position5);
        this.slideWriter.endBlock(position4);
        this.slideWriter.endBlock(position2);
        this.slideWriter.endBlock(position);
    }

    /**
     * Writes the entry's behaviour container. When the table has a motion path for i and column 49
     * holds the shape, the shape's outline is turned into a text path whose coordinates are
     * thousandths of the slide size.
     */
    private void writePathShape(AnimatedShape animatedShape, int i, Table table) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        writeBulletScale(animatedShape);
        this.slideWriter.writeBytes(new byte[0]);
        int position2 = this.slideWriter.position();
        this.slideWriter.writeInt(-248446961);
        this.slideWriter.writeInt(0);
        this.slideWriter.writeBytes(new byte[0]);
        boolean closed;
        if (table.getMotionPath(i) != null) {
            ShapeObject shapeObject = (ShapeObject) this.auxSheet.getCellObject(49, animatedShape.getShapeIndex());
            if (shapeObject != null) {
                // A motion path is a CurvePath; closed as the Escher writer (ShapeWriter2) closes one.
                closed = shapeObject.getGeometry() instanceof emo.shape.CurvePath
                        && ((emo.shape.CurvePath) shapeObject.getGeometry()).isClosed2();
                ShapePathIterator pathIterator = shapeObject.getGeometry().getPath().getPathIterator(null);
                StringBuffer stringBuffer = new StringBuffer();
                // Slide size in the path's units is the slide size times UnitUtil.pixelScale; each
                // x becomes x * 1000 / f, so x 480 on a slide 960 wide gives 500.0.
                float f = this.document.getSlideWidth() * UnitUtil.pixelScale;
                float f2 = this.document.getSlideHeight() * UnitUtil.pixelScale;
                boolean z = false;
                // path coordinates are written relative to the slide size, in thousandths
                while (!pathIterator.isDone()) {
                    float[] fArr = new float[6];
                    // Segments 0 and 1 add one point (two numbers), 3 adds three points (six
                    // numbers), 4 adds no numbers, and any other segment kind adds nothing. A
                    // space goes before each part except the first segment.
                    switch (pathIterator.currentSegment(fArr)) {
                        case 0:
                            if (z) {
                                stringBuffer.append(" ");
                            }
                            z = true;
                            stringBuffer.append("").append(" ");
                            stringBuffer.append((fArr[0] * 1000.0f) / f).append(" ").append((fArr[1] * 1000.0f) / f2);
                            break;
                        case 1:
                            stringBuffer.append(" ").append("").append(" ");
                            stringBuffer.append((fArr[0] * 1000.0f) / f).append(" ").append((fArr[1] * 1000.0f) / f2);
                            break;
                        case 3:
                            stringBuffer.append(" ").append("").append(" ");
                            stringBuffer.append((fArr[0] * 1000.0f) / f).append(" ").append((fArr[1] * 1000.0f) / f2).append(" ").append((fArr[2] * 1000.0f) / f).append(" ").append((fArr[3] * 1000.0f) / f2).append(" ").append((fArr[4] * 1000.0f) / f).append(" ").append((fArr[5] * 1000.0f) / f2);
                            break;
                        case 4:
                            stringBuffer.append(" ").append("");
                            break;
                        default:
                            break;
                    }
                    pathIterator.next();
                }
                this.slideWriter.writeBytes(new byte[0]);
                int position3 = this.slideWriter.position();
                this.slideWriter.writeInt(-247332848);
                this.slideWriter.writeInt(0);
                this.slideWriter.writeInt8(3);
                this.slideWriter.writeText(stringBuffer.toString());
                this.slideWriter.writeWord(0);
                this.slideWriter.endBlock(position3);
            } else {
                // Without the path shape, effect type 1 with id 7 writes its amount as text in the
                // same slot instead.
                if (animatedShape.getType() == 1 && animatedShape.getEffectId() == 7) {
                    String amountText = String.valueOf(animatedShape.getEffectAmount());
                    this.slideWriter.writeBytes(new byte[0]);
                    int position4 = this.slideWriter.position();
                    this.slideWriter.writeInt(-247332848);
                    this.slideWriter.writeInt(0);
                    this.slideWriter.writeInt8(3);
                    this.slideWriter.writeText(amountText);
                    this.slideWriter.writeWord(0);
                    this.slideWriter.endBlock(position4);
                }
                closed = false;
            }
        } else {
            this.slideWriter.writeBytes(new byte[0]);
            closed = false;
        }
        int position5 = this.slideWriter.position();
        this.slideWriter.writeInt(-248905713);
        this.slideWriter.writeInt(0);
        this.slideWriter.writeBytes(new byte[0]);
        if (closed) {
            this.slideWriter.writeBytes(new byte[0]);
        }
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        // The mapped target index, as writeShapeInfo writes it.
        this.slideWriter.writeValue(this.docContext.mapIndex(i), 4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.endBlock(position5);
        this.slideWriter.endBlock(position2);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.endBlock(position);
    }

    /**
     * Wraps writeCellFlags in a 4057 block inside the slide record.
     */
    private void writeShapeProperties(SlideLayout slideLayout) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeRecordHeader(0, 15, 4057, 0);
        writeCellFlags(slideLayout);
        this.slideWriter.endBlock(position);
    }

    /**
     * Maps the document's ruler value to the view code writeSlideNotes stores; 1, 2 and every
     * unlisted value, negatives included, give 7.
     */
    private static int mapLayoutType(int i) {
        switch (i) {
            case 0:
                return 1;
            case 3:
                return 8;
            case 4:
                return 0;
            case 5:
                return 2;
            case 6:
                return 10;
            case 7:
                return 4;
            case 8:
                return 5;
            case 9:
                return 3;
            default:
                return 7;
        }
    }

    /**
     * Writes the document atom through writePageSetup, with the persist numbers of the notes
     * master (masterRef) and of the handout (notesRef), each 0 when absent. Example with 2
     * masters: with a notes master and a handout these are 4 and 5; with only a handout, it gets
     * 4. A blank notes master from buildLayout counts as present.
     */
    private void writeViewSettings() throws IOException {
        int masterRef;
        int notesRef;
        if (this.masterSlide == null && !this.forceBlank) {
            if (this.notesSlide != null) {
                notesRef = this.rowCount + 2;
                masterRef = 0;
            } else {
                notesRef = 0;
                masterRef = 0;
            }
        } else {
            masterRef = this.rowCount + 2;
            notesRef = this.notesSlide != null ? masterRef + 1 : 0;
        }
        // The slide size goes in thousandths of a point (writePageSetup's table: 756099 is 10.5 in),
        // getPageWidth's unit. The boolean picks the notes page size written (RecordEncoder's two): landscape notes
        // (PresentationModel.isLandscape, PptImporter's notesSz wider than high).
        this.documentWriter.writePageSetup(this.document.getPageWidth(), this.document.getPageHeight(), 6, this.document.isLandscape(), masterRef, notesRef, this.document.getFirstSlideNumber(), false, !this.document.isRightToLeft(), false, false);
    }

    /**
     * Writes the start and end character offsets of paragraph getColorIndex in shape i's text.
     * When the shape has no text (content type 7) or the index is -1, one empty write is made
     * instead; with no shape i in column 49, nothing is written. A missing paragraph writes 0 and
     * 0.
     */
    private void writeCellOffsets(AnimatedShape animatedShape, int i) throws IOException {
        int startOffset = 0;
        ShapeObject shapeObject = (ShapeObject) this.auxSheet.getCellObjectForFC(49, i);
        if (shapeObject != null) {
            ObjectEditor content = shapeObject.getContent();
            int paragraphIndex = animatedShape.getColorIndex();
            if (content != null && content.getContentType() == 7 && paragraphIndex != -1) {
                ComposeElement element = ((ShapeTextObject) content).getElement();
                if (element != null) {
                    AuxSheet sheet = element.getSheet();
                    ParagraphElement paragraphElement = (ParagraphElement) sheet.getCellObjectForFC(element.getStartRow() + paragraphIndex, 0);
                    int endOffset;
                    if (paragraphElement == null) {
                        endOffset = 0;
                    } else if (sheet.getType() == 1) {
                        startOffset = (int) paragraphElement.getStartOffset();
                        endOffset = (int) paragraphElement.getEndOffset();
                    } else {
                        startOffset = (int) (paragraphElement.getStartOffset() - element.getStartOffset(this.sheetWriter.document));
                        endOffset = (int) (paragraphElement.getEndOffset() - element.getStartOffset(this.sheetWriter.document));
                    }
                    this.slideWriter.writeValue(startOffset, 4);
                    this.slideWriter.writeValue(endOffset, 4);
                } else {
                    this.slideWriter.writeBytes(new byte[0]);
                }
            } else {
                this.slideWriter.writeBytes(new byte[0]);
            }
        }
    }

    /**
     * The table's own colour scheme as one 2032 record with instance 1; nothing is written when it
     * has none.
     */
    private void writeExtraFlags(Table table) throws IOException {
        ColorPalette colorPalette = table.getFormat();
        if (colorPalette != null) {
            this.slideWriter.writeRecordHeader(1, 0, 2032, 32);
            this.slideWriter.writePalette(colorPalette);
        }
    }

    /**
     * Writes the font collection, one 4023 record per name in fontNames with the name's position
     * as its instance. The container length is size * 76 (8-byte header plus 68-byte body), so 3
     * fonts give 228.
     */
    private void writeFontList() throws IOException {
        int size = this.sheetWriter.fontNames.size();
        // each FontEntityAtom's 68-byte body, written as zeros and then filled in place (the face
        // name from its start, the charset, flags and pitch in its last 4 bytes)
        byte[] bArr = new byte[68];
        this.documentWriter.writeRecordHeader(0, 15, 2005, size * 76);
        for (int i = 0; i < size; i++) {
            String str = this.sheetWriter.fontNames.get(i);
            this.documentWriter.writeRecordHeader(i, 0, 4023, 68);
            this.documentWriter.writeBytes(bArr);
            int iPosition = this.documentWriter.position();
            // Seeks back over the zeroed body: the name and a 0 terminator go at its start, the
            // font spec goes in its last 4 bytes, and the seek to iPosition resumes after the
            // record.
            this.documentWriter.seek(iPosition - 68);
            this.documentWriter.writeText(this.sheetWriter.fontNames.get(i));
            this.documentWriter.writeWord(0);
            this.documentWriter.seek(iPosition - 4);
            byte[] fontInfo = SheetFormatHelper.getFontSpec(str, this.sourceSheet);
            if (fontInfo != null) {
                this.documentWriter.writeInt8(fontInfo[0]);
                this.documentWriter.writeInt8(0);
                this.documentWriter.writeInt8(fontInfo[1]);
                this.documentWriter.writeInt8(fontInfo[2]);
            } else {
                this.documentWriter.writeOffset(4);
            }
            this.documentWriter.seek(iPosition);
        }
    }

    /**
     * Writes every slide record in order and adds each start to offsetTable, so slide k follows
     * the masters, notes master and handout. The id passed on counts from 256 over only the slides
     * with a notes page or title content; the others get 0. For example, three slides where only
     * the middle one lacks both give 256, 0 and 257.
     */
    private void writeSlideIds(int i) throws IOException {
        int i2 = 256;
        for (int i3 = 0; i3 < i; i3++) {
            SlideLayout slideLayout = this.document.getPageAt(i3);
            int slideId;
            if (this.document.getPageMaster(i3) == null && !SheetFormatHelper.hasTitleContent(slideLayout, this.sourceSheet)) {
                slideId = 0;
            } else {
                slideId = i2;
                i2++;
            }
            int position = this.slideWriter.position();
            this.offsetTable.add(position);
            writeSlideShape(slideLayout, slideId);
        }
    }

    /**
     * Writes the 2000 container of view settings into the listStream side file: grid geometry,
     * slide view, outline view, notes text view, notes view (only with a notes master or handout),
     * sorter view, then the VBA reference and show info.
     */
    private void writeDocumentRecords(RecordEncoder recordEncoder) throws IOException {
        int position = recordEncoder.position();
        recordEncoder.writeRecordHeader(0, 15, 2000, 0);
        writeGeometryRecord(recordEncoder);
        writeSlideInfo(0, recordEncoder);
        writeTitleRecord(recordEncoder);
        writeNoteInfo(recordEncoder);
        if (this.masterSlide != null || this.notesSlide != null) {
            writeSlideInfo(1, recordEncoder);
        }
        writeFlagRecord(recordEncoder);
        recordEncoder.writeRecordHeader(1, 15, 1023, 20);
        recordEncoder.writeRecordHeader(0, 2, 1024, 12);
        byte[] vbaBytes = VbaExtractor.readVbaBytes(this.sourceSheet.getParent(), this.sourceSheet.getID(), "");
        // With VBA data, the reference is the VBA record's persist number, offsetTable.size() + 1,
        // and that 4113 record is added to the page records right after, so it receives exactly
        // that number.
        if (vbaBytes != null) {
            recordEncoder.writeInt(this.offsetTable.size() + 1);
            recordEncoder.writeInt(1);
            recordEncoder.writeInt(2);
            int position2 = this.slideWriter.position();
            this.offsetTable.add(position2);
            this.slideWriter.writeRecordHeader(1, 0, 4113, 0);
            this.slideWriter.writeBytes(vbaBytes);
            this.slideWriter.endBlock(position2);
        } else {
            recordEncoder.writeOffset(4);
            recordEncoder.writeOffset(4);
            recordEncoder.writeInt(2);
        }
        writeShowInfo(recordEncoder);
        // writeShowInfo has already read stringTable, so it is cleared and dropped here; later
        // readers see null.
        if (this.sheetWriter.stringTable != null) {
            this.sheetWriter.stringTable.clear();
        }
        this.sheetWriter.stringTable = null;
        recordEncoder.endBlock(position);
    }

    /**
     * Writes the 1010 container: bullet style kind 4 into a side file; the punctuation, font list
     * and fixed records straight into the stream; a 4009 language record. The side file's bytes
     * are appended last, just before the container closes.
     */
    private void writeExternalShapes(BufferedRandomFile bufferedRandomFile) throws IOException {
        int position = this.documentWriter.position();
        this.documentWriter.writeRecordHeader(0, 15, 1010, 0);
        BufferedRandomFile bufferedRandomFile2 = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "shapeEStream.txt"), "");
        RecordEncoder recordEncoder = new RecordEncoder(bufferedRandomFile2);
        Vector vector = new Vector<>();
        this.sheetWriter.writeBulletStyle(recordEncoder, 4, vector, -1);
        this.sheetWriter.writePunctuation(this.documentWriter, true);
        writeFontList();
        this.documentWriter.writeSheetEnd();
        this.documentWriter.writeFooter();
        this.documentWriter.writeRecordHeader(0, 0, 4009, 10);
        this.documentWriter.writeBytes(new byte[0]);
        switch (1) {
            case 0:
                this.documentWriter.writeWord(1033);
                break;
            case 1:
                this.documentWriter.writeWord(2052);
                break;
            case 2:
                this.documentWriter.writeWord(1028);
                break;
            case 3:
                this.documentWriter.writeWord(1041);
                break;
            default:
                this.documentWriter.writeWord(0);
                break;
        }
        this.documentWriter.writeWord(1033);
        bufferedRandomFile2.setPosition(0);
        bufferedRandomFile.setPosition(bufferedRandomFile.size());
        BiffUtil.copy(bufferedRandomFile2, bufferedRandomFile, bufferedRandomFile2.size());
        bufferedRandomFile2.delete();
        this.documentWriter.endBlock(position);
    }

    /**
     * Same layout as writeShapeInfo, written last in each animation entry.
     */
    private void writeBackgroundRecord(AnimatedShape animatedShape, int i) throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        writeBulletScale(animatedShape);
        this.slideWriter.writeBytes(new byte[0]);
        int position2 = this.slideWriter.position();
        this.slideWriter.writeInt(-248840177);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        int position3 = this.slideWriter.position();
        this.slideWriter.writeInt(-247529457);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.endBlock(position3);
        int position4 = this.slideWriter.position();
        this.slideWriter.writeInt(-248905713);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        int position5 = this.slideWriter.position();
        this.slideWriter.writeInt(-247726065);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeValue(this.docContext.mapIndex(i), 4);
        writeCellOffsets(animatedShape, i);
        this.slideWriter.endBlock(position5);
        this.slideWriter.endBlock(position4);
        this.slideWriter.endBlock(position2);
        this.slideWriter.endBlock(position);
    }

    /**
     * The slide's own HeadersFootersAtom: the slide's date (isWrapped), footer (isLinked) and
     * slide number (isMergeable) flags, as writeTextHeader reads a master's; today's date in
     * format 0, no texts (the model keeps none).
     */
    private void writeCellFlags(Table table) throws IOException {
        String address;
        String tip = null;
        int position = this.slideWriter.position();
        int actionId = 0;
        // Example: date shown and slide number, no footer, gives 1 | 2 | 8 = 11; bit 2 is always
        // set, the today's-date form.
        int flags = table.isWrapped() ? 1 : 0;
        flags |= 2;
        address = null;
        if (table.isLinked()) {
            flags |= 32;
        }
        if (table.isMergeable()) {
            flags |= 8;
        }
        this.slideWriter.writeRange(flags, actionId);
        this.slideWriter.endBlock(position);
        if (address != null && address.length() > 0) {
            this.slideWriter.writeString(0, address);
        }
        if (tip != null && tip.length() > 0) {
            this.slideWriter.writeString(2, tip);
        }
    }

    private int getEntityFlags(Table table) {
        int flags = table.isFlagOn() ? 0 : 1;
        if (table.isInactive()) {
            flags |= 2;
        }
        // SlideFlags (MS-PPT): 1 follow the master's objects, 2 its scheme, 4 its background. The
        // page follows the master's background when it has no fill of its own (Table's 19, which
        // ShapeImporter sets from p:bg; -1 for none). Reading to review.
        int background = table.getAttrValue();
        boolean ownBackground = emo.sheet.CellOps.isValidInt(background) && background >= 0;
        // Example: a page that follows the master's objects but has its own scheme and a fill of 3
        // gives 1; with fill -1 it gives 1 | 4 = 5.
        return ownBackground ? flags : flags | 4;
    }

    /**
     * Writes the 1040 custom-show container only when the store has lists; list i is read from aux
     * column 81 at index i, so the store's count must match that column.
     */
    private void writeGroupedEntries() throws IOException {
        int count = this.graphicStore.getCount();
        if (count > 0) {
            int position = this.documentWriter.position();
            this.documentWriter.writeRecordHeader(0, 15, 1040, 0);
            for (int i = 0; i < count; i++) {
                writeNamedIndexList((IndexList) this.auxSheet.getCellObject(81, i));
            }
            this.documentWriter.endBlock(position);
        }
    }

    /**
     * Lists the notes pages (4080, instance 2), each a 20-byte entry with its persist number and
     * its id i3 + 256. Numbers continue after the slides: with 2 masters, a notes master, a
     * handout and 3 slides, notes page 0 gets 3 + 0 + 6 = 9.
     */
    private void writeSlideRefs(int i) throws IOException {
        int slideCount = this.document.getPageCountValue();
        int position = this.documentWriter.position();
        this.documentWriter.writeRecordHeader(2, 15, 4080, 0);
        int i2 = this.rowCount + 2;
        if (this.masterSlide != null || this.forceBlank) {
            i2++;
        }
        if (this.notesSlide != null) {
            i2++;
        }
        for (int i3 = 0; i3 < i; i3++) {
            this.documentWriter.writeRecordHeader(0, 0, 1011, 20);
            this.documentWriter.writeInt(slideCount + i3 + i2);
            this.documentWriter.writeInt(0);
            this.documentWriter.writeInt(0);
            this.documentWriter.writeInt(i3 + 256);
            this.documentWriter.writeInt(0);
        }
        this.documentWriter.endBlock(position);
    }

    private void writeTitleRecord(RecordEncoder recordEncoder) throws IOException {
        // The length 60 covers the inner 1021 record: its 8-byte header plus 52 bytes.
        recordEncoder.writeRecordHeader(1, 15, 1031, 60);
        // 1031 is the outline view's info (OutlineViewInfo): the outline pane's zoom in percent.
        writeMasterEntry(this.document.getMarginTop(), this.emptyData, 0, 18, recordEncoder);
    }

    /**
     * Copies docContext's sound collection file into the stream when it holds records, after
     * writing its body length (size - 8) at byte 4 and the record count at byte 16.
     */
    private void writeExtraPart(BufferedRandomFile bufferedRandomFile) throws IOException {
        int externalCount = this.docContext.getRecordCounter();
        if (externalCount != 0) {
            int position = this.documentWriter.position();
            BufferedRandomFile externalFile = this.docContext.getSoundCollectionFile();
            externalFile.writeIntAt(4, externalFile.size() - 8);
            externalFile.writeIntAt(16, externalCount);
            externalFile.setPosition(0);
            bufferedRandomFile.setPosition(bufferedRandomFile.size());
            BiffUtil.copy(externalFile, bufferedRandomFile, externalFile.size());
            this.documentWriter.endBlock(position);
        }
    }

    /**
     * Writes the 80-byte 1025 show record: a colour, the advance mode, the show's slide range, the
     * custom show name in a fixed 64-byte field, the display flags and a final word.
     */
    private void writeSlideBackground() throws IOException {
        this.documentWriter.writeRecordHeader(1, 0, 1025, 80);
        int schemeIndex = this.document.getPenColorIndex();
        // A scheme index 0–7 is written as 0, 0, 0, index. Otherwise the background's red, green
        // and blue follow, then 254, with black when there is no background.
        if (schemeIndex >= 0 && schemeIndex <= 7) {
            this.documentWriter.writeBytes(new byte[]{0, 0, 0, (byte) schemeIndex});
        } else {
            Color color = this.document.getBackground();
            if (color != null) {
                this.documentWriter.writeInt8(color.getRed());
                this.documentWriter.writeInt8(color.getGreen());
                this.documentWriter.writeInt8(color.getBlue());
                this.documentWriter.writeInt8(254);
            } else {
                this.documentWriter.writeInt8(0);
                this.documentWriter.writeInt8(0);
                this.documentWriter.writeInt8(0);
                this.documentWriter.writeInt8(254);
            }
        }
        this.documentWriter.writeFlag(!this.document.isManualAdvance());
        int[] range = SheetFormatHelper.computeRange(this.document.getShowStartSlide(), this.document.getShowEndSlide(), this.document.getFirstSlideNumber());
        this.documentWriter.writePair(range[0], range[1]);
        String showName = null;
        IndexList[] indexLists = this.graphicStore.getLists();
        if (indexLists != null) {
            int showIndex = this.document.getCustomShowIndex();
            // Only an index below the list's length is read; a larger one leaves the name null and
            // the field all zeros.
            if (showIndex < indexLists.length) {
                showName = indexLists[showIndex].getName();
            }
        }
        int iPosition = this.documentWriter.position();
        for (int i = 0; i < 64; i++) {
            this.documentWriter.writeInt8(0);
        }
        if (showName != null) {
            this.documentWriter.seek(iPosition);
            // Cut to 32 characters so the text fits the 64-byte field at two bytes each; the seek
            // then moves to the field's end whatever the name's length.
            String shownName = showName.length() > 32 ? showName.substring(0, 32) : showName;
            this.documentWriter.writeText(shownName);
            this.documentWriter.seek(iPosition + 64);
        }
        writeDisplayFlags();
        this.documentWriter.writeWord(0);
    }

    /**
     * Drops every entry from index i on, last first, undoing what writeHeader added when it
     * produced no list items: size 10 and i 7 remove entries 9, 8 and 7.
     */
    private void trimPathCommands(int i) {
        int size = this.pathCommands.size();
        int i2 = size - i;
        for (int i3 = 0; i3 < i2; i3++) {
            this.pathCommands.remove((size - 1) - i3);
        }
    }

    private void writeNoteInfo(RecordEncoder recordEncoder) throws IOException {
        recordEncoder.writeRecordHeader(1, 15, 1043, 60);
        // 1043 is the notes text view's info (NotesTextViewInfo): that view's zoom in percent.
        writeMasterEntry(this.document.getGridSpacing(), this.emptyData, 0, 18, recordEncoder);
    }

    /**
     * Writes the 1033 container when docContext counted records or pathSlots holds pairs: a 1034
     * count of pairs plus counter, one 52-byte entry per pair, then the docContext sound file.
     * Active clip entries from SheetFormatHelper.borderList follow as 4055 records. pathSlots is
     * emptied here, so this runs once per save.
     */
    private void writeAnimationEntries(BufferedRandomFile bufferedRandomFile) throws IOException {
        int position = this.documentWriter.position();
        this.documentWriter.resetIds();
        int written = 0;
        int counter = this.docContext.getCounter();
        int size = this.pathSlots.size();
        if (counter != 0 || size != 0) {
            this.documentWriter.writeRecordHeader(0, 15, 1033, 0);
            this.documentWriter.writeRecordHeader(0, 0, 1034, 4);
            this.documentWriter.writeInt((size / 2) + counter);
            // References count on from the offset table's current size: with 9 entries, the first
            // pair gets 10 and the next 11.
            int ref = this.offsetTable.size();
            if (size != 0) {
                // The same buffer is reused, so bytes outside 32, 40–43 and 48–51 stay zero; slot
                // and ref go low byte first, so slot 0x0102 is stored as 02 01 00 00.
                byte[] bArr = new byte[52];
                int i = 0;
                while (i < size) {
                    int slot = this.pathSlots.get(i);
                    int next = i + 1;
                    bArr[32] = (byte) (this.pathSlots.get(next) == 1 ? 0 : 1);
                    i = next + 1;
                    bArr[40] = (byte) slot;
                    bArr[41] = (byte) (slot >> 8);
                    bArr[42] = (byte) (slot >> 16);
                    bArr[43] = (byte) (slot >> 24);
                    ref++;
                    bArr[48] = (byte) ref;
                    bArr[49] = (byte) (ref >> 8);
                    bArr[50] = (byte) (ref >> 16);
                    bArr[51] = (byte) (ref >> 24);
                    this.documentWriter.writeBytes(bArr);
                }
            }
            if (counter != 0) {
                BufferedRandomFile soundExFile = this.docContext.getSoundExFile();
                soundExFile.setPosition(0);
                bufferedRandomFile.setPosition(bufferedRandomFile.size());
                BiffUtil.copy(soundExFile, bufferedRandomFile, soundExFile.size());
            }
            this.pathSlots.clear();
            this.pathSlots.compact();
            this.documentWriter.endBlock(position);
            written = 1;
        }
        if (SheetFormatHelper.borderList != null) {
            int size4 = SheetFormatHelper.borderList.size();
            if (size4 != 0) {
                // If nothing above opened the container, the first active entry opens it with a
                // count of half the list's size.
                if (written == 0) {
                    for (int i4 = 0; i4 < size4; i4++) {
                        if (SheetFormatHelper.borderList.get(i4).isActive()) {
                            this.documentWriter.writeRecordHeader(0, 15, 1033, 0);
                            this.documentWriter.writeRecordHeader(0, 0, 1034, 4);
                            this.documentWriter.writeInt(size4 / 2);
                            break;
                        }
                    }
                }
                for (int i5 = 0; i5 < size4; i5++) {
                    ClipSupport clipSupport = SheetFormatHelper.borderList.get(i5);
                    if (clipSupport.isActive()) {
                        String name = clipSupport.getName();
                        int length = name.length();
                        boolean z = length != 0;
                        // A named entry's length is the 12-byte id atom plus a string record of 8
                        // header bytes and two bytes per character: "abc" gives 26, an unnamed
                        // entry 12.
                        int i6 = z ? (length * 2) + 20 : 12;
                        this.documentWriter.writeRecordHeader(0, 15, 4055, i6);
                        this.documentWriter.writeRecordHeader(0, 0, 4051, 4);
                        this.documentWriter.writeInt(clipSupport.getId());
                        if (z) {
                            this.documentWriter.writeString(0, name);
                        }
                    }
                }
            }
        }
        this.documentWriter.endBlock(position);
    }

    /**
     * Writes the animation timeline of a master or slide: four nested containers holding one
     * writeRunProperties per merge group, passing the group's first entry as its shape index, and
     * one more for ungrouped cells when there are any, closed innermost first.
     */
    private void writeMergeInfo(Table table) throws IOException {
        MergeManager mergeManager = table.getLockHelper();
        int position = this.slideWriter.position();
        this.slideWriter.writeInt(327680015);
        this.slideWriter.writeOffset(4);
        int position2 = this.slideWriter.position();
        this.slideWriter.writeInt(327811087);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        int position3 = this.slideWriter.position();
        this.slideWriter.writeInt(327876608);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        int position4 = this.slideWriter.position();
        this.slideWriter.writeInt(-247201761);
        this.slideWriter.writeOffset(4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.writeBytes(new byte[0]);
        int[][] groups = mergeManager.getMergeData();
        if (groups != null) {
            int length = groups.length;
            for (int i = 0; i < length; i++) {
                writeRunProperties(table, mergeManager, groups[i][0], i);
            }
        }
        if (mergeManager.getOrCreateRowObject().getCellCount() > 0) {
            writeRunProperties(table, mergeManager, -1, -1);
        }
        this.slideWriter.endBlock(position4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.endBlock(position3);
        this.slideWriter.endBlock(position2);
        this.slideWriter.endBlock(position);
    }

    /**
     * Example: automatic advance, animations shown, a slide range, narration on and looping give 1
     * | 4 | 128 = 133.
     */
    private void writeDisplayFlags() throws IOException {
        int i = 0;
        if (!this.document.isManualAdvance()) {
            i = 1;
        }
        if (!this.document.isShowAnimation()) {
            i |= 2;
        }
        // SSDocInfoAtom flags: fUseSlideRange (4) and fUseNamedShow (8) follow the slides the
        // show runs (getShowRange: 1 a range, 2 a custom show), fKioskMode (32) a kiosk show.
        int showType = this.document.getShowRange();
        if (showType == 1) {
            i |= 4;
        } else if (showType == 2) {
            i |= 8;
        }
        if (this.document.getShowType() == 1) {
            i |= 32;
        }
        if (!this.document.isShowNarration()) {
            i |= 64;
        }
        int flags = this.document.isLoopShow() ? i | 128 : i;
        this.documentWriter.writeByte(flags);
    }

    /**
     * Refills the five lists for master style index i through writeBulletStyle, which also writes
     * into slideWriter. A list left empty becomes null, which later code reads as none. Kinds 7
     * and 8 are written without a list.
     */
    private void buildAnimationLists(int i) throws IOException {
        this.buildList = new Vector<>();
        this.shapeAnimations = new Vector<>();
        this.paraAnimations = new Vector<>();
        this.entryAnimations = new Vector<>();
        this.exitAnimations = new Vector<>();
        this.sheetWriter.writeBulletStyle(this.slideWriter, 0, this.buildList, i);
        if (this.buildList.size() == 0) {
            this.buildList = null;
        }
        this.sheetWriter.writeBulletStyle(this.slideWriter, 1, this.shapeAnimations, i);
        if (this.shapeAnimations.size() == 0) {
            this.shapeAnimations = null;
        }
        this.sheetWriter.writeBulletStyle(this.slideWriter, 2, this.paraAnimations, -1);
        if (this.paraAnimations.size() == 0) {
            this.paraAnimations = null;
        }
        this.sheetWriter.writeBulletStyle(this.slideWriter, 5, this.exitAnimations, i);
        if (this.exitAnimations.size() == 0) {
            this.exitAnimations = null;
        }
        this.sheetWriter.writeBulletStyle(this.slideWriter, 6, this.entryAnimations, i);
        if (this.entryAnimations.size() == 0) {
            this.entryAnimations = null;
        }
        this.sheetWriter.writeBulletStyle(this.slideWriter, 7, null, i);
        this.sheetWriter.writeBulletStyle(this.slideWriter, 8, null, i);
    }

    /**
     * A 5000 container of show extras: build name and number, then grid spacing and any comment
     * blocks.
     */
    private void writeShowInfo(RecordEncoder recordEncoder) throws IOException {
        int position = recordEncoder.position();
        recordEncoder.writeRecordHeader(0, 15, 5000, 0);
        writeSlideName(recordEncoder);
        writeMaskData(recordEncoder);
        recordEncoder.endBlock(position);
    }

    /**
     * Maps 0–4 to 1, 3, 2, 4 and 5; any other value, negatives included, gives 0.
     */
    private int mapNodeKind(int i) {
        switch (i) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * A 5002 block with an empty name string and a 5003 block holding one 4-byte 12010 record.
     */
    private void writeDefaultText() throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeRecordHeader(0, 15, 5002, 0);
        this.slideWriter.writeString(0, "");
        int position2 = this.slideWriter.position();
        this.slideWriter.writeRecordHeader(0, 15, 5003, 0);
        this.slideWriter.writeRecordHeader(0, 0, 12010, 4);
        this.slideWriter.writeBytes(new byte[0]);
        this.slideWriter.endBlock(position2);
        this.slideWriter.endBlock(position);
    }

    /**
     * Grid spacing times 232240 is written twice, truncated: spacing 0.5 gives 116120. The 5002
     * block follows only when stringTable or pathCommands has entries.
     */
    private void writeMaskData(RecordEncoder recordEncoder) throws IOException {
        recordEncoder.writeBytes(new byte[0]);
        float spacing = this.document.getGridSpacing();
        recordEncoder.writeInt((int) (spacing * 232240.0f));
        recordEncoder.writeInt((int) (spacing * 232240.0f));
        if ((this.sheetWriter.stringTable != null && this.sheetWriter.stringTable.size() > 0) || (this.pathCommands != null && this.pathCommands.size() > 0)) {
            int position = recordEncoder.position();
            recordEncoder.writeRecordHeader(0, 15, 5002, 0);
            recordEncoder.writeString(0, "");
            writeCommentsBlock(recordEncoder);
            recordEncoder.endBlock(position);
        }
    }

    /**
     * A 5002 block with an empty name string, followed by the animation link lists.
     */
    private void writeNotesText() throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeRecordHeader(0, 15, 5002, 0);
        this.slideWriter.writeString(0, "");
        writeLinkEntries();
        this.slideWriter.endBlock(position);
    }

    private void writeCommentsBlock(RecordEncoder recordEncoder) throws IOException {
        int position = recordEncoder.position();
        recordEncoder.writeRecordHeader(0, 0, 5003, 0);
        writeEmbeddedObjects(recordEncoder);
        recordEncoder.endBlock(position);
    }

    /**
     * One 4013 list per non-null animation list, with instance and slot count fixed per kind:
     * build list 1 slot, shape, paragraph and exit lists 5 each, entry list 1. The shape list is
     * written twice more, as instances 7 and 8.
     */
    private void writeLinkEntries() throws IOException {
        int position = this.slideWriter.position();
        this.slideWriter.writeRecordHeader(0, 0, 5003, 0);
        if (this.buildList != null) {
            writeIndexList(0, 1, this.buildList);
        }
        if (this.shapeAnimations != null) {
            writeIndexList(1, 5, this.shapeAnimations);
        }
        if (this.paraAnimations != null) {
            writeIndexList(2, 5, this.paraAnimations);
        }
        if (this.exitAnimations != null) {
            writeIndexList(5, 5, this.exitAnimations);
        }
        if (this.entryAnimations != null) {
            writeIndexList(6, 1, this.entryAnimations);
        }
        if (this.shapeAnimations != null) {
            writeIndexList(7, 5, this.shapeAnimations);
            writeIndexList(8, 5, this.shapeAnimations);
        }
        this.slideWriter.endBlock(position);
    }

    /**
     * stringTable entries go through a PictureRecord bound to this writer, pathCommands through
     * writeTagList.
     */
    private void writeEmbeddedObjects(RecordEncoder recordEncoder) throws IOException {
        if (this.sheetWriter.stringTable != null && this.sheetWriter.stringTable.size() > 0) {
            PictureRecord pictureRecord = new PictureRecord(this.docContext);
            pictureRecord.setWriter(this);
            pictureRecord.writeAll(recordEncoder, this.sheetWriter.stringTable);
        }
        if (this.pathCommands != null && this.pathCommands.size() > 0) {
            writeTagList(recordEncoder);
        }
    }

    /**
     * Lists the masters (4080, instance 1): master i2 gets persist number i2 + 2 and its sheet
     * index with the top bit set, matching the references from writeCellEntry.
     */
    private void writeSlideIndexFlags() throws IOException {
        int position = this.documentWriter.position();
        this.documentWriter.writeRecordHeader(1, 15, 4080, 0);
        int i = this.rowCount;
        int flags = 0;
        for (int i2 = 0; i2 < i; i2++) {
            GroupShape page = this.document.getPage(i2);
            if (page.getDisplayFlags() != 0) {
                flags = 4;
            }
            this.documentWriter.writeDimensions(i2 + 2, flags, 0, page.getSheetIndex() + Integer.MIN_VALUE);
        }
        this.documentWriter.endBlock(position);
    }

    /**
     * Resets nodeIndex, then lets writeTagRecord consume whole entries until the list is used up.
     */
    private void writeTagList(RecordEncoder recordEncoder) throws IOException {
        int position = recordEncoder.position();
        recordEncoder.writeRecordHeader(0, 15, 4014, 0);
        this.nodeIndex = 0;
        while (this.nodeIndex < this.pathCommands.size()) {
            writeTagRecord(recordEncoder);
        }
        recordEncoder.endBlock(position);
    }

    /**
     * Reads one entry at nodeIndex: the reference, then a kind mapped to the 4015 instance (0 or 6
     * gives 0; 1, 5 or 7 gives 1; 9 gives 2 with the kind written as 7; any other kind -1), then
     * items until -2 or the end of the list.
     */
    private void writeTagRecord(RecordEncoder recordEncoder) throws IOException {
        int iIntValue = ((Integer) this.pathCommands.get(this.nodeIndex)).intValue();
        this.nodeIndex++;
        int iIntValue2 = ((Integer) this.pathCommands.get(this.nodeIndex)).intValue();
        int i = (iIntValue2 == 0 || iIntValue2 == 6) ? 0 : -1;
        if (iIntValue2 == 1 || iIntValue2 == 5 || iIntValue2 == 7) {
            i = 1;
        }
        if (iIntValue2 == 9) {
            i = 2;
            iIntValue2 -= 2;
        }
        recordEncoder.writeRecordHeader(i, 0, 4015, 8);
        recordEncoder.writeInt(iIntValue);
        recordEncoder.writeInt(iIntValue2);
        this.nodeIndex++;
        int position = recordEncoder.position();
        recordEncoder.writeRecordHeader(0, 0, 4012, 0);
        // -2 ends the entry, -1 writes the default run, -3 writes padding
        while (true) {
            if (this.nodeIndex >= this.pathCommands.size()) {
                break;
            } else if (this.pathCommands.get(this.nodeIndex) instanceof Integer) {
                if (((Integer) this.pathCommands.get(this.nodeIndex)).intValue() == -2) {
                    this.nodeIndex++;
                    break;
                } else if (((Integer) this.pathCommands.get(this.nodeIndex)).intValue() == -1) {
                    recordEncoder.writeBytes(this.defaultBytesB);
                    this.nodeIndex++;
                } else if (((Integer) this.pathCommands.get(this.nodeIndex)).intValue() == -3) {
                    recordEncoder.writeOffset(12);
                    this.nodeIndex++;
                } else {
                    // Any other Integer becomes a 640 record with that value in its last header
                    // field, followed by 8 bytes.
                    recordEncoder.writeRecordHeader(0, 0, 640, ((Integer) this.pathCommands.get(this.nodeIndex)).intValue());
                    recordEncoder.writeOffset(8);
                    this.nodeIndex++;
                }
            } else if (this.pathCommands.get(this.nodeIndex) instanceof int[]) {
                // A pair writes defaultBytesA, its two values as words, then 8 bytes.
                int i2 = ((int[]) this.pathCommands.get(this.nodeIndex))[0];
                int i3 = ((int[]) this.pathCommands.get(this.nodeIndex))[1];
                recordEncoder.writeBytes(this.defaultBytesA);
                recordEncoder.writeWord(i2);
                recordEncoder.writeWord(i3);
                recordEncoder.writeOffset(8);
                this.nodeIndex++;
            }
        }
        recordEncoder.endBlock(position);
    }

    /**
     * Removes in place every borderList entry that is not type 3 with subtype 0–3, type 4 with
     * subtype 7–10, or type 7. i and size step back after each removal so the next entry is not
     * skipped. Returns whether any remain, false for a null list.
     */
    private boolean pruneInvalidPictures() {
        if (SheetFormatHelper.borderList == null) {
            return false;
        }
        int size = SheetFormatHelper.borderList.size();
        for (int i = 0; i < size; i++) {
            ClipSupport clipSupport = SheetFormatHelper.borderList.get(i);
            int type = clipSupport.getType();
            int subType = clipSupport.getSubType();
            if (!((type == 3 && (subType == 0 || subType == 1 || subType == 2 || subType == 3)) || ((type == 4 && (subType == 7 || subType == 8 || subType == 9 || subType == 10)) || type == 7))) {
                SheetFormatHelper.borderList.remove(i);
                i--;
                size--;
            }
        }
        return SheetFormatHelper.borderList.size() > 0;
    }

    /**
     * A non-null build name writes a 5001 record whose length is the name at two bytes per
     * character plus 30; a positive build number writes a second 5001 record with its decimal
     * text, closed by endBlock.
     */
    private void writeSlideName(RecordEncoder recordEncoder) throws IOException {
        String buildName = this.document.getBuildName();
        if (buildName != null) {
            recordEncoder.writeRecordHeader(0, 15, 5001, (buildName.length() * 2) + 30);
            recordEncoder.writeBytes(new byte[0]);
            recordEncoder.writeString(1, buildName);
        }
        int buildNumber = this.document.getBuildNumber();
        if (buildNumber > 0) {
            int iPosition = recordEncoder.position();
            recordEncoder.writeRecordHeader(0, 15, 5001, 0);
            recordEncoder.writeBytes(new byte[0]);
            recordEncoder.writeString(1, String.valueOf(buildNumber));
            recordEncoder.endBlock(iPosition);
        }
    }

    /**
     * Writes the slide list (4080, instance 0) into its side file: for each slide a 20-byte entry
     * with its persist number, a collapse flag, line flags, its reference (sheet index + 256) and
     * 0, then the text of its title, body and second-body placeholders. sheetWriter.writeHeader
     * also leaves commands in pathCommands, which starts empty here and is read later by
     * writeTagList.
     */
    private void writeShapeSlots(RecordEncoder recordEncoder) throws IOException {
        int slotBase = this.rowCount;
        int iPosition = recordEncoder.position();
        SlideLayout[] pageArray = this.document.getPageArray();
        recordEncoder.writeRecordHeader(0, 15, 4080, 0);
        // slotBase counts the masters plus the records between them and the slides: with 2 masters
        // and both a notes master and a handout, slide 0 gets 0 + 2 + 4 = 6.
        if (this.notesSlide != null) {
            slotBase++;
        }
        if (this.masterSlide != null || this.forceBlank) {
            slotBase++;
        }
        this.pathCommands = new Vector<>();
        for (int i4 = 0; i4 < pageArray.length; i4++) {
            int slideRef = pageArray[i4].getSheetIndex() + 256;
            recordEncoder.writeRecordHeader(0, 0, 1011, 20);
            recordEncoder.writeInt(i4 + 2 + slotBase);
            ShapeObject titleShape = pageArray[i4].findTitleCell();
            ParagraphElement paragraphElement;
            if (titleShape != null) {
                paragraphElement = (ParagraphElement) this.sourceSheet.getCellObjectForFC(((ShapeTextObject) titleShape.getContent()).getOrCreateElement().getStartRow(), 0);
            } else {
                paragraphElement = (ParagraphElement) this.sheetWriter.document.getParagraph(ContentTypes.getSlideOffset(i4, this.sheetWriter.document));
            }
            // Sets bit 1 through BiffUtil.setBit when the title paragraph is collapsed.
            if (paragraphElement != null && this.sheetWriter.styleManager.isParaCollapse(paragraphElement)) {
                recordEncoder.writeInt(BiffUtil.setBit(0, 1, true));
            } else {
                recordEncoder.writeInt(0);
            }
            SlideLayout2 headerFooter = pageArray[i4].getOwnerInfo();
            recordEncoder.writeInt(this.sheetWriter.countLineFlags(headerFooter));
            recordEncoder.writeInt(slideRef);
            recordEncoder.writeInt(0);
            ShapeObject placeholder = SheetFormatHelper.findElementByType(pageArray[i4], 0, true);
            int i;
            if (placeholder != null && SheetFormatHelper.isSpanMatch(placeholder, pageArray[i4], false)) {
                // A placeholder's commands start with the slide reference. If writeHeader produced
                // no list items they are trimmed back to size; otherwise they are closed with -2
                // and the flag is reset for the next placeholder.
                int size = this.pathCommands.size();
                this.pathCommands.add(Integer.valueOf(slideRef));
                this.sheetWriter.writeHeader(recordEncoder.getOutput(), pageArray[i4], placeholder, 0, this.pathCommands, true);
                if (!this.sheetWriter.hasListItems) {
                    trimPathCommands(size);
                } else {
                    this.pathCommands.add(Integer.valueOf(-2));
                    this.sheetWriter.hasListItems = false;
                }
                i = 1;
            } else if (placeholder == null && headerFooter.hasTitle()) {
                recordEncoder.writeRecordHeader(0, 0, 3999, 4);
                recordEncoder.writeValue(0, 4);
                i = 1;
            } else {
                i = 0;
            }
            ShapeObject placeholder2 = SheetFormatHelper.findElementByType(pageArray[i4], 1, true);
            if (placeholder2 != null && SheetFormatHelper.isSpanMatch(placeholder2, pageArray[i4], false)) {
                int size2 = this.pathCommands.size();
                this.pathCommands.add(Integer.valueOf(slideRef));
                this.sheetWriter.writeHeader(recordEncoder.getOutput(), pageArray[i4], placeholder2, 1, this.pathCommands, true);
                if (!this.sheetWriter.hasListItems) {
                    trimPathCommands(size2);
                } else {
                    this.pathCommands.add(Integer.valueOf(-2));
                    this.sheetWriter.hasListItems = false;
                }
                i++;
            } else if (placeholder2 == null && headerFooter.hasBody()) {
                recordEncoder.writeRecordHeader(i, 0, 3999, 4);
                recordEncoder.writeValue(i, 4);
                i++;
            }
            ShapeObject placeholder3 = SheetFormatHelper.findElementByType(pageArray[i4], 2, true);
            if (placeholder3 != null && SheetFormatHelper.isSpanMatch(placeholder3, pageArray[i4], true)) {
                int size3 = this.pathCommands.size();
                this.pathCommands.add(Integer.valueOf(slideRef));
                this.sheetWriter.writeHeader(recordEncoder.getOutput(), pageArray[i4], placeholder3, 2, this.pathCommands, true);
                if (!this.sheetWriter.hasListItems) {
                    trimPathCommands(size3);
                } else {
                    this.pathCommands.add(Integer.valueOf(-2));
                    this.sheetWriter.hasListItems = false;
                }
            } else if (placeholder3 == null && headerFooter.hasSecondBody()) {
                recordEncoder.writeRecordHeader(i, 0, 3999, 4);
                // The third slot uses value 7 when two slots came before it (i == 2), and its own
                // count otherwise: with title and body present and the second body missing,
                // instance 2 gets value 7.
                if (i == 2) {
                    recordEncoder.writeValue(7, 4);
                } else {
                    recordEncoder.writeValue(i, 4);
                }
            }
        }
        recordEncoder.endBlock(iPosition);
    }

    /**
     * Returns the sound id for sound index i: below 2 always 0; below SOUND_NAMES.length a
     * built-in sound; otherwise the custom sound at i - SOUND_NAMES.length, or 0 when there are no
     * custom names. The target is set on the shared SoundWriter, whose getSoundId gives the
     * result.
     */
    public int getBulletIndex(int i) {
        int soundId = 0;
        if (i >= 2) {
            String[] customSoundNames = this.document.getCustomSoundNames();
            SoundWriter soundWriter = SoundWriter.getInstance();
            if (i < SoundWriter.SOUND_NAMES.length) {
                soundWriter.setSoundTarget(i, null, this.docContext);
            } else {
                if (customSoundNames == null || customSoundNames.length == 0) {
                    return soundId;
                }
                soundWriter.setSoundTarget(21, customSoundNames[i - SoundWriter.SOUND_NAMES.length], this.docContext);
            }
            soundId = soundWriter.getSoundId();
        }
        return soundId;
    }

    /**
     * Created on first use and kept until dispose.
     */
    public Vector<Object[]> getPendingObjects() {
        if (this.pendingObjects == null) {
            this.pendingObjects = new Vector<>();
        }
        return this.pendingObjects;
    }

    /**
     * Writes the Current User stream: an atom holding i, the trailing record's offset in the main
     * stream, and the 8-character name, then the name once more after the atom.
     */
    public void writeUnknownRecord(int i, BufferedRandomFile bufferedRandomFile) throws IOException {
        // [MS-PPT] CurrentUserAtom: its record header (recVer 0, recInstance 0, recType 0x0FF6)
        bufferedRandomFile.writeBytes(new byte[]{0, 0, (byte) 0xF6, 0x0F});
        int iPosition = bufferedRandomFile.position();
        // Placeholder for the atom's length, filled in once its end is known.
        bufferedRandomFile.writeZeros(4);
        bufferedRandomFile.writeIntLE(20);
        // headerToken 0xE391C05F: the document is not encrypted
        bufferedRandomFile.writeBytes(new byte[]{0x5F, (byte) 0xC0, (byte) 0x91, (byte) 0xE3});
        bufferedRandomFile.writeIntLE(i);
        // The name's length in characters, 8.
        bufferedRandomFile.writeShortLE("unknowns".length());
        // docFileVersion 0x03F4
        bufferedRandomFile.writeBytes(new byte[]{(byte) 0xF4, 0x03});
        bufferedRandomFile.writeByte(3);
        bufferedRandomFile.writeByte(0);
        bufferedRandomFile.writeShortLE(0);
        bufferedRandomFile.writeStringBytes("unknowns");
        bufferedRandomFile.writeIntLE(8);
        int iPosition2 = bufferedRandomFile.position();
        bufferedRandomFile.setPosition(iPosition);
        // The length counts the bytes from after this field to the end of the atom; the name
        // written next lies outside it.
        bufferedRandomFile.writeIntLE((iPosition2 - iPosition) - 4);
        bufferedRandomFile.setPosition(iPosition2);
        bufferedRandomFile.writeString("unknowns");
    }

    /**
     * Writes a 1021 zoom record: i and 100, twice, then bArr, then i2 and i3 as single bytes
     * separated by zero bytes. Callers' containers declare 60, its 52 bytes plus 8 of header.
     */
    public void writeMasterEntry(int i, byte[] bArr, int i2, int i3, RecordEncoder recordEncoder) throws IOException {
        recordEncoder.writeRecordHeader(0, 0, 1021, 52);
        recordEncoder.writeInt(i);
        recordEncoder.writeInt(100);
        recordEncoder.writeInt(i);
        recordEncoder.writeInt(100);
        recordEncoder.writeBytes(bArr);
        recordEncoder.writeInt8(i2);
        recordEncoder.writeInt8(0);
        recordEncoder.writeInt8(i3);
        recordEncoder.writeInt8(0);
    }

    /**
     * Writes the grid record: unit 0 takes the metric spacing and offset, any other unit the
     * imperial ones. Both are written times 10^9 as ints, so 0.25 gives 250000000, and Java's cast
     * clamps anything from about 2.147 up to Integer.MAX_VALUE.
     */
    public void writeGeometryRecord(RecordEncoder recordEncoder) throws IOException {
        int unit = this.document.getGridUnit();
        double spacing = unit == 0 ? this.document.getGridSpacingMetric() : this.document.getGridSpacingImperial();
        double offset;
        if (unit == 0) {
            offset = this.document.getGridOffsetMetric();
        } else {
            offset = this.document.getGridOffsetImperial();
        }
        recordEncoder.writeRecordHeader(1, 15, 1044, 28);
        recordEncoder.writeRecordHeader(0, 0, 1045, 20);
        int metricMode = this.document.getMetricGridMode();
        int imperialMode = this.document.getImperialGridMode();
        if (unit == 0 && (metricMode == 1 || metricMode == 2)) {
            recordEncoder.writeBytes(new byte[0]);
        } else if (unit == 1 && (imperialMode == 1 || imperialMode == 2)) {
            recordEncoder.writeBytes(new byte[0]);
        } else {
            recordEncoder.writeInt((int) (spacing * 1.0E9d));
        }
        byte[] bArr = {};
        recordEncoder.writeBytes(bArr);
        if (offset == 0.0d) {
            recordEncoder.writeBytes(new byte[0]);
        } else {
            recordEncoder.writeInt((int) (offset * 1.0E9d));
        }
        recordEncoder.writeBytes(bArr);
        // The byte is 0 when the chosen unit's mode is 1 or 2, else 1.
        if (unit == 0 && (metricMode == 1 || metricMode == 2) || unit == 1 && (imperialMode == 1 || imperialMode == 2)) {
            recordEncoder.writeInt8(0);
        } else {
            recordEncoder.writeInt8(1);
        }
        recordEncoder.writeInt8(1);
        int i = 0;
        if (unit == 0) {
            i = BiffUtil.setBit(0, 8, true);
        }
        // Bit 8 marks metric units, and bit 9 mode 1 of the chosen unit.
        recordEncoder.writeWord(unit == 0 && metricMode == 1 || unit == 1 && imperialMode == 1 ? BiffUtil.setBit(i, 9, true) : i);
    }

    /**
     * Writes the 36-byte trailing record (4085 with a 28-byte body). The offset table occupies
     * (entries + 3) * 4 bytes just before this record, so its offset is endPosition less that
     * size: 5 entries and endPosition 2000, no pictures, give 2000 - 32 = 1968. With pictures,
     * endPosition already includes these 36 bytes, hence the extra subtraction.
     */
    public void writeSlideNotes(BufferedRandomFile bufferedRandomFile) throws IOException {
        int size = this.offsetTable.size();
        bufferedRandomFile.writeShortLE(0);
        bufferedRandomFile.writeShortLE(4085);
        bufferedRandomFile.writeIntLE(28);
        // Ruler value 5 stores the current page's sheet index with the top bit set; otherwise four
        // zero bytes.
        if (this.document.getRuler() == 5) {
            GroupShape page = this.document.getPage(this.document.getCurrentIndex());
            if (page != null) {
                bufferedRandomFile.writeIntLE(page.getSheetIndex() + Integer.MIN_VALUE);
            } else {
                bufferedRandomFile.writeZeros(4);
            }
        } else {
            bufferedRandomFile.writeZeros(4);
        }
        bufferedRandomFile.writeIntLE(50334364);
        bufferedRandomFile.writeZeros(4);
        if (this.hasEmbedded) {
            bufferedRandomFile.writeIntLE(this.endPosition - 36 - ((size + 3) * 4));
        } else {
            bufferedRandomFile.writeIntLE(this.endPosition - ((size + 3) * 4));
        }
        bufferedRandomFile.writeIntLE(1);
        // The entry count; it matches the table writePersistDirectory writes from the same
        // offsetTable.
        bufferedRandomFile.writeIntLE(size);
        bufferedRandomFile.writeShortLE(mapLayoutType(this.document.getRuler()));
        bufferedRandomFile.writeShortLE(222);
    }

    /**
     * Writes a generated drawing for a notes page that has none: a 1036 wrapper around a group and
     * three shapes, the middle one from writeShapeRecord. With docContext limit L the ids are L +
     * 1024 for the group, then L + 1026, L + 1027 and L + 1025; setLimit(L + 1024) leaves the base
     * the last shape adds 1 to.
     */
    public void writeShapeBlock(BufferedRandomFile bufferedRandomFile, SlideLayout slideLayout) throws IOException {
        int iPosition = bufferedRandomFile.position();
        ErrorLog.writeHeader(1036, 15, 0, bufferedRandomFile);
        ErrorLog.writeHeader(61442, 15, 0, bufferedRandomFile);
        int iPosition2 = bufferedRandomFile.position();
        int limit = this.docContext.getLimit();
        // The second argument is the sink's count plus one, shifted left four bits: a sink with 2
        // entries gives 48, and no sink gives 16.
        ErrorLog.writeHeader(61448, (this.docContext.getSink() != null ? 1 + this.docContext.getSink().getCount() : 1) << 4, 8, bufferedRandomFile);
        int i = limit + 1024;
        int i2 = i + 1;
        this.docContext.writeValue(4);
        bufferedRandomFile.writeIntLE(3);
        bufferedRandomFile.writeIntLE(i + 3);
        this.docContext.setLimit(i + 0);
        ErrorLog.writeHeader(61443, 15, 0, bufferedRandomFile);
        ErrorLog.writeHeader(61444, 15, 40, bufferedRandomFile);
        ErrorLog.writeHeader(61449, 0, 16, bufferedRandomFile);
        bufferedRandomFile.writeZeros(16);
        ErrorLog.writeHeader(61450, 0, 8, bufferedRandomFile);
        bufferedRandomFile.writeIntLE(this.docContext.getLimit());
        bufferedRandomFile.writeIntBE(83886080);
        ErrorLog.writeHeader(61444, 15, 82, bufferedRandomFile);
        ErrorLog.writeHeader(61450, 18, 8, bufferedRandomFile);
        int i3 = i2 + 1;
        bufferedRandomFile.writeIntLE(i3);
        bufferedRandomFile.writeIntBE(537001984);
        ErrorLog.writeHeader(61451, 51, 18, bufferedRandomFile);
        bufferedRandomFile.writeIntBE(2130707456);
        bufferedRandomFile.writeIntBE(67157761);
        bufferedRandomFile.writeIntBE(16781568);
        bufferedRandomFile.writeIntBE(-16711424);
        bufferedRandomFile.writeShortBE(256);
        ErrorLog.writeHeader(61456, 0, 8, bufferedRandomFile);
        bufferedRandomFile.writeIntBE(-1342058494);
        bufferedRandomFile.writeIntBE(269361162);
        ErrorLog.writeHeader(61457, 15, 16, bufferedRandomFile);
        ErrorLog.writeHeader(3011, 0, 8, bufferedRandomFile);
        bufferedRandomFile.writeZeros(4);
        bufferedRandomFile.writeIntBE(184572163);
        writeShapeRecord(bufferedRandomFile, slideLayout, i3);
        // iPosition2 + 20 is the length field of the group header that follows the first 16-byte
        // record (8-byte header plus 8 bytes); it counts everything after that header, hence - 24.
        bufferedRandomFile.writeIntAt(iPosition2 + 20, (bufferedRandomFile.position() - iPosition2) - 24);
        ErrorLog.writeHeader(61444, 15, 72, bufferedRandomFile);
        ErrorLog.writeHeader(61450, 18, 8, bufferedRandomFile);
        bufferedRandomFile.writeIntLE(this.docContext.getLimit() + 1);
        bufferedRandomFile.writeIntLE(3584);
        ErrorLog.writeHeader(61451, 131, 64, bufferedRandomFile);
        bufferedRandomFile.writeIntBE(-2130640896);
        bufferedRandomFile.writeIntBE(557825);
        bufferedRandomFile.writeIntBE(83886088);
        bufferedRandomFile.writeIntBE(-1828593987);
        bufferedRandomFile.writeIntBE(1744868353);
        bufferedRandomFile.writeIntBE(-1902146816);
        bufferedRandomFile.writeIntBE(-1090448896);
        bufferedRandomFile.writeIntBE(302055169);
        bufferedRandomFile.writeIntBE(2048);
        bufferedRandomFile.writeIntBE(67307776);
        bufferedRandomFile.writeIntBE(16131);
        bufferedRandomFile.writeIntBE(16777472);
        // Then the drawing's own length, just before iPosition2, and the wrapper's length, 4 bytes
        // into its 8-byte header.
        bufferedRandomFile.writeIntAt(iPosition2 - 4, bufferedRandomFile.position() - iPosition2);
        bufferedRandomFile.writeIntAt(iPosition + 4, (bufferedRandomFile.position() - iPosition) - 8);
    }

    /**
     * Queued in the order in which writePictureData assigns emf paths.
     */
    public void addPictureObject(EmbeddedPicture embeddedPicture) {
        if (this.pictureObjects == null) {
            this.pictureObjects = new Vector<>();
        }
        this.pictureObjects.addElement(embeddedPicture);
    }

    /**
     * Hands the page atom to slideWriter.writeCellFormat with the master reference i, the id i2
     * and the flags i3.
     */
    public void writeRecordAt(Table table, int i, int i2, int i3) throws IOException {
        this.slideWriter.writeCellFormat(table, i, i2, i3);
    }

    /**
     * z forces scale 0; otherwise the slide zoom (i 0) or the notes zoom is used. A zero scale
     * always gives flag 1 and any other scale flag 0, so a view with the flag set and one with
     * zoom 0 are written alike.
     */
    public void writeSlideGeometry(boolean z, int i, RecordEncoder recordEncoder) throws IOException {
        int defaultFlag = 1;
        int scale;
        int flag;
        if (z) {
            scale = 0;
            flag = 1;
        } else if (i == 0) {
            scale = this.document.getMarginEnd(); // slide pane zoom
            flag = 0;
        } else {
            scale = this.document.getOutlineLevel(); // notes view zoom
            flag = 0;
        }
        int showFlag = scale != 0 ? flag : defaultFlag;
        writeMasterEntry(scale, new byte[0], showFlag, 0, recordEncoder);
    }

    /**
     * Opens a temporary pictures file on first use; writeFile replaces it with its own at each
     * save.
     */
    public BufferedRandomFile getPictureStream() {
        if (this.pictureStream == null) {
            this.pictureStream = new BufferedRandomFile(BiffUtil.getTempFile("pptPictures.txt"), "");
        }
        return this.pictureStream;
    }

    /**
     * The first byte is 0 only when guides are shown and locked, and 1 otherwise.
     */
    public void writeCommonFlags(RecordEncoder recordEncoder) throws IOException {
        recordEncoder.writeRecordHeader(0, 0, 1022, 3);
        if (!this.document.isHideGuides() && this.document.isGuidesLocked()) {
            recordEncoder.writeInt8(0);
        } else {
            recordEncoder.writeInt8(1);
        }
        recordEncoder.writeWord(0);
    }

    /**
     * Writes each pending picture as a record with a 12-byte header (three ints) followed by its
     * bytes, then empties pendingFiles. A path-offset-length entry copies length bytes from
     * offset, but only when the file exists, offset is above 0 and the file holds offset + length
     * bytes; otherwise it writes nothing. A plain path copies the whole file if it exists.
     */
    public void writePictureData(BufferedRandomFile bufferedRandomFile) throws IOException {
        int size = this.pendingFiles.size();
        if (size > 0) {
            byte[] bArr = new byte[4096];
            int i = 0;
            BufferedRandomFile bufferedRandomFile2 = null;
            for (int i2 = 0; i2 < size; i2++) {
                String entry = this.pendingFiles.get(i2);
                int firstSeparator = entry.indexOf(FileCache.SEPARATOR);
                // entries are either a plain path or "path, offset, length" joined by the separator
                if (firstSeparator != -1) {
                    String path = entry.substring(0, firstSeparator);
                    int secondSeparator = entry.indexOf(FileCache.SEPARATOR, firstSeparator + 1);
                    firstSeparator++;
                    int offset = NumberParser.parseInt(entry.substring(firstSeparator, secondSeparator));
                    int length = NumberParser.parseInt(entry.substring(secondSeparator + 1));
                    File file = new File(path);
                    if (file.exists() && offset > 0 && file.length() >= offset + length) {
                        bufferedRandomFile.writeIntLE(269549584);
                        bufferedRandomFile.writeIntLE(length + 4);
                        bufferedRandomFile.writeIntLE(285212671);
                        // The new location, made of the output path, the stream position where the
                        // data begins and its length joined by the separator, goes to the next
                        // picture object; only these entries advance that index.
                        String str2 = this.outputPath + FileCache.SEPARATOR + bufferedRandomFile.position() + FileCache.SEPARATOR + length + "";
                        if (this.pictureObjects != null) {
                            this.pictureObjects.elementAt(i).setEmfPath(str2);
                            i++;
                        }
                        // One reader stays open for the first source file and is reused for later
                        // entries from it; entries from other files open and close their own.
                        if (bufferedRandomFile2 == null) {
                            bufferedRandomFile2 = new BufferedRandomFile(file, "");
                            bufferedRandomFile2.seek(offset, true);
                            BiffUtil.copy(bufferedRandomFile2, bufferedRandomFile, length);
                        } else if (bufferedRandomFile2.file.getAbsolutePath().equals(file.getAbsolutePath())) {
                            bufferedRandomFile2.seek(offset, true);
                            BiffUtil.copy(bufferedRandomFile2, bufferedRandomFile, length);
                        } else {
                            BufferedRandomFile bufferedRandomFile4 = new BufferedRandomFile(file, "");
                            bufferedRandomFile4.seek(offset, true);
                            BiffUtil.copy(bufferedRandomFile4, bufferedRandomFile, length);
                            bufferedRandomFile4.close();
                        }
                    }
                } else {
                    File file2 = new File(entry);
                    if (file2.exists()) {
                        bufferedRandomFile.writeIntLE(269549584);
                        bufferedRandomFile.writeIntLE(((int) file2.length()) + 4);
                        bufferedRandomFile.writeIntLE(285212671);
                        InputStream inputStream = new FileInputStream(file2);
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            bufferedRandomFile.writeBytes(bArr, 0, read);
                        }
                        inputStream.close();
                    }
                }
            }
            if (bufferedRandomFile2 != null) {
                bufferedRandomFile2.close();
            }
            this.pendingFiles.clear();
        }
    }

    /**
     * Like writeShapeBlock without the layout shape: a group and one shape, ids L + 1024 and L +
     * 1025 for limit L, with the same length patches.
     */
    public void writeSlideShapeBlock(BufferedRandomFile bufferedRandomFile, SlideLayout slideLayout) throws IOException {
        int iPosition = bufferedRandomFile.position();
        ErrorLog.writeHeader(1036, 15, 0, bufferedRandomFile);
        ErrorLog.writeHeader(61442, 15, 0, bufferedRandomFile);
        int iPosition2 = bufferedRandomFile.position();
        int limit = this.docContext.getLimit();
        ErrorLog.writeHeader(61448, (this.docContext.getSink() != null ? this.docContext.getSink().getCount() + 1 : 1) << 4, 8, bufferedRandomFile);
        int i = limit + 1024;
        this.docContext.writeValue(2);
        bufferedRandomFile.writeIntLE(1);
        bufferedRandomFile.writeIntLE(i + 1);
        this.docContext.setLimit(i + 0);
        ErrorLog.writeHeader(61443, 15, 0, bufferedRandomFile);
        ErrorLog.writeHeader(61444, 15, 40, bufferedRandomFile);
        ErrorLog.writeHeader(61449, 0, 16, bufferedRandomFile);
        bufferedRandomFile.writeZeros(16);
        ErrorLog.writeHeader(61450, 0, 8, bufferedRandomFile);
        bufferedRandomFile.writeIntLE(this.docContext.getLimit());
        bufferedRandomFile.writeIntBE(83886080);
        bufferedRandomFile.writeIntAt(iPosition2 + 20, (bufferedRandomFile.position() - iPosition2) - 24);
        ErrorLog.writeHeader(61444, 15, 72, bufferedRandomFile);
        ErrorLog.writeHeader(61450, 18, 8, bufferedRandomFile);
        bufferedRandomFile.writeIntLE(this.docContext.getLimit() + 1);
        bufferedRandomFile.writeIntLE(3584);
        ErrorLog.writeHeader(61451, 131, 64, bufferedRandomFile);
        bufferedRandomFile.writeIntBE(-2130640896);
        bufferedRandomFile.writeIntBE(557825);
        bufferedRandomFile.writeIntBE(83886088);
        bufferedRandomFile.writeIntBE(-1828593987);
        bufferedRandomFile.writeIntBE(1744868353);
        bufferedRandomFile.writeIntBE(-1902146816);
        bufferedRandomFile.writeIntBE(-1090448896);
        bufferedRandomFile.writeIntBE(302055169);
        bufferedRandomFile.writeIntBE(2048);
        bufferedRandomFile.writeIntBE(67307776);
        bufferedRandomFile.writeIntBE(16131);
        bufferedRandomFile.writeIntBE(16777472);
        bufferedRandomFile.writeIntAt(iPosition2 - 4, bufferedRandomFile.position() - iPosition2);
        bufferedRandomFile.writeIntAt(iPosition + 4, (bufferedRandomFile.position() - iPosition) - 8);
    }

    @Override
    public void beginWriting() {
        // Prepares BiffUtil before a save.
        BiffUtil.init();
    }

    public void writeFlagRecord(RecordEncoder recordEncoder) throws IOException {
        int i;
        // 1032 is the slide sorter's info (SorterViewInfo): the sorter zoom, 66 when unset.
        int scale = this.document.getPageOffset();
        if (scale == 0) {
            i = 66;
        } else {
            i = scale;
        }
        recordEncoder.writeRecordHeader(1, 15, 1032, 60);
        writeMasterEntry(i, this.emptyData, 0, 18, recordEncoder);
    }

    /**
     * Turns offsetTable into stream offsets by adding recordEnd to every entry but entry 0, in
     * place, so this runs once per save. It then writes the 6002 record: length size * 4 + 4, a
     * word 1, size shifted left 4, then the offsets. For example, a page at 40 in the page file
     * with recordEnd 3000 is written as 3040.
     */
    public void writePersistDirectory(BufferedRandomFile bufferedRandomFile) throws IOException {
        int size = this.offsetTable.size();
        for (int i = 1; i < size; i++) {
            this.offsetTable.set(i, this.offsetTable.get(i) + this.recordEnd);
        }
        bufferedRandomFile.writeShortLE(0);
        bufferedRandomFile.writeShortLE(6002);
        bufferedRandomFile.writeIntLE((size * 4) + 4);
        bufferedRandomFile.writeShortLE(1);
        bufferedRandomFile.writeShortLE(size << 4);
        for (int i2 = 0; i2 < size; i2++) {
            bufferedRandomFile.writeIntLE(this.offsetTable.get(i2));
        }
    }

    /**
     * Drops per-save state. docContext is released but kept, and writeFile reuses a non-null one;
     * nameCounter is not reset. SheetFormatHelper.borderList is static, so clearing it affects
     * every holder of that list.
     */
    @Override
    public void dispose() {
        this.forceBlank = false;
        this.document = null;
        if (this.offsetTable != null) {
            this.offsetTable.clear();
            this.offsetTable = null;
        }
        if (this.pendingObjects != null) {
            this.pendingObjects.clear();
            this.pendingObjects = null;
        }
        if (this.pendingFiles != null) {
            this.pendingFiles.clear();
            this.pendingFiles = null;
        }
        if (this.pathSlots != null) {
            this.pathSlots.clear();
            this.pathSlots = null;
        }
        if (this.docContext != null) {
            this.docContext.release();
        }
        this.pictureStream = null;
        this.documentWriter = null;
        this.graphicStore = null;
        if (this.hasEmbedded) {
            this.hasEmbedded = false;
        }
        if (this.sheetWriter != null) {
            this.sheetWriter.release();
            this.sheetWriter = null;
        }
        this.masterSlide = null;
        this.notesSlide = null;
        this.slideWriter = null;
        this.documentWriter = null;
        this.graphicStore = null;
        this.shapeIndexer = null;
        this.sourceSheet = null;
        if (this.entryAnimations != null) {
            this.entryAnimations.clear();
            this.entryAnimations = null;
        }
        if (this.exitAnimations != null) {
            this.exitAnimations.clear();
            this.exitAnimations = null;
        }
        if (this.buildList != null) {
            this.buildList.clear();
            this.buildList = null;
        }
        if (this.shapeAnimations != null) {
            this.shapeAnimations.clear();
            this.shapeAnimations = null;
        }
        if (this.paraAnimations != null) {
            this.paraAnimations.clear();
            this.paraAnimations = null;
        }
        this.emptyData = null;
        if (this.pathCommands != null) {
            this.pathCommands.clear();
            this.pathCommands = null;
        }
        this.defaultBytesA = null;
        this.defaultBytesB = null;
        if (this.shapeTags != null) {
            this.shapeTags.clear();
            this.shapeTags = null;
        }
        if (SheetFormatHelper.borderList != null) {
            SheetFormatHelper.borderList.clear();
            SheetFormatHelper.borderList = null;
        }
        if (this.pictureObjects != null) {
            this.pictureObjects.clear();
            this.pictureObjects = null;
        }
    }

    @Override
    public void endWriting() {
    }

    @Override
    public boolean writeFile(Object obj, File file, String str) {
        // Saves obj, which must be a PresentationModel, into file: it creates the temporary
        // streams, the compound-file entries and both encoders, runs buildLayout, writes the
        // Current User stream and both summary sections, adds the pictures stream only if it has
        // data, saves and deletes the temporary files. An IOException is logged and gives false;
        // other exceptions propagate.
        boolean saved;
        try {
            this.outputPath = file.getAbsolutePath();
            this.document = (PresentationModel) obj;
            this.sourceSheet = this.document.getSheet();
            SheetContext parent = this.sourceSheet.getParent();
            this.auxSheet = this.sourceSheet.getAuxSheet();
            // Runs before anything is written, so pictures still stored in the output file get a
            // copy path first.
            highlightMatches(this.outputPath);
            // A context kept from an earlier save is reused.
            this.docContext = this.docContext == null ? new SlideReadContext() : this.docContext;
            this.sheetWriter = new ComposeRecordWriter(this.document, this.docContext, file, this.sourceSheet);
            BufferedRandomFile bufferedRandomFile = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "pptDoc2.txt"), "");
            BufferedRandomFile bufferedRandomFile2 = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "pptDoc.txt"), "");
            BufferedRandomFile bufferedRandomFile3 = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "Current User.txt"), "");
            BufferedRandomFile bufferedRandomFile4 = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "sumInfo.txt"), "");
            BufferedRandomFile bufferedRandomFile5 = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "docSumInfo.txt"), "");
            this.pictureStream = new BufferedRandomFile(BiffUtil.getFile(BiffUtil.getTempDir(), "pictureStream.txt"), "");
            DirEntry dirEntry = new DirEntry();
            dirEntry.setName("Root Entry");
            dirEntry.setType(5);
            dirEntry.setColor(3);
            dirEntry.setClassId(new byte[0]);
            Workbook workbook = new Workbook(dirEntry);
            CompoundFileWriter compoundFileWriter = new CompoundFileWriter();
            compoundFileWriter.setPowerPointState(this);
            workbook.addEntry(compoundFileWriter.newEntry("Current User", 2, bufferedRandomFile3, -1, 0));
            workbook.addEntry(compoundFileWriter.newEntry("", 2, bufferedRandomFile4, -1, 0));
            workbook.addEntry(compoundFileWriter.newEntry("PowerPoint Document", 2, bufferedRandomFile2, -1, 0));
            workbook.addEntry(compoundFileWriter.newEntry("", 2, bufferedRandomFile5, -1, 0));
            this.slideWriter = new RecordEncoder(bufferedRandomFile);
            this.documentWriter = new RecordEncoder(bufferedRandomFile2);
            this.graphicStore = this.document.getCacheHolder();
            buildLayout(bufferedRandomFile, bufferedRandomFile2);
            // endPosition - 36 is the offset of the trailing record in the main stream.
            writeUnknownRecord(this.endPosition - 36, bufferedRandomFile3);
            DocumentManager.initBinderAttributes(parent);
            SummaryWriter summaryWriter = new SummaryWriter();
            summaryWriter.write(bufferedRandomFile4, parent, false);
            summaryWriter.setSection(1);
            // pruneInvalidPictures runs at this point, and its result goes to the second section.
            summaryWriter.write(bufferedRandomFile5, parent, pruneInvalidPictures());
            summaryWriter.setSection(0);
            if (this.pictureStream.getLength() > 0) {
                // The pictures entry is inserted at position 0 of the entries; an empty one is
                // deleted instead.
                workbook.addEntry(compoundFileWriter.newEntry("Pictures", 2, this.pictureStream, -1, 0), 0);
            } else {
                this.pictureStream.delete();
            }
            saved = compoundFileWriter.save(workbook, file);
            // Each temporary stream file is deleted after the save, whatever save returned.
            bufferedRandomFile.delete();
            // the streams' files too: the next save opens them by the same names and writes over
            // them from the start, so a longer stream left here would run on past its end
            bufferedRandomFile2.delete();
            bufferedRandomFile3.delete();
            bufferedRandomFile4.delete();
            bufferedRandomFile5.delete();
            this.pictureStream.delete();
        } catch (IOException e) {
            ErrorLog.log(e);
            saved = false;
        }
        return saved;
    }
}
