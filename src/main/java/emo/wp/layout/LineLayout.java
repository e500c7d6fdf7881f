package emo.wp.layout;

import com.android.java.awt.Color;
import emo.border.Attribute2;
import emo.border.PooledBorder;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.Paragraph;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.zoom.ZoomController;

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
    public static final float measureSegment(DocumentModel model, StyledRun storageIndex, LayoutContext ctx, LayoutParams p, RunAttributes attrs, float x, DocElement byteCount, int lineFlags, Paragraph charRef, float intX, boolean alignIndent, int scaleLevel) {
        // Alignment bits start at 0. A matched stop of kind 1 to 3 sets them below.
        if (storageIndex.getKind() == 0) {
            ((TextRun2) storageIndex).addAlignBits(0);
        }
        // In layout kinds 1 and 3 a tab is one space wide for text runs and zero otherwise. Stops
        // are not consulted.
        if (ctx.layoutKind == 1 || ctx.layoutKind == 3) {
            return storageIndex.getKind() == 0 ? ((TextRun2) storageIndex).getFont().measureChar(' ', ((TextRun2) storageIndex).charAttrs, true, 0) : 0.0F;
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
            if (TextLayout.compareTwips(ch2, x, 4)) {
                // The +0.95 casts compare whole positions rounded nearly up. When the wrap indent
                // lies past x but before this stop, the tab ends at the indent and gets no leader.
                // Outside wrap mode 2, defaultWidth equals x, so this branch and the one at 93
                // never fire.
                if (ctx.wrapping && (int) (defaultWidth + 0.95F) > (int) (x + 0.95F) && (int) (ch2 + 0.95F) > (int) (defaultWidth + 0.95F)) {
                    retWidth = defaultWidth - x;
                    storageIndex.setSpacing(0);
                } else {
                    retWidth = ch2 - x;
                    storageIndex.setSpacing(attrs.tabLeaders[i]);
                    ch = attrs.charOffsets[i];
                    if (retWidth > 0) {
                        if (ch == 4 || ((ParagraphBlock) charRef).getLastChild().getKind() == 2 || ctx.forceWrap) {
                            // Under these conditions the tab may not be wider than the remaining
                            // space intX.
                            retWidth = retWidth > intX ? intX : retWidth;
                        }
                        switch (ch) {
                            case 1:
                                if (storageIndex.getKind() == 0) {
                                    ((TextRun2) storageIndex).addAlignBits(1);
                                }
                                break;
                            case 2:
                                if (storageIndex.getKind() == 0) {
                                    ((TextRun2) storageIndex).addAlignBits(2);
                                }
                                break;
                            case 3:
                                if (storageIndex.getKind() == 0) {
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
            TextRun j = TextLayout.isBodyEnd(g) ? g.getRoot() : g.getChild(ZoomController.getLastViewType());
            WpEditView v = (WpEditView) g.getView();
            float lineGap = 0.0F;
            if ((v != null) && v.isSpellMode() && v.isAutoCorrect()) {
                int idx2 = ZoomController.getLastViewType() + 1;
                // The index is range-checked because the last view type may be the final child.
                if (idx2 < g.getChildCount()) {
                    TextRun q = g.getChild(idx2);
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
            ownerPara.addRun(seg);
        }
        boolean needSubFrame = true;
        TextRun prev = seg.getPrevious();
        // Adjacent text runs under the same parent copy the previous run's attributes instead of
        // rendering, unless vertically aligned.
        if (prev != null && seg.getKind() == 0 && prev.getKind() == 0 && prev.getParent2() == seg.getParent2()) {
            if (seg.getVerticalAlign() > 0) {
                needSubFrame = true;
            } else {
                ((TextRun2) seg).copyAttributes(m, p6, ctx, (TextRun2) prev);
                needSubFrame = false;
            }
        }
        // Offsets are stored relative to stableEnd. The int casts assume the differences fit in an
        // int.
        seg.setStartOffset(prevSegEnd - anchoredYPos);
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
                     && ((PooledBorder) curStyle).getBorderKey() != null
                     && ((PooledBorder) curStyle).getBorderKey().equals(((PooledBorder) prevStyle).getSourceKey())
                     && ((PooledBorder) prevStyle).getStyleIndex() == ((PooledBorder) curStyle).getStyleIndex() ){


                // A border continuing from the previous run with the same style index gains the
                // previous bottom extent as extra space.
                intX = intX + (((PooledBorder) prevStyle).getBottomExtent());
            }

        }

        int outOfSpace;

        float unusedSpace;
        if (lineFlags == 1) {
            CharSpacing.flushSpacingAt(a, prevSegEnd - stableEnd);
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
            unusedSpace = seg.getX();
        }

        // the border extents belong to the segment; a border shared with the previous run is merged
        if (curStyle != null) {
            unusedSpace = unusedSpace + curX;

            if (prevStyle != null && ((PooledBorder) curStyle).getStyleKey().equals(((PooledBorder) prevStyle).getStyleKey())
                    && ((PooledBorder) prevStyle).getStyleIndex() == ((PooledBorder) curStyle).getStyleIndex() ){

                // For a merged border, the run moves left by the previous bottom extent,
                // overlapping the previous run by that amount.
                prev.setTop(prev.getX() - ((PooledBorder) prevStyle).getBottomExtent());
                seg.moveTo(start - ((PooledBorder) prevStyle).getBottomExtent(), baseX);
            }
        }
        seg.moveBy(unusedSpace, segWidth);

        return outOfSpace;
    }

}
