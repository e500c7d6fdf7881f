package emo.wp.funcs.clipboard;

import java.text.Normalizer;

/**
 * Character classes of the find pattern (TextSearcher): the "any digit" (\u0016) and "any letter"
 * (\u0017) codes, and the half-width katakana that a following half-width voiced or semi-voiced
 * sound mark (U+FF9E, U+FF9F) composes with, so that such a pair matches the one composed
 * character.
 */
final class CellInfo {
    /** The half-width voiced sound mark. */
    private static final char VOICED_MARK = '\uFF9E';
    /** The half-width semi-voiced sound mark. */
    private static final char SEMI_VOICED_MARK = '\uFF9F';

    private CellInfo() {
    }

    /**
     * Whether the character is a half-width katakana (U+FF66 to U+FF9D), which a sound mark after
     * it may compose with.
     */
    static boolean isComposable(char c) {
        return c >= '\uFF66' && c <= '\uFF9D';
    }

    /**
     * The character that c makes with its neighbour other: searching forward, c is the base and
     * other the character after it; searching backward, c is the character reached (a sound mark)
     * and other the one before it (its base). A half-width katakana followed by a sound mark gives
     * the composed (full-width) character; any other pair leaves c as it is.
     */
    static char composeChar(char c, char other, boolean forward) {
        char base = forward ? c : other;
        char mark = forward ? other : c;
        if (!isComposable(base) || (mark != VOICED_MARK && mark != SEMI_VOICED_MARK)) {
            return c;
        }
        String composed = Normalizer.normalize(new String(new char[] {base, mark}), Normalizer.Form.NFKC);
        return composed.length() == 1 ? composed.charAt(0) : c;
    }

    /** Whether the character matches the pattern's "any digit" code. */
    static boolean isDigitClass(char c) {
        return Character.isDigit(c);
    }

    /** Whether the character matches the pattern's "any letter" code. */
    static boolean isLetterClass(char c) {
        return Character.isLetter(c);
    }
}
