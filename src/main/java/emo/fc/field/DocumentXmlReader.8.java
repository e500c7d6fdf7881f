package emo.fc.field;

import emo.sheet.AuxSheet;
import emo.sheet.AttrSet;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.KeywordTables;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.ole.EntryInfo;
import emo.fc.vml.ActionController;
import emo.fc.vml.ParseUtil;
import app.fc.DocumentReader;
import app.strings.OoxSupport;
import emo.common.config.defaults.DefaultConsts;
import emo.core.base.BaseConsts;
import emo.table.layout.CellMerge;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.url.HyperLink;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Reads paragraph-level elements of a document XML tree into a {@link WPDocument}.
 */
public class DocumentXmlReader implements  DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {

    protected HashMap<String, String> authorNames;
    protected HashMap<String, Element> anchorElements;
    protected boolean active;
    /**
     * Parallel to revisionRanges, with entries at equal positions belonging together.
     */
    private ArrayList<String> openRevisionIds;
    private ArrayList<int[]> revisionRanges;
    private AttributeArraySet pendingCommentEnd;

    protected boolean hasPendingStyle;
    protected int pendingStyleIndex;

    // 是否存在编号
    protected boolean hasNumbering;

    // 编号引用对应的编号索引
    protected Hashtable<String, Integer> bookmarkIndex;

    // 待处理的编号引用、编号级别与段落序号
    protected Vector<String> numberingKeys;
    /**
     * numberingBufferA and characterStyle grow in step with numberingKeys.
     */
    protected IntList numberingBufferA;
    protected IntList characterStyle;

    private AttributeArraySet currentRun;

    /**
     * This builder is shared by every parseBorder call and cleared at the start of each one.
     */
    private AttributeSet2 borderBuilder2 = new AttributeSet2(9);

    private IntList idStore;

    public AuxSheet cellStore;
    public WPDocument document;

    protected AttrStyleManager styleManager;
    protected long baseId;

    public Hashtable<String, HyperLink> cacheByName;
    protected Vector<HyperLink> partList;
    protected Vector<String> partNames;

  /**
   * Several branches act only when this is 32. It stays -1 until set.
   */
  public int currentTarget = -1;

    public String unit = "pt";
    public double scale = 1.0;

    public int currentIndex = -1;

    protected Hashtable<String, Long> startOffsets = new Hashtable<String, Long>();
    protected Hashtable<String, Long> endOffsets = new Hashtable<String, Long>();

    protected Vector<String> bookmarkKeys = new Vector<String>();
    protected Vector<String> bookmarkTypes = new Vector<String>();

    /**
     * cellEnd starts equal to cellStart, so the range is empty until it grows.
     */
    protected int cellStart = 251;
    protected int cellEnd = cellStart;

    /**
     * Both start at 111, so the defaultSize below defaultColor check is false until one changes.
     */
    protected int defaultColor = 111;
    protected int defaultSize = 111;

    protected boolean resetOffset = true;

    protected ActionController batch = new ActionController();

    /**
     * This is the shared run format. currentRun may alias it.
     */
    protected AttributeArraySet baseFormat = new AttributeArraySet(DefaultConsts.EMPTY);


    /** 名称哈希到索引的映射,见 lookupIndex */
    protected AttrSet idIndex = new AttrSet(12);


    protected AttrSet styleList = new AttrSet(12);

    public OoxSupport fieldCache;

  public void parseParaProperties(Element elem, AttributeArraySet attrs, boolean hasReverseBg, int startLevel, boolean source) {

        // 是否读到句属性
        boolean phaseFeatureTag = false;

        // Any exception is logged and swallowed, so attrs may be left partly filled.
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

                            // Outline levels outside 0 to 9 are ignored, and so is any level when
                            // currentTarget is not 32. Unparsable text counts as 0.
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

                            int align = AttributeValues.parseStyleCode(KeywordTables.PARA_ALIGNS, value);

                            // Codes outside 0 to 4 are dropped and leave the existing alignment in
                            // place.
                            if (align >= 0 && align < 5) {

                                styleManager.setParaAlignType(attrs, align);
                            }
                        }

                        // 文字对齐方式
                        value = tag.attributeValue("\u6587\u5b57\u5bf9\u9f50_421E");

                        if (ParseUtil.isNotEmpty(value)) {

                            int align = AttributeValues.parseStyleCode(KeywordTables.TEXT_ALIGNS, value);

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

                            // Only types 3 and 4 are multiplied by scale. Type 5 is a multiple and
                            // is left unscaled.
                            if (spaceType == 3 || spaceType == 4) {

                                spaceValue = (float)(spaceValue * scale);

                                styleManager.setParaLineSpaceValue(attrs, spaceValue);

                            } else if (spaceType == 5) {

                                // The cast truncates, so only exact multiples map to the preset
                                // types. For example, 1.5 gives 150 and becomes type 1 with no
                                // value stored. A value of 2.5 gives 250, keeps type 5 and stores
                                // 2.5.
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

                        // The type is set even when the value attribute is empty or missing. Types
                        // other than 3, 4 and 5 never store a value.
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

                            // An unparsable level counts as 1. Level 0 clears numbering with -1.
                            // Levels 1 to 9 become 0 to 8 before use.
                            int level = AttributeValues.parseIntOr(cmd, 1);

                            if (level >= 0 && level <= 9 && currentTarget == 32) {

                                if (level == 0) {

                                    styleManager.setBNIndex(attrs, -1);

                                } else {

                                    level--;

                                    hasNumbering = true;

                                    // With startLevel of 0 or more, the reference is only recorded
                                    // for later resolution. Otherwise it is resolved now through
                                    // bookmarkIndex. hasNumbering is set in both cases, even if
                                    // the reference is never found.
                                    if (startLevel > -1) {

                                        // The three lists are created together and grow together.
                                        // Only numberingKeys is tested, so the others must never
                                        // be assigned separately.
                                        if (numberingKeys == null) {

                                            numberingKeys = new Vector<String>();
                                            numberingBufferA = new IntList();
                                            characterStyle = new IntList();
                                        }

                                        numberingKeys.add(rsid);

                                        numberingBufferA.add(level);
                                        characterStyle.add(startLevel);

                                    } else if (bookmarkIndex != null) {

                                        Integer integer = bookmarkIndex.get(rsid);

                                        // An unknown reference sets no numbering attributes at all
                                        // on this paragraph.
                                        if (integer != null) {

                                            int index = integer;

                                            String sa = tag.attributeValue("\u662f\u5426\u91cd\u65b0\u7f16\u53f7_4189");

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

                            // Any text other than "0" turns this on. The neighbouring flags use
                            // isTrueString instead.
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

                            // parseBooleanOr defaults to true, so unrecognised text turns these
                            // options on rather than off.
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

                        // At paragraph level, character properties go straight into the paragraph
                        // attributes. Otherwise they go into the shared baseFormat.
                        readCharStyle(tag, hasReverseBg ? attrs: baseFormat, hasReverseBg);

                        // 已读到句属性
                        phaseFeatureTag = true;
                    }
                }

                // 未读到句属性时,合并样式表中的属性
                if (source && !phaseFeatureTag && hasPendingStyle) {

                    AttrStyleHelper.applyAttributes(attrs, ((EntryInfo)styleList.get(pendingStyleIndex)).format);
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

        String tag, s, name, type;

        long time;

        boolean printInsert = false;

        tag = elem.attributeValue("\u6807\u8bc6\u7b26_4220");

        type = elem.attributeValue("\u7c7b\u578b_4221");

        // Both the identifier and the type are required. If either is missing, nothing is
        // registered.
        if (!ParseUtil.isNotEmpty(tag) || !ParseUtil.isNotEmpty(type)) {

            return;
        }

        int attr;

        if ("insert".equals(type)) {

            attr = 1;

        } else if ("delete".equals(type)) {

            attr = 2;

        } else if ("format".equals(type)) {

            // A format revision gets a different code depending on main.
            attr = main ? 12 : 17;

        } else {

            attr = -1;
        }

        if (attr == -1) {

            return;
        }

        s = elem.attributeValue("\u4fee\u8ba2\u4fe1\u606f\u5f15\u7528_4222");

        // The current time is used when no date can be found.
        time = System.currentTimeMillis();

        name = "Unknown";

        if (anchorElements != null && ParseUtil.isNotEmpty(s)) {

            Element eleR = anchorElements.get(s);

            if (eleR != null) {

                s = eleR.attributeValue("\u4f5c\u8005_B611");

                if (ParseUtil.isNotEmpty(s)) {

                    name = authorNames.get(s);
                }

                // A missing author attribute, or an author id absent from authorNames, falls back
                // to "Unknown".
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

        // Both lists are created together. Only openRevisionIds is tested.
        if (openRevisionIds == null) {

            openRevisionIds = new ArrayList<String>();

            revisionRanges = new ArrayList<int[]>();
        }

        // 插入修订排在第一个删除修订之前
        if (attr == 1) {

            // openRevisionIds and revisionRanges are parallel lists. Both are inserted at the same
            // index t so that a tag and its range always share a position. Insert only at the
            // first entry whose second element is 2; otherwise the new entry is appended below.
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

        if (!printInsert) {

            openRevisionIds.add(tag);

            revisionRanges.add(is);
        }
    }

    public void parseParagraphs(Element elem, boolean hasReverseBg, int startLevel) {

        try {

            List tags = elem.elements();

            if (tags != null) {

                // 取段落属性
                if (hasReverseBg) {

                    // The properties element is read before any other child so that the paragraph
                    // attributes are in place. The loop reads it again when it reaches it.
                    Element attrs = elem.element("\u6bb5\u843d\u5c5e\u6027_419B");

                    if (attrs != null) {

                        // 先读入段落属性
                        readStyleRef(attrs);
                    }

                    // 若未指定基本风格,使用默认风格
                    if (currentTarget == 32 && !AttrStyleHelper.containsAttribute(batch.paraAttributes, -307)) {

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

                    // Every non-null child is bracketed by pushText and popText. The null check
                    // must stay above pushText, because a continue taken between the two calls
                    // would leave them unbalanced.
                    pushText();

                    String name = tag.getName();

                    // 读取段落属性
                    if ("\u6bb5\u843d\u5c5e\u6027_419B".equals(name)) {

                        // Inside an open revision, the paragraph attributes are copied before
                        // readStyleRef overwrites them. storeComment then receives the new set, so
                        // both the old and the new state are kept.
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

                            // A field-code paragraph is parsed with hasReverseBg false and
                            // startLevel 0. It skips the property preamble and the
                            // end-of-paragraph step.
                            parseParagraphs(para, false, 0);

                        } else {

                            resetPendingGroup();
                        }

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

                        // storeRevision runs only when the revision end is the last child of the
                        // paragraph.
                        if (i == size - 1) {

                            storeRevision(currentRun);
                        }

                        endRevision(tag);

                        setattr = false;
                    }

                    popText();
                }

                if (hasReverseBg) {

                    // When a run was read, currentRun is the same object as baseFormat, so
                    // applyFieldFlags changes the shared baseFormat in place. Only when no run was
                    // read does it get a fresh copy, which leaves baseFormat untouched.
                    AttributeArraySet attrs = funct ? currentRun : baseFormat.copy();

                    applyFieldFlags(attrs, BaseConsts.DEFAULT);

                    advancePosition();
                }
            }

        } catch (Exception e) {

            SheetObjectUtil.printError(e);
        }
    }

    public boolean parseBodyContent(Element elem) {

        boolean tableCreated = false;

        List tags = elem.elements();

        if (tags != null) {

            int size = tags.size();

            // index counts paragraphs only, with tables skipped, and is passed on as startLevel.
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

            // After all children, when currentTarget is 32, the last affected row is checked.
            // finishImport runs if its first object has other attributes. The first branch is live
            // only once defaultSize is below defaultColor. The second is live only once cellEnd
            // has moved past cellStart.
            if (currentTarget == 32) {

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

        // This is true if at least one table child was imported.
        return tableCreated;
    }

    public short[] parseBorder(Element tag, AttributeSet2 set, int flag, boolean isParaBorder) {

        short[] re;

        // The builder is a field reused by every call, so it is cleared first. Two calls running
        // at once would overwrite each other.
        borderBuilder2.clear();

        // 线型与虚实
        int data = AttributeValues.parseNumberingCode(
                tag.attributeValue("\u7ebf\u578b_C60D"), tag.attributeValue("\u865a\u5b9e_C60E"));

        // With no usable line style, the result is EMPTY and no width, spacing or colour is read.
        if (data == -1) {

            re = DefaultConsts.EMPTY;

        } else {

            borderBuilder2.setStyleId(data);

            String value = tag.attributeValue("\u5bbd\u5ea6_C60F");

            if (ParseUtil.isNotEmpty(value)) {

                float lineWidthPt = (float) (AttributeValues.parseFloatOr(value, 0.0F) * scale);

                // A zero or negative scaled width returns EMPTY at once, skipping spacing and
                // colour. A missing width keeps the builder's default.
                if (lineWidthPt <= 0){

                    return DefaultConsts.EMPTY;
                }

                borderBuilder2.setLineWidth(lineWidthPt);
            }

            // 仅在段落边框中存在
            if (isParaBorder) {

                // 边距
                value = tag.attributeValue("\u8fb9\u8ddd_C610");

                if (ParseUtil.isNotEmpty(value)) {

                    float leadingPt = (float) (AttributeValues.parseFloatOr(value, 0.0F) * scale);

                    // The scaled spacing is clamped to 0 through 31, so 40 becomes 31 and -2
                    // becomes 0. It is written to set, not to the returned array. A flag outside 0
                    // to 3 discards it.
                    if (leadingPt < 0) {

                        leadingPt = 0;
                    }

                    if (leadingPt > 31) {

                        leadingPt = 31;
                    }

                    if (flag == 0) {

                        set.setKerning(leadingPt);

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

                borderBuilder2.setIndex(AttributeValues.parseColor(value));
            }

            re = borderBuilder2.toArray();
        }

        return re;
    }

    @Override
    public int getKind() {

        return 1;
    }

    /**
     * The map is keyed by the name's hashCode alone, so names with equal hashes share one entry.
     * For example, "Aa" and "BB" both hash to 2112. A missing entry or a negative stored value
     * both give -1. A null name throws.
     */
    public int lookupIndex(String name) {

        Integer integer = (Integer)idIndex.get(name.hashCode());

        return integer == null ? -1 : (integer < 0 ? -1 : integer);
    }

    /**
     * 由当前段落属性与各句文字生成段落元素并插入,返回段落结束位置
     */
    protected long buildParagraph(AuxSheet sheet, int index, long startOffset) {

        // Pending text must be flushed and runs prepared before runCount and the run lists are
        // read.
        flushRun();

        prepareRuns();

        DocElement[] elements = new DocElement[batch.runCount + 1];

        long endOffset = startOffset;

        for (int i = 0; i < batch.runCount; i++) {

            String text = batch.runTexts.elementAt(i);

            // endOffset is startOffset plus the total run length. For example, start 10 with runs
            // "ab" and "cde" ends at 15.
            endOffset += (long) text.length();

            elements[i + 1] = MUtilities.createLeafElementForFC(document, batch.runAttributes.elementAt(i), text.toCharArray());
        }

        // 首元素为段落元素
        elements[0] = MUtilities.createParagraphElementForFC(document, batch.paraAttributes, startOffset, endOffset);

        insertParagraph(document, elements, index, sheet, startOffset, endOffset, null);

        return endOffset;
    }
}
