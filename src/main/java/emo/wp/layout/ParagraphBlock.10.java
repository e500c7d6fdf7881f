package emo.wp.layout;

import android.graphics.Canvas;

import java.util.Hashtable;
import java.util.Vector;

import emo.border.Attribute2;
import emo.pg.layout.Drawable2;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.LineLayout;
import emo.text.layout.RunAttributes;
import emo.text.layout.SpacingTable;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import unnamed.Paint2;

public class ParagraphBlock extends AbstractLayoutNode implements Drawable2, CharSpacing, Container {

    protected boolean active = true;
    private BreakIterator breaker;
    private int rowIndex;
    protected int startOffset;
    protected int length;
    private float indentWidth;
    private float lineWidth;
    protected boolean hasBreak;
    protected byte alignment;
    protected float leadingWidth;
    private boolean dirty5;
    protected float lineSpacing;
    protected boolean wrapped;
    private boolean wrapped2;
    protected boolean hidden;
    private SpacingTable highlight;
    protected LineFont font;
    private byte alignment2;
    private boolean visible;
    private RevisionView container;
    private Paint2[] glyphs;
    private boolean autoWrap;
    private boolean needsRelayout;
    private Vector<Integer> adjustPositions;
    private Hashtable<Integer, Integer> indexMap;
    private PoolBlock decoration;

    public void setContext(DocElement textModel) {
        this.textModel = textModel;
    }

    /**
     * Lays out the line, then sets the line's descent and the fragment's left position. In mode 0
     * it also sets every run's left position. Last, it records with setEndX how far y moved during
     * the layout.
     */
    protected void placeMarker(LayoutContext context, LayoutParams params, RunAttributes attributes, TextFragment fragment,
            float maxWidth, short mode) {
        float oldY = y;
        LineLayout line = layoutLine2(context, params, attributes, maxWidth);
        if (line != null) {
            TextRun ancestor = getLastChild();
            // Walks down the last-child chain until a node reporting page count 3 is found. If
            // that node's own last child reports 28, no descent is set. Otherwise the work
            // continues from this block's own last child, not from the node found.
            while (ancestor != null) {
                if (ancestor.getPageCount() != 3) {
                    ancestor = ancestor.getLastChild();
                    continue;
                }
                if (ancestor.getLastChild().getPageCount() == 28) {
                    ancestor = null;
                } else {
                    ancestor = getLastChild();
                }
                break;
            }
            if (ancestor != null) {
                // sameSide is 1 when mode 1 pairs with underline style 1, or when any other mode
                // pairs with style 0.
                int sameSide = mode == 1 ? attributes.underlineStyle == 1 ? 1 : 0 : attributes.underlineStyle == 0 ? 1 : 0;
                float offset = y;
                float limit;
                if (ancestor.getPageCount() == 2) {
                    offset += ancestor.getY();
                    limit = ancestor.getLastChild().getSheetIndex();
                } else {
                    limit = ancestor.getSheetIndex();
                }
                float available = limit - 8.0F;
                // On the other side the offset is measured back from the limit, less 8. A limit of
                // 100, y of 10 and height of 20 give 100 - 8 - 10 - 20 = 62.
                if (sameSide == 0) {
                    offset = available - offset - height;
                }
                // Zero, negative and NaN offsets all become a descent of 0.
                line.setDescent(!(offset > 0.0F) ? 0.0F : offset);
            }
        }

        if (fragment != null) {
            // The two modes swap which formula each underline style uses.
            if (mode == 1) {
                if (attributes.underlineStyle == 0) {
                    fragment.setLeft(-fragment.getDescentOf((byte) 1) + getY());
                } else {
                    fragment.setLeft(height + fragment.getTop() + getY());
                }
            } else if (attributes.underlineStyle == 0) {
                fragment.setLeft(height + fragment.getTop() + getY());
            } else {
                fragment.setLeft(-fragment.getDescentOf((byte) 1) + getY());
            }
        }

        // Runs are placed back from sheetIndex by the running sum of their descents. With
        // sheetIndex 50 and descents 10 and 5, the first run goes at 40 plus its top and the
        // second at 35 plus its top.
        if (mode == 0) {
            TextRun run = getRoot();
            float sheetIndex = getSheetIndex();
            float total = 0.0F;
            for (; run != null; run = run.getNext()) {
                total += run.getDescentOf((byte) 1);
                run.setLeft(sheetIndex - total + run.getTop());
            }
        }

        // This is zero when laying out the line left y unchanged.
        setEndX(y - oldY);
    }

    // Finds the run holding the offset; with no match the first pass is repeated, accepting run boundaries on both sides.
    @Override
    public TextRun getRunEndingAt(long offset, boolean backward) {
        DocumentModel doc = getTextSource();
        int searching = 1;
        long areaEndOffset = doc.getAreaEndOffset(offset);
        int relaxed = 0;
        long lineStart = -1L;
        long lineEnd = -1L;
        TextRun run = null;
        while (searching != 0) {
            for (run = getRoot(); run != null; run = run.getNext()) {
                long runStart = run.getLastOffset(doc);
                long runEnd = run.getStartOffset2(doc);
                if (runStart < offset && offset < runEnd || runStart == offset && (!backward || relaxed != 0)
                        || offset == runEnd && (backward || relaxed != 0)) {
                    searching = 0;
                    break;
                }
            }
            if (run == null) {
                // After the first full pass misses, later passes also accept a run whose start or
                // end equals the offset, whatever the direction.
                if (relaxed == 0) {
                    relaxed = 1;
                    continue;
                }
                // After both passes miss, the line bounds are read once, the offset is moved to
                // the adjacent leaf boundary, and the search repeats. Null comes back when moving
                // forward at the line end, when the offset is outside the line, when moving
                // forward at the area end, or when moving backward at the line start.
                if (lineEnd == -1L) {
                    lineEnd = getStartOffset2(doc);
                    lineStart = getLastOffset(doc);
                    if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                            && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                        if (offset == lineEnd && !backward) {
                            return run;
                        }
                        // Moving back one first makes the leaf lookup happen inside the last leaf
                        // rather than on its end boundary.
                        if (offset == lineEnd && backward) {
                            offset -= 1L;
                        }
                        offset = backward ? doc.getLeafStartOffset(offset) : doc.getLeafEndOffset(offset);
                        continue;
                    }
                } else if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                        && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                    if (offset == lineEnd && !backward) {
                        return run;
                    }
                    offset = backward ? doc.getLeafStartOffset(offset - 1L) : doc.getLeafEndOffset(offset);
                    continue;
                }
                return run;
            }
        }
        return run;
    }

    /**
     * Follows the same search as getRunEndingAt and returns the matching run or null.
     */
    public TextRun findLeafAfter(long offset, boolean backward) {
        DocumentModel doc = getTextSource();
        int searching = 1;
        long areaEndOffset = doc.getAreaEndOffset(offset);
        int relaxed = 0;
        long lineStart = -1L;
        long lineEnd = -1L;
        TextRun run = null;
        while (searching != 0) {
            for (run = getRoot(); run != null; run = run.getNext()) {
                long runStart = run.getLastOffset(doc);
                long runEnd = run.getStartOffset2(doc);
                if (runStart < offset && offset < runEnd || runStart == offset && !backward
                        || offset == runEnd && (backward || relaxed != 0)) {
                    searching = 0;
                    break;
                }
            }
            if (run == null) {
                // Only the end boundary is relaxed here. A run starting exactly at the offset is
                // never chosen when moving backward, unlike in getRunEndingAt.
                if (relaxed == 0) {
                    relaxed = 1;
                    continue;
                }
                if (lineEnd == -1L) {
                    lineEnd = getStartOffset2(doc);
                    lineStart = getLastOffset(doc);
                    if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                            && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                        if (offset == lineEnd && !backward) {
                            return run;
                        }
                        if (offset == lineEnd && backward) {
                            offset -= 1L;
                        }
                        offset = backward ? doc.getLeafStartOffset(offset) : doc.getLeafEndOffset(offset);
                        continue;
                    }
                } else if (offset >= lineStart && offset <= lineEnd && offset <= areaEndOffset
                        && (offset != areaEndOffset || backward) && (offset != lineStart || !backward)) {
                    if (offset == lineEnd && !backward) {
                        return run;
                    }
                    offset = backward ? doc.getLeafStartOffset(offset - 1L) : doc.getLeafEndOffset(offset);
                    continue;
                }
                return run;
            }
        }
        return run;
    }

    // Offsets -1 and -2 are markers resolved against the line bounds; other offsets are passed on to the runs.
    @Override
    public long locateEnd(long offset, boolean forward, boolean backward, boolean[] flags, boolean extended) {
        DocumentModel doc = getTextSource();
        // -1 resolves to one before the value getStartOffset2 reports for this line, with flags[0]
        // cleared. Callers must pass an array of at least one element for both markers.
        if (offset == -1L) {
            flags[0] = false;
            offset = getStartOffset2(doc) - 1L;
        } else {
            if (offset != -2L) {
                TextRun run = null;
                long lineEnd = -1L;
                long lineStart = -1L;
                int searching = 1;
                long areaEndOffset = doc.getAreaEndOffset(offset);
                long pos = offset;
                // This lookup has no relaxed pass. A run matches if pos lies strictly inside it,
                // or on its start when moving forward, or on its end when moving backward.
                while (searching != 0) {
                    for (run = getRoot(); run != null; run = run.getNext()) {
                        long runStart = run.getLastOffset(doc);
                        long runEnd = run.getStartOffset2(doc);
                        if (runStart < pos && pos < runEnd || runStart == pos && !backward || pos == runEnd && backward) {
                            searching = 0;
                            break;
                        }
                    }
                    if (run != null) {
                        continue;
                    }
                    // On the first miss the line bounds are read once. A pos inside them is
                    // stepped to the next leaf boundary in the search direction and looked up
                    // again. Forward at the line end, forward at the area end, or backward at the
                    // line start stops the search with no run.
                    if (lineEnd == -1L) {
                        lineEnd = getStartOffset2(doc);
                        lineStart = getLastOffset(doc);
                        if (pos >= lineStart && pos <= lineEnd && pos <= areaEndOffset && (pos != areaEndOffset || backward)
                                && (pos != lineStart || !backward)) {
                            if (pos == lineEnd && !backward) {
                                break;
                            }
                            // Stepping back one keeps the leaf lookup inside the last leaf rather
                            // than on the boundary after it.
                            if (pos == lineEnd && backward) {
                                pos -= 1L;
                            }
                            pos = backward ? doc.getLeafStartOffset(pos) : doc.getLeafEndOffset(pos);
                            continue;
                        }
                        break;
                    }
                    if (pos < lineStart || pos > lineEnd || pos > areaEndOffset || pos == areaEndOffset && !backward
                            || pos == lineStart && backward) {
                        break;
                    }
                    if (pos == lineEnd && !backward) {
                        break;
                    }
                    pos = backward ? doc.getLeafStartOffset(pos - 1L) : doc.getLeafEndOffset(pos);
                }
                // Each run gets a chance to resolve the position. A negative result means it could
                // not, so the search moves to the neighbouring run and tries again. This repeats
                // until one run answers or no run is found; in that case the last negative value
                // is returned.
                while (run != null) {
                    offset = run.locateEnd(pos, forward, backward, flags, extended);
                    if (offset >= 0L) {
                        return offset;
                    }
                    // Forward continues from this run's end with backward cleared, so the boundary
                    // test picks the run starting there. The other direction continues from this
                    // run's start with backward set, so it picks the run ending there. The
                    // caller's backward flag is overwritten from here on.
                    if (forward) {
                        pos = run.getStartOffset2(doc);
                        backward = false;
                    } else {
                        pos = run.getLastOffset(doc);
                        backward = true;
                    }
                    int searchingNext = 1;
                    while (searchingNext != 0) {
                        for (run = getRoot(); run != null; run = run.getNext()) {
                            long runStart = run.getLastOffset(doc);
                            long runEnd = run.getStartOffset2(doc);
                            if (runStart < pos && pos < runEnd || runStart == pos && !backward || pos == runEnd && backward) {
                                searchingNext = 0;
                                break;
                            }
                        }
                        if (run != null) {
                            continue;
                        }
                        if (lineEnd == -1L) {
                            lineEnd = getStartOffset2(doc);
                            lineStart = getLastOffset(doc);
                            if (pos >= lineStart && pos <= lineEnd && pos <= areaEndOffset && (pos != areaEndOffset || backward)
                                    && (pos != lineStart || !backward)) {
                                if (pos == lineEnd && !backward) {
                                    break;
                                }
                                if (pos == lineEnd && backward) {
                                    pos -= 1L;
                                }
                                if (backward) {
                                    pos = doc.getLeafStartOffset(pos);
                                    continue;
                                }
                                pos = doc.getLeafEndOffset(pos);
                                continue;
                            }
                            break;
                        }
                        if (pos < lineStart || pos > lineEnd || pos > areaEndOffset || pos == areaEndOffset && !backward
                                || pos == lineStart && backward) {
                            break;
                        }
                        if (pos == lineEnd && !backward) {
                            break;
                        }
                        if (backward) {
                            pos = doc.getLeafStartOffset(pos - 1L);
                            continue;
                        }
                        pos = doc.getLeafEndOffset(pos);
                    }
                }
                return offset;
            }
            // For a one-character line that is not extended, -2 gives the line start with flags[0]
            // false. Otherwise it gives one past the start with flags[0] true. For a line starting
            // at 100, that is 100 or 101.
            if (length == 1 && !extended) {
                flags[0] = false;
                offset = getLastOffset(doc);
            } else {
                flags[0] = true;
                offset = getLastOffset(doc) + 1L;
            }
        }
        return offset;
    }

    public void drawDefault(Canvas canvas, DecoratedGraphics graphics, float x, float y, float baseline) {
        super.draw(canvas, graphics, x, y, baseline);
    }

    public void setContainer(RevisionView container) {
        this.container = container;
        TextRun run = this.getLastChild();

        // Descends the last-child chain to the first node reporting 3, 4, 23 or 24. That node is
        // cast to ParaLayout, so any other type there throws ClassCastException.
        while (run != null && run.getPageCount() != 3 && run.getPageCount() != 4 && run.getPageCount() != 24 && run.getPageCount() != 23) {
            run = run.getLastChild();
        }

        // Sealing happens only when a container is set; passing null never unseals.
        if (container != null && run != null && !((ParaLayout) run).isSealed()) {
            ((ParaLayout) run).setSealed(true);
        }

    }

    /**
     * Copies layout metrics and geometry. wrapped2 and hidden are reset instead of copied. The
     * glyphs array is shared rather than cloned, so changing its elements affects both blocks.
     */
    public void copyFrom(ParagraphBlock paragraphBlock) {
        this.indentWidth = paragraphBlock.indentWidth;
        this.lineWidth = paragraphBlock.lineWidth;
        this.alignment = paragraphBlock.alignment;
        this.leadingWidth = paragraphBlock.leadingWidth;
        this.hasBreak = paragraphBlock.hasBreak;
        this.lineSpacing = paragraphBlock.lineSpacing;
        this.wrapped = paragraphBlock.wrapped;
        this.dirty5 = paragraphBlock.dirty5;
        this.alignment2 = paragraphBlock.alignment2;
        this.wrapped2 = false;
        this.hidden = false;
        this.visible = paragraphBlock.visible;
        this.renderer = paragraphBlock.renderer;
        this.glyphs = paragraphBlock.glyphs;
        this.x = paragraphBlock.x;
        this.y = paragraphBlock.y;
        this.width = paragraphBlock.width;
        this.height = paragraphBlock.height;
        this.marginLeft = paragraphBlock.marginLeft;
        this.marginRight = paragraphBlock.marginRight;
        this.marginTop = paragraphBlock.marginTop;
        this.marginBottom = paragraphBlock.marginBottom;
        this.type = paragraphBlock.type;
    }

    /**
     * textModel must be non-null here, for example set through setContext.
     */
    @Override
    public boolean allowsPunctuationOverflow() {
        return this.getTextSource().getAttributeStyleManager().isAllowPunctuationOverflow(this.textModel.getAttributes());
    }

    @Override
    public byte getAlignment() {
        return this.alignment;
    }

    @Override
    public float getLeadingWidth() {
        return this.leadingWidth;
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setEndOfLine(boolean value) {
        this.autoWrap = value;
    }

    public void setSpaceAfter(float value) {
        this.indentWidth = value;
    }

    public void setStartChar(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Length is taken against the current startOffset, so setStartChar must come first. Start 5
     * and end 12 give length 7.
     */
    public void setEndChar(int end) {
        this.length = end - this.startOffset;
    }

    public void setWrapped(boolean value) {
        this.wrapped = value;
    }

    @Override
    public void setActive(boolean value) {
        this.active = value;
    }

    /**
     * Returns the whole entry whose low 16 bits equal the index relative to startOffset. It
     * returns 0 when there is no table, when the block is dirty, or when nothing matches. With
     * startOffset 10, index 13 looks for low bits 3, so an entry 0x00020003 would be returned as
     * is. The first match wins.
     */
    @Override
    public int getSpacingEntry(int index) {
        int result = 0;
        if (highlight != null && !dirty && highlight.entries != null) {
            int relative = index - startOffset;
            int count = highlight.entries.length;
            for (int i = 0; i < count; i++) {
                // the low 16 bits hold the position inside the line
                if (relative == (highlight.entries[i] & 0xffff)) {
                    return highlight.entries[i];
                }
            }
            return result;
        }
        return result;
    }

    /**
     * An empty or absent map and an unmapped index all give 0, so 0 cannot tell a miss from an
     * index mapped to 0.
     */
    @Override
    public int getMappedIndex(int index) {
        int mapped;
        if (indexMap != null && indexMap.size() > 0) {
            if (indexMap == null) {
                mapped = 0;
            } else {
                Integer value = indexMap.get(index);
                mapped = value != null ? value.intValue() : 0;
            }
        } else {
            mapped = 0;
        }
        return mapped;
    }

    /**
     * 返回本节点对象在文档模型中的结束位置
     *
     * @param textSource 文档模型对象
     */
    @Override
    public long getStartOffset2(DocumentModel textSource) {
        // With a parent starting at 200, startOffset 5 and length 7, this gives 212 and
        // getLastOffset gives 205.
        return this.getParent2().getStartOffset(textSource) + this.startOffset + this.length;
    }

    /**
     * 返回本行对象在文档模型中的开始位置
     *
     * @param textSource 文档模型对象
     */
    @Override
    public long getLastOffset(DocumentModel textSource) {
        return this.getParent2().getStartOffset(textSource) + this.startOffset;
    }

    public void setJustified(boolean value) {
        this.dirty5 = value;
    }

    public void setHidden(boolean value) {
        this.visible = value;
    }

    @Override
    public Attribute2 getAttribute() {
        return null;
    }

    @Override
    public synchronized void reset() {
        super.reset();
    }

    /**
     * Returns the block to its empty state and resets each run and each container part. It then
     * hands the block back to the factory through release.
     */
    @Override
    public synchronized void getEndPos() {
        // The first run is read before the superclass reset, and each successor is read before its
        // run is reset. The walk therefore only uses links read ahead of the resets.
        TextRun run = this.getRoot();
        super.getEndPos();
        this.startOffset = 0;
        this.length = 0;
        this.highlight = null;
        this.lineSpacing = 0.0F;
        this.indentWidth = 0.0F;
        this.lineWidth = 0.0F;
        if (this.breaker != null) {
            this.breaker.dispose();
            this.breaker = null;
        }

        this.dirty = false;
        this.wrapped2 = false;
        this.wrapped = false;
        this.alignment2 = 0;
        this.alignment = 0;
        this.leadingWidth = 0.0F;
        this.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
        this.dirty5 = false;

        TextRun next;
        for (; run != null; run = next) {
            next = run.getNext();
            run.getEndPos();
        }

        TextRun nextPart;
        // A container part whose last child is not this block ends the reset here. The container
        // is cleared through setContainer, and the steps below are skipped: the font, indexMap,
        // adjustPositions, hidden and needsRelayout resets and the call to release.
        for (TextRun part = this.container; part != null; part = nextPart) {
            if (part.getLastChild() != this) {
                this.setContainer((RevisionView) null);
                return;
            }

            nextPart = part.getNext();
            part.getEndPos();
        }

        this.container = null;
        if (this.font != null) {
            this.font.dispose();
            this.font = null;
        }

        this.hidden = false;
        this.indexMap = null;
        this.adjustPositions = null;
        this.needsRelayout = false;
        this.release();
    }

    /**
     * Recycles only an inactive block and then marks it active again, so a second call does
     * nothing.
     */
    public void release() {
        if (!this.active) {
            TextElementFactory.instance.recycle(this);
            this.active = true;
        }

    }

    @Override
    public String toString() {
        return "Line :{[" + this.startOffset + "," + this.length + "][(x,y,h,w)" + this.x + "," + this.y + "," + this.height + "," + this.width + "][(t,l,b,r)" + this.marginTop + "," + this.marginLeft + "," + this.marginBottom + "," + this.marginRight + "]}";
    }

    /**
     * The copy shares textModel; the rest of its state comes from copyStateTo.
     */
    @Override
    public Object copy() {
        ParagraphBlock copy = new ParagraphBlock(this.textModel);
        this.copyStateTo(copy);
        return copy;
    }

    @Override
    public PoolBlock getDecoration() {
        return this.decoration;
    }

    @Override
    public int getRowIndex() {
        return this.rowIndex;
    }

    @Override
    public int getPageCount() {
        return 1;
    }
}
