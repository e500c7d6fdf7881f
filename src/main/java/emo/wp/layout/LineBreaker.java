package emo.wp.layout;

import emo.text.style2.ClipSupport;
import emo.border.PooledBorder;
import emo.i18n.RuleBasedBreakIterator;
import emo.text.font.FontFallback;
import com.android.java.awt.Font;
import emo.text.font.TextFontCache;
import emo.text.font.TextFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;

import java.util.Vector;

public class LineBreaker {
    private static LineBreaker instance = new LineBreaker();
    public static final char[][] bracketPairs = {{'('}, {')'}, {'['}, {']'}, {'<'}, {'>'}, {'{'}, {'}'}};
    private static int maxRetries = 16;
    private float extraWidth;
    private long lastOffset;

    private LineBreaker() {
    }

    private float sumPunctWidth(DocumentModel document, LayoutContext ctx, RunAttributes attrs, ParagraphBlock style) {
        float width = 1000.0F;
        if (style != null && style.getType() == 1) {
            TextRun run = style.getFirstChild();

            float w;
            for (w = 0.0F; run != null && run instanceof StyledRun; run = run.getNext()) {
                w = style.getFormat() == 0 ? w + run.getWidth() : w + run.getHeight();
            }

            if (w != 0.0F) {
                width = w;
            }
        }

        return width;
    }

    private float getBracketWidth(DocumentModel doc, AttrStyleManager model, DecoratedTextRun decoratedRun) {
        float width = 0.0F;
        TextRun root = decoratedRun.getFirstChild();

        while (root != null && !(root instanceof StyledRun)) {
            root = root.getFirstChild();
        }

        if (root != null && root.getElement() != null) {
            int bracketType = model.getKuoHaoType(root.getElement());
            if (bracketType > 0) {
                StyledRun run = (StyledRun) root;
                --bracketType;
                decoratedRun.setBracketPair(bracketType);
                if (run.getType() == 18 && ((CharRun) run).getCircleMode() == 2) {
                    Font textFont = TextFontCache.deriveSizedFont(((CharRun) run).getCircleFont().getAsianFamily(), 2.0F);
                    TextFontMetrics fontMetrics = TextFontCache.getFontSetInfoForFont(textFont).asianMetrics;
                    width = fontMetrics.measureCharFlags(bracketPairs[bracketType * 2][0], run.getAttrs(), true, 0);
                } else {
                    Font textFont = TextFontCache.deriveSizedFont(run.getFont().getNormalFont(), 2.0F);
                    TextFontMetrics fontMetrics = TextFontCache.getFontSetInfoForFont(textFont).asianMetrics;
                    width = fontMetrics.measureCharFlags(bracketPairs[bracketType * 2][0], run.getAttrs(), true, 0);
                }
            }
        }

        return width;
    }

    private StyledRun findBracketNode(DecoratedTextRun run) {
        StyledRun bracketNode = null;

        TextRun root;
        for (root = run.getFirstChild(); root != null && !(root instanceof StyledRun); root = root.getFirstChild()) {
        }

        if (root != null && root.getElement() != null) {
            bracketNode = (StyledRun) root;
        }

        return bracketNode;
    }

    public static LineBreaker getInstance() {
        return instance;
    }

    private void adjustPosition(DecoratedTextRun decoratedRun, RunAttributes attrs, StyledRun bracketNode, short format) {
        TextFontMetrics fontMetrics = this.getFont(decoratedRun);
        if (fontMetrics != null && bracketNode != null) {
            CharFormat charFormat = bracketNode.getAttrs();
            float ascent = 0.0F;
            ParagraphBlock style = (ParagraphBlock) decoratedRun.getLastChild();

            if (format == 2) {
                float verticalSpacing;
                switch (attrs.vertAlign) {
                    case 0:
                        verticalSpacing = fontMetrics.getFontSize(charFormat);
                        break;
                    case 1:
                        verticalSpacing = decoratedRun.getExtent((byte) 1) - style.getDescent();
                        break;
                    case 2:
                    case 4:
                        verticalSpacing = decoratedRun.getDescent();
                        break;
                    case 3:
                        verticalSpacing = decoratedRun.getExtent((byte) 1) - fontMetrics.getFontSize(charFormat) * 0.2F;
                        break;
                    default:
                        verticalSpacing = 0.0F;
                        break;
                }

                ascent = verticalSpacing - charFormat.baselineOffset;
            } else if (format == 1) {
                switch (attrs.vertAlign) {
                    case 0:
                        ascent = decoratedRun.getExtent((byte) 0) - fontMetrics.getFontSize(charFormat) * 0.2F;
                        break;
                    case 1:
                    case 4:
                        ascent = fontMetrics.getFontSize(charFormat) * 0.4F + decoratedRun.getDescent();
                        break;
                    case 2:
                        ascent = fontMetrics.getFontSize(charFormat) * 0.2F + decoratedRun.getDescent();
                        break;
                    case 3:
                        ascent = decoratedRun.getExtent((byte) 0) - fontMetrics.getFontSize(charFormat) * 0.8F;
                        break;
                    default:
                        break;
                }

                ascent -= charFormat.baselineOffset;
            } else {
                switch (attrs.vertAlign) {
                    case 0:
                        ascent = fontMetrics.getFontSize(charFormat);
                        break;
                    case 1:
                        ascent = decoratedRun.getExtent((byte) 1) - style.getDescent();
                        break;
                    case 2:
                    case 4:
                        ascent = decoratedRun.getDescent();
                        break;
                    case 3:
                        ascent = decoratedRun.getDescent() - style.getDescent();
                        break;
                    default:
                        break;
                }
            }

            decoratedRun.setIndent(ascent);
        }

    }

    private TextFontMetrics getFont(DecoratedTextRun run) {
        TextFontMetrics fontMetrics = null;
        StyledRun bracketNode;
        if ((bracketNode = this.findBracketNode(run)) != null) {
            Font textFont = TextFontCache.deriveSizedFont(bracketNode.getFont().getNormalFont(), 2.0F);
            fontMetrics = TextFontCache.getFontSetInfoForFont(textFont).asianMetrics;
        }

        return fontMetrics;
    }

    /**
     * Looks for a break inside a two-line group; the result code (0 to 4) tells the caller how to split it.
     */
    public int layoutLine(DocumentModel document, LayoutContext ctx, LayoutParams params, RunAttributes attr, DecoratedTextRun container, ParagraphBlock style, long offset, long end, float limit, float extra, int type, float decoratorWidth) {
        CharSegment text = document.getText(offset, end - offset);
        float width = style.getTrailingWidth() + (style.getFormat() != 0 && style.getFormat() != 1 ? style.getExtent((byte) 1) : style.getExtent((byte) 0));
        RuleBasedBreakIterator iterator = FontFallback.getLineBreakIterator();

        try {
            iterator.lock();
            iterator.beginIterator(attr.strikeThrough, attr.doubleStrike);
            iterator.setText(text, text.getBeginIndex());
            int breakOffset = iterator.preceding(text.getEndIndex());
            char ch = breakOffset - 1 > text.getBeginIndex() ? text.charAt(breakOffset - 1) : 0;
            if (ch == '-' || ch == '+') {
                --breakOffset;
            }

            if (breakOffset != text.getBeginIndex()) {
                if (type * extra + width > limit * 2.0F) {
                    return 2;
                }

                TextRun child = style.getLastChild();
                float padding = child != null && child.getAttribute() != null ? ((PooledBorder) child.getAttribute()).getLeftExtent() : 0.0F;
                LineLayout.splitRunAt(document, ctx, params, attr, style, decoratorWidth, breakOffset + offset - text.getBeginIndex(), false);
                style.alignElements(style, ctx, attr);
                child = style.getLastChild();
                if (child != null) {
                    this.lastOffset = child.getEndOffset(document);
                }

                float w1 = this.sumPunctWidth(document, ctx, attr, style);
                float w = width - w1;

                // step the break back while the first line still takes about half of the group
                while (TextLayout.compareTwips(w1, width / 2.0F, 5)) {
                    breakOffset = iterator.preceding(breakOffset);
                    char ch1 = breakOffset - 1 > text.getBeginIndex() ? text.charAt(breakOffset - 1) : 0;
                    if (ch1 == '-' || ch1 == '+') {
                        --breakOffset;
                    }

                    if (breakOffset == -1 || breakOffset == text.getBeginIndex()) {
                        break;
                    }

                    child = style.getLastChild();
                    if (child != null) {
                        this.lastOffset = child.getEndOffset(document);
                    }

                    LineLayout.splitRunAt(document, ctx, params, attr, style, decoratorWidth, breakOffset + offset - text.getBeginIndex(), false);
                    style.alignElements(style, ctx, attr);
                    float next = this.sumPunctWidth(document, ctx, attr, style);
                    w = w1;
                    w1 = next;
                }

                w1 = Math.max(w1, w);
                if (type * extra + w1 > limit) {
                    return 3;
                }

                this.extraWidth = w1 + padding * 2.0F;
                return 4;
            }

            if (type * extra + width <= limit) {
                return 0;
            }

            if (type * extra + width > limit * 2.0F) {
                return 2;
            }

            if (type * extra + width > extra) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        } finally {
            iterator.endIterator();
            iterator.cleanText();
            iterator.unlock();
        }

        return 0;
    }

    protected int layoutJustified(DocumentModel document, AttrStyleManager styles, DocElement contentLayout, ParaLayout paraLayout, TextRun box, BlockLayout blockLayout, TextRun seg, TextFragment trl, LayoutContext ctx, LayoutParams params, RunAttributes attrs, Vector footnotes, Vector endnotes, float drawX, float drawY, float lineWidth, float ascent, float charPos, long segNum, long startCp, long cp, int rows, boolean isSpecial, int lineFlags) {
        int retVal = lineFlags;
        RevisionView floats = null;
        if (seg.getPrevious() != null) {
            seg.getPrevious().setNext((TextRun) null);
        } else {
            box.setFirstChild(null);
        }

        box.appendChild(blockLayout);
        blockLayout.setX(drawX);
        blockLayout.setY(drawY);
        blockLayout.setLeftSpace(seg.getLeftSpace());
        blockLayout.setRightSpace(seg.getRightSpace());
        blockLayout.setFormat((short) 0);
        float startWidth = seg.getWidth();
        if (!(seg.getWidth() > 0.0F)) {
            // the segment's floats move on only if one of them is anchored at or before the segment
            RevisionView candidate = ((ParagraphBlock) seg).getTabs();
            while (true) {
                if (candidate == null) {
                    floats = null;
                    break;
                }
                if (candidate.getType() == 2 && candidate.getStartOffset2(document) <= seg.getStartOffset(document)) {
                    floats = ((ParagraphBlock) seg).getTabs();
                    break;
                }
                candidate = (RevisionView) candidate.getNext();
            }
            ((ParagraphBlock) seg).setContainer(null);
            startWidth = 0.0F;
        } else {
            blockLayout.appendChild(seg);
            seg.setY(0.0F);
            ((ParagraphBlock) seg).setMargins(0.0F, 0.0F, 0.0F, 0.0F);
            seg.setX(0.0F);
        }

        int firstGroup = blockLayout.getChildCount() == 0 ? 1 : 0;
        float remaining = lineWidth - startWidth;
        float available = remaining <= 0.0F ? 1.0F : remaining;
        byte savedFlags = params.flags;
        byte hAlign = attrs.horizAlign;
        attrs.horizAlign = 0;
        DecoratedTextRun orgRun = null;
        float position = 0.0F + startWidth;
        char lastChar = '\0';
        attrs.justified = false;
        TextRun current = seg;

        while (retVal != 1 && retVal != 2 && retVal != 3 && available > 0.0F && !attrs.justified) {
            if (retVal == 5) {
                // a two-line group: its text is laid out on an upper and a lower line
                orgRun = (DecoratedTextRun) ObjectFactory.createElement(contentLayout, (short) 15, null);
                blockLayout.appendChild(orgRun);
                orgRun.setX(position);
                orgRun.setY(0.0F);
                orgRun.setFormat((short) 0);
                long groupStart = current.getEndOffset(document);
                ParagraphBlock firstLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                firstLine.setStartChar((int) (groupStart - segNum));
                firstLine.setEndChar((int) (startCp - segNum));
                firstLine.setFormat((short) 0);
                firstLine.moveTo(0.0F, 0.0F);
                orgRun.appendChild(firstLine);
                attrs.autoHyphen = true;
                params.flags = 0;
                byte savedDirection = attrs.direction;
                attrs.direction = 0;
                long groupEnd = this.getLineEndOffset(document, styles, contentLayout, groupStart);
                long rangeOffset = this.getLineStartOffset(document, styles, groupStart);
                retVal = LineLayout.layoutLine(document, firstLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, 0.0F, drawY, available * 4.0F, ascent, segNum, startCp, groupEnd, rows, 1);
                firstLine.setTopSpace(0.0F);
                firstLine.setBottomSpace(0.0F);
                firstLine.setWidth(firstLine.getWidth() + firstLine.getTrailingWidth());
                firstLine.setTrailingSpace(0.0F);
                float bracketWidth = this.getBracketWidth(document, styles, orgRun);
                float groupHeight = firstLine.getHeight() * 2.0F;
                int bracketCount = rangeOffset == groupStart ? 2 : 1;
                int status = this.layoutLine(document, ctx, params, attrs, orgRun, firstLine, groupStart, firstLine.getEndOffset(document), available, bracketWidth, bracketCount, charPos);
                float secondLength = 0.0F;
                float leading = 0.0F;
                long secondEnd = 0L;
                if (rangeOffset == groupStart) {
                    orgRun.setLeftSpace(bracketWidth);
                    orgRun.setStyleFlag(0, true);
                    leading = bracketWidth;
                }

                float thirdLength;
                if (status == 0) {
                    if (rangeOffset == groupStart) {
                        firstLine.setX(bracketWidth);
                    }

                    firstLine.setTopSpace(firstLine.getHeight());
                    firstLine.setY(firstLine.getHeight());
                    orgRun.setRightSpace(bracketWidth);
                    orgRun.setStyleFlag(1, true);
                    rangeOffset = 0L;
                    thirdLength = 0.0F;
                } else if (status == 1) {
                    thirdLength = available - 2.0F * bracketWidth;
                    rangeOffset = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 2) {
                    thirdLength = available - bracketWidth;
                    rangeOffset = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 3) {
                    thirdLength = available - bracketCount * bracketWidth * 2.0F;
                    rangeOffset = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 4) {
                    thirdLength = this.extraWidth;
                    orgRun.setRightSpace(bracketWidth);
                    orgRun.setStyleFlag(1, true);
                    secondEnd = this.lastOffset;
                    rangeOffset = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 5) {
                    secondEnd = rangeOffset;
                    thirdLength = available;
                    secondLength = available;
                } else {
                    rangeOffset = 0L;
                    thirdLength = 0.0F;
                }

                if (secondLength < 0.0F && thirdLength < 0.0F) {
                    thirdLength = lineWidth;
                    secondLength = lineWidth;
                }

                if (status != 0) {
                    if (hAlign != 4 && hAlign != 3) {
                        attrs.horizAlign = 3;
                    }

                    orgRun.removeChild(firstLine, true);
                    ParagraphBlock upperLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                    upperLine.setStartChar((int) (groupStart - segNum));
                    upperLine.setEndChar((int) (startCp - segNum));
                    upperLine.setFormat((short) 0);
                    upperLine.moveTo(leading, 0.0F);
                    orgRun.appendChild(upperLine);
                    retVal = LineLayout.layoutLine(document, upperLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, leading, 0.0F, secondLength, ascent, segNum, startCp, secondEnd, rows, 1);
                    upperLine.setTopSpace(0.0F);
                    upperLine.setBottomSpace(0.0F);
                    upperLine.setWidth(upperLine.getWidth() + upperLine.getTrailingWidth());
                    upperLine.setTrailingSpace(0.0F);

                    RevisionView nextFloat;
                    for (; floats != null; floats = nextFloat) {
                        nextFloat = (RevisionView) floats.getNext();
                        upperLine.addFloat(floats);
                    }

                    long upperEnd = upperLine.getEndOffset(document);
                    if (retVal != 2 && upperEnd < groupEnd) {
                        float upperHeight = upperLine.getExtent((byte) 1);
                        ParagraphBlock lowerLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                        lowerLine.setStartChar((int) (upperEnd - segNum));
                        lowerLine.setEndChar((int) (startCp - segNum));
                        lowerLine.setFormat((short) 0);
                        lowerLine.moveTo(leading, upperHeight);
                        orgRun.appendChild(lowerLine);
                        retVal = LineLayout.layoutLine(document, lowerLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, leading, upperHeight, thirdLength, ascent, segNum, startCp, rangeOffset, rows, 1);
                        lowerLine.setTopSpace(0.0F);
                        lowerLine.setBottomSpace(0.0F);
                        groupHeight = lowerLine.getHeight() + upperHeight;
                        lowerLine.setWidth(lowerLine.getWidth() + lowerLine.getTrailingWidth());
                        lowerLine.setTrailingSpace(0.0F);
                    }

                    attrs.autoHyphen = false;
                    params.flags = savedFlags;
                    attrs.horizAlign = 0;
                    if (orgRun.getExtent((byte) 0) - orgRun.getTrailingWidth() > available && firstGroup == 0) {
                        blockLayout.removeChild(orgRun, true);
                        attrs.direction = savedDirection;
                        break;
                    }

                    if (orgRun.getEndOffset(document) == groupEnd) {
                        orgRun.setRightSpace(bracketWidth);
                        orgRun.setStyleFlag(1, true);
                    }
                }

                this.adjustPosition(orgRun, attrs, this.findBracketNode(orgRun), (short) 2);
                float groupWidth = orgRun.getExtent((byte) 0) - orgRun.getTrailingWidth();
                available -= groupWidth;
                position += groupWidth;
                lastChar = document.getChar(orgRun.getEndOffset(document));
                orgRun.setTopSpace(0.0F);
                orgRun.setBottomSpace(0.0F);
                orgRun.setHeight(groupHeight);
                attrs.direction = savedDirection;
                firstGroup = 0;
            }

            long runEnd = orgRun.getEndOffset(document);
            if (runEnd >= cp) {
                break;
            }

            if (!attrs.justified && (retVal != 1 && retVal != 2 && available > 0.0F || this.isLineBreakChar(lastChar))) {
                ParagraphBlock line = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                current = line;
                line.setTemporary(true);
                blockLayout.appendChild(current);
                line.setStartChar((int) (runEnd - segNum));
                line.setEndChar((int) (startCp - segNum));
                line.setFormat((short) 0);
                line.moveTo(position, 0.0F);
                if (retVal == 0) {
                    RevisionView nextFloat;
                    for (; floats != null; floats = nextFloat) {
                        nextFloat = (RevisionView) floats.getNext();
                        line.addFloat(floats);
                    }
                }

                retVal = LineLayout.layoutLine(document, line, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, position, 0.0F, available, ascent, segNum, startCp, cp, rows, 0);
                float lineLength = line.getExtent((byte) 0);
                if (lineLength - line.getTrailingWidth() > available && !this.isLineBreakChar(lastChar) || line.getFirstChild() == null) {
                    blockLayout.removeChild(current, true);
                    break;
                }

                line.setTopSpace(0.0F);
                line.setBottomSpace(0.0F);
                line.setY(0.0F);
                available -= lineLength;
                position += lineLength;
                line.setTemporary(false);
            }
        }

        if (blockLayout.getExtent((byte) 0) == 0.0F) {
            box.removeChild(blockLayout, true);
            blockLayout.setTemporary(true);
            if (seg.getParent() == null) {
                box.appendChild(seg);
                return retVal;
            }
        } else {
            blockLayout.setTemporary(false);
        }

        if (seg.getParent() == null) {
            seg.dispose();
        }

        params.flags = savedFlags;
        attrs.horizAlign = hAlign;
        blockLayout.layoutContent(ctx, params, attrs, trl, lineWidth, (short) 2, !LineLayout.isBitSet(rows, 9));
        return retVal;
    }

    public long getLineStartOffset(DocumentModel document, AttrStyleManager styles, long offset) {
        long lastSep = document.getAreaEndOffset(offset);
        long lineStart = 0L;
        ElementCursor path = document.getLeafPath(offset);

        while (path != null) {
            if (path.getStartOffset5() > lastSep) {
                path = path.previous();
                continue;
            }

            DocElement content = path.getElement();
            if (content != null && (styles.getDoubleline(content) != 2 || styles.getTextAdjustWidth(content) > 0)) {
                break;
            }

            lineStart = path.getStartOffset5();
            path = path.previous();
        }

        return lineStart;
    }

    public long getLineEndOffset(DocumentModel document, AttrStyleManager styles, DocElement content, long offset) {
        ElementCursor path = document.getLeafPath(offset);
        long lineEnd = 0L;

        while (path != null) {
            if (path.getEndOffset() <= offset) {
                path = path.next();
                continue;
            }

            DocElement next = path.getElement();
            if (next != null && (styles.getDoubleline(next) != 2 || styles.getTextAdjustWidth(next) > 0)) {
                break;
            }

            lineEnd = path.getEndOffset();
            path = path.next();
        }

        if (content != null && lineEnd == content.getEndOffset(document)) {
            --lineEnd;
        }

        return lineEnd;
    }

    public void applyEmphasis(TextAttributes target, DocumentModel document) {
        if (target instanceof AttributeArraySet && ClipSupport.hasAttributeValue(target, -487, document)) {
            short[] subIDs = target.getAttributes(document);
            subIDs = AttrStyleHelper.removeAttribute(subIDs, -487);
            subIDs = AttrStyleHelper.removeAttribute(subIDs, -488);
            subIDs = AttrStyleHelper.removeAttribute(subIDs, -489);
            ((AttributeArraySet) target).setAttributes(subIDs);
        }

    }

    public void clearDoublelineAttrs(DocumentModel document, long offset, long end) {
        AttrStyleManager styles = document.getAttributeStyleManager();
        DocElement leaf = document.getLeaf(offset);
        AttributeArraySet mods = new AttributeArraySet();
        long leafStart = document.getLeafStartOffset(offset);
        long leafEnd = document.getLeafEndOffset(offset);

        while (leafStart < end) {
            long rangeStart = Math.max(offset, leafStart);
            long rangeEnd = Math.min(end, leafEnd);
            if (styles.getDoubleline(leaf) == 2) {
                styles.setDoubleline(mods, Integer.MIN_VALUE);
                styles.setKuoHaoType(mods, Integer.MIN_VALUE);
                styles.setDoublelineID(mods, Integer.MIN_VALUE);
                document.setLeafAttributes(rangeStart, rangeEnd - rangeStart, mods);
            }

            if (leafEnd >= end) {
                break;
            }

            leaf = document.getLeaf(leafEnd);
            long nextLeafEnd = document.getLeafEndOffset(leafEnd);
            leafStart = leafEnd;
            leafEnd = nextLeafEnd;
        }

    }

    public boolean isLineBreakChar(char ch) {
        return ch == '\n' || ch == '\u000b' || ch == '\f' || ch == 15 || ch == '\r';
    }

    protected int layoutRightAligned(DocumentModel document, AttrStyleManager styles, DocElement contentLayout, ParaLayout paraLayout, TextRun box, BlockLayout blockLayout, TextRun seg, TextFragment trl, LayoutContext ctx, LayoutParams params, RunAttributes attrs, Vector footnotes, Vector endnotes, float drawX, float drawY, float lineWidth, float ascent, float charPos, long segNum, long startCp, long cp, int rows, boolean isSpecial, int lineFlags) {
        int retVal = lineFlags;
        if (seg.getPrevious() != null) {
            seg.getPrevious().setNext((TextRun) null);
        } else {
            box.setFirstChild(null);
        }

        RevisionView floats = null;
        box.appendChild(blockLayout);
        blockLayout.moveTo(0.0F, box.getRunType() == 2 ? box.getTop() : seg.getTop());
        blockLayout.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
        blockLayout.setFormat((short) 2);
        float startHeight = seg.getHeight();
        if (!(seg.getHeight() > 0.0F)) {
            RevisionView candidate = ((ParagraphBlock) seg).getTabs();
            while (true) {
                if (candidate != null) {
                    if (candidate.getType() != 2 || candidate.getStartOffset2(document) > seg.getStartOffset(document)) {
                        candidate = (RevisionView) candidate.getNext();
                        continue;
                    }
                    floats = ((ParagraphBlock) seg).getTabs();
                } else {
                    floats = null;
                }
                ((ParagraphBlock) seg).setContainer(null);
                break;
            }
        } else {
            blockLayout.appendChild(seg);
            seg.moveTo(0.0F, 0.0F);
            seg.setTopSpace(0.0F);
            seg.setBottomSpace(0.0F);
        }

        int firstGroup = blockLayout.getChildCount() == 0 ? 1 : 0;
        float remaining = ascent - startHeight;
        float remainSpace = remaining <= 0.0F ? 1.0F : remaining;
        byte savedFlags = params.flags;
        byte hAlign = attrs.horizAlign;
        attrs.horizAlign = 0;
        DecoratedTextRun orgRun = null;
        float position = 0.0F + startHeight;
        attrs.justified = false;
        TextRun currentRun = seg;
        char lastChar = '\0';

        while (retVal != 1 && retVal != 2 && retVal != 3 && remainSpace > 0.0F && !attrs.justified) {
            if (retVal == 5) {
                orgRun = (DecoratedTextRun) ObjectFactory.createElement(contentLayout, (short) 15, null);
                blockLayout.appendChild(orgRun);
                orgRun.setX(0.0F);
                orgRun.setY(position);
                orgRun.setFormat((short) 2);
                long groupStart = currentRun.getEndOffset(document);
                ParagraphBlock firstLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                firstLine.setStartChar((int) (groupStart - segNum));
                firstLine.setEndChar((int) (startCp - segNum));
                firstLine.setFormat((short) 2);
                firstLine.moveTo(0.0F, 0.0F);
                orgRun.appendChild(firstLine);
                attrs.autoHyphen = true;
                params.flags = 0;
                byte savedDirection = attrs.direction;
                attrs.direction = 0;
                attrs.verticalText = true;
                long groupEnd = this.getLineEndOffset(document, styles, contentLayout, groupStart);
                long rangeOffset = this.getLineStartOffset(document, styles, groupStart);
                retVal = LineLayout.layoutVerticalLine(document, firstLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, 0.0F, position, lineWidth, remainSpace * 4.0F, segNum, startCp, groupEnd, rows, 1);
                firstLine.setHeight(firstLine.getHeight() + firstLine.getTrailingWidth());
                firstLine.setTrailingSpace(0.0F);
                firstLine.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
                float groupWidth = firstLine.getWidth() * 2.0F;
                float bracketWidth = this.getBracketWidth(document, styles, orgRun);
                int bracketCount = rangeOffset == groupStart ? 2 : 1;
                int status = this.layoutLine(document, ctx, params, attrs, orgRun, firstLine, groupStart, firstLine.getEndOffset(document), remainSpace, bracketWidth, bracketCount, charPos);
                float secondLength = 0.0F;
                float thirdLength = 0.0F;
                float leading = 0.0F;
                long secondEnd = 0L;
                long thirdEnd = 0L;
                if (rangeOffset == groupStart) {
                    orgRun.setTopSpace(bracketWidth);
                    orgRun.setStyleFlag(2, true);
                    leading = bracketWidth;
                }

                if (status == 0) {
                    if (rangeOffset == groupStart) {
                        firstLine.setY(bracketWidth);
                    }

                    firstLine.setRightSpace(firstLine.getWidth());
                    orgRun.setBottomSpace(bracketWidth);
                    orgRun.setStyleFlag(3, true);
                } else if (status == 1) {
                    thirdLength = remainSpace - bracketCount * bracketWidth;
                    thirdEnd = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 2) {
                    thirdLength = remainSpace - bracketWidth;
                    thirdEnd = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 3) {
                    thirdLength = remainSpace - 4.0F * bracketWidth;
                    thirdEnd = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 4) {
                    thirdLength = this.extraWidth;
                    orgRun.setBottomSpace(bracketWidth);
                    orgRun.setStyleFlag(3, true);
                    secondEnd = this.lastOffset;
                    thirdEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 5) {
                    thirdEnd = rangeOffset;
                    secondEnd = rangeOffset;
                    thirdLength = remainSpace;
                    secondLength = remainSpace;
                }

                if (secondLength < 0.0F && thirdLength < 0.0F) {
                    thirdLength = ascent;
                    secondLength = ascent;
                }

                if (status != 0) {
                    if (hAlign != 4 && hAlign != 3) {
                        attrs.horizAlign = 3;
                    }

                    orgRun.removeChild(firstLine, true);
                    ParagraphBlock upperLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                    upperLine.setStartChar((int) (groupStart - segNum));
                    upperLine.setEndChar((int) (startCp - segNum));
                    upperLine.setFormat((short) 2);
                    upperLine.moveTo(0.0F, leading);
                    orgRun.appendChild(upperLine);
                    retVal = LineLayout.layoutVerticalLine(document, upperLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, 0.0F, leading, lineWidth, secondLength, segNum, startCp, secondEnd, rows, 1);
                    upperLine.setLeftSpace(0.0F);
                    upperLine.setRightSpace(0.0F);
                    upperLine.setHeight(upperLine.getHeight() + upperLine.getTrailingWidth());
                    upperLine.setTrailingSpace(0.0F);

                    RevisionView nextFloat;
                    for (; floats != null; floats = nextFloat) {
                        nextFloat = (RevisionView) floats.getNext();
                        upperLine.addFloat(floats);
                    }

                    ParagraphBlock lowerLine = null;
                    long upperEnd = upperLine.getEndOffset(document);
                    if (retVal != 2 && upperEnd < groupEnd) {
                        float upperWidth = upperLine.getExtent((byte) 0);
                        lowerLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                        lowerLine.setStartChar((int) (upperEnd - segNum));
                        lowerLine.setEndChar((int) (startCp - segNum));
                        lowerLine.setFormat((short) 2);
                        lowerLine.moveTo(upperLine.getPosition((byte) 0) - upperWidth, leading);
                        orgRun.appendChild(lowerLine);
                        retVal = LineLayout.layoutVerticalLine(document, lowerLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, upperWidth, leading, lineWidth, thirdLength, segNum, startCp, thirdEnd, rows, 1);
                        lowerLine.setTopSpace(0.0F);
                        lowerLine.setBottomSpace(0.0F);
                        lowerLine.setHeight(lowerLine.getHeight() + lowerLine.getTrailingWidth());
                        lowerLine.setTrailingSpace(0.0F);
                        groupWidth = lowerLine.getWidth() + upperWidth;
                    }

                    attrs.autoHyphen = false;
                    params.flags = savedFlags;
                    attrs.horizAlign = 0;
                    float groupLength = orgRun.getExtent((byte) 1);
                    if (!orgRun.updateRuler() && lowerLine != null) {
                        upperLine.setX(upperLine.getPosition((byte) 0) + lowerLine.getExtent((byte) 0));
                        lowerLine.setX(lowerLine.getPosition((byte) 0) + upperLine.getExtent((byte) 0));
                    }

                    if (groupLength - orgRun.getTrailingWidth() > remainSpace && firstGroup == 0) {
                        blockLayout.removeChild(orgRun, true);
                        attrs.direction = savedDirection;
                        break;
                    }

                    if (orgRun.getEndOffset(document) == groupEnd) {
                        orgRun.setBottomSpace(bracketWidth);
                        orgRun.setStyleFlag(3, true);
                    }
                }

                this.adjustPosition(orgRun, attrs, this.findBracketNode(orgRun), (short) 1);
                float groupHeight = orgRun.getExtent((byte) 1) - orgRun.getTrailingWidth();
                remainSpace -= groupHeight;
                position += groupHeight;
                lastChar = document.getChar(orgRun.getEndOffset(document));
                orgRun.setLeftSpace(0.0F);
                orgRun.setRightSpace(0.0F);
                orgRun.setWidth(groupWidth);
                attrs.direction = savedDirection;
                firstGroup = 0;
            }

            long runEnd = orgRun.getEndOffset(document);
            if (runEnd == cp) {
                break;
            }

            if (!attrs.justified && (retVal != 1 && retVal != 2 && remainSpace > 0.0F || this.isLineBreakChar(lastChar))) {
                ParagraphBlock run = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                currentRun = run;
                run.setTemporary(true);
                blockLayout.appendChild(currentRun);
                run.setStartChar((int) (runEnd - segNum));
                run.setEndChar((int) (startCp - segNum));
                run.setFormat((short) 2);
                run.moveTo(0.0F, position);
                if (retVal == 0) {
                    RevisionView nextFloat;
                    for (; floats != null; floats = nextFloat) {
                        nextFloat = (RevisionView) floats.getNext();
                        run.addFloat(floats);
                    }
                }

                retVal = LineLayout.layoutVerticalLine(document, run, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + position, 0.0F, position, lineWidth, remainSpace, segNum, startCp, cp, rows, 0);
                run.setBottomSpace(0.0F);
                float runLength = run.getExtent((byte) 1);
                if (runLength - run.getTrailingWidth() > remainSpace && !this.isLineBreakChar(lastChar) || run.getFirstChild() == null) {
                    blockLayout.removeChild(currentRun, true);
                    break;
                }

                remainSpace -= runLength;
                position += runLength;
                run.setTemporary(false);
            }
        }

        if (blockLayout.getExtent((byte) 1) == 0.0F) {
            box.removeChild(blockLayout, true);
            blockLayout.setTemporary(true);
            if (seg.getParent() == null) {
                box.appendChild(seg);
                return retVal;
            }
        } else {
            blockLayout.setTemporary(false);
        }

        if (seg.getParent() == null) {
            seg.dispose();
        }

        params.flags = savedFlags;
        attrs.horizAlign = hAlign;
        blockLayout.layoutContent(ctx, params, attrs, trl, ascent, (short) 1, !LineLayout.isBitSet(rows, 9));
        return retVal;
    }

    public long getLineEnd(DocumentModel document, AttrStyleManager styles, long offset) {
        return this.getLineEndOffset(document, styles, (DocElement) null, offset);
    }

    protected int layoutCentered(DocumentModel document, AttrStyleManager styles, DocElement contentLayout, ParaLayout paraLayout, TextRun box, BlockLayout blockLayout, TextRun seg, TextFragment trl, LayoutContext ctx, LayoutParams params, RunAttributes attrs, Vector footnotes, Vector endnotes, float drawX, float drawY, float lineWidth, float ascent, float charPos, long segNum, long startCp, long cp, int rows, boolean isSpecial, int lineFlags) {
        int retVal = lineFlags;
        if (seg.getPrevious() != null) {
            seg.getPrevious().setNext((TextRun) null);
        } else {
            box.setFirstChild(null);
        }

        RevisionView floats = null;
        box.appendChild(blockLayout);
        blockLayout.moveTo(seg.getX(), box.getRunType() == 2 ? box.getTop() : drawY);
        blockLayout.setMargins(0.0F, 0.0F, 0.0F, seg.getMarginBottom());
        blockLayout.setFormat((short) 3);
        float startHeight = seg.getHeight();
        if (!(startHeight > 0.0F)) {
            RevisionView candidate = ((ParagraphBlock) seg).getTabs();
            while (true) {
                if (candidate != null) {
                    if (candidate.getType() != 2 || candidate.getStartOffset2(document) > seg.getStartOffset(document)) {
                        candidate = (RevisionView) candidate.getNext();
                        continue;
                    }
                    floats = ((ParagraphBlock) seg).getTabs();
                } else {
                    floats = null;
                }
                ((ParagraphBlock) seg).setContainer(null);
                break;
            }
        } else {
            blockLayout.appendChild(seg);
            seg.moveTo(0.0F, 0.0F);
            seg.setTopSpace(0.0F);
            seg.setBottomSpace(0.0F);
        }

        int firstGroup = blockLayout.getChildCount() == 0 ? 1 : 0;
        float remaining = ascent - startHeight;
        float remainSpace = remaining <= 0.0F ? 1.0F : remaining;
        float offsetY = 0.0F;
        byte savedFlags = params.flags;
        byte hAlign = attrs.horizAlign;
        attrs.horizAlign = 0;
        DecoratedTextRun orgRun = null;
        attrs.justified = false;
        TextRun currentRun = seg;
        char lastChar = '\0';

        while (retVal != 1 && retVal != 2 && retVal != 3 && remainSpace > 0.0F && !attrs.justified) {
            if (retVal == 5) {
                orgRun = (DecoratedTextRun) ObjectFactory.createElement(contentLayout, (short) 15, null);
                blockLayout.appendChild(orgRun);
                orgRun.setX(0.0F);
                orgRun.setFormat((short) 3);
                long groupStart = currentRun.getEndOffset(document);
                ParagraphBlock firstLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                firstLine.setStartChar((int) (groupStart - segNum));
                firstLine.setEndChar((int) (startCp - segNum));
                firstLine.setFormat((short) 3);
                orgRun.appendChild(firstLine);
                params.flags = 0;
                byte savedDirection = attrs.direction;
                attrs.direction = 0;
                long groupEnd = this.getLineEndOffset(document, styles, contentLayout, groupStart);
                long rangeOffset = this.getLineStartOffset(document, styles, groupStart);
                retVal = LineLayout.layoutLine(document, firstLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + drawY, 0.0F, drawY, lineWidth, remainSpace * 4.0F, segNum, startCp, groupEnd, rows, 1);
                firstLine.setHeight(firstLine.getHeight() + firstLine.getTrailingWidth());
                firstLine.setTrailingSpace(0.0F);
                firstLine.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
                float groupWidth = firstLine.getWidth() * 2.0F;
                float bracketWidth = this.getBracketWidth(document, styles, orgRun);
                int bracketCount = rangeOffset == groupStart ? 2 : 1;
                int status = this.layoutLine(document, ctx, params, attrs, orgRun, firstLine, groupStart, firstLine.getEndOffset(document), remainSpace, bracketWidth, bracketCount, charPos);
                float secondLength = 0.0F;
                long secondEnd = 0L;
                if (rangeOffset == groupStart) {
                    orgRun.setBottomSpace(bracketWidth);
                    orgRun.setStyleFlag(3, true);
                }

                float groupHeight = orgRun.getHeight();
                float thirdLength;
                if (status == 0) {
                    if (rangeOffset == groupStart) {
                        firstLine.setY(bracketWidth);
                    }

                    firstLine.setLeftSpace(firstLine.getWidth());
                    orgRun.setTopSpace(bracketWidth);
                    orgRun.setStyleFlag(2, true);
                    offsetY = offsetY - (groupHeight - 2.0F * bracketWidth);
                    orgRun.setY(offsetY);
                    rangeOffset = 0L;
                    thirdLength = 0.0F;
                } else if (status == 1) {
                    thirdLength = remainSpace - bracketCount * bracketWidth;
                    rangeOffset = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 2) {
                    thirdLength = remainSpace - bracketWidth;
                    rangeOffset = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 3) {
                    thirdLength = remainSpace - 4.0F * bracketWidth;
                    rangeOffset = groupEnd;
                    secondEnd = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 4) {
                    thirdLength = this.extraWidth;
                    orgRun.setTopSpace(bracketWidth);
                    orgRun.setStyleFlag(2, true);
                    secondEnd = this.lastOffset;
                    rangeOffset = groupEnd;
                    secondLength = thirdLength;
                } else if (status == 5) {
                    secondEnd = rangeOffset;
                    thirdLength = remainSpace;
                    secondLength = remainSpace;
                } else {
                    rangeOffset = 0L;
                    thirdLength = 0.0F;
                }

                if (secondLength < 0.0F && thirdLength < 0.0F) {
                    thirdLength = ascent;
                    secondLength = ascent;
                }

                if (status != 0) {
                    if (hAlign != 4 && hAlign != 3) {
                        attrs.horizAlign = 3;
                    }

                    orgRun.removeChild(firstLine, true);
                    ParagraphBlock upperLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                    upperLine.setStartChar((int) (groupStart - segNum));
                    upperLine.setEndChar((int) (startCp - segNum));
                    upperLine.setFormat((short) 3);
                    upperLine.moveTo(0.0F, 0.0F);
                    orgRun.appendChild(upperLine);
                    retVal = LineLayout.layoutLine(document, upperLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + drawY, 0.0F, 0.0F, lineWidth, secondLength, segNum, startCp, secondEnd, rows, 1);
                    upperLine.setY(orgRun.getY());
                    upperLine.setLeftSpace(0.0F);
                    upperLine.setRightSpace(0.0F);
                    upperLine.setHeight(upperLine.getHeight() + upperLine.getTrailingWidth());
                    upperLine.setTrailingSpace(0.0F);

                    RevisionView nextFloat;
                    for (; floats != null; floats = nextFloat) {
                        nextFloat = (RevisionView) floats.getNext();
                        upperLine.addFloat(floats);
                    }

                    long upperEnd = upperLine.getEndOffset(document);
                    if (retVal != 2 && upperEnd < groupEnd) {
                        float upperWidth = upperLine.getExtent((byte) 0);
                        ParagraphBlock lowerLine = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                        lowerLine.setStartChar((int) (upperEnd - segNum));
                        lowerLine.setEndChar((int) (startCp - segNum));
                        lowerLine.setFormat((short) 3);
                        lowerLine.moveTo(upperWidth, 0.0F);
                        orgRun.appendChild(lowerLine);
                        retVal = LineLayout.layoutLine(document, lowerLine, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + drawY, upperWidth, 0.0F, lineWidth, thirdLength, segNum, startCp, rangeOffset, rows, 1);
                        lowerLine.setY(orgRun.getY());
                        lowerLine.setLeftSpace(0.0F);
                        lowerLine.setRightSpace(0.0F);
                        lowerLine.setHeight(lowerLine.getHeight() + lowerLine.getTrailingWidth());
                        lowerLine.setTrailingSpace(0.0F);
                        groupWidth = lowerLine.getWidth() + upperWidth;
                    }

                    attrs.autoHyphen = false;
                    params.flags = savedFlags;
                    attrs.horizAlign = 0;
                    if (orgRun.getExtent((byte) 1) - orgRun.getTrailingWidth() > remainSpace && firstGroup == 0) {
                        blockLayout.removeChild(orgRun, true);
                        attrs.direction = savedDirection;
                        break;
                    }

                    if (orgRun.getEndOffset(document) == groupEnd) {
                        orgRun.setTopSpace(bracketWidth);
                        orgRun.setStyleFlag(2, true);
                    }
                }

                this.adjustPosition(orgRun, attrs, this.findBracketNode(orgRun), (short) 0);
                float groupLength = orgRun.getExtent((byte) 1) - orgRun.getTrailingWidth();
                offsetY -= groupLength;
                remainSpace -= groupLength;
                lastChar = document.getChar(orgRun.getEndOffset(document));
                orgRun.setLeftSpace(0.0F);
                orgRun.setRightSpace(0.0F);
                orgRun.setWidth(groupWidth);
                attrs.direction = savedDirection;
                firstGroup = 0;
            }

            long runEnd = orgRun.getEndOffset(document);
            if (runEnd == cp) {
                break;
            }

            if (!attrs.justified && (retVal != 1 && retVal != 2 && remainSpace > 0.0F || this.isLineBreakChar(lastChar))) {
                ParagraphBlock run = (ParagraphBlock) ObjectFactory.createElement(contentLayout, (short) 2, null);
                currentRun = run;
                run.setTemporary(true);
                blockLayout.appendChild(currentRun);
                run.setStartChar((int) (runEnd - segNum));
                run.setEndChar((int) (startCp - segNum));
                run.setFormat((short) 3);
                run.moveTo(0.0F, 0.0F);
                if (retVal == 0) {
                    RevisionView nextFloat;
                    for (; floats != null; floats = nextFloat) {
                        nextFloat = (RevisionView) floats.getNext();
                        run.addFloat(floats);
                    }
                }

                retVal = LineLayout.layoutLine(document, run, styles, contentLayout, ctx, params, attrs, null, isSpecial ? footnotes : null, isSpecial ? endnotes : null, charPos + drawY, 0.0F, 0.0F, lineWidth, remainSpace, segNum, startCp, cp, rows, 0);
                run.setTopSpace(0.0F);
                run.setY(0.0F);
                float runLength = run.getExtent((byte) 1);
                if (runLength - run.getTrailingWidth() > remainSpace && !this.isLineBreakChar(lastChar) || run.getFirstChild() == null) {
                    blockLayout.removeChild(currentRun, true);
                    break;
                }

                offsetY -= runLength;
                remainSpace -= runLength;
                run.setTemporary(false);
            }
        }

        if (blockLayout.getExtent((byte) 1) == 0.0F) {
            box.removeChild(blockLayout, true);
            blockLayout.setTemporary(true);
            if (seg.getParent() == null) {
                box.appendChild(seg);
                return retVal;
            }
        } else {
            blockLayout.setTemporary(false);
        }

        if (seg.getParent() == null) {
            seg.dispose();
        }

        params.flags = savedFlags;
        attrs.horizAlign = hAlign;
        blockLayout.layoutContent(ctx, params, attrs, trl, ascent, (short) 0, !LineLayout.isBitSet(rows, 9));
        return retVal;
    }
}
