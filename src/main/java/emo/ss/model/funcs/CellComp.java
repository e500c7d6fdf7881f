package emo.ss.model.funcs;

import android.icu.text.Collator;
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
}
