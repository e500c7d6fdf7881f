package emo.ss.model;

import emo.data.filter.range.RangeBounds;

/**
 * The advanced filter of a sheet (Sheet.getAdvancedFilter; null without one): the list range it
 * filters, the range its criteria are read from, and the range the rows passing it are copied to
 * (null: the list is filtered in place, hiding rows, which AutoFilterController shows again when
 * it drops the filter). The sheet export writes the list range as a defined name of the sheet.
 */
public class AdvancedFilter {

	private final RangeBounds dataRange;
	private final RangeBounds criteriaRange;
	private final RangeBounds pasteRange;

	public AdvancedFilter(RangeBounds dataRange, RangeBounds criteriaRange, RangeBounds pasteRange) {
		this.dataRange = dataRange;
		this.criteriaRange = criteriaRange;
		this.pasteRange = pasteRange;
	}

	public RangeBounds getDataRange() {
		return dataRange;
	}

	/** The criteria range (the callers' spelling). */
	public RangeBounds getCretiaRange() {
		return criteriaRange;
	}

	/** The copy-to range; null when the list is filtered in place. */
	public RangeBounds getPasteRange() {
		return pasteRange;
	}
}
