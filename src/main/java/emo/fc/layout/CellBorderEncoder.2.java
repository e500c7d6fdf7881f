package emo.fc.layout;

import com.android.java.awt.Color;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.sheet.AttrSet;
import emo.text.font.FontFileParseKit;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

/**
 * 字符属性编码器，将文字属性的差异写入字节缓冲区。
 */
public class CellBorderEncoder {
    protected int baseStyleLimit;
    /**
     * Output ids handed to based-on styles start at 15 and only increase across calls.
     */
    protected int nextStyleId = 15;
    /**
     * Holds based-on style ids 1 to 9 seen so far. These ids are renumbered through
     * baseStyleIdMap.
     */
    protected IntList charBuffer = new IntList();
    /**
     * Maps based-on ids, including ancestors found on the chain, to freshly assigned output ids.
     */
    protected AttrSet baseStyleIdMap = new AttrSet(24);
    protected AttrSet styleCache = new AttrSet(24);
    /**
     * Bracket type of the previous automatic double-line group. -1 means no group yet.
     */
    protected int lastIndex = -1;
    protected TextAttributes currentAttrs;
    protected byte[] tempBuffer;
    protected byte[] buffer2;
    protected int column;
    /**
     * fontName
     */
    protected String fontName2;
    /**
     * Asian字体标识
     */
    protected boolean asianFontFlag;
    protected boolean indentFlag;
    protected float positionOffset;
    /**
     * 文字排列方向标识
     */
    protected boolean bidiFlag;
    protected int depth;
    /**
     * 是否写入了语言标记
     */
    protected boolean hasLanguageMark;
    protected Color fontColor;
    protected float scale;
    /**
     * Double-line ids taken explicitly from attribute -489. Automatic ids skip these.
     */
    private IntList doublelineBits = new IntList();
    private WPDocument document;
    protected AttrSet styleIdMap = new AttrSet(24);
    private AttrStyleManager styleManager;
    /**
     * Last adjust-width id handed out. It is shared by consecutive runs of equal width.
     */
    protected int adjustCounter;
    protected int lastAdjustWidth;
    protected int doublelineCounter;

    /**
     * 将两属性集的差异编码到缓冲区中
     *
     * @param attrs 当前的属性集
     * @param base 作为比较基础的属性集
     * @param idx 编码类型
     * @param num 数据起始位置
     * @param toSecond 粗体、斜体与比较基础相同时是否也写入
     * @return 数据终止位置
     */
    private int writeAttrDiff(TextAttributes attrs, TextAttributes base, int idx, int num, boolean toSecond) {
        // Appends the differences between attrs and base to tempBuffer, starting at offset num,
        // and returns the offset after the last entry. Each section writes only when attrs itself
        // carries that attribute, except where idx or an instance flag forces a value. Sections
        // are written in a fixed order, and nothing is written to mark the end.
        short[] itemset = attrs.getAttributes(document);
        short[] tempItemSet = base.getAttributes(document);
        int idxType;
        if (AttrStyleHelper.containsAttribute(itemset, -287)) { //-287 = 高亮显示
            idxType = SheetFormatUtils.paletteIndexOf(styleManager.getHighlightColor(attrs));
            if (idxType > -1) {
                num = writeInt16(tempBuffer, num, 10764);
                num = writeByte(tempBuffer, num, idxType);
            } else {
                num = writeInt16(tempBuffer, num, 10764);
                num = writeByte(tempBuffer, num, 7);
            }
        }

        boolean basedOnFlag = false;
        TextAttributes baseBasedOnAttrs = null;
        short[] baseBasedOnItemset = null;
        int baseBasedOnId;
        if ((idx != 10) && AttrStyleHelper.containsAttribute(itemset, -307)) { //-307 = 基于
            baseBasedOnId = styleManager.getBasedStyle(attrs);
            // Only based-on ids in [0, baseStyleLimit) are handled. For any other id no based-on
            // entry is written, basedOnFlag stays false, and every later comparison uses base
            // alone.
            if ((baseBasedOnId > -1) && (baseBasedOnId < baseStyleLimit)) {
                //需要找到基于的属性集，然后写入编码流
                baseBasedOnAttrs = (TextAttributes)styleCache.get(baseBasedOnId);
                if (baseBasedOnAttrs == null) {
                    baseBasedOnAttrs = new AttributeArraySet(styleManager.getStyle(baseBasedOnId));
                    styleCache.put(baseBasedOnId, baseBasedOnAttrs);
                    // A style seen for the first time is cached here and given its output id. Ids
                    // up to 10 keep their own value. Larger ids take nextStyleId, which then
                    // advances. Example: with nextStyleId at 15, style 12 maps to 15 and the
                    // counter moves to 16.
                    styleIdMap.put(baseBasedOnId, Integer.valueOf((baseBasedOnId <= 10) ? baseBasedOnId : nextStyleId++));
                    if ((baseBasedOnId > 0) && (baseBasedOnId < 10)) {
                        // Ids 1 to 9 are recorded only on first sight. From then on, references to
                        // them are renumbered through baseStyleIdMap rather than styleIdMap.
                        charBuffer.add(baseBasedOnId);
                    }
                }
                baseBasedOnItemset = baseBasedOnAttrs.getAttributes(document);
                // A recorded id 1 to 9 is written under a fresh id, never its own. The id is
                // assigned once and reused for every later run based on the same style.
                if (charBuffer.contains(baseBasedOnId)) {
                    Integer val = (Integer)baseStyleIdMap.get(baseBasedOnId);
                    if (val == null) {
                        TextAttributes tempBaseBasedOnAttrs = baseBasedOnAttrs;
                        // Walks the based-on chain and gives each unmapped ancestor a fresh id
                        // before the style itself gets one. The walk stops at an id of 0 or less,
                        // an id at or over baseStyleLimit, a self reference, or an ancestor
                        // already mapped. It also ends when the next ancestor is not in
                        // styleCache.
                        while (tempBaseBasedOnAttrs != null && AttrStyleHelper.hasAttributeValue(tempBaseBasedOnAttrs, -307, document)) {
                            int tempBaseBasedIdx = styleManager.getBasedStyle(tempBaseBasedOnAttrs);
                            if ((tempBaseBasedIdx <= 0) || (tempBaseBasedIdx >= baseStyleLimit) || (tempBaseBasedIdx == baseBasedOnId)) {
                                break;
                            }

                            if (baseStyleIdMap.get(tempBaseBasedIdx) != null) {
                                break;
                            }

                            baseStyleIdMap.put(tempBaseBasedIdx, Integer.valueOf(nextStyleId++));
                            tempBaseBasedOnAttrs = (TextAttributes)styleCache.get(tempBaseBasedIdx);
                        }

                        // The style takes the id after its ancestors, so ancestors always get the
                        // smaller ids. Example: with nextStyleId at 15, style 2 based on unmapped
                        // style 4 gives 4 the id 15 and 2 the id 16, and 16 is written.
                        baseStyleIdMap.put(baseBasedOnId, Integer.valueOf(nextStyleId));
                        baseBasedOnId = nextStyleId++;
                    } else {
                        baseBasedOnId = Integer.valueOf(val).intValue();
                    }
                } else {
                    // Ids not recorded in charBuffer use the id from styleIdMap. With no entry,
                    // the raw style id is written unchanged.
                    Integer val = (Integer)styleIdMap.get(baseBasedOnId);
                    if (val != null) {
                        baseBasedOnId = Integer.valueOf(val).intValue();
                    }
                }

                num = writeInt16(tempBuffer, num, 18992);
                num = writeInt16(tempBuffer, num, baseBasedOnId);
                basedOnFlag = true;
            }
        }

        boolean superscriptFlag = false;  // 标识是否由-279属性引申而来
        // 着重号
        if (AttrStyleHelper.containsAttribute(itemset, -279)) {
            // Emphasis values 2 and 3 are written as 1 and 2, and they set superscriptFlag. That
            // flag later forces the Asian language entries to 1041 even without attribute -268.
            // All other values are written unchanged.
            baseBasedOnId = styleManager.hasEmphasisMark(attrs);
            if ((baseBasedOnId == 2) || (baseBasedOnId == 3)) {
                baseBasedOnId--;
                superscriptFlag = true;
            }
            num = writeInt16(tempBuffer, num, 10804);  // 着重号
            num = writeByte(tempBuffer, num, baseBasedOnId);
        }
        boolean differFlag;
        int baseType;
        // 粗体
        if (AttrStyleHelper.containsAttribute(itemset, -306)) {
            // The reference value is taken from the based-on style when one was written and it
            // carries bold itself, otherwise from base. Italic, strike, decoration, caps, hidden
            // and complex bold and italic follow the same rule.
            if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -306)) {
                differFlag = styleManager.isBold(baseBasedOnAttrs);
            } else {
                differFlag = styleManager.isBold(base);
            }

            // 129 is written only when bold differs from the reference. With toSecond, an equal
            // value is still written as a literal 1 or 0, so the state is stated explicitly. With
            // neither, no bold entry is written.
            if (differFlag != styleManager.isBold(attrs)) {
                num = writeInt16(tempBuffer, num, 2101);  // 粗体
                num = writeByte(tempBuffer, num, 129);  // 粗体
            } else if (toSecond) {
                num = writeInt16(tempBuffer, num, 2101);  // 粗体
                num = writeByte(tempBuffer, num, styleManager.isBold(attrs) ? 1 : 0);  // 粗体
            }
        }
        // 斜体
        if (AttrStyleHelper.containsAttribute(itemset, -305)) {
            if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -305)) {
                differFlag = styleManager.isItalic(baseBasedOnAttrs);
            } else {
                differFlag = styleManager.isItalic(base);
            }

            if (differFlag != styleManager.isItalic(attrs)) {
                num = writeInt16(tempBuffer, num, 2102);  // 斜体
                num = writeByte(tempBuffer, num, 129);  // 斜体
            } else if (toSecond) {
                num = writeInt16(tempBuffer, num, 2102);  // 斜体
                num = writeByte(tempBuffer, num, styleManager.isItalic(attrs) ? 1 : 0);  // 斜体
            }
        }
        // 删除线
        if (AttrStyleHelper.containsAttribute(itemset, -298)) {
            // Strike type 1 maps to the 2103 entry and type 2 to the 10835 entry. 2103 gets 129
            // when exactly one of the new and reference types is 1. 10835 gets 1 when the new type
            // is 2 and the reference is not, and 0 when the reference is 2 and the new type is
            // not. Equal types write nothing. Example: new type 1 over a reference of type 2
            // writes 2103=129 and 10835=0.
            baseBasedOnId = styleManager.getStrikeType(attrs);
            if (baseBasedOnId == 1) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -298)) {
                    baseType = styleManager.getStrikeType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 0);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -298)) {
                    baseType = styleManager.getStrikeType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 0);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2103);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 2) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -298)) {
                    baseType = styleManager.getStrikeType(baseBasedOnAttrs);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -298)) {
                    baseType = styleManager.getStrikeType(base);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 10835);
                    num = writeByte(tempBuffer, num, 1);
                }
            } else if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -298)) {
                baseType = styleManager.getStrikeType(baseBasedOnAttrs);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2103);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 10835);
                    num = writeByte(tempBuffer, num, 0);
                }
            } else if (AttrStyleHelper.containsAttribute(tempItemSet, -298)) {
                baseType = styleManager.getStrikeType(base);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2103);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 10835);
                    num = writeByte(tempBuffer, num, 0);
                }
            }
        }
        // 文字修饰
        if (AttrStyleHelper.containsAttribute(itemset, -296)) {
            // Each decoration type maps to a set of codes: 2 to {2104}, 1 to {2105}, 3 to {2104,
            // 2105}, 8 to {2132} and 4 to {2136}. Every code in exactly one of the new and
            // reference sets is written with 129. Example: new type 3 over reference type 8 writes
            // 2104, 2105 and 2132. Reference types outside these values and 0 write nothing.
            baseBasedOnId = styleManager.getDecorateType(attrs);
            if (baseBasedOnId == 2) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 1) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 3) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 8) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2132);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 4) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2136);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 3) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 8) {
                    num = writeInt16(tempBuffer, num, 2132);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 4) {
                    num = writeInt16(tempBuffer, num, 2136);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                baseType = styleManager.getDecorateType(base);
                if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 3) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 8) {
                    num = writeInt16(tempBuffer, num, 2132);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 4) {
                    num = writeInt16(tempBuffer, num, 2136);
                    num = writeByte(tempBuffer, num, 129);
                }
            }
        }
        // 大小写
        if (AttrStyleHelper.containsAttribute(itemset, -295)) {
            // Caps use the same rule as decoration: type 1 maps to {2106} and type 2 to {2107}. A
            // code is written with 129 only when exactly one side has it.
            baseBasedOnId = styleManager.getCapsType(attrs);
            if (baseBasedOnId == 1) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -295)) {
                    baseType = styleManager.getCapsType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -295)) {
                    baseType = styleManager.getCapsType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2106);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 2) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -295)) {
                    baseType = styleManager.getCapsType(baseBasedOnAttrs);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -295)) {
                    baseType = styleManager.getCapsType(base);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2107);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -295)) {
                baseType = styleManager.getCapsType(baseBasedOnAttrs);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2106);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2107);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (AttrStyleHelper.containsAttribute(tempItemSet, -295)) {
                baseType = styleManager.getCapsType(base);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2106);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2107);
                    num = writeByte(tempBuffer, num, 129);
                }
            }
        }
        // 隐藏字体
        boolean tmpHid;
        if (AttrStyleHelper.containsAttribute(itemset, -294)) {
            if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -294)) {
                tmpHid = styleManager.isHidden(baseBasedOnAttrs);
            } else {
                tmpHid = styleManager.isHidden(base);
            }

            // Hidden is written only when it differs from the reference. toSecond has no effect
            // here.
            tmpHid = styleManager.isHidden(attrs) != tmpHid;
            if (tmpHid) {
                num = writeInt16(tempBuffer, num, 2108);  // 隐藏字体
                num = writeByte(tempBuffer, num, 129);  // 隐藏字体
            }
        }
        // 下划线类型 Underline_Type
        if (AttrStyleHelper.containsAttribute(itemset, -301)) {
            baseBasedOnId = styleManager.getUnderlineType(attrs);
            // Underline types index CellAttrUtil.UNDERLINE_CODES. A negative or too-large type
            // writes no underline entry at all.
            if ((baseBasedOnId >= 0) && (baseBasedOnId < CellAttrUtil.UNDERLINE_CODES.length)) {
                num = writeInt16(tempBuffer, num, 10814);  // 下划线类型
                num = writeByte(tempBuffer, num, CellAttrUtil.UNDERLINE_CODES[baseBasedOnId]);  // 下划线类型
            }
        }
        // 字体间距
        if (AttrStyleHelper.containsAttribute(itemset, -293)) {  // 字体间距
            // Spacing is multiplied by 20 and truncated: 1.5 gives 30, and 0.04 gives 0. Spacing
            // type 2 negates the value, so condensed 1.5 is written as -30.
            int tmpFomt = (int)(styleManager.getCharSpace(attrs) * 20.0F);
            // 字符间距是否紧凑
            boolean fpFlag = styleManager.getCharSpaceType(attrs) == 2;
            // 紧凑
            if (fpFlag) {
                tmpFomt = -tmpFomt;
            }
            num = writeInt16(tempBuffer, num, 34880);  // 字体间距
            num = writeInt16(tempBuffer, num, tmpFomt);  // 字体间距
        }
        // For idx 9, 8 and 12, a positive scale replaces the attribute's font size, even when
        // attrs has no size attribute.
        if (((idx == 9) || (idx == 8) || (idx == 12)) && (scale > 0.0F)) {
            // 字号
            num = writeInt16(tempBuffer, num, 19011);  // 字号
            // Sizes are doubled and rounded. 10.5 gives 21, and 10.25 gives 21 because 20.5 rounds
            // up.
            num = writeInt16(tempBuffer, num, Math.round(scale * 2.0F));  // 字号
        } else if (AttrStyleHelper.containsAttribute(itemset, -304)) {
            // 字号
            num = writeInt16(tempBuffer, num, 19011);  // 字号
            num = writeInt16(tempBuffer, num, Math.round(styleManager.getFontSize(attrs) * 2.0F));  // 字号
        }
        // 字符位置
        if ((idx == 8) && indentFlag) {
            num = writeInt16(tempBuffer, num, 18501);
            num = writeInt16(tempBuffer, num, -4);
        } else if ((idx == 13) && (positionOffset != 0.0F)) {
            num = writeInt16(tempBuffer, num, 18501);
            // Example: an offset of 3.25 doubles to 6.5, truncates to 6 and is written as -6.
            num = writeInt16(tempBuffer, num, -(int)(positionOffset * 2.0F));
        } else if (AttrStyleHelper.containsAttribute(itemset, -292)) {
            // Doubled, negated for position type 2, then truncated toward zero. A lowered 1.3
            // gives -2.6 and is written as -2.
            float tmpVF = styleManager.getCharPosition(attrs) * 2.0F;
            // 提升还是降低
            boolean vFlag = styleManager.getCharPositionType(attrs) == 2;
            // 降低
            if (vFlag) {
                tmpVF = -tmpVF;
            }
            num = writeInt16(tempBuffer, num, 18501);
            num = writeInt16(tempBuffer, num, (int)tmpVF);
        }
        // 上下标
        if (AttrStyleHelper.containsAttribute(itemset, -297)) {  // 上下标
            num = writeInt16(tempBuffer, num, 10824);  // 上下标
            num = writeByte(tempBuffer, num, styleManager.getScriptType(attrs));  // 上下标
        }
        if (AttrStyleHelper.containsAttribute(itemset, -288)) {  // 自动间距字号
            num = writeInt16(tempBuffer, num, 18507);
            // Doubled and truncated, not rounded as the font sizes are. 10.25 gives 20.
            num = writeInt16(tempBuffer, num, (int)(styleManager.getAutoSpaceFontSize(attrs) * 2.0F));
        }
        boolean latinEqualAsian = false;
        // idx 9 always writes the Latin font from fontName2, whether or not attrs has attribute
        // 106.
        if (idx == 9) {
            // 拉丁字体
            baseBasedOnId = getFontIndex(fontName2);
            num = writeInt16(tempBuffer, num, 19023);  // 拉丁字体
            num = writeInt16(tempBuffer, num, baseBasedOnId);  // 拉丁字体
            // The 19025 entry repeats the Latin font index and is left out for far-east fonts.
            // latinEqualAsian also decides the 10351 entry further down.
            latinEqualAsian = FontFileParseKit.isFarEastFont(fontName2);
            if (!latinEqualAsian) {
                num = writeInt16(tempBuffer, num, 19025);
                num = writeInt16(tempBuffer, num, baseBasedOnId);
            }
        } else if (AttrStyleHelper.containsAttribute(itemset, 106)) {  //106 = FontLatinName
            // 拉丁字体
            String fontName = styleManager.getLatinNameForFC(attrs);
            baseBasedOnId = getFontIndex(fontName);
            num = writeInt16(tempBuffer, num, 19023);  // 拉丁字体
            num = writeInt16(tempBuffer, num, baseBasedOnId);  // 拉丁字体
            // latinEqualAsian is true only when the Latin name equals the Asian name and the font
            // is far-east. The Asian name comes from attrs when attrs has attribute 107, otherwise
            // from base.
            latinEqualAsian = fontName.equals(AttrStyleHelper.containsAttribute(itemset, 107)? styleManager.getAsiaNameForFC(attrs) : styleManager.getAsiaNameForFC(base))
                    && FontFileParseKit.isFarEastFont(fontName);
            if (!latinEqualAsian) {
                num = writeInt16(tempBuffer, num, 19025);
                num = writeInt16(tempBuffer, num, baseBasedOnId);
            }
        }
        // Asian字体
        if ((idx == 9) && asianFontFlag) {
            num = writeInt16(tempBuffer, num, 19024);  // Asian字体
            num = writeInt16(tempBuffer, num, getFontIndex(fontName2));  // Asian字体
        } else if (AttrStyleHelper.containsAttribute(itemset, 107)) { // 107 = FontEAName
            num = writeInt16(tempBuffer, num, 19024);  // Asian字体
            num = writeInt16(tempBuffer, num, getFontIndex(styleManager.getAsiaNameForFC(attrs)));  // Asian字体
        }
        if (AttrStyleHelper.containsAttribute(itemset, -290)) {
            num = writeInt16(tempBuffer, num, 18514);  // 水平缩放
            // The zoom factor is multiplied by 100 and truncated: 1.5 gives 150.
            num = writeInt16(tempBuffer, num, (int)(styleManager.getCharZoom(attrs) * 100.0F));  // 水平缩放
        }
        // bidiFlag forces right-to-left for every idx. The attribute path applies only for idx 0
        // with a bidi joint value of 1.
        if (bidiFlag || ((idx == 0) && AttrStyleHelper.containsAttribute(itemset, -145) && (styleManager.getTextBidiJoint(attrs) == 1))) {
            num = writeInt16(tempBuffer, num, 2138);  // 从右向左
            num = writeByte(tempBuffer, num, 129);  // 从右向左
        }
        // Complex bold is written only when it differs from the reference, and only as 129.
        // toSecond is not consulted.
        if (AttrStyleHelper.containsAttribute(itemset, -284) &&  // 粗体复杂
                         (((basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -284)) ? styleManager.isBoldComplexText(baseBasedOnAttrs) : styleManager.isBoldComplexText(base)) != styleManager.isBoldComplexText(attrs))) {
            num = writeInt16(tempBuffer, num, 2140);  // 粗体复杂
            num = writeByte(tempBuffer, num, 129);  // 粗体复杂
        }
        if (AttrStyleHelper.containsAttribute(itemset, -283) &&  // 斜体复杂
                         (((basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -283)) ? styleManager.isItalicComplexText(baseBasedOnAttrs) : styleManager.isItalicComplexText(base)) != styleManager.isItalicComplexText(attrs))) {
            num = writeInt16(tempBuffer, num, 2141);  // 斜体复杂
            num = writeByte(tempBuffer, num, 129);  // 斜体复杂
        }
        if (AttrStyleHelper.containsAttribute(itemset, 108)) {  // 复杂字体
            num = writeInt16(tempBuffer, num, 19038);  // 复杂字体
            num = writeInt16(tempBuffer, num, getFontIndex(styleManager.getComplexTextName(attrs)));  // 复杂字体
            // Each complex-font entry is always followed by the 18527 entry with the fixed value
            // 1025.
            num = writeInt16(tempBuffer, num, 18527);  // 复杂字体
            num = writeInt16(tempBuffer, num, 1025);  // 复杂字体
        }
        if (AttrStyleHelper.containsAttribute(itemset, -302)) {  // 复杂字号
            num = writeInt16(tempBuffer, num, 19041);  // 复杂字号
            num = writeInt16(tempBuffer, num, Math.round(styleManager.getFontSizeComplexText(attrs) * 2.0F));  // 复杂字号
        }
        if (AttrStyleHelper.containsAttribute(itemset, -289)) {  // 对齐网格
            num = writeInt16(tempBuffer, num, 2152);  // 对齐网格
            num = writeByte(tempBuffer, num, styleManager.isCharSnapToGrid(attrs) ? 1 : 0);  // 对齐网格
        }
        // 文字主体
        if ((idx != 8) && (idx != 9)) {
            if (idx == 0) {
                if (latinEqualAsian) {
                    num = writeInt16(tempBuffer, num, 10351);  // 文字主体
                    num = writeByte(tempBuffer, num, 1);  // 文字主体
                } else if (AttrStyleHelper.containsAttribute(itemset, -58)) {
                    num = writeInt16(tempBuffer, num, 10351);  // 文字主体
                    num = writeByte(tempBuffer, num, styleManager.isFarEastScript(attrs)? 1 : 0);  // 文字主体
                }
            }
        } else if (asianFontFlag) {
            num = writeInt16(tempBuffer, num, 10351);  // 文字主体
            num = writeByte(tempBuffer, num, 1);  // 文字主体
        }
        boolean eLang = false;
        // 非亚洲语言
        int nfaMark = 1033;
        // hasLanguageMark is only ever set to true in this method. It stays set for later calls
        // until something else clears it.
        if (AttrStyleHelper.containsAttribute(itemset, -371)) {
            hasLanguageMark = true;
            eLang = true;
            nfaMark = styleManager.getNoFareastLanguageMark(attrs);
            // 非亚洲语言
            num = writeInt16(tempBuffer, num, 18541);  // 非亚洲语言
            num = writeInt16(tempBuffer, num, nfaMark);  // 非亚洲语言
            num = writeInt16(tempBuffer, num, 18547);  // 非亚洲语言(二)
            num = writeInt16(tempBuffer, num, nfaMark);  // 非亚洲语言(二)
        }
        // 亚洲语言
        boolean hasLang = false;
        int lm;
        // The emphasis path takes precedence over attribute -268, so the fixed 1041 is written
        // even when attrs has its own Asian language.
        if (superscriptFlag) {
            hasLanguageMark = true;
            hasLang = true;
            lm = 1041;
            num = writeInt16(tempBuffer, num, 18542);  // 亚洲语言
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言
            num = writeInt16(tempBuffer, num, 18548);  // 亚洲语言(二)
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言(二)
        } else if (AttrStyleHelper.containsAttribute(itemset, -268)) {
            hasLanguageMark = true;
            hasLang = true;
            lm = styleManager.getLanguageMark(attrs);
            num = writeInt16(tempBuffer, num, 18542);  // 亚洲语言
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言
            num = writeInt16(tempBuffer, num, 18548);  // 亚洲语言(二)
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言(二)
        }
        // 非亚洲语言
        if (eLang && !hasLang) {
            num = writeInt16(tempBuffer, num, 18548);  // 亚洲语言(二)
            num = writeInt16(tempBuffer, num, nfaMark);  // 亚洲语言(二)
        }

        // 字体颜色
        if (idx == 4) {
            if (fontColor != null) {
                idxType = SheetFormatUtils.paletteIndexOf(fontColor);
                // A palette entry is written only when the colour is in the palette. The 26736
                // entry is written in every case.
                if (idxType > -1) {
                    num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                    num = writeByte(tempBuffer, num, idxType);  // 普通字体颜色
                }

                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                // getRGB is shifted left by 8, which drops alpha and leaves a low byte of 0.
                // Example: 0xFF336699 becomes 0x33669900.
                num = writeInt32(tempBuffer, num, fontColor.getRGB() << 8);  // 字体其他颜色
            } else {
                // A null colour writes palette index 0 and the value 255 in place of an RGB.
                num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                num = writeByte(tempBuffer, num, 0);  // 普通字体颜色
                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                num = writeInt32(tempBuffer, num, 255);  // 字体其他颜色
            }
        } else if (AttrStyleHelper.containsAttribute(itemset, -303)) {
            Color tmpFC = styleManager.getFontColor(attrs);
            if (tmpFC != null) {
                idxType = SheetFormatUtils.paletteIndexOf(tmpFC);
                if (idxType > -1) {
                    num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                    num = writeByte(tempBuffer, num, idxType);  // 普通字体颜色
                }

                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                num = writeInt32(tempBuffer, num, tmpFC.getRGB() << 8);  // 字体其他颜色
            } else {
                num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                num = writeByte(tempBuffer, num, 0);  // 普通字体颜色
                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                num = writeInt32(tempBuffer, num, 255);  // 字体其他颜色
            }
        }
        // 下划线颜色
        if (AttrStyleHelper.containsAttribute(itemset, -299)) { // Underline_Color
            // nfaMark is reused here to hold the underline colour.
            nfaMark = styleManager.getUnderlineColorRGB(attrs);
            num = writeInt16(tempBuffer, num, 26743);  // 下划线颜色
            // Every value except -2147483647 and Integer.MIN_VALUE is shifted like the font
            // colour. Those two write 255.
            if (nfaMark > -2147483647) {
                num = writeInt32(tempBuffer, num, nfaMark << 8);
            } else {
                num = writeInt32(tempBuffer, num, 255);
            }
        }
        // 边框
        if (AttrStyleHelper.containsAttribute(itemset, 51) || AttrStyleHelper.containsAttribute(itemset, 151)) {
            short[] bo = styleManager.getCharBorder(attrs);
            // A missing border or a negative width writes the fixed zero-border pair: 26725 with
            // 0, then 51826 with its fixed payload.
            if (bo == null) {
                num = writeInt16(tempBuffer, num, 26725);  // 边框
                num = writeInt32(tempBuffer, num, 0);  // 边框
                num = writeInt16(tempBuffer, num, 51826);  // 边框色彩
                num = writeByte(tempBuffer, num, 8);  // 边框色彩
                num = writeInt32(tempBuffer, num, 255);  // 边框色彩
                num = writeInt32(tempBuffer, num, 0);  // 边框色彩
            } else {
                float bW = styleManager.getBorderWidth(bo);
                if (bW < 0) {
                    num = writeInt16(tempBuffer, num, 26725);  // 边框
                    num = writeInt32(tempBuffer, num, 0);  // 边框
                    num = writeInt16(tempBuffer, num, 51826);  // 边框色彩
                    num = writeByte(tempBuffer, num, 8);  // 边框色彩
                    num = writeInt32(tempBuffer, num, 255);  // 边框色彩
                    num = writeInt32(tempBuffer, num, 0);  // 边框色彩
                } else {
                    // 边框阴影
                    short[] bs = styleManager.getBorderSetting(attrs);
                    // 阴影
                    boolean shadow = styleManager.getBorderHasShadow(bs);

                    // 边框样式
                    int bS = mapBorderType(styleManager.getBorderLineType(bo));
                    // 边框色彩
                    Color bC = styleManager.getBorderColor(bo);
                    byte keyValue = 0;
                    // 阴影
                    if (shadow) {
                        keyValue = 0x20;
                    } else {
                        bo = styleManager.getCharBorderTwo(attrs);
                        if ((bo != null) && (bo.length > 0)) {
                            switch (bS) {
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 24:
                                case 25:
                                    keyValue = 0x40;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    idxType = SheetFormatUtils.paletteIndexOf(bC);
                    // 边框色彩
                    if (idxType != -1) {
                        num = writeInt16(tempBuffer, num, 26725);  // 边框
                        // The width is multiplied by 8 and truncated: 0.75 gives 6. The same value
                        // is repeated in the 51826 entry.
                        num = writeByte(tempBuffer, num, (int)(bW * 8.0F));  // 边框
                        num = writeByte(tempBuffer, num, bS);  // 边框
                        num = writeByte(tempBuffer, num, idxType);  // 边框
                        num = writeByte(tempBuffer, num, keyValue);  // 边框
                    }

                    num = writeInt16(tempBuffer, num, 51826);  // 边框色彩
                    num = writeByte(tempBuffer, num, 8);  // 边框色彩
                    // A null border colour is written as three zero bytes.
                    if (bC == null) {
                        num = writeByte(tempBuffer, num, 0);  // 边框色彩
                        num = writeByte(tempBuffer, num, 0);  // 边框色彩
                        num = writeByte(tempBuffer, num, 0);  // 边框色彩
                    } else {
                        num = writeByte(tempBuffer, num, bC.getRed());  // 边框色彩
                        num = writeByte(tempBuffer, num, bC.getGreen());  // 边框色彩
                        num = writeByte(tempBuffer, num, bC.getBlue());  // 边框色彩
                    }
                    num = writeByte(tempBuffer, num, 0);  // 边框色彩
                    num = writeByte(tempBuffer, num, (int)(bW * 8.0F));  // 边框色彩
                    num = writeByte(tempBuffer, num, bS);  // 边框色彩
                    num = writeByte(tempBuffer, num, keyValue);  // 边框色彩
                    num = writeByte(tempBuffer, num, 0);  // 边框色彩
                }
            }
        }
        // 底纹
        if (AttrStyleHelper.containsAttribute(itemset, 62)) {
            short[] ss = styleManager.getCharShading(attrs);
            int j;
            // A null or empty shading array writes nothing, even though attrs carries attribute
            // 62.
            if ((ss != null) && (ss.length > 0)) {
                Color tc = styleManager.getShadingForeground(ss);
                Color bgC = styleManager.getShadingBackground(ss);
                int shadingIdx = styleManager.getShadingIndex(ss);
                num = writeInt16(tempBuffer, num, 51825);  // 底纹
                num = writeByte(tempBuffer, num, 10);  // 底纹

                // A missing colour is written as 0, 0, 0, 255. A present colour is written as red,
                // green, blue, 0.
                if (tc == null) {
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 255);  // 底纹
                } else {
                    num = writeByte(tempBuffer, num, tc.getRed());  // 底纹
                    num = writeByte(tempBuffer, num, tc.getGreen());  // 底纹
                    num = writeByte(tempBuffer, num, tc.getBlue());  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                }

                if (bgC == null) {
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 255);  // 底纹
                } else {
                    num = writeByte(tempBuffer, num, bgC.getRed());  // 底纹
                    num = writeByte(tempBuffer, num, bgC.getGreen());  // 底纹
                    num = writeByte(tempBuffer, num, bgC.getBlue());  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                }
                j = mapToLevel(shadingIdx);
                num = writeInt16(tempBuffer, num, j);  // 底纹
            }
        }
        // idx 10 skips both the adjust-width and double-line sections. It therefore leaves
        // adjustCounter, lastAdjustWidth and doublelineCounter untouched.
        if (idx != 10) {
            // 文字调整宽度
            if (AttrStyleHelper.containsAttribute(attrs.getOtherAttr(), 16428)) {
                short bodyLength = styleManager.getTextAdjustWidth(attrs);
                // A width of zero or less writes nothing and does not change adjustCounter or
                // lastAdjustWidth.
                if (bodyLength > 0) {
                    num = writeInt16(tempBuffer, num, 51830);  // 文字调整宽度
                    num = writeByte(tempBuffer, num, 8);  // 文字调整宽度
                    num = writeInt16(tempBuffer, num, bodyLength);  // 文字调整宽度
                    num = writeInt16(tempBuffer, num, 0);  // 文字调整宽度
                    // Consecutive runs with the same width share one id, and a new width takes the
                    // next id. A run without the attribute also bumps the counter and resets
                    // lastAdjustWidth to 0. Example: widths 300, 300, none, 300 from a counter of
                    // 5 get ids 6, 6, then 8, because the middle run moved the counter to 7.
                    if (bodyLength == lastAdjustWidth) {
                        num = writeInt(tempBuffer, num, adjustCounter);  // 文字调整宽度
                    } else {
                        num = writeInt(tempBuffer, num, ++adjustCounter);  // 文字调整宽度
                        lastAdjustWidth = bodyLength;
                    }
                }
            } else {
                adjustCounter++;
                lastAdjustWidth = 0;
            }
            // 是否需要转化为双行合一
            if (styleManager.getDoubleline(attrs) > 0) {
                num = writeInt16(tempBuffer, num, 51832);  // 双行合一
                num = writeByte(tempBuffer, num, 6);  // 双行合一
                num = writeByte(tempBuffer, num, 2);  // 双行合一
                // 括号类型
                idxType = styleManager.getKuoHaoType(attrs);
                // Bracket types outside 0 to 4 are written as 0.
                if ((idxType < 0) || (idxType > 4)) {
                    idxType = 0;
                }
                num = writeByte(tempBuffer, num, idxType);  // 双行合一
                // An explicit double-line id is written as is and recorded, so that automatic ids
                // never reuse it.
                if (AttrStyleHelper.containsAttribute(itemset, -489)) {
                    lm = styleManager.getDoublelineID(attrs);
                    num = writeInt(tempBuffer, num, lm);  // 双行合一
                    doublelineBits.add(lm);
                } else {
                    // Automatic ids advance when the bracket type changes from the previous run.
                    // lastIndex starts at -1, so the first automatic group always advances.
                    if (idxType != lastIndex) {
                        doublelineCounter++;
                        lastIndex = idxType;
                    }
                    // Skips any id already taken by an explicit double-line id. Example: with 4
                    // recorded and the counter at 4, the run gets 5.
                    while (doublelineBits.contains(doublelineCounter)) {
                        doublelineCounter++;
                    }
                    num = writeInt(tempBuffer, num, doublelineCounter);  // 双行合一
                }
            } else {
                // Any run without double-line advances the counter, so two double-line runs
                // separated by ordinary text never share an id.
                doublelineCounter++;
            }
        }
        return num;
    }
}
