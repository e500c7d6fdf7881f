package emo.text.layout;

import android.graphics.Canvas;
import android.view.View;

import emo.text.font.DecoratedGraphics;
import emo.text.style2.DocumentModel;
import unnamed.Bounds;
import unnamed.Point2D;

/**
 * 视图类型运行接口，扩展了 {@link TextRun}，增加了定位、绘制、标签和层级管理等方法。
 *
 * @see TextRun          基础文本运行接口
 */
public interface ViewRun extends TextRun {

	/**
	 * 获取当前运行的层级
	 */
	int getLevel();

	/**
	 * 获取标签对象
	 */
	Object getTag();

	byte getDirection();

	void layoutAt(float x, float y, boolean requestMaxEndWidth);

	void draw(View uiEditorContext, Canvas canvas, DecoratedGraphics paintObject, float dx);

	void attachTo(Point2D model);

	void drawAt(Point2D point2D, float x, float y);

	/**
	 * 设置标签对象
	 *
	 * @param o 待设置的标签对象
	 */
	void setTag(Object o);

	RangeInfo getRenderer();

	/** Where the view stands: its run position unless the view says otherwise (a wrapper answers its target's). */
	default float getLeft() {
		return getX();
	}

	default float getTop2() {
		return getY();
	}

	void setLevel(int p0);

	float getWidthFor(boolean attr);

	void setIndentLevel(int p0);

	float getSpacingFor(byte p0);

	float getStretchFor(boolean p0);

	Bounds.Insets2 getBounds();

	/**
	 * Same signature as StyledRun.setDirection, so one method serves both interfaces in a class
	 * implementing both.
	 */
	void setDirection(byte p0);

	boolean isSelectedIn(DocumentModel doc);

	/**
	 * Shares its signature with RunContainer.getCount.
	 */
	int getCount();

	Point2D getView4();
}
