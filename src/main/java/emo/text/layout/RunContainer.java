package emo.text.layout;

import emo.text.handler.WpEditView;
import emo.text.style2.AttrCache;

/**
 * 文本运行容器接口，管理 {@link TextRun} 的添加和填充配置。
 *
 * @see TextRun     容器管理的子元素
 */
public interface RunContainer {

	/**
	 * 获取容器中运行元素的数量
	 *
	 * @return 运行元素的数量
	 */
	int getCount();

	/**
	 * Padding is supplied as an AttrCache object rather than as separate side values.
	 */
	void setPadding(AttrCache padding);

	/**
	 * 添加运行元素到容器中
	 *
	 * @param run 要添加的运行元素
	 */
	void addRun(TextRun run);

	/**
	 * 检查当前是否接受指定的视图
	 *
	 * @param view 文本编辑视图
	 * @return 接受该视图时返回 true
	 */
	boolean accepts(WpEditView view);
}
