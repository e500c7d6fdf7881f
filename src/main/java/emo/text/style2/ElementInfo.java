package emo.text.style2;

import emo.draw.shape.ShapeObject;
import emo.table.layout.LayoutNavigator;
import emo.wp.layout.OffsetView;

/**
 * 元素信息
 */

public interface ElementInfo {
	
	/**
	 * 添加元素变更。
	 * @param elementChange
	 */
	void addElementChange(ElementChange elementChange);
	
	/**
	 * 添加分布变更。
	 * @param navigator
	 */
	void addFTChanges(LayoutNavigator navigator);
	
	/**
	 * The model this info's element paths, cursors and changes are taken from.
	 */
	DocumentModel getDocument();
	
	/**
	 * 获取元素对象的路径。
	 */
	DocElement[] getElementPath();
	
	/**
	 * 获取尾注变更
	 */
	ElementChange getEndNoteChange();
	
	/**
	 * 获取分布变更。
	 */
	LayoutNavigator[] getFTChanges();
	
	/**
	 * 获取脚注变更。
	 */
	ElementChange getFootNoteChange();
	
	/**
	 * 获取页脚变更。
	 */
	ElementChange getFooterChange();
	
	/**
	 * 获取页眉变更。
	 */
	ElementChange getHeaderChange();
	

	/**
	 * 获取版式引用的图形对象
	 */
	ShapeObject[] getLayoutLinkObject();
	
	/**
	 * 设置当前元素的长度。
	 * @param lengthChange
	 */
	void setLength(long lengthChange );
	
	/**
	 * 当前元素的位置长度。
	 */
	long getLength();
	
	/**
	 * 当前元素的位置偏移。
	 */
	long getOffset();
	
	/**
	 * 获取当前元素相关的扩展信息。
	 * @param id 获取信息的ID
	 * @return 可以是任意对象，需要外部类型转换。
	 */
	Object getOtherInfo( int id );
	
	/**
	 * 获取段落变更情况。
	 */
	ElementChange getParagraphChange();
	
	/**
	 * 获取元素的控制路径。
	 */
	ElementCursor[] getTreeStack();
	
	/**
	 * 获取系统元素类型。
	 */
	int getType();
	
	/**
	 * 获取当前信息的视图级别。
	 */
	int getViewLevel();
	
	/**
	 * 当前元素是否是未发生过变更。
	 */
	boolean isElemNoChange();
	
	/**
	 * 向当前事件对象中设置版式根视图
	 * 
	 * @param ov
	 */
	void setRootView(OffsetView ov);

}
