/*
 * Lays out a block of paragraph runs as a single container run. It keeps a doubly linked chain of
 * child runs under a parent run, a DocElement whose offsets bound the block, and a FloatFrame for
 * position and size. initialize builds the chain from an ObjectElement's regions, creating a
 * ParaLayout per region and registering the ones the style manager flags with the page layout. Hit
 * testing, caret moves and bounds queries turn container coordinates into local ones and hand the
 * work to the child that covers the point or offset. Drawing tests the clip against each child.
 * The text model is reached only through the parent link, so most queries answer -1, null or false
 * until a parent is set and the model contains range.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import emo.sheet.AuxSheet;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.FloatFrame;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutHost;
import emo.text.layout.ObjectElement;
import emo.text.layout.Region2;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

import java.util.Iterator;
import java.util.List;

import unnamed.Paint2;

/**
 * Children are reached through getRoot and each run's getNext; getFirstChild answers null, so code
 * walking the children must start from getRoot.
 */
public class ContainerNode implements TextRun {
    /**
     * Reported by isEmptyRun and written by setRunVisible.
     */
    protected boolean selected;
    protected boolean dirty;
    /** The page fields in the block wait for a refresh (setPageFieldDirty). */
    private boolean pageFieldDirty;
    protected byte kind;
    /**
     * Owning run, set by appendRun, setParent or setLastChild and read back by getLastChild and
     * getParent; the document model, view and layout container are all reached through it.
     */
    private TextRun parent;
    /**
     * Head of the child chain, answered by getRoot; joinRun and setFirstChild replace it without
     * touching the old children's links.
     */
    private TextRun firstChild;
    /**
     * Sibling links: insertRun and setNext write nextSibling, removeRun and setPrevious write
     * prevSibling, and getEndPos clears both.
     */
    private TextRun nextSibling;
    private TextRun prevSibling;
    /**
     * Set by initialize from MUtilities.isDefaultHF and by setHeaderFooter.
     */
    private boolean headerFooter;
    /**
     * Views searched by collectIndices and findElement; isEmpty reports on this list, not on the
     * child chain.
     */
    private List<ViewRun> elements;
    private List<RevisionView> items;
    /**
     * Element whose start and end offsets bound this container; most queries give up unless
     * MUtilities.isContained accepts it for the current model.
     */
    protected DocElement range;
    /**
     * Replaced by initialize with the caller's frame, so later writes such as scaling act on that
     * shared object.
     */
    protected FloatFrame bounds;
    /**
     * Bit 0 holds the first flag and bit 1 the second; resetFlags clears both.
     */
    private byte flags;
    private boolean active;
    private short attrFlags;
    private float leftIndent;
    private float rightIndent;
    private float lineAscent;
    private float lineDescent;

    public ContainerNode() {
        bounds = new FloatFrame();
    }

    /**
     * The frame starts empty; with a null tag every offset query answers -1 until setElement or
     * initialize supplies one.
     */
    public ContainerNode(DocElement tag) {
        range = tag;
        bounds = new FloatFrame();
    }

    // Skips runs whose attributes need text wrapping, moving forward or backward.
    private TextRun seekNeeded(TextRun run, boolean forward) {
        if (run == null) {
            run = null;
        } else if (run.getPageCount() != 3) {
            DocumentModel model = getTextSource();
            if (model != null) {
                AttrStyleManager manager = model.getAttributeStyleManager();
                if (manager != null) {
                    // Stops at a null run, a run without an element, or the first run the manager
                    // does not flag; with no model or manager the input run comes back unchanged.
                    while (run != null && run.getElement() != null && manager.isNeedRaoPai(run.getElement())) {
                        run = forward ? run.getNext() : run.getPrevious();
                    }
                }
            }
        }
        return run;
    }

    @Override
    public float getX() {
        return bounds.getX();
    }

    @Override
    public float getY() {
        return bounds.getY();
    }

    @Override
    public float getWidth() {
        // Always 0 here; the horizontal extent is read through getLayoutWidth.
        return 0;
    }

    @Override
    public float getHeight() {
        // Answers the bottom crop, not the frame's height.
        return bounds.getCropBottom();
    }

    public FloatFrame getBounds() {
        return bounds;
    }

    @Override
    public TextRun getNext() {
        return nextSibling;
    }

    @Override
    public TextRun getPrevious() {
        return prevSibling;
    }

    @Override
    public DocElement getParent2() {
        return range;
    }

    @Override
    public TextRun getFirstChild() {
        return null;
    }

    @Override
    public TextRun getRoot() {
        return firstChild;
    }

    @Override
    public TextRun getLastChild() {
        // Answers the parent link, which getTextSource relies on.
        return parent;
    }

    @Override
    public DocumentModel getTextSource() {
        // Without a parent this is null, and every model-based query in this class then takes its
        // empty answer.
        TextRun run = getLastChild();
        return (run != null) ? run.getTextSource() : null;
    }

    @Override
    public LayoutContainer getLayoutContainer() {
        // Layout container, view and layout are all taken from the parent; null without one.
        return (parent != null) ? parent.getLayoutContainer() : null;
    }

    @Override
    public short getFormat() {
        return bounds.getType();
    }

    @Override
    public Paint2 getPainter() {
        return null;
    }

    @Override
    public Attribute2 getStyle() {
        return null;
    }

    @Override
    public View getView5() {
        return (parent != null) ? parent.getView5() : null;
    }

    @Override
    public void insertRun(TextRun nextSibling) {
        // Only overwrites the next-sibling link; mergeRun, replaceRange and addRunAt use it that
        // way.
        this.nextSibling = nextSibling;
    }

    @Override
    public void appendRun(TextRun parent) {
        // Only stores the parent link.
        this.parent = parent;
    }

    @Override
    public void removeRun(TextRun prevSibling) {
        // Only stores the previous-sibling link; null clears the back link.
        this.prevSibling = prevSibling;
    }

    @Override
    public void joinRun(TextRun firstChild) {
        // Only replaces the head of the child chain; the old children keep their links.
        this.firstChild = firstChild;
    }

    @Override
    public void mergeRun(TextRun run) {
        // Appends run at the tail: it gets this as parent, follows the last child or becomes the
        // head when there is none, then takes that last child as its previous link and loses its
        // next link.
        run.appendRun(this);
        TextRun root = duplicate();
        if (root == null) {
            joinRun(run);
        } else {
            root.insertRun(run);
        }
        run.removeRun(root);
        run.insertRun(null);
    }

    @Override
    public long findOffset(float x, float y, boolean[] relation, boolean endPos) {
        // Answers -1 when there is no model, range is outside it, or no child is picked; otherwise
        // the chosen child resolves the point.
        long offset = -1;
        DocumentModel model = getTextSource();
        if (model != null && MUtilities.isContained(model, range)) {
            // From here x and y are relative to this container's origin, and the child receives
            // them in that form.
            x -= getX();
            y -= getY();
            float width = getLayoutWidth();
            float height = getSpanHeight();
            TextRun run = null;
            // Formats 2 and 3 search along y; the others search along x.
            if (getFormat() == 2 || getFormat() == 3) {
                // At or above the top the first child that seekNeeded accepts is taken; past the
                // span height the else branch takes the last one, searched backward.
                if (y <= 0) {
                    run = seekNeeded(getRoot(), true);
                } else if (y <= height) {
                    run = seekNeeded(getRoot(), true);
                    float curY = 0;
                    float leading;
                    float trailing;
                    // leading plus trailing is the child's outer top edge plus its outer vertical
                    // extent, that is its outer bottom; the first child whose bottom lies past y
                    // is taken.
                    for (; run != null; run = seekNeeded(run.getNext(), true)) {
                        leading = run.getAscentOf((byte) 1);
                        trailing = run.getDescentOf((byte) 1);
                        if (y < leading + trailing) {
                            TextRun txt = seekNeeded(run.getNext(), true);
                            // Following children that end within that bottom are walked by their
                            // horizontal extents against x. Example: extents 30 then 40 with x 50:
                            // 50 is not below 30, so run moves onto the first of them, and 50
                            // below 70 stops before the second.
                            while (txt != null && txt.getY() + txt.getSpanHeight() <= leading + trailing) {
                                float cur = txt.getDescentOf((byte) 0);
                                if (x < curY + cur) {
                                    break;
                                }
                                curY += cur;
                                run = txt;
                                txt = seekNeeded(txt.getNext(), true);
                            }
                            break;
                        }
                    }
                    // No child reached past y, so the last accepted child is used.
                    if (run == null) {
                        run = seekNeeded(duplicate(), false);
                    }
                } else {
                    run = seekNeeded(duplicate(), false);
                }
            } else {
                // Formats other than 0, 2 and 3 measure from the right edge: past the width maps
                // to the first child, at or before 0 to the last.
                if (getFormat() != 0) {
                    if (x > width) {
                        run = seekNeeded(getRoot(), true);
                    } else if (x <= 0) {
                        run = seekNeeded(duplicate(), false);
                    } else {
                        run = seekNeeded(getRoot(), true);
                        float aWidth;
                        // Each child's horizontal extent is peeled off the right end of width
                        // until x falls in it. Example: width 100, extents 30 and 40, x 50: 50 >
                        // 70 fails so width drops to 70, then 50 > 30 picks the second child.
                        while (run != null) {
                            aWidth = run.getDescentOf((byte) 0);
                            if (x > width - aWidth) {
                                break;
                            }
                            width -= aWidth;
                            run = seekNeeded(run.getNext(), true);
                        }

                    }
                    if (run == null) {
                        run = seekNeeded(duplicate(), false);
                    }
                } else if (x <= 0) {
                    run = seekNeeded(getRoot(), true);
                } else if (x >= width) {
                    run = seekNeeded(duplicate(), false);
                } else {
                    run = seekNeeded(getRoot(), true);
                    float curY = 0;
                    float lWidth;
                    // Example: extents 30 and 40 with x 50: 50 < 30 fails and curY becomes 30,
                    // then 50 < 70 picks the second child.
                    while (run != null) {
                        lWidth = run.getDescentOf((byte) 0);
                        if (x < curY + lWidth) {
                            break;
                        }
                        curY += lWidth;
                        run = seekNeeded(run.getNext(), true);
                    }
                }
            }
            if (run == null) {
                offset = -1;
            } else {
                offset = run.findOffset(x, y, relation, endPos);
            }
        }
        return offset;
    }

    @Override
    public long locate(long offset, boolean trailing, boolean forward, boolean[] relation, boolean wrapBefore) {
        return 0;
    }

    @Override
    public long locateEnd(long offset, boolean trailing, boolean forward, boolean[] relation, boolean wrapBeginning) {
        return 0;
    }

    @Override
    public long locateWithMetrics(long offset, boolean trailing, boolean[] relation, byte direction, float x, float y, boolean winVert, boolean multiline) {
        long loc = -1;
        DocumentModel model = getTextSource();
        if (model != null && MUtilities.isContained(model, range)) {
            // Directions 0, 2 and 4 go to navigateNext and 1 and 3 to navigatePrev, with the
            // pairing swapped in formats 2 and 3; any other direction leaves -1. Example:
            // direction 3 in format 0 calls navigatePrev.
            switch (direction) {
                case 0:
                case 2:
                case 4:
                    if (getFormat() == 2 || getFormat() == 3) {
                        loc = navigatePrev(offset, trailing, relation, direction, x, y, winVert, multiline);
                    } else {
                        loc = navigateNext(offset, trailing, relation, direction, x, y, winVert, multiline);
                    }
                    break;
                case 1:
                case 3:
                    if (getFormat() == 2 || getFormat() == 3) {
                        loc = navigateNext(offset, trailing, relation, direction, x, y, winVert, multiline);
                    } else {
                        loc = navigatePrev(offset, trailing, relation, direction, x, y, winVert, multiline);
                    }
                default:
                    break;
            }
        }
        return loc;
    }

    public long navigateNext(long offset, boolean trailing, boolean[] relation, byte direction, float x, float y, boolean winVert, boolean multiline) {
        float baseX = getX();
        float baseY = getY();
        boolean start;
        // Only direction 3 enters from the end: it starts at the last child and on failure
        // continues in the previous container; other directions start at the first child and
        // continue in the next one.
        if (direction == 3) {
            start = true;
        } else {
            start = false;
        }
        long loc = -1;
        // An offset of -1 means the caret enters this container from outside.
        if (offset == -1) {
            if (getFormat() == 0 || getFormat() == 1) {
                // Formats 0 and 1 resolve entry by hit testing one unit inside the left edge at y,
                // as findOffset subtracts getX again.
                return findOffset(getX() + 1f, y, relation, false);
            }
            TextRun run = null;
            if (start) {
                run = duplicate();
            } else {
                run = getRoot();
            }
            // Children receive x and y relative to this container's origin.
            loc = run.locateWithMetrics(offset, trailing, relation, direction, x - baseX, y - baseY, winVert, multiline);
        } else {
            // Otherwise the first child whose isSelectedAt accepts offset handles the move.
            TextRun run = getRoot();
            while (run != null && !run.isSelectedAt(offset, trailing)) {
                run = run.getNext();
            }
            if (run != null) {
                loc = run.locateWithMetrics(offset, trailing, relation, direction, x - baseX, y - baseY, winVert, multiline);
            }
        }
        // When the child could not move, the neighbouring container is asked with offset -1 and
        // the unshifted x and y, since it subtracts its own origin; -1 remains when there is no
        // neighbour.
        if (loc == -1) {
            TextRun run = null;
            if (start) {
                run = getPrevious();
            } else {
                run = getNext();
            }
            if (run == null) {
                loc = -1;
            } else {
                loc = run.locateWithMetrics(-1, trailing, relation, direction, x, y, winVert, multiline);
            }
        }

        return loc;
    }

    public long navigatePrev(long offset, boolean trailing, boolean[] relation, byte direction, float x, float y, boolean winVert, boolean multiline) {
        float baseX = getX();
        float baseY = getY();
        float relX = x - baseX;
        float relY = y - baseY;
        long loc = -1;
        // A negative offset enters from outside: -1 starts at the last child, any other negative
        // value at the first, and that child's answer is returned directly. With no children it
        // falls through to the search below, which finds none and answers -1.
        if (offset < 0) {
            TextRun run = getRoot();
            boolean toEnd = offset == -1 && run != null;
            if (toEnd) {
                while (run.getNext() != null) {
                    run = run.getNext();
                }
            }
            if (run != null) {
                loc = run.locateWithMetrics(offset, trailing, relation, direction, relX, relY, winVert, multiline);
                return loc;
            }
        }
        TextRun run = getRoot();
        while (run != null && !run.isSelectedAt(offset, trailing)) {
            run = run.getNext();
        }
        // Each child's answer becomes the offset for the next try: -1 steps to the previous child,
        // any other negative value to the next, and a non-negative result ends the walk. Example:
        // a child answering -2 hands -2 on to its next sibling.
        while (run != null) {
            loc = run.locateWithMetrics(offset, trailing, relation, direction, relX, relY, winVert, multiline);
            offset = loc;
            if (loc >= 0) {
                break;
            }
            run = loc == -1 ? run.getPrevious() : run.getNext();
        }
        return loc;
    }

    @Override
    public TextRun duplicate() {
        // Answers the last child by walking from getRoot; null when there are no children.
        TextRun previous = getRoot();
        while (previous != null && previous.getNext() != null) {
            previous = previous.getNext();
        }
        return previous;
    }

    @Override
    public TextRun cropTo(float x, float y, float width, float height, LayoutHost host) {
        moveTo(x, y);
        DocumentModel model = getTextSource();
        // first is the start of the last child and last is the start of range, as getStartOffset2
        // and getLastOffset compute them; cropRun receives them in the order last, first.
        long first = getStartOffset2(model);
        long last = getLastOffset(model);
        return host.cropRun(x, y, width, height, last, first, this);
    }

    @Override
    public TextRun splitAt(long measure) {
        return getRunEndingAt(measure, false);
    }

    @Override
    public TextRun getRunEndingAt(long offset, boolean trailing) {
        TextRun run = getRoot();
        DocumentModel model = getTextSource();
        // Outside range, or without a model or range, the search is skipped and the first child is
        // answered; inside it, a walk that matches nothing ends with null.
        if (model != null && range != null && offset >= range.getStartOffset(model) && offset <= range.getEndOffset(model)) {
            while (run != null) {
                // Children of type 4 decide through isSelectedAt; the others by comparing offset
                // with their getLastOffset and getStartOffset2.
                if (run.getPageCount() == 4) {
                    if (run.isSelectedAt(offset, trailing)) {
                        return run;
                    }
                } else {
                    long last = run.getLastOffset(model);
                    long first = run.getStartOffset2(model);
                    // Matches when offset lies before last, strictly between last and first, on
                    // last without trailing, or on first with trailing. Example: last 20 and
                    // offset 15 match; last 15 and offset 15 match only when trailing is false.
                    if (last > offset || offset > last && offset < first || last == offset && !trailing || offset == first && trailing) {
                        return run;
                    }
                }
                run = run.getNext();
            }
        }
        return run;
    }

    public List<Integer> collectIndices(List<Integer> indices, TextRun run) {
        // Returns indices untouched when either list is missing; null entries in elements are
        // skipped.
        if (indices == null || elements == null) {
            return indices;
        }
        int count = elements.size();
        for (int i = 0; i < count; i++) {
            ViewRun view = elements.get(i);
            if (view == null) {
                continue;
            }
            int level = view.getLevel();
            // Only views of level 49 that have a renderer are attached to run at scale 1.0 and
            // have their count added, in list order.
            if (level == 49) {
                int offset = elements.get(i).getCount();
                if (view.getRenderer() != null) {
                    FloatLayout.attachRenderer(run, view, null, 1.0f, true);
                    indices.add(offset);
                }
            }
        }
        return indices;
    }

    @Override
    public void setBaseline(float baseline) {
        // Writes the frame's x, which getX and getBaselineOffset read.
        bounds.setX(baseline);
    }

    @Override
    public void setAscent(float ascent) {
        // Writes the top crop, read back by getDescent.
        bounds.setCropTop(ascent);
    }

    @Override
    public void setFirstFloat(float top) {
        // Writes the frame height, which getLayoutWidth reads as the horizontal extent.
        bounds.setHeight(top);
    }

    @Override
    public void setLeadingWidth(float width) {
        // Writes the frame width, which getSpanHeight reads as the vertical extent; updateHeight
        // stores its sum here.
        bounds.setWidth(width);
    }

    @Override
    public void setTop(float top) {
        bounds.setY(top);
    }

    @Override
    public void setFormat(short format) {
        bounds.setType(format);
    }

    @Override
    public void setStartX(float left) {
        // Writes the left crop, read by getSpan.
        bounds.setCropLeft(left);
    }

    @Override
    public void setEndX(float right) {
        // Writes the right crop, read by getTop.
        bounds.setCropRight(right);
    }

    @Override
    public void setScale(float bottom) {
        // Writes the bottom crop, read by getHeight.
        bounds.setCropBottom(bottom);
    }

    @Override
    public void setBounds4(float left, float top, float width, float bottom) {
        // Passes the four values straight to the frame, without the axis swap setSize applies.
        bounds.setBounds(left, top, width, bottom);
    }

    @Override
    public void draw(Canvas canvas, DecoratedGraphics graphics, float alignX, float alignY, float scale) {
        DocumentModel model = getTextSource();
        // Nothing is drawn unless the model contains range.
        if (model == null || !MUtilities.isContained(model, range)) {
            return;
        }
        Rectangle clip = graphics.getClipBounds();
        // The origin accumulates this container's position, and children draw relative to it.
        alignX += getX();
        alignY += getY();
        Rectangle rect = new Rectangle(clip);
        // The clip becomes unscaled and local to this container, then grows by 2 on the left and
        // top and by 5 in size, so children up to 2 units before or 3 past the clip still pass
        // containsRect. Example: clip x 200, alignX 50, scale 2: 200 - 100 = 100, divided by 2 is
        // 50, less 2 gives 48.
        rect.x -= alignX * scale;
        rect.y -= alignY * scale;
        rect.x = (int) (rect.x / scale);
        rect.y = (int) (rect.y / scale);
        rect.width = (int) (rect.width / scale);
        rect.height = (int) (rect.height / scale);
        rect.x -= 2;
        rect.y -= 2;
        rect.width += 5;
        rect.height += 5;
        TextRun run = getRoot();
        while (run != null) {
            if (run.containsRect(rect.x, rect.y, rect.width, rect.height)) {
                run.draw(canvas, graphics, alignX, alignY, scale);
            }
            run = run.getNext();
        }
    }

    public void paintHighlight(Canvas canvas, DecoratedGraphics graphics, float alignX, float alignY, float scale, int mode, Color color) {
        // Mode 0 draws nothing.
        if (mode == 0) {
            return;
        }
        alignX += getX();
        alignY += getY();
        short type = getFormat();
        Rectangle clip = graphics.getClipBounds();
        Rectangle rect = new Rectangle(clip);
        rect.x -= alignX * scale;
        rect.y -= alignY * scale;
        // space is 9 units times UnitUtil.pixelScale; bars sit that far outside the block, and the
        // clip grows by it on both sides of the bar axis.
        float space = 9.0f * UnitUtil.pixelScale;
        float v_x;
        float v_y;
        // Type 2 places bars left of the block, or right of its layout width when mode is 2; types
        // 0 and 1 place them above, or below the span height when mode is 1 for type 0 and 2 for
        // type 1; other types use the block origin.
        if (type == 2) {
            v_x = alignX * scale + (mode == 2 ? (getLayoutWidth() * scale + space) : -space);
            rect.x -= space * scale;
            rect.width += space * scale * 2;
            v_y = alignY;
        } else if (type == 0) {
            v_y = alignY * scale + (mode == 1 ? (getSpanHeight() * scale + space) : -space);
            rect.y -= space * scale;
            rect.height += space * scale * 2;
            v_x = alignX;
        } else if (type == 1) {
            v_y = alignY * scale + (mode == 2 ? (getSpanHeight() * scale + space) : -space);
            rect.y -= space * scale;
            rect.height += space * scale * 2;
            v_x = alignX;
        } else {
            v_y = alignY;
            v_x = alignX;
        }
        // The caller's colour is saved here and restored after every child has been drawn.
        Color saved = graphics.getColor();
        TextRun head = getRoot();
        graphics.setColor(color);
        DocumentModel model = getTextSource();
        rect.x = (int) (rect.x / scale);
        rect.y = (int) (rect.y / scale);
        rect.width = (int) (rect.width / scale);
        rect.height = (int) (rect.height / scale);
        rect.x -= 2;
        rect.y -= 2;
        rect.width += 5;
        rect.height += 5;
        // Every child that passes containsRect is cast to ParaLayout, so children here must be
        // ParaLayout instances.
        while (head != null) {
            if (head.containsRect(rect.x, rect.y, rect.width, rect.height)) {
                // Children flagged by needsRaoPai draw at the block origin, the others at the bar
                // position worked out above.
                if (((ParaLayout) head).needsRaoPai()) {
                    ((ParaLayout) head).drawChangeBars(model, graphics, alignX, alignY, scale, mode);
                } else {
                    ((ParaLayout) head).drawChangeBars(model, graphics, v_x, v_y, scale, mode);
                }
            }
            head = head.getNext();
        }
        graphics.setColor(saved);
    }

    @Override
    public void setListener(ElementInfo listener) {}

    @Override
    public void addRunAt(TextRun child, boolean line) {
        if (child != null) {
            // With line set, child and every run after it are cut off: the chain ends before
            // child, and each cut run is detached by getEndPos.
            if (line) {
                if (getRoot() == child) {
                    joinRun(null);
                } else {
                    TextRun prev = child.getPrevious();
                    prev.insertRun(null);
                }
                TextRun run = child;
                while (run != null) {
                    TextRun next = run.getNext();
                    // getEndPos clears the run's links, so its successor is read first.
                    run.getEndPos();
                    run = next;
                }
            } else {
                // Otherwise only child is unlinked: as the head its successor becomes the head and
                // loses its back link; in the middle its neighbours are joined.
                if (getRoot() == child) {
                    joinRun(child.getNext());
                    if (child.getNext() != null) {
                        child.getNext().removeRun(null);
                    }
                } else {
                    TextRun next = child.getNext();
                    child.insertRun(null);
                    if (next != null) {
                        next.removeRun(child.getPrevious());
                        child.removeRun(null);
                        // next.getPrevious() is now child's former predecessor, so this joins that
                        // predecessor to next.
                        next.getPrevious().insertRun(next);
                    } else {
                        child.getPrevious().insertRun(null);
                    }
                }
                // A child whose parent link is this container is fully detached afterwards.
                if (child.getLastChild() == this) {
                    child.getEndPos();
                }
            }
        }
    }

    @Override
    public void replaceRange(TextRun child, TextRun update) {
        // A null child puts update at the head, or makes it the only child through mergeRun;
        // otherwise update goes right after child.
        if (child == null) {
            if (getRoot() == null) {
                mergeRun(update);
            } else {
                if (firstChild != null) {
                    update.insertRun(firstChild);
                    firstChild.removeRun(update);
                }
                update.appendRun(this);
                joinRun(update);
            }
        } else {
            // Splices update between child and its old successor and gives it this container as
            // parent.
            TextRun next = child.getNext();
            child.insertRun(update);
            update.removeRun(child);
            update.appendRun(this);
            if (next != null) {
                update.insertRun(next);
                next.removeRun(update);
            }
        }
    }

    @Override
    public long getStartOffset2(DocumentModel model) {
        long justify = -1;
        // Answers the last child's getStartOffset2, or -1 when model or range is missing, range is
        // not in the model, or there are no children.
        if (model != null && range != null && MUtilities.isContained(model, range)) {
            TextRun run = duplicate();
            if (run != null) {
                justify = run.getStartOffset2(model);
            }
        }
        return justify;
    }

    @Override
    public long getLastOffset(DocumentModel model) {
        long justify = -1;
        // The start offset of range, -1 without one.
        justify = range == null ? -1 : getParent2().getStartOffset(model);
        return justify;
    }

    // Detaches this run from its neighbours, parent, children and element.
    @Override
    public void getEndPos() {
        parent = null;
        firstChild = null;
        prevSibling = null;
        nextSibling = null;
        range = null;
    }

    @Override
    public long getOffsetOf(DocumentModel model) {
        // The end offset of range, -1 without one.
        return (range == null) ? -1 : getParent2().getEndOffset(model);
    }

    @Override
    public long getEndOffset2(DocumentModel model) {
        long justify = -1;
        // Same value as getLastOffset: the start of range.
        justify = range == null ? -1 : getParent2().getStartOffset(model);
        return justify;
    }

    @Override
    public int getAttrIndex() {
        // Counts the children by walking the chain from firstChild; 0 when there are none.
        TextRun parent = firstChild;
        int count = 0;
        while (parent != null) {
            count++;
            parent = parent.getNext();
        }
        return count;
    }

    @Override
    public float setIndent(int indent) {
        return 1.0f;
    }

    @Override
    public void reset() {
        while (firstChild != null) {
            // The successor is read before reset, since resetting a child may clear its links;
            // this container's own links go last.
            TextRun sibling = firstChild.getNext();
            firstChild.reset();
            firstChild = sibling;
        }
        getEndPos();
    }

    @Override
    public boolean isEmptyRun() {
        return selected;
    }

    @Override
    public boolean isTextRun() {
        return true;
    }

    @Override
    public void setDirty(boolean dirty) {
    }

    @Override
    public boolean isSelectedAt(long offset, boolean trailing) {
        DocumentModel model = getTextSource();
        // True only when the model contains range and some child accepts offset.
        if (model == null || !MUtilities.isContained(model, range)) {
            return false;
        }
        TextRun run = getRoot();
        while (run != null) {
            if (run.isSelectedAt(offset, trailing)) {
                return true;
            }
            run = run.getNext();
        }
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    public void resetFlags() {
        flags = 0;
    }

    @Override
    public boolean getPadding() {
        return false;
    }

    public void setFirstFlag(boolean flag) {
        // Bit 0 through LineLayout's bit helpers; setSecondFlag uses bit 1.
        flags = (byte) LineLayout.withBitFlag(flags, 0, flag);
    }

    public boolean isFirstFlag() {
        return LineLayout.isBitSet(flags, 0);
    }

    public void setSecondFlag(boolean flag) {
        flags = (byte) LineLayout.withBitFlag(flags, 1, flag);
    }

    // ---- the rest of TextRun, over the frame (its width is the vertical extent read by getSpanHeight, its
    // height the horizontal one read by getLayoutWidth; the crops are the margins) and the links above

    @Override
    public TextRun getParent() {
        return parent;
    }

    @Override
    public void setParent(TextRun parent) {
        this.parent = parent;
    }

    @Override
    public void setNext(TextRun next) {
        nextSibling = next;
    }

    @Override
    public void setPrevious(TextRun previous) {
        prevSibling = previous;
    }

    @Override
    public void setFirstChild(TextRun child) {
        firstChild = child;
    }

    /** Pairs with getLastChild, which answers the node appendRun set. */
    @Override
    public void setLastChild(TextRun child) {
        appendRun(child);
    }

    @Override
    public DocElement getElement() {
        return range;
    }

    @Override
    public void setElement(DocElement element) {
        range = element;
    }

    @Override
    public DocumentModel getDocument() {
        return getTextSource();
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Marks the block's layout out of date (TextRun.markContainerDirty, for a field run inside it
     * whose text changes with the layout): isDirty reports it.
     */
    public void setLayoutDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Marks the page fields (page number, page count) in the block for a refresh without a new
     * layout (TextRun.markContainerDirty, field modes 1 and 2).
     */
    public void setPageFieldDirty(boolean dirty) {
        this.pageFieldDirty = dirty;
    }

    public boolean isPageFieldDirty() {
        return pageFieldDirty;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /** A container shows its content; hidden text is answered by the runs over it. */
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public float getBoundsWidth() {
        return getLayoutWidth();
    }

    @Override
    public float getBoundsHeight() {
        return getSpanHeight();
    }

    @Override
    public void setBoundsWidth(float width) {
        // Writes the frame height, read back by getBoundsWidth and getLayoutWidth.
        bounds.setHeight(width);
    }

    @Override
    public void setBoundsHeight(float height) {
        // Writes the frame width, read back by getBoundsHeight and getSpanHeight.
        bounds.setWidth(height);
    }

    @Override
    public void setWidth(float value) {
        setBoundsWidth(value);
    }

    @Override
    public void setSize(float width, float height) {
        // The arguments are swapped into the frame so getLayoutWidth answers width and
        // getSpanHeight height. Example: setSize(100, 20) stores frame width 20 and frame height
        // 100.
        bounds.setSize(height, width);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        bounds.setXY(x, y);
        // Position first, then size through the swap in setSize.
        setSize(width, height);
    }

    @Override
    public void setX(float x) {
        bounds.setX(x);
    }

    @Override
    public void setY(float y) {
        bounds.setY(y);
    }

    @Override
    public void setLeft(float x) {
        bounds.setX(x);
    }

    @Override
    public void setLocation(float x, float y) {
        bounds.setXY(x, y);
    }

    /** orientation 1 is the vertical extent, any other the horizontal one. */
    @Override
    public float getExtent(byte orientation) {
        return orientation == 1 ? getSpanHeight() : getLayoutWidth();
    }

    @Override
    public float getPosition(byte orientation) {
        return orientation == 1 ? getY() : getX();
    }

    /** side 0 left, 1 right, 2 top, 3 bottom: the frame's crops. */
    @Override
    public float getMargin(byte side) {
        // Each case reads the crop its getter reads: 0 the left crop, 1 the top crop, 2 the right
        // crop, any other the bottom crop.
        switch (side) {
            case 0:
                return getSpan();
            case 1:
                return getDescent();
            case 2:
                return getTop();
            default:
                return getHeight();
        }
    }

    @Override
    public float getPadding(byte side) {
        return 0;
    }

    @Override
    public float getLeftSpace() {
        return getSpan();
    }

    @Override
    public float getRightSpace() {
        // Same crop as getMargin(1): the top crop, read through getDescent.
        return getDescent();
    }

    @Override
    public float getTopSpace() {
        return getTop();
    }

    @Override
    public void setTopSpace(float value) {
        bounds.setCropTop(value);
    }

    /** Each side's setter writes that side's crop, as setStartX/setEndX/setAscent/setScale do. */
    @Override
    public void setLeftSpace(float value) {
        bounds.setCropLeft(value);
    }

    @Override
    public void setRightSpace(float value) {
        bounds.setCropRight(value);
    }

    @Override
    public void setBottomSpace(float value) {
        bounds.setCropBottom(value);
    }

    /** The bottom crop (getMargin(3)). */
    @Override
    public float getBottomSpace() {
        return getHeight();
    }

    /** side 0 is the left indent, any other the right one. */
    @Override
    public float getIndent(byte side) {
        return side == 0 ? leftIndent : rightIndent;
    }

    @Override
    public void setLeftIndent(float indent) {
        leftIndent = indent;
    }

    @Override
    public void setRightIndent(float indent) {
        rightIndent = indent;
    }

    @Override
    public float getAvailWidth() {
        // Horizontal extent less both indents. Example: width 100 with indents 10 and 5 gives 85.
        return getLayoutWidth() - leftIndent - rightIndent;
    }

    @Override
    public float getContentWidth() {
        // Horizontal extent less the crops read by getSpan and getDescent, the left and top ones.
        return getLayoutWidth() - getSpan() - getDescent();
    }

    @Override
    public float getContentHeight() {
        // Vertical extent less the crops read by getTop and getHeight, the right and bottom ones.
        return getSpanHeight() - getTop() - getHeight();
    }

    @Override
    public float getSheetIndex() {
        return getSpanHeight();
    }

    @Override
    public float getBaselineOffset() {
        return getX();
    }

    @Override
    public float getLeading() {
        // Answers lineDescent, the same value as getLineDescent.
        return lineDescent;
    }

    @Override
    public void setLineAscent(float ascent) {
        lineAscent = ascent;
    }

    @Override
    public float getLineDescent() {
        return lineDescent;
    }

    @Override
    public void setLineDescent(float descent) {
        lineDescent = descent;
    }

    /** The left edge of the index-th child, or the right edge past the last child. */
    @Override
    public float getPositionAt(int index) {
        TextRun run = getRoot();
        // Example: with three children, index 2 answers the third child's x and index 3 answers
        // this x plus the layout width.
        for (int i = 0; run != null && i < index; i++) {
            run = run.getNext();
        }
        return run != null ? run.getX() : getX() + getLayoutWidth();
    }

    @Override
    public boolean intersects(float x1, float y1, float x2, float y2) {
        float x = getX();
        float y = getY();
        // Strict overlap of the frame with the box from (x1, y1) to (x2, y2); crops are ignored
        // and touching edges do not count. Example: frame x 0, width 100 against x1 100 fails.
        return x1 < x + getLayoutWidth() && x < x2 && y1 < y + getSpanHeight() && y < y2;
    }

    @Override
    public FloatRectangle fillBounds(FloatRectangle rect) {
        // Allocates when rect is null, so callers may pass null.
        if (rect == null) {
            rect = new FloatRectangle();
        }
        rect.setRect(getX(), getY(), getLayoutWidth(), getSpanHeight());
        return rect;
    }

    @Override
    public long getOffsetAt(float x, float y, boolean[] bias, boolean strict) {
        return findOffset(x, y, bias, strict);
    }

    @Override
    public long moveOffset(long offset, boolean selected, boolean[] directional, byte pos, float x, float y,
            boolean enableCache, boolean isLeftSlack) {
        // Arguments go across in order: enableCache lands in winVert and isLeftSlack in multiline.
        return locateWithMetrics(offset, selected, directional, pos, x, y, enableCache, isLeftSlack);
    }

    @Override
    public long getNextOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
        TextRun run = getRunAt(offset);
        if (run != null) {
            return run.getNextOffset(offset, selected, inclusive, directional, hePara);
        }
        // Without a child holding offset, steps one forward while offset is below the end of
        // range, else -1. Example: end 10: offset 9 gives 10, offset 10 gives -1.
        return offset < getEndOffset(getTextSource()) ? offset + 1 : -1;
    }

    @Override
    public long getPreviousOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
        // Looks up with after set, so a child ending at offset still answers; otherwise steps one
        // back while offset is above the start.
        TextRun run = getRunAt(offset, true);
        if (run != null) {
            return run.getPreviousOffset(offset, selected, inclusive, directional, hePara);
        }
        return offset > getStartOffset(getTextSource()) ? offset - 1 : -1;
    }

    @Override
    public long getStartOffset(DocumentModel doc) {
        return range != null ? range.getStartOffset(doc) : -1;
    }

    @Override
    public long getEndOffset(DocumentModel doc) {
        return range != null ? range.getEndOffset(doc) : -1;
    }

    @Override
    public long getFirstOffset(DocumentModel doc) {
        TextRun run = getRoot();
        return run != null ? run.getFirstOffset(doc) : getStartOffset(doc);
    }

    @Override
    public boolean containsOffset(long offset, boolean isInISM) {
        DocumentModel doc = getTextSource();
        long start = getStartOffset(doc);
        long end = getEndOffset(doc);
        // Start included, end only with isInISM. Example: range 5 to 10 holds 10 only when isInISM
        // is true.
        return start <= offset && (offset < end || isInISM && offset == end);
    }

    @Override
    public int getLength() {
        DocumentModel doc = getTextSource();
        // Clamped at 0, so a reversed or missing range gives 0.
        return (int) Math.max(0, getEndOffset(doc) - getStartOffset(doc));
    }

    @Override
    public TextRun getRunAt(long offset) {
        return getRunAt(offset, false);
    }

    /** The child holding offset; with after, the child ending at it when no child holds it. */
    @Override
    public TextRun getRunAt(long offset, boolean after) {
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            if (run.containsOffset(offset, after)) {
                return run;
            }
        }
        return after ? getRunEndingAt(offset, true) : null;
    }

    @Override
    public TextRun createRun(float x, float y, float width, float height, LayoutHost paragraphView) {
        return cropTo(x, y, width, height, paragraphView);
    }

    @Override
    public void paint(Canvas canvas, DecoratedGraphics graphics, float x, float y, float scale) {
        draw(canvas, graphics, x, y, scale);
    }

    @Override
    public void setElementInfo(ElementInfo viewParams) {
        setListener(viewParams);
    }

    /** Links first and second as neighbours under this container. */
    @Override
    public void link(TextRun first, TextRun second) {
        if (first != null) {
            first.setNext(second);
        }
        if (second != null) {
            second.setPrevious(first);
            second.setParent(this);
        }
    }

    /** Hands run on after this container; with calToTail the whole chain after run follows it. */
    @Override
    public void pipe(TextRun run, boolean calToTail) {
        // The old successor is saved before link makes run this container's next; run then takes
        // this container's parent rather than this.
        TextRun after = nextSibling;
        link(this, run);
        if (run == null) {
            return;
        }
        run.setParent(parent);
        TextRun tail = run;
        // With calToTail every run in run's chain gets that parent and the old successor is
        // dropped; without it run alone goes between this and the old successor.
        while (calToTail && tail.getNext() != null) {
            tail = tail.getNext();
            tail.setParent(parent);
        }
        if (!calToTail) {
            tail.setNext(after);
            if (after != null) {
                after.setPrevious(tail);
            }
        }
    }

    /** Unlinks run from the children; with removeFollowing the children after it go too. */
    @Override
    public void removeChild(TextRun run, boolean removeFollowing) {
        if (run == null) {
            return;
        }
        // Removing the head moves the head to after. With removeFollowing the children end at
        // before while run keeps its next link. Example: children A, B, C, removing B with
        // removeFollowing leaves A alone and B still pointing to C.
        TextRun before = run.getPrevious();
        TextRun after = removeFollowing ? null : run.getNext();
        if (before == null) {
            joinRun(after);
        } else {
            before.setNext(after);
        }
        if (after != null) {
            after.setPrevious(before);
        }
        run.setPrevious(null);
        if (!removeFollowing) {
            run.setNext(null);
        }
    }

    @Override
    public void appendChild(TextRun run) {
        // Appends at the tail through mergeRun.
        mergeRun(run);
    }

    @Override
    public void dispose() {
        reset();
    }

    @Override
    public void refresh() {
        setDirty(true);
    }

    @Override
    public boolean isEnd() {
        return nextSibling == null;
    }

    @Override
    public short getAttrFlags() {
        return attrFlags;
    }

    @Override
    public void setAttrFlags(short flags) {
        attrFlags = flags;
    }

    @Override
    public Attribute2 getAttribute() {
        return getStyle();
    }

    @Override
    public Paint2 getPaint() {
        return getPainter();
    }

    @Override
    public View getView() {
        return parent != null ? parent.getView() : null;
    }

    @Override
    public LayoutContainer getLayout() {
        return parent != null ? parent.getLayout() : null;
    }

    @Override
    public LayoutContainer getContainer() {
        return getLayout();
    }

    /** The container's type code (7), as getPageCount answers it. */
    @Override
    public int getRunType() {
        return getPageCount();
    }

    @Override
    public int getType() {
        return getPageCount();
    }

    @Override
    public void moveBy(float width, float height) {
        // Sets the frame size, not its position, and without setSize's swap, so width lands in the
        // frame width that getSpanHeight reads.
        bounds.setSize(width, height);
    }

    public ViewRun findElement(Object tag) {
        // Needs elements to be set; matches tags by identity and answers the first hit, or null.
        Iterator<ViewRun> temp = elements.iterator();
        ViewRun view;
        while (temp.hasNext()) {
            view = temp.next();
            if (view.getTag() == tag) {
                return view;
            }
        }
        return null;
    }

    public void clearElements() {
        if (elements != null) {
            elements.clear();
        }
    }

    public void updateHeight() {
        // The vertical extent becomes the children's span heights summed, plus 1. Example:
        // children 10 and 15 give 26.
        TextRun run = getRoot();
        float height = 0;
        while (run != null) {
            height += run.getSpanHeight();
            run = run.getNext();
        }
        setLeadingWidth(height + 1);
    }

    @Override
    public float getSpan() {
        // Left crop.
        return bounds.getCropLeft();
    }

    @Override
    public float getTop() {
        // Right crop; containsPoint and getAscentOf use it as the top margin.
        return bounds.getCropRight();
    }

    @Override
    public float getDescent() {
        // Top crop; containsPoint and getDescentOf use it as the right margin.
        return bounds.getCropTop();
    }

    @Override
    public float getSpanHeight() {
        return bounds.getWidth();
    }

    public float getLayoutWidth() {
        return bounds.getHeight();
    }

    @Override
    public void moveTo(float x, float y) {
        bounds.setXY(x, y);
    }

    @Override
    public boolean hitsPoint(float x, float y) {
        return bounds.containsPoint(x, y);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Inclusive test against the frame grown by its crops: left by getSpan, right by
        // getDescent, top by getTop, bottom by getHeight; hitsPoint asks the bare frame instead.
        return getX() - getSpan() <= x && x <= getX() + getLayoutWidth() + getDescent() && getY() - getTop() <= y && y <= getY() + getSpanHeight() + getHeight();
    }

    @Override
    public boolean containsRect(float left, float top, float width, float height) {
        // Inclusive overlap of the grown frame with the box; draw and paintHighlight pick children
        // with it.
        return getX() - getSpan() <= left + width && left <= getX() + getLayoutWidth() + getDescent() && getY() - getTop() <= top + height && top <= getY() + getSpanHeight() + getHeight();
    }

    @Override
    public float getSpacingOf(byte side) {
        return 0;
    }

    @Override
    public float getDescentOf(byte side) {
        // Outer extent: side 1 adds the right and bottom crops to the vertical extent, other sides
        // add the left and top crops to the horizontal one. Example: span height 20 with crops 2
        // and 3 gives 25.
        return side == 1 ? (getSpanHeight() + getTop() + getHeight()) : (getLayoutWidth() + getSpan() + getDescent());
    }

    @Override
    public float getAscentOf(byte side) {
        // Outer leading edge: y less the right crop for side 1, x less the left crop otherwise;
        // findOffset adds it to getDescentOf to get a child's far edge.
        return side == 1 ? getY() - getTop() : getX() - getSpan();
    }

    @Override
    public int getPageCount() {
        // Type code 7; seekNeeded and the offset searches compare children's codes against 3 and
        // 4.
        return 7;
    }

    public void setElements(List<ViewRun> elements) {
        this.elements = elements;
    }

    public List<ViewRun> getElements() {
        return elements;
    }

    public boolean isEmpty() {
        // True when the list is missing or has no entries; children are not counted.
        return elements == null || elements.size() == 0;
    }

    @Override
    public FloatRectangle getBoundsAt(long offset, boolean trailing, FloatRectangle dest) {
        DocumentModel model = getTextSource();
        if (model == null || !MUtilities.isContained(model, range)) {
            // Without a model containing range, dest comes back unshifted.
            return dest;
        }
        TextRun run = getRoot();
        // Same child search as getRunEndingAt, except that a child whose last offset lies past
        // offset answers for that last offset with trailing cleared; out of range the first child
        // answers.
        if (model != null && range != null && offset >= range.getStartOffset(model) && offset <= range.getEndOffset(model)) {
            while (run != null) {
                if (run.getPageCount() == 4) {
                    if (run.isSelectedAt(offset, trailing)) {
                        break;
                    }
                } else {
                    long last = run.getLastOffset(model);
                    long first = run.getStartOffset2(model);
                    if (last > offset) {
                        offset = run.getLastOffset(model);
                        trailing = false;
                        break;
                    } else if (offset > last && offset < first) {
                        break;
                    } else if (last == offset && !trailing) {
                        break;
                    } else if (offset == first && trailing) {
                        break;
                    }
                }
                run = run.getNext();
            }
        }
        FloatRectangle result = null;
        if (run != null) {
            result = run.getBoundsAt(offset, trailing, dest);
        }
        // When no child answers, a new rectangle is used, so the result ends up at this
        // container's origin.
        if (result == null) {
            result = new FloatRectangle();
        }
        // The child's rectangle is shifted by this container's origin, and that object is
        // returned.
        result.left += getX();
        result.top += getY();

        return result;
    }

    @Override
    public FloatRectangle getBoundsIn(FloatRectangle dest) {
        // dest must not be null, unlike in fillBounds.
        dest.setRect(getX(), getY(), getLayoutWidth(), getSpanHeight());
        return dest;
    }

    @Override
    public void setRunVisible(boolean flag) {
        selected = flag;
    }

    public void setItems(List<RevisionView> items) {
        this.items = items;
    }

    public List<RevisionView> getItems() {
        return items;
    }

    public void initialize(DocumentModel document, ObjectElement ele, FloatFrame bounds, PageLayout layout, boolean scale, float zoom, int kind, DocElement zTag) {
        // The caller's frame is kept, so the scaling below changes the caller's object, and
        // getFormat now reads that frame's type.
        this.bounds = bounds;
        int offset = ele.getDataIndex();
        AuxSheet sheet = document.getSysSheet();
        AttrStyleManager manager = document.getAttributeStyleManager();
        // range is looked up in the system sheet by kind and the element's data index.
        range = (DocElement) DocDoorsKit.getData(sheet, kind, offset);
        Region2[] pars = ele.getZSubs();
        DocElement attribute;
        short type = getFormat();
        if (pars != null) {
            ParaLayout para;
            TextRun lastPara;
            int count, position;
            ParaLayout p;
            TextRun text;
            count = pars.length;
            if (count > 0) {
                attribute = (DocElement) DocDoorsKit.getData(sheet, pars[0].getIndex(), 0);
                // One ParaLayout per region: parented to this, initialised with this container's
                // format, and, when its attributes need it, flagged and registered with layout.
                para = (ParaLayout) ObjectFactory.createFlaggedParagraph(manager, attribute, document, pars[0].isSelected());
                text = para;
                p = para;
                para.appendRun(this);
                para.init(document, sheet, null, scale, zoom, pars[0], type);
                if (manager.isNeedRaoPai(attribute.getAttributes())) {
                    para.setNeedRaoPai(true);
                    // Paragraphs whose layoutState is 2 are neither registered nor put in the
                    // child chain.
                    if (para.layoutState != 2) {
                        layout.addElement(p);
                    }
                }
                if (para.layoutState != 2) {
                    firstChild = text;
                }
                // lastPara is the chain's tail so far; it is null when the first paragraph was
                // left out and firstChild was empty.
                lastPara = (TextRun) (firstChild);
                for (position = 1; position < count; position++) {
                    attribute = (DocElement) DocDoorsKit.getData(sheet, pars[position].getIndex(), 0);
                    para = (ParaLayout) ObjectFactory.createFlaggedParagraph(manager, attribute, document, pars[position].isSelected());
                    text = para;
                    p = para;
                    para.appendRun(this);
                    para.init(document, sheet, null, scale, zoom, pars[position], type);
                    if (manager.isNeedRaoPai(attribute.getAttributes())) {
                        para.setNeedRaoPai(true);
                        if (para.layoutState != 2) {
                            layout.addElement(p);
                        }
                    }
                    // A kept paragraph is linked after the tail, or becomes the head when there is
                    // none; a skipped one leaves the tail as it was.
                    if (para.layoutState != 2) {
                        if (lastPara != null) {
                            lastPara.insertRun(text);
                            para.removeRun(lastPara);
                        } else {
                            firstChild = text;
                            text = (TextRun) (firstChild);
                        }
                    } else {
                        text = lastPara;
                    }
                    lastPara = text;
                }
            }
        }

        // True when MUtilities.isDefaultHF rejects range.
        headerFooter = !MUtilities.isDefaultHF(document, range);

        // The frame is scaled only after the paragraphs are built, and LineLayout.resolveRun then
        // runs over the whole container.
        if (scale) {
            bounds.scale(zoom, UnitUtil.pixelScale);
        }
        LineLayout.resolveRun(this, document, manager, zTag, type, false);
    }

    @Override
    public void setLayoutState(DocElement state) {
        // Replaces range, the element every offset query here reads.
        range = state;
    }

    public void setHeaderFooter(boolean flag) {
        headerFooter = flag;
    }

    public boolean isHeaderFooter() {
        return headerFooter;
    }
}
