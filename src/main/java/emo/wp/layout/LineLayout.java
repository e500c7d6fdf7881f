package emo.wp.layout;

import static emo.fc.attr.BiffUtil.hasFlag;
import static emo.fc.attr.BiffUtil.setFlag;
import com.android.java.awt.Color;
import emo.border.Attribute2;
import emo.border.PooledBorder;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.zoom.ZoomController;
import emo.core.shared.DirNode;
import app.text.layout.TextJustifier;
import emo.text.font.FontFallback;
import emo.text.style2.CharSegment;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.List;
import app.text.layout.ParagraphView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.RangeInfo;
import emo.text.layout.ViewRun;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.Vector;
import emo.shape2.ShapeBounds;
import emo.text.layout.LayoutContainer;
import emo.text.style2.AttrStyleHelper;
import emo.unit.UnitUtil;
import emo.wp.funcs.bullet.BulletUtils;
import emo.draw.shape.NodeChain;
import emo.wp.action.ShapeTextObject;
import emo.i18n.BidiUtils;
import app.text.layout.TableLayout;
import app.text.layout.TableRow;

import emo.wp.model.ComposeElement;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.wp.model.DocDoorsKit;
import emo.wp.funcs.wpshape.WPShapeMediator;
import app.text.layout.ParagraphLayout2;
import emo.wp.layout.LineBreaker;
import app.text.layout.LayoutItem;
import emo.core.shared.DirNode;

/**
 * Line layout helpers: tab stops, indents and the placement of one segment on a line.
 */
public class LineLayout {

    // -----------------------------------------------------------------------
    // Tab stops
    // -----------------------------------------------------------------------

    /**
     * Returns the width from {@code x} to the next tab stop, or to the next default tab
     * position when no explicit stop applies.
     */
    public static final float measureSegment(DocumentModel model, StyledRun storageIndex, LayoutContext ctx, LayoutParams p, RunAttributes attrs, float x, DocElement byteCount, int lineFlags, ParagraphBlock charRef, float intX, boolean alignIndent, int scaleLevel) {
        // Alignment bits start at 0. A matched stop of kind 1 to 3 sets them below.
        if (storageIndex.getPageCount() == 0) {
            ((TextRun2) storageIndex).addAlignBits(0);
        }
        // In layout kinds 1 and 3 a tab is one space wide for text runs and zero otherwise. Stops
        // are not consulted.
        if (ctx.layoutKind == 1 || ctx.layoutKind == 3) {
            return storageIndex.getPageCount() == 0 ? ((TextRun2) storageIndex).getSpaceWidth(true) : 0.0F;
        }
        int found = 0;
        int charCount = attrs.charCount;
        int stopMatched = 0;
        float ch2;
        int ch = 0;
        float defaultWidth = attrs.wrapMode == 2 ? attrs.ascent + attrs.spaceBefore : x;
        float retWidth = 0.0F;
        for (int i = 0; i < charCount; i++) {
            ch2 = attrs.charWidths[i];
            if (emo.wp.layout.TextLayout.compareTwips(ch2, x, 4)) {
                // The +0.95 casts compare whole positions rounded nearly up. When the wrap indent
                // lies past x but before this stop, the tab ends at the indent and gets no leader.
                // Outside wrap mode 2, defaultWidth equals x, so this branch and the one at 93
                // never fire.
                if (ctx.wrapping && (int) (defaultWidth + 0.95F) > (int) (x + 0.95F) && (int) (ch2 + 0.95F) > (int) (defaultWidth + 0.95F)) {
                    retWidth = defaultWidth - x;
                    storageIndex.setSpacing(0);
                } else {
                    retWidth = ch2 - x;
                    storageIndex.setSpacing(attrs.underlineOffsets[i]);
                    ch = attrs.charOffsets[i];
                    if (retWidth > 0) {
                        if (ch == 4 || ((ParagraphBlock) charRef).getLastChild().getRunType() == 2 || ctx.forceWrap) {
                            // Under these conditions the tab may not be wider than the remaining
                            // space intX.
                            retWidth = retWidth > intX ? intX : retWidth;
                        }
                        switch (ch) {
                            case 1:
                                if (storageIndex.getPageCount() == 0) {
                                    ((TextRun2) storageIndex).addAlignBits(1);
                                }
                                break;
                            case 2:
                                if (storageIndex.getPageCount() == 0) {
                                    ((TextRun2) storageIndex).addAlignBits(2);
                                }
                                break;
                            case 3:
                                if (storageIndex.getPageCount() == 0) {
                                    ((TextRun2) storageIndex).addAlignBits(3);
                                }
                                break;
                            case 4:
                                // this stop is skipped; try the next one
                                continue;
                            default:
                                break;
                        }
                    }
                    if (retWidth < 0) {
                        retWidth = 0;
                    }
                }
                found = 1;
                stopMatched = 1;
                break;
            }
        }
        attrs.pendingBreak = found == 0;
        if (found == 0) {
            if (ctx.wrapping && (int) (defaultWidth + 0.95F) > (int) (x + 0.95F)) {
                retWidth = defaultWidth - x;
            } else {
                // Moves to the next multiple of ctx.unit strictly above x. With unit 720 and x
                // 1000 the width is 440, landing on 1440. With x -1000 it is 280, landing on -720.
                // The 0.0001 terms absorb float error near a multiple.
                retWidth = (float) (x >= 0.0F ? ((int) (x / ctx.unit + 0.0001) + 1) * ctx.unit - x : -x - (int) (-x / ctx.unit - 0.0001) * ctx.unit);
                // A width that rounds to nothing becomes a full unit, so a tab always advances.
                if (retWidth < 0.0001) {
                    retWidth = ctx.unit;
                }
                // On the default path a break stays pending unless keepTogether is set.
                attrs.pendingBreak = !attrs.keepTogether && stopMatched == 0;
            }
            storageIndex.setSpacing(0);
        }
        return retWidth;
    }

    // -----------------------------------------------------------------------
    // Misc helpers
    // -----------------------------------------------------------------------

    /** Returns the sum of y offsets along the chain of last children, stopping at a container. */
    public static float leadingWidth(TextRun first) {
        // Recursion ends at null or at a container, which adds nothing.
        return first != null && !(first instanceof LayoutContainer)
                    ? first.getY() + leadingWidth(first.getLastChild())
                    : 0.0F;
    }

    /** Like {@link #leadingWidth(TextRun)} but stops before reaching {@code upper}. */
    private static float leadingWidthUntil(TextRun lower, TextRun upper) {
        return lower != null && lower != upper && !(lower instanceof LayoutContainer)
                    ? lower.getY() + leadingWidthUntil(lower.getLastChild(), upper)
                    : 0.0F;
    }

    /**
     * Computes the x-position offset for the start of a segment given the wrap mode.
     */
    public static float indentOffset(LayoutParams p, ParaLayout countRun, RunAttributes attrs, boolean needSubFrame) {
        float result = 0.0F;
        if (needSubFrame) {
            // The ascent is used as the offset only for wrap mode 1 with a subframe, or mode 2
            // without. Otherwise the offset is 0.
            if (attrs.wrapMode == 1) {
                result = attrs.ascent;
            }
        } else {
            if (attrs.wrapMode == 2) {
                result = attrs.ascent;
            }
        }
        return result;
    }

    /**
     * Computes the hanging indent positive value (or fixed 6 px default).
     */
    protected static float computeHangingIndent(BodyComponent g, float pendingSpaces, float charAttrs, float y, float range, float isSuperscript, byte byteCount) {
        float retLength = 6.0F;
        if (byteCount == 1) {
            TextRun j = g.isFinished() ? g.getRoot() : g.getPage(ZoomController.getLastViewType());
            WpEditView v = (WpEditView) g.getView();
            float lineGap = 0.0F;
            if ((v != null) && v.isSpellMode() && v.isAutoCorrect()) {
                int idx2 = ZoomController.getLastViewType() + 1;
                // The index is range-checked because the last view type may be the final child.
                if (idx2 < g.getChildCount()) {
                    TextRun q = g.getPage(idx2);
                    if (q != null) {
                        lineGap = Math.round(q.getDescentOf((byte) 1) * isSuperscript);
                    }
                }
            }
            if (j != null) {
                TextRun p = j;
                TextRun r;
                while (p.getDescentOf((byte) 1) == 0.0F && (r = p.getPrevious()) != null) {
                    p = r;
                }
                // Finds the first run from j onward with a nonzero descent. If there is none, the
                // default of 6 is returned.
                do {
                    if (j.getDescentOf((byte) 1) != 0.0F) break;
                } while ((j = j.getNext()) != null);

                if (j == null) return 6.0F;
                lineGap = Math.max(lineGap, Math.round(j.getDescentOf((byte) 1) * isSuperscript));
                // The descent is scaled by isSuperscript and the result is divided back. With
                // range 100, gap 20 and scale 2 this gives 40. A zero scale makes lineGap 0, so
                // the division is never reached with it. Results of 6 or less fall back to 6.
                if (lineGap > 0 && range - lineGap > 6) {
                    retLength = (range - lineGap) / isSuperscript;
                } else {
                    retLength = 6.0F;
                }
            }
        }
        return retLength;
    }

    public static int withBitFlag(int location, int flagBit, boolean flagSet) {
        // Setting bit 1 of 0b0101 gives 0b0111, and clearing bit 2 gives 0b0001. Java uses only
        // the low five bits of flagBit.
        if (flagSet) return 1 << flagBit | location;
        return ~(1 << flagBit) & location;
    }

    /**
     * Lays out one segment on the current line.
     *
     * With {@code lineFlags == 1} the segment is a tab and its width runs to the next tab
     * stop; otherwise the run lays itself out.
     *
     * Returns 1 when a tab segment has to move to the next line, otherwise the result of
     * the run's own layout (0 for a tab that fits).
     */
    protected static int layoutLine(DocumentModel m,
                                     LayoutContext ctx,
                                     LayoutParams p,
                                     RunAttributes a,
                                     DocElement p6,
                                     ParagraphBlock ownerPara,
                                     StyledRun seg,
                                     float y,
                                     float start,
                                     float baseX,
                                     float intX,
                                     byte align,
                                     int lineFlags,
                                     long prevSegEnd,
                                     long curSegEnd,
                                     long stableEnd,
                                     int firstPass,
                                     boolean isFirst,
                                     long anchoredYPos) {

        // The run is added to the paragraph only on the first call for it.
        if (isFirst) {
            ownerPara.appendChild(seg);
        }
        boolean needSubFrame = true;
        TextRun prev = seg.getPrevious();
        // Adjacent text runs under the same parent copy the previous run's attributes instead of
        // rendering, unless vertically aligned.
        if (prev != null && seg.getRunType() == 0 && prev.getPageCount() == 0 && prev.getParent() == seg.getParent2()) {
            if (seg.getVerticalAlign() > 0) {
                needSubFrame = true;
            } else {
                ((TextRun2) seg).copyAttributes(m, p6, ctx, (TextRun2) prev);
                needSubFrame = false;
            }
        }
        // Offsets are stored relative to stableEnd. The int casts assume the differences fit in an
        // int.
        seg.setOffset(prevSegEnd - anchoredYPos);
        setBidiAttrs(p, a, align, seg);
        seg.setUnderlined(lineFlags == 1);
        seg.setVisible(align == 1);
        seg.setLength((int) (prevSegEnd - stableEnd));
        seg.setIndent2((int) (curSegEnd - stableEnd));
        seg.moveTo(start, baseX);

        if (needSubFrame) {
            // Kind 2 segments take the previous run's attributes and font in black instead of
            // rendering.
            if (lineFlags == 2 && prev != null) {
                ((TextRun2) seg).setStyle(Color.black, ((StyledRun) prev).getAttrs(), ((StyledRun) prev).getFont());
            } else {
                seg.render(m, p6, ctx, a, p);
            }
        }
        float segWidth = seg.getWidthOf(m);
        float curX = 0.0F;
        Attribute2 curStyle = seg.getStyle();
        Attribute2 prevStyle = null;
        if (prev != null) prevStyle = prev.getStyle();
        if (curStyle != null) {
            // The left and right border extents are taken out of the space given to the run's
            // layout at 282 and added back to its width at 288.
            curX += ((PooledBorder) curStyle).getLeftExtent();
            curX += ((PooledBorder) curStyle).getRightExtent();

            // a border shared with the previous run widens the available space
            if (prevStyle != null
                     && ((PooledBorder) curStyle).getKey() != null
                     && ((PooledBorder) curStyle).getKey().equals(((PooledBorder) prevStyle).getKey())
                     && ((PooledBorder) prevStyle).layer == ((PooledBorder) curStyle).layer ){


                // A border continuing from the previous run with the same style index gains the
                // previous bottom extent as extra space.
                intX = intX + (((PooledBorder) prevStyle).getBottomExtent());
            }

        }

        int outOfSpace;

        float unusedSpace;
        if (lineFlags == 1) {
            LayoutStateUpdater.flushSpacingAt(a, prevSegEnd - stableEnd);
            unusedSpace = measureSegment(m, seg, ctx, p, a,
                                          y + start, p6,
                                          (int) (seg.getLastOffset(m) - ownerPara.getEndOffset2(m)),
                                          ownerPara, intX, false, firstPass);
            // The tab is pushed to the next line only when it overflows with a break pending, or
            // when nothing fits at all. Either way, prevSegEnd must lie past the paragraph's last
            // offset. The pushed segment is given zero width and an end equal to its start.
            if ((a.pendingBreak && unusedSpace > intX || unusedSpace <= 0.0F && intX <= 0.0F) && prevSegEnd > ownerPara.getLastOffset(m)) {
                unusedSpace = 0.0F;
                seg.setIndent2((int) (prevSegEnd - stableEnd));
                outOfSpace = 1;
            } else {
                outOfSpace = 0;
            }
        } else {
            outOfSpace = seg.layoutLine(m, ctx, p, a, intX - curX, firstPass, p6);
            // the width the run's layout measured (TextLayout.layoutChars sets it): moveBy below
            // gives the run its bounds, which the draw's clip test reads
            unusedSpace = seg.getBoundsWidth();
        }

        // the border extents belong to the segment; a border shared with the previous run is merged
        if (curStyle != null) {
            unusedSpace = unusedSpace + curX;

            if (prevStyle != null && ((PooledBorder) curStyle).getKey() != null
                    && ((PooledBorder) curStyle).getKey().equals(((PooledBorder) prevStyle).getKey())
                    && ((PooledBorder) prevStyle).layer == ((PooledBorder) curStyle).layer ){

                // For a merged border, the run moves left by the previous bottom extent,
                // overlapping the previous run by that amount.
                prev.setTop(prev.getX() - ((PooledBorder) prevStyle).getBottomExtent());
                seg.moveTo(start - ((PooledBorder) prevStyle).getBottomExtent(), baseX);
            }
        }
        seg.moveBy(unusedSpace, segWidth);

        return outOfSpace;
    }


    /**
     * Lays out one line of a paragraph run by run for the left-to-right pass (layoutLineSegment): it
     * finishes the line with format 2, as that pass's double-line block (LineBreaker.layoutJustified).
     */
    public static int layoutVerticalLine(DocumentModel model, ParagraphBlock para, AttrStyleManager as, DocElement paraElement,
                                 LayoutContext context, LayoutParams params, RunAttributes runAttrs,
                                 TextFragment fragment, List ps, List inRevs,
                                 float paraIndent, float moveTmX, float ls, float availW, float lineWidth,
                                 long startPos, long br, long endPos, int vOptions, int mode) {
        params.maxWidth = availW;
        para.setJustified(context.justifyFlag);
        para.setWrapped(false);
        byte oldHAlign = runAttrs.horizAlign;
        boolean needAdjustTextJustification = runAttrs.fontSize > 0.0F;
        boolean hasFromTextFormulaCase;
        if (needAdjustTextJustification) {
            runAttrs.horizAlign = !para.isJustified() ? (byte) 0 : (byte) 1;
            hasFromTextFormulaCase = isBitSet(vOptions, 28)
                    && para.getPrevious() == null
                    && para.getLastOffset(model) == paraElement.getStartOffset(model);
        } else {
            hasFromTextFormulaCase = false;
        }
        long paraStartPos = para.getLastOffset(model);
        if (para.getParent().getParent() != null && para.getParent().getParent().getType() == 28
                && runAttrs.autoshapeKinds != null && runAttrs.autoshapeKinds.length == 1
                && runAttrs.autoshapeKinds[0] == 3) {
            emo.text.style2.TextLayout lay = model.getFormattedText(paraStartPos, br - paraStartPos, context, emo.text.style2.TextLayout.obtain());
            DocElement elm = model.getBidiRun(paraStartPos);
            if (elm != null) {
                long runEnd = elm.getEndOffset(model);
                byte bidiLevel = elm.getBidiDirection(model);
                if (runEnd < br || bidiLevel != 0) {
                    lay.normalizeOffsets();
                }
            }
            float auWidth = AdjustWidthHelper.measureAutoshapeWidth(model, context, runAttrs, lay, para,
                    paraStartPos > 0L ? -1 : 0, 1, availW, false, vOptions);
            if (runAttrs.autoshapeWidths[0] - auWidth > 0.0F) {
                para.setLeftSpace(para.getLeftSpace() + runAttrs.autoshapeWidths[0] - auWidth);
                para.setLocation(para.getX() + runAttrs.autoshapeWidths[0] - auWidth, para.getY());
            }
            emo.text.style2.TextLayout.recycle(lay);
        }
        long breakPos = -1L;
        DocElement bidiRun = model.getBidiRun(paraStartPos);
        long nextBidiRunStartPoint;
        byte dir;
        if (bidiRun != null) {
            nextBidiRunStartPoint = bidiRun.getEndOffset(model);
            dir = bidiRun.getBidiDirection(model);
        } else {
            nextBidiRunStartPoint = Long.MAX_VALUE;
            dir = 0;
        }
        int lineStatus = 0;
        TextAttributes tas = paraElement.getAttributes();
        boolean skippedHidden = false;
        long editArea = MUtilities.getEditArea(paraStartPos);
        boolean showFieldValue = editArea == 1152921504606846976L
                || editArea == 2305843009213693952L
                || params.showCommentFields && editArea == 5764607523034234880L;
        boolean hideTab = !isBitSet(vOptions, 13);
        boolean hidden = !isBitSet(vOptions, 14);
        int flags = withBitFlag(vOptions, 4, true);
        long preStart = params.preStartPos;
        long noneStart = params.noneStartPos;
        long preStartPos = editArea == MUtilities.getEditArea(preStart) ? preStart : 0L;
        long noneStartPos = editArea == MUtilities.getEditArea(noneStart) ? noneStart : 0L;
        long stopPos;
        if (editArea == MUtilities.getEditArea(params.stopPos)) {
            stopPos = params.stopPos;
        } else {
            stopPos = 0L;
        }
        long leafStartOffset = model.getLeafStartOffset(paraStartPos);
        DocElement range = null;
        boolean isRangeChecked = false;
        boolean shrinkLast = false;
        runAttrs.widthReset = false;
        int paraType = context.docInfo.kind;
        boolean checkAdjustWidth = context.docInfo.lineGrid && paraType != 23
                && (params.viewMode != 1 && params.viewMode != 2 || showFieldValue)
                || paraType == 20
                || model.getContentType() == 11 && paraType == 17;
        if (stopPos > 0L) {
            endPos = Math.min(endPos, stopPos);
        }
        boolean emptyLine = true;
        boolean stopOnStatus = true;
        boolean dropLastChar = false;
        boolean hasAdjustWidth = false;
        byte adjustCount = 0;
        boolean isAutoshape = false;
        DocElement curPara = paraElement;
        boolean widthLimited = false;
        boolean droppedChar = false;
        boolean firstRun = true;
        StyledRun run = null;
        long pos = paraStartPos;
        boolean adjustDone = false;
        StyledRun hookedRun = null;
        float usedWidth = 0.0F;
        long curPos;
        while (true) {
            if (pos >= endPos || lineStatus != 0 && stopOnStatus) {
                curPos = pos;
                break;
            }
            DocElement leaf = model.getLeaf(pos);
            long leafEndOffset = model.getLeafEndOffset(pos);
            TextAttributes attr = leaf.getAttributes();

            if (hasFromTextFormulaCase && TextJustifier.isAutoshapeInText(as, leaf, model)) {
                if (pos != paraStartPos) {
                    runAttrs.shapeBreak = true;
                    curPos = pos;
                    break;
                }
                isAutoshape = true;
            }

            if (checkAdjustWidth) {
                float adjustWidth;
                if (needAdjustTextJustification) {
                    adjustWidth = 0;
                } else {
                    adjustWidth = as.getTextAdjustWidth(leaf);
                }
                hasAdjustWidth = adjustWidth > 0;
                if (hasAdjustWidth) {
                    // the result packs several flags into its low bits
                    int newStatus = AdjustWidthHelper.checkAdjustWidth(model, leaf, curPara, as, context, para,
                            leafEndOffset, startPos, adjustWidth);
                    if ((newStatus >>> 4 & 0x1) == 1) {
                        adjustCount++;
                    }
                    stopOnStatus = (newStatus >>> 2 & 0x1) == 1;
                    adjustDone = (newStatus >>> 1 & 0x1) == 1;
                    shrinkLast = (newStatus & 0x1) == 1;
                    dropLastChar = (newStatus >>> 3 & 0x1) == 1;
                } else {
                    dropLastChar = false;
                }
            }

            if (paraType != 14 && paraType != 16 && paraType != 26) {
                RevisionLayout.getInstance().layoutRevisionRange(model, context, params, runAttrs, curPara, leaf, para,
                        pos, leafEndOffset, flags, mode);
            }

            boolean revisionHidden = as.isFieldHidden(attr)
                    || as.isHiddenForView2(attr, tas, context, hidden) && !isBitSet(flags, 29);
            if (!revisionHidden && isBitSet(flags, 29)) {
                revisionHidden = as.isRevisionHiddenInBalloon(attr);
            }
            if (!revisionHidden) {
                int autoshapeType = as.getAutoshape(attr);
                if (autoshapeType >= 0) {
                    if (hidden && !collectDataLayer(model, context, para, params, pos, noneStartPos, preStartPos,
                            autoshapeType, ps, inRevs, params.pendingAnchors, flags)) {
                        revisionHidden = false;
                    } else {
                        revisionHidden = true;
                    }
                }
            }

            if (revisionHidden) {
                if (leafEndOffset != endPos || !isBitSet(flags, 21) || isBitSet(flags, 29)) {
                    if (leafEndOffset >= br && leafEndOffset < endPos) {
                        if (!isRangeChecked) {
                            curPara = model.getParagraph0(leafEndOffset);
                            if (curPara.getStartOffset(model) >= leafEndOffset
                                    && as.getParaSpecialType(curPara.getAttributes()) != Integer.MIN_VALUE) {
                                runAttrs.specialParaBreak = true;
                                skippedHidden = true;
                                curPos = leafEndOffset;
                                break;
                            }
                            range = as.getParaSpecialType(curPara.getAttributes()) == 0
                                    ? model.getRange(leafEndOffset) : range;
                            isRangeChecked = true;
                        }
                        if (range != null) {
                            curPara = range.getChild(model, leafEndOffset);
                        } else {
                            curPara = model.getParagraph0(leafEndOffset);
                        }
                        if (as.getParaSpecialType(curPara.getAttributes()) != Integer.MIN_VALUE) {
                            runAttrs.specialParaBreak = true;
                            skippedHidden = true;
                            curPos = leafEndOffset;
                            break;
                        }
                        br = curPara.getEndOffset(model);
                    }
                    if (nextBidiRunStartPoint <= leafEndOffset && leafEndOffset < endPos) {
                        DocElement nextBidiRun = model.getBidiRun(leafEndOffset);
                        if (nextBidiRun != null) {
                            nextBidiRunStartPoint = nextBidiRun.getEndOffset(model);
                            dir = nextBidiRun.getBidiDirection(model);
                        } else {
                            nextBidiRunStartPoint = Long.MAX_VALUE;
                            dir = 0;
                        }
                    }
                    leafStartOffset = leafEndOffset;
                    skippedHidden = true;
                    pos = leafEndOffset;
                    continue;
                }
                // a hidden leaf at the end of the range still lays out its last character
                curPos = leafEndOffset - 1L;
            } else {
                curPos = pos;
            }

            CharSegment segment;
            if (runAttrs.tabs == null) {
                segment = model.getText(curPos, leafEndOffset - curPos);
            } else {
                segment = runAttrs.tabs.extractText(model, curPos, curPos - startPos, leafEndOffset - curPos);
            }
            if (as.getDoubleline(attr) == 2 && !hasFromTextFormulaCase && mode != 1 && params.composeMode == 0
                    && context.docInfo.lineGrid && availW > 0.0F
                    && as.getTextAdjustWidth(attr) <= 0
                    && !LineBreaker.getInstance().isLineBreakChar(segment.charAt(segment.getBeginIndex()))
                    && !isBitSet(flags, 29)) {
                lineStatus = 5;
                runAttrs.horizAlign = 0;
                break;
            }

            boolean moreRuns = true;
            long end = curPos;
            pos = curPos;
            while (moreRuns) {
                long limit;
                if (nextBidiRunStartPoint >= leafEndOffset) {
                    moreRuns = false;
                    limit = leafEndOffset;
                } else {
                    limit = nextBidiRunStartPoint;
                }
                if (stopPos > 0L) {
                    limit = Math.min(limit, stopPos);
                }
                short charType = getLeafType(model, leaf);
                while (end < limit) {
                    int appendHook = 0;
                    end = computeTextEnd(model, segment, runAttrs, pos, limit, curPos, charType, hideTab, flags);
                    if (stopPos != 0L) {
                        end = Math.min(end, stopPos);
                    }
                    if (dropLastChar) {
                        if (droppedChar) {
                            adjustDone = true;
                            droppedChar = false;
                        } else if (end == leafEndOffset) {
                            if (end - pos <= 1L) {
                                adjustDone = true;
                                droppedChar = false;
                            } else {
                                // try to drop a character
                                end -= 1L;
                                droppedChar = true;
                            }
                        }
                    }
                    if (end == pos && !dropLastChar && !hasAdjustWidth) {
                        appendHook = 1;
                        end += 1L;
                    }
                    if (appendHook == 1) {
                        run = (StyledRun) ObjectFactory.createElement(leaf, (short) 1, model);
                    } else if (showFieldValue && MUtilities.isField(leaf, model)) {
                        int pageFieldID = MUtilities.getPageFieldID(pos, model);
                        if (pageFieldID != 55 && pageFieldID != 98 && pageFieldID != 58) {
                            if (pageFieldID == 74) {
                                run = (StyledRun) ObjectFactory.createElement(leaf, (short) 18, model);
                            } else {
                                run = (StyledRun) ObjectFactory.createElement(leaf, (short) 0, model);
                            }
                        } else {
                            run = (StyledRun) ObjectFactory.createElement(leaf, (short) 11, model);
                            int fieldMode;
                            switch (pageFieldID) {
                                case 55:
                                    fieldMode = 0;
                                    break;
                                case 58:
                                    fieldMode = 2;
                                    break;
                                case 98:
                                    fieldMode = 1;
                                    break;
                                default:
                                    fieldMode = 0;
                                    break;
                            }
                            ((emo.wp.layout.TextRun) run).setMode(fieldMode);
                        }
                    } else {
                        run = (StyledRun) ObjectFactory.createElement(leaf, (short) 0, model);
                    }

                    if (appendHook == 1 && hookedRun != null) {
                        justifyLine(hookedRun, run, false, 0.0F, context, availW - hookedRun.getX());
                        usedWidth += hookedRun.getBoundsWidth();
                    }
                    if (hasAdjustWidth) {
                        run.setAdjustIndex(adjustCount);
                    }

                    lineStatus = layoutLine(model, context, params, runAttrs, curPara, para, run, paraIndent,
                            usedWidth, 0.0F, availW - usedWidth, dir, appendHook, pos, end, startPos, flags,
                            true, leafStartOffset);

                    if (run.getRunType() == 22) {
                        ((emo.wp.layout.TextRun) run).markContainerDirty();
                    }
                    if (lineStatus == 0 && stopPos != 0L && run.getEndOffset(model) >= stopPos) {
                        lineStatus = 7;
                    }
                    if (adjustDone && hasAdjustWidth) {
                        AdjustWidthHelper.adjustRun(model, context, params, runAttrs, para, run, shrinkLast, 2);
                    }
                    if (usedWidth != run.getX()) {
                        usedWidth = run.getX();
                    }
                    float runWidth = run.getBoundsWidth();

                    if (appendHook == 1 && !runAttrs.hookFitted
                            && emo.wp.layout.TextLayout.compareTwips(availW - usedWidth, runWidth, 1)
                            && !widthLimited && params.adjustMode == 0) {
                        runAttrs.widthReset = true;
                        runAttrs.horizAlign = 0;
                        float maxLineWidth = DirNode.maxLineWidth;
                        if (runAttrs.direction == 1) {
                            availW = maxLineWidth - para.getRightSpace();
                            widthLimited = true;
                        } else {
                            availW = maxLineWidth - para.getLeftSpace();
                            widthLimited = true;
                        }
                    }

                    if (appendHook == 1) {
                        if (((TextRun2) run).getCutState() > 0) {
                            runWidth -= run.getBoundsWidth();
                            hookedRun = run;
                        } else {
                            hookedRun = null;
                        }
                    } else if (hookedRun != null && ((TextRun2) hookedRun).getCutState() == 3
                            && layoutNumericRun(model, hookedRun, run, segment, runAttrs, context, pos,
                            leafEndOffset, curPos, false)) {
                        runWidth = hookedRun.getBoundsWidth() + runWidth;
                        hookedRun = null;
                    }
                    usedWidth += runWidth;
                    if (adjustDone && hasAdjustWidth && lineStatus == 0) {
                        lineStatus = availW - usedWidth < 0.0F ? 1 : lineStatus;
                    }

                    statusCheck:
                    {
                        if (lineStatus != 0) {
                            breakPos = run.getEndOffset(model);
                            if (lineStatus == 2 && 1L + breakPos == params.pageBreakPos && 1L + breakPos <= endPos
                                    && !isBitSet(flags, 5) && model.getChar(breakPos) == '\f') {
                                breakPos += 1L;
                                run.setIndent2((int) (breakPos - startPos));
                            }
                            if (lineStatus == 3 && breakPos == run.getStartOffset(model)) {
                                para.removeChild(run, true);
                            }
                            if (lineStatus != 1 || !hasAdjustWidth) {
                                moreRuns = false;
                                pos = end;
                                break;
                            }
                            pos = end;
                            lineStatus = availW - usedWidth > 0.0F ? 0 : lineStatus;
                        } else {
                            if (params.gridType == 3) {
                                end = run.getEndOffset(model);
                                byte combineFlags = run.getCombineType();
                                if ((combineFlags & 0x10) == 16) {
                                    // a combined group is padded on both sides to fill whole grid cells
                                    byte combineType = (byte) (combineFlags & 0xf);
                                    float groupWidth = run.getBoundsWidth() + run.getLeftSpace();
                                    if ((combineType & 7) == 6) {
                                        groupWidth += run.getRightSpace();
                                        usedWidth += run.getRightSpace();
                                    }
                                    int groupCount = 1;
                                    StyledRun groupRun = run;
                                    StyledRun prevRun = (StyledRun) groupRun.getPrevious();
                                    while (prevRun != null && prevRun.getCombineType() == combineType) {
                                        groupWidth = prevRun.getBoundsWidth() + groupWidth;
                                        groupCount++;
                                        groupRun = prevRun;
                                        prevRun = (StyledRun) groupRun.getPrevious();
                                    }
                                    float gridWidth = 0.0F;
                                    for (float remaining = groupWidth; remaining > 0.0F; remaining -= params.gridPitch) {
                                        gridWidth += params.gridPitch;
                                    }
                                    float pad = (gridWidth - groupWidth) / 2.0F;
                                    byte baseType = (byte) (combineType & 7);
                                    boolean relaid = false;
                                    for (int index = 0; index < groupCount; index++) {
                                        groupRun.setCombineType(baseType);
                                        if (index == 0) {
                                            groupRun.setLeftSpace(groupRun.getLeftSpace() + pad);
                                            usedWidth += pad;
                                        }
                                        groupRun.setX(groupRun.getX() + pad);
                                        if (index == groupCount - 1) {
                                            groupRun.setRightSpace(groupRun.getRightSpace() + pad);
                                            usedWidth += pad;
                                        }
                                        if (groupRun.getPosition((byte) 0) + groupRun.getExtent((byte) 0) > availW) {
                                            float groupX = usedWidth - groupRun.getExtent((byte) 0);
                                            leafStartOffset = model.getLeafStartOffset(groupRun.getStartOffset(model));
                                            lineStatus = layoutLine(model, context, params, runAttrs, curPara, para,
                                                    groupRun, paraIndent, groupRun.getX(), 0.0F,
                                                    availW - groupRun.getX(), dir, appendHook,
                                                    groupRun.getStartOffset(model), groupRun.getEndOffset(model), startPos,
                                                    flags, false, leafStartOffset);
                                            if (groupX != groupRun.getX()) {
                                                groupX = groupRun.getX();
                                            }
                                            usedWidth = groupX + groupRun.getExtent((byte) 0);
                                            breakPos = groupRun.getEndOffset(model);
                                            moreRuns = false;
                                            relaid = true;
                                            para.removeChild(groupRun.getNext(), true);
                                            run = groupRun;
                                            break;
                                        }
                                        groupRun = (StyledRun) groupRun.getNext();
                                    }
                                    pos = end;
                                    if (relaid) {
                                        break;
                                    }
                                    break statusCheck;
                                }
                            }
                            pos = end;
                        }
                    }

                    if (firstRun) {
                        firstRun = false;
                        flags = withBitFlag(flags, 4, false);
                    }
                }
                if (moreRuns) {
                    DocElement nextBidiRun = model.getBidiRun(pos);
                    if (nextBidiRun != null) {
                        nextBidiRunStartPoint = nextBidiRun.getEndOffset(model);
                        dir = nextBidiRun.getBidiDirection(model);
                    } else {
                        nextBidiRunStartPoint = Long.MAX_VALUE;
                        dir = 0;
                    }
                }
            }

            if (pos == leafEndOffset) {
                if (hasAdjustWidth && adjustDone && lineStatus != 0) {
                    char ch = model.getChar(leafEndOffset);
                    if (ch == '\u000b' || ch == '\n' || ch == '\r') {
                        lineStatus = 0;
                    }
                }
                leafStartOffset = leafEndOffset;
            }
            emptyLine = false;
        }

        if (breakPos != -1L && lineStatus != 1) {
            para.setEndChar((int) (breakPos - startPos));
            curPos = breakPos;
        } else {
            para.setEndChar((int) (curPos - startPos));
        }

        if (emptyLine && !isBitSet(flags, 29)) {
            para.setBoundsWidth(1.0F);
            para.setWidth(0.0F);
            runAttrs.horizAlign = oldHAlign;
            runAttrs.shapeBreak = false;
        } else {
            if (breakPos != -1L && lineStatus == 1) {
                CharSegment lineText;
                if (runAttrs.tabs == null) {
                    lineText = model.getText(paraStartPos, Math.max(br, curPos) - paraStartPos);
                } else {
                    lineText = runAttrs.tabs.extractText(model, paraStartPos, paraStartPos - startPos,
                            Math.max(br, curPos) - paraStartPos);
                }
                boolean endsInAdjustWidth = !needAdjustTextJustification
                        && as.getTextAdjustWidth(model.getLeaf(breakPos - 1L)) != 0;
                if (skippedHidden) {
                    // gaps left by skipped text are filled with placeholder letters
                    lineText = lineText.copy();
                    long fillPos = paraStartPos;
                    for (TextRun child = para.getFirstChild(); child != null; child = child.getNext()) {
                        long childStart = child.getStartOffset(model);
                        if (childStart > fillPos) {
                            int index = (int) (fillPos - paraStartPos) + lineText.start;
                            for (; fillPos < childStart; fillPos += 1L) {
                                lineText.setCharAt(index, 'a');
                                index++;
                            }
                        }
                        fillPos = child.getEndOffset(model);
                    }
                    if (fillPos < breakPos) {
                        int index = (int) (fillPos - paraStartPos) + lineText.start;
                        for (; fillPos < breakPos; fillPos += 1L) {
                            lineText.setCharAt(index, 'a');
                            index++;
                        }
                    }
                }
                long area = MUtilities.getEditArea(startPos);
                boolean punctuationAtBreak = false;
                if (params.gridType >= 3 && area != 1152921504606846976L && area != 2305843009213693952L) {
                    int type = Character.getType(model.getChar(breakPos));
                    // dash, bracket, connector, other punctuation and quote categories
                    if (type >= 20 && type <= 24 || type >= 29 && type <= 30) {
                        punctuationAtBreak = true;
                    }
                }
                if (punctuationAtBreak && run != null) {
                    runAttrs.compressPunctuation = false;
                    runAttrs.punctuationHung = true;
                    run.setBoundsWidth(run.getBoundsWidth() + 1.0F);
                    run.setIndent2((int) (run.getEndOffset(model) - startPos + 1L));
                    breakPos += 1L;
                }
                long breakAt;
                if (checkAdjustWidth && endsInAdjustWidth) {
                    long[] adjustRange = AdjustWidthHelper.getAdjustRange(model, breakPos, true);
                    breakAt = adjustRange != null
                            ? para.getFirstChild() != null && para.getFirstChild().getStartOffset(model) >= adjustRange[0]
                            ? breakPos : adjustRange[0]
                            : paraStartPos;
                } else {
                    breakAt = paraStartPos + FontFallback.findBreakOffset(lineText, (int) (breakPos - paraStartPos),
                            isBitSet(flags, 12), dir, (short) runAttrs.direction, isBitSet(flags, 5), runAttrs);
                    if (checkAdjustWidth && AdjustWidthHelper.getAdjustWidthAt(model, breakAt) > 0) {
                        long[] adjustRange = AdjustWidthHelper.getAdjustRange(model, breakAt, true);
                        if (adjustRange != null) {
                            if (adjustRange[0] == paraStartPos) {
                                breakAt = breakPos;
                            } else {
                                breakAt = adjustRange[0];
                            }
                        }
                    }
                }
                if (breakAt == paraStartPos) {
                    para.removeChild(para.getFirstChild(), true);
                    runAttrs.horizAlign = oldHAlign;
                    runAttrs.shapeBreak = false;
                    return lineStatus;
                }
                long lastEnd;
                if (run != null && run.getRunType() == 15 && (lastEnd = run.getEndOffset(model)) < breakAt) {
                    DocElement lastBidiRun = model.getBidiRun(lastEnd);
                    byte runDir = lastBidiRun != null ? lastBidiRun.getBidiDirection(model) : (byte) 0;
                    layoutLine(model, context, params, runAttrs, curPara, para,
                            (StyledRun) ObjectFactory.createElement(model.getLeaf(lastEnd), (short) 0, model),
                            moveTmX, run.getX() + run.getBoundsWidth(), run.getY(), 10000.0F, runDir, 0, lastEnd, breakAt,
                            startPos, flags, true, lastEnd);
                } else if (breakAt > breakPos && run != null) {
                    PooledBorder insets = (PooledBorder) run.getAttribute();
                    run.setIndent2((int) (breakAt - startPos));
                    float measured = run.measureWidth(model, context, runAttrs);
                    float insetWidth;
                    if (insets != null) {
                        float left = insets.getLeftWidth();
                        insetWidth = insets.getRightWidth() + left;
                    } else {
                        insetWidth = 0.0F;
                    }
                    run.setBoundsWidth(insetWidth + measured);
                    char lastChar = lineText.charAt((int) (breakAt - paraStartPos - 1L) + lineText.start);
                    if (lastChar != '\f' && lastChar != '\u000e' && lastChar != '\u000f') {
                        if (lastChar == '\u000b' || lastChar == '\n' || lastChar == '\r') {
                            if (1L + breakAt == params.pageBreakPos && 1L + breakAt <= endPos && !isBitSet(flags, 5)
                                    && model.getChar(breakAt) == '\f') {
                                breakAt += 1L;
                                run.setIndent2((int) (breakAt - startPos));
                                lineStatus = 3;
                            } else {
                                lineStatus = 2;
                            }
                            run.setBoundsWidth(run.getBoundsWidth() - 8.0F);
                        }
                    } else {
                        lineStatus = 3;
                    }
                }
                boolean cutRunAfterShift = false;
                if (context.bidi && lineStatus != 3 && lineStatus != 2 && dir == 1 && runAttrs.direction == 1) {
                    int[] kashida = FontFallback.findKashidaBreak(lineText.toCharArray(), (int) (breakAt - paraStartPos),
                            (int) (breakPos - paraStartPos));
                    if (kashida != null) {
                        breakAt = kashida[0] + paraStartPos;
                        cutRunAfterShift = kashida[1] == 1;
                    }
                }
                TextRun next = splitRunAt(model, context, params, runAttrs, para, paraIndent, breakAt, true);
                if (cutRunAfterShift && next != null) {
                    KashidaDrawer kd = new KashidaDrawer();
                    kd.initialize(model, params, runAttrs, curPara, next.getElement());
                    float childrenWidth = 0.0F;
                    for (TextRun child = para.getFirstChild(); child != null; child = child.getNext()) {
                        childrenWidth += child.getBoundsWidth();
                    }
                    if (availW - childrenWidth - kd.measureWidth() <= 0.0F) {
                        splitRunAt(model, context, params, runAttrs, para, paraIndent,
                                FontFallback.findKashidaBreak(lineText.toCharArray(), (int) (breakAt - paraStartPos),
                                        (int) (breakPos - paraStartPos))[0] + paraStartPos, true);
                    }
                    kd.setPosition(para.getX(), para.getY());
                    para.setController(kd);
                    para.setLocation(kd.measureWidth() + kd.getX(), para.getY());
                }
                CharSegment.recycle(lineText);
            }

            if (hookedRun != null) {
                justifyLine(hookedRun, null, false, 0.0F, context, availW - hookedRun.getX());
            }

            if (lineStatus != 5 && lineStatus != 7 && !isBitSet(flags, 15)) {
                long area = MUtilities.getEditArea(startPos);
                if (params.gridType < 3 || area == 1152921504606846976L || area == 2305843009213693952L) {
                    para.layoutLeaves(para.getStartOffset2(model), startPos, availW, context, params, runAttrs, context.docInfo,
                            dir, flags);
                }
            }
            reorderRuns(para, model);
            if (needAdjustTextJustification) {
                if (hasFromTextFormulaCase && !isAutoshape) {
                    runAttrs.fontSize -= 2.0F;
                    runAttrs.fontSize = Math.max(runAttrs.fontSize, 1.0F);
                    TextJustifier.justifyLine(context, params, runAttrs, para, (StyledRun) para.duplicate(),
                            para.getStartOffset2(model) - para.getLastOffset(model) <= 1L, 2, model,
                            runAttrs.fontSize - runAttrs.leftMargin - runAttrs.rightMargin - paraIndent, fragment);
                } else {
                    runAttrs.horizAlign = oldHAlign;
                    availW = Math.min(runAttrs.fontSize - runAttrs.leftMargin - runAttrs.rightMargin - paraIndent,
                            availW);
                }
            }
            para.layoutContent(context, params, runAttrs, fragment, availW, (short) 2,
                    !isBitSet(flags, 9) || mode == 1);
            breakRuns(para, model, runAttrs, startPos);
            // Drop the pending revision views of this line (the third pass's pendingRevisions).
            if (params.pendingRevisions != null && params.pendingRevisions.size() > 0) {
                for (int i = params.pendingRevisions.size() - 1; i >= 0; i--) {
                    RevisionView note = (RevisionView) params.pendingRevisions.get(i);
                    if (MUtilities.getEditArea(note.getStartOffset2(model)) != MUtilities.getEditArea(para.getStartOffset2(model))
                            || note.getParent() != para
                            || note.getStartOffset2(model) < para.getStartOffset2(model)) {
                        break;
                    }
                    params.pendingRevisions.remove(note);
                }
            }
            runAttrs.horizAlign = oldHAlign;
            runAttrs.shapeBreak = false;
        }
        return lineStatus;
    }


    public static int computeWrapState(emo.text.layout.LayoutParams lp, boolean isFirst) {
        // collapse lp.kind into three groups: 0, 1 and 2
        int logicalKind = 0;
        switch (lp.kind) {
            case 0: case 4:
                logicalKind = 0;
                break;
            case 1: case 3: case 5:
                logicalKind = 1;
                break;
            case 2:
                logicalKind = 2;
                break;
        }
        switch (lp.mode) {
            case 0:
                if (lp.spanFlag == 1) return 2;
                if (lp.spanFlag == 0 && (logicalKind == 0 || logicalKind == 2)) {
                    return (lp.keepWithNext && isFirst) ? 1 : 0;
                }
                return (lp.keepWithNext && isFirst) ? 0 : 1;
            case 1:
                if (isFirst) return 1;
                break;
            case 2:
                if (lp.variant == 0) {
                    if (isFirst) {
                        if (logicalKind != 1) return 1;
                    } else {
                        if (logicalKind != 0 && logicalKind != 2) return 1;
                    }
                    return 0;
                } else {
                    return isFirst ? 3 : 2;
                }
            case 3:
                if (lp.variant == 0) {
                    if (isFirst) {
                        if (logicalKind == 0 || logicalKind == 2) return 1;
                    } else {
                        if (logicalKind == 1) return 1;
                    }
                    return 0;
                } else {
                    return isFirst ? 3 : 2;
                }
            case 4:
                if (lp.variant == 0) {
                    if (isFirst) {
                        if (logicalKind == 0 || logicalKind == 2) return 0;
                    } else {
                        if (logicalKind == 1) return 0;
                    }
                    return 1;
                } else {
                    return isFirst ? 3 : 2;
                }
        }
        return 0;
    }

    private static final long computeTextEnd(
        emo.text.style2.DocumentModel model, 
        emo.text.style2.CharSegment cr, 
        emo.text.layout.RunAttributes ra, 
        long start, long end, long limit, short format, boolean isFirst, int flags)
    {
        if (format == 1) {
             // end right after the note mark
             long noteLen = MUtilities.getNoteMarkLen(model, start);
             return start + noteLen; 
        } else if (format == 2 || format == 3) {
             return end;
        } else {
            if (ra.fontSize > 0.0f && isBitSet(flags, 28)) {
                return app.text.layout.TextJustifier.findBreakOffset(model, cr, ra, start, end, limit, format, isFirst);
            } else {
                if (isFirst) {
                    // a run ends after a blank (a word: a later run of a line that does not fit breaks at the
                    // word break before its overflow, TextRun3.layoutLine), at 30 chars, a tab or a control char
                    int breakIdx = 0;
                    int len = (int) (end - start);
                    int startIdx = cr.start + (int) (start - limit);
                    while (breakIdx < len) {
                        char c = cr.charAt(startIdx + breakIdx);
                        // Tab check
                        if (c == '\t') {
                             return start + breakIdx;
                        }
                        breakIdx++; 
                        if (breakIdx >= 30 || c == ' ' || (c >= '\n' && c <= '\u000f')) {
                            break;
                        }
                    }
                    ra.styleId = breakIdx + start;
                    return start + breakIdx;
                } else {
                    ra.styleId = end;
                    return end;
                }
            }
        }
    }

    public static emo.border.PooledBorder layoutLine(TextRun run, ParaLayout lines, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, short format) {
        return layoutLine(run, lines, lp, ra, format, false);
    }
    
    public static emo.border.PooledBorder layoutLine(TextRun run, ParaLayout lines, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, short format, boolean isDrop) {
        return layoutLine(run, lines, lp, ra, format, isDrop, false);
    }
    
    public static emo.border.PooledBorder layoutLine(TextRun run, ParaLayout lines, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, short format, boolean isDrop, boolean isMaster) {
            lines.setFormat(format);
            lines.releaseBorder();
            lines.paint = null;
            
            if (lp.placement == 1 || lp.placement == 2) {
                 ra.border = null;
                 ra.tabStops = null;
                 return null;
            } else {
                 lines.applyParagraphBorder(run, ra.border, ra.spaceBefore, ra.spaceAfter, isDrop, isMaster);
                 lines.setPatternPaint(ra.tabStops, ra.foreground, ra.background, ra.lineLevel);
                 
                 return (emo.border.PooledBorder)lines.getStyle();
             }
    }
    
    public static FloatRectangle layoutCell(
        DocumentModel model, LayoutContext ss, emo.text.layout.LayoutParams lp, 
        emo.text.layout.RunAttributes ra, ParaLayout lines, Vector notes, Vector ranges, 
        FloatRectangle boundary, float width, float leftInset, float rightInset, float spaceBefore, 
        int flags, long orphanOffset, long regionEnd, long changeStart)
    {
        layoutLineSegment(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, true, flags, orphanOffset, regionEnd, changeStart, boundary);
        
        return boundary;
    }

    public static TextRun layoutTableRow(DocumentModel model, LayoutContext ss, emo.text.layout.LayoutParams lp, emo.text.layout.RunAttributes ra, ParaLayout lines, Vector notes, Vector ranges, float width, float leftInset, float rightInset, float spaceBefore, long startX, boolean isMaster, int flags) {
        lines.setFormat((short)2);
        lines.setNeedRaoPai(ra.embossText);
        int oldLeavel = lines.getPageCount();
        TextRun Child;
        if (oldLeavel == 4) {
            if (isBitSet(flags, 29)) {
                width = width + 3;
                rightInset = rightInset - 7;
            }
            WPDocument doc = null;
            doc = (WPDocument)model;
            TextRun lastChild = lines.getLastChild();
            doc.setTableMaxLeavel(1);
            ArrayList<TextRun> rows = doc.getFtNextFollows();
            
            boolean ftSplit = rows.size() > 0;
            ArrayList<TextRun> tempRows = null;
            if (ftSplit) {
            	tempRows = new ArrayList<TextRun>();
            	
            	for (TextRun temp : rows) {
            		tempRows.add(temp);
				}
            	
            	doc.setTableMaxLeavel(3);
            	rows.clear();
            } else {
            	tempRows = new ArrayList<TextRun>();
            	collectTables(lines, tempRows, doc);
            	tempRows.add(lines);
            }
            
            if (doc.getTableMaxLeavel() > 4) {
            	boolean isPage = false;
        		int allRowcount = tempRows.size();
        		float restHeight = spaceBefore;
        		int index = 0;
        		Child = null;
        		float allheight = 0;
        		while(index <= allRowcount - 1){
        			lines = (ParaLayout) tempRows.get(index);
        			float heightTemp = 0;
        			float widthTemp = 0;
        			if(index == allRowcount - 1){
        				heightTemp = leftInset;
        				widthTemp = width;
        			}else{
        				heightTemp = 0;
        				widthTemp = 0;
        			}
        			
        			lines.appendRun(lastChild);
        			allheight = 0;
        			lines.setBaseline(allheight);
        			float tmpWidth = 0.0F;
                    lines.setLeft(tmpWidth);
        			Child = layoutTableRun(model, ss, lp, ra, lines, notes, ranges, widthTemp, heightTemp, rightInset, restHeight, isMaster, flags, (short) 2);
        			if(Child != null){
        				// retry the same row with a larger height
        				restHeight *= 50.0F;
        				isPage = true;
        			}else{
        				index++;
        			}
        		}
        		if(isPage == true){
        			
        			if (ftSplit) {
        				doc.setSplitIng(true);
        			}
        			
        			index = 0;
        			float restBotHeight = 0.0F;
        			while(index <= allRowcount - 1){
        				lines = (ParaLayout) tempRows.get(index);
        				float heightTemp = getSpaceHeight(lines);
        				float widthTemp = leadingWidth(lines);
        				if (widthTemp > lp.leadLimit) {
        					if (lines != null && !rows.contains(lines)) {
        						rows.add(lines);
        					}
        					
        					index++;
							continue;
        				}
        				
        				if(index == allRowcount - 1){
        					widthTemp  = leftInset;
        					heightTemp = width;
        				}
        				
        				restBotHeight = spaceBefore - leadingWidthUntil(lines, tempRows.get(allRowcount - 1));
        				float oldWidth = lines.getLastChild().getWidth();  
        				Child = layoutTableRun(model, ss, lp, ra, lines, notes, ranges, heightTemp, widthTemp, oldWidth, restBotHeight, isMaster, flags, (short) 2);
        				
        				if (Child != null && Child instanceof ParagraphView && !rows.contains(Child)) {
        					rows.add(Child);
        				}
        				
        				index++;
        			}
        		}
        		((WPDocument)model).setSplitIng(false);
        		
        		tempRows.clear();
            } else {
            	doc.setTableMaxLeavel(1);
            	Child = layoutTableRun(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, isMaster, flags, (short) 2);
            }
            
            if (ra.embossText) {
            	if (((ParagraphView)lines).getModel().getState() != 0
            			&& !isBitSet(flags, 8)
            			&& !isBitSet(flags, 2)) {
            		((ParagraphView)lines).getModel().setState((byte)1);
            	}
            }
        }
        else if (isBitSet(flags, 19)
                && !isBitSet(flags, 25)
                && !ss.inTable) {
            Child = justifyTopLine(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, startX, isMaster, flags);
        } else {
            Child = layoutLeftToRight(model, ss, lp, ra, lines, notes, ranges, width, leftInset, rightInset, spaceBefore, startX, isMaster, flags);
        }
        if (Child != lines && ra.embossText && lines.getPageCount() != 3
        		&& ranges != null && notes != null && oldLeavel != 23) {
        	 if (!notes.contains(lines)) {
        		notes.add(lines);
        		if (!isBitSet(flags, 2)) {
        			RangeInfo info = ((ViewRun)lines).getRenderer();
        			List<RangeInfo> infos = lp.rangeInfos;
        			if (info != null && infos != null) {
        				if (info.getState() == 0 && !infos.contains(info)) {
        					infos.add(info);
        				}
        			}
        		}
        	}
        	
        	long lastNoteStart = lp.limitOffset;
        	long lastNoteEnd = lines.getLastOffset(model);
        	long leftRange = lines.getStartOffset2(model);
        	
        	if (!isBitSet(flags, 8) && (lastNoteStart == 0 
        			|| (lastNoteEnd >= lastNoteStart))) {
        		FloatLayout.collectFloats(model, null, lines, lastNoteEnd, leftRange, notes, isBitSet(flags, 16));
        		if (!isBitSet(flags, 2)
        				&& notes != null && ranges != null
        				&& (notes.size() > 0
        						|| ranges.size() > 0)) {
        			FloatLayout.layoutFloats(model, lines, lastNoteEnd, leftRange, notes, ranges);
        		}
        	}
        }
        return Child;
    }


	/**
	 * Lays out the lines of one paragraph layout, wrapping around floating objects where needed.
	 * Returns the layout that holds the lines that did not fit, the paragraph itself when nothing
	 * fitted, or null when the paragraph is complete.
	 */
	private static TextRun layoutLineSegment(DocumentModel model, LayoutContext context, LayoutParams params,
			RunAttributes metrics, ParaLayout line, Vector leading, Vector trailing, float x, float y, float width,
			float height, boolean layoutFrag, int wrapFlags, long segStart, long segEnd, long limitOffset,
			FloatRectangle clip) {
		long savedAnchor = params.anchorOffset;
		boolean cacheCreated;
		if (line.getLayoutTask() == null) {
			PooledRun cache = PooledRun.obtain(line);
			ParaLayout.cache.insert(cache);
			line.setLayoutTask(cache);
			cacheCreated = markFirstLine(model, line, params);
		} else {
			cacheCreated = false;
		}
		AttrStyleManager styleManager = model.getAttributeStyleManager();
		line.getLayoutTask().acquire();
		line.setRunVisible(true);
		DocElement para = line.getElement();
		boolean keepTogether = isBitSet(wrapFlags, 6);
		long startOffset = para.getStartOffset(model);
		long endOffset = para.getEndOffset(model);
		long lineStart = line.getStartOffset(model);
		long lineEnd = line.getEndOffset(model);
		long stopOffset = params.stopOffset;
		if (stopOffset <= 0L || stopOffset > lineStart
				|| MUtilities.getEditArea(stopOffset) != MUtilities.getEditArea(lineStart)) {
			long floatStart = params.floatStartOffset;
			if (floatStart <= lineStart) {
				floatStart = lineStart;
			}
			long layoutEnd;
			if (lineStart < stopOffset && endOffset > stopOffset) {
				layoutEnd = stopOffset;
			} else {
				layoutEnd = endOffset;
			}
			LayoutContainer container = line.getContainer();
			boolean wrapFloats = floatStart < layoutEnd && !isBitSet(wrapFlags, 2) && trailing != null
					&& leading != null;
			TextRun parent = line.getParent();
			boolean inField = parent != null && parent.getRunType() == 28;

			// Snap the right indent so that the text width is a whole number of grid cells.
			if ((parent == null || parent.getRunType() != 28) && params.gridType >= 2 && width < Float.MAX_VALUE) {
				long editArea = MUtilities.getEditArea(startOffset);
				if (editArea != 1152921504606846976L && editArea != 2305843009213693952L
						&& editArea != 5764607523034234880L) {
					float gridCount = width / params.gridPitch;
					if (gridCount - (int) (gridCount + 0.0005) > 0.0005) {
						float residual = (gridCount - (int) gridCount) * params.gridPitch;
						metrics.rightIndent = (residual / UnitUtil.pixelScale * 20.0F < 1.0F
								? 0.05F * UnitUtil.pixelScale : residual) + metrics.rightIndent;
					}
				}
			}
			float availWidth = width - (metrics.leftIndent + metrics.rightIndent);

			boolean reuse;
			if (availWidth == line.getWidth() && !(metrics.fixedWidth > 0.0F)) {
				reuse = TextLayout.canReuseLayout(model, line, container, lineStart, lineEnd, leading);
			} else {
				reuse = false;
			}
			if (!reuse) {
				line.setMaxWidth(-1.0F);
			}
			long reuseLength = 0L;
			TextRun firstRun = line.getFirstChild();
			TextRun reuseRun;
			if (reuse) {
				if (clip == null) {
					clip = new FloatRectangle();
				}
				if (container != null && container.getType() != 10) {
					segStart = TextLayout.findReuseStart(container, lineStart, lineEnd);
					reuseLength = TextLayout.getReuseLength(container);
				} else {
					reuseLength = segEnd - segStart;
				}
				reuseRun = line.getRunAt(segStart);
				if (reuseRun != null) {
					lineStart = reuseRun.getStartOffset(model);
					TextLayout.initClip(line, reuseRun, clip, (byte) 0);
				} else {
					reuseRun = firstRun;
				}
			} else {
				if (clip != null) {
					TextLayout.initClip(line, line.getFirstChild(), clip, (byte) 0);
				}
				reuseRun = firstRun;
				segStart = lineStart;
			}

			// Decide whether this is the first line of the paragraph, skipping leading field marks.
			boolean firstLine = isBitSet(wrapFlags, 30) || !keepTogether && lineStart == startOffset;
			boolean afterFields = false;
			if (!isBitSet(wrapFlags, 22)) {
				for (long pos = startOffset; pos <= lineStart; pos += 1L) {
					char ch = model.getChar(pos);
					if (ch != '\u000f' && ch != '\u000e') {
						firstLine = isBitSet(wrapFlags, 30) || pos == lineStart;
						if (firstLine) {
							afterFields = startOffset != lineStart;
						}
						break;
					}
				}
			} else {
				firstLine = isBitSet(wrapFlags, 30) || lineStart == startOffset;
			}
			if (!firstLine && startOffset == lineStart) {
				metrics.spaceBefore = 0.0F;
			}
			boolean hasPrevious = line.getPrevious() != null;
			if (context.chinese) {
				if (metrics.sameStyleBefore && startOffset > model.getAreaStartOffset(startOffset)
						&& BulletUtils.isSameListAs(model, para, model.getParagraph(startOffset - 1L))) {
					metrics.spaceBefore = 0.0F;
				}
				if (metrics.sameStyleAfter && endOffset < model.getAreaEndOffset(endOffset)
						&& BulletUtils.isSameListAs(model, para, model.getParagraph(endOffset))) {
					metrics.spaceAfter = 0.0F;
				}
			}
			if (!hasPrevious && metrics.spaceBefore != 0.0F) {
				if (line.getParent() != null && line.getParent().getElement() != null
						&& lineStart != line.getParent().getStartOffset(model) && !afterFields
						&& !metrics.keepSpaceBefore) {
					TextRun section = line.getParent();
					while (section != null && section.getRunType() != 8) {
						section = section.getParent();
					}
					if (section != null && section.getElement() != null
							&& TextLayout.hasBreakBefore(section.getElement().getAttributes(),
							line.getParent().getY(), 3)) {
						metrics.spaceBefore = 0.0F;
					}
				} else if (context.chinese && metrics.sameStyleBefore
						&& lineStart == model.getAreaStartOffset(lineStart)) {
					metrics.spaceBefore = 0.0F;
				}
			}

			if (metrics.styleBasedSpacing) {
				if (firstLine && metrics.spaceBefore != 0.0F && startOffset > model.getAreaStartOffset(startOffset)) {
					DocElement lastPara = model.getParagraph0(startOffset - 1L);
					if (emo.text.style2.ClipSupport.haveSameBasedStyle(model, para.getAttributes(), lastPara.getAttributes())) {
						metrics.spaceBefore = 0.0F;
					}
				}
				if (metrics.spaceAfter != 0.0F && endOffset < model.getAreaEndOffset(startOffset)) {
					DocElement nextPara = model.getParagraph0(endOffset);
					if (emo.text.style2.ClipSupport.haveSameBasedStyle(model, para.getAttributes(), nextPara.getAttributes())) {
						metrics.spaceAfter = 0.0F;
					}
				}
			} else if (context.chinese && metrics.spaceBefore != 0.0F) {
				TextRun prevPara = line.getPrevious();
				if (prevPara == null && model.getAreaStartOffset(startOffset) == 0L) {
					prevPara = line.getParent();
					if (prevPara != null && prevPara.getRunType() == 28) {
						LayoutItem field = ((ParagraphLayout2) prevPara).getPrevious2();
						if (field != null) {
							prevPara = field.duplicate();
							if (prevPara == null || prevPara.getRunType() != 3) {
								prevPara = null;
							}
						} else {
							prevPara = null;
						}
					} else {
						while (prevPara != null && prevPara.getRunType() != 8) {
							prevPara = prevPara.getParent();
						}
						if (prevPara != null) {
							prevPara = prevPara.getPrevious();
						}
						while (prevPara != null && prevPara.getRunType() != 3) {
							prevPara = prevPara.getNext();
						}
					}
				}
				if (firstLine && prevPara != null) {
					metrics.spaceBefore -= prevPara.getBottomSpace();
					if (metrics.spaceBefore < 0.0F) {
						metrics.spaceBefore = 0.0F;
					}
				}
				if (metrics.spaceBefore != 0.0F && firstLine && line.getPrevious() != null
						&& line.getPrevious().getRunType() == 4 && ((ParaLayout) line.getPrevious()).getBreakType() == 2) {
					metrics.spaceBefore = 0.0F;
				}
			}

			PooledBorder border = (PooledBorder) line.getStyle();
			float borderTop = 0.0F;
			float borderBottom;
			if (border != null) {
				if (!border.isNoTop()) {
					borderTop = border.getTopWidth() + border.insetTop;
				}
				if (!border.isNoBottom()) {
					borderBottom = border.getBottomSize() + border.insetBottom;
				} else {
					borderBottom = 0.0F;
				}
			} else {
				borderBottom = 0.0F;
			}

			if (firstLine) {
				height -= metrics.spaceBefore;
			}

			if (layoutFrag) {
				if (firstLine) {
					line.setTopSpace(metrics.spaceBefore);
				} else if (layoutFrag && !reuse) {
					line.setTopSpace(0.0F);
				}
				if (metrics.direction == 1) {
					line.setLeftSpace(metrics.rightIndent);
					line.setRightSpace(metrics.leftIndent);
				} else {
					line.setLeftSpace(metrics.leftIndent);
					line.setRightSpace(metrics.rightIndent);
				}
				line.setLocation(line.getLeftSpace() + x, line.getTopSpace() + y + borderTop);
				line.setWidth(availWidth);
			}

			float remaining = height - (borderTop + borderBottom);
			float topY;
			float totalHeight;
			if (reuse && reuseRun != null && line.getFirstChild() != reuseRun) {
				topY = reuseRun.getY() - reuseRun.getTopSpace();
				totalHeight = 0.0F + topY;
				remaining -= topY;
			} else {
				totalHeight = 0.0F;
				topY = 0.0F;
			}

			TextLayout.prepareReuse(line, reuseRun);
			if (reuse) {
				TextLayout.shiftOffsets(model, (ParagraphBlock) reuseRun, segStart, reuseLength);
			}
			line.setDirection(metrics.direction);

			LayoutStateUpdater.prepareFormatting(model, startOffset, endOffset, limitOffset, context, metrics);

			TextRun firstFrag = ObjectFactory.createElement(para, (short) 2, null);
			line.appendChild(firstFrag);
			((ParagraphBlock) firstFrag).setStartChar((int) (lineStart - startOffset));
			((ParagraphBlock) firstFrag).setEndChar((int) (endOffset - startOffset));
			firstFrag.setFormat((short) 0);

			float leftIndent = metrics.leftIndent;
			boolean pageWrap = isBitSet(wrapFlags, 4);
			int status = 0;
			boolean checkFloats = isBitSet(wrapFlags, 3);
			TextRun nextReuse;
			if (reuse) {
				nextReuse = reuseRun;
			} else {
				nextReuse = null;
			}
			boolean singleLine = isBitSet(wrapFlags, 11);
			boolean retryOverflow = false;
			boolean listInLine = context.view.viewType == 16 || context.view.viewType == 14;
			boolean forceFirst = pageWrap;
			float floatGap = 0.0F;
			float floatOffset = 0.0F;
			TextRun current = firstFrag;
			boolean resetReuse = true;
			TextRun lastRun;
			long nextStart;
			lineLoop: while (true) {
				if ((!(remaining > 0.0F) || layoutEnd <= lineStart) && (!forceFirst || current != line.getFirstChild())
						&& !retryOverflow) {
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				if (reuse) {
					if (TextLayout.tryReuseLine(model, topY, (ParagraphBlock) current, (ParagraphBlock) nextReuse, segStart)) {
						TextLayout.appendReused(line, current.getPrevious(), nextReuse);
						totalHeight = line.getContentHeight();
						nextStart = line.duplicate().getEndOffset(model);
						if (layoutEnd > nextStart && layoutFrag) {
							status = TextLayout.resumeStatus(model, line.duplicate(), wrapFlags);
							line.appendChild(current);
							((ParagraphBlock) current).setStartChar((int) (nextStart - startOffset));
							current.setFormat((short) 0);
							lastRun = nextReuse;
							break;
						}
						current.dispose();
						lastRun = nextReuse;
						break;
					}
					nextReuse = nextReuse == null ? null : nextReuse.getNext();
					resetReuse = false;
				}

				float indent = indentOffset(params, line, metrics, firstLine);
				TextFragment listSymbol = null;
				if (firstLine && !listInLine) {
					listSymbol = line.createBulletElement(model, para, leftIndent, indent,
							indentOffset(params, line, metrics, false), (short) 0, (byte) params.numbering, metrics, params,
							context, wrapFlags);
					resetReuse = false;
					if (listSymbol != null) {
						if (context.layoutMode == 2) {
							indent = 0.0F;
						}
						indent += listSymbol.getWidth();
						resetReuse = false;
					}
				} else if (listInLine) {
					char ch;
					if (reuse && lineStart > 0L && lineStart != startOffset) {
						char prevCh = model.getChar(lineStart - 1L);
						if (prevCh != '\f' && prevCh != '\u000e' && prevCh != '\u000f') {
							ch = '\f';
						} else {
							ch = model.getChar(lineStart);
						}
					} else {
						ch = model.getChar(lineStart);
					}
					if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
						listSymbol = line.createBulletElement(model, para, leftIndent,
								indentOffset(params, line, metrics, true), indentOffset(params, line, metrics, true),
								(short) 0, (byte) params.numbering, metrics, params, context, wrapFlags);
						if (context.view.viewType != 16) {
							indent = 0.0F;
						}
						if (listSymbol != null) {
							indent += listSymbol.getWidth();
						}
						listInLine = false;
						resetReuse = false;
					}
				}

				((ParagraphBlock) current).setHasListSymbol(listSymbol != null);

				// Snap the indent to the character grid.
				if (params.gridType == 3) {
					long editArea = MUtilities.getEditArea(startOffset);
					if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
						TextRun first = current.getFirstChild();
						if (first == null || first.getRunType() != 21) {
							float offset = ((float) ((int) (indent / UnitUtil.pixelScale * 100.0F) / 5)
									+ (int) (metrics.leftIndent / UnitUtil.pixelScale * 100.0F) / 5) * 5.0F / 100.0F;
							float offsetX = UnitUtil.pixelScale * offset;
							float snapped = 0.0F;
							if (offsetX > 0.0F) {
								while (offsetX > 0.0F) {
									offsetX -= params.gridPitch;
									snapped += params.gridPitch;
								}
								indent = snapped - metrics.leftIndent;
							} else if (offsetX < 0.0F) {
								while (offsetX < 0.0F) {
									offsetX += params.gridPitch;
									snapped -= params.gridPitch;
								}
								indent = snapped + params.gridPitch - metrics.leftIndent;
							}
						}
					}
				}
				if (metrics.direction == 1) {
					current.setRightSpace(indent);
				} else {
					current.setLeftSpace(indent);
				}

				float lineWidth = availWidth - indent;
				current.setLocation(current.getLeftSpace(), topY);
				current.setRunVisible(true);

				status = layoutVerticalLine(model, (ParagraphBlock) current, styleManager, para, context, params, metrics, listSymbol,
						wrapFloats ? leading : null, wrapFloats ? trailing : null, leftIndent + indent, indent, topY,
						lineWidth, remaining, startOffset, endOffset, limitOffset, wrapFlags, 0);

				current.setRunVisible(false);
				float lineHeight = current.getExtent((byte) 1);
				if (status == 5) {
					// Status 5: a double-line run (two lines in one); the block lays it out in this pass's format 0.
					BlockLayout tab = (BlockLayout) ObjectFactory.createElement(para, (short) 14, null);

					status = LineBreaker.getInstance().layoutJustified(model, styleManager, para, line, line, tab, current,
							listSymbol, context, params, metrics, leading, trailing, indent, topY, lineWidth, remaining,
							leftIndent, startOffset, endOffset, limitOffset, wrapFlags, wrapFloats, status);

					if (!tab.isEmpty()) {
						tab.setHasListSymbol(listSymbol != null);
						lineHeight = tab.getExtent((byte) 1);
						current = tab;
					}
				}

				if (lineHeight <= 0.0F) {
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				if (forceFirst && (int) (lineHeight - remaining) > 0 || current.getFirstChild() == null) {
					checkFloats = false;
				}

				if (current.getPrevious() == null && leading != null && leading.size() > 0) {
					if (wrapFloats && !isBitSet(wrapFlags, 8)) {
						FloatLayout.collectFloats(model, null, line, floatStart, current.getEndOffset(model), leading,
								isBitSet(wrapFlags, 16));
					}
				} else if (current.getPrevious() == null) {
					checkFloats = false;
				}

				FloatSpan span = null;
				boolean emptySpan = false;
				float neededHeight;
				if (checkFloats) {
					boolean fillsRest = emo.wp.layout.TextLayout.compareTwips(remaining - lineHeight, 0.0F, 1);
					if (firstLine) {
						neededHeight = metrics.spaceBefore + borderTop + lineHeight;
					} else {
						neededHeight = lineHeight;
					}
					long runEnd = current.getEndOffset(model);
					if (endOffset == runEnd && !fillsRest) {
						neededHeight += metrics.spaceAfter + borderBottom;
					} else if (endOffset < runEnd) {
						float withBorder = neededHeight + borderBottom;
						if (!styleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), line.getElement(), context,
								false) && !fillsRest) {
							neededHeight = withBorder + metrics.spaceAfter;
						} else {
							float afterSpace = 0.0F;
							if (runEnd < limitOffset) {
								DocElement basePara = model.getParagraph0(runEnd - 1L);
								if (basePara != null && runEnd == basePara.getEndOffset(model)) {
									if (styleManager.getParaIsAfterSpaceAuto(basePara)) {
										afterSpace = 5.0F * UnitUtil.pixelScale;
									} else {
										float paraAfterSpace = styleManager.getParaAfterSpace(basePara);
										if (styleManager.isParaAfterSpaceByChar(basePara)) {
											paraAfterSpace *= emo.wp.layout.TextLayout.getCharUnit(model, runEnd);
										}
										afterSpace = paraAfterSpace * UnitUtil.pixelScale;
									}
								}
							}
							neededHeight = withBorder + afterSpace;
						}
					}
					if (fillsRest) {
						neededHeight -= current.getBottomSpace();
					}
				} else {
					neededHeight = lineHeight;
				}

				boolean fixedWidth = metrics.fixedWidth > 0.0F;
				boolean firstFragOfPara = isBitSet(wrapFlags, 28) && current.getStartOffset(model) == para.getStartOffset(model)
						&& current.getPrevious() == null;

				// Move the line down past floats that leave no room beside it.
				while (span == null && checkFloats) {
					float spanWidth = fixedWidth ? metrics.fixedWidth - leftIndent - indent - metrics.rightIndent
							: lineWidth;
					if (firstLine) {
						span = FloatLayout.findFloatSpan(model, line, 0, x + leftIndent,
								line.getPosition((byte) 1) + topY + floatOffset, spanWidth + indent, neededHeight,
								leading);
					} else {
						span = FloatLayout.findFloatSpan(model, line, 0, x + leftIndent,
								line.getY() + topY + floatOffset, lineWidth + indent, neededHeight, leading);
					}
					if (metrics.direction == 1 && span != null) {
						span = FloatLayout.mirror(span, metrics);
					}
					if (firstFragOfPara && span != null && span.width > 0.0F && !TextJustifier.intersectsAnyRect(span, 0.0F,
							current.getY(), current.getX() + current.getWidth(), current.getContentHeight())) {
						span.width = 0.0F;
					}
					if (span == null || span.width != 0.0F || !(span.height > 0.0F)) {
						break;
					}
					if (emo.wp.layout.TextLayout.compareTwips(lineHeight, remaining, 1) || forceFirst) {
						floatOffset = floatOffset + span.height + (firstLine ? line.getTopSpace() : 0.0F);
					}
					span = null;
					if (!(floatOffset > 0.0F) || !(floatOffset + lineHeight <= remaining)) {
						break;
					}
				}

				int spanFlags;
				if (span != null && span.next != null && !metrics.doubleStrike && params.renderMode <= 1) {
					spanFlags = setFlag(wrapFlags, 12, true);
				} else {
					spanFlags = wrapFlags;
				}

				// An eighth of an inch: UnitUtil.dpi layout units make an inch (72 points of pixelScale).
				float minSpanWidth = 0.125F * UnitUtil.dpi;
				float firstMinWidth;
				if (floatOffset != 0.0F) {
					if (emo.wp.layout.TextLayout.compareTwips(floatOffset + lineHeight, remaining, 4)) {
						if (line.getFirstChild() != current || !forceFirst && layoutFrag) {
							if (line.getFirstChild() == current) {
								totalHeight = 0.0F;
								lastRun = null;
								nextStart = lineStart;
								break;
							}
							lastRun = null;
							nextStart = lineStart;
							break;
						}
						floatOffset = remaining - lineHeight;
						checkFloats = false;
						span = null;
					}
					topY += floatOffset;
					remaining -= floatOffset;
					totalHeight += floatOffset;
					floatGap += floatOffset;
					if (span == null) {
						span = new FloatSpan();
						span.x = 0.0F;
						span.y = y + topY;
						span.width = lineWidth + indent;
						span.height = lineHeight + floatGap;
						minSpanWidth = 0.0F;
						emptySpan = true;
						firstMinWidth = 0.0F;
						spanFlags = wrapFlags;
					} else {
						firstMinWidth = minSpanWidth;
					}
				} else {
					firstMinWidth = minSpanWidth;
				}

				// Split the line into pieces placed in the free spans between floats.
				if (span != null) {
					TextRun wrapLine = ObjectFactory.createElement(para, (short) 3, null);
					((RubyLayout) wrapLine).setRubyGap(metrics.wrapMode == 1 ? metrics.ascent : 0.0F);
					((ParagraphBlock) wrapLine).setStartChar((int) (lineStart - startOffset));
					wrapLine.setTopSpace(floatGap);
					TextRun previous = current.getPrevious();
					RevisionLayout.getInstance().detachRevisionsFromView(current, params, metrics, model, leading);
					if (previous != null) {
						previous.setNext(wrapLine);
						wrapLine.setPrevious(previous);
						current.dispose();
						wrapLine.setParent(line);
					} else {
						line.removeChild(current, true);
						line.appendChild(wrapLine);
					}
					wrapLine.setFormat((short) 0);
					wrapLine.setLocation(0.0F, topY);
					wrapLine.setRunVisible(true);
					float maxWidth = 0.0F;
					float maxHeight = 0.0F;
					float minHeight = 2.1474836E09F;
					long pieceStart = lineStart;
					while (true) {
						if (span != null) {
							minHeight = Math.min(minHeight, span.height);
							if (!(indent > 0.0F) && !(leftIndent > 0.0F)) {
								if (span.width <= minSpanWidth && minSpanWidth > 0.0F) {
									span = span.next;
									continue;
								}
							} else {
								float shift = 0.0F;
								boolean atLeft = span.x == 0.0F;
								if (firstLine) {
									if (wrapLine.getFirstChild() == null) {
										shift = indent;
									}
									span.x += shift;
								} else if (span.x <= leftIndent + indent) {
									span.x += indent;
									shift = indent;
								}
								if (firstLine && wrapLine.getFirstChild() == null && (emptySpan || !atLeft)
										&& span.width - shift <= firstMinWidth && span.next == null) {
									span.width = 1.0F + firstMinWidth;
								} else {
									if (firstLine && span.width - shift <= minSpanWidth || span.width - shift <= 0.0F) {
										span = span.next;
										continue;
									}
									span.width -= shift;
								}
							}
							TextRun piece = ObjectFactory.createElement(para, (short) 2, null);
							wrapLine.appendChild(piece);
							piece.setRunVisible(true);
							((ParagraphBlock) piece).setStartChar((int) (pieceStart - startOffset));
							piece.setFormat((short) 0);
							if (piece == wrapLine.getFirstChild()) {
								if (metrics.direction == 0) {
									wrapLine.setStartX(span.x);
									wrapLine.setLeftSpace(span.x);
								} else {
									FloatSpan last = span;
									while (last.next != null) {
										last = last.next;
									}
									wrapLine.setStartX(last.x);
									wrapLine.setLeftSpace(last.x);
								}
							}
							piece.setLocation(span.x - wrapLine.getX(), 0.0F);
							LayoutStateUpdater.flushSpacing(metrics);
							if (listSymbol != null && piece == wrapLine.getFirstChild()) {
								listSymbol.setTopSpace(0.0F);
								listSymbol.setBottomSpace(0.0F);
								listSymbol.setTop(wrapLine.getY());
							}
							if (span.x + span.width < (int) width) {
								((ParagraphBlock) piece).setSpaceAfter(span.width);
							}
							boolean savedOverflow = metrics.bunchLayout;
							metrics.bunchLayout = false;
							status = layoutVerticalLine(model, (ParagraphBlock) piece, styleManager, para, context, params, metrics,
									piece == wrapLine.getFirstChild() ? listSymbol : null, null, null,
									span.x + leftIndent, span.x, 0.0F, span.width, remaining, startOffset, layoutEnd,
									limitOffset, spanFlags, 0);
							piece.setRunVisible(false);
							if (status == 5) {
								BlockLayout tab = (BlockLayout) ObjectFactory.createElement(para, (short) 14, null);
								status = LineBreaker.getInstance().layoutJustified(model, styleManager, para, line, wrapLine,
										tab, piece, piece == wrapLine.getFirstChild() ? listSymbol : null, context,
										params, metrics, leading, trailing, span.x - wrapLine.getX(), 0.0F, span.width,
										remaining, leftIndent, startOffset, endOffset, limitOffset, wrapFlags,
										wrapFloats, status);
								if (!tab.isEmpty()) {
									piece = tab;
								}
							}
							metrics.bunchLayout = savedOverflow;
							long pieceEnd = piece.getEndOffset(model);
							float pieceWidth = piece.getBoundsWidth();
							float pieceHeight = piece.getExtent((byte) 1);
							boolean accepted;
							if (pieceHeight > 0.0F && pieceHeight <= remaining && pieceEnd > pieceStart && !emptySpan) {
								if (pieceWidth == 0.0F) {
									if (status > 1) {
										accepted = true;
									} else {
										accepted = emptySpan;
									}
								} else if (pieceWidth > 0.0F) {
									if (status == 1 && emo.wp.layout.TextLayout.compareTwips(pieceWidth, span.width, 2)) {
										accepted = true;
									} else if (emo.wp.layout.TextLayout.compareTwips(pieceWidth - ((ParagraphBlock) piece).getTrailingWidth(),
											span.width, 2)) {
										accepted = true;
									} else {
										accepted = emptySpan;
									}
								} else {
									accepted = emptySpan;
								}
							} else {
								accepted = emptySpan;
							}
							float acceptedHeight;
							if (accepted) {
								acceptedHeight = piece.getExtent((byte) 1);
								maxWidth = Math.max(pieceWidth, piece.getX() + pieceWidth);
							} else {
								acceptedHeight = 0.0F;
							}
							if (acceptedHeight == 0.0F || piece.getFirstChild() == null) {
								RevisionLayout.getInstance().detachRevisionsFromView(piece, params, metrics, model, leading);
								wrapLine.removeChild(piece, false);
								minSpanWidth = Math.max(span.width, minSpanWidth);
								span = span.next;
								continue;
							}
							maxHeight = Math.max(maxHeight, acceptedHeight);
							((ParagraphBlock) wrapLine).setEndChar((int) (pieceEnd - startOffset));
							if (pieceEnd < layoutEnd && status != 3 && status != 2) {
								minSpanWidth = firstMinWidth;
								span = span.next;
								pieceStart = pieceEnd;
								continue;
							}
						}
						if (maxWidth <= 0.0F) {
							maxWidth = availWidth;
						}
						wrapLine.setSize(maxWidth, maxHeight);
						wrapLine.setRunVisible(false);
						if (maxHeight > 0.0F && wrapLine.getFirstChild() != null) {
							float alignWidth = fixedWidth ? metrics.fixedWidth - metrics.leftIndent - metrics.rightIndent
									: availWidth;
							((ParagraphBlock) wrapLine).layoutContent(context, params, metrics, listSymbol, alignWidth, (short) 2,
									!isBitSet(wrapFlags, 9));
							lineHeight = wrapLine.getExtent((byte) 1) - floatGap;
							current = wrapLine;
							break;
						}
						// Nothing fitted beside the floats: retry below the lowest of them.
						nextStart = wrapLine.getStartOffset(model);
						floatOffset = Math.max(minHeight, 1.0F);
						if (floatOffset + lineHeight > remaining) {
							if (line.getFirstChild() != wrapLine) {
								lastRun = null;
								current = wrapLine;
								break lineLoop;
							}
							if (!forceFirst) {
								totalHeight = 0.0F;
								lastRun = null;
								current = wrapLine;
								break lineLoop;
							}
							checkFloats = false;
						}
						line.removeChild(wrapLine, true);
						current = ObjectFactory.createElement(para, (short) 2, null);
						line.appendChild(current);
						((ParagraphBlock) current).setStartChar((int) (nextStart - startOffset));
						current.setFormat((short) 0);
						lineStart = nextStart;
						continue lineLoop;
					}
				}

				nextStart = current.getEndOffset(model);
				if (!forceFirst && stopOffset == layoutEnd && nextStart > layoutEnd) {
					if (current.getPrevious() != null) {
						totalHeight = current.getExtent((byte) 1);
						lastRun = null;
						nextStart = lineStart;
						break;
					}
					totalHeight = 0.0F;
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				topY += lineHeight;
				remaining -= lineHeight;
				if (layoutFrag && !forceFirst && emo.wp.layout.TextLayout.compareTwips(remaining, 0.0F, 1)
						&& (metrics.lineSpacingType != 4 && !inField ? current.getBottomSpace() : 0.0F) + remaining < 0.0F) {
					lastRun = null;
					nextStart = lineStart;
					break;
				}
				totalHeight += lineHeight;
				if (current.getParent() != line) {
					current.setParent(line);
				}
				if (singleLine) {
					lastRun = null;
					current = null;
					break;
				}
				boolean keepNext = status == 7;
				if (isBitSet(wrapFlags, 29) && nextStart >= limitOffset) {
					lastRun = null;
					current = null;
					break;
				}
				if (keepTogether && status == 3 && !keepNext
						|| (!layoutFrag || nextStart >= layoutEnd) && (layoutFrag || nextStart >= lineEnd)) {
					if (inField && metrics.spaceAfter > remaining && !forceFirst) {
						totalHeight -= lineHeight;
						nextStart = current.getStartOffset(model);
						lastRun = null;
						break;
					}
					lastRun = null;
					current = null;
					break;
				}

				TextRun nextFrag = ObjectFactory.createElement(para, (short) 2, null);
				linkNode(line, current, nextFrag);
				((ParagraphBlock) nextFrag).setStartChar((int) (nextStart - startOffset));
				((ParagraphBlock) nextFrag).setEndChar((int) (endOffset - startOffset));
				nextFrag.setFormat((short) 0);
				retryOverflow = metrics.widowControl && remaining < 0.0F ? !retryOverflow : retryOverflow;
				if (forceFirst) {
					forceFirst = false;
					wrapFlags = setFlag(wrapFlags, 4, false);
				}
				floatOffset = 0.0F;
				firstLine = false;
				current = nextFrag;
				lineStart = nextStart;
				floatGap = 0.0F;
			}

			if (resetReuse) {
				line.releaseBullet();
			}
			params.anchorOffset = cacheCreated ? savedAnchor : params.anchorOffset;

			if (reuseRun != null && line.getFirstChild() != reuseRun) {
				TextLayout.restoreRuns(reuseRun, nextReuse);
			}

			if (reuse && firstFrag != null) {
				TextLayout.finishClip(line, firstFrag, lastRun, clip, context, (short) 2, (byte) 0, totalHeight);
				if (container != null && container.getType() != 10) {
					container.setRegion(clip);
				}
			} else {
				if (clip != null) {
					TextLayout.finishClip(line, line.getFirstChild(), null, clip, context, (short) 2, (byte) 0,
							totalHeight);
				}
				if (container != null && container.getType() != 10) {
					container.setRegion(null);
				}
			}

			ParaLayout nextLayout;
			if (totalHeight <= 0.0F) {
				RevisionLayout.getInstance().detachRevisionsFromView(current, params, metrics, model, leading);
				line.setSize(0.0F, 0.0F);
				if (trailing != null && trailing.size() > 0) {
					trailing.clear();
					nextLayout = line;
				} else {
					nextLayout = line;
				}
			} else {
				line.setRunVisible(false);
				line.setSize(availWidth, totalHeight);

				if (singleLine) {
					line.getLayoutTask().release();
					return null;
				}

				if (endOffset <= nextStart) {
					line.disposeNextParas();
					nextLayout = null;
					if (endOffset == nextStart) {
						line.setLayoutState(0);
						line.setBottomSpace(metrics.spaceAfter);
					} else {
						line.setLayoutState(1);
						line.setPendingOffset(nextStart - startOffset);
						if (!styleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), line.getElement(), context,
								false)) {
							line.setBottomSpace(metrics.spaceAfter);
						} else {
							float afterSpace = 0.0F;
							if (nextStart < limitOffset) {
								DocElement basePara = model.getParagraph0(nextStart - 1L);
								if (basePara != null && nextStart == basePara.getEndOffset(model)) {
									if (styleManager.getParaIsAfterSpaceAuto(basePara)) {
										afterSpace = 5.0F * UnitUtil.pixelScale;
									} else {
										float paraAfterSpace = styleManager.getParaAfterSpace(basePara);
										afterSpace = (styleManager.isParaAfterSpaceByChar(basePara)
												? paraAfterSpace * emo.wp.layout.TextLayout.getCharUnit(model, nextStart)
												: paraAfterSpace) * UnitUtil.pixelScale;
									}
								}
							}
							line.setBottomSpace(afterSpace);
						}
					}
				} else if (layoutFrag) {
					line.setBottomSpace(0.0F);
					if (border != null) {
						border.setNoBottom(true);
						border.insetBottom = 0.0F;
					}
					boolean split = true;
					// Widow and orphan control: keep at least two lines on each side of the break.
					if (status != 3 && metrics.widowControl && current != null) {
						TextRun prev = current.getPrevious();
						int lineCount = 0;
						while (prev != null) {
							prev = prev.getPrevious();
							lineCount++;
						}
						boolean lastLine = current.getEndOffset(model) >= endOffset;
						if (lineCount >= 2 && (!lastLine || lineCount >= 3)) {
							if (lastLine) {
								current = current.getPrevious();
								nextStart = current.getStartOffset(model);
								line.setSize(availWidth, totalHeight - current.getExtent((byte) 1));
							}
							nextLayout = null;
						} else if (!pageWrap) {
							line.setSize(0.0F, 0.0F);
							split = false;
							nextLayout = line;
						} else {
							nextLayout = null;
						}
					} else {
						nextLayout = null;
					}
					if (split) {
						nextLayout = (ParaLayout) line.getNext();
						if (nextLayout == null) {
							nextLayout = (ParaLayout) ObjectFactory.createElement(para, (short) 4, null);
							line.setNext(nextLayout);
							nextLayout.setParent(line.getParent());
						}
						nextLayout.setRunVisible(true);
						nextLayout.setStartFromOffset(nextStart, model);
						if (current != null) {
							nextLayout.removeChild(nextLayout.getFirstChild(), true);
							if (current.getPrevious() != null) {
								current.getPrevious().setNext((TextRun) null);
							}
							nextLayout.setFirstChild(current);
							current.setPrevious(null);
							RevisionLayout.getInstance().detachRevisionsFromView(current, params, metrics, model, leading);
							((ParagraphBlock) current).setContainer((RevisionView) null);
						}
						line.setNext((TextRun) null);
					}
				} else {
					nextLayout = null;
				}

				if (!isBitSet(wrapFlags, 8) && !isBitSet(wrapFlags, 2) && leading != null && trailing != null
						&& (leading.size() > 0 || trailing.size() > 0)) {
					FloatLayout.collectFloats(model, null, line, floatStart, layoutEnd, trailing, leading,
							isBitSet(wrapFlags, 16));
					FloatLayout.layoutFloats(model, line, floatStart, nextStart, leading, trailing);
				}

				line.updateBreakType();
			}
			line.getLayoutTask().release();
			return nextLayout;
		}
		line.getLayoutTask().release();
		return line;
	}

	/**
	 * Lays out the runs of a table run.
	 */
	public static TextRun layoutTableRun(DocumentModel model,
			LayoutContext param, LayoutParams baseDC,
			RunAttributes attrSet, ParaLayout parent, Vector mgrs,
			Vector pfcts, float x, float y,
			float width, float areaWidth, boolean newLine, int delta,
			short lineHeightOption) {
		ParagraphView tableRun = (ParagraphView) parent;
		TableLayout manager = tableRun.getStyle2();
		
		if (manager != null && !manager.isDisposed()) {
			return manager.getEngine().layoutRun(model, param, baseDC, attrSet,
					parent, mgrs, pfcts, x, y, width, areaWidth, newLine,
					delta, lineHeightOption);
		}
		return null;
	}

	/**
	 * Splits the line into two sections at the given position: The right
	 * section (after the offset position), which forms a new line, is moved
	 * to the next line.
	 * @param model The text model.
	 * @param param The TxtLayoutParam instance which provides information for
	 *              layoutRuns operations.
	 * @param baseDC The base DC.
	 * @param attrs Text attribute set.
	 * @param mgr The line manager.
	 * @param areaWidth The area width.
	 * @param off The line offset.
	 * @param ignoreTrail Indicates whether ignore trail character.
	 * @return The new line.
	 */
	protected static TextRun splitRunAt(DocumentModel model,
			LayoutContext param, LayoutParams baseDC,
			RunAttributes attrs, ParagraphBlock mgr, float areaWidth,
			long off, boolean ignoreTrail) {
		// Firstly, separate the runs.
		TextRun curr = mgr.getRoot();
		TextRun prev = null;
		TextRun carry;
		short lineDir = mgr.getDirection();
		AttrStyleManager asm = model.getAttributeStyleManager();
		while (true) {
			if (curr == null) {
				carry = null;
				curr = prev;
				break;
			}
			long first = curr.getLastOffset(model);
			long last = first + ((TextRun2) curr).getEnd();
			if (off <= first) {
				if (curr != mgr.getRoot() || !ignoreTrail
						|| asm.getTextAdjustWidth(model.getLeaf(off)) > 0) {
					prev = curr.getPrevious();

					// The current leaf is empty.
					if (first == last && first > prev.getStartOffset2(model)) {
						long start = prev.getStartOffset2(model);
						// Steps back over the marker characters before it.
						for (long pos = first - 1; pos >= start; pos--) {
							char ch = model.getChar(pos);
							if (ch != '\b' && ch != '\u0001') {
								break;
							}
							off = pos;
						}
					}
					carry = curr;
					curr = prev;
					break;
				}
				off = first + 1;
			}

			if (off == last) {
				carry = curr.getNext();
				break;
			}

			if (off > first && off < last) {
				if (curr.getPageCount() == 0) {
					TextRun2 tmp = (TextRun2) curr;
					TextRun2 next = (TextRun2) tmp
							.subRun(model, first, off);
					mgr.replaceRange(tmp.getPrevious(), next);
					next.moveTo(curr.getX(), curr.getY());
					PooledBorder style = (PooledBorder) tmp
							.getStyle();
					float ox;
					float oy;

					if (lineDir != 0 && lineDir != 1) {
						ox = tmp.getWidth();
						oy = next.measureWidth(model, param, attrs);
						if (style != null) {
							if (!style.isNoTop())
								oy += style.getTopExtent();
							if (!style.isNoBottom())
								oy += style.getBottomExtent();
						}
					} else {
						ox = next.measureWidth(model, param, attrs);
						oy = tmp.getExtent((byte) 1);
						if (style != null) {
							if (!style.isNoLeft())
								ox = style.getLeftExtent() + ox;
							if (!style.isNoRight())
								ox += style.getRightExtent();
						}
					}

					next.setSize(ox, oy);
					carry = next.getNext();
					curr = next;

					break;
				} else if (curr == mgr.getRoot() && ignoreTrail) {
					carry = curr.getNext();
					off = last;
					break;
				} else {
					TextRun before = curr.getPrevious();
					off = first;
					carry = curr;
					curr = before;
					break;
				}
			}

			TextRun following = curr.getNext();
			prev = curr;
			curr = following;
		}

		if (curr != null) {
			PooledBorder style = (PooledBorder) curr.getStyle();
			if (style != null) {
				if (lineDir == 0) {
					if (style.isNoRight()) {
						style.setNoRight(false);
						float w = curr.getBoundsWidth();
						curr.setBoundsWidth(style.getRightExtent() + w);
					}
				} else if (lineDir == 2) {
					if (style.isNoBottom()) {
						style.setNoBottom(false);
						float left = curr.getHeight();
						curr.setLeadingWidth(style.getBottomExtent() + left);
					}
				} else {
					if (style.isNoTop()) {
						style.setNoTop(false);
						float left = curr.getHeight();
						curr.setLeadingWidth(style.getTopExtent() + left);
					}
				}
			}
		}

		// Secondly, carry the remaining runs to the new line.
		if (carry != null) {
			mgr.addRunAt(carry, true);
		}

		mgr.setEndChar((int) (off - mgr.getElement()
				.getStartOffset(model)));

		return curr;
	}

	public static TextRun resolveRun(
			TextRun run, DocumentModel model, AttrStyleManager asm,
			DocElement leaf, short lineDir, boolean end) {
		return null;
	}

	public static short getDirectionCode(byte paraDir, byte leafDir) {
		if (leafDir == 0) {
			switch (paraDir) {
			case 1:
			case 3:
			case 5:
				return 2;
			case 2:
				return 3;
			default:
				return 0;
			}
		} else {
			switch (paraDir) {
			case 0:
			case 4:
				return 1;
			case 1:
			case 3:
			case 5:
				return 3;
			case 2:
				return 2;
			default:
				return 0;
			}
		}
	}

	private static short getLeafType(DocumentModel model,
			DocElement leaf) {
		if (MUtilities.isNoteNumber(leaf, model)) {
			return 1;
		} else if (MUtilities.isChineseVersionLeaf(leaf, model)) {
			return 2;
		} else if (MUtilities.isPinyin(leaf, model)) {
			return 3;
		} else {
			return 0;
		}
	}

	// Shifts the runs of the line by its alignment, leaving out trailing spaces.
	private static void justifyLine(StyledRun line, StyledRun lastRun,
			boolean ignoreTrail, float realWidth, LayoutContext param,
			float areaWidth) {
		float aw = line.getWidth();
		int alignment = ((TextRun2) line).getCutState();
		float w = 0;
		TextRun run = line.getNext();
		TextRun last = null;
		while (run != null) {
			if (run == lastRun) {
				w = ignoreTrail ? w + realWidth : w;
				last = run;
				break;
			}

			w += run.getDescentOf((byte) 0);
			if (run.getNext() == null) {
				last = run;
			}

			run = run.getNext();
		}

		float sw = 0;
		// The text runs' trailing blanks, as alignLine scans them.
		if (last instanceof TextRun2) {
			TextRun2 lastTxt = (TextRun2) last;
			DocumentModel model = lastTxt.getDocument();

			while (true) {
				long start = lastTxt.getLastOffset(model);
				CharSegment text = model.getText(start,
						lastTxt.getStartOffset2(model) - start);
				float spaceWidth = lastTxt.getSpaceWidth(param.justifyFlag);
				boolean found = false;
				// Scans the trailing characters from the end.
				for (int i = text.getEndIndex() - 1; i >= text.getBeginIndex(); i--) {
					char ch = text.charAt(i);
					if (ch == ' ') {
						sw += spaceWidth;
					} else if (ch != '\n' && ch != '\r') {
						found = true;
						break;
					}
				}

				CharSegment.recycle(text);
				if (found || !(lastTxt.getPrevious() instanceof TextRun2)) {
					break;
				}
				lastTxt = (TextRun2) lastTxt.getPrevious();
			}
		}

		w = w - sw;

		if (alignment == 1) {
			float start = aw - w / 2;
			if (w + start > areaWidth) {
				w = areaWidth - w;
			} else {
				w = start;
			}
		} else {
			if (alignment == 2
					|| alignment == 3) {
				w = aw - w;
			}
		}

		if (w > 0) {
			line.setWidth(w);
			run = line.getNext();
			while (run != null) {
				run.setLeft(run.getX() + w);
				run = run.getNext();
			}
		} else {
			line.setWidth(0);
		}
	}

	private static void linkNode(TextRun head, TextRun tail, TextRun curr) {
		tail.insertRun(curr);
		curr.removeRun(tail);
		curr.appendRun(head);
		curr.insertRun((TextRun) null);
	}

	/**
	 * Collects the table runs nested in the given run and raises the
	 * document's table depth for each of them.
	 */
	public static void collectTables(TextRun rootRun,
			ArrayList<TextRun> tables, WPDocument doc) {
		TextRun layoutRun = rootRun.getRoot();

		while (layoutRun != null) {
			if (layoutRun instanceof TableRow) {

				collectTables(layoutRun, tables, doc);
			} else if (layoutRun instanceof ParagraphLayout2) {
				collectTables(layoutRun, tables, doc);
			} else if (layoutRun instanceof ParagraphView) {
				collectTables(layoutRun, tables, doc);
				doc.setTableMaxLeavel(doc.getTableMaxLeavel() + 1);
				tables.add(layoutRun);
			}

			layoutRun = layoutRun.getNext();
		}
	}

	private static void setBidiAttrs(LayoutParams baseDC, RunAttributes attrs,
			byte paraDir, StyledRun layoutRun) {
		// The text flow of the layout (0 to 5, as LayoutContainer passes the section's text
		// direction to getDirectionCode/mapAlignment) against the leaf's direction.
		byte dir = baseDC.textDirection;
		layoutRun.setIndent2(getDirectionCode(dir, paraDir));
		layoutRun.setAlignment(mapAlignment(dir, paraDir));
	}

	/**
	 * Stacks the boxes of the container one below the other and grows the
	 * container to fit them.
	 * @param mgr    The box container.
	 */
	public static void arrangeItems(BodyComponent mgr, LayoutUnit item, float dir,
			float minWidth, float minHeight, float width, float height,
			int layoutMode, int autoFit, float scale, boolean recalf) {
		float sy = dir;

		TextRun pre;
		if (!recalf) {
			TextRun prev = item.getPrevious();
			pre = prev == null ? item : prev;
		} else {
			pre = item;
		}
		if (pre == null) {
			pre = mgr.getRoot();
			sy = dir;
		} else if (!recalf) {
			// 计算要从什么地方开始重新排列.
			float x = pre.getX();
			sy = pre.getY();
			TextRun tmp = pre;
			while (tmp != null) {
				tmp = tmp.getNext();
				if (tmp != null) {
					float tmpx = tmp.getX();
					float tmpy = tmp.getY();
					if (tmpx < x || tmpx == x && tmpy > sy) {
						break;
					}
					sy = Math.min(sy, tmpy);
					x = tmpx;
				}
			}
		}

		float halfGap = dir * scale / 2 / scale;
		float ph = width / scale - halfGap;
		float maxWidth = 0f;
		float height2 = 0f;
		// 是否已找到指定的位置.
		boolean find = false;

		TextRun curr = pre;
		TextRun next;
		for (; curr != null; curr = next) {
			if (!find) {
				if (curr == item) {
					find = true;
				} else {
					find = false;
				}
			}

			float w = curr.getDescentOf((byte) 0);

			if (((LayoutUnit) curr).getKind() == 0) {
				sy -= sy;
			}

			curr.moveTo(0f, sy);
			sy += curr.getHeight() + dir;
			maxWidth = Math.max(maxWidth, 2 * 0f + w);
			float h;
			if (mgr.isAutoHeight()) {
				float bottom = ((LayoutUnit) curr).getMarginBottom();
				h = ((LayoutUnit) curr).getMarginBottom() + bottom;
			} else {
				h = curr.getHeight() + dir;
			}
			height2 = h + height2;

			next = curr.getNext();
			// 计算得到要求的高度后的操作.
			if (!recalf && height2 > height / scale + minHeight && find
					&& !HeightFitter.fitsWithinHeight(curr, height / scale + minHeight)) {
				break;
			}
		}

		// 设置排列后的宽度.
		float max = Math.max(maxWidth, ph + halfGap);
		// 设置排列后的高度.
		float max1 = Math.max(height / scale, sy);

		if (!recalf && (mgr.getHeight() < max1 || mgr.getWidth() < max)) {
			if (!mgr.isAutoHeight()) {
				mgr.setSize(max, max1);
			}
		} else if (recalf && !mgr.isAutoHeight()) {
			mgr.setSize(max, max1);
		}
	}

	/**
	 * 对所有容器中的图形对象重新排列.
	 * @param mgr    The box container.
	 * @param width  要排列的宽度.
	 */
	public static void arrangeAllItems(BodyComponent mgr, LayoutUnit item, float dir, float width, float height,
			int layoutMode, int autoFit, float scale) {
		arrangeItems(mgr, item, dir, 0, 0, width, height, layoutMode, autoFit, scale, true);
	}

	// Lays out the range in every text box of a linked chain, or relays out the single node.
	public static void propagateRange(ShapeTextObject node, long start, long end) {
		if (NodeChain.isLinked(node.getShape())
				&& node.getShape().getWrapMode() == 1) {
			ShapeTextObject currTxt = NodeChain.rootOwner(node);
			while (currTxt != null) {
				currTxt.relayout();
				currTxt = NodeChain.prevOwner(currTxt);
			}
		} else {
			node.relayout();
		}
	}

	public static void updateLayout(emo.wp.layout.LayoutContainer mgr, int layoutMode) {
		positionLines(mgr, layoutMode);
		layoutBoxes(mgr, layoutMode);
	}

	// Sets the table metrics and stores them on the box's element.
	public static void setupTableMetrics(LayoutUnit box, LayoutParams baseDC,
			LayoutContext param) {
		ComposeElement tableLeaf = (ComposeElement) box.getElement();
		// the first pair of margins is measured off the width of a horizontal flow (direction 0/1), the second off the height
		if (baseDC.kind == 1) {
			float topMargin = box.getMarginLeft();
			float startMargin = box.getMarginRight();
			float bottomMargin = box.getMarginTop();
			float endMargin = box.getMarginBottom();
			int length;
			int border;
			if (baseDC.variant == 0) {
				length = 10;
				border = 20;
			} else if (baseDC.variant == 1) {
				length = 15;
				border = 20;
			} else if (baseDC.variant != 2 && baseDC.variant != 4) {
				length = 20;
				border = 25;
			} else {
				length = 20;
				border = 20;
			}

			boolean vertical = box.getDirection() == 0
					|| box.getDirection() == 1;
			baseDC.mode = 3;
			baseDC.pad = (short) border;
			baseDC.gridPitch = vertical ? (box.getWidth() - topMargin - startMargin) / border
					: (box.getHeight() - bottomMargin - endMargin) / border;
			if (baseDC.gridPitch <= 0) {
				baseDC.gridPitch = 1f;
			}
			baseDC.gridPitch = (((int) (baseDC.gridPitch * 1000)) / 1000f);
			baseDC.gridLines = (short) length;
			baseDC.gridUnit = vertical ? (box.getHeight() - bottomMargin - endMargin) / length
					: (box.getWidth() - topMargin - startMargin) / length;
			if (baseDC.gridUnit <= 0) {
				baseDC.gridUnit = 1f;
			}
			param.tableParam.minWidth = baseDC.gridPitch < baseDC.gridUnit * 4 / 6 ? baseDC.gridPitch
					: baseDC.gridUnit * 4 / 6;
			param.tableParam.wrap = false;
			param.tableParam.autoFit = false;
			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;

			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;
			
			Object spList = tableLeaf.getTempData(2);
			float[] property = null;
			if (spList == null) {
				property = new float[5];
			} else {
				property = (float[]) spList;
			}
			property[0] = baseDC.pad;
			property[1] = baseDC.gridPitch;
			property[2] = baseDC.gridLines;
			property[3] = baseDC.gridUnit;
			property[4] = param.tableParam.minWidth;
			tableLeaf.setTempData(2, property);

		} else if (baseDC.kind == 2) {
			float bottomMargin = box.getMarginTop();
			float endMargin = box.getMarginBottom();
			int length;
			if (baseDC.variant == 0) {
				length = 10;
			} else if (baseDC.variant == 1) {
				length = 15;
			} else if (baseDC.variant == 2) {
				length = 20;
			} else {
				length = 24;
			}

			boolean vertical = box.getDirection() == 0
					|| box.getDirection() == 1;
			baseDC.mode = 1;
			baseDC.gridLines = (short) length;
			baseDC.gridUnit = vertical ? (baseDC.pageHeight - bottomMargin - endMargin)
					/ length : (baseDC.pageWidth - box.getMarginLeft() - box
							.getMarginRight())
					/ length;
			if (baseDC.gridUnit <= 0) {
				baseDC.gridUnit = 1f;
			}

			param.tableParam.minWidth = Math.max((baseDC.gridUnit * 4 / 6), 5f);
			param.tableParam.wrap = true;
			param.tableParam.autoFit = false;
			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;
			
			param.tableParam.hidden = false;
			param.tableParam.locked = false;
			param.tableParam.dirty = false;
			param.tableParam.fixed = false;
			
			Object spList = tableLeaf.getTempData(2);
			float[] property = null;
			if (spList == null) {
				property = new float[5];
			} else {
				property = (float[]) spList;
			}
			property[0] = 0;
			property[1] = 0;
			property[2] = baseDC.gridLines;
			property[3] = baseDC.gridUnit;
			property[4] = param.tableParam.minWidth;
			tableLeaf.setTempData(2, property);

		}
		int[] style = (int[]) tableLeaf.getTempData(1);
		if (style == null) {
			style = new int[5];
		}
		style[0] = baseDC.kind;
		style[1] = baseDC.variant;
		style[2] = baseDC.flagsA;
		style[3] = baseDC.flagsB;
		tableLeaf.setTempData(1, style);
	}

    /**
     * Refines layout runs order by adjusting the offsets of each layout run if necessary.
     *
     * @param  manager The line manager.
     * @param  model The text model.
     */
	public static void reorderRuns(ParagraphBlock manager, DocumentModel model) {
		DocElement root = model.getBidiRun(manager.getLastOffset(model));
		long nextOff = root != null ? root.getEndOffset(model) : Long.MAX_VALUE;
		// One bidi run covers the whole line.
		if (nextOff >= manager.getStartOffset2(model)) {
			StyledRun run = (StyledRun) manager.getRoot();
			if (run != null) {
				boolean flag = run.isEmpty();
				manager.setWrapped(flag);
				if (!flag) {
					return;
				}
			}
		}

		manager.setWrapped(true);
		byte level = root != null ? root.getLevel(model) : 0;
		byte[] levels = new byte[10];
		TextRun[] runs = new TextRun[10];
		int count = 0;
		int space = 10;
		TextRun run = manager.getRoot();
		while (run != null) {
			if (count >= space) {
				space += 10;

				byte[] tmp = new byte[space];
				System.arraycopy(levels, 0, tmp, 0, space - 10);

				levels = tmp;

				TextRun[] seq = new TextRun[space];
				System.arraycopy(runs, 0, seq, 0, space - 10);

				runs = seq;
			}

			runs[count] = run;
			long off = run.getLastOffset(model);
			if (nextOff <= off) {
				root = model.getBidiRun(off);
				if (root != null) {
					nextOff = root.getEndOffset(model);
					level = root.getLevel(model);
				} else {
					nextOff = Long.MAX_VALUE;
					level = 0;
				}
			}

			levels[count] = level;
			run = run.getNext();
			count++;
		}

		if (count < space) {
			byte[] tmp = new byte[count];
			System.arraycopy(levels, 0, tmp, 0, count);

			levels = tmp;

			TextRun[] seq = new TextRun[count];
			System.arraycopy(runs, 0, seq, 0, count);

			runs = seq;
		}

		if (BidiUtils.reorderVisually(levels, runs)) {
			short dir = manager.getDirection();
			float y = 0;
			float x = 0;
			for (int i = 0; i < count; i++) {
				if (dir != 0 && dir != 1) {
					runs[i].setBaseline(runs[i].getSpan() + y);
				} else {
					runs[i].setLeft(runs[i].getTop() + x);
				}

				if (i == 0) {
					manager.setFirstChild(runs[i]);
					runs[i].removeRun(null);
				} else {
					runs[i].removeRun(runs[i - 1]);
				}

				if (i + 1 < count) {
					runs[i].insertRun(runs[i + 1]);
				} else {
					runs[i].insertRun((TextRun) null);
				}

				if (dir != 0 && dir != 1) {
					y += runs[i].getDescentOf((byte) 1);
				} else {
					x += runs[i].getDescentOf((byte) 0);
				}
			}
		}
	}

    /**
     * Groups the runs that follow a run of the same kind and hands each group to the manager.
     */
    private static void breakRuns(ParagraphBlock manager, DocumentModel model, RunAttributes attrs, long irregular) {
        TextRun prev = null;
        TextRun run;
        for (TextRun root = manager.getRoot(); root != null; root = run) {
            StyledRun head = (StyledRun) root;
            // The run's character format: style the underline kind (drawn above 1, as justifyRange and
            // TextFragment read it), rightIndent the script position (1 and 2 the raised and lowered
            // kinds), spacingAfter the baseline shift.
            emo.text.layout.CharFormat style = head.getAttrs();
            if (style.style > 1) {
                for (run = root.getNext(); run != null; run = run.getNext()) {
                    if (run.getPageCount() == 0 && ((TextRun2) run).isLineBreakOnly()) {
                        prev = run.getPrevious();
                    } else {
                        prev = run;
                    }

                    if (prev == null) {
                        prev = run;
                    }

                    emo.text.layout.CharFormat rstyle = ((StyledRun) prev).getAttrs();
                    boolean verl = style.rightIndent == 2;
                    boolean verr = rstyle.rightIndent == 2;

                    boolean orientationDiffers = verl != verr;
                    boolean shiftSignDiffers = style.spacingAfter >= 0 ? rstyle.spacingAfter < 0 : rstyle.spacingAfter >= 0;
                    boolean turnsVertical = style.rightIndent == 1 && verr;
                    boolean breaks = style.style != rstyle.style || orientationDiffers || shiftSignDiffers
                            || turnsVertical || (verl && verr && style != rstyle);
                    if (breaks) {
                        prev = prev.getPrevious();
                        manager.justifyRange(model, root, prev);

                        break;
                    }
                }

                if (run == null) {
                    manager.justifyRange(model, root, prev);
                    return;
                }
            } else {
                run = root.getNext();
            }
        }
    }

    /**
     * Tells whether the bit at the given index is set.
     *
     * @param status The bit set.
     * @param idx The bit index.
     * @return Whether the bit is set.
     */
    public static boolean isBitSet(int status, int idx) {
        return ((status >>> idx) & 1) == 1;
    }

    /**
     * The bit set with the bit at the given index set (on) or cleared.
     */
    public static int setBit(int status, int idx, boolean on) {
        return on ? status | (1 << idx) : status & ~(1 << idx);
    }


	private static final int MARK_TO_SHAPE = 49;

	public static byte mapAlignment(byte paraAlignment, byte border_align) {
		byte xfo = 0;
		switch (paraAlignment) {
		case 1:
			xfo = 1;
			break;
		case 2:
			xfo = 0x33;
			break;
		case 3:
			xfo = 0x11;
			break;
		case 4:
			xfo = 0x30;
			break;
		// Values outside 1..4 map to 0.
		default:
			break;
		}
		return xfo;
	}

	/**
	 * A shape anchor leaf met by the line layout (the three layout passes call this one method): the
	 * shape's view goes to the float lists (dataElems for an anchor on a paragraph's first line, else
	 * imageElems), a shape whose data state is 0 to dataShapes (the pass's pendingAnchors). True when
	 * the leaf takes no place in the line (see the return).
	 */
	private static boolean collectDataLayer(DocumentModel model, LayoutContext lc, ParagraphBlock p,
			LayoutParams param, long paraStart, long lineStart, long endCp, int flag, List dataElems,
			List imageElems, List<ShapeObject> dataShapes, int c) {
		boolean breakLayout = false;
		ShapeObject shape = (ShapeObject) DocDoorsKit.getData(model.getAuxSheet(), MARK_TO_SHAPE, flag);
		if (shape != null) {
			if (lc != null && lc.attrCache.viewMode != 0 && shape.isHidden()) {
				breakLayout = true;
			} else if (emo.shape2.ShapeBinder.isValidInkObject(shape) && ((WPShapeMediator) model.getHandler(2)).isMarkHide()) {
				breakLayout = true;
			} else if (dataElems != null && (endCp == 0l || paraStart < endCp && lineStart <= paraStart)) {
				List target;
				List source;
				// continued paragraphs and shapes of type 3 go to the other list
				if (p.getPrevious() == null && shape.getAnchorType() != 3 && shape.getWrapType() != 3) {
					target = dataElems;
					source = imageElems;
				} else {
					target = imageElems;
					source = dataElems;
				}
				if (target != null) {
					// The view's data type and index as ContainerNode reads them back: getLevel() 49 (set by
					// setIndentLevel) and getCount() the shape's column (set by setLevel).
					ViewRun layout = ObjectFactory.createLines(shape, FloatLayout.createFloatItem(p, false));
					layout.setIndentLevel(MARK_TO_SHAPE);
					layout.setLevel(flag);
					// Add only if neither list already holds an equal element, so each shape ends
					// up in at most one list; when both lists are the same object, only target is
					// checked.
					if (!target.contains(layout) && (source == null || source == target || !source.contains(layout))) {
						target.add(layout);
					}
					if (dataShapes != null && shape.getState() == 0 && !dataShapes.contains(shape)) {
						dataShapes.add(shape);
					}
				}
			}
		}
		// Revisions are attached only to shapes that did not break the layout.
		if (breakLayout == false && shape != null) {
			LayoutUnit revUnit = TextLayout.findNextMark(p);
			if (revUnit != null) {
				RevisionLayout.getInstance().attachRevisions(shape, param, revUnit);
			}
		}
		// True when layout broke, no shape was found, or the shape is not kind 6 and bit 29 of c
		// is clear.
		return breakLayout || shape == null || shape.getModeByteE() != 6 && !isBitSet(c, 29);
	}

	private static boolean markFirstLine(DocumentModel model, ParaLayout lineNode, LayoutParams layoutParams) {
		if (lineNode != null && lineNode.getLayout() != null && lineNode.getLayout().getType() == 46) {
			long test = lineNode.getElement().getEndOffset(model);
			long lineStart = lineNode.getStartOffset(model);
			// markStart is set once, while it is still 0, and only if the line starts before its
			// element ends.
			if (lineStart < test && layoutParams.markStart == 0l) {
				layoutParams.markStart = lineStart;
				return true;
			}
		}
		return false;
	}

	private static final boolean layoutNumericRun(DocumentModel model, StyledRun lastRun, StyledRun run, CharSegment seq, RunAttributes flags, LayoutContext lc, long numericStart, long numericEnd, long runStart, boolean alignRight) {
        int run1=0;
		int nc = (int) (numericEnd - numericStart);
		int startpos = seq.start + (int) (numericStart - runStart);
		boolean inside = false;
		char ch;
		int last = -1;
		// scan up to the decimal point or the end of the leading number
		for (; run1 < nc; run1++) {
			ch = seq.charAt(startpos + run1);
			if (ch == '.') {
				inside = true;
				last = -1;
				break;
			}
			// A comma counts only after a digit has been seen.
			if ((ch >= '0' && ch <= '9') || (last >= 0 && ch == ',')) {
				inside = true;
				last = run1;
			}
			else if (last >= 0) {
				break;
			}
		}
		if (inside) {
			// When '.' was hit, last is -1 and the length is the dot's index, e.g. "1,234.5" gives
			// 5 and covers "1,234". Otherwise it runs to the last digit or comma, so leading
			// characters count: " 42x" gives 3.
			int numericLength = last >= 0 ? last + 1 : run1;
			long beaconPos = numericStart + numericLength;
			float beaconWidth = run.measureRange(model, lc, flags, numericStart, beaconPos, true);
			if (alignRight)
				alignLine(lastRun, run, true, beaconWidth, lc, 0f);
			else
				justifyLine(lastRun, run, true, beaconWidth, lc, 0f);
		}
		return inside;
	}

	public static DocElement[] getFootNotesInRange(DocumentModel model, long start, long end) {
		// Null unless start lies in edit area 0.
		return MUtilities.getEditArea(start) == 0l ? model.getFootNotes(start, end - start) : null;
    }

	static float getSpaceHeight(TextRun run) {
		// Sums spacing up the parent chain, stopping at null or at a Container, whose own spacing
		// is left out.
		return run == null || run instanceof emo.wp.layout.LayoutContainer ? 0 : run.getTopSpace() + getSpaceHeight(run.getParent());
	}
    
	protected static int layoutParagraph(DocumentModel model, LayoutContext lc, LayoutParams layoutParams, RunAttributes flags, DocElement p, ParagraphBlock paragraph, StyledRun run, float y, float x, float wMax, float wTot, byte tabAlign, int linePos, long start, long newStart, long end, int flag, boolean isNewLine, long paraStart) {
		if (isNewLine)
			paragraph.appendChild(run);
		int colorMode = 1;
		TextRun lastRun = run.getPrevious();
		// A plain run following a plain run of the same owner copies its attributes and skips
		// rendering, unless it is vertically aligned (layoutLine's twin).
		if (lastRun != null && run.getRunType() == 0 && lastRun.getType() == 0 && lastRun.getElement() == run.getElement()) {
			if (run.getVerticalAlign() > 0)
				colorMode = 1;
			else {
				((TextRun2) run).copyAttributes(model, p, lc, (TextRun2) lastRun);
				colorMode = 0;
			}
		}
		run.setOffset(start - paraStart);
		setBidiAttrs(layoutParams, flags, tabAlign, run);
		run.setUnderlined(linePos == 1);
		run.setVisible(tabAlign == 1);
		run.setLength((int) (start - end));
		run.setIndent2((int) (newStart - end));
		
		if (colorMode != 0) {
			if (linePos == 2 && lastRun != null) {
				((TextRun2) run).setStyle(Color.black, ((StyledRun) lastRun).getAttrs(), ((StyledRun) lastRun).getFont());
			}
			else
				run.render(model, p, lc, flags, layoutParams);
		}
		// Width is read before moveTo and passed to moveBy at the end.
		float ox = run.getWidthOf(model);
		run.moveTo(x, wMax);
		Attribute2 attr2 = run.getStyle();
		Attribute2 atrLast = null;
		if (lastRun != null)
			atrLast = lastRun.getStyle();
		float borderSize;
		if (attr2 != null) {
			borderSize = ((PooledBorder) attr2).getTopExtent() + ((PooledBorder) attr2).getBottomExtent();
			if (atrLast != null && ((PooledBorder) attr2).getKey() != null && ((PooledBorder) attr2).getKey().equals(((PooledBorder) atrLast).getKey())
				   && ((PooledBorder) atrLast).isNoTop() == ((PooledBorder) attr2).isNoTop()) {
				// Joined borders give back the previous run's right extent as usable width.
				wTot += ((PooledBorder) atrLast).getRightExtent();
			}
		} else
			borderSize = 0;
		float wText;
		int fitResult;
		if (linePos == 1) {
			LayoutStateUpdater.flushSpacingAt(flags, start - end);
			wText = measureSegment(model, run, lc, layoutParams, flags, y + wMax, p, (int) (run.getStartOffset2(model) - paragraph.getStartOffset(model)), paragraph, wTot, true, flag);
            
			// The run takes no width when strict width overflows, or when both widths are
			// non-positive and start is past the paragraph end.
			if ((flags.strictWidth && wText > wTot || wText <= 0 && wTot <= 0) && start > paragraph.getEndOffset(model)) {
				// nothing fits on this line
				wText = 0;
				run.setIndent2((int) (start - end));
				fitResult = 1;
			} else {
				fitResult = 0;
			}
		} else {
			// Layout gets the width minus the border, and the border is added back to the measured
			// width below.
			fitResult = run.layoutLine(model, lc, layoutParams, flags, wTot - borderSize, flag, p);
			wText = run.getBoundsWidth();
		}
		
		if (attr2 != null) {
			wText += borderSize;
			if (atrLast != null && ((PooledBorder) attr2).getKey().equals(((PooledBorder) atrLast).getKey())
					   && ((PooledBorder) atrLast).isNoTop() == ((PooledBorder) attr2).isNoTop()) {
				lastRun.setAscent(lastRun.getWidth() - ((PooledBorder) atrLast).getRightExtent());
				run.setBoundsWidth(wMax - ((PooledBorder) atrLast).getRightExtent());
			}
		}
		run.moveBy(ox, wText);
		return fitResult;
    }


    /**
     * Lays out one line of a paragraph run by run and returns the break status.
     */
    public static int layoutLine2(DocumentModel model, ParagraphBlock paragraph,
            AttrStyleManager attrManager, DocElement paraElement,
            LayoutContext context, LayoutParams params, RunAttributes attrs,
            TextFragment fragment,
            List allLineBlocks, List aParaBlocks,
            float paperWidth, float lineHeight, float paraHeight,
            float availWidth,
            float availWidth2,
            long lineStart, long paraEnd, long lineEnd,
            int flags, int layoutMode) {
        params.availableWidth = availWidth2;
        paragraph.setJustified(context.justifyFlag);

        byte savedAlign = attrs.horizAlign;
        long pos = paragraph.getLastOffset(model);

        // Shift the line when it sits inside a shape that demands a fixed leading width
        if (paragraph.getParent().getParent() instanceof ParagraphLayout2
                && attrs.charOffsets != null
                && attrs.charOffsets.length == 1 && attrs.charOffsets[0] == 3) {
            emo.text.style2.TextLayout formattedText = model.getFormattedText(pos, paraEnd - pos, context, emo.text.style2.TextLayout.obtain());
            DocElement firstRun = model.getBidiRun(pos);
            if (firstRun != null) {
                long firstRunEnd = firstRun.getEndOffset(model);
                byte firstDirection = firstRun.getBidiDirection(model);
                if (firstRunEnd < paraEnd || firstDirection != 0) {
                    formattedText.normalizeOffsets();
                }
            }
            float textWidth = AdjustWidthHelper.measureAutoshapeWidth(model, context, attrs, formattedText, paragraph,
                    pos > 0L ? -1 : 0, 1, availWidth2, true, flags);
            if (attrs.charWidths[0] - textWidth > 0.0F) {
                paragraph.setEndX(paragraph.getTop() + attrs.charWidths[0] - textWidth);
                paragraph.moveTo(paragraph.getX(), paragraph.getY() + attrs.charWidths[0] - textWidth);
            }
            emo.text.style2.TextLayout.recycle(formattedText);
        }

        long breakPos = -1L;

        DocElement curRun = model.getBidiRun(pos);
        byte curDirection;
        long curRunEnd;
        if (curRun != null) {
            curRunEnd = curRun.getEndOffset(model);
            curDirection = curRun.getBidiDirection(model);
        } else {
            curRunEnd = Long.MAX_VALUE;
            curDirection = 0;
        }

        int status = 0;
        TextAttributes pAttrs = paraElement.getAttributes();
        long editArea = MUtilities.getEditArea(pos);
        boolean showFields = editArea == 1152921504606846976L
                || editArea == 2305843009213693952L
                || (params.showFields && editArea == 5764607523034234880L);

        boolean skipped = false;
        boolean autoLeading = !isBitSet(flags, 13);
        boolean excludeEndPara = !isBitSet(flags, 14);
        int runFlags = withBitFlag(flags, 4, true);

        long editStart = params.editStart;
        long editEnd = params.editEnd;
        long justifyingBegin = editArea == editStart ? editStart : 0L;
        long justifyingEnd = editArea == editEnd ? editEnd : 0L;

        long cursorPos;
        if (editArea == MUtilities.getEditArea(params.cursorPos)) {
            cursorPos = params.cursorPos;
        } else {
            cursorPos = 0L;
        }

        long leafStartOffset = model.getLeafStartOffset(pos);
        DocElement rangeElement = null;
        boolean isFirstTime = true;
        attrs.overflow = false;
        int curType = context.blockInfo.blockType;

        boolean needCharAdjust = context.blockInfo.active && curType != 23
                && (params.viewMode != 1 && params.viewMode != 2 || showFields)
                || curType == 20
                || model.getContentType() == 11 && curType == 17;

        boolean emptyLine = true;
        boolean adjustCompress = false;
        boolean adjustSplitLast = false;
        boolean adjustCanStop = true;
        boolean justificationMode = false;
        byte adjustLevel = 0;
        DocElement curPara = paraElement;
        boolean widthReset = false;
        boolean adjustApply = false;
        boolean splitPending = false;
        boolean firstSegment = true;
        StyledRun run = null;
        long curPos = pos;
        StyledRun pendingRun = null;
        float usedWidth = 0.0F;

        if (cursorPos > 0L) {
            lineEnd = Math.min(lineEnd, cursorPos);
        }

        long stopPos;
        while (true) {
            if (curPos >= lineEnd || status != 0 && adjustCanStop) {
                stopPos = curPos;
                break;
            }
            DocElement leaf = model.getLeaf(curPos);
            long leafEndOffset = model.getLeafEndOffset(curPos);
            TextAttributes lAttrs = leaf.getAttributes();

            // Revision marks
            if (curType != 14 && curType != 16 && curType != 26) {
                RevisionLayout.getInstance().layoutRevisionRange(model, context, params, attrs, curPara, leaf,
                        paragraph, curPos, leafEndOffset, runFlags, layoutMode);
            }

            // Character width adjustment
            if (needCharAdjust) {
                float textAdjustWidth = attrManager.getTextAdjustWidth(leaf);
                justificationMode = textAdjustWidth > 0;
                if (justificationMode) {
                    int adjustState = AdjustWidthHelper.checkAdjustWidth(model, leaf, curPara, attrManager, context,
                            paragraph, leafEndOffset, lineStart, textAdjustWidth);
                    if ((adjustState >>> 4 & 1) == 1) {
                        adjustLevel++;
                    }
                    adjustCompress = (adjustState & 1) == 1;
                    adjustCanStop = (adjustState >>> 2 & 1) == 1;
                    adjustSplitLast = (adjustState >>> 3 & 1) == 1;
                    adjustApply = (adjustState >>> 1 & 1) == 1;
                } else {
                    adjustSplitLast = false;
                }
            }

            boolean skipLeaf = attrManager.isFieldHidden(lAttrs)
                    || attrManager.isHiddenForView2(lAttrs, pAttrs, context, excludeEndPara) && !isBitSet(runFlags, 29);
            if (!skipLeaf) {
                int autoshape = attrManager.getAutoshape(lAttrs);
                if (autoshape >= 0) {
                    skipLeaf = !excludeEndPara || collectDataLayer(model, context, paragraph, params, curPos,
                            justifyingEnd, justifyingBegin, autoshape, allLineBlocks, aParaBlocks,
                            params.pendingAnchors, runFlags);
                }
            }

            if (skipLeaf) {
                if (leafEndOffset != lineEnd || !isBitSet(runFlags, 21) || isBitSet(runFlags, 29)) {
                    if (leafEndOffset >= paraEnd && leafEndOffset < lineEnd) {
                        if (isFirstTime) {
                            curPara = model.getParagraph0(leafEndOffset);
                            if (curPara.getStartOffset(model) >= leafEndOffset
                                    && attrManager.getParaSpecialType(curPara.getAttributes()) != Integer.MIN_VALUE) {
                                attrs.justified = true;
                                skipped = true;
                                stopPos = leafEndOffset;
                                break;
                            }
                            rangeElement = attrManager.getParaSpecialType(curPara.getAttributes()) == 0
                                    ? model.getRange(leafEndOffset) : rangeElement;
                            isFirstTime = false;
                        }
                        if (rangeElement != null) {
                            curPara = rangeElement.getChild(model, leafEndOffset);
                        } else {
                            curPara = model.getParagraph0(leafEndOffset);
                        }
                        if (attrManager.getParaSpecialType(curPara.getAttributes()) != Integer.MIN_VALUE) {
                            attrs.justified = true;
                            skipped = true;
                            stopPos = leafEndOffset;
                            break;
                        }
                        paraEnd = curPara.getEndOffset(model);
                    }

                    if (curRunEnd <= leafEndOffset && leafEndOffset < lineEnd) {
                        DocElement nextRun = model.getBidiRun(leafEndOffset);
                        if (nextRun != null) {
                            curRunEnd = nextRun.getEndOffset(model);
                            curDirection = nextRun.getBidiDirection(model);
                        } else {
                            curDirection = 0;
                            curRunEnd = Long.MAX_VALUE;
                        }
                    }
                    leafStartOffset = leafEndOffset;
                    skipped = true;
                    curPos = leafEndOffset;
                    continue;
                }
                stopPos = leafEndOffset - 1L;
            } else {
                stopPos = curPos;
            }

            if (attrManager.getDoubleline(lAttrs) == 2 && layoutMode != 1 && params.trackMode == 0
                    && context.blockInfo.active && availWidth > 0.0F
                    && attrManager.getTextAdjustWidth(lAttrs) <= 0
                    && !LineBreaker.getInstance().isLineBreakChar(model.getChar(stopPos))) {
                status = 5;
                attrs.horizAlign = 0;
                break;
            }

            boolean moreRuns = true;
            CharSegment text = model.getText(stopPos, leafEndOffset - stopPos);
            long segEnd = stopPos;
            curPos = stopPos;
            while (moreRuns) {
                long runLimit;
                if (curRunEnd >= leafEndOffset) {
                    moreRuns = false;
                    runLimit = leafEndOffset;
                } else {
                    runLimit = curRunEnd;
                }
                if (cursorPos > 0L) {
                    runLimit = Math.min(runLimit, cursorPos);
                }
                short scriptType = getLeafType(model, leaf);
                while (true) {
                    segment: {
                        if (segEnd < runLimit) {
                            int forcedChar = 0;
                            segEnd = computeTextEnd(model, text, attrs, curPos, runLimit, stopPos, scriptType,
                                    autoLeading, runFlags);
                            if (cursorPos != 0L) {
                                segEnd = Math.min(segEnd, cursorPos);
                            }
                            if (adjustSplitLast) {
                                if (splitPending) {
                                    adjustApply = true;
                                    splitPending = false;
                                } else if (segEnd == leafEndOffset) {
                                    if (segEnd - curPos <= 1L) {
                                        adjustApply = true;
                                        splitPending = false;
                                    } else {
                                        segEnd -= 1L;
                                        splitPending = true;
                                    }
                                }
                            }
                            // No progress: lay out a single character on its own
                            if (segEnd == curPos && !adjustSplitLast && !justificationMode) {
                                forcedChar = 1;
                                segEnd += 1L;
                            }

                            if (forcedChar == 1) {
                                run = (StyledRun) ObjectFactory.createElement(leaf, (short) 1, model);
                            } else if (showFields && MUtilities.isField(leaf, model)) {
                                int pageFieldID = MUtilities.getPageFieldID(curPos, model);
                                if (pageFieldID != 55 && pageFieldID != 98 && pageFieldID != 58) {
                                    if (pageFieldID == 74) {
                                        run = (StyledRun) ObjectFactory.createElement(leaf, (short) 18, model);
                                    } else {
                                        run = (StyledRun) ObjectFactory.createElement(leaf, (short) 0, model);
                                    }
                                } else {
                                    run = (StyledRun) ObjectFactory.createElement(leaf, (short) 11, model);
                                    int fieldKind;
                                    switch (pageFieldID) {
                                        case 55:
                                            fieldKind = 0;
                                            break;
                                        case 58:
                                            fieldKind = 2;
                                            break;
                                        case 98:
                                            fieldKind = 1;
                                            break;
                                        default:
                                            fieldKind = 0;
                                            break;
                                    }
                                    ((emo.wp.layout.TextRun) run).setMode(fieldKind);
                                }
                            } else {
                                run = (StyledRun) ObjectFactory.createElement(leaf, (short) 0, model);
                            }

                            if (forcedChar == 1 && pendingRun != null) {
                                alignLine(pendingRun, run, false, 0.0F, context, availWidth2 - pendingRun.getX());
                                usedWidth += pendingRun.getBoundsWidth();
                            }
                            if (justificationMode) {
                                run.setAdjustIndex(adjustLevel);
                            }
                            status = layoutLine(model, context, params, attrs, curPara, paragraph, run, paperWidth,
                                    usedWidth, 0.0F, availWidth2 - usedWidth, curDirection, forcedChar, curPos, segEnd,
                                    lineStart, runFlags, true, leafStartOffset);
                            if (run.getRunType() == 22) {
                                ((emo.wp.layout.TextRun) run).markContainerDirty();
                            }
                            if (status == 0 && cursorPos != 0L && run.getEndOffset(model) >= cursorPos) {
                                status = 7;
                            }
                            if (adjustApply && justificationMode) {
                                AdjustWidthHelper.adjustRun(model, context, params, attrs, paragraph, run,
                                        adjustCompress, 1);
                            }
                            if (usedWidth != run.getX()) {
                                usedWidth = run.getX();
                            }
                            float runWidth = run.getBoundsWidth();
                            if (forcedChar == 1 && !attrs.breakAtEnd
                                    && emo.wp.layout.TextLayout.compareTwips(availWidth2 - usedWidth, runWidth, 1)
                                    && !widthReset && params.wrapMode == 0) {
                                attrs.overflow = true;
                                attrs.horizAlign = 0;
                                float maxWidth = DirNode.maxLineWidth;
                                if (attrs.underlineStyle == 1) {
                                    availWidth2 = maxWidth - paragraph.getHeight();
                                    widthReset = true;
                                } else {
                                    availWidth2 = maxWidth - paragraph.getTop();
                                    widthReset = true;
                                }
                            }
                            if (forcedChar == 1) {
                                if (((TextRun2) run).getCutState() > 0) {
                                    runWidth -= run.getBoundsWidth();
                                    pendingRun = run;
                                } else {
                                    pendingRun = null;
                                }
                            } else if (pendingRun != null && ((TextRun2) pendingRun).getCutState() == 3
                                    && layoutNumericRun(model, pendingRun, run, text, attrs, context, curPos,
                                            leafEndOffset, stopPos, true)) {
                                runWidth = pendingRun.getBoundsWidth() + runWidth;
                                pendingRun = null;
                            }
                            usedWidth += runWidth;
                            if (adjustApply && justificationMode && status == 0) {
                                status = availWidth2 - usedWidth < 0.0F ? 1 : status;
                            }
                            placed: {
                                if (status != 0) {
                                    breakPos = run.getEndOffset(model);
                                    if (status == 2 && 1L + breakPos == params.pageBreakOffset
                                            && 1L + breakPos <= lineEnd && !isBitSet(runFlags, 5)
                                            && model.getChar(breakPos) == '\f') {
                                        breakPos += 1L;
                                        run.setIndent2((int) (breakPos - lineStart));
                                    }
                                    if (status == 3 && breakPos == run.getStartOffset(model)) {
                                        paragraph.removeChild(run, true);
                                    }
                                    if (status != 1 || !justificationMode) {
                                        moreRuns = false;
                                        curPos = segEnd;
                                        break segment;
                                    }
                                    curPos = segEnd;
                                    status = availWidth2 - usedWidth > 0.0F ? 0 : status;
                                } else {
                                    // Grid layout: centre combined characters within whole grid cells
                                    if (params.gridType == 3) {
                                        segEnd = run.getEndOffset(model);
                                        byte combine = run.getCombineType();
                                        if ((combine & 0x10) == 16) {
                                            byte groupType = (byte) (combine & 0xf);
                                            float groupWidth = run.getBoundsWidth() + run.getTop();
                                            if ((groupType & 7) == 6) {
                                                groupWidth += run.getHeight();
                                                usedWidth += run.getHeight();
                                            }
                                            int groupCount = 1;
                                            StyledRun first = run;
                                            while (true) {
                                                StyledRun prev = (StyledRun) first.getPrevious();
                                                if (prev == null || prev.getCombineType() != groupType) {
                                                    float gridWidth = 0.0F;
                                                    for (float left = groupWidth; left > 0.0F; left -= params.gridPitch) {
                                                        gridWidth += params.gridPitch;
                                                    }
                                                    float padding = (gridWidth - groupWidth) / 2.0F;
                                                    byte alignType = (byte) (groupType & 7);
                                                    int index = 0;
                                                    boolean relaid;
                                                    while (true) {
                                                        if (index >= groupCount) {
                                                            curPos = segEnd;
                                                            relaid = false;
                                                            break;
                                                        }
                                                        first.setCombineType(alignType);
                                                        if (index == 0) {
                                                            first.setEndX(first.getTop() + padding);
                                                            usedWidth += padding;
                                                        }
                                                        first.setX(first.getX() + padding);
                                                        if (index == groupCount - 1) {
                                                            first.setHeight(first.getHeight() + padding);
                                                            usedWidth += padding;
                                                        }
                                                        if (!(first.getPosition((byte) 0) + first.getExtent((byte) 0) > availWidth2)) {
                                                            first = (StyledRun) first.getNext();
                                                            index++;
                                                            continue;
                                                        }
                                                        float startX = usedWidth - first.getExtent((byte) 0);
                                                        leafStartOffset = model.getLeafStartOffset(first.getStartOffset(model));
                                                        status = layoutLine(model, context, params, attrs, curPara,
                                                                paragraph, first, paperWidth, first.getX(), 0.0F,
                                                                availWidth2 - first.getX(), curDirection, forcedChar,
                                                                first.getStartOffset(model), first.getEndOffset(model),
                                                                lineStart, runFlags, false, leafStartOffset);
                                                        if (startX != first.getX()) {
                                                            startX = first.getX();
                                                        }
                                                        usedWidth = startX + first.getExtent((byte) 0);
                                                        breakPos = first.getEndOffset(model);
                                                        moreRuns = false;
                                                        relaid = true;
                                                        paragraph.removeChild(first.getNext(), true);
                                                        run = first;
                                                        curPos = segEnd;
                                                        break;
                                                    }
                                                    if (relaid) {
                                                        break segment;
                                                    }
                                                    break placed;
                                                }
                                                groupWidth = prev.getBoundsWidth() + groupWidth;
                                                groupCount++;
                                                first = prev;
                                            }
                                        }
                                    }
                                    curPos = segEnd;
                                }
                            }
                            if (firstSegment) {
                                firstSegment = false;
                                runFlags = withBitFlag(runFlags, 4, false);
                            }
                            continue;
                        }
                    }
                    if (moreRuns) {
                        DocElement nextRun = model.getBidiRun(curPos);
                        if (nextRun != null) {
                            curRunEnd = nextRun.getEndOffset(model);
                            curDirection = nextRun.getBidiDirection(model);
                            break;
                        }
                        curRunEnd = Long.MAX_VALUE;
                        curDirection = 0;
                    }
                    break;
                }
            }

            if (curPos == leafEndOffset) {
                if (justificationMode && adjustApply && status != 0) {
                    char ch = model.getChar(leafEndOffset);
                    if (ch == '\u000b' || ch == '\n' || ch == '\r') {
                        status = 0;
                    }
                }
            } else {
                leafEndOffset = leafStartOffset;
            }
            leafStartOffset = leafEndOffset;
            emptyLine = false;
        }

        if (breakPos != -1L && status != 1) {
            paragraph.setEndChar((int) (breakPos - lineStart));
            stopPos = breakPos;
        } else {
            paragraph.setEndChar((int) (stopPos - lineStart));
        }

        if (emptyLine) {
            paragraph.setBoundsWidth(1.0F);
            paragraph.setWidth(0.0F);
            attrs.horizAlign = savedAlign;
        } else {
            if (breakPos != -1L && status == 1) {
                CharSegment text = model.getText(pos, Math.max(paraEnd, stopPos) - pos);
                if (skipped) {
                    // Hidden text is replaced by placeholder letters so that it does not affect line breaking
                    text = text.copy();
                    TextRun child = paragraph.getFirstChild();
                    long fillPos = pos;
                    for (; child != null; child = child.getNext()) {
                        long childStart = child.getStartOffset(model);
                        if (childStart > fillPos) {
                            int index = (int) (fillPos - pos) + text.start;
                            for (; fillPos < childStart; fillPos += 1L) {
                                text.setCharAt(index, 'a');
                                index++;
                            }
                        }
                        fillPos = child.getEndOffset(model);
                    }
                    if (fillPos < breakPos) {
                        int index = (int) (fillPos - pos) + text.start;
                        for (; fillPos < breakPos; fillPos += 1L) {
                            text.setCharAt(index, 'a');
                            index++;
                        }
                    }
                }
                boolean adjusted = attrManager.getTextAdjustWidth(model.getLeaf(breakPos - 1L)) != 0;
                long lineArea = MUtilities.getEditArea(lineStart);
                boolean hangPunct = false;
                if (params.gridType >= 3 && lineArea != 1152921504606846976L && lineArea != 2305843009213693952L) {
                    // Punctuation character types
                    int type = Character.getType(model.getChar(breakPos));
                    if (type >= 20 && type <= 24 || type >= 29 && type <= 30) {
                        hangPunct = true;
                    }
                }
                if (hangPunct && run != null) {
                    attrs.allowBreak = false;
                    attrs.forcedBreak = true;
                    run.setBoundsWidth(run.getBoundsWidth() + 1.0F);
                    run.setIndent2((int) (run.getEndOffset(model) - lineStart + 1L));
                    breakPos += 1L;
                }
                long breakAt;
                if (needCharAdjust && adjusted) {
                    long[] range = AdjustWidthHelper.getAdjustRange(model, breakPos, true);
                    breakAt = range != null
                            ? paragraph.getFirstChild() != null && paragraph.getFirstChild().getStartOffset(model) >= range[0]
                                    ? breakPos : range[0]
                            : pos;
                } else {
                    breakAt = pos + FontFallback.findBreakOffset(text, (int) (breakPos - pos), isBitSet(runFlags, 12),
                            curDirection, (short) attrs.underlineStyle, isBitSet(runFlags, 5), attrs);
                    if (needCharAdjust && AdjustWidthHelper.getAdjustWidthAt(model, breakAt) > 0) {
                        long[] range = AdjustWidthHelper.getAdjustRange(model, breakAt, true);
                        if (range != null) {
                            if (range[0] == pos) {
                                breakAt = breakPos;
                            } else {
                                breakAt = range[0];
                            }
                        }
                    }
                }
                if (breakAt == pos) {
                    paragraph.removeChild(paragraph.getFirstChild(), true);
                    return status;
                }
                long runEndOffset;
                if (run != null && run.getRunType() == 15 && (runEndOffset = run.getEndOffset(model)) < breakAt) {
                    DocElement nextRun = model.getBidiRun(runEndOffset);
                    byte direction = nextRun != null ? nextRun.getBidiDirection(model) : (byte) 0;
                    layoutLine(model, context, params, attrs, curPara, paragraph,
                            (StyledRun) ObjectFactory.createElement(model.getLeaf(runEndOffset), (short) 0, model), paraHeight,
                            run.getX() + run.getBoundsWidth(), run.getY(), 10000.0F, direction, 0, runEndOffset, breakAt,
                            lineStart, runFlags, true, runEndOffset);
                } else if (breakAt > breakPos && run != null) {
                    PooledBorder border = (PooledBorder) run.getAttribute();
                    run.setIndent2((int) (breakAt - lineStart));
                    float measured = run.measureWidth(model, context, attrs);
                    float borderWidth;
                    if (border != null) {
                        float left = border.getLeftWidth();
                        borderWidth = border.getRightWidth() + left;
                    } else {
                        borderWidth = 0.0F;
                    }
                    run.setBoundsWidth(borderWidth + measured);
                    char last = text.charAt((int) (breakAt - pos - 1L) + text.start);
                    if (last != '\f' && last != '\u000e' && last != '\u000f') {
                        if (last == '\u000b' || last == '\n' || last == '\r') {
                            if (1L + breakAt == params.pageBreakOffset && 1L + breakAt <= lineEnd
                                    && !isBitSet(runFlags, 5) && model.getChar(breakAt) == '\f') {
                                breakAt += 1L;
                                run.setIndent2((int) (breakAt - lineStart));
                                status = 3;
                            } else {
                                status = 2;
                            }
                            run.setBoundsWidth(run.getBoundsWidth() - 8.0F);
                        }
                    } else {
                        status = 3;
                    }
                }
                boolean rtlBreak = false;
                if (context.bidiEnabled && status != 3 && status != 2 && curDirection == 1 && attrs.underlineStyle == 1) {
                    int[] bidiBreak = FontFallback.findKashidaBreak(text.toCharArray(), (int) (breakAt - pos), (int) (breakPos - pos));
                    if (bidiBreak != null) {
                        breakAt = bidiBreak[0] + pos;
                        rtlBreak = bidiBreak[1] == 1;
                    }
                }
                TextRun lastNode = splitRunAt(model, context, params, attrs, paragraph, paperWidth, breakAt, true);
                if (rtlBreak && lastNode != null) {
                    KashidaDrawer mark = new KashidaDrawer();
                    mark.initialize(model, params, attrs, curPara, lastNode.getElement());
                    float total = 0.0F;
                    for (TextRun child = paragraph.getFirstChild(); child != null; child = child.getNext()) {
                        total += child.getBoundsWidth();
                    }
                    if (availWidth - total - mark.measureWidth() <= 0.0F) {
                        splitRunAt(model, context, params, attrs, paragraph, paperWidth,
                                FontFallback.findKashidaBreak(text.toCharArray(), (int) (breakAt - pos), (int) (breakPos - pos))[0] + pos,
                                true);
                    }
                    mark.setPosition(paragraph.getX(), paragraph.getY());
                    paragraph.setController(mark);
                    paragraph.moveTo(mark.measureWidth() + mark.getX(), paragraph.getY());
                }
                CharSegment.recycle(text);
            }

            if (pendingRun != null) {
                alignLine(pendingRun, null, false, 0.0F, context, availWidth2 - pendingRun.getX());
            }
            long lineArea = MUtilities.getEditArea(lineStart);
            if (status != 5 && status != 7
                    && (params.gridType < 3 || lineArea == 1152921504606846976L || lineArea == 2305843009213693952L)) {
                paragraph.layoutLeaves(paragraph.getEndOffset(model), lineStart, availWidth2, context, params, attrs,
                        context.blockInfo, curDirection, runFlags);
            }
            reorderRuns(paragraph, model);
            paragraph.layoutContent(context, params, attrs, fragment, availWidth2, (short) 1,
                    !isBitSet(runFlags, 9) || layoutMode == 1);
            breakRuns(paragraph, model, attrs, lineStart);
            // Drop the pending revision views of this line (the third pass's pendingRevisions).
            if (params.pendingRevisions != null && params.pendingRevisions.size() > 0) {
                for (int i = params.pendingRevisions.size() - 1; i >= 0; i--) {
                    RevisionView item = (RevisionView) params.pendingRevisions.get(i);
                    if (MUtilities.getEditArea(item.getStartOffset2(model)) != MUtilities.getEditArea(paragraph.getEndOffset(model))
                            || item.getParent() != paragraph
                            || item.getStartOffset2(model) < paragraph.getEndOffset(model)) {
                        break;
                    }
                    params.pendingRevisions.remove(item);
                }
            }
            attrs.horizAlign = savedAlign;
        }
        return status;
    }



	@SuppressWarnings("unused")
	public static FloatRectangle layoutLine(DocumentModel doc, LayoutContext context, LayoutParams view, RunAttributes lp, ParaLayout pl,Vector depend,
			Vector belyingSpaceAreas,FloatRectangle curRunPos, float x, float y, float ctLeft2, float ctRight2,
			int type, long subLineAreaHeight, long preBaseline, long rubyheight) {

		// Read before the run layout, which may move the line start and change the width.
		float lineStart = pl.getIndent((byte) 0);
		float lineWidth = pl.getAvailWidth();

		layoutLine(doc, context, view, lp, pl, depend, belyingSpaceAreas, x+lineStart, y, ctLeft2, ctRight2, true, type,
				subLineAreaHeight, preBaseline, rubyheight, curRunPos);

		// keep the line width unchanged when the start position moved during layout
		lineWidth -= pl.getIndent((byte) 0) - lineStart;
		if (curRunPos != null) {
			// Shifts the returned run offset by however much the kept width differs from what the
			// run layout set. For example, if the start moved from 10 to 14, the width drops from
			// 100 to 96; if the runs left it at 90, the offset gains 6.
			curRunPos.width += lineWidth - pl.getAvailWidth();
		}
		pl.setWidth(lineWidth);

		// Belying spaces are skipped when bit 8 or bit 2 of type is set.
		if (!isBitSet(type, 8) && !isBitSet(type, 2)) {
			if (belyingSpaceAreas != null && depend!=null) {
				if (belyingSpaceAreas.size() > 0 || depend.size() > 0) {
					FloatLayout.layoutFloats(doc, pl, pl.getStartOffset(doc), pl.getEndOffset(doc), depend,
							belyingSpaceAreas);
				}
			}
		}

		return curRunPos;
	}


	@SuppressWarnings("unused")
	public static TextRun layoutSegment(DocumentModel doc, LayoutContext context, LayoutParams view, final RunAttributes lp,
			final ParaLayout pl, Vector depend, Vector belyingSpaceAreas,
			float x, float y, float ctLeft2, float ctRight2, long subLineAreaHeight,
			boolean relayout, int type) {
		TextRun curSegPos;

		pl.setFormat((short) 1);
		pl.setNeedRaoPai(lp.embossText);

		// Layout type 4 bypasses the alignment bits entirely.
		if (pl.getRunType() == 4) {
			curSegPos = layoutTableRun(doc, context, view, lp, pl,
                    depend, belyingSpaceAreas, x, y, ctLeft2, ctRight2, relayout,
                    type, (short) 1);
		} else if (!isBitSet(type, 19) || isBitSet(type, 25) || context.lockedFlow) {
			curSegPos = layoutRightToLeft(doc, context, view, lp, pl,
                    depend, belyingSpaceAreas, x, y, ctLeft2, ctRight2, subLineAreaHeight,
                    relayout, type);
		} else {
			curSegPos = justifyRightLine(doc, context, view, lp, pl,
                    depend, belyingSpaceAreas, x, y, ctLeft2, ctRight2, subLineAreaHeight,
                    relayout, type);
		}

		// register the paragraph as a dependent area and lay out the areas that depend on it
		if(curSegPos!=pl && lp.embossText && pl.getRunType() != 3 && depend!=null && belyingSpaceAreas!=null) {
			// Guards against registering the same paragraph twice.
			if(!depend.contains(pl)) depend.add(pl);
			boolean isp = isBitSet(type, 8);
			long tddy = view.minPos;
			long startOffset=pl.getStartOffset(doc);
			long endOffset=pl.getEndOffset(doc);
			// Dependents are added only when no dependent start offset is set (0) or the paragraph
			// starts at or after it.
			if(!isp && (tddy==0 || startOffset>=tddy)) {
				FloatLayout.collectFloats(doc, null, pl, startOffset, endOffset, depend, false);
				
				if(!isBitSet(type, 2)) {
					if (belyingSpaceAreas != null && depend != null) {
						if (belyingSpaceAreas.size() > 0 || depend.size() > 0) {
							FloatLayout.layoutFloats(doc, pl, startOffset, endOffset, depend,
									belyingSpaceAreas);
						}
					}
				}
			}
		}

		return curSegPos;
	}

	private static TextRun layoutLine(DocumentModel doc, LayoutContext context, LayoutParams params, RunAttributes item,
			ParaLayout insertLine, Vector items, Vector lineItems, float startX, float startY, float pageWidth, float width,
			boolean flag, int i, long h, long start, long end, FloatRectangle rectangle) {
		long savedMark = params.markOffset;
		boolean resetMark;
		if (insertLine.getLayoutTask() == null) {
			PooledRun layoutTask = PooledRun.obtain(insertLine);
			ParaLayout.cache.insert(layoutTask);
			insertLine.setLayoutTask(layoutTask);
			resetMark = markFirstLine(doc, insertLine, params);
		} else {
			resetMark = false;
		}
		insertLine.setMaxWidth(-1.0F);
		insertLine.getLayoutTask().acquire();
		insertLine.setRunVisible(true);
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		DocElement element = insertLine.getParent2();
		boolean keepFirst = isBitSet(i, 6);
		long startOffset = element.getStartOffset(doc);
		long endOffset = element.getEndOffset(doc);
		long lineStart = insertLine.getLastOffset(doc);
		long lineLimit = insertLine.getStartOffset2(doc);
		long floatStart = params.layoutStart;
		if (floatStart <= lineStart) {
			floatStart = lineStart;
		}
		long limit = params.layoutLimit;
		long stopOffset;
		if (lineStart < limit && endOffset > limit) {
			stopOffset = limit;
		} else {
			stopOffset = endOffset;
		}
		TextRun parentRun = insertLine.getLastChild();
		int inFrame;
		if (parentRun != null && parentRun.getRunType() == 28) {
			inFrame = 1;
		} else {
			inFrame = 0;
		}
		boolean checkFloats;
		if (floatStart < stopOffset && !isBitSet(i, 2) && lineItems != null && items != null) {
			checkFloats = true;
		} else {
			checkFloats = false;
		}
		if (rectangle != null) {
			TextLayout.initClip(insertLine, insertLine.getRoot(), rectangle, (byte) 1);
		}
		boolean firstLine = !keepFirst && lineStart == startOffset;
		int afterMarks = 0;
		if (!isBitSet(i, 22)) {
			// skip leading 0x0E/0x0F marks to find out whether this line starts the paragraph text
			for (long pos = startOffset; pos <= lineStart; pos += 1L) {
				char ch = doc.getChar(pos);
				if (ch != '\u000f' && ch != '\u000e') {
					if (pos == lineStart) {
						firstLine = true;
					} else {
						firstLine = false;
					}
					if (firstLine) {
						afterMarks = startOffset != lineStart ? 1 : 0;
					}
					break;
				}
			}
		} else {
			firstLine = lineStart == startOffset;
		}
		if (!firstLine && startOffset == lineStart) {
			item.spaceBefore = 0.0F;
		}
		if (!(insertLine.getLastChild() instanceof ParagraphLayout2) && params.gridType >= 2 && width < Float.MAX_VALUE) {
			long editArea = MUtilities.getEditArea(startOffset);
			if (editArea != 1152921504606846976L && editArea != 2305843009213693952L && editArea != 5764607523034234880L) {
				item.trailingIndent += (int) (width % params.gridPitch / UnitUtil.pixelScale * 100.0F) / 5 * 5 / 100.0F * UnitUtil.pixelScale;
			}
		}
		float available = width - (item.leadingIndent + item.trailingIndent);
		float used = 0.0F;
		int hasPrevious = insertLine.getPrevious() != null ? 1 : 0;
		if (context.adjustSpacing) {
			if (item.sameStyleBefore && startOffset > doc.getAreaStartOffset(startOffset)
					&& BulletUtils.isSameListAs(doc, element, doc.getParagraph(startOffset - 1L))) {
				item.spaceBefore = 0.0F;
			}
			if (item.sameStyleAfter && endOffset < doc.getAreaEndOffset(endOffset)
					&& BulletUtils.isSameListAs(doc, element, doc.getParagraph(endOffset))) {
				item.spaceAfter = 0.0F;
			}
		}
		if (hasPrevious == 0 && item.spaceBefore != 0.0F) {
			if (insertLine.getLastChild() != null && insertLine.getLastChild().getParent2() != null
					&& lineStart != insertLine.getLastChild().getFirstOffset(doc) && afterMarks == 0 && !item.keepSpaceBefore) {
				item.spaceBefore = 0.0F;
			} else if (context.adjustSpacing && item.sameStyleBefore && lineStart == doc.getAreaStartOffset(lineStart)) {
				item.spaceBefore = 0.0F;
			}
		}
		if (item.styleBasedSpacing) {
			if (firstLine && item.spaceBefore != 0.0F && startOffset > doc.getAreaStartOffset(startOffset)) {
				DocElement paragraph0 = doc.getParagraph0(startOffset - 1L);
				if (emo.text.style2.ClipSupport.haveSameBasedStyle(doc, element.getAttributes(), paragraph0.getAttributes())) {
					item.spaceBefore = 0.0F;
				}
			}
			if (item.spaceAfter != 0.0F && endOffset < doc.getAreaEndOffset(startOffset)) {
				DocElement paragraph0 = doc.getParagraph0(endOffset);
				if (emo.text.style2.ClipSupport.haveSameBasedStyle(doc, element.getAttributes(), paragraph0.getAttributes())) {
					item.spaceAfter = 0.0F;
				}
			}
		} else if (context.adjustSpacing && item.spaceBefore != 0.0F) {
			// find the line above this one to subtract its trailing space
			TextRun previous = insertLine.getPrevious();
			if (previous == null && doc.getAreaStartOffset(startOffset) == 0L) {
				previous = insertLine.getLastChild();
				if (previous != null && previous.getRunType() == 28) {
					LayoutItem layoutItem = ((ParagraphLayout2) previous).getPrevious2();
					if (layoutItem != null) {
						previous = layoutItem.duplicate();
						if (previous == null || previous.getRunType() != 3) {
							previous = null;
						}
					} else {
						previous = null;
					}
				} else {
					for (; previous != null && previous.getRunType() != 8; previous = previous.getLastChild()) {}
					if (previous != null) {
						previous = previous.getPrevious();
					}
					for (; previous != null && previous.getRunType() != 3; previous = previous.getNext()) {}
				}
			}
			if (firstLine && previous != null) {
				item.spaceBefore -= previous.getBottomSpace();
				if (item.spaceBefore < 0.0F) {
					item.spaceBefore = 0.0F;
				}
			}
		}
		PooledBorder border = (PooledBorder) insertLine.getStyle();
		float bottomBorder = 0.0F;
		float topBorder;
		if (border != null) {
			bottomBorder = border.insetBottom;
			if (!border.isNoBottom()) {
				bottomBorder += border.getBottomSize();
			}
			if (!border.isNoTop()) {
				topBorder = 0.0F + (border.getTopWidth() + border.insetTop);
			} else {
				topBorder = 0.0F;
			}
		} else {
			topBorder = 0.0F;
		}
		if (firstLine) {
			pageWidth -= item.spaceBefore;
		}
		if (flag) {
			if (firstLine) {
				insertLine.setAscent(item.spaceBefore);
			} else if (flag) {
				insertLine.setAscent(0.0F);
			}
			if (item.direction == 1) {
				insertLine.setEndX(item.trailingIndent);
				insertLine.setScale(item.leadingIndent);
			} else {
				insertLine.setEndX(item.leadingIndent);
				insertLine.setScale(item.trailingIndent);
			}
			insertLine.moveTo(startX - insertLine.getAscent() - topBorder, insertLine.getTop() + startY);
			insertLine.setWidth(available);
		}
		float remainingHeight = pageWidth - (bottomBorder + topBorder);
		insertLine.setDirection(item.direction);
		insertLine.addRunAt(insertLine.getRoot(), true);
		LayoutStateUpdater.prepareFormatting(doc, startOffset, endOffset, end, context, item);
		TextRun line = ObjectFactory.createElement(element, (short) 2, null);
		insertLine.mergeRun(line);
		((ParagraphBlock) line).setStartChar((int) (lineStart - startOffset));
		((ParagraphBlock) line).setEndChar((int) (endOffset - startOffset));
		line.setFormat((short) 2);
		float offsetY = 0.0F;
		float indent = item.leadingIndent;
		boolean fitFirst = isBitSet(i, 4);
		int result = 0;
		boolean checkWrap = isBitSet(i, 3);
		int overflowToggle = 0;
		boolean mustFit = fitFirst;
		float floatHeight = 0.0F;
		float skipped = 0.0F;
		boolean bulletPending = firstLine;
		TextRun lastLine;
		long nextStart;
		outer: while (true) {
			if ((!(remainingHeight > 0.0F) || stopOffset <= lineStart) && (!mustFit || line != insertLine.getRoot()) && overflowToggle == 0) {
				nextStart = lineStart;
				lastLine = line;
				break;
			}
			float indentWidth = indentOffset(params, insertLine, item, firstLine);
			TextFragment bullet = null;
			if (firstLine) {
				bullet = insertLine.createBulletElement(doc, element, indent, indentWidth, indentOffset(params, insertLine, item, false),
						(short) 2, (byte) params.bulletItem, item, params, context, i);
				bulletPending = false;
				if (bullet != null) {
					if (context.attrCache.viewMode == 2) {
						indentWidth = 0.0F;
					}
					indentWidth += bullet.getWidth();
					bulletPending = false;
				}
			}
			if (params.gridType == 3) {
				// snap the indent to the document grid
				long editArea = MUtilities.getEditArea(startOffset);
				if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
					TextRun firstRun = line.getRoot();
					if (firstRun == null || firstRun.getRunType() != 21) {
						float units = ((float) ((int) (indentWidth / UnitUtil.pixelScale * 100.0F) / 5)
								+ (int) (item.leadingIndent / UnitUtil.pixelScale * 100.0F) / 5) * 5.0F / 100.0F;
						float rest = UnitUtil.pixelScale * units;
						float snapped = 0.0F;
						if (rest > 0.0F) {
							while (rest > 0.0F) {
								rest -= params.gridPitch;
								snapped += params.gridPitch;
							}
							indentWidth = snapped - item.leadingIndent;
						} else if (rest < 0.0F) {
							while (rest < 0.0F) {
								rest += params.gridPitch;
								snapped -= params.gridPitch;
							}
							indentWidth = snapped + params.gridPitch - item.leadingIndent;
						}
					}
				}
			}
			if (item.direction == 1) {
				line.setScale(indentWidth);
			} else {
				line.setEndX(indentWidth);
			}
			float lineWidth = available - indentWidth;
			line.moveTo(offsetY, line.getTop());
			line.setRunVisible(true);
			result = layoutLine2(doc, (ParagraphBlock) line, attributeStyleManager, element, context, params, item, bullet,
					checkFloats ? items : null, checkFloats ? lineItems : null, indent + indentWidth, offsetY, indentWidth,
					remainingHeight, lineWidth, startOffset, endOffset, end, i, 0);
			line.setRunVisible(false);
			float lineHeight = line.getDescentOf((byte) 0);
			if (result == 5) {
				// Status 5: a double-line run (two lines in one); the block lays it out in this pass's format 2.
				BlockLayout wrap = (BlockLayout) ObjectFactory.createElement(element, (short) 14, null);
				result = LineBreaker.getInstance()
						.layoutRightAligned(doc, attributeStyleManager, element, insertLine, insertLine, wrap, line, bullet, context,
						params, item, items, lineItems, offsetY, indentWidth, remainingHeight, lineWidth, indent + indentWidth,
						startOffset, endOffset, end, i, checkFloats, result);
				if (!wrap.isEmpty()) {
					wrap.setHasListSymbol(bullet != null);
					lineHeight = wrap.getDescentOf((byte) 0);
					lastLine = wrap;
				} else {
					lastLine = line;
				}
			} else {
				lastLine = line;
			}
			if (lineHeight <= 0.0F) {
				nextStart = lineStart;
				break;
			}
			if (mustFit && (int) (lineHeight - remainingHeight) > 0 || lastLine.getRoot() == null) {
				checkWrap = false;
			}
			if (lastLine.getPrevious() == null && items != null && items.size() > 0) {
				float lineExtent = insertLine.getDescentOf((byte) 0);
				if (lineExtent != 0.0F) {
					insertLine.setOffset(insertLine.getOffset() - lineExtent);
				}
				if (checkFloats && !isBitSet(i, 8)) {
					FloatLayout.collectFloats(doc, null, insertLine, floatStart, lastLine.getStartOffset2(doc), items, isBitSet(i, 16));
				}
				if (lineExtent != 0.0F) {
					insertLine.setOffset(lineExtent + insertLine.getOffset());
				}
			} else if (lastLine.getPrevious() == null) {
				checkWrap = false;
			}
			lastLine.setAscent(lastLine.getDescent() + skipped);
			int created = 0;
			FloatSpan span = null;
			float needed;
			if (checkWrap) {
				if (firstLine) {
					needed = item.spaceBefore + topBorder + lineHeight;
				} else {
					needed = lineHeight;
				}
				long lineEndOffset = lastLine.getStartOffset2(doc);
				if (endOffset == lineEndOffset) {
					needed += item.spaceAfter + bottomBorder;
				} else if (endOffset < lineEndOffset) {
					float withBorder = needed + bottomBorder;
					if (!attributeStyleManager.isHiddenForView2(doc.getLeaf(endOffset - 1L), insertLine.getParent2(), context, false)) {
						needed = withBorder + item.spaceAfter;
					} else {
						float afterSpace = 0.0F;
						if (lineEndOffset < end) {
							DocElement paragraph0 = doc.getParagraph0(lineEndOffset - 1L);
							if (paragraph0 != null && lineEndOffset == paragraph0.getEndOffset(doc)) {
								if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
									afterSpace = 5.0F * UnitUtil.pixelScale;
								} else {
									float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
									if (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)) {
										paraAfterSpace *= emo.wp.layout.TextLayout.getCharUnit(doc, lineEndOffset);
									}
									afterSpace = paraAfterSpace * UnitUtil.pixelScale;
								}
							}
						}
						needed = withBorder + afterSpace;
					}
				}
			} else {
				needed = lineHeight;
			}
			// skip past floating objects that leave no room beside them
			while (checkWrap) {
				if (firstLine) {
					span = FloatLayout.findFloatSpan(doc, insertLine, 6, startX + offsetY - skipped - needed, startY + indent, needed, lineWidth, items);
				} else {
					span = FloatLayout.findFloatSpan(doc, insertLine, 6, insertLine.getOffset() + offsetY - skipped - needed, startY + indent, needed, lineWidth, items);
				}
				if (item.direction == 1 && span != null) {
					span = FloatLayout.mirror(span, item);
				}
				if (span == null || span.width != 0.0F || !(span.height > 0.0F)) {
					break;
				}
				if (emo.wp.layout.TextLayout.compareTwips(lineHeight, remainingHeight, 1) || mustFit) {
					skipped += span.height;
				}
				span = null;
				if (!(skipped > 0.0F) || !(skipped + lineHeight <= remainingHeight)) {
					break;
				}
			}
			int flags;
			if (span != null && span.next != null && !item.doubleStrike) {
				flags = withBitFlag(i, 12, true);
			} else {
				flags = i;
			}
			float minWidth = 0.25F * UnitUtil.dpi;
			float threshold;
			if (skipped != 0.0F) {
				if (emo.wp.layout.TextLayout.compareTwips(skipped + lineHeight, remainingHeight, 4)) {
					if (insertLine.getRoot() != lastLine || !mustFit && flag) {
						if (insertLine.getRoot() == lastLine) {
							used = 0.0F;
							nextStart = lineStart;
							break;
						}
						nextStart = lastLine.getStartOffset2(doc);
						used = lineHeight + used;
						if (keepFirst && result == 3 || (!flag || nextStart >= stopOffset) && (flag || nextStart >= lineLimit)) {
							lastLine = null;
							break;
						}
						TextRun newLine = ObjectFactory.createElement(element, (short) 2, null);
						linkNode(insertLine, lastLine, newLine);
						((ParagraphBlock) newLine).setStartChar((int) (nextStart - startOffset));
						((ParagraphBlock) newLine).setEndChar((int) (endOffset - startOffset));
						newLine.setFormat((short) 2);
						if (item.forceFit && remainingHeight < 0.0F) {
							lastLine = newLine;
							break;
						}
						lastLine = newLine;
						break;
					}
					skipped = remainingHeight - lineHeight;
					checkWrap = false;
					span = null;
				}
				offsetY -= skipped;
				remainingHeight -= skipped;
				used += skipped;
				floatHeight += skipped;
				if (span == null) {
					span = new FloatSpan();
					span.y = startX - offsetY - skipped;
					span.x = startY + indentWidth;
					span.width = lineWidth + indentWidth;
					span.height = lineHeight;
					threshold = 0.0F;
					created = 1;
					minWidth = 0.0F;
					flags = i;
				} else {
					threshold = minWidth;
				}
			} else {
				threshold = minWidth;
			}
			if (span != null) {
				// lay the line out piece by piece in the gaps between floating objects
				TextRun container = ObjectFactory.createElement(element, (short) 3, null);
				((ParagraphBlock) container).setStartChar((int) (lineStart - startOffset));
				TextRun previous = lastLine.getPrevious();
				RevisionLayout.getInstance().detachRevisionsFromView(lastLine, params, item, doc, items);
				if (previous != null) {
					previous.insertRun(container);
					container.removeRun(previous);
					lastLine.dispose();
					container.appendRun(insertLine);
				} else {
					insertLine.addRunAt(lastLine, true);
					insertLine.mergeRun(container);
				}
				container.setFormat((short) 2);
				if (item.direction == 1) {
					container.setEndX(indentWidth);
				} else {
					container.setScale(indentWidth);
				}
				container.setAscent(floatHeight);
				container.moveTo(offsetY, container.getTop());
				container.setRunVisible(true);
				if (bullet != null) {
					bullet.setTop(offsetY);
					bullet.setBottomSpace(0.0F);
					bullet.setAscent(0.0F);
				}
				float maxHeight = 0.0F;
				float maxWidth = 0.0F;
				float minSpan = 2.1474836E09F;
				long partEnd = lineStart;
				long partStart = lineStart;
				while (true) {
					if (span != null) {
						minSpan = Math.min(minSpan, span.height);
						if (!(indentWidth > 0.0F) && !(indent > 0.0F)) {
							if (span.width <= threshold && threshold > 0.0F) {
								span = span.next;
								continue;
							}
						} else {
							float shift = 0.0F;
							if (firstLine) {
								if (container.getRoot() == null) {
									shift = indentWidth;
								}
								span.x += shift;
							} else if (span.x <= indent + indentWidth) {
								span.x += indentWidth;
								shift = indentWidth;
							}
							if (firstLine && container.getRoot() == null && span.width - shift <= minWidth && span.next == null) {
								span.width = 1.0F + minWidth;
							} else {
								if (firstLine && span.width - shift <= threshold || span.width - shift <= 0.0F) {
									span = span.next;
									continue;
								}
								span.width -= shift;
							}
						}
						TextRun part = ObjectFactory.createElement(element, (short) 2, null);
						container.mergeRun(part);
						part.setRunVisible(true);
						((ParagraphBlock) part).setStartChar((int) (partStart - startOffset));
						part.setFormat((short) 2);
						if (part == container.getRoot()) {
							if (item.direction == 0) {
								container.setLeft(span.x);
								container.setEndX(span.x);
							} else {
								FloatSpan lastSpan;
								for (lastSpan = span; lastSpan.next != null; lastSpan = lastSpan.next) {}
								container.setLeft(lastSpan.x);
								container.setEndX(lastSpan.x);
							}
						}
						part.moveTo(0.0F, span.x - container.getY());
						float partHeight = 0.0F;
						if (span.width > minWidth) {
							LayoutStateUpdater.flushSpacing(item);
							if (span.x + span.width < (int) width) {
								((ParagraphBlock) part).setSpaceAfter(span.width);
							}
							boolean savedBunch = item.bunchLayout;
							item.bunchLayout = false;
							result = layoutLine2(doc, (ParagraphBlock) part, attributeStyleManager, element, context, params, item,
									part == container.getRoot() ? bullet : null, null, null, span.x + indent + indentWidth,
									span.y + offsetY, span.x + indentWidth, remainingHeight, span.width, startOffset, stopOffset, end,
									flags, 0);
							item.bunchLayout = savedBunch;
							part.setRunVisible(false);
							if (result == 5) {
								BlockLayout wrap = (BlockLayout) ObjectFactory.createElement(element, (short) 14, null);
								result = LineBreaker.getInstance()
										.layoutRightAligned(doc, attributeStyleManager, element, insertLine, container, wrap, part,
										part == container.getRoot() ? bullet : null, context, params, item, items, lineItems,
										offsetY, span.x, remainingHeight, span.width, indent, startOffset, endOffset, end, i,
										checkFloats, result);
								if (!wrap.isEmpty()) {
									part = wrap;
								}
							}
							float partExtent = part.getDescentOf((byte) 0);
							float partWidth = part.getDescentOf((byte) 1);
							partEnd = part.getStartOffset2(doc);
							int fits;
							if (partExtent > 0.0F && partExtent < remainingHeight && partEnd > partStart && created == 0) {
								if (partWidth == 0.0F) {
									if (result > 1) {
										fits = 1;
									} else {
										fits = created;
									}
								} else if (partWidth > 0.0F) {
									if (result == 1 && emo.wp.layout.TextLayout.compareTwips(partExtent, span.height, 2)) {
										fits = 1;
									} else if (emo.wp.layout.TextLayout.compareTwips(partWidth - ((ParagraphBlock) part).getTrailingWidth(), span.width, 2)) {
										fits = 1;
									} else {
										fits = created;
									}
								} else {
									fits = created;
								}
							} else {
								fits = created;
							}
							if (fits != 0) {
								partHeight = part.getDescentOf((byte) 0);
								maxWidth = Math.max(partWidth, part.getY() + partWidth);
							} else {
								partHeight = 0.0F;
							}
						}
						if (partHeight == 0.0F || part.getRoot() == null) {
							RevisionLayout.getInstance().detachRevisionsFromView(part, params, item, doc, items);
							container.addRunAt(part, true);
							threshold = Math.max(span.width, threshold);
							span = span.next;
							continue;
						}
						maxHeight = Math.max(maxHeight, partHeight);
						((ParagraphBlock) container).setEndChar((int) (partEnd - startOffset));
						if (partEnd < stopOffset && result != 3 && result != 2) {
							partStart = partEnd;
							threshold = minWidth;
							span = span.next;
							continue;
						}
					}
					if (maxWidth <= 0.0F) {
						maxWidth = available;
					}
					container.setSize(maxHeight, maxWidth);
					container.setRunVisible(false);
					if (maxHeight > 0.0F && container.getRoot() != null) {
						((ParagraphBlock) container).layoutContent(context, params, item, bullet, available, (short) 1, !isBitSet(i, 9));
						lineHeight = container.getDescentOf((byte) 0) - floatHeight;
						lastLine = container;
						break;
					}
					nextStart = container.getLastOffset(doc);
					skipped = Math.max(Math.max(minSpan, 1.0F), lineHeight);
					if (remainingHeight < skipped + lineHeight) {
						if (insertLine.getRoot() != container) {
							lastLine = container;
							break outer;
						}
						if (!mustFit) {
							used = 0.0F;
							lastLine = container;
							break outer;
						}
						checkWrap = false;
					}
					insertLine.addRunAt(container, true);
					line = ObjectFactory.createElement(element, (short) 2, null);
					insertLine.mergeRun(line);
					((ParagraphBlock) line).setStartChar((int) (nextStart - startOffset));
					line.setFormat((short) 3);
					lineStart = nextStart;
					continue outer;
				}
			}
			nextStart = lastLine.getStartOffset2(doc);
			if (!mustFit && limit == stopOffset && nextStart > stopOffset) {
				if (lastLine.getPrevious() != null) {
					used = lastLine.getDescentOf((byte) 0);
					nextStart = lineStart;
					break;
				}
				used = 0.0F;
				nextStart = lineStart;
				break;
			}
			offsetY -= lineHeight;
			remainingHeight -= lineHeight;
			if (flag && !mustFit && emo.wp.layout.TextLayout.compareTwips(remainingHeight, 0.0F, 1)
					&& (item.lineSpacingType != 4 && inFrame == 0 ? lastLine.getBottomSpace() : 0.0F) + remainingHeight < 0.0F) {
				nextStart = lineStart;
				break;
			}
			used += lineHeight;
			if (lastLine.getLastChild() != insertLine) {
				lastLine.appendRun(insertLine);
			}
			if (keepFirst && result == 3 && result != 7 || (!flag || nextStart >= stopOffset) && (flag || nextStart >= lineLimit)) {
				if (inFrame != 0 && item.spaceAfter > remainingHeight && !mustFit) {
					used -= lineHeight;
					nextStart = lastLine.getLastOffset(doc);
					break;
				}
				lastLine = null;
				break;
			}
			line = ObjectFactory.createElement(element, (short) 2, null);
			linkNode(insertLine, lastLine, line);
			((ParagraphBlock) line).setStartChar((int) (nextStart - startOffset));
			((ParagraphBlock) line).setEndChar((int) (endOffset - startOffset));
			line.setFormat((short) 2);
			overflowToggle = item.forceFit && remainingHeight < 0.0F ? overflowToggle == 0 ? 1 : 0 : overflowToggle;
			if (mustFit) {
				mustFit = false;
				i = withBitFlag(i, 4, false);
			}
			floatHeight = 0.0F;
			skipped = 0.0F;
			firstLine = false;
			lineStart = nextStart;
		}
		if (bulletPending) {
			insertLine.releaseBullet();
		}
		params.markOffset = resetMark ? savedMark : params.markOffset;
		ParaLayout continuation;
		if (used <= 0.0F) {
			RevisionLayout.getInstance().detachRevisionsFromView(lastLine, params, item, doc, items);
			insertLine.setSize(0.0F, 0.0F);
			if (lineItems != null && lineItems.size() > 0) {
				lineItems.clear();
				continuation = insertLine;
			} else {
				continuation = insertLine;
			}
		} else {
			insertLine.setRunVisible(false);
			insertLine.setSize(used, available);
			if (endOffset <= nextStart) {
				insertLine.disposeNextParas();
				if (endOffset == nextStart) {
					insertLine.setLayoutState(0);
					insertLine.setBottomSpace(item.spaceAfter);
					continuation = null;
				} else {
					insertLine.setLayoutState(1);
					insertLine.setPendingOffset(nextStart - startOffset);
					if (!attributeStyleManager.isHiddenForView2(doc.getLeaf(endOffset - 1L), insertLine.getParent2(), context, false)) {
						insertLine.setBottomSpace(item.spaceAfter);
						continuation = null;
					} else {
						float afterSpace = 0.0F;
						if (nextStart < end) {
							DocElement paragraph0 = doc.getParagraph0(nextStart - 1L);
							if (paragraph0 != null && nextStart == paragraph0.getEndOffset(doc)) {
								if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
									afterSpace = 5.0F * UnitUtil.pixelScale;
								} else {
									float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
									afterSpace = (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)
											? paraAfterSpace * emo.wp.layout.TextLayout.getCharUnit(doc, nextStart) : paraAfterSpace) * UnitUtil.pixelScale;
								}
							}
						}
						insertLine.setBottomSpace(afterSpace);
						continuation = null;
					}
				}
			} else if (flag) {
				// the paragraph goes on past this block: move the rest to a continuation node
				insertLine.setBottomSpace(0.0F);
				if (border != null) {
					border.setNoBottom(true);
					border.insetBottom = 0.0F;
				}
				int needContinuation = 1;
				if (result != 3 && item.forceFit && lastLine != null) {
					TextRun previous = lastLine.getPrevious();
					int lineCount = 0;
					while (previous != null) {
						previous = previous.getPrevious();
						lineCount++;
					}
					int atEnd;
					if (lastLine.getStartOffset2(doc) >= endOffset) {
						atEnd = 1;
					} else {
						atEnd = 0;
					}
					if (lineCount >= 2 && (atEnd == 0 || lineCount >= 3)) {
						if (atEnd != 0) {
							lastLine = lastLine.getPrevious();
							nextStart = lastLine.getLastOffset(doc);
							used -= lastLine.getDescentOf((byte) 0);
							insertLine.setSize(used, available);
							continuation = null;
						} else {
							continuation = null;
						}
					} else if (!fitFirst) {
						insertLine.setSize(0.0F, 0.0F);
						needContinuation = 0;
						continuation = insertLine;
					} else {
						continuation = null;
					}
				} else {
					continuation = null;
				}
				if (needContinuation != 0) {
					continuation = (ParaLayout) insertLine.getNextPara();
					if (continuation == null) {
						continuation = (ParaLayout) ObjectFactory.createElement(element, (short) 4, null);
						insertLine.setNextPara(continuation);
						continuation.appendRun(insertLine.getLastChild());
					}
					continuation.setRunVisible(true);
					continuation.setStartFromOffset(nextStart, doc);
					if (lastLine != null) {
						continuation.addRunAt(continuation.getFirstChild(), true);
						if (lastLine.getPrevious() != null) {
							lastLine.getPrevious().insertRun((TextRun) null);
						}
						continuation.setFirstChild(lastLine);
						lastLine.removeRun(null);
						if (((ParagraphBlock) lastLine).hasTabs()) {
							RevisionView nextPart;
							for (RevisionView part = ((ParagraphBlock) lastLine).getTabs(); part != null; part = nextPart) {
								nextPart = (RevisionView) part.getNext();
								part.dispose();
							}
						}
						((ParagraphBlock) lastLine).setContainer((RevisionView) null);
					}
					insertLine.insertRun((TextRun) null);
				}
			} else {
				continuation = null;
			}
			insertLine.updateBreakType();
		}
		TextRun run = insertLine.getRoot();
		float total = 0.0F;
		TextFragment bulletRun = insertLine.getBulletElement();
		for (; run != null; run = run.getNext()) {
			total += run.getDescentOf((byte) 0);
			run.setTop(used - total + run.getBottomSpace());
			if (bulletRun != null) {
				bulletRun.setTop(used - total + bulletRun.getBottomSpace());
				bulletRun = null;
			}
		}
		if (rectangle != null) {
			TextLayout.finishClip(insertLine, insertLine.getRoot(), null, rectangle, context, (short) 1, (byte) 1, used);
		}
		insertLine.getLayoutTask().release();
		return continuation;
	}

	
	
    // Stacks the boxes of a paragraph along its direction, starting from the matching edge.
    private static void layoutBoxes(emo.wp.layout.LayoutContainer paragraph, int reset) {
        if (reset == 0) {
            return;
        }
        TextRun firstBox = paragraph.getFirstChild();
        if (firstBox == null) {
            return;
        }
        short position = paragraph.getDirection();
        if (position == 2) {
            float d = paragraph.getPadding((byte) 1) + paragraph.getStartSize() + TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                box.setX(d);
                d += box.getWidth();
            }
        } else if (position == 1) {
            float d = paragraph.getBoxWidth() - paragraph.getPadding((byte) 0) - paragraph.getStartSize() - TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                // Subtract before placing, so each box ends where the previous one began.
                d = d - box.getHeight();
                box.setY(d);
            }
        } else if (position == 0) {
            float d = paragraph.getPadding((byte) 0) + paragraph.getStartSize() + TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                box.setY(d);
                d += box.getHeight();
            }
        } else {
            float d = paragraph.getBoxHeight() - paragraph.getPadding((byte) 1) - paragraph.getStartSize() - TextLayout.defaultFontSize;
            for (TextRun box = firstBox; box != null; box = box.getNext()) {
                d = d - box.getWidth();
                box.setX(d);
            }
        }
    }

	// Shifts the runs following a line according to its alignment, ignoring trailing spaces.
	private static void alignLine(StyledRun line, StyledRun end, boolean includeEnd, float endWidth, LayoutContext context, float maxWidth) {
		float lineWidth = line.getWidth();
		int align = ((TextRun2)line).getCutState();
		float width = 0.0F;
		TextRun run = line.getNext();
		TextRun lastRun = null;

		while (run != null) {
			if (run == end) {
				width += includeEnd ? endWidth : 0.0F;
				lastRun = run;
				break;
			}
			width += run.getExtent((byte) 1);
			
			if (run.getNext() == null) {
				lastRun = run;
			}
			run = run.getNext();
		}
		
		// Width of the trailing spaces, walking back over runs that hold only whitespace.
		float right = 0.0F;
		if( lastRun instanceof TextRun2){
			TextRun2 last = (TextRun2)lastRun;
			DocumentModel model = last.getDocument();
			while(true){
				boolean hadData = false;
				long off = last.getStartOffset(model);
				CharSegment seg = model.getText(off, last.getEndOffset(model) - off);
				float adv = last.getSpaceWidth(context.justifyFlag);
				// Scans backwards: spaces add the run's space width, line breaks add nothing, and
				// any other character stops the scan.
				for (int i = seg.getEndIndex() - 1; i >= seg.getBeginIndex(); i-- ) {
					char c = seg.charAt(i);
					if( c == ' '){
						right += adv;
					}else if(c != '\n' && c!='\r'){
						hadData = true;
						break;
					}
				}
				CharSegment.recycle(seg);
				
				if( hadData == true){
					break;
				}
				
				// Steps into the previous run only when this one held nothing but whitespace.
				if(last.getPrevious() instanceof TextRun2){
					last = (TextRun2)last.getPrevious();
				}else{
					break;
				}
			}
		}
		// Trailing spaces are taken off the measured width, so they never push the line away from
		// its edge.
		width -= right;
		
		if (align == 1) {
			float half = width / 2.0F;
			// Worked example: lineWidth 100 and width 40 give x 80, but with maxWidth 110 the sum
			// 120 is too big, so x becomes 110 - 40 = 70.
			float x = lineWidth - half;
			if (width + x > maxWidth) {
				x = maxWidth - width;
			}
			width = x;
		}else if (align == 2 || align == 3) {
			float x = lineWidth - width;
			width = x;
		}
		// A shift of zero or less leaves the runs where they are and resets the line run's width (the
		// shift it stands for, as in the twin justifyLine) to 0.
		if (width > 0.0F) {
			line.setWidth(width);
			run = line.getNext();
			while (run != null) {
				run.setX(run.getX() + width);
				run = run.getNext();
			}
		}else{
			line.setWidth(0.0F);
		}
	}


	/**
	 * 排版新的一行内容
	 * @param model 所要排版的文档模型
	 * @param block 该行所在的段落块
	 * @param wpm 样式管理器
	 * @param f 该行所在的段落元素
	 * @param ctx 布局时所需要的上下文内容
	 * @param pgs 布局时所需要的布局参数
	 * @param attrs 布局时所需要的布局属性
	 * @return 断行状态, 0 表示未断行
	 */
	public static int layoutLine(DocumentModel model, ParagraphBlock block, AttrStyleManager wpm, DocElement f,
			LayoutContext ctx, LayoutParams pgs, RunAttributes attrs, TextFragment lb, List parTracks, List tracks,
			float flowX, float flowY, float flowWidth, float diff, float prefWidth, long paraStart, long foffset,
			long maxOffset, int layoutFlags, int paraEndOffset) {
		pgs.lineWidth = prefWidth;
		block.setJustified(ctx.justifyFlag);
		byte paraAlign = attrs.align;
		long lineStart = block.getStartOffset2(model);
		// 是否在RAB中排版段落
		if (block.getParent().getParent() instanceof ParagraphLayout2 && attrs.alignTypes != null
				&& attrs.alignTypes.length == 1 && attrs.alignTypes[0] == 3) {
			// RAB需要计算起始行的宽度后在计算居中位置
			emo.text.style2.TextLayout formattedText = model.getFormattedText(lineStart, foffset - lineStart, ctx,
					emo.text.style2.TextLayout.obtain());
			DocElement bidiRun = model.getBidiRun(lineStart);
			if (bidiRun != null) {
				long endOffset = bidiRun.getEndOffset(model);
				byte bidiDirection = bidiRun.getBidiDirection(model);
				if (endOffset < foffset || bidiDirection != 0) {
					formattedText.normalizeOffsets();
				}
			}
			float startLineWidth = AdjustWidthHelper.measureAutoshapeWidth(model, ctx, attrs, formattedText, block,
					lineStart > 0L ? -1 : 0, 1, prefWidth, true, layoutFlags);
			if (attrs.alignPositions[0] - startLineWidth > 0.0F) {
				block.setTrailingSpace(block.getTrailingWidth() + attrs.alignPositions[0] - startLineWidth);
				block.setLocation(block.getY(), block.getX() + attrs.alignPositions[0] - startLineWidth);
			}
			emo.text.style2.TextLayout.recycle(formattedText);
		}
		long breakOffset = -1L;
		DocElement bidiRun = model.getBidiRun(lineStart);
		byte bidiDirection;
		long endOffset;
		if (bidiRun != null) {
			endOffset = bidiRun.getEndOffset(model);
			bidiDirection = bidiRun.getBidiDirection(model);
		} else {
			endOffset = Long.MAX_VALUE;
			bidiDirection = 0;
		}
		int status = 0;
		TextAttributes paraAtts = f.getAttributes();
		long editArea = MUtilities.getEditArea(lineStart);
		boolean isHeaderArea = editArea == 1152921504606846976L || editArea == 2305843009213693952L
				|| pgs.includeTextBox && editArea == 5764607523034234880L;
		boolean hasHidden = false;
		boolean space = !hasFlag(layoutFlags, 13);
		boolean showObjects = !hasFlag(layoutFlags, 14);
		int runFlags = setFlag(layoutFlags, 4, true);
		long objectStart = pgs.objectStart;
		long objectEnd = pgs.objectEnd;
		long startMark = editArea == objectStart ? objectStart : 0L;
		long endMark = editArea == objectEnd ? objectEnd : 0L;
		long stopOffset;
		if (editArea == MUtilities.getEditArea(pgs.stopOffset)) {
			stopOffset = pgs.stopOffset;
		} else {
			stopOffset = 0L;
		}
		long leafStartOffset = model.getLeafStartOffset(lineStart);
		DocElement range = null;
		boolean firstPara = true;
		attrs.overflowAdjusted = false;
		int docType = ctx.settings.docType;
		boolean isAutoShow2PageText = ctx.settings.gridEnabled && docType != 23
				&& (pgs.viewMode != 1 && pgs.viewMode != 2 || isHeaderArea) || docType == 20
				|| model.getContentType() == 11 && docType == 17;
		if (stopOffset > 0L) {
			maxOffset = Math.min(maxOffset, stopOffset);
		}
		boolean full_blank = true;
		boolean skipBreakWdith = false;
		boolean checkAfterTwo = false;
		boolean checkFirstLeaf = true;
		boolean autoAdjust = false;
		int adjustDirection = 0;
		DocElement para = f;
		boolean overflowFixed = false;
		boolean adjustHidden = false;
		boolean splitLast = false;
		boolean firstRun = true;
		StyledRun cr = null;
		long curOffset = lineStart;
		StyledRun holder = null;
		float usedWidth = 0.0F;
		long offset;
		while (true) {
			if (curOffset >= maxOffset || status != 0 && checkFirstLeaf) {
				offset = curOffset;
				break;
			}
			// 取得偏移对应的文档元素，一般为文档树的叶节点
			DocElement leaf = model.getLeaf(curOffset);
			long leafEndOffset = model.getLeafEndOffset(curOffset);
			TextAttributes run_atts = leaf.getAttributes();
			if (docType != 14 && docType != 16 && docType != 26) {
				RevisionLayout.getInstance().layoutRevisionRange(model, ctx, pgs, attrs, para, leaf, block, curOffset,
						leafEndOffset, runFlags, paraEndOffset);
			}
			if (isAutoShow2PageText) {
				float textAdjustWidth = wpm.getTextAdjustWidth(leaf);
				autoAdjust = textAdjustWidth > 0;
				if (autoAdjust) {
					int layoutMode = AdjustWidthHelper.checkAdjustWidth(model, leaf, para, wpm, ctx, block, leafEndOffset,
							paraStart, textAdjustWidth);
					if ((layoutMode >>> 4 & 1) == 1) {
						adjustDirection++;
						adjustDirection = (byte) adjustDirection;
					}
					skipBreakWdith = (layoutMode & 1) == 1;
					checkFirstLeaf = (layoutMode >>> 2 & 1) == 1;
					checkAfterTwo = (layoutMode >>> 3 & 1) == 1;
					adjustHidden = (layoutMode >>> 1 & 1) == 1;
				} else {
					checkAfterTwo = false;
				}
			}
			boolean hidden = wpm.isFieldHidden(run_atts)
					|| wpm.isHiddenForView2(run_atts, paraAtts, ctx, showObjects) && !hasFlag(runFlags, 29);
			if (!hidden) {
				int auto = wpm.getAutoshape(run_atts);
				if (auto >= 0) {
					hidden = !showObjects || collectDataLayer(model, ctx, block, pgs, curOffset, endMark, startMark, auto,
							parTracks, tracks, pgs.pendingAnchors, runFlags);
				}
			}
			if (hidden) {
				if (leafEndOffset != maxOffset || !hasFlag(runFlags, 21) || hasFlag(runFlags, 29)) {
					if (leafEndOffset >= foffset && leafEndOffset < maxOffset) {
						if (firstPara) {
							para = model.getParagraph0(leafEndOffset);
							if (para.getStartOffset(model) >= leafEndOffset
									&& wpm.getParaSpecialType(para.getAttributes()) != Integer.MIN_VALUE) {
								attrs.specialBreak = true;
								hasHidden = true;
								offset = leafEndOffset;
								break;
							}
							range = wpm.getParaSpecialType(para.getAttributes()) == 0 ? model.getRange(leafEndOffset)
									: range;
							firstPara = false;
						}
						if (range != null) {
							para = range.getChild(model, leafEndOffset);
						} else {
							para = model.getParagraph0(leafEndOffset);
						}
						if (wpm.getParaSpecialType(para.getAttributes()) != Integer.MIN_VALUE) {
							attrs.specialBreak = true;
							hasHidden = true;
							offset = leafEndOffset;
							break;
						}
						foffset = para.getEndOffset(model);
					}
					if (endOffset <= leafEndOffset && leafEndOffset < maxOffset) {
						DocElement nextRun = model.getBidiRun(leafEndOffset);
						if (nextRun != null) {
							endOffset = nextRun.getEndOffset(model);
							bidiDirection = nextRun.getBidiDirection(model);
						} else {
							bidiDirection = 0;
							endOffset = Long.MAX_VALUE;
						}
					}
					// 隐藏内容跳过, 从叶节点结尾继续
					leafStartOffset = leafEndOffset;
					hasHidden = true;
					curOffset = leafEndOffset;
					continue;
				}
				offset = leafEndOffset - 1L;
			} else {
				offset = curOffset;
			}
			if (wpm.getDoubleline(run_atts) == 2 && paraEndOffset != 1 && pgs.composeMode == 0
					&& ctx.settings.gridEnabled && diff > 0.0F && wpm.getTextAdjustWidth(run_atts) <= 0
					&& !LineBreaker.getInstance().isLineBreakChar(model.getChar(offset))) {
				status = 5;
				attrs.align = 0;
				break;
			}
			boolean isMaxNumberToBreakText = true;
			// 取得当前文档元素内容
			CharSegment text = model.getText(offset, leafEndOffset - offset);
			long runEnd = offset;
			curOffset = offset;
			while (isMaxNumberToBreakText) {
				long limit;
				if (endOffset >= leafEndOffset) {
					isMaxNumberToBreakText = false;
					limit = leafEndOffset;
				} else {
					limit = endOffset;
				}
				if (stopOffset > 0L) {
					limit = Math.min(limit, stopOffset);
				}
				short font = getLeafType(model, leaf);
				while (true) {
					runStep: {
						if (runEnd < limit) {
							int singleChar = 0;
							// 从起始偏移开始取出相应的字符进行计算，直到放不下时进行换行
							runEnd = computeTextEnd(model, text, attrs, curOffset, limit, offset, font, space, runFlags);
							if (stopOffset != 0L) {
								runEnd = Math.min(runEnd, stopOffset);
							}
							if (checkAfterTwo) {
								if (splitLast) {
									adjustHidden = true;
									splitLast = false;
								} else if (runEnd == leafEndOffset) {
									if (runEnd - curOffset <= 1L) {
										adjustHidden = true;
										splitLast = false;
									} else {
										runEnd -= 1L;
										splitLast = true;
									}
								}
							}
							if (runEnd == curOffset && !checkAfterTwo && !autoAdjust) {
								singleChar = 1;
								runEnd += 1L;
							}
							if (singleChar == 1) {
								cr = (StyledRun) ObjectFactory.createElement(leaf, (short) 1, model);
							} else if (isHeaderArea && MUtilities.isField(leaf, model)) {
								int pageFieldID = MUtilities.getPageFieldID(curOffset, model);
								if (pageFieldID != 55 && pageFieldID != 98 && pageFieldID != 58) {
									if (pageFieldID == 74) {
										cr = (StyledRun) ObjectFactory.createElement(leaf, (short) 18, model);
									} else {
										cr = (StyledRun) ObjectFactory.createElement(leaf, (short) 0, model);
									}
								} else {
									cr = (StyledRun) ObjectFactory.createElement(leaf, (short) 11, model);
									int pageType;
									switch (pageFieldID) {
										case 55:
											pageType = 0;
											break;
										case 58:
											pageType = 2;
											break;
										case 98:
											pageType = 1;
											break;
										default:
											pageType = 0;
											break;
									}
									((emo.wp.layout.TextRun) cr).setMode(pageType);
								}
							} else {
								cr = (StyledRun) ObjectFactory.createElement(leaf, (short) 0, model);
							}
							if (singleChar == 1 && holder != null) {
								alignLine(holder, cr, false, 0.0F, ctx, prefWidth - holder.getX());
								usedWidth += holder.getBoundsWidth();
							}
							if (autoAdjust) {
								cr.setAdjustIndex((byte) adjustDirection);
							}
							status = layoutLine(model, ctx, pgs, attrs, para, block, cr, flowX, 0.0F, usedWidth,
									prefWidth - usedWidth, bidiDirection, singleChar, curOffset, runEnd, paraStart,
									runFlags, true, leafStartOffset);
							if (cr.getType() == 22) {
								((emo.wp.layout.TextRun) cr).markContainerDirty();
							}
							if (status == 0 && stopOffset != 0L && cr.getEndOffset(model) >= stopOffset) {
								status = 7;
							}
							if (adjustHidden && autoAdjust) {
								AdjustWidthHelper.adjustRun(model, ctx, pgs, attrs, block, cr, skipBreakWdith, 0);
							}
							if (usedWidth != cr.getX()) {
								usedWidth = cr.getX();
							}
							cr.getBoundsWidth();
							float runWidth = cr.getBoundsWidth();
							if (singleChar == 1 && !(attrs.fixedWidth > 0.0F)
									&& emo.wp.layout.TextLayout.compareTwips(prefWidth - usedWidth, runWidth, 1) && !overflowFixed
									&& pgs.fitMode == 0) {
								// 单个字符也放不下时, 放宽该行可用宽度
								attrs.overflowAdjusted = true;
								attrs.align = 0;
								float maxWidth = DirNode.maxLineWidth;
								if (attrs.direction == 1) {
									prefWidth = maxWidth - block.getTrailingWidth();
									overflowFixed = true;
								} else {
									prefWidth = maxWidth - block.getLeading();
									overflowFixed = true;
								}
							}
							if (singleChar == 1) {
								if (((TextRun2) cr).getCutState() > 0) {
									runWidth -= cr.getBoundsWidth();
									holder = cr;
								} else {
									holder = null;
								}
							} else if (holder != null && ((TextRun2) holder).getCutState() == 3
									&& layoutNumericRun(model, holder, cr, text, attrs, ctx, curOffset, leafEndOffset,
											offset, true)) {
								runWidth = holder.getBoundsWidth() + runWidth;
								holder = null;
							}
							usedWidth += runWidth;
							if (adjustHidden && autoAdjust && status == 0) {
								status = prefWidth - usedWidth < 0.0F ? 1 : status;
							}
							gridStep: {
								if (status != 0) {
									breakOffset = cr.getEndOffset(model);
									if (status == 2 && 1L + breakOffset == pgs.breakCharOffset
											&& 1L + breakOffset <= maxOffset && !hasFlag(runFlags, 5)
											&& model.getChar(breakOffset) == '\f') {
										breakOffset += 1L;
										cr.setIndent2((int) (breakOffset - paraStart));
									}
									if (status == 3 && breakOffset == cr.getStartOffset(model)) {
										block.removeChild(cr, true);
									}
									if (status != 1 || !autoAdjust) {
										isMaxNumberToBreakText = false;
										curOffset = runEnd;
										break runStep;
									}
									curOffset = runEnd;
									status = prefWidth - usedWidth > 0.0F ? 0 : status;
								} else {
									if (pgs.gridType == 3) {
										runEnd = cr.getEndOffset(model);
										byte gridFlags = cr.getCombineType();
										if ((gridFlags & 0x10) == 16) {
											// 按网格对齐同一组的元素
											byte gridMode = (byte) (gridFlags & 0xf);
											float totalWidth = cr.getBoundsWidth() + cr.getLeftSpace();
											if ((gridMode & 7) == 6) {
												totalWidth += cr.getRightSpace();
												usedWidth += cr.getRightSpace();
											}
											int count = 1;
											StyledRun gridRun = cr;
											while (true) {
												StyledRun prev = (StyledRun) gridRun.getPrevious();
												if (prev == null || prev.getCombineType() != gridMode) {
													float gridWidth = 0.0F;
													for (float remain = totalWidth; remain > 0.0F; remain -= pgs.gridPitch) {
														gridWidth += pgs.gridPitch;
													}
													float half = (gridWidth - totalWidth) / 2.0F;
													byte gridAlign = (byte) (gridMode & 7);
													int index = 0;
													boolean broken;
													while (true) {
														if (index >= count) {
															curOffset = runEnd;
															broken = false;
															break;
														}
														gridRun.setCombineType(gridAlign);
														if (index == 0) {
															gridRun.setLeftSpace(gridRun.getLeftSpace() + half);
															usedWidth += half;
														}
														gridRun.setX(gridRun.getX() + half);
														if (index == count - 1) {
															gridRun.setRightSpace(gridRun.getRightSpace() + half);
															usedWidth += half;
														}
														if (!(gridRun.getPosition((byte) 1)
																+ gridRun.getExtent((byte) 1) > prefWidth)) {
															gridRun = (StyledRun) gridRun.getNext();
															index++;
															continue;
														}
														float runX = usedWidth - gridRun.getExtent((byte) 1);
														leafStartOffset = model
																.getLeafStartOffset(gridRun.getStartOffset(model));
														status = layoutLine(model, ctx, pgs, attrs, para, block, gridRun,
																flowX, 0.0F, gridRun.getX(), prefWidth - gridRun.getX(),
																bidiDirection, singleChar, gridRun.getStartOffset(model),
																gridRun.getEndOffset(model), paraStart, runFlags, false,
																leafStartOffset);
														if (runX != gridRun.getX()) {
															runX = gridRun.getX();
														}
														usedWidth = runX + gridRun.getExtent((byte) 1);
														breakOffset = gridRun.getEndOffset(model);
														isMaxNumberToBreakText = false;
														broken = true;
														block.removeChild(gridRun.getNext(), true);
														cr = gridRun;
														curOffset = runEnd;
														break;
													}
													if (broken) {
														break runStep;
													}
													break gridStep;
												}
												totalWidth = prev.getBoundsWidth() + totalWidth;
												count++;
												gridRun = prev;
											}
										}
									}
									curOffset = runEnd;
								}
							}
							if (firstRun) {
								firstRun = false;
								runFlags = setFlag(runFlags, 4, false);
							}
							continue;
						}
					}
					if (isMaxNumberToBreakText) {
						DocElement nextRun = model.getBidiRun(curOffset);
						if (nextRun != null) {
							endOffset = nextRun.getEndOffset(model);
							bidiDirection = nextRun.getBidiDirection(model);
							break;
						}
						endOffset = Long.MAX_VALUE;
						bidiDirection = 0;
					}
					break;
				}
			}
			if (curOffset == leafEndOffset) {
				if (autoAdjust && adjustHidden && status != 0) {
					char ch = model.getChar(leafEndOffset);
					if (ch == '\u000b' || ch == '\n' || ch == '\r') {
						status = 0;
					}
				}
			} else {
				leafEndOffset = leafStartOffset;
			}
			leafStartOffset = leafEndOffset;
			full_blank = false;
		}
		if (breakOffset != -1L && status != 1) {
			block.setEndChar((int) (breakOffset - paraStart));
			offset = breakOffset;
		} else {
			block.setEndChar((int) (offset - paraStart));
		}
		if (full_blank) {
			block.setBoundsWidth(1.0F);
			block.setWidth(0.0F);
			attrs.align = paraAlign;
		} else {
			if (breakOffset != -1L && status == 1) {
				CharSegment text = model.getText(lineStart, Math.max(foffset, offset) - lineStart);
				if (hasHidden) {
					// 用占位字符填充已布局元素之间被跳过的内容
					text = text.copy();
					TextRun child = block.getFirstChild();
					long fieldOffset = lineStart;
					for (; child != null; child = child.getNext()) {
						long start = child.getStartOffset(model);
						if (start > fieldOffset) {
							int index = (int) (fieldOffset - lineStart) + text.start;
							for (; fieldOffset < start; fieldOffset += 1L) {
								text.setCharAt(index, 'a');
								index++;
							}
						}
						fieldOffset = child.getEndOffset(model);
					}
					// 填充字符串
					if (fieldOffset < breakOffset) {
						int index = (int) (fieldOffset - lineStart) + text.start;
						for (; fieldOffset < breakOffset; fieldOffset += 1L) {
							text.setCharAt(index, 'a');
							index++;
						}
					}
				}
				long lineArea = MUtilities.getEditArea(paraStart);
				boolean hangPunctuation = false;
				if (pgs.gridType >= 3 && lineArea != 1152921504606846976L && lineArea != 2305843009213693952L) {
					int type = Character.getType(model.getChar(breakOffset));
					if (type >= 20 && type <= 24 || type >= 29 && type <= 30) {
						hangPunctuation = true;
					}
				}
				if (hangPunctuation && cr != null) {
					attrs.hangingLeading = false;
					attrs.hangingTrailing = true;
					cr.setBoundsWidth(cr.getBoundsWidth() + 1.0F);
					cr.setIndent2((int) (cr.getEndOffset(model) - paraStart + 1L));
					breakOffset = 1L + breakOffset;
				}
				boolean adjusted = wpm.getTextAdjustWidth(model.getLeaf(breakOffset - 1L)) != 0;
				long brkOffset;
				if (isAutoShow2PageText && adjusted) {
					long[] pos = AdjustWidthHelper.getAdjustRange(model, breakOffset, true);
					brkOffset = pos != null
							? block.getFirstChild() != null && block.getFirstChild().getStartOffset(model) >= pos[0]
									? breakOffset
									: pos[0]
							: lineStart;
				} else {
					brkOffset = lineStart + FontFallback.findBreakOffset(text, (int) (breakOffset - lineStart), false,
							bidiDirection, (short) attrs.direction, hasFlag(runFlags, 5), attrs);
					if (isAutoShow2PageText && AdjustWidthHelper.getAdjustWidthAt(model, brkOffset) > 0) {
						long[] pos = AdjustWidthHelper.getAdjustRange(model, brkOffset, true);
						if (pos != null) {
							if (pos[0] == lineStart) {
								brkOffset = breakOffset;
							} else {
								brkOffset = pos[0];
							}
						}
					}
				}
				long runEnd;
				if (cr != null && cr.getType() == 15 && (runEnd = cr.getEndOffset(model)) < brkOffset) {
					DocElement nextRun = model.getBidiRun(runEnd);
					byte runDirection = 0;
					if (nextRun != null) {
						runDirection = nextRun.getBidiDirection(model);
					}
					layoutLine(model, ctx, pgs, attrs, para, block,
							(StyledRun) ObjectFactory.createElement(model.getLeaf(runEnd), (short) 0, model),
							flowWidth, cr.getX(), cr.getY(), 10000.0F, runDirection, 0, runEnd, brkOffset, paraStart,
							runFlags, true, runEnd);
				} else if (brkOffset > breakOffset && cr != null) {
					PooledBorder borders = (PooledBorder) cr.getAttribute();
					cr.setIndent2((int) (brkOffset - paraStart));
					float width = cr.measureWidth(model, ctx, attrs);
					float tmpWidth;
					if (borders != null) {
						float left = borders.getLeftWidth();
						tmpWidth = borders.getRightWidth() + left;
					} else {
						tmpWidth = 0.0F;
					}
					cr.setBoundsWidth(tmpWidth + width);
					char ch = text.charAt((int) (brkOffset - lineStart - 1L) + text.start);
					if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
						if (ch == '\u000b' || ch == '\n' || ch == '\r') {
							if (1L + brkOffset == pgs.breakCharOffset && 1L + brkOffset <= maxOffset
									&& !hasFlag(runFlags, 5) && model.getChar(brkOffset) == '\f') {
								brkOffset += 1L;
								cr.setIndent2((int) (brkOffset - paraStart));
								status = 3;
							} else {
								status = 2;
							}
							cr.setBoundsWidth(cr.getBoundsWidth() - 8.0F);
						}
					} else {
						// 分栏，分页符号
						status = 3;
					}
				}
				int zeroWidth = 0;
				if (ctx.bidiLayout && status != 3 && status != 2 && bidiDirection == 1 && attrs.direction == 1) {
					int[] offsetArr = FontFallback.findKashidaBreak(text.toCharArray(), (int) (brkOffset - lineStart),
							(int) (breakOffset - lineStart));
					if (offsetArr != null) {
						brkOffset = offsetArr[0] + lineStart;
						zeroWidth = offsetArr[1] == 1 ? 1 : 0;
					}
				}
				TextRun previouselement = splitRunAt(model, ctx, pgs, attrs, block, flowX, brkOffset, true);
				if (zeroWidth != 0 && previouselement != null) {
					KashidaDrawer kd = new KashidaDrawer();
					kd.initialize(model, pgs, attrs, para, previouselement.getElement());
					float height = 0.0F;
					for (TextRun runTmp = block.getFirstChild(); runTmp != null; runTmp = runTmp.getNext()) {
						height += runTmp.getBoundsWidth();
					}
					if (diff - height - kd.measureWidth() <= 0.0F) {
						splitRunAt(model, ctx, pgs, attrs, block, flowX,
								FontFallback.findKashidaBreak(text.toCharArray(), (int) (brkOffset - lineStart),
										(int) (breakOffset - lineStart))[0] + lineStart,
								true);
					}
					kd.setPosition(block.getY(), block.getX());
					block.setController(kd);
					block.setLocation(kd.measureWidth() + kd.getX(), block.getX());
				}
				CharSegment.recycle(text);
			}
			if (holder != null) {
				alignLine(holder, null, false, 0.0F, ctx, prefWidth - holder.getX());
			}
			long lineArea = MUtilities.getEditArea(paraStart);
			if (status != 5 && status != 7
					&& (pgs.gridType < 3 || lineArea == 1152921504606846976L || lineArea == 2305843009213693952L)) {
				block.layoutLeaves(block.getEndOffset(model), paraStart, prefWidth, ctx, pgs, attrs, ctx.settings,
						bidiDirection, runFlags);
			}
			reorderRuns(block, model);
			block.layoutContent(ctx, pgs, attrs, lb, prefWidth, (short) 0, !hasFlag(runFlags, 9) || paraEndOffset == 1);
			breakRuns(block, model, attrs, paraStart);
			// 移除本行之后已处理的修订视图
			if (pgs.pendingRevisions != null && pgs.pendingRevisions.size() > 0) {
				for (int i = pgs.pendingRevisions.size() - 1; i >= 0; i--) {
					RevisionView rv = (RevisionView) pgs.pendingRevisions.get(i);
					if (MUtilities.getEditArea(rv.getStartOffset2(model)) != MUtilities
							.getEditArea(block.getEndOffset(model)) || rv.getParent() != block
							|| rv.getStartOffset2(model) < block.getEndOffset(model)) {
						break;
					}
					pgs.pendingRevisions.remove(rv);
				}
			}
			attrs.align = paraAlign;
		}
		return status;
	}


    public static FloatRectangle layoutInto(DocumentModel model, LayoutContext context, LayoutParams params, RunAttributes attrs, ParaLayout para, Vector nodes, Vector notes, FloatRectangle floats, float x, float y, float maxWidth, float maxHeight, int flags, long totalWidth, long endOffset, long documentEnd) {
        layoutSegment(model, context, params, attrs, para, nodes, notes, x, y, maxWidth, maxHeight, true, flags, totalWidth, endOffset, documentEnd, floats);
        return floats;
    }

    public static TextRun layoutLine(DocumentModel model, LayoutContext context, LayoutParams param, RunAttributes attributes, ParaLayout paraLayout, Vector nodes, Vector notes, float top, float left, float availHeight, float availWidth, long limit, boolean apply, int flags) {
        TextRun textRun;
        paraLayout.setFormat((short) 0);
        paraLayout.setNeedRaoPai(attributes.embossText);
        if (paraLayout.getRunType() == 4) {
            textRun = layoutTableRun(model, context, param, attributes, paraLayout, nodes, notes, top, left, availHeight, availWidth, apply, flags, (short) 0);
        } else if (!isBitSet(flags, 19) || isBitSet(flags, 25) || context.lockedFlow) {
            textRun = layoutTopToBottom(model, context, param, attributes, paraLayout, nodes, notes, top, left, availHeight, availWidth, limit, apply, flags);
        } else {
            textRun = justifyBottomLine(model, context, param, attributes, paraLayout, nodes, notes, top, left, availHeight, availWidth, limit, apply, flags);
        }
        if (!(textRun == paraLayout || !attributes.embossText || paraLayout.getRunType() == 3 || notes == null || nodes == null)) {
            if (!nodes.contains(paraLayout)) {
                nodes.add(paraLayout);
            }
            long minPos = param.minPos;
            long startPos = paraLayout.getStartOffset(model);
            long endPos = paraLayout.getEndOffset(model);
            if (!(isBitSet(flags, 8) || (minPos != 0 && startPos < minPos))) {
                FloatLayout.collectFloats(model, null, paraLayout, startPos, endPos, nodes, false);
                if (!(isBitSet(flags, 2) || nodes == null || notes == null || (nodes.size() <= 0 && notes.size() <= 0))) {
                    FloatLayout.layoutFloats(model, paraLayout, startPos, endPos, nodes, notes);
                }
            }
        }
        return textRun;
    }

    private static TextRun layoutSegment(DocumentModel model, LayoutContext context, LayoutParams param, RunAttributes attributes, ParaLayout paraLayout, Vector nodes, Vector notes, float top, float left, float availHeight, float availWidth, boolean apply, int flags, long startLimit, long endLimit, long documentEnd, FloatRectangle floats) {
        long savedPending = param.pendingOffset;
        boolean marked;
        if (paraLayout.getLayoutTask() == null) {
            PooledRun task = PooledRun.obtain(paraLayout);
            ParaLayout.cache.insert(task);
            paraLayout.setLayoutTask(task);
            marked = markFirstLine(model, paraLayout, param);
        } else {
            marked = false;
        }
        paraLayout.setMaxWidth(-1.0F);
        paraLayout.getLayoutTask().acquire();
        paraLayout.setRunVisible(true);
        AttrStyleManager attributeStyleManager = model.getAttributeStyleManager();
        DocElement element = paraLayout.getElement();
        boolean continued = isBitSet(flags, 6);
        long startOffset = element.getStartOffset(model);
        long endOffset = element.getEndOffset(model);
        long segmentStart = paraLayout.getStartOffset(model);
        long segmentEnd = paraLayout.getEndOffset(model);
        long floatStart = param.minPos;
        if (floatStart <= segmentStart) {
            floatStart = segmentStart;
        }
        long limitOffset = param.limitOffset;
        long layoutEnd;
        if (segmentStart < limitOffset && endOffset > limitOffset) {
            layoutEnd = limitOffset;
        } else {
            layoutEnd = endOffset;
        }
        TextRun parent = paraLayout.getParent();
        int inShape;
        if (parent != null && parent.getPageCount() == 28) {
            inShape = 1;
        } else {
            inShape = 0;
        }
        boolean wrapFloats;
        if (floatStart < layoutEnd && !isBitSet(flags, 2) && notes != null && nodes != null) {
            wrapFloats = true;
        } else {
            wrapFloats = false;
        }
        if (floats != null) {
            TextLayout.initClip(paraLayout, paraLayout.getFirstChild(), floats, (byte) 1);
        }
        boolean firstSegment = !continued && segmentStart == startOffset;
        int startsAfterMarks = 0;
        if (!isBitSet(flags, 22)) {
            // the segment counts as the paragraph start when only \u000e / \u000f characters precede it
            for (long pos = startOffset; pos <= segmentStart; pos += 1L) {
                char ch = model.getChar(pos);
                if (ch != '\u000f' && ch != '\u000e') {
                    if (pos == segmentStart) {
                        firstSegment = true;
                    } else {
                        firstSegment = false;
                    }
                    if (firstSegment) {
                        startsAfterMarks = startOffset != segmentStart ? 1 : 0;
                    }
                    break;
                }
            }
        } else {
            firstSegment = segmentStart == startOffset;
        }
        if (!firstSegment && startOffset == segmentStart) {
            attributes.descent = 0.0F;
        }
        if (!(paraLayout.getParent() instanceof ParagraphLayout2) && param.gridType >= 2 && availWidth < Float.MAX_VALUE) {
            long editArea = MUtilities.getEditArea(startOffset);
            if (editArea != 1152921504606846976L && editArea != 2305843009213693952L && editArea != 5764607523034234880L) {
                attributes.spaceAfter += (int) (availWidth % param.gridPitch / UnitUtil.pixelScale * 100.0F) / 5 * 5 / 100.0F * UnitUtil.pixelScale;
            }
        }
        float contentWidth = availWidth - (attributes.spaceBefore + attributes.spaceAfter);
        float usedHeight = 0.0F;
        int hasPrevious = paraLayout.getPrevious() != null ? 1 : 0;
        if (context.showMarks) {
            if (attributes.bidi && startOffset > model.getAreaStartOffset(startOffset)
                    && BulletUtils.isSameListAs(model, element, model.getParagraph(startOffset - 1L))) {
                attributes.descent = 0.0F;
            }
            if (attributes.italic && endOffset < model.getAreaEndOffset(endOffset)
                    && BulletUtils.isSameListAs(model, element, model.getParagraph(endOffset))) {
                attributes.leading = 0.0F;
            }
        }
        if (hasPrevious == 0 && attributes.descent != 0.0F) {
            if (paraLayout.getParent() != null && paraLayout.getParent().getParent2() != null && segmentStart != paraLayout.getParent().getStartOffset(model) && startsAfterMarks == 0 && !attributes.selected) {
                attributes.descent = 0.0F;
            } else if (context.showMarks && attributes.bidi && segmentStart == model.getAreaStartOffset(segmentStart)) {
                attributes.descent = 0.0F;
            }
        }
        if (attributes.shadowText) {
            if (firstSegment && attributes.descent != 0.0F && startOffset > model.getAreaStartOffset(startOffset)) {
                DocElement previousParagraph = model.getParagraph0(startOffset - 1L);
                if (AttrStyleHelper.hasSameStyle(model, element.getAttributes(), previousParagraph.getAttributes())) {
                    attributes.descent = 0.0F;
                }
            }
            if (attributes.leading != 0.0F && endOffset < model.getAreaEndOffset(startOffset)) {
                DocElement nextParagraph = model.getParagraph0(endOffset);
                if (AttrStyleHelper.hasSameStyle(model, element.getAttributes(), nextParagraph.getAttributes())) {
                    attributes.leading = 0.0F;
                }
            }
        } else if (context.showMarks && attributes.descent != 0.0F) {
            TextRun above = paraLayout.getPrevious();
            if (above == null && model.getAreaStartOffset(startOffset) == 0L) {
                above = paraLayout.getParent();
                if (above != null && above.getPageCount() == 28) {
                    LayoutItem item = ((ParagraphLayout2) above).getPrevious2();
                    if (item != null) {
                        above = item.duplicate();
                        if (above == null || above.getPageCount() != 3) {
                            above = null;
                        }
                    } else {
                        above = null;
                    }
                } else {
                    for (; above != null && above.getPageCount() != 8; above = above.getParent()) {}
                    if (above != null) {
                        above = above.getPrevious();
                    }
                    for (; above != null && above.getPageCount() != 3; above = above.getNext()) {}
                }
            }
            if (firstSegment && above != null) {
                attributes.descent -= above.getBottomSpace();
                if (attributes.descent < 0.0F) {
                    attributes.descent = 0.0F;
                }
            }
        }
        PooledBorder border = (PooledBorder) paraLayout.getStyle();
        float borderTop = 0.0F;
        float borderBottom;
        if (border != null) {
            if (!border.isNoTop()) {
                borderTop = border.getTopExtent() + border.insetTop;
            }
            if (!border.isNoBottom()) {
                borderBottom = border.getBottomExtent() + border.insetBottom;
            } else {
                borderBottom = 0.0F;
            }
        } else {
            borderBottom = 0.0F;
        }
        if (firstSegment) {
            availHeight -= attributes.descent;
        }
        if (apply) {
            if (firstSegment) {
                paraLayout.setTopSpace(attributes.descent);
            } else if (apply) {
                paraLayout.setTopSpace(0.0F);
            }
            if (attributes.underlineStyle == 1) {
                paraLayout.setRightSpace(attributes.spaceBefore);
                paraLayout.setLeftSpace(attributes.spaceAfter);
            } else {
                paraLayout.setRightSpace(attributes.spaceAfter);
                paraLayout.setLeftSpace(attributes.spaceBefore);
            }
            paraLayout.setLocation(paraLayout.getTopSpace() + top + borderTop, paraLayout.getLeft() + left);
            paraLayout.setWidth(contentWidth);
        }
        float remainingHeight = availHeight - (borderTop + borderBottom);
        paraLayout.setDirection(attributes.underlineStyle);
        paraLayout.removeChild(paraLayout.getFirstChild(), true);
        LayoutStateUpdater.prepareFormatting(model, startOffset, endOffset, documentEnd, context, attributes);
        TextRun row = ObjectFactory.createElement(element, (short) 2, null);
        paraLayout.appendChild(row);
        ((ParagraphBlock) row).setStartChar((int) (segmentStart - startOffset));
        ((ParagraphBlock) row).setEndChar((int) (endOffset - startOffset));
        row.setFormat((short) 3);
        float floatShift = 0.0F;
        float floatShiftTotal = 0.0F;
        float rowTop = 0.0F;
        float indent = attributes.spaceBefore;
        boolean forceFirst = isBitSet(flags, 4);
        int rowResult = 0;
        boolean checkFloats = isBitSet(flags, 3);
        int extraPass = 0;
        boolean forceFirstRow = forceFirst;
        boolean firstRow = firstSegment;
        TextRun lastRow;
        long nextStart;
        rows: while (true) {
            if ((!(remainingHeight > 0.0F) || layoutEnd <= segmentStart) && (!forceFirstRow || row != paraLayout.getFirstChild()) && extraPass == 0) {
                nextStart = segmentStart;
                lastRow = row;
                break;
            }
            float lineIndent = indentOffset(param, paraLayout, attributes, firstRow);
            TextFragment bullet = null;
            if (firstRow) {
                bullet = paraLayout.createBulletElement(model, element, indent, lineIndent, indentOffset(param, paraLayout, attributes, false), (short) 3, (byte) param.flowMode, attributes, param, context, flags);
                firstSegment = false;
                if (bullet != null) {
                    if (context.wrapMode == 2) {
                        lineIndent = 0.0F;
                    }
                    lineIndent += bullet.getTotalWidth();
                    firstSegment = false;
                }
            }
            if (param.gridType == 3) {
                long editArea = MUtilities.getEditArea(startOffset);
                if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
                    TextRun firstItem = row.getFirstChild();
                    if (firstItem == null || firstItem.getPageCount() != 21) {
                        // snap the line indent to the layout grid
                        float gridUnits = ((float) ((int) (lineIndent / UnitUtil.pixelScale * 100.0F) / 5)
                                + (int) (attributes.spaceBefore / UnitUtil.pixelScale * 100.0F) / 5) * 5.0F / 100.0F;
                        float remaining = UnitUtil.pixelScale * gridUnits;
                        float snapped = 0.0F;
                        if (remaining > 0.0F) {
                            while (remaining > 0.0F) {
                                remaining -= param.gridPitch;
                                snapped += param.gridPitch;
                            }
                            lineIndent = snapped - attributes.spaceBefore;
                        } else if (remaining < 0.0F) {
                            while (remaining < 0.0F) {
                                remaining += param.gridPitch;
                                snapped -= param.gridPitch;
                            }
                            lineIndent = snapped + param.gridPitch - attributes.spaceBefore;
                        }
                    }
                }
            }
            if (attributes.underlineStyle == 1) {
                row.setRightSpace(lineIndent);
            } else {
                row.setLeftSpace(lineIndent);
            }
            float rowWidth = contentWidth - lineIndent;
            row.setLocation(rowTop, row.getLeftSpace());
            row.setRunVisible(true);
            rowResult = layoutLine2(model, (ParagraphBlock) row, attributeStyleManager, element, context, param, attributes, bullet, wrapFloats ? nodes : null, wrapFloats ? notes : null,
                    indent + lineIndent, rowTop, lineIndent, remainingHeight, rowWidth, startOffset, endOffset, documentEnd, flags, 0);
            row.setRunVisible(false);
            float rowHeight = row.getExtent((byte) 0);
            if (rowResult == 5) {
                // Status 5: a double-line run (two lines in one); the block lays it out in this pass's format 3.
                BlockLayout objectRow = (BlockLayout) ObjectFactory.createElement(element, (short) 14, null);
                rowResult = LineBreaker.getInstance()
                        .layoutCentered(model, attributeStyleManager, element, paraLayout, paraLayout, objectRow, row, bullet, context, param, attributes, nodes, notes, rowTop, lineIndent,
                        remainingHeight, rowWidth, indent, startOffset, endOffset, documentEnd, flags, wrapFloats, rowResult);
                if (!objectRow.isEmpty()) {
                    objectRow.setHasListSymbol(bullet != null);
                    rowHeight = objectRow.getExtent((byte) 0);
                    lastRow = objectRow;
                } else {
                    lastRow = row;
                }
            } else {
                lastRow = row;
            }
            if (rowHeight <= 0.0F) {
                nextStart = segmentStart;
                break;
            }
            if (forceFirstRow && (int) (rowHeight - remainingHeight) > 0 || lastRow.getFirstChild() == null) {
                checkFloats = false;
            }
            if (lastRow.getPrevious() == null && nodes != null && nodes.size() > 0) {
                if (wrapFloats && !isBitSet(flags, 8)) {
                    FloatLayout.collectFloats(model, null, paraLayout, floatStart, lastRow.getEndOffset(model), nodes, isBitSet(flags, 16));
                }
            } else if (lastRow.getPrevious() == null) {
                checkFloats = false;
            }
            lastRow.setTopSpace(lastRow.getTopSpace() + floatShift);
            int synthetic = 0;
            FloatSpan span = null;
            float neededHeight;
            if (checkFloats) {
                if (firstRow) {
                    neededHeight = attributes.descent + borderTop + rowHeight;
                } else {
                    neededHeight = rowHeight;
                }
                long rowEnd = lastRow.getEndOffset(model);
                if (endOffset == rowEnd) {
                    neededHeight += attributes.leading + borderBottom;
                } else if (endOffset < rowEnd) {
                    float withBorder = neededHeight + borderBottom;
                    if (!attributeStyleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), paraLayout.getElement(), context, false)) {
                        neededHeight = withBorder + attributes.leading;
                    } else {
                        float afterSpace = 0.0F;
                        if (rowEnd < documentEnd) {
                            DocElement paragraph0 = model.getParagraph0(rowEnd - 1L);
                            if (paragraph0 != null && rowEnd == paragraph0.getEndOffset(model)) {
                                if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
                                    afterSpace = 5.0F * UnitUtil.pixelScale;
                                } else {
                                    float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
                                    if (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)) {
                                        paraAfterSpace *= emo.wp.layout.TextLayout.getCharUnit(model, rowEnd);
                                    }
                                    afterSpace = paraAfterSpace * UnitUtil.pixelScale;
                                }
                            }
                        }
                        neededHeight = withBorder + afterSpace;
                    }
                }
            } else {
                neededHeight = rowHeight;
            }
            // move the row down past floating objects that block its whole width
            while (checkFloats) {
                if (firstRow) {
                    span = FloatLayout.findFloatSpan(model, paraLayout, 5, paraLayout.getPosition((byte) 0) + rowTop + floatShift, left + indent, neededHeight, rowWidth, nodes);
                } else {
                    span = FloatLayout.findFloatSpan(model, paraLayout, 5, paraLayout.getTop() + rowTop + floatShift, left + indent, neededHeight, rowWidth, nodes);
                }
                if (attributes.underlineStyle == 1 && span != null) {
                    span = FloatLayout.mirror(span, attributes);
                }
                if (span == null || span.width != 0.0F || !(span.height > 0.0F)) {
                    break;
                }
                if (emo.wp.layout.TextLayout.compareTwips(rowHeight, remainingHeight, 1) || forceFirstRow) {
                    floatShift += span.height;
                }
                span = null;
                if (!(floatShift > 0.0F) || !(floatShift + rowHeight <= remainingHeight)) {
                    break;
                }
            }
            int rowFlags;
            if (span != null && span.next != null && !attributes.doubleStrike) {
                rowFlags = withBitFlag(flags, 12, true);
            } else {
                rowFlags = flags;
            }
            float minGap = 0.25F * UnitUtil.dpi;
            if (floatShift != 0.0F) {
                if (emo.wp.layout.TextLayout.compareTwips(floatShift + rowHeight, remainingHeight, 4)) {
                    if (paraLayout.getFirstChild() != lastRow || !forceFirstRow && apply) {
                        if (paraLayout.getFirstChild() == lastRow) {
                            usedHeight = 0.0F;
                            nextStart = segmentStart;
                            break;
                        }
                        nextStart = lastRow.getEndOffset(model);
                        usedHeight += rowHeight;
                        if (continued && rowResult == 3 || (!apply || nextStart >= layoutEnd) && (apply || nextStart >= segmentEnd)) {
                            lastRow = null;
                            break;
                        }
                        TextRun nextRow = ObjectFactory.createElement(element, (short) 2, null);
                        paraLayout.replaceRange(lastRow, nextRow);
                        ((ParagraphBlock) nextRow).setStartChar((int) (nextStart - startOffset));
                        ((ParagraphBlock) nextRow).setEndChar((int) (endOffset - startOffset));
                        nextRow.setFormat((short) 3);
                        if (attributes.widowControl && remainingHeight < 0.0F) {
                            lastRow = nextRow;
                            break;
                        }
                        lastRow = nextRow;
                        break;
                    }
                    floatShift = remainingHeight - rowHeight;
                    checkFloats = false;
                    span = null;
                }
                rowTop += floatShift;
                remainingHeight -= floatShift;
                usedHeight += floatShift;
                floatShiftTotal += floatShift;
                if (span == null) {
                    span = new FloatSpan();
                    span.y = floatShift + (top + rowTop);
                    span.x = left + lineIndent;
                    span.width = rowWidth + lineIndent;
                    span.height = rowHeight;
                    synthetic = 1;
                    minGap = 0.0F;
                    rowFlags = flags;
                }
            }
            if (span != null) {
                // split the row into pieces that fit between floating objects
                TextRun group = ObjectFactory.createElement(element, (short) 3, null);
                ((ParagraphBlock) group).setStartChar((int) (segmentStart - startOffset));
                TextRun previousRow = lastRow.getPrevious();
                RevisionLayout.getInstance().detachRevisionsFromView(lastRow, param, attributes, model, nodes);
                if (previousRow != null) {
                    previousRow.setNext(group);
                    group.setPrevious(previousRow);
                    lastRow.dispose();
                    group.setParent(paraLayout);
                } else {
                    paraLayout.removeChild(lastRow, true);
                    paraLayout.appendChild(group);
                }
                group.setFormat((short) 3);
                if (attributes.underlineStyle == 1) {
                    group.setRightSpace(lineIndent);
                } else {
                    group.setLeftSpace(lineIndent);
                }
                group.setLocation(rowTop, group.getLeftSpace());
                group.setTopSpace(floatShiftTotal);
                group.setRunVisible(true);
                if (bullet != null) {
                    bullet.setTop(rowTop);
                    bullet.setTopSpace(0.0F);
                    bullet.setBottomSpace(0.0F);
                }
                float groupHeight = 0.0F;
                float groupWidth = 0.0F;
                float minSpanHeight = 2.1474836E09F;
                long pieceStart = segmentStart;
                long pieceEnd = segmentStart;
                while (true) {
                    if (span != null) {
                        TextRun piece = ObjectFactory.createElement(element, (short) 2, null);
                        group.appendChild(piece);
                        piece.setRunVisible(true);
                        piece.setFormat((short) 3);
                        piece.setLocation(0.0F, 0.0F);
                        ((ParagraphBlock) piece).setStartChar((int) (pieceStart - startOffset));
                        piece.setFormat((short) 3);
                        if (piece == group.getFirstChild()) {
                            if (attributes.underlineStyle == 0) {
                                FloatSpan lastSpan;
                                for (lastSpan = span; lastSpan.next != null; lastSpan = lastSpan.next) {}
                                group.setLeft(lastSpan.x);
                                group.setRightSpace(lastSpan.x);
                            } else {
                                group.setLeft(span.x);
                                group.setRightSpace(span.x);
                            }
                        }
                        minSpanHeight = Math.min(minSpanHeight, span.height);
                        float pieceHeight = 0.0F;
                        if (span.width > minGap) {
                            LayoutStateUpdater.flushSpacing(attributes);
                            if (span.x > 0.0F) {
                                ((ParagraphBlock) piece).setSpaceAfter(span.width);
                            }
                            boolean savedContinueRow = attributes.continueRow;
                            attributes.continueRow = false;
                            rowResult = layoutLine2(model, (ParagraphBlock) piece, attributeStyleManager, element, context, param, attributes, piece == group.getFirstChild() ? bullet : null, null,
                                    null, 0.0F, rowTop, 0.0F, remainingHeight, span.width, startOffset, layoutEnd, documentEnd, rowFlags, 0);
                            piece.setLeft(span.x - group.getY() + piece.getY());
                            attributes.continueRow = savedContinueRow;
                            piece.setRunVisible(false);
                            if (rowResult == 5) {
                                BlockLayout objectRow = (BlockLayout) ObjectFactory.createElement(element, (short) 14, null);
                                rowResult = LineBreaker.getInstance()
                                        .layoutCentered(model, attributeStyleManager, element, paraLayout, group, objectRow, piece, piece == group.getFirstChild() ? bullet : null,
                                        context, param, attributes, nodes, notes, rowTop, span.x, remainingHeight, span.width, indent, startOffset, endOffset,
                                        documentEnd, flags, wrapFloats, rowResult);
                                if (!objectRow.isEmpty()) {
                                    objectRow.setLeft(span.x - group.getY() + objectRow.getY());
                                    piece = objectRow;
                                }
                            }
                            pieceEnd = piece.getEndOffset(model);
                            float height = piece.getExtent((byte) 0);
                            float width = piece.getExtent((byte) 1);
                            int accept;
                            if (height > 0.0F && height <= remainingHeight && pieceEnd > pieceStart && synthetic == 0) {
                                if (width == 0.0F) {
                                    if (rowResult > 1) {
                                        accept = 1;
                                    } else {
                                        accept = synthetic;
                                    }
                                } else if (width > 0.0F) {
                                    if (rowResult == 1 && emo.wp.layout.TextLayout.compareTwips(height, span.height, 2)) {
                                        accept = 1;
                                    } else if (emo.wp.layout.TextLayout.compareTwips(width - ((ParagraphBlock) piece).getTrailingWidth(), span.width, 2)) {
                                        accept = 1;
                                    } else {
                                        accept = synthetic;
                                    }
                                } else {
                                    accept = synthetic;
                                }
                            } else {
                                accept = synthetic;
                            }
                            if (accept != 0) {
                                pieceHeight = piece.getExtent((byte) 0);
                                groupWidth = Math.max(width, piece.getY() + width);
                            } else {
                                pieceHeight = 0.0F;
                            }
                        }
                        if (pieceHeight == 0.0F || piece.getFirstChild() == null) {
                            RevisionLayout.getInstance().detachRevisionsFromView(piece, param, attributes, model, nodes);
                            group.removeChild(piece, true);
                            span = span.next;
                            continue;
                        }
                        groupHeight = Math.max(groupHeight, pieceHeight);
                        ((ParagraphBlock) group).setEndChar((int) (pieceEnd - startOffset));
                        if (pieceEnd < layoutEnd && rowResult != 3 && rowResult != 2) {
                            pieceStart = pieceEnd;
                            span = span.next;
                            continue;
                        }
                    }
                    if (groupWidth <= 0.0F) {
                        groupWidth = contentWidth;
                    }
                    group.setSize(groupHeight, groupWidth);
                    group.setRunVisible(false);
                    if (groupHeight > 0.0F && group.getFirstChild() != null) {
                        ((ParagraphBlock) group).layoutContent(context, param, attributes, bullet, contentWidth, (short) 0, !isBitSet(flags, 9));
                        rowHeight = group.getExtent((byte) 0) - floatShiftTotal;
                        lastRow = group;
                        break;
                    }
                    nextStart = group.getStartOffset(model);
                    floatShift = Math.max(Math.max(minSpanHeight, 1.0F), rowHeight);
                    if (remainingHeight <= floatShift + rowHeight) {
                        if (paraLayout.getFirstChild() != group) {
                            lastRow = group;
                            break rows;
                        }
                        if (!forceFirstRow) {
                            usedHeight = 0.0F;
                            lastRow = group;
                            break rows;
                        }
                        checkFloats = false;
                    }
                    paraLayout.removeChild(group, true);
                    row = ObjectFactory.createElement(element, (short) 2, null);
                    paraLayout.appendChild(row);
                    ((ParagraphBlock) row).setStartChar((int) (nextStart - startOffset));
                    row.setFormat((short) 3);
                    segmentStart = nextStart;
                    continue rows;
                }
            }
            nextStart = lastRow.getEndOffset(model);
            if (!forceFirstRow && limitOffset == layoutEnd && nextStart > layoutEnd) {
                nextStart = segmentStart;
                break;
            }
            floatShift = 0.0F;
            floatShiftTotal = 0.0F;
            rowTop += rowHeight;
            remainingHeight -= rowHeight;
            if (apply && !forceFirstRow && emo.wp.layout.TextLayout.compareTwips(remainingHeight, 0.0F, 1) && (attributes.lineSpacingType != 4 && inShape == 0 ? lastRow.getBottomSpace() : 0.0F) + remainingHeight < 0.0F) {
                nextStart = segmentStart;
                break;
            }
            usedHeight += rowHeight;
            if (lastRow.getParent() != paraLayout) {
                lastRow.setParent(paraLayout);
            }
            if (continued && rowResult == 3 && rowResult != 7 || (!apply || nextStart >= layoutEnd) && (apply || nextStart >= segmentEnd)) {
                if (inShape != 0 && attributes.leading > remainingHeight && !forceFirstRow) {
                    usedHeight -= rowHeight;
                    nextStart = lastRow.getStartOffset(model);
                    break;
                }
                lastRow = null;
                break;
            }
            row = ObjectFactory.createElement(element, (short) 2, null);
            paraLayout.replaceRange(lastRow, row);
            ((ParagraphBlock) row).setStartChar((int) (nextStart - startOffset));
            ((ParagraphBlock) row).setEndChar((int) (endOffset - startOffset));
            row.setFormat((short) 3);
            extraPass = attributes.widowControl && remainingHeight < 0.0F ? extraPass == 0 ? 1 : 0 : extraPass;
            if (forceFirstRow) {
                forceFirstRow = false;
                flags = withBitFlag(flags, 4, false);
            }
            firstRow = false;
            segmentStart = nextStart;
        }
        if (firstSegment) {
            paraLayout.releaseBullet();
        }
        param.pendingOffset = marked ? savedPending : param.pendingOffset;
        if (floats != null) {
            TextLayout.finishClip(paraLayout, paraLayout.getFirstChild(), null, floats, context, (short) 0, (byte) 1, usedHeight);
        }
        ParaLayout continuation;
        if (usedHeight <= 0.0F) {
            RevisionLayout.getInstance().detachRevisionsFromView(lastRow, param, attributes, model, nodes);
            paraLayout.setSize(0.0F, 0.0F);
            if (notes != null && notes.size() > 0) {
                notes.clear();
                continuation = paraLayout;
            } else {
                continuation = paraLayout;
            }
        } else {
            paraLayout.setRunVisible(false);
            paraLayout.setSize(usedHeight, contentWidth);
            if (endOffset <= nextStart) {
                paraLayout.disposeNextParas();
                if (endOffset == nextStart) {
                    paraLayout.setLayoutState(0);
                    paraLayout.setBottomSpace(attributes.leading);
                    continuation = null;
                } else {
                    paraLayout.setLayoutState(1);
                    paraLayout.setPendingOffset(nextStart - startOffset);
                    if (!attributeStyleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), paraLayout.getElement(), context, false)) {
                        paraLayout.setBottomSpace(attributes.leading);
                        continuation = null;
                    } else {
                        float afterSpace = 0.0F;
                        if (nextStart < documentEnd) {
                            DocElement paragraph0 = model.getParagraph0(nextStart - 1L);
                            if (paragraph0 != null && nextStart == paragraph0.getEndOffset(model)) {
                                if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
                                    afterSpace = 5.0F * UnitUtil.pixelScale;
                                } else {
                                    float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
                                    afterSpace = (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)
                                            ? paraAfterSpace * emo.wp.layout.TextLayout.getCharUnit(model, nextStart) : paraAfterSpace) * UnitUtil.pixelScale;
                                }
                            }
                        }
                        paraLayout.setBottomSpace(afterSpace);
                        continuation = null;
                    }
                }
            } else if (apply) {
                paraLayout.setBottomSpace(0.0F);
                if (border != null) {
                    border.setNoBottom(true);
                    border.insetBottom = 0.0F;
                }
                int split = 1;
                if (rowResult != 3 && attributes.widowControl && lastRow != null) {
                    // keep enough rows together on each side of the break
                    TextRun previous = lastRow.getPrevious();
                    int rowCount = 0;
                    while (previous != null) {
                        previous = previous.getPrevious();
                        rowCount++;
                    }
                    int atEnd;
                    if (lastRow.getEndOffset(model) >= endOffset) {
                        atEnd = 1;
                    } else {
                        atEnd = 0;
                    }
                    if (rowCount >= 2 && (atEnd == 0 || rowCount >= 3)) {
                        if (atEnd != 0) {
                            lastRow = lastRow.getPrevious();
                            nextStart = lastRow.getStartOffset(model);
                            paraLayout.setSize(usedHeight - lastRow.getExtent((byte) 0), contentWidth);
                        }
                        continuation = null;
                    } else if (!forceFirst) {
                        paraLayout.setSize(0.0F, 0.0F);
                        split = 0;
                        continuation = paraLayout;
                    } else {
                        continuation = null;
                    }
                } else {
                    continuation = null;
                }
                if (split != 0) {
                    continuation = (ParaLayout) paraLayout.getNextPara();
                    if (continuation == null) {
                        continuation = (ParaLayout) ObjectFactory.createElement(element, (short) 4, null);
                        paraLayout.setNextPara(continuation);
                        continuation.setParent(paraLayout.getParent());
                    }
                    continuation.setRunVisible(true);
                    continuation.setStartFromOffset(nextStart, model);
                    if (lastRow != null) {
                        continuation.removeChild(continuation.getFirstChild(), true);
                        if (lastRow.getPrevious() != null) {
                            lastRow.getPrevious().setNext((TextRun) null);
                        }
                        continuation.setFirstChild(lastRow);
                        lastRow.setPrevious(null);
                        if (((ParagraphBlock) lastRow).hasTabs()) {
                            RevisionView next;
                            for (RevisionView revision = ((ParagraphBlock) lastRow).getTabs(); revision != null; revision = next) {
                                next = (RevisionView) revision.getNext();
                                revision.dispose();
                            }
                        }
                        ((ParagraphBlock) lastRow).setContainer((RevisionView) null);
                    }
                    paraLayout.setNext((TextRun) null);
                }
            } else {
                continuation = null;
            }
            if (!isBitSet(flags, 8) && !isBitSet(flags, 2) && nodes != null && notes != null && (nodes.size() > 0 || notes.size() > 0)) {
                FloatLayout.collectFloats(model, null, paraLayout, floatStart, layoutEnd, notes, nodes, isBitSet(flags, 16));
                FloatLayout.layoutFloats(model, paraLayout, floatStart, nextStart, nodes, notes);
            }
            paraLayout.updateBreakType();
        }
        paraLayout.getLayoutTask().release();
        return continuation;
    }


    /**
     * Places the lines of the container one after another along its text direction.
     */
    private static void positionLines(emo.wp.layout.LayoutContainer container, int mode) {
        container.recalcStartSize();
        container.recalcEndSize();
        TextRun line = container.getRoot();
        if (line != null) {
            short direction = container.getFormat();
            if (direction == 2) {
                float start = container.getBoxWidth() - container.computeSize();
                float pos;
                if (mode == 1) {
                    pos = container.getPadding((byte) 1);
                    if (!(start > pos)) {
                        pos = start;
                    }
                } else {
                    pos = start;
                }
                float y = pos + TextLayout.lineStartOffset;
                for (; line != null; line = line.getNext()) {
                    line.setY(y);
                    y += line.getHeight();
                }
            } else if (direction == 1) {
                float indent = container.computeSize();
                float pos;
                if (mode != 1 || !((pos = container.getBoxHeight() - container.getPadding((byte) 0)) > indent)) {
                    pos = indent;
                }
                float x = pos - TextLayout.lineStartOffset;
                for (; line != null; line = line.getNext()) {
                    x -= line.getWidth();
                    line.setX(x);
                }
            } else if (direction == 0) {
                float start = container.getBoxHeight() - container.computeSize();
                float pos;
                if (mode == 1) {
                    pos = container.getPadding((byte) 0);
                    if (!(start > pos)) {
                        pos = start;
                    }
                } else {
                    pos = start;
                }
                float x = pos + TextLayout.lineStartOffset;
                for (; line != null; line = line.getNext()) {
                    line.setX(x);
                    x += line.getWidth();
                }
            } else {
                float indent = container.computeSize();
                float pos;
                if (mode == 1) {
                    pos = container.getBoxWidth() - container.getPadding((byte) 1);
                    if (!(indent > pos)) {
                        pos = indent;
                    }
                } else {
                    pos = indent;
                }
                float y = pos - TextLayout.lineStartOffset;
                for (; line != null; line = line.getNext()) {
                    y -= line.getHeight();
                    line.setY(y);
                }
            }
        }
    }

    private static TextRun layoutLeftToRight(DocumentModel model, LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes runAttrs,
                                             ParaLayout textLayout, Vector fragments, Vector singleGlyphFragments, float originX, float originY, float maxWidth,
                                             float maxHeight, long startIndex, boolean firstLine, int alignment) {

        TextRun first = layoutLineSegment(model, layoutContext, layoutParams, runAttrs, textLayout,
                fragments, singleGlyphFragments, originX, originY,
                maxWidth, maxHeight, firstLine, alignment, -1L, -1L, startIndex, null);
        return first;
    }

    /**
     * Pulls lines of the following paragraphs up while they fit into the available height,
     * or pushes the trailing lines into the next paragraph when this one overflows.
     */
    private static TextRun justifyTopLine(DocumentModel model, LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes runAttrs, ParaLayout paragraphLayout, Vector fragments, Vector singleGlyphFragments,
                                          float originX, float originY, float maxWidth, float maxHeight, long startIndex, boolean firstLine, int alignment) {
        TextRun lineBreakRun = paragraphLayout.duplicate();
        TextRun result;
        if (!paragraphLayout.isSealed()
                && !(paragraphLayout.getWidth() <= 0.0F)
                && lineBreakRun != null
                && (paragraphLayout.getElementEndOffset(model) >= layoutContext.changeEnd || paragraphLayout.getElementStartOffset(model) <= layoutContext.changeStart)
                && paragraphLayout.getEndOffset(model) == lineBreakRun.getEndOffset(model)
                && runAttrs.splitOffset == -1L
                && ((ParagraphBlock) paragraphLayout.getFirstChild()).getTabs() == null) {
            if (paragraphLayout.getLayoutTask() == null) {
                PooledRun allocator = PooledRun.obtain(paragraphLayout);
                ParaLayout.cache.insert(allocator);
                paragraphLayout.setLayoutTask(allocator);
            }
            paragraphLayout.getLayoutTask().acquire();
            paragraphLayout.setRefreshed(false);
            PooledBorder border = (PooledBorder) paragraphLayout.getStyle();
            float top = paragraphLayout.getTopSpace() + originY;
            float borderTop;
            if (border != null) {
                float borderWidth = border.getTopExtent();
                borderTop = border.insetTop + borderWidth;
            } else {
                borderTop = 0.0F;
            }
            paragraphLayout.setY(borderTop + top);
            float lineHeight = paragraphLayout.getExtent((byte) 1);
            float contentHeight = lineHeight - paragraphLayout.getBottomSpace();
            ParaLayout nextParaLayout = (ParaLayout) paragraphLayout.getNext();
            result = nextParaLayout;
            boolean keepFirstLine = hasFlag(alignment, 4);
            if (maxHeight - lineHeight >= 0.0F) {
                float heightOffset = maxHeight - lineHeight;
                // move lines of the following paragraphs into this one
                while (nextParaLayout != null && heightOffset > 0.0F) {
                    char ch = model.getChar(paragraphLayout.getEndOffset(model) - 1L);
                    if (ch == '\u000f' || ch == '\u000e' || ch == '\f') {
                        break;
                    }
                    TextRun line = nextParaLayout.getFirstChild();
                    float delta = 0.0F;
                    while (line != null) {
                        float lineExtent = line.getExtent((byte) 1);
                        heightOffset -= lineExtent;
                        if (!(line.getMarginBottom() + heightOffset >= 0.0F)) {
                            break;
                        }
                        line.setY(line.getY() + contentHeight);
                        TextRun next = line.getNext();
                        linkNode(paragraphLayout, lineBreakRun, line);
                        delta += lineExtent;
                        nextParaLayout.setFirstChild(next);
                        if (next != null) {
                            next.setPrevious(null);
                            lineBreakRun = line;
                            line = next;
                            continue;
                        }
                        ParaLayout nextNextPara = (ParaLayout) nextParaLayout.getNext();
                        paragraphLayout.setNext(nextNextPara);
                        nextParaLayout.dispose();
                        contentHeight += delta;
                        lineBreakRun = line;
                        line = null;
                        nextParaLayout = nextNextPara;
                    }
                    if (delta != 0.0F) {
                        paragraphLayout.setHeight(paragraphLayout.getHeight() + delta);
                        if (line != null) {
                            nextParaLayout.setHeight(nextParaLayout.getHeight() - delta);
                            nextParaLayout.setStartFromOffset(line.getStartOffset(model), model);
                            for (; line != null; line = line.getNext()) {
                                line.setY(line.getY() - delta);
                            }
                        }
                    }
                }
            } else if (maxHeight - contentHeight < 0.0F) {
                // the paragraph is too high: move its trailing lines to the next paragraph
                float excessHeight = maxHeight - contentHeight;
                float dy = 0.0F;
                TextRun visited = null;
                TextRun lastKept;
                while (true) {
                    if (lineBreakRun == null) {
                        lastKept = lineBreakRun;
                        lineBreakRun = visited;
                        break;
                    }
                    float height2Remove = lineBreakRun.getExtent((byte) 1);
                    excessHeight += height2Remove;
                    dy += height2Remove;
                    if (excessHeight - height2Remove + lineBreakRun.getMarginBottom() >= 0.0F
                            || keepFirstLine && lineBreakRun.getPrevious() == null) {
                        TextRun next = lineBreakRun.getNext();
                        lastKept = lineBreakRun;
                        lineBreakRun = next;
                        break;
                    }
                    keepFirstLine = false;
                    lastKept = lineBreakRun.getPrevious();
                    if (excessHeight >= 0.0F) {
                        break;
                    }
                    visited = lineBreakRun;
                    lineBreakRun = lastKept;
                }
                if (lineBreakRun == null) {
                    paragraphLayout.getLayoutTask().release();
                    return result;
                }
                if (lastKept == null) {
                    paragraphLayout.getLayoutTask().release();
                    return paragraphLayout;
                }
                paragraphLayout.setHeight(paragraphLayout.getHeight() - dy);
                lastKept.setNext(null);
                lineBreakRun.setPrevious(null);
                TextRun oldFirst;
                if (result != null) {
                    nextParaLayout.setHeight(dy + nextParaLayout.getHeight());
                    oldFirst = nextParaLayout.getFirstChild();
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setStartFromOffset(lineBreakRun.getStartOffset(model), model);
                } else {
                    nextParaLayout = (ParaLayout) ObjectFactory.createElement(paragraphLayout.getElement(), (short) 4, model);
                    if (nextParaLayout.getLayoutTask() == null) {
                        PooledRun allocator = PooledRun.obtain(nextParaLayout);
                        ParaLayout.cache.insert(allocator);
                        nextParaLayout.setLayoutTask(allocator);
                    }
                    nextParaLayout.getLayoutTask().acquire();
                    paragraphLayout.setNext(nextParaLayout);
                    nextParaLayout.setParent(paragraphLayout.getParent());
                    nextParaLayout.setLeftSpace(paragraphLayout.getLeftSpace());
                    nextParaLayout.setRightSpace(paragraphLayout.getRightSpace());
                    nextParaLayout.setBottomSpace(paragraphLayout.getBottomSpace());
                    nextParaLayout.setX(nextParaLayout.getLeftSpace());
                    paragraphLayout.setBottomSpace(0.0F);
                    nextParaLayout.setStartFromOffset(lineBreakRun.getStartOffset(model), model);
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setSize(paragraphLayout.getWidth(), dy);
                    nextParaLayout.getLayoutTask().release();
                    oldFirst = null;
                }
                float y = 0.0F;
                while (lineBreakRun != null) {
                    lineBreakRun.setY(lineBreakRun.getMarginTop() + y);
                    y = lineBreakRun.getExtent((byte) 1) + y;
                    lineBreakRun.setParent(nextParaLayout);
                    if (lineBreakRun.getNext() == null && oldFirst != null) {
                        lineBreakRun.setNext(oldFirst);
                        oldFirst.setPrevious(lineBreakRun);
                        lineBreakRun = oldFirst;
                        oldFirst = null;
                        continue;
                    }
                    lineBreakRun = lineBreakRun.getNext();
                }
            }
            paragraphLayout.getLayoutTask().release();
            result = nextParaLayout;
        } else {
            long start = paragraphLayout.getStartOffset(model);
            long editArea = MUtilities.getEditArea(start);
            if (editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
                LayoutUnit topLU = TextLayout.getOwnerUnit(paragraphLayout);
                if (topLU != null) {
                    topLU.invalidate(model, start, paragraphLayout.getEndOffset(model));
                }
            }
            result = layoutLineSegment(model, layoutContext, layoutParams, runAttrs, paragraphLayout, fragments, singleGlyphFragments,
                    originX, originY, maxWidth, maxHeight, firstLine, alignment, -1L, -1L, startIndex, null);
        }
        return result;
    }

    private static TextRun layoutRightToLeft(DocumentModel model, LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes runAttrs, ParaLayout textLayout, Vector fragments,
                                             Vector singleGlyphFragments, float originX, float originY, float maxWidth, float maxHeight,
                                             long startIndex, boolean firstLine, int alignment) {

        TextRun result = layoutLine(model, layoutContext, layoutParams, runAttrs, textLayout, fragments, singleGlyphFragments, originX, originY,
                maxWidth, maxHeight, firstLine, alignment, -1L, -1L, startIndex, null);
        return result;
    }

    /**
     * Pulls lines of the following paragraphs in while they fit into the available width,
     * or pushes the trailing lines into the next paragraph when this one overflows,
     * then places the lines again from the right edge.
     */
    private static TextRun justifyRightLine(DocumentModel model, LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes runAttrs, ParaLayout paragraphLayout, Vector fragments, Vector singleGlyphFragments,
                                            float originX, float originY, float maxWidth, float maxHeight, long startIndex, boolean firstLine, int alignment) {
        TextRun lineBreakRun = paragraphLayout.duplicate();
        TextRun result;
        if (!paragraphLayout.isSealed()
                && !(paragraphLayout.getHeight() <= 0.0F)
                && lineBreakRun != null
                && (paragraphLayout.getElementEndOffset(model) >= layoutContext.changeEnd || paragraphLayout.getElementStartOffset(model) <= layoutContext.changeStart)
                && paragraphLayout.getEndOffset(model) == lineBreakRun.getEndOffset(model)
                && runAttrs.splitOffset == -1L
                && ((ParagraphBlock) paragraphLayout.getFirstChild()).getTabs() == null) {
            if (paragraphLayout.getLayoutTask() == null) {
                PooledRun allocator = PooledRun.obtain(paragraphLayout);
                ParaLayout.cache.insert(allocator);
                paragraphLayout.setLayoutTask(allocator);
            }
            paragraphLayout.getLayoutTask().acquire();
            paragraphLayout.setRefreshed(false);
            PooledBorder border = (PooledBorder) paragraphLayout.getStyle();
            float left = paragraphLayout.getLeftSpace() + originX;
            float borderLeft;
            if (border != null) {
                float borderWidth = border.getLeftExtent();
                borderLeft = border.insetLeft + borderWidth;
            } else {
                borderLeft = 0.0F;
            }
            paragraphLayout.setX(borderLeft + left);
            float lineWidth = paragraphLayout.getExtent((byte) 0);
            float contentWidth = lineWidth - paragraphLayout.getRightSpace();
            ParaLayout nextParaLayout = (ParaLayout) paragraphLayout.getNext();
            result = nextParaLayout;
            boolean repositionLines = false;
            boolean keepFirstLine = hasFlag(alignment, 4);
            if (maxWidth - lineWidth >= 0.0F) {
                float widthOffset = maxWidth - lineWidth;
                // move lines of the following paragraphs into this one
                while (result != null && widthOffset > 0.0F) {
                    char ch = model.getChar(paragraphLayout.getEndOffset(model) - 1L);
                    if (ch == '\u000f' || ch == '\u000e') {
                        break;
                    }
                    if (ch == '\f') {
                        break;
                    }
                    TextRun line = nextParaLayout.getFirstChild();
                    float delta = 0.0F;
                    while (line != null) {
                        float lineExtent = line.getExtent((byte) 0);
                        widthOffset -= lineExtent;
                        if (!(line.getMarginLeft() + widthOffset >= 0.0F)) {
                            break;
                        }
                        TextRun next = line.getNext();
                        linkNode(paragraphLayout, lineBreakRun, line);
                        delta += lineExtent;
                        nextParaLayout.setFirstChild(next);
                        if (next != null) {
                            next.setPrevious(null);
                            lineBreakRun = line;
                            line = next;
                            continue;
                        }
                        ParaLayout nextNextPara = (ParaLayout) nextParaLayout.getNext();
                        paragraphLayout.setNext(nextNextPara);
                        nextParaLayout.dispose();
                        contentWidth += delta;
                        lineBreakRun = line;
                        line = null;
                        nextParaLayout = nextNextPara;
                    }
                    if (delta != 0.0F) {
                        repositionLines = true;
                        paragraphLayout.setWidth(paragraphLayout.getWidth() + delta);
                        if (line != null) {
                            nextParaLayout.setWidth(nextParaLayout.getWidth() - delta);
                            nextParaLayout.setStartFromOffset(line.getStartOffset(model), model);
                        }
                    }
                    result = nextParaLayout;
                }
            } else if (maxWidth - contentWidth < 0.0F) {
                // the paragraph is too wide: move its trailing lines to the next paragraph
                float excessWidth = maxWidth - contentWidth;
                TextRun visited = null;
                float dx = 0.0F;
                TextRun lastKept;
                while (true) {
                    if (lineBreakRun == null) {
                        lastKept = lineBreakRun;
                        lineBreakRun = visited;
                        break;
                    }
                    float width2Remove = lineBreakRun.getExtent((byte) 0);
                    dx += width2Remove;
                    excessWidth += width2Remove;
                    if (excessWidth - width2Remove + lineBreakRun.getMarginLeft() >= 0.0F
                            || keepFirstLine && lineBreakRun.getPrevious() == null) {
                        TextRun next = lineBreakRun.getNext();
                        lastKept = lineBreakRun;
                        lineBreakRun = next;
                        break;
                    }
                    keepFirstLine = false;
                    lastKept = lineBreakRun.getPrevious();
                    if (excessWidth >= 0.0F) {
                        break;
                    }
                    visited = lineBreakRun;
                    lineBreakRun = lastKept;
                }
                if (lineBreakRun == null) {
                    paragraphLayout.getLayoutTask().release();
                    return result;
                }
                if (lastKept == null) {
                    paragraphLayout.getLayoutTask().release();
                    return paragraphLayout;
                }
                paragraphLayout.setWidth(paragraphLayout.getWidth() - dx);
                lastKept.setNext(null);
                lineBreakRun.setPrevious(null);
                TextRun oldFirst;
                if (result != null) {
                    nextParaLayout.setWidth(dx + nextParaLayout.getWidth());
                    oldFirst = nextParaLayout.getFirstChild();
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setStartFromOffset(lineBreakRun.getStartOffset(model), model);
                } else {
                    nextParaLayout = (ParaLayout) ObjectFactory.createElement(paragraphLayout.getElement(), (short) 4, model);
                    if (nextParaLayout.getLayoutTask() == null) {
                        PooledRun allocator = PooledRun.obtain(nextParaLayout);
                        ParaLayout.cache.insert(allocator);
                        nextParaLayout.setLayoutTask(allocator);
                    }
                    nextParaLayout.getLayoutTask().acquire();
                    paragraphLayout.setNext(nextParaLayout);
                    nextParaLayout.setParent(paragraphLayout.getParent());
                    nextParaLayout.setTopSpace(paragraphLayout.getTopSpace());
                    nextParaLayout.setBottomSpace(paragraphLayout.getBottomSpace());
                    nextParaLayout.setLeftSpace(paragraphLayout.getLeftSpace());
                    nextParaLayout.setY(nextParaLayout.getTopSpace());
                    paragraphLayout.setLeftSpace(0.0F);
                    nextParaLayout.setStartFromOffset(lineBreakRun.getStartOffset(model), model);
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setSize(dx, paragraphLayout.getHeight());
                    nextParaLayout.getLayoutTask().release();
                    oldFirst = null;
                }
                float x = nextParaLayout.getWidth();
                while (lineBreakRun != null) {
                    float lineExtent = lineBreakRun.getExtent((byte) 0);
                    lineBreakRun.setX(x - lineExtent + lineBreakRun.getMarginLeft());
                    x -= lineExtent;
                    lineBreakRun.setParent(nextParaLayout);
                    if (lineBreakRun.getNext() == null && oldFirst != null) {
                        lineBreakRun.setNext(oldFirst);
                        oldFirst.setPrevious(lineBreakRun);
                        lineBreakRun = oldFirst;
                        oldFirst = null;
                        continue;
                    }
                    lineBreakRun = lineBreakRun.getNext();
                }
                repositionLines = true;
            }
            if (repositionLines) {
                // place the lines again from the right edge of the paragraph
                float width = paragraphLayout.getWidth();
                TextRun line = paragraphLayout.getFirstChild();
                float used = 0.0F;
                TextFragment endFragment = paragraphLayout.getBulletElement();
                for (; line != null; line = line.getNext()) {
                    used += line.getExtent((byte) 0);
                    line.setX(width - used + line.getMarginLeft());
                    if (endFragment != null) {
                        endFragment.setX(width - used + endFragment.getMarginLeft());
                        endFragment = null;
                    }
                }
            }
            paragraphLayout.getLayoutTask().release();
            result = nextParaLayout;
        } else {
            long start = paragraphLayout.getStartOffset(model);
            long editArea = MUtilities.getEditArea(start);
            if (editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
                LayoutUnit topLU = TextLayout.getOwnerUnit(paragraphLayout);
                if (topLU != null) {
                    topLU.invalidate(model, start, paragraphLayout.getEndOffset(model));
                }
            }
            result = layoutLine(model, layoutContext, layoutParams, runAttrs, paragraphLayout, fragments, singleGlyphFragments,
                    originX, originY, maxWidth, maxHeight, firstLine, alignment, -1L, -1L, startIndex, null);
        }
        return result;
    }

    private static TextRun layoutTopToBottom(DocumentModel model, LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes runAttrs, ParaLayout paragraphLayout, Vector fragments,
                                             Vector singleGlyphFragments, float originX, float originY, float maxWidth, float maxHeight,
                                             long startIndex, boolean firstLine, int alignment) {

        TextRun result = layoutSegment(model, layoutContext, layoutParams, runAttrs, paragraphLayout,
                fragments, singleGlyphFragments, originX, originY,
                maxWidth, maxHeight, firstLine, alignment, -1L, -1L, startIndex, null);
        return result;
    }

    /**
     * Pulls lines of the following paragraphs in while they fit into the available width,
     * or pushes the trailing lines into the next paragraph when this one overflows.
     */
    private static TextRun justifyBottomLine(DocumentModel model, LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes runAttrs, ParaLayout paragraphLayout, Vector fragments, Vector singleGlyphFragments,
                                             float originX, float originY, float maxWidth, float maxHeight, long startIndex, boolean firstLine, int alignment) {
        TextRun lineBreakRun = paragraphLayout.duplicate();
        TextRun result;
        if (!paragraphLayout.isSealed()
                && !(paragraphLayout.getHeight() <= 0.0F)
                && lineBreakRun != null
                && (paragraphLayout.getElementEndOffset(model) >= layoutContext.changeEnd || paragraphLayout.getElementStartOffset(model) <= layoutContext.changeStart)
                && paragraphLayout.getEndOffset(model) == lineBreakRun.getEndOffset(model)
                && runAttrs.splitOffset == -1L
                && ((ParagraphBlock) paragraphLayout.getFirstChild()).getTabs() == null) {
            if (paragraphLayout.getLayoutTask() == null) {
                PooledRun allocator = PooledRun.obtain(paragraphLayout);
                ParaLayout.cache.insert(allocator);
                paragraphLayout.setLayoutTask(allocator);
            }
            paragraphLayout.getLayoutTask().acquire();
            paragraphLayout.setRefreshed(false);
            PooledBorder border = (PooledBorder) paragraphLayout.getStyle();
            float left = paragraphLayout.getLeftSpace() + originX;
            float borderLeft;
            if (border != null) {
                float borderWidth = border.getLeftExtent();
                borderLeft = border.insetLeft + borderWidth;
            } else {
                borderLeft = 0.0F;
            }
            paragraphLayout.setX(borderLeft + left);
            float lineWidth = paragraphLayout.getExtent((byte) 0);
            float contentWidth = lineWidth - paragraphLayout.getRightSpace();
            ParaLayout nextParaLayout = (ParaLayout) paragraphLayout.getNext();
            result = nextParaLayout;
            boolean keepFirstLine = hasFlag(alignment, 4);
            if (maxWidth - lineWidth >= 0.0F) {
                float widthOffset = maxWidth - lineWidth;
                // move lines of the following paragraphs into this one
                while (nextParaLayout != null && widthOffset > 0.0F) {
                    char ch = model.getChar(paragraphLayout.getEndOffset(model) - 1L);
                    if (ch == '\u000f' || ch == '\u000e' || ch == '\f') {
                        break;
                    }
                    TextRun line = nextParaLayout.getFirstChild();
                    float delta = 0.0F;
                    while (line != null) {
                        float lineExtent = line.getExtent((byte) 0);
                        widthOffset -= lineExtent;
                        if (!(line.getMarginRight() + widthOffset >= 0.0F)) {
                            break;
                        }
                        line.setX(line.getX() + contentWidth);
                        TextRun next = line.getNext();
                        linkNode(paragraphLayout, lineBreakRun, line);
                        delta += lineExtent;
                        nextParaLayout.setFirstChild(next);
                        if (next != null) {
                            next.setPrevious(null);
                            lineBreakRun = line;
                            line = next;
                            continue;
                        }
                        ParaLayout nextNextPara = (ParaLayout) nextParaLayout.getNext();
                        paragraphLayout.setNext(nextNextPara);
                        nextParaLayout.dispose();
                        contentWidth += delta;
                        lineBreakRun = line;
                        line = null;
                        nextParaLayout = nextNextPara;
                    }
                    if (delta != 0.0F) {
                        paragraphLayout.setWidth(paragraphLayout.getWidth() + delta);
                        if (line != null) {
                            nextParaLayout.setWidth(nextParaLayout.getWidth() - delta);
                            nextParaLayout.setStartFromOffset(line.getStartOffset(model), model);
                            for (; line != null; line = line.getNext()) {
                                line.setX(line.getX() - delta);
                            }
                        }
                    }
                }
            } else if (maxWidth - contentWidth < 0.0F) {
                // the paragraph is too wide: move its trailing lines to the next paragraph
                float excessWidth = maxWidth - contentWidth;
                float dx = 0.0F;
                TextRun visited = null;
                TextRun lastKept;
                while (true) {
                    if (lineBreakRun == null) {
                        lastKept = lineBreakRun;
                        lineBreakRun = visited;
                        break;
                    }
                    float width2Remove = lineBreakRun.getExtent((byte) 0);
                    dx += width2Remove;
                    excessWidth += width2Remove;
                    if (excessWidth - width2Remove + lineBreakRun.getMarginRight() >= 0.0F
                            || keepFirstLine && lineBreakRun.getPrevious() == null) {
                        TextRun next = lineBreakRun.getNext();
                        lastKept = lineBreakRun;
                        lineBreakRun = next;
                        break;
                    }
                    keepFirstLine = false;
                    lastKept = lineBreakRun.getPrevious();
                    if (excessWidth >= 0.0F) {
                        break;
                    }
                    visited = lineBreakRun;
                    lineBreakRun = lastKept;
                }
                if (lineBreakRun == null) {
                    paragraphLayout.getLayoutTask().release();
                    return result;
                }
                if (lastKept == null) {
                    paragraphLayout.getLayoutTask().release();
                    return paragraphLayout;
                }
                paragraphLayout.setWidth(paragraphLayout.getWidth() - dx);
                lastKept.setNext(null);
                lineBreakRun.setPrevious(null);
                TextRun oldFirst;
                if (result != null) {
                    nextParaLayout.setWidth(dx + nextParaLayout.getWidth());
                    oldFirst = nextParaLayout.getFirstChild();
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setStartFromOffset(lineBreakRun.getStartOffset(model), model);
                } else {
                    nextParaLayout = (ParaLayout) ObjectFactory.createElement(paragraphLayout.getElement(), (short) 4, model);
                    if (nextParaLayout.getLayoutTask() == null) {
                        PooledRun allocator = PooledRun.obtain(nextParaLayout);
                        ParaLayout.cache.insert(allocator);
                        nextParaLayout.setLayoutTask(allocator);
                    }
                    nextParaLayout.getLayoutTask().acquire();
                    paragraphLayout.setNext(nextParaLayout);
                    nextParaLayout.setParent(paragraphLayout.getParent());
                    nextParaLayout.setTopSpace(paragraphLayout.getTopSpace());
                    nextParaLayout.setBottomSpace(paragraphLayout.getBottomSpace());
                    nextParaLayout.setRightSpace(paragraphLayout.getRightSpace());
                    nextParaLayout.setY(nextParaLayout.getTopSpace());
                    paragraphLayout.setRightSpace(0.0F);
                    nextParaLayout.setStartFromOffset(lineBreakRun.getStartOffset(model), model);
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setSize(dx, paragraphLayout.getHeight());
                    nextParaLayout.getLayoutTask().release();
                    oldFirst = null;
                }
                float x = 0.0F;
                while (lineBreakRun != null) {
                    lineBreakRun.setX(lineBreakRun.getMarginLeft() + x);
                    x = lineBreakRun.getExtent((byte) 0) + x;
                    lineBreakRun.setParent(nextParaLayout);
                    if (lineBreakRun.getNext() == null && oldFirst != null) {
                        lineBreakRun.setNext(oldFirst);
                        oldFirst.setPrevious(lineBreakRun);
                        lineBreakRun = oldFirst;
                        oldFirst = null;
                        continue;
                    }
                    lineBreakRun = lineBreakRun.getNext();
                }
            }
            paragraphLayout.getLayoutTask().release();
            result = nextParaLayout;
        } else {
            long start = paragraphLayout.getStartOffset(model);
            long editArea = MUtilities.getEditArea(start);
            if (editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
                LayoutUnit topLU = TextLayout.getOwnerUnit(paragraphLayout);
                if (topLU != null) {
                    topLU.invalidate(model, start, paragraphLayout.getEndOffset(model));
                }
            }
            result = layoutSegment(model, layoutContext, layoutParams, runAttrs, paragraphLayout, fragments, singleGlyphFragments,
                    originX, originY, maxWidth, maxHeight, firstLine, alignment, -1L, -1L, startIndex, null);
        }
        return result;
    }

}
