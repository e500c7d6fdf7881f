package emo.wp.funcs.bookmark;

import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;

import unnamed.Graphics;

/**
 *  书签处理接口。
 */
public interface IBookmarkHandler {

	/**
	 * 绘制书签。
	 */
    public void paintBookmark(Graphics g, long start, long end, WpEditView view, FloatRectangle region,
                              TextRun textRun, float ssx, float y, float scale);

    /**
     * 删除文档中的部分书签。
     * @param start 开始位置
     * @param end 结束位置
     */
    public void remove(long start, long end);

    /**
     * 获取start和end之间的所有书签。
     * @param start 开始位置
     * @param end 结束位置
     * @return 书签数组
     */
    public Bookmark[] getBookmarks(long start, long end);

    /**
     * 获取name的书签。
     * @param name 书签的命名
     * @return 书签
     */
    public Bookmark getBookmark(String name);

    /**
     * 删除书签。
     * @param name 书签的命名
     */
    public void deleteBookMark(String name);

    /**
     * Overload of deleteBookMark that takes a start and end position plus the DocumentModel
     * instead of a name. The range-based remove above takes positions without a model.
     */
    public void deleteBookMark(long start, long end,DocumentModel hxw);

    /**
     * 创建隐藏书签。
     * @param start 开始位置
     * @param end 结束位置
     * @param type 书签类型
     * @return 书签
     */
    public Bookmark createHideBookmark(long start,long end,int type);

}
