package emo.fc.field;

import app.strings.CellFormatUtil;
import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.ole.TextBuffer;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.layout.FieldCodes;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.convert.ChangeRecord;
import emo.fc.f.shape.ShapeLoader;
import app.strings.OOXReader;
import emo.fc.vml.ActionController;
import emo.url.HyperLink;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.dom4j.Element;


import emo.fc.vml.ParseUtil;
import emo.resource.strings.comment.Targets;
import emo.text.style2.DocElement;
import emo.wp.funcs.bullet.ParaFormat;
import emo.ss.model.Cell;
import emo.wp.funcs.bookmark.BookmarkHandler;
import java.util.Random;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.KeywordTables;
import java.util.List;
import com.android.java.awt.Color;
import emo.fc.attr.AttributeSet2;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.font.FontFamily;
import emo.wp.model.ComposeElement;
import emo.fc.ole.EntryInfo;
import emo.unit.UnitUtil;
import emo.common.chars.SpecialChars;
import emo.i.effects.ShapeFillKit;
import emo.wp.model.MUtilities;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.resource.comment.CommentStrings;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.model.ParagraphElement;
import emo.core.base.ElementTypes;
import emo.fc.f.shape.ImageShapeReader;
import emo.common.constants.tables.ConstTables;
import emo.config.SheetUtils;
import emo.table.layout.SheetTable;
import emo.text.font.FontFallback;
import java.util.Enumeration;
import java.util.Set;public class DocumentXmlReader
        implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {
    /**
     * Zip package given to the constructor; every get…Xml and load…Xml method parses its part
     * through it, and dispose releases it.
     */
    public OOXReader fieldCache;
    /**
     * Depth of fieldStack. beginFieldElement and insertHyperlink add one and push a record,
     * popGroup subtracts one and removes the record at the new count, so the count always equals
     * the stack size.
     */
    private int fieldCount;
    /**
     * Record of the innermost open field in most methods, but several methods (applyFrameAnchors,
     * isTrackedGroup callers) reassign it while scanning, so code that needs the top record
     * refreshes it from fieldStack first.
     */
    private ChangeRecord currentField;
    /**
     * FieldNode most recently created by markFieldPart(0) or fetched by peekFieldFrame.
     */
    private FieldNode currentObject;
    /**
     * Next free column for FieldNodes in cell-object row 64; markFieldPart stores each node at
     * this column and copies it into the node's index.
     */
    private int objectIndex;
    /**
     * Set by textAppend while the code of a type 86 field is read and cleared when that field
     * closes in popGroup; while set, type 66 fields count as tracked and hyperlinks with link type
     * 1 become type 66 fields.
     */
    private boolean bookmarkLinks;
    /**
     * Next free column in cell-object row 33, where parseFontInstruction stores TextFontAttr
     * objects.
     */
    private int cellObjectIndex;
    private Vector<String> fieldCodes;
    private Vector<Long> fieldStartOffsets;
    private Vector<Long> fieldEndOffsets;
    private IntList pendingStyle;
    private Hashtable<String, Integer> fontIndexMap;
    private IntList colorStyle;
    /**
     * Identifiers of the revisions open at the current position; index i of this list and of
     * revisionRanges describe the same revision, so both are always changed together.
     */
    private ArrayList<String> openRevisionIds;
    /**
     * Revision data returned by the tracker's addRevision, four ints each, parallel to
     * openRevisionIds; storeRevision and storeComment copy every entry onto runs and paragraphs
     * read while they are open.
     */
    private ArrayList<int[]> revisionRanges;
    /**
     * Copy of baseFormat taken in readBody just before a character style is read inside a
     * revision; storeRevision interns it onto the next run that gets revisions and then clears it.
     */
    private AttributeArraySet savedRun;
    /**
     * Copy of the paragraph attributes taken before a properties element is re-read inside a
     * revision; storeComment interns it and clears it.
     */
    private AttributeArraySet pendingCommentEnd;
    /**
     * First offset recorded per comment-region identifier; set at region start by
     * readFieldReference and, if still missing, at region end. insertRevisionComments reads it as
     * each comment's end offset and clears the map afterwards.
     */
    private HashMap<String, Long> bookmarkOffsets;
    /**
     * User identifier to display name, filled by readUsers; used for comment and revision authors.
     */
    protected HashMap<String, String> authorNames;
    /**
     * Revision-information elements by reference; parseRevision reads the author and date
     * attributes from the element a revision refers to.
     */
    protected HashMap<String, Element> anchorElements;
    /**
     * Comment elements keyed by their region reference, built by readComments;
     * insertRevisionComments removes each entry as it is turned into a comment shape.
     */
    protected HashMap<String, Element> commentElements;
    private String currentName;
    /**
     * Value stored per comment region in anchorIndices by readFieldEnd; applyRevisionFont receives
     * it as a colour index, where -1 means no colour change.
     */
    protected int markCount;
    /**
     * Comment label built in insertRevisionComments; advancePosition places it as the first run of
     * the comment's first paragraph.
     */
    protected String currentKey;
    /**
     * Set when readFieldEnd meets the end of a comment region.
     */
    protected boolean commentOpen;
    protected HashMap<Integer, AttributeArraySet> runsByIndex;
    /**
     * Scratch buffer shared by mergeAdjacentRuns and applyFormatArgs; each clears it before use,
     * so neither may be called while the other is using it.
     */
    private TextBuffer textBuffer = new TextBuffer();
    /**
     * Next paragraph row in the current table's aux sheet. Each table starts at 251, and the outer
     * table's value is saved on rowStack while a nested table is read.
     */
    private int auxRowIndex = 251;
    protected HashMap<Integer, AttributeArraySet> fragmentCache;
    /**
     * User-data bookmarks built by readBookmarks, keyed by the user-data reference; flushBookmarks
     * gives them positions from bookmarkStarts and bookmarkEnds under the same key.
     */
    private Hashtable<String, Bookmark> bookmarks = new Hashtable();
    /**
     * First and last offsets per user-data region identifier, written by recordPosition; the start
     * keeps its first value while the end follows every later call.
     */
    private Hashtable<String, Long> bookmarkStarts = new Hashtable();
    private Hashtable<String, Long> bookmarkEnds = new Hashtable();
    /**
     * Ids already given out by nextUniqueId; created by readAutoNumbering, so nextUniqueId must
     * not run before that.
     */
    private IntList idStore;
    protected Element rootElement;
    protected boolean active;
    /**
     * When set, parseParaProperties called with source set and no character-property child copies
     * the attributes of styleList entry pendingStyleIndex into the paragraph.
     */
    protected boolean hasPendingStyle;
    protected int pendingStyleIndex;
    protected boolean hasNumbering;
    protected int recordIndex;
    /**
     * Numbering identifier to the column of its definition in cell-object row 52; the column is
     * the child's position in the numbering root, assigned by readAutoNumbering.
     */
    protected Hashtable<String, Integer> bookmarkIndex;
    /**
     * Numbering references whose resolution is deferred because parseParaProperties got a start
     * level above -1; numberingBufferA and characterStyle hold the level and start level at the
     * same index.
     */
    protected Vector<String> numberingKeys;
    protected IntList numberingBuffer;
    protected IntList characterStyle;
    protected Hashtable<String, Integer> colorIndexMap;
    /**
     * Attribute library of the workbook; it turns the shared DCellAttr into an index stored on
     * cells and sheets.
     */
    protected LibSet libSet;
    /**
     * Style elements by identifier, consulted by applyCellStyle and applyStyleRef to follow table
     * style references.
     */
    protected HashMap<String, Element> elementById;
    /**
     * Shared ObjectCache obtained in initMetadata; applyShapeSettings copies its seven preset ids
     * onto comment shapes.
     */
    public ObjectCache configManager;
    /**
     * Shape loader that supplies text-box elements and shapes to flushCellObjects, picture bullet
     * URLs to resolveBookmarkNames and anchored shapes to readBody.
     */
    public ShapeLoader bookmarkResolver;
    /**
     * When set, readBody marks four fixed placeholder texts with page-field types 1 to 4 before
     * appending them.
     */
    protected boolean inFieldMode;
    /**
     * Number of footnote and endnote elements queued by addNote and not yet read by flushFootNotes
     * or flushEndNotes.
     */
    protected int footNoteCount;
    protected int endNoteCount;
    protected boolean[] stateFlags;
    /**
     * Set only while a comment's body is parsed; advancePosition's case 5 uses and clears it so
     * the comment label goes into the first paragraph alone.
     */
    protected boolean ignoreWhitespace;
    /**
     * Number of comment shapes created; it is both their column in cell-object row 65 and the
     * number shown in numbered comment labels (count + 1).
     */
    private int commentCount;
    private Sheet sheet;
    private AuxSheet auxSheet;
    private WorkBook workBook;
    private DCellAttr cellAttr;
    /**
     * Stack with one entry per nested table holding the next column of the row being read;
     * parseCellFormat moves it past spanned columns and composeRows resets it to 0 for each row.
     */
    private IntList boldStyle;
    /**
     * Stack with one entry per nested table holding the widest row seen so far, starting at 1;
     * importSection uses it as the table's column count.
     */
    private IntList italicStyle;
    /**
     * Sheets of enclosing tables, pushed when a nested table starts and popped when it ends.
     */
    private Vector<Sheet> sheetList;
    /**
     * auxRowIndex values of enclosing tables, saved in step with sheetList.
     */
    private IntList rowStack;
    /**
     * Table nesting depth: 0 while reading body text, 1 inside a top-level table, more in nested
     * tables. advancePosition writes cell paragraphs instead of story rows whenever it is above 0.
     */
    private int lastRow;
    protected PositionConverter fontFallback;
    /**
     * Merge ranges of enclosing tables, saved while a nested table collects its own in
     * mergeVector.
     */
    private Vector<Vector<BasicRange>> mergeStack;
    private Vector<BasicRange> mergeVector;
    /**
     * Width used for a top-level table when neither the cells nor the table gave one; it is stored
     * as scaleFactor × 1000.
     */
    private float scaleFactor;
    /**
     * One entry per nested table, set once any cell of that table gives an absolute width; while
     * it is false, parseCellFormat derives cell widths from column widths.
     */
    private Vector<Boolean> flagStack;
    /**
     * colWidthSet of enclosing tables, saved while a nested table builds its own.
     */
    private Vector<IntList> styleSetList;
    /**
     * Column widths of the current table in thousandths, in declaration order; parseCellFormat
     * sums the entries a cell spans.
     */
    private IntList colWidthSet;
    /**
     * Declared column count per nested table; parseCellFormat uses column widths only for cells
     * that end within this count.
     */
    private IntList colCountSet;
    /**
     * Set when readBookmarks creates at least one user-data bookmark; flushBookmarks only looks at
     * the user-data table when it is set.
     */
    private boolean hasBookmarkTable;
    /**
     * Next index for footnote elements in row 104 of docRange.
     */
    private int footNoteIndex;
    /**
     * Next index for endnote elements in row 105 of docRange.
     */
    private int columnCount;
    /**
     * Offsets of footnote references, in the same order as the footnote elements in elementStack.
     */
    private Vector<Long> endnoteOffsets = new Vector();
    /**
     * Offsets of endnote references, in the same order as the elements in endNoteElements.
     */
    private Vector<Long> endNotePositions = new Vector();
    /**
     * Level formats whose bullet is a picture, mapped to the picture identifier;
     * resolveBookmarkNames fills in the picture once the resolver can load it.
     */
    private HashMap<CharFormat, String> keysByObject;
    /**
     * Comment-region identifier to the markCount value at its end; consumed per comment for the
     * revision colour.
     */
    private HashMap<String, Integer> anchorIndices;
    /**
     * Comment-region identifiers in the order their ends were read; insertRevisionComments creates
     * comments in this order.
     */
    private Vector<String> anchorNames;
    /**
     * Comment-region identifier to the offset just after its comment mark; insertRevisionComments
     * removes each entry as it is used.
     */
    private HashMap<String, Long> anchorOffsets;
    private boolean buildAll;
    /**
     * Format used for hyperlink runs and field results; paragraph parsing also leaves the last
     * run's format here to format the paragraph end.
     */
    private AttributeArraySet currentRun;
    /**
     * Saved baseFormat values, pushed by pushText and restored by popText.
     */
    private Stack<AttributeArraySet> runStack = new Stack();
    /**
     * Footnote elements queued by addNote, parsed later by flushFootNotes.
     */
    private Vector<Element> elementStack = new Vector();
    /**
     * Endnote elements queued by addNote, parsed later by flushEndNotes.
     */
    private Vector<Element> endNoteElements = new Vector();
    /**
     * Numbering column to the identifier of its parent numbering, read by linkCellObjects.
     */
    private Hashtable<Integer, String> columnNames;
    /**
     * Sheet that receives story paragraph rows for target types 0 to 4, the table rows of
     * top-level tables and the footnote and endnote elements.
     */
    protected AuxSheet docRange;
    /**
     * Sheet of the cell objects: row 30 hyperlinks, 33 font attributes, 52 numbering definitions,
     * 53–61 level formats, 63 bookmarks, 64 field nodes, 65 comment shapes, 89 tables; comment and
     * text-box paragraphs are written to its rows from cellStart.
     */
    public AuxSheet cellStore;
    public AuxSheet drawAttrs;
    public WPDocument document;
    protected AttrStyleManager styleManager;
    protected SheetContext binder;
    /**
     * Model context used to intern attribute cells and build fill indexes.
     */
    protected SheetData2 context;
    protected Element partElement;
    /**
     * Running text position. addRunText adds each queued text's length, and field characters,
     * marks and anchors are recorded against it, so every offset kept by this reader depends on
     * it.
     */
    protected long currentOffset;
    /**
     * Start offset of the paragraph being collected; advancePosition replaces it with the end
     * offset of the paragraph it writes.
     */
    protected long baseId;
    /**
     * Hyperlinks built by addHyperlink, keyed by its second argument; setHyperlinkState looks them
     * up with the region identifier.
     */
    public Hashtable<String, HyperLink> cacheByName;
    public Hashtable<String, HyperLink> endNotes;
    public Hashtable<String, String> bookmarkRefs;
    protected Hashtable<String, String> bookmarkNames;
    protected Vector<HyperLink> partList;
    protected Vector<String> partNames;
    /**
     * Changes collected instead of written while active is set; getChange hands them out.
     */
    protected DocStructureUtil.RowChangeSet bufferStore =
            new DocStructureUtil.RowChangeSet();
    /**
     * Package version read by the constructor; value 32 turns on style copying, hyperlink targets,
     * outline levels, numbering and shape anchors.
     */
    public int currentTarget =
            -1;
    /**
     * Measurement unit read from the rules part; applyUnit turns it into scale.
     */
    public String unit = "";
    /**
     * Factor applied to lengths read from the XML before they are range-checked; it stays 1.0
     * unless applyUnit knows the unit, and for "mm" it is about 2.8346, so 10 becomes about 28.35.
     */
    public double scale =
            1.0D;
    /**
     * Link targets starting with "OLE_LINK" (any case) seen by addHyperlink; flushBookmarks
     * removes the names it matches against them.
     */
    protected Vector<String> pendingNames =
            new Vector();
    /**
     * Column of the hyperlink open at the current position in cell-object row 30, or -1 outside
     * hyperlinks; applyShapeType reads it for every queued run.
     */
    public int currentIndex =
            -1;
    /**
     * First offset per named region, written by recordName; endOffsets keeps the last offset under
     * the same name.
     */
    protected Hashtable<String, Long> startOffsets =
            new Hashtable();
    protected Hashtable<String, Long> endOffsets =
            new Hashtable();
    /**
     * Region keys read by flushBookmarks; bookmarkTypes holds the bookmark name at the same index.
     */
    protected Vector<String> bookmarkKeys =
            new Vector();
    protected Vector<String> bookmarkTypes =
            new Vector();
    /**
     * Region identifier to region type, recorded at region start so readFieldEnd knows which kind
     * of region ends.
     */
    protected Hashtable<String, String> aliases =
            new Hashtable();
    /**
     * Stack of FieldNodes for tracked fields still open; the top is the innermost field and the
     * one below it is the parent used by linkParagraphNode.
     */
    private Vector<FieldNode> objectList =
            new Vector();
    /**
     * Field nodes opened while no other tracked field was open, i.e. top-level fields.
     */
    protected Vector<FieldNode> visibleObjects =
            new Vector();
    /**
     * Field record that created each FieldNode, used to check a parent's start and end.
     */
    private Hashtable<FieldNode, ChangeRecord> objectByHandle =
            new Hashtable();
    /**
     * Start offset of the comment and text-box stories, 5 shifted left by 60 bits;
     * insertRevisionComments and flushCellObjects clear its low 32 bits and add 1 << 32 after each
     * comment or text box, so each one starts at a fresh 2^32 block.
     */
    protected long headerPos = 5764607523034234880L;
    /**
     * Range [cellStart, cellEnd) of rows in cellStore written for the comment or text box being
     * read; cellEnd grows by one per paragraph or table and cellStart is moved up to it once the
     * range is used.
     */
    protected int cellStart = 251;
    protected int cellEnd = this.cellStart;
    /**
     * Next docRange row for target type 0; like the other story counters it starts at 111.
     */
    protected int defaultColor = 111;
    protected int defaultSize = 111;
    /**
     * True for the main stories (setLayoutMode 0–4) and false for comments and text boxes;
     * parseBodyContent checks a different trailing row in each case.
     */
    protected boolean resetOffset =
            true;
    /**
     * Runs queued for the current paragraph: parallel formats and texts, their count, and the
     * paragraph attributes.
     */
    protected ActionController batch =
            new ActionController();
    /**
     * Character format in effect; text is queued with this object, so pushText and popText must
     * stay balanced around each child element.
     */
    protected AttributeArraySet baseFormat =
            new AttributeArraySet(DefaultConsts.DEFAULT);
    /**
     * Font identifier to font name, filled by importFontMappings and read by resolveFontName.
     */
    protected HashMap<String, String> aliasMap = new HashMap();
    protected IntList indexList = new IntList();
    /**
     * Style indexes keyed by the hash of the style name; lookupIndex reads it, so two names with
     * equal hash codes share one entry.
     */
    protected AttrSet idIndex = new AttrSet(12);
    /**
     * Style index to EntryInfo whose format is merged by readStyleRef and readCharStyle for target
     * 32.
     */
    protected AttrSet styleList = new AttrSet(12);
    private AttributeSet2 shortAttrTable = new AttributeSet2(9);
    public SheetObjectUtil fontStore = new SheetObjectUtil();
    /**
     * One flag per document type index, set by updateStyleFlags the first time a numbered
     * paragraph is written there.
     */
    protected boolean[] flags = new boolean[7];
    /**
     * Start offset of the main story (setLayoutMode 0); advancePosition updates it after each type
     * 0 paragraph.
     */
    protected long baseOffset = 0L;
    /**
     * Next docRange row for target type 1; it moves up whenever a row is inserted for type 0, so
     * rows of later stories stay after earlier ones.
     */
    protected int tableIndex = 111;
    /**
     * Start offset for setLayoutMode 1, 1 << 60; bitMask61, bitMask62 and bitMask63 are 2, 3 and 4
     * shifted left by 60 for modes 2 to 4.
     */
    protected long bitMask60 = 1152921504606846976L;
    protected int headerIndex = 111;
    protected long bitMask61 = 2305843009213693952L;
    protected int footNoteOffset = 111;
    protected long bitMask62 = 3458764513820540928L;
    protected int endNoteOffset = 111;
    protected long bitMask63 = 4611686018427387904L;
    public String sourcePath;

    /**
     * Takes the zip package and the version from the given package and keeps the file's absolute
     * path; the constructor parses nothing.
     */
    public DocumentXmlReader(File file, UofPackage uofPackage)
    {
        this.fieldCache = uofPackage.zipPackage;
        this.currentTarget = uofPackage.getVersion();
        this.sourcePath = file.getAbsolutePath();
    }

    // Joins neighbouring runs whose formatting is equal and that carry no special character attributes.
    private void mergeAdjacentRuns()
    {
        // With fewer than two runs there is nothing to merge.
        if (this.batch.count > 1)
        {
            // textBuffer collects the texts of removed runs until they are appended to the kept
            // run before them.
            this.textBuffer.clear();

            // `previous` is always the last kept run, the run that removed texts are joined onto.
            AttributeArraySet previous = this.batch.formats.elementAt(0);
            // i is a flag: 1 while textBuffer holds text that has not yet been appended to a kept
            // run.
            int i = 0;

            for (int j = 1; j < this.batch.count; j++)
            {
                AttributeArraySet current = this.batch.formats.elementAt(j);

                // Runs with a united or circled character, an autoshape anchor, a note mark, a
                // text adjust width or a page field type always keep their own leaf; only plain
                // runs whose attribute and other-attribute arrays are equal are merged.
                if (!this.styleManager.isUnitedChar(previous) && this.styleManager.getCircledCharStyle(previous) <= 0
                        && !this.styleManager.isUnitedChar(current) && this.styleManager.getCircledCharStyle(current) <= 0
                        && this.styleManager.getAutoshape(previous) < 0 && this.styleManager.getAutoshape(current) < 0
                        && this.styleManager.getNoteType(previous) == 0 && this.styleManager.getNoteType(current) == 0
                        && this.styleManager.getTextAdjustWidth(previous) <= 0 && this.styleManager.getTextAdjustWidth(current) <= 0
                        && this.styleManager.getPGFieldType(previous) <= 0 && this.styleManager.getPGFieldType(current) <= 0
                        && AttrStyleHelper.sameAttributes(previous.getAttributes(this.document), current.getAttributes(this.document))
                        && AttrStyleHelper.sameAttributes(previous.getOtherAttr(), current.getOtherAttr())) {
                    // Removing run j shifts the next run into slot j, so j-- makes the loop test
                    // it against the same previous run. Example: three equal runs "a","b","c"
                    // leave one run "a" with "bc" buffered, then "abc".
                    this.textBuffer.append(this.batch.texts.remove(j));
                    this.batch.formats.remove(j);
                    this.batch.count -= 1;
                    j--;
                    i = 1;
                }
                else {
                    // On the first differing run the buffered text goes onto run j-1, which is the
                    // kept previous run; e.g. "a","b" equal and "c" different gives "ab","c".
                    if (i != 0) {
                        this.batch.texts.setElementAt((String) this.batch.texts.elementAt(j - 1) + this.textBuffer.toString(), j - 1);
                        this.textBuffer.clear();
                        i = 0;
                    }
                    previous = current;
                }
            }
            // The batch ended while merging, so the buffered text goes onto the last kept run.
            if (i != 0)
                this.batch.texts.setElementAt((String) this.batch.texts.elementAt(this.batch.count - 1) + this.textBuffer.toString(), this.batch.count - 1);
        }
    }

    /**
     * Runs after a field code element has been read: the innermost field moves to its result part
     * (kind 20) at the current offset, and a tracked field also gets its separator character and
     * node position.
     */
    private void markGroupClosing()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.fieldStack.elementAt(this.fieldCount - 1);
            this.currentField.kind = 20;
            this.currentField.separator = this.currentOffset;
            if ((this.currentField.recognized) && (isTrackedGroup()))
                markFieldPart(1);
        }
    }

    /**
     * Closes the innermost field at its end element. A tracked field still in its code part gets a
     * separator first (except auto-number types), then its end offset, end character and node pop;
     * an untracked type 62 field instead has its saved code parsed into visible text.
     */
    private void popGroup()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.fieldStack.elementAt(--this.fieldCount);
            if ((this.currentField.recognized) && (isTrackedGroup()))
            {
                if ((this.currentField.kind == 19) && (!SheetFormatUtils.isAutoNumberType(this.currentField.type))) {
                    // Every tracked field must have a separator before its end character, so a
                    // field whose code was never followed by a result gets one here.
                    openFieldGroup();
                }
                this.currentField.end = this.currentOffset;
                // The type 86 field that set bookmarkLinks is closing, so later hyperlinks are no
                // longer turned into fields.
                if (this.currentField.type == 86)
                    this.bookmarkLinks = false;
                markFieldPart(2);
                popFieldFrame();
            }
            else if (this.currentField.type != 69)
            {
                if (this.currentField.type == 62)
                    parseFieldCode();
            }
            // After the pre-decrement fieldCount is the index of the record just handled, so this
            // removes exactly the top of the stack.
            this.fieldStack.removeElementAt(this.fieldCount);
        }
        // Leaves currentField on the new top record, or null when no field is open.
        refreshCurrentGroup();
    }

    /**
     * Used when a field code element has no paragraph child: the top field stops being recognized,
     * so later text, separator and end treat it as untracked, and its open node is given state 2.
     */
    private void resetPendingGroup()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.fieldStack.elementAt(this.fieldCount - 1);
            if ((this.currentField.recognized) && (isTrackedGroup())) {
                this.currentField.recognized = false;
                this.currentObject = peekFieldFrame();
                if (this.currentObject != null)
                    this.currentObject.setState(2);
            }
        }
    }

    // Hangs the current field node under the enclosing one, after its last child.
    private void linkParagraphNode()
    {
        try
        {
            // Only a node with an open node below it on objectList can have a parent.
            if (this.objectList.size() > 1) {
                FieldNode parent = this.objectList.elementAt(this.objectList.size() - 2);
                ChangeRecord parentRecord = this.objectByHandle.get(parent);
                // The parent must have started before this field and still be open (end -1);
                // otherwise the node is not linked.
                if ((parent != null) && (parentRecord != null) &&
                        (this.currentField.start > parentRecord.start) && (parentRecord.end == -1L))
                    if (parent.getFirstChild(this.document) == null)
                    {
                        parent.setFirstChild(this.currentObject);
                        this.currentObject.setParent(parent);
                    } else {
                        // Walks to the last child of the parent so the new node is appended after
                        // it, keeping children in document order.
                        FieldNode last = parent.getFirstChild(this.document);
                        while (last.getNext(this.document) != null) {
                            last = last.getNext(this.document);
                        }
                        last.setNext(this.currentObject);
                        this.currentObject.setPrevious(last);
                    }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    // Codes 62, 69 and 107 are never tracked; 66 only while the flag is set.
    private boolean isTrackedGroup() {
        // Reads currentField, so every caller sets it to the record in question first.
        boolean bool = false;
        switch (this.currentField.type) {
            case 62:
            case 69:
            case 107:
                break;
            case 66:
                // Without bookmarkLinks a type 66 field stays untracked; with it, control falls
                // through to default and the field is tracked.
                if (!this.bookmarkLinks)
                    break;
            default:
                bool = true;
        }

        return bool;
    }

    /**
     * Gives a field that never reached its result part a separator at the current offset. The
     * empty text passed to addRunText is not queued, so the separator character from markFieldPart
     * is the only text added.
     */
    private void openFieldGroup()
    {
        this.currentField.separator = this.currentOffset;
        this.currentField.kind = 20;
        markFieldPart(1);

        AttributeArraySet format = new AttributeArraySet(DefaultConsts.DEFAULT);
        applyFieldFlags(format, 1);
        addRunText(format, "");
    }

    /**
     * Returns the innermost open field node, or null when none is open.
     */
    private FieldNode peekFieldFrame() {
        int i = this.objectList.size();
        FieldNode node = i > 0 ? this.objectList.elementAt(i - 1) : null;
        return node;
    }

    /**
     * Discards the innermost open field node; an empty stack is left unchanged.
     */
    private void popFieldFrame()
    {
        int i = this.objectList.size();
        if (i > 0)
            this.objectList.removeElementAt(i - 1);
    }

    private void refreshCurrentGroup()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.fieldStack.elementAt(this.fieldCount - 1);
        }
        else
            this.currentField = null;
    }

    /**
     * Runs after a field code is read. For a type 86 field it appends a hidden code run with the
     * leader of the paragraph's rightmost tab stop, defaulting to 1 when the paragraph has no
     * tabs.
     */
    private void appendTabStops()
    {
        try
        {
            if (this.fieldCount > 0) {
                this.currentField = this.fieldStack.elementAt(this.fieldCount - 1);
                if (this.currentField.type == 86) {
                    int i = 1;

                    short[] tabs = this.styleManager.getTabset(this.batch.paraAttributes);
                    if (tabs != null) {
                        int j = AttrStyleHelper.getTabCount(tabs);
                        float f1 = -1.0F;
                        // Keeps the leader of the tab with the largest position; e.g. tabs at 72
                        // (leader 0) and 400 (leader 2) give 2.
                        for (int k = 0; k < j; k++) {
                            float f2 = AttrStyleHelper.getTabPosition(tabs, k);
                            if (f2 > f1) {
                                f1 = f2;
                                i = AttrStyleHelper.getTabLeader(tabs, k);
                            }
                        }
                    }
                    // With leader 0 nothing is appended. Otherwise the text is the leader followed
                    // by a quote, with a space first unless the code already ends in one: code "X"
                    // and leader 2 give " 2\"".
                    if (i != 0) {
                        String str = "";
                        if (!this.currentField.code.endsWith(" "))
                            str = str + " ";
                        str = str + i + "\"";

                        AttributeArraySet format = this.baseFormat.copy();
                        applyFieldFlags(format, 0);
                        addRunText(format, str);
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Chooses by how the trimmed, upper-cased code begins between parseFontInstruction and
     * parseFieldCode2; both read currentField's code and its saved text fragments.
     */
    private void parseFieldCode()
    {
        if (this.currentField.code.trim().toUpperCase().startsWith(""))
            parseFontInstruction();
        else
            parseFieldCode2();
    }

    // Reads kind, font, sizes and the bracketed texts from the field code and stores them as a cell object.
    private void parseFontInstruction()
    {
        try
        {
            String str = this.currentField.code;
            // kind is passed to the TextFontAttr as its font index; i becomes its font family.
            int kind = 1;
            int i = 0;

            int j = str.indexOf("");
            if (j > 0) {
                str = str.substring(j + 2);
                j = str.indexOf(" ");
                if (j > 0) {
                    kind = NumberParser.toInt(str.substring(0, j).trim());
                    str = str.substring(j + 1);
                } else {
                    j = str.indexOf("\\");
                    if (j > 0) {
                        kind = NumberParser.toInt(str.substring(0, j).trim());
                        str = str.substring(j + 1);
                    }
                }
                // Only a parsed 3 or 4 survives, shifted down by two (3 gives 1, 4 gives 2); any
                // other number gives 0.
                if ((kind == 3) || (kind == 4)) {
                    kind -= 2;
                }
                else
                    kind = 0;
            }
            else {
                kind = 1;
            }
            String fontName = "";
            // The font name is the text after "Font:" up to the next quote, or else up to the next
            // backslash, trimmed; reading continues after that character.
            j = str.indexOf("Font:");
            if (j > 0) {
                str = str.substring(j + 5);
                j = str.indexOf("\"");
                if (j > 0) {
                    fontName = str.substring(0, j);
                    str = str.substring(j + 1);
                } else {
                    j = str.indexOf("\\");
                    if (j > 0) {
                        fontName = str.substring(0, j).trim();
                        str = str.substring(j + 1);
                    }
                }
            }
            // The size defaults to 10; a number read here is halved, so 21 gives 10.5.
            float fontSize = 10.0F;
            j = str.indexOf("");
            if (j > 0) {
                str = str.substring(j + 3);
                j = str.indexOf(" ");
                if (j > 0) {
                    fontSize = NumberParser.toFloat(str.substring(0, j).trim()) / 2.0F;
                    str = str.substring(j + 1);
                } else {
                    j = str.indexOf("\\");
                    if (j > 0) {
                        fontSize = NumberParser.toFloat(str.substring(0, j).trim()) / 2.0F;
                        str = str.substring(j + 1);
                    }
                }
            }
            // baseSize defaults to 1 and, when read, is the number before the next "(".
            float baseSize = 1.0F;
            j = str.indexOf("");
            if (j > 0) {
                str = str.substring(j + 2);
                j = str.indexOf("(");
                if (j > 0)
                    baseSize = NumberParser.toFloat(str.substring(0, j).trim());
            }
            String annotationText = "";
            // Both texts come from the last parenthesised group: for "(x,y)" the annotation text
            // is "x,y" and, below, the run text is "y", the part after the first comma (or
            // semicolon) up to ")".
            j = str.lastIndexOf("(");
            if (j > 0) {
                str = str.substring(j + 1);
                j = str.indexOf(")");
                if (j > 0) {
                    annotationText = str.substring(0, j).trim();
                }
            }
            String runText = "";
            j = str.indexOf(",");
            if (j > 0) {
                String rest = str.substring(j + 1);
                j = rest.indexOf(")");
                if (j > 0)
                    runText = rest.substring(0, j);
            }
            else
            {
                j = str.indexOf(";");
                if (j > 0) {
                    String rest = str.substring(j + 1);
                    j = rest.indexOf(")");
                    if (j > 0) {
                        runText = rest.substring(0, j);
                    }
                }
            }
            // Without run text nothing is written.
            if (runText.length() >= 1)
            {
                if ((runText.length() > 0) && (annotationText.length() > 0)) {
                    char[] chars = annotationText.toCharArray();
                    boolean found = false;
                    int len = chars.length;
                    // A trailing digit picks the family directly; digits above 4 give 0.
                    if (Character.isDigit(chars[(len - 1)])) {
                        i = chars[(len - 1)] - '0';
                        if ((i < 0) || (i > 4)) {
                            i = 0;
                        }
                        found = true;
                    }
                    if (!found) {
                        // Otherwise each character found in FieldCodes.markedChars sets the family
                        // to its index mod 4 plus 1, the last match winning; index 6 gives 3.
                        for (int k = 0; k < len; k++) {
                            int i1 = FieldCodes.markedChars.length;
                            for (int i2 = 0; i2 < i1; i2++) {
                                if (chars[k] == FieldCodes.markedChars[i2]) {
                                    i = i2 % 4 + 1;
                                }
                            }
                        }
                    }
                }
                // The run takes the format of the saved code fragment containing the last
                // occurrence of the run text, falling back to baseFormat.
                AttributeArraySet runFormat = this.baseFormat;
                j = this.currentField.code.lastIndexOf(runText);
                if (j > 0) {
                    int k = this.currentField.texts.size();
                    if (k > 0) {
                        int m = 0;
                        for (int n = 0; n < k; n++) {
                            String part = this.currentField.texts.elementAt(n);
                            // Fragments are laid end to end: m is the fragment's start in the
                            // code, so offset 9 with fragments of 3 and 8 characters falls in the
                            // second (3 to 10).
                            if ((j >= m) && (j < m + part.length())) {
                                runFormat = this.currentField.formats.elementAt(n);
                                break;
                            }
                            m += part.length();
                        }
                    }
                }

                // The colour comes from the fragment holding the annotation text,
                // Integer.MIN_VALUE when that fragment has no font colour, and 0 when no fragment
                // holds it.
                int color = 0;
                j = this.currentField.code.indexOf(annotationText);
                if (j > 0)
                {
                    int k = this.currentField.texts.size();
                    if (k > 0) {
                        int m = 0;
                        for (int n = 0; n < k; n++) {
                            String part = this.currentField.texts.elementAt(n);
                            if ((j >= m) && (j < m + part.length()))
                            {
                                color = this.styleManager.getFontColorRGB(this.currentField.formats.elementAt(n));
                                if (this.styleManager.getFontColor(this.currentField.formats.elementAt(n)) == null)
                                    color = -2147483648;
                                break;
                            }
                            m += part.length();
                        }

                    }

                }

                // Inside a tracked field the run is marked as field code or field result first.
                applyFrameAnchors(runFormat);

                addRunText(runFormat, runText);
                if (annotationText.length() >= 1) {
                    // The stored size is baseSize minus the run's font size plus 1: baseSize 12
                    // with a 10.5 run gives 2.5.
                    float offset = baseSize - this.styleManager.getFontSize(runFormat, this.batch.paraAttributes) + 1.0F;
                    TextFontAttr fontAttr = new TextFontAttr();
                    fontAttr.setFontIndex(kind);
                    fontAttr.setSize(offset);
                    fontAttr.setName(annotationText);
                    fontAttr.setFontFamily(i);
                    fontAttr.applyToDocument(this.document, fontName, fontSize, color);
                    // The attribute is stored as the next cell object in row 33, and attribute
                    // 32733 on the run points at that column (cellObjectIndex - 1 after the
                    // increment).
                    this.cellStore.setCellObjectForFC(33, this.cellObjectIndex++, fontAttr);
                    AttrStyleHelper.addAttribute(runFormat, 32733, this.cellObjectIndex - 1);
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Numbering columns in row 52 that hold a definition or serve as a parent; sized by
     * readAutoNumbering to the number of children.
     */
    protected boolean[] flags2;
    private IntList rowBounds;
    private IntList filledRows;

    /**
     * Open fields, outermost first; fieldCount is always its size.
     */
    private Vector<ChangeRecord> fieldStack = new Vector<>();
    /**
     * When not null, setHyperlinkState keeps it equal to the format in effect after a hyperlink
     * ends.
     */
    private AttributeArraySet pendingFormat;

    private void parseFieldCode2() {
        try {
            String code = currentField.code;
            int start = code.indexOf("(");
            int mid = code.indexOf(",");
            int end = code.lastIndexOf(")");
            if (start > 0 && mid > start && end > mid) {
                String s1 = code.substring(start + 1, mid);
                String s2 = code.substring(mid + 1, end);
                if (code.indexOf("\\ac") > 0 || code.indexOf("\\ad") > 0) {
                    int charType;
                    // Default size 2100 / 200, i.e. 10.5, kept when no fragment holds the
                    // enclosing character.
                    float size = 2100 / 200F;
                    int charPos;
                    int textPos;
                    String charString;
                    // the argument holding the special character becomes the enclosing character
                    if (SheetFormatUtils.containsSpecialChar(s1)) {
                        charPos = start + 1;
                        textPos = mid + 1;
                        charString = s1;
                    } else {
                        charPos = mid + 1;
                        textPos = start + 1;
                        charString = s2;
                        s2 = s1;
                    }

                    // Locates the fragment holding the text argument for its format, then the one
                    // holding the enclosing character for its size and kind.
                    AttributeArraySet f = currentRun;
                    int pos_len = currentField.texts.size();
                    String top;
                    search: {
                        if (pos_len > 0) {
                            int cur_pos = 0;
                            for (int i = 0; i < pos_len; i++) {
                                top = currentField.texts.elementAt(i);
                                if (textPos >= cur_pos && textPos < top.length() + cur_pos) {
                                    f = currentField.formats.elementAt(i);
                                    break;
                                }
                                cur_pos += top.length();
                            }
                            cur_pos = 0;
                            for (int i = 0; i < pos_len; i++) {
                                top = currentField.texts.elementAt(i);
                                if (charPos >= cur_pos && charPos < top.length() + cur_pos) {
                                    AttributeArraySet f2 = currentField.formats.elementAt(i);
                                    // Kind 2 needs attribute -292 with character position type 2
                                    // on the enclosing character's fragment; every other case,
                                    // including no matching fragment, gives kind 1.
                                    charType = AttrStyleHelper.containsAttribute(f2, -292, this.document)
                                            && this.styleManager.getCharPositionType(f2) == 2 ? 2 : 1;
                                    size = this.styleManager.getFontSize(f2, this.batch.paraAttributes);
                                    break search;
                                }
                                cur_pos += top.length();
                            }
                        }
                        charType = 1;
                    }
                    this.styleManager.setFarEastScript(f, true);
                    if (s2.length() > 0) {
                        popGroupFormat(f);
                        addRunText(f, s2);
                        // o_size is read before any size change, so the stored ratio compares the
                        // enclosing size with the text's own: 14 over 10.5 gives about 1.33.
                        float o_size = this.styleManager.getFontSize(f, this.batch.paraAttributes);
                        // For kind 1 the text takes the enclosing character's size.
                        if (charType == 1) {
                            this.styleManager.setFontSize(f, size);
                        }
                        this.styleManager.setCircledCharStyle(f, charType);
                        this.styleManager.setCircle(f, charString);
                        this.styleManager.setCircleSize(f, size / o_size);
                    }
                } else if (code.indexOf("\\up") > 0) {
                    float a_size = 2100 / 200F;
                    AttributeArraySet f = currentRun;

                    // 40 and 41 are the codes of "(" and ")"; the combined text is the bracketed
                    // part of the first argument followed by that of the second.
                    int sub_start = s1.indexOf(40);
                    int sub_end = s1.indexOf(41);
                    int sub_start_ = s2.indexOf(40);
                    int sub_end_ = s2.indexOf(41);
                    int uniChartotal = 0;
                    String uniChar = "";
                    if (sub_start > 0 && sub_end > sub_start) {
                        int sub_start1 = s1.indexOf("\\up");
                        if (sub_start1 + 3 < sub_start) {
                            sub_start1 = sub_start1 + 3;
                            String as = s1.substring(sub_start1, sub_start).trim();
                            a_size = NumberParser.toFloat(as);
                        }
                        uniChar = uniChar + s1.substring(sub_start + 1, sub_end);
                        uniChartotal = sub_end - sub_start - 1;

                        // Offset of the first bracketed character within the whole code, used to
                        // find its fragment's format.
                        int uniPos = sub_start + 1 + start + 1;
                        int cur_pos = 0;
                        int pos_len = currentField.texts.size();
                        String top;
                        if (pos_len > 0) {
                            for (int i = 0; i < pos_len; i++) {
                                top = currentField.texts.elementAt(i);
                                if (uniPos >= cur_pos && uniPos < top.length() + cur_pos) {
                                    f = currentField.formats.elementAt(i);
                                    break;
                                }
                                cur_pos += top.length();
                            }
                        }
                    }
                    if (sub_start_ > 0 && sub_end_ > sub_start_) {
                        uniChar = uniChar + s2.substring(sub_start_ + 1, sub_end_);
                    }
                    // Without a bracketed first argument the above-length covers all combined
                    // characters.
                    if (uniChartotal == 0) {
                        uniChartotal = uniChar.length();
                    }
                    // When a format was found its font size replaces the parsed size.
                    if (f != null) {
                        a_size = this.styleManager.getFontSize(f, this.batch.paraAttributes);
                    } else {
                        f = currentRun;
                        this.styleManager.setFontSize(f, a_size);
                    }
                    if (uniChar.length() > 0) {
                        popGroupFormat(f);
                        addRunText(f, uniChar);
                        this.styleManager.setIsUnitedChar(f, true);
                        // The combined characters' font is the run's Latin font when attribute -58
                        // is present and the run is not far-east script, otherwise its Asian font.
                        uniChar = AttrStyleHelper.containsAttribute(f, -58, this.document) && !this.styleManager.isFarEastScript(f) ? this.styleManager.getLatinNameForFC(f) : this.styleManager.getAsiaNameForFC(f);
                        this.styleManager.setUnitedAsiaFontName(f, uniChar);
                        this.styleManager.setUnitedLatinFontName(f, uniChar);
                        this.styleManager.setUnitedCharFontSize(f, a_size);
                        this.styleManager.setUnitedCharAboveLength(f, uniChartotal);
                        this.styleManager.setUnitedCharZoom(f, this.styleManager.getCharZoom(f));
                    }
                } else {
                    // Other codes with two arguments show both joined, in the first fragment's
                    // format; e.g. "(ab,cd)" gives "abcd".
                    AttributeArraySet f = currentField.formats.size() > 0 ? currentField.formats.elementAt(0) : currentRun;
                    addRunText(f, s1.concat(s2));
                }
            } else if (start > 0 && end > start) {
                // With one argument the text between the first "(" and the last ")" is shown.
                String needAdd = code.substring(start + 1, end);
                if (needAdd.length() > 0) {
                    AttributeArraySet f = currentField.formats.size() > 0 ? currentField.formats.elementAt(0) : currentRun;
                    addRunText(f, needAdd);
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Drops open revisions whose type at position 0 is 12 from both parallel lists; i is stepped
     * back after each removal so the next entry, shifted into slot i, is still checked.
     */
    private void removeDeletedRevisions() {
        if (revisionRanges != null) {
            int len = revisionRanges.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    int[] a_index = revisionRanges.get(i);
                    if (styleManager.getRevisionType(a_index, 0) == 12) {
                        revisionRanges.remove(i);
                        openRevisionIds.remove(i);
                        len--;
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Returns a random int not yet in idStore and adds it there. idStore must exist, so this only
     * works after readAutoNumbering has created it.
     */
    private int nextUniqueId() {
        Random ran = new Random();
        int random = ran.nextInt();
        int rs = this.idStore.size();
        if (rs > 0) {
            // draw again while the value is already in use
            for (int i = 0; i < rs; i++) {
                // On a clash a new value is drawn and the scan restarts.
                if (random == this.idStore.get(i)) {
                    random = ran.nextInt();
                    i = 0;
                }
            }
        }
        this.idStore.add(random);
        return random;
    }

    /**
     * After all numbering definitions are read, each one naming a parent is given the parent's
     * column as object id, and every level (rows 53 to 61) it lacks is cloned from the parent;
     * e.g. a child with levels 0–1 gets levels 2–8 from its parent.
     */
    private void linkCellObjects() {
        if (this.bookmarkIndex != null && this.bookmarkIndex.size() > 0 &&
                this.columnNames != null && this.columnNames.size() > 0) {
            int colCount = this.cellStore.getColumnCount(52);
            for (int col = 0; col < colCount; col++) {
                String bkName = this.columnNames.get(col);
                if (bkName != null) {
                    Integer index = this.bookmarkIndex.get(bkName);
                    if (index != null) {
                        ParaFormat pf = (ParaFormat) this.cellStore.getCellObjectForFC(52, col);
                        if (pf != null) {
                            pf.setObjectId(index.intValue());
                            // The parent column is flagged in flags2, which readAutoNumbering
                            // sized to the number of children.
                            this.flags2[index.intValue()] = true;
                            for (int j = 0; j < 9; j++) {
                                if (this.cellStore.getCellObjectForFC(j + 53, col) == null) {
                                    CharFormat baseCF = (CharFormat) this.cellStore.getCellObjectForFC(j + 53, index);
                                    if (baseCF != null) {
                                        this.cellStore.setCellObjectForFC(j + 53, col, baseCF.clone());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // rowBounds/filledRows are stacks like the reader's other IntLists (one level per nested
    // table): the innermost table's row limit is the last value (getLast/setLast).
    private int findEmptyCell(int col, int row) {
        // The scan starts at the second argument and stops at the first slot whose cell is missing
        // or has no cell attribute; parseCellFormat gives every cell covered by a span an
        // attribute, so spanned cells are skipped.
        int rowCount = this.rowBounds.getLast();
        int r;
        for (r = row; r < rowCount; r++) {
            Cell cell = this.sheet.getCell(col, r);
            if (cell == null || this.libSet.getDCellAttr(cell.getAttrIndex()) == null) {
                break;
            }
        }
        // When every slot up to the limit is taken, the result is the larger of start and limit:
        // limit 5, start 2 gives 5. A free slot, e.g. 4, is also stored as filledRows' last value.
        if (r >= rowCount) {
            r = Math.max(row, this.rowBounds.getLast());
        } else {
            this.filledRows.setLast(r);
            return r;
        }
        return r;
    }

    /**
     * Used when a paragraph restarts its numbering: clones the definition at srcCell into a new
     * column at the end of row 52, with its own list key, marked continued, and returns that
     * column, or -1 when srcCell has no definition.
     */
    private int copyCellObjects(int srcCell, int styleType, int paraSpan) {
        int dstCell = -1;
        ParaFormat pd = (ParaFormat) this.cellStore.getCellObjectForFC(52, srcCell);
        if (pd != null) {
            dstCell = this.cellStore.getColumnCount(52);
            ParaFormat dst = (ParaFormat) pd.clone();
            // The copy keeps pointing at the original definition: its object id, or srcCell when
            // that is unset.
            if (pd.getObjectId() > -1) {
                dst.setObjectId(pd.getObjectId());
            } else {
                dst.setObjectId(srcCell);
            }
            dst.setListKey(nextUniqueId());
            dst.setContinued(true);
            this.cellStore.setCellObjectForFC(52, dstCell, dst);
            // A single-level list copies one level format, otherwise all nine.
            int maxStyle = dst.isSingleLevel() ? 1 : 9;
            for (int i = 0; i < maxStyle; i++) {
                CharFormat cd = (CharFormat) this.cellStore.getCellObjectForFC(53 + i, srcCell);
                if (cd != null) {
                    CharFormat newCf = (CharFormat) cd.clone();
                    this.cellStore.setCellObjectForFC(53 + i, dstCell, newCf);
                    // The level being restarted takes the start value; e.g. restarting level 0 at
                    // 3 stores 3 in the cloned level 0 format.
                    if (styleType == i && paraSpan > -1) {
                        newCf.setLevel(paraSpan);
                    }
                }
            }
        }
        return dstCell;
    }

    /**
     * Turns an internal hyperlink into a type 66 field whose hidden code is Hyperlink \l
     * "location", then moves straight to the result part. Each step works on a fresh copy of the
     * saved run so field flags on the code do not reach the result, and the result keeps the
     * original format.
     */
    private void insertHyperlink(HyperLink hl) {
        try {
            AttributeArraySet set = currentRun.copy();
            // The field is pushed like any other field and later closed by popGroup from
            // setHyperlinkState.
            fieldCount++;
            currentField = new ChangeRecord();
            currentField.kind = 19;
            fieldStack.addElement(currentField);
            currentField.start = currentOffset;
            currentField.type = 66;
            currentField.recognized = true;
            if (isTrackedGroup()) {
                markFieldPart(0);
            }
            String ins = "Hyperlink \\l \"" + hl.getLocation() + "\"";
            currentRun = set.copy();
            applyFieldFlags(currentRun, 0);
            addRunText(currentRun, ins);
            // The code part is complete, so the separator goes at the offset after the code run.
            currentField.kind = 20;
            currentField.separator = currentOffset;
            currentRun = set.copy();
            if (isTrackedGroup()) {
                markFieldPart(1);
            }
            currentRun = set;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text an EQ field's arguments give (parseFieldCode2, run when the EQ field closes) is a
     * field result when the EQ field stands in the result part of an outer field the reader keeps
     * (kind 20, recognized); in an outer field's code part it stays as it is. The .doc reader's
     * twin step: FieldRunBuilder's \\ac branch, isInsideField -> setIsField. Reading to review.
     */
    private void popGroupFormat(AttributeArraySet format) {
        // The scan starts at index 0, the outermost field, and the first field in code or result
        // part decides.
        for (int i = 0; i < this.fieldCount; i++) {
            ChangeRecord outer = this.fieldStack.elementAt(i);
            if (outer.kind == 19) {
                return;
            }
            if (outer.kind == 20 && outer.recognized) {
                applyFieldFlags(format, 1);
                return;
            }
        }
    }

    /**
     * Marks a format as field text; flag 0 also hides it (codes and field characters), any other
     * value leaves it visible (results).
     */
    private void applyFieldFlags(AttributeArraySet format, int fieldFlag) {
        styleManager.setIsField(format, true);
        if (fieldFlag == 0) {
            styleManager.setFieldHidden(format, true);
        }
    }

    /**
     * While active the endnote element goes into the change set, otherwise straight into row 105
     * at column i.
     */
    private void storeObject(DocElement element, int i, AuxSheet auxSheet) {
        if (this.active) {
            this.bufferStore.addElement105(element, i);
        } else {
            auxSheet.setCellObjectForFC(105, i, element);
        }
    }

    private void applyFormatArgs(CharFormat format, String argStr) {
        this.textBuffer.clear();
        this.textBuffer.append(argStr);
        // Up to nine placeholder positions are recorded; later ones are still converted but not
        // recorded.
        byte[] pos = new byte[9];
        int cIdx = 0;
        int len = argStr.length();
        int i = 0;
        // each "%n" becomes the level character n - '1'; its position is recorded
        while (i < len) {
            if ('%' != this.textBuffer.charAt(i)) {
                i++;
                continue;
            }
            // The "%" is deleted and the following digit n becomes the character n - '1'; its
            // 1-based position is recorded. "%1.%2." gives the characters 0 '.' 1 '.' with
            // positions 1 and 3.
            this.textBuffer.delete(i, i + 1);
            // A "%" at the very end is dropped and the scan stops.
            if (i >= this.textBuffer.length()) {
                break;
            }
            char lvl = (char) (this.textBuffer.charAt(i) - '1');
            this.textBuffer.setCharAt(i, lvl);
            if ((cIdx >= 0) &&
                    (cIdx < 9)) {
                pos[cIdx] = (byte) (i + 1);
                cIdx++;
            }
            // The text shrank by one character; i stays on the converted character, which is then
            // passed over.
            len--;
        }
        format.setText(this.textBuffer.getText());
        format.setData(pos);
    }

    private void addHyperlink(String id, String linkType, String barLink, String dataType, String title, String type, String fName, boolean dir, boolean sortBook, boolean ref, String alternate) {
        try {
            HyperLink hl = new HyperLink();
            // An empty target becomes a single space.
            if (!ParseUtil.isNotEmpty(barLink)) {
                barLink = " ";
            }
            hl.setSheet(this.cellStore);
            if (this.currentTarget == 32) {
                hl.setDocId(this.docRange.getID());
            }
            // For version 32 a bookmark argument takes priority over the target. "_Top" in any
            // case gives target type 0 with the address Targets.TOP, other names starting "_" give
            // type 1 without the underscore, and other names give type 2.
            if ((alternate != null) && (this.currentTarget == 32)) {
                if (alternate.equalsIgnoreCase("_Top")) {
                    hl.setTargetType(0);
                    hl.setTarget(alternate);
                    alternate = Targets.TOP;
                } else if (alternate.startsWith("_")) {
                    hl.setTargetType(1);
                    hl.setTarget(alternate);
                    alternate = alternate.substring(1);
                } else {
                    hl.setTargetType(2);
                    hl.setTarget(alternate);
                    if (alternate.toUpperCase().startsWith("OLE_LINK")) {
                        this.pendingNames.addElement(alternate);
                    }
                }
                hl.setLinkType(1);
                hl.setAddress(1, alternate);
            } else {
                // A leading "/" before a drive letter is dropped: "/C:/a.doc" becomes "C:/a.doc".
                if (barLink.startsWith("/") && barLink.indexOf(":") == 2) {
                    barLink = barLink.substring(1);
                }
                if (this.currentTarget == 32) {
                    hl.setAddress(0, barLink);
                }
            }

            // The style reference is remembered under the same key; setHyperlinkState uses it when
            // the link ends.
            if (ParseUtil.isNotEmpty(dataType)) {
                if (this.bookmarkNames == null) {
                    this.bookmarkNames = new Hashtable<>();
                }
                this.bookmarkNames.put(linkType, dataType);
            }

            if (ParseUtil.isNotEmpty(title)) {
                if (this.cellStore != null) {
                    hl.setTitle(title);
                }
            }
            if (this.cacheByName == null) {
                this.cacheByName = new Hashtable<>();
            }
            // The link is stored under the second argument; a later link with the same key
            // replaces it.
            this.cacheByName.put(linkType, hl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at a hyperlink region's start (set true) and end (set false) with the region
     * identifier, which must match the key addHyperlink used.
     */
    private void setHyperlinkState(String id, boolean set) {
        if (set) {
            this.currentRun = this.currentRun.copy();
            if (this.cacheByName != null) {
                HyperLink hl = this.cacheByName.get(id);
                if (hl != null) {
                    // With bookmarkLinks, an internal link on version 32 becomes a field;
                    // otherwise the link is stored in row 30 and its column kept in currentIndex
                    // for the runs that follow.
                    if ((this.currentTarget == 32) && (this.bookmarkLinks) && (hl.getLinkType() == 1)) {
                        insertHyperlink(hl);
                    } else {
                        this.currentIndex = this.cellStore.getColumnCount(30);
                        this.cellStore.setCellObjectForFC(30, this.currentIndex, hl);
                        if (this.bookmarkNames != null) {
                            this.currentName = this.bookmarkNames.get(id);
                        }
                    }
                }
            }
        } else {
            // At the end the format loses attribute 32728, and on version 32 also its based style
            // when that is the hyperlink's style, so following text is not shown as a link.
            AttributeArraySet format = this.currentRun.copy();
            format.removeAttribute(32728);
            if (this.currentTarget == 32) {
                if ((ParseUtil.isNotEmpty(this.currentName)) &&
                        (lookupIndex(this.currentName) == this.styleManager.getBasedStyle(format))) {
                    format.removeAttribute(-307);
                }
                if ((this.cacheByName != null) && (this.cacheByName.get(id) != null)) {
                    HyperLink hl = this.cacheByName.get(id);
                    // Closes the field that insertHyperlink opened for this link.
                    if ((this.bookmarkLinks) && (hl.getLinkType() == 1)) {
                        popGroup();
                    }
                }
            }
            this.currentRun = format;
            if (this.pendingFormat != null) {
                this.pendingFormat = format;
            }
        }
    }

    private void addBookmarks(Vector<Bookmark> vector) {
        if (this.active) {
            this.bufferStore.addBookmarks(vector);
        } else {
            // When row 63 holds no bookmarks yet, sortBookmarks receives the whole list; otherwise
            // the new ones are appended after the existing ones and the manager re-sorts.
            int size = cellStore.getRowDataLength(63);
            if (size == 0) {
                SheetFormatUtils.sortBookmarks(vector, this.document, this.cellStore);
            } else {
                for (int i = 0; i < vector.size(); i++) {
                    cellStore.setCellObjectForFC(63, i + size, vector.elementAt(i));
                }
                BookmarkHandler.createManager(this.document).bookmarkQuikSort();
            }
        }
    }
















    /**
     * Root of the rules part, loaded by initMetadata and disposed in dispose.
     */
    protected Element rootElement2;







    /**
     * Reads one level of a numbering definition into a CharFormat stored in row 53 + level at
     * column paragraph2. The level attribute is 1-based: "1" goes to row 53; values outside 1 to 9
     * skip the level, and a missing attribute means level 0.
     */
    private void parseNumbering(Element paragraph, int paragraph2) {
        int i = 0;
        int childCount;
        Element child;
        String childName = null;
        List children = paragraph.elements();
        if (children != null) {
            int openCount = 0;
            String levelValue = paragraph.attributeValue("\u7ea7\u522b\u503c_4121");
            if (ParseUtil.isNotEmpty(levelValue)) {
                openCount = AttributeValues.parseIntOr(levelValue, 0) - 1;
                if (openCount < 0 || openCount > 8) {
                    return;
                }
            }
            CharFormat target = new CharFormat();
            target.setBitFlag(true);
            // set once a bullet symbol was read; number format entries are then ignored
            int fiaGFlag = 0;
            i = 0;
            childCount = children.size();
            while (i < childCount) {
                child = (Element) children.get(i);
                if (child != null) {
                    childName = child.getName();
                    if ("\u7f16\u53f7\u5bf9\u9f50\u65b9\u5f0f_4113".equals(childName)) {
                        String ec_style = child.getText();
                        if (ParseUtil.isNotEmpty(ec_style)) {
                            int num = AttributeValues.indexOfString(KeywordTables.NUMBER_ALIGNMENTS, ec_style);
                            // Only indexes 0 to 2 are stored; anything else leaves the default.
                            if (num < 0 || num >= 3) {
                            } else {
                                target.setLineStyle((byte) num);
                            }
                        }
                    } else if ("\u5c3e\u968f\u5b57\u7b26_4114".equals(childName)) {
                        String ec_kind = child.getText();
                        if (ParseUtil.isNotEmpty(ec_kind)) {
                            int kind = AttributeValues.indexOfString(KeywordTables.SUFFIX_TYPES, ec_kind);
                            if (kind < 0 || kind >= 3) {
                            } else {
                                target.setBits((byte) kind);
                            }
                        }
                    } else if ("\u9879\u76ee\u7b26\u53f7_4115".equals(childName)) {
                        String ec_text = child.getText();
                        if (ParseUtil.isNotEmpty(ec_text)) {
                            // Kind 23 with the given characters; number-format children after this
                            // one are ignored.
                            target.setKind((byte) 23);
                            target.setChars(ec_text.toCharArray());
                            fiaGFlag = 1;
                        }
                    } else if ("\u7b26\u53f7\u5b57\u4f53_4116".equals(childName)) {
                        // baseFormat serves as scratch here: the style is read into it, copied
                        // into the level format, and baseFormat is reset to the defaults.
                        readStyleRef(child, baseFormat, target);
                        target.setShorts(baseFormat.getAttributes(document));
                        baseFormat.setAttributes(DefaultConsts.DEFAULTS);
                    } else if ("\u94fe\u63a5\u5f0f\u6837\u5f15\u7528_4118".equals(childName)) {
                        String ec_style = child.getText();
                        if (ParseUtil.isNotEmpty(ec_style)) {
                            int num = lookupIndex(ec_style);
                            if (num > -1) {
                                target.setPosition(num);
                            }
                        }
                    } else if (fiaGFlag == 0 && "\u7f16\u53f7\u683c\u5f0f_4119".equals(childName)) {
                        String ec_kind = child.getText();
                        if (ParseUtil.isNotEmpty(ec_kind)) {
                            byte kindByte = AttributeValues.parseNumberFormat(ec_kind);
                            if (kindByte >= 0) {
                                target.setKind(kindByte);
                            }
                        }
                    } else if (fiaGFlag == 0 && "\u7f16\u53f7\u683c\u5f0f\u8868\u793a_411A".equals(childName)) {
                        String ec_text = child.getText();
                        if (ParseUtil.isNotEmpty(ec_text)) {
                            applyFormatArgs(target, ec_text);
                        }
                    } else if ("\u56fe\u7247\u7b26\u53f7_411B".equals(childName)) {
                        String id = child.attributeValue("\u5f15\u7528_411C");
                        if (ParseUtil.isNotEmpty(id)) {
                            if (keysByObject == null) {
                                keysByObject = new HashMap<CharFormat, String>();
                            }
                            // The picture is only resolved later by resolveBookmarkNames.
                            keysByObject.put(target, id);
                        }
                    } else if ("\u7f29\u8fdb_411D".equals(childName)) {
                        List children2 = child.elements();
                        if (children2 != null) {
                            int childCount2 = children2.size();
                            int j = 0;
                            while (j < childCount2) {
                                Element child2 = (Element) children2.get(j);
                                if (child2 != null) {
                                    String childName2 = child2.getName();
                                    if ("\u5de6_410E".equals(childName2)) {
                                        List children3 = child2.elements();
                                        if (children3 != null && children3.size() == 1) {
                                            Element child3 = (Element) children3.get(0);
                                            if (child3 != null && "\u7edd\u5bf9_4107".equals(child3.getName())) {
                                                String ec_value = child3.attributeValue("\u503c_410F");
                                                if (ParseUtil.isNotEmpty(ec_value)) {
                                                    // The first indent child sets indentLeft after
                                                    // scaling, clamped at 1584.
                                                    float value = AttributeValues.parseFloatOr(ec_value, 0f);
                                                    float pt = (float) (value * scale);
                                                    target.setIndentLeft(AttributeValues.clampToLimit(pt, 1584f));
                                                }
                                            }
                                        }
                                    } else if ("\u9996\u884c_4111".equals(childName2)) {
                                        List children4 = child2.elements();
                                        if (children4 != null && children4.size() == 1) {
                                            Element child3 = (Element) children4.get(0);
                                            if (child3 != null && "\u7edd\u5bf9_4107".equals(child3.getName())) {
                                                String ec_value = child3.attributeValue("\u503c_410F");
                                                if (ParseUtil.isNotEmpty(ec_value)) {
                                                    float value = AttributeValues.parseFloatOr(ec_value, 0f);
                                                    float pt = (float) (value * scale);
                                                    float indent = AttributeValues.clampToLimit(pt, 1584f);
                                                    // The second indent child is stored as indentLeft
                                                    // minus its value, so it depends on the first having
                                                    // been read before it: left 36 and 18 give 18.
                                                    target.setIndentRight(target.getIndentLeft() - indent);
                                                }
                                            }
                                        }
                                    }
                                }
                                j++;
                            }
                        }
                    } else if ("\u5236\u8868\u7b26\u4f4d\u7f6e_411E".equals(childName)) {
                        String ec_value = child.getText();
                        if (ParseUtil.isNotEmpty(ec_value)) {
                            float value = AttributeValues.parseFloatOr(ec_value, 0f);
                            float pt = (float) (value * scale);
                            // A tab position also clears the bit flag set at the start.
                            target.setIndentFirst(AttributeValues.clampToLimit(pt, 1584f));
                            target.setBitFlag(false);
                        }
                    } else if ("\u8d77\u59cb\u7f16\u53f7_411F".equals(childName)) {
                        String ec_text = child.getText();
                        if (ParseUtil.isNotEmpty(ec_text)) {
                            // The start number is stored with setLevel, defaulting to 1 when
                            // unparsable.
                            int value = AttributeValues.parseIntOr(ec_text, 1);
                            target.setLevel(value);
                        }
                    } else if ("\u662f\u5426\u4f7f\u7528\u6b63\u89c4\u683c\u5f0f_4120".equals(childName)) {
                        String ec_value = child.getText();
                        if (ParseUtil.isNotEmpty(ec_value) && AttributeValues.isTrueString(ec_value)) {
                            target.setVisible(true);
                        }
                    }
                }
                i++;
            }
            // Levels above 0 are enabled and record their level as the fill style.
            if (openCount > 0) {
                target.setEnabled(true);
                target.setFillStyle((byte) openCount);
            }
            // Levels without a format text still get an empty nine-byte position array.
            if (target.getData() == null) {
                target.setData(new byte[9]);
            }
            cellStore.setCellObjectForFC(53 + openCount, paragraph2, target);
        }
    }

    /**
     * Reads one cell's properties into the shared cellAttr (cleared first). The finally block
     * always records a span, fills in a default width and puts the attribute index on every cell
     * the span covers.
     */
    private void parseCellFormat(Element element, int currentRow, int currentColumn) {
        if (cellAttr == null) {
            cellAttr = new DCellAttr();
        } else {
            cellAttr.clear();
        }
        BasicRange temBatch = null;
        int endRow = currentRow + 1;
        int endColumn = currentColumn + 1;
        try {
            List child = element.elements();
            if (child == null) {
                return;
            }
            int childCount = child.size();
            for (int i = 0; i < childCount; i++) {
                Element j = (Element) child.get(i);
                if (j == null) {
                    continue;
                }
                String name = j.getName();
                String key;
                int value;
                if ("\u5bbd\u5ea6_41A1".equals(name)) {
                    key = j.attributeValue("\u7edd\u5bf9\u503c_41A2");
                    if (ParseUtil.isNotEmpty(key)) {
                        float size = AttributeValues.parseFloatOr(key, 0.0F);
                        float s2 = (float) (size * scale);
                        // Absolute widths of 0 to 1584 mark the current table as having explicit
                        // widths and are stored in thousandths: 72.5 gives 72500.
                        if (s2 >= 0.0F && s2 <= 1584.0F) {
                            flagStack.setElementAt(true, lastRow - 1);
                            sheet.setExtAttrIndex(currentRow, currentColumn, 16265, Math.round(s2 * 1000.0F));
                        }
                        continue;
                    }
                    key = j.attributeValue("\u76f8\u5bf9\u503c_41A3");
                    if (ParseUtil.isNotEmpty(key)) {
                        float size = AttributeValues.parseFloatOr(key, 0.0F);
                        if (size >= 0.0F && size <= 100.0F) {
                            // Relative widths of 0 to 100 also set a table-wide marker once.
                            if (auxSheet.getCellObjectForFC(203, 12) == null) {
                                auxSheet.setCellObjectForFC(203, 12, Integer.valueOf(1));
                            }
                            sheet.setExtAttrIndex(currentRow, currentColumn, 16265, Math.round(size * 1000.0F));
                        }
                    }
                    continue;
                }
                if ("\u5355\u5143\u683c\u8fb9\u8ddd_41A4".equals(name)) {
                    // stays 1 while every given margin equals the stored default
                    int sameAsDefault = 1;
                    float size;
                    int margin;
                    key = j.attributeValue("\u5de6_C608");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 5.4F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasLeftIndent = true;
                            this.cellAttr.leftIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 3)) ? 1 : 0;
                        }
                    }
                    key = j.attributeValue("\u4e0a_C609");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 0.0F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasTopIndent = true;
                            this.cellAttr.topIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 1)) ? 1 : 0;
                        }
                    }
                    key = j.attributeValue("\u53f3_C60A");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 5.4F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasRightIndent = true;
                            this.cellAttr.rightIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 4)) ? 1 : 0;
                        }
                    }
                    key = j.attributeValue("\u4e0b_C60B");
                    if (ParseUtil.isNotEmpty(key)) {
                        size = AttributeValues.parseFloatOr(key, 0.0F);
                        size = (float) (size * scale);
                        if (size >= 0.0F && size <= 1584.0F) {
                            margin = Math.round(size * 1000.0F);
                            this.cellAttr.hasBottomIndent = true;
                            this.cellAttr.bottomIndent = margin;
                            sameAsDefault = sameAsDefault != 0 && new Integer(margin).equals(auxSheet.getCellObjectForFC(203, 2)) ? 1 : 0;
                        }
                    }
                    sheet.setExtAttrIndex(currentRow, currentColumn, 16267, sameAsDefault != 0 ? 1 : 0);
                    continue;
                }
                if ("\u8fb9\u6846_4133".equals(name)) {
                    readBorders(j);
                    continue;
                }
                if ("\u586b\u5145_4134".equals(name)) {
                    readFill(j);
                    continue;
                }
                if ("\u5782\u76f4\u5bf9\u9f50\u65b9\u5f0f_41A5".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.indexOfString(KeywordTables.VERTICAL_ALIGNMENTS, key);
                        if (value >= 0 && value < 3) {
                            this.cellAttr.hasVerAlign = true;
                            this.cellAttr.verAlign = value;
                        }
                    }
                } else if ("\u8de8\u884c_41A6".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.parseIntOr(key, 0);
                        // A span of 1 or less is ignored. The range runs from the current row to
                        // row + value - 1; a column span read earlier supplies the columns.
                        if (value > 1) {
                            if (temBatch == null) {
                                temBatch = new BasicRange();
                                temBatch.setStartColumn(currentColumn);
                                temBatch.setEndColumn(endColumn - 1);
                            }
                            temBatch.setStartRow(currentRow);
                            endRow = value + currentRow;
                            temBatch.setEndRow(endRow - 1);
                        }
                    }
                } else if ("\u8de8\u5217_41A7".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.parseIntOr(key, 0);
                        // Columns run from the current one to column + value - 1, and the table's
                        // current column moves past them. Row span 2 followed by column span 3 at
                        // row 0, column 1 gives rows 0–1 and columns 1–3.
                        if (value > 1) {
                            if (temBatch == null) {
                                temBatch = new BasicRange();
                                temBatch.setStartRow(currentRow);
                                temBatch.setEndRow(endRow - 1);
                            }
                            temBatch.setStartColumn(currentColumn);
                            endColumn = value + currentColumn;
                            temBatch.setEndColumn(endColumn - 1);
                            boldStyle.setLast(endColumn);
                        }
                    }
                } else if ("\u662f\u5426\u81ea\u52a8\u6362\u884c_41A8".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        this.cellAttr.setWrap = true;
                        this.cellAttr.isWrap = AttributeValues.isTrueString(key);
                    }
                } else if ("\u662f\u5426\u9002\u5e94\u6587\u5b57_41A9".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        this.cellAttr.setFit = true;
                        this.cellAttr.isFit = AttributeValues.isTrueString(key);
                    }
                } else if ("\u6587\u5b57\u6392\u5217\u65b9\u5411_41AA".equals(name)) {
                    key = j.getText();
                    if (ParseUtil.isNotEmpty(key)) {
                        value = AttributeValues.indexOfString(KeywordTables.TEXT_DIRECTIONS, key);
                        if (value >= 0 && value < 5) {
                            this.cellAttr.hasTextDirection = true;
                            this.cellAttr.textDirection = value;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        } finally {
            // The merge range is registered once, even when both spans were given.
            if (temBatch != null) {
                this.cellAttr.setMerge = true;
                this.cellAttr.isMerge = true;
                this.mergeVector.add(temBatch);
            }
            // without an explicit width the cell takes the sum of its column widths
            if (!this.flagStack.lastElement() && endColumn <= this.colCountSet.size()) {
                int width = 0;
                // Without explicit widths the cell's width is the sum of the column widths it
                // spans, provided the span ends within the declared columns.
                for (int column = currentColumn; column < endColumn; ++column) {
                    width += this.colWidthSet.get(column);
                }
                if (width > 0) {
                    this.sheet.setExtAttrIndex(currentRow, currentColumn, 16265, width);
                }
            }
            int attrIndex = this.libSet.getDCAttrIndex(this.cellAttr);
            // Every cell of the span gets the attribute index, so findEmptyCell skips them when
            // later cells or rows are placed.
            for (int column = currentColumn; column < endColumn; ++column) {
                for (int row = currentRow; row < endRow; ++row) {
                    Cell cell = this.sheet.getCell(row, column);
                    if (cell == null) {
                        cell = new Cell();
                    }
                    this.sheet.setCell(row, column, cell.setAttrIndex(attrIndex), 512);
                }
            }
            // The next cell starts after this cell's span.
            boldStyle.setLast(endColumn);
        }
    }

    
    
    //读取过程中的变量
	protected AttributeSet2 borderBuilder = new AttributeSet2(24);//段落边框构造器
	
    /**
     * Reads one cell: its properties, paragraphs and nested tables. The cell's paragraphs go into
     * consecutive aux rows, which then become one ComposeElement set as the cell's object.
     */
    private void readCellElements(Element element, int row, boolean resetCell) {
		int startRow = auxRowIndex;
		// The cell goes into the first free column at or after the current one.
		int column = findEmptyCell(row, boldStyle.getLast());
		boldStyle.setLast(column);
		//创建所有子元素
		List list = element.elements();
		if(list != null) {
			int size = list.size();
			for(int i = 0; i < size; i++) {
				Element element1 = (Element) list.get(i);
				if(element1 != null) {
					String name = element1.getName();
					if("单元格属性_41B7".equals(name)) {
						parseCellFormat(element1, row, column);
					} else if("段落_416B".equals(name)) {
						// Each paragraph gets its own copy of baseFormat, so character formatting
						// does not carry over to the next paragraph.
						pushText();
						parseParagraphs(element1, true, 0);
						popText();
					} else if("文字表_416C".equals(name)) {
						importSection(element1);
					}
				}
			}
		}
		//清理和处理单元格对象
		if(startRow == auxRowIndex) {
			//辅助行位置未发生变化，说明当前单元格没有键入任何数据
			if(resetCell) {
				// For an empty cell nothing was written, and a merge range that starts at this
				// cell is discarded.
				boldStyle.setLast(column);
			}
			if(mergeVector.size() > 0) {
				BasicRange last = mergeVector.lastElement();
				if(last.getStartRow() == row && last.getStartColumn() == column) {
					mergeVector.remove(mergeVector.size() - 1);
				}
			}
		} else if(startRow < auxRowIndex) {
			// When the last row written carries other attributes, finishImport first adds an
			// ordinary paragraph after it.
			Object[] singleRowObjectForFC = auxSheet.getSingleRowObjectForFC(auxRowIndex - 1);
			if(singleRowObjectForFC != null && CellMerge.hasOtherAttr((DocElement) singleRowObjectForFC[0], document)) {
                finishImport();
            }
			int createElementAttrs = styleManager.createElementAttrs(-1, 268435468);
			// The cell's content is the range of aux rows written since startRow.
			ComposeElement element1 = new ComposeElement(auxSheet, startRow , auxRowIndex, createElementAttrs, (short) 10000);
			CellMerge.setCellObject2(sheet, row, column, element1);
		}
	}
    
    /**<p>将单元格样式应用到当前属性集中。
     * */
    private void applyCellStyle(Element element, SheetTable view, AttributeArraySet attrs) {
    	// Resets the table attributes before the style and own properties are read: all four cell
    	// borders and both inner borders get type -2, the value readCellBorder uses for "none",
    	// and auto-resize is off.
    	AttrStyleHelper.removeAttributeRange(attrs, -311, 0);
		if(cellAttr == null) {
			cellAttr = new DCellAttr();
		} else {
			cellAttr.clear();
		}
		//初始化默认单元格边框
		cellAttr.hasTopB = true;
		cellAttr.tbType = -2;
		cellAttr.hasLeftB = true;
		cellAttr.lbType = -2;
		cellAttr.hasBottomB = true;
		cellAttr.bbType = -2;
		cellAttr.hasRightB = true;
		cellAttr.rbType = -2;
		auxSheet.setCellObjectForFC(203, 18, Integer.valueOf(-2));
		auxSheet.setCellObjectForFC(203, 21, Integer.valueOf(-2));
		auxSheet.setCellObjectForFC(203, 6, Integer.valueOf(0));
		String styleRef = element.attributeValue("式样引用_419C");
		if(ParseUtil.isNotEmpty(styleRef) && elementById != null) {
			Element element1 = elementById.get(styleRef);
			if(element1 != null) {
				// The referenced style chain is applied before the element's own properties, so
				// those override the style.
				applyStyleRef(element1, view, attrs, styleRef, 0);
			}
		}
    	readCellProps(element, view, attrs);
	}
    
    /**
     * Follows the base-style chain up to ten levels, skipping a style that names itself, and
     * applies each style after its base; for A based on B based on C the order is C, B, A, so
     * derived values win.
     */
    private void applyStyleRef(Element element, SheetTable view, AttributeArraySet attrs, String id, int levels) {
    	if(levels < 10) {
    		String baseRef = element.attributeValue("基式样引用_4104");
    		if(ParseUtil.isNotEmpty(baseRef) && baseRef.equals(id) == false) {
    			Element element1 = elementById.get(baseRef);
    			if(element1 != null) {
    				applyStyleRef(element1, view, attrs, baseRef, levels + 1);
    			}
    		}
    	}
    	readCellProps(element, view, attrs);
    }
    
    /**<p>从元素树中应用段落边框设置
     * */
    private void applyParaBorders(Element element, final AttributeArraySet attrs) {
		//获取父元素，循环所有子元素进行处理
		List list = element.elements();
		if(list != null) {
			// borderBuilder is shared with readCharProperties and is cleared first; the shadow
			// setting is on unless the attribute is "none".
			borderBuilder.clear();
			String shadow = element.attributeValue("阴影类型_C645");
			if(ParseUtil.isNotEmpty(shadow)) {
				borderBuilder.setAutoHyphen("none".equals(shadow) == false);
			}
			int size = list.size();
			for(int i = 0; i < size; i++) {
				Element element1 = (Element) list.get(i);
				if(element1 != null) {
					String name = element1.getName();
					if("左_C613".equals(name)) {
						// parseBorder writes each side's spacing into borderBuilder (0 left, 1
						// top, 2 right, 3 bottom), so the combined setting below is built only
						// after all sides were read.
						styleManager.setParaLeftBorder(attrs, parseBorder(element1, borderBuilder, 0, true));
					} else if("上_C614".equals(name)) {
						styleManager.setParaAboveBorder(attrs, parseBorder(element1, borderBuilder, 1, true));
					} else if("右_C615".equals(name)) {
						styleManager.setParaRightBorder(attrs, parseBorder(element1, borderBuilder, 2, true));
					} else if("下_C616".equals(name)) {
						styleManager.setParaBelowBorder(attrs, parseBorder(element1, borderBuilder, 3, true));
					}
				}
			}
			styleManager.setBorderSetting(attrs, borderBuilder.toArray());
		}
	}
    
    /**<p>应用段落缩进
     * */
    private void applyParaIndent(Element element, AttributeArraySet attrs, final int kind) {
		List list = element.elements();
		// Exactly one child is expected; anything else leaves the indent unchanged.
		if(list != null && list.size() == 1) {
			Element element1 = (Element) list.get(0);
			if(element1 != null) {
				String name = element1.getName();
				if("绝对_4107".equals(name)) {
					String val = element1.attributeValue("值_410F");
					if(ParseUtil.isNotEmpty(val)) {
						float flv = AttributeValues.parseFloatOr(val, 0f);
						// Absolute values are scaled and clamped at 1584.
						flv *= scale;
						flv = AttributeValues.clampToLimit(flv, 1584);
						if(kind == 0) {
							styleManager.setParaLeftIndent(attrs, flv);
						} else if(kind == 1) {
							styleManager.setParaRightIndent(attrs, flv);
						} else {
							// A first-line indent is stored under -325 in hundredths shifted left
							// by one with the low bit 0: 21 gives 2100 << 1 = 4200.
							int smuint = (int) (flv * 100);
							AttrStyleHelper.removeAttributeRange(attrs, -325, smuint << 1);
						}
					}
				} else if("相对_4109".equals(name)) {
					String val = element1.attributeValue("值_4108");
					if(ParseUtil.isNotEmpty(val)) {
						//相对值不会发生变化
						float flv = AttributeValues.clampToLimit(AttributeValues.parseFloatOr(val, 0f), 316.8f);
						if(kind == 0) {
							styleManager.setParaLeftIndentByChar(attrs, flv);
						} else if(kind == 1) {
							styleManager.setParaRightIndentByChar(attrs, flv);
						} else {
							int smuint = (int) (flv * 100);
							AttrStyleHelper.removeAttributeRange(attrs, -325, (smuint << 1) | 1);
						}
					}
				}
			}
		}
	}
    
    /**<p>将文本中的字体信息应用到当前字体集中
     * */
    private void readFontInfo(Element element, FontFamily fontFamily, byte bytevar) {
		List list = element.elements();
		if(list != null) {
			// Ten bytes, one per attribute of the first child, each defaulting to 0.
			byte[] panoseInfo = new byte[10];
			byte[] sigInfo = null;
			int size = list.size();
			for(int i = 0; i < size; i++) {
				Element element2 = (Element) list.get(i);
				if(element2 != null) {
					String name = element2.getName();
					if("panose信息_F004".equals(name)) {
						panoseInfo[0] = (byte) NumberParser.parseInt(element2.attributeValue("族类_F005"), 0);
						panoseInfo[1] = (byte) NumberParser.parseInt(element2.attributeValue("线型_F006"), 0);
						panoseInfo[2] = (byte) NumberParser.parseInt(element2.attributeValue("粗细度_F007"), 0);
						panoseInfo[3] = (byte) NumberParser.parseInt(element2.attributeValue("比例_F008"), 0);
						panoseInfo[4] = (byte) NumberParser.parseInt(element2.attributeValue("对比度_F009"), 0);
						panoseInfo[5] = (byte) NumberParser.parseInt(element2.attributeValue("笔画变化_F00A"), 0);
						panoseInfo[6] = (byte) NumberParser.parseInt(element2.attributeValue("笔画类型_F00B"), 0);
						panoseInfo[7] = (byte) NumberParser.parseInt(element2.attributeValue("字形_F00C"), 0);
						panoseInfo[8] = (byte) NumberParser.parseInt(element2.attributeValue("中线_F00D"), 0);
						panoseInfo[9] = (byte) NumberParser.parseInt(element2.attributeValue("水平高度_F00E"), 0);
					} else if("signature信息_F00F".equals(name)) {
						sigInfo = new byte[25];
						sigInfo[0] = bytevar;
						// Each of the six values is stored as four bytes, most significant first:
						// 0x12345678 gives 12 34 56 78, after the leading byte taken from bytevar.
						int tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围1_F010"), 0);
						sigInfo[1] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[2] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[3] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[4] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围2_F011"), 0);
						sigInfo[5] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[6] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[7] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[8] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围3_F012"), 0);
						sigInfo[9] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[10] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[11] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[12] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围4_F013"), 0);
						sigInfo[13] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[14] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[15] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[16] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("代码页1_F014"), 0);
						sigInfo[17] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[18] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[19] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[20] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("代码页2_F015"), 0);
						sigInfo[21] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[22] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[23] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[24] = (byte) (tmpIt & 0xFF);
					}
				}
			}
			// Without that child, the extra data is a single byte holding bytevar.
			if(sigInfo == null) {
				//没有找到签名信息，提供一个默认的
				sigInfo = new byte[]{bytevar};
			}
			fontFamily.setExtraData(sigInfo);
			fontFamily.setFontData(panoseInfo);
		}
	}
    
    /**<p>应用自选型属性
     * */
	private void applyShapeType(AttributeArraySet attrs) {
		// While a hyperlink is open, runs whose autoshape value is -2 get attribute 32728 with the
		// hyperlink's column, unless the paragraph's special type is -48.
		if(currentIndex > -1 && styleManager.getAutoshape(attrs) == -2) {
            int atp = styleManager.getParaSpecialType(batch.paraAttributes);
            if(atp != -48) {
            	AttrStyleHelper.removeAttributeRange(attrs, 32728, currentIndex);
            }
        }
	}
    
	/**保存当前单元格对象
	 * */
	private void storeCellObject(DocElement docElement, int index, AuxSheet auxSheet) {
		// While active the footnote element goes into the change set, otherwise into row 104.
		if(active) {
			//保存修改
			bufferStore.addElement104(docElement, index);
		} else {
			auxSheet.setCellObjectForFC(104, index, docElement);
		}
	}
	
	/**将文本的单元格边框信息应用到当前设置中
	 * */
	private void readCellBorder(Element element, int kind) {
		// Defaults: type 0, width 0.25, no colour. "none" gives type -2; other values combine the
		// line type and dash attributes.
		int border = 0;//默认边框
		float width = 0.25f;//默认宽度
		Color color = null;//默认颜色
		String value = element.attributeValue("线型_C60D");
		if(ParseUtil.isNotEmpty(value)) {
			if("none".equals(value)) {
				border = -2;
			} else {
				border = AttributeValues.parseNumberingCode(value, element.attributeValue("虚实_C60E"));
			}
		}
		String clr = element.attributeValue("宽度_C60F");
		if(ParseUtil.isNotEmpty(clr)) {
			float f = (float) (AttributeValues.parseFloatOr(clr, 0f) * scale);
			// A width that is zero or negative after scaling falls back to 0.25.
			if(f <= 0f) {
				//宽度不为正时使用默认宽度
				f = 0.25f;
			}
			width = f;
		}
		clr = element.attributeValue("颜色_C611");
		if(ParseUtil.isNotEmpty(clr)) {
			color = AttributeValues.parseColor(clr);
		}
		// Kinds 0 to 3 set the cell's sides; 4 and 5 set the table's inner horizontal and vertical
		// borders in column 203 (type, colour, width at 18–20 and 21–23); 6 and 7 set the two
		// diagonals.
		if(kind == 0) {
			cellAttr.hasLeftB = true;
			cellAttr.lbType = border;
			cellAttr.lbWidth = width;
			cellAttr.lbColor = color;
		} else if(kind == 1) {
			cellAttr.hasTopB = true;
			cellAttr.tbType = border;
			cellAttr.tbWidth = width;
			cellAttr.tbColor = color;
		} else if(kind == 2) {
			cellAttr.hasRightB = true;
			cellAttr.rbType = border;
			cellAttr.rbWidth = width;
			cellAttr.rbColor = color;
		} else if(kind == 3) {
			cellAttr.hasBottomB = true;
			cellAttr.bbType = border;
			cellAttr.bbWidth = width;
			cellAttr.bbColor = color;
		} else if(kind == 4) {
			auxSheet.setCellObjectForFC(203, 18, Integer.valueOf(border));
			auxSheet.setCellObjectForFC(203, 20, Float.valueOf(width));
			if(color != null) {
				auxSheet.setCellObjectForFC(203, 19, Integer.valueOf(color.getRGB()));
			}
		} else if(kind == 5) {
			auxSheet.setCellObjectForFC(203, 21, Integer.valueOf(border));
			auxSheet.setCellObjectForFC(203, 23, Float.valueOf(width));
			if(color != null) {
				auxSheet.setCellObjectForFC(203, 22, Integer.valueOf(color.getRGB()));
			}
		} else if(kind == 6) {
			cellAttr.hasLTopB = true;
			cellAttr.ltbType = border;
			cellAttr.ltbWidth = width;
			cellAttr.ltbColor = color;
		} else if(kind == 7) {
			cellAttr.hasRTopB = true;
			cellAttr.rtbType = border;
			cellAttr.rtbWidth = width;
			cellAttr.rtbColor = color;
		}
	}

    private Hashtable<Integer, String> indexedStrings;
    protected Vector<FieldNode> fieldNodes = new Vector<>();
    private int rowCursor = 251;

    /**
     * Reads table-level properties into column 203 of the aux sheet, the table object and the
     * shared cellAttr; the finally block applies cellAttr's index to the sheet even after an
     * error.
     */
    private void readCellProps(Element paras, SheetTable getObject, AttributeArraySet baseFormat) {
        try {
            List paraList = paras.elements();
            if (paraList == null) {
                return;
            }
            int max = paraList.size();
            for (int k = 0; k < max; k++) {
                Element child = (Element) paraList.get(k);
                if (child != null) {
                    String eName = child.getName();
                    float getWidth;
                    if ("\u5bbd\u5ea6_41A1".equals(eName)) {
                        String autoWidth = child.attributeValue("\u7edd\u5bf9\u5bbd\u5ea6_41BF");
                        if (ParseUtil.isNotEmpty(autoWidth)) {
                            getWidth = AttributeValues.parseFloatOr(autoWidth, 0f);
                            getWidth = (float) (getWidth * scale);
                            // Absolute widths of 0 to 1584 set the fixed marker (0) and the width
                            // in thousandths; relative widths of 0 to 600 set marker 1.
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 8, Integer.valueOf(0)); // 表格单元格属性固定宽度
                                auxSheet.setCellObjectForFC(203, 5, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性宽度值
                            }
                        } else {
                            String relWidth = child.attributeValue("\u76f8\u5bf9\u5bbd\u5ea6_41C0");
                            if (ParseUtil.isNotEmpty(relWidth)) {
                                getWidth = AttributeValues.parseFloatOr(relWidth, 0f);
                                if (getWidth >= 0 && getWidth <= 600f) {
                                    auxSheet.setCellObjectForFC(203, 8, Integer.valueOf(1)); // 表格单元格属性相对宽度
                                    auxSheet.setCellObjectForFC(203, 5, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性宽度值
                                }
                            }
                        }
                    } else if ("\u5217\u5bbd\u96c6_41C1".equals(eName)) {
                        List widthList = child.elements();
                        if (widthList != null) {
                            int realLength = widthList.size();
                            // The declared column count is kept for parseCellFormat, and each
                            // width (100 when unparsable) is scaled, stored in thousandths on its
                            // column and appended to colWidthSet.
                            colCountSet.setLast(realLength);
                            for (int i = 0; i < realLength; i++) {
                                Element widthNode = (Element) widthList.get(i);
                                if (widthNode != null && "\u5217\u5bbd_41C2".equals(widthNode.getName())) {
                                    String wv = widthNode.getText();
                                    if (ParseUtil.isNotEmpty(wv)) {
                                        getWidth = AttributeValues.parseFloatOr(wv, 100f);
                                        getWidth = (float) (getWidth * scale);
                                        int columnWidth = (int) (getWidth * 1000);
                                        sheet.setColExtAttrIndex(i, 16263, columnWidth);
                                        colWidthSet.add(columnWidth);
                                    }
                                }
                            }
                        }
                    } else if ("\u5bf9\u9f50_41C3".equals(eName)) {
                        String align = child.getText();
                        if (ParseUtil.isNotEmpty(align)) {
                            int align1 = AttributeValues.indexOfString(KeywordTables.alignKeywords, align);
                            // Only alignments 0 to 2 are kept, both for the cells and for the
                            // paragraph format.
                            if (align1 >= 0 && align1 < 3) {
                                auxSheet.setCellObjectForFC(203, 9, Integer.valueOf(align1));  // 单元格对齐方式
                                styleManager.setParaAlignType(baseFormat, align1);
                            }
                        }
                    } else if ("\u5de6\u7f29\u8fdb_41C4".equals(eName)) {
                        String left = child.getText();
                        if (ParseUtil.isNotEmpty(left)) {
                            getWidth = AttributeValues.parseFloatOr(left, 0f);
                            getWidth = (float) (getWidth * scale);
                            // Left indents are kept between -1080 and 1080 after scaling.
                            if (getWidth >= -1080f && getWidth <= 1080f) {
                                auxSheet.setCellObjectForFC(203, 10, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性左缩进
                            }
                        }
                    } else if ("\u6587\u5b57\u8868\u8fb9\u6846_4227".equals(eName)) {
                        readBorders(child); //设置单元格的边框
                    } else if ("\u586b\u5145_4134".equals(eName)) {
                        readFill(child); //单元格的填充
                    } else if ("\u662f\u5426\u81ea\u52a8\u8c03\u6574\u5927\u5c0f_41C8".equals(eName)) {
                        String auto = child.getText();
                        if (ParseUtil.isNotEmpty(auto)) {
                            auxSheet.setCellObjectForFC(203, 6, Integer.valueOf(AttributeValues.isTrueString(auto) ? 1 : 0)); // 表格单元格属性自动大小调整
                        }
                    } else if ("\u9ed8\u8ba4\u5355\u5143\u683c\u8fb9\u8ddd_41CA".equals(eName)) {

                        String left = child.attributeValue("\u5de6_C608");
                        if (ParseUtil.isNotEmpty(left)) {
                            getWidth = AttributeValues.parseFloatOr(left, 5.4f);
                            getWidth = (float) (getWidth * scale);
                            // These defaults are what parseCellFormat compares each cell's margins
                            // against.
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 3, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性左
                            }
                        }
                        String top = child.attributeValue("\u4e0a_C609");
                        if (ParseUtil.isNotEmpty(top)) {
                            getWidth = AttributeValues.parseFloatOr(top, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 1, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性上
                            }
                        }
                        String right = child.attributeValue("\u53f3_C60A");
                        if (ParseUtil.isNotEmpty(right)) {
                            getWidth = AttributeValues.parseFloatOr(right, 5.4f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 4, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性右
                            }
                        }
                        String below = child.attributeValue("\u4e0b_C60B");
                        if (ParseUtil.isNotEmpty(below)) {
                            getWidth = AttributeValues.parseFloatOr(below, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 2, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性下
                            }
                        }


                    } else if ("\u9ed8\u8ba4\u5355\u5143\u683c\u95f4\u8ddd_41CB".equals(eName)) {
                        String space = child.getText();
                        if (ParseUtil.isNotEmpty(space)) {
                            getWidth = AttributeValues.parseFloatOr(space, 0f);
                            getWidth = (float) (getWidth * scale);
                            // Positive spacing is stored in thousandths; a spacing of exactly 0 is
                            // stored as -1.
                            if (getWidth > 0 && getWidth <= 1584f) {
                                auxSheet.setCellObjectForFC(203, 0, Integer.valueOf((int) (getWidth * 1000))); // 表格单元格属性间距
                            } else if (getWidth == 0) {
                                auxSheet.setCellObjectForFC(203, 0, Integer.valueOf(-1));
                            }
                        }
                    } else if ("\u7ed5\u6392_41C5".equals(eName)) {
                        String value = child.getText();
                        // Only the value "around" has any effect.
                        if (ParseUtil.isNotEmpty(value) && "around".equals(value)) {
                            if ("around".equals(value)) {
                                auxSheet.setCellObjectForFC(203, 11, Integer.valueOf(1));
                                styleManager.setNeedRaoPai(baseFormat, true);
                                getObject.setAttrByteC((byte) 0);
                            } else {
                                auxSheet.setCellObjectForFC(203, 11, Integer.valueOf(0));
                                styleManager.setNeedRaoPai(baseFormat, false);
                            }
                        }
                    } else if ("\u7ed5\u6392\u8fb9\u8ddd_41C6".equals(eName)) {
                        String left = child.attributeValue("\u5de6_C608");
                        if (ParseUtil.isNotEmpty(left)) {
                            getWidth = AttributeValues.parseFloatOr(left, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                // Distances are scaled, range-checked and multiplied by
                                // UnitUtil.pixelScale; left, top, right and bottom go to
                                // attributes A, C, B and D.
                                getObject.setAttrFloatA(getWidth * UnitUtil.pixelScale);
                            }
                        }

                        String top = child.attributeValue("\u4e0a_C609");
                        if (ParseUtil.isNotEmpty(top)) {
                            getWidth = AttributeValues.parseFloatOr(top, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                getObject.setAttrFloatC(getWidth * UnitUtil.pixelScale);
                            }
                        }
                        String right = child.attributeValue("\u53f3_C60A");
                        if (ParseUtil.isNotEmpty(right)) {
                            getWidth = AttributeValues.parseFloatOr(right, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                getObject.setAttrFloatB(getWidth * UnitUtil.pixelScale);
                            }
                        }
                        String below = child.attributeValue("\u4e0b_C60B");
                        if (ParseUtil.isNotEmpty(below)) {
                            getWidth = AttributeValues.parseFloatOr(below, 0f);
                            getWidth = (float) (getWidth * scale);
                            if (getWidth >= 0 && getWidth <= 1584f) {
                                getObject.setAttrFloatD(getWidth * UnitUtil.pixelScale);
                            }
                        }
                    } else if ("\u4f4d\u7f6e_41C7".equals(eName)) {
                        Element positionInfo = child.element("\u6c34\u5e73_4106");
                        if (positionInfo != null) {
                            String relativeTo = positionInfo.attributeValue("\u76f8\u5bf9\u4e8e_410C");
                            if (ParseUtil.isNotEmpty(relativeTo)) {
                                int realTIndex = AttributeValues.indexOfString(KeywordTables.hRelativeToKeywords, relativeTo);
                                // Only the first three reference frames are accepted.
                                if (realTIndex >= 0 && realTIndex < 3) {
                                    getObject.setAttrByteD((byte) realTIndex);
                                }
                            }
                            List paraList1 = positionInfo.elements();
                            if (paraList1 != null && paraList1.size() == 1) {
                                Element childpos = (Element) paraList1.get(0);
                                if (childpos != null) {
                                    String pName = childpos.getName();
                                    if ("\u7edd\u5bf9_4107".equals(pName)) {
                                        String val = childpos.attributeValue("\u503c_4108");
                                        if (ParseUtil.isNotEmpty(val)) {
                                            float val1 = AttributeValues.parseFloatOr(val, 0f);
                                            val1 = (float) (val1 * scale);
                                            // An absolute offset is clamped at 1584 and stored
                                            // with align byte -1, which the relative branch never
                                            // sets.
                                            getObject.setDefaultHeight(AttributeValues.clampToLimit(val1, 1584f)
                                                    * UnitUtil.pixelScale);
                                            getObject.setAlignByte((byte) -1);
                                        }
                                    } else if ("\u76f8\u5bf9_4109".equals(pName)) {
                                        String ref = childpos.attributeValue("\u53c2\u8003\u70b9_410A");
                                        if (ParseUtil.isNotEmpty(ref)) {
                                            int hRef = AttributeValues.indexOfString(KeywordTables.hRefPointKeywords, ref);
                                            // References 0 to 2 also set the cells' alignment and
                                            // the paragraph's; 3 and 4 only set the align byte.
                                            if (0 <= hRef && hRef < 3) {
                                                getObject.setAlignByte((byte) hRef);
                                                auxSheet.setCellObjectForFC(203, 9, Integer.valueOf(hRef));// 表格单元格属性对齐方向
                                                styleManager.setParaAlignType(baseFormat, hRef);
                                            } else if (3 <= hRef && hRef < 5) {
                                                getObject.setAlignByte((byte) hRef);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Element vpositionInfo = child.element("\u5782\u76f4_410D");
                        if (vpositionInfo != null) {
                            String relativeTo = vpositionInfo.attributeValue("\u76f8\u5bf9\u4e8e_C647");
                            if (ParseUtil.isNotEmpty(relativeTo)) {
                                int realTIndex = AttributeValues.indexOfString(KeywordTables.vRelativeToKeywords, relativeTo);
                                if (realTIndex >= 0 && realTIndex < 3) {
                                    getObject.setAttrByteF((byte) realTIndex);
                                    // Any vertical reference frame other than 2 (the paragraph)
                                    // clears "move with text" (16301, the table positioning's
                                    // option beside allow-overlap 16303; it only applies to a
                                    // table placed from its paragraph).
                                    if (realTIndex != 2) {
                                        getObject.setOthers16301(false);
                                    }
                                }
                            }
                            List paraList1 = vpositionInfo.elements();
                            if (paraList1 != null && paraList1.size() == 1) {
                                Element childpos = (Element) paraList1.get(0);
                                if (childpos != null) {
                                    String pName = childpos.getName();
                                    if ("\u7edd\u5bf9_4107".equals(pName)) {
                                        String val = childpos.attributeValue("\u503c_4108");
                                        if (ParseUtil.isNotEmpty(val)) {
                                            float val1 = AttributeValues.parseFloatOr(val, 0f);
                                            val1 = (float) (val1 * scale);
                                            getObject.setDefaultWidth(AttributeValues.clampToLimit(val1, 1584f)
                                                    * UnitUtil.pixelScale);
                                            getObject.setAttrByteE((byte) -1);
                                        }
                                    } else if ("\u76f8\u5bf9_4109".equals(pName)) {
                                        String ref = childpos.attributeValue("\u53c2\u8003\u70b9_410B");
                                        if (ParseUtil.isNotEmpty(ref)) {
                                            int hRef = AttributeValues.indexOfString(KeywordTables.vRefPointKeywords, ref);
                                            // Vertical references 0 to 4 are stored; an absolute
                                            // offset sets byte E to -1 instead.
                                            if (0 <= hRef && hRef < 5) {
                                                getObject.setAttrByteE((byte) hRef);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else if ("\u662f\u5426\u5141\u8bb8\u91cd\u53e0_4231".equals(eName)) {
                        String overLap = child.getText();
                        if (ParseUtil.isNotEmpty(overLap)) {
                            getObject.setOthers16303(AttributeValues.isTrueString(overLap)); // allow overlap (16303: the .doc writer's sprmTFNoAllowOverlap when unset)
                        }
                    }
                }
            }
        } catch (Exception ex) {
            SheetObjectUtil.printError(ex);
        } finally {
            int attrIdex = libSet.getDCAttrIndex(cellAttr);// DCellAttr:单元格所属的attr;所以直接操作 单元格
            sheet.setAttrIndex(attrIdex);
        }

    }


    /**
     * Reads a tab stop list: kept stops are added to a short array, deleted stops are collected in
     * a sorted float array, and both are stored on the format; the tab set is stored even when
     * null.
     */
    private void readTabStops(Element getTab, AttributeArraySet baseFormat) {
        List getList = getTab.elements();
        if (getList != null) {
            short[] getSet = null;
            float[] deleteSets = null;
            float[] deletArray = null;
            int ls = 0;
            int max = getList.size();
            for (int k = 0; k < max; k++) {
                Element child = (Element) getList.get(k);
                if (child != null && "\u5236\u8868\u4f4d_4171".equals(child.getName())) {
                    String align = child.attributeValue("\u4f4d\u7f6e_4172");
                    float val = 0;
                    if (ParseUtil.isNotEmpty(align)) {
                        // Positions are scaled and clamped at 1584; a missing position is 0.
                        val = AttributeValues.clampToLimit((float) (AttributeValues.parseFloatOr(align, 0f) * scale), 1584f);
                    }
                    String del = child.attributeValue("\u53d6\u6d88\u5236\u8868\u4f4d_4245");
                    if (ParseUtil.isNotEmpty(del) && AttributeValues.isTrueString(del)) {
                        // deleted tab positions are kept sorted and without duplicates
                        if (deleteSets == null) {
                            // Sized to the child count, which no list of deleted positions can
                            // exceed.
                            deleteSets = new float[max];
                            deleteSets[0] = val;
                            ls++;
                            continue;
                        }
                        if (val > deleteSets[ls - 1]) {
                            deleteSets[ls] = val;
                            ls++;
                            continue;
                        }
                        // Searches from the end for the slot between two neighbours and shifts the
                        // rest right. Deleting 72, 36 and 54 gives [72], [36, 72], then [36, 54,
                        // 72]; a repeated value is not stored again.
                        for (int i = ls - 1; i >= 0; i--) {
                            if (val == deleteSets[i]) {
                                break;
                            }
                            if (val < deleteSets[i] && (i == 0 || val > deleteSets[i - 1])) {
                                System.arraycopy(deleteSets, i, deleteSets, i + 1, ls - i);
                                deleteSets[i] = val;
                                ls++;
                                break;
                            }

                        }

                        continue;
                    }
                    align = child.attributeValue("\u7c7b\u578b_4173");
                    // Unknown tab types fall back to 4.
                    int lead = 4;
                    int getindex = AttributeValues.indexOfString(KeywordTables.tabTypeKeywords, align);
                    if (getindex != -1) {
                        lead = getindex;
                    }
                    String lead2 = child.attributeValue("\u524d\u5bfc\u7b26_4174");
                    getSet = emo.text.style2.ClipSupport.addAttribute(getSet, val, lead, AttributeValues.separatorCode(lead2));
                }
            }
            // The deleted list is trimmed to the entries actually used.
            if (ls > 0) {
                deletArray = new float[ls];
                System.arraycopy(deleteSets, 0, deletArray, 0, ls);
                styleManager.setDeletedTabset(baseFormat, deletArray);
            }
            styleManager.setTabset(baseFormat, getSet);

        }
    }

    private void readParaSpacing(Element EDNode, AttributeArraySet baseFormat, int target) {
        List getList = EDNode.elements();
        // Exactly one child is expected. Target 0 sets the space before, any other value the space
        // after.
        if (getList != null && getList.size() == 1) {
            Element child = (Element) getList.get(0);
            if (child != null) {
                String Name = child.getName();
                if ("\u81ea\u52a8_4182".equals(Name)) {
                    if (target == 0) {
                        // Automatic spacing also stores the value 5.
                        styleManager.setParaIsBeforeSpaceAuto(baseFormat, true);
                        styleManager.setParaBeforeSpace(baseFormat, 5);
                    } else {
                        styleManager.setParaIsAfterSpaceAuto(baseFormat, true);
                        styleManager.setParaAfterSpace(baseFormat, 5);
                    }
                } else if ("\u7edd\u5bf9\u503c_4183".equals(Name)) {
                    String sref = child.getText();
                    if (ParseUtil.isNotEmpty(sref)) {
                        float spaceVal = 0;
                        spaceVal = AttributeValues.parseFloatOr(sref, 0f);
                        spaceVal = (float) (spaceVal * scale);
                        // Absolute spacing is scaled and kept between 0 and 1584; relative spacing
                        // below is not scaled and is kept between 0 and 316.8.
                        if (spaceVal >= 0 && spaceVal <= 1584f) {
                            if (target == 0) {
                                styleManager.setParaIsBeforeSpaceAuto(baseFormat, false);
                                styleManager.setParaBeforeSpace(baseFormat, spaceVal);
                            } else {
                                styleManager.setParaIsAfterSpaceAuto(baseFormat, false);
                                styleManager.setParaAfterSpace(baseFormat, spaceVal);
                            }
                        }
                    }
                } else if ("\u76f8\u5bf9\u503c_4184".equals(Name)) {
                    String fref = child.getText();
                    if (ParseUtil.isNotEmpty(fref)) {
                        float spaceCVal = 0;
                        spaceCVal = AttributeValues.parseFloatOr(fref, 0f);
                        if (spaceCVal >= 0 && spaceCVal <= 316.8f) {
                            if (target == 0) {
                                styleManager.setParaIsBeforeSpaceAuto(baseFormat, false);
                                styleManager.setParaBeforeSpaceByChar(baseFormat, spaceCVal);
                            } else {
                                styleManager.setParaIsAfterSpaceAuto(baseFormat, false);
                                styleManager.setParaAfterSpaceByChar(baseFormat, spaceCVal);
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * For version 32 the referenced style's format is merged in first, so the element's own
     * properties read next override it.
     */
    private void readStyleRef(Element styleNode, AttributeArraySet baseFormat, CharFormat charFormatForBullet) {
        String sRefVal = styleNode.attributeValue("\u5f0f\u6837\u5f15\u7528_4247");
        if (ParseUtil.isNotEmpty(sRefVal)) {
            int index = lookupIndex(sRefVal);
            if (index > -1 && currentTarget == 32) {
                EntryInfo entryInfo = (EntryInfo) styleList.get(index);
                if (entryInfo != null) {
                    emo.text.style2.ClipSupport.mergeInto(baseFormat, entryInfo.format);
                }
            }
        }

        readCharProperties(styleNode, baseFormat, charFormatForBullet);
    }



    private void addNote(Element element, boolean isfoot) {
        // Note attributes are set on baseFormat only for the mark and undone by restoring this
        // copy at the end.
        AttributeArraySet attr = baseFormat.copy();
        if (isfoot) {
            // Footnotes are note type 2 and endnotes type 1; the reference offset is recorded
            // before the mark is appended, so it is the mark's own position.
            styleManager.setNoteType(baseFormat, 2);
            endnoteOffsets.addElement(Long.valueOf(currentOffset));
            elementStack.addElement(element);
            footNoteCount++;
        } else {
            styleManager.setNoteType(baseFormat, 1);
            endNotePositions.addElement(Long.valueOf(currentOffset));
            endNoteElements.addElement(element);
            endNoteCount++;
        }
        String note = element.attributeValue("\u5f15\u6587\u4f53_4157");
        // A custom mark text is appended as note text type 2; otherwise the numbered mark is
        // appended as type 1.
        if (ParseUtil.isNotEmpty(note)) {
            styleManager.setNoteTextType(baseFormat, 2);
            textAppend(note);
        } else {
            styleManager.setNoteTextType(baseFormat, 1);
            textAppend(SpecialChars.NOTE_MARK); // the numbered note mark, as the note reference element appends it
        }
        baseFormat = attr;
    }

    /**
     * Reads one table row element: row properties, then cells, the last one told so through
     * resetCell. Returns the next row index, which importSection passes back for the following
     * row.
     */
    private int composeRows(Element rowProps, int rowIndex) {
        List paras = rowProps.elements();
        if (paras != null) {
            int startCursor = rowCursor;
            int max = paras.size();
            for (int i = 0; i < max; i++) {
                Element child = (Element) paras.get(i);
                if (child != null) {
                    String Name = child.getName();
                    if ("\u8868\u884c\u5c5e\u6027_41BD".equals(Name)) {
                        readRowExtensions(child, rowIndex);
                    } else if ("\u5355\u5143\u683c_41BE".equals(Name)) {
                        readCellElements(child, rowIndex, i == (max - 1));
                    }
                }
            }

            // close the row with a compose element when new content was read or cells remain
            if ((startCursor < rowCursor) || (findEmptyCell(rowIndex, boldStyle.getLast()) > 0)) {
                // The row end is an empty paragraph written by finishImport into the next free
                // cell as its own ComposeElement.
                batch.reset();
                finishImport();
                int targetCol = findEmptyCell(rowIndex, boldStyle.getLast());
                int attrIndex = styleManager.createElementAttrs(-1, 268435468);
                ComposeElement newElement = new ComposeElement(auxSheet, rowCursor - 1, rowCursor, attrIndex, (short) 10000);
                CellMerge.setCellObject2(sheet, rowIndex, targetCol, newElement);
                rowIndex++;
                // The table's column count grows to the widest row, and the next row starts at
                // column 0.
                italicStyle.setLast(Math.max(italicStyle.getLast(), boldStyle.getLast()));
                boldStyle.setLast(0);
            }
        }
        return rowIndex;
    }


    // applies the field flags of the first tracked field of type 19 or 20
    private void applyFrameAnchors(AttributeArraySet baseFormat) {
        // Outer fields come first, so the outermost tracked field decides. currentField is left on
        // the last record examined, so later code must refresh it before relying on it.
        try {
            if (fieldCount > 0) {
                int maxField = fieldCount - 1;
                for (int i = 0; i <= maxField; i++) {
                    currentField = fieldStack.elementAt(i);
                    if (currentField.recognized && isTrackedGroup()) {
                        if (currentField.kind == 19) {
                            applyFieldFlags(baseFormat, 0);
                            return;
                        }
                        if (currentField.kind == 20) {
                            applyFieldFlags(baseFormat, 1);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the first offset seen for a name as its start and the latest as its end.
     */
    private void recordName(String name) {
        if (startOffsets.get(name) == null) {
            startOffsets.put(name, Long.valueOf(currentOffset));
        }
        endOffsets.put(name, Long.valueOf(currentOffset));
    }

    protected int documentType;




    /**
     * Scratch builder shared by parseBorder and readPattern; each clears it before use and returns
     * the array it produces.
     */
    private AttributeSet2 borderBuilder2 = new AttributeSet2(9);

    // 0 opens a field, 1 marks its separator, 2 closes it
    private void markFieldPart(final int n) {
        try {
            if (n == 0) {
                // The start character goes in first; the node's start position is the field start
                // recorded before that character.
                this.appendFieldChar(0);
                (this.currentObject = new emo.wp.funcs.field2.FieldNode()).setLocked(this.currentField.locked);
                this.currentObject.setModified(false);
                this.currentObject.setType(this.currentField.type);
                this.objectList.add(this.currentObject);
                this.objectByHandle.put(this.currentObject, this.currentField);
                this.currentObject.setIndex(this.objectIndex);
                this.cellStore.setCellObjectForFC(64, this.objectIndex++, this.currentObject);
                this.currentObject.setStart(this.fontFallback.toPosition(this.currentField.start, true));
                // A node opened with no other open node is a top-level field; otherwise it is hung
                // under the enclosing node.
                if (this.objectList.size() == 1) {
                    this.visibleObjects.addElement(this.currentObject);
                }
                else {
                    this.linkParagraphNode();
                }
            }
            else if (n == 1) {
                this.appendFieldChar(1);
                this.currentObject = this.peekFieldFrame();
                if (this.currentObject != null) {
                    // The separator and end were recorded before their one-character marks were
                    // appended, so +1 is the offset just after the mark: a separator at 120 gives
                    // 121.
                    this.currentObject.setSeparator(this.fontFallback.toPosition(this.currentField.separator + 1L, false));
                }
            }
            else if (n == 2) {
                this.appendFieldChar(2);
                this.currentObject = this.peekFieldFrame();
                if (this.currentObject != null) {
                    this.currentObject.setEnd(this.fontFallback.toPosition(this.currentField.end + 1L, false));
                }
            }
        }
        catch (Exception ex) {
            SheetObjectUtil.printError(ex);
        }
    }

    private void storeRevision(final AttributeArraySet set) {
        // Only runs without their own revision get the open ones, and only while revisions are
        // open.
        if (this.openRevisionIds != null && this.styleManager.getRevision(set) == null) {
            final int size = this.revisionRanges.size();
            if (size > 0) {
                final int[] a2 = new int[size * 4];
                for (int i = 0; i < size; ++i) {
                    // Entries are copied in reverse, the most recently opened first: open
                    // revisions r0 and r1 give r1's four ints followed by r0's.
                    System.arraycopy(this.revisionRanges.get(i), 0, a2, (size - 1 - i) * 4, 4);
                }
                this.styleManager.setRevision(set, a2);
                // The format from before a property change is attached once, to the first run that
                // gets the revisions, and then forgotten.
                if (this.savedRun != null) {
                    AttrStyleHelper.addAttribute(set, 16362, this.context.internCell(this.savedRun.getAttributes(this.document), 268435470));
                    this.savedRun = null;
                }
            }
        }
    }

    /**
     * Like recordName, but for user-data regions: the first offset is the start and the latest is
     * the end.
     */
    private void recordPosition(final String key) {
        if (this.bookmarkStarts.get(key) == null) {
            this.bookmarkStarts.put(key, this.currentOffset);
        }
        this.bookmarkEnds.put(key, this.currentOffset);
    }

    private void readRowExtensions(final Element element, final int n) {
        final List elements = element.elements();
        if (elements != null) {
            for (int size = elements.size(), i = 0; i < size; ++i) {
                final Element element2 = (Element) elements.get(i);
                if (element2 != null) {
                    final String name = element2.getName();
                    if ("高度_41B8".equals(name)) {
                        final String attributeValue = element2.attributeValue("固定值_41B9");
                        if (ParseUtil.isNotEmpty(attributeValue)) {
                            // A fixed height sets 16269 and stores the height in thousandths under
                            // 16260; a minimum height sets only 16260. Values outside 0 to 1584
                            // are ignored.
                            final float n2 = (float)(AttributeValues.parseFloatOr(attributeValue, 0.0f) * this.scale);
                            if (n2 >= 0.0f && n2 <= 1584.0f) {
                                this.sheet.setRowExtAttrIndex(n, 16269, 1);
                                this.sheet.setRowExtAttrIndex(n, 16260, Math.round(n2 * 1000.0f));
                            }
                        }
                        else {
                            final String attributeValue2 = element2.attributeValue("最小值_41BA");
                            if (!ParseUtil.isNotEmpty(attributeValue2)) {
                                continue;
                            }
                            final float n3 = (float)(AttributeValues.parseFloatOr(attributeValue2, 0.0f) * this.scale);
                            if (n3 < 0.0f || n3 > 1584.0f) {
                                continue;
                            }
                            this.sheet.setRowExtAttrIndex(n, 16260, Math.round(n3 * 1000.0f));
                        }
                    }
                    else if ("是否跨页_41BB".equals(name)) {
                        final String text = element2.getText();
                        if (!ParseUtil.isNotEmpty(text) || !AttributeValues.isTrueString(text)) {
                            continue;
                        }
                        this.sheet.setRowExtAttrIndex(n, 16261, 1);
                    }
                    else {
                        if (!"是否表头行_41BC".equals(name)) {
                            continue;
                        }
                        final String text2 = element2.getText();
                        if (!ParseUtil.isNotEmpty(text2) || !AttributeValues.isTrueString(text2)) {
                            continue;
                        }
                        this.sheet.setRowExtAttrIndex(n, 16262, 1);
                    }
                }
            }
        }
    }

    // writes the field start, separator or end character
    private void appendFieldChar(final int index) {
        // Each mark is one character, so the field's positions move by exactly one per mark.
        final String s = (index == 0) ? "{" : ((index == 1) ? "|" : "}");
        this.applyFieldFlags(this.baseFormat, 0);
        this.addRunText(this.baseFormat, s);
    }

    private void storeComment(final AttributeArraySet set) {
        // Paragraph counterpart of storeRevision; the saved paragraph attributes are interned
        // under another type and cleared after use.
        if (this.openRevisionIds != null && this.styleManager.getRevision(set) == null) {
            final int size = this.revisionRanges.size();
            if (size > 0) {
                final int[] revision = new int[size * 4];
                for (int i = 0; i < size; ++i) {
                    System.arraycopy(this.revisionRanges.get(i), 0, revision, (size - 1 - i) * 4, 4);
                }
                this.styleManager.setRevision(set, revision);
                if (this.pendingCommentEnd != null) {
                    AttrStyleHelper.addAttribute(set, 16362, this.context.internCell(this.pendingCommentEnd.getAttributes(this.document), 268435469));
                    this.pendingCommentEnd = null;
                }
            }
        }
    }

    /**
     * Routes text according to the innermost open field: code text is added to the field's code,
     * result text is marked as result or dropped, and text outside fields is queued as it is.
     */
    private void textAppend(final String s) {
        if (this.fieldCount > 0) {
            this.currentField = this.fieldStack.elementAt(this.fieldCount - 1);
            if (this.currentField.kind == 19) {
                // Every code text is added to the field's code, whether or not the field is
                // tracked.
                this.currentField.code = this.currentField.code.concat(s);
                boolean b = false;
                if (this.currentField.recognized && this.isTrackedGroup()) {
                    b = true;
                    // Code text of a type 86 field turns on bookmarkLinks for the hyperlinks
                    // inside it.
                    if (this.currentField.type == 86) {
                        this.bookmarkLinks = true;
                    }
                    this.applyFieldFlags(this.baseFormat, 0);
                    this.addRunText(this.baseFormat, s);
                }
                if (!b) {
                    // For untracked fields the text and its format are saved as a fragment;
                    // parseFontInstruction and parseFieldCode2 later find formats by walking these
                    // fragments.
                    this.currentField.texts.add(s);
                    this.currentField.formats.add(this.baseFormat);
                }
            }
            else if (this.currentField.kind == 20) {
                if (this.currentField.recognized && this.isTrackedGroup()) {
                    this.applyFieldFlags(this.baseFormat, 1);
                    // In hyperlink and type 71 results read under bookmarkLinks, a based style
                    // whose id is 85 is removed from the text.
                    if (this.bookmarkLinks && (this.currentField.type == 66 || this.currentField.type == 71) && AttrStyleHelper.containsAttribute(this.baseFormat, -307, this.document)) {
                        final int basedStyle = this.styleManager.getBasedStyle(this.baseFormat);
                        final short[] style = this.styleManager.getStyle(basedStyle);
                        if (style != null && this.styleManager.getStyleID(basedStyle) == 85) {
                            this.baseFormat.removeAttribute(-307);
                        }
                    }
                }
                else if (this.currentField.type == 107 || this.currentField.type == 63 || this.currentField.type == 62) {
                    return;
                }
                this.addRunText(this.baseFormat, s);
            }
            else {
                this.addRunText(this.baseFormat, s);
            }
        }
        else {
            this.addRunText(this.baseFormat, s);
        }
    }

    private void readHyperlink(final Element element) {
        try {
            final String attributeValue = element.attributeValue("标识符_AA0A");
            // Entries without an identifier or without the link-source text are skipped.
            if (!ParseUtil.isNotEmpty(attributeValue)) {
                return;
            }
            final Element element2 = element.element("链源_AA00");
            String text;
            if (element2 != null) {
                text = element2.getText();
            }
            else {
                text = null;
            }
            if (!ParseUtil.isNotEmpty(text)) {
                return;
            }
            final Element element3 = element.element("目标_AA01");
            String text2;
            if (element3 != null) {
                text2 = element3.getText();
            }
            else {
                text2 = null;
            }
            final Element element4 = element.element("式样_AA02");
            String attributeValue2;
            if (element4 != null) {
                attributeValue2 = element4.attributeValue("未访问式样引用_AA03");
            }
            else {
                attributeValue2 = null;
            }
            final Element element5 = element.element("提示_AA05");
            String text3;
            if (element5 != null) {
                text3 = element5.getText();
            }
            else {
                text3 = null;
            }
            String attributeValue3;
            String attributeValue4;
            boolean equals;
            String s;
            boolean b;
            boolean b3;
            if (element.element("声音_AA06") != null) {
                attributeValue3 = element.element("声音_AA06").attributeValue("预定义声音_C631");
                attributeValue4 = element.element("声音_AA06").attributeValue("自定义声音_C632");
                equals = "true".equalsIgnoreCase(element.element("声音_AA06").attributeValue("是否循环播放_C633"));
                s = null;
                b = false;
                b3 = false;
            }
            else {
                attributeValue3 = null;
                attributeValue4 = null;
                equals = false;
                s = null;
                b = false;
                b3 = false;
            }
            if (element.element("触发方式_AA07") != null) {
                final boolean equalsIgnoreCase = "true".equalsIgnoreCase(element.element("触发方式_AA07").attributeValue("是否高亮显示_AA08"));
                b = "true".equalsIgnoreCase(element.element("触发方式_AA07").attributeValue("是否点击触发_AA09"));
                b3 = equalsIgnoreCase;
            }
            if (element.element("书签_AA0D") != null) {
                s = element.element("书签_AA0D").getText();
            }
            // The region identifier is passed as the first argument and the link-source text as
            // the second, which becomes the hyperlink's key.
            this.addHyperlink(attributeValue, text, text2, attributeValue2, text3, attributeValue3, attributeValue4, equals, b3, b, s);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void beginFieldElement(final Element element) {
        // The record is pushed even for an unknown type so that popGroup, which pops at every
        // field end, stays balanced.
        ++this.fieldCount;
        (this.currentField = new ChangeRecord()).kind = 19;
        this.fieldStack.addElement(this.currentField);
        final String attributeValue = element.attributeValue("类型_416E");
        final String attributeValue2 = element.attributeValue("是否锁定_416F");
        if (KeywordTables.booleanValues[1].equalsIgnoreCase(attributeValue2)) {
            this.currentField.locked = true;
        }
        if ("XE".equalsIgnoreCase(attributeValue)) {
            this.currentField.type = 87;
        }
        else if ("Option".equalsIgnoreCase(attributeValue)) {
            this.currentField.type = 124;
        }
        else if ("Judge".equalsIgnoreCase(attributeValue)) {
            this.currentField.type = 125;
        }
        else if ("Custom".equalsIgnoreCase(attributeValue)) {
            this.currentField.type = 126;
        }
        else {
            // Four type names get fixed codes; all others go through fieldTypeCode, and -1 means
            // unknown.
            this.currentField.type = SheetFormatUtils.fieldTypeCode(attributeValue);
        }
        // An unknown field stays unrecognized: it never gets marks or a start offset, and its text
        // follows the untracked rules.
        if (this.currentField.type == -1) {
            return;
        }
        this.currentField.recognized = true;
        this.currentField.start = this.currentOffset;
        if (this.isTrackedGroup()) {
            this.markFieldPart(0);
        }
    }

    private void readFieldReference(final Element element) {
        try {
            final String attributeValue = element.attributeValue("标识符_4100");
            final String attributeValue2 = element.attributeValue("类型_413B");
            if (!ParseUtil.isNotEmpty(attributeValue) || !ParseUtil.isNotEmpty(attributeValue2)) {
                return;
            }
            // The type is remembered by identifier so the end element, which only carries the
            // identifier, can be handled the same way.
            this.aliases.put(attributeValue, attributeValue2);
            if (KeywordTables.markTypes[0].equalsIgnoreCase(attributeValue2)) {
                this.recordName(attributeValue);
            }
            else if (KeywordTables.markTypes[1].equalsIgnoreCase(attributeValue2)) {
                if (this.bookmarkOffsets == null) {
                    this.bookmarkOffsets = new HashMap<String, Long>();
                }
                // Only the first start offset per identifier is kept.
                if (this.bookmarkOffsets.get(attributeValue) == null) {
                    this.bookmarkOffsets.put(attributeValue, this.currentOffset);
                }
            }
            else if (KeywordTables.markTypes[2].equalsIgnoreCase(attributeValue2)) {
                this.setHyperlinkState(attributeValue, true);
            }
            else if (KeywordTables.markTypes[3].equalsIgnoreCase(attributeValue2)) {
                this.recordPosition(attributeValue);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void readFieldEnd(final Element element) {
        try {
            final String attributeValue = element.attributeValue("标识符引用_4168");
            final String s = this.aliases.get(attributeValue);
            // An end whose identifier was never started is ignored.
            if (!ParseUtil.isNotEmpty(attributeValue) || !ParseUtil.isNotEmpty(s)) {
                return;
            }
            if (KeywordTables.markTypes[0].equalsIgnoreCase(s)) {
                this.recordName(attributeValue);
            }
            else if (KeywordTables.markTypes[1].equalsIgnoreCase(s)) {
                if (this.anchorOffsets == null) {
                    this.anchorOffsets = new HashMap<String, Long>();
                    this.anchorIndices = new HashMap<String, Integer>();
                    this.anchorNames = new Vector<String>();
                }
                // The offset after the comment mark appended below is kept, along with markCount
                // and the identifier's order.
                this.anchorOffsets.put(attributeValue, this.currentOffset + 1L);
                this.anchorIndices.put(attributeValue, this.markCount);
                this.anchorNames.addElement(attributeValue);
                if (this.bookmarkOffsets == null) {
                    this.bookmarkOffsets = new HashMap<String, Long>();
                }
                if (this.bookmarkOffsets.get(attributeValue) == null) {
                    this.bookmarkOffsets.put(attributeValue, this.currentOffset);
                }
                // The comment mark is hidden text; baseFormat is restored afterwards so following
                // text is not hidden.
                this.commentOpen = true;
                final AttributeArraySet copy = this.baseFormat.copy();
                this.styleManager.setCommentHidden(this.baseFormat, true);
                this.textAppend(SpecialChars.COMMENT_MARK);
                this.baseFormat = copy;
            }
            else if (KeywordTables.markTypes[2].equalsIgnoreCase(s)) {
                this.setHyperlinkState(attributeValue, false);
                // The hyperlink is over, so later runs no longer get its column.
                this.currentIndex = -1;
                this.currentName = null;
            }
            else if (KeywordTables.markTypes[3].equalsIgnoreCase(s)) {
                this.recordPosition(attributeValue);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private short[] readPattern(final Element element) {
        final List elements = element.elements();
        // Exactly one child is expected; otherwise null is returned.
        if (elements != null && elements.size() == 1) {
            final Element element2 = (Element)elements.get(0);
            if (element2 != null) {
                this.borderBuilder2.clear();
                final String name = element2.getName();
                if ("图案_800A".equals(name)) {
                    int parsePatternCode = AttributeValues.parsePatternCode(element2.attributeValue("类型_8008"));
                    final String attributeValue = element2.attributeValue("前景色_800B");
                    if (ParseUtil.isNotEmpty(attributeValue)) {
                        this.borderBuilder2.setEmphasisColor(AttributeValues.parseColor(attributeValue));
                        // A pattern of 0 with a foreground colour is stored as pattern 1.
                        if (parsePatternCode == 0) {
                            parsePatternCode = 1;
                        }
                    }
                    final String attributeValue2 = element2.attributeValue("背景色_800C");
                    if (ParseUtil.isNotEmpty(attributeValue2)) {
                        this.borderBuilder2.setShadowColor(AttributeValues.parseColor(attributeValue2));
                    }
                    this.borderBuilder2.setListId(parsePatternCode);
                }
                else if ("颜色_8004".equals(name)) {
                    final String text = element2.getText();
                    if (ParseUtil.isNotEmpty(text)) {
                        // A plain colour is pattern 0, with no foreground and the colour stored as
                        // background.
                        this.borderBuilder2.setListId(0);
                        this.borderBuilder2.setEmphasisColor((Color)null);
                        this.borderBuilder2.setShadowColor(AttributeValues.parseColor(text));
                    }
                }
                return this.borderBuilder2.toArray();
            }
        }
        return null;
    }

    /**
     * Maps each border child to a readCellBorder kind: four sides (0–3), inner horizontal and
     * vertical lines (4, 5) and two diagonals (6, 7).
     */
    private void readBorders(final Element element) {
        final List elements = element.elements();
        if (elements != null) {
            for (int size = elements.size(), i = 0; i < size; ++i) {
                final Element element2 = (Element) elements.get(i);
                if (element2 != null) {
                    final String name = element2.getName();
                    if ("左_C613".equals(name)) {
                        this.readCellBorder(element2, 0);
                    }
                    else if ("上_C614".equals(name)) {
                        this.readCellBorder(element2, 1);
                    }
                    else if ("右_C615".equals(name)) {
                        this.readCellBorder(element2, 2);
                    }
                    else if ("下_C616".equals(name)) {
                        this.readCellBorder(element2, 3);
                    }
                    else if ("内部横线_C619".equals(name)) {
                        this.readCellBorder(element2, 4);
                    }
                    else if ("内部竖线_C61A".equals(name)) {
                        this.readCellBorder(element2, 5);
                    }
                    else if ("对角线1_C617".equals(name)) {
                        this.readCellBorder(element2, 6);
                    }
                    else if ("对角线2_C618".equals(name)) {
                        this.readCellBorder(element2, 7);
                    }
                }
            }
        }
    }

    private void readFill(final Element element) {
        final List elements = element.elements();
        // Exactly one child is expected. A pattern uses its type, foreground and background; a
        // pattern of 0 with a foreground is built as pattern 1.
        if (elements != null && elements.size() == 1) {
            final Element element2 = (Element)elements.get(0);
            if (element2 != null) {
                final String name = element2.getName();
                if ("图案_800A".equals(name)) {
                    int parsePatternCode = AttributeValues.parsePatternCode(element2.attributeValue("类型_8008"));
                    final String attributeValue = element2.attributeValue("前景色_800B");
                    Color color = null;
                    if (ParseUtil.isNotEmpty(attributeValue)) {
                        color = AttributeValues.parseColor(attributeValue);
                        if (parsePatternCode == 0) {
                            parsePatternCode = 1;
                        }
                    }
                    final String attributeValue2 = element2.attributeValue("背景色_800C");
                    Color parseColor = null;
                    if (ParseUtil.isNotEmpty(attributeValue2)) {
                        parseColor = AttributeValues.parseColor(attributeValue2);
                    }
                    this.cellAttr.hasFillEffect = true;
                    this.cellAttr.fillIndex = ShapeFillKit.buildColorFill(this.context, 268435479, -1, parsePatternCode, -1, color, -1, parseColor, 0);
                }
                else if ("颜色_8004".equals(name)) {
                    final String text = element2.getText();
                    if (ParseUtil.isNotEmpty(text)) {
                        this.cellAttr.hasFillEffect = true;
                        // A plain colour becomes a pattern-0 fill with the colour in the
                        // background position.
                        this.cellAttr.fillIndex = ShapeFillKit.buildColorFill(this.context, 268435479, -1, 0, -1, null, -1, AttributeValues.parseColor(text), 0);
                    }
                }
            }
        }
    }

    private void updateStyleFlags() {
        // Document type 1 maps to flag 2, 3 to 1, 5 to 3, and any other type to its own index.
        int n = 3;
        if (this.documentType == 1) {
            n = 2;
        }
        else if (this.documentType == 3) {
            n = 1;
        }
        else if (this.documentType != 5) {
            n = this.documentType;
        }
        // Set the first time a paragraph with a numbering index is written; type 6 also sets flag
        // 5.
        if (!this.flags[n] && this.styleManager.getBNIndex(this.batch.paraAttributes) >= 0) {
            this.flags[n] = true;
            if (this.documentType == 6) {
                this.flags[5] = true;
            }
        }
    }

    /**
     * Writes the queued paragraph into row n of a table cell's aux sheet: element 0 is the
     * paragraph covering currentOffset to the returned end, followed by one leaf per run. Runs
     * "ab" and "cde" from 100 end at 105.
     */
    protected long writeParagraph(final AuxSheet auxSheet, final int n, final long currentOffset) {
        this.updateStyleFlags();
        this.mergeAdjacentRuns();
        final DocElement[] array = new DocElement[this.batch.count + 1];
        long value = currentOffset;
        for (int i = 0; i < this.batch.count; ++i) {
            final String elementAt = this.batch.texts.elementAt(i);
            value += elementAt.length();
            array[i + 1] = MUtilities.createLeafElement(this.document, this.batch.formats.elementAt(i), elementAt.toCharArray());
        }
        array[0] = MUtilities.createParagraphElement(this.document, this.batch.paraAttributes, currentOffset, value);
        auxSheet.setSingleRowObjectForFC(n, array);
        return value;
    }

    @Override
    public DocStructureUtil.RowChangeSet getChange() {
        return this.bufferStore;
    }

    public String resolveFontName(final String key, final int n) {
        // Known font identifiers give their name; unknown ones fall back to the theme's secondary
        // font for n 0 and the primary font otherwise.
        String s = this.aliasMap.get(key);
        if (!ParseUtil.isNotEmpty(s)) {
            if (n == 0) {
                s = emo.ebeans.Theme.secondaryFontName;
            }
            else {
                s = emo.ebeans.Theme.primaryFontName;
            }
        }
        return s;
    }

    /**
     * Searches the extension part for the extension whose path child text equals s and returns its
     * content child, or null when the part is not loaded or nothing matches.
     */
    public Element findExtension(final String s) {
        if (this.rootElement != null) {
            final List elements = this.rootElement.elements();
            if (elements != null) {
                for (int size = elements.size(), i = 0; i < size; ++i) {
                    final Element element = (Element) elements.get(i);
                    if (element != null && "扩展_B201".equals(element.getName())) {
                        final Element element2 = element.element("扩展内容_B204");
                        if (element2 != null) {
                            final Element element3 = element2.element("路径_B205");
                            if (element3 != null && s.equals(element3.getText())) {
                                return element2.element("内容_B206");
                            }
                        }
                    }
                }
            }
        }
        return null;
    }



    protected PositionConverter positionConverter;
    /**
     * Style indexes referenced by paragraphs and runs, each recorded once.
     */
    protected IntList attrSet = new IntList();

    /**
     * Turns each comment anchor, in anchor order, into a comment shape whose text is the comment
     * element's body parsed into cellStore rows. Comments whose element is missing or that produce
     * no rows are skipped.
     */
    protected void insertRevisionComments(int appType) {
        if (this.commentElements != null) {
            // Application type 13 numbers comment labels and uses a full-width colon.
            boolean numbered = appType == 13;
            int i = this.anchorNames.size();
            for (int j = 0; j < i; j++) {
                String anchorName = this.anchorNames.get(j);
                Element commentElement = (Element) this.commentElements.remove(anchorName);
                if (commentElement != null) {
                    // The date defaults to the current time and the author to "Unknown".
                    long date = System.currentTimeMillis();
                    String attrValue = commentElement.attributeValue("日期_41DE");
                    if (ParseUtil.isNotEmpty(attrValue)) {
                        date = AttributeValues.parseDateMillis(attrValue);
                    }
                    String author = null;
                    if (this.authorNames != null) {
                        attrValue = commentElement.attributeValue("作者_41DD");
                        if (ParseUtil.isNotEmpty(attrValue)) {
                            author = (String) this.authorNames.get(attrValue);
                        }
                    }
                    if (!ParseUtil.isNotEmpty(author)) {
                        author = "Unknown";
                    }
                    attrValue = commentElement.attributeValue("作者缩写_41DF");
                    String initials;
                    if (ParseUtil.isNotEmpty(attrValue)) {
                        initials = attrValue;
                    } else {
                        initials = "";
                    }
                    // clear the low 32 bits; the high bits advance by one per inserted comment
                    this.headerPos &= 0xFFFFFFFF00000000L;
                    setLayoutMode(5);
                    // Example: initials "AB" in a numbered comment with commentCount 0 give the
                    // label, then "[AB1]" and a full-width colon.
                    this.currentKey = (CommentStrings.commentLabel + "[" + initials);
                    if (numbered) {
                        this.currentKey += Integer.toString(this.commentCount + 1);
                    }
                    this.currentKey = (this.currentKey + "]" + (numbered ? "：" : ":"));
                    // The label and the comment mark are inserted later by advancePosition, so
                    // their length plus one is reserved now to keep offsets in step.
                    this.currentOffset += this.currentKey.length() + 1;
                    this.ignoreWhitespace = true;
                    parseBodyContent(commentElement);
                    this.ignoreWhitespace = false;
                    // Only a comment that produced at least one row becomes a shape.
                    if (this.cellStart < this.cellEnd) {
                        ComposeElement localComposeElement = new ComposeElement(this.cellStore, this.cellStart, this.cellEnd, 0, (short) 350);
                        this.cellStore.setCellObject(23, localComposeElement);
                        ShapeObject localShapeObject = new ShapeObject(this.cellStore, 23, 1, null, null);
                        localShapeObject.setLocked(true);
                        localShapeObject.setTextBox(true); // a comment box is a text box, as NoteImporter makes one
                        localShapeObject.setPrintable(true);
                        ObjectEditor editor = localShapeObject.getContent();
                        ShapeTextObject localShapeTextObject;
                        // A shape that already holds a text editor is reused; otherwise a new one
                        // is created around the comment text.
                        if ((editor == null) || (!(editor instanceof ShapeTextObject))) {
                            localShapeTextObject = new ShapeTextObject(localComposeElement, null, this.context, this.cellStore, appType);
                            localShapeObject.setContent(localShapeTextObject);
                        } else {
                            localShapeTextObject = (ShapeTextObject) editor;
                            localShapeTextObject.setComponentType(appType);
                            localShapeTextObject.setElementAndState(localComposeElement, null);
                        }
                        // Both offset maps must hold an entry for every anchor name that produces
                        // rows, because the values are unboxed directly. The start entry is
                        // consumed, but the end entry stays until the whole bookmark map is
                        // cleared after the loop.
                        // The commented range's start and end (others 16014/16015), the editor index
                        // and the author index as NoteImporter.insertComment sets them for .docx.
                        long startOffset = this.anchorOffsets.remove(anchorName).longValue();
                        long endOffset = this.bookmarkOffsets.get(anchorName).longValue();
                        localShapeObject.setOthers16014(this.positionConverter.convertOffset(startOffset, false));
                        localShapeObject.setOthers16015(this.positionConverter.convertOffset(endOffset, false));
                        // Numbered comments get wrap mode 1, others 2.
                        localShapeObject.setWrapMode(numbered ? (byte) 1 : (byte) 2);
                        applyShapeSettings(localShapeObject);
                        localShapeObject.setCellObjectValue(date);
                        int i1 = this.document.getTracker().addAuthor(author);
                        localShapeObject.setEditorIndex(-1);
                        localShapeObject.setAuthorIndex(i1);
                        localShapeObject.setCellData(initials);
                        localShapeObject.setPosition3(396.9F, 113.4F);
                        int i2 = localShapeObject.getAutoShapeIndex();
                        int i3 = localShapeObject.getTypeCodeF();
                        // The comment's text frame wraps its text and grows with it, as
                        // RevisionCommentLayout sets a comment box (word wrap, resize to fit).
                        int i4 = SpacingAttr.setDoubleLine(this.context, i3, i2, true);
                        localShapeObject.setAutoShapeIndex(SpacingAttr.setKeepTogether(this.context, i3, i4, true));
                        // Unnumbered comments are coloured after their author: fill from the
                        // revision colour, highlight from its mapped colour, and the text
                        // recoloured.
                        if (!numbered) {
                            i4 = localShapeObject.getTypeCodeB();
                            Color localColor1 = this.document.getTracker().getRevisionCommentColor(i1);
                            localShapeObject.setVerticalOffset(ShapeFillKit.buildPlainColorFill(this.context, i4, localShapeObject.getThreeDIndex(), localColor1));
                            Color localColor2 = ((RevisionCommentLayout) this.document.getHandler(3)).mapToHighlightColor(localColor1, true);
                            localShapeObject.setFlagRange(ShapeFillKit.buildPlainColorFill(this.context, i4, localShapeObject.getSolidIndex(), localColor2));
                            applyRevisionFont(this.anchorIndices.remove(anchorName).intValue(), localComposeElement);
                        }
                        localShapeObject.setGroupIndex(this.commentCount);
                        localShapeObject.setOther16440(true);
                        // The shape is unlocked only for refreshView and locked again before it is
                        // stored.
                        localShapeObject.setLocked(false);
                        localShapeObject.refreshView((emo.hit.editor.ObjectEditor) null);
                        localShapeObject.setLocked(true);
                        this.cellStore.setCellObjectForFC(65, this.commentCount++, localShapeObject);
                        // The next comment's rows start after this one's, in a new 2^32 offset
                        // block.
                        this.cellStart = this.cellEnd;
                        this.headerPos += 4294967296L;
                    }
                }
            }
            // All anchors were handled, so the name list and start offsets are cleared for the
            // next story.
            this.anchorNames.clear();
            this.bookmarkOffsets.clear();
        }
    }

    protected void applyRevisionFont(int colorIndex, ComposeElement element) {
        // Index -1 leaves the text colour unchanged; otherwise the colour is set over the whole
        // element with document flag 0 set during the call.
        if (colorIndex != -1) {
            AttributeArraySet localAttributeArraySet = new AttributeArraySet();
            this.styleManager.setFontColorScheme(localAttributeArraySet, colorIndex);
            this.document.setFlag(0, true);
            long start = element.getStartOffset(this.document);
            this.document.setSectionAttributes(start, element.getEndOffset(this.document) - start, localAttributeArraySet);
            this.document.setFlag(0, false);
        }
        int startRow = element.getStartParaRow(null);
        int endRow = element.getEndParaRow(null);
        AuxSheet localAuxSheet = element.getSheet();
        // When any paragraph uses a list level whose start value is not -1, the list numbers in
        // the element are updated once and the scan stops.
        for (int row = startRow; row < endRow; row++) {
            ParagraphElement localParagraphElement = (ParagraphElement) localAuxSheet.getCellObjectForFC(row, 0);
            int listIndex = this.styleManager.getBNIndex(localParagraphElement);
            if (listIndex != Integer.MIN_VALUE) {
                CharFormat localCharFormat = (CharFormat) localAuxSheet.getAuxSheet().getCellObjectForFC(53, listIndex);
                if ((localCharFormat != null) && (localCharFormat.getLevel() != -1)) {
                    ListPaster.updateListNumbers(this.document, element.getStartOffset(this.document), element.getEndOffset(this.document));
                    break;
                }
            }
        }
    }

    public void applyShapeSettings(ShapeObject shape) {
        int firstId = this.configManager.getFirstId();
        // Presets are copied only when the first id is positive.
        if (firstId > 0) {
            shape.setFlagRange(firstId);
            shape.setAlignment(this.configManager.getSecondId());
            shape.setVerticalOffset(this.configManager.getThirdId());
            shape.setShadowIndex(this.configManager.getFourthId());
            shape.setFlagValue(this.configManager.getFifthId());
            shape.setAutoShapeIndex(this.configManager.getSixthId());
            shape.setSharedAttr(this.configManager.getSeventhId());
        }
    }


    protected void setDefaultFonts(AttributeArraySet attrs) {
        this.styleManager.setLatinName(attrs, "Times New Roman");
        this.styleManager.setAsiaName(attrs, "宋体");
    }

    protected void addRunText(AttributeArraySet attrs, String text) {
        // Empty text is not queued and does not move the offset. Otherwise the run gets the open
        // hyperlink and revisions first, and the offset advances by the text length: 40 plus "abc"
        // gives 43.
        if (ParseUtil.isNotEmpty(text)) {
            applyShapeType(attrs);
            storeRevision(attrs);
            this.batch.formats.addElement(attrs);
            this.batch.texts.addElement(text);
            this.batch.count++;
            this.currentOffset += text.length();
        }
    }

    protected void setRowObjects(DocumentModel documentModel, DocElement[] rowElements, int row, AuxSheet auxSheet, long start, long end, DocElement parentElement) {
        // While active, main-sheet rows go to the change set: at edit area 0 as a paragraph group,
        // elsewhere as one paragraph with the rows after start shifted.
        if ((this.active) && (auxSheet.getMainSheet() == auxSheet)) {
            if (MUtilities.getEditArea(start) == 0L) {
                this.bufferStore.addParagraphGroup(documentModel, auxSheet, parentElement, rowElements, start, end, row);
            } else {
                this.bufferStore.addParagraph(rowElements);
                this.bufferStore.shiftElementRows(documentModel, start, 1);
            }
        } else if (auxSheet.getMainSheet() == auxSheet) {
            // When not active, one system row is inserted before the row is set, and model
            // positions after the start shift by one to match.
            auxSheet.insertSysRows(row, 1);
            auxSheet.setSingleRowObjectForFC(row, rowElements);
            DocStructureUtil.shiftRows(documentModel, 1, start);
        } else {
            auxSheet.setSingleRowObjectForFC(row, rowElements);
        }
    }

    protected void readCharProperties(Element paramElement, AttributeArraySet paramAttributeArraySet, CharFormat paramCharFormat) {
        try {
            List localList1 = paramElement.elements();
            if (localList1 != null) {
                int j = localList1.size();
                for (int k = 0; k < j; k++) {
                    Element localElement = (Element) localList1.get(k);
                    if (localElement != null) {
                        String str = localElement.getName();
                        if ("字体_4128".equals(str)) {
                            String str1 = localElement.attributeValue("西文字体引用_4129");
                            // Latin and special fonts fall back to the theme's secondary font and
                            // Asian fonts to the primary one when their identifier is unknown.
                            if (ParseUtil.isNotEmpty(str1)) {
                                this.styleManager.setLatinName(paramAttributeArraySet, resolveFontName(str1, 0));
                            }
                            str1 = localElement.attributeValue("中文字体引用_412A");
                            if (ParseUtil.isNotEmpty(str1)) {
                                this.styleManager.setAsiaName(paramAttributeArraySet, resolveFontName(str1, 1));
                            }
                            str1 = localElement.attributeValue("特殊字体引用_412B");
                            if (ParseUtil.isNotEmpty(str1)) {
                                this.styleManager.setReplaceFontName(paramAttributeArraySet, resolveFontName(str1, 0));
                            }
                            str1 = localElement.attributeValue("是否西文绘制_412C");
                            if (ParseUtil.isNotEmpty(str1)) {
                                // The far-east script flag is the inverse of this boolean.
                                this.styleManager.setFarEastScript(paramAttributeArraySet, !AttributeValues.isTrueString(str1));
                            }
                            str1 = localElement.attributeValue("字号_412D");
                            if (ParseUtil.isNotEmpty(str1)) {
                                float f = AttributeValues.parseFloatOr(str1, 12.0F);
                                // Sizes outside 1 to 1638 are ignored.
                                if ((f >= 1.0F) && (f <= 1638.0F)) {
                                    this.styleManager.setFontSize(paramAttributeArraySet, f);
                                }
                            }
                            str1 = localElement.attributeValue("颜色_412F");
                            if (ParseUtil.isNotEmpty(str1)) {
                                this.styleManager.setFontColor(paramAttributeArraySet, AttributeValues.parseColor(str1));
                            }
                        } else if ("是否粗体_4130".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                this.styleManager.setBold(paramAttributeArraySet, AttributeValues.isTrueString(localObject));
                            }
                        } else if ("是否斜体_4131".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                this.styleManager.setItalic(paramAttributeArraySet, AttributeValues.isTrueString(localObject));
                            }
                        } else if ("突出显示颜色_4132".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                Color localColor = AttributeValues.parseColor(localObject);
                                if (localColor != null) {
                                    this.styleManager.setHighlightColor(paramAttributeArraySet, localColor);
                                }
                            }
                        } else if ("边框线_4226".equals(str)) {
                            String localObject = localElement.attributeValue("阴影类型_C645");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                // borderBuilder is shared with applyParaBorders and cleared first;
                                // the border is parsed without a spacing set, so only its line,
                                // width and colour are kept.
                                this.borderBuilder.clear();
                                this.borderBuilder.setAutoHyphen(!"none".equals(localObject));
                                this.styleManager.setBorderSetting(paramAttributeArraySet, this.borderBuilder.toArray());
                            }
                            this.styleManager.setCharBorder(paramAttributeArraySet, parseBorder(localElement, null, 0, false));
                        } else if ("填充_4134".equals(str)) {
                            this.styleManager.setCharShading(paramAttributeArraySet, readPattern(localElement));
                        } else if ("删除线_4135".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int i = AttributeValues.indexOfString(KeywordTables.STRIKE_TYPES, localObject);
                                if ((i >= 0) && (i < 3)) {
                                    this.styleManager.setStrikeType(paramAttributeArraySet, i);
                                }
                            }
                        } else if ("下划线_4136".equals(str)) {
                            int i = AttributeValues.parseStyleCode(localElement.attributeValue("线型_4137"),
                                    localElement.attributeValue("虚实_4138"));
                            this.styleManager.setUnderlineType(paramAttributeArraySet, i);
                            String localObject = localElement.attributeValue("颜色_412F");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                this.styleManager.setUnderlineColor(paramAttributeArraySet, AttributeValues.parseColor(localObject));
                            }
                            // Underline type 2 becomes 1 when the extra boolean attribute is true.
                            if (i == 2
                                    && AttributeValues.isTrueString(localElement.attributeValue("是否字下划线_4139"))) {
                                this.styleManager.setUnderlineType(paramAttributeArraySet, 1);
                            }
                        } else if ("着重号_413A".equals(str)) {
                            String localObject = localElement.attributeValue("类型_413B");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int n = AttributeValues.indexOfString(KeywordTables.EMPHASIS_TYPES, localObject);
                                if ((n >= 0) && (n < 2)) {
                                    this.styleManager.sethasEmphasisMark(paramAttributeArraySet, n);
                                }
                            }
                        } else if ("是否隐藏文字_413D".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                this.styleManager.setHidden(paramAttributeArraySet, AttributeValues.isTrueString(localObject));
                            }
                        } else if ("是否空心_413E".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                this.styleManager.setHollow(paramAttributeArraySet, AttributeValues.isTrueString(localObject));
                            }
                        } else if ("浮雕_413F".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                if (KeywordTables.RELIEF_TYPES[0].equals(localObject)) {
                                    this.styleManager.setEmboss(paramAttributeArraySet, true);
                                } else if (KeywordTables.RELIEF_TYPES[1].equals(localObject)) {
                                    this.styleManager.setEngrave(paramAttributeArraySet, true);
                                } else if (KeywordTables.RELIEF_TYPES[2].equals(localObject)) {
                                    this.styleManager.setEmboss(paramAttributeArraySet, false);
                                    this.styleManager.setEngrave(paramAttributeArraySet, false);
                                }
                            }
                        } else if ("是否阴影_4140".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                this.styleManager.setShadow(paramAttributeArraySet, AttributeValues.isTrueString(localObject));
                            }
                        } else if ("醒目字体类型_4141".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int i = AttributeValues.indexOfString(KeywordTables.CAPS_TYPES, localObject);
                                if ((i >= 0) && (i < 3)) {
                                    this.styleManager.setCapsType(paramAttributeArraySet, i);
                                }
                            }
                        } else if ("位置_4142".equals(str)) {
                            Element localObject = localElement.element("偏移量_4126");
                            if (localObject != null) {
                                str = localObject.getText();
                                if (ParseUtil.isNotEmpty(str)) {
                                    float f = AttributeValues.parseFloatOr(str, 0.0F);
                                    f = AttributeValues.clampToLimit(f, 1584.0F);
                                    // Offsets are not scaled; they are clamped at 1584 and stored
                                    // in hundredths under -292, so 3 gives 300.
                                    AttrStyleHelper.addAttribute(paramAttributeArraySet, -292, (int) (f * 100.0F));
                                }
                            }
                        } else if ("上下标类型_4143".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int i = AttributeValues.indexOfString(KeywordTables.SCRIPT_TYPES, localObject);
                                if ((i >= 0) && (i < 3)) {
                                    this.styleManager.setScriptType(paramAttributeArraySet, i);
                                }
                            }
                        } else if ("缩放_4144".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                // Percentages of 1 to 600 are stored as fractions: 150 gives 1.5.
                                float f = AttributeValues.parseFloatOr(localObject, 100.0F);
                                if ((f >= 1.0F) && (f <= 600.0F)) {
                                    this.styleManager.setCharZoom(paramAttributeArraySet, f / 100.0F);
                                }
                            }
                        } else if ("字符间距_4145".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                float f = AttributeValues.parseFloatOr(localObject, 0.0F);
                                // Spacing is scaled, clamped at 1584 and stored in hundredths
                                // under -293.
                                f = (float) (f * this.scale);
                                f = AttributeValues.clampToLimit(f, 1584.0F);
                                AttrStyleHelper.addAttribute(paramAttributeArraySet, -293, (int) (f * 100.0F));
                            }
                        } else if ("调整字间距_4146".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                float f = AttributeValues.parseFloatOr(localObject, 0.0F);
                                f = (float) (f * this.scale);
                                if ((f >= 0.0F) && (f <= 1638.0F)) {
                                    this.styleManager.setAutoSpaceFontSize(paramAttributeArraySet, f);
                                }
                            }
                        } else if ("是否字符对齐网格_4147".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                this.styleManager.setCharSnapToGrid(paramAttributeArraySet, AttributeValues.isTrueString(localObject));
                            }
                        } else if ("双行合一_4148".equals(str)) {
                            String localObject = localElement.attributeValue("标识符_4149");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int id = NumberParser.parseInt(localObject, 0);
                                // Any identifier turns on double-line mode; a non-zero one is also
                                // stored, and an unknown bracket type becomes 0.
                                this.styleManager.setDoubleline(paramAttributeArraySet, 2);
                                if (id != 0) {
                                    this.styleManager.setDoublelineID(paramAttributeArraySet, id);
                                }
                                localObject = localElement.attributeValue("前置字符_414A");
                                int bracketType = AttributeValues.indexOfString(KeywordTables.KUO_HAO_TYPES, localObject);
                                if (bracketType == -1) {
                                    bracketType = 0;
                                }
                                this.styleManager.setKuoHaoType(paramAttributeArraySet, bracketType);
                            }
                        } else if ("语言标识_414C".equals(str)) {
                            String localObject = localElement.attributeValue("中文语种标识_414D");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                // Locale names are converted to language ids; unknown ones (-1)
                                // are ignored.
                                int languageId = CellFormatUtil.localeToLcid(localObject);
                                if (languageId > -1) {
                                    this.styleManager.setLanguageMark(paramAttributeArraySet, languageId);
                                }
                            }
                            localObject = localElement.attributeValue("西文语种标识_414E");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int languageId = CellFormatUtil.localeToLcid(localObject);
                                if (languageId > -1) {
                                    this.styleManager.setNoFareastLanguageMark(paramAttributeArraySet, languageId);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception localException) {
            SheetObjectUtil.printError(localException);
        }
    }

    /**
     * Reads a character style reference and then the element's own properties on top of it.
     */
    protected void readCharStyle(Element element, AttributeArraySet attributeArraySet, boolean paramBoolean) {
        String str = element.attributeValue("式样引用_417B");
        if (ParseUtil.isNotEmpty(str)) {
            int i = lookupIndex(str);
            if (i > -1) {
                // target 32 copies the cached style's format instead of linking the based style
                if (this.currentTarget == 32 && paramBoolean) {
                    EntryInfo localObject = (EntryInfo) this.styleList.get(i);
                    if (localObject != null) {
                        emo.text.style2.ClipSupport.mergeInto(attributeArraySet, localObject.format);
                    }
                } else {
                    // Other cases link the style instead of copying it, and record its index once.
                    this.styleManager.setBasedStyle(attributeArraySet, i);
                    if (!this.attrSet.contains(i)) {
                        this.attrSet.add(i);
                    }
                }
            }
        }
        readCharProperties(element, attributeArraySet, null);
    }




    // 是否存在编号

    // 编号引用对应的编号索引

    // 待处理的编号引用、编号级别与段落序号
    protected IntList numberingBufferA;


















    /** 名称哈希到索引的映射,见 lookupIndex */




  public void parseParaProperties(Element elem, AttributeArraySet attrs, boolean hasReverseBg, int startLevel, boolean source) {

        // 是否读到句属性
        boolean phaseFeatureTag = false;

        // Reads paragraph properties into attrs. Character properties go into attrs when
        // hasReverseBg is set and into baseFormat otherwise; a start level above -1 defers
        // numbering, and source allows the pending style to be merged when no character properties
        // are given.
        try {

            List children = elem.elements();

            if (children != null) {

                int size = children.size();

                for (int i = 0; i < size; i++) {

                    Element tag = (Element)children.get(i);

                    // 如果为空则跳过,继续迭代
                    if (tag == null) {

                        continue;
                    }

                    String tagName = tag.getName();

                    // 大纲级别
                    if ("\u5927\u7eb2\u7ea7\u522b_417C".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            int tags = AttributeValues.parseIntOr(value, 0);

                            // Outline levels 0 to 9 are kept, and only for version 32.
                            if (currentTarget == 32 && tags >= 0 && tags <= 9) {

                                // 设置段落级别
                                styleManager.setParaLevel(attrs, tags);
                            }
                        }

                        // 对齐
                    } else if ("\u5bf9\u9f50_417D".equals(tagName)) {

                        // 水平对齐方式
                        String value = tag.attributeValue("\u6c34\u5e73\u5bf9\u9f50_421D");

                        if (ParseUtil.isNotEmpty(value)) {

                            int align = AttributeValues.indexOfString(KeywordTables.PARA_ALIGNS, value);

                            // Horizontal and text alignments are kept only for indexes 0 to 4.
                            if (align >= 0 && align < 5) {

                                styleManager.setParaAlignType(attrs, align);
                            }
                        }

                        // 文字对齐方式
                        value = tag.attributeValue("\u6587\u5b57\u5bf9\u9f50_421E");

                        if (ParseUtil.isNotEmpty(value)) {

                            int align = AttributeValues.indexOfString(KeywordTables.TEXT_ALIGNS, value);

                            if (align >= 0 && align < 5) {

                                styleManager.setChineseAlignType(attrs, align);
                            }
                        }

                        // 缩进
                    } else if ("\u7f29\u8fdb_411D".equals(tagName)) {

                        List indents = tag.elements();

                        if (indents != null) {

                            int indentSize = indents.size();

                            for (int j = 0; j < indentSize; j++) {

                                Element indent = (Element)indents.get(j);

                                // 如果为空则跳过,继续迭代
                                if (indent == null) {

                                    continue;
                                }

                                String indentName = indent.getName();

                                // 左
                                if ("\u5de6_410E".equals(indentName)) {

                                    // Left, right and first-line indents map to applyParaIndent
                                    // kinds 0, 1 and 2.
                                    applyParaIndent(indent, attrs, 0);

                                    // 右
                                } else if ("\u53f3_4110".equals(indentName)) {

                                    applyParaIndent(indent, attrs, 1);

                                    // 首行
                                } else if ("\u9996\u884c_4111".equals(indentName)) {

                                    applyParaIndent(indent, attrs, 2);
                                }
                            }
                        }

                        // 行距
                    } else if ("\u884c\u8ddd_417E".equals(tagName)) {

                        // 类型
                        int spaceType = AttributeValues.lineSpacingRule(tag.attributeValue("\u7c7b\u578b_417F"));

                        String value = tag.attributeValue("\u503c_4108");

                        if (ParseUtil.isNotEmpty(value)) {

                            float spaceValue = AttributeValues.parseFloatOr(value, 0f);

                            // Types 3 and 4 hold a length, which is scaled.
                            if (spaceType == 3 || spaceType == 4) {

                                spaceValue = (float)(spaceValue * scale);

                                styleManager.setParaLineSpaceValue(attrs, spaceValue);

                            } else if (spaceType == 5) {

                                // Multiples of exactly 1, 1.5 and 2 become types 0, 1 and 2
                                // without a value; other multiples stay type 5 with their value,
                                // so 1.2 keeps type 5 and 1.2.
                                int spaceData = (int)(spaceValue * 100);

                                if (spaceData == 100) {

                                    spaceType = 0;

                                } else if (spaceData == 150) {

                                    spaceType = 1;

                                } else if (spaceData == 200) {

                                    spaceType = 2;

                                } else {

                                    styleManager.setParaLineSpaceValue(attrs, spaceValue);
                                }
                            }
                        }

                        // The type is stored even when no value was given.
                        styleManager.setParaLineSpaceType(attrs, spaceType);

                        // 段间距
                    } else if ("\u6bb5\u95f4\u8ddd_4180".equals(tagName)) {

                        List spaces = tag.elements();

                        if (spaces != null) {

                            int spacesSize = spaces.size();

                            for (int j = 0; j < spacesSize; j++) {

                                Element space = (Element)spaces.get(j);

                                // 如果为空则跳过,继续迭代
                                if (space == null) {

                                    continue;
                                }

                                String spaceName = space.getName();

                                // 段前距
                                if ("\u6bb5\u524d\u8ddd_4181".equals(spaceName)) {

                                    readParaSpacing(space, attrs, 0);

                                    // 段后距
                                } else if ("\u6bb5\u540e\u8ddd_4185".equals(spaceName)) {

                                    readParaSpacing(space, attrs, 1);
                                }
                            }
                        }

                        // 自动编号信息
                    } else if ("\u81ea\u52a8\u7f16\u53f7\u4fe1\u606f_4186".equals(tagName)) {

                        // 编号引用
                        String rsid = tag.attributeValue("\u7f16\u53f7\u5f15\u7528_4187");

                        String cmd = tag.attributeValue("\u7f16\u53f7\u7ea7\u522b_4188");

                        if (ParseUtil.isNotEmpty(rsid) && ParseUtil.isNotEmpty(cmd)) {

                            // Level 0 removes numbering; levels 1 to 9 become 0-based; everything
                            // requires version 32.
                            int level = AttributeValues.parseIntOr(cmd, 1);

                            if (level >= 0 && level <= 9 && currentTarget == 32) {

                                if (level == 0) {

                                    styleManager.setBNIndex(attrs, -1);

                                } else {

                                    level--;

                                    hasNumbering = true;

                                    // With a start level the reference is only recorded, in three
                                    // parallel lists, and resolved later.
                                    if (startLevel > -1) {

                                        if (numberingKeys == null) {

                                            numberingKeys = new Vector<String>();
                                            numberingBufferA = new IntList();
                                            characterStyle = new IntList();
                                        }

                                        numberingKeys.add(rsid);

                                        numberingBufferA.add(level);
                                        characterStyle.add(startLevel);

                                    } else if (bookmarkIndex != null) {

                                        // Otherwise the reference resolves now; an unknown
                                        // identifier leaves the paragraph without numbering.
                                        Integer integer = bookmarkIndex.get(rsid);

                                        if (integer != null) {

                                            int index = integer;

                                            String sa = tag.attributeValue("\u662f\u5426\u91cd\u65b0\u7f16\u53f7_4189");

                                            // A restart creates a continuing copy of the
                                            // definition whose restarted level begins at the given
                                            // number (default 1), and the paragraph uses the copy.
                                            if (AttributeValues.isTrueString(sa)) {

                                                String startText = tag.attributeValue("\u8d77\u59cb\u7f16\u53f7_4152");

                                                int start = AttributeValues.parseIntOr(startText, 1);

                                                // 重新编号
                                                index = copyCellObjects(index, level, start);
                                            }

                                            // 设置编号索引
                                            styleManager.setBNIndex(attrs, index);

                                            // 设置编号当前级别
                                            styleManager.setBNLevel(attrs, (byte)level);
                                        }
                                    }
                                }
                            }
                        }

                        // 孤行控制
                    } else if ("\u5b64\u884c\u63a7\u5236_418A".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            // Only the text "0" turns this off; any other text turns it on.
                            styleManager.setIsolatedParaControl(attrs, "0".equals(value) ? false: true);
                        }

                        // 是否段中不分页
                    } else if ("\u662f\u5426\u6bb5\u4e2d\u4e0d\u5206\u9875_418C".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setNoNewPageInPara(attrs, AttributeValues.isTrueString(value));
                        }

                        // 是否与下段同页
                    } else if ("\u662f\u5426\u4e0e\u4e0b\u6bb5\u540c\u9875_418D".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setInSamePageWithNextPara(attrs, AttributeValues.isTrueString(value));
                        }

                        // 是否段前分页
                    } else if ("\u662f\u5426\u6bb5\u524d\u5206\u9875_418E".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setNewPageBeforePara(attrs, AttributeValues.isTrueString(value));
                        }

                        // 边框
                    } else if ("\u8fb9\u6846_4133".equals(tagName)) {

                        applyParaBorders(tag, attrs);

                        // 填充
                    } else if ("\u586b\u5145_4134".equals(tagName)) {

                        styleManager.setParaShading(attrs, readPattern(tag));

                        // 制表位设置
                    } else if ("\u5236\u8868\u4f4d\u8bbe\u7f6e_418F".equals(tagName)) {

                        // 读取制表位
                        readTabStops(tag, attrs);

                        // 是否对齐网格
                    } else if ("\u662f\u5426\u5bf9\u9f50\u7f51\u683c_4190".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setParaSnapToGrid(attrs, AttributeValues.isTrueString(value));
                        }

                        // 是否取消断字
                    } else if ("\u662f\u5426\u53d6\u6d88\u65ad\u5b57_4192".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setNoDispartWord(attrs, AttributeValues.isTrueString(value));
                        }

                        // 是否取消行号
                    } else if ("\u662f\u5426\u53d6\u6d88\u884c\u53f7_4193".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setNoLinenumber(attrs, AttributeValues.isTrueString(value));
                        }

                        // 是否允许单词断字
                    } else if ("\u662f\u5426\u5141\u8bb8\u5355\u8bcd\u65ad\u5b57_4194".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setAllowEnglishNewLineInWord(attrs, AttributeValues.isTrueString(value));
                        }

                        // 是否行首尾标点符控制
                    } else if ("\u662f\u5426\u884c\u9996\u5c3e\u6807\u70b9\u63a7\u5236_4195".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            // These switches default to true when the text cannot be parsed.
                            styleManager.setAllowPunctuationOverflow(attrs, AttributeValues.parseBooleanOr(value, true));
                        }

                        // 是否行首标点压缩
                    } else if ("\u662f\u5426\u884c\u9996\u6807\u70b9\u538b\u7f29_4196".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setAllowLineStartPuncuationCompress(attrs, AttributeValues.isTrueString(value));
                        }

                        // 是否采用中文习惯的首尾字符
                    } else if ("\u662f\u5426\u91c7\u7528\u4e2d\u6587\u4e60\u60ef\u9996\u5c3e\u5b57\u7b26_4197".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setControlStartEndChar(attrs, AttributeValues.parseBooleanOr(value, true));
                        }

                        // 是否自动调整中英文字符间距
                    } else if ("\u662f\u5426\u81ea\u52a8\u8c03\u6574\u4e2d\u82f1\u6587\u5b57\u7b26\u95f4\u8ddd_4198".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setAutoFitChineseEnglishSpace(attrs, AttributeValues.parseBooleanOr(value, true));
                        }

                    // 是否自动调整中文与数字间距
                    } else if ("\u662f\u5426\u81ea\u52a8\u8c03\u6574\u4e2d\u6587\u4e0e\u6570\u5b57\u95f4\u8ddd_4199".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setAutoFitChineseNumberSpace(attrs, AttributeValues.parseBooleanOr(value, true));
                        }

                        // 网格自动调整右缩进
                    } else if ("\u662f\u5426\u6709\u7f51\u683c\u81ea\u52a8\u8c03\u6574\u53f3\u7f29\u8fdb_419A".equals(tagName)) {

                        String value = tag.getText();

                        if (ParseUtil.isNotEmpty(value)) {

                            styleManager.setAutoFitRightIndentToGrid(attrs, AttributeValues.parseBooleanOr(value, true));
                        }

                        // 句属性
                    } else if ("\u53e5\u5c5e\u6027_4158".equals(tagName)) {

                        // Character properties found inside the paragraph properties mark
                        // phaseFeatureTag, which stops the pending-style merge below.
                        readCharStyle(tag, hasReverseBg ? attrs: baseFormat, hasReverseBg);

                        // 已读到句属性
                        phaseFeatureTag = true;
                    }
                }

                // 未读到句属性时,合并样式表中的属性
                if (source && !phaseFeatureTag && hasPendingStyle) {

                    // Adds the pending style's attributes to the paragraph.
                    attrs.addAttributes(((EntryInfo)styleList.get(pendingStyleIndex)).format.getAttributes(null));
                }
            }

        } catch (Exception e) {

            SheetObjectUtil.printError(e);
        }
    }

    /**
     * 读取修订开始,登记修订
     * @param elem
     */
    protected void parseRevision(Element elem, boolean main) {

        // Registers an opened revision with the tracker and pushes it onto the open lists. Only
        // insert (1), delete (2) and format (12 with main set, 17 otherwise) are accepted; other
        // types and entries without an identifier are ignored.
        String tag, s, name, type;

        long time;

        boolean printInsert = false;

        tag = elem.attributeValue("\u6807\u8bc6\u7b26_4220");

        type = elem.attributeValue("\u7c7b\u578b_4221");

        if (!ParseUtil.isNotEmpty(tag) || !ParseUtil.isNotEmpty(type)) {

            return;
        }

        int attr;

        if ("insert".equals(type)) {

            attr = 1;

        } else if ("delete".equals(type)) {

            attr = 2;

        } else if ("format".equals(type)) {

            attr = main ? 12 : 17;

        } else {

            attr = -1;
        }

        if (attr == -1) {

            return;
        }

        s = elem.attributeValue("\u4fee\u8ba2\u4fe1\u606f\u5f15\u7528_4222");

        time = System.currentTimeMillis();

        name = "Unknown";

        // Author and date come from the referenced revision information; without it the author
        // stays "Unknown" and the date is now.
        if (anchorElements != null && ParseUtil.isNotEmpty(s)) {

            Element eleR = anchorElements.get(s);

            if (eleR != null) {

                s = eleR.attributeValue("\u4f5c\u8005_B611");

                if (ParseUtil.isNotEmpty(s)) {

                    name = authorNames.get(s);
                }

                if (!ParseUtil.isNotEmpty(name)) {

                    name = "Unknown";
                }

                s = eleR.attributeValue("\u65e5\u671f_B612");

                if (ParseUtil.isNotEmpty(s)) {

                    time = AttributeValues.parseDateMillis(s);
                }
            }
        }

        int[] is = document.getTracker().addRevision(false, null, name, attr, time);

        // The parallel lists are created on the first revision.
        if (openRevisionIds == null) {

            openRevisionIds = new ArrayList<String>();

            revisionRanges = new ArrayList<int[]>();
        }

        // 插入修订排在第一个删除修订之前
        if (attr == 1) {

            int size = revisionRanges.size();

            for (int t = 0; t < size; t++) {

                int[] iss = revisionRanges.get(t);

                if (iss[1] == 2) {

                    openRevisionIds.add(t, tag);

                    revisionRanges.add(t, is);

                    printInsert = true;

                    break;
                }
            }
        }

        // Without a delete to place it before, the revision is appended at the end.
        if (!printInsert) {

            openRevisionIds.add(tag);

            revisionRanges.add(is);
        }
    }

    public void parseParagraphs(Element elem, boolean hasReverseBg, int startLevel) {

        // Reads one paragraph element. With hasReverseBg it is a real paragraph that ends in a
        // written row; without it (a field code paragraph) its runs are only queued into the open
        // paragraph.
        try {

            List tags = elem.elements();

            if (tags != null) {

                // 取段落属性
                if (hasReverseBg) {

                    Element attrs = elem.element("\u6bb5\u843d\u5c5e\u6027_419B");

                    if (attrs != null) {

                        // 先读入段落属性
                        readStyleRef(attrs);
                    }

                    // 若未指定基本风格,使用默认风格
                    if (currentTarget == 32 && !batch.paraAttributes.hasAttribute(-307)) {

                        // A paragraph without a based style uses style 0.
                        styleManager.setBasedStyle(batch.paraAttributes, 0);
                    }
                }

                int size = tags.size();

                boolean setattr = false;

                boolean funct = false;

                for (int i = 0; i < size; i++) {

                    Element tag = (Element)tags.get(i);

                    // 如果为空则跳过,继续迭代
                    if (tag == null) {

                        continue;
                    }

                    // Each child works on its own copy of baseFormat, restored by popText at the
                    // end of the iteration.
                    pushText();

                    String name = tag.getName();

                    // 读取段落属性
                    if ("\u6bb5\u843d\u5c5e\u6027_419B".equals(name)) {

                        // Inside a revision the paragraph attributes from before the element are
                        // kept, so storeComment can attach them together with the open revisions.
                        if (setattr) {

                            pendingCommentEnd = batch.paraAttributes.copy();
                        }

                        readStyleRef(tag);

                        if (setattr) {

                            storeComment(batch.paraAttributes);
                        }

                        // 读取句
                    } else if ("\u53e5_419D".equals(name)) {

                        readBody(tag);

                        if (hasReverseBg) {

                            // After the child's runs, currentRun keeps that child's format, which
                            // popText does not undo; the paragraph end later uses it.
                            currentRun = baseFormat;

                            // 已读到句
                            funct = true;
                        }

                        // 读取域开始
                    } else if ("\u57df\u5f00\u59cb_419E".equals(name)) {

                        beginFieldElement(tag);

                        // 读取域代码(段落)
                    } else if ("\u57df\u4ee3\u7801_419F".equals(name)) {

                        Element para = tag.element("\u6bb5\u843d_416B");

                        if (para != null) {

                            // The code paragraph is read without ending a paragraph, so its runs
                            // go into the current one and textAppend turns them into field code.
                            parseParagraphs(para, false, 0);

                        } else {

                            resetPendingGroup();
                        }

                        // The leader run must be added while the field is still in its code part,
                        // so this comes before markGroupClosing.
                        appendTabStops();

                        markGroupClosing();

                        // 域结束
                    } else if ("\u57df\u7ed3\u675f_41A0".equals(name)) {

                        popGroup();

                        // 修订开始
                    } else if ("\u4fee\u8ba2\u5f00\u59cb_421F".equals(name)) {

                        parseRevision(tag, false);

                        // 修订进行中
                        setattr = true;

                        // 修订结束
                    } else if ("\u4fee\u8ba2\u7ed3\u675f_4223".equals(name)) {

                        // When the revision end is the paragraph's last child, the paragraph-end
                        // run gets the revision before it is removed.
                        if (i == size - 1) {

                            storeRevision(currentRun);
                        }

                        endRevision(tag);

                        setattr = false;
                    }

                    popText();
                }

                if (hasReverseBg) {

                    // The paragraph end takes the last run's format, or a copy of baseFormat when
                    // there were no runs, and advancePosition writes the paragraph.
                    AttributeArraySet attrs = funct ? currentRun : baseFormat.copy();

                    applyFieldFlags(attrs, ElementTypes.DEFAULT);

                    advancePosition();
                }
            }

        } catch (Exception e) {

            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Reads the paragraphs and tables of a story; each paragraph index is passed as the start
     * level for deferred numbering. Returns true when a table was read.
     */
    public boolean parseBodyContent(Element elem) {

        boolean tableCreated = false;

        List tags = elem.elements();

        if (tags != null) {

            int size = tags.size();

            int index = 0;

            for (int i = 0; i < size; i++) {

                Element ele = (Element)tags.get(i);

                if (ele != null) {

                    String name = ele.getName();

                    // 段落
                    if ("\u6bb5\u843d_416B".equals(name)) {

                        pushText();

                        parseParagraphs(ele, true, index);

                        popText();

                        index++;

                        // 文字表
                    } else if ("\u6587\u5b57\u8868_416C".equals(name)) {

                        importSection(ele);

                        tableCreated = true;
                    }
                }
            }

            if (currentTarget == 32) {

                // For version 32 the story's last row is checked, and when it carries other
                // attributes an ordinary paragraph is added after it. Main stories check row
                // defaultColor - 1, comment and text-box stories their last row cellEnd - 1.
                if (resetOffset) {

                    if (defaultSize < defaultColor) {

                        Object[] objs = cellStore.getSingleRowObjectForFC((defaultColor - 1));

                        if (objs != null) {

                            DocElement de = (DocElement)objs[0];

                            if (CellMerge.hasOtherAttr(de, document)) {

                                finishImport();
                            }
                        }
                    }

                } else if (cellStart < cellEnd) {

                    index = cellEnd - 1;

                    Object[] objs = cellStore.getSingleRowObjectForFC(index);

                    if (objs != null) {

                        DocElement de = (DocElement)objs[0];

                        if (CellMerge.hasOtherAttr(de, document)) {

                            finishImport();
                        }
                    }
                }
            }
        }

        return tableCreated;
    }

    public short[] parseBorder(Element tag, AttributeSet2 set, int flag, boolean isParaBorder) {

        short[] re;

        // Returns an empty array when the line type is -1 or the width is not positive after
        // scaling.
        borderBuilder2.clear();

        // 线型与虚实
        int data = AttributeValues.parseNumberingCode(
                tag.attributeValue("\u7ebf\u578b_C60D"), tag.attributeValue("\u865a\u5b9e_C60E"));

        if (data == -1) {

            re = DefaultConsts.EMPTY;

        } else {

            borderBuilder2.setStyleId(data);

            String value = tag.attributeValue("\u5bbd\u5ea6_C60F");

            if (ParseUtil.isNotEmpty(value)) {

                float lineWidthPt = (float) (AttributeValues.parseFloatOr(value, 0.0F) * scale);

                if (lineWidthPt <= 0){

                    return DefaultConsts.EMPTY;
                }

                borderBuilder2.setKernSize(lineWidthPt);
            }

            // 仅在段落边框中存在
            if (isParaBorder) {

                // 边距
                value = tag.attributeValue("\u8fb9\u8ddd_C610");

                if (ParseUtil.isNotEmpty(value)) {

                    float leadingPt = (float) (AttributeValues.parseFloatOr(value, 0.0F) * scale);

                    // Spacing is scaled and then kept between 0 and 31: 40 becomes 31 and -2
                    // becomes 0.
                    if (leadingPt < 0) {

                        leadingPt = 0;
                    }

                    if (leadingPt > 31) {

                        leadingPt = 31;
                    }

                    // The side is chosen by flag: 0 left, 1 top, 2 right, 3 bottom, each stored in
                    // its own field of the caller's set.
                    if (flag == 0) {

                        set.setSpacingRatio(leadingPt);

                    } else if (flag == 1) {

                        set.setSpaceScale(leadingPt);

                    } else if (flag == 2) {

                        set.setLeading(leadingPt);

                    } else if (flag == 3) {

                        set.setIndentScale(leadingPt);
                    }
                }
            }

            // 颜色
            value = tag.attributeValue("\u989c\u8272_C611");

            if (ParseUtil.isNotEmpty(value)) {

                borderBuilder2.setOutlineColor(AttributeValues.parseColor(value));
            }

            re = borderBuilder2.toArray();
        }

        return re;
    }

    @Override
    public int getKind() {

        return 1;
    }

    public int lookupIndex(String name) {

        // Missing or negative entries give -1.
        Integer integer = (Integer)idIndex.get(name.hashCode());

        return integer == null ? -1 : (integer < 0 ? -1 : integer);
    }

    /**
     * 由当前段落属性与各句文字生成段落元素并插入,返回段落结束位置
     */
    protected long buildParagraph(AuxSheet sheet, int index, long startOffset) {

        // As writeParagraph: the list flags are updated and equal runs merged before the run lists
        // are read.
        updateStyleFlags();

        // mergeAdjacentRuns changes batch.count, so the element array is sized only after merging.
        mergeAdjacentRuns();

        DocElement[] elements = new DocElement[batch.count + 1];

        long endOffset = startOffset;

        for (int i = 0; i < batch.count; i++) {

            String text = batch.texts.elementAt(i);

            endOffset += (long) text.length();

            elements[i + 1] = MUtilities.createLeafElement(document, batch.formats.elementAt(i), text.toCharArray());
        }

        // 首元素为段落元素
        elements[0] = MUtilities.createParagraphElement(document, batch.paraAttributes, startOffset, endOffset);

        // Unlike writeParagraph, placement goes through setRowObjects, which handles active mode
        // and row insertion.
        setRowObjects(document, elements, index, sheet, startOffset, endOffset, null);

        return endOffset;
    }


	/**
	 * Story chosen by the last setLayoutMode call; readBody uses mode 4 to give reference marks
	 * note type 1.
	 */
	protected int layoutMode;
	// 当前字段
	// 字段代码
	// 开始位置
	protected int paraStyleBase = 111;
	protected int charStyleBase = 111;
	public SheetObjectUtil sheetUtil = new SheetObjectUtil();
	// id bases of the separate text stories (top four bits select the story)

	protected void flushCellObjects(int appType) {
		// Reads the text of each text box supplied by the resolver into cellStore rows and
		// installs it as the shape's text. Each box starts at a fresh 2^32 block of headerPos,
		// like comments.
		if(bookmarkResolver != null && bookmarkResolver.shapesById != null) {
			HashMap map = bookmarkResolver.getElements();
			if(map != null) {
				int length = map.size();
				String keys[] = (String[])map.keySet().toArray(new String[length]);
				for(int i = 0; i < length; i++) {
					Element element = (Element)map.get(keys[i]);
					ShapeObject shape = bookmarkResolver.shapesById.get(keys[i]);
					if(element != null && shape != null) {
						headerPos &= 0xffffffff00000000L;
						setLayoutMode(6);
						parseBodyContent(element);
						// Boxes whose content produced no rows keep their current content.
						if(cellStart < cellEnd) {
							ComposeElement textElement = new ComposeElement(cellStore, cellStart, cellEnd, 0, (short)350);
							cellStore.setCellObject(23, textElement);
							ObjectEditor editor = shape.getContent();
							if((editor != null) && (editor instanceof ShapeTextObject)) {
								ShapeTextObject soText = (ShapeTextObject)editor;
								soText.setComponentType(appType);
								soText.setElementAndState(textElement, null);
							} else {
								shape.setContent(new ShapeTextObject(textElement, null, context, cellStore, appType));
							}
							shape.setLocked(true);
							cellStart = cellEnd;
							headerPos += 0x100000000L;
						}
					}
				}
				// The map is emptied so each text box is read only once.
				map.clear();
			}
		}
	}

	/**
	 * Reads the children of a run element: character properties, text, notes, marks, anchors,
	 * region starts and ends, special characters and revisions.
	 */
	public void readBody(Element bodyRoot) {
		try {
			List children = bodyRoot.elements();
			if (children == null) {
				return;
			}
			int size = children.size();
			int revisionFlag = 0;
			for (int i = 0; i < size; i++) {
				Element current = (Element) children.get(i);
				if (current == null) {
					continue;
				}
				String elementName = current.getName();
				if ("\u53E5\u5C5E\u6027_4158".equals(elementName)) {
					// Inside a revision the format from before the character properties is kept
					// for storeRevision, which then attaches the open revisions to the new format.
					if (revisionFlag != 0) {
						savedRun = baseFormat.copy();
					}
					readCharStyle(current, baseFormat, false);
					if (revisionFlag != 0) {
						storeRevision(baseFormat);
					}
				} else if ("\u6587\u672C\u4E32_415B".equals(elementName)) {
					// textAppend may set field flags on baseFormat, so it is restored after every
					// text.
					AttributeArraySet origin = baseFormat.copy();
					String s11 = current.getText();
					if (inFieldMode) {
						if ("<\u9875\u811A>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 1);
						} else if ("<\u65E5\u671F/\u65F6\u95F4>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 2);
						} else if ("<#>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 3);
						} else if ("<\u9875\u7709>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 4);
						}
						textAppend(s11);
					} else {
						textAppend(s11);
					}
					baseFormat = origin;
				} else if ("\u811A\u6CE8_4159".equals(elementName)) {
					addNote(current, true);
				} else if ("\u5C3E\u6CE8_415A".equals(elementName)) {
					addNote(current, false);
				} else if ("\u5F15\u6587\u7B26\u53F7_4164".equals(elementName)) {
					AttributeArraySet origin = baseFormat.copy();
					// The endnote story (mode 4) gives reference marks note type 1, other stories
					// type 2.
					if (layoutMode == 4) {
						styleManager.setNoteType(baseFormat, 1);
					} else {
						styleManager.setNoteType(baseFormat, 2);
					}
					styleManager.setNoteTextType(baseFormat, 1);
					textAppend(SpecialChars.NOTE_MARK);
					baseFormat = origin;
				} else if ("\u951A\u70B9_C644".equals(elementName)) {
					ShapeObject shapeobject = null;
					if (currentTarget == 32) {
						shapeobject = ((ImageShapeReader) bookmarkResolver).indexDataElements(current);
					}
					// Only top-level shapes with an autoshape index get an anchor character,
					// carrying that index and positioned at the current offset.
					if ((shapeobject != null) && (shapeobject.getParentObject() == null)) {
						int i1 = shapeobject.getAutoShapeIndex();
						if (i1 > -1) {
							shapeobject.setOther16311(fontFallback.convert(currentOffset, true));
							shapeobject.setHideState((byte) 1);
							AttributeArraySet origin = baseFormat.copy();
							styleManager.setAutoshape(baseFormat, i1);
							textAppend(SpecialChars.SHAPE_ANCHOR);
							baseFormat = origin;
						}
					}
				} else if ("\u533A\u57DF\u5F00\u59CB_4165".equals(elementName)) {
					readFieldReference(current);
				} else if ("\u533A\u57DF\u7ED3\u675F_4167".equals(elementName)) {
					readFieldEnd(current);
				} else if ("\u5236\u8868\u7B26_415E".equals(elementName)) {
					textAppend("\t");
				} else if ("\u6362\u884C\u7B26_415F".equals(elementName)) {
					textAppend(SpecialChars.LINE_BREAK);
				} else if ("\u5206\u680F\u7B26_4160".equals(elementName)) {
					textAppend(SpecialChars.COLUMN_BREAK);
				} else if ("\u7A7A\u683C\u7B26_4161".equals(elementName)) {
					// 个数
					int count = NumberParser.parseInt(current.attributeValue("\u4e2a\u6570_4162"), 1);
					for (int j = 0; j < count; j++) {
						textAppend(" ");
					}
				} else if ("\u5206\u9875\u7B26_4163".equals(elementName)) {
					textAppend(SpecialChars.PAGE_BREAK);
				} else if ("\u4fee\u8ba2\u5f00\u59cb_421F".equals(elementName)) {
					parseRevision(current, true);
					revisionFlag = 1;
				} else if ("\u4FEE\u8BA2\u7ED3\u675F_4223".equals(elementName)) {
					endRevision(current);
					revisionFlag = 0;
				} else if ("\u8f6c\u4e49\u5e8f\u5217_4250".equals(elementName)) {
					// escaped characters given as a list of numeric codes
					String[] values = AttributeValues.splitWords(current.attributeValue("\u503c_4251"));
					// Each code is appended as one character, defaulting to 32 (a space): "65 66"
					// gives "A" and "B".
					for (String value : values) {
						textAppend(String.valueOf((char) NumberParser.parseInt(value, 32)));
					}
				}
			}
			// A revision still open at the end of the run element loses its entries of type 12.
			if (revisionFlag != 0) {
				removeDeletedRevisions();
			}
		} catch (Exception exp22) {
			SheetObjectUtil.printError(exp22);
		}
	}

	@Override
	public void beginReading() {

	}

	@Override
	public void buildDispos() {

	}

	@Override
	public void buildFilePart(int index) {

	}

	public Element getMetaXml() {
		// Path "_meta" + separator + "meta.xml" inside the package.
		return fieldCache.parseXml("_meta" + File.separator + "meta.xml");
	}

	protected void setLayoutMode(int mode) {
		// Modes 0 to 4 start their story at baseOffset or at n << 60 with resetOffset set; modes 5
		// and 6 start at headerPos with it cleared. Other values change nothing.
		switch (mode) {
		case 0: {
			this.layoutMode = mode;
			this.currentOffset = this.baseOffset;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 1: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask60;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 2: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask61;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 3: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask62;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 4: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask63;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 5:
		case 6: {
			this.layoutMode = mode;
			this.currentOffset = this.headerPos;
			this.baseId = this.currentOffset;
			this.resetOffset = false;
		}
			break;
		default:
			break;
		}
	}

	public void readStyleRef(Element v) {
		// Sets the paragraph's based style and reads its properties, with character properties
		// going into baseFormat and numbering resolved at once (start level -1).
		String s13 = v.attributeValue("\u5F0F\u6837\u5F15\u7528_419C");
		if (ParseUtil.isNotEmpty(s13)) {
			int i = lookupIndex(s13);
			if (i > -1) {
				styleManager.setBasedStyle(batch.paraAttributes, i);
				if (!(attrSet.contains(i))) {
					attrSet.add(i);
				}
			}
		}
		parseParaProperties(v, batch.paraAttributes, false, -1, false);
	}

	public Element getContentXml() {
		return fieldCache.parseXml("content.xml");
	}

	/**
	 * Replaces the comment map with the comment children keyed by their region reference; children
	 * without a reference are skipped.
	 */
	protected void readComments(Element commentsRoot) {
		List children = commentsRoot.elements();
		if (children == null) {
			return;
		}
		this.commentElements = new HashMap<String, Element>();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Element current = (Element) children.get(i);
			if (current == null) {
				continue;
			}
			String elementName = current.getName();
			if (!("\u6279\u6CE8_B66A".equals(elementName))) {
				continue;
			}
			String range = current.attributeValue("\u533A\u57DF\u5F15\u7528_41CE");
			if (ParseUtil.isNotEmpty(range)) {
				this.commentElements.put(range, current);
			}
		}
	}

	@Override
	public void dispose() {
		docRange = null;
		cellStore = null;
		drawAttrs = null;
		document = null;
		styleManager = null;
		context = null;
		sourcePath = null;
		fieldCache = null;
		unit = null;
		if (rootElement2 != null) {
			ParseUtil.dispose(rootElement2);
			rootElement2 = null;
		}
		if (cacheByName != null) {
			cacheByName.clear();
			cacheByName = null;
		}
		if (endNotes != null) {
			endNotes.clear();
			endNotes = null;
		}
		if (bookmarkRefs != null) {
			bookmarkRefs.clear();
			bookmarkRefs = null;
		}
		if (bookmarkNames != null) {
			bookmarkNames.clear();
			bookmarkNames = null;
		}
		if (partList != null) {
			partList.clear();
			partList = null;
		}
		if (partNames != null) {
			partNames.clear();
			partNames = null;
		}
		if (startOffsets != null) {
			startOffsets.clear();
			startOffsets = null;
		}
		if (endOffsets != null) {
			endOffsets.clear();
			endOffsets = null;
		}
		if (bookmarkKeys != null) {
			bookmarkKeys.clear();
			bookmarkKeys = null;
		}
		if (bookmarkTypes != null) {
			bookmarkTypes.clear();
			bookmarkTypes = null;
		}
		if (aliases != null) {
			aliases.clear();
			aliases = null;
		}
		if (pendingNames != null) {
			pendingNames.clear();
			pendingNames = null;
		}
		currentName = null;
		baseFormat = null;
		if (runStack != null) {
			runStack.clear();
			runStack = null;
		}
		if (batch != null) {
			batch.clear();
			batch = null;
		}
		if (endnoteOffsets != null) {
			endnoteOffsets.clear();
			endnoteOffsets = null;
		}
		if (endNotePositions != null) {
			endNotePositions.clear();
			endNotePositions = null;
		}
		if (elementStack != null) {
			elementStack.clear();
			elementStack = null;
		}
		if (endNoteElements != null) {
			endNoteElements.clear();
			endNoteElements = null;
		}
		if (aliasMap != null) {
			aliasMap.clear();
			aliasMap = null;
		}
		if (styleList != null) {
			styleList.clear();
			styleList = null;
		}
		if (attrSet != null) {
			attrSet.clear();
			attrSet = null;
		}
		if (idIndex != null) {
			idIndex.clear();
			idIndex = null;
		}
		if (authorNames != null) {
			authorNames.clear();
			authorNames = null;
		}
		if (anchorElements != null) {
			anchorElements.clear();
			anchorElements = null;
		}
		if (openRevisionIds != null) {
			openRevisionIds.clear();
			openRevisionIds = null;
		}
		if (revisionRanges != null) {
			revisionRanges.clear();
			revisionRanges = null;
		}
		savedRun = null;
		pendingCommentEnd = null;
		if (commentElements != null) {
			commentElements.clear();
			commentElements = null;
		}
		if (bookmarkOffsets != null) {
			bookmarkOffsets.clear();
			bookmarkOffsets = null;
		}
		if (anchorOffsets != null) {
			anchorOffsets.clear();
			anchorOffsets = null;
		}
		if (anchorIndices != null) {
			anchorIndices.clear();
			anchorIndices = null;
		}
		if (anchorNames != null) {
			anchorNames.clear();
			anchorNames = null;
		}
		currentKey = null;
		currentField = null;
		currentObject = null;
		if (fieldStack != null) {
			fieldStack.clear();
			fieldStack = null;
		}
		if (fieldNodes != null) {
			fieldNodes.clear();
			fieldNodes = null;
		}
		if (visibleObjects != null) {
			visibleObjects.clear();
			visibleObjects = null;
		}
		if (objectByHandle != null) {
			objectByHandle.clear();
			objectByHandle = null;
		}
		currentRun = null;
		if (fieldCodes != null) {
			fieldCodes.clear();
			fieldCodes = null;
		}
		if (fieldStartOffsets != null) {
			fieldStartOffsets.clear();
			fieldStartOffsets = null;
		}
		if (fieldEndOffsets != null) {
			fieldEndOffsets.clear();
			fieldEndOffsets = null;
		}
		if (pendingStyle != null) {
			pendingStyle.clear();
			pendingStyle = null;
		}
		if (fontIndexMap != null) {
			fontIndexMap.clear();
			fontIndexMap = null;
		}
		if (colorStyle != null) {
			colorStyle.clear();
			colorStyle = null;
		}
		if (runsByIndex != null) {
			runsByIndex.clear();
			runsByIndex = null;
		}
		if (fragmentCache != null) {
			fragmentCache.clear();
			fragmentCache = null;
		}
		if (borderBuilder2 != null) {
			borderBuilder2.clear();
			borderBuilder2 = null;
		}
		if (borderBuilder != null) {
			borderBuilder.clear();
			borderBuilder = null;
		}
		if (rootElement != null) {
			ParseUtil.dispose(rootElement);
			rootElement = null;
		}
		if (idStore != null) {
			idStore.clear();
			idStore = null;
		}
		if (bookmarkIndex != null) {
			bookmarkIndex.clear();
			bookmarkIndex = null;
		}
		if (columnNames != null) {
			columnNames.clear();
			columnNames = null;
		}
		if (keysByObject != null) {
			keysByObject.clear();
			keysByObject = null;
		}
		if (numberingKeys != null) {
			numberingKeys.clear();
			numberingKeys = null;
		}
		if (numberingBufferA != null) {
			numberingBufferA.clear();
			numberingBufferA = null;
		}
		if (characterStyle != null) {
			characterStyle.clear();
			characterStyle = null;
		}
		if (textBuffer != null) {
			textBuffer.clear();
			textBuffer = null;
		}
		if (colorIndexMap != null) {
			colorIndexMap.clear();
			colorIndexMap = null;
		}
		// ObjectCache.reset and SheetObjectUtil.clearAll are static resets and run only when this
		// reader still holds the corresponding field.
		if (configManager != null) {
			ObjectCache.reset();
			configManager = null;
		}
		sheet = null;
		auxSheet = null;
		workBook = null;
		libSet = null;
		cellAttr = null;
		if (boldStyle != null) {
			boldStyle.clear();
			boldStyle = null;
		}
		if (italicStyle != null) {
			italicStyle.clear();
			italicStyle = null;
		}
		if (sheetList != null) {
			sheetList.clear();
			sheetList = null;
		}
		if (rowStack != null) {
			rowStack.clear();
			rowStack = null;
		}
		if (mergeStack != null) {
			mergeStack.clear();
			mergeStack = null;
		}
		if (mergeVector != null) {
			mergeVector.clear();
			mergeVector = null;
		}
		if (flagStack != null) {
			flagStack.clear();
			flagStack = null;
		}
		if (styleSetList != null) {
			styleSetList.clear();
			styleSetList = null;
		}
		if (colWidthSet != null) {
			colWidthSet.clear();
			colWidthSet = null;
		}
		if (colCountSet != null) {
			colCountSet.clear();
			colCountSet = null;
		}
		if (elementById != null) {
			elementById.clear();
			elementById = null;
		}
		if (bookmarks != null) {
			bookmarks.clear();
			bookmarks = null;
		}
		if (bookmarkStarts != null) {
			bookmarkStarts.clear();
			bookmarkStarts = null;
		}
		if (bookmarkEnds != null) {
			bookmarkEnds.clear();
			bookmarkEnds = null;
		}
		if (sheetUtil != null) {
			SheetObjectUtil.clearAll();
			sheetUtil = null;
		}
		if (bookmarkResolver != null) {
			bookmarkResolver.release();
			bookmarkResolver = null;
		}
		flags = null;
		if (fieldCache != null) {
			fieldCache.release();
			fieldCache = null;
		}
		if (fontFallback != null) {
			fontFallback.release();
			fontFallback = null;
		}
	}

	public Element getRulesXml() {
		return fieldCache.parseXml("rules.xml");
	}

	/**
	 * 用户
	 */
	protected void readUsers(Element userRoot) {
		// Replaces the author map with user identifier to name; users without either are skipped.
		List children = userRoot.elements();
		if (children == null) {
			return;
		}
		this.authorNames = new HashMap<String, String>();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Element current = (Element) children.get(i);
			if (current == null) {
				continue;
			}
			String elementName = current.getName();
			if (!("\u7528\u6237_B668".equals(elementName))) {
				continue;
			}
			String id = current.attributeValue("\u6807\u8BC6\u7B26_4100");
			String authorName = current.attributeValue("\u59D3\u540D_41DC");
			if (ParseUtil.isNotEmpty(id)
					&& ParseUtil.isNotEmpty(authorName)) {
				this.authorNames.put(id, authorName);
			}
		}
	}

	@Override
	public void endReading() {

	}

	public Element getStylesXml() {
		return fieldCache.parseXml("styles.xml");
	}

	/**
	 * 结束修订
	 */
	protected void endRevision(Element element) {
		// Closes the open revision whose identifier the end references; unknown identifiers leave
		// the lists unchanged.
		if (openRevisionIds != null) {
			String id = element.attributeValue("\u5F00\u59CB\u6807\u8BC6\u5F15\u7528_4224");
			if (ParseUtil.isNotEmpty(id)) {
				int index = this.openRevisionIds.indexOf(id);
				if (index >= 0) {
					this.openRevisionIds.remove(index);
					this.revisionRanges.remove(index);
				}
			}
		}
	}

	public Element getBookmarksXml() {
		return fieldCache.parseXml("bookmarks.xml");
	}

	/**
	 * Reads all numbering definitions: the child at position i becomes column i of row 52, and its
	 * levels go into rows 53 and up of the same column.
	 */
	protected void readAutoNumbering(Element numberingRoot) {
		List children = numberingRoot.elements();
		if (children == null) {
			return;
		}
		int size = children.size();
		if (size == 0) {
			return;
		}
		// Numbering state, including idStore for nextUniqueId, is created here, so numbering must
		// be read before paragraphs that restart lists.
		this.bookmarkIndex = new Hashtable<String, Integer>();
		this.idStore = new IntList();
		this.flags2 = new boolean[size];
		for (int i = 0; i < size; i++) {
			Element current = (Element) children.get(i);
			if (current == null) {
				continue;
			}
			String elementName = current.getName();
			if (!("\u81EA\u52A8\u7F16\u53F7_4124".equals(elementName))) {
				continue;
			}
			String id = current.attributeValue("\u6807\u8BC6\u7B26_4100");
			if (!ParseUtil.isNotEmpty(id)) {
				continue;
			}
			List childNodes = current.elements();
			if (childNodes == null) {
				continue;
			}
			int childSize = childNodes.size();
			ParaFormat format = new ParaFormat();
			this.bookmarkIndex.put(id, i);
			int uniqueId = nextUniqueId();
			String multiLevel = current
					.attributeValue("\u662F\u5426\u591A\u7EA7\u7F16\u53F7_4125");
			if (AttributeValues.isTrueString(multiLevel)) {
				format.setStyleNibble((byte) 0);
			}
			// A definition with exactly one child sets flag six.
			if (childSize == 1) {
				format.setFlagSix(true);
			}
			format.setIndexA(uniqueId);
			this.cellStore.setCellObjectForFC(52, i, format);
			this.flags2[i] = true;
			String parentStr = current
					.attributeValue("\u7236\u7F16\u53F7\u5F15\u7528_4123");
			// Parents are only recorded here and linked after all definitions are read, so a
			// parent defined later is still found.
			if (ParseUtil.isNotEmpty(parentStr)) {
				if (this.columnNames == null) {
					this.columnNames = new Hashtable<Integer, String>();
				}
				this.columnNames.put(i, parentStr);
			}
			for (int j = 0; j < childSize; j++) {
				Element numberingElement = (Element) childNodes.get(j);
				if (numberingElement == null) {
					continue;
				}
				String childElementName = numberingElement.getName();
				if (!("\u7EA7\u522B_4112".equals(childElementName))) {
					continue;
				}
				parseNumbering(numberingElement, i);
			}
		}
		// Runs once after every definition exists.
		linkCellObjects();
	}

	@Override
	public SheetContext getBinder() {
		return binder;
	}

	@Override
	public int getBuildCount() {
		return 0;
	}

	public Element getHyperlinksXml() {
		return fieldCache.parseXml("hyperlinks.xml");
	}



	/**
	 * Story of the text being read, 0 to 6; it selects the row counter in advancePosition and
	 * importSection.
	 */
	protected int targetType;































	public WPDocument doc;


	protected PositionConverter positionConv;


	protected SheetContext sheetContext;






	/**
	 * Start offsets 1 << 60 to 4 << 60; advancePosition replaces the value for target types 1 to 4
	 * with the end of each paragraph written.
	 */
	protected long footNoteMask = 1152921504606846976L;


	protected long endNoteMask = 2305843009213693952L;


	protected long annotationMask = 3458764513820540928L;


	protected long textBoxMask = 4611686018427387904L;









	/**
	 * 导入一个表格部分：为其新建 Sheet，读取子元素，再把表格对象放到当前位置。
	 */
	public void importSection(Element lib) {
		// Reads a table: pending text is written first, the enclosing table's state is pushed,
		// rows go into a new sheet, and the table is placed as a paragraph with a hidden leaf in
		// the story or the enclosing cell.
		try {
			// Queued runs are written as their own paragraph so the table starts at its own
			// offset.
			if (this.batch.count > 0)
				 finishImport();
			long startOffset = this.currentOffset;
			// Depth 1 means a top-level table.
			this.lastRow++;
			
			// prepare to import section here
			if (this.workBook == null) {
				this.workBook = this.sheetContext.getWorkBook();
				if (this.workBook == null) {
					this.workBook = new WorkBook(this.sheetContext);
					this.sheetContext.setWorkBook(this.workBook);
				}
			}
			if (this.libSet == null)
				this.libSet = this.workBook.getLibSet();
			if (this.boldStyle == null)
				this.boldStyle = new IntList();
			if (this.italicStyle == null)
				this.italicStyle = new IntList();
			if (this.sheetList == null)
				this.sheetList = new Vector<Sheet>();
			if (this.rowStack == null)
				this.rowStack = new IntList();
			if (this.mergeStack == null)
				this.mergeStack = new Vector<Vector<BasicRange>>();
			if (this.flagStack == null)
				this.flagStack = new Vector<Boolean>();
			if (this.styleSetList == null)
				this.styleSetList = new Vector<IntList>();
			if (this.colCountSet == null)
				this.colCountSet = new IntList();
			// The enclosing sheet, row, merge list and width list are saved; each stack grows by
			// one here and shrinks by one below.
			this.sheetList.add(this.sheet);
			this.rowStack.add(this.auxRowIndex);
			
			this.mergeStack.addElement(this.mergeVector);
			this.mergeVector = new Vector<BasicRange>();
			
			int colIndex = 0;
			// 默认是 新Sheet
			this.sheet = this.workBook.addFTSheet(-1, -1);
			this.auxSheet = this.sheet.getAuxSheet();
			this.auxRowIndex = 251;
			this.sheet.setSaveFlag(false);
			this.auxSheet.setSaveFlag(false);
			
			// The new table starts at column 0 with a column count of 1, no explicit widths, no
			// declared columns and an empty width list.
			this.boldStyle.add(0);
			this.italicStyle.add(1);
			this.flagStack.addElement(false);
			this.styleSetList.addElement(this.colWidthSet);
			this.colWidthSet = new IntList();
			this.colCountSet.add(0);
			
			AttributeArraySet attrSet = new AttributeArraySet(DefaultConsts.DEFAULT);
			SheetTable table = new SheetTable();
			// Children go to applyCellStyle, composeRows, parseRevision or endRevision by tag
			// name; composeRows takes and returns the next row index, so colIndex ends as the
			// number of rows read.
			List children = lib.elements();
			if (children != null) {
				int n = children.size();
				for(int i = 0; i < n; i++){
					Element childElement = (Element) children.get(i);
					if (childElement != null) {
						String tag = childElement.getName();
						if ("".equals(tag)) {
							//此文档部分有表
							this.applyCellStyle(childElement, table, attrSet);
						} else if ("".equals(tag))
							colIndex = this.composeRows(childElement, colIndex);
						else if ("".equals(tag)) {
							this.parseRevision(childElement, false);
						} else if ("".equals(tag)) {
							this.endRevision(childElement);
						}
					}
				}
			}
			// A top-level table with no explicit cell width and no table width gets scaleFactor ×
			// 1000 as its width.
			if (this.lastRow == 1 && 
					!((Boolean) this.flagStack.lastElement()).booleanValue()) {
				Integer num = (Integer) this.auxSheet.getCellObjectForFC(203, 5);
				if ((num == null || num.intValue() <= 0) && scaleFactor > 0.0f)
					this.auxSheet.setCellObjectForFC(203, 5, Integer.valueOf((int) (scaleFactor * 1000.0f)));
			}
			this.sheet.setCell(colIndex, this.italicStyle.getLast(), null, 512);
			int sheetIndex = this.sheet.getID();
			// A wrapped table also records its start position.
			if (this.styleManager.isNeedRaoPai(attrSet))
				 {
				//表文档要进行表的环绕排版
                    table.setOther16311(this.positionConv.convertOffset(startOffset, true));
                 }
			table.setObjectId(startOffset);
			table.setSheetIndex(sheetIndex);
			table.setStartRow(0);
			table.setRowCount(colIndex - 1);
			table.setStartColumn(0);
			table.setColumnCount(this.italicStyle.getLast());
			int tableObj = this.cellStore.setCellObject(89, table);
			// The hidden leaf carries attribute 16048 with the table object's index; the visible
			// paragraph covers the table's text range.
			DocElement hidden = MUtilities.createLeafElement(this.doc, null,
					ConstTables.EMPTY_LEAF);

			short[] hiddenStyles = AttrStyleHelper.putAttribute(hidden.getOtherAttr(),
					16048, tableObj);
			hidden.setOtherAttr(hiddenStyles);
			
			// The table's merge ranges stay with its sheet; the enclosing table's state is
			// restored in reverse order of the pushes.
			this.sheet.setMergeVector(this.mergeVector);
			this.mergeVector = (Vector<BasicRange>) this.mergeStack.remove(this.mergeStack.size() - 1);
			this.colWidthSet = (IntList) this.styleSetList.remove(this
					.styleSetList.size() - 1);
			if (!this.colCountSet.isEmpty())
				this.colCountSet.removeLast();
			this.lastRow--;
			if (!this.boldStyle.isEmpty())
				this.boldStyle.removeLast();
			if (!this.italicStyle.isEmpty())
				this.italicStyle.removeLast();
			if (!this.flagStack.isEmpty())
				this.flagStack.removeElementAt(this.flagStack.size() - 1);
			this.sheet.setSaveFlag(true);
			this.auxSheet.setSaveFlag(true);
			
			DocElement visiable = MUtilities.createParagraphElement(this.doc,
					attrSet, startOffset, this.currentOffset,
					hiddenStyles);
			
			table.setDocElement(visiable);
			
			DocElement[] rowObjects = { visiable, hidden };
			// A top-level table is placed in its story's row, and the row counters of later
			// stories move up one, so their rows stay after this one; comment and text-box tables
			// go to cellStore at cellEnd.
			if (this.lastRow == 0) {
				switch (this.targetType) {
				case 0:
					setRowObjects(this.doc, rowObjects, this.defaultColor, this.docRange,
							startOffset, this.baseId, null);
					this.defaultColor++;
					this.tableIndex++;
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 1:
					setRowObjects(this.doc, rowObjects, this.tableIndex, this.docRange,
							startOffset, this.baseId, null);
					this.tableIndex++;
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 2:
					setRowObjects(this.doc, rowObjects, this.headerIndex, this.docRange,
							startOffset, this.baseId, null);
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 3:
					setRowObjects(this.doc, rowObjects, this.footNoteOffset, this.docRange,
							startOffset, this.baseId, null);
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 4:
					setRowObjects(this.doc, rowObjects, this.endNoteOffset, this.docRange,
							startOffset, this.baseId, null);
					this.endNoteOffset++;
					break;
				case 5:
				case 6:
					this.cellStore.setSingleRowObjectForFC(this.cellEnd, rowObjects);
					this.cellEnd++;	
					break;
				}
				this.sheetList.clear();
				this.rowStack.clear();
			} else if (this.lastRow > 0) {
				this.sheet = (Sheet) this.sheetList.remove(this.sheetList.size() - 1);
				this.auxSheet = this.sheet.getAuxSheet();
				this.auxRowIndex = this.rowStack.get(this.rowStack.size() - 1);
				this.auxSheet.setSingleRowObjectForFC(this.auxRowIndex, rowObjects);
				this.auxRowIndex++;
			}
			CellMerge.addTable(this.doc, table);
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}
	}

	/**
	 * 返回 graphics.xml 文件对应的 Element 对象
	 */
	public Element loadGraphicsXml() {
		return this.fieldCache.parseXml("graphics.xml");
	}

	/**
	 * 读取字体映射：登记字体别名，并把字体信息交给 FontFallback
	 */
	protected void importFontMappings(Element parentElement) {
		// Registers each font identifier with its name in aliasMap and builds a FontFamily per
		// font, with the similar name defaulting to the font's own name; extension data adds
		// panose and signature bytes before all families go to FontFallback.
		List children = parentElement.elements();
		if (children != null) {
			HashMap<String, FontFamily> pptFonts = new HashMap<String, FontFamily>();
			int n = children.size();
			for (int i = 0; i < n; i++) {
				Element childElement = (Element) children.get(i);
				if (childElement != null) {
					String tag = childElement.getName();
					if ("".equals(tag)) {
						String fontID = childElement.attributeValue("");
						String fontName = childElement.attributeValue("");
						if (ParseUtil.isNotEmpty(fontID) && ParseUtil.isNotEmpty(fontName)) {
						
							this.aliasMap.put(fontID, fontName);

						
							FontFamily ff = new FontFamily();
							ff.setFamilyName(fontName);
							String similarName = childElement.attributeValue("");
							if (ParseUtil.isNotEmpty(similarName))
								ff.setSimilarFamily(similarName);
							else
								ff.setSimilarFamily(fontName);
							Element librarySet = childElement.element("");
							byte familyType = (byte) 0;
							if (librarySet != null) {
								String val = librarySet.getText();
								if (ParseUtil.isNotEmpty(val)) {
									familyType = AttributeValues.parseFontFamilyCode(val);
								}
							}
							ff.setFamilyType(familyType);
							pptFonts.put(fontID, ff); // ID : 字体
						}
					}
				}
			}
			Element fontInfos = findExtension("");
			if (fontInfos != null) {
				List fontList = fontInfos.elements();
				if (fontList == null)
					return;
				int fontNum = fontList.size();
				for (int i = 0; i < fontNum; i++) {
					Element childElement = (Element) fontList.get(i);
					if (childElement != null && "".equals(childElement.getName())) {
						String id = childElement.attributeValue("");
						if (ParseUtil.isNotEmpty(id)) {
							
								// Extension entries for unknown identifiers are skipped.
								FontFamily entity = (FontFamily) pptFonts.get(id);
								if (entity != null) {
									this.readFontInfo(childElement, entity, (byte) NumberParser
											.parseInt(childElement.attributeValue(""), 0));
								}
							
						}
					}
				}
			}
			int pptFontNum = pptFonts.size();
			if (pptFontNum > 0) {
				FontFamily[] fontEntities = new FontFamily[pptFontNum];
				pptFonts.values().toArray(fontEntities);
				FontFallback.setFontEntries(this.sheetContext, fontEntities);
			}
		}
	}



	@Override
	public boolean isBuildAll() {
		return this.buildAll;
	}

	/**
	 * 返回 objectdata.xml 文件对应的 Element 对象
	 */
	public Element loadObjectDataXml() {
		String fn = "objectdata.xml";
		return this.fieldCache.parseXml(fn);
	}

	/**
	 * 返回 extend.xml 文件对应的 Element 对象
	 */
	public Element loadExtendXml() {
		String fn = "extend.xml";
		return this.fieldCache.parseXml(fn);
	}

	/**
	 * 返回 userdata.xml 文件对应的 Element 对象
	 */
	public Element loadUserDataXml() {
		// Path "app" + separator + "userdata.xml" inside the package.
		String fn = "app" + File.separator + "userdata.xml";
		Element lib = this.fieldCache.parseXml(fn);
		return lib;
	}




	/**
	 * 读取度量单位设置，并载入 extend.xml
	 */
	public void initMetadata() {
		// Reads the measurement unit from the rules part and turns it into scale, then loads the
		// extension part used by findExtension and fetches the shared ObjectCache.
		rootElement2 = getRulesXml();
		if (rootElement2 != null) {
			Element child = (Element) rootElement2.element("");
			if (child != null) {
				this.unit = child.getText();
				if (this.unit == null) {
					this.unit = "";
				} else {
					this.applyUnit();
				}
				// The unit element is detached after use.
				child.detach();
			}
		}
		this.rootElement = loadExtendXml();
		this.configManager = ObjectCache.getInstance();
	}

	protected void applyUnit() {
		if (!"".equals(this.unit)) {
			// Units other than the known ones leave scale at 1.0; "inch" gives about 71.99, so 2
			// becomes about 143.99.
			if ("mm".equals(this.unit)) {
				this.scale = 2.834627813368105;
			} else if ("".equals(this.unit)) {
				this.scale = 28.34627813368105;
			} else if ("inch".equals(this.unit)) {
				this.scale = 71.99424046076314;
 			}
		}
	}

	/**
	 * 把文档属性（标题、作者、自定义属性等）导入文档。
	 */
	protected void applyDocumentProperties() {
		try {
			// The creation time is first set to now and then replaced by a positive date from the
			// metadata.
			SheetUtils.setCreatedTime(this.sheetContext,
					System.currentTimeMillis());
			this.sheetContext.setCellStyle(600001, 1, 6,
					Long.valueOf(System.currentTimeMillis()));

			Element metadata = this.getMetaXml();
			if (metadata != null) {
				List children = metadata.elements();
				if (children != null) {
					int n = children.size();
					for (int i = 0; i < n; i++) {
						Element childElement = (Element) children.get(i);
						if (childElement != null) {
							String key = childElement.getName();
							String val = childElement.getText();
							if (ParseUtil.isNotEmpty(key) && ParseUtil.isNotEmpty(val)) {
								if ("".equals(key)) {
									SheetUtils.setTitle(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setSubject(this.sheetContext, val);
								} else if ("".equals(key) || 
										"".equals(key)) {
									SheetUtils.setComments(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setAuthor(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setCompany(this.sheetContext, val);
								} else if ("".equals(key)) {
									long dt = AttributeValues.parseDateMillis(val);
									if (dt > 0L)
										SheetUtils.setCreatedTime(this.sheetContext, dt);
								} else if ("".equals(key)) {
									// Revision numbers and edit durations are stored only when
									// positive.
									int revision = AttributeValues.parseIntOr(val, 0);
									if (revision > 0)
										SheetUtils.setRevision(this.sheetContext, revision);
								} else if ("".equals(key)) {
									float editDuration = AttributeValues.parseDurationSeconds(val);
									if (editDuration > 0.0F)
										SheetUtils.setTotalEditTime(this.sheetContext,
												(long) editDuration);
								} else if ("".equals(key)) {
									SheetUtils.setLastSavedBy(this.sheetContext, val);
								} else if ("".equals(key)) {
									List partList = childElement.elements();
									String remarks = null;// 备注
									if (partList != null) {
										int cn = partList.size();
										for (int j = 0; j < cn; j++) {
											Element partElement = (Element) partList.get(j);
											if (partElement != null) {
												String key2 = partElement.getName();
												String val2 = partElement.getText();
												if (ParseUtil.isNotEmpty(key2) && ParseUtil.isNotEmpty(val2)) {
													if ("".equals(key2)) {
														// 多个条目以空格连接
														if (remarks != null)
															remarks = remarks + " " + val2;
														else
															remarks = val2;
													}
												}
											}
										}
										if (remarks != null)// 备注
											SheetUtils.setRemarks(this.sheetContext, remarks);
									}
								} else if ("".equals(key)) {
									SheetUtils.setCategory(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setKeywords(this.sheetContext, val);
								} else if ("\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e\u96c6_520F".equals(key)) {
									List cusPropGroup = childElement.elements();
									if (cusPropGroup != null) {
										int cn = cusPropGroup.size();
										for (int j = 0; j < cn; j++) {
											Element cusPropGroupElt = (Element) cusPropGroup.get(j);
											if (cusPropGroupElt != null) {
												String key2 = cusPropGroupElt.getName();
												String val2 = cusPropGroupElt.getText();
												if (ParseUtil.isNotEmpty(key2)
														&& ParseUtil.isNotEmpty(val2)) {
													if ("\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e_5210".equals(key2)) {
														key2 = cusPropGroupElt.attributeValue("");
														if (ParseUtil.isNotEmpty(key2)) {
														    String typeVal = cusPropGroupElt
																	.attributeValue("");
														    int type = AttributeValues.indexOfString(
																	KeywordTables.PROPERTY_TYPES, typeVal);
														    // Unknown property types fall back to type 0.
														    if (type < 0
																	|| type > 3)
														    	type = 0;
														    SheetUtils.addCustomProperty(
																	this.sheetContext, key2, null,
																	KeywordTables.PROPERTY_TYPE_VALUES[type], val2);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}
	}

	/**
	 * 读取 getHyperlinksXml() 所返回元素中的各个条目
	 */
	protected void importObjectData() {
		try {
			// Reads every hyperlink entry of the hyperlinks part through readHyperlink.
			Element hlk = this.getHyperlinksXml();
			if (hlk != null) {
				List children = hlk.elements();
				if (children != null) {
					int n = children.size();
					for (int i = 0; i < n; i++) {
						Element childElement = (Element) children.get(i);
						if (childElement != null && "".equals(childElement.getName()))
							this.readHyperlink(childElement);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 把文档中的书签信息导入
	 */
	protected void flushBookmarks() {
		try {
			Vector<Bookmark> markVector = new Vector<Bookmark>();
			int n = this.bookmarkKeys.size();
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					String saveKey = this.bookmarkKeys.elementAt(i);
					// Named ranges need both a start and an end; negative positions are skipped
					// and a start after the end is moved to the end.
					if (this.startOffsets.get(saveKey) == null
							|| this.endOffsets.get(saveKey) == null)
						continue;
					String markName = (String) this.bookmarkTypes.elementAt(i);
					if (markName.toUpperCase().startsWith("")) {
						boolean f = false;
						for (int it = 0; it < this.pendingNames.size();) {
							if (markName.equals(this.pendingNames.elementAt(it))) {
								f = true;
								this.pendingNames.removeElementAt(it);
								continue;
							}
							it++;
						}
						if (!f)
							continue;
					}
					long markStart = ((Long) this.startOffsets.get(saveKey)).longValue();
					long markEnd = ((Long) this.endOffsets.get(saveKey)).longValue();
					if (markStart <= -1L || markEnd <= -1L)
						continue;
					if (markStart > markEnd)
						markStart = markEnd;
					Bookmark newMark = new Bookmark();
					newMark.setName(markName);
					int rangeType = SheetFormatUtils.targetKind(markName);
					newMark.setType(rangeType);
					newMark.setStart(this.positionConv.convertOffset(markStart,
							false));
					newMark.setEnd(this.positionConv.convertOffset(markEnd, false));
					markVector.add(newMark);
				}
			}
			// User-data bookmarks take positions from recordPosition; the read-only flag decides
			// the conversion direction, the start using it and the end its inverse.
			if (this.hasBookmarkTable) {
				Enumeration<String> keys = this.bookmarks.keys();
				while (keys.hasMoreElements()) {
					String saveKey = keys.nextElement();
					if (this.bookmarkStarts.get(saveKey) == null
							|| this.bookmarkEnds.get(saveKey) == null)
						continue;
					long markStart = ((Long) this.bookmarkStarts.get(saveKey))
							.longValue();
					long markEnd = ((Long) this.bookmarkEnds.get(saveKey))
							.longValue();
					if (markStart <= -1L || markEnd <= -1L)
						continue;
					if (markStart > markEnd)
						markStart = markEnd;
					Bookmark newMark = (Bookmark) this.bookmarks.get(saveKey);
					newMark.setStart(this.positionConv.convertOffset(markStart,
							newMark.getReadonly()));
					newMark.setEnd(this.positionConv.convertOffset(markEnd,
							!newMark.getReadonly()));
					markVector.add(newMark);
				}
			}
			// Bookmarks are stored only when at least one was found.
			if (markVector.size() > 0)
				addBookmarks(markVector);
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}
	}

	@Override
	public void readFile(SheetContext sheetCtx, int columnCount) {}

	protected void advancePosition() {
		// Inside a table the paragraph goes to the cell's aux sheet at auxRowIndex; otherwise it
		// goes to the current story's row.
		if (this.lastRow > 0) {
			this.baseId = writeParagraph(this.auxSheet, this.auxRowIndex, this.baseId);
			this.currentOffset = this.baseId;
			this.auxRowIndex++;
			this.batch.flush();
		} else {
			switch (this.targetType) {
			case 0:
				this.baseId = buildParagraph(this.docRange, this.defaultColor, this.baseId);
				this.currentOffset = this.baseId;
				this.baseOffset = this.currentOffset;
				// Inserting a type 0 row moves every later story's next row by one, but only when
				// not active.
				defaultColor++;
				if (!this.active) {
					this.tableIndex++;
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
				}
				break;
			case 1:
				this.baseId = buildParagraph(this.docRange, this.tableIndex, this.baseId);
				this.currentOffset = this.baseId;
				// The end of each paragraph of story 1 is kept in footNoteMask; stories 2 to 4
				// keep theirs in the following masks.
				this.footNoteMask = this.currentOffset;
				this.tableIndex++;
				this.headerIndex++;
				this.footNoteOffset++;
				this.endNoteOffset++;
				break;
			case 2:
				this.baseId = buildParagraph(this.docRange, this.headerIndex, this.baseId);
				this.currentOffset = this.baseId;
				this.endNoteMask = this.currentOffset;
				this.headerIndex++;
				this.footNoteOffset++;
				this.endNoteOffset++;
				break;
			case 3:
				this.baseId = buildParagraph(this.docRange, this.footNoteOffset, this.baseId);
				this.currentOffset = this.baseId;
				this.annotationMask = this.currentOffset;
				this.footNoteOffset++;
				this.endNoteOffset++;
				break;
			case 4:
				this.baseId = buildParagraph(this.docRange, this.endNoteOffset, this.baseId);
				this.currentOffset = this.baseId;
				this.textBoxMask = this.currentOffset;
				this.endNoteOffset++;
				break;
			case 5:
				// The label, in a style-106 run, and a hidden comment mark are inserted before the
				// comment's first paragraph; inserting at index 0 in reverse gives the order
				// label, mark, text.
				if (this.ignoreWhitespace) {
					this.ignoreWhitespace = false;
					this.batch.texts.insertElementAt(
							SpecialChars.COMMENT_MARK, 0);
					this.batch.count++;
					AttributeArraySet attrSet = new AttributeArraySet(DefaultConsts.DEFAULT);
					this.styleManager.setCommentHidden(attrSet, true);
					this.batch.formats.insertElementAt(attrSet, 0);
					this.batch.texts.insertElementAt(this.currentKey, 0);
					this.batch.count++;
					attrSet = new AttributeArraySet(DefaultConsts.DEFAULT);
					this.styleManager.setBasedStyle(attrSet, this.styleManager
							.getStyleIndexByID(106));
					this.batch.formats.insertElementAt(attrSet, 0);
				}
				this.baseId = buildParagraph(this.cellStore, this.cellEnd, this.baseId);
				this.currentOffset = this.baseId;
				this.bitMask60 = this.currentOffset;
				this.cellEnd++;
				break;
			case 6:
				this.baseId = buildParagraph(this.cellStore, this.cellEnd, this.baseId);
				this.currentOffset = this.baseId;
				this.bitMask60 = this.currentOffset;
				this.cellEnd++;
				break;
			}
			// The queued runs are cleared for the next paragraph.
			this.batch.flush();
		}
	}

	protected void finishImport() {
		// Writes the queued runs as a paragraph based on style 0.
		this.styleManager.setBasedStyle(this.batch.paraAttributes, 0);
		AttributeArraySet style = this.baseFormat.copy();
        applyFieldFlags(style, ElementTypes.DEFAULT); // as BodyImporter.applyAttributes ends a block outside a field code
		advancePosition();
	}

    // 脚注数
    // 脚注序号
    // 尾注序号
    // 尾注数
    // 文档


    // 保存的格式，供恢复使用
    // 书签




    protected void flushFootNotes() {
        // Reads each queued footnote into the footnote story; a note that produced rows becomes a
        // footnote element spanning those rows, tied to its reference position.
        setLayoutMode(3);
        for (int i = 0; i < footNoteCount; ++i) {
            final int n = footNoteOffset;
            parseBodyContent(elementStack.get(i));
            if (n < footNoteOffset) {
                //脚注
                final int long1 = fontFallback.convert(endnoteOffsets.get(i), true);
                storeCellObject(MUtilities.createFootNoteElement(document, n, footNoteOffset, long1), footNoteIndex++, docRange);
            }
        }
        // The queues and count are reset so the notes are not read twice.
        elementStack.clear();
        endnoteOffsets.clear();
        footNoteCount = 0;
    }

    protected void flushEndNotes() {
        // Endnote counterpart of flushFootNotes, storing elements through storeObject at
        // columnCount.
        setLayoutMode(4);
        for (int i = 0; i < endNoteCount; ++i) {
            final int n = endNoteOffset;
            parseBodyContent(endNoteElements.get(i));
            if (n < endNoteOffset) {
                //尾注
                final int long1 = fontFallback.convert(endNotePositions.get(i), true);
                storeObject(MUtilities.createEndNoteElement(document, n, endNoteOffset, long1), columnCount++, docRange);
            }
        }
        endNoteElements.clear();
        endNotePositions.clear();
        endNoteCount = 0;
    }

    protected void resolveBookmarkNames() {
        if (keysByObject == null) {
            return;
        }
        final CharFormat[] array = new CharFormat[keysByObject.size()];
        final Set<CharFormat> keys = keysByObject.keySet();
        final CharFormat[] array2 = keys.toArray(array);
        for (int length = array2.length, i = 0; i < length; ++i) {
            final String s = keysByObject.get(array2[i]);
            if (ParseUtil.isNotEmpty(s)) {
                // A picture found by the resolver turns the level into a picture bullet with that
                // file.
                final String loadPictureUrl = bookmarkResolver.loadPictureUrl(s);
                if (ParseUtil.isNotEmpty(loadPictureUrl)) {
                    array2[i].setKind((byte) 23);
                    array2[i].setSpecial(true);
                    array2[i].setFileName(loadPictureUrl);
                    array2[i].setMarked(true);
                }
                final char[] chars = array2[i].getChars();
                // A level without characters gets "l", whether or not the picture was found.
                if (chars == null || chars.length == 0) {
                    array2[i].setChars(new char[]{'l'});
                }
            }
        }
    }

    protected void readBookmarks() {
        try {
            final Element loadUserDataXml = loadUserDataXml();
            if (loadUserDataXml == null) {
                return;
            }
            final List elements = loadUserDataXml.elements();
            if (elements == null) {
                return;
            }
            for (int size = elements.size(), i = 0; i < size; ++i) {
                final Element element = (Element) elements.get(i);
                if (element != null) {
                    if ("用户数据_6301".equals(element.getName())) {
                        final List elements2 = element.elements();
                        if (elements2 != null) {
                            for (int size2 = elements2.size(), j = 0; j < size2; ++j) {
                                final Element element2 = (Element) elements2.get(j);
                                if (element2 != null) {
                                    if ("关系_6302".equals(element2.getName())) {
                                        final Element element3 = element2.element("UOF_6309");
                                        if (element3 != null) {
                                            final String attributeValue = element3.attributeValue("用户数据引用_630A");
                                            if (ParseUtil.isNotEmpty(attributeValue)) {
                                                final Bookmark obj = new Bookmark();
                                                obj.setType(8);
                                                final Element element4 = element2.element("限制_6303");
                                                if (element4 != null) {
                                                    obj.setHide(!AttributeValues.isTrueString(element4.attributeValue("可否显示_6304")));
                                                    obj.setReadonly(!AttributeValues.isTrueString(element4.attributeValue("可否编辑_6305")));
                                                    obj.setPrint(AttributeValues.isTrueString(element4.attributeValue("可否打印_6306")));
                                                }
                                                String s = element2.attributeValue("名称_630D");
                                                if (!ParseUtil.isNotEmpty(s)) {
                                                    // 无名称时取用户XML节点路径的最后一段
                                                    final Element element5 = element2.element("用户XML_6307");
                                                    if (element5 != null) {
                                                        final String attributeValue2 = element5.attributeValue("节点路径_6308");
                                                        if (ParseUtil.isNotEmpty(attributeValue2)) {
                                                            // Without a name, the text from the last "/" of the
                                                            // node path is used, slash included: "a/b/c" gives
                                                            // "/c", then "@/c".
                                                            s = attributeValue2.substring(attributeValue2.lastIndexOf("/"));
                                                        }
                                                    }
                                                }
                                                if (!s.startsWith("@")) {
                                                    s = "@" + s;
                                                }
                                                hasBookmarkTable = true;
                                                obj.setName(s);
                                                // The bookmark is keyed by the user-data reference,
                                                // the same identifier recordPosition uses for its
                                                // positions.
                                                bookmarks.put(attributeValue, obj);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            SheetObjectUtil.printError(ex);
        }
    }

    public void pushText() {
        // Saves the current format and continues on a copy, so changes stay local until popText.
        runStack.push(baseFormat);
        baseFormat = baseFormat.copy();
    }

    public void popText() {
        // With an empty stack the current format is kept.
        if (runStack.size() > 0) {
            baseFormat = runStack.pop();
        }
    }
}
