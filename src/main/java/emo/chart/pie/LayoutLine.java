package emo.chart.pie;

import com.android.java.awt.Polygon;

import unnamed.PathBuilder;

/**
 * The laid out points of one series of a line, scatter or area chart (AbstractLabelLayout fills
 * one a series): a vertex for every point in point order, which of them are shown, and for area
 * charts the outline of the filled band.
 */
public class LayoutLine {

	/** One vertex a point, hidden points included, so vertex i is point i. */
	public Polygon polygon = new Polygon();

	/** How many points the series has. */
	public int count;

	/** visible[i]: point i has a value that is drawn. */
	public boolean[] visible;

	/** The area chart's band outline (null for the other kinds). */
	public PathBuilder path;

	public void setVisible(int index, boolean shown) {
		visible[index] = shown;
	}

	/** Whether point index has a value that is drawn (false past the points laid out). */
	public boolean hasValue(int index) {
		return visible != null && index >= 0 && index < visible.length && visible[index];
	}

	public void clear() {
		polygon = null;
		visible = null;
		path = null;
	}
}
