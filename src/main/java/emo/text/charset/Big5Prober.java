/*
 * Supplies a 32-int class table, a 3-int state table, a class factor of 5 and the name "Big5"
 * through the getter overrides, and reports itself as not language specific. The constructor
 * writes these into static fields. All instances therefore share one set of values, and before the
 * first Big5Prober is built the getters return null, or 0 for the factor.
 */
package emo.text.charset;

public class Big5Prober extends ObjectFactory {

	/**
	 * Static, so each new Big5Prober replaces the arrays that earlier instances return. Code that
	 * kept a reference from an earlier call still holds the old array.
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
	 * Each call builds new arrays rather than refilling the existing ones. Because the entries are
	 * written the same way every time, the tables' contents never change between instances.
	 */
	public Big5Prober() {
		classTable = new int[32];
		classTable[0] = 0x11111111;
		classTable[1] = 0x00111111;
		classTable[2] = 0x11111111;
		classTable[3] = 0x11110111;
		classTable[4] = 0x11111111;
		classTable[5] = 0x11111111;
		classTable[6] = 0x11111111;
		classTable[7] = 0x11111111;
		classTable[8] = 0x22222222;
		classTable[9] = 0x22222222;
		classTable[10] = 0x22222222;
		classTable[11] = 0x22222222;
		classTable[12] = 0x22222222;
		classTable[13] = 0x22222222;
		classTable[14] = 0x22222222;
		classTable[15] = 0x12222222;
		classTable[16] = 0x44444444;
		classTable[17] = 0x44444444;
		classTable[18] = 0x44444444;
		classTable[19] = 0x44444444;
		classTable[20] = 0x33333334;
		classTable[21] = 0x33333333;
		classTable[22] = 0x33333333;
		classTable[23] = 0x33333333;
		classTable[24] = 0x33333333;
		classTable[25] = 0x33333333;
		classTable[26] = 0x33333333;
		classTable[27] = 0x33333333;
		classTable[28] = 0x33333333;
		classTable[29] = 0x33333333;
		classTable[30] = 0x33333333;
		classTable[31] = 0x03333333;

		stateTable = new int[3];
		stateTable[0] = 0x11113001;
		stateTable[1] = 0x12222211;
		stateTable[2] = 0x00000001;
		
		charsetName = "Big5";
		classFactor = 5;
	}

	/**
	 * Returns false for every instance.
	 */
	@Override
	public boolean isLanguageSpecific() {
		return false;
	}
}
