package emo.chart.pie;

import com.android.java.awt.Rectangle;

/**
 * 拥有矩形元素操作类
 */
public class RectElement extends ChartElement {

	protected double originX;
	protected double originY;
	protected double width;
	protected double height;

	/**
	 * The eight selection handles, the bar of a bar-of-pie chart this slice is listed in, the
	 * element's index in its series and its percent before adjustment.
	 */
	protected Rectangle[] handles;
	protected Rectangle barBounds;
	protected double barX;
	protected double barY;
	protected double barWidth;
	protected double barHeight;
	protected int index;
	protected double percentCopy;

	protected Rectangle bounds;
	protected Rectangle clipRect;

	public RectElement() {
		super();
		// clipRect is allocated up front; bounds stays null until assigned.
		clipRect = new Rectangle();
	}

	@Override
	public void reset() {
		// After reset both rectangles are null; the inherited cleanup runs last.
		clipRect = null;
		bounds = null;
		super.reset();
	}
}
