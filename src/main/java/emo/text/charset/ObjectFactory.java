package emo.text.charset;

/**
 * A charset prober: a state machine over byte classes. Both tables pack eight four-bit entries in
 * an int, lowest bits first; the class table maps the 256 byte values to classes, the state table
 * maps (state * class factor + class) to the next state.
 */
public abstract class ObjectFactory {
	/** States of every prober's machine. */
	public static final int START = 0;
	public static final int ERROR = 1;
	public static final int ITS_ME = 2;

	public abstract int[] getClassTable();

	public abstract int[] getStateTable();

	public abstract int getClassFactor();

	public abstract String getCharsetName();

	public abstract boolean isLanguageSpecific();

	static int entry(int[] table, int index) {
		return (table[index >> 3] >> ((index & 7) << 2)) & 0xF;
	}

	/** The state after byte b in state. */
	public int nextState(int state, byte b) {
		int cls = entry(getClassTable(), b & 0xFF);
		return entry(getStateTable(), state * getClassFactor() + cls);
	}
}
