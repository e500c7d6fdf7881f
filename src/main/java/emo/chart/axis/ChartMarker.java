package emo.chart.axis;

import emo.wp.action.ShapeTextObject;

/**
 * A mark the chart area places on the plot with a label box of its own; while it is selected,
 * the label's editor is the chart's text editor (ChartView.getWord).
 */
public class ChartMarker {
	private final ShapeTextObject textBox;
	private boolean selected;

	public ChartMarker(ShapeTextObject textBox) {
		this.textBox = textBox;
	}

	public boolean isSelected() {
		return selected;
	}

	public ShapeTextObject getTextBox() {
		return textBox;
	}
}
