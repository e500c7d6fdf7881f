package emo.wp.layout;

import emo.border.PooledBorder;
import emo.common.core.DirNode;
import app.text.layout.ParagraphLayout2;
import emo.wp.layout.LineBreaker;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.style2.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.List;

/**
 * Layout for a single line of a paragraph.
 * Processes the runs of a line, handling fields, bidi, hidden text, alignment, etc.
 */
public class LineLayout {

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
        long pos = paragraph.getStartOffset(model);

        // Shift the line when it sits inside a shape that demands a fixed leading width
        if (paragraph.getParent().getParent() instanceof ParagraphLayout2
                && attrs.charOffsets != null
                && attrs.charOffsets.length == 1 && attrs.charOffsets[0] == 3) {
            TextLayout formattedText = model.getFormattedText(pos, paraEnd - pos, context, TextLayout.obtain());
            DocElement firstRun = model.getBidiRun(pos);
            if (firstRun != null) {
                long firstRunEnd = firstRun.getEndOffset(model);
                byte firstDirection = firstRun.getBidiDirection(model);
                if (firstRunEnd < paraEnd || firstDirection != 0) {
                    formattedText.normalizeOffsets();
                }
            }
            float textWidth = CharAdjLayout.measureTextWidth(model, context, attrs, formattedText, paragraph,
                    pos > 0L ? -1 : 0, 1, availWidth2, true, flags);
            if (attrs.charWidths[0] - textWidth > 0.0F) {
                paragraph.setEndX(paragraph.getTop() + attrs.charWidths[0] - textWidth);
                paragraph.moveTo(paragraph.getX(), paragraph.getY() + attrs.charWidths[0] - textWidth);
            }
            TextLayout.recycle(formattedText);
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
                short textAdjustWidth = attrManager.getTextAdjustWidth(leaf);
                justificationMode = textAdjustWidth > 0;
                if (justificationMode) {
                    int adjustState = CharAdjLayout.configAdjustment(model, leaf, curPara, attrManager, context,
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
                            params.anchorInfo, runFlags);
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
                    && !CharClassifier.getInstance().isSpecialChar(model.getChar(stopPos))) {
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
                short scriptType = getLeafScriptType(model, leaf);
                while (true) {
                    segment: {
                        if (segEnd < runLimit) {
                            int forcedChar = 0;
                            segEnd = findSegmentEnd(model, text, attrs, curPos, runLimit, stopPos, scriptType,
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
                                run = (StyledRun) RunFactory.createRun(leaf, (short) 1, model);
                            } else if (showFields && MUtilities.isField(leaf, model)) {
                                int pageFieldID = MUtilities.getPageFieldID(curPos, model);
                                if (pageFieldID != 55 && pageFieldID != 98 && pageFieldID != 58) {
                                    if (pageFieldID == 74) {
                                        run = (StyledRun) RunFactory.createRun(leaf, (short) 18, model);
                                    } else {
                                        run = (StyledRun) RunFactory.createRun(leaf, (short) 0, model);
                                    }
                                } else {
                                    run = (StyledRun) RunFactory.createRun(leaf, (short) 11, model);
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
                                    ((FieldRun) run).setPageFieldKind(fieldKind);
                                }
                            } else {
                                run = (StyledRun) RunFactory.createRun(leaf, (short) 0, model);
                            }

                            if (forcedChar == 1 && pendingRun != null) {
                                adjustPairedRun(pendingRun, run, false, 0.0F, context, availWidth2 - pendingRun.getY());
                                usedWidth += pendingRun.getWidth();
                            }
                            if (justificationMode) {
                                run.setAdjustLevel(adjustLevel);
                            }
                            status = layoutRun(model, context, params, attrs, curPara, paragraph, run, paperWidth,
                                    0.0F, usedWidth, availWidth2 - usedWidth, curDirection, forcedChar, curPos, segEnd,
                                    lineStart, runFlags, true, leafStartOffset);
                            if (run.getRunType() == 22) {
                                ((FieldRun) run).finishField();
                            }
                            if (status == 0 && cursorPos != 0L && run.getEndOffset(model) >= cursorPos) {
                                status = 7;
                            }
                            if (adjustApply && justificationMode) {
                                CharAdjLayout.applyAdjustment(model, context, params, attrs, paragraph, run,
                                        adjustCompress, 1);
                            }
                            if (usedWidth != run.getY()) {
                                usedWidth = run.getY();
                            }
                            float runWidth = run.getWidth();
                            if (forcedChar == 1 && !attrs.breakAtEnd
                                    && CharAdjLayout.compareTwips(availWidth2 - usedWidth, runWidth, 1)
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
                                if (((StyledRun2) run).getLevel5() > 0) {
                                    runWidth -= run.getWidth();
                                    pendingRun = run;
                                } else {
                                    pendingRun = null;
                                }
                            } else if (pendingRun != null && ((StyledRun2) pendingRun).getLevel5() == 3
                                    && canJoinRuns(model, pendingRun, run, text, attrs, context, curPos,
                                            leafEndOffset, stopPos, true)) {
                                runWidth = pendingRun.getWidth() + runWidth;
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
                                        run.setEndIndex((int) (breakPos - lineStart));
                                    }
                                    if (status == 3 && breakPos == run.getStartOffset(model)) {
                                        paragraph.removeFrom(run, true);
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
                                            float groupWidth = run.getWidth() + run.getTop();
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
                                                        first.setY(first.getY() + padding);
                                                        if (index == groupCount - 1) {
                                                            first.setHeight(first.getHeight() + padding);
                                                            usedWidth += padding;
                                                        }
                                                        if (!(first.getPosition((byte) 1) + first.getSpan((byte) 1) > availWidth2)) {
                                                            first = (StyledRun) first.getNext();
                                                            index++;
                                                            continue;
                                                        }
                                                        float startX = usedWidth - first.getSpan((byte) 1);
                                                        leafStartOffset = model.getLeafStartOffset(first.getStartOffset(model));
                                                        status = layoutRun(model, context, params, attrs, curPara,
                                                                paragraph, first, paperWidth, 0.0F, first.getY(),
                                                                availWidth2 - first.getY(), curDirection, forcedChar,
                                                                first.getStartOffset(model), first.getEndOffset(model),
                                                                lineStart, runFlags, false, leafStartOffset);
                                                        if (startX != first.getY()) {
                                                            startX = first.getY();
                                                        }
                                                        usedWidth = startX + first.getSpan((byte) 1);
                                                        breakPos = first.getEndOffset(model);
                                                        moreRuns = false;
                                                        relaid = true;
                                                        paragraph.removeFrom(first.getNext(), true);
                                                        run = first;
                                                        curPos = segEnd;
                                                        break;
                                                    }
                                                    if (relaid) {
                                                        break segment;
                                                    }
                                                    break placed;
                                                }
                                                groupWidth = prev.getWidth() + groupWidth;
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
            paragraph.setLineEnd((int) (breakPos - lineStart));
            stopPos = breakPos;
        } else {
            paragraph.setLineEnd((int) (stopPos - lineStart));
        }

        if (emptyLine) {
            paragraph.setExtent(1.0F);
            paragraph.setWidth(0.0F);
            attrs.horizAlign = savedAlign;
        } else {
            if (breakPos != -1L && status == 1) {
                CharSegment text = model.getText(pos, Math.max(paraEnd, stopPos) - pos);
                if (skipped) {
                    // Hidden text is replaced by placeholder letters so that it does not affect line breaking
                    text = text.copy();
                    LayoutNode child = paragraph.getFirstChild();
                    long fillPos = pos;
                    for (; child != null; child = child.getNext()) {
                        long childStart = child.getStartOffset(model);
                        if (childStart > fillPos) {
                            int index = (int) (fillPos - pos) + text.offset;
                            for (; fillPos < childStart; fillPos += 1L) {
                                text.setChar(index, 'a');
                                index++;
                            }
                        }
                        fillPos = child.getEndOffset(model);
                    }
                    if (fillPos < breakPos) {
                        int index = (int) (fillPos - pos) + text.offset;
                        for (; fillPos < breakPos; fillPos += 1L) {
                            text.setChar(index, 'a');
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
                    run.setExtent(run.getExtent() + 1.0F);
                    run.setEndIndex((int) (run.getEndOffset(model) - lineStart + 1L));
                    breakPos += 1L;
                }
                long breakAt;
                if (needCharAdjust && adjusted) {
                    long[] range = CharAdjLayout.findAdjustRange(model, breakPos, true);
                    breakAt = range != null
                            ? paragraph.getFirstChild() != null && paragraph.getFirstChild().getStartOffset(model) >= range[0]
                                    ? breakPos : range[0]
                            : pos;
                } else {
                    breakAt = pos + LineBreaker.findBreakOffset(text, (int) (breakPos - pos), isBitSet(runFlags, 12),
                            curDirection, (short) attrs.underlineStyle, isBitSet(runFlags, 5), attrs);
                    if (needCharAdjust && CharAdjLayout.getAdjustWidthAt(model, breakAt) > 0) {
                        long[] range = CharAdjLayout.findAdjustRange(model, breakAt, true);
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
                    paragraph.removeFrom(paragraph.getFirstChild(), true);
                    return status;
                }
                long runEndOffset;
                if (run != null && run.getRunType() == 15 && (runEndOffset = run.getEndOffset(model)) < breakAt) {
                    DocElement nextRun = model.getBidiRun(runEndOffset);
                    byte direction = nextRun != null ? nextRun.getBidiDirection(model) : (byte) 0;
                    relayoutRun(model, context, params, attrs, curPara, paragraph,
                            (StyledRun) RunFactory.createRun(model.getLeaf(runEndOffset), (short) 0, model), paraHeight,
                            run.getY() + run.getWidth(), run.getX(), 10000.0F, direction, 0, runEndOffset, breakAt,
                            lineStart, runFlags, true, runEndOffset);
                } else if (breakAt > breakPos && run != null) {
                    PooledBorder border = (PooledBorder) run.getBorder();
                    run.setEndIndex((int) (breakAt - lineStart));
                    float measured = run.measureWidth(model, context, attrs);
                    float borderWidth;
                    if (border != null) {
                        float left = border.getLeftWidth();
                        borderWidth = border.getRightWidth() + left;
                    } else {
                        borderWidth = 0.0F;
                    }
                    run.setWidth(borderWidth + measured);
                    char last = text.charAt((int) (breakAt - pos - 1L) + text.offset);
                    if (last != '\f' && last != '\u000e' && last != '\u000f') {
                        if (last == '\u000b' || last == '\n' || last == '\r') {
                            if (1L + breakAt == params.pageBreakOffset && 1L + breakAt <= lineEnd
                                    && !isBitSet(runFlags, 5) && model.getChar(breakAt) == '\f') {
                                breakAt += 1L;
                                run.setEndIndex((int) (breakAt - lineStart));
                                status = 3;
                            } else {
                                status = 2;
                            }
                            run.setWidth(run.getWidth() - 8.0F);
                        }
                    } else {
                        status = 3;
                    }
                }
                boolean rtlBreak = false;
                if (context.bidiEnabled && status != 3 && status != 2 && curDirection == 1 && attrs.underlineStyle == 1) {
                    int[] bidiBreak = LineBreaker.findBidiBreak(text.getChars(), (int) (breakAt - pos), (int) (breakPos - pos));
                    if (bidiBreak != null) {
                        breakAt = bidiBreak[0] + pos;
                        rtlBreak = bidiBreak[1] == 1;
                    }
                }
                LayoutNode lastNode = breakLineAt(model, context, params, attrs, paragraph, paperWidth, breakAt, true);
                if (rtlBreak && lastNode != null) {
                    LineEndMark mark = new LineEndMark();
                    mark.init(model, params, attrs, curPara, lastNode.getSourceElement());
                    float total = 0.0F;
                    for (LayoutNode child = paragraph.getFirstChild(); child != null; child = child.getNext()) {
                        total += child.getExtent();
                    }
                    if (availWidth - total - mark.getWidth() <= 0.0F) {
                        breakLineAt(model, context, params, attrs, paragraph, paperWidth,
                                LineBreaker.findBidiBreak(text.getChars(), (int) (breakAt - pos), (int) (breakPos - pos))[0] + pos,
                                true);
                    }
                    mark.setLocation(paragraph.getX(), paragraph.getY());
                    paragraph.setEndMark(mark);
                    paragraph.moveTo(mark.getWidth() + mark.getX(), paragraph.getY());
                }
                CharSegment.recycle(text);
            }

            if (pendingRun != null) {
                adjustPairedRun(pendingRun, null, false, 0.0F, context, availWidth2 - pendingRun.getY());
            }
            long lineArea = MUtilities.getEditArea(lineStart);
            if (status != 5 && status != 7
                    && (params.gridType < 3 || lineArea == 1152921504606846976L || lineArea == 2305843009213693952L)) {
                paragraph.finishAlignment(paragraph.getEndOffset(model), lineStart, availWidth2, context, params, attrs,
                        context.blockInfo, curDirection, runFlags);
            }
            postLayoutRuns(paragraph, model);
            paragraph.computeLineMetrics(context, params, attrs, fragment, availWidth2, (short) 1,
                    !isBitSet(runFlags, 9) || layoutMode == 1);
            updateLineOffsets(paragraph, model, attrs, lineStart);
            // Drop pending anchored items that belong to this line
            if (params.pendingAnchors != null && params.pendingAnchors.size() > 0) {
                for (int i = params.pendingAnchors.size() - 1; i >= 0; i--) {
                    AnchoredItem item = params.pendingAnchors.get(i);
                    if (MUtilities.getEditArea(item.getStartOffset(model)) != MUtilities.getEditArea(paragraph.getEndOffset(model))
                            || item.getParent() != paragraph
                            || item.getStartOffset(model) < paragraph.getEndOffset(model)) {
                        break;
                    }
                    params.pendingAnchors.remove(item);
                }
            }
            attrs.horizAlign = savedAlign;
        }
        return status;
    }
}
