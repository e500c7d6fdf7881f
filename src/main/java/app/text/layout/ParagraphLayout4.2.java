package app.text.layout;

import emo.border.LineStyle;
import emo.table.layout.CellBorderManager;
import emo.table.layout.SheetView;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.AttrCache;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditHelper;
import emo.wp.layout.LineLayout;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;
import java.util.Arrays;
import java.util.Vector;

public class ParagraphLayout4 {

    static int count;
    public static final AttrCache defaultStyle = new AttrCache();
    /**
     * This is volatile so a stamp written by setLayoutStamp is seen by other threads without
     * locking. It holds -1 until a stamp is set.
     */
    static volatile long cacheKey = -1L;

    /**
     * Kinds 4, 23 and 24 count as inline. Every other kind does not.
     */
    public static boolean isInlineKind(int kind) {
        return kind == 4 || kind == 24 || kind == 23;
    }

    private static TextRun layoutSegment(float refX, float refY, float baseline,
                                          DocumentModel doc, Vector out, Vector aux,
                                          LayoutContext ctx, LayoutParams params, int depth,
                                          TextRun segment, RunAttributes tableAttrs,
                                          long startOffset, float height, boolean keepOrder, boolean isEnd) {
        TextRun result;
        if (segment.getKind() == 3 && keepOrder) {
            // Lay out with the view state temporarily forced, then restore it
            boolean saveAuto = ctx.state.autoWrap;
            boolean saveHeight = ctx.state.fixedHeight;
            boolean saveSkip = ctx.state.skipMarks;
            boolean saveForce = ctx.state.forceFlag;
            ctx.state.autoWrap = false;
            ctx.state.fixedHeight = false;
            ctx.state.skipMarks = false;
            ctx.state.forceFlag = true;
            byte savedAlign = params.verticalAlign;
            if (params.verticalAlign > 1) params.verticalAlign = (byte) 1;

            result = LineLayout.layoutSegment(doc, ctx, params, tableAttrs, (ParaLayout) segment, aux, out,
                    refX, refY, height, baseline, startOffset, isEnd, depth);

            tableAttrs.fontSize = 0;
            ctx.state.fixedHeight = saveHeight;
            ctx.state.autoWrap = saveAuto;
            ctx.state.skipMarks = saveSkip;
            ctx.state.forceFlag = saveForce;
            params.verticalAlign = savedAlign;
        } else {
            tableAttrs.fontSize = 0;
            result = LineLayout.layoutSegment(doc, ctx, params, tableAttrs, (ParaLayout) segment,
                    aux, out, refX, refY, height, baseline, startOffset, isEnd, depth);
        }
        return result;
    }

    /**
     * This mirrors layoutSegment but calls layoutLine with Float.MAX_VALUE as the bound, so the
     * line is not limited on that axis.
     */
    private static TextRun layoutSegmentUnbounded(float refX, float refY, float width,
                                                   DocumentModel doc, Vector out, Vector aux,
                                                   LayoutContext ctx, LayoutParams params, int depth,
                                                   TextRun segment, RunAttributes tableAttrs,
                                                   long startOffset, boolean keepOrder, boolean isEnd) {
        TextRun result;
        if (segment.getKind() == 3 && keepOrder) {
            boolean saveAuto = ctx.state.autoWrap;
            boolean saveHeight = ctx.state.fixedHeight;
            boolean saveSkip = ctx.state.skipMarks;
            boolean saveForce = ctx.state.forceFlag;
            ctx.state.autoWrap = false;
            ctx.state.fixedHeight = false;
            ctx.state.skipMarks = false;
            ctx.state.forceFlag = true;
            byte savedAlign = params.verticalAlign;
            if (params.verticalAlign > 1) params.verticalAlign = (byte) 1;

            result = LineLayout.layoutLine(doc, ctx, params, tableAttrs, (ParaLayout) segment, aux, out,
                    refX, refY, Float.MAX_VALUE, width, startOffset, isEnd, depth);

            tableAttrs.fontSize = 0;
            ctx.state.fixedHeight = saveHeight;
            ctx.state.autoWrap = saveAuto;
            ctx.state.skipMarks = saveSkip;
            ctx.state.forceFlag = saveForce;
            params.verticalAlign = savedAlign;
        } else {
            tableAttrs.fontSize = 0;
            result = LineLayout.layoutLine(doc, ctx, params, tableAttrs, (ParaLayout) segment,
                    aux, out, refX, refY, Float.MAX_VALUE, width, startOffset, isEnd, depth);
        }
        return result;
    }

    protected static TextRun layoutNode(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                         RunAttributes tableAttrs, ParaLayout segment, Vector out, Vector aux,
                                         float refX, float refY, float width, float height,
                                         long startOffset, boolean keepOrder, int depth,
                                         boolean isEnd, ParagraphLayout2 paragraph) {
        TextRun result;
        if (segment.getKind() == 3 && isEnd) {
            tableAttrs.fontSize = width;
            Math.min(1.0F, tableAttrs.fontSize);
            boolean saveAuto = ctx.state.autoWrap;
            boolean saveHeight = ctx.state.fixedHeight;
            boolean saveSkip = ctx.state.skipMarks;
            boolean saveForce = ctx.state.forceFlag;
            ctx.state.autoWrap = false;
            ctx.state.fixedHeight = false;
            ctx.state.skipMarks = false;
            ctx.state.forceFlag = true;
            byte savedAlign = params.verticalAlign;
            if (params.verticalAlign > 1) params.verticalAlign = (byte) 1;

            // Kind-3 end segments are laid out against a fixed width bound of 2^30 (1073741824)
            // rather than the given width. Bit 28 of the depth flags is set or cleared from
            // isFirstEntryChild only when compareFloats(width, 1.337F, 4) holds and the paragraph
            // wraps lines. Since compareFloats truncates, that means width >= 2.0. For example,
            // 1.9 gives 1 > 1, which is false.
            result = LineLayout.layoutTableRow(doc, ctx, params, tableAttrs, segment, out, aux,
                    refX, refY, 1073741824.0f, height, startOffset, keepOrder,
                    compareFloats(width, 1.337F, 4) && paragraph.context.wrapLines
                            ? LineLayout.withBitFlag(depth, 28, isFirstEntryChild(paragraph, segment))
                            : depth);

            tableAttrs.fontSize = 0;
            ctx.state.fixedHeight = saveHeight;
            ctx.state.autoWrap = saveAuto;
            ctx.state.skipMarks = saveSkip;
            ctx.state.forceFlag = saveForce;
            params.verticalAlign = savedAlign;
        } else if (segment instanceof ParagraphView
                && ((WPDocument) doc).getTableMaxLeavel() > 2) {
            ParagraphView pv = (ParagraphView) segment;
            layoutTableCell(pv, paragraph);
            result = pv.getElementNode();
        } else {
            tableAttrs.fontSize = 0;
            result = LineLayout.layoutTableRow(doc, ctx, params, tableAttrs, segment, out, aux,
                    refX, refY, width, height, startOffset, keepOrder, depth);
        }
        return result;
    }

    /**
     * This walks the last-child chain, including the node itself, and returns the first kind-5
     * node it meets. It returns null when the chain ends without one.
     */
    public static TextRun findFirstTableNode(TextRun node) {
        TextRun current = node;
        while (current != null) {
            if (current.getKind() == 5) {
                return current;
            }
            current = current.getLastChild();
        }
        return null;
    }

    /**
     * The bounds grow to the union with the given rectangle and never shrink. For example, left 0
     * and width 10 merged with x 5 and w 10 give left 0 and width 15.
     */
    public static void expandBounds(float x, float y, float w, float h, FloatRectangle bounds) {
        float newLeft = Math.min(bounds.left, x);
        float newRight = Math.max(bounds.left + bounds.width, x + w);
        float newTop = Math.min(bounds.top, y);
        float newBottom = Math.max(bounds.top + bounds.height, y + h);
        bounds.left = newLeft;
        bounds.top = newTop;
        bounds.width = newRight - newLeft;
        bounds.height = newBottom - newTop;
    }

    public static void setLayoutStamp(long stamp) {
        ParagraphLayout4.cacheKey = stamp;
    }

    /**
     * With a previous node, the top offset follows that node's y plus its descent. Otherwise it
     * starts from the left margin plus spacing 2.
     */
    private static void layoutTableCell(ParagraphView view, ParagraphLayout2 paragraph) {
        TextRun prev = view.getPrevNode();
        float baseY;
        if (prev != null) {
            baseY = prev.getDescentOf((byte) 1) + prev.getY();
        } else {
            baseY = 0.0F + paragraph.getLeftMargin() + paragraph.getSpacingOf((byte) 2);
        }
        float baseX = paragraph.getLeadingSpace() + view.getSpacing() + paragraph.getSpacingOf((byte) 0);
        view.setBaseOffset(baseX);
        view.setTopOffset(baseY);
    }

    public static void dispatchLayout(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                       RunAttributes tableAttrs, Vector out, Vector aux,
                                       long startOffset, long endOffset, int depth,
                                       ParaLayout segment, long length, float valueY) {
        segment.createLayout(doc, ctx, params, tableAttrs, out, aux, null,
                startOffset, endOffset, length, (short) 2, depth, valueY);
    }

    protected static void layoutWithFlag(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                          RunAttributes tableAttrs, Vector out, Vector aux,
                                          long startOffset, long endOffset, long length, int depth,
                                          ParaLayout segment, boolean keepOrder) {
        // When the segment is not kind 3 or keepOrder is off, createLayout runs twice. It runs
        // first with the current state and depth, then again under the forced state with bit 28
        // set. Kind-3 segments with keepOrder run only the second pass.
        if (segment.getKind() != 3 || !keepOrder) {
            segment.createLayout(doc, ctx, params, tableAttrs, out, aux, null,
                    startOffset, endOffset, length, (short) 0, depth, Float.MAX_VALUE);
        }
        boolean saveAuto = ctx.state.autoWrap;
        boolean saveHeight = ctx.state.fixedHeight;
        boolean saveSkip = ctx.state.skipMarks;
        boolean saveForce = ctx.state.forceFlag;
        ctx.state.autoWrap = false;
        ctx.state.fixedHeight = false;
        ctx.state.skipMarks = false;
        ctx.state.forceFlag = true;
        byte savedAlign = params.verticalAlign;
        if (params.verticalAlign > 1) params.verticalAlign = (byte) 1;

        segment.createLayout(doc, ctx, params, tableAttrs, out, aux, null,
                startOffset, endOffset, length, (short) 0,
                LineLayout.withBitFlag(depth, 28, true), Float.MAX_VALUE);

        tableAttrs.fontSize = 0;
        ctx.state.fixedHeight = saveHeight;
        ctx.state.autoWrap = saveAuto;
        ctx.state.skipMarks = saveSkip;
        ctx.state.forceFlag = saveForce;
        params.verticalAlign = savedAlign;
    }

    public static void layoutLineRange(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                        RunAttributes tableAttrs, Vector out, Vector aux,
                                        TextRun line, float refX, float refY, float width, float height, int depth) {
        Vector elementList;
        if (out == null) {
            elementList = new Vector();
        } else {
            out.clear();
            elementList = out;
        }

        byte savedUnderline = tableAttrs.underlineStyle;
        ParagraphLayout2 pl = null;
        boolean handleWidth = false;
        TextRun firstChild = line.getLastChild();
        float actualWidth = width;

        if (firstChild != null && firstChild.getKind() == 28) {
            pl = (ParagraphLayout2) firstChild;
            if (pl.isVerticalText()) {
                tableAttrs.underlineStyle = pl.getStyle2().getUnderlineStyle();
            } else {
                ((ParagraphLayout2) firstChild).collectElements(elementList);
            }
            handleWidth = pl.isTableCell();
            if (handleWidth) {
                ParagraphLayout2 cellOwner = pl.getOwnerCell();
                if (cellOwner != null) {
                    actualWidth = cellOwner.getAvailableHeight();
                }
            }
        }

        int depthVal = LineLayout.withBitFlag(depth, 9, false);
        depthVal = LineLayout.withBitFlag(depthVal, 9, false);
        depthVal = LineLayout.withBitFlag(depthVal, 2, true);
        depthVal = LineLayout.withBitFlag(depthVal, 8, true);
        depthVal = LineLayout.withBitFlag(depthVal, 4, true);
        depthVal = LineLayout.withBitFlag(depthVal, 21, true);
        depthVal = LineLayout.withBitFlag(depthVal, 22, true);
        depthVal = LineLayout.withBitFlag(depthVal, 27, true);

        if (ctx.checkLayout && firstChild != null) {
            if (tableAttrs.bidi && ((ParagraphLayout2) firstChild).getLeftCell() == null
                    && line == firstChild.getRoot()) {
                tableAttrs.descent = 0;
            }
            if (tableAttrs.italic && ((ParagraphLayout2) firstChild).getRightCell() == null
                    && line.getNext() == null) {
                tableAttrs.leading = 0;
            }
        }

        if (ctx.layoutMode == 2) {
            tableAttrs.descent = 0;
        }

        byte savedDirection = params.textDirection;
        CellBorderManager cellManager;
        if (firstChild != null) {
            cellManager = ((ParagraphLayout2) firstChild).getSection();
        } else {
            cellManager = null;
        }
        if (cellManager != null) {
            byte directionValue = TableLayoutRules.getAccumulatedRect(line.getLayout())
                    ? cellManager.getTextDirection() : 0;
            params.textDirection = directionValue;
        }

        // The underline, overline, dirty, hidden and selected flags cleared here, and the descent
        // and leading zeroed above, are not restored at the end. The caller's tableAttrs keeps
        // them cleared.
        if (!ctx.keepOrder) {
            tableAttrs.underline = false;
        }
        tableAttrs.overline = false;
        tableAttrs.dirtyFlag = false;
        tableAttrs.hidden = false;
        tableAttrs.selected = false;

        int elemType = line.getLayout().getKind();
        boolean risky = (elemType == 17
                || elemType == 14
                || elemType == 16);
        boolean savedEmboss = tableAttrs.embossText;
        if (risky) {
            tableAttrs.embossText = false;
        }

        int savedIndent = params.indentLevel;
        if (elemType == 14) {
            params.indentLevel = 0;
        } else if (firstChild != null) {
            params.indentLevel = ((ParagraphLayout2) firstChild).alignment2;
        }

        long byteOffset = line.getStartOffset2(doc);

        // Text directions 0 and 4, and any unlisted value, go through layoutNode. Directions 1, 3
        // and 5 use the bounded segment layout, and 2 uses the layout with a Float.MAX_VALUE
        // bound.
        if (params.textDirection == 0 || params.textDirection == 4) {
            layoutNode(doc, ctx, params, tableAttrs, (ParaLayout) line, elementList, null,
                    refX, refY, actualWidth, height, byteOffset, false, depthVal, handleWidth, pl);
        } else if (params.textDirection == 1
                || params.textDirection == 3
                || params.textDirection == 5) {
            layoutSegment(refX, refY, height, doc, null, elementList, ctx, params, depthVal,
                    (ParaLayout) line, tableAttrs, byteOffset, width, handleWidth, false);
        } else if (params.textDirection == 2) {
            layoutSegmentUnbounded(refX, refY, height, doc, null, elementList, ctx, params, depthVal,
                    (ParaLayout) line, tableAttrs, byteOffset, handleWidth, false);
        } else {
            layoutNode(doc, ctx, params, tableAttrs, (ParaLayout) line, elementList, null,
                    refX, refY, actualWidth, height, byteOffset, false, depthVal, handleWidth, pl);
        }

        // Only emboss, indent level, underline style and text direction are put back. The restore
        // must follow the layout call because layout reads the temporary values.
        if (risky) {
            tableAttrs.embossText = savedEmboss;
        }
        params.indentLevel = savedIndent;
        tableAttrs.underlineStyle = savedUnderline;
        params.textDirection = savedDirection;
        // The element list is emptied before returning. A caller-supplied out vector therefore
        // always comes back empty.
        elementList.clear();
    }

    public static void layoutDocumentNode(ParaLayout parent, ParagraphLayout2 paragraph,
                                           DocumentModel doc, LayoutContext ctx, LayoutParams params, int depth,
                                           Vector aux, Vector out, boolean allowEmpty) {
        // The paragraph is appended to parent only for the duration of this layout. savedChild,
        // the previous last child, is appended again afterwards.
        TextRun savedChild = parent.getLastChild();
        parent.appendRun(paragraph);
        paragraph.setBreakType((short) 2);

        int modDepth = LineLayout.withBitFlag(depth, 0, true);
        modDepth = LineLayout.withBitFlag(modDepth, 1, true);
        modDepth = LineLayout.withBitFlag(modDepth, 6, false);
        modDepth = LineLayout.withBitFlag(modDepth, 21, true);
        modDepth = LineLayout.withBitFlag(modDepth, 3, false);
        modDepth = LineLayout.withBitFlag(modDepth, 8, true);
        modDepth = LineLayout.withBitFlag(modDepth, 2, false);
        modDepth = LineLayout.withBitFlag(modDepth, 4, true);
        modDepth = LineLayout.withBitFlag(modDepth, 22, true);

        DocElement elem = parent.getParent2();
        AttrStyleManager styleMgr = doc.getAttributeStyleManager();
        RunAttributes localAttrs = new RunAttributes();
        long byteOffset = paragraph.getOffsetOf(doc);
        boolean dirtyUpdated;

        // For a node hidden in the view, the parent's length is set to 0. It is marked dirty when
        // its start offset differs from the paragraph's offset or when empty results are not
        // allowed.
        if (TextLayout.isHiddenInView(doc, styleMgr, ctx, params, elem)) {
            boolean offsetChanged = byteOffset != parent.getStartOffset2(doc);
            dirtyUpdated = offsetChanged || !allowEmpty;
            parent.setDirty(dirtyUpdated);
            parent.setLength(0);
        } else {
            parent.setDirty(false);
        }

        styleMgr.fillParaAttrForView(ctx.state, elem, localAttrs);
        localAttrs.horizAlign = 0;

        if (!ctx.keepOrder) {
            localAttrs.underline = false;
        }
        localAttrs.overline = false;
        localAttrs.dirtyFlag = false;
        localAttrs.hidden = false;
        localAttrs.selected = false;

        // Layout starts at the origin with unbounded width and height, using a fresh attribute set
        // filled from the paragraph style. Horizontal alignment is forced to 0.
        layoutNode(doc, ctx, params, localAttrs, parent, aux, out, 0.0F, 0.0F,
                Float.MAX_VALUE, Float.MAX_VALUE, byteOffset, true, modDepth, false, paragraph);

        localAttrs.clearRefs();
        parent.appendRun(savedChild);
    }

    /**
     * Both operands are truncated toward zero before comparing, so 2.9 and 2.1 compare equal. The
     * op codes are 3 ==, 6 !=, 1 <, 4 >, 2 <=, 5 >=. Any other code yields false.
     */
    static boolean compareFloats(float a, float b, int op) {
        int ia = (int) a;
        int ib = (int) b;
        switch (op) {
            case 3: return ia == ib;
            case 6: return ia != ib;
            case 1: return ia < ib;
            case 4: return ia > ib;
            case 2: return ia <= ib;
            case 5: return ia >= ib;
            default: return false;
        }
    }

    /**
     * Returns false if either style is null, even when both are. Otherwise the styles match on
     * kind and total length only.
     */
    private static boolean sameLineStyle(LineStyle a, LineStyle b) {
        if (a == null || b == null) return false;
        return a.getKind() == b.getKind() && a.getTotalLength() == b.getTotalLength();
    }

    /**
     * Only a kind-3 child can qualify, and only when it is the very node at index 0 of the layout
     * owner's list.
     */
    private static boolean isFirstEntryChild(ParagraphLayout2 layout, TextRun child) {
        if (child.getKind() == 3 && layout != null) {
            ElementList elementList = layout.getLayoutOwner();
            if (elementList != null && child == elementList.getNode(0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is true only for the last node in the owner's list whose preceding node is kind 4. Its
     * end offset plus 1 must equal its offset, it must be a text run, and it must lie outside the
     * edit area.
     */
    private static boolean isLastInRun(ParagraphLayout2 layout, TextRun child,
                                        DocumentModel doc, LayoutContext ctx) {
        ElementList elementList = layout.getLayoutOwner();
        int size = elementList.size();
        if (child != elementList.getNode(size - 1)) {
            return false;
        }
        TextRun prev = elementList.getNode(size - 2);
        if (prev != null && prev.getKind() == 4) {
            if (child.getEndOffset2(doc) + 1L == child.getOffsetOf(doc)) {
                if (child.isTextRun()) {
                    WpEditView editView = (WpEditView) layout.getStyle2().getEditView();
                    return editView != null
                            && !TextLayout.isInEditArea(editView, doc, ctx, child.getParent2());
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public static boolean hasSelectionOverlap(LayoutItem item) {
        if (item == null) return false;
        WpEditView editView = (WpEditView) item.getStyle2().getEditView();
        if ((item.getKind() == 4 || item.getKind() == 28)
                && editView != null) {
            long[] ranges = editView.getSelectionArray();
            if (ranges != null) {
                long start = item.getStartOffset(null);
                long end = item.getEndOffset((DocumentModel) null);
                int len = ranges.length;
                // Ranges are stored as start/end pairs after the first two entries
                int i = 2;
                while (i < len) {
                    long rangeStart = ranges[i++];
                    long rangeEnd = ranges[i++];
                    if (rangeStart <= start && end <= rangeEnd) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both arguments are ignored and the result is always true.
     */
    public static boolean alwaysAcceptFont(LayoutContainer container, DecoratedGraphics dg) {
        return true;
    }

    public static boolean isFontApplicable(DecoratedGraphics dg, TextRun context) {
        return EditHelper.isApplicable(dg, context);
    }

    /**
     * The array is reused only when its length equals getMaxRow(). Otherwise a new one is
     * allocated, so callers must use the returned array.
     */
    static float[] copyFloatArrayFromModel(float[] sheetWidths, SheetView sheet) {
        int rows = sheet.getMaxRow();
        if (sheetWidths == null) {
            sheetWidths = new float[rows];
        } else if (sheetWidths.length != rows) {
            sheetWidths = new float[rows];
        }
        Arrays.fill(sheetWidths, -1.0F);
        for (int i = 0; i < rows; i++) {
            sheetWidths[i] = sheet.getColumnWidth(i);
        }
        return sheetWidths;
    }

    /**
     * A null src returns dest unchanged. A dest of a different length is replaced, so callers must
     * use the returned array.
     */
    static float[] copyFloatArrayInto(float[] src, float[] dest) {
        if (src != null) {
            int count = src.length;
            if (dest == null || dest.length != src.length) {
                dest = new float[count];
            }
            System.arraycopy(src, 0, dest, 0, count);
        }
        return dest;
    }

}
