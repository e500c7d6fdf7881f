/*
 * Contract for content placed inside a shape. It covers painting into a scaled box, an edit
 * session bracketed by beginEdit and stopEdit, resizing, and attribute notifications. Because it
 * extends Disposable, implementers also release resources through dispose.
 */
package emo.draw.shape;

import android.view.View;

import emo.sheet.Disposable;

import unnamed.Graphics;

public interface ObjectEditor extends Disposable{
	/**
	 * 绘制对象
	 */
	public void paint(Graphics g, float x, float y, float width, float height,
			float innerSpace, int totalCount, float xScale, float yScale,
			boolean isTool, int fillStyle, boolean staticLayer);
	/**
	 * 获得是否在编辑中
	 */
	public boolean isEditing();
	/**
	 * 判断是否能编辑
	 */
	public boolean canEdit();
	
	/**
	 * 开始编辑
	 */
	public void beginEdit(View editor, float x, float y, float width,
			float height, double rotation, float innerBorderWidth);
	/**
	 * Ends the session that beginEdit opened on the same editor view.
	 */
	public void stopEdit(View editor);
	/**
	 * 判断自身是否有内容
	 */
	public boolean hasContent();
	
	public int getContentType();

	/**
	 * 重设对象大小
	 */
	public void resetSize(float width, float height, float newWidth, float newHeight,
			double rotation);
	
	/**
	 * 重设对象大小
	 */
	public void resetSize(float width, float height);
	public void setSolidObject(Object arrayVector);
	public void fireAttrChange(int attrType);
	public View getEditor();
}
