/*
 * Holds one series' layout for the pie charts: its point elements, an origin element, two growable
 * element lists, outline shapes, and pie and bar geometry. The add methods grow their arrays one
 * slot at a time, and clearSeries resets and then drops every element the series holds.
 */
package emo.chart.pie;

import unnamed.LineShape;

public class DataSeries {

	protected float width;
	protected float height;
	protected DataSeries parentSeries;
	protected RectElement[] points;
	protected RectElement origin;
	protected RectElement[] primaryItems;
	protected RectElement[] secondaryItems;
	protected float minX;
	protected float minY;
	protected int firstIndex;
	protected int lastIndex;
	protected int count;
	protected LineShape frameShape;
	protected LineShape labelShape;
	protected boolean visible;
	protected double scale;

	/**
	 * Radius of the pie, gap between the pie and the bar of a bar-of-pie chart, and the bar's
	 * width and position.
	 */
	protected int radius;
	protected int gap;
	protected int barWidth;
	protected double barX;
	protected double barY;
	/**
	 * Height of the bar that lists the slices merged into the 'other' slice.
	 */
	protected double stackHeight;
	protected double angleLimit = 80.0;

	/**
	 * Returns 0 before points is set and after clearSeries.
	 */
	public int getPointCount() {
		return this.points != null ? this.points.length : 0;
	}

	/**
	 * Each call copies the array into a new one that is one slot longer and stores the item last,
	 * so insertion order is kept and n adds cost on the order of n squared copies.
	 */
	public void addPrimaryItem(RectElement item) {
		if (this.primaryItems == null) {
			this.primaryItems = new RectElement[1];
		} else {
			RectElement[] tmp = new RectElement[this.primaryItems.length + 1];
			System.arraycopy(this.primaryItems, 0, tmp, 0, this.primaryItems.length);
			this.primaryItems = tmp;
		}
		this.primaryItems[this.primaryItems.length - 1] = item;
	}

	public int getPrimaryItemCount() {
		// Returns 0 when the list was never started or has been cleared.
		return this.primaryItems != null && this.primaryItems.length > 0 ? this.primaryItems.length : 0;
	}

	public void addSecondaryItem(RectElement item) {
		if (this.secondaryItems == null) {
			this.secondaryItems = new RectElement[1];
		} else {
			RectElement[] tmp = new RectElement[this.secondaryItems.length + 1];
			System.arraycopy(this.secondaryItems, 0, tmp, 0, this.secondaryItems.length);
			this.secondaryItems = tmp;
		}
		this.secondaryItems[this.secondaryItems.length - 1] = item;
	}

	public int getSecondaryItemCount() {
		return this.secondaryItems != null && this.secondaryItems.length > 0 ? this.secondaryItems.length : 0;
	}

	/**
	 * No slot in a non-null array may be null, because each element is reset before its slot is
	 * cleared. Sizes, coordinates, count, visible and scale are left unchanged.
	 */
	public void clearSeries() {
		this.parentSeries = null;
		if (this.points != null) {
			int count = this.points.length;
			for (int i = 0; i < count; i++) {
				this.points[i].reset();
				this.points[i] = null;
			}
			this.points = null;
		}
		if (this.origin != null) {
			this.origin.reset();
			this.origin = null;
		}
		if (this.primaryItems != null) {
			int count = this.primaryItems.length;
			for (int i = 0; i < count; i++) {
				this.primaryItems[i].reset();
				this.primaryItems[i] = null;
			}
			this.primaryItems = null;
		}
		if (this.secondaryItems != null) {
			int count = this.secondaryItems.length;
			for (int i = 0; i < count; i++) {
				this.secondaryItems[i].reset();
				this.secondaryItems[i] = null;
			}
			this.secondaryItems = null;
		}
		this.frameShape = null;
		this.labelShape = null;
	}
}
