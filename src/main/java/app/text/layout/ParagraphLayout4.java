package app.text.layout;

import emo.fc.attr.BiffUtil;
import static emo.layout.para.ParagraphLayoutUtil.compareInRanges;
import static emo.layout.para.ParagraphLayoutUtil.matchColorIndex;
import static emo.layout.para.ParagraphLayoutUtil.createBorder;
import static emo.layout.para.ParagraphLayoutUtil.createDecoration;
import static emo.layout.para.ParagraphLayoutUtil.createDecorationPair;
import static emo.layout.para.ParagraphLayoutUtil.selectBoxDownward;
import static emo.layout.para.ParagraphLayoutUtil.selectBoxUpward;
import static emo.layout.para.ParagraphLayoutUtil.selectBoxUpwardSimple;
import emo.border.PooledBorder;
import emo.table.layout.CellBorderManager;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.AttrCache;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.layout.LayoutContainer;
import emo.wp.layout.LineLayout;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import java.util.List;
import java.util.Vector;
import unnamed.Bounds;
import emo.border.LineStyle;
import emo.table.layout.SheetView;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.wp.action.EditHelper;
import emo.wp.model.WPDocument;
import java.util.Arrays;
import com.android.java.awt.Color;
import emo.ebeans.Theme;
import app.text.layout.TableRow;
import app.text.layout.ParagraphView;
import java.util.HashMap;
import java.util.Iterator;
import unnamed.Point2D;
import emo.border.BorderRenderer;
import emo.border.TextDecorator;
import emo.pool.ResourcePool;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.wp.border.TextStyle2;
import java.util.ArrayList;

public class ParagraphLayout4 {
    static int nestingDepth;

    static volatile long layoutStamp = -1;

    /**
     * Static cache that layoutLinesFlow fills paragraph attributes from for vertical text, in
     * place of the context's attrCache; as a static field it is a single instance for all callers.
     */
    public static final AttrCache sharedAttrCache = new AttrCache();

    /**
     * Returns the combined bounds of the kept runs, or null when runs is null, is empty or has
     * every run filtered out. The first kept run's rectangle is copied into a new accum. Later
     * runs are merged with union when unify is set; otherwise they only widen accum, which keeps
     * the first run's left, top and height. Runs at level 49 move left by extra and grow by the
     * same amount, so their right edge stays put: x 10, width 20 and extra 5 give x 5, width 25,
     * right edge still 30.
     */
    public static FloatRectangle unionRunBounds(List<ViewRun> runs, boolean unify, boolean includeMarker, float extra) {
        FloatRectangle accum = null;
        if (runs != null) {
            int count = runs.size();
            if (count < 1) return null;
            // tmp is reused for every run, so the first kept rectangle is copied into its own
            // FloatRectangle instead of being stored as tmp.
            FloatRectangle tmp = new FloatRectangle();
            for (int i = 0; i < count; ++i) {
                ViewRun vr = runs.get(i);
                // Runs without a renderer, with render level above 3, or of kind 4 (unless
                // includeMarker) are left out of the result. The level is the object's wrap type
                // (entry 16305; 6 is the in-line kind the shape code tests for, 4 and 5 the other
                // kinds the text does not flow around).
                if (vr.getRenderer() == null) continue;
                if (vr.getRenderer().getModeByteE() > 3) continue;
                if (vr.getRunType() == 4 && !includeMarker) continue;
                Bounds.Insets2 b = vr.getBounds();
                float grow = 0;
                if (vr.getLevel() == 49) {
                    grow = extra;
                }
                tmp.setRect((float) b.getX() - grow, (float) b.getY(),
                        (float) b.getWidth() + grow, (float) b.getHeight());
                if (accum == null) {
                    accum = new FloatRectangle(tmp.left, tmp.top, tmp.width, tmp.height);
                    continue;
                }
                if (unify) {
                    accum = accum.union(tmp);
                } else if (tmp.width > accum.width) {
                    accum.width = tmp.width;
                }
            }
            return accum;
        }
        return null;
    }

    /**
     * Lays out the container's paragraphs one after another. startX advances by each paragraph's
     * extent from getDescentOf((byte) 0), and accumY adds it up to become the iterator's ratio.
     * remaining starts unbounded, so a paragraph that does not fit shows up as the run
     * layoutSegmentUnbounded returns; that run is marked visible, stored as the iterator's pending
     * run and returned. Null means all fitted or pending gained entries. height is handed on in
     * the segment call's width position, and model, pending, errors, ctx and params pass straight
     * through.
     */
    public static TextRun layoutLines(float startX, float startY, float width, float height,
                                      LayoutContainer container,
                                      ParagraphLayout2 para,
                                      DocumentModel model,
                                      Vector pending,
                                      Vector errors,
                                      LayoutContext ctx,
                                      LayoutParams params,
                                      CellBorderManager cellBorders,
                                      int flags, boolean useTightBaseline, boolean preserveFlag) {
        // no limit on the extent in this direction
        float remaining = Float.MAX_VALUE;
        TextRun retval = null;
        // The container's current run is detached before the iterator's first node is taken; the
        // loop sets it again with setCurrentRun for each paragraph it lays out.
        para.detach();
        ElementList list = para.getLayoutOwner();
        TextRun tl = list.nextNode();
        if (tl == null) return null;
        tl.setParent(para);
        tl.getLastOffset(model);
        long startOff = tl.getStartOffset2(model);
        long stopOff = params.endLimit;
        float accumY = 0;
        // Pass 0 marks this horizontal flow; layoutLinesFlow uses pass 2 and layoutParagraphs pass
        // 1, and the same number goes to LineLayout.layoutLine when borders are joined.
        para.setLayoutPass((short) 0);
        tl.removeRun(null);

        // With owner-cell flag 29 set, the last paragraph keeps its extent even when isLastInRun
        // would drop it, and ignoreDescent then stays false.
        boolean cellExpanding = para.getOwnerCell().testFlag(29);
        boolean ignoreDescent = false;
        // Bits 0, 1, 21 and 22 are set and bit 6 is cleared. Section kinds 14 and 16 clear bit 3
        // and set bits 2 and 8. A tight baseline clears bits 3 and 2 and sets bit 8. Otherwise bit
        // 3 is set, and bits 2 and 8 say whether the first run starts at or before
        // params.endLimit: a start of 120 against a limit of 100 clears both. Bit 4 carries
        // preserveFlag, which only the first laid-out paragraph sees.
        int elideFlags = flags;
        elideFlags = LineLayout.withBitFlag(elideFlags, 0, true);
        elideFlags = LineLayout.withBitFlag(elideFlags, 1, true);
        elideFlags = LineLayout.withBitFlag(elideFlags, 6, false);
        elideFlags = LineLayout.withBitFlag(elideFlags, 21, true);
        int sectionKind = ctx.attrCache.sectionKind;
        if (sectionKind == 14 || sectionKind == 16) {
            elideFlags = LineLayout.withBitFlag(elideFlags, 3, false);
            elideFlags = LineLayout.withBitFlag(elideFlags, 8, true);
            elideFlags = LineLayout.withBitFlag(elideFlags, 2, true);
        } else {
            if (useTightBaseline) {
                elideFlags = LineLayout.withBitFlag(elideFlags, 3, false);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, true);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, false);
            } else {
                elideFlags = LineLayout.withBitFlag(elideFlags, 3, true);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, startOff <= stopOff);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, startOff <= stopOff);
            }
        }
        elideFlags = LineLayout.withBitFlag(elideFlags, 4, preserveFlag);
        elideFlags = LineLayout.withBitFlag(elideFlags, 22, true);

        // atStart gives the first paragraph no space before in mode 2; later paragraphs use their
        // by-character or existing spacing.
        boolean atStart = true;
        AttrStyleManager attrStyle = model.getAttributeStyleManager();
        RunAttributes attrs = new RunAttributes();
        long endOfParagraph = para.getLastOffset(model);
        boolean outer = false;
        para.setDirty(false);
        // True when the container had no children on entry. It lets fitWidth drop the descent of
        // only the first paragraph, and it is cleared once that paragraph's attributes are filled.
        boolean freshParagraph = (para.getFirstChild() == null);
        boolean tableCell = para.isTableCell();
        // A fresh RunAttributes has no hidden range, so startOffset is set to -1, the marker the
        // hidden-skip loop tests before recording the first hidden paragraph's start.
        if (!attrs.hasRange)
            attrs.startOffset = -1L;
        // prevBorder and prev hold the previous paragraph's border and run. LineLayout.layoutLine
        // uses them to join borders, and the shared-edge step needs them; both are null for the
        // first paragraph.
        PooledBorder prevBorder = null;
        TextRun prev = null;

        // Each pass lays out one visible paragraph. The loop ends when a run does not fit, when
        // the stop test sets outer, or when the iterator yields no node or the same node again; it
        // returns early when pending gains entries.
        while (tl != null) {
            DocElement n = tl.getParent2();
            TextRun target;
            // skip paragraphs that are hidden in this view
            while (true) {
                if (!TextLayout.isHiddenInView(model, attrStyle, ctx, params, n)) {
                    target = tl;
                    break;
                }
                // Hidden paragraphs are skipped, but their span is kept: startOffset is the first
                // hidden paragraph's start, endOffset the latest one's end, and each skipped run
                // is marked dirty. Every exit from this inner loop clears the range again.
                attrs.hasRange = true;
                if (attrs.startOffset == -1)
                    attrs.startOffset = n.getStartOffset(model);
                attrs.endOffset = n.getEndOffset(model);
                // A hidden paragraph that starts exactly at the container's last offset is still
                // laid out, so the container ends with a run; the container is marked dirty only
                // when it has no root.
                if (endOfParagraph == tl.getStartOffset2(model)) {
                    para.setDirty(para.getRoot() == null);
                    n = tl.getParent2();
                    attrs.hasRange = false;
                    attrs.startOffset = -1;
                    attrs.endOffset = -1;
                    target = tl;
                    break;
                }
                tl.setDirty(true);
                tl = list.nextNode();
                // No node is left after the hidden paragraphs, so target stays null and the outer
                // loop ends with retval unchanged.
                if (tl == null) {
                    attrs.hasRange = false;
                    attrs.startOffset = -1;
                    attrs.endOffset = -1;
                    target = null;
                    break;
                }
                ((ParaLayout) tl).setStartIndex(0);
                // Skipping goes on only while the next node ends before the container's last
                // offset; a node that reaches that offset ends the whole loop with no target.
                if (endOfParagraph > tl.getLastOffset(model)) {
                    n = tl.getParent2();
                    continue;
                }
                attrs.hasRange = false;
                attrs.startOffset = -1;
                attrs.endOffset = -1;
                target = null;
                break;
            }
            if (target == null) break;
            // The chosen run loses its dirty mark, is inserted and becomes the container's current
            // run before its attributes are filled from ctx.attrCache.
            target.setDirty(false);
            target.insertRun(null);
            para.setCurrentRun(target);
            attrStyle.fillParaAttrForView(ctx.attrCache, n, attrs);
            // In fit-width mode, the first paragraph of a container that started empty drops its
            // descent when bidi is set. A paragraph ending at the container's end drops its
            // leading when italic is set.
            if (ctx.fitWidth) {
                if (attrs.bidi && freshParagraph) {
                    attrs.descent = 0;
                }
                if (attrs.italic && n.getEndOffset(model) == endOfParagraph) {
                    attrs.leading = 0;
                }
            }
            if (freshParagraph) freshParagraph = false;
            // A tight baseline forces horizAlign to 0. underline survives only with
            // ctx.keepOffsets, and overline, dirtyFlag, hidden and selected are cleared for every
            // paragraph.
            if (useTightBaseline) {
                attrs.horizAlign = 0;
            }
            if (!ctx.keepOffsets) {
                attrs.underline = false;
            }
            attrs.overline = false;
            attrs.dirtyFlag = false;
            attrs.hidden = false;
            attrs.selected = false;
            // Outside section kinds 14 and 16 and the tight-baseline case, bits 2 and 8 are
            // checked again for each paragraph against params.endLimit using the run's own start.
            // A paragraph past the limit loses both bits even if the first one had them.
            if (sectionKind != 14 && sectionKind != 16 && !useTightBaseline) {
                long runStart = target.getStartOffset2(model);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, runStart <= stopOff);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, runStart <= stopOff);
            }
            // Paragraphs with embossText skip border handling and extent bookkeeping: startX,
            // remaining and accumY do not change. A non-null result stops the loop. Pending
            // entries return null with the iterator at the run's start. Otherwise the next node is
            // taken; getting the same node or none reinserts the run and ends with retval null.
            if (attrs.embossText) {
                if (atStart) atStart = false;
                retval = layoutSegmentUnbounded(startX, startY, height, model, pending, errors, ctx, params, elideFlags, target, attrs, endOfParagraph, tableCell, true);
                if (pending.size() > 0) {
                    list.setPosition(target.getStartOffset2(model));
                    return null;
                }
                if (retval != null) {
                    retval.setRunVisible(true);
                    break;
                }
                tl = list.nextNode();
                if (tl == target || tl == null) {
                    target.insertRun(null);
                    retval = null;
                    break;
                }
                ((ParaLayout) tl).setStartIndex(0);
                tl.removeRun(null);
                prev = target;
                continue;
            }
            // LineLayout.layoutLine returns this paragraph's border, given the previous run, with
            // pass 0; it becomes prevBorder for the next paragraph.
            PooledBorder curBorder = LineLayout.layoutLine(prev, (ParaLayout) target, params, attrs, (short) 0);
            boolean borderSlide = false;
            float adjust = 0;
            // When the previous border is pressed and the current run also has one, the two
            // borders share an edge: the previous inset plus right extent is handed back. With an
            // insetTop of 2 and a right extent of 1, startX moves back by 3 and remaining grows by
            // 3. A centreSide of 2 then re-adds the current insetLeft.
            if (prevBorder != null && curBorder != null && prevBorder.pressed) {
                float inset = prevBorder.insetTop + prevBorder.getRightExtent();
                startX -= inset;
                remaining = remaining + inset;
                accumY -= inset;
                borderSlide = true;
                adjust = 0;
                if (curBorder.centreSide == 2) {
                    startX += curBorder.insetLeft;
                    remaining -= curBorder.insetLeft;
                    accumY += curBorder.insetLeft;
                    adjust = curBorder.insetLeft;
                }
            }
            // The paragraph is laid out at the possibly shifted startX. A non-null result stops
            // the loop below, and a result equal to target is undone as a whole.
            retval = layoutSegmentUnbounded(startX, startY, height, model, pending, errors, ctx, params, elideFlags, target, attrs, endOfParagraph, tableCell, true);
            // In mode 2 the space before and after are replaced. Space before is 0 for the first
            // paragraph, the by-character factor times the root's available width when spacing is
            // set by character, and otherwise the current span. The baseline moves by the change:
            // an old span of 6, a new space of 10 and x of 40 give a baseline of 44. Space after
            // is 0 when the iterator has no current node, the by-character factor times the
            // duplicate's available width, or else the current descent.
            if (ctx.mode == 2) {
                float adv0 = target.getSpan();
                TextAttributes tattr = n.getAttributes();
                float deferred;
                if (atStart) {
                    deferred = 0;
                    atStart = false;
                } else if (attrStyle.isParaBeforeSpaceByChar(tattr)) {
                    deferred = attrStyle.getParaBeforeSpace(tattr) * target.getRoot().getAvailWidth();
                } else {
                    deferred = adv0;
                }
                target.setStartX(deferred);
                target.setBaseline(deferred + target.getX() - adv0);
                adv0 = target.getDescent();
                if (list.currentNode() == null) {
                    adv0 = 0;
                } else if (attrStyle.isParaAfterSpaceByChar(tattr)) {
                    adv0 = attrStyle.getParaAfterSpace(tattr) * target.duplicate().getAvailWidth();
                }
                target.setAscent(adv0);
            }
            // The paragraph's extent along this flow. It is zeroed, and ignoreDescent set, for a
            // last paragraph that isLastInRun accepts, unless the owner cell has flag 29.
            float deferredColWidth = target.getDescentOf((byte) 0);
            if (!cellExpanding && isLastInRun(para, target, model, ctx)) {
                deferredColWidth = 0;
                ignoreDescent = true;
            }
            // The run's start offset, read after layout. When it lies beyond getOffsetOf, the
            // iterator is moved there below and the node at that offset continues from it.
            long afterOff = target.getStartOffset2(model);
            // New pending entries stop the pass: the iterator is left at the run's start offset
            // and null is returned, with nothing of this paragraph's extent recorded.
            if (pending.size() > 0) {
                list.setPosition(afterOff);
                return null;
            }
            remaining -= deferredColWidth;
            accumY += deferredColWidth;
            // Because && binds before ||, the loop stops in three cases: there is a previous run
            // and the extent is 0 or less outside the tight-baseline case; remaining falls below
            // 0; or layout returned a run.
            if (prev != null && (deferredColWidth <= 0 && !useTightBaseline) || remaining < 0 || retval != null) {
                // When layout returned the target itself, the previous run is inserted again and
                // the target removed. The container is detached if the target is its current run,
                // and the extent is taken back out of accumY.
                if (retval == target) {
                    if (target.getPrevious() != null) {
                        target.getPrevious().insertRun(null);
                    }
                    target.removeRun(null);
                    if (para.getCurrent() == target)
                        para.detach();
                    accumY -= deferredColWidth;
                }
                outer = true;
            }
            // preserveFlag and bit 4 apply only to the first paragraph that reaches this point;
            // both are cleared here.
            if (preserveFlag) {
                preserveFlag = false;
                elideFlags = LineLayout.withBitFlag(elideFlags, 4, false);
            }
            // After a shared edge, the previous border loses its right side. Its insetTop becomes
            // the inset re-added for the current border, which is 0 unless centreSide was 2.
            if (borderSlide) {
                prevBorder.setNoRight(true);
                prevBorder.insetTop = adjust;
            }
            startX += deferredColWidth;
            // If layout ended past the run's offset, the iterator moves to that offset and the
            // node there starts from it with layout state 3. Otherwise the current node restarts
            // at index 0.
            if (afterOff > target.getOffsetOf(model)) {
                list.advanceTo(afterOff, model);
                tl = list.currentNode();
                if (tl != null) {
                    ((ParaLayout) tl).setStartFromOffset(afterOff, model);
                    ((ParaLayout) tl).setLayoutState(3);
                }
            } else {
                tl = list.currentNode();
                if (tl != null) ((ParaLayout) tl).setStartIndex(0);
            }
            if (outer) {
                break;
            }
            // The next node is taken only while remaining is positive. Getting the same node
            // again, or none, ends the loop with the run reinserted and no overflow.
            if (remaining > 0) {
                tl = list.nextNode();
                if (tl == target || tl == null) {
                    target.insertRun(null);
                    retval = null;
                    break;
                }
            }
            prevBorder = curBorder;
            prev = target;
        }
        // After the loop, an overflow run is made visible and stored as the iterator's pending
        // run. flag27 records that the last paragraph's extent was dropped and everything fitted.
        // The ratio is the total extent in accumY.
        if (retval != null) {
            retval.setRunVisible(true);
            list.setPending(retval);
        }
        para.setFlag27(ignoreDescent && retval == null);
        list.setRatio(accumY);
        return retval;
    }

    /**
     * Bounded counterpart of layoutLines: paragraphs advance curY from startY, and remaining
     * starts at height, so the loop ends once it is no longer positive. Runs are laid out by
     * layoutNode at startX and curY with width and remaining. Vertical text takes no border from
     * LineLayout and fills attributes from sharedAttrCache, flowKind replaces the section kind,
     * and a positive params.startLimit can stop the pass. The result, the pending vector and the
     * iterator ratio follow the same rules as layoutLines.
     */
    public static TextRun layoutLinesFlow(float startX, float startY, float width, float height,
                                      LayoutContainer container,
                                      ParagraphLayout2 para,
                                      DocumentModel model,
                                      Vector pending,
                                      Vector errors,
                                      LayoutContext ctx,
                                      LayoutParams params,
                                      CellBorderManager cellBorders,
                                      int flags, boolean useTightBaseline, boolean preserveFlag, int flowKind, boolean forceRelayout) {
        boolean vertical = para.isVerticalText();
        TextRun retval = null;
        para.detach();
        ElementList list = para.getLayoutOwner();
        TextRun tl = list.nextNode();
        // An empty container records a ratio of 0 before returning null.
        if (tl == null) {
            list.setRatio(0);
            return null;
        }
        tl.setParent(para);
        tl.getLastOffset(model);
        long startOff = tl.getStartOffset2(model);
        long stopOff = params.endLimit;
        long startLimit = params.startLimit;
        float accumY = 0;
        para.setLayoutPass((short) 2);
        tl.removeRun(null);

        boolean cellExpanding = para.getOwnerCell().testFlag(29);
        boolean ignoreDescent = false;
        int elideFlags = flags;
        elideFlags = LineLayout.withBitFlag(elideFlags, 0, true);
        elideFlags = LineLayout.withBitFlag(elideFlags, 1, true);
        elideFlags = LineLayout.withBitFlag(elideFlags, 6, false);
        elideFlags = LineLayout.withBitFlag(elideFlags, 21, true);
        if (flowKind == 14 || flowKind == 16) {
            elideFlags = LineLayout.withBitFlag(elideFlags, 3, false);
            elideFlags = LineLayout.withBitFlag(elideFlags, 8, true);
            elideFlags = LineLayout.withBitFlag(elideFlags, 2, true);
        } else {
            if (useTightBaseline) {
                elideFlags = LineLayout.withBitFlag(elideFlags, 3, false);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, true);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, false);
            } else {
                elideFlags = LineLayout.withBitFlag(elideFlags, 3, true);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, startOff <= stopOff);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, startOff <= stopOff);
            }
        }
        elideFlags = LineLayout.withBitFlag(elideFlags, 4, preserveFlag);
        elideFlags = LineLayout.withBitFlag(elideFlags, 22, true);

        AttrStyleManager attrStyle = model.getAttributeStyleManager();
        RunAttributes attrs = new RunAttributes();
        long endOfParagraph = para.getLastOffset(model);
        boolean outer = false;
        para.setDirty(false);
        boolean freshParagraph = (para.getFirstChild() == null);
        // Flow kinds 17, 14 and 16 force embossText off after the attributes are filled, so the
        // emboss branch is never taken for them.
        boolean dropCap = (flowKind == 17 || flowKind == 14 || flowKind == 16);
        boolean atStart = true;
        boolean tableCell = para.isTableCell();
        if (!attrs.hasRange)
            attrs.startOffset = -1L;

        PooledBorder prevBorder = null;
        TextRun prev = null;
        // curY is where the next paragraph starts and remaining is the height left. lastTarget is
        // the last run laid out; it is handed to the code after the loop when no new target is
        // found.
        float remaining = height;
        float curY = startY;
        TextRun lastTarget = null;
        TextRun target;
        while (true) {
            // The pass ends when remaining is no longer positive or the iterator is empty. target
            // then becomes lastTarget, so the check after the loop compares retval with the last
            // run laid out.
            if (!(remaining > 0) || tl == null) {
                target = lastTarget;
                break;
            }
            DocElement n = tl.getParent2();
            // skip paragraphs that are hidden in this view
            while (true) {
                if (!TextLayout.isHiddenInView(model, attrStyle, ctx, params, n)) {
                    target = tl;
                    break;
                }
                attrs.hasRange = true;
                if (attrs.startOffset == -1)
                    attrs.startOffset = n.getStartOffset(model);
                attrs.endOffset = n.getEndOffset(model);
                if (endOfParagraph == tl.getStartOffset2(model)) {
                    para.setDirty(para.getRoot() == null);
                    n = tl.getParent2();
                    attrs.hasRange = false;
                    attrs.startOffset = -1;
                    attrs.endOffset = -1;
                    target = tl;
                    break;
                }
                tl.setDirty(true);
                tl = list.nextNode();
                if (tl == null) {
                    attrs.hasRange = false;
                    attrs.startOffset = -1;
                    attrs.endOffset = -1;
                    target = null;
                    break;
                }
                ((ParaLayout) tl).setStartIndex(0);
                if (endOfParagraph > tl.getLastOffset(model)) {
                    n = tl.getParent2();
                    continue;
                }
                attrs.hasRange = false;
                attrs.startOffset = -1;
                attrs.endOffset = -1;
                target = null;
                break;
            }
            if (target == null) {
                target = lastTarget;
                break;
            }
            target.setDirty(false);
            target.insertRun(null);
            para.setCurrentRun(target);

            // ctx.attrCache's busy flag is raised while attributes are filled, even when the
            // vertical path fills sharedAttrCache, and it is put back to its earlier value
            // afterwards.
            AttrCache ac = ctx.attrCache;
            boolean sav = ac.busy;
            ac.busy = true;
            if (vertical) {
                // Vertical text fills attributes from the static shared cache instead of the
                // context's cache, and takes its direction from the table: RunAttributes'
                // underlineStyle 1 is the right-to-left flow (LineLayout mirrors the spacing
                // and breaks bidi text under it), the table's align mode byte.
                attrStyle.fillParaAttrForView(sharedAttrCache, n, attrs);
                attrs.underlineStyle = para.getStyle2().getAlignModeByte();
            } else {
                attrStyle.fillParaAttrForView(ac, n, attrs);
            }
            ac.busy = sav;

            if (dropCap) {
                attrs.embossText = false;
            }
            if (ctx.fitWidth) {
                if (attrs.bidi && freshParagraph) {
                    attrs.descent = 0;
                }
                if (attrs.italic && n.getEndOffset(model) == endOfParagraph) {
                    attrs.leading = 0;
                }
            }
            if (freshParagraph) freshParagraph = false;
            if (useTightBaseline) {
                attrs.horizAlign = 0;
            }
            if (!ctx.keepOffsets) {
                attrs.underline = false;
            }
            attrs.overline = false;
            attrs.dirtyFlag = false;
            attrs.hidden = false;
            attrs.selected = false;
            // Only this flow sets opacityRatio, to 0.35, on each paragraph it lays out.
            attrs.opacityRatio = 0.35f;
            if (flowKind != 14 && flowKind != 16 && !useTightBaseline) {
                long runStart = target.getStartOffset2(model);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, runStart <= stopOff);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, runStart <= stopOff);
            }
            if (attrs.embossText) {
                // With forceRelayout, an emboss paragraph is laid out again at its own x and y
                // with the height left below it: a height of 500, startY of 100 and run y of 220
                // give 380. Otherwise it is placed at startX and curY with the remaining height.
                if (forceRelayout) {
                    retval = layoutNode(model, ctx, params, attrs, (ParaLayout) target, errors, pending, target.getX(), target.getY(), width, height - target.getY() + startY, endOfParagraph, true, elideFlags, false, para);
                } else {
                    retval = layoutNode(model, ctx, params, attrs, (ParaLayout) target, errors, pending, startX, curY, width, remaining, endOfParagraph, true, elideFlags, false, para);
                }
                long runEnd = target.getStartOffset2(model);
                if (pending.size() > 0) {
                    list.setPosition(runEnd);
                    return null;
                }
                if (retval != null) {
                    retval.setRunVisible(true);
                    break;
                }
                tl = list.nextNode();
                if (tl == null || tl == target) {
                    target.insertRun(null);
                    retval = null;
                    break;
                }
                ((ParaLayout) tl).setStartIndex(0);
                tl.removeRun(null);
                // Unlike layoutLines, atStart is cleared only after an emboss paragraph is passed,
                // and lastTarget follows that paragraph.
                if (atStart) atStart = false;
                prev = target;
                lastTarget = target;
                continue;
            }
            // Vertical text gets no border, so the shared-edge step below never runs for it.
            PooledBorder curBorder = null;
            if (!vertical) {
                curBorder = LineLayout.layoutLine(prev, (ParaLayout) target, params, attrs, (short) 2);
            }
            boolean borderSlide = false;
            float adjust = 0;
            // This is the vertical counterpart of the shared-edge step in layoutLines: locked
            // borders give back insetRight plus bottom extent along y, and a centreSide of 0
            // re-adds insetLeft.
            if (prevBorder != null && curBorder != null && prevBorder.locked) {
                float inset = prevBorder.insetRight + prevBorder.getBottomExtent();
                curY -= inset;
                remaining = remaining + inset;
                accumY -= inset;
                borderSlide = true;
                adjust = 0;
                if (curBorder.centreSide == 0) {
                    curY += curBorder.insetLeft;
                    remaining -= curBorder.insetLeft;
                    accumY += curBorder.insetLeft;
                    adjust = curBorder.insetLeft;
                }
            }
            // isEnd is true only for table-cell containers without a tight baseline, which lets
            // layoutNode take its type-3 table-row path for them; para goes along for the
            // first-entry check.
            retval = layoutNode(model, ctx, params, attrs, (ParaLayout) target, errors, pending, startX, curY, width, remaining, endOfParagraph, true, elideFlags, !useTightBaseline && tableCell, para);
            // Mode 2 works along y here. Space before comes from getTopSpace and is written with
            // setEndX, setLeft receives the y shifted by the change, and by-character spacing uses
            // TextLayout.getCharUnit at the run's start. Space after comes from getHeight and is
            // written with setScale.
            if (ctx.mode == 2) {
                float adv0 = target.getTopSpace();
                TextAttributes tattr = n.getAttributes();
                float deferred;
                if (atStart) {
                    deferred = 0;
                    atStart = false;
                } else if (attrStyle.isParaBeforeSpaceByChar(tattr)) {
                    deferred = attrStyle.getParaBeforeSpace(tattr) * TextLayout.getCharUnit(model, target.getStartOffset(model));
                } else {
                    deferred = adv0;
                }
                target.setEndX(deferred);
                target.setLeft(deferred + target.getY() - adv0);
                adv0 = target.getHeight();
                if (list.currentNode() == null) {
                    adv0 = 0;
                } else if (attrStyle.isParaAfterSpaceByChar(tattr)) {
                    adv0 = attrStyle.getParaAfterSpace(tattr) * TextLayout.getCharUnit(model, target.getStartOffset(model));
                }
                target.setScale(adv0);
            }
            // Extent along y from getDescentOf((byte) 1). As in layoutLines, it is zeroed for a
            // last paragraph that isLastInRun accepts.
            float deferredColWidth = target.getDescentOf((byte) 1);
            if (!cellExpanding && isLastInRun(para, target, model, ctx)) {
                deferredColWidth = 0;
                ignoreDescent = true;
            }
            long afterOff = target.getStartOffset2(model);
            if (pending.size() > 0) {
                list.setPosition(afterOff);
                return null;
            }
            remaining -= deferredColWidth;
            accumY += deferredColWidth;
            if (prev != null && (deferredColWidth <= 0 && !useTightBaseline) || remaining < 0 || retval != null) {
                if (retval == target) {
                    if (target.getPrevious() != null) {
                        target.getPrevious().insertRun(null);
                    }
                    target.removeRun(null);
                    if (para.getCurrent() == target)
                        para.detach();
                    accumY -= deferredColWidth;
                }
                outer = true;
            }
            if (preserveFlag) {
                preserveFlag = false;
                elideFlags = LineLayout.withBitFlag(elideFlags, 4, false);
            }
            // After a shared edge, the previous border loses its bottom side. Its insetRight
            // becomes the inset re-added for the current border, which is 0 unless centreSide was
            // 0.
            if (borderSlide) {
                prevBorder.setNoBottom(true);
                prevBorder.insetRight = adjust;
            }
            curY += deferredColWidth;
            if (afterOff > target.getOffsetOf(model)) {
                list.advanceTo(afterOff, model);
                tl = list.currentNode();
                if (tl != null) {
                    ((ParaLayout) tl).setStartFromOffset(afterOff, model);
                    ((ParaLayout) tl).setLayoutState(3);
                }
            } else {
                // When the run did not move past its offset, a positive startLimit stops the pass
                // once the iterator is past its start and the run's offset has reached the limit;
                // retval stays as it is.
                if (startLimit > 0 && list.getPosition() > 0 && afterOff >= startLimit) {
                    break;
                }
                tl = list.currentNode();
                if (tl != null) ((ParaLayout) tl).setStartIndex(0);
            }
            if (outer) {
                break;
            }
            if (remaining > 0) {
                tl = list.nextNode();
                if (tl == target || tl == null) {
                    target.insertRun(null);
                    retval = null;
                    break;
                }
            }
            prevBorder = curBorder;
            prev = target;
            lastTarget = target;
        }
        // If the overflow run is the last target, the run before it is inserted again. With no run
        // before it and the target as the container's root, the container is detached instead.
        // Then the overflow is marked visible and stored as pending.
        if (retval != null) {
            if (retval == target) {
                TextRun tr = target.getPrevious();
                if (tr != null) {
                    tr.insertRun(null);
                } else if (para.getRoot() == target) {
                    para.detach();
                }
            }
            retval.setRunVisible(true);
            list.setPending(retval);
        }
        list.setRatio(accumY);
        para.setFlag27(ignoreDescent && retval == null);
        return retval;
    }


    /**
     * Static counter that resetDepth sets back to 0.
     */
    static int count;
    /**
     * Static AttrCache whose switches resetDefaultStyle resets; it is one instance for all
     * callers.
     */
    public static final AttrCache defaultStyle = new AttrCache();
    /**
     * Stamp written by setLayoutStamp and read by getLayoutStamp, -1 until set; as a volatile
     * field, a write is seen by later reads on other threads.
     */
    static volatile long cacheKey = -1L;

    /**
     * True only for kinds 4, 23 and 24.
     */
    public static boolean isInlineKind(int kind) {
        return kind == 4 || kind == 24 || kind == 23;
    }

    /**
     * Wraps LineLayout.layoutSegment. For a type-3 run with keepOrder, the call runs under a
     * forced view state (autoWrap, fixedHeight and skipMarks off, forceFlag on, verticalAlign
     * capped at 1), which is restored afterwards; otherwise the call is made as is. fontSize is
     * set to 0 in both paths: after the call in the first, before it in the second. The call
     * receives aux ahead of out, and height ahead of baseline.
     */
    private static TextRun layoutSegment(float refX, float refY, float baseline,
                                          DocumentModel doc, Vector out, Vector aux,
                                          LayoutContext ctx, LayoutParams params, int depth,
                                          TextRun segment, RunAttributes tableAttrs,
                                          long startOffset, float height, boolean keepOrder, boolean isEnd) {
        TextRun result;
        if (segment.getRunType() == 3 && keepOrder) {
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
            // The cap keeps 0 and 1 and turns any larger value, such as 3, into 1; the saved byte
            // is put back after the call.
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
     * Same pattern as layoutSegment, but around LineLayout.layoutLine, passing Float.MAX_VALUE
     * ahead of width in place of a height.
     */
    private static TextRun layoutSegmentUnbounded(float refX, float refY, float width,
                                                   DocumentModel doc, Vector out, Vector aux,
                                                   LayoutContext ctx, LayoutParams params, int depth,
                                                   TextRun segment, RunAttributes tableAttrs,
                                                   long startOffset, boolean keepOrder, boolean isEnd) {
        TextRun result;
        if (segment.getRunType() == 3 && keepOrder) {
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

    /**
     * Chooses one of three paths. A type-3 run with isEnd goes to layoutTableRow under the forced
     * view state, with a fixed large width and the given height. Bit 28 of depth then says whether
     * the run is node 0 of paragraph's iterator, but only when width truncates above 1 and
     * paragraph's text wraps, so paragraph must be non-null there. A ParagraphView in a document
     * whose table level exceeds 2 is only positioned. Anything else goes to layoutTableRow with
     * width and height as given.
     */
    protected static TextRun layoutNode(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                         RunAttributes tableAttrs, ParaLayout segment, Vector out, Vector aux,
                                         float refX, float refY, float width, float height,
                                         long startOffset, boolean keepOrder, int depth,
                                         boolean isEnd, ParagraphLayout2 paragraph) {
        TextRun result;
        if (segment.getRunType() == 3 && isEnd) {
            // fontSize holds width during the call and is reset to 0 afterwards.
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

            // compareFloats(width, 1.337F, 4) truncates both sides, so it holds from a width of
            // 2.0 up: 1.9 truncates to 1, which is not above 1.
            result = LineLayout.layoutTableRow(doc, ctx, params, tableAttrs, segment, out, aux,
                    refX, refY, 1073741824.0f, height, startOffset, keepOrder,
                    compareFloats(width, 1.337F, 4) && paragraph.isTextWrapped()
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
            // doc was cast to WPDocument to reach this path. No LineLayout call is made:
            // layoutTableCell only moves the view, and the run returned is its next paragraph.
            ParagraphView pv = (ParagraphView) segment;
            layoutTableCell(pv, paragraph);
            result = pv.getNextPara();
        } else {
            tableAttrs.fontSize = 0;
            result = LineLayout.layoutTableRow(doc, ctx, params, tableAttrs, segment, out, aux,
                    refX, refY, width, height, startOffset, keepOrder, depth);
        }
        return result;
    }

    /**
     * Follows getLastChild from node itself downward and returns the first run of type 5 on that
     * chain, or null when the chain ends without one.
     */
    public static TextRun findFirstTableNode(TextRun node) {
        TextRun current = node;
        while (current != null) {
            if (current.getRunType() == 5) {
                return current;
            }
            current = current.getLastChild();
        }
        return null;
    }

    /**
     * Grows bounds in place to cover the rectangle at x, y of size w by h. Bounds of (0, 0, 10,
     * 10) and a rectangle at (5, -2) of 10 by 4 give left 0, top -2, width 15 and height 12.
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

    /**
     * Writes cacheKey, the field getLayoutStamp reads; the layoutStamp field is separate and is
     * not touched here.
     */
    public static void setLayoutStamp(long stamp) {
        ParagraphLayout4.cacheKey = stamp;
    }

    /** The offset of the table change in progress that setLayoutStamp recorded, -1 for none. */
    public static long getLayoutStamp() {
        return ParagraphLayout4.cacheKey;
    }

    /**
     * Places a table-cell view without laying it out. y sits just below the previous sibling: its
     * y plus its extent from getDescentOf((byte) 1), so a sibling at 40 with extent 12 puts the
     * view at 52. The first view sits at the paragraph's top offset plus its spacing 2. x is the
     * paragraph's ascent limit plus the view's spacing and the paragraph's spacing 0.
     */
    private static void layoutTableCell(ParagraphView view, ParagraphLayout2 paragraph) {
        TextRun prev = view.getPrevious();
        float baseY;
        if (prev != null) {
            baseY = prev.getDescentOf((byte) 1) + prev.getY();
        } else {
            baseY = 0.0F + paragraph.getTopOffset() + paragraph.getSpacingOf((byte) 2);
        }
        float baseX = paragraph.getAscentLimit() + view.getSpacing() + paragraph.getSpacingOf((byte) 0);
        view.setX(baseX);
        view.setY(baseY);
    }

    /**
     * Forwards to createLayout with pass 2, a null extra argument and valueY as the last argument.
     */
    public static void dispatchLayout(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                       RunAttributes tableAttrs, Vector out, Vector aux,
                                       long startOffset, long endOffset, int depth,
                                       ParaLayout segment, long length, float valueY) {
        segment.createLayout(doc, ctx, params, tableAttrs, out, aux, null,
                startOffset, endOffset, length, (short) 2, depth, valueY);
    }

    /**
     * Runs createLayout up to twice with pass 0. Any run other than a type-3 run with keepOrder is
     * first laid out as is. Every run is then laid out again under the forced view state, with
     * verticalAlign capped at 1 and bit 28 of depth set; afterwards the state is restored and
     * fontSize is set to 0.
     */
    protected static void layoutWithFlag(DocumentModel doc, LayoutContext ctx, LayoutParams params,
                                          RunAttributes tableAttrs, Vector out, Vector aux,
                                          long startOffset, long endOffset, long length, int depth,
                                          ParaLayout segment, boolean keepOrder) {
        if (segment.getRunType() != 3 || !keepOrder) {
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

    /**
     * Lays one line out through the path params.textDirection picks: 0, 4 and any unlisted value
     * go to layoutNode, 1, 3 and 5 to layoutSegment, and 2 to layoutSegmentUnbounded. A given out
     * vector is cleared and used as the element list, otherwise a new one is made; either way it
     * is cleared at the end. underlineStyle, textDirection, indentLevel and, for the listed page
     * kinds, embossText are saved and put back after the call.
     */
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
        // The line's last child decides the setup. When it is of type 28 it is used as a
        // ParagraphLayout2: vertical text takes underlineStyle from its table's align mode byte,
        // other text collects its elements into the list, and a table cell replaces the width with
        // the owner cell's available height.
        TextRun firstChild = line.getLastChild();
        float actualWidth = width;

        if (firstChild != null && firstChild.getRunType() == 28) {
            pl = (ParagraphLayout2) firstChild;
            if (pl.isVerticalText()) {
                tableAttrs.underlineStyle = pl.getStyle2().getAlignModeByte();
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

        // Bit 9 is cleared and bits 2, 8, 4, 21, 22 and 27 are set on a copy of depth, for this
        // call only.
        int depthVal = LineLayout.withBitFlag(depth, 9, false);
        depthVal = LineLayout.withBitFlag(depthVal, 9, false);
        depthVal = LineLayout.withBitFlag(depthVal, 2, true);
        depthVal = LineLayout.withBitFlag(depthVal, 8, true);
        depthVal = LineLayout.withBitFlag(depthVal, 4, true);
        depthVal = LineLayout.withBitFlag(depthVal, 21, true);
        depthVal = LineLayout.withBitFlag(depthVal, 22, true);
        depthVal = LineLayout.withBitFlag(depthVal, 27, true);

        // A non-null last child is cast to ParagraphLayout2 here and where its section and
        // alignment are read, so it must be one. Bidi drops the descent of the line that is the
        // child's root when the child has no left cell. Italic drops the leading of a line with no
        // next line when the child has no right cell.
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

        // Layout mode 2 always zeroes descent, whatever checkLayout decided.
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
        // With a section, textDirection becomes the section's direction for body objects and 0
        // otherwise; without one, the caller's direction is kept.
        if (cellManager != null) {
            byte directionValue = HitTester.isBodyObject(line.getLayout())
                    ? cellManager.getTextDirection() : 0;
            params.textDirection = directionValue;
        }

        if (!ctx.keepOrder) {
            tableAttrs.underline = false;
        }
        tableAttrs.overline = false;
        tableAttrs.dirtyFlag = false;
        tableAttrs.hidden = false;
        tableAttrs.selected = false;

        // Page kinds 17, 14 and 16 clear embossText for the call. Kind 14 also sets indentLevel to
        // 0, while other kinds take the child's alignment2 when there is a child.
        int elemType = line.getLayout().getPageCount();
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

        // handleWidth reaches layoutNode as isEnd, so only table cells take its type-3 table-row
        // path, with pl as the paragraph. In the layoutSegment call it is keepOrder, and height
        // and width trade positions there.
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

        if (risky) {
            tableAttrs.embossText = savedEmboss;
        }
        params.indentLevel = savedIndent;
        tableAttrs.underlineStyle = savedUnderline;
        params.textDirection = savedDirection;
        elementList.clear();
    }

    public static void layoutDocumentNode(ParaLayout parent, ParagraphLayout2 paragraph,
                                           DocumentModel doc, LayoutContext ctx, LayoutParams params, int depth,
                                           Vector aux, Vector out, boolean allowEmpty) {
        // The paragraph is appended to parent only for the duration of this layout (appendRun sets
        // parent's parent link, which getLastChild answers). savedChild, parent's previous parent,
        // is appended again afterwards.
        TextRun savedChild = parent.getLastChild();
        parent.appendRun(paragraph);
        // Break type 2 is set on the paragraph before layout. Depth bits 0, 1, 8, 21, 22 and 4 are
        // set and bits 6, 3 and 2 cleared.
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

        // If the parent's element is hidden, the parent restarts at index 0 and is marked dirty
        // when the paragraph's offset differs from the parent's start or empty results are not
        // allowed; a visible parent is marked clean.
        if (TextLayout.isHiddenInView(doc, styleMgr, ctx, params, elem)) {
            boolean offsetChanged = byteOffset != parent.getStartOffset(doc);
            dirtyUpdated = offsetChanged || !allowEmpty;
            parent.setDirty(dirtyUpdated);
            parent.setStartIndex(0);
        } else {
            parent.setDirty(false);
        }

        // Attributes come from ctx.state instead of ctx.attrCache, with horizAlign forced to 0 and
        // underline kept only under keepOrder.
        styleMgr.fillParaAttrForView(ctx.state, elem, localAttrs);
        localAttrs.horizAlign = 0;

        if (!ctx.keepOrder) {
            localAttrs.underline = false;
        }
        localAttrs.overline = false;
        localAttrs.dirtyFlag = false;
        localAttrs.hidden = false;
        localAttrs.selected = false;

        // The parent is laid out at the origin with unbounded width and height, keepOrder set and
        // isEnd false, so layoutNode never takes its type-3 table-row path here. clearRefs is
        // called on the attributes before the previous child is appended back.
        layoutNode(doc, ctx, params, localAttrs, parent, aux, out, 0.0F, 0.0F,
                Float.MAX_VALUE, Float.MAX_VALUE, byteOffset, true, modDepth, false, paragraph);

        localAttrs.clearRefs();
        parent.appendRun(savedChild);
    }

    /**
     * Truncates both values toward zero before comparing, so fractions are ignored: 2.9 and 2.1
     * are equal under op 3, and -0.5 counts as 0. The ops are 1 less, 2 less or equal, 3 equal, 4
     * greater, 5 greater or equal and 6 not equal; any other op gives false.
     */
    public static boolean compareFloats(float a, float b, int op) {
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
     * Two line styles match when both exist and share kind and total length; colour is not
     * compared, and a null on either side never matches.
     */
    private static boolean sameLineStyle(LineStyle a, LineStyle b) {
        if (a == null || b == null) return false;
        return a.getKind() == b.getKind() && a.getTotalLength() == b.getTotalLength();
    }

    /**
     * True only for a type-3 child that is node 0 of the layout's iterator; a null layout or
     * iterator gives false.
     */
    private static boolean isFirstEntryChild(ParagraphLayout2 layout, TextRun child) {
        if (child.getRunType() == 3 && layout != null) {
            ElementList elementList = layout.getLayoutOwner();
            if (elementList != null && child == elementList.getNode(0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether the last paragraph's extent is dropped. All of these must hold: child is the
     * iterator's last node, the node before it is of type 4, child's end offset plus 1 equals its
     * offset, child is a text run, and the layout's edit view exists and needs no indent for
     * child's element.
     */
    private static boolean isLastInRun(ParagraphLayout2 layout, TextRun child,
                                        DocumentModel doc, LayoutContext ctx) {
        ElementList elementList = layout.getLayoutOwner();
        int size = elementList.size();
        if (child != elementList.getNode(size - 1)) {
            return false;
        }
        TextRun prev = elementList.getNode(size - 2);
        if (prev != null && prev.getRunType() == 4) {
            if (child.getEndOffset2(doc) + 1L == child.getOffsetOf(doc)) {
                if (child.isTextRun()) {
                    WpEditView editView = (WpEditView) layout.getStyle2().getEditView();
                    return editView != null
                            && !TextLayout.needsIndentFor(editView, doc, ctx, child.getParent2());
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * True when an item of type 4 or 28 lies wholly inside one selection range of its edit view.
     * The first two array entries are skipped and the rest are read as start, end pairs: with
     * pairs 10 to 50 and 60 to 80, an item from 20 to 30 matches the first. Offsets are read with
     * a null model.
     */
    public static boolean hasSelectionOverlap(LayoutItem item) {
        if (item == null) return false;
        WpEditView editView = (WpEditView) item.getStyle2().getEditView();
        if ((item.getRunType() == 4 || item.getRunType() == 28)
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
     * Whether the view the table stands in shows it collapsed (ParagraphView.paint's fold flag 0):
     * the first view above it that can show paragraphs collapsed (a Collapsible, the outline view
     * CollapsedParaView) answers for it; in other views nothing is collapsed. Reading to review.
     */
    public static boolean isCollapsedView(ParagraphView view) {
        // The walk starts at the view's parent, so the view itself is never asked, and it stops at
        // the first Collapsible found.
        for (TextRun run = view.getParent(); run != null; run = run.getParent()) {
            if (run instanceof emo.text.layout.Collapsible) {
                return ((emo.text.layout.Collapsible) run).isCollapsed(view);
            }
        }
        return false;
    }

    /**
     * Both arguments are ignored and the result is always true.
     * The container is the text layout's (emo.text.layout.LayoutContainer, TextRun.getLayout's),
     * named in full since this file's LayoutContainer import is emo.wp.layout's.
     */
    public static boolean alwaysAcceptFont(emo.text.layout.LayoutContainer container, DecoratedGraphics dg) {
        return true;
    }

    /**
     * Whether the run (ParagraphView.paint passes the table view) is painted as part of the
     * selection (DecoratedGraphics.setSelectedRegion): the region its enclosing view was painted in
     * is selected already, or a selection range holds it whole (hasSelectionOverlap). Reading to
     * review: the call named EditHelper.isApplicable, which stands nowhere.
     */
    public static boolean isFontApplicable(DecoratedGraphics dg, TextRun context) {
        // dg may be null; only a LayoutItem context is checked against the selection ranges.
        return (dg != null && dg.isSelectedRegion())
                || (context instanceof LayoutItem && hasSelectionOverlap((LayoutItem) context));
    }

    /**
     * Returns an array with one entry per index below sheet.getMaxRow(), reusing sheetWidths only
     * when its length already matches; each entry holds the sheet's getColumnWidth for that index.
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
     * Copies src into dest, reusing dest only when the lengths match; with src null, dest is
     * returned as given, possibly null.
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


	/**
	 * Fifth colour in compareStyles' tie-break order, after green and before orange.
	 */
	static final Color highlightColor = new Color(204, 0, 255);

	// Returns 0 when neither style is set, otherwise 1 or 2 for the side that wins.
	public static int compareStyles(int s1, float w1, Color c1, int s2, float w2, Color c2) {
		// A negative style means that side has none. With only side 2 set, side 1 still wins when
		// side 2's style is 1; with only side 1 set, side 2 wins when side 1's style is 1.
		if (s1 < 0 && s2 < 0) {
			return 0;
		}
		if (s1 < 0) {
			return s2 == 1 ? 1 : 2;
		}
		if (s2 < 0) {
			return s1 != 1 ? 1 : 2;
		}
		int result;
		// Equal styles compare widths first: the wider wins, and ties go to side 1. Equal widths
		// go on to the colours.
		if (s1 == s2) {
			if (w1 == w2) {
				// A line without a colour is drawn in Theme.shadowColor (LineStyle, BorderRenderer).
				int col2 = Theme.shadowColor.getRGB();
				int col1 = c1 != null ? c1.getRGB() : col2;
				if (c2 != null) {
					col2 = c2.getRGB();
				}
				// The colours are tried against black, red, blue, green, highlightColor, orange,
				// yellow and white in that order. The first non-zero answer of matchColorIndex is
				// returned, and side 1 wins when none decides.
				result = matchColorIndex(col1, col2, Color.black);
				if (result == 0) result = matchColorIndex(col1, col2, Color.red);
				if (result == 0) result = matchColorIndex(col1, col2, Color.blue);
				if (result == 0) result = matchColorIndex(col1, col2, Color.green);
				if (result == 0) result = matchColorIndex(col1, col2, highlightColor);
				if (result == 0) result = matchColorIndex(col1, col2, Color.orange);
				if (result == 0) result = matchColorIndex(col1, col2, Color.yellow);
				if (result == 0) result = matchColorIndex(col1, col2, Color.white);
				return result == 0 ? 1 : result;
			}
			return !(w1 < w2) ? 1 : 2;
		}
		// Style 0 beats styles 1 and 3 and loses to any other style, on either side.
		if (s1 == 0) {
			return (s2 == 1 || s2 == 3) ? 1 : 2;
		}
		if (s2 == 0) {
			return (s1 != 1 && s1 != 3) ? 1 : 2;
		}
		// Next, compareInRanges decides for the style groups 19 to 21, 8 to 16, 23 and 17 to 18,
		// in that order. Past those, style 1 loses, then style 2 wins, then 22, and then 7, 5, 4,
		// 6 and 3 win in turn; side 1 wins anything left.
		result = compareInRanges(s1, s2, 19, 21);
		if (result != 0) return result;
		result = compareInRanges(s1, s2, 8, 16);
		if (result != 0) return result;
		result = compareInRanges(s1, s2, 23, 23);
		if (result != 0) return result;
		result = compareInRanges(s1, s2, 17, 18);
		if (result != 0) return result;
		if (s1 == 1) return 2;
		if (s2 == 1) return 1;
		if (s2 == 2) return 2;
		if (s1 == 2) return 1;
		if (s2 == 22) return 2;
		if (s1 == 22) return 1;
		if (s1 == 7) return 1;
		if (s2 == 7) return 2;
		if (s1 == 5) return 1;
		if (s2 == 5) return 2;
		if (s1 == 4) return 1;
		if (s2 == 4) return 2;
		if (s1 == 6) return 1;
		if (s2 == 6) return 2;
		if (s1 == 3) return 1;
		if (s2 == 3) return 2;
		return 1;
	}

	/**
	 * Finds the cell at a point in a row. A given cell stays when its computed start truncates
	 * below y; otherwise its next sibling is used, and region must then be non-null for its
	 * format. With no cell, the row's root is taken when y truncates to at most the row's
	 * cells-right value and lies above its cells-left value. The answer is that cell's layout
	 * frame, or null.
	 */
	static CellSpan findLeftNode(ParagraphLayout2 container, TableRow region, float x, float y) {
		if (container != null) {
			if (!compareFloats(container.computeStartX(region, x, region.getFormat()), y, 1)) {
				container = container.getNextSibling();
			}
		} else if (region != null && compareFloats(y, region.getCellsRight(x), 2) && y > region.getCellsLeft(x)) {
			container = (ParagraphLayout2) region.getRoot();
		} else {
			container = null;
		}
		return container != null ? container.getLayoutFrame() : null;
	}

	/**
	 * height is not used; the result is findLeftNode's.
	 */
	static CellSpan findLeftNodeInRange(ParagraphLayout2 container, TableRow region, float x, float y, float height) {
		return findLeftNode(container, region, x, y);
	}

	/**
	 * Works with the smaller of top and bottom. A given cell stays when its computed end truncates
	 * above that value; otherwise its left cell is taken. With no cell, the row's last cell is
	 * taken when the value truncates equal to the row's cells-left value. Returns that cell's
	 * layout frame, or null.
	 */
	static CellSpan findRightNode(ParagraphLayout2 container, TableRow region, float x, float y, float top,
			float bottom) {
		float min = Math.min(bottom, top);
		if (container != null) {
			if (!compareFloats(container.computeEndX(region, x, region.getFormat()), min, 4)) {
				container = container.getLeftCell();
			}
		} else if (region != null && compareFloats(min, region.getCellsLeft(x), 3)) {
			container = region.getLastCell();
		} else {
			container = null;
		}
		return container != null ? container.getLayoutFrame() : null;
	}

	// Lays out the paragraphs of a container; returns the paragraph that no longer fits, or null.
	// As its twins layoutLines and layoutLinesFlow: the paragraph layout is a TextRun (ParaLayout),
	// the options the LayoutContext, the view context the LayoutParams, the attributes
	// RunAttributes, the frame the LayoutContainer, the area the cell's CellBorderManager, the
	// iterator the cell's content list, the border a PooledBorder (LineLayout.layoutLine), hidden
	// paragraphs TextLayout.isHiddenInView.
	// It is the bounded flow of text flows 1, 3 and 5 (ParagraphLayout.layoutRuns calls it): the
	// paragraphs are placed from the far end (top + availHeight) back, each taking its extent.
	// Floats left in the vectors are placed by the caller after the pass (layoutRuns:
	// FloatLayout.placeFloats), as the twins leave them.
	public static TextRun layoutParagraphs(float top, float left, float availHeight, float availWidth,
			LayoutContainer frame, ParagraphLayout2 container, DocumentModel doc, Vector anchors, Vector floats,
			LayoutContext options, LayoutParams context, CellBorderManager area, int flags, boolean fixedLayout,
			boolean firstParagraph) {
		TextRun overflow = null;
		container.detach();
		ElementList iterator = container.getLayoutOwner();
		TextRun para = iterator.nextNode();
		if (para != null) {
			para.setParent(container);
			para.getLastOffset(doc);
			long firstEnd = para.getStartOffset2(doc);
			long limit = context.endLimit;
			float usedHeight = 0.0F;
			container.setLayoutPass((short) 1);
			para.removeRun(null);
			// Owner-cell flag 29 keeps the last paragraph's extent, as in the twins.
			boolean keepSpacing = container.getOwnerCell().testFlag(29);
			int collapsed = 0;
			// The flags follow the bit rules of layoutLines, built with BiffUtil.setFlag:
			// fixedLayout takes the tight-baseline role and firstParagraph sets bit 4.
			int baseFlags = BiffUtil.setFlag(BiffUtil.setFlag(
					BiffUtil.setFlag(BiffUtil.setFlag(flags, 0, true), 1, true), 6, false), 21, true);
			int viewMode = options.attrCache.sectionKind;
			int layoutFlags = BiffUtil.setFlag(BiffUtil.setFlag(viewMode != 14 && viewMode != 16
					? fixedLayout
							? BiffUtil.setFlag(BiffUtil.setFlag(BiffUtil.setFlag(baseFlags, 3, false), 8, true), 2,
									false)
							: BiffUtil.setFlag(BiffUtil.setFlag(BiffUtil.setFlag(baseFlags, 3, true), 2,
									firstEnd <= limit), 8, firstEnd <= limit)
					: BiffUtil.setFlag(BiffUtil.setFlag(BiffUtil.setFlag(baseFlags, 3, false), 8, true), 2, true),
					4, firstParagraph), 22, true);
			int first = 1;
			AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
			RunAttributes attrs = new RunAttributes();
			// bottom is where the next paragraph is placed, and each extent is taken off it after
			// layout; usedHeight adds the extents up for the iterator's ratio.
			float bottom = top + availHeight;
			long containerEnd = container.getLastOffset(doc);
			int stop = 0;
			container.setDirty(false);
			// atStart lets fitWidth drop the descent of only the first paragraph of a container
			// that had no children; first likewise gives the first paragraph no space before in
			// mode 2.
			int atStart = container.getFirstChild() == null ? 1 : 0;
			boolean allowSplit = container.isTableCell();
			if (!attrs.hasRange) {
				attrs.startOffset = -1L;
			}
			PooledBorder prevBorder = null;
			TextRun previous = null;
			float remaining = availHeight;
			while (para != null) {
				DocElement element = para.getParent2();
				TextRun current;
				// Skip over hidden paragraphs, remembering the hidden range.
				while (true) {
					if (!TextLayout.isHiddenInView(doc, attributeStyleManager, options, context, element)) {
						current = para;
						break;
					}
					attrs.hasRange = true;
					if (attrs.startOffset == -1L) {
						attrs.startOffset = element.getStartOffset(doc);
					}
					attrs.endOffset = element.getEndOffset(doc);
					if (containerEnd == para.getStartOffset2(doc)) {
						container.setDirty(container.getRoot() == null);
						element = para.getParent2();
						attrs.hasRange = false;
						attrs.startOffset = -1L;
						attrs.endOffset = -1L;
						current = para;
						break;
					}
					para.setDirty(true);
					para = iterator.nextNode();
					if (para == null) {
						attrs.hasRange = false;
						attrs.startOffset = -1L;
						attrs.endOffset = -1L;
						current = para;
						break;
					}
					((ParaLayout) para).setStartIndex(0);
					if (containerEnd > para.getLastOffset(doc)) {
						element = para.getParent2();
						continue;
					}
					attrs.hasRange = false;
					attrs.startOffset = -1L;
					attrs.endOffset = -1L;
					current = null;
					break;
				}
				if (current == null) {
					break;
				}
				current.setDirty(false);
				current.insertRun(null);
				container.setCurrentRun(current);
				attributeStyleManager.fillParaAttrForView(options.attrCache, element, attrs);
				if (options.fitWidth) {
					if (attrs.bidi && atStart != 0) {
						attrs.descent = 0.0F;
					}
					if (attrs.italic && element.getEndOffset(doc) == containerEnd) {
						attrs.leading = 0.0F;
					}
				}
				if (atStart != 0) {
					atStart = 0;
				}
				if (fixedLayout) {
					attrs.horizAlign = 0;
				}
				if (!options.keepOffsets) {
					attrs.underline = false;
				}
				attrs.overline = false;
				attrs.dirtyFlag = false;
				attrs.hidden = false;
				attrs.selected = false;
				if (viewMode != 14 && viewMode != 16 && !fixedLayout) {
					long end = current.getStartOffset2(doc);
					layoutFlags = BiffUtil.setFlag(BiffUtil.setFlag(layoutFlags, 2, end <= limit), 8, end <= limit);
				}
				if (attrs.embossText) {
					if (first != 0) {
						first = 0;
					}
					// layoutSegment receives bottom and left as its reference point, availWidth in
					// its baseline position and the container's last offset. The height is
					// availHeight for type-4 runs and a fixed large value otherwise, and
					// allowSplit goes as keepOrder. Here first is cleared before the layout.
					overflow = layoutSegment(bottom, left, availWidth, doc, anchors, floats, options, context,
							layoutFlags, current, attrs, containerEnd,
							current.getRunType() == 4 ? availHeight : 1.0737418E09F, allowSplit, true);
					if (anchors.size() > 0) {
						iterator.setPosition(current.getStartOffset2(doc));
						return null;
					}
					if (overflow != null) {
						overflow.setRunVisible(true);
						break;
					}
					para = iterator.nextNode();
					if (para != current && para != null) {
						((ParaLayout) para).setStartIndex(0);
						para.removeRun(null);
						previous = current;
						continue;
					}
					current.insertRun(null);
					overflow = null;
					break;
				}
				// Border for this paragraph with pass 1; it becomes prevBorder for the next one.
				PooledBorder border = LineLayout.layoutLine(previous, (ParaLayout) current, context, attrs,
						(short) 1);
				int merged;
				float borderOffset;
				// Paragraphs sharing a border (the earlier one locked to this one, as PageLayouter
				// locks them) drop the space between them: the earlier border's far side (inset and
				// extent) is given back, and this border's inset on its near side (the right: the
				// lines of these flows run from right to left) is taken again.
				if (prevBorder != null && border != null && prevBorder.locked) {
					float borderSpace = prevBorder.insetLeft + prevBorder.getLeftExtent();
					bottom -= borderSpace;
					remaining += borderSpace;
					usedHeight -= borderSpace;
					borderOffset = 0.0F;
					if (border.centreSide == 3) {
						bottom += border.insetRight;
						remaining -= border.insetRight;
						usedHeight += border.insetRight;
						borderOffset = border.insetRight;
					}
					merged = 1;
				} else {
					merged = 0;
					borderOffset = 0.0F;
				}
				// Only type-4 runs are bounded by availHeight.
				float maxHeight = current.getRunType() == 4 ? availHeight : 1.0737418E09F;
				overflow = layoutSegment(bottom, left, availWidth, doc, anchors, floats, options, context,
						layoutFlags, current, attrs, containerEnd, maxHeight, allowSplit, true);
				// In mode 2, space before is 0 for the first paragraph, the by-character factor
				// times TextLayout.getCharUnit when set by character, or else the top space; it is
				// written with setEndX. Space after is 0 with no current node, the by-character
				// factor times the char unit, or else getHeight; it is written with setScale.
				if (options.mode == 2) {
					float spaceBefore = current.getTopSpace();
					TextAttributes attributes = element.getAttributes();
					if (first != 0) {
						spaceBefore = 0.0F;
						first = 0;
					} else if (attributeStyleManager.isParaBeforeSpaceByChar(attributes)) {
						spaceBefore = attributeStyleManager.getParaBeforeSpace(attributes)
								* TextLayout.getCharUnit(doc, current.getStartOffset(doc));
					}
					current.setEndX(spaceBefore);
					float oldAfter = current.getHeight();
					float spaceAfter;
					if (iterator.currentNode() == null) {
						spaceAfter = 0.0F;
					} else if (attributeStyleManager.isParaAfterSpaceByChar(attributes)) {
						spaceAfter = attributeStyleManager.getParaAfterSpace(attributes)
								* TextLayout.getCharUnit(doc, current.getStartOffset(doc));
					} else {
						spaceAfter = oldAfter;
					}
					current.setScale(spaceAfter);
					current.setY(spaceAfter + current.getY() - oldAfter);
				}
				// The paragraph takes its extent along the flow (with its spacing and border).
				float consumed = current.getExtent((byte) 1);
				// A last paragraph that isLastInRun accepts takes no extent unless keepSpacing is
				// set; collapsed then makes flag27 true when nothing overflows.
				if (!keepSpacing && isLastInRun(container, current, doc, options)) {
					consumed = 0.0F;
					collapsed = 1;
				}
				long endOffset = current.getStartOffset2(doc);
				// New anchors end the pass with the iterator at the run's start offset and null
				// returned.
				if (anchors.size() > 0) {
					iterator.setPosition(endOffset);
					return null;
				}
				remaining -= consumed;
				// The pass stops when layout returned a run, or when a previous run exists, the
				// extent is 0 or less and the layout is not fixed; remaining going below 0 does
				// not stop it here.
				if (previous != null && consumed <= 0.0F && !fixedLayout || overflow != null) {
					if (overflow == current) {
						if (current.getPrevious() != null) {
							current.getPrevious().insertRun(null);
						}
						current.removeRun(null);
						if (container.getCurrent() == current) {
							container.detach();
						}
					}
					stop = 1;
				}
				// y is placed from the far end: the run's getHeight plus the remaining space plus
				// top, then moved by the border's right inset and right extent. With top 0,
				// remaining 260 and getHeight 6, the run sits at 266, or at 269 with an inset of 2
				// and an extent of 1.
				float newY = current.getHeight() + remaining + top;
				current.setY((border != null ? border.insetRight + border.getRightExtent() : 0.0F) + newY);
				endOffset = current.getStartOffset2(doc);
				// Bit 4 and firstParagraph are cleared after the first paragraph.
				if (firstParagraph) {
					layoutFlags = BiffUtil.setFlag(layoutFlags, 4, false);
					firstParagraph = false;
				}
				// After a shared edge, the previous border loses its left side. Its insetLeft
				// becomes the re-added inset, which is 0 unless centreSide was 3.
				if (merged != 0) {
					prevBorder.setNoLeft(true);
					prevBorder.insetLeft = borderOffset;
				}
				bottom -= consumed;
				usedHeight += consumed;
				// As in the twins, a run that ended past its offset moves the iterator there, and
				// the next node starts from that offset with layout state 3; otherwise the current
				// node restarts at index 0.
				if (endOffset > current.getOffsetOf(doc)) {
					iterator.advanceTo(endOffset, doc);
					TextRun next = iterator.currentNode();
					if (next != null) {
						((ParaLayout) next).setStartFromOffset(endOffset, doc);
						((ParaLayout) next).setLayoutState(3);
					}
				} else {
					TextRun next = iterator.currentNode();
					if (next != null) {
						((ParaLayout) next).setStartIndex(0);
					}
				}
				if (stop != 0) {
					break;
				}
				// Unlike the twins, the next node is taken without checking the remaining space;
				// getting the same node or none ends the pass with no overflow.
				para = iterator.nextNode();
				if (para == current || para == null) {
					current.insertRun(null);
					overflow = null;
					break;
				}
				prevBorder = border;
				previous = current;
			}
			// An overflow run is made visible and stored as pending. usedHeight becomes the ratio,
			// and flag27 is set when the last extent was dropped and nothing overflowed.
			if (overflow != null) {
				overflow.setRunVisible(true);
				iterator.setPending(overflow);
			}
			iterator.setRatio(usedHeight);
			container.setFlag27(collapsed != 0 && overflow == null);
			return overflow;
		}
		iterator.setRatio(0.0F);
		return null;
	}

	// The nearest page (type 8) the view stands on, as TextLayout.getPageOfPara finds it.
	public static TextRun findEnclosingBlock(TextRun view) {
		// The walk starts with the view itself, so a view whose getPageCount is 8 is its own
		// answer.
		for (TextRun parent = view; parent != null; parent = parent.getParent()) {
			if (parent.getPageCount() == 8) {
				return parent;
			}
		}
		return null;
	}

	/**
	 * Resets the switches of the static defaultStyle, which all users of that field share.
	 */
	static void resetDefaultStyle() {
		defaultStyle.resetSwitches();
	}

	// Lays the paragraph out a second time with display options switched off, then restores them.
	// The orientation-1 twin of layoutWithFlag.
	protected static void layoutUnbounded(DocumentModel doc, LayoutContext options, LayoutParams context,
			RunAttributes attrs, Vector anchors, Vector floats, long start, long end, long limit, int flags,
			ParaLayout view, boolean skipType3) {
		// Any run other than a type-3 run with skipType3 is first laid out as is with pass 1.
		// Every run is then laid out again under the forced view state with bit 28 set; afterwards
		// the state and verticalAlign are restored and fontSize is zeroed.
		if (view.getRunType() != 3 || !skipType3) {
			view.createLayout(doc, options, context, attrs, anchors, floats, null, start, end, limit, (short) 1, flags,
					Float.MAX_VALUE);
		}
		boolean paintMarks = options.state.autoWrap;
		boolean wrapText = options.state.fixedHeight;
		boolean showHidden = options.state.skipMarks;
		boolean measureOnly = options.state.forceFlag;
		options.state.autoWrap = false;
		options.state.fixedHeight = false;
		options.state.skipMarks = false;
		options.state.forceFlag = true;
		byte level = context.verticalAlign;
		if (context.verticalAlign > 1) {
			context.verticalAlign = 1;
		}
		view.createLayout(doc, options, context, attrs, anchors, floats, null, start, end, limit, (short) 1,
				BiffUtil.setFlag(flags, 28, true), Float.MAX_VALUE);
		attrs.fontSize = 0;
		options.state.fixedHeight = wrapText;
		options.state.autoWrap = paintMarks;
		options.state.skipMarks = showHidden;
		options.state.forceFlag = measureOnly;
		context.verticalAlign = level;
	}


    static int sharedIndex;


    static volatile long lastStamp = -1L;


    /**
     * Builds the border decoration segments along the edges of the handler's cell,
     * one decorator per break found between the neighbouring rows.
     */
    static TextDecorator[] buildSegments(ParagraphLayout2 handler) {
        // Layout type 35, or a missing frame, table style or sheet view, gives null instead of an
        // empty array.
        if (handler.getLayoutType() == 35)
            return null;

        final CellSpan span = handler.getLayoutFrame();
        if (span == null) return null;

        final TableLayout info = handler.getStyle2();
        if (info == null) return null;

        final SheetView sheetView = info.getModel();
        if (sheetView == null) return null;

        // sheetStyle holds the sheet-wide defaults each line falls back to, and spanStyle holds
        // the cell's own border settings.
        final TextStyle2 sheetStyle = sheetView.getSheetModel().getBorders();
        final TextStyle2 spanStyle = span.getBorder().getCellBorders();
        final ArrayList<TextDecorator> tables = new ArrayList<TextDecorator>();

        // 根据表格的单元格的边框属性来绘制表格线
        final TableRow parameters = handler.getParagraphCell();
        // The cell's row and its neighbours above and below are TableRows. baseY is the row's
        // start, direction is its format, and startX to endX is the cell's span along the row.
        final TableRow top = (TableRow) parameters.getPrevious();
        final TableRow bottom = (TableRow) parameters.getNext();
        final float baseY = parameters.getStartX();
        final short direction = parameters.getFormat();
        final float startX = handler.computeStartX(parameters, baseY, direction);
        final float endX = handler.computeEndX(parameters, baseY, direction);

        float baseTop = 0;
        float baseBottom = 0;
        RowGroup topGroup = null;
        RowGroup bottomGroup = null;
        RowGroup group = parameters.getRowModel();
        if (top != null) {
            topGroup = top.getRowModel();
        }
        if (bottom != null) {
            bottomGroup = bottom.getRowModel();
        }
        // group is dereferenced without a check, so the cell's own row must carry a row group;
        // only the rows above and below may lack one.
        int currentIndex = group.getIndex();
        // test1 is true when the row group above is not the one just before this row's group, for
        // example 4 above and 6 here; test2 is true likewise when the group below is not the one
        // just after.
        boolean test1 = false;
        if (topGroup != null) {
            baseTop = top.getStartX();
            test1 = topGroup.getIndex() + 1 != currentIndex;
        }
        boolean test2 = false;
        if (bottomGroup != null) {
            baseBottom = bottom.getStartX();
            test2 = bottomGroup.getIndex() - 1 != currentIndex;
        }

        // test3 and test4 are the negated isBlockLevel answers for 1 and 2; the top and bottom
        // lines are built only when they are false.
        boolean test3 = !handler.isBlockLevel((byte) 1);
        boolean test4 = !handler.isBlockLevel((byte) 2);

        float startPoint = startX;
        // Each pass covers one segment of the cell's edge, from startPoint to the endPoint
        // computeBreakPoint finds, and yields one decorator. computeBreakPoint must return a point
        // beyond startPoint, or the walk does not advance.
        while (startPoint < Integer.MAX_VALUE && startPoint < endX) {
            ParagraphLayout2 topHandler = null;
            if (top != null) {
                // Neighbour cells are looked up at startPoint relative to each row's own start.
                topHandler = top.getCellAtX(startPoint - baseTop);
            }
            ParagraphLayout2 bottomHandler = null;
            if (bottom != null) {
                bottomHandler = bottom.getCellAtX(startPoint - baseBottom);
            }
            float endPoint = handler.computeBreakPoint(
                    topHandler, top, baseTop, bottomHandler, bottom, baseBottom, startPoint, direction);
            // An endPoint that truncates equal to endX is snapped to endX.
            if (compareFloats(endPoint, endX, 3)) {
                endPoint = endX;
            }
            TextDecorator decorator = TextDecorator.obtain();
            // The segment length is clamped to the cell: with startPoint 10, endPoint 35 and endX
            // 30, the length is 20.
            if (compareFloats(endPoint, endX, 2))
                decorator.setLineOffset(endPoint - startPoint);
            else
                decorator.setLineOffset(endX - startPoint);

            tables.add(decorator);

            decorator.setMargins(0.0F, -0.5F, 0.0F, -0.5F);

            CellSpan cellSpan1;
            CellSpan cellSpan2;
            CellSpan cellSpan3;
            CellSpan cellSpan4;
            CellSpan cellSpan5;
            CellSpan cellSpan6;
            CellSpan cellSpan7;
            CellSpan cellSpan8;

            // cellSpan2 and cellSpan5 are the frames of the cells directly above and below.
            // cellSpan1 and cellSpan3 are looked up in the row above at the segment's start and
            // end, and cellSpan4 and cellSpan6 in the row below. cellSpan7 is span itself on any
            // segment but the first, and cellSpan8 is span on any but the last, so side lines come
            // only at the cell's ends; at the end with no neighbour on that side, cellSpan8 is
            // null.
            if (direction == 0) {
                cellSpan1 = selectBoxUpward(topHandler, top, baseTop, startPoint);
                cellSpan2 = topHandler != null ? topHandler.getLayoutFrame() : null;
                cellSpan3 = selectBoxDownward(topHandler, top, baseTop, startPoint, endPoint, endX);
                cellSpan4 = selectBoxUpwardSimple(bottomHandler, bottom, baseBottom, startPoint, endX);
                cellSpan5 = bottomHandler != null ? bottomHandler.getLayoutFrame() : null;
                cellSpan6 = buildShape(bottomHandler, bottom, baseBottom, startPoint, endPoint, endX);
                cellSpan7 = startPoint == startX ? span.getNextSibling() : span;
                cellSpan8 = endPoint >= endX ? handler.getRightCell() != null ? span.getNext() : null : span;
            } else {
                cellSpan1 = findLeftNode(topHandler, top, baseTop, startPoint);
                cellSpan2 = topHandler != null ? topHandler.getLayoutFrame() : null;
                cellSpan3 = findRightNode(topHandler, top, baseTop, startPoint, endPoint, endX);
                cellSpan4 = findLeftNodeInRange(bottomHandler, bottom, baseBottom, startPoint, endX);
                cellSpan5 = bottomHandler != null ? bottomHandler.getLayoutFrame() : null;
                cellSpan6 = buildBox(bottomHandler, bottom, baseBottom, startPoint, endPoint, endX);
                cellSpan7 = startPoint == startX ? span.getNext() : span;
                cellSpan8 = endPoint >= endX ? handler.getLeftCell() != null ? span.getNextSibling() : null : span;
            }

            // Every branch below reads one of these styles after checking only its span, so
            // getBorder().getCellBorders() must be non-null for any non-null span. Each style is
            // then null exactly when its span is.
            final TextStyle2 topSpanStyle = cellSpan1 != null ? cellSpan1.getBorder().getCellBorders() : null;
            final TextStyle2 topStyle = cellSpan2 != null ? cellSpan2.getBorder().getCellBorders() : null;
            final TextStyle2 upperStyle = cellSpan3 != null ? cellSpan3.getBorder().getCellBorders() : null;
            final TextStyle2 leftStyle = cellSpan7 != null ? cellSpan7.getBorder().getCellBorders() : null;
            final TextStyle2 rightStyle = cellSpan8 != null ? cellSpan8.getBorder().getCellBorders() : null;
            final TextStyle2 initialStyle = cellSpan4 != null ? cellSpan4.getBorder().getCellBorders() : null;
            final TextStyle2 bottomStyle = cellSpan5 != null ? cellSpan5.getBorder().getCellBorders() : null;
            final TextStyle2 bottomSpanStyle = cellSpan6 != null ? cellSpan6.getBorder().getCellBorders() : null;

            // The top line is built only when test3 is false. With no row group above, the cell's
            // top falls back to the sheet's top default. A merged cell above uses the extra
            // default, and a styled cell above is paired, its bottom against the cell's top;
            // otherwise the cell's top uses the extra default.
            LineStyle topDecoration;
            if (!test3) {
                if (topGroup == null) {
                    topDecoration = createDecoration(spanStyle.topType, spanStyle.topWidth, spanStyle.topColor, sheetStyle.topType, sheetStyle.topWidth, sheetStyle.topColor);
                } else if (topStyle != null) {
                    if (cellSpan2.isMerged()) {
                        topDecoration = createDecoration(spanStyle.topType, spanStyle.topWidth, spanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        topDecoration = createDecorationPair(topStyle.bottomType, topStyle.bottomWidth, topStyle.bottomColor,
                                spanStyle.topType, spanStyle.topWidth, spanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    }
                } else {
                    topDecoration = createDecoration(spanStyle.topType, spanStyle.topWidth, spanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                }
            } else {
                topDecoration = null;
            }

            // topDecoration2 is the start side and topDecoration3 the end side. A side is paired
            // with the neighbour's facing side or falls back to the sheet default. Flag 1 is
            // cleared when the end side is paired with an unmerged neighbour, or when there is no
            // end side.
            LineStyle topDecoration2;
            LineStyle topDecoration3;
            if (direction == 0) {
                if (cellSpan7 != span) {
                    if (leftStyle != null) {
                        topDecoration2 = createDecorationPair(leftStyle.rightType, leftStyle.rightWidth, leftStyle.rightColor, spanStyle.leftType, spanStyle.leftWidth, spanStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                    } else {
                        topDecoration2 = createDecoration(spanStyle.leftType, spanStyle.leftWidth, spanStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
                    }
                } else {
                    topDecoration2 = null;
                }

                if (cellSpan8 != span) {
                    if (rightStyle != null) {
                        if (cellSpan8.isMerged()) {
                            topDecoration3 = createDecoration(spanStyle.rightType, spanStyle.rightWidth, spanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                        } else {
                            topDecoration3 = createDecorationPair(rightStyle.leftType, rightStyle.leftWidth, rightStyle.leftColor, spanStyle.rightType, spanStyle.rightWidth, spanStyle.rightColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                            decorator.setFlag(1, false);
                        }
                    } else {
                        topDecoration3 = createDecoration(spanStyle.rightType, spanStyle.rightWidth, spanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    }
                } else {
                    decorator.setFlag(1, false);
                    topDecoration3 = null;
                }
            } else {
                // In the other direction, the cell's right settings form the start side and its
                // left settings the end side.
                if (cellSpan7 != span) {
                    if (leftStyle != null) {
                        if (cellSpan7.isMerged()) {
                            topDecoration2 = createDecoration(spanStyle.rightType, spanStyle.rightWidth, spanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                        } else {
                            topDecoration2 = createDecorationPair(leftStyle.leftType, leftStyle.leftWidth, leftStyle.leftColor, spanStyle.rightType, spanStyle.rightWidth, spanStyle.rightColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                        }
                    } else {
                        topDecoration2 = createDecoration(spanStyle.rightType, spanStyle.rightWidth, spanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    }
                } else {
                    topDecoration2 = null;
                }

                if (cellSpan8 != span) {
                    if (rightStyle != null) {
                        topDecoration3 = createDecorationPair(rightStyle.rightType, rightStyle.rightWidth, rightStyle.rightColor, spanStyle.leftType, spanStyle.leftWidth, spanStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                        decorator.setFlag(1, false);
                    } else {
                        topDecoration3 = createDecoration(spanStyle.leftType, spanStyle.leftWidth, spanStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
                    }
                } else {
                    decorator.setFlag(1, false);
                    topDecoration3 = null;
                }
            }

            // The bottom line mirrors the top one, using test4 and the row below; pairing with an
            // unmerged cell below clears flag 3.
            LineStyle bottomDecoration;
            if (!test4) {
                if (bottomGroup == null) {
                    bottomDecoration = createDecoration(spanStyle.bottomType, spanStyle.bottomWidth, spanStyle.bottomColor, sheetStyle.bottomType, sheetStyle.bottomWidth, sheetStyle.bottomColor);
                } else if (bottomStyle != null) {
                    if (cellSpan5.isMerged()) {
                        bottomDecoration = createDecoration(spanStyle.bottomType, spanStyle.bottomWidth, spanStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        bottomDecoration = createDecorationPair(spanStyle.bottomType, spanStyle.bottomWidth, spanStyle.bottomColor,
                                bottomStyle.topType, bottomStyle.topWidth, bottomStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        decorator.setFlag(3, false);
                    }
                } else {
                    bottomDecoration = createDecoration(spanStyle.bottomType, spanStyle.bottomWidth, spanStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                }
            } else {
                bottomDecoration = null;
            }

            // topDecoration1 is the line between cellSpan1's bottom and cellSpan7's top. With both
            // spans present, it is built when test1 holds or cellSpan7 is not editable. A merged
            // span cuts it to the other's edge with the extra default, and with test1 a pairing
            // also needs cellSpan7 not editable or the two spans to have different previous
            // entries. With one span missing, the other's edge alone is used, falling back to the
            // sheet top default when there is no group above.
            LineStyle topDecoration1 = null;
            if (cellSpan1 != null && cellSpan7 != null) {
                if (test1) {
                    if (direction == 0) {
                        if (cellSpan1.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else if (!cellSpan7.isEditable() || cellSpan1.getPrevious() != cellSpan7.getPrevious()) {
                            topDecoration1 = createDecorationPair(topSpanStyle.bottomType, topSpanStyle.bottomWidth, topSpanStyle.bottomColor,
                                    leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (cellSpan1.isMerged()) {
                        if (!cellSpan7.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (cellSpan7.isMerged()) {
                        topDecoration1 = createDecoration(topSpanStyle.bottomType, topSpanStyle.bottomWidth, topSpanStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else if (!cellSpan7.isEditable() || cellSpan1.getPrevious() != cellSpan7.getPrevious()) {
                        topDecoration1 = createDecorationPair(topSpanStyle.bottomType, topSpanStyle.bottomWidth, topSpanStyle.bottomColor,
                                leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    }
                } else if (!cellSpan7.isEditable()) {
                    if (direction == 0) {
                        if (cellSpan1.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else {
                            topDecoration1 = createDecorationPair(topSpanStyle.bottomType, topSpanStyle.bottomWidth, topSpanStyle.bottomColor,
                                    leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (cellSpan1.isMerged()) {
                        if (!cellSpan7.isMerged()) {
                            topDecoration1 = createDecoration(leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (cellSpan7.isMerged()) {
                        topDecoration1 = createDecoration(topSpanStyle.bottomType, topSpanStyle.bottomWidth, topSpanStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        topDecoration1 = createDecorationPair(topSpanStyle.bottomType, topSpanStyle.bottomWidth, topSpanStyle.bottomColor,
                                leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    }
                }
            } else if (topSpanStyle != null) {
                if (!cellSpan1.isMerged()) {
                    topDecoration1 = createDecoration(topSpanStyle.bottomType, topSpanStyle.bottomWidth, topSpanStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                }
            } else if (leftStyle != null && !cellSpan7.isMerged()) {
                topDecoration1 = topGroup != null
                        ? createDecoration(leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor)
                        : createDecoration(leftStyle.topType, leftStyle.topWidth, leftStyle.topColor, sheetStyle.topType, sheetStyle.topWidth, sheetStyle.topColor);
            }

            // bottomDecoration1 is the line between cellSpan1 and cellSpan2 in the row above:
            // their facing sides paired, or one side with the sheet default when the other span is
            // missing or merged. It is null when both are the same span.
            LineStyle bottomDecoration1;
            if (cellSpan1 != null && cellSpan2 != null) {
                if (direction == 0) {
                    if (cellSpan2.isMerged()) {
                        bottomDecoration1 = createDecoration(topSpanStyle.rightType, topSpanStyle.rightWidth, topSpanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    } else if (cellSpan1 != cellSpan2) {
                        bottomDecoration1 = createDecorationPair(topSpanStyle.rightType, topSpanStyle.rightWidth, topSpanStyle.rightColor, topStyle.leftType, topStyle.leftWidth, topStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                    } else {
                        bottomDecoration1 = null;
                    }
                } else if (cellSpan1.isMerged()) {
                    bottomDecoration1 = createDecoration(topStyle.rightType, topStyle.rightWidth, topStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                } else if (cellSpan1 != cellSpan2) {
                    bottomDecoration1 = createDecorationPair(topStyle.rightType, topStyle.rightWidth, topStyle.rightColor, topSpanStyle.leftType, topSpanStyle.leftWidth, topSpanStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                } else {
                    bottomDecoration1 = null;
                }
            } else if (direction == 0) {
                if (topSpanStyle != null) {
                    if (!cellSpan1.isMerged()) {
                        bottomDecoration1 = createDecoration(topSpanStyle.rightType, topSpanStyle.rightWidth, topSpanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    } else {
                        bottomDecoration1 = null;
                    }
                } else if (topStyle != null) {
                    bottomDecoration1 = createDecoration(topStyle.leftType, topStyle.leftWidth, topStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
                } else {
                    bottomDecoration1 = null;
                }
            } else if (topStyle != null) {
                if (!cellSpan2.isMerged()) {
                    bottomDecoration1 = createDecoration(topStyle.rightType, topStyle.rightWidth, topStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                } else {
                    bottomDecoration1 = null;
                }
            } else if (topSpanStyle != null) {
                bottomDecoration1 = createDecoration(topSpanStyle.leftType, topSpanStyle.leftWidth, topSpanStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
            } else {
                bottomDecoration1 = null;
            }

            // border joins the four lines meeting at the cell's start-top corner. Without a
            // border, and when the line above and the start side differ, one line becomes the left
            // part. compareStyles picks between topDecoration1 and the top line when the corner
            // lies between two distinct unmerged cells above and a start-side neighbour. The right
            // part is bottomDecoration1 when there is a left part and a line above or a start
            // side.
            final BorderRenderer border = createBorder(bottomDecoration1, topDecoration, topDecoration2, topDecoration1);
            LineStyle topLeftPart = null;
            LineStyle topRightPart;
            if (border == null && !sameLineStyle(bottomDecoration1, topDecoration2)) {
                if (cellSpan1 != null && !cellSpan1.isMerged() && cellSpan2 != null && !cellSpan2.isMerged() && cellSpan1 != cellSpan2 && cellSpan7 != span) {
                    if (topDecoration1 != null && topDecoration != null) {
                        final int v = compareStyles(topDecoration1.getKind(), topDecoration1.getTotalLength(), topDecoration1.getColor(), topDecoration.getKind(), topDecoration.getTotalLength(), topDecoration.getColor());
                        if (v == 1) {
                            topLeftPart = topDecoration1;
                        } else if (v == 2) {
                            topLeftPart = topDecoration;
                        } else {
                            topLeftPart = null;
                        }
                    } else if (topDecoration1 != null) {
                        topLeftPart = topDecoration1;
                    } else if (topDecoration != null) {
                        topLeftPart = topDecoration;
                    }
                } else if (!sameLineStyle(topDecoration1, topDecoration2) && !sameLineStyle(bottomDecoration1, topDecoration1)) {
                    topLeftPart = topDecoration != null ? topDecoration : topDecoration1;
                } else {
                    topLeftPart = topDecoration1;
                }

                if (topLeftPart != null && (bottomDecoration1 != null || topDecoration2 != null)) {
                    topRightPart = bottomDecoration1;
                } else {
                    topRightPart = null;
                }
            } else {
                topRightPart = null;
            }

            // Lines not handed to the decorator are reset here; the top line, still used as a
            // side, is not reset.
            if (topLeftPart == topDecoration && topDecoration != null) {
                ResourcePool.isDefault(topDecoration);
                if (topDecoration1 != null) topDecoration1.reset();
            } else if (topLeftPart != topDecoration1 && topDecoration1 != null) {
                topDecoration1.reset();
            }
            if (topRightPart != bottomDecoration1 && bottomDecoration1 != null) {
                bottomDecoration1.reset();
            }
            decorator.setLefts(topLeftPart, topRightPart);

            // rightDecoration is the line between cellSpan2 and cellSpan3 in the row above, built
            // like bottomDecoration1.
            LineStyle rightDecoration = null;
            if (cellSpan2 != null && cellSpan3 != null) {
                if (direction == 0) {
                    if (cellSpan3.isMerged()) {
                        rightDecoration = createDecoration(topStyle.rightType, topStyle.rightWidth, topStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    } else if (cellSpan2 != cellSpan3) {
                        rightDecoration = createDecorationPair(topStyle.rightType, topStyle.rightWidth, topStyle.rightColor, upperStyle.leftType, upperStyle.leftWidth, upperStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                    }
                } else if (cellSpan2.isMerged()) {
                    rightDecoration = createDecoration(upperStyle.rightType, upperStyle.rightWidth, upperStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                } else if (cellSpan2 != cellSpan3) {
                    rightDecoration = createDecorationPair(upperStyle.rightType, upperStyle.rightWidth, upperStyle.rightColor, topStyle.leftType, topStyle.leftWidth, topStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                }
            } else if (direction == 0) {
                if (topStyle != null) {
                    if (!cellSpan2.isMerged()) {
                        rightDecoration = createDecoration(topStyle.rightType, topStyle.rightWidth, topStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    }
                } else if (upperStyle != null) {
                    rightDecoration = createDecoration(upperStyle.leftType, upperStyle.leftWidth, upperStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
                }
            } else if (upperStyle != null) {
                if (!cellSpan3.isMerged()) {
                    rightDecoration = createDecoration(upperStyle.rightType, upperStyle.rightWidth, upperStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                }
            } else if (topStyle != null) {
                rightDecoration = createDecoration(topStyle.leftType, topStyle.leftWidth, topStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
            }

            // rightDecoration1 is the line between cellSpan3's bottom and cellSpan8's top at the
            // end side, built like topDecoration1.
            LineStyle rightDecoration1;
            if (cellSpan3 != null && cellSpan8 != null) {
                if (test1) {
                    if (direction == 0) {
                        if (cellSpan3.isMerged()) {
                            if (!cellSpan8.isMerged()) {
                                rightDecoration1 = createDecoration(rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                            } else {
                                rightDecoration1 = null;
                            }
                        } else if (cellSpan8.isMerged()) {
                            rightDecoration1 = createDecoration(upperStyle.bottomType, upperStyle.bottomWidth, upperStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else if (!cellSpan8.isEditable() || cellSpan3.getPrevious() != cellSpan8.getPrevious()) {
                            rightDecoration1 = createDecorationPair(upperStyle.bottomType, upperStyle.bottomWidth, upperStyle.bottomColor,
                                    rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else {
                            rightDecoration1 = null;
                        }
                    } else if (cellSpan3.isMerged()) {
                        rightDecoration1 = createDecoration(rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else if (!cellSpan8.isEditable() || cellSpan3.getPrevious() != cellSpan8.getPrevious()) {
                        rightDecoration1 = createDecorationPair(upperStyle.bottomType, upperStyle.bottomWidth, upperStyle.bottomColor,
                                rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        rightDecoration1 = null;
                    }
                } else if (!cellSpan8.isEditable()) {
                    if (direction != 0) {
                        if (cellSpan3.isMerged()) {
                            rightDecoration1 = createDecoration(rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else {
                            rightDecoration1 = createDecorationPair(upperStyle.bottomType, upperStyle.bottomWidth, upperStyle.bottomColor,
                                    rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (!cellSpan3.isMerged()) {
                        if (cellSpan8.isMerged()) {
                            rightDecoration1 = createDecoration(upperStyle.bottomType, upperStyle.bottomWidth, upperStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else {
                            rightDecoration1 = createDecorationPair(upperStyle.bottomType, upperStyle.bottomWidth, upperStyle.bottomColor,
                                    rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (!cellSpan8.isMerged()) {
                        rightDecoration1 = createDecoration(rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        rightDecoration1 = null;
                    }
                } else {
                    rightDecoration1 = null;
                }
            } else if (upperStyle != null) {
                if (!cellSpan3.isMerged()) {
                    rightDecoration1 = createDecoration(upperStyle.bottomType, upperStyle.bottomWidth, upperStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                } else {
                    rightDecoration1 = null;
                }
            } else if (rightStyle != null && !cellSpan8.isMerged()) {
                rightDecoration1 = topGroup != null
                        ? createDecoration(rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor)
                        : createDecoration(rightStyle.topType, rightStyle.topWidth, rightStyle.topColor, sheetStyle.topType, sheetStyle.topWidth, sheetStyle.topColor);
            } else {
                rightDecoration1 = null;
            }

            // border1 is the end-top corner. Its parts are chosen like the start-top ones, from
            // the top line, rightDecoration1, rightDecoration and the end side.
            final BorderRenderer border1 = createBorder(rightDecoration, rightDecoration1, topDecoration3, topDecoration);
            LineStyle bottomLeftPart = null;
            LineStyle bottomRightPart;
            if (border1 == null && !sameLineStyle(rightDecoration, topDecoration3)) {
                if (cellSpan2 != null && cellSpan3 != null && !cellSpan2.isMerged() && !cellSpan3.isMerged() && cellSpan2 != cellSpan3 && span != cellSpan8) {
                    if (topDecoration != null && rightDecoration1 != null) {
                        final int v = compareStyles(topDecoration.getKind(), topDecoration.getTotalLength(), topDecoration.getColor(), rightDecoration1.getKind(), rightDecoration1.getTotalLength(), rightDecoration1.getColor());
                        if (v == 1) {
                            bottomLeftPart = topDecoration;
                        } else if (v == 2) {
                            bottomLeftPart = rightDecoration1;
                        } else {
                            bottomLeftPart = null;
                        }
                    } else if (topDecoration != null) {
                        bottomLeftPart = topDecoration;
                    } else if (rightDecoration1 != null) {
                        bottomLeftPart = rightDecoration1;
                    }
                } else if (!sameLineStyle(rightDecoration, topDecoration) && !sameLineStyle(topDecoration, topDecoration3)) {
                    bottomLeftPart = rightDecoration1 != null ? rightDecoration1 : topDecoration;
                } else {
                    bottomLeftPart = topDecoration;
                }

                if (bottomLeftPart != null && (rightDecoration != null || topDecoration3 != null)) {
                    bottomRightPart = rightDecoration;
                } else {
                    bottomRightPart = null;
                }
            } else {
                bottomRightPart = null;
            }

            if (bottomLeftPart == topDecoration && topDecoration != null) {
                ResourcePool.isDefault(topDecoration);
                if (rightDecoration1 != null) rightDecoration1.reset();
            } else if (bottomLeftPart != rightDecoration1 && rightDecoration1 != null) {
                rightDecoration1.reset();
            }
            if (bottomRightPart != rightDecoration && rightDecoration != null) {
                rightDecoration.reset();
            }
            decorator.setRights(bottomLeftPart, bottomRightPart);

            // leftDecoration is the line between cellSpan7's bottom and cellSpan4's top, under the
            // same merge, editability and test2 rules as the lines above.
            LineStyle leftDecoration;
            if (cellSpan7 != null && cellSpan4 != null) {
                if (direction == 0) {
                    if (cellSpan4.isMerged()) {
                        leftDecoration = createDecoration(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else if (!cellSpan4.isEditable() || test2 && cellSpan7.getPrevious() != cellSpan4.getPrevious()) {
                        leftDecoration = createDecorationPair(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor,
                                initialStyle.topType, initialStyle.topWidth, initialStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        leftDecoration = null;
                    }
                } else if (test2) {
                    if (cellSpan7.isMerged()) {
                        if (!cellSpan4.isMerged()) {
                            leftDecoration = createDecoration(initialStyle.topType, initialStyle.topWidth, initialStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else {
                            leftDecoration = null;
                        }
                    } else if (cellSpan4.isMerged()) {
                        leftDecoration = createDecoration(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else if (!cellSpan4.isEditable() || cellSpan7.getPrevious() != cellSpan4.getPrevious()) {
                        leftDecoration = createDecorationPair(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor,
                                initialStyle.topType, initialStyle.topWidth, initialStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        leftDecoration = null;
                    }
                } else if (!cellSpan4.isEditable()) {
                    if (!cellSpan7.isMerged()) {
                        if (cellSpan4.isMerged()) {
                            leftDecoration = createDecoration(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else {
                            leftDecoration = createDecorationPair(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor,
                                    initialStyle.topType, initialStyle.topWidth, initialStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (!cellSpan4.isMerged()) {
                        leftDecoration = createDecoration(initialStyle.topType, initialStyle.topWidth, initialStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        leftDecoration = null;
                    }
                } else {
                    leftDecoration = null;
                }
            } else if (direction == 0) {
                if (leftStyle != null) {
                    leftDecoration = bottomGroup == null
                            ? createDecoration(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor, sheetStyle.bottomType, sheetStyle.bottomWidth, sheetStyle.bottomColor)
                            : createDecoration(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                } else if (initialStyle != null && !cellSpan4.isMerged()) {
                    leftDecoration = createDecoration(initialStyle.topType, initialStyle.topWidth, initialStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                } else {
                    leftDecoration = null;
                }
            } else if (leftStyle != null) {
                if (!cellSpan7.isMerged()) {
                    leftDecoration = bottomGroup == null
                            ? createDecoration(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor, sheetStyle.bottomType, sheetStyle.bottomWidth, sheetStyle.bottomColor)
                            : createDecoration(leftStyle.bottomType, leftStyle.bottomWidth, leftStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                } else {
                    leftDecoration = null;
                }
            } else if (initialStyle != null && !cellSpan4.isMerged()) {
                leftDecoration = createDecoration(initialStyle.topType, initialStyle.topWidth, initialStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
            } else {
                leftDecoration = null;
            }

            // leftDecoration1 is the line between cellSpan4 and cellSpan5 in the row below, built
            // like bottomDecoration1.
            LineStyle leftDecoration1;
            if (cellSpan4 != null && cellSpan5 != null) {
                if (direction == 0) {
                    if (cellSpan5.isMerged()) {
                        leftDecoration1 = createDecoration(initialStyle.rightType, initialStyle.rightWidth, initialStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    } else if (cellSpan4 != cellSpan5) {
                        leftDecoration1 = createDecorationPair(initialStyle.rightType, initialStyle.rightWidth, initialStyle.rightColor, bottomStyle.leftType, bottomStyle.leftWidth, bottomStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                    } else {
                        leftDecoration1 = null;
                    }
                } else if (cellSpan4.isMerged()) {
                    leftDecoration1 = createDecoration(bottomStyle.rightType, bottomStyle.rightWidth, bottomStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                } else if (cellSpan4 != cellSpan5) {
                    leftDecoration1 = createDecorationPair(bottomStyle.rightType, bottomStyle.rightWidth, bottomStyle.rightColor, initialStyle.leftType, initialStyle.leftWidth, initialStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                } else {
                    leftDecoration1 = null;
                }
            } else if (direction == 0) {
                if (initialStyle != null) {
                    if (!cellSpan4.isMerged()) {
                        leftDecoration1 = createDecoration(initialStyle.rightType, initialStyle.rightWidth, initialStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    } else {
                        leftDecoration1 = null;
                    }
                } else if (bottomStyle != null) {
                    leftDecoration1 = createDecoration(bottomStyle.leftType, bottomStyle.leftWidth, bottomStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
                } else {
                    leftDecoration1 = null;
                }
            } else if (bottomStyle != null) {
                if (!cellSpan5.isMerged()) {
                    leftDecoration1 = createDecoration(bottomStyle.rightType, bottomStyle.rightWidth, bottomStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                } else {
                    leftDecoration1 = null;
                }
            } else if (initialStyle != null) {
                leftDecoration1 = createDecoration(initialStyle.leftType, initialStyle.leftWidth, initialStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
            } else {
                leftDecoration1 = null;
            }

            // border2 is the start-bottom corner. Its parts are chosen only while flag 3 is still
            // set; pairing the bottom line with an unmerged cell below clears that flag.
            final BorderRenderer border2 = createBorder(topDecoration2, bottomDecoration, leftDecoration1, leftDecoration);
            LineStyle leftPart = null;
            LineStyle rightPart;
            if (border2 == null && decorator.isFlagSet(3) && !sameLineStyle(topDecoration2, leftDecoration1)) {
                if (cellSpan4 != null && cellSpan5 != null && !cellSpan4.isMerged() && !cellSpan5.isMerged() && cellSpan4 != cellSpan5 && span != cellSpan7) {
                    if (leftDecoration != null && bottomDecoration != null) {
                        final int v = compareStyles(leftDecoration.getKind(), leftDecoration.getTotalLength(), leftDecoration.getColor(), bottomDecoration.getKind(), bottomDecoration.getTotalLength(), bottomDecoration.getColor());
                        if (v == 1) {
                            leftPart = leftDecoration;
                        } else if (v == 2) {
                            leftPart = bottomDecoration;
                        } else {
                            leftPart = null;
                        }
                    } else if (bottomDecoration != null) {
                        leftPart = bottomDecoration;
                    } else if (leftDecoration != null) {
                        leftPart = leftDecoration;
                    }
                } else if (sameLineStyle(topDecoration2, leftDecoration)) {
                    leftPart = leftDecoration;
                } else {
                    leftPart = bottomDecoration != null ? bottomDecoration : leftDecoration;
                }

                if (leftPart != null && (topDecoration2 != null || leftDecoration1 != null)) {
                    rightPart = leftDecoration1;
                } else {
                    rightPart = null;
                }
            } else {
                rightPart = null;
            }

            if (leftPart == bottomDecoration && bottomDecoration != null) {
                ResourcePool.isDefault(bottomDecoration);
                if (leftDecoration != null) leftDecoration.reset();
            } else if (leftPart != leftDecoration && leftDecoration != null) {
                leftDecoration.reset();
            }
            if (rightPart != leftDecoration1 && leftDecoration1 != null) {
                leftDecoration1.reset();
            }
            decorator.setUpperLayers(leftPart, rightPart);

            // lowerDecoration is the line between cellSpan8's bottom and cellSpan6's top at the
            // end side, built like leftDecoration.
            LineStyle lowerDecoration = null;
            if (cellSpan8 != null && cellSpan6 != null) {
                if (test2) {
                    if (direction == 0) {
                        if (cellSpan8.isMerged()) {
                            if (!cellSpan6.isMerged()) {
                                lowerDecoration = createDecoration(bottomSpanStyle.topType, bottomSpanStyle.topWidth, bottomSpanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                            }
                        } else if (cellSpan6.isMerged()) {
                            lowerDecoration = createDecoration(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else if (!cellSpan6.isEditable() || cellSpan8.getPrevious() != cellSpan6.getPrevious()) {
                            lowerDecoration = createDecorationPair(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor,
                                    bottomSpanStyle.topType, bottomSpanStyle.topWidth, bottomSpanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (cellSpan6.isMerged()) {
                        lowerDecoration = createDecoration(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else if (!cellSpan6.isEditable() || cellSpan8.getPrevious() != cellSpan6.getPrevious()) {
                        lowerDecoration = createDecorationPair(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor,
                                bottomSpanStyle.topType, bottomSpanStyle.topWidth, bottomSpanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    }
                } else if (!cellSpan6.isEditable()) {
                    if (direction == 0) {
                        if (cellSpan8.isMerged()) {
                            if (!cellSpan6.isMerged()) {
                                lowerDecoration = createDecoration(bottomSpanStyle.topType, bottomSpanStyle.topWidth, bottomSpanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                            }
                        } else if (cellSpan6.isMerged()) {
                            lowerDecoration = createDecoration(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        } else {
                            lowerDecoration = createDecorationPair(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor,
                                    bottomSpanStyle.topType, bottomSpanStyle.topWidth, bottomSpanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                        }
                    } else if (cellSpan6.isMerged()) {
                        lowerDecoration = createDecoration(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    } else {
                        lowerDecoration = createDecorationPair(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor,
                                bottomSpanStyle.topType, bottomSpanStyle.topWidth, bottomSpanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                    }
                }
            } else if (rightStyle != null) {
                if (!cellSpan8.isMerged()) {
                    lowerDecoration = bottomGroup == null
                            ? createDecoration(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor, sheetStyle.bottomType, sheetStyle.bottomWidth, sheetStyle.bottomColor)
                            : createDecoration(rightStyle.bottomType, rightStyle.bottomWidth, rightStyle.bottomColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
                }
            } else if (bottomSpanStyle != null && !cellSpan6.isMerged()) {
                lowerDecoration = createDecoration(bottomSpanStyle.topType, bottomSpanStyle.topWidth, bottomSpanStyle.topColor, sheetStyle.extraType, sheetStyle.extraWidth, sheetStyle.extraColor);
            }

            // lowerDecoration1 is the line between cellSpan5 and cellSpan6 in the row below.
            LineStyle lowerDecoration1;
            if (cellSpan5 != null && cellSpan6 != null) {
                if (direction == 0) {
                    if (cellSpan6.isMerged()) {
                        lowerDecoration1 = createDecoration(bottomStyle.rightType, bottomStyle.rightWidth, bottomStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    } else if (cellSpan5 != cellSpan6) {
                        lowerDecoration1 = createDecorationPair(bottomStyle.rightType, bottomStyle.rightWidth, bottomStyle.rightColor, bottomSpanStyle.leftType, bottomSpanStyle.leftWidth, bottomSpanStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                    } else {
                        lowerDecoration1 = null;
                    }
                } else if (cellSpan5.isMerged()) {
                    lowerDecoration1 = createDecoration(bottomSpanStyle.rightType, bottomSpanStyle.rightWidth, bottomSpanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                } else if (cellSpan5 != cellSpan6) {
                    lowerDecoration1 = createDecorationPair(bottomSpanStyle.rightType, bottomSpanStyle.rightWidth, bottomSpanStyle.rightColor, bottomStyle.leftType, bottomStyle.leftWidth, bottomStyle.leftColor, sheetStyle.extraType2, sheetStyle.extraWidth2, sheetStyle.extraColor2);
                } else {
                    lowerDecoration1 = null;
                }
            } else if (direction == 0) {
                if (bottomStyle != null) {
                    if (!cellSpan5.isMerged()) {
                        lowerDecoration1 = createDecoration(bottomStyle.rightType, bottomStyle.rightWidth, bottomStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                    } else {
                        lowerDecoration1 = null;
                    }
                } else if (bottomSpanStyle != null) {
                    lowerDecoration1 = createDecoration(bottomSpanStyle.leftType, bottomSpanStyle.leftWidth, bottomSpanStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
                } else {
                    lowerDecoration1 = null;
                }
            } else if (bottomSpanStyle != null) {
                if (!cellSpan6.isMerged()) {
                    lowerDecoration1 = createDecoration(bottomSpanStyle.rightType, bottomSpanStyle.rightWidth, bottomSpanStyle.rightColor, sheetStyle.rightType, sheetStyle.rightWidth, sheetStyle.rightColor);
                } else {
                    lowerDecoration1 = null;
                }
            } else if (bottomStyle != null) {
                lowerDecoration1 = createDecoration(bottomStyle.leftType, bottomStyle.leftWidth, bottomStyle.leftColor, sheetStyle.leftType, sheetStyle.leftWidth, sheetStyle.leftColor);
            } else {
                lowerDecoration1 = null;
            }

            // border3 is the end-bottom corner; its parts are chosen while flag 3 or flag 1 is
            // still set.
            final BorderRenderer border3 = createBorder(topDecoration3, lowerDecoration, lowerDecoration1, bottomDecoration);
            LineStyle lowerLeftPart = null;
            LineStyle lowerRightPart;
            if (border3 == null && (decorator.isFlagSet(3) || decorator.isFlagSet(1)) && !sameLineStyle(topDecoration3, lowerDecoration1)) {
                if (cellSpan5 != null && cellSpan6 != null && !cellSpan5.isMerged() && !cellSpan6.isMerged() && cellSpan5 != cellSpan6 && span != cellSpan8) {
                    if (bottomDecoration != null && lowerDecoration != null) {
                        final int v = compareStyles(bottomDecoration.getKind(), bottomDecoration.getTotalLength(), bottomDecoration.getColor(), lowerDecoration.getKind(), lowerDecoration.getTotalLength(), lowerDecoration.getColor());
                        if (v == 1) {
                            lowerLeftPart = bottomDecoration;
                        } else if (v == 2) {
                            lowerLeftPart = lowerDecoration;
                        } else {
                            lowerLeftPart = null;
                        }
                    } else if (bottomDecoration != null) {
                        lowerLeftPart = bottomDecoration;
                    } else if (lowerDecoration != null) {
                        lowerLeftPart = lowerDecoration;
                    }
                } else {
                    lowerLeftPart = lowerDecoration != null ? lowerDecoration : bottomDecoration;
                }

                if (lowerLeftPart != null && (topDecoration3 != null || lowerDecoration1 != null)) {
                    lowerRightPart = lowerDecoration1;
                } else {
                    lowerRightPart = null;
                }
            } else {
                lowerRightPart = null;
            }

            if (lowerLeftPart == bottomDecoration && bottomDecoration != null) {
                ResourcePool.isDefault(bottomDecoration);
                if (lowerDecoration != null) lowerDecoration.reset();
            } else if (lowerLeftPart != lowerDecoration && lowerDecoration != null) {
                lowerDecoration.reset();
            }
            if (lowerRightPart != lowerDecoration1 && lowerDecoration1 != null) {
                lowerDecoration1.reset();
            }
            decorator.setLowers(lowerLeftPart, lowerRightPart);

            // Corners are given in the order start-top, end-top, end-bottom, start-bottom, and
            // sides in the order top, end, bottom, start. Flags 0 to 3 are then set anew,
            // replacing the earlier clearing used for the corner choices. Flags 0 and 1 are on
            // when the start or end side is missing at a cell end. Flags 2 and 3 are on when the
            // top or bottom line is missing and the cell above or below is absent or has a
            // different previous entry.
            decorator.setCorners(border, border1, border3, border2);
            decorator.setSides(topDecoration, topDecoration3, bottomDecoration, topDecoration2);
            decorator.setFlag(2, topDecoration == null && (cellSpan2 == null || cellSpan2.getPrevious() != span.getPrevious()));
            decorator.setFlag(0, topDecoration2 == null && cellSpan7 != span);
            decorator.setFlag(1, topDecoration3 == null && cellSpan8 != span);
            decorator.setFlag(3, bottomDecoration == null && (cellSpan5 == null || cellSpan5.getPrevious() != span.getPrevious()));

            startPoint = endPoint;
        }
        // One decorator per segment; an edge with startX at or beyond endX yields an empty array.
        return tables.toArray(new TextDecorator[0]);
    }

    /**
     * Static AttrCache handed out by getFlagStyle and reset by resetFlags; all callers share it.
     */
    private static final AttrCache flagStyle = new AttrCache();

    /**
     * Delegates to selectBoxDownward; buildSegments uses it for cellSpan6 in direction 0.
     */
    static CellSpan buildShape(ParagraphLayout2 para, TableRow row, float width, float height, float maxWidth, float maxHeight) {
        return emo.layout.para.ParagraphLayoutUtil.selectBoxDownward(para, row, width, height, maxWidth, maxHeight);
    }

    static AttrCache getFlagStyle(){
        return flagStyle;
    }

    /**
     * Builds the cell's top and left lines against the sheet defaults, setting style 2 on the top
     * line and style 3 on the left. Layout types 35 and 31, or a missing frame, table layout or
     * sheet view, give null; so does a cell with neither line. Otherwise the array has two
     * entries, top then left, and either may be null.
     */
    static LineStyle[] createEdges(ParagraphLayout2 para) {
        LineStyle[] ls = null;
        int type=para.getLayoutType();
        if(type != 35) {
            CellSpan span = para.getLayoutFrame();
            if (span != null) {
                TableLayout layout = para.context;
                if (layout != null) {
                    SheetView model = layout.getModel();
                    if (model != null) {
                        TextStyle2 dStyle = model.getSheetModel().getBorders();
                        TextStyle2 style = span.getBorder().getCellBorders();
                        if(type != 31) {
                            LineStyle top = createDecoration(style.topType, style.topWidth, style.topColor
                                    , dStyle.topType, dStyle.topWidth, dStyle.topColor);//设置上方边界线
                            LineStyle left = createDecoration(style.leftType, style.leftWidth, style.leftColor
                                    , dStyle.leftType, dStyle.leftWidth, dStyle.leftColor);//设置侧边边界线

                            if (top != null || left != null) {//至少有一条边线
                                if (null == null) {
                                    ls = new LineStyle[2];
                                }

                                if (top != null) {//设置上方边界线
                                    top.setStyle(2);
                                }
                                ls[0] = top;

                                if (left != null) {//设置左边边界线
                                    left.setStyle(3);
                                }
                                ls[1] = left;
                            }
                        }
                    }
                }
            }
        }
        return ls;
    }

    /**
     * Delegates to findRightNode; buildSegments uses it for cellSpan6 in the other direction.
     */
    static CellSpan buildBox(ParagraphLayout2 para, TableRow row, float width, float height, float maxWidth, float maxHeight) {
        return findRightNode(para, row, width, height, maxWidth, maxHeight);
    }

    /**
     * Puts the shared flagStyle back to its reset state: flag8 and flag25 true, and every other
     * flag assigned here false. flag45 ends false because its later assignment overrides the
     * earlier true, and flags 16, 22, 23 and 37 keep their values.
     */
    public static void resetFlags(){
        AttrCache cache = flagStyle;
        cache.flag0=false;
        cache.flag1=false;
        cache.flag2=false;
        cache.flag3=false;
        cache.flag4=false;
        cache.flag5=false;
        cache.flag6=false;
        cache.flag7=false;
        cache.flag8=true;
        cache.flag9=false;
        cache.flag10=false;
        cache.flag11=false;
        cache.flag12=false;
        cache.flag13=false;
        cache.flag14=false;
        cache.flag15=false;
        cache.flag45=true;
        cache.flag17=false;
        cache.flag18=false;
        cache.flag19=false;
        cache.flag20=false;
        cache.flag21=false;
        cache.flag24=false;
        cache.flag25=true;
        cache.flag26=false;
        cache.flag27=false;
        cache.flag28=false;
        cache.flag29=false;
        cache.flag30=false;
        cache.flag31=false;
        cache.flag32=false;
        cache.flag33=false;
        cache.flag34=false;
        cache.flag35=false;
        cache.flag36=false;
        cache.flag38=false;
        cache.flag39=false;
        cache.flag40=false;
        cache.flag41=false;
        cache.flag42=false;
        cache.flag43=false;
        cache.flag44=false;
        cache.flag45=false;
        cache.flag46=false;
        cache.flag47=false;
        cache.flag48=false;
        cache.flag49=false;
        cache.flag50=false;
        cache.flag51=false;
        cache.flag52=false;
        cache.flag53=false;
        cache.flag54=false;
        cache.flag55=false;
        cache.flag56=false;
        cache.flag57=false;
        cache.flag58=false;
        cache.flag59=false;
        cache.flag60=false;
        cache.flag61=false;
        cache.flag62=false;
        cache.flag63=false;
        cache.flag64=false;
        cache.flag65=false;
        cache.flag66=false;
        cache.flag67=false;
        cache.flag68=false;
        cache.flag69=false;
        cache.flag70=false;
        cache.flag71=false;
        cache.flag72=false;
        cache.flag73=false;
        cache.flag74=false;
        cache.flag75=false;
        cache.flag76=false;
        cache.flag77=false;
        cache.flag78=false;
        cache.flag79=false;
        cache.flag80=false;
        cache.flag81=false;
        cache.flag82=false;
        cache.flag83=false;
        cache.flag84=false;
        cache.flag85=false;
        cache.flag86=false;
        cache.flag87=false;
        cache.flag88=false;
        cache.flag89=false;
        cache.flag90=false;
        cache.flag91=false;
        cache.flag92=false;
        cache.flag93=false;
        cache.flag94=false;
        cache.flag95=false;
        cache.flag96=false;
    }

    /**
     * Sets the static count back to 0.
     */
    public static void resetDepth(){
    	count=0;
    }
}
