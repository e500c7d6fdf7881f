/*
 * Lays out text paragraphs for a view through the single layout entry point, which dispatches on
 * the target's page count. Values 3 and 4 lay out one paragraph in a given box; 14 and 20 record
 * container state; 16 starts a flowing pass. The flowing pass runs beginLayout, then layoutPages,
 * then finishLayout, stepping through paragraphs with the request's cursor, stacking them by
 * yPosition and recomputing the usable width when the section changes. Fields such as document,
 * styleManager, request, current, yPosition, baseline and savedIndex carry state between these
 * calls, and refresh resumes from what an earlier pass left. layout and refresh serialize on a
 * private lock object.
 */
package emo.wp.layout;

import emo.wp.model.AttrStyleManager;
import emo.wp.model.ParagraphElement;
import emo.text.layout.LayoutHost;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.ElementList;
import emo.text.layout.TextRun;
import emo.text.layout.RunContainer;
import emo.text.style2.AttrCache;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.handler.WpEditView;
import emo.border.PooledBorder;
import emo.config.SettingsAccessor;
import app.text.layout.ParagraphLayout2;
import app.text.layout.ParagraphLayout4;

/**
 * The casts of this to RunContainer and ViewWidthTracker in the methods below need the runtime
 * object to implement those types, or a ClassCastException is thrown.
 */
public class PageLayouter implements LayoutHost {

    protected AttrStyleManager styleManager;
    protected DocElement section;
    protected DocumentModel document;
    /**
     * Passed unchanged to every line, row and range layout call, and set to the container's count
     * when layout receives page count 14 or 20.
     */
    protected int pageState;
    /**
     * End offset of the section holding the last offset of the paragraph handled by
     * layoutParagraph.
     */
    protected long sectionEndOffset;
    /**
     * End of the area that starts at offset 0, re-read on each entry; layoutPages passes it to
     * layoutTableRow.
     */
    protected long areaEndOffset;
    protected ElementList paraMap;
    protected TextLayoutView request;
    protected boolean pendingRelayout;
    /**
     * Paragraph run being laid out. It is advanced through request.cursor and, after a pass,
     * points at the first run not laid out.
     */
    protected TextRun current;
    /**
     * yPosition is where the next paragraph is placed and baseline is the x passed to
     * layoutTableRow; both persist so that refresh can resume.
     */
    protected float yPosition, baseline;
    /**
     * savedIndex is the cursor's start index recorded after a pass; restoreCurrent and
     * finishLayout seek to savedIndex - 1.
     */
    protected int paraLevel, savedIndex;
    /**
     * dispose sets this to null, after which a call to layout or refresh throws
     * NullPointerException when it enters synchronized.
     */
    private Object lock = new Object();
    /**
     * Used as lineCount for page count 16. Because the limit is checked after each paragraph, a
     * value of 50 lays out 51 paragraphs before stopping.
     */
    protected short defaultSpacing = 50;
    /**
     * Reused buffers that the style manager refills on every pass for the document, the section
     * page and the paragraph.
     */
    protected LayoutContext layoutInfo = new LayoutContext();
    protected LayoutParams pageAttrs = new LayoutParams();
    protected RunAttributes paraAttrs = new RunAttributes();

    // Goes back to a pending run that starts before the current one, then flushes the updater.
    private void syncPendingFlow() {
        TextRun flow = request.pendingFlow;
        if (flow != null && current != null) {
            // Rewinding needs the pending run to still have a parent. The cursor then moves to
            // that run's last offset and its y and paragraph level are restored, so the next
            // layout resumes from it.
            if (flow.getParent2() != null && flow.getOffsetOf(document) <= current.getOffsetOf(document)) {
                request.cursor.seekBodyByPos(flow.getLastOffset(document));
                yPosition = flow.getY();
                paraLevel = styleManager.getParaLevel(flow.getParent2().getAttributes());
                current = flow;
            }

            // An exception from wake is swallowed and never reaches the layout caller.
            try {
                request.updater.wake();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lays out one paragraph in the box x0,y0 to x1,y1. It reads document state from the
     * paragraph, chooses a view mode from its run chain, fills the attributes and then lays out
     * either the line range or the table row. This path never reads request.
     */
    private void layoutParagraph(float x0, float y0, float x1, float y1, ParaLayout paraLayout) {
        document = paraLayout.getTextSource();
        areaEndOffset = document.getAreaEndOffset(0L);
        section = document.getSection(paraLayout.getLastOffset(document));
        sectionEndOffset = section.getEndOffset(document);
        styleManager = document.getAttributeStyleManager();
        DocElement paraElement = paraLayout.getElement();
        styleManager.fillDocAttrForView(layoutInfo.attrCache, (TextAttributes) document, layoutInfo);
        TextRun lastRun = paraLayout.getLastChild();

        int pageCount;
        // Walks down through last children until a run's page count is 14, 20 or 16 and stores
        // that count as viewMode; if no run matches, viewMode keeps its current value.
        for (; lastRun != null; lastRun = lastRun.getLastChild()) {
            pageCount = lastRun.getPageCount();
            if (pageCount == 14 || pageCount == 20 || pageCount == 16) {
                layoutInfo.attrCache.viewMode = pageCount;
                break;
            }
        }

        // When the last child has page count 28 it is treated as a ParagraphLayout2. Vertical text
        // there takes its attributes from ParagraphLayout4's default style instead of the cache.
        if (paraLayout.getLastChild() != null && paraLayout.getLastChild().getPageCount() == 28) {
            AttrCache cache = layoutInfo.attrCache;
            if (layoutInfo.attrCache.viewMode != 16) {
                ((RunContainer) this).setPadding(cache);
            }

            // inLayout is forced true only for the fill and then restored, so the cache leaves
            // this branch in the state it entered with.
            boolean wasInLayout = cache.inLayout;
            cache.inLayout = true;
            if (((ParagraphLayout2) paraLayout.getLastChild()).isVerticalText()) {
                styleManager.fillParaAttrForView(ParagraphLayout4.defaultStyle, paraElement, paraAttrs);
            } else {
                styleManager.fillParaAttrForView(cache, paraElement, paraAttrs);
            }

            cache.inLayout = wasInLayout;
            paraAttrs.embossText = false;
        } else if (layoutInfo.attrCache.viewMode == 16) {
            styleManager.fillParaAttrForView(paraElement, paraAttrs);
            paraAttrs.embossText = false;
        } else {
            ((RunContainer) this).setPadding(layoutInfo.attrCache);
            styleManager.fillParaAttrForView(layoutInfo.attrCache, paraElement.getAttributes(), paraAttrs);
            paraAttrs.embossText = false;
        }

        // When the undo limit setting reads 1 or 2, horizontal alignment is forced to 2 whatever
        // the paragraph specifies.
        if (SettingsAccessor.getUndoLimit() == 1 || SettingsAccessor.getUndoLimit() == 2) {
            paraAttrs.horizAlign = 2;
        }

        styleManager.fillPageAttrForView(section.getAttributes(), pageAttrs);
        // pageMode is zeroed after each page fill, so the layout calls always receive mode 0.
        pageAttrs.pageMode = 0;
        // Wrapping is off only in view mode 14.
        pageAttrs.autoWrap = layoutInfo.attrCache.viewMode != 14;
        // A page count 28 child with vertical text skips line layout here. The other case passes
        // true where the horizontal ParagraphLayout2 case passes false.
        if (paraLayout.getLastChild() != null && paraLayout.getLastChild().getPageCount() == 28) {
            if (!((ParagraphLayout2) paraLayout.getLastChild()).isVerticalText()) {
                LineLayout.layoutLine(paraLayout.getPrevious(), paraLayout, pageAttrs, paraAttrs, (short) 2, false, true);
            }
        } else {
            LineLayout.layoutLine(paraLayout.getPrevious(), paraLayout, pageAttrs, paraAttrs, (short) 2, true, true);
        }

        PooledBorder border = (PooledBorder) paraLayout.getStyle();
        // For a bordered paragraph that has a first child, the border's bottom is suppressed and
        // its right inset is reset to 0.
        if (border != null && paraLayout.getFirstChild() != null) {
            border.setNoBottom(true);
            border.insetRight = 0.0F;
        }

        if (paraLayout.getLastChild() != null && paraLayout.getLastChild().getPageCount() == 28) {
            ParagraphLayout4.layoutLineRange(document, layoutInfo, pageAttrs, paraAttrs, null, null, paraLayout, x0, y0, x1, y1, pageState);
        } else {
            LineLayout.layoutTableRow(document, layoutInfo, pageAttrs, paraAttrs, paraLayout, null, null, x0, y0, x1, y1, paraLayout.getStartOffset2(document), false, pageState);
        }

        // In view mode 14 the finished paragraph is also added as a run of this container.
        if (layoutInfo.attrCache.viewMode == 14) {
            ((RunContainer) this).addRun(paraLayout);
        }

    }

    /**
     * Lays out paragraphs downward from current. It stops when the cursor runs out, after a
     * paragraph starting beyond end, or once more than lineCount paragraphs are done. Each
     * paragraph gets yPosition and the section's width, and yPosition then grows by its descent.
     */
    private void layoutPages(long end, int lineCount) {
        if (current != null) {
            boolean joinBorders = false;
            PooledBorder border1 = null;
            PooledBorder border2 = null;
            float spaceRight = 0.0F;
            int laidOutCount = 0;
            // (float) Long.MAX_VALUE: no height limit
            float height = 9.223372E18F;
            float width = 0.0F;
            baseline = 0.0F;
            document = current.getTextSource();
            areaEndOffset = document.getAreaEndOffset(0L);
            styleManager = document.getAttributeStyleManager();
            DocElement section2 = document.getSection(current.getEndOffset2(document));
            styleManager.fillPageAttrForView(section2.getAttributes(), pageAttrs);
            // The real page mode is kept locally before pageAttrs.pageMode is zeroed, because the
            // width choice below depends on it.
            byte pageMode = pageAttrs.pageMode;
            pageAttrs.pageMode = 0;
            WpEditView hostView = (WpEditView) request.getView5();
            float zoom = hostView == null ? 1.0F : hostView.getZoom();
            // usable text width of the section
            if (request.wantsRepaint) {
                // A repaint uses the view's layout width divided by zoom; for example, 1200 at
                // zoom 1.5 gives 800.
                width = ((ViewWidthTracker) this).layoutWidth / zoom;
            } else if (pageAttrs.columnCount > 1) {
                width = pageAttrs.columnWidths[0];
            } else if (pageMode != 0 && pageMode != 4) {
                // Example: page width 600 with margins 50 and 50 gives 500, and a gutter of 20 on
                // side 1 or 3 makes it 480. Column style 2, 3 or 4 overrides this with 300 - 100 =
                // 200, ignoring the gutter.
                width = pageAttrs.pageWidth - pageAttrs.leftMargin - pageAttrs.rightMargin;
                if (pageAttrs.gutterPosition == 1 || pageAttrs.gutterPosition == 3) {
                    width -= pageAttrs.gutter;
                }

                if (pageAttrs.columnStyle == 2 || pageAttrs.columnStyle == 3 || pageAttrs.columnStyle == 4) {
                    width = pageAttrs.pageWidth / 2.0F - pageAttrs.leftMargin - pageAttrs.rightMargin;
                }
            } else {
                // For page mode 0 or 4 the width is taken from the page height less the top and
                // bottom margins, and the gutter is subtracted only at positions 0 or 2.
                width = pageAttrs.pageHeight - pageAttrs.topMargin - pageAttrs.bottomMargin;
                if (pageAttrs.gutterPosition == 0 || pageAttrs.gutterPosition == 2) {
                    width -= pageAttrs.gutter;
                }

                if (pageAttrs.columnStyle == 2 || pageAttrs.columnStyle == 3 || pageAttrs.columnStyle == 4) {
                    width = pageAttrs.pageHeight / 2.0F - pageAttrs.topMargin - pageAttrs.bottomMargin;
                }
            }

            // Paragraphs hidden in the view (isHiddenInView) are marked state 2 and skipped. The
            // next paragraph's start index is reset to 0 before it is laid out.
            while (current != null && TextLayout.isHiddenInView(document, styleManager, layoutInfo, pageAttrs, current.getParent2())) {
                ((ParaLayout) current).setLayoutState(2);
                current = request.cursor.nextBody();
                if (current != null) {
                    ((ParaLayout) current).setStartIndex(0);
                }
            }

            // stopped is true only when the lineCount limit ends the loop; finishLayout then skips
            // shifting the remaining runs.
            TextRun run = null;
            long offset1 = 0L;
            boolean stopped;
            while (true) {
                // offset1 still holds the previous paragraph's start at this point. So with end
                // 100, a paragraph starting at 120 is still laid out, and the loop ends on the
                // next pass.
                if (current == null || offset1 > end) {
                    stopped = false;
                    break;
                }

                offset1 = current.getOffsetOf(document);
                long offset2 = current.getLastOffset(document);
                DocElement section3 = document.getSection(offset2);
                // A paragraph whose last offset is in another section triggers a recomputation of
                // the page attributes and width by the same rules, and section2 then follows it.
                if (section3 != section2) {
                    styleManager.fillPageAttrForView(section3.getAttributes(), pageAttrs);
                    pageMode = pageAttrs.pageMode;
                    pageAttrs.pageMode = 0;
                    if (request.wantsRepaint) {
                        width = ((ViewWidthTracker) this).layoutWidth / zoom;
                    } else if (pageAttrs.columnCount > 1) {
                        width = pageAttrs.columnWidths[0];
                    } else if (pageMode != 0 && pageMode != 4) {
                        width = pageAttrs.pageWidth - pageAttrs.leftMargin - pageAttrs.rightMargin;
                        if (pageAttrs.gutterPosition == 1 || pageAttrs.gutterPosition == 3) {
                            width -= pageAttrs.gutter;
                        }

                        if (pageAttrs.columnStyle == 2 || pageAttrs.columnStyle == 3 || pageAttrs.columnStyle == 4) {
                            width = pageAttrs.pageWidth / 2.0F - pageAttrs.leftMargin - pageAttrs.rightMargin;
                        }
                    } else {
                        width = pageAttrs.pageHeight - pageAttrs.topMargin - pageAttrs.bottomMargin;
                        if (pageAttrs.gutterPosition == 0 || pageAttrs.gutterPosition == 2) {
                            width -= pageAttrs.gutter;
                        }

                        if (pageAttrs.columnStyle == 2 || pageAttrs.columnStyle == 3 || pageAttrs.columnStyle == 4) {
                            width = pageAttrs.pageHeight / 2.0F - pageAttrs.topMargin - pageAttrs.bottomMargin;
                        }
                    }

                    section2 = section3;
                }

                DocElement paraElement = current.getElement();
                current.setRunVisible(false);
                styleManager.fillParaAttrForView((ParagraphElement) paraElement, paraAttrs);
                // Vertical mode forces horizontal alignment 2.
                paraAttrs.horizAlign = request.verticalMode ? 2 : paraAttrs.horizAlign;
                paraAttrs.embossText = false;
                // The previous paragraph is passed to layoutLine, which returns this paragraph's
                // border. That border becomes border2 for the next paragraph.
                run = current.getPrevious();
                border1 = LineLayout.layoutLine(run, (ParaLayout) current, pageAttrs, paraAttrs, (short) 2);
                // adjacent paragraphs sharing a border: drop the space between them
                if (border2 != null && border1 != null && border2.locked) {
                    // Example: insetBottom 4 and bottom extent 2 move the paragraph up 6 and add 6
                    // to the remaining height. A centreSide of 0 then gives back the top inset and
                    // keeps it as the new right inset.
                    float borderSpace = border2.insetBottom + border2.getBottomExtent();
                    yPosition -= borderSpace;
                    height += borderSpace;
                    spaceRight = 0.0F;
                    if (border1.centreSide == 0) {
                        yPosition += border1.insetTop;
                        height -= border1.insetTop;
                        spaceRight = border1.insetTop;
                    }

                    joinBorders = true;
                } else {
                    spaceRight = 0.0F;
                    joinBorders = false;
                }

                // The paragraph is placed at baseline and yPosition, within the section width and
                // the remaining height, and is bounded by areaEndOffset.
                LineLayout.layoutTableRow(document, layoutInfo, pageAttrs, paraAttrs, (ParaLayout) current, null, null, baseline, yPosition, width, height, areaEndOffset, true, pageState);
                if (request.verticalMode) {
                    // In vertical mode the baseline is mirrored across the width; for example,
                    // width 500, baseline 0 and leading 12 give 488.
                    current.setBaseline(width - baseline - current.getLeading());
                }

                // The joined border is changed only after the current paragraph is laid out, using
                // the spaceRight worked out above.
                if (joinBorders) {
                    border2.setNoBottom(true);
                    border2.insetRight = spaceRight;
                }

                ++laidOutCount;
                // The limit is checked after layout, so a lineCount of 2 lays out three paragraphs
                // and leaves current on the third.
                if (laidOutCount > lineCount) {
                    stopped = true;
                    break;
                }

                run = current;
                yPosition += current.getDescentOf((byte) 1);
                current.setDirty(false);
                // When the paragraph's layout reaches past its own start offset, the cursor skips
                // to that offset, and the next body starts from it with layout state 3. Otherwise
                // the next body starts at index 0.
                long covered = current.getStartOffset2(document);
                if (covered > current.getOffsetOf(document)) {
                    request.cursor.skipBodyTo(covered);
                    current = request.cursor.peekBody();
                    if (current != null) {
                        ((ParaLayout) current).setStartFromOffset(covered, document);
                        ((ParaLayout) current).setLayoutState(3);
                    }
                } else {
                    current = request.cursor.peekBody();
                    if (current != null) {
                        ((ParaLayout) current).setStartIndex(0);
                    }
                }

                // nextBody consumes the paragraph that peekBody prepared, then hidden paragraphs
                // are skipped as at the start.
                current = request.cursor.nextBody();
                while (current != null && TextLayout.isHiddenInView(document, styleManager, layoutInfo, pageAttrs, current.getParent2())) {
                    ((ParaLayout) current).setLayoutState(2);
                    current = request.cursor.nextBody();
                    if (current != null) {
                        ((ParaLayout) current).setStartIndex(0);
                    }
                }

                border2 = border1;
            }

            // When the end offset stopped the loop with paragraphs left, the last laid-out border
            // is locked only if its paragraph's special type is Integer.MIN_VALUE and the next
            // paragraph matches its border and spacing. The join is then applied with the same
            // arithmetic.
            if (current != null && offset1 > end) {
                DocElement paraElement = run.getElement();
                if (run != null && paraElement != null && border2 != null) {
                    TextAttributes para = paraElement.getAttributes();
                    if (document.getAttributeStyleManager().getParaSpecialType(para) == Integer.MIN_VALUE) {
                        border2.locked = ((ParaLayout) current).matchesBorderStyle(para, paraAttrs.border, paraAttrs.spaceBefore, paraAttrs.spaceAfter);
                    }
                }

                if (border2 != null && border1 != null && border2.locked) {
                    float borderSpace = border2.insetBottom + border2.getBottomExtent();
                    yPosition -= borderSpace;
                    height += borderSpace;
                    spaceRight = 0.0F;
                    if (border1.centreSide == 0) {
                        yPosition += border1.insetTop;
                        height -= border1.insetTop;
                        spaceRight = border1.insetTop;
                    }

                    joinBorders = true;
                }

                if (joinBorders) {
                    border2.setNoBottom(true);
                    border2.insetRight = spaceRight;
                }
            }

            // When the cursor ran out, one is added so that a later seek to savedIndex - 1 lands
            // on the cursor's final start index.
            savedIndex = request.cursor.getStartIndex();
            savedIndex = current == null ? savedIndex + 1 : savedIndex;
            finishLayout(stopped);
        }
    }

    /**
     * Starts a flowing layout for the container. The cursor is placed at minParagraphIndex, or at
     * the paragraph holding start when that index is Integer.MAX_VALUE. The start y is then taken
     * from the run found there, and either a one-paragraph fast path or layoutPages runs.
     */
    private void beginLayout(TextLayoutView container, float x, float y, long start, long end, int lineCount) {
        if (container != null) {
            request = container;
            paraMap = request.layoutFlow;
            document = request.getTextSource();
            areaEndOffset = document.getAreaEndOffset(0L);
            styleManager = document.getAttributeStyleManager();
            styleManager.fillDocAttrForView(layoutInfo.attrCache, (TextAttributes) document, layoutInfo);
            int paraIndex = request.minParagraphIndex;
            long offset = document.getAreaStartOffset(start);
            TextRun run;
            if (paraIndex == Integer.MAX_VALUE) {
                // When start lies past the area start, start - 1 is looked up instead; a start of
                // 50 in an area beginning at 0 looks up offset 49.
                run = request.findRunAt(start > offset ? start - 1L : offset);
                request.cursor.seekBody(document.getParagraphIndex0(start > offset ? start - 1L : offset));
            } else {
                request.cursor.seekBody(paraIndex);
                run = paraMap.getRun(paraIndex);
            }

            // The start y is the run's ascent. A non-positive ascent falls back to the previous
            // run's ascent, and a missing or empty run uses the y argument.
            if (run != null && run.getLastOffset(document) > 0L) {
                yPosition = run.getAscentOf((byte) 1);
                if (yPosition <= 0.0F) {
                    run = run.getPrevious();
                    if (run != null) {
                        yPosition = run.getAscentOf((byte) 1);
                    }
                }
            } else {
                yPosition = y;
            }

            current = request.cursor.nextBody();
            // The fast path needs a valid, unmodified layout and page count 4. It rebuilds only
            // this paragraph with createLayout, sets yPosition to its ascent plus descent, and
            // shifts the runs that follow.
            if (current != null && request.layoutValid && !request.modified && current.getPageCount() == 4) {
                styleManager.fillPageAttrForView(document.getSection(start), pageAttrs);
                pageAttrs.pageMode = 0;
                styleManager.fillParaAttrForView(layoutInfo.attrCache, current.getElement(), paraAttrs);
                paraAttrs.horizAlign = request.verticalMode ? 2 : paraAttrs.horizAlign;
                paraAttrs.embossText = false;
                ((ParaLayout) current).createLayout(document, layoutInfo, pageAttrs, paraAttrs, null, null, null, start, end, document.getLength(0L), (short) 2, pageState, 0.0F);
                yPosition = current.getAscentOf((byte) 1) + current.getDescentOf((byte) 1);
                current = request.cursor.nextBody();
                finishLayout(false);
                // The cursor goes back to paraIndex so that savedIndex records the starting
                // paragraph and not the position the shift reached.
                request.cursor.seekBody(paraIndex);
                savedIndex = request.cursor.getStartIndex();
                syncPendingFlow();
            } else {
                // A yPosition of exactly 0 restarts from the first paragraph.
                if (yPosition == 0.0F) {
                    request.cursor.seekBody(0);
                    current = request.cursor.nextBody();
                }

                paraLevel = 0;
                layoutPages(end, lineCount);
                syncPendingFlow();
            }

        }
    }

    // Moves the remaining runs by the offset between the laid out position and their ascent.
    private void finishLayout(boolean aborted) {
        // Example: yPosition 300 and ascent 280 give an offset of 20, so each following run with
        // positive height has its left set to its y plus 20. The first run with zero height ends
        // the shift.
        if (!aborted) {
            if (current != null) {
                float offset = yPosition - current.getAscentOf((byte) 1);

                while (current != null && current.getHeightValue() > 0.0F) {
                    current.setLeft(current.getY() + offset);
                    current = request.cursor.nextBody();
                }
            }

            // When the request is modified, the cursor is stepped back to savedIndex - 1.
            if (request.modified) {
                request.cursor.seekBody(savedIndex - 1);
            }

        }
    }

    @Override
    public TextRun layout(float x, float y, float width, float height, long start, long end, TextRun target) {
        // Page counts other than those listed do nothing, and the method always returns null.
        synchronized (lock) {
            switch (target.getPageCount()) {
                case 3:
                case 4:
                    layoutParagraph(x, y, width, height, (ParaLayout) target);
                    // release then clears document, section, request and styleManager, which this
                    // single-paragraph path had set.
                    release();
                    break;
                case 14:
                case 20:
                    // Page counts 14 and 20 both set viewMode 14 and record the container's count
                    // as pageState.
                    pageState = ((RunContainer) this).getCount();
                    layoutInfo.attrCache.viewMode = 14;
                    ((RunContainer) this).setPadding(layoutInfo.attrCache);
                    break;
                case 16:
                    // The origin is shifted by the target's span and top, and the target must be a
                    // TextLayoutView.
                    float x0 = x + target.getSpan();
                    float y0 = y + target.getTop();
                    layoutInfo.attrCache.viewMode = 16;
                    beginLayout((TextLayoutView) target, x0, y0, start, end, defaultSpacing);
                    break;
            }

            return null;
        }
    }

    /**
     * Resumes from the saved position and, when the request's page count is 16, lays out up to
     * three paragraphs through the document end. Any exception is swallowed.
     */
    public void refresh() {
        synchronized (lock) {
            try {
                restoreCurrent();
                if (request.getPageCount() == 16) {
                    layoutPages(document.getLength(0L), 2);
                }
            } catch (Exception e) {
            }

        }
    }

    protected void restoreCurrent() {
        // Seeks to savedIndex - 1, clamped at 0. The resumed run's y less its top gives yPosition,
        // and when that is not positive the previous run's bottom is used. For example, y 100,
        // height 40 and top 10 give 130.
        request.cursor.seekBody(savedIndex - 1 < 0 ? 0 : savedIndex - 1);
        current = request.cursor.nextBody();
        if (current != null) {
            yPosition = current.getY() - current.getTop();
            if (yPosition <= 0.0F) {
                TextRun run = current.getPrevious();
                if (run != null) {
                    yPosition = run.getY() + run.getHeightValue() - run.getTop();
                    baseline = run.getX();
                } else {
                    baseline = current.getX();
                }
            } else {
                baseline = current.getX();
            }

            paraLevel = styleManager.getParaLevel(current.getParent2().getAttributes());
        }

    }

    public void release() {
        document = null;
        section = null;
        request = null;
        styleManager = null;
    }

    @Override
    public void dispose() {
        // The buffers are cleared before their references are dropped. All fields, including the
        // lock, end up null.
        layoutInfo.clear();
        paraAttrs.clearRefs();
        layoutInfo = null;
        paraAttrs = null;
        document = null;
        styleManager = null;
        request = null;
        section = null;
        lock = null;
        pageAttrs = null;
        section = null;
        paraMap = null;
        current = null;
    }
}
