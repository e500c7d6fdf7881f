package emo.fc.oox.table;

import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BookmarkTypes;
import emo.fc.attr.IntList;
import emo.fc.attr.PositionConverter;
import emo.fc.ole.ConvertState;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.layout.CellStyle;
import emo.fc.base.reader.hook.ChangeList;
import emo.fc.layout.ChangeRequest;
import emo.fc.vml.FieldInfo;
import app.strings.PackageReader;
import app.strings.Relationships;
import emo.fc.oox.drawing.DrawingParser;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.SheetTable;
import emo.text.font.FontFamily;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.TabStops;
import emo.url.HyperLink;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the import state for one package file: text position, field, hyperlink and bookmark
 * stacks, and the base offset of each story.
 */
public class BodyImporter implements ChangeRequest, BuildProgress, DocumentReader {
    long lastOffset;
    AttributeArraySet pendingRun;
    Vector<Vector<Long>> offsetTable;
    int elementCount;
    private int fetchCount;
    private boolean finished;
    private ParseThread parseThread;
    private SheetContext binder;
    private boolean bodyMode;
    private int columnCount;
    private IntList cellBuffer;
    private DCellAttr cellAttr;
    private boolean pendingFlag;
    private CellStyle lastBlock;
    private LabelSet currentFrame;
    private boolean fieldOpen;
    private CellStyle pendingBlock;
    private FormulaEncoder blockStack;
    private Vector<AttributeArraySet> floatingShapes;
    private boolean hasFloatingPending;
    private int fieldTop;
    private FieldInfo fieldState;
    private FieldNode currentFieldNode;
    private int fieldIndex;
    private boolean inField;
    private AttrSet idMap;
    private boolean hasBaseStyle;
    private short[] baseStyleFlags;
    private AppContext3 tableStyle;
    private WorkBook workBook;
    private LibSet libSet;
    private int nestLevel;
    private Sheet sheet;
    private AuxSheet currentAuxSheet;
    private Vector<BasicRange> currentElements;
    protected AuxSheet mainSheet;
    private HyperLink currentLink;
    private int currentLinkStart;
    private CellInfo cellInfo;
    private int cellIndex;
    private boolean bookmarksShifted;
    private DrawingParser drawingReader;
    private boolean ignoreBreaks;
    private boolean bookmarkTableMode;
    private boolean abortRequested;
    protected AuxSheet cellSink;
    protected WPDocument document;
    protected AttrStyleManager styleManager;
    protected SheetData2 attrContext;
    protected Relationships relations;
    protected Relationships externalLinks;
    protected Relationships headerRelations;
    protected Relationships footerRelations;
    protected long textPos;
    protected long markPos;
    protected int mode;
    protected AttributeSet2 attributes;
    protected boolean modified;
    protected ParagraphReader paragraphReader;
    protected PositionConverter positionConverter;
    protected StyleReader styleReader;
    protected RunReader runReader;
    protected int defaultParaStyle = 111;
    protected int defaultCharStyle = 111;
    protected ConvertState convertState = new ConvertState();
    private StringBuffer textBuffer = new StringBuffer();
    private Vector<AttributeArraySet> runAttrs = new Vector<>();
    protected AttributeArraySet charAttr = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
    private Hashtable<String, FontFamily> fontFamilies = new Hashtable<>();
    private IntList styleIds = new IntList();
    private int defaultLevel = 15;
    private AttrSet paraIdMap = new AttrSet(12);
    private AttrSet charIdMap = new AttrSet(12);
    private Vector<AppContext3> tableStyles = new Vector<>();
    private boolean inTable = false;
    private Vector<Boolean> inTableStack = new Vector<>();
    private boolean inCell = false;
    private Vector<Boolean> inCellStack = new Vector<>();
    private boolean inRow = false;
    private Vector<Boolean> inRowStack = new Vector<>();
    private IntList rowStarts = new IntList();
    private IntList cellStarts = new IntList();
    private Vector<Sheet> sheets = new Vector<>();
    private int columnLimit = 251;
    private IntList columnWidths = new IntList();
    private Vector<Vector<BasicRange>> elementStack = new Vector<>();
    private Vector<IntList> cellBufferStack = new Vector<>();
    private Vector<Boolean> pendingFlagStack = new Vector<>();
    private IntList nestLevels = new IntList();
    private Vector<LabelSet> frames = new Vector<>();
    private boolean firstParagraph = true;
    private int maxFieldCount = 10000;
    private ArrayList<int[]> mergeRanges = new ArrayList<>();
    /**
     * Story bases step by 2^60: header 1×, footnote 2×, endnote 3×, comment 4×, textbox 5×, and
     * main starts at 0. Each story's positions therefore begin in their own 2^60-wide block.
     */
    protected long textboxStoryBase = 5764607523034234880L;
    protected int textboxStoryLimit = 251;
    /**
     * Field initializers run in textual order, so this must stay below textboxStoryLimit. A
     * forward reference here does not compile.
     */
    protected int textboxStoryCount = textboxStoryLimit;
    private Vector<FieldInfo> fieldStack = new Vector<>();
    private Vector<FieldNode> fieldNodeStack = new Vector<>();
    private Vector<FieldNode> fieldNodes = new Vector<>();
    private Hashtable<FieldNode, FieldInfo> fieldInfoByNode = new Hashtable<>();
    private Vector<String> bookmarkIds = new Vector<>();
    private Vector<String> bookmarkNames = new Vector<>();
    private Hashtable<String, Long> bookmarkStarts = new Hashtable<>();
    private Hashtable<String, Long> bookmarkEnds = new Hashtable<>();
    private Vector<String> pendingBookmarkIds = new Vector<>();
    private Vector<int[]> bookmarkRanges = new Vector<>();
    private Vector<HyperLink> linkStack = new Vector<>();
    private IntList linkStartStack = new IntList();
    private Vector<String> oleLinkNames = new Vector<>();
    SheetTable currentTable = null;
    protected int mainStoryStyle = 111;
    protected long mainStoryBase = 0L;
    protected int headerStoryStyle = 111;
    protected long headerStoryBase = 1152921504606846976L;
    protected int footnoteStoryStyle = 111;
    protected long footnoteStoryBase = 2305843009213693952L;
    protected int endnoteStoryStyle = 111;
    protected long endnoteStoryBase = 3458764513820540928L;
    protected int commentStoryStyle = 111;
    protected long commentStoryBase = 4611686018427387904L;
    private ChangeList changeList = new ChangeList();
    public PackageReader reader;
    private String filePath;

    public BodyImporter(File file) {
        reader = new PackageReader(file, 25);
        filePath = file.getAbsolutePath();
    }

    /**
     * Checks whether the current field is a PRIVATE, RD, TA, TC or XE field.
     */
    private boolean isSpecialField() {
        // Prefix match after trimming and upper-casing, so any code beginning with these letters
        // counts. fieldState and its code must be non-null.
        String nameString = fieldState.code.trim().toUpperCase();
        if (nameString.startsWith("PRIVATE") || nameString.startsWith("RD")
         || nameString.startsWith("TA") || nameString.startsWith("TC")
         || nameString.startsWith("XE")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the current field's code texts as hidden text wrapped in braces.
     */
    private void writeGroupedText() {
        int size = fieldState.codeTexts.size();
        if (size > 0) {
            // The brace runs use copies of the first code run's attributes. codeAttrs must have at
            // least as many entries as codeTexts.
            AttributeArraySet bracketAttr = fieldState.codeAttrs.elementAt(0).copy();
            styleManager.setHidden(bracketAttr, true);
            appendText(bracketAttr, "{");
            for (int n = 0; n < size; n++) {
                AttributeArraySet textAttr = fieldState.codeAttrs.elementAt(n);
                styleManager.setHidden(textAttr, true);
                appendText(textAttr, fieldState.codeTexts.elementAt(n));
            }

            bracketAttr = fieldState.codeAttrs.elementAt(0).copy();
            styleManager.setHidden(bracketAttr, true);
            appendText(bracketAttr, "}");
        }
    }

    private boolean isFieldTextVisible() {
        boolean visible = false;
        // Types 62, 69 and 107 never show their text. Type 66 shows it only while inField is set.
        // Every other type shows it.
        switch (fieldState.type) {
            case 62:
            case 69:
            case 107:
                break;
            // Falls through to default on purpose when inField is set.
            case 66:
                if (!inField) {
                    break;
                }
                // falls through
            default:
                visible = true;
                break;
        }
        return visible;
    }

    private void startFieldResult() {
        // The result begins at the current text position and must be recorded before
        // handleFieldCode runs.
        fieldState.startPos = textPos;
        fieldState.status = 20;
        handleFieldCode(1);
    }

    /**
     * Appends the current field node as the last child of the enclosing field node.
     */
    private void attachToParentField() {
        try {
            if (fieldNodeStack.size() > 1) {
                FieldNode parent = fieldNodeStack.elementAt(fieldNodeStack.size() - 2);
                FieldInfo parentInfo = fieldInfoByNode.get(parent);
                // Attaches only when the parent began earlier in the text and is still open
                // (endPos is -1). Otherwise the node stays unlinked.
                if (parent != null && parentInfo != null && fieldState.position > parentInfo.position
                        && parentInfo.endPos == -1L) {
                    if (parent.getFirstChild(document) != null) {
                        FieldNode last;
                        // Walks to the last sibling, so each attach costs time linear in the
                        // parent's child count.
                        for (last = parent.getFirstChild(document); last.getNext(document) != null;
                                last = last.getNext(document)) {
                        }
                        last.setNext(currentFieldNode);
                        currentFieldNode.setPrevious(last);
                    } else {
                        parent.setFirstChild(currentFieldNode);
                        currentFieldNode.setParent(parent);
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    private FieldNode peekFieldNode() {
        int size = this.fieldNodeStack.size();
        FieldNode node;
        if (size > 0) {
            // Returns null on an empty stack. popFieldNode is likewise a no-op when empty.
            node = fieldNodeStack.elementAt(size - 1);
        } else {
            node = null;
        }
        return node;
    }

    private void popFieldNode() {
        int size = this.fieldNodeStack.size();
        if (size > 0) {
            fieldNodeStack.removeElementAt(size - 1);
        }
    }

    private void restoreCurrentField() {
        if (fieldTop > 0) {
            // fieldTop counts open fields and must not exceed fieldStack's size. With no open
            // field, fieldState becomes null.
            fieldState = fieldStack.elementAt(fieldTop - 1);
        } else {
            fieldState = null;
        }
    }

    /**
     * Restores the enclosing field; for type 86 fields the \l switch is added with the
     * value taken from the tab stop at the largest position.
     */
    private void restoreFieldAndAddTabSwitch() {
        try {
            if (fieldTop > 0) {
                fieldState = fieldStack.elementAt(fieldTop - 1);
                if (fieldState.type == 86) {
                    int tabType = 1;
                    short[] tabset = styleManager.getTabset(convertState.paraAttrs);
                    if (tabset != null) {
                        int count = TabStops.getCount(tabset);
                        int index = 0;
                        float lastPos = -1.0F;
                        // lastPos holds the running maximum, so the chosen tab type is that of the
                        // stop at the greatest position. On a tie, the earlier stop wins. Example:
                        // stops at 72, 144 and 100 take the type of 144.
                        while (index < count) {
                            float pos = TabStops.getPosition(tabset, index);
                            if (pos > lastPos) {
                                tabType = TabStops.getTabType(tabset, index);
                            } else {
                                pos = lastPos;
                            }
                            index++;
                            lastPos = pos;
                        }
                    }
                    // With no tab set the type stays 1. Type 0 adds nothing. For type 2 the text `
                    // \l "2"` is appended, with the leading space only when the code does not
                    // already end in one.
                    if (tabType != 0) {
                        String s = (!fieldState.code.endsWith(" ") ? " " + "\\l \"" : "\\l \"")
                                + String.valueOf(tabType) + "\"";
                        applyFieldFlags(charAttr, 0);
                        appendText(charAttr, s);
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Builds bookmarks whose start and end are both known; the others stay pending.
     * OLE_LINK bookmarks stay pending unless a hyperlink refers to them.
     */
    private Vector<Bookmark> collectBookmarks() {
        Vector<Bookmark> vector;
        try {
            int size = bookmarkIds.size();
            if (size > 0) {
                vector = new Vector<>();
                Vector<String> remainingIds = new Vector<>();
                Vector<String> remainingNames = new Vector<>();
                for (int i = 0; i < size; i++) {
                    String id = bookmarkIds.elementAt(i);
                    String name = bookmarkNames.elementAt(i);
                    if (name.startsWith("OLE_LINK")) {
                        int index = 0;
                        boolean referenced = false;
                        while (index < oleLinkNames.size()) {
                            if (name.equals(oleLinkNames.elementAt(index))) {
                                referenced = true;
                                oleLinkNames.removeElementAt(index);
                                continue;
                            }
                            index++;
                        }
                        if (!referenced) {
                            remainingIds.add(id);
                            remainingNames.add(name);
                            continue;
                        }
                    }
                    if (name != null && bookmarkStarts.containsKey(id) && bookmarkEnds.containsKey(id)) {
                        long start = bookmarkStarts.get(id).longValue();
                        long end = bookmarkEnds.get(id).longValue();
                        // A reversed or rejected range collapses to an empty bookmark at its
                        // start, so the bookmark is still emitted rather than dropped.
                        if (start > end || !isValidRange(start, end)) {
                            end = start;
                        }
                        Bookmark bookmark = new Bookmark();
                        bookmark.setName(name);
                        bookmark.setType(BookmarkTypes.getType(name));
                        bookmark.setStart(positionConverter.convert(start, false));
                        bookmark.setEnd(positionConverter.convert(end, false));
                        vector.add(bookmark);
                        bookmarkStarts.remove(id);
                        bookmarkEnds.remove(id);
                    } else {
                        remainingIds.add(id);
                        remainingNames.add(name);
                    }
                }
                // bookmarkIds and bookmarkNames are parallel vectors and must stay index-aligned.
                // Only incomplete or unreferenced entries survive. Any exception returns null
                // before this rebuild, leaving the lists untouched.
                bookmarkIds.clear();
                bookmarkIds.addAll(remainingIds);
                bookmarkNames.clear();
                bookmarkNames.addAll(remainingNames);
            } else {
                vector = null;
            }
        } catch (Exception e) {
            vector = null;
        }
        return vector;
    }

    /**
     * Parses a HYPERLINK field code into its target and tooltip (\o switch).
     */
    private void parseHyperlinkField() {
        try {
            int linkType = 1;
            String code = fieldState.code.trim();
            if (code.toUpperCase().indexOf("HYPERLINK ") >= 0) {
                // The first 10 characters are "HYPERLINK " including the space.
                String target = code.substring(10).trim();
                // "\* MERGEFORMAT" is 14 characters. A target of 16 or fewer characters has at
                // most two left once it is removed, so no link is made.
                if (target.toUpperCase().endsWith("\\* MERGEFORMAT")) {
                    if (target.length() <= 16) {
                        return;
                    }
                    target = target.substring(0, target.length() - 14).trim();
                }
                if (target.length() >= 3) {
                    int tooltipIndex = target.indexOf("\\o");
                    String tooltip;
                    // \o counts as the tooltip switch only when preceded by a space. The tooltip
                    // is everything after it, with its quotes kept as written.
                    if (tooltipIndex > 0 && target.charAt(tooltipIndex - 1) == ' ') {
                        tooltip = target.substring(tooltipIndex + 2, target.length()).trim();
                        target = target.substring(0, tooltipIndex).trim();
                    } else {
                        tooltip = "";
                    }
                    // The \t and \s switches and everything after them are discarded.
                    int frameIndex = target.indexOf("\\t");
                    if (frameIndex >= 0) {
                        target = target.substring(0, frameIndex).trim();
                    }
                    int switchIndex = target.indexOf("\\s");
                    if (switchIndex >= 0) {
                        target = target.substring(0, switchIndex).trim();
                    }
                    boolean local;
                    if (target.startsWith("\\l")) {
                        target = target.substring(2).trim();
                        local = true;
                    } else {
                        local = false;
                    }
                    if (target.startsWith("\"")) {
                        target = target.substring(1).trim();
                    }
                    if (target.endsWith("\"")) {
                        target = target.substring(0, target.length() - 1).trim();
                    }
                    // A local (\l) target is cut at the first inner quote or space. Example: `\l
                    // "OLE_LINK3"` yields OLE_LINK3, which is recorded so collectBookmarks will
                    // emit that bookmark.
                    if (local) {
                        int quoteIndex = target.indexOf("\"");
                        if (quoteIndex > 0) {
                            target = target.substring(0, quoteIndex).trim();
                        }
                        int spaceIndex = target.indexOf(" ");
                        if (spaceIndex > 0) {
                            target = target.substring(0, spaceIndex).trim();
                        }
                        if (target.toUpperCase().startsWith("OLE_LINK")) {
                            oleLinkNames.addElement(target);
                        }
                    } else if (target.indexOf("mailto:") >= 0) {
                        // Link types: 1 for a local bookmark, 3 when the target contains
                        // "mailto:", 0 otherwise.
                        linkType = 3;
                    } else {
                        if (target.endsWith("\"")) {
                            target = target.substring(0, target.length() - 1).trim();
                        }
                        String lower = target.toLowerCase();
                        if (!lower.startsWith("file:/") && !lower.startsWith("file:\\")) {
                            linkType = 0;
                        } else {
                            // Drops the 6-character "file:/" or "file:\" prefix.
                            target = target.substring(6);
                            linkType = 0;
                        }
                    }
                    addHyperlink(linkType, target, tooltip);
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    private void popHyperlink() {
        currentLink = null;
        // linkStack and linkStartStack are parallel and popped together. currentLink falls back to
        // the new top, or stays null when the stack empties.
        int size = linkStack.size();
        if (size > 0) {
            linkStack.removeElementAt(size - 1);
            linkStartStack.removeAt(size - 1);
            if (size - 1 > 0) {
                currentLink = linkStack.elementAt(size - 2);
                currentLinkStart = linkStartStack.get(size - 2);
            }
        }
    }

    /**
     * Writes the display text of a MACROBUTTON field, which follows the macro name.
     */
    private void convertMacroButton() {
        try {
            int size = fieldState.codeTexts.size();
            if (size > 0) {
                String code = "";
                for (int i = 0; i < size; i++) {
                    code = code + fieldState.codeTexts.elementAt(i);
                }
                int indexOf = code.toUpperCase().indexOf("MACROBUTTON");
                if (indexOf >= 0) {
                    indexOf += 11;
                    String rest = code.substring(indexOf);
                    int spaces;
                    if (rest.length() > 0) {
                        spaces = 0;
                        do {
                            if (rest.charAt(spaces) != ' ') {
                                break;
                            }
                            spaces++;
                        } while (spaces < rest.length());
                    } else {
                        spaces = 0;
                    }
                    int nameStart = spaces + indexOf;
                    String trimmed = rest.trim();
                    int spaceIndex = trimmed.indexOf(" ");
                    int nameEnd;
                    if (spaceIndex < 0) {
                        nameEnd = nameStart + trimmed.length();
                    } else {
                        nameEnd = nameStart + spaceIndex;
                    }
                    boolean first = true;
                    int length = 0;
                    // Runs that end at or before the macro name are skipped. The run crossing
                    // nameEnd contributes only its text after the name. Every later run is
                    // appended whole, minus a leading "\* MERGEFORMAT" (14 characters).
                    for (int i = 0; i < size; i++) {
                        String text = fieldState.codeTexts.elementAt(i);
                        length = text.length() + length;
                        if (length > nameEnd) {
                            if (first) {
                                // Positions are counted in the concatenated, untrimmed code, so
                                // they line up with the run lengths. Example: runs "MACROBUTTON Go
                                // " and "Click" give nameStart 12 and nameEnd 14. The first run's
                                // tail is " ", which becomes empty after skipping spaces. "Click"
                                // is appended whole.
                                String tail = text.substring(text.length() - (length - nameEnd));
                                int skip = 0;
                                while (tail.charAt(skip) == ' ') {
                                    skip++;
                                    if (skip >= length - nameEnd) {
                                        break;
                                    }
                                }
                                String display = tail.substring(skip).trim();
                                if (display.toUpperCase().startsWith("\\* MERGEFORMAT")) {
                                    display = display.substring(14).trim();
                                }
                                if (display.length() > 0) {
                                    appendText(fieldState.codeAttrs.elementAt(i), display);
                                }
                                first = false;
                                continue;
                            }
                            if (text.toUpperCase().startsWith("\\* MERGEFORMAT")) {
                                text = text.substring(14).trim();
                            }
                            if (text.length() > 0) {
                                appendText(fieldState.codeAttrs.elementAt(i), text);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    private void convertEqField() {
        // Only a code starting with "EQ \*" goes to the phonetic conversion. All other EQ codes
        // are converted as equations.
        if (fieldState.code.trim().toUpperCase().startsWith("EQ \\*")) {
            convertPhoneticField();
        } else {
            convertEquationField();
        }
    }
}
