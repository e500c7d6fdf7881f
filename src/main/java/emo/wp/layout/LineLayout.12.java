package emo.wp.layout;

import emo.border.Border;
import emo.shape.layout.LayoutItem;
import app.text.layout.ParagraphLayout2;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.unit.UnitUtil;
import emo.wp.funcs.spacing.SpacingUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import java.util.Vector;

public class LineLayout {

    public static FloatRectangle layoutInto(DocumentModel model, LayoutContext context, LayoutParams params, RunAttributes attrs, ParaLayout para, Vector nodes, Vector notes, FloatRectangle floats, float x, float y, float maxWidth, float maxHeight, int flags, long totalWidth, long endOffset, long documentEnd) {
        layoutSegment(model, context, params, attrs, para, nodes, notes, x, y, maxWidth, maxHeight, true, flags, totalWidth, endOffset, documentEnd, floats);
        return floats;
    }

    public static TextRun layoutLine(DocumentModel model, LayoutContext context, LayoutParams param, RunAttributes attributes, ParaLayout paraLayout, Vector nodes, Vector notes, float top, float left, float availHeight, float availWidth, long limit, boolean apply, int flags) {
        TextRun textRun;
        paraLayout.setFormat((short) 0);
        paraLayout.setNeedRaoPai(attributes.embossText);
        if (paraLayout.getViewType() == 4) {
            textRun = layoutSimple(model, context, param, attributes, paraLayout, nodes, notes, top, left, availHeight, availWidth, apply, flags, (short) 0);
        } else if (!isBitSet(flags, 19) || isBitSet(flags, 25) || context.lockedFlow) {
            textRun = layoutTopToBottom(model, context, param, attributes, paraLayout, nodes, notes, top, left, availHeight, availWidth, limit, apply, flags);
        } else {
            textRun = justifyBottomLine(model, context, param, attributes, paraLayout, nodes, notes, top, left, availHeight, availWidth, limit, apply, flags);
        }
        if (!(textRun == paraLayout || !attributes.embossText || paraLayout.getViewType() == 3 || notes == null || nodes == null)) {
            if (!nodes.contains(paraLayout)) {
                nodes.add(paraLayout);
            }
            long minPos = param.minPos;
            long startPos = paraLayout.getStartOffset(model);
            long endPos = paraLayout.getEndOffset(model);
            if (!(isBitSet(flags, 8) || (minPos != 0 && startPos < minPos))) {
                WrapHelper.collectFloats(model, null, paraLayout, startPos, endPos, nodes, false);
                if (!(isBitSet(flags, 2) || nodes == null || notes == null || (nodes.size() <= 0 && notes.size() <= 0))) {
                    WrapHelper.layoutFloats(model, paraLayout, startPos, endPos, nodes, notes);
                }
            }
        }
        return textRun;
    }

    private static TextRun layoutSegment(DocumentModel model, LayoutContext context, LayoutParams param, RunAttributes attributes, ParaLayout paraLayout, Vector nodes, Vector notes, float top, float left, float availHeight, float availWidth, boolean apply, int flags, long startLimit, long endLimit, long documentEnd, FloatRectangle floats) {
        long savedPending = param.pendingOffset;
        boolean marked;
        if (paraLayout.getLayoutTask() == null) {
            LayoutTask task = LayoutTask.create(paraLayout);
            ParaLayout.taskRegistry.register(task);
            paraLayout.setLayoutTask(task);
            marked = markFirstLine(model, paraLayout, param);
        } else {
            marked = false;
        }
        paraLayout.setLastHeight(-1.0F);
        paraLayout.getLayoutTask().begin();
        paraLayout.setLayingOut(true);
        AttrStyleManager attributeStyleManager = model.getAttributeStyleManager();
        DocElement element = paraLayout.getParent2();
        boolean continued = isBitSet(flags, 6);
        long startOffset = element.getStartOffset(model);
        long endOffset = element.getEndOffset(model);
        long segmentStart = paraLayout.getStartOffset(model);
        long segmentEnd = paraLayout.getEndOffset(model);
        long floatStart = param.minPos;
        if (floatStart <= segmentStart) {
            floatStart = segmentStart;
        }
        long limitOffset = param.limitOffset;
        long layoutEnd;
        if (segmentStart < limitOffset && endOffset > limitOffset) {
            layoutEnd = limitOffset;
        } else {
            layoutEnd = endOffset;
        }
        TextRun parent = paraLayout.getParentView();
        int inShape;
        if (parent != null && parent.getViewType() == 28) {
            inShape = 1;
        } else {
            inShape = 0;
        }
        boolean wrapFloats;
        if (floatStart < layoutEnd && !isBitSet(flags, 2) && notes != null && nodes != null) {
            wrapFloats = true;
        } else {
            wrapFloats = false;
        }
        if (floats != null) {
            LayoutUtil.beginWrap(paraLayout, paraLayout.getFirstChild(), floats, (byte) 1);
        }
        boolean firstSegment = !continued && segmentStart == startOffset;
        int startsAfterMarks = 0;
        if (!isBitSet(flags, 22)) {
            // the segment counts as the paragraph start when only \u000e / \u000f characters precede it
            for (long pos = startOffset; pos <= segmentStart; pos += 1L) {
                char ch = model.getChar(pos);
                if (ch != '\u000f' && ch != '\u000e') {
                    if (pos == segmentStart) {
                        firstSegment = true;
                    } else {
                        firstSegment = false;
                    }
                    if (firstSegment) {
                        startsAfterMarks = startOffset != segmentStart ? 1 : 0;
                    }
                    break;
                }
            }
        } else {
            firstSegment = segmentStart == startOffset;
        }
        if (!firstSegment && startOffset == segmentStart) {
            attributes.descent = 0.0F;
        }
        if (!(paraLayout.getParentView() instanceof ParagraphLayout2) && param.viewMode >= 2 && availWidth < Float.MAX_VALUE) {
            long editArea = MUtilities.getEditArea(startOffset);
            if (editArea != 1152921504606846976L && editArea != 2305843009213693952L && editArea != 5764607523034234880L) {
                attributes.spaceAfter += (int) (availWidth % param.pageWidth / UnitUtil.pixelScale * 100.0F) / 5 * 5 / 100.0F * UnitUtil.pixelScale;
            }
        }
        float contentWidth = availWidth - (attributes.spaceBefore + attributes.spaceAfter);
        float usedHeight = 0.0F;
        int hasPrevious = paraLayout.getPrevious() != null ? 1 : 0;
        if (context.showMarks) {
            if (attributes.bidi && startOffset > model.getAreaStartOffset(startOffset)
                    && SpacingUtil.isContextualSpacing(model, element, model.getParagraph(startOffset - 1L))) {
                attributes.descent = 0.0F;
            }
            if (attributes.italic && endOffset < model.getAreaEndOffset(endOffset)
                    && SpacingUtil.isContextualSpacing(model, element, model.getParagraph(endOffset))) {
                attributes.leading = 0.0F;
            }
        }
        if (hasPrevious == 0 && attributes.descent != 0.0F) {
            if (paraLayout.getParentView() != null && paraLayout.getParentView().getParent2() != null && segmentStart != paraLayout.getParentView().getBeginOffset(model) && startsAfterMarks == 0 && !attributes.selected) {
                attributes.descent = 0.0F;
            } else if (context.showMarks && attributes.bidi && segmentStart == model.getAreaStartOffset(segmentStart)) {
                attributes.descent = 0.0F;
            }
        }
        if (attributes.shadowText) {
            if (firstSegment && attributes.descent != 0.0F && startOffset > model.getAreaStartOffset(startOffset)) {
                DocElement previousParagraph = model.getParagraph0(startOffset - 1L);
                if (AttrStyleHelper.hasSameStyle(model, element.getAttributes(), previousParagraph.getAttributes())) {
                    attributes.descent = 0.0F;
                }
            }
            if (attributes.leading != 0.0F && endOffset < model.getAreaEndOffset(startOffset)) {
                DocElement nextParagraph = model.getParagraph0(endOffset);
                if (AttrStyleHelper.hasSameStyle(model, element.getAttributes(), nextParagraph.getAttributes())) {
                    attributes.leading = 0.0F;
                }
            }
        } else if (context.showMarks && attributes.descent != 0.0F) {
            TextRun above = paraLayout.getPrevious();
            if (above == null && model.getAreaStartOffset(startOffset) == 0L) {
                above = paraLayout.getParentView();
                if (above != null && above.getViewType() == 28) {
                    LayoutItem item = ((ParagraphLayout2) above).getLayoutItem();
                    if (item != null) {
                        above = item.getNextNode();
                        if (above == null || above.getViewType() != 3) {
                            above = null;
                        }
                    } else {
                        above = null;
                    }
                } else {
                    for (; above != null && above.getViewType() != 8; above = above.getParentView()) {}
                    if (above != null) {
                        above = above.getPrevious();
                    }
                    for (; above != null && above.getViewType() != 3; above = above.getNextNode()) {}
                }
            }
            if (firstSegment && above != null) {
                attributes.descent -= above.getAfterSpace();
                if (attributes.descent < 0.0F) {
                    attributes.descent = 0.0F;
                }
            }
        }
        Border border = (Border) paraLayout.getBorder();
        float borderTop = 0.0F;
        float borderBottom;
        if (border != null) {
            if (!border.isTopHidden()) {
                borderTop = border.getTopWidth() + border.topSpacing;
            }
            if (!border.isBottomHidden()) {
                borderBottom = border.getBottomWidth() + border.bottomSpacing;
            } else {
                borderBottom = 0.0F;
            }
        } else {
            borderBottom = 0.0F;
        }
        if (firstSegment) {
            availHeight -= attributes.descent;
        }
        if (apply) {
            if (firstSegment) {
                paraLayout.setTopSpace(attributes.descent);
            } else if (apply) {
                paraLayout.setTopSpace(0.0F);
            }
            if (attributes.underlineStyle == 1) {
                paraLayout.setStartIndent(attributes.spaceBefore);
                paraLayout.setEndIndent(attributes.spaceAfter);
            } else {
                paraLayout.setStartIndent(attributes.spaceAfter);
                paraLayout.setEndIndent(attributes.spaceBefore);
            }
            paraLayout.setPosition(paraLayout.getTopSpace() + top + borderTop, paraLayout.getLeft() + left);
            paraLayout.setWidth(contentWidth);
        }
        float remainingHeight = availHeight - (borderTop + borderBottom);
        paraLayout.setDirection(attributes.underlineStyle);
        paraLayout.remove(paraLayout.getFirstChild(), true);
        AttributeResolver.resolve(model, startOffset, endOffset, documentEnd, context, attributes);
        TextRun row = ViewFactory.create(element, (short) 2, null);
        paraLayout.appendChild(row);
        ((ParagraphBlock) row).setStartIndex((int) (segmentStart - startOffset));
        ((ParagraphBlock) row).setEndIndex((int) (endOffset - startOffset));
        row.setFormat((short) 3);
        float floatShift = 0.0F;
        float floatShiftTotal = 0.0F;
        float rowTop = 0.0F;
        float indent = attributes.spaceBefore;
        boolean forceFirst = isBitSet(flags, 4);
        int rowResult = 0;
        boolean checkFloats = isBitSet(flags, 3);
        int extraPass = 0;
        boolean forceFirstRow = forceFirst;
        boolean firstRow = firstSegment;
        TextRun lastRow;
        long nextStart;
        rows: while (true) {
            if ((!(remainingHeight > 0.0F) || layoutEnd <= segmentStart) && (!forceFirstRow || row != paraLayout.getFirstChild()) && extraPass == 0) {
                nextStart = segmentStart;
                lastRow = row;
                break;
            }
            float lineIndent = getLineIndent(param, paraLayout, attributes, firstRow);
            BulletLayout bullet = null;
            if (firstRow) {
                bullet = paraLayout.layoutBullet(model, element, indent, lineIndent, getLineIndent(param, paraLayout, attributes, false), (short) 3, param.flowMode, attributes, param, context, flags);
                firstSegment = false;
                if (bullet != null) {
                    if (context.wrapMode == 2) {
                        lineIndent = 0.0F;
                    }
                    lineIndent += bullet.getTotalWidth();
                    firstSegment = false;
                }
            }
            if (param.viewMode == 3) {
                long editArea = MUtilities.getEditArea(startOffset);
                if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
                    TextRun firstItem = row.getFirstChild();
                    if (firstItem == null || firstItem.getViewType() != 21) {
                        // snap the line indent to the layout grid
                        float gridUnits = ((float) ((int) (lineIndent / UnitUtil.pixelScale * 100.0F) / 5)
                                + (int) (attributes.spaceBefore / UnitUtil.pixelScale * 100.0F) / 5) * 5.0F / 100.0F;
                        float remaining = UnitUtil.pixelScale * gridUnits;
                        float snapped = 0.0F;
                        if (remaining > 0.0F) {
                            while (remaining > 0.0F) {
                                remaining -= param.pageWidth;
                                snapped += param.pageWidth;
                            }
                            lineIndent = snapped - attributes.spaceBefore;
                        } else if (remaining < 0.0F) {
                            while (remaining < 0.0F) {
                                remaining += param.pageWidth;
                                snapped -= param.pageWidth;
                            }
                            lineIndent = snapped + param.pageWidth - attributes.spaceBefore;
                        }
                    }
                }
            }
            if (attributes.underlineStyle == 1) {
                row.setStartIndent(lineIndent);
            } else {
                row.setEndIndent(lineIndent);
            }
            float rowWidth = contentWidth - lineIndent;
            row.setPosition(rowTop, row.getLeft());
            row.setLayingOut(true);
            rowResult = layoutRow(model, (ParagraphBlock) row, attributeStyleManager, element, context, param, attributes, bullet, wrapFloats ? nodes : null, wrapFloats ? notes : null,
                    indent + lineIndent, rowTop, lineIndent, remainingHeight, rowWidth, startOffset, endOffset, documentEnd, flags, 0);
            row.setLayingOut(false);
            float rowHeight = row.getSize((byte) 0);
            if (rowResult == 5) {
                ObjectRow objectRow = (ObjectRow) ViewFactory.create(element, (short) 14, null);
                rowResult = ObjectRowLayout.getInstance()
                        .layoutObjects(model, attributeStyleManager, element, paraLayout, paraLayout, objectRow, row, bullet, context, param, attributes, nodes, notes, rowTop, lineIndent,
                        remainingHeight, rowWidth, indent, startOffset, endOffset, documentEnd, flags, wrapFloats, rowResult);
                if (!objectRow.isEmpty()) {
                    objectRow.setHasBullet(bullet != null);
                    rowHeight = objectRow.getSize((byte) 0);
                    lastRow = objectRow;
                } else {
                    lastRow = row;
                }
            } else {
                lastRow = row;
            }
            if (rowHeight <= 0.0F) {
                nextStart = segmentStart;
                break;
            }
            if (forceFirstRow && (int) (rowHeight - remainingHeight) > 0 || lastRow.getFirstChild() == null) {
                checkFloats = false;
            }
            if (lastRow.getPrevious() == null && nodes != null && nodes.size() > 0) {
                if (wrapFloats && !isBitSet(flags, 8)) {
                    WrapHelper.collectFloats(model, null, paraLayout, floatStart, lastRow.getEndOffset(model), nodes, isBitSet(flags, 16));
                }
            } else if (lastRow.getPrevious() == null) {
                checkFloats = false;
            }
            lastRow.setTopSpace(lastRow.getTopSpace() + floatShift);
            int synthetic = 0;
            FloatSpan span = null;
            float neededHeight;
            if (checkFloats) {
                if (firstRow) {
                    neededHeight = attributes.descent + borderTop + rowHeight;
                } else {
                    neededHeight = rowHeight;
                }
                long rowEnd = lastRow.getEndOffset(model);
                if (endOffset == rowEnd) {
                    neededHeight += attributes.leading + borderBottom;
                } else if (endOffset < rowEnd) {
                    float withBorder = neededHeight + borderBottom;
                    if (!attributeStyleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), paraLayout.getParent2(), context, false)) {
                        neededHeight = withBorder + attributes.leading;
                    } else {
                        float afterSpace = 0.0F;
                        if (rowEnd < documentEnd) {
                            DocElement paragraph0 = model.getParagraph0(rowEnd - 1L);
                            if (paragraph0 != null && rowEnd == paragraph0.getEndOffset(model)) {
                                if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
                                    afterSpace = 5.0F * UnitUtil.pixelScale;
                                } else {
                                    float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
                                    if (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)) {
                                        paraAfterSpace *= LayoutUtil.getCharUnit(model, rowEnd);
                                    }
                                    afterSpace = paraAfterSpace * UnitUtil.pixelScale;
                                }
                            }
                        }
                        neededHeight = withBorder + afterSpace;
                    }
                }
            } else {
                neededHeight = rowHeight;
            }
            // move the row down past floating objects that block its whole width
            while (checkFloats) {
                if (firstRow) {
                    span = WrapHelper.findObstacle(model, paraLayout, 5, paraLayout.getPosition((byte) 0) + rowTop + floatShift, left + indent, neededHeight, rowWidth, nodes);
                } else {
                    span = WrapHelper.findObstacle(model, paraLayout, 5, paraLayout.getTop() + rowTop + floatShift, left + indent, neededHeight, rowWidth, nodes);
                }
                if (attributes.underlineStyle == 1 && span != null) {
                    span = WrapHelper.mirror(span, attributes);
                }
                if (span == null || span.width != 0.0F || !(span.height > 0.0F)) {
                    break;
                }
                if (LayoutUtil.compare(rowHeight, remainingHeight, 1) || forceFirstRow) {
                    floatShift += span.height;
                }
                span = null;
                if (!(floatShift > 0.0F) || !(floatShift + rowHeight <= remainingHeight)) {
                    break;
                }
            }
            int rowFlags;
            if (span != null && span.next != null && !attributes.doubleStrike) {
                rowFlags = withBitFlag(flags, 12, true);
            } else {
                rowFlags = flags;
            }
            float minGap = 0.25F * UnitUtil.dpi;
            if (floatShift != 0.0F) {
                if (LayoutUtil.compare(floatShift + rowHeight, remainingHeight, 4)) {
                    if (paraLayout.getFirstChild() != lastRow || !forceFirstRow && apply) {
                        if (paraLayout.getFirstChild() == lastRow) {
                            usedHeight = 0.0F;
                            nextStart = segmentStart;
                            break;
                        }
                        nextStart = lastRow.getEndOffset(model);
                        usedHeight += rowHeight;
                        if (continued && rowResult == 3 || (!apply || nextStart >= layoutEnd) && (apply || nextStart >= segmentEnd)) {
                            lastRow = null;
                            break;
                        }
                        TextRun nextRow = ViewFactory.create(element, (short) 2, null);
                        insertAfter(paraLayout, lastRow, nextRow);
                        ((ParagraphBlock) nextRow).setStartIndex((int) (nextStart - startOffset));
                        ((ParagraphBlock) nextRow).setEndIndex((int) (endOffset - startOffset));
                        nextRow.setFormat((short) 3);
                        if (attributes.widowControl && remainingHeight < 0.0F) {
                            lastRow = nextRow;
                            break;
                        }
                        lastRow = nextRow;
                        break;
                    }
                    floatShift = remainingHeight - rowHeight;
                    checkFloats = false;
                    span = null;
                }
                rowTop += floatShift;
                remainingHeight -= floatShift;
                usedHeight += floatShift;
                floatShiftTotal += floatShift;
                if (span == null) {
                    span = new FloatSpan();
                    span.top = floatShift + (top + rowTop);
                    span.left = left + lineIndent;
                    span.width = rowWidth + lineIndent;
                    span.height = rowHeight;
                    synthetic = 1;
                    minGap = 0.0F;
                    rowFlags = flags;
                }
            }
            if (span != null) {
                // split the row into pieces that fit between floating objects
                TextRun group = ViewFactory.create(element, (short) 3, null);
                ((ParagraphBlock) group).setStartIndex((int) (segmentStart - startOffset));
                TextRun previousRow = lastRow.getPrevious();
                ViewRecycler.getInstance().recycle(lastRow, param, attributes, model, nodes);
                if (previousRow != null) {
                    previousRow.setNext(group);
                    group.setPrevious(previousRow);
                    lastRow.dispose();
                    group.setParent(paraLayout);
                } else {
                    paraLayout.remove(lastRow, true);
                    paraLayout.appendChild(group);
                }
                group.setFormat((short) 3);
                if (attributes.underlineStyle == 1) {
                    group.setStartIndent(lineIndent);
                } else {
                    group.setEndIndent(lineIndent);
                }
                group.setPosition(rowTop, group.getLeft());
                group.setTopSpace(floatShiftTotal);
                group.setLayingOut(true);
                if (bullet != null) {
                    bullet.setTop(rowTop);
                    bullet.setTopSpace(0.0F);
                    bullet.setAfterSpace(0.0F);
                }
                float groupHeight = 0.0F;
                float groupWidth = 0.0F;
                float minSpanHeight = 2.1474836E09F;
                long pieceStart = segmentStart;
                long pieceEnd = segmentStart;
                while (true) {
                    if (span != null) {
                        TextRun piece = ViewFactory.create(element, (short) 2, null);
                        group.appendChild(piece);
                        piece.setLayingOut(true);
                        piece.setFormat((short) 3);
                        piece.setPosition(0.0F, 0.0F);
                        ((ParagraphBlock) piece).setStartIndex((int) (pieceStart - startOffset));
                        piece.setFormat((short) 3);
                        if (piece == group.getFirstChild()) {
                            if (attributes.underlineStyle == 0) {
                                FloatSpan lastSpan;
                                for (lastSpan = span; lastSpan.next != null; lastSpan = lastSpan.next) {}
                                group.setLeftOffset(lastSpan.left);
                                group.setStartIndent(lastSpan.left);
                            } else {
                                group.setLeftOffset(span.left);
                                group.setStartIndent(span.left);
                            }
                        }
                        minSpanHeight = Math.min(minSpanHeight, span.height);
                        float pieceHeight = 0.0F;
                        if (span.width > minGap) {
                            AttributeResolver.reset(attributes);
                            if (span.left > 0.0F) {
                                ((ParagraphBlock) piece).setMaxWidth(span.width);
                            }
                            boolean savedContinueRow = attributes.continueRow;
                            attributes.continueRow = false;
                            rowResult = layoutRow(model, (ParagraphBlock) piece, attributeStyleManager, element, context, param, attributes, piece == group.getFirstChild() ? bullet : null, null,
                                    null, 0.0F, rowTop, 0.0F, remainingHeight, span.width, startOffset, layoutEnd, documentEnd, rowFlags, 0);
                            piece.setLeftOffset(span.left - group.getLeftOffset() + piece.getLeftOffset());
                            attributes.continueRow = savedContinueRow;
                            piece.setLayingOut(false);
                            if (rowResult == 5) {
                                ObjectRow objectRow = (ObjectRow) ViewFactory.create(element, (short) 14, null);
                                rowResult = ObjectRowLayout.getInstance()
                                        .layoutObjects(model, attributeStyleManager, element, paraLayout, group, objectRow, piece, piece == group.getFirstChild() ? bullet : null,
                                        context, param, attributes, nodes, notes, rowTop, span.left, remainingHeight, span.width, indent, startOffset, endOffset,
                                        documentEnd, flags, wrapFloats, rowResult);
                                if (!objectRow.isEmpty()) {
                                    objectRow.setLeftOffset(span.left - group.getLeftOffset() + objectRow.getLeftOffset());
                                    piece = objectRow;
                                }
                            }
                            pieceEnd = piece.getEndOffset(model);
                            float height = piece.getSize((byte) 0);
                            float width = piece.getSize((byte) 1);
                            int accept;
                            if (height > 0.0F && height <= remainingHeight && pieceEnd > pieceStart && synthetic == 0) {
                                if (width == 0.0F) {
                                    if (rowResult > 1) {
                                        accept = 1;
                                    } else {
                                        accept = synthetic;
                                    }
                                } else if (width > 0.0F) {
                                    if (rowResult == 1 && LayoutUtil.compare(height, span.height, 2)) {
                                        accept = 1;
                                    } else if (LayoutUtil.compare(width - ((ParagraphBlock) piece).getTrailingWidth(), span.width, 2)) {
                                        accept = 1;
                                    } else {
                                        accept = synthetic;
                                    }
                                } else {
                                    accept = synthetic;
                                }
                            } else {
                                accept = synthetic;
                            }
                            if (accept != 0) {
                                pieceHeight = piece.getSize((byte) 0);
                                groupWidth = Math.max(width, piece.getLeftOffset() + width);
                            } else {
                                pieceHeight = 0.0F;
                            }
                        }
                        if (pieceHeight == 0.0F || piece.getFirstChild() == null) {
                            ViewRecycler.getInstance().recycle(piece, param, attributes, model, nodes);
                            group.remove(piece, true);
                            span = span.next;
                            continue;
                        }
                        groupHeight = Math.max(groupHeight, pieceHeight);
                        ((ParagraphBlock) group).setEndIndex((int) (pieceEnd - startOffset));
                        if (pieceEnd < layoutEnd && rowResult != 3 && rowResult != 2) {
                            pieceStart = pieceEnd;
                            span = span.next;
                            continue;
                        }
                    }
                    if (groupWidth <= 0.0F) {
                        groupWidth = contentWidth;
                    }
                    group.setSize(groupHeight, groupWidth);
                    group.setLayingOut(false);
                    if (groupHeight > 0.0F && group.getFirstChild() != null) {
                        ((ParagraphBlock) group).align(context, param, attributes, bullet, contentWidth, (short) 0, !isBitSet(flags, 9));
                        rowHeight = group.getSize((byte) 0) - floatShiftTotal;
                        lastRow = group;
                        break;
                    }
                    nextStart = group.getStartOffset(model);
                    paraLayout.remove(group, true);
                    floatShift = Math.max(Math.max(minSpanHeight, 1.0F), rowHeight);
                    if (remainingHeight <= floatShift + rowHeight) {
                        if (paraLayout.getFirstChild() != group) {
                            lastRow = group;
                            break rows;
                        }
                        if (!forceFirstRow) {
                            usedHeight = 0.0F;
                            lastRow = group;
                            break rows;
                        }
                        checkFloats = false;
                    }
                    row = ViewFactory.create(element, (short) 2, null);
                    paraLayout.appendChild(row);
                    ((ParagraphBlock) row).setStartIndex((int) (nextStart - startOffset));
                    row.setFormat((short) 3);
                    segmentStart = nextStart;
                    continue rows;
                }
            }
            nextStart = lastRow.getEndOffset(model);
            if (!forceFirstRow && limitOffset == layoutEnd && nextStart > layoutEnd) {
                nextStart = segmentStart;
                break;
            }
            floatShift = 0.0F;
            floatShiftTotal = 0.0F;
            rowTop += rowHeight;
            remainingHeight -= rowHeight;
            if (apply && !forceFirstRow && LayoutUtil.compare(remainingHeight, 0.0F, 1) && (attributes.lineSpacingRule != 4 && inShape == 0 ? lastRow.getAfterSpace() : 0.0F) + remainingHeight < 0.0F) {
                nextStart = segmentStart;
                break;
            }
            usedHeight += rowHeight;
            if (lastRow.getParentView() != paraLayout) {
                lastRow.setParent(paraLayout);
            }
            if (continued && rowResult == 3 && rowResult != 7 || (!apply || nextStart >= layoutEnd) && (apply || nextStart >= segmentEnd)) {
                if (inShape != 0 && attributes.leading > remainingHeight && !forceFirstRow) {
                    usedHeight -= rowHeight;
                    nextStart = lastRow.getStartOffset(model);
                    break;
                }
                lastRow = null;
                break;
            }
            row = ViewFactory.create(element, (short) 2, null);
            insertAfter(paraLayout, lastRow, row);
            ((ParagraphBlock) row).setStartIndex((int) (nextStart - startOffset));
            ((ParagraphBlock) row).setEndIndex((int) (endOffset - startOffset));
            row.setFormat((short) 3);
            extraPass = attributes.widowControl && remainingHeight < 0.0F ? extraPass == 0 ? 1 : 0 : extraPass;
            if (forceFirstRow) {
                forceFirstRow = false;
                flags = withBitFlag(flags, 4, false);
            }
            firstRow = false;
            segmentStart = nextStart;
        }
        if (firstSegment) {
            paraLayout.markParagraphStart();
        }
        param.pendingOffset = marked ? savedPending : param.pendingOffset;
        if (floats != null) {
            LayoutUtil.endWrap(paraLayout, paraLayout.getFirstChild(), null, floats, context, (short) 0, (byte) 1, usedHeight);
        }
        ParaLayout continuation;
        if (usedHeight <= 0.0F) {
            ViewRecycler.getInstance().recycle(lastRow, param, attributes, model, nodes);
            paraLayout.setSize(0.0F, 0.0F);
            if (notes != null && notes.size() > 0) {
                notes.clear();
                continuation = paraLayout;
            } else {
                continuation = paraLayout;
            }
        } else {
            paraLayout.setLayingOut(false);
            paraLayout.setSize(usedHeight, contentWidth);
            if (endOffset <= nextStart) {
                paraLayout.markComplete();
                if (endOffset == nextStart) {
                    paraLayout.setBreakKind(0);
                    paraLayout.setAfterSpace(attributes.leading);
                    continuation = null;
                } else {
                    paraLayout.setBreakKind(1);
                    paraLayout.setSplitOffset(nextStart - startOffset);
                    if (!attributeStyleManager.isHiddenForView2(model.getLeaf(endOffset - 1L), paraLayout.getParent2(), context, false)) {
                        paraLayout.setAfterSpace(attributes.leading);
                        continuation = null;
                    } else {
                        float afterSpace = 0.0F;
                        if (nextStart < documentEnd) {
                            DocElement paragraph0 = model.getParagraph0(nextStart - 1L);
                            if (paragraph0 != null && nextStart == paragraph0.getEndOffset(model)) {
                                if (attributeStyleManager.getParaIsAfterSpaceAuto(paragraph0)) {
                                    afterSpace = 5.0F * UnitUtil.pixelScale;
                                } else {
                                    float paraAfterSpace = attributeStyleManager.getParaAfterSpace(paragraph0);
                                    afterSpace = (attributeStyleManager.isParaAfterSpaceByChar(paragraph0)
                                            ? paraAfterSpace * LayoutUtil.getCharUnit(model, nextStart) : paraAfterSpace) * UnitUtil.pixelScale;
                                }
                            }
                        }
                        paraLayout.setAfterSpace(afterSpace);
                        continuation = null;
                    }
                }
            } else if (apply) {
                paraLayout.setAfterSpace(0.0F);
                if (border != null) {
                    border.setBottomHidden(true);
                    border.bottomSpacing = 0.0F;
                }
                int split = 1;
                if (rowResult != 3 && attributes.widowControl && lastRow != null) {
                    // keep enough rows together on each side of the break
                    TextRun previous = lastRow.getPrevious();
                    int rowCount = 0;
                    while (previous != null) {
                        previous = previous.getPrevious();
                        rowCount++;
                    }
                    int atEnd;
                    if (lastRow.getEndOffset(model) >= endOffset) {
                        atEnd = 1;
                    } else {
                        atEnd = 0;
                    }
                    if (rowCount >= 2 && (atEnd == 0 || rowCount >= 3)) {
                        if (atEnd != 0) {
                            lastRow = lastRow.getPrevious();
                            nextStart = lastRow.getStartOffset(model);
                            paraLayout.setSize(usedHeight - lastRow.getSize((byte) 0), contentWidth);
                        }
                        continuation = null;
                    } else if (!forceFirst) {
                        paraLayout.setSize(0.0F, 0.0F);
                        split = 0;
                        continuation = paraLayout;
                    } else {
                        continuation = null;
                    }
                } else {
                    continuation = null;
                }
                if (split != 0) {
                    continuation = (ParaLayout) paraLayout.getContinuation();
                    if (continuation == null) {
                        continuation = (ParaLayout) ViewFactory.create(element, (short) 4, null);
                        paraLayout.setContinuation(continuation);
                        continuation.setParent(paraLayout.getParentView());
                    }
                    continuation.setLayingOut(true);
                    continuation.setStartOffset(nextStart, model);
                    if (lastRow != null) {
                        continuation.remove(continuation.getLeadingChild(), true);
                        if (lastRow.getPrevious() != null) {
                            lastRow.getPrevious().setNext((TextRun) null);
                        }
                        continuation.setFirstChild(lastRow);
                        lastRow.setPrevious(null);
                        if (((ParagraphBlock) lastRow).hasRevisions()) {
                            RevisionView next;
                            for (RevisionView revision = ((ParagraphBlock) lastRow).getRevisionHead(); revision != null; revision = next) {
                                next = (RevisionView) revision.getNext();
                                revision.dispose();
                            }
                        }
                        ((ParagraphBlock) lastRow).setRevisionHead((RevisionView) null);
                    }
                    paraLayout.setNext((TextRun) null);
                }
            } else {
                continuation = null;
            }
            if (!isBitSet(flags, 8) && !isBitSet(flags, 2) && nodes != null && notes != null && (nodes.size() > 0 || notes.size() > 0)) {
                WrapHelper.collectAnchoredFloats(model, null, paraLayout, floatStart, layoutEnd, notes, nodes, isBitSet(flags, 16));
                WrapHelper.layoutFloats(model, paraLayout, floatStart, nextStart, nodes, notes);
            }
            paraLayout.finishLayout();
        }
        paraLayout.getLayoutTask().end();
        return continuation;
    }
}
