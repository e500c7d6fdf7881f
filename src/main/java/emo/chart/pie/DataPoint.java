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

	/**
	 * The point's share of the series total that its percentage label shows (AbstractChartRenderer
	 * sets it, from percent, for positive values only; others keep 0).
	 */
	protected double offsetAngle;

	/** The point's index in its series, set while the values are summed (AbstractChartRenderer). */
	protected double centerAngle;

	public DataPoint() {
		super();
	}
}
