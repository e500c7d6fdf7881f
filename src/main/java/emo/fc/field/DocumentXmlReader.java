package emo.fc.field;

import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeTable;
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

public class DocumentXmlReader
        implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {
    public OOXReader fieldCache;
    private int fieldCount;
    private ChangeRecord currentField;
    private FieldNode currentObject;
    private int objectIndex;
    private boolean bookmarkLinks;
    private int cellObjectIndex;
    private Vector<String> fieldCodes;
    private Vector<Long> fieldStartOffsets;
    private Vector<Long> fieldEndOffsets;
    private IntList pendingStyle;
    private Hashtable<String, Integer> fontIndexMap;
    private IntList colorStyle;
    private ArrayList<String> openRevisionIds;
    private ArrayList<int[]> revisionRanges;
    private AttributeArraySet savedRun;
    private AttributeArraySet pendingCommentEnd;
    private HashMap<String, Long> bookmarkOffsets;
    protected HashMap<String, String> authorNames;
    protected HashMap<String, Element> anchorElements;
    protected HashMap<String, Element> commentElements;
    private String currentName;
    protected int markCount;
    protected String currentKey;
    protected boolean commentOpen;
    protected HashMap<Integer, AttributeArraySet> runsByIndex;
    private TextBuffer textBuffer = new TextBuffer();
    private int auxRowIndex = 251;
    protected HashMap<Integer, AttributeArraySet> fragmentCache;
    private Hashtable<String, Bookmark> bookmarks = new Hashtable();
    private Hashtable<String, Long> bookmarkStarts = new Hashtable();
    private Hashtable<String, Long> bookmarkEnds = new Hashtable();
    private IntList idStore;
    protected Element rootElement;
    protected boolean active;
    protected boolean hasPendingStyle;
    protected int pendingStyleIndex;
    protected boolean hasNumbering;
    protected int recordIndex;
    protected Hashtable<String, Integer> bookmarkIndex;
    protected Vector<String> numberingKeys;
    protected IntList numberingBuffer;
    protected IntList characterStyle;
    protected Hashtable<String, Integer> colorIndexMap;
    protected LibSet libSet;
    protected HashMap<String, Element> elementById;
    public ObjectCache configManager;
    public ShapeLoader bookmarkResolver;
    protected boolean inFieldMode;
    protected int footNoteCount;
    protected int endNoteCount;
    protected boolean[] stateFlags;
    protected boolean ignoreWhitespace;
    private int commentCount;
    private Sheet sheet;
    private AuxSheet auxSheet;
    private WorkBook workBook;
    private DCellAttr cellAttr;
    private IntList boldStyle;
    private IntList italicStyle;
    private Vector<Sheet> sheetList;
    private IntList rowStack;
    private int lastRow;
    protected PositionConverter fontFallback;
    private Vector<Vector<BasicRange>> mergeStack;
    private Vector<BasicRange> mergeVector;
    private float scaleFactor;
    private Vector<Boolean> flagStack;
    private Vector<IntList> styleSetList;
    private IntList colWidthSet;
    private IntList colCountSet;
    private boolean hasBookmarkTable;
    private int footNoteIndex;
    private int columnCount;
    private Vector<Long> endnoteOffsets = new Vector();
    private Vector<Long> endNotePositions = new Vector();
    private HashMap<CharFormat, String> keysByObject;
    private HashMap<String, Integer> anchorIndices;
    private Vector<String> anchorNames;
    private HashMap<String, Long> anchorOffsets;
    private boolean buildAll;
    private AttributeArraySet currentRun;
    private Stack<AttributeArraySet> runStack = new Stack();
    private Vector<Element> elementStack = new Vector();
    private Vector<Element> endNoteElements = new Vector();
    private Hashtable<Integer, String> columnNames;
    protected AuxSheet docRange;
    public AuxSheet cellStore;
    public AuxSheet drawAttrs;
    public WPDocument document;
    protected AttrStyleManager styleManager;
    protected SheetContext binder;
    protected SheetData2 context;
    protected Element partElement;
    protected long currentOffset;
    protected long baseId;
    public Hashtable<String, HyperLink> cacheByName;
    public Hashtable<String, HyperLink> endNotes;
    public Hashtable<String, String> bookmarkRefs;
    protected Hashtable<String, String> bookmarkNames;
    protected Vector<HyperLink> partList;
    protected Vector<String> partNames;
    protected DocStructureUtil.RowChangeSet bufferStore =
            new DocStructureUtil.RowChangeSet();
    public int currentTarget =
            -1;
    public String unit = "";
    public double scale =
            1.0D;
    protected Vector<String> pendingNames =
            new Vector();
    public int currentIndex =
            -1;
    protected Hashtable<String, Long> startOffsets =
            new Hashtable();
    protected Hashtable<String, Long> endOffsets =
            new Hashtable();
    protected Vector<String> bookmarkKeys =
            new Vector();
    protected Vector<String> bookmarkTypes =
            new Vector();
    protected Hashtable<String, String> aliases =
            new Hashtable();
    private Vector<ChangeRecord> changes =
            new Vector();
    private Vector<FieldNode> objectList =
            new Vector();
    protected Vector<FieldNode> visibleObjects =
            new Vector();
    private Hashtable<FieldNode, ChangeRecord> objectByHandle =
            new Hashtable();
    protected long headerPos = 5764607523034234880L;
    protected int cellStart = 251;
    protected int cellEnd = this.cellStart;
    protected int defaultColor = 111;
    protected int defaultSize = 111;
    protected boolean resetOffset =
            true;
    protected ActionController batch =
            new ActionController();
    protected AttributeArraySet baseFormat =
            new AttributeArraySet(DefaultConsts.DEFAULT);
    protected HashMap<String, String> aliasMap = new HashMap();
    protected IntList indexList = new IntList();
    protected AttrSet idIndex = new AttrSet(12);
    protected AttrSet styleList = new AttrSet(12);
    private AttributeTable shortAttrTable = new AttributeTable(9);
    protected AttributeTable borderBuilder =
            new AttributeTable(24);
    public SheetObjectUtil fontStore = new SheetObjectUtil();
    protected boolean[] flags = new boolean[7];
    protected long baseOffset = 0L;
    protected int tableIndex = 111;
    protected long bitMask60 = 1152921504606846976L;
    protected int headerIndex = 111;
    protected long bitMask61 = 2305843009213693952L;
    protected int footNoteOffset = 111;
    protected long bitMask62 = 3458764513820540928L;
    protected int endNoteOffset = 111;
    protected long bitMask63 = 4611686018427387904L;
    public String sourcePath;

    public DocumentXmlReader(File file, UofPackage uofPackage)
    {
        this.fieldCache = uofPackage.zipPackage;
        this.currentTarget = uofPackage.getVersion();
        this.sourcePath = file.getAbsolutePath();
    }

    // Joins neighbouring runs whose formatting is equal and that carry no special character attributes.
    private void mergeAdjacentRuns()
    {
        if (this.batch.count > 1)
        {
            this.textBuffer.clear();

            AttributeArraySet previous = this.batch.formats.elementAt(0);
            int i = 0;

            for (int j = 1; j < this.batch.count; j++)
            {
                AttributeArraySet current = this.batch.formats.elementAt(j);

                if (!this.styleManager.isUnitedChar(previous) && this.styleManager.getCircledCharStyle(previous) <= 0
                        && !this.styleManager.isUnitedChar(current) && this.styleManager.getCircledCharStyle(current) <= 0
                        && this.styleManager.getAutoshape(previous) < 0 && this.styleManager.getAutoshape(current) < 0
                        && this.styleManager.getNoteType(previous) == 0 && this.styleManager.getNoteType(current) == 0
                        && this.styleManager.getTextAdjustWidth(previous) <= 0 && this.styleManager.getTextAdjustWidth(current) <= 0
                        && this.styleManager.getPGFieldType(previous) <= 0 && this.styleManager.getPGFieldType(current) <= 0
                        && AttrStyleHelper.isSameAttr(previous.getAttributes(this.document), current.getAttributes(this.document))
                        && AttrStyleHelper.isSameAttr(previous.getOtherAttr(), current.getOtherAttr())) {
                    this.textBuffer.append(this.batch.texts.remove(j));
                    this.batch.formats.remove(j);
                    this.batch.count -= 1;
                    j--;
                    i = 1;
                }
                else {
                    if (i != 0) {
                        this.batch.texts.setElementAt((String) this.batch.texts.elementAt(j - 1) + this.textBuffer.toString(), j - 1);
                        this.textBuffer.clear();
                        i = 0;
                    }
                    previous = current;
                }
            }
            if (i != 0)
                this.batch.texts.setElementAt((String) this.batch.texts.elementAt(this.batch.count - 1) + this.textBuffer.toString(), this.batch.count - 1);
        }
    }

    private void markGroupClosing()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.changes.elementAt(this.fieldCount - 1);
            this.currentField.kind = 20;
            this.currentField.startOffset = this.currentOffset;
            if ((this.currentField.active) && (isTrackedGroup()))
                beginField(1);
        }
    }

    private void popGroup()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.changes.elementAt(--this.fieldCount);
            if ((this.currentField.active) && (isTrackedGroup()))
            {
                if ((this.currentField.kind == 19) && (!SheetFormatUtils.isAutoNumberType(this.currentField.code))) {
                    openFieldGroup();
                }
                this.currentField.endOffset = this.currentOffset;
                if (this.currentField.code == 86)
                    this.bookmarkLinks = false;
                beginField(2);
                popFieldFrame();
            }
            else if (this.currentField.code != 69)
            {
                if (this.currentField.code == 62)
                    parseFieldCode();
            }
            this.changes.removeElementAt(this.fieldCount);
        }
        refreshCurrentGroup();
    }

    private void resetPendingGroup()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.changes.elementAt(this.fieldCount - 1);
            if ((this.currentField.active) && (isTrackedGroup())) {
                this.currentField.active = false;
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
            if (this.objectList.size() > 1) {
                FieldNode parent = this.objectList.elementAt(this.objectList.size() - 2);
                ChangeRecord parentRecord = this.objectByHandle.get(parent);
                if ((parent != null) && (parentRecord != null) &&
                        (this.currentField.position > parentRecord.position) && (parentRecord.endOffset == -1L))
                    if (parent.getFirstChild(this.document) == null)
                    {
                        parent.setFirstChild(this.currentObject);
                        this.currentObject.setParent(parent);
                    } else {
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
        boolean bool = false;
        switch (this.currentField.code) {
            case 62:
            case 69:
            case 107:
                break;
            case 66:
                if (!this.bookmarkLinks)
                    break;
            default:
                bool = true;
        }

        return bool;
    }

    private void openFieldGroup()
    {
        this.currentField.startOffset = this.currentOffset;
        this.currentField.kind = 20;
        beginField(1);

        AttributeArraySet format = new AttributeArraySet(DefaultConsts.DEFAULT);
        applyFieldFlags(format, 1);
        addRunText(format, "");
    }

    private FieldNode peekFieldFrame() {
        int i = this.objectList.size();
        FieldNode node = i > 0 ? this.objectList.elementAt(i - 1) : null;
        return node;
    }

    private void popFieldFrame()
    {
        int i = this.objectList.size();
        if (i > 0)
            this.objectList.removeElementAt(i - 1);
    }

    private void refreshCurrentGroup()
    {
        if (this.fieldCount > 0) {
            this.currentField = this.changes.elementAt(this.fieldCount - 1);
        }
        else
            this.currentField = null;
    }

    private void appendTabStops()
    {
        try
        {
            if (this.fieldCount > 0) {
                this.currentField = this.changes.elementAt(this.fieldCount - 1);
                if (this.currentField.code == 86) {
                    int i = 1;

                    short[] tabs = this.styleManager.getTabset(this.batch.paragraphAttr);
                    if (tabs != null) {
                        int j = AttrStyleHelper.getTabCount(tabs);
                        float f1 = -1.0F;
                        for (int k = 0; k < j; k++) {
                            float f2 = AttrStyleHelper.getTabPosition(tabs, k);
                            if (f2 > f1) {
                                f1 = f2;
                                i = AttrStyleHelper.getTabType(tabs, k);
                            }
                        }
                    }
                    if (i != 0) {
                        String str = "";
                        if (!this.currentField.text.endsWith(" "))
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

    private void parseFieldCode()
    {
        if (this.currentField.text.trim().toUpperCase().startsWith(""))
            parseFontInstruction();
        else
            parseGenericFieldCode();
    }

    // Reads kind, font, sizes and the bracketed texts from the field code and stores them as a cell object.
    private void parseFontInstruction()
    {
        try
        {
            String str = this.currentField.text;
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
            float baseSize = 1.0F;
            j = str.indexOf("");
            if (j > 0) {
                str = str.substring(j + 2);
                j = str.indexOf("(");
                if (j > 0)
                    baseSize = NumberParser.toFloat(str.substring(0, j).trim());
            }
            String annotationText = "";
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
            if (runText.length() >= 1)
            {
                if ((runText.length() > 0) && (annotationText.length() > 0)) {
                    char[] chars = annotationText.toCharArray();
                    boolean found = false;
                    int len = chars.length;
                    if (Character.isDigit(chars[(len - 1)])) {
                        i = chars[(len - 1)] - '0';
                        if ((i < 0) || (i > 4)) {
                            i = 0;
                        }
                        found = true;
                    }
                    if (!found) {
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
                AttributeArraySet runFormat = this.baseFormat;
                j = this.currentField.text.lastIndexOf(runText);
                if (j > 0) {
                    int k = this.currentField.runTexts.size();
                    if (k > 0) {
                        int m = 0;
                        for (int n = 0; n < k; n++) {
                            String part = this.currentField.runTexts.elementAt(n);
                            if ((j >= m) && (j < m + part.length())) {
                                runFormat = this.currentField.runFormats.elementAt(n);
                                break;
                            }
                            m += part.length();
                        }
                    }
                }

                int color = 0;
                j = this.currentField.text.indexOf(annotationText);
                if (j > 0)
                {
                    int k = this.currentField.runTexts.size();
                    if (k > 0) {
                        int m = 0;
                        for (int n = 0; n < k; n++) {
                            String part = this.currentField.runTexts.elementAt(n);
                            if ((j >= m) && (j < m + part.length()))
                            {
                                color = this.styleManager.getFontColorRGB(this.currentField.runFormats.elementAt(n));
                                if (this.styleManager.getFontColor(this.currentField.runFormats.elementAt(n)) == null)
                                    color = -2147483648;
                                break;
                            }
                            m += part.length();
                        }

                    }

                }

                applyFrameAnchors(runFormat);

                addRunText(runFormat, runText);
                if (annotationText.length() >= 1) {
                    float offset = baseSize - this.styleManager.getFontSize(runFormat, this.batch.paragraphAttr) + 1.0F;
                    TextFontAttr fontAttr = new TextFontAttr();
                    fontAttr.setAlignment(kind);
                    fontAttr.setOffset(offset);
                    fontAttr.setText(annotationText);
                    fontAttr.setMark(i);
                    fontAttr.setFont(this.document, fontName, fontSize, color);
                    this.cellStore.setCellObjectForFC(33, this.cellObjectIndex++, fontAttr);
                    AttrStyleHelper.setAttribute(runFormat, 32733, this.cellObjectIndex - 1);
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }
}
