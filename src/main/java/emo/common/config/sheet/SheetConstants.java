package emo.common.config.sheet;

/**
 * The document's sheet-id table. Entry i is the id range of sheet kind (group) i: a one-element
 * entry is a single id, a two-element entry an inclusive range of ids (SheetManager's
 * findSheetTypeIndex and CellOps.getGroupIndex scan it so; SheetManager.getOrCreateSheet takes the
 * first free id of the range, the upper bound excluded). The callers read the first id of an
 * entry as the id of its kind's single sheet (Document2: kinds 5 and 6; DataSheet: the template
 * id 1 + entry 1) and reach up to kind 26 (kind 3 is looked up as 26). Ids are reached by id
 * through SheetContext.getSheetByIndex/findSheet, kinds through getSheet.
 */
public final class SheetConstants {

	private SheetConstants() {
	}

	/**
	 * The ids themselves are given nowhere in the code; these are chosen to meet what the callers
	 * read (a reading to review):
	 * - the three document kinds' main sheets, 0 (workbook sheets), 1 (text documents; the
	 *   template is 1 + its first id) and 2 (presentations), lie within 200000..465536, the ids
	 *   Document2.getSheets lists (MainApp shows a text document's or presentation's first one);
	 * - 265537 is looked up by id as the header/footer sheet (BiffStyleWriter, PageSetup, and
	 *   HeaderFooterComposer through kind 22) and getSheets skips it: kind 22's single id;
	 * - 600001 is the document's property sheet, made on a findSheet (DocumentManager, DoorTable,
	 *   Document2's data row): kind 5's single id; 600006 the editor/page-setup sheet: kind 6;
	 * - the auxiliary ranges 18, 19 and 24 lie 100000 above the main ranges 0, 4 and 23, and a
	 *   flag part's auxiliary sheet 100000 above it matches no range;
 * - sheet 0 holds the document's settings (Document2's font names and charset) and the book's
 *   windows (the .xls reader and writer): a data sheet made on a findSheet, kind 3's id (kind 3
 *   itself is made as kind 26).
	 * Kinds that nothing asks for by number stay empty (an empty entry matches no id).
	 */
	public static final int[][] sheetIdRanges = {
			{ 200001, 265536 }, // 0
			{ 400001, 432768 }, // 1
			{ 432769, 465536 }, // 2
			{ 0 }, // 3 (made as 26): the book's and document's own data sheet 0
			{ 700001, 765536 }, // 4
			{ 600001 }, // 5
			{ 600006 }, // 6
			{ 600007 }, // 7
			{}, {}, {}, {}, {}, {}, // 8-13
			{ 900001, 965536 }, // 14
			{ 1000001, 1065536 }, // 15
			{}, {}, // 16, 17
			{ 300001, 365536 }, // 18
			{ 800001, 865536 }, // 19
			{}, {}, // 20, 21
			{ 265537 }, // 22
			{ 1200001, 1265536 }, // 23
			{ 1300001, 1365536 }, // 24
			{}, // 25
			{ 1400001, 1465536 }, // 26
	};
}
