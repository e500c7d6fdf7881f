package emo.common.config.data;

/**
 * The shared lookup table a document's protection info indexes (DocumentHandler.getLookup). Its
 * values are given nowhere in the code: the table is set by whoever supplies it.
 */
public final class LookupTable {

	/** The lookup values by protection info. */
	public static int[] values;

	private LookupTable() {
	}
}
