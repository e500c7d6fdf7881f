package emo.text.layout;

import android.graphics.Canvas;
import android.view.View;

import emo.border.Attribute2;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import unnamed.Paint2;

/**
 * 文本运行接口，代表排版中一段连续内容的基本单位。
 * <p>
 * 提供定位、测量、布局、渲染以及相邻运行之间链接等操作。
 * </p>
 *
 * @see StyledRun     可渲染绘制的扩展子接口
 */
public interface TextRun extends Bounded {

	/**
	 * With getX, getY and getBoundsHeight this is what FloatRectangle's static helpers read;
	 * negative sizes make them report no containment, and zero sizes no intersection.
	 */
	@Override
	float getBoundsWidth();

	boolean isActive();

	boolean isDirty();

	boolean isHidden();

	TextRun getParent();

	float getIndent(byte side);

	float getPositionAt(int index);

	long getOffsetAt(float x, float y, boolean[] bias, boolean strict);

	long getNextOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara);

	long moveOffset(long offset, boolean selected, boolean[] directional, byte pos, float x, float y,
					boolean enableCache, boolean isLeftSlack);

	long getStartOffset(DocumentModel doc);

	FloatRectangle getBoundsAt(long offset, boolean b, FloatRectangle rect);

	FloatRectangle fillBounds(FloatRectangle bounds);

	TextRun createRun(float x, float y, float width, float height, LayoutHost paragraphView);

	/**
	 * Lays this run out again into the box (x, y, width, height) through the host: the name its
	 * implementers (the paragraph and container layouts) give the job; createRun hands on to it.
	 */
	default TextRun cropTo(float x, float y, float width, float height, LayoutHost host) {
		return createRun(x, y, width, height, host);
	}

	TextRun getRunAt(long offset);

	void setX(float x);

	void paint(Canvas canvas, DecoratedGraphics graphics, float x, float y, float scale);

	void setElementInfo(ElementInfo viewParams);

	void setElement(DocElement elementText);

	void link(TextRun first, TextRun second);

	void pipe(TextRun run, boolean calToTail);

	void setActive(boolean active);

	boolean intersects(float x1, float y1, float x2, float y2);

	boolean containsOffset(long offset, boolean isInISM);

	int getLength();

	float getMargin(byte side);

	/** The margins per side, as getMargin reads them (0 left, 1 right, 2 top, 3 bottom). */
	default float getMarginLeft() {
		return getMargin((byte) 0);
	}

	default float getMarginRight() {
		return getMargin((byte) 1);
	}

	default float getMarginTop() {
		return getMargin((byte) 2);
	}

	default float getMarginBottom() {
		return getMargin((byte) 3);
	}

	/**
	 * The laid-out width and height of the run (its bounds; a text fragment answers its own
	 * fields), and the height setter and getter the line layout uses.
	 */
	default float getBaseWidth() {
		return getBoundsWidth();
	}

	default float getWidth7() {
		return getBoundsWidth();
	}

	default float getHeight8() {
		return getBoundsHeight();
	}

	/** The laid-out width again, the name BlockLayout overrides (with its width field) and measures lines by. */
	default float getWidth8() {
		return getBoundsWidth();
	}

	/** The run's height as setBoundsHeight sets it (a paragraph layout sets its record's). */
	default void setHeight(float height) {
		setBoundsHeight(height);
	}

	default void setHeightValue(float height) {
		setBoundsHeight(height);
	}

	default float getHeightValue() {
		return getHeight8();
	}

	/**
	 * The size of what the run shows and how far its content is shifted within it: the bounds and
	 * no shift, unless a view that holds shifted content (a shape or an offset view) says more.
	 */
	default float getWidth5() {
		return getBoundsWidth();
	}

	default float getHeight6() {
		return getBoundsHeight();
	}

	default float getOffsetX() {
		return 0;
	}

	default float getOffsetY() {
		return 0;
	}

	long getPreviousOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara);

	long getEndOffset(DocumentModel doc);

	TextRun getRunAt(long offset, boolean after);

	void setY(float y);

	void setBounds(float x, float y, float width, float height);

	/** The same as setBounds (the name the layout nodes give it). */
	default void setBounds4(float x, float y, float width, float height) {
		setBounds(x, y, width, height);
	}

	/** Whether the point falls in the run's box, as containsPoint. */
	default boolean hitsPoint(float x, float y) {
		return containsPoint(x, y);
	}

	/** Whether the point falls in the run's own frame (the containers test it without their margins). */
	default boolean isInside(float x, float y) {
		return hitsPoint(x, y);
	}

	void setDirty(boolean dirty);

	/**
	 * Redeclared from Bounded only; the override adds no contract of its own.
	 */
	@Override
	float getX();

	@Override
	float getY();

	TextRun getNext();

	TextRun getFirstChild();

	/** The number of child runs (the chain from getFirstChild through getNext). */
	default int getChildCount() {
		int count = 0;
		for (TextRun child = getFirstChild(); child != null; child = child.getNext()) {
			count++;
		}
		return count;
	}

	TextRun getLastChild();

	/**
	 * TextRun also inherits hasPoint from Bounded; the two are separate methods and nothing here
	 * ties their answers together.
	 */
	boolean containsPoint(float x, float y);

	float getPadding(byte side);

	long getFirstOffset(DocumentModel doc);

	void setBoundsWidth(float width);

	void setParent(TextRun parent);

	void setAttrFlags(short flags);

	void setLocation(float x, float y);

	/**
	 * The START offset of the element the run lays out, despite the name (the
	 * implementers answer so: AbstractLayoutNode reads its element's start, AutoShapeRun adds its
	 * span to it for the end); getEndOffset2 answers the same.
	 */
	long getLastOffset(DocumentModel doc);

	void setBoundsHeight(float height);

	void setNext(TextRun next);

	void moveBy(float dx, float dy);

	void setPrevious(TextRun previous);

	void setFirstChild(TextRun child);

	void setLastChild(TextRun child);

	void dispose();

	void refresh();

	float getBaselineOffset();

	TextRun getRoot();

	Attribute2 getAttribute();

	float getLeading();

	boolean isEnd();

	View getView();

	short getAttrFlags();

	TextRun getPrevious();

	DocumentModel getDocument();

	float getContentWidth();

	DocElement getElement();

	/**
	 * The attributes of the model element this run lays out (its paragraph's for a paragraph
	 * run); null without an element.
	 */
	default TextAttributes getAttributes() {
		DocElement element = getElement();
		return element != null ? element.getAttributes() : null;
	}

	/**
	 * The text flow direction (0 horizontal; 2 and 3 the vertical flows that the callers measure
	 * along the height): a styled run or a line answers the direction its layout set; any other
	 * run the direction its element's attributes give, as a page its section's.
	 */
	default byte getDirection() {
		TextAttributes attributes = getAttributes();
		return attributes == null ? 0 : (byte) AttrStyleManager.getTextDirection(attributes);
	}

	LayoutContainer getContainer();

	@Override
	float getBoundsHeight();

	void setLineAscent(float ascent);

	float getLineDescent();

	void setLineDescent(float descent);

	void setLeftIndent(float indent);

	void setRightIndent(float indent);

	Paint2 getPaint();

	float getContentHeight();

	int getRunType();

    int getPageCount();

    /** The index of the page the run is, for a page (LayoutUnit); -1 for any other run. */
    default int getPageIndex() {
        return -1;
    }

    float getDescentOf(byte orientation);

    void insertRun(TextRun nextRun);

    float getWidth();

    float getExtent(byte orientation);

    void removeRun(TextRun previousRun);

    float getHeight();

    long findOffset(float positionX, float positionY, boolean[] dims, boolean jump);

    float getSheetIndex();

    float getTop();

    boolean isSelectedAt(long offset, boolean leading);

    float getAscentOf(byte orientation);

    boolean isSelected();

    long locateWithMetrics(long offset, boolean leading, boolean[] leadingEdge, byte direction, float distance, float distance2, boolean cluster, boolean chain);

    float getSpan();

    short getFormat();

    long getOffsetOf(DocumentModel edt2);

    float getDescent();

    void appendRun(TextRun run);

    void setFormat(short type);

    TextRun duplicate();

    Attribute2 getStyle();

    DocumentModel getTextSource();

    long locate(long offset, boolean leading, boolean cluster, boolean[] dims, boolean chain);

    void getEndPos();

    void draw(Canvas canvas, DecoratedGraphics g, float x, float y, float scale);

    boolean containsRect(float x, float y, float w, float h);

    void setRunVisible(boolean visible);

    void reset();

    void setLeft(float x);

    float getSpacingOf(byte reversed);

    /** Declared here as its implementers (NullRun, AbstractLayoutNode, the containers) @Override them. */
    boolean getPadding();

    void setLeadingWidth(float width);

    long getEndOffset2(DocumentModel doc);

    void replaceRange(TextRun first, TextRun second);

    void joinRun(TextRun run);

    View getView5();

    LayoutContainer getLayout();

    void setBaseline(float baseline);

    void setLayoutState(DocElement ele);

    long locateEnd(long offset, boolean leading, boolean cluster, boolean[] dims, boolean chain);

    void setEndX(float end);

    boolean isEmptyRun();

    TextRun getRunEndingAt(long offset, boolean leading);

    void moveTo(float x, float y);

    void removeChild(TextRun run,boolean removeFollowing);

    void setTop(float top);

    /**
     * The END offset of the element the run lays out, despite the name (AbstractLayoutNode and
     * RevisionView answer so); getOffsetOf answers the same. The pair's start is getLastOffset.
     */
    long getStartOffset2(DocumentModel edt2);

    void setStartX(float left);

    void setScale(float scale);

    void setFirstFloat(float top);

    float getPosition(byte orientation);

    void setSize(float width,float height);

    float getRightSpace();

    float setIndent(int indent);

    TextRun splitAt(long offset);

    void setListener(ElementInfo info);

    int getAttrIndex();

    void setAscent(float ascent);

    Paint2 getPainter();

    float getSpanHeight();

    void appendChild(TextRun run);

    float getLeftSpace();

    FloatRectangle getBoundsIn(FloatRectangle rect);

    void addRunAt(TextRun run, boolean keepRun);

    void mergeRun(TextRun run);

    boolean isTextRun();

    DocElement getParent2();

    LayoutContainer getLayoutContainer();


    float getAvailWidth();

    void setTopSpace(float value);

    /**
     * The spaces around the content, per side (getLeftSpace, getRightSpace, getTopSpace read them):
     * the layout sets them while it stacks lines, as for two-line and bracket groups.
     */
    void setLeftSpace(float value);

    void setRightSpace(float value);

    void setBottomSpace(float value);

    float getBottomSpace();

    void setWidth(float value);

    float getTopSpace();

    int getType();

    /**
     * The space a bracket or two-line group leaves after a row's content along the line (its right
     * space, getRightSpace, as the layout sets it while it stacks the rows): SelectionPainter keeps
     * the selection of the group's rows short of it.
     */
    default float getWrapExtent() {
        return getRightSpace();
    }

    /**
     * Whether no run stands before this one under its parent (the first paragraph, the first
     * page): RevisionCommentLayout walks back to earlier paragraphs only from a run that has one.
     */
    default boolean isFirstPara() {
        return getPrevious() == null;
    }

	/** The settings of the layout pass the run belongs to, as its parent gives them (null when detached or at the top). */
	default LayoutParams getViewContext() {
		TextRun parent = getParent();
		return parent != null ? parent.getViewContext() : null;
	}
}
