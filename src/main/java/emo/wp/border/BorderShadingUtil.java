/*
 * Reads border and shading attributes for a text range of a document model into a CellStyle or
 * ShadingAttrs, and writes shading changes back as character or paragraph attributes. For a
 * collapsed caret, applyCharBorder and applyShadingForRange take the attributes of the leaf before
 * the caret, or of the leaf after it at a paragraph start. For a span they walk leaves or
 * paragraphs with the equality helpers, and a difference marks the target as mixed or sets
 * per-side flags. applyParaBorder compares each later paragraph with the first through
 * updateBorderFlags, then applyParaBorderStyle fills only the sides whose CellStyle checks are
 * still clear. buildShadingChange turns the chosen fill index back into a shading attribute
 * through ShapeFillKit and applies it to selected shapes, to the recorded ranges, or to
 * paragraphs.
 */
package emo.wp.border;

import com.android.java.awt.Color;

import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.ContentTypes;
import emo.style.CellStyle;
import emo.style.ShadingAttrs;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

/**
 * 本类主要用于边框，底纹的相关功能
 */
public class BorderShadingUtil {

    /**
     * 成对交换边框线型
     */
    public static int toggleAlternate(int style) {
        // Maps the paired line-style codes 8 and 9, 11 and 12, 14 and 15, 20 and 21, 22 and 23
        // onto each other, so toggleAlternate(t) != t tests whether t belongs to one of these
        // pairs, as applyCharBorderStyle does. Example: 11 gives 12, while 13 gives 13.
        if (style == 8) {
            return 9;
        }
        if (style == 9) {
            return 8;
        }
        if (style == 11) {
            return 12;
        }
        if (style == 12) {
            return 11;
        }
        if (style == 14) {
            return 15;
        }
        if (style == 15) {
            return 14;
        }
        if (style == 20) {
            return 21;
        }
        if (style == 21) {
            return 20;
        }
        if (style == 22) {
            return 23;
        }
        if (style == 23) {
            return 22;
        }
        // Codes outside the five pairs, negative ones included, come back unchanged.
        return style;
    }



    /**
     * 如果是浮动对象，则对位置做处理
     */
    public static long resolveShapeOffset(WpEditView editView, long startOffset) {
        //如果是文本框， 需要取文本框的起始位置
        if (EditOps.isTextBoxArea(editView.getComponentType(), startOffset)) {
            // Inside a text box area the selection is checked first: when the first selected
            // object has type 7, 10 or 1 and its content is being edited, the offset becomes that
            // shape's own offset in the document.
            ShapeObject[] shapes = editView.getMediator().getSelectedObjects();
            if (shapes != null && shapes.length >= 1 && (shapes[0].getType() == 7 ||
                    shapes[0].getType() == 10 || shapes[0].getType() == 1)) {
                // The cast relies on objects of these three types holding a ShapeTextObject as
                // content.
                ShapeTextObject stextObj = (ShapeTextObject) shapes[0].getContent();
                // A matching selected shape that is not being edited leaves startOffset as passed
                // in.
                if (stextObj.isEditing()) {
                    startOffset = WPShapeUtil.getShapeOffset(editView.getDocument(), shapes[0]);
                }
            } else {
                // With no matching selection, the shape is looked up from the offset itself, and
                // when none of the three types is found there the offset falls back to 0.
                ShapeObject selectedShape = WPShapeUtil.getTrueTextBoxByOffset(editView.getDocument(), startOffset);
                if (selectedShape != null && (selectedShape.getType() == 7 ||
                        selectedShape.getType() == 10 || selectedShape.getType() == 1)) {
                    startOffset = WPShapeUtil.getShapeOffset(editView.getDocument(), selectedShape);
                } else {
                    startOffset = 0;
                }
            }
        }
        // Offsets outside a text box area pass through untouched.
        return startOffset;
    }

    /**
     * 边框 文字边框处理
     */
    public static CellStyle applyCharBorder(final DocumentModel wpd, long start, long end, final CellStyle cellStyle) {
        // Style kind 0 marks the result as a character border; the fallback to applyParaBorder
        // switches it to 1.
        cellStyle.setStyleKind(0);
        AttrStyleManager manager = wpd.getAttributeStyleManager();
        if (start == end) {

            // 文字边框对话框 段落边框 尾部 中间 取其字符的属性
            TextAttributes attr;
            // A caret at the document start or at a paragraph start reads the leaf after it, and
            // any other caret reads the leaf before it, so a caret at the end of a word reports
            // that word. Example: caret at 5 in a paragraph starting at 0 reads the leaf at 4.
            if (start == 0 || wpd.getParagraph(start).getStartOffset(wpd) == start) {
                attr = wpd.getLeaf(start).getAttributes();
            } else {
                attr = wpd.getLeaf(start - 1).getAttributes();
            }
            short[] border = manager.getCharBorder(attr);
            short[] shading = manager.getCharShading(attr);
            // Text with neither a character border nor character shading hands the query to the
            // paragraph border path.
            if (border == null && shading == null) {
                cellStyle.setStyleKind(1);
                return applyParaBorder(wpd, start, end, cellStyle);
            }
            return applyCharBorderStyle(manager, attr, cellStyle);
        }
        cellStyle.setStyleKind(0);
        // leafStart is the end of the first leaf and leafEnd the start of the leaf holding the
        // last selected character, so leafStart <= leafEnd means the range covers more than one
        // leaf. Example: leaves [0,4) and [4,9) with range 2 to 7 give leafStart 4 and leafEnd 4.
        long leafStart = wpd.getLeafEndOffset(start);
        long leafEnd = wpd.getLeafStartOffset(end - 1);
        TextAttributes attr = wpd.getLeaf(start).getAttributes();
        //少于一个节则直接得到cellstyle，不需要再对比
        short[] borders = manager.getCharBorder(attr);
        //首节和尾节即一个节时不需要判断上下边框样式
        if (leafStart <= leafEnd && borders != null) {
            // Only the second leaf is compared with the first; a difference sets the pending-top
            // flag and equality clears it, and later leaves are not examined.
            TextAttributes attr2 = wpd.getLeaf(leafStart).getAttributes();
            short[] border2 = manager.getCharBorder(attr2);
            wpd.getLeafEndOffset(leafStart);
            if (!isCharBorderEqual(manager,attr,attr2)) {
                cellStyle.setPendingTop(true);
            } else {
                cellStyle.setPendingTop(false);
            }

        }

        // The border values written out are always those of the first leaf.
        return applyCharBorderStyle(manager, attr, cellStyle);
    }

    public static CellStyle applyCharBorderStyle(AttrStyleManager manager, TextAttributes attr, CellStyle cellStyle) {
        short[] border = manager.getCharBorder(attr);
        // Merge index stays 0 when there is no usable border, becomes 2 when the border setting
        // has a shadow, 3 when the line type belongs to a toggleAlternate pair and
        // getCharBorderTwo returns null, and 1 otherwise.
        cellStyle.setMergeIndex(0);
        // A missing or empty border array, or a negative line type, counts as no border and leaves
        // every side of the CellStyle untouched.
        if (border != null && border.length > 0 && manager.getBorderLineType(border) >= 0) {
            Color color = manager.getBorderColor(border);
            float borderWidth = manager.getBorderWidth(border);
            int t = manager.getBorderLineType(border);
            short[] s = manager.getBorderSetting(attr);
            if (manager.getBorderHasShadow(s)) {
                cellStyle.setMergeIndex(2);
            } else if (BorderShadingUtil.toggleAlternate(t) != t && manager.getCharBorderTwo(attr) == null) {
                cellStyle.setMergeIndex(3);
            } else {
                cellStyle.setMergeIndex(1);
            }

            // The same line type, color and width go into all four side groups, because a
            // character border holds a single set of these values.
            cellStyle.setFlipped(true);
            cellStyle.setBottomPattern(t);
            cellStyle.setBottomBorderColor(color);
            cellStyle.setRightValue(borderWidth);

            cellStyle.setHidden(true);
            cellStyle.setLeftIndex(t);
            cellStyle.setTopColor(color);
            cellStyle.setBottomWidth(borderWidth);

            cellStyle.setBottomSetFlag(true);
            cellStyle.setInsideBorderIndex(t);
            cellStyle.setLeftColor(color);
            cellStyle.setBottomColorWidth(borderWidth);

            cellStyle.setBottomDirty(true);
            cellStyle.setRightPattern(t);
            cellStyle.setRightColor(color);
            cellStyle.setBottomBorderWidth(borderWidth);
        }
        return cellStyle;
    }

    //字符底纹获取
    public static ShadingAttrs applyCharShading(final ShadingAttrs shadingAttrs, final DocumentModel wpd, TextAttributes attr) {
        AttrStyleManager manager = wpd.getAttributeStyleManager();
        // Without character shading nothing changes, so the caller's shading index stays as it
        // was.
        short[] shading = manager.getCharShading(attr);
        if (shading != null)

        {
            // A mixed range reports -1; otherwise pattern index, foreground and background are
            // combined into a fill index in the document's attribute library under the same
            // constant key that setCharShadingAttr reads back.
            if (shadingAttrs.isMixed()) {
                shadingAttrs.setShadingIndex(-1);
            } else {
                shadingAttrs.setShadingIndex(ShapeFillKit.buildColorFill(DocDoorsKit.getAttrLib(wpd), 268435479,
                        -1,
                        manager.getShadingIndex(shading), -1,
                        manager.getShadingForeground(shading), -1,
                        manager.getShadingBackground(shading), 0));
            }
        }
        return shadingAttrs;
    }

    public static ShadingAttrs applyShadingForRange(final ShadingAttrs shadingAttrs, final WPDocument wpd, long start, long end) {
        // A collapsed range follows the shading type already held by shadingAttrs: type 0 reads
        // character shading from the leaf beside the caret, picked as in applyCharBorder, and any
        // other type reads the paragraph's shading.
        if (start == end) {
            if (shadingAttrs.getShadingType() == 0) {
                TextAttributes attr;
                //如果在首位, 则从其后的右侧得到参照值
                if (start == 0 || wpd.getParagraph(start).getStartOffset(wpd) == start)
                    attr = wpd.getLeaf(start).getAttributes();
                    //段中则得到左侧
                else
                    attr = wpd.getLeaf(start - 1).getAttributes();
                return applyCharShading(shadingAttrs, wpd, attr);
            } else {
                return applyParaShading(shadingAttrs, wpd, wpd.getParagraph(start).getAttributes());
            }
        }
        // For a span the end paragraph is the one holding the last selected character, and when
        // end equals the first paragraph's end offset both are forced to the first paragraph.
        DocElement firstPara = wpd.getParagraph(start);
        DocElement endPara = wpd.getParagraph(end - 1);
        if (firstPara.getEndOffset(wpd) == end)
            endPara = firstPara;
        //如果选区跨段那么认为选中范围内有多个段
        if (firstPara != endPara) {
            // Every paragraph from the second to the last is compared with the first, and the
            // first difference marks the result mixed with index -1 and stops the loop. Example:
            // paragraphs [0,10), [10,20), [20,30) with range 5 to 25 give attrStart 10 and attrEnd
            // 20, so the paragraphs at 10 and 20 are checked.
            shadingAttrs.setShadingType(1);
            TextAttributes attrSet2 = wpd.getParagraph(start).getAttributes();
            long attrStart = firstPara.getEndOffset(wpd);
            long attrEnd = endPara.getStartOffset(wpd);
            while (attrStart <= attrEnd) {  //获取属性所属的段及对比
                shadingAttrs.setMultiParagraph(true);
                DocElement para = wpd.getParagraph(attrStart);
                TextAttributes attr = para.getAttributes();
                attrStart = para.getEndOffset(wpd);
                if (!isParaShadingEqual(wpd.getAttributeStyleManager(), attr, attrSet2)) {
                    shadingAttrs.setMixed(true);
                    shadingAttrs.setShadingIndex(-1);
                    break;
                }
            }
            // With no difference, the first paragraph's shading is reported for the whole span.
            if (!shadingAttrs.isMixed()) {
                return applyParaShading(shadingAttrs, wpd, attrSet2);
            } else {
                return shadingAttrs;
            }
        }
        //选区未到段尾的场合，按字符处理
        else if (end < endPara.getEndOffset(wpd)) {
            TextAttributes attr = wpd.getLeaf(start).getAttributes();
            long leafStart = wpd.getLeafEndOffset(start);
            long leafEnd = wpd.getLeafStartOffset(end - 1);
            while (leafStart <= leafEnd) {//遍历所有节
                TextAttributes attr2 = wpd.getLeaf(leafStart).getAttributes();
                leafStart = wpd.getLeafEndOffset(leafStart);
                if (!isCharShadingEqual(wpd.getAttributeStyleManager(), attr2, attr)) {
                    shadingAttrs.setMixed(true);
                    shadingAttrs.setShadingIndex(-1);
                    break;
                }
            }
            // The first leaf's shading is reported; if the loop found a difference,
            // applyCharShading keeps index -1 because isMixed is now set.
            TextAttributes attr2 = wpd.getLeaf(start).getAttributes();
            shadingAttrs.setShadingType(0);
            return applyCharShading(shadingAttrs, wpd, attr2);
        }
        //选区到段尾的场合，按段落处理
        else {
            // A range reaching the paragraph end switches to the paragraph shading of the
            // paragraph at start.
            TextAttributes attr = wpd.getParagraph(start).getAttributes();
            shadingAttrs.setShadingType(1);
            return applyParaShading(shadingAttrs, wpd, attr);
        }

    }

    public static AttributeArraySet buildShadingChange(final ShadingAttrs shadingAttrs, final WpEditView editView, final long[] offsets) {
        // Type 0 builds a character shading attribute and type 1 a paragraph one; any other
        // shading type applies nothing and returns the fresh set.
        AttributeArraySet changes = new AttributeArraySet();
        int style = shadingAttrs.getShadingType();
        ShapeObject[] selectedShapes = editView.getMediator().getSelectedObjects();
        // When ContentTypes.isPresentation is true for the document, the shape path is never taken, even
        // with shapes selected.
        final boolean isShape = ContentTypes.isPresentation(editView.getDocument().getContentType()) ? false : EditOps.hasShapes(selectedShapes);
        //底纹
        if (style == 0) {
            // When shadingAttrs reports no change, setCharShadingAttr adds nothing to the set.
            changes = setCharShadingAttr(shadingAttrs, editView.getDocument(), changes);
            if (changes.getCount() > 0) {
                if (isShape) {
                    editView.getActionManager().applyToRange(editView, selectedShapes, changes,
                            0);
                } else {
                    // offsets[0] holds the number of ranges and range i sits at offsets[2i] and
                    // offsets[2i+1]; only the last range is tested here, so the text write is
                    // skipped when it is empty. Example: {2, x, 0, 5, 8, 12} holds ranges 0 to 5
                    // and 8 to 12 and tests 8 against 12.
                    if (offsets[((int) offsets[0]) * 2] != offsets[((int) offsets[0]) * 2 + 1])
                        applyAttributesToRanges(editView, changes, offsets);
                }
            }
        } else if (style == 1) {
            changes = setParaShadingAttr(shadingAttrs, editView.getDocument(), changes);
            if (changes.getCount() > 0) {
                if (isShape) {
                    editView.getActionManager().applyToRange(editView, selectedShapes, changes,
                            1);
                } else {
                    // Paragraph shading passes the whole offsets array on to the action manager.
                    editView.getActionManager().setParagraphAttributes(editView, offsets, changes);
                }
            }
        }
        return changes;
    }



    /**
     * 字符底纹
     *
     * @param wpd
     * @param atrs
     */
    public static AttributeArraySet setCharShadingAttr(final ShadingAttrs shadingAttrs, DocumentModel wpd, AttributeArraySet atrs) {
        // Nothing is added unless shadingAttrs reports a change.
        if (shadingAttrs.isChanged())  //取颜色和底纹
        {
            AttrStyleManager manager = wpd.getAttributeStyleManager();
            int index = shadingAttrs.getShadingIndex();
            // Reverses the fill built by applyCharShading: blend, start color and end color of the
            // chosen fill index are read from the document's attribute library and packed into a
            // new shading attribute stored into atrs.
            int imdex = ShapeFillKit.getFillBlend(DocDoorsKit.getAttrLib(wpd), 268435479, index);
            Color fore = ShapeFillKit.getStartColor(DocDoorsKit.getAttrLib(wpd), 268435479, index);
            Color back = ShapeFillKit.getEndColor(DocDoorsKit.getAttrLib(wpd), 268435479, index);
            short[] shading = manager.createShadingAttribute(imdex, fore, back);
            manager.setCharShading(atrs, shading);
        }
        return atrs;
    }

    /**
     * 应用属性到选区
     */
    private static void applyAttributesToRanges(WpEditView editView, TextAttributes atrs, final long[] range) {
        WPDocument wpd = (WPDocument) editView.getDocument();
        // Ranges are written from the last to the first, reading pairs at indices 2i and 2i+1 for
        // i from offsets[0] down to 1; empty ranges are skipped.
        for (int i = (int) range[0]; i > 0; i--) {
            long start = range[i * 2];
            long end = range[i * 2 + 1];
            if (start == end)
                continue;
            DocElement p = wpd.getParagraph(end);
            if (p != null) {
                // A range covering a whole paragraph except its final offset grows by one so that
                // offset also receives the attributes. Example: paragraph [10,20) with range 10 to
                // 19 is written as 10 to 20.
                if (p.getStartOffset(wpd) == start && end + 1 == p.getEndOffset(wpd))
                    end += 1;
            }
            wpd.setLeafAttributes(start, end - start, atrs);
        }
    }

    private static boolean updateBorderFlags(CellStyle st, AttrStyleManager manager, TextAttributes atr1, TextAttributes atr) {
        // Compares the second paragraph's five borders and whole border setting with the first
        // one; true means no difference and lets the caller keep scanning.
        short[] borders = manager.getBorderSetting(atr1);
        short[] borders2 = manager.getBorderSetting(atr);
        short[] paraTop = manager.getParaAboveBorder(atr1);
        short[] paraBottom = manager.getParaBelowBorder(atr1);
        short[] paraLeft = manager.getParaLeftBorder(atr1);
        short[] paraRight = manager.getParaRightBorder(atr1);
        short[] inside = manager.getParaCentreBorder(atr1);
       
        short[] paraTop2 = manager.getParaAboveBorder(atr);
        short[] paraBottom2 = manager.getParaBelowBorder(atr);
        short[] paraLeft2 = manager.getParaLeftBorder(atr);
        short[] paraRight2 = manager.getParaRightBorder(atr);
        short[] inside2 = manager.getParaCentreBorder(atr);
      

        //内边框都相等且边框设置相等则直接获得边框属性
        if ( isBorderEqual(manager, paraTop,paraTop2) &&
                isBorderEqual(manager, paraBottom, paraBottom2) &&
                isBorderEqual(manager, paraLeft, paraLeft2) &&
                isBorderEqual(manager, paraRight, paraRight2) &&
                isBorderEqual(manager, inside, inside2) &&
                isSameShorts(borders, borders2)) {
            return true;
        } else {
            //上段边框相同且内边距相同
            if (!isBorderEqual(manager, paraTop, paraTop2) ||
                    !isTopDistanceEqual(manager,borders, borders2)) {
                st.setAllBorders(true);
            }

            //下段边框相同且内边距相同
            if (!isBorderEqual(manager, paraBottom, paraBottom2) ||
                    !isBottomDistanceEqual(manager,borders, borders2)) {
                st.setCleared(true);
            }

            //左段边框相同且内边距相同
            if (!isBorderEqual(manager, paraLeft, paraLeft2) ||
                    !isLeftDistanceEqual(manager,borders, borders2)) {
                st.setPendingBottom(true);
            }

            //右段边框相同且内边距相同
            if (!isBorderEqual(manager, paraRight, paraRight2) ||
                    !isRightDistanceEqual(manager,borders, borders2)) {
                st.setRightBorder(true);
            }

            // Once isNoBorder, isHidden, isLeftMixed and isLeftPending all hold, the four side
            // flags are cleared and the style is marked suppressed, which makes applyParaBorder
            // return early.
            if (st.isNoBorder() && st.isHidden() && st.isLeftMixed() && st.isLeftPending()) {
                st.setSuppressed(true);
                st.setAllBorders(false);
                st.setCleared(false);
                st.setPendingBottom(false);
                st.setRightBorder(false);
            }

        }
        // False means some difference was found even when no side flag changed. Example: a
        // differing inside border alone sets no side flag yet still returns false.
        return false;
    }

    /**
     * 文字边框都相等则直接获得边框属性
     */
    private static boolean isCharBorderEqual(AttrStyleManager manager, TextAttributes atrs1, TextAttributes atrs2) {
        // Only line type, color and width of the two character borders are compared, through
        // isBorderEqual.
        return isBorderEqual(manager, manager.getCharBorder(atrs1), manager.getCharBorder(atrs2));
    }
    
    /**
     * 上内边距是否相同
     */
    public static boolean isTopDistanceEqual(AttrStyleManager manager, short[] s1, short[] s2) {
        // Distances are truncated to int before comparing, so values differing only in their
        // fraction count as equal. Example: 2.3 and 2.7 both give 2.
        int borderdistancetop1 = (int)manager.getBorderDistanceTop(s1, true);
        int borderdistancetop2 = (int)manager.getBorderDistanceTop(s2, true);
        return borderdistancetop1 == borderdistancetop2;
    }

    public static boolean isSameShorts(short[] s1,short[] s2){
        boolean same = false;
        // Two nulls are equal and one null is not; otherwise lengths must match and every index
        // must hold the same value.
        if (s1 == null || s2 == null) {
            return s1 == s2;
        }
        if(s1.length == s2.length){
            for(int i=0;i<s1.length;i++){
               if(s1[i] != s2[i]){
                   return same;
               }
            }
            same = true;
        }
        return same;
    }

    /**
     * 段落边框
     */
    public static CellStyle applyParaBorder(final DocumentModel wpd, long start, long end, final CellStyle cellStyle) {
        cellStyle.setStyleKind(1);
        DocElement firstPara = wpd.getParagraph(start);
        TextAttributes atr = firstPara.getAttributes();
        //选中区是一个跨度，结束的偏移-1得到段的属性
        end = end == MUtilities.getEditArea(end) ? end
                : end - 1;
        DocElement endPara = wpd.getParagraph(end);
        // Every paragraph after the first up to the last is compared with the first; a range
        // within one paragraph skips the loop, since that paragraph's end lies past its own start.
        long attrStart = firstPara.getEndOffset(wpd);
        long attrEnd = endPara.getStartOffset(wpd);
        AttrStyleManager manager = wpd.getAttributeStyleManager();
        //逐段比较边框属性
        while (attrStart <= attrEnd) {
            // Being set inside the loop, inside-inherited is marked only when the range spans two
            // or more paragraphs.
            cellStyle.setInsideInherited(true);
            DocElement para2 = wpd.getParagraph(attrStart);
            TextAttributes atr1 = para2.getAttributes();
            attrStart = para2.getEndOffset(wpd);
            // Matching paragraphs continue; a difference sets pending-left, and a style marked
            // suppressed returns at once with merge index 0, skipping applyParaBorderStyle.
            if (updateBorderFlags(cellStyle, manager, atr, atr1)) continue;
            cellStyle.setPendingLeft(true);
            if (cellStyle.isSuppressed()) {
                cellStyle.setMergeIndex(0);
                return cellStyle;
            }
        }
        // All values written come from the first paragraph's attributes.
        return applyParaBorderStyle(manager, atr, cellStyle);
    }

    public static CellStyle applyParaBorderStyle(AttrStyleManager manager, TextAttributes atr, CellStyle cellStyle) {
        short[] border;// 边框相等的情况下得到边框属性
        boolean r;
        // Inner distances and the shadow merge index come from the border setting regardless of
        // flags; each side below is read only while its CellStyle check is false.
        border = manager.getBorderSetting(atr);
        if (border != null && border.length != 0) {
            if (manager.getBorderHasShadow(border))
                cellStyle.setMergeIndex(2);
            cellStyle.setInsideIndexValue((int)manager.getBorderDistanceTop(border, true));//上
            cellStyle.setRightTopIndex((int)manager.getBorderDistanceBottom(border, true));//下
            cellStyle.setLeftBorderIndex((int)manager.getBorderDistanceLeft(border, true));//左
            cellStyle.setPatternIndex((int)manager.getBorderDistanceRight(border, true));//右
        }
        // A side counts as present only when its array is non-empty and its line type is not
        // negative; that result goes to the side's flag setter, and when true the type, color and
        // width follow.
        if (!cellStyle.isNoBorder()) {
            short[] paraTop = manager.getParaAboveBorder(atr);
            if (paraTop != null && paraTop.length > 0 && manager.getBorderLineType(paraTop) >= 0)
                r = true;
            else
                r = false;
            cellStyle.setFlipped(r);
            if (r) {
                cellStyle.setBottomPattern(manager.getBorderLineType(paraTop));
                cellStyle.setBottomBorderColor(manager.getBorderColor(paraTop));
                cellStyle.setRightValue(manager.getBorderWidth(paraTop));
            }
        }
        //下框线
        if (!cellStyle.isHidden()) {
            short[] paraBottom = manager.getParaBelowBorder(atr);
            r = paraBottom != null && paraBottom.length > 0
                    && manager.getBorderLineType(paraBottom) >= 0;
            cellStyle.setHidden(r);
            if (r) {
                cellStyle.setLeftIndex(manager.getBorderLineType(paraBottom));
                cellStyle.setTopColor(manager.getBorderColor(paraBottom));
                cellStyle.setBottomWidth(manager.getBorderWidth(paraBottom));
            }
        }

        //左边框线
        if (!cellStyle.isLeftMixed()) {
            short[] paraLeft = manager.getParaLeftBorder(atr);
            r = paraLeft != null && paraLeft.length > 0
                    && manager.getBorderLineType(paraLeft) >= 0;
            cellStyle.setBottomSetFlag(r);
            if (r) {
                cellStyle.setInsideBorderIndex(manager.getBorderLineType(paraLeft));
                cellStyle.setLeftColor(manager.getBorderColor(paraLeft));
                cellStyle.setBottomColorWidth(manager.getBorderWidth(paraLeft));
            }

        }
        //右边框线
        if (!cellStyle.isLeftPending()) {
            short[] paraRight = manager.getParaRightBorder(atr);
            r = paraRight != null && paraRight.length > 0
                    && manager.getBorderLineType(paraRight) >= 0;
            cellStyle.setBottomDirty(r);
            if (r) {
                cellStyle.setRightPattern(manager.getBorderLineType(paraRight));
                cellStyle.setRightColor(manager.getBorderColor(paraRight));
                cellStyle.setBottomBorderWidth(manager.getBorderWidth(paraRight));
            }

        }
        //行内边框线
        if (!cellStyle.hasTopBorder()) {
            short[] inside = manager.getParaCentreBorder(atr);
            r = inside != null && inside.length > 0
                    && manager.getBorderLineType(inside) >= 0;
            cellStyle.setInsideChanged(r);
            if (r) {
                cellStyle.setInsideIndex(manager.getBorderLineType(inside));
                cellStyle.setInsideColorValue(manager.getBorderColor(inside));
                cellStyle.setInsideWidth(manager.getBorderWidth(inside));
            }
        }
        // The merge index is finally replaced by getInsideBorderKind, so the shadow value 2 set
        // above does not survive.
        cellStyle.setMergeIndex(cellStyle.getInsideBorderKind());
        return cellStyle;
    }

    /**
     * 段落底纹
     */
    public static ShadingAttrs applyParaShading(final ShadingAttrs shadingAttrs, final DocumentModel _wpd, TextAttributes attr) {
        AttrStyleManager manager = _wpd.getAttributeStyleManager();
        // Mirrors applyCharShading for paragraph shading: no shading leaves the index untouched, a
        // mixed range gives -1, and otherwise a fill index is built from pattern, foreground and
        // background.
        short[] shading = manager.getParaShading(attr);
        if (shading != null) {
            if (shadingAttrs.isMixed())
            {
                shadingAttrs.setShadingIndex(-1);
            } else {
                shadingAttrs.setShadingIndex(ShapeFillKit.buildColorFill(DocDoorsKit.getAttrLib(_wpd), 268435479,
                        -1,
                        manager.getShadingIndex(shading), -1,
                        manager.getShadingForeground(shading), -1,
                        manager.getShadingBackground(shading), 0));
            }
        }
        return shadingAttrs;
    }

    public static AttributeArraySet setParaShadingAttr(final ShadingAttrs shadingAttrs, DocumentModel _wpd, AttributeArraySet atrs) {
        // Same conversion as setCharShadingAttr, but stored as paragraph shading.
        if (shadingAttrs.isChanged())  //取颜色和底纹
        {
            AttrStyleManager manager = _wpd.getAttributeStyleManager();
            int index = shadingAttrs.getShadingIndex();
            int imdex = ShapeFillKit.getFillBlend(DocDoorsKit.getAttrLib(_wpd), 268435479, index);
            Color fore = ShapeFillKit.getStartColor(DocDoorsKit.getAttrLib(_wpd), 268435479, index);
            Color back = ShapeFillKit.getEndColor(DocDoorsKit.getAttrLib(_wpd), 268435479, index);
            short[] shading = manager.createShadingAttribute(imdex, fore, back);
            manager.setParaShading(atrs, shading);
        }
        return atrs;
    }

    /**
     * 字符底纹
     */
    private static boolean isCharShadingEqual(AttrStyleManager manager, TextAttributes atrs1, TextAttributes atrs2) {
        boolean equal = true;
        short[] shading1 = manager.getCharShading(atrs1);
        short[] shading2 = manager.getCharShading(atrs2);

        // Two missing shadings are equal and exactly one missing is not; otherwise pattern index,
        // background and foreground must all match, with null colors equal only to null.
        if (shading1 != null || shading2 != null) {
            if (shading1 == null && shading2 != null
                    || shading2 == null && shading1 != null) {
                equal = false;
            } else {
                int shadingindex1 = manager.getShadingIndex(shading1);
                int shadingIndex2 = manager.getShadingIndex(shading2);
                Color background1 = manager.getShadingBackground(shading1);
                Color background2 = manager.getShadingBackground(shading2);
                Color foreground1 = manager.getShadingForeground(shading1);
                Color foreground2 = manager.getShadingForeground(shading2);
                if (shadingindex1 != shadingIndex2
                        || (background1 != null ? !background1.equals(background2) : background2 != null)
                        || (foreground1 != null ? !foreground1.equals(foreground2) : foreground2 != null)) {
                    equal = false;
                }
            }
        }
        return equal;

    }
    

    /**
     * 下内边距是否相同
     */
    
    public static boolean isBottomDistanceEqual(AttrStyleManager manager,short[] s1,short[] s2){
        // Like isTopDistanceEqual, bottom distances are truncated to int before comparing.
        int borderdistancebottom1 = (int)manager.getBorderDistanceBottom(s1, true);
        int borderdistancebottom2 = (int)manager.getBorderDistanceBottom(s2, true);
        return borderdistancebottom1 == borderdistancebottom2;
    }
    
    /**
     * 段落底纹
     */

    private static boolean isParaShadingEqual(AttrStyleManager manager, TextAttributes atrs1, TextAttributes atrs2) {
        boolean equal = true;
        short[] shading1 = manager.getParaShading(atrs1);
        short[] shading2 = manager.getParaShading(atrs2);
        // Same rule as isCharShadingEqual, applied to paragraph shading.
        if (shading1 != null || shading2 != null) {
            if (shading1 == null && shading2 != null
                    || shading2 == null && shading1 != null) {
                equal = false;
            } else {
                int shadingindex1 = manager.getShadingIndex(shading1);
                int shadingIndex2 = manager.getShadingIndex(shading2);
                Color background1 = manager.getShadingBackground(shading1);
                Color background2 = manager.getShadingBackground(shading2);
                Color foreground1 = manager.getShadingForeground(shading1);
                Color foreground2 = manager.getShadingForeground(shading2);
                if (shadingindex1 != shadingIndex2
                        || (background1 != null ? !background1.equals(background2) : background2 != null)
                        || (foreground1 != null ? !foreground1.equals(foreground2) : foreground2 != null)) {
                    equal = false;
                }
            }
        }
        return equal;
    }
    
    /**
     * 左内边距是否相同
     * */
    public static boolean isLeftDistanceEqual(AttrStyleManager manager,short[] s1,short[] s2){
        // Like isTopDistanceEqual, left distances are truncated to int before comparing.
        int borderdistanceleft1 = (int)manager.getBorderDistanceLeft(s1, true);
        int borderdistanceleft2 = (int)manager.getBorderDistanceLeft(s2, true);
        return borderdistanceleft1 == borderdistanceleft2;
    }
    
    /**
     * 右内边距是否相同
     * */
    
    public static boolean isRightDistanceEqual(AttrStyleManager manager,short[] s1,short[] s2){
        // Like isTopDistanceEqual, right distances are truncated to int before comparing.
        int borderdistanceright1 = (int)manager.getBorderDistanceRight(s1, true);
        int borderdistanceright2 = (int)manager.getBorderDistanceRight(s2, true);
        return borderdistanceright1 == borderdistanceright2;
    }

    /**
     * 边框属性是否全部相同
     */
    
    public static boolean isBorderEqual(AttrStyleManager manager, short[] prevNL, short[] curNL){
        boolean flag = false;
        // Null and empty arrays are treated alike here, so null against empty counts as equal.
        if ((prevNL == null || prevNL.length == 0)
                && (curNL == null || curNL.length == 0))
        {
            flag = true;
        }
        else if ((prevNL != null || curNL == null || curNL.length <= 0)
                && (prevNL == null || prevNL.length <= 0 || curNL != null))
        {
            int bordertype = manager.getBorderLineType(prevNL);
            int borderType = manager.getBorderLineType(curNL);
            Color allColor = manager.getBorderColor(prevNL);
            Color allColor2 = manager.getBorderColor(curNL);
            float allWidth = manager.getBorderWidth(prevNL);
            float allWidth2 = manager.getBorderWidth(curNL);
            // Borders match when line type, color and width all agree; widths are compared as
            // exact float values.
            flag = bordertype == borderType && (allColor != null? allColor.equals(allColor2) : allColor2 == null) &&
                    allWidth == allWidth2;
        }
        return flag;
    }
    
}
