package emo.unit.numbering;

/**
 * Bit flags of the numbering formats (paragraph and character formats of a list level).
 */
public final class NumberingUtil {

	private NumberingUtil() {
	}

	/**
	 * The value with bit number bit (0 the lowest) set or cleared.
	 */
	public static int setBitValue(int value, int bit, boolean on) {
		return on ? value | (1 << bit) : value & ~(1 << bit);
	}

	/**
	 * Whether bit number bit (0 the lowest) of the value is set.
	 */
	public static boolean getBitValue(int value, int bit) {
		return ((value >> bit) & 1) != 0;
	}
}
