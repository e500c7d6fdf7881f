package emo.wp.layout;

import emo.border.PooledBorder;
import emo.pg.layout.Drawable2;
import emo.text.font.FontFallback;
import emo.text.font.FontFileParseKit;
import emo.text.font.TextFontMetrics;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharFormat;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.SpacingTable;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.CharSegment;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.adjust.TextAdjustHandler;
import emo.wp.factory.pool.Container;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.Vector;

import unnamed.Paint2;

// Paragraph layout node: lays out the clip areas of its runs, applies the
// justification spacing and measures leading and trailing spaces.
public class ParagraphBlock extends AbstractLayoutNode implements Drawable2, CharSpacing, Container {
    private boolean hasNegativeOffset;
    private RevisionView container;
    private float indentWidth;
    protected byte alignment;
    protected boolean hasBreak;
    protected int startOffset;
    protected int length;
    protected float lineSpacing;
    protected boolean wrapped;
    protected OffsetValueTable font;
    protected boolean hidden;
    private float lineWidth;
    private SpacingTable highlight;
    private boolean dirty5;
    private KashidaDrawer controller;
    private byte alignment2;
    private int rowIndex;
    private boolean wrapped2;
    /**
     * Four floats per entry of glyphs, in the order x, y, width, height.
     */
    private float[] tabStops;
    private Paint2[] glyphs;
    private boolean visible;
    private boolean autoWrap;
    private Vector<Integer> adjustPositions;
    private float upperBound = Float.MAX_VALUE;

    // Computes the clip area (x, y, width, height) of every run that has a painter.
    private void layoutItems(float marginLeft, float marginTop) {
        Paint2 root;
        TextRun item;
        int count;
        // The first pass only counts runs with a painter, so both arrays are sized exactly. Slot i
        // of glyphs pairs with tabStops[4i] to tabStops[4i+3] as x, y, width, height. Three
        // painted runs give 12 floats, with the second run at indices 4 to 7.
        count = 0;
        item = getRoot();
        while (item != null) {
            if (item.getPainter() != null) {
                ++count;
            }
            item = item.getNext();
        }

        glyphs = new Paint2[count];
        tabStops = new float[count * 4];
        int index = 0;
        item = getRoot();
        TextRun cur = getLastChild();
        LayoutContainer layer = getLayout();
        LayoutContext context = null;
        if (layer != null)
            context = layer.getFrame();
        boolean canFit;
        // Clamping against the last child runs only when there is no frame or the frame auto-fits.
        // Otherwise only the line width is subtracted, and only when getPageCount() is 1.
        if (context == null || context.autoFit)
            canFit = true;
        else
            canFit = false;

        float left;
        float top;
        float h;
        float w;

        while (item != null) {
            root = item.getPainter();
            if (root != null) {
                if (item.getStyle() != null) {
                    PooledBorder b = (PooledBorder) item.getStyle();
                    // Border extents offset the clip origin, and their sums shrink its size. Left
                    // 2 and right 3 move x by 2 and take 5 off the width.
                    left = 0.0F + b.getLeftExtent();
                    top = 0.0F + b.getTopExtent();
                    w = 0.0F + b.getLeftExtent() + b.getRightExtent();
                    h = 0.0F + b.getTopExtent() + b.getBottomExtent();
                } else {
                    h = 0.0F;
                    left = 0.0F;
                    top = 0.0F;
                    w = 0.0F;
                }
                // A run of any other format keeps a null glyphs slot and a zero rectangle, but
                // still takes an index, because index advances for every painted run.
                if (item.getFormat() == 0 || item.getFormat() == 1) {
                    glyphs[index] = root;
                    float descent = item.getSpan();
                    tabStops[index * 4] = left + item.getX() - descent;
                    tabStops[index * 4 + 1] = top;
                    tabStops[index * 4 + 2] = descent + (item.getAdvance() - w) + item.getDescent();
                    tabStops[index * 4 + 3] = height - h + 0.25F;
                } else if (item.getFormat() == 2 || item.getFormat() == 3) {
                    glyphs[index] = root;
                    float baseLine = item.getTop();
                    tabStops[index * 4] = left;
                    tabStops[index * 4 + 1] = top + item.getY() - baseLine;
                    tabStops[index * 4 + 2] = width - w + 0.25F;
                    tabStops[index * 4 + 3] = baseLine + (item.getSheetIndex() - h) + item.getHeight();
                }

                if (getFormat() == 0 || getFormat() == 1) {
                    float maxWidth = getAdvance();
                    if (canFit) {
                        float boundX = 0.0F;
                        // With a last child of page count 2, a positive indentWidth is the bound.
                        // Otherwise the bound is that child's last child's advance less the
                        // child's own x.
                        if (cur != null && cur.getPageCount() == 2) {
                            if (indentWidth <= 0.0F) {
                                boundX = cur.getLastChild().getAdvance() - cur.getX();
                            } else {
                                boundX = indentWidth;
                            }
                        } else {
                            boundX = cur.getAdvance();
                        }
                        if (getX() + maxWidth > boundX) {
                            float s = 0.0F;
                            if (getPageCount() == 1)
                                s = getLineWidth();
                            // When the run would overrun boundX, the limit shrinks only by the
                            // line width s and never drops below boundX - getX(). With getX() 10,
                            // advance 100, boundX 80 and s 5, this gives max(80, 105) - 10 = 95.
                            maxWidth = Math.max(boundX, (maxWidth + getX()) - s) - getX();
                        }
                    } else if (getPageCount() == 1) {
                        float s = getLineWidth();
                        maxWidth -= s;
                    }
                    // A clip reaching past maxWidth is cut to end at maxWidth, widened by
                    // TextLayout.computeLineOffset for the overflow, then w is subtracted. With x
                    // 10, width 100 and maxWidth 90, the overflow is 20 and the width is 80 before
                    // those two steps.
                    if (tabStops[index * 4] + tabStops[index * 4 + 2] > maxWidth) {
                        float excess = tabStops[index * 4] + tabStops[index * 4 + 2] - maxWidth;
                        tabStops[index * 4 + 2] = maxWidth - tabStops[index * 4];
                        tabStops[index * 4 + 2] += TextLayout.computeLineOffset(cur, item, type, null, excess);
                        tabStops[index * 4 + 2] -= w;
                    }
                } else if (getFormat() == 2) {
                    float maxHeight = getSheetIndex();
                    if (canFit) {
                        float boundY = 0.0F;
                        if (cur != null && cur.getPageCount() == 2) {
                            if (indentWidth <= 0.0F) {
                                boundY = cur.getLastChild().getSheetIndex() - cur.getY();
                            } else {
                                boundY = indentWidth;
                            }
                        } else {
                            boundY = cur.getSheetIndex();
                        }
                        if (getY() + maxHeight > boundY) {
                            float s = 0.0F;
                            if (getPageCount() == 1)
                                s = getLineWidth();
                            maxHeight = Math.max(boundY, (maxHeight + getY()) - s) - getY();
                        }
                    } else if (getPageCount() == 1) {
                        float s = getLineWidth();
                        maxHeight -= s;
                    }
                    if (tabStops[index * 4 + 1] + tabStops[index * 4 + 3] > maxHeight) {
                        float excess = tabStops[index * 4 + 1] + tabStops[index * 4 + 3] - maxHeight;
                        tabStops[index * 4 + 3] = maxHeight - tabStops[index * 4 + 1];
                        tabStops[index * 4 + 3] += TextLayout.computeLineOffset(cur, item, type, null, excess);
                        tabStops[index * 4 + 3] -= h;
                    }
                } else {
                    // For other node formats only the top edge is checked. A clip that starts
                    // above zero after adding getY() is moved by getY() and shortened to match,
                    // then moved back by the computeLineOffset amount for the overshoot.
                    if (canFit) {
                        if (tabStops[index * 4 + 1] + getY() < 0.0F) {
                            float excess = Math.abs((tabStops[index * 4 + 1] + getY()));
                            tabStops[index * 4 + 1] -= getY();
                            tabStops[index * 4 + 3] += getY();
                            excess = TextLayout.computeLineOffset(cur, item, type, null, excess);
                            tabStops[index * 4 + 1] -= excess;
                            tabStops[index * 4 + 3] += excess;
                        }
                    } else if (getPageCount() == 1) {
                        // Without fitting, and at page count 1, a clip starting above the line
                        // width s is pushed down to s and shortened by the same amount before the
                        // offset correction.
                        float s = getLineWidth();
                        if (tabStops[index * 4 + 1] < s) {
                            float excess = s - tabStops[index * 4 + 1];
                            tabStops[index * 4 + 3] -= s - tabStops[index * 4 + 1];
                            tabStops[index * 4 + 1] = s;
                            excess = TextLayout.computeLineOffset(cur, item, type, null, excess);
                            tabStops[index * 4 + 1] -= excess;
                            tabStops[index * 4 + 3] += excess;
                        }
                    }
                }
                ++index;
            }
            item = item.getNext();
        }
    }

    /**
     * Returns true only when idx equals one of highlight.bounds; a null table or null bounds gives
     * false.
     */
    private boolean containsOffset(int idx) {
        boolean isExternal = false;
        if (highlight != null && highlight.bounds != null) {
            int length = highlight.bounds.length;
            for (int i = 0; i < length; i++) {
                if (highlight.bounds[i] == idx)
                    return true;
            }
        }
        return isExternal;
    }

    private void updateRuler() {
        if (controller != null) {
            controller.setPosition(controller.getOffset(), y + getRoot().getY());
        }
    }

    /**
     * adjustPositions holds start and end pairs with the end excluded, so it must hold an even
     * count. The pair 4, 9 covers offsets 4 to 8.
     */
    private boolean inHiddenRange(int offset) {
        if (adjustPositions != null) {
            int size = adjustPositions.size();
            for (int i = 0; i < size; i = i + 2) {
                int start = adjustPositions.get(i);
                int end = adjustPositions.get(i + 1);
                if (offset >= start && offset < end) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public SpacingTable getJustifyRange() {
        return highlight;
    }

    public int getIndent() {
        return startOffset;
    }

    public boolean isFramed() {
        return container != null || visible;
    }

    public boolean isFullWidth() {
        return autoWrap;
    }

    /**
     * Counts, per run, the characters inside the justify range that take extra spacing, and
     * reduces each run by that many spacing units.
     */
    protected void adjustWidths() {
        DocumentModel doc = getModel();
        AttrStyleManager hm = doc.getAttributeStyleManager();
        TextRun current;
        current = getRoot();
        boolean pastRange = false;
        TextAdjustHandler handler = null;
        long minOffset = getLastOffset(doc);
        CharSegment window = doc.getText(minOffset, getStartOffset2(doc) - minOffset);
        float currentWidth = 0.0F;
        while (current != null) {
            if (pastRange) {
                current.setBaseline(current.getSpan() + currentWidth);
                currentWidth += current.getDescentOf((byte) 0);
                current = current.getNext();
                continue;
            }
            long cnt = 0;
            long start = current.getLastOffset(doc);
            long end = ((StyledRun) current).getEnd() + start;
            boolean b1 = ((StyledRun) current).isVisible();
            // index1 maps the run start into the window's backing text, while ll is the offset
            // from the paragraph start. With window.start 100, paragraph start 500 and run start
            // 520, index1 is 120, segOffset is 20, and k 123 gives ll 23.
            int index1 = (int) (window.start + start - minOffset);
            long segOffset = start - minOffset;
            int index2 = (int) (index1 + end - start);
            int k = index1;
            int ll;
            while (k < index2) {
                if (hm.getTextAdjustWidth(current.getParent2()) > 0) {
                    if (handler == null)
                        handler = (TextAdjustHandler) doc.getHandler(21);
                    if (handler.isAdjusted(current)) {
                        ll = (int) (k + segOffset - index1);
                        // Without wrapping, highlight.bounds[0] and bounds[1] form an inclusive
                        // offset range. With wrapping, bounds is a list of single offsets tested
                        // by containsOffset. Either way highlight must be non-null here.
                        if ((!wrapped && ll >= highlight.bounds[0] && ll <= highlight.bounds[1])
                                || (wrapped && containsOffset(ll)))
                            ++cnt;
                    }
                    // A run whose text adjust width is positive contributes at most one point, and
                    // its characters are not scanned further.
                    break;
                } else if (copyStateTo(current)) {
                    ll = (int) (k + segOffset - index1);
                    if ((!wrapped && ll >= highlight.bounds[0] && ll <= highlight.bounds[1])
                            || (wrapped && containsOffset(ll)))
                        ++cnt;
                    // A run that is a state copy also counts once, at its first character, and is
                    // not scanned further.
                    break;
                } else {
                    char c = window.charAt(k);
                    ll = (int) (k + segOffset - index1);
                    // The last character counts when the next run is a state copy or is itself adjusted.
                    boolean b2 = k + 1 < index2 ? false
                            : (copyStateTo(current.getNext()) || hm.getTextAdjustWidth(doc.getLeaf(end)) > 0);
                    if ((b2 || FontFallback.isSpaceChar(c) || FontFallback.isHighPriorityChar(c, b1))
                            && ((!wrapped && ll >= highlight.bounds[0] && ll <= highlight.bounds[1])
                                    || (wrapped && containsOffset(ll))))
                        ++cnt;
                }
                ++k;
            }
            // Runs sit back to back: each baseline is the run's span plus the summed
            // getDescentOf(0) of the runs before it, and the final sum becomes the node width.
            current.setBaseline(current.getSpan() + currentWidth);
            // Each counted point removes one spacingUnit, so 3 points with a unit of 1.5 take 4.5
            // off the run.
            float change = cnt * highlight.spacingUnit;
            current.setTop(current.getAdvance() - change);
            currentWidth += current.getDescentOf((byte) 0);
            // Once a run ends past bounds[1] without wrapping, later runs are only repositioned
            // and never recounted.
            if (!wrapped && end - start + segOffset > highlight.bounds[1])
                pastRange = true;
            current = current.getNext();
        }
        width = currentWidth;
    }

    /**
     * Same count as adjustWidths along the other axis; the running sum of getDescentOf(1) becomes
     * the node height.
     */
    protected void adjustHeights() {
        DocumentModel doc = getModel();
        AttrStyleManager hm = doc.getAttributeStyleManager();
        TextRun current;
        current = getRoot();
        boolean pastRange = false;
        TextAdjustHandler handler = null;
        long minOffset = getLastOffset(doc);
        long maxOffset = getStartOffset2(doc);
        int v = type == 2 ? 1 : 0;
        CharSegment window = doc.getText(minOffset, maxOffset - minOffset);
        float startHeight = 0.0F;

        while (current != null) {
            if (pastRange) {
                current.setLeft(current.getTop() + startHeight);
                startHeight += current.getDescentOf((byte) 1);
                current = current.getNext();
                continue;
            }
            long cnt = 0;
            long start = current.getLastOffset(doc);
            long end = current.getStartOffset2(doc);
            int index1 = (int) (window.start + start - minOffset);
            boolean b1 = ((StyledRun) current).isVisible();
            long segOffset = start - minOffset;
            int index2 = (int) (end - start + index1);
            int ll;
            for (int j = index1; j < index2; ++j) {
                if (hm.getTextAdjustWidth(current.getParent2()) > 0) {
                    if (handler == null)
                        handler = (TextAdjustHandler) doc.getHandler(21);
                    if (handler.isAdjusted(current)) {
                        ll = (int) (j + segOffset - index1);
                        if ((!wrapped && ll >= highlight.bounds[0] && ll <= highlight.bounds[1])
                                || (wrapped && containsOffset(ll)))
                            ++cnt;
                    }
                    break;
                } else if (copyStateTo(current)) {
                    ll = (int) (j + segOffset - index1);
                    if ((!wrapped && ll >= highlight.bounds[0] && ll <= highlight.bounds[1])
                            || (wrapped && containsOffset(ll)))
                        ++cnt;
                    break;
                } else {
                    char c = window.charAt(j);
                    ll = (int) (j + segOffset - index1);
                    // The last character counts when the next run is a state copy or is itself adjusted.
                    boolean b2 = j + 1 < index2 ? false
                            : (copyStateTo(current.getNext()) || hm.getTextAdjustWidth(doc.getLeaf(end)) > 0);
                    if ((b2 || FontFallback.isSpaceChar(c) || FontFallback.isHighPriorityChar(c, b1))
                            && ((!wrapped && ll >= highlight.bounds[0] && ll <= highlight.bounds[1])
                                    || (wrapped && containsOffset(ll))))
                        ++cnt;
                }
            }
            current.setLeft(current.getTop() + startHeight);
            float change = cnt * highlight.spacingUnit;
            // When type is not 2 and the run's page count is 21, the amount goes to setEndX
            // instead of being taken off the run.
            if (v == 0 && current.getPageCount() == 21) {
                current.setEndX(change);
            } else {
                current.setLeadingWidth(current.getSheetIndex() - change);
            }
            startHeight += current.getDescentOf((byte) 1);
            if (!wrapped && end - start + segOffset > highlight.bounds[1])
                pastRange = true;
            current = current.getNext();
        }

        height = startHeight;
    }

    public boolean hasTabs() {
        return container != null;
    }

    public RevisionView getTabs() {
        return container;
    }

    @Override
    public float measureChar(int i, char c1, char c2, CharFormat fmt, TextFontMetrics tm, boolean flag) {
        return !flag && !tm.fontSpec.fallbackDisabled ? FontFileParseKit.getKerning(tm.fontFamily, tm.style, tm.size, c1, c2) : 0.0F;
    }

    @Override
    public float measureOffset(long offset, float width, LayoutContext context, RunAttributes attr, DocumentModel doc) {
        // The checks run in this order. A last child with page count 40 gives zero. A clean node
        // reads the cached offset table, or zero when the table is absent. A dirty, non-hidden
        // node with context and attributes adds spacing only for borders, shading, outline, hidden
        // or all-caps text. Everything else falls back to SpacingCalculator.getSpacingAt, where
        // attr may be null.
        float result = 0.0F;
        if (getLastChild().getPageCount() == 40) {
            result = 0.0F;
        } else if (!dirty) {
            if (font != null)
                result = font.getValue(offset);
            else
                result = 0.0F;
        } else if (context != null && attr != null && !hidden) {
            if (context.hasBorder || context.hasShading || attr.outlineText || attr.hiddenText || attr.allCaps)
                result = width - SpacingCalculator.getCharAdvance((int) offset, width, this, context, null, attr, doc);
            else
                result = 0.0F;
        } else {
            result = SpacingCalculator.getSpacingAt(offset, attr);
        }
        return result;
    }

    /**
     * Sums the width of blank characters, scanning each run from its last character backward. When
     * same is set, it walks forward from the root; otherwise it walks backward from duplicate().
     * It stops at the first other character, or at a run that is a state copy or whose isEmpty
     * differs from flag.
     */
    protected float measureLeadingSpace(LayoutContext context, LayoutParams params, RunAttributes attr) {
        DocumentModel doc = getModel();
        long res = getLastOffset(doc);
        long kty = MUtilities.getEditArea(res);
        int ll = attr.underline && params.alignMode == 3 && kty != 1152921504606846976L && kty != 2305843009213693952L ? 1 : 0;

        boolean flag;
        flag = (attr.underlineStyle == 1);

        // Side effect: with underline, alignMode 3 and an edit area other than the two excluded
        // values, attr.horizAlign is overwritten with 2 or 0 according to underlineStyle.
        if (ll != 0) {
            attr.horizAlign = flag ? (byte) 2 : (byte) 0;
        }
        int spaceCount = 0;
        float baseW = 0.0F;
        float referenceW = (controller != null ? controller.getWidth() : 0.0F) + width;
        int leadingSpaces = 0;
        boolean same = flag && wrapped;
        TextRun item = same ? getRoot() : duplicate();
        CharSegment window = doc.getText(res, length + res - res);
        boolean advance = true;
        // With doubleStrike set, no run is scanned and the result is zero.
        if (!attr.doubleStrike) {
            while (item != null && ((StyledRun) item).isEmpty() == flag && !copyStateTo(item)) {
                long co = item.getLastOffset(doc);
                long diff = ((StyledRun) item).getEnd() + co;
                int iStart = (int) (window.start + co - res);
                // iEnd is the run's last character, inclusive: a run of 5 characters at iStart 10
                // gives iEnd 14.
                int iEnd = (int) (diff - co + iStart - 1L);
                float spaceWidth;
                float enwidth;
                float emWidth;
                float cjkWidth;

                if (item.getPageCount() == 0) {
                    spaceWidth = ((TextRun2) item).measureCharHeight(dirty5);
                    // With leading tabs, or alignMode 3 on a bold run, each plain space is widened
                    // by params.extraIndent.
                    if ((params.leadingTabs > 0 || params.alignMode == 3 && ((TextRun2) item).getAttrs().bold)
                            && kty != 1152921504606846976L && kty != 2305843009213693952L)
                        spaceWidth = params.extraIndent + spaceWidth;
                    cjkWidth = ((TextRun2) item).getFont().measureCharStyled('\u3000', ((TextRun2) item).charAttrs, true, 0);
                    if (params.alignMode == 2 && ((TextRun2) item).getAttrs().bold && kty != 1152921504606846976L
                            && kty != 2305843009213693952L) {
                        cjkWidth = params.extraIndent - context.indentOffset + cjkWidth;
                    }
                    enwidth = ((TextRun2) item).getFont().measureCharStyled('\u2002', ((TextRun2) item).charAttrs, true, 0);
                    emWidth = ((TextRun2) item).getFont().measureCharStyled('\u2003', ((TextRun2) item).charAttrs, true, 0);
                } else {
                    cjkWidth = 0.0F;
                    enwidth = 0.0F;
                    spaceWidth = 0.0F;
                    emWidth = 0.0F;
                }
                int pos = iEnd;

                while (pos >= iStart) {
                    char c = window.charAt(pos);
                    if (c == 32) {
                        ++spaceCount;
                        ++leadingSpaces;
                        // Only the first counted character, when it is an ASCII space, takes its
                        // width from measureCharHeight with the isSpecialPair result; later spaces
                        // use spaceWidth. Line breaks also raise leadingSpaces, so a space after
                        // one is not measured this way.
                        if (leadingSpaces == 1 && item.getPageCount() == 0) {
                            boolean b2 = isSpecialPair('\0', '\0', startOffset + pos - window.start, ((TextRun2) item).getFont().fontFamily.familyName);
                            float proposed = ((TextRun2) item).measureCharHeight(b2);
                            baseW = proposed + baseW;
                        } else
                            baseW += spaceWidth;
                    } else if (c == '\u2002') {
                        ++spaceCount;
                        leadingSpaces++;
                        baseW += enwidth;
                    } else if (c == '\u2003') {
                        ++spaceCount;
                        leadingSpaces++;
                        baseW += emWidth;
                    } else if (c == '\u3000') {
                        ++spaceCount;
                        leadingSpaces++;
                        baseW += cjkWidth;
                    } else if (c == 0xB || c == '\n' || c == '\r') {
                        leadingSpaces++;
                        ((StyledRun) item).setDescent(8.0F);
                    } else if (c == '\f' || c == 0xE || c == 0xF) {
                        leadingSpaces++;
                    } else {
                        advance = false;
                        break;
                    }
                    pos--;
                }
                if (!advance)
                    break;
                item = same ? item.getNext() : item.getPrevious();
            }
        }
        return baseW + 0.0F;
    }

    /**
     * Same scan as measureLeadingSpace, without the extraIndent additions.
     */
    public float measureTrailingSpace(RunAttributes attr) {
        DocumentModel doc = getModel();
        long res = getLastOffset(doc);
        MUtilities.getEditArea(res);
        boolean flag;
        flag = (attr.underlineStyle == 1);
        // Records attr.horizAlign so that getFlowMode returns it after this call.
        alignment2 = attr.horizAlign;
        int spaceCount = 0;
        float baseW = 0.0F;
        float referenceW = (controller != null ? controller.getWidth() : 0.0F) + height;
        int trailingSpaces = 0;
        boolean same = flag && wrapped;
        TextRun item = same ? getRoot() : duplicate();
        CharSegment window = doc.getText(res, length + res - res);
        if (!attr.doubleStrike) {
            boolean advance = true;
            while (item != null && ((StyledRun) item).isEmpty() == flag && !copyStateTo(item)) {
                long start = item.getLastOffset(doc);
                long end = item.getStartOffset2(doc);
                int iStart = (int) (window.start + start - res);
                int iEnd = (int) (end - start + iStart - 1L);
                float spaceWidth;
                float ideoW;
                float enwidth;
                float emWidth;

                if (item.getPageCount() == 0) {
                    byte align = ((TextRun2) item).getAlign();
                    // A run of format 2 or 3 whose align byte has both nibbles zero takes its
                    // space width from getWidthOf, and gives the other space kinds zero width.
                    if ((byte) (align >> 4) == 0 && (byte) (align & 0xF) == 0 && (item.getFormat() == 3 || item.getFormat() == 2)) {
                        spaceWidth = ((TextRun2) item).getWidthOf(doc);
                        ideoW = 0.0F;
                        enwidth = 0.0F;
                        emWidth = 0.0F;
                    } else {
                        spaceWidth = ((TextRun2) item).measureCharHeight(dirty5);
                        ideoW = ((TextRun2) item).getFont().measureCharStyled('\u3000', ((TextRun2) item).charAttrs, true, 0);
                        enwidth = ((TextRun2) item).getFont().measureCharStyled('\u2002', ((TextRun2) item).charAttrs, true, 0);
                        emWidth = ((TextRun2) item).getFont().measureCharStyled('\u2003', ((TextRun2) item).charAttrs, true, 0);
                    }
                } else {
                    spaceWidth = 0.0F;
                    ideoW = 0.0F;
                    enwidth = 0.0F;
                    emWidth = 0.0F;
                }

                int pos = iEnd;

                while (pos >= iStart) {
                    char c = window.charAt(pos);
                    if (c == 32) {
                        ++spaceCount;
                        ++trailingSpaces;
                        if (trailingSpaces == 1 && item.getPageCount() == 0) {
                            boolean b2 = isSpecialPair('\0', '\0', startOffset + pos - window.start, ((TextRun2) item).getFont().fontFamily.familyName);
                            float proposed = ((TextRun2) item).measureCharHeight(b2);
                            baseW = proposed + baseW;
                        } else
                            baseW += spaceWidth;
                    } else if (c == '\u2002') {
                        ++spaceCount;
                        trailingSpaces++;
                        baseW += enwidth;
                    } else if (c == 0x2003) {
                        ++spaceCount;
                        trailingSpaces++;
                        baseW += emWidth;
                    } else if (c == '\u3000') {
                        ++spaceCount;
                        trailingSpaces++;
                        baseW += ideoW;
                    } else if (c == 0xB || c == '\n' || c == '\r') {
                        trailingSpaces++;
                        ((StyledRun) item).setDescent(8.0F);
                    } else if (c == '\f' || c == 0xE || c == 0xF) {
                        trailingSpaces++;
                        StyledRun run = (StyledRun) item;
                    } else {
                        advance = false;
                        break;
                    }
                    pos--;
                }
                if (!advance)
                    break;
                item = same ? item.getNext() : item.getPrevious();
            }
        }
        return baseW;
    }

    /**
     * Returns the value last recorded by measureTrailingSpace, which is zero before the first
     * call.
     */
    @Override
    public int getFlowMode() {
        return alignment2;
    }

}
