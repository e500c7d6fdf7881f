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
