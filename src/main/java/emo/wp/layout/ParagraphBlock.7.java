package emo.wp.layout;

import android.graphics.Canvas;
import com.android.java.awt.Rectangle;
import emo.border.PooledBorder;
import app.text.layout.TextJustifier;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.Drawable2;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.handler.WpEditView;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CaretBounds;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.wp.layout.TextRun2;
import emo.text.style2.AttrCache;
import emo.text.style2.CharSegment;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.clipboard.SearchHighlight;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.factory.pool.Container;

import java.util.Hashtable;
import java.util.Vector;

public class ParagraphBlock extends AbstractLayoutNode
        implements Drawable2, CharSpacing, Container {

    protected boolean hasBreak;
    protected boolean wrapped;
    protected byte alignment;
    protected float lineSpacing;
    protected int startOffset;
    protected int charOffset;
    private float indentWidth;
    private float lastWidth;
    protected boolean active = true;
    private float maxExtent = Float.MAX_VALUE;
    private boolean dirty5;
    private KashidaDrawer controller;
    private byte alignment2;
    private boolean autoWrap;
    private int rowIndex;
    private boolean visible;
    private boolean hasNegativeOffset;
    private boolean wrapped2;
    private float[] charWidths;
    private Vector<Integer> adjustPositions;
    private Hashtable<Integer, Integer> indexMap;

    /**
     * Counts the characters of the line that take part in alignment, scanning
     * backwards from the end of the line until a tab is met.
     */
    protected int countSpaces(RunAttributes cachedAttrs,
                              LayoutParams params,
                              LayoutContext ctx,
                              boolean addWordSpace) {
        DocumentModel model = getTextSource();
        final long startCaret = getLastOffset(model);
        long leafMode = MUtilities.getEditArea(startCaret);
        AttrStyleManager styleMgr = model.getAttributeStyleManager();
        boolean needJustify = cachedAttrs.underline && params.alignMode == 3 && leafMode != 1152921504606846976L && leafMode != 2305843009213693952L;
        boolean isRtl = cachedAttrs.underlineStyle == 1;
        if (needJustify) {
            cachedAttrs.horizAlign = isRtl ? (byte) 2 : (byte) 0;
        }
        byte effectiveAlign = cachedAttrs.horizAlign;
        int spaceCount = 0;
        float spaceWidth = 0.0F;
        float compensation = (controller != null ? controller.getWidth() : 0.0F) + width;
        int breakCount = 0;
        boolean reversed = isRtl && wrapped;
        TextRun block = reversed ? getRoot() : duplicate();
        int startPos = -1;
        CharSegment chars = model.getText(startCaret, startOffset + startCaret - startCaret);
        boolean onlyTrailing = true;
        if (!cachedAttrs.doubleStrike) {
            while (block != null) {
                if (((TextRun2) block).isEmpty() == isRtl && !copyStateTo(block)) {
                    long st = block.getLastOffset(model);
                    long en = ((TextRun2) block).getLength() + st;
                    int ss = (int) (chars.start + st - startCaret);
                    startPos = (int) (en - st + ss - 1L);
                    float blankWidth;
                    float emSpaceWidth;
                    float enSpaceWidth;
                    float ideoSpaceWidth;
                    if (block.getPageCount() == 0) {
                        blankWidth = ((TextLine) block).getSpaceWidth(autoWrap);
                        if ((params.indentLevel > 0 || params.alignMode == 3 && ((TextLine) block).getLineAttributes().expandSpace)
                                && leafMode != 1152921504606846976L && leafMode != 2305843009213693952L) {
                            blankWidth = params.extraSpace + blankWidth;
                        }
                        ideoSpaceWidth = ((TextLine) block).getMetrics().charWidth('\u3000', ((TextLine) block).vertical, true, 0);
                        if (params.alignMode == 2 && ((TextLine) block).getLineAttributes().expandSpace
                                && leafMode != 1152921504606846976L && leafMode != 2305843009213693952L) {
                            ideoSpaceWidth = params.extraSpace - ctx.leftIndent + ideoSpaceWidth;
                        }
                        enSpaceWidth = ((TextLine) block).getMetrics().charWidth('\u2002', ((TextLine) block).vertical, true, 0);
                        emSpaceWidth = ((TextLine) block).getMetrics().charWidth('\u2003', ((TextLine) block).vertical, true, 0);
                    } else {
                        blankWidth = 0.0F;
                        emSpaceWidth = 0.0F;
                        ideoSpaceWidth = 0.0F;
                        enSpaceWidth = 0.0F;
                    }
                    for (; startPos >= ss; startPos--) {
                        char ch = chars.charAt(startPos);
                        if (ch == ' ') {
                            spaceCount++;
                            breakCount++;
                            if (breakCount == 1 && block.getPageCount() == 0) {
                                boolean breakable = isBreakableSpace('\0', '\0', charOffset + startPos - chars.start,
                                        ((TextLine) block).getMetrics().font.style);
                                spaceWidth = ((TextLine) block).getSpaceWidth(breakable) + spaceWidth;
                            } else {
                                spaceWidth += blankWidth;
                            }
                        } else if (ch == '\u2002') {
                            spaceCount++;
                            breakCount++;
                            spaceWidth += enSpaceWidth;
                        } else if (ch == '\u2003') {
                            spaceCount++;
                            breakCount++;
                            spaceWidth += emSpaceWidth;
                        } else if (ch == '\u3000') {
                            spaceCount++;
                            breakCount++;
                            spaceWidth += ideoSpaceWidth;
                        } else if (ch != '\u000b' && ch != '\n' && ch != '\r') {
                            if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
                                onlyTrailing = false;
                                break;
                            }
                            breakCount++;
                        } else {
                            breakCount++;
                            ((TextRun2) block).setBreakWidth(8.0F);
                        }
                    }
                    if (onlyTrailing) {
                        block = reversed ? block.getNext() : block.getPrevious();
                        continue;
                    }
                    break;
                }
                startPos = -1;
                break;
            }
        }
        int count = 0;
        boolean justified = effectiveAlign == 3;
        boolean skipSpacesAtEdge = true;
        boolean isFirstRun = true;
        AnnotationUtil annotations = null;
        while (block != null && skipSpacesAtEdge) {
            long st = block.getLastOffset(model);
            long en = ((TextRun2) block).getLength() + st;
            int ss = (int) (chars.start + st - startCaret);
            boolean isVisible = ((TextRun2) block).isVisible();
            if (styleMgr.getTextAdjustWidth(block.getParent2()) > 0) {
                if (annotations == null) {
                    annotations = (AnnotationUtil) model.getHandler(21);
                }
                annotations.trackRun(block);
                if (!isFirstRun) {
                    count++;
                    if (wrapped && reversed && block.getNext() == null) {
                        count--;
                    }
                } else {
                    isFirstRun = false;
                    count = reversed ? count + 1 : count;
                }
                if (reversed) {
                    block = AnnotationUtil.nextRun(block);
                } else {
                    block = annotations.previousRun(block);
                }
                continue;
            }
            if (copyStateTo(block)) {
                if (!isFirstRun) {
                    count++;
                    if (wrapped && reversed && block.getNext() == null) {
                        count--;
                    }
                } else {
                    if (reversed) {
                        count++;
                    }
                    isFirstRun = false;
                }
                block = reversed ? block.getNext() : block.getPrevious();
                continue;
            }
            if (!isFirstRun || isFirstRun && startPos == -1) {
                startPos = (int) (en - st + ss - 1L);
                if (!isFirstRun && reversed && !((TextRun2) block).isEmpty() && block.getNext() == null) {
                    startPos--;
                }
            }
            if (isFirstRun) {
                if (!reversed || ((TextRun2) block).isEmpty()) {
                    if (chars.charAt(startPos) == '\t') {
                        return count;
                    }
                    if (addWordSpace) {
                        startPos--;
                    }
                }
                isFirstRun = false;
            }
            boolean firstWord = copyStateTo(block.getNext()) || styleMgr.getTextAdjustWidth(model.getLeaf(en)) > 0;
            for (; startPos >= ss; startPos--) {
                char ch = chars.charAt(startPos);
                if (ch == '\t') {
                    skipSpacesAtEdge = false;
                    break;
                }
                if (justified && (firstWord || FontFallback.isSpaceChar(ch) || FontFallback.isHighPriorityChar(ch, isVisible))
                        || !justified && !FontFallback.isArabicChar(ch)) {
                    count++;
                    if (firstWord) {
                        firstWord = false;
                    }
                }
            }
            if (reversed) {
                block = block.getNext();
            } else {
                block = block.getPrevious();
            }
        }
        return count;
    }

    @Override
    public synchronized long offsetAt(float x, float y, boolean[] pos, boolean justify) {
        float runIndex = 0.0f;
        float dx = x - this.x;
        float dy = y - this.y;
        float dw = width;
        float dh = height;
        TextRun child;
        if (type != 0 && type != 1) {
            if (type == 2) {
                if (dy <= 0.0f) {
                    child = getRoot();
                } else if (!(dy > dh)) {
                    for (child = getRoot(); child != null; child = child.getNext()) {
                        float h = child.getSheetIndex() + child.getTop() + child.getHeight();
                        if (dy < runIndex + h) {
                            break;
                        }
                        runIndex += h;
                    }
                } else {
                    child = duplicate();
                }
                if (child == null) {
                    child = duplicate();
                }
            } else {
                if (dy <= 0.0f) {
                    child = duplicate();
                } else if (!(dy > dh)) {
                    for (child = getRoot(); child != null; child = child.getNext()) {
                        dh -= child.getSheetIndex() + child.getTop() + child.getHeight();
                        if (dy >= dh) {
                            break;
                        }
                    }
                } else {
                    child = getRoot();
                }
                if (child == null) {
                    child = getRoot();
                }
            }
        } else if (dx <= 0.0f) {
            child = getRoot();
        } else if (!(dx > dw)) {
            for (child = getRoot(); child != null; child = child.getNext()) {
                float w = child.getX() + child.getSpan() + child.getDescent();
                if (dx < runIndex + w) {
                    break;
                }
                runIndex += w;
            }
            if (child == null) {
                child = duplicate();
            }
        } else {
            child = duplicate();
        }

        return child == null ? 0L : child.offsetAt(dx, dy, pos, justify);
    }

    @Override
    public long locate(long offset, boolean prev, boolean isCaret, boolean[] wrapped, boolean flg) {
        long run2left;
        TextRun child;
        if (offset >= 0L) {
            DocumentModel model = getTextSource();
            long docEnd = model.getAreaEndOffset(offset);
            long left = -1L;
            long right = -1L;
            run2left = offset;
            boolean find = true;
            child = null;
            while (find) {
                for (child = getRoot(); child != null; child = child.getNext()) {
                    long runStart = child.getLastOffset(model);
                    long runEnd = child.getStartOffset2(model);
                    if (runStart < run2left && run2left < runEnd || runStart == run2left && !isCaret || run2left == runEnd && isCaret) {
                        find = false;
                        break;
                    }
                }
                if (child == null) {
                    if (right == -1L) {
                        right = getStartOffset2(model);
                        left = getLastOffset(model);
                        if (run2left >= left && run2left <= right && run2left <= docEnd && (run2left != docEnd || isCaret)
                                && (run2left != left || !isCaret)) {
                            if (run2left == right && !isCaret) {
                                break;
                            }
                            if (run2left == right && isCaret) {
                                run2left -= 1L;
                            }
                            run2left = isCaret ? model.getLeafStartOffset(run2left) : model.getLeafEndOffset(run2left);
                            continue;
                        }
                    } else if (run2left >= left && run2left <= right && run2left <= docEnd && (run2left != docEnd || isCaret)
                            && (run2left != left || !isCaret)) {
                        if (run2left == right && !isCaret) {
                            break;
                        }
                        run2left = isCaret ? model.getLeafStartOffset(run2left - 1L) : model.getLeafEndOffset(run2left);
                        continue;
                    }
                    break;
                }
            }
        } else if (offset == -1L) {
            child = type != 0 && type != 2 ? getRoot() : duplicate();
            run2left = offset;
        } else {
            child = type != 0 && type != 2 ? duplicate() : getRoot();
            run2left = offset;
        }
        while (child != null) {
            offset = child.locate(run2left, prev, isCaret, wrapped, flg);
            if (offset >= 0L) {
                break;
            }
            if (prev) {
                child = type != 0 && type != 2 ? child.getPrevious() : child.getNext();
                run2left = -2L;
                continue;
            }
            child = type != 0 && type != 2 ? child.getNext() : child.getPrevious();
            run2left = -1L;
        }
        return offset;
    }

    @Override
    public synchronized CaretBounds getBoundsAt(long offset, boolean prev, CaretBounds bounds) {
        TextRun leaf = this.getRunEndingAt(offset, prev);
        if (leaf != null) {
            bounds = leaf.getBoundsAt(offset, prev, bounds);
            if (type == 0 || type == 1) {
                bounds.left += x;
                bounds.top = y;
                bounds.height = height;
            } else {
                bounds.left = x;
                bounds.top += y;
                bounds.width = width;
            }
        }
        return bounds;
    }

    public TextRun findAreaAt(DocumentModel model, long area_index, boolean isCaret) {
        TextRun run = getRoot();
        while (run != null) {
            long p = run.getLastOffset(model);
            long q = run.getStartOffset2(model);
            if (p < area_index && area_index < q || p == area_index && !isCaret || area_index == q && isCaret) {
                return run;
            }
            run = run.getNext();
        }
        return run;
    }

    protected TextRun findBreakLeaf(LayoutContext ctx,
                                    LayoutParams params,
                                    RunAttributes cachedAttrs,
                                    float paraLeft,
                                    short mode,
                                    boolean addWordSpace) {
        DocumentModel model = getTextSource();
        final long startCaret = getLastOffset(model);
        boolean isRtl = cachedAttrs.underlineStyle == 1;
        boolean reversed = isRtl && wrapped;
        TextRun leaf = reversed ? getRoot() : duplicate();
        CharSegment chars = model.getText(startCaret, startOffset + startCaret - startCaret);
        TextRun2 lastLeaf;
        if (!cachedAttrs.doubleStrike) {
            boolean findLastLeaf = true;
            lastLeaf = null;
            for (; leaf != null; leaf = reversed ? leaf.getNext() : leaf.getPrevious()) {
                if (((TextRun2) leaf).isEmpty() != isRtl || copyStateTo(leaf)) {
                    break;
                }
                long st = leaf.getLastOffset(model);
                long en = ((TextRun2) leaf).getLength() + st;
                int ss = (int) (chars.start + st - startCaret);
                for (int i = (int) (en - st + ss - 1L); i >= ss; i--) {
                    char ch = chars.charAt(i);
                    if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
                        findLastLeaf = false;
                        break;
                    }
                    lastLeaf = (TextRun2) leaf;
                }
                if (!findLastLeaf) {
                    break;
                }
            }
        } else {
            lastLeaf = null;
        }
        applyIndent(lastLeaf, cachedAttrs, mode, addWordSpace);
        return lastLeaf;
    }

    public void putIndexMapping(int originalIndex, int newIndex) {
        if (this.indexMap == null) {
            this.indexMap = new Hashtable<>();
        }
        this.indexMap.put(originalIndex, newIndex);
    }

    public void layoutLeaves(long leafStartOffset, long realStartOffset, float shift,
                             LayoutContext ctx, LayoutParams params, RunAttributes attrs,
                             AttrCache attrCache, byte unit, int level) {
        if (ctx.justifying || ctx.stretching || attrs.outlineText || attrs.hiddenText || attrs.allCaps) {
            if (ctx.justifying && params.indentLevel != 1) {
                JustifyLayout.layoutCharRun((int) (leafStartOffset - realStartOffset),
                        shift, this, ctx, params, attrs, attrCache, unit, level);
                JustifyLayout.flushAdjust(this, attrs);
            } else {
                TextRun leaf;
                float realShift = attrs.tabStops.getShift(leafStartOffset - realStartOffset - 1L);
                if (realShift < 0.0f) {
                    attrs.tabStops.clearShift(leafStartOffset - realStartOffset - 1L);
                    leaf = duplicate();
                    if (leaf != null) {
                        short u = leaf.getFormat();
                        if (u == 0) {
                            leaf.setTop(realShift + leaf.getX());
                        } else if (u == 2 || u == 3) {
                            leaf.setAscent(realShift + leaf.getSheetIndex());
                        }
                    }
                }
                JustifyLayout.flushAdjust(this, attrs);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, DecoratedGraphics text, float x, float y, float scale) {
        this.drawContent(canvas, text, x, y, scale, false);
    }

    public synchronized void drawContent(Canvas canvas, DecoratedGraphics g, float ox, float oy, float scale, boolean flg) {
        if (this.dirty) {
            return;
        }
        DocumentModel model = this.getTextSource();
        if (model == null) {
            return;
        }
        g.getCanvas().save();
        Rectangle clip = g.getClipBounds();
        if (!this.wrapped2) {
            this.layoutItems(this.x, this.y);
            this.wrapped2 = true;
        }
        long startCaret = this.getLastOffset(model);
        long endCaret = this.getStartOffset2(model);
        float distanceTop = 0.0f;
        float distanceBottom = 0.0f;
        TextRun lastLeaf = this.getLastChild();
        PooledBorder back = (PooledBorder) lastLeaf.getStyle();
        int gapID = lastLeaf.getPageCount();
        LayoutContainer thead = this.getLayout();
        if (this.type != 0 && this.type != 1) {
            if (!(this.marginLeft < 0.0f) && !(this.marginRight < 0.0f) && !this.hasNegativeOffset) {
                distanceBottom = 0.0f;
            } else {
                float startShift = this.getAxisStart((byte) 0);
                boolean startCaretTooSmall = startCaret == this.getEndOffset2(model);
                boolean endCaretTooBig = endCaret >= this.getEndOffsetOfDoc(model);
                if (startCaretTooSmall && this.type == 3 || endCaretTooBig && this.type == 2) {
                    distanceTop = lastLeaf.getSpan() + (back != null ? back.getRightExtent() + back.thickness : 0.0f);
                } else {
                    distanceTop = 0.0f;
                }
                if (startCaretTooSmall && this.type == 2 || endCaretTooBig && this.type == 3) {
                    distanceBottom = lastLeaf.getDescent() + (back != null ? back.getLeftExtent() + back.insetTop : 0.0f);
                } else {
                    distanceBottom = 0.0f;
                }
                if (thead != null && thead.getPageCount() == 17) {
                    if (((FlowLayoutBlock) thead).isAutoHeight()) {
                        g.clipRect((int) ((ox + startShift - distanceTop) * scale) - 1, clip.y,
                                (int) ((ox + startShift + this.getAxisLength((byte) 0) + distanceBottom) * scale)
                                        - (int) ((ox + startShift - distanceTop) * scale) + 2,
                                clip.height);
                    }
                } else {
                    g.clipRect((int) ((ox + startShift - distanceTop) * scale) - 1, clip.y,
                            (int) ((ox + startShift + this.getAxisLength((byte) 0) + distanceBottom) * scale)
                                    - (int) ((ox + startShift - distanceTop) * scale) + 2,
                            clip.height);
                }
            }
            if (gapID == 2 && this.indentWidth > 0.0f) {
                if (this.type == 2) {
                    g.clipRect(clip.x, clip.y, clip.width, (int) ((this.y + oy - this.getTop() + this.indentWidth) * scale) - clip.y);
                } else {
                    g.clipRect(clip.x, (int) ((this.y + oy + this.getAxisLength((byte) 1) - this.indentWidth) * scale), clip.width,
                            (int) this.indentWidth);
                }
            }
        } else {
            if (this.marginTop < 0.0f || this.marginBottom < 0.0f || this.hasNegativeOffset) {
                float startShift = this.getAxisStart((byte) 1);
                if (startCaret == this.getEndOffset2(model)) {
                    distanceTop = lastLeaf.getTop() + (back != null ? back.getTopExtent() + back.insetLeft : 0.0f);
                }
                if (endCaret >= this.getEndOffsetOfDoc(model)) {
                    distanceBottom = lastLeaf.getHeight() + (back != null ? back.getBottomExtent() + back.insetRight : 0.0f);
                }
                if (thead != null && thead.getPageCount() == 17) {
                    if (((FlowLayoutBlock) thead).isAutoHeight()) {
                        g.clipRect(clip.x, (int) ((oy + startShift - distanceTop) * scale) - 1, clip.width,
                                (int) ((oy + startShift + this.getAxisLength((byte) 1) + distanceBottom) * scale)
                                        - (int) ((startShift + oy - distanceTop) * scale) + 2);
                    }
                } else {
                    g.clipRect(clip.x, (int) ((oy + startShift - distanceTop) * scale) - 1, clip.width,
                            (int) ((oy + startShift + this.getAxisLength((byte) 1) + distanceBottom) * scale)
                                    - (int) ((startShift + oy - distanceTop) * scale) + 2);
                }
            }
            if (gapID == 2 && this.indentWidth > 0.0f) {
                g.clipRect(clip.x, clip.y, (int) ((this.x + ox - this.getSpan() + this.indentWidth) * scale) - clip.x, clip.height);
            }
        }
        gapID = thead != null ? thead.getPageCount() : 0;
        if (thead != null && gapID != 26 && !PresentationUtil.isPresenting()) {
            if (g.isHollow()) {
                TextJustifier.drawHighlightBar(g, this.getLastOffset(model), this.getStartOffset2(model), (WpEditView) this.getView5(), this, ox, oy, scale);
            } else {
                ((AnnotationUtil) model.getHandler(21)).drawHighlight(g, startCaret, endCaret, (WpEditView) this.getView5(), this, ox, oy, scale);
            }
        }
        this.drawPieces(canvas, g, ox, oy, scale);
        SearchHighlight.drawHighlight(g, this, ox, oy, scale);
        boolean isNumbered = EditOps.isLineBreakKey(model.getContentType()) && PresentationUtil.isPresenting();
        boolean draw = !isNumbered;
        if (draw) {
            WPEditUtil.paintHandlerLayer(g, startCaret, endCaret, this, 4, ox, oy, scale);
            if (this.width > 0.0f && WPEditUtil.hasAux65(model, startCaret) && WPEditUtil.hasHandler(3, model) && gapID != 26) {
                ((RevisionCommentLayout) model.getHandler(3)).paintSelectionHighlight(g, startCaret, endCaret, (WpEditView) this.getView5(), model, this, ox, oy, scale);
            }
        }
        if (!EditOps.isEnabled() && thead != null) {
            TextLayout.drawParagraphHighlights(g, this, model, thead, ox + this.x, oy + this.y, scale);
        }
        super.draw(canvas, g, ox, oy, scale);
        TextRun run = this.getRoot();
        while (run != null) {
            back = (PooledBorder) run.getStyle();
            if (back != null) {
                this.drawWithinBounds(canvas, g, ox, oy, scale, back, distanceTop, distanceBottom);
            }
            run = run.getNext();
        }
        if (this.controller != null) {
            this.controller.draw(canvas, g, ox, oy, scale);
        }
        WPEditUtil.paintHandlerLayer(g, startCaret, endCaret, this, -1, ox, oy, scale);
        if (draw) {
            WPEditUtil.paintHandlerLayer(g, startCaret, endCaret, this, 3, ox, oy, scale);
        }
        g.getCanvas().restore();
    }
}
