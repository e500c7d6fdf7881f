package emo.text.layout;

import unnamed.BitmapCanvas;
import unnamed.Paint2;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;

/**
 * 排版布局容器接口，用于管理文本运行的排版和定位。
 * <p>
 * 该接口定义了布局容器的核心操作，包括文本运行的查找、
 * 监听管理、布局区域设置以及结果的获取和失效。
 * </p>
 */
public interface LayoutContainer {

	/**
	 * 查找指定位置的文本运行
	 *
	 * @param lineNumber 行号
	 * @param offset 偏移量
	 * @return 找到的文本运行
	 */
	TextRun findRun(int lineNumber, long offset);

	/**
	 * 设置位置偏移量
	 *
	 * @param x x坐标偏移量
	 * @param y y坐标偏移量
	 */
	void setPosition(float x, float y);

	/**
	 * A change of the text in the event's range (offset, length): the container lays that range
	 * out again (ViewCache.updateSelection hands the document's content changes here).
	 */
	void setListener(ElementInfo elementInfo);

	void setRegion(FloatRectangle region);

	LayoutHost getLayoutState();

	/** The document laid out in this container. */
	DocumentModel getDocumentModel();

	/** The view mode the container lays the document out for (the editor view's view type). */
	int getViewType();

	/**
	 * A change of the document's structure (footnotes, endnotes, elements added or removed), once
	 * per event (ViewCache.applySelection hands the structure updates here).
	 */
	void removeListener(ElementInfo elementInfo);

	boolean containsPoint2(float x, float y);

	TextRun findRunAt(long offset);

	TextRun findRunAtWithFlag(long offset, boolean extendedAt);

	/**
	 * LayoutThread reads true as work pending and then calls invalidate on its own background
	 * thread, sleeping 200 ms between passes.
	 */
	boolean isEmpty();

	/**
	 * Called from LayoutThread, not the main thread, for as long as isEmpty keeps returning true.
	 */
	void invalidate();

	Object getCache();

	Object getOwner();

	Paint2 getPainter2();

	BitmapCanvas getTextModel();

	void reset();

	int getRowCount();

	int getColumnCount();

	ElementInfo getSelection();

	FloatRectangle getFloatBounds();

	LayoutContext getFrame();

	int getPageCount();

	/** The node's run type (as TextRun.getRunType). */
	int getRunType();

	/** The node's type (as TextRun.getType). */
	int getType();

	/** The first laid out child (as TextRun.getFirstChild). */
	TextRun getFirstChild();

	/**
	 * The layout shows no caret any more (ViewCache hides the carets of a view's other layouts): its
	 * caret region and range are dropped (setRegion(null)).
	 */
	default void hideCaret() {
		setRegion(null);
	}
}
