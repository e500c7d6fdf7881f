/*
 * Holds a series layer's header, title and two growable label arrays, along with pie-of-pie radii,
 * the gap between the pies and outline shapes. Its add methods append by copying into an array one
 * slot longer.
 */
package emo.chart.pie;

import unnamed.LineShape;

public class SeriesLayer {

	protected Series owner;
	protected ChartElement header;
	protected ChartElement[] primaryLabels;
	protected ChartElement[] secondaryLabels;
	protected ChartElement title;
	protected float offsetX;
	protected float offsetY;
	protected int labelCount;
	protected int rowIndex;
	protected int columnIndex;

	/**
	 * Radii of the first and second pie of a pie-of-pie chart, and the gap between them.
	 */
	protected int bigRadius;
	protected int smallRadius;
	protected int pieGap;
	protected LineShape primaryShape;
	protected LineShape secondaryShape;

	/**
	 * Returns 0 when no primary label has been added.
	 */
	public int getPrimaryLabelCount() {
		return this.primaryLabels != null && this.primaryLabels.length > 0 ? this.primaryLabels.length : 0;
	}

	/**
	 * Appends at the end, so labels keep the order they were added in; each call copies the
	 * existing array.
	 */
	public void addPrimaryLabel(ChartElement label) {
		if (this.primaryLabels == null) {
			this.primaryLabels = new ChartElement[1];
		} else {
			ChartElement[] tmp = new ChartElement[this.primaryLabels.length + 1];
			System.arraycopy(this.primaryLabels, 0, tmp, 0, this.primaryLabels.length);
			this.primaryLabels = tmp;
		}
		this.primaryLabels[this.primaryLabels.length - 1] = label;
	}

	public int getSecondaryLabelCount() {
		return this.secondaryLabels != null && this.secondaryLabels.length > 0 ? this.secondaryLabels.length : 0;
	}

	/**
	 * Grows the same way as addPrimaryLabel, one copy per call.
	 */
	public void addSecondaryLabel(ChartElement label) {
		if (this.secondaryLabels == null) {
			this.secondaryLabels = new ChartElement[1];
		} else {
			ChartElement[] tmp = new ChartElement[this.secondaryLabels.length + 1];
			System.arraycopy(this.secondaryLabels, 0, tmp, 0, this.secondaryLabels.length);
			this.secondaryLabels = tmp;
		}
		this.secondaryLabels[this.secondaryLabels.length - 1] = label;
	}
}
