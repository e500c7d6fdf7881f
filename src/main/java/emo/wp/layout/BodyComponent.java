package emo.wp.layout;

import java.util.ArrayList;
import java.util.List;

import emo.draw.shape.ShapeObject;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutHost;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;

import unnamed.BitmapCanvas;
import unnamed.Paint2;
import unnamed.Point2D;

/**
 * The body of a word document's page layout: the node whose children are the pages (PageLayout),
 * stacked in document order, that an OffsetView shows as its content. Its type code
 * (getPageCount()) is 10, the code PageLabel tests and ViewCache looks the body up by. It answers
 * the view's queries at a point or an offset by handing them to the page concerned, and keeps the
 * floating shapes drawn over it and whether a header or footer is being edited.
 */
public class BodyComponent extends AbstractLayoutNode implements LayoutContainer {

    private final List<ShapeObject> shapes = new ArrayList<ShapeObject>();
    private boolean hfEditing;

    public BodyComponent(DocElement element) {
        super(element);
    }

    @Override
    public int getPageCount() {
        return 10;
    }

    /**
     * The first page (the nodes above reach the children through getFirstChild; AbstractLayoutNode
     * keeps them under getRoot).
     */
    @Override
    public TextRun getFirstChild() {
        return getRoot();
    }

    /**
     * Lays the body out for a change of the document (OffsetView.setListener hands it the change,
     * then OffsetView.updateRange each later one through removeListener): a page (PageLayout) for
     * each range (section) of the main text, its paragraphs (ParaLayout) laid out into lines by the
     * page layouter (getLayoutState: PageLayouter.layoutParagraph) and stacked down the page
     * within its margins.
     */
    @Override
    public void setListener(ElementInfo info) {
        cache = info;
        selection = info;
        region = null;
        layoutPages();
    }

    @Override
    public void removeListener(ElementInfo info) {
        if (info.equals(owner)) {
            return;
        }
        owner = info;
        layoutPages();
    }

    private void layoutPages() {
        DocumentModel doc = getTextSource();
        emo.text.style2.DocumentView ranges = doc.getIterator(0L);
        emo.wp.model.AttrStyleManager manager = doc.getAttributeStyleManager();
        joinRun(null);
        float top = 0f;
        for (int i = 0; i < ranges.getRangeCount(0L); i++) {
            DocElement range = ranges.getRange(0L, i);
            emo.text.layout.LayoutParams attrs = new emo.text.layout.LayoutParams();
            emo.wp.model.AttrStyleManager.fillPageAttrForView(range.getAttributes(), attrs);
            PageLayout page = newPage(range, attrs, top);
            float y = attrs.topMargin;
            float bottom = attrs.pageHeight - attrs.bottomMargin;
            boolean pageBreak = false;
            for (long at = range.getStartOffset(doc); at < range.getEndOffset(doc);) {
                DocElement para = doc.getParagraph(at);
                TextRun run = placeParagraph(page, para, manager, doc, attrs, y);
                // a paragraph that does not fit, or one after a page break ('\f'), starts the next page
                if (pageBreak || y > attrs.topMargin && y + run.getHeight() > bottom) {
                    page.removeChild(run, false);
                    top += attrs.pageHeight;
                    page = newPage(range, attrs, top);
                    y = attrs.topMargin;
                    run = placeParagraph(page, para, manager, doc, attrs, y);
                }
                pageBreak = TextLayout.getBreakClass(doc, run) == 3;
                y += run.getHeight();
                at = para.getEndOffset(doc);
            }
            top += attrs.pageHeight;
        }
    }

    /**
     * The paragraph's run, appended to the page at y (the page layouter's paragraph pass keeps the
     * run where it is) and laid out from y down to the bottom margin.
     */
    private TextRun placeParagraph(PageLayout page, DocElement para, emo.wp.model.AttrStyleManager manager,
            DocumentModel doc, emo.text.layout.LayoutParams attrs, float y) {
        TextRun run = ObjectFactory.createParagraph(manager, para, doc);
        page.mergeRun(run);
        run.setLocation(attrs.leftMargin, y);
        getLayoutState().layout(attrs.leftMargin, y, attrs.pageWidth - attrs.leftMargin - attrs.rightMargin,
                attrs.pageHeight - attrs.bottomMargin - y, 0L, 0L, run);
        return run;
    }

    /** A new page of the range's section below the pages above (top), appended to the body. */
    private PageLayout newPage(DocElement range, emo.text.layout.LayoutParams attrs, float top) {
        PageLayout page = new PageLayout(range);
        page.setInsets(attrs.leftMargin, attrs.topMargin, attrs.rightMargin, attrs.bottomMargin);
        page.setBounds(0f, top, attrs.pageWidth, attrs.pageHeight);
        mergeRun(page);
        return page;
    }

    // ---- the body as the layout container of its paragraphs (LayoutContainer; OffsetView.getLayout)

    private ElementInfo cache;
    private ElementInfo owner;
    private ElementInfo selection;
    private FloatRectangle region;
    private LayoutHost layouter;
    private LayoutContext frame;

    /** The page layouter that lays the body's paragraphs out (a ParaLayout asks for it too, ensureLayout). */
    @Override
    public LayoutHost getLayoutState() {
        if (layouter == null) {
            layouter = new ViewWidthTracker();
        }
        return layouter;
    }

    /** The view attributes of the document, as TextLayoutView keeps them. */
    @Override
    public LayoutContext getFrame() {
        if (frame == null) {
            DocumentModel doc = getTextSource();
            frame = new LayoutContext();
            doc.getAttributeStyleManager().fillDocAttrForView((emo.text.style2.TextAttributes) doc, frame);
        }
        return frame;
    }

    @Override
    public DocumentModel getDocumentModel() {
        return getTextSource();
    }

    @Override
    public TextRun findRunAt(long offset) {
        return findRunAtWithFlag(offset, false);
    }

    /** The laid-out paragraph that holds the offset (the character before it with extendedAt). */
    @Override
    public TextRun findRunAtWithFlag(long offset, boolean extendedAt) {
        long at = extendedAt && offset > 0 ? offset - 1 : offset;
        return TextLayout.findParagraphAt(pageOf(at), at);
    }

    @Override
    public TextRun findRun(int lineNumber, long offset) {
        return findRunAt(offset);
    }

    @Override
    public void setPosition(float x, float y) {
    }

    @Override
    public void setRegion(FloatRectangle region) {
        this.region = region;
        selection = null;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean containsPoint2(float x, float y) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getRoot() == null;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public Object getCache() {
        return cache;
    }

    @Override
    public Object getOwner() {
        return owner;
    }

    @Override
    public Paint2 getPainter2() {
        return null;
    }

    @Override
    public BitmapCanvas getTextModel() {
        return null;
    }

    @Override
    public int getRowCount() {
        return -2;
    }

    @Override
    public int getColumnCount() {
        return -1;
    }

    @Override
    public ElementInfo getSelection() {
        return selection;
    }

    @Override
    public FloatRectangle getFloatBounds() {
        return region;
    }

    /**
     * The page at index (from 0), null past the last page.
     */
    @SuppressWarnings("unchecked")
    public <T extends TextRun> T getPage(int index) {
        int i = 0;
        for (TextRun page = getFirstChild(); page != null; page = page.getNext(), i++) {
            if (i == index) {
                return (T) page;
            }
        }
        return null;
    }

    /**
     * The number of pages.
     */
    public int getChildCount() {
        int n = 0;
        for (TextRun page = getFirstChild(); page != null; page = page.getNext()) {
            n++;
        }
        return n;
    }

    /**
     * The page whose vertical extent holds y (in this body's coordinates), else the nearest one.
     */
    private TextRun pageAt(float y) {
        TextRun best = null;
        float bestDistance = Float.MAX_VALUE;
        for (TextRun page = getFirstChild(); page != null; page = page.getNext()) {
            float top = page.getY();
            float bottom = top + page.getBoundsHeight();
            if (y >= top && y < bottom) {
                return page;
            }
            float distance = y < top ? top - y : y - bottom;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = page;
            }
        }
        return best;
    }

    /**
     * The page that holds the offset (the last page for the end of the document).
     */
    private TextRun pageOf(long offset) {
        DocumentModel doc = getTextSource();
        TextRun last = null;
        for (TextRun page = getFirstChild(); page != null; page = page.getNext()) {
            if (offset >= page.getStartOffset(doc) && offset < page.getEndOffset(doc)) {
                return page;
            }
            last = page;
        }
        return last != null && offset == last.getEndOffset(doc) ? last : null;
    }

    /**
     * The offset at a point (in the parent's coordinates, as findOffset takes it), read from the
     * page at that height; current is the caret's offset, kept when there is no page.
     */
    public long offsetAtWithHint(long current, float x, float y, boolean[] outside, boolean realHit) {
        TextRun page = pageAt(y - getY());
        return page == null ? current : page.findOffset(x - getX(), y - getY(), outside, realHit);
    }

    /**
     * Moves the caret from offset (arrow keys, home/end ...) within the page that holds it; a
     * negative answer means no move.
     */
    public long adjustOffset(long offset, boolean forward, boolean[] isVertical, byte direction, float x, float y,
            boolean match, Point2D.Point2 specialX, boolean mirror) {
        TextRun page = pageOf(offset);
        return page == null ? -1
                : page.locateWithMetrics(offset, forward, isVertical, direction, x - getX(), y - getY(), match, mirror);
    }

    /**
     * The caret rectangle at an offset, in the parent's coordinates; null when no page holds it.
     */
    public FloatRectangle getRangeRect(long offset, boolean leading, Point2D.Point2 cell, FloatRectangle rect) {
        TextRun page = pageOf(offset);
        FloatRectangle r = page == null ? null : page.getBoundsAt(offset, leading, rect);
        if (r != null) {
            r.left += getX();
            r.top += getY();
        }
        return r;
    }

    /**
     * Whether the pages reach the end of the document's main text (the layout has run through).
     */
    public boolean isFinished() {
        DocumentModel doc = getTextSource();
        TextRun last = getFirstChild();
        if (doc == null || last == null) {
            return false;
        }
        while (last.getNext() != null) {
            last = last.getNext();
        }
        return last.getEndOffset(doc) >= doc.getAreaEndOffset(0L);
    }

    public void addShape(ShapeObject shape) {
        if (shape != null && !shapes.contains(shape)) {
            shapes.add(shape);
        }
    }

    public void removeShape(ShapeObject shape) {
        shapes.remove(shape);
    }

    /**
     * The floating shapes drawn over the body (the live list).
     */
    public List<ShapeObject> getShapes() {
        return shapes;
    }

    /**
     * The layout block of the text box whose text holds the offset (an offset of the text-box area,
     * 0x5000000000000000L and up): the text box WPShapeUtil.getTrueTextBoxByOffset finds in the
     * body's document, its text's block (ShapeTextObject.ensureEditState, built where missing);
     * null when the offset lies in no text box (OffsetView then asks the document's iterator).
     */
    public FlowLayoutBlock getTextFrameAt(long offset) {
        DocumentModel doc = getTextSource();
        if (doc == null) {
            return null;
        }
        ShapeObject box = emo.wp.funcs.wpshape.WPShapeUtil.getTrueTextBoxByOffset(doc, offset);
        Object text = box == null ? null : box.getContent();
        return text instanceof emo.wp.action.ShapeTextObject
                ? ((emo.wp.action.ShapeTextObject) text).ensureEditState() : null;
    }

    /**
     * The laid-out paragraph (ParaLayout) of the paragraph with the given index (the document's
     * getParagraphIndex0), looked up from offset: the paragraph just before offset, then its
     * siblings towards the index (RevisionCommentLayout walks back this way, paragraph by
     * paragraph, passing each paragraph's start as the next offset); null when it is not laid out.
     */
    public TextRun getParagraphView(int index, long offset) {
        DocumentModel doc = getTextSource();
        long at = offset - 1;
        TextRun page = doc == null || index < 0 || at < 0 ? null : pageOf(at);
        TextRun para = page == null ? null : TextLayout.findParagraphAt(page, at);
        if (para == null) {
            return null;
        }
        boolean back = doc.getParagraphIndex0(para.getStartOffset(doc)) > index;
        for (; para != null; para = back ? para.getPrevious() : para.getNext()) {
            int i = doc.getParagraphIndex0(para.getStartOffset(doc));
            if (i == index) {
                return para;
            }
            if (back ? i < index : i > index) {
                break;
            }
        }
        return null;
    }

    /**
     * Whether a header or footer is being edited (the body is then drawn behind it).
     */
    public void setHFEditing(boolean editing) {
        this.hfEditing = editing;
    }

    public boolean isHFEditing() {
        return hfEditing;
    }

    /**
     * Whether the body sizes itself to its pages (LineLayout.arrangeItems then leaves its size and
     * counts the pages' bottom margins): set by nobody yet, so false.
     */
    private boolean autoHeight;

    public boolean isAutoHeight() {
        return autoHeight;
    }

    /**
     * Lays the whole body out again (EditorControl, back to the page view from the outline).
     */
    public void relayoutAll() {
        TextLayoutView view = enclosingView();
        if (view != null) {
            view.relayout(true);
        }
    }

    /**
     * Shows or hides the revisions in the body's layout view (TextLayoutView.setRevisionVisible).
     */
    public void setRevisionVisible(boolean visible) {
        TextLayoutView view = enclosingView();
        if (view != null) {
            view.setRevisionVisible(visible);
        }
    }

    /**
     * The layout view the body is laid out in (the TextLayoutView above it), null when there is none.
     */
    private TextLayoutView enclosingView() {
        TextRun run = getParent();
        while (run != null && !(run instanceof TextLayoutView)) {
            run = run.getParent();
        }
        return (TextLayoutView) run;
    }

    /**
     * The laid-out paragraphs of the body's text, in document order (the layoutFlow of the
     * TextLayoutView the body is laid out in): Navigator2's go-to-line walks them. Null when the
     * body hangs in no layout view.
     */
    public emo.text.layout.ElementList getElementList() {
        TextLayoutView view = enclosingView();
        return view == null ? null : view.layoutFlow;
    }

    /**
     * Has the body laid out again after the zoom changed (ZoomController, in the page view): its
     * layout view's refreshLayout.
     */
    public void invalidateLayout() {
        TextLayoutView view = enclosingView();
        if (view != null) {
            view.refreshLayout();
        }
    }

    /**
     * Lays the body out on, from where its pages end to the end of the main text (IndexBuilder and
     * TocBuilder call it until isFinished): each call starts after the last laid-out page, so no
     * call lays out again what is already done.
     */
    public void advance() {
        TextLayoutView view = enclosingView();
        DocumentModel doc = getTextSource();
        if (view == null || doc == null) {
            return;
        }
        TextRun last = getLastChild();
        long from = last == null ? 0L : last.getEndOffset(doc);
        view.layoutRange(0, 0, 0, 0, from, doc.getAreaEndOffset(0L));
    }

    /**
     * Whether the pages' numbers take the chapter (heading) number in front (PageNumberFormatter;
     * its forceAdjust overrides it): set by nobody yet, so false.
     */
    private boolean headingNumberEnabled;

    public boolean isHeadingNumberEnabled() {
        return headingNumberEnabled;
    }

    /**
     * The type of the element the body lays out (ZoomController tests it), -1 without one.
     */
    public int getElementType() {
        DocElement element = getElement();
        return element == null ? -1 : element.getElementType();
    }

    /**
     * The index in the laid-out paragraph list (getElementList) of the first paragraph of the page
     * with the given index, -1 when there is no such page or list.
     */
    public int getStartIndex(int pageIndex) {
        emo.text.layout.ElementList list = getElementList();
        TextRun page = getPage(pageIndex);
        DocumentModel doc = getTextSource();
        return list == null || page == null || doc == null ? -1 : list.indexOf(page.getStartOffset(doc), doc);
    }

    /**
     * Lays the count paragraphs of the list from index out again into the body's pages
     * (ZoomController, for the first page's paragraph).
     */
    public void insertNode(emo.text.layout.ElementList list, int index, int count) {
        TextLayoutView view = enclosingView();
        DocumentModel doc = getTextSource();
        if (view == null || doc == null || list == null || index < 0 || count <= 0 || index >= list.getCount()) {
            return;
        }
        int lastIndex = Math.min(list.getCount(), index + count) - 1;
        view.layoutRange(0, 0, 0, 0, list.getRun(index).getStartOffset(doc), list.getRun(lastIndex).getEndOffset(doc));
    }
}
