package emo.ss.model.funcs;

import android.icu.text.Collator;
import android.icu.text.Normalizer2;
import android.icu.text.Transliterator;
import android.icu.util.ULocale;

/**
 * Compares the text of cells as sorting, filtering and the lookup functions order it: in the
 * Chinese order of pinyin, or of stroke counts (bi hua) while the stroke mode is on.
 */
public final class CellComp {
	private static boolean biHua;

	private CellComp() {
	}

	public static boolean isBiHua() {
		return biHua;
	}

	/**
	 * Switches between the stroke order (true) and the pinyin order (false); callers switch it off
	 * around comparisons that must not depend on it and restore it afterwards.
	 */
	public static void setBiHua(boolean flag) {
		biHua = flag;
	}

	/**
	 * Negative, zero or positive as a sorts before, with or after b; with ignoreCase, letters that
	 * differ only in case are equal.
	 */
	public static int compareString(String a, String b, boolean ignoreCase) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		Collator collator = Collator.getInstance(new ULocale(biHua ? "zh@collation=stroke" : "zh@collation=pinyin"));
		collator.setStrength(ignoreCase ? Collator.SECONDARY : Collator.TERTIARY);
		return collator.compare(a, b);
	}

	/** ICU's Han to Latin transliterator (pinyin with tone marks), made on first use. */
	private static Transliterator hanLatin;

	/**
	 * The pinyin syllable of a Chinese character without its tone mark (ICU's Han-Latin reading with
	 * the tone mark taken off, ü kept), null for a character with no reading. getSD gives the tone.
	 */
	public static String getPY(char c) {
		String reading = readingOf(c);
		if (reading == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String nfd = Normalizer2.getNFDInstance().normalize(reading);
		for (int i = 0; i < nfd.length(); i++) {
			if (toneOf(nfd.charAt(i)) < 0) {
				sb.append(nfd.charAt(i));
			}
		}
		return Normalizer2.getNFCInstance().normalize(sb);
	}

	/**
	 * The tone of the character's pinyin as the tone-mark type PinyinToneMarker.applyToneMark takes
	 * (FormulaEncoder's types: "0" no mark, "1" macron, "2" acute, "3" caron, "4" grave), null for a
	 * character with no reading.
	 */
	public static String getSD(char c) {
		String reading = readingOf(c);
		if (reading == null) {
			return null;
		}
		String nfd = Normalizer2.getNFDInstance().normalize(reading);
		for (int i = 0; i < nfd.length(); i++) {
			int tone = toneOf(nfd.charAt(i));
			if (tone > 0) {
				return String.valueOf(tone);
			}
		}
		return "0";
	}

	/** The combining mark's tone (1 to 4), -1 for a character that is no tone mark. */
	private static int toneOf(char mark) {
		switch (mark) {
			case '\u0304':
				return 1;
			case '\u0301':
				return 2;
			case '\u030C':
				return 3;
			case '\u0300':
				return 4;
			default:
				return -1;
		}
	}

	/** The Han-Latin reading of one character, trimmed; null when it has none (left as it was). */
	private static synchronized String readingOf(char c) {
		if (hanLatin == null) {
			hanLatin = Transliterator.getInstance("Han-Latin");
		}
		String in = String.valueOf(c);
		String out = hanLatin.transliterate(in).trim();
		return out.length() == 0 || out.equals(in) ? null : out;
	}
}
