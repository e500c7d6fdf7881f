package emo.wp.layout;

import emo.unit.UnitUtil;
import emo.pg.layout.Drawable2;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocumentModel;
import emo.text.layout.AbstractLayoutNode;
import emo.wp.factory.pool.Container;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.SpacingTable;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.text.layout.CharSpacing;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.MUtilities;

import unnamed.Paint2;

public class ParagraphBlock extends AbstractLayoutNode implements Drawable2, Container, CharSpacing {

    private RevisionView container;
    private float indentWidth;
    protected byte alignment;
    protected boolean hasBreak;
    protected int startOffset;
    protected int length;
    protected float lineSpacing;
    protected boolean wrapped;
    protected boolean hidden;
    private float lineWidth;
    private SpacingTable highlight;
    private boolean checkPairs;
    private KashidaDrawer controller;
    private byte subAlignment;
    private PoolBlock decoration;
    private int rowIndex;
    private boolean cellWrapped;
    private float[] tabStops;
    private Paint2[] glyphs;
    private boolean visible;
    private boolean autoWrap;
    private float minWidth = Float.MAX_VALUE;

    protected void alignEntry(final LayoutParams params, final RunAttributes RAttrs, final TextFragment fragLast, final float lineWidth, float elemWidth, final float minCharHeight) {
        final long editArea = MUtilities.getEditArea(this.getLastOffset(this.getTextSource()));
        // grid snapping is not applied in header and footer areas
        final boolean gridMode = RAttrs.underline && params.gridMode != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && params.snapEnabled;
        if (!gridMode && RAttrs.direction != 3 && RAttrs.direction != 4) {
            elemWidth = lineWidth;
        }
        final float maxHeight = Math.max(elemWidth, (fragLast != null) ? fragLast.getRunHeight() : 0.0f);
        if (gridMode) {
            final float scale = RAttrs.scale;
            final float pitch = params.gridPitch;
            if (RAttrs.direction == 3) {
                if (scale <= 0.0f) {
                    return;
                }
                float slot;
                for (slot = pitch; maxHeight > slot; slot += pitch) {}
                if (scale > slot) {
                    slot = scale;
                }
                if (scale > maxHeight && scale > pitch) {
                    final float shift = slot - maxHeight;
                    this.setLeft(this.getY() + shift);
                    this.setEndX(this.getTop() + shift);
                    if (fragLast != null) {
                        fragLast.setLeft(fragLast.getY() + shift);
                        fragLast.setEndX(shift + fragLast.getTop());
                    }
                } else {
                    final float half = (slot - maxHeight) / 2.0f;
                    if (half > minCharHeight) {
                        this.setLeft(this.getY() + half - minCharHeight);
                        this.setEndX(this.getTop() + half - minCharHeight);
                        this.setScale(this.getHeight() + half + minCharHeight);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + half - minCharHeight);
                            fragLast.setEndX(fragLast.getTop() + half - minCharHeight);
                            fragLast.setScale(half + fragLast.getHeight() + minCharHeight);
                        }
                    } else {
                        this.setLeft(this.getY() + half);
                        this.setEndX(this.getTop() + half);
                        this.setScale(this.getHeight() + half);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + half);
                            fragLast.setEndX(fragLast.getTop() + half);
                            fragLast.setScale(half + fragLast.getHeight());
                        }
                    }
                }
            } else if (RAttrs.direction == 4) {
                if (scale <= 0.0f) {
                    return;
                }
                this.applyVerticalShift(RAttrs, fragLast, elemWidth, scale - maxHeight);
            } else {
                float factor;
                if (RAttrs.direction == 0) {
                    factor = 1.0f;
                } else if (RAttrs.direction == 1) {
                    factor = 1.5f;
                } else if (RAttrs.direction == 2) {
                    factor = 2.0f;
                } else {
                    factor = ((scale < 1.0f) ? 1.0f : scale);
                }
                float unit = (pitch <= 0.0f) ? maxHeight : pitch;
                final float heightUnits = (float)(int)(maxHeight / UnitUtil.pixelScale * 20.0f);
                final float unitUnits = (float)(int)(unit / UnitUtil.pixelScale * 20.0f);
                float lines = heightUnits / unitUnits;
                if (lines > (int)lines) {
                    lines = (int)lines + 1;
                }
                unit *= Math.max(lines, factor);
                final float shift = (unit - maxHeight) / 2.0f;
                if (shift > minCharHeight) {
                    this.setLeft(this.getY() + shift - minCharHeight);
                    this.setEndX(this.getTop() + shift - minCharHeight);
                    this.setScale(this.getHeight() + shift + minCharHeight);
                    if (fragLast != null) {
                        fragLast.setLeft(fragLast.getY() + shift - minCharHeight);
                        fragLast.setEndX(fragLast.getTop() + shift - minCharHeight);
                        fragLast.setScale(shift + fragLast.getHeight() + minCharHeight);
                    }
                } else {
                    this.setLeft(this.getY() + shift);
                    this.setEndX(this.getTop() + shift);
                    this.setScale(this.getHeight() + shift);
                    if (fragLast != null) {
                        fragLast.setLeft(fragLast.getY() + shift);
                        fragLast.setEndX(fragLast.getTop() + shift);
                        fragLast.setScale(shift + fragLast.getHeight());
                    }
                }
            }
            if (RAttrs.direction != 4 && this.getDescentOf((byte) 1) < this.height + minCharHeight) {
                this.height += minCharHeight;
            }
        } else {
            float offset;
            switch (RAttrs.direction) {
                case 0: {
                    offset = 0.0f;
                    break;
                }
                case 1: {
                    offset = elemWidth / 2.0f;
                    break;
                }
                case 2: {
                    offset = elemWidth;
                    break;
                }
                case 3: {
                    offset = Math.max(maxHeight, RAttrs.scale) - maxHeight;
                    break;
                }
                case 4: {
                    offset = ((RAttrs.scale > 0.0f) ? (RAttrs.scale - maxHeight) : (1.0f - maxHeight));
                    break;
                }
                case 5: {
                    if (RAttrs.scale <= 0.0f) {
                        if (EditOps.isLineBreakKey(this.getTextSource().getContentType())) {
                            offset = -elemWidth + 1.0f;
                            break;
                        }
                        offset = elemWidth;
                        break;
                    }
                    offset = RAttrs.scale * elemWidth - elemWidth;
                    break;
                }
                default: {
                    offset = 0.0f;
                    break;
                }
            }
            if (offset > 0.0f) {
                if (RAttrs.direction == 3) {
                    if (offset > minCharHeight) {
                        this.setLeft(this.getY() + offset - minCharHeight);
                        this.setEndX(this.getTop() + offset - minCharHeight);
                        this.setScale(this.getHeight() + minCharHeight);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + offset - minCharHeight);
                            fragLast.setEndX(fragLast.getTop() + offset - minCharHeight);
                            fragLast.setScale(this.getHeight() + minCharHeight);
                        }
                    } else {
                        this.setLeft(this.getY() + offset);
                        this.setEndX(this.getTop() + offset);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + offset);
                            fragLast.setEndX(fragLast.getTop() + offset);
                        }
                    }
                } else if (RAttrs.direction == 4) {
                    this.applyVerticalShift(RAttrs, fragLast, elemWidth, offset);
                } else if (EditOps.isLineBreakKey(this.getTextSource().getContentType())) {
                    if (RAttrs.direction != 1 && RAttrs.direction != 2) {
                        this.setLeft(this.getY() + offset);
                        this.setEndX(this.getTop() + offset);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + offset);
                            fragLast.setEndX(fragLast.getTop() + offset);
                        }
                    } else {
                        this.setLeft(this.getY() + 0.8f * offset);
                        this.setEndX(this.getTop() + 0.8f * offset);
                        this.setScale(this.getHeight() + 0.2f * offset);
                        if (fragLast != null) {
                            fragLast.setLeft(fragLast.getY() + 0.8f * offset);
                            fragLast.setEndX(fragLast.getTop() + 0.8f * offset);
                            fragLast.setScale(fragLast.getHeight() + 0.2f * offset);
                        }
                    }
                } else {
                    this.setScale(this.getHeight() + offset);
                    if (fragLast != null) {
                        fragLast.setScale(fragLast.getHeight() + offset);
                    }
                }
            } else if (offset < 0.0f) {
                this.applyVerticalShift(RAttrs, fragLast, elemWidth, offset);
            }
            if (RAttrs.direction != 4 && offset < minCharHeight) {
                this.height += minCharHeight;
            }
        }
    }

    protected void alignEntryAt(final LayoutParams params, final RunAttributes attrs, final TextFragment textFragment, final short orientation, final float lineWidth, float elemWidth, final float minCharWidth) {
        float offset = 0.0f;
        final long editArea = MUtilities.getEditArea(this.getLastOffset(this.getTextSource()));
        // grid snapping is not applied in header and footer areas
        final boolean gridMode = attrs.underline && params.gridMode != 0 && editArea != 1152921504606846976L && editArea != 2305843009213693952L && params.snapEnabled;
        if (!gridMode && attrs.direction != 3 && attrs.direction != 4) {
            elemWidth = lineWidth;
        }
        final float maxWidth = Math.max(elemWidth, (textFragment != null) ? textFragment.getRunWidth() : 0.0f);
        if (gridMode) {
            final float scale = attrs.scale;
            final float gridPitch = params.gridPitch;
            if (attrs.direction == 3) {
                if (scale <= 0.0f) {
                    return;
                }
                float slot;
                for (slot = gridPitch; maxWidth > slot; slot += gridPitch) {}
                if (scale > slot) {
                    slot = scale;
                }
                if (scale > maxWidth && scale > gridPitch) {
                    final float shift = slot - maxWidth;
                    if (orientation == 0) {
                        this.setBaseline(this.getX() + shift);
                        this.setStartX(this.getSpan() + shift);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + shift);
                            textFragment.setStartX(shift + textFragment.getSpan());
                        }
                    } else {
                        this.setBaseline(this.getX() - shift);
                        this.setAscent(this.getDescent() + shift);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() - shift);
                            textFragment.setAscent(shift + textFragment.getDescent());
                        }
                    }
                } else {
                    final float half = (slot - maxWidth) / 2.0f;
                    if (half > minCharWidth) {
                        if (orientation == 0) {
                            this.setBaseline(this.getX() + half - minCharWidth);
                            this.setStartX(this.getSpan() + half - minCharWidth);
                            this.setAscent(this.getDescent() + half + minCharWidth);
                            if (textFragment != null) {
                                textFragment.setBaseline(textFragment.getX() + half - minCharWidth);
                                textFragment.setStartX(textFragment.getSpan() + half - minCharWidth);
                                textFragment.setAscent(half + textFragment.getDescent() + minCharWidth);
                            }
                        } else {
                            this.setBaseline(this.getX() - half + minCharWidth);
                            this.setStartX(this.getSpan() + half + minCharWidth);
                            this.setAscent(this.getDescent() + half - minCharWidth);
                            if (textFragment != null) {
                                textFragment.setBaseline(textFragment.getX() - half + minCharWidth);
                                textFragment.setStartX(textFragment.getSpan() + half + minCharWidth);
                                textFragment.setAscent(half + textFragment.getDescent() - minCharWidth);
                            }
                        }
                    } else if (orientation == 0) {
                        this.setBaseline(this.getX() + half);
                        this.setStartX(this.getSpan() + half);
                        this.setAscent(this.getDescent() + half);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + half);
                            textFragment.setStartX(textFragment.getSpan() + half);
                            textFragment.setAscent(half + textFragment.getDescent());
                        }
                    } else {
                        this.setBaseline(this.getX() - half);
                        this.setStartX(this.getSpan() + half);
                        this.setAscent(this.getDescent() + half);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() - half);
                            textFragment.setStartX(textFragment.getSpan() + half);
                            textFragment.setAscent(half + textFragment.getDescent());
                        }
                    }
                }
            } else if (attrs.direction == 4) {
                if (scale <= 0.0f) {
                    return;
                }
                this.applyShift(attrs, textFragment, elemWidth, scale - maxWidth, orientation);
            } else {
                float factor;
                if (attrs.direction == 0) {
                    factor = 1.0f;
                } else if (attrs.direction == 1) {
                    factor = 1.5f;
                } else if (attrs.direction == 2) {
                    factor = 2.0f;
                } else {
                    factor = ((scale < 1.0f) ? 1.0f : scale);
                }
                float unit = (gridPitch <= 0.0f) ? maxWidth : gridPitch;
                final float widthUnits = (float)(int)(maxWidth / UnitUtil.pixelScale * 20.0f);
                final float unitUnits = (float)(int)(unit / UnitUtil.pixelScale * 20.0f);
                float lines = widthUnits / unitUnits;
                if (lines > (int)lines) {
                    lines = (int)lines + 1;
                }
                unit *= Math.max(lines, factor);
                final float shift = (unit - maxWidth) / 2.0f;
                if (shift > minCharWidth) {
                    if (orientation == 0) {
                        this.setBaseline(this.getX() + shift - minCharWidth);
                        this.setStartX(this.getSpan() + shift - minCharWidth);
                        this.setAscent(this.getDescent() + shift + minCharWidth);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + shift - minCharWidth);
                            textFragment.setStartX(textFragment.getSpan() + shift - minCharWidth);
                            textFragment.setAscent(shift + textFragment.getDescent() + minCharWidth);
                        }
                    } else {
                        this.setBaseline(this.getX() - shift + minCharWidth);
                        this.setStartX(this.getSpan() + shift + minCharWidth);
                        this.setAscent(this.getDescent() + shift - minCharWidth);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + shift + minCharWidth);
                            textFragment.setStartX(textFragment.getSpan() + shift + minCharWidth);
                            textFragment.setAscent(shift + textFragment.getDescent() - minCharWidth);
                        }
                    }
                } else if (orientation == 0) {
                    this.setBaseline(this.getX() + shift);
                    this.setStartX(this.getSpan() + shift);
                    this.setAscent(this.getDescent() + shift);
                    if (textFragment != null) {
                        textFragment.setBaseline(textFragment.getX() + shift);
                        textFragment.setStartX(textFragment.getSpan() + shift);
                        textFragment.setAscent(shift + textFragment.getDescent());
                    }
                } else {
                    this.setBaseline(this.getX() - shift);
                    this.setStartX(this.getSpan() + shift);
                    this.setAscent(this.getDescent() + shift);
                    if (textFragment != null) {
                        textFragment.setBaseline(textFragment.getX() + shift);
                        textFragment.setStartX(textFragment.getSpan() + shift);
                        textFragment.setAscent(shift + textFragment.getDescent());
                    }
                }
            }
            if (attrs.direction != 4 && this.getDescentOf((byte) 0) < this.width + minCharWidth) {
                this.width += minCharWidth;
            }
        } else {
            switch (attrs.direction) {
                case 1: {
                    offset = elemWidth / 2.0f;
                    break;
                }
                case 2: {
                    offset = elemWidth;
                    break;
                }
                case 3: {
                    offset = Math.max(maxWidth, attrs.scale) - maxWidth;
                    break;
                }
                case 4: {
                    offset = ((attrs.scale > 0.0f) ? (attrs.scale - maxWidth) : (1.0f - maxWidth));
                    break;
                }
                case 5: {
                    if (attrs.scale <= 0.0f) {
                        offset = elemWidth;
                        break;
                    }
                    offset = attrs.scale * elemWidth - elemWidth;
                    break;
                }
                default: {
                    break;
                }
            }
            if (offset > 0.0f) {
                if (attrs.direction == 3) {
                    if (offset > minCharWidth) {
                        if (orientation == 0) {
                            this.setBaseline(this.getX() + offset - minCharWidth);
                            this.setStartX(this.getSpan() + offset - minCharWidth);
                            this.setAscent(this.getDescent() + minCharWidth);
                            if (textFragment != null) {
                                textFragment.setBaseline(textFragment.getX() + offset - minCharWidth);
                                textFragment.setStartX(textFragment.getSpan() + offset - minCharWidth);
                                textFragment.setAscent(textFragment.getDescent() + minCharWidth);
                            }
                        } else {
                            this.setStartX(this.getSpan() + minCharWidth);
                            this.setAscent(this.getDescent() + offset - minCharWidth);
                            if (textFragment != null) {
                                textFragment.setStartX(textFragment.getSpan() + minCharWidth);
                                textFragment.setAscent(textFragment.getDescent() + offset - minCharWidth);
                            }
                        }
                    } else if (orientation == 0) {
                        this.setBaseline(this.getX() + offset);
                        this.setStartX(this.getSpan() + offset);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + offset);
                            textFragment.setStartX(textFragment.getSpan() + offset);
                        }
                    } else {
                        this.setAscent(this.getDescent() + offset);
                        if (textFragment != null) {
                            textFragment.setAscent(textFragment.getDescent() + offset);
                        }
                    }
                } else if (attrs.direction == 4) {
                    this.applyShift(attrs, textFragment, elemWidth, offset, orientation);
                } else if (orientation == 0) {
                    if (EditOps.isLineBreakKey(this.getTextSource().getContentType())) {
                        this.setBaseline(this.getX() + offset);
                        this.setStartX(this.getSpan() + offset);
                        if (textFragment != null) {
                            textFragment.setBaseline(textFragment.getX() + offset);
                            textFragment.setStartX(textFragment.getSpan() + offset);
                        }
                    } else {
                        this.setAscent(this.getDescent() + offset);
                        if (textFragment != null) {
                            textFragment.setAscent(textFragment.getDescent() + offset);
                        }
                    }
                } else if (EditOps.isLineBreakKey(this.getTextSource().getContentType())) {
                    this.setAscent(this.getDescent() + offset);
                    if (textFragment != null) {
                        textFragment.setAscent(textFragment.getDescent() + offset);
                    }
                } else {
                    this.setBaseline(this.getX() + offset);
                    this.setStartX(this.getSpan() + offset);
                    if (textFragment != null) {
                        textFragment.setBaseline(textFragment.getX() + offset);
                        textFragment.setStartX(textFragment.getSpan() + offset);
                    }
                }
            } else if (offset < 0.0f) {
                this.applyShift(attrs, textFragment, elemWidth, offset, orientation);
            }
            if (attrs.direction != 4 && offset < minCharWidth) {
                this.width += minCharWidth;
            }
        }
    }

    @Override
    public void drawRange(final DecoratedGraphics decoratedGraphics, final float offsetX, final float offsetY, final float zoom, final long start, final long rangeLength, final AttributeArraySet set) {
        TextRun run = this.splitAt(start);
        final long end = start + rangeLength;
        final long lineEnd = this.getEndOffset(this.getTextSource());
        if (run != null) {
            long runStart = run.getLastOffset(this.getTextSource());
            long runEnd = run.getEndOffset(this.getTextSource());
            long position = start;
            while (position < end && run != null && position <= runEnd && end > runStart) {
                if (runStart <= start) {
                    runStart = start;
                }
                final long drawEnd = (runEnd < end) ? runEnd : end;
                if (run == null) {
                    return;
                }
                if (run instanceof Drawable2) {
                    ((Drawable2)run).drawRange(decoratedGraphics, offsetX, offsetY, zoom, runStart, drawEnd - runStart, set);
                }
                if (runEnd == lineEnd) {
                    return;
                }
                TextRun nextRun;
                if (WPEditUtil.hasItemsInRange(this.getTextSource(), runEnd, runEnd)) {
                    nextRun = run.getNext();
                } else {
                    nextRun = this.splitAt(runEnd);
                }
                if (nextRun == null || nextRun == run) {
                    return;
                }
                runStart = nextRun.getLastOffset(this.getTextSource());
                final long nextEnd = nextRun.getEndOffset(this.getTextSource());
                run = nextRun;
                position = runEnd;
                runEnd = nextEnd;
            }
        }
    }

    @Override
    public void drawChildren(final DecoratedGraphics decoratedGraphics, final float offsetX, final float offsetY, final float zoom, final AttributeArraySet set) {
        for (TextRun textRun = this.getRoot(); textRun != null; textRun = textRun.getNext()) {
            if (textRun instanceof Drawable2) {
                ((Drawable2)textRun).drawChildren(decoratedGraphics, offsetX, offsetY, zoom, set);
            }
        }
    }

    @Override
    public void setDecoration(final PoolBlock decoration) {
        this.decoration = decoration;
    }

    public void addFloat(final RevisionView container) {
        container.setParagraph(this);
        container.setNext((TextRun)null);
        TextRun owner;
        // walk up to the enclosing paragraph layout
        for (owner = this.getLastChild(); owner.getPageCount() != 3; owner = owner.getLastChild()) {}
        if (!((ParaLayout)owner).isSealed()) {
            ((ParaLayout)owner).setSealed(true);
        }
        if (this.container == null) {
            this.container = container;
        } else {
            TextRun last;
            for (last = this.container; last.getNext() != null; last = last.getNext()) {}
            last.setNext(container);
            container.linkAfter(last);
        }
    }

    public void setController(final KashidaDrawer controller) {
        this.controller = controller;
    }

    protected void copyStateTo(final ParagraphBlock paragraphBlock) {
        paragraphBlock.startOffset = this.startOffset;
        paragraphBlock.length = this.length;
        if (this.highlight != null) {
            paragraphBlock.highlight = new SpacingTable();
            paragraphBlock.highlight.bounds[0] = this.highlight.bounds[0];
            paragraphBlock.highlight.bounds[1] = this.highlight.bounds[1];
            paragraphBlock.highlight.extra = this.highlight.extra;
        }
        paragraphBlock.lineSpacing = this.lineSpacing;
    }

    @Override
    public boolean isSpecialPair(char previous, char next, final int offset, final String fontName) {
        if (this.checkPairs && !FontFallback.isPreferredFontName(fontName)) {
            if (previous == '\0') {
                final int index = offset - this.startOffset - 1;
                if (index >= 0) {
                    final DocumentModel textSource = this.getTextSource();
                    previous = textSource.getChar(this.getLastOffset(textSource) + index);
                }
            }
            if (next == '\0') {
                final DocumentModel textSource = this.getTextSource();
                if (this.getBaseOffset(textSource) + offset < this.getOffsetOf(textSource)) {
                    final int index = offset - this.startOffset + 1;
                    next = textSource.getChar(this.getLastOffset(textSource) + index);
                }
                else {
                    next = ' ';
                }
            }
            if (FontFallback.isNonAsciiPair(previous, next)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsRect(final float rectX, final float rectY, final float rectWidth, final float rectHeight) {
        final float rectRight = rectWidth + rectX;
        final float rectBottom = rectHeight + rectY;
        // types 0 and 1 are tested on the vertical axis, all others on the horizontal one
        final boolean checkVertical = this.type == 0 || this.type == 1;
        final float left = this.x - this.marginLeft;
        final float top = this.y - this.marginTop;
        final float right = this.width + this.x + this.marginRight;
        final float bottom = this.height + this.y + this.marginBottom;
        return (!checkVertical && left < rectRight && rectX <= right) || (checkVertical && rectY <= bottom && top < rectBottom);
    }

    @Override
    public void setIndentLevel(final int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public float getExtraWidth(final int offset) {
        float extra = 0.0f;
        if (this.highlight != null && !this.dirty && this.highlight.bounds != null) {
            final int index = offset - this.startOffset;
            if (((this.wrapped && this.containsOffset(index)) || (!this.wrapped && index >= this.highlight.bounds[0] && index <= this.highlight.bounds[1])) && !this.inHiddenRange(index)) {
                extra = this.highlight.extra;
            }
        }
        return extra;
    }

    public float measureSpaces(final RunAttributes runAttributes) {
        final DocumentModel textSource = this.getTextSource();
        final long start = this.getLastOffset(textSource);
        final CharSegment text = textSource.getText(start, this.length);
        int spaceCount = 0;
        float spaceWidth = 0.0f;
        final boolean emptyRuns = runAttributes.underlineStyle == 1;
        final boolean forward = emptyRuns && this.wrapped;
        TextRun run = forward ? this.getRoot() : this.duplicate();
        boolean onlySpaces = true;
        int trailingCount = 0;
        while (run != null && ((StyledRun)run).isEmpty() == emptyRuns && !this.isRunSkipped(run)) {
            final long runStart = run.getLastOffset(textSource);
            final long runEnd = ((StyledRun)run).getEnd() + runStart;
            final int first = (int)(text.start + runStart - start);
            int index = (int)(runEnd - runStart + first - 1L);
            float spaceCharWidth;
            float ideographicWidth;
            float enWidth;
            float emWidth;
            if (run.getPageCount() == 0) {
                spaceCharWidth = ((TextRun2)run).measureCharHeight(this.checkPairs);
                ideographicWidth = ((TextRun2)run).getFont().measureCharWidth('\u3000', ((TextRun2)run).charAttrs, true, 0);
                enWidth = ((TextRun2)run).getFont().measureCharWidth('\u2002', ((TextRun2)run).charAttrs, true, 0);
                emWidth = ((TextRun2)run).getFont().measureCharWidth('\u2003', ((TextRun2)run).charAttrs, true, 0);
            } else {
                spaceCharWidth = 0.0f;
                ideographicWidth = 0.0f;
                enWidth = 0.0f;
                emWidth = 0.0f;
            }
            // walk the run backwards, summing the widths of trailing blanks
            while (true) {
                if (index >= first) {
                    final char ch = text.charAt(index);
                    if (ch == ' ') {
                        spaceCount++;
                        if (++trailingCount == 1 && run.getPageCount() == 0) {
                            final boolean pair = this.isSpecialPair('\0', '\0', this.startOffset + index - text.start, ((TextRun2)run).getFont().info.values);
                            spaceWidth = ((TextRun2)run).measureCharHeight(pair) + spaceWidth;
                        } else {
                            spaceWidth += spaceCharWidth;
                        }
                        index--;
                        continue;
                    }
                    if (ch == '\u2002') {
                        spaceCount++;
                        trailingCount++;
                        spaceWidth += enWidth;
                        index--;
                        continue;
                    }
                    if (ch == '\u2003') {
                        spaceCount++;
                        trailingCount++;
                        spaceWidth += emWidth;
                        index--;
                        continue;
                    }
                    if (ch == '\u3000') {
                        spaceCount++;
                        trailingCount++;
                        spaceWidth += ideographicWidth;
                        index--;
                        continue;
                    }
                    if (ch == '\u000b' || ch == '\n' || ch == '\r') {
                        trailingCount++;
                        ((StyledRun)run).setDescent(8.0f);
                        index--;
                        continue;
                    }
                    if (ch == '\f' || ch == '\u000e' || ch == '\u000f') {
                        trailingCount++;
                        final StyledRun styledRun = (StyledRun)run;
                        index--;
                        continue;
                    }
                    onlySpaces = false;
                }
                if (onlySpaces) {
                    run = forward ? run.getNext() : run.getPrevious();
                    break;
                }
                return spaceWidth;
            }
        }
        return spaceWidth;
    }
}
