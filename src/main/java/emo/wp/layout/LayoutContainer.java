/*
 * Holds one layout container: a chain of body runs plus optional start and end chains of side
 * items, placed in a FloatFrame whose type code picks the working axis (formats 2 and 3 measure
 * along y, 0 and 1 along x). loadFromSpec fills the body and both side chains from an
 * ObjectElement and the system sheet, and draw then paints the visible children, a border rule,
 * the side chains with their separators, and line numbers. Offset, bounds and caret lookups first
 * pick the body or a side chain, by the edit area of an offset or by where a point lies against
 * the chains, and then defer to the children found there. Parent, sibling and child links are
 * plain fields that the TextRun link methods write one side at a time, so the callers here pair
 * insertRun with removeRun. The lineNumber a draw leaves behind is where the following container's
 * numbering resumes.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import app.text.layout.ParagraphView;
import emo.sheet.AuxSheet;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.text.layout.FloatFrame;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutHost;
import emo.text.layout.LayoutParams;
import emo.text.layout.ObjectElement;
import emo.text.layout.Region2;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.action.EditHelper;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

import unnamed.Paint2;
import unnamed.Stroke;

/**
 * A TextRun node that owns its children directly: getRoot answers the body head, getLastChild
 * answers the parent, and the four crops of box act as outer margins that containsPoint,
 * containsRect and getDescentOf add around the box.
 */
public class LayoutContainer implements TextRun {
    /**
     * isEmptyRun answers this flag; setEmptyRun and setRunVisible both write it.
     */
    protected boolean deleted;
    /**
     * Number reached after the last line that drawLineNumbers handled; computeLineNumber on the
     * following container reads it through its previous sibling. drawLineNumbers is the only place
     * in this class that assigns it, so numbering carries on only from containers that have
     * already been drawn.
     */
    protected long lineNumber;
    /**
     * Owner link written by appendRun, setParent, setLastChild and pipe; getLastChild also answers
     * it, and the text source, view and layout lookups go through it, so they all answer null
     * while it is unset.
     */
    private TextRun parent;
    /**
     * Head of the body chain, walked through each child's next link; getRoot answers it, while
     * getFirstChild answers null.
     */
    private TextRun firstChild;
    private TextRun prevSibling;       //兄弟节点
    /**
     * Written only by setNext and insertRun; isEnd is true while it is null.
     */
    private TextRun nextSibling;
    /**
     * Heads of the start and end side chains; appendStartItem and appendEndItem add at the tail,
     * and the setters replace the head without touching the cached sizes.
     */
    private ContainerNode2 startItems;
    private ContainerNode2 endItems;
    /**
     * Cached totals from recalcStartSize and recalcEndSize, 0 for an empty chain; setStartItems,
     * setEndItems and removeItemsInRange leave them unchanged, and hasContent and computeSize read
     * them as they stand.
     */
    private float startSize;
    private float endSize;
    /**
     * Edge that drawBorders rules: 0 top, 1 right, 2 bottom, 3 left; any negative value draws
     * nothing.
     */
    protected byte decorationType = -1;
    /**
     * Position, both extents, the four crops and the format type code all live here; loadFromSpec
     * replaces it with the caller's frame.
     */
    protected FloatFrame box;
    /**
     * Element behind the container; the start, end and length lookups read it and answer -1 or 0
     * when it is null.
     */
    protected DocElement elementData;
    private boolean active;
    private short attrFlags;
    /**
     * Read only by getAvailWidth and getIndent; they do not move the box or its children.
     */
    private float leftIndent;
    private float rightIndent;
    /**
     * lineDescent is answered by both getLeading and getLineDescent.
     */
    private float lineAscent;
    private float lineDescent;

    /**
     * A frame is needed from the start because getX, getY and every extent read through box.
     */
    public LayoutContainer() {
        box = new FloatFrame();
    }

    /**
     * The element is kept by reference; the parent stays unset until appendRun or setParent is
     * called.
     */
    public LayoutContainer(DocElement elementData) {
        this.elementData = elementData;
        box = new FloatFrame();
    }

    /**
     * Walks from start asking each run for an offset at the run's own y with the caller's x; a
     * result of 0 or more returns at once, -1 steps to the previous run and other negatives to the
     * next. When a chain runs out moving forward, the walk goes from the body to the item chain
     * with the smaller y, then to the other chain, then stops; moving backward the order reverses
     * and the body answers -1. For instance, with end items at y 300 and start items at y 500, a
     * forward miss visits body, end items, start items. The last negative code comes back when
     * nothing is found.
     */
    private long scanByYDescending(long offset, boolean forward, boolean[] hitFlags, byte direction, float x, float y,
            boolean extend, TextRun start, int area, boolean logical) {
        long last = -1L;
        TextRun run = start;
        while (run != null) {
            offset = run.locateWithMetrics(offset, forward, hitFlags, direction, x, run.getY(), extend, logical);
            if (offset >= 0L) {
                return offset;
            }
            if (offset == -1L) {
                run = run.getPrevious();
            } else {
                run = run.getNext();
            }
            if (run != null) {
                last = offset;
                continue;
            }
            // area: 0 = body, 1 = end items, 2 = start items
            if (offset != -1L) {
                // Leaving the body forward, one existing chain is taken directly; with both, the
                // one lying higher goes first.
                if (area == 0) {
                    if (startItems != null && endItems == null) {
                        area = 2;
                    } else if (startItems == null && endItems != null) {
                        area = 1;
                    } else if (startItems != null && endItems != null) {
                        area = startItems.getY() > endItems.getY() ? 1 : 2;
                    }
                } else if (area == 1) {
                    // endItems is non-null here, since area 1 is entered only through a non-null
                    // end chain; the start chain follows only if it lies lower, otherwise run
                    // becomes null and the loop ends.
                    area = startItems != null && startItems.getY() > endItems.getY() ? 2 : 0;
                } else {
                    area = endItems != null && endItems.getY() > startItems.getY() ? 1 : 0;
                }
                run = area == 2 ? startItems : area == 1 ? endItems : null;
                last = offset;
                continue;
            }
            // Backward from the body nothing is left, so -1 goes back to the caller.
            if (area == 0) {
                return offset;
            }
            if (area == 1) {
                area = startItems != null && startItems.getY() < endItems.getY() ? 2 : 0;
            } else {
                area = endItems != null && endItems.getY() < startItems.getY() ? 1 : 0;
            }
            if (area == 0) {
                run = getRoot();
            } else if (area == 1) {
                run = endItems;
            } else {
                run = startItems;
            }
            // Entering a chain backward starts from its last run, keeping the walk in reverse
            // order.
            if (run != null) {
                for (; run.getNext() != null; run = run.getNext()) {}
            }
            last = offset;
        }
        return last;
    }

    /**
     * Picks the number the first line of this container starts from, by the section's line-number
     * type. Type 0 carries on from the previous container's lineNumber, falling back to the start
     * number when there is no previous or it holds 0. Types 1 and 2 restart at the start number
     * for the very first container, and type 1 also when the first body offset equals the
     * element's start; otherwise they continue from the previous sibling when its element is
     * numbered, or from the last body child of the parent's previous sibling. Any other type
     * starts at 1.
     */
    private long computeLineNumber(DocumentModel model, AttrStyleManager manager) {
        TextAttributes attributes = getParent2().getAttributes();
        int lineNumberType = manager.getLineNumberType(attributes);
        // getLastChild answers the parent, so this is the parent's previous sibling, used when
        // this container opens its parent.
        TextRun parentPrevious = getLastChild().getPrevious();
        TextRun previous = getPrevious();
        long number;
        if (lineNumberType == 0) {
            if (previous == null) {
                number = manager.getStartLineNumber(attributes);
            } else {
                // The previous sibling is cast to LayoutContainer, so numbered siblings must be of
                // this class.
                number = ((LayoutContainer) previous).lineNumber;
                if (number == 0L) {
                    number = manager.getStartLineNumber(attributes);
                }
            }
        } else {
            if (lineNumberType == 1 || lineNumberType == 2) {
                if (parentPrevious == null && previous == null
                        || lineNumberType == 1 && getLastOffset(model) == getParent2().getStartOffset(model)) {
                    return manager.getStartLineNumber(attributes);
                }
                if (previous != null) {
                    if (manager.hasLineNumber(previous.getElement())) {
                        return ((LayoutContainer) previous).lineNumber;
                    }
                    return manager.getStartLineNumber(attributes);
                }
                if (parentPrevious != null) {
                    // duplicate answers the last body child of that run, whose lineNumber is where
                    // the earlier parent left off.
                    number = ((LayoutContainer) parentPrevious.duplicate()).lineNumber;
                    if (number == 0L) {
                        number = manager.getStartLineNumber(attributes);
                    }
                    return number;
                }
            }
            // Reached only for types other than 0, 1 and 2, since the type 1 and 2 branch always
            // returns.
            number = 1L;
        }
        return number;
    }

    /**
     * Chooses which of the body head, start chain and end chain a caret entering the container
     * should use, by position on the format's axis: formats 2 and 3 compare y, formats 0 and 1
     * compare x. Missing runs get a sentinel that can never win, and null comes back only when all
     * three are missing.
     */
    private TextRun pickNearestSibling(TextRun root, TextRun startRun, TextRun endRun, boolean last) {
        boolean pickLargest = true;
        short format = getFormat();
        float rootPos;
        float startPos;
        float endPos;
        // With last set, formats 2 and 0 want the largest position and formats 1 and 3 the
        // smallest; without it the choice flips for every format.
        if (last) {
            if (format == 2) {
                rootPos = root != null ? root.getY() : -Float.MAX_VALUE;
                startPos = startRun != null ? startRun.getY() : -Float.MAX_VALUE;
                endPos = endRun != null ? endRun.getY() : -Float.MAX_VALUE;
            } else if (format == 0) {
                rootPos = root != null ? root.getX() : -Float.MAX_VALUE;
                startPos = startRun != null ? startRun.getX() : -Float.MAX_VALUE;
                endPos = endRun != null ? endRun.getX() : -Float.MAX_VALUE;
            } else if (format == 1) {
                rootPos = root != null ? root.getX() : Float.MAX_VALUE;
                startPos = startRun != null ? startRun.getX() : Float.MAX_VALUE;
                endPos = endRun != null ? endRun.getX() : Float.MAX_VALUE;
                pickLargest = false;
            } else {
                rootPos = root != null ? root.getY() : Float.MAX_VALUE;
                startPos = startRun != null ? startRun.getY() : Float.MAX_VALUE;
                endPos = endRun != null ? endRun.getY() : Float.MAX_VALUE;
                pickLargest = false;
            }
        } else if (format == 2) {
            rootPos = root != null ? root.getY() : Float.MAX_VALUE;
            startPos = startRun != null ? startRun.getY() : Float.MAX_VALUE;
            endPos = endRun != null ? endRun.getY() : Float.MAX_VALUE;
            pickLargest = false;
        } else if (format == 0) {
            rootPos = root != null ? root.getX() : Float.MAX_VALUE;
            startPos = startRun != null ? startRun.getX() : Float.MAX_VALUE;
            endPos = endRun != null ? endRun.getX() : Float.MAX_VALUE;
            pickLargest = false;
        } else if (format == 1) {
            rootPos = root != null ? root.getX() : -Float.MAX_VALUE;
            startPos = startRun != null ? startRun.getX() : -Float.MAX_VALUE;
            endPos = endRun != null ? endRun.getX() : -Float.MAX_VALUE;
        } else {
            rootPos = root != null ? root.getY() : -Float.MAX_VALUE;
            startPos = startRun != null ? startRun.getY() : -Float.MAX_VALUE;
            endPos = endRun != null ? endRun.getY() : -Float.MAX_VALUE;
        }
        // Ties go to root over startRun, and endRun is kept unless the better of those two beats
        // it strictly. Example: last set, format 2, root y 10, start y 40, no end chain: start
        // wins over root at 40, which beats -MAX, so startRun is returned.
        if (pickLargest) {
            TextRun best;
            if (rootPos >= startPos) {
                startPos = rootPos;
                best = root;
            } else {
                best = startRun;
            }
            if (startPos > endPos) {
                endRun = best;
            }
        } else {
            TextRun best;
            if (rootPos <= startPos) {
                startPos = rootPos;
                best = root;
            } else {
                best = startRun;
            }
            if (startPos < endPos) {
                endRun = best;
            }
        }
        return endRun;
    }

    /**
     * Paints one side chain: a light-gray separator a fifth of TextLayout.separatorSpace away from
     * the chain, the selection stroke over the chain, then every item through its own draw, with
     * positions shifted by baseX and baseY and multiplied by scale. A null chain paints nothing.
     */
    private void drawSideItems(Canvas canvas, DecoratedGraphics graphics, ContainerNode2 items, float baseX, float baseY,
            float scale) {
        if (items != null) {
            // width is the horizontal extent and height the vertical one, both already scaled, so
            // the separator spans the whole container.
            float width = getBoxHeight() * scale;
            float height = getBoxWidth() * scale;
            float left = (items.getX() + baseX) * scale;
            float top = (items.getY() + baseY) * scale;
            Color color = graphics.getColor();
            graphics.setColor(Color.lightGray);
            Stroke stroke = graphics.getStroke();
            // A scaling stroke gets the rounded scale but at least 1: scale 0.4 rounds to 0 and
            // becomes 1, scale 2.6 gives 3.
            graphics.setStroke(TextFontCache.getStroke(0,
                    EditHelper.shouldScaleStroke(graphics, this) ? Math.max(Math.round(1.0F * scale), 1) : 1, null));
            // Formats 0 and 1 place items beside the body and get a vertical rule, after the
            // items' right edge for format 1 and before their left edge for format 0; formats 2
            // and 3 get a horizontal rule just above the items.
            if (getFormat() != 2 && getFormat() != 3) {
                if (getFormat() == 1) {
                    graphics.drawLine((int) (items.getWidth9() * scale + left + TextLayout.separatorSpace / 5.0F), (int) top,
                            (int) (left + items.getWidth9() * scale + TextLayout.separatorSpace / 5.0F), (int) (height + top));
                } else {
                    graphics.drawLine((int) (left - TextLayout.separatorSpace / 5.0F), (int) top,
                            (int) (left - TextLayout.separatorSpace / 5.0F), (int) (height + top));
                }
            } else {
                graphics.drawLine((int) left, (int) (top - TextLayout.separatorSpace / 5.0F), (int) (width + left),
                        (int) (top - TextLayout.separatorSpace / 5.0F));
            }
            // Stroke and color go back to the caller's values before the items paint, so items
            // draw with the caller's settings.
            graphics.setStroke(stroke);
            graphics.setColor(color);
            TextLayout.strokeSelection(graphics, items, items.getX() + baseX, items.getY() + baseY, getBoxHeight(), 0.0F,
                    scale, false);
            for (ContainerNode2 item = items; item != null; item = (ContainerNode2) item.getNext()) {
                item.draw(canvas, graphics, baseX, baseY, scale);
            }
        }
    }

    /**
     * Draws line numbers for the body paragraphs beside the text, continuing the count from
     * computeLineNumber, and stores the count reached in lineNumber. Color and font are swapped
     * for the number style and restored afterwards.
     */
    private void drawLineNumbers(DecoratedGraphics graphics, float baseX, float baseY, float scale) {
        DocumentModel model = getTextSource();
        // Nothing is numbered when the enclosing layout reports type 46 or there is no document.
        boolean excluded = getLayout() != null && getLayout().getPageCount() == 46;
        if (!excluded && model != null) {
            AttrStyleManager attributeStyleManager = model.getAttributeStyleManager();
            TextAttributes attributes = getParent2().getAttributes();
            TextRun paragraph = getRoot();
            // Numbers appear only when the element's attributes ask for them and there is a body.
            if (paragraph != null && attributeStyleManager.hasLineNumber(attributes)) {
                Color color = graphics.getColor();
                Font font = graphics.getFont();
                long number = computeLineNumber(model, attributeStyleManager);
                float drawX = 0.0F;
                float drawY = 0.0F;
                // The number font comes from the element attributes; it is scaled for drawing
                // while widths are measured with the unscaled metrics.
                CompositeFont fontSet = TextFontCache.getFontSetForAttr(attributeStyleManager, attributes, attributes, 40);
                CompositeFontMetrics metrics = TextFontCache.getFontSetInfo(fontSet);
                CompositeFont drawFont = scale != 1.0 ? TextFontCache.scaleFontSetFloat(fontSet, scale) : fontSet;
                graphics.setColor(attributeStyleManager.getNormalColor());
                graphics.setFont(drawFont);
                float lineNumberBetweenText = attributeStyleManager.getLineNumberBetweenText(attributes);
                // The negated test also catches NaN, so any value not above 0 takes the default: 9
                // with more than one column, 18 otherwise, converted with UnitUtil.pixelScale.
                if (!(lineNumberBetweenText > 0.0F)) {
                    if (attributeStyleManager.getColumnCount(attributes) > 1) {
                        lineNumberBetweenText = 9.0F;
                    } else {
                        lineNumberBetweenText = 18.0F;
                    }
                }
                float gap = lineNumberBetweenText * UnitUtil.pixelScale;
                int lineNumberSpace = attributeStyleManager.getLineNumberSpace(attributes);
                int direction = attributeStyleManager.getDirection(attributes);
                short format = paragraph.getFormat();
                byte textDirection = (byte) attributeStyleManager.getTextDirection(attributes);
                short directionCode = LineLayout.getDirectionCode(textDirection, (byte) 0);
                byte alignment = LineLayout.mapAlignment(textDirection, (byte) 0);
                float baselineOffset = 0.0F;
                while (paragraph != null) {
                    // Only children that are not empty, not flagged no-line-number, and report
                    // type 3 are numbered; the rest are skipped without advancing the count.
                    if (!paragraph.isEmptyRun()
                            && !attributeStyleManager.isNoLinenumber(paragraph.getParent2().getAttributes())
                            && paragraph.getPageCount() == 3) {
                        TextRun line = paragraph.getRoot();
                        // A child with no lines still advances the count by its getAttrIndex
                        // value.
                        if (line == null) {
                            number += (long) paragraph.getAttrIndex();
                        }
                        while (line != null) {
                            // only every lineNumberSpace-th line gets a number
                            if (number % lineNumberSpace != 0L) {
                                number += 1L;
                                line = line.getNext();
                                continue;
                            }
                            long nextNumber = number + 1L;
                            char[] chars = String.valueOf(number).toCharArray();
                            float textWidth = metrics.measureChars(chars, 0, chars.length, CharFormat.DEFAULT,
                                    FontFallback.isCompactMode(), 0);
                            // A type-2 line keeps its text in child lines, so the baseline offset
                            // comes from its first child; without one the previous offset stays.
                            if (line.getPageCount() == 2) {
                                TextRun firstLine = line.getRoot();
                                if (firstLine != null) {
                                    baselineOffset = ((ParagraphBlock) firstLine).getDescent3();
                                }
                            } else {
                                baselineOffset = ((ParagraphBlock) line).getDescent3();
                            }
                            // Direction 0 puts the number before the box, its measured width plus
                            // gap away; direction 1 puts it gap past the far edge. Format 1 moves
                            // along y and format 2 along x; any other format reuses the last
                            // position.
                            if (direction == 0) {
                                if (format == 1) {
                                    drawY = baseY - textWidth - gap;
                                    drawX = line.getX() + paragraph.getX() + baseX + baselineOffset;
                                } else if (format == 2) {
                                    drawX = baseX - textWidth - gap;
                                    drawY = line.getY() + paragraph.getY() + baseY + baselineOffset;
                                }
                            } else if (direction == 1) {
                                if (format == 1) {
                                    drawY = getBoxWidth() + baseY + gap;
                                    drawX = line.getX() + paragraph.getX() + baseX + baselineOffset;
                                } else if (format == 2) {
                                    drawX = getBoxHeight() + baseX + gap;
                                    drawY = line.getY() + paragraph.getY() + baseY + baselineOffset;
                                }
                            }
                            TextLayout.layoutSegment(chars, chars.length, drawX, drawY, graphics, metrics, null, 0, 0,
                                    directionCode, alignment, false, 0, 0, scale);
                            line = line.getNext();
                            number = nextNumber;
                        }
                        paragraph = paragraph.getNext();
                        continue;
                    }
                    paragraph = paragraph.getNext();
                }
                graphics.setColor(color);
                graphics.setFont(font);
                // Left for the following container, whose computeLineNumber continues from here.
                lineNumber = number;
            }
        }
    }

    /**
     * Same walk as scanByYDescending, except each run is asked at its own x with the caller's y
     * and the areas are ordered by x: moving forward the body hands on to the item chain with the
     * larger x, then the other chain; moving backward the order reverses and the body answers -1.
     */
    private long scanByXAscending(long offset, boolean forward, boolean[] hitFlags, byte direction, float x, float y,
            boolean extend, TextRun start, int area, boolean logical) {
        long last = -1L;
        TextRun run = start;
        while (run != null) {
            offset = run.locateWithMetrics(offset, forward, hitFlags, direction, run.getX(), y, extend, logical);
            if (offset >= 0L) {
                return offset;
            }
            if (offset == -1L) {
                run = run.getPrevious();
            } else {
                run = run.getNext();
            }
            if (run != null) {
                last = offset;
                continue;
            }
            if (offset != -1L) {
                if (area == 0) {
                    if (startItems != null && endItems == null) {
                        area = 2;
                    } else if (startItems == null && endItems != null) {
                        area = 1;
                    } else if (startItems != null && endItems != null) {
                        area = startItems.getX() < endItems.getX() ? 1 : 2;
                    }
                } else if (area == 1) {
                    area = startItems != null && startItems.getX() < endItems.getX() ? 2 : 0;
                } else {
                    area = endItems != null && endItems.getX() < startItems.getX() ? 1 : 0;
                }
                run = area == 2 ? startItems : area == 1 ? endItems : null;
                last = offset;
                continue;
            }
            if (area == 0) {
                return offset;
            }
            if (area == 1) {
                area = startItems != null && startItems.getX() > endItems.getX() ? 2 : 0;
            } else {
                area = endItems != null && endItems.getX() > startItems.getX() ? 1 : 0;
            }
            if (area == 0) {
                run = getRoot();
            } else if (area == 1) {
                run = endItems;
            } else {
                run = startItems;
            }
            if (run != null) {
                for (; run.getNext() != null; run = run.getNext()) {}
            }
            last = offset;
        }
        return last;
    }

    /**
     * Draws the single black rule chosen by decorationType, just outside the box past the matching
     * crop; the stroke follows scale only when EditHelper.shouldScaleStroke allows it. For type 1
     * the rule sits at baseX plus the horizontal extent plus the right crop.
     */
    private void drawBorders(Canvas canvas, DecoratedGraphics graphics, float baseX, float baseY, float scale) {
        if (decorationType >= 0) {
            TextRun parentRun = getLastChild();
            float width = getBoxHeight();
            float height;
            // On a floating page of type 8 the rule is cut at the page's used height: vertical
            // extent 500, used height 300, baseY 40 and top inset 20 give min(500, 280) = 280.
            if (parentRun != null && parentRun.getPageCount() == 8 && ((PageLayout) parentRun).isFloating()) {
                height = Math.min(getBoxWidth(),
                        ((PageLayout) parentRun).getUsedHeight() - baseY + ((PageLayout) parentRun).getTopInset());
            } else {
                height = getBoxWidth();
            }
            Color color = graphics.getColor();
            graphics.setColor(Color.black);
            Stroke stroke = graphics.getStroke();
            if (EditHelper.shouldScaleStroke(graphics, this)) {
                graphics.setStroke(TextFontCache.getStroke(0, scale, null));
            }
            // Types 3 and 1 draw vertical rules left and right; 0 and 2 draw horizontal rules
            // above and below.
            if (decorationType == 3) {
                float lineX = baseX - getSpan();
                graphics.drawLine((int) (lineX * scale), (int) (baseY * scale), (int) (lineX * scale),
                        (int) ((height + baseY) * scale));
            } else if (decorationType == 1) {
                float lineX = width + getDescent() + baseX;
                graphics.drawLine((int) (lineX * scale), (int) (baseY * scale), (int) (lineX * scale),
                        (int) ((height + baseY) * scale));
            } else if (decorationType == 0) {
                float lineY = baseY - getTop();
                graphics.drawLine((int) (baseX * scale), (int) (lineY * scale), (int) ((width + baseX) * scale),
                        (int) (lineY * scale));
            } else if (decorationType == 2) {
                float lineY = height + getHeight() + baseY;
                graphics.drawLine((int) (baseX * scale), (int) (lineY * scale), (int) ((width + baseX) * scale),
                        (int) (lineY * scale));
            }
            graphics.setStroke(stroke);
            graphics.setColor(color);
        }
    }

    /**
     * Same walk as scanByXAscending with the area order flipped: moving forward the body hands on
     * to the item chain with the smaller x, then the other chain; backward the larger-x chain
     * comes first and the body answers -1.
     */
    private long scanByXDescending(long offset, boolean forward, boolean[] hitFlags, byte direction, float x, float y,
            boolean extend, TextRun start, int area, boolean logical) {
        long last = -1L;
        TextRun run = start;
        while (run != null) {
            offset = run.locateWithMetrics(offset, forward, hitFlags, direction, run.getX(), y, extend, logical);
            if (offset >= 0L) {
                return offset;
            }
            if (offset == -1L) {
                run = run.getPrevious();
            } else {
                run = run.getNext();
            }
            if (run != null) {
                last = offset;
                continue;
            }
            if (offset != -1L) {
                if (area == 0) {
                    if (startItems != null && endItems == null) {
                        area = 2;
                    } else if (startItems == null && endItems != null) {
                        area = 1;
                    } else if (startItems != null && endItems != null) {
                        area = startItems.getX() > endItems.getX() ? 1 : 2;
                    }
                } else if (area == 1) {
                    area = startItems != null && startItems.getX() > endItems.getX() ? 2 : 0;
                } else {
                    area = endItems != null && endItems.getX() > startItems.getX() ? 1 : 0;
                }
                run = area == 2 ? startItems : area == 1 ? endItems : null;
                last = offset;
                continue;
            }
            if (area == 0) {
                return offset;
            }
            if (area == 1) {
                area = startItems != null && startItems.getX() < endItems.getX() ? 2 : 0;
            } else {
                area = endItems != null && endItems.getX() < startItems.getX() ? 1 : 0;
            }
            if (area == 0) {
                run = getRoot();
            } else if (area == 1) {
                run = endItems;
            } else {
                run = startItems;
            }
            if (run != null) {
                for (; run.getNext() != null; run = run.getNext()) {}
            }
            last = offset;
        }
        return last;
    }

    /**
     * Same walk as scanByYDescending with the area order flipped: moving forward the body hands on
     * to the item chain with the larger y, then the other chain; backward the smaller-y chain
     * comes first and the body answers -1.
     */
    private long scanByYAscending(long offset, boolean forward, boolean[] hitFlags, byte direction, float x, float y,
            boolean extend, TextRun start, int area, boolean logical) {
        long last = -1L;
        TextRun run = start;
        while (run != null) {
            offset = run.locateWithMetrics(offset, forward, hitFlags, direction, x, run.getY(), extend, logical);
            if (offset >= 0L) {
                return offset;
            }
            if (offset == -1L) {
                run = run.getPrevious();
            } else {
                run = run.getNext();
            }
            if (run != null) {
                last = offset;
                continue;
            }
            if (offset != -1L) {
                if (area == 0) {
                    if (startItems != null && endItems == null) {
                        area = 2;
                    } else if (startItems == null && endItems != null) {
                        area = 1;
                    } else if (startItems != null && endItems != null) {
                        area = startItems.getY() < endItems.getY() ? 1 : 2;
                    }
                } else if (area == 1) {
                    area = startItems != null && startItems.getY() < endItems.getY() ? 2 : 0;
                } else {
                    area = endItems != null && endItems.getY() < startItems.getY() ? 1 : 0;
                }
                run = area == 2 ? startItems : area == 1 ? endItems : null;
                last = offset;
                continue;
            }
            if (area == 0) {
                return offset;
            }
            if (area == 1) {
                area = startItems != null && startItems.getY() > endItems.getY() ? 2 : 0;
            } else {
                area = endItems != null && endItems.getY() > startItems.getY() ? 1 : 0;
            }
            if (area == 0) {
                run = getRoot();
            } else if (area == 1) {
                run = endItems;
            } else {
                run = startItems;
            }
            if (run != null) {
                for (; run.getNext() != null; run = run.getNext()) {}
            }
            last = offset;
        }
        return last;
    }

    public float getBoxHeight() {
        return box.getHeight();
    }

    @Override
    public boolean getPadding() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isEmptyRun() {
        return deleted;
    }

    /**
     * True when the cached side sizes add up to more than 0; otherwise body extents along the
     * format's axis are added until the total turns positive. With no side size and no body, or
     * only zero extents, the answer is false.
     */
    public boolean hasContent() {
        boolean result = true;
        float size = endSize + startSize;
        if (!(size > 0.0F)) {
            int vertical = getFormat() != 2 && getFormat() != 3 ? 0 : 1;
            for (TextRun run = getRoot(); run != null; run = run.getNext()) {
                size += run.getDescentOf((byte) vertical);
                if (size > 0.0F) {
                    return result;
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * Measures how far content reaches on a type-8 page, measured from its top inset. 10000 is
     * answered off such a page, without element or document, and when start items exist and the
     * footnote position type is 0. Text directions other than 0 and 4 use the whole vertical
     * extent of the box.
     */
    public float getFootNoteHeight() {
        TextRun parentRun = getLastChild();
        if (parentRun != null && parentRun.getPageCount() == 8) {
            DocElement element = getParent2();
            if (element != null) {
                DocumentModel model = getTextSource();
                if (model != null) {
                    int textDirection = model.getAttributeStyleManager().getTextDirection(element);
                    if (textDirection != 0 && textDirection != 4) {
                        return getY() + getBoxWidth() - ((PageLayout) parentRun).getTopInset();
                    }
                    TextRun lastStart;
                    for (lastStart = startItems; lastStart != null && lastStart.getNext() != null;
                            lastStart = lastStart.getNext()) {}
                    float lastHeight;
                    float max;
                    // Each side chain's reach is the y of its last item plus the axis-1 extent of
                    // that item's last child; an end item without children reuses the start item's
                    // height.
                    if (lastStart != null) {
                        if (getTextSource().getAttributeStyleManager().getFootNotePositionType(getParent2()) == 0) {
                            return 10000.0F;
                        }
                        TextRun lastChild = lastStart.duplicate();
                        if (lastChild != null) {
                            float ascent = lastChild.getAscentOf((byte) 1);
                            lastHeight = lastChild.getDescentOf((byte) 1) + ascent;
                        } else {
                            lastHeight = 0.0F;
                        }
                        max = Math.max(0.0F, lastStart.getY() + lastHeight);
                    } else {
                        lastHeight = 0.0F;
                        max = 0.0F;
                    }
                    TextRun lastEnd;
                    for (lastEnd = endItems; lastEnd != null && lastEnd.getNext() != null; lastEnd = lastEnd.getNext()) {}
                    if (lastEnd != null) {
                        TextRun lastChild = lastEnd.duplicate();
                        max = Math.max(max, (lastChild != null
                                ? lastChild.getAscentOf((byte) 1) + lastChild.getDescentOf((byte) 1)
                                : lastHeight) + lastEnd.getY());
                    }
                    // Without any side reach the container's own last body child supplies the
                    // height.
                    if (max <= 0.0F) {
                        TextRun lastChild = duplicate();
                        if (lastChild != null) {
                            max = lastChild.getAscentOf((byte) 1) + lastChild.getDescentOf((byte) 1);
                        }
                    }
                    // getAscentOf(1) is y minus the top crop; with max 120, y 50, no crop and
                    // inset 30 the result is 140.
                    return max + getAscentOf((byte) 1) - ((PageLayout) parentRun).getTopInset();
                }
            }
        }
        return 10000.0F;
    }

    /**
     * Answers the last body child, or null with no body; getEndOffset2, mergeRun and the
     * line-number code use it as the tail.
     */
    @Override
    public TextRun duplicate() {
        TextRun run;
        for (run = getRoot(); run != null && run.getNext() != null; run = run.getNext()) {}
        return run;
    }

    @Override
    public float getSpacingOf(byte type) {
        return 0.0F;
    }

    @Override
    public float setIndent(int count) {
        return 1.0F;
    }

    /**
     * Maps a point in the parent's coordinates to an offset: the point is made local, clamped into
     * the box only for the containment test, and the first body child containing it answers, a
     * ParagraphView through findCellOffset. A point in no child goes to the last child with the
     * unclamped local point, and -1 comes back with no body.
     */
    public long locateOffset(float x, float y, boolean[] hitFlags) {
        float localX = x - getX();
        float localY = y - getY();
        // With a horizontal extent of 200, a local x of 250 is tested as 200 but still passed on
        // as 250.
        float clampedX = TextLayout.clamp(0.0F, getBoxHeight(), localX);
        float clampedY = TextLayout.clamp(0.0F, getBoxWidth(), localY);
        TextRun run = getRoot();
        TextRun last = run;
        long offset;
        TextRun next;
        for (; run != null; run = next) {
            if (run.containsPoint(clampedX, clampedY)) {
                offset = run instanceof ParagraphView
                        ? ((ParagraphView) run).findCellOffset(localX, localY, hitFlags, false)
                        : run.findOffset(localX, localY, hitFlags, false);
                return offset;
            }
            next = run.getNext();
            last = run;
        }
        // Without a body last stays null and the answer is -1.
        offset = last != null ? last.findOffset(localX, localY, hitFlags, false) : -1L;
        return offset;
    }

    /**
     * Maps a point to an offset, searching the body and both side chains. The local coordinate is
     * first compared with the chains' leading positions along the format's axis to choose the
     * first chain to walk, then that chain is searched for the first run whose edge accepts the
     * point. The clamped point decides the match, while the unclamped local point is handed to the
     * run.
     */
    @Override
    public long findOffset(float x, float y, boolean[] hitFlags, boolean extend) {
        float localX = x - getX();
        float localY = y - getY();
        float clampedX = TextLayout.clamp(0.0F, getBoxHeight(), localX);
        float clampedY = TextLayout.clamp(0.0F, getBoxWidth(), localY);
        TextRun run = getRoot();
        short format = getFormat();
        TextRun last;
        // Format 2 compares top y: at or past both chains starts in the lower chain, above both
        // starts in the body (or the upper chain with no body), between starts in the upper one.
        // Formats 0 and 3 mirror this on x and on reversed y, and format 1 compares the chains'
        // right edges on reversed x.
        if (format == 2) {
            float startY = startItems != null ? startItems.getY() : Float.MAX_VALUE;
            float endY = endItems != null ? endItems.getY() : Float.MAX_VALUE;
            if (!(localY < startY) && !(localY < endY)) {
                TextRun next = startY > endY ? startItems : endItems;
                last = run;
                run = next;
            } else if (localY < startY && localY < endY) {
                TextRun next = run != null ? run : startY < endY ? startItems : endItems;
                last = run;
                run = next;
            } else {
                TextRun next = startY < endY ? startItems : endItems;
                last = run;
                run = next;
            }
        } else if (format == 1) {
            float startRight = startItems != null ? startItems.getX() + startItems.getWidth9() : -Float.MAX_VALUE;
            float endRight = endItems != null ? endItems.getX() + endItems.getWidth9() : -Float.MAX_VALUE;
            if (!(localX > startRight) && !(localX > endRight)) {
                TextRun next = startRight < endRight ? startItems : endItems;
                last = run;
                run = next;
            } else if (localX > startRight && localX > endRight) {
                TextRun next = run != null ? run : startRight > endRight ? startItems : endItems;
                last = run;
                run = next;
            } else {
                TextRun next = startRight > endRight ? startItems : endItems;
                last = run;
                run = next;
            }
        } else if (format == 3) {
            float startY = startItems != null ? startItems.getY() : -Float.MAX_VALUE;
            float endY = endItems != null ? endItems.getY() : -Float.MAX_VALUE;
            if (!(localY > startY) && !(localY > endY)) {
                TextRun next = startY < endY ? startItems : endItems;
                last = run;
                run = next;
            } else if (localY > startY && localY > endY) {
                TextRun next = run != null ? run : startY > endY ? startItems : endItems;
                last = run;
                run = next;
            } else {
                TextRun next = startY > endY ? startItems : endItems;
                last = run;
                run = next;
            }
        } else if (format == 0) {
            float startX = startItems != null ? startItems.getX() : Float.MAX_VALUE;
            float endX = endItems != null ? endItems.getX() : Float.MAX_VALUE;
            if (!(localX < startX) && !(localX < endX)) {
                TextRun next = startX > endX ? startItems : endItems;
                last = run;
                run = next;
            } else if (localX < startX && localX < endX) {
                TextRun next = run != null ? run : startX < endX ? startItems : endItems;
                last = run;
                run = next;
            } else {
                TextRun next = startX < endX ? startItems : endItems;
                last = run;
                run = next;
            }
        } else {
            last = run;
        }
        // Children whose needsRaoPai is true are never hit here.
        while (run != null) {
            if (run instanceof ParaLayout && ((ParaLayout) run).needsRaoPai()) {
                TextRun next = run.getNext();
                last = run;
                run = next;
                continue;
            }
            // A run matches when TextLayout.compareTwips accepts its edge against the clamped
            // point: ascent plus descent on axis 1 for format 2, on axis 0 for format 0, the
            // axis-0 ascent for format 1 and the axis-1 ascent for format 3, with third argument 5
            // or 2.
            if (format == 2) {
                if (TextLayout.compareTwips(run.getAscentOf((byte) 1) + run.getDescentOf((byte) 1), clampedY, 5)) {
                    return run.findOffset(localX, localY, hitFlags, extend);
                }
            } else if (format == 1) {
                if (TextLayout.compareTwips(run.getAscentOf((byte) 0), clampedX, 2)) {
                    return run.findOffset(localX, localY, hitFlags, extend);
                }
            } else if (format == 0) {
                if (TextLayout.compareTwips(run.getAscentOf((byte) 0) + run.getDescentOf((byte) 0), clampedX, 5)) {
                    return run.findOffset(localX, localY, hitFlags, extend);
                }
            } else if (format == 3 && TextLayout.compareTwips(run.getAscentOf((byte) 1), clampedY, 2)) {
                return run.findOffset(localX, localY, hitFlags, extend);
            }
            TextRun next = run.getNext();
            last = run;
            run = next;
        }
        // Without a match the last run walked answers, so points past the end land in the final
        // run; -1 only when the walk saw no run.
        return last != null ? last.findOffset(localX, localY, hitFlags, extend) : -1L;
    }

    /**
     * With a known offset the walk starts in the chain its edit area names rather than the one the
     * point falls in, so the answer stays in the same area as offset; -1 falls back to findOffset.
     * The run test is the same as in findOffset.
     */
    public long locateOffsetInArea(long offset, float x, float y, boolean[] hitFlags, boolean extend) {
        long result;
        if (offset == -1L) {
            result = findOffset(x, y, hitFlags, extend);
        } else {
            float localX = x - getX();
            float localY = y - getY();
            float clampedX = TextLayout.clamp(0.0F, getBoxHeight(), localX);
            float clampedY = TextLayout.clamp(0.0F, getBoxWidth(), localY);
            TextRun last = getRoot();
            long editArea = MUtilities.getEditArea(offset);
            // The two constants are the edit-area values this class pairs with start items and end
            // items throughout; a value naming an empty chain falls back to the body.
            TextRun run = startItems != null && editArea == 3458764513820540928L ? startItems
                    : endItems != null && editArea == 4611686018427387904L ? endItems : last;
            short format = getFormat();
            while (run != null) {
                if (run instanceof ParaLayout && ((ParaLayout) run).needsRaoPai()) {
                    TextRun next = run.getNext();
                    last = run;
                    run = next;
                    continue;
                }
                if (format == 2) {
                    if (TextLayout.compareTwips(run.getAscentOf((byte) 1) + run.getDescentOf((byte) 1), clampedY, 5)) {
                        return run.findOffset(localX, localY, hitFlags, extend);
                    }
                } else if (format == 1) {
                    if (TextLayout.compareTwips(run.getAscentOf((byte) 0), clampedX, 2)) {
                        return run.findOffset(localX, localY, hitFlags, extend);
                    }
                } else if (format == 0) {
                    if (TextLayout.compareTwips(run.getAscentOf((byte) 0) + run.getDescentOf((byte) 0), clampedX, 5)) {
                        return run.findOffset(localX, localY, hitFlags, extend);
                    }
                } else if (format == 3 && TextLayout.compareTwips(run.getAscentOf((byte) 1), clampedY, 2)) {
                    return run.findOffset(localX, localY, hitFlags, extend);
                }
                TextRun next = run.getNext();
                last = run;
                run = next;
            }
            result = last != null ? last.findOffset(localX, localY, hitFlags, extend) : -1L;
        }
        return result;
    }

    @Override
    public long locate(long offset, boolean forward, boolean select, boolean[] hitFlags, boolean extend) {
        return 0L;
    }

    /**
     * Directions 0, 2 and 4 go through seekCaretOffset for formats 0 and 1 and through
     * seekInChildren for formats 2 and 3; directions 1 and 3 swap that choice. Any other direction
     * answers -1.
     */
    @Override
    public long locateWithMetrics(long offset, boolean forward, boolean[] hitFlags, byte direction, float x, float y,
            boolean extend, boolean logical) {
        long result = -1L;
        switch (direction) {
            case 0:
            case 2:
            case 4:
                result = getFormat() != 2 && getFormat() != 3
                        ? seekCaretOffset(offset, forward, hitFlags, direction, x, y, extend, logical)
                        : seekInChildren(offset, forward, hitFlags, direction, x, y, extend, logical);
                break;
            case 1:
            case 3:
                result = getFormat() != 2 && getFormat() != 3
                        ? seekInChildren(offset, forward, hitFlags, direction, x, y, extend, logical)
                        : seekCaretOffset(offset, forward, hitFlags, direction, x, y, extend, logical);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The element's end offset, unlike getEndOffset2, which asks the last body child.
     */
    @Override
    public long getOffsetOf(DocumentModel model) {
        return getParent2().getEndOffset(model);
    }

    /**
     * Finds the child owning offset in the chain its edit area names and moves the child's
     * rectangle by this container's x and y. An item owns offset when it lies in [first offset,
     * end), or equals the end with forward set, so a shared boundary goes to the earlier item only
     * when moving forward; an unmatched offset uses the chain's first run.
     */
    @Override
    public FloatRectangle getBoundsAt(long offset, boolean forward, FloatRectangle bounds) {
        float x = getX();
        float y = getY();
        DocumentModel model = getTextSource();
        long editArea = MUtilities.getEditArea(offset);
        FloatRectangle result;
        if (editArea == 3458764513820540928L) {
            if (startItems == null) {
                return bounds;
            }
            TextRun item;
            for (item = startItems; item != null; item = item.getNext()) {
                long end = item.getEndOffset2(model);
                if (item.getLastOffset(model) <= offset && end > offset || end == offset && forward) {
                    break;
                }
            }
            result = (item == null ? startItems : item).getBoundsAt(offset, forward, bounds);
        } else if (editArea == 4611686018427387904L) {
            if (endItems == null) {
                return bounds;
            }
            TextRun item;
            for (item = endItems; item != null; item = item.getNext()) {
                long end = item.getEndOffset2(model);
                if (item.getLastOffset(model) <= offset && end > offset || end == offset && forward) {
                    break;
                }
            }
            result = (item == null ? endItems : item).getBoundsAt(offset, forward, bounds);
        } else {
            TextRun run = getRoot();
            if (run == null) {
                return bounds;
            }
            for (; run != null && !run.isSelectedAt(offset, forward); run = run.getNext()) {}
            result = (run == null ? getRoot() : run).getBoundsAt(offset, forward, bounds);
        }
        // An empty chain or a null child result returns bounds untouched; otherwise only left and
        // top shift, into the caller's coordinates.
        if (result != null) {
            result.left = x + result.left;
            result.top += y;
            bounds = result;
        }
        return bounds;
    }

    /**
     * Reuses bounds when given, else allocates; the rectangle's width is the horizontal extent and
     * its height the vertical one.
     */
    public FloatRectangle getBoundsIn2(FloatRectangle bounds) {
        if (bounds == null) {
            bounds = new FloatRectangle(getX(), getY(), getBoxHeight(), getBoxWidth());
        } else {
            bounds.setRect(getX(), getY(), getBoxHeight(), getBoxWidth());
        }
        return bounds;
    }

    /**
     * Moves the box to x, y first, then lets layoutHost build the run for this container's range,
     * from its first body offset to its last child's end.
     */
    @Override
    public TextRun cropTo(float x, float y, float width, float height, LayoutHost layoutHost) {
        box.setXY(x, y);
        DocumentModel source = getTextSource();
        return layoutHost.cropRun(x, y, width, height, getLastOffset(source), getEndOffset2(source), this);
    }

    /**
     * Answers the child that holds offset, as getRunEndingAt finds it with forward unset; nothing
     * is divided.
     */
    @Override
    public TextRun splitAt(long offset) {
        return getRunEndingAt(offset, false);
    }

    public ContainerNode2 getStartItems() {
        return startItems;
    }

    /**
     * Writes the box width, the vertical extent that getBoxWidth reads.
     */
    @Override
    public void setLeadingWidth(float width) {
        box.setWidth(width);
    }

    /**
     * Paints inside a saved canvas state that is restored at the end. Body children are drawn only
     * if they meet the clip area, then come the border rule, the start chain, the end chain and
     * the line numbers, in that order.
     */
    @Override
    public void draw(Canvas canvas, DecoratedGraphics graphics, float baseX, float baseY, float scale) {
        graphics.getCanvas().save();
        Rectangle clipBounds = graphics.getClipBounds();
        getAscentOf((byte) 0);
        getAscentOf((byte) 1);
        float left = baseX + getX();
        float top = baseY + getY();
        // The clip is turned into unscaled local space with a margin of 2 and 5 extra units of
        // size: clip x 100, left 20 and scale 2 give (100 - 40) / 2 - 2 = 28.
        Rectangle area = new Rectangle(clipBounds);
        area.x = (int) (area.x - left * scale);
        area.y = (int) (area.y - top * scale);
        area.x = (int) (area.x / scale) - 2;
        area.y = (int) (area.y / scale) - 2;
        area.width = (int) (area.width / scale) + 5;
        area.height = (int) (area.height / scale) + 5;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            if (run.containsRect(area.x, area.y, area.width, area.height)) {
                run.draw(canvas, graphics, left, top, scale);
            }
        }
        // drawLineNumbers also stores lineNumber, which the next container reads when it draws.
        drawBorders(canvas, graphics, left, top, scale);
        drawSideItems(canvas, graphics, startItems, left, top, scale);
        drawSideItems(canvas, graphics, endItems, left, top, scale);
        drawLineNumbers(graphics, left, top, scale);
        graphics.getCanvas().restore();
    }

    /**
     * Paints change bars for the body, then the selection of every side item, in color; part 0
     * paints nothing. Body children are cast to ParaLayout, so every body child must be one.
     */
    public void drawSelection(Canvas canvas, DecoratedGraphics graphics, float baseX, float baseY, float scale, int part,
            Color color) {
        if (part != 0) {
            float left = baseX + getX();
            float top = baseY + getY();
            short format = getFormat();
            Rectangle clipBounds = graphics.getClipBounds();
            Rectangle area = new Rectangle(clipBounds);
            area.x = (int) (area.x - left * scale);
            area.y = (int) (area.y - top * scale);
            // For formats 2, 0 and 1 the clip widens by this margin on both sides of the bar axis,
            // so bars just outside the box still pass containsRect; the bar goes past the far edge
            // for one part value (2, 1, 2) and before the near edge otherwise.
            float margin = 9.0F * UnitUtil.pixelScale;
            float shadeX;
            float shadeY;
            if (format == 2) {
                shadeX = left * scale + (part == 2 ? getBoxHeight() * scale + margin : -margin);
                area.x = (int) (area.x - margin * scale);
                area.width = (int) (area.width + margin * scale * 2.0F);
                shadeY = top;
            } else if (format == 0) {
                shadeY = top * scale + (part == 1 ? getBoxWidth() * scale + margin : -margin);
                area.y = (int) (area.y - margin * scale);
                area.height = (int) (area.height + margin * scale * 2.0F);
                shadeX = left;
            } else if (format == 1) {
                shadeY = top * scale + (part == 2 ? getBoxWidth() * scale + margin : -margin);
                area.y = (int) (area.y - margin * scale);
                area.height = (int) (area.height + margin * scale * 2.0F);
                shadeX = left;
            } else {
                shadeY = top;
                shadeX = left;
            }
            Color savedColor = graphics.getColor();
            TextRun run = getRoot();
            graphics.setColor(color);
            DocumentModel model = getTextSource();
            area.x = (int) (area.x / scale) - 2;
            area.y = (int) (area.y / scale) - 2;
            area.width = (int) (area.width / scale) + 5;
            area.height = (int) (area.height / scale) + 5;
            for (; run != null; run = run.getNext()) {
                if (run.containsRect(area.x, area.y, area.width, area.height)) {
                    // Children that need RaoPai draw at the container origin; the others at the
                    // shifted shade position.
                    if (((ParaLayout) run).needsRaoPai()) {
                        ((ParaLayout) run).drawChangeBars(model, graphics, left, top, scale, part);
                    } else {
                        ((ParaLayout) run).drawChangeBars(model, graphics, shadeX, shadeY, scale, part);
                    }
                }
            }
            for (TextRun item = startItems; item != null; item = item.getNext()) {
                ((ContainerNode2) item).paintSelection(graphics, left, top, scale, part, color);
            }
            for (TextRun item = endItems; item != null; item = item.getNext()) {
                ((ContainerNode2) item).paintSelection(graphics, left, top, scale, part, color);
            }
            graphics.setColor(savedColor);
        }
    }

    @Override
    public void setListener(ElementInfo info) {}

    /**
     * Drops every start item whose element location lies in [start, end], inclusive at both ends,
     * relinking its neighbours and calling getEndPos on it; end items are untouched. previous
     * advances only past kept items, so runs of removals relink correctly: with start 10, end 20
     * and items at 5, 10, 20, 21, the items at 5 and 21 end up adjacent.
     */
    public void removeItemsInRange(DocumentModel model, long start, long end) {
        TextRun item = startItems;
        TextRun previous = null;
        while (item != null) {
            long location = ((ComposeElement) item.getParent2()).getLocation(model);
            if (start <= location && location <= end) {
                // next is read first so the walk continues past the removed item.
                TextRun next = item.getNext();
                item.getEndPos();
                if (previous == null) {
                    startItems = (ContainerNode2) next;
                } else {
                    previous.insertRun(next);
                }
                if (next != null) {
                    next.removeRun(previous);
                }
                item = next;
                continue;
            }
            TextRun next = item.getNext();
            previous = item;
            item = next;
        }
    }

    /**
     * Rebuilds the container from spec: elementData comes from the system sheet, one paragraph per
     * region forms the body, and start and end items come from the frame list. Paragraphs whose
     * layoutState is 2 are initialised but left out of the body chain, and ones needing RaoPai are
     * also registered with page unless left out. Box scaling and LineLayout.resolveRun run last,
     * after every child exists.
     */
    public void loadFromSpec(DocumentModel model, LayoutParams params, PageLayout page, int dataType, ObjectElement spec,
            FloatFrame frame) {
        // The frame is stored as given, so later changes to it move this container.
        this.box = frame;
        int dataIndex = spec.getDataIndex();
        AuxSheet sysSheet = model.getSysSheet();
        elementData = (DocElement) DocDoorsKit.getData(sysSheet, dataType, dataIndex);
        Region2[] regions = spec.getZSubs();
        short format = getFormat();
        AttrStyleManager attributeStyleManager = model.getAttributeStyleManager();
        if (regions != null) {
            int length = regions.length;
            if (length > 0) {
                DocElement data = (DocElement) DocDoorsKit.getData(sysSheet, regions[0].getIndex(), 0);
                ParaLayout paragraph = (ParaLayout) ObjectFactory.createFlaggedParagraph(attributeStyleManager, data,
                        model, regions[0].isSelected());
                paragraph.appendRun(this);
                paragraph.init(model, sysSheet, params.bodyContext, params.scaled, params.scale, regions[0],
                        format);
                if (attributeStyleManager.isNeedRaoPai(data.getAttributes())) {
                    paragraph.setNeedRaoPai(true);
                    if (paragraph.layoutState != 2) {
                        page.addElement((ViewRun) paragraph);
                    }
                }
                // If the first paragraph is left out, firstChild keeps what it held, and a later
                // kept paragraph becomes the head only when that value is null.
                if (paragraph.layoutState != 2) {
                    firstChild = paragraph;
                }
                TextRun previous = firstChild;
                int index = 1;
                while (index < length) {
                    DocElement nextData = (DocElement) DocDoorsKit.getData(sysSheet, regions[index].getIndex(), 0);
                    ParaLayout next = (ParaLayout) ObjectFactory.createFlaggedParagraph(attributeStyleManager,
                            nextData, model, regions[index].isSelected());
                    TextRun current = next;
                    next.appendRun(this);
                    next.init(model, sysSheet, params.bodyContext, params.scaled, params.scale, regions[index],
                            format);
                    if (attributeStyleManager.isNeedRaoPai(nextData.getAttributes())) {
                        next.setNeedRaoPai(true);
                        if (next.layoutState != 2) {
                            page.addElement((ViewRun) current);
                        }
                    }
                    // Kept paragraphs are chained after the last kept one; a left-out paragraph
                    // leaves previous where it was.
                    if (next.layoutState != 2) {
                        if (previous != null) {
                            previous.insertRun(current);
                            next.removeRun(previous);
                        } else {
                            firstChild = current;
                            current = firstChild;
                        }
                    } else {
                        current = previous;
                    }
                    index++;
                    previous = current;
                }
            }
        }
        // Attributes 16329/16330 and 16331/16332: first frame and count of the start and of the end
        // items (-1 and 0 when absent); 16326 the decoration edge (-1 none).
        FloatFrame[] frames = spec.getYSubs();
        // For each side, start 2 with a count of 3 reads frames 2, 3 and 4.
        if (frames != null && frames.length > 0) {
            int start = spec.getIntAttr16329();
            if (start >= 0) {
                int end = spec.getIntAttr16330() + start;
                for (; start < end; start++) {
                    ObjectElement data = (ObjectElement) DocDoorsKit.getData(sysSheet, 86, frames[start].getAuxIndex());
                    ContainerNode2 item = new ContainerNode2();
                    appendStartItem(item);
                    item.layoutChildren(model, params.startContext, params.scaled, params.scale, 104, data, frames[start],
                            elementData);
                }
                // Sizes are summed only after every item is laid out, since recalcStartSize reads
                // their extents.
                recalcStartSize();
            }
            int endStart = spec.getIntAttr16331();
            if (endStart >= 0) {
                int end = spec.getIntAttr16332() + endStart;
                for (; endStart < end; endStart++) {
                    ObjectElement data = (ObjectElement) DocDoorsKit.getData(sysSheet, 87, frames[endStart].getAuxIndex());
                    ContainerNode2 item = new ContainerNode2();
                    appendEndItem(item);
                    item.layoutChildren(model, params.endContext, params.scaled, params.scale, 105, data, frames[endStart],
                            elementData);
                }
                recalcEndSize();
            }
        }
        decorationType = spec.getByteAttr16326();
        // Scaling applies to the frame only, once the children have been built.
        if (params.scaled) {
            this.box.scale(params.scale, UnitUtil.pixelScale);
        }
        // Runs last, when the body, side chains, sizes and decoration are all in place.
        LineLayout.resolveRun(this, model, attributeStyleManager, elementData, format, true);
    }

    @Override
    public void setLayoutState(DocElement elementData) {
        this.elementData = elementData;
    }

    /**
     * Calls appendRun(this) on the item and adds it at the tail of the end chain, linking tail and
     * item in both directions; endSize is left for recalcEndSize.
     */
    public void appendEndItem(TextRun item) {
        item.appendRun(this);
        if (endItems == null) {
            endItems = (ContainerNode2) item;
        } else {
            TextRun last = endItems;
            TextRun next;
            for (TextRun current = endItems.getNext(); current != null; current = next) {
                next = current.getNext();
                last = current;
            }
            last.insertRun(item);
            item.removeRun(last);
        }
    }

    /**
     * Inserts run into the body: with after null it becomes the new head, or the only child of an
     * empty body through mergeRun; otherwise it goes right after after, and after's former
     * follower is relinked behind it. appendRun(this) is called on run in every case.
     */
    @Override
    public void replaceRange(TextRun after, TextRun run) {
        if (after == null) {
            if (getRoot() == null) {
                mergeRun(run);
            } else {
                if (firstChild != null) {
                    run.insertRun(firstChild);
                    firstChild.removeRun(run);
                }
                run.appendRun(this);
                joinRun(run);
            }
        } else {
            TextRun next = after.getNext();
            after.insertRun(run);
            run.removeRun(after);
            run.appendRun(this);
            if (next != null) {
                run.insertRun(next);
                next.removeRun(run);
            }
        }
    }

    /**
     * Removes run from the body rather than adding it. With withFollowing the chain is cut just
     * before run, and run and every child after it get getEndPos; body A B C D cut at B keeps only
     * A. Otherwise only run is unlinked and its neighbours are joined.
     */
    @Override
    public void addRunAt(TextRun run, boolean withFollowing) {
        if (run != null) {
            if (withFollowing) {
                if (getRoot() == run) {
                    joinRun(null);
                } else {
                    run.getPrevious().insertRun(null);
                }
                TextRun next;
                for (; run != null; run = next) {
                    next = run.getNext();
                    run.getEndPos();
                }
            } else {
                if (getRoot() == run) {
                    joinRun(run.getNext());
                    if (run.getNext() != null) {
                        run.getNext().removeRun(null);
                    }
                } else {
                    // next is saved before run's next link is cleared, then joined to run's former
                    // previous in both directions.
                    TextRun next = run.getNext();
                    run.insertRun(null);
                    if (next != null) {
                        next.removeRun(run.getPrevious());
                        run.removeRun(null);
                        next.getPrevious().insertRun(next);
                    } else {
                        run.getPrevious().insertRun(null);
                    }
                }
                // For a LayoutContainer child getLastChild is its parent link, so the run is torn
                // down only when it belonged here.
                if (run.getLastChild() == this) {
                    run.getEndPos();
                }
            }
        }
    }

    public void setStartItems(ContainerNode2 startItems) {
        this.startItems = startItems;
    }

    @Override
    public void setDirty(boolean dirty) {}

    /**
     * Inclusive overlap with the box grown by its crops on all four sides, so touching edges
     * count.
     */
    @Override
    public boolean containsRect(float x, float y, float width, float height) {
        return getX() - getSpan() <= x + width && x <= getX() + getBoxHeight() + getDescent()
                && getY() - getTop() <= y + height && y <= getY() + getBoxWidth() + getHeight();
    }

    /**
     * Searches only the chain named by the edit area of offset; true when any run there holds it.
     */
    @Override
    public boolean isSelectedAt(long offset, boolean forward) {
        long editArea = MUtilities.getEditArea(offset);
        TextRun item;
        if (editArea == 3458764513820540928L) {
            item = startItems;
        } else if (editArea == 4611686018427387904L) {
            item = endItems;
        } else {
            item = getRoot();
        }
        for (; item != null; item = item.getNext()) {
            if (item.isSelectedAt(offset, forward)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts body children only; side items are not counted.
     */
    @Override
    public int getAttrIndex() {
        int count = 0;
        for (TextRun run = firstChild; run != null; run = run.getNext()) {
            count++;
        }
        return count;
    }

    /**
     * The outer leading edge: y minus the top crop on axis 1, x minus the left crop on any other
     * axis.
     */
    @Override
    public float getAscentOf(byte axis) {
        return axis == 1 ? getY() - getTop() : getX() - getSpan();
    }

    /**
     * Same search as locateOffset without the ParagraphView case, so every child answers through
     * findOffset.
     */
    public long hitTestChildren(float x, float y, boolean[] hitFlags) {
        float localX = x - getX();
        float localY = y - getY();
        float clampedX = TextLayout.clamp(0.0F, getBoxHeight(), localX);
        float clampedY = TextLayout.clamp(0.0F, getBoxWidth(), localY);
        TextRun last = getRoot();
        long offset;
        TextRun next;
        for (TextRun run = last; run != null; run = next) {
            if (run.containsPoint(clampedX, clampedY)) {
                offset = run.findOffset(localX, localY, hitFlags, false);
                return offset;
            }
            next = run.getNext();
            last = run;
        }
        offset = last != null ? last.findOffset(localX, localY, hitFlags, false) : -1L;
        return offset;
    }

    @Override
    public long locateEnd(long offset, boolean forward, boolean select, boolean[] hitFlags, boolean extend) {
        return 0L;
    }

    /**
     * Moves the caret through the body and side chains. A negative offset means entering: -1
     * starts at the tail of the chain pickNearestSibling picks with last set, any other negative
     * at the head of the one it picks without, asked with local coordinates. Otherwise the walk
     * starts at the run holding offset in the chain its edit area names and scans onward in the
     * area order the format selects.
     */
    public long seekInChildren(long offset, boolean forward, boolean[] hitFlags, byte direction, float x, float y,
            boolean extend, boolean logical) {
        float localX = x - getX();
        float localY = y - getY();
        // If no chain has a run, entering falls through to the edit-area path below with the
        // negative offset.
        if (offset < 0L) {
            boolean toLast;
            TextRun run;
            if (offset == -1L) {
                run = pickNearestSibling(getRoot(), startItems, endItems, true);
                toLast = true;
            } else {
                run = pickNearestSibling(getRoot(), startItems, endItems, false);
                toLast = false;
            }
            if (toLast && run != null) {
                for (; run.getNext() != null; run = run.getNext()) {}
            }
            if (run != null) {
                return run.locateWithMetrics(offset, forward, hitFlags, direction, localX, localY, extend, logical);
            }
        }
        long editArea = MUtilities.getEditArea(offset);
        TextRun run;
        int area;
        if (editArea == 3458764513820540928L) {
            run = startItems;
            area = 2;
        } else if (editArea == 4611686018427387904L) {
            run = endItems;
            area = 1;
        } else {
            run = getRoot();
            area = 0;
        }
        // When no run holds offset, run is null and the scan answers -1 at once.
        for (; run != null && !run.isSelectedAt(offset, forward); run = run.getNext()) {}
        short format = getFormat();
        long result = format == 2 ? scanByYDescending(offset, forward, hitFlags, direction, localX, localY, extend, run, area, logical)
                : format == 1 ? scanByXAscending(offset, forward, hitFlags, direction, localX, localY, extend, run, area, logical)
                : format == 0 ? scanByXDescending(offset, forward, hitFlags, direction, localX, localY, extend, run, area, logical)
                : scanByYAscending(offset, forward, hitFlags, direction, localX, localY, extend, run, area, logical);
        return result;
    }

    @Override
    public long getStartOffset2(DocumentModel model) {
        return getParent2().getStartOffset(model);
    }

    /**
     * Answers the run holding offset: in a side chain the item whose [first offset, end) contains
     * offset is asked in turn, so the answer lies inside it; in the body the first child whose
     * isSelectedAt accepts offset. Null when nothing matches or the named chain is empty.
     */
    @Override
    public TextRun getRunEndingAt(long offset, boolean forward) {
        TextRun result = null;
        DocumentModel model = getTextSource();
        long editArea = MUtilities.getEditArea(offset);
        if (editArea == 3458764513820540928L) {
            if (startItems != null) {
                for (TextRun item = startItems; item != null; item = item.getNext()) {
                    if (item.getLastOffset(model) <= offset && item.getEndOffset2(model) > offset) {
                        return item.getRunEndingAt(offset, forward);
                    }
                }
                return result;
            }
        } else {
            if (editArea != 4611686018427387904L) {
                for (TextRun run = getRoot(); run != null; run = run.getNext()) {
                    if (run.isSelectedAt(offset, forward)) {
                        return run;
                    }
                }
                return result;
            }
            if (endItems != null) {
                for (TextRun item = endItems; item != null; item = item.getNext()) {
                    if (item.getLastOffset(model) <= offset && item.getEndOffset2(model) > offset) {
                        return item.getRunEndingAt(offset, forward);
                    }
                }
                return result;
            }
        }
        return result;
    }

    public ContainerNode2 getEndItems() {
        return endItems;
    }

    public void setBoxHeight(float height) {
        box.setHeight(height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        box.setBounds(x, y, width, height);
    }

    /**
     * Same tail append as appendEndItem on the start chain; loadFromSpec calls recalcStartSize
     * after its appends, since startSize is not updated here.
     */
    public void appendStartItem(TextRun item) {
        item.appendRun(this);
        if (startItems == null) {
            startItems = (ContainerNode2) item;
        } else {
            TextRun last = startItems;
            TextRun next;
            for (TextRun current = startItems.getNext(); current != null; current = next) {
                next = current.getNext();
                last = current;
            }
            last.insertRun(item);
            item.removeRun(last);
        }
    }

    public void setEndItems(ContainerNode2 endItems) {
        this.endItems = endItems;
    }

    public void setEmptyRun(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public float getX() {
        return box.getX();
    }

    @Override
    public float getY() {
        return box.getY();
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
    public TextRun getRoot() {
        return firstChild;
    }

    /**
     * Left, right and top edges are inclusive with crops added, and the bottom allows 0.05 of
     * slack: with y 0, vertical extent 100 and no crops, 100.04 is inside and 100.06 is not.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        return getX() - getSpan() <= x && x <= getX() + getBoxHeight() + getDescent() && getY() - getTop() <= y
                && y - getY() - getBoxWidth() - getHeight() <= 0.05;
    }

    /**
     * The full outer extent along an axis: vertical extent plus top and bottom crops on axis 1,
     * horizontal extent plus left and right crops otherwise; extent 100 with crops 5 and 3 gives
     * 108.
     */
    @Override
    public float getDescentOf(byte axis) {
        return axis == 1 ? getBoxWidth() + getTop() + getHeight() : getBoxHeight() + getSpan() + getDescent();
    }

    /**
     * Moves the caret within the body and, on a miss, hands over to a sibling. Offset -1 means
     * entering: formats 0 and 1 hit-test one unit inside the left edge at y, and other formats
     * start from the last child for direction 3 and the first otherwise. A known offset goes to
     * the child holding it.
     */
    public long seekCaretOffset(long offset, boolean forward, boolean[] hitFlags, byte direction, float x, float y,
            boolean extend, boolean logical) {
        float left = getX();
        float top = getY();
        boolean backward = direction == 3;
        long result;
        // Children are asked with coordinates made local to this container.
        if (offset == -1L) {
            if (getFormat() == 0 || getFormat() == 1) {
                return findOffset(getX() + 1.0F, y, hitFlags, false);
            }
            TextRun entry = backward ? duplicate() : getRoot();
            result = entry != null ? entry.locateWithMetrics(offset, forward, hitFlags, direction,
                    x - left, y - top, extend, logical) : -1L;
        } else {
            TextRun run;
            for (run = getRoot(); run != null && !run.isSelectedAt(offset, forward); run = run.getNext()) {}
            if (run != null) {
                result = run.locateWithMetrics(offset, forward, hitFlags, direction, x - left, y - top, extend, logical);
            } else {
                result = -1L;
            }
        }
        // On -1 the previous sibling (direction 3) or the next one is asked to enter with -1 and
        // the original, unshifted coordinates; with no sibling -1 comes back.
        if (result == -1L) {
            TextRun sibling;
            if (backward) {
                sibling = getPrevious();
            } else {
                sibling = getNext();
            }
            if (sibling == null) {
                result = -1L;
            } else {
                result = sibling.locateWithMetrics(-1L, forward, hitFlags, direction, x, y, extend, logical);
            }
        }
        return result;
    }

    /**
     * End of the last body child; -1 with no body even when elementData is set.
     */
    @Override
    public long getEndOffset2(DocumentModel model) {
        TextRun last = duplicate();
        return last != null ? last.getEndOffset2(model) : -1L;
    }

    @Override
    public void setX(float x) {
        box.setX(x);
    }

    /**
     * Sets all four crops, which getSpan, getTop, getDescent and getHeight read back.
     */
    public void setMargins(float left, float top, float right, float bottom) {
        box.setCropRect(left, top, right, bottom);
    }

    /**
     * Sets the parent link only; the body chain is not touched.
     */
    @Override
    public void appendRun(TextRun parent) {
        this.parent = parent;
    }

    /**
     * The format is stored as the frame's type, so getFormat and every axis choice here read it
     * from box.
     */
    @Override
    public void setFormat(short format) {
        box.setType(format);
    }

    /**
     * Uses the frame's own test, without the crop margins that containsPoint adds.
     */
    @Override
    public boolean isInside(float x, float y) {
        return box.containsPoint(x, y);
    }

    // ---- the rest of TextRun, over the box (its height is the horizontal extent, its width the vertical one;
    // the crops are the margins) and the body chain from firstChild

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
        return elementData;
    }

    @Override
    public void setElement(DocElement element) {
        elementData = element;
    }

    @Override
    public DocumentModel getDocument() {
        return getTextSource();
    }

    /** setDirty keeps no state here, so a container never reports itself dirty. */
    @Override
    public boolean isDirty() {
        return false;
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
        return getBoxHeight();
    }

    @Override
    public float getBoundsHeight() {
        return getBoxWidth();
    }

    @Override
    public void setBoundsWidth(float width) {
        box.setHeight(width);
    }

    @Override
    public void setBoundsHeight(float height) {
        box.setWidth(height);
    }

    @Override
    public void setWidth(float value) {
        setBoundsWidth(value);
    }

    /**
     * Width and height are swapped into the frame so width lands in the box height that
     * getBoxHeight reads.
     */
    @Override
    public void setSize(float width, float height) {
        box.setSize(height, width);
    }

    @Override
    public void setY(float y) {
        box.setY(y);
    }

    @Override
    public void setLocation(float x, float y) {
        box.setXY(x, y);
    }

    /** orientation 1 is the vertical extent, any other the horizontal one. */
    @Override
    public float getExtent(byte orientation) {
        return orientation == 1 ? getBoxWidth() : getBoxHeight();
    }

    @Override
    public float getPosition(byte orientation) {
        return orientation == 1 ? getY() : getX();
    }

    /** side 0 left, 1 right, 2 top, 3 bottom: the frame's crops. */
    @Override
    public float getMargin(byte side) {
        switch (side) {
            case 0:
                return box.getCropLeft();
            case 1:
                return box.getCropRight();
            case 2:
                return box.getCropTop();
            default:
                return box.getCropBottom();
        }
    }

    @Override
    public float getPadding(byte side) {
        return 0;
    }

    @Override
    public float getLeftSpace() {
        return box.getCropLeft();
    }

    @Override
    public float getRightSpace() {
        return box.getCropRight();
    }

    @Override
    public float getTopSpace() {
        return box.getCropTop();
    }

    /** The bottom crop, as the other sides read theirs. */
    @Override
    public float getBottomSpace() {
        return box.getCropBottom();
    }

    @Override
    public void setBottomSpace(float value) {
        box.setCropBottom(value);
    }

    @Override
    public void setLeftSpace(float value) {
        box.setCropLeft(value);
    }

    @Override
    public void setRightSpace(float value) {
        box.setCropRight(value);
    }

    @Override
    public void setTopSpace(float value) {
        box.setCropTop(value);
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

    /**
     * Horizontal extent less both indents: 200 with indents 10 and 15 leaves 175.
     */
    @Override
    public float getAvailWidth() {
        return getBoxHeight() - leftIndent - rightIndent;
    }

    /**
     * Horizontal extent less the left and right crops.
     */
    @Override
    public float getContentWidth() {
        return getBoxHeight() - box.getCropLeft() - box.getCropRight();
    }

    /**
     * Vertical extent less the top and bottom crops.
     */
    @Override
    public float getContentHeight() {
        return getBoxWidth() - box.getCropTop() - box.getCropBottom();
    }

    @Override
    public float getSheetIndex() {
        return getBoxWidth();
    }

    @Override
    public float getBaselineOffset() {
        return getX();
    }

    @Override
    public float getLeading() {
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
        for (int i = 0; run != null && i < index; i++) {
            run = run.getNext();
        }
        return run != null ? run.getX() : getX() + getBoxHeight();
    }

    /**
     * Strict overlap on the box alone, so touching edges do not count and crops are ignored,
     * unlike containsRect.
     */
    @Override
    public boolean intersects(float x1, float y1, float x2, float y2) {
        float x = getX();
        float y = getY();
        return x1 < x + getBoxHeight() && x < x2 && y1 < y + getBoxWidth() && y < y2;
    }

    @Override
    public FloatRectangle fillBounds(FloatRectangle rect) {
        if (rect == null) {
            rect = new FloatRectangle();
        }
        rect.setRect(getX(), getY(), getBoxHeight(), getBoxWidth());
        return rect;
    }

    @Override
    public long getOffsetAt(float x, float y, boolean[] bias, boolean strict) {
        return findOffset(x, y, bias, strict);
    }

    @Override
    public long moveOffset(long offset, boolean selected, boolean[] directional, byte pos, float x, float y,
            boolean enableCache, boolean isLeftSlack) {
        return locateWithMetrics(offset, selected, directional, pos, x, y, enableCache, isLeftSlack);
    }

    /**
     * A child holding offset decides; otherwise the offset advances by one until the element's
     * end: with end 50, 49 gives 50 and 50 gives -1.
     */
    @Override
    public long getNextOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
        TextRun run = getRunAt(offset);
        if (run != null) {
            return run.getNextOffset(offset, selected, inclusive, directional, hePara);
        }
        return offset < getEndOffset(getTextSource()) ? offset + 1 : -1;
    }

    /**
     * The child lookup also accepts a child ending at offset; outside any child the offset steps
     * back by one until the element's start, where -1 comes back.
     */
    @Override
    public long getPreviousOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
        TextRun run = getRunAt(offset, true);
        if (run != null) {
            return run.getPreviousOffset(offset, selected, inclusive, directional, hePara);
        }
        return offset > getStartOffset(getTextSource()) ? offset - 1 : -1;
    }

    @Override
    public long getStartOffset(DocumentModel doc) {
        return elementData != null ? elementData.getStartOffset(doc) : -1;
    }

    @Override
    public long getEndOffset(DocumentModel doc) {
        return elementData != null ? elementData.getEndOffset(doc) : -1;
    }

    @Override
    public long getFirstOffset(DocumentModel doc) {
        TextRun run = getRoot();
        return run != null ? run.getFirstOffset(doc) : getStartOffset(doc);
    }

    /**
     * Half-open range of the element, with the end included only when isInISM is set.
     */
    @Override
    public boolean containsOffset(long offset, boolean isInISM) {
        DocumentModel doc = getTextSource();
        long start = getStartOffset(doc);
        long end = getEndOffset(doc);
        return start <= offset && (offset < end || isInISM && offset == end);
    }

    /**
     * Clamped at 0, so a missing element, with both ends -1, gives 0.
     */
    @Override
    public int getLength() {
        DocumentModel doc = getTextSource();
        return (int) Math.max(0, getEndOffset(doc) - getStartOffset(doc));
    }

    @Override
    public TextRun getRunAt(long offset) {
        return getRunAt(offset, false);
    }

    /** The child holding offset; with after, the child ending at it when no child holds it. */
    @Override
    public TextRun getRunAt(long offset, boolean after) {
        // after is passed on as each child's isInISM, so a child may also claim the offset at its
        // end.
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
        // second's parent becomes this container even when first is null.
        if (second != null) {
            second.setPrevious(first);
            second.setParent(this);
        }
    }

    /** Hands run on after this container; with calToTail the whole chain after run follows it. */
    @Override
    public void pipe(TextRun run, boolean calToTail) {
        TextRun after = nextSibling;
        link(this, run);
        if (run == null) {
            return;
        }
        // link made this container the parent, but run sits beside it, so the parent is reset to
        // this container's own parent.
        run.setParent(parent);
        TextRun tail = run;
        while (calToTail && tail.getNext() != null) {
            tail = tail.getNext();
            tail.setParent(parent);
        }
        // Without calToTail the former next sibling is reattached after run; with it that sibling
        // is no longer reachable from this container.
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
        TextRun before = run.getPrevious();
        TextRun after = removeFollowing ? null : run.getNext();
        // Removing the head moves firstChild on; with removeFollowing the body ends before run.
        if (before == null) {
            joinRun(after);
        } else {
            before.setNext(after);
        }
        if (after != null) {
            after.setPrevious(before);
        }
        run.setPrevious(null);
        // With removeFollowing run keeps its next link, so the removed tail stays chained behind
        // it.
        if (!removeFollowing) {
            run.setNext(null);
        }
    }

    @Override
    public void appendChild(TextRun run) {
        mergeRun(run);
    }

    /**
     * Full teardown through reset.
     */
    @Override
    public void dispose() {
        reset();
    }

    /**
     * setDirty stores nothing, so this has no effect here.
     */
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

    /**
     * getStyle answers null here, so this does too; getPaint likewise mirrors getPainter.
     */
    @Override
    public Attribute2 getAttribute() {
        return getStyle();
    }

    @Override
    public Paint2 getPaint() {
        return getPainter();
    }

    /**
     * Delegates up the parent links, null at a root; getView5, getContainer, getLayoutContainer
     * and getLayout do the same.
     */
    @Override
    public View getView() {
        return parent != null ? parent.getView() : null;
    }

    /** The container's type code (5), as getPageCount answers it. */
    @Override
    public int getRunType() {
        return getPageCount();
    }

    @Override
    public int getType() {
        return getPageCount();
    }

    @Override
    public FloatRectangle getBoundsIn(FloatRectangle rect) {
        return fillBounds(rect);
    }

    @Override
    public float getSpanHeight() {
        return getBoxWidth();
    }

    /** The flag isEmptyRun reads. */
    @Override
    public void setRunVisible(boolean visible) {
        deleted = visible;
    }

    @Override
    public void setTop(float top) {
        box.setY(top);
    }

    @Override
    public void setBaseline(float baseline) {
        box.setX(baseline);
    }

    /**
     * Writes the box height, the horizontal extent.
     */
    @Override
    public void setFirstFloat(float top) {
        box.setHeight(top);
    }

    @Override
    public emo.text.layout.LayoutContainer getContainer() {
        return parent != null ? parent.getContainer() : null;
    }

    @Override
    public emo.text.layout.LayoutContainer getLayoutContainer() {
        return parent != null ? parent.getLayoutContainer() : null;
    }

    @Override
    public void moveTo(float x, float y) {
        box.setXY(x, y);
    }

    public float getStartSize() {
        return startSize;
    }

    /**
     * Sums body extents along axis, leaving out children that need RaoPai; every child is cast to
     * ParaLayout.
     */
    public float sumChildExtent(byte axis) {
        TextRun run = getRoot();
        float total = 0.0F;
        for (; run != null; run = run.getNext()) {
            total = !((ParaLayout) run).needsRaoPai() ? run.getDescentOf(axis) + total : total;
        }
        return total;
    }

    @Override
    public long getLastOffset(DocumentModel model) {
        TextRun run = getRoot();
        return run != null ? run.getLastOffset(model) : -1L;
    }

    @Override
    public void setLeft(float y) {
        box.setY(y);
    }

    /**
     * Sets only this node's next link; the other side is set by removeRun on that node, which is
     * how the callers in this class pair them.
     */
    @Override
    public void insertRun(TextRun next) {
        nextSibling = next;
    }

    @Override
    public void moveBy(float x, float y) {
        box.setSize(x, y);
    }

    public float getEndSize() {
        return endSize;
    }

    /**
     * Counts every body child, RaoPai ones included, without casting.
     */
    public float sumChildSize(byte axis) {
        TextRun run = getRoot();
        float total = 0.0F;
        for (; run != null; run = run.getNext()) {
            total += run.getDescentOf(axis);
        }
        return total;
    }

    /**
     * Sets only this node's previous link.
     */
    @Override
    public void removeRun(TextRun previous) {
        prevSibling = previous;
    }

    /**
     * Separator space plus every start item's extent along the format's axis, 0 with no items:
     * separator 6 and items of 40 and 30 give 76.
     */
    public void recalcStartSize() {
        TextRun item = startItems;
        startSize = startItems == null ? 0.0F : TextLayout.separatorSpace;
        int vertical = getFormat() != 2 && getFormat() != 3 ? 0 : 1;
        for (; item != null; item = item.getNext()) {
            startSize += item.getDescentOf((byte) vertical);
        }
    }

    public void setDecorationType(byte decorationType) {
        this.decorationType = decorationType;
    }

    /**
     * Replaces the body head only; neighbours' links and parents are left as they were.
     */
    @Override
    public void joinRun(TextRun firstChild) {
        this.firstChild = firstChild;
    }

    /**
     * Total extent along the format's axis: the cached side sizes as the last recalc left them,
     * plus body children that do not need RaoPai, each cast to ParaLayout.
     */
    public float computeSize() {
        float size = endSize + startSize;
        int vertical = getFormat() != 2 && getFormat() != 3 ? 0 : 1;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            size = !((ParaLayout) run).needsRaoPai() ? run.getDescentOf((byte) vertical) + size : size;
        }
        return size;
    }

    /**
     * Appends run at the body tail, or makes it the head of an empty body; its previous link is
     * set to the old tail, null for an empty body, and its next is cleared, so anything chained
     * after run is dropped.
     */
    @Override
    public void mergeRun(TextRun run) {
        run.appendRun(this);
        TextRun last = duplicate();
        if (last == null) {
            joinRun(run);
        } else {
            last.insertRun(run);
        }
        run.removeRun(last);
        run.insertRun(null);
    }

    /**
     * Same sum as recalcStartSize over the end chain.
     */
    public void recalcEndSize() {
        TextRun item = endItems;
        endSize = endItems == null ? 0.0F : TextLayout.separatorSpace;
        int vertical = getFormat() != 2 && getFormat() != 3 ? 0 : 1;
        for (; item != null; item = item.getNext()) {
            endSize += item.getDescentOf((byte) vertical);
        }
    }

    /**
     * Deep teardown: each side chain head is reset, every body child is reset in turn, then
     * getEndPos clears this node's own links; box, cached sizes and decorationType stay.
     */
    @Override
    public void reset() {
        if (startItems != null) {
            startItems.reset();
            startItems = null;
        }
        if (endItems != null) {
            endItems.reset();
            endItems = null;
        }
        while (firstChild != null) {
            TextRun next = firstChild.getNext();
            // next is read before the child's reset, which for a container clears its next link.
            firstChild.reset();
            firstChild = next;
        }
        getEndPos();
    }

    /**
     * Detaches without resetting: side chain heads get getEndPos, and parent, body, siblings and
     * element are dropped, while box, cached sizes and decoration are kept.
     */
    @Override
    public void getEndPos() {
        if (startItems != null) {
            startItems.getEndPos();
            startItems = null;
        }
        if (endItems != null) {
            endItems.getEndPos();
            endItems = null;
        }
        parent = null;
        firstChild = null;
        prevSibling = null;
        nextSibling = null;
        elementData = null;
    }

    /**
     * Always 0 here; extents come from getBoxHeight and getBoxWidth.
     */
    @Override
    public float getWidth() {
        return 0.0F;
    }

    /**
     * Null even with a body; the body head is reached through getRoot.
     */
    @Override
    public TextRun getFirstChild() {
        return null;
    }

    @Override
    public Attribute2 getStyle() {
        return null;
    }

    /**
     * The bottom crop, not an extent; containsPoint and getDescentOf add it below the box.
     */
    @Override
    public float getHeight() {
        return box.getCropBottom();
    }

    @Override
    public boolean isTextRun() {
        return true;
    }

    /**
     * Empties the container for reuse while keeping parent, siblings, element and box position:
     * side chains are dropped without reset, cached sizes zeroed, decoration cleared, the body
     * head cleared and every crop set to 0.
     */
    public void reset3() {
        startItems = null;
        endItems = null;
        startSize = 0.0F;
        endSize = 0.0F;
        decorationType = -1;
        joinRun(null);
        setMargins(0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    public View getView5() {
        return parent != null ? parent.getView5() : null;
    }

    @Override
    public short getFormat() {
        return box.getType();
    }

    /**
     * Answers the parent, not a child; getTextSource, drawBorders, getFootNoteHeight and
     * computeLineNumber all read it that way.
     */
    @Override
    public TextRun getLastChild() {
        return parent;
    }

    /**
     * Walks up the parent links, so a detached container has no document and the offset helpers
     * that need one get null.
     */
    @Override
    public DocumentModel getTextSource() {
        TextRun lastChild = getLastChild();
        return lastChild != null ? lastChild.getTextSource() : null;
    }

    /**
     * The right crop; getSpan, getTop and getHeight answer the left, top and bottom ones.
     */
    @Override
    public float getDescent() {
        return box.getCropRight();
    }

    /**
     * Answers the element, not a run.
     */
    @Override
    public DocElement getParent2() {
        return elementData;
    }

    @Override
    public emo.text.layout.LayoutContainer getLayout() {
        return parent != null ? parent.getLayout() : null;
    }

    public float getBoxWidth() {
        return box.getWidth();
    }

    /**
     * Writes the right crop that getDescent reads back.
     */
    @Override
    public void setAscent(float ascent) {
        box.setCropRight(ascent);
    }

    @Override
    public float getSpan() {
        return box.getCropLeft();
    }

    /**
     * Writes the left crop that getSpan reads back.
     */
    @Override
    public void setStartX(float x) {
        box.setCropLeft(x);
    }

    /**
     * Writes the top crop that getTop reads back.
     */
    @Override
    public void setEndX(float x) {
        box.setCropTop(x);
    }

    /**
     * Writes the bottom crop that getHeight reads back.
     */
    @Override
    public void setScale(float scale) {
        box.setCropBottom(scale);
    }

    @Override
    public Paint2 getPainter() {
        return null;
    }

    @Override
    public float getTop() {
        return box.getCropTop();
    }

    /**
     * Other runs are told apart by the same code elsewhere in this class, which tests for 2, 3, 8
     * and 46.
     */
    @Override
    public int getPageCount() {
        return 5;
    }
}
