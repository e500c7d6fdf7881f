package emo.fc.oox.table;

import emo.core.common.attr.AttrDefaults;
import emo.data.CellObjectStore;
import emo.data.IntObjectMap;
import app.fc.ImportHandler;
import emo.fc.common.StringUtil;
import emo.fc.ole.EntryInfo;
import emo.wp.layout.ParagraphBlock;
import emo.fc.layout.DocStructureUtil.ChangeRequest;
import emo.fc.layout.CellStyle;
import emo.fc.core.format.Units;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.NumberUtil;
import app.strings.OoxImporter;
import app.strings.Relationships;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.tool.SharedState;
import emo.layout.floating.TablePosition;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.element.AttrUtil;
import emo.text.element.AttributeSet;
import emo.text.element.TextElement;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

import emo.engine.CellStore;
import emo.engine.IndexedTable;
import app.fc.FormatConverter;
import emo.fc.base.BlockBuilder;
import emo.fc.base.convert.ConvertCallback;
import emo.log.ErrorLog;
import emo.fc.base.model.bookmark.BookmarkListener;
import emo.fc.base.model.bookmark.BookmarkManager;
import emo.fc.graphics.BorderList;
import app.strings.OoxReader;
import app.strings.OoxUtil;
import emo.fc.vml.ParseUtil;
import emo.main.FileReaderHandler;
import emo.text.content.TextObject;
import emo.text.font.FontEntry;
import java.util.Hashtable;
/**
 * Reads WordprocessingML table properties and style definitions and writes the results into cell
 * object stores, the style manager and the attribute parser's tables.
 */
public class ObjectHandler implements ImportHandler, BuildProgress, ChangeRequest
{
    private TableStyle tableStyle;
    private IntList styleIds = new IntList();
    private IntObjectMap cellStyles = new IntObjectMap(12);
    private boolean bandedRows = false;
    private boolean firstRowBanding = false;
    private boolean hasSection = false;
    /**
     * The header and footer counters both start at 111; emitEmptyRow reads a counter, calls
     * advance() and uses the old and new values as the element's range.
     */
    protected int headerIndex = 111;
    protected int footerIndex = 111;
    protected CellObjectStore cellSink;
    protected CellObjectStore mainSheet;
    private CellObjectStore currentAuxSheet;
    protected AttrStyleManager styleManager;
    public OoxImporter owner;
    protected long altBaseId;
    protected long baseFlagsHigh = 5764607523034234880L;
    protected Relationships context;
    protected WPDocument document;
    protected long offset;
    protected SharedState sharedState;
    private IntObjectMap idMap;
    private boolean hasBaseStyle;
    private short[] baseStyleFlags;
    /**
     * Next free style slot for styles that have no built-in slot. It is post-incremented on each
     * use, so every fallback style gets a distinct slot from 15 upward.
     */
    private int defaultIndent = 15;
    private Sheet sheet;
    private LibSet libSet;
    private DCellAttr cellAttr;
    protected AttributeParser attrParser;
    protected ImportSupport importSupport;
    private int columnCount;
    protected ParagraphBlock blockBuilder = new ParagraphBlock();
    
    /**
     * Builds one paragraph from the buffered leaves and returns its end offset, which the caller
     * uses as the start of the next paragraph.
     */
    private long insertParagraphs(final CellObjectStore store, final int n, final long n2) {
        // Direction has to be applied to the paragraph attributes before they are handed to
        // createParagraphElementForFC below.
        if (this.blockBuilder.directionInfo != null) {
            this.styleManager.setTextDirection(this.blockBuilder.paragraphAttr, this.blockBuilder.directionInfo.direction);
        }
        this.equalizeTextWidths();
        this.closeField();
        // Slot 0 holds the paragraph element and slots 1..leafCount hold the leaves, in buffer
        // order.
        final TextElement[] array = new TextElement[this.blockBuilder.leafCount + 1];
        long n3 = n2;
        for (int i = 0; i < this.blockBuilder.leafCount; ++i) {
            final String s = this.blockBuilder.texts.elementAt(i);
            // The end offset is the start plus the total text length. For example, a start of 100
            // with texts "ab" and "cde" gives an end of 105, so the paragraph covers 100 up to
            // 105.
            n3 += s.length();
            array[i + 1] = MUtilities.createLeafElementForFC(this.document, this.blockBuilder.leafAttrs.elementAt(i), s.toCharArray());
        }
        long n4 = n2;
        array[0] = MUtilities.createParagraphElementForFC(this.document, this.blockBuilder.paragraphAttr, n4, n3);
        setRowObjects(this.document, array, n, store, n4, n3, null);
        return n3;
    }
    
    /**
     * Emits a header element when b is true and a footer element otherwise, into mainSheet at n,
     * n2. The block builder is replaced, so any buffered paragraph state is dropped.
     */
    private long emitEmptyRow(final boolean b, final int n, final int n2) {
        final AttributeSet attributes = new AttributeSet(AttrDefaults.initial);
        // Style ID 31 is used for headers and 32 for footers.
        this.styleManager.setBasedStyle(attributes, this.styleManager.getStyleIndexByID(b ? 31 : 32));
        this.blockBuilder = this.createRowState();
        this.blockBuilder.paragraphAttr = attributes;
        TextElement textElement;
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
     * returns a TablePosition only for a floating table (tblpPr), and null otherwise, including
     * when the element has no content.
     */
    private TablePosition parseTableProperties(final Element element, final AttributeSet set) {
        TablePosition position = null;
        AttrUtil.setAttribute(set, -311, 0);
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
                            // TablePosition returned here is discarded, so a position comes only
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
                        final int look = NumberUtil.parseInt("0x" + attributeValue2, 0);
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
                        position = new TablePosition();
                        this.currentAuxSheet.setCellObjectForFC(203, 11, 1);
                        this.styleManager.setNeedRaoPai(set, true);
                        position.setWrapType((byte)0);
                        position.setHorizontalAnchor((byte)2);
                        position.setHorizontalAlign((byte)0);
                        position.setVerticalAnchor((byte)0);
                        final String attributeValue12 = element2.attributeValue("leftFromText");
                        if (StringUtil.isNotEmpty(attributeValue12)) {
                            int lValue4 = NumberParser.parseInt(attributeValue12, 0);
                            // Each of the four text distances is limited to 0..31680 and then
                            // multiplied by Units.twipFactor.
                            if (lValue4 > 31680) {
                                lValue4 = 31680;
                            }
                            else if (lValue4 < 0) {
                                lValue4 = 0;
                            }
                            position.setLeftDistance(lValue4 * Units.twipFactor);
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
                            position.setRightDistance(lValue5 * Units.twipFactor);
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
                            position.setTopDistance(lValue6 * Units.twipFactor);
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
                            position.setBottomDistance(lValue7 * Units.twipFactor);
                        }
                        final String attributeValue16 = element2.attributeValue("horzAnchor");
                        if (StringUtil.isNotEmpty(attributeValue16)) {
                            if ("margin".equalsIgnoreCase(attributeValue16)) {
                                position.setHorizontalAnchor((byte)0);
                            }
                            else if ("page".equalsIgnoreCase(attributeValue16)) {
                                position.setHorizontalAnchor((byte)1);
                            }
                        }
                        final String attributeValue17 = element2.attributeValue("tblpX");
                        if (StringUtil.isNotEmpty(attributeValue17)) {
                            final int x = NumberParser.parseInt(attributeValue17, 0);
                            final int clampedX = this.attrParser.clamp(x, 31680);
                            // The position is stored as one less than the clamped value, times
                            // twipFactor. Horizontal alignment -1 marks an explicit position, but
                            // tblpXSpec is read afterwards and overrides it when present.
                            position.setHorizontalPosition((clampedX - 1) * Units.twipFactor);
                            position.setHorizontalAlign((byte)(-1));
                        }
                        final String attributeValue18 = element2.attributeValue("tblpXSpec");
                        if (StringUtil.isNotEmpty(attributeValue18)) {
                            // For left, right and center, the table and paragraph alignment are
                            // also set, replacing anything written by an earlier jc. Inside and
                            // outside change only the floating position.
                            if ("left".equalsIgnoreCase(attributeValue18)) {
                                position.setHorizontalAlign((byte)0);
                                this.currentAuxSheet.setCellObjectForFC(203, 9, 0);
                                this.styleManager.setParaAlignType(set, 0);
                            }
                            else if ("right".equalsIgnoreCase(attributeValue18)) {
                                position.setHorizontalAlign((byte)2);
                                this.currentAuxSheet.setCellObjectForFC(203, 9, 2);
                                this.styleManager.setParaAlignType(set, 2);
                            }
                            else if ("center".equalsIgnoreCase(attributeValue18)) {
                                position.setHorizontalAlign((byte)1);
                                this.currentAuxSheet.setCellObjectForFC(203, 9, 1);
                                this.styleManager.setParaAlignType(set, 1);
                            }
                            else if ("inside".equalsIgnoreCase(attributeValue18)) {
                                position.setHorizontalAlign((byte)3);
                            }
                            else if ("outside".equalsIgnoreCase(attributeValue18)) {
                                position.setHorizontalAlign((byte)4);
                            }
                        }
                        final String attributeValue19 = element2.attributeValue("vertAnchor");
                        if (StringUtil.isNotEmpty(attributeValue19)) {
                            if ("page".equalsIgnoreCase(attributeValue19)) {
                                position.setVerticalAnchor((byte)1);
                            }
                            else if ("text".equalsIgnoreCase(attributeValue19)) {
                                position.setVerticalAnchor((byte)2);
                            }
                        }
                        final String attributeValue20 = element2.attributeValue("tblpY");
                        if (StringUtil.isNotEmpty(attributeValue20)) {
                            final int y = NumberParser.parseInt(attributeValue20, 0);
                            final int clampedY = this.attrParser.clamp(y, 31680);
                            // Same rule as tblpX: the value minus one times twipFactor. Vertical
                            // alignment -1 is overridden by a tblpYSpec read afterwards.
                            position.setVerticalPosition((clampedY - 1) * Units.twipFactor);
                            position.setVerticalAlign((byte)(-1));
                        }
                        final String attributeValue21 = element2.attributeValue("tblpYSpec");
                        // A missing or unknown tblpYSpec leaves vertical alignment at -1 if tblpY
                        // was given, or unset otherwise.
                        if (!StringUtil.isNotEmpty(attributeValue21)) {
                            continue;
                        }
                        if ("top".equalsIgnoreCase(attributeValue21)) {
                            position.setVerticalAlign((byte)0);
                        }
                        else if ("bottom".equalsIgnoreCase(attributeValue21)) {
                            position.setVerticalAlign((byte)2);
                        }
                        else if ("center".equalsIgnoreCase(attributeValue21)) {
                            position.setVerticalAlign((byte)1);
                        }
                        else if ("inside".equalsIgnoreCase(attributeValue21)) {
                            position.setVerticalAlign((byte)3);
                        }
                        else {
                            if (!"outside".equalsIgnoreCase(attributeValue21)) {
                                continue;
                            }
                            position.setVerticalAlign((byte)4);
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
                position.setOverlap(hasRightBorder);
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
                        this.parseTableStyle(element, styleId);
                        return;
                    }
                    if ("numbering".equalsIgnoreCase(attributeValue)) {
                        return;
                    }
                }
                final boolean isCustom = StringUtil.isNotEmpty(element.attributeValue("customStyle"));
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
                                            this.attrParser.attrs.inheritFrom((Integer)this.attrParser.styleIndexMap.get(hashCode2));
                                            value = (CellStyle)this.attrParser.paraFormatMap.get(hashCode2);
                                            if (value != null) {
                                                // The parent's paragraph format is replaced by its
                                                // copy, so that later pPr parsing does not change
                                                // the entry stored under the parent.
                                                value = CellStyle.copy(value);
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
                                this.attrParser.attrs.load(this.baseStyleFlags);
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
                                // through hashToIndex, and only results in 0..4093 keep a built-in
                                // slot.
                                if (isCustom) {
                                    defaultIndent = 4094;
                                }
                                else {
                                    defaultIndent = this.hashToIndex(attributeValue4.hashCode());
                                }
                                if (defaultIndent < 0 || defaultIndent >= 4094) {
                                    defaultIndent = this.defaultIndent++;
                                }
                                else {
                                    n = 1;
                                    // Attribute -271 records the hashToIndex result before it is
                                    // remapped below.
                                    this.attrParser.attrs.setAttribute(-271, defaultIndent);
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
                                value = this.attrParser.parseParagraphProperties(element2, null, value, true, false);
                                // markStyled runs only outside a list, and only when attribute -10
                                // is not -1 after the pPr was parsed.
                                if (this.isInList() || this.attrParser.attrs.getAttribute(this.attrParser.attrs, -10) == -1) {
                                    continue;
                                }
                                this.markStyled(true);
                            }
                            else {
                                if (!"rPr".equalsIgnoreCase(name)) {
                                    continue;
                                }
                                n = 1;
                                this.attrParser.parseRunProperties(element2, null, true);
                            }
                        }
                    }
                    // A style without a usable name is named "Style" and gets a sequential slot.
                    if (!b2) {
                        entryInfo.name = "Style";
                        defaultIndent = this.defaultIndent++;
                    }
                    if (n != 0) {
                        attrs = this.attrParser.attrs.build();
                        entryInfo.attributes.setAttributes(attrs);
                        // The builder is reset after building so that the next style starts
                        // without these attributes. It is not reset when nothing was collected.
                        this.attrParser.attrs.reset();
                        // The style in slot 0 sets the parser's default font size.
                        if (defaultIndent == 0) {
                            this.attrParser.defaultFontSize = this.styleManager.getFontSize(entryInfo.attributes);
                        }
                    }
                    if (value != null) {
                        this.attrParser.paraFormatMap.put(styleId, value);
                    }
                    if (n2 != 0) {
                        entryInfo.name += string;
                    }
                }
                if (attrs != null) {
                    this.attrParser.attrs.styleTable.set(defaultIndent, attrs);
                    // The built attributes are stored in column slot+2 of row 50 of cellSink, as
                    // well as in styleTable.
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
                this.attrParser.styleInfoMap.put(defaultIndent, entryInfo);
                if (!this.styleIds.contains(defaultIndent)) {
                    this.styleIds.add(defaultIndent);
                }
                // styleCount is kept at the highest slot used plus one. For example, resolving
                // slot 17 raises it to at least 18.
                if (this.attrParser.styleCount < defaultIndent + 1) {
                    this.attrParser.styleCount = defaultIndent + 1;
                }
                this.idMap.remove(styleId);
            }
            catch (Exception ex) {
                SheetObjectUtil.printError(ex);
            }
        }
    }

    // ---- members moved from ObjectHandler.2.java ----

    private boolean readEnded;
    private int compareVal;
    private boolean bookmarkTableMode;
    protected BorderList borderList;
    private Hashtable<String, FontEntry> fontMap = new Hashtable<>();
    private IndexedTable intValues = new IndexedTable(12);
    private BookmarkManager bookmarkManager = new BookmarkManager();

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
                        readCellBorder(child, 0, attr);
                    } else if ("left".equalsIgnoreCase(name)) {
                        readCellBorder(child, 1, attr);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        readCellBorder(child, 2, attr);
                    } else if ("right".equalsIgnoreCase(name)) {
                        readCellBorder(child, 3, attr);
                    } else if ("insideH".equalsIgnoreCase(name)) {
                        readCellBorder(child, 4, attr);
                    } else if ("insideV".equalsIgnoreCase(name)) {
                        readCellBorder(child, 5, attr);
                    } else if ("tl2br".equalsIgnoreCase(name)) {
                        readCellBorder(child, 6, attr);
                    } else if ("tr2bl".equalsIgnoreCase(name)) {
                        readCellBorder(child, 7, attr);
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

    private void putCellObject(TextObject object, int index, CellStore store) {
        // In bookmark table mode the store is not touched, so it is only needed outside that mode.
        if (bookmarkTableMode) {
            bookmarkManager.putCellObject(object, index);
        } else {
            store.setCellObjectForFC(101, index, object);
        }
    }

    private void readFontTable(String partName) {
        try {
            Element element = owner.loadXml(partName);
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
                                            attrParser.parseRunProperties(grandChild, null, true);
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
                                            attrParser.parseParagraphStructure(grandChild, null, null, true, false);
                                            // The default paragraph is marked only when it is not
                                            // ignored and the parsed attributes have a value other
                                            // than -1 for key -10.
                                            if (!isDefaultParaIgnored()
                                                    && attrParser.attributes.getAttr(attrParser.attributes, -10) != -1) {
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
                    baseStyleFlags = attrParser.attributes.toArray();
                    attrParser.attributes.clear();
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
                            intValues.put(styleIndex, Integer.valueOf(styleIndexForHash(value.hashCode())));
                        }
                    } else if ("tblPr".equalsIgnoreCase(name)) {
                        readTableProperties(child, style);
                    } else if ("trPr".equalsIgnoreCase(name)) {
                        // Row and cell properties at the style level apply to the whole-table
                        // format.
                        readRowProperties(child, style.wholeTable);
                    } else if ("tcPr".equalsIgnoreCase(name)) {
                        readCellProperties(child, style.wholeTable.cellAttr);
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
                        readFormatBorder(child, 0, format);
                    } else if ("left".equalsIgnoreCase(name)) {
                        readFormatBorder(child, 1, format);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        readFormatBorder(child, 2, format);
                    } else if ("right".equalsIgnoreCase(name)) {
                        readFormatBorder(child, 3, format);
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
                        readCellMargin(child, 0, attr);
                    } else if ("left".equalsIgnoreCase(name)) {
                        readCellMargin(child, 1, attr);
                    } else if ("bottom".equalsIgnoreCase(name)) {
                        readCellMargin(child, 2, attr);
                    } else if ("right".equalsIgnoreCase(name)) {
                        readCellMargin(child, 3, attr);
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
                String fontName = normalizeFontName(name);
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
                                        panose[j] = (byte) (hexDigit(value.charAt(j * 2)) << 4 | hexDigit(value.charAt(j * 2 + 1)));
                                    }
                                }
                            } else if ("charset".equalsIgnoreCase(childName)) {
                                String value = ParseUtil.attributeValue(child, "val", false);
                                if (ParseUtil.isNotEmpty(value)) {
                                    // The text is read as hexadecimal by adding a 0x prefix, with
                                    // 0 as the fallback argument. The byte cast keeps only the low
                                    // 8 bits, so "80" becomes 128 and is stored as -128.
                                    charset = (byte) OoxUtil.parseInt("0x".concat(value), 0);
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
                                    int bits = OoxUtil.parseInt("0x".concat(usb0), 0);
                                    signature[1] = (byte) (bits >> 24 & 0xff);
                                    signature[2] = (byte) (bits >> 16 & 0xff);
                                    signature[3] = (byte) (bits >> 8 & 0xff);
                                    signature[4] = (byte) (bits & 0xff);
                                }
                                String usb1 = ParseUtil.attributeValue(child, "usb1", false);
                                if (ParseUtil.isNotEmpty(usb1)) {
                                    int bits = OoxUtil.parseInt("0x".concat(usb1), 0);
                                    signature[5] = (byte) (bits >> 24 & 0xff);
                                    signature[6] = (byte) (bits >> 16 & 0xff);
                                    signature[7] = (byte) (bits >> 8 & 0xff);
                                    signature[8] = (byte) (bits & 0xff);
                                }
                                String usb2 = ParseUtil.attributeValue(child, "usb2", false);
                                if (ParseUtil.isNotEmpty(usb2)) {
                                    int bits = OoxUtil.parseInt("0x".concat(usb2), 0);
                                    signature[9] = (byte) (bits >> 24 & 0xff);
                                    signature[10] = (byte) (bits >> 16 & 0xff);
                                    signature[11] = (byte) (bits >> 8 & 0xff);
                                    signature[12] = (byte) (bits & 0xff);
                                }
                                String usb3 = ParseUtil.attributeValue(child, "usb3", false);
                                if (ParseUtil.isNotEmpty(usb3)) {
                                    int bits = OoxUtil.parseInt("0x".concat(usb3), 0);
                                    signature[13] = (byte) (bits >> 24 & 0xff);
                                    signature[14] = (byte) (bits >> 16 & 0xff);
                                    signature[15] = (byte) (bits >> 8 & 0xff);
                                    signature[16] = (byte) (bits & 0xff);
                                }
                                String csb0 = ParseUtil.attributeValue(child, "csb0", false);
                                if (ParseUtil.isNotEmpty(csb0)) {
                                    int bits = OoxUtil.parseInt("0x".concat(csb0), 0);
                                    signature[17] = (byte) (bits >> 24 & 0xff);
                                    signature[18] = (byte) (bits >> 16 & 0xff);
                                    signature[19] = (byte) (bits >> 8 & 0xff);
                                    signature[20] = (byte) (bits & 0xff);
                                }
                                String csb1 = ParseUtil.attributeValue(child, "csb1", false);
                                if (ParseUtil.isNotEmpty(csb1)) {
                                    int bits = OoxUtil.parseInt("0x".concat(csb1), 0);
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
                        fontMap.put(fontName, new FontEntry(panose, fontName, family, altName, signature));
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
}
