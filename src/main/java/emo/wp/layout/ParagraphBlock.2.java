package emo.wp.layout;

import com.android.java.awt.Font;

import emo.pg.layout.ContentTypes;
import emo.pg.layout.Drawable2;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.wp.factory.pool.Container;
import unnamed.Paint2;

public class ParagraphBlock
        extends AbstractLayoutNode
        implements Drawable2, CharSpacing, Container {

    private float floatOffset;
    protected byte alignment;
    protected int length;
    protected float lineSpacing;
    protected boolean wrapped;
    protected boolean hidden;
    private float leading;
    private boolean autoFit;
    private byte listIndent;
    private int rowIndex;
    private boolean shifted;
    private float[] tabStops;
    private Paint2[] glyphs;
    private boolean visible;
    private boolean autoWrap;
    /**
     * Float.MAX_VALUE marks an unset minimum width. The shift methods test for exactly this value.
     */
    private float minWidth = Float.MAX_VALUE;

    // Lays the runs out in one pass when none of them is scaled, horizontally aligned,
    // a note/footnote run or styled; otherwise falls back to the full line layout.
    private void layoutRun(LayoutContext context, LayoutParams params, RunAttributes runAttributes,
                           TextFragment lastAutoWrap, short wrapPortion) {
        TextRun root = this.getRoot();
        TextRun gap = root;
        int gapCount = 0;
        int tcCount = 0;
        int noteCount = 0;
        int count = 0;

        // Each counter is only ever 0 or 1. The first matching run stops the scan, and any match
        // sends the paragraph to layoutLines.
        while ( gap != null ) {
            StyledRun styledRun = (StyledRun)gap;
            if ( styledRun.getAttrs().scale != 0.0 ) {
                gapCount = 1;
                break;
            }

            if ( styledRun.getAttrs().horizAlign > 0 ) {
                tcCount = 1;
                break;
            }

            if ( gap.getPageCount() == 13 || gap.getPageCount() == 18 ) {
                noteCount = 1;
                break;
            }

            if ( gap.getStyle() != null ) {
                count = 1;
                break;
            }

            gap = gap.getNext();
        }

        if ( noteCount == 0 && count == 0 && gapCount == 0 && tcCount == 0 ) {
            this.width = 0.0F;
            byte vertAlign = runAttributes.vertAlign;
            // Content type 8 always uses vertical alignment 2, whatever the run attributes say.
            if ( this.getTextSource().getContentType() == 8 ) {
                vertAlign = 2;
            }

            float px = 0.0F;
            float oul = 0.0F;
            float h = 0.0F;
            boolean bl = true;
            gap = root;

            while ( gap != null ) {
                StyledRun sr = (StyledRun)gap;
                this.width += gap.getWidth();
                float height8;
                float stretchy;
                float stretchx;
                // A line-break-only plain run of page count 0 is skipped for measuring when it is
                // the last of several runs, or the first run of a wrapped paragraph with more runs
                // after it. It keeps the previous maxima, so an empty break does not make the line
                // taller. The PlainRun cast is the last test, so it is reached only after both
                // position tests pass.
                if ( sr.getPageCount() == 0 && (!bl && sr.getNext() == null || bl && this.wrapped && sr.getNext() != null) && ((PlainRun)sr).isLineBreakOnly() ) {
                    height8 = h;
                    stretchy = oul;
                    stretchx = px;
                } else {
                    CompositeFontMetrics fm = sr.getFont();
                    Font font = fm.getFont();
                    // Only page count 13 runs keep their own height; every other run is measured
                    // by the line height of its font size. Both stretches are added in either
                    // case.
                    stretchy = sr.getHeight() + sr.getStretch(true) + sr.getStretch(false);
                    if ( gap.getPageCount() != 13 ) {
                        stretchy = ContentTypes.lineHeightOf(font.getSize2D()) + sr.getStretch(true) + sr.getStretch(false);
                    }

                    height8 = sr.getHeight();
                    // px tracks the largest setIndent(1) times the run height over the measured
                    // runs.
                    stretchx = gap.setIndent(1) * height8;
                    // Outline levels 1 and 2 remove a share of the font height, weighted by entry
                    // 3 or entry 1 of the normal metrics.
                    if ( sr.getAttrs().outlineLevel == 1 ) {
                        float factor = fm.normalMetrics.getMetrics()[3];
                        stretchy -= sr.getFont().getHeightFor(sr.getAttrs()) * factor;
                    } else if ( sr.getAttrs().outlineLevel == 2 ) {
                        float factor = fm.normalMetrics.getMetrics()[1];
                        stretchy -= sr.getFont().getHeightFor(sr.getAttrs()) * factor;
                    }

                    // px, oul and h become running maxima over the measured runs. With the `!(a >
                    // b)` form, a NaN measure keeps the previous value.
                    if ( !(stretchx > px) ) {
                        stretchx = px;
                    }

                    if ( !(stretchy > oul) ) {
                        stretchy = oul;
                    }

                    if ( !(h < height8) ) {
                        height8 = h;
                    }
                }

                h = height8;
                px = stretchx;
                oul = stretchy;
                bl = false;
                gap = gap.getNext();
            }

            this.height = oul;
            int attr1;
            if ( this.getTextSource().getContentType() == 8 ) {
                attr1 = this.getTextSource().getAttributeStyleManager().getParaLevel(this.getLastChild().getParent2().getAttributes());
                // Content type 8 paragraphs at paragraph level 0 are never shorter than 82. For
                // example, a measured oul of 60 gives height 82.
                if ( this.height < 82.0F && attr1 == 0 ) {
                    this.height = 82.0F;
                }
            }

            float realHeight;
            // lineSpacing is the baseline offset that applyVerticalShift later scales. Cases 0, 1
            // and 3 put it at oul - h + px: oul 20, h 12 and px 9 give 17. Any other value leaves
            // the runs where they are.
            switch (vertAlign) {
                case 0:
                    gap = this.getRoot();
                    this.lineSpacing = oul - h + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        realHeight = gap.getTopInset();
                        gap.moveTo(gap.getX(), 0.0F - realHeight);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.getHeight();
                        lastAutoWrap.setLeft(0.0F - lastAutoWrap.getTopInset());
                    }
                    break;
                case 1:
                    gap = this.getRoot();
                    realHeight = this.height;
                    this.lineSpacing = oul - h + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        // Centres each run in the line. A run of height 10 in a line of 20 has its
                        // top inset placed at 5.
                        float pivot = (realHeight - gap.getHeight()) / 2.0F;
                        stretchx = gap.getTopInset();
                        gap.moveTo(gap.getX(), pivot - stretchx);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setLeft((realHeight - lastAutoWrap.getHeight()) / 2.0F + this.y - lastAutoWrap.getTopInset() + lastAutoWrap.getY());
                    }
                    break;
                case 2:
                case 4:
                    gap = this.getRoot();
                    // Case 2/4 puts the baseline 5/8 of the way into the space above the tallest
                    // run, plus px. Height 20, h 12 and px 9 give 5 and a lineSpacing of 14.
                    stretchy = (this.height - h) * 5.0F / 8.0F;
                    this.lineSpacing = stretchy + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        height8 = gap.getHeight() * gap.setIndent(1);
                        stretchx = gap.getTopInset();
                        gap.moveTo(gap.getX(), stretchy + px - height8 - stretchx);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.getHeight();
                        height8 = lastAutoWrap.getLineHeight();
                        lastAutoWrap.setLeft(this.lineSpacing + this.y - height8 - lastAutoWrap.getTopInset() + lastAutoWrap.getY());
                    }
                    break;
                case 3:
                    gap = this.getRoot();
                    realHeight = this.height;
                    this.lineSpacing = oul - h + px;

                    for ( ; gap != null; gap = gap.getNext() ) {
                        float adjust = realHeight - gap.getHeight();
                        stretchx = gap.getTopInset();
                        gap.moveTo(gap.getX(), adjust - stretchx);
                    }

                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.getHeight();
                        lastAutoWrap.setLeft(this.lineSpacing + this.y - lastAutoWrap.getLineHeight() - lastAutoWrap.getTopInset() + lastAutoWrap.getY());
                    }
                    break;
                default:
            }

            // This runs for every vertical alignment, after all runs have been moved.
            this.alignEntry(params, runAttributes, lastAutoWrap, this.height, this.height, 0.0F);
        } else {
            this.layoutLines(context, params, runAttributes, lastAutoWrap, wrapPortion);
        }
    }

    private void layoutLine(LayoutContext context, RunAttributes runAttributes) {
        this.alignElements(this, context, runAttributes);
    }

    private void applyIndent(StyledRun sr, RunAttributes runAttributes, short attr0, boolean attr1) {
        float px;
        if ( sr != null && attr1 ) {
            px = 0.0F;
            TextRun focus = this.getLastChild();

            // Descends through last children until a run of page count 3 is found. If that run's
            // last child has page count 28, or the chain ends first, no descent is set. Otherwise
            // focus restarts at this block's last child and the loop runs only once more.
            while ( true ) {
                if ( focus != null ) {
                    if ( focus.getPageCount() == 3 ) {
                        if ( focus.getLastChild().getPageCount() == 28 ) {
                            focus = null;
                        } else {
                            focus = this.getLastChild();
                        }
                    } else {
                        focus = focus.getLastChild();
                        continue;
                    }
                }

                if ( focus != null ) {
                    float x1;
                    float x2;
                    if ( focus.getPageCount() == 2 ) {
                        px = this.x;
                        px += focus.getX();
                        // The descent keeps 8 units of space from the focus width. Focus width
                        // 100, x 10 and width 50 give 100 - 8 - 10 - 50 = 32, and a negative
                        // result is clamped to 0.
                        x1 = focus.getLastChild().getWidth() - 8.0F;
                    } else {
                        px = this.x;
                        x2 = focus.getWidth();
                        x1 = x2 - 8.0F;
                    }

                    x2 = runAttributes.underlineStyle == 1 ? px : x1 - px - this.width;
                    sr.setDescent(x2 > 0.0F ? x2 : 0.0F);
                }
                break;
            }
        }

        // attr1 picks the axis: true measures widths and x, false measures heights and y.
        if ( sr != null && !attr1 ) {
            px = 0.0F;
            TextRun focus = this.getLastChild();

            while ( true ) {
                if ( focus != null ) {
                    if ( focus.getPageCount() == 3 ) {
                        if ( focus.getLastChild().getPageCount() == 28 ) {
                            focus = null;
                        } else {
                            focus = this.getLastChild();
                        }
                    } else {
                        focus = focus.getLastChild();
                        continue;
                    }
                }

                if ( focus != null ) {
                    boolean flag;
                    flag = false;
                    float x;
                    float x2;
                    // Vertical case. attr0 of 1 pairs with underline style 1 and any other value
                    // with style 0, which flips which side keeps the offset. Focus height 60, y 5
                    // and height 40 give 7.
                    if ( attr0 == 1 ) {
                        flag = runAttributes.underlineStyle == 1;
                        px = this.y;
                    } else {
                        flag = runAttributes.underlineStyle == 0;
                        px = this.y;
                    }

                    if ( focus.getPageCount() == 2 ) {
                        px += focus.getY();
                        x = focus.getLastChild().getHeight() - 8.0F;
                    } else {
                        x = focus.getHeight() - 8.0F;
                    }

                    x2 = flag ? px : x - px - this.height;
                    sr.setDescent(x2 > 0.0F ? x2 : 0.0F);
                }
                break;
            }
        }

    }

    // Sets each run's new-line flag from the combination of base directions (1 to 4) found among the runs.
    private void applyTabAlignment(LayoutParams param, RunAttributes runAttributes) {
        // Nothing is changed unless the root run is a StyledRun.
        if ( this.getRoot() instanceof StyledRun ) {
            StyledRun sr = (StyledRun)this.getRoot();
            byte index = 0;
            boolean bl = false;
            boolean bl2 = false;
            boolean bl3 = false;
            boolean bl4 = false;

            // Every run after the root must also be a StyledRun, or the casts below fail.
            while ( sr != null ) {
                index = sr.getBaseDirection();
                sr = (StyledRun)sr.getNext();
                // Once a run of base direction 0 is met, the flags gathered so far are dropped.
                // Every run then breaks only if its direction is 0 or 4, and the combination cases
                // below are skipped.
                if ( index == 0 ) {
                    sr = (StyledRun)this.getRoot();

                    while ( sr != null ) {
                        index = sr.getBaseDirection();
                        boolean bl5 = index == 0 || index == 4;
                        sr.setNewLine(bl5);
                        sr = (StyledRun)sr.getNext();
                    }

                    return;
                }

                if ( index == 1 ) {
                    bl = true;
                } else if ( index == 2 ) {
                    bl2 = true;
                } else if ( index == 3 ) {
                    bl3 = true;
                } else if ( index == 4 ) {
                    bl4 = true;
                }
            }

            // Only directions 1 to 4 set a flag. With no runs, or only other values, no case
            // matches and no flag is changed.
            if ( bl && !bl2 && !bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( !bl && bl2 && !bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( !bl && !bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( !bl && !bl2 && !bl3 && bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    sr.setNewLine(true);
                }

                return;
            }

            if ( bl && bl2 && !bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 2;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( bl && !bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 1;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( bl && !bl2 && !bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                StyledRun tab = null;
                byte index2 = 0;

                while ( sr != null ) {
                    index = sr.getBaseDirection();
                    boolean bl5 = index == 4;
                    sr.setNewLine(bl5);
                    // When a direction-4 run directly follows a direction-1 run, the direction-1
                    // run is marked as well.
                    if ( tab != null && index == 4 && index2 == 1 ) {
                        tab.setNewLine(true);
                    }

                    tab = sr;
                    index2 = index;
                    sr = (StyledRun)sr.getNext();
                }

                return;
            }

            if ( !bl && bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 2;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( !bl && bl2 && !bl3 && bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 4 || runAttributes.direction != 3 && param.mode == 0;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( !bl && !bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                StyledRun tab = null;

                for (byte lastTab = 0; sr != null; sr = (StyledRun)sr.getNext()) {
                    index = sr.getBaseDirection();
                    boolean bl5 = index == 4;
                    sr.setNewLine(bl5);
                    if ( tab != null && index == 4 && lastTab == 3 ) {
                        tab.setNewLine(true);
                    }

                    tab = sr;
                    lastTab = index;
                }

                return;
            }

            if ( bl && bl2 && bl3 && !bl4 ) {
                for (sr = (StyledRun)this.getRoot(); sr != null; sr = (StyledRun)sr.getNext()) {
                    boolean bl5 = sr.getBaseDirection() == 2;
                    sr.setNewLine(bl5);
                }

                return;
            }

            if ( bl && bl2 && !bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                byte index2 = 0;
                StyledRun tab = null;
                boolean bl5 = false;

                for ( ; sr != null; sr = (StyledRun)sr.getNext() ) {
                    index = sr.getBaseDirection();
                    boolean bl6 = index == 4;
                    sr.setNewLine(bl6);
                    if ( tab != null && index == 4 && index2 == 1 && runAttributes.direction != 3 && param.mode == 0 ) {
                        tab.setNewLine(true);
                        bl5 = true;
                    }

                    tab = sr;
                    index2 = index;
                }

                // When no pair was marked and the last run has direction 2, that last run takes
                // the line break instead. As with the pair test, this happens only when the
                // direction is not 3 and mode is 0.
                if ( !bl5 && tab != null && index2 == 2 && runAttributes.direction != 3 && param.mode == 0 ) {
                    tab.setNewLine(true);
                }

                return;
            }

            if ( bl && !bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                StyledRun tab = null;

                for (byte index2 = 0; sr != null; sr = (StyledRun)sr.getNext()) {
                    index = sr.getBaseDirection();
                    boolean bl5 = index == 4;
                    sr.setNewLine(bl5);
                    if ( tab != null && index == 4 && (index2 == 3 || index2 == 1) ) {
                        tab.setNewLine(true);
                    }

                    tab = sr;
                    index2 = index;
                }

                return;
            }

            if ( !bl && bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                byte index2 = 0;
                StyledRun tab = null;
                boolean bl5 = false;

                for ( ; sr != null; sr = (StyledRun)sr.getNext() ) {
                    index = sr.getBaseDirection();
                    boolean bl6 = index == 4;
                    sr.setNewLine(bl6);
                    if ( tab != null && index == 4 && index2 == 3 && runAttributes.direction != 3 && param.mode == 0 ) {
                        tab.setNewLine(true);
                        bl5 = true;
                    }

                    tab = sr;
                    index2 = index;
                }

                if ( !bl5 && tab != null && index2 == 2 && runAttributes.direction != 3 && param.mode == 0 ) {
                    tab.setNewLine(true);
                }

                return;
            }

            if ( bl && bl2 && bl3 && bl4 ) {
                sr = (StyledRun)this.getRoot();
                byte index2 = 0;
                StyledRun tab = null;
                boolean bl5 = false;

                for ( ; sr != null; sr = (StyledRun)sr.getNext() ) {
                    index = sr.getBaseDirection();
                    boolean bl6 = index == 4;
                    sr.setNewLine(bl6);
                    if ( tab != null && index == 4 && (index2 == 3 || index2 == 1) && runAttributes.direction != 3 && param.mode == 0 ) {
                        tab.setNewLine(true);
                        bl5 = true;
                    }

                    tab = sr;
                    index2 = index;
                }

                if ( !bl5 && tab != null && index2 == 2 && runAttributes.direction != 3 && param.mode == 0 ) {
                    tab.setNewLine(true);
                }
            }

        }
    }

    // Distributes the extra space prefH according to the vertical alignment.
    private void applyVerticalShift(RunAttributes runAttributes, TextFragment lastAutoWrap, float preW,
                                    float prefH) {
        float px;
        float x;
        // Case 0 adds all of prefH to the bottom space. Case 1 moves y and top by half and adds
        // the other half to the bottom. Case 3 moves y and top by the whole amount.
        switch (runAttributes.vertAlign) {
            case 0:
                this.setScale(this.getBottomSpace() + prefH);
                // lastAutoWrap, when given, always gets the same shift as this block.
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setScale(lastAutoWrap.getBottomSpace() + prefH);
                }
                break;
            case 1:
                px = prefH / 2.0F;
                this.setLeft(this.getY() + px);
                this.setEndX(this.getTop() + px);
                this.setScale(this.getBottomSpace() + px);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setLeft(lastAutoWrap.getY() + px);
                    lastAutoWrap.setEndX(lastAutoWrap.getTop() + px);
                    lastAutoWrap.setScale(px + lastAutoWrap.getBottomSpace());
                }
                break;
            case 2:
            case 4:
                // minWidth still at Float.MAX_VALUE means it was never set, and the shift is
                // lineSpacing scaled by prefH / preW. lineSpacing 14, prefH 10 and preW 20 give 7.
                // preW must be nonzero.
                if ( this.minWidth == 3.4028235E38F ) {
                    px = this.lineSpacing * prefH / preW;
                } else {
                    if ( prefH < 0.0F ) {
                        // The negated minWidth is stored in the field, so it carries into later
                        // calls.
                        this.minWidth = -this.minWidth;
                    }

                    x = prefH - this.minWidth;
                    // minWidth 10, prefH 20, lineSpacing 14 and preW 20 give 4 + 10 * 14 / 20 =
                    // 11. Of that, 11 goes above and 9 goes to the bottom space.
                    px = 0.4F * this.minWidth + x * this.lineSpacing / preW;
                }

                this.setLeft(this.getY() + px);
                this.setEndX(this.getTop() + px);
                this.setScale(this.getBottomSpace() + prefH - px);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setLeft(lastAutoWrap.getY() + px);
                    lastAutoWrap.setEndX(lastAutoWrap.getTop() + px);
                    lastAutoWrap.setScale(lastAutoWrap.getBottomSpace() + prefH - px);
                }
                break;
            case 3:
                this.setEndX(this.getTop() + prefH);
                this.setLeft(this.getY() + prefH);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setEndX(lastAutoWrap.getTop() + prefH);
                    lastAutoWrap.setLeft(lastAutoWrap.getY() + prefH);
                }
            default:
        }

    }

    // Distributes the extra space prefH according to the vertical alignment; charPos picks the side.
    private void applyShift(RunAttributes runAttributes, TextFragment lastAutoWrap, float preW, float prefH,
                            short charPos) {
        float px;
        switch (runAttributes.vertAlign) {
            case 0:
                // charPos picks the side: in case 0, charPos 0 takes the ascent side and any other
                // value moves baseline and start. Case 3 reverses this.
                if ( charPos == 0 ) {
                    this.setAscent(this.getDescent() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setAscent(lastAutoWrap.getDescent() + prefH);
                    }
                } else {
                    this.setBaseline(this.getX() + prefH);
                    this.setStartX(this.getSpan() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + prefH);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + prefH);
                    }
                }
                break;
            case 1:
                px = prefH / 2.0F;
                this.setBaseline(this.getX() + px);
                this.setStartX(this.getSpan() + px);
                this.setAscent(this.getDescent() + px);
                if ( lastAutoWrap != null ) {
                    lastAutoWrap.setBaseline(lastAutoWrap.getX() + px);
                    lastAutoWrap.setStartX(lastAutoWrap.getSpan() + px);
                    lastAutoWrap.setAscent(px + lastAutoWrap.getDescent());
                }
                break;
            case 2:
            case 4:
                if ( this.minWidth == 3.4028235E38F ) {
                    px = this.lineSpacing * prefH / preW;
                } else {
                    if ( prefH < 0.0F ) {
                        this.minWidth = -this.minWidth;
                    }

                    float x = prefH - this.minWidth;
                    px = 0.4F * this.minWidth + x * this.lineSpacing / preW;
                }

                // charPos 0 puts px before the text and the rest after it; any other value
                // reverses this.
                if ( charPos == 0 ) {
                    this.setBaseline(this.getX() + px);
                    this.setStartX(this.getSpan() + px);
                    this.setAscent(this.getDescent() + prefH - px);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + px);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + px);
                        lastAutoWrap.setAscent(lastAutoWrap.getDescent() + prefH - px);
                    }
                } else {
                    this.setBaseline(this.getX() + prefH - px);
                    this.setStartX(this.getSpan() + prefH - px);
                    this.setAscent(this.getDescent() + px);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + prefH - px);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + prefH - px);
                        lastAutoWrap.setAscent(px + lastAutoWrap.getDescent());
                    }
                }
                break;
            case 3:
                if ( charPos == 0 ) {
                    this.setBaseline(this.getX() + prefH);
                    this.setStartX(this.getSpan() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setBaseline(lastAutoWrap.getX() + prefH);
                        lastAutoWrap.setStartX(lastAutoWrap.getSpan() + prefH);
                    }
                } else {
                    this.setAscent(this.getDescent() + prefH);
                    if ( lastAutoWrap != null ) {
                        lastAutoWrap.setAscent(lastAutoWrap.getDescent() + prefH);
                    }
                }
            default:
        }
    }

    private boolean isSeparatorRun(TextRun currRun) {
        boolean bl = false;
        if ( currRun != null ) {
            // true for page counts 13, 18 and 21. For 15 it is true unless the note type is 2.
            // Null, 0 and every other count give false.
            int type = currRun.getPageCount();
            if ( type != 0 ) {
                if ( type != 18 && type != 21 ) {
                    if ( type == 13 ) {
                        bl = true;
                    } else if ( type == 15 ) {
                        // Page count 15 runs must be TextRun3 for this cast.
                        bl = ((TextRun3)currRun).getNoteType() != 2;
                    }
                } else {
                    bl = true;
                }
            }
        }

        return bl;
    }
}
