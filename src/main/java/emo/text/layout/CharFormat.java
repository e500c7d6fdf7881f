package emo.text.layout;

import com.android.java.awt.Color;

/**
 * 字符格式信息容器类，封装文本运行（TextRun）级别的字符样式属性。
 * <p>
 * 包含字体样式、颜色、间距、对齐方式等属性。默认实例为静态字段 {@link #DEFAULT}。
 * 支持浅拷贝（通过 {@link #clone()}）。
 * </p>
 */
public class CharFormat implements Cloneable {

	/** 索引值 */
	public int index;
	/** 是否可见 */
	public boolean visible;
	/** 字符是否加粗 */
	public boolean bold;
	/** 字符是否斜体 */
	public byte italic;
	/** 是否显示下划线 */
	public boolean underlined;
	/** 是否显示删除线 */
	public boolean strike;
	/** 是否隐藏文本 */
	public boolean hidden;
	/** 字符文本方向 */
	public byte direction;
	/** 字符间距 */
	public byte style;
	/** 字符颜色 */
	public Color color;
	/** 垂直脚本方式（上标/下标/普通） */
	public byte script;
	/** 缩放比例 */
	public float scale;
	/** 行间距（段前） */
	public float spacingBefore;
	/** 行间距（段后） */
	public float spacingAfter;
	/** 是否为空心字 */
	public boolean outlined;
	/** 左侧缩进 */
	public byte leftIndent;
	/** 右侧缩进 */
	public byte rightIndent;
	/** 透明度 */
	public float alpha = 1.0F;
	/** 是否启用 */
	public boolean enabled = true;

	/** 下划线类型（0 无） */
	public int underline;
	/** 下划线颜色 */
	public Color underlineColor;
	/** 颜色类型与是否自动颜色 */
	public int colorType;
	public boolean autoColor;
	/** 位置（上下标）与其方式、基线偏移 */
	public int position;
	public int positionMode;
	public float baselineOffset;
	/** 字符效果 */
	public int charEffect;
	public int effectFlags;
	public int effectStyle;
	/** 线型 */
	public byte lineStyle;
	/** 横向缩放（1 不缩放）与缩放比例 */
	public float scaleX = 1.0F;
	public float zoom;
	/** 是否字距调整、是否域 */
	public boolean kerningEnabled;
	public boolean field;
	/** 宽度与纵向位置 */
	public float width;
	public float y;

	/** 默认的字符格式配置 */
	public static final CharFormat DEFAULT = new CharFormat();

	/**
	 * Shallow copy: the copy shares the same Color object. The class is Cloneable, so the catch is
	 * not expected to run and null is not returned.
	 */
	@Override
	public Object clone() {
		Object ret = null;
		try {
			ret = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return ret;
	}
}
