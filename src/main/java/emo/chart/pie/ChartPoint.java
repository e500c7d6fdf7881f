package emo.chart.pie;

import unnamed.ArcShape;

/**
 * The selection handle of a pie point: the arc drawn around the selected slice and the point the
 * slice is highlighted from (AbstractChartRenderer.drawSelectionHandle sets the arc around it).
 */
public class ChartPoint {

	/** The handle's arc (ArcShape.setArc with closure 2, a pie wedge). */
	public ArcShape shape;

	/** The highlight point of the slice, in the plot's coordinates. */
	public double highlightX;
	public double highlightY;
}
