/*
 * Holds one chart part's two ArcShape tick shapes, six label rectangles, position and spacing
 * values, and an enabled flag that starts true. The constructor creates the shapes and the empty
 * label array, and clear sets them all to null.
 */
package emo.chart.pie;

import com.android.java.awt.Rectangle;

import unnamed.ArcShape;

/**
 * 
 * 图表轴显示的各种配置部件：样式，标签等
 */
public class ChartPart {
	protected double scale;
	/**
	 * 图标按系列值的个数
	 * */
	protected int index;
	protected double startX;
	protected double startY;
	protected double spacing;
	/**
	 * 存储元素横轴方向匹配值
	 */
	protected float padX;
	/**
	 * 存储元素纵轴方向匹配值
	 */
	protected float padY;

	protected ArcShape primaryTicks;

	protected ArcShape secondaryTicks;

	/**
	 * 图表轴线显示标签的位置
	 * */
	protected Rectangle labelBounds[];

	protected boolean enabled = true;

	public ChartPart() {
		primaryTicks = new ArcShape.ArcShapeImpl();
		secondaryTicks = new ArcShape.ArcShapeImpl();
		labelBounds = new Rectangle[6];
	}

	public void clear() {
		primaryTicks = null;
		secondaryTicks = null;
		int i = 0;
		for (int j = labelBounds.length; i < j; i++)
			labelBounds[i] = null;

		labelBounds = null;
	}
}
