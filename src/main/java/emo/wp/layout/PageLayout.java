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
public class PageLayout extends AbstractLayoutNode {

    private float leftInset;
    private float topInset;
    private float rightInset;
    private float bottomInset;
    private TextRun topFrame;
    private TextRun bottomFrame;
    private List<RevisionView> revisionViews;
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
}
