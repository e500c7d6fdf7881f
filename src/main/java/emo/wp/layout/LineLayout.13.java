package emo.wp.layout;

import emo.border.BorderInfo;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.wp.model.MUtilities;
import java.util.Vector;

public class LineLayout {

    /**
     * Places the lines of the container one after another along its text direction.
     */
    private static void positionLines(ContainerLayout container, int mode) {
        container.prepare();
        TextRun line = container.getFirstLine();
        if (line != null) {
            short direction = container.getTextDirection();
            if (direction == 2) {
                float start = container.getHeight() - container.getIndent();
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
                float indent = container.getIndent();
                float pos;
                if (mode != 1 || !((pos = container.getWidth() - container.getPadding((byte) 0)) > indent)) {
                    pos = indent;
                }
                float x = pos - TextLayout.lineStartOffset;
                for (; line != null; line = line.getNext()) {
                    x -= line.getWidth();
                    line.setX(x);
                }
            } else if (direction == 0) {
                float start = container.getWidth() - container.getIndent();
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
                float indent = container.getIndent();
                float pos;
                if (mode == 1) {
                    pos = container.getHeight() - container.getPadding((byte) 1);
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
        TextRun lineBreakRun = paragraphLayout.getLastChild();
        TextRun result;
        if (!paragraphLayout.isLocked()
                && !(paragraphLayout.getWidth() <= 0.0F)
                && lineBreakRun != null
                && (paragraphLayout.getRangeEnd(model) >= layoutContext.changeEnd || paragraphLayout.getRangeStart(model) <= layoutContext.changeStart)
                && paragraphLayout.getEndOffset(model) == lineBreakRun.getEndOffset(model)
                && runAttrs.splitOffset == -1L
                && ((ParagraphBlock) paragraphLayout.getFirstChild()).getEditList() == null) {
            if (paragraphLayout.getRunAllocator() == null) {
                PooledRun allocator = PooledRun.obtain(paragraphLayout);
                ParaLayout.runPool.register(allocator);
                paragraphLayout.setRunAllocator(allocator);
            }
            paragraphLayout.getRunAllocator().begin();
            paragraphLayout.setLaidOut(false);
            BorderInfo border = (BorderInfo) paragraphLayout.getBorder();
            float top = paragraphLayout.getTopMargin() + originY;
            float borderTop;
            if (border != null) {
                float borderWidth = border.getTopWidth();
                borderTop = border.topSpacing + borderWidth;
            } else {
                borderTop = 0.0F;
            }
            paragraphLayout.setY(borderTop + top);
            float lineHeight = paragraphLayout.getExtent((byte) 1);
            float contentHeight = lineHeight - paragraphLayout.getBottomMargin();
            ParaLayout nextParaLayout = (ParaLayout) paragraphLayout.getNextLayout();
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
                        if (!(line.getBottomMargin() + heightOffset >= 0.0F)) {
                            break;
                        }
                        line.setY(line.getY() + contentHeight);
                        TextRun next = line.getNext();
                        moveLine(paragraphLayout, lineBreakRun, line);
                        delta += lineExtent;
                        nextParaLayout.setFirstChild(next);
                        if (next != null) {
                            next.setPrevious(null);
                            lineBreakRun = line;
                            line = next;
                            continue;
                        }
                        ParaLayout nextNextPara = (ParaLayout) nextParaLayout.getNextLayout();
                        paragraphLayout.setNextLayout(nextNextPara);
                        nextParaLayout.recycle();
                        contentHeight += delta;
                        lineBreakRun = line;
                        line = null;
                        nextParaLayout = nextNextPara;
                    }
                    if (delta != 0.0F) {
                        paragraphLayout.setHeight(paragraphLayout.getHeight() + delta);
                        if (line != null) {
                            nextParaLayout.setHeight(nextParaLayout.getHeight() - delta);
                            nextParaLayout.setStartOffset(line.getStartOffset(model), model);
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
                    if (excessHeight - height2Remove + lineBreakRun.getBottomMargin() >= 0.0F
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
                    paragraphLayout.getRunAllocator().end();
                    return result;
                }
                if (lastKept == null) {
                    paragraphLayout.getRunAllocator().end();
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
                    nextParaLayout.setStartOffset(lineBreakRun.getStartOffset(model), model);
                } else {
                    nextParaLayout = (ParaLayout) TextElementFactory.create(paragraphLayout.getDocument(), (short) 4, null);
                    if (nextParaLayout.getRunAllocator() == null) {
                        PooledRun allocator = PooledRun.obtain(nextParaLayout);
                        ParaLayout.runPool.register(allocator);
                        nextParaLayout.setRunAllocator(allocator);
                    }
                    nextParaLayout.getRunAllocator().begin();
                    paragraphLayout.setNextLayout(nextParaLayout);
                    nextParaLayout.setParent(paragraphLayout.getParent());
                    nextParaLayout.setLeftMargin(paragraphLayout.getLeftMargin());
                    nextParaLayout.setRightMargin(paragraphLayout.getRightMargin());
                    nextParaLayout.setBottomMargin(paragraphLayout.getBottomMargin());
                    nextParaLayout.setX(nextParaLayout.getLeftMargin());
                    paragraphLayout.setBottomMargin(0.0F);
                    nextParaLayout.setStartOffset(lineBreakRun.getStartOffset(model), model);
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setSize(paragraphLayout.getWidth(), dy);
                    nextParaLayout.getRunAllocator().end();
                    oldFirst = null;
                }
                float y = 0.0F;
                while (lineBreakRun != null) {
                    lineBreakRun.setY(lineBreakRun.getTopMargin() + y);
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
            paragraphLayout.getRunAllocator().end();
            result = nextParaLayout;
        } else {
            long start = paragraphLayout.getStartOffset(model);
            long editArea = MUtilities.getEditArea(start);
            if (editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
                LayoutUnit topLU = TextLayout.findLayoutUnit(paragraphLayout);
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
        TextRun lineBreakRun = paragraphLayout.getLastChild();
        TextRun result;
        if (!paragraphLayout.isLocked()
                && !(paragraphLayout.getHeight() <= 0.0F)
                && lineBreakRun != null
                && (paragraphLayout.getRangeEnd(model) >= layoutContext.changeEnd || paragraphLayout.getRangeStart(model) <= layoutContext.changeStart)
                && paragraphLayout.getEndOffset(model) == lineBreakRun.getEndOffset(model)
                && runAttrs.splitOffset == -1L
                && ((ParagraphBlock) paragraphLayout.getFirstChild()).getEditList() == null) {
            if (paragraphLayout.getRunAllocator() == null) {
                PooledRun allocator = PooledRun.obtain(paragraphLayout);
                ParaLayout.runPool.register(allocator);
                paragraphLayout.setRunAllocator(allocator);
            }
            paragraphLayout.getRunAllocator().begin();
            paragraphLayout.setLaidOut(false);
            BorderInfo border = (BorderInfo) paragraphLayout.getBorder();
            float left = paragraphLayout.getLeftMargin() + originX;
            float borderLeft;
            if (border != null) {
                float borderWidth = border.getLeftWidth();
                borderLeft = border.leftSpacing + borderWidth;
            } else {
                borderLeft = 0.0F;
            }
            paragraphLayout.setX(borderLeft + left);
            float lineWidth = paragraphLayout.getExtent((byte) 0);
            float contentWidth = lineWidth - paragraphLayout.getRightMargin();
            ParaLayout nextParaLayout = (ParaLayout) paragraphLayout.getNextLayout();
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
                        if (!(line.getLeftMargin() + widthOffset >= 0.0F)) {
                            break;
                        }
                        TextRun next = line.getNext();
                        moveLine(paragraphLayout, lineBreakRun, line);
                        delta += lineExtent;
                        nextParaLayout.setFirstChild(next);
                        if (next != null) {
                            next.setPrevious(null);
                            lineBreakRun = line;
                            line = next;
                            continue;
                        }
                        ParaLayout nextNextPara = (ParaLayout) nextParaLayout.getNextLayout();
                        paragraphLayout.setNextLayout(nextNextPara);
                        nextParaLayout.recycle();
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
                            nextParaLayout.setStartOffset(line.getStartOffset(model), model);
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
                    if (excessWidth - width2Remove + lineBreakRun.getLeftMargin() >= 0.0F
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
                    paragraphLayout.getRunAllocator().end();
                    return result;
                }
                if (lastKept == null) {
                    paragraphLayout.getRunAllocator().end();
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
                    nextParaLayout.setStartOffset(lineBreakRun.getStartOffset(model), model);
                } else {
                    nextParaLayout = (ParaLayout) TextElementFactory.create(paragraphLayout.getDocument(), (short) 4, null);
                    if (nextParaLayout.getRunAllocator() == null) {
                        PooledRun allocator = PooledRun.obtain(nextParaLayout);
                        ParaLayout.runPool.register(allocator);
                        nextParaLayout.setRunAllocator(allocator);
                    }
                    nextParaLayout.getRunAllocator().begin();
                    paragraphLayout.setNextLayout(nextParaLayout);
                    nextParaLayout.setParent(paragraphLayout.getParent());
                    nextParaLayout.setTopMargin(paragraphLayout.getTopMargin());
                    nextParaLayout.setBottomMargin(paragraphLayout.getBottomMargin());
                    nextParaLayout.setLeftMargin(paragraphLayout.getLeftMargin());
                    nextParaLayout.setY(nextParaLayout.getTopMargin());
                    paragraphLayout.setLeftMargin(0.0F);
                    nextParaLayout.setStartOffset(lineBreakRun.getStartOffset(model), model);
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setSize(dx, paragraphLayout.getHeight());
                    nextParaLayout.getRunAllocator().end();
                    oldFirst = null;
                }
                float x = nextParaLayout.getWidth();
                while (lineBreakRun != null) {
                    float lineExtent = lineBreakRun.getExtent((byte) 0);
                    lineBreakRun.setX(x - lineExtent + lineBreakRun.getLeftMargin());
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
                TextFragment endFragment = paragraphLayout.getEndFragment();
                for (; line != null; line = line.getNext()) {
                    used += line.getExtent((byte) 0);
                    line.setX(width - used + line.getLeftMargin());
                    if (endFragment != null) {
                        endFragment.setX(width - used + endFragment.getLeftMargin());
                        endFragment = null;
                    }
                }
            }
            paragraphLayout.getRunAllocator().end();
            result = nextParaLayout;
        } else {
            long start = paragraphLayout.getStartOffset(model);
            long editArea = MUtilities.getEditArea(start);
            if (editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
                LayoutUnit topLU = TextLayout.findLayoutUnit(paragraphLayout);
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
        TextRun lineBreakRun = paragraphLayout.getLastChild();
        TextRun result;
        if (!paragraphLayout.isLocked()
                && !(paragraphLayout.getHeight() <= 0.0F)
                && lineBreakRun != null
                && (paragraphLayout.getRangeEnd(model) >= layoutContext.changeEnd || paragraphLayout.getRangeStart(model) <= layoutContext.changeStart)
                && paragraphLayout.getEndOffset(model) == lineBreakRun.getEndOffset(model)
                && runAttrs.splitOffset == -1L
                && ((ParagraphBlock) paragraphLayout.getFirstChild()).getEditList() == null) {
            if (paragraphLayout.getRunAllocator() == null) {
                PooledRun allocator = PooledRun.obtain(paragraphLayout);
                ParaLayout.runPool.register(allocator);
                paragraphLayout.setRunAllocator(allocator);
            }
            paragraphLayout.getRunAllocator().begin();
            paragraphLayout.setLaidOut(false);
            BorderInfo border = (BorderInfo) paragraphLayout.getBorder();
            float left = paragraphLayout.getLeftMargin() + originX;
            float borderLeft;
            if (border != null) {
                float borderWidth = border.getLeftWidth();
                borderLeft = border.leftSpacing + borderWidth;
            } else {
                borderLeft = 0.0F;
            }
            paragraphLayout.setX(borderLeft + left);
            float lineWidth = paragraphLayout.getExtent((byte) 0);
            float contentWidth = lineWidth - paragraphLayout.getRightMargin();
            ParaLayout nextParaLayout = (ParaLayout) paragraphLayout.getNextLayout();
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
                        if (!(line.getRightMargin() + widthOffset >= 0.0F)) {
                            break;
                        }
                        line.setX(line.getX() + contentWidth);
                        TextRun next = line.getNext();
                        moveLine(paragraphLayout, lineBreakRun, line);
                        delta += lineExtent;
                        nextParaLayout.setFirstChild(next);
                        if (next != null) {
                            next.setPrevious(null);
                            lineBreakRun = line;
                            line = next;
                            continue;
                        }
                        ParaLayout nextNextPara = (ParaLayout) nextParaLayout.getNextLayout();
                        paragraphLayout.setNextLayout(nextNextPara);
                        nextParaLayout.recycle();
                        contentWidth += delta;
                        lineBreakRun = line;
                        line = null;
                        nextParaLayout = nextNextPara;
                    }
                    if (delta != 0.0F) {
                        paragraphLayout.setWidth(paragraphLayout.getWidth() + delta);
                        if (line != null) {
                            nextParaLayout.setWidth(nextParaLayout.getWidth() - delta);
                            nextParaLayout.setStartOffset(line.getStartOffset(model), model);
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
                    if (excessWidth - width2Remove + lineBreakRun.getRightMargin() >= 0.0F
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
                    paragraphLayout.getRunAllocator().end();
                    return result;
                }
                if (lastKept == null) {
                    paragraphLayout.getRunAllocator().end();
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
                    nextParaLayout.setStartOffset(lineBreakRun.getStartOffset(model), model);
                } else {
                    nextParaLayout = (ParaLayout) TextElementFactory.create(paragraphLayout.getDocument(), (short) 4, null);
                    if (nextParaLayout.getRunAllocator() == null) {
                        PooledRun allocator = PooledRun.obtain(nextParaLayout);
                        ParaLayout.runPool.register(allocator);
                        nextParaLayout.setRunAllocator(allocator);
                    }
                    nextParaLayout.getRunAllocator().begin();
                    paragraphLayout.setNextLayout(nextParaLayout);
                    nextParaLayout.setParent(paragraphLayout.getParent());
                    nextParaLayout.setTopMargin(paragraphLayout.getTopMargin());
                    nextParaLayout.setBottomMargin(paragraphLayout.getBottomMargin());
                    nextParaLayout.setRightMargin(paragraphLayout.getRightMargin());
                    nextParaLayout.setY(nextParaLayout.getTopMargin());
                    paragraphLayout.setRightMargin(0.0F);
                    nextParaLayout.setStartOffset(lineBreakRun.getStartOffset(model), model);
                    nextParaLayout.setFirstChild(lineBreakRun);
                    nextParaLayout.setSize(dx, paragraphLayout.getHeight());
                    nextParaLayout.getRunAllocator().end();
                    oldFirst = null;
                }
                float x = 0.0F;
                while (lineBreakRun != null) {
                    lineBreakRun.setX(lineBreakRun.getLeftMargin() + x);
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
            paragraphLayout.getRunAllocator().end();
            result = nextParaLayout;
        } else {
            long start = paragraphLayout.getStartOffset(model);
            long editArea = MUtilities.getEditArea(start);
            if (editArea != 0x1000000000000000L && editArea != 0x2000000000000000L) {
                LayoutUnit topLU = TextLayout.findLayoutUnit(paragraphLayout);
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
