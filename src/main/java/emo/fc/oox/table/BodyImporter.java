package emo.fc.oox.table;

import emo.wp.funcs.bullet.CharFormat;
import emo.main.FileReaderHandler;
import emo.text.style2.ClipSupport;
import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.attr.PositionConverter;
import emo.fc.ole.ConvertState;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.layout.CellStyle;
import emo.fc.layout.DocStructureUtil.ChangeRequest;
import emo.fc.vml.FieldInfo;
import app.strings.DocumentPart;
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
import emo.url.HyperLink;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import emo.draw.shape.ShapeObject;
import emo.fc.attr.NumberParser;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.layout.FieldCodes;
import app.strings.OOXReader;
import emo.fc.drawing.ObjectCache;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.VmlShapeParser;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.funcs.wpshape.WPShapeMediator;
import java.util.Enumeration;
import emo.fc.layout.DocStructureUtil.RowChangeSet;
import app.strings.CellFormatUtil;
import emo.ss.model.Cell;
import java.util.Iterator;
import java.util.List;
import org.dom4j.Element;
import org.dom4j.Node;
import android.util.Log;
import emo.layout.FontFitter;
import emo.layout.StyleDispatcher;
import emo.log.ErrorLog;
import emo.fc.layout.DocStructureUtil;
import emo.fc.oox.drawing.DiagramImporter;
import emo.fc.vml.RuleTable;
import emo.resource.text.link.LinkStrings;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import com.android.java.awt.Color;
import emo.common.constants.tables.ConstTables;
import emo.fc.common.StringUtil;
import emo.fc.convert.AttributeValues;
import emo.table.layout.CellMerge;
import emo.draw.shape.ShapeGroup;
import emo.wp.funcs.bookmark.BookmarkHandler;
import java.util.HashMap;
import emo.core.base.ElementTypes;
import emo.i.effects.ShapeFillKit;
import java.io.IOException;
import emo.common.chars.SpecialChars;
import emo.fc.ole.EntryInfo;
import emo.common.text.attr.TextConsts;
import emo.sheet.DocumentManager;
import emo.text.style2.TextElement;
import emo.wp.action.ViewCache;
import emo.wp.model.ParagraphElement;
import orge.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import orge.dom4j.io.ESAXReader;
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
    /**
     * Selects which id goes into the row lists and paragraphs: altBaseId when true, baseFlagsHigh
     * otherwise.
     */
    private boolean bodyMode;
    private int columnCount;
    private IntList cellBuffer;
    private DCellAttr cellAttr;
    private boolean pendingFlag;
    private CellStyle lastBlock;
    private CellRegionState currentFrame;
    private boolean fieldOpen;
    private CellStyle pendingBlock;
    private ListState blockStack;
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
    private TableStyle tableStyle;
    private WorkBook workBook;
    private LibSet libSet;
    private int nestLevel;
    private Sheet sheet;
    private AuxSheet currentAuxSheet;
    private Vector<BasicRange> currentElements;
    protected AuxSheet mainSheet;
    private HyperLink currentLink;
    private int currentLinkStart;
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
    private Vector<TableStyle> tableStyles = new Vector<>();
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
    private Vector<CellRegionState> frames = new Vector<>();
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
    private String filePath;

    public BodyImporter(File file) {
        // the package reader of the docx file (kind 25), used for every part and relationship
        owner = new OOXReader(file, 25);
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
            // fieldTop counts open fields and must not exceed entryStack's size. With no open
            // field, fieldState becomes null.
            fieldState = entryStack.elementAt(fieldTop - 1);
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
                fieldState = entryStack.elementAt(fieldTop - 1);
                if (fieldState.type == 86) {
                    int tabType = 1;
                    short[] tabset = styleManager.getTabset(convertState.paraAttrs);
                    if (tabset != null) {
                        int count = AttrStyleHelper.getTabCount(tabset);
                        int index = 0;
                        float lastPos = -1.0F;
                        // lastPos holds the running maximum, so the chosen tab type is that of the
                        // stop at the greatest position. On a tie, the earlier stop wins. Example:
                        // stops at 72, 144 and 100 take the type of 144.
                        while (index < count) {
                            float pos = AttrStyleHelper.getTabPosition(tabset, index);
                            if (pos > lastPos) {
                                tabType = AttrStyleHelper.getTabLeader(tabset, index);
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
                        if (start > end || !sameLongRange(start, end)) {
                            end = start;
                        }
                        Bookmark bookmark = new Bookmark();
                        bookmark.setName(name);
                        bookmark.setType(SheetFormatUtils.targetKind(name));
                        bookmark.setStart(docBuilder.convert(start, false));
                        bookmark.setEnd(docBuilder.convert(end, false));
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
        currentHyperlink = null;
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

	protected long baseFlagsBit = 5764607523034234880L;
	protected long baseFlagsHigh = 4611686018427387904L;
	protected ConvertState blockBuilder = new ConvertState();
	private int fieldDepth;
	/**
	 * This is the next free slot for phonetic cell objects. Each stored entry takes one, and it
	 * only grows.
	 */
	private RubyState fieldState2;
	private String documentName;

	private void convertEquationField() {
		try {
			FieldInfo fi = fieldState;
			String code = fi.code; // "\\ac(xxx,yyy)"

			String parsedValue = "";
			int firstOpen = code.indexOf("("), comma = code.indexOf(","),
					lastClose = code.lastIndexOf(")");
			// This branch needs "(" after position 0, a comma after it and a ")" after the comma.
			// Codes with parentheses but no comma fall to the plain-text branch at the end.
			if (firstOpen > 0 && comma > firstOpen && lastClose > comma) { // ac,ad,up
				String firstArg = code.substring(firstOpen + 1, comma);
				String restArgs = code.substring(comma + 1, lastClose);

				// several comma separated parts
				if (countChar(',', code) != 1) {
					applyFormulaText(firstArg, firstOpen + 1);

					// Each later segment's start is tracked in code coordinates so its run
					// attributes can be found. For "\x(a,bb,c)" (firstOpen 2, comma 4), the calls
					// get "a" at 3, "bb" at 5 and "c" at 8.
					int k = comma + 1, n = restArgs.indexOf(",");
					while (n >= 0) {
						applyFormulaText(restArgs.substring(0, n), k);
						restArgs = restArgs.substring(n + 1);
						n++;
						k = k + n;
						n = restArgs.indexOf(",");
					}
					applyFormulaText(restArgs, k);
				}

				// up
				else if (code.indexOf("\\ac") <= 0 && code.indexOf("\\ad") <= 0) {
					if (code.indexOf("\\up") > 0) {
						float fontsize = 10.5f;
						int abovelen = 0;

						AttributeArraySet attr = charAttr;

						int s1 = firstArg.indexOf('('), s2 = firstArg.indexOf(')');
						int p1 = restArgs.indexOf('('), p2 = restArgs.indexOf(')');
						if (s1 > 0 && s2 > s1) {
							// 获取字号
							int u1 = firstArg.indexOf("\\up");
							int u2 = s1;
							if (u1 + 3 < u2) {
								String s = firstArg.substring(u1 + 3, u2).trim();
								fontsize = NumberParser.parseFloatPrefix(s, 10);
							}
							parsedValue += firstArg.substring(s1 + 1, s2);
							abovelen = s2 - s1 - 1;

							int type = fieldState.runs.size();
							if (type > 0) {
								// runs split the code text in order, with attrs at the same index.
								// Walking cumulative lengths finds the run covering j, which is
								// the first character inside firstArg's parentheses measured from the
								// start of the code.
								int j = s1 + 1 + firstOpen + 1, nums = 0;
								for (int i = 0; i < type; i++) {
									String str = fieldState.runs.elementAt(i);
									if (j >= nums && j < nums + str.length()) {
										attr = fieldState.attrs.elementAt(i);
										break;
									}
									nums += str.length();
								}
							}
						}
						if (p1 > 0 && p2 > p1) {
							parsedValue += restArgs.substring(p1 + 1, p2);
						} else {
							if (restArgs.length() > 0)
								parsedValue = parsedValue + restArgs;
						}

						// Without a parenthesised part in firstArg, the whole combined text counts as
						// the part above.
						if (abovelen == 0) {
							abovelen = parsedValue.length();
						}
						if (s1 == -1 && s2 == -1) {
							parsedValue = parsedValue + firstArg;

							// 根据字段起始位置在代码中的相对位置计算在run中索引
							int type = fieldState.runs.size();
							if (type > 0) {
								// Here s1 is -1, so j reduces to firstOpen + 1, the start of firstArg.
								int j = s1 + 1 + firstOpen + 1, nums = 0;
								for (int i = 0; i < type; i++) {
									String str = fieldState.runs.elementAt(i);
									if (j >= nums && j < nums + str.length()) {
										attr = fieldState.attrs.elementAt(i);
										break;
									}
									nums += str.length();
								}
							}
						}

						// 字号
						if (attr != null) {
							fontsize = styleManager.getFontSize(attr, this.blockBuilder.paraAttrs);
						} else {
							attr = charAttr;
							styleManager.setFontSize(attr, fontsize);
						}

						if (parsedValue.length() > 0) {
							appendText(attr, parsedValue);
							styleManager.setIsUnitedChar(attr, true);

							// 混合排版
							String name;
							if (AttrStyleHelper.containsAttribute(attr, -58, document)
									&& styleManager.isFarEastScript(attr)
									|| FontFallback.isHighPriorityChar(parsedValue.charAt(0), false)) {
								name = styleManager.getAsiaNameForFC(attr, this.blockBuilder.paraAttrs);
							} else {
								name = styleManager.getLatinNameForFC(attr, this.blockBuilder.paraAttrs);
							}
							styleManager.setUnitedAsiaFontName(attr, name);
							styleManager.setUnitedLatinFontName(attr, name);

							styleManager.setUnitedCharFontSize(attr, fontsize);
							styleManager.setUnitedCharAboveLength(attr, abovelen);

							// Combined text of five or more characters is shrunk to 0.66.
							if (parsedValue.length() >= 5) {
								styleManager.setUnitedCharZoom(attr, 0.66f);
							}
						}
					} else {
						AttributeArraySet attr = new AttributeArraySet(DefaultConsts.defaultAttrs);
						if (fieldState.attrs.size() > 0)
							attr = fieldState.attrs.elementAt(0);
						int slash = firstArg.indexOf("\\"), open = firstArg.indexOf("(");
						String text = slash >= 0 && open > slash ? firstArg.substring(open + 1) : firstArg;
						appendText(attr, text + restArgs);
					}
				}

				// ac,ad: enclosed characters
				else {
					int circlePos, textPos;
					String text, circle;
					// Whichever argument contains a special character is taken as the enclosure,
					// and the other as the enclosed text. The two positions swap the same way.
					if (SheetFormatUtils.containsSpecialChar(firstArg)) {
						circlePos = firstOpen + 1;
						textPos = comma + 1;
						text = restArgs;
						circle = firstArg;
					} else {
						circlePos = comma + 1;
						textPos = firstOpen + 1;
						text = firstArg;
						circle = restArgs;
					}

					AttributeArraySet attr = charAttr;
					int type = fieldState.runs.size();
					int circleStyle = 1;
					float fontsize = 10.5f;
					if (type > 0) {
						int nums = 0;
						for (int i = 0; i < type; i++) {
							String str = fieldState.runs.elementAt(i);
							if (textPos >= nums && textPos < nums + str.length()) {
								attr = fieldState.attrs.elementAt(i);
								break;
							}
							nums += str.length();
						}
						nums = 0;
						for (int i = 0; i < type; i++) {
							String str = fieldState.runs.elementAt(i);
							if (circlePos >= nums && circlePos < nums + str.length()) {
								AttributeArraySet circleAttr = fieldState.attrs.elementAt(i);
								if (AttrStyleHelper.containsAttribute(circleAttr, -292, document)
										&& styleManager.getCharPositionType(circleAttr) == 2) {
									circleStyle = 2;
								}
								fontsize = styleManager.getFontSize(circleAttr, this.blockBuilder.paraAttrs);
								break;
							}
							nums += str.length();
						}
					}

					styleManager.setFarEastScript(attr, true);
					if (text.length() > 0) {
						appendText(attr, text);
						// The text's own size is read before the enclosure size may overwrite it,
						// so the circle size is enclosure over original text size: 21 over 10.5
						// gives 2.
						float textFontsize = styleManager.getFontSize(attr, this.blockBuilder.paraAttrs);
						if (circleStyle == 1) {
							styleManager.setFontSize(attr, fontsize);
						}
						styleManager.setCircledCharStyle(attr, circleStyle);
						styleManager.setCircle(attr, circle);
						styleManager.setCircleSize(attr, fontsize / textFontsize);
					}
				}

			} else if (firstOpen > 0 && lastClose > firstOpen) {
				String str = code.substring(firstOpen + 1, lastClose);
				if (str.length() > 0) {
					AttributeArraySet attr = new AttributeArraySet(DefaultConsts.defaultAttrs);
					if (fieldState.attrs.size() > 0)
						attr = fieldState.attrs.elementAt(0);
					appendText(attr, str);
				}
			}
		} catch (Exception ex) {
			// A failure while parsing a field is logged, and the rest of that field is skipped
			// without stopping the import.
			ErrorLog.printError(ex);
		}
	}

	private void convertPhoneticField() {
		try {
			// 取得注音的对齐方式（默认1：居中）
			int jc = 1, qian = 0;
			String str = fieldState.code;
			int p = str.indexOf("jc");
			if (p > 0) {
				qian = 2;
				str = str.substring(p + qian);
				p = str.indexOf(" ");
				if (p > 0) {
					String t = str.substring(0, p).trim();
					jc = NumberParser.parseInt(t);
					str = str.substring(p + 1);
				} else {
					p = str.indexOf("\\");
					if (p > 0) {
						String t = str.substring(0, p).trim();
						jc = NumberParser.parseInt(t);
						str = str.substring(p + 1);
					}
				}
				// Only jc 3 and 4 are kept, shifted to 1 and 2, and any other explicit value
				// becomes 0. A code with no jc at all keeps 1.
				if (jc == 3 || jc == 4) {
					jc -= 2;
				} else {
					jc = 0;
				}
			} else {
				jc = 1; // default:居中
			}

			// 取得注音的字体名
			String name = "";
			p = str.indexOf("Font:"); // 取得字体
			if (p > 0) {
				qian = 5;
				str = str.substring(p + qian);
				p = str.indexOf("\"");
				if (p > 0) {
					name = str.substring(0, p);
					str = str.substring(p + 1);
				} else {
					p = str.indexOf("\\");
					if (p > 0) {
						name = str.substring(0, p).trim();
						str = str.substring(p + 1);
					}
				}
			}

			// 取得注音字基准、上标的字号
			qian = 0;
			float basefontsize = 10.0f;
			p = str.indexOf("hps");
			if (p > 0) {
				qian = 3;
				str = str.substring(p + qian);
				p = str.indexOf(" ");
				if (p > 0) {
					String t = str.substring(0, p).trim();
					// hps is in half-points, so hps21 gives 10.5.
					basefontsize = NumberParser.parseFloat(t) / 2;
					str = str.substring(p + 1);
				} else {
					p = str.indexOf("\\");
					if (p > 0) {
						String t = str.substring(0, p).trim();
						basefontsize = NumberParser.parseFloat(t) / 2;
						str = str.substring(p + 1);
					}
				}
			}
			float upfontsize = 1.0f;
			p = str.indexOf("up");
			if (p > 0) {
				qian = 2;
				str = str.substring(p + qian);
				p = str.indexOf("(");
				if (p > 0) {
					String t = str.substring(0, p).trim();
					upfontsize = NumberParser.parseFloat(t);
				}
			}

			String content = ""; // 注音内容
			p = str.lastIndexOf("(");
			if (p > 0) {
				qian = 1;
				str = str.substring(p + qian);
				p = str.indexOf(")");
				if (p > 0) {
					content = str.substring(0, p).trim();
				}
			}

			String value = "";
			p = str.indexOf(",");
			if (p > 0) {
				qian = 1;
				str = str.substring(p + qian);
				p = str.indexOf(")");
				if (p > 0) {
					value = str.substring(0, p);
				}
			} else {
				p = str.indexOf(";");
				if (p > 0) {
					qian = 1;
					str = str.substring(p + qian);
					p = str.indexOf(")");
					if (p > 0) {
						value = str.substring(0, p);
					}
				}
			}
			// Without a comma or semicolon followed by ")" after the last "(", the field adds no
			// text.
			if (value.length() < 1)
				return;

			int fontType = 0;
			int length = content.length();
			if (length > 0) {
				char ch = content.charAt(length - 1);
				boolean isDigit = Character.isDigit(ch);
				if (isDigit) {
					fontType = ch - '0';
					if (fontType < 0 || fontType > 4) {
						fontType = 0;
					}
				}

				if (isDigit == false) {
					// Without a trailing digit, each content character is looked up in
					// pinyinChars, and the table position modulo 4 plus one (1 to 4) becomes the
					// type. Later characters overwrite earlier matches.
					int len = FieldCodes.pinyinChars.length;
					for (int j = 0; j < length; j++) {
						for (int i = 0; i < len; i++) {
							if (content.charAt(j) == FieldCodes.pinyinChars[i]) {
								fontType = i % 4 + 1;
							}
						}
					}
				}
			}

			AttributeArraySet attr = charAttr;
			// The first position of the value in the whole code picks the run whose attributes the
			// text takes. Position 0 or not found keeps charAttr.
			p = fieldState.code.indexOf(value);
			if (p > 0) {
				int type = fieldState.runs.size();
				if (type > 0) {
					int i = 0, j = p;
					for (int u = 0; u < type; u++) {
						String str1 = fieldState.runs.elementAt(u);
						if (j >= i && j < str1.length() + i) {
							attr = fieldState.attrs.elementAt(u);
							break;
						}
						i = i + str1.length();
					}
				}
			}

			int color = 0;
			p = fieldState.code.indexOf(content);
			if (p > 0) {
				int type = fieldState.runs.size();
				if (type > 0) {
					int i = 0, j = p;
					for (int u = 0; u < type; u++) {
						String str1 = fieldState.runs.elementAt(u);
						if (j >= i && j < str1.length() + i) {
							color = styleManager.getFontColorRGB(fieldState.attrs.elementAt(u));
							// Integer.MIN_VALUE marks a run with no explicit font color.
							if (styleManager.getFontColor(fieldState.attrs.elementAt(u)) == null) {
								color = Integer.MIN_VALUE;
							}
							break;
						}
						i = i + str1.length();
					}
				}
			}

			appendText(attr, value);
			if (content.length() >= 1) {
				// The raise is stored relative to the run's size, plus one. An up of 12 over a
				// 10.5-point run gives 2.5.
				float vUpFontsize = upfontsize - styleManager.getFontSize(attr, this.blockBuilder.paraAttrs);

				vUpFontsize += 1;

				TextFontAttr tfa = new TextFontAttr();

				tfa.setFontIndex(jc);
				tfa.setSize(vUpFontsize);
				tfa.setName(content);
				tfa.setFontFamily(fontType);
				tfa.applyToDocument(document, name, basefontsize, color);

				// 加到cell注音集中
				this.cellSink.setCellObjectForFC(33, cellIndex++, tfa);
				AttrStyleHelper.removeAttributeRange(attr, 32733, cellIndex - 1);
			}
		} catch (Exception ex) {
			ErrorLog.printError(ex);
		}
	}

	private void closeRuby() {
		try {
			// Both texts must be non-empty. This also keeps the last-character read below from
			// indexing an empty array.
			if (fieldState2 == null
					|| !ParseUtil.isNotEmpty(fieldState2.baseText)
					|| !ParseUtil.isNotEmpty(fieldState2.rubyText)) {
				return;
			}
			fieldState2.index = -1;

			// This mapping (0 centre, 1 left, 2 right) differs from the jc mapping used for
			// phonetic field codes.
			int jc = 0; //居中
			if (ParseUtil.isNotEmpty(fieldState2.align)) {
				if ("left".equalsIgnoreCase(fieldState2.align)) {
					jc = 1; //左对齐
				} else if ("right".equalsIgnoreCase(fieldState2.align)) {
					jc = 2; //右对齐
				}
			}
			float basefontsize = styleManager.getFontSize(fieldState2.baseAttr, this.blockBuilder.paraAttrs);
			if (ParseUtil.isNotEmpty(fieldState2.baseSize)) {
				basefontsize = NumberParser.parseFloat(fieldState2.baseSize) / 2;
			}
			float rubyfontsize = styleManager.getFontSize(fieldState2.rubyAttr, this.blockBuilder.paraAttrs);
			if (ParseUtil.isNotEmpty(fieldState2.rubySize)) {
				rubyfontsize = NumberParser.parseFloat(fieldState2.rubySize) / 2;
			}
			float upfontsize = 0f;
			if (ParseUtil.isNotEmpty(fieldState2.offset)) {
				// Offset and sizes are in half-points, and the ruby size is truncated before
				// subtracting. Offset "20" with a 5.5-point ruby gives 10 + 1 - 5 = 6.
				upfontsize = NumberParser.parseFloat(fieldState2.offset) / 2 + 1 - (int) rubyfontsize;
			}
			int color = styleManager.getFontColorRGB(fieldState2.baseAttr);

			if (styleManager.getFontColor(fieldState2.baseAttr) == null) {
				color = Integer.MIN_VALUE;
			}

			String name = "";
			if (AttrStyleHelper.containsAttribute(fieldState2.baseAttr, -58, document)
					&& styleManager.isFarEastScript(fieldState2.baseAttr)) {
				name = styleManager.getAsiaNameForFC(fieldState2.baseAttr);
			} else {
				name = styleManager.getLatinNameForFC(fieldState2.baseAttr);
			}

			appendText(fieldState2.rubyAttr, fieldState2.rubyText);
			int fontType = 0;
			char ch;
			char[] p = fieldState2.baseText.toCharArray();
			int length = p.length;
			ch = p[length - 1];
			boolean isDigit = Character.isDigit(ch);
			if (isDigit) {
				fontType = ch - '0';
				if (fontType < 0 || fontType > 4) {
					fontType = 0;
				}
			}

			// The break only leaves the inner loop, so the last matching character of the base
			// text decides the type.
			if (isDigit == false) {
				for (int j = 0; j < length; j++) {
					int len = FieldCodes.pinyinChars.length;
					for (int i = 0; i < len; i++) {
						if (p[j] == FieldCodes.pinyinChars[i]) {
							fontType = i % 4 + 1;
							break;
						}
					}
				}
			}
			TextFontAttr tfa = new TextFontAttr();

			tfa.setFontIndex(jc);
			tfa.setSize(upfontsize);
			tfa.setName(fieldState2.baseText);
			tfa.setFontFamily(fontType);

			tfa.applyToDocument(document, name, basefontsize, color);
			// 加到cell注音集中
			this.cellSink.setCellObjectForFC(33, cellIndex++, tfa);
			AttrStyleHelper.removeAttributeRange(fieldState2.rubyAttr, 32733, cellIndex - 1);
		} catch (Exception ex) {
			ErrorLog.printError(ex);
		}
	}

	private void linkPendingShapes() {
		// 连接文本框与对应的形状
		if (VmlShapeParser.nextTextboxes != null && VmlShapeParser.shapesById != null) {
			Enumeration<String> keys = VmlShapeParser.nextTextboxes.keys();
			if (keys != null) {
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					ShapeObject key_shape = VmlShapeParser.nextTextboxes.get(key);
					ShapeObject shape = VmlShapeParser.shapesById.get(key);
					if (key_shape != null && shape != null) {
						key_shape.linkShape(shape);
						shape.setParentShape(key_shape);
					}
				}
			}
			VmlShapeParser.shapesById.clear();
			VmlShapeParser.shapesById = null;
			VmlShapeParser.nextTextboxes.clear();
			VmlShapeParser.nextTextboxes = null;
		}
		// 清空临时对象
		if (VmlShapeParser.idByShapeId != null) {
			VmlShapeParser.idByShapeId.clear();
			VmlShapeParser.idByShapeId = null;
		}
	}

	/**
	 * 为文档添加图层
	 *
	 */
	private void addRegisteredLayers() {
		if (VmlShapeParser.registeredIndexes != null) {
			int count = VmlShapeParser.registeredIndexes.size();
			// An empty list is left in place along with the context. Both are cleared and released
			// only after at least one index was processed.
			if (count > 0) {
				Object tempObj = null;
				ShapeObject shape = null;
				for (int i = 0; i < count; i++) {
					// 找出该形状对应的ShapeObject
					tempObj = VmlShapeParser.context.get(VmlShapeParser.registeredIndexes.get(i).intValue());
					if (tempObj != null) { // 获取ShapeObject
						shape = ObjectCache.getInstance().getObject((Integer) tempObj);
					} else {
						shape = null;
					}
					if (shape != null) {
						// the shape's layer: its column in row 49
						((WPShapeMediator) document.getHandler(2)).addLayer(shape.getGroupIndex());
					}
				}
				VmlShapeParser.registeredIndexes.clear();
				VmlShapeParser.registeredIndexes = null;
				VmlShapeParser.context.clear();
				VmlShapeParser.context = null;
			}
		}
	}

	private void clearState() {}

    private RowChangeSet bookmarkManager = new RowChangeSet();
    private IntList cellGrid = new IntList();
    private IntList colIds = new IntList();
    private int rowIndex;
    private AttrSet intValues = new AttrSet(12);
    private AttrSet cellStyles = new AttrSet(12);
    private Vector<Sheet> sheetStack = new Vector<>();
    private IntList indexStack = new IntList();
    private Vector<TableStyle> blockCache = new Vector<>();
    private Vector<Vector<BasicRange>> mergeStack = new Vector<>();
    private Vector<IntList> cellStack = new Vector<>();
    private Vector<Boolean> borderStack = new Vector<>();
    private Vector<Boolean> savedFlags = new Vector<>();
    private Vector<Boolean> borderFlags = new Vector<>();
    private Vector<Boolean> bandedRowFlags = new Vector<>();

    protected long offset = 5764607523034234880L;
    protected long altBaseId;
    public OOXReader owner;
    SheetTable cellStyle = null;

    private void release() {
        workBook = null;
        libSet = null;
        cellAttr = null;
        sheet = null;
        currentAuxSheet = null;
        if (cellGrid != null) {
            cellGrid.dispose();
            cellGrid = null;
        }
        if (colIds != null) {
            colIds.dispose();
            colIds = null;
        }
        if (sheetStack != null) {
            sheetStack.clear();
            sheetStack = null;
        }
        if (indexStack != null) {
            indexStack.dispose();
            indexStack = null;
        }
        if (mergeStack != null) {
            mergeStack.clear();
            mergeStack = null;
        }
        if (currentElements != null) {
            currentElements.clear();
            currentElements = null;
        }
        if (cellBuffer != null) {
            cellBuffer.dispose();
            cellBuffer = null;
        }
        if (cellStack != null) {
            cellStack.clear();
            cellStack = null;
        }
        if (borderStack != null) {
            borderStack.clear();
            borderStack = null;
        }
        if (intValues != null) {
            intValues.clear();
            intValues = null;
        }
        if (cellStyles != null) {
            cellStyles.clear();
            cellStyles = null;
        }
        if (blockCache != null) {
            blockCache.clear();
            blockCache = null;
        }
        if (tableStyle != null) {
            tableStyle.dispose();
            tableStyle = null;
        }
        if (savedFlags != null) {
            savedFlags.clear();
            savedFlags = null;
        }
        if (borderFlags != null) {
            borderFlags.clear();
            borderFlags = null;
        }
        if (bandedRowFlags != null) {
            bandedRowFlags.clear();
            bandedRowFlags = null;
        }
        pendingRun = null;
        cellStyle = null;
        if (offsetTable != null) {
            offsetTable.clear();
            offsetTable = null;
        }
    }

    private boolean isInList() {
        return bookmarkManager.needsRefresh;
    }

    private int hexDigitValue(char ch) {
        return ch - (ch < 'a' ? 48 : 87);
    }
    
    private int countChar(char ch, String str) {
        int n = 0;
        if (str== null || str.length() == 0) {
            return n;
        }
        for (int i = 0, len = str.length(); i < len; ++i) {
            if (ch == str.charAt(i)) n++;
        }
        return n;
    }

    private int parseAttrInt(Element tcPr, int rowIdx, int cellIdx, boolean bOddRow){
    	BasicRange range = null;
        int endRow = rowIdx + 1;
        int startCell = cellIdx;
        int endCell = cellIdx + 1;
        boolean bInsertRange = false;
        try {
			List list = tcPr.content();
			if (list != null) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				Node node = (Node)iterator.next();
				if (node.getNodeType()!=Node.ELEMENT_NODE) continue;
				String name = node.getName();
				Element ele = (Element)node;
				if (tableStyle!= null && "cnfStyle".equalsIgnoreCase(name)) {
					String valStr = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(valStr)) {
						try{
							// conditional formatting flags: column styles in the upper digits, corner cells in the last four
							long val = Long.parseLong(valStr);
							if (!bOddRow) {
								if (val/1000000000 == 1 && tableStyle.firstCol != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.firstCol.cellAttr);
								} else if (val/100000000 == 1 && tableStyle.lastCol != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.lastCol.cellAttr);
								} else if (val/10000000 == 1 && tableStyle.band1Vert != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.band1Vert.cellAttr);
								} else if (val/1000000 == 1 && tableStyle.band2Vert != null) {
									 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.band2Vert.cellAttr);
								}
							} 
							val = val%10000;
							if (val > 0) {
								if (val == 1000) {
									if (tableStyle.nwCell != null) {
										cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.nwCell.cellAttr);
									}
								}else if (val == 100) {
									if (tableStyle.neCell != null) {
										 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.neCell.cellAttr);
								 	}
								}else if (val == 10) {
									if (tableStyle.swCell != null) {
										 cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.swCell.cellAttr);
									}
								} else if (val == 1 && tableStyle.seCell != null) {
									cellAttr = CellFormatUtil.mergeCellAttr(cellAttr, tableStyle.seCell.cellAttr);
								}
							}
						} catch(Exception e){
							// an unreadable flag value leaves the cell attributes unchanged
						}
					}
				} else if ("tcW".equalsIgnoreCase(name)) {
					String wType = ele.attributeValue("type");
					if (ParseUtil.isNotEmpty(wType)) {
						if ("dxa".equalsIgnoreCase(wType)) {
							String w = ele.attributeValue("w");
							if (ParseUtil.isNotEmpty(w)) {
								int width = NumberParser.parseInt(w,0);
								if (width > 31680) {
									width = 31680;
								}else if (width < 0)	{
									width = 0;
								}
								sheet.setExtAttrIndex(rowIdx, startCell, 16265, width*50);
							}
						} else if ("pct".equalsIgnoreCase(wType)) {
							if (currentAuxSheet.getCellObjectForFC(203, 12)==null) {
								currentAuxSheet.setCellObjectForFC(203, 12, 1);
							}
							sheet.setExtAttrIndex(rowIdx,startCell,16266,1);
							String w = ele.attributeValue("w");
							if (ParseUtil.isNotEmpty(w)) {
								int width = NumberParser.parseInt(w,0);
								if (width > 30000) {
									width = 30000;
								}else if (width < 0)	{
									width = 0;
								}
								sheet.setExtAttrIndex(rowIdx, startCell, 16265, width*20);
							}
						}
					}
				} else if ("vAlign".equalsIgnoreCase(name)) {
					String align = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(align)) {
						if ("top".equalsIgnoreCase(align)) {
							cellAttr.hasVerAlign = true;
							cellAttr.verAlign = 0;
						}
						else if ("center".equalsIgnoreCase(align)) {
							cellAttr.hasVerAlign = true;
							cellAttr.verAlign = 1;
						}
						else if ("bottom".equalsIgnoreCase(align)) {
							cellAttr.hasVerAlign = true;
							cellAttr.verAlign = 2;
						}
					}
				} else if ("gridSpan".equalsIgnoreCase(name)) {//gridspan
					String gridspan = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(gridspan)){
						int gridCount = NumberParser.parseInt(gridspan, 1);
						if (gridCount>1) {
							if (range== null) {
						    	range = new BasicRange();
						    	range.setStartRow(rowIdx);
						    	range.setEndRow(endRow - 1);
						    }
							range.setStartColumn(startCell);
							endCell = startCell + gridCount;
							range.setEndColumn(endCell - 1);
						    cellGrid.add(endCell);
						}
					}
				} else if ("vMerge".equalsIgnoreCase(name)) {
					String strVMerge = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(strVMerge) && "restart".equalsIgnoreCase(strVMerge)) {
						bInsertRange = true;
						if (range == null) {     
							range = new BasicRange();
						    range.setStartColumn(startCell);
						    range.setEndColumn(endCell - 1);
						    range.setStartRow(rowIdx);
						    range.setEndRow(endRow - 1);
						} else {
							range.setStartRow(rowIdx);
							range.setEndRow(endRow - 1);
						}
					} else {
						int jj = cellBuffer.size() - 1;
						while (jj >= 0) {
							int index = cellBuffer.get(jj);
							range = (BasicRange)(currentElements.get(index));
							if (range.getEndRow() == rowIdx - 1 && startCell == range.getStartColumn()) {
								endCell = range.getEndColumn() + 1;
								pendingFlag = true;
								range.setEndRow(rowIdx);
			                    break;
							}
							--jj;
						}
						if (!pendingFlag) {
							// no range continues at this column: look for one overlapping the cell
							int kk = 0;
							int sub = cellBuffer.size();
							while (kk < sub) {
								int index = cellBuffer.get(kk);
								range = (BasicRange)(currentElements.get(index));
								if (range.getEndRow() == rowIdx - 1) {
							    	if ((startCell > range.getStartColumn() && startCell <= range.getEndColumn())|| (endCell > range.getStartColumn() && endCell <= range.getEndColumn())) {
							    		startCell = range.getStartColumn();
							    		endCell = range.getEndColumn() + 1;
										pendingFlag = true;
										range.setEndRow(rowIdx);
										break;
							    	}
							    }
								++kk;
							}
						}
					}
				} else if ("hMerge".equalsIgnoreCase(name)) {//hmerge
					String hs = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(hs) && "restart".equalsIgnoreCase(hs)) {
						bInsertRange = true;
						if (range== null) {
					    	range = new BasicRange();
					    	range.setStartRow(rowIdx);
					    	range.setEndRow(endRow - 1);
					    }
						range.setStartColumn(startCell);
						range.setEndColumn(endCell - 1);
		    		} else {
			        	int jj = cellBuffer.size() - 1;
			        	while (jj >= 0) {
			        		int index = cellBuffer.get(jj);
			        		range = (BasicRange)(currentElements.get(index));
			        		if (range.getEndColumn() == startCell - 1 && rowIdx == range.getStartRow()) {
								pendingFlag = true;
								range.setEndColumn(endCell - 1);
								break;
							}
			        		--jj;
			        	}                	
		    		}
				} else if ("tcBorders".equalsIgnoreCase(name)) {
					parseTableBorders(ele);
				} else if ("shd".equalsIgnoreCase(name)) {
					cellAttr.fillIndex =  createBorderAttr(ele);
					if (cellAttr.fillIndex > -1) {
						cellAttr.hasFillEffect = true;
					}						
				} else if ("nowrap".equalsIgnoreCase(name)) {
					cellAttr.isWrap = false;
					cellAttr.setWrap = false;
				} else if ("tcMar".equalsIgnoreCase(name)) {
					parseDrawing(ele);
				} else if ("tcFitText".equalsIgnoreCase(name)) {
					cellAttr.isFit = true;
					cellAttr.setFit = true;
				} else if ("textDirection".equalsIgnoreCase(name)) {
					String direction = ele.attributeValue("val");
					if (ParseUtil.isNotEmpty(direction)) {
						if ("btLr".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 2;
						}
						else if ("tbRlV".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 1;
						}
						else if ("tbRl".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 3;
						}
						else if ("lrTbV".equalsIgnoreCase(direction)) {
							cellAttr.hasTextDirection  = true;
							cellAttr.textDirection = 4;
						}
					}
				}
			}
			}
		} catch(Exception e){
			SheetObjectUtil.printError(e);
		} finally {
			if (range != null) {
				cellAttr.setMerge = true;
				cellAttr.isMerge = true;
				if(!pendingFlag) {
					if (bInsertRange) {
				    	cellBuffer.add(currentElements.size());
				    }
			    	currentElements.add(range);
				}				
		    }
			int dcAttrIdx = libSet.getDCAttrIndex(cellAttr);
			int col = startCell;
			while (col < endCell) {
				Cell cell = sheet.getCell(rowIdx, col);
				if (cell == null) {
					cell = new Cell();
				}
				sheet.setCell(rowIdx, col, cell.setAttrIndex(dcAttrIdx), 512);
				++col;
			}
		    cellGrid.add(endCell);
		}
		return startCell;      
    }
	
	private int sectionIndex;
	private boolean sawField86;
	private HyperLink currentHyperlink;
	private int hyperlinkIndex;
	protected int blockType;
	protected AttributeSet2 borderList;
	protected PositionConverter docBuilder;
	protected WordmlStyleParser attrParser;
	protected NoteImporter bookmarkSink;
	protected int defaultFontId = 111;
	protected int defaultSectionFlags = 111;
	private Hashtable<String, FontFamily> fontMap = new Hashtable<>();
	private ArrayList<int[]> rangeList = new ArrayList<>();
	private Vector<FieldNode> abstractNumbers = new Vector<>();
	private Vector<String> columnRangeIds = new Vector<>();
	private Vector<int[]> columnRanges = new Vector<>();
	private Vector<HyperLink> hyperlinks = new Vector<>();
	private IntList hyperlinkPositions = new IntList();
	
	
	protected int footerIndex = 111;


	/**
	 * Type 1 needs a non-null label. The frame keeps the label as given, but the address is
	 * rewritten: "_Top" (any case) becomes LinkStrings.TOP_TARGET, and another leading "_" is
	 * stripped, so "_blank" becomes "blank".
	 */
	private void addHyperlink(int hyperlinkType, String ariaLabel,String uri) 
	{
		currentHyperlink = new HyperLink();
		currentHyperlink.setSheet(mainSheet);
		currentHyperlink.setSheetId(
				mainSheet.getID());
		
		if (hyperlinkType == 1) 
		{
			if (ariaLabel.equalsIgnoreCase("_Top")) 
			{
				currentHyperlink.setWindowMode(0);
				currentHyperlink.setTargetMode(0);
				
				currentHyperlink.setTargetFrame(ariaLabel);
				ariaLabel = LinkStrings.TOP_TARGET;
			} 
			else if (ariaLabel.startsWith("_")) 
			{
				currentHyperlink.setWindowMode(1);
				currentHyperlink.setTargetMode(1);
				
				currentHyperlink.setTargetFrame(ariaLabel);
				ariaLabel = ariaLabel.substring(1);
			} 
			else 
			{
				currentHyperlink.setWindowMode(2);
				currentHyperlink.setTargetMode(2);
				
				currentHyperlink.setTargetFrame(ariaLabel);
			}
			currentHyperlink.setTargetFlag(1);
		}
		currentHyperlink.setAddress(hyperlinkType, ariaLabel);

		if (uri != null && uri.length()>0)
			currentHyperlink.setSubAddress(uri);
		// Every type other than 1 is marked external.
		if (hyperlinkType != 1) 
		{
			currentHyperlink.setExternal(true);
		}
		
		currentHyperlink.setEnabled(true);
		// The link is stored at the current column count of area 30, which appends it. hyperlinks
		// and hyperlinkPositions grow together and stay index-aligned.
		hyperlinkIndex = cellSink.getColumnCount(30);
		cellSink.setCellObjectForFC(30,
				this.hyperlinkIndex, this.currentHyperlink);
		hyperlinks.add(this.currentHyperlink);
		hyperlinkPositions.add(hyperlinkIndex);
		
	}

	/**
	 * Mode 0 records a start and any other mode records an end, both at the current offset. A
	 * start needs both id and name, or nothing is stored.
	 */
	private void readBookmark(int mode, Element el)
	{
		if(mode==0)
		{
			String bookmarkID = el.attributeValue("id");
			String bookmarkname = el.attributeValue("name");
			if(ParseUtil.isNotEmpty(bookmarkID) && ParseUtil.isNotEmpty(bookmarkname))
			{
				// A repeated id adds another entry to bookmarkIds while its start is overwritten
				// with the newer offset.
				bookmarkIds.add(bookmarkID);
				bookmarkNames.add(bookmarkname);
				bookmarkStarts.put(bookmarkID, offset);
				String colFirst = el.attributeValue("colFirst");
				String colLast = el.attributeValue("colLast");
				// A column range is kept only when both colFirst and colLast are present.
				if(ParseUtil.isNotEmpty(colFirst) && ParseUtil.isNotEmpty(colLast))
				{
					int startColumn = NumberParser.parseInt(colFirst,0);
					int endColumn = NumberParser.parseInt(colLast,0);
					columnRangeIds.add(bookmarkID);
					columnRanges.add(new int[]{startColumn,endColumn});
				}
			}
		}
		else 
		{
			String bookmarkID = el.attributeValue("id");
			if(ParseUtil.isNotEmpty(bookmarkID))
			{
				// An end is stored even when no start with that id was recorded.
				bookmarkEnds.put(bookmarkID, offset);
			}
		}
	}

	private void buildDocument(int mode, boolean bookmarkTableMode) 
	{
		this.bookmarkTableMode = bookmarkTableMode;

		if (!this.abortRequested)
		{
			this.selectPart(0);
			// One parse thread is created lazily and reused by later calls, so limit and done must
			// be reset before each pass.
			boolean newThread = false;
			if (this.parseThread == null) {
				this.parseThread = new ParseThread();
				Log.e("processBUild","processBUild");
				newThread = true;
			}
			this.parseThread.limit= mode;
			this.parseThread.done=false;
			if (newThread) {
				this.parseThread.start();
			}

			// wait for the parser thread to finish this pass
			while (!this.parseThread.done && this.parseThread.isAlive()) 
			{
				try 
				{
					Thread.sleep(100L);
				} catch (InterruptedException e1) 
				{
					
				}
			}
				
			// On abort the open header/footer, section and field are closed instead of appending
			// the closing section element.
			if (this.abortRequested)
			{
				this.finishHeaderFooter();
				this.attrParser.inSection = false;
				this.endFieldChar();
			}
			else 
			{
				this.putCellObject(
						MUtilities.createSectionElement(this.document,
								this.attrParser.defaultSection, defaultSectionFlags,
								defaultFontId), this.columnCount, this.mainSheet);
				// When area 102 has no entry at index 0, indexes 0 to 2 of areas 102 and 103 are
				// filled, each group under its own part mode.
				if ((ComposeElement) this.mainSheet.getCellObjectForFC(102, 0) == null) 
				{
					this.selectPart(2);
					this.emitEmptyRow(true, 102, 0);
					this.emitEmptyRow(true, 102, 1);
					this.emitEmptyRow(true, 102, 2);
					this.selectPart(7);
					this.emitEmptyRow(false, 103, 0);
					this.emitEmptyRow(false, 103, 1);
					this.emitEmptyRow(false, 103, 2);
				}
			}
				
			addRegisteredLayers();
			bookmarkSink.insertNotes();
			bookmarkSink.insertPendingShapes();
			if (attrParser.trackFonts) 
			{
				int numDefAttr = attrParser.fontNames.size();
				if (numDefAttr > 0) {
					// The array follows the order of attrParser.fontNames, and a name missing from
					// fontMap leaves a null entry.
					FontFamily[] fonts = new FontFamily[numDefAttr];
					for (int i = 0; i < numDefAttr; i++)
						fonts[i] = fontMap.get(attrParser.fontNames
								.get(i));
					FontFallback.setFontEntries(binder, fonts);
				}
			}

			// The rules are applied before reset, so reversing these two calls would apply
			// nothing.
			RuleTable.getInstance().applyRules(25);
			RuleTable.reset();
			linkPendingShapes();
			
			Vector<Bookmark> deferredBookmarks = collectBookmarks();
			// Positions held by docBuilder are dropped when bookmark offsets were remapped, before
			// it is attached again to cellSink's document (the one it was made with).
			if (bookmarksShifted)
				docBuilder.clear();
			docBuilder.attach(document);
			SheetFormatUtils.linkFieldsByOffset(abstractNumbers,document);
			if(deferredBookmarks != null && deferredBookmarks.size() > 0)addBookmarks(deferredBookmarks);
			// Style 0 is always listed among the used styles before the list is stored.
			if (!attrParser.usedStyles.contains(0))attrParser.usedStyles
					.add(0);
			
			cellSink.setCellObjectForFC(50, 1, attrParser.usedStyles.toArray());
			if(attrParser.numIdUsed != null)
			{
				if (!bookmarkTableMode)
				{
					SheetFormatUtils.clearExtraCells(cellSink, document, attrParser.numIdUsed.length);
					SheetFormatUtils.refreshBulletNumbering(document, -1L);
				}
				else if (abortRequested) 
				{
					SheetFormatUtils.clearUnmarkedCellFormats(cellSink, document,
						attrParser.numIdUsed);
			
				}
			}
			bookmarkSink.finishDeferredShapes();
			
			if(drawingReader!=null)
			{
				List<ShapeObject> shapes = drawingReader.getShapes();
				if(shapes != null)
				{
					int size = shapes.size();
					// Each shape goes through the same fixed sequence: parent ids, text effects,
					// text lists, style, child layout, then font fitting.
					for (int i = 0; i < size; ++i)
					{
						ShapeObject sObj = shapes.get(i);
						DiagramImporter.assignParentIds(sObj);
						DiagramImporter.applyTextEffects(sObj);
						DiagramImporter.applyTextLists(sObj);
						StyleDispatcher.apply(sObj);
						DiagramImporter.applyChildLayout(sObj);
						FontFitter.fitChildren(sObj);
					}
				}
			}
		}
	}
	
	/**
	 * Remaps bookmark offsets that fall in the half-open range [spAlignEnd, oldChildId) so they
	 * keep their distance from the range start, now measured from chPlaceIdx. For example, with
	 * spAlignEnd=100, oldChildId=200 and chPlaceIdx=500, a start at 150 becomes 550, while 200 and
	 * 99 stay where they are. An unrecorded start or end stays -1 and is never moved.
	 */
	private void shiftPositions(long spAlignEnd, long oldChildId, long chPlaceIdx) 
	{
		try 
		{
			int bmCount = this.bookmarkIds.size();
			if (bmCount > 0) 
			{
				for (int i = 0; i < bmCount; i++) 
				{
					String bmId = this.bookmarkIds.elementAt(i);
					long startPlace = -1L;
					long endPlace = -1L;
					if (bmId != null) 
					{
						if (this.bookmarkStarts.get(bmId) != null)
						
							startPlace = ((Long) this.bookmarkStarts.get(bmId))
									.longValue();

						if (this.bookmarkEnds.get(bmId) != null)
							endPlace = ((Long) this.bookmarkEnds.get(bmId)).longValue();
					}
					if (startPlace >= spAlignEnd && startPlace < oldChildId)
						this.bookmarkStarts.put(bmId, startPlace
								- spAlignEnd + chPlaceIdx);
					if (endPlace >= spAlignEnd && endPlace < oldChildId)
						this.bookmarkEnds.put(bmId,
								endPlace - spAlignEnd + chPlaceIdx);
				}
			}
			// docBuilder is asked only until it reports a shift once; after that the flag stays
			// true, and buildDocument clears docBuilder before attaching it.
			if (!this.bookmarksShifted)
			{
				this.bookmarksShifted = this.docBuilder.shiftPositionsFlag(spAlignEnd,
						oldChildId, chPlaceIdx);
			}
			this.bookmarkSink.shiftRange(spAlignEnd, oldChildId,
					chPlaceIdx);
		} catch (Exception e) 
		{
			ErrorLog.print(e);
		}
	}

	/**
	 * The pending border is dropped, and each side is cleared only if it is currently set.
	 */
	private void clearParaBorders(ConvertState stateTracker) 
	{
		stateTracker.pendingBorder = null;
		if (styleManager.getParaAboveBorder(stateTracker.paraAttrs) != null)
		{
			styleManager.setParaAboveBorder(stateTracker.paraAttrs,
					null);

		}
		
		if (styleManager.getParaBelowBorder(stateTracker.paraAttrs) != null) 
		{
			styleManager.setParaBelowBorder(stateTracker.paraAttrs,
					null);

		}
		if (styleManager.getParaLeftBorder(stateTracker.paraAttrs) != null)
			styleManager.setParaLeftBorder(stateTracker.paraAttrs,
					null);
		if (styleManager.getParaRightBorder(stateTracker.paraAttrs) != null)
			styleManager.setParaRightBorder(stateTracker.paraAttrs,
					null);
		if (styleManager.getParaCentreBorder(stateTracker.paraAttrs) != null)
			styleManager.setParaCentreBorder(stateTracker.paraAttrs,
					null);
	
	}

	private void applyCellFlags(TableStyleFormat arrayUtil, int cellIdx) 
	{
		sheet.setExtAttrIndex(cellIdx, -1, 16262,arrayUtil.repeatHeader? 1 : 0);
		sheet.setExtAttrIndex(cellIdx, -1, 16261,((arrayUtil.canSplit) ? 1 : 0));
	}

	private void applyCellStyle(TableStyleFormat arrayUtil,
			AttributeArraySet paragraphAttributes) 
	{
		currentAuxSheet.setCellObjectForFC(203, 9,
				Integer.valueOf(arrayUtil.alignment));
		styleManager.setParaAlignType(paragraphAttributes,
				arrayUtil.alignment);

		currentAuxSheet.setCellObjectForFC(203, 10,
				Integer.valueOf(arrayUtil.indent * 50));
		
		// The border fields are copied one by one into the shared cellAttr.
		this.cellAttr.hasTopB = arrayUtil.tableAttr.hasTopB;
		this.cellAttr.tbType = arrayUtil.tableAttr.tbType;
		this.cellAttr.tbWidth = arrayUtil.tableAttr.tbWidth;
		this.cellAttr.tbColor = arrayUtil.tableAttr.tbColor;

		this.cellAttr.hasLeftB = arrayUtil.tableAttr.hasLeftB;
		this.cellAttr.lbType = arrayUtil.tableAttr.lbType;
		this.cellAttr.lbWidth = arrayUtil.tableAttr.lbWidth;
		this.cellAttr.lbColor = arrayUtil.tableAttr.lbColor;

		this.cellAttr.hasBottomB = arrayUtil.tableAttr.hasBottomB;
		this.cellAttr.bbType = arrayUtil.tableAttr.bbType;
		this.cellAttr.bbWidth = arrayUtil.tableAttr.bbWidth;
		this.cellAttr.bbColor = arrayUtil.tableAttr.bbColor;

		this.cellAttr.hasRightB = arrayUtil.tableAttr.hasRightB;
		this.cellAttr.rbType = arrayUtil.tableAttr.rbType;
		this.cellAttr.rbWidth = arrayUtil.tableAttr.rbWidth;
		this.cellAttr.rbColor = arrayUtil.tableAttr.rbColor;	
		// The left-top and right-top borders go to area 203 instead, and a colour is written only
		// when one is set.
		if (arrayUtil.tableAttr.hasLTopB) 
		{
			this.currentAuxSheet.setCellObjectForFC(203, 18,Integer.valueOf(arrayUtil.tableAttr.ltbType));

			this.currentAuxSheet.setCellObjectForFC(203, 20,Float.valueOf(arrayUtil.tableAttr.ltbWidth));

			if (arrayUtil.tableAttr.ltbColor != null)
				this.currentAuxSheet.setCellObjectForFC(203, 19,Integer.valueOf(arrayUtil.tableAttr.ltbColor.getRGB()));
		}
		if (arrayUtil.tableAttr.hasRTopB) 
		{
			this.currentAuxSheet.setCellObjectForFC(203, 21,Integer.valueOf(arrayUtil.tableAttr.rtbType));
			this.currentAuxSheet.setCellObjectForFC(203, 23,Float.valueOf(arrayUtil.tableAttr.rtbWidth));
			if (arrayUtil.tableAttr.rtbColor != null)
				this.currentAuxSheet.setCellObjectForFC(203, 22,Integer.valueOf(arrayUtil.tableAttr.rtbColor.getRGB()));
		}
		this.cellAttr.fillIndex = arrayUtil.tableAttr.fillIndex;
		this.cellAttr.hasFillEffect = arrayUtil.tableAttr.hasFillEffect;

		// Slots as the table reader fills them: 0 cell spacing (x 100, 0 stored as -1), 1..4 the
		// cell margins top, bottom, left, right (as applyCellWidth maps tcMar), 6 autofit.
		if (arrayUtil.cellSpacing > 0)
		{
			this.currentAuxSheet.setCellObjectForFC(203, 0, Integer.valueOf(arrayUtil.cellSpacing * 100));
		}
		else if (arrayUtil.cellSpacing == 0) 
		{
			this.currentAuxSheet.setCellObjectForFC(203, 0, Integer.valueOf(-1));
		}

		this.currentAuxSheet.setCellObjectForFC(203, 1,Integer.valueOf(arrayUtil.topMargin));
		this.currentAuxSheet.setCellObjectForFC(203, 3,Integer.valueOf(arrayUtil.leftMargin));
		this.currentAuxSheet.setCellObjectForFC(203, 2,Integer.valueOf(arrayUtil.bottomMargin));
		this.currentAuxSheet.setCellObjectForFC(203, 4,Integer.valueOf(arrayUtil.rightMargin));
		this.currentAuxSheet.setCellObjectForFC(203, 6,Integer.valueOf(((arrayUtil.autoFit) ? 1 : 0)));
	}

	/**
	 * Flattens rangeList into one array, copying 4 ints per entry, so every entry needs at least 4
	 * ints. For example, 2 entries give 8 ints. With an empty list nothing is changed.
	 */
	private void applyRevisions(AttributeArraySet paragraphOrRunAttrs) 
	{
		int size;
		size = this.rangeList.size();
		if (size > 0) 
		{
			int[] markupElements = new int[size * 4];
			for (int j = 0; j < size; j++) 
			{
				System.arraycopy(this.rangeList.get(j), 0, markupElements,
						j * 4, 4);
			}
			int[] revision = styleManager
					.getRevision(paragraphOrRunAttrs);
			if (revision != null) 
			{
				// existing revisions come first, new ones are appended
				int[] done = ((int[]) markupElements.clone());
				markupElements = new int[done.length
				                         + revision.length];

				System.arraycopy(revision, 0, markupElements, 0,
						revision.length);
				System.arraycopy(done, 0, markupElements,
						revision.length, done.length);
			}
			
			// The same merged array is set on both charAttr and the given attributes.
			styleManager
					.setRevision(charAttr, markupElements);
			styleManager
					.setRevision(paragraphOrRunAttrs, markupElements);
		}
	}

	private void applyFieldFlags(AttributeArraySet attrTargets, int type) 
	{
		styleManager.setIsField(attrTargets,
				true);
		if (type == 0) 
		{
			styleManager.setFieldHidden(attrTargets,
					true);
		}
	}

	private void applyParagraphStyle(AttributeArraySet pa, CellStyle St,
			SheetTable ca, AttributeArraySet attrTarget2) 
	{
			
		currentAuxSheet.setCellObjectForFC(203, 3, Integer.valueOf(0));
		currentAuxSheet.setCellObjectForFC(203, 4, Integer.valueOf(0));
		AttrStyleHelper.removeAttributeRange(attrTarget2, 
				-311, 0);
		currentAuxSheet.setCellObjectForFC(203, 11, Integer.valueOf(1));
		styleManager.setNeedRaoPai(attrTarget2, true);

		if (!St.anchorLocked) 
		{
			currentAuxSheet.setCellObjectForFC(203, 6, Integer.valueOf(0));
			currentAuxSheet.setCellObjectForFC(203, 5,Integer.valueOf(St.width * 50));
		}
		// The frame height (twips; positive exact, negative at least, as CellStyle keeps it) is stored
		// without sign: an exact 4 sets flag 16269 and stores 200, an at-least -3 stores 150 without it.
		if (St.height > 0) 
		{
			sheet.setExtAttrIndex(0, -1,
					16269,1);

			sheet.setExtAttrIndex(0, -1,
					16260,St.height * 50);
		} 
		else 
		{
			sheet.setExtAttrIndex(0, -1,
					16260, -St.height * 50);
		}
		ca.setAttrByteA((byte) 0);
		ca.setAttrByteD((byte) 2);
		ca.setAttrByteF((byte) 0);
		// The frame's horizontal distance (w:hSpace) is its left and right distance, the vertical
		// one (w:vSpace) its top and bottom: the wrap distance slots 16309/16310 (C/D) and
		// 16307/16308 (A/B), as DrawingParser and VmlShapeParser store distL/distR and distT/distB.
		float margin1 = St.marginLeft * FieldCodes.TWIP_SCALE;
		ca.setAttrFloatD(margin1);
		ca.setAttrFloatC(margin1);

		float margin2 = St.marginTop * FieldCodes.TWIP_SCALE;
		ca.setAttrFloatA(margin2);
		ca.setAttrFloatB(margin2);
		// This replaces the value set above and maps kind 0, 1 and 2 to 2, 0 and 1.
		ca.setAttrByteD((byte) ((St.kind + 2) % 3));
		// Codes 0, -8, -4, -12 and -16 select fixed alignments. Any other value is taken as a
		// size: (alignCode - 1) * TWIP_SCALE, with alignment -1.
		if (St.alignCode == 0) 
		{
			ca.setAlignByte((byte) 0);
			this.currentAuxSheet.setCellObjectForFC(203, 9,Integer.valueOf(0));
			this.styleManager.setParaAlignType(attrTarget2, 0);

		} 
		else if (St.alignCode == -8) 
		{
			ca.setAlignByte((byte) 2);
			this.currentAuxSheet.setCellObjectForFC(203, 9,Integer.valueOf(2));
			this.styleManager.setParaAlignType(attrTarget2, 2);

		} 
		else if (St.alignCode == -4) 
		{
			ca.setAlignByte((byte) 1);
			this.currentAuxSheet.setCellObjectForFC(203, 9,Integer.valueOf(1));
			this.styleManager.setParaAlignType(attrTarget2, 1);
		} 
		else if (St.alignCode == -12)
		{
			ca.setAlignByte((byte) 3);			
		} 
		else if (St.alignCode == -16) 
		{
			ca.setAlignByte((byte) 4);
		} 
		else 
		{
			ca.setDefaultHeight((St.alignCode - 1) * FieldCodes.TWIP_SCALE);
			ca.setAlignByte((byte) -1);
		}
		
		// This overwrites St.lineRule on the caller's object.
		if (!St.isAuto && !St.isManual)
		{
			St.lineRule = 2;
		}
		ca.setAttrByteF(St.lineRule);
		if (St.valignCode == -4) 
		{
			ca.setAttrByteE((byte) 0);
		} 
		else if (St.valignCode == -12) 
		{
			ca.setAttrByteE((byte) 2);
		} 
		else if (St.valignCode == -8) 
		{
			ca.setAttrByteE((byte) 1);
		} 
		else if (St.valignCode == -16)
		{
			ca.setAttrByteE((byte) 3);
		} 
		else if (St.valignCode == -20) 
		{
			ca.setAttrByteE((byte) 4);
		} 
		else {
			// As above, an unlisted valignCode is taken as a size, with alignment -1.
			ca.setDefaultWidth((St.valignCode - 1) * FieldCodes.TWIP_SCALE);
			ca.setAttrByteE((byte) -1);
		}
		
		// cellAttr is reused and cleared, so values from the previous call do not carry over.
		if (cellAttr == null)
		{
			cellAttr = new DCellAttr();
					
		} else 
		{
			cellAttr.clear();
		}
		// All four sides start with type -2, and a side is replaced only where the paragraph
		// defines a non-empty border.
		cellAttr.hasTopB = true;
		cellAttr.tbType = -2;
		cellAttr.hasLeftB = true;
		cellAttr.lbType = -2;
		cellAttr.hasBottomB = true;
		cellAttr.bbType = -2;
		cellAttr.hasRightB = true;
		cellAttr.rbType = -2;
		currentAuxSheet.setCellObjectForFC(203, 18, Integer.valueOf(-2));
		
		currentAuxSheet.setCellObjectForFC(203, 21, Integer.valueOf(-2));
		short[] paToleranceBordersec = styleManager.getParaAboveBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0)
		{
			cellAttr.hasTopB = true;
			cellAttr.tbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.tbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.tbColor = styleManager.getBorderColor(paToleranceBordersec);
		}
		paToleranceBordersec = styleManager.getParaLeftBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0) 
		{
			cellAttr.hasLeftB = true;
			cellAttr.lbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.lbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.lbColor = styleManager.getBorderColor(paToleranceBordersec);
		}
		paToleranceBordersec = styleManager.getParaBelowBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0) 
		{
			cellAttr.hasBottomB = true;
			cellAttr.bbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.bbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.bbColor = styleManager.getBorderColor(paToleranceBordersec);
		
		}
		paToleranceBordersec = styleManager.getParaRightBorder(pa);
		if (paToleranceBordersec != null && paToleranceBordersec.length > 0)
		{
			cellAttr.hasRightB = true;
			cellAttr.rbType = styleManager.getBorderLineType(paToleranceBordersec);
			cellAttr.rbWidth = styleManager.getBorderWidth(paToleranceBordersec);
			cellAttr.rbColor = styleManager.getBorderColor(paToleranceBordersec);
		}
		int keyStyleSection = libSet.getDCAttrIndex(cellAttr);
		sheet.setAttrIndex(keyStyleSection);
	}

	private void updateEditArea(DocumentModel model, AuxSheet sheet,
			long spAlign) 
	{
		// In bookmark-table mode the change is recorded in bookmarkManager instead of being
		// applied to the sheet.
		if (this.bookmarkTableMode)
		{
			if (MUtilities.getEditArea(spAlign) == 2305843009213693952L)
			{
				this.bookmarkManager.setSpecialRowFlagB(true);
			}
			else 
			{
				this.bookmarkManager.setSpecialRowFlagA(true);
			}
		} 
		else
			DocStructureUtil.detachRows(model, sheet, spAlign);
	}

	private void setRowObjects(DocumentModel model, DocElement[] targets,
			int len, AuxSheet sheet, long spAlign, long oldChildId,
			DocElement headroot) 
	{
		
		// Only the main sheet inserts a row and shifts the rows after it, while other sheets just
		// set the row object.
		if (this.bookmarkTableMode && sheet.getMainSheet() == sheet)
		{
			if (MUtilities.getEditArea(spAlign) == 0L)
			{
				this.bookmarkManager.addParagraphGroup(model, sheet, headroot,
						targets, spAlign, oldChildId, len);
			} 
			else 
			{
				this.bookmarkManager.addParagraph(targets);
				this.bookmarkManager.shiftElementRows(model, spAlign, 1);
			}
		}
		else if (sheet.getMainSheet() == sheet) 
		{
			sheet.insertSysRows(len, 1);
			sheet.setSingleRowObjectForFC(len, targets);
			DocStructureUtil.shiftRows(model, 1, spAlign);
		} else 
		{
			sheet.setSingleRowObjectForFC(len, targets);
		}
	}

	private void setCellObject(DocElement dvAttr, int area, int index,
			AuxSheet sheet) 
	{
		if (this.bookmarkTableMode)
		{
			if (area == 102) 
			{
				this.bookmarkManager.queueElement102(dvAttr, index);
			} 
			else 
			{
				this.bookmarkManager.queueElement103(dvAttr, index);
			}
		} else 
		{
			sheet.setCellObjectForFC(area, index, dvAttr);
		}
	}

	private void insertText(String text)
	{
		try
		{
			if (ParseUtil.isNotEmpty(text))
			{
				if (fieldState != null && fieldState.fieldOpen && fieldState.charType == 19)
				{
					// text belongs to the field code
					fieldState.fieldText = fieldState.fieldText.concat(text);
					// Code text accumulates across calls until it parses. Until then each piece is
					// queued with the current charAttr object itself, not a copy.
					if (!fieldState.codeParsed)
					{
						fieldState.codeParsed = handleFieldToken(fieldState.fieldText);
					}
					if (fieldState.codeParsed && isFieldTextVisible())
					{
						// Text queued before parsing is flushed in arrival order ahead of the
						// current piece.
						int size = fieldState.resultTexts.size();
						if (size > 0)
						{
							for (int i = 0; i < size; i++)
							{
								AttributeArraySet pendingAttrs = fieldState.resultStyles.elementAt(i);
								applyFieldFlags(pendingAttrs, 0);
								appendText(pendingAttrs, fieldState.resultTexts.elementAt(i));
							}
							fieldState.resultTexts.removeAllElements();
							fieldState.resultStyles.removeAllElements();
						}
						if (fieldState.fieldCode == 86)
						{
							sawField86 = true;
						}
						applyFieldFlags(charAttr, 0);
						appendText(charAttr, text);
					}
					else
					{
						fieldState.resultTexts.add(text);
						fieldState.resultStyles.add(charAttr);
					}
				}
				else if (fieldState != null && fieldState.charType == 20)
				{
					// text belongs to the field result
					if (fieldState.codeParsed && isFieldTextVisible())
					{
						applyFieldFlags(charAttr, 1);
						// The attribute is removed only when it is set on charAttr and its based
						// style's ID is 85.
						if (sawField86
								&& (fieldState.fieldCode == 66 || fieldState.fieldCode == 71 || fieldState.fieldCode == 73)
								&& AttrStyleHelper.containsAttribute(charAttr, -307, document))
						{
							int basedStyle = styleManager.getBasedStyle(charAttr);
							short[] style = styleManager.getStyle(basedStyle);
							if (style != null && styleManager.getStyleID(basedStyle) == 85)
							{
								charAttr.removeAttribute(-307);
							}
						}
					}
					// Result text is dropped for field codes 107 and 62 and for hidden fields,
					// whether or not the code parsed.
					if (fieldState.fieldCode != 107 && fieldState.fieldCode != 62 && !fieldState.hidden)
					{
						appendText(charAttr, text);
					}
				}
				else
				{
					appendText(charAttr, text);
				}
			}
		}
		catch (Exception e)
		{
			ErrorLog.print(e);
		}
	}

	/**
	 * Keeps the text between the first "(" and the last ")". For "SUM(A1)", the argument is "A1"
	 * and lastParenIdx grows by 4, the index just past "(".
	 */
	private void applyFormulaText(String text, int lastParenIdx)
	{
		try
		{
			int bracketPos = text.indexOf("(");
			String argument;
			if (bracketPos >= 0)
			{
				argument = text.substring(bracketPos + 1);
				bracketPos++;
				lastParenIdx += bracketPos;
			}
			else
			{
				argument = text;
			}
			
			int closePos = argument.lastIndexOf(")");
			// A ")" at index 0 is kept, because only a positive position cuts the text.
			if (closePos > 0)
			{
				argument = argument.substring(0, closePos);
			}
			
			// An empty argument appends nothing.
			if (argument.length() >= 1)
			{
				AttributeArraySet textAttr = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
				int size = this.fieldState.resultTexts.size();
				int start = 0;
				// pick the attributes of the pending text that holds the argument
				for (int i = 0; i < size; i++)
				{
					String pending = this.fieldState.resultTexts.elementAt(i);
					// The queued texts are treated as one string joined in order. For lengths 2
					// and 5, index 4 falls in the second text, which covers 2 to 6. If no text
					// covers the index, the default attributes are used.
					if (lastParenIdx >= start && lastParenIdx < pending.length() + start)
					{
						textAttr = this.fieldState.resultStyles.elementAt(i);
						break;
					}
					start += pending.length();
				}
				appendText(textAttr, argument);
				return;
			}
		}
		catch (Exception e)
		{
			ErrorLog.print(e);
		}
	}

	private void processField( String text, Element element) {
		// charAttr is restored from the saved copy between steps, so the field flags set for the
		// display text do not carry into the field characters or the children. The final step puts
		// back the saved object itself.
		AttributeArraySet old = this.charAttr.copy();

		beginSection(false);
		this.fieldState.startPos = offset;
		this.fieldState.fieldCode = 66;
		this.fieldState.codeParsed = true;

		appendFieldMarker(0);

		this.charAttr = old.copy();
		applyFieldFlags(this.charAttr, 0);
		appendText(this.charAttr, text);
		// Switching to 20 after the display text makes later text count as field result, and
		// endPos marks the offset just after it.
		this.fieldState.charType = 20;
		this.fieldState.endPos = offset;

				
		this.charAttr = old.copy();
		appendFieldMarker(1);
		this.charAttr = old.copy();
		readChildren(element);
		this.charAttr = old;
		exitEntry();
	}

    private boolean firstRowBanding = false;
    private boolean hasSection = false;
    private boolean bandedRows = false;
    private int auxRowIndex = 251;
    private Vector<CellRegionState> fieldInstructions = new Vector<>();
    private boolean atTopLevel = true;
    protected int defaultSheetIndex = 251;
    protected int auxIndex = defaultSheetIndex;
    protected int headerIndex = 111;
    protected int bodyIndex = 111;
    protected int nextMarkE = 111;

  	/**
  	 * Moves each bookmark recorded in columnRangeIds from a row-marker id to a cell id. A row
  	 * built by parseRow holds one id per cell plus two trailing ids, so size 3 is the smallest row
  	 * with a cell. The end bookmark matches a row's last id and becomes the id at idRange[1]+1;
  	 * only then is the start matched against a row's first id and replaced by the id at
  	 * idRange[0]. Any exception is logged and the remaining ranges are skipped.
  	 */
  	private void resolveRangeIds(Vector<Vector<Long>> rowsList)
  	{
  		try
  		{
  			int rangeCount = columnRangeIds.size();
  			if(rangeCount > 0)
  			{
  				for(int nCount=0;nCount<rangeCount;nCount++)
  				{
  					String str = columnRangeIds.elementAt(nCount);
  					if(bookmarkStarts.containsKey(str) && bookmarkEnds.containsKey(str))
  					{
  						long startId = bookmarkStarts.get(str).longValue();
  						long endId = bookmarkEnds.get(str).longValue();
  		
  						int[] idRange = columnRanges.elementAt(nCount);
  		
  						boolean find = false;
  						int listCount = rowsList.size();
  						for(int nList=0;nList<listCount;nList++)
  						{
  							Vector<Long> oneRow = rowsList.elementAt(nList);
  							int rowSize = oneRow.size();
  	
  							if(rowSize<3 || endId != oneRow.elementAt(rowSize-1).longValue() || idRange[1]+1>=rowSize)
  								continue;
  							long bookmarkId = oneRow.elementAt(idRange[1]+1).longValue();
  							bookmarkEnds.put(str, bookmarkId);
  							find = true;
  							break;
  						}
  	
  						if(find)
  						{
  							int NewlistCount = rowsList.size();
  							for(int k=0;k<NewlistCount;k++)
  							{
  								Vector<Long> oneRow = rowsList.elementAt(k);
  								int rowSize = oneRow.size();

  								if(rowSize<3 || startId != oneRow.elementAt(0).longValue() || idRange[0]>=rowSize)
  									continue;
  								long bookmarkId = oneRow.elementAt(idRange[0]).longValue();
  								bookmarkStarts.put(str, bookmarkId);
  								break;
  							}
  						}
  					}
  				}
  	
  				// Inside a nested table the pending ranges are kept, so the enclosing table can
  				// still resolve ranges that refer to its rows.
  				if(nestLevel <=1)
  				{
  					columnRangeIds.clear();
  					columnRanges.clear();
  				}
  			}
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  	}
  	
  	private void applyCellWidth(Element tagNode, int spacerType)
  	{
  		int value = 0;
  		String itemVal = tagNode.attributeValue("type");
  		if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  		{
  			itemVal = tagNode.attributeValue("w");
  			if(StringUtil.isNotEmpty(itemVal))
  			{
  				value = NumberParser.parseInt(itemVal, 0);
  				if(value>31680)
  				{
  					value = 31680;
  				}
  				else if(value <0)
  				{
  					value = 0;
  				}
  				
  				// The width is clamped to 0..31680 before scaling by 50, so the result is at most
  				// 1,584,000 and fits an int. For example, w=1440 gives 72000. Only "dxa" widths
  				// are applied; other types write nothing.
  				value = value * 50;
  				// spacerType 0..3 map to columns 1, 3, 2 and 4 of row 203; any other value writes
  				// nothing.
  				if(spacerType == 0)
  					currentAuxSheet.setCellObjectForFC(203, 1, Integer.valueOf(value));
  				else if(spacerType == 1)
  					currentAuxSheet.setCellObjectForFC(203, 3, Integer.valueOf(value));
  				else if(spacerType == 2)
  					currentAuxSheet.setCellObjectForFC(203, 2, Integer.valueOf(value));
  				else if(spacerType == 3)
  					currentAuxSheet.setCellObjectForFC(203, 4, Integer.valueOf(value));
  			}
  		}
  	}
  	
  	private void parseCellMargin(Element tagNode, int spacerType, TableStyleFormat cellState)
  	{
  		int value = 0;
  		String itemVal = tagNode.attributeValue("type");
  		if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  		{
  			itemVal = tagNode.attributeValue("w");
  			if(StringUtil.isNotEmpty(itemVal))
  			{
  				value = NumberParser.parseInt(itemVal, 0);
  				if(value>31680)
  				{
  					value = 31680;
  				}
  				else if(value <0)
  				{
  					value = 0;
  				}
  				
  				// The clamping and scaling match applyCellWidth: w=720 gives 36000. spacerType
  				// 0..3 are top, left, bottom, right, and other values are ignored.
  				value = value * 50;
  				if(spacerType == 0)
  				{
  					cellState.topMargin = value;
  				}
  				else if(spacerType == 1)
  				{
  					cellState.leftMargin = value;
  				}
  				else if(spacerType == 2)
  				{
  					cellState.bottomMargin = value;
  				}
  				else if(spacerType == 3)
  				{
  					cellState.rightMargin = value;
  				}
  			}
  		}
  	}
  	
  	private void parseCell(Element tagNode, int rowIndex, TableStyleFormat cellState, boolean inRorsh)
  	{
  		try
  		{
  			int x = cellGrid.getLast();
  			int tempAuxRowIndex = auxRowIndex;
  			if(cellAttr == null)
  			{
  				cellAttr = new DCellAttr();
  			}
  			else
  			{
  				cellAttr.clear();
  			}
  			cellAttr.isWrap = true;
  			cellAttr.setWrap = true;
  			if(tableStyle!=null)
  			{
  				if(cellState!=null)
  				{
  					// With a table style present, cellAttr is replaced rather than reused, so the
  					// cleared object and the wrap defaults above only take effect when tableStyle
  					// is null.
  					cellAttr = CellFormatUtil.mergeCellAttr(tableStyle.wholeTable.cellAttr, cellState.cellAttr);
  				}
  				else
  				{
  					cellAttr = (DCellAttr)tableStyle.wholeTable.cellAttr.clone();
  				}
  			}
  			
  			List props = tagNode.content();
  			if(props!=null)
  			{
  				for(int k=0,size=props.size();k<size;k++)
  				{
  					Node tempNode = (Node)props.get(k);
  					if(tempNode.getNodeType()==1)
  					{
  						String name = tempNode.getName();
  						Element tempItem = (Element)tempNode;
  						if("tcPr".equalsIgnoreCase(name))
  						{
  							x = parseAttrInt(tempItem, rowIndex, x, inRorsh);
  						}
  						else
  						{
  							parseNode((Node)tempItem);
  						}
  					}
  				}
  			}
  			
  			// parseNode advanced auxRowIndex, so the cell had content. The aux rows written during
  			// this cell, from the snapshot up to the current index, become one ComposeElement
  			// stored at this cell.
  			if(tempAuxRowIndex < auxRowIndex)
  			{
  				int tempArray = styleManager.createElementAttrs(-1, 268435468);
  				ComposeElement tempMerge = new ComposeElement(currentAuxSheet, tempAuxRowIndex, auxRowIndex, tempArray, (short)10000);
  				CellMerge.setCellObject2(sheet, rowIndex, x, tempMerge);
  			}
  			else if(!pendingFlag && lastBlock != null)
  			{
  				currentFrame.rightBorder.add(x);
  				currentFrame.bottomBorder.add(blockStack.count);
  			}
  			pendingFlag = false;
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  		
  	}
  	
  	private void parseRowCells(Element tagNode,int rowIndex,TableStyleFormat cellState,boolean inRorsh, Vector<Long> rowItem)
  	{
  		List items = tagNode.content();
  		if(items!=null)
  		{
  			for(int k=0,size=items.size();k<size;k++)
  			{
  				Node tempNode = (Node)items.get(k);
  				if(tempNode.getNodeType()==1)
  				{
  					String name = tempNode.getName();
  					Element tempItem = (Element)tempNode;
  					if("TC".equalsIgnoreCase(name))
  					{
  						long tempOffset;
  						if(bodyMode==true)
  						{
  							tempOffset = altBaseId ;
  						}
  						else
  						{
  							tempOffset = baseFlagsHigh;
  						}
  						// The id is appended before the cell is parsed, so rowItem keeps cell
  						// order even through nested wrapper elements.
  						rowItem.addElement(tempOffset);
  						parseCell(tempItem, rowIndex, cellState,inRorsh);
  					}
  					else
  					{
  						// Any non-TC child is treated as a wrapper and searched recursively for
  						// cells.
  						parseRowCells(tempItem, rowIndex, cellState, inRorsh,rowItem);
  					}
  				}
  			}
  		}
  		
  	}
  	
  	private void parseBorder(Element tagNode, int spacerType, DCellAttr cellAttr)
  	{
  		// iType stays 0 when "val" is absent, and "none" or "nil" become -2. Only a lookup result
  		// of -1 skips the border, leaving cellAttr unchanged.
  		int iType = 0;
  		int w = 2;
  		Color color = null;
  		String itemVal = tagNode.attributeValue("val");
  		if(StringUtil.isNotEmpty(itemVal))
  		{
  			if("none".equalsIgnoreCase(itemVal) || "nil".equalsIgnoreCase(itemVal))
  			{
  				iType = -2;
  			}
  			else
  			{
  				iType = AttributeValues.indexOfString(ConstTables.BORDER_STYLES, itemVal);
  			}
  		}
  		itemVal = tagNode.attributeValue("sz");
  		if(StringUtil.isNotEmpty(itemVal))
  		{
  			w = NumberParser.parseInt(itemVal, 0);
  			// A size outside 1..48 falls back to 2. Widths are stored as sz/8, so sz 12 gives 1.5f
  			// and the default gives 0.25f.
  			if(w<1 || w > 48)
  			{
  				w = 2;
  			}
  		}
  		itemVal = tagNode.attributeValue("color");
  		if(StringUtil.isNotEmpty(itemVal))
  		{
  			color = CellFormatUtil.parseColor(itemVal);
  		}
  		if(iType == -1)
  		{
  			return;
  		}
  		
  		if(spacerType == 0)
  		{
  			cellAttr.hasTopB = true;
  			cellAttr.tbType = iType;
  			cellAttr.tbWidth = w/8.0f;
  			cellAttr.tbColor = color;
  		}
  		else if(spacerType ==1)
  		{
  			cellAttr.hasLeftB = true;
  			cellAttr.lbType = iType;
  			cellAttr.lbWidth = w/8.0f;
  			cellAttr.lbColor = color;
  		}
  		else if(spacerType == 2)
  		{
  			cellAttr.hasBottomB = true;
  			cellAttr.bbType = iType;
  			cellAttr.bbWidth = w/8.0f;
  			cellAttr.bbColor = color;
  		}
  		else if(spacerType == 3)
  		{
  			cellAttr.hasRightB = true;
  			cellAttr.rbType = iType;
  			cellAttr.rbWidth = w/8.0f;
  			cellAttr.rbColor = color;
  		}
  		else if(spacerType == 4 || spacerType == 6)
  		{
  			cellAttr.hasLTopB = true;
  			cellAttr.ltbType = iType;
  			cellAttr.ltbWidth = w/8.0f;
  			cellAttr.ltbColor = color;
  		}
  		else if(spacerType == 5 || spacerType == 7)
  		{
  			cellAttr.hasRTopB = true;
  			cellAttr.rtbType = iType;
  			cellAttr.rtbWidth = w/8.0f;
  			cellAttr.rtbColor = color;
  		}
  	}
  	
  	private void parseRow(Element tagNode, int rowIndex, Vector<Vector<Long>> rowsList)
  	{
  		try
  		{
  			Vector<Long> oneRow = null;
  			long tempOffset;
  			int tempColumn;
  			boolean flag = false;
  			TableStyleFormat cellState = null;
  			List props = tagNode.content();
  			// A row with no content list adds nothing to rowsList and does not advance offset.
  			if(props!=null)
  			{
  				oneRow = new Vector<>();
  				sheet.setExtAttrIndex(rowIndex, -1, 16260, 0);
  				sheet.setExtAttrIndex(rowIndex, -1, 16269, 0);
  				sheet.setExtAttrIndex(rowIndex, -1, 16261, 1);
  				
  				if(tableStyle!=null)
  				{
  					applyCellFlags(tableStyle.wholeTable, rowIndex);
  				}
  				
  				for(int k=0,kSize=props.size();k<kSize;k++)
  				{
  					Node tempNode = (Node)props.get(k);
  					if(tempNode.getNodeType()==1)
  					{
  						String name = tempNode.getName();
  						Element tempItem = (Element)tempNode;
  						if("trPr".equalsIgnoreCase(name))
  						{
  							cellState = parseRowProps(tempItem, rowIndex);
  							if(cellState!=null)
  							{
  								// The row is flagged when its properties equal the table's
  								// first-row state while first-row banding is on, or its last-row
  								// state while hasSection is set. The flag is passed to every cell
  								// in the row.
  								flag = (firstRowBanding && cellState.equals(tableStyle.firstRow)) || (hasSection && cellState.equals(tableStyle.lastRow));
  							}
  						}
  						else if("TC".equalsIgnoreCase(name))
  						{
  							if(bodyMode==true)
  							{
  								tempOffset = altBaseId ;
  							}
  							else
  							{
  								tempOffset = baseFlagsHigh;
  							}
  							oneRow.addElement(tempOffset);
  							parseCell(tempItem, rowIndex, cellState, flag);
  						}
  						else
  						{
  							parseRowCells(tempItem, rowIndex, cellState, flag, oneRow);
  						}
  					}
  				}
  				
  				if(bodyMode==true)
  				{
  					tempOffset = altBaseId ;
  				}
  				else
  				{
  					tempOffset = baseFlagsHigh;
  				}
  				// The two trailing ids, offset and offset+1, mark the end of the row.
  				// resolveRangeIds matches end bookmarks against the last of them.
  				oneRow.addElement(tempOffset);
  				oneRow.addElement(tempOffset+1L);
  				rowsList.addElement(oneRow);
  				blockBuilder = newParagraphState();
  				blockBuilder.parentBlock = lastBlock;
  				blockBuilder.nestLevel = nestLevel;
  				offset++;
  				endRuby();
  				
  				// The row end is stored one column past the last cell and covers only the last aux
  				// row written, auxRowIndex-1.
  				tempColumn = cellGrid.getLast();
  				if(lastBlock==null)
  				{
  					int tempArray = styleManager.createElementAttrs(-1, 268435468);
  					ComposeElement tempComposeElement = new ComposeElement(currentAuxSheet, auxRowIndex-1, auxRowIndex, tempArray, (short)10000);
  					CellMerge.setCellObject2(sheet, rowIndex, tempColumn, tempComposeElement);
  				}
  				else
  				{
  					currentFrame.topBorder.add(tempColumn);
  					currentFrame.leftBorder.add(blockStack.count);
  				}
  				// colIds keeps the widest row seen so far, and finishCell later uses it as the
  				// table's column count. cellGrid restarts at column 0 for the next row.
  				colIds.set(colIds.size() - 1, Math.max(colIds.getLast(), cellGrid.getLast()));
  				cellGrid.set(cellGrid.size() - 1, 0);
  			}
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  	}
  	
  	private void parseDivs(Element tagNode, BorderSet borderSet)
  	{
  		List divNodes = tagNode.content();
  		if(divNodes!=null)
  		{
  			for(int k=0, size = divNodes.size();k<size;k++)
  			{
  				Node tempNode = (Node)divNodes.get(k);
  				if(tempNode.getNodeType()!=1)
  				{
  					continue;
  				}
  				Element tempItem = (Element)tempNode;
  				if("DIV".equalsIgnoreCase(tempItem.getName()))
  				{
  					parseDiv(tempItem, borderSet);
  				}
  				
  			}
  		}
  	}
  	
  	private void parseTableProps(Element tagNode, TableStyle rowFlagSet)
  	{
  		try
  		{
  			List props = tagNode.content();
  			if(props!=null)
  			{
  				for(int k=0,size=props.size();k<size;k++)
  				{
  					Node tempNode = (Node)props.get(k);
  					if(tempNode.getNodeType()==1)
  					{
  						String name = tempNode.getName();
  						Element tempItem = (Element)tempNode;
  						if("jc".equalsIgnoreCase(name))
  						{
  							String tempStr = tempItem.attributeValue("val");
  							if(StringUtil.isNotEmpty(tempStr))
  							{
  								// Values other than left, center or right leave the alignment
  								// unchanged.
  								if("left".equalsIgnoreCase(tempStr))
  								{
  									rowFlagSet.wholeTable.alignment = 0;
  								}
  								else if("center".equalsIgnoreCase(tempStr))
  								{
  									rowFlagSet.wholeTable.alignment = 1;
  								}
  								else if("right".equalsIgnoreCase(tempStr))
  								{
  									rowFlagSet.wholeTable.alignment = 2;
  								}
  							}
  						}
  						else if("tblInd".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("type");
  							if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  							{
  								itemVal = tempItem.attributeValue("w");
  								if(StringUtil.isNotEmpty(itemVal))
  								{
  									rowFlagSet.wholeTable.indent = NumberParser.parseInt(itemVal, 0);
  									// Only "dxa" indents are read, and they are limited through
  									// attrParser.clamp with 21600.
  									rowFlagSet.wholeTable.indent = attrParser.clamp(rowFlagSet.wholeTable.indent, 21600);
  								}
  							}
  						}
  						else if("tblBorders".equalsIgnoreCase(name))
  						{
  							readCellBorders(tempItem, rowFlagSet.wholeTable.tableAttr);
  						}
  						else if("shd".equalsIgnoreCase(name))
  						{
  							rowFlagSet.wholeTable.tableAttr.fillIndex = createBorderAttr(tempItem);
  							if(rowFlagSet.wholeTable.tableAttr.fillIndex > -1)
  							{
  								rowFlagSet.wholeTable.tableAttr.hasFillEffect = true;
  							}
  						}
  						else if("tblCellSpacing".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("type");
  							if(StringUtil.isNotEmpty(itemVal) && "dxa".equalsIgnoreCase(itemVal))
  							{
  								itemVal = tempItem.attributeValue("w");
  								if(StringUtil.isNotEmpty(itemVal))
  								{
  									// Unlike cell margins, spacing is kept unscaled and is capped
  									// only above; a negative value passes through unchanged.
  									rowFlagSet.wholeTable.cellSpacing = NumberParser.parseInt(itemVal, 0);
  									if(rowFlagSet.wholeTable.cellSpacing > 31680)
  									{
  										rowFlagSet.wholeTable.cellSpacing = 31680;
  									}
  								}
  							}
  						}
  						else if("tblCellMar".equalsIgnoreCase(name))
  						{
  							readCellMargins(tempItem, rowFlagSet.wholeTable.cellAttr);
  						}
  						else if("tblLayout".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("type");
  							if(StringUtil.isNotEmpty(itemVal) && "fixed".equalsIgnoreCase(itemVal))
  							{
  								// Only "fixed" changes autoFit; any other layout type keeps the
  								// existing value.
  								rowFlagSet.wholeTable.autoFit = false;
  							}
  						}
  						else if("tblStyleRowBandSize".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("val");
  							if(StringUtil.isNotEmpty(itemVal))
  							{
  								rowFlagSet.rowBandSize = NumberParser.parseInt(itemVal, 0);
  							}
  						}
  						else if("tblStyleColBandSize".equalsIgnoreCase(name))
  						{
  							String itemVal = tempItem.attributeValue("val");
  							if(StringUtil.isNotEmpty(itemVal))
  							{
  								rowFlagSet.colBandSize = NumberParser.parseInt(itemVal, 0);
  							}
  						}
  					}
  				}
  			}
  		}
  		catch(Exception e)
  		{
  			ErrorLog.printError(e);
  		}
  	}
  	
  	/**
  	 * cellState must not be null, because tcPr children write into cellState.cellAttr.
  	 */
  	private void parseRowProps(Element tagNode, TableStyleFormat cellState)
  	{
  		List props = tagNode.content();
  		if(props!=null)
  		{
  			for(int k=0,size=props.size();k<size;k++)
  			{
  				Node tempNode = (Node)props.get(k);
  				if(tempNode.getNodeType()==1)
  				{
  					String name = tempNode.getName();
  					Element tempItem = (Element)tempNode;
  					if("trPr".equalsIgnoreCase(name))
  					{
  						parseRowFlags(tempItem, cellState);
  					}
  					else if("tcPr".equalsIgnoreCase(name))
  					{
  						parseCellProps(tempItem, cellState.cellAttr);
  					}
  				}
  			}
  		}
  	}

  	private void finishCell(Element tagNode, 
  			SheetTable tableInfo, 
  			Vector<Vector<Long>> rowsList, 
  			int rowIndex, 
  			AttributeArraySet pAttrSet, 
  			long pOffPart)
  	{
  		// Tables nested past this depth are dropped: the body allows ten levels, other modes only
  		// the top level. Returning here skips the children and leaves every saved-state stack and
  		// nestLevel untouched.
  		if(bodyMode == true && nestLevel >= 10)//超过10层就不管了
  		{
  			return;
  		}
  		else if(bodyMode == false && nestLevel >= 1)
  		{
  			return;
  		}
  		List props = tagNode.content();
  		if(props!=null)
  		{
  			for(int k=0,size=props.size();k<size;k++)
  			{
  				Node tempNode = (Node)props.get(k);
  				if(tempNode.getNodeType()==1)
  				{
  					tempNode.getName();
  					Element tempItem = (Element)tempNode;
  					parseNode((Node)tempItem);
  				}
  			}
  		}
  		
  		resolveRangeIds(rowsList);
  		int columnCount = colIds.getLast();
  		// Columns are counted from the widest row, not from the last row parsed.
  		sheet.setCell(rowIndex, columnCount, null, 512);
  		int sheetIndex = sheet.getID();
  		if(tableInfo == null)
  			tableInfo = new SheetTable();
  		if(styleManager.isNeedRaoPai(pAttrSet) == true)
  			tableInfo.setOther16311(docBuilder.convert(pOffPart,true));//设置环绕属性
  		tableInfo.setObjectId(pOffPart);
  		tableInfo.setSheetIndex(sheetIndex);
  		tableInfo.setStartRow(0);
  		tableInfo.setRowCount(rowIndex-1);
  		tableInfo.setStartColumn(0);
  		tableInfo.setColumnCount(columnCount);
  		
  		int newTableStyle = cellSink.setCellObject(89, tableInfo);
  		DocElement newElement2 = MUtilities.createLeafElement(document, null, ConstTables.EMPTY_LEAF);
  		short[] pAttr = AttrStyleHelper.putAttribute(newElement2.getOtherAttr(), 16048, newTableStyle);
  		newElement2.setOtherAttr(pAttr);
  		sheet.setMergeVector(currentElements);
  		// These removals pop the values saved when the table was opened, so each stack must have
  		// been pushed exactly once for this table, in step with the others. A stack pushed a
  		// different number of times would hand the outer table the wrong sheet, style or flags.
  		currentElements = mergeStack.remove(mergeStack.size()-1);
  		cellBuffer = cellStack.remove(cellStack.size()-1);
  	
  		pendingFlag = borderStack.remove(borderStack.size()-1).booleanValue();
  		tableStyle = blockCache.remove(blockCache.size()-1);
  		firstRowBanding = savedFlags.remove(savedFlags.size()-1).booleanValue();
  		hasSection = borderFlags.remove(borderFlags.size()-1).booleanValue();
  		bandedRows = bandedRowFlags.remove(bandedRowFlags.size()-1).booleanValue();
  		// Leaving the outermost table clears the top-level field and block state before the depth
  		// drops to zero.
  		if(nestLevel == 1)
  		{
  			atTopLevel = true;
  			fieldOpen = false;
  			pendingBlock = null;
  		}
  		nestLevel--;
  	
  		// The grid stacks are popped only when non-empty, so a table opened without a push does
  		// not throw here.
  		if((cellGrid.size() == 0)==false)
  		{
  			cellGrid.removeLast();
  		}
  		if((colIds.size() == 0) == false)
  		{
  			colIds.removeLast();
  		}
  	
  		sheet.setSaveFlag(true);
  		currentAuxSheet.setSaveFlag(true);
  		DocElement newElement1 = MUtilities.createParagraphElement(document, pAttrSet, pOffPart, (bodyMode == true)?offset :baseFlagsHigh, pAttr);
  		DocElement[] rowElements = new DocElement[]{newElement1, newElement2};
  		// rowElements[0], the paragraph carrying the table attribute, is the table's element.
  		tableInfo.setDocElement(rowElements[0]);
  		if(lastBlock ==  null)
  		{
  			if(nestLevel == 0)
  			{
  				// The counters form a chain: defaultFontId, headerIndex, footerIndex, bodyIndex,
  				// nextMarkE. Writing at one advances it and every counter after it in the chain.
  				// Case 4 is the exception: it writes at bodyIndex but advances only nextMarkE.
  				// Cases 3 and 5 go to cellSink at auxIndex instead, and any other blockType stores
  				// no row, though the table is still registered below.
  				switch(blockType)
  				{
  					case 0:
  						setRowObjects(document, rowElements, defaultFontId, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						defaultFontId++;
  						headerIndex++;
  						footerIndex++;
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					case 1:
  						setRowObjects(document, rowElements, bodyIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					case 2:
  						setRowObjects(document, rowElements, headerIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						headerIndex++;
  						footerIndex++;
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					case 3:
  					case 5:
  						cellSink.setSingleRowObjectForFC(auxIndex, rowElements);
  						auxIndex++;
  						break;
  					case 4:
  						setRowObjects(document, rowElements, bodyIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						nextMarkE++;
  						break;
  					case 7:
  						setRowObjects(document, rowElements, footerIndex, mainSheet, pOffPart, (bodyMode == true)?altBaseId :baseFlagsHigh, null);
  						footerIndex++;
  						bodyIndex++;
  						nextMarkE++;
  						break;
  					default:
  						break;
  				}
  				sheetStack.clear();
  				indexStack.clear();
  			}
  			else if(nestLevel > 0)
  			{
  				// Returning to an enclosing table restores its sheet and aux row, writes this
  				// table into that row, and moves past it.
  				sheet = sheetStack.remove(sheetStack.size()-1);
  				currentAuxSheet = sheet.getAuxSheet();
  	
  				auxRowIndex = indexStack.removeAt(indexStack.size()-1);
  				currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, rowElements);
  				auxRowIndex++;
  			}
  			CellMerge.rebuildMerges(document, tableInfo);
  			CellMerge.addTable(document, tableInfo);
  		}
  		else
  		{
  			// Inside a deferred block the table is not placed now. It is queued as a frame with
  			// its border counts, and for a nested table the outer sheet and row index are restored
  			// without writing a row.
  			currentFrame.endRow = blockStack.count;
  			currentFrame.runs = rowElements;
  			currentFrame.format = tableInfo;
  			currentFrame.height = currentFrame.leftBorder.size();
  			currentFrame.index = currentFrame.bottomBorder.size();
  			blockStack.levels.addElement(currentFrame);
  			blockStack.depth++;
  			if(nestLevel == 0)
  			{
  				sheetStack.clear();
  				indexStack.clear();
  			}
  			else if(nestLevel > 0)
  			{
  				sheet = sheetStack.remove(sheetStack.size()-1);
  				currentAuxSheet = sheet.getAuxSheet();
  	
  				auxRowIndex = indexStack.removeAt(indexStack.size()-1);
  			}
  		}
  		
  		// This must stay last: the deferred branch above stores the inner table's currentFrame,
  		// and only afterwards is the outer table's frame restored.
  		currentFrame = fieldInstructions.remove(fieldInstructions.size()-1); 
  	}
  	
	@SuppressWarnings("unchecked")
	private void parseCellProps(Element tagNode, DCellAttr cellAttr)
	{
		try
		{
            List props = tagNode.content();
            if(props!=null)
            {
                for(int k=0,size=props.size();k<size;k++)
                {
                    Node tempNode = (Node)props.get(k);
                    if(tempNode.getNodeType()==1)
                    {
                        String name = tempNode.getName();
                        Element tempItem = (Element)tempNode;
                        if("vAlign".equalsIgnoreCase(name))
                        {
                            String tempStr = tempItem.attributeValue("val");
                            if(StringUtil.isNotEmpty(tempStr))
                            {
                                // Values other than top, center or bottom leave hasVerAlign as it
                                // was.
                                if("top".equalsIgnoreCase(tempStr))
                                {
                                    cellAttr.hasVerAlign = true;
                                    cellAttr.verAlign = 0;
                                }
                                else if("center".equalsIgnoreCase(tempStr))
                                {
                                    cellAttr.hasVerAlign = true;
                                    cellAttr.verAlign = 1;
                                }
                                else if("bottom".equalsIgnoreCase(tempStr))
                                {
                                    cellAttr.hasVerAlign = true;
                                    cellAttr.verAlign = 2;
                                }
                            }
                        }
                        else if("tcBorders".equalsIgnoreCase(name))
                        {
                            readCellBorders(tempItem, cellAttr);
                        }
                        else if("shd".equalsIgnoreCase(name))
                        {
                            cellAttr.fillIndex = createBorderAttr(tempItem);
                            // A fill index of -1 or below means no fill, so hasFillEffect stays
                            // unchanged.
                            if(cellAttr.fillIndex > -1)
                            {
                                cellAttr.hasFillEffect = true;
                            }
                        }
                        else if("tcMar".equalsIgnoreCase(name))
                        {
                            readCellMargins(tempItem, cellAttr);
                        }
                        else if("nowrap".equalsIgnoreCase(name))
                        {
                            // This overrides the wrap default of true that parseCell sets before
                            // reading cell properties.
                            cellAttr.isWrap = false;
                            cellAttr.setWrap = false;
                        }
                    }
                }
            }	
		}
		catch(Exception e)
		{
			ErrorLog.printError(e);
		}
	}


    private boolean flagged;
    private AuxSheet tableSheet;
    private ShapeGroup shapeGroup;
    private int shapeIndex;
    private boolean alternateSkip;
    protected Relationships mainRelations;
    protected boolean docxReady;
    /** Current paragraph conversion state. */
    /** Current run attribute buffer. */
    /**
     * This equals 5 << 60, the lower bound of the open-ended last block in sameLongRange.
     */
    private Vector<FieldInfo> entryStack = new Vector<FieldInfo>();
    /** Owning reader, used for part and relationship lookup. */

    /** Top-level {@code parseNode} loop. */
    private void parseNode(Node node) {
        try {
            switch (node.getNodeType()) {
                case 1: { // Element
                    Element el = (Element) node;
                    String name = el.getName();
                    int len = name.length();
                    // Names are dispatched by length first, then compared without regard to case.
                    // Names longer than 11 characters go to the chain below.
                    if (len == 1) {
                        if ("p".equalsIgnoreCase(name)) {
                            readChildren(el);
                            // Inside a table, the first paragraph only clears atTopLevel. Later
                            // paragraphs take the first paragraph's saved format when one existed.
                            if (nestLevel > 0) {
                                if (atTopLevel) {
                                    atTopLevel = false;
                                } else if (fieldOpen) {
                                    // Reuse the paragraph format saved from the first paragraph.
                                    blockBuilder.paraFormat = pendingBlock;
                                }
                            }
                            // Applied after the children are read, so a pPr child has already set
                            // the paragraph format.
                            applyAttributes();
                        } else if ("r".equalsIgnoreCase(name)) {
                            // The run is bracketed so an rPr child applies to the text read inside
                            // it.
                            beginRun();
                            readChildren(el);
                            endRun();
                        } else if ("t".equalsIgnoreCase(name)) {
                            readChildren(el);
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 2) {
                        if ("rt".equalsIgnoreCase(name)) {
                            // Mode 1 routes appended text to the ruby text; mode 2 in rubyBase
                            // routes it to the ruby base.
                            fieldState2.mode = 1;
                            readChildren(el);
                        } else if ("br".equalsIgnoreCase(name)) {
                            insertLineBreak(el);
                        } else if ("cr".equalsIgnoreCase(name)) {
                            insertText(SpecialChars.LINE_BREAK);
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 3) {
                        if ("tbl".equalsIgnoreCase(name)) {
                            parseTable(el);
                        } else if ("pPr".equalsIgnoreCase(name)) {
                            blockBuilder.paraFormat = attrParser.parseFrameOrPara(
                                    el, blockBuilder.paraAttrs, null, false, nestLevel > 0);
                            // Style marking applies only outside a list.
                            if (!isInList() && attrParser.props.getOrDefault(attrParser.props, -10) != -1) {
                                markDefaultPara(true);
                            }
                            blockBuilder.rootText = attrParser.rootText;
                            // In a table, banded rows drop the paragraph format. The first
                            // paragraph saves its format and records whether it had one, and later
                            // paragraphs lose theirs when the first had none.
                            if (nestLevel > 0) {
                                if (bandedRows) {
                                    blockBuilder.paraFormat = null;
                                } else if (atTopLevel) {
                                    fieldOpen = blockBuilder.paraFormat != null;
                                    pendingBlock = blockBuilder.paraFormat;
                                } else if (!fieldOpen) {
                                    blockBuilder.paraFormat = null;
                                }
                            }
                        } else if ("del".equalsIgnoreCase(name)) {
                            // Deletions and moves-from pass 2, and insertions and moves-to pass 1.
                            // endRevision runs after the children so the span covers all of the
                            // content read inside.
                            addColumnSpan(el, 2);
                            readChildren(el);
                            endRevision();
                        } else if ("ins".equalsIgnoreCase(name)) {
                            addColumnSpan(el, 1);
                            readChildren(el);
                            endRevision();
                        } else if ("rPr".equalsIgnoreCase(name)) {
                            attrParser.parseRunProps(el, charAttr, false);
                        } else if ("tab".equalsIgnoreCase(name)) {
                            insertText("\t");
                        } else if ("sym".equalsIgnoreCase(name)) {
                            parseBorders(el);
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 4) {
                        if ("pict".equalsIgnoreCase(name)) {
                            parsePicture(el);
                        } else if ("ruby".equalsIgnoreCase(name)) {
                            // A new ruby instance per ruby container.
                            fieldState2 = new RubyState();
                            readChildren(el);
                            closeRuby();
                            fieldState2 = null;
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 5) {
                        readChildren(el);
                    } else if (len == 6) {
                        if ("object".equalsIgnoreCase(name)) {
                            parsePicture(el);
                        } else if ("sectPr".equalsIgnoreCase(name)) {
                            parseSectionProperties(el);
                        } else if ("rubyPr".equalsIgnoreCase(name)) {
                            if (fieldState2 != null) {
                                parseRubyProps(el);
                            }
                        } else if ("moveTo".equalsIgnoreCase(name)) {
                            addColumnSpan(el, 1);
                            readChildren(el);
                            endRevision();
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 7) {
                        if ("fldChar".equalsIgnoreCase(name)) {
                            parseFieldChar(el);
                            readChildren(el);
                        } else if ("drawing".equalsIgnoreCase(name)) {
                            parsePicture(el);
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 8) {
                        if ("rubyBase".equalsIgnoreCase(name)) {
                            fieldState2.mode = 2;
                            readChildren(el);
                        } else if ("moveFrom".equalsIgnoreCase(name)) {
                            addColumnSpan(el, 2);
                            readChildren(el);
                            endRevision();
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 9) {
                        if ("fldSimple".equalsIgnoreCase(name)) {
                            beginSimpleField();
                            parseSimpleField(el);
                            endSimpleField();
                        } else if ("instrText".equalsIgnoreCase(name)) {
                            readChildren(el);
                        } else if ("hyperlink".equalsIgnoreCase(name)) {
                            // When the hyperlink is not accepted as a target, its whole content is
                            // skipped, including its text.
                            if (isHyperlinkTarget(el)) {
                                // the link's runs take the link (markAutoshape) on a copy of the
                                // attributes; the text before and after it keeps them unmarked
                                AttributeArraySet linkless = charAttr;
                                charAttr = charAttr.copy();
                                readChildren(el);
                                charAttr = linkless;
                                popHyperlink();
                            }
                        } else if (!"rPrChange".equalsIgnoreCase(name)) {
                            readChildren(el);
                        }
                    } else if (len == 10) {
                        if ("endnoteRef".equalsIgnoreCase(name)) {
                            bookmarkSink.handleElementStart(el, 41);
                        } else if ("softHyphen".equalsIgnoreCase(name)) {
                            // Soft hyphens and non-breaking hyphens become the control characters
                            // 0x1F and 0x1E in the text stream.
                            insertText("\u001f");
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 11) {
                        if ("footnoteRef".equalsIgnoreCase(name)) {
                            bookmarkSink.handleElementStart(el, 11);
                        } else if ("bookmarkEnd".equalsIgnoreCase(name)) {
                            readBookmark(1, el);
                        } else {
                            readChildren(el);
                        }
                    } else if ("commentRangeStart".equalsIgnoreCase(name)) {
                        bookmarkSink.handleElementStart(el, 31);
                    } else if ("commentRangeEnd".equalsIgnoreCase(name)) {
                        bookmarkSink.handleElementStart(el, 32);
                    } else if ("commentReference".equalsIgnoreCase(name)) {
                        bookmarkSink.handleElementStart(el, 30);
                    } else if ("footnoteReference".equalsIgnoreCase(name)) {
                        bookmarkSink.handleElementStart(el, 10);
                    } else if ("endnoteReference".equalsIgnoreCase(name)) {
                        bookmarkSink.handleElementStart(el, 40);
                    } else if ("bookmarkStart".equalsIgnoreCase(name)) {
                        readBookmark(0, el);
                    } else if ("noBreakHyphen".equalsIgnoreCase(name)) {
                        insertText("\u001e");
                    } else if ("AlternateContent".equalsIgnoreCase(name)) {
                        // ignoreBreaks while descending into the AlternateContent.
                        ignoreBreaks = true;
                        alternateSkip = false;
                        readChildren(el);
                        ignoreBreaks = false;
                    } else {
                        readChildren(el);
                    }
                    break;
                }
                case 3: // Text
                    // Only element and text nodes are handled; other node types are dropped.
                    insertText(node.getText());
                    break;
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    private void beginSection(boolean isHeader) {
        // fieldTop and entryStack grow together, and fieldState is the entry just pushed.
        fieldTop++;
        fieldState = new FieldInfo(isHeader);
        fieldState.charType = 19;
        entryStack.addElement(fieldState);
    }

    /**
     * Reads up to three header or footer parts and registers one element per part,
     * advancing the index once per part.
     */
    private void processHeaderFooters(String[] parts, boolean isHeaderPhase,
            int sectionMarker, int currentIndex, boolean isFirstEntry) {
        int loopEnd, loopStart;
        if (isHeaderPhase) {
            loopEnd = headerIndex;
            loopStart = headerIndex;
        } else {
            loopEnd = footerIndex;
            loopStart = footerIndex;
        }
        if (isHeaderPhase) {
            loopEnd = headerIndex;
        } else {
            loopEnd = footerIndex;
        }
        // There are always three slots, so parts must hold at least three entries; a null entry is
        // treated as an empty slot.
        for (int i = 0; i < 3; i++) {
            if (isHeaderPhase) {
                loopStart = headerIndex;
            } else {
                loopStart = footerIndex;
            }
            if (parts[i] != null) {
                Element docData = owner.parseXml(parts[i]);
                if (docData != null) {
                    Relationships rs = owner.getRelationsFor(parts[i]);
                    // A part without its own relationships keeps the previously set relations
                    // rather than clearing them.
                    if (rs != null) {
                        relations = rs;
                    }
                    if (relations == null) {
                        Log.e("docRelShip", "null");
                    }
                    readChildren(docData);
                    finishHeaderFooter();
                }
            }
            if (isHeaderPhase) {
                loopEnd = headerIndex;
            } else {
                loopEnd = footerIndex;
            }
            // The index only moves when the part produced content. An unchanged index means the
            // slot is empty; a blank row is emitted only when columnCount is 0. currentIndex still
            // advances, so it always moves once per slot.
            if (loopEnd <= loopStart) {
                if (columnCount == 0) {
                    emitEmptyRow(isHeaderPhase, sectionMarker, currentIndex);
                }
                currentIndex++;
                continue;
            }
            // An element already stored for this slot is cloned and given the new row range, which
            // keeps its other settings. Without one, a fresh header or footer element is built for
            // the range.
            ComposeElement existing = (ComposeElement) mainSheet.getCellObjectForFC(sectionMarker, i);
            DocElement newEl;
            if (isHeaderPhase) {
                if (existing == null) {
                    newEl = MUtilities.createHeaderElement(document, loopStart, loopEnd);
                } else {
                    newEl = existing.clone(mainSheet, sectionMarker, mainSheet, sectionMarker,
                            mainSheet.getID(), true);
                    ((ComposeElement) newEl).setStartRow(loopStart);
                    ((ComposeElement) newEl).setEndRow(loopEnd);
                }
            } else {
                if (existing == null) {
                    newEl = MUtilities.createFooterElement(document, loopStart, loopEnd);
                } else {
                    newEl = existing.clone(mainSheet, sectionMarker, mainSheet, sectionMarker,
                            mainSheet.getID(), true);
                    ((ComposeElement) newEl).setStartRow(loopStart);
                    ((ComposeElement) newEl).setEndRow(loopEnd);
                }
            }
            setCellObject(newEl, sectionMarker, currentIndex++, mainSheet);
        }
    }

    /** True when both values lie in the same 2^60-wide block (the last block is open-ended). */
    private boolean sameLongRange(long v1, long v2) {
        // Blocks are [0, 2^60), [2^60, 2^61), [2^61, 3*2^60), [3*2^60, 2^62), [2^62, 5*2^60) and
        // everything from 5*2^60 up. For example, 2^61 - 1 and 2^61 give false. A negative value
        // lies in no block, so it always gives false.
        if ((v1 >= 0L) && (v1 < (0x1L << 60)) && (v2 >= 0L) && (v2 < (0x1L << 60))) {
            return true;
        } else if ((v1 >= (0x1L << 60)) && (v1 < (0x1L << 61)) && (v2 >= (0x1L << 60))
                && (v2 < (0x1L << 61))) {
            return true;
        } else if ((v1 >= (0x1L << 61)) && (v1 < (0x3L << 60)) && (v2 >= (0x1L << 61))
                && (v2 < (0x3L << 60))) {
            return true;
        } else if ((v1 >= (0x3L << 60)) && (v1 < (0x1L << 62)) && (v2 >= (0x3L << 60))
                && (v2 < (0x1L << 62))) {
            return true;
        } else if ((v1 >= (0x1L << 62)) && (v1 < (0x5L << 60)) && (v2 >= (0x1L << 62))
                && (v2 < (0x5L << 60))) {
            return true;
        } else
            return v1 >= (0x5L << 60) && v2 >= (0x5L << 60);
    }

    private boolean isFormField(FieldInfo info) {
        // info.instruction must not be null. Leading blanks and case are ignored, and the match is
        // on the prefix only, so " FORMTEXT x" counts.
        String code = info.instruction.trim().toLowerCase();
        return code.startsWith("formtext") || code.startsWith("formcheckbox") || code.startsWith("formdropdown");
    }

    /** Total length of the non-null text pieces held by the state. */
    private int textLength(ConvertState state) {
        // A null state, null list or null entry contributes 0.
        int total = 0;
        if (state != null && state.runTexts != null && state.runTexts.size() > 0) {
            int size = state.runTexts.size();
            for (int i = 0; i < size; i++) {
                total = state.runTexts.get(i) != null ? state.runTexts.get(i).length() + total : total;
            }
        }
        return total;
    }

    /**
     * Applies a table row's properties to the sheet and returns the conditional
     * row format selected by its {@code cnfStyle}, if any.
     */
    private TableStyleFormat parseRowProps(Element element, int row) {
        TableStyleFormat props;
        try {
            props = null;
            List list = element.content();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Node node = (Node) list.get(i);
                    if (node.getNodeType() == 1) {
                        String name = node.getName();
                        Element child = (Element) node;
                        if (tableStyle != null && "cnfStyle".equalsIgnoreCase(name)) {
                            String val = child.attributeValue("val");
                            if (ParseUtil.isNotEmpty(val)) {
                                try {
                                    long style = Long.parseLong(val);
                                    // cnfStyle is matched as a whole decimal number, so only these
                                    // four exact values select a format. A row carrying two
                                    // conditions at once, such as first row plus odd band, matches
                                    // none and returns null. A later cnfStyle child overrides an
                                    // earlier one.
                                    if (style == 100000000000L) {
                                        if (tableStyle.firstRow != null) {
                                            applyCellFlags(tableStyle.firstRow, row);
                                            props = tableStyle.firstRow;
                                        }
                                    } else if (style == 10000000000L) {
                                        if (tableStyle.lastRow != null) {
                                            applyCellFlags(tableStyle.lastRow, row);
                                            props = tableStyle.lastRow;
                                        }
                                    } else if (style == 100000L) {
                                        if (tableStyle.band1Horz != null) {
                                            applyCellFlags(tableStyle.band1Horz, row);
                                            props = tableStyle.band1Horz;
                                        }
                                    } else if (style == 10000L && tableStyle.band2Horz != null) {
                                        applyCellFlags(tableStyle.band2Horz, row);
                                        props = tableStyle.band2Horz;
                                    }
                                } catch (Exception e) {}
                            }
                        } else if ("trHeight".equalsIgnoreCase(name)) {
                            int exact = 0;
                            String rule = child.attributeValue("hRule");
                            if (ParseUtil.isNotEmpty(rule) && "exact".equalsIgnoreCase(rule)) {
                                exact = 1;
                            }
                            String val = child.attributeValue("val");
                            if (ParseUtil.isNotEmpty(val)) {
                                int height = NumberParser.parseInt(val, 0);
                                int bounded = attrParser.clamp(height, 31680);
                                // A negative height flips the exact flag.
                                if (bounded < 0) {
                                    exact = exact == 0 ? 1 : 0;
                                    bounded = -bounded;
                                }
                                if (exact != 0) {
                                    sheet.setExtAttrIndex(row, -1, 16269, 1);
                                }
                                sheet.setExtAttrIndex(row, -1, 16260, bounded * 50);
                            }
                        } else if ("tblHeader".equalsIgnoreCase(name)) {
                            sheet.setExtAttrIndex(row, -1, 16262, 1);
                        } else if ("cantSplit".equalsIgnoreCase(name)) {
                            sheet.setExtAttrIndex(row, -1, 16261, 0);
                        } else if ("gridBefore".equalsIgnoreCase(name)) {
                            String val = child.attributeValue("val");
                            if (ParseUtil.isNotEmpty(val)) {
                                int count = NumberParser.parseInt(val, 0);
                                // Zero and negative counts are ignored, so only positive
                                // gridBefore values reach the grid.
                                if (count > 0) {
                                    cellGrid.set(cellGrid.size() - 1, cellGrid.getLast() + count);
                                }
                            }
                        } else if ("wBefore".equalsIgnoreCase(name)) {
                            String type = child.attributeValue("type");
                            if (ParseUtil.isNotEmpty(type)) {
                                if ("dxa".equalsIgnoreCase(type)) {
                                    String width = child.attributeValue("w");
                                    if (ParseUtil.isNotEmpty(width)) {
                                        int value = NumberParser.parseInt(width, 0);
                                        if (value > 31680) {
                                            value = 31680;
                                        } else if (value < 0) {
                                            value = 0;
                                        }
                                        sheet.setExtAttrIndex(row, 0, 16265, value * 50);
                                    }
                                } else if ("pct".equalsIgnoreCase(type)) {
                                    // This flag is set as soon as the type is "pct", even when the
                                    // width attribute is missing.
                                    currentAuxSheet.setCellObjectForFC(203, 12, Integer.valueOf(1));
                                    String width = child.attributeValue("w");
                                    if (ParseUtil.isNotEmpty(width)) {
                                        int value = NumberParser.parseInt(width, 0);
                                        // Percent widths are clamped to 0..30000 and scaled by 20,
                                        // while dxa widths are clamped to 0..31680 and scaled by
                                        // 50. For example, a dxa width of 1440 becomes 72000.
                                        if (value > 30000) {
                                            value = 30000;
                                        } else if (value < 0) {
                                            value = 0;
                                        }
                                        sheet.setExtAttrIndex(row, 0, 16265, value * 20);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
            props = null;
        }
        return props;
    }

    /**
     * Only applies while a shape group is active.
     */
    private void markAutoshape(AttributeArraySet attr) {
        // the hyperlink addHyperlink made current (its column in the link row), until popHyperlink
        if (currentHyperlink != null && styleManager.getAutoshape(attr) == -2
                && styleManager.getParaSpecialType(attr) != -48) {
            AttrStyleHelper.addAttribute(attr, 32728, hyperlinkIndex);
        }
    }

    /** Appends text to the ruby text (mode 1) or to the ruby base (mode 2). */
    private void appendRubyText(AttributeArraySet attr, String text) {
        // The first piece fixes the attributes; later pieces are only concatenated and keep them.
        // Text in any other mode is dropped.
        if (fieldState2.mode == 1) {
            if (fieldState2.rubyText == null) {
                fieldState2.rubyText = text;
                fieldState2.rubyAttr = attr;
            } else {
                fieldState2.rubyText = fieldState2.rubyText.concat(text);
            }
        } else if (fieldState2.mode == 2) {
            if (fieldState2.baseText == null) {
                fieldState2.baseText = text;
                fieldState2.baseAttr = attr;
            } else {
                fieldState2.baseText = fieldState2.baseText.concat(text);
            }
        }
    }

    private void parseStyles(String part) {
        try {
            Element element = owner.parseXml(part);
            // A root other than styles leaves idMap untouched.
            if ("styles".equalsIgnoreCase(element.getName())) {
                List list = element.content();
                if (list != null) {
                    int size = list.size();
                    IntList ids = new IntList(size);
                    idMap = new AttrSet(size, 1.0F);
                    // All styles are collected before any is resolved, so one style can look up
                    // another that appears later in the part.
                    for (int i = 0; i < size; i++) {
                        Node node = (Node) list.get(i);
                        if (node.getNodeType() == 1) {
                            String name = node.getName();
                            Element child = (Element) node;
                            if ("style".equalsIgnoreCase(name)) {
                                String styleId = child.attributeValue("styleId");
                                if (ParseUtil.isNotEmpty(styleId)) {
                                    int hashCode = styleId.hashCode();
                                    ids.add(hashCode);
                                    idMap.put(hashCode, child);
                                }
                            } else if ("docDefaults".equalsIgnoreCase(name)) {
                                readDocDefaults(child);
                            }
                        }
                    }
                    int count = idMap.size();
                    for (int i = 0; i < count; i++) {
                        applyStyleInherit(i, count, ids);
                    }
                    applyFollowStyles();
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    private void addBookmarks(Vector<Bookmark> marks) {
        if (bookmarkTableMode) {
            bookmarkManager.addBookmarks(marks);
        } else {
            // An empty bookmark row is filled through a sort. Otherwise the new marks go after the
            // existing ones and the whole list is re-sorted, so order holds across batches.
            int oldLen = cellSink.getRowDataLength(63);
            if (oldLen == 0) {
                SheetFormatUtils.sortBookmarks(marks, document, cellSink);
            } else {
                for (int i = 0; i < marks.size(); i++) {
                    cellSink.setCellObjectForFC(63, i + oldLen, marks.elementAt(i));
                }
                BookmarkHandler.createManager(document).bookmarkQuikSort();
            }
        }
    }

    private void parseBorders(Element element) {
        String code = element.attributeValue("char");
        if (ParseUtil.isNotEmpty(code)) {
            String font = element.attributeValue("font");
            // The font is set on the run attributes before the character is appended, so the
            // symbol carries it.
            if (ParseUtil.isNotEmpty(font)) {
                styleManager.setReplaceFontName(charAttr, font);
            }
            insertText(String.valueOf((char) CellFormatUtil.parseHexOrDefault("0x".concat(code), 32)));
        }
    }

    /** Reads a cell margin given in twips; side 0 = top, 1 = left, 2 = bottom, 3 = right. */
    private void parseCellMargin(Element element, int side, DCellAttr attr) {
        int max = 31680;
        String type = element.attributeValue("type");
        // Only dxa widths are read; other types leave the margin unset.
        if (ParseUtil.isNotEmpty(type) && "dxa".equalsIgnoreCase(type)) {
            String width = element.attributeValue("w");
            if (ParseUtil.isNotEmpty(width)) {
                int value = NumberParser.parseInt(width, 0);
                // Values are clamped to 0..31680 twips, then scaled by 50. For example, 108
                // becomes 5400. Sides outside 0..3 are ignored.
                int indent = (value <= 31680 ? value < 0 ? 0 : value : max) * 50;
                if (side == 0) {
                    attr.hasTopIndent = true;
                    attr.topIndent = indent;
                } else if (side == 1) {
                    attr.hasLeftIndent = true;
                    attr.leftIndent = indent;
                } else if (side == 2) {
                    attr.hasBottomIndent = true;
                    attr.bottomIndent = indent;
                } else if (side == 3) {
                    attr.hasRightIndent = true;
                    attr.rightIndent = indent;
                }
            }
        }
    }

    /**
     * Next free style slot for styles that have no built-in slot. It is post-incremented on each
     * use, so every fallback style gets a distinct slot from 15 upward.
     */
    private int defaultIndent = 15;
    
    /**
     * Builds one paragraph from the buffered leaves and returns its end offset, which the caller
     * uses as the start of the next paragraph.
     */
    private long insertParagraphs(final AuxSheet store, final int n, final long n2) {
        // Direction has to be applied to the paragraph attributes before they are handed to
        // createParagraphElement below.
        if (this.blockBuilder.paraFormat != null) {
            this.styleManager.setTextDirection(this.blockBuilder.paraAttrs, this.blockBuilder.paraFormat.direction);
        }
        this.equalizeTextWidths();
        this.closeField();
        // Slot 0 holds the paragraph element and slots 1..leafCount hold the leaves, in buffer
        // order.
        final DocElement[] array = new DocElement[this.blockBuilder.runCount + 1];
        long n3 = n2;
        for (int i = 0; i < this.blockBuilder.runCount; ++i) {
            final String s = this.blockBuilder.runTexts.elementAt(i);
            // The end offset is the start plus the total text length. For example, a start of 100
            // with texts "ab" and "cde" gives an end of 105, so the paragraph covers 100 up to
            // 105.
            n3 += s.length();
            array[i + 1] = MUtilities.createLeafElement(this.document, this.blockBuilder.runAttrs.elementAt(i), s.toCharArray());
        }
        long n4 = n2;
        array[0] = MUtilities.createParagraphElement(this.document, this.blockBuilder.paraAttrs, n4, n3);
        setRowObjects(this.document, array, n, store, n4, n3, null);
        return n3;
    }
    
    /**
     * Emits a header element when b is true and a footer element otherwise, into mainSheet at n,
     * n2. The block builder is replaced, so any buffered paragraph state is dropped.
     */
    private long emitEmptyRow(final boolean b, final int n, final int n2) {
        final AttributeArraySet attributes = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
        // Style ID 31 is used for headers and 32 for footers.
        this.styleManager.setBasedStyle(attributes, this.styleManager.getStyleIndexByID(b ? 31 : 32));
        this.blockBuilder = this.newParagraphState();
        this.blockBuilder.paraAttrs = attributes;
        ComposeElement textElement;
        if (b) {
            // The index is captured before advance() so that the element spans from the old index
            // to the new one.
            final int headerIndex = this.headerIndex;
            this.advance();
            textElement = MUtilities.createHeaderElement(this.document, headerIndex, this.headerIndex);
        }
        else {
            final int footerIndex = this.footerIndex;
            this.advance();
            textElement = MUtilities.createFooterElement(this.document, footerIndex, this.footerIndex);
        }
        this.setCellObject(textElement, n, n2, this.mainSheet);
        // The offset is returned unchanged; this method adds no text.
        return this.offset;
    }
    
    /**
     * Parses a tblPr-like element into the aux sheet, the paragraph set and this.cellAttr. It
     * returns a SheetTable (its floating position) only for a floating table (tblpPr), and null otherwise, including
     * when the element has no content.
     */
    private SheetTable parseTableProperties(final Element element, final AttributeArraySet set) {
        SheetTable position = null;
        AttrStyleHelper.addAttribute(set, -311, 0);
        // cellAttr is reused across tables and cleared here. A nested call from tblStyle also
        // clears it, so whatever the style sets is rebuilt before this element's own children are
        // read.
        if (this.cellAttr == null) {
            this.cellAttr = new DCellAttr();
        }
        else {
            this.cellAttr.clear();
        }
        // All four borders default to type -2 before any child is read, so tblBorders and the
        // style only need to override them.
        this.cellAttr.hasTopB = true;
        this.cellAttr.tbType = -2;
        this.cellAttr.hasLeftB = true;
        this.cellAttr.lbType = -2;
        this.cellAttr.hasBottomB = true;
        this.cellAttr.bbType = -2;
        this.cellAttr.hasRightB = true;
        this.cellAttr.rbType = -2;
        this.currentAuxSheet.setCellObjectForFC(203, 18, -2);
        this.currentAuxSheet.setCellObjectForFC(203, 21, -2);
        // Despite its name, this flag holds the overlap setting. It stays true unless tblOverlap
        // is "never", and it is applied after the loop, so tblOverlap may appear before or after
        // tblpPr.
        boolean hasRightBorder = true;
        int styleIndex = -1;
        int tableRowMax = 0;
        int tableColMax = 0;
        try {
            final List content = element.content();
            if (content == null) {
                return position;
            }
            for (int size = content.size(), i = 0; i < size; ++i) {
                final Node node = (Node)content.get(i);
                if (node.getNodeType() == 1) {
                    final String name = node.getName();
                    final Element element2 = (Element)node;
                    if ("tblStyle".equalsIgnoreCase(name)) {
                        final String attributeValue = element2.attributeValue("val");
                        if (StringUtil.isNotEmpty(attributeValue)) {
                            // Style names are keyed by String.hashCode(), so two names with equal
                            // hashes resolve to the same entry.
                            styleIndex = this.getIntValue(attributeValue.hashCode());
                            this.tableStyle = (TableStyle)this.cellStyles.get(attributeValue.hashCode());
                            if (this.tableStyle == null) {
                                continue;
                            }
                            // The style's own properties are applied first by recursion into the
                            // same set. Children that follow tblStyle then overwrite them. The
                            // SheetTable returned here is discarded, so a position comes only
                            // from this element's tblpPr.
                            this.parseTableProperties(this.tableStyle.tableProperties, set);
                        }
                    }
                    else if ("tblLook".equalsIgnoreCase(name)) {
                        final String attributeValue2 = element2.attributeValue("val");
                        if (!StringUtil.isNotEmpty(attributeValue2)) {
                            continue;
                        }
                        // val is a hex mask. For example, "04A0" gives 0x4A0, which sets 0x20 and
                        // 0x80 but not 0x40 or 0x100: firstRowBanding becomes true, hasSection
                        // false, tableRowMax 1 and tableColMax 0.
                        final int look = CellFormatUtil.parseHexOrDefault("0x" + attributeValue2, 0);
                        // These two are fields and are only assigned here. A table without tblLook
                        // keeps the values left by the previous call.
                        this.firstRowBanding = ((look & 0x20) != 0x0);
                        this.hasSection = ((look & 0x40) != 0x0);
                        tableRowMax = (((look & 0x80) != 0x0) ? 1 : 0);
                        tableColMax = (((look & 0x100) != 0x0) ? 1 : 0);
                    }
                    else if ("tblW".equalsIgnoreCase(name)) {
                        final String attributeValue3 = element2.attributeValue("type");
                        if (!StringUtil.isNotEmpty(attributeValue3)) {
                            continue;
                        }
                        if ("dxa".equalsIgnoreCase(attributeValue3)) {
                            final String attributeValue4 = element2.attributeValue("w");
                            if (!StringUtil.isNotEmpty(attributeValue4)) {
                                continue;
                            }
                            int lValue = NumberParser.parseInt(attributeValue4, 0);
                            // dxa widths are limited to 0..31680 and then scaled by 50. For
                            // example, w=9000 stores 450000.
                            if (lValue > 31680) {
                                lValue = 31680;
                            }
                            else if (lValue < 0) {
                                lValue = 0;
                            }
                            this.currentAuxSheet.setCellObjectForFC(203, 5, lValue * 50);
                        }
                        else {
                            if (!"pct".equalsIgnoreCase(attributeValue3)) {
                                continue;
                            }
                            // The pct flag is set even when w is missing or empty.
                            this.currentAuxSheet.setCellObjectForFC(203, 8, 1);
                            final String attributeValue5 = element2.attributeValue("w");
                            if (!StringUtil.isNotEmpty(attributeValue5)) {
                                continue;
                            }
                            int lValue2 = NumberParser.parseInt(attributeValue5, 0);
                            // pct widths are limited to 0..30000 and then scaled by 20. For
                            // example, 5000 stores 100000.
                            if (lValue2 > 30000) {
                                lValue2 = 30000;
                            }
                            else if (lValue2 < 0) {
                                lValue2 = 0;
                            }
                            this.currentAuxSheet.setCellObjectForFC(203, 5, lValue2 * 20);
                        }
                    }
                    else if ("jc".equalsIgnoreCase(name)) {
                        final String attributeValue6 = element2.attributeValue("val");
                        if (!StringUtil.isNotEmpty(attributeValue6)) {
                            continue;
                        }
                        // Table alignment and paragraph alignment are set together: left 0, center
                        // 1, right 2. Other values change neither.
                        if ("left".equalsIgnoreCase(attributeValue6)) {
                            this.currentAuxSheet.setCellObjectForFC(203, 9, 0);
                            this.styleManager.setParaAlignType(set, 0);
                        }
                        else if ("center".equalsIgnoreCase(attributeValue6)) {
                            this.currentAuxSheet.setCellObjectForFC(203, 9, 1);
                            this.styleManager.setParaAlignType(set, 1);
                        }
                        else {
                            if (!"right".equalsIgnoreCase(attributeValue6)) {
                                continue;
                            }
                            this.currentAuxSheet.setCellObjectForFC(203, 9, 2);
                            this.styleManager.setParaAlignType(set, 2);
                        }
                    }
                    else if ("tblInd".equalsIgnoreCase(name)) {
                        final String attributeValue7 = element2.attributeValue("type");
                        // Only dxa indents are read; other types leave the indent unset.
                        if (!StringUtil.isNotEmpty(attributeValue7) || !"dxa".equalsIgnoreCase(attributeValue7)) {
                            continue;
                        }
                        final String attributeValue8 = element2.attributeValue("w");
                        if (!StringUtil.isNotEmpty(attributeValue8)) {
                            continue;
                        }
                        final int indent = NumberParser.parseInt(attributeValue8, 0);
                        final int clampedIndent = this.attrParser.clamp(indent, 21600);
                        // The value passed to clamp with 21600 is scaled by 50 before storing.
                        this.currentAuxSheet.setCellObjectForFC(203, 10, clampedIndent * 50);
                    }
                    else if ("tblBorders".equalsIgnoreCase(name)) {
                        this.parseTableBorders(element2);
                    }
                    else if ("shd".equalsIgnoreCase(name)) {
                        // fillIndex is assigned even when negative, but hasFillEffect is set only
                        // for an index of 0 or more.
                        this.cellAttr.fillIndex = this.createBorderAttr(element2);
                        if (this.cellAttr.fillIndex <= -1) {
                            continue;
                        }
                        this.cellAttr.hasFillEffect = true;
                    }
                    else if ("tblCellSpacing".equalsIgnoreCase(name)) {
                        final String attributeValue9 = element2.attributeValue("type");
                        if (!StringUtil.isNotEmpty(attributeValue9) || !"dxa".equalsIgnoreCase(attributeValue9)) {
                            continue;
                        }
                        final String attributeValue10 = element2.attributeValue("w");
                        if (!StringUtil.isNotEmpty(attributeValue10)) {
                            continue;
                        }
                        // Positive spacing is capped at 31680 and scaled by 100 (20 stores 2000).
                        // Exactly 0 stores -1, and negative values are ignored.
                        int lValue3 = NumberParser.parseInt(attributeValue10, 0);
                        if (lValue3 > 0) {
                            if (lValue3 > 31680) {
                                lValue3 = 31680;
                            }
                            this.currentAuxSheet.setCellObjectForFC(203, 0, lValue3 * 100);
                        }
                        else {
                            if (lValue3 != 0) {
                                continue;
                            }
                            this.currentAuxSheet.setCellObjectForFC(203, 0, -1);
                        }
                    }
                    else if ("tblCellMar".equalsIgnoreCase(name)) {
                        this.parseBookmark(element2);
                    }
                    else if ("tblLayout".equalsIgnoreCase(name)) {
                        final String attributeValue11 = element2.attributeValue("type");
                        // Only "fixed" writes the layout entry; any other type leaves it as it
                        // was.
                        if (!StringUtil.isNotEmpty(attributeValue11) || !"fixed".equalsIgnoreCase(attributeValue11)) {
                            continue;
                        }
                        this.currentAuxSheet.setCellObjectForFC(203, 6, 0);
                    }
                    else if ("bidiVisual".equalsIgnoreCase(name)) {
                        this.styleManager.setDirection(set, 1);
                    }
                    else if ("tblpPr".equalsIgnoreCase(name)) {
                        // floating table
                        this.bandedRows = true;
                        // These defaults apply to every floating table and are replaced only by
                        // the attributes present below.
                        position = new SheetTable();
                        this.currentAuxSheet.setCellObjectForFC(203, 11, 1);
                        this.styleManager.setNeedRaoPai(set, true);
                        position.setAttrByteC((byte)0);
                        position.setAttrByteD((byte)2);
                        position.setAlignByte((byte)0);
                        position.setAttrByteF((byte)0);
                        final String attributeValue12 = element2.attributeValue("leftFromText");
                        if (StringUtil.isNotEmpty(attributeValue12)) {
                            int lValue4 = NumberParser.parseInt(attributeValue12, 0);
                            // Each of the four text distances is limited to 0..31680 and then
                            // multiplied by FieldCodes.twipsPerUnit.
                            if (lValue4 > 31680) {
                                lValue4 = 31680;
                            }
                            else if (lValue4 < 0) {
                                lValue4 = 0;
                            }
                            position.setAttrFloatA(lValue4 * FieldCodes.twipsPerUnit);
                        }
                        final String attributeValue13 = element2.attributeValue("rightFromText");
                        if (StringUtil.isNotEmpty(attributeValue13)) {
                            int lValue5 = NumberParser.parseInt(attributeValue13, 0);
                            if (lValue5 > 31680) {
                                lValue5 = 31680;
                            }
                            else if (lValue5 < 0) {
                                lValue5 = 0;
                            }
                            position.setAttrFloatB(lValue5 * FieldCodes.twipsPerUnit);
                        }
                        final String attributeValue14 = element2.attributeValue("topFromText");
                        if (StringUtil.isNotEmpty(attributeValue14)) {
                            int lValue6 = NumberParser.parseInt(attributeValue14, 0);
                            if (lValue6 > 31680) {
                                lValue6 = 31680;
                            }
                            else if (lValue6 < 0) {
                                lValue6 = 0;
                            }
                            position.setAttrFloatC(lValue6 * FieldCodes.twipsPerUnit);
                        }
                        final String attributeValue15 = element2.attributeValue("bottomFromText");
                        if (StringUtil.isNotEmpty(attributeValue15)) {
                            int lValue7 = NumberParser.parseInt(attributeValue15, 0);
                            if (lValue7 > 31680) {
                                lValue7 = 31680;
                            }
                            else if (lValue7 < 0) {
                                lValue7 = 0;
                            }
                            position.setAttrFloatD(lValue7 * FieldCodes.twipsPerUnit);
                        }
                        final String attributeValue16 = element2.attributeValue("horzAnchor");
                        if (StringUtil.isNotEmpty(attributeValue16)) {
                            if ("margin".equalsIgnoreCase(attributeValue16)) {
                                position.setAttrByteD((byte)0);
                            }
                            else if ("page".equalsIgnoreCase(attributeValue16)) {
                                position.setAttrByteD((byte)1);
                            }
                        }
                        final String attributeValue17 = element2.attributeValue("tblpX");
                        if (StringUtil.isNotEmpty(attributeValue17)) {
                            final int x = NumberParser.parseInt(attributeValue17, 0);
                            final int clampedX = this.attrParser.clamp(x, 31680);
                            // The position is stored as one less than the clamped value, times
                            // FieldCodes.twipsPerUnit. Horizontal alignment -1 marks an explicit position, but
                            // tblpXSpec is read afterwards and overrides it when present.
                            position.setDefaultHeight((clampedX - 1) * FieldCodes.twipsPerUnit);
                            position.setAlignByte((byte)(-1));
                        }
                        final String attributeValue18 = element2.attributeValue("tblpXSpec");
                        if (StringUtil.isNotEmpty(attributeValue18)) {
                            // For left, right and center, the table and paragraph alignment are
                            // also set, replacing anything written by an earlier jc. Inside and
                            // outside change only the floating position.
                            if ("left".equalsIgnoreCase(attributeValue18)) {
                                position.setAlignByte((byte)0);
                                this.currentAuxSheet.setCellObjectForFC(203, 9, 0);
                                this.styleManager.setParaAlignType(set, 0);
                            }
                            else if ("right".equalsIgnoreCase(attributeValue18)) {
                                position.setAlignByte((byte)2);
                                this.currentAuxSheet.setCellObjectForFC(203, 9, 2);
                                this.styleManager.setParaAlignType(set, 2);
                            }
                            else if ("center".equalsIgnoreCase(attributeValue18)) {
                                position.setAlignByte((byte)1);
                                this.currentAuxSheet.setCellObjectForFC(203, 9, 1);
                                this.styleManager.setParaAlignType(set, 1);
                            }
                            else if ("inside".equalsIgnoreCase(attributeValue18)) {
                                position.setAlignByte((byte)3);
                            }
                            else if ("outside".equalsIgnoreCase(attributeValue18)) {
                                position.setAlignByte((byte)4);
                            }
                        }
                        final String attributeValue19 = element2.attributeValue("vertAnchor");
                        if (StringUtil.isNotEmpty(attributeValue19)) {
                            if ("page".equalsIgnoreCase(attributeValue19)) {
                                position.setAttrByteF((byte)1);
                            }
                            else if ("text".equalsIgnoreCase(attributeValue19)) {
                                position.setAttrByteF((byte)2);
                            }
                        }
                        final String attributeValue20 = element2.attributeValue("tblpY");
                        if (StringUtil.isNotEmpty(attributeValue20)) {
                            final int y = NumberParser.parseInt(attributeValue20, 0);
                            final int clampedY = this.attrParser.clamp(y, 31680);
                            // Same rule as tblpX: the value minus one times FieldCodes.twipsPerUnit. Vertical
                            // alignment -1 is overridden by a tblpYSpec read afterwards.
                            position.setDefaultWidth((clampedY - 1) * FieldCodes.twipsPerUnit);
                            position.setAttrByteE((byte)(-1));
                        }
                        final String attributeValue21 = element2.attributeValue("tblpYSpec");
                        // A missing or unknown tblpYSpec leaves vertical alignment at -1 if tblpY
                        // was given, or unset otherwise.
                        if (!StringUtil.isNotEmpty(attributeValue21)) {
                            continue;
                        }
                        if ("top".equalsIgnoreCase(attributeValue21)) {
                            position.setAttrByteE((byte)0);
                        }
                        else if ("bottom".equalsIgnoreCase(attributeValue21)) {
                            position.setAttrByteE((byte)2);
                        }
                        else if ("center".equalsIgnoreCase(attributeValue21)) {
                            position.setAttrByteE((byte)1);
                        }
                        else if ("inside".equalsIgnoreCase(attributeValue21)) {
                            position.setAttrByteE((byte)3);
                        }
                        else {
                            if (!"outside".equalsIgnoreCase(attributeValue21)) {
                                continue;
                            }
                            position.setAttrByteE((byte)4);
                        }
                    }
                    else {
                        if (!"tblOverlap".equalsIgnoreCase(name)) {
                            continue;
                        }
                        final String attributeValue22 = element2.attributeValue("val");
                        if (!StringUtil.isNotEmpty(attributeValue22) || !"never".equalsIgnoreCase(attributeValue22)) {
                            continue;
                        }
                        hasRightBorder = false;
                    }
                }
            }
            if (position != null) {
                // 16303: overlap allowed (DocumentXmlReader stores its allow-overlap setting there;
                // CellBorderEncoder writes sprmTFNoAllowOverlap when it is off).
                position.setOthers16303(hasRightBorder);
            }
            // Written only when a style was named and resolved. Slot 0 holds the style index, and
            // slots 1 to 4 get bit 2 for the first-row, section, row and column look flags in that
            // order.
            if (styleIndex >= 0) {
                final int[] array = { styleIndex, 0, 0, 0, 0 };
                if (this.firstRowBanding) {
                    final int n = 2;
                    final int n2 = 1;
                    array[n2] |= n;
                }
                if (this.hasSection) {
                    final int n3 = 2;
                    final int n4 = 2;
                    array[n4] |= n3;
                }
                if (tableRowMax != 0) {
                    final int n5 = 2;
                    final int n6 = 3;
                    array[n6] |= n5;
                }
                if (tableColMax != 0) {
                    final int n7 = 2;
                    final int n8 = 4;
                    array[n8] |= n7;
                }
                this.currentAuxSheet.setCellObjectForFC(203, 7, array);
            }
        }
        catch (Exception ex) {
            SheetObjectUtil.printError(ex);
        }
        finally {
            // The finally block runs on every path, including the early return for null content
            // and after an exception, so cellAttr is always committed to the sheet. A nested
            // tblStyle call commits once on its own and the outer call commits again.
            final int n9 = this.libSet.getDCAttrIndex(this.cellAttr);
            this.sheet.setAttrIndex(n9);
        }
        return position;
    }
    
    /**
     * Resolves the style at position index in styles, first resolving any linked or basedOn parent
     * by recursion so the parent's slot and formats already exist. An index outside 0..count-1 is
     * ignored, and any exception is logged without rethrowing.
     */
    private void applyStyleInherit(final int index, final int count, final IntList styles) {
        if (index >= 0 && index < count) {
            try {
                final int styleId = styles.get(index);
                final Element element = (Element)this.idMap.get(styleId);
                // idMap still holds only unprocessed styles; each finished style is removed from
                // it. A style that was already resolved, for example as another style's parent,
                // returns here.
                if (element == null) {
                    return;
                }
                final EntryInfo entryInfo = new EntryInfo();
                final String attributeValue = element.attributeValue("type");
                if (StringUtil.isNotEmpty(attributeValue)) {
                    if ("character".equalsIgnoreCase(attributeValue)) {
                        entryInfo.isCharacter = true;
                    }
                    else if ("table".equalsIgnoreCase(attributeValue)) {
                        // Table styles are handed to parseTableStyle and get no slot here.
                        // Numbering styles get neither a slot nor a styleIndexMap entry.
                        this.readTableStyle(element, styleId);
                        return;
                    }
                    if ("numbering".equalsIgnoreCase(attributeValue)) {
                        return;
                    }
                }
                final boolean isCustom = StringUtil.isNotEmpty(element.attributeValue("customStyle"));
                entryInfo.userDefined = isCustom;
                int defaultIndent = this.defaultIndent;
                int n = 0;
                int n2 = 0;
                String string = null;
                CellStyle value = null;
                short[] attrs = null;
                final List content = element.content();
                if (content != null) {
                    findBase: {
                        if (entryInfo.isCharacter) {
                            // a linked character style takes the index of its paragraph style
                            for (int size = content.size(), i = 0; i < size; ++i) {
                                final Node node = (Node)content.get(i);
                                if (node.getNodeType() == 1) {
                                    if ("link".equalsIgnoreCase(node.getName())) {
                                        final String attributeValue2 = ((Element)node).attributeValue("val");
                                        if (StringUtil.isNotEmpty(attributeValue2)) {
                                            final int hashCode = attributeValue2.hashCode();
                                            // A link to itself or to a style missing from the list
                                            // falls through to normal processing. A resolved link
                                            // makes this character style share the linked style's
                                            // slot and skips creating its own entry.
                                            if (hashCode != styleId) {
                                                final int h = styles.indexOf(hashCode);
                                                if (h >= 0) {
                                                    this.applyStyleInherit(h, count, styles);
                                                    this.attrParser.styleIndexMap.put(styleId, this.attrParser.styleIndexMap.get(hashCode));
                                                    this.idMap.remove(styleId);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first basedOn child is considered. An empty value, a
                        // self-reference or a parent missing from the list leaves the style
                        // without an inherited base.
                        for (int size2 = content.size(), n3 = 0; n3 < size2; ++n3) {
                            final Node node2 = (Node)content.get(n3);
                            if (node2.getNodeType() == 1) {
                                if ("basedOn".equalsIgnoreCase(node2.getName())) {
                                    final String attributeValue3 = ((Element)node2).attributeValue("val");
                                    if (!StringUtil.isNotEmpty(attributeValue3)) {
                                        break findBase;
                                    }
                                    final int hashCode2 = attributeValue3.hashCode();
                                    if (hashCode2 != styleId) {
                                        final int h2 = styles.indexOf(hashCode2);
                                        if (h2 >= 0) {
                                            this.applyStyleInherit(h2, count, styles);
                                            n = 1;
                                            // The parent's attributes become the starting point,
                                            // and the pPr and rPr children below are layered on
                                            // top of them.
                                            Integer parentIndex = (Integer)this.attrParser.styleIndexMap.get(hashCode2);
                                            short[] parentAttrs = parentIndex == null ? null : (short[])this.attrParser.props.pool.get(parentIndex.intValue());
                                            if (parentAttrs != null) {
                                                // a copy: the parent's stored array stays as it is
                                                this.attrParser.props.setData(parentAttrs.clone());
                                            }
                                            value = (CellStyle)this.attrParser.paraStylesByHash.get(hashCode2);
                                            if (value != null) {
                                                // The parent's paragraph format is replaced by its
                                                // copy, so that later pPr parsing does not change
                                                // the entry stored under the parent.
                                                value = CellStyle.copyOf(value);
                                                break findBase;
                                            }
                                            break findBase;
                                        }
                                        else {
                                            break findBase;
                                        }
                                    }
                                    else {
                                        break findBase;
                                    }
                                }
                            }
                        }
                    }
                    // A paragraph or table style with no resolved parent starts from
                    // baseStyleFlags when those are present. Character styles never do.
                    if (n == 0) {
                        if (!entryInfo.isCharacter) {
                            if (this.hasBaseStyle) {
                                n = 1;
                                this.attrParser.props.setData(this.baseStyleFlags);
                            }
                        }
                    }
                    boolean b2 = false;
                    for (int size3 = content.size(), j = 0; j < size3; ++j) {
                        final Node node3 = (Node)content.get(j);
                        if (node3.getNodeType() == 1) {
                            final String name = node3.getName();
                            final Element element2 = (Element)node3;
                            if ("name".equalsIgnoreCase(name)) {
                                final String attributeValue4 = element2.attributeValue("val");
                                if (!StringUtil.isNotEmpty(attributeValue4)) {
                                    continue;
                                }
                                entryInfo.name = attributeValue4;
                                // customStyle forces 4094, which falls into the fallback branch
                                // and takes the next sequential slot. Other names are mapped
                                // through builtinStyleIndex, and only results in 0..4093 keep a built-in
                                // slot.
                                if (isCustom) {
                                    defaultIndent = 4094;
                                }
                                else {
                                    defaultIndent = this.builtinStyleIndex(attributeValue4.hashCode());
                                }
                                if (defaultIndent < 0 || defaultIndent >= 4094) {
                                    defaultIndent = this.defaultIndent++;
                                }
                                else {
                                    n = 1;
                                    // Attribute -271 records the hashToIndex result before it is
                                    // remapped below.
                                    this.attrParser.props.put(-271, defaultIndent);
                                    // Built-in result 65 is stored in slot 10, and results 0..9
                                    // keep their own slot. Any other result gets the next
                                    // sequential slot, for example 15 when none has been used yet.
                                    if (defaultIndent == 65) {
                                        defaultIndent = 10;
                                    }
                                    else if (defaultIndent < 0 || defaultIndent > 9) {
                                        defaultIndent = this.defaultIndent++;
                                    }
                                    // When the slot is already taken, only the ID mapping is
                                    // recorded: the first style resolved into a slot keeps it, and
                                    // this style's properties are not stored.
                                    if (this.styleIds.contains(defaultIndent)) {
                                        this.attrParser.styleIndexMap.put(styleId, defaultIndent);
                                        return;
                                    }
                                }
                                b2 = true;
                            }
                            else if ("aliases".equalsIgnoreCase(name)) {
                                final String attributeValue5 = element2.attributeValue("val");
                                if (!StringUtil.isNotEmpty(attributeValue5)) {
                                    continue;
                                }
                                n2 = 1;
                                // The alias is appended to the name at the end. For example, name
                                // "Heading" with alias "H1" gives "Heading,H1". When no name was
                                // found, the result is "Style,H1".
                                string = "," + attributeValue5;
                            }
                            else if ("next".equalsIgnoreCase(name)) {
                                final String attributeValue6 = element2.attributeValue("val");
                                if (!StringUtil.isNotEmpty(attributeValue6)) {
                                    continue;
                                }
                                entryInfo.nextId = attributeValue6.hashCode();
                            }
                            else if ("autoRedefine".equalsIgnoreCase(name)) {
                                entryInfo.autoRedefine = true;
                            }
                            else if ("pPr".equalsIgnoreCase(name)) {
                                n = 1;
                                value = this.attrParser.parseFrameOrPara(element2, null, value, true, false);
                                // markStyled runs only outside a list, and only when attribute -10
                                // is not -1 after the pPr was parsed.
                                if (this.isInList() || this.attrParser.props.getOrDefault(this.attrParser.props, -10) == -1) {
                                    continue;
                                }
                                this.markDefaultPara(true);
                            }
                            else {
                                if (!"rPr".equalsIgnoreCase(name)) {
                                    continue;
                                }
                                n = 1;
                                this.attrParser.parseRunProps(element2, null, true);
                            }
                        }
                    }
                    // A style without a usable name is named "Style" and gets a sequential slot.
                    if (!b2) {
                        entryInfo.name = "Style";
                        defaultIndent = this.defaultIndent++;
                    }
                    if (n != 0) {
                        attrs = this.attrParser.props.toArray();
                        entryInfo.format.setAttributes(attrs);
                        // The builder is reset after building so that the next style starts
                        // without these attributes. It is not reset when nothing was collected.
                        this.attrParser.props.clear();
                        // The style in slot 0 sets the parser's default font size.
                        if (defaultIndent == 0) {
                            this.attrParser.defaultFontSize = this.styleManager.getFontSize(entryInfo.format);
                        }
                    }
                    if (value != null) {
                        this.attrParser.paraStylesByHash.put(styleId, value);
                    }
                    if (n2 != 0) {
                        entryInfo.name += string;
                    }
                }
                if (attrs != null) {
                    this.attrParser.props.pool.put(defaultIndent, attrs);
                    // The built attributes are stored in column slot+2 of row 50 of cellSink, as
                    // well as in the builder's style pool (the styles a -307 style index names).
                    this.cellSink.setCellObjectForFC(50, defaultIndent + 2, attrs);
                }
                this.attrParser.styleIndexMap.put(styleId, defaultIndent);
                if (this.attrParser.pendingStyleRefs != null) {
                    // References recorded before this style was resolved are now given its final
                    // slot, at the location kept in the pending entry.
                    final int[] array2 = (int[])this.attrParser.pendingStyleRefs.get(styleId);
                    if (array2 != null) {
                        ((CharFormat)this.cellSink.getCellObjectForFC(array2[1] + 53, array2[0])).setPosition(defaultIndent);
                    }
                }
                this.attrParser.paraStyleList.put(defaultIndent, entryInfo);
                if (!this.styleIds.contains(defaultIndent)) {
                    this.styleIds.add(defaultIndent);
                }
                // listSize is kept at the highest slot used plus one. For example, resolving
                // slot 17 raises it to at least 18.
                if (this.attrParser.listSize < defaultIndent + 1) {
                    this.attrParser.listSize = defaultIndent + 1;
                }
                this.idMap.remove(styleId);
            }
            catch (Exception ex) {
                SheetObjectUtil.printError(ex);
            }
        }
    }

    private boolean readEnded;
    private int compareVal;

    // Reads the border children of a cell's border element into the cell attributes.
    private void readCellBorders(Element element, DCellAttr attr) {
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                // Only element nodes (type 1) are considered, and text or comment nodes are
                // skipped. Names are matched ignoring case, and unknown children are ignored.
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    if ("top".equalsIgnoreCase(name)) {
                        // Border slots run top 0, left 1, bottom 2, right 3, insideH 4, insideV 5,
                        // tl2br 6, tr2bl 7.
                        parseBorder(child, 0, attr);
                    } else if ("left".equalsIgnoreCase(name)) {
                        parseBorder(child, 1, attr);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        parseBorder(child, 2, attr);
                    } else if ("right".equalsIgnoreCase(name)) {
                        parseBorder(child, 3, attr);
                    } else if ("insideH".equalsIgnoreCase(name)) {
                        parseBorder(child, 4, attr);
                    } else if ("insideV".equalsIgnoreCase(name)) {
                        parseBorder(child, 5, attr);
                    } else if ("tl2br".equalsIgnoreCase(name)) {
                        parseBorder(child, 6, attr);
                    } else if ("tr2bl".equalsIgnoreCase(name)) {
                        parseBorder(child, 7, attr);
                    }
                }
            }
        }
    }

    private void setReadEnded(boolean ended) {
        readEnded = ended;
        bookmarkManager.setReadEnded(ended);
        // The bookmark manager always learns the end state. The file-end notification goes out
        // only when ending outside bookmark table mode.
        if (ended && !bookmarkTableMode) {
            FileReaderHandler.getInstance().readFileEnd();
        }
    }

    protected void putCellObject(DocElement object, int index, AuxSheet store) {
        // In bookmark table mode the store is not touched, so it is only needed outside that mode.
        if (bookmarkTableMode) {
            bookmarkManager.setCellElement(object, index);
        } else {
            store.setCellObjectForFC(101, index, object);
        }
    }

    private void readFontTable(String partName) {
        try {
            Element element = owner.parseXml(partName);
            // Nothing is read unless the root element is named fonts.
            if ("fonts".equalsIgnoreCase(element.getName())) {
                List list = element.content();
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Node node = (Node) list.get(i);
                        String name = node.getName();
                        if (node.getNodeType() == 1 && "font".equalsIgnoreCase(name)) {
                            // readFont catches its own exceptions, so one malformed font does not
                            // stop the rest of the table from loading.
                            readFont((Element) node);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    // Reads the document defaults (rPrDefault / pPrDefault) and keeps the resulting base style flags.
    private void readDocDefaults(Element element) {
        try {
            List list = element.content();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Node node = (Node) list.get(i);
                    if (node.getNodeType() == 1) {
                        String name = node.getName();
                        Element child = (Element) node;
                        if ("rPrDefault".equalsIgnoreCase(name)) {
                            List childList = child.content();
                            if (childList != null) {
                                int childSize = childList.size();
                                for (int j = 0; j < childSize; j++) {
                                    Node childNode = (Node) childList.get(j);
                                    if (childNode.getNodeType() == 1) {
                                        String childName = childNode.getName();
                                        Element grandChild = (Element) childNode;
                                        if ("rPr".equalsIgnoreCase(childName)) {
                                            // The flag is set before parsing, so it stays true
                                            // even if the parse throws.
                                            hasBaseStyle = true;
                                            attrParser.parseRunProps(grandChild, null, true);
                                            // Only the first rPr under rPrDefault is used.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if ("pPrDefault".equalsIgnoreCase(name)) {
                            List childList = child.content();
                            if (childList != null) {
                                int childSize = childList.size();
                                for (int j = 0; j < childSize; j++) {
                                    Node childNode = (Node) childList.get(j);
                                    if (childNode.getNodeType() == 1) {
                                        String childName = childNode.getName();
                                        Element grandChild = (Element) childNode;
                                        if ("pPr".equalsIgnoreCase(childName)) {
                                            hasBaseStyle = true;
                                            attrParser.parseFrameOrPara(grandChild, null, null, true, false);
                                            // The default paragraph is marked only when it is not
                                            // ignored and the parsed attributes have a value other
                                            // than -1 for key -10.
                                            if (!isInList()
                                                    && attrParser.props.getOrDefault(attrParser.props, -10) != -1) {
                                                markDefaultPara(true);
                                            }
                                            // Only the first pPr under pPrDefault is used.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // hasBaseStyle is a field and is never reset here, so an earlier call can make
                // this block run even when this element held no defaults. rPr and pPr are parsed
                // into the same attribute set, so the snapshot holds both. Clearing it afterwards
                // keeps later parses from inheriting these values.
                if (hasBaseStyle) {
                    baseStyleFlags = attrParser.props.toArray();
                    attrParser.props.clear();
                }
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    // Reads one table style and stores it under the given style index.
    private void readTableStyle(Element element, int styleIndex) {
        TableStyle style = new TableStyle();
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    if ("name".equalsIgnoreCase(name)) {
                        String value = child.attributeValue("val");
                        if (ParseUtil.isNotEmpty(value)) {
                            // An empty or missing name adds no entry for this style index.
                            intValues.put(styleIndex, Integer.valueOf(builtinStyleIndex(value.hashCode())));
                        }
                    } else if ("tblPr".equalsIgnoreCase(name)) {
                        readTableProperties(child, style);
                    } else if ("trPr".equalsIgnoreCase(name)) {
                        // Row and cell properties at the style level apply to the whole-table
                        // format.
                        parseRowFlags(child, style.wholeTable);
                    } else if ("tcPr".equalsIgnoreCase(name)) {
                        parseCellProps(child, style.wholeTable.cellAttr);
                    } else if ("tblStylePr".equalsIgnoreCase(name)) {
                        String value = child.attributeValue("type");
                        if (ParseUtil.isNotEmpty(value)) {
                            // Each recognized type gets a fresh format. A repeated type replaces
                            // the earlier one on this style, and unknown types are skipped.
                            if ("firstRow".equalsIgnoreCase(value)) {
                                style.firstRow = new TableStyleFormat();
                                readConditionalFormat(child, style.firstRow);
                            } else if ("lastRow".equalsIgnoreCase(value)) {
                                style.lastRow = new TableStyleFormat();
                                readConditionalFormat(child, style.lastRow);
                            } else if ("firstCol".equalsIgnoreCase(value)) {
                                style.firstCol = new TableStyleFormat();
                                readConditionalFormat(child, style.firstCol);
                            } else if ("lastCol".equalsIgnoreCase(value)) {
                                style.lastCol = new TableStyleFormat();
                                readConditionalFormat(child, style.lastCol);
                            } else if ("band1Vert".equalsIgnoreCase(value)) {
                                style.band1Vert = new TableStyleFormat();
                                readConditionalFormat(child, style.band1Vert);
                            } else if ("band2Vert".equalsIgnoreCase(value)) {
                                style.band2Vert = new TableStyleFormat();
                                readConditionalFormat(child, style.band2Vert);
                            } else if ("band1Horz".equalsIgnoreCase(value)) {
                                style.band1Horz = new TableStyleFormat();
                                readConditionalFormat(child, style.band1Horz);
                            } else if ("band2Horz".equalsIgnoreCase(value)) {
                                style.band2Horz = new TableStyleFormat();
                                readConditionalFormat(child, style.band2Horz);
                            } else if ("neCell".equalsIgnoreCase(value)) {
                                style.neCell = new TableStyleFormat();
                                readConditionalFormat(child, style.neCell);
                            } else if ("nwCell".equalsIgnoreCase(value)) {
                                style.nwCell = new TableStyleFormat();
                                readConditionalFormat(child, style.nwCell);
                            } else if ("seCell".equalsIgnoreCase(value)) {
                                style.seCell = new TableStyleFormat();
                                readConditionalFormat(child, style.seCell);
                            } else if ("swCell".equalsIgnoreCase(value)) {
                                style.swCell = new TableStyleFormat();
                                readConditionalFormat(child, style.swCell);
                            }
                        }
                    }
                }
            }
        }
        // The style is stored even when the element has no children.
        cellStyles.put(styleIndex, style);
    }

    // Keeps the style's table properties; parseTableProperties applies them to each table that names
    // the style.
    private void readTableProperties(Element element, TableStyle style) {
        style.tableProperties = element;
    }

    // Reads one tblStylePr part: its cell properties, and the borders of its table properties, into
    // the part's format.
    private void readConditionalFormat(Element element, TableStyleFormat format) {
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    if ("tcPr".equalsIgnoreCase(name)) {
                        parseCellProps(child, format.cellAttr);
                    } else if ("trPr".equalsIgnoreCase(name)) {
                        parseRowFlags(child, format);
                    } else if ("tblPr".equalsIgnoreCase(name)) {
                        Element borders = child.element("tblBorders");
                        if (borders != null) {
                            readFormatBorders(borders, format);
                        }
                    }
                }
            }
        }
    }

    private void readFormatBorders(Element element, TableStyleFormat format) {
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    // Only the four outer sides are read, using the same slot numbers as
                    // readCellBorders.
                    if ("top".equalsIgnoreCase(name)) {
                        parseBorder(child, 0, format.cellAttr);
                    } else if ("left".equalsIgnoreCase(name)) {
                        parseBorder(child, 1, format.cellAttr);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        parseBorder(child, 2, format.cellAttr);
                    } else if ("right".equalsIgnoreCase(name)) {
                        parseBorder(child, 3, format.cellAttr);
                    }
                }
            }
        }
    }

    private void readCellMargins(Element element, DCellAttr attr) {
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    Element child = (Element) node;
                    // Margin slots run top 0, left 1, bottom 2, right 3.
                    if ("top".equalsIgnoreCase(name)) {
                        parseCellMargin(child, 0, attr);
                    } else if ("left".equalsIgnoreCase(name)) {
                        parseCellMargin(child, 1, attr);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        parseCellMargin(child, 2, attr);
                    } else if ("right".equalsIgnoreCase(name)) {
                        parseCellMargin(child, 3, attr);
                    }
                }
            }
        }
    }

    /**
     * This flag only ever goes one way. Passing false never clears a mark that is already set.
     */
    private void markDefaultPara(boolean mark) {
        if (!bookmarkManager.defaultParaMarked && mark) {
            bookmarkManager.defaultParaMarked = true;
        }
    }

    private byte parseFontFamily(String family) {
        // An unknown family name gives 0, and so does null, because equalsIgnoreCase returns false
        // for a null argument.
        return "roman".equalsIgnoreCase(family) ? (byte) 1
                : "swiss".equalsIgnoreCase(family) ? (byte) 2
                : "modern".equalsIgnoreCase(family) ? (byte) 3
                : "script".equalsIgnoreCase(family) ? (byte) 4
                : "decorative".equalsIgnoreCase(family) ? (byte) 5 : (byte) 0;
    }

    // Maps the hash code of a built-in style name to its style index; 4094 when the name is not known.
    private int builtinStyleIndex(int hash) {
        // The key is a String.hashCode value, so the name must match exactly, case included.
        // Different names that share a hash would map to the same index. Names that differ only by
        // one step in the last character have hashes one apart, which gives the runs of
        // consecutive cases.
        switch (hash) {
            case -2065843651:
                return 80;
            case -2065843650:
                return 81;
            case -2018643632:
                return 50;
            case -2018643631:
                return 51;
            case -2018643630:
                return 52;
            case -2018643629:
                return 53;
            case -1995853768:
                return 74;
            case -1955878649:
                return 0;
            case -1930765344:
                return 65;
            case -1809176356:
                return 100;
            case -1808112969:
                return 87;
            case -1763773291:
                return 63;
            case -1653724626:
                return 95;
            case -1637944225:
                return 96;
            case -1539704762:
                return 85;
            case -1532207206:
                return 39;
            case -1504271404:
                return 79;
            case -1497512355:
                return 58;
            case -1497512354:
                return 59;
            case -1497512353:
                return 60;
            case -1497512352:
                return 61;
            case -1479679009:
                return 102;
            case -1338885629:
                return 90;
            case -1316668154:
                return 73;
            case -1310467881:
                return 89;
            case -1268861541:
                return 32;
            case -1246070876:
                return 36;
            case -1235111430:
                return 41;
            case -1221270899:
                return 31;
            case -1217415016:
                return 64;
            case -1215538364:
                return 94;
            case -1167798594:
                return 153;
            case -1124846296:
                return 46;
            case -1097120533:
                return 66;
            case -1074097888:
                return 84;
            case -970783656:
                return 35;
            case -955791914:
                return 54;
            case -955791913:
                return 55;
            case -955791912:
                return 56;
            case -955791911:
                return 57;
            case -732638861:
                return 82;
            case -732638860:
                return 83;
            case -699268981:
                return 38;
            case -692393440:
                return 43;
            case -597939690:
                return 86;
            case -565790152:
                return 42;
            case -415399567:
                return 77;
            case -209712749:
                return 1;
            case -209712748:
                return 2;
            case -209712747:
                return 3;
            case -209712746:
                return 4;
            case -209712745:
                return 5;
            case -209712744:
                return 6;
            case -209712743:
                return 7;
            case -209712742:
                return 8;
            case -209712741:
                return 9;
            case -178273815:
                return 68;
            case -130371167:
                return 67;
            case 2122702:
                return 76;
            case 2368702:
                return 47;
            case 80818744:
                return 62;
            case 89897965:
                return 29;
            case 103652300:
                return 45;
            case 110531417:
                return 19;
            case 110531418:
                return 20;
            case 110531419:
                return 21;
            case 110531420:
                return 22;
            case 110531421:
                return 23;
            case 110531422:
                return 24;
            case 110531423:
                return 25;
            case 110531424:
                return 26;
            case 110531425:
                return 27;
            case 232975683:
                return 78;
            case 318339317:
                return 40;
            case 455768046:
                return 101;
            case 477556667:
                return 69;
            case 477556668:
                return 70;
            case 477556669:
                return 71;
            case 477556670:
                return 72;
            case 552573414:
                return 34;
            case 651518660:
                return 48;
            case 732465009:
                return 104;
            case 762651192:
                return 75;
            case 905253068:
                return 97;
            case 905258338:
                return 98;
            case 995088651:
                return 49;
            case 1066631432:
                return 99;
            case 1253996956:
                return 88;
            case 1476612276:
                return 33;
            case 1542251511:
                return 91;
            case 1686875106:
                return 103;
            case 1796730750:
                return 30;
            case 1938994693:
                return 28;
            case 1943289955:
                return 10;
            case 1943289956:
                return 11;
            case 1943289957:
                return 12;
            case 1943289958:
                return 13;
            case 1943289959:
                return 14;
            case 1943289960:
                return 15;
            case 1943289961:
                return 16;
            case 1943289962:
                return 17;
            case 1943289963:
                return 18;
            case 1971923840:
                return 37;
            case 2073378107:
                return 106;
            case 2097346794:
                return 44;
            // 4094 is the result for any name that is not listed.
            default:
                return 4094;
        }
    }

    // Reads one font entry of the font table and registers it by its name.
    private void readFont(Element element) {
        try {
            String name = ParseUtil.attributeValue(element, "name", false);
            if (ParseUtil.isNotEmpty(name)) {
                // The .doc reader (DocReader) upper-cases a font name's first letter the same way.
                String fontName = capitalize(name);
                // Without a panose1 child all ten panose bytes stay zero.
                byte[] panose = new byte[10];
                byte charset = 0;
                byte family = 0;
                byte[] signature = null;
                List list = element.content();
                if (list != null) {
                    int size = list.size();
                    // altName falls back to the normalized name when there is no non-empty altName
                    // child. If the content list is null, the font is not registered at all.
                    String altName = fontName;
                    for (int i = 0; i < size; i++) {
                        Node node = (Node) list.get(i);
                        if (node.getNodeType() == 1) {
                            String childName = node.getName();
                            Element child = (Element) node;
                            if ("altName".equalsIgnoreCase(childName)) {
                                String value = ParseUtil.attributeValue(child, "val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    altName = value;
                                }
                            } else if ("panose1".equalsIgnoreCase(childName)) {
                                String value = ParseUtil.attributeValue(child, "val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    // two hex digits per panose byte
                                    for (int j = 0; j < 10; j++) {
                                        // Two hex digits make one panose byte: the first digit's
                                        // hexDigit result fills the high nibble and the second
                                        // fills the low nibble. For the pair "1A" that is 1 << 4 |
                                        // 10 = 26. The value needs at least 20 characters. A
                                        // shorter one throws StringIndexOutOfBoundsException,
                                        // which the catch at the end turns into a log entry, and
                                        // this font is then never registered.
                                        panose[j] = (byte) (Character.digit(value.charAt(j * 2), 16) << 4 | Character.digit(value.charAt(j * 2 + 1), 16));
                                    }
                                }
                            } else if ("charset".equalsIgnoreCase(childName)) {
                                String value = ParseUtil.attributeValue(child, "val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    // The text is read as hexadecimal by adding a 0x prefix, with
                                    // 0 as the fallback argument. The byte cast keeps only the low
                                    // 8 bits, so "80" becomes 128 and is stored as -128.
                                    charset = (byte) CellFormatUtil.parseHexOrDefault("0x".concat(value), 0);
                                }
                            } else if ("family".equalsIgnoreCase(childName)) {
                                String value = ParseUtil.attributeValue(child, "val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    family = parseFontFamily(value);
                                }
                            } else if ("sig".equalsIgnoreCase(childName)) {
                                // charset followed by the six 32-bit signature values, big-endian
                                signature = new byte[25];
                                // This takes the charset parsed so far. A charset element that
                                // comes after sig in the document changes the local charset but
                                // not this byte.
                                signature[0] = charset;
                                String usb0 = ParseUtil.attributeValue(child, "usb0", false);
                                if (ParseUtil.isNotEmpty(usb0)) {
                                    // The shift binds tighter than &, so each byte is (bits >> n)
                                    // & 0xff, written high byte first. For 0x80000003 the bytes
                                    // are 0x80, 0x00, 0x00, 0x03.
                                    int bits = CellFormatUtil.parseHexOrDefault("0x".concat(usb0), 0);
                                    signature[1] = (byte) (bits >> 24 & 0xff);
                                    signature[2] = (byte) (bits >> 16 & 0xff);
                                    signature[3] = (byte) (bits >> 8 & 0xff);
                                    signature[4] = (byte) (bits & 0xff);
                                }
                                String usb1 = ParseUtil.attributeValue(child, "usb1", false);
                                if (ParseUtil.isNotEmpty(usb1)) {
                                    int bits = CellFormatUtil.parseHexOrDefault("0x".concat(usb1), 0);
                                    signature[5] = (byte) (bits >> 24 & 0xff);
                                    signature[6] = (byte) (bits >> 16 & 0xff);
                                    signature[7] = (byte) (bits >> 8 & 0xff);
                                    signature[8] = (byte) (bits & 0xff);
                                }
                                String usb2 = ParseUtil.attributeValue(child, "usb2", false);
                                if (ParseUtil.isNotEmpty(usb2)) {
                                    int bits = CellFormatUtil.parseHexOrDefault("0x".concat(usb2), 0);
                                    signature[9] = (byte) (bits >> 24 & 0xff);
                                    signature[10] = (byte) (bits >> 16 & 0xff);
                                    signature[11] = (byte) (bits >> 8 & 0xff);
                                    signature[12] = (byte) (bits & 0xff);
                                }
                                String usb3 = ParseUtil.attributeValue(child, "usb3", false);
                                if (ParseUtil.isNotEmpty(usb3)) {
                                    int bits = CellFormatUtil.parseHexOrDefault("0x".concat(usb3), 0);
                                    signature[13] = (byte) (bits >> 24 & 0xff);
                                    signature[14] = (byte) (bits >> 16 & 0xff);
                                    signature[15] = (byte) (bits >> 8 & 0xff);
                                    signature[16] = (byte) (bits & 0xff);
                                }
                                String csb0 = ParseUtil.attributeValue(child, "csb0", false);
                                if (ParseUtil.isNotEmpty(csb0)) {
                                    int bits = CellFormatUtil.parseHexOrDefault("0x".concat(csb0), 0);
                                    signature[17] = (byte) (bits >> 24 & 0xff);
                                    signature[18] = (byte) (bits >> 16 & 0xff);
                                    signature[19] = (byte) (bits >> 8 & 0xff);
                                    signature[20] = (byte) (bits & 0xff);
                                }
                                String csb1 = ParseUtil.attributeValue(child, "csb1", false);
                                if (ParseUtil.isNotEmpty(csb1)) {
                                    int bits = CellFormatUtil.parseHexOrDefault("0x".concat(csb1), 0);
                                    signature[21] = (byte) (bits >> 24 & 0xff);
                                    signature[22] = (byte) (bits >> 16 & 0xff);
                                    signature[23] = (byte) (bits >> 8 & 0xff);
                                    signature[24] = (byte) (bits & 0xff);
                                }
                            }
                        }
                    }
                    // With no sig child the signature is a single byte holding the charset.
                    if (signature == null) {
                        signature = new byte[]{charset};
                    }
                    // The first entry for a normalized name wins, and later fonts with the same
                    // name are ignored. fontsAdded is set only when a new entry is actually
                    // stored.
                    if (!fontMap.containsKey(fontName)) {
                        attrParser.fontsAdded = true;
                        fontMap.put(fontName, new FontFamily(panose, fontName, family, altName, signature));
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    private void parseDiv(Element element, BorderSet parent) {
        String id = element.attributeValue("id");
        BorderSet div = new BorderSet();
        if (parent != null) {
            // A child div is attached to its parent before its own content is parsed.
            parent.addChild(div);
        }
        if (attrParser.divisions == null) {
            attrParser.divisions = new HashMap<>();
        }
        // Every div is registered under its id, and a later div with the same id replaces the
        // earlier one.
        attrParser.divisions.put(id, div);
        List list = element.content();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) list.get(i);
                if (node.getNodeType() == 1) {
                    Element child = (Element) node;
                    String name = child.getName();
                    if ("divBdr".equalsIgnoreCase(name)) {
                        List borders = child.content();
                        if (borders != null) {
                            // One buffer collects all four sides and is built once, after the last
                            // border. Without a divBdr, borderAttr stays unset.
                            AttributeSet2 buffer = new AttributeSet2(15);
                            int borderCount = borders.size();
                            for (int j = 0; j < borderCount; j++) {
                                Node borderNode = (Node) borders.get(j);
                                if (borderNode.getNodeType() == 1) {
                                    String borderName = borderNode.getName();
                                    Element border = (Element) borderNode;
                                    if ("top".equalsIgnoreCase(borderName)) {
                                        div.top = attrParser.parseBorderAttrs(border, buffer, 0);
                                    } else if ("left".equalsIgnoreCase(borderName)) {
                                        div.left = attrParser.parseBorderAttrs(border, buffer, 1);
                                    } else if ("bottom".equalsIgnoreCase(borderName)) {
                                        div.bottom = attrParser.parseBorderAttrs(border, buffer, 2);
                                    } else if ("right".equalsIgnoreCase(borderName)) {
                                        div.right = attrParser.parseBorderAttrs(border, buffer, 3);
                                    }
                                }
                            }
                            div.borders = buffer.toArray();
                        }
                    } else if ("divsChild".equalsIgnoreCase(name)) {
                        parseDivs(child, div);
                    }
                }
            }
        }
    }

    private void parseRowFlags(Element element, TableStyleFormat props) {
        // props must be non-null when a tblHeader or cantSplit child is present. Unlike
        // parseRowProps, this only sets flags and never writes to the sheet.
        try {
            List list = element.content();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Node node = (Node) list.get(i);
                    if (node.getNodeType() == 1) {
                        String name = node.getName();
                        Element child = (Element) node;
                        if ("tblHeader".equalsIgnoreCase(name)) {
                            props.repeatHeader = true;
                        } else if ("cantSplit".equalsIgnoreCase(name)) {
                            props.canSplit = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

   private FieldNode currentBookmarkNode;
   protected CommentInfo errorLog;
   /**
    * Next row in the current aux sheet for a nested table's elements. Each table starts at 251,
    * and the parent's value is restored when the table closes.
    */
   private Vector<FieldNode> bookmarkStack = new Vector<>();
   private Hashtable<FieldNode, FieldInfo> bookmarkFields = new Hashtable<>();
   protected int firstIndex = 111;

   /**
    * Sides 0 to 3 are top, left, bottom and right; 4 and 5 are the inside horizontal and vertical
    * lines; 6 and 7 are the two diagonals, as parseTableBorders passes them.
    */
   private void applyCellBorder(Element element, int side) {
      Color color = null;
      String value = element.attributeValue("val");
      int lineType;
      // A missing val gives type 0, and "none" or "nil" gives -2. Any other name is looked up in
      // BORDER_STYLES, as parseBorder and WordmlStyleParser look border names up.
      if (ParseUtil.isNotEmpty(value)) {
         if (!"none".equalsIgnoreCase(value) && !"nil".equalsIgnoreCase(value)) {
            lineType = AttributeValues.indexOfString(ConstTables.BORDER_STYLES, value);
         } else {
            lineType = -2;
         }
      } else {
         lineType = 0;
      }

      String sizeText = element.attributeValue("sz");
      int size;
      if (ParseUtil.isNotEmpty(sizeText)) {
         size = NumberParser.parseInt(sizeText, 0);
         // An sz parsed outside 1..48, or a missing sz, falls back to 2. The width is sz / 8, so
         // sz 12 gives 1.5.
         if (size < 1 || size > 48) {
            size = 2;
         }
      } else {
         size = 2;
      }

      String colorText = element.attributeValue("color");
      if (ParseUtil.isNotEmpty(colorText)) {
         color = CellFormatUtil.parseColor(colorText);
      }

      // A type of -1 leaves the side untouched: no flag, width or colour is written.
      if (lineType != -1) {
         if (side == 0) {
            this.cellAttr.hasTopB = true;
            this.cellAttr.tbType = lineType;
            this.cellAttr.tbWidth = size / 8.0F;
            this.cellAttr.tbColor = color;
         } else if (side == 1) {
            this.cellAttr.hasLeftB = true;
            this.cellAttr.lbType = lineType;
            this.cellAttr.lbWidth = size / 8.0F;
            this.cellAttr.lbColor = color;
         } else if (side == 2) {
            this.cellAttr.hasBottomB = true;
            this.cellAttr.bbType = lineType;
            this.cellAttr.bbWidth = size / 8.0F;
            this.cellAttr.bbColor = color;
         } else if (side == 3) {
            this.cellAttr.hasRightB = true;
            this.cellAttr.rbType = lineType;
            this.cellAttr.rbWidth = size / 8.0F;
            this.cellAttr.rbColor = color;
         } else if (side == 4) {
            // The inside lines go to the aux sheet rather than cellAttr, and their colour is
            // stored only when one is given. The outer and diagonal sides store a null colour as
            // well.
            this.currentAuxSheet.setCellObjectForFC(203, 18, Integer.valueOf(lineType));
            this.currentAuxSheet.setCellObjectForFC(203, 20, Float.valueOf(size / 8.0F));
            if (color != null) {
               this.currentAuxSheet.setCellObjectForFC(203, 19, Integer.valueOf(color.getRGB()));
            }
         } else if (side == 5) {
            this.currentAuxSheet.setCellObjectForFC(203, 21, Integer.valueOf(lineType));
            this.currentAuxSheet.setCellObjectForFC(203, 23, Float.valueOf(size / 8.0F));
            if (color != null) {
               this.currentAuxSheet.setCellObjectForFC(203, 22, Integer.valueOf(color.getRGB()));
            }
         } else if (side == 6) {
            this.cellAttr.hasLTopB = true;
            this.cellAttr.ltbType = lineType;
            this.cellAttr.ltbWidth = size / 8.0F;
            this.cellAttr.ltbColor = color;
         } else if (side == 7) {
            this.cellAttr.hasRTopB = true;
            this.cellAttr.rtbType = lineType;
            this.cellAttr.rtbWidth = size / 8.0F;
            this.cellAttr.rtbColor = color;
         }
      }
   }

   /**
    * Maps each listed code to its fixed result; any other code gives 0.
    */
   private int computeSpacing(int code) {
      int result;

      switch(code) {
         case -1880191843:
            result = 1;
            break;
         case -1880191842:
            result = 2;
            break;
         case -1880191841:
            result = 3;
            break;
         case -1223407828:
            result = 4;
            break;
         case -1174608043:
            result = 20;
            break;
         case -585996644:
            result = 21;
            break;
         case -585996643:
            result = 22;
            break;
         case -585996642:
            result = 23;
            break;
         case 439090857:
            result = 24;
            break;
         case 439090858:
            result = 25;
            break;
         case 439090859:
            result = 26;
            break;
         case 439090860:
            result = 27;
            break;
         case 439090861:
            result = 28;
            break;
         case 439090862:
            result = 29;
            break;
         case 439090863:
            result = 30;
            break;
         case 439090864:
            result = 31;
            break;
         case 574238209:
            result = 12;
            break;
         case 574238210:
            result = 13;
            break;
         case 574238211:
            result = 14;
            break;
         case 574238212:
            result = 15;
            break;
         case 574238213:
            result = 16;
            break;
         case 574238214:
            result = 17;
            break;
         case 574238215:
            result = 18;
            break;
         case 1074483809:
            result = 19;
            break;
         case 1228721557:
            result = 9;
            break;
         case 1228721558:
            result = 10;
            break;
         case 1228721559:
            result = 11;
            break;
         case 1551019537:
            result = 5;
            break;
         case 1551019538:
            result = 6;
            break;
         case 1551019539:
            result = 7;
            break;
         case 1551019540:
            result = 8;
            break;
         case 2105041273:
            result = 32;
            break;
         default:
            result = 0;
      }

      return result;
   }

   /**
    * Text must be non-empty, since charAt(0) throws on an empty string. Only the first character
    * changes.
    */
   private String capitalize(String text) {
      return Character.toUpperCase(text.charAt(0)) + text.substring(1);
   }

   private void flush() throws IOException {
      this.owner.load();
   }

   private void parseTable(Element element) {
      try {
         // Nested tables are only read up to a fixed depth.
         if ((!this.bodyMode || this.nestLevel < 10) && (this.bodyMode || this.nestLevel < 1)) {
            long baseOffset;
            if (this.bodyMode) {
               baseOffset = this.altBaseId;
            } else {
               baseOffset = this.baseFlagsHigh;
            }

            ++this.nestLevel;
            if (this.workBook == null) {
               this.workBook = this.binder.getWorkBook();
               if (this.workBook == null) {
                  this.workBook = new WorkBook(this.binder);
                  this.binder.setWorkBook(this.workBook);
               }
            }

            // Each parent value saved here is restored once the children are read: merges, cells,
            // flags and style right after the table object is built, the sheet and row index when
            // the parent becomes current again, and the frame last. State added per table needs
            // both a push here and a matching pop, or a nested table leaks it into its parent.
            this.sheetStack.add(this.sheet);
            this.indexStack.add(this.auxRowIndex);
            this.mergeStack.addElement(this.currentElements);
            this.cellStack.addElement(this.cellBuffer);
            this.borderStack.addElement(this.pendingFlag);
            this.pendingFlag = false;
            this.fieldInstructions.addElement(this.currentFrame);
            this.blockCache.addElement(this.tableStyle);
            this.tableStyle = null;
            this.savedFlags.addElement(this.firstRowBanding);
            this.firstRowBanding = false;
            this.borderFlags.addElement(this.hasSection);
            this.hasSection = false;
            this.bandedRowFlags.addElement(this.bandedRows);
            this.currentElements = new Vector<>();
            this.cellBuffer = new IntList();
            this.sheet = this.workBook.addFTSheet(-1, -1);
            this.currentAuxSheet = this.sheet.getAuxSheet();
            this.auxRowIndex = 251;
            // Save flags stay off while the new sheet is filled and are switched back on after the
            // table closes.
            this.sheet.setSaveFlag(false);
            this.currentAuxSheet.setSaveFlag(false);
            this.currentFrame = new CellRegionState();
            this.currentFrame.startRow = this.nestLevel;
            this.currentFrame.sheet = this.sheet;
            if (this.blockStack != null) {
               this.currentFrame.startCol = this.blockStack.count;
            }

            if (this.libSet == null) {
               this.libSet = this.workBook.getLibSet();
            }

            int rowIndex = 0;
            // cellGrid and colIds get one entry per open table and are popped after it closes. The
            // top of colIds is read as the column count.
            this.cellGrid.add(0);
            this.colIds.add(1);
            AttributeArraySet tableAttr = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
            SheetTable table = null;
            Vector<Vector<Long>> rowCells = new Vector<>();

            List content = element.content();

            if (content != null) {
               int size = content.size();
               table = null;

               for(int i = 0; i < size; ++i) {
                  Node node = (Node)content.get(i);
                  if (node.getNodeType() == 1) {
                     String name = node.getName();
                     Element child = (Element)node;
                     if ("tblPr".equalsIgnoreCase(name)) {
                        table = this.parseTableProperties(child, tableAttr);
                     } else if ("tblGrid".equalsIgnoreCase(name)) {
                        this.parseColumns(child);
                     } else if ("tr".equalsIgnoreCase(name)) {
                        this.parseRow(child, rowIndex, rowCells);
                        ++rowIndex;
                     } else {
                        this.parseNode((Node)child);
                     }
                  }
               }
            }

            this.resolveRangeIds(rowCells);
            int colCount = this.colIds.getLast();
            // Touches the cell just past the last row at column colCount: 3 rows and 4 columns
            // write row 3, column 4.
            this.sheet.setCell(rowIndex, colCount, null, 512);
            int sheetId = this.sheet.getID();
            if (table == null) {
               table = new SheetTable();
            }

            if (this.styleManager.isNeedRaoPai(tableAttr)) {
               table.setOther16311(this.docBuilder.toPosition(baseOffset, true));
            }

            table.setObjectId(baseOffset);
            table.setSheetIndex(sheetId);
            table.setStartRow(0);
            // rowIndex counts tr children, so three rows pass 2 here.
            table.setRowCount(rowIndex - 1);
            table.setStartColumn(0);
            table.setColumnCount(colCount);
            int objectSlot = this.cellSink.setCellObject(89, table);
            DocElement anchorElem = MUtilities.createLeafElement(this.document, null, ConstTables.EMPTY_LEAF);
            short[] attrs = AttrStyleHelper.putAttribute(anchorElem.getOtherAttr(), 16048, objectSlot);
            anchorElem.setOtherAttr(attrs);
            this.sheet.setMergeVector(this.currentElements);
            this.currentElements = this.mergeStack.remove(this.mergeStack.size() - 1);
            this.cellBuffer = this.cellStack.remove(this.cellStack.size() - 1);
            this.pendingFlag = this.borderStack.remove(this.borderStack.size() - 1).booleanValue();
            this.tableStyle = this.blockCache.remove(this.blockCache.size() - 1);
            this.firstRowBanding = this.savedFlags.remove(this.savedFlags.size() - 1).booleanValue();
            this.hasSection = this.borderFlags.remove(this.borderFlags.size() - 1).booleanValue();
            this.bandedRows = this.bandedRowFlags.remove(this.bandedRowFlags.size() - 1).booleanValue();
            // nestLevel still holds this table's level here, so this resets the shared state only
            // when the outermost table ends.
            if (this.nestLevel == 1) {
               this.atTopLevel = true;
               this.fieldOpen = false;
               this.pendingBlock = null;
            }

            --this.nestLevel;
            if (this.cellGrid.size() != 0) {
               this.cellGrid.removeLast();
            }

            if (this.colIds.size() != 0) {
               this.colIds.removeLast();
            }

            this.sheet.setSaveFlag(true);
            this.currentAuxSheet.setSaveFlag(true);
            DocElement[] docElements = new DocElement[]{MUtilities.createParagraphElement(this.document, tableAttr, baseOffset, this.bodyMode ? this.altBaseId : this.baseFlagsHigh, attrs), anchorElem};
            table.setDocElement(docElements[0]);
            // With no pending block, the table's two elements are written into rows straight away.
            // With one, the finished frame is queued on blockStack, together with the block count
            // at its end.
            if (this.lastBlock == null) {
               if (this.nestLevel == 0) {
                  // The five row counters advance in a cascade. A table written at one counter
                  // bumps that counter and every counter after it, in the order defaultFontId,
                  // headerIndex, footerIndex, bodyIndex, nextMarkE, so rows already reserved for
                  // later regions keep their place. Cases 3 and 5 use auxIndex on cellSink
                  // instead. Any other blockType places the table in no row here, though it is
                  // still registered with CellMerge below.
                  switch(this.blockType) {
                     case 0:
                        this.setRowObjects(this.document, docElements, this.defaultFontId, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.defaultFontId;
                        ++this.headerIndex;
                        ++this.footerIndex;
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     case 1:
                        this.setRowObjects(this.document, docElements, this.bodyIndex, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     case 2:
                        this.setRowObjects(this.document, docElements, this.headerIndex, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.headerIndex;
                        ++this.footerIndex;
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     case 3:
                     case 5:
                        this.cellSink.setSingleRowObjectForFC(this.auxIndex, docElements);
                        ++this.auxIndex;
                        break;
                     case 4:
                        this.setRowObjects(this.document, docElements, this.nextMarkE, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.nextMarkE;
                        break;
                     case 7:
                        this.setRowObjects(this.document, docElements, this.footerIndex, this.mainSheet, baseOffset, this.altBaseId, null);
                        ++this.footerIndex;
                        ++this.bodyIndex;
                        ++this.nextMarkE;
                        break;
                     default:
                        break;
                  }

                  // Leaving the outermost table drops whatever the sheet and index stacks still
                  // hold.
                  this.sheetStack.clear();
                  this.indexStack.clear();
               } else if (this.nestLevel > 0) {
                  this.sheet = this.sheetStack.remove(this.sheetStack.size() - 1);
                  this.currentAuxSheet = this.sheet.getAuxSheet();
                  this.auxRowIndex = this.indexStack.removeAt(this.indexStack.size() - 1);
                  this.currentAuxSheet.setSingleRowObjectForFC(this.auxRowIndex, docElements);
                  ++this.auxRowIndex;
               }

               CellMerge.addTable(this.document, table);
            } else {
               this.currentFrame.endRow = this.blockStack.count;
               this.currentFrame.runs = docElements;
               this.currentFrame.format = table;
               this.currentFrame.height = this.currentFrame.leftBorder.size();
               this.currentFrame.index = this.currentFrame.bottomBorder.size();
               this.blockStack.levels.addElement(this.currentFrame);
               ++this.blockStack.depth;
               if (this.nestLevel == 0) {
                  this.sheetStack.clear();
                  this.indexStack.clear();
               } else if (this.nestLevel > 0) {
                  this.sheet = this.sheetStack.remove(this.sheetStack.size() - 1);
                  this.currentAuxSheet = this.sheet.getAuxSheet();
                  this.auxRowIndex = this.indexStack.removeAt(this.indexStack.size() - 1);
               }
            }

            this.currentFrame = this.fieldInstructions.remove(this.fieldInstructions.size() - 1);
         }
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
      }

   }

   /**
    * Only "dxa" widths are read; other types and a missing w leave the indent unset. The width is
    * clamped to 0..31680 and multiplied by 50, so 720 gives 36000, and the maximum of 1,584,000
    * still fits an int.
    */
   private void applyIndent(Element element, int side) {
      int maxWidth = 31680;
      String type = element.attributeValue("type");
      if (ParseUtil.isNotEmpty(type) && "dxa".equalsIgnoreCase(type)) {
         String widthText = element.attributeValue("w");
         if (ParseUtil.isNotEmpty(widthText)) {
            int width = NumberParser.parseInt(widthText, 0);
            if (width > maxWidth) {
               width = maxWidth;
            } else if (width < 0) {
               width = 0;
            }

            int indent = width * 50;
            // Sides 0 to 3 are top, left, bottom and right; other values are ignored.
            if (side == 0) {
               this.cellAttr.hasTopIndent = true;
               this.cellAttr.topIndent = indent;
            } else if (side == 1) {
               this.cellAttr.hasLeftIndent = true;
               this.cellAttr.leftIndent = indent;
            } else if (side == 2) {
               this.cellAttr.hasBottomIndent = true;
               this.cellAttr.bottomIndent = indent;
            } else if (side == 3) {
               this.cellAttr.hasRightIndent = true;
               this.cellAttr.rightIndent = indent;
            }

         }
      }
   }

   /**
    * Replaces any earlier borderList, and each option listed starts false. Settings read later by
    * appendFontRef go into this instance.
    */
   private void flushPending() {
      this.borderList = new AttributeSet2();
      this.borderList.init(this.document, this.attrContext, this.mainSheet.getID(), 0);
      this.borderList.setTrackRevisions(false);
      this.borderList.setFacingPages(false);
      // Mirror margins and book fold are values of the one multi-page type (DocReader: 1 mirror
      // margins, 2 two pages per sheet, 3/4 book fold); 0 is neither.
      this.borderList.setMultiPageType(0);
      // Gutter at top is gutter position 1 (WordmlStyleParser, DocReader); 0 is the side gutter.
      this.borderList.setGutterPosition(0);
      this.borderList.setAutoHyphenation(false);
      this.borderList.setDoNotHyphenateCaps(false);
      this.borderList.setSnapToGrid(false);
   }

   /**
    * Code 0 opens a field, 1 marks its separator and 2 its end; other values do nothing. Each case
    * writes its one-character marker first.
    */
   private void handleFieldCode(int code) {
      try {
         if (code == 0) {
            this.appendFieldMarker(0);
            this.currentBookmarkNode = new FieldNode();
            this.currentBookmarkNode.setShowCode(false);
            this.currentBookmarkNode.setLocked(false);
            this.currentBookmarkNode.setType(this.fieldState.type);
            this.fieldNodeStack.add(this.currentBookmarkNode);
            this.fieldInfoByNode.put(this.currentBookmarkNode, this.fieldState);
            this.currentBookmarkNode.setIndex(this.fieldIndex);
            // The node is stored at fieldIndex before the index advances, so slots follow the
            // order in which fields open.
            this.cellSink.setCellObjectForFC(64, this.fieldIndex++, this.currentBookmarkNode);
            this.currentBookmarkNode.setStart(this.docBuilder.toPosition(this.fieldState.start, true));
            // Only outermost fields go to abstractNumbers. A field opened inside another calls
            // closeBookmarkRange instead.
            if (this.fieldNodeStack.size() == 1) {
               this.abstractNumbers.addElement(this.currentBookmarkNode);
            } else {
               this.attachToParentField();
            }
         } else if (code == 1) {
            this.appendFieldMarker(1);
            // Separator and end go to whatever peekBookmark returns. When it returns null, only
            // the marker is written.
            this.currentBookmarkNode = this.peekFieldNode();
            if (this.currentBookmarkNode != null) {
               // The position is taken one past the recorded separator offset.
               this.currentBookmarkNode.setSeparator(this.docBuilder.toPosition(this.fieldState.separator + 1L, false));
            }
         } else if (code == 2) {
            this.appendFieldMarker(2);
            this.currentBookmarkNode = this.peekFieldNode();
            if (this.currentBookmarkNode != null) {
               this.currentBookmarkNode.setEnd(this.docBuilder.toPosition(this.fieldState.end + 1L, false));
            }
         }
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
      }

   }

   /**
    * Only a root element named settings is used. A null parse result or any other root is ignored.
    */
   private void appendFontRef(String value) {
      Element element = this.owner.parseXml(value);
      if (element == null) {
         return;
      }
      String name = element.getName();
      if ("settings".equalsIgnoreCase(name)) {
         this.attrParser.parseSettings(element, this.borderList);
      }

   }

   private void parseBookmark(Element element) {
      List content = element.content();
      if (content != null) {
         int size = content.size();

         for(int i = 0; i < size; ++i) {
            Node node = (Node)content.get(i);
            if (node.getNodeType() == 1) {
               String name = node.getName();
               Element child = (Element)node;
               if ("top".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 0);
               } else if ("left".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 1);
               } else if ("bottom".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 2);
               } else if ("right".equalsIgnoreCase(name)) {
                  this.applyCellWidth(child, 3);
               }
            }
         }
      }

   }

   private void addColumnSpan(Element element, int side) {
      int[] ids = this.attrParser.revisionIds(element, side, this.charAttr);
      this.rangeList.add(ids);
   }

   /**
    * Does nothing while pendingFlag is set.
    */
   private void applyAttributes() {
      if (!this.pendingFlag) {
         // The base style is set only when the block has no value for this attribute, so an
         // explicit style survives.
         if (!ClipSupport.hasAttributeValue(this.blockBuilder.paraAttrs, -307, this.document)) {
            this.styleManager.setBasedStyle(this.blockBuilder.paraAttrs, 0);
         }

         if (this.attrParser.fieldCharPending) {
            this.applyFieldFlags(this.blockBuilder.runAttr, ElementTypes.IN_FIELD);
         } else {
            this.applyFieldFlags(this.blockBuilder.runAttr, ElementTypes.DEFAULT);
         }

         this.endRuby();
         // fieldCharPending is cleared only after it has chosen the field flags, so it applies to
         // this block alone.
         if (this.attrParser.fieldCharPending) {
            this.attrParser.fieldCharPending = false;
            this.endFieldChar();
         }
      }

   }

   /**
    * Code 0 writes "{", 1 writes "|", and any other code writes "}".
    */
   private void appendFieldMarker(int code) {
      String value = code == 0 ? "{" : (code == 1 ? "|" : "}");
      this.applyFieldFlags(this.charAttr, 0);
      this.appendText(this.charAttr, value);
   }

   private void parseColumns(Element element) {
      try {
         List content = element.content();
         if (content != null) {
            int size = content.size();

            for (int i = 0; i < size; ++i) {
               Node node = (Node)content.get(i);
               if (node.getNodeType() == 1) {
                  String name = node.getName();
                  Element child = (Element)node;
                  if ("gridCol".equalsIgnoreCase(name)) {
                     String widthText = child.attributeValue("w");
                     if (ParseUtil.isNotEmpty(widthText)) {
                        int width = NumberParser.parseInt(widthText, 0);
                        if (width > 31680) {
                           width = 31680;
                        } else if (width < 0) {
                           width = 0;
                        }

                        // The column index is the child's position among all content nodes, not a
                        // count of gridCol elements. Widths use the same clamp and the same
                        // times-50 scaling as cell indents.
                        this.sheet.setExtAttrIndex(-1, i, 16263, width * 50);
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
    * Returns whether fieldState is marked recognized, which may already be true from an earlier
    * token. Null, empty or blank input returns false without touching fieldState.
    */
   private boolean handleFieldToken(String value) {
      boolean recognized;
      try {
         recognized = false;
         if (value != null && value.length() >= 1) {
            // Only the first word, lowercased, picks the field code: " PAGE \* Arabic" gives
            // "page".
            String fieldName = value.toLowerCase().trim();
            int spaceIndex = fieldName.indexOf(" ");
            if (spaceIndex > -1) {
               fieldName = fieldName.substring(0, spaceIndex);
            }

            if (fieldName.length() >= 1) {
               int fieldCode;
               // Inside another field the type is never looked up. The code is forced to -1, and
               // only fieldState.nested records the field.
               if (this.hasNestedField()) {
                  this.fieldState.nested = true;
                  fieldCode = -1;
               } else {
                  fieldCode = SheetFormatUtils.fieldTypeCode(fieldName);
               }

               // Only the low 32 bits of offset are compared with the label length plus one.
               if (fieldCode == 55 && this.blockType == 3 && (this.offset & 4294967295L) == (long)(this.errorLog.getLabel().length() + 1)) {
                  fieldCode = -1;
               }

               if (fieldCode != -1) {
                  this.fieldState.type = fieldCode;
                  this.fieldState.recognized = true;
                  this.fieldState.start = this.offset;
                  // The begin marker is written only when isFieldTextVisible() allows it. Type,
                  // start and recognized are set either way.
                  if (this.isFieldTextVisible()) {
                     this.handleFieldCode(0);
                  }
               }

               recognized = this.fieldState.recognized;
            }
         }
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
         recognized = this.fieldState.recognized;
      }
      return recognized;
   }

   /**
    * Moves the waiting shapes to the front of the current block and returns how many moved. With
    * none pending it returns 0.
    */
   private int flushPendingFragments() {
      int count = 0;
      if (this.floatingShapes != null) {
         count = this.floatingShapes.size();

         // Inserting from last to first at position 0 keeps their order: shapes a, b, c end up as
         // a, b, c ahead of the existing elements.
         for(int i = count - 1; i >= 0; --i) {
            this.blockBuilder.runAttrs.insertElementAt(this.floatingShapes.get(i), 0);
            this.blockBuilder.runTexts.insertElementAt(SpecialChars.SHAPE_ANCHOR, 0);
            this.blockBuilder.runGroups.insert(0, 0);
            ++this.blockBuilder.runCount;
         }

         // The list is dropped so the same shapes are never inserted twice.
         this.floatingShapes.clear();
         this.floatingShapes = null;
      }

      return count;
   }

   /**
    * Only divs children are read, and no BorderSet is passed.
    */
   private void parseWebSettings(String pxlStr) {
      Element pxl = this.owner.parseXml(pxlStr);
      if (pxl != null) {
         List content = pxl.content();
         if (content != null) {
            int size = content.size();

            for (int i = 0; i < size; ++i) {
               Node node = (Node)content.get(i);
               if (node.getNodeType() == 1) {
                  Element element = (Element)node;
                  String name = element.getName();
                  if ("divs".equalsIgnoreCase(name)) {
                     this.parseDivs(element, (BorderSet)null);
                  }
               }
            }
         }
      }

   }

   private void parseTableBorders(Element element) {
      List content = element.content();
      if (content != null) {
         int size = content.size();

         for(int i = 0; i < size; ++i) {
            Node node = (Node)content.get(i);
            if (node.getNodeType() == 1) {
               String name = node.getName();
               Element child = (Element)node;
               if ("top".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 0);
               } else if ("left".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 1);
               } else if ("bottom".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 2);
               } else if ("right".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 3);
               } else if ("insideH".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 4);
               } else if ("insideV".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 5);
               } else if ("tl2br".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 6);
               } else if ("tr2bl".equalsIgnoreCase(name)) {
                  this.applyCellBorder(child, 7);
               }
            }
         }
      }

   }

   /**
    * A missing val gives line type 0, and missing colours stay null.
    */
   private int createBorderAttr(Element element) {
      String value = element.attributeValue("val");
      int lineType = ParseUtil.isNotEmpty(value) ? this.attrParser.parseBorderType(value) : 0;
      String colorText = element.attributeValue("color");
      Color color = ParseUtil.isNotEmpty(colorText) ? CellFormatUtil.parseColor(colorText) : null;
      String fillText = element.attributeValue("fill");
      Color fill = ParseUtil.isNotEmpty(fillText) ? CellFormatUtil.parseColor(fillText) : null;
      return ShapeFillKit.buildColorFill(this.attrContext, 268435479, -1, lineType, -1, color, -1, fill, 0);
   }

   private void pushBlockState() {
      try {
         if (this.blockStack == null) {
            this.blockStack = new ListState();
         }

         // The first block fixes the list offset. A block whose style differs from the previous
         // one moves to the next sheet index and restarts the offset there. lastBlock is always
         // set once count is above zero.
         if (this.blockStack.count == 0) {
            this.blockStack.offset = this.altBaseId;
         } else if (!this.lastBlock.matches(this.blockBuilder.paraFormat)) {
            this.nextSheetIndex();
            this.blockStack.offset = this.altBaseId;
         }

         this.lastBlock = this.blockBuilder.paraFormat;
         this.blockStack.items.addElement(this.blockBuilder);
         this.blockStack.count++;
         // A fresh ConvertState follows, so the one just queued is no longer written to.
         this.blockBuilder = new ConvertState();
      } catch (Exception ex) {
         SheetObjectUtil.printError(ex);
      }

   }

    /// 为 true 时段落写入正文 sheet，否则写入单元格 sheet
    /// 已处理的分节数
    /// 单元格属性缓存
    /// 当前嵌套表格区域
    /// 待处理的段落组
    /// 当前嵌套层级，0 表示位于正文段落上下文
    private HyperLink autoshapeFlag;
    private int autoshapeSize;
    /// 绘图读取器，负责处理图片等绘图内容
    protected AttributeSet2 paraAttr;
    protected NoteImporter noteImporter;
    /// 合并相邻文本片段时使用的缓冲区
    private IntList intList = new IntList();
    private java.util.Vector<CellRegionState> regionStack = new java.util.Vector<CellRegionState>();
    SheetTable sheetTable = null;
    protected long firstPageOffset = 1152921504606846976l;
    protected long footerMask = 2305843009213693952l;

    private void finishHeaderFooter() {
        // An open paragraph group is flushed through the same path as a normal paragraph end.
        if (blockStack != null && blockStack.count > 0) {
            ConvertState state = newParagraphState();
            blockBuilder = state;
            endRuby();
        }
    }

    private void parseDrawing(Element elem1) {
        List items = elem1.content();
        if (items != null) {
            int count = items.size();
            for (int idx = 0; idx < count; idx++) {
                Node child = (Node) items.get(idx);
                // Only element nodes (type 1) are read. Tag names match case-insensitively and map
                // top, left, bottom, right to 0 to 3.
                if (child.getNodeType() != 1) continue;
                String tag = child.getName();
                Element elem2 = (Element) child;
                if ("top".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 0);
                } else if ("left".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 1);
                } else if ("bottom".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 2);
                } else if ("right".equalsIgnoreCase(tag)) {
                    applyIndent(elem2, 3);
                }
            }
        }
    }

    /**
     * 将待处理的段落组写入嵌套表格，或作为浮动图形处理；返回插入的字符数
     */
    private int nextSheetIndex() {
        ConvertState formulaRow = blockBuilder;
        int textLen = textLength(formulaRow);
        blockBuilder = blockStack.items.get(0);
        CellStyle blockStyle = blockBuilder.paraFormat;
        AttributeArraySet rowAttrs = (AttributeArraySet) blockBuilder.paraAttrs.clone();
        // The group ends where the current paragraph's text begins. That is offset minus the
        // current paragraph's length, which is added back to offset at the end of this branch.
        blockStack.length = offset - textLen;
        int inserted;
        // A group becomes a nested table only when a position recorded by noteImporter falls
        // inside its range. Every other group takes the floating-shape branch below.
        if (noteImporter.hasPositionInRange(blockStack.offset, blockStack.length)) {
            long end = offset;
            int savedLevel = nestLevel;
            nestLevel = blockStack.items.get(0).level + 1;
            if (workBook == null) {
                workBook = binder.getWorkBook();
                if (workBook == null) {
                    workBook = new WorkBook(binder);
                    binder.setWorkBook(workBook);
                }
            }
            // Save the outer sheet and its row cursor. Every path below pops them again before
            // returning.
            sheetStack.add(sheet);
            indexStack.add(auxRowIndex);
            sheet = workBook.addFTSheet(-1, -1);
            currentAuxSheet = sheet.getAuxSheet();
            // Rows in aux sheets start at 251. Each cell object spans from its start row up to
            // auxRowIndex.
            auxRowIndex = 251;
            sheet.setSaveFlag(false);
            currentAuxSheet.setSaveFlag(false);
            if (libSet == null) {
                libSet = workBook.getLibSet();
            }

            AttributeArraySet paraAttrs = new AttributeArraySet(DefaultConsts.EMPTY);
            SheetTable fb = new SheetTable();
            applyParagraphStyle(rowAttrs, blockStyle, fb, paraAttrs);

            int bX = auxRowIndex;
            IntList valueStack = new IntList();
            int depth = 0;
            int h = 0;
            int dh = 0;
            inserted = 0;
            // Walk the grouped paragraphs in order. A level change pushes or pops a nested frame.
            // cellEnds and rowEnds hold 1-based paragraph counts, so with cellEnds {2, 5} cell 0
            // closes after index 1 and cell 1 after index 4.
            for (int i = 0; i < blockStack.count; i++) {
                blockBuilder = blockStack.items.get(i);
                clearParaBorders(blockBuilder);

                if (blockBuilder.level > 0 && depth < blockBuilder.level) {
                    // 进入更深一层的嵌套表格
                    int fc = 0;
                    // One level is pushed per pass, so going from depth 0 to level 2 pushes two
                    // frames.
                    while (depth < blockBuilder.level) {
                        sheetStack.add(sheet);
                        indexStack.add(auxRowIndex);
                        valueStack.add(bX);
                        // Remember where the frame being left stood, so its row and cell cursors
                        // resume when it is popped.
                        if (currentFrame != null) {
                            currentFrame.savedRow = h;
                            currentFrame.savedCell = dh;
                        }
                        regionStack.addElement(currentFrame);
                        // The first frame is found by scanning for the region at level depth + 1.
                        // Each later pass takes the region at the index just before the one
                        // removed.
                        if (fc <= 0) {
                            for (; fc < blockStack.depth; fc++) {
                                currentFrame = blockStack.levels.get(fc);
                                if (depth + 1 == currentFrame.startRow) {
                                    blockStack.levels.removeElementAt(fc);
                                    break;
                                }
                            }
                        } else {
                            currentFrame = blockStack.levels.get(fc - 1);
                            fc--;
                            blockStack.levels.removeElementAt(fc);
                        }
                        sheet = currentFrame.sheet;
                        currentAuxSheet = sheet.getAuxSheet();
                        auxRowIndex = 251;
                        h = 0;
                        bX = auxRowIndex;
                        depth++;
                        dh = 0;
                    }
                    depth = blockBuilder.level;
                    nestLevel = depth + 1;

                    sheet.setSaveFlag(false);
                    currentAuxSheet.setSaveFlag(false);

                } else if (depth > blockBuilder.level) {
                    // 退回外层表格
                    depth = blockBuilder.level;
                    nestLevel = depth + 1;

                    sheet.setSaveFlag(true);
                    currentAuxSheet.setSaveFlag(true);

                    sheet = sheetStack.remove(sheetStack.size() - 1);
                    currentAuxSheet = sheet.getAuxSheet();
                    auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
                    bX = valueStack.removeAt(valueStack.size() - 1);

                    // The finished inner table becomes one row object in the outer aux sheet, and
                    // its table is registered with the document.
                    currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, currentFrame.runs);
                    auxRowIndex++;
                    CellMerge.addTable(document, currentFrame.format);
                    currentFrame = regionStack.remove(regionStack.size() - 1);
                    if (currentFrame != null) {
                        h = currentFrame.savedRow;
                        dh = currentFrame.savedCell;
                    } else {
                        dh = 0;
                        h = 0;
                    }
                }
                // Pending fragments are flushed once, on the first paragraph. The inserted
                // characters move the group's end and every later position.
                if (i == 0) {

                    inserted = flushPendingFragments();
                    if (inserted > 0) {
                        shiftPositions(blockStack.offset, offset, inserted + blockStack.offset);
                        blockStack.length += (long) inserted;
                        end += (long) inserted;
                    }
                }

                advance();
                // At depth 0 the paragraph belongs directly to the new sheet, so no cell or row is
                // closed.
                if (depth <= 0) {
                    continue;
                }

                // A cell end is checked before a row end. The cell spans rows bX to auxRowIndex,
                // while a row end takes only the last row.
                if (dh < currentFrame.index && i + 1 == currentFrame.bottomBorder.valueAt(dh)) {

                    int objAttrs = styleManager.createElementAttrs(-1, 268435468);

                    ComposeElement compId1 = new ComposeElement(currentAuxSheet, bX, auxRowIndex, objAttrs, (short) 10000);
                    CellMerge.setCellObject2(sheet, h, currentFrame.rightBorder.valueAt(dh), compId1);
                    bX = auxRowIndex;
                    dh++;

                } else if (h < currentFrame.height && i + 1 == currentFrame.leftBorder.valueAt(h)) {

                    int objAttrs = styleManager.createElementAttrs(-1, 268435468);

                    ComposeElement compId1 = new ComposeElement(currentAuxSheet, auxRowIndex - 1, auxRowIndex, objAttrs, (short) 10000);
                    CellMerge.setCellObject2(sheet, h, currentFrame.topBorder.valueAt(h), compId1);
                    bX = auxRowIndex;
                    h++;

                }
            }
            // If the last paragraph is still nested, close that innermost table and emit one extra
            // row. This adds one character to the group.
            if (blockStack.items.get(blockStack.count - 1).level > 0) {
                nestLevel = blockBuilder.level;
                sheet.setSaveFlag(true);
                currentAuxSheet.setSaveFlag(true);

                sheet = sheetStack.remove(sheetStack.size() - 1);
                currentAuxSheet = sheet.getAuxSheet();
                auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
                valueStack.removeAt(valueStack.size() - 1);

                currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, currentFrame.runs);
                auxRowIndex++;
                CellMerge.addTable(document, currentFrame.format);
                currentFrame = regionStack.remove(regionStack.size() - 1);
                blockBuilder = newParagraphState();
                advance();
                shiftPositions(blockStack.length, end, blockStack.length + 1L);
                blockStack.length += 1L;
                end += 1L;
            }

            // cellAttr is reused across calls. It is cleared so that only the wrap flags reach
            // cell (0, 0).
            if (cellAttr == null) {
                cellAttr = new DCellAttr();
            } else {
                cellAttr.clear();
            }
            cellAttr.isWrap = true;
            cellAttr.setWrap = true;

            int dcAttrIndex = libSet.getDCAttrIndex(cellAttr);
            Cell fc0 = sheet.getCell(0, 0);
            if (fc0 == null) {
                fc0 = new Cell();
            }
            fc0 = fc0.setAttrIndex(dcAttrIndex);
            sheet.setCell(0, 0, fc0, 512);

            // Column 0 references every row from 251 onward. Column 1 gets the single row appended
            // next.
            int objAttrs = styleManager.createElementAttrs(-1, 268435468);
            ComposeElement compId1 = new ComposeElement(currentAuxSheet, 251, auxRowIndex, objAttrs, (short) 10000);
            CellMerge.setCellObject2(sheet, 0, 0, compId1);

            blockBuilder = newParagraphState();
            advance();
            shiftPositions(blockStack.length, end, blockStack.length + 1L);
            compId1 = new ComposeElement(currentAuxSheet, auxRowIndex - 1, auxRowIndex, objAttrs, (short) 10000);
            CellMerge.setCellObject2(sheet, 0, 1, compId1);

            int sheetId = sheet.getID();
            fb.setOther16311(docBuilder.convert(blockStack.offset, true));
            fb.setObjectId(blockStack.offset);
            fb.setSheetIndex(sheetId);
            fb.setStartRow(0);
            fb.setRowCount(0);
            fb.setStartColumn(0);
            fb.setColumnCount(1);

            int newIdx = cellSink.setCellObject(89, fb);
            DocElement p2 = MUtilities.createLeafElement(document, null, ConstTables.EMPTY_LEAF);
            short[] otherAttrs = p2.getOtherAttr();
            otherAttrs = AttrStyleHelper.putAttribute(otherAttrs, 16048, newIdx);
            p2.setOtherAttr(otherAttrs);
            // Step back to the enclosing level to choose where the paragraph pair goes. Level 0
            // means the body or cell sheet, depending on bodyMode.
            nestLevel--;
            sheet.setSaveFlag(true);
            currentAuxSheet.setSaveFlag(true);

            DocElement[] paraPair = new DocElement[]{
              MUtilities.createParagraphElement(document, paraAttrs, blockStack.offset, bodyMode ? altBaseId : baseFlagsHigh, otherAttrs), p2
            };
            fb.setDocElement(paraPair[0]);
            if (nestLevel == 0) {

                if (bodyMode) {
                    // defaultFontId advances with each body row. endFieldChar compares it with
                    // defaultSectionFlags to tell whether a section holds rows.
                    mainSheet.setSingleRowObjectForFC(defaultFontId, paraPair);
                    defaultFontId++;
                } else {
                    cellSink.setSingleRowObjectForFC(auxIndex, paraPair);
                    auxIndex++;
                }
                // At the top level the saved outer sheet can be null, so only a non-null sheet
                // refreshes currentAuxSheet.
                sheet = sheetStack.remove(sheetStack.size() - 1);
                if (sheet != null) {
                    currentAuxSheet = sheet.getAuxSheet();
                }
                auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
            } else if (nestLevel > 0) {

                sheet = sheetStack.remove(sheetStack.size() - 1);
                currentAuxSheet = sheet.getAuxSheet();
                auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
                currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, paraPair);
                auxRowIndex++;
            }

            CellMerge.addTable(document, fb);
            // Restore the caller's level and re-add the current paragraph's length that was
            // excluded from the group.
            blockStack.reset();
            nestLevel = savedLevel;
            offset += (long) textLen;
        } else {
            // 作为浮动图形处理
            shiftPositions(blockStack.offset, blockStack.length, baseFlagsHigh & -4294967296l);
            shiftPositions(blockStack.length, offset, blockStack.offset);
            offset = offset - (blockStack.length - blockStack.offset);
            // Advance the high word and clear the low word, so each floating group gets its own
            // range. For example, 0x5000000000000000 becomes 0x5000000100000000.
            baseFlagsHigh += 4294967296l;
            baseFlagsHigh = baseFlagsHigh & -4294967296l;
            // A group that ends inside a nested level gets one extra row state appended before the
            // shape is built.
            if (blockStack.items.get(blockStack.count - 1).level > 0) {
                blockBuilder = newParagraphState();
                blockStack.items.addElement(blockBuilder);
                blockStack.count++;
            }
            if (blockStyle.dropCapType != 0) {
                for (int i = 0; i < blockStack.count; i++) {
                    blockBuilder = blockStack.items.get(i);
                    // When the style type is nonzero, alignment type 2 is rewritten as 1 on every
                    // paragraph of the group.
                    if (styleManager.getChineseAlignType(blockBuilder.paraAttrs) == 2) {
                        styleManager.setChineseAlignType(blockBuilder.paraAttrs, 1);
                    }
                }
            }

            ShapeObject dbe = SheetFormatUtils.buildFrameShape(blockStyle, rowAttrs, maxFieldCount, attrContext, document, cellSink, styleManager, styleManager.getTextDirection(attrParser.defaultSection));
            noteImporter.addAnchor(dbe, blockStack);
            hasFloatingPending = true;
            // maxFieldCount starts at 10000 and grows by one per floating shape built.
            maxFieldCount++;

            AttributeArraySet paraAttrs = new AttributeArraySet(DefaultConsts.EMPTY);
            int autoshape = dbe.getAutoShapeIndex();

            if (autoshape > -1) {
                styleManager.setAutoshape(paraAttrs, autoshape);
            }

            if (floatingShapes == null) {
                floatingShapes = new Vector<>();
            }
            floatingShapes.addElement(paraAttrs);
            buildNestedFrames(blockStack);

            blockStack = new ListState();
            inserted = 0;
        }

        // Restore the paragraph that triggered the flush, so the caller continues with it.
        blockBuilder = formulaRow;
        return inserted;
    }

    private void parseSectionProperties(Element sectProps) {
        attrParser.parseSectionProps(sectProps);
    }

    /**
     * 结束当前段落
     */
    private void endRuby() {
        // the paragraph's text ends with its mark, as an empty paragraph holds only the mark
        // (newParagraphState)
        appendText(new AttributeArraySet(DefaultConsts.DEFAULT), TextConsts.PARAGRAPH_TEXT);
        // The parser's textAdjust flag is cleared after copying, so it does not carry into the
        // next paragraph.
        blockBuilder.level = nestLevel;
        blockBuilder.textAdjust = attrParser.fitTextSet;
        attrParser.fitTextSet = false;
        // Only block types 0, 2 and 7 group paragraphs. A styled paragraph joins the pending group
        // and returns without advancing.
        if (blockType == 0 || blockType == 2 || blockType == 7) {
            if (blockBuilder.paraFormat != null) {
                pushBlockState();
                return;
            }
            if (blockStack != null && blockStack.count > 0) {
                int delta = nextSheetIndex();
                lastBlock = blockBuilder.paraFormat;
                // After a flush the current paragraph's text starts delta characters later, so its
                // positions are shifted by delta.
                if (delta > 0) {
                    long end = offset - textLength(blockBuilder) + delta;
                    shiftPositions(end, offset, end + delta);
                }
            }
        }
        // offset has run on over the paragraph's text: where advance inserts the paragraph from
        // offset (not from baseFlagsHigh), it starts where the text began
        if (nestLevel > 0 ? bodyMode : blockType != 3 && blockType != 5) {
            offset -= textLength(blockBuilder);
        }
        advance();
    }

    private void insertLineBreak(Element ele) {
        String breakType = ele.attributeValue("type");
        if ("page".equalsIgnoreCase(breakType)) {
            insertText(SpecialChars.PAGE_BREAK);
        } else if ("column".equalsIgnoreCase(breakType)) {
            insertText(SpecialChars.COLUMN_BREAK);
        } else {
            insertText(SpecialChars.LINE_BREAK);
        }
    }

    /**
     * 同组中宽度相同的连续片段，将调整宽度设为单个宽度乘以片段数
     */
    private void equalizeTextWidths() {
        if (blockBuilder.textAdjust) {
            int sameWidth = 0;
            int groupLen = 0;
            int groupStart = 0;
            int lastId = 0;
            short width = 0;
            // A group id of 0 ends the current group. Consecutive runs with the same id join
            // without a width check. For example, three runs with ids 1, 2, 3 and width 120 each
            // get 360.
            for (int j = 0; j < blockBuilder.runCount; j++) {
                int curId = blockBuilder.runGroups.get(j);
                if (curId != 0) {
                    if (lastId == curId) {
                        groupLen++;
                    } else {
                        AttributeArraySet attrs = blockBuilder.runAttrs.elementAt(j);
                        if (groupLen == 0) {
                            width = (short) styleManager.getTextAdjustWidth(attrs);
                            sameWidth = 1;
                            groupLen = 1;
                            groupStart = j;
                            lastId = curId;
                        } else {
                            short curWidth = (short) styleManager.getTextAdjustWidth(attrs);
                            if (width == curWidth) {
                                groupLen++;
                                sameWidth++;
                            } else {
                                if (groupLen > 1 && sameWidth > 1) {
                                    for (int k = groupStart; k < groupStart + groupLen; k++) {
                                        AttributeArraySet run = blockBuilder.runAttrs.elementAt(k);
                                        styleManager.setTextAdjustWidth(run, (short) (width * sameWidth));
                                    }
                                }
                                sameWidth = 1;
                                groupLen = 1;
                                groupStart = j;
                                width = curWidth;
                            }
                            lastId = curId;
                        }
                    }
                } else {
                    if (groupLen > 1 && sameWidth > 1) {
                        for (int k = groupStart; k < groupStart + groupLen; k++) {
                            AttributeArraySet run = blockBuilder.runAttrs.elementAt(k);
                            styleManager.setTextAdjustWidth(run, (short) (width * sameWidth));
                        }
                    }
                    sameWidth = 0;
                    groupLen = 0;
                    groupStart = 0;
                    lastId = 0;
                    width = 0;
                }
            }
            if (groupLen > 1 && sameWidth > 1) {
                for (int k = groupStart; k < groupStart + groupLen; k++) {
                    AttributeArraySet run = blockBuilder.runAttrs.elementAt(k);
                    styleManager.setTextAdjustWidth(run, (short) (width * sameWidth));
                }
            }
        }
    }

    private void parsePicture(Element elem) {
        // Runs unless both flags are set. Under ignoreBreaks, the first accepted shape sets
        // alternateSkip, so later shapes are skipped.
        if (!ignoreBreaks || !alternateSkip) {
            ObjectCache.getInstance().initMetrics(cellSink.getParent().getEditor());
            String docPath = owner.getBasePath(true) + "word/document.xml";

            if (drawingReader == null) {
                drawingReader = new DrawingParser(docPath, cellSink, document, relations, noteImporter, owner);
            } else {
                drawingReader.setRelationships(relations);
            }
            ShapeObject shape = drawingReader.createShape(elem);
            // Shapes that could not be built, or that belong to a group, add nothing at this
            // level.
            if (shape == null || shape.getParentObject() != null) {
                return;
            }
            if (ignoreBreaks && !alternateSkip) {
                alternateSkip = true;
            }
            boolean b1 = false;
            int shapeType = shape.getType();
            if (blockType == 0 || blockType == 2 || blockType == 7) {
                b1 = true;
            } else if (shapeType != 1 && shapeType != 7 && shape.getWrapType() == 6) {
                b1 = true;
            }
            if (b1) {

                noteImporter.addPosition(offset);

                int autoshape = shape.getGroupIndex();
                if (autoshape > -1) {
                    // Only the object mark carries the autoshape attributes, on a copy: the run's
                    // text before it holds charAttr itself, and the text after it takes charAttr.
                    AttributeArraySet anchorAttrs = charAttr.copy();
                    styleManager.setAutoshape(anchorAttrs, autoshape);
                    appendText(anchorAttrs, SpecialChars.SHAPE_ANCHOR);
                    // The position is taken at offset - 1, the last position written.
                    shape.setOther16311(docBuilder.convert(offset - 1L, true));

                    if (shape.getWrapType() == 6 && autoshapeFlag != null) {
                        shape.setAutoShapeIndex(autoshapeSize);
                    }
                }
            }
        }
    }

    /**
     * 合并属性完全相同的相邻文本片段
     */
    private void closeField() {
        int count = blockBuilder.runCount;
        if (count <= 1) return;
        int merged = 0;
        AttributeArraySet previous = blockBuilder.runAttrs.elementAt(0);
        // Runs merge only when both have equal attributes and neither is united, circled, an
        // autoshape or a note. For example, "a", "b", "c" with equal attributes become one run
        // "abc".
        for (int i = 1; i < blockBuilder.runCount; i++) {
            AttributeArraySet current = blockBuilder.runAttrs.elementAt(i);
            if (styleManager.isUnitedChar(previous) || styleManager.getCircledCharStyle(previous) > 0
              || styleManager.isUnitedChar(current) || styleManager.getCircledCharStyle(current) > 0
              || styleManager.getAutoshape(previous) >= 0 || styleManager.getAutoshape(current) >= 0
              || styleManager.getNoteType(previous) != 0 || styleManager.getNoteType(current) != 0
              || !ClipSupport.arraysEqual(previous.getAttributes(document), current.getAttributes(document))
              || !ClipSupport.arraysEqual(previous.getOtherAttr(), current.getOtherAttr())) {
                if (merged != 0) {
                    blockBuilder.runTexts.setElementAt((String) blockBuilder.runTexts.elementAt(i - 1) + textBuffer.toString(), i - 1);
                    textBuffer.setLength(0);
                    merged = 0;
                }
                previous = current;
            } else {
                // Removing the run shifts the next one into index i, so i is decremented to
                // revisit it.
                textBuffer.append(blockBuilder.runTexts.remove(i));
                blockBuilder.runAttrs.remove(i);
                blockBuilder.runCount--;
                i--;
                merged = 1;
            }
        }
        // Text buffered from the final merged runs goes onto the last remaining run.
        if (merged != 0) {
            blockBuilder.runTexts.setElementAt((String) blockBuilder.runTexts.elementAt(blockBuilder.runCount - 1) + textBuffer.toString(), blockBuilder.runCount - 1);
            textBuffer.setLength(0);
        }
    }

    private void parseSimpleField(Element fieldEl) {
        try {
            String instr = fieldEl.attributeValue("instr");
            // A field with no instruction is skipped entirely.
            if (instr == null || instr.length() == 0) {
                return;
            }
            AttributeArraySet savedAttrs = charAttr.copy();
            beginSection(false);
            fieldState.start = offset;

            if (handleFieldToken(instr) && isFieldTextVisible()) {
                // Each step starts from a fresh copy of the saved attributes, so field flags do
                // not leak into the field result or into later text.
                charAttr = savedAttrs.copy();
                applyFieldFlags(charAttr, 0);
                appendText(charAttr, instr);
                fieldState.state = 20;
                fieldState.separator = offset;
                charAttr = savedAttrs.copy();
                handleFieldCode(1);
            } else {
                fieldState.instruction = instr;
            }
            charAttr = savedAttrs.copy();
            readChildren(fieldEl);
            charAttr = savedAttrs;
            exitEntry();
        } catch (Exception e1) {
            SheetObjectUtil.printError(e1);
        }
    }

    /**
     * The section's properties are used up once its section element, headers and footers are
     * written: the reader is out of the section (as the abort path in the body's end sets it).
     */
    private void finishSectionBreak() {
        attrParser.inSection = false;
    }

    /**
     * 结束当前分节，并写入该节的页眉与页脚
     */
    private void endFieldChar() {
        if (hasFloatingPending && styleManager.getTextDirection(attrParser.defaultSection) == 1) {
            noteImporter.flushAnchors();
        }
        hasFloatingPending = false;
        // Nothing is written unless body rows were added since the last section.
        if (defaultSectionFlags < defaultFontId) {

            DocElement e = MUtilities.createSectionElement(document, attrParser.defaultSection, defaultSectionFlags, defaultFontId);

            putCellObject(e, columnCount, mainSheet);
            defaultSectionFlags = defaultFontId;
            noteImporter.scaleComments(attrParser.marginRight);
            attrParser.defaultSection.setAttributes(DefaultConsts.EMPTY);
            selectPart(2);
            String[] p1;
            if (attrParser.headerParts == null) {
                p1 = null;
            } else {
                p1 = attrParser.headerParts.get(0);
            }
            // Each section owns three header and three footer slots. Section 2, for example, uses
            // columns 6, 7 and 8.
            ComposeElement o = (ComposeElement) mainSheet.getCellObjectForFC(102, columnCount * 3);
            if (o == null) {
                if (p1 == null) {
                    // Placeholder empty rows are written only for the first section when it has no
                    // header of its own.
                    if (columnCount == 0) {

                        emitEmptyRow(true, 102, columnCount * 3);
                        emitEmptyRow(true, 102, columnCount * 3 + 1);
                        emitEmptyRow(true, 102, columnCount * 3 + 2);
                    }
                } else {
                    processHeaderFooters(p1, true, 102, columnCount * 3, false);
                }
            } else {
                if (p1 != null) {

                    // When a slot already holds an object, both indices step back by 3 before the
                    // header is rewritten over it.
                    headerIndex = headerIndex - 3;
                    firstPageOffset = firstPageOffset - 3;
                    updateEditArea(document, mainSheet, 1152921504606846976l);
                    selectPart(2);
                    processHeaderFooters(p1, true, 102, columnCount * 3, true);
                }
            }

            // The parts are cleared and nulled so the next section does not reuse them.
            if (attrParser.headerParts != null) {
                attrParser.headerParts.clear();
                attrParser.headerParts = null;
            }
            selectPart(7);
            String[] p2;
            if (attrParser.footerParts == null) {
                p2 = null;
            } else {
                p2 = attrParser.footerParts.get(0);
            }
            o = (ComposeElement) mainSheet.getCellObjectForFC(103, columnCount * 3);
            if (o == null) {
                if (p2 == null) {
                    if (columnCount == 0) {

                        emitEmptyRow(false, 103, columnCount * 3);
                        emitEmptyRow(false, 103, columnCount * 3 + 1);
                        emitEmptyRow(false, 103, columnCount * 3 + 2);
                    }
                } else {
                    processHeaderFooters(p2, false, 103, columnCount * 3, false);
                }
            } else {
                if (p2 != null) {

                    footerIndex = footerIndex - 3;
                    footerMask = footerMask - 3;
                    updateEditArea(document, mainSheet, 2305843009213693952l);
                    selectPart(7);
                    processHeaderFooters(p2, false, 103, columnCount * 3, true);
                }
            }

            if (attrParser.footerParts != null) {
                attrParser.footerParts.clear();
                attrParser.footerParts = null;
            }
            finishSectionBreak();
            columnCount++;
            selectPart(0);
        }
    }

    private void parseFieldChar(Element fieldCharEl) {
        try {
            // Unknown field character types are ignored. Errors are printed and not rethrown, so
            // parsing continues.
            String typeStr = fieldCharEl.attributeValue("fldCharType");
            if ("begin".equalsIgnoreCase(typeStr)) {
                beginSection(true);

            } else if ("separate".equalsIgnoreCase(typeStr)) {
                restoreFieldAndAddTabSwitch();
                enterEntry();

            } else if ("end".equalsIgnoreCase(typeStr)) {
                exitEntry();

            }
        } catch (Exception e1) {
            SheetObjectUtil.printError(e1);
        }
    }

    private void applyFollowStyles() {
        int[] keys = attrParser.paraStyleList.keys();
        String[] entryValues = new String[attrParser.listSize];
        for (int i : keys) {
            EntryInfo entryInfo = (EntryInfo) attrParser.paraStyleList.get(i);
            // 按两个标志位给名称加上 0~3 的前缀
            if (!entryInfo.isCharacter) {
                if (entryInfo.userDefined) {

                    entryInfo.name = Integer.toString(2) + entryInfo.name;
                } else {
                    entryInfo.name = Integer.toString(0) + entryInfo.name;
                }
            } else {
                if (entryInfo.userDefined) {
                    entryInfo.name = Integer.toString(3) + entryInfo.name;
                } else {
                    entryInfo.name = Integer.toString(1) + entryInfo.name;
                }
            }
            // Keys index entryValues directly, so every key must be below listSize.
            entryValues[i] = entryInfo.name;
            // A follow style that is missing, negative or unknown falls back to the style itself.
            if (entryInfo.nextId != -1) {

                Integer followId = (Integer) attrParser.styleIndexMap.get(entryInfo.nextId);
                if (followId != null && followId.intValue() >= 0 && attrParser.paraStyleList.containsKey(followId.intValue())) {

                    styleManager.setFollowStyle(entryInfo.format, followId);
                } else {
                    styleManager.setFollowStyle(entryInfo.format, i);
                }
            } else {
                styleManager.setFollowStyle(entryInfo.format, i);
            }
            // Style attributes go in column i + 2, because column 0 holds the name array.
            cellSink.setCellObjectForFC(50, i + 2, entryInfo.format.getAttributes(document));
        }

        cellSink.setCellObjectForFC(50, 0, entryValues);
        // Values 0 and 10 are always included, each only once.
        if (!intList.contains(0)) {
            intList.add(0);
        }
        if (!intList.contains(10)) {
            intList.add(10);
        }
        mainSheet.setCellObjectForFC(19, 4, intList.toArray());
    }



	//记录当前文档在不同part(body part, footnote part)的矩阵

	private int sectionRow;
	private SheetTable tableInfo;
	private boolean bufferObjects;
	protected SheetData2 docManager;
	protected Relationships endnoteRelations;
	protected Relationships footnoteRelations;
	protected Relationships commentRelations;
	protected long partStart;

	protected boolean active;
	private Vector<AttributeArraySet> charAttrStack = new Vector<>();

	/**
	 * Some attributes have a pre-storing phase, e.g. page width and height.
	 */
	private Vector<SheetTable> tableInfoStack = new Vector<>();
	private boolean bandedCols = false;
	private IntList tablePositions = new IntList();
	protected int firstAuxRow = 251;
	private Vector<String> oleLinks = new Vector<>();
	protected long headerOffset = 0L;
	protected int footnoteIndex = 111;
	protected long footnoteOffset = 3458764513820540928L;
	protected int endnoteIndex = 111;
	protected long endnoteOffset = 4611686018427387904L;

	/**
	 * OOXML 解析器
	 */


	/**
	 * The method checks for hyperlink.
	 * @param e the current element
	 * @return true, if the element has the information about the hyperlink
	 */
	private boolean isHyperlinkTarget(Element e) {
		boolean ret = false;
		try {
			String id = e.attributeValue("id"); //xxx.attributeValue()函数根据属性名获得属性值
			String anchor = e.attributeValue("anchor");
			String tooltip = e.attributeValue("tooltip");
			if (ParseUtil.isNotEmpty(id)) {
				if (relations !=null && relations.hasRelations()) {
					String target = relations.getRelationById(id).getTarget();
					if (ParseUtil.isNotEmpty(target)) {
						int type = 0;
						// A target containing "mailto:" anywhere gets type 3 and is kept
						// unchanged, so neither the file prefix stripping nor the anchor suffix
						// applies.
						if (target.indexOf("mailto:")>=0) { //return -1 for non-existent
							type = 3;
						} else {
							if (target.startsWith("file:///")) {
								target = target.substring("file:///".length());
							} else if (target.startsWith("file://")) {
								target = target.substring("file://".length());
							} else if (target.startsWith("file:/")) {
								target = target.substring("file:/".length());
							}
							target = target.replaceAll("%20", " ");
							if (ParseUtil.isNotEmpty(anchor)) {
								target = target + "#" + anchor;
							}
						}
						addHyperlink(type, target, tooltip);
					}
				}
			} else if (ParseUtil.isNotEmpty(anchor)) {
				if (inField) {
					String field = "Hyperlink \\l \""+anchor+"\"";
					if (ParseUtil.isNotEmpty(tooltip)) {
						field += " \\o \""+tooltip+"\"";
					}
					processField(field, e);
					// This is the only path that returns false: the anchor was turned into a
					// Hyperlink field instruction instead of a hyperlink.
					return ret;
				} else {
					if (anchor.toUpperCase().startsWith("OLE_LINK")) {
						oleLinkNames.addElement(anchor);
					}
					addHyperlink(1, anchor, tooltip);	
				}
			}
			ret = true;
		} catch (Exception e1) {
			// A failure still counts as a handled hyperlink element, so the result is true.
			ret = true;
		}
		return ret;
	}

	/**
	 * Saves the current character attributes and continues with a copy of them.
	 */
	private void beginSimpleField() {
		charAttrStack.addElement(charAttr);
		charAttr = charAttr.copy();
	}

	/**
	 * The method parses attributes, e.g. fontface, size etc for the ruby field.
	 * @param e the w:rubyPr element
	 */
	private void parseRubyProps(Element e) {
		try {
			List list = e.content();
			if (list != null) {
				int count = list.size();
				for (int i=0;i<count;i++) {
					Node node = (Node) list.get(i);
					if (node.getNodeType()==Node.ELEMENT_NODE) {
						Element node2 = (Element) node;
						String name = node2.getName();
						if ("rubyAlign".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.align = val;
							}
						} else if ("hps".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.rubySize = val;
							}
						} else if ("hpsRaise".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.offset = val;
							}
						} else if ("hpsBaseText".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.baseSize = val;
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			SheetObjectUtil.printError(e1);
		}
	}

	/**
	 * Restores the character attributes saved by beginSimpleField().
	 */
	private void endSimpleField() {
		int len = charAttrStack.size();
		if (len >0) {
			// With no saved attributes, the current ones stay as they are.
			charAttr = charAttrStack.remove(len-1);
		}
	}

	private void beginRun() {
		tablePositions.add(attrParser.fitTextId);
	}

	private void endRun() {
		int cnt = tablePositions.size();
		if (cnt>0) {
			// With an empty stack, fitTextId is left unchanged.
			attrParser.fitTextId = tablePositions.getLast();
			tablePositions.removeLast();
		}
	}

	/*
	 * 读取sheet元素
	 */
	private void beginSheet() {
		// The nesting limit is 10 levels in body mode, but only one level otherwise. At the limit
		// nothing is pushed or created.
		if ((bodyMode&&nestLevel>=10)||(!bodyMode&&nestLevel >=1)) return; //nesting limit
		nestLevel++;//sheet表级别
		if (workBook == null) {
			workBook = binder.getWorkBook();
			if (workBook==null) {
				workBook = new WorkBook(binder);
				binder.setWorkBook(workBook);
			}
		}
		// Every value saved here goes onto its own parallel stack, and the stacks must be popped
		// in the same order to restore the enclosing sheet.
		sheetStack.add(sheet);
		indexStack.add(auxRowIndex);

		mergeStack.addElement(currentElements); 
		cellStack.addElement(cellBuffer);
		borderStack.addElement(pendingFlag);
		pendingFlag = false;
		fieldInstructions.addElement(currentFrame);
		blockCache.addElement(tableStyle);
		tableStyle = null;
		savedFlags.addElement(firstRowBanding);
		firstRowBanding = false;
		borderFlags.addElement(hasSection);
		hasSection = false;
		bandedCols = false;
		bandedRowFlags.addElement(bandedRows);

		currentElements = new Vector<>(); 
		cellBuffer = new IntList();
		sheet = workBook.addFTSheet(-1,-1); //添加一个sheet表
		currentAuxSheet = sheet.getAuxSheet();
		auxRowIndex = 251;
		sheet.setSaveFlag(false);
		currentAuxSheet.setSaveFlag(false);
		currentFrame = new CellRegionState(); //新建一个sheet表的区域状态
		// startRow holds the nesting level of this frame. buildNestedFrames matches frames by it.
		currentFrame.startRow = nestLevel;
		currentFrame.sheet = sheet;
		if(blockStack!=null) {
			currentFrame.startCol = blockStack.count;
		}

		if(libSet==null) {
			libSet = workBook.getLibSet();
		}
		cellGrid.add(0);
		colIds.add(1);

		// The table starts at the running position: offset in body mode, baseFlagsHigh otherwise.
		lastOffset = bodyMode?offset:baseFlagsHigh;
		pendingRun = new AttributeArraySet(DefaultConsts.DEFAULT);
		cellStyle= null;
		
		if(offsetTable!=null) {
			offsetTable.clear();
			offsetTable = null;
		}
		offsetTable = new Vector<>();
		elementCount = 0;
	}

	/**
	 * Drops the last entry of the range list.
	 */
	private void endRevision() {
		if(rangeList.size()>0){
			rangeList.remove(rangeList.size() -1);
		}
	}

	/*
	 * The method applies the document-wide protection.
	 */
	private void applyProtection() {
		// Protect mode 3 is set only when forms are protected and formProtectOn is false.
		if(attrParser.formsProtected && !attrParser.formProtectOn) { //document-wide protection
			AttributeArraySet attr = new AttributeArraySet(DefaultConsts.DEFAULT);
			styleManager.setDocProtectMode(attr, 3);
			document.setDocAttributes(attr);
		}
		if(attrParser.hasRevisionDate){
			AttributeArraySet attr = new AttributeArraySet(DefaultConsts.DEFAULT);
			styleManager.setDocFC(attr, true);
			document.setDocAttributes(attr);
		}
	}

	/*
	 * Marks the separator of the innermost open field.
	 */
	private void enterEntry() {
		if(fieldTop >0) {
			fieldState= entryStack.elementAt((fieldTop -1) );
			// State 20 marks that the separator has been reached. The separator offset is recorded
			// for later handling.
			fieldState.state = 20;
			fieldState.separator = offset;
            if (fieldState.keepAsField && isFieldTextVisible()) {
                handleFieldCode(1);
            } else {
            	if(!inField && fieldState.type == 66) {
            		parseHyperlinkField();
            	} 
            }			
		}
	}

	/**
	 * Closes the innermost open field.
	 */
	private void exitEntry() {
		if(fieldTop >0) {
                // fieldTop is decremented before the lookup. The field stays in entryStack until
                // its handlers have run and is removed only afterwards.
                fieldState= entryStack.elementAt(--fieldTop);
                if (fieldState.keepAsField && isFieldTextVisible()) {                	
                	// State 19 means enterEntry never ran for this field, which would have set it
                	// to 20, so the field has no separator.
                	if (fieldState.state == 19) {
                		if (!SheetFormatUtils.isAutoNumberType(fieldState.type)) {
                			startFieldResult();
                		}
                	}
                	fieldState.end = offset;     
                	if(fieldState.type== 86) {
                		inField = false;
                	}
                	handleFieldCode(2);
                    popFieldNode();
				} else {
					if (!inField && fieldState.type == 66) {
						popHyperlink();
					} else if (fieldState.type == 69) {
						// nothing to do for this field type
					} else if (fieldState.type == 62) {
						convertEqField();
					} else if(fieldState.type == 107) {
						convertMacroButton();
					} else if (isSpecialField()) {
						writeGroupedText();
					}
				}
                entryStack.removeElementAt(fieldTop);
		}
		// This runs even when no field is open.
		restoreCurrentField();
	}

	/**
	 * The method returns if there is a nested field (at least two levels).
	 * @return true, if there is a nested field
	 */
	private boolean hasNestedField() {
		if(fieldTop >1) {
			int len = fieldTop -1;
			// Every open field except the innermost is checked. The result is true if any of them
			// is a form field still in state 19.
			for(int i=0;i<len;i++) {
				FieldInfo fc = entryStack.elementAt(i);
				if(fc.state == 19 && isFormField(fc)) {
					return true;
				}
			} 
		}
		return false;
	}

	/**
	 * Reads the document part and the parts it refers to.
	 */
	public SheetContext importDocument(int mode) {
		try {
			relations = owner.getRelationsFor(owner.mainPartPath);
			// Mode 1 creates the primary sheet. Any other value creates a secondary one.
			if (mode == 1) {
				mainSheet = DocumentManager.newDocument(filePath);
			} else {
				mainSheet = DocumentManager.newSheetDocument(filePath);
			}
			cellSink = mainSheet.getAuxSheet();
			mainSheet.setSaveFlag(false);
			cellSink.setSaveFlag(false);
			binder = mainSheet.getParent();
			docManager = binder.getEditor();
			// the style parser and the border list take the binder's attribute table under this name
			attrContext = docManager;
			document = (WPDocument) ViewCache.findDocument(mainSheet, -1);
			docBuilder = new PositionConverter(document);
			ViewCache.registerDocument(document, mainSheet);
			styleManager = document.getAttributeStyleManager();
			attrParser = new WordmlStyleParser(this);
			bookmarkSink = noteImporter = new NoteImporter(this);
			ObjectCache.getInstance().initMetrics(docManager);
			// addRegisteredLayers finds this document's shapes by kind: none of an earlier one's stay
			ObjectCache.getInstance().clearObjects();
			flushPending();
			// Theme, font table, settings, web settings, numbering and styles are read in this
			// order, and the note parts afterwards. All of them come before buildPart reads the
			// body.
			if (relations != null && relations.hasRelations()) {
				String theme = owner.resolveTargetPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme",
						"application/vnd.openxmlformats-officedocument.theme+xml", 1);
				if (theme != null) {
					owner.onPartBegin(new DocumentPart(owner, theme));
				}
				String fontTable = owner.resolveTargetPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml", 1);
				if (fontTable != null) {
					readFontTable(fontTable);
				}
				String settings = owner.resolveTargetPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml", 1);
				if (settings != null) {
					appendFontRef(settings);
				}
				String webSettings = owner.resolveTargetPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/webSettings",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml", 1);
				if (webSettings != null) {
					parseWebSettings(webSettings);
				}
				String numbering = owner.resolveTargetPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml", 1);
				if (numbering != null) {
					NumberingParser numberingParser = new NumberingParser(this, numbering);
					numberingParser.parse();
					numberingParser.release();
				}
				String styles = owner.resolveTargetPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml", 1);
				if (styles != null) {
					parseStyles(styles);
				}
				String comments = owner.resolveTargetPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml", 1);
				if (comments != null) {
					noteImporter.loadPart(3, comments);
					// The note parts' relationships are kept so that selectPart can switch to them
					// while that part is read.
					commentRelations = owner.getRelationsFor(comments);
				}
				String footnotes = owner.resolveTargetPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/footnotes",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml", 1);
				if (footnotes != null) {
					noteImporter.loadPart(1, footnotes);
					footnoteRelations = owner.getRelationsFor(footnotes);
				}
				String endnotes = owner.resolveTargetPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/endnotes",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml", 1);
				if (endnotes != null) {
					noteImporter.loadPart(4, endnotes);
					endnoteRelations = owner.getRelationsFor(endnotes);
				}
			}
			// The document's own attributes: the settings part read into borderList (DocReader
			// pools its DOP attributes the same way).
			int addAttrToPool = styleManager.addAttrToPool(borderList.getAttributes(), 268435467);
			mainSheet.setCellObjectForFC(1, 0, new Integer(addAttrToPool));
			document.setAttrsID(addAttrToPool);
			AttrStyleHelper.initDefaultStyles(document);
			putCellObject(MUtilities.createSectionElement(document, attrParser.defaultSection, defaultSectionFlags, defaultFontId), sectionRow, mainSheet);
			buildDocument(50, false);
			applyProtection();
			// The reader's end-of-import hooks, in OOXReader's order (PptImporter ends with Begin+End the same way).
			owner.onPartBegin(binder);
			owner.onPartEnd(binder);
			owner.onPartSave(binder);
		} catch (Exception e1) {
			SheetObjectUtil.printError(e1);
		}
		return binder;
	}

	@Override
	public RowChangeSet getChange() {
		return bookmarkManager;
	}

	/**
	 * Walks the paragraphs of a block and opens or closes the nested frames
	 * whenever the nesting level of a paragraph changes.
	 */
	protected void buildNestedFrames(ListState block) {
		int cellStart = 251;
		IntList startStack = new IntList();
		Vector offsets = new Vector<>();
		int row = 0;
		int cell = 0;
		for (int index = 0; index < block.count; index++) {
			blockBuilder = block.items.get(index);
			if (this.nestLevel < blockBuilder.level) {
				int level = this.nestLevel;
				int frameIndex = 0;
				while (level < blockBuilder.level) {
					sheetStack.add(sheet);
					indexStack.add(auxRowIndex);
					startStack.add(cellStart);
					if (currentFrame != null) {
						currentFrame.savedRow = row;
						currentFrame.savedCell = cell;
					}
					fieldInstructions.addElement(currentFrame);
					offsets.addElement(offset);
					// The first level searches for the frame whose startRow is one deeper than the
					// current level and removes it. Each further level takes the frame just before
					// the last one found, so deeper frames must sit directly before their parent
					// in block.levels.
					if (frameIndex <= 0) {
						for (; frameIndex < block.depth; frameIndex++) {
							currentFrame = block.levels.get(frameIndex);
							if (level + 1 == currentFrame.startRow) {
								block.levels.removeElementAt(frameIndex);
								break;
							}
						}
					} else {
						currentFrame = block.levels.get(frameIndex - 1);
						frameIndex--;
						block.levels.removeElementAt(frameIndex);
					}
					sheet = currentFrame.sheet;
					currentAuxSheet = sheet.getAuxSheet();
					auxRowIndex = 251;
					cellStart = auxRowIndex;
					level++;
					cell = 0;
					row = 0;
				}
				this.nestLevel = blockBuilder.level;
				sheet.setSaveFlag(false);
				currentAuxSheet.setSaveFlag(false);
			} else if (this.nestLevel > blockBuilder.level) {
				this.nestLevel = blockBuilder.level;
				sheet.setSaveFlag(true);
				currentAuxSheet.setSaveFlag(true);
				sheet = sheetStack.remove(sheetStack.size() - 1);
				currentAuxSheet = sheet.getAuxSheet();
				auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
				cellStart = startStack.removeAt(startStack.size() - 1);
				// The offset pushed when this frame was entered becomes the start of the frame's
				// paragraph. The current offset becomes its end.
				long longValue = (Long) offsets.remove(offsets.size() - 1);
				((ParagraphElement) currentFrame.runs[0]).setStartOffs(longValue);
				((ParagraphElement) currentFrame.runs[0]).setEndOffs(offset);
				// Back at level 0, the frame's row objects go into the main document's aux sheet.
				// Otherwise they go into the enclosing sheet's next aux row.
				if (this.nestLevel == 0) {
					cellSink.setSingleRowObjectForFC(auxIndex, currentFrame.runs);
					auxIndex++;
				} else {
					currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, currentFrame.runs);
					auxRowIndex++;
				}
				currentFrame.format.setDocElement(currentFrame.runs[0]);
				currentFrame.format.setObjectId(longValue);
				CellMerge.addTable(document, currentFrame.format);
				currentFrame = fieldInstructions.remove(fieldInstructions.size() - 1);
				if (currentFrame != null) {
					row = currentFrame.savedRow;
					cell = currentFrame.savedCell;
				} else {
					cell = 0;
					row = 0;
				}
			}
			advance();
			if (this.nestLevel > 0) {
				// A cell boundary takes priority over a row boundary for the same paragraph.
				// cellEnds and rowEnds hold the paragraph index plus one, that is, one past the
				// last paragraph of the cell or row.
				if (cell < currentFrame.index && index + 1 == currentFrame.bottomBorder.get(cell)) {
					int createElementAttrs = styleManager.createElementAttrs(-1, 268435468);
					ComposeElement element = new ComposeElement(currentAuxSheet, cellStart, auxRowIndex, createElementAttrs, (short) 10000);
					CellMerge.setCellObject2(sheet, row, currentFrame.rightBorder.get(cell), element);
					cellStart = auxRowIndex;
					cell++;
				} else if (row < currentFrame.height && index + 1 == currentFrame.leftBorder.get(row)) {
					int createElementAttrs = styleManager.createElementAttrs(-1, 268435468);
					// A row end covers only the last aux row written, from auxRowIndex - 1 up to
					// auxRowIndex.
					ComposeElement element = new ComposeElement(currentAuxSheet, auxRowIndex - 1, auxRowIndex, createElementAttrs, (short) 10000);
					CellMerge.setCellObject2(sheet, row, currentFrame.topBorder.get(row), element);
					cellStart = auxRowIndex;
					row++;
				}
			}
		}
		// block.count must be at least 1, because get(-1) throws. If the last paragraph is still
		// nested, the open frame is closed back to level 0 and a trailing empty paragraph is
		// emitted.
		if (block.items.get(block.count - 1).level > 0) {
			this.nestLevel = 0;
			sheet.setSaveFlag(true);
			currentAuxSheet.setSaveFlag(true);
			sheet = sheetStack.remove(sheetStack.size() - 1);
			currentAuxSheet = sheet.getAuxSheet();
			auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
			startStack.removeAt(startStack.size() - 1);
			long longValue = (Long) offsets.remove(offsets.size() - 1);
			((ParagraphElement) currentFrame.runs[0]).setStartOffs(longValue);
			((ParagraphElement) currentFrame.runs[0]).setEndOffs(offset);
			cellSink.setSingleRowObjectForFC(auxIndex, currentFrame.runs);
			auxIndex++;
			currentFrame.format.setDocElement(currentFrame.runs[0]);
			currentFrame.format.setObjectId(longValue);
			CellMerge.addTable(document, currentFrame.format);
			currentFrame = fieldInstructions.remove(fieldInstructions.size() - 1);
			blockBuilder = newParagraphState();
			advance();
		}
	}

	/**
	 * Adds a run of text with its attributes to the current paragraph.
	 */
	protected void appendText(AttributeArraySet attr, String text) {
		// While hasSection is true, text is dropped and offset does not move.
		if (!hasSection) {
			markAutoshape(attr);
			if (fieldState2 != null && fieldState2.index != -1) {
				appendRubyText(attr, text);
			} else {
				applyRevisions(attr);
				blockBuilder.runAttrs.addElement(attr);
				blockBuilder.runTexts.addElement(text);
				blockBuilder.runCount++;
				// offset advances by the number of characters, so "abc" adds 3. Ruby text takes
				// the other branch and does not advance offset here.
				offset += (long) text.length();
				// runGroups gets one entry per run, parallel to runAttrs and runTexts.
				blockBuilder.runGroups.add(attrParser.fitTextId);
			}
		}
	}

	protected void setColumn105Object(TextElement object, int index, AuxSheet target) {
		// While objects are buffered they go to bookmarkManager instead of the target sheet.
		if (bufferObjects) {
			bookmarkManager.addElement105(object, index);
		} else {
			target.setCellObjectForFC(105, index, object);
		}
	}

	/**
	 * Parses all child nodes under the current attributes (a run or paragraph element's content).
	 */
	protected void readChildren(Element element) {
		List list = element.content();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				parseNode((Node) list.get(i));
			}
		}
	}

	/**
	 * Parses all child nodes with a copy of the current character attributes.
	 */
	protected void parseChildren(Element element) {
		List list = element.content();
		if (list != null) {
			// Children are parsed under a copy of the character attributes, so their changes do
			// not carry over to nodes after this element.
			beginSimpleField();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				parseNode((Node) list.get(i));
			}
			endSimpleField();
		}
	}

	@Override
	public int getKind() {
		return 1;
	}

	protected int getIntValue(int key) {
		Integer integer = (Integer) intValues.get(key);
		// A missing key reads as 0.
		return integer != null ? integer.intValue() : 0;
	}

	protected void setColumn104Object(TextElement object, int index, AuxSheet target) {
		if (bufferObjects) {
			bookmarkManager.addElement104(object, index);
		} else {
			target.setCellObjectForFC(104, index, object);
		}
	}

	@Override
	public void beginReading() {}

	@Override
	public void buildDispos() {
		if (parseThread != null) {
			parseThread = null;
		}
		dispose();
	}

	@Override
	public void buildFilePart(int part) {
		buildDocument(part, true);
	}

	/**
	 * Creates the state of an empty paragraph.
	 */
	protected ConvertState newParagraphState() {
		ConvertState state = new ConvertState();
		styleManager.setBasedStyle(state.paraAttrs, 0);
		// The new paragraph holds exactly one run, the paragraph mark, with default attributes.
		state.runTexts.add(TextConsts.PARAGRAPH_TEXT);
		state.runAttrs.add(new AttributeArraySet(DefaultConsts.DEFAULT));
		state.runGroups.add(0);
		state.runCount = 1;
		return state;
	}

	/**
	 * Switches to the given document part and its start offset.
	 */
	protected void selectPart(int blockType) {
		// Each part has its own offset range in the high bits, with header at 0 and first page at
		// 1<<60 (1152921504606846976). Footer starts at 2<<60, footnote at 3<<60, endnote at
		// 4<<60, and comment and type 5 at 5<<60. An unknown type changes nothing.
		switch (blockType) {
			case 0:
				bodyMode = true;
				this.blockType = blockType;
				offset = headerOffset;
				partStart = offset;
				break;
			case 1:
				bodyMode = true;
				this.blockType = blockType;
				offset = footnoteOffset;
				partStart = offset;
				// Relations switch only when this part has its own relationships. Otherwise the
				// previously selected relations remain.
				if (footnoteRelations != null) {
					relations = footnoteRelations;
				}
				break;
			case 2:
				bodyMode = true;
				this.blockType = blockType;
				offset = firstPageOffset;
				partStart = offset;
				break;
			case 3:
				bodyMode = false;
				this.blockType = blockType;
				offset = baseFlagsHigh;
				partStart = offset;
				if (commentRelations != null) {
					relations = commentRelations;
				}
				break;
			case 4:
				bodyMode = true;
				this.blockType = blockType;
				offset = endnoteOffset;
				partStart = offset;
				if (endnoteRelations != null) {
					relations = endnoteRelations;
				}
				break;
			case 5:
				bodyMode = false;
				this.blockType = blockType;
				offset = baseFlagsHigh;
				partStart = offset;
				break;
			case 7:
				bodyMode = true;
				this.blockType = blockType;
				offset = footerMask;
				partStart = offset;
				break;
			default:
				break;
		}
	}










	protected long currentPosition;



	protected boolean commentsPending;




	/**
	 * advance() uses this as the insertion index for blockType 0.
	 */



	private Vector<AttributeArraySet> frameStack = new Vector<AttributeArraySet>();








	private IntList paraFlags = new IntList();














	/**
	 * Starts at 5 × 2^60 (0x5000000000000000). firstPageOffset, footerMask, footnoteOffset and
	 * baseFlagsBit start at 1, 2, 3 and 4 × 2^60, and advance() overwrites each of those with the
	 * position returned by insertParagraphs.
	 */


















	private Vector<HyperLink> bodyParts = new Vector<HyperLink>();









	/**
	 * headerIndex, footerIndex, bodyIndex and nextMarkE all start at 111, like defaultFontId, and
	 * only advance() moves them.
	 */








	/**
	 * Inserts the paragraph buffered in blockBuilder into the sheet chosen by nestLevel and
	 * blockType. It then stores the new running position and clears the buffer.
	 */
	protected void advance() {
		fieldDepth++;
		// Every tenth call resets the counter and calls clearState(), so the cleanup runs once per
		// ten paragraphs.
		if(fieldDepth == 10) {// 处理10个元素后，清理一下
			fieldDepth = 0;
			clearState();
		}
		// While nestLevel is positive, paragraphs go to currentAuxSheet at auxRowIndex and
		// blockType is ignored. bodyMode chooses whether the running position is kept in offset or
		// in baseFlagsHigh.
		if(nestLevel > 0) {
			if(bodyMode) {
				offset = insertParagraphs(currentAuxSheet,
						auxRowIndex, offset);
				currentPosition = offset;
			} else {
				baseFlagsHigh = insertParagraphs(
						currentAuxSheet, auxRowIndex, baseFlagsHigh);
				currentPosition = baseFlagsHigh;
			}
			auxRowIndex++;
			blockBuilder.reset();
		} else {
			// The insertion indices form a chain in the order 0, 2, 7, 1, 4. A paragraph added to
			// one block also bumps the index of every block after it, so the later blocks keep
			// inserting after it. Example: with all indices at 111, one blockType 2 paragraph
			// leaves defaultFontId at 111 and moves headerIndex, footerIndex, bodyIndex and
			// nextMarkE to 112.
			switch(blockType) {
			case 0:
				offset = insertParagraphs(mainSheet,
						defaultFontId, offset);
				currentPosition = offset;
				headerOffset = currentPosition;
				defaultFontId++;
				// In bookmarkTableMode a blockType 0 paragraph advances only defaultFontId, and
				// the later indices stay where they were.
				if(!bookmarkTableMode) {
					headerIndex++;
					footerIndex++;
					bodyIndex++;
					nextMarkE++;
				}
				break;
			case 2:
				offset = insertParagraphs(mainSheet, headerIndex, offset);
				currentPosition = offset;
				firstPageOffset = currentPosition;
				headerIndex++;
				footerIndex++;
				bodyIndex++;
				nextMarkE++;
				break;
			case 7:
				offset = insertParagraphs(mainSheet, footerIndex, offset);
				currentPosition = offset;
				footerMask = currentPosition;
				footerIndex++;
				bodyIndex++;
				nextMarkE++;
				break;
			case 1:
				offset = insertParagraphs(mainSheet, bodyIndex, offset);
				currentPosition = offset;
				footnoteOffset = currentPosition;
				bodyIndex++;
				nextMarkE++;
				break;
			case 4:
				offset = insertParagraphs(mainSheet, nextMarkE, offset);
				currentPosition = offset;
				baseFlagsBit = currentPosition;
				nextMarkE++;
				break;
			case 3:
				// Both entries go in at index 0, so the error-log label ends up first and the
				// hidden comment mark second. runTexts, runAttrs and runGroups get the same inserts so
				// they stay aligned by position, and runCount grows by two.
				if(commentsPending) { // 首次进入批注时插入隐藏标记和批注标签
					commentsPending = false;
					String label = SpecialChars.COMMENT_MARK;
					blockBuilder.runTexts.insertElementAt(label, 0);
					blockBuilder.runGroups.insert(0, 0);
					blockBuilder.runCount++;
					AttributeArraySet attr = new AttributeArraySet(
							DefaultConsts.DEFAULT);
					styleManager.setCommentHidden(attr, true);
					blockBuilder.runAttrs.insertElementAt(attr, 0);

					String errorInfo = errorLog.getLabel();
					blockBuilder.runTexts.insertElementAt(errorInfo, 0);
					blockBuilder.runGroups.insert(0, 0);
					blockBuilder.runCount++;
					AttributeArraySet attr2 = new AttributeArraySet(
							DefaultConsts.DEFAULT);
					// Style 106 is applied only when the style manager knows it. Otherwise the
					// label keeps the default attributes.
					int index = styleManager.getStyleIndexByID(106);
					if(index > -1)
						styleManager.setBasedStyle(attr2, index);
					blockBuilder.runAttrs.insertElementAt(attr2, 0);
				}
				baseFlagsHigh = insertParagraphs(cellSink,
						auxIndex, baseFlagsHigh);
				currentPosition = baseFlagsHigh;
				auxIndex++;
				break;
			case 5:
				baseFlagsHigh = insertParagraphs(cellSink,
						auxIndex, baseFlagsHigh);
				currentPosition = baseFlagsHigh;
				auxIndex++;
				break;
			}
			// This runs for every blockType, so content buffered under a type not listed above is
			// dropped without being inserted.
			blockBuilder.reset();
		}
	}

	@Override
	public void dispose() {
		// Any exception stops the remaining cleanup. It is printed and never rethrown.
		try {
			// This uses cellSink, so it has to run before that field is nulled below.
			SheetObjectUtil.clearCellObjectFlags(cellSink);
			release();
			documentName = null;
			mainSheet = null;
			cellSink = null;
			document = null;
			styleManager = null;
			attrContext = null;
			textBuffer = null;
			charAttr = null;
			borderList = null;
			baseStyleFlags = null;
			if(blockBuilder != null) {
				blockBuilder.release();
				blockBuilder = null;
			}
			if(relations != null) {
				relations.clear();
				relations = null;
			}
			if(frameStack != null) {
				frameStack.clear();
				frameStack = null;
			}
			if(fontMap != null) {
				fontMap.clear();
				fontMap = null;
			}
			if(paraFlags != null) {
				paraFlags.clear();
				paraFlags = null;
			}
			if(idMap != null) {
				idMap.clear();
				idMap = null;
			}
			if(tablePositions != null) {
				tablePositions.clear();
				tablePositions = null;
			}
			if(docBuilder != null) {
				docBuilder.release();
				docBuilder = null;
			}
			if(rangeList != null) {
				rangeList.clear();
				rangeList = null;
			}
			if(errorLog != null) {
				errorLog.clear();
				errorLog = null;
			}
			fieldState = null;
			currentBookmarkNode = null;
			if(entryStack != null) {
				entryStack.clear();
				entryStack = null;
			}
			if(bookmarkStack != null) {
				bookmarkStack.clear();
				bookmarkStack = null;
			}
			if(abstractNumbers != null) {
				abstractNumbers.clear();
				abstractNumbers = null;
			}
			if(bookmarkFields != null) {
				bookmarkFields.clear();
				bookmarkFields = null;
			}
			if(bookmarkIds != null) {
				bookmarkIds.clear();
				bookmarkIds = null;
			}
			if(bookmarkNames != null) {
				bookmarkNames.clear();
				bookmarkNames = null;
			}
			if(bookmarkStarts != null) {
				bookmarkStarts.clear();
				bookmarkStarts = null;
			}
			if(bookmarkEnds != null) {
				bookmarkEnds.clear();
				bookmarkEnds = null;
			}
			if(columnRangeIds != null) {
				columnRangeIds.clear();
				columnRangeIds = null;
			}
			if(columnRanges != null) {
				columnRanges.clear();
				columnRanges = null;
			}
			autoshapeFlag = null;
			if(bodyParts != null) {
				bodyParts.clear();
				bodyParts = null;
			}
			if(hyperlinkPositions != null) {
				hyperlinkPositions.clear();
				hyperlinkPositions = null;
			}
			if(oleLinks != null) {
				oleLinks.clear();
				oleLinks = null;
			}
			// VmlShapeParser and ObjectCache are reached through the class, so this clears state
			// shared with every other user of them, not just this importer's.
			VmlShapeParser.reset();
			if(VmlShapeParser.divShapes != null) {
				VmlShapeParser.divShapes.clear();
				VmlShapeParser.divShapes = null;
			}
			if(VmlShapeParser.divFlags != null) {
				VmlShapeParser.divFlags.clear();
				VmlShapeParser.divFlags = null;
			}
			if(VmlShapeParser.fillMap != null) {
				VmlShapeParser.fillMap.clear();
				VmlShapeParser.fillMap = null;
			}
			drawingReader = null;
			ObjectCache.reset();
			fieldState2 = null;
			lastBlock = null;
			pendingBlock = null;
			if(currentFrame != null) {
				currentFrame.release();
				currentFrame = null;
			}
			if(fieldInstructions != null) {
				fieldInstructions.clear();
				fieldInstructions = null;
			}
			if(floatingShapes != null) {
				floatingShapes.clear();
				floatingShapes = null;
			}
			if(blockStack != null) {
				blockStack.release();
				blockStack = null;
			}
			if(owner != null) {
				owner.release();
				owner = null;
			}
		} catch(Exception e) {
			SheetObjectUtil.printError(e);
		}
	}

	@Override
	public void endReading() {
	}

	@Override
	public SheetContext getBinder() {
		return binder;
	}

	@Override
	public int getBuildCount() {
		// Always 0.
		return 0;
	}

	@Override
	public boolean isBuildAll() {
		// Reports abortRequested.
		return abortRequested;
	}

	@Override
	public void readFile(SheetContext binder, int formatStyle)
			throws IOException {
		// flush() always runs, but loadDocument only runs for Word documents, so other formats
		// read nothing here.
		flush();
		if(owner.isWordDocument()) {
			importDocument(formatStyle);
		}
	}

	/**
	 * Streams the main part through SAX handlers keyed by element path. Each handler does its work
	 * in onEnd, when the element's subtree has been read, and onStart does nothing except for tbl.
	 */
	class ParseThread extends Thread {
		private volatile int limit;

		private int counter;

		private volatile boolean done;

		ParseThread() {
			setPriority(Thread.MIN_PRIORITY);
			setName("DocumentThread");
		}

		@Override
		public void run() {
			try {
				ESAXReader parser = new ESAXReader();
				HashMap<String, ElementHandler> m = new HashMap<String, ElementHandler>();
				m
						.put(
								"/document/body/p/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										applyAttributes();
										// Once more than limit paragraphs have been read, the
										// counter restarts and this parse thread pauses. It polls
										// every 100 ms until another thread sets done back to
										// false, and an interrupt does not end the wait.
										counter++;
										if(counter > limit) {
											counter = 0;
											done = true;
										}
										while(done) {
											try {
												Thread.sleep(100);
											} catch(InterruptedException e) {}
										}
										return 1;
									}
								});
				m
						.put(
								"/document/body/sectPr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										parseSectionProperties(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										// This runs on the opening tag, before any tblPr, tblGrid
										// or tr handler of the same table fires.
										beginSheet();

										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										finishCell(current, cellStyle,
												offsetTable, elementCount,
												pendingRun, lastOffset);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/tr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// This passes the current elementCount and then increments
										// it, so consecutive rows get consecutive numbers.
										parseRow(current, elementCount++, offsetTable);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/tblPr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// tblPr ends before the table's rows and before the table
										// itself ends, so finishCell receives the style parsed
										// here.
										cellStyle = parseTableProperties(current,
												pendingRun);
										return 1;
									}
								});
				m
						.put(
								"/document/body/tbl/tblGrid/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										parseColumns(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/bookmarkStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readBookmark(0, current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/bookmarkEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readBookmark(1, current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/ins/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// ins and moveTo pass 1, while del and moveFrom pass 2.
										// addColumnSpan must run before readChildren and
										// endRevision after it, so the children are read between
										// the two calls.
										addColumnSpan(current, 1);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/del/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										addColumnSpan(current, 2);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/commentRangeStart/", // 批注
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										// commentRangeStart and commentRangeEnd both go to
										// handleElementStart and are told apart only by 31 and 32.
										bookmarkSink.handleElementStart(current,
												31);
										return 1;
									}
								});
				m
						.put(
								"/document/body/commentRangeEnd/", // 批注
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										bookmarkSink.handleElementStart(current,
												32);
										return 1;
									}
								});
				// This wrapper and the range markers below have no handling of their own: only
				// their children are read into the body.
				m
						.put(
								"/document/body/customXml/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/sdt/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/proofErr/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/permStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/permEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveFromRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveFromRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveToRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveToRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlInsRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlInsRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlDelRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlDelRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveFromRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveFromRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveToRangeStart/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/customXmlMoveToRangeEnd/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveFrom/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}
	
									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										addColumnSpan(current, 2);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/moveTo/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}

									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										addColumnSpan(current, 1);
										readChildren(current);
										endRevision();
										return 1;
									}
								});
				m
						.put(
								"/document/body/oMathPara/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}

									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});
				m
						.put(
								"/document/body/oMath/",
								new ElementHandler() {
									@Override
									public byte onStart(ElementPath path) {
										return 0;
									}

									@Override
									public byte onEnd(ElementPath path) {
										Element current = path.getCurrent();
										readChildren(current);
										return 1;
									}
								});

				m.put("/document/body/altChunk/",
						new ElementHandler() {
							@Override
							public byte onStart(ElementPath elementPath) {
								return 0;
							}

							@Override
							public byte onEnd(ElementPath elementPath) {
								Element current = elementPath.getCurrent();
								readChildren(current);
								return 1;
							}
						});
	
				// The handlers fire while read() runs. The background element is looked up only
				// after the whole part has been parsed.
				Element rootElement = parser.read(owner.openEntry(owner.mainPartPath), m).getRootElement();
				Node node = ParseUtil.selectChild(rootElement, "background");
				if(node != null && node.getNodeType() == Node.ELEMENT_NODE) { // 设置背景
					Object content = ((Element) node).content();
					if(content == null) {
						String color = ((Element) node).attributeValue("color");
						Color col = ParseUtil.parseColor(color);
						// An absent or unparsable color falls back to white.
						if(col == null)
							col = Color.WHITE;
						// Without a binder the background color is parsed but never applied.
						if(binder != null) {
							SheetData2 e = binder.getEditor();
							document.setAttrsID(e.nopKey(
									268435467, document.getAttrsID(),
									61, ShapeFillKit.buildSolidColorFill(e,
											268435479, -1, false, -1,
											col, 0)));
						}
					} else {
						String packagePath = owner.getBasePath(true)
								+ "word/document.xml";
						// One DrawingParser is kept per importer. Later calls reuse it and only
						// refresh its relationships.
						if(drawingReader == null) {
							drawingReader = new DrawingParser(packagePath, cellSink,
									document, relations, bookmarkSink, owner);
						} else {
							drawingReader.setRelationships(relations);
						}
						drawingReader.createShape((Element) node);
					}
				}
			} catch(Exception e) {
				SheetObjectUtil.printError(e);
			} finally {
				// This runs whether or not parsing succeeded, so done is true and setReadEnded(true)
				// has been called whenever run() returns.
				done = true;
				BodyImporter.this.setReadEnded(true);
			}
		}
	}
}
