package emo.chart.pie;

import unnamed.LineShape;
import unnamed.PathBuilder;

/**
 * 数据点单元类
 */
public class DataPoint extends ChartElement {
	protected PathBuilder start;

	protected PathBuilder end;
	/**
	 * 元素控制路径式样
	 */
	protected PathBuilder control;

	protected LineShape style2;

	/**
	 * Where the point's label is anchored.
	 */
	protected float anchorX;
	protected float anchorY;

	/**
	 * Starts true, separately from the inherited enabled flag.
	 */
	protected boolean enabled2 = true;

	public DataPoint() {
		super();
	}
}
