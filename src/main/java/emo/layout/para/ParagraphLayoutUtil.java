package emo.layout.para;

import static app.text.layout.ParagraphLayout4.compareStyles;
import static app.text.layout.ParagraphLayout4.resetFlags;
import static app.text.layout.ParagraphLayout4.compareFloats;
import com.android.java.awt.Color;
import emo.border.BorderRenderer;
import emo.pool.ResourcePool;
import emo.table.layout.CellSpan;
import emo.table.layout.CellAttrEditor;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.FontFallback;
import app.text.layout.ParagraphView;
import app.text.layout.TableLayout;
import app.text.layout.ParagraphLayout2;
import app.text.layout.TableRow;
import emo.text.layout.CharFormat;
import emo.text.layout.CharSpacing;
import app.text.layout.ElementList;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RangeInfo;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.AttrCache;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.CharSegment;
import emo.text.handler.WpEditView;
import emo.unit.UnitUtil;
import emo.wp.border.TextStyle2;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.layout.TextFragment;
import emo.wp.layout.LineLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;

import java.util.ArrayList;
import java.util.List;
import unnamed.Bounds;

/**
 * <p>
 * 段落布局引擎，处理段落内容的排版定位
 * </p>
 */
public class ParagraphLayoutUtil {

    // 上一次 breakLine 结束时的状态，供下一次调用继续使用
    static int lastBreakState;
    static final Color highlightColor = new Color(204, 0, 255);
    static volatile long cacheKey = -1L;
    public static final AttrCache defaultStyle = new AttrCache();
    private static final AttrCache flagStyle;

    static {
        resetStyleFlags();
        flagStyle = new AttrCache();
        resetFlags();
    }

    /**
     * Puts this class's defaultStyle back to its starting flags, as ParagraphLayout4.resetDefaultStyle
     * does for its own defaultStyle (the twin field): all flags clear but bit8.
     */
    static void resetStyleFlags() {
        defaultStyle.resetSwitches();
    }

    // ------------------------------------------------------------------ //
    //  Border / decoration height helpers
    // ------------------------------------------------------------------ //

    /**
     * 测量边框装饰的总高度。
     *
     * @param type - 装饰位置: 2 或 3
     * @param style - 文档样式属性
     * @return 装饰总高度
     */
    public static float measureHeight(byte type, CellAttrEditor style) {
        TextStyle2 border = style.getBorders();
        emo.border.LineStyle decoration = null;

        if (type == 2) {
            int kind = border.rightType;
            if (kind >= 0) {
                decoration = createDecorationLine(kind, border.rightColor,
                        border.rightWidth * UnitUtil.pixelScale);
            }
        } else if (type == 3) {
            int kind = border.leftType;
            if (kind >= 0) {
                decoration = createDecorationLine(kind, border.leftColor,
                        border.leftWidth * UnitUtil.pixelScale);
            }
        }

        float totalLength = 0;
        if (decoration != null) {
            totalLength = decoration.getTotalLength();
            decoration.reset();
        }

        return totalLength;
    }

    /**
     * 测量布局框的高度，结果不超过给定的上限。
     *
     * @param box - 布局框
     * @param currentMax - 高度上限
     * @return 更新后的高度
     */
    static float measureBoxHeight(ParagraphLayout2 box, float currentMax) {
        float maxHeight = 0;
        if (box.hasContent()) {
            TableLayout tableLayout = box.getStyle2();
            float width = tableLayout.getModel().getTotalWidth();

            if (width < 0) {
                width = maxHeight;
            }

            if (width < 12) {
                FloatRectangle bounds = accumulateOffsets(box, ObjectFactory.getTextFactory());
                ParagraphView paraView = tableLayout.getTable();

                if (paraView != null) {
                    float extra = paraView.getExtraSpace();
                    if (extra > bounds.left) {
                        width += extra - bounds.left;
                    }
                }

                bounds.reset();
            }

            if (!(width > currentMax)) {
                currentMax = width;
            }
        }
        return currentMax;
    }

    /**
     * 布局项目符号(Bullet)并返回高度。
     */
    public static float layoutBulletHeight(DocumentModel doc, DocElement leaf,
            short alignment, byte alignPos, RunAttributes attrs,
            LayoutContext ctx, WpEditView view, LayoutParams params,
            TextRun host) {
        float firstIndent = LineLayout.indentOffset(params, null, attrs, true);
        float leftIndent = LineLayout.indentOffset(params, null, attrs, false);
        float fontSize = attrs.fontSize;

        AttrStyleManager attrManager = doc.getAttributeStyleManager();
        float height;
        if (attrManager.isHideBulletNumber(leaf)) {
            height = 0.0F;
        } else {
            int index = attrManager.getBNIndex(leaf);
            byte level = attrManager.getBNLevel(leaf);

            Object seqData;
            TextFragment bullet;
            if ((WPEditUtil.hasDocAux52(doc) ? BulletUtils.shouldShowBullet(doc, leaf, view, ctx, index, level) : false)
                    && (seqData = BulletUtils.getBulletValue(doc, index, level,
                    attrManager.getParaListSequences(leaf, level))) != null) {
                bullet = (TextFragment) ObjectFactory.createElement(leaf, (short) 10, null);
                bullet.setParent(host);
                bullet.layout(doc, leaf, seqData, index, level,
                        fontSize, firstIndent, leftIndent,
                        alignment, alignPos, attrs, params, ctx);
            } else {
                bullet = null;
            }

            if (bullet != null) {
                height = bullet.getHeight();
                bullet.clear();
            } else {
                height = 0.0F;
            }
        }

        return height;
    }

    // ------------------------------------------------------------------ //
    //  Color / style helpers
    // ------------------------------------------------------------------ //

    /**
     * Compares two border style entries and returns which one should win
     * the merge.
     *
     * <ul>
     *   <li>0: both are none</li>
     *   <li>1: type1 wins</li>
     *   <li>2: type2 wins</li>
     * </ul>
     */
    static int comparePriority(int type1, float w1, int type2, float w2) {
        int result = 1;
        if (type1 < 0 && type2 < 0) {
            result = 0;
        } else if (type1 < 0) {
            if (type2 != 1) {
                result = 2;
            }
        } else if (type2 < 0) {
            if (type1 == 1) {
                result = 2;
            }
        } else if (type1 == type2) {
            // Same style — compare width
            if (w1 != w2 && w1 < w2) {
                result = 2;
            }
        } else if (type1 == 0) {
            if (type2 != 1 && type2 != 3) {
                result = 2;
            }
        } else if (type2 == 0) {
            if (type1 == 1 || type1 == 3) {
                result = 2;
            }
        } else {
            // Check special ordered groups
            int rangeResult;
            if ((rangeResult = compareInRanges(type1, type2, 19, 21)) != 0) {
                result = rangeResult;
            } else if ((rangeResult = compareInRanges(type1, type2, 8, 16)) != 0) {
                result = rangeResult;
            } else if ((rangeResult = compareInRanges(type1, type2, 23, 23)) != 0) {
                result = rangeResult;
            } else if ((rangeResult = compareInRanges(type1, type2, 17, 18)) != 0) {
                result = rangeResult;
            } else if (type1 == 1) {
                result = 2;
            } else if (type2 != 1) {
                if (type2 == 2) {
                    result = 2;
                } else if (type1 != 2) {
                    if (type2 == 22) {
                        result = 2;
                    } else if (type1 != 22 && type1 != 7) {
                        if (type2 == 7) {
                            result = 2;
                        } else if (type1 != 5) {
                            if (type2 == 5) {
                                result = 2;
                            } else if (type1 != 4) {
                                if (type2 == 4) {
                                    result = 2;
                                } else if (type1 != 6) {
                                    if (type2 == 6) {
                                        result = 2;
                                    } else if (type1 != 3 && type2 == 3) {
                                        result = 2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares two style types within a numeric range.
     *
     * <ul>
     *   <li>0: neither in range</li>
     *   <li>1: type1 wins</li>
     *   <li>2: type2 wins</li>
     * </ul>
     */
    public static int compareInRanges(int type1, int type2, int rangeStart, int rangeEnd) {
        int result = 1;
        boolean inRange1 = rangeStart <= type1 && type1 <= rangeEnd;
        boolean inRange2 = rangeStart <= type2 && type2 <= rangeEnd;

        if (inRange1 && inRange2) {
            if (type1 <= type2) {
                result = 2;
            }
        } else if (!inRange1) {
            result = inRange2 ? 2 : 0;
        }
        return result;
    }

    /**
     * Compares a target color against two reference values.
     *
     * <ul>
     *   <li>0: target matches neither reference</li>
     *   <li>1: target matches the first reference</li>
     *   <li>2: target matches the second reference</li>
     * </ul>
     */
    public static int matchColorIndex(int lineStyle1, int lineStyle2, Color target) {
        int target_rgb = target.getRGB();
        if (lineStyle1 == target_rgb) return 1;
        if (lineStyle2 == target_rgb) return 2;
        return 0;
    }

    // ------------------------------------------------------------------ //
    //  Position / format helpers
    // ------------------------------------------------------------------ //

    /**
     * Looks up the index of the row's end offset within the list.
     *
     * @return the index within the list, or -1 if none matches
     */
    public static int findIndex(TableRow doc, ElementList layout, DocumentModel pos) {
        int rs;
        if (layout == null || doc.getRowModel() == null) {
            rs = -1;
        } else {
            rs = layout.indexOfPos(doc.getModelEnd(pos), pos);
            if (rs < 0 || rs >= layout.size()) {
                rs = -1;
            }
        }
        return rs;
    }

    // ------------------------------------------------------------------ //
    //  Core break algorithm
    // ------------------------------------------------------------------ //

    /**
     * Measures a line of characters and returns the stop reason.
     *
     * @return 0=all characters consumed, 1=full width exceeded, 2=hard break, 3=soft break
     */
    public static int breakLine(char[] text, CompositeFontMetrics font, CharFormat format, float target,
                               CharSpacing spacing, int line_start, boolean flag1,
                               short oldOffset, StyledRun run, LayoutContext context,
                               RunAttributes attrs, int pack_flag, long current_idx,
                               DocElement range) {
        int char_result = 0;
        float spaceWidth = font.asianMetrics.measureCharFlags(' ', format, flag1, pack_flag);
        float target_width = 0.0F;
        int length = text.length;
        int index = 0;
        int highPriorityFound = 0;
        DocumentModel doc = run.getDocument();
        int charFound = 0;
        int state = lastBreakState != 0 ? lastBreakState : 0;
        float current_width = 0.0F;

        while (index < length) {
            char ch = text[index];
            boolean isLast = index == length - 1;
            char next_char = isLast ? '\u0000' : text[index + 1];

            if (FontFallback.isAsianChar(ch, flag1, pack_flag)) {
                float charWidth = font.asianMetrics.measureCharStyled(ch, format, flag1, pack_flag);
                target_width += charWidth - (spacing != null
                        ? spacing.measureOffset(line_start + index, charWidth, context, attrs, doc) : 0.0F);
                if (index != 0 && charFound != 0) {
                    char_result = 3;
                    break;
                }
                charFound = 1;
                highPriorityFound = 1;
                if (isLast && char_result != 3) {
                    // Look ahead into the following visible text for a character that ends the run
                    long endOffset = range.getEndOffset(doc);
                    AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
                    for (long pos = length + current_idx; pos < endOffset; pos = doc.getLeafEndOffset(pos)) {
                        if (!attributeStyleManager.isHiddenForView(doc.getLeaf(pos).getAttributes(),
                                range.getAttributes(), context, true)) {
                            CharSegment segment = doc.getText(pos, 1L);
                            int count = segment.length;
                            if (count < 1) {
                                break;
                            }
                            int found = 0;
                            for (int k = 0; k < count; k++) {
                                char following = segment.charAt(segment.start + k);
                                if (following < '\n' || following > '\u000f' || following == '\u000b'
                                        || following == '\u000f' || following == '\u000e') {
                                    char_result = 3;
                                    found = 1;
                                    break;
                                }
                            }
                            if (found != 0) {
                                break;
                            }
                        }
                    }
                }
                state = 1;
            } else if (ch != ' ' && ch != '\t') {
                if (TextLayout.isPrintable(ch)) {
                    if (highPriorityFound != 0) {
                        char_result = 3;
                        break;
                    }
                    if (FontFallback.isArabicChar(ch)) {
                        target_width = font.arabMetrics.measureCharAt(ch, format, flag1, pack_flag) + target_width;
                        int arabChar_spacing = spacing != null ? spacing.getSpacingEntry(line_start + index) : 0;
                        if (arabChar_spacing != 0) {
                            int spacing_adj = (arabChar_spacing & ~0xffffff) >> 24;
                            if (spacing_adj != 0) {
                                target_width += spacing_adj * font.measureCharAt('\u0640', format, flag1, pack_flag);
                            }
                        }
                    } else {
                        float curChar_width;
                        if (pack_flag >> 4 == 1) {
                            if (!FontFallback.needsHighAnsiFont(ch, pack_flag)) {
                                curChar_width = font.normalMetrics.measureCharFlags(ch, format, flag1, pack_flag);
                            } else {
                                curChar_width = font.reservedMetrics.measureChar(ch, format, flag1);
                            }
                        } else {
                            curChar_width = font.normalMetrics.measureCharFlags(ch, format, flag1, pack_flag);
                        }

                        target_width += curChar_width - (spacing != null
                                ? spacing.measureOffset(line_start + index, curChar_width, context, attrs, doc)
                                : 0.0F);
                        if (spacing != null && format.kerningEnabled) {
                            target_width = spacing.measureChar(line_start + index, ch, next_char, format,
                                    font.normalMetrics, isLast) + target_width;
                        }
                    }
                    charFound = 1;
                    state = 1;
                } else {
                    if (ch == '\u000b' || ch == '\u000e' || ch == '\u000f') {
                        state = 4;
                        char_result = 3;
                        index++;
                        break;
                    }
                    if (ch == '\r' || ch == '\n') {
                        index++;
                        run.setDescent(8.0F);
                        char_result = 2;
                        break;
                    }
                }
            } else {
                if (charFound != 0) {
                    state = 4;
                    char_result = 3;
                    break;
                }
                if (state != 0 && state != 2) {
                    state = 4;
                } else {
                    state = 2;
                }
                target_width += spaceWidth;
            }

            if ((int) ((target_width - target) * 1000.0F) > 0) {
                char_result = 1;
                break;
            }

            index++;
            current_width = target_width;
        }

        run.setIndent2(index + line_start);
        if (oldOffset != 0 && oldOffset != 1) {
            run.setTrailingWidth(current_width);
        } else {
            run.setLeadingWidth(current_width);
        }

        lastBreakState = state;
        return char_result;
    }

    // ------------------------------------------------------------------ //
    //  Key cache / adjusted-colour helpers
    // ------------------------------------------------------------------ //

    public static long getCachedLong() {
        return cacheKey;
    }

    private static Color adjustColor(int type, Color color, int side) {
        if (type >= 22 && type <= 23) {
            Color[] gradient = emo.border.BorderColors.getGradientColors(type, color);
            if (gradient != null && gradient.length >= 3) {
                color = (side == 1 || side == 3) ? gradient[0] : gradient[2];
            }
        }
        return color;
    }

    // ------------------------------------------------------------------ //
    //  Border creation
    // ------------------------------------------------------------------ //

    public static BorderRenderer createBorder(emo.border.LineStyle line1, emo.border.LineStyle line2,
                                       emo.border.LineStyle line3, emo.border.LineStyle line4) {
        return ResourcePool.getCachedQuad(line1, line2, line3, line4);
    }

    // ------------------------------------------------------------------ //
    //  Decoration pair helpers
    // ------------------------------------------------------------------ //

    public static emo.border.LineStyle createDecoration(int type1, float width1, Color color1,
                                                 int type2, float width2, Color color2) {
        if (type1 >= 0) {
            return createDecorationLine(type1, color1, UnitUtil.pixelScale * width1);
        } else if (type1 == -1 && type2 >= 0) {
            return createDecorationLine(type2, color2, UnitUtil.pixelScale * width2);
        }
        return null;
    }

    static emo.border.LineStyle createAdjustedDecoration(int type1, float width1, Color color1,
                                                         int type2, float width2, Color color2,
                                                         int side) {
        if (type1 >= 0) {
            return createDecorationLine(type1, adjustColor(type1, color1, side), UnitUtil.pixelScale * width1);
        } else if (type1 == -1 && type2 >= 0) {
            return createDecorationLine(type2, adjustColor(type2, color2, side), UnitUtil.pixelScale * width2);
        }
        return null;
    }

    public static emo.border.LineStyle createDecorationPair(int line_type0, float line_width0, Color line_color0,
                                                             int line_type1, float line_width1, Color line_color1,
                                                             int line_type2, float line_width2, Color line_color2) {
        emo.border.LineStyle rc = null;
        if (line_type0 == -1 && line_type1 == -1) {
            rc = createDecorationLine(line_type2, line_color2, UnitUtil.pixelScale * line_width2);
        } else if (line_type0 == -1 || line_type1 == -1) {
            if (line_type1 != -1) {
                int result = compareStyles(line_type2, line_width2, line_color2, line_type1, line_width1, line_color1);
                if (result == 1) {
                    rc = createDecorationLine(line_type2, line_color2, UnitUtil.pixelScale * line_width2);
                } else if (result == 2) {
                    rc = createDecorationLine(line_type1, line_color1, UnitUtil.pixelScale * line_width1);
                }
            } else if (line_type0 != -1) {
                int result = compareStyles(line_type0, line_width0, line_color0, line_type2, line_width2, line_color2);
                if (result == 1) {
                    rc = createDecorationLine(line_type0, line_color0, UnitUtil.pixelScale * line_width0);
                } else if (result == 2) {
                    rc = createDecorationLine(line_type2, line_color2, UnitUtil.pixelScale * line_width2);
                }
            }
        } else {
            int result = compareStyles(line_type0, line_width0, line_color0, line_type1, line_width1, line_color1);
            if (result == 1) {
                rc = createDecorationLine(line_type0, line_color0, UnitUtil.pixelScale * line_width0);
            } else if (result == 2) {
                rc = createDecorationLine(line_type1, line_color1, UnitUtil.pixelScale * line_width1);
            }
        }
        return rc;
    }

    public static emo.border.LineStyle createDecorationLine(int type, Color color, float width) {
        return ResourcePool.obtainResource(type, color, width);
    }

    // ------------------------------------------------------------------ //
    //  Frame selection / accumulation
    // ------------------------------------------------------------------ //

    public static CellSpan selectBoxUpward(ParagraphLayout2 layout, TableRow row, float param2,
                                    float row_index) {
        ParagraphLayout2 pageFloat = layout;
        if (pageFloat != null) {
            if (!compareFloats(pageFloat.computeStartX(row, param2, row.getFormat()), row_index, 1)) {
                pageFloat = (ParagraphLayout2) pageFloat.getPrevious();
            }
        } else if (row != null && compareFloats(row_index, row.getCellsRight(param2), 2)
                && row.getCellsLeft(param2) < row_index) {
            pageFloat = row.getLastCell();
        } else {
            pageFloat = null;
        }

        return pageFloat != null ? pageFloat.getLayoutFrame() : null;
    }

    public static CellSpan selectBoxUpwardSimple(ParagraphLayout2 layout, TableRow row, float param2,
                                          float param3, float last_height) {
        return selectBoxUpward(layout, row, param2, param3);
    }

    public static CellSpan selectBoxDownward(ParagraphLayout2 layout, TableRow row, float param2,
                                      float row_index, float last_height, float param5) {
        float f = Math.min(param5, last_height);

        ParagraphLayout2 pageFloat = layout;
        if (pageFloat != null) {
            if (!compareFloats(pageFloat.computeEndX(row, param2, row.getFormat()), f, 4)) {
                pageFloat = pageFloat.getNextSibling();
            }
        } else if (row != null && compareFloats(f, row.getCellsLeft(param2), 3)) {
            pageFloat = (ParagraphLayout2) row.getRoot();
        } else {
            pageFloat = null;
        }

        return pageFloat != null ? pageFloat.getLayoutFrame() : null;
    }

    static FloatRectangle accumulateOffsets(ParagraphLayout2 layout, FloatRectangle offset) {
        FloatRectangle baseline = layout.getBoundsIn(offset);
        TextRun run = layout.getLastChild();

        while (run != null && run.getPageCount() != 4) {
            baseline.left += run.getAscentOf((byte) 0);
            baseline.top += run.getAscentOf((byte) 1);
            run = run.getLastChild();
        }

        return baseline;
    }

    /**
     * Computes the bounds of a paragraph view.
     * <p>
     * When the view is expanded the accumulation stops at type-28 nodes.
     * </p>
     *
     * @param view the paragraph view
     * @param output the output offset accumulator
     * @return the final bounds as a {@link FloatRectangle}
     */
    public static FloatRectangle getLineBounds(ParagraphView view, FloatRectangle output) {
        TextRun child = view.getLastChild();
        return view.isExpanded()
                ? accumulateUntilType(child, 28, output)
                : TextLayout.calcNodeOffset(child, output);
    }

    /**
     * Accumulates X/Y offsets along the chain of the given node until a
     * node of the target type is found.
     * <p>
     * If the starting node itself has the target type, its bounds are
     * returned with X/Y reset to zero. If a later node in the chain has
     * the target type, the accumulated bounds are returned; otherwise the
     * given output is returned.
     * </p>
     *
     * @param child the starting node (may be {@code null})
     * @param targetType the type to stop accumulation at
     * @param output the output offset accumulator (may be {@code null})
     * @return the accumulated bounds
     */
    public static FloatRectangle accumulateUntilType(TextRun child,
                                                     int targetType,
                                                     FloatRectangle output) {
        if (child != null) {
            FloatRectangle bounds = child.getBoundsIn(output);

            if (child.getPageCount() != targetType
                    && child.getPageCount() != targetType) {
                for (TextRun next = child.getLastChild(); next != null; next = next.getLastChild()) {
                    if (next.getPageCount() == targetType) {
                        output = bounds;
                        return output;
                    }

                    bounds.left += next.getX();
                    bounds.top += next.getY();
                }
                return output;
            }

            // Start node is the target type — reset to zero
            bounds.left = 0.0F;
            bounds.top = 0.0F;
            output = bounds;
        }
        return output;
    }

    // ------------------------------------------------------------------ //
    //  Visual bounds helpers
    // ------------------------------------------------------------------ //

    /**
     * Finds the largest vertical gap among visible view runs in the given
     * list.
     * <p>
     * The algorithm gathers bounds from all visible runs (kind &le; 3),
     * merges overlapping intervals, then looks for the largest gap between
     * a rectangle and the next one below it.
     * </p>
     *
     * @param runs the list of view runs (may be {@code null})
     * @return a {@link FloatRectangle} positioned in the gap, or
     *         {@code null} if fewer than two separate areas were found
     */
    public static FloatRectangle findLargestVerticalGap(List<ViewRun> runs) {
        if (runs == null) return null;
        int count = runs.size();
        if (count < 1) return null;

        // 1. Gather bounds of all visible runs
        int visibleCount = 0;
        List<FloatRectangle> bounds_list = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            ViewRun run = runs.get(i);
            if (run.getRenderer() != null
                    && run.getRenderer().getModeByteE() <= 3) {
                Bounds.Insets2 bounds = run.getBounds();
                RangeInfo svc = run.getRenderer();
                float leftIns = svc.getLeftMargin2();
                float rightIns = svc.getRightMargin();
                double w = bounds.getWidth() + leftIns + rightIns;
                double h = bounds.getHeight()
                        + svc.getTopMargin2()
                        + svc.getBottomMargin();
                FloatRectangle rect = new FloatRectangle();
                rect.setRect((float) bounds.getX() - leftIns,
                        (float) bounds.getY() - svc.getTopMargin2(),
                        (float) w, (float) h);
                bounds_list.add(rect);
                ++visibleCount;
            }
        }

        if (visibleCount <= 0) return null;

        // 2. Merge overlapping bounds; restart the scan after every merge.
        for (int i = 0; i < bounds_list.size(); i++) {
            FloatRectangle current = bounds_list.get(i);
            float cur_top = current.getTop();
            boolean changed = false;
            for (int j = 0; j < bounds_list.size(); ++j) {
                if (i == j) continue;
                FloatRectangle other = bounds_list.get(j);
                float other_top = other.getTop();
                // Check if current's top lies within other's vertical range
                if (cur_top > other_top
                        && cur_top <= other.getHeight() + other_top) {
                    current.setRect(current.getLeft(), other_top,
                            current.getWidth(),
                            Math.max(current.getHeight() + cur_top,
                                    other.getHeight() + other_top) - other_top);
                    bounds_list.remove(j);
                    j--;
                    changed = true;
                }
            }

            if (changed) {
                i = -1;
            }
        }

        // 3. Find the largest vertical gap below each rectangle.
        int totalBounds = bounds_list.size();
        if (totalBounds <= 1) return null;

        float bestGap = 0;
        float likelyGapTop = 0;
        for (int i = 0; i < totalBounds; ++i) {
            FloatRectangle current = bounds_list.get(i);
            float cur_y = current.getTop();
            float nextTop = Float.MAX_VALUE;

            for (int j = 0; j < totalBounds; ++j) {
                if (i == j) continue;
                FloatRectangle other = bounds_list.get(j);
                float other_y = other.getTop();
                if (cur_y < other_y && nextTop > other_y) {
                    nextTop = other_y;
                }
            }

            if (nextTop != Float.MAX_VALUE) {
                float gapH = nextTop - cur_y - current.getHeight();
                if (gapH > bestGap) {
                    likelyGapTop = current.getHeight() + cur_y;
                    bestGap = gapH;
                }
            }
        }

        return new FloatRectangle(0, likelyGapTop, 0, bestGap);
    }

    /**
     * Computes the combined bounding rectangle of all visible view runs
     * in the given list.
     * <p>
     * Gathers the bounding rectangle of each visible run (adding insets)
     * and combines it with the result, either by a full union (when
     * {@code horizontal} is true) or by widening the {@code width} field only.
     * </p>
     *
     * @param runs the list of view runs (may be {@code null})
     * @param horizontal whether to take the full union
     * @return the combined {@link FloatRectangle}, or {@code null}
     */
    public static FloatRectangle unionBoundsList(List<ViewRun> runs, boolean horizontal) {
        FloatRectangle result = null;
        FloatRectangle bounds_cur;

        if (runs == null) return null;
        int count = runs.size();
        if (count < 1) return null;

        bounds_cur = new FloatRectangle();

        for (int i = 0; i < count; ++i) {
            ViewRun run = runs.get(i);

            if (run.getRenderer() != null
                    && run.getRenderer().getModeByteE() <= 3) {
                Bounds.Insets2 bounds2 = run.getBounds();
                RangeInfo svc = run.getRenderer();
                float leftIns = svc.getLeftMargin2();
                float rightIns = svc.getRightMargin();
                double w = bounds2.getWidth() + leftIns + rightIns;
                double h = bounds2.getHeight()
                        + svc.getTopMargin2()
                        + svc.getBottomMargin();

                bounds_cur.setRect((float) bounds2.getX() - leftIns,
                        (float) bounds2.getY() - svc.getTopMargin2(),
                        (float) w, (float) h);

                if (result == null) {
                    result = new FloatRectangle(bounds_cur.left,
                            bounds_cur.top,
                            bounds_cur.width,
                            bounds_cur.height);
                } else {
                    if (horizontal) {
                        result = result.union(bounds_cur);
                    } else if (bounds_cur.width > result.width) {
                        result.width = bounds_cur.width;
                    }
                }
            }
        }

        return result;
    }
}
