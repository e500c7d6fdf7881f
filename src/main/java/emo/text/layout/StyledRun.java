package emo.text.layout;

import com.android.java.awt.Color;

import emo.text.font.CompositeFontMetrics;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * 扩展的文本运行接口，在 {@link TextRun} 基础上增加了绘制、测量、样式管理等能力。
 *
 * @see TextRun       基础文本运行接口
 */
public interface StyledRun extends TextRun {
	/**
	 * 获取当前运行的层级
	 */
	int getLevel();

	/**
	 * 是否可见
	 */
	boolean isVisible();

	/**
	 * 获取对齐方式
	 */
	byte getAlignment();

	byte getVerticalAlign();

	Color getColor();

	byte getBaseDirection();

	boolean isUnderlined();

	/**
	 * Same name as ViewRun.getSpacingFor but a different parameter list, so a class implementing
	 * both needs both overloads.
	 */
	float getSpacingFor(byte y, float f);

	/**
	 * 测量当前运行的宽度
	 */
	float measureWidth(DocumentModel p0, LayoutContext context, RunAttributes p);

	/**
	 * 测量指定文档区间的运行宽度
	 */
	float measureRange(DocumentModel p0, LayoutContext context, RunAttributes p, long p2, long p3,
					   boolean reversed);

	/**
	 * 获取文本运行的字符数
	 */
	int getCharCount();

	/**
	 * 布置文本行
	 */
	int layoutLine(DocumentModel doc, LayoutContext context, LayoutParams currentRowPointer,
				   RunAttributes run, float extraLead, int lineHeight, DocElement par);

	/**
	 * 获取指定文档区间的子运行
	 *
	 * @param model DocumentModel 文档数据模型
	 * @param start 子运行的起始文档位置
	 * @param count 子运行长度
	 * @return 子运行
	 */
	TextRun subRun(DocumentModel model, long start, long count);

	/**
	 * 渲染当前运行
	 */
	void render(DocumentModel context, DocElement p0, LayoutContext params, RunAttributes p1,
				LayoutParams attrs);

	/**
	 * 获取结束标记
	 */
	int getEnd();

	/**
	 * 设置长度
	 */
	void setLength(int len);

	/**
	 * 设置偏移量
	 */
	void setOffset(long higher);

	/**
	 * 设置是否有下划线
	 */
	void setUnderlined(boolean echoUnderline);

	/**
	 * Sets the run's end index (relative to the same base as its start, the paragraph's start):
	 * every implementer keeps length = end - start (LayoutStateUpdater moves a run's end with it).
	 */
	void setIndent2(int val);

	/**
	 * 检查是否为空
	 */
	boolean isEmpty();

	/**
	 * 设置是否可见
	 */
	void setVisible(boolean visible);

	/**
	 * 设置对齐方式
	 */
	void setAlignment(byte alignment);

	void setSpacing(int value);

	/**
	 * The width of the trailing blanks the line breaker measured (the run's end box is moved by
	 * it in a range's bounds).
	 */
	float getTrailingWidth();

	void setTrailingWidth(float width);

	/**
	 * The grid combine type: bit 0x10 marks the run closing a group to be padded to whole grid
	 * cells, the low bits the group's kind (the layout keeps the low 3 bits once padded).
	 */
	byte getCombineType();

	void setCombineType(byte type);

	/** The fit-text region ordinal of the run on its line (0 outside a region). */
	byte getAdjustIndex();

	void setAdjustIndex(byte index);

	/**
	 * 获取字符格式信息
	 */
	CharFormat getAttrs();

	/**
	 * Named getStretch here but getStretchFor in ViewRun, so a class implementing both interfaces
	 * must provide each.
	 */
	float getStretch(boolean set);

	/**
	 * 设置垂直对齐方式
	 */
	void setVerticalAlign(byte verticalAlignment);

	/**
	 * 设置运行的宽度
	 */
	void setWidth(float width);

	/**
	 * Takes only the document model, unlike measureWidth, which also needs the layout context and
	 * run attributes.
	 */
	float getWidthOf(DocumentModel p0);

	CompositeFontMetrics getFont();

	/**
	 * 设置是否为新行
	 */
	void setNewLine(boolean newLine);

	/**
	 * 设置文本方向
	 */
	void setDirection(byte direction);

	/**
	 * The text direction setDirection set: 0 and 1 run horizontally (the run's extent is its
	 * width), 2 and 3 vertically (its height), as the implementers' getStretch and the layout
	 * updater read it. ViewRun has the same pair.
	 */
	byte getDirection();

	/**
	 * 设置高度
	 */
	void setHeight(float height);

	/**
	 * 获取基线到顶部的距离
	 */
	float getAscent();

	/**
	 * 设置下划线样式
	 */
	void setUnderlineStyle(byte style);

	void setDescent(float val);

	byte getScript();

	/**
	 * The style flags the run's text is drawn with (TextLayout.layoutSegment's styleFlags); 0 for a
	 * run that keeps none.
	 */
	default int getStyleFlags() {
		return 0;
	}

	/**
	 * 获取基线位置
	 */
	float getBaseline();

	/**
	 * Whether the run is set off its line's baseline: it has a vertical alignment (getVerticalAlign
	 * above 0, the runs LineLayout lays out apart); WPCaret moves the caret up with such a run
	 * placed above its line.
	 */
	default boolean isLifted() {
		return getVerticalAlign() > 0;
	}
}
