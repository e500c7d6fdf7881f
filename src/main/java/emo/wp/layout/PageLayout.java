package emo.wp.layout;

import java.util.List;

import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;

/**
 * One page of a word document's layout (ObjectFactory makes it for elements of type 101; its
 * getPageCount() is 8, the code LayoutContainer, RevisionView and ObjectFactory test before casting).
 * Its children are the body's parts on the page; the header and footer stand in their own frames
 * (area starts 1 &lt;&lt; 60 and 2 &lt;&lt; 60), the insets are the page margins. The page also keeps the
 * revision balloons and comment shapes laid out in its margin.
 */
public class PageLayout extends AbstractLayoutNode implements LayoutUnit {

    private float leftInset;
    private float topInset;
    private float rightInset;
    private float bottomInset;
    private TextRun topFrame;
    private TextRun bottomFrame;
    /** Empty until balloons are laid out: RevisionTrackHandler adds every page's list unchecked. */
    private List<RevisionView> revisionViews = new java.util.ArrayList<RevisionView>();
    private List<Object> commentShapes;
    /** The wrap-around (isNeedRaoPai) paragraphs of the frames on this page, in the order they were built. */
    private List<TextRun> wrapElements;

    public PageLayout(DocElement element) {
        super(element);
    }

    @Override
    public int getPageCount() {
        return 8;
    }

    /** The page's first part (AbstractLayoutNode keeps the children under getRoot). */
    @Override
    public TextRun getFirstChild() {
        return getRoot();
    }

    /**
     * The page's own width (AbstractLayoutNode answers 0 for nodes without a box).
     */
    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public float getLeftInset() {
        return leftInset;
    }

    public float getTopInset() {
        return topInset;
    }

    public float getRightInset() {
        return rightInset;
    }

    public float getBottomInset() {
        return bottomInset;
    }

    public void setInsets(float left, float top, float right, float bottom) {
        this.leftInset = left;
        this.topInset = top;
        this.rightInset = right;
        this.bottomInset = bottom;
    }

    /**
     * The page margins are its insets.
     */
    public float getLeftMargin() {
        return leftInset;
    }

    public float getTopMargin() {
        return topInset;
    }

    public float getRightMargin() {
        return rightInset;
    }

    public float getBottomMargin() {
        return bottomInset;
    }

    /**
     * The text direction of the page's section (0 horizontal; 2 and 3 the vertical ones that
     * WPEditUtil draws from the right edge).
     */
    public byte getDirection() {
        DocElement element = getElement();
        return element == null ? 0 : (byte) AttrStyleManager.getTextDirection(element.getAttributes());
    }

    /**
     * The header's layout on this page (area 1 &lt;&lt; 60), null when the page has none.
     */
    public TextRun getTopFrame() {
        return topFrame;
    }

    public void setTopFrame(TextRun frame) {
        this.topFrame = frame;
    }

    /**
     * The footer's layout on this page (area 2 &lt;&lt; 60).
     */
    public TextRun getBottomFrame() {
        return bottomFrame;
    }

    public void setBottomFrame(TextRun frame) {
        this.bottomFrame = frame;
    }

    /**
     * The height the body takes on the page: the bottom of its last part, below the top inset.
     */
    public float getUsedHeight() {
        float used = 0f;
        for (TextRun c = getFirstChild(); c != null; c = c.getNext()) {
            used = Math.max(used, c.getY() + c.getBoundsHeight() - topInset);
        }
        return used;
    }

    /**
     * The revision balloons laid out in this page's margin (the live list).
     */
    public List<RevisionView> getRevisionViews() {
        return revisionViews;
    }

    /**
     * Takes the balloons of the page and makes the page their parent view.
     */
    public void setRevisionViews(List<RevisionView> views, DocumentModel document) {
        this.revisionViews = views;
        if (views != null) {
            for (RevisionView view : views) {
                view.setParentView(this);
            }
        }
    }

    /**
     * Takes a released balloon off the page (RevisionView.getEndPos, which has already dropped its
     * document, so document may be null): it leaves the revision views and the comment shapes.
     */
    public void removeShape(RevisionView view, DocumentModel document) {
        if (revisionViews != null) {
            revisionViews.remove(view);
        }
        if (commentShapes != null) {
            commentShapes.remove(view);
        }
    }

    public boolean hasTrackedChanges() {
        return revisionViews != null && !revisionViews.isEmpty();
    }

    /**
     * The comment shapes placed in this page's margin (the live list).
     */
    public List<Object> getCommentShapes() {
        return commentShapes;
    }

    public void setCommentShapes(List<Object> shapes) {
        this.commentShapes = shapes;
    }

    /**
     * Registers a wrap-around paragraph (AttrStyleManager.isNeedRaoPai) of a frame or container on
     * this page: the containers call it while they build their paragraphs (not for layoutState 2).
     */
    public void addElement(TextRun paragraph) {
        if (wrapElements == null) {
            wrapElements = new java.util.ArrayList<TextRun>();
        }
        if (!wrapElements.contains(paragraph)) {
            wrapElements.add(paragraph);
        }
    }

    /** Whether the page is the last of its body (OffsetView marks it after a text box on it grew). */
    private boolean lastNode;

    public void setLastNode(boolean lastNode) {
        this.lastNode = lastNode;
    }

    /**
     * Whether the body's text stops part way down this page rather than filling it: the page is
     * the last of its body (setLastNode). LayoutContainer's edge line then ends at the used height.
     */
    public boolean isFloating() {
        return lastNode;
    }

    // The page as a LayoutUnit (TextLayout.getNodeAt(view, offset) answers it): its members read
    // what the page already keeps; the line-only ones (justify, frame, level, item lists) have no
    // page meaning and keep plain values.

    private boolean justified;
    private boolean framed;

    @Override
    public boolean isAutoExpand() {
        return false;
    }

    @Override
    public float getAdvance() {
        return width;
    }

    @Override
    public int getCount() {
        int n = 0;
        for (TextRun c = getFirstChild(); c != null; c = c.getNext()) {
            n++;
        }
        return n;
    }

    @Override
    public void setJustified(boolean justified) {
        this.justified = justified;
    }

    @Override
    public boolean isJustified() {
        return justified;
    }

    @Override
    public float getBaseline() {
        return baseline;
    }

    @Override
    public void setFramed(boolean framed) {
        this.framed = framed;
    }

    @Override
    public boolean isFramed() {
        return framed;
    }

    @Override
    public void setItemList(List list) {
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public void setElements(emo.text.layout.ElementList elementList, DocumentModel documentModel) {
    }

    @Override
    public void setLineIndex(int lineIndex) {
    }

    @Override
    public float getLeft() {
        return x;
    }

    @Override
    public float getLeftEdge() {
        return x;
    }

    @Override
    public float getTopEdge() {
        return y;
    }

    @Override
    public float getWidthValue() {
        return width;
    }

    @Override
    public float getBottomSpacing() {
        return bottomInset;
    }

    /** The page's place among its body's pages, from 0. */
    @Override
    public int getPageIndex() {
        int n = 0;
        for (TextRun p = getPrevious(); p != null; p = p.getPrevious()) {
            n++;
        }
        return n;
    }

    @Override
    public int getIndex() {
        return getPageIndex();
    }

    @Override
    public int getOffset() {
        return (int) getStartOffset();
    }

    @Override
    public long getOffset(DocumentModel documentModel) {
        return getStartOffset(documentModel);
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    @Override
    public short getAlignment() {
        return 0;
    }

    @Override
    public int getPageNumber() {
        return getPageIndex() + 1;
    }

    @Override
    public int getNumber() {
        return getPageNumber();
    }

    @Override
    public LayoutUnit getAboveUnit() {
        return null;
    }

    @Override
    public LayoutUnit getBelowUnit() {
        return null;
    }

    @Override
    public boolean isJoined() {
        return false;
    }

    @Override
    public TextRun getFirstRun() {
        return getFirstChild();
    }

    @Override
    public TextRun getRootView() {
        return getFirstChild();
    }

    @Override
    public TextRun getHeaderView() {
        return topFrame;
    }

    @Override
    public TextRun getFooterView() {
        return bottomFrame;
    }

    @Override
    public BodyComponent getBody() {
        TextRun parent = getParent();
        return parent instanceof BodyComponent ? (BodyComponent) parent : null;
    }

    @Override
    public DocElement getSection() {
        return getElement();
    }

    @Override
    public List<emo.text.layout.ViewRun> getObjectRuns() {
        return null;
    }

    @Override
    public List<Integer> getShapeIds() {
        return null;
    }

    @Override
    public List getShapeIndexes() {
        return null;
    }

    /**
     * The columns (shape indexes of row 49) of the shapes anchored in the page's text, in layer
     * order, put into shapes (WPShapeView keeps one list for its page: it is filled anew), as
     * WPShapeView.getPageShapeCols reads them for the page's hit test and selection (read from
     * WPShapeUtil.getAllObjects over the page's range).
     */
    @Override
    public List<Integer> collectShapes(List<Integer> shapes) {
        if (shapes == null) {
            shapes = new java.util.ArrayList<Integer>();
        }
        shapes.clear();
        DocumentModel doc = getDocument();
        emo.draw.shape.ShapeObject[] objects = doc == null ? null
                : emo.wp.funcs.wpshape.WPShapeUtil.getAllObjects(doc, getStartOffset(doc), getEndOffset(doc));
        for (int i = 0; objects != null && i < objects.length; i++) {
            shapes.add(objects[i].getGroupIndex());
        }
        return shapes;
    }

    @Override
    public void invalidate(DocumentModel documentModel, long start, long end) {
        setDirty(true);
    }

    @Override
    public ContainerNode2 getNoteLayout() {
        return null;
    }

    @Override
    public List<emo.text.layout.ViewRun> getViewRuns() {
        return null;
    }

    @Override
    public List<RevisionView> getRevisions() {
        return revisionViews;
    }

    @Override
    public void setRevisions(List<RevisionView> list, DocumentModel documentModel) {
        setRevisionViews(list, documentModel);
    }

    @Override
    public boolean hasContent() {
        return getFirstChild() != null;
    }

    @Override
    public void addRun(TextRun textRun) {
        appendChild(textRun);
    }

    @Override
    public long findOffset(float x, float y, boolean flag) {
        return getOffsetAt(x, y, new boolean[1], flag);
    }

    /**
     * The offset at a point (in the body's coordinates), read from the paragraph nearest it, as a
     * text view's findOffset does (TextLayout.findLineAt).
     */
    @Override
    public long findOffset(float x, float y, boolean[] flags, boolean flag) {
        TextRun para = TextLayout.findLineAt(this, null, x, y);
        return para == null ? -1 : para.findOffset(x - getX(), y - getY(), flags, flag);
    }

    @Override
    public long locate(long offset, float x, float y, boolean[] flags, boolean flag, boolean secondFlag) {
        return getOffsetAt(x, y, flags, flag);
    }

    /**
     * The page's text and the shapes anchored in it that float (all but the ones in line with the
     * text, wrap type 6, which AutoShapeRun paints in their line; LineLayout.collectDataLayer
     * leaves the others out of the lines) at their place in the page, in layer order: the ones
     * behind the text (wrap type 4) before it, the others over it.
     */
    @Override
    public void draw(android.graphics.Canvas canvas, emo.text.font.DecoratedGraphics g, float x, float y, float scale) {
        paintFloats(g, x, y, scale, true);
        super.draw(canvas, g, x, y, scale);
        paintFloats(g, x, y, scale, false);
    }

    private void paintFloats(emo.text.font.DecoratedGraphics g, float x, float y, float scale, boolean behind) {
        DocumentModel doc = getDocument();
        android.view.View view = getView5();
        if (doc == null || !(view instanceof emo.text.handler.WpEditView)) {
            return;
        }
        emo.draw.shape.ShapeObject[] shapes = emo.wp.funcs.wpshape.WPShapeUtil.getAllObjects(doc, getStartOffset(doc),
                getEndOffset(doc));
        float tx = (x + getX()) * scale;
        float ty = (y + getY()) * scale;
        g.translate(tx, ty);
        for (int i = 0; shapes != null && i < shapes.length; i++) {
            if (shapes[i].getModeByteE() != 6 && (shapes[i].getWrapType() == 4) == behind) {
                emo.wp.funcs.wpshape.WPShapeUtil.paintAutoShape(((emo.text.handler.WpEditView) view).getMediator().getView(),
                        g, shapes[i], scale, app.text.warp.GeometryUtil.getPaintFlag(g), 0);
            }
        }
        g.translate(-tx, -ty);
    }

    @Override
    public void draw(android.graphics.Canvas canvas, emo.text.font.DecoratedGraphics g, float x, float y, float scale,
            boolean flag) {
        paint(canvas, g, x, y, scale);
    }

    @Override
    public long moveCaret(long offset, boolean flag, boolean[] flags, byte mode, float x, float y, boolean secondFlag,
            boolean thirdFlag) {
        return locateWithMetrics(offset, flag, flags, mode, x, y, secondFlag, thirdFlag);
    }

    @Override
    public long collectRanges(DocumentModel documentModel, long start, long end, List<emo.text.layout.RangeInfo> list) {
        return end;
    }

    @Override
    public boolean containsRange(DocumentModel documentModel, long start, long end) {
        return getStartOffset(documentModel) <= start && end <= getEndOffset(documentModel);
    }

    @Override
    public List mapItems(List list) {
        return list;
    }

    @Override
    public List<Integer> mapIndices(List<Integer> list) {
        return list;
    }

    @Override
    public List<Integer> getBreakPositions() {
        return null;
    }

    @Override
    public List<Object> getTags() {
        return null;
    }

    @Override
    public int getOrder() {
        return getPageIndex();
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public long getStartOffset() {
        return getStartOffset(getDocument());
    }

    /** The start of the page's first paragraph (a section's text flows over several pages), else the section's. */
    @Override
    public long getStartOffset(DocumentModel doc) {
        TextRun first = getFirstChild();
        return first != null ? first.getStartOffset(doc) : super.getStartOffset(doc);
    }

    /** The end of the page's last paragraph, else the section's. */
    @Override
    public long getEndOffset(DocumentModel doc) {
        TextRun last = duplicate();
        return last != null ? last.getEndOffset(doc) : super.getEndOffset(doc);
    }

    @Override
    public boolean isEmpty() {
        return getFirstChild() == null;
    }

    @Override
    public float getMarginLeft() {
        return leftInset;
    }

    @Override
    public float getMarginRight() {
        return rightInset;
    }

    @Override
    public float getMarginTop() {
        return topInset;
    }

    @Override
    public float getMarginBottom() {
        return bottomInset;
    }
}
