/*
 * Supplies a 32-int class table, a 3-int state table, a class factor of 3 and the name
 * "windows-1252" through the getter overrides, and reports itself as not language specific. The
 * constructor fills static fields, so the values are shared across all instances. Until the first
 * Windows1252Prober is built, the getters return null, or 0 for the factor.
 */
package emo.text.charset;

public class Windows1252Prober extends ObjectFactory {

	/**
	 * Static: each new instance replaces the array that all instances return, and references taken
	 * before keep the old array.
	 */
	static int[] classTable;
	static int[] stateTable;
	static int classFactor;
	static String charsetName;

	@Override
	public int[] getClassTable() {
		return classTable;
	}

	@Override
	public int[] getStateTable() {
		return stateTable;
	}

	@Override
	public int getClassFactor() {
		return classFactor;
	}

	@Override
	public String getCharsetName() {
		return charsetName;
	}

	/**
	 * Makes new arrays on every call rather than reusing them. The stored entries never vary, so
	 * each construction gives identical tables.
	 */
	public Windows1252Prober() {
		classTable = new int[32];
		classTable[0] = 0x22222221;
		classTable[1] = 0x00222222;
		classTable[2] = 0x22222222;
		classTable[3] = 0x22220222;
		classTable[4] = 0x22222222;
		classTable[5] = 0x22222222;
		classTable[6] = 0x22222222;
		classTable[7] = 0x22222222;
		classTable[8] = 0x22222222;
		classTable[9] = 0x22222222;
		classTable[10] = 0x22222222;
		classTable[11] = 0x22222222;
		classTable[12] = 0x22222222;
		classTable[13] = 0x22222222;
		classTable[14] = 0x22222222;
		classTable[15] = 0x22222222;
		classTable[16] = 0x22222202;
		classTable[17] = 0x01012122;
		classTable[18] = 0x22222220;
		classTable[19] = 0x11012122;
		classTable[20] = 0x22222222;
		classTable[21] = 0x22222222;
		classTable[22] = 0x22222222;
		classTable[23] = 0x22222222;
		classTable[24] = 0x11111111;
		classTable[25] = 0x11111111;
		classTable[26] = 0x21111111;
		classTable[27] = 0x11111111;
		classTable[28] = 0x11111111;
		classTable[29] = 0x11111111;
		classTable[30] = 0x21111111;
		classTable[31] = 0x11111111;

		stateTable = new int[3];
		stateTable[0] = 0x22111031;
		stateTable[1] = 0x14510412;
		stateTable[2] = 0x00000041;

		charsetName = "windows-1252";
		classFactor = 3;
	}

	/**
	 * Returns false for every instance.
	 */
	@Override
	public boolean isLanguageSpecific() {
		return false;
	}

}
