/*
 * Lays out the paragraphs shown in table cells and records their measured sizes on each
 * ParagraphLayout2 piece. Most entry points save layoutFlags, change bits 18 and 19, call
 * layoutRuns within a rectangle from fillLayoutInfo, and then restore the flags. They then store
 * the larger of the element list's ratio and computeHeightWithSpace as row width and offsets.
 * layoutRuns temporarily overrides fields of the shared LayoutParams, hands the lines to
 * ParagraphLayout4 according to text flow, and restores those fields. The merge methods reuse the
 * layout of the previously merged one-offset paragraph held in trailingLine, joinLine or
 * mergeLine, and setDocument, setCanvas and setDocState must be called before any layout.
 */
package app.text.layout;

import emo.table.layout.CellBorderManager;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutHost;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.layout.para.ParagraphLayoutUtil;
import emo.unit.UnitUtil;
import emo.wp.layout.FloatLayout;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.LineLayout;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.ParagraphBlock;
import emo.wp.layout.TextLayout;
import emo.wp.layout.TextRun2;
import emo.wp.model.AttrStyleManager;

import java.util.Vector;

/**
 * Keeps per-pass state in fields that the methods overwrite as they go (bounds, layoutFlags, the
 * scratch vectors, the cursor and the merge candidates), so two layouts interleaved through one
 * instance would disturb each other's values.
 */
public class ParagraphLayout implements LayoutHost
{
    protected ParagraphView context;
    /**
     * Table layout this paragraph layout works for; layoutParagraphBody asks it whether to
     * auto-fit vertical text and whether incremental or full layout is on, and reset() sets it to
     * null.
     */
    protected TableLayout owner;
    /**
     * Scratch rectangle reused across calls: each layout method refills it through fillLayoutInfo
     * for the piece at hand and then reads left, top, width and height from it, so its contents
     * only describe the piece last filled.
     */
    protected FloatRectangle bounds;
    /**
     * Bit set handed on to ParagraphLayout4 and layoutLineAt. The layout methods change bits 18
     * and 19 only around one layoutRuns call and put the saved value back right after, so the
     * caller's flags survive; bit 16 is read when floats are placed.
     */
    protected int layoutFlags;
    /**
     * Document model read for offsets, leaves and attribute styles; set through setDocument and
     * cleared by reset().
     */
    protected DocumentModel document;
    protected RunAttributes paraAttrs;
    /**
     * Scratch attributes reused for every paragraph measured in layoutParagraphBody and in
     * mergeTrailing; created the first time one of them needs it.
     */
    protected RunAttributes tempAttrs;
    /**
     * Shared LayoutParams: layoutRuns overwrites textFlow, startPosition, rangeEnd and hyphenMode
     * while it runs and puts the saved values back before returning; the measuring code reads
     * textFlow from it.
     */
    protected LayoutParams docState;
    /**
     * Layout context giving the view mode, scale and the switches for showing hidden text and
     * marks that decide how a paragraph is measured.
     */
    protected LayoutContext canvas;
    /**
     * Element list of the piece last handed to layoutSegment, layoutFirstLine or layoutLine; its
     * ratio is read back after layoutRuns.
     */
    private ElementList lineCursor;
    private boolean fixedWidth;
    /**
     * Scratch vectors shared by layoutRuns and layoutParagraphBody, created on first use and
     * cleared rather than reallocated afterwards. In layoutRuns, current holds what the latest
     * pass produced and overflow accumulates everything from earlier passes.
     */
    private Vector overflow;
    private Vector current;
    protected WpEditView editView;
    /**
     * When true, a zero justification leaves docState.hyphenMode as it was in layoutRuns instead
     * of overwriting it with 0.
     */
    boolean keepHyphenMode;
    protected TextRun rootRun;
    /**
     * Last piece that mergeTrailing attached; the next candidate is compared with it, and it is
     * cleared when a candidate cannot match.
     */
    protected ParagraphLayout2 trailingLine;
    /**
     * Last piece attached by mergeSingleLine or mergeSiblingLines, used the same way as
     * trailingLine.
     */
    ParagraphLayout2 joinLine;
    /**
     * Last piece attached by mergeWithPrev; its base width is carried forward to the next merged
     * piece.
     */
    ParagraphLayout2 mergeLine;
    /**
     * Added to the top position given to a merged line: indentOffset by mergeTrailing, lineSpacing
     * by mergeSingleLine and mergeSiblingLines, paraSpacing by mergeWithPrev.
     */
    protected float indentOffset = 0F;
    protected float lineSpacing = 0F;
    protected float paraSpacing = 0F;
    /**
     * When set, a paragraph accepted by TextLayout.isSimpleParagraph takes the full
     * layoutDocumentNode route in layoutParagraphBody whatever its attributes.
     */
    protected boolean forceAdjust;
    /**
     * Compared with 14 and 16: both force break mode 0 in getBreakMode, and 14 also forces hyphen
     * mode 0 in layoutRuns.
     */
    protected int sectionType;
    protected Vector lines;

    /**
     * Only the owner is set here; document, canvas and doc state come from their setters before
     * any layout.
     */
    public ParagraphLayout(TableLayout tablelayoutowner)
    {
        owner = tablelayoutowner;
    }

    /**
     * Lays out one cell piece with its height limit lifted and reports whether it must be laid out
     * again. When another block follows, the height limit becomes startY plus the table's extra
     * space (a negative extra counts as 0), and the layout cap becomes the bounds height plus that
     * space. For example, a height of 100 and an extra of 20 give a cap of 120, so a fully placed
     * piece measuring 130 returns true. Without a following block the cap is the large constant.
     * The saved limit is restored before returning.
     */
    private boolean tryFitLine(ParagraphLayout2 paraRef, DocumentModel doc, int flags, boolean flowSpace,
                               boolean clearPreprocess, ElementList props)
    {
        paraRef.layoutCursor();
        // Saved here and put back at the end, so the limit changes below only affect this one
        // layout.
        float startY = paraRef.getHeightLimit();
        bounds = paraRef.fillLayoutInfo(bounds, paraRef.getParagraphCell());
        // With a following block the limit set here is overwritten just below, so the large value
        // only stays for a last block.
        if (!clearPreprocess)
            paraRef.setHeightLimit(1.0737418E09F);
        float heightCap;
        if (paraRef.findNextBlock() != null)
        {
            float nextCursorY = Math.max(paraRef.getTable().getExtraSpace2(), 0.0F);
            heightCap = bounds.height + nextCursorY;
            paraRef.setHeightLimit(nextCursorY + startY);
        } else
        {
            heightCap = 1.0737418E09F;
        }
        layoutRuns(paraRef, bounds.left, bounds.top, bounds.width, heightCap, false, false, false, flowSpace, true);
        float height = props.getRatio();
        paraRef.setRowWidth(height);
        // The stored height is the larger of the list ratio and the height with spacing;
        // pendingHeight alone decides the return value.
        float pendingHeight = paraRef.computeHeightWithSpace(true, false);
        if (pendingHeight > height)
            height = pendingHeight;
        if (!paraRef.hasNoComments())
            paraRef.refreshChildren(true);
        paraRef.setOffsetX(height);
        paraRef.setHeightLimit(startY);
        // true when the line ran into the height cap and has to be laid out again without it
        return !clearPreprocess && paraRef.isFullyPlaced() && pendingHeight >= heightCap;
    }

    /**
     * Returns 1 when sectionType is neither 14 nor 16 and the section's text direction is neither
     * 0 nor 4, otherwise 0. layoutParagraphBody measures paragraphs one by one in mode 0 and runs
     * one full layoutRuns pass in mode 1. For example, sectionType 14 yields 0 whatever the
     * direction.
     */
    protected byte getBreakMode(ParagraphLayout2 paraRef)
    {
        int mode = 0;
        if (sectionType != 14 && sectionType != 16)
        {
            byte secMode = paraRef.getSection().getTextDirection();
            if (secMode != 0 && secMode != 4)
                mode = 1;
        }
        return (byte) mode;
    }

    /**
     * Finds where the paragraph's content continues, using its owner ParaLayout element. It
     * returns -3 when maxHeight is not positive and no reset is scheduled; a NaN maxHeight counts
     * as positive because the test is negated. It returns -1 for layout type 33 and -2 when the
     * element list is at its end or has no current node. It returns -3 when there is no owner
     * element or the first child is the piece's own root, and otherwise the last offset of the
     * first child or of the current node. The list's selection and pending node move as a side
     * effect.
     */
    protected long findBreakOffset(ParagraphLayout2 paraRef, float maxHeight, boolean scheduleReset)
    {
        long breakResult = -3L;
        if (!(maxHeight <= 0.0F) || scheduleReset)
        {
            if (paraRef.getLayoutType() == 33)
            {
                breakResult = -1L;
            } else
            {
                ParaLayout paraNode = (ParaLayout) paraRef.getOwnerElement();
                if (paraNode != null)
                {
                    TextRun firstChild = paraNode.getFirstChild();
                    ElementList elems = paraRef.getLayoutOwner();
                    // Selects the index after the one holding the paragraph's end offset, so isEnd
                    // and currentNode below look at what follows the paragraph.
                    elems.setSelection(elems.indexAt(paraNode.getEndOffset(document), document) + 1);
                    elems.setPending(firstChild);
                    if (elems.isEnd())
                        breakResult = -2L;
                    else
                    if (firstChild != null)
                        breakResult = firstChild == paraRef.getRoot() ? -3L : firstChild.getLastOffset(document);
                    else
                    {
                        TextRun lastNode = elems.currentNode();
                        breakResult = lastNode != null ? lastNode.getLastOffset(document) : -2L;
                    }
                }
            }
        }
        return breakResult;
    }

    /**
     * Lays out the piece inside floatrect up to verticalGap and returns where the content stops.
     * When verticalGap is not positive and flag2 is false, nothing is laid out and -3 comes back.
     * Bits 18 and 19 are cleared only for the layoutRuns call, and flag4 turns the last layoutRuns
     * argument to false. The method returns -2 when the list reaches its end or has no current
     * node, and -3 when layoutRuns returns the node the cursor started at. Otherwise it returns
     * that node's last offset.
     */
    protected long layoutSegment(ParagraphLayout2 paraRef, FloatRectangle floatrect, float verticalGap, float spaceLimit, boolean flag2, boolean flag4)
    {
        long retOffset;
        if (verticalGap <= 0.0F && !flag2)
        {
            retOffset = -3L;
        } else
        {
            lineCursor = paraRef.getLayoutOwner();
            paraRef.layoutCursor();
            // Read before layoutRuns moves the cursor, so the return value can tell whether the
            // layout advanced at all.
            TextRun firstNode = lineCursor.currentNode();
            boolean notIndented = !flag4;
            int originalLayoutFlags = layoutFlags;
            layoutFlags = LineLayout.withBitFlag(layoutFlags, 18, false);
            layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
            TextRun resultNode = layoutRuns(paraRef, floatrect.left, floatrect.top, floatrect.width, verticalGap, false, false, false, flag2, notIndented);
            layoutFlags = originalLayoutFlags;
            float baseW = lineCursor.getRatio();
            paraRef.setRowWidth(baseW);
            float allW = paraRef.computeHeightWithSpace(true, false);
            if (allW > baseW)
                baseW = allW;
            if (!paraRef.hasNoComments())
                paraRef.refreshChildren(false);
            // flag7 marks a fully placed piece whose height reaches the gap within 2 units: with a
            // gap of 50, a height of 48.5 counts because 48.5 + 2 = 50.5 >= 50. Without flag4 it
            // is always cleared.
            if (flag4)
                paraRef.setFlag7(paraRef.isFullyPlaced() && allW + 2.0F >= verticalGap);
            else
                paraRef.setFlag7(false);
            paraRef.setOffsetX(baseW);
            paraRef.setOffsetY(baseW);
            retOffset = -2L;
            if (!lineCursor.isEnd())
            {
                if (resultNode != null)
                {
                    retOffset = resultNode == firstNode ? -3L : resultNode.getLastOffset(document);
                } else
                {
                    TextRun cursorCurrent = lineCursor.currentNode();
                    retOffset = cursorCurrent != null ? cursorCurrent.getLastOffset(document) : -2L;
                }
            }
        }
        return retOffset;
    }

    /**
     * Same flow and return codes as layoutSegment, with three differences. It lifts the height
     * limit to the large constant first, even on the early -3 return. It passes false as the last
     * layoutRuns argument. It always computes flag7 with the 2-unit tolerance.
     */
    protected long layoutBlock(ParagraphLayout2 paraRef, FloatRectangle floatrect, float verticalGap, boolean lineBreak)
    {
        paraRef.setHeightLimit(1.0737418E09F);
        long retOffset;
        if (verticalGap <= 0.0F && !lineBreak)
        {
            retOffset = -3L;
        } else
        {
            ElementList elementList = paraRef.getLayoutOwner();
            paraRef.layoutCursor();
            TextRun firstRun = elementList.currentNode();
            int flags = layoutFlags;
            layoutFlags = LineLayout.withBitFlag(layoutFlags, 18, false);
            layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
            TextRun resObj = layoutRuns(paraRef, floatrect.left, floatrect.top, floatrect.width, verticalGap, false, false, false, lineBreak, false);
            layoutFlags = flags;
            float cellWidth = elementList.getRatio();
            paraRef.setRowWidth(cellWidth);
            float compWidth = paraRef.computeHeightWithSpace(true, false);
            float finalWidth = compWidth > cellWidth ? compWidth : cellWidth;
            if (!paraRef.hasNoComments())
                paraRef.refreshChildren(false);
            paraRef.setFlag7(paraRef.isFullyPlaced() && compWidth + 2.0F >= verticalGap);
            paraRef.setOffsetX(finalWidth);
            paraRef.setOffsetY(finalWidth);
            retOffset = -2L;
            if (!elementList.isEnd())
            {
                if (resObj != null)
                {
                    retOffset = resObj == firstRun ? -3L : resObj.getLastOffset(document);
                } else
                {
                    TextRun cursorCurrent2 = elementList.currentNode();
                    retOffset = cursorCurrent2 != null ? cursorCurrent2.getLastOffset(document) : -2L;
                }
            }
        }
        return retOffset;
    }

    /**
     * Variant that sets the height limit to maxY plus availableHeight before anything else; for
     * example, maxY 80 and availableHeight 15 give 95. It sets bit 18 and clears bit 19 during
     * layoutRuns, stores the measured height only as offset X and always clears flag7. The return
     * codes match layoutSegment. The bounds parameter hides the field of the same name, so the
     * field is left as it was.
     */
    protected long layoutIndented(ParagraphLayout2 paraRef, FloatRectangle bounds, float maxY, boolean isParaStart, float availableHeight)
    {
        paraRef.setHeightLimit(maxY + availableHeight);
        long retOffset;
        if (maxY <= 0.0F && !isParaStart)
        {
            retOffset = -3L;
        } else
        {
            ElementList elists = paraRef.getLayoutOwner();
            paraRef.layoutCursor();
            TextRun baseRunNode = elists.currentNode();
            int oldFlags = layoutFlags;
            layoutFlags = LineLayout.withBitFlag(layoutFlags, 18, true);
            layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
            TextRun resObj = layoutRuns(paraRef, bounds.left, bounds.top, bounds.width, maxY, false, false, false, isParaStart, true);
            layoutFlags = oldFlags;
            float baseWidth = elists.getRatio();
            paraRef.setRowWidth(baseWidth);
            float fullWidth = paraRef.computeHeightWithSpace(true, false);
            if (!(fullWidth > baseWidth))
                fullWidth = baseWidth;
            if (!paraRef.hasNoComments())
                paraRef.refreshChildren(false);
            paraRef.setOffsetX(fullWidth);
            paraRef.setFlag7(false);
            retOffset = -2L;
            if (!elists.isEnd())
            {
                if (resObj != null)
                {
                    retOffset = resObj == baseRunNode ? -3L : resObj.getLastOffset(document);
                } else
                {
                    TextRun cursRun = elists.currentNode();
                    retOffset = cursRun != null ? cursRun.getLastOffset(document) : -2L;
                }
            }
        }
        return retOffset;
    }

    @Override
    public TextRun layoutRange(float x, float y, float maxWidth, float maxHeight, long startOff, long endOff, TextRun hostNode)
    {
        return null;
    }

    /**
     * Core loop behind the other layout methods. It saves and overrides docState's textFlow (the
     * section direction for body objects, else 0), startPosition and rangeEnd (both 0) and
     * hyphenMode. It then calls the routine chosen by layout type and text flow again and again
     * until a pass adds nothing to current. Items from earlier passes pile up in overflow; unless
     * checkContentFinish is set, they are attached to the piece and their floats placed at the
     * end. The saved values and a zero list position are restored before returning the last
     * routine's node, which stays null for layout type 36.
     */
    protected TextRun layoutRuns(ParagraphLayout2 paraRef, float x, float y, float innerLimitX, float innerLimitY, boolean resetRootNode, boolean needRunInit, boolean checkContentFinish, boolean isParaStart, boolean isImgBlock)
    {
        ElementList listElem = paraRef.getLayoutOwner();
        // Matched by popState just before returning, so the list's saved state brackets the whole
        // loop.
        if (resetRootNode)
            listElem.pushState();
        if (needRunInit)
            paraRef.layoutCursor();
        if (current == null)
            current = new Vector();
        else
            current.clear();
        if (overflow == null)
            overflow = new Vector();
        else
            overflow.clear();
        long startPos = listElem.getPosition();
        // origQ and origQBis both read rangeEnd before anything changes it, so they hold the same
        // value; both writes at the end restore it.
        long origQ = docState.rangeEnd;
        CellBorderManager bmSec = paraRef.getSection();
        byte origTextFlow = docState.textFlow;
        if (bmSec != null)
            docState.textFlow = HitTester.isBodyObject(paraRef.getLayout()) ? bmSec.getTextDirection() : (byte) 0;
        long origT = docState.startPosition;
        long origQBis = docState.rangeEnd;
        docState.startPosition = 0L;
        docState.rangeEnd = 0L;
        int origAB = docState.hyphenMode;
        // Hyphen mode becomes 0 for section type 14. Otherwise it becomes the paragraph's
        // justification, except that a justification of 0 is skipped when keepHyphenMode is set.
        if (sectionType == 14)
            docState.hyphenMode = 0;
        else
        {
            int abVal = paraRef.getJustification();
            if (!keepHyphenMode || abVal != 0)
                docState.hyphenMode = abVal;
        }
        // The width limit gets 0.01 extra unless content finish is being checked; for example, 200
        // becomes 200.01.
        if (!checkContentFinish)
            innerLimitX += 0.01F;
        paraRef.clearComments();
        int mergeMode = 0;
        long prevPositionEnd = 0L;
        TextRun foundRunRef = null;
        while (true)
        {
            // What the previous pass produced moves to overflow first, so current only ever shows
            // the latest pass; on the first pass both lists are empty.
            overflow.addAll(current);
            current.clear();
            // Layout type 36 goes through layoutLineAt with bits 2 and 3 cleared and bit 8 set to
            // checkContentFinish, and leaves foundRunRef unchanged. Otherwise text flow 2 uses
            // layoutLines; 1, 3 and 5 use layoutParagraphs; and 0, 4 and any other value use
            // layoutLinesFlow.
            if (paraRef.getLayoutType() == 36)
            {
                int lineFlags = LineLayout.withBitFlag(LineLayout.withBitFlag(LineLayout.withBitFlag(layoutFlags, 2, false), 3, false), 8, checkContentFinish);
                paraRef.layoutLineAt(paraRef.getDocumentModel(), canvas, docState, null, overflow, current, 0L, 0L, (short) 0, lineFlags, innerLimitY, false, false);
            } else
            if (docState.textFlow != 0 && docState.textFlow != 4)
            {
                if (docState.textFlow != 1 && docState.textFlow != 3 && docState.textFlow != 5)
                {
                    if (docState.textFlow == 2)
                        foundRunRef = ParagraphLayout4.layoutLines(x, y, innerLimitX, innerLimitY, null, paraRef, document, current, overflow, canvas, docState, bmSec, layoutFlags, checkContentFinish, isParaStart);
                    else
                        foundRunRef = ParagraphLayout4.layoutLinesFlow(x, y, innerLimitX, innerLimitY, null, paraRef, document, current, overflow, canvas, docState, bmSec, layoutFlags, checkContentFinish, isParaStart, sectionType, isImgBlock);
                } else
                {
                    foundRunRef = ParagraphLayout4.layoutParagraphs(x, y, innerLimitX, innerLimitY, null, paraRef, document, current, overflow, canvas, docState, bmSec, layoutFlags, checkContentFinish, isParaStart);
                }
            } else
            {
                foundRunRef = ParagraphLayout4.layoutLinesFlow(x, y, innerLimitX, innerLimitY, null, paraRef, document, current, overflow, canvas, docState, bmSec, layoutFlags, checkContentFinish, isParaStart, sectionType, isImgBlock);
            }
            boolean moreWork = false;
            // Another pass runs when the last pass produced items. If it produced none but earlier
            // passes did, those are attached to the piece. If getRangeValue then reports a
            // positive end, the piece's elements are collected into overflow and one more round
            // starts with mergeMode 1. That branch requires mergeMode 0, so it runs at most once
            // per call.
            if (current.size() > 0)
            {
                moreWork = true;
            } else
            if (overflow.size() > 0 && mergeMode == 0)
            {
                paraRef.addAllPrivateItems(overflow);
                overflow.clear();
                prevPositionEnd = paraRef.getRangeValue(document, 0L, listElem.positionOf(document), null);
                moreWork = prevPositionEnd > 0L;
                if (moreWork)
                {
                    overflow.clear();
                    paraRef.collectElements(overflow);
                    mergeMode = 1;
                }
            }
            if (!moreWork)
                break;
            // restart from the last laid out run when no position is set yet
            if (startPos == 0L || mergeMode != 0)
            {
                // The restart node is the one before the cursor, so cursor 3 restarts at node 2
                // while cursor 0 stays at node 0. In merge mode its getOffsetOf is used, otherwise
                // getStartOffset2, and startPos when the node is missing. The position is only
                // overwritten while it is still 0.
                int pendingIdx = listElem.getCursor();
                if (pendingIdx > 0)
                    pendingIdx--;
                TextRun pendingRunRef = listElem.getNode(pendingIdx);
                long restartPos = pendingRunRef != null ? (mergeMode != 0 ? pendingRunRef.getOffsetOf(document) : pendingRunRef.getStartOffset2(document)) : startPos;
                if (mergeMode != 0)
                    docState.rangeEnd = prevPositionEnd;
                if (listElem.getPosition() == 0L)
                    listElem.setPosition(restartPos);
            }
            startPos = listElem.getPosition();
            docState.startPosition = startPos;
            // Each further pass starts at the list position and is bounded by the range end found
            // in merge mode, which is 0 otherwise.
            docState.rangeEnd = prevPositionEnd;
            // Layout type 34 resets the list instead of re-running layoutCursor before the next
            // pass.
            if (paraRef.getLayoutType() == 34)
            {
                listElem.reset();
                continue;
            }
            paraRef.layoutCursor();
        }
        // docState gets every overridden field back and the list position returns to 0, so the
        // next call starts from a clean position.
        docState.textFlow = origTextFlow;
        docState.startPosition = origT;
        docState.rangeEnd = origQBis;
        docState.hyphenMode = origAB;
        listElem.setPosition(0L);
        docState.rangeEnd = origQ;
        // layoutParagraphBody's break-mode pass sets checkContentFinish and attaches the leftovers
        // itself, so floats are only placed here for the other callers.
        if (overflow.size() > 0 && !checkContentFinish)
        {
            paraRef.addAllPrivateItems(overflow);
            FloatLayout.placeFloats(paraRef.getDocumentModel(), paraRef, null, 0L, 0L, overflow, LineLayout.isBitSet(layoutFlags, 16));
        }
        if (resetRootNode)
            listElem.popState();
        return foundRunRef;
    }

    /**
     * Drops the references to the document, canvas, doc state, owner, edit view, root run and
     * merge candidates. The layout methods dereference document, canvas, docState and, in
     * layoutParagraphBody, owner, so these must be provided again before any further layout. The
     * scratch vectors and bounds are left for release().
     */
    public void reset()
    {
        canvas = null;
        docState = null;
        document = null;
        paraAttrs = null;
        owner = null;
        editView = null;
        rootRun = null;
        trailingLine = null;
        joinLine = null;
        mergeLine = null;
    }

    public void setLayoutFlags(int layoutFlags)
    {
        this.layoutFlags = layoutFlags;
    }

    /**
     * Lays out the first line of a piece only when its layout type is 36 or its kind code is 1,
     * and does nothing otherwise. The height limit is the bounds height plus 0.3, so 40 becomes
     * 40.3. For type 36 the row width and offsets become 0. For kind code 1 with another type they
     * become the larger of measureContent(false) and the list ratio. layoutRuns pushes the list
     * state and re-initialises the cursor.
     */
    protected void layoutFirstLine(ParagraphLayout2 paraRef, TableRow tableRow)
    {
        // sextil is true for every layout type except 36.
        boolean sextil = paraRef.getLayoutType() != 36;
        if (!sextil || paraRef.getKindCode() == 1)
        {
            lineCursor = paraRef.getLayoutOwner();
            bounds = paraRef.fillLayoutInfo(bounds, tableRow);
            float topY = bounds.top;
            float bottomLimit = bounds.height + 0.3F;
            int savedFlags = layoutFlags;
            layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
            layoutRuns(paraRef, bounds.left, topY, bounds.width, bottomLimit, true, true, false, true, false);
            layoutFlags = savedFlags;
            paraRef.setSkipFlag(false);
            float lineCursorRatio = lineCursor.getRatio();
            float rowWidthVal = 0.0F;
            float compositeHeightVal;
            if (sextil)
            {
                rowWidthVal = Math.max(paraRef.measureContent(false), lineCursorRatio);
                compositeHeightVal = rowWidthVal;
            } else
            {
                compositeHeightVal = 0.0F;
            }
            if (!paraRef.hasNoComments())
                paraRef.refreshChildren(false);
            if (paraRef.isFlag1Set())
                paraRef.setFlag1(false);
            paraRef.setRowWidth(rowWidthVal);
            paraRef.setOffsetX(compositeHeightVal);
            paraRef.setOffsetY(compositeHeightVal);
            paraRef.setRefreshed(false);
        }
    }

    /**
     * When the piece carries flag9, walks back through visible predecessors while flag9 is set, to
     * the nearest unflagged one, or to the owner cell when all are flagged. From there it re-lays
     * out every table-style sibling up to, not including, this piece, with bit 18 set, clearing
     * flag9 and the skip flag on each. The piece itself then goes through layoutLine, unless the
     * forward walk ran off the end without reaching it.
     */
    protected void layoutParagraph(ParagraphLayout2 paraRef, TableRow row, DocumentModel doc)
    {
        ElementList elemList = paraRef.getLayoutOwner();
        boolean isExtend = false;
        ParagraphLayout2 rootObj;
        if (paraRef.isFlag9Set())
        {
            ParagraphLayout2 e;
            for (e = paraRef; e != null && e.isFlag9Set(); e = (ParagraphLayout2) e.findPrevVisible())
            {
            }
            rootObj = e == null ? paraRef.getOwnerCell() : e;
            isExtend = true;
        } else
        {
            rootObj = paraRef;
        }
        // re-lay out the preceding lines that were marked for relayout
        if (isExtend)
        {
            while (rootObj != paraRef && rootObj != null)
            {
                if (rootObj.isTableStyleCell())
                {
                    rootObj.layoutCursor();
                    int oldFlagsVal = layoutFlags;
                    layoutFlags = LineLayout.withBitFlag(layoutFlags, 18, true);
                    layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
                    bounds = rootObj.fillLayoutInfo(bounds, rootObj.getParagraphCell());
                    layoutRuns(rootObj, bounds.left, bounds.top, bounds.width, bounds.height, false, false, false, true, true);
                    layoutFlags = oldFlagsVal;
                    float rowObjWidth = elemList.getRatio();
                    rootObj.setRowWidth(rowObjWidth);
                    float fullObjHeight = rootObj.computeHeightWithSpace(true, false);
                    if (!(fullObjHeight > rowObjWidth))
                        fullObjHeight = rowObjWidth;

                    if (!rootObj.hasNoComments())
                        rootObj.refreshChildren(true);

                    rootObj.setOffsetX(fullObjHeight);
                }
                rootObj.setFlag9(false);
                rootObj.setSkipFlag(false);
                rootObj = (ParagraphLayout2) rootObj.getNextSibling();
                // The next sibling's cursor is filled from its lineState before the next iteration
                // lays it out.
                if (rootObj != null && rootObj.isTableStyleCell())
                    rootObj.fillCursor(false, rootObj.lineState);
            }
        }
        if (rootObj != null)
            layoutLine(paraRef, row, false);
    }

    /**
     * Lays out the whole piece with the large fixed height limit, pushing the list state and
     * re-initialising the cursor. It then stores the larger of list ratio and measured height as
     * row width and both offsets, and clears flag1, the skip flag and flag9. flag2 is only handed
     * on to refreshChildren.
     */
    protected void layoutLine(ParagraphLayout2 paraRef, TableRow rowObj, boolean flag2)
    {
        lineCursor = paraRef.getLayoutOwner();
        bounds = paraRef.fillLayoutInfo(bounds, rowObj);
        int flags = layoutFlags;
        layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
        layoutRuns(paraRef, bounds.left, bounds.top, bounds.width, 1.0737418E09F, true, true, false, true, false);
        layoutFlags = flags;
        float rowW = lineCursor.getRatio();
        paraRef.setRowWidth(rowW);
        float allW = paraRef.computeHeightWithSpace(true, false);
        if (!(allW > rowW))
            allW = rowW;

        if (!paraRef.hasNoComments())
            paraRef.refreshChildren(flag2);

        if (paraRef.isFlag1Set())
            paraRef.setFlag1(false);

        paraRef.setOffsetX(allW);
        paraRef.setOffsetY(allW);
        paraRef.setSkipFlag(false);
        paraRef.setFlag9(false);
    }

    /**
     * Re-lays out this piece and the siblings after it. A last root piece is laid out once with
     * the large height limit. Otherwise each table-style sibling goes through tryFitLine, and
     * through it again when the first call reports that the cap was reached. Pieces are counted by
     * page group as the walk passes. Once the count reaches 2 and the next sibling is table-style,
     * every block after that sibling is marked with flag9 and the walk stops. A null doc does
     * nothing, and any Exception ends the walk without a trace.
     */
    protected void layoutFollowing(ParagraphLayout2 paraRef, DocumentModel doc)
    {
        try
        {
            int sectLen = 0;
            if (doc != null)
            {
                ElementList elems = paraRef.getLayoutOwner();
                if (paraRef.getNextSibling() == null && paraRef.isRootCell())
                {
                    paraRef.layoutCursor();
                    int flagsOld = layoutFlags;
                    layoutFlags = LineLayout.withBitFlag(layoutFlags, 18, true);
                    layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
                    bounds = paraRef.fillLayoutInfo(bounds, paraRef.getParagraphCell());
                    layoutRuns(paraRef, bounds.left, bounds.top, bounds.width, 1.0737418E09F, false, false, false, true, true);
                    layoutFlags = flagsOld;
                    float rowW = elems.getRatio();
                    paraRef.setRowWidth(rowW);
                    float allW = paraRef.computeHeightWithSpace(true, false);
                    if (!(allW > rowW))
                        allW = rowW;
                    if (!paraRef.hasNoComments())
                        paraRef.refreshChildren(true);
                    paraRef.setOffsetX(allW);
                    paraRef.setOffsetY(allW);
                    paraRef.setSkipFlag(false);
                    paraRef.setFlag9(false);
                } else
                {
                    int sectGroup = -1;
                    ParagraphLayout2 e = paraRef;
                    while (e != null)
                    {
                        if (e.isTableStyleCell())
                        {
                            int flagsOld = layoutFlags;
                            layoutFlags = LineLayout.withBitFlag(layoutFlags, 18, true);
                            layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
                            boolean needReloadFlag = tryFitLine(e, doc, layoutFlags, true, false, elems);
                            e.setSkipFlag(false);
                            e.setFlag9(false);
                            // The second call skips raising the height limit and always returns
                            // false, so each piece is laid out at most twice here.
                            if (needReloadFlag)
                                tryFitLine(e, doc, layoutFlags, true, true, elems);

                            layoutFlags = flagsOld;
                            // The page the cell piece stands on (its nearest type-8 ancestor): the
                            // pieces of a cell are counted by the page groups they stand on.
                            LayoutUnit paraBlock = (LayoutUnit) TextLayout.getPageOfPara((TextRun) e);
                            if (paraBlock != null)
                            {
                                int sectGroupVal = paraBlock.getGroupId();
                                // Only a change from the previous piece's group counts: groups 5,
                                // 5, 7 give counts 1, 1, 2, and a group met again later counts
                                // anew. The first piece with a page counts unless its group id is
                                // -1.
                                if (sectGroupVal != sectGroup)
                                {
                                    sectLen++;
                                    sectGroup = sectGroupVal;
                                }
                            }
                        }
                        e = (ParagraphLayout2) e.getNextSibling();
                        if (e != null && e.isTableStyleCell())
                        {
                            e.fillCursor(false, e.lineState);
                            // once a second group is reached, the remaining lines are only marked for later relayout
                            if (sectLen == 2)
                            {
                                for (ParagraphLayout2 e2 = (ParagraphLayout2) e.findNextBlock(); e2 != null; e2 = (ParagraphLayout2) e2.findNextBlock())
                                    e2.setFlag9(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exception1) { }
    }

    protected void setContext(ParagraphView pScope)
    {
        context = pScope;
    }

    public void setDocument(DocumentModel model)
    {
        document = model;
    }

    public void setCanvas(LayoutContext context)
    {
        canvas = context;
    }

    public void setDocState(LayoutParams params)
    {
        docState = params;
    }

    /**
     * Keeps its own RunAttributes instance, created on first use, and fills it with copyFrom
     * rather than retaining the caller's object; after reset() a new one is created.
     */
    public void addParaAttrs(RunAttributes attrs)
    {
        if (paraAttrs == null)
            paraAttrs = new RunAttributes();

        paraAttrs.copyFrom(attrs);
    }

    public void setLines(Vector vector)
    {
        lines = vector;
    }

    /**
     * Stores the flag in fixedWidth; release() turns it back off.
     */
    public void suppressWrap(boolean flag)
    {
        fixedWidth = flag;
    }

    /**
     * Measures the piece's paragraphs, writes each width and height into the element list, then
     * returns layoutContent's result. Vertical text is zeroed instead and returns false without
     * calling layoutContent. Otherwise one of four routes runs: a quick re-layout of page-count-4
     * items on a flagged update, the single-paragraph shortcut, a pass over the cached index range
     * (break mode 0), or one full layoutRuns pass (break mode 1).
     */
    protected boolean layoutParagraphBody(ParagraphLayout2 paraRef, WpEditView editScope)
    {
        ElementList elementList = paraRef.getLayoutOwner();
        boolean result;
        if (paraRef.isVerticalText())
        {
            // On auto-fit tables checkMergeSingle runs for its effect on the dirty flags and flag
            // 15.
            if (owner.isAutoFit())
                checkMergeSingle(paraRef);

            elementList.setWidthAt(0, 0.0F);
            elementList.setHeightAt(0, 0.0F);
            paraRef.setRefreshed(true);
            paraRef.setCachedHeight(0.0F);
            paraRef.setCachedWidth(0.0F);
            result = false;
        } else
        {
            int totVal = elementList.size();
            int firstAvailableCache = elementList.getStartIndex();
            int lastAvailableCache = elementList.getEndIndex();
            boolean needsUpdate = paraRef.isFlag0Set();
            boolean hasPageNum = paraRef.isVisibleInline();
            boolean enableReload = owner.isIncrementalLayout();
            if (!enableReload)
                paraRef.setPartialLayout(false);

            // Fast path: the piece needs an update, is not visible inline, incremental layout is
            // on but full layout is not, no cached range is set and flag 25 is clear. Only
            // page-count-4 items are laid out again. The piece ends dirty only when every item
            // reports isSelected, or when the list is empty.
            if (needsUpdate && !hasPageNum && enableReload && firstAvailableCache == -1 && lastAvailableCache == -1 && !owner.isFullLayout() && !paraRef.testFlag(25))
            {
                paraRef.setDirty(false);
                boolean hadIdentifiedChar = true;
                for (int j = 0; j <= totVal - 1; j++)
                {
                    ParaLayout paraLn = (ParaLayout) elementList.getNode(j);
                    if (paraLn.getPageCount() == 4)
                    {
                        ParagraphLayout4.layoutDocumentNode(paraLn, paraRef, document, canvas, docState, layoutFlags,
                                current, overflow, hadIdentifiedChar);
                        if (!paraLn.isSelected())
                            hadIdentifiedChar = false;
                    } else
                    if (!paraLn.isSelected())
                    {
                        hadIdentifiedChar = false;
                    }
                }
                paraRef.setDirty(hadIdentifiedChar);
            } else
            {
                // Chooses the items to measure. With incremental reload and no cached range, first
                // -1 and last -2 make the measuring loop run zero times, and fullRange forces the
                // whole-list check afterwards. An out-of-range bound is clamped: with 5 items, a
                // start of 7 and an end of -1 become 0 and 4. Without incremental reload every
                // item is measured.
                boolean enableReloadBis = enableReload & (!hasPageNum && !needsUpdate);
                boolean fullRange;
                if (enableReloadBis)
                {
                    if (firstAvailableCache < 0 && lastAvailableCache < 0)
                    {
                        fullRange = true;
                        lastAvailableCache = -2;
                        firstAvailableCache = -1;
                    } else
                    {
                        if (firstAvailableCache < 0 || firstAvailableCache >= totVal)
                            firstAvailableCache = 0;
                        fullRange = false;
                        if (lastAvailableCache < 0 || lastAvailableCache >= totVal)
                            lastAvailableCache = totVal - 1;
                    }
                } else
                {
                    fullRange = false;
                    lastAvailableCache = totVal - 1;
                    firstAvailableCache = 0;
                }
                paraRef.clearComments();
                byte breakMode = getBreakMode(paraRef);
                paraRef.setLayoutMode(breakMode);
                boolean doNewItems;
                boolean emptyIndented;
                // a single empty paragraph is measured from its indents only
                if (totVal == 1 && breakMode == 0)
                {
                    TextRun firstRun = elementList.getNode(0);
                    if (firstRun != null)
                    {
                        DocElement mainElem = firstRun.getParent2();
                        long start = mainElem.getStartOffset(document);
                        // A paragraph whose end is one past its start. Hidden, its size is 0.
                        // Needing an indent, it is the bullet height plus space before and after.
                        // Otherwise it is left plus right indent in pixels, each multiplied by the
                        // section's char spacing when set by char. For example, left 10 with
                        // pixelScale 2 is 20, times spacing 1.5 is 30, plus a right of 5 × 2 = 10
                        // makes 40. The one value goes in as both width and height.
                        if (mainElem.getEndOffset(document) - 1L == start)
                        {
                            AttrStyleManager attrAB = document.getAttributeStyleManager();
                            boolean invis = TextLayout.isHiddenInView(document, attrAB, canvas, docState, mainElem);
                            // The run and the piece both take the hidden result as their dirty
                            // flag, in all three branches below.
                            firstRun.setDirty(invis);
                            paraRef.setDirty(invis);
                            float paraCalcWidth;
                            if (invis)
                            {
                                paraCalcWidth = 0.0F;
                                doNewItems = false;
                                emptyIndented = false;
                            } else
                            if (TextLayout.needsIndentFor(editScope, document, canvas, mainElem))
                            {
                                if (tempAttrs == null)
                                    tempAttrs = new RunAttributes();

                                attrAB.fillParaAttrForView(canvas.viewMode, mainElem, tempAttrs);
                                float innerCalcHeight = tempAttrs.spaceBefore + tempAttrs.spaceAfter;
                                paraCalcWidth = ParagraphLayoutUtil.layoutBulletHeight(document, mainElem, (short) 0, docState.textFlow, tempAttrs, canvas, editScope, docState, firstRun) + innerCalcHeight;
                                doNewItems = false;
                                emptyIndented = false;
                            } else
                            {
                                long posVal = mainElem.getStartOffset(document);
                                float leftVal = attrAB.getParaLeftIndent(mainElem) * UnitUtil.pixelScale;
                                float leftIndent = attrAB.isParaLeftIndentByChar(mainElem) ? leftVal * TextLayout.getSectionCharSpacing(document, posVal) : leftVal;
                                float rightVal = attrAB.getParaRightIndent(mainElem) * UnitUtil.pixelScale;
                                paraCalcWidth = leftIndent + (attrAB.isParaRightIndentByChar(mainElem) ? TextLayout.getSectionCharSpacing(document, posVal) * rightVal : rightVal);
                                doNewItems = false;
                                emptyIndented = true;
                            }
                            elementList.setHeightAt(0, paraCalcWidth);
                            elementList.setWidthAt(0, paraCalcWidth);
                        } else
                        {
                            doNewItems = true;
                            emptyIndented = false;
                        }
                    } else
                    {
                        doNewItems = true;
                        emptyIndented = false;
                    }
                } else
                {
                    doNewItems = true;
                    emptyIndented = false;
                }
                if (doNewItems)
                {
                    if (current == null)
                        current = new Vector();
                    else
                        current.clear();

                    if (overflow == null)
                        overflow = new Vector();
                    else
                        overflow.clear();

                    int oldFlags = layoutFlags;
                    // Bit 19 stays cleared through either measuring branch and is restored once
                    // both are done.
                    layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
                    AttrStyleManager attrMan = document.getAttributeStyleManager();
                    long posOff = paraRef.getOffsetOf(document);
                    paraRef.setDirty(false);
                    if (breakMode == 0)
                    {
                        if (tempAttrs == null)
                            tempAttrs = new RunAttributes();

                        boolean needsReloadingVal = true;
                        // needsReloadingVal stays true only while every item measured so far
                        // reports isSelected, and turns false once computeRunRange measures a
                        // paragraph.
                        for (int itemPos = firstAvailableCache; itemPos <= lastAvailableCache; itemPos++)
                        {
                            ParaLayout item = (ParaLayout) elementList.getNode(itemPos);
                            // Inline kinds, judged by page count, are laid out with
                            // layoutDocumentNode and skip the size writes and clearRefs below.
                            if (ParagraphLayout4.isInlineKind(item.getPageCount()))
                            {
                                ParagraphLayout4.layoutDocumentNode(item, paraRef, document, canvas,
                                        docState, layoutFlags, current, overflow, needsReloadingVal);
                                if (!item.isSelected())
                                    needsReloadingVal = false;
                                continue;
                            }
                            DocElement curElem = item.getParent2();
                            long sVal = curElem.getStartOffset(document);
                            long eVal = curElem.getEndOffset(document);
                            attrMan.fillParaAttrForView(canvas.viewMode, curElem, tempAttrs);
                            float paraCalcWidth;
                            float breakHeight;
                            // By Java precedence this reads (forceAdjust and a simple paragraph)
                            // or (hidden text and marks not shown, and the paragraph neither
                            // italic, hidden nor all caps). Such paragraphs take the full
                            // layoutDocumentNode route; the rest are measured from their text
                            // range.
                            if (forceAdjust && TextLayout.isSimpleParagraph(document, curElem)
                                    || !canvas.showHiddenText && !canvas.showMarks && !tempAttrs.italic && !tempAttrs.hidden && !tempAttrs.allCaps)
                            {
                                ParagraphLayout2 startLine;
                                // Flag9 goes on startLine and every later block. In incremental
                                // mode startLine is the piece holding the previous item when that
                                // piece's owner cell is this piece. Otherwise it is this piece, as
                                // for the first item, whose previous node is null.
                                if (enableReloadBis && firstAvailableCache >= 0 && lastAvailableCache <= totVal - 1)
                                {
                                    TextRun prevRun = elementList.getNode(itemPos - 1);
                                    if (prevRun == null)
                                    {
                                        startLine = paraRef;
                                    } else
                                    {
                                        // the cell piece the previous paragraph stands in (its parent: a
                                        // cell's paragraphs hang from the piece that shows them)
                                        startLine = (ParagraphLayout2) prevRun.getParent();
                                        if (startLine == null)
                                            startLine = paraRef;
                                        else
                                        if (startLine.getOwnerCell() != paraRef)
                                            startLine = paraRef;
                                    }
                                } else
                                {
                                    startLine = paraRef;
                                }
                                for (; startLine != null; startLine = (ParagraphLayout2) startLine.findNextBlock())
                                    startLine.setFlag9(true);
                                ParagraphLayout4.layoutDocumentNode(item, paraRef, document, canvas,
                                        docState, layoutFlags, current, overflow, needsReloadingVal);
                                if (!item.isSelected())
                                    needsReloadingVal = false;
                                // the paragraph laid out without a width limit: its widest line less the
                                // trailing blanks, with its indents and border (the content's widest form)
                                paraCalcWidth = item.computeBaseWidth();
                                breakHeight = item.computeHeightFor(tempAttrs, true);
                            } else
                            {
                                try
                                {
                                    // A hidden range at the piece's own start, while the piece has
                                    // no root, makes the piece dirty and the item clean; anywhere
                                    // else the item turns dirty and its start index goes back to
                                    // 0.
                                    if (TextLayout.isHiddenRange(document, attrMan, canvas, tempAttrs, sVal, eVal, posOff))
                                    {
                                        if (posOff == item.getStartOffset2(document) && paraRef.getRoot() == null)
                                        {
                                            paraRef.setDirty(true);
                                            item.setDirty(false);
                                        } else
                                        {
                                            item.setDirty(true);
                                            item.setStartIndex(0);
                                        }
                                    } else
                                    {
                                        item.setDirty(false);
                                    }
                                    // Items reporting isSelected get size 0. Others take width and
                                    // height from computeRunRange, with the bullet height as inset
                                    // when an indent is needed.
                                    if (item.isSelected())
                                    {
                                        paraCalcWidth = 0.0F;
                                        breakHeight = 0.0F;
                                    } else
                                    {
                                        float headerInset = 0.0F;
                                        if (TextLayout.needsIndentFor(editScope, document, canvas, item.getParent2()))
                                            headerInset = ParagraphLayoutUtil.layoutBulletHeight(document, curElem, (short) 0, docState.textFlow, tempAttrs, canvas, editScope, docState, item);
                                        float[] hVal = TextLayout.computeRunRange(document, curElem, canvas, docState, tempAttrs,
                                                canvas.viewMode, sVal, eVal, posOff, headerInset,
                                                canvas.scale, paraRef);
                                        paraCalcWidth = hVal[0];
                                        breakHeight = hVal[1];
                                        needsReloadingVal = false;
                                    }
                                }
                                finally
                                {
                                    // The finally block releases the tabs and shading held by
                                    // tempAttrs even when measuring throws; clearRefs after the
                                    // size writes drops the remaining references before the next
                                    // item reuses tempAttrs.
                                    if (tempAttrs.tabs != null)
                                        tempAttrs.tabs.release();

                                    if (tempAttrs.shading != null)
                                        tempAttrs.shading.release();
                                }
                            }
                            elementList.setWidthAt(itemPos, paraCalcWidth);
                            elementList.setHeightAt(itemPos, breakHeight);
                            tempAttrs.clearRefs();
                        }

                        // If everything measured was selected but only part of the list was
                        // measured, or no range was cached, the whole list is scanned and one
                        // unselected item leaves the piece clean. With 4 items and range 1..2, for
                        // example, items 0 to 3 are checked.
                        if (needsReloadingVal && (firstAvailableCache > 0 || lastAvailableCache < totVal - 1 || fullRange))
                        {
                            for (int itemPos = 0; itemPos <= totVal - 1; itemPos++)
                            {
                                if (!elementList.getNode(itemPos).isSelected())
                                {
                                    needsReloadingVal = false;
                                    break;
                                }
                            }
                        }
                        paraRef.setDirty(needsReloadingVal);
                    } else
                    {
                        // Break mode 1 lays out the whole piece at once with the large limits.
                        // checkContentFinish is set, so layoutRuns leaves its leftover items to
                        // the code below. Each item whose page count is not 4 then takes width and
                        // height from its descent for index 0, or 0 when selected, and the list
                        // height becomes its ratio.
                        layoutRuns(paraRef, 0.0F, 0.0F, 1.0737418E09F, 1.0737418E09F, true, true, true, true, false);
                        for (int idx = 0; idx < totVal; idx++)
                        {
                            TextRun item = elementList.getNode(idx);
                            if (item.getPageCount() != 4)
                            {
                                ParaLayout paraLn = (ParaLayout) item;
                                float w;
                                if (paraLn.isSelected())
                                    w = 0.0F;
                                else
                                    w = paraLn.getDescentOf((byte) 0);
                                elementList.setWidthAt(idx, w);
                                elementList.setHeightAt(idx, w);
                            }
                        }
                        elementList.setHeight(elementList.getRatio());
                    }
                    layoutFlags = oldFlags;
                    // In break mode 1, current is empty here, because layoutRuns only stops after
                    // a pass that adds nothing.
                    if (current != null && current.size() > 0)
                        paraRef.addAllPrivateItems(current);
                    if (overflow != null && overflow.size() > 0)
                        paraRef.addAllPrivateItems(overflow);
                }
                // Flag 15 is true only when the single-paragraph shortcut measured from the
                // indents.
                paraRef.setFlag(15, emptyIndented);
            }
            // Clearing the cached range means a range set by the caller is used for one call only.
            elementList.setEndIndex(-1);
            elementList.setStartIndex(-1);
            result = paraRef.layoutContent(document);
        }
        return result;
    }

    public LayoutContext getCanvas()
    {
        return canvas;
    }

    /**
     * For a root piece, marks hidden runs dirty from the front up to the first visible run. It
     * returns true with the piece dirty when every run is hidden or null, including an empty list.
     * Otherwise the piece ends clean and false is returned; for example, three runs with the first
     * two hidden leave a count of 1. A non-root piece returns false untouched, and a root piece
     * without an element list returns false but stays dirty.
     */
    protected boolean checkMergeSingle(ParagraphLayout2 paraRef)
    {
        boolean merged = true;
        if (paraRef.isRootCell())
        {
            AttrStyleManager attrMn = document.getAttributeStyleManager();
            ElementList elems = paraRef.getLayoutOwner();
            paraRef.setDirty(true);
            if (elems != null)
            {
                int biggerVar = elems.size();
                int j = 0;
                int countVar2 = biggerVar;
                // count down the leading runs that are hidden
                while (j < biggerVar)
                {
                    TextRun run = elems.getNode(j);
                    if (run != null)
                    {
                        DocElement mainElem = run.getParent2();
                        if (!TextLayout.isHiddenInView(document, attrMn, canvas, docState, mainElem))
                            break;
                        run.setDirty(true);
                    }
                    j++;
                    countVar2--;
                }
                TextRun nodeRunRef;
                boolean next1;
                // Flag 15 is set for a one-element piece of a layout type other than 36 whose
                // getOffsetOf minus getEndOffset is 1 and which needs no indent; short-circuit
                // evaluation reads element 0 only when the list has exactly one entry.
                if (paraRef.getLayoutType() != 36 && biggerVar == 1
                        && (nodeRunRef = elems.getNode(0)).getOffsetOf(document) - nodeRunRef.getEndOffset(document) == 1L
                        && !TextLayout.needsIndentFor(editView, document, canvas, nodeRunRef.getParent2()))
                    next1 = true;
                else
                    next1 = false;

                paraRef.setFlag(15, next1);

                paraRef.setDirty(countVar2 == 0);
                if (countVar2 == 0)
                    return merged;
            }
        }
        return false;
    }

    /**
     * Does the same backward search and forward re-layout as the first half of layoutParagraph,
     * but with bit 18 cleared instead of set, and without laying out the piece itself. Returns
     * whether the piece carried flag9, that is, whether a re-layout walk was attempted.
     */
    protected boolean layoutChain(ParagraphLayout2 paraRef, TableRow rowObj)
    {
        boolean hasExt;
        ParagraphLayout2 startNest;
        if (paraRef.isFlag9Set())
        {
            ParagraphLayout2 headObj;
            for (headObj = paraRef; headObj != null && headObj.isFlag9Set(); headObj = (ParagraphLayout2) headObj.findPrevVisible())
            {
            }
            startNest = headObj == null ? paraRef.getOwnerCell() : headObj;
            hasExt = true;
        } else
        {
            hasExt = false;
            startNest = paraRef;
        }
        if (hasExt)
        {
            ElementList elementList = paraRef.getLayoutOwner();
            while (startNest != paraRef && startNest != null)
            {
                if (startNest.isTableStyleCell())
                {
                    startNest.layoutCursor();
                    int oldFlags = layoutFlags;
                    layoutFlags = LineLayout.withBitFlag(layoutFlags, 18, false);
                    layoutFlags = LineLayout.withBitFlag(layoutFlags, 19, false);
                    bounds = startNest.fillLayoutInfo(bounds, startNest.getParagraphCell());
                    layoutRuns(startNest, bounds.left, bounds.top, bounds.width, bounds.height,
                            false, false, false, true, true);

                    layoutFlags = oldFlags;
                    float elemWidth = elementList.getRatio();
                    startNest.setRowWidth(elemWidth);
                    float compHeight = startNest.computeHeightWithSpace(true, false);
                    if (!(compHeight > elemWidth))
                        compHeight = elemWidth;

                    if (!startNest.hasNoComments())
                        startNest.refreshChildren(true);

                    startNest.setOffsetX(compHeight);
                }
                startNest.setFlag9(false);
                startNest.setSkipFlag(false);
                startNest = (ParagraphLayout2) startNest.getNextSibling();
                if (startNest != null && startNest.isTableStyleCell())
                    startNest.fillCursor(false, startNest.lineState);
            }
        }
        return hasExt;
    }

    public LayoutParams getDocState()
    {
        return docState;
    }

    /**
     * Reuses mergeLine's paragraph layout for this piece instead of laying it out. mergeLine must
     * be non-null, the kind code other than 1, and the left and width must match mergeLine's. The
     * piece needs a single element one offset long, the previous node a layout task and a root
     * chain ending in page count 0, and both paragraphs equal attribute ids. On success the piece
     * takes mergeLine's base width and becomes the new mergeLine; a missing task or root chain
     * clears mergeLine.
     */
    protected boolean mergeWithPrev(ParagraphLayout2 paraRef, TableRow rowRef)
    {
        if (paraRef.getKindCode() == 1)
            return false;
        ElementList elementList = paraRef.getLayoutOwner();
        ParaLayout prevNode = (ParaLayout) mergeLine.getRoot();
        bounds = paraRef.fillLayoutInfo(bounds, rowRef);
        if (prevNode == null)
            return false;

        float rowLocal = mergeLine.getAscentLimit();
        float inTableStyle = mergeLine.getAvailableHeight();
        // The left is compared after truncation to int and the width exactly: lefts 12.7 and 12.2
        // match, widths 100 and 100.5 do not.
        if ((int) bounds.left != (int) rowLocal || bounds.width != inTableStyle)
        {
            return false;
        }
        if (elementList.size() != 1)
        {
            return false;
        }
        if (paraRef.getStartOffset2((DocumentModel) null) - paraRef.getLastOffset((DocumentModel) null) != 1L)
        {
            return false;
        }
        if (prevNode.getLayoutTask() == null)
        {
            mergeLine = null;
            return false;
        }
        TextRun prevRoot = prevNode.getRoot();
        if (prevRoot == null || prevRoot.getRoot() == null || prevRoot.getRoot().getPageCount() != 0)
        {
            mergeLine = null;
            return false;
        }
        // Every return after this acquire releases the layout task first, and copyFrom reads the
        // previous node while the task is held; new exits must keep that pairing.
        prevNode.getLayoutTask().acquire();
        ParaLayout firstNode = (ParaLayout) elementList.getNode(0);
        DocElement paraElem = firstNode.getParent2();

        if (paraElem.getAttrsID() != prevNode.getParent2().getAttrsID())
        {
            prevNode.getLayoutTask().release();
            return false;
        }
        if (firstNode != prevNode)
            firstNode.copyFrom(document, prevNode, document.getLeaf(paraElem.getStartOffset(document)));

        prevNode.getLayoutTask().release();
        firstNode.setLeft(paraRef.getTopOffset() + paraSpacing);
        // Only fractional differences reach this point, and they shift the baseline: indent 5,
        // left 30.6 and a previous left of 30.2 give 5.4.
        if (bounds.left != rowLocal)
            firstNode.setBaseline(firstNode.getIndent((byte) 0) + bounds.left - rowLocal);

        paraRef.clearComments();
        firstNode.setRefreshed(false);
        firstNode.setFormat((short) 2);
        paraRef.attachContent(firstNode);
        firstNode.insertRun(null);
        firstNode.removeRun((TextRun) null);
        firstNode.appendRun(paraRef);
        // The base width is read from the previous mergeLine before mergeLine moves to this piece,
        // so one width is carried along the chain.
        float baseWidth = mergeLine.getBaseWidth();
        paraRef.setRowWidth(baseWidth);
        paraRef.setOffsetX(baseWidth);
        paraRef.setOffsetY(baseWidth);
        paraRef.setRefreshed(false);
        mergeLine = paraRef;
        return true;
    }

    public DocumentModel getDocument()
    {
        return document;
    }

    /**
     * Reuses joinLine's layout when both paragraphs are one offset long with equal attribute ids,
     * and the previous node has a layout task and a root chain ending in page count 0. The run at
     * this piece's last offset must also match the previous inner root's attributes. The copy is
     * placed at bounds top plus lineSpacing, with its baseline at bounds left. joinLine must be
     * non-null; failures clear it, except a mismatch of that last run, which keeps it.
     */
    protected boolean mergeSingleLine(ParagraphLayout2 paraRef, TableRow rowRef)
    {
        ElementList layOwner = paraRef.getLayoutOwner();
        ParaLayout tlNode = (ParaLayout) joinLine.getRoot();
        if (tlNode == null)
            return false;
        if (tlNode.getLayoutTask() == null)
        {
            joinLine = null;
            return false;
        }
        TextRun tlRoot = tlNode.getRoot();
        if (tlRoot == null || tlRoot.getRoot() == null || tlRoot.getRoot().getPageCount() != 0)
        {
            joinLine = null;
            return false;
        }
        DocElement domRunRef1 = tlNode.getParent2();
        if (domRunRef1 == null || domRunRef1.getLength(document) != 1L)
        {
            joinLine = null;
            return false;
        }
        ParaLayout paraBlock2 = (ParaLayout) layOwner.getNode(0);
        DocElement nodeRef2 = paraBlock2.getParent2();
        if (nodeRef2 == null || nodeRef2.getLength(document) != 1L)
        {
            joinLine = null;
            return false;
        }
        if (nodeRef2.getAttrsID() != domRunRef1.getAttrsID())
        {
            joinLine = null;
            return false;
        }
        // From here on each return releases the task first, as in mergeWithPrev.
        tlNode.getLayoutTask().acquire();
        bounds = paraRef.fillLayoutInfo(bounds, rowRef);
        TextRun innerRoot = tlNode.getRoot().getRoot();
        if (innerRoot == null)
        {
            joinLine = null;
            tlNode.getLayoutTask().release();
            return false;
        }
        DocElement elemRef1 = innerRoot.getParent2();
        DocElement domRunRef2 = document.getLeaf(paraBlock2.getLastOffset(document));
        if (elemRef1.getAttrsID() != domRunRef2.getAttrsID())
        {
            tlNode.getLayoutTask().release();
            return false;
        }
        if (paraBlock2 != tlNode)
            paraBlock2.copyFrom(document, tlNode, domRunRef2);
        tlNode.getLayoutTask().release();
        paraBlock2.setLeft(bounds.top + lineSpacing);
        paraBlock2.setBaseline(bounds.left);
        paraBlock2.insertRun(null);
        paraBlock2.removeRun((TextRun) null);
        paraBlock2.appendRun(paraRef);
        paraBlock2.setRefreshed(false);
        paraRef.setFormat((short) 2);
        paraRef.setRefreshed(false);
        paraRef.attachContent(paraBlock2);
        float baseWidth = joinLine.getBaseWidth();
        paraRef.setRowWidth(baseWidth);
        paraRef.setOffsetX(baseWidth);
        paraRef.setOffsetY(baseWidth);
        joinLine = paraRef;
        return true;
    }

    /**
     * Works like mergeSingleLine, but with null checks on the element list and the compared
     * elements, and every failure clears joinLine. When this piece's node already has a layout
     * task, its ParagraphBlock root and that block's TextRun2 root are copied from the previous
     * node instead of the whole node. If that root is not a ParagraphBlock or either inner root is
     * missing, the merge is abandoned.
     */
    protected boolean mergeSiblingLines(ParagraphLayout2 paraRef, TableRow rowRef)
    {
        ElementList layOwner = paraRef.getLayoutOwner();
        if (layOwner == null)
        {
            joinLine = null;
            return false;
        }
        ParaLayout tlNode = (ParaLayout) joinLine.getRoot();
        if (tlNode == null)
        {
            joinLine = null;
            return false;
        }
        DocElement domRunRef1 = tlNode.getParent2();
        if (domRunRef1 == null || domRunRef1.getLength(document) != 1L)
        {
            joinLine = null;
            return false;
        }
        if (tlNode.getLayoutTask() == null)
        {
            joinLine = null;
            return false;
        }
        TextRun tlRoot = tlNode.getRoot();
        if (tlRoot == null || tlRoot.getRoot() == null ||
                tlRoot.getRoot().getPageCount() != 0)
        {
            joinLine = null;
            return false;
        }
        ParaLayout paraBlock = (ParaLayout) layOwner.getNode(0);
        DocElement nodeRef2 = paraBlock.getParent2();
        if (nodeRef2 == null || nodeRef2.getLength(document) != 1L)
        {
            joinLine = null;
            return false;
        }
        if (nodeRef2.getAttrsID() != domRunRef1.getAttrsID())
        {
            joinLine = null;
            return false;
        }
        tlNode.getLayoutTask().acquire();
        bounds = paraRef.fillLayoutInfo(bounds, rowRef);
        TextRun innerRoot = tlNode.getRoot().getRoot();
        if (innerRoot == null)
        {
            joinLine = null;
            tlNode.getLayoutTask().release();
            return false;
        }
        DocElement elemRef1 = innerRoot.getParent2();
        DocElement domRunRef2 = document.getLeaf(paraBlock.getLastOffset(document));
        if (elemRef1 == null || domRunRef2 == null)
        {
            joinLine = null;
            tlNode.getLayoutTask().release();
            return false;
        }
        if (elemRef1.getAttrsID() != domRunRef2.getAttrsID())
        {
            joinLine = null;
            tlNode.getLayoutTask().release();
            return false;
        }
        if (paraBlock.getLayoutTask() == null)
        {
            if (tlNode != paraBlock)
                paraBlock.copyFrom(document, tlNode, domRunRef2);
        } else
        {
            // both lines already have a layout: copy the block and its text run instead
            boolean keepVal1;
            TextRun rootBlock = paraBlock.getRoot();
            TextRun rootBlock_2 = tlNode.getRoot();
            if (rootBlock != null && rootBlock_2 != null && rootBlock instanceof ParagraphBlock)
            {
                ((ParagraphBlock) rootBlock).copyFrom((ParagraphBlock) rootBlock_2);
                TextRun aflag1 = rootBlock.getRoot();
                TextRun aflag2 = rootBlock_2.getRoot();
                if (aflag1 != null && aflag2 != null)
                {
                    ((TextRun2) aflag1).copyFrom((TextRun2) aflag2);
                    keepVal1 = false;
                } else
                {
                    keepVal1 = true;
                }
            } else
            {
                keepVal1 = true;
            }
            if (keepVal1)
            {
                joinLine = null;
                tlNode.getLayoutTask().release();
                return false;
            }
        }
        tlNode.getLayoutTask().release();
        paraBlock.setLeft(bounds.top + lineSpacing);
        paraBlock.setBaseline(bounds.left);
        paraBlock.insertRun(null);
        paraBlock.removeRun((TextRun) null);
        paraBlock.appendRun(paraRef);
        paraBlock.setRefreshed(false);
        paraRef.setFormat((short) 2);
        paraRef.setRefreshed(false);
        paraRef.attachContent(paraBlock);
        float baseWidth = joinLine.getBaseWidth();
        paraRef.setRowWidth(baseWidth);
        paraRef.setOffsetX(baseWidth);
        paraRef.setOffsetY(baseWidth);
        joinLine = paraRef;
        return true;
    }

    /**
     * Reuses trailingLine's layout under the same one-offset, task and attribute checks as the
     * other merge methods, and places the copy at bounds top plus indentOffset. When both pieces
     * have the same integer available height, the start keeps the previous indent relative to the
     * previous ascent limit; otherwise it depends on alignment. If no start is found, it returns
     * false and clears trailingLine. A piece whose own paragraph is not one offset long gets flag
     * 15 cleared and keeps trailingLine.
     */
    boolean mergeTrailing(ParagraphLayout2 paraRef, TableRow rowRef)
    {
        if (paraRef.getKindCode() == 1)
            return false;
        ElementList elemList = paraRef.getLayoutOwner();
        if (elemList == null)
        {
            trailingLine = null;
            return false;
        }
        ParaLayout tempNode = (ParaLayout) trailingLine.getRoot();
        if (tempNode == null)
        {
            trailingLine = null;
            return false;
        }
        DocElement tempElem = tempNode.getParent2();
        if (tempElem == null || tempElem.getLength(document) != 1L)
        {
            trailingLine = null;
            return false;
        }
        if (tempNode.getLayoutTask() == null)
        {
            trailingLine = null;
            return false;
        }
        TextRun tagToCheck = tempNode.getRoot();
        if (tagToCheck == null || tagToCheck.getRoot() == null ||
                tagToCheck.getRoot().getPageCount() != 0)
        {
            trailingLine = null;
            return false;
        }
        tempNode.getLayoutTask().acquire();
        bounds = paraRef.fillLayoutInfo(bounds, rowRef);
        ParaLayout entNode = (ParaLayout) elemList.getNode(0);
        DocElement finElem = entNode.getParent2();
        if (finElem == null || finElem.getLength(document) != 1L)
        {
            paraRef.setFlag(15, false);
            tempNode.getLayoutTask().release();
            return false;
        }
        if (finElem.getAttrsID() != tempNode.getParent2().getAttrsID())
        {
            tempNode.getLayoutTask().release();
            trailingLine = null;
            return false;
        }
        TextRun innerRoot = tempNode.getRoot().getRoot();
        if (innerRoot == null)
        {
            trailingLine = null;
            tempNode.getLayoutTask().release();
            return false;
        }
        DocElement elemRef2 = innerRoot.getParent2();
        long lastVal = entNode.getLastOffset(document);
        DocElement domRunRef2 = document.getLeaf(lastVal);
        if (domRunRef2 == null || elemRef2 == null)
        {
            trailingLine = null;
            tempNode.getLayoutTask().release();
            return false;
        }
        if (elemRef2.getAttrsID() != domRunRef2.getAttrsID())
        {
            trailingLine = null;
            tempNode.getLayoutTask().release();
            return false;
        }
        if (tempNode != entNode)
            entNode.copyFrom(document, tempNode, domRunRef2);
        tempNode.getLayoutTask().release();
        entNode.setLeft(bounds.top + indentOffset);
        // Previous indent 8 and ascent limit 3 give a difference of 5, so with a bounds left of 20
        // the line starts at 25.
        float totalDiff = tempNode.getIndent((byte) 0) - trailingLine.getAscentLimit();
        boolean isZero = false;
        float minLeft;
        if ((int) trailingLine.getAvailableHeight() == (int) paraRef.getAvailableHeight())
        {
            minLeft = totalDiff + bounds.left;
        } else
        {
            // the widths differ: the offset only carries over for plain centered or right aligned paragraphs
            AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
            if (tempAttrs == null)
                tempAttrs = new RunAttributes();
            attributeStyleManager.fillParaAttrForView(canvas.viewMode, entNode.getParent2(), tempAttrs);
            // Alignment 0, and alignment 3 without underline style, keep the previous offset.
            // Otherwise any spacing or wrap mode gives up. Alignment 1 or 4 puts the root's
            // baseline at half the width (200 gives 100), and alignment 2 puts it at the full
            // width. Other values, or a missing root, give up.
            if (tempAttrs.horizAlign != 0 &&
                    (tempAttrs.underlineStyle != 0 || tempAttrs.horizAlign != 3))
            {
                if (tempAttrs.spaceBefore == 0.0F && tempAttrs.spaceAfter == 0.0F &&
                        tempAttrs.wrapMode == 0)
                {
                    if (tempAttrs.horizAlign == 1 || tempAttrs.horizAlign == 4)
                    {
                        minLeft = bounds.left;
                        TextRun q1 = entNode.getRoot();
                        if (q1 != null)
                            q1.setBaseline(bounds.width / 2.0F);
                        else
                            isZero = true;
                    } else
                    if (tempAttrs.horizAlign == 2)
                    {
                        minLeft = bounds.left;
                        TextRun q1 = entNode.getRoot();
                        if (q1 != null)
                            q1.setBaseline(bounds.width);
                        else
                            isZero = true;
                    } else
                    {
                        isZero = true;
                        minLeft = 0.0F;
                    }
                } else
                {
                    isZero = true;
                    minLeft = 0.0F;
                }
            } else
            {
                minLeft = totalDiff + bounds.left;
            }
        }
        if (isZero)
        {
            trailingLine = null;
            return false;
        }
        paraRef.clearComments();
        entNode.setBaseline(minLeft);
        // The top becomes what is left of the width after the node's top and descent, never below
        // 0.01: width 100, top 30 and descent 75 leave -5, so the top is 0.01.
        float validHeight = bounds.width - entNode.getTop() - entNode.getDescent();
        entNode.setTop(validHeight <= 0.0F ? 0.01F : validHeight);
        entNode.insertRun(null);
        entNode.removeRun((TextRun) null);
        entNode.appendRun(paraRef);
        entNode.setRefreshed(false);
        paraRef.setNeedRaoPai(-1.0F);
        paraRef.setFormat((short) 2);
        paraRef.setRefreshed(false);
        paraRef.attachContent(entNode);
        float outputWidth = trailingLine.getBaseWidth();
        paraRef.setRowWidth(outputWidth);
        paraRef.setOffsetX(outputWidth);
        paraRef.setOffsetY(outputWidth);
        trailingLine = paraRef;
        return true;
    }

    /**
     * Drops the per-pass scratch state (the vectors, cursor, bounds, lines and the trailing and
     * join candidates) and turns fixedWidth off; unlike reset(), it keeps the document, canvas and
     * doc state. The vectors are recreated on the next layoutRuns or layoutParagraphBody call.
     */
    @Override
    public void release()
    {
        current = null;
        overflow = null;
        lineCursor = null;
        bounds = null;
        fixedWidth = false;
        lines = null;
        joinLine = null;
        trailingLine = null;
    }
}
