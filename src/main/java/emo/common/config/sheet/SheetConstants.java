package emo.common.config.sheet;

/**
 * The document's sheet-id table. Entry i is the id range of sheet kind (group) i: a one-element
 * entry is a single id, a two-element entry an inclusive range of ids (SheetManager's
 * findSheetTypeIndex and CellOps.getGroupIndex scan it so; SheetManager.getOrCreateSheet takes the
 * first free id of the range, the upper bound excluded). The callers read the first id of an
 * entry as the id of its kind's single sheet (Document2: kinds 5 and 6; DataSheet: the template
 * id 1 + entry 1) and reach up to kind 26 (kind 3 is looked up as 26).
 */
public final class SheetConstants {

	private SheetConstants() {
	}

	/**
	 * The ids themselves are given nowhere in the code: the table is written empty, sized by the
	 * callers' highest index (26). An empty entry matches no id; reading its first id fails.
	 */
	public static final int[][] sheetIdRanges = new int[27][0];
}
