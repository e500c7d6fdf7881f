package emo.fc.oox.table;

import android.util.Log;

import emo.common.config.defaults.DefaultConsts;
import emo.common.text.TextConstants;
import emo.drawing.model.ShapeGroup;
import app.fc.DocumentReader;
import emo.fc.attr.AttrBuffer;
import emo.fc.attr.AttributeUtils;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.ole.ConvertState;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.base.word.FontInfo;
import emo.fc.layout.RowChangeSet;
import emo.fc.base.word.ole.WordReadCoordinator;
import emo.fc.vml.FieldInfo;
import emo.fc.common.TextUtil;
import app.strings.NumberUtil;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.text.attr.AttrHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Walks WordprocessingML body, header, footer and style parts and feeds their content into the
 * document model. Parse context lives in mutable fields with no synchronization, so one instance
 * serves one read at a time.
 */
public class BodyImporter implements WordReadCoordinator, BuildProgress, DocumentReader {

    private boolean flagged;
    private int columnCount;
    private boolean fieldOpen;
    private FontInfo pendingBlock;
    private int fieldTop;
    private FieldInfo fieldState;
    private SheetData2 styleTable;
    private TableStyleSet tableStyle;
    private int nestLevel;
    private Sheet sheet;
    private AuxSheet tableSheet;
    protected AuxSheet mainSheet;
    private ShapeGroup shapeGroup;
    private int shapeIndex;
    private RubyState fieldState2;
    private boolean ignoreBreaks;
    private boolean alternateSkip;
    private boolean bookmarkTableMode;
    protected AuxSheet cellSink;
    protected WPDocument document;
    protected AttrStyleManager styleManager;
    protected Relationships relations;
    protected Relationships mainRelations;
    protected long offset;
    protected long altBaseId;
    protected AttrBuffer attrBuffer;
    protected boolean docxReady;
    protected WordmlStyleParser attrParser;
    protected NoteImporter bookmarkSink;
    protected int defaultFontId = 111;
    /** Current paragraph conversion state. */
    protected ConvertState blockBuilder = new ConvertState();
    /** Current run attribute buffer. */
    protected AttributeArraySet charAttr = new AttributeArraySet(DefaultConsts.INITIAL_SIZE);
    private boolean bandedRows = false;
    private IntList cellGrid = new IntList();
    private boolean atTopLevel = true;
    /**
     * This equals 5 << 60, the lower bound of the open-ended last block in sameLongRange.
     */
    protected long baseFlagsHigh = 0x5l << 60;
    protected int defaultSheetIndex = 251;
    private Vector<FieldInfo> entryStack = new Vector<FieldInfo>();
    protected int headerIndex = 111;
    protected int footerIndex = 111;
    protected int bodyIndex = 111;
    private RowChangeSet bookmarkManager = new RowChangeSet();
    /** Owning reader, used for part and relationship lookup. */
    public OOXReader owner;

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
                            applyParagraphStyle();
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
                            appendText(TextConstants.CARRIAGE_RETURN);
                        } else {
                            readChildren(el);
                        }
                    } else if (len == 3) {
                        if ("tbl".equalsIgnoreCase(name)) {
                            parseTable(el);
                        } else if ("pPr".equalsIgnoreCase(name)) {
                            blockBuilder.paraFormat = attrParser.parseFrameOrPara(
                                    el, blockBuilder.attrs, null, false, nestLevel > 0);
                            // Style marking applies only outside a list.
                            if (!isInList() && attrParser.props.find(attrParser.props, -10) != -1) {
                                markStyled(true);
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
                            appendText("\t");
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
                                readChildren(el);
                                closeHyperlink();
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
                            appendText("\u001f");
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
                        appendText("\u001e");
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
                    appendText(node.getText());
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
        if (state != null && state.texts != null && state.texts.size() > 0) {
            int size = state.texts.size();
            for (int i = 0; i < size; i++) {
                total = state.texts.get(i) != null ? state.texts.get(i).length() + total : total;
            }
        }
        return total;
    }

    /**
     * Applies a table row's properties to the sheet and returns the conditional
     * row format selected by its {@code cnfStyle}, if any.
     */
    private RowProps parseRowProps(Element element, int row) {
        RowProps props;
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
                            if (TextUtil.hasText(val)) {
                                try {
                                    long style = Long.parseLong(val);
                                    // cnfStyle is matched as a whole decimal number, so only these
                                    // four exact values select a format. A row carrying two
                                    // conditions at once, such as first row plus odd band, matches
                                    // none and returns null. A later cnfStyle child overrides an
                                    // earlier one.
                                    if (style == 100000000000L) {
                                        if (tableStyle.firstRow != null) {
                                            applyRowProps(tableStyle.firstRow, row);
                                            props = tableStyle.firstRow;
                                        }
                                    } else if (style == 10000000000L) {
                                        if (tableStyle.lastRow != null) {
                                            applyRowProps(tableStyle.lastRow, row);
                                            props = tableStyle.lastRow;
                                        }
                                    } else if (style == 100000L) {
                                        if (tableStyle.oddBand != null) {
                                            applyRowProps(tableStyle.oddBand, row);
                                            props = tableStyle.oddBand;
                                        }
                                    } else if (style == 10000L && tableStyle.evenBand != null) {
                                        applyRowProps(tableStyle.evenBand, row);
                                        props = tableStyle.evenBand;
                                    }
                                } catch (Exception e) {}
                            }
                        } else if ("trHeight".equalsIgnoreCase(name)) {
                            int exact = 0;
                            String rule = child.attributeValue("hRule");
                            if (TextUtil.hasText(rule) && "exact".equalsIgnoreCase(rule)) {
                                exact = 1;
                            }
                            String val = child.attributeValue("val");
                            if (TextUtil.hasText(val)) {
                                int height = NumberParser.parseInt(val, 0);
                                int bounded = attrParser.boundValue(height, 31680);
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
                            if (TextUtil.hasText(val)) {
                                int count = NumberParser.parseInt(val, 0);
                                // Zero and negative counts are ignored, so only positive
                                // gridBefore values reach the grid.
                                if (count > 0) {
                                    cellGrid.addCount(count);
                                }
                            }
                        } else if ("wBefore".equalsIgnoreCase(name)) {
                            String type = child.attributeValue("type");
                            if (TextUtil.hasText(type)) {
                                if ("dxa".equalsIgnoreCase(type)) {
                                    String width = child.attributeValue("w");
                                    if (TextUtil.hasText(width)) {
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
                                    tableSheet.setCellObjectForFC(203, 12, Integer.valueOf(1));
                                    String width = child.attributeValue("w");
                                    if (TextUtil.hasText(width)) {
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
        if (shapeGroup != null && styleManager.getAutoshape(attr) == -2
                && styleManager.getParaSpecialType(attr) != -48) {
            AttrHelper.setAttr(attr, 32728, shapeIndex);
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
            // A root other than styles leaves styleTable untouched.
            if ("styles".equalsIgnoreCase(element.getName())) {
                List list = element.content();
                if (list != null) {
                    int size = list.size();
                    IntList ids = new IntList(size);
                    styleTable = new SheetData2(size, 1.0F);
                    // All styles are collected before any is resolved, so one style can look up
                    // another that appears later in the part.
                    for (int i = 0; i < size; i++) {
                        Node node = (Node) list.get(i);
                        if (node.getNodeType() == 1) {
                            String name = node.getName();
                            Element child = (Element) node;
                            if ("style".equalsIgnoreCase(name)) {
                                String styleId = child.attributeValue("styleId");
                                if (TextUtil.hasText(styleId)) {
                                    int hashCode = styleId.hashCode();
                                    ids.add(hashCode);
                                    styleTable.put(hashCode, child);
                                }
                            } else if ("docDefaults".equalsIgnoreCase(name)) {
                                parseDocDefaults(child);
                            }
                        }
                    }
                    int count = styleTable.size();
                    for (int i = 0; i < count; i++) {
                        resolveStyle(i, count, ids);
                    }
                    finishStyles();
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
                AttributeUtils.sortBookmarks(marks, document, cellSink);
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
        if (TextUtil.hasText(code)) {
            String font = element.attributeValue("font");
            // The font is set on the run attributes before the character is appended, so the
            // symbol carries it.
            if (TextUtil.hasText(font)) {
                styleManager.setReplaceFontName(charAttr, font);
            }
            appendText(String.valueOf((char) NumberUtil.parse("0x".concat(code), 32)));
        }
    }

    /** Reads a cell margin given in twips; side 0 = top, 1 = left, 2 = bottom, 3 = right. */
    private void parseCellMargin(Element element, int side, DCellAttr attr) {
        int max = 31680;
        String type = element.attributeValue("type");
        // Only dxa widths are read; other types leave the margin unset.
        if (TextUtil.hasText(type) && "dxa".equalsIgnoreCase(type)) {
            String width = element.attributeValue("w");
            if (TextUtil.hasText(width)) {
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

    private void parseDiv(Element element, DivInfo parent) {
        String id = element.attributeValue("id");
        DivInfo div = new DivInfo();
        if (parent != null) {
            // A child div is attached to its parent before its own content is parsed.
            parent.addChild(div);
        }
        if (attrParser.divs == null) {
            attrParser.divs = new HashMap<>();
        }
        // Every div is registered under its id, and a later div with the same id replaces the
        // earlier one.
        attrParser.divs.put(id, div);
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
                            AttrBuffer buffer = new AttrBuffer(15);
                            int borderCount = borders.size();
                            for (int j = 0; j < borderCount; j++) {
                                Node borderNode = (Node) borders.get(j);
                                if (borderNode.getNodeType() == 1) {
                                    String borderName = borderNode.getName();
                                    Element border = (Element) borderNode;
                                    if ("top".equalsIgnoreCase(borderName)) {
                                        div.top = attrParser.parseBorder(border, buffer, 0);
                                    } else if ("left".equalsIgnoreCase(borderName)) {
                                        div.left = attrParser.parseBorder(border, buffer, 1);
                                    } else if ("bottom".equalsIgnoreCase(borderName)) {
                                        div.bottom = attrParser.parseBorder(border, buffer, 2);
                                    } else if ("right".equalsIgnoreCase(borderName)) {
                                        div.right = attrParser.parseBorder(border, buffer, 3);
                                    }
                                }
                            }
                            div.borderAttr = buffer.build();
                        }
                    } else if ("divsChild".equalsIgnoreCase(name)) {
                        parseDivs(child, div);
                    }
                }
            }
        }
    }

    private void parseRowFlags(Element element, RowProps props) {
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
}
