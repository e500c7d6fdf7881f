package emo.ss.model;

import emo.sheet.BasicRange;
import emo.sheet.Copyable;
import emo.ss.model.data.ConditionalFormatData;

/**
 * The cells a conditional format applies to and its conditions.
 */
public class ConditionalFormatRange implements Copyable {
	private BasicRange range;
	private ConditionalFormatData conditionalFormat;

	public ConditionalFormatRange(BasicRange range, ConditionalFormatData conditionalFormat) {
		this.range = range;
		this.conditionalFormat = conditionalFormat;
	}

	public BasicRange getRange() {
		return range;
	}

	public void setRange(BasicRange range) {
		this.range = range;
	}

	public boolean contains(int row, int column) {
		return range != null && range.contains(row, column);
	}

	public ConditionalFormatData getConditionalFormat() {
		return conditionalFormat;
	}

	public void setConditionalFormat(ConditionalFormatData conditionalFormat) {
		this.conditionalFormat = conditionalFormat;
	}

	@Override
	public Object clone() {
		try {
			ConditionalFormatRange copy = (ConditionalFormatRange) super.clone();
			if (range != null)
				copy.range = (BasicRange) range.clone();
			if (conditionalFormat != null)
				copy.conditionalFormat = (ConditionalFormatData) conditionalFormat.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
