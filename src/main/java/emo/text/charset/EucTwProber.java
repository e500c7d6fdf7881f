/*
 * Supplies the name "x-euc-tw", a class factor of 7, a 32-int class table and a 6-int state table
 * through the getter overrides, and reports itself as not language specific. The constructor
 * writes them into static fields, so every instance returns one shared set of values. Before any
 * EucTwProber is constructed, the getters give null, or 0 for the factor.
 */
package emo.text.charset;

public class EucTwProber extends ObjectFactory {

	/**
	 * Static and replaced by each construction: the getters return the latest array, and callers
	 * holding an earlier reference keep the old one.
	 */
	static int[] classTable;
	static int[] stateTable;
	static int classFactor;
	static String charsetName;

	/**
	 * Builds new arrays on each call. Their contents are fixed constants, so every construction
	 * produces the same tables.
	 */
	public EucTwProber() {
		classTable = new int[32];
		classTable[0] = 0x22222222;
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
		classTable[16] = 0x00000000;
		classTable[17] = 0x06000000;
		classTable[18] = 0x00000000;
		classTable[19] = 0x00000000;
		classTable[20] = 0x44444430;
		classTable[21] = 0x11111155;
		classTable[22] = 0x11111111;
		classTable[23] = 0x11111111;
		classTable[24] = 0x33331311;
		classTable[25] = 0x33333333;
		classTable[26] = 0x33333333;
		classTable[27] = 0x33333333;
		classTable[28] = 0x33333333;
		classTable[29] = 0x33333333;
		classTable[30] = 0x33333333;
		classTable[31] = 0x03333333;

		stateTable = new int[6];
		stateTable[0] = 0x14333011;
		stateTable[1] = 0x22111111;
		stateTable[2] = 0x10122222;
		stateTable[3] = 0x11111000;
		stateTable[4] = 0x00101115;
		stateTable[5] = 0x00000010;
		
		charsetName = "x-euc-tw";
		classFactor = 7;
	}
	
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
	 * Returns false for every instance.
	 */
	@Override
	public boolean isLanguageSpecific() {
		return false;
	}

}
