package emo.ss.model.event;

import java.util.EventObject;

import emo.ss.formula2.RefToken;

/**
 * The ranges a range selector holds after a change, with their reference text.
 */
public class ERangeEvent extends EventObject {

	private final RefToken[] ranges;

	private final String refText;

	public ERangeEvent(Object source, RefToken[] ranges, String refText) {
		super(source);
		this.ranges = ranges;
		this.refText = refText;
	}

	public RefToken[] getRanges() {
		return ranges;
	}

	public String getRefText() {
		return refText;
	}
}
