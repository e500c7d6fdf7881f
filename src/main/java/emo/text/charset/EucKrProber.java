/*
 * Supplies the name "EUC-KR", a class factor of 4, a 32-int class table and a 2-int state table
 * through the getter overrides, and reports itself as not language specific. The constructor
 * stores them in static fields shared by all instances. Before the first construction, the arrays
 * and name read as null and the factor as 0.
 */
package emo.text.charset;

public class EucKrProber extends ObjectFactory {
	
	/**
	 * Reassigned, not refilled, by each constructor call. Earlier references keep their array, and
	 * the getters return the newest one.
	 */
	static int[] classTable;
	static int[] stateTable;
	static int classFactor;
	static String charsetName;
	
	/**
	 * The entries written are fixed, so repeated construction yields tables with the same
	 * contents.
	 */
	public EucKrProber() {
		classTable = new int[32];
		classTable[0] = 0x11111111;
		classTable[1] = 0x00111111;
		classTable[2] = 0x11111111;
		classTable[3] = 0x11110111;
		classTable[4] = 0x11111111;
		classTable[5] = 0x11111111;
		classTable[6] = 0x11111111;
		classTable[7] = 0x11111111;
		classTable[8] = 0x11111111;
		classTable[9] = 0x11111111;
		classTable[10] = 0x11111111;
		classTable[11] = 0x11111111;
		classTable[12] = 0x11111111;
		classTable[13] = 0x11111111;
		classTable[14] = 0x11111111;
		classTable[15] = 0x11111111;
		classTable[16] = 0x00000000;
		classTable[17] = 0x00000000;
		classTable[18] = 0x00000000;
		classTable[19] = 0x00000000;
		classTable[20] = 0x22222220;
		classTable[21] = 0x33322222;
		classTable[22] = 0x22222222;
		classTable[23] = 0x22222222;
		classTable[24] = 0x22222222;
		classTable[25] = 0x22222232;
		classTable[26] = 0x22222222;
		classTable[27] = 0x22222222;
		classTable[28] = 0x22222222;
		classTable[29] = 0x22222222;
		classTable[30] = 0x22222222;
		classTable[31] = 0x02222222;
		
		stateTable = new int[2];
		stateTable[0] = 0x11111301;
		stateTable[1] = 0x00112222;
		
		charsetName = "EUC-KR";
		classFactor = 4;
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
