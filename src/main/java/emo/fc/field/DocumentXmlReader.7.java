package emo.fc.field;

import com.android.java.awt.Color;

import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.draw.view.ObjectView;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PositionConverter;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.KeywordTables;
import emo.fc.ole.EntryInfo;
import emo.fc.ole.TextBuffer;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.vml.ActionController;
import emo.fc.vml.ParseUtil;
import emo.resource.comment.CommentStrings;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.url.HyperLink;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

public class DocumentXmlReader implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {
    private int lastRow;
    public int currentTarget = -1;
    private Sheet sheet;
    protected boolean active;
    public String unit = "pt";
    /**
     * The scale multiplies character spacing and auto-space values when they are read.
     */
    public double scale = 1.0D;
    protected HashMap<String, String> authorNames;
    protected HashMap<String, Element> commentElements;
    protected String currentKey;
    private HashMap<String, Long> anchorOffsets;
    private HashMap<String, Integer> anchorIndices;
    private Vector<String> anchorNames;
    private int commentCount;
    protected Vector<String> bookmarkKeys = new Vector<>();
    private boolean bookmarkLinks;
    private HashMap<String, Long> bookmarkOffsets;
    private boolean ignoreWhitespace;

    public Hashtable<String, HyperLink> cacheByName;

    public AuxSheet cellStore;
    public WPDocument document;
    protected AttrStyleManager styleManager;
    protected SheetData2 context;
    public ObjectCache configManager;
    protected PositionConverter positionConverter;
    protected long currentOffset;
    protected DocStructureUtil.RowChangeSet bufferStore = new DocStructureUtil.RowChangeSet();
    private HashMap<CharFormat, String> keysByObject;
    protected long headerPos = 5764607523034234880L;
    protected int cellStart = 251;
    /**
     * cellEnd starts equal to cellStart, meaning no comment rows are pending. This relies on
     * cellStart being declared and initialised first.
     */
    protected int cellEnd = this.cellStart;
    protected long baseId;
    protected ActionController batch = new ActionController();
    protected IntList attrSet = new IntList();
    protected AttrSet styleList = new AttrSet(12);
    protected AttributeSet2 borderBuilder = new AttributeSet2(24);
    private TextBuffer textBuffer = new TextBuffer();
    private int auxRowIndex = 251;
    protected HashMap<Integer, AttributeArraySet> fragmentCache;

    protected void insertRevisionComments(int paramInt) {
        if (this.commentElements != null) {
            // App type 13 switches to numbered labels with a full-width colon and wrap mode 1, and
            // skips the border colouring and revision font step. Every other type gets unnumbered
            // labels with an ASCII colon.
            boolean bool = paramInt == 13;
            int i = this.anchorNames.size();
            for (int j = 0; j < i; j++) {
                String str1 = this.anchorNames.get(j);
                // The element is removed as it is taken, so an anchor name listed twice produces a
                // comment only once. Elements that no anchor names are left in the map.
                Element localElement = (Element) this.commentElements.remove(str1);
                if (localElement != null) {
                    // The current time is kept when the element carries no date attribute.
                    long l = System.currentTimeMillis();
                    String str2 = localElement.attributeValue("日期_41DE");
                    if (ParseUtil.isNotEmpty(str2)) {
                        l = AttributeValues.parseDateMillis(str2);
                    }
                    String str3 = null;
                    if (this.authorNames != null) {
                        str2 = localElement.attributeValue("作者_41DD");
                        if (ParseUtil.isNotEmpty(str2)) {
                            str3 = (String) this.authorNames.get(str2);
                        }
                    }
                    // Falls back to "Unknown" when there is no author map, the author attribute is
                    // empty, or the lookup yields nothing non-empty.
                    if (!ParseUtil.isNotEmpty(str3)) {
                        str3 = "Unknown";
                    }
                    str2 = localElement.attributeValue("作者缩写_41DF");
                    String str4;
                    if (ParseUtil.isNotEmpty(str2)) {
                        str4 = str2;
                    } else {
                        str4 = "";
                    }
                    // clear the low 32 bits; the high bits advance by one per inserted comment
                    this.headerPos &= 0xFFFFFFFF00000000L;
                    setLayoutMode(5);
                    // With app type 13, initials "AB" and two comments already inserted, the label
                    // is the comment label followed by "[AB3]：". Otherwise it ends in "[AB]:".
                    this.currentKey = (CommentStrings.commentLabel + "[" + str4);
                    if (bool) {
                        this.currentKey += Integer.toString(this.commentCount + 1);
                    }
                    this.currentKey = (this.currentKey + "]" + (bool ? "：" : ":"));
                    // The offset moves past the label plus one more character before the body is
                    // parsed, so body runs get offsets after the prefix. For example, a label of
                    // length 9 advances the offset by 10.
                    this.currentOffset += this.currentKey.length() + 1;
                    // Whitespace is ignored only while the comment body is parsed, and is restored
                    // right after.
                    this.ignoreWhitespace = true;
                    parseBodyContent(localElement);
                    this.ignoreWhitespace = false;
                    // A shape is built only when parsing the body added rows. A comment with an
                    // empty body still advanced the offset by its label, but it takes no comment
                    // number and leaves its anchor entries in place.
                    if (this.cellStart < this.cellEnd) {
                        ComposeElement localComposeElement = new ComposeElement(this.cellStore, this.cellStart, this.cellEnd, 0, (short) 350);
                        this.cellStore.setCellObject(23, localComposeElement);
                        ShapeObject localShapeObject = new ShapeObject(this.cellStore, 23, 1, null, null);
                        localShapeObject.setLocked(true);
                        localShapeObject.setTrackable(true);
                        localShapeObject.setPrintable(true);
                        ObjectEditor editor = localShapeObject.getContent();
                        ShapeTextObject localShapeTextObject;
                        if ((editor == null) || (!(editor instanceof ShapeTextObject))) {
                            localShapeTextObject = new ShapeTextObject(localComposeElement, null, this.context, this.cellStore, paramInt);
                            localShapeObject.setDataObject(localShapeTextObject);
                        } else {
                            localShapeTextObject = (ShapeTextObject) editor;
                            localShapeTextObject.setAppType(paramInt);
                            localShapeTextObject.setElementAndState(localComposeElement, null);
                        }
                        // Both offset maps must hold an entry for every anchor name that produces
                        // rows, because the values are unboxed directly. The start entry is
                        // consumed, but the end entry stays until the whole bookmark map is
                        // cleared after the loop.
                        long startOffset = this.anchorOffsets.remove(str1).longValue();
                        long endOffset = this.bookmarkOffsets.get(str1).longValue();
                        localShapeObject.setStartTime(this.positionConverter.convertOffset(startOffset, false));
                        localShapeObject.setEndTime(this.positionConverter.convertOffset(endOffset, false));
                        localShapeObject.setWrapMode(bool ? (byte) 1 : (byte) 2);
                        // The configured values are applied first on purpose: the text padding,
                        // border colour and outline colour set further down overwrite what this
                        // call put there.
                        applyShapeSettings(localShapeObject);
                        localShapeObject.setCellObjectValue(l);
                        int i1 = this.document.getTracker().addAuthor(str3);
                        localShapeObject.setCommentIndex(-1);
                        localShapeObject.setAuthorId(i1);
                        localShapeObject.setCellData(str4);
                        localShapeObject.setPosition3(396.9F, 113.4F);
                        int i2 = localShapeObject.getAutoShapeIndex();
                        int i3 = localShapeObject.getTypeCodeF();
                        int i4 = SpacingAttr.resolveTop(this.context, i3, i2, true);
                        localShapeObject.setTextPadding(SpacingAttr.resolveBottom(this.context, i3, i4, true));
                        if (!bool) {
                            i4 = localShapeObject.getTypeCodeB();
                            Color localColor1 = this.document.getTracker().getRevisionCommentColor(i1);
                            localShapeObject.setBorderColor(ShapeFillKit.setSolidColor(this.context, i4, localShapeObject.getThreeDIndex(), localColor1));
                            Color localColor2 = ((RevisionCommentLayout) this.document.getHandler(3)).mapToHighlightColor(localColor1, true);
                            localShapeObject.setOutlineColor(ShapeFillKit.setSolidColor(this.context, i4, localShapeObject.getSolidIndex(), localColor2));
                            // The anchor index is consumed only on this path. With app type 13 it
                            // stays in the map.
                            applyRevisionFont(this.anchorIndices.remove(str1).intValue(), localComposeElement);
                        }
                        localShapeObject.setGroupIndex(this.commentCount);
                        localShapeObject.setAnchored(true);
                        // The shape is unlocked only around the view refresh and locked again
                        // before it is stored.
                        localShapeObject.setLocked(false);
                        localShapeObject.refreshView((ObjectView) null);
                        localShapeObject.setLocked(true);
                        // The post-increment keeps the group index and the storage slot equal for
                        // each comment, and numbers the next label one higher.
                        this.cellStore.setCellObjectForFC(65, this.commentCount++, localShapeObject);
                        // The next comment's rows start where this one's ended, so the stored
                        // compose element spans only its own rows.
                        this.cellStart = this.cellEnd;
                        this.headerPos += 4294967296L;
                    }
                }
            }
            // Clearing here means a later call only sees anchors registered after this one.
            this.anchorNames.clear();
            this.bookmarkOffsets.clear();
        }
    }

    protected void applyRevisionFont(int paramInt, ComposeElement paramComposeElement) {
        // An index of -1 means no font colour is applied, but list renumbering below still runs.
        if (paramInt != -1) {
            AttributeArraySet localAttributeArraySet = new AttributeArraySet();
            this.styleManager.setFontColorScheme(localAttributeArraySet, paramInt);
            // Flag 0 is set only around the attribute write and cleared right after it.
            this.document.setFlag(0, true);
            long l = paramComposeElement.getStartOffset(this.document);
            this.document.setSectionAttributes(l, paramComposeElement.getEndOffset(this.document) - l, localAttributeArraySet);
            this.document.setFlag(0, false);
        }
        int i = paramComposeElement.getStartParaRow(null);
        int j = paramComposeElement.getEndParaRow(null);
        AuxSheet localAuxSheet = paramComposeElement.getSheet();
        // Rows run from the start row up to but not including the end row. The first paragraph
        // whose list format has a level other than -1 renumbers the element's whole range once,
        // then the scan stops.
        for (int k = i; k < j; k++) {
            ParagraphElement localParagraphElement = (ParagraphElement) localAuxSheet.getCellObjectForFC(k, 0);
            int m = this.styleManager.getBNIndex(localParagraphElement);
            // Integer.MIN_VALUE marks a paragraph that has no list format index.
            if (m != Integer.MIN_VALUE) {
                CharFormat localCharFormat = (CharFormat) localAuxSheet.getAuxSheet().getCellObjectForFC(53, m);
                if ((localCharFormat != null) && (localCharFormat.getLevel() != -1)) {
                    ListPaster.updateListNumbers(this.document, paramComposeElement.getStartOffset(this.document), paramComposeElement.getEndOffset(this.document));
                    break;
                }
            }
        }
    }

    public void applyShapeSettings(ShapeObject paramShapeObject) {
        int k = this.configManager.getFirstId();
        // Nothing is applied unless the first id is positive. Otherwise all seven values are set
        // together.
        if (k > 0) {
            paramShapeObject.setOutlineColor(k);
            paramShapeObject.setAlignment(this.configManager.getSecondId());
            paramShapeObject.setBorderColor(this.configManager.getThirdId());
            paramShapeObject.setBorderDash(this.configManager.getFourthId());
            paramShapeObject.setFlagValue(this.configManager.getFifthId());
            paramShapeObject.setTextPadding(this.configManager.getSixthId());
            paramShapeObject.setSharedAttr(this.configManager.getSeventhId());
        }
    }


    protected void setDefaultFonts(AttributeArraySet paramAttributeArraySet) {
        this.styleManager.setLatinName(paramAttributeArraySet, "Times New Roman");
        this.styleManager.setAsiaName(paramAttributeArraySet, "宋体");
    }

    protected void addRunText(AttributeArraySet paramAttributeArraySet, String paramString) {
        // Null or empty text adds nothing, so the attribute and text vectors stay parallel and the
        // run count matches their size.
        if (ParseUtil.isNotEmpty(paramString)) {
            applyShapeType(paramAttributeArraySet);
            storeRevision(paramAttributeArraySet);
            this.batch.attributes.addElement(paramAttributeArraySet);
            this.batch.texts.addElement(paramString);
            this.batch.runCount++;
            // Offsets count UTF-16 units, so "abc" advances the offset by 3.
            this.currentOffset += paramString.length();
        }
    }

    protected void setRowObjects(DocumentModel paramDocumentModel, DocElement[] paramArrayOfDocElement, int paramInt1, AuxSheet paramAuxSheet, long paramLong1, long paramLong2, DocElement paramDocElement) {
        // While active, main-sheet paragraphs are buffered rather than written. Edit area 0 adds a
        // paragraph group; any other area adds the paragraph and shifts later element rows by one.
        if ((this.active) && (paramAuxSheet.getMainSheet() == paramAuxSheet)) {
            if (MUtilities.getEditArea(paramLong1) == 0L) {
                this.bufferStore.addParagraphGroup(paramDocumentModel, paramAuxSheet, paramDocElement, paramArrayOfDocElement, paramLong1, paramLong2, paramInt1);
            } else {
                this.bufferStore.addParagraph(paramArrayOfDocElement);
                this.bufferStore.shiftElementRows(paramDocumentModel, paramLong1, 1);
            }
        } else if (paramAuxSheet.getMainSheet() == paramAuxSheet) {
            // When not active, one system row is inserted before the row is set, and model
            // positions after the offset shift by one to match.
            paramAuxSheet.insertSysRows(paramInt1, 1);
            paramAuxSheet.setSingleRowObjectForFC(paramInt1, paramArrayOfDocElement);
            DocStructureUtil.shiftRows(paramDocumentModel, 1, paramLong1);
        } else {
            // Non-main sheets overwrite the row in place, with no insertion and no shift.
            paramAuxSheet.setSingleRowObjectForFC(paramInt1, paramArrayOfDocElement);
        }
    }

    protected void readCharProperties(Element paramElement, AttributeArraySet paramAttributeArraySet, CharFormat paramCharFormat) {
        // Any exception ends the loop and is only logged, so properties read before the failing
        // child stay applied and later children are skipped.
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
                                this.styleManager.setFarEastScript(paramAttributeArraySet, !AttributeValues.isTrueString(str1));
                            }
                            str1 = localElement.attributeValue("字号_412D");
                            if (ParseUtil.isNotEmpty(str1)) {
                                float f = AttributeValues.parseFloatOr(str1, 12.0F);
                                // Sizes outside 1 to 1638 leave the font size unchanged.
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
                                // Only the highlight colour is checked for null before it is
                                // stored. Font and underline colours are passed on as parsed.
                                if (localColor != null) {
                                    this.styleManager.setHighlightColor(paramAttributeArraySet, localColor);
                                }
                            }
                        } else if ("边框线_4226".equals(str)) {
                            String localObject = localElement.attributeValue("阴影类型_C645");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                // The shared border builder is reset first so that nothing from an
                                // earlier element carries into this value. Any shadow type other
                                // than "none" counts as a shadow.
                                this.borderBuilder.reset();
                                this.borderBuilder.setHasShadow(!"none".equals(localObject));
                                this.styleManager.setBorderSetting(paramAttributeArraySet, this.borderBuilder.getValue());
                            }
                            // The character border is read whether or not the shadow attribute is
                            // present.
                            this.styleManager.setCharBorder(paramAttributeArraySet, parseBorder(localElement, null, 0, false));
                        } else if ("填充_4134".equals(str)) {
                            this.styleManager.setCharShading(paramAttributeArraySet, readPattern(localElement));
                        } else if ("删除线_4135".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int i = AttributeValues.indexOfString(KeywordTables.STRIKE_TYPES, localObject);
                                // Only the first three strike types are accepted. Unknown strings
                                // give -1 and are ignored.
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
                            // Type 2 combined with a true word-underline flag is stored as type 1,
                            // overriding the value set above.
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
                                    // The offset is not multiplied by the scale, unlike character
                                    // spacing. It is limited against 1584 and stored in
                                    // hundredths, so 3.5 becomes 350.
                                    f = AttributeValues.clampToLimit(f, 1584.0F);
                                    AttrStyleHelper.setIntAttribute(paramAttributeArraySet, -292, (int) (f * 100.0F));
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
                                float f = AttributeValues.parseFloatOr(localObject, 100.0F);
                                // The zoom is a percentage from 1 to 600, stored as a factor, so
                                // 150 becomes 1.5.
                                if ((f >= 1.0F) && (f <= 600.0F)) {
                                    this.styleManager.setCharZoom(paramAttributeArraySet, f / 100.0F);
                                }
                            }
                        } else if ("字符间距_4145".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                float f = AttributeValues.parseFloatOr(localObject, 0.0F);
                                // The spacing is scaled before it is limited and stored in
                                // hundredths. For example, 2 with a scale of 1.0 becomes 200.
                                f = (float) (f * this.scale);
                                f = AttributeValues.clampToLimit(f, 1584.0F);
                                AttrStyleHelper.setIntAttribute(paramAttributeArraySet, -293, (int) (f * 100.0F));
                            }
                        } else if ("调整字间距_4146".equals(str)) {
                            String localObject = localElement.getText();
                            if (ParseUtil.isNotEmpty(localObject)) {
                                float f = AttributeValues.parseFloatOr(localObject, 0.0F);
                                f = (float) (f * this.scale);
                                // The scaled value must fall between 0 and 1638, or it is dropped.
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
                                // Double-line mode 2 is set whenever an identifier attribute is
                                // present. An id of 0 leaves the id unset, and an unknown bracket
                                // keyword falls back to type 0.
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
                                int languageId = BiffUtil.parseLanguageId(localObject);
                                // Only non-negative language ids are stored. A failed parse is at
                                // or below -1 and is skipped.
                                if (languageId > -1) {
                                    this.styleManager.setLanguageMark(paramAttributeArraySet, languageId);
                                }
                            }
                            localObject = localElement.attributeValue("西文语种标识_414E");
                            if (ParseUtil.isNotEmpty(localObject)) {
                                int languageId = BiffUtil.parseLanguageId(localObject);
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

    protected void readCharStyle(Element paramElement, AttributeArraySet paramAttributeArraySet, boolean paramBoolean) {
        String str = paramElement.attributeValue("式样引用_417B");
        if (ParseUtil.isNotEmpty(str)) {
            int i = lookupIndex(str);
            if (i > -1) {
                // target 32 copies the cached style's format instead of linking the based style
                if (this.currentTarget == 32 && paramBoolean) {
                    EntryInfo localObject = (EntryInfo) this.styleList.get(i);
                    if (localObject != null) {
                        AttrStyleHelper.mergeInto(paramAttributeArraySet, localObject.format);
                    }
                } else {
                    this.styleManager.setBasedStyle(paramAttributeArraySet, i);
                    // Each linked style index is recorded once, however many runs refer to it.
                    if (!this.attrSet.contains(i)) {
                        this.attrSet.add(i);
                    }
                }
            }
        }
        // Direct properties are read after the style, so they override values that came from the
        // style.
        readCharProperties(paramElement, paramAttributeArraySet, null);
    }
}
