package emo.sheet;

/**
 * The entry codes of the cell store. codeMap[i] is the store code of entry index i: its type
 * nibble tells a chain entry (0: the next cell of a chain, SheetData2.decodeColumn), a linked
 * entry (0x10000000: the value refers to a row of another column, SheetData2.linkedIndexOf) or
 * a formula entry (0x20000000: SheetData2.formulaIndexOf); its low 16 bits are the column.
 * sheetSlots lists every column code once. Both tables are SheetData2's INDEX_CODES and
 * ALL_CODES.
 */
final class CodeTable {

	static final int[] codeMap = SheetData2.INDEX_CODES;

	static final int[] sheetSlots = SheetData2.ALL_CODES;

	private CodeTable() {
	}

	/** Loads the tables before a store sizes its columns from them. */
	static void initialize() {
		// the static tables above are set when the class loads
	}
}
