/*
 * Renders part of a sheet into an Android View: createView builds the view for a row and column
 * range within pixel bounds, paintRect draws into a rectangle, and recycle releases the view.
 */
package emo.ss.render;

import android.view.View;

import com.android.java.awt.Rectangle;

import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;

import unnamed.Graphics2D;

public interface SheetViewRenderer extends Disposable {

	/**
	 * 创建当前工作表渲染视图
	 */
	View createView(Object container, Sheet renderSheet, Object list,
			DCellAttr owner, int minRow, int maxRow, int minCol, int maxCol,
			int x, int y, int width, int height);

	/**
	 * 回收当前工作表渲染视图
	 */
	void recycle();

	/**
	 * 对当前工作表的渲染视图进行渲染
	 * 
	 * @param g
	 * @param rect
	 */
	void paintRect(Graphics2D g, Rectangle rect);

	/**
	 * Sets the scale used when painting.
	 */
	void setZoom(float zoom);

	void setPaintMerge(BasicRange range);

}
