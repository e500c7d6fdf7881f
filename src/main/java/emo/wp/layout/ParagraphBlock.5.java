package emo.wp.layout;

import emo.pg.layout.Drawable2;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.model.TextSource;
import emo.wp.factory.pool.Container;
import emo.wp.model.MUtilities;

public class ParagraphBlock extends AbstractLayoutNode
        implements Drawable2, CharSpacing, Container {

    private boolean hasNegativeOffset;
    private float verticalShift;
    protected byte pageCount;
    protected int length;
    protected float lineSpacing;
    protected boolean wrapped;
    protected boolean hidden;
    private boolean dirty;
    private byte alignment2;
    private boolean adjusted;
    private float[] lineOffsets;
    private boolean visible;
    private boolean autoWrap;
    private float minWidth = Float.MAX_VALUE;

    /**
     * Lays out the runs of this block along the vertical axis for one vertical-alignment mode.
     * Each mode does three things in order. First it scans the runs to find the largest extent
     * above and below the alignment line. Then it places every run's baseline from those totals.
     * Finally it reconciles the result with the optional truncation box. height and minWidth are
     * rebuilt on every call, and adjust always runs last, even when a mode exits early.
     */
    private void alignLines(LayoutContext context, LayoutParams lp,
            RunAttributes attr, ClipSupport truncation, short align) {
        TextSource dm = getTextSource();
        StyledRun run = (StyledRun) getRoot();
        float maxTop = 0.0F;
        height = 0.0F;
        minWidth = Float.MAX_VALUE;
        float ha = 0.0F;
        float maxWidth = 0.0F;
        boolean firstRun = true;
        // firstRun starts false when the previous block reports page count 40.
        if (getPrevious() != null && getPrevious().getPageCount() == 40) {
            firstRun = false;
        }
        // Run ascent counts only in pass 0, or in pass 1 for runs whose alignment has bit 0x10
        // set. Otherwise ascent is 0.
        boolean is首段落 = context.pass == 0;
        boolean is末端落 = context.pass == 1;
        byte vertAlign = attr.vertAlign;
        // For layout kinds 1 and 5, vertical alignment 4 is treated as centre. For other kinds, 4
        // shares the baseline case with 2.
        if ((lp.layoutKind == 1 || lp.layoutKind == 5) && vertAlign == 4) {
            vertAlign = 1;
        }
        long editArea = MUtilities.getEditArea(getLastOffset(dm));
        if (attr.underline && lp.flags != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && lp.wrapAllowed) {}
        switch (vertAlign) {
            case 0:
                {
                    // top
                    float baseLine = 0.0F;
                    float maxFontHeight = 0.0F;
                    boolean multiLine = false;
                    maxWidth = 0.0F;
                    while (run != null) {
                        // Runs that are not underlined add only their descent to height and take
                        // no part in the extents. The && binds first: descent is skipped only for
                        // base direction 2 runs that have a nonzero page count or are
                        // line-break-only. The cast to TextRun2 is reached only for direction 2
                        // runs with page count 0.
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        // Page count 0 runs get their flags computed from the text source before
                        // any width is read.
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float width = run.getWidthOf(dm);
                        float ascent = !is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0) ? 0.0F : run.getAscent();
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float size = width + ascent;
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        // Runs with page count 21 still shape extent but are left out of maxWidth.
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, size + tt2 + bt2);
                        }
                        float tt1 = tt2 + vshift;
                        if (!(tt1 > maxFontHeight)) {
                            tt1 = maxFontHeight;
                        }
                        float bt1 = bt2 - vshift + size;
                        if (bt1 > baseLine) {
                            baseLine = bt1;
                        }
                        int lineCount = run.getLines().count;
                        if (lineCount > 0) {
                            // multiLine reflects only the last run that has any lines, not whether
                            // any run had more than one. ha keeps the largest share seen, for
                            // example a size of 18 gives 18 / 3.6 = 5.
                            multiLine = lineCount > 1;
                            ha = Math.max(bt1 / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                            maxFontHeight = tt1;
                            continue;
                        }
                        maxFontHeight = tt1;
                    }
                    // Both firstRun branches in the top loop store tt1, and tt1 is never below the
                    // previous maxFontHeight. So maxFontHeight ends as the largest tt2 + vshift of
                    // any underlined run.
                    lineSpacing = maxFontHeight;
                    // extent is the depth below plus the height above, for example 6 + 18 = 24.
                    extent = baseLine + maxFontHeight;
                    StyledRun placed = (StyledRun) getRoot();
                    // Mode 0 places runs down from the top. Any other mode mirrors the same
                    // position from extent.
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(ha + maxFontHeight - placed.getWidth());
                            } else {
                                placed.setBaseline(maxFontHeight - placed.getWidth());
                            }
                            // hasNegativeOffset is sticky: once a run at x < 0 is seen, later runs
                            // and calls in this method never clear it.
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipSize = truncation.getSize();
                            float clipShift = truncation.getShift();
                            float clipTop = truncation.getExtent(true);
                            float clipBottom = truncation.getExtent(false);
                            // A positive shift enlarges the clip's top part, and a negative one
                            // enlarges its bottom. For example, shift -3 with bottom 2 gives 5.
                            if (clipShift > 0.0F) {
                                clipTop += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBottom -= clipShift;
                            }
                            // At most one of this and the next adjustment applies. When clipTop
                            // equals maxFontHeight, neither does.
                            if (clipTop > maxFontHeight) {
                                setStartX(getSpan() + clipTop - maxFontHeight);
                                setBaseline(getX() + clipTop - maxFontHeight);
                                clipSize -= clipTop - maxFontHeight;
                            }
                            if (maxFontHeight > clipTop) {
                                clipBottom += maxFontHeight - clipTop;
                            }
                            if (multiLine) {
                                clipBottom += ha;
                            }
                            truncation.setY(truncation.getRealY() + clipBottom);
                            truncation.setX(truncation.getX() + clipBottom);
                            // The taller of the clip and the runs wins, and the shorter one gets
                            // the difference. For clip 30 and extent 24, the truncation size
                            // becomes 0 and the bottom space becomes 6.
                            float clipExtent = clipBottom + clipSize;
                            float max = Math.max(clipExtent, extent);
                            truncation.setSize(max - clipExtent);
                            setBottomSpace(max - extent);
                        }
                        break;
                    }
                    for (; placed != null; placed = (StyledRun) placed.getNext()) {
                        if (multiLine) {
                            placed.setBaseline(extent - (ha + maxFontHeight - placed.getWidth()) - placed.getWidthOf(dm));
                        } else {
                            placed.setBaseline(extent - (maxFontHeight - placed.getWidth()) - placed.getWidthOf(dm));
                        }
                        hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                    }
                    if (truncation != null) {
                        float clipSize = truncation.getSize();
                        float clipShift = truncation.getShift();
                        float clipTop = truncation.getExtent(true);
                        float clipBottom = truncation.getExtent(false);
                        if (clipShift > 0.0F) {
                            clipTop += clipShift;
                        } else if (clipShift < 0.0F) {
                            clipBottom -= clipShift;
                        }
                        if (clipTop > maxFontHeight) {
                            setBottomSpace(getBottomSpace() + clipTop - maxFontHeight);
                            clipSize -= clipTop - maxFontHeight;
                        }
                        if (maxFontHeight > clipTop) {
                            clipBottom += maxFontHeight - clipTop;
                        }
                        // The truncation size becomes its own bottom space plus the adjusted clip
                        // bottom.
                        truncation.setSize(truncation.getBottomSpace() + clipBottom);
                        float clipExtent = clipBottom + clipSize;
                        float max = Math.max(clipExtent, extent);
                        float offset = max - clipExtent;
                        if (multiLine) {
                            offset -= ha;
                        }
                        truncation.setY(offset);
                        truncation.setX(offset + truncation.getX());
                        setStartX(max - extent);
                        setBaseline(getX() + max - extent);
                    }
                    break;
                }
            case 1:
                {
                    // centre
                    float baseLine = 0.0F;
                    float maxFontHeight = 0.0F;
                    maxWidth = 0.0F;
                    boolean multiLine = false;
                    while (run != null) {
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float width = run.getWidthOf(dm);
                        float ascent = !is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0) ? 0.0F : run.getAscent();
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float size = width + ascent;
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, size + tt2 + bt2);
                        }
                        // Centring puts half the run above the centre line, raised by vshift. For
                        // size 20, stretch 2 and vshift 1, the top is 2 + 10 + 1 = 13 and the
                        // bottom is bt2 + 10 - 1.
                        float tt1 = tt2 + size / 2.0F + vshift;
                        float bt1 = bt2 + size / 2.0F - vshift;
                        if (tt1 > maxFontHeight) {
                            maxFontHeight = tt1;
                        }
                        if (bt1 > baseLine) {
                            baseLine = bt1;
                        }
                        int lineCount = run.getLines().count;
                        if (lineCount > 0) {
                            multiLine = lineCount > 1;
                            ha = Math.max(size / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                        }
                    }
                    lineSpacing = maxFontHeight;
                    extent = maxFontHeight + baseLine;
                    StyledRun placed = (StyledRun) getRoot();
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(ha + maxFontHeight - placed.getWidthOf(dm) / 2.0F - placed.getWidth());
                            } else {
                                placed.setBaseline(maxFontHeight - placed.getWidthOf(dm) / 2.0F - placed.getWidth());
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getShift();
                            float clipTop = truncation.getExtent(true);
                            float clipBottom = truncation.getExtent(false);
                            float clipSize = truncation.getSize();
                            // The clip is likewise split in half around the centre, with its own
                            // extents added on each side.
                            float clipAbove = clipSize / 2.0F + clipTop;
                            float clipBelow = clipSize / 2.0F + clipBottom;
                            if (clipShift > 0.0F) {
                                clipAbove += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBelow -= clipShift;
                            }
                            if (clipAbove > maxFontHeight) {
                                setStartX(getSpan() + clipAbove - maxFontHeight);
                                setBaseline(getX() + clipAbove - maxFontHeight);
                            } else {
                                // Clamping to maxFontHeight measures the offset from whichever top
                                // is taller.
                                clipAbove = maxFontHeight;
                            }
                            float offset = clipAbove - (clipShift + clipSize / 2.0F);
                            if (multiLine) {
                                offset += ha;
                            }
                            truncation.setY(offset);
                            truncation.setX(offset + truncation.getX());
                            if (clipBelow > baseLine) {
                                setBottomSpace(clipBelow - baseLine);
                                // This break leaves the whole switch, not just the if, so the
                                // truncation size is left unchanged. adjust below still runs.
                                break;
                            }
                            if (clipBelow < baseLine) {
                                truncation.setSize(baseLine - clipBelow);
                            }
                        }
                        break;
                    }
                    for (; placed != null; placed = (StyledRun) placed.getNext()) {
                        if (multiLine) {
                            placed.setBaseline(extent - (ha + maxFontHeight + placed.getWidthOf(dm) / 2.0F - placed.getWidth()));
                        } else {
                            placed.setBaseline(extent - (placed.getWidthOf(dm) / 2.0F + maxFontHeight - placed.getWidth()));
                        }
                        hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                    }
                    if (truncation != null) {
                        float clipShift = truncation.getShift();
                        float clipTop = truncation.getExtent(true);
                        float clipBottom = truncation.getExtent(false);
                        float clipSize = truncation.getSize();
                        float clipAbove = clipSize / 2.0F + clipTop;
                        float clipBelow = clipSize / 2.0F + clipBottom;
                        if (clipShift > 0.0F) {
                            clipAbove += clipShift;
                        } else if (clipShift < 0.0F) {
                            clipBelow -= clipShift;
                        }
                        if (clipAbove > maxFontHeight) {
                            setBottomSpace(clipAbove - maxFontHeight);
                        } else if (clipAbove < maxFontHeight) {
                            truncation.setSize(maxFontHeight - clipAbove);
                        }
                        // Only a positive shift carries into the offset. A negative one was
                        // already added to clipBelow.
                        if (!(clipShift > 0.0F)) {
                            clipShift = 0.0F;
                        }
                        if (clipBelow > baseLine) {
                            setStartX(clipBelow - baseLine);
                            setBaseline(clipBelow + getX() - baseLine);
                        } else if (clipBelow < baseLine) {
                            clipShift += baseLine - clipBelow;
                        }
                        float offset = clipShift + clipBottom;
                        if (multiLine) {
                            offset -= ha;
                        }
                        truncation.setX(truncation.getX() + offset);
                        truncation.setY(offset);
                    }
                    break;
                }
            case 2:
            case 4:
                {
                    // baseline
                    maxWidth = 0.0F;
                    boolean multiLine = false;
                    float baseLine = 0.0F;
                    ha = 0.0F;
                    while (run != null) {
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float above;
                        float size;
                        float below;
                        float ascent;
                        // Runs with page count 0 whose ascent counts take above and below from
                        // their vertical metrics. Index 0 is above, 1 is below, and 2 only lowers
                        // minWidth. So minWidth stays at Float.MAX_VALUE unless such a run exists
                        // in this mode.
                        if (run.getPageCount() == 0 && (is首段落 || is末端落 && (run.getAlignment() & 0x10) != 0)) {
                            float[] metrics = ((TextRun2) run).getVerticalMetrics();
                            minWidth = Math.min(metrics[2], minWidth);
                            above = metrics[0];
                            below = metrics[1];
                            // Base direction 1 never adds depth below. Base direction 2 adds none
                            // except on the first run.
                            if (run.getBaseDirection() == 1) {
                                below = 0.0F;
                            }
                            if (run.getBaseDirection() == 2 && run.getPrevious() != null) {
                                below = 0.0F;
                            }
                            size = above + below;
                            ascent = 0.0F;
                        } else {
                            size = run.getWidthOf(dm);
                            if (!is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0)) {
                                ascent = 0.0F;
                            } else {
                                ascent = run.getAscent();
                            }
                            // Other runs split their size around the baseline. For size 10, ascent
                            // 5 and spacing(1) 0.8: above = 0.4 * 5 + 0.8 * 10 = 10, and below =
                            // 10 + 5 - 10 = 5.
                            above = 0.4F * ascent + run.getSpacing(1) * size;
                            below = size + ascent - above;
                        }
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, ascent + (size + tt2 + bt2));
                        }
                        float tt1 = above + vshift;
                        float bt1 = below - vshift;
                        // maxTop and baseLine keep the largest reach above and below the baseline,
                        // including stretch.
                        if (tt1 + tt2 > maxTop) {
                            maxTop = tt1 + tt2;
                        }
                        if (bt1 + bt2 > baseLine) {
                            baseLine = bt1 + bt2;
                        }
                        int lineCount = run.getLines().count;
                        if (lineCount > 0) {
                            multiLine = lineCount > 1;
                            ha = Math.max(size / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                        }
                    }
                    lineSpacing = maxTop;
                    extent = maxTop + baseLine;
                    StyledRun placed = (StyledRun) getRoot();
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            // This matches the spacing(1) * size part of "above" from the scan, so
                            // each run's baseline sits at the same line below maxTop.
                            float baseOffset = placed.getWidthOf(dm) * placed.getSpacing(1);
                            if (multiLine) {
                                placed.setBaseline(ha + maxTop - baseOffset - placed.getWidth());
                            } else {
                                placed.setBaseline(maxTop - baseOffset - placed.getWidth());
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getShift();
                            float clipTop = truncation.getExtent(true);
                            float clipBottom = truncation.getExtent(false);
                            float clipSize = truncation.getSize();
                            float clipBase = truncation.getBase();
                            float clipBelow = clipSize - clipBase;
                            if (clipShift > 0.0F) {
                                clipBase += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBelow -= clipShift;
                            }
                            if (clipBase + clipTop > maxTop) {
                                float offset = clipBase + clipTop - maxTop;
                                setStartX(offset);
                                setBaseline(offset + getX());
                            } else {
                                // A positive shift was already added to clipBase, so only a
                                // negative shift is applied here.
                                float offset = maxTop - clipBase - (!(clipShift < 0.0F) ? 0.0F : clipShift);
                                if (multiLine) {
                                    offset += ha;
                                }
                                truncation.setY(offset);
                                truncation.setX(offset + truncation.getX());
                            }
                            if (clipBelow + clipBottom > baseLine) {
                                setBottomSpace(clipBelow + clipBottom - baseLine);
                                // Leaves the switch once the clip bottom exceeds the runs;
                                // otherwise the truncation is grown to fill the gap under the
                                // runs.
                                break;
                            }
                            truncation.setSize(baseLine - clipBelow - clipBottom);
                        }
                    } else {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            float baseOffset = placed.getWidthOf(dm) * placed.getSpacing(1);
                            if (multiLine) {
                                placed.setBaseline(extent - (ha + maxTop - baseOffset - placed.getWidth() + placed.getWidthOf(dm)));
                            } else {
                                placed.setBaseline(extent - (maxTop - baseOffset - placed.getWidth() + placed.getWidthOf(dm)));
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getShift();
                            float clipTop = truncation.getExtent(true);
                            float clipBottom = truncation.getExtent(false);
                            float clipSize = truncation.getSize();
                            float clipBase = truncation.getBase();
                            float clipBelow = clipSize - clipBase;
                            if (clipShift > 0.0F) {
                                clipBase += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBelow -= clipShift;
                            }
                            if (clipBase + clipTop > maxTop) {
                                setBottomSpace(clipBase + clipTop - maxTop);
                            } else {
                                truncation.setSize(maxTop - clipBase - clipShift);
                            }
                            if (clipBelow + clipBottom > baseLine) {
                                float offset = clipBelow + clipBottom - baseLine;
                                setStartX(offset);
                                setBaseline(offset + getX());
                                // baseLine is raised to the clip bottom so the offset below
                                // reduces to the positive shift alone.
                                baseLine = clipBelow + clipBottom;
                            }
                            float offset = (!(clipShift > 0.0F) ? 0.0F : clipShift) + (baseLine - clipBelow - clipBottom);
                            if (multiLine) {
                                offset -= ha;
                            }
                            truncation.setY(offset);
                            truncation.setX(offset + truncation.getX());
                        }
                    }
                    break;
                }
            case 3:
                {
                    // bottom
                    float maxFontHeight = 0.0F;
                    float baseLine = 0.0F;
                    maxWidth = 0.0F;
                    boolean multiLine = false;
                    while (run != null) {
                        if (!run.isUnderlined()) {
                            if (run.getBaseDirection() != 2 || run.getPageCount() == 0 && !((TextRun2) run).isLineBreakOnly()) {
                                height += run.getDescentOf((byte) 1);
                            }
                            run = (StyledRun) run.getNext();
                            continue;
                        }
                        if (run.getPageCount() == 0) {
                            ((TextRun2) run).computeFlags(dm);
                        }
                        float ascent = !is首段落 && (!is末端落 || (run.getAlignment() & 0x10) == 0) ? 0.0F : run.getAscent();
                        float width = run.getWidthOf(dm);
                        height += run.getDescentOf((byte) 1);
                        float vshift = run.getWidth();
                        float size = width + ascent;
                        float tt2 = run.getStretch(true);
                        float bt2 = run.getStretch(false);
                        if (run.getPageCount() != 21) {
                            maxWidth = Math.max(maxWidth, size + tt2 + bt2);
                        }
                        float tt1 = tt2 + vshift;
                        float bt1 = bt2 - vshift;
                        if (bt1 > baseLine) {
                            baseLine = bt1;
                        }
                        // In bottom mode the whole run plus its stretch and shift sits above the
                        // bottom line, and only stretch minus shift falls below it.
                        if (size + tt1 > maxFontHeight) {
                            maxFontHeight = size + tt1;
                        }
                        int lineCount = run.getLines().count;
                        if (lineCount > 0) {
                            multiLine = lineCount > 1;
                            ha = Math.max(size / 3.6F, ha);
                        }
                        run = (StyledRun) run.getNext();
                        if (firstRun) {
                            firstRun = false;
                        }
                    }
                    lineSpacing = maxFontHeight;
                    extent = baseLine + maxFontHeight;
                    StyledRun placed = (StyledRun) getRoot();
                    if (align == 0) {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(extent - ha - baseLine - placed.getWidthOf(dm) - placed.getWidth());
                            } else {
                                placed.setBaseline(extent - baseLine - placed.getWidthOf(dm) - placed.getWidth());
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getShift();
                            float clipTop = truncation.getExtent(true);
                            float clipBottom = truncation.getExtent(false);
                            if (clipShift > 0.0F) {
                                clipTop += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBottom -= clipShift;
                            }
                            if (clipBottom > baseLine) {
                                setBottomSpace(clipBottom - baseLine);
                            } else if (clipBottom < baseLine) {
                                truncation.setSize(baseLine - clipBottom);
                            }
                            // The truncation size used here may already have been replaced at the
                            // line above, when clipBottom fell short of baseLine.
                            float clipAbove = truncation.getSize() + clipTop;
                            if (clipAbove > maxFontHeight) {
                                setBaseline(getX() + clipAbove - maxFontHeight);
                                setStartX(clipAbove - maxFontHeight);
                                // maxFontHeight becomes the larger of itself and the clip's reach.
                                // The runs move down by the excess.
                                maxFontHeight = clipAbove;
                            } else if (!(clipAbove < maxFontHeight)) {
                                maxFontHeight = clipAbove;
                            }
                            // This reads truncation.getSize() after the possible setSize above, so
                            // the size written there feeds this offset. Moving this line before
                            // that update changes the result.
                            float offset = maxFontHeight - truncation.getSize() - truncation.getShift();
                            if (multiLine) {
                                offset -= ha;
                            }
                            truncation.setX(truncation.getX() + offset);
                            truncation.setY(offset);
                        }
                    } else {
                        for (; placed != null; placed = (StyledRun) placed.getNext()) {
                            if (multiLine) {
                                placed.setBaseline(ha + baseLine + placed.getWidth());
                            } else {
                                placed.setBaseline(placed.getWidth() + baseLine);
                            }
                            hasNegativeOffset = hasNegativeOffset ? hasNegativeOffset : placed.getX() < 0.0F;
                        }
                        if (truncation != null) {
                            float clipShift = truncation.getShift();
                            float clipTop = truncation.getExtent(true);
                            float clipBottom = truncation.getExtent(false);
                            if (clipShift > 0.0F) {
                                clipTop += clipShift;
                            } else if (clipShift < 0.0F) {
                                clipBottom -= clipShift;
                            }
                            if (clipBottom > baseLine) {
                                setStartX(clipBottom - baseLine);
                                setBaseline(getX() + clipBottom - baseLine);
                            } else if (clipBottom < baseLine) {
                                // The offset below is taken from the deeper of the clip bottom and
                                // the runs.
                                clipBottom = baseLine;
                            }
                            // Unlike the align == 0 branch, this size is read before any setSize
                            // in this block, so it is the original truncation size.
                            float clipAbove = clipTop + truncation.getSize();
                            if (clipAbove > maxFontHeight) {
                                setBottomSpace(clipAbove - maxFontHeight);
                            } else if (clipAbove < maxFontHeight) {
                                truncation.setSize(maxFontHeight - clipAbove);
                            }
                            float offset = clipBottom + truncation.getShift();
                            if (multiLine) {
                                offset += ha;
                            }
                            truncation.setX(truncation.getX() + offset);
                            truncation.setY(offset);
                        }
                    }
                    break;
                }
            // For an unknown alignment no run is placed, height stays 0, and adjust receives
            // maxWidth 0 and the extent left from before.
            default:
                ha = 0.0F;
                break;
        }
        // This always runs, including after the early breaks inside the truncation handling.
        adjust(lp, attr, truncation, align, maxWidth, extent, ha);
    }
}
