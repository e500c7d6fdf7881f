package emo.wp.layout;

import emo.draw.shape.ShapeObject;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.LayoutContext;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout root of a shape's text (a text box, a cell, a chart label or a slide placeholder):
 * the node whose children are the paragraphs (ParaLayout) of one element, stacked from the top,
 * that ShapeTextObject keeps as its edit state. Its type code (getPageCount()) is 17, the code
 * OffsetView, ShapeView and ParaLayout test before casting to it. The two alignments are the
 * pair ShapeTextObject.getAlignments gives (horizontal, vertical); an axis whose code is 0 keeps
 * the preset width or height (OffsetView then reads its extent from getDescentOf), 1 and 2 grow
 * with the text (ShapeView measures the growth only along such an axis, getSpacingFor). Each
 * paragraph is laid out through a ViewWidthTracker (ParaLayout.cropTo), the PageLayouter that is
 * the RunContainer the paragraph layout casts its host to.
 */
public class FlowLayoutBlock extends AbstractLayoutNode {

    private DocumentModel document;
    private OffsetView offsetView;
    private LayoutContext layoutContext;
    private TextRun owner;
    private AttributeArraySet overrideAttrs;
    private ShapeObject shape;
    private short hAlign;
    private short vAlign;
    private short columnAlign;
    private short rowAlign;
    private boolean autoWrap = true;
    private boolean editing;
    private boolean detached;
    private double rotation;
    private float presetWidth = Float.MAX_VALUE;
    private float presetHeight = Float.MAX_VALUE;
    private float layoutWidth;
    private float layoutHeight;
    private float contentHeight;
    private float scrollX;
    private float scrollY;
    private float originX;
    private float originY;
    private boolean clipEnabled;
    /** The page fields in the frame wait for a refresh (setPageFieldDirty). */
    private boolean pageFieldDirty;
    /** The revision (comment balloon) views of this text's revisions, as the revision layout hands them. */
    private ArrayList<RevisionView> revisions;
    private int layoutIndex = -1;

    public FlowLayoutBlock(OffsetView view, short hAlign, short vAlign) {
        this(null, view, null, hAlign, vAlign, false);
    }

    public FlowLayoutBlock(DocElement element, LayoutContext context, short hAlign, short vAlign) {
        this(element, (OffsetView) null, null, hAlign, vAlign, false);
        this.layoutContext = context;
    }

    public FlowLayoutBlock(DocElement element, OffsetView view, DocumentModel document, short hAlign, short vAlign) {
        this(element, view, document, hAlign, vAlign, true);
    }

    public FlowLayoutBlock(DocElement element, OffsetView view, DocumentModel document, short hAlign, short vAlign,
                           boolean autoWrap) {
        super(element);
        this.offsetView = view;
        this.document = document;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.autoWrap = autoWrap;
    }

    /**
     * A separate layout over element hanging from owner (the block it copies), drawn with attrs
     * in place of the element's own when detached: TextLayoutUtils.cloneWithAttrs.
     */
    public FlowLayoutBlock(DocElement element, TextRun owner, short hAlign, short vAlign, boolean detached,
                           AttributeArraySet attrs) {
        super(element);
        this.owner = owner;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.detached = detached;
        this.overrideAttrs = attrs;
        if (owner != null) {
            this.document = owner.getTextSource();
        }
    }

    @Override
    public int getPageCount() {
        return 17;
    }

    @Override
    public int getRunType() {
        return 17;
    }

    @Override
    public DocumentModel getTextSource() {
        return document != null ? document : super.getTextSource();
    }

    public DocumentModel getDocument() {
        return document;
    }

    public void setDocument(DocumentModel document) {
        this.document = document;
    }

    public void setElement(DocElement element) {
        setLayoutState(element);
    }

    public DocElement getElement() {
        return textModel;
    }

    public OffsetView getOffsetView() {
        return offsetView;
    }

    public void setOffsetView(OffsetView view) {
        this.offsetView = view;
    }

    public OffsetView asView() {
        return offsetView;
    }

    public LayoutContext getLayoutContext() {
        return layoutContext;
    }

    public AttributeArraySet getOverrideAttrs() {
        return overrideAttrs;
    }

    public boolean isDetached() {
        return detached;
    }

    /** The shape whose text this block lays out. */
    public void attachShape(ShapeObject shape) {
        this.shape = shape;
    }

    public ShapeObject getShape() {
        return shape;
    }

    public ShapeObject getAnchor() {
        return shape;
    }

    /**
     * Whether the block's box is the first of its chain of linked text boxes (the text's first
     * "page": the box takes its text from no other, ShapeObject.hasPrevLink); a box of its own is.
     */
    public boolean isFirstPage() {
        return shape == null || !shape.hasPrevLink();
    }

    /** Whether the block's box is the last of its linked chain (its text flows on to no other box). */
    public boolean isLastPage() {
        return shape == null || !shape.hasNextLink();
    }

    public void setAlign(short hAlign, short vAlign) {
        this.hAlign = hAlign;
        this.vAlign = vAlign;
    }

    public short getHAlign() {
        return hAlign;
    }

    public short getVAlign() {
        return vAlign;
    }

    public short getXType() {
        return hAlign;
    }

    public short getYType() {
        return vAlign;
    }

    public void setColumnAlign(short align) {
        this.columnAlign = align;
    }

    public short getColumnAlign() {
        return columnAlign;
    }

    public void setRowAlign(short align) {
        this.rowAlign = align;
    }

    public short getRowAlign() {
        return rowAlign;
    }

    public void setAutoWrap(boolean autoWrap) {
        this.autoWrap = autoWrap;
    }

    public boolean isAutoWrap() {
        return autoWrap;
    }

    /** The width the shape gives its text; Float.MAX_VALUE until set. */
    public void setWidth(float width) {
        this.presetWidth = width;
    }

    /** The height the shape gives its text; Float.MAX_VALUE until set. */
    public void setHeight(float height) {
        this.presetHeight = height;
    }

    public float getPresetWidth() {
        return presetWidth;
    }

    public float getPresetHeight() {
        return presetHeight;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isInEditArea() {
        return editing;
    }

    /**
     * A change of the document the block's text is in (RangeEventDispatcher, the listener of a
     * text object's block): handed to the view the block lays out in, as WPUpdateListener hands a
     * main text's changes to its root view (OffsetView.setListener).
     */
    public void applyEvent(emo.text.style2.ElementInfo event) {
        if (offsetView != null) {
            offsetView.setListener(event);
        }
    }

    /**
     * A change of the element structure under the block: the view's updateRange, as
     * WPUpdateListener does on a structure change of a main text.
     */
    public void updateStructure(emo.text.style2.ElementInfo event) {
        if (offsetView != null) {
            offsetView.updateRange(event);
        }
    }

    public void setScroll(float x, float y) {
        this.scrollX = x;
        this.scrollY = y;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setOrigin(float x, float y) {
        this.originX = x;
        this.originY = y;
    }

    public void setOriginX(float x) {
        this.originX = x;
    }

    public void setOriginY(float y) {
        this.originY = y;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public void setClipEnabled(boolean enabled) {
        this.clipEnabled = enabled;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }

    /**
     * Marks the page fields (page number, page count) in the frame's text for a refresh
     * (TextRun.markContainerDirty).
     */
    public void setPageFieldDirty(boolean dirty) {
        this.pageFieldDirty = dirty;
    }

    public boolean isPageFieldDirty() {
        return pageFieldDirty;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public void setLayoutIndex(int index) {
        this.layoutIndex = index;
    }

    /** The width the block takes: the preset width when fixed or wrapping, else the widest paragraph. */
    public float getLayoutWidth() {
        return layoutWidth;
    }

    /** The height the block takes: the preset height when fixed, else the paragraphs' height. */
    public float getLayoutHeight() {
        return layoutHeight;
    }

    public float getContentWidth() {
        return layoutWidth;
    }

    /** The height grows with the text unless its axis is coded 0. */
    public boolean isAutoHeight() {
        return vAlign != 0;
    }

    /** The code of the axis (0 horizontal, 1 vertical): 0 fixed, 1 and 2 growing with the text. */
    public float getSpacingFor(byte axis) {
        return axis == 0 ? hAlign : vAlign;
    }

    public boolean isRotationLocked() {
        return rotation == 0.0;
    }

    /** The text is taller than the height the shape gives it. */
    public boolean isOverflowed() {
        return presetHeight != Float.MAX_VALUE && contentHeight > presetHeight;
    }

    /** The block holds a paragraph that could not be laid out whole (its text goes on elsewhere). */
    public boolean hasBreakPoint() {
        return isOverflowed() && vAlign == 0;
    }

    /** setAlign under the name the bullet painter uses. */
    public void setTypes(short hAlign, short vAlign) {
        setAlign(hAlign, vAlign);
    }

    public void setVAlign(short vAlign) {
        this.vAlign = vAlign;
    }

    /** The width the text is laid out in (the preset width). */
    public float getSpanWidth() {
        return presetWidth;
    }

    /** The height the text is laid out in (the preset height). */
    public float getRunHeight() {
        return presetHeight;
    }

    /** The widest a line may run: the preset width. */
    public float getMaxWidth() {
        return presetWidth;
    }

    public float getMaxHeight() {
        return presetHeight;
    }

    /** Binds the block to document before a layout (the callers' other names of setDocument). */
    public void prepareDocument(DocumentModel document) {
        setDocument(document);
    }

    public void resetDocument(DocumentModel document) {
        setDocument(document);
    }

    /** The paragraph laid out at offset. */
    public TextRun findRunAt(long offset) {
        return getRunAt(offset);
    }

    /** The paragraph at offset; atEnd takes the one ending there. */
    public TextRun findRunAtWithFlag(long offset, boolean atEnd) {
        return getRunAt(offset, atEnd);
    }

    /** The first laid out paragraph. */
    public TextRun getTextRun() {
        return getFirstChild();
    }

    /** The number of laid out paragraphs. */
    public int getChildCount() {
        int n = 0;
        for (TextRun child = getFirstChild(); child != null; child = child.getNext()) {
            n++;
        }
        return n;
    }

    /** The revision views of this text (null when the revision layout has given none). */
    public ArrayList<RevisionView> getRevisions() {
        return revisions;
    }

    public void setRevisions(ArrayList<RevisionView> revisions) {
        this.revisions = revisions;
    }

    /** Drops the given revision views from this text's. */
    public void removeItems(List<RevisionView> items) {
        if (revisions != null && items != null) {
            revisions.removeAll(items);
        }
    }

    /** The start offset of each laid out paragraph, in order. */
    public long[] getLineOffsets() {
        DocumentModel doc = getTextSource();
        long[] offsets = new long[getChildCount()];
        int i = 0;
        for (TextRun child = getFirstChild(); child != null; child = child.getNext()) {
            offsets[i++] = child.getStartOffset(doc);
        }
        return offsets;
    }

    public emo.text.layout.FloatRectangle getBounds(emo.text.layout.FloatRectangle rect) {
        return getBoundsIn(rect);
    }

    /** The offset of the text's first character, in doc. */
    public long getLeafOffset(DocumentModel doc) {
        return textModel != null && doc != null ? textModel.getStartOffset(doc) : 0L;
    }

    /** The offset by which the block's area of doc is known (its first character). */
    public long belongsTo(DocumentModel doc) {
        return getLeafOffset(doc);
    }

    /** The offset of the block's first character in the document. */
    public long getAnchorOffset() {
        DocumentModel doc = getTextSource();
        return textModel != null && doc != null ? textModel.getStartOffset(doc) : 0L;
    }

    /**
     * Lays the element's paragraphs out from the top: one ParaLayout a paragraph, each placed
     * below the one before and laid out within the preset width (no limit when the block does
     * not wrap); then the layout width and height follow the axes' codes.
     */
    public TextRun layout() {
        return layoutParagraph(getX(), getY(), presetWidth, presetHeight, offsetView);
    }

    /** The same at the given place and size, shown in view. */
    public TextRun layoutParagraph(float x, float y, float width, float height, OffsetView view) {
        setX(x);
        setY(y);
        if (view != null) {
            this.offsetView = view;
        }
        DocumentModel doc = getTextSource();
        if (textModel == null || doc == null) {
            layoutWidth = 0.0F;
            layoutHeight = 0.0F;
            contentHeight = 0.0F;
            return this;
        }
        clearChildren();
        float availWidth = autoWrap ? width : Float.MAX_VALUE;
        DocElement[] paragraphs = doc.getParagraphs0(textModel);
        PageLayouter host = new ViewWidthTracker();
        float top = 0.0F;
        float widest = 0.0F;
        if (paragraphs != null) {
            for (DocElement paragraph : paragraphs) {
                ParaLayout para = new ParaLayout(paragraph);
                appendChild(para);
                para.cropTo(0.0F, top, availWidth, Float.MAX_VALUE, host);
                top += para.getHeight();
                widest = Math.max(widest, textWidth(para));
            }
        }
        layoutWidth = autoWrap && width != Float.MAX_VALUE ? width : widest;
        contentHeight = top;
        layoutHeight = vAlign == 0 && height != Float.MAX_VALUE ? height : top;
        return this;
    }

    public void relayout() {
        layout();
    }

    /**
     * The width of the paragraph's widest line, the right edge of its runs (a paragraph laid out
     * without a width limit is as wide as that limit).
     */
    private static float textWidth(TextRun para) {
        float right = 0.0F;
        for (TextRun line = para.getFirstChild(); line != null; line = line.getNext()) {
            TextRun run = line instanceof AbstractLayoutNode ? ((AbstractLayoutNode) line).getRoot() : null;
            for (; run != null; run = run.getNext()) {
                right = Math.max(right, line.getX() + run.getX() + run.getBoundsWidth());
            }
        }
        return right;
    }

    private void clearChildren() {
        TextRun child = getRoot();
        while (child != null) {
            TextRun next = child.getNext();
            removeChild(child, false);
            child = next;
        }
    }

    /** Drops the laid out paragraphs and what the block is bound to. */
    public void release() {
        clearChildren();
        shape = null;
        offsetView = null;
    }

    /**
     * The formatting marks shown in the block's text, as its editor's switches give them
     * (ShapeTextObject before it paints): the layout context shows marks while any of paragraph
     * marks, spaces and tabs is on.
     */
    public void setShowMarks(boolean paragraph, boolean space, boolean tab) {
        if (layoutContext != null) {
            layoutContext.showMarks = paragraph || space || tab;
        }
    }

    /**
     * The paint mode the block is painted in (ShapeTextObject folds its paint mode to 0..3 before
     * it paints the block). Read by nobody yet.
     */
    private int paintMode;

    public void setPaintMode(int mode) {
        this.paintMode = mode;
    }

    /**
     * Paints the block at its origin (setOriginX/Y) at the zoom; the twips-to-pixel factors of
     * the caller's page are not read.
     */
    public void drawTo(android.graphics.Canvas canvas, unnamed.Graphics2D g, float zoom, float twipsToPixelX,
            float twipsToPixelY) {
        paint(canvas, (emo.text.font.DecoratedGraphics) g, originX, originY, zoom);
    }

    /**
     * The text grows with its content along both axes: neither axis code (getXType, getYType;
     * getSpacingFor's 0 fixed, 1 and 2 growing) is 0. LayoutUpdater fits a word-model text shape's
     * frame to its text only then.
     */
    public boolean isXYActive() {
        return hAlign != 0 && vAlign != 0;
    }
}
