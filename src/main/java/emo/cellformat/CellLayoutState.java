/*
 * Holds a cell's layout values, such as row height, column width, scale, indent and anchor and end
 * cell coordinates, and exposes most of them through read-only getters. The static enabled flag
 * and the default font name are shared by every instance. Copies are made through clone, and
 * equals never reports two states as equal.
 */
package emo.cellformat;

import emo.ebeans.Theme;

/**
 * 单元格属性
 */
public class CellLayoutState implements Cloneable{
	/**
	 * 是否可用的标识
	 */
	public static boolean enabled = true;
	/**
	 * 默认字体名称
	 */
	public static final String DEFAULT_FONT = Theme.tertiaryFontName;
	private String label;
	private int weight;
	private int depth;
	private int indent;
	private int style;
	private boolean visible;

	private int count;
	private int level;
	private int offset;
	/**
	 * 行高
	 */
	private int height;
	/**
	 * 列宽
	 */
	private int width;
	private int margin;
	private int spacing;
    /**
     * 倍率
     */
	private int scale = 1;

	/**
	 * Ratio starts at 1, matching the default scale of 1.
	 */
	private double ratio = 1;

	/**
	 * 活动单元格行号
	 */
	private int anchorRow = -1;

	/**
	 * 活动单元格列号
	 */
	private int anchorCol = -1;

	/**
	 * The end row and end column start at -1, as the anchor coordinates do.
	 */
	private int endRow = -1;
	
	private int endCol = -1;

	private byte kind = 1;

	private boolean locked;

/**
 * Count starts at 1 and indent at 0; every other field keeps its Java default or its declared
 * initial value.
 */
public CellLayoutState() {
	count = 1;
	indent = 0;
}

	public boolean isLocked() {
		return locked;
	}

	public int getLevel() {
		return level;
	}

	public String getLabel() {
		return label;
	}

	public int getWeight() {
		return weight;
	}

	public int getDepth() {
		return depth;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * 拷贝当前对象的对象属性，返回副本
	 */
	@Override
	public Object clone() {
		CellLayoutState obj = null;
		try {
			// Object.clone copies every field shallowly, so the clone shares the same label String
			// reference.
			obj = (CellLayoutState) super.clone();
		} catch (CloneNotSupportedException e) {
			// The exception cannot occur here because the class implements Cloneable, so it is
			// wrapped as an InternalError.
			throw new InternalError(e.toString());
		}
		return obj;
	}

	public int getCount() {
		return count;
	}

	/**
	 * 获取当前选区列宽
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * 不与任何对象相等，始终返回 false
	 */
	@Override
	public boolean equals(Object anotherObject) {
		return false;
	}

	/**
	 * 获取当前选区行高
	 */
	public int getHeight() {
		return height;
	}

	public int getOffset() {
		return offset;
	}

	public int getMargin() {
		return margin;
	}
	/**
	 * @return 取得 倍率
	 */
	public int getScale() {
		return scale;
	}
	public int getIndent() {
		return indent;
	}
	public int getSpacing() {
		return spacing;
	}
	
}
