package emo.fc.field;

import com.android.java.awt.Color;

import emo.common.chars.SpecialChars;
import emo.common.style.defaults.Consts;
import emo.sheet.SheetData2;
import emo.sheet.AuxSheet;
import emo.fc.vml.ActionController;
import emo.fc.vml.ParseUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.BuildProgress;
import app.fc.DocumentReader;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.ClipSupport;
import emo.fc.convert.KeywordTables;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.SheetFormatUtils;
import app.strings.OOXReader;
import emo.i.effects.ShapeFillKit;
import emo.url.HyperLink;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

public class DocumentXmlReader implements DocStructureUtil.ChangeRequest,
        BuildProgress,
        DocumentReader
{
    protected int markCount;
    protected boolean commentOpen;
    protected int documentType;
    protected boolean active;

    private String currentName;
    private int fieldCount;
    private ClipSupport currentField;
    private emo.wp.funcs.field2.FieldNode currentObject;
    private int objectIndex;
    private boolean bookmarkLinks;
    private ArrayList<String> openRevisionIds;
    private ArrayList<int[]> revisionRanges;
    private emo.text.style2.AttributeArraySet savedRun;
    private emo.text.style2.AttributeArraySet pendingCommentEnd;
    private HashMap<String, Long> bookmarkOffsets;

    protected Element rootElement;
    protected LibSet libSet;
    protected PositionConverter fontFallback;

    private HashMap<String, Long> anchorOffsets;
    private HashMap<String, Integer> anchorIndices;
    private Vector<String> anchorNames;
    private Sheet sheet;
    private DCellAttr cellAttr;
    public AuxSheet cellStore;
    public WPDocument document;
    protected AttrStyleManager styleManager;
    protected SheetData2 context;
    protected Element rootElement2;
    protected long currentOffset;
    protected long baseId;
    public Hashtable<String, HyperLink> cacheByName;
    protected Vector<String> partNames;
    protected DocStructureUtil.RowChangeSet bufferStore = new DocStructureUtil.RowChangeSet();
    public int currentTarget = -1;
    public String unit = "pt";
    public double scale = 1.0;
    public int currentIndex = -1;
    protected Hashtable<String, Long> startOffsets = new Hashtable<String, Long>();
    protected Hashtable<String, String> aliases = new Hashtable<String, String>();
    private Vector<ClipSupport> fieldStack = new Vector<ClipSupport>();
    private Vector<emo.wp.funcs.field2.FieldNode> objectList = new Vector<emo.wp.funcs.field2.FieldNode>();
    protected Vector<emo.wp.funcs.field2.FieldNode> visibleObjects = new Vector<emo.wp.funcs.field2.FieldNode>();
    private Hashtable<emo.wp.funcs.field2.FieldNode, ClipSupport> objectByHandle = new Hashtable<emo.wp.funcs.field2.FieldNode, ClipSupport>();
    protected int cellStart = 251;
    protected ActionController batch = new ActionController();
    protected AttributeArraySet baseFormat = new AttributeArraySet(Consts.defaultAttributes);
    protected HashMap<String, String> aliasMap = new HashMap<String, String>();

    private AttributeSet2 borderBuilder2 = new AttributeSet2(9);
    private Hashtable<String, Long> bookmarkStarts = new Hashtable<String, Long>();
    private Hashtable<String, Long> bookmarkEnds = new Hashtable<String, Long>();
    protected boolean[] flags = new boolean[7];
    public OOXReader fieldCache;

    // 0 opens a field, 1 marks its separator, 2 closes it
    private void markFieldPart(final int n) {
        // Exceptions are printed and swallowed, so a failure partway can leave the node registered
        // but missing its start, separator or end.
        try {
            if (n == 0) {
                this.appendFieldChar(0);
                (this.currentObject = new emo.wp.funcs.field2.FieldNode()).setLocked(this.currentField.locked);
                this.currentObject.setModified(false);
                this.currentObject.setType(this.currentField.type);
                this.objectList.add(this.currentObject);
                this.objectByHandle.put(this.currentObject, this.currentField);
                // The node takes the current objectIndex, which then advances, so indexes are
                // consecutive in opening order.
                this.currentObject.setIndex(this.objectIndex);
                this.cellStore.setCellObjectForFC(64, this.objectIndex++, this.currentObject);
                this.currentObject.setStart(this.fontFallback.toPosition(this.currentField.start, true));
                // Only the first node goes into visibleObjects. Later nodes go through
                // linkParagraphNode.
                if (this.objectList.size() == 1) {
                    this.visibleObjects.addElement(this.currentObject);
                }
                else {
                    this.linkParagraphNode();
                }
            }
            else if (n == 1) {
                this.appendFieldChar(1);
                // The separator and end positions point one past their characters, and the node
                // may be null, in which case nothing is set.
                this.currentObject = this.peekFieldFrame();
                if (this.currentObject != null) {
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
        // Applies only when revisions are being tracked and the set has no revision yet, so a set
        // is never overwritten. This relies on revisionRanges being non-null whenever
        // openRevisionIds is.
        if (this.openRevisionIds != null && this.styleManager.getRevision(set) == null) {
            final int size = this.revisionRanges.size();
            if (size > 0) {
                final int[] a2 = new int[size * 4];
                for (int i = 0; i < size; ++i) {
                    // Ranges are copied in reverse, so the last one opened comes first. With two
                    // ranges, range 1 fills slots 0-3 and range 0 fills slots 4-7. Each entry of
                    // revisionRanges must hold at least four ints.
                    System.arraycopy(this.revisionRanges.get(i), 0, a2, (size - 1 - i) * 4, 4);
                }
                this.styleManager.setRevision(set, a2);
                // savedRun is cleared after use, so only the first set that gets a revision
                // receives it.
                if (this.savedRun != null) {
                    AttrStyleHelper.setAttribute(set, 16362, this.context.registerAttributes(this.savedRun.getAttributes(this.document), 268435470));
                    this.savedRun = null;
                }
            }
        }
    }

    /**
     * The first call for a key keeps its start offset and every call moves its end offset, so the
     * stored range runs from the first to the last occurrence of the key.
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
                            final float n2 = (float)(AttributeValues.parseFloatOr(attributeValue, 0.0f) * this.scale);
                            // A value is accepted only in 0..1584 after scaling, and is stored
                            // times 1000, rounded. For example, "12.5" at scale 1.0 is stored as
                            // 12500. An unparsable value parses as 0 and is still stored.
                            if (n2 >= 0.0f && n2 <= 1584.0f) {
                                // A fixed height also sets the 16269 flag. The 最小值_41BA branch
                                // sets only the value.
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
                        // A false or empty text never clears a flag set earlier.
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
        // Index 0 gives "{", 1 gives "|", and any other value gives "}".
        final String s = (index == 0) ? "{" : ((index == 1) ? "|" : "}");
        this.applyFieldFlags(this.baseFormat, 0);
        this.applyFormatArgs(this.baseFormat, s);
    }

    private void storeComment(final AttributeArraySet set) {
        // Same reversed layout as storeRevision. The pending comment end is attached to the first
        // set only and then cleared.
        if (this.openRevisionIds != null && this.styleManager.getRevision(set) == null) {
            final int size = this.revisionRanges.size();
            if (size > 0) {
                final int[] revision = new int[size * 4];
                for (int i = 0; i < size; ++i) {
                    System.arraycopy(this.revisionRanges.get(i), 0, revision, (size - 1 - i) * 4, 4);
                }
                this.styleManager.setRevision(set, revision);
                if (this.pendingCommentEnd != null) {
                    AttrStyleHelper.setAttribute(set, 16362, this.context.registerAttributes(this.pendingCommentEnd.getAttributes(this.document), 268435469));
                    this.pendingCommentEnd = null;
                }
            }
        }
    }

    private void textAppend(final String s) {
        // With no open field, text goes straight to the document in the current format.
        if (this.fieldCount > 0) {
            this.currentField = this.fieldStack.elementAt(this.fieldCount - 1);
            // Kind 19 is the code part. Text always accumulates in code. It is written out at once
            // only for recognized fields in a tracked group. Otherwise it is buffered in texts and
            // formats.
            if (this.currentField.kind == 19) {
                this.currentField.code = this.currentField.code.concat(s);
                boolean b = false;
                if (this.currentField.recognized && this.isTrackedGroup()) {
                    b = true;
                    // bookmarkLinks stays set for the rest of the reading once a type-86 field
                    // code has been seen.
                    if (this.currentField.type == 86) {
                        this.bookmarkLinks = true;
                    }
                    this.applyFieldFlags(this.baseFormat, 0);
                    this.applyFormatArgs(this.baseFormat, s);
                }
                if (!b) {
                    this.currentField.texts.add(s);
                    this.currentField.formats.add(this.baseFormat);
                }
            }
            else if (this.currentField.kind == 20) {
                if (this.currentField.recognized && this.isTrackedGroup()) {
                    this.applyFieldFlags(this.baseFormat, 1);
                    // Attribute -307 is dropped only after such a field code, for types 66 and 71,
                    // and only when the based style id is 85.
                    if (this.bookmarkLinks && (this.currentField.type == 66 || this.currentField.type == 71) && AttrStyleHelper.containsAttribute(this.baseFormat, -307, this.document)) {
                        final short[] style = this.styleManager.getStyle(this.styleManager.getBasedStyle(this.baseFormat));
                        if (style != null && this.styleManager.getStyleID(style) == 85) {
                            this.baseFormat.removeAttribute(-307);
                        }
                    }
                }
                else if (this.currentField.type == 107 || this.currentField.type == 63 || this.currentField.type == 62) {
                    return;
                }
                this.applyFormatArgs(this.baseFormat, s);
            }
            else {
                this.applyFormatArgs(this.baseFormat, s);
            }
        }
        else {
            this.applyFormatArgs(this.baseFormat, s);
        }
    }

    private void readHyperlink(final Element element) {
        try {
            final String attributeValue = element.attributeValue("标识符_AA0A");
            // The id and the 链源_AA00 text are required. Every other part is optional and passed as
            // null or false.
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
            // The highlight flag (b3) goes before the click flag (b). Keep this order if the
            // arguments change.
            this.addHyperlink(attributeValue, text, text2, attributeValue2, text3, attributeValue3, attributeValue4, equals, b3, b, s);
        }
        catch (Exception ex) {
            // Any parse failure drops this hyperlink only, and reading continues.
            ex.printStackTrace();
        }
    }

    private void beginFieldElement(final Element element) {
        // The depth and stack are pushed before the type is checked, so an unrecognized field
        // (type -1) still gets a frame and the later kind-20 and end handling sees a balanced
        // stack.
        ++this.fieldCount;
        (this.currentField = new ClipSupport()).kind = 19;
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
            this.currentField.type = SheetFormatUtils.fieldTypeCode(attributeValue);
        }
        // An unrecognized type leaves recognized false, so its code text is buffered rather than
        // written to the document.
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
            // Remembered so readFieldEnd can dispatch on the type, since the matching end element
            // carries only the id.
            this.aliases.put(attributeValue, attributeValue2);
            if (KeywordTables.markTypes[0].equalsIgnoreCase(attributeValue2)) {
                this.recordName(attributeValue);
            }
            else if (KeywordTables.markTypes[1].equalsIgnoreCase(attributeValue2)) {
                if (this.bookmarkOffsets == null) {
                    this.bookmarkOffsets = new HashMap<String, Long>();
                }
                // Only the first offset seen for an id is kept.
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
            // The end element carries only an id. Its type comes from the alias stored when the
            // reference was read, and an unknown id is ignored.
            final String s = this.aliases.get(attributeValue);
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
                // Stored one past the current offset because the anchor character is appended
                // below, after this point.
                this.anchorOffsets.put(attributeValue, this.currentOffset + 1L);
                this.anchorIndices.put(attributeValue, this.markCount);
                this.anchorNames.addElement(attributeValue);
                if (this.bookmarkOffsets == null) {
                    this.bookmarkOffsets = new HashMap<String, Long>();
                }
                if (this.bookmarkOffsets.get(attributeValue) == null) {
                    this.bookmarkOffsets.put(attributeValue, this.currentOffset);
                }
                this.commentOpen = true;
                // Keeps a copy so the hidden flag covers only the anchor character. The earlier
                // format is restored right after.
                final AttributeArraySet copy = this.baseFormat.copy();
                this.styleManager.setCommentHidden(this.baseFormat, true);
                this.textAppend(SpecialChars.commentAnchor);
                this.baseFormat = copy;
            }
            else if (KeywordTables.markTypes[2].equalsIgnoreCase(s)) {
                this.setHyperlinkState(attributeValue, false);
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
        // Exactly one child is required, otherwise the result is null. A single child with another
        // name returns the array of the just-cleared builder.
        if (elements != null && elements.size() == 1) {
            final Element element2 = (Element)elements.get(0);
            if (element2 != null) {
                // borderBuilder2 is reused across calls, so it is cleared before each pattern is
                // built.
                this.borderBuilder2.clear();
                final String name = element2.getName();
                if ("图案_800A".equals(name)) {
                    int parsePatternCode = AttributeValues.parsePatternCode(element2.attributeValue("类型_8008"));
                    final String attributeValue = element2.attributeValue("前景色_800B");
                    if (ParseUtil.isNotEmpty(attributeValue)) {
                        this.borderBuilder2.setEmphasisColor(AttributeValues.parseColor(attributeValue));
                        // A pattern code of 0 with a foreground colour is raised to 1 so the
                        // colour is not lost.
                        if (parsePatternCode == 0) {
                            parsePatternCode = 1;
                        }
                    }
                    final String attributeValue2 = element2.attributeValue("背景色_800C");
                    if (ParseUtil.isNotEmpty(attributeValue2)) {
                        this.borderBuilder2.setHighlight(AttributeValues.parseColor(attributeValue2));
                    }
                    this.borderBuilder2.setListId(parsePatternCode);
                }
                else if ("颜色_8004".equals(name)) {
                    final String text = element2.getText();
                    if (ParseUtil.isNotEmpty(text)) {
                        // A plain colour resets the pattern code and foreground, keeping only the
                        // background.
                        this.borderBuilder2.setListId(0);
                        this.borderBuilder2.setEmphasisColor((Color)null);
                        this.borderBuilder2.setHighlight(AttributeValues.parseColor(text));
                    }
                }
                return this.borderBuilder2.toArray();
            }
        }
        return null;
    }

    private void readBorders(final Element element) {
        final List elements = element.elements();
        if (elements != null) {
            for (int size = elements.size(), i = 0; i < size; ++i) {
                final Element element2 = (Element) elements.get(i);
                if (element2 != null) {
                    final String name = element2.getName();
                    // Each side name maps to a fixed index 0..7 that readCellBorder receives.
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
                        // Same promotion as readPattern: a foreground colour forces at least
                        // pattern code 1.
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
                    this.cellAttr.fillIndex = ShapeFillKit.createFillIndex(this.context, 268435479, -1, parsePatternCode, -1, color, -1, parseColor, 0);
                }
                else if ("颜色_8004".equals(name)) {
                    final String text = element2.getText();
                    if (ParseUtil.isNotEmpty(text)) {
                        this.cellAttr.hasFillEffect = true;
                        this.cellAttr.fillIndex = ShapeFillKit.createFillIndex(this.context, 268435479, -1, 0, -1, null, -1, AttributeValues.parseColor(text), 0);
                    }
                }
            }
        }
    }

    private void updateStyleFlags() {
        // Maps documentType to a flag slot: 1 goes to 2, 3 goes to 1, 5 goes to 3, and any other
        // value maps to itself. Values must stay within 0..6 to fit the seven flags.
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
        // Each slot is set once, the first time the paragraph format has a BN index of 0 or more.
        // Type 6 also sets slot 5.
        if (!this.flags[n] && this.styleManager.getBNIndex(this.batch.paragraphFormat) >= 0) {
            this.flags[n] = true;
            if (this.documentType == 6) {
                this.flags[5] = true;
            }
        }
    }

    protected long writeParagraph(final AuxSheet auxSheet, final int n, final long currentOffset) {
        this.updateStyleFlags();
        // Runs are counted after merging, so runCount reflects the merged runs.
        this.mergeAdjacentRuns();
        // Slot 0 holds the paragraph and slots 1..runCount hold the leaves.
        final DocElement[] array = new DocElement[this.batch.runCount + 1];
        long value = currentOffset;
        for (int i = 0; i < this.batch.runCount; ++i) {
            final String elementAt = this.batch.runTexts.elementAt(i);
            // The end offset is the start plus the run text lengths. Starting at 100 with runs
            // "ab" and "cde" gives a paragraph from 100 to 105, and 105 is returned.
            value += elementAt.length();
            array[i + 1] = MUtilities.createLeafElementForFC(this.document, this.batch.runFormats.elementAt(i), elementAt.toCharArray());
        }
        array[0] = MUtilities.createParagraphElementForFC(this.document, this.batch.paragraphFormat, currentOffset, value);
        auxSheet.setSingleRowObjectForFC(n, array);
        return value;
    }

    @Override
    public DocStructureUtil.RowChangeSet getChange() {
        return this.bufferStore;
    }

    public String resolveFontName(final String key, final int n) {
        String s = this.aliasMap.get(key);
        // An empty or missing alias falls back to the theme: n == 0 gives the secondary font and
        // any other n gives the primary.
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
                            // s must be non-null. The first extension whose path matches wins,
                            // even if its 内容_B206 child is absent and null is returned.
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
}
