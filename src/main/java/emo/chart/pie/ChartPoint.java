package emo.chart.pie;

import unnamed.ArcShape;

/**
 * The selection handle of a pie point: the arc drawn around the selected slice and the point the
 * slice is highlighted from. Nothing uses it: AbstractChartRenderer.drawSelectionHandle's point is
 * the slice's ChartElement (its sector majorTicks around padX, padY, as PlotSeries.drawRing).
 */
public class ChartPoint {

	/** The handle's arc (ArcShape.setArc with closure 2, a pie wedge). */
	public ArcShape shape;

	/** The highlight point of the slice, in the plot's coordinates. */
	public double highlightX;
	public double highlightY;
}
