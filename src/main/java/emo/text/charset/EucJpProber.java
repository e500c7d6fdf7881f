/*
 * Supplies a 32-int class table, a 5-int state table, a class factor of 6 and the name "EUC-JP"
 * through the getter overrides, and reports itself as not language specific. The values sit in
 * static fields filled by the constructor, so every instance returns the same ones. Until one
 * EucJpProber exists, the getters return null, or 0 for the factor.
 */
package emo.text.charset;

public class EucJpProber extends ObjectFactory {

	/**
	 * Static: each construction swaps in a new array for all instances, while references taken
	 * earlier keep pointing at the previous one.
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
	 * Allocates new arrays on every call. The entries written are fixed, so each construction
	 * produces identical tables.
	 */
	public EucJpProber() {

		classTable = new int[32];
		classTable[0] = 0x44444444;
		classTable[1] = 0x55444444;
		classTable[2] = 0x44444444;
		classTable[3] = 0x44445444;
		classTable[4] = 0x44444444;
		classTable[5] = 0x44444444;
		classTable[6] = 0x44444444;
		classTable[7] = 0x44444444;
		classTable[8] = 0x44444444;
		classTable[9] = 0x44444444;
		classTable[10] = 0x44444444;
		classTable[11] = 0x44444444;
		classTable[12] = 0x44444444;
		classTable[13] = 0x44444444;
		classTable[14] = 0x44444444;
		classTable[15] = 0x44444444;
		classTable[16] = 0x55555555;
		classTable[17] = 0x31555555;
		classTable[18] = 0x55555555;
		classTable[19] = 0x55555555;
		classTable[20] = 0x22222225;
		classTable[21] = 0x22222222;
		classTable[22] = 0x22222222;
		classTable[23] = 0x22222222;
		classTable[24] = 0x22222222;
		classTable[25] = 0x22222222;
		classTable[26] = 0x22222222;
		classTable[27] = 0x22222222;
		classTable[28] = 0x00000000;
		classTable[29] = 0x00000000;
		classTable[30] = 0x00000000;
		classTable[31] = 0x50000000;

		stateTable = new int[5];
		stateTable[0] = 0x11105343;
		stateTable[1] = 0x22221111;
		stateTable[2] = 0x11101022;
		stateTable[3] = 0x13111011;
		stateTable[4] = 0x00001113;

		charsetName = "EUC-JP";
		classFactor = 6;
	}

	/**
	 * Returns false for every instance.
	 */
	@Override
	public boolean isLanguageSpecific() {
		return false;
	}

}
