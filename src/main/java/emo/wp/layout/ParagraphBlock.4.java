package emo.wp.layout;

import android.graphics.Canvas;
import emo.pg.layout.Drawable2;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutElement;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.style2.DocumentModel;
import emo.wp.border.TextPainter;
import emo.wp.factory.pool.Container;
import emo.wp.model.MUtilities;
import unnamed.Paint2;

/**
 * Paragraph layout node. layoutLines sets the vertical placement of its runs, and drawPieces
 * paints the glyph entries held in glyphs and tabStops.
 */
public class ParagraphBlock extends AbstractLayoutNode implements Drawable2, CharSpacing, Container
{

    protected byte alignment;
    protected boolean hidden;
    protected boolean wrapped;
    protected float lineSpacing;
    protected int length;

    /**
     * glyphs and tabStops run in parallel. Entry i uses tabStops[4*i] to tabStops[4*i+3], so
     * tabStops must hold at least 4 * glyphs.length floats.
     */
    private Paint2[] glyphs;
    private float[] tabStops;

    private byte alignment2;

    /**
     * Starts at Float.MAX_VALUE so the first Math.min takes the run's value. It stays there when
     * no text run supplies vertical metrics.
     */
    private float minWidth = Float.MAX_VALUE;

    private boolean wrapped2;

    private float indentWidth;

    private boolean hasNegativeOffset;

    private boolean visible;
    private boolean dirty5;
    private boolean autoWrap;

    /**
     * Sums run widths and finds the extent above and below the reference line for attrs.vertAlign.
     * It then positions every run, adjusts for clipSupport when one is given, and hands the result
     * to alignEntry. width and minWidth are reset on each call, but hasNegativeOffset is only ever
     * set to true here.
     */
    private void layoutLines(LayoutContext layoutContext, LayoutParams layoutParams, RunAttributes attrs, ClipSupport clipSupport, short alignment3)
    {
        DocumentModel wm = getTextSource();
        StyledRun styledRun = ((StyledRun) this.getRoot());
        float maxAbove = 0.0f;
        // Reset so repeated layout of the same block does not accumulate width.
        this.width = 0.0f;
        this.minWidth = Float.MAX_VALUE;
        float maxBelow = 0.0f;
        float scriptShift = 0.0f;
        boolean firstRun = true;
        if (getPrevious() != null && (getPrevious()).getPageCount() == 40) {
            firstRun = false;
        }
        float maxExtent = 0.0f;
        // Mode 0 counts every run's ascent and mode 1 only runs whose alignment has bit 0x10 set.
        // Any other mode counts no ascent.
        boolean addAscent = layoutContext.layoutMode == 0;
        boolean addFlaggedAscent = layoutContext.layoutMode == 1;
        long lastOffset = getLastOffset(wm);
        long editArea = MUtilities.getEditArea(lastOffset);
        boolean wrapsInEditArea = attrs.underline && layoutParams.fixed != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && layoutParams.wrapsText;
        // Place the runs of the line by their vertical alignment
        switch (attrs.vertAlign) {
            case 0:
            {
                float above = 0.0f;
                maxExtent = 0.0f;
                float below = 0.0f;
                boolean doubleShift = false;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        // Any run whose getPageCount() is 0 must be a TextRun2, or this cast
                        // throws.
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    // Flags are computed before the run's metrics are read below.
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float runHeight = styledRun.getWidthOf(wm);
                    float ascent = !addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0) ? 0.0f : styledRun.getAscent();
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float total = runHeight + ascent;
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    // Runs with getPageCount() 21 never widen maxExtent.
                    if (styledRun.getPageCount() != 21) {
                        maxExtent = Math.max(maxExtent, total + upLead + lowLead);
                    }
                    float runAbove = upLead + shift;
                    // above becomes a running maximum of upLead + shift, because runAbove is
                    // raised to the current value and then stored. Example: upLead 2, shift 3,
                    // total 10, lowLead 1 gives above 5, below 8, height 13.
                    if (!(runAbove > above)) {
                        runAbove = above;
                    }
                    float runBelow = lowLead - shift + total;
                    if (runBelow > below) {
                        below = runBelow;
                    }
                    int scriptLevel = styledRun.getAttrs().horizAlign;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        // scriptShift keeps the largest runBelow / 3.6 among runs with horizAlign
                        // above 0, e.g. 18 gives 5. doubleShift reflects only the last such run.
                        scriptShift = Math.max(runBelow / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                    above = runAbove;
                }
                this.lineSpacing = above;
                this.height = below + above;
                // Each node is placed at above minus its own shift and moved down by scriptShift
                // when doubleShift is set.
                for (LayoutElement node = getRoot(); node != null; node = node.getNext()) {
                    if (doubleShift) {
                        node.setLeft(scriptShift + above - node.getWidth());
                    } else {
                        node.setLeft(above - node.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : node.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float size = clipSupport.getSize();
                    float offset = clipSupport.getOffset();
                    float extentTop = clipSupport.getExtent(true);
                    float extentBottom = clipSupport.getExtent(false);
                    // A positive offset extends the clip's top and a negative one extends its
                    // bottom by its magnitude.
                    if (offset > 0.0f) {
                        extentTop += offset;
                    } else if (offset < 0.0f) {
                        extentBottom -= offset;
                    }
                    // A clip taller than the runs above the reference line moves the block down by
                    // the excess and takes it out of size.
                    if (extentTop > above) {
                        setEndX(getTop() + extentTop - above);
                        setLeft(getY() + extentTop - above);
                        size -= extentTop - above;
                    }
                    if (above > extentTop) {
                        extentBottom += above - extentTop;
                    }
                    if (doubleShift) {
                        extentBottom += scriptShift;
                    }
                    clipSupport.setEnd(clipSupport.getStart() + extentBottom);
                    clipSupport.setOrigin(clipSupport.getPosition() + extentBottom);
                    float displayOffset = extentBottom + size;
                    // Only one of amount and scale is non-zero. Example: extentBottom 4 and size
                    // 10 give 14. With height 13, the amount is 0 and the scale is 1.
                    float finalLength = Math.max(displayOffset, this.height);
                    clipSupport.setAmount(finalLength - displayOffset);
                    setScale(finalLength - this.height);
                }
                break;
            }
            case 1:
            {
                float above = 0.0f;
                boolean doubleShift = false;
                maxExtent = 0.0f;
                float below = 0.0f;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float runHeight = styledRun.getWidthOf(wm);
                    float ascent = !addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0) ? 0.0f : styledRun.getAscent();
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float total = runHeight + ascent;
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    if (styledRun.getPageCount() != 21) {
                        maxExtent = Math.max(maxExtent, total + upLead + lowLead);
                    }
                    // Centred: half of each run's total sits on each side. Example: total 10,
                    // upLead 2, shift 0 gives runAbove 7.
                    float runAbove = upLead + total / 2.0f + shift;
                    float runBelow = lowLead + total / 2.0f - shift;
                    if (runAbove > above) {
                        above = runAbove;
                    }
                    if (runBelow > below) {
                        below = runBelow;
                    }
                    int scriptLevel = styledRun.getAttrs().horizAlign;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        scriptShift = Math.max(total / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                }
                this.lineSpacing = above;
                this.height = above + below;
                for (StyledRun run = (StyledRun) getRoot(); run != null; run = (StyledRun) run.getNext()) {
                    if (doubleShift) {
                        // The run's middle is placed on the line's reference at above.
                        run.setLeft(scriptShift + above - run.getWidthOf(wm) / 2.0f - run.getWidth());
                    } else {
                        run.setLeft(above - run.getWidthOf(wm) / 2.0f - run.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : run.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float offset = clipSupport.getOffset();
                    float extentTop = clipSupport.getExtent(true);
                    float extentBottom = clipSupport.getExtent(false);
                    float size = clipSupport.getSize();
                    float top = size / 2.0f + extentTop;
                    float bottom = size / 2.0f + extentBottom;
                    if (offset > 0.0f) {
                        top += offset;
                    } else if (offset < 0.0f) {
                        bottom -= offset;
                    }
                    if (top > above) {
                        setEndX(getTop() + top - above);
                        setLeft(getY() + top - above);
                    } else {
                        top = above;
                    }
                    float startPos = top - (offset + size / 2.0f);
                    if (doubleShift) {
                        startPos += scriptShift;
                    }
                    clipSupport.setEnd(startPos);
                    clipSupport.setOrigin(startPos + clipSupport.getPosition());
                    // The break leaves the switch, so a taller clip bottom sets scale and never
                    // sets amount.
                    if (bottom > below) {
                        setScale(bottom - below);
                        break;
                    }
                    if (bottom < below) {
                        clipSupport.setAmount(below - bottom);
                    }
                }
                break;
            }
            case 2:
            case 4:
            {
                maxExtent = 0.0f;
                boolean doubleShift = false;
                scriptShift = 0.0f;
                float below = 0.0f;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float runAbove;
                    float total;
                    float runBelow;
                    float ascent;
                    // Text runs supply [above, below, minWidth] from getVerticalMetrics, and the
                    // array needs at least three entries. Other runs split total + ascent by
                    // getSpacingOf(1).
                    if (styledRun.getPageCount() == 0 && (addAscent || addFlaggedAscent && (styledRun.getAlignment() & 0x10) != 0)) {
                        // Text runs supply their own metrics: above, below and a minimum width
                        float[] tevExtents = ((TextRun2) styledRun).getVerticalMetrics();
                        this.minWidth = Math.min(tevExtents[2], this.minWidth);
                        runAbove = tevExtents[0];
                        runBelow = tevExtents[1];
                        // Base direction 1, and base direction 2 after another run, add nothing
                        // below.
                        if (styledRun.getBaseDirection() == 1) {
                            runBelow = 0.0f;
                        }
                        if (styledRun.getBaseDirection() == 2 && styledRun.getPrevious() != null) {
                            runBelow = 0.0f;
                        }
                        total = runAbove + runBelow;
                        ascent = 0.0f;
                    } else {
                        total = styledRun.getWidthOf(wm);
                        if (!addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0)) {
                            ascent = 0.0f;
                        } else {
                            ascent = styledRun.getAscent();
                        }
                        // Example: ascent 10, total 20, spacing 0.8 gives runAbove 4 + 16 = 20 and
                        // runBelow 10. The two always sum to total + ascent.
                        runAbove = 0.4f * ascent + styledRun.getSpacingOf(1) * total;
                        runBelow = total + ascent - runAbove;
                    }
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    if (styledRun.getPageCount() != 21) {
                        // On the text-run path ascent is 0, because total already spans above and
                        // below.
                        maxExtent = Math.max(maxExtent, ascent + (total + upLead + lowLead));
                    }
                    float posLoc = runAbove + shift;
                    float negLoc = runBelow - shift;
                    // Only this branch uses maxAbove. Leads are added here rather than folded into
                    // runAbove.
                    if (posLoc + upLead > maxAbove) {
                        maxAbove = posLoc + upLead;
                    }
                    if (negLoc + lowLead > below) {
                        below = negLoc + lowLead;
                    }
                    int scriptLevel = styledRun.getAttrs().horizAlign;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        scriptShift = Math.max(total / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                }
                this.lineSpacing = maxAbove;
                this.height = maxAbove + below;
                for (StyledRun run = (StyledRun) getRoot(); run != null; run = (StyledRun) run.getNext()) {
                    // The run's getSpacingOf(1) point is aligned to maxAbove. Example: height 20,
                    // spacing 0.8 puts it 16 above its top.
                    float roofLoc = run.getWidthOf(wm) * run.getSpacingOf(1);
                    if (doubleShift) {
                        run.setLeft(scriptShift + maxAbove - roofLoc - run.getWidth());
                    } else {
                        run.setLeft(maxAbove - roofLoc - run.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : run.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float offset = clipSupport.getOffset();
                    float extentTop = clipSupport.getExtent(true);
                    float extentBottom = clipSupport.getExtent(false);
                    float size = clipSupport.getSize();
                    float roofOffset = clipSupport.getDepth();
                    float maxBase = size - roofOffset;
                    if (offset > 0.0f) {
                        roofOffset += offset;
                    } else if (offset < 0.0f) {
                        maxBase -= offset;
                    }
                    // Either the block moves down by the clip's excess above, or the clip end and
                    // origin are set. Both never happen in one call.
                    if (roofOffset + extentTop > maxAbove) {
                        float roofAdjust = roofOffset + extentTop - maxAbove;
                        setEndX(roofAdjust);
                        setLeft(roofAdjust + getY());
                    } else {
                        // A negative offset is subtracted, which moves the mark further down.
                        float roofMark = maxAbove - roofOffset - (!(offset < 0.0f) ? 0.0f : offset);
                        if (doubleShift) {
                            roofMark += scriptShift;
                        }
                        clipSupport.setEnd(roofMark);
                        clipSupport.setOrigin(roofMark + clipSupport.getPosition());
                    }
                    // A deeper clip sets scale and leaves the switch. Otherwise amount takes the
                    // remainder, which is zero or more.
                    if (maxBase + extentBottom > below) {
                        setScale(maxBase + extentBottom - below);
                        break;
                    }
                    clipSupport.setAmount(below - maxBase - extentBottom);
                }
                break;
            }
            case 3:
            {
                boolean doubleShift = false;
                maxExtent = 0.0f;
                float above = 0.0f;
                while (styledRun != null) {
                    if (!styledRun.isUnderlined()) {
                        if (styledRun.getBaseDirection() != 2 || styledRun.getPageCount() == 0 && !((TextRun2) styledRun).isLineBreakOnly()) {
                            this.width += styledRun.getDescentOf((byte) 0);
                        }
                        styledRun = (StyledRun) styledRun.getNext();
                        continue;
                    }
                    if (styledRun.getPageCount() == 0) {
                        ((TextRun2) styledRun).computeFlags(wm);
                    }
                    float ascent = !addAscent && (!addFlaggedAscent || (styledRun.getAlignment() & 0x10) == 0) ? 0.0f : styledRun.getAscent();
                    float runHeight = styledRun.getWidthOf(wm);
                    this.width += styledRun.getDescentOf((byte) 0);
                    float shift = styledRun.getWidth();
                    float total = runHeight + ascent;
                    float upLead = styledRun.getStretch(true);
                    float lowLead = styledRun.getStretch(false);
                    if (styledRun.getPageCount() != 21) {
                        maxExtent = Math.max(maxExtent, total + upLead + lowLead);
                    }
                    float runAbove = upLead + shift;
                    float runBelow = lowLead - shift;
                    // maxBelow becomes a running maximum of lowLead - shift, never below 0. above
                    // keeps the largest total + upLead + shift.
                    if (!(runBelow > maxBelow)) {
                        runBelow = maxBelow;
                    }
                    if (total + runAbove > above) {
                        above = total + runAbove;
                    }
                    int scriptLevel = styledRun.getAttrs().horizAlign;
                    if (scriptLevel > 0) {
                        doubleShift = scriptLevel > 1;
                        scriptShift = Math.max(total / 3.6F, scriptShift);
                    }
                    styledRun = (StyledRun) styledRun.getNext();
                    if (firstRun) {
                        firstRun = false;
                    }
                    maxBelow = runBelow;
                }
                this.lineSpacing = above;
                this.height = maxBelow + above;
                for (StyledRun run = (StyledRun) getRoot(); run != null; run = (StyledRun) run.getNext()) {
                    if (doubleShift) {
                        // height - maxBelow equals above, so each run's bottom edge is placed on
                        // the reference line.
                        run.setLeft(this.height + scriptShift - maxBelow - run.getWidthOf(wm) - run.getWidth());
                    } else {
                        run.setLeft(this.height - maxBelow - run.getWidthOf(wm) - run.getWidth());
                    }
                    this.hasNegativeOffset = this.hasNegativeOffset ? this.hasNegativeOffset : run.getY() < 0.0f;
                }
                if (clipSupport != null) {
                    float offset = clipSupport.getOffset();
                    float extentTop = clipSupport.getExtent(true);
                    float extentBottom = clipSupport.getExtent(false);
                    if (offset > 0.0f) {
                        extentTop += offset;
                    } else if (offset < 0.0f) {
                        extentBottom -= offset;
                    }
                    // Only one of scale and amount is set, depending on which bottom is deeper.
                    // They are equal when neither is set.
                    if (extentBottom > maxBelow) {
                        setScale(extentBottom - maxBelow);
                    } else if (extentBottom < maxBelow) {
                        clipSupport.setAmount(maxBelow - extentBottom);
                    }
                    float top = clipSupport.getSize() + extentTop;
                    // A clip top above the runs moves the block down by the difference, and that
                    // becomes the new above.
                    if (top > above) {
                        setLeft(getY() + top - above);
                        setEndX(top - above);
                        above = top;
                    } else if (!(top < above)) {
                        above = top;
                    }
                    float startAdjust = above - clipSupport.getSize() - clipSupport.getOffset();
                    if (doubleShift) {
                        startAdjust += scriptShift;
                    }
                    clipSupport.setOrigin(clipSupport.getPosition() + startAdjust);
                    clipSupport.setEnd(startAdjust);
                }
                break;
            }
            default:
                break;
        }
        // For an unrecognised vertAlign no run is visited. width stays 0 and height keeps its
        // previous value when passed here.
        alignEntry(layoutParams, attrs, clipSupport, maxExtent, this.height, scriptShift);
    }

    /**
     * glyphs must be non-null. Each entry is drawn at the block's x and y plus its stored offset
     * and the given offsets, and its other two values are passed unchanged.
     */
    private void drawPieces(Canvas canvas, DecoratedGraphics grafix, float offsetX, float offsetY, float factor) {
        for ( int index =0; index<glyphs.length; ++index) {
            TextPainter.paintRect(canvas, grafix, tabStops[index * 4] + offsetX + x, tabStops[index * 4 + 1] + offsetY + y, tabStops[index * 4 + 2], tabStops[index * 4 + 3], factor, glyphs[index]);
        }
    }
}
