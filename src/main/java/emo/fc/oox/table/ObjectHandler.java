package emo.fc.oox.table;

import emo.core.common.attr.AttrDefaults;
import emo.data.CellObjectStore;
import emo.data.IntObjectMap;
import app.fc.ImportHandler;
import emo.fc.common.StringUtil;
import emo.fc.ole.EntryInfo;
import emo.fc.core.ParagraphBlock;
import emo.fc.layout.ChangeRequest;
import emo.fc.layout.CellStyle;
import emo.fc.core.format.Units;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.NumberUtil;
import app.strings.OoxImporter;
import app.strings.Relationships;
import emo.fc.attr.IntList;
import emo.fc.tool.IntParser;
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

/**
 * Reads WordprocessingML table properties and style definitions and writes the results into cell
 * object stores, the style manager and the attribute parser's tables.
 */
public class ObjectHandler implements ImportHandler, BuildProgress, ChangeRequest
{
    private AppContext3 tableStyle;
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
                            this.tableStyle = (AppContext3)this.cellStyles.get(attributeValue.hashCode());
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
                            int lValue = IntParser.parse(attributeValue4, 0);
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
                            int lValue2 = IntParser.parse(attributeValue5, 0);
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
                        final int indent = IntParser.parse(attributeValue8, 0);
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
                        int lValue3 = IntParser.parse(attributeValue10, 0);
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
                            int lValue4 = IntParser.parse(attributeValue12, 0);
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
                            int lValue5 = IntParser.parse(attributeValue13, 0);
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
                            int lValue6 = IntParser.parse(attributeValue14, 0);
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
                            int lValue7 = IntParser.parse(attributeValue15, 0);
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
                            final int x = IntParser.parse(attributeValue17, 0);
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
                            final int y = IntParser.parse(attributeValue20, 0);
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
}
