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
	 * The display names of the numbering kinds (CharFormat.getKind), indexed by the kind: one entry
	 * per byte kind, 23 (none) and 127 (mixed) having labels of their own. The texts are given
	 * nowhere in the code (LabelStrings' labels are empty too), so the table stands empty.
	 */
	private static final String[] KIND_NAMES = new String[128];

	static {
		java.util.Arrays.fill(KIND_NAMES, "");
	}

	/**
	 * The display name of a numbering kind (CharFormat.toDisplayString's type part); empty for a
	 * negative kind.
	 */
	public static String getKindName(byte kind) {
		return kind >= 0 ? KIND_NAMES[kind] : "";
	}

	/**
	 * Whether bit number bit (0 the lowest) of the value is set.
	 */
	public static boolean getBitValue(int value, int bit) {
		return ((value >> bit) & 1) != 0;
	}
}
