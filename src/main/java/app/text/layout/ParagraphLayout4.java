package app.text.layout;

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

public class ParagraphLayout4 {
    static int nestingDepth;

    static volatile long layoutStamp = -1;

    /**
     * The vertical branch of layoutLinesFlow fills from this single static cache in place of the
     * context's cache.
     */
    public static final AttrCache sharedAttrCache = new AttrCache();

    /**
     * Returns null for a null or empty list, or when every run is skipped.
     */
    public static FloatRectangle unionRunBounds(List<ViewRun> runs, boolean unify, boolean includeMarker, float extra) {
        FloatRectangle accum = null;
        if (runs != null) {
            int count = runs.size();
            if (count < 1) return null;
            FloatRectangle tmp = new FloatRectangle();
            for (int i = 0; i < count; ++i) {
                ViewRun vr = runs.get(i);
                // Runs without a renderer, with render level above 3, or of kind 4 (unless
                // includeMarker) are left out of the result.
                if (vr.getRenderer() == null) continue;
                if (vr.getRenderer().getRenderLevel() > 3) continue;
                if (vr.getKind() == 4 && !includeMarker) continue;
                Bounds.Insets2 b = vr.getBounds();
                // Level-49 runs are widened to the left by extra before they are measured.
                if (vr.getLevel() == 49) {
                    b.left -= extra;
                }
                tmp.setRect((float) b.getX(), (float) b.getY(),
                        (float) b.getWidth(), (float) b.getHeight());
                if (accum == null) {
                    accum = new FloatRectangle(tmp.left, tmp.top, tmp.width, tmp.height);
                    continue;
                }
                // Without unify, the result keeps the first run's origin and height and grows only
                // to the widest width. Runs at x 0, width 10 and x 50, width 30 give x 0, width
                // 30; unify gives x 0, width 80.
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
        para.detach();
        ElementList list = para.getLayoutOwner();
        TextRun tl = list.nextNode();
        if (tl == null) return null;
        tl.attachOwner(para);
        tl.getLastOffset(model);
        long startOff = tl.getStartOffset2(model);
        long stopOff = params.endLimit;
        float accumY = 0;
        para.computeFlags((short) 0);
        tl.removeRun(null);

        // An expanding owner cell keeps the descent of the paragraph's last run.
        boolean cellExpanding = para.getOwnerCell().testFlag(29);
        boolean ignoreDescent = false;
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
                // Bits 2 and 8 stay set only while the first run starts at or before endLimit.
                // Section kinds 14 and 16 and tight baselines force fixed values instead.
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, startOff <= stopOff);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, startOff <= stopOff);
            }
        }
        elideFlags = LineLayout.withBitFlag(elideFlags, 4, preserveFlag);
        elideFlags = LineLayout.withBitFlag(elideFlags, 22, true);

        boolean atStart = true;
        AttrStyleManager attrStyle = model.getAttributeStyleManager();
        RunAttributes attrs = new RunAttributes();
        long endOfParagraph = para.getLastOffset(model);
        boolean outer = false;
        para.setDirty(false);
        boolean freshParagraph = (para.getFirstChild() == null);
        boolean tableCell = para.isTableCell();
        // -1 marks that no hidden span has been collected yet; the skip loop fills it on the first
        // hidden paragraph.
        if (!attrs.hasRange)
            attrs.startOffset = -1L;
        PooledBorder prevBorder = null;
        TextRun prev = null;

        while (tl != null) {
            DocElement n = tl.getParent2();
            TextRun target;
            // skip paragraphs that are hidden in this view
            while (true) {
                // Hidden paragraphs are skipped but their combined offset span is gathered into
                // attrs. A hidden paragraph starting exactly at the paragraph end is still taken
                // as target. The scan continues only while the next node's last offset lies before
                // the end; otherwise it stops with no target.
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
                ((ParaLayout) tl).setLength(0);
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
            target.setDirty(false);
            target.insertRun(null);
            // Attributes are filled after the current run is set; the overrides below then replace
            // the filled values for this layout.
            para.setCurrentRun(target);
            attrStyle.fillParaAttrForView(ctx.attrCache, n, attrs);
            if (ctx.fitWidth) {
                if (attrs.bidi && freshParagraph) {
                    attrs.descent = 0;
                }
                if (attrs.italic && n.getEndOffset(model) == endOfParagraph) {
                    attrs.leading = 0;
                }
            }
            // The bidi descent reset applies only to the first run of a paragraph that had no
            // children.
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
            // Bits 2 and 8 track each run's own start against endLimit, so a later run beyond the
            // limit clears them even if the first run was inside.
            if (sectionKind != 14 && sectionKind != 16 && !useTightBaseline) {
                long runStart = target.getStartOffset2(model);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, runStart <= stopOff);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, runStart <= stopOff);
            }
            if (attrs.embossText) {
                if (atStart) atStart = false;
                retval = layoutSegmentUnbounded(startX, startY, height, model, pending, errors, ctx, params, elideFlags, target, attrs, endOfParagraph, tableCell, true);
                // Pending work means this pass cannot finish: the list is rewound to the target's
                // start and null is returned, so the caller can lay out again from there.
                if (pending.size() > 0) {
                    list.setPosition(target.getStartOffset2(model));
                    return null;
                }
                if (retval != null) {
                    retval.setRunVisible(true);
                    break;
                }
                tl = list.nextNode();
                // If nextNode hands back the same run, the loop would repeat it forever, so the
                // same node is treated as the end of the list.
                if (tl == target || tl == null) {
                    target.insertRun(null);
                    retval = null;
                    break;
                }
                ((ParaLayout) tl).setLength(0);
                tl.removeRun(null);
                prev = target;
                continue;
            }
            PooledBorder curBorder = LineLayout.layoutLine(prev, (ParaLayout) target, params, attrs, (short) 0);
            boolean borderSlide = false;
            float adjust = 0;
            // When the previous border is pressed and the current run also has one, the two
            // borders share an edge: the previous inset plus right extent is handed back. With an
            // insetTop of 2 and a right extent of 1, startX moves back by 3 and remaining grows by
            // 3. An autoSide of 2 then re-adds the current thickness.
            if (prevBorder != null && curBorder != null && prevBorder.pressed) {
                float inset = prevBorder.insetTop + prevBorder.getRightExtent();
                startX -= inset;
                remaining = remaining + inset;
                accumY -= inset;
                borderSlide = true;
                adjust = 0;
                if (curBorder.autoSide == 2) {
                    startX += curBorder.thickness;
                    remaining -= curBorder.thickness;
                    accumY += curBorder.thickness;
                    adjust = curBorder.thickness;
                }
            }
            retval = layoutSegmentUnbounded(startX, startY, height, model, pending, errors, ctx, params, elideFlags, target, attrs, endOfParagraph, tableCell, true);
            if (ctx.mode == 2) {
                // In mode 2 the first run gets no space before it. Later runs use the by-char
                // factor times the root's available width, otherwise the run's own span. A factor
                // of 1.5 with a width of 20 gives 30.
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
                // Space after is zero when no node follows. Otherwise it is either the by-char
                // factor times the width of a duplicate of the run, or the run's descent as read
                // above.
                if (list.currentNode() == null) {
                    adv0 = 0;
                } else if (attrStyle.isParaAfterSpaceByChar(tattr)) {
                    adv0 = attrStyle.getParaAfterSpace(tattr) * target.duplicate().getAvailWidth();
                }
                target.setAscent(adv0);
            }
            float deferredColWidth = target.getDescentOf((byte) 0);
            // Outside an expanding cell, the last run of the paragraph contributes no descent.
            // ignoreDescent records this for setFlag27, which is set only when no run is returned.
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
            // && binds tighter than ||, so the prev check guards only the zero-or-negative descent
            // case; overrunning the remaining extent or getting a returned run ends the loop even
            // on the first run.
            if (prev != null && (deferredColWidth <= 0 && !useTightBaseline) || remaining < 0 || retval != null) {
                // A returned run equal to target means target itself did not fit: its predecessor
                // is relinked, target is unlinked, the paragraph's current run is cleared if it
                // was target, and target's descent is taken back out of accumY.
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
            // The preserve bit is honoured for the first laid-out run only and is cleared for all
            // later runs.
            if (preserveFlag) {
                preserveFlag = false;
                elideFlags = LineLayout.withBitFlag(elideFlags, 4, false);
            }
            // This has to run after layout of the current run, so the earlier border loses its
            // right edge and keeps only the thickness re-added above, or 0.
            if (borderSlide) {
                prevBorder.setNoRight(true);
                prevBorder.insetTop = adjust;
            }
            startX += deferredColWidth;
            // An offset past the element means the run stopped inside it. The list is advanced
            // there and the next node resumes from that offset in state 3. Otherwise the next node
            // starts at length 0.
            if (afterOff > target.getOffsetOf(model)) {
                list.advanceTo(afterOff, model);
                tl = list.currentNode();
                if (tl != null) {
                    ((ParaLayout) tl).setLengthFromOffset(afterOff, model);
                    ((ParaLayout) tl).setLayoutState(3);
                }
            } else {
                tl = list.currentNode();
                if (tl != null) ((ParaLayout) tl).setLength(0);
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
        }
        if (retval != null) {
            retval.setRunVisible(true);
            list.setPending(retval);
        }
        // The paragraph flag is set only when the last run's descent was dropped and everything
        // fitted.
        para.setFlag27(ignoreDescent && retval == null);
        // accumY is the total advance, including descents and border-edge adjustments, minus any
        // run that was pulled back out.
        list.setRatio(accumY);
        return retval;
    }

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
        if (tl == null) {
            list.setRatio(0);
            return null;
        }
        tl.attachOwner(para);
        tl.getLastOffset(model);
        long startOff = tl.getStartOffset2(model);
        long stopOff = params.endLimit;
        long startLimit = params.startLimit;
        float accumY = 0;
        para.computeFlags((short) 2);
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
        boolean dropCap = (flowKind == 17 || flowKind == 14 || flowKind == 16);
        boolean atStart = true;
        boolean tableCell = para.isTableCell();
        if (!attrs.hasRange)
            attrs.startOffset = -1L;

        PooledBorder prevBorder = null;
        TextRun prev = null;
        // Unlike layoutLines, the extent here is bounded by height, so remaining < 0 can actually
        // end the flow.
        float remaining = height;
        float curY = startY;
        TextRun lastTarget = null;
        TextRun target;
        // Flow stops when the height is used up or nodes run out; target then falls back to the
        // last laid-out run so the post-loop check can compare against it.
        while (true) {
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
                ((ParaLayout) tl).setLength(0);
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

            AttrCache ac = ctx.attrCache;
            // The cache's busy flag is restored to its saved value rather than cleared, so a
            // caller that already held it busy still sees it busy.
            boolean sav = ac.busy;
            ac.busy = true;
            if (vertical) {
                // Vertical text fills attributes from the static shared cache instead of the
                // context's cache, and takes its underline style from a copy of the paragraph
                // style.
                attrStyle.fillParaAttrForView(sharedAttrCache, n, attrs);
                attrs.underlineStyle = para.getStyle2().copy();
            } else {
                attrStyle.fillParaAttrForView(ac, n, attrs);
            }
            ac.busy = sav;

            // For flow kinds 17, 14 and 16, emboss is switched off, so the emboss branch below is
            // never taken for them.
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
            attrs.opacityRatio = 0.35f;
            if (flowKind != 14 && flowKind != 16 && !useTightBaseline) {
                long runStart = target.getStartOffset2(model);
                elideFlags = LineLayout.withBitFlag(elideFlags, 2, runStart <= stopOff);
                elideFlags = LineLayout.withBitFlag(elideFlags, 8, runStart <= stopOff);
            }
            if (attrs.embossText) {
                if (forceRelayout) {
                    // A forced relayout keeps the run at its own position and offers the height
                    // left below it. With a height of 500, startY of 100 and run y of 220, that is
                    // 380.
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
                ((ParaLayout) tl).setLength(0);
                tl.removeRun(null);
                if (atStart) atStart = false;
                prev = target;
                lastTarget = target;
                continue;
            }
            PooledBorder curBorder = null;
            if (!vertical) {
                curBorder = LineLayout.layoutLine(prev, (ParaLayout) target, params, attrs, (short) 2);
            }
            boolean borderSlide = false;
            float adjust = 0;
            // This is the vertical counterpart of the shared-edge step in layoutLines: locked
            // borders give back insetRight plus bottom extent along y, and an autoSide of 0
            // re-adds insetLeft.
            if (prevBorder != null && curBorder != null && prevBorder.locked) {
                float inset = prevBorder.insetRight + prevBorder.getBottomExtent();
                curY -= inset;
                remaining = remaining + inset;
                accumY -= inset;
                borderSlide = true;
                adjust = 0;
                if (curBorder.autoSide == 0) {
                    curY += curBorder.insetLeft;
                    remaining -= curBorder.insetLeft;
                    accumY += curBorder.insetLeft;
                    adjust = curBorder.insetLeft;
                }
            }
            retval = layoutNode(model, ctx, params, attrs, (ParaLayout) target, errors, pending, startX, curY, width, remaining, endOfParagraph, true, elideFlags, !useTightBaseline && tableCell, para);
            if (ctx.mode == 2) {
                float adv0 = target.getSpanY();
                TextAttributes tattr = n.getAttributes();
                float deferred;
                if (atStart) {
                    deferred = 0;
                    atStart = false;
                } else if (attrStyle.isParaBeforeSpaceByChar(tattr)) {
                    deferred = attrStyle.getParaBeforeSpace(tattr) * target.getRoot().getHeight5();
                } else {
                    deferred = adv0;
                }
                target.setEndX(deferred);
                target.setLeft(deferred + target.getY() - adv0);
                adv0 = target.getHeight();
                if (list.currentNode() == null) {
                    adv0 = 0;
                } else if (attrStyle.isParaAfterSpaceByChar(tattr)) {
                    adv0 = attrStyle.getParaAfterSpace(tattr) * target.duplicate().getHeight5();
                }
                target.setScale(adv0);
            }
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
            if (borderSlide) {
                prevBorder.setNoBottom(true);
                prevBorder.insetRight = adjust;
            }
            curY += deferredColWidth;
            if (afterOff > target.getOffsetOf(model)) {
                list.advanceTo(afterOff, model);
                tl = list.currentNode();
                if (tl != null) {
                    ((ParaLayout) tl).setLengthFromOffset(afterOff, model);
                    ((ParaLayout) tl).setLayoutState(3);
                }
            } else {
                // With a start limit set and the list past position 0, the flow stops once the
                // run's offset reaches that limit.
                if (startLimit > 0 && list.getPosition() > 0 && afterOff >= startLimit) {
                    break;
                }
                tl = list.currentNode();
                if (tl != null) ((ParaLayout) tl).setLength(0);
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
        if (retval != null) {
            // When the run that did not fit is target and has no predecessor, a root pointing at
            // it is cleared so the paragraph keeps no link to an unplaced run.
            if (retval == target) {
                TextRun tr = target.getPrevious();
                if (tr != null) {
                    tr.insertRun(null);
                } else if (para.getRoot() == target) {
                    para.setRoot(null);
                }
            }
            retval.setRunVisible(true);
            list.setPending(retval);
        }
        list.setRatio(accumY);
        para.setFlag27(ignoreDescent && retval == null);
        return retval;
    }
}
