package emo.wp.layout;

import emo.pg.view.TextFrameView;
import emo.text.font.CharClass;
import emo.text.style2.CharSegment;
import emo.text.style2.DocumentModel;
import emo.text.view.BidiRun;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.view.LayoutView;
import emo.text.view.MTextBlock;
import emo.text.view.ParagraphAttrs;
import emo.text.layout.SpacingTable;
import emo.text.layout.TextRun;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.layout.view.RowView;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.Vector;

import unnamed.Paint2;

public class ParagraphBlock extends MTextBlock implements TextFrameView, LayoutView, RowView {
    private boolean hasNegativeOffset;
    private float indentWidth;
    protected byte alignment;
    protected boolean indentHang;
    protected int startIndex;
    protected int length;
    protected float spacing;
    protected boolean multiSegment;
    private float trailingWidth;
    private SpacingTable highlight;
    private boolean narrowSpaces;
    private LabelSet controller;
    private byte alignment2;
    private int rowIndex;
    private boolean visible;
    private Paint2[] glyphs;
    private boolean autoWrap;
    private boolean wrapped;
    private Vector<Integer> adjustPositions;
    protected boolean active = true;
    private float minWidth = Float.MAX_VALUE;

    /**
     * Measures the blanks at the end of the line and places the line according to its
     * alignment, spreading the remaining width over the gaps when the line is justified.
     */
    private BidiRun alignLine(LayoutContext context, LayoutParams params, ParagraphAttrs attrs, float available) {
        DocumentModel document = getDocument();
        long start = getStartOffset(document);
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        long editArea = MUtilities.getEditArea(start);
        int startAligned = attrs.gridAligned && params.gridMode == 3 && editArea != 1152921504606846976L && editArea != 2305843009213693952L ? 1 : 0;
        boolean rightToLeft;
        if (attrs.direction == 1) {
            rightToLeft = true;
        } else {
            rightToLeft = false;
        }
        if (startAligned != 0) {
            attrs.alignment = !rightToLeft ? (byte) 0 : (byte) 2;
        }
        int reversed;
        if (flowDirection == 2) {
            reversed = 1;
        } else {
            reversed = 0;
        }
        alignment2 = attrs.alignment;
        float trailing = 0.0F;
        float lineEnd = (controller != null ? controller.getWidth() : 0.0F) + usedWidth;
        int forward;
        if (rightToLeft && multiSegment) {
            forward = 1;
        } else {
            forward = 0;
        }
        TextRun run;
        if (forward != 0) {
            run = getFirstChild();
        } else {
            run = getLastChild();
        }
        long end = start + length;
        CharSegment text = document.getText(start, end - start);
        long rangeStart = 0L;
        BidiRun breakRun;
        int index;
        // measure the blanks at the end of the line
        if (!attrs.keepSpaces && !attrs.noSpaceTrim) {
            int allBlank = 1;
            int blankCount = 0;
            int trailingCount = 0;
            trailing = 0.0F;
            breakRun = null;
            index = -1;
            for (; run != null; run = forward != 0 ? run.getNext() : run.getPrevious()) {
                if (((BidiRun) run).isRightToLeft() != rightToLeft || isSpecialRun(run)) {
                    index = -1;
                    break;
                }
                long runStart = run.getStartOffset(document);
                long runEnd = run.getEndOffset(document);
                int runFirst = (int) (text.offset + runStart - start);
                index = (int) (runEnd - runStart + runFirst - 1L);
                float ideographicSpace;
                float spaceWidth;
                float emSpace;
                float enSpace;
                if (run.getType() == 0) {
                    byte fitMode = ((CharRun) run).getFitMode();
                    if ((byte) (fitMode >> 4) == 0 && (byte) (fitMode & 0xf) == 0 && (run.getKind() == 3 || run.getKind() == 2)) {
                        spaceWidth = ((CharRun) run).getSpaceWidth(document);
                        ideographicSpace = 0.0F;
                        emSpace = 0.0F;
                        enSpace = 0.0F;
                    } else {
                        spaceWidth = ((CharRun) run).getBlankWidth(narrowSpaces);
                        if ((params.gridLines > 0 || params.gridMode == 3 && ((CharRun) run).getRunAttrs().snapToGrid) && editArea != 1152921504606846976L
                                && editArea != 2305843009213693952L) {
                            spaceWidth = params.gridPitch + spaceWidth;
                        }
                        ideographicSpace = ((CharRun) run).getFontMetrics().charWidth('\u3000', ((CharRun) run).fontStyle, true, 0);
                        if (params.gridMode == 2 && ((CharRun) run).getRunAttrs().snapToGrid && editArea != 1152921504606846976L
                                && editArea != 2305843009213693952L) {
                            ideographicSpace = params.gridPitch - context.margin + ideographicSpace;
                        }
                        enSpace = ((CharRun) run).getFontMetrics().charWidth('\u2002', ((CharRun) run).fontStyle, true, 0);
                        emSpace = ((CharRun) run).getFontMetrics().charWidth('\u2003', ((CharRun) run).fontStyle, true, 0);
                    }
                } else {
                    ideographicSpace = 0.0F;
                    spaceWidth = 0.0F;
                    emSpace = 0.0F;
                    enSpace = 0.0F;
                }
                for (; index >= runFirst; index--) {
                    char ch = text.charAt(index);
                    if (ch == ' ') {
                        blankCount++;
                        trailingCount++;
                        if (trailingCount == 1 && run.getType() == 0) {
                            boolean narrow = isSpecialPair('\0', '\0', startIndex + index - text.offset, ((CharRun) run).getFontMetrics().font.family);
                            float width = trailing + ((CharRun) run).getBlankWidth(narrow);
                            trailing = params.gridLines <= 0 && (params.gridMode != 3 || !((CharRun) run).getRunAttrs().snapToGrid) || editArea == 1152921504606846976L
                                    || editArea == 2305843009213693952L ? width : params.gridPitch + width;
                        } else {
                            trailing += spaceWidth;
                        }
                    } else if (ch == '\u2002') {
                        blankCount++;
                        trailing += enSpace;
                        trailingCount++;
                    } else if (ch == '\u2003') {
                        blankCount++;
                        trailing += emSpace;
                        trailingCount++;
                    } else if (ch == '\u3000') {
                        blankCount++;
                        trailing += ideographicSpace;
                        trailingCount++;
                    } else if (ch != '\u000b' && ch != '\n' && ch != '\r') {
                        if (ch != '\f' && ch != '\u000e' && ch != '\u000f') {
                            allBlank = 0;
                            break;
                        }
                        trailingCount++;
                        breakRun = (BidiRun) run;
                    } else {
                        trailingCount++;
                        ((BidiRun) run).setBreakWidth(8.0F);
                    }
                }
                if (allBlank == 0) {
                    break;
                }
            }
        } else {
            breakRun = null;
            index = -1;
        }
        this.trailingWidth = trailing + 0.0F;
        if (reversed != 0) {
            if (!rightToLeft && attrs.alignment == 0) {
                return breakRun;
            }
            if (rightToLeft && attrs.alignment == 2) {
                setX(available - usedWidth);
                return breakRun;
            }
        } else if (!rightToLeft) {
            if (available > params.maxWidth) {
                setX(params.maxWidth - usedWidth);
            } else {
                setX(available - usedWidth);
            }
            if (attrs.alignment == 0) {
                return breakRun;
            }
        } else {
            setX(getX());
            if (attrs.alignment == 2) {
                return breakRun;
            }
        }
        float extra;
        justify: {
            if (reversed != 0) {
                if (alignment2 == 0) {
                    alignOffset = -(trailing + 0.0F);
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                extra = available - lineEnd + trailing + 0.0F;
                if (extra <= 0.0F) {
                    return breakRun;
                }
                if (alignment2 == 2) {
                    alignOffset += extra;
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (alignment2 == 1) {
                    if (!rightToLeft) {
                        alignOffset += extra / 2.0F;
                    } else {
                        alignOffset = extra / 2.0F - (trailing + 0.0F);
                    }
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (rightToLeft) {
                    alignOffset = -(trailing + 0.0F);
                }
                if (alignment2 == 3) {
                    char last = text.last();
                    if (last != '\n' && last != '\r' && (!context.breakAtSoftMarks || last != '\u000b' && last != '\u000f' && last != '\f')) {
                        if (context.breakAtSoftMarks || last != '\f') {
                            break justify;
                        }
                        if (text.count > 2) {
                            char ch = text.charAt(text.offset + text.count - 2);
                            if (ch != '\n' && ch != '\r') {
                                break justify;
                            }
                        }
                    }
                    if (findAreaAt(document, end, true) != null) {
                        if (rightToLeft) {
                            alignOffset = available - usedWidth;
                        }
                        highlight = null;
                        CharSegment.recycle(text);
                        return breakRun;
                    }
                }
            } else {
                if (alignment2 == 2) {
                    alignOffset = -(trailing + 0.0F);
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                extra = available - lineEnd + trailing + 0.0F;
                if (extra <= 0.0F) {
                    return breakRun;
                }
                if (alignment2 == 0) {
                    alignOffset += extra;
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (alignment2 == 1) {
                    if (rightToLeft) {
                        alignOffset += extra / 2.0F;
                    } else {
                        alignOffset = extra / 2.0F - (trailing + 0.0F);
                    }
                    highlight = null;
                    CharSegment.recycle(text);
                    return breakRun;
                }
                if (!rightToLeft) {
                    alignOffset = -(trailing + 0.0F);
                }
                if (alignment2 == 3) {
                    char last = text.last();
                    if (last != '\n' && last != '\r' && (!context.breakAtSoftMarks || last != '\u000b' && last != '\u000f' && last != '\f')) {
                        if (context.breakAtSoftMarks || last != '\f') {
                            break justify;
                        }
                        if (text.count > 2) {
                            char ch = text.charAt(text.offset + text.count - 2);
                            if (ch != '\n' && ch != '\r') {
                                break justify;
                            }
                        }
                    }
                    if (findAreaAt(document, end, true) != null) {
                        if (!rightToLeft) {
                            alignOffset = available - usedWidth;
                        }
                        highlight = null;
                        CharSegment.recycle(text);
                        return breakRun;
                    }
                }
            }
        }
        if (!(extra < 3.0F)) {
            if (highlight == null) {
                highlight = new SpacingTable();
            } else {
                highlight.gapWidth = 0.0F;
                highlight.segments = null;
                highlight.positions = null;
            }
            if (multiSegment) {
                if (context.distributeSpace) {
                    extra = distributeExtraSpace(document, extra, highlight, (byte) 1, attrs);
                }
                if (extra < 3.0F) {
                    CharSegment.recycle(text);
                    return breakRun;
                }
            }
            int justified;
            if (alignment2 == 3) {
                justified = 1;
            } else {
                justified = 0;
            }
            int scanning = 1;
            int first = 1;
            Vector gaps;
            if (multiSegment) {
                gaps = new Vector<>();
            } else {
                gaps = null;
            }
            AnnotationUtil fitUtil = null;
            int gapCount = 0;
            long rangeEnd = 0L;
            // collect the positions that receive the extra width
            while (run != null && scanning != 0) {
                long runStart = run.getStartOffset(document);
                long runEnd = run.getEndOffset(document);
                int runFirst = (int) (text.offset + runStart - start);
                boolean asian = ((BidiRun) run).isAsianLayout();
                if (attributeStyleManager.getTextAdjustWidth(run.getAttrs()) > 0) {
                    if (fitUtil == null) {
                        fitUtil = (AnnotationUtil) document.getHandler(21);
                    }
                    long fitStart = fitUtil.getStart(run);
                    if (adjustPositions == null) {
                        adjustPositions = new Vector<>();
                    }
                    adjustPositions.add(Integer.valueOf((int) (fitStart - start)));
                    adjustPositions.add(Integer.valueOf((int) (fitUtil.getEnd(run) - start)));
                    if (first == 0) {
                        gapCount++;
                        if (multiSegment) {
                            if (forward != 0 && run.getNext() == null) {
                                gapCount--;
                            } else {
                                gaps.add(new Integer((int) (fitStart - start)));
                            }
                        } else {
                            rangeStart = fitStart;
                        }
                    } else {
                        if (forward != 0) {
                            gapCount++;
                            gaps.add(new Integer((int) (fitStart - start)));
                        }
                        rangeEnd = fitStart - 1L;
                        first = 0;
                    }
                    if (forward != 0) {
                        run = AnnotationUtil.nextAfter(run);
                    } else {
                        run = fitUtil.previousBefore(run);
                    }
                    continue;
                }
                if (isSpecialRun(run)) {
                    if (first == 0) {
                        gapCount++;
                        if (multiSegment) {
                            if (forward != 0 && run.getNext() == null) {
                                gapCount--;
                            } else {
                                gaps.add(new Integer((int) (runStart - start)));
                            }
                        } else {
                            rangeStart = runStart;
                        }
                    } else {
                        if (forward != 0) {
                            gapCount++;
                            gaps.add(new Integer((int) (runStart - start)));
                        }
                        rangeEnd = runStart - 1L;
                        first = 0;
                    }
                    run = forward != 0 ? run.getNext() : run.getPrevious();
                    continue;
                }
                if (first == 0 || first != 0 && index == -1) {
                    index = (int) (runEnd - runStart + runFirst - 1L);
                    if (first == 0 && forward != 0 && !((BidiRun) run).isRightToLeft() && run.getNext() == null) {
                        index--;
                    }
                }
                if (first != 0) {
                    if (forward == 0 || ((BidiRun) run).isRightToLeft()) {
                        if (text.charAt(index) == '\t') {
                            break;
                        }
                        if (hasEndMark()) {
                            index--;
                        }
                    }
                    rangeEnd = index + runStart - runFirst;
                    first = 0;
                }
                int forceGap = !isSpecialRun(run.getNext()) && attributeStyleManager.getTextAdjustWidth(document.getLeaf(runEnd)) <= 0 ? 0 : 1;
                for (; index >= runFirst; index--) {
                    char ch = text.charAt(index);
                    if (ch == '\t') {
                        scanning = 0;
                        break;
                    }
                    if (justified != 0 && (forceGap != 0 || CharClass.isBlank(ch) || CharClass.isIdeographic(ch, asian))
                            || justified == 0 && !CharClass.isNonSpacing(ch)) {
                        gapCount++;
                        if (multiSegment) {
                            gaps.add(new Integer((int) (index + runStart - runFirst - start)));
                        } else {
                            rangeStart = index + runStart - runFirst;
                        }
                        if (forceGap != 0) {
                            forceGap = 0;
                        }
                    }
                }
                if (forward != 0) {
                    run = run.getNext();
                } else {
                    run = run.getPrevious();
                }
            }
            if (gapCount <= 0) {
                if (justified != 0) {
                    if (rightToLeft && reversed != 0 || !rightToLeft && reversed == 0) {
                        alignOffset += extra;
                    }
                } else {
                    alignOffset += extra / 2.0F;
                }
                if (highlight.segments == null) {
                    highlight = null;
                }
            } else {
                if (multiSegment) {
                    int size = gaps.size();
                    highlight.positions = new int[size];
                    for (int i = 0; i < size; i++) {
                        highlight.positions[i] = (Integer) gaps.get(i);
                    }
                    gaps.clear();
                } else {
                    highlight.positions = new int[2];
                    highlight.positions[0] = (int) (rangeStart - start);
                    highlight.positions[1] = (int) (rangeEnd - start);
                }
                highlight.gapWidth = extra / gapCount;
                TextRun child = getFirstChild();
                int done = 0;
                if (justified != 0) {
                    int passed = 0;
                    float shift = 0.0F;
                    while (child != null) {
                        if (passed != 0) {
                            child.setX(child.getX() + shift);
                            shift = child.getWidth((byte) 1) + shift;
                            child = child.getNext();
                            continue;
                        }
                        long count = 0L;
                        long childStart = child.getStartOffset(document);
                        long childEnd = child.getEndOffset(document);
                        int childFirst = (int) (text.offset + childStart - start);
                        boolean asian = ((BidiRun) child).isAsianLayout();
                        long relativeStart = childStart - start;
                        int limit = (int) (childEnd - childStart + childFirst);
                        int pos = childFirst;
                        while (pos < limit) {
                            if (attributeStyleManager.getTextAdjustWidth(child.getAttrs()) > 0) {
                                if (fitUtil == null) {
                                    fitUtil = (AnnotationUtil) document.getHandler(21);
                                }
                                if (fitUtil.isFitStart(child)) {
                                    int relative = (int) (pos + relativeStart - childFirst);
                                    if (!multiSegment && relative >= highlight.positions[0] && relative <= highlight.positions[1] || multiSegment && isAdjustPosition(relative)) {
                                        count += 1L;
                                    }
                                }
                                break;
                            }
                            if (!isSpecialRun(child)) {
                                char ch = text.charAt(pos);
                                int relative = (int) (pos + relativeStart - childFirst);
                                if (((pos + 1 < limit ? 0
                                        : !isSpecialRun(child.getNext()) && attributeStyleManager.getTextAdjustWidth(document.getLeaf(childEnd)) <= 0
                                        ? 0 : 1) != 0 || CharClass.isBlank(ch) || CharClass.isIdeographic(ch, asian))
                                        && (!multiSegment && relative >= highlight.positions[0] && relative <= highlight.positions[1] || multiSegment && isAdjustPosition(relative))) {
                                    count += 1L;
                                }
                                pos++;
                                continue;
                            }
                            int relative = (int) (pos + relativeStart - childFirst);
                            if (!multiSegment && relative >= highlight.positions[0] && relative <= highlight.positions[1] || multiSegment && isAdjustPosition(relative)) {
                                count += 1L;
                            }
                            break;
                        }
                        child.setX(child.getX() + shift);
                        float added = count * highlight.gapWidth;
                        if (reversed == 0 && child.getType() == 21) {
                            child.setFitSpacing(added);
                        } else {
                            child.setSpacing(added + child.getSpacing());
                        }
                        shift += child.getWidth((byte) 1);
                        passed = !multiSegment && childEnd - childStart + relativeStart > highlight.positions[1] ? 1 : passed;
                        child = child.getNext();
                    }
                } else {
                    float shift = 0.0F;
                    while (child != null) {
                        ((BidiRun) child).isRightToLeft();
                        if (done != 0) {
                            child.setX(child.getX() + shift);
                            shift = child.getWidth((byte) 1) + shift;
                            child = child.getNext();
                            continue;
                        }
                        long childStart = child.getStartOffset(document);
                        long childEnd = child.getEndOffset(document);
                        int childFirst = (int) (text.offset + childStart - start);
                        child.setX(child.getX() + shift);
                        long count = 0L;
                        if (multiSegment) {
                            int limit = (int) (childEnd - childStart + childFirst);
                            for (int pos = childFirst; pos < limit; pos++) {
                                text.charAt(pos);
                                if (isAdjustPosition((int) (pos + childStart - childFirst - start))) {
                                    count += 1L;
                                    if (isSpecialRun(child) || attributeStyleManager.getTextAdjustWidth(child.getAttrs()) > 0) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            long relativeStart = childStart - start;
                            childEnd -= start;
                            if (childEnd > highlight.positions[0] && relativeStart <= highlight.positions[1]) {
                                if (attributeStyleManager.getTextAdjustWidth(child.getAttrs()) > 0) {
                                    if (fitUtil == null) {
                                        fitUtil = (AnnotationUtil) document.getHandler(21);
                                    }
                                    if (fitUtil.isFitStart(child)) {
                                        count = 1L;
                                    }
                                } else if (isSpecialRun(child)) {
                                    count = 1L;
                                } else {
                                    count = Math.min(highlight.positions[1] + 1, childEnd) - Math.max(highlight.positions[0], relativeStart);
                                }
                            }
                        }
                        child.setSpacing(count * highlight.gapWidth + child.getSpacing());
                        shift += child.getWidth((byte) 1);
                        done = !multiSegment && childEnd >= highlight.positions[1] + 1 ? 1 : done;
                        child = child.getNext();
                    }
                }
                usedWidth += extra;
            }
            CharSegment.recycle(text);
            return breakRun;
        }
        highlight = null;
        CharSegment.recycle(text);
        return breakRun;
    }
}
