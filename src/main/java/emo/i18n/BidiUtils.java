package emo.i18n;

import java.text.Bidi;

/**
 * Bidirectional text through java.text.Bidi. Directions are Bidi's flags: 0 left to right, 1 right
 * to left, -2 left to right unless the text says otherwise, -1 the same for right to left.
 */
public final class BidiUtils {
	private BidiUtils() {
	}

	/** Whether the characters need bidirectional reordering. */
	public static boolean requiresBidi(char[] chars) {
		return Bidi.requiresBidi(chars, 0, chars.length);
	}

	/** Reorders chars[start..] in place from logical to visual order. */
	public static void changeLogicalToVisualText(char[] chars, int direction, int start) {
		int length = chars.length - start;
		if (length <= 1)
			return;
		Bidi bidi = new Bidi(chars, start, null, 0, length, direction);
		if (bidi.isLeftToRight())
			return;
		byte[] levels = new byte[length];
		Character[] visual = new Character[length];
		for (int i = 0; i < length; i++) {
			levels[i] = (byte) bidi.getLevelAt(i);
			visual[i] = chars[start + i];
		}
		Bidi.reorderVisually(levels, 0, visual, 0, length);
		for (int i = 0; i < length; i++) {
			chars[start + i] = visual[i];
		}
	}

	/** Puts runs (one level each) in visual order; false when their order stays as it was. */
	public static boolean reorderVisually(byte[] levels, Object[] runs) {
		int count = runs.length;
		boolean mixed = false;
		for (int i = 0; i < count; i++) {
			if ((levels[i] & 1) != 0)
				mixed = true;
		}
		if (!mixed)
			return false;
		Bidi.reorderVisually(levels, 0, runs, 0, count);
		return true;
	}
}
