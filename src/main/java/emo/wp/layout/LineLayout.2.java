package emo.wp.layout;

import emo.attr.RunInsets;
import emo.core.base.DirNode;
import app.text.layout.TextJustifier;
import emo.text.font.FontFallback;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.text.model.TextLayout;
import emo.text.model.TextModel;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.view.RealRun;
import emo.text.layout.RunAttributes;
import emo.text.view.TextRun;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.List;

public class LineLayout {

    public static int layoutLine(TextModel model, ParagraphBlock para, AttrStyleManager as, DocElement paraElement,
                                 LayoutContext context, LayoutParams params, RunAttributes runAttrs,
                                 TextFragment fragment, List ps, List inRevs,
                                 float paraIndent, float moveTmX, float ls, float availW, float lineWidth,
                                 long startPos, long br, long endPos, int vOptions, int mode) {
        params.maxWidth = availW;
        para.setStyle(context.style);
        para.setWrapped(false);
        byte oldHAlign = runAttrs.horizAlign;
        boolean needAdjustTextJustification = runAttrs.fontSize > 0.0F;
        boolean hasFromTextFormulaCase;
        if (needAdjustTextJustification) {
            runAttrs.horizAlign = para.getJustification() == 0 ? (byte) 0 : (byte) 1;
            hasFromTextFormulaCase = isBitSet(vOptions, 28)
                    && para.getPrevious() == null
                    && para.getStart(model) == paraElement.getStartOffset(model);
        } else {
            hasFromTextFormulaCase = false;
        }
        long paraStartPos = para.getStart(model);
        if (para.getParent().getParent() != null && para.getParent().getParent().getType() == 28
                && runAttrs.autoshapeKinds != null && runAttrs.autoshapeKinds.length == 1
                && runAttrs.autoshapeKinds[0] == 3) {
            TextLayout lay = model.getFormattedText(paraStartPos, br - paraStartPos, context, TextLayout.newInstance());
            DocElement elm = model.getBidiRun(paraStartPos);
            if (elm != null) {
                long runEnd = elm.getEndOffset(model);
                byte bidiLevel = elm.getBidiDirection(model);
                if (runEnd < br || bidiLevel != 0) {
                    lay.markBidi();
                }
            }
            float auWidth = AdjustWidthHelper.measureAutoshapeWidth(model, context, runAttrs, lay, para,
                    paraStartPos > 0L ? -1 : 0, 1, availW, false, vOptions);
            if (runAttrs.autoshapeWidths[0] - auWidth > 0.0F) {
                para.setLeftSpace(para.getLeftSpace() + runAttrs.autoshapeWidths[0] - auWidth);
                para.setLocation(para.getX() + runAttrs.autoshapeWidths[0] - auWidth, para.getY());
            }
            TextLayout.recycle(lay);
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
        TextRun run = null;
        long pos = paraStartPos;
        boolean adjustDone = false;
        TextRun hookedRun = null;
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
                short adjustWidth;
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
                    if (hidden && !shouldHideAutoshape(model, context, para, params, pos, noneStartPos, preStartPos,
                            autoshapeType, ps, inRevs, params.shapeFilter, flags)) {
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
                segment = runAttrs.tabs.getText(model, curPos, curPos - startPos, leafEndOffset - curPos);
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
                short charType = getCharType(model, leaf);
                while (end < limit) {
                    int appendHook = 0;
                    end = findRunEnd(model, segment, runAttrs, pos, limit, curPos, charType, hideTab, flags);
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
                        run = (TextRun) TextElementFactory.createElement(leaf, (short) 1, model);
                    } else if (showFieldValue && MUtilities.isField(leaf, model)) {
                        int pageFieldID = MUtilities.getPageFieldID(pos, model);
                        if (pageFieldID != 55 && pageFieldID != 98 && pageFieldID != 58) {
                            if (pageFieldID == 74) {
                                run = (TextRun) TextElementFactory.createElement(leaf, (short) 18, model);
                            } else {
                                run = (TextRun) TextElementFactory.createElement(leaf, (short) 0, model);
                            }
                        } else {
                            run = (TextRun) TextElementFactory.createElement(leaf, (short) 11, model);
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
                            ((PageNumField) run).setMode(fieldMode);
                        }
                    } else {
                        run = (TextRun) TextElementFactory.createElement(leaf, (short) 0, model);
                    }

                    if (appendHook == 1 && hookedRun != null) {
                        justifyLine(hookedRun, run, false, 0.0F, context, availW - hookedRun.getX());
                        usedWidth += hookedRun.getWidth();
                    }
                    if (hasAdjustWidth) {
                        run.setAdjustCount(adjustCount);
                    }

                    lineStatus = layoutRun(model, context, params, runAttrs, curPara, para, run, paraIndent,
                            usedWidth, 0.0F, availW - usedWidth, dir, appendHook, pos, end, startPos, flags,
                            true, leafStartOffset);

                    if (run.getType() == 22) {
                        ((PageNumField) run).refresh();
                    }
                    if (lineStatus == 0 && stopPos != 0L && run.getEnd(model) >= stopPos) {
                        lineStatus = 7;
                    }
                    if (adjustDone && hasAdjustWidth) {
                        AdjustWidthHelper.adjustRun(model, context, params, runAttrs, para, run, shrinkLast, 2);
                    }
                    if (usedWidth != run.getX()) {
                        usedWidth = run.getX();
                    }
                    float runWidth = run.getWidth();

                    if (appendHook == 1 && !runAttrs.hookFitted
                            && AdjustWidthHelper.isOverflow(availW - usedWidth, runWidth, 1)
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
                            runWidth -= run.getWidth();
                            hookedRun = run;
                        } else {
                            hookedRun = null;
                        }
                    } else if (hookedRun != null && ((TextRun2) hookedRun).getCutState() == 3
                            && fillRunForLigature(model, hookedRun, run, segment, runAttrs, context, pos,
                            leafEndOffset, curPos, false)) {
                        runWidth = hookedRun.getWidth() + runWidth;
                        hookedRun = null;
                    }
                    usedWidth += runWidth;
                    if (adjustDone && hasAdjustWidth && lineStatus == 0) {
                        lineStatus = availW - usedWidth < 0.0F ? 1 : lineStatus;
                    }

                    statusCheck:
                    {
                        if (lineStatus != 0) {
                            breakPos = run.getEnd(model);
                            if (lineStatus == 2 && 1L + breakPos == params.pageBreakPos && 1L + breakPos <= endPos
                                    && !isBitSet(flags, 5) && model.getChar(breakPos) == '\f') {
                                breakPos += 1L;
                                run.setEndIndex((int) (breakPos - startPos));
                            }
                            if (lineStatus == 3 && breakPos == run.getStart(model)) {
                                para.removeFrom(run, true);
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
                                end = run.getEnd(model);
                                byte combineFlags = run.getCombineFlags();
                                if ((combineFlags & 0x10) == 16) {
                                    // a combined group is padded on both sides to fill whole grid cells
                                    byte combineType = (byte) (combineFlags & 0xf);
                                    float groupWidth = run.getWidth() + run.getLeftSpace();
                                    if ((combineType & 7) == 6) {
                                        groupWidth += run.getRightSpace();
                                        usedWidth += run.getRightSpace();
                                    }
                                    int groupCount = 1;
                                    TextRun groupRun = run;
                                    TextRun prevRun = (TextRun) groupRun.getPrevious();
                                    while (prevRun != null && prevRun.getCombineFlags() == combineType) {
                                        groupWidth = prevRun.getWidth() + groupWidth;
                                        groupCount++;
                                        groupRun = prevRun;
                                        prevRun = (TextRun) groupRun.getPrevious();
                                    }
                                    float gridWidth = 0.0F;
                                    for (float remaining = groupWidth; remaining > 0.0F; remaining -= params.gridPitch) {
                                        gridWidth += params.gridPitch;
                                    }
                                    float pad = (gridWidth - groupWidth) / 2.0F;
                                    byte baseType = (byte) (combineType & 7);
                                    boolean relaid = false;
                                    for (int index = 0; index < groupCount; index++) {
                                        groupRun.setCombineFlags(baseType);
                                        if (index == 0) {
                                            groupRun.setLeftSpace(groupRun.getLeftSpace() + pad);
                                            usedWidth += pad;
                                        }
                                        groupRun.setX(groupRun.getX() + pad);
                                        if (index == groupCount - 1) {
                                            groupRun.setRightSpace(groupRun.getRightSpace() + pad);
                                            usedWidth += pad;
                                        }
                                        if (groupRun.getOffsetX((byte) 0) + groupRun.getExtent((byte) 0) > availW) {
                                            float groupX = usedWidth - groupRun.getExtent((byte) 0);
                                            leafStartOffset = model.getLeafStartOffset(groupRun.getStart(model));
                                            lineStatus = layoutRun(model, context, params, runAttrs, curPara, para,
                                                    groupRun, paraIndent, groupRun.getX(), 0.0F,
                                                    availW - groupRun.getX(), dir, appendHook,
                                                    groupRun.getStart(model), groupRun.getEnd(model), startPos,
                                                    flags, false, leafStartOffset);
                                            if (groupX != groupRun.getX()) {
                                                groupX = groupRun.getX();
                                            }
                                            usedWidth = groupX + groupRun.getExtent((byte) 0);
                                            breakPos = groupRun.getEnd(model);
                                            moreRuns = false;
                                            relaid = true;
                                            para.removeFrom(groupRun.getNext(), true);
                                            run = groupRun;
                                            break;
                                        }
                                        groupRun = (TextRun) groupRun.getNext();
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
            para.setLineEnd((int) (breakPos - startPos));
            curPos = breakPos;
        } else {
            para.setLineEnd((int) (curPos - startPos));
        }

        if (emptyLine && !isBitSet(flags, 29)) {
            para.setStretch(1.0F);
            para.setShift(0.0F);
            runAttrs.horizAlign = oldHAlign;
            runAttrs.shapeBreak = false;
        } else {
            if (breakPos != -1L && lineStatus == 1) {
                CharSegment lineText;
                if (runAttrs.tabs == null) {
                    lineText = model.getText(paraStartPos, Math.max(br, curPos) - paraStartPos);
                } else {
                    lineText = runAttrs.tabs.getText(model, paraStartPos, paraStartPos - startPos,
                            Math.max(br, curPos) - paraStartPos);
                }
                boolean endsInAdjustWidth = !needAdjustTextJustification
                        && as.getTextAdjustWidth(model.getLeaf(breakPos - 1L)) != 0;
                if (skippedHidden) {
                    // gaps left by skipped text are filled with placeholder letters
                    lineText = lineText.copy();
                    long fillPos = paraStartPos;
                    for (RealRun child = para.getFirstChild(); child != null; child = child.getNext()) {
                        long childStart = child.getStart(model);
                        if (childStart > fillPos) {
                            int index = (int) (fillPos - paraStartPos) + lineText.offset;
                            for (; fillPos < childStart; fillPos += 1L) {
                                lineText.setCharAt(index, 'a');
                                index++;
                            }
                        }
                        fillPos = child.getEnd(model);
                    }
                    if (fillPos < breakPos) {
                        int index = (int) (fillPos - paraStartPos) + lineText.offset;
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
                    run.setWidth(run.getWidth() + 1.0F);
                    run.setEndIndex((int) (run.getEnd(model) - startPos + 1L));
                    breakPos += 1L;
                }
                long breakAt;
                if (checkAdjustWidth && endsInAdjustWidth) {
                    long[] adjustRange = AdjustWidthHelper.getAdjustRange(model, breakPos, true);
                    breakAt = adjustRange != null
                            ? para.getFirstChild() != null && para.getFirstChild().getStart(model) >= adjustRange[0]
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
                    para.removeFrom(para.getFirstChild(), true);
                    runAttrs.horizAlign = oldHAlign;
                    runAttrs.shapeBreak = false;
                    return lineStatus;
                }
                long lastEnd;
                if (run != null && run.getType() == 15 && (lastEnd = run.getEnd(model)) < breakAt) {
                    DocElement lastBidiRun = model.getBidiRun(lastEnd);
                    byte runDir = lastBidiRun != null ? lastBidiRun.getBidiDirection(model) : (byte) 0;
                    layoutRun(model, context, params, runAttrs, curPara, para,
                            (TextRun) TextElementFactory.createElement(model.getLeaf(lastEnd), (short) 0, model),
                            moveTmX, run.getX() + run.getWidth(), run.getY(), 10000.0F, runDir, 0, lastEnd, breakAt,
                            startPos, flags, true, lastEnd);
                } else if (breakAt > breakPos && run != null) {
                    RunInsets insets = (RunInsets) run.getAttachment();
                    run.setEndIndex((int) (breakAt - startPos));
                    float measured = run.measure(model, context, runAttrs);
                    float insetWidth;
                    if (insets != null) {
                        float left = insets.getLeft();
                        insetWidth = insets.getRight() + left;
                    } else {
                        insetWidth = 0.0F;
                    }
                    run.setWidth(insetWidth + measured);
                    char lastChar = lineText.charAt((int) (breakAt - paraStartPos - 1L) + lineText.offset);
                    if (lastChar != '\f' && lastChar != '\u000e' && lastChar != '\u000f') {
                        if (lastChar == '\u000b' || lastChar == '\n' || lastChar == '\r') {
                            if (1L + breakAt == params.pageBreakPos && 1L + breakAt <= endPos && !isBitSet(flags, 5)
                                    && model.getChar(breakAt) == '\f') {
                                breakAt += 1L;
                                run.setEndIndex((int) (breakAt - startPos));
                                lineStatus = 3;
                            } else {
                                lineStatus = 2;
                            }
                            run.setWidth(run.getWidth() - 8.0F);
                        }
                    } else {
                        lineStatus = 3;
                    }
                }
                boolean cutRunAfterShift = false;
                if (context.bidi && lineStatus != 3 && lineStatus != 2 && dir == 1 && runAttrs.direction == 1) {
                    int[] kashida = FontFallback.findKashidaBreak(lineText.getChars(), (int) (breakAt - paraStartPos),
                            (int) (breakPos - paraStartPos));
                    if (kashida != null) {
                        breakAt = kashida[0] + paraStartPos;
                        cutRunAfterShift = kashida[1] == 1;
                    }
                }
                RealRun next = drawRealRun(model, context, params, runAttrs, para, paraIndent, breakAt, true);
                if (cutRunAfterShift && next != null) {
                    KashidaDrawer kd = new KashidaDrawer();
                    kd.prepare(model, params, runAttrs, curPara, next.getElement());
                    float childrenWidth = 0.0F;
                    for (RealRun child = para.getFirstChild(); child != null; child = child.getNext()) {
                        childrenWidth += child.getWidth();
                    }
                    if (availW - childrenWidth - kd.getWidth() <= 0.0F) {
                        drawRealRun(model, context, params, runAttrs, para, paraIndent,
                                FontFallback.findKashidaBreak(lineText.getChars(), (int) (breakAt - paraStartPos),
                                        (int) (breakPos - paraStartPos))[0] + paraStartPos, true);
                    }
                    kd.setLocation(para.getX(), para.getY());
                    para.appendChild(kd);
                    para.setLocation(kd.getWidth() + kd.getX(), para.getY());
                }
                CharSegment.recycle(lineText);
            }

            if (hookedRun != null) {
                justifyLine(hookedRun, null, false, 0.0F, context, availW - hookedRun.getX());
            }

            if (lineStatus != 5 && lineStatus != 7 && !isBitSet(flags, 15)) {
                long area = MUtilities.getEditArea(startPos);
                if (params.gridType < 3 || area == 1152921504606846976L || area == 2305843009213693952L) {
                    para.alignRuns(para.getEnd(model), startPos, availW, context, params, runAttrs, context.docInfo,
                            dir, flags);
                }
            }
            finishRuns(para, model);
            if (needAdjustTextJustification) {
                if (hasFromTextFormulaCase && !isAutoshape) {
                    runAttrs.fontSize -= 2.0F;
                    runAttrs.fontSize = Math.max(runAttrs.fontSize, 1.0F);
                    TextJustifier.relayout(context, params, runAttrs, para, (TextRun) para.getLastChild(),
                            para.getEnd(model) - para.getStart(model) <= 1L, 2, model,
                            runAttrs.fontSize - runAttrs.leftMargin - runAttrs.rightMargin - paraIndent, fragment);
                } else {
                    runAttrs.horizAlign = oldHAlign;
                    availW = Math.min(runAttrs.fontSize - runAttrs.leftMargin - runAttrs.rightMargin - paraIndent,
                            availW);
                }
            }
            para.finishLayout(context, params, runAttrs, fragment, availW, (short) 2,
                    !isBitSet(flags, 9) || mode == 1);
            applyRunOffsets(para, model, runAttrs, startPos);
            if (params.pendingNotes != null && params.pendingNotes.size() > 0) {
                for (int i = params.pendingNotes.size() - 1; i >= 0; i--) {
                    NoteRun note = params.pendingNotes.get(i);
                    if (MUtilities.getEditArea(note.getStart(model)) != MUtilities.getEditArea(para.getEnd(model))
                            || note.getParent() != para
                            || note.getStart(model) < para.getEnd(model)) {
                        break;
                    }
                    params.pendingNotes.remove(note);
                }
            }
            runAttrs.horizAlign = oldHAlign;
            runAttrs.shapeBreak = false;
        }
        return lineStatus;
    }
}
